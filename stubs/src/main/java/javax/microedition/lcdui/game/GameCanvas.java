// Stand-in for MIDP's javax.microedition.lcdui.game.GameCanvas on Android. Own code, written from its
// callers: one off-screen image of the canvas size with one Graphics for the object's life, which
// flushGraphics shows (from any thread).
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends Canvas {
	private Image buffer;
	private Graphics graphics;

	protected GameCanvas(boolean suppressKeyEvents) {
	}

	protected Graphics getGraphics() {
		if (graphics == null) {
			buffer = Image.createImage(getWidth(), getHeight());
			graphics = buffer.getGraphics();
		}
		return graphics;
	}

	public void flushGraphics() {
		getGraphics();
		flushImage(buffer);
	}

	/** For repaint: the off-screen image as it stands. */
	public void paint(Graphics g) {
		getGraphics();
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
