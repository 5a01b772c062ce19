/*
 * Acts as the central controller: the constructor allocates the read and send buffers, publishes
 * itself as the shared instance, starts the data read thread, loads images, channel settings and
 * stored user data, then shows the main menu. Screen changes go through doneFlash,
 * doneMainMenuScreen and doneGameScreen, which create the needed screen on demand, drop the other
 * one and show it through setCurrent.
 */
package com.evvevia;

import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class StartGame {
	static UIPainter uiPainter;
	public MainMenu mainMenu;
	public GameScreen gameScreen;
	/**
	 * Progress of RepairGame: -1 idle, 0 running, 1 finished but not yet reported; volatile
	 * because the worker thread writes it.
	 */
	private static volatile byte RepairState = -1;
	TcpNetwork network;
	public static boolean isAuthenticate = false;

	public static Texter inputText;
	private static StartGame startGame;
	public IoBuffer readBuffer;
	public IoBuffer sendBuffer;
	public GameMIDlet midlet;

	public StartGame() {
		mainMenu = null;
		readBuffer = new IoBuffer();
		sendBuffer = new IoBuffer();
		isAuthenticate = true;
		// Published before the rest of construction so getInstance already returns this object
		// while initialisation runs.
		startGame = this;
		GDataManager.startReadThread();
		initSomeThing();
		// midlet must be set before doneFlash, since setCurrent passes it to Display.getDisplay.
		midlet = GameMIDlet.getInstance();
		doneFlash();
	}

	private void deBug() {

	}

	public static StartGame getInstance() {
		return startGame;
	}

	private void initSomeThing() {
		Defaults.getCommonUIImage();
		Defaults.setImgData();
		uiPainter = UIPainter.getInstance();
		inputText = new Texter();
		getChannelsFromFile("/Channels.bin");
		Defaults.NotFirstInGame = GDataManager.readUserDataFromRMS();
		// With no stored user data, or stored data of an older version, storage is wiped and the
		// bundled resource version recorded before init.
		if (!Defaults.NotFirstInGame) {
			GDataManager.cleanRMSData();
			Defaults.ResVer = "2009-12-18-00";
			GDataManager.init();
		} else {
			if (GDataManager.isVersionOlder("2009-12-18-00")) {
				GDataManager.cleanRMSData();
				Defaults.ResVer = "2009-12-18-00";
				GDataManager.writeUserDataToRMS();
				GDataManager.init();
			} else {
				GDataManager.init();
			}
		}
	}

	/**
	 * Replaces the current connection with a new one to url; authentication is cleared so it must
	 * be redone on the new link.
	 */
	private void linkTcpNet(String url) {
		try {
			isAuthenticate = false;
			network.stop();
			network = null;
			network = new TcpNetwork(this, url);
			System.out.println("TCP重连接：" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte RepairGame() {
		byte result;
		// The first call starts the reset and returns 0, calls while it runs return 0, and the
		// first call after it ends returns 1 and resets the state to -1 so a later call can start
		// another repair.
		if (RepairState == -1) {
			RepairState = 0;
			new Thread() {
				public void run() {
					GDataManager.cleanRMSData();
					GDataManager.SystemGC();
					GDataManager.init();
					RepairState = 1;
				}
			}.start();
			result = 0;
		} else if (RepairState == 1) {
			RepairState = -1;
			result = 1;
		} else {
			result = RepairState;
		}
		return result;
	}

	public void ReturnBack(String sessionID) {
		Authenticate.SessionID = sessionID;
		Authenticate.ReturnBackFromOuterWindow = true;
		if (mainMenu != null) {
			mainMenu.setViewScreen((byte) -8, (byte) -10);
		}
	}

	public void doneFlash() {
		if (mainMenu == null) {
			mainMenu = new MainMenu(this);
		}
		setCurrent(mainMenu);
	}

	public void doneGameScreen() {
		isAuthenticate = true;
		gameScreen = null;
		if (mainMenu == null) {
			mainMenu = new MainMenu(this);
		}
		System.gc();
	}

	/**
	 * Dropping mainMenu lets it be collected; doneFlash or doneGameScreen recreate it later.
	 */
	public void doneMainMenuScreen() {
		mainMenu = null;
		if (gameScreen == null) {
			gameScreen = new GameScreen(this);
		}
		setCurrent(gameScreen);
		Defaults.FromGameServer = false;
		GDataManager.SystemGC();

	}

	public void getChannelsFromFile(String fileName) {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(getClass()
					.getResourceAsStream(fileName));
			// The resource holds four UTF strings in fixed order; fewer than two available bytes
			// leaves the existing defaults untouched.
			if (dis != null && dis.available() > 1) {
				Defaults.CHANNELS = dis.readUTF();
				Defaults.GameID = dis.readUTF();
				Defaults.wapGotoUrl = dis.readUTF();
				Defaults.default_remind = dis.readUTF();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void quitApp() {
		midlet.quitApp();
	}

	public void relink(String url) {
		// Reconnects only when a connection exists and isUrlGS accepts url.
		if (network != null && network.isUrlGS(url)) {
			linkTcpNet(url);
		}
	}

	public void setConnectType(byte type) {
		if (mainMenu != null) {
			mainMenu.setConnectType(type);
		}
	}

	public void setCurrent(Displayable disp) {
		Display.getDisplay(midlet).setCurrent(disp);
	}
}
