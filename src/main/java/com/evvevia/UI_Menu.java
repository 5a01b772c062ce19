package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * Pop-up choice menu, drawn and driven like CommTitleMenu's menu but sending nothing: the caller
 * reads getCommand() after each key or tap. -1 means nothing chosen, -2 cancelled, otherwise the
 * chosen index. Disabled entries are greyed; the caller decides what choosing one does.
 */
public class UI_Menu {
	String[] menu;// 列表成员

	public byte index = 0;// 当前焦点
	public int leng;// 列表总长
	public boolean isConfirmed = false;
	public byte[] disableItemIndex = new byte[0];

	int w = Defaults.CANVAS_WW;
	int x;
	int hight;

	int IndexStart; // 滚动窗口的首行
	int IndexEnd;// 滚动窗口尾行之后

	private byte command = -1;

	public UI_Menu(String[] menu) {
		this.menu = menu;
		leng = menu.length;
		x = Defaults.CANVAS_WW - (w >> 1);
		if (leng >= Defaults.linesOfScreen) {
			hight = Defaults.linesOfScreen * Defaults.sfh;
		} else {
			hight = leng * Defaults.sfh;
		}
		setWindow();
	}

	public void clearCommand() {
		command = -1;
	}

	/**
	 * The window keeps the focused row as its last visible row once the focus passes the first
	 * screen.
	 */
	private void setWindow() {
		if (leng > Defaults.linesOfScreen) {
			if (index + 1 > Defaults.linesOfScreen) {
				IndexStart = index + 1 - Defaults.linesOfScreen;
			} else {
				IndexStart = 0;
			}
			IndexEnd = IndexStart + Defaults.linesOfScreen;
		} else {
			IndexStart = 0;
			IndexEnd = leng;
		}
	}

	private boolean isDisabled(int m) {
		for (int i = 0; i < disableItemIndex.length; i++) {
			if (disableItemIndex[i] == m) {
				return true;
			}
		}
		return false;
	}

	public void draw(Graphics graphics) {
		setWindow();
		int editY = ((Defaults.CANVAS_H - hight) / 2);

		// 背景
		UIPainter.getInstance().drawPanel((byte) 6, x, editY, w, hight + 10);
		for (int m = IndexStart; m < IndexEnd; m++) {
			int rowY = editY + 5 + (m - IndexStart) * Defaults.sfh;
			int color = Data.color[2];
			if (index == m) {
				UIPainter.getInstance().drawPanel((byte) 10, x + 5, rowY, w - 10, Defaults.sfh);
				color = Data.color[5];
			}
			if (isDisabled(m)) {
				color = 8421504;
			}
			// Numbering restarts at 1 in each window, so the digit keys match what is on screen.
			DraftingUtil.drawString((m - IndexStart + 1) + "." + menu[m], x + 5, rowY, Defaults.TOP_LEFT, 0, color, graphics);
		}
	}

	public byte getCommand() {
		return command;
	}

	public void keyEvent(int key) {
		command = -1;
		// Keys 49 to 57 are the digits 1 to 9. A digit selects a visible row and then acts as
		// confirm.
		if (key >= 49 && key <= 57) {
			int m = key - 49;
			if (m < leng && m < Defaults.linesOfScreen) {
				index = (byte) (m + IndexStart);
				key = -5;
			}
		}
		if (key == -1) {
			if (index > 0) {
				index--;
			} else {
				index = (byte) (leng - 1);
			}
		} else if (key == -2) {
			if (index < leng - 1) {
				index++;
			} else {
				index = 0;
			}
		} else if (key == -6 || key == -5) {
			command = index;
		} else if (key == -7) {
			command = -2;
		}
		setWindow();
	}

	/**
	 * A first tap selects a row and a second tap on it chooses it; the soft key areas choose and
	 * cancel.
	 */
	public void pointerEvent() {
		command = -1;
		int editY = ((Defaults.CANVAS_H - hight) / 2);
		PointerUtil.s_iMenuX = x + 5;
		PointerUtil.s_iMenuY = editY + 5;
		PointerUtil.s_iMenuWidth = w - 10;
		PointerUtil.s_iMenuSpace = Defaults.sfh;
		PointerUtil.s_iMenuHeight = (IndexEnd - IndexStart) * Defaults.sfh;
		PointerUtil.s_iMenuScrollIndex = IndexStart;
		byte mark = PointerUtil.getMenuIndex(true);
		if (mark != -1 && mark + IndexStart < leng) {
			index = (byte) (mark + IndexStart);
		}
		// Only a confirming tap on a real row sets isConfirmed. Any other tap clears it.
		if (mark >= 0 && PointerUtil.isPointerConfirmInMenu()) {
			isConfirmed = true;
			command = index;
		} else {
			isConfirmed = false;
			if (PointerUtil.isPointerLeftSoftKey()) {
				command = index;
			} else if (PointerUtil.isPointerRightSoftKey()) {
				command = -2;
			}
		}
	}

	public void setDisableItemIndex(byte[] disableItemIndex) {
		this.disableItemIndex = disableItemIndex == null ? new byte[0] : disableItemIndex;
	}
}
