package com.evvevia;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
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
	/** The tutor's portrait: 7167 is the bundled /tt.png (TianTian.ifNewTianImg). */
	public int tianImgId = 7167;
	/** The tutor, made by its first script message. */
	public TianTian tiantian;
	// The server's dialogs, each shown while its comm*On flag is set.
	public CommAlert commAlert;
	public CommBulletin commBulletin;
	public CommList commList;
	public CommTitleMenu commTitleMenu;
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
	private static final int[] CONFIRM_ALERTS = { 566, 569, 571, 573, 577, 595, 604, 607, 624, 627, 631, 639 };
	/** The placeholder icon pack: one 24x24 tile a goods kind, the kind being id / 1000. */
	private static Image icons;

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
			forceGuide.update(this);
			if (tiantian != null) {
				tiantian.tick();
			}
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
			drawHud(g);
			screen.drawPanel(g);
			drawOverlays(g);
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

	/** The server's dialogs over the screen, and the tutor over them. */
	private void drawOverlays(Graphics g) {
		if (commMenuOn) {
			payGoodsMenu.draw(g);
		}
		if (commListOn) {
			commList.draw(g);
		}
		if (commBulletinOn) {
			commBulletin.draw(g);
		}
		if (commTitleMenuOn) {
			commTitleMenu.draw(g);
		}
		if (commAlertOn) {
			commAlert.draw(g);
		}
		if (tiantian != null && TianTian.start) {
			tiantian.draw(g);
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
			if (press && key != -1000 && overlayKey(key)) {
				return;
			}
			if (screen.State != 10) {
				if (press && key != -1000) {
					screen.keyInPanel(key);
				}
			} else if (key >= -4 && key <= -1) {
				user.processKeyEvent(key, press);
			} else if (key == -6 && press) {
				screen.openMenu();
			} else if (key == -5 && press) {
				fire();
			}
		}
	}

	/** The tutor, then the server's dialogs, take keys before the screen; whether one took it. */
	private boolean overlayKey(int key) {
		if (tiantian != null && TianTian.start) {
			if (!tiantian.keyLock()) {
				tiantian.keyEvent(key);
				return true;
			}
			// A key the tutor presses for the player (its lock is set) goes on to the game.
			tiantian.releaseKeyLock();
		}
		if (commAlertOn) {
			commAlert.KeyEvent(key);
		} else if (commTitleMenuOn) {
			commTitleMenu.keyEvent(key);
		} else if (commBulletinOn) {
			commBulletin.keyEvent(key);
		} else if (commListOn) {
			commList.keyEvent(key);
		} else if (commMenuOn) {
			payGoodsMenu.keyPressed(key);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Fire in the world: a selected NPC is asked for its functions; otherwise, with an NPC in reach
	 * (GScene.GetNpc), the nearest sprite is selected in GScene's order.
	 */
	private void fire() {
		if (scene.choicedSpriteType == 2) {
			sendGetNpcMissionListMessage(scene.choicedSpriteId);
		} else if (scene.GetNpc() != 0) {
			scene.GetCanHitSprites();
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
		} else if (gameScreenState == STATE_WORLD && overlayPointer()) {
			return;
		} else if (gameScreenState == STATE_WORLD && screen.State != 10) {
			screen.pointerInPanel();
		} else if (gameScreenState == STATE_WORLD && tapOnSelectedNpc()) {
			sendGetNpcMissionListMessage(scene.choicedSpriteId);
		}
	}

	/** Taps on the tutor or on a server dialog; whether one was showing. */
	private boolean overlayPointer() {
		if (tiantian != null && TianTian.start) {
			tiantian.pointerEvent();
		} else if (commAlertOn) {
			commAlert.pointerEvent();
		} else if (commTitleMenuOn) {
			commTitleMenu.pointerEvent();
			if (commTitleMenu.isConfirmed) {
				commTitleMenu.keyEvent(-5);
			} else if (PointerUtil.isPointerRightSoftKey()) {
				commTitleMenu.keyEvent(-7);
			}
		} else if (commBulletinOn) {
			commBulletin.pointerEvent();
		} else if (commListOn) {
			commList.onPointerEvent();
		} else if (commMenuOn) {
			payGoodsMenu.pointerEvent();
		} else {
			return false;
		}
		return true;
	}

	/** Whether the last tap fell on the selected NPC's figure (40 wide, from 60 above its feet). */
	private boolean tapOnSelectedNpc() {
		GSprite npc = scene.choicedSpriteType == 2 ? scene.getSpriteFromHash(scene.choicedSpriteId, (byte) 2) : null;
		return npc != null && PointerUtil.isPointerInArea(npc.mapX - scene.screen_mapx - 20, PointerUtil.s_iPointerReleasedX,
				npc.mapY - scene.screen_mapy - 60, PointerUtil.s_iPointerReleasedY, 40, 68);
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
		case MessageCommands.GET_GOODS_DETAIL_MESSAGE:
		case MessageCommands.ROLE_SKILL_DETAILS_MESSAGE:
			processDetailMessage();
			return true;
		case MessageCommands.SYSTEM_GUID_MESSAGE:
			processTutorMessage();
			return true;
		case MessageCommands.NPC_LEAD_MESSAGE:
			processNpcLeadMessage();
			return true;
		case MessageCommands.NPC_QUEST_STATE_MESSAGE:
			processNpcFlagsMessage();
			return true;
		case MessageCommands.NPC_FUNC_LIST_MESSAGE:
			processNpcFunctionListMessage();
			return true;
		case MessageCommands.NPC_QUEST_TALK_MESSAGE:
			processQuestTalkMessage();
			return true;
		case MessageCommands.ACCEPT_QUEST_MESSAGE:
		case MessageCommands.DELIVER_QUEST_MESSAGE:
		case MessageCommands.REMOVE_QUEST_MESSAGE:
			processQuestResultMessage(cmd);
			return true;
		case MessageCommands.ROLE_QUEST_LIST_MESSAGE:
			processQuestListMessage();
			return true;
		case MessageCommands.ROLE_QUEST_DETAILS_MESSAGE:
			processQuestDetailMessage();
			return true;
		case MessageCommands.NEW_LEAD_ACTION_MESSAGE:
			// i8 the group of the forced tutorial to run (ForceGuide.GROUP_*).
			forceGuide.state = ForceGuide.ACTIVE;
			forceGuide.startGroup(readBuffer.getByte(), this);
			return true;
		case MessageCommands.COMM_ALERT_MESSAGE:
			processCommAlertMessage();
			return true;
		case MessageCommands.COMM_MENU_MESSAGE:
			processCommMenuMessage();
			return true;
		case MessageCommands.COMM_BULLETIN_MESSAGE:
			processCommBulletinMessage();
			return true;
		case MessageCommands.COMM_LIST_MESSAGE:
			// 309: the list as CommList.init reads it, then the cmdlist its answers carry.
			setLoadingState(NOLOADING);
			commList = new CommList(this);
			commList.init(readBuffer);
			commList.cmdlist = readCmdList();
			commListOn = true;
			return true;
		case MessageCommands.COMM_FORM_MESSAGE:
			processCommFormMessage();
			return true;
		case MessageCommands.COMM_TITLEMENU_MESSAGE:
			processCommTitleMenuMessage();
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
	 * 32, the scene to enter: short scene id, short x, short y. The scene file is read from the
	 * data packs (scn/id.scn) and the hero put at (x, y).
	 */
	private void processEnterSceneMessage() {
		short sceneId = readBuffer.getShort();
		short x = readBuffer.getShort();
		short y = readBuffer.getShort();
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

	//*************** NPC talk, quests and the tutor ***************//

	/**
	 * 120, an NPC's functions: i32 NPC id, str its words, i8 count, per function str name, i8 flag
	 * and i32 flagId (NpcQuest; flag 0 is a quest and flagId its id, 1 a function the server runs).
	 */
	private void processNpcFunctionListMessage() {
		setLoadingState(NOLOADING);
		choicedFunctionNPCId = readBuffer.getInt();
		String words = readBuffer.getString();
		npcFunctionList.removeAllElements();
		int n = readBuffer.getByte();
		for (int i = 0; i < n; i++) {
			NpcQuest f = new NpcQuest();
			f.name = readBuffer.getString();
			f.flag = readBuffer.getByte();
			f.flagId = readBuffer.getInt();
			npcFunctionList.addElement(f);
		}
		GSprite npc = scene.getSpriteFromHash(choicedFunctionNPCId, (byte) 2);
		screen.openNpcFunctions(npc == null ? words : npc.name + ": " + words);
	}

	/**
	 * Runs the function chosen from an NPC's list. A quest asks for the NPC's talk about it; any
	 * other is run by the server (321), whose answer opens what it is (a CommList, a dialog).
	 * Functions that open a panel of the client (FengShen 617, the stronghold map 578) get their
	 * case here.
	 */
	void openNpcFunction(NpcQuest f) {
		screen.npcFunction = f;
		switch (f.flag) {
		case 0:
			sendGetNpcMissionDesMessage(choicedFunctionNPCId, f.flagId);
			break;
		default:
			sendComm_NpcFuction_Request_Message(f.flag, f.flagId);
			break;
		}
	}

	/**
	 * 121, an NPC's talk about a quest: i32 NPC id, i32 quest id, str quest name, i8 state (0
	 * offered, 1 taken, 2 ready to deliver), then the lines of its talk and detail.
	 */
	private void processQuestTalkMessage() {
		setLoadingState(NOLOADING);
		screen.talkNpcId = readBuffer.getInt();
		screen.talkQuestId = readBuffer.getInt();
		screen.talkTitle = readBuffer.getString();
		screen.talkState = readBuffer.getByte();
		screen.talkLines = readLines();
		screen.setDialog(GameScreen.DIALOG_QUEST_TALK);
	}

	/** 122 (accept), 123 (deliver) and 124 (give up): i8 result (1 done), str the server's text. */
	private void processQuestResultMessage(int cmd) {
		setLoadingState(NOLOADING);
		boolean done = readBuffer.getByte() == 1;
		addmsg(readBuffer.getString());
		if (done && cmd == MessageCommands.REMOVE_QUEST_MESSAGE) {
			sendRoleQuestListMessage();
		} else if (done) {
			screen.setState(10, true);
		}
	}

	/** 125, the role's quests: i8 count, per quest i32 id, str name, i8 state (1 taken, 2 ready to deliver). */
	private void processQuestListMessage() {
		setLoadingState(NOLOADING);
		int n = readBuffer.getByte();
		int[] ids = new int[n];
		String[] names = new String[n];
		byte[] states = new byte[n];
		for (int i = 0; i < n; i++) {
			ids[i] = readBuffer.getInt();
			names[i] = readBuffer.getString();
			states[i] = readBuffer.getByte();
		}
		screen.openQuestList(ids, names, states);
	}

	/**
	 * 126, a quest's detail: i32 id, str name, i16 the scene and i32 the NPC it leads to, then its
	 * lines.
	 */
	private void processQuestDetailMessage() {
		setLoadingState(NOLOADING);
		screen.questId = readBuffer.getInt();
		screen.questName = readBuffer.getString();
		screen.questSceneId = readBuffer.getShort();
		screen.questNpcId = readBuffer.getInt();
		screen.questLines = readLines();
		screen.openQuestDetail();
	}

	/** 119, quest marks: i8 count, per NPC i32 id, i8 count and its flag bytes (GNPC.setFlag). */
	private void processNpcFlagsMessage() {
		int n = readBuffer.getByte();
		for (int i = 0; i < n; i++) {
			GSprite npc = scene == null ? null : scene.getSpriteFromHash(readBuffer.getInt(), (byte) 2);
			int k = readBuffer.getByte();
			byte[] flags = k > 0 ? new byte[k] : null;
			for (int j = 0; j < k; j++) {
				flags[j] = readBuffer.getByte();
			}
			if (npc != null) {
				((GNPC) npc).setFlag(flags);
			}
		}
	}

	/**
	 * 8, the way to an NPC (GameScreen.goNpcGuide): i8 result; 1: i16 x, i16 y of its end and str
	 * the path, 16-px grid points x,y,... as GUser.setPath reads them; else str the reason.
	 */
	private void processNpcLeadMessage() {
		setLoadingState(NOLOADING);
		if (readBuffer.getByte() != 1) {
			addmsg(readBuffer.getString());
			return;
		}
		tarWinX = readBuffer.getShort();
		tarWinY = readBuffer.getShort();
		String path = readBuffer.getString();
		screen.setState(10, true);
		user.setPath(path, 8, 8);
	}

	/** SYSTEM_GUID (4), the tutor's script, as TianTian.processCommand reads it. */
	private void processTutorMessage() {
		setLoadingState(NOLOADING);
		if (tiantian == null) {
			tiantian = new TianTian(screen);
		}
		tiantian.processCommand(readBuffer);
	}

	/** An i8 count, then that many strings. */
	private String[] readLines() {
		String[] s = new String[readBuffer.getByte()];
		for (int i = 0; i < s.length; i++) {
			s[i] = readBuffer.getString();
		}
		return s;
	}

	//*************** the server's dialogs ***************//

	/** A dialog's label; an empty one is none. */
	private String readLabel() {
		String s = readBuffer.getString();
		return s.length() == 0 ? null : s;
	}

	/** i8 count and the bytes a dialog's answer carries back (its cmdlist). */
	private byte[] readCmdList() {
		byte[] b = new byte[readBuffer.getByte()];
		for (int i = 0; i < b.length; i++) {
			b[i] = readBuffer.getByte();
		}
		return b;
	}

	/**
	 * 306: str text, str left and str right label ("" none), i8 loadState (CommAlert's bits), i16
	 * the answer's command, then the cmdlist.
	 */
	private void processCommAlertMessage() {
		setLoadingState(NOLOADING);
		commAlert = new CommAlert(readBuffer.getString(), this);
		commAlert.left = readLabel();
		commAlert.right = readLabel();
		commAlert.loadState = readBuffer.getByte();
		commAlert.cmd = readBuffer.getShort();
		commAlert.cmdlist = readCmdList();
		commAlertOn = true;
	}

	/**
	 * 307, the server's menu (GoodsPayMenu type 3): i16 the answer's command, the cmdlist, i8
	 * count, per entry str label, i32 id, i8 loadState and i8 count of its second level (0: the
	 * entry acts at once), per second-level entry str label, i32 id, i8 loadState. It takes
	 * screen.menu, so the screen returns to the world under it.
	 */
	private void processCommMenuMessage() {
		setLoadingState(NOLOADING);
		GoodsPayMenu m = new GoodsPayMenu();
		m.setGameScreen(screen);
		m.type = 3;
		m.cmd = readBuffer.getShort();
		m.cmdlist = readCmdList();
		int n = readBuffer.getByte();
		m.MenuLv1 = new String[n];
		m.MenuLv1Id = new int[n];
		m.MenuLv1LoadId = new byte[n];
		m.MenuLv1Next = new byte[n];
		m.MenuLv2 = new String[n][];
		m.MenuLv2Id = new int[n][];
		m.MenuLv2LoadId = new byte[n][];
		for (int i = 0; i < n; i++) {
			m.MenuLv1[i] = readBuffer.getString();
			m.MenuLv1Id[i] = readBuffer.getInt();
			m.MenuLv1LoadId[i] = readBuffer.getByte();
			int k = readBuffer.getByte();
			m.MenuLv1Next[i] = (byte) (k > 0 ? i : -1);
			m.MenuLv2[i] = new String[k];
			m.MenuLv2Id[i] = new int[k];
			m.MenuLv2LoadId[i] = new byte[k];
			for (int j = 0; j < k; j++) {
				m.MenuLv2[i][j] = readBuffer.getString();
				m.MenuLv2Id[i][j] = readBuffer.getInt();
				m.MenuLv2LoadId[i][j] = readBuffer.getByte();
			}
		}
		screen.setState(10, true);
		payGoodsMenu = m;
		m.init();
		commMenuOn = true;
	}

	/**
	 * 308: str title, str text (TagString markup; an action tag a=cmd@loadState@param sends param
	 * under cmd), i8 type (CommBulletin's), str left, str right, i8 loadState, i16 the answer's
	 * command, then the cmdlist.
	 */
	private void processCommBulletinMessage() {
		setLoadingState(NOLOADING);
		String title = readBuffer.getString();
		String text = readBuffer.getString();
		commBulletin = new CommBulletin(title, text, 0xffffff, this, readBuffer.getByte());
		commBulletin.left = readLabel();
		commBulletin.right = readLabel();
		commBulletin.loadState = readBuffer.getByte();
		commBulletin.cmd = readBuffer.getShort();
		commBulletin.cmdlist = readCmdList();
		commBulletinOn = true;
	}

	/** 310: str title, str label, str text, i16 its longest, i16 the answer's command, then the cmdlist (CommForm). */
	private void processCommFormMessage() {
		setLoadingState(NOLOADING);
		String title = readBuffer.getString();
		String label = readBuffer.getString();
		String text = readBuffer.getString();
		CommForm f = new CommForm(title, label, text, readBuffer.getShort(), this);
		f.cmd = readBuffer.getShort();
		f.cmdlist = readCmdList();
		screen.gamescreenDraw = false;
		Display.getDisplay(sg.midlet).setCurrent(f);
	}

	/**
	 * 330: str title, i8 count and the entries, str left, str right, i8 loadState (CommTitleMenu's
	 * bits), i16 the answer's command, then the cmdlist.
	 */
	private void processCommTitleMenuMessage() {
		setLoadingState(NOLOADING);
		String title = readBuffer.getString();
		commTitleMenu = new CommTitleMenu(title, this, readLines());
		commTitleMenu.left = readLabel();
		commTitleMenu.right = readLabel();
		commTitleMenu.loadState = readBuffer.getByte();
		commTitleMenu.cmd = readBuffer.getShort();
		commTitleMenu.cmdlist = readCmdList();
		commTitleMenuOn = true;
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

	/** The tutor shows once its script came and nothing else holds the screen. */
	public boolean tiantianCanAppear() {
		return tiantian != null && !tiantian.indicateDone() && frontAlerts.isEmpty() && loading == NOLOADING
				&& forceGuide.state == ForceGuide.CLOSED && !commAlertOn && !commBulletinOn && !commListOn && !commMenuOn
				&& !commTitleMenuOn;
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

	public void processChatMessageTo(byte type, ChatMessage cm) {
	}

	public void requestUpdateResource(DataIndexInfo dii) {
	}

	public void requestGameBulletin(byte type) {
	}

	public void sendSpriteAutoGuaJi(byte flag) {
	}

	public void sendAutoAddSkillPointMessage() {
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

	/**
	 * The server menu's answer (GoodsPayMenu type 3) under its command: i8 1 chosen (0 back), i32
	 * the entry's id, then the cmdlist.
	 */
	public void sendcommMenuActionMessage(boolean b, int id, byte needLoading) {
		sendBuffer.clearSend();
		sendBuffer.putByte((byte) (b ? 1 : 0));
		sendBuffer.putInt(id);
		sendBuffer.putByte((byte) payGoodsMenu.cmdlist.length);
		for (int i = 0; i < payGoodsMenu.cmdlist.length; i++) {
			sendBuffer.putByte(payGoodsMenu.cmdlist[i]);
		}
		send(payGoodsMenu.cmd);
		if (needLoading == 1) {
			setLoadingState(ONLOADING);
		}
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

	/** 120: i32 NPC id; the reply lists its functions. */
	public void sendGetNpcMissionListMessage(int npcId) {
		choicedFunctionNPCId = npcId;
		sendBuffer.clearSend();
		sendBuffer.putInt(npcId);
		send(MessageCommands.NPC_FUNC_LIST_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/** 121: i32 NPC id, i32 quest id; the reply is the NPC's talk about the quest. */
	public void sendGetNpcMissionDesMessage(int npcId, int taskId) {
		sendQuestMessage(MessageCommands.NPC_QUEST_TALK_MESSAGE, npcId, taskId);
	}

	/** 121 (talk), 122 (accept) and 123 (deliver): i32 NPC id, i32 quest id. */
	void sendQuestMessage(int cmd, int npcId, int questId) {
		sendBuffer.clearSend();
		sendBuffer.putInt(npcId);
		sendBuffer.putInt(questId);
		send(cmd);
		setLoadingState(ONLOADING);
	}

	/**
	 * 124 (give up), 126 (a quest's detail) and QUEST_QUICK_LEAD (414, to the quest's NPC; the
	 * reply is the scene, 32): i32 quest id.
	 */
	void sendRoleQuestMessage(int cmd, int questId) {
		sendBuffer.clearSend();
		sendBuffer.putInt(questId);
		send(cmd);
		setLoadingState(ONLOADING);
	}

	/** 125, empty: the role's quests. */
	void sendRoleQuestListMessage() {
		sendBuffer.clearSend();
		send(MessageCommands.ROLE_QUEST_LIST_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/** 8: i8 type (0 an NPC, 1 a quest's NPC), i16 scene, i32 NPC id, i32 quest id; the reply is the way there. */
	void sendNpcLeadMessage(byte type, short sceneId, int npcId, int questId) {
		sendBuffer.clearSend();
		sendBuffer.putByte(type);
		sendBuffer.putShort(sceneId);
		sendBuffer.putInt(npcId);
		sendBuffer.putInt(questId);
		send(MessageCommands.NPC_LEAD_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/** SYSTEM_GUID (4), empty: the tutor's lessons; the answer is a CommList. */
	void sendGetTutorLessonsMessage() {
		sendBuffer.clearSend();
		send(MessageCommands.SYSTEM_GUID_MESSAGE);
		setLoadingState(ONLOADING);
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

	/** 321: i32 the NPC, i8 flag, i32 flagId of the function the server runs; its answer opens it. */
	public void sendComm_NpcFuction_Request_Message(byte flag, int flagId) {
		sendBuffer.clearSend();
		sendBuffer.putInt(choicedFunctionNPCId);
		sendBuffer.putByte(flag);
		sendBuffer.putInt(flagId);
		send(MessageCommands.COMM_NPCFUCTION_REQUEST_MESSAGE);
		setLoadingState(ONLOADING);
	}

	public void sendRequestHelpMessage(int id) {
	}
}
