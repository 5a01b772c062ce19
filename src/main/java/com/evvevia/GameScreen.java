package com.evvevia;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The in-game canvas, made current by StartGame.doneMainMenuScreen. Like MainMenu it runs a frame
 * loop of about 100 ms (tick, draw, flushGraphics) and only records keys and taps from the
 * callbacks; the frame thread hands them to the GameWorld it owns.
 */
public class GameScreen extends GameCanvas implements Runnable, SoftKeyBoardHolder {
	/** Milliseconds the last frame took, about 100; GUser scales its steps by it. */
	public static int lastFrameTimeTaken = 100;
	public static int averageFPS = 10;
	/** 0 shows every effect; higher values drop equipment effects and NPC names. */
	public static int screenQuilityIndex = 0;
	public static int showEquipmentIntroIndex = 0;
	// Text handed back by FormContr after one of its forms.
	public static String addString = "";
	public static String toName = "";
	public static byte chatIndex;
	public static int fromType;
	public static boolean fromChat;

	public GameWorld gameWorld;
	public int lastFPS = 10;
	public int tickTime;
	/** Screen state: 10 the world view, 11/12 menus, 30 a page or dialog (dialogId). */
	public int State = 10;
	public int PreState = 10;
	public byte dialogId;
	public int viewStateOfDialog;
	public UI_Menu menu;
	public GameUi ui;
	public GameUi ui2;
	public ShenZhuang shenzhuang;
	public Constellation cons;
	public NpcQuest npcFunction;
	/** Cleared by FormContr while one of its forms covers the canvas; showCanvas sets it again. */
	public boolean gamescreenDraw = true;
	public byte userspeed;
	public int curStateOfSecurityPW;
	public String curSecurityPW;
	public String chatContent;
	public String[] chatContentArray = { "", "", "" };
	public String EMAIL_WRITE_name, EMAIL_WRITE_title, EMAIL_WRITE_content;
	public boolean FromeEmail;
	public String mySelfSignature = "";
	public String noSignal = "";
	public String inputHonour;
	public int heFuType;
	public int sprite_id;
	public String goodsPayTitle;
	public String str_TitleOfSeniority;
	public int typeOfSeniority;
	public String view0String = "";
	public int viewCom;
	public boolean gotoCommbulletinFromMenu1v;
	public boolean[] gotoDialogFlag = new boolean[5];
	public int roleQuestType;
	public int isFinshRenWuState;
	public byte whichSide;
	public int[] tiantianPointerRect = new int[4];
	public int topAletIntroTick;
	public int pageOfDialog;
	public int focusOfDialog;
	public int focusOfList;
	public byte focuseInfoIndex;
	public byte maxLenOfInfo;
	public int faSkillLeft;
	// Item panel geometry, set by the panel that draws one.
	public int itemPanelX, itemPanelY, itemPanelWidth, itemPanelHeight;
	public int itemPanelHSpace, itemPanelVSpace, itemScrollIndex;
	public byte itemPanelLength, itemPanelBlockWidth;

	private StartGame sg;
	private Graphics g;
	private volatile boolean running = true;
	/** -1000 means no key; the callbacks write these and the frame thread reads and resets them. */
	private volatile int keyCode = -1000;
	private volatile int releasedKey = -1000;
	private Alert alert;

	public GameScreen(StartGame sg) {
		super(false);
		setFullScreenMode(true);
		Defaults.setResolutionRatio(getWidth(), getHeight());
		this.g = getGraphics();
		UIPainter.getInstance().setGraphics(g);
		this.sg = sg;
		if (!Defaults.LoadedGameUIImage) {
			Defaults.getGameUIImage();
		}
		gameWorld = new GameWorld(this, sg);
		new Thread(this).start();
	}

	/** No J2ME emulator hosts this build; Defaults.abb is left as it is. */
	public static boolean isABB() {
		return false;
	}

	public static void clearSelectState() {
		showEquipmentIntroIndex = 0;
	}

	/**
	 * Frame loop: tick, draw and flush, then wait out the rest of about 100 ms. lastFrameTimeTaken
	 * is the whole period from one frame start to the next.
	 */
	public void run() {
		long frameStart = Util.getTime() - 100;
		while (running) {
			long time = Util.getTime();
			lastFrameTimeTaken = (int) (time - frameStart);
			frameStart = time;
			lastFPS = 1000 / Math.max(1, lastFrameTimeTaken);
			averageFPS = (averageFPS + lastFPS) >> 1;
			tick();
			if (running && gamescreenDraw) {
				gameWorld.draw(g);
				flushGraphics();
			}
			long used = Util.getTime() - time;
			try {
				if (used < 100) {
					synchronized (this) {
						wait(100 - used);
					}
				} else {
					Thread.yield();
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/** Taps first, so a tap turned into a key is handled as a key in the same frame. */
	private void tick() {
		if (PointerUtil.isAnyPointerReleased()) {
			gameWorld.pointerEvent();
		}
		int key = keyCode;
		keyCode = -1000;
		if (key != -1000 && !Defaults.lockKeyPress) {
			gameWorld.keyEvent(key, true);
		}
		key = releasedKey;
		releasedKey = -1000;
		if (key != -1000) {
			gameWorld.keyEvent(key, false);
		}
		if (running) {
			gameWorld.tick();
		}
	}

	void stop() {
		running = false;
	}

	public void keyPressed(int key) {
		keyCode = key;
		Defaults.ShowArrowType = 0;
	}

	protected void keyReleased(int key) {
		releasedKey = key;
	}

	public void invokeKeyPressed(int key) {
		keyPressed(key);
	}

	public void invokeKeyReleased(int key) {
		keyReleased(key);
	}

	protected void pointerPressed(int x, int y) {
		PointerUtil.s_iPointerPressedX = x;
		PointerUtil.s_iPointerPressedY = y;
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
		PointerUtil.s_iPointerAnyReleasedX = x;
		PointerUtil.s_iPointerReleasedInputX = x;
		PointerUtil.s_iPointerSoftKeyX = x;
		PointerUtil.s_iPointerReleasedX = x;
		PointerUtil.s_iPointerAnyReleasedY = y;
		PointerUtil.s_iPointerReleasedInputY = y;
		PointerUtil.s_iPointerSoftKeyY = y;
		PointerUtil.s_iPointerReleasedY = y;
	}

	public void showCanvas() {
		gamescreenDraw = true;
		Display.getDisplay(sg.midlet).setCurrent(this);
	}

	public void showAlert(String msg, int timeout) {
		if (alert == null) {
			alert = new Alert("");
		}
		alert.setString(msg);
		alert.setTimeout(timeout);
		Display.getDisplay(sg.midlet).setCurrent(alert);
	}

	public long getSysTime() {
		return Util.getTime();
	}

	public void setState(int state, boolean init) {
		PreState = State;
		State = state;
		if (init) {
			viewStateOfDialog = 0;
		}
	}

	public void setDialog(byte id) {
		dialogId = id;
		setState(30, true);
	}

	public UI_List getUI_List(byte id) {
		return (UI_List) ui.getUI(id);
	}

	public UI_GoodsBox getUI_GoodsBox(int id) {
		return (UI_GoodsBox) ui.getUI((byte) id);
	}

	public UI_MoneyBox getUI_MoneyBox(int id) {
		return (UI_MoneyBox) ui.getUI((byte) id);
	}

	public UI_PageLable getUI_PageLable(int id) {
		return (UI_PageLable) ui.getUI((byte) id);
	}

	public void clearAlertScrossMessage(byte i) {
		gameWorld.AlertScrossMessageV[i].removeAllElements();
	}

	// Helpers the tutor script (TianTian) uses to press keys for the player.
	public void doActOk() {
		gameWorld.keyEvent(-5, true);
	}

	public void doDownKey() {
		gameWorld.keyEvent(-2, true);
	}

	public void doLeftKey() {
		gameWorld.keyEvent(-3, true);
	}

	public void doRightKey() {
		gameWorld.keyEvent(-4, true);
	}

	public void doLeftSoft() {
		gameWorld.keyEvent(-6, true);
	}

	public void doKey1() {
		gameWorld.keyEvent(49, true);
	}

	public void doLeftSoft2(int index) {
		doLeftSoft();
		if (menu != null) {
			menu.index = (byte) index;
		}
	}

	public void paintFunctionIntro(String text, int x, int y, Graphics g, int color) {
		DraftingUtil.drawString(text, x, y, Defaults.TOP_LEFT, -1, color, g);
	}

	public void paintFunctionBlockSelect(int x, int y, int w, int h, Graphics g) {
		DraftingUtil.paintFunctionBlockSelect(x, y, g);
	}

	public void paintRoleGoodsIcon(String iconId, int x, int y, Graphics g, int a, int b, boolean c, byte d, boolean e) {
		Image img = (Image) gameWorld.iconHash.get(iconId);
		if (img != null) {
			g.drawImage(img, x, y, 0);
		}
	}

	public void paintGoodsName(RoleGoods goods, int x, int y, Graphics g) {
		if (goods == null) {
			return;
		}
		DraftingUtil.drawString(goods.name, x, y, Defaults.TOP_LEFT, -1, CommonConstants.QUALITYCOLOR[goods.color], g);
	}

	// Members the in-game panels and menus use; their screens come with those jobs.
	public void paintSkillDetial(short x, short y, short w, short h, String[] intro, Graphics g, int[] colors, int showIndex, int iconId, boolean b) {
	}

	public boolean paintfunctionIntro0(Graphics g) {
		return false;
	}

	public boolean testShowTopAletIntro() {
		return false;
	}

	public boolean stillOnScreen() {
		return false;
	}

	public int getDialogIndex3() {
		return 0;
	}

	public int getIndexInItemPanel(boolean b) {
		return -1;
	}

	public boolean getOpenMagicGenius(GGeniusData data, Hashtable skills, short level) {
		return false;
	}

	public boolean ifexistgood() {
		return false;
	}

	public void refreshView(String s) {
	}

	public void functionPressedUDLR(byte id) {
	}

	public void pressedFBagCanShowIntro() {
	}

	public void pointerFBagCanShowIntro() {
	}

	public void goMenu(boolean b, byte lv, int index) {
	}

	public void goMenu2lv(int index) {
	}

	public void goPack() {
	}

	public void goMisc() {
	}

	public void goWuQi() {
	}

	public void goTianFu() {
	}

	public void goGaoMi() {
	}

	public void goSkillPage() {
	}

	public void goDailyLottery() {
	}

	public void goZiDingYi() {
	}

	public void goTaskTransmittal() {
	}

	public void goNpcGuide(byte type, short sceneId, int npcId, int questId) {
	}

	public void goZhuangBei2(byte type, byte grid) {
	}

	public void goZhuangBeiOnBody(byte side, byte grid) {
	}

	public void gotoEquipSelect() {
	}

	public void setLableAndGrid(byte grid) {
	}

	public void setFabaoIndex(byte index) {
	}

	public void setFaceEquip(int type) {
	}

	public void setTradeMoney() {
	}

	public void tiantianXiangQian() {
	}

	public void InitActivityTakeOut() {
	}

	public void wuxingCallBack() {
	}
}
