package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * A special effect: one action of an object played once, after a delay counted in updates.
 * type 0 draws at (x, y) from the point it is drawn at (a sprite's feet); type 1 has its position
 * in scene pixels from setOffsetPos and stays there while its sprite moves.
 */
public class GSEObject extends AbstractPoolObject {
	/** updates to wait for data that does not arrive */
	private static final int MAX_WAIT = 100;

	public byte type;
	private GObjectData objectData;
	private short action;
	private int delay;
	private int frame;
	private int frameNum;
	private int wait;
	private int x;
	private int y;

	public GSEObject() {
		poolId = GDataManager.POOL_SEOBJECT;
	}

	/** Returns false when the object data cannot be had. */
	boolean init(short objectDataId, short action, int delay, int x, int y) {
		objectData = (GObjectData) GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, String.valueOf(objectDataId), false);
		if (objectData == null) {
			return false;
		}
		this.action = action;
		this.delay = delay;
		this.x = x;
		this.y = y;
		type = 0;
		frame = -1;
		frameNum = -1;
		wait = 0;
		return true;
	}

	/** Centres the effect in the w x h rectangle at (x, y). */
	public void setOffsetPos(int x, int y, byte w, byte h) {
		this.x = x + (w >> 1);
		this.y = y + (h >> 1);
	}

	/** Returns false once the effect has played. */
	boolean update() {
		if (objectData == null) {
			return false;
		}
		if (!objectData.isReady()) {
			return objectData.state != GBaseData.STATE_ERROR && ++wait < MAX_WAIT;
		}
		if (frameNum < 0) {
			frameNum = GSprite.getFrameCount(objectData, action, 0);
		}
		if (delay > 0) {
			delay--;
			return true;
		}
		return ++frame < frameNum;
	}

	public void draw(Graphics g, int x, int y) {
		if (objectData == null || !objectData.isReady() || delay > 0 || frame < 0 || frame >= frameNum) {
			return;
		}
		objectData.drawActionAnimFrame(g, 0, action, 0, frame, x + this.x, y + this.y, false, false, null, (byte) 0);
	}

	public void release() {
		if (objectData != null) {
			GDataManager.releaseObjectData(objectData);
			objectData = null;
		}
		type = 0;
		delay = frame = 0;
		x = y = 0;
	}
}
