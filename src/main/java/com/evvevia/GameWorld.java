package com.evvevia;

import java.util.Enumeration;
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

	/** NpcQuest flags of the functions that open a panel of the client: the stronghold map, 封神. */
	static final byte NPC_STRONGHOLD = 2, NPC_APOTHEOSIZE = 3;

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
	/** The goods of the shop category last asked for (174). */
	public GoodsPay[] goodsPays;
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
	/** The 境界 realms the list showed, and the one whose click points show (JingJie's statics). */
	public JingJie[] jingJie;
	public JingJie realm;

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
	/** The auction's listings from the last search (229), each { Integer id, RoleGoods, Integer start, Integer buyout, String seller }. */
	public Vector auctionList = new Vector();
	/** The social list (ROLE_FRIENDS 46), Friend rows whose relation is 0 friend, 1 blacklist, 2 enemy. */
	public Vector friends = new Vector();
	/** The links the chat line being written carries (RoleGoods, FaBao), as the chat form attached them. */
	public Vector chatLinks = new Vector();
	/** The safety lock (390): locked, as the server last told. */
	public boolean safetyLocked;

	/** Confirm boxes and notices (FrontAlertMessage: id, alert), the first one shown. */
	private Vector frontAlerts = new Vector();
	/** The ids of the alerts that ask for a confirmation; others are notices. */
	private static final int[] CONFIRM_ALERTS = { MessageCommands.REMOVE_GOODS_MESSAGE, MessageCommands.AUCTION_SALE_MESSAGE,
			MessageCommands.ROLE_RELIVE_REQUEST_MESSAGE, MessageCommands.GENIUS_ADDPOINT_MESSAGE, 530, 566, 569, 571, 573, 577, 595, 604, 607,
			624, 627, 631, 639 };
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
			fightTick();
			if (tappedNpcId != -1 && user.actionType == 0) {
				GSprite npc = scene.getSpriteFromHash(tappedNpcId, (byte) 2);
				tappedNpcId = -1;
				if (npc != null) {
					selectNpc(npc);
				}
			}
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
			drawWeather(g);
			drawHud(g);
			drawChat(g);
			if (padOn()) {
				drawPad(g);
			}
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
		drawTeam(g);
		drawFightHud(g);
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
			if (press && key != -1000 && overlayKey(key)) {
				return;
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
		if (id == 566 || id == 569) {
			if (ok) {
				screen.gamble.pressedAletOK(id);
			} else {
				screen.gamble.pressedAletCancel(id);
			}
		}
		if (id == MessageCommands.ROLE_FAQI_SKILL && !ok) {
			screen.qianKunFaQi.pressedAletCancel(id);
		}
		if (!ok) {
			return;
		}
		switch (id) {
		case MessageCommands.VIP_ACTIVATION_MSG:
			sendVIPActivation((byte) 3, (byte) -1);
			break;
		case MessageCommands.REMOVE_GOODS_MESSAGE:
		case MessageCommands.AUCTION_SALE_MESSAGE:
			screen.goodsConfirmed(id);
			break;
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
		} else if (gameScreenState == STATE_WORLD && overlayPointer()) {
			return;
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
		for (int i = 0; i < quickBar.length; i++) {
			int[] xy = PointerUtil.QUICK_USE_SKILL_XY[QUICK_SLOTS[i]];
			if (PointerUtil.isPointerInArea(xy[0], PointerUtil.s_iPointerReleasedX, xy[1], PointerUtil.s_iPointerReleasedY, 38, 38)) {
				useQuickSlot(i);
				return;
			}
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
		if (npc != null && scene.choicedSpriteType == 2 && scene.choicedSpriteId == npc.intId) {
			sendGetNpcMissionListMessage(npc.intId);
			return;
		}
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
		case MessageCommands.ROLE_UPDATE_MONEY_MESSAGE:
			// the hero's money, at the entry and whenever it changes: i64 money
			user.money = readBuffer.getLong();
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
		case MessageCommands.GET_GOODSPY_MENU_LIST_MESSAGE:
			processPayMenuMessage((byte) 0);
			return true;
		case MessageCommands.RANKING_LIST:
			processPayMenuMessage((byte) 1);
			return true;
		case MessageCommands.ACTIVITY_INFO_MESSAGTE:
			processPayMenuMessage((byte) 2);
			return true;
		case MessageCommands.GET_GOODSPY_LIST_MESSAGE:
			processGoodsPayListMessage();
			return true;
		case MessageCommands.SERVICE_LIST_MESSAGE:
			processServiceListMessage();
			return true;
		case MessageCommands.SHOW_RANKING_LIST:
			processSeniorityListMessage();
			return true;
		case MessageCommands.ACTIVITY_GETQUESTION_MESSAGE:
			processQuestionMessage();
			return true;
		case MessageCommands.ACTIVITY_LISTMENU_MESSAGE:
			processActivityListMessage();
			return true;
		case MessageCommands.ACTIVITY_TAKEOUT_MESSAGE:
			processTakeOutMessage();
			return true;
		case MessageCommands.ON_LINE_GET_BULLETIN:
			// str title, str text, shown on a page
			setLoadingState(LOADINGBACK);
			String title = readBuffer.getString();
			screen.showPage(GameScreen.PAGE_BULLETIN, title, readBuffer.getString(), new String[0], null, null);
			return true;
		case MessageCommands.PAYFOR_GOODSPY_MESSAGE:
		case MessageCommands.ACTIVITY_DRAW_GAMBLING_MESSAGE:
		case MessageCommands.ROLE_DAILY_LOTTERY_MSG:
			// str the server's answer (bought or refused, the prize, the day's draw), a notice
			setLoadingState(LOADINGBACK);
			addFrontAlertMessage(readBuffer.getString(), cmd);
			return true;
		case MessageCommands.VIP_ACTIVATION_MSG:
			// byte the hero's VIP level now (0 none), str the server's answer
			setLoadingState(LOADINGBACK);
			user.vipLevel = readBuffer.getByte();
			addFrontAlertMessage(readBuffer.getString(), 0); // a notice; 530 is the confirmation's id
			return true;
		case MessageCommands.HELP_SYSTEM_MESSAGE:
			processHelpMessage();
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
		case MessageCommands.ROLE_FIVE_ELEMENT_VIEW:
			setLoadingState(LOADINGBACK);
			screen.wuxing = new WuXing(screen);
			screen.wuxing.initWuXing(readBuffer);
			screen.setDialog(GameScreen.DIALOG_WUXING);
			return true;
		case MessageCommands.ROLE_FIVE_ELEMENT_PRACTICE:
			if (screen.wuxing == null) {
				return false;
			}
			setLoadingState(LOADINGBACK);
			screen.wuxing.initWuXingXiuXing(readBuffer);
			return true;
		case MessageCommands.ROLE_REALM_LIST_VIEW_MSG:
			processRealmListMessage();
			return true;
		case MessageCommands.ROLE_REALM_VIEW_MSG:
		case MessageCommands.ROLE_REALM_PRACTICE_MSG:
		case MessageCommands.ROLE_REALM_UPDATE_MSG:
			processRealmMessage(cmd);
			return true;
		case MessageCommands.ROLE_GAMBLE:
		case MessageCommands.ROLE_GAMBLE_MIBAO_VIEW:
		case MessageCommands.ROLE_GAMBLE_PICK_MIBAO:
			if (screen.gamble == null) {
				return false;
			}
			screen.gamble.processMsg(cmd, readBuffer);
			return true;
		case MessageCommands.STRONGHOLD_MAP:
			screen.campaignMap = new CampaignMap(screen);
			screen.campaignMap.processMsg(cmd);
			return true;
		case MessageCommands.STRONGHOLD_CHALLENGE:
		case MessageCommands.STRONGHOLD_INFO:
			if (screen.campaignMap == null) {
				return false;
			}
			screen.campaignMap.processMsg(cmd);
			return true;
		case MessageCommands.AVATAR_VIEW:
		case MessageCommands.AVATAR_CREATE:
		case MessageCommands.AVATAR_CHANGE:
			processAvatarMessage(cmd);
			return true;
		case MessageCommands.APOTHEOSIZE_ROSTER:
			screen.fengShen = new FengShen(screen);
			screen.fengShen.processMsg(cmd);
			screen.setDialog((byte) -37);
			return true;
		case MessageCommands.DREAMSHADOWS_GET_REWARD_MSG:
		case MessageCommands.DREAMSHADOWS_UN_INLAY_MSG:
			// 638 (a reward claimed) and 639 (a stone taken out): str message; the changed reward
			// list (637) or bag (635) comes next.
			setLoadingState(LOADINGBACK);
			addmsg(readBuffer.getString());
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
		} else if (cmd == 543 || cmd == MessageCommands.SERVICE_LIST_MESSAGE) {
			recharge.processLoadingBack(loadBackType);
		} else if (cmd == 616) {
			KingAward.getInstance().processMsg_NPC_BAZHU_REWARD_LoadingBack();
		} else if (cmd == 566 || cmd == 568) {
			screen.gamble.processLoadingBack(cmd);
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
	 * 562, the 境界 realms: byte count, per realm byte id, byte state (JingJie.STATE_*), int icon
	 * id and a byte count of info lines (the first its name), then the money line.
	 */
	private void processRealmListMessage() {
		setLoadingState(LOADINGBACK);
		jingJie = new JingJie[readBuffer.getByte()];
		for (int i = 0; i < jingJie.length; i++) {
			JingJie r = new JingJie();
			r.id = readBuffer.getByte();
			r.state = readBuffer.getByte();
			r.iconId = readBuffer.getInt();
			r.JingJieInfo = readStrings();
			jingJie[i] = r;
		}
		JingJie.currentMoney = readBuffer.getString();
		screen.focusOfList = 0;
		screen.setDialog(GameScreen.DIALOG_REALM);
	}

	/**
	 * A realm's view: 563, the push 565 after a practice, and 564 after byte 1 (byte 0 is followed
	 * by the refusal). Byte realm id, byte state, byte count of click points and per point byte
	 * state, string text and int colour, a byte count of info lines, the money line, and int ms
	 * the running practice has left (0 none).
	 */
	private void processRealmMessage(int cmd) {
		if (cmd != MessageCommands.ROLE_REALM_UPDATE_MSG) {
			setLoadingState(LOADINGBACK);
		}
		if (cmd == MessageCommands.ROLE_REALM_PRACTICE_MSG && readBuffer.getByte() == 0) {
			addmsg(readBuffer.getString());
			return;
		}
		byte id = readBuffer.getByte();
		JingJie r = new JingJie();
		for (int i = 0; jingJie != null && i < jingJie.length; i++) {
			if (jingJie[i].id == id) {
				r = jingJie[i];
			}
		}
		r.id = id;
		r.state = readBuffer.getByte();
		int n = readBuffer.getByte();
		r.dianjiState = new byte[n];
		JingJie.dianjiInfo = new String[n];
		JingJie.dianjiInfoColor = new int[n];
		for (int i = 0; i < n; i++) {
			r.dianjiState[i] = readBuffer.getByte();
			JingJie.dianjiInfo[i] = readBuffer.getString();
			JingJie.dianjiInfoColor[i] = readBuffer.getInt();
		}
		r.JingJieInfo = readStrings();
		JingJie.currentMoney = readBuffer.getString();
		JingJie.jjtime = readBuffer.getInt();
		JingJie.jjtimeLock = JingJie.jjtime > 0;
		JingJie.jjlastTime = Util.getTime();
		realm = r;
		if (cmd == MessageCommands.ROLE_REALM_VIEW_MSG) {
			screen.viewStateOfDialog = 1;
			screen.focusOfDialog = 0;
		}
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
	 * 588, the 化仙 avatars, and the answers to 589 and 590, which lead with the string the
	 * server says: byte count of owned avatars, per avatar short id, string name and its look;
	 * short id of the one in use; for each of the two job pairs a string and the man's and the
	 * woman's looks; a byte count of help rows.
	 */
	private void processAvatarMessage(int cmd) {
		setLoadingState(LOADINGBACK);
		if (cmd != MessageCommands.AVATAR_VIEW) {
			addmsg(readBuffer.getString());
		}
		NewJob nj = screen.newJob;
		if (nj == null) {
			nj = screen.newJob = new NewJob();
			nj.gs = screen;
			nj.gw = this;
			nj.zy = new Image[2];
		}
		int n = readBuffer.getByte();
		nj.hasNewjob = (byte) (n > 0 ? 1 : 0);
		nj.id = new short[n];
		nj.userName = new String[n];
		nj.cPlayer = new Vector();
		for (int i = 0; i < n; i++) {
			nj.id[i] = readBuffer.getShort();
			nj.userName[i] = readBuffer.getString();
			nj.cPlayer.addElement(readMiniPlayer());
		}
		nj.currentId = readBuffer.getShort();
		nj.jobInfo = new String[2];
		nj.jobInfo[0] = readBuffer.getString();
		nj.wushenMan = readMiniPlayer();
		nj.wushenWoman = readMiniPlayer();
		nj.jobInfo[1] = readBuffer.getString();
		nj.shengxianMan = readMiniPlayer();
		nj.shengxianWoman = readMiniPlayer();
		nj.helpInfo1 = readStrings();
		if (screen.newJobTable == null || screen.State != 30 || screen.dialogId != GameScreen.DIALOG_AVATAR) {
			screen.newJobTable = nj.table = new PageTable(nj);
			// Tab 0's divider under the avatar PageTable draws; the help rows that fit above the
			// dialog's foot (4 + 260).
			nj.mid = nj.table.y + 65 + Defaults.sfh + 8;
			nj.lineNum = (264 - 10 - nj.table.y - 20 - 10) / (Defaults.sfh + 1);
			screen.setDialog(GameScreen.DIALOG_AVATAR);
		}
		nj.pageNum = (nj.helpInfo1.length + nj.lineNum - 1) / nj.lineNum;
		nj.table.init();
	}

	/** A look as the role list sends it (readLook) on a MiniPlayer. */
	private MiniPlayer readMiniPlayer() {
		MiniPlayer p = new MiniPlayer();
		p.setObjectDataId(readBuffer.getShort());
		byte n = readBuffer.getByte();
		p.initImageDataList(n);
		for (int i = 0; i < n; i++) {
			p.setImageData(readBuffer.getShort(), i);
		}
		return p;
	}

	/** A byte count, then the strings. */
	private String[] readStrings() {
		String[] s = new String[readBuffer.getByte()];
		for (int i = 0; i < s.length; i++) {
			s[i] = readBuffer.getString();
		}
		return s;
	}

	/**
	 * 173 (the paid goods, type 0), 255 (rankings, 1) and 292 (activities, 2), GoodsPayMenu's two
	 * levels: byte count; per entry str label, int id, byte count of its second level (0: the entry
	 * acts at once), per second-level entry str label, int id, and for activities str activity id,
	 * str activity type (Activity_Container).
	 */
	private void processPayMenuMessage(byte type) {
		setLoadingState(LOADINGBACK);
		GoodsPayMenu m = new GoodsPayMenu();
		m.type = type;
		int n = readBuffer.getByte();
		m.MenuLv1 = new String[n];
		m.MenuLv1Id = new int[n];
		m.MenuLv1Next = new byte[n];
		m.MenuLv2 = new String[n][];
		m.MenuLv2Id = new int[n][];
		String[][][] cells = new String[n][][];
		for (int i = 0; i < n; i++) {
			m.MenuLv1[i] = readBuffer.getString();
			m.MenuLv1Id[i] = readBuffer.getInt();
			int k = readBuffer.getByte();
			m.MenuLv1Next[i] = (byte) (k > 0 ? 0 : -1);
			m.MenuLv2[i] = new String[k];
			m.MenuLv2Id[i] = new int[k];
			cells[i] = new String[k][2];
			for (int j = 0; j < k; j++) {
				m.MenuLv2[i][j] = readBuffer.getString();
				m.MenuLv2Id[i][j] = readBuffer.getInt();
				if (type == 2) {
					cells[i][j][0] = readBuffer.getString();
					cells[i][j][1] = readBuffer.getString();
				}
			}
		}
		if (type == 2) {
			Activity_Container = cells;
			FirstRecharge.getInstance().setConfig(screen);
		}
		m.setGameScreen(screen);
		m.init();
		payGoodsMenu = m;
		screen.setState(3, true);
	}

	/** 174, a shop category's goods: byte count, per goods int id, short icon, str name, int price, str money name. */
	private void processGoodsPayListMessage() {
		setLoadingState(LOADINGBACK);
		int n = readBuffer.getByte();
		goodsPays = new GoodsPay[n];
		String[] rows = new String[n];
		short[] icons = new short[n];
		int[] ids = new int[n];
		for (int i = 0; i < n; i++) {
			GoodsPay p = goodsPays[i] = new GoodsPay();
			p.id = ids[i] = readBuffer.getInt();
			p.iconId = icons[i] = readBuffer.getShort();
			p.name = readBuffer.getString();
			p.money = readBuffer.getInt();
			p.moneyName = readBuffer.getString();
			rows[i] = p.name + "  " + p.money + p.moneyName;
		}
		screen.showPage(GameScreen.PAGE_GOODS, screen.goodsPayTitle, null, rows, icons, ids);
	}

	/**
	 * 176, the service list (the answer to a shop entry that is a way of paying): byte type (1 or
	 * 3 the coin exchange, 2 a way to top up), str the balance line; Recharge reads the rest. A way
	 * that opens outside the game (online banking) builds no view, and the shop menu stays.
	 */
	private void processServiceListMessage() {
		setLoadingState(LOADINGBACK);
		loadTypeMessageCommand = MessageCommands.SERVICE_LIST_MESSAGE;
		byte type = readBuffer.getByte();
		loadBackType = (byte) (type == 2 ? 2 : 1);
		GameUi shown = GameUi.topGameUI;
		recharge.processServiveListMessage(type, readBuffer.getString());
		if (GameUi.topGameUI != shown) {
			screen.setState(23, true);
		}
	}

	/** 274, a ranking's rows: byte count, per row str name, int value. */
	private void processSeniorityListMessage() {
		setLoadingState(LOADINGBACK);
		String[] rows = new String[readBuffer.getByte()];
		for (int i = 0; i < rows.length; i++) {
			String name = readBuffer.getString();
			rows[i] = (i + 1) + ". " + name + "  " + readBuffer.getInt();
		}
		screen.showPage(GameScreen.PAGE_RANKING, screen.str_TitleOfSeniority, null, rows, null, null);
	}

	/** The label of the activities menu's entry last chosen, the title of its page. */
	private String activityTitle() {
		GoodsPayMenu m = payGoodsMenu;
		return m.MenuLv2[m.MenuLv1Indes][m.MenuLv2Indes];
	}

	/**
	 * 294, the quiz's question (also the answer to 295): str the last answer's result (empty at
	 * first), str the question (the final score once no answers follow), byte count of answers,
	 * each a str.
	 */
	private void processQuestionMessage() {
		setLoadingState(LOADINGBACK);
		String result = readBuffer.getString();
		String question = readBuffer.getString();
		String[] answers = new String[readBuffer.getByte()];
		for (int i = 0; i < answers.length; i++) {
			answers[i] = readBuffer.getString();
		}
		screen.showPage(GameScreen.PAGE_QUIZ, activityTitle(), result.length() > 0 ? result + "  " + question : question, answers, null, null);
	}

	/** 297, the activities of one kind: byte count, per activity str name, str time. */
	private void processActivityListMessage() {
		setLoadingState(LOADINGBACK);
		String[] rows = new String[readBuffer.getByte()];
		for (int i = 0; i < rows.length; i++) {
			String name = readBuffer.getString();
			rows[i] = name + "  " + readBuffer.getString();
		}
		screen.showPage(GameScreen.PAGE_ACTIVITIES, activityTitle(), null, rows, null, null);
	}

	/**
	 * 293, the goods kept for the hero to take out: str the server's answer to a take (empty for
	 * the list), byte count, per goods int id, short icon, str name.
	 */
	private void processTakeOutMessage() {
		setLoadingState(LOADINGBACK);
		String text = readBuffer.getString();
		int n = readBuffer.getByte();
		String[] rows = new String[n];
		short[] icons = new short[n];
		int[] ids = new int[n];
		for (int i = 0; i < n; i++) {
			ids[i] = readBuffer.getInt();
			icons[i] = readBuffer.getShort();
			rows[i] = readBuffer.getString();
		}
		screen.showPage(GameScreen.PAGE_TAKEOUT, Language.getStr((byte) 1, 3906), text, rows, icons, ids);
	}

	/**
	 * 365, one node of the help tree (ActivityHelp.initData): the first node read after the help
	 * entry is the root, the others the focused entry's child of the node shown.
	 */
	private void processHelpMessage() {
		setLoadingState(LOADINGBACK);
		ActivityHelp parent = ActivityHelp.getCurDailog();
		ActivityHelp node = new ActivityHelp(parent, screen);
		node.initData(readBuffer);
		if (parent != null) {
			parent.setFocusSubDailog(node);
		}
		node.initUI();
		ActivityHelp.setCurDailog(node);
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
	 * other is run by the server (321), whose answer opens what it is (a CommList, a dialog); the
	 * stronghold map (578) and 封神 (617) are asked for by their own requests.
	 */
	void openNpcFunction(NpcQuest f) {
		screen.npcFunction = f;
		switch (f.flag) {
		case 0:
			sendGetNpcMissionDesMessage(choicedFunctionNPCId, f.flagId);
			break;
		case NPC_STRONGHOLD:
			sendStrongholdMapMessage();
			break;
		case NPC_APOTHEOSIZE:
			sendEnterApotheosizeMessage();
			break;
		default:
			sendComm_NpcFuction_Request_Message(f.flag, f.flagId);
			break;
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
		quickBar = new QuickAction[5];
		ChengHaoImg.clear();
		npcFunctionList.removeAllElements();
		autoAttack = autoGuaJi = stillMove = bArrived = false;
		sNpcId = -1;
		isup = 0;
		Pet.getIns().skillList.clear();
		Pet.getIns().init();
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

	/** A quick slot of type 2: the first stack of its item is used when Pack's use checks pass. */
	private void useQuickGoods(QuickAction a) {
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

	//*************** fight: targets, attacks and skills, death, level-up, auto-hunt, buffs ***************//

	/**
	 * The quick bar by key 1..5: QuickAction type 0 a skill (id 0 the normal attack), 1 one of Pack's
	 * quick actions, 2 a drug or misc item (its id and icon).
	 */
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

	/**
	 * Key 1..5 or a tap on the quick bar: the slot's attack or skill, auto-hunt or item; a dead hero
	 * is asked to rise again.
	 */
	void useQuickSlot(int k) {
		QuickAction a = quickBar[k];
		if (a == null) {
			return;
		}
		if (user.state == DEAD) {
			askRelive();
		} else if (a.type == 1 && a.QUICK_SKILL_ID == ACTION_GUAJI) {
			toggleGuaJi();
		} else if (a.type == 2) {
			useQuickGoods(a);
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

	/**
	 * A quick action's 24 x 24 icon: the normal attack's, a skill's (dark while it cools down), Pack's
	 * quick action's, or an item's with its count.
	 */
	void drawQuickAction(QuickAction a, int x, int y, Graphics g) {
		if (a == null) {
			return;
		}
		if (a.type == 1) {
			g.drawImage(Defaults.quickActionImg, x, y, 0);
		} else if (a.type == 0 && a.QUICK_SKILL_ID == Pack.NOMALATTACKID) {
			g.drawImage(Defaults.defaultAttack, x + 4, y + 4, 0);
		} else if (a.type == 2) {
			screen.paintRoleGoodsIcon(String.valueOf(a.QUICK_SKILL_ICONID), x, y, g, 0, -1, true, (byte) 0, true);
			int n = pack.getDrugTotalNum(a.QUICK_SKILL_ID) + pack.getMiscTotalNum(a.QUICK_SKILL_ID);
			DraftingUtil.drawString(String.valueOf(n), x + 24, y + 24 - Defaults.sfh, Defaults.RIGHT_TOP, -1, 0xffffff, g);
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

	/** How many of the pet's five auto-attack hotkeys differ from the ones the server holds. */
	public int getChangeQuickUseNum() {
		Pet p = Pet.getIns();
		int n = 0;
		for (int i = 0; i < p.petQuickIDShow.length; i++) {
			if (p.petQuickCurIDShow[i] != p.petQuickIDShow[i]) {
				n++;
			}
		}
		return n;
	}

	/** The tutor shows once its script came and nothing else holds the screen. */
	public boolean tiantianCanAppear() {
		return tiantian != null && !tiantian.indicateDone() && frontAlerts.isEmpty() && loading == NOLOADING
				&& forceGuide.state == ForceGuide.CLOSED && !commAlertOn && !commBulletinOn && !commListOn && !commMenuOn
				&& !commTitleMenuOn;
	}

	/** Lists the pet's skills (Pet.skillList) for its panels, with their icons in iconH. */
	public void refreshPetSkillList() {
		Hashtable skills = Pet.getIns().skillList;
		RoleSkillList l = new RoleSkillList();
		int n = skills.size();
		l.id = new short[n];
		l.name = new String[n];
		l.level = new short[n][2];
		l.iconId = new short[n];
		l.actTionType = new byte[n];
		Enumeration e = skills.elements();
		for (int i = 0; i < n; i++) {
			RoleSkill s = (RoleSkill) e.nextElement();
			l.id[i] = s.id;
			l.name[i] = s.name;
			l.level[i][0] = s.level;
			l.level[i][1] = s.maxLevel;
			l.iconId[i] = s.iconId;
			l.actTionType[i] = s.actionType;
			String key = String.valueOf(s.iconId);
			getOneGoodIcon((byte) 5, s.iconId);
			l.iconH.put(key, iconHash.get(key));
		}
		roleSkillList = l;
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

	/** 376: byte the kind of bulletin (6 the game's); the reply: str title, str text. */
	public void requestGameBulletin(byte type) {
		sendBuffer.clearSend();
		sendBuffer.putByte(type);
		send(MessageCommands.ON_LINE_GET_BULLETIN);
		setLoadingState(ONLOADING);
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

	/** Asks with an empty body for a menu: 173 the paid goods, 255 rankings, 292 activities. */
	public void sendMenuRequest(int cmd) {
		sendBuffer.clearSend();
		send(cmd);
		setLoadingState(ONLOADING);
	}

	public void sendGetGoodsPayMenuMessage() {
		sendMenuRequest(MessageCommands.GET_GOODSPY_MENU_LIST_MESSAGE);
	}

	/** 174: int category id, byte page; the reply is the goods (or, for a way of paying, 176). */
	public void sendGetGoodsPayMessage(int id, byte page) {
		sendBuffer.clearSend();
		sendBuffer.putInt(id);
		sendBuffer.putByte(page);
		send(MessageCommands.GET_GOODSPY_LIST_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/** 175: int goods id; the reply is the server's answer (bought, or refused with its reason). */
	public void sendPayForGoodsMessage(int id) {
		sendBuffer.clearSend();
		sendBuffer.putInt(id);
		send(MessageCommands.PAYFOR_GOODSPY_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/** 274: int ranking id, byte rows a page, byte page. */
	public void sendSeniorityListMessage(int id, byte lines, byte page) {
		sendBuffer.clearSend();
		sendBuffer.putInt(id);
		sendBuffer.putByte(lines);
		sendBuffer.putByte(page);
		send(MessageCommands.SHOW_RANKING_LIST);
		setLoadingState(ONLOADING);
	}

	/** 294: int activity id, byte activity type; the reply is the first question. */
	public void SendActivity_Question_Message() {
		sendBuffer.clearSend();
		sendBuffer.putInt(activityId);
		sendBuffer.putByte(activityType);
		send(MessageCommands.ACTIVITY_GETQUESTION_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/** 295: int activity id, byte the answer chosen; the reply is 294 with the next question. */
	public void sendActivityAnswerMessage(byte answer) {
		sendBuffer.clearSend();
		sendBuffer.putInt(activityId);
		sendBuffer.putByte(answer);
		send(MessageCommands.ACTIVITY_ANSWER_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/** 297: int activity id, whose activities are listed. */
	public void SendActivity_List_Message(int id) {
		sendBuffer.clearSend();
		sendBuffer.putInt(id);
		send(MessageCommands.ACTIVITY_LISTMENU_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/** 345: int id of the lottery drawn; the reply is its prize or refusal. */
	public void SendActivity_Draw_Gambling_Message(int id) {
		sendBuffer.clearSend();
		sendBuffer.putInt(id);
		send(MessageCommands.ACTIVITY_DRAW_GAMBLING_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/** 293: int id of the goods taken out, -1 for the list alone. */
	public void sendTakeOutMessage(int id) {
		sendBuffer.clearSend();
		sendBuffer.putInt(id);
		send(MessageCommands.ACTIVITY_TAKEOUT_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/** 129: short skill id, short level; the reply is the detail (processDetailMessage). */
	public void sendGetMagicGeniusDetial(short id, short level) {
		sendBuffer.clearSend();
		sendBuffer.putShort(id);
		sendBuffer.putShort(level);
		send(MessageCommands.ROLE_SKILL_DETAILS_MESSAGE);
		setLoadingState(ONLOADING);
	}

	/**
	 * 530: byte what is activated (3 as the tutor and the VIP entry offer it), byte a bag grid (-1
	 * none); the reply is the hero's VIP level and the server's answer.
	 */
	public void sendVIPActivation(byte type, byte grid) {
		sendBuffer.clearSend();
		sendBuffer.putByte(type);
		sendBuffer.putByte(grid);
		send(MessageCommands.VIP_ACTIVATION_MSG);
		setLoadingState(ONLOADING);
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

	/** 518: byte 0 asks the cost, -1 practises; byte the element. The reply goes to WuXing. */
	public void sendWuXingXiuXing(byte type, byte index) {
		sendBuffer.clearSend();
		sendBuffer.putByte(type);
		sendBuffer.putByte(index);
		send(MessageCommands.ROLE_FIVE_ELEMENT_PRACTICE);
		setLoadingState(ONLOADING);
	}

	/** 517, the five elements: empty; the reply opens WuXing. */
	public void sendWuXingViewMessage() {
		sendEmpty(MessageCommands.ROLE_FIVE_ELEMENT_VIEW);
	}

	/** 588, the 化仙 avatars: empty. */
	public void sendAvatarViewMessage() {
		sendEmpty(MessageCommands.AVATAR_VIEW);
	}

	/** 562, the 境界 realms: empty. */
	public void sendRealmListMessage() {
		sendEmpty(MessageCommands.ROLE_REALM_LIST_VIEW_MSG);
	}

	/** 563: byte realm id. */
	public void sendRealmViewMessage(byte id) {
		sendBuffer.clearSend();
		sendBuffer.putByte(id);
		send(MessageCommands.ROLE_REALM_VIEW_MSG);
		setLoadingState(ONLOADING);
	}

	/** 564: byte realm id, byte click point. */
	public void sendRealmPracticeMessage(byte id, byte point) {
		sendBuffer.clearSend();
		sendBuffer.putByte(id);
		sendBuffer.putByte(point);
		send(MessageCommands.ROLE_REALM_PRACTICE_MSG);
		setLoadingState(ONLOADING);
	}

	/**
	 * 578, the stronghold map an NPC function opens: int the NPC's id (choicedFunctionNPCId). The
	 * reply opens CampaignMap (dialog -24).
	 */
	public void sendStrongholdMapMessage() {
		sendNpcId(MessageCommands.STRONGHOLD_MAP);
	}

	/**
	 * 617, entering the 封神 battlefield an NPC function offers: int the NPC's id
	 * (choicedFunctionNPCId). The reply is its roster, 618, shown by FengShen (dialog -37).
	 */
	public void sendEnterApotheosizeMessage() {
		sendNpcId(MessageCommands.ENTER_APOTHEOSIZE_BATTLE_FIELD);
	}

	private void sendNpcId(int cmd) {
		sendBuffer.clearSend();
		sendBuffer.putInt(choicedFunctionNPCId);
		send(cmd);
		setLoadingState(ONLOADING);
	}

	private void sendEmpty(int cmd) {
		sendBuffer.clearSend();
		send(cmd);
		setLoadingState(ONLOADING);
	}

	/**
	 * 539: byte 0 draws the day's lottery (the reply is its prize or refusal), -1 tells the server
	 * a bulletin was cancelled (no reply).
	 */
	public void sendDailyLotteryMessage(byte type) {
		sendBuffer.clearSend();
		sendBuffer.putByte(type);
		send(MessageCommands.ROLE_DAILY_LOTTERY_MSG);
		if (type >= 0) {
			setLoadingState(ONLOADING);
		}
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

	/** 365: int help id (ActivityHelp.ROOT_NODE_ID the root); the reply is that node. */
	public void sendRequestHelpMessage(int id) {
		sendBuffer.clearSend();
		sendBuffer.putInt(id);
		send(MessageCommands.HELP_SYSTEM_MESSAGE);
		setLoadingState(ONLOADING);
	}
}
