package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * A layer-2 icon tile drawn as an object of the sprite layer, so that sprites above its base line
 * are drawn behind it. It lives while its cell is in the window; meanwhile bit 1 of the cell's
 * modes byte is set, so the scene makes no second object for the cell.
 */
public class GSingleTileObject extends GMapObject {
	private int tileCol;
	private int tileRow;
	private int modesOffset = -1;
	private GTileAnimData animData;

	public GSingleTileObject() {
		layer = GMap.LAYER_OBJECT;
		store = GMap.STORE_COMMON;
		poolId = GDataManager.POOL_SINGLETILEOBJECT;
	}

	/**
	 * baseRows is the tile's icon value minus 1: how many rows below the tile its base line lies
	 * (a tree top sorts at its trunk's foot). modesOffset is the index of the cell's modes byte in
	 * scene.map_gs. animData is null for a still tile.
	 */
	public void init(int gx, int gy, int col, int row, boolean mh, boolean mv, int modesOffset, int baseRows, GTileAnimData animData) {
		gridX = (short) gx;
		gridY = (short) gy;
		tileCol = col;
		tileRow = row;
		mirrorH = mh;
		mirrorV = mv;
		this.animData = animData;
		mapX = (short) (scene.gridX2SceneX(gx) + scene.GW2);
		mapY = (short) (scene.gridY2SceneY(gy + 1 + baseRows) - 1);
		this.modesOffset = modesOffset;
		scene.map_gs[modesOffset] |= 2;
		initState = INIT_STATE_INITED;
	}

	public void draw(Graphics g) {
		int x = scene.gridX2SceneX(gridX) - scene.screen_mapx;
		int y = scene.gridY2SceneY(gridY) - scene.screen_mapy;
		if (animData != null) {
			animData.drawTileAnim(g, x, y, mirrorH, mirrorV);
		} else {
			scene.tileImageData.drawTile(g, tileCol, tileRow, x, y, mirrorH, mirrorV);
		}
	}

	public void drawButtom(Graphics g) {
	}

	public void drawName(Graphics g) {
	}

	/** Runs when the window's grid origin changes: a tile that left the window goes. */
	public byte update() {
		super.update();
		if (gridX < scene.win_gx || gridX >= scene.win_gx2 || gridY < scene.win_gy || gridY >= scene.win_gy2) {
			scene.removeFromStore(this);
			return 0;
		}
		return 1;
	}

	public void release() {
		if (modesOffset >= 0 && scene != null && scene.map_gs != null) {
			scene.map_gs[modesOffset] &= ~2;
		}
		modesOffset = -1;
		animData = null;
		super.release();
	}
}
