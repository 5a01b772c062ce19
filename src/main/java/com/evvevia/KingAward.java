/*
 * Shows a dialog of award rows fetched from the server. sendMsg_NPC_BAZHU_REWARD sends message 616
 * with an empty body, and processMsg_NPC_BAZHU_REWARD parses the reply from the shared read buffer
 * into AwardItem rows. The loading-back handler then fetches the icons and opens dialog -38, which
 * the draw methods render until a confirm or soft key restores the previous screen state and drops
 * the singleton. setContext must run on the instance before any of these, since it binds the game
 * world and its buffers. The static giant methods render an NPC and its name into cached images.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class KingAward
{
  public static Image image = null;

  public static Image imageName = null;

  public static boolean kingLock = false;

  public static boolean nameLock = false;

  private static final String INTRO = Language.getStr((byte)1, 3105);
  private static KingAward instance = null;
  private static final int NUM_COLOR = 65280;
  /**
   * Name colours are picked by row index, and there are three entries.
   */
  private static final int[] AWARD_NAME_COLOR = { 65280, 28893, 16647594 };
  private final int DIALOGFONT_COLOR = 16762624;
  private GameWorld gameWorld = null;
  private GameScreen screen = null;

  private IoBuffer sendBuffer = null;
  private IoBuffer readBuffer = null;
  private AwardItem[] award;
  private Image[][] awardBoxImages;

  public KingAward()
  {
  }

  public static KingAward getInstance()
  {
    if (instance == null) {
      instance = new KingAward();
    }
    return instance;
  }

  /**
   * The name image is built once and reused while nameLock is true. It measures the text width by
   * twice the font height, the text is anchored HCENTER|TOP (17) at its centre, and the result is
   * drawn HCENTER|BOTTOM (33) at (x, y).
   */
  public static void giantName(Graphics g, int x, int y, GSprite giantNpc) {
    if (!nameLock) {
      int w = Util.getStringWidth(giantNpc.getName()) + 0;
      int h = Defaults.sfh << 1;
      imageName = Image.createImage(w, h);
      Graphics gg = imageName.getGraphics();
      gg.setColor(16777215);
      gg.fillRect(0, 0, w, h);
      imageName = Util.getTransparentImag(imageName, w, h);
      gg = imageName.getGraphics();
      gg.setColor(0);
      DraftingUtil.drawString(giantNpc.getName(), w >> 1, h >> 1, 17, 16711680, 16776960, gg);
      imageName = Util.scaleImage(imageName, 5, 4);
      nameLock = true;
    }
    g.drawImage(imageName, x, y, 33);
  }

  /**
   * Rebuilds the 100x90 image on every call until the sprite's initState reaches 4, then keeps it.
   * The sprite stands at (50, 80), and the result is drawn bottom-centred 10 pixels below y.
   */
  public static void giantNpc(Graphics g, int x, int y, GSprite giantNpc) {
    if (!kingLock) {
      int w = 100;
      int h = 90;

      image = Image.createImage(w, h);
      Graphics gg = image.getGraphics();
      image = Util.getTransparentImag(image, w, h);
      gg = image.getGraphics();

      giantNpc.drawSprite(gg, w >> 1, h - 10, 0, -1, 1);
      if (giantNpc.fabao != null) {
        giantNpc.fabao.draw(gg, w >> 1, h);
      }
      image = Util.scaleImage(image, 7, 4);
      if (giantNpc.initState == 4) {
        kingLock = true;
      }
    }
    if (image != null)
      g.drawImage(image, x, y + 10, 33);
  }

  private void initKingAward()
  {
    // The first pass requests every icon missing from iconHash, passing id/1000 as the first
    // argument (icon 2035 gives 2). The second pass reads the hash again after all requests, and a
    // slot stays null if its icon is still absent.
    this.awardBoxImages = new Image[this.award.length][];
    for (int i = 0; i < this.award.length; i++) {
      this.awardBoxImages[i] = new Image[this.award[i].awardSize];
      for (int j = 0; j < this.award[i].awardSize; j++) {
        Image img = (Image)this.gameWorld.iconHash.get(String.valueOf(this.award[i].awardIconId[j]));
        if (img == null) {
          this.gameWorld.getOneGoodIcon((byte)(this.award[i].awardIconId[j] / 1000), this.award[i].awardIconId[j]);
        }
      }
    }

    for (int i = 0; i < this.award.length; i++)
      for (int j = 0; j < this.award[i].awardSize; j++)
        this.awardBoxImages[i][j] = (Image)this.gameWorld.iconHash.get(String.valueOf(this.award[i].awardIconId[j]));
  }

  private void release()
  {
    this.award = null;
    instance = null;
  }

  /**
   * Cell size comes from awardBoxImages[0][0], so at least one row with one loaded icon is needed.
   * Row i sits lineH*i below nexty, where lineH is icon height plus font height, which leaves room
   * for the count under each icon. Cell j moves 30 + icon width to the right after the row name,
   * and the name is redrawn for every cell.
   */
  public void drawKingAwardDialog(Graphics g) {
    // Shift binds looser than minus, so x is (CANVAS_W - 360) / 2, and a 640-wide canvas gives
    // 140.
    DraftingUtil.paintDialog(g, Language.getStr((byte)1, 3104), Defaults.CANVAS_W - 360 >> 1, 4, 360, 260);
    int temp = 10;
    int nexty = Defaults.lableTop + temp;
    int tempTimes = Util.drawStringCutLine(INTRO, Defaults.DIALOG_LEFTX, nexty, 355, 5, -1, g);
    nexty = nexty + 1 + Defaults.sfh * tempTimes;

    int awardlineH = 200 - (nexty - 32) - 32;

    int xstart = Defaults.DIALOG_LEFTX;

    int imgH = this.awardBoxImages[0][0].getHeight();
    int imgW = this.awardBoxImages[0][0].getWidth();

    int lineH = imgH + Defaults.sfh;
    int padding = 30 + imgW;
    int paddingImg = 10;
    int colonPadding = 10;

    nexty += 5;
    nexty += lineH - imgH - Defaults.sfh;
    for (int i = 0; i < this.award.length; i++) {
      for (int j = 0; j < this.award[i].awardSize; j++) {
        Util.drawString(this.award[i].awardName, xstart + colonPadding, lineH * i + nexty, Defaults.TOP_LEFT, AWARD_NAME_COLOR[i], AWARD_NAME_COLOR[i], g);

        int xAward = xstart + colonPadding + Util.stringWidth(this.award[i].awardName) + paddingImg;

        g.drawImage(this.awardBoxImages[i][j], xAward + padding * j, lineH * i + nexty, Defaults.TOP_LEFT);
        g.setColor(16777215);
        g.drawRect(xAward + padding * j, lineH * i + nexty, imgW, imgH);

        int y = lineH * i + nexty + imgH;
        Util.drawString(this.award[i].awardAlreadyGetNum + "/" + this.award[i].awardTotalNum, xAward + padding * j, y, Defaults.TOP_LEFT, -1, 65280, g);

        y = Defaults.sfh + y;
        if (i == this.award.length - 1) {
          continue;
        }
        g.setColor(16762624);
      }
    }
  }

  public void drawKingAwardDialog1(Graphics g)
  {
    DraftingUtil.paintDialog(g, Language.getStr((byte)1, 3104), Defaults.CANVAS_W - 360 >> 1, 4, 360, 260);
    int x = Defaults.DIALOG_LEFTX;
    int y = Defaults.lableTop + 0 + 10;

    int tempTimes = Util.drawStringCutLine(INTRO, x, y, 355, 5, -1, g);
    y = y + 15 + Defaults.sfh * tempTimes;

    // For example, y = 80 gives (200 - 48 - 32) / 3 = 40 pixels per row.
    int times = 3;
    // row height is based on the space left below the intro text
    int awardlineH = (200 - (y - 32) - 32) / times;

    Util.drawString(Language.getStr((byte)1, 3106), Defaults.CANVAS_WW, y + 5, 24, -1, 16762624, g);
    y = Defaults.sfh + y;
    y += 5;

    int xstart = Defaults.DIALOG_LEFTX;

    int imgH = this.awardBoxImages[0][0].getHeight();
    int imgW = this.awardBoxImages[0][0].getWidth();

    int lineH = awardlineH;
    int padding = 30 + imgW;
    int paddingImg = 10;
    int colonPadding = 10;

    // Moves each row's icon and count (imgH + sfh tall) to the bottom of its lineH slot: with
    // lineH 40, imgH 24 and sfh 12 the shift is 4.
    y += lineH - imgH - Defaults.sfh;
    for (int i = 0; i < this.award.length; i++) {
      for (int j = 0; j < this.award[i].awardSize; j++) {
        Util.drawString(this.award[i].awardName, xstart + colonPadding, lineH * i + y, Defaults.TOP_LEFT, AWARD_NAME_COLOR[i], AWARD_NAME_COLOR[i], g);

        int xAward = xstart + colonPadding + Util.stringWidth(this.award[i].awardName) + paddingImg;

        g.drawImage(this.awardBoxImages[i][j], xAward + padding * j, lineH * i + y, Defaults.TOP_LEFT);
        g.setColor(16777215);
        g.drawRect(xAward + padding * j, lineH * i + y, imgW, imgH);

        int y1 = lineH * i + y + imgH;
        Util.drawString(this.award[i].awardAlreadyGetNum + "/" + this.award[i].awardTotalNum, xAward + padding * j, y1, Defaults.TOP_LEFT, -1, 65280, g);

        y1 = Defaults.sfh + y1;
        if (i == this.award.length - 1) {
          continue;
        }
        g.setColor(16762624);
      }
    }
  }

  /**
   * Keys -5, -6 and -7 close the dialog. release nulls the singleton, so the next getInstance
   * builds a fresh one that needs setContext again.
   */
  public void pressedOfKingAward(int keyCode) {
    if ((keyCode == -5) || (keyCode == -6) || (keyCode == -7))
    {
      this.screen.setState(this.screen.PreState, true);
      release();
    }
  }

  /**
   * Reply layout is a byte row count, then for each row a short-prefixed name, a byte icon count,
   * that many (short icon id, byte quality) pairs, an int already-got count and a byte total.
   */
  public void processMsg_NPC_BAZHU_REWARD()
  {
    this.gameWorld.setLoadingState(GameWorld.LOADINGBACK);

    byte xMax = this.readBuffer.getByte();
    this.award = new AwardItem[xMax];
    for (int i = 0; i < xMax; i++) {
      this.award[i] = new AwardItem();
      this.award[i].awardName = this.readBuffer.getString();
      this.award[i].awardSize = this.readBuffer.getByte();
      this.award[i].awardIconId = new short[this.award[i].awardSize];
      this.award[i].awardQuality = new byte[this.award[i].awardSize];
      for (int j = 0; j < this.award[i].awardSize; j++) {
        this.award[i].awardIconId[j] = this.readBuffer.getShort();
        this.award[i].awardQuality[j] = this.readBuffer.getByte();
      }
      this.award[i].awardAlreadyGetNum = this.readBuffer.getInt();
      this.award[i].awardTotalNum = this.readBuffer.getByte();
    }
  }

  public void processMsg_NPC_BAZHU_REWARD_LoadingBack() {
    // An empty list opens no dialog.
    if (this.award.length == 0) {
      return;
    }
    initKingAward();
    this.screen.setDialog((byte)-38);
  }

  public boolean sendMsg_NPC_BAZHU_REWARD()
  {
    this.gameWorld.setLoadingState(GameWorld.ONLOADING);
    // Rewinding the shared send buffer makes toBuffer return zero bytes, so only message id 616
    // goes out, and the result of SendData is returned.
    this.sendBuffer.clearSend();
    return this.gameWorld.network.SendData((short)616, this.sendBuffer.toBuffer());
  }

  public void setContext(GameScreen screen)
  {
    // Reuses the game world's buffers instead of owning any, so processing reads from wherever the
    // shared read buffer's cursor stands.
    this.gameWorld = screen.gameWorld;
    this.screen = screen;
    this.sendBuffer = this.gameWorld.sendBuffer;
    this.readBuffer = this.gameWorld.readBuffer;
  }

  /**
   * One award row, in which awardIconId and awardQuality are parallel arrays of awardSize entries.
   */
  class AwardItem
  {
    public String awardName;
    public byte awardSize;
    public short[] awardIconId;
    public byte[] awardQuality;
    public int awardAlreadyGetNum;
    public byte awardTotalNum;
    AwardItem()
    {
    }
  }
}
