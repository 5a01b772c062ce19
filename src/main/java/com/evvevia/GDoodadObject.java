package com.evvevia;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A decoration placed by the scene file: one action of an object, looping, shown while it is near
 * the window.
 */
public class GDoodadObject extends GMapObject {
	private GObjectData objectData;
	private byte action;

	public GDoodadObject() {
		type = 1;
		store = GMap.STORE_COMMON;
		poolId = GDataManager.POOL_DOODADOBJECT;
	}

	/**
	 * Layout: short objectDataId; short mapX; short mapY; byte layer (0 ground, 1 sorted with the
	 * sprites, 2 above them); byte action; byte mirror (1 = mirrored).
	 */
	public void init(InputStream dis) throws Exception {
		short objectDataId = GUtil.readShort(dis);
		mapX = GUtil.readShort(dis);
		mapY = GUtil.readShort(dis);
		layer = (byte) dis.read();
		action = (byte) dis.read();
		mirrorH = dis.read() == 1;
		gridX = (short) scene.sceneX2GridX(mapX);
		gridY = (short) scene.sceneY2GridY(mapY);
		objectData = (GObjectData) GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, String.valueOf(objectDataId), false);
		if (objectData != null && objectData.refType == GBaseData.REFTYPE_NOUSE) {
			objectData.refType = GBaseData.REFTYPE_SCENEREF;
		}
		initState = INIT_STATE_INITED;
	}

	public void draw(Graphics g) {
		if (objectData == null || !objectData.isReady()) {
			return;
		}
		int n = GSprite.getFrameCount(objectData, action, 0);
		int frame = n > 0 ? scene.renderFrame % n : 0;
		objectData.drawActionAnimFrame(g, 0, action, 0, frame, mapX - scene.screen_mapx, mapY - scene.screen_mapy, mirrorH, false, null, (byte) 0);
	}

	public void drawButtom(Graphics g) {
	}

	public void drawName(Graphics g) {
	}

	/** Runs when the window's grid origin changes: enters or leaves the view. */
	public byte update() {
		super.update();
		boolean in = gridX >= scene.win_gx - 4 && gridX < scene.win_gx2 + 4 && gridY >= scene.win_gy - 2 && gridY < scene.win_gy2 + 8;
		if (in && !visible) {
			scene.addToView(this, true);
		} else if (!in && visible) {
			scene.removeFromView(this);
		}
		return 1;
	}

	public void release() {
		if (objectData != null) {
			GDataManager.releaseObjectData(objectData);
			objectData = null;
		}
		super.release();
	}
}
