// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager. initialize hands the app its push
// client id, made once per install and kept in the app's preferences, through the broadcast that
// j2ab.android.app.PushReceiver handles: action ACTION_PREFIX + package name, sent to the app's own
// package, with extras "action" = GET_CLIENTID and "clientid".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	public static final String ACTION_PREFIX = "com.igexin.sdk.action.";
	public static final int GET_CLIENTID = 10002;

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).apply();
		}
		Intent intent = new Intent(ACTION_PREFIX + context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", GET_CLIENTID);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}
}
