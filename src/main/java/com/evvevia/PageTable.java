/*
 * Shows one of three tabbed pages of a job-change screen and routes keys to whichever page has
 * focus, reading and updating state held by the NewJob model passed to the constructor. Page 0
 * draws the selected player and a List, page 1 draws two choosable figures and page 2 shows paged
 * help text. Key handling changes buttonIndex and pageIndex on the model, which the next draw
 * reads back. init() must run before page 0 is drawn or keyed, because both use list.
 */
package com.evvevia;

import com.evvevia.mmorpg.dreamgame.Palette;

import javax.microedition.lcdui.Graphics;

/**
 * The avatar screen's tab bar: UPageLable's tabs with the three pages drawn and keyed here.
 */
class PageTable extends UPageLable {
	protected List list;
	/** Height of the content under the tabs. */
	protected int h = Defaults.CANVAS_H - y - lableHeight - 36;

	private NewJob newJob;
	private GameScreen gs;
	private GameWorld gw;

	public PageTable(NewJob model) {
		// The vertical position is lableTop plus half of itself, so lableTop 20 places the bar at
		// 30.
		super(new String[] { Language.getStr((byte) 1, 2969), Language.getStr((byte) 1, 2914), Language.getStr((byte) 1, 2970) }, Defaults.DIALOG_LEFTX, Defaults.lableTop + (Defaults.lableTop >> 1), 360, 20);
		this.newJob = model;
		this.gs = model.gs;
		this.gw = model.gw;
	}

	private void drawContext(Graphics g, int index) {
		switch (index) {
		case 0:
			if (newJob.hasNewjob == 1) {
				int x = this.x + 45;
				int y = this.y + lableHeight + 65 + Defaults.sfh;
				// The player shown follows the list's selected row, so cPlayer and the list
				// content must stay in the same order.
				MiniPlayer mp = (MiniPlayer) newJob.cPlayer.elementAt(list.index);
				mp.drawOut(g, x, y, 2, 3);
				Util.drawString(list.content[list.index], x, this.y + lableHeight + 20, Graphics.TOP | Graphics.HCENTER, -1, -1, g);
				// Keeps the wrapped text inside the 360-wide panel: it starts 3*sfh right of x, so
				// with sfh 12 the width is 360-45-36 = 279 and it ends at this.x+360.
				int w = 360 - x - Defaults.sfh * 3 + this.x;
				Util.drawStringCutLine(Language.getStr((byte) 1, 2971), x + Defaults.sfh * 3, this.y + lableHeight + 20, w, 10, -1, g);
				// The divider sits at the same y that init() uses for the list's top, so the list
				// starts just under it.
				int lineY = newJob.mid + lableHeight;

				// 画分割线
				g.setColor(0x7a654a);
				g.drawLine(this.x, (int) lineY, this.x + 360, (int) lineY);
				if (list != null)
					list.draw(g);
			} else {
				Util.drawStringCutLine(Language.getStr((byte) 1, 2972), x + 10, y + lableHeight + 20, -1, g);
			}
			break;
		case 1:
			// x is the panel's horizontal centre; the two choices are drawn 40 pixels either side
			// of it.
			int xx = this.x, w = 360 >> 1;
			int x = this.x + w;
			int y = this.y + lableHeight + 65;
			// Whichever choice buttonIndex selects gets the focus image, the arrow and COLORS[3]
			// for its label; the other label uses COLORS[1].
			if (newJob.buttonIndex == 0) {
				if (newJob.zy[0] != null)
					g.drawImage(newJob.zy[0], x - 80, y - 55, Graphics.TOP | Graphics.LEFT);
				if (newJob.wushenMan != null)
					newJob.wushenMan.drawOut(g, x - 40, y, 2, 3);
				if (newJob.zy[0] != null)
					g.drawImage(newJob.zy[0], x, y - 55, Graphics.TOP | Graphics.LEFT);
				if (newJob.wushenWoman != null)
					newJob.wushenWoman.drawOut(g, x + 40, y, 2, 3);
				if (newJob.focusImage != null)
					g.drawImage(newJob.focusImage, x - 40, y + 5, Graphics.TOP | Graphics.HCENTER);
				g.setColor(Palette.COLORS[3]);
				g.drawString(Language.getStr((byte) 1, 2902), x - 40, y + 5, Graphics.TOP | Graphics.HCENTER);
				g.setColor(Palette.COLORS[1]);
				g.drawString(Language.getStr((byte) 1, 2903), x + 40, y + 5, Graphics.TOP | Graphics.HCENTER);
				if (newJob.jiantouImage != null)
					g.drawImage(newJob.jiantouImage, x - 30, y + 15, Graphics.TOP | Graphics.HCENTER);
			} else if (newJob.buttonIndex == 1) {
				if (newJob.zy[1] != null)
					g.drawImage(newJob.zy[1], x - 80, y - 55, Graphics.TOP | Graphics.LEFT);
				if (newJob.shengxianMan != null)
					newJob.shengxianMan.drawOut(g, x - 40, y, 2, 3);
				if (newJob.zy[1] != null)
					g.drawImage(newJob.zy[1], x, y - 55, Graphics.TOP | Graphics.LEFT);
				if (newJob.shengxianWoman != null)
					newJob.shengxianWoman.drawOut(g, x + 40, y, 2, 3);
				if (newJob.focusImage != null)
					g.drawImage(newJob.focusImage, x + 40, y + 5, Graphics.TOP | Graphics.HCENTER);
				g.setColor(Palette.COLORS[1]);
				g.drawString(Language.getStr((byte) 1, 2902), x - 40, y + 5, Graphics.TOP | Graphics.HCENTER);
				g.setColor(Palette.COLORS[3]);
				g.drawString(Language.getStr((byte) 1, 2903), x + 40, y + 5, Graphics.TOP | Graphics.HCENTER);
				if (newJob.jiantouImage != null)
					g.drawImage(newJob.jiantouImage, x + 60, y + 15, Graphics.TOP | Graphics.HCENTER);
			}
			if (newJob.zhiye != null)
				g.drawImage(newJob.zhiye, xx + 10, y + 5, Graphics.TOP | Graphics.LEFT);
			Util.drawStringCutLine(newJob.jobInfo[newJob.buttonIndex], xx, y + 55, 400, 10, -1, g);
			break;
		case 2:
			// Shows rows pageIndex*lineNum up to but not including endIndex; with lineNum 8 and
			// pageIndex 2 that is rows 16-23.
			int endIndex = newJob.lineNum + newJob.pageIndex * newJob.lineNum;
			for (int i = newJob.pageIndex * newJob.lineNum; i < endIndex; i++) {
				int index1 = i - newJob.pageIndex * newJob.lineNum;
				g.setColor(0xffc700);
				// Rows past the end of helpInfo1 are skipped, so the last page may be only partly
				// filled.
				if (i < newJob.helpInfo1.length)
					g.drawString(newJob.helpInfo1[i], this.x + 5, this.y + lableHeight + 10 + index1 * (Defaults.sfh + 1), Graphics.TOP | Graphics.LEFT);
			}
			break;
		}
	}

	/** 绘制信息 */
	public void draw(Graphics g) {
		// The tabs are drawn first and the selected page's content is drawn over them.
		super.draw(g);
		drawContext(g, index);
	}

	public void init() {
		this.list = new List(newJob);
		// The list top is one pixel below the divider drawn in page 0.
		list.init((short) x, (short) (newJob.mid + lableHeight + 1), (short) w, (short) lableHeight, newJob.userName);
	}

	/** 触屏事件 */
	public void keyPointEvent(int x, int y) {

	}

	/**
	 * 按键响应函数
	 * 
	 * @param key 按键值
	 */
	public void keyPressEvent(int key) {
		// While a tab has focus, keys go to that tab's content; otherwise UPageLable moves between
		// the tabs.
		if (bFocus) {
			if (index == 0) {
				// A true result from the list means it gives up focus, so later keys go back to
				// the tab bar.
				if (list.keyEvent(key)) {
					bFocus = false;
				}
			} else if (index == 1) {
				if (key == -4 || key == -3) {
					// With only two choices, both keys toggle between 0 and 1.
					newJob.buttonIndex++;
					if (newJob.buttonIndex > 1)
						newJob.buttonIndex = 0;
				} else if (key == -1) {
					bFocus = false;
				} else if (key == -6 || key == -5) {
					System.out.println("\u5411\u670d\u52a1\u5668\u53d1\u9001\u5316\u4ed9\u6d88\u606f");
					// 化仙
					newJob.sendMsg(589, (byte) 0);
				}
			} else if (index == 2) { // 帮助
				if (key == -1) {
					bFocus = false;
				} else if (key == -3) {// 前一页
					newJob.pageIndex--;
					// Paging wraps, so going back from page 0 lands on the last page.
					if (newJob.pageIndex < 0)
						newJob.pageIndex = newJob.pageNum - 1;
				} else if (key == -4) { // 下一页
					newJob.pageIndex++;
					// Going forward past the last page wraps to page 0.
					if (newJob.pageIndex > newJob.pageNum - 1)
						newJob.pageIndex = 0;
				}

			}
		} else {
			super.keyPressEvent(key);
		}
	}

	public void release() {
		// After this, init() must run again before page 0 is drawn.
		list = null;
	}

}
