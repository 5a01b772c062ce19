package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * A whole-screen effect held in one of GScene's three slots (GScene.setScreenSE): it shakes the
 * view by up to shake pixels and covers the screen with the ARGB colour color (alpha 0 = none) for
 * time ms. An opaque colour stands in for the terrain.
 */
public class GSEItemObject extends AbstractPoolObject {
	public int offsetX;
	public int offsetY;
	public int color;
	public byte shake;
	public int time;

	public GSEItemObject() {
		poolId = GDataManager.POOL_SEITEMOBJECT;
	}

	/** Returns false once the effect is over. */
	public boolean update() {
		time -= GameScreen.lastFrameTimeTaken;
		if (shake > 0) {
			offsetX = Util.rand(shake * 2 + 1) - shake;
			offsetY = Util.rand(shake * 2 + 1) - shake;
		}
		return time > 0;
	}

	/** Returns true when the screen was covered. */
	public boolean draw(Graphics g, int x, int y) {
		if ((color >>> 24) == 0) {
			return false;
		}
		if ((color >>> 24) == 0xFF) {
			g.setColor(color);
			g.fillRect(x, y, Defaults.CANVAS_W, Defaults.CANVAS_H);
			return true;
		}
		DraftingUtil.drawAlphaImage(color, x, y, Defaults.CANVAS_W, Defaults.CANVAS_H, g);
		return false;
	}

	public void release() {
		offsetX = offsetY = 0;
		color = 0;
		shake = 0;
		time = 0;
	}
}
