/*
 * Runs a background HTTP request that reads a login redirect and pulls a user id and key from its
 * Location header into Defaults. The constructor starts the thread at once. start first resets
 * both values to "1", which later counts as not obtained. On success gw.getChinaMoblieKey is set,
 * while a bad result or an exception raises tick to 2.
 */
package com.evvevia;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class ChinaMobileKeyWap implements Runnable {
	private GameWorld gw;
	private String ChinaMoblileHttpCon2 = "";
	private String ChinaMoblileHttpCon1 = "";
	private Thread thread = null;
	byte tick = 1;

	public ChinaMobileKeyWap(GameWorld g, String temp1,String temp2) {
		gw = g;
		ChinaMoblileHttpCon1 = temp1;
		ChinaMoblileHttpCon2 = temp2;
		tick = 1;
		start();
	}

	private void sendChinaMoblieLogin() {
		HttpConnection httpc1 = null;
		try {
			if(Defaults.NetConnectTypeWap == 0){//中国移动领码设置第一步 
				// In this mode the request goes to the gateway URL and names the real host in
				// X-Online-Host; otherwise the host is addressed directly.
				httpc1 = (HttpConnection)Connector.open(Defaults.httpHead+Defaults.TW_Wap_URL[Defaults.TW_OP_ID]+ChinaMoblileHttpCon2,(int)3);
				httpc1.setRequestProperty( "X-Online-Host", ChinaMoblileHttpCon1);
				httpc1.setRequestProperty( "Accept", "*/*" );
			}else{//中国移动领码设置第一步
				httpc1 = (HttpConnection)Connector.open(Defaults.httpHead+ChinaMoblileHttpCon1+ChinaMoblileHttpCon2,(int)3);
			}
			httpc1.setRequestMethod(HttpConnection.GET);
			int code = httpc1.getResponseCode();
			// Only redirect codes are read; any other status leaves the values at "1" and sets no
			// retry.
			if(code==302||code==301||code==300){
				String moblieChinaUrl = httpc1.getHeaderField("location");
				if(moblieChinaUrl==null)
					 moblieChinaUrl = httpc1.getHeaderField("Location");
				if(moblieChinaUrl!=null && moblieChinaUrl.indexOf("userId=")!=-1){
					int index1 =  moblieChinaUrl.indexOf("userId=");
					int index2 =  moblieChinaUrl.indexOf("&key=");
					int index3 =  moblieChinaUrl.indexOf("&cpId=");
					if(index1!=-1&&index2!=-1&&index3!=-1){
						// For "...userId=12&key=ab&cpId=9" this gives "12" and "ab"; markers out
						// of that order make substring throw, and the catch sets tick to 2.
						Defaults.userIdChinaMoblie = moblieChinaUrl.substring(index1+7,index2);
						Defaults.keyChinaMoblie = moblieChinaUrl.substring(index2+5,index3);
					}
				}
				if(Defaults.userIdChinaMoblie==null||Defaults.userIdChinaMoblie.equals("1")||Defaults.keyChinaMoblie==null||Defaults.keyChinaMoblie.equals("1"))//如果不成功，再请求一次
					tick = 2;
				else
					gw.getChinaMoblieKey = true;								
			}	
		} catch (Exception e) {
			tick = 2;
		} finally {
			if(httpc1!=null){
				try {
					httpc1.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void run() {
		// tick is read on each pass, so a first failure that sets it to 2 gives exactly one more
		// call.
		for (byte i = 0; i < tick; i++) {
			sendChinaMoblieLogin();
		}
	}

	public void start() {
		if (thread == null)
			thread = new Thread(this);
		 Defaults.userIdChinaMoblie = "1";
		 Defaults.keyChinaMoblie = "1";
		thread.start();		
	}
}
