/*
 * Shows a recharge-reward dialog in one of three layouts: a single row of six goods, a scrolling
 * grid of goods, or a list of reward packages with one row of goods each. setConfig must run first
 * so the instance has the screen, game world, buffers and network. sendFRechargeMsg sends the
 * request. processMsg decodes the reply into parallel [package][cell] arrays, maps the recharge
 * type to a dialog id, then calls init and setDialog. draw, keyEvent and pointerEvent then
 * dispatch on screen.dialogId and share index (selected cell), gridY (first visible row), gridW
 * and flag. Closing the dialog calls release.
 */
package com.evvevia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FirstRecharge {
  private String stateMent;
  /**
   * Icon ids per package row and cell; cells past the count the server sent hold -1, and the draw
   * and key code treats -1 as an empty cell.
   */
  private int[][] goodsIcon;
  private String activityName;
  private GameScreen screen = null;
  private int[][] goodsID;
  private int[][] goodsType;
  private int goodsTypeIndex;
  private String[][] listStr;
  private GameWorld gameWorld = null;
  private IoBuffer sendBuffer = null;
  private IoBuffer readBuffer = null;
  private TcpNetwork network = null;
  private String[] goodsDetails;
  private int[] yuanbao;
  private int[] moneyNum;
  /**
   * processMsg maps type 8 to dialog -34, type 7 to -35 and type 9 to -36.
   */
  public byte rechargeType = 0; // 充值类型
  private Image imgbg = null;
  private Image button = null;
  /**
   * Cell side in pixels; each init sets it (25 for the single-row and grid dialogs, 30 for the
   * package list).
   */
  private int gridW = 30;
  /**
   * Selected cell as a flat number row * gNum + column; the single-row dialog keeps it in 0..5.
   */
  private int index = 0;
  /**
   * Number of packages read by processMsg; in the package list it is also the number of rows.
   */
  private byte num;
  private String[][] goodsName;
  private byte[][] goodsNum;
  private byte[][] goodsBlind;
  private int[][] goodsLevel;
  private byte size;
  /**
   * True while paintfunctionIntro0 reports it is painting an item intro, so the next -7 key clears
   * the intro instead of closing the dialog.
   */
  private boolean flag;
  private boolean flag2 = false;
  private String fromTime;
  private String endTime;
  private String fRechargeInfo = Language.getStr((byte) 1, 3091);

  /**
   * Only getInstance creates the object.
   */
  private FirstRecharge() {}

  /**
   * Single-row layout: six cells right-aligned so they end 5 px before the dialog's right edge.
   * With gridW 25 each step is 30 px and contentX = left + 180, so the last cell ends at left +
   * 355. The row sits one font height above the button at y 232.
   */
  private void drawFrecharge(Graphics g) {
    if (screen.paintfunctionIntro0(g)) {
      flag = true;
    } else {
      // 标签 高度
      int titleTop = Defaults.lableTop + Defaults.sfh + Defaults.sfh;

      int contentY = 232 - gridW - Defaults.sfh;

      int contentX = Defaults.DIALOG_LEFTX + 360 - (gridW + 5) * 6;

      if (imgbg != null) {
        g.drawImage(imgbg, Defaults.DIALOG_LEFTX + 180, 32, Graphics.HCENTER | Graphics.TOP);
      }

      // 物品背景
      for (byte i = 0; i < 6; i++) {
        g.setColor(0x000000);
        g.fillRect(contentX + (i % 6) * (gridW + 5), contentY, gridW, gridW);
        g.setColor(0xFFC700);
        g.drawRect(contentX + (i % 6) * (gridW + 5), contentY, gridW, gridW);
        // 物品图标
        if (i < goodsIcon[0].length && goodsIcon[0][i] != -1) {
          screen.paintRoleGoodsIcon(String.valueOf(goodsIcon[0][i]), contentX + (i % 6) * (gridW + 5) + (gridW -24 >> 1), contentY
              + (gridW - 24 >> 1), g, 0, -1, true, (byte) 0, true);
        }
      }

      // 选中框
      paintFunctionBlockSelect( contentX + (index % 6) * (gridW + 5), contentY, gridW + 2, gridW + 2, g);
      // 文字描述
      if (index < goodsIcon[0].length && goodsIcon[0][index] != -1) {
        // The name label is anchored below and to the right of the selected cell.
        drawShowName(g, goodsName[0][index], contentX + (index % 6) * (gridW + 5) + (gridW - 16 >> 1) + 24, contentY
            + (gridW - 16 >> 1) + 24);
      }
      DraftingUtil.paintFunctionEndAlert(screen.view0String, g);

      if (button != null) {
        // The button's rectangle matches the one pointerEvent hit-tests, right-aligned at left +
        // 360, y 232.
        g.drawImage(button, Defaults.DIALOG_LEFTX + 360, 232, Graphics.RIGHT | Graphics.TOP);
      }

    }
  }

  /**
   * Grid layout: totalGridNum cells in rows of gNum, centred by (CANVAS_W - 175) >> 1 because six
   * 25 px cells plus five 5 px gaps span 175 px. Rows scroll by gridY.
   */
  private void drawQrecharge(Graphics g) {
    if( screen.paintfunctionIntro0( g ) ){
      flag = true;
    } else {
      //标签样式
      DraftingUtil.paintFloatingDailog(g, Language.getStr((byte)1, 3097));
      DraftingUtil.paintScrollString(Language.getStr((byte)1, 3093), Defaults.CANVAS_WW - (Util.stringWidth(Language.getStr((byte)1, 3093)) >> 1),  Defaults.lableTop + Defaults.sfh,  Defaults.CANVAS_W, Defaults.sfh,0xFFC700, g);
      DraftingUtil.paintScrollString(Language.getStr((byte)1, 3094), Defaults.CANVAS_WW - (Util.stringWidth(Language.getStr((byte)1, 3094)) >> 1),  Defaults.lableTop + (Defaults.sfh << 1),  Defaults.CANVAS_W, Defaults.sfh,0xFFC700, g);
      //活动时间
      String activeTS = fromTime + "-" + endTime;
      // Centres the date range on the dialog's middle, DIALOG_LEFTX + 5 + 180, using half of the
      // font width from getStrW.
      DraftingUtil.paintScrollString(activeTS, Defaults.DIALOG_LEFTX + 5 + 180 - (getStrW(activeTS)>>1),  Defaults.lableTop + (Defaults.sfh << 1) + Defaults.sfh, 360, Defaults.sfh,0xFFC700, g);
      DraftingUtil.paintScrollString(Language.getStr((byte)1, 3095), Defaults.CANVAS_WW - (Util.stringWidth(Language.getStr((byte)1, 3095)) >> 1),  Defaults.lableTop + (Defaults.sfh << 2),  Defaults.CANVAS_W, Defaults.sfh,0xFFC700, g);

      //Y轴
      int contentY = Defaults.lableTop + (Defaults.sfh << 2) + (Defaults.sfh << 1);

      //X轴
      int contentX = (Defaults.CANVAS_W - 175) >> 1;

      //物品背景
      for (byte i = 0; i < totalGridNum; i++) {
        g.setColor(0xFFC700);
        g.drawRect(contentX + (i % gNum) * (gridW + 5), contentY + (i / gNum) * (gridW +  5), gridW, gridW);
        //物品icon
        if((gridY * gNum + i < goodsIcon[0].length)){
          // Visible cell i maps to element gridY * gNum + i. Example: gridY 1 and i 7 give element
          // 13, which is row 2, column 1.
          int iconId = goodsIcon[0][gridY * gNum + i];
          if (iconId != -1) {
            screen.paintRoleGoodsIcon(String.valueOf(iconId), ((Defaults.CANVAS_W - 175) >> 1) + (i % gNum) * (gridW + 5) + (gridW - 24 >> 1),
                (gridW - 24 >> 1) + contentY + (i / gNum) * (gridW + 5), g, 0, -1, true, (byte) 0, true);
          }
        }
      }
      //物品选框
      paintFunctionBlockSelect( contentX + (index % gNum) * (gridW + 5), contentY + ((index / gNum) - gridY) * (gridW + 5), gridW + 2, gridW + 2, g);
      //描述
      if (index < goodsIcon[0].length && goodsIcon[0][index] != -1) {
        // 物品名称显示
        drawShowName(g, goodsName[0][index], contentX + (index % gNum) * (gridW + 5) + (gridW - 16 >> 1) + 24, contentY
            + (gridW - 16 >> 1) + 24);
      }
      DraftingUtil.paintFunctionEndAlert(screen.view0String, g);
      //hint
      if (button != null) {
        g.drawImage(button, Defaults.DIALOG_LEFTX + 360, 232, Graphics.RIGHT | Graphics.TOP);
      }
    }
  }

  /**
   * Package-list layout: up to two package rows from gridY onward. Each row has a money label on
   * the left, inside the 5 font heights reserved before contentX, followed by gNum cells.
   */
  private void drawRechargeList(Graphics g){
    if( screen.paintfunctionIntro0( g ) ){
      flag = true;
    } else {

      //标签
      DraftingUtil.paintFloatingDailog( g, Language.getStr((byte)1, 3092) );
      DraftingUtil.paintScrollString(Language.getStr((byte)1, 3093), Defaults.CANVAS_WW - (Util.stringWidth(Language.getStr((byte)1, 3093)) >> 1),  Defaults.lableTop + Defaults.sfh,  Defaults.CANVAS_W, Defaults.sfh,0xFFC700, g);
      DraftingUtil.paintScrollString(Language.getStr((byte)1, 3102), Defaults.CANVAS_WW - (Util.stringWidth(Language.getStr((byte)1, 3102)) >> 1),  Defaults.lableTop + (Defaults.sfh << 1),  Defaults.CANVAS_W, Defaults.sfh,0xFFC700, g);
      //时间区间
      String activeTS = fromTime + "-" + endTime;
      DraftingUtil.paintScrollString(activeTS, Defaults.DIALOG_LEFTX + 5 + 180 - (getStrW(activeTS)>>1),  Defaults.lableTop + (Defaults.sfh << 1) + Defaults.sfh, 360, Defaults.sfh,0xFFC700, g);
      DraftingUtil.paintScrollString(Language.getStr((byte)1, 3095), Defaults.CANVAS_WW - (Util.stringWidth(Language.getStr((byte)1, 3095)) >> 1),  Defaults.lableTop + (Defaults.sfh << 2),  Defaults.CANVAS_W, Defaults.sfh,0xFFC700, g);

      //Y, X 轴
      int contentY = Defaults.lableTop + (Defaults.sfh << 2) + (Defaults.sfh << 1);
      int contentX = Defaults.DIALOG_LEFTX  + 5 + (Defaults.sfh * 5);
      //物品背景
      for(byte i = 0; i < 2 && gridY + i < num; i++){
        for(byte j = 0; j < gNum; j++ ){
          //背景
          g.setColor(0xFFC700);
          g.drawRect(contentX + (gridW + 5) * j, contentY + (gridW + 5) * i, gridW, gridW);
          DraftingUtil.paintScrollString(Language.getStr((byte)1, 856) + moneyNum[gridY + i] + Language.getStr((byte)1, 3096), contentX - (Defaults.sfh * 5), contentY + (gridW + 5) * i, Defaults.CANVAS_W - contentX, Defaults.sfh, 0xFFC700, g);
          //icon
          int iconId = goodsIcon[gridY + i][j];
          if (iconId != -1){
            screen.paintRoleGoodsIcon(String.valueOf(iconId), contentX + (gridW + 5) * j + (gridW - 24 >> 1), contentY + (gridW - 24 >> 1) + (gridW + 5) * i, g, 0, -1, true, (byte) 0, true);
          }
        }

      }
      //物品选框
      paintFunctionBlockSelect( contentX + (index % gNum) * (gridW + 5), contentY + ((index / gNum) - gridY) * (gridW + 5), gridW + 2, gridW + 2, g);
      //描述
      if(index < (goodsIcon.length * gNum) && goodsIcon[index / gNum][index % gNum] != -1){
        drawShowName(g, goodsName[index / gNum][index % gNum], contentX + (index % 6) * (gridW + 5) + (gridW - 16 >> 1) + 24, contentY
            + (gridW - 16 >> 1) + 24);
      }

      //hint
      DraftingUtil.paintFunctionEndAlert(screen.view0String, g);

      if (button != null) {
        g.drawImage(button, Defaults.DIALOG_LEFTX + 360, 232, Graphics.RIGHT | Graphics.TOP);
      }


    }
  }

  private static FirstRecharge firstRecharge = null;
  /**
   * Lazily creates the single shared instance. Its fields stay null until setConfig and processMsg
   * fill them.
   */
  public static FirstRecharge getInstance() {
    if (firstRecharge == null) {
      firstRecharge = new FirstRecharge();
    }
    return firstRecharge;
  }
  /**
   * Sums each character's width in the Defaults.sf font to get the string's pixel width.
   */
  private int getStrW( String str ){
    char[] tstr = str.toCharArray();
    int sw = 0;
    for( byte i = 0; i < tstr.length ; i++ ){
      sw = sw + Defaults.sf.charWidth( tstr[ i ] );
    }
    return sw;
  }

  /**
   * Converts row 0's icon ids to shorts, -1 entries included, and requests them from the game
   * world with category 4. It then loads the background and button images.
   */
  private void initFrecharge() {
    gridW = 25;
    short[] ids = new short[goodsIcon[0].length];
    for (int s = 0; s < goodsIcon[0].length; s++) {
      ids[s] = (short) (goodsIcon[0][s]);
    }
    gameWorld.getGoodsIcon((byte) 4, ids, true);

    imgbg = Util.createImage("/frecharge/bg.png");
    button = Util.createImage("/frecharge/button.png");
  }
  /**
   * Columns per row, used by every grid and key calculation.
   */
  private int gNum = 6;
  /**
   * Cells visible at once in the grid dialog, which is two rows. It is also the minimum cell count
   * processMsg gives type-7 packages.
   */
  private int totalGridNum = 12;
  /**
   * Resets gridY so the grid opens scrolled to the top.
   */
  private void initQrecharge() {
    gridW = 25;
    gridY = 0;
    short[] ids = new short[goodsIcon[0].length];
    for (int s = 0; s < goodsIcon[0].length; s++) {
      ids[s] = (short) (goodsIcon[0][s]);
    }
    gameWorld.getGoodsIcon((byte) 4, ids, true);
    button = Util.createImage("/frecharge/button.png");
  }

  /**
   * Flattens every package row's icon ids in row order, goes through strings and back, and
   * requests them all in one getGoodsIcon call.
   */
  private void initRechargeList(){
    gridW = 30;
    gridY = 0;
    Vector<String> vect = new Vector<String>();
    for( int i = 0; i < goodsIcon.length; i++ ){
      for( int j = 0; j < goodsIcon[i].length; j++ ){
        vect.addElement( String.valueOf(goodsIcon[i][j]) );
      }
    }
    short[] ids = new short[vect.size()];
    for( int i = 0; i < vect.size(); i++ ){
      ids[i] = (short) Integer.parseInt( vect.elementAt(i).toString() );
    }
    gameWorld.getGoodsIcon((byte) 4, ids, true);
    button = Util.createImage("/frecharge/button.png");

  }

  /**
   * Index of the first visible row in the grid and package-list dialogs.
   */
  private int gridY = 0;
  /**
   * Key 48 opens details for the selected goods. -7 closes an open intro, or otherwise returns to
   * the previous state and releases data. -6 asks the game world for the pay menu. -3 and -4 move
   * the selection, clamped to 0..5.
   */
  private void keyFrecharge(int key) {
    switch (key) {
    case 48:
      if(this.goodsID.length > 0 && index < this.goodsID[0].length){
        gameWorld.showIntro = true;
        sendGoodsDetails(0, index);
      }
      break;
    case -7:
      gameWorld.showIntro = false;
      if (flag) {
        flag = false;
      } else {
        // setState runs before release, so the dialog is left before its arrays become null.
        screen.setState(screen.PreState, true);
        release();
      }
      break;
    case -6:
      gameWorld.sendGetGoodsPayMenuMessage();
      break;

    case -3: // 左按键
      index--;
      if (index < 0) {
        index = 0;
      }
      break;
    case -4: // 右按键
      index++;
      if (index > 5) {
        index = 5;
      }
      break;

    }
  }

  /**
   * Left and right stop at row edges. Up and down move by gNum and scroll gridY when the selection
   * leaves the visible rows. Example with 24 cells, so 4 rows: index 13 with gridY 1 is row 2, the
   * bottom visible row. Pressing down meets 2 == 1 + 2 - 1 and 3 != 4, so gridY becomes 2 and
   * index becomes 19.
   */
  private void keyQrecharge(int key){
    switch( key ){
      case 48:
        if(index < goodsIcon[0].length){
          if(goodsIcon[0][index] != -1){
            gameWorld.showIntro = true;
            sendGoodsDetails(0, index);
          }
        }
        break;
      case -7:
        gameWorld.showIntro = false;
        if (flag) {
          flag = false;
        } else {
          screen.setState(screen.PreState, true);
          release();
        }
        break;
      case -6:
        gameWorld.sendGetGoodsPayMenuMessage();
        break;
      case -3: // 左按键
        if((index % gNum) != 0)
            index--;
        break;
      case -4: // 右按键
        if((index % gNum) != (gNum - 1))
            index++;
        break;
      case -1: // 上按键
        // Example: index 7 with gridY 1 is the top visible row, so pressing up makes gridY 0 and
        // index 1.
        if((index / gNum) > 0){
          //是否向上翻页
          if( (index / gNum) == gridY && gridY > 0 )
              gridY--;

           index -= gNum;

        }
        break;
      case -2: // 下按键
        // For type 7, processMsg rounds the cell count to a multiple of gNum, so length / gNum is
        // the exact row count.
        if((index / gNum) < (goodsID[0].length / gNum) - 1){
          //是否向下翻页
          if( ( ((index / gNum) == ( gridY + (totalGridNum / gNum) - 1) && ( gridY + (totalGridNum / gNum) != (goodsID[0].length / gNum)) ) ))
              gridY++;
          index += gNum;
        }
        break;

    }
  }

  /**
   * Same navigation as the grid dialog, but moving down is bounded by the package count num,
   * because each package is one row.
   */
  private void keyRechargeList(int key){
    switch( key ){
      case 48:
        // The row part of index selects the package and the column part selects the goods within
        // it.
        if(goodsIcon[index / gNum][index % gNum] != -1){
          gameWorld.showIntro = true;
          sendGoodsDetails(index / gNum, index % gNum);
        }
        break;
      case -7:
        gameWorld.showIntro = false;
        if (flag) {
          flag = false;
        } else {
          screen.setState(screen.PreState, true);
          release();
        }
        break;
      case -6:
        gameWorld.sendGetGoodsPayMenuMessage();
        break;
      case -3: // 左按键
        if((index % gNum) != 0)
            index--;
        break;
      case -4: // 右按键
        if((index % gNum) != (gNum - 1))
            index++;
        break;
      case -1: // 上按键
        if((index / gNum) > 0){
          //是否向上翻页
          if( (index / gNum) == gridY && gridY > 0 )
              gridY--;

          index -= gNum;

        }
        break;
      case -2: // 下按键
        if((index / gNum) < num - 1){
          //是否向下翻页
          if( ( ((index / gNum) == ( gridY + (totalGridNum / gNum) - 1) && ( gridY + (totalGridNum / gNum) != (goodsID[0].length / gNum)) ) ))
            gridY++;
          index += gNum;
        }
        break;
    }
  }

  /**
   * Requests the goods details with category 4, its type and id. It also copies name, icon, level
   * limit and bind state into the game world for the intro panel; any non-zero bind byte counts as
   * bound.
   */
  private void sendGoodsDetails(int row, int col) {
    screen.gameWorld.sendGoodsDetailMessage((byte) 4, (byte) goodsType[row][col], goodsID[row][col]);
    screen.gameWorld.questGoodsShowIntroName = goodsName[row][col];
    screen.gameWorld.questGoodsShowIntroIconId = goodsIcon[row][col];
    screen.gameWorld.questGoodsShowlimitLevel = (short) goodsLevel[row][col];
    if (goodsBlind[row][col] == 0) {
      screen.gameWorld.questGoodsShowBind = false;
    } else {
      screen.gameWorld.questGoodsShowBind = true;
    }
  }

  public int Start() {
    return 8;
  }
  /**
   * Dialog ids other than -34, -35 and -36 draw nothing here.
   */
  public void draw( Graphics g ){
    switch( screen.dialogId ){
      case -34:{
        this.drawFrecharge(g);
        break;
      }
      case -35:{
        this.drawQrecharge(g);
        break;
      }
      case -36:{
        this.drawRechargeList(g);
        break;
      }
    }
  }

  public void drawShowName(Graphics g, String content, int cx, int cy) {
    int color = 0xFFC700;
    screen.paintFunctionIntro(content, cx, cy, g, color);
  }

	/**
	 * Must run before the dialog is first drawn, because it sets gridW and gridY and loads the
	 * button image that draw and pointerEvent use.
	 */
	public void init( int dialogId ) {
	  switch( dialogId ){
	    case -34:{
	      initFrecharge();
	      break;
      }
	    case -35:{
	      initQrecharge();
	      break;
      }
      case -36:{
        initRechargeList();
        break;
      }
      default:
        break;
    }
	}

	//页按键
	public void keyEvent( int key ) {
	  switch( screen.dialogId ){
      case -34:{
        keyFrecharge( key );
        break;
      }
      case -35:{
        keyQrecharge( key );
        break;
      }
      case -36:{
        keyRechargeList( key );
        break;
      }
	  }
	}
	 /**
	  * Blinking frame: GameWorld.tickCounter % 6 switches every three ticks between an outer pair
	  * and an inner pair of rectangles.
	  */
	 public void paintFunctionBlockSelect(int cx, int cy, int w, int h, Graphics g) {
		    g.setColor(0xffff00);
		    int mt = GameWorld.tickCounter % 6;
		    if (mt < 3) {
		      Util.drawRectM(cx, cy, w - 1, h - 1, 3, g);
		      Util.drawRectM(cx - 1, cy - 1, w + 1, h + 1, 4, g);
		    } else {
		      Util.drawRectM(cx + 2, cy + 2, w - 5, h - 5, 4, g);
		      Util.drawRectM(cx + 1, cy + 1, w - 3, h - 3, 3, g);
		    }
		  }

  /**
   * A tap inside the button rectangle drawn by the three draw methods acts like key -6. Each init
   * loads button, so it is set whenever one of these dialogs is open.
   */
  public void pointerEvent(){
    if( screen.dialogId == -34 ||
        screen.dialogId == -35 ||
        screen.dialogId == -36 ){
      int tipRSKX = Defaults.DIALOG_LEFTX + 360 - button.getWidth();
      int tipRSKW = button.getWidth();
      int tipRSKH = button.getHeight();
      int tipRSKY = 232;

      if (PointerUtil.isPointerInArea(tipRSKX, PointerUtil.s_iPointerPressedX, tipRSKY,
              PointerUtil.s_iPointerPressedY, tipRSKW, tipRSKH)) {
          keyEvent(-6);
      }
    }

  }

  /**
   * Decodes the reply in this order. First a type byte. If the type is not 8, four strings follow:
   * name, start time, end time, statement. Then a package count byte. Each package has an int
   * amount, a cell-count byte and that many records: int icon, int id, int type, string name, byte
   * count, byte bind, int level.
   */
  public void processMsg() {
    // Sets the loading state to LOADINGBACK; sendFRechargeMsg set it to ONLOADING.
    gameWorld.setLoadingState(GameWorld.LOADINGBACK);

    rechargeType = readBuffer.getByte();

    if( rechargeType != 8 ){
      activityName = readBuffer.getString();
      fromTime = readBuffer.getString();
      endTime = readBuffer.getString();
      stateMent = readBuffer.getString();
    }

    num = readBuffer.getByte();// 礼包 数量
    goodsIcon = new int[num][];
    goodsID = new int[num][];
    goodsType = new int[num][];
    goodsName = new String[num][];
    goodsNum = new byte[num][];
    goodsBlind = new byte[num][];
    goodsLevel = new int[num][];
    moneyNum = new int[num];
    for (int i = 0; i < num; i++) // 礼包格子的数量 // 累除充值 大小 (最小12)
    {
      moneyNum[i] = readBuffer.getInt();
      size = readBuffer.getByte();
      // tsize keeps the number of records actually in the stream, while size may be changed below
      // for the layout.
      byte tsize = size;
      if( rechargeType == 7 ){
        // Type 7 pads to whole rows of at least two. A count of 5 becomes 12, 12 becomes (2 + 1) *
        // 6 = 18, and 14 becomes 18.
        if( size < totalGridNum ){
          size = (byte)totalGridNum;
        } else {
          size = (byte) ( ( ( size / gNum ) + 1) * gNum );
        }
      } else if ( rechargeType == 9 ){
        // Type 9 always gets one row of gNum cells; a count of 4 is padded to 6.
        size = (byte) gNum;
      }
      goodsIcon[i] = new int[size];
      goodsID[i] = new int[size];
      goodsType[i] = new int[size];
      goodsName[i] = new String[size];
      goodsNum[i] = new byte[size];
      goodsBlind[i] = new byte[size];
      goodsLevel[i] = new int[size];
      for (byte j = 0; j < size; j++) {
        // Reads a record only for the first tsize cells; the remaining cells get -1 values and an
        // empty name.
        if( j < tsize ){
          goodsIcon[i][j] = readBuffer.getInt();// 物品图标id
          goodsID[i][j] = readBuffer.getInt();// 物品id
          goodsType[i][j] = readBuffer.getInt();// 物品类型
          goodsName[i][j] = readBuffer.getString();// 物品名称
          goodsNum[i][j] = readBuffer.getByte();// 物品数量
          goodsBlind[i][j] = readBuffer.getByte();// 是否绑定
          goodsLevel[i][j] = readBuffer.getInt(); // 限制等级
        } else {
          goodsIcon[i][j] = -1;// 物品图标id
          goodsID[i][j] = -1;// 物品id
          goodsType[i][j] = -1;// 物品类型
          goodsName[i][j] = "";// 物品名称
          goodsNum[i][j] = -1;// 物品数量
          goodsBlind[i][j] = -1;// 是否绑定
          goodsLevel[i][j] = -1; // 限制等级
        }


      }
    }

    // An unknown type leaves t at 0, so init does nothing and setDialog receives 0.
    int t = 0;
    switch( rechargeType ){
      case 8 : t = -34;break;
      case 7 : t = -35;break;
      case 9 : t = -36;break;
    }
    // init runs before setDialog so icons, images and scroll state are ready before the dialog is
    // drawn.
    init(t);
    screen.setDialog((byte) t);
  }

  /**
   * Drops the decoded arrays and images and resets the selection. gridY is reset by the init of
   * whichever dialog uses it.
   */
  public void release() {
    goodsIcon = null;
    goodsID = null;
    goodsType = null;
    listStr = null;
    goodsNum = null;
    index = 0;
    goodsName = null;
    yuanbao = null;
    activityName = null;
    stateMent  = null;
    goodsDetails = null;
    goodsBlind = null;
    goodsLevel = null;
    button = null;
    imgbg = null;
  }

  /**
   * Sets the loading state, then sends a one-byte payload holding the requested type with opcode
   * 0x0261, and returns the network's send result.
   */
  public boolean sendFRechargeMsg(byte type) {
    gameWorld.setLoadingState(GameWorld.ONLOADING);
    sendBuffer.clearSend();
    sendBuffer.putByte(type);
    return network.SendData(0x0261, sendBuffer.toBuffer());
  }

  /**
   * Takes the screen, game world, shared send and read buffers, and network from the given screen.
   * Must be called before any message is sent or processed.
   */
  public void setConfig(GameScreen screen) {
    this.screen = screen;
    this.gameWorld = this.screen.gameWorld;
    this.sendBuffer = this.screen.gameWorld.sendBuffer;
    this.readBuffer = this.screen.gameWorld.readBuffer;
    this.network = this.screen.gameWorld.network;
  }
}
