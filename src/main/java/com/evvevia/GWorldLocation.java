package com.evvevia;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A place on the world map, linked to its neighbours up, right, down and left (the GSprite.DIR_*
 * order; null = none).
 */
public class GWorldLocation {
	GWorldMap map;
	public int id;
	public byte locationType;
	/** -1 = no scene */
	public int targetSceneId;
	/** position in world map pixels */
	public short mapX;
	public short mapY;
	public GWorldLocation[] nextLocationList = new GWorldLocation[4];

	public GWorldLocation(GWorldMap map) {
		this.map = map;
	}

	/**
	 * Layout: short id; byte locationType; short targetSceneId; short mapX; short mapY.
	 */
	public void init(InputStream dis) throws Exception {
		id = GUtil.readShort(dis);
		locationType = (byte) dis.read();
		targetSceneId = GUtil.readShort(dis);
		mapX = GUtil.readShort(dis);
		mapY = GUtil.readShort(dis);
	}

	/**
	 * Layout: 4 x short id of the neighbour up, right, down, left (-1 = none). Every location of
	 * the map must already be in map.locationMap.
	 */
	public void initNextLocationList(InputStream dis) throws Exception {
		for (int i = 0; i < nextLocationList.length; i++) {
			short nextId = GUtil.readShort(dis);
			nextLocationList[i] = nextId == -1 ? null : map.getWolrdLocation(nextId);
		}
	}

	/** Marks the current location with a blinking frame. */
	public void draw(Graphics g) {
		int x = mapX - map.screen_mapx;
		int y = mapY - map.screen_mapy;
		int r = (map.renderFrame & 4) == 0 ? 5 : 7;
		g.setColor(0xFF0000);
		g.fillRect(x - 2, y - 2, 5, 5);
		g.setColor(0xFFFF00);
		g.drawRect(x - r, y - r, r << 1, r << 1);
	}
}
