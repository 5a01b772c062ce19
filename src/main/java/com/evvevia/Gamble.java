/*
 * Runs a rock-scissors-paper dialog and a five-icon pick row. Replies for commands 566, 568 and
 * 569 come in through processMsg, and processLoadingBack acts on them once loading ends. Key and
 * pointer handlers turn menu choices into requests. actionType is set before each request and
 * decides how the next 566 reply is parsed and drawn. viewStateOfDialog picks what is drawn and
 * which handler gets keys: 0 is the main view, 1 the first menu, 2 the fist menu and 3 the detail
 * list. initShenQuanDao must run before any draw call, and releasShenQuanDao drops what it loaded.
 */
package com.evvevia;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Gamble {

    private Image[] imgeFist;
    public Image[] imgMibao;
    /**
     * Outcome codes from the server: one for a hand or auto guess, three for a fixed guess. Each
     * one indexes resultImage through fistResults, so it must be 0..2.
     */
    private byte[] result;
    private String resultPickMibao;
    /**
     * Left and right fist indexes into imgeFist, parsed from resultIcon.
     */
    private byte[] resultId;
    /**
     * Three rounds of left/right fist indexes; round n uses slots n*2 and n*2+1.
     */
    private byte[] resultIdFixGuess = new byte[6];
    private Image[] resultImage;
    private static final byte SCISSORS = 0;
    private static final byte Rock = 1;
    private static final byte PAPER = 2;
    private static final byte WIN = 0;
    private static final byte TIE = 1;
    private static final byte FAIL = 2;
    public static final byte GAMBLE_VIEW = 0;
    private static final byte GAMBLE_HAND_GUESS = 1;
    private static final byte GAMBLE_AUTO_GUESS = 2;
    private static final byte GAMBLE_FIX_GUESS = 3;
    private static final byte MIBAO_TYPE_EXP = 0;
    private static final byte MIBAO_TYPE_DRUG = 1;
    private static final byte MIBAO_TYPE_SALARY = 2;
    private static final byte MIBAO_TYPE_YUANBAO = 3;
    private static final byte MIBAO_TYPE_SUNDRIES = 4;
    private static final byte STATE_ALERT = 2;
    private GameScreen screen;
    private final int RECT_COLOR = 8021322;
    private final int DIALOGFONT_COLOR = 0xffc700;
    private final int Font_COLOR = 0xffffff;
    private short freeGambleTimes;
    private short winTimes;
    private short fistValue;
    private int hisTieTimes;
    private int hisFailTimes;
    private int hisWinTimes;
    private short pickMibaoTimes;
    private short mibaoIconId;
    private byte finger;
    /**
     * Round shown by drawGambleFixGuess. It starts at -1 and is clamped to 2 when playback ends,
     * so the last round stays on screen.
     */
    private int count = -1;
    public boolean stop = false;
    private boolean tick = false;
    /**
     * Tick when the current animation began. drawAniResultImage, drawGambleFixGuess and
     * setAniMibao all share it; the locked flags keep it from being reset every frame.
     */
    private int now;
    /**
     * Length of one animation phase in ticks.
     */
    private int last = 5;
    private boolean locked = false;
    /**
     * Values of the first reply byte. A value of 2 means the reply only carries a text message.
     */
    private byte STATE_NORMAL = 0;
    private byte STATE_CONFIRM = 1;
    private byte gambleState;
    private byte state;
    private UI_Menu menu;
    /**
     * Copied from the screen once; after that only this class changes it.
     */
    private int viewStateOfDialog;
    /**
     * Identity map from icon slot to name index.
     */
    final byte[] MAP_MIBAO = {0, 1, 2, 3, 4};
    private byte mibaoSize;
    private GameWorld gameWorld;
    private IoBuffer sendBuffer;
    private byte resultMibaoType = -1;
    private boolean isMibaoSpark = false;
    private TcpNetwork network;
    private byte actionType = -1;
    private int fontHeight = Defaults.sfh;
    private boolean isSpark = false;
    private String resultIcon;
    private byte mibaoIndex = 0;
    /**
     * Static, so the names outlive any one instance until releasShenQuanDao clears them.
     */
    private static String[] mibaoNames;
    private String[] mibaoDetail;
    private GameUi gameUi;
    /**
     * Fists drawn when no result is shown. They are updated each frame a final result is drawn, so
     * the last outcome stays visible.
     */
    private Image[] defultFistImag = new Image[2];
    private boolean lockedMiBao;

    /**
     * Caches shared objects from the screen. menu and viewStateOfDialog are copies, so later
     * assignments here do not reach the screen.
     */
    public Gamble(GameScreen screen) {
        this.screen = screen;
        gameWorld = this.screen.gameWorld;
        sendBuffer = gameWorld.sendBuffer;
        network = gameWorld.network;
        menu = this.screen.menu;
        viewStateOfDialog = this.screen.viewStateOfDialog;
        gameUi = this.screen.ui;
    }

    /**
     * While isSpark is set, cycles the three fist frames for last ticks, left forward and right in
     * reverse. Example: start at tick 100; ticks 100..104 animate, and at 105 the difference is 5,
     * so isSpark clears. Later frames draw resultId's fists and result[0]'s text image.
     */
    private void drawAniResultImage(Graphics g, int x, int y, int x2, int y2, int x3, int y3, int anchor) {
        if (isSpark && resultId != null && result != null) {
            // Only the first animated frame records the start tick.
            if (!locked) {
                now = GameWorld.tickCounter;
            }
            if (GameWorld.tickCounter - now < last) {
                if (GameWorld.tickCounter % 3 < 3) {
                    int frame = GameWorld.tickCounter % 3;
                    g.drawImage(imgeFist[frame], x, y, anchor);
                    Util.drawImage(g, imgeFist[2 - frame], x2, y2, true, false);
                }
                locked = true;
            } else {
                isSpark = false;
                locked = false;
            }
        } else {
            // The frame that ends the animation draws nothing; the result appears from the next
            // frame on.
            drawResultImag(g, x, y, x2, y2, resultId[0], resultId[1], anchor);
            drawResultFontImage(g, result[0], x3, y3, anchor);
            setDefultFistImag(imgeFist[resultId[0]], imgeFist[resultId[1]]);
        }
    }

    private void drawDefaultFistImage(Graphics g, int x, int y, int x2, int y2, int anchor) {
        if (defultFistImag != null) {
            g.drawImage(defultFistImag[0], x, y, anchor);
            Util.drawImage(g, defultFistImag[1], x2, y2, true, false);
        }
    }

    /**
     * Send methods null result, so default fists are shown while a reply is pending, and also in
     * view mode.
     */
    private void drawFistImage(Graphics g, int x, int y, int x2, int y2, int x3, int y3, int anchor) {
        if (imgeFist != null) {
            if (result != null && actionType != -1 && actionType != GAMBLE_VIEW) {
                if (actionType == GAMBLE_FIX_GUESS) {
                    drawGambleFixGuess(g, x, y, x2, y2, x3, y3, anchor);
                } else {
                    drawAniResultImage(g, x, y, x2, y2, x3, y3, anchor);
                }
            } else {
                drawDefaultFistImage(g, x, y, x2, y2, anchor);
            }
        }
    }

    /**
     * Plays three rounds in 10-tick cycles when last is 5. Phases 0..5 spin the fists, and phases
     * 6..9 show round count = elapsed / 10. Example: start 200; tick 206 shows round 0, tick 216
     * shows round 1, tick 226 gives count 2 and ends the playback. The else branch then keeps
     * showing round 2.
     */
    private void drawGambleFixGuess(Graphics g, int x, int y, int x2, int y2, int x3, int y3, int anchor) {
        if (isSpark) {
            int tick_frame = last * 2;
            // Locks on the first frame, so the cycle phase is measured from it.
            if (!locked) {
                now = GameWorld.tickCounter;
                locked = true;
            }
            // Spin phase: tick is cleared, so no round result is drawn.
            if ((GameWorld.tickCounter - now) % tick_frame >= 0 && (GameWorld.tickCounter - now) % tick_frame <= last) {
                if (GameWorld.tickCounter % 3 < 3) {
                    int frame = GameWorld.tickCounter % 3;
                    drawResultImag(g, x, y, x2, y2, frame, 2 - frame, anchor);
                }
                tick = false;
            } else if (last < (GameWorld.tickCounter - now) % tick_frame && (GameWorld.tickCounter - now) % tick_frame <= 9) {
                tick = true;
                count = (GameWorld.tickCounter - now) / tick_frame;
                if (count >= 2) {
                    isSpark = false;
                    tick = false;
                    locked = false;
                    count = 2;
                }
            }
            // Round 2 is never drawn here; it appears through the else branch once isSpark is
            // false.
            if (tick && count < 2) {
                drawResultImag(g, x, y, x2, y2, resultIdFixGuess[count * 2], resultIdFixGuess[count * 2 + 1], anchor);
                drawResultFontImage(g, result[count], x3, y3, anchor);
            }
        } else {
            drawResultImag(g, x, y, x2, y2, resultIdFixGuess[count * 2], resultIdFixGuess[count * 2 + 1], anchor);
            drawResultFontImage(g, result[count], x3, y3, anchor);
            setDefultFistImag(imgeFist[resultIdFixGuess[count * 2]], imgeFist[resultIdFixGuess[count * 2 + 1]]);
        }
    }

    /**
     * Draws the title, one icon box per imgMibao slot, names under each, and a counter line. The
     * selected slot is drawn in colour with a blinking frame, the others through
     * imageEffectBlackWhite. It also advances the pick animation while a pick result is pending.
     */
    private void drawMiBao(Graphics g, int x, int y) {
        DraftingUtil.drawString(Language.getStr((byte) 1, 2741), x, y, Defaults.TOP_HCENTER, -1, DIALOGFONT_COLOR, g);
        int y1 = y + fontHeight + 2;

        int ImgW = imgMibao[0].getWidth();
        int ImgH = imgMibao[0].getHeight();
        // Same left edge as the 360-wide dialog.
        int MapX = (Defaults.CANVAS_W - 45 * 8) >> 1;
        // Gap between icons. Example: ImgW 36 gives (72 - 36) / 1.2 = 30, so the step is 66 and
        // icon i sits at MapX + 30 + 66i.
        int space = (int) ((72 - ImgW) / 1.2);
        int SpaceImg = space + ImgW;

        int offset = fontHeight / 2;
        if (resultPickMibao != null) {
            setAniMibao();
        }
        int offset_x = MapX + space;
        int offset_y = y1 + ImgH + fontHeight / 5;
        for (int i = 0; i < imgMibao.length; i++) {
            g.setColor(0xffffff);
            if (i == mibaoIndex) {
                g.drawImage(imgMibao[i], offset_x + (i * SpaceImg), y1, Defaults.TOP_LEFT);
                paintFunctionBlockSelect(offset_x + (i * SpaceImg), y1, ImgW, ImgH, g);
            } else {
                DraftingUtil.imageEffectBlackWhite(imgMibao[i], g, offset_x + (i * SpaceImg), y1, 0, 0, ImgW, ImgH);
            }
            g.drawRect(offset_x + (i * SpaceImg), y1, ImgW, ImgH);
            DraftingUtil.drawString(mibaoNames[MAP_MIBAO[i]], offset_x + (i * SpaceImg) - 3, offset_y, Defaults.TOP_LEFT, 0xffffff, -1, g);
        }
        int offset_y2 = offset_y + fontHeight;
        DraftingUtil.drawString(Language.getStr((byte) 1, 2742) + pickMibaoTimes, MapX + offset, offset_y2, Defaults.TOP_LEFT, 0xffffff, -1, g);

    }

    private void drawResultFontImage(Graphics g, byte result, int x, int y, int anchor) {
        // Always anchored TOP_LEFT; the result byte goes through fistResults into resultImage.
        g.drawImage(resultImage[fistResults[result]], x, y, Defaults.TOP_LEFT);
    }

    private void drawResultImag(Graphics g, int x, int y, int x2, int y2, int index_1, int index_2, int anchor) {
        // Passes when either result array exists; the indexes come from the caller.
        if (resultId != null || resultIdFixGuess != null) {
            g.drawImage(imgeFist[index_1], x, y, anchor);
            Util.drawImage(g, imgeFist[index_2], x2, y2, true, false);
        }
    }

    private final byte[] fistResults = {0, 1, 2};

    /**
     * Handles fist menu commands. -1 means none, and -2 reopens the first menu. 0..2 pick
     * scissors, rock or paper, then send a hand guess with confirm 0. Any other value sends with
     * the previous finger.
     */
    private void fistFunctionMenu(byte b) {
        if (b != -1) {
            if (b == -2) {
                String[] itemNames = new String[]{Language.getStr((byte) 1, 2744), Language.getStr((byte) 1, 2745), Language.getStr((byte) 1, 2746), Language.getStr((byte) 1, 2747)};
                menu = new UI_Menu(itemNames);
                viewStateOfDialog = 1;
            } else {
                if (b == SCISSORS) {
                    setFinger(Gamble.SCISSORS);
                } else if (b == Rock) {
                    setFinger(Gamble.Rock);
                } else if (b == PAPER) {
                    setFinger(Gamble.PAPER);
                }
                setActionType(GAMBLE_HAND_GUESS);
                viewStateOfDialog = 0;
                sendGambleMessage(GAMBLE_HAND_GUESS, (byte) 0);
            }
        }
    }

    /**
     * Builds the detail list UI. Because gameUi starts as screen.ui, the first call releases the
     * screen's UI object. processLoadingBack runs it before view 3 is drawn.
     */
    private void initMibaoDetail() {
        if (gameUi != null) {
            gameUi.release();
            gameUi = null;
        }
        gameUi = new GameUi();
        gameUi.init("/data/ui/commList1.bin");
        UI_List uiList = (UI_List) gameUi.getUI(gameUi.focus);
        gameUi.x = (short) (Defaults.CANVAS_WW - 180);
        uiList.w = 345;
        uiList.x = (short) (gameUi.x + 6);
        uiList.y = (short) (gameUi.y + 32);
        uiList.h = 200;
        gameUi.autoLayout();
        gameUi.commandType = 1;
        gameUi.lose_focus = 0;
    }

    private final int MAX_MIBAO = 5;

    /**
     * Steps the selection with wraparound. With five icons, keys -3 and -1 move 0 to 4, and keys
     * -4 and -2 move 4 to 0.
     */
    private void pressedOfFuntionShenQuanDao(int keyCode) {
        if (keyCode == -3 || keyCode == -1) {
            if (mibaoIndex == 0) {
                mibaoIndex = (byte) (imgMibao.length - 1);
            } else {
                mibaoIndex--;
            }
        } else if (keyCode == -4 || keyCode == -2) {
            if (mibaoIndex == imgMibao.length - 1) {
                mibaoIndex = 0;
            } else {
                mibaoIndex++;
            }
        }
    }

    /**
     * During a pick, sweeps the highlight over a cycle of last*4 = 20 ticks. Phases 0..9 give
     * slots 0..4, and phases 10..18 give (phase / 2) % 5, which is 0..4 again. At phase 19 it
     * stops. Afterwards it selects resultMibaoType and posts the pick message once.
     */
    private void setAniMibao() {
        if (isMibaoSpark) {
            // lockedMiBao keeps the start tick fixed after the first frame.
            if (!lockedMiBao) {
                now = GameWorld.tickCounter;
            }
            int tick_frame = (GameWorld.tickCounter - now) % (last * 4);
            int count_frame;
            if (tick_frame >= last * 2) {
                count_frame = (tick_frame / 2) % 5;
            } else {
                count_frame = (tick_frame / 2);
            }
            if (tick_frame >= last * 4 - 1) {
                isMibaoSpark = false;
                lockedMiBao = false;
            } else {
                setMibaoIndex((byte) count_frame);
                lockedMiBao = true;
            }
        } else {
            setMibaoIndex(resultMibaoType);
            if (resultPickMibao != null) {
                gameWorld.addmsg(resultPickMibao);
                // Clearing this stops drawMiBao from calling here again.
                resultPickMibao = null;
            }
        }
    }

    /**
     * Handles first menu commands. -2 closes the menu. 0 opens the three-item fist menu (view 2).
     * 1 and 2 send auto and fixed guesses, and 3 sends a pick request, each with confirm 0.
     */
    private void shenQuanDaoMenuFunction(byte b) {
        if (b != -1) {
            if (b == -2) {
                viewStateOfDialog = 0;
            } else if (b == 0) {
                String[] itemNames = new String[]{Language.getStr((byte) 1, 2748), Language.getStr((byte) 1, 2749), Language.getStr((byte) 1, 1724)};

                if (menu != null) {
                    menu = null;
                }
                menu = new UI_Menu(itemNames);
                viewStateOfDialog = 2;
            } else if (b == 1) {
                setActionType(GAMBLE_AUTO_GUESS);
                viewStateOfDialog = 0;
                sendGambleMessage(GAMBLE_AUTO_GUESS, (byte) 0);
            } else if (b == 2) {
                setActionType(GAMBLE_FIX_GUESS);
                viewStateOfDialog = 0;

                sendGambleMessage(GAMBLE_FIX_GUESS, (byte) 0);
            } else if (b == 3) {
                viewStateOfDialog = 0;
                sendGamblePickMibaoMessage((byte) 0);
            }
        }
    }

    // Parses a "|"-separated list of numbers into a byte array of the given size
    private byte[] splitResultIcon(String string, byte flag) {

        // The array is always new and sized by flag. Extra fields are ignored, and missing ones
        // stay 0. Example: "2|0" with flag 2 gives {2, 0}, and "1" with flag 3 gives {1, 0, 0}.
        // Non-numeric text makes Byte.parseByte throw.
        String[] ss = new String[flag];
        byte[] results = new byte[flag];
        ss = Util.split(string, "|");
        for (int i = 0; i < ss.length && i < results.length; i++) {
            results[i] = Byte.parseByte(ss[i]);
        }
        return results;
    }

    /**
     * Setting actionType to -1 makes drawFistImage fall back to the default fists.
     */
    public void clearGambleFixTimes() {
        resultIdFixGuess = null;
        actionType = -1;
    }

    /**
     * Only the first detail string is drawn, at the dialog's left edge plus 5.
     */
    public void drawMibaoDetail(Graphics g) {
        DraftingUtil.paintDialog(Language.getStr((byte) 1, 2743), g, gameUi);
        g.setColor(0xffffff);
        if (gameUi != null) {
            gameUi.draw(g);
        }
        int x = ((Defaults.CANVAS_W - 360) >> 1) + 5;
        DraftingUtil.paintString(mibaoDetail[0], x, Defaults.lableTop + 5, 360 - 5, Defaults.TOP_LEFT, 0xffffff, 0xffffff, g);
    }

    /**
     * Views 1 and 2 draw the main view first, then the open menu over it.
     */
    public void drawOfDialogShenQuanDao(Graphics g) {
        if (viewStateOfDialog == 0 || viewStateOfDialog == 1) {
            drawShenQuanDao(g);
            if (viewStateOfDialog == 1) {
                menu.draw(g);
            }
        } else if (viewStateOfDialog == 2) {
            drawShenQuanDao(g);
            menu.draw(g);
        } else if (viewStateOfDialog == 3) {
            drawMibaoDetail(g);
        }
    }

    /**
     * Lays out a centred 360x260 dialog with three stat lines from y 33 and two fist boxes placed
     * symmetrically. The result image is centred between the boxes, followed by a divider and the
     * icon row. Example: CANVAS_W 480 and fist width 40 give StrX 64 and v 20, so the left box
     * starts at 84 and the right box spans 356..396.
     */
    public void drawShenQuanDao(Graphics g) {

        DraftingUtil.paintDialog(g, Language.getStr((byte) 1, 2734), (Defaults.CANVAS_W - 360) >> 1, 4, 360, 260);

        DraftingUtil.paintFunctionEndAlert(screen.view0String, g);
        int StrX1 = (Defaults.CANVAS_W - 360) >> 1;

        int StrX = StrX1 + 4;
        int StrY = 0;

        StrY += 68 - 35;

        DraftingUtil.drawString(Language.getStr((byte) 1, 2735) + freeGambleTimes, StrX, StrY, Defaults.TOP_LEFT, -1, 0xFFFFFF, g);
        StrY += fontHeight;
        DraftingUtil.drawString(Language.getStr((byte) 1, 2736) + winTimes, StrX, StrY, Defaults.TOP_LEFT, -1, 0xFFFFFF, g);
        StrY += fontHeight;
        DraftingUtil.drawString(Language.getStr((byte) 1, 2737) + fistValue, StrX, StrY, Defaults.TOP_LEFT, -1, 0xFFFFFF, g);

        StrY += fontHeight;
        int fist_W = imgeFist[0].getWidth();
        int fist_H = imgeFist[0].getHeight();

        g.setColor(RECT_COLOR);
        int v = imgeFist[0].getWidth() >> 1;
        g.drawRect(StrX + v, StrY, fist_W, fist_H);
        int rightEnd = Defaults.CANVAS_W - StrX - v;
        int rightX = rightEnd - fist_W;
        g.drawRect(rightX, StrY, fist_W, fist_H);
        // The result image is centred vertically within the fist height and horizontally using
        // resultImage[1]'s width.
        int fontImg = resultImage[0].getHeight();
        int WordW = resultImage[1].getWidth();
        drawFistImage(g, StrX + v, StrY, rightX, StrY, (Defaults.CANVAS_W - WordW) / 2, StrY + ((fist_H - fontImg) / 2), Defaults.TOP_LEFT);
        StrY += fist_H + 2;
        g.setColor(RECT_COLOR);
        g.drawLine(StrX1, StrY, rightEnd + v, StrY);
        // CANVAS_WW is used only to centre the title; the icon positions come from CANVAS_W.
        drawMiBao(g, Defaults.CANVAS_WW, StrY);

    }

    public byte getActionType() {
        return actionType;
    }

    /**
     * Loads three fist images and three result images from resources. All five icon slots get the
     * single icon for mibaoIconId, which the 566 view reply sets. Defaults are both set to fist 0.
     */
    public void initShenQuanDao() {
        imgeFist = new Image[3];
        imgMibao = new Image[5];
        resultImage = new Image[3];
        for (int i = 0; i < imgeFist.length; i++) {
            imgeFist[i] = Util.createImage("/shenquandao/" + i + ".png");
        }

        // If the icon is not cached, it is requested with type mibaoIconId / 1000; for example,
        // 2105 gives 2.
        if ((Image) gameWorld.iconHash.get(String.valueOf(mibaoIconId)) == null) {
            gameWorld.getOneGoodIcon((byte) (mibaoIconId / 1000), mibaoIconId);
        }
        for (int i = 0; i < imgMibao.length; i++) {
            imgMibao[i] = (Image) gameWorld.iconHash.get(String.valueOf(mibaoIconId));
        }

        for (int i = 0; i < resultImage.length; i++) {
            resultImage[i] = Util.createImage("/shenquandao/result" + i + ".png");
        }
        if (imgeFist != null) {
            setDefultFistImag(imgeFist[0], imgeFist[0]);
        }
    }

    /**
     * Alternates between an outer and an inner pair of frames every 3 ticks.
     */
    public void paintFunctionBlockSelect(int x, int y, int w, int h, Graphics g) {
        g.setColor(255, 255, 0);
        if (GameWorld.tickCounter % 6 < 3) {
            DraftingUtil.drawRectM(x, y, w - 1, h - 1, 3, g);
            DraftingUtil.drawRectM(x - 1, y - 1, w + 1, h + 1, 4, g);
        } else {
            DraftingUtil.drawRectM(x + 2, y + 2, w - 5, h - 5, 4, g);
            DraftingUtil.drawRectM(x + 1, y + 1, w - 3, h - 3, 3, g);
        }
    }

    /**
     * Pointer input follows the same menu routing as keys in views 1 and 2.
     */
    public void pointerOfDialogShenQuanDao() {
        menu.pointerEvent();
        byte b = menu.getCommand();
        if (viewStateOfDialog == 1) {
            shenQuanDaoMenuFunction(b);
        } else if (viewStateOfDialog == 2) {
            fistFunctionMenu(b);
        }
    }

    /**
     * Ids match the alerts raised for confirm replies. Declining 566 reverts to view mode, and
     * declining 569 resets the selection.
     */
    public void pressedAletCancel(int id) {
        switch (id) {
            case 566:
                setActionType(GAMBLE_VIEW);
                break;
            case 569:
                setMibaoIndex((byte) 0);
                break;
        }
    }

    /**
     * Resends the same request with confirm 1. A hand guess also resends the stored finger.
     */
    public void pressedAletOK(int id) {
        switch (id) {
            case 566:
                sendGambleMessage(actionType, (byte) 1);
                break;
            case 569:
                sendGamblePickMibaoMessage((byte) 1);
                break;
        }
    }

    /**
     * In view 0, keys are ignored during fixed-guess playback. Any other key first clears fixed
     * results and actionType, then moves the selection. -6 and -5 open the first menu, and 48 asks
     * for details of the selected slot. -7 restores the previous state (30 maps to 12) and
     * releases resources.
     */
    public void pressedOfDialogShenQuanDao(int keyCode) {
        if (viewStateOfDialog == 0) {
            if (getActionType() == GAMBLE_FIX_GUESS && isSpark) {
                return;
            }
            clearGambleFixTimes();
            pressedOfFuntionShenQuanDao(keyCode);
            if (keyCode == -6 || keyCode == -5) {
                String[] itemNames = new String[]{Language.getStr((byte) 1, 2744), Language.getStr((byte) 1, 2745), Language.getStr((byte) 1, 2746), Language.getStr((byte) 1, 2747)};
                if (menu != null) {
                    menu = null;
                }
                menu = new UI_Menu(itemNames);
                viewStateOfDialog = 1;
            } else if (keyCode == -7) {
                if (screen.PreState == 30) {
                    screen.setState((byte) 12, false);
                } else {
                    screen.setState(screen.PreState, false);
                }
                releasShenQuanDao();
                return;
            } else if (keyCode == 48) {
                setMibaoIndex(mibaoIndex);
                senGambleMibaoDetail();
            }
        } else if (viewStateOfDialog == 1) {
            menu.keyEvent(keyCode);
            shenQuanDaoMenuFunction(menu.getCommand());
        } else if (viewStateOfDialog == 2) {
            menu.keyEvent(keyCode);
            fistFunctionMenu(menu.getCommand());
        } else if (viewStateOfDialog == 3) {
            // In the detail view, -7 returns to the main view; every other key goes to the list.
            if (keyCode == -7) {
                viewStateOfDialog = 0;
            } else {
                gameUi.keyEvent(keyCode);
            }
        }
    }

    /**
     * Reads must follow the reply layout exactly. First the state byte; then, on a normal reply,
     * the stats and the result strings chosen by actionType. Whatever the state, a view reply then
     * carries the names and the icon id. Setting loadTypeMessageCommand lets processLoadingBack
     * finish the work.
     */
    public void processGambleMessage(IoBuffer ib) {
        gameWorld.setLoadingState(GameWorld.LOADINGBACK);
        gambleState = ib.getByte();
        if (gambleState == STATE_NORMAL) {
            freeGambleTimes = ib.getShort();
            winTimes = ib.getShort();
            fistValue = ib.getShort();
            hisWinTimes = ib.getInt();
            hisTieTimes = ib.getInt();
            hisFailTimes = ib.getInt();
            pickMibaoTimes = ib.getShort();
            // Three outcomes and six fist indexes, three rounds of two hands.
            if (actionType == GAMBLE_FIX_GUESS) {
                result = splitResultIcon(ib.getString(), (byte) 3);
                resultIdFixGuess = splitResultIcon(ib.getString(), (byte) 6);
                if (resultIdFixGuess != null) {
                    // The arrays are never null, so each normal guess reply starts the animation.
                    isSpark = true;
                }
            } else if (actionType == GAMBLE_AUTO_GUESS || actionType == GAMBLE_HAND_GUESS) {
                result = splitResultIcon(ib.getString(), (byte) 1);
                resultIcon = ib.getString();
                resultId = splitResultIcon(resultIcon, (byte) 2);
                if (resultId != null) {
                    isSpark = true;
                }
            }
        } else if (gambleState == STATE_CONFIRM) {
            // Alert id 566 routes the answer to pressedAletOK or pressedAletCancel.
            gameWorld.addFrontAlertMessage(ib.getString(), 566);
        } else if (gambleState == 2) {
            gameWorld.addmsg(ib.getString());
        }

        if (actionType == GAMBLE_VIEW) {
            mibaoSize = ib.getByte();
            // Replaced on each view reply. With size 0 all names stay null and mibaoIconId keeps
            // its old value.
            mibaoNames = new String[MAX_MIBAO];
            if (mibaoSize > 0) {
                for (int i = 0; i < mibaoSize; i++) {
                    String name = ib.getString();
                    // Names past MAX_MIBAO are still read, so the icon id is read from the right
                    // position.
                    if (i < mibaoNames.length) {
                        mibaoNames[i] = name;
                    }
                }
                mibaoIconId = ib.getShort();
            }
        }
        gameWorld.loadTypeMessageCommand = 566;

    }

    /**
     * Reads an int count followed by that many strings. The 568 marker makes processLoadingBack
     * switch to view 3.
     */
    public void processGambleMibaoDetail(IoBuffer ib) {
        gameWorld.setLoadingState(GameWorld.LOADINGBACK);
        int len = ib.getInt();
        Vector details = new Vector();
        for (int i = 0; i < len; i++) {
            details.addElement(ib.getString());
        }
        mibaoDetail = new String[details.size()];
        details.copyInto(mibaoDetail);
        gameWorld.loadTypeMessageCommand = 568;
    }

    /**
     * State 0 stores the picked slot, remaining count and message, then starts the highlight
     * sweep. State 1 raises alert 569, and state 2 shows the text and resets the selection.
     * processLoadingBack has no case for 569.
     */
    public void processGamblePickMibaoMessage(IoBuffer ib) {
        gameWorld.loadTypeMessageCommand = 569;
        gameWorld.setLoadingState(GameWorld.LOADINGBACK);
        state = ib.getByte();
        if (state == STATE_NORMAL) {
            resultMibaoType = ib.getByte();
            pickMibaoTimes = ib.getShort();
            resultPickMibao = ib.getString();
            if (resultPickMibao != null) {
                isMibaoSpark = true;
            }
        } else if (state == STATE_CONFIRM) {
            gameWorld.addFrontAlertMessage(ib.getString(), 569);
        } else if (state == 2) {
            gameWorld.addmsg(ib.getString());
            if (mibaoIndex != 0) {
                setMibaoIndex((byte) 0);
            }
        }
    }

    public void processLoadingBack(int loadTypeMessageCommand) {
        switch (loadTypeMessageCommand) {
            case 566:
                // Opens the dialog only for a view reply. After a state-2 reply to a guess,
                // actionType reverts to view mode.
                if (getActionType() == GAMBLE_VIEW) {
                    initShenQuanDao();
                    screen.setDialog((byte) -21);
                }
                if (gambleState == 2) {
                    setActionType(GAMBLE_VIEW);
                }
                break;
            case 568:
                viewStateOfDialog = 3;
                initMibaoDetail();
                break;

        }
    }

    /**
     * Routes replies by the same command ids the send methods use.
     */
    public void processMsg(int cmd, IoBuffer ib) {
        switch (cmd) {
            case 566:
                processGambleMessage(ib);
                break;
            case 569:
                processGamblePickMibaoMessage(ib);
                break;
            case 568:
                processGambleMibaoDetail(ib);
                break;
        }
    }

    /**
     * Nulls the images and results, so initShenQuanDao must run again before drawing. mibaoNames
     * is cleared for every instance.
     */
    public void releasShenQuanDao() {
        imgeFist = null;
        resultId = null;
        resultIdFixGuess = null;
        resultImage = null;
        imgMibao = null;
        setMibaoIndex((byte) 0);
        isMibaoSpark = false;
        isSpark = false;
        mibaoNames = null;
        mibaoSize = 0;
    }

    /**
     * Sends the selected slot as one byte; the reply arrives as command 568.
     */
    public boolean senGambleMibaoDetail() {
        gameWorld.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        sendBuffer.putByte(mibaoIndex);
        return network.SendData(568, sendBuffer.toBuffer());
    }

    /**
     * Payload: action byte, then the confirm flag (0 first, 1 after the alert), then the finger
     * for hand guesses only.
     */
    public boolean sendGambleMessage(byte b, byte confirm) {
        if (result != null) {
            result = null;
        }
        if (b != -1) {
            gameWorld.setLoadingState(GameWorld.ONLOADING);
            sendBuffer.clearSend();
            sendBuffer.putByte(b);
            sendBuffer.putByte(confirm);
            if (b == GAMBLE_HAND_GUESS) {
                sendBuffer.putByte(finger);
            }
        }
        return network.SendData(566, sendBuffer.toBuffer());
    }

    /**
     * Payload is a single confirm flag: 0 first, 1 after alert 569 is accepted.
     */
    public boolean sendGamblePickMibaoMessage(byte b) {
        if (result != null) {
            result = null;
        }
        gameWorld.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        sendBuffer.putByte(b);
        return network.SendData(569, sendBuffer.toBuffer());

    }

    public void setActionType(byte actionType) {
        this.actionType = actionType;
    }

    public void setDefultFistImag(Image left, Image right) {
        defultFistImag[0] = left;
        defultFistImag[1] = right;
    }

    public void setFinger(byte finger) {
        this.finger = finger;
    }

    public void setMibaoIndex(byte mibaoIndex) {
        this.mibaoIndex = mibaoIndex;
    }
}
