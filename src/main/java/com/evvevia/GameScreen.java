package com.evvevia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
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
	/**
	 * Screen state: 10 the world view, 11/12 menus, 30 a page or dialog (dialogId), 3 the server's
	 * two-level menu (GoodsPayMenu), 23 recharge, 124 help (ActivityHelp).
	 */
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
	WuXing wuxing;
	/** The 化仙 avatar page (DIALOG_AVATAR): its model, and the tab bar that draws and keys it. */
	public NewJob newJob;
	PageTable newJobTable;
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
			{ 3128, 3067, 3169, 3076, 1767, 612, 2358, 3500, 3501 }, // role: pet, constellations, 梦影 stones, 点化, pet skills, pet auto-attack, 五行, 化仙, 境界
			{ 3084, 3800, 3801, 3802, 3803, 3804, 3805, 3806 }, // social: quick team-up, chat, friends, team invite, leave the team, gang, mail, trade
			{ 3600, 3601 }, // genius: the genius tree, skills
			{ 3400, 3451, 3452, 3450 }, // quests: the world map, to a quest's NPC, the tutor's lessons, the quest list
			{ 3104, 2734, 3900, 3901, 3902, 315 }, // activities: overlord reward, 神拳道 and 秘宝, activities, rankings, daily lottery, help
			{ 3903, 3904 }, // shop: paid goods, VIP
			{ 3711, 3719, 3720 }, // pack: the equipment pack, 法宝, auction
			// system: sound, screen quality, key setup, signature, set and enter the security password, safety lock, Weibo,
			// merged-server rename
			{ 3350, 3351, 3602, 3807, 247, 3808, 2020, 1985, 2021 },
			{ 3603, 3604, 3605 }, // fight: auto-hunt, auto-hunt hits red-named NPCs, custom battle
	};
	/** The dialog id DreamShadow's panels show under. */
	static final byte DIALOG_DREAMSHADOW = -33;
	/** The world map's page (GameScreen's own). */
	static final byte DIALOG_WORLDMAP = 6;
	/** GameScreen's own pages of the social entries: chat channels, a chat link to attach, the social list, gang, trade. */
	static final byte DIALOG_CHANNELS = 38, DIALOG_ATTACH = 39, DIALOG_SOCIAL = 40, DIALOG_GANG = 41, DIALOG_TRADE = 42;
	/** The chat channels FormContr offers, its indexes 0..5; a line of index i has type i + 1. */
	private static final int CHANNELS = 6;
	/** The neighbour (GWorldLocation's up, right, down, left) that keys -1 up, -2 down, -3 left, -4 right go to. */
	private static final int[] WORLDMAP_DIRS = { GSprite.DIR_UP, GSprite.DIR_DOWN, GSprite.DIR_LEFT, GSprite.DIR_RIGHT };
	/** The world map the page shows, held while it is open. */
	GWorldMap worldMap;
	/** WuXing opens its description only under this dialog id. */
	static final byte DIALOG_WUXING = -11;
	/** GameScreen's own pages: the 化仙 avatars and the 境界 realms (viewStateOfDialog 0 the list, 1 a realm). */
	static final byte DIALOG_AVATAR = 58, DIALOG_REALM = 56;
	/** The shop's and activities' pages (dialog ids), filled by GameWorld's readers. */
	static final byte PAGE_GOODS = 50, PAGE_RANKING = 51, PAGE_QUIZ = 52, PAGE_ACTIVITIES = 53, PAGE_BULLETIN = 54, PAGE_TAKEOUT = 55;
	/** The page's rows start below its text; PAGE_BOTTOM is the command strip's top. */
	private static final int PAGE_TOP = 40, PAGE_BOTTOM = 232;
	private String pageTitle;
	private String[] pageText, pageRows;
	/** The rows' icons (null: none) and ids, where rows have them. */
	private short[] pageIcons;
	private int[] pageIds;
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
	/** The menu a social page shows over itself (channels, actions), or null. */
	private UI_Menu pageMenu;
	/** What the attach page offers (setFaceEquip): 0 faces, 1 goods, 2 法宝; its focused entry. */
	private int attachType, attachFocus;
	/** The social page's tab (a Friend relation: 0 friends, 1 blacklist, 2 enemies) and focused row. */
	private int socialTab, socialFocus;
	/** The FormContr type a page opened and waits on (0 none); handled once the canvas shows again. */
	private volatile int formWait;

	private StartGame sg;
	private Graphics g;
	private volatile boolean running = true;
	/** The callbacks queue pressed keys and write the released one (-1000: none); the frame thread takes them. */
	private final Vector pressedKeys = new Vector();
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
		if (formType != 0 && gamescreenDraw) {
			formDone();
		}
		if (PointerUtil.isAnyPointerReleased()) {
			gameWorld.pointerEvent();
		}
		int key;
		while (!pressedKeys.isEmpty()) {
			key = ((Integer) pressedKeys.elementAt(0)).intValue();
			pressedKeys.removeElementAt(0);
			if (!Defaults.lockKeyPress) {
				gameWorld.keyEvent(key, true);
			}
		}
		key = releasedKey;
		releasedKey = -1000;
		if (key != -1000) {
			gameWorld.keyEvent(key, false);
		}
		SoftKeyboard.getInstance().tick();
		if (formWait != 0 && gamescreenDraw) {
			int t = formWait;
			formWait = 0;
			formClosed(t);
		}
		if (running) {
			gameWorld.tick();
		}
	}

	/** Shows a FormContr over the canvas; wait, a form type, is handed to formClosed once the canvas shows again. */
	void openForm(Form f, int wait) {
		formWait = wait;
		Display.getDisplay(sg.midlet).setCurrent(f);
	}

	/** A form a page waited on closed: the entered security password goes to the server; the gang's forms to Gang. */
	private void formClosed(int type) {
		if (type == FormContr.ENTER_SECURITY_PW) {
			if (curSecurityPW != null) {
				gameWorld.sendEnterSecurityPW(curSecurityPW);
			}
		} else {
			gameWorld.gang.formClosed(type);
		}
	}

	/** Ends the frame loop. */
	public void stop() {
		running = false;
	}

	public void keyPressed(int key) {
		pressedKeys.addElement(new Integer(key));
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
			// Right enters the focused entry as fire does (ForceGuide's key setup step admits only it).
			menu.keyEvent(key == -4 ? -5 : key);
			menuCommand(menu.getCommand());
		} else if (State == 17) {
			menu.keyEvent(key);
			npcFunctionCommand();
		} else if (State == 30) {
			keyInDialog(key);
		} else if (State == 3) {
			gameWorld.payGoodsMenu.keyPressed(key);
		} else if (State == 23) {
			gameWorld.recharge.processkeyEvent(key);
		} else if (State == 124 && ActivityHelp.getCurDailog() != null) {
			ActivityHelp.getCurDailog().keyPressed(key);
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
		} else if (State == 3) {
			gameWorld.payGoodsMenu.pointerEvent();
		} else if (State == 23) {
			gameWorld.recharge.pointer();
		} else if (State == 124 && ActivityHelp.getCurDailog() != null) {
			ActivityHelp.getCurDailog().onPointerPressed();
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
		case 3128:
			Pet.getIns().getContext(this);
			Pet.getIns().sendPetDialogMsg();
			break;
		case 1767:
			Pet.getIns().getContext(this);
			setDialog((byte) -40);
			break;
		case 612:
			// The auto-attack panel returns to the menu (gotoDialogFlag[4]) and starts on slot 0.
			Pet.getIns().getContext(this);
			gotoDialogFlag[4] = true;
			pageOfDialog = 0;
			setDialog((byte) -39);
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
		case 2358:
			w.sendWuXingViewMessage();
			break;
		case 3500:
			w.sendAvatarViewMessage();
			break;
		case 3501:
			w.sendRealmListMessage();
			break;
		case 2734:
			gamble = new Gamble(this);
			gamble.setActionType(Gamble.GAMBLE_VIEW);
			gamble.sendGambleMessage(Gamble.GAMBLE_VIEW, (byte) 0);
			break;
		case 3900:
		case 3901:
		case 3903:
			// The server's menu of activities, rankings or paid goods (GoodsPayMenu, state 3).
			w.npcOrMenuPay = 2;
			w.sendMenuRequest(labelId == 3900 ? MessageCommands.ACTIVITY_INFO_MESSAGTE : labelId == 3901 ? MessageCommands.RANKING_LIST : MessageCommands.GET_GOODSPY_MENU_LIST_MESSAGE);
			break;
		case 3902:
			goDailyLottery();
			break;
		case 315:
			ActivityHelp.setCurDailog(null);
			w.sendRequestHelpMessage(ActivityHelp.ROOT_NODE_ID);
			break;
		case 3904:
			w.addFrontAlertMessage(Language.getStr((byte) 1, 3905), MessageCommands.VIP_ACTIVATION_MSG);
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
		case 3800: // chat: its channels, named as their lines are
			String[] channels = new String[CHANNELS];
			for (int i = 0; i < CHANNELS; i++) {
				channels[i] = CommonConstants.chatType[i + 1];
			}
			pageMenu = new UI_Menu(channels);
			setDialog(DIALOG_CHANNELS);
			break;
		case 3801: // the social list shows when it comes
			w.sendSocialsListMessage();
			break;
		case 3802: // the selected role, else a name
			GSprite role = selectedRole();
			if (role != null) {
				w.sendAddPlayerInTeamMessage1(role.name);
			} else {
				openForm(new FormContr(FormContr.TYPE_TEAM, false, "", this, 0), 0);
			}
			break;
		case 3803:
			w.sendRemoveTeamMemberMessage(w.user.intId);
			break;
		case 3804: // the gang page shows when the gang comes
			w.gang.sendGangInfoMessage();
			break;
		case 3805:
			openMail("");
			break;
		case 3806: // the selected role, else the nearest in view
			role = selectedRole();
			if (role == null) {
				role = nearestRole();
			}
			if (role == null) {
				w.addmsg(Language.getStr((byte) 1, 3830));
			} else {
				w.sendTradeRequestMessage(role.intId);
			}
			break;
		case 3807:
			openForm(new FormContr(Language.getStr((byte) 1, labelId), this, FormContr.TYPE_SET_SIGNATURE), 0);
			break;
		case 247:
			openForm(new FormContr(FormContr.TYPE_SET_SECURITY_PW, false, "", this, 0), 0);
			break;
		case 3808: // the password goes to the server once the form closes with one
			curSecurityPW = null;
			openForm(new FormContr(Language.getStr((byte) 1, labelId), this, FormContr.ENTER_SECURITY_PW), FormContr.ENTER_SECURITY_PW);
			break;
		case 2020: // locks when unlocked and the other way round, with the state told
			w.actionType = (byte) (w.safetyLocked ? 0 : 1);
			w.tipContent = Language.getStr((byte) 1, w.safetyLocked ? 3832 : 3833);
			openForm(new FormContr(FormContr.TYPE_SAFETY_LOCK, false, "", this, 0), 0);
			break;
		case 1985:
			openForm(new FormContr(FormContr.TYPE_WEIBO_BIND, false, "", this, 0), 0);
			break;
		case 2021: // the merged server's rename, heFuType 0
			heFuType = 0;
			openForm(new FormContr(FormContr.TYPE_MODIFYROLE, false, "", this, 0), 0);
			break;
		}
	}

	/** The role of another player the hero selected, or null. */
	private GSprite selectedRole() {
		GScene scene = gameWorld.scene;
		GSprite s = scene.choicedSpriteType == 3 ? scene.getSpriteFromHash(scene.choicedSpriteId, (byte) 3) : null;
		return s == gameWorld.user ? null : s;
	}

	/** The role of another player in view nearest the hero, or null. */
	private GSprite nearestRole() {
		GUser hero = gameWorld.user;
		GSprite near = null;
		int d = Integer.MAX_VALUE;
		for (Enumeration e = gameWorld.scene.users.elements(); e.hasMoreElements();) {
			GSprite u = (GSprite) e.nextElement();
			int du = Math.abs(u.mapX - hero.mapX) + Math.abs(u.mapY - hero.mapY);
			if (u != hero && du < d) {
				near = u;
				d = du;
			}
		}
		return near;
	}

	/** The mail form, to name unless name is empty; its envelope command picks the name from the social list. */
	private void openMail(String name) {
		FromeEmail = true;
		EMAIL_WRITE_name = name;
		EMAIL_WRITE_title = EMAIL_WRITE_content = "";
		openForm(new FormContr(FormContr.TYPE_EMAIL, false, "", this, 0), 0);
	}

	/** The chat form of a channel (TYPE_CHANAL, index) or a private line (TYPE_PRIVATE, to), with the draft of addString. */
	private void openChat(int type, String to, int index) {
		openForm(new FormContr(type, true, to, this, index), 0);
	}

	/** The channel page: choosing a channel opens its chat form with an empty draft. */
	private void keyInChannels(int key) {
		pageMenu.keyEvent(key);
		int c = pageMenu.getCommand();
		if (c >= 0) {
			addString = "";
			gameWorld.chatLinks.removeAllElements();
			openChat(FormContr.TYPE_CHANAL, "", c);
		} else if (c == -2) {
			setState(12, false);
		}
	}

	/** What the attach page lists: the 法宝 held. */
	private Vector attachables() {
		Vector v = new Vector();
		FaBao[] f = gameWorld.pack.FabaoBlack;
		for (int i = 0; f != null && i < f.length; i++) {
			if (f[i] != null && f[i].id != -1) {
				v.addElement(f[i]);
			}
		}
		return v;
	}

	/** The faces of the face sheet, 16 a row, or the 法宝 to link, the focused one framed. */
	private void drawAttach(Graphics g) {
		int x = 120, y = 40, w = Defaults.CANVAS_W - 240, h = Defaults.CANVAS_H - 60;
		DraftingUtil.paintDialog(g, Language.getStr((byte) 1, 3834 + attachType), x, y, w, h);
		DraftingUtil.paintCommand(Language.getStr((byte) 1, 2575), Language.getStr((byte) 1, 2573), false, x, y + h - DraftingUtil.commandRectHight, w,
				DraftingUtil.commandRectHight, g);
		int top = y + DraftingUtil.dialogTopLableHight + 6;
		if (attachType == 0) {
			int fw = Defaults.expression_sub_w, fh = Defaults.expression_sub_h;
			for (int i = 0; i < Defaults.expression_num_total; i++) {
				int fx = x + 10 + i % Defaults.expression_num_per_line * (fw + 2), fy = top + i / Defaults.expression_num_per_line * (fh + 2);
				DraftingUtil.showFr(Defaults.chatFaceImg[0], fx, fy, i % Defaults.expression_num_per_line * fw, i / Defaults.expression_num_per_line * fh, fw, fh, g);
				if (i == attachFocus) {
					g.setColor(0xffff00);
					g.drawRect(fx - 1, fy - 1, fw + 1, fh + 1);
				}
			}
			return;
		}
		Vector v = attachables();
		for (int i = 0; i < v.size(); i++) {
			if (i == attachFocus) {
				UIPainter.getInstance().drawPanel((byte) 10, x + 5, top + i * Defaults.sfh, w - 10, Defaults.sfh);
			}
			Object o = v.elementAt(i);
			int q = o instanceof FaBao ? ((FaBao) o).quility : ((RoleGoods) o).color;
			DraftingUtil.drawString(GameWorld.linkName(o), x + 10, top + i * Defaults.sfh, Defaults.TOP_LEFT, -1, CommonConstants.QUALITYCOLOR[q], g);
		}
	}

	/**
	 * The arrows move over the faces (a row is 16) or the list; fire (or -6) adds the face's code or
	 * the link's name to the draft, and -7 adds nothing; either way the chat form opens again.
	 */
	private void keyInAttach(int key) {
		int n = attachType == 0 ? Defaults.expression_num_total : attachables().size();
		int step = attachType == 0 && (key == -1 || key == -2) ? Defaults.expression_num_per_line : 1;
		int i = attachFocus + (key == -1 || key == -3 ? -step : key == -2 || key == -4 ? step : 0);
		if (i >= 0 && i < n) {
			attachFocus = i;
		}
		if ((key == -5 || key == -6) && attachFocus < n) {
			if (attachType == 0) {
				addString += "=" + (attachFocus < 10 ? "0" : "") + attachFocus;
			} else {
				Object o = attachables().elementAt(attachFocus);
				gameWorld.chatLinks.addElement(o);
				addString += GameWorld.linkName(o);
			}
		} else if (key != -7) {
			return;
		}
		openChat(fromType, toName, chatIndex);
	}

	/** The social list came: its page shows (the friends' tab first), or shows it again when open. */
	void showSocialList() {
		if (State != 30 || dialogId != DIALOG_SOCIAL) {
			socialTab = 0;
			socialFocus = 0;
			pageMenu = null;
			setDialog(DIALOG_SOCIAL);
		}
	}

	/** The rows of the social page's tab. */
	private Vector socialRows() {
		Vector v = new Vector();
		for (int i = 0; i < gameWorld.friends.size(); i++) {
			Friend f = (Friend) gameWorld.friends.elementAt(i);
			if (f.relation == socialTab) {
				v.addElement(f);
			}
		}
		return v;
	}

	/** The tab's rows: name, level, online or not and the scene it is in, online rows brighter. */
	private void drawSocial(Graphics g) {
		int x = 120, y = 40, w = Defaults.CANVAS_W - 240, h = Defaults.CANVAS_H - 60;
		DraftingUtil.paintDialog(g, Language.getStr((byte) 1, 3809 + socialTab), x, y, w, h);
		DraftingUtil.paintCommand(Language.getStr((byte) 1, 3818), Language.getStr((byte) 1, 2573), false, x, y + h - DraftingUtil.commandRectHight, w,
				DraftingUtil.commandRectHight, g);
		Vector rows = socialRows();
		int top = y + DraftingUtil.dialogTopLableHight + 6;
		for (int i = 0; i < rows.size(); i++) {
			Friend f = (Friend) rows.elementAt(i);
			if (i == socialFocus) {
				UIPainter.getInstance().drawPanel((byte) 10, x + 5, top + i * Defaults.sfh, w - 10, Defaults.sfh);
			}
			DraftingUtil.drawString(f.name + "  " + f.level + "  " + Language.getStr((byte) 1, f.online == 1 ? 3812 : 3813) + "  " + f.sceneName, x + 10,
					top + i * Defaults.sfh, Defaults.TOP_LEFT, -1, f.online == 1 ? 0xffffff : 0x808080, g);
		}
		if (pageMenu != null) {
			pageMenu.draw(g);
		}
	}

	/**
	 * Left and right change the tab, up and down the row; fire on a row picks it as the mail's name
	 * when the mail form asked for one, else opens its actions (a private line, a mail, a team
	 * invite, removing it); -6 adds a name to the tab's list; -7 goes back.
	 */
	private void keyInSocial(int key) {
		Vector rows = socialRows();
		Friend f = socialFocus < rows.size() ? (Friend) rows.elementAt(socialFocus) : null;
		if (pageMenu != null) {
			pageMenu.keyEvent(key);
			int c = pageMenu.getCommand();
			if (c != -1) {
				pageMenu = null;
			}
			if (c == 0) {
				addString = "";
				gameWorld.chatLinks.removeAllElements();
				sprite_id = f.id;
				openChat(FormContr.TYPE_PRIVATE, f.name, 0);
			} else if (c == 1) {
				openMail(f.name);
			} else if (c == 2) {
				gameWorld.sendAddPlayerInTeamMessage1(f.name);
			} else if (c == 3 && socialTab == 0) {
				gameWorld.sendAddFriendMessage1(false, f.name);
			} else if (c == 3 && socialTab == 1) {
				gameWorld.sendAddBlackListMessage1(false, f.name);
			} else if (c == 3) {
				gameWorld.sendMangeEnemyMessage((byte) 1, f.id, f.name);
			}
			return;
		}
		if (key == -3 || key == -4) {
			socialTab = (socialTab + (key == -3 ? 2 : 1)) % 3;
			socialFocus = 0;
		} else if (key == -1 && socialFocus > 0) {
			socialFocus--;
		} else if (key == -2 && socialFocus < rows.size() - 1) {
			socialFocus++;
		} else if (key == -5 && f != null && FromeEmail) {
			EMAIL_WRITE_name = f.name;
			FormContr form = new FormContr(FormContr.TYPE_EMAIL, false, "", this, 0);
			form.setReceiveName(EMAIL_WRITE_title, EMAIL_WRITE_name, EMAIL_WRITE_content);
			openForm(form, 0);
		} else if (key == -5 && f != null) {
			pageMenu = new UI_Menu(new String[] { Language.getStr((byte) 1, 3814), Language.getStr((byte) 1, 3805), Language.getStr((byte) 1, 3802),
					Language.getStr((byte) 1, 3817) });
		} else if (key == -6) {
			int[] types = { FormContr.TYPE_ADD_FRIEND, FormContr.TYPE_ADD_BLACKLIST, FormContr.TYPE_ADD_ENEMY };
			openForm(new FormContr(types[socialTab], false, "", this, 0), 0);
		} else if (key == -7) {
			FromeEmail = false;
			setState(12, false);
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
		} else if (State == 17) {
			DraftingUtil.paintAlertBox(Defaults.DIALOG_LEFTX, 10, 360, Defaults.sfh + 16, 0, g);
			DraftingUtil.drawString(npcWords, Defaults.CANVAS_WW, 18, Defaults.TOP_HCENTER, -1, 0xffffff, g);
			menu.draw(g);
		} else if (State == 30) {
			drawDialog(g);
		} else if (State == 3) {
			gameWorld.payGoodsMenu.draw(g);
		} else if (State == 23) {
			gameWorld.recharge.draw(g);
		} else if (State == 124 && ActivityHelp.getCurDailog() != null) {
			ActivityHelp.getCurDailog().paint(g);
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
		case DIALOG_WORLDMAP:
			drawWorldMap(g);
			break;
		case DIALOG_WUXING:
			wuxing.drawWuXingDispatcher(g);
			break;
		case DIALOG_AVATAR:
			DraftingUtil.paintFloatingDailog(g, Language.getStr((byte) 1, 3500));
			newJobTable.draw(g);
			break;
		case DIALOG_REALM:
			drawRealm(g);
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
		case DIALOG_CHANNELS:
			pageMenu.draw(g);
			break;
		case DIALOG_ATTACH:
			drawAttach(g);
			break;
		case DIALOG_SOCIAL:
			drawSocial(g);
			break;
		case DIALOG_GANG:
			gameWorld.gang.draw(g);
			break;
		case DIALOG_TRADE:
			gameWorld.roleTrade.draw(g, gameWorld);
			break;
		case DIALOG_GENIUS:
		case DIALOG_SKILLS:
		case DIALOG_KEYS:
		case DIALOG_BATTLE:
			drawFightPage(g);
			break;
		default:
			if (dialogId >= PAGE_GOODS && dialogId <= PAGE_TAKEOUT) {
				drawPage(g);
			}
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
		case DIALOG_WORLDMAP:
			keyInWorldMap(key);
			break;
		case DIALOG_WUXING:
			wuxing.pressedWuXingDispatcher(key);
			break;
		case DIALOG_AVATAR:
			if (key == -7) {
				newJobTable.release();
				setState(PreState, false);
			} else {
				newJobTable.keyPressEvent(key);
			}
			break;
		case DIALOG_REALM:
			keyInRealm(key);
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
		case DIALOG_CHANNELS:
			keyInChannels(key);
			break;
		case DIALOG_ATTACH:
			keyInAttach(key);
			break;
		case DIALOG_SOCIAL:
			keyInSocial(key);
			break;
		case DIALOG_GANG:
			gameWorld.gang.keyEvent(key);
			break;
		case DIALOG_TRADE:
			gameWorld.roleTrade.keyEvent(key, this);
			break;
		case DIALOG_GENIUS:
		case DIALOG_SKILLS:
		case DIALOG_KEYS:
		case DIALOG_BATTLE:
			keyInFightPage(key);
			break;
		default:
			if (dialogId >= PAGE_GOODS && dialogId <= PAGE_TAKEOUT) {
				keyInPage(key);
			}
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
		case DIALOG_WORLDMAP:
			pointerInWorldMap();
			break;
		case DIALOG_WUXING:
			wuxing.pointerWuXingDispatcher(PointerUtil.s_iPointerReleasedX, PointerUtil.s_iPointerReleasedY);
			break;
		case DIALOG_AVATAR:
			newJobTable.keyPointEvent();
			break;
		case DIALOG_PACK:
		case DIALOG_FABAO:
		case DIALOG_AUCTION:
			pointerItems();
			break;
		case DIALOG_GENIUS:
		case DIALOG_SKILLS:
		case DIALOG_KEYS:
		case DIALOG_BATTLE:
			pointerInFightPage();
			return;
		default:
			if (dialogId >= PAGE_GOODS && dialogId <= PAGE_TAKEOUT) {
				pointerInPage();
			}
		}
		if (PointerUtil.isPointerLeftSoftKey()) {
			keyInDialog(-6);
		} else if (PointerUtil.isPointerRightSoftKey()) {
			keyInDialog(-7);
		}
	}

	/**
	 * The 境界 page: the realms (viewStateOfDialog 0, focusOfList) or the open realm's info lines
	 * and click points (1, focusOfDialog), then the money line and the seconds a practice has left.
	 */
	private void drawRealm(Graphics g) {
		GameWorld w = gameWorld;
		JingJie open = viewStateOfDialog == 1 ? w.realm : null;
		DraftingUtil.paintFloatingDailog(g, Language.getStr((byte) 1, 3501));
		int x = Defaults.DIALOG_LEFTX + 10;
		int y = 37;
		int rowH = Defaults.sfh + 6;
		if (open == null) {
			for (int i = 0; i < w.jingJie.length; i++, y += rowH) {
				JingJie r = w.jingJie[i];
				if (i == focusOfList) {
					UIPainter.getInstance().drawPanel((byte) 10, x - 4, y, 348, rowH);
				}
				w.getOneGoodIcon((byte) (r.iconId / 1000), (short) r.iconId);
				paintRoleGoodsIcon(String.valueOf(r.iconId), x, y, g, 0, -1, true, (byte) 0, true);
				drawRealmLine(r.JingJieInfo[0] + "  " + Language.getStr((byte) 1, 3502 + r.state), x + 30, y, Data.color[2], g);
			}
		} else {
			for (int i = 0; i < open.JingJieInfo.length; i++, y += Defaults.sfh) {
				drawRealmLine(open.JingJieInfo[i], x, y, Data.color[i == 0 ? 0 : 2], g);
			}
			for (int i = 0; i < open.dianjiState.length; i++, y += rowH) {
				if (i == focusOfDialog) {
					UIPainter.getInstance().drawPanel((byte) 10, x - 4, y, 348, rowH);
				}
				drawRealmLine(JingJie.dianjiInfo[i] + "  " + Language.getStr((byte) 1, 3502 + open.dianjiState[i]), x, y + 3, JingJie.dianjiInfoColor[i], g);
			}
		}
		y = 264 - 10 - Defaults.sfh;
		drawRealmLine(JingJie.currentMoney, x, y, Data.color[0], g);
		if (JingJie.jjtimeLock) {
			long left = JingJie.jjtime - (getSysTime() - JingJie.jjlastTime) * JingJie.jjtimeRate;
			JingJie.timeCount = (int) Math.max(0, (left + 999) / 1000);
			drawRealmLine(Language.getStr((byte) 1, 3506) + JingJie.timeCount, x + 180, y, Data.color[0], g);
		}
	}

	private void drawRealmLine(String s, int x, int y, int color, Graphics g) {
		DraftingUtil.drawString(s, x, y, Defaults.TOP_LEFT, -1, color, g);
	}

	/** Up and down move the focus, fire opens the realm or practises the point, -7 steps back. */
	private void keyInRealm(int key) {
		GameWorld w = gameWorld;
		boolean list = viewStateOfDialog == 0;
		int n = list ? w.jingJie.length : w.realm.dianjiState.length;
		int i = list ? focusOfList : focusOfDialog;
		if (key == -1 && i > 0) {
			i--;
		} else if (key == -2 && i < n - 1) {
			i++;
		} else if (key == -5 || key == -6) {
			if (list) {
				w.sendRealmViewMessage(w.jingJie[i].id);
			} else {
				w.sendRealmPracticeMessage(w.realm.id, (byte) i);
			}
		} else if (key == -7) {
			if (list) {
				setState(PreState, false);
			} else {
				w.sendRealmListMessage();
			}
		}
		if (list) {
			focusOfList = i;
		} else {
			focusOfDialog = i;
		}
	}

	/** Shows a page: its title, text (null: none) wrapped above the rows, the rows' icons and ids. */
	void showPage(byte id, String title, String text, String[] rows, short[] icons, int[] ids) {
		pageTitle = title;
		pageText = text == null ? new String[0] : Util.splitStringOneScreen(text, 330, Defaults.sf);
		pageRows = rows;
		pageIcons = icons;
		pageIds = ids;
		gameWorld.getGoodsIcon((byte) 0, icons, true);
		focusOfList = 0;
		setDialog(id);
	}

	private int pageRowHeight() {
		return pageIcons != null ? 28 : Defaults.sfh + 4;
	}

	private int pageRowsTop() {
		return PAGE_TOP + pageText.length * Defaults.sfh;
	}

	/** The first row shown: the focused row stays in view. */
	private int pageFirstRow() {
		int fit = Math.max(1, (PAGE_BOTTOM - pageRowsTop()) / pageRowHeight());
		return Math.max(0, focusOfList - fit + 1);
	}

	private void drawPage(Graphics g) {
		DraftingUtil.paintFloatingDailog(g, pageTitle);
		DraftingUtil.paintCommand(Language.getStr((byte) 1, 2575), Language.getStr((byte) 1, 2573), false, Defaults.DIALOG_LEFTX, PAGE_BOTTOM, 360, DraftingUtil.commandRectHight, g);
		int x = Defaults.DIALOG_LEFTX + 15;
		for (int i = 0; i < pageText.length; i++) {
			DraftingUtil.drawString(pageText[i], x, PAGE_TOP + i * Defaults.sfh, Defaults.TOP_LEFT, -1, 0xffffff, g);
		}
		int h = pageRowHeight();
		int y = pageRowsTop();
		for (int i = pageFirstRow(); i < pageRows.length && y + h <= PAGE_BOTTOM; i++, y += h) {
			if (i == focusOfList) {
				UIPainter.getInstance().drawPanel((byte) 10, x - 5, y, 340, h);
			}
			int tx = x;
			if (pageIcons != null) {
				paintRoleGoodsIcon(String.valueOf(pageIcons[i]), x, y + 2, g, 0, -1, true, (byte) 0, true);
				tx += 30;
			}
			DraftingUtil.drawString(pageRows[i], tx, y + (h - Defaults.sfh >> 1), Defaults.TOP_LEFT, -1, Data.color[i == focusOfList ? 5 : 2], g);
		}
	}

	/** Up and down move over the rows; fire buys, answers or takes out the focused row, or closes. */
	private void keyInPage(int key) {
		int n = pageRows.length;
		if (key == -1 && n > 0) {
			focusOfList = (focusOfList + n - 1) % n;
		} else if (key == -2 && n > 0) {
			focusOfList = (focusOfList + 1) % n;
		} else if ((key == -5 || key == -6) && n > 0 && dialogId == PAGE_GOODS) {
			gameWorld.sendPayForGoodsMessage(pageIds[focusOfList]);
		} else if ((key == -5 || key == -6) && n > 0 && dialogId == PAGE_QUIZ) {
			gameWorld.sendActivityAnswerMessage((byte) focusOfList);
		} else if ((key == -5 || key == -6) && n > 0 && dialogId == PAGE_TAKEOUT) {
			gameWorld.sendTakeOutMessage(pageIds[focusOfList]);
		} else if (key == -5 || key == -6 || key == -7) {
			setState(PreState, true);
		}
	}

	/** A tap on a row focuses it; a tap on the focused row acts as fire. */
	private void pointerInPage() {
		int y = PointerUtil.s_iPointerReleasedY - pageRowsTop();
		int i = pageFirstRow() + y / pageRowHeight();
		if (y < 0 || PointerUtil.s_iPointerReleasedY >= PAGE_BOTTOM || i >= pageRows.length) {
			return;
		}
		if (i == focusOfList) {
			keyInPage(-5);
		} else {
			focusOfList = i;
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

	/**
	 * The tutor opens the game menu (open) with the entry index focused, counted from 1 as the tutor
	 * counts; lv, its menu page, has one page here.
	 */
	public void goMenu(boolean open, byte lv, int index) {
		if (open) {
			menuIndex = (byte) (index - 1);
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

	/** Keys on an open detail panel: up and down page its lines, the right soft key closes it (Pet steps back on it). */
	public void pressedFBagCanShowIntro() {
		if (curKey == -1 && showEquipmentIntroIndex > 0) {
			showEquipmentIntroIndex--;
		} else if (curKey == -2 && gameWorld.skillDetialIntro != null && showEquipmentIntroIndex < gameWorld.skillDetialIntro.length - 1) {
			showEquipmentIntroIndex++;
		} else if (curKey == -7) {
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

	public void goGaoMi() {
	}

	/** The day's lottery: the server draws it and answers with the prize or a refusal. */
	public void goDailyLottery() {
		gameWorld.sendDailyLotteryMessage((byte) 0);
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

	/**
	 * The chat form's links: the page to attach a face (type 0) or a 法宝 (2) to the draft; goods (1)
	 * are picked in the pack, which gotoEquipSelect opens next.
	 */
	public void setFaceEquip(int type) {
		attachType = type;
		attachFocus = 0;
		if (type != 1) {
			setDialog(DIALOG_ATTACH);
		}
	}

	public void setTradeMoney() {
	}

	public void tiantianXiangQian() {
	}

	/** The take-out activity: the goods kept for the hero, to take out one by one. */
	public void InitActivityTakeOut() {
		gameWorld.sendTakeOutMessage(-1);
	}

	/** WuXing was left: back to where it was opened. */
	public void wuxingCallBack() {
		wuxing = null;
		setState(PreState, false);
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
				gameWorld.chatLinks.addElement(actGoods);
				addString += GameWorld.linkName(actGoods);
				closePanel();
				openChat(fromType, toName, chatIndex);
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
