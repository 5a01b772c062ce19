// Stand-in for the MIDP 2.0 class javax.microedition.lcdui.Font on Android. Own code, written from
// the callers. The size is a text size in pixels (the game passes 18); style 1 is bold. Measuring
// goes through an android.graphics.Paint, so no Context is needed.
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int style, int size) {
		// MIDP's STYLE_BOLD (1) and STYLE_ITALIC (2) have the values of Typeface.BOLD and ITALIC.
		paint.setTypeface(Typeface.defaultFromStyle(style & 3));
		paint.setTextSize(size);
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(style, size);
	}

	public int stringWidth(String str) {
		return Math.round(paint.measureText(str));
	}

	public int charWidth(char ch) {
		return Math.round(paint.measureText(String.valueOf(ch)));
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.descent - fm.ascent;
	}
}
