package com.evvevia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.evvevia.mmorpg.dreamgame.MessageCommands;

import j2ab.android.app.J2ABMIDletActivity;

/**
 * The game world behind GameScreen: the game-server link and its buffers, the role screens, the
 * scene with the hero and the sprites around it, and the state the panels share. Each frame it
 * reads what TcpNetwork received (a short command id, then the body) and hands every message to
 * its reader.
 */
public class GameWorld {
	// Loading states: a request sets ONLOADING, its reply LOADINGBACK, and the next tick calls the
	// panel's loading-back hook and returns to NOLOADING.
	public static final byte NOLOADING = 0;
	public static final byte ONLOADING = 1;
	public static final byte LOADINGBACK = 2;
	/** returnTypeForJionSence after a scene file could not be read. */
	public static final byte typeLoginErr = 2;

	public static int tickCounter;
	/** World position of the current tap or move target. */
	public static int tarWinX, tarWinY;
	/** Rows type, id, version of the server's data versions; null until the server sends them. */
	public static short[][] netDataVersion;
	public static int enlargeNPCId = -1;
	public static int tagStartIndex;

	// Values of gameScreenState: the world's phase.
	private static final int STATE_START = 0;
	private static final int STATE_ROLE = 1;
	private static final int STATE_WORLD = 10;
	private static final int STATE_JOIN = 16;
	private static final int STATE_JOIN_GUEST = 21;
	private static final int STATE_LOADING = 30;
	private static final int STATE_CHANGESCENE = 40;

	public GameScreen screen;
	public StartGame sg;
	public TcpNetwork network;
	public IoBuffer readBuffer;
	public IoBuffer sendBuffer;
	public GScene scene;
	public GUser user;
	public Pack pack = new Pack();
	public Recharge recharge;
	public int gameScreenState = STATE_START;
	public byte loading = NOLOADING;
	public int loadTypeMessageCommand;
	public byte loadBackType;
	public byte returnTypeForJionSence;
	/** Set with fengStr when the server refuses to let a role in; RoleLogin shows it. */
	public boolean fengting;
	public String fengStr = "";

	// Hero movement and fight flags that GUser and GScene keep.
	public boolean autoAttack, autoGuaJi, stillMove, bArrived;
	public int sNpcId = -1;
	public int isup;
	public boolean[] roleUpOn = new boolean[1];
	public int normalAttackHitDistance;
	public int speedbit, speedtemp;

	public Hashtable teamList = new Hashtable();
	public Hashtable iconHash = new Hashtable();
	public Hashtable quickIconH = new Hashtable();
	public Hashtable ChengHaoImg = new Hashtable();
	public Vector npcFunctionList = new Vector();
	public Vector[] AlertScrossMessageV = { new Vector() };

	// Overlays the comm panels open and close.
	public boolean commAlertOn, commBulletinOn, commListOn, commMenuOn, commTitleMenuOn;
	public boolean showIntro;
	public int numFlag;
	public GoodsPayMenu payGoodsMenu;
	public int npcOrMenuPay;
	public String[][][] Activity_Container;
	public int activityId;
	public byte activityType;
	public int alertQuestFlag;
	public int choicedFunctionNPCId;
	public int tianImgId;
	public boolean getChinaMoblieKey;

	// Item and skill detail shown by GameScreen.paintSkillDetial.
	public String questGoodsShowIntroName;
	public int questGoodsShowIntroIconId;
	public int questGoodsShowIntroColor;
	public short questGoodsShowlimitLevel;
	public boolean questGoodsShowBind;
	public String[] skillDetialIntro;
	public int[] skillDetialColor;
	public String magicGeniusSelect;
	public RoleSkillList roleSkillList;

	// Data the FormContr forms read and write.
	public Gang gang = new Gang(this);
	public RoleTrade roleTrade;
	public String tempChat = "";
	public String gUsername = "", gPassword = "", gRoleName = "";
	public String[] roleInfo;
	public String tipContent = "";
	public byte actionType;
	public byte[] goodsType = new byte[5];
	public boolean isAuctionItemUseful;
	public boolean getFabaoPackFromChat, getFabaoPackFromPack;
	public String[] str_AuctionPriceInf = new String[8];
	public String[] str_AuctionSearchInf = new String[8];
	/** The social list (ROLE_FRIENDS 46), Friend rows whose relation is 0 friend, 1 blacklist, 2 enemy. */
	public Vector friends = new Vector();
	/** The links the chat line being written carries (RoleGoods, FaBao), as the chat form attached them. */
	public Vector chatLinks = new Vector();
	/** The safety lock (390): locked, as the server last told. */
	public boolean safetyLocked;

	/** Confirm boxes and notices (FrontAlertMessage: id, alert), the first one shown. */
	private Vector frontAlerts = new Vector();
	/** The ids of the alerts that ask for a confirmation; others are notices. */
	private static final int[] CONFIRM_ALERTS = { 566, 569, 571, 573, 577, 595, 604, 607, 624, 627, 631, 639 };
	/** The placeholder icon pack: one 24x24 tile a goods kind, the kind being id / 1000. */
	private static Image icons;

	/** The chat lines the world shows (ChatMessage), the newest last. */
	private Vector chatLines = new Vector();
	private static final int CHAT_LINES = 3;
	private static final int CHAT_X = 140;
	/** Where the team HUD starts, below the pet's. */
	private static final int TEAM_Y = 80;
	/** The scene's weather, from 32: 0 none, 1 falling flowers, 2 rain. */
	private byte weather;
	private SceneEffect sceneEffect = new SceneEffect();
	/** The image pack of the falling flowers, how many fall at once and for how many frames. */
	private static final int FLOWER_IMAGE = 2100, FLOWERS = 30, FLOWER_TICKS = 125 * 100;
	/** How near the hero a selected NPC stays selected (GScene.update). */
	private static final int NPC_REACH = 80;
	/** The NPC a tap chose while out of reach: selected once the hero has walked up and stands. */
	private int tappedNpcId = -1;

	private RoleLogin roleLogin;
	private ForceGuide forceGuide = new ForceGuide();
	/** The system message strip (DraftingUtil.PaintMsg). */
	private String msg = "";
	/** A blocking alert after the link or the scene failed; confirming it quits. */
	private String alertMsg;

	public GameWorld(GameScreen screen, StartGame sg) {
		this.screen = screen;
		this.sg = sg;
		GDataManager.gameWorld = this;
		if (Defaults.isHttp) {
			readBuffer = new IoBuffer();
			sendBuffer = new IoBuffer();
			network = new TcpNetwork(this);
		} else {
			readBuffer = sg.readBuffer;
			sendBuffer = sg.sendBuffer;
			network = sg.network;
		}
		recharge = Recharge.getInstance();
		recharge.setRecharge(screen);
		recharge.getInto(network, sendBuffer, readBuffer);
		roleLogin = new RoleLogin(this);
		Defaults.createJobIcon(true);
	}

	//*************** frame ***************//

	void tick() {
		tickCounter++;
		// SendData and getBuffData reach this world through sg.gameScreen, so the link waits until
		// StartGame holds this screen.
		if (alertMsg != null || sg.gameScreen != screen) {
			return;
		}
		if (linkLost()) {
			alertMsg = Language.getStr((byte) 1, 2719);
			TcpNetwork.sendBlock = true;
			return;
		}
		processMessage();
		if (loading == LOADINGBACK) {
			setLoadingState(NOLOADING);
			processLoadingBack(loadTypeMessageCommand);
		}
		if (gameScreenState == STATE_START) {
			showRoleList();
		}
		if (gameScreenState == STATE_WORLD) {
			scene.update();
			if (tappedNpcId != -1 && user.actionType == 0) {
				GSprite npc = scene.getSpriteFromHash(tappedNpcId, (byte) 2);
				tappedNpcId = -1;
				if (npc != null) {
					selectNpc(npc);
				}
			}
			forceGuide.update(this);
			GDataManager.update(tickCounter);
			if (GDataManager.readResV.size() > 0) {
				GBaseData od = (GBaseData) GDataManager.readResV.elementAt(0);
				GDataManager.readResV.removeElementAt(0);
				GDataManager.initObjectData(od, false);
			}
		}
	}

	/** Asks for the role list and waits for it on RoleLogin's waiting screen. */
	private void showRoleList() {
		gameScreenState = STATE_ROLE;
		roleLogin.sendGetPlayerListMessage(false);
		roleLogin.setViewScreen((byte) -3, (byte) -5);
	}

	/** As MainMenu checks it: a dead link, or 70 s without data while sending is blocked. */
	private boolean linkLost() {
		if (network == null || !TcpNetwork.tcpOpen) {
			return true;
		}
		if (network.tcpState != TcpNetwork.TCP_OPEN && network.tcpState != TcpNetwork.TCP_NORMAL_STATE) {
			return true;
		}
		return !TcpNetwork.sendBlock && Util.getTime() - Defaults.lastRecvedTime >= 70000L;
	}

	void draw(Graphics g) {
		g.setFont(Defaults.sf);
		if (gameScreenState == STATE_START || gameScreenState == STATE_ROLE) {
			roleLogin.draw(g);
		} else if (gameScreenState == STATE_WORLD) {
			scene.draw(g);
			scene.drawRoadFlag(g);
			drawWeather(g);
			drawHud(g);
			drawChat(g);
			if (padOn()) {
				drawPad(g);
			}
			screen.drawPanel(g);
			forceGuide.paint(g, this);
		} else {
			DraftingUtil.paintLoading(g);
		}
		if (loading == ONLOADING && (gameScreenState == STATE_ROLE || gameScreenState == STATE_WORLD)) {
			DraftingUtil.paintReading(tickCounter, g);
		}
		DraftingUtil.PaintMsg(g, msg);
		if (!frontAlerts.isEmpty()) {
			FrontAlertMessage a = (FrontAlertMessage) frontAlerts.elementAt(0);
			DraftingUtil.paintAlert(g, a.alert, (byte) a.type);
		}
		if (alertMsg != null) {
			DraftingUtil.paintAlert(g, alertMsg, (byte) 0);
		}
	}

	/** The minimap in the top-right corner and the quick bar along the bottom. */
	private void drawHud(Graphics g) {
		int x = Defaults.smallMapX;
		int y = 10;
		if (Defaults.smallmap != null) {
			g.drawImage(Defaults.smallmap, x, y, 0);
		}
		g.setClip(x, y, Defaults.SMALL_MAP_W, Defaults.SMALL_MAP_W);
		scene.drawSmallMapWithMap(g, (short) x, (short) y);
		g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
		if (Defaults.quickBack != null) {
			g.drawImage(Defaults.quickBack, PointerUtil.QUICK_USE_SKILL_BACK_X, Defaults.CANVAS_H - Defaults.QUICKBACK_HIGHT, 0);
		}
		if (Defaults.quickIconSelect0 != null) {
			for (int i = 0; i < PointerUtil.QUICK_USE_SKILL_XY.length; i++) {
				g.drawImage(Defaults.quickIconSelect0, PointerUtil.QUICK_USE_SKILL_XY[i][0], PointerUtil.QUICK_USE_SKILL_XY[i][1], 0);
			}
		}
		Pet.getIns().drawPetSelected(g);
		drawTeam(g);
	}

	/** The other team members down the left side, the first four in full (drawSelected), the rest small. */
	private void drawTeam(Graphics g) {
		int i = 0;
		for (Enumeration e = teamList.elements(); e.hasMoreElements();) {
			TeamRole t = (TeamRole) e.nextElement();
			if (t.id == user.intId || t.objectData == null) {
				continue;
			}
			if (i < 4) {
				t.drawSelected(0, TEAM_Y + i * 34, g);
			} else {
				t.drawBigTeamSelected(0, TEAM_Y + 4 * 34 + (i - 4) * 14, g);
			}
			i++;
		}
	}

	/** The scene's weather over the ground and the sprites; the flowers start again when they have fallen. */
	private void drawWeather(Graphics g) {
		if (weather == 1) {
			if (!sceneEffect.flag) {
				sceneEffect.set(FLOWERS, FLOWER_TICKS, true);
			}
			sceneEffect.effectInWorld(g);
		} else if (weather == 2) {
			sceneEffect.raining(g);
		}
	}

	/** The chat lines above the quick bar, the newest lowest. */
	private void drawChat(Graphics g) {
		int y = Defaults.CANVAS_H - Defaults.QUICKBACK_HIGHT;
		for (int i = chatLines.size() - 1; i >= 0; i--) {
			ChatMessage cm = (ChatMessage) chatLines.elementAt(i);
			y -= cm.message.length * Defaults.sfh;
			// draw2 lays out faces and links at the given place, so the layout is redone each frame.
			cm.newMsgInfo();
			cm.draw2(CHAT_X, y, g, 0, cm.message.length);
		}
	}

	/** Whether the on-screen pad shows and takes taps: in the world, with no menu or panel open. */
	boolean padOn() {
		return gameScreenState == STATE_WORLD && screen.State == 10;
	}

	/** SoftKeyboard's pad and keys, and the left soft key (the game menu) in the bottom-left corner. */
	private void drawPad(Graphics g) {
		SoftKeyboard.getInstance().draw(g);
		String s = Language.getStr((byte) 1, 3401);
		DraftingUtil.paintCommandBack(0, Defaults.CANVAS_H - Defaults.sfh - 4, Util.getStringWidth(s) + 14, Defaults.sfh + 4, g);
		DraftingUtil.drawString(s, 7, Defaults.CANVAS_H - Defaults.sfh - 2, Defaults.TOP_LEFT, 3147014, 16765184, g);
	}

	//*************** input ***************//

	/** A key pressed (press true) or released; releases only move the hero. */
	void keyEvent(int key, boolean press) {
		if (alertMsg != null) {
			if (press && (key == -5 || key == -6)) {
				sg.quitApp();
			}
			return;
		}
		if (gameScreenState == STATE_ROLE) {
			if (press) {
				roleLogin.tick(key);
			}
		} else if (gameScreenState == STATE_WORLD) {
			if (press && !frontAlerts.isEmpty()) {
				alertKey(key);
				return;
			}
			if (press) {
				key = forceGuide.keyFilter(key, this);
			}
			if (screen.State != 10) {
				if (press && key != -1000) {
					screen.keyInPanel(key);
				}
			} else if (key >= -4 && key <= -1) {
				user.processKeyEvent(key, press);
			} else if (key == -6 && press) {
				screen.openMenu();
			}
		}
	}

	/** Fire or the left soft key confirms the shown alert, the right soft key drops it. */
	private void alertKey(int key) {
		if (key != -5 && key != -6 && key != -7) {
			return;
		}
		FrontAlertMessage a = (FrontAlertMessage) frontAlerts.elementAt(0);
		frontAlerts.removeElementAt(0);
		if (a.type == 3) {
			confirmAlert(a.id, key != -7);
		}
	}

	/** Hands a confirm box's answer to the panel that raised it (ok false: cancelled). */
	private void confirmAlert(int id, boolean ok) {
		if (!ok) {
			return;
		}
		switch (id) {
		case 571:
		case 573:
		case 577:
			screen.shenzhuang.pressedAlert(id);
			break;
		case 604:
			DianHua.getInstance().sendDianHuaMsg((byte) 1);
			break;
		case 607:
			screen.cons.pressedAlertOk();
			break;
		case 624:
		case 627:
			Pet.getIns().pressedAlert(id);
			break;
		case 631:
			DreamShadow.getInstance().sendMsg_Devour();
			break;
		case 639:
			DreamShadow.getInstance().sendMag_Un_Inlay();
			break;
		}
	}

	void pointerEvent() {
		if (alertMsg != null) {
			if (PointerUtil.isPointerLeftAlertKey()) {
				keyEvent(-6, true);
			}
		} else if (gameScreenState == STATE_ROLE) {
			roleLogin.pointerUIKeyEvent();
		} else if (gameScreenState == STATE_WORLD && !frontAlerts.isEmpty()) {
			if (PointerUtil.isPointerLeftAlertKey()) {
				alertKey(-5);
			} else if (PointerUtil.isPointerRightAlertKey()) {
				alertKey(-7);
			}
		} else if (gameScreenState == STATE_WORLD && screen.State != 10) {
			screen.pointerInPanel();
		} else if (gameScreenState == STATE_WORLD) {
			pointerInWorld();
		}
	}

	/**
	 * A tap in the world (the pad took its own): the left soft key opens the game menu; a tap on
	 * another role selects it; a tap on an NPC selects it, the hero walking up first when it stands
	 * out of reach; anywhere else the hero walks to the spot, which the scene marks.
	 */
	private void pointerInWorld() {
		if (PointerUtil.isPointerLeftSoftKey()) {
			keyEvent(-6, true);
			return;
		}
		int x = PointerUtil.s_iPointerReleasedX + scene.win_x;
		int y = PointerUtil.s_iPointerReleasedY + scene.win_y;
		GSprite role = spriteAt(scene.users, x, y);
		if (role != null && role != user) {
			scene.choicedSpriteId = role.intId;
			scene.choicedSpriteType = 3;
			return;
		}
		GSprite npc = spriteAt(scene.npcs, x, y);
		if (npc != null && Util.testInterRound(npc.mapX, npc.mapY, user.mapX, user.mapY, NPC_REACH)) {
			selectNpc(npc);
			return;
		}
		if (npc != null) {
			tappedNpcId = npc.intId;
			x = npc.mapX;
			y = npc.mapY;
		}
		tarWinX = x;
		tarWinY = y;
		scene.setCnt4PntStart();
		user.controlType = GUser.MOVE2POINTER;
		user.setMoveDestPos(x, y, (byte) 3);
		sendSpriteMoveMessage(user);
	}

	/** The sprite of sprites drawn at scene point (x, y): its body, from the feet up by1 and 16 px to each side. */
	private GSprite spriteAt(Hashtable sprites, int x, int y) {
		for (Enumeration e = sprites.elements(); e.hasMoreElements();) {
			GSprite s = (GSprite) e.nextElement();
			if (s.visible && x >= s.mapX - 16 && x <= s.mapX + 16 && y >= s.mapY + s.by1 && y <= s.mapY) {
				return s;
			}
		}
		return null;
	}

	private void selectNpc(GSprite npc) {
		scene.choicedSpriteId = npc.intId;
		scene.choicedSpriteType = 2;
	}

	//*************** messages ***************//

	private void processMessage() {
		network.getBuffData();
		if (readBuffer.length > 0) {
			while (readBuffer.getIndex() < readBuffer.length) {
				int cmd = readBuffer.getShort();
				// A body only its reader can measure: an unknown id leaves the rest unreadable.
				if (!dispatch(cmd)) {
					System.out.println("GameWorld: no reader for " + cmd);
					break;
				}
			}
			readBuffer.clearRecived();
		}
	}

	private boolean dispatch(int cmd) {
		switch (cmd) {
		case 16:
		case 18:
		case 20:
		case 22:
		case 303:
			if (roleLogin == null) {
				return false;
			}
			roleLogin.processMessage(cmd);
			return true;
		case 7:
			processJoinGameMessage();
			return true;
		case 32:
			processEnterSceneMessage();
			return true;
		case 132:
			processSpriteViewMessage();
			return true;
		case MessageCommands.SPRITE_MOVE_MESSAGE:
			processSpriteMoveMessage();
			return true;
		case MessageCommands.SPRITE_INFO_MESSAGE:
			processSpriteInfoMessage();
			return true;
		case MessageCommands.SPRITE_VIEW_OUT_OF_SCREEN:
			processSpriteOutMessage();
			return true;
		case MessageCommands.GET_GOODS_DETAIL_MESSAGE:
		case MessageCommands.ROLE_SKILL_DETAILS_MESSAGE:
			processDetailMessage();
			return true;
		case MessageCommands.CHAT_MESSAGE:
			processChatMessage();
			return true;
		case MessageCommands.ROLE_FRIENDS_MESSAGE:
			processSocialsListMessage();
			return true;
		case MessageCommands.TEAM_MEMBER_INFO_MESSAGE:
			processTeamMemberInfoMessage();
			return true;
		case MessageCommands.GANG_INFO_MESSAGE:
		case MessageCommands.NPC_FUNCTION_GANG_MEMBER_MESSAGE:
			gang.processMessage(cmd);
			return true;
		case MessageCommands.FRIENDS_MANAGE_MESSAGE:
		case MessageCommands.BLACK_LIST_MANAGE_MESSAGE:
		case MessageCommands.ENEMY_LIST_MANAGE_MESSAGE:
		case MessageCommands.TEAM_INVITE_MESSAGE:
		case MessageCommands.TEAM_REMOVE_MEMBER_MESSAGE:
		case MessageCommands.EMAIL_WRITE_MESSAGE:
		case MessageCommands.NPC_FUNCTION_GANG_NEW_MESSAGE:
		case MessageCommands.NPC_FUNCTION_GANG_INVITE_MESSAGE:
		case MessageCommands.GANG_UPDATE_BULLETIN_MESSAGE:
		case MessageCommands.ROLE_TRADE_REQUEST_RESULT_MESSAGE:
		case MessageCommands.ROLE_TRADE_MESSAGE:
		case MessageCommands.SET_SECURITY_PW_MESSAGE:
		case MessageCommands.ENTER_SECURITY_PW_MESSAGE:
		case MessageCommands.SECURITY_LOCK_MESSAGE:
		case MessageCommands.XINLANGWEIBO_BINDING_MESSAGE:
		case MessageCommands.HEFU_MODIFY_ROLE:
		case MessageCommands.SELFHOOD_UPDATE_MESSAGE:
			processAnswer(cmd);
			return true;
		case 289:
		case 290:
		case 299:
		case 543:
			recharge.processMessage(cmd);
			return true;
		case 570:
		case 571:
		case 572:
		case 573:
		case 574:
		case 577:
			if (screen.shenzhuang == null) {
				return false;
			}
			screen.shenzhuang.processMsg(cmd);
			return true;
		case 602:
		case 603:
		case 604:
			DianHua.getInstance().setContext(screen);
			DianHua.getInstance().processMsg(cmd);
			return true;
		case 605:
		case 606:
		case 607:
			if (screen.cons == null) {
				return false;
			}
			if (cmd == 605) {
				screen.cons.processMessageCONSTELLATIONS_VIEW_MSG();
			} else if (cmd == 606) {
				screen.cons.processMessageCONSTELLATIONSMAP_VIEW_MSG();
			} else {
				screen.cons.processMessageCONSTELLATIONSMAP_STUDY_MSG();
			}
			return true;
		case 609:
			FirstRecharge.getInstance().setConfig(screen);
			FirstRecharge.getInstance().processMsg();
			return true;
		case 610:
		case 611:
			QTeam.getInstance().setContext(screen);
			QTeam.getInstance().processMsg(cmd);
			return true;
		case 616:
			KingAward.getInstance().setContext(screen);
			KingAward.getInstance().processMsg_NPC_BAZHU_REWARD();
			return true;
		default:
			if (cmd >= 619 && cmd <= 628) {
				Pet.getIns().getContext(screen);
				Pet.getIns().processMsg(cmd);
				return true;
			}
			if (cmd >= 629 && cmd <= 637) {
				DreamShadow.getInstance().getContext(screen);
				DreamShadow.getInstance().processMag(cmd);
				return true;
			}
			return false;
		}
	}

	/** The loading-back hook of the panel whose reply came in. */
	private void processLoadingBack(int cmd) {
		if (cmd >= 605 && cmd <= 607) {
			if (screen.cons != null) {
				screen.cons.processLoadingBack(cmd);
			}
		} else if (cmd == 543) {
			recharge.processLoadingBack(loadBackType);
		} else if (cmd == 616) {
			KingAward.getInstance().processMsg_NPC_BAZHU_REWARD_LoadingBack();
		}
	}

	/**
	 * 43 (an item) and 129 (a skill), the detail the panels show (GameScreen.paintSkillDetial): byte
	 * count, then per line a string and an int colour.
	 */
	private void processDetailMessage() {
		setLoadingState(LOADINGBACK);
		int n = readBuffer.getByte();
		skillDetialIntro = new String[n];
		skillDetialColor = new int[n];
		for (int i = 0; i < n; i++) {
			skillDetialIntro[i] = readBuffer.getString();
			skillDetialColor[i] = readBuffer.getInt();
		}
		GameScreen.showEquipmentIntroIndex = 0;
		showIntro = true;
	}

	/**
	 * 160, a chat line: i8 channel (the line's type: its prefix and colour), str speaker, i32 its id,
	 * str text, i8 goods links, i8 法宝 links, then per goods link i32 goods id, str its name as the
	 * text holds it, i8 quality, and per 法宝 link i32 owner id, i8 slot, str name, i8 quality.
	 */
	private void processChatMessage() {
		ChatMessage cm = new ChatMessage();
		cm.type = readBuffer.getByte();
		cm.name = readBuffer.getString();
		cm.spriteId = readBuffer.getInt();
		String text = readBuffer.getString();
		int goods = readBuffer.getByte();
		cm.initHightColorGoods(goods, readBuffer.getByte());
		for (int i = 0; i < goods; i++) {
			cm.goodsId[i] = readBuffer.getInt();
			cm.HString[i] = readBuffer.getString();
			cm.color[i] = readBuffer.getByte();
		}
		for (int i = 0; cm.cimeliaRoleId != null && i < cm.cimeliaRoleId.length; i++) {
			cm.cimeliaRoleId[i] = readBuffer.getInt();
			cm.cimeliaGridId[i] = readBuffer.getByte();
			cm.HString[goods + i] = readBuffer.getString();
			cm.color[goods + i] = readBuffer.getByte();
		}
		cm.initMessage(cm.name.length() > 0 ? cm.name + ": " + text : text);
		processChatMessageTo(cm.type, cm);
	}

	/**
	 * 46, the social list: i8 count, per row i8 relation (0 friend, 1 blacklist, 2 enemy), i32 id,
	 * str name, i16 level, i8 job, i8 online (1), str the scene it is in. It shows on the social page.
	 */
	private void processSocialsListMessage() {
		friends.removeAllElements();
		for (int n = readBuffer.getByte(); n > 0; n--) {
			Friend f = new Friend();
			f.relation = readBuffer.getByte();
			f.id = readBuffer.getInt();
			f.name = readBuffer.getString();
			f.level = readBuffer.getShort();
			f.jobType = readBuffer.getByte();
			f.online = readBuffer.getByte();
			f.sceneName = readBuffer.getString();
			friends.addElement(f);
		}
		screen.showSocialList();
	}

	/**
	 * 65, the hero's team: i8 count (0: no team), per member i32 id, str name, i8 job, i16 level,
	 * i32 hp, i32 max hp, i32 mp, i32 max mp, i8 leader (1), then its look as the role list sends it.
	 */
	private void processTeamMemberInfoMessage() {
		for (Enumeration e = teamList.elements(); e.hasMoreElements();) {
			((TeamRole) e.nextElement()).release();
		}
		teamList.clear();
		for (int n = readBuffer.getByte(); n > 0; n--) {
			int id = readBuffer.getInt();
			String name = readBuffer.getString();
			byte job = readBuffer.getByte();
			short grade = readBuffer.getShort();
			int hp = readBuffer.getInt();
			int maxHp = readBuffer.getInt();
			int mp = readBuffer.getInt();
			int maxMp = readBuffer.getInt();
			byte leader = readBuffer.getByte();
			TeamRole t = new TeamRole(readBuffer.getShort());
			for (int i = 0, k = readBuffer.getByte(); i < k; i++) {
				t.setImageData(readBuffer.getShort(), i);
			}
			t.id = id;
			t.name = name;
			t.job = job;
			t.grade = grade;
			t.hp = hp;
			t.maxHp = maxHp;
			t.mp = mp;
			t.maxMp = maxMp;
			t.leader = leader;
			teamList.put(String.valueOf(id), t);
		}
	}

	/**
	 * The server's answer to a social or account request: i8 result (1 done, else refused), str the
	 * text the strip shows, then what the request's own answer adds: 202 i32 the role traded with and
	 * str its name; 205 i64 the money the hero paid, i8 count and per goods i8 bag and i32 id that left
	 * the pack; 356 str the role's name; 368 str the signature; 390 i8 locked (1).
	 */
	private void processAnswer(int cmd) {
		boolean done = readBuffer.getByte() == 1;
		String text = readBuffer.getString();
		addmsg(text);
		switch (cmd) {
		case MessageCommands.ROLE_TRADE_REQUEST_RESULT_MESSAGE:
			int id = readBuffer.getInt();
			String name = readBuffer.getString();
			if (done) {
				roleTrade = new RoleTrade(id, name);
				screen.chatContentArray = new String[] { "", "", "" };
				screen.setDialog(GameScreen.DIALOG_TRADE);
			}
			break;
		case MessageCommands.ROLE_TRADE_MESSAGE:
			user.money -= readBuffer.getLong();
			for (int n = readBuffer.getByte(); n > 0; n--) {
				byte bag = readBuffer.getByte();
				int goodsId = readBuffer.getInt();
				RoleGoods[] goods = pack.getGoodsFromPackOfType(bag);
				for (byte pos = 0; pos < goods.length; pos++) {
					if (goods[pos] != null && goods[pos].id == goodsId) {
						pack.delGoodsFromPack(bag, pos);
						break;
					}
				}
			}
			roleTrade = null;
			if (screen.State == 30 && screen.dialogId == GameScreen.DIALOG_TRADE) {
				screen.setState(10, true);
			}
			break;
		case MessageCommands.EMAIL_WRITE_MESSAGE:
			// The mail form stays up until the server takes the mail.
			if (done) {
				screen.FromeEmail = false;
				screen.EMAIL_WRITE_name = screen.EMAIL_WRITE_title = screen.EMAIL_WRITE_content = "";
				screen.showCanvas();
			} else {
				screen.showAlert(text, 2000);
			}
			break;
		case MessageCommands.HEFU_MODIFY_ROLE:
			user.name = readBuffer.getString();
			break;
		case MessageCommands.SELFHOOD_UPDATE_MESSAGE:
			// The signature form stays up until the server answers a changed signature.
			screen.mySelfSignature = readBuffer.getString();
			screen.showCanvas();
			break;
		case MessageCommands.SECURITY_LOCK_MESSAGE:
			safetyLocked = readBuffer.getByte() == 1;
			break;
		case MessageCommands.SET_SECURITY_PW_MESSAGE:
			if (done) {
				screen.curStateOfSecurityPW = 1;
			}
			break;
		}
	}

	/**
	 * 7, the join reply: byte result; 1 is followed by the hero, anything else by the message
	 * RoleLogin shows. The scene comes next in 32.
	 */
	private void processJoinGameMessage() {
		byte result = readBuffer.getByte();
		if (result != 1) {
			fengStr = readBuffer.getString();
			fengting = true;
			setLoadingState(NOLOADING);
			if (roleLogin != null && gameScreenState != STATE_ROLE) {
				// done() already dropped the list, so it is fetched again.
				showRoleList();
			}
			return;
		}
		if (roleLogin != null) {
			roleLogin.done2();
			roleLogin.runing = false;
			roleLogin = null;
		}
		user = new GUser();
		user.isMainHero = true;
		user.intId = readBuffer.getInt();
		user.id = String.valueOf(user.intId);
		user.name = readBuffer.getString();
		byte job = readBuffer.getByte();
		user.sex = readBuffer.getByte();
		user.setJob(job);
		user.grade = readBuffer.getShort();
		user.attr_baseHP = readBuffer.getInt();
		user.maxHp = readBuffer.getInt();
		user.attr_baseMP = readBuffer.getInt();
		user.maxMp = readBuffer.getInt();
		user.setSpeed(readBuffer.getByte(), true);
		user.supportChangeImage = readBuffer.getBoolean();
		user.viewRadius = GScene.WIN_DIAGONAL >> 1;
		readLook(user);
		gameScreenState = STATE_LOADING;
	}

	/** Object id, then a byte count of image ids, as the role list sends a role's look. */
	private void readLook(GSprite s) {
		s.setObjectDataId(readBuffer.getShort());
		byte n = readBuffer.getByte();
		s.initImageDataList(n);
		for (int i = 0; i < n; i++) {
			short imageId = readBuffer.getShort();
			if (s == user) {
				user.setImageData(imageId, i);
			} else {
				s._setImageData(imageId, i);
			}
		}
	}

	/**
	 * 32, the scene to enter: short scene id, short x, short y, byte weather (0 none, 1 falling
	 * flowers, 2 rain). The scene file is read from the data packs (scn/id.scn) and the hero put at
	 * (x, y).
	 */
	private void processEnterSceneMessage() {
		short sceneId = readBuffer.getShort();
		short x = readBuffer.getShort();
		short y = readBuffer.getShort();
		weather = readBuffer.getByte();
		if (weather == 1) {
			sceneEffect.InitFlower(GDataManager.DATATYPE_IMAGE, FLOWER_IMAGE);
			sceneEffect.set(FLOWERS, FLOWER_TICKS, true);
		}
		tappedNpcId = -1;
		if (user == null) {
			return;
		}
		if (scene == null) {
			scene = new GScene(this);
		} else {
			scene.release();
		}
		scene.setId(sceneId);
		returnTypeForJionSence = 0;
		GDataManager.initObjectData(scene, false);
		if (!scene.ready || returnTypeForJionSence == typeLoginErr) {
			alertMsg = Language.getStr((byte) 1, 1672);
			return;
		}
		user.scene = scene;
		scene.setUser(user);
		user.setPos1(x, y);
		scene.resetSelect();
		gameScreenState = STATE_WORLD;
		screen.setState(10, true);
		setLoadingState(NOLOADING);
	}

	/**
	 * 132, sprites coming into view: byte count, then per sprite byte type (2 NPC, 3 user), int
	 * id, string name, short x, short y, byte dir, short level, byte relation, the look, and for
	 * an NPC a byte count of flag bytes.
	 */
	private void processSpriteViewMessage() {
		int n = readBuffer.getByte();
		for (int i = 0; i < n; i++) {
			byte type = readBuffer.getByte();
			GSprite s = (GSprite) GDataManager.getFromPool(type == 2 ? GDataManager.POOL_NPCOBJECT : GDataManager.POOL_USEROBJECT);
			s.scene = scene;
			s.intId = readBuffer.getInt();
			s.id = String.valueOf(s.intId);
			s.name = readBuffer.getString();
			short x = readBuffer.getShort();
			short y = readBuffer.getShort();
			s.dir = readBuffer.getByte();
			s.grade = readBuffer.getShort();
			s.relationState = readBuffer.getByte();
			readLook(s);
			if (type == 2) {
				byte k = readBuffer.getByte();
				byte[] flags = k > 0 ? new byte[k] : null;
				for (int j = 0; j < k; j++) {
					flags[j] = readBuffer.getByte();
				}
				((GNPC) s).setFlag(flags);
			}
			if (scene == null || user != null && s.intId == user.intId && type == 3) {
				GDataManager.putToPool(s);
				continue;
			}
			if (type == 2) {
				scene.removeNpc(s.id);
			} else {
				scene.removeUser(s.id);
			}
			s.setPos1(x, y);
			scene.addSprite(s);
		}
	}

	/** 133 from the server, a sprite walking: byte type (2 NPC, 3 user), int id, short x, short y it walks to. */
	private void processSpriteMoveMessage() {
		byte type = readBuffer.getByte();
		int id = readBuffer.getInt();
		short x = readBuffer.getShort();
		short y = readBuffer.getShort();
		GSprite s = scene == null ? null : scene.getSpriteFromHash(id, type);
		if (s != null && s != user) {
			s.setMoveDestPos(x, y, (byte) 3);
		}
	}

	/**
	 * 134, a sprite's info: byte type (2 NPC, 3 user), int id, int hp, int max hp, int mp, int max
	 * mp, byte speed; an NPC adds byte trigger (1: it acts when the hero comes near), byte the
	 * action it plays then (-1 none) and string its words ("<pp/>" first: a speech pop, else a chat
	 * line).
	 */
	private void processSpriteInfoMessage() {
		byte type = readBuffer.getByte();
		GSprite s = scene == null ? null : scene.getSpriteFromHash(readBuffer.getInt(), type);
		int hp = readBuffer.getInt();
		int maxHp = readBuffer.getInt();
		int mp = readBuffer.getInt();
		int maxMp = readBuffer.getInt();
		byte speed = readBuffer.getByte();
		byte trigger = 0, action = -1;
		String words = "";
		if (type == 2) {
			trigger = readBuffer.getByte();
			action = readBuffer.getByte();
			words = readBuffer.getString();
		}
		if (s == null) {
			return;
		}
		s.attr_baseHP = hp;
		s.maxHp = maxHp;
		s.attr_baseMP = mp;
		s.maxMp = maxMp;
		s.setSpeed(speed, true, false);
		if (s instanceof GNPC) {
			GNPC npc = (GNPC) s;
			npc.isTrggerEvent = trigger;
			npc.triggerActionId = action;
			npc.triggerWords = words;
			// The info may come a frame after the sprite: a hero already near sets the trigger off then.
			npc.mainUserInView = false;
		}
	}

	/** 220, sprites leaving the view: byte count, then per sprite byte type (2 NPC, 3 user), int id. */
	private void processSpriteOutMessage() {
		int n = readBuffer.getByte();
		for (int i = 0; i < n; i++) {
			byte type = readBuffer.getByte();
			String id = String.valueOf(readBuffer.getInt());
			if (scene == null) {
				continue;
			}
			if (type == 2) {
				scene.removeNpc(id);
			} else if (type == 3 && !id.equals(user.id)) {
				scene.removeUser(id);
			}
		}
	}

	//*************** requests ***************//

	private void send(int cmd) {
		network.SendData(cmd, sendBuffer.toBuffer());
	}

	/** 6: int user id, string password, int role id. */
	public void sendJoinGameMessage(String userId, String password, String roleId) {
		sendBuffer.clearSend();
		sendBuffer.putInt(Integer.parseInt(userId));
		sendBuffer.putString(password);
		sendBuffer.putInt(Integer.parseInt(roleId));
		send(6);
	}

	/** 614: string push client id (empty when the push service gave none). */
	public void sendClientIdOfGT() {
		sendBuffer.clearSend();
		sendBuffer.putString(J2ABMIDletActivity.clientId);
		send(614);
	}

	/** 303: int role id, string new name; the reply is RoleLogin's. */
	public void sendChangeRoleName(String name, int roleId) {
		sendBuffer.clearSend();
		sendBuffer.putInt(roleId);
		sendBuffer.putString(name);
		send(303);
	}

	/** 133: short x, short y, byte dir, byte action (0 stand, 1 move). */
	public void sendSpriteMoveMessage(GUser u) {
		sendBuffer.clearSend();
		sendBuffer.putShort(u.mapX);
		sendBuffer.putShort(u.mapY);
		sendBuffer.putByte(u.dir);
		sendBuffer.putByte(u.actionType);
		send(133);
	}

	/** 45: int id of the transfer area the hero stepped on; the reply is 32. */
	public void sendChangeSceneMessage(int areaId) {
		sendBuffer.clearSend();
		sendBuffer.putInt(areaId);
		send(45);
		gameScreenState = STATE_CHANGESCENE;
		setLoadingState(ONLOADING);
	}

	//*************** states ***************//

	public void setLoadingState(byte state) {
		if (state == ONLOADING) {
			GDataManager.saving = true;
			GDataManager.LoadingSave();
		} else {
			GDataManager.saving = false;
		}
		loading = state;
	}

	/**
	 * -11 leaves for the login menu; 16 (21 for a guest) joins the role RoleLogin.done() chose;
	 * any other value is a screen state.
	 */
	public void setState(byte state) {
		if (state == -11) {
			screen.stop();
			if (roleLogin != null) {
				roleLogin.done2();
			}
			GDataManager.gameWorld = null;
			Defaults.FromGameServer = true;
			sg.doneGameScreen();
		} else if (state == STATE_JOIN || state == STATE_JOIN_GUEST) {
			gameScreenState = state;
			sendJoinGameMessage(Defaults.userInfo[2], Defaults.userInfo[1], Defaults.playerInfo[Defaults.ROLEID]);
			sendClientIdOfGT();
			setLoadingState(ONLOADING);
		} else {
			screen.setState(state, true);
		}
	}

	/** Per-role data starts empty when a role is chosen. */
	public void initNewRole() {
		pack = new Pack();
		teamList.clear();
		iconHash.clear();
		quickIconH.clear();
		ChengHaoImg.clear();
		npcFunctionList.removeAllElements();
		autoAttack = autoGuaJi = stillMove = bArrived = false;
		sNpcId = -1;
		isup = 0;
	}

	public void addmsg(String s) {
		msg = s;
		Defaults.showMsg = true;
		Defaults.showMsgTick = Defaults.MsgTick;
	}

	/** Queues an alert: a confirm box when the id asks for one (CONFIRM_ALERTS), else a notice. */
	public void addFrontAlertMessage(String s, int cmd) {
		FrontAlertMessage a = new FrontAlertMessage();
		a.alert = s;
		a.id = cmd;
		a.type = 0;
		for (int i = 0; i < CONFIRM_ALERTS.length; i++) {
			if (CONFIRM_ALERTS[i] == cmd) {
				a.type = 3;
			}
		}
		frontAlerts.addElement(a);
	}

	public void stopUserMove() {
		stillMove = false;
		if (user != null) {
			user.controlType = 0;
			user.leftStep = 0;
			user.setActType((byte) 0);
			user.setAction((byte) 0, user.dir);
		}
	}

	public void closeCurCommButtetin() {
		commBulletinOn = false;
	}

	/**
	 * A talent tree: byte count, then per node string id, string name, short icon, short max
	 * points, byte row, byte column, four shorts of neighbour ids and a byte count of child ids.
	 */
	public GGeniusTreeData readGeniusTree(IoBuffer in) {
		GGeniusTreeData tree = new GGeniusTreeData();
		tree.geniusDataList = new GGeniusData[in.getByte()];
		for (int i = 0; i < tree.geniusDataList.length; i++) {
			GGeniusData d = new GGeniusData();
			d.id = in.getString();
			d.name = in.getString();
			d.iconImageId = in.getShort();
			d.maxPoint = in.getShort();
			d.rowIndex = in.getByte();
			d.columnIndex = in.getByte();
			for (int j = 0; j < 4; j++) {
				d.nextGeniusIdList[j] = in.getShort();
			}
			d.childList = new String[in.getByte()];
			for (int j = 0; j < d.childList.length; j++) {
				d.childList[j] = in.getString();
			}
			tree.geniusDataList[i] = d;
			tree.geniusDatas.put(d.id, d);
		}
		return tree;
	}

	//*************** members of later in-game jobs (fight, chat, items, social, shop) ***************//

	public boolean useQuickNomarlAttack(boolean test) {
		return false;
	}

	public boolean useQuickSkill(byte skillPos, boolean test) {
		return false;
	}

	public void clearSkillLead() {
	}

	public int getChangeQuickUseNum() {
		return 0;
	}

	public boolean tiantianCanAppear() {
		return false;
	}

	public void refreshPetSkillList() {
	}

	public void getChengHaoIcon(int id) {
	}

	public void getChengHaoIcon1(int id) {
	}

	/** Puts the icons of ids into iconHash, under their ids as strings. */
	public void getGoodsIcon(byte type, short[] ids, boolean b) {
		for (int i = 0; ids != null && i < ids.length; i++) {
			getOneGoodIcon(type, ids[i]);
		}
	}

	/** Puts the icon of id into iconHash under its id: the pack's tile of its kind (id / 1000). */
	public void getOneGoodIcon(byte type, short id) {
		String key = String.valueOf(id);
		if (iconHash.containsKey(key)) {
			return;
		}
		if (icons == null) {
			icons = Util.createImage("/data/icons.png");
		}
		int kinds = icons.getWidth() / 24;
		int kind = (id < 0 ? 0 : id / 1000) % kinds;
		iconHash.put(key, Image.createImage(icons, kind * 24, 0, 24, 24, 0));
	}

	/** A chat line (an NPC's words are type 7) joins the lines the world shows; the oldest goes. */
	public void processChatMessageTo(byte type, ChatMessage cm) {
		chatLines.addElement(cm);
		if (chatLines.size() > CHAT_LINES) {
			chatLines.removeElementAt(0);
		}
	}

	public void requestUpdateResource(DataIndexInfo dii) {
	}

	public void requestGameBulletin(byte type) {
	}

	public void sendSpriteAutoGuaJi(byte flag) {
	}

	public void sendAutoAddSkillPointMessage() {
	}

	/**
	 * 160, a line the chat form wrote: i8 channel (FormContr's index + 1: 1 private, 2 team, ...),
	 * str text, str the name a private line goes to ("" else), i32 that role's id (0 unknown), then
	 * the links whose names the text still holds, as the chat line's reader reads them. The draft
	 * and its links are spent.
	 */
	public void sendChatMessage(byte channel, String text, String toName, int spriteId) {
		Vector goods = new Vector();
		Vector fabao = new Vector();
		for (int i = 0; i < chatLinks.size(); i++) {
			Object o = chatLinks.elementAt(i);
			if (text.indexOf(linkName(o)) >= 0) {
				(o instanceof FaBao ? fabao : goods).addElement(o);
			}
		}
		sendBuffer.clearSend();
		sendBuffer.putByte(channel);
		sendBuffer.putString(text);
		sendBuffer.putString(toName == null ? "" : toName);
		sendBuffer.putInt(spriteId);
		sendBuffer.putByte((byte) goods.size());
		sendBuffer.putByte((byte) fabao.size());
		for (int i = 0; i < goods.size(); i++) {
			RoleGoods g = (RoleGoods) goods.elementAt(i);
			sendBuffer.putInt(g.id);
			sendBuffer.putString(linkName(g));
			sendBuffer.putByte(g.color);
		}
		for (int i = 0; i < fabao.size(); i++) {
			FaBao f = (FaBao) fabao.elementAt(i);
			byte slot = 0;
			while (pack.FabaoBlack[slot] != f) {
				slot++;
			}
			sendBuffer.putInt(user.intId);
			sendBuffer.putByte(slot);
			sendBuffer.putString(linkName(f));
			sendBuffer.putByte(f.quility);
		}
		send(MessageCommands.CHAT_MESSAGE);
		chatLinks.removeAllElements();
		GameScreen.addString = "";
	}

	/** How a link (RoleGoods or FaBao) stands in a chat line: its name in brackets. */
	static String linkName(Object o) {
		return "[" + (o instanceof FaBao ? ((FaBao) o).name : ((RoleGoods) o).name) + "]";
	}

	/** 58: str the name of the role invited; the answer (58) and, once it accepts, the team (65) come back. */
	public void sendAddPlayerInTeamMessage1(String name) {
		sendName(MessageCommands.TEAM_INVITE_MESSAGE, name);
	}

	/** 59: i32 the member who leaves the team (the hero's own id: the hero leaves); the team (65) comes back. */
	public void sendRemoveTeamMemberMessage(int id) {
		sendBuffer.clearSend();
		sendBuffer.putInt(id);
		send(MessageCommands.TEAM_REMOVE_MEMBER_MESSAGE);
	}

	/** 48: bool add (false: remove), str name; the answer (48) and, when done, the social list (46) come back. */
	public void sendAddFriendMessage1(boolean b, String name) {
		sendBuffer.clearSend();
		sendBuffer.putBoolean(b);
		sendBuffer.putString(name);
		send(MessageCommands.FRIENDS_MANAGE_MESSAGE);
	}

	/** 50: the blacklist's, as 48. */
	public void sendAddBlackListMessage1(boolean b, String name) {
		sendBuffer.clearSend();
		sendBuffer.putBoolean(b);
		sendBuffer.putString(name);
		send(MessageCommands.BLACK_LIST_MANAGE_MESSAGE);
	}

	/** 52: i8 type (2 add, 1 remove), i32 the role's id (0 when only its name is known), str name; replies as 48. */
	public void sendMangeEnemyMessage(byte type, int id, String name) {
		sendBuffer.clearSend();
		sendBuffer.putByte(type);
		sendBuffer.putInt(id);
		sendBuffer.putString(name);
		send(MessageCommands.ENEMY_LIST_MANAGE_MESSAGE);
	}

	/** 211: str the role written to, str title, str content; the answer (211) comes back. */
	public void send_EMAIL_WRITE1(String title, String name, String content) {
		sendBuffer.clearSend();
		sendBuffer.putString(name);
		sendBuffer.putString(title);
		sendBuffer.putString(content);
		send(MessageCommands.EMAIL_WRITE_MESSAGE);
	}

	/** A request whose body is one name. */
	void sendName(int cmd, String name) {
		sendBuffer.clearSend();
		sendBuffer.putString(name);
		send(cmd);
	}

	public void sendAuctionGoodsListMessage1() {
	}

	public void sendGuestRegist(String[] info) {
	}

	/** 336: str account, str identity code, str the new security password; the answer (336) comes back. */
	public void sendInitSecurityPW(String account, String code, String password) {
		sendBuffer.clearSend();
		sendBuffer.putString(account);
		sendBuffer.putString(code);
		sendBuffer.putString(password);
		send(MessageCommands.SET_SECURITY_PW_MESSAGE);
	}

	/** 385: str the security password the player entered; the answer (385) comes back. */
	public void sendEnterSecurityPW(String password) {
		sendName(MessageCommands.ENTER_SECURITY_PW_MESSAGE, password);
	}

	/** 201: i32 the role asked to trade; the answer (202) opens the trade. */
	public void sendTradeRequestMessage(int id) {
		sendBuffer.clearSend();
		sendBuffer.putInt(id);
		send(MessageCommands.ROLE_TRADE_REQUEST_MESSAGE);
	}

	/**
	 * 203, the hero's offer changes: i8 a (0 put in, 1 taken out), bool c (goods), then for goods i8
	 * bag and i32 id of Pack.getTradeGoods()[b], else i64 the money offered. No reply.
	 */
	public void sendTradeCheckMessage(byte a, byte b, long money, boolean c) {
		sendBuffer.clearSend();
		sendBuffer.putByte(a);
		sendBuffer.putBoolean(c);
		if (c) {
			RoleGoods g = pack.getTradeGoods()[b];
			sendBuffer.putByte(g.type);
			sendBuffer.putInt(g.id);
		} else {
			sendBuffer.putLong(money);
		}
		send(MessageCommands.ROLE_TRADE_CHECK_GOODS_MESSAGE);
	}

	/** 204: bool confirm (false: the trade is called off); the answer (205) ends the trade. */
	public void sendTradeConfirmMessage(boolean ok) {
		sendBuffer.clearSend();
		sendBuffer.putBoolean(ok);
		send(MessageCommands.ROLE_TRADE_CONFIRM_GOODS_MESSAGE);
	}

	/** 457: str Weibo account, str its password; the answer (457) comes back. */
	public void send_WEIBO_BIND_MESSAGE(String name, String password) {
		sendBuffer.clearSend();
		sendBuffer.putString(name);
		sendBuffer.putString(password);
		send(MessageCommands.XINLANGWEIBO_BINDING_MESSAGE);
	}

	/**
	 * 356, a change after servers merged: i8 type (GameScreen.heFuType; 0 renames the role), str the
	 * new value, str old and str new phone (type 3), i8 c; the answer (356) comes back.
	 */
	public void send_HeFuModfiy_ContentMessage(int type, String info, String a, String b, byte c) {
		sendBuffer.clearSend();
		sendBuffer.putByte((byte) type);
		sendBuffer.putString(info);
		sendBuffer.putString(a);
		sendBuffer.putString(b);
		sendBuffer.putByte(c);
		send(MessageCommands.HEFU_MODIFY_ROLE);
	}

	/** 390: i8 action (1 lock, 0 unlock), str the security password; the answer (390) comes back. */
	public void sendSafetyLockMessage(byte type, String code) {
		sendBuffer.clearSend();
		sendBuffer.putByte(type);
		sendBuffer.putString(code);
		send(MessageCommands.SECURITY_LOCK_MESSAGE);
	}

	/** 368: i8 type (2 the signature), str its text, i8 b; the answer (368) comes back. */
	public void sendUpdateSelfHood(byte type, String s, byte b) {
		sendBuffer.clearSend();
		sendBuffer.putByte(type);
		sendBuffer.putString(s);
		sendBuffer.putByte(b);
		send(MessageCommands.SELFHOOD_UPDATE_MESSAGE);
	}

	/** 46, no body; the social list (46) comes back and shows. */
	public void sendSocialsListMessage() {
		sendBuffer.clearSend();
		send(MessageCommands.ROLE_FRIENDS_MESSAGE);
	}

	public void sendFaBaoPackMessage(byte type, int roleId, int index) {
	}

	public void sendcommMenuActionMessage(boolean b, int id, byte needLoading) {
	}

	public void sendGetGoodsPayMenuMessage() {
	}

	public void sendGetGoodsPayMessage(int id, byte page) {
	}

	public void sendSeniorityListMessage(int id, byte lines, byte page) {
	}

	public void SendActivity_Question_Message() {
	}

	public void SendActivity_List_Message(int id) {
	}

	public void SendActivity_Draw_Gambling_Message(int id) {
	}

	/** 129: short skill id, short level; the reply is the detail (processDetailMessage). */
	public void sendGetMagicGeniusDetial(short id, short level) {
		sendBuffer.clearSend();
		sendBuffer.putShort(id);
		sendBuffer.putShort(level);
		send(MessageCommands.ROLE_SKILL_DETAILS_MESSAGE);
		setLoadingState(ONLOADING);
	}

	public void sendVIPActivation(byte a, byte b) {
	}

	public void sendGetNpcMissionListMessage(int npcId) {
	}

	public void sendGetNpcMissionDesMessage(int npcId, int taskId) {
	}

	/**
	 * 43: byte where the item is shown (4 a gift pack), byte its goods type, int its id; the reply
	 * is the detail (processDetailMessage).
	 */
	public void sendGoodsDetailMessage(byte type, byte goodsType, int id) {
		sendBuffer.clearSend();
		sendBuffer.putByte(type);
		sendBuffer.putByte(goodsType);
		sendBuffer.putInt(id);
		send(MessageCommands.GET_GOODS_DETAIL_MESSAGE);
		setLoadingState(ONLOADING);
	}

	public void sendWuXingXiuXing(byte type, byte index) {
	}

	public void sendDailyLotteryMessage(byte type) {
	}

	public void sendComm_NpcFuction_Request_Message(byte flag, int flagId) {
	}

	public void sendRequestHelpMessage(int id) {
	}
}
