package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * Drawer of a GObjectData frame: it supplies the images of the frame's parts and draws each part,
 * so an object can wear its owner's images (a player's outfit) in place of its own.
 */
public interface GIRenderManager {

	/**
	 * Images indexed by part slot. A null list or slot falls back to GObjectData.imageDatas.
	 */
	GImageData[] getImageList();

	/**
	 * Draws one part: clip number clip of img, the image of part slot slot, placed by the clip's
	 * offsets around the point (x, y), as GImageData.drawClip(g, clip, x, y, ...) does. originX and
	 * originY are the screen point of the object's origin (the same point, since parts are placed
	 * by their clip offsets alone). flags: bit 1 mirrors left-right, bit 0 flips top-bottom.
	 */
	void renderImageClip(Graphics g, GImageData img, int slot, int clip, int x, int y, int originX, int originY,
			byte flags);
}
