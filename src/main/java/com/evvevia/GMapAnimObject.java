/*
 * Map object with type 5 on layer 1, store 1 and pool 6, frame counter starting at -1; its drawing
 * methods paint nothing.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

public class GMapAnimObject extends GMapObject {

	// 当前帧数
	public short nowFrame;

	// 播放指定帧数次数
	public short persistFrame;

	public GMapAnimObject() {
		super();

		nowFrame = -1;
		persistFrame = 1;

		type = 5;
		layer = 1;
		store = 1;
		poolId = 6;

	}

	public void drawName(Graphics g) {
	}

	public void drawButtom(Graphics g) {
	}

	public void draw(Graphics g) {

	}

}
