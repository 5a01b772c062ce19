/*
 * Parses one animation's frame table from a stream into a flat array of four bytes per frame, and
 * records which frames carry the two trigger marks. init must run before the array is used. The
 * map-based draw passes clip values taken from the map to the clip-based draw, and passes zeros
 * when no map is given.
 */
package com.evvevia;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class GAnimData {

	public GObjectData objectData;
	public byte[] animFrameDatas;
	public byte frameNum = 0;
	public byte selfTriggerIndex = 0;
	public byte otherTriggerIndex = 0;

	public GAnimData(GObjectData imgs) {
		objectData = imgs;
	}

	/**
	 * Skips one leading byte, then reads the frame count as an unsigned byte.
	 */
	public final boolean init(InputStream in) throws Exception {
		in.read();
		int count = in.read();
		frameNum = (byte) count;
		int len = count * 4;
		animFrameDatas = new byte[len];
		byte data = 0;
		len = 0;
		// each frame takes four bytes: id, flags, and two optional values
		for (int i = 0; i < count; i++) {
			animFrameDatas[len++] = (byte) in.read();
			data = (byte) in.read();
			animFrameDatas[len++] = data;
			// Bit 4 of the flags means two extra bytes follow. Without it both slots are
			// zero-filled, so every frame keeps its four-byte stride.
			if ((data & 4) > 0) {
				animFrameDatas[len++] = (byte) in.read();
				animFrameDatas[len++] = (byte) in.read();
			} else {
				animFrameDatas[len++] = 0;
				animFrameDatas[len++] = 0;
			}
			// The upper nibble marks a trigger frame, 1 for self and 2 for other, and a later mark
			// overwrites an earlier one. Example: flags 0x14 read two extra bytes and make the
			// frame the self trigger.
			data = (byte) (data >> 4);
			if (data == 1) {
				selfTriggerIndex = (byte) i;
			} else if (data == 2) {
				otherTriggerIndex = (byte) i;
			}
		} 
		return true;
	}

	public void release() {
		animFrameDatas = null;
	}


	public final void draw(Graphics g, int x, int y, int anchor, boolean isTrans, boolean isDraw, GImageData[] imgs, int clipX, int clipY,
			int clipW, int clipH, byte animID) {
	}
	
	public final void draw(Graphics g, int x, int y, int anchor, boolean isTrans, boolean isDraw, GImageData[] imgs, GMap map, byte animID) {
		if (map == null) {
			draw(g, x, y, anchor, isTrans, isDraw, imgs, 0, 0, 0, 0, animID);
		} else {
			draw(g, x, y, anchor, isTrans, isDraw, imgs, map.WX, map.WH, map.WW, map.WH, animID);
		}
	}

}
