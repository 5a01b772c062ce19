/*
 * Acts as a single shared entry point for recharge screens. Drawing, input, message handling and
 * service-list calls are forwarded to a BaiduRecharge delegate built in the private constructor.
 * setRecharge must supply the GameScreen before addmsg, setState or showCanvas are called, and
 * getInto supplies the network and buffers. release drops the instance, so the next getInstance
 * builds a fresh delegate.
 */
package com.evvevia;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class Recharge {

	/**
	 * Created lazily with no locking and cleared by release.
	 */
	private static Recharge instance = null;
	private GameScreen gs;
	private IRecharge attct = null;
	/** 网络对象 */
	public TcpNetwork network;
	/** 接收字节数组 */
	public IoBuffer readBuffer;
	/** 发送字节数组 */
	public IoBuffer sendBuffer;

	private Recharge() {
		attct = new BaiduRecharge(this);
	}

	public static Recharge getInstance() {
		if (instance == null) {
			instance = new Recharge();
		}
		return instance;
	}

	public void SendRecharge_Consume_Message(int FeeID) {
		attct.SendRecharge_Consume_Message(FeeID);
	}

	public void SendRecharge_Message() {
		attct.sendBuy_Coin_List_Message();
	}

	public void addmsg(String str) {
		gs.gameWorld.addmsg(str);
	}

	public void draw(Graphics g) {
		attct.draw(g);
	}

	/**
	 * Returns null until setRecharge has been called.
	 */
	public GameScreen getGameScreen() {
		if (gs == null) {
			return null;
		}
		return gs;
	}

	public void getInto(TcpNetwork network, IoBuffer sendBuffer, IoBuffer readBuffer) {
		this.network = network;
		this.sendBuffer = sendBuffer;
		this.readBuffer = readBuffer;
	}

	public void pointer() {
		attct.pointer();
	}

	public void processLoadingBack(byte id) {
		attct.processLoadingBack(id);
	}

	public void processMessage(int id) {
		attct.processMessage(id);
	}

	public void processServiveListMessage(byte coin, String list) {
		attct.processServiveListMessage(coin, list);
	}

	public void processkeyEvent(int keyCode) {
		attct.processkeyEvent(keyCode);
	}

	public void release() {
		// Releases the delegate first, then clears the static and instance references.
		attct.release();
		Recharge.instance = null;
		attct = null;
		gs = null;
		network = null;
	}

	public void setRecharge(GameScreen gameScreen) {
		gs = gameScreen;
	}

	public void setState(byte viewId, boolean init) {
		gs.setState(viewId, init);
	}

	public void showCanvas() {
		gs.showCanvas();
	}

	public void showForm(String url, BaiduRecharge canvas, byte state) {
		// Replaces the current display with a new RechargeForm for the given url, delegate and
		// state.
		Display.getDisplay(GameMIDlet.getInstance()).setCurrent(new RechargeForm(url, canvas, state));
	}
}
