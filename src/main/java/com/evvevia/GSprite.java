package com.evvevia;

import com.evvevia.mmorpg.dreamgame.Palette;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A character on the map, player or NPC: its place, its movement, its animation and its drawing.
 * The body is an object (GObjectData) drawn through this sprite as GIRenderManager, with the
 * sprite's own images per slot in imageDataList[0] when it has them.
 */
public abstract class GSprite extends GMapObject implements GIRenderManager {
	public static final byte DIR_UP = 0;
	public static final byte DIR_RIGHT = 1;
	public static final byte DIR_DOWN = 2;
	public static final byte DIR_LEFT = 3;
	public static final byte DIR_UPRIGHT = 4;
	public static final byte DIR_DOWNRIGHT = 5;
	public static final byte DIR_DOWNLEFT = 6;
	public static final byte DIR_UPLEFT = 7;
	/** the opposite of each direction */
	public static final byte[] DIR_NEGATIVE_LIST = { DIR_DOWN, DIR_LEFT, DIR_UP, DIR_RIGHT, DIR_DOWNLEFT, DIR_UPLEFT, DIR_UPRIGHT,
			DIR_DOWNRIGHT };
	/**
	 * The directions tried when moving each way: straight on, then at odd indexes the turns to the
	 * right and at even indexes the turns to the left, the nearer turn first.
	 */
	public static final byte[][] DIRORDER = { { DIR_UP, DIR_UPRIGHT, DIR_UPLEFT, DIR_RIGHT, DIR_LEFT },
			{ DIR_RIGHT, DIR_DOWNRIGHT, DIR_UPRIGHT, DIR_DOWN, DIR_UP }, { DIR_DOWN, DIR_DOWNLEFT, DIR_DOWNRIGHT, DIR_LEFT, DIR_RIGHT },
			{ DIR_LEFT, DIR_UPLEFT, DIR_DOWNLEFT, DIR_UP, DIR_DOWN }, { DIR_UPRIGHT, DIR_RIGHT, DIR_UP, DIR_DOWNRIGHT, DIR_UPLEFT },
			{ DIR_DOWNRIGHT, DIR_DOWN, DIR_RIGHT, DIR_DOWNLEFT, DIR_UPRIGHT }, { DIR_DOWNLEFT, DIR_LEFT, DIR_DOWN, DIR_UPLEFT, DIR_DOWNRIGHT },
			{ DIR_UPLEFT, DIR_UP, DIR_LEFT, DIR_UPRIGHT, DIR_DOWNLEFT } };

	/** the action played while walking */
	private static final byte ACTION_WALK = 3;
	/** how long a speech pop stays, in ms */
	private static final int POP_TIME = 5000;
	/** ms an animation frame shows */
	private static final int FRAME_TIME = 100;
	/** frames a hit's number rises */
	private static final int BLOOD_FRAMES = 12;
	/** how far a crazed sprite runs each time, in pixels */
	private static final int CRAZY_RANGE = 32;

	/** The hero's object data, which a scene change keeps. */
	public static short heroObjDataId = -1;

	public String id;
	public int intId;
	public String name;
	public short grade;
	public byte state;
	public byte relationState;
	public byte exType;
	public byte canHit;
	public byte canSelect = 1;
	public byte canCaiJi;
	public boolean canDeathRelive;
	public int maxHp;
	public int maxMp;
	public int attr_baseHP;
	public int attr_baseMP;
	/** restrictions: [0] no moving, [2] no attacking, [6] not selectable and no own light effects */
	public boolean[] xianZhiFlag = new boolean[7];
	public boolean isTheTargetNpc;
	public byte specialShowType;
	public byte skillPos = -1;

	/** the next and previous sprite in the scene's selection cycle */
	public GSprite distancenext;
	public GSprite distancepre;

	/** 0 standing, 1 moving */
	public byte actionType;
	/** 0 free, 1 keys, 3 chasing, 4 slowed, 5 hastened, 6 crazed, 99 following a path */
	public byte controlType;
	public byte dir = DIR_DOWN;
	private byte nowAction;
	public byte nowFrame;
	private int frameTime;
	public boolean moved;
	public boolean rightHand;
	/** destination points still to reach */
	public int leftStep;
	public int nowMoveTick;
	/** queued destinations, {mapX, mapY} each */
	public Vector DestPos = new Vector();
	public int speed = 32;
	/** the speed to return to after a temporary one */
	public int nSpeed = speed;
	/** positions in 1/16 pixel, speed in 1/16 pixel per 100 ms */
	public int FP_mapX;
	public int FP_mapY;
	public int FP_speed = speed << 1;
	public int FP_nowSpeedX;
	public int FP_nowSpeedY;
	public int crazyMovePosIndex;
	/** ms to stand before the next crazed run */
	public int crazyStopTick;

	public GObjectData objectData;
	public GImageData[][] imageDataList;
	public short[] imageDataIdList;
	public GImageData effectImage;
	public boolean supportChangeImage;
	public byte outlineType;
	public byte alpha;
	/** what turns a screen position into a scene one while this sprite draws */
	public int offsetOX;
	public int offsetOY;
	/** the top of the body from the feet (negative) */
	public int by1 = -48;
	/** scale numerator and denominator of the enlarged target NPC's icon */
	public int size1 = 5;
	public int size2 = 4;
	private int nowOutFrame;

	/** The numbers of the last hits rising over the head: {damage (-1 the level-up word), frames shown}. */
	public Vector bloodUp = new Vector();
	private Vector specialEffects = new Vector();
	public GSEObject fabao;

	public boolean CanShowPop;
	/** 1 while the speech pop shows words, since StartPop */
	public byte SayInPop;
	public long StartPop;
	public String words;
	private PopBubble pop;
	private String popWords;

	public GSprite() {
		super();
		layer = GMap.LAYER_OBJECT;
		store = GMap.STORE_SPRITE;
	}

	//*************** resources ***************//

	/** Loads the body object; drawing starts once it and the images are ready. */
	public void setObjectDataId(short objectDataId) {
		if (objectDataId == -1) {
			return;
		}
		if (objectData != null) {
			if (objectData.intId == objectDataId) {
				return;
			}
			GDataManager.releaseObjectData(objectData);
		}
		objectData = (GObjectData) GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, String.valueOf(objectDataId), false);
		if (objectData != null && objectData.refType == GBaseData.REFTYPE_NOUSE) {
			objectData.refType = GBaseData.REFTYPE_SCENEREF;
		}
		initState = INIT_STATE_INITING1;
	}

	/** Makes count empty image slots (-1); a sprite without them draws the object's own images. */
	public void initImageDataList(int count) {
		if (imageDataIdList == null) {
			imageDataIdList = new short[count];
			for (int i = 0; i < count; i++) {
				imageDataIdList[i] = -1;
			}
			imageDataList = new GImageData[1][count];
		}
	}

	public void _setImageData(short imageId, int index) {
		if (imageDataList == null || index < 0 || index >= imageDataIdList.length) {
			return;
		}
		GImageData old = imageDataList[0][index];
		imageDataIdList[index] = imageId;
		imageDataList[0][index] = null;
		if (old != null && old != effectImage) {
			GDataManager.releaseObjectData(old);
		}
		if (imageId != -1) {
			imageDataList[0][index] = (GImageData) GDataManager.getObjectData(GDataManager.DATATYPE_IMAGE, String.valueOf(imageId), false);
		}
	}

	public GImageData[] getImageList() {
		return imageDataList == null ? null : imageDataList[0];
	}

	/** Steps INITING1 (object asked) and INITING2 (images asked) on to INITED or INITERROR. */
	private void initData() {
		if (initState == INIT_STATE_INITING1) {
			if (objectData == null || objectData.state == GBaseData.STATE_ERROR) {
				initState = INIT_STATE_INITERROR;
				return;
			}
			if (!objectData.isReady()) {
				return;
			}
			if (objectData.boundH > 0) {
				by1 = -objectData.boundH;
			}
			if (scene != null && scene.user == this) {
				heroObjDataId = objectData.intId;
			}
			initState = INIT_STATE_INITING2;
		}
		if (initState == INIT_STATE_INITING2) {
			GImageData[] list = getImageList();
			for (int i = 0; list != null && i < list.length; i++) {
				if (list[i] != null && list[i].state != GBaseData.STATE_READY && list[i].state != GBaseData.STATE_ERROR) {
					return;
				}
			}
			initState = INIT_STATE_INITED;
		}
	}

	/** The frames of an action of od (0 when od lacks it). */
	static int getFrameCount(GObjectData od, int action, int dir) {
		int index = od.getActionAnimDataIndex(0, action, dir);
		if (index < 0 || index >= od.animDataOffsets.length) {
			return 0;
		}
		return od.animDatas[od.animDataOffsets[index] + 2];
	}

	/** Objects hold the four main directions; a diagonal shows its side. */
	private static int animDir(int d) {
		if (d == DIR_UPRIGHT || d == DIR_DOWNRIGHT) {
			return DIR_RIGHT;
		}
		if (d == DIR_UPLEFT || d == DIR_DOWNLEFT) {
			return DIR_LEFT;
		}
		return d;
	}

	//*************** actions ***************//

	public void setActType(byte actType) {
		actionType = actType;
	}

	public void setAction(byte action, byte dir) {
		if (action == nowAction && dir == this.dir) {
			return;
		}
		nowAction = action;
		if (dir >= 0 && dir < DIRORDER.length) {
			this.dir = dir;
		}
		nowFrame = 0;
	}

	/** temporary: a speed that does not replace nSpeed, the one to return to. */
	public void setSpeed(int speed, boolean bToGrid, boolean temporary) {
		this.speed = bToGrid ? GMap.worldX2SceneX(speed) : speed;
		FP_speed = this.speed << 1;
		if (!temporary) {
			nSpeed = speed;
		}
	}

	//*************** movement ***************//

	/** The direction of a move by (dx, dy); a slope under 1:2 counts as straight. */
	private byte getMoveDir(int dx, int dy) {
		int ax = Util.abs(dx);
		int ay = Util.abs(dy);
		if (ax == 0 && ay == 0) {
			return dir;
		}
		if (ax > ay << 1) {
			return dx > 0 ? DIR_RIGHT : DIR_LEFT;
		}
		if (ay > ax << 1) {
			return dy > 0 ? DIR_DOWN : DIR_UP;
		}
		if (dx > 0) {
			return dy > 0 ? DIR_DOWNRIGHT : DIR_UPRIGHT;
		}
		return dy > 0 ? DIR_DOWNLEFT : DIR_UPLEFT;
	}

	/** Walks to (x, y) playing action. */
	public void setMoveDestPos(int x, int y, byte action) {
		DestPos.removeAllElements();
		DestPos.addElement(new int[] { x, y });
		leftStep = 1;
		setActType((byte) 1);
		setAction(action, getMoveDir(x - mapX, y - mapY));
	}

	/**
	 * One frame's step toward the first destination at FP_speed. moved tells whether the sprite
	 * moved; it stays false once the destinations are used up. Only the scene's own user is stopped
	 * by the ground; the server moves the others.
	 */
	public void moveNPC() {
		moved = false;
		if (crazyStopTick > 0) {
			crazyStopTick -= GameScreen.lastFrameTimeTaken;
			moved = true;
			return;
		}
		if (leftStep <= 0 || DestPos.size() == 0) {
			leftStep = 0;
			DestPos.removeAllElements();
			return;
		}
		if ((FP_mapX >> 4) != mapX) {
			FP_mapX = mapX << 4;
		}
		if ((FP_mapY >> 4) != mapY) {
			FP_mapY = mapY << 4;
		}
		int[] dest = (int[]) DestPos.elementAt(0);
		int dx = (dest[0] << 4) - FP_mapX;
		int dy = (dest[1] << 4) - FP_mapY;
		int step = (FP_speed * GameScreen.lastFrameTimeTaken + 50) / 100;
		int dist = (int) Math.sqrt((double) dx * dx + (double) dy * dy);
		int nx, ny;
		boolean arrived = dist <= step;
		if (arrived) {
			nx = dest[0] << 4;
			ny = dest[1] << 4;
		} else {
			nx = FP_mapX + (int) ((long) dx * step / dist);
			ny = FP_mapY + (int) ((long) dy * step / dist);
		}
		if (scene != null && scene.user == this) {
			int result = hitTest(nx >> 4, ny >> 4);
			if (result != 0) {
				DestPos.removeAllElements();
				leftStep = 0;
				return;
			}
		}
		byte d = getMoveDir(dx, dy);
		if (d != dir) {
			setAction(nowAction, d);
		}
		if (arrived) {
			DestPos.removeElementAt(0);
			leftStep--;
		}
		FP_mapX = nx;
		FP_mapY = ny;
		setPos1(nx >> 4, ny >> 4);
		moved = true;
	}

	/** Runs to a random point near by; crazyMovePosIndex counts the runs. */
	public void startCrazy() {
		crazyMovePosIndex++;
		int x = mapX + Util.rand((CRAZY_RANGE << 1) + 1) - CRAZY_RANGE;
		int y = mapY + Util.rand((CRAZY_RANGE << 1) + 1) - CRAZY_RANGE;
		setMoveDestPos(x, y, ACTION_WALK);
		controlType = 6;
	}

	/** 0 when the sprite may stand at scene point (x, y), 1 when the ground blocks it. */
	protected int hitTest(int x, int y) {
		return isBlocked(x, y) ? 1 : 0;
	}

	/** Blocks 1..12 block by their mask, a higher block wholly; off the map is blocked. */
	private boolean isBlocked(int x, int y) {
		if (scene == null || scene.map_gs == null) {
			return false;
		}
		if (x < 0 || y < 0 || x >= scene.map_w || y >= scene.map_h) {
			return true;
		}
		int block = scene.getGridBlock(scene.sceneX2GridX(x), scene.sceneY2GridY(y));
		if (block == 0) {
			return false;
		}
		if (block < 0 || block > GUtil.HITMASK.length) {
			return true;
		}
		int pX = scene.getGridRemainderX(x);
		int pY = scene.getGridRemainderY(y);
		return (GUtil.BYTEMASK[pX >> 1] & GUtil.HITMASK[block - 1][pY]) != 0;
	}

	/** Whether the straight way from here to (x, y) is free, tested every 4 pixels. */
	public boolean testCanMovep2p(short x, short y) {
		int dx = x - mapX;
		int dy = y - mapY;
		int n = Math.max(Util.abs(dx), Util.abs(dy)) / 4 + 1;
		for (int i = 1; i <= n; i++) {
			if (isBlocked(mapX + dx * i / n, mapY + dy * i / n)) {
				return false;
			}
		}
		return true;
	}

	/** Places the sprite and keeps the view list in order. */
	protected void setPos1(int x, int y) {
		int oldX = mapX;
		int oldY = mapY;
		mapX = (short) x;
		mapY = (short) y;
		if ((FP_mapX >> 4) != mapX) {
			FP_mapX = mapX << 4;
		}
		if ((FP_mapY >> 4) != mapY) {
			FP_mapY = mapY << 4;
		}
		if (scene == null) {
			return;
		}
		gridX = (short) scene.sceneX2GridX(x);
		gridY = (short) scene.sceneY2GridY(y);
		if (visible) {
			if (mapY > oldY || (mapY == oldY && mapX > oldX)) {
				scene.moveNext(this);
			} else if (mapY < oldY || mapX < oldX) {
				scene.movePre(this);
			}
		}
	}

	//*************** update ***************//

	public byte update() {
		super.update();
		if (initState != INIT_STATE_INITED) {
			initData();
		}
		boolean in = mapX + 64 >= scene.win_x && mapX - 64 <= scene.win_x2 && mapY + 32 >= scene.win_y && mapY + by1 - 32 <= scene.win_y2;
		if (in && !visible) {
			scene.addToView(this, true);
		} else if (!in && visible) {
			scene.removeFromView(this);
		}
		// one animation frame per FRAME_TIME ms
		frameTime += GameScreen.lastFrameTimeTaken;
		if (frameTime >= FRAME_TIME && initState == INIT_STATE_INITED && objectData != null) {
			frameTime = 0;
			int n = getFrameCount(objectData, nowAction, animDir(dir));
			nowFrame = (byte) (nowFrame + 1 >= n ? 0 : nowFrame + 1);
		}
		for (int i = specialEffects.size() - 1; i >= 0; i--) {
			GSEObject se = (GSEObject) specialEffects.elementAt(i);
			if (!se.update()) {
				specialEffects.removeElementAt(i);
				GDataManager.putToPool(se);
			}
		}
		for (int i = bloodUp.size() - 1; i >= 0; i--) {
			if (++((int[]) bloodUp.elementAt(i))[1] > BLOOD_FRAMES) {
				bloodUp.removeElementAt(i);
			}
		}
		return (byte) (visible && initState == INIT_STATE_INITED ? 1 : 0);
	}

	//*************** effects ***************//

	/** Plays action effectId of object effectObjectId after delay updates, at (x, y) from the feet. */
	public GSEObject addSpecialEffect(short effectObjectId, short effectId, int delay, int x, int y) {
		GSEObject se = (GSEObject) GDataManager.getFromPool(GDataManager.POOL_SEOBJECT);
		if (!se.init(effectObjectId, effectId, delay, x, y)) {
			GDataManager.putToPool(se);
			return null;
		}
		specialEffects.addElement(se);
		return se;
	}

	public void cleanSpecialEffect() {
		for (int i = 0; i < specialEffects.size(); i++) {
			GDataManager.putToPool((GSEObject) specialEffects.elementAt(i));
		}
		specialEffects.removeAllElements();
	}

	/** True when no effect plays and no number rises any more (a dead sprite may go). */
	public boolean testGSE() {
		return specialEffects.size() == 0 && bloodUp.size() == 0;
	}

	/** Takes the new grade and plays the level-up effect object graphy (-1 = none). */
	public void onLevelUp(short newLv, short oldLv, short graphy) {
		grade = newLv;
		if (graphy != -1) {
			addSpecialEffect(graphy, (short) 0, 0, 0, 0);
		}
	}

	//*************** drawing ***************//

	public void draw(Graphics g) {
		if (scene == null) {
			return;
		}
		int x = mapX - scene.screen_mapx;
		int y = mapY - scene.screen_mapy;
		offsetOX = scene.screen_mapx;
		offsetOY = scene.screen_mapy;
		if (visibleReady && initState == INIT_STATE_INITED) {
			if (isTheTargetNpc) {
				KingAward.giantNpc(g, x, y, this);
			} else {
				drawSprite(g, x, y, -1, -1, -1);
			}
		}
		for (int i = 0; i < specialEffects.size(); i++) {
			GSEObject se = (GSEObject) specialEffects.elementAt(i);
			if (se.type == 1) {
				se.draw(g, -scene.screen_mapx, -scene.screen_mapy);
			} else {
				se.draw(g, x, y);
			}
		}
		// bloodUp: a hit on the hero in red, on others in the attack digits.
		for (int i = 0; i < bloodUp.size(); i++) {
			int[] b = (int[]) bloodUp.elementAt(i);
			int by = y + by1 - 12 - 2 * b[1];
			if (b[0] < 0) {
				g.drawImage(Defaults.levelUpImg, x, by, Graphics.TOP | Graphics.HCENTER);
			} else {
				DraftingUtil.showNumber(x - 4 * String.valueOf(b[0]).length(), by, b[0], false, (byte) 0, g, this == scene.user ? 3 : 0);
			}
		}
	}

	/** Draws the body with its feet at (x, y); -1 takes the sprite's own action, dir or frame. */
	public void drawSprite(Graphics g, int x, int y, int action, int dir, int frame) {
		if (objectData == null || !objectData.isReady()) {
			return;
		}
		objectData.drawActionAnimFrame(g, 0, action < 0 ? nowAction : action, animDir(dir < 0 ? this.dir : dir), frame < 0 ? nowFrame : frame, x, y, false,
				false, this, alpha);
	}

	/** Draws action outAction facing postureAction, for the panels that show the hero. */
	public void drawOut(Graphics g, int x, int y, int postureAction, int outAction) {
		if (objectData != null && objectData.isReady()) {
			objectData.drawActionAnimFrame(g, 0, outAction, postureAction, nowOutFrame >> 1, x, y, false, false, this, alpha);
			nowOutFrame++;
		}
	}

	public void renderImageClip(Graphics g, GImageData imageData, int index, int clipId, int x, int y, int originX, int originY, byte flip) {
		imageData.drawClip(g, clipId, x, y, (flip & 2) != 0, (flip & 1) != 0, alpha);
	}

	/** The shadow, and the ring under the selected sprite. */
	public void drawButtom(Graphics g) {
		if (scene == null || !visibleReady || initState != INIT_STATE_INITED) {
			return;
		}
		int x = mapX - scene.screen_mapx;
		int y = mapY - scene.screen_mapy;
		g.setColor(0x202020);
		g.fillRoundRect(x - 12, y - 3, 24, 6, 24, 6);
		if (this != scene.user && scene.choicedSpriteId == intId && scene.choicedSpriteType == type) {
			drawSelectBarFram1(g, (short) 20, x, y);
		}
	}

	/** A pulsing diamond ring of half width size around (x, y). */
	public void drawSelectBarFram1(Graphics g, short size, int x, int y) {
		int w = size + (scene.renderFrame & 3);
		int h = w >> 1;
		g.setColor(relationState == 4 ? 0xFF3030 : 0xFFE000);
		g.drawLine(x - w, y, x, y - h);
		g.drawLine(x, y - h, x + w, y);
		g.drawLine(x + w, y, x, y + h);
		g.drawLine(x, y + h, x - w, y);
	}

	/** The name over the head, in the colour of the relation; a user's speech pop above it. */
	public void drawName(Graphics g) {
		if (scene == null || !visibleReady || initState != INIT_STATE_INITED) {
			return;
		}
		int x = mapX - scene.screen_mapx;
		int y = mapY - scene.screen_mapy + by1;
		if (isTheTargetNpc) {
			KingAward.giantName(g, x, y, this);
		} else if (GameScreen.screenQuilityIndex < 2) {
			DraftingUtil.drawString(getName(), x, y - Defaults.sfh, Defaults.TOP_HCENTER, 0, Palette.getColor(relationState), g);
		}
		// NPCs pop after their head icons (GNPC.drawName).
		if (type == 3) {
			Pop(g, words);
		}
	}

	/** Shows words in a bubble over the head for POP_TIME ms after StartPop while SayInPop is 1. */
	public void Pop(Graphics g, String words) {
		if (SayInPop != 1 || words == null || words.length() == 0 || scene == null) {
			return;
		}
		if (Util.getTime() - StartPop > POP_TIME) {
			SayInPop = 0;
			return;
		}
		short x = (short) (mapX - scene.screen_mapx);
		short y = (short) (mapY - scene.screen_mapy + by1 - Defaults.sfh);
		if (pop == null) {
			pop = new PopBubble();
		}
		if (!words.equals(popWords)) {
			popWords = words;
			pop.init(words, x, y, PopBubble.DIR_MD);
		}
		pop.paint(g, x, y);
	}

	/** The target panel: portrait, HP and MP bars, grade and name, as TeamRole draws a member. */
	public void drawSelected(short x, short y, Graphics g) {
		int xx = x + 27;
		int yy = y + 16;
		if (maxHp > 0) {
			UIPainter.getInstance().fillTile(Defaults.hp, 0, 0, 19, 4, 0, xx, yy, attr_baseHP * 70 / maxHp, 6);
		}
		if (maxMp > 0) {
			UIPainter.getInstance().fillTile(Defaults.mp, 0, 0, 19, 4, 0, xx, yy + 9, attr_baseMP * 70 / maxMp, 4);
		}
		g.drawImage(Defaults.head_small, x, y, 0);
		if (objectData != null && objectData.isReady()) {
			g.setClip(x + 8, y + 10, 16, 16);
			objectData.drawObjectFrame(g, 0, x + 16, y + 18, false, false, this, alpha);
			g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
		}
		DraftingUtil.showNumberNormal(x + 42, y + 6, grade, g);
		DraftingUtil.drawString(getName(), x + 102, y + 8, Defaults.TOP_LEFT, 0, Palette.getColor(relationState), g);
	}

	public String getName() {
		return name;
	}

	//*************** release ***************//

	public void release() {
		super.release();
		cleanSpecialEffect();
		bloodUp.removeAllElements();
		DestPos.removeAllElements();
		if (imageDataList != null) {
			for (int i = 0; i < imageDataList[0].length; i++) {
				GImageData img = imageDataList[0][i];
				if (img != null && img != effectImage) {
					GDataManager.releaseObjectData(img);
				}
			}
			imageDataList = null;
			imageDataIdList = null;
		}
		if (effectImage != null) {
			GDataManager.releaseObjectData(effectImage);
			effectImage = null;
		}
		if (objectData != null) {
			GDataManager.releaseObjectData(objectData);
			objectData = null;
		}
		distancenext = distancepre = null;
		state = canHit = 0;
		actionType = controlType = 0;
		nowAction = nowFrame = 0;
		moved = false;
		leftStep = 0;
		crazyMovePosIndex = crazyStopTick = 0;
		for (int i = 0; i < xianZhiFlag.length; i++) {
			xianZhiFlag[i] = false;
		}
		visibleReady = true;
		canDeathRelive = false;
		isTheTargetNpc = false;
		SayInPop = 0;
		StartPop = 0;
		words = null;
		popWords = null;
		fabao = null;
	}
}
