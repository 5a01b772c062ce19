/*
 * Receives broadcasts, reads the int extra "action", and for the push-id action stores the
 * "clientid" string in J2ABMIDletActivity.clientId and logs it; other actions are ignored.
 */
package j2ab.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		
		// A missing "action" extra reads as 0 and falls to default.
		switch (bundle.getInt("action")) {
		
		case 10002:			//获取到个推Id后
			J2ABMIDletActivity.clientId = bundle.getString("clientid");// 个推ID
			Log.e("nafio", "clientId==" + J2ABMIDletActivity.clientId);
			break;
			
		default:
			break;		
		}
	}
}
