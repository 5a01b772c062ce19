/*
 * Holds the screen coordinates of every touch region, the static pointer state shared across the
 * game, and the hit tests that turn the latest tap into a menu pick, a button, soft-key or alert
 * press, or a list scroll step. A coordinate of -1 means no tap is pending. This class only ever
 * writes -1 to the pressed, released, soft-key and input coordinates, so callers must store real
 * tap positions in those fields before any check runs. Several checks consume the tap they match
 * by resetting its coordinates, so later checks in the same frame miss it. Menus need two taps:
 * getPointerMenuIndex records the item under the first tap and raises a confirm flag when a later
 * tap hits the same item, and isPointerConfirmInMenu reads and clears that flag.
 */
package com.evvevia;

// position of pointer
public class PointerUtil {

	public static int MM_MASTER_MENU_X = 180;
	public static int MM_MASTER_MENU_Y = 80;
	public static int MM_MASTER_MENU_ITEM_PADDING_V = 10;
	public static int MM_MASTER_MENU_ITEM_PADDING_H = 10;
	/**
	 * Evaluated once at class initialization: 10 * 2 + 47 gives 67 pixels per item. Assigning new
	 * padding values later does not update this field or the height below.
	 */
	public static int MM_MASTER_MENU_ITEM_SAPCE = MM_MASTER_MENU_ITEM_PADDING_V * 2 + 47;
	public static int MM_MASTER_MENU_WIDTH = 190;
	/**
	 * Five items of 67 pixels give 335, the same numbers used in the example inside
	 * getPointerMenuIndex.
	 */
	public static int MM_MASTER_MENU_HEIGHT = MM_MASTER_MENU_ITEM_SAPCE * 5;
	
	public static final int ARROW_WIDTH = 40;
	public static final int ARROW_HEIGHT = 26;
	
	/**
	 * Takes half of whatever canvas width is left beside a 360-pixel span, then moves 30 pixels to
	 * the right.
	 */
	public static final int MAGIC_HOT_KEY_MENU_X = (Defaults.CANVAS_W - 360) / 2 + 30;
	public static final int MAGIC_HOT_KEY_MENU_Y = 40;
	public static final int MAGIC_HOT_KEY_MENU_HEIGHT = 34;
	public static final int MAGIC_HOT_KEY_MENU_SAPCE = 34;
	
	public static final int FABAO_SKILL_X = 46;
	public static final int FABAO_SKILL_Y = 70;
	
	/** ----------------- 主菜单 -------------------- */

	public static final int CREATE_ACTOR_ICON_WIDTH = 136;
	public static final int CREATE_ACTOR_ICON_HEIGHT = 35;
	public static final int CREATE_ACTOR_ICON_SPACE = 34;
	public static final int CREATE_ACTOR_ICON_Y = 50;
	/**
	 * Subtraction binds tighter than the shift, so the shift halves (CANVAS_WW - 136); for a
	 * CANVAS_WW of 320 that gives 320 + 92 = 412.
	 */
	public static final int CREATE_ACTOR_ICON_X = Defaults.CANVAS_WW +
		(Defaults.CANVAS_WW - CREATE_ACTOR_ICON_WIDTH >> 1);

	/**
	 * The right shift by 2 takes a quarter of CANVAS_W, rounded down.
	 */
	public static final int CREATE_SEX_ICON_X = Defaults.CANVAS_WW +
		(Defaults.CANVAS_W >> 2);
	public static final int CREATE_SEX_ICON_Y = Defaults.CANVAS_HH;
	public static final int CREATE_SEX_ICON_HEIGHT = 60;
	public static final int CREATE_SEX_ICON_SPACE = 60;



	/** ----------------- 游戏主界面 -------------------- */

	/** 游戏地图主角上面的名字 图蓝， 职业，等级 */
	public static final int GAME_AP_ACTOR_WIDTH = 48;
	public static final int GAME_AP_ACTOR_HEIGHT = 52;

	public static final int GAME_AP_SIGN_LEFT_MENU_X = 3;
	public static final int GAME_AP_SIGN_TARGET_X = 60;
	public static final int GAME_AP_SIGN_SWITCH_X = 110;
	public static final int GAME_AP_SIGN_RIGHT_MENU_X = 339;
	public static final int GAME_AP_SIGN_LOG_X = 282;
	/**
	 * This field is not final, unlike the X positions beside it, so the row of signs can be moved
	 * vertically at run time.
	 */
	public static int iGame_AP_Sign_Y = 262;
	public static final int GAME_AP_SIGN_WIDTH = 20;
	public static final int GAME_AP_SIGN_HEIGHT = 20;

	public static final int ZHUANGTAI_UP_ARROW_X = 75;
	public static final int ZHUANGTAI_DOWN_ARROW_X = 150;
	public static final int ZHUANGTAI_ARROW_Y = 300;


	public static final int PATHFINDING_MENU_X = 25;
	public static final int PATHFINDING_MENU_Y = 47;
	public static final int PATHFINDING_MENU_WIDTH = 148;
	public static final int PATHFINDING_MENU_SPACE = 19;


	/** ----------------- 玩家查找菜单 -------------------- */

	/** 玩家查找菜单 */
	public static final int PLAYER_LIST_MENU_X = 0;
	public static final int PLAYER_LIST_MENU_Y = 28;
	public static final int PLAYER_LIST_MENU_WIDTH = 640;
	public static final int PLAYER_LIST_MENU_HEIGHT = 140;
	public static final int PLAYER_LIST_MENU_SAPCE = 160;
	public static final int PLAYER_LIST_ROLE_Y = 80;
	public static final int PLAYER_LIST_Y = 100;

	/** 玩家查找菜单 - scroll Bar */
	public static final int PLAYER_LIST_SCROLL_UP_BAR_Y = 95;
	public static final int PLAYER_LIST_SCROLL_DOWN_BAR_Y = 187;
	/** 浸滚条大小 */
	public static final int PLAYER_LIST_SCROLL_BAR_WIDTH = 10;
	public static final int PLAYER_LIST_SCROLL_BAR_HEIGHT = 92;
	/** 滚动条位置 */
	public static final int PLAYER_LIST_SCORLL_BAR_X = 350;
	public static int scrollBorderWidth;
	public static int scrollBorderHeight;
	public static int scrollBorderX;
	public static int scrollBorderY;
	public static int scrollBarY;
	public static int scrollBarHeight;

	/** 玩家查找菜单 - 2级菜单 */
	public static final int PLAYER_LIST_2LV_MENU_X = 62;
	public static final int PLAYER_LIST_2LV_MENU_Y = 130;
	public static final int PLAYER_LIST_2LV_MENU_WIDTH = 114;
	public static final int PLAYER_LIST_2LV_MENU_HEIGHT = 64;
	public static final int PLAYER_LIST_2LV_MENU_SPACE = 16;


	public static final int SERVICE_LIST_MENU_X = 12;
	public static final int SERVICE_LIST_MENU_Y = 85;
	public static final int SERVICE_LIST_MENU_WIDTH = 220;
	public static final int SERVICE_LIST_MENU_SPACE = 19;

	public static final int SERVICE_LIST_ALERT_LEFT_X = 20;
	public static final int SERVICE_LIST_ALERT_RIGHT_X = 175;
	public static final int SERVICE_LIST_ALERT_Y = 175;
	public static final int SERVICE_LIST_ALERT_WIDTH = 56;
	public static final int SERVICE_LIST_ALERT_HEIGHT = 24;


	/** ----------------- 快捷菜单 -------------------- */

	public static final int FAST_VIEW_X = Defaults.CANVAS_WW - 50;
	public static final int FAST_VIEW_Y = 235;
	public static final int FAST_VIEW_WIDTH = 100;
	public static final int FAST_VIEW_HEIGHT = 22;

	public static final int FAST_VIEW_ARROW_X = 218;
	public static final int FAST_VIEW_ARROW_UP_Y = 140;
	public static final int FAST_VIEW_ARROW_DOWN_Y = 150;

	/** ----------------- 修炼技能菜单 -------------------- */
	public static int QUICK_USE_SKILL_BACK_X;


	/** ----------------- 支付菜单 -------------------- */

	/** 支付Alert的坐标 */
	public static int s_iAlertButtonY;
	public static int s_iAlertButtonWidth;
	public static int s_iAlertButtonLeftX;
	public static int s_iAlertButtonRightX;
	public static int s_iAlertButtonHeight;

	public static final int PAY_GOODS_MENU_X = 32;
	public static final int PAY_GOODS_MENU_Y = 125;

	public static final int PAY_GOODS_INPUT_PANEL_X = Defaults.CANVAS_WW - 88;
	public static final int PAY_GOODS_INPUT_PANEL_Y = 210;
	
	/**充值最大值输入框**/
	public static final int INPUT_PANEL_TOUCHING_X = 89;
	public static final int INPUT_PANEL_TOUCHING_Y = 253;
	
	public static final int INPUT_PANEL_WIDTH = 177; 
	public static final int INPUT_PANEL_HEIGHT = 58; 
	
	/**
	 * 输入窗口 
	 */
	public static final int INPUT_PANEL_OFFSET_X = -29; 
	public static final int INPUT_PANEL_OFFSET_Y = 6;
	public static final int INPUT_WINDOW_BORDER_X = 121;
	public static final int INPUT_WINDOW_BORDER_Y = 195;
	public static final int INPUT_WINDOW_BUTTON_LEFT_X = 31;
	public static final int INPUT_WINDOW_BUTTON_RIGHT_X = 285;
	public static final int INPUT_WINDOW_BUTTON_Y = 167;
	public static final int INPUT_WINDOW_BUTTON_WIDTH = 38;
	public static final int INPUT_WINDOW_BUTTON_HEIGHT = 24;
	
	public static final int INPUT_WINDOW_BORDER_SCAN_X = 90;
	public static final int INPUT_WINDOW_BORDER_SCAN_Y = 177;
	
	/** 支付 - 绑定账号 */
	public static final int ACCOUNT_BIND_INPUTER_X = 19;
	public static final int ACCOUNT_BIND_INPUTER_Y1 = 80;
	public static final int ACCOUNT_BIND_INPUTER_Y2 = 119;
	public static final int ACCOUNT_BIND_INPUTER_Y3 = 160;
	public static final int ACCOUNT_BIND_INPUTER_WIDTH = 111;
	public static final int ACCOUNT_BIND_INPUTER_HEIGHT = 16;

	/** 支付 - 获取密码 */
	public static final int GET_PASSWORD_INPUTER_X = 19;
	public static final int GET_PASSWORD_INPUTER_Y = 107;
	public static final int GET_PASSWORD_INPUTER_WIDTH = 111;
	public static final int GET_PASSWORD_INPUTER_HEIGHT = 16;

	/** ----------------- 游戏聊天菜单 -------------------- */
	public static final int CHAT_INPUT_BORDER_X = 29;
	public static final int CHAT_INPUT_BORDER_Y = 156;

	public static final int CHAT_LOG_MENU_X = 1;
	public static final int CHAT_LOG_MENU_Y = 31;
	public static final int CHAT_LOG_MENU_WIDTH = 235;
	public static final int CHAT_LOG_MENU_HEIGHT = 24;
	public static final int CHAT_LOG_MENU_SPACE = 30;

	public static final int CHAT_LOG_INPUT_BUTTON_X = 100;
	public static final int CHAT_LOG_INPUT_BUTTON_Y = 299;

	/** ----------------- 玩家注册界面 -------------------- */
	public static final int MM_REGISTER_INPUT_BORDER_X = 29;
	public static final int MM_REGISTER_INPUT_BORDER_Y = 218;

	public static final int MM_REGISTER_BORDER_X = 99;
	public static final int MM_REGISTER_ACCOUNT_Y = 68;
	public static final int MM_REGISTER_PASSWORD_Y = 90;
	public static final int MM_REGISTER_REPEAT_PASSWORD_Y = 107;
	public static final int MM_REGISTER_RECOMMANDER_Y = 172;
	public static final int MM_REGISTER_PHONE_Y = 154;
	public static final int MM_REGISTER_BORDER_WIDTH = 111;
	public static final int MM_REGISTER_BORDER_HEIGHT = 16;

	/** ----------------- 玩家登录界面 -------------------- */
	public static final int MM_LOGIN_WINDOW_ACCOUNT_X = 88;
	public static final int MM_LOGIN_WINDOW_ACCOUNT_Y = 137;
	public static final int MM_LOGIN_WINDOW_PASSWORD_X = 88;
	public static final int MM_LOGIN_WINDOW_PASSWORD_Y = 166;
	public static final int MM_LOGIN_WINDOW_ACCOUNT_WIDTH = 111;
	public static final int MM_LOGIN_WINDOW_ACCOUNT_HEIGHT = 20;
	public static final int MM_LOGIN_WINDOW_PASSWORD_WIDTH = 111;
	public static final int MM_LOGIN_WINDOW_PASSWORD_HEIGHT = 20;
	public static final int MM_LOGIN_WINDOW_REMEMBER_X = 55;
	public static final int MM_LOGIN_WINDOW_REMEMBER_Y = 199;
	public static final int MM_LOGIN_WINDOW_REMEMBER_WIDTH = 14;
	public static final int MM_LOGIN_WINDOW_REMEMBER_HEIGHT = 14;


	/** ----------------- 快速选择类---------------- */
	public static final int QUICK_USE_SKILL_ICON_WH = 38; // 图标大小
	public static final int QUICK_USE_SKILL_ICON_X = 15; // 图标X的间距
	public static final int QUICK_USE_SKILL_TEMP_X = 3; // 临时的底图X

	public static int QUICK_USE_SKILL1_Y; // 第一排图标起始位置
	public static int QUICK_USE_SKILL1_X;

	/**
	 * These arrays start as null and nothing here allocates them, so they must be assigned before
	 * any lookup reads them.
	 */
	public static int[][] QUICK_USE_SKILL_XY;
	public static int[][] QUICK_USE_EMAIL_XYWH; // 此处存贮了位置信息和功能ID（0:X,1:Y,2:功能ID,3:W/H）
	public static int[][] QUICK_USE_PAGE_XYWH;

	public static final int QUICK_MENU_ICON_WH = 38;
	public static int[][] QUICKMENU_XY;
	
	public static int button1X;
	public static int button1Y;
	public static int button1W;
	public static int button1H;
	public static int button2X;
	public static int button2Y;
	public static int button2W;
	public static int button2H;
	public static int button3X;
	public static int button3Y;
	public static int button3W;
	public static int button3H;

	/**
	 * Holds the item picked by the first tap of the two-tap menu rule, or -1 when nothing is
	 * picked.
	 */
	public static int s_iPointerMenuIndex;
	static int s_iPointerMenuIndexNoConfirm;

	/**
	 * -1 marks no pending coordinate. The soft-key, input and any-release pairs below are separate
	 * from this pair, so clearing one pair leaves the others untouched.
	 */
	static int s_iPointerReleasedX = -1;
	static int s_iPointerReleasedY = -1;

	static int s_iPointerPressedX = -1;
	static int s_iPointerPressedY = -1;

	static int s_iPointerAnyReleasedX = -1;
	static int s_iPointerAnyReleasedY = -1;

	static int s_iPointerSoftKeyX = -1;
	static int s_iPointerSoftKeyY = -1;
	static int s_iPointerReleasedInputX = -1;
	static int s_iPointerReleasedInputY = -1;

	/**
	 * Each flag below is read and reset by its own accessor, so it reports a given event only
	 * once.
	 */
	static boolean s_isPointConfirm = false;
	static boolean s_isPointerPressed;
	static boolean s_isPointConfirmInMenu;
	public static boolean s_isListScrolled;

	public static final int LEFT_SOFT_KEY_X = 0;
	public static final int SOFT_KEY_WIDTH = 120;
	public static final int SOFT_KEY_HEIGHT = 50;
	/**
	 * Both soft keys are 120 by 50 and sit in the bottom 50 pixels; the right one starts 120
	 * pixels in from the right edge.
	 */
	public static final int RIGHT_SOFT_KEY_X = Defaults.CANVAS_W - 120;
	public static final int SOFT_KEY_Y = Defaults.CANVAS_H - 50;

	public static final int SYSTEM_BUTTON_WIDTH = 38;
	public static final int SYSTEM_BUTTON_HEIGHT = 20;

	public static final int FIRE = 116;

	/**
	 * Menu rectangle read by getMenuIndex. resetPointerINF zeroes it, and s_iMenuSpace must be
	 * nonzero before a tap lands inside, since it is the divisor for the item index.
	 */
	static int s_iMenuX;
	static int s_iMenuY;
	static int s_iMenuWidth;
	static int s_iMenuSpace;
	static int s_iMenuHeight;
	static int s_iMenuScrollIndex;
	public static int s_iMenuLines;

	public static final int FABO_HOT_KEY_X = 20;
	public static final int FABO_HOT_KEY_Y = 40;

	// ---------------------------------------for point return-----------------------------------------
	public static boolean isPointerFastViewKey() {
		// On a hit the release is consumed, so checks made after this one for the same tap will
		// not match.
		boolean isPointFastViewKey = PointerUtil.isPointerInArea(
				PointerUtil.FAST_VIEW_X, s_iPointerReleasedX,
				PointerUtil.FAST_VIEW_Y, s_iPointerReleasedY,
				PointerUtil.FAST_VIEW_WIDTH, PointerUtil.FAST_VIEW_HEIGHT);
		if (isPointFastViewKey)
			s_iPointerReleasedY = s_iPointerReleasedX = -1;
		return isPointFastViewKey;
	}

	/** index */
	public static byte getMenuIndex(boolean isVertical) {
		// The flag is inverted because getPointerMenuIndex divides the X offset when its flag is
		// true. Here true means items stacked top to bottom, so the Y offset is used. The release
		// point is not cleared, so a second call on the same tap sees the same index and raises
		// the confirm flag.
		return PointerUtil.getPointerMenuIndex(
				s_iPointerReleasedX, s_iPointerReleasedY,
				s_iMenuX, s_iMenuY, s_iMenuWidth, s_iMenuHeight, s_iMenuSpace,
				!isVertical) ? (byte) s_iPointerMenuIndex : -1;
	}

	/**
	 * Both alert buttons share one Y, width and height and differ only in X.
	 */
	public static void setAlertPointerXY(int x1, int x2, int y, int w, int h) {
		s_iAlertButtonY = y;
		s_iAlertButtonWidth = w;
		s_iAlertButtonHeight = h;
		s_iAlertButtonLeftX = x1;
		s_iAlertButtonRightX = x2;
	}

	public static boolean isPointerLeftAlertKey() {
		boolean isPointLeftAlertKey = PointerUtil.isPointerInArea(
				s_iAlertButtonLeftX, s_iPointerReleasedX, s_iAlertButtonY,
				s_iPointerReleasedY, s_iAlertButtonWidth, s_iAlertButtonHeight);
		// Resetting the shared Y, width and height also stops the right button from matching: with
		// a height of -1, no Y can be at least -1 and at most -2. The release coordinates stay
		// set.
		if (isPointLeftAlertKey) {
			s_iAlertButtonLeftX = -1;
			s_iAlertButtonY = -1;
			s_iAlertButtonWidth = -1;
			s_iAlertButtonHeight = -1;
		}
		return isPointLeftAlertKey;
	}

	public static boolean isPointerRightAlertKey() {
		boolean isPointRightAlertKey = PointerUtil.isPointerInArea(
				s_iAlertButtonRightX, s_iPointerReleasedX, s_iAlertButtonY,
				s_iPointerReleasedY, s_iAlertButtonWidth, s_iAlertButtonHeight);
		if (isPointRightAlertKey) {
			s_iAlertButtonRightX = -1;
			s_iAlertButtonY = -1;
			s_iAlertButtonWidth = -1;
			s_iAlertButtonHeight = -1;
		}
		return isPointRightAlertKey;
	}

	public static void setButtonCoordinate(int index, int x, int y, int width, int height) {
		// Indices other than 1, 2 and 3 are ignored without any change.
		if (index == 1) {
			button1X = x;
			button1Y = y;
			button1W = width;
			button1H = height;
		} else if (index == 2) {
			button2X = x;
			button2Y = y;
			button2W = width;
			button2H = height;
		} else if (index == 3) {
			button3X = x;
			button3Y = y;
			button3W = width;
			button3H = height;
		}
	}

	/**
	 * Tests the pressed point, not the released one, and consumes nothing. While a button's fields
	 * are all 0, its area is the single point (0,0).
	 */
	public static boolean isPointerOnButton(int index) {
		boolean isPointOnButton = false;
		if (index == 1) {
			isPointOnButton = PointerUtil.isPointerInArea(button1X, s_iPointerPressedX,
					button1Y, s_iPointerPressedY, button1W, button1H);
		} else if (index == 2) {
			isPointOnButton = PointerUtil.isPointerInArea(button2X, s_iPointerPressedX,
					button2Y, s_iPointerPressedY, button2W, button2H);
		} else if (index == 3) {
			isPointOnButton = PointerUtil.isPointerInArea(button3X, s_iPointerPressedX,
					button3Y, s_iPointerPressedY, button3W, button3H);
		}
		return isPointOnButton;
	}

	/**
	 * Same test as isPointerOnButton, but against the released point; it also leaves the tap in
	 * place.
	 */
	public static boolean isreleasedOnButton(int index) {
		boolean isPointOnButton = false;
		if (index == 1) {
			isPointOnButton = PointerUtil.isPointerInArea(button1X, s_iPointerReleasedX,
					button1Y, s_iPointerReleasedY, button1W, button1H);
		} else if (index == 2) {
			isPointOnButton = PointerUtil.isPointerInArea(button2X, s_iPointerReleasedX,
					button2Y, s_iPointerReleasedY, button2W, button2H);
		} else if (index == 3) {
			isPointOnButton = PointerUtil.isPointerInArea(button3X, s_iPointerReleasedX,
					button3Y, s_iPointerReleasedY, button3W, button3H);
		}
		return isPointOnButton;
	}



	public static boolean isPointerLeftSoftKey() {
		// Soft keys are tested against their own coordinate pair, not the general release pair.
		boolean isLeftKey = PointerUtil.isPointerInArea(LEFT_SOFT_KEY_X, s_iPointerSoftKeyX,
				SOFT_KEY_Y, s_iPointerSoftKeyY, PointerUtil.SOFT_KEY_WIDTH,
				PointerUtil.SOFT_KEY_HEIGHT);
		// A soft-key hit also drops any half-made menu choice, so the next tap on a menu starts a
		// fresh selection.
		if (isLeftKey) {
			s_iPointerSoftKeyY = s_iPointerSoftKeyX = -1;
			s_iPointerMenuIndex = -1;
			s_isPointConfirmInMenu = false;
		}
		return isLeftKey;
	}

	public static boolean isPointerRightSoftKey() {
		boolean isRightKey = PointerUtil.isPointerInArea(PointerUtil.RIGHT_SOFT_KEY_X,
				s_iPointerSoftKeyX, PointerUtil.SOFT_KEY_Y, s_iPointerSoftKeyY,
				PointerUtil.SOFT_KEY_WIDTH, PointerUtil.SOFT_KEY_HEIGHT);
		if (isRightKey) {
			s_iPointerSoftKeyY = s_iPointerSoftKeyX = -1;
			s_iPointerMenuIndex = -1;
			s_isPointConfirmInMenu = false;
		}
		return isRightKey;
	}

	public static boolean isAnyPointerReleased() {
		boolean isAnyRelease = false;
		// Counts as a release only when both coordinates are set, and consumes them, so it returns
		// true once per release.
		if (s_iPointerAnyReleasedX != -1 && s_iPointerAnyReleasedY != -1) {
			isAnyRelease = true;
			s_iPointerAnyReleasedX = s_iPointerAnyReleasedY = -1;
		}
		return isAnyRelease;
	}

	/**
	 * Read-and-clear: returns true at most once for each time the flag is raised.
	 */
	static boolean isPointerConfirm() {
		if (s_isPointConfirm) {
			s_isPointConfirm = false;
			return true;
		}
		return false;
	}

	/** menu index 按第二下时为选择 */
	public static boolean isPointerConfirmInMenu() {
		// Resetting the index as well means the next tap on the same item only selects it again;
		// confirming needs yet another tap.
		if (s_isPointConfirmInMenu) {
			s_isPointConfirmInMenu = false;
			s_iPointerMenuIndex = -1;
			return true;
		}
		return false;
	}

	public static void clearConfirmInMenu() {
		s_isPointConfirmInMenu = false;
		s_iPointerMenuIndex = -1;
	}

	/**
	 * Arguments interleave area and pointer values. Edges are inclusive, so x 10 with width 20
	 * accepts 10 to 30, and a negative width or height never matches.
	 */
	public static boolean isPointerInArea(int areaX, int pointerX, int areaY, int pointerY, int w, int h) {
		return pointerX <= areaX + w && pointerX >= areaX && pointerY <= areaY + h && pointerY >= areaY;
	}
	
	/**
	 * Here indices 2 and 3 are compared as the right and bottom edges, not as a width and height,
	 * and all four edges are inclusive.
	 */
	public static boolean isPointerInArea(int pointerX, int pointerY, int[] xywh) {
		return pointerX >= xywh[0] && pointerX <= xywh[2] && pointerY >= xywh[1] && pointerY <= xywh[3];
	}

	public static boolean getPointerMenuIndex(int pointerX, int pointerY, int areaX, int areaY, int areaW, int areaH,
			int menuSpace, boolean isVertical) {
		boolean isInactangle = false;
		int index = -1;
		// The explicit -1 checks keep a cleared pointer from matching an area that reaches into
		// negative coordinates.
		if (pointerX != -1 && pointerX >= areaX && pointerX <= areaX + areaW && pointerY != -1 && pointerY >= areaY && pointerY <= areaY + areaH) {
			// Example: areaY 80, spacing 67 and pointer y 220 give (220 - 80) / 67 = 2. Because
			// edges are inclusive, a tap on the far edge is kept on the last item, e.g. 4 for a
			// five-item menu of height 335.
			index = Math.min((isVertical ? pointerX - areaX : pointerY - areaY) / menuSpace,
					((isVertical ? areaW : areaH) - 1) / menuSpace);
			isInactangle = true;
		}
		// 选择菜单，是否选中的判断
		if (index != -1 && s_iPointerMenuIndex == index) {
			s_isPointConfirmInMenu = true;
		} else if (index != -1) {
			s_iPointerMenuIndex = index;
			s_isPointConfirmInMenu = false;
		}
		return isInactangle;
	}

	static boolean getPointerMenuIndexNoConfirm(int pointerX, int pointerY, int areaX, int areaY, int areaW, int areaH,
			int menuSpace, boolean isVertical) {
		boolean isInactangle = false;
		int index = -1;
		if (pointerX != -1 && pointerX >= areaX && pointerX <= areaX + areaW && pointerY != -1 && pointerY >= areaY && pointerY <= areaY + areaH) {
			// Not clamped: a tap exactly on the far edge of the 335-high, five-item menu gives 335
			// / 67 = 5.
			index = (isVertical ? pointerX - areaX : pointerY - areaY) / menuSpace;
			isInactangle = true;
		}
		// 选择菜单，是否选中的判断
		if (index != -1) {
			s_iPointerMenuIndexNoConfirm = index;
		}
		return isInactangle;
	}

	public static boolean isPointerDownArrow_FullScreen() {
		// A 100 by 36 box centred on the down arrow, extending 50 pixels left and right and 18
		// pixels up and down. The release point is not consumed.
		int x = FULLSCREEN_DNARROW_X - 50;
		int y = FULLSCREEN_ARROW_Y - 18;
		int w = 100;
		int h = 36;
		return isPointerInArea(x, s_iPointerReleasedX, y, s_iPointerReleasedY,
				w, h);
	}

	public static boolean isPointerUpArrow_FullScreen() {
		// Same box as the down arrow, centred on the up arrow's X instead.
		int x = FULLSCREEN_UPARROW_X - 50;
		int y = FULLSCREEN_ARROW_Y - 18;
		int w = 100;
		int h = 36;
		return isPointerInArea(x, s_iPointerReleasedX, y, s_iPointerReleasedY,
				w, h);
	}

	/**
	 * Steps the first visible line by at most one so the highlighted index stays in view.
	 * indexScroll is the highlighted line's row within the visible window.
	 */
	public static byte scrollList(int index, int menuLines, int totalLines,
			int startScrollIndex) {
		int scrollIndex = startScrollIndex;
		int indexScroll = index - scrollIndex;
		// On the last visible row, scroll down only if a line exists below: with 5 rows, 12 lines,
		// a start of 3 and index 7, row 4 and 5 < 9 give 4. With a start of 7 and index 11, 5 < 5
		// fails and the start stays 7.
		if (indexScroll == menuLines - 1) {
			scrollIndex = indexScroll + 1 < totalLines - scrollIndex ? scrollIndex + 1
					: scrollIndex;
		} else if (indexScroll == 0 && scrollIndex > 0) {
			scrollIndex = scrollIndex - 1;
		}
		// Narrowed to byte, so only start indices up to 127 come back unchanged.
		return (byte) scrollIndex;
	}

	public static int getScrollBarAction() {
		return 0;
	}

	/**
	 * Clears the input and release pairs, the menu pick and the menu rectangle. The pressed,
	 * soft-key and any-release coordinates and both confirm flags are kept.
	 */
	public static void resetPointerINF() {
		clearInputPointer();
		clearReleasePointer();
		s_iPointerMenuIndex = -1;
		s_isPointerPressed = false;
		s_iMenuX = 0;
		s_iMenuY = 0;
		s_iMenuWidth = 0;
		s_iMenuHeight = 0;
		s_iMenuSpace = 0;
	}

	public static void clearReleasePointer() {
		s_iPointerReleasedY = s_iPointerReleasedX = -1;
	}

	public static void clearPressPointer() {
		s_iPointerPressedY = s_iPointerPressedX = -1;
	}

	/**
	 * Clears only the pressed and released pairs. Soft-key, input and any-release coordinates
	 * remain pending.
	 */
	public static void clearAllPointerFlag() {
		clearPressPointer();
		clearReleasePointer();
	}

	static void clearInputPointer() {
		s_iPointerReleasedInputY = s_iPointerReleasedInputX = -1;
	}


	/**
	 * Declared after the methods but read only inside them, and methods run after class
	 * initialization. The arrows sit 100 pixels either side of CANVAS_WW, 16 pixels above
	 * CANVAS_H.
	 */
	public static final int FULLSCREEN_ARROW_Y = Defaults.CANVAS_H - 18 + 2;
	public static final int FULLSCREEN_UPARROW_X = Defaults.CANVAS_WW - 100;
	public static final int FULLSCREEN_DNARROW_X = Defaults.CANVAS_WW + 100;
}
