package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * Row of tab labels over a panel (PageTable is the avatar screen's one). -3 and -4 move between
 * tabs and -2 hands the keys to the current tab's content, which clears bFocus to take them back.
 */
public class UPageLable {
	protected int index = 0;
	public boolean bFocus = false; // 获得焦点

	protected int pageNum; // 页数
	public int w;
	/**
	 * Set once in the constructor, w / pageNum (360 / 3 = 120 per tab); changing pageNum later
	 * does not resize the tabs.
	 */
	protected int lableWidth;
	protected int lableHeight;
	public int x, y;
	/** Height of the label row. */
	public int h;

	/**
	 * Must hold at least pageNum entries, because draw() reads lable[i] for every i below pageNum.
	 */
	private String[] lable;

	public UPageLable(String[] lable, int x, int y, int w, int h) {
		this.lable = lable;
		this.pageNum = lable.length;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.lableWidth = w / pageNum;
		this.lableHeight = h;
	}

	private void drawLable(String lable, Graphics g, int x, int y, int w, int h, boolean bSelected) {
		short y1 = (short) y;

		if (bSelected) {
			g.setColor(17, 113, 129);
			Util.drawString(lable, x + 3, y1 + 2, Defaults.TOP_LEFT, -1, 0xffc700, g);

			// 画框的底边
			g.setColor(17, 113, 129);
			g.drawLine(x + 1, y1 + h, x + w - 2, y1 + h);
			g.drawLine(x + 1, y1 + h + 1, x + w - 2, y1 + h + 1);

			// 画框的上边
			g.drawLine(x + 1, y1, x + w - 2, y1);
			g.drawLine(x + 1, y1 - 1, x + w - 2, y1 - 1);

			if (!bFocus) {
				g.setColor(0xffff00);
				// The frame inset changes every two ticks, so the unfocused selected tab blinks.
				if (GameWorld.tickCounter % 4 < 2) {
					Util.drawRectM(x + 1, y1 + 1, w - 2, h - 2, 3, g);
				} else {
					Util.drawRectM(x + 2, y1 + 2, w - 4, h - 4, 3, g);
				}
			}
		} else {
			Util.drawString(lable, x + 3, y1 + 2, Defaults.TOP_LEFT, -1, 0xffffff, g);
		}
	}

	/** 绘制信息 */
	public void draw(Graphics g) {
		for (int i = 0; i < pageNum; i++) {
			int x = this.x + lableWidth * i;
			if (i == index) {
				drawLable(lable[i], g, x, y, lableWidth, lableHeight, true);
			} else {
				drawLable(lable[i], g, x, y, lableWidth, lableHeight, false);
			}
		}
	}

	public int getIndex() {
		return index;
	}

	/** 触屏事件: a tap on a tab selects it and gives the keys back to the tab row. */
	public void keyPointEvent() {
		for (int i = 0; i < pageNum; i++) {
			if (PointerUtil.isPointerInArea(x + lableWidth * i, PointerUtil.s_iPointerReleasedX, y, PointerUtil.s_iPointerReleasedY, lableWidth, lableHeight)) {
				index = i;
				bFocus = false;
			}
		}
	}

	/**
	 * 按键响应函数: while a tab has focus the keys belong to its content; otherwise -3 and -4 move
	 * between tabs with wraparound and -2 gives focus to the current tab.
	 * 
	 * @param key 按键值
	 */
	public void keyPressEvent(int key) {
		if (!bFocus) {
			if (key == -3) {
				index--;
				if (index <= -1)
					index = pageNum - 1;
			} else if (key == -4) {
				index++;
				if (index >= pageNum)
					index = 0;
			} else if (key == -2 && (!bFocus)) {
				bFocus = true;
			}
		}
	}

	public void release() {
		lable = null;
	}
}
