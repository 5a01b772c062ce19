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
			{ 3600, 3601 }, // genius: the genius tree, skills
			{ 3400 }, // quests: world map
			{ 3104 }, // activities: overlord reward
			{}, // shop
			{}, // pack
			{ 3350, 3351, 3602 }, // system: sound, screen quality, key setup
			{ 3603, 3604, 3605 }, // fight: auto-hunt, auto-hunt hits red-named NPCs, custom battle
	};
	/** The dialog id DreamShadow's panels show under. */
	static final byte DIALOG_DREAMSHADOW = -33;
	/** The world map's page (GameScreen's own). */
	static final byte DIALOG_WORLDMAP = 6;
	/** The neighbour (GWorldLocation's up, right, down, left) that keys -1 up, -2 down, -3 left, -4 right go to. */
	private static final int[] WORLDMAP_DIRS = { GSprite.DIR_UP, GSprite.DIR_DOWN, GSprite.DIR_LEFT, GSprite.DIR_RIGHT };
	/** The world map the page shows, held while it is open. */
	GWorldMap worldMap;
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
		SoftKeyboard.getInstance().setHolder(this);
		SoftKeyboard.getInstance().initSoftKeyBoard();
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
		SoftKeyboard.getInstance().tick();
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

	/** In the world the pad (SoftKeyboard) takes the taps on its keys first, and turns them into keys. */
	protected void pointerPressed(int x, int y) {
		if (gameWorld.padOn() && SoftKeyboard.getInstance().pointerPressed(x, y)) {
			return;
		}
		PointerUtil.s_iPointerPressedX = x;
		PointerUtil.s_iPointerPressedY = y;
	}

	protected void pointerDragged(int x, int y) {
		if (gameWorld.padOn()) {
			SoftKeyboard.getInstance().pointerDragged(x, y);
		}
	}

	protected void pointerReleased(int x, int y) {
		if (SoftKeyboard.getInstance().pointerReleased(x, y)) {
			return;
		}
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
			// Right enters the focused entry as fire does (ForceGuide's key setup step admits only it).
			menu.keyEvent(key == -4 ? -5 : key);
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
		case 3350: // sound on or off, told with the on/off texts of Defaults.systemSet
			SoundPlayer.sSoundSwitch = !SoundPlayer.sSoundSwitch;
			if (SoundPlayer.sSoundSwitch) {
				Defaults.soundPlayer.playMIDI("/mid/0.mid");
			} else {
				Defaults.soundPlayer.destroy();
			}
			w.addFrontAlertMessage(Language.getStr((byte) 1, labelId) + " "
					+ Language.getStr((byte) 1, SoundPlayer.sSoundSwitch ? 157 : 158), 0);
			break;
		case 3351: // the next of the three screen qualities, named by rows 3352..3354
			screenQuilityIndex = (screenQuilityIndex + 1) % 3;
			w.addFrontAlertMessage(Language.getStr((byte) 1, labelId) + " "
					+ Language.getStr((byte) 1, 3352 + screenQuilityIndex), 0);
			break;
		case 3400:
			openWorldMap();
			break;
		case 3600:
			goTianFu();
			break;
		case 3601:
			goSkillPage();
			break;
		case 3602:
			goKeySet();
			break;
		case 3603:
			setState(10, true);
			w.toggleGuaJi();
			break;
		case 3604: // on or off, told with the on/off texts of Defaults.systemSet
			w.user.guajiRedNameNPC = (byte) (1 - w.user.guajiRedNameNPC);
			w.addFrontAlertMessage(Language.getStr((byte) 1, labelId) + " "
					+ Language.getStr((byte) 1, w.user.guajiRedNameNPC == 1 ? 157 : 158), 0);
			break;
		case 3605:
			goZiDingYi();
			break;
		}
	}

	/** The world map of the hero's scene (its pack wmp/id.wmp), the cursor on the hero's scene. */
	private void openWorldMap() {
		GScene scene = gameWorld.scene;
		worldMap = (GWorldMap) GDataManager.getObjectData(GDataManager.DATATYPE_WORLDMAP, String.valueOf(scene.worldMapDataId), false);
		if (worldMap != null && worldMap.ready) {
			worldMap.setWorldLocationByType(0, scene.intId);
			setDialog(DIALOG_WORLDMAP);
		}
	}

	/** The world map page: the map in GWorldMap's window, the cursor's location marked, and Back. */
	private void drawWorldMap(Graphics g) {
		int h = DraftingUtil.commandRectHight;
		int x = worldMap.WX - 5;
		int y = worldMap.WY - 32;
		int w = worldMap.WW + 10;
		int hh = worldMap.WH + 37 + h;
		DraftingUtil.paintDialog(g, Language.getStr((byte) 1, 3400), x, y, w, hh);
		DraftingUtil.paintCommand(null, Language.getStr((byte) 1, 3402), false, x, y + hh - h, w, h, g);
		worldMap.update();
		worldMap.draw(g);
	}

	/** The arrows move the cursor to the neighbouring location; the right soft key goes back to the menu. */
	private void keyInWorldMap(int key) {
		if (key >= -4 && key <= -1) {
			worldMap.moveLocation(WORLDMAP_DIRS[-1 - key]);
		} else if (key == -7) {
			GDataManager.releaseObjectData(worldMap);
			worldMap = null;
			setState(12, false);
		}
	}

	/** A tap on Back goes back, a tap on a location moves the cursor there. */
	private void pointerInWorldMap() {
		if (PointerUtil.isreleasedOnButton(2)) {
			keyInWorldMap(-7);
			return;
		}
		for (int i = 0; worldMap.locationList != null && i < worldMap.locationList.length; i++) {
			GWorldLocation l = worldMap.locationList[i];
			if (PointerUtil.isPointerInArea(l.mapX - worldMap.screen_mapx - 8, PointerUtil.s_iPointerReleasedX, l.mapY - worldMap.screen_mapy - 8,
					PointerUtil.s_iPointerReleasedY, 16, 16)) {
				worldMap.moveToLocation(l);
			}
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
		case DIALOG_WORLDMAP:
			drawWorldMap(g);
			break;
		case DIALOG_GENIUS:
		case DIALOG_SKILLS:
		case DIALOG_KEYS:
		case DIALOG_BATTLE:
			drawFightPage(g);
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
		case DIALOG_WORLDMAP:
			keyInWorldMap(key);
			break;
		case DIALOG_GENIUS:
		case DIALOG_SKILLS:
		case DIALOG_KEYS:
		case DIALOG_BATTLE:
			keyInFightPage(key);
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
		case DIALOG_WORLDMAP:
			pointerInWorldMap();
			break;
		case DIALOG_GENIUS:
		case DIALOG_SKILLS:
		case DIALOG_KEYS:
		case DIALOG_BATTLE:
			pointerInFightPage();
			return;
		}
		if (PointerUtil.isPointerLeftSoftKey()) {
			keyInDialog(-6);
		} else if (PointerUtil.isPointerRightSoftKey()) {
			keyInDialog(-7);
		}
	}

	//*************** fight pages: genius tree, skills, key setup, custom battle ***************//

	/** GameScreen's own fight pages. */
	static final byte DIALOG_GENIUS = 20, DIALOG_SKILLS = 21, DIALOG_KEYS = 22, DIALOG_BATTLE = 23;
	/** Where the pages stand (x is Defaults.DIALOG_LEFTX), the gap of their rows, and the tree's cell (Pet.drawGeniusTree). */
	private static final int PAGE_Y = 20, PAGE_W = 360, PAGE_H = 300, ROW_H = 30, GENIUS_X = 33, GENIUS_W = 30, GENIUS_H = 20;
	/** Where custom battle's turns stand right of a row's icon. */
	private static final int BATTLE_TURNS_X = 30;
	/** The neighbour (GGeniusData.nextGeniusIdList) that keys -1 up, -2 down, -3 left, -4 right go to. */
	private static final int[] GENIUS_DIRS = { 0, 2, 3, 1 };
	/** The genius tree's focused node; the focused row or choice of the other pages, and custom battle's column (1 the turns). */
	String geniusId;
	int fightFocus, fightColumn;
	/** The key setup's choices (skills, the normal attack, auto-hunt) and the keys as they are being set. */
	QuickAction[] keyChoices, keyDraft;
	/** The custom battle's rows (Pack skill slots, 0 the normal attack) and their turns as they are being set. */
	byte[] battleRows, battleDraft;

	/** The hero's genius tree, asked for first (287) when the hero has none yet. */
	public void goTianFu() {
		GUser u = gameWorld.user;
		if (u.geniusTree == null) {
			gameWorld.sendFightMessage(MessageCommands.GET_GENIUS_TREE_MESSAGE, new byte[0]);
			gameWorld.setLoadingState(GameWorld.ONLOADING);
			return;
		}
		if (geniusId == null) {
			geniusId = u.geniusTree.geniusDataList[0].id;
		}
		setDialog(DIALOG_GENIUS);
	}

	/** The hero's skills with their levels and the points left. */
	public void goSkillPage() {
		fightFocus = 0;
		setDialog(DIALOG_SKILLS);
	}

	/** Key setup: a skill, the normal attack or auto-hunt onto a number key; the left command keeps the keys (34). */
	public void goKeySet() {
		Vector v = new Vector();
		for (int i = 1; i < gameWorld.pack.maxSkillNum; i++) {
			RoleSkill s = (RoleSkill) gameWorld.user.onSkillList.get(String.valueOf(gameWorld.pack.skill[i]));
			if (s != null) {
				v.addElement(quickAction(0, s.id, s.iconId));
			}
		}
		v.addElement(quickAction(0, Pack.NOMALATTACKID, 0));
		v.addElement(quickAction(1, GameWorld.ACTION_GUAJI, 0));
		keyChoices = new QuickAction[v.size()];
		v.copyInto(keyChoices);
		keyDraft = new QuickAction[gameWorld.quickBar.length];
		System.arraycopy(gameWorld.quickBar, 0, keyDraft, 0, keyDraft.length);
		fightFocus = 0;
		setDialog(DIALOG_KEYS);
	}

	/** Custom battle: how many turns of auto-hunt's round (a digit key) the normal attack and each skill take. */
	public void goZiDingYi() {
		byte[] rows = new byte[gameWorld.pack.maxSkillNum];
		int n = 1;
		for (byte i = 1; i < rows.length; i++) {
			if (gameWorld.pack.skill[i] != Pack.NULLSKILL) {
				rows[n++] = i;
			}
		}
		battleRows = new byte[n];
		System.arraycopy(rows, 0, battleRows, 0, n);
		battleDraft = new byte[rows.length];
		System.arraycopy(gameWorld.guaJiTimes, 0, battleDraft, 0, rows.length);
		fightFocus = fightColumn = 0;
		setDialog(DIALOG_BATTLE);
	}

	private static QuickAction quickAction(int type, int id, int iconId) {
		QuickAction a = new QuickAction();
		a.type = type;
		a.QUICK_SKILL_ID = id;
		a.QUICK_SKILL_ICONID = (short) iconId;
		return a;
	}

	/** The name of a quick action: Pack's action, the normal attack or the hero's skill. */
	private String actionName(QuickAction a) {
		if (a.type == 1) {
			return gameWorld.pack.acttionName[a.QUICK_SKILL_ID];
		}
		RoleSkill s = (RoleSkill) gameWorld.user.onSkillList.get(String.valueOf(a.QUICK_SKILL_ID));
		return s == null ? Language.getStr((byte) 1, 3611) : s.name;
	}

	/** Confirmed: a point into the focused genius node (128: i16 node id). */
	void addGeniusPoint() {
		short id = Short.parseShort(geniusId);
		gameWorld.sendFightMessage(MessageCommands.GENIUS_ADDPOINT_MESSAGE, new byte[] { (byte) (id >> 8), (byte) id });
		gameWorld.setLoadingState(GameWorld.ONLOADING);
	}

	/** Asks for the detail of a skill or genius node at the hero's level of it (129), shown over the page. */
	private void skillDetail(String id, String name, short iconId) {
		GameWorld w = gameWorld;
		RoleSkill s = (RoleSkill) w.user.onSkillList.get(id);
		w.questGoodsShowIntroName = name;
		w.questGoodsShowIntroIconId = iconId;
		w.questGoodsShowIntroColor = 0;
		w.sendGetMagicGeniusDetial(Short.parseShort(id), s == null ? 0 : s.level);
	}

	/** The hero's skills by id (the attack skills and the genius nodes with points). */
	private RoleSkill[] skillRows() {
		Hashtable h = gameWorld.user.onSkillList;
		RoleSkill[] rows = new RoleSkill[h.size()];
		int n = 0;
		for (java.util.Enumeration e = h.elements(); e.hasMoreElements();) {
			RoleSkill s = (RoleSkill) e.nextElement();
			int i = n++;
			while (i > 0 && rows[i - 1].id > s.id) {
				rows[i] = rows[i - 1];
				i--;
			}
			rows[i] = s;
		}
		return rows;
	}

	/** A fight page's frame: its title and the command bar, with the left command (a Language row, 0 none) and Back. */
	private void drawPage(Graphics g, int titleId, int leftId) {
		int h = DraftingUtil.commandRectHight;
		int x = Defaults.DIALOG_LEFTX;
		DraftingUtil.paintDialog(g, Language.getStr((byte) 1, titleId), x, PAGE_Y, PAGE_W, PAGE_H);
		DraftingUtil.paintCommand(leftId == 0 ? null : Language.getStr((byte) 1, leftId), Language.getStr((byte) 1, 3402), false, x, PAGE_Y + PAGE_H - h, PAGE_W, h, g);
	}

	/** The row of a list page at i: its icon box (focused or not), then text at the right. */
	private void drawRow(Graphics g, int i, String iconId, String text) {
		int x = Defaults.DIALOG_LEFTX + 20;
		int y = PAGE_Y + 34 + i * ROW_H;
		DraftingUtil.paintIconBlock(x, y, g);
		paintRoleGoodsIcon(iconId, x, y, g, 0, -1, true, (byte) 0, true);
		if (i == fightFocus) {
			DraftingUtil.paintFunctionBlockSelect(x, y, g);
		}
		DraftingUtil.drawString(text, x + 34, y + 4, Defaults.TOP_LEFT, -1, i == fightFocus ? 0xffe000 : 0xffffff, g);
	}

	private void drawFightPage(Graphics g) {
		GUser u = gameWorld.user;
		String points = Language.getStr((byte) 1, 608) + u.canUsedPoint;
		if (dialogId == DIALOG_GENIUS) {
			drawPage(g, 3600, 0);
			Pet p = Pet.getIns();
			p.getContext(this);
			p.plContentY = PAGE_Y + 30;
			p.plContentH = PAGE_H - 40;
			view0String = points;
			p.drawGeniusTree(g, u.geniusTree, u.onSkillList, geniusId, u.grade);
		} else if (dialogId == DIALOG_SKILLS) {
			drawPage(g, 3601, 0);
			RoleSkill[] rows = skillRows();
			for (int i = 0; i < rows.length; i++) {
				drawRow(g, i, String.valueOf(rows[i].iconId), rows[i].name + "  " + rows[i].level + "/" + rows[i].maxLevel);
			}
			DraftingUtil.drawString(points, Defaults.DIALOG_LEFTX + 20, PAGE_Y + PAGE_H - DraftingUtil.commandRectHight - Defaults.sfh - 4, Defaults.TOP_LEFT, -1, 0xffffff, g);
		} else if (dialogId == DIALOG_KEYS) {
			drawPage(g, 3602, 3613);
			int x = Defaults.DIALOG_LEFTX + 20;
			for (int i = 0; i < keyChoices.length; i++) {
				DraftingUtil.paintIconBlock(x + i * 34, PAGE_Y + 40, g);
				gameWorld.drawQuickAction(keyChoices[i], x + i * 34, PAGE_Y + 40, g);
			}
			DraftingUtil.paintFunctionBlockSelect(x + fightFocus * 34, PAGE_Y + 40, g);
			DraftingUtil.drawString(actionName(keyChoices[fightFocus]), x, PAGE_Y + 70, Defaults.TOP_LEFT, -1, 0xffe000, g);
			for (int k = 0; k < keyDraft.length; k++) {
				DraftingUtil.drawString(String.valueOf(k + 1), x + k * 50, PAGE_Y + 120, Defaults.TOP_LEFT, -1, 0xffffff, g);
				DraftingUtil.paintIconBlock(x + k * 50 + 14, PAGE_Y + 120, g);
				gameWorld.drawQuickAction(keyDraft[k], x + k * 50 + 14, PAGE_Y + 120, g);
			}
		} else {
			drawPage(g, 3605, 3613);
			int x = Defaults.DIALOG_LEFTX + 20;
			for (int i = 0; i < battleRows.length; i++) {
				QuickAction a = quickAction(0, battleRows[i] == 0 ? Pack.NOMALATTACKID : gameWorld.pack.skill[battleRows[i]], 0);
				RoleSkill s = (RoleSkill) u.onSkillList.get(String.valueOf(a.QUICK_SKILL_ID));
				int y = PAGE_Y + 34 + i * ROW_H;
				DraftingUtil.paintIconBlock(x, y, g);
				a.QUICK_SKILL_ICONID = s == null ? 0 : s.iconId;
				gameWorld.drawQuickAction(a, x, y, g);
				DraftingUtil.paintIconBlock(x + BATTLE_TURNS_X, y, g);
				DraftingUtil.drawString(String.valueOf(battleDraft[battleRows[i]]), x + BATTLE_TURNS_X + 12, y + 2, Defaults.TOP_HCENTER, -1, 0xffffff, g);
				DraftingUtil.drawString(actionName(a), x + BATTLE_TURNS_X + 34, y + 4, Defaults.TOP_LEFT, -1, i == fightFocus ? 0xffe000 : 0xffffff, g);
			}
			DraftingUtil.paintFunctionBlockSelect(x + fightColumn * BATTLE_TURNS_X, PAGE_Y + 34 + fightFocus * ROW_H, g);
		}
		paintfunctionIntro0(g);
	}

	private void keyInFightPage(int key) {
		GameWorld w = gameWorld;
		if (w.showIntro) {
			pressedFBagCanShowIntro();
			return;
		}
		if (key == -7) {
			setState(PreState, false);
		} else if (dialogId == DIALOG_GENIUS) {
			GGeniusData d = w.user.geniusTree.getGeniusData(geniusId);
			if (key >= -4 && key <= -1 && d.nextGeniusIdList[GENIUS_DIRS[-1 - key]] != -1) {
				geniusId = String.valueOf(d.nextGeniusIdList[GENIUS_DIRS[-1 - key]]);
			} else if (key == -5 || key == -6) {
				w.addFrontAlertMessage(Language.getStr((byte) 1, 609), MessageCommands.GENIUS_ADDPOINT_MESSAGE);
			} else if (key == 48) {
				skillDetail(d.id, d.name, d.iconImageId);
			}
		} else if (dialogId == DIALOG_SKILLS) {
			RoleSkill[] rows = skillRows();
			if (key == -1 || key == -2) {
				fightFocus = Math.max(0, Math.min(rows.length - 1, fightFocus + (key == -1 ? -1 : 1)));
			} else if ((key == -5 || key == 48) && rows.length > 0) {
				skillDetail(rows[fightFocus].stringId, rows[fightFocus].name, rows[fightFocus].iconId);
			}
		} else if (dialogId == DIALOG_KEYS) {
			if (key == -3 || key == -4) {
				fightFocus = Math.max(0, Math.min(keyChoices.length - 1, fightFocus + (key == -3 ? -1 : 1)));
			} else if (key >= 49 && key < 49 + keyDraft.length) {
				keyDraft[key - 49] = keyChoices[fightFocus];
			} else if (key == -6) {
				System.arraycopy(keyDraft, 0, w.quickBar, 0, keyDraft.length);
				w.sendKeyMap();
				w.addmsg(Language.getStr((byte) 1, 3609));
				setState(PreState, false);
			}
		} else {
			byte slot = battleRows[fightFocus];
			if (key == -1 || key == -2) {
				fightFocus = Math.max(0, Math.min(battleRows.length - 1, fightFocus + (key == -1 ? -1 : 1)));
			} else if (key == -3 || key == -4) {
				fightColumn = key == -3 ? 0 : 1;
			} else if (key == -5) {
				battleDraft[slot] = (byte) (battleDraft[slot] == 0 ? 1 : 0);
			} else if (key >= 48 && key <= 57) {
				battleDraft[slot] = (byte) (key - 48);
			} else if (key == -6) {
				System.arraycopy(battleDraft, 0, w.guaJiTimes, 0, battleDraft.length);
				setState(PreState, false);
			}
		}
	}

	/** Taps on a fight page: the commands, a row or choice (focused, then chosen by a second tap), a key box, a tree node. */
	private void pointerInFightPage() {
		int px = PointerUtil.s_iPointerReleasedX;
		int py = PointerUtil.s_iPointerReleasedY;
		int x = Defaults.DIALOG_LEFTX + 20;
		if (gameWorld.showIntro) {
			pointerFBagCanShowIntro();
		} else if (PointerUtil.isreleasedOnButton(1)) {
			keyInFightPage(-6);
		} else if (PointerUtil.isreleasedOnButton(2)) {
			keyInFightPage(-7);
		} else if (dialogId == DIALOG_KEYS) {
			for (int i = 0; i < keyChoices.length; i++) {
				if (PointerUtil.isPointerInArea(x + i * 34, px, PAGE_Y + 40, py, 24, 24)) {
					fightFocus = i;
				}
			}
			for (int k = 0; k < keyDraft.length; k++) {
				if (PointerUtil.isPointerInArea(x + k * 50 + 14, px, PAGE_Y + 120, py, 24, 24)) {
					keyInFightPage(49 + k);
				}
			}
		} else if (dialogId == DIALOG_GENIUS) {
			GGeniusData[] nodes = gameWorld.user.geniusTree.geniusDataList;
			for (int i = 0; i < nodes.length; i++) {
				int nx = Defaults.DIALOG_LEFTX + GENIUS_X + nodes[i].columnIndex * GENIUS_W;
				int ny = Pet.getIns().plContentY + 10 + nodes[i].rowIndex * GENIUS_H;
				if (PointerUtil.isPointerInArea(nx, px, ny, py, 24, 24)) {
					if (nodes[i].id.equals(geniusId)) {
						keyInFightPage(-5);
					}
					geniusId = nodes[i].id;
				}
			}
		} else {
			int i = (py - PAGE_Y - 34) / ROW_H;
			int n = dialogId == DIALOG_SKILLS ? skillRows().length : battleRows.length;
			if (py >= PAGE_Y + 34 && i < n && px >= x && px < x + PAGE_W - 40) {
				int column = dialogId == DIALOG_BATTLE && px >= x + BATTLE_TURNS_X ? 1 : 0;
				if (i == fightFocus && column == 0) {
					keyInFightPage(-5);
				}
				fightFocus = i;
				fightColumn = column;
			}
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

	public void goGaoMi() {
	}

	public void goDailyLottery() {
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
