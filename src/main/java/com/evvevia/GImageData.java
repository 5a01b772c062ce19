package com.evvevia;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image pack (type img): one PNG cut into clips (parts of sprites and effects) and into a grid of
 * tiles (tile sets, icons). A scene's tile table is a GImageData too, made by init(int, int, byte,
 * byte), whose tiles are images copied out of other packs.
 */
public class GImageData extends GBaseData {

	public Image img;
	public int img_w;
	public int img_h;
	/**
	 * 6 bytes per clip: source x and y in img (unsigned), height, width, x and y offset of the
	 * clip's top-left from the point it is drawn at.
	 */
	public byte[] clips;
	/** Tiles per row. */
	public byte xnum;
	int tileW;
	int tileH;
	/** One byte per tile, row by row: 0 a plain tile, else an icon tile (GScene). Null without a grid. */
	public byte[] data;
	/** Tiles of a tile table, row by row; null for a loaded pack, which cuts its tiles from img. */
	public Image[] tileImageList;

	public GImageData() {
		type = GDataManager.DATATYPE_IMAGE;
		poolId = GDataManager.POOL_IMAGEDATA;
	}

	/**
	 * Layout, big-endian: short clipCount, clipCount x 6 clip bytes (see clips); byte xnum, byte
	 * ynum, byte tileW, byte tileH (a grid of xnum x ynum tiles from img's top-left, all 0 when
	 * there is none), xnum * ynum bytes of data; int pngLength, the PNG.
	 */
	public boolean init(InputStream in) throws Exception {
		if (in == null) {
			return false;
		}
		DataInputStream dis = new DataInputStream(in);
		clips = new byte[dis.readUnsignedShort() * 6];
		dis.readFully(clips);
		xnum = dis.readByte();
		int ynum = dis.readUnsignedByte();
		tileW = dis.readUnsignedByte();
		tileH = dis.readUnsignedByte();
		data = null;
		if (xnum * ynum > 0) {
			data = new byte[xnum * ynum];
			dis.readFully(data);
		}
		byte[] png = new byte[dis.readInt()];
		dis.readFully(png);
		dis.close();
		img = Image.createImage(png, 0, png.length);
		img_w = img.getWidth();
		img_h = img.getHeight();
		return true;
	}

	/** An empty tile table of xnum x ynum tiles of tileW x tileH, filled through tileImageList. */
	public void init(int xnum, int ynum, byte tileW, byte tileH) {
		this.xnum = (byte) xnum;
		this.tileW = tileW;
		this.tileH = tileH;
		tileImageList = new Image[xnum * ynum];
	}

	/**
	 * Draws tile (col, row) with its top-left at (x, y), mirrored left-right (mirrorH) and/or
	 * top-bottom (mirrorV). A tile outside the table or not loaded draws nothing.
	 */
	public void drawTile(Graphics g, int col, int row, int x, int y, boolean mirrorH, boolean mirrorV) {
		if (tileImageList != null) {
			int i = row * xnum + col;
			if (i >= 0 && i < tileImageList.length && tileImageList[i] != null) {
				Util.drawImage(g, tileImageList[i], x, y, mirrorH, mirrorV);
			}
		} else if (img != null && tileW > 0 && col < xnum && (row + 1) * tileH <= img_h) {
			GUtil.drawImageRegion(g, img, col * tileW, row * tileH, tileW, tileH, x, y, mirrorH, mirrorV);
		}
	}

	/**
	 * Copy of tile (col, row) as an image; its mean opaque colour (0 if none) goes to
	 * pixColours[index], the scene's overview colour of that tile. Null while img is not loaded.
	 */
	public Image getTileImage(int col, int row, int[] pixColours, int index) {
		if (img == null) {
			return null;
		}
		Image tile = Image.createImage(img, col * tileW, row * tileH, tileW, tileH, Sprite.TRANS_NONE);
		int[] rgb = new int[tileW * tileH];
		tile.getRGB(rgb, 0, tileW, 0, 0, tileW, tileH);
		int r = 0, gr = 0, b = 0, n = 0;
		for (int i = 0; i < rgb.length; i++) {
			if ((rgb[i] >>> 24) != 0) {
				r += (rgb[i] >> 16) & 0xFF;
				gr += (rgb[i] >> 8) & 0xFF;
				b += rgb[i] & 0xFF;
				n++;
			}
		}
		pixColours[index] = n == 0 ? 0 : ((r / n) << 16) | ((gr / n) << 8) | (b / n);
		return tile;
	}

	/**
	 * Draws clip number clip placed by its offsets around (x, y). Mirroring turns the clip about
	 * that point: left-right puts its left edge at x - (width - 1) - xOffset (mirrorH), top-bottom
	 * likewise (mirrorV). alpha is the transparency, 0 opaque up to 255 (unsigned) invisible.
	 */
	public void drawClip(Graphics g, int clip, int x, int y, boolean mirrorH, boolean mirrorV, byte alpha) {
		if (img == null || clips == null) {
			return;
		}
		int i = clip * 6;
		int h = clips[i + 2];
		int w = clips[i + 3];
		x += mirrorH ? -(w - 1) - clips[i + 4] : clips[i + 4];
		y += mirrorV ? -(h - 1) - clips[i + 5] : clips[i + 5];
		int transform = (mirrorH ? Sprite.TRANS_MIRROR : 0) | (mirrorV ? Sprite.TRANS_MIRROR_ROT180 : 0);
		if (alpha == 0) {
			GUtil.drawImageRegion(g, img, clips[i] & 0xFF, clips[i + 1] & 0xFF, w, h, transform, x, y,
					Graphics.TOP | Graphics.LEFT);
			return;
		}
		int keep = 255 - (alpha & 0xFF);
		Image part = Image.createImage(img, clips[i] & 0xFF, clips[i + 1] & 0xFF, w, h, transform);
		int[] rgb = new int[w * h];
		part.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int k = 0; k < rgb.length; k++) {
			rgb[k] = ((((rgb[k] >>> 24) * keep) / 255) << 24) | (rgb[k] & 0xFFFFFF);
		}
		g.drawImage(Image.createRGBImage(rgb, w, h, true), x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** drawClip without mirroring. */
	public void drawClip(Graphics g, int clip, int x, int y, byte alpha) {
		drawClip(g, clip, x, y, false, false, alpha);
	}

	public void release() {
		super.release();
		if (Defaults.releaseGImageDataImage) {
			img = null;
		}
		img_w = 0;
		img_h = 0;
		clips = null;
		data = null;
		tileImageList = null;
		xnum = 0;
	}
}
