package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolling one-column text list of the panels, drawn like the avatar screen's List. rowY is the
 * first row shown and rowNum the rows that fit. While bFocus is clear the next key only takes the
 * focus; up from the first row gives it back, which the tab bar above reads through bFocus().
 */
public class UList {
	public int x, y, w, h;
	public int rowH;
	public int rowNum;
	public int rowY;
	/** Text offset inside a row, centring the font in it. */
	public int rowStrOffy;
	public String[] str;
	public boolean bFocus = true;
	private int index;
	private int[] colors;
	private boolean colorFont;

	public void autoLayout() {
		rowNum = rowH > 0 ? h / rowH : 0;
		rowStrOffy = (rowH - Defaults.sfh) >> 1;
		if (rowStrOffy < 0) {
			rowStrOffy = 0;
		}
		scroll();
	}

	public boolean bFocus() {
		return bFocus;
	}

	public void draw(Graphics g) {
		if (str == null) {
			return;
		}
		for (int i = rowY; i < rowY + rowNum && i < str.length; i++) {
			int ry = y + rowH * (i - rowY);
			if (bFocus && index == i) {
				UIPainter.getInstance().drawPanel((byte) 10, x, ry, w, rowH);
			}
			if (str[i] == null) {
				continue;
			}
			int color = colors[colors.length == 1 ? 0 : i];
			if (colorFont) {
				CF.draw(str[i], g, x, ry + rowStrOffy, w, color);
			} else {
				DraftingUtil.drawString(str[i], x, ry + rowStrOffy, Defaults.TOP_LEFT, -1, color, g);
			}
		}
		DraftingUtil.paintScrossFlag(str.length, rowNum, index, x + w - 14, y, rowNum * rowH, g);
	}

	/** The selected row, or -1 when the list is empty. */
	public int getCmd() {
		return str == null || str.length == 0 ? -1 : index;
	}

	public void init(String[] str, int color) {
		init(str, new int[] { color });
	}

	/** colors holds one colour a row. */
	public void init(String[] str, int[] colors) {
		this.str = str;
		this.colors = colors;
		index = 0;
		rowY = 0;
	}

	/** Returns the key, so the caller can act on the ones the list leaves alone. */
	public int keyEvent(int key) {
		if (!bFocus) {
			bFocus = true;
			return key;
		}
		int n = str == null ? 0 : str.length;
		if (key == -1) {
			if (index > 0) {
				index--;
			} else {
				bFocus = false;
			}
		} else if (key == -2) {
			if (index < n - 1) {
				index++;
			}
		}
		scroll();
		return key;
	}

	public void released() {
		str = null;
		colors = null;
	}

	private void scroll() {
		if (index < rowY) {
			rowY = index;
		} else if (rowNum > 0 && index >= rowY + rowNum) {
			rowY = index - rowNum + 1;
		}
	}

	public void setColorFont(boolean colorFont) {
		this.colorFont = colorFont;
	}

	public void setPos(int x, int y, int w, int h, int rowH) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.rowH = rowH;
	}
}
