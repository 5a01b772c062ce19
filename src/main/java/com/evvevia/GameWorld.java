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
	/** How near the target the hero stands for a normal attack. */
	public int normalAttackHitDistance = 40;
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
	public Gang gang;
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

	/** Confirm boxes and notices (FrontAlertMessage: id, alert), the first one shown. */
	private Vector frontAlerts = new Vector();
	/** The ids of the alerts that ask for a confirmation; others are notices. */
	private static final int[] CONFIRM_ALERTS = { MessageCommands.ROLE_RELIVE_REQUEST_MESSAGE, MessageCommands.GENIUS_ADDPOINT_MESSAGE, 566, 569, 571, 573, 577, 595, 604, 607, 624, 627, 631, 639 };
	/** The placeholder icon pack: one 24x24 tile a goods kind, the kind being id / 1000. */
	private static Image icons;

	/** The chat lines the world shows (ChatMessage), the newest last. */
	private Vector chatLines = new Vector();
	private static final int CHAT_LINES = 3;
	private static final int CHAT_X = 140;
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
			fightTick();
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
		drawFightHud(g);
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
			cm.draw(CHAT_X, y, g, 0, cm.message.length);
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
				if (press) {
					autoAttack = false;
				}
				user.processKeyEvent(key, press);
			} else if (key == -6 && press) {
				screen.openMenu();
			} else if (key == -5 && press) {
				fire();
			} else if (press && key >= 49 && key < 49 + quickBar.length) {
				useQuickSlot(key - 49);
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
		case MessageCommands.ROLE_RELIVE_REQUEST_MESSAGE:
			sendFightMessage(MessageCommands.ROLE_RELIVE_REQUEST_MESSAGE, new byte[0]);
			break;
		case MessageCommands.GENIUS_ADDPOINT_MESSAGE:
			screen.addGeniusPoint();
			break;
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
	 * A tap in the world (the pad took its own): the left soft key opens the game menu; a tap on an
	 * NPC selects it, the hero walking up first when it stands out of reach; anywhere else the hero
	 * walks to the spot, which the scene marks.
	 */
	private void pointerInWorld() {
		if (PointerUtil.isPointerLeftSoftKey()) {
			keyEvent(-6, true);
			return;
		}
		for (int i = 0; i < quickBar.length; i++) {
			int[] xy = PointerUtil.QUICK_USE_SKILL_XY[QUICK_SLOTS[i]];
			if (PointerUtil.isPointerInArea(xy[0], PointerUtil.s_iPointerReleasedX, xy[1], PointerUtil.s_iPointerReleasedY, 38, 38)) {
				useQuickSlot(i);
				return;
			}
		}
		int x = PointerUtil.s_iPointerReleasedX + scene.win_x;
		int y = PointerUtil.s_iPointerReleasedY + scene.win_y;
		GSprite npc = npcAt(x, y);
		if (npc != null && Util.testInterRound(npc.mapX, npc.mapY, user.mapX, user.mapY, NPC_REACH)) {
			selectNpc(npc);
			return;
		}
		if (npc != null) {
			tappedNpcId = npc.intId;
			x = npc.mapX;
			y = npc.mapY;
		}
		user.clearGuaJi();
		autoAttack = false;
		tarWinX = x;
		tarWinY = y;
		scene.setCnt4PntStart();
		user.controlType = GUser.MOVE2POINTER;
		user.setMoveDestPos(x, y, (byte) 3);
		sendSpriteMoveMessage(user);
	}

	/** The NPC drawn at scene point (x, y): its body, from the feet up by1 and 16 px to each side. */
	private GSprite npcAt(int x, int y) {
		for (Enumeration e = scene.npcs.elements(); e.hasMoreElements();) {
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
		case MessageCommands.ATTACK_MESSAGE:
			processHitMessage();
			return true;
		case MessageCommands.SPRITE_SKILL_MESSAGE:
			processSkillMessage();
			return true;
		case MessageCommands.SPRITE_RELIVE_MESSAGE:
			processReliveMessage();
			return true;
		case MessageCommands.SPRITE_REWARD_MESSAGE:
			// a kill's experience: i32 exp, i32 the next level's
			user.exp = readBuffer.getInt();
			user.nextExp = readBuffer.getInt();
			return true;
		case MessageCommands.ROLE_LEVELUP_MESSAGE:
			processLevelUpMessage();
			return true;
		case MessageCommands.SPRITE_ADD_BUFF_MESSAGE:
		case MessageCommands.SPRITE_BUFF_MESSAGE:
			processBuffMessage(cmd == MessageCommands.SPRITE_ADD_BUFF_MESSAGE);
			return true;
		case MessageCommands.SPRITE_ATTACK_FLAG_MESSAGE:
			processAttackFlagMessage();
			return true;
		case MessageCommands.ROLE_SKILL_MESSAGE:
			processSkillsMessage();
			return true;
		case MessageCommands.ROLE_KEYMAP_MESSAGE:
			processKeyMapMessage();
			return true;
		case MessageCommands.GET_GENIUS_TREE_MESSAGE:
			// the hero's genius tree: i8 tree id, then the tree (readGeniusTree)
			setLoadingState(LOADINGBACK);
			user.geniusTreeId = readBuffer.getByte();
			user.geniusTree = readGeniusTree(readBuffer);
			for (int i = 0; i < user.geniusTree.geniusDataList.length; i++) {
				getOneGoodIcon((byte) 0, user.geniusTree.geniusDataList[i].iconImageId);
			}
			screen.goTianFu();
			return true;
		case MessageCommands.GENIUS_ADDPOINT_MESSAGE:
			// i8 1 added (the skills follow in 27), else 0; str why not
			setLoadingState(LOADINGBACK);
			readBuffer.getByte();
			String why = readBuffer.getString();
			if (why.length() > 0) {
				addmsg(why);
			}
			return true;
		case MessageCommands.NEW_LEAD_ACTION_MESSAGE:
			// i8 the group of the forced tutorial to run (ForceGuide.GROUP_*).
			forceGuide.state = ForceGuide.ACTIVE;
			forceGuide.startGroup(readBuffer.getByte(), this);
			return true;
		case MessageCommands.GET_GOODS_DETAIL_MESSAGE:
		case MessageCommands.ROLE_SKILL_DETAILS_MESSAGE:
			processDetailMessage();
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
		quickBar = new QuickAction[5];
		buffs.removeAllElements();
		guaJiTimes = new byte[guaJiTimes.length];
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

	//*************** fight: targets, attacks and skills, death, level-up, auto-hunt, buffs ***************//

	/** The quick bar by key 1..5: QuickAction type 0 a skill (id 0 the normal attack), 1 one of Pack's quick actions. */
	public QuickAction[] quickBar = new QuickAction[5];
	/** Where the quick bar's keys sit: PointerUtil.QUICK_USE_SKILL_XY's row of five. */
	static final int[] QUICK_SLOTS = { 0, 1, 2, 3, 8 };
	/** The quick action of Pack (acttionName) that is auto-hunt. */
	static final int ACTION_GUAJI = 0;
	/** The hero's buffs (Buf) from 142 until 141 ends them. */
	public Vector buffs = new Vector();
	/** Custom battle: the turns auto-hunt gives each of Pack's skill slots (0 the normal attack) in its round; none: the normal attack. */
	public byte[] guaJiTimes = new byte[18];
	private int guaJiTurn;
	/** A sprite's state once it has died (GUser.updateBeatBack's 2). */
	static final byte DEAD = 2;
	/** ms from one attack to the next, how far a skill reaches, the hit effects (actions of Defaults.SPECIAL_EFFECT_OBJECT_ID). */
	static final int ATTACK_MS = 800, SKILL_HIT_DISTANCE = 120;
	static final short HIT_EFFECT = 65, SKILL_EFFECT = 66;
	private long lastAttack;
	/** The level 41 brought, taken once GUser.onLevelUp's handshake lets it (isup 2). */
	private short newLevel;

	/**
	 * Fire in the world: a dead hero is asked to rise again; a selected NPC that can't be hit is
	 * talked to; a selected target gives way to the next of the cycle (GScene.listHead, distancenext);
	 * else GScene.GetCanHitSprites picks the target, and the cycle starts with it.
	 */
	private void fire() {
		GSprite t = scene.getSpriteFromHash(scene.choicedSpriteId, scene.choicedSpriteType);
		if (user.state == DEAD) {
			askRelive();
		} else if (t != null && t != user && t.type == 2 && t.canHit == 0) {
			sendGetNpcMissionListMessage(t.intId);
		} else if (scene.listHead != null && t != null && t != user && t.visibleReady) {
			GSprite n = t.distancenext;
			while (n != null && !n.visibleReady) {
				n = n.distancenext;
			}
			n = n == null ? scene.listHead : n;
			scene.choicedSpriteId = n.intId;
			scene.choicedSpriteType = n.type;
		} else if (scene.GetCanHitSprites()) {
			cycle();
		}
	}

	/** The cycle fire steps through from GetCanHitSprites' pick: the sprites in view that can be hit, nearest first. */
	private void cycle() {
		GSprite first = scene.getSpriteFromHash(scene.choicedSpriteId, scene.choicedSpriteType);
		scene.listHead = null;
		if (first == null || first.canHit != 1) {
			return;
		}
		Vector v = new Vector();
		Hashtable[] tables = { scene.npcs, scene.users };
		for (int k = 0; k < 2; k++) {
			for (Enumeration e = tables[k].elements(); e.hasMoreElements();) {
				GSprite s = (GSprite) e.nextElement();
				if (s != user && s != first && s.canHit == 1 && s.visibleReady && s.canSelect == 1
						&& Util.testInterRound(s.mapX, s.mapY, user.mapX, user.mapY, user.viewRadius)) {
					int d = Util.getDistance2(s.mapX, s.mapY, user.mapX, user.mapY);
					int i = 0;
					while (i < v.size() && Util.getDistance2(((GSprite) v.elementAt(i)).mapX, ((GSprite) v.elementAt(i)).mapY, user.mapX, user.mapY) <= d) {
						i++;
					}
					v.insertElementAt(s, i);
				}
			}
		}
		v.insertElementAt(first, 0);
		for (int i = 0; i < v.size(); i++) {
			GSprite s = (GSprite) v.elementAt(i);
			s.distancepre = i > 0 ? (GSprite) v.elementAt(i - 1) : null;
			s.distancenext = i + 1 < v.size() ? (GSprite) v.elementAt(i + 1) : null;
		}
		scene.listHead = first;
	}

	/** The selected sprite when it can be attacked: alive, shown, and one that can be hit or the role the hero fights back. */
	GSprite target() {
		GSprite t = scene.getSpriteFromHash(scene.choicedSpriteId, scene.choicedSpriteType);
		return t != null && t != user && t.visibleReady && t.state != DEAD && (t.canHit == 1 || t == user.someBody) ? t : null;
	}

	/** Key 1..5 or a tap on the quick bar: the slot's attack or skill, or auto-hunt; a dead hero is asked to rise again. */
	void useQuickSlot(int k) {
		QuickAction a = quickBar[k];
		if (a == null) {
			return;
		}
		if (user.state == DEAD) {
			askRelive();
		} else if (a.type == 1 && a.QUICK_SKILL_ID == ACTION_GUAJI) {
			toggleGuaJi();
		} else if (a.type == 0) {
			byte pos = a.QUICK_SKILL_ID == Pack.NOMALATTACKID ? -1 : (byte) -2;
			for (byte i = 1; i < pack.maxSkillNum; i++) {
				pos = pack.skill[i] == a.QUICK_SKILL_ID ? i : pos;
			}
			if (pos != -2) {
				attack(pos);
			}
		}
	}

	/**
	 * The normal attack (pos -1) or the skill in Pack's slot pos on the target, which fire's choice
	 * gives when none is selected: refused while the skill cools down or MP is short, made when the
	 * target is in reach, else the hero walks up first and GUser.update makes it on the way.
	 */
	private void attack(byte pos) {
		if (target() == null && scene.GetCanHitSprites()) {
			cycle();
		}
		GSprite t = target();
		RoleSkill s = skillAt(pos);
		if (t == null || pos >= 0 && s == null) {
			return;
		}
		if (s != null && Util.getTime() - s.lastUse < s.coolTime) {
			addmsg(Language.getStr((byte) 1, 3607));
		} else if (s != null && user.attr_baseMP < s.mp) {
			addmsg(Language.getStr((byte) 1, 3608));
		} else if (pos < 0 ? useQuickNomarlAttack(false) : useQuickSkill(pos, false)) {
			user.skillPos = pos;
			autoAttack = true;
		} else {
			user.skillPos = pos;
			user.setMoveDestPos(t.mapX, t.mapY, (byte) 3);
			user.controlType = 3;
		}
	}

	/** The attack skill in Pack's slot pos (RoleSkill from the hero's onSkillList), null for another slot. */
	private RoleSkill skillAt(byte pos) {
		return pos > 0 && pos < pack.maxSkillNum ? (RoleSkill) user.onSkillList.get(String.valueOf(pack.skill[pos])) : null;
	}

	/** Whether the normal attack reaches the target (test), or makes it, one each ATTACK_MS (108: i8 target type, i32 id). */
	public boolean useQuickNomarlAttack(boolean test) {
		return attackNow(null, test);
	}

	/** As useQuickNomarlAttack for the skill in Pack's slot pos, which also waits for its cooling and MP (136: i16 skill id, i8 target type, i32 id). */
	public boolean useQuickSkill(byte skillPos, boolean test) {
		RoleSkill s = skillAt(skillPos);
		return s != null && Util.getTime() - s.lastUse >= s.coolTime && user.attr_baseMP >= s.mp && attackNow(s, test);
	}

	private boolean attackNow(RoleSkill s, boolean test) {
		GSprite t = target();
		if (t == null || user.state == DEAD || user.xianZhiFlag[2]
				|| !Util.testInterRound(t.mapX, t.mapY, user.mapX, user.mapY, s == null ? normalAttackHitDistance : SKILL_HIT_DISTANCE)) {
			return false;
		}
		long now = Util.getTime();
		if (!test && now - lastAttack >= ATTACK_MS) {
			lastAttack = now;
			user.setAction((byte) 0, GNPC.getFaceDirection(t.mapX - user.mapX, t.mapY - user.mapY));
			sendBuffer.clearSend();
			if (s != null) {
				s.lastUse = now;
				sendBuffer.putShort(s.id);
			}
			sendBuffer.putByte(t.type);
			sendBuffer.putInt(t.intId);
			send(s == null ? MessageCommands.ATTACK_MESSAGE : MessageCommands.SPRITE_SKILL_MESSAGE);
			if (user.autoAttackGuaJi == 1) {
				user.skillPos = nextGuaJiSlot();
			}
		}
		return true;
	}

	/** The Pack slot auto-hunt's next attack uses by the custom battle's turns, -1 the normal attack. */
	private byte nextGuaJiSlot() {
		int total = 0;
		for (int i = 0; i < guaJiTimes.length; i++) {
			total += guaJiTimes[i];
		}
		int n = total == 0 ? 0 : guaJiTurn++ % total;
		for (byte i = 0; i < guaJiTimes.length; i++) {
			n -= guaJiTimes[i];
			if (n < 0) {
				return i == 0 ? -1 : i;
			}
		}
		return -1;
	}

	/** Auto-hunt starts its round of the custom battle afresh. */
	public void clearSkillLead() {
		guaJiTurn = 0;
		user.skillPos = nextGuaJiSlot();
	}

	/** Auto-hunt (GUser.setGuaJi) round where the hero stands, or off again (clearGuaJi); being hit starts fighting back. */
	void toggleGuaJi() {
		autoAttack = false;
		if (user.autoAttackGuaJi == 1) {
			user.clearGuaJi();
			return;
		}
		user.beatBack = 0;
		user.setGuaJi(true);
		autoGuaJi = user.autoAttackGuaJi == 1;
		if (!autoGuaJi) {
			addmsg(Language.getStr((byte) 1, 3612));
		}
	}

	/**
	 * Each frame: a level-up waiting for its notice (isup 1) goes on once the notice is closed and
	 * is taken (isup 2); after a first attack the hero goes on hitting the target (autoAttack), and
	 * walks up to it when it stands out of reach.
	 */
	private void fightTick() {
		if (isup == 1 && frontAlerts.isEmpty()) {
			isup = 2;
		}
		if (isup == 2 && newLevel > 0) {
			user.onLevelUp(newLevel, user.grade, (short) Defaults.upGradeObId);
			user.bloodUp.addElement(new int[] { -1, 0 });
			newLevel = 0;
		}
		if (autoAttack && user.autoAttackGuaJi != 1 && user.actionType == 0 && !useQuickNomarlAttack(false)) {
			GSprite t = target();
			autoAttack = t != null;
			if (t != null) {
				user.skillPos = -1;
				user.setMoveDestPos(t.mapX, t.mapY, (byte) 3);
				user.controlType = 3;
			}
		}
	}

	/** The relive question, once (ROLE_RELIVE_REQUEST, sent on OK with an empty body; 138 answers). */
	private void askRelive() {
		for (int i = 0; i < frontAlerts.size(); i++) {
			if (((FrontAlertMessage) frontAlerts.elementAt(i)).id == MessageCommands.ROLE_RELIVE_REQUEST_MESSAGE) {
				return;
			}
		}
		addFrontAlertMessage(Language.getStr((byte) 1, 3606), MessageCommands.ROLE_RELIVE_REQUEST_MESSAGE);
	}

	/** The hero (type 3 with its id) or a sprite of the scene. */
	private GSprite sprite(byte type, int id) {
		return type == 3 && user != null && id == user.intId ? user : scene == null ? null : scene.getSpriteFromHash(id, type);
	}

	/**
	 * 108, a hit: i8 attacker type, i32 attacker id, i8 target type, i32 target id, i32 damage, i32
	 * the target's HP left.
	 */
	private void processHitMessage() {
		GSprite a = sprite(readBuffer.getByte(), readBuffer.getInt());
		GSprite t = sprite(readBuffer.getByte(), readBuffer.getInt());
		int damage = readBuffer.getInt();
		hit(a, t, damage, readBuffer.getInt(), HIT_EFFECT);
	}

	/** 136, a skill: i8 caster type, i32 caster id, i16 skill id, i32 the caster's MP left, then its hit as 108 from the target on. */
	private void processSkillMessage() {
		GSprite a = sprite(readBuffer.getByte(), readBuffer.getInt());
		readBuffer.getShort();
		int mp = readBuffer.getInt();
		GSprite t = sprite(readBuffer.getByte(), readBuffer.getInt());
		int damage = readBuffer.getInt();
		int hp = readBuffer.getInt();
		if (a != null) {
			a.attr_baseMP = mp;
		}
		hit(a, t, damage, hp, SKILL_EFFECT);
	}

	/**
	 * The damage rises over the target (bloodUp) with the effect; at 0 HP it dies. A role of
	 * another account hitting the hero starts its fight back (GUser.setBeatBack).
	 */
	private void hit(GSprite a, GSprite t, int damage, int hp, short effect) {
		if (t == null) {
			return;
		}
		t.attr_baseHP = hp;
		t.bloodUp.addElement(new int[] { damage, 0 });
		t.addSpecialEffect((short) Defaults.SPECIAL_EFFECT_OBJECT_ID, effect, 0, 0, t.by1 / 2);
		if (a != null && a != user && a != t) {
			a.setAction((byte) 0, GNPC.getFaceDirection(t.mapX - a.mapX, t.mapY - a.mapY));
		}
		if (t == user && a instanceof GUser && a != user) {
			user.setBeatBack((GUser) a);
		}
		if (hp > 0 || t.state == DEAD) {
			return;
		}
		t.state = DEAD;
		if (t != user) {
			// GScene.updateDeathTest takes it out once its effects have played.
			t.visibleReady = false;
			return;
		}
		autoAttack = false;
		user.clearGuaJi();
		stopUserMove();
		user.xianZhiFlag[0] = true;
		user.alpha = (byte) 128;
		askRelive();
	}

	/** 138, a sprite rises again: i8 type, i32 id, i32 hp, i32 mp; another sprite comes back through GScene.updateDeathTest. */
	private void processReliveMessage() {
		GSprite s = sprite(readBuffer.getByte(), readBuffer.getInt());
		int hp = readBuffer.getInt();
		int mp = readBuffer.getInt();
		if (s == null) {
			return;
		}
		s.state = 0;
		s.attr_baseHP = hp;
		s.attr_baseMP = mp;
		s.canDeathRelive = s != user;
		if (s == user) {
			user.xianZhiFlag[0] = false;
			user.alpha = 0;
		}
	}

	/**
	 * 41, a level-up: i32 role id, i16 level, i32 max hp, i32 max mp (HP and MP full). The hero's
	 * goes through GUser.onLevelUp: levels 2 and 4 wait for their notice to be closed.
	 */
	private void processLevelUpMessage() {
		GSprite s = sprite((byte) 3, readBuffer.getInt());
		short level = readBuffer.getShort();
		int hp = readBuffer.getInt();
		int mp = readBuffer.getInt();
		if (s != user || s == null) {
			return;
		}
		user.maxHp = user.attr_baseHP = hp;
		user.maxMp = user.attr_baseMP = mp;
		newLevel = level;
		user.onLevelUp(level, user.grade, (short) Defaults.upGradeObId);
		if (isup == 1) {
			roleUpOn[0] = true;
			addFrontAlertMessage(Language.getStr((byte) 1, 3610) + " " + level, 0);
		}
	}

	/** 142 (a buff on: i8 type, i32 id, i32 buff id, i16 icon, str name, str time) and 141 (over: i8 type, i32 id, i32 buff id); the hero's show. */
	private void processBuffMessage(boolean on) {
		byte type = readBuffer.getByte();
		int id = readBuffer.getInt();
		Buf b = new Buf();
		b.id = readBuffer.getInt();
		if (on) {
			b.iconId = readBuffer.getShort();
			b.name = readBuffer.getString();
			b.time = readBuffer.getString();
		}
		if (sprite(type, id) != user || user == null) {
			return;
		}
		for (int i = buffs.size() - 1; i >= 0; i--) {
			if (((Buf) buffs.elementAt(i)).id == b.id) {
				buffs.removeElementAt(i);
			}
		}
		if (on) {
			buffs.addElement(b);
		}
	}

	/** 144: i8 type, i32 id, i8 1 when the sprite can be hit (a monster), else 0. */
	private void processAttackFlagMessage() {
		GSprite s = sprite(readBuffer.getByte(), readBuffer.getInt());
		byte canHit = readBuffer.getByte();
		if (s != null) {
			s.canHit = canHit;
		}
	}

	/**
	 * 27, the hero's skills: i16 points, i8 count, per skill i16 id, str name, i16 icon, i8 level,
	 * i16 top level, i8 action type (0 an attack skill, which takes a Pack slot; 1 a genius node),
	 * i16 MP, i32 cool ms. They go to onSkillList by id; a skill keeps its last use.
	 */
	private void processSkillsMessage() {
		short points = readBuffer.getShort();
		int n = readBuffer.getByte();
		Hashtable skills = new Hashtable();
		pack.initSkill();
		for (int i = 0; i < n; i++) {
			RoleSkill s = new RoleSkill();
			s.id = readBuffer.getShort();
			s.stringId = String.valueOf(s.id);
			s.name = readBuffer.getString();
			s.iconId = readBuffer.getShort();
			s.level = readBuffer.getByte();
			s.maxLevel = readBuffer.getShort();
			s.actionType = readBuffer.getByte();
			s.mp = readBuffer.getShort();
			s.coolTime = readBuffer.getInt();
			skills.put(s.stringId, s);
			if (s.actionType == 0) {
				pack.addSkill(s.id);
			}
		}
		if (user == null) {
			return;
		}
		for (Enumeration e = skills.elements(); e.hasMoreElements();) {
			RoleSkill s = (RoleSkill) e.nextElement();
			RoleSkill old = (RoleSkill) user.onSkillList.get(s.stringId);
			s.lastUse = old == null ? 0 : old.lastUse;
			getOneGoodIcon((byte) 0, s.iconId);
		}
		user.canUsedPoint = points;
		user.onSkillList = skills;
	}

	/** 33, the key map: i8 count, per key i8 type (-1 none, else QuickAction.type), i32 id, i16 icon. */
	private void processKeyMapMessage() {
		int n = readBuffer.getByte();
		for (int i = 0; i < n; i++) {
			QuickAction a = new QuickAction();
			a.type = readBuffer.getByte();
			a.QUICK_SKILL_ID = readBuffer.getInt();
			a.QUICK_SKILL_ICONID = readBuffer.getShort();
			if (i < quickBar.length) {
				quickBar[i] = a.type < 0 ? null : a;
			}
		}
	}

	/** 34, the key map kept: as 33 has it. */
	void sendKeyMap() {
		sendBuffer.clearSend();
		sendBuffer.putByte((byte) quickBar.length);
		for (int i = 0; i < quickBar.length; i++) {
			QuickAction a = quickBar[i];
			sendBuffer.putByte((byte) (a == null ? -1 : a.type));
			sendBuffer.putInt(a == null ? 0 : a.QUICK_SKILL_ID);
			sendBuffer.putShort(a == null ? 0 : a.QUICK_SKILL_ICONID);
		}
		send(MessageCommands.ROLE_SET_KEYMAP_MESSAGE);
	}

	/**
	 * A fight request of the bytes given: 40 relive (empty), 287 the genius tree (empty), 128 a
	 * genius point (i16 node id), 381 auto-hunt (i8 1 on, 0 off), 313 the auto-add of the hero's
	 * points into its skills (empty; 27 answers).
	 */
	void sendFightMessage(int cmd, byte[] body) {
		sendBuffer.clearSend();
		for (int i = 0; i < body.length; i++) {
			sendBuffer.putByte(body[i]);
		}
		send(cmd);
	}

	public void sendSpriteAutoGuaJi(byte flag) {
		sendFightMessage(MessageCommands.SET_SPRITE_AUTO_GUAJI, new byte[] { flag });
	}

	public void sendAutoAddSkillPointMessage() {
		sendFightMessage(MessageCommands.AUTO_ADD_SKILL_POINT_MESSAGE, new byte[0]);
	}

	/** The hero's panel with its experience and buffs, the target's panel beside it, and the quick bar's keys. */
	private void drawFightHud(Graphics g) {
		user.drawSelected((short) 5, (short) 10, g);
		if (user.nextExp > 0) {
			UIPainter.getInstance().fillTile(Defaults.exp, 0, 0, 19, 4, 0, 32, 40, Math.min(user.exp, user.nextExp) * 70 / user.nextExp, 2);
		}
		for (int i = 0; i < buffs.size(); i++) {
			DraftingUtil.drawBuffIcon(5 + i * 13, 46, ((Buf) buffs.elementAt(i)).iconId, g);
		}
		GSprite t = scene.getSpriteFromHash(scene.choicedSpriteId, scene.choicedSpriteType);
		if (t != null && t != user) {
			t.drawSelected((short) 230, (short) 10, g);
		}
		for (int i = 0; i < quickBar.length; i++) {
			int[] xy = PointerUtil.QUICK_USE_SKILL_XY[QUICK_SLOTS[i]];
			drawQuickAction(quickBar[i], xy[0] + 7, xy[1] + 7, g);
		}
	}

	/** A quick action's 24 x 24 icon: the normal attack's, a skill's (dark while it cools down) or Pack's quick action's. */
	void drawQuickAction(QuickAction a, int x, int y, Graphics g) {
		if (a == null) {
			return;
		}
		if (a.type == 1) {
			g.drawImage(Defaults.quickActionImg, x, y, 0);
		} else if (a.type == 0 && a.QUICK_SKILL_ID == Pack.NOMALATTACKID) {
			g.drawImage(Defaults.defaultAttack, x + 4, y + 4, 0);
		} else if (a.type == 0) {
			screen.paintRoleGoodsIcon(String.valueOf(a.QUICK_SKILL_ICONID), x, y, g, 0, -1, true, (byte) 0, true);
			RoleSkill s = (RoleSkill) user.onSkillList.get(String.valueOf(a.QUICK_SKILL_ID));
			long left = s == null ? 0 : s.coolTime - (Util.getTime() - s.lastUse);
			if (left > 0) {
				g.setColor(0x202020);
				g.fillRect(x, y, 24, (int) (24 * left / s.coolTime));
			}
		}
	}

	//*************** members of later in-game jobs (fight, chat, items, social, shop) ***************//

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

	public void sendChatMessage(byte channel, String text, String toName, int spriteId) {
	}

	public void sendAddPlayerInTeamMessage1(String name) {
	}

	public void sendAddFriendMessage1(boolean b, String name) {
	}

	public void sendAddBlackListMessage1(boolean b, String name) {
	}

	public void sendMangeEnemyMessage(byte type, int id, String name) {
	}

	public void send_EMAIL_WRITE1(String name, String title, String content) {
	}

	public void sendAuctionGoodsListMessage1() {
	}

	public void sendGuestRegist(String[] info) {
	}

	public void sendInitSecurityPW(String a, String b, String c) {
	}

	public void sendTradeCheckMessage(byte a, byte b, long money, boolean c) {
	}

	public void send_WEIBO_BIND_MESSAGE(String name, String password) {
	}

	public void send_HeFuModfiy_ContentMessage(int type, String info, String a, String b, byte c) {
	}

	public void sendSafetyLockMessage(byte type, String code) {
	}

	public void sendUpdateSelfHood(byte type, String s, byte b) {
	}

	public void sendSocialsListMessage() {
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
