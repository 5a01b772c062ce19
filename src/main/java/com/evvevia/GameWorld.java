package com.evvevia;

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
	/** The quick bar's items by slot (keys 1..5): QuickAction type 2 holds a drug or misc item's id and icon. */
	public QuickAction[] quickBar = new QuickAction[5];
	/** The auction's listings from the last search (229), each { Integer id, RoleGoods, Integer start, Integer buyout, String seller }. */
	public Vector auctionList = new Vector();

	/** Confirm boxes and notices (FrontAlertMessage: id, alert), the first one shown. */
	private Vector frontAlerts = new Vector();
	/** The ids of the alerts that ask for a confirmation; others are notices. */
	private static final int[] CONFIRM_ALERTS = { MessageCommands.REMOVE_GOODS_MESSAGE, MessageCommands.AUCTION_SALE_MESSAGE, 566, 569, 571, 573, 577, 595, 604, 607, 624, 627, 631, 639 };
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
		for (int i = 0; i < quickBar.length && i < PointerUtil.QUICK_USE_SKILL_XY.length; i++) {
			QuickAction a = quickBar[i];
			if (a != null && a.type == 2) {
				int qx = PointerUtil.QUICK_USE_SKILL_XY[i][0] + 7;
				int qy = PointerUtil.QUICK_USE_SKILL_XY[i][1] + 7;
				screen.paintRoleGoodsIcon(String.valueOf(a.QUICK_SKILL_ICONID), qx, qy, g, 0, -1, true, (byte) 0, true);
				int n = pack.getDrugTotalNum(a.QUICK_SKILL_ID) + pack.getMiscTotalNum(a.QUICK_SKILL_ID);
				DraftingUtil.drawString(String.valueOf(n), qx + 24, qy + 24 - Defaults.sfh, Defaults.RIGHT_TOP, -1, 0xffffff, g);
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
			if (screen.State != 10) {
				if (press && key != -1000) {
					screen.keyInPanel(key);
				}
			} else if (key >= -4 && key <= -1) {
				user.processKeyEvent(key, press);
			} else if (key == -6 && press) {
				screen.openMenu();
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
		case MessageCommands.REMOVE_GOODS_MESSAGE:
		case MessageCommands.AUCTION_SALE_MESSAGE:
			screen.goodsConfirmed(id);
			break;
		case 571:
		case 573:
		case 577:
			screen.shenzhuang.pressedAlert(id);
			break;
		case MessageCommands.ROLE_FAQI_SKILL:
			screen.qianKunFaQi.pressedAletOK(id);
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
		}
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
		case MessageCommands.ROLE_OUTFITBAG_MESSAGE:
		case MessageCommands.ROLE_DRUGBAG_MESSAGE:
		case MessageCommands.ROLE_MATERIALBAG_MESSAGE:
		case MessageCommands.ROLE_QUESTITEMBAG_MESSAGE:
			processBagMessage((byte) (cmd - MessageCommands.ROLE_OUTFITBAG_MESSAGE));
			return true;
		case MessageCommands.ROLE_SUNDRIES_BAG_MESSAGE:
			processBagMessage((byte) 4);
			return true;
		case MessageCommands.ROLE_UPDATE_GOODSITEM_MESSAGE:
			processGoodsItemMessage();
			return true;
		case MessageCommands.UPDATE_HERO_OUTFIT_ON:
			processOutfitOnMessage();
			return true;
		case MessageCommands.SPRITE_OUTFIT_CHANGE_MESSAGE:
			processOutfitChangeMessage();
			return true;
		case MessageCommands.CHANGE_OUTFIT_MESSAGE:
		case MessageCommands.REMOVE_GOODS_MESSAGE:
		case MessageCommands.GOODS_ARRANGEMENT:
		case MessageCommands.OUTFIT_UPGRADE_MESSAGE:
		case MessageCommands.FABAO_STRONGER_MESSAGE:
		case MessageCommands.AUCTION_BUY_MESSAGE:
		case MessageCommands.AUCTION_SALE_MESSAGE:
			setLoadingState(LOADINGBACK);
			addGoodsMessage(readBuffer.getString());
			return true;
		case MessageCommands.DRUG_USE_MESSAGE:
		case MessageCommands.MISC_USE_MESSAGE:
			processUseGoodsMessage();
			return true;
		case MessageCommands.SERVICE_ADD_PACKMAXNUM_MESSAGE:
			processAddCellsMessage();
			return true;
		case MessageCommands.FABAO_PACK_MESSAGE:
			processFaBaoPackMessage();
			return true;
		case MessageCommands.FABAO_CHANGE_MESSAGE:
			processFaBaoChangeMessage();
			return true;
		case MessageCommands.ROLE_FAQI_SKILL:
			if (screen.qianKunFaQi == null) {
				return false;
			}
			screen.qianKunFaQi.processQianKunFaQi();
			if (loading == ONLOADING) {
				setLoadingState(LOADINGBACK);
			}
			return true;
		case MessageCommands.AUCTION_LIST_MESSAGE:
			processAuctionListMessage();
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
		} else if (cmd == MessageCommands.ROLE_FAQI_SKILL && screen.State == 30 && screen.dialogId == GameScreen.DIALOG_FABAO) {
			screen.viewStateOfDialog = 29;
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
		sendBuffer.clearSend();
		send(MessageCommands.ROLE_OUTFITBAG_MESSAGE);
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
		quickBar = new QuickAction[5];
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

	//*************** items: bags, outfits worn, the quick bar, 法宝, auction ***************//

	/**
	 * A goods row: i32 id (one per kind), i16 icon, str name, i8 colour, i16 lowest grade, bool
	 * bound, i8 count; an outfit (type 0) adds i16 image, i8 +N. Its icon is fetched.
	 */
	private RoleGoods readGoods(byte type) {
		RoleGoods g;
		if (type == 0) {
			g = new RoleOutfit();
		} else if (type == 1) {
			g = new RoleDrug();
		} else if (type == 2) {
			g = new RoleMaterial();
		} else if (type == 3) {
			g = new RoleQuestGood();
		} else {
			g = new RoleMisc();
		}
		g.type = type;
		g.id = readBuffer.getInt();
		g.iconId = readBuffer.getShort();
		g.name = readBuffer.getString();
		g.color = readBuffer.getByte();
		g.limitUseLevel = readBuffer.getShort();
		g.binded = readBuffer.getBoolean();
		g.num = readBuffer.getByte();
		if (type == 0) {
			((RoleOutfit) g).imageId = readBuffer.getShort();
			((RoleOutfit) g).upGrade = readBuffer.getByte();
		}
		getOneGoodIcon(type, g.iconId);
		return g;
	}

	/**
	 * 28..31 and 44 (asked for with an empty 28 after the join and when the pack opens), one bag:
	 * i8 cells, i8 count, per item i8 cell and its row.
	 */
	private void processBagMessage(byte type) {
		int cells = readBuffer.getByte();
		if (type == 0) {
			pack.initBagOutFit((byte) cells);
		} else {
			if (type == 1) {
				pack.initBagDrug();
			} else if (type == 2) {
				pack.initBagMaterial();
			} else if (type == 3) {
				pack.initBagQuest();
			} else {
				pack.initBagMisc();
			}
			int more = cells - pack.getGoodsFromPackOfType(type).length;
			if (more > 0) {
				pack.addBagBlockNum(type, more);
			}
		}
		for (int n = readBuffer.getByte(); n > 0; n--) {
			byte pos = readBuffer.getByte();
			pack.addGoods(readGoods(type), pos);
		}
	}

	/** 68, one cell changed: i8 bag, i8 cell, bool filled and its row. */
	private void processGoodsItemMessage() {
		byte type = readBuffer.getByte();
		byte pos = readBuffer.getByte();
		if (!readBuffer.getBoolean()) {
			pack.delGoodsFromPack(type, pos);
		} else if (pack.getGoodsFromPack(type, pos) == null) {
			pack.addGoods(readGoods(type), pos);
		} else {
			pack.resetGoods(readGoods(type), pos);
		}
	}

	/** 343, the outfits worn: i8 count, per position i8 position, bool worn and its row. */
	private void processOutfitOnMessage() {
		for (int n = readBuffer.getByte(); n > 0; n--) {
			byte pos = readBuffer.getByte();
			user.setRoleOutfit(pos, readBuffer.getBoolean() ? (RoleOutfit) readGoods((byte) 0) : null);
		}
	}

	/** 135, a role's look changed (the hero's or another player's): i32 role id, i8 image slot, i16 image (-1 none). */
	private void processOutfitChangeMessage() {
		int id = readBuffer.getInt();
		byte slot = readBuffer.getByte();
		short image = readBuffer.getShort();
		GSprite s = user != null && id == user.intId ? user : scene == null ? null : scene.getSpriteFromHash(id, (byte) 3);
		if (s instanceof GUser) {
			((GUser) s).changeImageData(image, slot);
		} else if (s != null) {
			s._setImageData(image, slot);
		}
	}

	private void addGoodsMessage(String s) {
		if (s.length() > 0) {
			addmsg(s);
		}
	}

	/** 131 (a drug) and 207 (a misc item), the use: bool used; used: i32 hp, i32 mp; str message. */
	private void processUseGoodsMessage() {
		setLoadingState(LOADINGBACK);
		if (readBuffer.getBoolean()) {
			user.attr_baseHP = readBuffer.getInt();
			user.attr_baseMP = readBuffer.getInt();
		}
		addGoodsMessage(readBuffer.getString());
	}

	/** 181, cells bought: i8 bag, i8 cells added (0 refused), str message. */
	private void processAddCellsMessage() {
		setLoadingState(LOADINGBACK);
		byte type = readBuffer.getByte();
		byte n = readBuffer.getByte();
		if (n > 0) {
			pack.addBagBlockNum(type, n);
		}
		addGoodsMessage(readBuffer.getString());
	}

	/**
	 * 163, the 法宝 pack (slot 0 the one in use): i8 slots, per slot bool filled; filled: i32 id,
	 * str name, i16 icon, i8 quality, i8 element, i32 element value, i16 grade, i8 +N, i32 exp,
	 * i32 next exp, i8 aptitude, i8 smelted, i8 smelt cap, bool in use, i8 skills and per skill
	 * str name, i8 element, i16 icon, i16 id, i8 level. Asked for from the pack, it opens the
	 * 法宝 page.
	 */
	private void processFaBaoPackMessage() {
		setLoadingState(LOADINGBACK);
		pack.initFabao(readBuffer.getByte());
		for (int i = 0; i < pack.FaBaoNum; i++) {
			if (!readBuffer.getBoolean()) {
				continue;
			}
			FaBao f = pack.FabaoBlack[i];
			f.id = readBuffer.getInt();
			f.name = readBuffer.getString();
			f.iconImg = readBuffer.getShort();
			f.quility = readBuffer.getByte();
			f.propetyId = readBuffer.getByte();
			f.proprtyShuZhi = readBuffer.getInt();
			f.grade = readBuffer.getShort();
			f.upGrade = readBuffer.getByte();
			f.curExp = readBuffer.getInt();
			f.nextExp = readBuffer.getInt();
			f.specialized = readBuffer.getByte();
			f.rongLian[0] = readBuffer.getByte();
			f.rongLian[1] = readBuffer.getByte();
			f.onBody = readBuffer.getBoolean();
			f.currentSkillNum = readBuffer.getByte();
			f.initSkill(f.currentSkillNum);
			for (int j = 0; j < f.currentSkillNum; j++) {
				f.skillName[j] = readBuffer.getString();
				f.skillPropetyId[j] = readBuffer.getByte();
				f.skillIcon[j] = readBuffer.getShort();
				f.skillId[j] = readBuffer.getShort();
				f.skillLevel[j] = readBuffer.getByte();
			}
			f.visable = true;
			getOneGoodIcon((byte) (f.iconImg / 1000), f.iconImg);
			FaBao.faboIconH.put(String.valueOf(f.iconImg), iconHash.get(String.valueOf(f.iconImg)));
		}
		if (getFabaoPackFromPack) {
			getFabaoPackFromPack = false;
			screen.setDialog(GameScreen.DIALOG_FABAO);
		}
	}

	/** 161, the 法宝 put in use: i8 the slot it came from, swapped with slot 0 (-1 refused), str message. */
	private void processFaBaoChangeMessage() {
		setLoadingState(LOADINGBACK);
		byte slot = readBuffer.getByte();
		if (slot > 0) {
			pack.changeFabao(slot);
			pack.clearFabao();
			pack.FabaoBlack[0].onBody = true;
		}
		addGoodsMessage(readBuffer.getString());
	}

	/**
	 * 229, the auction's listings: i8 count, per listing i32 id, i8 goods type, its row, i32 start
	 * price, i32 buyout (0 none), str seller. The auction page shows them.
	 */
	private void processAuctionListMessage() {
		setLoadingState(LOADINGBACK);
		auctionList.removeAllElements();
		for (int n = readBuffer.getByte(); n > 0; n--) {
			Integer id = new Integer(readBuffer.getInt());
			RoleGoods g = readGoods(readBuffer.getByte());
			auctionList.addElement(new Object[] { id, g, new Integer(readBuffer.getInt()), new Integer(readBuffer.getInt()), readBuffer.getString() });
		}
		screen.setDialog(GameScreen.DIALOG_AUCTION);
	}

	/**
	 * Requests of bytes only, answered as their readers say; each sets the loading state:
	 * 24 CHANGE_OUTFIT i8 from (0 the outfit bag, 1 worn), i8 cell or position (reply 24 str
	 * message, empty when done, after 68, 343 and 135); 38 REMOVE_GOODS i8 bag, i8 cell (reply
	 * str); 131 DRUG_USE and 207 MISC_USE i8 cell; 506 GOODS_ARRANGEMENT i8 bag, i8 cell, i8
	 * count split off into a free cell (reply str); 181 i8 bag, i8 cells to buy; 154
	 * OUTFIT_UPGRADE i8 from, i8 cell or position, i8 material pieces (reply str); 161 i8 法宝
	 * slot; 169 FABAO_STRONGER i8 slot, i8 times (reply str, then 163); 595 the 乾坤法器 view:
	 * i8 0, i8 法宝 slot, i8 -1, i8 0 (QianKunFaQi's layout).
	 */
	public void sendGoodsMessage(int cmd, byte[] body) {
		sendBuffer.clearSend();
		for (int i = 0; i < body.length; i++) {
			sendBuffer.putByte(body[i]);
		}
		send(cmd);
		setLoadingState(ONLOADING);
	}

	/** The quick slot k's key: type 2 uses the first stack of its item when Pack's use checks pass. */
	void useQuickSlot(int k) {
		QuickAction a = quickBar[k];
		if (a == null || a.type != 2) {
			return;
		}
		for (byte type = 1; type <= 4; type += 3) {
			RoleGoods[] g = pack.getGoodsFromPackOfType(type);
			for (byte i = 0; i < g.length; i++) {
				if (g[i] != null && g[i].id == a.QUICK_SKILL_ID) {
					screen.useGoods(g[i], type, i);
					return;
				}
			}
		}
		addmsg(Language.getStr((byte) 1, 3728));
	}

	/**
	 * 163: i8 type (0 the pack), i32 whose, i32 slot (-1 all); the reply is the pack
	 * (processFaBaoPackMessage).
	 */
	public void sendFaBaoPackMessage(byte type, int roleId, int index) {
		sendBuffer.clearSend();
		sendBuffer.putByte(type);
		sendBuffer.putInt(roleId);
		sendBuffer.putInt(index);
		send(MessageCommands.FABAO_PACK_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/**
	 * 229, a search by the auction form's choices: str name part, i16 lowest level (-1 any), i16
	 * highest (-1 any), i8 lowest quality, bool usable only, i8 class (0 all, else goods type + 1)
	 * and its three sub-classes (goodsType).
	 */
	public void sendAuctionGoodsListMessage1() {
		sendBuffer.clearSend();
		sendBuffer.putString(str_AuctionSearchInf[0]);
		sendBuffer.putShort(Short.parseShort(str_AuctionSearchInf[1]));
		sendBuffer.putShort(Short.parseShort(str_AuctionSearchInf[2]));
		sendBuffer.putByte(goodsType[4]);
		sendBuffer.putBoolean(isAuctionItemUseful);
		for (int i = 0; i < 4; i++) {
			sendBuffer.putByte(goodsType[i]);
		}
		send(MessageCommands.AUCTION_LIST_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/** 233, an item put up: i8 bag, i8 cell, i32 start price, i32 buyout, i8 hours choice (AUCTION_CHOICE_TIME). */
	public void sendAuctionSaleMessage(byte type, byte pos, int start, int buyout, byte hours) {
		sendBuffer.clearSend();
		sendBuffer.putByte(type);
		sendBuffer.putByte(pos);
		sendBuffer.putInt(start);
		sendBuffer.putInt(buyout);
		sendBuffer.putByte(hours);
		send(MessageCommands.AUCTION_SALE_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/** 232, buying from a listing: i32 listing id, i8 count. */
	public void sendAuctionBuyMessage(int id, byte num) {
		sendBuffer.clearSend();
		sendBuffer.putInt(id);
		sendBuffer.putByte(num);
		send(MessageCommands.AUCTION_BUY_MESSAGE);
		setLoadingState(ONLOADING);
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
