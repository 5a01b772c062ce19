// Stand-in for the Duoku sign-in and billing SDK's com.duoku.platform.DkProCallbackListener: holds
// the SDK's callback interfaces.
package com.duoku.platform;

public interface DkProCallbackListener {
	interface OnLoginProcessListener {
		void onLoginProcess(int code);
	}

	/** (sic) The SDK's own spelling. */
	interface OnUserLogoutLister {
		void onUserLogout();
	}

	interface OnExitChargeCenterListener {
		void doOrderCheck(boolean paid, String orderId);
	}
}
