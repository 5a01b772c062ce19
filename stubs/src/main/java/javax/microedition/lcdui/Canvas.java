// Stand-in for MIDP's javax.microedition.lcdui.Canvas on Android. Own code, written from its callers.
// The view shows the last image flushed from an off-screen buffer, 1:1 from the top left, so view
// pixels are canvas pixels. Android keys and touches become MIDP key codes and pointer calls on the
// Display's event thread. A Canvas is always full screen: it has the Activity's content size.
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.MIDlet;

public abstract class Canvas extends Displayable {
	private static final Paint COPY = new Paint();
	static {
		COPY.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	private volatile View view;
	/** What the view draws, guarded by shownLock. */
	private Bitmap shown;
	private final Object shownLock = new Object();
	private final Object paintLock = new Object();
	private Image buffer;
	private boolean repaintPending;

	protected Canvas() {
	}

	/** Before layout (the game asks in its constructors) this is the Activity's content size. */
	public int getWidth() {
		View v = view;
		return v != null && v.getWidth() > 0 ? v.getWidth() : MIDlet.DEFAULT_TOOLKIT.getScreenWidth();
	}

	public int getHeight() {
		View v = view;
		return v != null && v.getHeight() > 0 ? v.getHeight() : MIDlet.DEFAULT_TOOLKIT.getScreenHeight();
	}

	/** Always full screen. */
	public void setFullScreenMode(boolean mode) {
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	/** paint runs on the event thread, or sooner in serviceRepaints. */
	public void repaint() {
		synchronized (paintLock) {
			repaintPending = true;
		}
		Display.dispatch(new Runnable() {
			public void run() {
				serviceRepaints();
			}
		});
	}

	/** Paints a pending repaint into the off-screen image now, and shows it. */
	public void serviceRepaints() {
		synchronized (paintLock) {
			if (!repaintPending) {
				return;
			}
			repaintPending = false;
			if (buffer == null) {
				buffer = Image.createImage(getWidth(), getHeight());
			}
			paint(buffer.getGraphics());
			flushImage(buffer);
		}
	}

	/** How many frames the canvas has shown, which the phone (stubs/host) waits on. */
	public volatile int framesShown;

	/** Makes a copy of image what the view shows, from any thread (GameCanvas flushes through it). */
	protected void flushImage(Image image) {
		framesShown++;
		Bitmap b = image.bitmap;
		synchronized (shownLock) {
			if (shown == null || shown.getWidth() != b.getWidth() || shown.getHeight() != b.getHeight()) {
				shown = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
				shown.setDensity(Bitmap.DENSITY_NONE);
			}
			new android.graphics.Canvas(shown).drawBitmap(b, 0, 0, COPY);
		}
		View v = view;
		if (v != null) {
			v.postInvalidate();
		}
	}

	/** Called as the canvas is shown; its view takes the key focus once in the window. */
	public View getView() {
		if (view == null) {
			view = new CanvasView(MIDlet.DEFAULT_ACTIVITY);
		}
		return view;
	}

	/**
	 * Back is the game's right soft key (-7), its back/cancel key; the release comes with Back's
	 * key-up in the view.
	 */
	public boolean onCancel() {
		Display.dispatch(new Runnable() {
			public void run() {
				keyPressed(-7);
			}
		});
		return true;
	}

	/** The MIDP code of an Android key, 0 for keys the game does not get. */
	private static int midpKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_SOFT_LEFT:
			return -6;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return -7;
		case KeyEvent.KEYCODE_POUND:
			return 35;
		default:
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				return '0' + keyCode - KeyEvent.KEYCODE_0;
			}
			return 0;
		}
	}

	private final class CanvasView extends View {
		CanvasView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		/** Each setContentView removes the view first, which drops its focus. */
		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			requestFocus();
		}

		@Override
		protected void onDraw(android.graphics.Canvas c) {
			synchronized (shownLock) {
				if (shown != null) {
					c.drawBitmap(shown, 0, 0, null);
				}
			}
		}

		/** Back goes on to the Activity, which calls onCancel. */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			final int k = midpKey(keyCode);
			if (k == 0) {
				return super.onKeyDown(keyCode, event);
			}
			if (event.getRepeatCount() == 0) {
				Display.dispatch(new Runnable() {
					public void run() {
						keyPressed(k);
					}
				});
			}
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			final int k = keyCode == KeyEvent.KEYCODE_BACK ? -7 : midpKey(keyCode);
			if (k == 0) {
				return super.onKeyUp(keyCode, event);
			}
			Display.dispatch(new Runnable() {
				public void run() {
					keyReleased(k);
				}
			});
			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			final int action = event.getActionMasked();
			if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
					&& action != MotionEvent.ACTION_UP) {
				return super.onTouchEvent(event);
			}
			Display.dispatch(new Runnable() {
				public void run() {
					if (action == MotionEvent.ACTION_DOWN) {
						pointerPressed(x, y);
					} else if (action == MotionEvent.ACTION_MOVE) {
						pointerDragged(x, y);
					} else {
						pointerReleased(x, y);
					}
				}
			});
			return true;
		}
	}
}
