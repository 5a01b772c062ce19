// Stand-in for the Duoku sign-in and billing SDK (com.duoku.platform.DkPlatform). Sign-in signs in
// the one local account below at once, with a new session id each time, and reports LOGIN_SUCCESS;
// billing always answers unpaid. Callbacks come later on the main thread, as from the SDK's screens.
package com.duoku.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.duoku.platform.entry.DkBaseUserInfo;

import java.util.UUID;

public class DkPlatform {
	/** The local account; the stand-in game server accepts this name and uid. */
	public static final String ACCOUNT_NAME = "dkplayer";
	public static final String ACCOUNT_UID = "10001";
	/** The SDK's sign-in success code, the one the game handles. */
	public static final int LOGIN_SUCCESS = 1021;

	private static final DkPlatform instance = new DkPlatform();

	private DkProCallbackListener.OnUserLogoutLister logoutListener;
	/** Null while signed out. */
	private String sessionId;

	public static DkPlatform getInstance() {
		return instance;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public synchronized void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
		logoutListener = listener;
	}

	public void dkLogin(Activity activity, final DkProCallbackListener.OnLoginProcessListener listener) {
		synchronized (this) {
			sessionId = UUID.randomUUID().toString().replace("-", "");
		}
		post(new Runnable() {
			public void run() {
				listener.onLoginProcess(LOGIN_SUCCESS);
			}
		});
	}

	public synchronized DkBaseUserInfo dkGetMyBaseInfo(Activity activity) {
		return sessionId == null ? null : new DkBaseUserInfo(sessionId, ACCOUNT_UID, ACCOUNT_NAME);
	}

	public synchronized String dkGetSessionId() {
		return sessionId;
	}

	public synchronized String dkGetLoginUid() {
		return sessionId == null ? null : ACCOUNT_UID;
	}

	/** The account screen: the user signs out there. */
	public void dkAccountManager(Activity activity) {
		final DkProCallbackListener.OnUserLogoutLister listener;
		synchronized (this) {
			sessionId = null;
			listener = logoutListener;
		}
		if (listener != null) {
			post(new Runnable() {
				public void run() {
					listener.onUserLogout();
				}
			});
		}
	}

	/** No payment is taken: the order is reported unpaid. */
	public void dkUniPayForCoin(Activity activity, int exchangeRatio, String coinName, final String orderId, int amount,
			String extra, final DkProCallbackListener.OnExitChargeCenterListener listener) {
		post(new Runnable() {
			public void run() {
				listener.doOrderCheck(false, orderId);
			}
		});
	}
}
