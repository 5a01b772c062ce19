/*
 * Draws skinned UI panels on MIDP 2.0 by cutting loaded bitmaps into pieces and repeating those
 * pieces to fit any rectangle. getInstance builds the one shared painter, and its constructor
 * loads the bitmaps. setGraphics must then supply the Graphics that every draw goes through.
 * drawPanel looks up a style row, which names a bitmap, a layout type and a row of cut data, and
 * passes these to the 9-grid, horizontal, vertical or stretched-middle routine. Each routine
 * places fixed corner or end pieces and calls fillTile to repeat the remaining strips across the
 * space between them.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图形绘制MIDP2.0正常使用范围以外的整合类.
 */
public class UIPainter {
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static UIPainter uiPainter = null;

	/**
	 * Transform codes with the same values as the MIDP Sprite transforms that drawRegion and
	 * Image.createImage accept. TRANS_MIRROR flips left to right and TRANS_MIRROR_ROT180 flips top
	 * to bottom.
	 */
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	/**
	 * Row indexes into cutData. TITLE_H, TITLE_V and the first stretched-middle name are also
	 * layout codes in the second column of styleData, so one value can play both roles.
	 */
	private static final byte TITLE_SMALL = 0;
	private static final byte TITLE_MEDIUM = 1;
	private static final byte TITLE_LARGE = 2;
	private static final byte TITLE_H = 4;
	private static final byte TITLE_V = 5;
	private static final byte TITLE_SMALL_V = 6;
	private static final byte TITLE_H__with_both_ends_painted_directly_and_middle_stretched = 6;
	private static final byte TITLE_H_with_both_ends_painted_directly_and_middle_stretched = 8;
	private static final byte CUT_OFF_RULE_V = 9;
	private static final byte CUT_OFF_RULE_H = 10;
	/**
	 * Row indexes into cutData for 9-grid cuts.
	 */
	private static final byte GRIDE9_SMALL = 3;
	private static final byte GRIDE9_MEDIUM = 4;
	private static final byte GRIDE9_LARGE = 5;
	/**
	 * Column positions inside a 9-grid cutData row: the left, top, right and bottom inner edges of
	 * the center cell, in image pixels.
	 */
	private static final byte GRIDE9_X1 = 2;
	private static final byte GRIDE9_Y1 = 3;
	private static final byte GRIDE9_X2 = 4;
	private static final byte GRIDE9_Y2 = 5;
	private static final byte GRIDE9_FOURTH_LEVEL = 11;
	private static final byte GRIDE9_FIFTH_LEVEL = 12;
	private static final byte GRIDE9_SIXTH_LEVEL = 13;
	private static final byte GRIDE9_SMALL_NOCENTER = 7;

	/**
	 * Columns 0 and 1 of every cutData row hold the image width and height that the cut math
	 * assumes. Column 2 (TILE_X1) is the end-cap length for strip layouts, and column 3 is the
	 * right end of the stretched-middle layout.
	 */
	private static final byte IMG_W = 0;
	private static final byte IMG_H = 1;
	private static final byte TILE_LEFT = 2;
	private static final byte TILE_RIGHT = 3;
	private static final byte TILE_X1 = 2;
	private static final byte TILE_X2 = 3;

	/**
	 * Center modes for fillTile_9Grid and layout codes for drawPanel: 1 leaves the center empty, 2
	 * tiles it and 3 fills it with a flat color.
	 */
	private static final byte GRIDE9_CENTER_NO = 1;
	private static final byte GRIDE9_CENTER_TILE = 2;
	private static final byte GRIDE9_CENTER_COLOR = 3;

	/**
	 * Layout code that draws the whole image once; it also serves as the zero transform and zero
	 * source offset in drawRegion calls.
	 */
	private static final byte DEFAULT = 0;

	/**
	 * Bitmaps indexed by the first column of styleData, filled once by initImg.
	 */
	private Image[] uiImages;

	/**
	 * Target for all drawing; it stays null until setGraphics is called.
	 */
	private Graphics graphics;

	/**
	 * Cut geometry, one row per index constant above. The values are bytes, so no coordinate may
	 * exceed 127. For a 9-grid row such as {60, 60, 10, 10, 50, 50}, the image is 60x60 with a
	 * 10-pixel border on each side and a 40x40 center.
	 */
	private byte cutData[][] = {
	{ /*loading小条*/19, 0, 10, 19 }, { /*带状态*/60, 0, 44, 60 }, {/*Loading界面*/ 120, 0, 100, 120 },
			{ 60, 60, 10, 10, 50, 50 },// 通用9宫砍
			{ 60, 60, 10, 10, 50, 50 },// 小9宫砍
			{ 60, 60, 10, 10, 50, 50 },// 大9宫砍
			{ 14, 30, 10, 20 }, //快捷键砍
			{ 60, 60, 3, 3, 57, 57 },//NPC 头像砍
			{ 125, 38, 69, 30 }, //商店界面
			{ 2, 60, 50, 60 }, //竖线砍法
			{ 60, 2, 50, 60 }, //横线砍法
			{ 60, 60, 10, 10, 50, 50 },//菜单
			{ 60, 60, 10, 10, 50, 50 },//范用9宫
			{ 60, 60, 10, 10, 50, 50 },//四级菜单
	};
	/**
	 * One row per style, selected by its position. Column 0 is the uiImages index, column 1 the
	 * layout code and column 2 the cutData row. The image index is read from column 0, so it need
	 * not equal the row position. The cutData column is not read when the layout is DEFAULT.
	 */
	private byte styleData[][] = {
	{ STYLE_RADIOBOX_NOSELECT, DEFAULT, DEFAULT },
			{ STYLE_RADIOBOX_SELECT, DEFAULT, DEFAULT },
			{ STYLE_CHECKBOX_NOSELECT, DEFAULT, DEFAULT },
			{ STYLE_CHECKBOX_SELECT, DEFAULT, DEFAULT },
			{ STYLE_GOODBOX_OPEN, DEFAULT, DEFAULT },
			{ STYLE_SCROLLBAR_BACK, TITLE_V, TITLE_SMALL_V },
			{ STYLE_MENU_1, GRIDE9_CENTER_TILE, GRIDE9_SMALL },
			{ STYLE_AUTOATTACK_BACK, GRIDE9_CENTER_TILE, GRIDE9_SMALL },
			{ STYLE_MENU_2, GRIDE9_CENTER_TILE, GRIDE9_SMALL },
			{ STYLE_FOCUSE_LINE, TITLE_H, TITLE_LARGE },
			{ STYLE_FOCUSE_LINE_SMALL, TITLE_H, TITLE_MEDIUM },
			{ STYLE_DIALOG_TOP, TITLE_H, TITLE_LARGE },
			{ STYLE_MAINMENU_NOFOCUSE, DEFAULT, TITLE_MEDIUM },
			{ STYLE_MAINMENU_FOCUSE, DEFAULT, TITLE_MEDIUM },
			{ STYLE_COMMANDBUTTON, TITLE_H, DEFAULT },
			{ STYLE_COMMANDBUTTON_PRESSED, TITLE_H, DEFAULT },
			{ STYLE_COMMANDBUTTON_1, TITLE_H, DEFAULT },
			{ STYLE_COMMANDBUTTON_PRESSED_1, TITLE_H, DEFAULT },
			{ STYLE_PAGELABLE_PAGE, TITLE_H, DEFAULT },
			{ STYLE_PAGELABLE_FOCUSEPAGE, TITLE_H, DEFAULT },
			{ STYLE_INPUTBOX, TITLE_H, DEFAULT },
			{ STYLE_LIST_HEAD, TITLE_H, DEFAULT },
			{ STYLE_ALERT_SCROLL, GRIDE9_CENTER_NO, GRIDE9_SMALL_NOCENTER },
			{ STYLE_ALERT_BOX, TITLE_H, DEFAULT },
			{ STYLE_COMMANDBUTTON_2, TITLE_H, DEFAULT },
			{ STYLE_COMMANDBUTTON_PRESSED_2, TITLE_H, TITLE_MEDIUM },
			{ STYLE_SCROLLBAR_NET, TITLE_H, TITLE_MEDIUM },
			{ STYLE_LOADINGBACK, DEFAULT, DEFAULT },
			{ STYLE_GOODBOX_NOOPEN, DEFAULT, DEFAULT },
			{ STYLE_BUTTON_GENERAL_BOTTOM, DEFAULT, DEFAULT },
			{ STYLE_BUTTON_GENERAL_BOTTOM_PRESSED, DEFAULT, DEFAULT },
			{ STYLE_BUTTON_LARGE_BOTTOM, DEFAULT, DEFAULT },
			{ STYLE_BUTTON_LARGE_BOTTOM_PRESSED, TITLE_V, CUT_OFF_RULE_V },
			{ STYLE_CUT_OFF_RULE_V, TITLE_H, CUT_OFF_RULE_H },
			{ STYLE_CUT_OFF_RULE_H, DEFAULT, DEFAULT },
			{ STYLE_TABS_DEFAULTS_BOTTOM, DEFAULT, DEFAULT },
			{ STYLE_TABS_DEFAULTS_TOP, DEFAULT, DEFAULT },
			{ STYLE_TABS_FOCUS_BOTTOM, DEFAULT, DEFAULT },
			{ STYLE_TABS_FOCUS_TOP, DEFAULT, DEFAULT },
			{ STYLE_BUTTON_GENERAL_TOP, DEFAULT, DEFAULT },
			{ STYLE_BUTTON_LARGE_TOP, GRIDE9_CENTER_TILE, GRIDE9_FOURTH_LEVEL },
			{ STYLE_PANEL_LEVEL4, GRIDE9_CENTER_TILE, GRIDE9_FIFTH_LEVEL },
			{ STYLE_PANEL_LEVEL5, GRIDE9_CENTER_TILE, GRIDE9_SIXTH_LEVEL },
			{ STYLE_PANEL_LEVEL6, GRIDE9_CENTER_TILE, GRIDE9_SMALL },
			{ STYLE_PANEL_LEVEL7, GRIDE9_CENTER_TILE, GRIDE9_MEDIUM },
			{ STYLE_PANEL_LEVEL8, GRIDE9_CENTER_TILE, GRIDE9_LARGE },
			{ STYLE_PANEL_LEVEL9, TITLE_H__with_both_ends_painted_directly_and_middle_stretched, TITLE_H_with_both_ends_painted_directly_and_middle_stretched },
	};

	/**
	 * Column positions in a styleData row.
	 */
	private static final byte SYLEINDEX_IMGID = 0;
	private static final byte SYLEINDEX_TILE = 1;
	private static final byte SYLEINDEX_DATA = 2;

	/**
	 * Style codes passed to drawPanel; several names share a value and so draw the same row.
	 */
	public static final byte STYLE_RADIOBOX_NOSELECT = 0;
	public static final byte STYLE_RADIOBOX_SELECT = 1;
	public static final byte STYLE_CHECKBOX_NOSELECT = 2;
	public static final byte STYLE_CHECKBOX_SELECT = 3;
	public static final byte STYLE_GOODBOX_OPEN = 4;
	public static final byte STYLE_SCROLLBAR_BACK = 5;
	public static final byte STYLE_MENU_1 = 6;
	public static final byte STYLE_AUTOATTACK_BACK = 7;
	public static final byte STYLE_MENU_2 = 8;
	public static final byte STYLE_FOCUSE_LINE = 9; //节表选择横条
	public static final byte STYLE_FOCUSE_LINE_SMALL = 10; //节表选择横条
	public static final byte STYLE_DIALOG_TOP = 11; //对话框头
	public static final byte STYLE_DIALOG_BODY = 6; //对话框体
	public static final byte STYLE_DIALOG_BOTTOM_ALERT = 6; //对话框尾
	public static final byte STYLE_DIALOG_BOTTOM = 6; //对话框尾
	public static final byte STYLE_MAINMENU_NOFOCUSE = 12; //主菜单非选择状态
	public static final byte STYLE_MAINMENU_FOCUSE = 13; //主菜单选择状态
	public static final byte STYLE_COMMANDBUTTON = 14; //tab键可选择按钮
	public static final byte STYLE_COMMANDBUTTON_PRESSED = 15; //tab键可选择按钮
	public static final byte STYLE_COMMANDBUTTON_1 = 16;
	public static final byte STYLE_COMMANDBUTTON_PRESSED_1 = 17;
	public static final byte STYLE_PAGELABLE_PAGE = 18;
	public static final byte STYLE_PAGELABLE_FOCUSEPAGE = 19;
	public static final byte STYLE_PAGELABLE_BODY = 7;
	public static final byte STYLE_INPUTBOX = 20;
	public static final byte STYLE_LIST_HEAD = 21;
	public static final byte STYLE_LIST_BODY = 7;
	public static final byte STYLE_LIST_EXPENDBOX = 8;
	public static final byte STYLE_ALERT_BOX = 22;
	public static final byte STYLE_ALERT_SCROLL = 6;
	public static final byte STYLE_TEXTBOX = 7;
	public static final byte STYLE_COMMANDBUTTON_2 = 23;
	public static final byte STYLE_COMMANDBUTTON_PRESSED_2 = 24;
	public static final byte STYLE_BUTTON_VIEW = 23;
	public static final byte STYLE_BUTTON_VIEW_PRESSED = 24;
	public static final byte STYLE_SCROLLBAR_NET = 25;
	public static final byte STYLE_LOADINGBACK = 26;
	public static final byte STYLE_GOODBOX_NOOPEN = 27;
	public static final byte STYLE_BUTTON_GENERAL_BOTTOM = 28;
	public static final byte STYLE_BUTTON_GENERAL_BOTTOM_PRESSED = 29;
	public static final byte STYLE_BUTTON_LARGE_BOTTOM = 30;
	public static final byte STYLE_BUTTON_LARGE_BOTTOM_PRESSED = 31;
	public static final byte STYLE_CUT_OFF_RULE_V = 32;
	public static final byte STYLE_CUT_OFF_RULE_H = 33;
	public static final byte STYLE_TABS_DEFAULTS_BOTTOM = 34;
	public static final byte STYLE_TABS_DEFAULTS_TOP = 35;
	public static final byte STYLE_TABS_FOCUS_BOTTOM = 36;
	public static final byte STYLE_TABS_FOCUS_TOP = 37;
	public static final byte STYLE_BUTTON_GENERAL_TOP = 38;
	public static final byte STYLE_BUTTON_LARGE_TOP = 39;
	public static final byte STYLE_PANEL_LEVEL4 = 40;
	public static final byte STYLE_PANEL_LEVEL5 = 41;
	public static final byte STYLE_PANEL_LEVEL6 = 42;
	public static final byte STYLE_PANEL_LEVEL7 = 43;
	public static final byte STYLE_PANEL_LEVEL8 = 44;
	public static final byte STYLE_PANEL_LEVEL9 = 45;
	public static final byte STYLE_QUICKUSE_BOTTOM = 6;
	public static final byte STYLE_DIALOG_TOP_InFullScreenType = 46;

	/**
	 * Private so that instances come only from getInstance; it loads every bitmap up front.
	 */
	private UIPainter() {
		initImg();
	}

	/**
	 * Splits the image into a 3x3 grid at the cut lines and fits it to width x height. The center
	 * and the four edges are tiled over the inner area, and the corners are drawn last on top. The
	 * right and bottom pieces are anchored at x+width and y+height so they meet the outer edge
	 * exactly. With cut {60,60,10,10,50,50} and a 100x80 panel, the 40x40 center tile covers 80x60
	 * at (x+10, y+10), and the right edge starts at x+90.
	 */
	private final void fillTile_9Grid(Image img, byte data[], int centerType, int x, int y, int width, int height) {
		int left = data[GRIDE9_X1];
		int top = data[GRIDE9_Y1];
		int right = data[GRIDE9_X2];
		int bottom = data[GRIDE9_Y2];
		int imgWidth = data[IMG_W];
		int imgHeight = data[IMG_H];
		// centerType is either a center mode or, through drawPanel's color case, an RGB value; the
		// colors 1 and 2 would be read as modes instead.
		switch (centerType) {
		case GRIDE9_CENTER_TILE:
			fillTile(img, left, top, (right - left), (bottom - top), DEFAULT, x + left, y + top, (width - left - (imgWidth - right)), (height - top - (imgHeight - bottom)));
			break;
		case GRIDE9_CENTER_NO:
			break;
		default:
			// any other value is the fill color of the center
			graphics.setColor(centerType);
			graphics.fillRect(x + left, y + top, (width - left - (imgWidth - right)), (height - top - (imgHeight - bottom)));
			break;
		}
		// If the panel is smaller than its two borders combined, the inner sizes go negative and
		// fillTile draws nothing, so only the overlapping corners appear.
		fillTile(img, left, 0, (right - left), top, DEFAULT, x + left, y, (width - left - (imgWidth - right)), top);//上
		fillTile(img, left, bottom, (right - left), (imgHeight - bottom), DEFAULT, x + left, y + height - (imgHeight - bottom), (width - left - (imgWidth - right)), (imgHeight - bottom));/*下*/
		fillTile(img, 0, top, left, (bottom - top), DEFAULT, x, y + top, left, (height - top - (imgHeight - bottom)));//左
		fillTile(img, right, top, (imgWidth - right), (bottom - top), DEFAULT, x + width - (imgWidth - right), y + top, (imgWidth - right), (height - top - (imgHeight - bottom)));//右
		graphics.drawRegion(img, 0, 0, left, top, DEFAULT, x, y, 0);//左上
		graphics.drawRegion(img, 0 + right, 0, imgWidth - right, top, DEFAULT, x + width, y, Graphics.TOP | Graphics.RIGHT);//右上
		graphics.drawRegion(img, 0, 0 + bottom, left, imgHeight - bottom, DEFAULT, x, y + height, Graphics.BOTTOM | Graphics.LEFT);//左下
		graphics.drawRegion(img, 0 + right, 0 + bottom, imgWidth - right, imgHeight - bottom, DEFAULT, x + width, y + height, Graphics.BOTTOM | Graphics.RIGHT);//右下
	}

	/**
	 * Draws a one-row horizontal bar at the image's own height and ignores height. Only the left
	 * cap and a middle strip come from the image; the right cap is the left cap mirrored and
	 * anchored at x+width. With cut {120, 0, 100, 120} and width 250, 100-pixel caps sit at each
	 * end, and the 20-pixel strip starting at column 100 tiles the 50 pixels between them.
	 */
	private final void fillTile_H(Image img, byte data[], int x, int y, int width, int height) {
		int textHLen = data[TILE_X1];
		int textVLen = img.getHeight();
		int imgWidth = data[IMG_W];
		fillTile(img, textHLen, DEFAULT, imgWidth - textHLen, textVLen, DEFAULT, x + textHLen, y, width - (textHLen << 1), textVLen);
		graphics.drawRegion(img, DEFAULT, DEFAULT, textHLen, textVLen, DEFAULT, x, y, 0);
		graphics.drawRegion(img, DEFAULT, DEFAULT, textHLen, textVLen, TRANS_MIRROR, x + width, y, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * Draws a horizontal bar whose left and right end pieces come straight from the image and
	 * whose middle slice is tiled between them. With cut {125, 38, 69, 30}, the left end is 69
	 * wide, the right end is the last 30 columns, and the 26-pixel slice between them repeats over
	 * width - 99 pixels. Height is ignored.
	 */
	private final void fillTile_H_with_both_ends_painted_directly_and_middle_stretched(Image img, byte data[], int x, int y, int width, int height) {
		int imgWidth = data[IMG_W];
		int imgHigth = data[IMG_H];
		int midX = data[TILE_X1];
		int midWidth = imgWidth - data[TILE_X2] - midX;
		// A target narrower than the image draws nothing at all.
		if (imgWidth <= width) {
			graphics.drawRegion(img, DEFAULT, DEFAULT, midX, imgHigth, DEFAULT, x, y, 0);
			graphics.drawRegion(img, imgWidth - data[TILE_X2], DEFAULT, data[TILE_X2], imgHigth, DEFAULT, x + width - data[TILE_X2], y, 0);
			fillTile(img, midX, 0, midWidth, imgHigth, 0, x + midX, y, width - midX - data[TILE_X2], imgHigth);
		}
	}

	/**
	 * Vertical counterpart of fillTile_H at the image's own width. The top cap is drawn as it is,
	 * the bottom cap is the same rows flipped top to bottom, and the rows between them repeat.
	 * With cut {14, 30, 10, 20} and height 100, the caps are 10 high and the 20-row strip starting
	 * at row 10 fills the 80 pixels from y+10.
	 */
	private final void fillTile_V(Image img, byte data[], int x, int y, int width, int height) {
		int textVLen = data[TILE_X1];
		// The strip's source height comes from the cut row, not from img.getHeight().
		int textHLen = data[IMG_H];
		int imgWidth = img.getWidth();
		fillTile(img, DEFAULT, textVLen, imgWidth, textHLen - textVLen, DEFAULT, x, y + textVLen, imgWidth, height - (textVLen << 1));
		graphics.drawRegion(img, DEFAULT, DEFAULT, imgWidth, textVLen, DEFAULT, x, y, 0);
		graphics.drawRegion(img, DEFAULT, DEFAULT, imgWidth, textVLen, TRANS_MIRROR_ROT180, x, y + height, Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * Creates the shared painter lazily; the first call bears the cost of loading all bitmaps.
	 */
	public static UIPainter getInstance() {
		if (uiPainter == null) {
			uiPainter = new UIPainter();
		}
		return uiPainter;
	}

	private void initImg() {
		// Only slots 0 to 45 are filled below; slots 46 to 49 stay null.
		uiImages = new Image[50];
		uiImages[0] = Util.createImage("/sysui/radio_0.png");
		uiImages[1] = Util.createImage("/sysui/radio_1.png");
		uiImages[2] = Util.createImage("/sysui/check_0.png");
		uiImages[3] = Util.createImage("/sysui/check_1.png");
		uiImages[4] = Util.createImage("/sysui/ui/iconbox_7.png");
		uiImages[5] = Util.createImage("/sysui/scroll_back.png");
		uiImages[6] = Util.createImage("/sysui/g_s_1.png");
		uiImages[7] = Util.createImage("/sysui/g_s_2.png");
		uiImages[8] = Util.createImage("/sysui/g_s_3.png");
		uiImages[9] = Util.createImage("/sysui/t_l_selectbar.png");
		uiImages[10] = Util.createImage("/sysui/t_m_selectbar.png");
		uiImages[11] = Util.createImage("/sysui/t_l_top.png");
		uiImages[12] = Util.createImage("/sysui/t_m_menu0.png");
		uiImages[13] = Util.createImage("/sysui/t_m_menu1.png");
		uiImages[14] = Util.createImage("/sysui/t_s_button0_0.png");
		uiImages[15] = Util.createImage("/sysui/t_s_button0_1.png");
		uiImages[16] = Util.createImage("/sysui/t_s_button1_0.png");
		uiImages[17] = Util.createImage("/sysui/t_s_button1_1.png");
		uiImages[18] = Util.createImage("/sysui/t_s_page0.png");
		uiImages[19] = Util.createImage("/sysui/t_s_page1.png");
		uiImages[20] = Util.createImage("/sysui/t_s_input.png");
		uiImages[21] = Util.createImage("/sysui/t_s_listhead.png");
		uiImages[22] = Util.createImage("/sysui/t_s_button2_0.png");
		uiImages[23] = Util.createImage("/sysui/t_s_button2_1.png");
		uiImages[24] = Util.createImage("/sysui/t_m_loading0.png");
		uiImages[25] = Util.createImage("/sysui/t_m_loading1.png");
		uiImages[26] = Util.createImage("/sysui/ui/iconbox_9.png");
		uiImages[27] = Util.createImage("/sysui/r_i_button_g_0.png");
		uiImages[28] = Util.createImage("/sysui/r_i_button_g_1.png");
		uiImages[29] = Util.createImage("/sysui/r_i_button_l_0.png");
		uiImages[30] = Util.createImage("/sysui/r_i_button_l_1.png");
		uiImages[31] = Util.createImage("/sysui/cut_off_rule.png");
		// Built from slot 31 with a rotate-and-mirror transform that swaps its width and height,
		// so slot 31 must be loaded first.
		uiImages[32] = Image.createImage(uiImages[31], 0, 0, uiImages[31].getWidth(), uiImages[31].getHeight(), TRANS_MIRROR_ROT270);
		uiImages[33] = Util.createImage("/sysui/tabs_defaults_0.png");
		uiImages[34] = Util.createImage("/sysui/tabs_defaults_1.png");
		uiImages[35] = Util.createImage("/sysui/tabs_focus_0.png");
		uiImages[36] = Util.createImage("/sysui/tabs_focus_1.png");
		uiImages[37] = Util.createImage("/sysui/r_i_button_g_2.png");
		uiImages[38] = Util.createImage("/sysui/r_i_button_l_2.png");
		uiImages[39] = Util.createImage("/sysui/g_s_4.png");
		uiImages[40] = Util.createImage("/sysui/g_s_5.png");
		uiImages[41] = Util.createImage("/sysui/g_s_6.png");
		uiImages[42] = Util.createImage("/sysui/g_s_7.png");
		uiImages[43] = Util.createImage("/sysui/g_s_8.png");
		uiImages[44] = Util.createImage("/sysui/g_s_9.png");
		uiImages[45] = Util.createImage("/sysui/t_l_top_full.png");
	}

	/**
	 * Draws one style into the given box, with the style row choosing image, layout and cut data.
	 * DEFAULT draws the image once at (x, y) with top-left anchoring and ignores width and height.
	 * For STYLE_MENU_1, row {6, 2, 3} tiles image 6 as a 9-grid using cutData[3]. Style codes
	 * outside styleData and unknown layout codes are only logged and draw nothing.
	 */
	public void drawPanel(byte indexStyle, int x, int y, int width, int height) {
		if (indexStyle >= 0 && indexStyle < styleData.length) {
			byte style[] = styleData[indexStyle];
			Image img = uiImages[style[SYLEINDEX_IMGID]];
			byte byType = style[SYLEINDEX_TILE];
			switch (byType) {
			case DEFAULT:
				graphics.drawImage(img, x, y, 0);
				break;
			case GRIDE9_CENTER_TILE:
			case GRIDE9_CENTER_NO:
				fillTile_9Grid(img, cutData[style[SYLEINDEX_DATA]], byType, x, y, width, height);
				break;
			case GRIDE9_CENTER_COLOR:
				// The center is painted with the fixed yellow RGB value 0xffff00.
				fillTile_9Grid(img, cutData[style[SYLEINDEX_DATA]], 0xffff00, x, y, width, height);
				break;
			case TITLE_H:
				fillTile_H(img, cutData[style[SYLEINDEX_DATA]], x, y, width, height);
				break;
			case TITLE_V:
				fillTile_V(img, cutData[style[SYLEINDEX_DATA]], x, y, width, height);
				break;
			case TITLE_H__with_both_ends_painted_directly_and_middle_stretched:
				fillTile_H_with_both_ends_painted_directly_and_middle_stretched(img, cutData[style[SYLEINDEX_DATA]], x, y, width, height);
				break;
			default:
				Util.println("UIPainter.drawSpliceRect: 不可识别的构成类型：type[" + byType + "]");
			}
		} else {
			Util.println("UIPainter.drawSpliceRect: 不可识别的样式：style[" + indexStyle + "]");
		}
	}

	/**
	 * 填充Tile
	 * 
	 * @param img
	 *            原图片
	 * @param sx
	 *            原图片Tile截取点X
	 * @param sy
	 *            原图片Tile截取点Y
	 * @param sw
	 *            原图片Tile长
	 * @param sh
	 *            原图片Tile高
	 * @param transform
	 *            变换
	 * @param x
	 *            填充点X
	 * @param y
	 *            填充点Y
	 * @param w
	 *            填充长度
	 * @param h
	 *            填充高度
	 */
	public final void fillTile(Image img, int sx, int sy, int sw, int sh, int transform, int x, int y, int w, int h) {
		// Repeats the source region over w x h from (x, y) in whole tiles, then covers the right
		// and bottom remainders with the top-left part of the tile cut to size, so nothing is
		// scaled. With w 95 and sw 40, full tiles land at x and x+40 and a 15-wide slice at x+80.
		// A zero or negative w or h draws nothing, and a zero sw or sh makes the division throw
		// ArithmeticException.
		int dh = h / sh;
		int dw = w / sw;
		// The ternaries turn the negative remainders produced by negative sizes into zero.
		int modh = (h % sh) > 0 ? (h % sh) : 0;
		int modw = (w % sw) > 0 ? (w % sw) : 0;
		for (int i = 0, yOffset = 0; i < dh; i++, yOffset += sh) {
			for (int xOffset = 0, j = 0; j < dw; j++, xOffset += sw) {
				graphics.drawRegion(img, sx, sy, sw, sh, transform, x + xOffset, y + yOffset, 0);
			}
			// Remainder column at the end of each full row.
			if (modw > 0) {
				graphics.drawRegion(img, sx, sy, modw, sh, transform, x + sw * dw, y + yOffset, 0);
			}
		}
		// Partial bottom row, plus the bottom-right piece when both remainders are set.
		if (modh > 0) {
			for (int i = 0, xOffset = 0; i < dw; i++, xOffset += sw) {
				graphics.drawRegion(img, sx, sy, sw, modh, transform, x + xOffset, y + sh * dh, 0);
			}
			if (modw > 0) {
				graphics.drawRegion(img, sx, sy, modw, modh, transform, x + sw * dw, y + sh * dh, 0);
			}
		}
	}

	/**
	 * Stores the Graphics that every later draw uses; it must be set before drawPanel or fillTile
	 * runs.
	 */
	public void setGraphics(Graphics g) {
		graphics = g;
	}
}
