package com.evvevia;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import com.evvevia.mmorpg.dreamgame.MessageCommands;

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
	public Gamble gamble;
	public CampaignMap campaignMap;
	public FengShen fengShen;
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

	/**
	 * The game menu's first level (State 11): the Language ids of its labels. ForceGuide's hints
	 * count on this order: 2 genius, 3 quests, 6 pack, 7 system, 8 fight.
	 */
	private static final int[] MENU = { 3300, 3301, 3302, 3303, 3304, 3305, 3306, 3307, 3308 };
	/** The second level (State 12) of each first-level entry: the Language ids of its panels' titles. */
	private static final int[][] SUBMENU = {
			{ 1767, 3067, 3169, 3076 }, // role: pet, constellations, 梦影 stones, 点化
			{ 3084 }, // social: quick team-up
			{}, // genius
			{}, // quests
			{ 3104 }, // activities: overlord reward
			{}, // shop
			{ 3711, 3719, 3720 }, // pack: the equipment pack, 法宝, auction
			{}, // system
			{}, // fight
	};
	/** The dialog id DreamShadow's panels show under. */
	static final byte DIALOG_DREAMSHADOW = -33;
	/** GameScreen's own pages: the pack (ForceGuide's group 5 names 3), the 法宝 pack, the auction. */
	public static final byte DIALOG_PACK = 3, DIALOG_FABAO = 4, DIALOG_AUCTION = 5;
	public QianKunFaQi qianKunFaQi;
	/** The pack's pages: 0 and 1 the outfits worn (positions 0..6, 7..13), then the bags 0..4. */
	private static final int WORN_SIDE = 7;
	// The pack's item actions; an action's label is Language row 3700 + its id.
	private static final byte A_EQUIP = 0, A_TAKEOFF = 1, A_USE = 2, A_DETAIL = 3, A_DROP = 4, A_SPLIT = 5, A_QUICK = 6,
			A_STAR = 7, A_REFINE = 8, A_STRENGTHEN = 9, A_CELLS = 10;
	/** The item menu of the worn pages, then of the bags 0..4. */
	private static final byte[][] PACK_ACTIONS = { { A_TAKEOFF, A_DETAIL, A_STAR, A_REFINE, A_STRENGTHEN },
			{ A_EQUIP, A_DETAIL, A_DROP, A_STAR, A_REFINE, A_STRENGTHEN }, { A_USE, A_DETAIL, A_SPLIT, A_DROP, A_QUICK },
			{ A_DETAIL, A_SPLIT, A_DROP }, { A_DETAIL }, { A_USE, A_DETAIL, A_SPLIT, A_DROP, A_QUICK } };
	/** The 法宝 menu (use, detail, 乾坤法器, strengthen) and the auction's (search, sell, buy): Language ids. */
	private static final int[] FABAO_ACTIONS = { 3721, 3703, 3722, 3709 }, AUCTION_ACTIONS = { 3723, 3724, 3725 };
	private byte[] menuActions;
	private RoleGoods[][] wornSides = new RoleGoods[2][WORN_SIDE];
	/** The item a menu action or a form acts on, its bag (-1 worn) and its cell (or position). */
	private RoleGoods actGoods;
	private byte actBag, actCell;
	/** The amount form whose answer (chatContent, or the auction's prices) is awaited; 0 none. */
	private int formType;
	/** Set while the pack is open for the chat form's item link. */
	private boolean equipSelect;
	private int fabaoFocus, auctionFocus;
	/** The focused entries of the menu's two levels; they stay while a panel is open. */
	public byte menuIndex, subMenuIndex;
	/** The key being handled, for the helpers that panels call without one. */
	private int curKey;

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
		if (formType != 0 && gamescreenDraw) {
			formDone();
		}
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

	/** States 11 and 12 show the game menu's levels, rebuilt here since panels reuse menu. */
	public void setState(int state, boolean init) {
		if (state != State) {
			PreState = State;
		}
		State = state;
		if (init) {
			viewStateOfDialog = 0;
		}
		if (state == 11) {
			menu = new UI_Menu(labels(MENU));
			menu.index = menuIndex;
		} else if (state == 12) {
			menu = new UI_Menu(labels(SUBMENU[menuIndex]));
			menu.index = subMenuIndex;
		}
	}

	/** Shows a panel's dialog (state 30); the panels that build their view on it are set up here. */
	public void setDialog(byte id) {
		dialogId = id;
		setState(30, true);
		if (id >= -41 && id <= -39) {
			Pet.getIns().initDialog(id);
		} else if (id >= -36 && id <= -34) {
			FirstRecharge.getInstance().init(id);
		}
	}

	private static String[] labels(int[] ids) {
		String[] s = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			s[i] = Language.getStr((byte) 1, ids[i]);
		}
		return s;
	}

	/** The left soft key in the world: the game menu's first level. */
	void openMenu() {
		setState(11, true);
	}

	/** A key in a menu or a panel (any state but the world's). */
	void keyInPanel(int key) {
		curKey = key;
		if (State == 11 || State == 12) {
			menu.keyEvent(key);
			menuCommand(menu.getCommand());
		} else if (State == 30) {
			keyInDialog(key);
		}
	}

	/** A tap in a menu or a panel. */
	void pointerInPanel() {
		if (State == 11 || State == 12) {
			menu.pointerEvent();
			menuCommand(menu.getCommand());
		} else if (State == 30) {
			pointerInDialog();
		}
	}

	/** -2 steps out a level; an index opens the entry's second level, or its panel. */
	private void menuCommand(byte c) {
		if (c == -2) {
			setState(State == 12 ? 11 : 10, true);
		} else if (c >= 0 && State == 11) {
			menuIndex = c;
			if (SUBMENU[c].length > 0) {
				subMenuIndex = 0;
				setState(12, true);
			}
		} else if (c >= 0) {
			subMenuIndex = c;
			openPanel(SUBMENU[menuIndex][c]);
		}
	}

	/** Runs the opener of the panel a menu entry names; the panel shows when its reply comes. */
	private void openPanel(int labelId) {
		GameWorld w = gameWorld;
		switch (labelId) {
		case 1767:
			Pet.getIns().getContext(this);
			Pet.getIns().sendPetDialogMsg();
			break;
		case 3067:
			cons = new Constellation(this);
			cons.sendMessageCONSTELLATIONS_VIEW_MSG(w.user.intId, true);
			break;
		case 3169:
			DreamShadow.getInstance().getContext(this);
			setDialog(DIALOG_DREAMSHADOW);
			DreamShadow.getInstance().setDialogId(DreamShadow.Dialog_Menu);
			break;
		case 3076:
			DianHua.getInstance().setContext(this);
			DianHua.getInstance().sendDialogMsg();
			break;
		case 3084:
			QTeam.getInstance().setContext(this);
			QTeam.getInstance().sendListDialogMsg();
			break;
		case 3104:
			KingAward.getInstance().setContext(this);
			KingAward.getInstance().sendMsg_NPC_BAZHU_REWARD();
			break;
		case 3711:
			goPack();
			break;
		case 3719:
			goWuQi();
			break;
		case 3720:
			w.str_AuctionSearchInf[0] = "";
			w.str_AuctionSearchInf[1] = w.str_AuctionSearchInf[2] = "-1";
			w.goodsType = new byte[5];
			w.isAuctionItemUseful = false;
			auctionFocus = 0;
			w.sendAuctionGoodsListMessage1();
			break;
		}
	}

	/** Draws the menu or the panel over the world. */
	void drawPanel(Graphics g) {
		if (State == 11 || State == 12) {
			menu.draw(g);
		} else if (State == 30) {
			drawDialog(g);
		}
	}

	private void drawDialog(Graphics g) {
		switch (dialogId) {
		case -41:
		case -40:
		case -39:
			Pet.getIns().draw(g);
			break;
		case -38:
			KingAward.getInstance().drawKingAwardDialog1(g);
			break;
		case -37:
			fengShen.draw(g);
			break;
		case -36:
		case -35:
		case -34:
			FirstRecharge.getInstance().draw(g);
			break;
		case DIALOG_DREAMSHADOW:
			DreamShadow.getInstance().draw(g);
			break;
		case -32:
			QTeam.getInstance().draw(g);
			break;
		case -31:
			DianHua.getInstance().draw(g);
			break;
		case -30:
			cons.drawDialogConstelllation(g);
			break;
		case -24:
			campaignMap.draw(g);
			break;
		case -23:
		case -22:
			shenzhuang.draw(dialogId, g);
			break;
		case -21:
			gamble.drawOfDialogShenQuanDao(g);
			break;
		case DIALOG_PACK:
			drawPack(g);
			break;
		case DIALOG_FABAO:
			drawFaBao(g);
			break;
		case DIALOG_AUCTION:
			drawAuction(g);
			break;
		}
	}

	private void keyInDialog(int key) {
		switch (dialogId) {
		case -41:
		case -40:
		case -39:
			Pet.getIns().keyEvent(key);
			break;
		case -38:
			KingAward.getInstance().pressedOfKingAward(key);
			break;
		case -37:
			fengShen.keyEvent(key);
			break;
		case -36:
		case -35:
		case -34:
			FirstRecharge.getInstance().keyEvent(key);
			break;
		case DIALOG_DREAMSHADOW:
			DreamShadow.getInstance().pressKeyEvent(key);
			break;
		case -32:
			QTeam.getInstance().keyEvent(key);
			break;
		case -31:
			DianHua.getInstance().keyEvent(key);
			break;
		case -30:
			cons.pressedOfDialogConstellation(key);
			break;
		case -24:
			campaignMap.keyEvent(key);
			break;
		case -23:
		case -22:
			shenzhuang.pressed(dialogId, key);
			break;
		case -21:
			gamble.pressedOfDialogShenQuanDao(key);
			break;
		case DIALOG_PACK:
			keyPack(key);
			break;
		case DIALOG_FABAO:
			keyFaBao(key);
			break;
		case DIALOG_AUCTION:
			keyAuction(key);
			break;
		}
	}

	/** Taps on a panel; the panels without a tap handler take the soft key areas as keys. */
	private void pointerInDialog() {
		switch (dialogId) {
		case -41:
		case -40:
		case -39:
			Pet.getIns().pointerEvent();
			break;
		case -37:
			fengShen.pointEvent();
			break;
		case -36:
		case -35:
		case -34:
			FirstRecharge.getInstance().pointerEvent();
			break;
		case DIALOG_DREAMSHADOW:
			DreamShadow.getInstance().pointerEvent();
			break;
		case -32:
			QTeam.getInstance().pointerEvent();
			break;
		case -31:
			DianHua.getInstance().pointerEvent();
			break;
		case -24:
			campaignMap.PointerOfDialogStrongHolder();
			break;
		case -21:
			gamble.pointerOfDialogShenQuanDao();
			break;
		case DIALOG_PACK:
		case DIALOG_FABAO:
		case DIALOG_AUCTION:
			pointerItems();
			break;
		}
		if (PointerUtil.isPointerLeftSoftKey()) {
			keyInDialog(-6);
		} else if (PointerUtil.isPointerRightSoftKey()) {
			keyInDialog(-7);
		}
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

	/** The tutor opens the game menu (open) with the entry index focused; lv, its menu page, has one page here. */
	public void goMenu(boolean open, byte lv, int index) {
		if (open) {
			menuIndex = (byte) index;
			setState(11, true);
		} else {
			setState(10, true);
		}
	}

	/** The tutor focuses the entry index of the menu's second level. */
	public void goMenu2lv(int index) {
		if (State == 12) {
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

	/**
	 * The detail panel of a skill or an item (the focused name, its icon, then the lines the
	 * server sent, from showIndex on). showIcon false leaves the icon out.
	 */
	public void paintSkillDetial(short x, short y, short w, short h, String[] intro, Graphics g, int[] colors, int showIndex, int iconId, boolean showIcon) {
		DraftingUtil.paintAlertBox(x, y, w, h, -2, g);
		GameWorld gw = gameWorld;
		int lnX = x + 10;
		int lnY = y + 10;
		if (showIcon && iconId >= 0) {
			gw.getOneGoodIcon((byte) (iconId / 1000), (short) iconId);
			paintRoleGoodsIcon(String.valueOf(iconId), lnX, lnY, g, 0, -1, true, (byte) 0, true);
			lnX += 30;
		}
		if (gw.questGoodsShowIntroName != null) {
			DraftingUtil.drawString(gw.questGoodsShowIntroName, lnX, lnY, Defaults.TOP_LEFT, -1, CommonConstants.QUALITYCOLOR[gw.questGoodsShowIntroColor], g);
		}
		lnY += 30;
		for (int i = showIndex; intro != null && i < intro.length && lnY + Defaults.sfh <= y + h - 5; i++) {
			DraftingUtil.drawString(intro[i], x + 10, lnY, Defaults.TOP_LEFT, -1, colors[i], g);
			lnY += Defaults.sfh;
		}
	}

	/** Draws the open detail panel over the whole screen; whether one is open. */
	public boolean paintfunctionIntro0(Graphics g) {
		if (!gameWorld.showIntro) {
			return false;
		}
		paintSkillDetial((short) 0, (short) 0, (short) Defaults.CANVAS_W, (short) Defaults.CANVAS_H, gameWorld.skillDetialIntro, g, gameWorld.skillDetialColor, showEquipmentIntroIndex, gameWorld.questGoodsShowIntroIconId, true);
		return true;
	}

	/** The focused entry's name shows for 40 frames after the focus comes to rest (topAletIntroTick 0). */
	public boolean testShowTopAletIntro() {
		if (topAletIntroTick < 41) {
			topAletIntroTick++;
		}
		return topAletIntroTick <= 40;
	}

	public boolean stillOnScreen() {
		return false;
	}

	public int getDialogIndex3() {
		return 0;
	}

	/** The item panel's cell under the last tap (itemPanel* as its panel set them), or -1. */
	public int getIndexInItemPanel(boolean released) {
		int px = released ? PointerUtil.s_iPointerReleasedX : PointerUtil.s_iPointerPressedX;
		int py = released ? PointerUtil.s_iPointerReleasedY : PointerUtil.s_iPointerPressedY;
		if (!PointerUtil.isPointerInArea(itemPanelX, px, itemPanelY, py, itemPanelWidth, itemPanelHeight)) {
			return -1;
		}
		int i = ((py - itemPanelY) / itemPanelVSpace + itemScrollIndex) * itemPanelBlockWidth + (px - itemPanelX) / itemPanelHSpace;
		return i < itemPanelLength ? i : -1;
	}

	/** Whether a genius node is open: learned, as the learned skills hold it. */
	public boolean getOpenMagicGenius(GGeniusData data, Hashtable skills, short level) {
		return skills != null && skills.get(data.id) != null;
	}

	/** Whether the focused pack cell or 法宝 holds something. */
	public boolean ifexistgood() {
		if (State == 30 && dialogId == DIALOG_FABAO) {
			return gameWorld.pack.FabaoBlack[fabaoFocus].visable;
		}
		return State == 30 && dialogId == DIALOG_PACK && ui != null && focusedGoods() != null;
	}

	/** TYPE_BUY_NUM's answer, the count to buy. */
	public void refreshView(String s) {
		chatContent = s;
	}

	/** The arrows move the focus (pageOfDialog) over the item panel's cells, itemPanelBlockWidth a row. */
	public void functionPressedUDLR(byte id) {
		int i = pageOfDialog;
		if (curKey == -3) {
			i--;
		} else if (curKey == -4) {
			i++;
		} else if (curKey == -1) {
			i -= itemPanelBlockWidth;
		} else if (curKey == -2) {
			i += itemPanelBlockWidth;
		}
		if (i != pageOfDialog && i >= 0 && i < itemPanelLength) {
			pageOfDialog = i;
			topAletIntroTick = 0;
		}
	}

	/** Keys on an open detail panel: up and down page its lines, fire and the soft keys close it. */
	public void pressedFBagCanShowIntro() {
		if (curKey == -1 && showEquipmentIntroIndex > 0) {
			showEquipmentIntroIndex--;
		} else if (curKey == -2 && gameWorld.skillDetialIntro != null && showEquipmentIntroIndex < gameWorld.skillDetialIntro.length - 1) {
			showEquipmentIntroIndex++;
		} else if (curKey == -5 || curKey == -6 || curKey == -7) {
			gameWorld.showIntro = false;
			showEquipmentIntroIndex = 0;
		}
	}

	/** A tap on an open detail panel closes it. */
	public void pointerFBagCanShowIntro() {
		gameWorld.showIntro = false;
		showEquipmentIntroIndex = 0;
	}

	/** The pack, on the outfit bag's page (ForceGuide's group 5 starts there); its bags are asked for again (28). */
	public void goPack() {
		gameWorld.sendBuffer.clearSend();
		gameWorld.network.SendData(MessageCommands.ROLE_OUTFITBAG_MESSAGE, gameWorld.sendBuffer.toBuffer());
		packUi(2, -1);
		setDialog(DIALOG_PACK);
		equipSelect = false;
	}

	/** The pack on the misc bag's page. */
	public void goMisc() {
		goPack();
		packUi(6, -1);
	}

	/** The 法宝 pack: asked for, it opens when it comes (GameWorld.processFaBaoPackMessage). */
	public void goWuQi() {
		gameWorld.getFabaoPackFromPack = true;
		gameWorld.sendFaBaoPackMessage((byte) 0, gameWorld.user.intId, -1);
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

	/** The pack's page type (2 the outfit bag) with its cell grid selected. */
	public void goZhuangBei2(byte type, byte grid) {
		packUi(type, grid);
	}

	/** The pack's worn page of that side with its cell grid selected. */
	public void goZhuangBeiOnBody(byte side, byte grid) {
		packUi(side, grid);
	}

	/** The chat form's item link: the pack opens, and the item fired on goes into the chat draft. */
	public void gotoEquipSelect() {
		goPack();
		equipSelect = true;
	}

	/** Selects the cell grid of the pack's page. */
	public void setLableAndGrid(byte grid) {
		if (State == 30 && dialogId == DIALOG_PACK) {
			packUi(ui.focus, grid);
		}
	}

	/** Focuses the 法宝 of that slot, for its page and its 乾坤法器. */
	public void setFabaoIndex(byte index) {
		fabaoFocus = index;
		if (qianKunFaQi != null) {
			qianKunFaQi.setFabaoIndex(index);
		}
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

	//*************** the pack, the 法宝 pack and the auction ***************//

	private UI_GoodsBox packBox(int page) {
		return getUI_PageLable(page).getUI_Goods(0);
	}

	/** The pack's pages show the worn outfits and the bags as they are now. */
	private void packBoxes() {
		for (int p = 0; p < 7; p++) {
			UI_GoodsBox box = packBox(p);
			if (p < 2) {
				System.arraycopy(gameWorld.user.outFitOn, p * WORN_SIDE, wornSides[p], 0, WORN_SIDE);
				box.boxs = wornSides[p];
			} else {
				box.boxs = gameWorld.pack.getGoodsFromPackOfType((byte) (p - 2));
			}
			box.setGameScreen(this);
		}
	}

	/** Builds the pack (/data/ui/Pack.bin) on that page, with the cell selected (-1 leaves the first). */
	private void packUi(int page, int cell) {
		ui = new GameUi();
		ui.init("/data/ui/Pack.bin");
		packBoxes();
		getUI_PageLable(ui.focus).showInside = false;
		ui.setFocus((byte) page);
		if (cell >= 0 && cell < packBox(page).boxs.length) {
			packBox(page).select(cell);
		}
	}

	private RoleGoods focusedGoods() {
		UI_GoodsBox box = packBox(ui.focus);
		return box.boxs == null || box.getIndex() >= box.boxs.length ? null : box.boxs[box.getIndex()];
	}

	private void openMenuOf(int[] labelIds) {
		menu = new UI_Menu(labels(labelIds));
		viewStateOfDialog = 2;
	}

	private void closePanel() {
		ui = null;
		setState(PreState, false);
	}

	private void drawPack(Graphics g) {
		packBoxes();
		DraftingUtil.paintDialog(Language.getStr((byte) 1, 3711), g, ui);
		ui.draw(g);
		if (ui.focus < 2) {
			gameWorld.user.drawOut(g, 470, 250, 2, 3);
		}
		RoleGoods goods = focusedGoods();
		if (goods != null) {
			paintGoodsName(goods, 40, 260, g);
			DraftingUtil.drawString(String.valueOf(goods.num), 300, 260, Defaults.TOP_LEFT, -1, 0xffffff, g);
		}
		drawOver(g);
	}

	/** The open menu, the quick slot hint or the detail panel over a page. */
	private void drawOver(Graphics g) {
		if (viewStateOfDialog == 2) {
			menu.draw(g);
		} else if (viewStateOfDialog == 3) {
			DraftingUtil.paintAlert(g, Language.getStr((byte) 1, 3729), (byte) 0);
		}
		paintfunctionIntro0(g);
	}

	private void keyPack(int key) {
		if (gameWorld.showIntro) {
			pressedFBagCanShowIntro();
		} else if (viewStateOfDialog == 2) {
			keyMenu(key);
		} else if (viewStateOfDialog == 3) {
			if (key >= 49 && key < 49 + gameWorld.quickBar.length) {
				QuickAction a = new QuickAction();
				a.type = 2;
				a.QUICK_SKILL_ID = actGoods.id;
				a.QUICK_SKILL_ICONID = actGoods.iconId;
				gameWorld.quickBar[key - 49] = a;
			}
			viewStateOfDialog = 0;
		} else if (key == -7) {
			closePanel();
		} else if (key == -5 || key == -6) {
			packFire();
		} else {
			ui.keyEvent(key);
		}
	}

	/** Fire on a cell: its item menu (a bag's empty cell offers more cells), or the chat link's pick. */
	private void packFire() {
		int page = ui.focus;
		actGoods = focusedGoods();
		actCell = (byte) (packBox(page).getIndex() + (page < 2 ? page * WORN_SIDE : 0));
		actBag = (byte) (page < 2 ? -1 : page - 2);
		if (equipSelect) {
			if (actGoods != null) {
				equipSelect = false;
				addString += actGoods.name;
				closePanel();
				Display.getDisplay(sg.midlet).setCurrent(new FormContr(fromType, false, toName, this, chatIndex));
			}
			return;
		}
		menuActions = actGoods != null ? PACK_ACTIONS[Math.max(0, page - 1)] : actBag > 0 && actBag != 3 ? new byte[] { A_CELLS } : null;
		if (menuActions != null) {
			int[] ids = new int[menuActions.length];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = 3700 + menuActions[i];
			}
			openMenuOf(ids);
		}
	}

	private void keyMenu(int key) {
		menu.keyEvent(key);
		menuCommand();
	}

	/** The menu's command: cancelled, or the chosen action of the page's menu. */
	private void menuCommand() {
		byte c = menu.getCommand();
		if (c == -2) {
			viewStateOfDialog = 0;
		} else if (c >= 0) {
			viewStateOfDialog = 0;
			if (dialogId == DIALOG_PACK) {
				packAction(menuActions[c]);
			} else if (dialogId == DIALOG_FABAO) {
				fabaoAction(c);
			} else {
				auctionAction(c);
			}
		}
	}

	private void packAction(byte act) {
		GameWorld w = gameWorld;
		RoleGoods g = actGoods;
		switch (act) {
		case A_EQUIP:
			if (!g.testLevel(w.user.grade)) {
				w.addmsg(Language.getStr((byte) 1, 3727));
			} else {
				w.sendGoodsMessage(MessageCommands.CHANGE_OUTFIT_MESSAGE, new byte[] { 0, actCell });
			}
			break;
		case A_TAKEOFF:
			w.sendGoodsMessage(MessageCommands.CHANGE_OUTFIT_MESSAGE, new byte[] { 1, actCell });
			break;
		case A_USE:
			useGoods(g, actBag, actCell);
			break;
		case A_DETAIL:
			w.questGoodsShowIntroName = g.name;
			w.questGoodsShowIntroColor = g.color;
			w.questGoodsShowIntroIconId = g.iconId;
			w.sendGoodsDetailMessage((byte) 0, g.type, g.id);
			break;
		case A_DROP:
			w.addFrontAlertMessage(Language.getStr((byte) 1, 3726) + g.name, MessageCommands.REMOVE_GOODS_MESSAGE);
			break;
		case A_SPLIT:
			openForm(FormContr.TYPE_SPLIT_ITEM, g.num - 1, 3705);
			break;
		case A_QUICK:
			viewStateOfDialog = 3;
			break;
		case A_STAR:
		case A_REFINE:
			// Worn: the position (and the cell of its side, where ShenZhuang's Back returns); a bag: the cell.
			shenzhuang = new ShenZhuang(this);
			shenzhuang.uiIndex = (byte) (actBag < 0 ? 0 : 2);
			shenzhuang.fitoutIndex = actCell;
			shenzhuang.spiritGridId = (byte) (actBag < 0 ? actCell % WORN_SIDE : actCell);
			whichSide = (byte) (actCell / WORN_SIDE);
			byte pos = actBag < 0 ? actCell : -1;
			short grid = actBag < 0 ? -1 : actCell;
			if (act == A_STAR) {
				shenzhuang.sendStarDialogMessage(pos, grid);
			} else {
				shenzhuang.sendRefiningDialogMessage(pos, grid);
			}
			break;
		case A_STRENGTHEN:
			openForm(FormContr.TYPE_QIANGHUA_CAILIAO, 0, 3709);
			break;
		case A_CELLS:
			openForm(FormContr.TYPE_BUG_GOODS_NUM, 0, 3710);
			break;
		}
	}

	/** Uses a drug (bag 1) or misc item (bag 4) in that cell when its grade and Pack's use checks allow it. */
	void useGoods(RoleGoods g, byte bag, byte cell) {
		Pack p = gameWorld.pack;
		if (!g.testLevel(gameWorld.user.grade) || !(bag == 1 ? p.testDrugCanUseByID(g.id, (short) 1) : p.testMiscCanUseById(g.id, (short) 1))) {
			gameWorld.addmsg(Language.getStr((byte) 1, 3728));
		} else {
			gameWorld.sendGoodsMessage(bag == 1 ? MessageCommands.DRUG_USE_MESSAGE : MessageCommands.MISC_USE_MESSAGE, new byte[] { cell });
		}
	}

	/** A confirm the pack or the auction raised: drop the item, or put it up at the page's prices. */
	void goodsConfirmed(int id) {
		if (id == MessageCommands.REMOVE_GOODS_MESSAGE) {
			gameWorld.sendGoodsMessage(id, new byte[] { actBag, actCell });
		} else if (ui != null) {
			byte hours = 0;
			for (byte i = 0; i < FormContr.AUCTION_CHOICE_TIME.length; i++) {
				hours = FormContr.AUCTION_CHOICE_TIME[i].equals(gameWorld.str_AuctionPriceInf[6]) ? i : hours;
			}
			gameWorld.sendAuctionSaleMessage(actBag, actCell, (int) getUI_MoneyBox(3).money, (int) getUI_MoneyBox(4).money, hours);
		}
	}

	/**
	 * Shows an amount form of that type (max: TYPE_SPLIT_ITEM's limit; TYPE_BUY_NUM is built by
	 * FormContr's first constructor); formDone reads its answer.
	 */
	private void openForm(int type, int max, int titleId) {
		chatContent = null;
		formType = type;
		FormContr f = type == FormContr.TYPE_BUY_NUM ? new FormContr(type, false, "", this, 0) : new FormContr(Language.getStr((byte) 1, titleId), this, type, max);
		Display.getDisplay(sg.midlet).setCurrent(f);
	}

	/** An amount form has closed: its amount (none after Cancel) goes to its request; a price asks to confirm the sale. */
	private void formDone() {
		int type = formType;
		formType = 0;
		GameWorld w = gameWorld;
		if (type == FormContr.TYPE_AUCTION_PRICE_GOLD_INPUT) {
			if (ui != null && (getUI_MoneyBox(3).money > 0 || getUI_MoneyBox(4).money > 0)) {
				w.addFrontAlertMessage(Language.getStr((byte) 1, 3730) + actGoods.name, MessageCommands.AUCTION_SALE_MESSAGE);
			}
			return;
		}
		int n;
		try {
			n = Math.min(127, Integer.parseInt(chatContent));
		} catch (RuntimeException e) {
			return;
		}
		byte b = (byte) n;
		if (type == FormContr.TYPE_SPLIT_ITEM) {
			w.sendGoodsMessage(MessageCommands.GOODS_ARRANGEMENT, new byte[] { actBag, actCell, b });
		} else if (type == FormContr.TYPE_BUG_GOODS_NUM) {
			w.sendGoodsMessage(MessageCommands.SERVICE_ADD_PACKMAXNUM_MESSAGE, new byte[] { actBag, b });
		} else if (type == FormContr.TYPE_QIANGHUA_CAILIAO) {
			w.sendGoodsMessage(MessageCommands.OUTFIT_UPGRADE_MESSAGE, new byte[] { (byte) (actBag < 0 ? 1 : 0), actCell, b });
		} else if (type == FormContr.TYPE_STRENGTHEN_NUM) {
			w.sendGoodsMessage(MessageCommands.FABAO_STRONGER_MESSAGE, new byte[] { (byte) fabaoFocus, b });
		} else if (type == FormContr.TYPE_BUY_NUM && auctionFocus < w.auctionList.size()) {
			w.sendAuctionBuyMessage(((Integer) ((Object[]) w.auctionList.elementAt(auctionFocus))[0]).intValue(), b);
		}
	}

	/** The 法宝 pack: each slot (drawTop), the focused one's skills; its detail (drawAll); 乾坤法器 (view 29). */
	private void drawFaBao(Graphics g) {
		if (viewStateOfDialog == 29) {
			qianKunFaQi.drawQianKunFaQi(g);
			return;
		}
		DraftingUtil.paintDialog(g, Language.getStr((byte) 1, 3719), 10, 4, Defaults.CANVAS_W - 20, Defaults.CANVAS_H - 8);
		FaBao[] f = gameWorld.pack.FabaoBlack;
		fabaoFocus = Math.min(fabaoFocus, f.length - 1);
		FaBao focus = f[fabaoFocus];
		if (viewStateOfDialog == 1) {
			focus.drawAll(20, 40, g);
			focus.drawWithSkill(20, 50 + Defaults.sfh * 7, g, focus.propetyId);
			return;
		}
		for (int i = 0; i < f.length; i++) {
			f[i].drawTop(20, 40 + i * 44, g, true, i == fabaoFocus);
		}
		if (focus.visable) {
			focus.drawWithSkill(20, 44 + f.length * 44, g, focus.propetyId);
		}
		drawOver(g);
	}

	private void keyFaBao(int key) {
		FaBao[] f = gameWorld.pack.FabaoBlack;
		if (viewStateOfDialog == 29) {
			qianKunFaQi.pressedOfQianKunFaQi(key);
		} else if (viewStateOfDialog == 2) {
			keyMenu(key);
		} else if (viewStateOfDialog == 1) {
			viewStateOfDialog = 0;
		} else if (key == -1 && fabaoFocus > 0) {
			fabaoFocus--;
		} else if (key == -2 && fabaoFocus < f.length - 1) {
			fabaoFocus++;
		} else if ((key == -5 || key == -6) && f[fabaoFocus].visable) {
			openMenuOf(FABAO_ACTIONS);
		} else if (key == -7) {
			closePanel();
		}
	}

	/** Put in use, the detail, 乾坤法器 (its view is asked for), strengthen. */
	private void fabaoAction(int c) {
		byte slot = (byte) fabaoFocus;
		if (c == 0) {
			gameWorld.sendGoodsMessage(MessageCommands.FABAO_CHANGE_MESSAGE, new byte[] { slot });
		} else if (c == 1) {
			viewStateOfDialog = 1;
		} else if (c == 2) {
			if (qianKunFaQi == null) {
				qianKunFaQi = new QianKunFaQi(this);
			}
			qianKunFaQi.setFabaoIndex(slot);
			gameWorld.sendGoodsMessage(MessageCommands.ROLE_FAQI_SKILL, new byte[] { 0, slot, -1, 0 });
		} else {
			openForm(FormContr.TYPE_STRENGTHEN_NUM, 0, 3709);
		}
	}

	/** The auction's listings from the last search; view 1 the sale page (/data/ui/AuctionSale.bin). */
	private void drawAuction(Graphics g) {
		if (viewStateOfDialog == 1) {
			RoleGoods[] t = gameWorld.pack.getTradeGoods();
			getUI_GoodsBox(0).boxs = t;
			DraftingUtil.paintDialog(Language.getStr((byte) 1, 3724), g, ui);
			ui.draw(g);
			for (int i = 3; i <= 4; i++) {
				UI_MoneyBox m = getUI_MoneyBox(i);
				DraftingUtil.drawString(Language.getStr((byte) 1, 3728 + i), m.x - 10, m.y, Defaults.RIGHT_TOP, -1, 0xffffff, g);
			}
			int k = getUI_GoodsBox(0).getIndex();
			if (t != null && k < t.length) {
				paintGoodsName(t[k], 40, 260, g);
			}
			return;
		}
		DraftingUtil.paintDialog(g, Language.getStr((byte) 1, 3720), 10, 4, Defaults.CANVAS_W - 20, Defaults.CANVAS_H - 8);
		Vector v = gameWorld.auctionList;
		if (v.isEmpty()) {
			DraftingUtil.drawString(Language.getStr((byte) 1, 3733), Defaults.CANVAS_WW, 60, Defaults.TOP_HCENTER, -1, 0xffffff, g);
		}
		for (int i = 0; i < v.size(); i++) {
			Object[] row = (Object[]) v.elementAt(i);
			RoleGoods goods = (RoleGoods) row[1];
			int y = 44 + i * 28;
			if (i == auctionFocus) {
				UIPainter.getInstance().drawPanel((byte) 10, 20, y, Defaults.CANVAS_W - 40, 26);
			}
			paintRoleGoodsIcon(String.valueOf(goods.iconId), 24, y + 1, g, 0, -1, true, (byte) 0, true);
			paintGoodsName(goods, 56, y + 4, g);
			DraftingUtil.drawString(String.valueOf(goods.num), 230, y + 4, Defaults.TOP_LEFT, -1, 0xffffff, g);
			DraftingUtil.paintMoney(g, ((Integer) row[2]).intValue(), 270, y + 4, false, false);
			DraftingUtil.paintMoney(g, ((Integer) row[3]).intValue(), 400, y + 4, false, false);
			DraftingUtil.drawString((String) row[4], 530, y + 4, Defaults.TOP_LEFT, -1, 0xffffff, g);
		}
		drawOver(g);
	}

	private void keyAuction(int key) {
		if (viewStateOfDialog == 2) {
			keyMenu(key);
		} else if (viewStateOfDialog == 1) {
			RoleGoods[] t = getUI_GoodsBox(0).boxs;
			int k = getUI_GoodsBox(0).getIndex();
			if (key == -7) {
				ui = null;
				viewStateOfDialog = 0;
			} else if ((key == -5 || key == -6) && t != null && k < t.length) {
				actGoods = t[k];
				actBag = actGoods.type;
				RoleGoods[] bag = gameWorld.pack.getGoodsFromPackOfType(actBag);
				for (byte i = 0; i < bag.length; i++) {
					actCell = bag[i] == actGoods ? i : actCell;
				}
				getUI_MoneyBox(3).money = getUI_MoneyBox(4).money = 0;
				openForm(FormContr.TYPE_AUCTION_PRICE_GOLD_INPUT, 0, 3724);
			} else {
				ui.keyEvent(key);
			}
		} else if (key == -1 && auctionFocus > 0) {
			auctionFocus--;
		} else if (key == -2 && auctionFocus < gameWorld.auctionList.size() - 1) {
			auctionFocus++;
		} else if (key == -5 || key == -6) {
			openMenuOf(AUCTION_ACTIONS);
		} else if (key == -7) {
			closePanel();
		}
	}

	/** Search (the form sends it), sell (the sale page), buy the focused listing (an amount). */
	private void auctionAction(int c) {
		if (c == 0) {
			auctionFocus = 0;
			Display.getDisplay(sg.midlet).setCurrent(new FormContr(Language.getStr((byte) 1, 3723), this, FormContr.TYPE_AUCTION));
		} else if (c == 1) {
			ui = new GameUi();
			ui.init("/data/ui/AuctionSale.bin");
			getUI_GoodsBox(0).setGameScreen(this);
			getUI_GoodsBox(0).boxs = gameWorld.pack.getTradeGoods();
			viewStateOfDialog = 1;
		} else if (auctionFocus < gameWorld.auctionList.size()) {
			openForm(FormContr.TYPE_BUY_NUM, 0, 3725);
		}
	}

	/** Taps on the pack, the 法宝 pack or the auction: a menu's rows, a cell or row (a second tap on it is fire). */
	private void pointerItems() {
		int px = PointerUtil.s_iPointerReleasedX;
		int py = PointerUtil.s_iPointerReleasedY;
		if (PointerUtil.isPointerLeftSoftKey() || PointerUtil.isPointerRightSoftKey()) {
			return;
		}
		if (gameWorld.showIntro) {
			pointerFBagCanShowIntro();
		} else if (viewStateOfDialog == 2) {
			menu.pointerEvent();
			menuCommand();
		} else if (dialogId == DIALOG_FABAO && viewStateOfDialog == 29) {
			qianKunFaQi.pointerOfQianKunFaQi();
		} else if (dialogId == DIALOG_PACK) {
			UI_GoodsBox box = packBox(ui.focus);
			int page = ui.focus;
			int cell = box.getIndex();
			ui.pointEvent(px, py);
			if (page != ui.focus) {
				getUI_PageLable(page).showInside = false;
			} else if (cell == box.getIndex() && PointerUtil.isPointerInArea(box.x, px, box.y, py, box.w, box.h)) {
				keyPack(-5);
			}
		} else if (dialogId == DIALOG_AUCTION && viewStateOfDialog == 1) {
			ui.pointEvent(px, py);
		} else if (viewStateOfDialog == 0 && px >= 20 && px < Defaults.CANVAS_W - 20) {
			int rows = dialogId == DIALOG_FABAO ? gameWorld.pack.FabaoBlack.length : gameWorld.auctionList.size();
			int i = dialogId == DIALOG_FABAO ? (py - 40) / 44 : (py - 44) / 28;
			if (py >= 40 && i < rows) {
				if (i == (dialogId == DIALOG_FABAO ? fabaoFocus : auctionFocus)) {
					keyInDialog(-5);
				} else if (dialogId == DIALOG_FABAO) {
					fabaoFocus = i;
				} else {
					auctionFocus = i;
				}
			}
		}
	}
}
