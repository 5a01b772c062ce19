/*
 * Drives a MIDP game's screens before play begins: a main menu over an animated background,
 * register notes, a login form, a user center, a network choice, help and about pages, and a
 * waiting screen. setViewScreen stores the current and previous screen ids and loads the resources
 * or state the new screen needs. The caller then paints through the draw methods each frame and
 * passes input to the onPressed and onPointer methods, which return menu indexes or action ids.
 * InitMasterMenu must load the images before initMasterMenuData reads their sizes into
 * PointerUtil's static layout fields, which drawing and hit testing share. The login form is a
 * GameUi held in ui, built by InitLogin and dropped by ReleaseUI or release.
 */
package com.evvevia;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AuthenticateCommon
{

	int ff = 0;

	/**
	 * Screen ids, 0 to 11, that setViewScreen takes and stores in screenId.
	 */
	public static final byte MasterMenu = 0;
	public static final byte Register = 1;
	public static final byte Login = 2;
	public static final byte Guest = 3;
	public static final byte QuickLogin = 4;
	public static final byte Help = 5;
	public static final byte About = 6;
	public static final byte Waiting = 7;
	public static final byte Form = 8;
	public static final byte UserCenter = 9;
	public static final byte NetChoice = 10;
	public static final byte USER_REGIST = 11;
	public byte screenId = 0;
	/**
	 * Holds -1 until the first setViewScreen call, then the type argument of the last call; when
	 * it equals Login and the new screen is not Form, the login GameUi is released.
	 */
	public byte fromScreenId = -1;
	public boolean toMasterMenu = false;
	public static boolean DefaultState = false;
	public String descriptions[] = null;
	public String description_current[] = null;
	/**
	 * Exclusive end of the window that paintSecurityDescription shows when the description has
	 * more than lines_of_security lines.
	 */
	public int security_description_index = 0;
	public byte lines_of_security = 0;
	/**
	 * Set by onPointerSecurity; entering UserCenter copies it into commonMenuIndex, so the last
	 * tapped item is selected again.
	 */
	public byte securityFouce = 0;
	public static String WaitingMsg = "";
	/**
	 * InitLogin fills the form from Defaults.userInfo only when both this and Defaults.remenber
	 * are true; otherwise it uses userInfo.
	 */
	public boolean isSetDefualsStr = false;
	public byte formType;

	// 界面变量
	// 关于
	private final byte VersionWidth = 74;
	/** 主菜单 */
	private byte MasterMenuIndex = (byte) (Defaults.CNL_YUENAN ? 0 : 1);
	/** 子菜单 */
	private byte commonMenuIndex = 0;
	/** 关于界面 */
	private int curPage = 0;
	/**
	 * Built by InitAbout as a single page of six lines; its length is the page bound that
	 * onPressedAbout passes to HelpAndAbout.
	 */
	private String[][] aboutPage = null;
	//
	public int point_x;
	public int point_Y;

	//
	public static boolean isReading = false;
	
	/**
	 * Account then password, used to fill the login form when the remembered values are not used.
	 */
	public String[] userInfo = { "", "" };
	/**
	 * Help text decoded by InitHelp. helpPage is only computed inside drawHelp, so help paging
	 * needs at least one drawHelp call before it can move past page 0.
	 */
	private String strHelp = null;
	private int helpPage;

	// 主菜单成员
	private Image img_Main_BG = null;
	private Image imgMainMenuItemBG = null;
	private Image imgMainMenuItemLeftTop = null;
	private Image imgMainMenuFontNormal = null;
	private Image imgMainMenuFontBright = null;
	private Image imgClouds = null;
	private Image imgShip = null;
	private Image imgMountain = null;
	private Image imgWater = null;

	/**
	 * Normal and highlighted main-menu buttons, indexed by menu position in drawMasterMenu.
	 */
	private Image imgBottonImage[] = new Image[3];
	private Image imgBrightBottonImage[] = new Image[3];

	/**
	 * Half the width of the left-top item image, set in InitMasterMenu.
	 */
	private int widthOfItemLeftTop;
	private int heightOfItemLeftTop;
	private int widthOfItemBG;
	/** 每页可容纳的tag行数 */
	private final int tagLineNum = (Defaults.CANVAS_H - 50) / Defaults.sfh;
	/**
	 * Login label images loaded by InitMasterMenu; initMasterMenuData caches their sizes in the
	 * fields below.
	 */
	private Image account, password, passward_confirm, manual_reg,
			sys_recommend, logging_in_y, logging_in_b, intro;
	private int account_w, account_h, password_w, password_h,
			passward_confirm_w, passward_confirm_h, manual_reg_w, manual_reg_h,
			sys_recommend_w, sys_recommend_h, logging_in_y_w, logging_in_y_h,
			logging_in_b_w, logging_in_b_h, intro_w, intro_h;
	/** 手机联网 */
	private String wapStr = null;
	/** 手机联网 */
	private boolean isWapSelect = false;
	/** 注册tag起始索引 */
	private int tagStartIndex = 0;

	/**
	 * The login form; null except between InitLogin and ReleaseUI or release.
	 */
	private GameUi ui = null;

	/**
	 * Background animation state: x is the lead cloud, and x1 to x3 are trailing clouds, each
	 * started once the cloud before it passes CANVAS_W >> 7.
	 */
	private int x = 0;
	private int x1 = 0;
	private int x2 = 0;
	private int x3 = 0;
	private int xWater = 0;
	private int xShip = 0;
	/**
	 * Throttles the water bob in drawAni to one step every 300 ms, independent of the frame rate.
	 */
	private long lastTime = System.currentTimeMillis();
	private boolean boolx2 = false;
	private boolean boolx3 = false;
	private boolean boolx4 = false;
	private boolean boolxWater = false;

	// ========绘制背景动画==============//
	private void drawAni(Graphics g) {
		// Moves the lead cloud 3 px per frame and, after it passes the right edge, puts it one
		// image width left of the screen so it slides back in.
		if ((x += 3) > Defaults.CANVAS_W) {
			x = -imgClouds.getWidth();
		}
		// CANVAS_W >> 7 is the width divided by 128 (1 for a 240 px canvas), so the next cloud
		// starts as soon as the lead cloud is barely on screen.
		if (x > Defaults.CANVAS_W >> 7) {
			boolx2 = true;
		}
		if (boolx2) {
			x1 += 3;
			// The ship moves one pixel per frame, but only while the second cloud is active.
			xShip++;
			g.drawImage(imgClouds, x1, 100, 36);
		}
		// Wrapping a trailing cloud clears its flag, so it stays still until the cloud before it
		// passes the threshold again.
		if (x1 > Defaults.CANVAS_W) {
			boolx2 = false;
			x1 = -imgClouds.getWidth();
		}
		if (x1 > Defaults.CANVAS_W >> 7) {
			boolx3 = true;
		}
		if (boolx3) {
			x2 += 4;
			g.drawImage(imgClouds, x2, 100, 36);
		}
		if (x2 > Defaults.CANVAS_W) {
			boolx3 = false;
			x2 = -imgClouds.getWidth();
		}
		if (x2 > Defaults.CANVAS_W >> 7) {
			boolx4 = true;
		}
		if (boolx4) {
			x3 += 3;
			g.drawImage(imgClouds, x3, 100, 36);
		}
		if (x3 > Defaults.CANVAS_W) {
			boolx4 = false;
			x3 = -imgClouds.getWidth();
		}
		g.drawImage(imgClouds, x, 100, 36);
		// The water steps 4 px every 300 ms and reverses past the limits: 0, 4, 8, 12, 16, then 12
		// down to -4, then back up, so xWater stays between -4 and 16.
		if (System.currentTimeMillis() - lastTime > 300) {
			lastTime = System.currentTimeMillis();
			if (boolxWater) {
				xWater -= 4;
			} else {
				xWater += 4;
			}
			if (xWater > 15) {
				boolxWater = true;
			}
			if (xWater < 0) {
				boolxWater = false;
			}
		}
		// The water shifts left 1.5 px and up 1 px per xWater unit; at xWater 16 it is drawn at x
		// 196, y CANVAS_H - 16.
		g.drawImage(imgWater, 220 - xWater * 3 / 2,
				Defaults.CANVAS_H - xWater, 36);
		// The ship is drawn 160 px right of xShip and starts over once xShip passes CANVAS_W -
		// 197.
		if (xShip > Defaults.CANVAS_W - 197) {
			xShip = 0;
		}
		g.drawImage(imgShip, xShip + 160, Defaults.CANVAS_H - 40, 36);
		// The mountain is drawn last, so it covers the water and ship it overlaps.
		g.drawImage(imgMountain, 1, Defaults.CANVAS_H, 36);
	}

	/* 绘制菜单项 */
	private void paintMenuItem(Graphics g, int[] array, int x, int y,
			boolean isPaintCurr, boolean isSelect) {
		final int PointerUtil_MM_MASTER_MENU_WIDTH = PointerUtil.MM_MASTER_MENU_WIDTH;
		// The current item gets panel style 13 and other items style 12, both the full menu width
		// and one font height tall.
		if (isPaintCurr) {
			UIPainter.getInstance().drawPanel((byte) 13,
					x, y - 2, PointerUtil_MM_MASTER_MENU_WIDTH, Defaults.sfh);
		} else {
			UIPainter.getInstance().drawPanel(
					(byte) 12, x, y - 2,
					PointerUtil_MM_MASTER_MENU_WIDTH, Defaults.sfh);
		}


		final Image itemsImg = isPaintCurr ? imgMainMenuFontBright
				: imgMainMenuFontNormal;
		x += Defaults.CNL_YUENAN ? 0 : Defaults.CNL_TENCENT ? 0:0;
		y += 5;
		if (Defaults.CNL_YUENAN) {
			final int length = array.length;
			// Each glyph is a 16x15 cell cut from the font strip at column array[i] * 16; the
			// padding centres the row, e.g. width 120 with 3 glyphs gives (120 - 48) >> 1 = 36.
			final int padding_left = (PointerUtil_MM_MASTER_MENU_WIDTH - length
					* 16) >> 1;
			for (int i = 0; i < length; i++) {
				GUtil.drawImageRegion(g, itemsImg, array[i] * 16, 0, 16, 15, 0,
						x + padding_left + i * 16, y + 5, Defaults.TOP_LEFT);
			}
		} else if (array.length == 4) {
			for (int i = 0; i < array.length; i++) {
				GUtil.drawImageRegion(g, itemsImg, array[i] * 16, 0, 16, 15, 0,
						x + 50 + i * (16 + 2), y + 5, Defaults.TOP_LEFT);
			}
		} else {
			for (int i = 0; i < array.length; i++) {
				GUtil.drawImageRegion(g, itemsImg, array[i] * 16, 0, 16, 15, 0,
						x + 67 + i * (16 + 7), y + 5, Defaults.TOP_LEFT);
			}
		}
	}

	private void paintSecurityDescription(Graphics g) {
		// 一屏显示的条数够
		if (description_current.length <= lines_of_security) {
			for (byte i = 0; i < description_current.length; i++) {

				DraftingUtil.drawString(description_current[i], 40, i
						* Defaults.sfh + 135, Defaults.TOP_LEFT, -1,
						16762624, g);
			}
		}
		// 一屏显示不下，
		else {
			int isShow = security_description_index - lines_of_security;
			for (int i = isShow; i < security_description_index; i++) {
				DraftingUtil.drawString(description_current[i], 40, (i - isShow)
						* Defaults.sfh + 135, Defaults.TOP_LEFT, -1,
						16762624, g);
			}
			DraftingUtil.paintScrossFlag(description_current.length, lines_of_security,
					security_description_index - 1, Defaults.CANVAS_W + 20 - 40, 125,
					159, g);
		}

	}

	private void paintSecurityMenu(int x, int y, int loc_y, String[] jmen,
			int index, Graphics g, boolean pageNumAppear, byte lineCount) {
		// Stores the list origin in the public fields point_x and point_Y, where other code can
		// read it.
		point_x = x;
		point_Y = loc_y;
		int startindex;
		int endindex;
		final int drawLineCount = 0;
		// Scrolls so the selected row is the last visible row once it goes past the visible count,
		// e.g. 12 items, 8 rows and index 9 give rows 2 to 9 (end 10).
		if (jmen.length > lineCount) {
			if ((index + 1) > lineCount) {
				startindex = (byte) ((index + 1 - lineCount));
				endindex = (byte) (startindex + lineCount);
			} else {
				startindex = 0;
				endindex = lineCount;
			}
		} else {
			startindex = 0;
			endindex = (byte) jmen.length;
		}

		for (int i = startindex; i < endindex; i++) {
			if (i == index) {
				// pageNumAppear only adds the highlight panel behind the selected row; the
				// selected row is still drawn in a different colour.
				if (pageNumAppear) {
					UIPainter.getInstance().drawPanel((byte) 10,x,
							loc_y + 5+(i-startindex+drawLineCount)*Defaults.sfh , 120, Defaults.sfh);	
				} 
				DraftingUtil.drawString(jmen[i], x+5, loc_y+5
						+ (i - startindex + drawLineCount) * Defaults.sfh,
						Defaults.TOP_LEFT, 0, 16375552, g);
			} else {
				DraftingUtil.drawString(jmen[i], x+5, loc_y+5
						+ (i - startindex + drawLineCount) * Defaults.sfh,
						Defaults.TOP_LEFT, 0, 16777215, g);
			}
		}
		DraftingUtil.paintScrossFlag(jmen.length, lineCount, index,
				Defaults.CANVAS_W - 14 - 10, loc_y + 5,
				((jmen.length > lineCount) ? lineCount : jmen.length)
						* Defaults.sfh, g);
	}

	/** 绘制版本号 */
	private void paintVersion(Graphics g) {
		// The width is the decimal string length times 5 plus 36; it is only used to centre the
		// start x of the fixed sequence of digit and separator sprites below.
		final String versionString = Integer
				.toString(15012011);
		final int width = (versionString.length() * 5) + 31 + 5;
		int x = Defaults.CANVAS_WW - (width >> 1);
		int versionLocY = Defaults.CANVAS_H - 20;

		DraftingUtil.showNumberNormal(x, versionLocY, 1, g);
		DraftingUtil.showFr(Defaults.norMalNumImag, x + 1 + 4, versionLocY + 5,
				51, 5, 3, 2, g);
		DraftingUtil.showNumberNormal(x + 1 + 4 + 3, versionLocY, 1, g);
		DraftingUtil.showNumberNormal(x + 1 + 4 + 3 + 5, versionLocY, 4, g);
		DraftingUtil.showFr(Defaults.norMalNumImag, x + 18, versionLocY + 5,
				51, 5, 3, 2, g);
		DraftingUtil.showNumberNormal(x + 21, versionLocY, 0, g);
		DraftingUtil.showNumberNormal(x + 26, versionLocY, 2, g);
		DraftingUtil.showFr(Defaults.norMalNumImag, x + 31, versionLocY + 5, 51, 5,
				3, 2, g);
		DraftingUtil.showNumberNormal(x + 36, versionLocY,
				15012011, g);
	}


	// -----------------------主菜单-----------------------------------------
	public void InitMasterMenu() {
		// Loads every image the main menu, background animation, buttons and login labels need;
		// initMasterMenuData reads their sizes, so this must run first.
		img_Main_BG = Util.createImage("/Main_Title.png");
		imgMainMenuItemBG = Util.createImage("/mm1.png");
		imgMainMenuItemLeftTop = Util.createImage("/mm2.png");
		imgMainMenuFontNormal = Util.createImage("/mm4.png");
		imgMainMenuFontBright = Util.createImage("/mm5.png");

		widthOfItemLeftTop = imgMainMenuItemLeftTop.getWidth() >> 1;
		// 获取“左上角图”大小
		heightOfItemLeftTop = imgMainMenuItemLeftTop.getHeight();

		widthOfItemBG = imgMainMenuItemBG.getWidth();

		imgClouds = Util.createImage("/cloud.png");
		// The trailing clouds start a full image width off the left edge.
		x1 = -imgClouds.getWidth();
		x2 = -imgClouds.getWidth();
		x3 = -imgClouds.getWidth();
		imgShip = Util.createImage("/chuan.png");

		imgMountain = Util.createImage("/mountain.png");
		imgWater = Util.createImage("/water.png");
		widthOfItemBG = imgMainMenuItemBG.getWidth();

		// drawMasterMenu reads these arrays by menu position, so they need an entry for each item
		// in Defaults.MAINMENU_ITEM_TEXT.
		imgBottonImage[0] = Util.createImage("/login/botton1.png");
		imgBottonImage[1] = Util.createImage("/login/botton5.png");
		imgBottonImage[2] = Util.createImage("/login/botton4.png");

		imgBrightBottonImage[0] = Util.createImage("/login/botton11.png");
		imgBrightBottonImage[1] = Util.createImage("/login/botton15.png");
		imgBrightBottonImage[2] = Util.createImage("/login/botton14.png");

		account = Util.createImage("/login/account.png");
		password = Util.createImage("/login/password.png");

		passward_confirm = Util.createImage("/login/passward_confirm.png");

		manual_reg = Util.createImage("/login/manual_reg.png");
		sys_recommend = Util.createImage("/login/sys_recommend.png");
		logging_in_y = Util.createImage("/login/logging_in_y.png");
		logging_in_b = Util.createImage("/login/logging_in_b.png");
		intro = Util.createImage("/login/intro.png");
	}
	
	/**
	 * Drops only the login form; menu images stay loaded.
	 */
	public void ReleaseUI() {
		if (ui != null)
			ui.release();
		ui = null;
	}

	/**
	 * Frees everything. Nulling img_Main_BG makes the next switch to MasterMenu reload the images,
	 * and the button arrays are replaced by empty arrays rather than set to null.
	 */
	public void release() {
		if (ui != null)
			ui.release();
		aboutPage = null;
		strHelp = null;
		ui = null;
		img_Main_BG = null;
		imgMainMenuItemBG = null;
		imgMainMenuItemLeftTop = null;
		imgMainMenuFontNormal = null;
		imgMainMenuFontBright = null;
		imgBottonImage = new Image[3];
		imgBrightBottonImage = new Image[3];
		imgClouds = null;
		imgShip = null;
		imgMountain = null;
		imgWater = null;
		account = null;
		password = null;
		passward_confirm = null;
		manual_reg = null;
		sys_recommend = null;
		logging_in_y = null;
		logging_in_b = null;
		intro = null;
	}

	// 主菜单
	public void drawMasterMenu(final Graphics g) {
		// Gets the start and end (exclusive) of the visible menu rows for at most 8 rows around
		// MasterMenuIndex.
		int horScrollOffset = Defaults.MAINMENU_ITEM_TEXT.length;
		final int[] startIndexAndEndIndex = Util.getScrollStartAndEnd(
				horScrollOffset, 8, MasterMenuIndex);
		final int padding_x = PointerUtil.MM_MASTER_MENU_X;
		final int padding_y = PointerUtil.MM_MASTER_MENU_Y;
		// Clears to black, then stretches the title image over the whole canvas before the
		// animation and version are drawn on top.
		g.setColor(0);

		g.fillRect(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
		g.resizeImage(img_Main_BG, 0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);

		drawAni(g);
		paintVersion(g);

		for (int i = startIndexAndEndIndex[0]; i < startIndexAndEndIndex[1]; i++) {
			// The selected item uses the larger bright image at the menu origin; other items are
			// inset by the padding so the smaller normal image sits centred in the same slot.
			if (MasterMenuIndex == i) {
				g.drawImage(
						imgBrightBottonImage[MasterMenuIndex],
						padding_x,
						padding_y
								+ PointerUtil.MM_MASTER_MENU_ITEM_SAPCE
								* (MasterMenuIndex - startIndexAndEndIndex[0]),
						Defaults.TOP_LEFT);
			} else {
				g.drawImage(imgBottonImage[i],
						padding_x + PointerUtil.MM_MASTER_MENU_ITEM_PADDING_H,
						padding_y
								+ PointerUtil.MM_MASTER_MENU_ITEM_PADDING_V
								+ PointerUtil.MM_MASTER_MENU_ITEM_SAPCE
								* (i - startIndexAndEndIndex[0]),
						Defaults.TOP_LEFT);
			}
		}
	}

	/** 其余菜单画法 */
	public void drawRegister(Graphics g, String regTitle, TagString tags) {
		DraftingUtil.paintDialog(regTitle, g);
		final int centerX = Defaults.CANVAS_WW;
		final int fontY = Defaults.CANVAS_H - 35;
		if (tags != null) {

			// Draws one page of tag lines, from tagStartIndex to tagStartIndex + tagLineNum - 1,
			// capped at the total line count.
			tags.paint(10, 35, tagStartIndex,
					(tagStartIndex + tagLineNum - 1) > tags.getTotalLine() ? tags
							.getTotalLine()
							: tagStartIndex + tagLineNum - 1, g, -1);
			// 显示当前页数
			DraftingUtil.showNumberNormal(centerX - 10, fontY,
					(tagStartIndex / tagLineNum) + 1, g);
			// 显示总页数
			if (tags.getTotalLine() <= tagLineNum) {
				DraftingUtil.showNumberNormal(centerX + 10, fontY, 1, g);
			} else {
				if ((tags.getTotalLine() % tagLineNum) == 0) {
					DraftingUtil.showNumberNormal(centerX + 10, fontY, tags
							.getTotalLine()/ tagLineNum, g);
				} else {
					DraftingUtil.showNumberNormal(centerX + 10, fontY, (tags
							.getTotalLine() / tagLineNum) + 1, g);
				}
			}
			// 分隔线
			g.setColor(16777215);
			// A short diagonal stroke between the current and total page numbers acts as the
			// separator.
			g.drawLine(centerX + 0, fontY + 5, centerX + 5, fontY + 0);

			// 绘制WAP URL
			final int startY = tags.getTotalLine() * Defaults.sfh + 35;
			final String[] strWAPs = Util.splitStringOneScreen(wapStr,
					Defaults.CANVAS_W - 10 * 2, Defaults.sf);
			final int length = strWAPs.length;
			for (int i = 0; i < length; i++) {
				final int y = startY + i * Defaults.sfh;
				g.setColor(16762624);
				g.drawString(strWAPs[i], 10, y, 0);
				// When the WAP link is selected, each wrapped line is underlined to its own width.
				if (isWapSelect) {
					g.setColor(16776960);
					g.drawLine(10, y + Defaults.sfh + 1,
							10 + Util.getStringWidth(strWAPs[i]),
							y + Defaults.sfh + 1);
				}
			}
		}
		DraftingUtil.paintCommand_FullScreen(Language.getStr((byte) 1, 2574),
				Language.getStr((byte) 1, 2573), g);
		if (isWapSelect) {
			DraftingUtil.paintFunctionEndAlert(Language.getStr((byte) 1, 1455), g);
		}
	}
	
	/** 用户中心 */
	public void drawUserCenter(Graphics g, final String[] itmes) {
		DraftingUtil.paintDialog(Language.getStr((byte) 1, 1529), g);
		final int MenuX = 2;
		final int TextDesX = Defaults.CANVAS_WW;
		// The body height is the canvas minus a 28 px header and a 32 px command bar; both panels
		// split it at the horizontal centre.
		final int height = Defaults.CANVAS_H - 28 - 32;
		UIPainter.getInstance().drawPanel((byte) 7,
				MenuX, 30, Defaults.CANVAS_WW - MenuX, height - 4);
		UIPainter.getInstance().drawPanel((byte) 7, 
				Defaults.CANVAS_WW, 30, Defaults.CANVAS_WW - MenuX,
				height - 4);
		DraftingUtil.paintCommand_FullScreen(Language.getStr((byte) 1, 2575),
				Language.getStr((byte) 1, 2573), g);
		// The menu sits in the right half; the y argument centres 8 rows in the body height, less
		// 5 px.
		paintSecurityMenu(TextDesX + 20, 28 + Defaults.sfh,
				(Defaults.CANVAS_H - 28 - 32 - Defaults.sfh * 8 >> 1) + 28
						- 5, itmes, commonMenuIndex, g, true, (byte) 8);

		// Centres the first description line in the left half (the subtraction happens before the
		// shift), and every line shares that x; description_current must hold at least one line.
		int x = Defaults.CANVAS_WW - Defaults.sf.stringWidth(description_current[0]) >> 1;
		for (byte i = 0; i < description_current.length; i++) {
			DraftingUtil.drawString(description_current[i], x, 28 + Defaults.sfh
					+ Defaults.sfh * i, Defaults.TOP_LEFT, -1, 
					16762624,g);
		}
	}
	
	/**
	 * 绘制网络设置菜单项
	 * 
	 */
	public void drawOfNetChoice(Graphics g, final String[] jmen) {
		DraftingUtil.paintMenuInFullScreen(0,Defaults.CANVAS_W - 14
						- 2, 0, Defaults.CANVAS_H, Language
						.getStr((byte) 1, 1515), jmen,
				commonMenuIndex, g, true, Defaults.linesOfScreen);
		// The tip text starts one line above the vertically centred menu block.
		int y = (Defaults.CANVAS_H - Defaults.linesOfScreen * Defaults.sfh >> 1)
				- Defaults.sfh;
		// The tip names the currently stored connection type by reading jmen at
		// Defaults.NetConnectTypeWap.
		final String tips = Language.getStr((byte) 1, 1516)
				+ jmen[Defaults.NetConnectTypeWap] + "]";
		final String[] result = Util.splitStringOneScreen(tips,
				Defaults.CANVAS_W - 20, Defaults.sf);
		if (result != null) {
			int x = -1;
			for (int i = 0; i < result.length; i++) {
				if (i == 0) {
					// x is computed from the first wrapped line only, so later lines share its
					// left edge.
					x = Defaults.CANVAS_W - Defaults.sf.stringWidth(result[i]) >> 1;
				}
				DraftingUtil.drawString(result[i], x, y, Defaults.TOP_LEFT,
						-1, 16762624, g);
				y += Defaults.sfh;
			}
		}
	}

	/** 登录界面 */
	public void drawLogin(final Graphics g) {
		// Needs ui from InitLogin; after ReleaseUI, ui is null.
		DraftingUtil.paintDialog(
				Language.getStr((byte) 1, 1466), g);
		// 绘制其他的
		ui.draw(g);

		/**绘制键名**/
		DraftingUtil.paintCommand_FullScreen(Language.getStr((byte) 1, 2572)
				, Language.getStr((byte) 1, 2573), g);
	}

	// -----------------------------------------------------------------

	private void InitLogin() {
		// Rebuilds the form from the login.bin layout each time the Login screen is entered,
		// dropping items 10 and 9.
		ReleaseUI();
		ui = new GameUi();
		ui.init("/data/ui/login.bin");
		ui.deleteItem(10);
		ui.deleteItem(9);

		ui.getUI((byte) 0).upFocusIndex = 8;
		ui.getUI((byte) 5).upFocusIndex = 1;
		ui.commandType = 2;
		/**
		 * 设置地址的引用
		 * **/
		final UI_InputBox account = getInputBox(0);
		final UI_InputBox password_confirm = getInputBox(1);
		final UI_ChoiceBox otherBox = getChoiceBox(2);
		
		ui.deleteItem(10);
		// Replaces the up-focus target set on item 0 above, so moving up from item 0 goes to item
		// 9.
		ui.getUI((byte) 0).upFocusIndex = 9;
		
		otherBox.setChoice(new String[] { Language.getStr((byte) 1, 1438) }, null);
		// 1 marks the remember choice as checked and -1 as unchecked, following Defaults.remenber.
		otherBox.ChoiceNum[0] = (Defaults.remenber) ? (byte) 1 : -1;

		getFunctionItem(3).showText = Language.getStr((byte) 1, 1439);
		getFunctionItem(4).showText = Language.getStr((byte) 1, 1440);

		getFunctionItem(3).x += 0;
		getFunctionItem(4).x += 0;

		// For the TW channel, down and right focus are rewired between items 5 to 8.
		if (Defaults.CNL_TW) {
			getFunctionItem(7).dnFocusIndex = 5;
			getFunctionItem(8).dnFocusIndex = 6;
			getFunctionItem(8).rtFocusIndex = 5;
		}

		if (Defaults.remenber && isSetDefualsStr) {
			account.setString(Defaults.userInfo[0], true);
			password_confirm.setString(Defaults.userInfo[1], false);
		} else {
			account.setString(userInfo[0], true);
			password_confirm.setString(userInfo[1], false);
		}

		// Labels for function items 5 to 12 in order; the loop skips items 9 and 10, which were
		// deleted, so the two empty entries at positions 4 and 5 are never used.
		final String[] modeLab = {
				Language.getStr((byte) 1, 1441),
				Language.getStr((byte) 1, 1483),
				Language.getStr((byte) 1, 1491),
				Language.getStr((byte) 1, 1490), "", "",
				Language.getStr((byte) 1, 1442),
				Defaults.OfficialStation, };
		int j = 0;
		int i = 5;
		for (; i < (modeLab.length + 5); i++, j++, i = (byte) i) {
			if (i != 10 && i != 9) {
				getFunctionItem(i).showText = modeLab[j];
			}
		}

		// Starts focus on item 5 when an account is already filled in, otherwise on item 6.
		if (!account.ShowString.equals("")) {
			ui.setFocus((byte) 5);
		} else {
			ui.setFocus((byte) 6);
		}
		// Lays out after all texts are set, so item sizes match their final labels.
		ui.autoLayout();
	}

	/**
	 * These getters cast the item with the given id; a different item type at that id throws
	 * ClassCastException.
	 */
	public UI_ChoiceBox getChoiceBox(int ID) {
		return (UI_ChoiceBox) ui.getUI((byte) ID);
	}

	public UI_FunctionItem getFunctionItem(int ID) {
		return (UI_FunctionItem) ui.getUI((byte) ID);
	}

	public UI_InputBox getInputBox(int ID) {
		return (UI_InputBox) ui.getUI((byte) ID);
	}

	public UI_TextBox getTextBox(int ID) {
		return (UI_TextBox) ui.getUI((byte) ID);
	}

	/** 重置界面 */
	public void setViewScreen(byte screenIndex, byte type) {
		// Each case sets up its own screen first; only after the switch is the login form
		// released, unless the switch is from Login to Form.
		screenId = screenIndex;
		fromScreenId = type;

		switch (screenId) {
		case MasterMenu:
			isReading = false;
			// With a stored account, the Tencent channel selects item 0; other channels select the
			// default item and enable quick login.
			if (!Defaults.userInfo[0].equals("")) {
				if (Defaults.CNL_TENCENT) {
					MasterMenuIndex = 0;
				} else {
					MasterMenuIndex = (byte) (Defaults.CNL_YUENAN ? 0 : 1);
					Defaults.isAllowUserQuickLogin = true;
				}
			}

			// Loads images and layout only when they are missing, i.e. on first entry or after
			// release.
			if (img_Main_BG == null) {
				InitMasterMenu();
				initMasterMenuData();
			}
			// When a repair is needed, item 2 is selected, overriding the choices above.
			if(Defaults.NeedRepaired){
				MasterMenuIndex=2;
			}
			Defaults.soundPlayer.playMIDI("/mid/0.mid");
			break;
		case UserCenter:
			commonMenuIndex = securityFouce;
			break;
		case Waiting:
			DraftingUtil.loading_leng_cur = 0;
			break;
		case Help:
			//帮助信息
			InitHelp();
			break;
		case Register:
			isWapSelect = false;
			tagStartIndex = 0;
			wapStr = Language.getStr((byte) 1, 1856);
			break;
		case Login:
			//登录界面
			InitLogin();
			break;
		case NetChoice:
			// Highlights the connection type that is currently stored.
			commonMenuIndex = (byte) Defaults.NetConnectTypeWap;
			break;
		case About:
			InitAbout();
			break;
		default:
			break;
		}
		if(fromScreenId==Login&&screenId!=Form){
			ReleaseUI();
		}
	}

	public void initMasterMenuData() {
		// Layout is based on the first bright and normal buttons: padding is half the size
		// difference, and the row pitch is twice the vertical padding plus the normal height. E.g.
		// 120x41 bright and 110x30 normal give H 5, V 5, pitch 40.
		final int bW = imgBrightBottonImage[0].getWidth();
		final int bH = imgBrightBottonImage[0].getHeight();
		final int tW = imgBottonImage[0].getWidth();
		final int tH = imgBottonImage[0].getHeight();

		final int padding_x = Defaults.CANVAS_W - 15 - bW;
		final int padding_y = 0 + 0 + 0;

		PointerUtil.MM_MASTER_MENU_ITEM_PADDING_V = (bH - tH + padding_y) >> 1;
		PointerUtil.MM_MASTER_MENU_ITEM_PADDING_H = (bW - tW) >> 1;

		PointerUtil.MM_MASTER_MENU_ITEM_SAPCE = (PointerUtil.MM_MASTER_MENU_ITEM_PADDING_V << 1)
				+ tH;
		PointerUtil.MM_MASTER_MENU_WIDTH = bW;
		// The menu is bottom-aligned 30 px above the canvas bottom and 15 px from its right edge;
		// with 3 items at pitch 40, the height is 120 and Y is CANVAS_H - 150.
		PointerUtil.MM_MASTER_MENU_HEIGHT = PointerUtil.MM_MASTER_MENU_ITEM_SAPCE
				* Defaults.MAINMENU_ITEM_TEXT.length;
		PointerUtil.MM_MASTER_MENU_X = padding_x;
		PointerUtil.MM_MASTER_MENU_Y = Defaults.CANVAS_H - 30
				- PointerUtil.MM_MASTER_MENU_HEIGHT;

		account_w = account.getWidth();
		account_h = account.getHeight();

		password_w = password.getWidth();
		password_h = password.getHeight();

		passward_confirm_w = passward_confirm.getWidth();
		passward_confirm_h = passward_confirm.getHeight();

		manual_reg_w = manual_reg.getWidth();
		manual_reg_h = manual_reg.getHeight();

		sys_recommend_w = sys_recommend.getWidth();
		sys_recommend_h = sys_recommend.getHeight();

		logging_in_y_w = logging_in_y.getWidth();
		logging_in_y_h = logging_in_y.getHeight();

		logging_in_b_w = logging_in_b.getWidth();
		logging_in_b_h = logging_in_b.getHeight();

		intro_w = intro.getWidth();
		intro_h = intro.getHeight();

	}

	/** 选择主菜单 */
	public byte onPressedMaseterMenu(int key) {
		// Returns -1 unless a confirm key (-5 or -6) is pressed; confirm stops the sound and
		// returns the selected index.
		byte id = -1;
		switch (key) {
		case -4:
		case -2:
		case 54:
		case 56:
			// Moving past the last item goes to the first, and moving back from the first goes to
			// the last.
			if (MasterMenuIndex == (Defaults.MAINMENU_ITEM_TEXT.length - 1)) {
				MasterMenuIndex = 0;
			} else {
				MasterMenuIndex++;
			}
			break;
		case -3:
		case -1:
		case 50:
		case 52:
			if (MasterMenuIndex == 0) {
				MasterMenuIndex = (byte) (Defaults.MAINMENU_ITEM_TEXT.length - 1);
			} else {
				MasterMenuIndex--;
			}
			break;
		case -6:
		case -5:
			Defaults.soundPlayer.destroy();
			id = MasterMenuIndex;
			break;
		}
		return id;
	}

	/** 注册 */
	public boolean onPressedRegister(int key, int totalTagLine) {
		// Key -1 goes back one page and deselects the WAP link; key -2 goes forward one page while
		// lines remain and selects the link. Because steps are whole pages, tagStartIndex stays a
		// multiple of tagLineNum and does not go below 0.
		if (key == -1) {
			if (tagStartIndex > 0) {
				tagStartIndex -= tagLineNum;
			}
			if (isWapSelect) {
				isWapSelect = false;
			}
		} else if (key == -2) {
			if (tagStartIndex + tagLineNum < totalTagLine) {
				tagStartIndex += tagLineNum;
			}
			if (!isWapSelect) {
				isWapSelect = true;
			}
		}
		return isWapSelect;
	}

	/** 选择子菜单 */
	public byte getCommonMenuIndex(int key, int length) {
		commonMenuIndex = Util.pressedFunctionMenu(commonMenuIndex,
				(byte) length, key);
		return commonMenuIndex;
	}

	/** 登录界面 */
	public byte onPressedLogin(int key) {
		// While a message is shown, keys are not passed to the form and -1 is returned.
		int id = -1;
		if (!Defaults.showMsg) {
			ui.keyEvent(key);
			id = ui.getAction().id;
			// 编号大于6的动作后移一位
			if (id > 6) {
				id++;
				id = (byte) id;
			}
		}
		return (byte) id;
	}

	/** 登录界面 */
	public byte onPointerLogin(int pointerX, int pointerY) {
		final byte id;
		// Unlike onPressedLogin, pointer action ids are returned without the shift.
		if (!Defaults.showMsg) {
			onPointerEvent(pointerX, pointerY);
			id = ui.getAction().id;
		} else {
			id = -1;
		}
		return id;
	}

	public void onPointerEvent(int pointerX, int pointerY) {
		ui.pointEvent(pointerX, pointerY);
	}

	/** 选择主菜单 */
	public void onPointerMasterMenu(int pointerX, int pointerY) {
		// Hit-tests the stored release coordinates against the menu area; the method's own
		// arguments are not used.
		final boolean isSelect = PointerUtil
				.getPointerMenuIndex(
						PointerUtil.s_iPointerReleasedX,
						PointerUtil.s_iPointerReleasedY,
						PointerUtil.MM_MASTER_MENU_X,
						PointerUtil.MM_MASTER_MENU_Y,
						PointerUtil.MM_MASTER_MENU_WIDTH,
						PointerUtil.MM_MASTER_MENU_HEIGHT,
						PointerUtil.MM_MASTER_MENU_ITEM_SAPCE, false);
		if (isSelect) {
			MasterMenuIndex = (byte) PointerUtil.s_iPointerMenuIndex;
		}
	}

	/* 设置网络的菜单选项 */
	public void onPointerNetChoice() {
		// A tap on the row that is already highlighted confirms it and resets preFouce to -5; a
		// tap on another row only highlights it.
		final byte index = PointerUtil.getMenuIndex(true);
		if (index != -1) {
			if (commonMenuIndex == index) {
				Authenticate.setChinaMoblieOrChinaUni();
				Defaults.preFouce = -5;
			}
			commonMenuIndex = index;
		}
	}

	/** 安全菜单 */
	public void onPointerSecurity(int pointerX, int pointerY, int[][] rects) {
		// Every rectangle is checked, so if areas overlap the last match wins. A second tap on the
		// same item resets preFouce to -5 without changing the selection.
		final byte count = (byte) rects.length;
		for (byte i = 0; i < count; i++) {
			if (PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedX,
					PointerUtil.s_iPointerReleasedY, rects[i])) {
				securityFouce = (byte) (0 + i);
				if (securityFouce == Defaults.preFouce) {
					Defaults.preFouce = -5;
				} else {
					Defaults.preFouce = securityFouce;
					commonMenuIndex = securityFouce;
				}
			}
		}
	}
	
	/** 关于 */
	public void onPointerAbout(int pointerX, int pointerY) {
		// Turns taps on the arrows and button 2 into the key codes that onPressedAbout already
		// handles.
		if (PointerUtil.isPointerUpArrow_FullScreen()) {
			onPressedAbout(-1);
		} else if (PointerUtil.isPointerDownArrow_FullScreen()) {
			onPressedAbout(-2);
		} else if (PointerUtil.isPointerOnButton(2)) {
			onPressedAbout(-7);
		}
	}
	
	public void onPointerHelp(int pointerX, int pointerY) {
	}

	// ----------------------------帮助-------------------------------------------------------

	/** 帮助信息 */
	public void onPressedHelp(int key) {
		HelpAndAbout(key, helpPage, Help);
	}

	private void InitHelp() {
		try {
			// Reads all of "/c" into a buffer sized by available() and decodes it with offsets
			// read from "/b"; an IOException leaves strHelp and curPage as they were.
			final InputStream stream = getClass().getResourceAsStream("/c");
			final InputStream offsets = getClass().getResourceAsStream("/b");
			try {
				final byte[] parameters = new byte[stream.available()];
				stream.read(parameters);
				strHelp = Util.getString(parameters, Util
						.getOffsetData(offsets), 0);
				curPage = 0;
			} finally {
				stream.close();
				if (offsets != null) {
					offsets.close();
				}
			}
		} catch (final IOException e) {
		}
	}

	/** 关于游戏 */
	private void InitAbout() {
		// Builds one page of six lines, so onPressedAbout cannot move past page 0.
		aboutPage = new String[1][6];
		aboutPage[0] = new String[6];
		aboutPage[0][0] = Language.getStr((byte) 1, 1434);
		aboutPage[0][1] = Language.getStr((byte) 1, 1435);
		aboutPage[0][2] = Language.getStr((byte) 1, 1436);
		aboutPage[0][3] = Defaults.ServerHotLine;
		aboutPage[0][4] = Language.getStr((byte) 1, 1437);
		aboutPage[0][5] = Defaults.OfficialStation;
		curPage = 0;
	}

	/** 帮助与关于界面的按键处理 */
	private void HelpAndAbout(int key, int maxLine, byte screenId) {
		// maxLine is a page count; paging stops at 0 and maxLine - 1. Key -7 returns to the main
		// menu, passing this screen as the previous one.
		switch (key) {
		case -1:
		case 50:
			if (curPage > 0) {
				curPage--;
			}
			break;
		case -2:
		case 56:
			if (curPage < maxLine - 1) {
				curPage++;
			}
			break;
		case -7:
			setViewScreen(MasterMenu, screenId);
			break;
		default:
		}
	}

	/** 上下箭头、关闭 */
	public void onPressedAbout(int key) {
		HelpAndAbout(key, aboutPage.length, About);
	}

	/** 等待界面 */
	public void paintWaitingWindow(Graphics g) {
		DraftingUtil.paintLoading(g);
		// The message is centred horizontally, 10 px below the vertical centre.
		DraftingUtil.drawString(WaitingMsg, Defaults.CANVAS_WW, Defaults.CANVAS_HH + 10,
				Defaults.TOP_HCENTER, -1, 16762624, g);
	}

	// 关于
	public void drawAbout(Graphics g) {
		int line = 0;
		DraftingUtil.paintDialog(Language.getStr((byte) 1, 1469), g);
		DraftingUtil.paintCommand_FullScreen(null, Language.getStr((byte) 1, 2573), g);
		final String[] page = aboutPage[curPage];
		final int length = page.length;
		g.setFont(Defaults.sf);
		// Takes the widest of the version line, the resource version line and the page lines, so
		// the whole left-aligned block is centred on that width.
		int stringWidth = 0;
		if (stringWidth < Util.getStringWidth(Language.getStr((byte) 1, 1470)
				+ Defaults.getVersion())) {
			stringWidth = Util.getStringWidth(Language.getStr((byte) 1, 1470)
					+ Defaults.getVersion());
		}
		if (stringWidth < Util.getStringWidth(Language.getStr((byte) 1, 1471)
				+ Defaults.ResVer)) {
			stringWidth = Util.getStringWidth(Language.getStr((byte) 1, 1471)
					+ Defaults.ResVer);
		}
		for (int i = 0; i < length; i++) {
			if (stringWidth < Util.getStringWidth(page[i])) {
				stringWidth = Util.getStringWidth(page[i]);
			}
		}
		int textX = Defaults.CANVAS_WW - (stringWidth >> 1);
		int textY = 45;

		// Two version lines come first, and page lines start on the third row.
		DraftingUtil.drawString(Language.getStr((byte) 1, 1470)
				+ Defaults.getVersion(), textX, textY, 20,
				-1, 16762624, g);
		DraftingUtil.drawString(Language.getStr((byte) 1, 1471)
				+ Defaults.ResVer, textX, textY + Defaults.sfh, 20,
				-1, 16762624, g);
		while (line < length) {
			DraftingUtil.drawString(
					page[line],
					textX,
					textY + Defaults.sfh * 2 + Defaults.sfh * line,
					20,
					-1,
					16762624, g);
			line++;
		}
		DraftingUtil.paintScrossFlag(length, Defaults.linesOfScreen,
				(curPage - 1) * length, Defaults.CANVAS_W - 14, textY
						+ Defaults.sfh * 2, length * Defaults.sfh, g);
	}

	// 帮助
	public void drawHelp(Graphics g) {
		DraftingUtil.paintDialog(
				Language.getStr((byte) 1, 1472), g);
		DraftingUtil.paintCommand_FullScreen(null, Language.getStr((byte) 1, 2573), g);
		g.setFont(Defaults.sf);
		g.setColor(16762624);
		int headerHeight = 28;
		int commandHeight = 32;
		// Centres linesOfScreen + 2 text rows in the body between the 28 px header and the 32 px
		// command bar.
		int fontY = (Defaults.CANVAS_H - headerHeight - commandHeight - Defaults.sfh
				* (Defaults.linesOfScreen + 2) >> 1)
				+ headerHeight;
		// Draws linesOfScreen + 2 rows from row curPage * linesOfScreen and uses the returned
		// value for the page count, e.g. 23 with 10 lines per screen gives 3 pages.
		final int page = DraftingUtil.drawPage(g, strHelp, 85, fontY,
				16762624, curPage * Defaults.linesOfScreen,
				Defaults.linesOfScreen + 2, true);
		helpPage = (page / Defaults.linesOfScreen) + 1;
		final int centerX = Defaults.CANVAS_WW;
		final int l_currentPage_Y = Defaults.CANVAS_H - 36 - 10;
		final int fontX = centerX - 10;
		// Shows the current page and the total on either side of a short diagonal stroke.
		DraftingUtil.showNumberNormal(fontX, l_currentPage_Y, curPage + 1, g);
		DraftingUtil.showNumberNormal(fontX + 20, l_currentPage_Y,
				helpPage, g);
		g.setColor(16777215);
		g.drawLine(fontX + 10, l_currentPage_Y + 5, fontX + 10 + 5,
				l_currentPage_Y + 0);
		DraftingUtil.paintScrossFlag(helpPage * (Defaults.linesOfScreen + 2),
				Defaults.linesOfScreen + 2, curPage
						* (Defaults.linesOfScreen + 2), Defaults.CANVAS_W - 14,
				fontY, (Defaults.linesOfScreen + 2) * Defaults.sfh, g);
	}
}
