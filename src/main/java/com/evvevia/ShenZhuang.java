/*
 * Runs two server-driven dialogs on a GameScreen: dialog -22 (star) and dialog -23 (refining),
 * which has a sub-dialog. Each send method sets the ONLOADING state and writes a payload to
 * message type 570–577. Each reply comes back through processMsg, and the process method reads
 * fields from readBuffer in a fixed order and fills this object's fields. For dialog replies it
 * then calls an init method to load images and build gs.ui before calling gs.setDialog. After
 * that, draw and pressed dispatch on the dialog index. The refining dialog also branches on
 * gs.viewStateOfDialog: 0 selects a slot, 1 shows a menu and 2 shows the goods-box sub-dialog.
 * uiIndex chooses how every outgoing payload addresses the item: a -1 byte plus spiritGridId, or
 * fitoutIndex plus a -1 short.
 */
package com.evvevia;

import com.evvevia.mmorpg.dreamgame.Palette;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShenZhuang {
	private GameScreen			gs;
	/**
	 * Count of fire1 images in the star dialog; while it is below 10, one fire0 image follows them
	 * in the next 20-pixel slot.
	 */
	private byte				fireNum			= 0;
	/**
	 * Number of stars drawn; star k is drawn at starPos[k], offset by the dialog's x and top.
	 */
	private byte				starNum			= 0;
	private Image				starBgImg;
	private Image				star;
	private Image				fire0;
	private Image				fire1;
	private String				starName;
	/**
	 * One "name:current/max" string per entry in reply 570, drawn in a single row below the star
	 * area.
	 */
	private Vector				vecGoods		= new Vector();
	/**
	 * Holds two strings per entry of reply 570; initStarDialog turns each string into one list
	 * row.
	 */
	private Vector				vecStarinfo		= new Vector();
	public UI_List				list;
	
	/**
	 * The goods row is drawn at this y plus 10, and the star list is placed one row below that.
	 */
	private int					posStarCutLine	= 161;
	private final int[][]		starPos			= { { 15, 73 }, { 42, 43 }, { 70, 73 }, { 116, 70 }, { 103, 30 }, { 132, 25 }, { 160, 13 }, { 169, 48 },
			{ 188, 63 }, { 167, 93 } };
	/**
	 * Selected slot, kept in 0..4 by wrapping; it also indexes grade, experience, baoshiInfo and
	 * the open-state arrays, and is sent in message 577.
	 */
	public int					baoshiIndex		= 0;
	/**
	 * -1 hides all slot and qiling drawing; any other value indexes imgQiling and qilingName,
	 * which have five entries each.
	 */
	public byte					qilingIndex		= -1;
	
	private final String[]		qilingName		={ Language.getStr((byte) 1, 2808), Language.getStr((byte) 1, 2809), Language.getStr((byte) 1, 2873), Language.getStr((byte) 1, 2811), Language.getStr((byte) 1, 2812) };
	
	private Image				imgRefiBg;
	private Image[]				imgBaoshi;
	private Image				imgBaoshiIndex;
	private Image[]				imgQiling;
	/**
	 * Slot offsets: x is relative to CANVAS_WW and y is relative to the dialog's running top.
	 */
	private int[][]				posBaoshi		={ { 0, 15 }, { -20, 40 }, { 0, 40 }, { 20, 40 }, { 0, 80 } };
	private int[]				posQiling		={ 160, 0 };																														// 用来记录鎗靈的坐标
	/**
	 * This and the arrays below it are sized by the slot count read from reply 572.
	 */
	private byte[]				baoshiOpen;
	private String[]			baoshiInfo;
	private Vector[]			vecOpenInfo;
	private Vector[]			vecOpenflag;
	private int[]				grade;
	private String[]			experience;
	/**
	 * Grid indexes from reply 574; in the goods box, only these grids stay enabled.
	 */
	private short[]				gridId;
	private String				flame;
	/**
	 * When this is 2, payloads address the item by spiritGridId; otherwise they use fitoutIndex.
	 * The back key also uses it to choose which screen to return to.
	 */
	public byte					uiIndex			= 0;
	public byte					fitoutIndex		= 0;
	public byte					spiritGridId	= 0;
	/**
	 * Goods-box index chosen in the sub-dialog and sent as the third field of message 573.
	 */
	public byte					qilingGridId	= 0;
	public boolean				bOnBody			= false;
	public static byte[]		curStarNum;
	public static int[]			shengxingIndex;

	public ShenZhuang(GameScreen g) {
		gs = g;
	}

	/**
	 * Sub-state 2 replaces the whole view with the qiling dialog. Otherwise top starts below the
	 * title and moves down past the background and a 3-pixel gap, so the text sits under the
	 * divider. For example, with a title height of 20 and a background height of 100, slots are
	 * drawn at their y plus 23 and text starts at 126.
	 */
	private void drawRefiningDialog(Graphics g) {
		// 判断封印是不是出来
		if (gs.viewStateOfDialog == 2) {
			drawQilingDialog(g);
		} else {
			DraftingUtil.paintDialog(Language.getStr((byte) 1, 2756), g, gs.ui);
			int top = 0;
			top += Util.dialogTopLableHight + 3;
			// 封印
			if (qilingIndex != -1) {
				g.drawImage(imgQiling[qilingIndex], posQiling[0], posQiling[1] + top, Defaults.TOP_LEFT);
				// 鎗靈名称
				g.drawString(flame, posQiling[0] - 8, posQiling[1] + top + imgQiling[qilingIndex].getHeight(), Defaults.TOP_LEFT);
				// 鎗靈等級
				g.drawString(Language.getStr((byte) 1, 2897) + grade[baoshiIndex], Defaults.CANVAS_WW + 140, posQiling[1] + top + 8, Defaults.TOP_HCENTER);
				// 鎗靈經驗
				g.drawString(Language.getStr((byte) 1, 2898) + experience[baoshiIndex], Defaults.CANVAS_WW + 140, posQiling[1] + top + imgQiling[qilingIndex].getHeight(), Defaults.TOP_HCENTER);
			}
			// 背景
			if (!Defaults.bMini) {
				g.drawImage(imgRefiBg, Defaults.CANVAS_WW, top, Defaults.TOP_HCENTER);
			}
			// 宝石
			if (qilingIndex != -1) {
				for (int k = 0; k < 5; k++) {
					// 宝石封印状态
					if (baoshiOpen[k] == 0) {
						// A closed slot uses image 0; open slot k uses image k+1, so each open
						// slot has its own image.
						g.drawImage(imgBaoshi[0], posBaoshi[k][0] + Defaults.CANVAS_WW, posBaoshi[k][1] + top, Defaults.TOP_HCENTER);
					} else {
						// 宝石已开放
						g.drawImage(imgBaoshi[k + 1], posBaoshi[k][0] + Defaults.CANVAS_WW, posBaoshi[k][1] + top, Defaults.TOP_HCENTER);
					}
				}
			}
			
			g.setColor(0x7a654a);
			// In mini mode the background image is never loaded, so bgH is 0 and the divider sits
			// directly at top.
			int bgH = imgRefiBg != null ? imgRefiBg.getHeight() : 0;
			g.drawLine(gs.ui.x, bgH + top, gs.ui.x + gs.ui.w, bgH + top + 0);
			top += bgH;
			top += 0 + 3;
			g.setColor(0xffffff);
			// 宝石说明
			if (qilingIndex != -1) {
				if (baoshiInfo[baoshiIndex] != null) {
					// A closed slot's text is drawn in palette colour 1; an open slot passes -1
					// instead.
					int color = baoshiOpen[baoshiIndex] == 0 ? Palette.COLORS[1] : -1;
					// 灰色
					DraftingUtil.paintScrollString(baoshiInfo[baoshiIndex], gs.ui.x + 5, top, gs.ui.w, Defaults.sfh, color, g);
				}
				if (vecOpenInfo[baoshiIndex] != null) {
					for (int j = 0; j < vecOpenInfo[baoshiIndex].size(); j++) {
						// Condition j is drawn at top + sfh*(j+1), leaving the first row for the
						// slot text. Flag 0 draws grey; any other flag draws white with text 2813
						// appended.
						if (((Integer) vecOpenflag[baoshiIndex].elementAt(j)).intValue() == 0) {
							g.setColor(Palette.COLORS[1]);
							// 灰色
							g.drawString((String) vecOpenInfo[baoshiIndex].elementAt(j), gs.ui.x + 5, Defaults.sfh + top + (Defaults.sfh * j), Defaults.TOP_LEFT);
						} else {
							g.setColor(0xffffff);
							g.drawString((String) vecOpenInfo[baoshiIndex].elementAt(j) + Language.getStr((byte) 1, 2813), gs.ui.x + 5, Defaults.sfh + top + (Defaults.sfh * j), Defaults.TOP_LEFT);
						}
					}
				}
				// 宝石索引
				if (gs.viewStateOfDialog == 0) {
					// The marker y subtracts bgH and the 3-pixel gap, bringing it back to the slot
					// row above the divider. It is shown only in state 0, while no menu is open.
					g.drawImage(imgBaoshiIndex, posBaoshi[baoshiIndex][0] + Defaults.CANVAS_WW, posBaoshi[baoshiIndex][1] + top - bgH - (0 + 3), Defaults.TOP_HCENTER);
				}
			}
			if (gs.viewStateOfDialog == 1 && gs.menu != null) {
				gs.menu.draw(g);
			}
		}
	}

	/**
	 * fire0 is read here, so initStarDialog must have run first. top is the title height plus the
	 * fire image height minus 7.
	 */
	private void drawStarDialog(Graphics g) {
		DraftingUtil.paintDialog(Language.getStr((byte) 1, 2755), g, gs.ui);
		int top = 0;
		top = Util.dialogTopLableHight + fire0.getHeight();
		top -= 7;
		if (!Defaults.bMini) {
			g.drawImage(starBgImg, Defaults.CANVAS_WW, top, Defaults.TOP_HCENTER);
		}
		int x = Defaults.CANVAS_WW - 100;
		for (int k = 0; k < fireNum; k++) {
			g.drawImage(fire1, x + k * 20, Util.dialogTopLableHight + 3, Defaults.TOP_LEFT);
		}
		// For example, with fireNum 3 the fire1 images sit at x, x+20 and x+40, and fire0 at x+60;
		// at 10 no fire0 is drawn.
		if (fireNum < 10) {
			g.drawImage(fire0, x + 20 * fireNum, Util.dialogTopLableHight + 3, Defaults.TOP_LEFT);
		}
		DraftingUtil.paintScrollString(starName, x, Util.dialogTopLableHight + 3 + fire0.getHeight(), Defaults.CANVAS_W, Defaults.sfh, g);
		for (int k = 0; k < starNum; k++) {
			g.drawImage(star, x + starPos[k][0], starPos[k][1] + top, Defaults.TOP_HCENTER);
		}
		
		g.setColor(0x7a654a);
		int bgH = starBgImg != null ? starBgImg.getHeight() : 0;
		g.drawLine(gs.ui.x, bgH + top, gs.ui.x + gs.ui.w, bgH + top);
		for (int k = 0; k < vecGoods.size(); k++) {
			g.setColor(0xffffff);
			// Entries are spaced by the width of the first entry plus 30. With a first-entry width
			// of 50, entries start at ui.x + 5, 85 and 165.
			g.drawString((String) vecGoods.elementAt(k), 5 + gs.ui.x + (Defaults.sf.stringWidth((String) vecGoods.elementAt(0)) + 30) * k, posStarCutLine + 10, Defaults.TOP_LEFT);
		}
		
		g.setColor(0x7a654a);
		// Second divider, just below the goods row.
		g.drawLine(gs.ui.x, posStarCutLine + 10 + Defaults.sf.getHeight(), gs.ui.x + gs.ui.w, posStarCutLine + 10 + Defaults.sf.getHeight());
		if (gs.ui != null) {
			gs.ui.draw(g);
		}
	}

	/**
	 * Replaces gs.ui with the Outfit.bin layout; component 1 is the goods box and component 2 is
	 * the money box. Every grid is disabled first, and then only the grids listed in gridId are
	 * re-enabled and get their icons requested. gridId must therefore be set, as
	 * processRefiningMessage does, before this runs.
	 */
	private void initOutfitByBin(final RoleGoods[] outFit) {
		if (gs.ui != null) {
			gs.ui.release();
			gs.ui = null;
		}
		gs.ui = new GameUi();
		gs.ui.init("/data/ui/Outfit.bin");
		UI_GoodsBox box = gs.getUI_GoodsBox(1);
		UI_MoneyBox money = gs.getUI_MoneyBox(2);
		money.money = gs.gameWorld.user.money;
		box.boxs = gs.gameWorld.pack.outFitBagBlock;
		box.boxs = gs.gameWorld.pack.miscBagBlock;
		box.disable = new boolean[box.boxs.length];
		for (int k = 0; k < box.boxs.length; k++) {
			box.disable[k] = true;
		}
		for (int k = 0; k < gridId.length; k++) {
			// Each gridId value is used directly as an index into box.boxs and box.disable.
			box.disable[gridId[k]] = false;
			gs.gameWorld.getGoodsIcon((byte) 4, new short[] { box.boxs[gridId[k]].iconId }, true);
		}
		box.setGameScreen(gs);
		// 是否显示空的格子
		box.showNoOpen = true;
		gs.ui.autoLayout();
	}

	/**
	 * Only -23 and -22 draw anything; every other index draws nothing.
	 */
	public void draw(byte dialogIndex, Graphics g) {
		switch (dialogIndex) {
			case -23: // 炼化
				drawRefiningDialog(g);
				break;
			case -22:
				drawStarDialog(g);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the qiling name with image 2815's text and the image one font height below it, or text
	 * 2816 when qilingIndex is -1, and then draws gs.ui over the panel.
	 */
	public void drawQilingDialog(Graphics g) {
		DraftingUtil.paintDialog_SplitFloating_H2(g, Language.getStr((byte) 1, 2814), 180);
		int x = gs.ui.x + 10;
		int y = Defaults.sf.getHeight() + 35;
		g.setColor(0xffffff);
		if (qilingIndex != -1) {
			g.drawString(Language.getStr((byte) 1, 2815) + qilingName[qilingIndex], x, y, Defaults.TOP_LEFT);
			g.drawImage(imgQiling[qilingIndex], x, y + Defaults.sf.getHeight(), Defaults.TOP_LEFT);
		} else {
			g.drawString(Language.getStr((byte) 1, 2816), x, y, Defaults.TOP_LEFT);
		}
		if (gs.ui != null) {
			gs.ui.draw(g);
		}
	}

	/**
	 * Requests type-4 icons for the pack first, then builds the goods box from gridId.
	 */
	public void initQilingDialog() {
		gs.gameWorld.getGoodsIcon((byte) 4, gs.gameWorld.pack.getGoodsIcon((byte) 4), true);
		initOutfitByBin(gs.gameWorld.user.outFitOn);
	}

	/**
	 * Index 0 is the closed-slot image and indexes 1–5 are the open images for slots 0–4. The five
	 * qiling images line up with qilingIndex. The background is skipped in mini mode, so drawing
	 * treats it as possibly null.
	 */
	public void initRefiningDialog() {
		imgBaoshi = new Image[6];
		imgQiling = new Image[5];
		if (!Defaults.bMini) {
			imgRefiBg = Util.createImage("/shenzhuang/lianhuabg.png");
		}
		imgBaoshiIndex = Util.createImage("/shenzhuang/bsindex.png");
		imgBaoshi[0] = Util.createImage("/shenzhuang/gray.png");
		imgBaoshi[1] = Util.createImage("/shenzhuang/red.png");
		imgBaoshi[2] = Util.createImage("/shenzhuang/blue.png");
		imgBaoshi[3] = Util.createImage("/shenzhuang/green.png");
		imgBaoshi[4] = Util.createImage("/shenzhuang/gold.png");
		imgBaoshi[5] = Util.createImage("/shenzhuang/purple.png");
		imgQiling[0] = Util.createImage("/shenzhuang/gui.png");
		imgQiling[1] = Util.createImage("/shenzhuang/shen.png");
		imgQiling[2] = Util.createImage("/shenzhuang/sheng.png");
		imgQiling[3] = Util.createImage("/shenzhuang/xian.png");
		imgQiling[4] = Util.createImage("/shenzhuang/ling.png");
	}

	/**
	 * Builds the star list from vecStarinfo, so it has to run after processStarDialogMessage has
	 * filled that vector. The UI is centred by setting x to CANVAS_WW minus half its width.
	 */
	public void initStarDialog() {
		if (!Defaults.bMini) {
			starBgImg = Util.createImage("/shenzhuang/starbg.png");
		}
		star = Util.createImage("/shenzhuang/star.png");
		fire0 = Util.createImage("/shenzhuang/fire0.png");
		fire1 = Util.createImage("/shenzhuang/fire1.png");
		gs.ui = new GameUi();
		gs.ui.init("/data/ui/FoundNPC.bin");
		gs.ui.x = (short) (Defaults.CANVAS_WW - gs.ui.w / 2);
		list = gs.getUI_List(gs.ui.focus);
		gs.ui.focusY = 0;
		list.x = (short) (gs.ui.x + 5);
		list.y = (short) (posStarCutLine + 10 + list.Row_H);
		// The list shows two rows at a time; the remaining rows scroll through key events sent to
		// gs.ui.
		list.h = (short) (list.Row_H * 2);
		list.Sub_Y = (short) (list.y - gs.ui.focusY);
		short[] pos = { 0, gs.ui.w };
		list.setColumn_W(pos, gs.ui.w);
		for (int k = 0; k < vecStarinfo.size(); k++) {
			ListItem[] item = new ListItem[list.getColumn()];
			String[] msg = { "", (String) vecStarinfo.elementAt(k) };
			// Even rows are white and odd rows are green, so each string pair from reply 570 shows
			// as a white line followed by a green one.
			int[] color = { 0xffffff, k % 2 == 0 ? 0xffffff : 0x00ff00 };
			for (int p = 0; p < list.getColumn(); p++) {
				item[p] = new ListItem();
				// Column 0 is left empty; only column 1 carries the text and colour.
				if (p == 0) {
					item[p].Init(null, null, null, null, null, -1, null, false);
				} else {
					item[p].Init(null, color, msg, null, null, -1, null, false);
				}
			}
			list.addChoice(item);
		}
		gs.ui.setFocus(list.id);
		gs.ui.commandType = 2;
		gs.ui.lose_focus = 0;
	}

	public void pressed(byte dialogIndex, int keyCode) {
		switch (dialogIndex) {
			case -23: // 炼化
				pressedRefiningDialog(dialogIndex, keyCode);
				break;
			case -22:
				pressedStarDialog(dialogIndex, keyCode);
				break;
			default:
				break;
		}
	}

	/**
	 * These alert types match the ones queued by processUpdataStar (571), processChangeMessage
	 * (573) and processRefiningMessage2 (577). Confirming an alert resends the request with its
	 * flag set to 1.
	 */
	public void pressedAlert(int msgType) {
		switch (msgType) {
			case 571: // 升星確認信息
				pressedStarUpdataAlert();
				break;
			case 573: // 封印確認信息
				pressedRefiningAlert();
				break;
			case 577:// 下一封印
				sendRefiningMessage3();
				break;
		
			default:
				break;
		}
	}

	/**
	 * Confirm reads the selected grid and sends 573 with flag 0, unless that grid is disabled.
	 * Back releases gs.ui2 and returns to state 0. In every case the key is then also passed to
	 * gs.ui.
	 */
	public void pressedQilingDialog(int keyCode) {
		switch (keyCode) {
			case -5:
			case -6:
				UI_GoodsBox list = gs.getUI_GoodsBox(1);
				qilingGridId = list.getIndex();
				if (list.disable[list.getIndex()]) {
					break;
				}
				sendChangeMessage((byte) 0);
				break;
			case -7:
				releasedQiliong();
				gs.viewStateOfDialog = 0;
				break;
		}
		if (gs.ui != null) {
			gs.ui.keyEvent(keyCode);
		}
	}

	public void pressedRefiningAlert() {
		sendChangeMessage((byte) 1);
	}

	/**
	 * In state 0, keys -1/-3 and -2/-4 move the slot with wrapping; for example, 0 minus one gives
	 * 4 and 4 plus one gives 0. Confirm opens a two-item menu in state 1. Back releases the images
	 * and UI, sets dialog 3 and returns to the screen chosen by uiIndex.
	 */
	public void pressedRefiningDialog(byte dialogIndex, int keyCode) {
		if (dialogIndex != -23) {
			return;
		}
		if (gs.viewStateOfDialog == 0) {
			switch (keyCode) {
				case -1:
				case -3:
					gs.shenzhuang.baoshiIndex--;
					if (gs.shenzhuang.baoshiIndex < 0) {
						gs.shenzhuang.baoshiIndex = 4;
					}
					break;
				case -2:
				case -4:
					gs.shenzhuang.baoshiIndex++;
					if (gs.shenzhuang.baoshiIndex > 4) {
						gs.shenzhuang.baoshiIndex = 0;
					}
					break;
				case -5:
				case -6:
					gs.viewStateOfDialog = 1;
					gs.menu = new UI_Menu(new String[] { Language.getStr((byte) 1, 2814), Language.getStr((byte) 1, 2899) });
					break;
				case -7:
					gs.shenzhuang.releaseRefiningDialog();
					gs.setDialog((byte) 3);
					if (gs.shenzhuang.uiIndex == 2) {
						gs.goZhuangBei2((byte) 2, gs.shenzhuang.spiritGridId);
					} else {
						gs.goZhuangBeiOnBody(gs.whichSide, gs.shenzhuang.spiritGridId);
					}
					break;
				default:
					break;
			}
		} else if (gs.viewStateOfDialog == 1) {
			switch (keyCode) {
				case -5:
				case -6:
					// Menu item 0 sends 574 and item 1 sends 577 with flag 0; the menu stays open
					// until a reply arrives or the user presses back.
					switch (gs.menu.index) {
						case 0: // 封印
							sendRefiningMessage();
							break;
						// 是否提升等級
						case 1:
							sendRefiningMessage2();
							break;
						case 2: // 取消
							gs.viewStateOfDialog = 0;
							break;
					}
					break;
				case -7:
					gs.viewStateOfDialog = 0;
					break;
				default:
					if (gs.menu != null) {
						gs.menu.keyEvent(keyCode);
					}
					break;
			}
		} else if (gs.viewStateOfDialog == 2) {
			pressedQilingDialog(keyCode);
		}
	}

	/**
	 * Confirm sends 571 with type 0, using the addressing chosen by uiIndex. Back releases the
	 * dialog and returns. All other keys go to gs.ui to scroll the list.
	 */
	public void pressedStarDialog(byte dialogIndex, int keyCode) {
		if (dialogIndex != -22) {
			return;
		}
		switch (keyCode) {
			case -5:
			case -6:
				System.out.println("发送升星消息");
				if (uiIndex != 2) {
					sendUpdataStar((byte) 0, fitoutIndex, (short) -1);
				} else {
					sendUpdataStar((byte) 0, (byte) -1,spiritGridId);
				}
				break;
			case -7:
				System.out.println("升星界面返回操作");
				gs.shenzhuang.releaseStarDialog();
				gs.setDialog((byte) 3);
				if (gs.shenzhuang.uiIndex == 2) {
					gs.goZhuangBei2((byte) 2, gs.shenzhuang.spiritGridId);
				} else {
					gs.goZhuangBeiOnBody(gs.whichSide, gs.shenzhuang.spiritGridId);
				}
				break;
			default:
				if (gs.ui != null) {
					gs.ui.keyEvent(keyCode);
				}
				break;
		}
	}

	/**
	 * Sends the same request again with type 1 after the user has accepted the alert from reply
	 * 571.
	 */
	public void pressedStarUpdataAlert() {
		if (uiIndex != 2) {
			sendUpdataStar((byte) 1, fitoutIndex, (short) -1);
			System.out.println("alert二次发送");
		} else {
			sendUpdataStar((byte) 1, (byte) -1, (short) spiritGridId);
		}
	}

	/**
	 * Handles reply 573. A type byte is read only when the status byte is 0, and a message string
	 * always follows. Type 1 queues confirm alert 573, which leads to sendChangeMessage(1); any
	 * other type just shows the message.
	 */
	public void processChangeMessage() {
		System.out.println("开始处理炼化消息");
		// Every process method sets LOADINGBACK first, matching the ONLOADING state each send
		// method sets.
		gs.gameWorld.setLoadingState(GameWorld.LOADINGBACK);
		byte type = 0;
		if (gs.gameWorld.readBuffer.getByte() == 0) {
			type = gs.gameWorld.readBuffer.getByte();
		}
		String msg = gs.gameWorld.readBuffer.getString();
		if (type == 1) {
			gs.gameWorld.addFrontAlertMessage(msg, 573);
		} else {
			gs.gameWorld.addmsg(msg);
		}
	}

	public void processMsg(int msgType) {
		switch (msgType) {
			case 570: // 升星界面
				processStarDialogMessage();
				break;
			case 571:// 升星提示信息
				processUpdataStar();
				break;
			case 572: // 打开封印界面信息
				processRefiningDialogMessage();
				break;
			case 573: // 封印确认信息
				processChangeMessage();
				break;
			case 574:// 宝石封印信息
				processRefiningMessage();
				break;
			case 577:// 宝石下一等級封印
				processRefiningMessage2();
				break;
			default:
				break;
		}
	}

	/**
	 * Reply 572 layout: a result byte, then a qiling byte; if that byte is not -1, a string, then
	 * a slot count. Each slot carries a state byte, a text string, a condition count with a
	 * (string, flag) pair per condition, an int grade and an experience string. A name string
	 * follows the last slot. The dialog opens even when the qiling byte is -1.
	 */
	public void processRefiningDialogMessage() {
		gs.gameWorld.setLoadingState(GameWorld.LOADINGBACK);
		byte result = gs.gameWorld.readBuffer.getByte();
		if (result == 1) {
			qilingIndex = gs.gameWorld.readBuffer.getByte(); // 鎗靈種類
			if (qilingIndex != -1) {

				// This string is read only to advance the buffer past it.
				gs.gameWorld.readBuffer.getString();
				byte count = gs.gameWorld.readBuffer.getByte();
				baoshiOpen = new byte[count];// 宝石狀態
				baoshiInfo = new String[count]; // 宝石說明
				vecOpenInfo = new Vector[count];
				vecOpenflag = new Vector[count]; // 宝石開放狀態
				grade = new int[count]; // 鎗靈等級
				experience = new String[count]; // 鎗靈經驗
				// Drawing and key handling index slots 0 to 4, so these arrays are used as if
				// count is at least five.
				for (int k = 0; k < count; k++) {
					vecOpenInfo[k] = new Vector();
					vecOpenflag[k] = new Vector();
					baoshiOpen[k] = gs.gameWorld.readBuffer.getByte(); // 宝石狀態
					baoshiInfo[k] = gs.gameWorld.readBuffer.getString(); // 宝石說明
					byte _count = gs.gameWorld.readBuffer.getByte(); // 宝石鑲嵌條件
					for (int temp = 0; temp < _count; temp++) {
						String val = gs.gameWorld.readBuffer.getString(); // 宝石鑲嵌條件說明
						byte flag = gs.gameWorld.readBuffer.getByte(); // 宝石鑲嵌條件達到狀態
						vecOpenInfo[k].addElement(val);
						vecOpenflag[k].addElement(new Integer(flag));
					}
					// 鎗靈等級
					grade[k] = gs.gameWorld.readBuffer.getInt();
					// 鎗靈經驗
					experience[k] = gs.gameWorld.readBuffer.getString();
				}
				// 鎗靈名字
				flame = gs.gameWorld.readBuffer.getString();
			}
			gs.shenzhuang.initRefiningDialog();
			gs.setDialog((byte) -23);
		} else {
			String msg = gs.gameWorld.readBuffer.getString();
			gs.gameWorld.addmsg(msg);
		}
	}

	/**
	 * Reply 574: on result 1, reads a count and that many short grid indexes, builds the goods box
	 * and switches to sub-state 2. On any other result, it shows the message string.
	 */
	public void processRefiningMessage() {
		// 这里处理封印信息，其实就是弹出鎗靈龕
		gs.gameWorld.setLoadingState(GameWorld.LOADINGBACK);
		byte result = gs.gameWorld.readBuffer.getByte();
		if (result == 1) {
			byte count = gs.gameWorld.readBuffer.getByte();
			gridId = new short[count];
			for (int k = 0; k < count; k++) {
				gridId[k] = gs.gameWorld.readBuffer.getShort();
			}
			initQilingDialog();
			gs.viewStateOfDialog = 2;
		} else {
			String msg = gs.gameWorld.readBuffer.getString();
			gs.gameWorld.addmsg(msg);
		}
	}

	/**
	 * Reply 577: type 0 carries an alert flag, type 1 new experience, and type 2 grade, experience
	 * and slot text. Updates go to the slot selected when the reply arrives. A message string
	 * always comes last; flag 1 turns it into alert 577, whose confirm sends sendRefiningMessage3.
	 */
	public void processRefiningMessage2() {
		gs.gameWorld.setLoadingState(GameWorld.LOADINGBACK);
		byte flag = 0;
		byte type = gs.gameWorld.readBuffer.getByte();
		if (type == 0) {
			flag = gs.gameWorld.readBuffer.getByte();
		} else if (type == 1) {
			// 刷新鎗靈屬性
			experience[baoshiIndex] = gs.gameWorld.readBuffer.getString();
		} else if (type == 2) {
			grade[baoshiIndex] = gs.gameWorld.readBuffer.getInt();
			experience[baoshiIndex] = gs.gameWorld.readBuffer.getString();
			baoshiInfo[baoshiIndex] = gs.gameWorld.readBuffer.getString(); // 宝石說明
		}
		String msg = gs.gameWorld.readBuffer.getString();
		if (flag == 1) {
			gs.gameWorld.addFrontAlertMessage(msg, 577);
		} else {
			gs.gameWorld.addmsg(msg);
		}
	}

	/**
	 * Reply 570: the result byte must be 1, or nothing more is read and no dialog opens. Each
	 * goods entry reads the name, then max, then current; for example, "A", 5 and 3 give "A:3/5".
	 * The info block reads two strings per entry, so vecStarinfo ends up with twice that count.
	 */
	public void processStarDialogMessage() {
		gs.gameWorld.setLoadingState(GameWorld.LOADINGBACK);
		if (gs.gameWorld.readBuffer.getByte() == 1) {
			fireNum = gs.gameWorld.readBuffer.getByte();
			starName = gs.gameWorld.readBuffer.getString();
			// 星星的数量
			starNum = gs.gameWorld.readBuffer.getByte();
			byte c = gs.gameWorld.readBuffer.getByte();
			// Clearing before refilling keeps a reopened dialog from adding to the previous
			// entries.
			if (vecGoods.size() > 0) {
				vecGoods.removeAllElements();
			}
			if (vecStarinfo.size() > 0) {
				vecStarinfo.removeAllElements();
			}
			for (int k = 0; k < c; k++) {
				String name = gs.gameWorld.readBuffer.getString();
				short max = gs.gameWorld.readBuffer.getShort();
				String str = name + ":" + gs.gameWorld.readBuffer.getShort() + "/" + max;
				vecGoods.addElement(str);
			}
			byte size = gs.gameWorld.readBuffer.getByte();
			for (int k = 0; k < size; k++) {
				vecStarinfo.addElement(gs.gameWorld.readBuffer.getString());
				vecStarinfo.addElement(gs.gameWorld.readBuffer.getString());
			}
			gs.shenzhuang.initStarDialog();
			gs.setDialog((byte) -22);
		}
	}

	/**
	 * Reply 571: only status 0 carries a flag and a message. Flag 1 queues alert 571, whose
	 * confirm sends type 1.
	 */
	public void processUpdataStar() {
		gs.gameWorld.setLoadingState(GameWorld.LOADINGBACK);
		if (gs.gameWorld.readBuffer.getByte() == 0) {
			byte flag = gs.gameWorld.readBuffer.getByte();
			String msg = gs.gameWorld.readBuffer.getString();
			if (flag == 1) {
				gs.gameWorld.addFrontAlertMessage(msg, 571);
			} else {
				gs.gameWorld.addmsg(msg);
			}
		}
	}

	/**
	 * Drops the image references, so the dialog has to be initialised again before it is drawn.
	 * The slot data arrays are kept.
	 */
	public void releaseRefiningDialog() {
		if (imgRefiBg != null) {
			imgRefiBg = null;
		}
		if (imgBaoshi != null) {
			imgBaoshi = null;
		}
		if (imgQiling != null) {
			imgQiling = null;
		}
		if (imgBaoshiIndex != null) {
			imgBaoshiIndex = null;
		}
		if (gs.ui != null) {
			gs.ui.release();
			gs.ui = null;
		}
	}

	public void releaseStarDialog() {
		if (starBgImg != null) {
			starBgImg = null;
		}
		if (star != null) {
			star = null;
		}
		if (fire0 != null) {
			fire0 = null;
		}
		if (fire1 != null) {
			fire1 = null;
		}
		vecGoods.removeAllElements();
		vecStarinfo.removeAllElements();
		if (gs.ui != null) {
			gs.ui.release();
			gs.ui = null;
		}
	}

	/**
	 * Releases gs.ui2 without nulling it; gs.ui is left unchanged.
	 */
	public void releasedQiliong() {
		if (gs.ui2 != null) {
			gs.ui2.release();
		}
	}

	/**
	 * Payload for 573: an address byte, an address short, a qilingGridId short and a flag byte.
	 * For example, uiIndex 2, spiritGridId 7, grid 3 and flag 0 give -1, 7, 3, 0. Returns the
	 * result of SendData.
	 */
	public boolean sendChangeMessage(byte flag) {
		gs.gameWorld.setLoadingState(GameWorld.ONLOADING);
		gs.gameWorld.sendBuffer.clearSend();
		if (uiIndex == 2) {
			gs.gameWorld.sendBuffer.putByte((byte) -1);
			gs.gameWorld.sendBuffer.putShort((short) spiritGridId);
		} else {
			gs.gameWorld.sendBuffer.putByte(fitoutIndex);
			gs.gameWorld.sendBuffer.putShort((short) -1);
		}
		gs.gameWorld.sendBuffer.putShort((short) qilingGridId);
		gs.gameWorld.sendBuffer.putByte(flag);
		System.out.println("发送封印");
		return gs.gameWorld.network.SendData(573, gs.gameWorld.sendBuffer.toBuffer());
	}

	/**
	 * Opens the refining dialog; the reply is handled by processRefiningDialogMessage.
	 */
	public boolean sendRefiningDialogMessage(byte index, short id) {
		gs.gameWorld.setLoadingState(GameWorld.ONLOADING);
		gs.gameWorld.sendBuffer.clearSend();
		gs.gameWorld.sendBuffer.putByte(index);
		gs.gameWorld.sendBuffer.putShort(id);
		return gs.gameWorld.network.SendData(572, gs.gameWorld.sendBuffer.toBuffer());
	}

	public boolean sendRefiningMessage() {
		gs.gameWorld.setLoadingState(GameWorld.ONLOADING);
		gs.gameWorld.sendBuffer.clearSend();
		if (uiIndex == 2) {
			gs.gameWorld.sendBuffer.putByte((byte) -1);
			gs.gameWorld.sendBuffer.putShort((short) spiritGridId);
		} else {
			gs.gameWorld.sendBuffer.putByte(fitoutIndex);
			gs.gameWorld.sendBuffer.putShort((short) -1);
		}
		return gs.gameWorld.network.SendData(574, gs.gameWorld.sendBuffer.toBuffer());
	}

	/**
	 * Same payload as sendRefiningMessage3 with a last byte of 0; the menu sends 0 and the alert
	 * confirm sends 1.
	 */
	public boolean sendRefiningMessage2() {
		gs.gameWorld.setLoadingState(GameWorld.ONLOADING);
		gs.gameWorld.sendBuffer.clearSend();
		if (uiIndex == 2) {
			gs.gameWorld.sendBuffer.putByte((byte) -1);
			gs.gameWorld.sendBuffer.putShort((short) spiritGridId);
		} else {
			gs.gameWorld.sendBuffer.putByte(fitoutIndex);
			gs.gameWorld.sendBuffer.putShort((short) -1);
		}
		gs.gameWorld.sendBuffer.putByte((byte) baoshiIndex);
		gs.gameWorld.sendBuffer.putByte((byte) 0);
		return gs.gameWorld.network.SendData(577, gs.gameWorld.sendBuffer.toBuffer());
	}
	public boolean sendRefiningMessage3() {
		gs.gameWorld.setLoadingState(GameWorld.ONLOADING);
		gs.gameWorld.sendBuffer.clearSend();
		if (uiIndex == 2) {
			gs.gameWorld.sendBuffer.putByte((byte) -1);
			gs.gameWorld.sendBuffer.putShort((short) spiritGridId);
		} else {
			gs.gameWorld.sendBuffer.putByte(fitoutIndex);
			gs.gameWorld.sendBuffer.putShort((short) -1);
		}
		gs.gameWorld.sendBuffer.putByte((byte) baoshiIndex);
		gs.gameWorld.sendBuffer.putByte((byte) 1);
		return gs.gameWorld.network.SendData(577, gs.gameWorld.sendBuffer.toBuffer());
	}

	/**
	 * Opens the star dialog; the reply is handled by processStarDialogMessage.
	 */
	public boolean sendStarDialogMessage(byte index, short id) {
		gs.gameWorld.setLoadingState(GameWorld.ONLOADING);
		gs.gameWorld.sendBuffer.clearSend();
		gs.gameWorld.sendBuffer.putByte(index);
		gs.gameWorld.sendBuffer.putShort(id);
		return gs.gameWorld.network.SendData(570, gs.gameWorld.sendBuffer.toBuffer());
	}

	// 升星发送消息
	public boolean sendUpdataStar(byte type, byte index, short id) {
		// The type byte is written after the address, so callers pass either fitoutIndex with -1
		// or -1 with spiritGridId.
		gs.gameWorld.setLoadingState(GameWorld.ONLOADING);
		gs.gameWorld.sendBuffer.clearSend();
		gs.gameWorld.sendBuffer.putByte(index);
		gs.gameWorld.sendBuffer.putShort(id);
		gs.gameWorld.sendBuffer.putByte(type);
		return gs.gameWorld.network.SendData(571, gs.gameWorld.sendBuffer.toBuffer());
	}
}
