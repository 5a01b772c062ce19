package com.evvevia;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Animated tile of a scene: a cycle of tiles of the scene's tile table, one step per scene frame.
 */
public class GTileAnimData {

	public GScene scene;
	/** Column and row in the scene's tile table of each step, two bytes per step. */
	public byte[] tileDataList;

	/**
	 * Layout, inside the scene stream: byte stepCount, stepCount x (byte column, byte row).
	 */
	public void init(InputStream in) throws Exception {
		tileDataList = new byte[in.read() * 2];
		for (int i = 0; i < tileDataList.length; i++) {
			tileDataList[i] = (byte) in.read();
		}
	}

	/**
	 * Draws the step of the scene's current frame with its top-left at (x, y), mirrored left-right
	 * (mirrorH) and/or top-bottom (mirrorV).
	 */
	public void drawTileAnim(Graphics g, int x, int y, boolean mirrorH, boolean mirrorV) {
		int steps = tileDataList.length >> 1;
		if (steps > 0) {
			int i = (scene.renderFrame % steps) << 1;
			scene.tileImageData.drawTile(g, tileDataList[i], tileDataList[i + 1], x, y, mirrorH, mirrorV);
		}
	}
}
