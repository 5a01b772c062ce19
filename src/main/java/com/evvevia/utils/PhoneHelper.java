/*
 * Checks the device id from the telephony service and reports an emulator when the id is null or
 * equals the fixed all-digit string in the comparison.
 */
package com.evvevia.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneHelper {
	private static TelephonyManager mTelephonyManager = null;

	public static boolean isEmulator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null || imei.equals("000000000000000")) {
			return true;
		}
		return false;
	}
}
