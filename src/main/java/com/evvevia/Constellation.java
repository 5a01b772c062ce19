/*
 * Runs a constellation screen with two views: an overview dialog of four constellations, and a
 * star map for one constellation where points are studied page by page. Each request method writes
 * a message (605, 606 or 607) through gs.gameWorld, sets the loading state and zeroes
 * loadTypeMessageCommand. The matching processMessage method parses the reply and sets
 * loadTypeMessageCommand to the same number, and processLoadingBack handles that number by loading
 * images or switching view. viewStateOfDialogL2 picks the view used by both the draw and key
 * dispatchers. currentIndex, currentPage, starOpenNum, clickNum and starPointIndex are shared
 * between parsing, drawing and key handling.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Constellation {
  /**
   * Study states sent to and received from message 607; the reply handler branches on the values 0
   * and 2 to 5.
   */
  private static final byte POINT_STUDY_NEED_CONFIRM = 0;
  private static final byte POINT_STUDY_CONFIRM_OK = 1;
  private static final byte POINT_STUDY_STILL = 2;
  private static final byte POINT_STUDY_NEXT_POINT = 3;
  private static final byte POINT_STUDY_NEXT_PAGE = 4;
  private static final byte POINT_STUDY_LACK_MONEY = 5;
  /**
   * Focus moves in the overview, one row per constellation index, with columns in LEFT, UP, RIGHT,
   * DOWN order; -1 means stay. Example: from index 0, LEFT gives 1, UP gives 3, RIGHT stays and
   * DOWN gives 2.
   */
  private static final byte[][] NEIGHBOR = { { 1, 3, -1, 2 }, { -1, 3, 0, 2 },
      { 1, 3, 0, -1 }, { 1, -1, 0, 2 } };
  /**
   * Passed as the text colour for opened or reached entries; setInfoColors only ever changes
   * infoColor cells to this value.
   */
  private static final int OPEN_COLOR = -1;// 已开启属性颜色
  private static final String TIP_NOT_OPEN = Language.getStr((byte) 1, 3066);
  private static final byte CONSTELLATION_TYPE_DRAGON = 0;
  private static final byte CONSTELLATION_TYPE_TIGER = 1;
  private static final byte CONSTELLATION_TYPE_ROSEFINCH = 2;
  private static final byte CONSTELLATION_TYPE_TORTOISE = 3;
  private static final String[] CONSTELLATION_TYPE = new String[4];
  /**
   * Pages 0 to 5 hold 7 star points with a click limit of NORMAL_CLICK_NUM; the last page (6)
   * holds 10 points with a limit of SPECIAL_CLICK_NUM.
   */
  private static final byte CONS_PAGE_NUM = 7;
  private static final byte OPEN_NUM_NULL = 0;
  private static final byte SPECIAL_CLICK_NUM = 20;
  private static final byte NORMAL_CLICK_NUM = 10;
  private static final byte STAR_POINT_NMU_MAX = 10;
  private static final byte OPEN_NUM_THREE = 3;
  private static final byte OPEN_NUM_FIVE = 5;
  private static final byte OPEN_NUM_SEVEN = 7;
  private static final byte CONS_TYPE_NUM = 4;
  private static final byte STAR_POINT_NMU = 7;
  private static final byte STAR_POINTE_STATE_ORIGINAL = 0;
  private static final byte STAR_POINTE_STATE_LIGHTING = 1;
  private static final byte STAR_POINTE_STATE_LIGHTED = 2;
  private static final int STAR_ATTR_COLOR_PRUPLE = 0xFE05AA;
  private static final int STAR_ATTR_COLOR_GREEN = 0x00FF00;
  private static final int STAR_ATTR_COLOR_BLUE = 0x70dd;
  private static final int STAR_ATTR_COLOR_GREY = 0x808080;
  private static final byte LEFT = 0, UP = 1, RIGHT = 2, DOWN = 3;
  /**
   * Six rows of three reward descriptions; rows 0 to 3 follow the constellation index, and rows 4
   * and 5 replace rows 1 and 3 when jobType is 1.
   */
  private static final String[][] ATTR_AWARD_CON = new String[6][3];
  private static final String[][] CONSTELLATION_NAME = { { "", "", "", "", "", "", "" },
      { "", "", "", "", "", "", "" }, { "", "", "", "", "", "", "" },
      { "", "", "", "", "", "", "" } };
  // 每个星座各页星点的坐标
  private static final int[][][] starPointPos = {
      { { 37, 52 }, { 53, 90 }, { 80, 70 }, { 103, 42 }, { 126, 69 }, { 119, 102 },
          { 155, 107 }, { 178, 78 }, { 163, 45 }, { 190, 36 } },
      { { 34, 41 }, { 23, 71 }, { 59, 87 }, { 86, 65 }, { 111, 40 }, { 143, 38 },
          { 154, 72 }, { 141, 98 }, { 173, 110 }, { 190, 82 } },
      { { 20, 80 }, { 34, 56 }, { 64, 45 }, { 100, 72 }, { 113, 98 }, { 145, 86 },
          { 153, 53 }, { 179, 41 }, { 191, 73 }, { 182, 104 } },
      { { 50, 104 }, { 31, 76 }, { 51, 46 }, { 85, 46 }, { 99, 79 }, { 120, 103 },
          { 150, 76 }, { 161, 109 }, { 189, 83 }, { 176, 48 } } };
  static {
    // Fills the localized tables once, when the class loads; CONSTELLATION_NAME gets one name per
    // constellation and page.
    CONSTELLATION_TYPE[0] = Language.getStr((byte) 1, 3017);
    CONSTELLATION_TYPE[1] = Language.getStr((byte) 1, 3018);
    CONSTELLATION_TYPE[2] = Language.getStr((byte) 1, 3019);
    CONSTELLATION_TYPE[3] = Language.getStr((byte) 1, 2108);

    ATTR_AWARD_CON[0][0] = Language.getStr((byte) 1, 3020);
    ATTR_AWARD_CON[0][1] = Language.getStr((byte) 1, 3021);
    ATTR_AWARD_CON[0][2] = Language.getStr((byte) 1, 3022);
    ATTR_AWARD_CON[1][0] = Language.getStr((byte) 1, 3023);
    ATTR_AWARD_CON[1][1] = Language.getStr((byte) 1, 3024);
    ATTR_AWARD_CON[1][2] = Language.getStr((byte) 1, 3025);
    ATTR_AWARD_CON[2][0] = Language.getStr((byte) 1, 3026);
    ATTR_AWARD_CON[2][1] = Language.getStr((byte) 1, 3027);
    ATTR_AWARD_CON[2][2] = Language.getStr((byte) 1, 3028);
    ATTR_AWARD_CON[3][0] = Language.getStr((byte) 1, 3029);
    ATTR_AWARD_CON[3][1] = Language.getStr((byte) 1, 3030);
    ATTR_AWARD_CON[3][2] = Language.getStr((byte) 1, 3031);
    ATTR_AWARD_CON[4][0] = Language.getStr((byte) 1, 3032);
    ATTR_AWARD_CON[4][1] = Language.getStr((byte) 1, 3033);
    ATTR_AWARD_CON[4][2] = Language.getStr((byte) 1, 3034);
    ATTR_AWARD_CON[5][0] = Language.getStr((byte) 1, 3035);
    ATTR_AWARD_CON[5][1] = Language.getStr((byte) 1, 3036);
    ATTR_AWARD_CON[5][2] = Language.getStr((byte) 1, 3037);

    CONSTELLATION_NAME[0][0] = Language.getStr((byte) 1, 3038);
    CONSTELLATION_NAME[0][1] = Language.getStr((byte) 1, 3039);
    CONSTELLATION_NAME[0][2] = Language.getStr((byte) 1, 3040);
    CONSTELLATION_NAME[0][3] = Language.getStr((byte) 1, 3041);
    CONSTELLATION_NAME[0][4] = Language.getStr((byte) 1, 3042);
    CONSTELLATION_NAME[0][5] = Language.getStr((byte) 1, 3043);
    CONSTELLATION_NAME[0][6] = Language.getStr((byte) 1, 3044);
    CONSTELLATION_NAME[1][0] = Language.getStr((byte) 1, 3045);
    CONSTELLATION_NAME[1][1] = Language.getStr((byte) 1, 3046);
    CONSTELLATION_NAME[1][2] = Language.getStr((byte) 1, 3047);
    CONSTELLATION_NAME[1][3] = Language.getStr((byte) 1, 3048);
    CONSTELLATION_NAME[1][4] = Language.getStr((byte) 1, 3049);
    CONSTELLATION_NAME[1][5] = Language.getStr((byte) 1, 3050);
    CONSTELLATION_NAME[1][6] = Language.getStr((byte) 1, 3051);
    CONSTELLATION_NAME[2][0] = Language.getStr((byte) 1, 3052);
    CONSTELLATION_NAME[2][1] = Language.getStr((byte) 1, 3053);
    CONSTELLATION_NAME[2][2] = Language.getStr((byte) 1, 3054);
    CONSTELLATION_NAME[2][3] = Language.getStr((byte) 1, 3055);
    CONSTELLATION_NAME[2][4] = Language.getStr((byte) 1, 3056);
    CONSTELLATION_NAME[2][5] = Language.getStr((byte) 1, 3057);
    CONSTELLATION_NAME[2][6] = Language.getStr((byte) 1, 3058);
    CONSTELLATION_NAME[3][0] = Language.getStr((byte) 1, 3059);
    CONSTELLATION_NAME[3][1] = Language.getStr((byte) 1, 3060);
    CONSTELLATION_NAME[3][2] = Language.getStr((byte) 1, 3061);
    CONSTELLATION_NAME[3][3] = Language.getStr((byte) 1, 3062);
    CONSTELLATION_NAME[3][4] = Language.getStr((byte) 1, 3063);
    CONSTELLATION_NAME[3][5] = Language.getStr((byte) 1, 3064);
    CONSTELLATION_NAME[3][6] = Language.getStr((byte) 1, 3065);
  }

  /**
   * Top-left draw positions of the four constellation images and of the selection frame, computed
   * in initImgeAndPosition.
   */
  private int[][] consPosition = new int[4][2];
  private int[][] selectPos = new int[4][2];
  /**
   * Column 0 holds the image used while a constellation is not opened and column 1 the image used
   * once it is.
   */
  private Image[][] constellationImage = new Image[4][2];
  private GameScreen gs;
  private byte preState;
  private byte preDialogId;
  /**
   * Saved by setPreState and written back to gs.viewStateOfDialog when the screen returns to its
   * caller.
   */
  private byte viewStateOfDialog;
  /**
   * 0 shows the overview dialog and 1 shows the star map; the star map is entered after a 606
   * reply and left with the right soft key.
   */
  private int viewStateOfDialogL2;
  /**
   * Number of opened constellations; constellations 0 to consOpenNum-1 count as open. It must not
   * exceed 4, the size of starMapLevel and attrInfo.
   */
  private byte consOpenNum;
  /**
   * Text colour per constellation and award line; every cell starts grey and is raised by
   * setInfoColors according to the star-map level.
   */
  private int[][] infoColor = { { 0x808080, 0x808080, 0x808080 },
      { 0x808080, 0x808080, 0x808080 }, { 0x808080, 0x808080, 0x808080 },
      { 0x808080, 0x808080, 0x808080 } };
  private Image bgImage;
  private Image selectImage;
  private int imageW;// 所有星座背景组合图片的宽度
  private int imageH;// 所有星座背景组合图片的高度
  private int imageWW;
  private int imageHH;
  private int imageX;
  private int imageY;
  /**
   * Selected constellation; it indexes the position, image, name, level and attribute tables and
   * is sent as the constellation type in 606 and 607.
   */
  private byte currentIndex;
  private String[][] attrInfo = new String[4][];
  // 星座大图需要加载的图片
  private Image starSkyImage;
  private Image juanZhouImage;
  private Image[] starImage;
  /**
   * Zero-based star-map page taken from the 606 reply; it decides between 7 and 10 star points and
   * between the 10 and 20 click limits.
   */
  private byte currentPage;
  private Image[] starPointImage = new Image[STAR_POINT_NMU_MAX];
  /**
   * Selected star point on the current page; it is also sent as the point number to study, and
   * studying is only allowed when it equals starOpenNum - 1.
   */
  private byte starPointIndex = 0;
  // 总星点个数
  private byte currentStarNum = STAR_POINT_NMU_MAX;// 最大10颗星点
  /**
   * Star-map level per constellation; with 7 pages, a level of 7 is treated as complete, and it
   * limits how far the down key can page.
   */
  private byte[] starMapLevel = new byte[4];
  // 星点属性信息
  private String[][] attrOfStarPoint;
  private byte starOpenNum;
  private byte clickNum;
  private byte attrSize;
  /**
   * When false (another player's constellations) the map cannot be opened and the right soft key
   * returns to the saved state.
   */
  private boolean isMySelf = true;// 查看自己的星座功能为true

  public Constellation(GameScreen gs) {
    this.gs = gs;
  }

  /**
   * Dispatches drawing on viewStateOfDialogL2; any value other than 0 or 1 draws nothing.
   */
  public void drawDialogConstelllation(Graphics g) {
    if (viewStateOfDialogL2 == 0)
      drawOfDialogCons(g);
    else if (viewStateOfDialogL2 == 1)
      drawOfDialogStarPoint(g);
  }

  /**
   * Every value except 1 is routed to the overview key handler.
   */
  public void pressedOfDialogConstellation(int keyCode) {
    if (viewStateOfDialogL2 == 1)
      pressedOfDialogStarPicture(keyCode);
    else
      pressedOfConstellation(keyCode);
  }

  /**
   * Parses the 605 reply in this order: open count, jobType, then for each open constellation a
   * level byte, a line count and that many strings. A colour flag follows only when all four are
   * open. When nothing is open, the reply instead carries one message string, which is shown and
   * the dialog is not opened.
   */
  public void processMessageCONSTELLATIONS_VIEW_MSG() {
    gs.gameWorld.setLoadingState(GameWorld.LOADINGBACK);
    consOpenNum = gs.gameWorld.readBuffer.getByte();
    jobType = gs.gameWorld.readBuffer.getByte();
    if (consOpenNum > 0) {
      // 保存星座相关信息
      for (int i = 0; i < consOpenNum; i++) {
        // 该星座点亮的级数
        starMapLevel[i] = gs.gameWorld.readBuffer.getByte();
        // Local count, separate from the attrSize field used by the star map.
        byte attrSize = gs.gameWorld.readBuffer.getByte();
        attrInfo[i] = new String[attrSize];
        for (int j = 0; j < attrSize; j++) {
          // 每个星座的属性信息
          attrInfo[i][j] = gs.gameWorld.readBuffer.getString();
        }
      }
      if (consOpenNum == CONS_TYPE_NUM)
        colorFlag = gs.gameWorld.readBuffer.getByte();// 最后一项属性颜色是否变化
    } else {
      // 描述
      gs.gameWorld.addmsg(gs.gameWorld.readBuffer.getString());
    }
    // processLoadingBack(605) later opens the dialog, but only when consOpenNum is positive.
    gs.gameWorld.loadTypeMessageCommand = 605;
  }

  /**
   * Parses the 606 reply: level for currentIndex, page, lit point count, click count and attribute
   * line count, then attrSize strings for each lit point.
   */
  public void processMessageCONSTELLATIONSMAP_VIEW_MSG() {
    gs.gameWorld.setLoadingState(GameWorld.LOADINGBACK);
    // 星卷上的星点显示的级数
    starMapLevel[currentIndex] = gs.gameWorld.readBuffer.getByte();
    // 当前页码
    currentPage = gs.gameWorld.readBuffer.getByte();
    // 点亮的星点数目
    starOpenNum = gs.gameWorld.readBuffer.getByte();
    // 当前点击次数
    clickNum = gs.gameWorld.readBuffer.getByte();
    // 星点点亮后显示的属性信息个数
    attrSize = gs.gameWorld.readBuffer.getByte();
    // With no lit point or no lines, nothing is allocated and the previous attrOfStarPoint array
    // stays in place.
    if (starOpenNum > 0 && attrSize > 0) {
      // Ten rows are allocated so later 607 replies can fill rows for newly opened points without
      // reallocating.
      attrOfStarPoint = new String[STAR_POINT_NMU_MAX][attrSize];
      for (int i = 0; i < starOpenNum; i++) {
        for (int j = 0; j < attrSize; j++) {
          attrOfStarPoint[i][j] = gs.gameWorld.readBuffer.getString();
        }
      }
    }
    gs.gameWorld.loadTypeMessageCommand = 606;
  }

  /**
   * Parses the 607 study reply; the fields after the state and the text depend on the state.
   */
  public void processMessageCONSTELLATIONSMAP_STUDY_MSG() {
    // 处理学习领悟后的显示：领悟状态(byte)，提示(String)，之后按状态读取其余信息
    state = gs.gameWorld.readBuffer.getByte();
    String str = gs.gameWorld.readBuffer.getString();
    if (state == POINT_STUDY_NEED_CONFIRM)// 0表示：需要确认后再领悟
    {
      // State 0 does not change any data: the text is shown as a front alert tied to 607, and
      // confirming it goes through pressedAlertOk.
      gs.gameWorld.addFrontAlertMessage(str, 607);
    } else if (state == POINT_STUDY_STILL)// 2表示：领悟成功，继续领悟
    {
      gs.gameWorld.addmsg(str);
      clickNum = gs.gameWorld.readBuffer.getByte();
      // 星点信息
      attrSize = gs.gameWorld.readBuffer.getByte();
      // Study continued on the same point: its row, starOpenNum - 1, is overwritten with the new
      // lines.
      for (int i = 0; i < attrSize; i++) {
        attrOfStarPoint[starOpenNum - 1][i] = gs.gameWorld.readBuffer.getString();
      }
    } else if (state == POINT_STUDY_NEXT_POINT)// 3表示：领悟成功，学习下一颗星点
    {
      gs.gameWorld.addmsg(str);
      // 卷轴级数
      starMapLevel[currentIndex] = gs.gameWorld.readBuffer.getByte();
      // 当前点击次数
      clickNum = gs.gameWorld.readBuffer.getByte();
      // 点亮的星点数目
      starOpenNum++;
      // The selection follows the newly opened point, so it stays equal to starOpenNum - 1 and
      // studying can continue.
      starPointIndex++;
      // 星点点亮后显示的属性信息个数
      attrSize = gs.gameWorld.readBuffer.getByte();
      // After starOpenNum was incremented, starOpenNum - 2 is the point just finished. Example:
      // attrSize 5 gives three lines to the finished point and two to the new one; with 3 or
      // fewer, every line goes to the new point.
      if (attrSize > (ATTR_AWARD_CON[0].length)) {
        // 前3个属于上一颗星点，其余属于新开启的星点
        for (int i = 0; i < (ATTR_AWARD_CON[0].length); i++) {
          attrOfStarPoint[starOpenNum - 2][i] = gs.gameWorld.readBuffer.getString();
        }
        for (int i = 0; i < attrSize - ((ATTR_AWARD_CON[0].length)); i++) {
          attrOfStarPoint[starOpenNum - 1][i] = gs.gameWorld.readBuffer.getString();
        }
      } else {
        for (int i = 0; i < attrSize; i++) {
          attrOfStarPoint[starOpenNum - 1][i] = gs.gameWorld.readBuffer.getString();
        }
      }
    } else if (state == POINT_STUDY_NEXT_PAGE)// 4表示：本页星点已开启完毕，请学习下页星点；
    {
      gs.gameWorld.addmsg(str);
      // The selection resets to the first point; the state stays 4, so the next
      // initDialogStarPoint reuses the loaded star images.
      starPointIndex = 0;
    } else if (state == POINT_STUDY_LACK_MONEY)// 5表示：领悟所需不足
    {
      gs.gameWorld.addmsg(str);
    }
    // Runs for every state, so processLoadingBack(607) refreshes the star images after each reply,
    // including the alert and lack-of-funds cases.
    gs.gameWorld.setLoadingState(GameWorld.LOADINGBACK);
    gs.gameWorld.loadTypeMessageCommand = 607;
  }

  /**
   * Sends the confirmed study request (state 1) under the same check as the select key in the star
   * map. The limit is 10 clicks on pages 0 to 5 and 20 on the last page, and the selection must be
   * on the newest lit point.
   */
  public void pressedAlertOk() {
    byte clickNum;
    if (currentPage < (CONS_PAGE_NUM - 1)) {
      clickNum = NORMAL_CLICK_NUM;
    } else {
      clickNum = SPECIAL_CLICK_NUM;
    }
    if ((starPointIndex == starOpenNum - 1) && (this.clickNum < clickNum)) {
      sendMessageCONSTELLATIONSMAP_STUDY_MSG(POINT_STUDY_CONFIRM_OK);
    }
  }

  /**
   * Last study state received; initDialogStarPoint reads it to skip reloading the star images
   * after a page change, and resets it to -1.
   */
  byte state = -1;

  /**
   * Runs the follow-up step for the id the reply handlers stored; 606 builds the star map and then
   * switches the view to it.
   */
  public void processLoadingBack(int type) {
    switch (type) {
    case 605: {
      if (consOpenNum > 0) {
        gs.setDialog((byte) -30);
        initDialogConstellation();
      }
    }
      break;
    case 606: {
      initDialogStarPoint();
      viewStateOfDialogL2 = 1;
    }
      break;
    case 607: {
      // 领悟信息改变时
      setStarPointImages();
    }
      break;
    default: {
    }
      break;
    }
  }

  /**
   * Writes the study request {state, constellation, point}. Clearing loadTypeMessageCommand stops
   * a stale follow-up from running until the reply sets it again.
   */
  public void sendMessageCONSTELLATIONSMAP_STUDY_MSG(byte state) {
    // {领悟状态(byte),所在的星座类型(byte),领悟星点编号(byte)}
    gs.gameWorld.setLoadingState(GameWorld.ONLOADING);
    gs.gameWorld.sendBuffer.clearSend();
    gs.gameWorld.sendBuffer.putByte(state);// 领悟状态
    gs.gameWorld.sendBuffer.putByte(currentIndex);// 所在的星座类型
    gs.gameWorld.sendBuffer.putByte(starPointIndex);// 领悟星点编号
    gs.gameWorld.network.SendData(607,
        gs.gameWorld.sendBuffer.toBuffer());
    gs.gameWorld.loadTypeMessageCommand = 0;
  }

  /**
   * 发送查看星座信息
   * 
   * @param intId
   *          被查看用户的角色ID
   * @param isM
   *          判断是不是自己查看自己的信息
   */
  public void sendMessageCONSTELLATIONS_VIEW_MSG(int intId, boolean isM) {
    gs.gameWorld.setLoadingState(GameWorld.ONLOADING);
    gs.gameWorld.sendBuffer.clearSend();
    // 用户id
    gs.gameWorld.sendBuffer.putInt(intId);
    // Stored before sending so the later key handling knows whether the map may be opened and
    // where the right soft key returns to.
    this.isMySelf = isM;
    gs.gameWorld.network.SendData(605,
        gs.gameWorld.sendBuffer.toBuffer());
    gs.gameWorld.loadTypeMessageCommand = 0;
  }

  /**
   * Requests one star-map page; the overview sends page -1 and takes the actual page from the
   * reply.
   */
  public void sendMessageCONSTELLATIONSMAP_VIEW_MSG(byte consIndex,
      byte pageNum) {
    // 查看星座大图，【消息编号：606】(byte)星座编号index (byte)星座页码
    gs.gameWorld.setLoadingState(GameWorld.ONLOADING);
    gs.gameWorld.sendBuffer.clearSend();
    // 星座编号
    gs.gameWorld.sendBuffer.putByte(consIndex);
    // 星座页码
    gs.gameWorld.sendBuffer.putByte(pageNum);
    gs.gameWorld.network.SendData(606,
        gs.gameWorld.sendBuffer.toBuffer());
    gs.gameWorld.loadTypeMessageCommand = 0;
  }

  private void initDialogConstellation() {
    initImgeAndPosition();
    setInfoColors();
  }

  /**
   * Loads the star-map backgrounds and, unless the last study reply was state 4, the four star
   * images. setStarPointImages depends on these images, so they must be loaded first.
   */
  private void initDialogStarPoint() {
    // 加载背景图
    starSkyImage = Util.createImage("/constellation/starSky.png");
    juanZhouImage = Util.createImage("/constellation/juanzhou.png");
    if (state != POINT_STUDY_NEXT_PAGE) {
      // 加载星点
      starImage = new Image[4];
      for (int i = 0; i < starImage.length; i++) {
        starImage[i] = Util.createImage("/constellation/starPoint" + i + ".png");
      }
    } else
      state = -1;
    setStarPointImages();
    // 显示最亮的那颗星点为选中项
    setStarPointIndex((byte) ((starOpenNum > 1) ? starOpenNum - 1 : 0));
  }

  /*
   * 加载星座图片并计算各星座及选框的位置
   */
  private void initImgeAndPosition() {
    bgImage = Util.createImage("/constellation/bg.png");
    selectImage = Util.createImage("/constellation/select.png");
    // Constellation 0 uses the same image whether opened or not; constellation i uses cons(2i)
    // when not opened and cons(2i+1) when opened.
    constellationImage[0][0] = constellationImage[0][1] = Util.createImage("/constellation/cons1.png");
    for (int i = 1; i < constellationImage.length; i++) {
      constellationImage[i][0] = Util.createImage("/constellation/cons"
          + (i * 2) + ".png");
      constellationImage[i][1] = Util.createImage("/constellation/cons"
          + (i * 2 + 1) + ".png");
    }
    int dragonW = constellationImage[0][0].getWidth();
    int tigerW = constellationImage[1][0].getWidth();
    int rosefinchW = constellationImage[2][0].getWidth();
    int tortoiseW = constellationImage[3][0].getWidth();

    int dragonH = constellationImage[0][0].getHeight();
    int tigerH = constellationImage[1][0].getHeight();
    int rosefinchH = constellationImage[2][0].getHeight();
    int tortoiseH = constellationImage[3][0].getHeight();
    // 背景图宽高
    imageW = dragonW + tigerW + rosefinchW;
    imageH = rosefinchH + tortoiseH;
    imageWW = imageW >> 1;
    imageHH = imageH >> 1;
    // 背景图起始点
    imageX = Defaults.DIALOG_LEFTX + 11 * 2;
    imageY = Defaults.lableTop + 2;
    // 图片起始点
    consPosition[0][0] = imageX + tigerW + rosefinchW + 10;
    consPosition[0][1] = imageY + imageHH - (dragonH >> 1);

    consPosition[1][0] = imageX;
    consPosition[1][1] = imageY + imageHH - (tigerH >> 1) + 12;

    consPosition[2][0] = imageX + imageWW - (rosefinchW >> 1) + 5;
    consPosition[2][1] = imageY + imageH - rosefinchH + 5;

    consPosition[3][0] = imageX + imageWW - (tortoiseW >> 1) + 5;
    consPosition[3][1] = imageY;

    // s_h is half the frame height and only offsets the frame for constellation 2.
    int s_w = selectImage.getWidth(), s_h = selectImage.getHeight() >> 1;
    // 被选中
    selectPos[0][0] = consPosition[0][0] + 10;
    selectPos[0][1] = consPosition[1][1];

    selectPos[1][0] = consPosition[1][0] + (s_w >> 1);
    selectPos[1][1] = consPosition[1][1];

    selectPos[2][0] = 10 + consPosition[2][0];
    selectPos[2][1] = s_h + consPosition[2][1];

    selectPos[3][0] = (s_w >> 1) + consPosition[3][0];
    selectPos[3][1] = consPosition[3][1];

  }

  /**
   * Draws the same corner image four times, at (x0,y0), (x1,y0), (x0,y1) and (x1,y1), with the two
   * Util.drawImage flags toggled per corner, so one image forms a frame.
   */
  private void drawBg(Graphics g, Image im, int x0, int x1, int y0, int y1) {
    Util.drawImage(g, im, x0, y0, false, false);// 左上
    Util.drawImage(g, im, x1, y0, true, false);// 右上
    Util.drawImage(g, im, x0, y1, false, true);// 左下
    Util.drawImage(g, im, x1, y1, true, true);// 右下
  }

  private void drawOfDialogCons(Graphics g) {
    // The dialog is 360 by 260 and centred horizontally: (CANVAS_W - 360) >> 1. The separators and
    // text widths below assume this 360 width.
    DraftingUtil.paintDialog(g, Language.getStr((byte) 1, 3067), (Defaults.CANVAS_W - 360) >> 1, 4, 360, 260);
    int startX = Defaults.DIALOG_LEFTX + 3;
    int ww = 0 + bgImage.getWidth();
    int startY = Defaults.lableTop;
    int hh = startY + bgImage.getHeight() - 10;

    drawBg(g, bgImage, startX, startX + ww, startY, hh);

    for (int i = 0; i < consPosition.length; i++) {
      // isOpend
      byte flag = (byte) (i <= (consOpenNum - 1) ? 1 : 0);

      int x = consPosition[i][0];
      int sx = selectPos[currentIndex][0];
      // 画所有将要显示的星座
      g.drawImage(constellationImage[i][flag], x, consPosition[i][1], Defaults.TOP_LEFT);
      // 画被选中的选框
      g.drawImage(selectImage, sx, selectPos[currentIndex][1], Defaults.TOP_LEFT);
    }
    // 显示对应的信息
    // 画 横/竖 条线
    int h = hh + bgImage.getHeight();
    int xx = Defaults.DIALOG_LEFTX + 2;
    g.setColor(0x7A654A);
    g.drawLine(xx, h, xx + 360 - 4, h);
    xx = startX + ww + bgImage.getWidth();
    int cut = Defaults.lableTop + 2;
    g.drawLine(xx, cut, xx, h);
    // Open constellations show their name, level and attributes; the others show only the not-open
    // tip.
    if (currentIndex < consOpenNum) {
      drawOpenInfo(g, h, xx);
    } else {
      Util.drawStringCutLine(TIP_NOT_OPEN, startX + 20, h + 5, 360 - startX, 0, OPEN_COLOR, g);
    }
  }

  /**
   * Draws the name, the level as "n/7" and the attribute lines from the 605 reply right of xx,
   * then the three award lines under h in their infoColor colours.
   */
  private void drawOpenInfo(Graphics g, int h, int xx) {
    // 显示中间的属性信息
    String string = CONSTELLATION_TYPE[currentIndex]
        + Language.getStr((byte) 1, 3068);
    int y = Defaults.lableTop + 2;
    int x = xx + 4;
    int startY = y + Defaults.sfh;
    // 画星座名称
    Util.drawString(string, x, y, Defaults.TOP_LEFT, OPEN_COLOR, -1, g);
    // 画星座图层数
    Util.drawString(Language.getStr((byte) 1, 3069) + starMapLevel[currentIndex] + "/7", x, startY, Defaults.TOP_LEFT, OPEN_COLOR, -1, g);
    int startY2 = startY + Defaults.sfh;
    // 画显示出来的属性
    int w1 = Defaults.DIALOG_LEFTX + 360 - x - 8;
    for (int j = 0; j < attrInfo[currentIndex].length; j++) {
      DraftingUtil.paintScrollString(attrInfo[currentIndex][j],x, startY2 + j * Defaults.sfh, w1, Defaults.sfh,
          OPEN_COLOR, g);
    }

    // 显示最底层描述信息
    y = h + 3;
    int beginX = Defaults.DIALOG_LEFTX + 20;
    for (int j = 0; j < ATTR_AWARD_CON[currentIndex].length; j++) {
      if (jobType == 1) {
        // jobType为1时，第1、3个星座改用后两组描述
        if (currentIndex == 1 || currentIndex == 3) {
          // Example: with jobType 1, index 1 reads row 4 and index 3 reads row 5, while the
          // colours still come from infoColor[currentIndex].
          byte tempIndex = (byte) (currentIndex == 1?currentIndex + 3:currentIndex + 2);
          DraftingUtil.paintScrollString(ATTR_AWARD_CON[tempIndex][j], beginX, y + j* Defaults.sfh, Defaults.CANVAS_W - beginX, Defaults.sfh, infoColor[currentIndex][j], g);
        } else {
          DraftingUtil.paintScrollString(ATTR_AWARD_CON[currentIndex][j], beginX, y + j* Defaults.sfh, Defaults.CANVAS_W - beginX, Defaults.sfh, infoColor[currentIndex][j], g);
        }
      } else {
        DraftingUtil.paintScrollString(ATTR_AWARD_CON[currentIndex][j], beginX, y + j* Defaults.sfh, Defaults.CANVAS_W - beginX, Defaults.sfh, infoColor[currentIndex][j], g);
      }
    }
  }

  private byte jobType;// 职业类型标记
  private byte colorFlag;// 最后一项属性颜色是否变化

  /**
   * Raises the award colours from starMapLevel. Level 7 on an open constellation lights all three
   * lines, level 6 the first two, and level 4 or 5 only the first. A level-7 entry that is not
   * open, with colorFlag 1, lights only the last line of constellation 3. Cells are never set back
   * to grey, so the colours only accumulate.
   */
  private void setInfoColors() {
    for (int i = 0; i < starMapLevel.length; i++) {
      if (starMapLevel[i] == 7 && consOpenNum >= (i + 1)) {
        for (int j = 0; j < infoColor[i].length; j++) {
          infoColor[i][j] = OPEN_COLOR;
        }
      } else if (starMapLevel[i] == 7 && colorFlag == 1) {
        infoColor[infoColor.length - 1][infoColor[0].length - 1] = OPEN_COLOR;
      } else if (starMapLevel[i] > 5) {
        for (int j = 0; j < infoColor[i].length - 1; j++) {
          infoColor[i][j] = OPEN_COLOR;
        }
      } else if (starMapLevel[i] > 3) {
        infoColor[i][0] = OPEN_COLOR;
      }
    }
  }

  private void pressedOfConstellation(int keyCode) {
    switch (keyCode) {
    // The right soft key leaves to state 12 when viewing oneself, or otherwise to the saved state.
    // The images are released in both cases.
    case -7: {
      // 右软键
      if (isMySelf) {
        gs.setState((byte) 12, false);
      } else {
        back2preState();
      }
      release();
    }
      break;
    case -6:
    case -5: {
      // 左软键 / 确定键
      if (currentIndex <= (consOpenNum - 1) && isMySelf) {
        setConIndex(currentIndex);
        sendMessageCONSTELLATIONSMAP_VIEW_MSG(currentIndex,
            (byte) -1);
      }
    }
      break;
    case -3: {
      setCurrentIndex(NEIGHBOR[currentIndex][LEFT]);
    }
      break;
    case -1: {
      setCurrentIndex(NEIGHBOR[currentIndex][UP]);
    }
      break;
    case -4: {
      setCurrentIndex(NEIGHBOR[currentIndex][RIGHT]);
    }
      break;
    case -2: {
      setCurrentIndex(NEIGHBOR[currentIndex][DOWN]);
    }
      break;
    }
  }

  /**
   * Restores the caller's state; a saved dialog id of 0 means no dialog is reopened.
   */
  private void back2preState() {
    gs.setState(preState, true);
    if (preDialogId != 0)
      gs.setDialog(preDialogId);
    gs.viewStateOfDialog = viewStateOfDialog;
  }

  private void setConIndex(byte currentIndex) {
    this.currentIndex = currentIndex;
  }

  /**
   * -1 from NEIGHBOR means there is no neighbour in that direction, so the focus stays put.
   */
  private void setCurrentIndex(byte index) {
    if (index != -1)
      this.currentIndex = index;
  }

  /**
   * Keys in the star map: select asks to study, the right soft key returns to the overview, left
   * and right move between lit points, and up and down request other pages.
   */
  private void pressedOfDialogStarPicture(int keyCode) {
    switch (keyCode) {
    case -6:
    case -5: {
      byte clickNum;
      if (currentPage < (CONS_PAGE_NUM - 1)) {
        clickNum = NORMAL_CLICK_NUM;
      } else {
        clickNum = SPECIAL_CLICK_NUM;
      }
      // Study is only requested for the newest lit point while its clicks are below the page
      // limit. The server replies with state 0 for confirmation, and that alert then leads to
      // pressedAlertOk.
      if ((starPointIndex == starOpenNum - 1) && (this.clickNum < clickNum)) {
        sendMessageCONSTELLATIONSMAP_STUDY_MSG(POINT_STUDY_NEED_CONFIRM);
      }
    }
      break;
    case -7: {
      viewStateOfDialogL2 = 0;
      // Returning re-requests one's own overview, so the 605 reply reopens the dialog with fresh
      // data.
      sendMessageCONSTELLATIONS_VIEW_MSG(gs.gameWorld.user.intId, true);
      releaseStarPoint();
    }
      break;
    case -4: {
      // 右键：下一颗星点
      if (starPointIndex < currentStarNum - 1
          && starPointIndex < starOpenNum - 1) {
        starPointIndex++;
      }
    }
      break;
    case -3: {
      // 左键：上一颗星点
      if (starPointIndex > 0) {
        starPointIndex--;
      }
    }
      break;
    case -2: {
      // 下键：下一页
      if (currentPage + 1 < starMapLevel[currentIndex]) {
        sendMessageCONSTELLATIONSMAP_VIEW_MSG(currentIndex,
            (byte) (currentPage + 1));
      }
    }
      break;
    case -1: {
      // 上键：上一页
      if (currentPage - 1 >= 0) {
        sendMessageCONSTELLATIONSMAP_VIEW_MSG(currentIndex,
            (byte) (currentPage - 1));
      }
    }
      break;
    }
  }

  /**
   * Draws the star map: sky and scroll frame, the page's star points with the selection box, then
   * the page number, the click count for the selected point and its attribute lines in the colour
   * from getStarPointAttrColor.
   */
  private void drawOfDialogStarPoint(Graphics g) {
    String name = CONSTELLATION_TYPE[currentIndex] + "--"
        + CONSTELLATION_NAME[currentIndex][currentPage];
    // 画信息框
    DraftingUtil.paintDialog(g, name, (Defaults.CANVAS_W - 360) >> 1, 4, 360, 260);
    int imgeSkyW = starSkyImage.getWidth();
    int imgeJuanZhouW = juanZhouImage.getWidth();
    int imageJuanZhouH = juanZhouImage.getHeight();
    int startX = (Defaults.CANVAS_W - imgeSkyW - imgeJuanZhouW * 2) >> 1;
    int ww = 0 + imgeSkyW + imgeJuanZhouW;
    int startY = Defaults.lableTop + 5;
    int hh = Defaults.lableTop + starSkyImage.getHeight() - imageJuanZhouH;
    // 画背景(星空)
    g.drawImage(starSkyImage, startX + imgeJuanZhouW, startY, Defaults.TOP_LEFT);
    // 画背景(卷轴)
    drawBg(g, juanZhouImage, startX, startX + ww, startY, hh);
    int markNum;
    // 画星点
    if (currentPage < CONS_PAGE_NUM - 1) {
      markNum = STAR_POINT_NMU;
    } else {
      markNum = STAR_POINT_NMU_MAX;
    }

    startX += 0;
    for (int i = 0; i < markNum; i++) {
      // 对于指定都星座对应的不同页处理
      int offX = (markNum == STAR_POINT_NMU ? starPointPos[currentIndex][i][0] + 20:starPointPos[currentIndex][i][0]) + startX;
      int offY = starPointPos[currentIndex][i][1];
      g.drawImage(starPointImage[i], offX, offY, Graphics.TOP | Graphics.LEFT);
      if (i == starPointIndex) {
        // The selection box is sized from the first point image, so every point image is assumed
        // to be the same size.
        int temp = starPointImage[0].getWidth() + 1;
        gs.paintFunctionBlockSelect(offX - 1, offY - 1, temp, temp, g);
      }
    }
    // 画 横/竖 条线
    int h = starSkyImage.getHeight() + Defaults.lableTop + 3;
    int xx = Defaults.DIALOG_LEFTX;
    g.setColor(0x7A654A);
    g.drawLine(xx, h, xx + 360, h);
    // 画文本
    Util.drawString(name, startX, h, Defaults.TOP_LEFT, OPEN_COLOR, -1, g);
    int page = startX + Util.stringWidth(name) + 5;
    Util.drawString(Language.getStr((byte) 1, 3070) + (currentPage + 1) + "/" + CONS_PAGE_NUM, page, h, Defaults.TOP_LEFT, OPEN_COLOR, -1, g);
    int cX = startX;
    int cY = h + Defaults.sfh;
    String str1 = "", str2 = "";
    str1 = str1 + NORMAL_CLICK_NUM;
    str2 = str2 + SPECIAL_CLICK_NUM;
    byte num = getClickNum();
    // The limit shown is 20 for points 7 to 9 and 10 otherwise, matching the counts getClickNum
    // reports for finished points.
    Util.drawString(Language.getStr((byte) 1, 3071) + num + "/" + (starPointIndex >= 7 ? str2:str1),cX, cY, Defaults.TOP_LEFT, OPEN_COLOR, -1, g);
    // 画星点属性信息
    cX = startX;
    cY = cY + Defaults.sfh;
    int color = getStarPointAttrColor();
    // The selected point's row must already be filled by a 606 or 607 reply, or this loop has no
    // lines to read.
    for (int i = 0; i < attrOfStarPoint[starPointIndex].length; i++) {
      Util.drawString(attrOfStarPoint[starPointIndex][i],cX, cY + i*Defaults.sfh, Defaults.TOP_LEFT, OPEN_COLOR, color, g);
    }

    // 翻页标志
    DraftingUtil.paintPageNumberAndTriangle(g, currentPage, CONS_PAGE_NUM, gs.gameWorld.tickCounter % 3, Defaults.CANVAS_WW + 30, 225, true);
  }

  /**
   * Chooses the colour of the selected point's attribute text. Pages before the last reached page
   * are fully lit. On a complete last page (level 7, ten points, 20 clicks), points 0 to 6 use
   * OPEN_COLOR and 7 to 9 purple. Otherwise, earlier points keep the lit or purple colour, and the
   * point being studied is coloured by clickNum: 0 grey, 1 to 9 lit, 10 to 15 green, 16 to 19
   * blue, 20 purple. Example: nine lit points, point 8 selected and 17 clicks gives blue.
   */
  private int getStarPointAttrColor() {
    int color = OPEN_COLOR;
    if (currentPage < starMapLevel[currentIndex] - 1) {
      color = OPEN_COLOR;
    } else if ((currentPage == starMapLevel[currentIndex] - 1)
        && (starMapLevel[currentIndex] == OPEN_NUM_SEVEN)
        && starOpenNum == STAR_POINT_NMU_MAX && clickNum == SPECIAL_CLICK_NUM) {
      if (starPointIndex <= 6) {
        // 前七个星点的属性颜色与普通星点一致
        color = OPEN_COLOR;
      } else {
        color = STAR_ATTR_COLOR_PRUPLE;
      }
    } else {
      // While no more than seven points are lit, the point being studied stays grey until it
      // reaches 10 clicks.
      if ((starOpenNum <= OPEN_NUM_SEVEN)
          && (starPointIndex == starOpenNum - 1) && clickNum < NORMAL_CLICK_NUM) {
        color = STAR_ATTR_COLOR_GREY;
      } else if (starPointIndex < starOpenNum - 1 && starPointIndex <= 6) {
        color = OPEN_COLOR;
      } else if (starOpenNum - OPEN_NUM_SEVEN > 0 && starPointIndex > 6
          && (starPointIndex < starOpenNum - 1)) {
        color = STAR_ATTR_COLOR_PRUPLE;
      } else {
        if (clickNum == 0) {
          color = STAR_ATTR_COLOR_GREY;
        } else if (clickNum < NORMAL_CLICK_NUM && clickNum > 0) {
          color = OPEN_COLOR;
        } else if (clickNum >= NORMAL_CLICK_NUM && clickNum < 16) {
          color = STAR_ATTR_COLOR_GREEN;
        } else if (clickNum >= 16 && clickNum < 20) {
          color = STAR_ATTR_COLOR_BLUE;
        } else if (clickNum == 20) {
          color = STAR_ATTR_COLOR_PRUPLE;
        }
      }
    }
    return color;
  }

  /**
   * Finished points (below starOpenNum - 1) report a full count, 10 for indexes up to 6 and 20
   * after. The point being studied reports the live clickNum.
   */
  private byte getClickNum() {
    // 已领悟完的星点显示满的点击次数
    byte num = clickNum;
    if ((starPointIndex < starOpenNum - 1)) {
      if (starPointIndex <= 6) {
        num = NORMAL_CLICK_NUM;
      } else {
        num = SPECIAL_CLICK_NUM;
      }
    }
    return num;
  }

  /** 秘笈中各个星点的显示效果 */
  private byte[] starPointState;

  /**
   * Rebuilds starPointImage for the current page. Pages 0 to 5 use 7 states and the last page 10;
   * points 7 to 9 switch to starImage[3] once more than seven points are lit. starImage must be
   * loaded beforehand.
   */
  private void setStarPointImages() {
    // 设置星点图片
    if (currentPage < (CONS_PAGE_NUM - 1)) {
      // 设置普通图片
      starPointState = new byte[7];
      setNormalStarPointImage();
    } else {
      starPointState = new byte[10];
      if (starOpenNum <= OPEN_NUM_SEVEN) {
        // 设置普通图片
        setNormalStarPointImage();
      } else {
        // 设置特殊星点图片
        setNormalStarPointImage();
        for (int i = 7; i < 10; i++) {
          // Finished special points use starImage[3], unopened ones the original image, and the
          // one being studied the original image until its first click.
          if (starOpenNum - 7 > 0 && i > 6 && i < starOpenNum - 1) {
            starPointImage[i] = starImage[3];
          } else if (starOpenNum <= i && i <= 9) {
            starPointImage[i] = starImage[STAR_POINTE_STATE_ORIGINAL];
          } else if (i == starOpenNum - 1) {
            if (clickNum == 0) {
              starPointImage[i] = starImage[STAR_POINTE_STATE_ORIGINAL];
            } else {
              starPointImage[i] = starImage[3];
            }
          }
        }
      }
    }
  }

  /**
   * Finished points get the lighted state, the point being studied gets its state from clickNum
   * and the rest stay original. The state value is used directly as the starImage index. Example:
   * three lit points and 4 clicks give states 2, 2, 1, 0, 0, 0, 0.
   */
  private void setNormalStarPointImage() {
    for (int i = 0; i < starPointState.length; i++) {
      // //当前领悟的星点
      if (i == (starOpenNum - 1)) {
        starPointState[i] = getStarPointState(clickNum);
      } else if (i < (starOpenNum - 1)) {
        // //已经领悟的星点
        starPointState[i] = STAR_POINTE_STATE_LIGHTED;
      } else {
        // //为未开启的星点
        starPointState[i] = STAR_POINTE_STATE_ORIGINAL;
      }
      starPointImage[i] = starImage[starPointState[i]];
    }
  }

  /**
   * Only exactly 0 and exactly 10 are distinguished; any other count, including 20, maps to the
   * lighting state.
   */
  private byte getStarPointState(byte clickNum) {
    // 0次为未点亮，10次为已点亮，其余为点亮中
    int state = STAR_POINTE_STATE_LIGHTING;
    switch (clickNum) {
    case 0: {
      state = STAR_POINTE_STATE_ORIGINAL;
      break;
    }
    case NORMAL_CLICK_NUM: {
      state = STAR_POINTE_STATE_LIGHTED;
      break;
    }
    default: {
      state = STAR_POINTE_STATE_LIGHTING;
      break;
    }
    }
    return (byte) state;
  }

  private void setStarPointIndex(byte value) {
    starPointIndex = value;
  }

  /**
   * Drops the overview images and attribute texts. gs.cons is cleared only when no prePreState was
   * saved through the four-argument setPreState.
   */
  private void release() {
    bgImage = null;
    selectImage = null;
    for (int i = 0; i < constellationImage.length; i++) {
      constellationImage[i][0] = constellationImage[i][1] = null;
    }
    if(prePreState == -1)
      gs.cons = null;
    attrInfo = null;
  }

  /**
   * Drops the star-map images and resets state, so the next star-map entry reloads starImage.
   */
  private void releaseStarPoint() {
    // 星座大图需要加载的图片
    starSkyImage = null;
    juanZhouImage = null;
    state = -1;
    for (int i = 0; i < starImage.length; i++) {
      starImage[i] = null;
    }
  }

  /**
   * Saves where the right soft key returns to; prePreState keeps whatever value it had.
   */
  public void setPreState(byte preState, byte preDialogId,
      byte viewStateOfDialog) {
    this.preState = preState;
    this.preDialogId = preDialogId;
    this.viewStateOfDialog = viewStateOfDialog;
  }

  /**
   * -1 means no extra state was saved, and release then clears gs.cons; any other value keeps
   * gs.cons in place.
   */
  public byte prePreState = -1;
  public void setPreState(byte preState, byte preDialogId,
      byte viewStateOfDialog, byte prePreState) {
    this.preState = preState;
    this.preDialogId = preDialogId;
    this.viewStateOfDialog = viewStateOfDialog;
    this.prePreState = prePreState;
  }
}
