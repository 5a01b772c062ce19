/*
 * Links MainMenu to the login logic in T4game, which is built with this instance. Input, drawing,
 * timeout checks and incoming packets are passed straight on to attct. BackRole, ReturnBack and
 * BackToServerList are the calls that move MainMenu between login screens. getInto must supply the
 * network and buffers before attct can use them. After release, attct and mm are null, so no other
 * method may be called.
 */
package com.evvevia;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class Authenticate {
	// 登录接口
	public IAuthenticate attct = null;
	private MainMenu mm = null;
	public TcpNetwork network;
	public IoBuffer sendBuffer;
	public IoBuffer readBuffer;

	public static String SessionID = "";
	public static boolean ReturnBackFromOuterWindow = false;

	public Authenticate(MainMenu mm) {
		this.mm = mm;
		attct = new T4game(this);
		// In HTTP mode the network singleton is started and attct receives its events.
		if (Defaults.isHttp) {
			HttpNetwork.getInstance().Start();
			HttpNetwork.getInstance().setListener(attct);
		}
		showCanvas();
	}
	
	/**
	 * Types 0 and 1 select the Defaults ChinaMoblie endpoint pair, type 2 a fixed host and path,
	 * and any other value keeps the current endpoints. In every case the user data is written to
	 * RMS.
	 */
	public static void setChinaMoblieOrChinaUni(){
		if(Defaults.NetConnectTypeWap==1||Defaults.NetConnectTypeWap==0){
			Defaults.httpCon1 = Defaults.ChinaMoblie1;
			Defaults.httpCon2 = Defaults.ChinaMoblie2;
		}else if(Defaults.NetConnectTypeWap==2){
			Defaults.httpCon1 = "172.18.1.52:8080";
			Defaults.httpCon2 = "/LoginServer1_01_05_clone/T4GamePowerServlet";
		}
		GDataManager.writeUserDataToRMS();
	}

	public void BackRole(String[][] rows, String[][] cols) {
		// Row 0 holds the server id in column 0 and the address in column 2. The id is cast to
		// byte, so 200 would be stored as -56, and a non-numeric id throws NumberFormatException.
		Defaults.HEAD_SERVERID = (byte) Integer.parseInt((rows[0][0]));
		if (Defaults.isHttp) {
			TcpNetwork.connection = "socket://" + rows[0][2];
		} else {
			StartGame.getInstance().relink(rows[0][2]);
		}
		mm.setViewScreen((byte) -3, (byte) -5);
		Defaults.lockKeyPress = false;
	}

	public void BackToServerList() {
		attct.LoginGame();
	}

	public void FlushScreen() {
		mm.flushGraphics();
	}

	public void InitDefaultState() {
		attct.InitDefaultState();
	}

	public void ReturnBack(String[][] rows, String[][] cols,
			boolean isReturnFromOuterWindow) {
		// Coming back from an outer window only switches the view and leaves key presses locked;
		// the other path fills the server list and unlocks them.
		if (isReturnFromOuterWindow) {
			mm.setViewScreen((byte) -6, (byte) -8);
		} else {
			mm.InitGameServerList(rows, cols);
			mm.setViewScreen((byte) -5,
					(byte) -8);
			Defaults.lockKeyPress = false;
		}
	}

	public void draw(Graphics g) {
		attct.draw(g);
	}

	// 初始化变量
	public void getInto(TcpNetwork network, IoBuffer sendBuffer,
			IoBuffer readBuffer) {
		this.network = network;
		this.sendBuffer = sendBuffer;
		this.readBuffer = readBuffer;
	}

	// 判断是否发生超时处理
	public boolean isNoTimeOut() {
		return attct.isNoTimeOut();
	}

	public void keyPressed(int keyCode) {
		attct.keyPressed(keyCode);
	}

	public void pointer(int id, int id2) {
		attct.pointer(id, id2);
	}
	
	public void processMessage(byte packetType) {
		attct.processMessage(packetType);
	}

	public void quit() {
		mm.quite();
	}

	public void release() {
		attct.release();
		attct = null;
		mm = null;
	}

	/**
	 * Stores the connection type, then reapplies the endpoints and saves them.
	 */
	public void setConnectType(byte cmwap_cmnet_uninet_wap) {
		Defaults.NetConnectTypeWap=cmwap_cmnet_uninet_wap;
		setChinaMoblieOrChinaUni();
	}

	public void showCanvas() {
		mm.showCanvas();
	}

	public void showForm(IAuthenticateForm frm, AuthenticateCommon apc,
			byte type, String hits) {
		// Replaces whatever is on the display with a new AuthenticateForm.
		Display.getDisplay(GameMIDlet.getInstance()).setCurrent(new AuthenticateForm(frm, apc, type, hits));
	}
}
