/*
 * Holds the game's shared configuration and global state as static fields: fixed layout numbers,
 * RGB colors, state and result codes, network settings, loaded UI images, and layout values that
 * depend on the screen size. setResolutionRatio computes the size-dependent fields from the canvas
 * size, running its body only once and ignoring later calls. Image fields stay null until
 * getCommonUIImage, getGameUIImage or the create*Icon methods load them, and the two bulk loaders
 * set LoadedCommonUIImage and LoadedGameUIImage when they finish. Settings flags and their display
 * text live in two parallel tables that systemSet keeps in step and testOpenSystemSet reads, while
 * pretreatmentPointerInputEvent turns a pointer release on the on-screen character panel into a
 * selection index.
 */
package com.evvevia;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Every declared member is static; field initialisers run once, in textual order, when the class
 * is first used, so a field computed from another (sfh from sf, linesOfScreen from sfh) must come
 * after it, and values read from Language or GameScreen are fixed at that moment.
 */
public final class Defaults {
    public static final int ABOUT_TEXT_X = 120;
    public static final int ABOUT_TEXT_Y = 45;
    public static final byte ACTIVITY_MENU = 43;
    /**
     * Key codes for the left soft key, the select key and the right soft key; ACT_OK is also the
     * last entry of the key array, so getKeyPos(ACT_OK) returns 4, while the two soft-key codes
     * are not in that array and give -1.
     */
    public static final int ACT_LSOFT = -6;
    public static final int ACT_OK = -5;
    public static final int ACT_RSOFT = -7;
    public static final int ALERT_BAOSHICHAIJIE = 800;
    public static final int ALERT_JINLANYAOQING = 667;
    public static final int ALERT_LINGQUCHENGHAO = 668;
    public static final int ALERT_RELIVE = 363;
    public static final int ALERT_TIANKONG = 364;
    public static final int ALERT_TIANKONG2 = 366;
    public static final int ALERT_TIANKONG_FAIL = 365;
    /**
     * The window codes form a set of distinct negative bytes from -1 to -11, for example
     * SOUND_QUESTION_WINDOW -1, WAITING_WINDOW -3 and OUTER_WINDOW -10; no two of them share a
     * value.
     */
    public static final byte ALERT_WINDOW = -4;
    public static final int ALERT_XUNZHAOJINLAN = 666;
    public static final byte ANTI_INDULGENCE = -11;
    public static final byte ATTCT_WINDOW = -8;
    public static final int AUCTION_BROWSE_CLASS_INDEX_MAIN = 0;
    public static final int AUCTION_BROWSE_COLOR_BORDER = 3947580;
    public static final int AUCTION_BROWSE_COLOR_GOODS_LIST_BG = 9009929;
    public static final int AUCTION_BROWSE_EXPAND_MENU_X = 61;
    public static final int AUCTION_BROWSE_EXPAND_MENU_Y = 81;
    public static final int AUCTION_BROWSE_GOODS_TYPE_MAIN = 0;
    public static final int AUCTION_BROWSE_GOODS_TYPE_SUBTYPE_ONE = 1;
    public static final int AUCTION_BROWSE_GOODS_TYPE_SUBTYPE_THREE = 3;
    public static final int AUCTION_BROWSE_GOODS_TYPE_SUBTYPE_TWO = 2;
    public static final int AUCTION_BROWSE_MAX_LEVEL = 60;
    /**
     * The eight search indices are the distinct values 0 to 7: name 0, minimum level 1, maximum
     * level 2, quality 3, then the four class levels 4 to 7, so an array of length 8 holds one
     * slot for each.
     */
    public static final int AUCTION_BROWSE_SEARCH_INF_INDEX_FIRST_CLASS = 4;
    public static final int AUCTION_BROWSE_SEARCH_INF_INDEX_FORTH_CLASS = 7;
    public static final int AUCTION_BROWSE_SEARCH_INF_INDEX_MAX_LEVEL = 2;
    public static final int AUCTION_BROWSE_SEARCH_INF_INDEX_MIN_LEVEL = 1;
    public static final int AUCTION_BROWSE_SEARCH_INF_INDEX_NAME = 0;
    public static final int AUCTION_BROWSE_SEARCH_INF_INDEX_QUALITY = 3;
    public static final int AUCTION_BROWSE_SEARCH_INF_INDEX_SECOND_CLASS = 5;
    public static final int AUCTION_BROWSE_SEARCH_INF_INDEX_THIRD_CLASS = 6;
    public static final byte BACK_TO_MAINMENU = -9;
    public static final int BLOCK_DAY = 15012011;
    /**
     * BREAK_X and BREAK_Y stay 0 until setResolutionRatio sets them to CANVAS_W - 90 and 114; on a
     * 640-pixel-wide canvas BREAK_X becomes 550.
     */
    public static int BREAK_X;
    public static int BREAK_Y;
    static final int BUFFER_DROW_SIZE = 3072;
    /**
     * Each *_HH and *_WW value is half of its size with integer division rounding down: 37 / 2 =
     * 18, 93 / 2 = 46 and 136 / 2 = 68.
     */
    public static final int BUTTON_GENERAL_H = 37;
    public static final int BUTTON_GENERAL_HH = 18;
    public static final int BUTTON_GENERAL_W = 93;
    public static final int BUTTON_GENERAL_WW = 46;
    public static final int BUTTON_LARGE_H = 37;
    public static final int BUTTON_LARGE_HH = 18;
    public static final int BUTTON_LARGE_W = 136;
    public static final int BUTTON_LARGE_WW = 68;
    /**
     * The canvas size and its halves are zero until setResolutionRatio stores them; CANVAS_WW and
     * CANVAS_HH are integer halves, so a width of 641 gives CANVAS_WW 320.
     */
    public static int CANVAS_H;
    public static int CANVAS_HH;
    public static int CANVAS_W;
    public static int CANVAS_WW;
    /**
     * Chat channel codes run 0 to 5 with no gaps, and CHATTYPE repeats the value 1 of
     * CHATTYPE_ARER.
     */
    public static final byte CHATTYPE = 1;
    public static final byte CHATTYPE_ARER = 1;
    public static final byte CHATTYPE_BANGPAI = 2;
    public static final byte CHATTYPE_CONTRY = 0;
    public static final byte CHATTYPE_MONEY = 5;
    public static final byte CHATTYPE_TEAM = 3;
    public static final byte CHATTYPE_WORLD = 4;
    public static final byte CHAT_TYPE_ALL = 0;
    public static final byte CHAT_TYPE_SYS = 7;
    public static final int CLEAR = -8;
    public static final String CUTSTRING = "\n";
    public static final int CUT_OFF_RULE_H = 2;
    public static final int CUT_OFF_RULE_W = 2;
    public static final int CanNotSelectColor = 3551021;
    public static final String ChinaUni1 = "172.18.1.52:8080";
    public static final String ChinaUni2 = "/LoginServer1_01_05_clone/T4GamePowerServlet";
    public static final short DAZAO_FORMULA_LIST_Y = 100;
    /**
     * DAZAO_INF_LIST is null until setResolutionRatio builds it; each of its twelve rows is
     * {index, x, y}, read through the DAZAO_LIST_ICON_* column numbers 0, 1 and 2 below.
     */
    public static int[][] DAZAO_INF_LIST;
    public static int DAZAO_INF_LIST_X1;
    public static int DAZAO_INF_LIST_X2;
    public static final int DAZAO_LIST_ICON_INDEX = 0;
    public static final int DAZAO_LIST_ICON_X = 1;
    public static final int DAZAO_LIST_ICON_Y = 2;
    public static final byte DEFAULT_STATE = 10;
    /**
     * The panel's function keys use negative indices (DEL -2, OK -3, STAR -4, LEFT -7, RIGHT -8,
     * JING -9), so in s_iCurrentSelectChar they never collide with a character index, which
     * pretreatmentPointerInputEvent only sets to 0 or above.
     */
    public static final int DEL_INDEX = -2;
    public static final String DEL_STRING = "DEL";
    /**
     * Dialog geometry adds up vertically: DIALOG_TOPY 4 plus DIALOG_TITLEBAR_H 28 gives
     * DIALOG_BODY_Y 32, and 32 plus DIALOG_BODY_H 200 gives DIALOG_COMMANDBAR_Y 232.
     */
    public static final int DIALOG_BODY_H = 200;
    public static final int DIALOG_BODY_LEFT_OFF = 10;
    public static final int DIALOG_BODY_RIGHT_OFF = 10;
    public static final int DIALOG_BODY_TOP_OFF = 10;
    public static final int DIALOG_BODY_Y = 32;
    public static final byte DIALOG_COMMANDBAR_H = 32;
    public static final int DIALOG_COMMANDBAR_Y = 232;
    /**
     * setResolutionRatio sets DIALOG_LEFTX to (CANVAS_W - 360) / 2, centring a 360-wide dialog; a
     * 640-wide canvas gives 140, and a canvas narrower than 360 gives a negative value.
     */
    public static int DIALOG_LEFTX;
    public static final byte DIALOG_TITLEBAR_H = 28;
    public static final byte DIALOG_TITLEBAR_H_IN_FULL_SCREEN = 38;
    public static final int DIALOG_TOPY = 4;
    /**
     * UP -1, DN -2, LF -3 and RT -4, together with ACT_OK -5, make up the key array in that order,
     * and getKeyPos returns their positions 0 to 4.
     */
    public static final int DN = -2;
    public static final int ERRTICKMAX = 400;
    public static final int E_NAME_DATA_LENGTH = 30;
    public static final int FBBodyFontBackColor = 0xFFFFFFFF;
    public static final int FBBodyFontColor = 0xFFC700;
    public static final int FBBodyFontSelectBackColor = 0x764E00;
    public static final int FBBodyFontSelectColor = 0xFFC700;
    public static final int FBBodyIntroFontColor = 0xFBAF5D;
    public static final int FBBodySubFillBackColor = 0x770D0F;
    public static final int FBBodySubFontBackColor = 0x1E0800;
    public static final int FBBodySubFontColor = 0xFFC700;
    public static final int FBColorBody = 0x121212;
    public static final int FBColorBoxBound = 0x7A654A;
    public static final int FBColorEnd = 0x313029;
    public static final int FBColorHead = 0x2B2825;
    public static final int FBFontBackColor = 0xFFFFFFFF;
    public static final int FBFontColor = 0xFFFFFF;
    public static final int FBFontSelectBackColor = 0x764E00;
    public static final int FBFontSelectColor = 0xF9DF00;
    public static final int FBLV2FontBackColor = 0xFFFFFFFF;
    public static final int FBLV2FontColor = 0xFFFFFF;
    public static final int FBLV2FontSelectBackColor = 0x764E00;
    public static final int FBLV2FontSelectColor = 0xF9DF00;
    public static final int FBNoTopBound = 0xA3A5A2;
    public static final int FBTopFontBackColor = 0xFFFFFFFF;
    public static final int FBTopFontColor = 0xFFC700;
    public static final int FBTopLableFontColor = 0x5C5C5E;
    public static final int FBTopLableFontSelectColor = 0xF7941D;
    /**
     * The three animation columns sit 52 pixels apart: 43, 95 and 147.
     */
    public static final int FLASHSCREEN_ANIMATION_LEFT_X = 43;
    public static final int FLASHSCREEN_ANIMATION_MIDDLE_X = 95;
    public static final int FLASHSCREEN_ANIMATION_RIGHT_X = 147;
    public static final int FLASHSCREEN_ANIMATION_Y = 127;
    public static final int FLASHSCREEN_BUTTON_LEFT_X = 4;
    public static final int FLASHSCREEN_BUTTON_RIGHT_X = 200;
    public static final int FLASHSCREEN_BUTTON_Y = 296;
    public static final int FLASHSCREEN_G_LOGO_X = 51;
    public static final int FLASHSCREEN_G_LOGO_Y = 160;
    public static final int FLASHSCREEN_LINE_X = 0;
    public static final int FLASHSCREEN_LINE_Y = 290;
    public static final int FLASHSCREEN_LOGO_TIME = 30;
    public static final int FLASHSCREEN_LOGO_X = 3;
    public static final int FLASHSCREEN_LOGO_Y = 0;
    public static final int FLASHSCREEN_STAR_NUMBER = 5;
    public static final int FLASHSCREEN_STAR_SPACE = 20;
    public static final int FLASHSCREEN_STAR_X = 94;
    public static final int FLASHSCREEN_STAR_Y = 171;
    public static final byte FLASHSCREEN_STATE_CHINA_MOBLIE = 3;
    public static final byte FLASHSCREEN_STATE_LOGO = 0;
    public static final byte FLASHSCREEN_STATE_SOUND_QUESTION = 1;
    public static final byte FLASHSCREEN_STATE_TIGER_MACHINE = 2;
    public static final int FLASHSCREEN_TEXT_X = 70;
    public static final int FLASHSCREEN_TEXT_Y = 270;
    public static final int FLASHSCREEN_TIGER_BG_SAPCE = 10;
    public static final int FLASHSCREEN_TIGER_START_TICK = 12;
    public static final int FLASH_SCREEN_BUTTON_HEIGHT = 19;
    public static final int FLASH_SCREEN_BUTTON_LEFT_X = 3;
    public static final int FLASH_SCREEN_BUTTON_RIGHT_X = 199;
    public static final int FLASH_SCREEN_BUTTON_WIDTH = 36;
    public static final int FLASH_SCREEN_BUTTON_Y = 295;
    /**
     * The *_HALF values are exact halves of the floating dialog size: 260 / 2 = 130 and 360 / 2 =
     * 180.
     */
    public static final int FLOATING_DIALOG_HIGHT = 260;
    public static final int FLOATING_DIALOG_HIGHT_HALF = 130;
    public static final int FLOATING_DIALOG_SPLIT_POSITION_LEFT = 150;
    public static final int FLOATING_DIALOG_SPLIT_POSITION_RIGHT = 230;
    public static final int FLOATING_DIALOG_WIDTH = 360;
    public static final int FLOATING_DIALOG_WIDTH_HALF = 180;
    public static final byte FLY_TO_AGREE = 3;
    public static final byte FLY_TO_INVITE = 2;
    public static final byte FLY_TO_REFUSE = 4;
    public static final byte FLY_TO_TARGET = 1;
    public static final byte FLY_TO_TISHI = 5;
    public static final byte FLY_TO_TRY = 0;
    public static final int FUNCTIONACTION_HP = 18;
    public static final int FUNCTIONACTION_MP = 19;
    public static final int FaceBoxSmallBound = 0xD4A700;
    public static final int FontBackColor = 0;
    public static final int FontColor = 16711680;
    public static final int FontHighColor = 16711680;
    public static final byte GAME_SERVER_LIST_WINDOW = -5;
    /**
     * The static final booleans here, such as GPRS_Limit, TcpNetWorkType, SmallMapDraw and
     * quickDraw, are constant variables in the Java sense, so classes that read them take in their
     * values when built; changing one means rebuilding those classes too.
     */
    public static final boolean GPRS_Limit = false;
    public static final int HELP_TEXT_X = 85;
    public static final int HELP_TEXT_Y = 32;
    public static final int HPW = 104;
    public static final short HairID = 143;
    public static final int INPUT_PANEL_ROWS = 3;
    public static int INPUT_PANEL_X;
    public static final int INPUT_PANEL_Y = 210;
    public static final int INPUT_TEXTER_ARRAY_INDEX_COPPER = 2;
    public static final int INPUT_TEXTER_ARRAY_INDEX_GOLD = 0;
    public static final int INPUT_TEXTER_ARRAY_INDEX_SILVER = 1;
    public static final byte INRTOCOLOR_BLUE = 6;
    public static final byte INRTOCOLOR_DEFAULT = 0;
    public static final byte INRTOCOLOR_DISABLE = 5;
    public static final byte INRTOCOLOR_Green = 2;
    public static final byte INRTOCOLOR_ORANGE = 8;
    public static final byte INRTOCOLOR_PURPLE = 7;
    public static final byte INRTOCOLOR_RED = 1;
    public static final byte INRTOCOLOR_YELLOW = 3;
    public static final byte INRTOCOLOR_YELLOW2 = 4;
    public static final int INTERFUNCTION_INPUT_PANEL_ROWS = 2;
    public static final int INTERFUNCTION_INPUT_PANEL_X = 78;
    public static final int INTERFUNCTION_INPUT_PANEL_Y = 165;
    public static final int IconBlockBoundColor = 0x9D9E96;
    public static final int IconBlockFillColor = 0x353734;
    public static final int IntroFontColor = 0xffffff;
    public static final int JING_INDEX = -9;
    public static final String JING_STRING = "#";
    public static final int KEY_NULL = -1000;
    public static final int LEFT_INDEX = -7;
    public static final int LF = -3;
    public static final int LINE_H = 30;
    public static final int LINE_H_1 = 30;
    public static final int LINE_H_2 = 30;
    /**
     * Login results use 0 for success, 1 to 10 for the other outcomes, and 100 and 101 for the two
     * NEXT_TIME cases.
     */
    public static final byte LOGIN_ALERT_MSG = 10;
    public static final byte LOGIN_ERROR_PASS = 2;
    public static final byte LOGIN_NON_NEW = 5;
    public static final byte LOGIN_NON_ROLE = 3;
    public static final byte LOGIN_NON_USER = 1;
    public static final byte LOGIN_ONLINE = 4;
    public static final byte LOGIN_ROLE_LIMIT_LOCK = 9;
    public static final byte LOGIN_ROLE_LOCKED = 8;
    public static final byte LOGIN_SERVER_CLOSED = 7;
    public static final byte LOGIN_SERVER_FULL = 6;
    public static final byte LOGIN_SERVER_HAS_NEXT_TIME = 100;
    public static final byte LOGIN_SERVER_NONE_NEXT_TIME = 101;
    public static final byte LOGIN_SUCCESS = 0;
    public static final int MAINMENU_FONT_WIDTH = 16;
    public static final int MAINMENU_ITEM_WIDTH = 170;
    public static final int MAINMENU_LIGHT_LINE_HEIGHT = 17;
    public static final int MAINMENU_LOGO_X = 150;
    public static final int MAINMENU_LOGO_Y = -70;
    public static final int MAINMENU_STRETCH_WIDTH = 0;
    public static final int MAINMENU_T4LOGO_X = 146;
    public static final int MAINMENU_T4LOGO_Y = 32;
    /**
     * At MILLIS_PER_TICK 100, ten ticks make one second; at MILLIS_PER_TICK_T 80 a second holds
     * 12.5 ticks.
     */
    static final int MILLIS_PER_TICK = 100;
    static final int MILLIS_PER_TICK_T = 80;
    public static final short MapH = 1600;
    public static final short MapW = 1600;
    public static Image MissionBox;
    public static Image MissionFont;
    /**
     * MsgTick 20 is the starting value of showMsgTick.
     */
    public static final byte MsgTick = 20;
    public static final int NAME_DATA_LENGTH = 18;
    public static final int NAME_INPUT_LENGTH = 12;
    public static final byte NETTYPE = 3;
    public static final byte NET_QUESTION_WINDOW = -2;
    public static final byte NET_TYPE_CMWAP = 0;
    public static final byte NET_TYPE_NET = 1;
    public static final byte NET_TYPE_NULL = -1;
    /**
     * The guide types use each value 0 to 8 exactly once, and NEWUSER_GUID_TYPE_NUM 9 equals their
     * count, so it can size an array indexed by them.
     */
    public static final byte NEWUSER_GUID_TYPE_AUTOATTACK = 4;
    public static final byte NEWUSER_GUID_TYPE_AUTOATTACK2 = 8;
    public static final byte NEWUSER_GUID_TYPE_FASHUKUAIJIE = 1;
    public static final byte NEWUSER_GUID_TYPE_FASHUKUAIJIE2 = 3;
    public static final byte NEWUSER_GUID_TYPE_GRADE10 = 5;
    public static final byte NEWUSER_GUID_TYPE_NUM = 9;
    public static final byte NEWUSER_GUID_TYPE_RENWUCHUANSONG = 6;
    public static final byte NEWUSER_GUID_TYPE_SHOUEMAIL = 7;
    public static final byte NEWUSER_GUID_TYPE_TIANFU = 0;
    public static final byte NEWUSER_GUID_TYPE_ZHUANGBEI = 2;
    public static final int NO_FUNCTION_ALERT_MESSAGE = 10000;
    public static final String NewResVer = "2009-12-18-00";
    public static final int OK_INDEX = -3;
    public static final String OK_STRING = "OK";
    public static final int OPENING_ANIMATION_BOTTOM_Y = 230;
    public static final int OPENING_ANIMATION_HEIGHT = 140;
    public static final int OPENING_ANIMATION_LINE_COLOR = 0;
    public static int OPENING_ANIMATION_SKIP_X;
    public static final int OPENING_ANIMATION_SKIP_Y = 210;
    public static final int OPENING_ANIMATION_TEXT_INIT_Y = 218;
    public static final int OPENING_ANIMATION_TEXT_SCROLL_MIN = -255;
    public static final int OPENING_ANIMATION_TEXT_SCROLL_SPEED = 1;
    public static int OPENING_ANIMATION_TEXT_X;
    public static final int OPENING_ANIMATION_TOP_Y = 66;
    public static int OPENING_ANIMATION_WIDTH;
    public static final int OPENING_ANIMATION_X = 40;
    public static final int OPENING_ANIMATION_Y = 70;
    public static final byte OUTER_WINDOW = -10;
    public static final int PAGELABLE_H = 24;
    public static final int PASS_DATA_LENGTH = 12;
    public static final byte PAY_GOODS_MENU_STATE = 3;
    public static final int PHONENUM_DATA_LENGTH = 11;
    public static final int PLAYER_TRADE_BORDER_COLOR = 16776960;
    public static final int PLAYER_TRADE_FONT_COLOR = 16750882;
    public static int PLAYER_TRADE_GOLD_TITLE_X;
    public static int PLAYER_TRADE_GOLD_X;
    /**
     * PLAYER_TRADE_MAX_COIN_CLASS 3 equals the number of INPUT_TEXTER_ARRAY_INDEX_* slots: gold 0,
     * silver 1, copper 2.
     */
    public static final int PLAYER_TRADE_MAX_COIN_CLASS = 3;
    public static final int PLAYER_TRADE_MONEY_BORDER_HEIGHT = 70;
    public static int PLAYER_TRADE_MONEY_BORDER_WIDTH;
    public static int PLAYER_TRADE_MONEY_BORDER_X;
    public static final int PLAYER_TRADE_MONEY_BORDER_Y = 38;
    public static int PLAYER_TRADE_SILVER_TITLE_X;
    public static int PLAYER_TRADE_SILVER_X;
    /**
     * Phone_Type is the last of the four numbers that getVersion joins.
     */
    static final byte Phone_Type = 33;
    public static final short PopMaxH = 70;
    public static final short PopMaxW = 150;
    public static final int QUICKBACK_HIGHT = 51;
    public static final int QUICKBACK_WIDTH = 290;
    public static final byte QUIT_CHECK_WINDOW = -6;
    public static final byte QUIT_WINDOW = -7;
    public static final byte RECHARGE_STATE = 23;
    static final int RECIVED_BUFFER_SIZE = 3072;
    public static final int REGISTER_INPUT_X = 78;
    public static final int REGISTER_INPUT_Y = 225;
    static final int REGISTER_SINAWEIBO_TIME = 50;
    public static final byte REGIST_ERROR = 3;
    public static final byte REGIST_REPEAT_USER = 2;
    public static final byte REGIST_SUCCESS = 1;
    public static final int RIGHT_INDEX = -8;
    public static final int RT = -4;
    public static boolean RegistProtocolDialog;
    public static final long S = 100000L;
    public static final int SCROLL_BAR_WIDTH = 14;
    public static final byte SHOWTYPE_EFFECT = 4;
    public static final byte SHOWTYPE_EFFECT_MINE = 5;
    public static final byte SHOWTYPE_MYHAIR = 6;
    public static final byte SHOWTYPE_SMALLMAP = 3;
    public static final byte SHOWTYPE_TEAM_HIT = 2;
    public static final byte SHOWTYPE_TEAM_NAME = 0;
    public static final byte SHOWTYPE_TEAM_VIEW = 1;
    public static final int SMALL_MAP_W = 64;
    public static final byte SOUND_QUESTION_WINDOW = -1;
    public static final int SPECIAL_EFFECT_ID_CURE = 65;
    public static final int SPECIAL_EFFECT_ID_DEATH = 66;
    public static final int SPECIAL_EFFECT_ID_RELIVE = 67;
    public static final int SPECIAL_EFFECT_ID_TRANSMISSION_IN = 69;
    public static final int SPECIAL_EFFECT_ID_TRANSMISSION_OUT = 68;
    public static final int SPECIAL_EFFECT_OBJECT_ID = 9000;
    public static final int STAR_INDEX = -4;
    public static final String STAR_STRING = "*";
    public static final byte SYSTYPE = 0;
    public static final byte SYSTYPE_AUTOUSEOIL = 7;
    public static final byte SYSTYPE_EFFECT = 5;
    public static final byte SYSTYPE_FEEDHORSE = 9;
    public static final byte SYSTYPE_GETIMAGE = 6;
    public static final byte SYSTYPE_LINGYE = 1;
    public static final byte SYSTYPE_MUSIC = 8;
    public static final byte SYSTYPE_NEIDAN = 0;
    public static final byte SYSTYPE_PK = 2;
    public static final byte SYSTYPE_PLAYHORSE = 10;
    public static final byte SYSTYPE_QUEST = 11;
    public static final byte SYSTYPE_SYSTIME = 7;
    public static final byte SYSTYPE_TEAM = 4;
    public static final byte SYSTYPE_TIANTIAN = 12;
    public static final byte SYSTYPE_TRADE = 3;
    public static final boolean SmallMapDraw = true;
    public static final int TEACHER_LIST_HEAD_Y = 43;
    public static final int TEACHER_LIST_NAME_X = 70;
    public static final int TEACHER_LIST_PROFESSION_X = 310;
    public static final int TEACHER_LIST_Y = 75;
    /**
     * TICKMAX is 0x7FFFFFFF, the largest int (Integer.MAX_VALUE); adding 1 to it wraps round to
     * the smallest int.
     */
    public static final int TICKMAX = 0x7FFFFFFF;
    public static final byte TILE_CLIP_METHOD = 0;
    public static final byte TYPE_SKILL = 5;
    public static final boolean TcpNetWorkType = false;
    public static final int UP = -1;
    public static final byte UPDATE_TYPE_CTOR = 0;
    public static final byte UPDATE_TYPE_DRAW = 2;
    public static final byte UPDATE_TYPE_DTOR = 3;
    public static final byte UPDATE_TYPE_UPDATE = 1;
    public static final byte VIEWTYPE = 2;
    static final byte VersionIdMast = 1;
    static final byte VersionIdSub = 14;
    static final byte VersionIdSub1 = 2;
    public static final String VersionRes = "09";
    public static final byte WAITING_WINDOW = -3;
    public static Image alertBoxTop;
    public static Image arrow_up00;
    public static Image arrow_up01;
    public static Image arrow_up0_n;
    public static Image arrow_up0_s;
    public static Image bigBoxTop;
    public static GImageData bufIcon;
    public static Image buttom0;
    public static Image buttomTop;
    public static final byte charsOfLine = 10;
    public static final long chatLimitTime = 10000L;
    /**
     * coinStart 94 plus coinNum 12 is 106, the value of smallFaceNum, and 94 is also
     * expression_num_total.
     */
    public static final int coinNum = 12;
    public static final int coinStart = 94;
    public static int commandRectTop;
    public static Image[] create_role_country_background;
    public static Image[][] create_role_gender;
    public static Image[] create_role_profession;
    public static Image[] create_role_profession_background;
    public static Image[] create_role_profession_lace;
    public static Image create_role_profession_ring;
    public static Image create_role_profession_select_underframe;
    public static Image[] create_role_text;
    public static Image dalong;
    public static Image defaultAttack;
    public static int dialogBodyHight_fullscreen;
    public static Image dikangImg;
    public static final int diloagButtomFillColor = 0x313029;
    public static final int diloagButtomFontInColor = 0xFFD100;
    public static final int diloagButtomFontOutColor = 0x300506;
    static final int distancNpcTouch = 80;
    static final int distancPlayerTouch = 110;
    public static Image enemyImg;
    public static Image exp;
    public static Image exp2;
    /**
     * The expression counts fit together: 94 items at 9 per screen need 11 pages, since 10 full
     * pages hold 90, leaving 94 - 90 = 4 on the last; those are expression_num_page_total and
     * expression_num_last_page, and the 16-per-line by 6-row sheet holds 96 cells, enough for 94.
     */
    public static final byte expression_num_last_page = 4;
    public static final byte expression_num_page_total = 11;
    public static final byte expression_num_per_line = 16;
    public static final byte expression_num_per_screen = 9;
    public static final byte expression_num_row_total = 6;
    public static final byte expression_num_total = 94;
    /**
     * Width and height of one face cell in chatFaceImg[0]; both stay 0 until setImgData divides
     * the image size by 16 columns and 6 rows.
     */
    public static int expression_sub_h;
    public static int expression_sub_w;
    public static Image friendImg;
    /**
     * getCommonUIImage creates fringe_pattern with two entries, the loaded pattern and its mirror
     * image, each 22 by 29 going by the constants below.
     */
    public static Image[] fringe_pattern;
    public static final int fringe_pattern_h = 29;
    public static final int fringe_pattern_w = 22;
    public static final byte gap_between_d1_2_d2_l = 5;
    public static final byte gap_between_d1_2_d2_t = 5;
    public static Image gedangImg;
    public static final byte getImageByTickMaxNumOneTick = 4;
    public static final byte getWhiteListNextTime = 98;
    public static Image goodboxM0;
    public static Image goodboxM1;
    public static Image head_big;
    public static Image head_small;
    public static Image hp;
    public static Image huomianImg;
    public static Image huomiao;
    public static Image[] iconBox;
    public static final boolean imageEffectBlackWhite = true;
    public static final int intputFouce = 0xffffff;
    public static final boolean isGet_ARS_INFO = true;
    public static boolean isInputMoney;
    public static final boolean isLuxury = false;
    public static Image jobIcon;
    public static Image jobSmallImg;
    public static long lastRecvedTime;
    public static Image levelUpImg;
    public static Image loading1;
    public static Image loading2;
    public static Image loading3;
    public static Image loadingback;
    public static Image manji;
    public static Image medBoxTop;
    public static Image mianyiImg;
    public static Image missImg;
    public static Image moneyCoin;
    public static Image mp;
    public static Image newTop;
    public static Image norMalNumImag;
    public static Image normalNum1;
    public static Image numBigImg;
    public static Image outfitPosImg;
    public static Image outfit_full;
    public static Image quickActionImg;
    public static Image quickBack;
    public static final boolean quickDraw = true;
    public static final boolean quickDraw_ImageTile = true;
    public static Image quickIcon;
    public static Image quickIconSelect0;
    public static Image quickIconSelect1;
    public static Image quickIcon_top0;
    public static Image quickIcon_top1;
    public static Image quickMenuBack;
    public static final byte quickUseBoxHight = 36;
    public static Image quickmenuclose;
    public static Image quickmenuopen;
    static int s_iActorX;
    static int s_iActorY;
    /**
     * Both selection fields change only when pretreatmentPointerInputEvent finds a hit; a
     * character hit stores an index into whichever of CHARACTER_SET or INTERPUNCTION_SET is
     * active, and a function-key hit stores one of the negative *_INDEX values.
     */
    static int s_iCurrentSelect;
    static int s_iCurrentSelectChar;
    static boolean s_isPaintInterpunctionPanel;
    public static Image screenContries;
    public static Image screenDownImg;
    public static Image screenEmail;
    public static Image scroll_block0;
    public static Image scroll_block1;
    public static Image scroll_head0;
    public static Image scroll_head1;
    public static Image scrollball;
    public static Image selectDownImg1;
    public static Image selectDownImg2;
    public static Image smallBoxTop;
    public static final int smallFaceNum = 106;
    /**
     * Each small-map side of 64 splits into 48 plus 16 (smallMapHS plus smallMapHO_I, and the same
     * for width); SMALL_MAP_W repeats 64 as an int and feeds smallMapX.
     */
    public static final byte smallMapH = 64;
    public static final byte smallMapHO_I = 16;
    public static final byte smallMapHS = 48;
    public static final byte smallMapHSIN = 16;
    public static final byte smallMapW = 64;
    public static final byte smallMapWO_I = 16;
    public static final byte smallMapWS = 48;
    public static final byte smallMapWSIN = 16;
    /**
     * setResolutionRatio sets smallMapX to CANVAS_W - SMALL_MAP_W - 10, which is 566 on a 640-wide
     * canvas, leaving 10 pixels between the map and the right edge.
     */
    static int smallMapX;
    public static Image smallmap;
    static final int speedAdd = 300;
    public static Image star;
    public static Image suo;
    public static Image sys_time_panel;
    public static Image t4game;
    public static Image tradeImageMon;
    public static Image tradeImageSel;
    /**
     * upGradeObId shares the value 9000 with SPECIAL_EFFECT_OBJECT_ID.
     */
    static final int upGradeObId = 9000;
    static final int upGradeSeId = 22;
    public static final byte userNameLength = 8;
    public static Image weiman;
    public static Image weimingzhongImg;
    public static Image xishouImg;
    public static Image yinchangImg;
    public static Image yuan;
    public static Image zhaojiaImg;
    /**
     * dialogBodyHight starts at DIALOG_BODY_H, 200, while dialogBodyHight_fullscreen is filled
     * separately by setResolutionRatio.
     */
    public static int dialogBodyHight = DIALOG_BODY_H;
    public static boolean bMini = false;
    public static boolean isHttp = false;
    /**
     * CurrentNetwork is read by the initialisers of OfficialStation, ServerHotLine and abb when
     * the class loads; those are final, so changing CurrentNetwork later does not change them.
     */
    static boolean CurrentNetwork = true;
    /**
     * Exactly one of these nine channel flags starts true; initialisers such as wapGotoUrl read
     * them during class initialisation, so only their starting values matter there.
     */
    public static boolean CNL_T4GAME = false;
    public static boolean CNL_RENREN = false;
    public static boolean CNL_TW = false;
    public static boolean CNL_TENCENT = false;
    public static boolean CNL_CHINAMOBILE = false;
    public static boolean CNL_YUENAN = false;
    public static boolean CNL_HUAWEI = false;
    public static boolean CNL_BAIDU = true;
    public static boolean CNL_LIANXIANG = false;
    public static final byte[] selectDownXY = new byte[]{4, 0, 0, 6, 5, 9, 10, 11, 16,
        11, 23, 11, 27, 9, 32, 6, 28, 0};
    /**
     * One flag per entry of CommonConstants.IMAGE_FUNCTION_ICONLIST, all false when created; the
     * length is taken from that list when this class loads.
     */
    public static boolean[] disableFunction = new boolean[CommonConstants.IMAGE_FUNCTION_ICONLIST.length];
    static boolean isGuest = false;
    public static boolean isQuickRegist = false;
    public static int tcpBytesPack = 0;
    public static String printR = "";
    public static String ResVer = "2009-04-07-00";
    public static boolean lockKeyPress = false;
    public static boolean isAllowUserQuickLogin = false;
    public static byte askRegist = 0;
    public static boolean isUserQuickLogin = false;
    /**
     * httpHead is prefixed to OfficialStation to form wapGotoUrl.
     */
    public static String httpHead = "http://";
    public static String GameID = "1";
    public static String TSI_Update_URL = "http://idc2.billing.example/igb/api/index.php?do=tsi&ac=sync&ver=4.0";
    public static String QUERY_PAYID_URL = "http://idc2.billing.example/igb/api/index.php?do=query&ac=smbody&ver=4.0";
    public static String BUY_Q_URL = "http://idc2.billing.example/igb/api/index.php?do=igb&ac=pay&ver=4.0";
    /**
     * Fetched once from Language when the class initialises, like every other Language.getStr
     * value stored in a field here, so later changes in Language do not reach it.
     */
    public static String default_remind = Language.getStr((byte) 1, 136);
    public static boolean isSendMobileMessage = true;
    static final String OfficialStation = CurrentNetwork ? "zs.game.example" : "tw.game.example";
    /**
     * In MIDP, face 0 is Font.FACE_SYSTEM and style 0 is Font.STYLE_PLAIN; sf and sf2 are
     * requested with the same arguments, and their heights give sfh and sfh2.
     */
    public static final Font sf = Font.getFont(0, 0, 18);
    public static final Font sf2 = Font.getFont(0, 0, 18);
    public static boolean isAllowQuickLogin = true;
    public static boolean isAllowRegister = true;
    public static boolean startGPRS = false;
    public static boolean Nokia_Ovi = false;
    public static String ChinaMoblileHttpCon2 = "/LoginServer1_01_05/T4GamePowerServlet";
    public static String ChinaMoblileHttpCon1 = "203.0.113.107:8081";
    public static String httpCon2 = "/LoginServer1_01_05/T4GamePowerServlet";
    public static String httpCon1 = "172.18.1.52:8080";
    /**
     * These two finals copy the references held by httpCon2 and httpCon1 at class initialisation;
     * reassigning those non-final fields afterwards leaves these constants on the earlier strings.
     */
    public static final String ChinaMoblie2 = httpCon2;
    public static final String ChinaMoblie1 = httpCon1;
    public static String authenticateCon = "login.game.example:19000";
    /**
     * The channel flag tested here is false at initialisation, so the value becomes httpHead
     * followed by OfficialStation.
     */
    public static String wapGotoUrl = CNL_TENCENT ? "http:g.qq.com/g/s?aid=g_index&cid=kjavagame"
            : httpHead + Defaults.OfficialStation;
    static String userIdChinaMoblie = "1";
    static String keyChinaMoblie = "1";
    public static String userPhoneNum = "";
    public static String httpIPPort = "";
    public static String httpBody = "";
    public static byte getWhiteList = 2;
    public static boolean NotFirstInGame = false;
    public static boolean NeedRepaired = false;
    public static boolean gotoChinaMobileMoney = false;
    public static String wapUpdateUrl = "";
    static String smsUrl = "1065700000000000000";
    static final String ServerHotLine = CurrentNetwork ? "010-55501234" : "02-55505678";
    static String TW_SMS_URL = "";
    static String TW_QID = "";
    static String TW_TSI = "";
    static byte TW_OP_ID = 4; //台湾默认4
    /**
     * Five operators, so valid indices run 0 to 4; TW_OP_ID starts at 4, the last entry, and
     * TW_Wap_URL below also holds five entries.
     */
    public static final String[] TW_Operator = {"tcc", "cht", "fet", "vibo", "chn"};
    public static String TW_Operator_URL = "idc2.billing.example/igb/api/index.php?do=tsi&ac=getuid&ver=4.0";
    public static byte isInternet_Connection = -1;
    public static final String[] TW_Wap_URL = {"10.1.1.2:80", "10.1.1.1:80", "210.241.199.199:80", "172.24.128.36:80", "10.0.0.172:80"};
    static String[] moblieBox = null;
    /**
     * Both branches build the same 26 bytes, so abb does not depend on CurrentNetwork.
     */
    public static final byte[] abb = CurrentNetwork
            ? new byte[]{0x6a, 0x61, 0x76, 0x61, 0x2e, 0x73, 0x70,
                0x65, 0x63, 0x69, 0x66, 0x69, 0x63, 0x61, 0x74, 0x69,
                0x6f, 0x6e, 0x2e, 0x76, 0x65, 0x72, 0x73, 0x69, 0x6f, 0x6e}
            : new byte[]{0x6a, 0x61, 0x76, 0x61, 0x2e, 0x73, 0x70,
                0x65, 0x63, 0x69, 0x66, 0x69, 0x63, 0x61, 0x74, 0x69,
                0x6f, 0x6e, 0x2e, 0x76, 0x65, 0x72, 0x73, 0x69, 0x6f, 0x6e};

    /**
     * 通用字体行高
     */
    public static final int sfh = sf.getHeight();

    /**
     * sfw is the advance width of one full-width character in sf, beside sfh, its line height;
     * layout values further down such as linesOfScreen and TEACHER_LIST_MAX_LINES divide by sfh.
     */
    public static final int sfw = sf.charWidth('剑');

    public static final int sfh2 = sf2.getHeight();

    public static boolean showMsg = false;

    /**
     * showMsgTick starts at MsgTick, 20.
     */
    public static byte showMsgTick = MsgTick;

    public static boolean releaseGImageDataImage = true;

    static byte drawStringBounds = 0;

    /**
     * Evaluated once by GameScreen.isABB() during class initialisation and fixed afterwards.
     */
    public static final boolean isKEmulator = GameScreen.isABB();

    static String CHANNELS = "0001";

    /**
     * A single SoundPlayer is created with -1 when the class loads and is shared through this
     * field.
     */
    static SoundPlayer soundPlayer = new SoundPlayer(-1);

    static boolean FromGameServer = false;
    /**
     * FIRST_TIME_IN_GAME packs one flag per bit; setFirstTimeInGame sets or clears a bit and
     * testFirstTimeInGame reads one.
     */
    static byte FIRST_TIME_IN_GAME = 0;
    public static byte RegistAgain = 0;
    public static String RegistName = "";
    public static byte registSeverCtrlFlog = 0;
    public static boolean remenber = true;

    /**
     * The number of sf lines that fit in 170 pixels, rounded down: 8 when sfh is 20, 9 when sfh is
     * 18.
     */
    public static final byte linesOfScreen = (byte) (170 / sfh);

    public static byte musicId = 0;

    public static byte HEAD_SERVERID = 1;

    public static int MESSAGE_SESSIONID = 0;

    public static boolean userPhoneBind = false;

    public static int User_Quick_Login_Role_ID = -1;

    /**
     * Eight slots, all empty strings except index 3, which starts as "0".
     */
    public static String[] userInfo = {"", "", "", "0", "", "", "", ""};
    /**
     * Six default entries indexed by the ROLE* positions declared below, ROLEID 0 through
     * ROLELEVEL 5; index 3 holds "0", the value of SEX_MAN.
     */
    public static String[] playerInfo = {"6", "\u6d4b\u8bd5\u529b\u58eb", "200", "0", "2", "1"};
    public static byte ROLEID = 0;
    public static byte ROLENAME = 1;
    public static byte ROLEJOB = 2;
    public static byte ROLESEX = 3;
    public static byte ROLECONTRY = 4;
    public static byte ROLELEVEL = 5;
    public static byte SEX_MAN = 0;
    public static byte SEX_WOMEN = 1;
    public static int ACT_KEY = 0;

    /**
     * The five codes UP -1, DN -2, LF -3, RT -4 and ACT_OK -5 are distinct, so getKeyPos finds at
     * most one match, and their positions 0 to 4 index keyPressedTick and keyReleasedTick.
     */
    static public final int[] key = {UP,
        DN,
        LF,
        RT,
        ACT_OK
    };

    /**
     * One counter per entry of key, five in all, zero at start; the slot for a key code comes from
     * getKeyPos.
     */
    static public int[] keyReleasedTick = new int[key.length];

    static public int[] keyPressedTick = new int[key.length];

    public static final int[] ChatMessageColor = {
        0xffffff,
        0xffacdd,
        0x33ff00,
        0x00ffcc,
        0xffff66,
        0xffffff,
        0xff8b00,
        0xffffff,
        0xff0000,
        0xffffff,
        0xffffff
    };

    public static boolean screenQulityShowName = true;

    public static boolean screenQulityShowPlayer = true;

    /**
     * sysRefList and sysCRefList are permutations of 0 to 12 and are inverses of each other:
     * sysRefList[0] is 7 and sysCRefList[7] is 0, sysRefList[8] is 0 and sysCRefList[0] is 8, and
     * entries 9 to 12 map to themselves in both.
     */
    public static byte[] sysRefList = new byte[]{7, 8, 1, 2, 3, 4, 5, 6, 0, 9,
        10, 11, 12};

    public static byte[] sysCRefList = new byte[]{8, 2, 3, 4, 5, 6, 7, 0, 1, 9,
        10, 11, 12};

    // each entry: setting name and its current on/off text
    public static String[][][] sysSetList = {
        {{Language.getStr((byte) 1, 1861), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 1862), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 138), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 139), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 140), Language.getStr((byte) 1, 158)},
            {Language.getStr((byte) 1, 141), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 142), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 143), Language.getStr((byte) 1, 158)},
            {Language.getStr((byte) 1, 137), Language.getStr((byte) 1, 158)},
            {Language.getStr((byte) 1, 2733) + Language.getStr((byte) 1, 1945), Language.getStr((byte) 1, 158)},
            {Language.getStr((byte) 1, 2003), Language.getStr((byte) 1, 2004)}},
        {{Language.getStr((byte) 1, 144), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 145), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 146), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 147), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 148), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 149), Language.getStr((byte) 1, 157)}},
        {{Language.getStr((byte) 1, 150), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 151), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 152), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 153), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 154), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 155), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 156), Language.getStr((byte) 1, 158)},
            {Language.getStr((byte) 1, 2319), Language.getStr((byte) 1, 157)},
            {Language.getStr((byte) 1, 2904), Language.getStr((byte) 1, 157)}}};

    /**
     * Rows of 11, 6 and 9 flags parallel the three groups of sysSetList; at start, text id 157
     * sits beside each true and 158 beside each false, except the last entry of the first group,
     * whose text comes from id 2004 until systemSet rewrites it.
     */
    public static boolean[][] sysSetBoolean = {
        {true, true, true, true, false, true, true, false, false, false, true},
        {true, true, true, true, true, true},
        {true, true, true, true, true, true, false, true, true}};

    /**
     * smallFace and smallFaceReplace both hold 37 entries and pair by index: "/em01" goes with
     * "=00", and the last code "/hz4" with "=36".
     */
    public static final String[] smallFace = {"/em01", "/em02", "/em03", "/em04",
        "/em05", "/em06", "/em07", "/em08", "/em09", "/em10", "/em11", "/em12",
        "/em13", "/em14", "/em15", "/em16", "/em17", "/em18", "/em19", "/em20",
        "/em21", "/em22", "/em23", "/em24", "/em25", "/jin", "/yin", "/tong",
        "/j$", "/y$", "/jyz", "/yyz", "/tb", "/hz1", "/hz2", "/hz3", "/hz4"};

    public static final String[] smallFaceReplace = {"=00", "=01", "=02", "=03",
        "=04", "=05", "=06", "=07", "=08", "=09", "=10", "=11", "=12", "=13",
        "=14", "=15", "=16", "=17", "=18", "=19", "=20", "=21", "=22", "=23",
        "=24", "=25", "=26", "=27", "=28", "=29", "=30", "=31", "=32", "=33",
        "=34", "=35", "=36"};

    /**
     * The anchor values add MIDP Graphics bits: TOP 16 plus LEFT 4 is 20, LEFT 4 plus VCENTER 2 is
     * 6, TOP 16 plus HCENTER 1 is 17, BASELINE 64 plus HCENTER 1 is 65, and RIGHT 8 plus TOP 16 is
     * 24.
     */
    public static int TOP_LEFT = 20; // Graphics.TOP | Graphics.LEFT;

    public static int LEFT_VCENTER = 6; // Graphics.LEFT | Graphics.VCENTER;

    public static int TOP_HCENTER = 17; // Graphics.TOP | Graphics.HCENTER;

    public static int VCENTER_HCENTER = 65; // Graphics.BASELINE | Graphics.HCENTER;

    public static int RIGHT_TOP = 24; // Graphics.RIGHT | Graphics.TOP;

    public static int C_COMMAND = 0x353743;

    public static int C_COMMAND_LINE = 0x101010;

    public static int C_DRAW_LINE = 0xd2bf7a;

    public static int C_LOGIN_BACKGROUND = 0x693601;

    public static int C_KUANG_CENTER = 0x3e425d;

    public static int C_KUANG_UPRIGHT = 0x161a35;

    public static int C_KUANG_UPRIGHT_INTENAL = 0xa28d4a;

    public static int C_TOP_KUANG_UP = 0xa28d4a;

    public static int C_TOP_KUANG_INTERNAL = 0x432622;

    public static int C_WORD_SELECT = 0xffbe00;

    public static int C_WORD_UNSELECT = 0xffffff;

    public static int C_GREEN_FREE = 0x00ff00;

    public static int C_BROWN_NORMAL = 0xf3d7ae;

    public static int C_RED_BUSY = 0xff0000;

    public static int C_GRAY_FIX = 0x7d7d7d;

    public static int COMMAND_KUANG_HEIGHT = 30;
    public static int LOGIN_HEIGHT = 90;
    public static int WORD_KUANG_HEIGHT = 30;
    public static int WORD_KUANG_WIDTH = 150;
    public static int WORD_X = 88;
    public static int TOP_KUANG_HEIGHT = 40;
    public static int ROLE_INFO_KUANG_HEIGHT = 96;

    public static boolean LoadedCommonUIImage = false;

    public static final int[] doubleExpColor = {0x00ff00, 0x02e902}; // 双倍经验颜色

    /**
     * Nine entries, one per INRTOCOLOR code 0 to 8; in hex entry 1 is 0xFF0000, entry 2 is
     * 0x00FF00, entry 6 is 0x0000FF and entry 8 is 0xFFA500, lining up with INRTOCOLOR_RED,
     * INRTOCOLOR_Green, INRTOCOLOR_BLUE and INRTOCOLOR_ORANGE.
     */
    public static final int[] IntroColor = {16777215, 16711680, 65280, 16178176, 16579213, 8947848, 255, 8388736,
        16753920};

    public static final int[] goodsIntroShuZiColor = {16777215, 16711680, 16776960};

    public static final String BINDGOODS = Language.getStr((byte) 1, 159);
    public static final String BINDNAME = Language.getStr((byte) 1, 160);
    public static final String BINDED = Language.getStr((byte) 1, 1740);
    public static final String BINDNO = Language.getStr((byte) 1, 1741);

    public static final String[] repleaceFlag = {"$N", "$O", "$D", "$S"};

    /**
     * These arrays are allocated with empty slots at class load; getCommonUIImage fills attImage
     * and numSmallImg, and getGameUIImage fills quickIconChange and all eight quickMenu slots.
     */
    public static Image[] attImage = new Image[2];
    public static Image[] quickIconChange = new Image[2];
    public static Image[] quickMenu = new Image[8];
    public static Image[] numSmallImg = new Image[3];
    public static Image[] outfit_indicator = new Image[8];
    public static Image[] outfit_indicator_yellow = new Image[8];

    public static boolean LoadedGameUIImage = false;

    /**
     * Two slots, but getCommonUIImage loads only index 0, the sheet that setImgData measures.
     */
    public static Image[] chatFaceImg = new Image[2];

    public static GImageData fabaoIcon = null;

    /**
     * One shared Random, seeded by its no-argument constructor.
     */
    public static final Random rand = new Random();

    public static final int[] StringFightAtrrbuiteColor = {16762624, 2031360, 16711680, 16777215};

    /**
     * Trade rows are spaced from the font height: with sfh 20, gold sits at 48, silver at 78, and
     * copper shares silver's row at 78.
     */
    public static final int PLAYER_TRADE_GOLD_Y = sfh + 28;
    public static final int PLAYER_TRADE_SILVER_Y = PLAYER_TRADE_GOLD_Y + 30;
    /**
     * Evaluated at class load while PLAYER_TRADE_GOLD_X is still 0, so the copper X starts at 0
     * and its title X at 5; setResolutionRatio assigns both again once the width is known.
     */
    public static int PLAYER_TRADE_COPPER_X = PLAYER_TRADE_GOLD_X;
    public static int PLAYER_TRADE_COPPER_TITLE_X = PLAYER_TRADE_COPPER_X + 5;
    public static final int PLAYER_TRADE_COPPER_Y = PLAYER_TRADE_SILVER_Y;

    /**
     * Lines that fit in 160 pixels: 8 when sfh is 20.
     */
    public static final int TEACHER_LIST_MAX_LINES = 160 / sfh;
    /**
     * Addition and subtraction bind tighter than the shift, so this is (420 - sfh) >> 1; with sfh
     * 20 that is 400 >> 1 = 200.
     */
    public static final int TEACHER_LIST_LEVEL_X = 60 - sfh + 360 >> 1;

    /**
     * setResolutionRatio reads DAZAO_INF_LIST_Y and DAZAO_INF_LIST_H when it builds
     * DAZAO_INF_LIST, so changing them afterwards does not move rows already built; with 40 and 31
     * the six row pairs sit at y 40, 71, 102, 133, 164 and 195.
     */
    public static int DAZAO_INF_LIST_Y = 40;
    public static int DAZAO_INF_LIST_H = 31;

    /**
     * Twelve labels, the same count as the rows of DAZAO_INF_LIST; the first two use the same text
     * id.
     */
    public static final String[] DAZAO_TEXT_LIST = {Language.getStr((byte) 1, 664), Language.getStr((byte) 1, 664),
        Language.getStr((byte) 1, 725), Language.getStr((byte) 1, 161), Language.getStr((byte) 1, 726),
        Language.getStr((byte) 1, 211), Language.getStr((byte) 1, 212), Language.getStr((byte) 1, 727),
        Language.getStr((byte) 1, 1718), Language.getStr((byte) 1, 214), Language.getStr((byte) 1, 732),
        Language.getStr((byte) 1, 733)};

    /**
     * The same eleven values, in the same order, as the index column of DAZAO_INF_LIST from its
     * second row on: 4, 0, 5, 1, 6, 7, 2, 3, 12, 8, 10.
     */
    public static byte[] DAZAO_POSITION = {4, 0, 5, 1, 6, 7, 2, 3, 12, 8, 10};

    /**
     * Eleven rows that cycle through three patterns, repeating every three rows.
     */
    public static final int[][] FLASHSCREEN_ANIMATION_INF = {{2, 0, 2}, {0, 2, 0}, {1, 1, 1}, {2, 0, 2}, {0, 2, 0},
        {1, 1, 1}, {2, 0, 2}, {0, 2, 0}, {1, 1, 1}, {2, 0, 2}, {0, 2, 0}};

    /**
     * MAINMENU_ITEM_TEXT1 further down is this table with {6, 1, 2, 3} inserted as its second row.
     */
    public static final int[][] MAINMENU_ITEM_TEXT = {{11, 12, 7, 8}, {27, 28, 7, 8}, {15, 16, 7, 8}};

    public static String[] DaZaoChoiceMatiralMenu = {Language.getStr((byte) 1, 162), Language.getStr((byte) 1, 163),
        Language.getStr((byte) 1, 164)};

    /**
     * Five sf line heights, 100 pixels when sfh is 20.
     */
    public static final int AUCTION_BROWSE_EXPAND_MENU_WIDTH = sfh * 5;

    /**
     * Eight entries, the same length as map_icon_hole; hole_color_str and filled_hole_color_str
     * hold seven strings each, one fewer.
     */
    public static final int[] map_color_hole = {0xff0000, // 红色
        0xffff00, // 黄色
        0x0000ff, // 蓝色
        0x00ff00, // 绿色
        0xffa500, // 橙色
        0xa335ee, // 紫色
        0xffffff, // 白色
        5
    };

    public static final int[] map_icon_hole = {0, 1, 2, 3, 4, 5, 6, 7};

    public static final String[] hole_color_str = {Language.getStr((byte) 1, 165),
        Language.getStr((byte) 1, 166), Language.getStr((byte) 1, 167),
        Language.getStr((byte) 1, 168), Language.getStr((byte) 1, 169),
        Language.getStr((byte) 1, 170), Language.getStr((byte) 1, 171)};

    public static final String[] filled_hole_color_str = {
        Language.getStr((byte) 1, 172), Language.getStr((byte) 1, 173),
        Language.getStr((byte) 1, 174), Language.getStr((byte) 1, 175),
        Language.getStr((byte) 1, 176), Language.getStr((byte) 1, 177),
        Language.getStr((byte) 1, 1742)};

    /**
     * Fifteen titles from consecutive text ids 2005 to 2019; NINGJU_TITLE below holds nine, from
     * 2905 to 2913.
     */
    public static final String[] NINGHUN_TITLE = {
        Language.getStr((byte) 1, 2005), Language.getStr((byte) 1, 2006), Language.getStr((byte) 1, 2007),
        Language.getStr((byte) 1, 2008), Language.getStr((byte) 1, 2009), Language.getStr((byte) 1, 2010),
        Language.getStr((byte) 1, 2011), Language.getStr((byte) 1, 2012), Language.getStr((byte) 1, 2013),
        Language.getStr((byte) 1, 2014), Language.getStr((byte) 1, 2015), Language.getStr((byte) 1, 2016),
        Language.getStr((byte) 1, 2017), Language.getStr((byte) 1, 2018), Language.getStr((byte) 1, 2019)
    };

    public static final String[] NINGJU_TITLE = {
        Language.getStr((byte) 1, 2905), Language.getStr((byte) 1, 2906), Language.getStr((byte) 1, 2907),
        Language.getStr((byte) 1, 2908), Language.getStr((byte) 1, 2909), Language.getStr((byte) 1, 2910),
        Language.getStr((byte) 1, 2911), Language.getStr((byte) 1, 2912), Language.getStr((byte) 1, 2913)
    };

    public static byte ShowArrowType = 0;
    public static byte ArrowOffsetX = 0;
    public static byte ArrowOffsetY = 0;

    /**
     * Hit rectangles for the panel's function keys, each four ints handed to
     * PointerUtil.isPointerInArea; they start as zeros and this class only reads them.
     */
    static int[] s_DelRect = new int[4];
    static int[] s_OkRect = new int[4];
    static int[] s_StarRect = new int[4];
    static int[] s_JingRect = new int[4];
    static int[] s_LeftArrowRect = new int[4];
    static int[] s_RightArrowRect = new int[4];

    /**
     * 26 letters then 10 digits, 36 characters; s_CharacterRect holds one rectangle per character
     * at the same index, as s_InterpunctionRect does for the 20 symbols of INTERPUNCTION_SET.
     */
    public static final char[] CHARACTER_SET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
        'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8',
        '9'};

    public static final char[] INTERPUNCTION_SET = {',', '.', '!', '?', '@', '#', '$', '%', '^', '&', '*', '(', ')',
        '[', ']', ':', ';', '>', '<', '/'};

    static int[][] s_CharacterRect = new int[CHARACTER_SET.length][4];

    static int[][] s_InterpunctionRect = new int[INTERPUNCTION_SET.length][4];

    /**
     * Chooses which set pretreatmentPointerInputEvent tests: true for CHARACTER_SET, false for
     * INTERPUNCTION_SET.
     */
    static boolean s_isShowJing = true;

    public static int arrow_y = 0;
    public static int preFouce = -1;

    public static String UID = "";
    public static String SID = "";
    public static int SERVERID = 0;
    public static String TOKENKEY = "";
    public static String TOKENSECRECT = "";
    public static String TERMINALTYPE = "8";
    public static boolean beTencentRecharge = false;
    public static boolean beReturnGame = false;
    public static String linkID = null;

    public static String tencentUrl = "socket://203.0.113.27:14000";

    public static String OPENID = "";

    /**
     * Guard that lets setResolutionRatio run its body only once.
     */
    private static boolean isResolustionRatioHasBeenSet = false;

    /**
     * Computed at class load while CANVAS_H is still 0, so it starts at -36; setResolutionRatio
     * sets it to CANVAS_H - 36 once the height is known.
     */
    public static int SceneHight = CANVAS_H - 36;

    public static final int[][] MAINMENU_ITEM_TEXT1 = {{11, 12, 7, 8}, {6, 1, 2, 3}, {27, 28, 7, 8}, {15, 16, 7, 8}};

    public static boolean isCloseWeibo = true;

    public static int lableTop = 32;

    public static byte FUNCTIONACTION_GROUPCDID = 0;

    /**
     * FUNCTIONACTION_CD_TIME copies 6000 at class load; a later change to FUNCTIONACTION_CD does
     * not carry over to it.
     */
    public static int FUNCTIONACTION_CD = 6000;
    public static int FUNCTIONACTION_CD_TIME = Defaults.FUNCTIONACTION_CD;

    public static byte NetConnectTypeWap = 1;

    public static short QUEST_START_ALERT_LEVEL = 17;
    public static short QUEST_END_ALERT_LEVEL = 100;

    /**
     * Loads the job icon when create is true and drops the reference when false, so the image can
     * be reclaimed once nothing else holds it; calling with true again runs the load again.
     */
    public static void createJobIcon(boolean create) {
        if (create) {
            jobIcon = Util.createImage("/ui/jobicon.png");
        } else {
            jobIcon = null;
        }
    }

    /**
     * Same load-or-drop pattern for the coin image in moneyCoin.
     */
    public static void createMoneyIcon(boolean create) {
        if (create) {
            moneyCoin = Util.createImage("/ui/coin.png");
        } else {
            moneyCoin = null;
        }
    }

    /**
     * Same load-or-drop pattern for outfitPosImg.
     */
    public static void createPosImge(boolean create) {
        if (create) {
            outfitPosImg = Util.createImage("/ui/outfitPos.png");
        } else {
            outfitPosImg = null;
        }
    }

    /**
     * Loads one shared set of images into the static fields and sets LoadedCommonUIImage as its
     * last step, so the flag turns true only after every load line has run. setImgData measures
     * chatFaceImg[0], which is loaded here, so it has to be called after this method.
     */
    public static void getCommonUIImage() {
        chatFaceImg[0] = Util.createImage("/ui/Face1.png");
        t4game = Util.createImage("/ui/t4game.png");
        bigBoxTop = Util.createImage("/ui/bigBoxTop.png");
        medBoxTop = Util.createImage("/ui/medBoxTop.png");
        smallBoxTop = Util.createImage("/ui/smallBoxTop.png");
        buttomTop = Util.createImage("/ui/buttom.png");
        buttom0 = Util.createImage("/ui/buttom0.png");
        alertBoxTop = Util.createImage("/ui/alertBoxTop.png");
        newTop = Util.createImage("/ui/newTop.png");
        numSmallImg[0] = Util.createImage("/ui/numSmallImgRed.png");
        numSmallImg[1] = Util.createImage("/ui/numSmallImgBlue.png");
        numSmallImg[2] = Util.createImage("/ui/numSmallImgGreen.png");
        norMalNumImag = Util.createImage("/ui/normalNum.png");
        attImage[0] = Util.createImage("/ui/attackSmall.png");
        attImage[1] = Util.createImage("/ui/attackBig.png");
        MissionBox = Util.createImage("/ui/box.png");
        MissionFont = Util.createImage("/ui/MissionFont.png");
        scroll_block0 = Util.createImage("/sysui/ui/scroll_block0.png");
        scroll_block1 = Util.createImage("/sysui/ui/scroll_block1.png");
        scroll_head0 = Util.createImage("/sysui/ui/scroll_head0.png");
        scroll_head1 = Util.createImage("/sysui/ui/scroll_head1.png");
        smallmap = Util.createImage("/sysui/ui/smallmap.png");
        head_big = Util.createImage("/sysui/ui/head_big.png");
        head_small = Util.createImage("/sysui/ui/head_small.png");
        hp = Util.createImage("/sysui/ui/hp.png");
        mp = Util.createImage("/sysui/ui/mp.png");
        exp = Util.createImage("/sysui/ui/exp.png");
        exp2 = Util.createImage("/sysui/ui/exp2.png");
        scrollball = Util.createImage("/sysui/ui/scrollball.png");
        loadingback = Util.createImage("/sysui/ui/loadingback.png");
        arrow_up0_s = Util.createImage("/sysui/ui/arrow_up0_s.png");
        arrow_up0_n = Util.createImage("/sysui/ui/arrow_up0_n.png");
        star = Util.createImage("/ui/star.png");
        fringe_pattern = new Image[2];
        // fringe_pattern[1] is built from the width and height of fringe_pattern[0], so index 0
        // must be loaded first; in MIDP, transform 2 is Sprite.TRANS_MIRROR.
        fringe_pattern[0] = Util.createImage("/sysui/fringe_pattern.png");
        // mirrored copy of the left pattern
        fringe_pattern[1] = Image.createImage(fringe_pattern[0], 0, 0, fringe_pattern[0].getWidth(),
                fringe_pattern[0].getHeight(), 2);
        sys_time_panel = Util.createImage("/ui/sys_time_panel.png");
        LoadedCommonUIImage = true;
    }

    /**
     * Loads the in-game images and sets LoadedGameUIImage when done; besides fields of this class
     * it also stores GNPC.flagImage. arrow_up00 and arrow_up01 load the same files that
     * getCommonUIImage loads into arrow_up0_n and arrow_up0_s, as separate image objects.
     */
    public static void getGameUIImage() {
        yinchangImg = Util.createImage("/ui/yinchang.png");
        quickActionImg = Util.createImage("/ui/9.png");
        screenDownImg = Util.createImage("/ui/ScreenDown.png");
        jobSmallImg = Util.createImage("/ui/jobSmall.png");
        defaultAttack = Util.createImage("/ui/defaulAttack.png");
        missImg = Util.createImage("/ui/Rmiss.png");
        levelUpImg = Util.createImage("/ui/Rlevelup.png");
        dikangImg = Util.createImage("/ui/Rdikang.png");
        mianyiImg = Util.createImage("/ui/Rmianyi.png");
        weimingzhongImg = Util.createImage("/ui/Rweimingzhong.png");
        zhaojiaImg = Util.createImage("/ui/Rzhaojia.png");
        xishouImg = Util.createImage("/ui/Rxishou.png");
        huomianImg = Util.createImage("/ui/Rhuomian.png");
        gedangImg = Util.createImage("/ui/Rgedang.png");
        selectDownImg1 = Util.createImage("/ui/selectDown.png");
        selectDownImg2 = Util.createImage("/ui/selectDown2.png");
        normalNum1 = Util.createImage("/ui/normalNum1.png");
        friendImg = Util.createImage("/ui/friend.png");
        enemyImg = Util.createImage("/ui/enemy.png");
        GNPC.flagImage = Util.createImage("/ui/faceImage.png");
        numBigImg = Util.createImage("/ui/numBig.png");
        quickBack = Util.createImage("/sysui/ui/quBack.png");
        quickIcon = Util.createImage("/sysui/ui/qu_icon.png");
        quickIcon_top0 = Util.createImage("/sysui/ui/qu_top_n.png");
        quickIcon_top1 = Util.createImage("/sysui/ui/qu_top_s.png");
        quickIconSelect0 = Util.createImage("/sysui/ui/qu_iconbox0.png");
        quickIconSelect1 = Util.createImage("/sysui/ui/qu_iconbox1.png");
        quickIconChange[0] = Util.createImage("/sysui/ui/qu_change_d.png");
        quickIconChange[1] = Util.createImage("/sysui/ui/qu_change_u.png");
        quickMenuBack = Util.createImage("/sysui/ui/quickMenuBack.png");
        quickmenuopen = Util.createImage("/sysui/ui/quickmenuopen.png");
        quickmenuclose = Util.createImage("/sysui/ui/quickmenuclose.png");
        // Slots 0 to 3 load the "_n" images and slots 4 to 7 the "_s" images of the same four
        // items, so adding 4 to an index gives the other state of that item.
        quickMenu[0] = Util.createImage("/sysui/ui/qu_quality_n.png");
        quickMenu[1] = Util.createImage("/sysui/ui/qu_talk_n.png");
        quickMenu[2] = Util.createImage("/sysui/ui/qu_lmenu_n.png");
        quickMenu[3] = Util.createImage("/sysui/ui/qu_rmenu_n.png");
        quickMenu[4] = Util.createImage("/sysui/ui/qu_quality_s.png");
        quickMenu[5] = Util.createImage("/sysui/ui/qu_talk_s.png");
        quickMenu[6] = Util.createImage("/sysui/ui/qu_lmenu_s.png");
        quickMenu[7] = Util.createImage("/sysui/ui/qu_rmenu_s.png");
        screenEmail = Util.createImage("/sysui/ui/email.png");
        screenContries = Util.createImage("/sysui/ui/countries.png");
        arrow_up00 = Util.createImage("/sysui/ui/arrow_up0_n.png");
        arrow_up01 = Util.createImage("/sysui/ui/arrow_up0_s.png");
        tradeImageMon = Util.createImage("/sysui/ui/trade0.png");
        tradeImageSel = Util.createImage("/sysui/ui/trade2.png");
        goodboxM0 = Util.createImage("/sysui/ui/goodbox_0.png");
        goodboxM1 = Util.createImage("/sysui/ui/goodbox_1.png");
        // Ten box images loaded by index, from iconbox_0.png to iconbox_9.png.
        iconBox = new Image[10];
        for (int i = 0; i < iconBox.length; i++) {
            iconBox[i] = Util.createImage("/sysui/ui/iconbox_" + i + ".png");
        }
        create_role_profession = new Image[4];
        create_role_profession[0] = Util.createImage("/sysui/ui/create_role_profession_0.png");
        create_role_profession[1] = Util.createImage("/sysui/ui/create_role_profession_1.png");
        create_role_profession[2] = Util.createImage("/sysui/ui/create_role_profession_2.png");
        create_role_profession[3] = Util.createImage("/sysui/ui/create_role_profession_3.png");
        create_role_profession_background = new Image[2];
        create_role_profession_background[0] = Util.createImage("/sysui/ui/create_role_profession_background_0.png");
        create_role_profession_background[1] = Util.createImage("/sysui/ui/create_role_profession_background_1.png");
        create_role_profession_lace = new Image[2];
        // Index 1 is loaded first because index 0 is built from it as its horizontal mirror
        // (transform 2); swapping these two lines would call getWidth on an empty slot and throw
        // NullPointerException.
        create_role_profession_lace[1] = Util.createImage("/sysui/ui/create_role_profession_lace.png");
        create_role_profession_lace[0] = Image.createImage(create_role_profession_lace[1], 0, 0,
                create_role_profession_lace[1].getWidth(), create_role_profession_lace[1].getHeight(), 2);
        create_role_profession_ring = Util.createImage("/sysui/ui/create_role_profession_ring.png");
        create_role_profession_select_underframe = Util.createImage("/sysui/ui/create_role_profession_select_underframe.png");
        create_role_text = new Image[2];
        create_role_text[0] = Util.createImage("/sysui/ui/create_role_text_0.png");
        create_role_text[1] = Util.createImage("/sysui/ui/create_role_text_1.png");
        create_role_country_background = new Image[2];
        create_role_country_background[0] = Util.createImage("/sysui/ui/create_role_country_background_0.png");
        create_role_country_background[1] = Util.createImage("/sysui/ui/create_role_country_background_1.png");
        // A two-by-two table whose indices i and j, each 0 or 1, appear in the file name as _i_j.
        create_role_gender = new Image[2][2];
        create_role_gender[0][0] = Util.createImage("/sysui/ui/create_role_gender_0_0.png");
        create_role_gender[0][1] = Util.createImage("/sysui/ui/create_role_gender_0_1.png");
        create_role_gender[1][0] = Util.createImage("/sysui/ui/create_role_gender_1_0.png");
        create_role_gender[1][1] = Util.createImage("/sysui/ui/create_role_gender_1_1.png");
        LoadedGameUIImage = true;
    }

    /**
     * Linear search of key for KEY_ID that returns its position, or -1 when absent; LF (-3) gives
     * 2 and ACT_LSOFT (-6) gives -1. Since the codes in key are distinct, the first match is the
     * only one.
     */
    static public int getKeyPos(int KEY_ID) {
        int ret = -1;
        for (byte x = 0; x < key.length; x++) {
            if (KEY_ID == key[x]) {
                ret = x;
                break;
            }
        }
        return ret;

    }

    public static String getVersion() {

        return "" + VersionIdMast + "." + VersionIdSub + "." + VersionIdSub1 + "." + Phone_Type;
    }

    /**
     * Reads the last pointer-release position kept in PointerUtil and tests it against the
     * function-key rectangles in a fixed order, Del, OK, Star, Jing, Left, Right; the first hit
     * clears the pointer input and records that key's negative index. If none hits, it scans the
     * active character set instead. Only after a hit is the choice copied into s_iCurrentSelect; a
     * release outside every rectangle leaves both selection fields unchanged.
     */
    static void pretreatmentPointerInputEvent() {
        boolean isPointerReleasedSelect = false;

        if (PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedInputX, PointerUtil.s_iPointerReleasedInputY, s_DelRect)) {

            PointerUtil.clearInputPointer();
            s_iCurrentSelectChar = DEL_INDEX;
            isPointerReleasedSelect = true;
        } else if (PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedInputX, PointerUtil.s_iPointerReleasedInputY, s_OkRect)) {

            PointerUtil.clearInputPointer();
            s_iCurrentSelectChar = OK_INDEX;
            isPointerReleasedSelect = true;
        } else if (PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedInputX, PointerUtil.s_iPointerReleasedInputY, s_StarRect)) {

            PointerUtil.clearInputPointer();
            s_iCurrentSelectChar = STAR_INDEX;
            isPointerReleasedSelect = true;
        } else if (PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedInputX, PointerUtil.s_iPointerReleasedInputY, s_JingRect)) {

            PointerUtil.clearInputPointer();
            s_iCurrentSelectChar = JING_INDEX;
            isPointerReleasedSelect = true;
        } else if (PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedInputX, PointerUtil.s_iPointerReleasedInputY, s_LeftArrowRect)) {

            PointerUtil.clearInputPointer();
            s_iCurrentSelectChar = LEFT_INDEX;
            isPointerReleasedSelect = true;
        } else if (PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedInputX, PointerUtil.s_iPointerReleasedInputY, s_RightArrowRect)) {

            PointerUtil.clearInputPointer();
            s_iCurrentSelectChar = RIGHT_INDEX;
            isPointerReleasedSelect = true;
        } else {
            // With s_isShowJing true a hit stores an index into CHARACTER_SET, otherwise into
            // INTERPUNCTION_SET, so the same value means different characters: 3 is 'D' in the
            // first and '?' in the second.
            if (s_isShowJing) {
                for (int i = 0; i < CHARACTER_SET.length; i++) {
                    if (PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedInputX, PointerUtil.s_iPointerReleasedInputY,
                            s_CharacterRect[i])) {

                        PointerUtil.clearInputPointer();
                        s_iCurrentSelectChar = i;
                        isPointerReleasedSelect = true;
                    }
                }
            } else {
                for (int i = 0; i < INTERPUNCTION_SET.length; i++) {
                    if (PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedInputX, PointerUtil.s_iPointerReleasedInputY,
                            s_InterpunctionRect[i])) {

                        PointerUtil.clearInputPointer();
                        s_iCurrentSelectChar = i;
                        isPointerReleasedSelect = true;
                    }
                }
            }
        }

        if (isPointerReleasedSelect) {
            s_iCurrentSelect = s_iCurrentSelectChar;
        }
    }

    // sets bit `key`, or clears one of the four lowest bits
    public static void setFirstTimeInGame(int key, boolean flag) {
        // The compound assignment narrows back to byte, so only keys 0 to 7 change anything when
        // setting: 1 << 8 is 256, whose low eight bits are zero, and key 7 sets the sign bit,
        // which makes the byte negative.
        if (flag) {
            FIRST_TIME_IN_GAME |= (1 << key);
        } else {
            // Clearing handles only keys 0 to 3, each mask zeroing one bit; a value of 5 (binary
            // 101) cleared with key 2 becomes 5 & 0xfb = 1, and any other key leaves the byte as
            // it is.
            if (key == 0) {
                FIRST_TIME_IN_GAME &= 0xfe;
            } else if (key == 1) {
                FIRST_TIME_IN_GAME &= 0xfd;
            } else if (key == 2) {
                FIRST_TIME_IN_GAME &= 0xfb;
            } else if (key == 3) {
                FIRST_TIME_IN_GAME &= 0xf7;
            }
        }
    }

    /**
     * Divides the face sheet chatFaceImg[0] into a 16-column by 6-row grid to get one cell's size,
     * so a 512 by 192 image gives 32 by 32. Because of the null checks, a call made before
     * getCommonUIImage leaves the earlier sizes, which are 0 at start.
     */
    public static void setImgData() {
        if (Defaults.chatFaceImg != null && Defaults.chatFaceImg[0] != null) {
            expression_sub_w = Defaults.chatFaceImg[0].getWidth() / expression_num_per_line;
            expression_sub_h = Defaults.chatFaceImg[0].getHeight() / expression_num_row_total;
        }
    }

    /**
     * Derives every size-dependent layout value from the screen size, once: the guard flag makes
     * later calls return at once, so a later size change is ignored. For 640 by 360 this gives
     * CANVAS_WW 320, CANVAS_HH 180, DIALOG_LEFTX 140, dialogBodyHight_fullscreen 360 - 28 - 32 + 1
     * = 301, commandRectTop and SceneHight 324, and smallMapX 566.
     */
    public static void setResolutionRatio(int screenWidth, int screenHeight) {
        if (isResolustionRatioHasBeenSet) {
            return;
        } else {
            Defaults.CANVAS_W = screenWidth;
            Defaults.CANVAS_H = screenHeight;

            Defaults.CANVAS_WW = Defaults.CANVAS_W / 2;
            Defaults.CANVAS_HH = Defaults.CANVAS_H / 2;

            // Quick-use slots hang off a base X of CANVAS_WW - 145, 175 at width 640; the first
            // slot is 42 further right at 217, on the row CANVAS_H - 51 + 8, which is 317 at
            // height 360.
            PointerUtil.QUICK_USE_SKILL_BACK_X = CANVAS_WW - 145;
            PointerUtil.QUICK_USE_SKILL1_X = PointerUtil.QUICK_USE_SKILL_BACK_X + 42;
            PointerUtil.QUICK_USE_SKILL1_Y = Defaults.CANVAS_H - QUICKBACK_HIGHT + 8;

            // Entries 0 to 3 and 8 step 39 pixels along that row (217, 256, 295, 334 and 373 at
            // width 640), while entries 4 to 7 are placed by offsets from the bottom-right corner
            // instead.
            PointerUtil.QUICK_USE_SKILL_XY = new int[][]{
                {PointerUtil.QUICK_USE_SKILL1_X + 0, PointerUtil.QUICK_USE_SKILL1_Y},
                {PointerUtil.QUICK_USE_SKILL1_X + 39, PointerUtil.QUICK_USE_SKILL1_Y},
                {PointerUtil.QUICK_USE_SKILL1_X + 78, PointerUtil.QUICK_USE_SKILL1_Y},
                {PointerUtil.QUICK_USE_SKILL1_X + 117, PointerUtil.QUICK_USE_SKILL1_Y},
                {CANVAS_W - 135, CANVAS_H - 82},
                {CANVAS_W - 117, CANVAS_H - 119},
                {CANVAS_W - 82, CANVAS_H - 142},
                {CANVAS_W - 41, CANVAS_H - 146},
                {PointerUtil.QUICK_USE_SKILL1_X + 156, PointerUtil.QUICK_USE_SKILL1_Y}
            };

            // These four positions are fixed and do not depend on the screen size.
            PointerUtil.QUICKMENU_XY = new int[][]{
                {27, 0},
                {72, 0},
                {117, 0},
                {162, 0}
            };

            BREAK_X = CANVAS_W - 90;
            BREAK_Y = 114;
            DIALOG_LEFTX = (CANVAS_W - 360) / 2;
            // The full-screen body height is the canvas height minus the title bar (28) and the
            // command bar (32), plus 1.
            dialogBodyHight_fullscreen = CANVAS_H - DIALOG_TITLEBAR_H -
                                         DIALOG_COMMANDBAR_H + 1;

            // Gold X is 290 at width 640, with its title 5 pixels to the right; copper is put in
            // the same column as gold.
            Defaults.PLAYER_TRADE_GOLD_X = Defaults.CANVAS_WW - 30;
            Defaults.PLAYER_TRADE_GOLD_TITLE_X = Defaults.PLAYER_TRADE_GOLD_X + 5;
            // Shifting before multiplying rounds down first: CANVAS_WW 320 gives 80 * 3 - 20 =
            // 220, and CANVAS_WW 322 gives the same 220.
            Defaults.PLAYER_TRADE_SILVER_X = (Defaults.CANVAS_WW >> 2) * 3 - 20;
            Defaults.PLAYER_TRADE_SILVER_TITLE_X = Defaults.PLAYER_TRADE_SILVER_X + 5;
            Defaults.PLAYER_TRADE_COPPER_X = Defaults.PLAYER_TRADE_GOLD_X;
            Defaults.PLAYER_TRADE_COPPER_TITLE_X = Defaults.PLAYER_TRADE_COPPER_X + 5;
            // The money border starts a quarter of the width in, 160 at width 640, and is 150 wide
            // there.
            PLAYER_TRADE_MONEY_BORDER_X = CANVAS_WW >> 1;
            PLAYER_TRADE_MONEY_BORDER_WIDTH = (CANVAS_WW >> 1) - 10;

            // With OPENING_ANIMATION_X at 40, a width of CANVAS_W - 80 (560 at width 640) ends 40
            // pixels before the right edge as well.
            OPENING_ANIMATION_WIDTH = CANVAS_W - 80;
            OPENING_ANIMATION_TEXT_X = CANVAS_WW >> 1;
            OPENING_ANIMATION_SKIP_X = CANVAS_WW - sfh;
            Defaults.INPUT_PANEL_X = CANVAS_WW - 88;

            isResolustionRatioHasBeenSet = true;
            commandRectTop = CANVAS_H - 36;
            SceneHight = CANVAS_H - 36;
            smallMapX = CANVAS_W - SMALL_MAP_W - 10;

            // The two columns sit 190 and 260 pixels right of the dialog's left edge, 330 and 400
            // at width 640; each row holds an index, x and y, and rows go down in steps of
            // DAZAO_INF_LIST_H.
            DAZAO_INF_LIST_X1 = DIALOG_LEFTX + 180 + 10;
            DAZAO_INF_LIST_X2 = DAZAO_INF_LIST_X1 + 70;
            DAZAO_INF_LIST = new int[][]{
                {4, DAZAO_INF_LIST_X1, DAZAO_INF_LIST_Y}, {
                    4, DAZAO_INF_LIST_X2, DAZAO_INF_LIST_Y},
                {0, DAZAO_INF_LIST_X1, DAZAO_INF_LIST_Y + DAZAO_INF_LIST_H}, {
                    5, DAZAO_INF_LIST_X2, DAZAO_INF_LIST_Y + DAZAO_INF_LIST_H},
                {1, DAZAO_INF_LIST_X1, DAZAO_INF_LIST_Y + DAZAO_INF_LIST_H * 2}, {
                    6, DAZAO_INF_LIST_X2, DAZAO_INF_LIST_Y + DAZAO_INF_LIST_H * 2},
                {7, DAZAO_INF_LIST_X1, DAZAO_INF_LIST_Y + DAZAO_INF_LIST_H * 3}, {
                    2, DAZAO_INF_LIST_X2, DAZAO_INF_LIST_Y + DAZAO_INF_LIST_H * 3},
                {3, DAZAO_INF_LIST_X1, DAZAO_INF_LIST_Y + DAZAO_INF_LIST_H * 4}, {
                    12, DAZAO_INF_LIST_X2, DAZAO_INF_LIST_Y + DAZAO_INF_LIST_H * 4},
                {8, DAZAO_INF_LIST_X1, DAZAO_INF_LIST_Y + DAZAO_INF_LIST_H * 5}, {10, DAZAO_INF_LIST_X2, DAZAO_INF_LIST_Y
                    + DAZAO_INF_LIST_H * 5}};
        }
    }

    /**
     * 保存系统设置的内容
     */
    public static void systemSet(byte type, byte part, boolean nowSet) {
        // Writes the flag and the on/off text of one setting together so the two tables stay in
        // step: true stores text id 157, false 158. Only these in-memory arrays change, and a type
        // or part out of range throws ArrayIndexOutOfBoundsException.
        sysSetBoolean[type][part] = nowSet;

        if (nowSet) {
            sysSetList[type][part][1] = Language.getStr((byte) 1, 157);
        } else {
            sysSetList[type][part][1] = Language.getStr((byte) 1, 158);
        }
    }

    // above level 10 the flag always counts as set
    public static boolean testFirstTimeInGame(int key, short level) {
        // At level 10 or below it reads bit key of FIRST_TIME_IN_GAME; with the byte at 5 (binary
        // 101), key 1 gives false and key 2 gives true.
        if (level > 10) {
            return true;
        } else {
            // The shift sign-extends the byte, but masking with 1 keeps only the wanted bit, so
            // key 7 still reads the top bit correctly.
            return (((FIRST_TIME_IN_GAME >> key) & 1) != 0);
        }
    }

    public static boolean testOpenSystemSet(byte type, byte part) {
        // Reads the flag that systemSet writes; at start testOpenSystemSet(0, 4) is false and
        // testOpenSystemSet(0, 0) is true.
        return sysSetBoolean[type][part];
    }
}
