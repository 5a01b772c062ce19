// Stand-in for the MIDP 2.0 class javax.microedition.lcdui.Graphics on Android, plus the two J2AB
// extras the game calls (getCanvas, resizeImage). Own code, written from the callers. It draws on an
// android.graphics.Canvas over a Bitmap; shapes are not antialiased, so lines are one pixel wide
// and rectangles cover exactly the MIDP pixels.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import javax.microedition.lcdui.game.Sprite;

public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private static final int BASELINE = 64;

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint image = new Paint();
	private int baseSave;
	private int clipX, clipY, clipW, clipH;
	private int color;
	// The default font: the medium system font, here at the game's 18-pixel size.
	private Font font = Font.getFont(0, 0, 18);

	Graphics(Bitmap bitmap) {
		canvas = new Canvas(bitmap);
		// A new Paint may already antialias and filter; MIDP pixels need both off.
		paint.setAntiAlias(false);
		paint.setStrokeWidth(0);
		image.setAntiAlias(false);
		image.setFilterBitmap(false);
		setColor(0);
		setFont(font);
		baseSave = canvas.save();
		clipW = bitmap.getWidth();
		clipH = bitmap.getHeight();
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(baseSave);
		baseSave = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		clipX = x;
		clipY = y;
		clipW = width;
		clipH = height;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
		text.setColor(0xFF000000 | color);
	}

	public void setColor(int red, int green, int blue) {
		setColor((red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF));
	}

	public int getColor() {
		return color;
	}

	public void setFont(Font font) {
		this.font = font;
		text.setTypeface(font.paint.getTypeface());
		text.setTextSize(font.paint.getTextSize());
	}

	public Font getFont() {
		return font;
	}

	/** One pixel per step along the longer axis, both end points included, as on MIDP. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		int n = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
		float[] pts = new float[2 * n + 2];
		for (int i = 0; i <= n; i++) {
			pts[2 * i] = x1 + (n == 0 ? 0 : Math.round((float) i * (x2 - x1) / n)) + 0.5f;
			pts[2 * i + 1] = y1 + (n == 0 ? 0 : Math.round((float) i * (y2 - y1) / n)) + 0.5f;
		}
		canvas.drawPoints(pts, paint);
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width > 0 && height > 0) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
	}

	/** The outline covers width + 1 by height + 1 pixels. */
	public void drawRect(int x, int y, int width, int height) {
		if (width >= 0 && height >= 0) {
			fillRect(x, y, width + 1, 1);
			fillRect(x, y + height, width + 1, 1);
			fillRect(x, y, 1, height + 1);
			fillRect(x + width, y, 1, height + 1);
		}
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path p = new Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.close();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(p, paint);
	}

	/**
	 * The anchor is not checked here: an invalid one, such as LEFT with RIGHT, is drawn by
	 * whichever bit is tested first, while MIDP throws IllegalArgumentException.
	 */
	public void drawString(String str, int x, int y, int anchor) {
		Paint.FontMetricsInt fm = text.getFontMetricsInt();
		int baseline = y - fm.ascent;
		if ((anchor & BASELINE) != 0) {
			baseline = y;
		} else if ((anchor & BOTTOM) != 0) {
			baseline = y - fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			baseline = y - (fm.descent + fm.ascent) / 2;
		}
		text.setTextAlign((anchor & RIGHT) != 0 ? Paint.Align.RIGHT
				: (anchor & HCENTER) != 0 ? Paint.Align.CENTER : Paint.Align.LEFT);
		canvas.drawText(str, x, baseline, text);
	}

	/**
	 * The anchor is not checked here either: BASELINE is ignored and LEFT with RIGHT acts as
	 * RIGHT, where MIDP throws IllegalArgumentException for both.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.bitmap;
		canvas.drawBitmap(b, anchorX(x, b.getWidth(), anchor), anchorY(y, b.getHeight(), anchor), image);
	}

	/** Draws img scaled into the rectangle (x, y, w, h). */
	public void resizeImage(Image img, int x, int y, int w, int h) {
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(img.bitmap, null, new Rect(x, y, x + w, y + h), p);
	}

	/**
	 * Only the transform is checked. A region reaching past src, or src being the image this
	 * Graphics draws on, is not rejected, whereas MIDP throws IllegalArgumentException for each.
	 */
	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform,
			int x_dest, int y_dest, int anchor) {
		// Maps a point (u, v) of the region to its place in the transformed region.
		float[] m;
		switch (transform) {
			case Sprite.TRANS_NONE:          m = new float[] {1, 0, 0, 0, 1, 0}; break;
			case Sprite.TRANS_MIRROR_ROT180: m = new float[] {1, 0, 0, 0, -1, height}; break;
			case Sprite.TRANS_MIRROR:        m = new float[] {-1, 0, width, 0, 1, 0}; break;
			case Sprite.TRANS_ROT180:        m = new float[] {-1, 0, width, 0, -1, height}; break;
			case Sprite.TRANS_MIRROR_ROT270: m = new float[] {0, 1, 0, 1, 0, 0}; break;
			case Sprite.TRANS_ROT90:         m = new float[] {0, -1, height, 1, 0, 0}; break;
			case Sprite.TRANS_ROT270:        m = new float[] {0, 1, 0, -1, 0, width}; break;
			case Sprite.TRANS_MIRROR_ROT90:  m = new float[] {0, -1, height, -1, 0, width}; break;
			default: throw new IllegalArgumentException();
		}
		boolean turned = transform >= Sprite.TRANS_MIRROR_ROT270;
		int w = turned ? height : width;
		int h = turned ? width : height;
		Matrix matrix = new Matrix();
		matrix.setValues(new float[] {m[0], m[1], m[2], m[3], m[4], m[5], 0, 0, 1});
		canvas.save();
		canvas.translate(anchorX(x_dest, w, anchor), anchorY(y_dest, h, anchor));
		canvas.concat(matrix);
		canvas.drawBitmap(src.bitmap, new Rect(x_src, y_src, x_src + width, y_src + height),
				new Rect(0, 0, width, height), image);
		canvas.restore();
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		if (width > 0 && height > 0) {
			canvas.drawBitmap(Image.rgbBitmap(rgbData, offset, scanlength, width, height, processAlpha), x, y, image);
		}
	}

	private static int anchorX(int x, int w, int anchor) {
		return (anchor & RIGHT) != 0 ? x - w : (anchor & HCENTER) != 0 ? x - w / 2 : x;
	}

	private static int anchorY(int y, int h, int anchor) {
		return (anchor & BOTTOM) != 0 ? y - h : (anchor & VCENTER) != 0 ? y - h / 2 : y;
	}
}
