/*
 * Builds a tree of help dialogs from server messages and drives the one that is current. Each node
 * is filled by initData, which reads entry ids and texts, and then laid out by initUI as a menu, a
 * scrollable list or a paged text view, depending on displayType. The static curDailog names the
 * node meant to get input and drawing. Choosing an entry either moves curDailog to a child
 * attached through setFocusSubDailog or sends that entry's help id to gameWorld. Going back moves
 * to the parent; at the root it changes the screen state and releases the whole tree.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

public class ActivityHelp {
	public static final byte ROOT_NODE_ID = -1;
	/**
	 * displayType comes straight from the message and is compared with these values; any other
	 * value makes initUI, input and paint do nothing.
	 */
	public static final byte DISPLAY_MENU = 0;
	public static final byte DISPLAY_DESC = 2;
	public static final byte DISPLAY_LIST = 1;
	private String[] helpContent;
	/**
	 * helpId, helpContent and subDailogs are parallel arrays with one slot per entry, indexed by
	 * focusIndex.
	 */
	private int[] helpId;
	private byte displayType;
	private ActivityHelp parent;
	private byte focusIndex;
	private GameScreen screen;
	/**
	 * Depth in the tree: the root is 1 and each child is one more than its parent.
	 */
	private byte layer;

	/**
	 * A null slot means the entry has no child yet, so selecting it sends a request to the server
	 * instead.
	 */
	private ActivityHelp[] subDailogs;

	private UI_Menu menu = null;

	private static ActivityHelp curDailog;

	private TagString strTag;
	/**
	 * tagLines is lines per page and tagStartIndex the first visible line of strTag.
	 */
	private byte tagLines = 0;
	private byte tagStartIndex = 0;

	public ActivityHelp(ActivityHelp parent, GameScreen screen) {
		this.screen = screen;
		this.parent = parent;
		this.focusIndex = 0;
		this.layer = (byte) (parent == null ? 1 : parent.layer + 1);
	}

	public static ActivityHelp getCurDailog() {
		return curDailog;
	}

	private String getFocusName() {
		return helpContent[focusIndex] != null ? helpContent[focusIndex] : "";
	}

	private ActivityHelp getRoot() {
		return parent == null ? this : parent.getRoot();
	}

	/**
	 * At the root (no parent) back leaves help entirely and releases every node; otherwise the
	 * parent becomes current again.
	 */
	private void goBackUpLayerDailog() {
		if (parent == null) {
			screen.setState((byte) 11, true);
			release();
		} else {
			setCurDailog(parent);
		}
	}

	public static void setCurDailog(ActivityHelp data) {
		curDailog = data;
	}

	/**
	 * Any child later attached with setFocusSubDailog is stored at focusIndex, so focusIndex must
	 * still point at the requested entry when it arrives.
	 */
	private void startIntoNextDailog() {
		if (subDailogs[focusIndex] != null)
			setCurDailog(subDailogs[focusIndex]);
		else {
			int focusHelpId = helpId[focusIndex];
			screen.gameWorld.sendRequestHelpMessage(focusHelpId);
		}
	}

	/**
	 * Message layout: one int that is read and ignored, the display type byte, a count byte, then
	 * count pairs of int id and string. The count is a signed byte, so values above 127 come out
	 * negative and the array allocation throws.
	 */
	public void initData(IoBuffer strMsg) {
		strMsg.getInt();

		displayType = strMsg.getByte();
		// create children
		byte helpCount = strMsg.getByte();
		helpId = new int[helpCount];
		helpContent = new String[helpCount];
		subDailogs = new ActivityHelp[helpCount];

		for (int i = 0; i < helpCount; ++i) {
			helpId[i] = strMsg.getInt();
			helpContent[i] = strMsg.getString();
		}
	}

	public void initUI() {
		switch (displayType) {
		case DISPLAY_MENU:
			menu = new UI_Menu(helpContent);
			break;
		case DISPLAY_DESC:
			String text = "";
			int length = helpContent.length;
			for (int i = 0; i < length; i++) {
				text += helpContent[i];
			}
			strTag = new TagString(text, 0xffffff, (short) 300);
			// For example, with Defaults.sfh at 20, a page holds 10 lines.
			tagLines = (byte) (200 / Defaults.sfh);
			tagStartIndex = 0;
			break;
		default:
			break;
		}
		// Only the root changes the screen state; nested nodes reuse the state it set.
		if (layer == 1)
			screen.setState((byte) 124, true);
	}

	public void keyPressed(int keyCode) {
		switch (displayType) {
		case DISPLAY_MENU:
			menu.keyEvent(keyCode);
			// getCommand gives -1 for nothing, -2 for back, or the chosen entry index. Clearing it
			// stops the same command being handled twice.
			byte select = menu.getCommand();
			menu.clearCommand();
			if (select != -1) {
				if (select == -2) { // BACK
					goBackUpLayerDailog();
				} else { // SELECT
					focusIndex = select;
					startIntoNextDailog();
				}
			}
			break;
		case DISPLAY_LIST:
			// Focus moves before the open check, so an open key acts on the updated focus.
			focusIndex = Util.pressedFunctionMenu(focusIndex, (byte) helpContent.length, keyCode);
			if (keyCode == -6 || keyCode == -5) {
				startIntoNextDailog();
			} else if (keyCode == -7) { // RIGHT SOFT KEY
				goBackUpLayerDailog();
			}
			break;
		case DISPLAY_DESC:
			if (keyCode == -1) {
				if (tagStartIndex > 0)
					tagStartIndex--;
			} else if (keyCode == -2) {
				// Scrolling stops once the last page is full: with 25 lines and 10 per page, the
				// start index tops out at 15.
				if (tagStartIndex + tagLines < strTag.getTotalLine()) {
					tagStartIndex++;
				}
			}
			if (keyCode == -6 || keyCode == -5 || keyCode == -7) {
				goBackUpLayerDailog();
				// The reset means the text starts at the top the next time it is shown.
				tagStartIndex = 0;
			}
			break;
		}
	}
	
	public void onPointerPressed() {
		switch (displayType) {
		case DISPLAY_MENU:
			menu.pointerEvent();
			byte select = menu.getCommand();
			menu.clearCommand();
			if (select != -1) {
				if (select == -2) { // BACK
					goBackUpLayerDailog();
				} else { // SELECT
					focusIndex = select;
					startIntoNextDailog();
				}
			}
			break;
		case DISPLAY_LIST:
			select = PointerUtil.getMenuIndex(true);
			// select is a row within the visible window (or -1), so adding the scroll offset gives
			// the entry index; tapping the focused entry opens it and tapping any other entry only
			// moves the focus.
			if (focusIndex == PointerUtil.s_iMenuScrollIndex + select) {
				startIntoNextDailog();
			} else {
				focusIndex = select == -1 ? focusIndex : (byte) (select + PointerUtil.s_iMenuScrollIndex);
			}
			// The scroll offset is a static field in PointerUtil, so every list shares it.
			PointerUtil.s_iMenuScrollIndex = PointerUtil.scrollList(focusIndex,
					Defaults.linesOfScreen + 1, helpContent.length, PointerUtil.s_iMenuScrollIndex);
			break;
		case DISPLAY_DESC:
			if (PointerUtil.isAnyPointerReleased()) {
				// A pointer release turns a whole page forward only if lines remain: with 25 lines
				// and 10 per page, it goes 0, 10, 20 and stops.
				if (tagStartIndex + tagLines < strTag.getTotalLine()) {
					tagStartIndex += tagLines;
				}
			}
			break;
		}
	}

	public void paint(Graphics g) {
		switch (displayType) {
		case DISPLAY_MENU:
			menu.draw(g);
			break;
		case DISPLAY_LIST:
			String strTitle;
			if (parent == null) {
				strTitle = Language.getStr((byte) 1, 315);
			} else {
				strTitle = parent.getFocusName();
			}
			// 默认菜单左坐标，以及宽度
			DraftingUtil.paintMenu(Defaults.DIALOG_LEFTX, 344, 32, 200, strTitle, helpContent,
					focusIndex, g, true, (byte) (Defaults.linesOfScreen + 1));
			break;
		case DISPLAY_DESC:
			int displayMax = 0;
			String tmpStr = null;

			if (parent == null) {
				tmpStr = Language.getStr((byte) 1, 315);
			} else {
				tmpStr = parent.getFocusName();
			}
			DraftingUtil.paintFloatingDailogNoCommand(g, tmpStr);

			// Last line drawn, capped at the total: start 10 with 10 lines per page and 25 lines
			// in all gives 19.
			displayMax = tagStartIndex + (tagLines - 1) > strTag.getTotalLine() ? strTag.getTotalLine() : tagStartIndex + (tagLines - 1);

			strTag.paint(Defaults.DIALOG_LEFTX + 30, 41, tagStartIndex, displayMax, g, -1);

			DraftingUtil.paintScrossFlag((int) strTag.getTotalLine() - Defaults.linesOfScreen, 1, tagStartIndex, (int) (Defaults.DIALOG_LEFTX
					+ 360 - 20), (int) 38, (int) (Defaults.linesOfScreen + 1)
					* (int) Defaults.sfh, g);

			// 画上下翻页动画

			DraftingUtil.showNumberNormal(Defaults.CANVAS_WW - 10, Defaults.CANVAS_H - 37, tagStartIndex
					/ tagLines + 1, g);
			// Page count is total lines divided by lines per page, rounded up, with at least 1: 25
			// lines at 10 per page gives 3, shown after the current page number tagStartIndex /
			// tagLines + 1.
			if (strTag.getTotalLine() <= tagLines) {
				DraftingUtil.showNumberNormal(Defaults.CANVAS_WW + 10, Defaults.CANVAS_H - 37, 1, g);
			} else if (strTag.getTotalLine() % tagLines == 0) {
				DraftingUtil.showNumberNormal(Defaults.CANVAS_WW + 10, Defaults.CANVAS_H - 37, strTag
						.getTotalLine()
						/ tagLines, g);
			} else {
				DraftingUtil.showNumberNormal(Defaults.CANVAS_WW + 10, Defaults.CANVAS_H - 37, strTag
						.getTotalLine()
						/ tagLines + 1, g);
			}

			g.setColor(0xffffff);
			// A short diagonal stroke between the two page numbers, acting as a slash.
			g.drawLine(Defaults.CANVAS_WW + 0, Defaults.CANVAS_H - 37 + 5, Defaults.CANVAS_WW + 5, Defaults.CANVAS_H - 37 + 0);

			break;
		}
	}

	/**
	 * Releases children depth first, then clears this node's data and the static curDailog. After
	 * this helpContent is null, so the node must not be painted or given input again.
	 */
	public void release() {
		if (subDailogs != null) {
			int length = subDailogs.length;
			for (int i = 0; i < length; ++i) {
				if (subDailogs[i] != null)
					subDailogs[i].release();
				subDailogs[i] = null;
			}
			subDailogs = null;
		}
		parent = null;

		helpContent = null;
		helpId = null;
		curDailog = null;
		menu = null;
	}

	/**
	 * Stores the child at the entry that has focus now.
	 */
	public void setFocusSubDailog(ActivityHelp subDailog) {
		subDailogs[focusIndex] = subDailog;
	}
}
