/*
 * MIDlet entry point that keeps a static reference to itself and shows a BeforeGame screen when
 * constructed. It forwards repair, return and connection-type calls to a StartGame, which
 * normalStart or startApp creates later. The payment and session hooks are empty or return null,
 * and quitApp releases GDataManager data before ending the application.
 */
package com.evvevia;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMIDlet extends MIDlet {

	private static GameMIDlet midlet;
	private StartGame startGame;
	private BeforeGame before;

	public GameMIDlet() {
		midlet = this;

		before();
	}

	private void before() {
		// startGame is still null here, because nothing has created it yet during construction.
		this.before = new BeforeGame(this, startGame);
		Display.getDisplay(this).setCurrent(before);
	}

	/**
	 * Unlike getInstance, this creates the MIDlet when none has been stored yet.
	 */
	public static GameMIDlet getInst() {
		if (midlet == null) {
			midlet = new GameMIDlet();
		}
		return midlet;
	}

	public static final GameMIDlet getInstance() {
		return midlet;
	}

	public static String getProxyServer() {
		return null;
	}

	public static String getSid() {
		return null;
	}

	public static String getUid() {
		return null;
	}

	public static void qbBuyGoods(Displayable activity, String goodsName, short goodsId, int price) {

	}

	public static void shenZhouFuBuyGoods(Displayable nowActivity, String name, short goodsId) {

	}

	public static void smsBuyGoods(Displayable activity, String name, short goodsId) {
	}

	public byte RepairGame() {
		// This and the other delegating methods need startGame to have been created by normalStart
		// or startApp first.
		return startGame.RepairGame();
	}

	public void ReturnBack(String str) {
		startGame.ReturnBack(str);
	}

	protected void destroyApp(boolean arg0) throws MIDletStateChangeException {

	}

	public void getSessionID() {
	}

	/**
	 * 初始化startGame
	 * */
	public void normalStart() {
		this.startGame = new StartGame();
	}

	protected void pauseApp() {

	}

	protected void quitApp() {
		try {
			// Shared data is released before destroyApp and notifyDestroyed end the application.
			GDataManager.release();
			this.destroyApp(true);
			this.notifyDestroyed();
		} catch (MIDletStateChangeException ex) {
		}
	}

	public void setConnectType(byte type) {
		this.startGame.setConnectType(type);
	}

	public void startApp() throws MIDletStateChangeException {
		// startApp also runs on resume, so startGame is only created when none exists yet.
		if (Defaults.CNL_TW && this.startGame == null) {
			this.startGame = new StartGame();
		}
	}

}
