/*
 * Draws an on-screen pad with a four-way cross, an OK key and a right soft key, and turns touch
 * events into key presses sent to a SoftKeyBoardHolder. getInstance returns one shared instance.
 * setHolder and initSoftKeyBoard must run before any touch or draw, since they supply the event
 * target, the hit areas and the images. The pointer handlers map a touch point to a key index
 * through rectData, pressedKey and releasedKey send the matching key code for the current mode,
 * and tick repeats held arrow keys. visible gates drawing, touches and repeats.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 描述：自绘软键盘。
 */
public class SoftKeyboard {

	/**
	 * 描述：软键盘显示模式0。
	 */
	public static final byte MODE_NOMAL = 0;
	/**
	 * 描述：软键盘显示模式1。
	 */
	public static final byte MODE_CHANGEGOLE = 1;
	/**
	 * 描述：十字箭头区域横坐标。
	 */
	public static final byte POSITION_X = 0;
	/**
	 * 描述：十字箭头区域纵坐标。
	 */
	public static final byte POSITION_Y = 1;
	/**
	 * 描述：十字箭头区域宽度。
	 */
	public static final byte POSITION_W = 2;
	/**
	 * 描述：十字箭头区域高度。
	 */
	public static final byte POSITION_H = 3;
	/**
	 * 描述：向上方向键。
	 */
	public static final byte RECT_UP = 0;
	/**
	 * 描述：向下方向键。
	 */
	public static final byte RECT_DN = 1;
	/**
	 * 描述：向左方向键。
	 */
	public static final byte RECT_LF = 2;
	/**
	 * 描述：向右方向键。
	 */
	public static final byte RECT_RT = 3;
	/**
	 * 描述：决断键。
	 */
	public static final byte RECT_OK = 4;
	/**
	 * 描述：软键盘右软区域。
	 */
	public static final byte RECT_RSOFT = 5;

	/** 描述：方向图片的宽度。 */
	private static final short ARROW_W = 56;
	/** 描述：方向图片的高度。 */
	private static final short ARROW_H = 35;
	/** 描述：方向箭头外顶的宽度。 */
	private static final short ARROWBORAD_WH = 126;
	/** 描述：决断键的宽度。 */
	private static final short OK_WH = 61;
	/** 描述：关闭键的宽度。 */
	private static final short CANCEL_WH = 47;
	/** 描述：方向键左上角的备用坐标。 */
	private static final short offerLX = 3;
	private static final short offerLY = 18;
	/** 描述：ok键和右软的备用坐标。 */
	private static final short offerRX = 6;
	private static final short offerRY = 6;

	/**
	 * 描述：自绘软键盘的实例。
	 */
	private static SoftKeyboard instance;

	/**
	 * 描述：获取该类的实例。
	 * 
	 * @return ：自绘软键盘的实例。
	 */
	public static SoftKeyboard getInstance() {
		if (instance == null) {
			instance = new SoftKeyboard();
		}
		return instance;
	}

	/**
	 * 描述：软键盘面板是否可见。
	 */
	private boolean visible;
	/**
	 * 描述：软键盘的绘制模式。
	 */
	private byte mode;
	/**
	 * 描述：点中软键盘的index。
	 */
	private int rectIndex;
	/**
	 * 描述：软键盘隐藏后的释放次数。
	 */
	private int releaseCount;
	/**
	 * 描述：方向键图片的翻转方式。
	 */
	private int[] trans;
	/**
	 * 描述：软键盘按键背景图片。
	 */
	private Image[] key;
	/**
	 * 描述：软键盘各按键图片。
	 */
	private Image[] keyImg;
	/**
	 * 描述：软键盘事件接口。
	 */
	private SoftKeyBoardHolder holder;

	/**
	 * 描述：左部十字箭头的有效区域的横坐标。
	 */
	private int lx;
	/**
	 * 描述：左部十字箭头的有效区域的纵坐标。
	 */
	private int ly;
	/**
	 * 描述：左部十字箭头的有效区域的宽度。
	 */
	private int lw;
	/**
	 * 描述：左部十字箭头的有效区域的高度。
	 */
	private int lh;
	/**
	 * 描述：右部ok键的有效区域的横坐标。
	 */
	private int rx;
	/**
	 * 描述：右部ok键的有效区域的纵坐标。
	 */
	private int ry;
	/**
	 * 描述：右部ok键的有效区域的宽度。
	 */
	private int rw;
	/**
	 * 描述：右部ok键的有效区域的高度。
	 */
	private int rh;

	/**
	 * 描述：该按钮长按定时器。
	 */
	private int timeCnt;

	/**
	 * 描述：十字箭头与ok键的有效区域。
	 */
	public static int[][] rectData = new int[][] {
	        // up, down, left, right, ok, q/change
	        new int[] { 38, Defaults.CANVAS_H - 18 - ARROWBORAD_WH, ARROW_W, ARROW_H },
	        new int[] { 38, Defaults.CANVAS_H - 18 - ARROW_H, ARROW_W, ARROW_H },
	        new int[] { 3, Defaults.CANVAS_H - 18 - ARROWBORAD_WH + ARROW_H, ARROW_H, ARROW_W },
	        new int[] { 94, Defaults.CANVAS_H - 18 - ARROWBORAD_WH + ARROW_H, ARROW_H, ARROW_W },
	        new int[] { Defaults.CANVAS_W - 6 - OK_WH, Defaults.CANVAS_H - 6 - OK_WH, OK_WH, OK_WH },
	        new int[] { Defaults.CANVAS_W - 6 - CANCEL_WH, 119, CANCEL_WH, CANCEL_WH } };
	/**
	 * 描述：十字箭头与ok键的keyCode数据。
	 */
	public static int[][] rectKeyCode = new int[][] {
        // up, down, left, right, ok, q/change
        new int[] { -1, -2, -3, -4, -5, -7 },
        new int[] { -1, -2, -3, -4, -5, 48 } };

	/** 描述：控制按键连续响应的时间。 */
	private static final short TIME_NEXT_KEYEVENT = 30;
	/** 描述：按键连续响应。 */
	private static final boolean SUPPER_CONTINUEKEYEVENT = true;

	/**
	 * Starts visible with no key held. trans holds one MIDP Sprite transform per arrow image,
	 * paired as normal and pressed for up, down, left and right, so two base images serve all four
	 * directions.
	 */
	private SoftKeyboard() {
		visible = true;
		mode = MODE_NOMAL;
		rectIndex = -1;
		releaseCount = 0;
		trans = new int[] { 0, 0, 1, 1, 4, 4, 7, 7 };
	}

	
	/**
	 * 描述：获取小键的绘制图片。
	 * 
	 * @param index
	 *            : 小键的index。
	 * @param checked
	 *            : 是否处于选中状态。
	 * @return ：小键的绘制图片。
	 */
	private Image getRectImage(int index, boolean checked) {
		// Images come in pairs, normal at index*2 and pressed at index*2+1; in MODE_CHANGEGOLE the
		// right soft key uses the pair 12 and 13 instead of 10 and 11.
		if (index == RECT_RSOFT && mode == MODE_CHANGEGOLE) {
			return checked ? keyImg[13] : keyImg[12];
		} else {
			return checked ? keyImg[index * 2 + 1] : keyImg[index * 2];
		}
	}

	/**
	 * 描述：获取点击点的index。
	 * 
	 * @param x
	 *            : 点击点的横坐标。
	 * @param y
	 *            : 点击点的纵坐标。
	 * @return ：该点的index。
	 */
	private int getRectIndex(int x, int y) {
		// Tests the cross bounding box first, then each arm rectangle, and splits a point in the
		// centre square by its diagonals. The right box checks only the OK and soft keys. Any
		// point outside every key gives -1.
		int layer = -1;
		if (isInRect(x, y, lx, ly, lw, lh)) {
			// 点在十字箭头矩形区域
			for (int i = 0; i < 4; i++) {
				if (isInRect(x, y, rectData[i][0], rectData[i][1], rectData[i][2], rectData[i][3])) {
					return i;
				}
			}

			if (layer == -1) {
				// 点在中心正方形区域
				layer = isInSquare(ARROW_W, x - (lx + ARROW_H), y - (ly + ARROW_H));
			}
		} else if (isInRect(x, y, rx, ry, rw, rh)) {
			// 点在ok键矩形区域
			for (int i = 4; i <= 5; i++) {
				if (isInRect(x, y, rectData[i][0], rectData[i][1], rectData[i][2], rectData[i][3])) {
					return i;
				}
			}
		}

		return layer;
	}

	/**
	 * 描述：获取该index对应的按键代码。
	 * 
	 * @param index
	 *            : 该框的index。
	 * @return ：该框的按键代码。
	 */
	private int getRectKeyCode(int index) {
		// mode selects the row, so it must be 0 or 1.
		return rectKeyCode[mode][index];
	}

	/**
	 * 描述：初始化软键盘信息。
	 */
	private void initKeyData() {
		// With the rectData values, the cross box starts at x 3 and y CANVAS_H - 144 and is 94 +
		// 35 - 3 = 126 px wide and 126 px high.
		lx = rectData[RECT_LF][POSITION_X];
		ly = rectData[RECT_UP][POSITION_Y];
		lw = (short) (rectData[RECT_RT][POSITION_X] + rectData[RECT_RT][POSITION_W] - lx);
		lh = (short) (rectData[RECT_DN][POSITION_Y] + rectData[RECT_DN][POSITION_H] - ly);

		// The right box runs from the OK key's x to its right edge and from the soft key's top
		// (119) down to the OK key's bottom; the soft key fits inside because its right edge is
		// also CANVAS_W - 6.
		rx = rectData[RECT_OK][POSITION_X];
		ry = rectData[RECT_RSOFT][POSITION_Y];
		rw = (short) (rectData[RECT_OK][POSITION_X] + rectData[RECT_OK][POSITION_W] - rx);
		rh = (short) (rectData[RECT_OK][POSITION_Y] + rectData[RECT_OK][POSITION_H] - ry);
	}

	/**
	 * 描述：初始化软键盘图片资源。
	 */
	private void initKeyImg() {
		// key must be loaded before keyImg, because entries 0 to 7 are transformed copies of
		// key[0] (even, normal) and key[1] (odd, pressed); entries 8 to 13 are loaded from files
		// named by their index. trans comes from the constructor.
		key = new Image[2];
		key[0] = Util.createImage("/softkey/key_n.png");
		key[1] = Util.createImage("/softkey/key_s.png");

		keyImg = new Image[14];
		for (int i = 0; i < keyImg.length; i++) {
			if (i < trans.length) {
				keyImg[i] = Image.createImage(key[i % 2], 0, 0, key[i % 2].getWidth(), key[i % 2].getHeight(), trans[i]);
			} else {
				keyImg[i] = Util.createImage("/softkey/" + i + ".png");
			}
		}
	}

	/**
	 * 描述：判断该点是否属于该区域。
	 * 
	 * @param x
	 *            : 该点的横坐标。
	 * @param y
	 *            : 该点的纵坐标。
	 * @param x1
	 *            : 该区域的横坐标。
	 * @param y1
	 *            : 该区域的纵坐标。
	 * @param w
	 *            : 该区域的宽度。
	 * @param h
	 *            : 该区域的高度。
	 * @return ：该点是否属于该区域。
	 */
	private final boolean isInRect(int x, int y, int x1, int y1, int w, int h) {
		// The comparisons are strict, so a point on an edge counts as outside.
		return x > x1 && x < x1 + w && y > y1 && y < y1 + h;
	}

	/**
	 * 描述：判断该点是否属于该区域。
	 * 
	 * @param a
	 *            : 边长。
	 * @param x
	 *            : 该点的横坐标。
	 * @param y
	 *            : 该点的纵坐标。
	 * @return ：属于哪个index的区域。
	 */
	private final byte isInSquare(int a, int x, int y) {
		// x and y are relative to the square's corner, and the two diagonals split it into four
		// triangles. For example, with a 56, x 40 and y 10: 50 < 56 and 40 > 10, which gives
		// RECT_UP; the other combinations give left, right and down.
		if (x <= 0 || y <= 0 || x > a || y > a) return -1;
		boolean ld = x + y < a;
		boolean lr = x > y;
		return ld ? (lr ? RECT_UP : RECT_LF) : (lr ? RECT_RT : RECT_DN);
	}

	/**
	 * 描述：软键按下。
	 * 
	 * @param index
	 *            : 该框的index。
	 */
	private void pressedKey(int index) {
		// Only arrow keys arm the repeat timer; OK and the soft key fire once per press.
		if (SUPPER_CONTINUEKEYEVENT) {
			if (index >= 0 && index <= 3) {
				timeCnt = TIME_NEXT_KEYEVENT;
			}
		}
		rectIndex = index;
		// holder must already be set through setHolder.
		holder.invokeKeyPressed(getRectKeyCode(rectIndex));
	}

	/**
	 * 描述：软键按下释放。
	 */
	private void releasedKey() {
		// Sends a release only while a key is held, then clears the timer so tick stops repeating.
		if (rectIndex != -1) {
			holder.invokeKeyReleased(getRectKeyCode(rectIndex));
		}
		rectIndex = -1;
		timeCnt = 0;
	}

	/**
	 * 描述：画软键盘。
	 * 
	 * @param g
	 *            : 画布。
	 */
	public void draw(Graphics g) {
		if (g == null || !visible) {
			return;
		}
		// The local rx and ry shadow the right-box fields. Arrows are anchored to the sides of the
		// 126 px cross box, while OK and the soft key draw from their rectData corner, moved
		// up-left by 3 or 2 px while pressed.
		g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
		int rx = 0;
		int ry = 0;
		int anchor = 0;
		for (int i = 0, length = rectData.length; i < length; i++) {
			switch (i) {
				case RECT_UP:
					rx = lx + ARROWBORAD_WH / 2;
					ry = ly;
					anchor = Graphics.TOP | Graphics.HCENTER;
					break;

				case RECT_DN:
					rx = lx + ARROWBORAD_WH / 2;
					ry = ly + ARROWBORAD_WH;
					anchor = Graphics.BOTTOM | Graphics.HCENTER;
					break;

				case RECT_LF:
					rx = lx;
					ry = ly + ARROWBORAD_WH / 2;
					anchor = Graphics.VCENTER | Graphics.LEFT;
					break;

				case RECT_RT:
					rx = lx + ARROWBORAD_WH;
					ry = ly + ARROWBORAD_WH / 2;
					anchor = Graphics.VCENTER | Graphics.RIGHT;
					break;

				case RECT_OK:
					rx = rectData[i][POSITION_X];
					ry = rectData[i][POSITION_Y];
					if (rectIndex == i) {
						rx -= 3;
						ry -= 3;
					}
					anchor = Graphics.TOP | Graphics.LEFT;
					break;

				case RECT_RSOFT:
					rx = rectData[i][POSITION_X];
					ry = rectData[i][POSITION_Y];
					if (rectIndex == i) {
						rx -= 2;
						ry -= 2;
					}
					anchor = Graphics.TOP | Graphics.LEFT;
					break;
			}
			g.drawImage(getRectImage(i, (rectIndex == i)), rx, ry, anchor);
		}
		g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
	}

	/**
	 * 描述：软键盘初始化。
	 */
	public void initSoftKeyBoard() {
		initKeyData();
		initKeyImg();
	}

	public boolean isVisible() {
		return visible;
	}

	protected boolean pointerDragged(int x, int y) {
		if (!visible) {
			return false;
		}
		boolean ret = false;
		int index = getRectIndex(x, y);
		// Only a move onto a different key fires a press; dragging off all keys keeps the current
		// key held until the pointer is released.
		if (index != -1 && index != rectIndex) {
			ret = true;
			pressedKey(index);
		}
		return ret;
	}

	protected boolean pointerPressed(int x, int y) {
		if (!visible) {
			return false;
		}
		boolean ret = false;
		int index = getRectIndex(x, y);
		// A touch on empty space releases any held key and returns false, leaving the touch
		// unconsumed.
		if (index != -1) {
			ret = true;
			pressedKey(index);
		} else {
			releasedKey();
		}
		return ret;
	}

	/**
	 * 描述：键盘释放按键后调用。
	 * 
	 * @return ：释放按键时是否有效。
	 */
	protected boolean pointerReleased(int x, int y) {
		// After setVisible(false) one more release is still handled, so a key held when the pad
		// hides still gets its release; later releases return false until setVisible(false) resets
		// the count.
		if (!visible && releaseCount != 0) {
			return false;
		}
		if (!visible) {
			releaseCount++;
		}
		boolean ret = rectIndex != -1;
		releasedKey();
		return ret;
	}

	public void setHolder(SoftKeyBoardHolder holder) {
		this.holder = holder;
	}

	/**
	 * 修改显示模式。
	 */
	public void setMode(byte curMode) {
		this.mode = curMode;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (!visible) {
			this.releaseCount = 0;
		}
	}

	/**
	 * 帧循环。
	 */
	public void tick() {
		if (!visible) {
			return;
		}
		if (SUPPER_CONTINUEKEYEVENT) {
			// While an arrow is held, its press event is sent again every 30 ticks; timeCnt is
			// non-zero only after an arrow press.
			if (timeCnt > 0) {
				timeCnt--;
				if (timeCnt == 0 && rectIndex >= 0 && rectIndex <= 3) {
					timeCnt = TIME_NEXT_KEYEVENT;
					holder.invokeKeyPressed(getRectKeyCode(rectIndex));
				}
			}
		}
	}

}
