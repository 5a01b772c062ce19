/*
 * Runs a three-tab dialog of server-supplied text lists, active only while screen.dialogId is -37.
 * processMsg handles command 618 by parsing three groups of strings and then calling init, which
 * builds the tab bar and one list per tab. draw and keyEvent send drawing and keys to the list of
 * the current tab. The right soft key restores the previous screen state and calls clear to
 * release the widgets, and released drops the screen and buffer references.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**封神界面类*/
public class FengShen {
	private GameScreen screen;// 游戏窗口对象
	private GameWorld gw;// 游戏世界对象
	private IoBuffer sendBuffer;// 数据写入缓冲区对象
	private IoBuffer readBuffer;// 数据读取缓冲区对象

	private UPageLable page;// 标签列表
	private UList list1;
	private UList list2;
	private UList list3;
	private String[] strPage = null;
	private String[] strList1;
	private String[] strList2;
	private String[] strList3;

	Image image = null;// 图片

	/*
	 * 游戏窗口构造函数 功能描述：初始化成员变量
	 */
	public FengShen(GameScreen gameCanvers) {
		screen = gameCanvers;
		gw = screen.gameWorld;
		sendBuffer = gw.sendBuffer;
		readBuffer = gw.readBuffer;
	}

	/*
	 * 释放对象 功能描述：释放对象
	 */
	public void clear() {
		// Dereferences every widget, so it relies on init having run first.
		page.release();
		page = null;
		list1.released();
		list1 = null;
		list2.released();
		list2 = null;
		list3.released();
		list3 = null;
	}

	/*
	 * 函数名：draw
	 * 功能描述：绘制
	 * 输入参数：Graphics g（绘图画笔）
	 * 返回值：void
	 */
	public void draw(Graphics g) {
		if (screen.dialogId == -37) {
			// 输出矩形
			DraftingUtil.paintFloatingDailog(g, Language.getStr((byte) 1, 3110));
			// 输出标签
			page.draw(g);
			// Tab index 0, 1 or 2 selects the list to draw, and any other index draws no list.
			switch (page.getIndex()) {
				case 0 : {
					list1.draw(g);
					break;
				}
				case 1 : {
					list2.draw(g);
					break;

				}
				case 2 : {
					list3.draw(g);
					break;
				}
			}
		}
	}

	/*
	 * 函数名：init
	 *  功能描述：初始化
	 */
	public void init() {
		strPage = new String[]{
				Language.getStr((byte) 1, 2329), Language.getStr((byte) 1, 2331),
				Language.getStr((byte) 1, 2330)

		};
		// The tab bar is 360 wide. Each list sits two pixels below it and is inset 14 pixels on
		// both sides, giving a width of 360-28 = 332.
		page = new UPageLable(strPage, Defaults.DIALOG_LEFTX, Defaults.lableTop + (Defaults.lableTop >> 1), 360, 20);
		list1 = new UList();
		list1.init(strList1, -1);
		list1.bFocus = false;
		list1.setPos(Defaults.DIALOG_LEFTX + 14, page.y + page.h + 2, 360 - 28,
				DraftingUtil.dialogBodyHight - 32 - page.h - 2, Defaults.sfh);
		list1.autoLayout();
		list2 = new UList();
		list2.init(strList2, -1);
		list1.bFocus = false;
		list2.setPos(Defaults.DIALOG_LEFTX + 14, page.y + page.h + 2, 360 - 28,
				DraftingUtil.dialogBodyHight - 32 - page.h - 2, Defaults.sfh);
		list2.autoLayout();
		list3 = new UList();
		list3.setColorFont(true);
		// The third list renders with the colour font in 0xffffff and uses taller rows of sfh+4.
		list3.init(strList3, 0xffffff);
		list1.bFocus = false;
		list3.setPos(Defaults.DIALOG_LEFTX + 14, page.y + page.h + 2, 360 - 28,
				DraftingUtil.dialogBodyHight - 32 - page.h - 2, Defaults.sfh + 4);
		list3.autoLayout();
	}

	/*
	 * 函数名：keyEvent
	 * 功能描述：按键处理事件	 
	 * 输入参数：int keyCode
	 * 返回值：void
	 */
	public void keyEvent(int keyCode) {
		// 判断是否是该窗口
		if (screen.dialogId == -37) {
			// 右软键关闭窗口
			if (keyCode == -7) {
				// The previous state is restored first, then clear releases the widgets that draw
				// would otherwise use.
				screen.setState(screen.PreState, false);
				clear();
			} else {
				page.keyPressEvent(keyCode);
				// While the tab bar holds focus, keys also go to the current tab's list, and the
				// tab bar loses focus once that list gives up its focus.
				if (page.bFocus) {
					switch (page.getIndex()) {
						case 0 : {
							list1.keyEvent(keyCode);
							if (!list1.bFocus()) {
								page.bFocus = false;
							}
							break;
						}
						case 1 : {
							list2.keyEvent(keyCode);
							if (!list2.bFocus()) {
								page.bFocus = false;
							}
							break;

						}
						case 2 : {
							list3.keyEvent(keyCode);
							if (!list3.bFocus()) {
								page.bFocus = false;
							}
							break;
						}
					}
				}
			}
		}
	}

	/*
	 * 函数名：pointEvent
	 * 功能描述：触屏处理事件	 
	 * 返回值：void
	 */
	public void pointEvent() {
		// 判断是否是该窗口
		if (screen.dialogId == -37) {
			//触屏处理事件
			page.keyPointEvent();
		}
	}

	/*
	 * 函数名：processMsg
	 * 功能描述：接收服务器所发送的数据	 
	 * 输入参数：int cmd
	 * 返回值：void
	 */
	public void processMsg(int cmd) {
		switch (cmd) {
			case 618 :
				gw.setLoadingState(GameWorld.LOADINGBACK);
				// Each group is a discarded leading byte, a heading string, a count byte and then
				// the strings, read in this fixed order to match the message layout.
				readBuffer.getByte();
				String temp = readBuffer.getString();
				byte len = readBuffer.getByte();
				// Slot 0 holds the heading string that was read before the count.
				strList1 = new String[len + 1];
				strList1[0] = temp;
				for (byte i = 1; i < len; i++) {
					strList1[i] = readBuffer.getString();
				}
				readBuffer.getByte();
				temp = readBuffer.getString();
				len = readBuffer.getByte();
				strList2 = new String[len + 1];
				strList2[0] = temp;
				for (byte i = 1; i < len; i++) {
					strList2[i] = readBuffer.getString();
				}
				readBuffer.getByte();
				temp = readBuffer.getString();
				len = readBuffer.getByte();
				strList3 = new String[len + 1];
				strList3[0] = temp;
				for (byte i = 1; i < len; i++) {
					strList3[i] = readBuffer.getString();
				}
				// Rebuilds all widgets from the freshly parsed arrays.
				init();
		}
	}

	/**
	 * 函数名：released
	 * 功能描述：释放对象
	 */
	public void released() {
		// Does not release the widgets; clear does that.
		readBuffer = null;
		sendBuffer = null;
		gw = null;
		screen = null;
		strPage = null;
	}
}
