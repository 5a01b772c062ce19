package com.evvevia;

import java.util.Hashtable;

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
			{ 3400, 3451, 3452, 3450 }, // quests: the world map (world1's), to a quest's NPC, the tutor's lessons, the quest list
			{ 3104 }, // activities: overlord reward
			{}, // shop
			{}, // pack
			{}, // system
			{}, // fight
	};
	/** The dialog id DreamShadow's panels show under. */
	static final byte DIALOG_DREAMSHADOW = -33;
	/** GameScreen's own pages: the quest list with a quest's detail, and an NPC's talk about a quest. */
	static final byte DIALOG_QUESTS = 0, DIALOG_QUEST_TALK = 1;
	/** What the NPC says over its functions (State 17). */
	String npcWords;
	// The quest page: the role's quests; with questTransmit a pick sends the hero to the quest's NPC.
	int[] questIds;
	String[] questRows;
	boolean questTransmit;
	// The quest whose detail shows (viewStateOfDialog 1), and the NPC it leads to.
	int questId, questNpcId;
	short questSceneId;
	String questName;
	String[] questLines;
	// An NPC's talk about a quest: its state 0 offered, 1 taken, 2 ready to deliver.
	int talkNpcId, talkQuestId;
	byte talkState;
	String talkTitle;
	String[] talkLines;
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
		} else if (state == 17) {
			String[] names = new String[gameWorld.npcFunctionList.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = ((NpcQuest) gameWorld.npcFunctionList.elementAt(i)).name;
			}
			menu = new UI_Menu(names);
			menu.index = (byte) focusOfDialog;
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
		} else if (State == 17) {
			menu.keyEvent(key);
			npcFunctionCommand();
		} else if (State == 30) {
			keyInDialog(key);
		}
	}

	/** A tap in a menu or a panel. */
	void pointerInPanel() {
		if (State == 11 || State == 12) {
			menu.pointerEvent();
			menuCommand(menu.getCommand());
		} else if (State == 17) {
			menu.pointerEvent();
			npcFunctionCommand();
		} else if (State == 30) {
			pointerInDialog();
		}
	}

	/** An NPC's functions (State 17); focusOfDialog is the focused one, as the tutor reads it. */
	void openNpcFunctions(String words) {
		if (gameWorld.npcFunctionList.isEmpty()) {
			gameWorld.addmsg(words);
			return;
		}
		npcWords = words;
		focusOfDialog = 0;
		setState(17, true);
	}

	/** The function chosen runs and the list closes; Back drops the NPC's selection too. */
	private void npcFunctionCommand() {
		focusOfDialog = menu.index;
		byte c = menu.getCommand();
		if (c == -2) {
			setState(10, true);
			gameWorld.scene.resetSelect();
		} else if (c >= 0) {
			setState(10, true);
			gameWorld.openNpcFunction((NpcQuest) gameWorld.npcFunctionList.elementAt(c));
		}
	}

	/** The quest page with the role's quests; without any, a notice and the menu again. */
	void openQuestList(int[] ids, String[] names, byte[] states) {
		if (ids.length == 0) {
			gameWorld.addmsg(Language.getStr((byte) 1, 3457));
			if (State == 30) {
				setState(PreState, true);
			}
			return;
		}
		questIds = ids;
		questRows = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			questRows[i] = names[i] + " [" + QuestConstants.QUEST_STATE_NAME[states[i]] + "]";
		}
		setDialog(DIALOG_QUESTS);
		menu = new UI_Menu(questRows);
	}

	/** A quest's detail on the quest page (viewStateOfDialog 1), with its actions: lead there, give up. */
	void openQuestDetail() {
		viewStateOfDialog = 1;
		menu = new UI_Menu(new String[] { Language.getStr((byte) 1, 3455), Language.getStr((byte) 1, 3456) });
	}

	/**
	 * In the list a quest shows its detail, or, transmitting, sends the hero to its NPC; in the
	 * detail its action runs. Back steps out a view.
	 */
	private void questCommand(byte c) {
		if (c == -2 && viewStateOfDialog == 1) {
			viewStateOfDialog = 0;
			menu = new UI_Menu(questRows);
		} else if (c == -2) {
			setState(PreState, true);
		} else if (c >= 0 && viewStateOfDialog == 0) {
			gameWorld.sendRoleQuestMessage(questTransmit ? MessageCommands.QUEST_QUICK_LEAD_MESSAGE : MessageCommands.ROLE_QUEST_DETAILS_MESSAGE, questIds[c]);
		} else if (c == 0) {
			goNpcGuide((byte) 1, questSceneId, questNpcId, questId);
		} else if (c == 1) {
			gameWorld.sendRoleQuestMessage(MessageCommands.REMOVE_QUEST_MESSAGE, questId);
		}
	}

	/** Fire or the left soft key accepts an offered quest or delivers a ready one; any other answer closes the talk. */
	private void questTalkKey(int key) {
		if ((key == -5 || key == -6) && talkState == 0) {
			gameWorld.sendQuestMessage(MessageCommands.ACCEPT_QUEST_MESSAGE, talkNpcId, talkQuestId);
		} else if ((key == -5 || key == -6) && talkState == 2) {
			gameWorld.sendQuestMessage(MessageCommands.DELIVER_QUEST_MESSAGE, talkNpcId, talkQuestId);
		} else if (key == -5 || key == -6 || key == -7) {
			setState(10, true);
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
		case 3450:
			questTransmit = false;
			w.sendRoleQuestListMessage();
			break;
		case 3451:
			goTaskTransmittal();
			break;
		case 3452:
			w.sendGetTutorLessonsMessage();
			break;
		}
	}

	/** Draws the menu or the panel over the world. */
	void drawPanel(Graphics g) {
		if (State == 11 || State == 12) {
			menu.draw(g);
		} else if (State == 17) {
			DraftingUtil.paintAlertBox(Defaults.DIALOG_LEFTX, 10, 360, Defaults.sfh + 16, 0, g);
			DraftingUtil.drawString(npcWords, Defaults.CANVAS_WW, 18, Defaults.TOP_HCENTER, -1, 0xffffff, g);
			menu.draw(g);
		} else if (State == 30) {
			drawDialog(g);
		}
	}

	/** A page's frame with its title and lines, and the soft keys' buttons when given (taps: buttons 1, 2). */
	private void drawPage(String title, String[] lines, String left, String right, Graphics g) {
		int x = Defaults.DIALOG_LEFTX;
		DraftingUtil.paintDialog(g, title, x, 4, 360, 260);
		int y = 40;
		for (int i = 0; lines != null && i < lines.length; i++) {
			String[] rows = Util.splitStringOneScreen(lines[i], 320, Defaults.sf);
			for (int j = 0; j < rows.length; j++, y += Defaults.sfh) {
				DraftingUtil.drawString(rows[j], x + 20, y, Defaults.TOP_LEFT, -1, 0xffffff, g);
			}
		}
		if (left != null) {
			DraftingUtil.paintCommand(left, x + 30, 235, 120, 30, g, true);
			PointerUtil.setButtonCoordinate(1, x + 30, 235, 120, 30);
		}
		if (right != null) {
			DraftingUtil.paintCommand(right, x + 210, 235, 120, 30, g, true);
			PointerUtil.setButtonCoordinate(2, x + 210, 235, 120, 30);
		}
	}

	private void drawDialog(Graphics g) {
		switch (dialogId) {
		case DIALOG_QUESTS:
			if (viewStateOfDialog == 1) {
				drawPage(questName, questLines, null, null, g);
			}
			menu.draw(g);
			break;
		case DIALOG_QUEST_TALK:
			drawPage(talkTitle, talkLines, Language.getStr((byte) 1, talkState == 0 ? 3453 : talkState == 2 ? 3454 : 2575), Language.getStr((byte) 1, 2573), g);
			break;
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
		}
	}

	private void keyInDialog(int key) {
		switch (dialogId) {
		case DIALOG_QUESTS:
			menu.keyEvent(key);
			questCommand(menu.getCommand());
			break;
		case DIALOG_QUEST_TALK:
			questTalkKey(key);
			break;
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
		}
	}

	/** Taps on a panel; the panels without a tap handler take the soft key areas as keys. */
	private void pointerInDialog() {
		switch (dialogId) {
		case DIALOG_QUESTS:
			menu.pointerEvent();
			questCommand(menu.getCommand());
			return;
		case DIALOG_QUEST_TALK:
			if (PointerUtil.isPointerOnButton(1)) {
				questTalkKey(-6);
			} else if (PointerUtil.isPointerOnButton(2)) {
				questTalkKey(-7);
			}
			return;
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

	public boolean ifexistgood() {
		return false;
	}

	public void refreshView(String s) {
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

	/** The quest page, where a pick sends the hero to the quest's NPC. */
	public void goTaskTransmittal() {
		questTransmit = true;
		gameWorld.sendRoleQuestListMessage();
	}

	/** Walks the hero to an NPC (type 0) or a quest's NPC (type 1) by the way the server gives (8). */
	public void goNpcGuide(byte type, short sceneId, int npcId, int questId) {
		gameWorld.sendNpcLeadMessage(type, sceneId, npcId, questId);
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
