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
			{ 3084, 3800, 3801, 3802, 3803, 3804, 3805, 3806 }, // social: quick team-up, chat, friends, team invite, leave the team, gang, mail, trade
			{}, // genius
			{ 3400 }, // quests: world map
			{ 3104 }, // activities: overlord reward
			{}, // shop
			{}, // pack
			// system: sound, screen quality, signature, set and enter the security password, safety lock, Weibo, merged-server rename
			{ 3350, 3351, 3807, 247, 3808, 2020, 1985, 2021 },
			{}, // fight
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

	/** What the attach page lists: the goods of every bag, or the 法宝 held. */
	private Vector attachables() {
		Vector v = new Vector();
		if (attachType == 1) {
			for (byte bag = 0; bag < 5; bag++) {
				RoleGoods[] goods = gameWorld.pack.getGoodsFromPackOfType(bag);
				for (int i = 0; goods != null && i < goods.length; i++) {
					if (goods[i] != null) {
						v.addElement(goods[i]);
					}
				}
			}
		} else {
			FaBao[] f = gameWorld.pack.FabaoBlack;
			for (int i = 0; f != null && i < f.length; i++) {
				if (f[i] != null && f[i].id != -1) {
					v.addElement(f[i]);
				}
			}
		}
		return v;
	}

	/** The faces of the face sheet, 16 a row, or the goods or 法宝 to link, the focused one framed. */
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

	/** The chat form's links: the page to attach a face (type 0), goods (1) or a 法宝 (2) to the draft. */
	public void setFaceEquip(int type) {
		attachType = type;
		attachFocus = 0;
		setDialog(DIALOG_ATTACH);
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
