package com.evvevia;

import android.telephony.SmsManager;

/**
 * The SMS top-up: one text message to the service number the server gave, carrying the server's
 * text followed by the amount.
 */
public class SendSms {
	/** 1 sent, 0 the phone refused it, 2 nothing to send. */
	public byte sendMessage(String url, String text, int goldCoins) {
		if (url == null || url.length() == 0 || text == null) {
			return 2;
		}
		String number = url.startsWith("sms://") ? url.substring(6) : url;
		try {
			SmsManager.getDefault().sendTextMessage(number, null, text + goldCoins, null, null);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
