package com.evvevia;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Animation pack (type obj): frames made of image clips, and animations (one per action and
 * direction) that step through the frames.
 */
public class GObjectData extends GBaseData {

	/** Height of the object above its origin (the feet). */
	public short boundH;
	/** The object's own image per part slot; null where the drawer supplies the image. */
	public GImageData[] imageDatas;
	/**
	 * Per animation at animDataOffsets[i]: action, direction, frame count, then 4 bytes per frame:
	 * frame id, flags (bit 1 mirror, bit 0 flip, bit 2 the next two bytes move the frame), dx, dy.
	 */
	public short[] animDataOffsets;
	public byte[] animDatas;
	/**
	 * Per frame at objectFrameDataOffsets[i]: width, height, part count, then 4 bytes per part:
	 * image slot, clip number (unsigned), flags (bit 1 mirror, bit 0 flip), layer 0..3.
	 */
	public short[] objectFrameDataOffsets;
	public byte[] objectFrameDatas;
	/** Scene whose window clips the drawing between setClip and resetClip. */
	private GScene clipScene;

	public GObjectData() {
		type = GDataManager.DATATYPE_OBJECT;
		poolId = GDataManager.POOL_OBJECTDATA;
	}

	/**
	 * Layout, big-endian: short boundH; byte slotCount, slotCount x short imageId (-1 none); byte
	 * animCount, per animation byte action, byte dir, byte frameCount and per frame byte frameId,
	 * byte flags and, only when flags bit 2 is set, byte dx, byte dy; byte frameCount, per frame
	 * byte w, byte h, byte partCount and partCount x 4 part bytes as in objectFrameDatas.
	 */
	public boolean init(InputStream in) throws Exception {
		if (in == null) {
			return false;
		}
		DataInputStream dis = new DataInputStream(in);
		boundH = dis.readShort();
		imageDatas = new GImageData[dis.readUnsignedByte()];
		for (int i = 0; i < imageDatas.length; i++) {
			short imageId = dis.readShort();
			if (imageId != -1) {
				imageDatas[i] = (GImageData) GDataManager.getObjectData(GDataManager.DATATYPE_IMAGE,
						String.valueOf(imageId), false);
			}
		}

		int count = dis.readUnsignedByte();
		animDataOffsets = new short[count];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < count; i++) {
			animDataOffsets[i] = (short) out.size();
			out.write(dis.readByte());
			out.write(dis.readByte());
			byte frames = dis.readByte();
			out.write(frames);
			for (int f = 0; f < frames; f++) {
				out.write(dis.readByte());
				byte flags = dis.readByte();
				out.write(flags);
				out.write((flags & 4) != 0 ? dis.readByte() : 0);
				out.write((flags & 4) != 0 ? dis.readByte() : 0);
			}
		}
		animDatas = out.toByteArray();

		count = dis.readUnsignedByte();
		objectFrameDataOffsets = new short[count];
		out.reset();
		for (int i = 0; i < count; i++) {
			objectFrameDataOffsets[i] = (short) out.size();
			out.write(dis.readByte());
			out.write(dis.readByte());
			int parts = dis.readUnsignedByte();
			out.write(parts);
			byte[] part = new byte[parts * 4];
			dis.readFully(part);
			out.write(part, 0, part.length);
		}
		objectFrameDatas = out.toByteArray();
		dis.close();
		return true;
	}

	/** Index of the animation of action and dir, or defaultIndex when the object has none. */
	public byte getActionAnimDataIndex(int defaultIndex, int action, int dir) {
		for (int i = 0; i < animDataOffsets.length; i++) {
			int off = animDataOffsets[i];
			if (animDatas[off] == action && animDatas[off + 1] == dir) {
				return (byte) i;
			}
		}
		return (byte) defaultIndex;
	}

	/**
	 * Draws frame number frame (wrapping, negative counts as 0) of the animation of action and dir
	 * (defaultIndex when there is none) with the object's origin at (x, y). mirrorH / mirrorV
	 * mirror the whole animation left-right / top-bottom; rm supplies and draws the part images
	 * (null: the object's own images); alpha goes to drawClip when rm is null.
	 */
	public void drawActionAnimFrame(Graphics g, int defaultIndex, int action, int dir, int frame, int x, int y,
			boolean mirrorH, boolean mirrorV, GIRenderManager rm, byte alpha) {
		if (animDataOffsets == null || animDataOffsets.length == 0) {
			return;
		}
		int off = animDataOffsets[getActionAnimDataIndex(defaultIndex, action, dir)] + 2;
		int count = animDatas[off];
		if (count <= 0) {
			return;
		}
		if (frame < 0) {
			frame = 0;
		}
		int e = off + 1 + (frame % count) * 4;
		byte flags = animDatas[e + 1];
		if ((flags & 4) != 0) {
			x += mirrorH ? -animDatas[e + 2] : animDatas[e + 2];
			y += mirrorV ? -animDatas[e + 3] : animDatas[e + 3];
		}
		drawObjectFrame(g, animDatas[e], x, y, mirrorH ^ ((flags & 2) != 0), mirrorV ^ ((flags & 1) != 0), rm,
				alpha);
	}

	/** Draws all four layers of frame frameId, origin at (x, y); the other parameters as in drawActionAnimFrame. */
	public void drawObjectFrame(Graphics g, int frameId, int x, int y, boolean mirrorH, boolean mirrorV,
			GIRenderManager rm, byte alpha) {
		for (int layer = 0; layer < 4; layer++) {
			drawClipLayer(g, (byte) frameId, x, y, mirrorH, mirrorV, rm, layer, alpha);
		}
	}

	/**
	 * Draws the parts of frame frameId that lie on layer layer (0..3), origin at (x, y). Each part
	 * takes its image from rm's list or, failing that, from imageDatas; with rm it is drawn by
	 * rm.renderImageClip, else by GImageData.drawClip with alpha. mirrorH / mirrorV turn the frame
	 * about the origin. Within setClip / resetClip the drawing is clipped to the scene's window.
	 */
	public void drawClipLayer(Graphics g, byte frameId, int x, int y, boolean mirrorH, boolean mirrorV,
			GIRenderManager rm, int layer, byte alpha) {
		if (objectFrameDataOffsets == null || frameId < 0 || frameId >= objectFrameDataOffsets.length) {
			return;
		}
		GImageData[] images = rm == null ? null : rm.getImageList();
		int p = objectFrameDataOffsets[frameId] + 2;
		int parts = objectFrameDatas[p++] & 0xFF;
		if (clipScene != null) {
			g.setClip(clipScene.WX, clipScene.WY, clipScene.WW, clipScene.WH);
		}
		for (int k = 0; k < parts; k++, p += 4) {
			if (objectFrameDatas[p + 3] != layer) {
				continue;
			}
			int slot = objectFrameDatas[p];
			GImageData img = images != null && slot < images.length ? images[slot] : null;
			if (img == null && slot < imageDatas.length) {
				img = imageDatas[slot];
			}
			if (img == null || !img.isReady()) {
				continue;
			}
			int clip = objectFrameDatas[p + 1] & 0xFF;
			byte flags = (byte) (objectFrameDatas[p + 2] ^ ((mirrorH ? 2 : 0) | (mirrorV ? 1 : 0)));
			if (rm != null) {
				rm.renderImageClip(g, img, slot, clip, x, y, x, y, flags);
			} else {
				img.drawClip(g, clip, x, y, (flags & 2) != 0, (flags & 1) != 0, alpha);
			}
		}
		if (clipScene != null) {
			g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
		}
	}

	/** Clips the following draws to the scene's window. */
	public void setClip(GScene scene) {
		clipScene = scene;
	}

	public void resetClip() {
		clipScene = null;
	}

	public void release() {
		super.release();
		if (imageDatas != null) {
			for (int i = 0; i < imageDatas.length; i++) {
				if (imageDatas[i] != null) {
					GDataManager.releaseObjectData(imageDatas[i]);
				}
			}
		}
		imageDatas = null;
		animDataOffsets = null;
		animDatas = null;
		objectFrameDataOffsets = null;
		objectFrameDatas = null;
		clipScene = null;
	}
}
