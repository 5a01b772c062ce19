package com.evvevia;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Far background of a scene: one picture drawn behind the terrain and scrolled at a quarter of the
 * hero's movement (GUser.setPos1).
 */
public class GSceneBackLayer {

	/** Overview colour of each band of 3 scene rows, for cells without terrain (GScene.readySmallMap). */
	public int[] fillColor;
	private GImageData image;
	private int winX;
	private int winY;

	/**
	 * Layout, inside the scene stream: short imageId (an img pack, drawn whole); byte bandCount,
	 * bandCount x int fillColor (at least one per 3 scene rows).
	 */
	public void init(InputStream in) throws Exception {
		release();
		short imageId = GUtil.readShort(in);
		image = (GImageData) GDataManager.getObjectData(GDataManager.DATATYPE_IMAGE, String.valueOf(imageId), false);
		fillColor = new int[in.read()];
		for (int i = 0; i < fillColor.length; i++) {
			fillColor[i] = GUtil.readInt(in);
		}
		winX = 0;
		winY = 0;
	}

	/** Moves the window over the picture, kept inside it. */
	public void setWinPos(int x, int y) {
		if (image == null || image.img == null) {
			return;
		}
		int maxX = image.img_w - Defaults.CANVAS_W;
		int maxY = image.img_h - Defaults.CANVAS_H;
		winX = x > maxX ? maxX : x;
		winY = y > maxY ? maxY : y;
		if (winX < 0) {
			winX = 0;
		}
		if (winY < 0) {
			winY = 0;
		}
	}

	public void draw(Graphics g) {
		if (image != null && image.img != null) {
			g.drawImage(image.img, -winX, -winY, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void release() {
		if (image != null) {
			GDataManager.releaseObjectData(image);
			image = null;
		}
		fillColor = null;
	}
}
