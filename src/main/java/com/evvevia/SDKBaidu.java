/*
 * Wraps the DkPlatform SDK as one shared instance for login, logout and in-game top-up. init must
 * run first: it stores the default activity that every later SDK call and dialog uses, and it
 * registers the payment and logout listeners. A top-up order goes through the game server:
 * sendApplyOrder sends command 543, and processApplyOrder reads the reply, stores the order number
 * in the static orderID and signals sdkHandler. pay asks the player for an amount, and recharge
 * sends it to the SDK with the last stored order number. Session id, user id and user name live in
 * static fields that login and the logout listener overwrite.
 */
package com.evvevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.DK.t4game.R;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;

import j2ab.android.app.J2ABMIDletActivity;

/**
 * 描述：用于管理游戏的sdk。
 */
public class SDKBaidu {
	/**
	 * Receives message 0 when the server grants an order; it must be assigned before
	 * processApplyOrder sees a success reply, or that call throws NullPointerException.
	 */
	public Handler sdkHandler;

	/**
	 * 单一类（初始化）。
	 */
	private static SDKBaidu sdkBaidu = new SDKBaidu();

	/**
	 * Session and user identity, empty until a login succeeds, then refreshed by the logout
	 * listener.
	 */
	public static String sid = "";
	public static String uid = "";
	public static String userName = "";
	
	/**
	 * 订单号。
	 */
	public static String orderID = "";
	
	/**
	 * 获取单例。
	 */
	public static SDKBaidu getInstance() {
		return sdkBaidu;
	}

	public static boolean bBaiduManager = false;

	private Activity mainActivity;
	/**
	 * 百度SDK提供的接口。
	 */
	private DkProCallbackListener.OnExitChargeCenterListener mOnExitChargeCenterListener;
	
	/**
	 * Returns true only when every character is a digit; an empty string also passes, which pay
	 * avoids by turning empty input into "0" first.
	 */
	private boolean isNumeric(String str) { 
		for (int i = 0; i < str.length(); i++) {
			System.out.println(str.charAt(i)); 
			if (!Character.isDigit(str.charAt(i))) {
				return false; 
			} 
		}
		return true;
	}
	
	/**
	 * 初始化。
	 */
	public void init() {
		mainActivity = J2ABMIDletActivity.DEFAULT_ACTIVITY;
		// Payment result callback handed to dkUniPayForCoin in recharge; it only logs whether the
		// order check passed.
		this.mOnExitChargeCenterListener = new DkProCallbackListener.OnExitChargeCenterListener() {
			@Override
			public void doOrderCheck(boolean bool, String paramString) {
				if (bool) {
					Log.e("nafio", "nnnn");
				} else {
					Log.e("nafio", "tttt");
				}
			}
		};
		
		// 设置用户登出回调监听器
				DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister() {

					@Override
					public void onUserLogout() {
						// On logout the stored ids are re-read from the platform and bLogin is
						// cleared, so loginOut does nothing until a new login succeeds.
						Intent intent = mainActivity.getPackageManager().getLaunchIntentForPackage(mainActivity.getPackageName());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("checkUpdate", false);
						sid = DkPlatform.getInstance().dkGetSessionId();
						uid = DkPlatform.getInstance().dkGetLoginUid();
						bLogin = false;
					}
				});
	}

	/**
	 * 刷新。
	 */
	public void update() {
		
	}
	
	/**
	 * 登陆。
	 */
	public  void login() {
		Log.e("nafio", "start!!!");
			try{
				// mainActivity comes from init, so login must follow init. The try block covers
				// only starting the login; an exception thrown later inside the callback is not
				// caught here.
				DkPlatform.getInstance().dkLogin(mainActivity, new DkProCallbackListener.OnLoginProcessListener() {
			        @Override
			        public void onLoginProcess(int paramInt) {
			            switch (paramInt) {
			            // 1021 is the success code; every other process code changes nothing. On
			            // success the user info is copied into the static fields first, so they
			            // are already set when LoginGame runs.
			            case 1021: // 登录成功
			                DkBaseUserInfo localDkBaseUserInfo = DkPlatform.getInstance().dkGetMyBaseInfo(mainActivity);
			                bLogin = true;
			                sid = localDkBaseUserInfo.getSessionId();
			                uid = localDkBaseUserInfo.getUid();
			                userName = localDkBaseUserInfo.getUserName();
			                StartGame.getInstance().mainMenu.AttctManager.attct.LoginGame();
			                break;
			
			            }
			        }
			    });
			}catch (Exception e) {
				Log.e("nafio", "my Exception");
				e.printStackTrace();
			}
	}

	/**
	 * 登出。
	 */
	public  void loginOut() {
		// Opens the SDK account manager only while logged in, then clears the flag so repeated
		// calls do nothing.
		if (bLogin) {
		DkPlatform.getInstance().dkAccountManager(mainActivity);
		bLogin = false;
		}
	}
	
	/**
	 * Set by a successful login, cleared by loginOut and by the logout listener.
	 */
	private boolean bLogin = false;

	/**
	 * 申请计费返回处理
	 */
	public boolean processApplyOrder(GameWorld gameworld, int coinType) {
		// Reply handler for command 543, the same command sendApplyOrder sends. The reply is one
		// flag byte and then a string: the order number when the flag is 1, otherwise a message
		// shown to the player. Returns true only for flag 1.
		gameworld.setLoadingState(GameWorld.LOADINGBACK);
		gameworld.loadTypeMessageCommand = 543;
		gameworld.loadBackType = 0x02;
		boolean flag = false;
		byte flg = gameworld.readBuffer.getByte();
		if (flg == 1) {
			/**
			 * 订单号。
			 */
			orderID = gameworld.readBuffer.getString();
			// orderID is written before message 0 is sent, so the handler already sees the new
			// order number.
			sdkHandler.sendEmptyMessage(0);
			flag = true;
		} else {
			String s = gameworld.readBuffer.getString();
			gameworld.addmsg(s);
		}
		return flag;
	}
	
	/**
	 * 申请计费
	 */
	public boolean sendApplyOrder(GameWorld gameworld, int coinType) {
		// The request body is the coin type as an int, an empty string and then the channel
		// string; the result is whatever SendData reports for command 543.
		gameworld.setLoadingState(GameWorld.ONLOADING);
		gameworld.sendBuffer.clearSend();
		gameworld.sendBuffer.putInt(coinType);
		gameworld.sendBuffer.putString("");
		gameworld.sendBuffer.putString(Defaults.CHANNELS);
		return gameworld.network.SendData(543, gameworld.sendBuffer.toBuffer());
	}

	public  void pay() {
		EditText ed ;
		// The dialog is kept in the dlg field so that both button listeners can dismiss it.
		View Ip = LayoutInflater.from(mainActivity).inflate(R.layout.chargedialog, null);
		
		 /* 创建&激活对话盒 */  
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);  
        builder.setView(Ip);
		dlg = builder.create();
		dlg.show();
		    
		ed = (EditText) Ip.findViewById(R.id.dk_chargetype);

		Button danwei=(Button)Ip.findViewById(R.id.dk_confirm);		
		Button querenpay=(Button)Ip.findViewById(R.id.dk_cancel);

		/** 为按钮注册click事件 */  
		danwei.setOnClickListener(new View.OnClickListener() {  

	        @Override  
	        public void onClick(View arg0) {
	        	// 空输入按0处理
	        	String txt = ed.getText().toString();
	        	if(txt.equals("")) {
	        		txt = "0";
	        	}
	        	
	        	// Digits of at most five characters close the dialog and go to recharge, so the
	        	// amount is at most 99999 and always fits an int. A longer digit string leaves the
	        	// dialog open with no message, and any non-digit sets the activity's alert text
	        	// instead.
	        	if (isNumeric(txt) == true) {
	        		if (txt.length() <= 5) {
	        			dlg.dismiss();
		        	        recharge(txt);  	
	        		}
	        	}else {
	        		J2ABMIDletActivity.DEFAULT_ACTIVITY.alert="请输入正确金额";
	        	}
	        }  
	    });  
		
		querenpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		
		
	}
	private AlertDialog dlg;
	
	public void recharge(String paymoney) {
		// An empty field reaches this point as "0", so the SDK can receive amount 0. The call uses
		// exchange ratio 100, the stored orderID and the listener built in init.
		int p = Integer.valueOf(paymoney);
		Log.e("nafio", "orderID:"+orderID + " amountInt:"+p+"  exchangeRatio:100");
		DkPlatform.getInstance().dkUniPayForCoin(mainActivity, 100, "银元宝", orderID, p, "none",
		this.mOnExitChargeCenterListener);
	}
}
