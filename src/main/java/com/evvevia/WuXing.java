/*
 * Runs a screen of five wuxing entries, each with a grade, experience, a list of typed attributes
 * and a skill, all read from an IoBuffer by initWuXing. The byte `type` selects what is shown: the
 * home page draws five icons over a background next to a stat list, and the other three states
 * share a scrolling description list that can carry a cost prompt or a result message on top. The
 * draw, key and pointer dispatchers all route on `type`, and all act on the entry in
 * wuxing_current. Confirming on the description page sends a request through gameScreen.gameWorld,
 * and the reply comes back through initWuXingXiuXing, which sets `type` and may rewrite some
 * entries. initWuXing must run before any drawing, because it creates the arrays and loads the
 * images that the release methods later null.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class WuXing {

	byte wuxing_index = -1;
	/** 当前显示五行索引 */
	byte wuxing_current = 1;
	/** 五行编号 */
	byte[] wuxing;
	/** 五行技能名称 */
	String[] wuxing_skill;
	/** 是否拥有五行技能 */
	byte[] have_wuxing_skill;
	/** 五行属性种类 */
	byte[][] wuxing_type = null;
	/** 五行属性数目 */
	int[][] quantity = null;
	/** 五行加乘属性数目 */
	int[][] subjoin = null;
	/**
	 * Per entry and per attribute, a value read together with quantity and subjoin; the
	 * description page shows it after the quantity only when it is above zero.
	 */
	int[][] advance = null;
	/** 技能描述 */
	String[] wuxing_skill_des;
	/** 下一级别技能是否存在 */
	byte[] wuxing_skill_next_flag;
	/** 下一级别技能名称 */
	String[] next_wuxing_skill;
	/** 下一级别技能描述 */
	String[] next_wuxing_skill_des;
	/** Skill and next-skill text wrapped to lines for the description view. */
	String[] wuxing_skill_show, next_wuxing_skill_show;
	/** 修行结果 */
	String xiuxing_result;
	/** 五行等级 */
	short[] wuxing_grade;
	/** 当前经验值 */
	int[] current_experience;
	/** 当前级别下一经验值 */
	int[] current_level_experience;
	/** 修行消耗碧晶 */
	short xiuxing_consume_bijou = -1;
	/** 激活状态 */
	byte[] activation;
	/** 精修属性 */
	String[] wuxing_accrete;
	/** 直接显示在五行UI背景修行状态的type */
	final byte type_home_page = 1;
	/** 修行提示的type */
	final byte type_xiuxing_alert = 0;
	/** 显示修行结果的type */
	final byte type_xiuxing_result = -1;
	/** 显示五行人物说明的type */
	final byte type_description = 3;
	/**
	 * Screen state read by all three dispatchers: 1 is the home page, 3 the description, 0 the
	 * cost prompt and -1 the result. initWuXingXiuXing overwrites it with a raw byte from the
	 * buffer.
	 */
	byte type = type_home_page;
	/** 五行背景图 */
	Image backgroud;
	/** 五行背景图宽度 */
	int backgroud_w;
	/** 五行背景图高度 */
	int backgroud_h;
	/** 五行背景坐标 */
	int[][] wuxing_position = { { 21, 92 }, { 55, 4 }, { 4, 38 }, { 105, 38 }, { 88, 92 } };
	/** 五行坐标偏移索引 */
	byte[] wuxing_order = { 3, 0, 4, 1, 2 };
	/** 五行背景索引 */
	byte[] wuxing_backgroud_order = { 1, 3, 4, 0, 2 };
	/** 五行图片数组 */
	Image[][] wuxing_img;
	/** 热区数组 */
	int[][] wuxing_hotspot;

	/** GameScreen */
	GameScreen gameScreen;

	/**
	 * 构造函数
	 * 
	 * @param gameScreen
	 */
	public WuXing(GameScreen gameScreen) {
		this.gameScreen = gameScreen;
	}

	/**
	 * Maps a code to a display name: 0 to 4 give a base string each, 5 to 9 give the same bases
	 * plus string 2440, and 10 to 14 add string 2529 instead. Any other code returns null. Both
	 * entry indexes and attribute type codes are passed in.
	 */
	private String changeIndex2String(byte index) {
		String name = null;
		switch (index) {
		case 0:
			name = Language.getStr((byte) 1, 267);
			break;
		case 1:
			name = Language.getStr((byte) 1, 1720);
			break;
		case 2:
			name = Language.getStr((byte) 1, 1721);
			break;
		case 3:
			name = Language.getStr((byte) 1, 1722);
			break;
		case 4:
			name = Language.getStr((byte) 1, 1723);
			break;
		case 5:
			name = Language.getStr((byte) 1, 267)
					+ Language.getStr((byte) 1, 2440);
			break;
		case 6:
			name = Language.getStr((byte) 1, 1720)
					+ Language.getStr((byte) 1, 2440);
			break;
		case 7:
			name = Language.getStr((byte) 1, 1721)
					+ Language.getStr((byte) 1, 2440);
			break;
		case 8:
			name = Language.getStr((byte) 1, 1722)
					+ Language.getStr((byte) 1, 2440);
			break;
		case 9:
			name = Language.getStr((byte) 1, 1723)
					+ Language.getStr((byte) 1, 2440);
			break;
		case 10:
			name = Language.getStr((byte) 1, 267)
					+ Language.getStr((byte) 1, 2529);
			break;
		case 11:
			name = Language.getStr((byte) 1, 1720)
					+ Language.getStr((byte) 1, 2529);
			break;
		case 12:
			name = Language.getStr((byte) 1, 1721)
					+ Language.getStr((byte) 1, 2529);
			break;
		case 13:
			name = Language.getStr((byte) 1, 1722)
					+ Language.getStr((byte) 1, 2529);
			break;
		case 14:
			name = Language.getStr((byte) 1, 1723)
					+ Language.getStr((byte) 1, 2529);
			break;
		}
		return name;
	}

	/**
	 * Splits a grade into a tier and a step from 1 to 10, borrowing a step of 10 from the lower
	 * tier when the units digit is 0. Example: 23 gives tier 3, step 3; 10 gives tier 1, step 10;
	 * 0 gives tier 1, step 0 because nothing can be borrowed.
	 */
	private String changeLevel(short grade) {
		int front_level = grade / 10;
		int end_level = grade % 10;
		if (end_level == 0 && front_level > 0) {
			front_level--;
			end_level = 10;
		}
		front_level++;
		// 等级
		return front_level + Language.getStr((byte) 1, 2444) + end_level
				+ Language.getStr((byte) 1, 634);
	}

	/**
	 * 画五行背景
	 * 
	 * @param g
	 */
	private void drawWuXingBackgroud(Graphics g) {
		int img_w = backgroud.getWidth();
		int img_h = backgroud.getHeight();
		// Centres the background in a 150-wide column; subtraction binds tighter than the shift,
		// so img_w 140 gives 5 plus DIALOG_LEFTX. The next line centres it vertically in 200
		// pixels below y 32.
		int startX = (150 - img_w >> 1) + Defaults.DIALOG_LEFTX;
		int startY = (200 - img_h >> 1) + 32;

		g.drawImage(backgroud, startX, startY, Defaults.TOP_LEFT);

		// Hotspots are rebuilt on every paint, so touch hit-testing always uses the positions last
		// drawn; before the first paint they are the zero-filled rows from initWuXing.
		for (byte i = 0, j = (byte) wuxing.length; i < j; i++) {
			int imgX = startX + wuxing_position[i][0];
			int imgY = startY + wuxing_position[i][1];
			g.drawImage(wuxing_img[i][0], imgX, imgY, Defaults.TOP_LEFT);
			// 添加热区
			wuxing_hotspot[i] = new int[] { imgX, imgY, 29, 29, };

		}
		// The second frame of the selected entry is drawn last so that it covers that entry's
		// normal icon.
		g.drawImage(wuxing_img[wuxing_current][1], startX + wuxing_position[wuxing_current][0],
				startY + wuxing_position[wuxing_current][1], Defaults.TOP_LEFT);
	}

	/**
	 * 画五行描述
	 * 
	 * @param g
	 */
	private void drawWuXingDescription(Graphics g) {
		// 标题
		DraftingUtil.paintFloatingDailog(
				g,
				Language.getStr((byte) 1, 2358)
						+ Language.getStr((byte) 1, 2445) + "-"
						+ changeIndex2String(wuxing_current));

		int left = Defaults.DIALOG_LEFTX + 10;
		int y = 32 + 5;
		// The list width is 360 less a 10-pixel margin on each side, so 340.
		int itemWidth = 360 - (10 << 1);
		int itemHeight = Defaults.sfh;

		// 等级 修行
		DraftingUtil.paintStringInScrollType(
				g,
				Language.getStr((byte) 1, 2446)
						+ changeLevel(wuxing_grade[wuxing_current]), left, y, itemWidth, itemHeight, 0,
				-1, Data.color[2], true);

		// 修行点
		int expY = y + Defaults.sfh;
		DraftingUtil.drawString(Language.getStr((byte) 1, 2447), left, expY,
				Defaults.TOP_LEFT, -1, Data.color[2], g);
		int exp_width = Util.getStringWidth(Language.getStr((byte) 1, 2447));
		DraftingUtil.paintExp(g, current_experience[wuxing_current],
				current_level_experience[wuxing_current], left + exp_width, expY, itemWidth
						- exp_width, Defaults.sfh, -1);

		// 下面为具体描述
		int descY = expY + Defaults.sfh;
		// The height left for the list after the level and experience rows, with 5 pixels of
		// padding top and bottom.
		int descHeight = 200 - (5 << 1) - (Defaults.sfh << 1);

		int type_length = wuxing_type[wuxing_current].length;
		// The row count must match the rows written below exactly: one heading for the attributes,
		// one row per attribute, one heading for the enhancement block and its wrapped lines, plus
		// a heading and the wrapped lines for each skill block added next.
		int item_length = type_length + 1 + 1 + wuxing_accrete.length;
		if (wuxing_skill_show != null) {
			item_length += wuxing_skill_show.length + 1;
		}
		if (wuxing_skill_next_flag[wuxing_current] == 1 && next_wuxing_skill_show != null) {
			item_length += next_wuxing_skill_show.length + 1;
		}
		String[][] item = new String[item_length][];
		int[][] item_color = new int[item.length][];
		int[][] item_width = new int[item.length][];
		// index为循环变量，item_index为当前写入的行
		int index = 0, item_index = 0;
		// 基本属性
		item[item_index] = new String[] { Language.getStr((byte) 1, 2448) };
		item_color[item_index] = new int[] { Data.color[2] };
		item_width[item_index] = new int[] { itemWidth };
		item_index++;
		for (index = 0; index < type_length; index++) {
			// When advance is positive it is appended as quantity, string 2449, advance, string
			// 741 and ")"; otherwise only "name:quantity" is shown.
			if (advance[wuxing_current][index] > 0) {
				item[item_index] = new String[] { changeIndex2String(wuxing_type[wuxing_current][index])
						+ ":" + quantity[wuxing_current][index]
						+ Language.getStr((byte) 1, 2449)
						+ advance[wuxing_current][index]
						+ Language.getStr((byte) 1, 741) + ")" };
			} else {
				item[item_index] = new String[] { changeIndex2String(wuxing_type[wuxing_current][index])
						+ ":" + quantity[wuxing_current][index] };
			}
			item_color[item_index] = new int[] { Data.color[2] };
			item_width[item_index] = new int[] { itemWidth };
			item_index++;
		}
		// 五行修行技能
		item[item_index] = new String[] { Language.getStr((byte) 1, 2450) };
		item_color[item_index] = new int[] { Data.color[2] };
		item_width[item_index] = new int[] { itemWidth };
		item_index++;
		int skill_length = wuxing_skill_show.length;
		for (index = 0; index < skill_length; index++) {
			item[item_index] = new String[] { wuxing_skill_show[index] };
			// Skill lines use color 2 when the skill is owned and color 10 when it is not; the
			// next-level lines below always use color 10.
			if (have_wuxing_skill[wuxing_current] == 1) {
				item_color[item_index] = new int[] { Data.color[2] };
			} else {
				item_color[item_index] = new int[] { Data.color[10] };
			}
			item_width[item_index] = new int[] { itemWidth };
			item_index++;
		}
		// 下级修行技能
		if (wuxing_skill_next_flag[wuxing_current] == 1) {
			item[item_index] = new String[] { Language.getStr((byte) 1, 2451) };
			item_color[item_index] = new int[] { Data.color[2] };
			item_width[item_index] = new int[] { itemWidth };
			item_index++;
			int next_length = next_wuxing_skill_show.length;
			for (index = 0; index < next_length; index++) {
				item[item_index] = new String[] { next_wuxing_skill_show[index] };
				item_color[item_index] = new int[] { Data.color[10] };
				item_width[item_index] = new int[] { itemWidth };
				item_index++;
			}
		}
		// 五行强化信息
		item[item_index] = new String[] { Language.getStr((byte) 1, 2452) };
		item_color[item_index] = new int[] { Data.color[7] };
		item_width[item_index] = new int[] { itemWidth };
		item_index++;
		for (index = 0; index < wuxing_accrete.length; index++) {
			item[item_index] = new String[] { wuxing_accrete[index] };
			item_color[item_index] = new int[] { Data.color[7] };
			item_width[item_index] = new int[] { itemWidth };
			item_index++;
		}
		// Paints the list starting under the experience row, in the height worked out above, one
		// sfh per row.
		DraftingUtil.paintScrollTextListInVertDir(g, item, item_color, item_width, 1, left, descY,
				itemWidth, descHeight, Defaults.sfh, true);

		// 修行提示
		if (type == type_xiuxing_alert) {
			DraftingUtil.paintAlert(g, Language.getStr((byte) 1, 2453)
					+ xiuxing_consume_bijou + Language.getStr((byte) 1, 2454),
					(byte) 3);
		} else if (type == type_xiuxing_result) {
			if (xiuxing_result != null) {
				DraftingUtil.paintAlert(g, xiuxing_result, (byte) 1);
			}
		}
	}

	/**
	 * 画五行主界面
	 * 
	 * @param g
	 */
	private void drawWuXingHomePage(Graphics g) {
		// 背景边框
		DraftingUtil.paintDialog_SplitFloating_H2(
				g,
				Language.getStr((byte) 1, 2358),
				150);
		// 大背景
		drawWuXingBackgroud(g);
		// 文字
		int index = 0;
		// Rows are a header with three cells, one row per attribute and a final skill row, hence 2
		// + textLength.
		int textLength = wuxing_type[wuxing_current].length;
		String[][] textLeft = new String[2 + textLength][];
		int[][] textLeftColor = new int[textLeft.length][];
		int[][] textLeftWidth = new int[textLeft.length][];

		textLeft[index] = new String[] { Language.getStr((byte) 1, 2358) + ":",
				changeIndex2String(wuxing_current),
				"(" + changeLevel(wuxing_grade[wuxing_current]) + ")" };
		textLeftColor[index] = new int[] { Data.color[2], Data.color[2],
				Data.color[2] };
		textLeftWidth[index] = new int[] { -1, -1, -1 };
		index++;

		// 五行各种属性值
		for (byte i = 0; i < textLength; i++, index++) {
			// A positive subjoin is shown as "(+n)" after the base quantity; zero or negative
			// shows the quantity alone.
			if (subjoin[wuxing_current][i] <= 0) {
				textLeft[index] = new String[] { changeIndex2String(wuxing_type[wuxing_current][i]) + ":",
						quantity[wuxing_current][i] + "" };
			} else {
				textLeft[index] = new String[] { changeIndex2String(wuxing_type[wuxing_current][i]) + ":",
						quantity[wuxing_current][i] + "(+" + subjoin[wuxing_current][i] + ")" };

			}
			textLeftColor[index] = new int[] { Data.color[2], Data.color[2] };
			textLeftWidth[index] = new int[] { -1, -1 };
		}
		// 五行修行技能
		if (have_wuxing_skill[wuxing_current] == 1) {
			textLeft[index] = new String[] { Language.getStr((byte) 1, 2442),
					wuxing_skill[wuxing_current] };
			textLeftColor[index] = new int[] { Data.color[2], Data.color[2] };
			textLeftWidth[index] = new int[] { -1, -1 };
		} else {
			textLeft[index] = new String[] { Language.getStr((byte) 1, 2442),
					wuxing_skill[wuxing_current] + Language.getStr((byte) 1, 2443) };
			textLeftColor[index] = new int[] { Data.color[2], Data.color[2] };
			textLeftWidth[index] = new int[] { -1, -1 };
		}

		// The text block is 190 by 160 and sits to the right of the 150-wide icon column, at x
		// DIALOG_LEFTX + 160 and y 52.
		int width = 210 - (10 << 1);
		int height = 200 - (20 << 1);
		DraftingUtil.paintScrollTextListInVertDir(g, textLeft, textLeftColor, textLeftWidth, 0,
				Defaults.DIALOG_LEFTX + 150 + 10,
				32 + 20, width, height, Defaults.sfh);
	}

	/** 画五行修行提示 */
	private void drawWuXingXiuXingAlert(Graphics g) {

	}

	/** 显示五行修行结果 */
	private void drawWuXingXiuXingResult(Graphics g) {

	}

	/**
	 * Loads two frames per entry from "/wuxing/i_m.png": frame 0 is drawn for every icon and frame
	 * 1 only for the selected one. wuxing must already be allocated, since its length sets the row
	 * count.
	 */
	private void initImg() {
		wuxing_img = new Image[wuxing.length][2];
		for (byte i = 0, j = (byte) wuxing_img.length; i < j; i++) {
			for (byte m = 0, n = (byte) wuxing_img[i].length; m < n; m++) {
				wuxing_img[i][m] = Util.createImage("/wuxing/" + i + "_" + m + ".png");
			}
		}

		backgroud = Util.createImage("/wuxing/wuxing_background.png");
		backgroud_w = backgroud.getWidth();
		backgroud_h = backgroud.getHeight();
	}

	/**
	 * 触屏WuXing描述
	 * 
	 * @param x
	 * @param y
	 */
	private void pointerWuXingDescription(int x, int y) {

	}

	/**
	 * 触屏WuXing主界面
	 * 
	 * @param x
	 * @param y
	 */
	private void pointerWuXingHomePage(int x, int y) {
		// Slot i maps to entry wuxing_backgroud_order[wuxing_order[i]]; with the two tables as
		// given this returns i for every slot (slot 0 gives order 3, which gives 0). A tap only
		// selects an entry, and a second tap on the entry already selected acts like confirm key
		// -5, except when gameScreen.PreState is 20.
		for (byte i = 0, j = (byte) wuxing_hotspot.length; i < j; i++) {
			if (PointerUtil.isPointerInArea(wuxing_hotspot[i][0], x, wuxing_hotspot[i][1], y,
					wuxing_hotspot[i][2], wuxing_hotspot[i][3])) {
				byte index = wuxing_current;
				wuxing_current = wuxing_backgroud_order[wuxing_order[i]];
				// 再次点中当前五行时进入描述
				if (index == wuxing_current) {
					if (gameScreen.PreState != 20) {
						pressedWuXingHomePage(-5);
					}
				}
			}
		}
	}

	/**
	 * wuxing_order gives an entry's place in a ring and wuxing_backgroud_order gives the entry at
	 * each place, so the ring runs 1, 3, 4, 0, 2 and wraps at both ends. Example: from entry 2
	 * (place 4), -4 goes to entry 1; from entry 1 (place 0), -3 goes to entry 2.
	 */
	private void pressedWuXingBackgroud(int keyCode) {
		if (keyCode == -4 || keyCode == -1) {
			if (wuxing_order[wuxing_current] < wuxing_order.length - 1) {
				wuxing_current = wuxing_backgroud_order[wuxing_order[wuxing_current] + 1];
			} else {
				wuxing_current = wuxing_backgroud_order[0];
			}
		} else if (keyCode == -3 || keyCode == -2) {
			if (wuxing_order[wuxing_current] > 0) {
				wuxing_current = wuxing_backgroud_order[wuxing_order[wuxing_current] - 1];
			} else {
				wuxing_current = wuxing_backgroud_order[wuxing_backgroud_order.length - 1];
			}
		}
	}

	private void pressedWuXingDescription(int keyCode) {
		// Confirm keys -6 and -5: on the prompt, send with -1; on the result, go back to the
		// description; on the description, send with 0. The reply then arrives through
		// initWuXingXiuXing.
		if (keyCode == -6 || keyCode == -5) {
			if (type == type_xiuxing_alert) {
				gameScreen.gameWorld.sendWuXingXiuXing((byte) -1, wuxing_current);
			} else if (type == type_xiuxing_result) {
				type = type_description;
			} else if (type == type_description) {
				gameScreen.gameWorld.sendWuXingXiuXing((byte) 0, wuxing_current);
			}
		} else if (keyCode == -7) {
			// Key -7 leaves the description for the home page and clears the hotspot info; from
			// the prompt or the result it only goes back to the description. Other keys go to
			// LogicalMapping.
			if (type == type_description) {
				// 返回主界面
				type = type_home_page;
				LogicalMapping.setHotspotInfo(1, 0, 0, 0);
			} else {
				type = type_description;
			}
		} else {
			LogicalMapping.keyEvent(1, keyCode);
		}
	}

	/** Wraps the current skill's lines, and the next skill's, to the dialog width less one character on each side. */
	private void wrapSkillTexts() {
		// Each text is joined as "name:description" before wrapping. The next-level text is
		// wrapped even when its flag is not 1, but the description page shows it only when the
		// flag is 1.
		wuxing_skill_show = Util.splitStringOneScreen(wuxing_skill[wuxing_current] + ":"
				+ wuxing_skill_des[wuxing_current], 360
				- (Defaults.sfw << 1), Defaults.sf);
		next_wuxing_skill_show = Util.splitStringOneScreen(next_wuxing_skill[wuxing_current]
				+ ":" + next_wuxing_skill_des[wuxing_current], 360
				- (Defaults.sfw << 1), Defaults.sf);
	}

	/**
	 * Confirm opens the description only when gameScreen.dialogId is -11, and it wraps the skill
	 * texts first because drawWuXingDescription reads the wrapped arrays. Key -7 drops images and
	 * data before the callback, so initWuXing must run again before this screen is drawn.
	 */
	private void pressedWuXingHomePage(int keyCode) {
		if (keyCode == -6 || keyCode == -5) {
			if (gameScreen.dialogId == -11) {
				wrapSkillTexts();
				type = type_description;
			}
		} else if (keyCode == -7) {
			releaseImg();
			releaseTextAndArray();
			// 判断五行界面从何处跳入
			if (gameScreen.dialogId == -11) {
				gameScreen.wuxingCallBack();
			}
		} else {
			pressedWuXingBackgroud(keyCode);
		}
	}

	private void releaseImg() {
		wuxing = null;
		backgroud = null;
		wuxing_img = null;
	}

	/**
	 * Nulls the per-entry data that initWuXing creates again; until that happens, drawing this
	 * screen would fail.
	 */
	private void releaseTextAndArray() {
		xiuxing_result = null;
		wuxing = null;
		wuxing_grade = null;
		have_wuxing_skill = null;
		current_experience = null;
		current_level_experience = null;
		wuxing_type = null;
		quantity = null;
		subjoin = null;
		wuxing_skill = null;
		wuxing_skill_des = null;
		wuxing_skill_next_flag = null;
		activation = null;
		wuxing_accrete = null;
	}

	/**
	 * 画五行分派类
	 * 
	 * @param g
	 */
	public void drawWuXingDispatcher(Graphics g) {
		// The prompt and result states draw the full description page, which then adds its
		// overlay. A `type` outside the four known values draws nothing.
		if (type == type_home_page) {
			drawWuXingHomePage(g);
		} else if (type == type_description || type == type_xiuxing_alert
				|| type == type_xiuxing_result) {
			drawWuXingDescription(g);
		}
	}

	/**
	 * 初始化五行
	 * 
	 * @param dis
	 */
	public void initWuXing(IoBuffer dis) {
		// Always reads exactly five records. Each record holds a byte id, a byte attribute count,
		// a short grade, two int experience values, then per attribute a byte type and three ints,
		// a byte owned flag, two skill strings, and a flag byte followed by two more strings only
		// when it is 1. A negative count byte makes the array allocation throw.
		wuxing_hotspot = new int[5][4];
		wuxing = new byte[5];
		wuxing_skill = new String[5];
		have_wuxing_skill = new byte[5];
		wuxing_type = new byte[5][];
		quantity = new int[5][];
		subjoin = new int[5][];
		advance = new int[5][];
		wuxing_skill_des = new String[5];
		wuxing_skill_next_flag = new byte[5];
		next_wuxing_skill = new String[5];
		next_wuxing_skill_des = new String[5];
		wuxing_grade = new short[5];
		current_experience = new int[5];
		current_level_experience = new int[5];

		for (byte i = 0; i < 5; i++) {
			wuxing[i] = dis.getByte();
			byte wuxing_length = dis.getByte();
			wuxing_type[i] = new byte[wuxing_length];
			quantity[i] = new int[wuxing_length];
			subjoin[i] = new int[wuxing_length];
			advance[i] = new int[wuxing_length];
			wuxing_grade[i] = dis.getShort();
			current_experience[i] = dis.getInt();
			current_level_experience[i] = dis.getInt();

			for (byte j = 0; j < wuxing_length; j++) {
				wuxing_type[i][j] = dis.getByte();
				quantity[i][j] = dis.getInt();
				subjoin[i][j] = dis.getInt();
				advance[i][j] = dis.getInt();
			}
			have_wuxing_skill[i] = dis.getByte();
			wuxing_skill[i] = dis.getString();
			wuxing_skill_des[i] = dis.getString();
			// 如果存在下一级修行技能
			wuxing_skill_next_flag[i] = dis.getByte();
			if (wuxing_skill_next_flag[i] == 1) {
				next_wuxing_skill[i] = dis.getString();
				next_wuxing_skill_des[i] = dis.getString();
			}
		}
		// After the five records, one string is read and wrapped to the same width as the skill
		// texts to form the enhancement lines.
		String content = dis.getString();
		wuxing_accrete = Util.splitStringOneScreen(content, 360
				- (Defaults.sfw << 1), Defaults.sf);
		initImg();
	}

	/**
	 * 处理五行修行
	 * 
	 * @param dis
	 */
	public void initWuXingXiuXing(IoBuffer dis) {
		// State 0 reads the cost. State -1 reads the result text and a byte; when that byte is 1,
		// a count of updated records follows, each with a byte index from 0 to 4 and the record
		// layout of initWuXing without its id byte. Any other state value is stored and nothing
		// more is read.
		type = dis.getByte();
		if (type == type_xiuxing_alert) {
			// 修行消耗碧晶
			xiuxing_consume_bijou = dis.getShort();
		} else if (type == type_xiuxing_result) {
			xiuxing_result = dis.getString();
			if (dis.getByte() == 1) {
				// 更新五行数据
				byte wuxing_flag_length = dis.getByte();
				for (byte i = 0; i < wuxing_flag_length; i++) {
					byte index = dis.getByte();
					byte wuxing_length = dis.getByte();
					wuxing_type[index] = new byte[wuxing_length];
					quantity[index] = new int[wuxing_length];
					subjoin[index] = new int[wuxing_length];
					advance[index] = new int[wuxing_length];
					wuxing_grade[index] = dis.getShort();
					current_experience[index] = dis.getInt();
					current_level_experience[index] = dis.getInt();
					for (byte j = 0; j < wuxing_length; j++) {
						wuxing_type[index][j] = dis.getByte();
						quantity[index][j] = dis.getInt();
						subjoin[index][j] = dis.getInt();
						advance[index][j] = dis.getInt();
					}
					have_wuxing_skill[index] = dis.getByte();
					wuxing_skill[index] = dis.getString();
					wuxing_skill_des[index] = dis.getString();
					// 如果存在下一级修行技能
					wuxing_skill_next_flag[index] = dis.getByte();
					if (wuxing_skill_next_flag[index] == 1) {
						next_wuxing_skill[index] = dis.getString();
						next_wuxing_skill_des[index] = dis.getString();
					}
				}
				// After an update the result is posted as a message and cleared, and the state
				// returns to the description. So the result overlay stays on screen only when no
				// update follows.
				wuxing_accrete = Util.splitStringOneScreen(dis.getString(), 360
						- (Defaults.sfw << 1), Defaults.sf);
				wrapSkillTexts();
				if (xiuxing_result != null && xiuxing_result.length() > 0) {
					gameScreen.gameWorld.addmsg(xiuxing_result);
				}
				xiuxing_result = null;
				type = type_description;
			}
		}
	}

	/**
	 * 处理触屏
	 * 
	 * @param x
	 * @param y
	 */
	public void pointerWuXingDispatcher(int x, int y) {
		// Routes touches on `type` in the same way as drawing and key presses.
		if (type == type_home_page) {
			pointerWuXingHomePage(x, y);
		} else if (type == type_description || type == type_xiuxing_alert
				|| type == type_xiuxing_result) {
			pointerWuXingDescription(x, y);
		}
	}

	/**
	 * 五行分派类
	 * 
	 * @param keyCode
	 */
	public void pressedWuXingDispatcher(int keyCode) {
		if (type == type_home_page) {
			pressedWuXingHomePage(keyCode);
		} else if (type == type_description || type == type_xiuxing_alert
				|| type == type_xiuxing_result) {
			pressedWuXingDescription(keyCode);
		}
	}

}
