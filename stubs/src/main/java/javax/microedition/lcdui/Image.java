// Stand-in for the MIDP 2.0 class javax.microedition.lcdui.Image on Android. Own code, written from
// the callers. Every image is a mutable ARGB_8888 Bitmap, because the game also draws into images
// made by createRGBImage. Resources are read from the class path.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {
	Bitmap bitmap;

	private Image(Bitmap bitmap) {
		if (!bitmap.isMutable() || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		// No density, so the pixels are never scaled when drawn.
		bitmap.setDensity(Bitmap.DENSITY_NONE);
		this.bitmap = bitmap;
	}

	private static BitmapFactory.Options options() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inMutable = true;
		o.inScaled = false;
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return o;
	}

	/** name is "/dir/file.png", or "dir/file.png" taken from the class-path root as well. */
	public static Image createImage(String name) throws IOException {
		InputStream in = Image.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
		if (in == null) {
			throw new IOException(name);
		}
		try {
			Bitmap b = BitmapFactory.decodeStream(in, null, options());
			if (b == null) {
				throw new IOException(name);
			}
			return new Image(b);
		} finally {
			in.close();
		}
	}

	public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
		Bitmap b = BitmapFactory.decodeByteArray(imageData, imageOffset, imageLength, options());
		if (b == null) {
			throw new IllegalArgumentException();
		}
		return new Image(b);
	}

	/** A new mutable image is opaque white. */
	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b);
	}

	/** Width and height swap for the transforms that turn the region by 90 or 270 degrees. */
	public static Image createImage(Image image, int x, int y, int width, int height, int transform) {
		boolean turned = transform >= 4;
		Image img = new Image(Bitmap.createBitmap(turned ? height : width, turned ? width : height,
				Bitmap.Config.ARGB_8888));
		img.getGraphics().drawRegion(image, x, y, width, height, transform, 0, 0, 0);
		return img;
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		return new Image(rgbBitmap(rgb, 0, width, width, height, processAlpha));
	}

	/** A mutable bitmap holding w x h pixels of rgb; without processAlpha every pixel is opaque. */
	static Bitmap rgbBitmap(int[] rgb, int offset, int scanlength, int w, int h, boolean processAlpha) {
		int[] px = new int[w * h];
		for (int r = 0; r < h; r++) {
			for (int c = 0; c < w; c++) {
				int p = rgb[offset + r * scanlength + c];
				px[r * w + c] = processAlpha ? p : p | 0xFF000000;
			}
		}
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.setPixels(px, 0, w, 0, 0, w, h);
		return b;
	}

	public Graphics getGraphics() {
		return new Graphics(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}
}
