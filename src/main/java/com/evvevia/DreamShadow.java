/*
 * Runs a six-screen stone dialog: a main menu, four feature screens and a scrollable detail view.
 * Each screen is drawn on a 360-pixel-wide dialog, takes keys and pointer taps, and exchanges
 * numbered messages with the server. dialogId selects which draw, key, pointer and init routine
 * runs, and setDialogId always calls initDialog, which loads that screen's images and resets its
 * cursor. Outgoing requests set the world to ONLOADING and write through the shared sendBuffer.
 * processMag routes each reply code to a reader that sets LOADINGBACK, reads readBuffer field by
 * field in a fixed order, and often switches screen. getContext must run before any send or reply.
 */
package com.evvevia;

import com.evvevia.mmorpg.dreamgame.Palette;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Used as a lazily created singleton through getInstance. Most cursor fields (index, preIndex,
 * focusBar, buttonX/buttonY, numOneLIne) are shared by all screens and mean something different on
 * each, so a screen's init or its opening reply has to set them before that screen is drawn.
 */
public class DreamShadow {

    /**
     * Game world, set by getContext; gives access to the network, the loading state, front alerts,
     * the icon cache and the shared buffers.
     */
    protected GameWorld gw;
    /**
     * Owning screen, set by getContext; used for tooltips and to return to its previous state when
     * the menu is closed.
     */
    protected GameScreen gs;

    /**
     * Current screen, one of the Dialog_ constants. draw, pressKeyEvent, pointerEvent and
     * initDialog switch on it, and any other value makes them do nothing.
     */
    private byte dialogId;

    /**
     * Dialog_Menu through Dialog_Snow follow the order of the four menu entries plus one:
     * pressKeyEventOnMenu opens the cicada screen with setDialogId(selectedMenuIndex + 1), so menu
     * entry 1 maps to Dialog_Cicada (2). Dialog_attribute has a key handler but no pointer
     * handler.
     */
    public static final byte Dialog_Menu = 0,
            Dialog_Butterfly = 1,
            Dialog_Cicada = 2,
            Dialog_Leaves = 3,
            Dialog_Snow = 4,
            Dialog_attribute = 5;

    /**
     * Taken from the game world by getContext; every send clears it first, so each request carries
     * only the fields written after clearSend.
     */
    private IoBuffer sendBuffer;
    /**
     * Taken from the game world by getContext; each process method consumes fields in exactly the
     * order the reply carries them, so one missed or extra read shifts every later field.
     */
    private IoBuffer readBuffer;
    /**
     * Element 0 is word-wrapped along the bottom of the menu screen and element 1 is drawn
     * right-aligned under it.
     */
    private String[] poetryString = { Language.getStr((byte) 1, 3214),
            Language.getStr((byte) 1, 3161) };
    /**
     * Created on the first getInstance call and kept for the rest of the run.
     */
    private static DreamShadow dreamShadow;

    /**
     * Top-left corner of the blinking frame on the butterfly screen, recomputed each frame from
     * selected.
     */
    private int selectedX = 0;
    private int selectedY = 0;
    /**
     * Width of the left panel: 360 on the menu, 150 on the cicada and leaves screens, 180 on snow.
     * The attribute key handler sets 90 only to measure wrapped text and puts 150 back when
     * leaving.
     */
    private int leftW = 0;
    /**
     * Row count used to place the wrapped poem lines, computed in initMainMenuDialog.
     */
    private byte poetryLineNum = 0;
    /**
     * Highlighted menu entry, kept within 0..3 by the key handler.
     */
    private byte selectedMenuIndex = 0;
    /**
     * Scratch x position reused by every screen. The butterfly screen keeps the value set in
     * initButterflyDialog and its tap handler reads it, while the cicada, leaves and snow routines
     * overwrite it many times per frame.
     */
    private int buttonX = 0;
    private int buttonY = 0;
    /**
     * Width of the single-draw button image, used to space the two butterfly buttons.
     */
    private int buttonW = 0;
    /**
     * Position of the result text on the butterfly screen, moved for each result line.
     */
    private int greatStoneX = 0;
    private int greatStoneY = 0;
    /**
     * On the butterfly screen the chosen button (0 single, 1 ten); on the attribute screen the
     * highlighted logical line.
     */
    private byte selected = 0;
    /**
     * Button whose result is on show; -1 means none yet, so drawButterfly draws no result lines.
     * processMsgButterfly copies selected into it after a successful draw.
     */
    private byte preSelectedButton = -1;
    /**
     * Remaining count shown on the single-draw button; refreshed from replies 629 and 630.
     */
    private byte leftTimesOne = 10;
    /**
     * Milliseconds left on the countdown shown under the single-draw button; gatTimeString takes
     * 1000 off it each elapsed second.
     */
    private long leftTimeOne;
    /**
     * Count read from the server; under 10 both award lines are drawn under the ten-draw button,
     * otherwise only the first.
     */
    private int timesTen = 0;
    /**
     * Two text lines shown under the ten-draw button, replaced by replies 629 and 630.
     */
    private String[] awardStrings = new String[2];

    /**
     * One label per stone quality, indexed by quality 0..5; the cicada screen also uses them as
     * the captions of its six tabs.
     */
    private String[] qualityStrings = { Language.getStr((byte) 1, 3162),
            Language.getStr((byte) 1, 3163), Language.getStr((byte) 1, 3164),
            Language.getStr((byte) 1, 3165), Language.getStr((byte) 1, 3166),
            Language.getStr((byte) 1, 3167) };

    /**
     * Menu picture showing the four entries; the frames drawn around an entry assume entries 72
     * pixels apart.
     */
    private Image mainMenu;
    private Image bgImage;
    private Image cicadaImage;
    private Image greatStoneImage;
    /**
     * Five-frame strip drawn over slots flagged in hasYuan.
     */
    private Image yuanImage;
    private Image buttonImageOne;
    private Image buttonImageTen;
    /**
     * The three claim button images on the snow screen are picked by canGet: 2 uses lqImage, 0
     * lqUnableImage, 1 lqAlreadyImage.
     */
    private Image lqImage;
    private Image lqUnableImage;
    private Image lqAlreadyImage;
    private Image chengHaoImage;

    /**
     * Selected quality tab 0..5 on the cicada screen; its bag stones live in row qualityIndex + 1
     * of the stone arrays.
     */
    private byte qualityIndex;
    /**
     * Cursor within the current screen: slot 0..7 or bag cell on the cicada screen, stone on the
     * leaves screen, left entry of the shown pair on the snow screen.
     */
    private byte index;
    /**
     * Focus area. On the cicada screen 0 is the eight slots, 1 the quality tabs, 2 the bag grid
     * and -1 the popup menu; on the leaves screen 0 is the stone grid and 1 the text panel.
     */
    private byte focusBar;
    /**
     * Timestamp shared by the butterfly countdown and the slot animation; whichever runs last
     * moves it.
     */
    private long lastTime;
    /**
     * Current frame 0..4 of the slot animation, advanced every 200 ms in drawCicada.
     */
    private byte seImageIndex = 1;
    /**
     * Row 0 holds the eight equipped slots and rows 1..6 hold the bag stones of quality 0..5, so
     * quality q lives in row q + 1. The seven parallel arrays share their indexes:
     * stoneName[r][i], stoneType[r][i] and the others all describe one stone.
     */
    private String[][] stoneName = new String[7][];
    private byte[][] stoneType = new byte[7][];
    private byte[][] stoneQuality = new byte[7][];
    private int[][] stoneExperienceNow = new int[7][];
    private int[][] stoneExperienceOwn = new int[7][];
    private int[][] stoneLevel = new int[7][];
    private int[][] stoneExperienceHas = new int[7][];
    /**
     * Number of logical lines on the attribute or leaves screen; used to clamp the scroll cursor
     * and size the scroll bar.
     */
    private int totalLineNum;
    /**
     * Lines of the detail view, cut from the '~'-separated text built by
     * processMag_GREAT_STONE_DETAIL_MSG.
     */
    private String[] attribute;

    /**
     * Parallel arrays holding the stones won by the last butterfly draw, in reply order;
     * reallocated only when the count changes.
     */
    private String[] getStoneName;
    private byte[] getStoneType;
    private byte[] getStoneQuality;
    private int[] getStoneLevel;
    private int[] getStoneExperienceNow;
    private int[] getStoneExperienceOwn;
    private int[] getStoneExperienceHas;

    /**
     * Popup opened over the cicada screen; rebuilt only when its leng does not match the value the
     * caller checks.
     */
    private UI_Menu menuStrings;
    /**
     * RGB colour per quality 0..5, used for stone frames, names and tab captions.
     */
    private static int[] qualityColor = { 0xffffff, 0x00ff00, 0x0090ff, 0xc018c0, 0xffa500, 0xff0000 };

    /**
     * Focus, cursor and tab saved before the popup opens or a bag selection starts, so -7 and the
     * reply handlers can put the cursor back. preIndex is also reused as the text scroll line on
     * the leaves screen and as the left (0) or right (1) choice on the snow screen.
     */
    private byte prefocuseBar;
    private byte preIndex;
    private byte preQualityIndex;

    /**
     * Bag indexes, as Byte objects, marked for devouring while bagState is 2; null outside that
     * mode, and drawCicada frames only indexes found here.
     */
    private Vector selectedList;
    /**
     * Parallel snow-screen arrays indexed by entry: a number shown in the caption, the item name,
     * a count shown for icon entries, and the claim state that picks the button image.
     */
    private byte[] num;
    private String[] name;
    private short[] getNum;
    private byte[] canGet;
    /**
     * Cells per grid row. drawCicada recomputes it from the panel width, initLeavesDialog sets 4,
     * and drawLeaves raises it to 6 or 7 for long lists.
     */
    private int numOneLIne;
    /**
     * One flag per equipped slot; a set flag animates the slot and prefixes its tooltip with an
     * extra label.
     */
    private boolean[] hasYuan;

    /**
     * Bag mode on the cicada screen: 0 normal browsing, 1 picking a stone to pair with the saved
     * slot or bag cell, 2 picking stones to devour into the saved target.
     */
    private byte bagState;

    /**
     * Stone count from the leaves reply; bounds the leaves grid and its cursor.
     */
    private byte finalGreatStoneNum = 0;
    // 0 type, 1 quality, 2..5 level and experience values, 6 bless quality and times,
    // 7 and 8 attribute lines, 9 name
    private String[][][] leavesStone = new String[10][][];
    /**
     * One display datum per snow entry, in entry order, so obj.elementAt(i) matches num[i] and
     * name[i]; its type decides how drawSnow paints the entry.
     */
    private Vector obj = new Vector();
    /**
     * Object loaded in initSnowDialog; drawPetObj falls back to it while an entry's own object is
     * still loading.
     */
    private GObjectData objLoading = null;

    /**
     * Dropping the list ends devour selection: drawCicada and sendMsg_Devour only read it while it
     * is set.
     */
    private void clearAllDevour() {

        selectedList = null;

    }

    /**
     * Draws one animation frame of an object, taking the frame from the user's shared frame
     * counter so every animated picture stays in step. Returns without drawing when neither the
     * given object nor the fallback is ready.
     */
    private void drawPetObj(Graphics g, int x1, int y1, GObjectData objectData) {

        if (objectData == null || !objectData.isReady()) {
            objectData = objLoading;
        }

        if (objectData == null || !objectData.isReady()) {
            return;
        }

        // The chosen action's block begins two bytes past its offset with a frame count, followed
        // by one four-byte entry per frame.
        byte animAction = objectData.getActionAnimDataIndex(0, 3, 3);
        int currentOffset = objectData.animDataOffsets[animAction] + 2;
        byte framesCount = objectData.animDatas[currentOffset];
        int framesStart = currentOffset + 1;

        // The counter is shared and keeps growing, so it is clamped at 0 and wrapped by the frame
        // count: with 6 frames, n = 14 gives entry 2, whose data starts 8 bytes after framesStart.
        byte n = gw.user.nowFrame;
        if (n < 0) {
            n = 0;
        }
        // each frame entry takes four bytes
        int dataOff = ((n >= framesCount ? n % framesCount : (int) n) << 2) + framesStart;
        // Entry layout: frame number, flag byte, then x and y offsets used only when flag 0x04 is
        // set.
        byte frameNum = objectData.animDatas[dataOff];
        // The frame's width and height come first in its frame data; negating them below tells
        // drawClipLayer to mirror or flip.
        short currentFrameOffet = objectData.objectFrameDataOffsets[frameNum];
        int frameW = objectData.objectFrameDatas[currentFrameOffet + 0];
        int frameH = objectData.objectFrameDatas[currentFrameOffet + 1];
        byte currentFlag = objectData.animDatas[dataOff + 1];
        // Flag bit 0x02 mirrors horizontally and bit 0x01 flips vertically.
        boolean mirror = (currentFlag & 0x02) > 0 ? true : false;
        boolean flip = (currentFlag & 0x01) > 0 ? true : false;
        if (mirror) {
            frameW = -frameW;
        }
        if (flip) {
            frameH = -frameH;
        }
        if ((currentFlag & 0x04) > 0) {
            x1 += objectData.animDatas[dataOff + 2];
            y1 += objectData.animDatas[dataOff + 3];
        }

        // Draws the frame's four layers in order, setting the scene clip before each layer and
        // resetting it after so later drawing is unclipped.
        int layerNum = 4;
        for (int i = 0; i < layerNum; i++) {
            objectData.setClip(gw.user.scene);
            objectData.drawClipLayer(g, frameNum, x1, y1, mirror, flip, null, i, (byte) 0);
            objectData.resetClip();
        }

    }

    /**
     * Draws a track of h pixels split into lines equal steps, with a thumb at step pos. The step
     * is (h - 1) / lines, so h = 192 and lines = 10 give a 19-pixel thumb, and pos 3 puts it at y
     * + 58.
     */
    private void drawScrollBar(Graphics g, int x, int y, int w, int h, int pos, int lines) {
        int half_h = (h - 1) / lines;
        g.setColor(0x7a654a);
        g.drawRect(x, y, w, h);

        // -1 is accepted as the top position.
        if (pos == -1) {
            pos = 0;
        }

        // The last step adds the remainder of the division so the thumb rests on the bottom edge:
        // with h = 192 and lines = 10 the remainder is 1, and pos 9 fills from y + 173 to y + 192.
        if (pos < lines - 1) {
            g.fillRect(x + 1, y + 1 + pos * (half_h), w - 1, half_h);
        } else {
            g.fillRect(x + 1, y + 1 + (h - 1) % lines + pos * (half_h), w - 1, half_h);
        }
    }

    /**
     * Formats the countdown as minutes and seconds, reading the field leftTimeOne rather than its
     * argument. Each call takes 1000 ms off the field if more than a second has passed since
     * lastTime, so the countdown only advances while drawButterfly keeps calling it.
     */
    private String gatTimeString(long leftOneTime) {

        long curTime = Util.getTime();
        if (curTime - lastTime > 1000) {
            leftTimeOne -= 1000;
            lastTime = curTime;
        }
        String timeString;
        // A negative lastTime yields an empty string; initButterflyDialog sets lastTime to the
        // current time.
        if (lastTime < 0) {
            timeString = "";
        } else {
            StringBuffer time = new StringBuffer();
            // Minutes get a fixed leading zero and seconds are padded to two digits: 125000 ms
            // gives 2 minutes and 5 seconds, shown as "02:05".
            byte min = (byte) (leftTimeOne / 1000 / 60);
            time.append("0" + min + ":");
            if (leftTimeOne / 1000 - min * 60 < 10) {
                time.append("0" + (leftTimeOne / 1000 - min * 60));
            } else {
                time.append((leftTimeOne / 1000 - min * 60));
            }
            timeString = time.toString();
        }

        return timeString;

    }

    /**
     * Returns the single shared instance, creating it on first use.
     */
    public static DreamShadow getInstance() {
        if (dreamShadow == null) {
            dreamShadow = new DreamShadow();
        }
        return dreamShadow;

    }

    /**
     * totalLineNum becomes the number of text rows that fit in the dialog body, used to clamp the
     * highlight row in drawAttribute.
     */
    private void initAttributeDialog() {
        totalLineNum = Defaults.dialogBodyHight / Defaults.sfh;
        selected = 0;
    }

    /**
     * Loads the button images and computes the layout that the draw and tap handlers share.
     */
    private void initButterflyDialog() {

        bgImage = Util.createImage("/dreamShadow/chun.png");
        buttonImageOne = Util.createImage("/dreamShadow/1ci.png");
        buttonImageTen = Util.createImage("/dreamShadow/10ci.png");

        buttonW = buttonImageOne.getWidth();
        // Splits the 360-pixel width into three equal gaps around two buttons: a 100-pixel button
        // gives buttonX 53, so the buttons start 53 and 206 pixels in.
        buttonX = (360 - (buttonW << 1)) / 3;
        // Places the buttons three and a half text rows above y 232; with a 20-pixel font that is
        // y 162.
        buttonY = 232 - (Defaults.sfh << 2);
        buttonY += (Defaults.sfh >> 1);
        // The ten-draw button starts selected.
        selected = 1;

        preSelectedButton = -1;

        // Restarting the timestamp makes the first countdown tick wait a full second.
        lastTime = Util.getTime();
    }

    /**
     * Loads the images for the slot and bag screen and restores its focus from the saved cursor.
     */
    private void initCicadaDialog() {

        bgImage = Util.createImage("/dreamShadow/xia.png");
        cicadaImage = Util.createImage("/dreamShadow/chan.png");
        greatStoneImage = Util.createImage("/dreamShadow/sanshengshi.png");
        yuanImage = Util.createImage("/dreamShadow/minggongSE.png");

        leftW = 150;
        // bagState 0 makes initCicadaDialog_Data take its plain branch, which takes focus from
        // prefocuseBar; the menu resets that to 0 before opening this screen.
        bagState = 0;

        initCicadaDialog_Data(false);

    }

    /**
     * Puts the cursor back after a slot or bag reply, then clears the saved cursor, bag mode and
     * devour selection. From bag mode 1 the cursor returns to the saved slot, from mode 2 the
     * saved focus, tab and cell all come back, and otherwise only the saved focus returns, with -1
     * turned into 0.
     */
    private void initCicadaDialog_Data(boolean isSuccess) {
        if (bagState == 1) {
            if (focusBar != 0) {
                focusBar = 0;
                index = preIndex;
            }
        } else if (bagState == 2) {
            focusBar = prefocuseBar;
            qualityIndex = preQualityIndex;
            index = preIndex;

            if (bagState == 1 && focusBar != 0) {
                index--;
                if (index < 0) {
                    focusBar = 1;
                }
            }
        } else {
            focusBar = prefocuseBar;
            if (focusBar == -1)
                focusBar = 0;
        }

        // Clearing the saved cursor here makes the next popup or bag selection start from scratch.
        prefocuseBar = 0;
        preIndex = 0;
        preQualityIndex = 0;
        bagState = 0;

        clearAllDevour();
    }

    /**
     * Opens the leaves screen on stone 0; it reads leavesStone[7][0], so the leaves reply must
     * have filled at least one stone first.
     */
    private void initLeavesDialog() {
        leftW = 150;

        bgImage = Util.createImage("/dreamShadow/qiu.png");
        cicadaImage = Util.createImage("/dreamShadow/chan.png");
        greatStoneImage = Util.createImage("/dreamShadow/sanshengshi.png");

        index = 0;
        // Line count for stone 0: its two attribute lists plus six fixed lines, so lists of 3 and
        // 2 give 3 + 6 + 2 + 2 - 2 = 11.
        totalLineNum = (byte) (leavesStone[7][index].length + 6 + leavesStone[8][index].length + 2) - 2;

        focusBar = 0;
        bagState = 0;
        prefocuseBar = 0;

        // Starting row width for the leaves grid; drawLeaves changes it to 6 or 7 when there are
        // more than 16 or 30 stones.
        numOneLIne = 4;

        preIndex = 0;

    }

    /**
     * Starts on the first pair of entries with the left one highlighted and loads the claim button
     * images and the fallback object.
     */
    private void initSnowDialog() {
        leftW = 180;
        index = 0;
        preIndex = 0;

        bgImage = Util.createImage("/dreamShadow/dong.png");
        lqImage = Util.createImage("/dreamShadow/lq.png");
        lqUnableImage = Util.createImage("/dreamShadow/lqUnable.png");
        lqAlreadyImage = Util.createImage("/dreamShadow/lqAlready.png");
        chengHaoImage = Util.createImage("/dreamShadow/qianshengjinshipng8.png");

        objLoading = (GObjectData) GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, "1104", true);

    }

    /**
     * Handles reply 632: shows the server's message and restores the cicada focus saved before the
     * pairing started.
     */
    private void processMagInlay() {
        gw.setLoadingState(GameWorld.LOADINGBACK);

        gw.addFrontAlertMessage(readBuffer.getString(), 306);
        initCicadaDialog_Data(false);

    }

    /**
     * Handles reply 634: a status byte of 0 is followed by a message shown as an alert; any other
     * status ends the reply.
     */
    private void processMag_EXCHANGE() {
        gw.setLoadingState(GameWorld.LOADINGBACK);
        if (readBuffer.getByte() == 0) {
            gw.addFrontAlertMessage(readBuffer.getString(), 634);
        }
    }

    /**
     * Handles reply 637, which lists the snow entries and then opens the snow screen. Per entry it
     * carries a number byte, a picture type byte, a name, a picture id short, a count short and a
     * claim state byte.
     */
    private void processMag_Fallen_Snow() {
        gw.setLoadingState(GameWorld.LOADINGBACK);

        byte size = readBuffer.getByte();

        // obj is emptied first so its elements line up with the entry indexes of this reply.
        if (obj.size() > 0) {
            obj.removeAllElements();
        }

        // The arrays are reused when the entry count is unchanged and reallocated otherwise.
        if (num == null || num.length != size) {
            num = new byte[size];
        }
        if (name == null || name.length != size) {
            name = new String[size];
        }

        if (getNum == null || getNum.length != size) {
            getNum = new short[size];
        }

        if (canGet == null || canGet.length != size) {
            canGet = new byte[size];
        }

        for (byte i = 0; i < size; i++) {
            num[i] = readBuffer.getByte();

            short imageType = (short) readBuffer.getByte();
            name[i] = readBuffer.getString();

            short imageId = readBuffer.getShort();
            // Picture type 1 is an image, 0 an animated object, and any other value an icon group
            // whose image the world is asked to fetch by id.
            if (imageType == 1) {
                obj.addElement((GImageData) GDataManager.getObjectData(GDataManager.DATATYPE_IMAGE, String.valueOf(imageId), false));
            } else if (imageType == 0) {
                obj.addElement((GObjectData) GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, String.valueOf(imageId), false));
            } else {
                GPNGGroupData iconData = new GPNGGroupData();
                iconData.id = imageId + "";
                obj.addElement(iconData);
                gw.getGoodsIcon((byte) 3, new short[] { imageId }, true);
            }

            getNum[i] = readBuffer.getShort();
            canGet[i] = readBuffer.getByte();
        }

        // Opening the screen runs initSnowDialog, which resets the cursor to the first pair.
        setDialogId(Dialog_Snow);
    }

    /**
     * Handles reply 636 with the details of one stone and opens the attribute screen. The fields
     * are joined into one text with '~' after each line and then cut back apart, so every label
     * and value stays paired on its line.
     */
    private void processMag_GREAT_STONE_DETAIL_MSG() {

        gw.setLoadingState(GameWorld.LOADINGBACK);
        StringBuffer attributeS = new StringBuffer();
        attributeS.append(Language.getStr((byte) 1, 633) + readBuffer.getString() + "~");
        // One byte is read and dropped; the next byte is the quality and must lie in 0..5 to index
        // qualityStrings.
        readBuffer.getByte();
        byte getQualityM = readBuffer.getByte();
        attributeS.append(Language.getStr((byte) 1, 876) + qualityStrings[getQualityM] + "~");
        attributeS.append(Language.getStr((byte) 1, 1019) + readBuffer.getInt() + Language.getStr((byte) 1, 3197));
        attributeS.append(Language.getStr((byte) 1, 1253) + readBuffer.getInt() + "/" + readBuffer.getInt() + "~");
        // The boolean is written as text on its own line.
        attributeS.append(readBuffer.getBoolean() + "~");
        attributeS.append(Language.getStr((byte) 1, 3174) + readBuffer.getInt() + "~");
        attributeS.append(Language.getStr((byte) 1, 2426) + "~");
        // Two lists of lines follow, each preceded by a heading and a byte count; numR adds their
        // sizes to the fixed line count.
        byte size = readBuffer.getByte();
        byte numR = (byte) (size + 6 + 1);
        for (byte i = 0; i < size; i++) {
            attributeS.append(readBuffer.getString() + "~");
        }
        attributeS.append(Language.getStr((byte) 1, 2427) + "~");
        byte size2 = readBuffer.getByte();
        numR = (byte) (numR + size2 + 1);
        for (byte i = 0; i < size2; i++) {

            attributeS.append(readBuffer.getString() + "~");
        }
        // Quality above 2 carries an extra string in the reply; lower qualities carry none and get
        // a fixed text, so the read order depends on the quality byte.
        if (getQualityM > 2) {
            attributeS.append(Language.getStr((byte) 1, 3198) + readBuffer.getString() + Language.getStr((byte) 1, 3199));
        } else {
            attributeS.append(Language.getStr((byte) 1, 3200));
        }
        numR = (byte) (numR + 1);
        // The line array is reused when the count is unchanged.
        if (attribute == null || attribute.length != numR) {
            attribute = new String[numR];
        }

        int last = 0;
        for (byte i = 0; i < numR; i++) {
            // Each pass takes the text from last up to the next '~': for "a~bc~" the first pass
            // yields "a" and moves last to 2, and the second yields "bc".
            int next = attributeS.toString().indexOf('~', last + 1) + 1;
            attribute[i] = attributeS.toString().substring(last, next - 1);
            last = next;
        }
        setDialogId(Dialog_attribute);

    }

    /**
     * Handles reply 630 for a draw. Status 0 brings an error message to show; otherwise the won
     * stones follow, then the refreshed counters, countdown and award texts.
     */
    private void processMsgButterfly() {
        gw.setLoadingState(GameWorld.LOADINGBACK);

        if (readBuffer.getByte() == 0) {
            gw.addFrontAlertMessage(readBuffer.getString(), 630);
        } else {

            // Tallies the won stones per quality, so each quality byte has to be 0..5.
            byte[] counts = new byte[6];
            byte length = readBuffer.getByte();

            if ((getStoneName == null) || (getStoneName.length != length)) {
                getStoneName = new String[length];
            }
            if ((getStoneType == null) || (getStoneType.length != length)) {
                getStoneType = new byte[length];
            }
            if ((getStoneQuality == null) || (getStoneQuality.length != length)) {
                getStoneQuality = new byte[length];
            }
            if ((getStoneLevel == null) || (getStoneLevel.length != length)) {
                getStoneLevel = new int[length];
            }
            if ((getStoneExperienceNow == null) || (getStoneExperienceNow.length != length)) {
                getStoneExperienceNow = new int[length];
            }
            if ((getStoneExperienceOwn == null) || (getStoneExperienceOwn.length != length)) {
                getStoneExperienceOwn = new int[length];
            }
            if ((getStoneExperienceHas == null) || (getStoneExperienceHas.length != length)) {
                getStoneExperienceHas = new int[length];
            }

            // Per stone: name, type, quality, level, current and needed experience, one dropped
            // byte, then a further experience value.
            for (byte i = 0; i < length; i++) {
                getStoneName[i] = readBuffer.getString();
                getStoneType[i] = readBuffer.getByte();
                getStoneQuality[i] = readBuffer.getByte();
                counts[getStoneQuality[i]]++;
                getStoneLevel[i] = readBuffer.getInt();
                getStoneExperienceNow[i] = readBuffer.getInt();
                getStoneExperienceOwn[i] = readBuffer.getInt();
                readBuffer.getByte();
                getStoneExperienceHas[i] = readBuffer.getInt();

            }

            leftTimesOne = readBuffer.getByte();
            leftTimeOne = readBuffer.getLong();
            timesTen = readBuffer.getInt();
            awardStrings[0] = readBuffer.getString();
            awardStrings[1] = readBuffer.getString();

            // Remembering which button produced the result picks the layout drawButterfly uses:
            // one centred line for button 0, or a two-column list for button 1.
            preSelectedButton = selected;

        }
    }

    /**
     * Handles reply 629: reads the counters, countdown and award texts, then opens the butterfly
     * screen, whose init loads its images and selects the ten-draw button.
     */
    private void processMsgIntoButterflyDialog() {

        gw.setLoadingState(GameWorld.LOADINGBACK);
        leftTimesOne = readBuffer.getByte();
        leftTimeOne = readBuffer.getLong();
        timesTen = readBuffer.getInt();
        awardStrings[0] = readBuffer.getString();
        awardStrings[1] = readBuffer.getString();
        setDialogId(Dialog_Butterfly);
    }

    /**
     * Handles reply 635, which refreshes slot and bag contents. A leading 1 means the eight slots
     * follow; then come groups of bag stones by quality. Focus is restored at the end.
     */
    private void processMsgUpdateBag() {

        gw.setLoadingState(GameWorld.LOADINGBACK);

        if (readBuffer.getByte() == 1) {
            // Slot arrays are fixed at eight entries, matching the two rows of four drawn by
            // drawCicada.
            if (hasYuan == null) {
                hasYuan = new boolean[8];
            }
            if (stoneName[0] == null || stoneName[0].length != 8) {
                stoneName[0] = new String[8];
            }
            if (stoneType[0] == null || stoneType[0].length != 8) {
                stoneType[0] = new byte[8];
            }
            if (stoneQuality[0] == null || stoneQuality[0].length != 8) {
                stoneQuality[0] = new byte[8];
            }
            if (stoneLevel[0] == null || stoneLevel[0].length != 8) {
                stoneLevel[0] = new int[8];
            }
            if (stoneExperienceNow[0] == null || stoneExperienceNow[0].length != 8) {
                stoneExperienceNow[0] = new int[8];
            }
            if (stoneExperienceOwn[0] == null || stoneExperienceOwn[0].length != 8) {
                stoneExperienceOwn[0] = new int[8];
            }
            if (stoneExperienceHas[0] == null || stoneExperienceHas[0].length != 8) {
                stoneExperienceHas[0] = new int[8];
            }

            byte size = readBuffer.getByte();
            for (byte i = 0; i < size; i++) {
                // A slot with presence byte 0 gets type, quality and level -1; drawCicada and the
                // key handlers treat type or quality -1 as an empty slot.
                if (readBuffer.getByte() == 1) {
                    stoneName[0][i] = readBuffer.getString();
                    stoneType[0][i] = readBuffer.getByte();
                    stoneQuality[0][i] = readBuffer.getByte();
                    stoneLevel[0][i] = readBuffer.getInt();
                    stoneExperienceNow[0][i] = readBuffer.getInt();
                    stoneExperienceOwn[0][i] = readBuffer.getInt();
                    hasYuan[i] = readBuffer.getBoolean();
                    stoneExperienceHas[0][i] = readBuffer.getInt();
                } else {
                    stoneName[0][i] = "";
                    stoneType[0][i] = -1;
                    stoneQuality[0][i] = -1;
                    stoneLevel[0][i] = -1;
                    stoneExperienceNow[0][i] = 0;
                    stoneExperienceOwn[0][i] = 0;
                    hasYuan[i] = false;
                    stoneExperienceHas[0][i] = 0;
                }
            }
        }

        // Each group names its quality q and is stored in row q + 1; rows missing from the reply
        // keep their old contents.
        byte length = readBuffer.getByte();
        for (byte j = 0; j < length; j++) {
            byte quality = readBuffer.getByte();
            byte size = readBuffer.getByte();
            if (stoneName[quality + 1] == null || stoneName[quality + 1].length != size) {
                stoneName[quality + 1] = new String[size];
            }
            if (stoneType[quality + 1] == null || stoneType[quality + 1].length != size) {
                stoneType[quality + 1] = new byte[size];
            }
            if (stoneQuality[quality + 1] == null || stoneQuality[quality + 1].length != size) {
                stoneQuality[quality + 1] = new byte[size];
            }
            if (stoneLevel[quality + 1] == null || stoneLevel[quality + 1].length != size) {
                stoneLevel[quality + 1] = new int[size];
            }
            if (stoneExperienceNow[quality + 1] == null || stoneExperienceNow[quality + 1].length != size) {
                stoneExperienceNow[quality + 1] = new int[size];
            }
            if (stoneExperienceOwn[quality + 1] == null || stoneExperienceOwn[quality + 1].length != size) {
                stoneExperienceOwn[quality + 1] = new int[size];
            }
            if (stoneExperienceHas[quality + 1] == null || stoneExperienceHas[quality + 1].length != size) {
                stoneExperienceHas[quality + 1] = new int[size];
            }
            for (byte i = 0; i < size; i++) {
                stoneName[quality + 1][i] = readBuffer.getString();
                stoneType[quality + 1][i] = readBuffer.getByte();
                stoneQuality[quality + 1][i] = readBuffer.getByte();
                stoneLevel[quality + 1][i] = readBuffer.getInt();
                stoneExperienceNow[quality + 1][i] = readBuffer.getInt();
                stoneExperienceOwn[quality + 1][i] = readBuffer.getInt();
                // Bag stones carry the same boolean as slots, but it is read and dropped here.
                readBuffer.getBoolean();
                stoneExperienceHas[quality + 1][i] = readBuffer.getInt();
            }
        }
        initCicadaDialog_Data(true);
    }

    /**
     * Handles reply 631: a leading 1 means one slot has changed, and the next byte is that slot's
     * index followed by its full record. The slot arrays must already have been filled by reply
     * 635. The devour selection is cleared either way.
     */
    private void processMsg_Devoue() {
        gw.setLoadingState(GameWorld.LOADINGBACK);
        System.out.println("处理==处理吞噬消息");
        if (readBuffer.getByte() == 1) {
            byte size = readBuffer.getByte();

            stoneName[0][size] = readBuffer.getString();
            stoneType[0][size] = readBuffer.getByte();
            stoneQuality[0][size] = readBuffer.getByte();
            stoneLevel[0][size] = readBuffer.getInt();
            stoneExperienceNow[0][size] = readBuffer.getInt();
            stoneExperienceOwn[0][size] = readBuffer.getInt();
            hasYuan[size] = readBuffer.getBoolean();
            stoneExperienceHas[0][size] = readBuffer.getInt();
        }

        clearAllDevour();

    }

    /**
     * Handles reply 633, which lists stones for the leaves screen and opens it. Every number is
     * stored as decimal text, and drawLeaves parses them back with Byte.parseByte and
     * Integer.parseInt.
     */
    private void processMsg_FALLEN_LEAVES_VIEW() {
        gw.setLoadingState(GameWorld.LOADINGBACK);
        this.finalGreatStoneNum = readBuffer.getByte();
        // Rows 0..5 and row 9 hold one string per stone, row 6 holds two, and rows 7 and 8 hold
        // lists whose lengths come from the reply.
        for (byte m = 0; m < 6; m++) {
            if (leavesStone[m] == null || leavesStone[m].length != finalGreatStoneNum) {
                leavesStone[m] = new String[finalGreatStoneNum][1];
            }
        }
        if (leavesStone[6] == null || leavesStone[6].length != finalGreatStoneNum) {
            leavesStone[6] = new String[finalGreatStoneNum][2];
        }
        for (byte m = 7; m < 9; m++) {
            if (leavesStone[m] == null || leavesStone[m].length != finalGreatStoneNum) {
                leavesStone[m] = new String[finalGreatStoneNum][];
            }
        }

        if (leavesStone[9] == null || leavesStone[9].length != finalGreatStoneNum) {
            leavesStone[9] = new String[finalGreatStoneNum][1];
        }

        for (byte m = 0; m < finalGreatStoneNum; m++) {

            // Per stone: name, type, quality, three values, one dropped byte, one more value, two
            // bytes, then two counted lists of lines.
            leavesStone[9][m][0] = readBuffer.getString();
            leavesStone[0][m][0] = readBuffer.getByte() + "";
            leavesStone[1][m][0] = readBuffer.getByte() + "";
            leavesStone[2][m][0] = readBuffer.getInt() + "";
            leavesStone[3][m][0] = readBuffer.getInt() + "";
            leavesStone[4][m][0] = readBuffer.getInt() + "";
            readBuffer.getByte();
            leavesStone[5][m][0] = readBuffer.getInt() + "";
            leavesStone[6][m][0] = readBuffer.getByte() + "";
            leavesStone[6][m][1] = readBuffer.getByte() + "";

            byte size = readBuffer.getByte();

            if (leavesStone[7][m] == null || leavesStone[7][m].length != size) {
                leavesStone[7][m] = new String[size];
            }
            for (byte i = 0; i < size; i++) {
                leavesStone[7][m][i] = readBuffer.getString();
            }
            size = readBuffer.getByte();
            if (leavesStone[8][m] == null || leavesStone[8][m].length != size) {
                leavesStone[8][m] = new String[size];
            }

            for (byte i = 0; i < size; i++) {
                leavesStone[8][m][i] = readBuffer.getString();
            }

        }

        setDialogId(Dialog_Leaves);

    }

    /**
     * Drops the images this screen loaded so they can be reclaimed once the menu is back.
     */
    private void releaseButterfly() {
        bgImage = null;
        buttonImageOne = null;
        buttonImageTen = null;
    }

    private void releaseCicada() {
        bgImage = null;
        cicadaImage = null;
        greatStoneImage = null;
    }

    private void releaseLeaves() {
        bgImage = null;
    }

    private void releaseSnow() {
        bgImage = null;

    }

    /**
     * Sends request 629 with an empty body; processMsgIntoButterflyDialog reads the reply and
     * opens the butterfly screen.
     */
    private boolean sendMessageIntoButterfDialog() {
        gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        return gw.network.SendData(629, sendBuffer.toBuffer());

    }

    /**
     * Sends request 632 with a quality tab, a bag index and a slot index, in that order. Both
     * callers keep that order: from a slot after choosing in the bag they pass (qualityIndex,
     * preIndex, index), from the bag after choosing a slot they pass (qualityIndex, index,
     * preIndex).
     */
    private boolean sendMsgInlay(byte qualityIndex, byte oldIndex, byte newIndex) {
        gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        sendBuffer.putByte(qualityIndex);
        sendBuffer.putByte(oldIndex);
        sendBuffer.putByte(newIndex);
        return gw.network.SendData(632, sendBuffer.toBuffer());
    }

    /**
     * Sends request 633 with an empty body; its reply fills leavesStone and opens the leaves
     * screen.
     */
    private boolean sengMsg_FALLEN_LEAVES_VIEW_MSG() {
        gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        return gw.network.SendData(633, sendBuffer.toBuffer());

    }

    /**
     * Draws only the current screen; an unknown dialogId draws nothing.
     */
    public void draw(Graphics g) {
        switch (dialogId) {
            case Dialog_Menu:
                drawMainMenuDialog(g);
                break;
            case Dialog_Butterfly:
                drawButterfly(g);
                break;
            case Dialog_Cicada:
                drawCicada(g);
                break;
            case Dialog_Leaves:
                drawLeaves(g);
                break;
            case Dialog_Snow:
                drawSnow(g);
                break;
            case Dialog_attribute:
                drawAttribute(g);
                break;
            default:
                break;
        }
    }

    public void drawAttribute(Graphics g) {
        int width = 360;
        int h = 260;
        int x = Defaults.DIALOG_LEFTX;
        int y = 4;

        DraftingUtil.paintDialog(g, Language.getStr((byte) 1, 2441), x, y, width, h);
        int index1 = selected > totalLineNum - 1 ? (totalLineNum - 1) : selected;
        g.setColor(Data.color[14]);
        g.fillRect(x + 4, 32 + index1 * Defaults.sfh + 5, 360 - 8, Defaults.sfh + 2);
        int lines = 0;
        if (selected > totalLineNum - 1) {
            lines = selected - totalLineNum + 1;
        }
        int size = (byte) ((attribute.length - 9) >> 1);
        if (attribute[attribute.length - 2].indexOf(Language.getStr((byte) 1, 3193)) > -1) {
            size = (byte) (attribute.length - 9);
        }
        int indexx = 0;
        for (int i = lines; i < attribute.length - 1; i++) {
            int offset;
            // With the marker present the line at length - 3 is stepped over.
            if (attribute[attribute.length - 2].indexOf(Language.getStr((byte) 1, 3193)) > -1 && i == attribute.length - 3) {
                i++;
            }
            if (i > 5 && i < size + 6) {
                g.setColor(qualityColor[1]);
                offset = Defaults.sfw * 2 + 10;
            } else if (i > attribute.length - 3) {
                offset = 10;
                g.setColor(0xffd100);
            } else if (i > size + 6 && i < (size << 1) + 7) {
                g.setColor(0xff0000);
                offset = Defaults.sfw * 2 + 10;
            } else {
                offset = 10;
                g.setColor(0xffd100);
            }
            // the line at index 4 is skipped
            int ii = i > 3 ? i + 1 : i;
            String[] ss = Util.splitStringOneScreen(attribute[ii], width - offset * 2, Defaults.sf);
            // Each of the first three lines is "label：value": the label is drawn in the current
            // colour and the value after it in the colour of the stone's quality. That stone comes
            // from slot row 0 or bag row qualityIndex + 1, according to the focus or, with the
            // popup open, the saved focus.
            if (ii < 3) {
                g.drawString(ss[0].substring(0, ss[0].indexOf("：")) + "：", x + offset, Defaults.lableTop + Defaults.sfh * indexx + 5, Defaults.TOP_LEFT);
                if (focusBar == 0) {
                    g.setColor(qualityColor[stoneQuality[0][index]]);
                } else if (focusBar == 2) {
                    g.setColor(qualityColor[stoneQuality[qualityIndex + 1][index]]);
                } else if (focusBar == -1) {
                    if (prefocuseBar == 0) {
                        g.setColor(qualityColor[stoneQuality[0][index]]);
                    } else if (prefocuseBar == 2) {
                        g.setColor(qualityColor[stoneQuality[qualityIndex + 1][index]]);
                    }
                }

                g.drawString(ss[0].substring(ss[0].indexOf("：") + 1), x + offset + Defaults.sf.stringWidth(ss[0].substring(0, ss[0].indexOf("：")) + "："), Defaults.lableTop + Defaults.sfh * indexx + 5, Defaults.TOP_LEFT);

                indexx++;
            } else {
                int j;
                // Wraps the line to the width left after both indents and draws its pieces while
                // each still ends above y 232.
                for (j = 0; j < ss.length && Defaults.lableTop + Defaults.sfh * (indexx + j) + 5 + Defaults.sfh <= 232; j++) {

                    // Lines holding the 3220 text and one of the marker texts are drawn piece by
                    // piece: the marker texts in yellow and the runs between them in the stone's
                    // quality colour, each x taken from the width of the text before it.
                    if (ss[j].indexOf(Language.getStr((byte) 1, 3220)) > -1 && (ss[j].indexOf(Language.getStr((byte) 1, 3194)) > -1 || ss[j].indexOf(Language.getStr((byte) 1, 3195)) > -1 || ss[j].indexOf(Language.getStr((byte) 1, 3196)) > -1)) {
                        int py = 0;
                        String strG;
                        if (ss[j].indexOf(Language.getStr((byte) 1, 3195)) > -1) {
                            strG = ss[j].substring(ss[j].indexOf(Language.getStr((byte) 1, 3194)) + 1, ss[j].indexOf(Language.getStr((byte) 1, 3195)));
                        } else {
                            strG = ss[j].substring(ss[j].indexOf(Language.getStr((byte) 1, 3194)) + 1);
                        }
                        if (ss[j].indexOf(Language.getStr((byte) 1, 3194)) > -1) {
                            g.drawString(ss[j].substring(0, ss[j].indexOf(Language.getStr((byte) 1, 3194)) + 1), x + offset, Defaults.lableTop + Defaults.sfh * (indexx + j) + 5, Defaults.TOP_LEFT);
                            py = Defaults.sfw * (ss[j].indexOf(Language.getStr((byte) 1, 3194)) + 1);
                        }

                        int ir = strG.indexOf(Language.getStr((byte) 1, 3196));
                        int end = -1;
                        String rest = strG;
                        if (ir < 0) {
                            ir = strG.length();
                        }
                        // Walks rest from one 3196 separator to the next. end keeps the offset in
                        // strG of the last separator drawn, so stringWidth of strG up to end + 1
                        // gives the x where the next run starts.
                        while (true) {
                            if (ir == 0) {
                                g.drawString(rest.substring(0, ir + 1), x + offset + Defaults.sf.stringWidth(strG.substring(0, end + 1)), Defaults.lableTop + Defaults.sfh * (indexx + j) + 5, Defaults.TOP_LEFT);
                                rest = rest.substring(ir + 1);
                                ir++;
                                end = ir + end;
                                ir = rest.indexOf(Language.getStr((byte) 1, 3196));
                                if (ir < 0) {
                                    g.setColor(0xffd100);
                                    g.drawString(Language.getStr((byte) 1, 3196), x + offset + Defaults.sf.stringWidth(strG.substring(0, strG.lastIndexOf(25110))), Defaults.lableTop + Defaults.sfh * (indexx + j) + 5, Defaults.TOP_LEFT);
                                    if (focusBar == 0) {
                                        g.setColor(qualityColor[stoneQuality[0][index]]);
                                    } else if (focusBar == 2) {
                                        g.setColor(qualityColor[stoneQuality[qualityIndex + 1][index]]);
                                    } else if (focusBar == -1) {
                                        if (prefocuseBar == 0) {
                                            g.setColor(qualityColor[stoneQuality[0][index]]);
                                        } else if (prefocuseBar == 2) {
                                            g.setColor(qualityColor[stoneQuality[qualityIndex + 1][index]]);
                                        }
                                    }
                                    g.drawString(rest.substring(0), x + offset + Defaults.sf.stringWidth(strG.substring(0, strG.lastIndexOf(25110) + 1)), Defaults.lableTop + Defaults.sfh * (indexx + j) + 5, Defaults.TOP_LEFT);
                                    break;
                                }
                            }
                            if (focusBar == 0) {
                                g.setColor(qualityColor[stoneQuality[0][index]]);
                            } else if (focusBar == 2) {
                                g.setColor(qualityColor[stoneQuality[qualityIndex + 1][index]]);
                            } else if (focusBar == -1) {
                                if (prefocuseBar == 0) {
                                    g.setColor(qualityColor[stoneQuality[0][index]]);
                                } else if (prefocuseBar == 2) {
                                    g.setColor(qualityColor[stoneQuality[qualityIndex + 1][index]]);
                                }
                            }
                            g.drawString(rest.substring(0, ir), x + py + offset + Defaults.sf.stringWidth(strG.substring(0, end + 1)), Defaults.lableTop + Defaults.sfh * (indexx + j) + 5, Defaults.TOP_LEFT);
                            // Stops once the separator search has passed the end of strG.
                            if (ir > (strG.length() - 1)) {
                                break;
                            }
                            ir++;
                            rest = rest.substring(ir);
                            ir = rest.indexOf(Language.getStr((byte) 1, 3196));
                            if (ir >= 0) {
                                if (end > 0) {
                                    end += ir + 1;
                                } else {
                                    end = strG.indexOf(Language.getStr((byte) 1, 3196));
                                }
                                g.setColor(0xffd100);
                                g.drawString(Language.getStr((byte) 1, 3196), x + py + offset + Defaults.sf.stringWidth(strG.substring(0, end)), Defaults.lableTop + Defaults.sfh * (indexx + j) + 5, Defaults.TOP_LEFT);
                                continue;
                            }
                            g.setColor(0xffd100);
                            g.drawString(Language.getStr((byte) 1, 3196), x + py + offset + Defaults.sf.stringWidth(strG.substring(0, strG.lastIndexOf(25110))), Defaults.lableTop + Defaults.sfh * (indexx + j) + 5, Defaults.TOP_LEFT);
                            if (focusBar == 0) {
                                g.setColor(qualityColor[stoneQuality[0][index]]);
                            } else if (focusBar == 2) {
                                g.setColor(qualityColor[stoneQuality[qualityIndex + 1][index]]);
                            } else if (focusBar == -1) {
                                if (prefocuseBar == 0) {
                                    g.setColor(qualityColor[stoneQuality[0][index]]);
                                } else if (prefocuseBar == 2) {
                                    g.setColor(qualityColor[stoneQuality[qualityIndex + 1][index]]);
                                }
                            }
                            g.drawString(rest.substring(0), x + py + offset + Defaults.sf.stringWidth(strG.substring(0, strG.lastIndexOf(25110) + 1)), Defaults.lableTop + Defaults.sfh * (indexx + j) + 5, Defaults.TOP_LEFT);
                            break;
                        }
                        // Any text from the 3195 marker onwards is drawn in yellow after the
                        // coloured part.
                        g.setColor(0xffd100);
                        if (ss[j].indexOf(Language.getStr((byte) 1, 3195)) > -1) {

                            g.drawString(ss[j].substring(ss[j].indexOf(Language.getStr((byte) 1, 3195))), py + x + offset + Defaults.sf.stringWidth(strG), Defaults.lableTop + Defaults.sfh * (indexx + j) + 5, Defaults.TOP_LEFT);
                        }
                    } else {
                        g.drawString(ss[j], x + offset, Defaults.lableTop + Defaults.sfh * (indexx + j) + 5, Defaults.TOP_LEFT);
                    }
                }
                indexx += j;
            }
            // Stops before a line that would end below y 232.
            if (Defaults.lableTop + Defaults.sfh * (indexx + 1) + 5 > 232) {
                break;
            }
        }

        // The scroll bar appears only when fewer lines were drawn than the text holds.
        if (indexx < attribute.length - 1) {
            drawScrollBar(g, x + width - 8 - 6, 36, 8, 192, selected, attribute.length - 1);
        }
    }

    /**
     * Draws the two draw buttons with their counters, the countdown, the award texts, a blinking
     * frame on the selected button and the stones from the last result.
     */
    public void drawButterfly(Graphics g) {
        int width = 360;
        int h = 260;
        int x = Defaults.DIALOG_LEFTX;
        int y = 4;

        DraftingUtil.paintDialog(g, Language.getStr((byte) 1, 3156), x, y, width, h);

        int left = 360 - bgImage.getWidth();
        int top = 35;

        g.drawImage(bgImage, x + (left >> 1), top, Defaults.TOP_LEFT);

        g.drawImage(buttonImageOne, buttonX + x, buttonY, Defaults.TOP_LEFT);

        DraftingUtil.showNumberNormal(x + buttonX + buttonW - Defaults.sf.stringWidth(leftTimesOne + ""), buttonY, leftTimesOne, g);

        g.setColor(0);
        g.setFont(Font.getFont(0, 1, 18));
        // The countdown line appears only while time is left; each call to gatTimeString may take
        // another second off.
        if (leftTimeOne > 0) {
            g.drawString(Language.getStr((byte) 1, 3215) + gatTimeString(leftTimeOne) + "）", x + ((buttonW) >> 1) + buttonX, buttonY + buttonImageTen.getHeight(), Defaults.TOP_HCENTER);
        }

        g.drawImage(buttonImageTen, x + (buttonX << 1) + buttonW, buttonY, Defaults.TOP_LEFT);
        g.setColor(0);

        if (10 > timesTen) {
            g.drawString(awardStrings[0], x + (buttonX << 1) + buttonW * 3 / 2, buttonY + buttonImageTen.getHeight(), Defaults.TOP_HCENTER);
            g.drawString(awardStrings[1], x + (buttonX << 1) + buttonW * 3 / 2, buttonY + buttonImageTen.getHeight() + Defaults.sfh, Defaults.TOP_HCENTER);
        } else {
            g.drawString(awardStrings[0], x + (buttonX << 1) + buttonW * 3 / 2, buttonY + buttonImageTen.getHeight(), Defaults.TOP_HCENTER);
        }
        g.setFont(Font.getFont(0, 0, 18));

        if (selected == 0) {
            selectedX = x + buttonX;
            selectedY = buttonY;
        } else if (selected == 1) {
            selectedX = x + (buttonX << 1) + buttonW;
            selectedY = buttonY;
        }
        g.setColor(0x000000);

        // Alternates every two ticks between a frame 2 pixels outside the button and one flush
        // with it, so the frame pulses.
        if ((GameWorld.tickCounter % 4) < 2) {
            Util.drawRectM(selectedX - 2, selectedY - 2, buttonImageOne.getWidth() + 4, buttonImageOne.getHeight() + 4, 3, g);
            Util.drawRectM(selectedX - 1, selectedY - 1, buttonImageOne.getWidth() + 2, buttonImageOne.getHeight() + 2, 3, g);
        } else {
            Util.drawRectM(selectedX, selectedY, buttonImageOne.getWidth(), buttonImageOne.getHeight(), 3, g);
            Util.drawRectM(selectedX + 1, selectedY + 1, buttonImageOne.getWidth() - 2, buttonImageOne.getHeight() - 2, 3, g);
        }

        g.setColor(0x110f11);

        if (getStoneType != null) {
            // A single-draw result is one centred line in the first stone's quality colour.
            if (preSelectedButton == 0) {

                greatStoneX = x + 180;
                greatStoneY = Defaults.sfh * 3 + 32;
                Defaults.drawStringBounds = 1;
                DraftingUtil.drawString(qualityStrings[getStoneQuality[0]] + getStoneName[0] + "x1", greatStoneX + 1, greatStoneY + 1, Defaults.TOP_HCENTER, Palette.COLORS[0], qualityColor[getStoneQuality[0]], g);

            } else if (preSelectedButton == 1) {

                // A ten-draw result runs two per row from y 32: even indexes start a new row on
                // the left, odd ones sit at x + 180, so five stones fill rows of 2, 2 and 1.
                greatStoneY = 32;

                greatStoneY -= Defaults.sfh;
                for (byte i = 0; i < getStoneType.length; i++) {
                    if (i % 2 == 0) {
                        greatStoneX = x + (width - Defaults.sf.stringWidth(qualityStrings[getStoneQuality[i]] + getStoneName[0] + "x1！") * 2) / 2;
                        greatStoneY += Defaults.sfh;
                    } else {
                        greatStoneX = x + 180;
                    }
                    Defaults.drawStringBounds = 1;
                    DraftingUtil.drawString(qualityStrings[getStoneQuality[i]] + getStoneName[i] + "x1", greatStoneX, greatStoneY, 20, Palette.COLORS[0], qualityColor[getStoneQuality[i]], g);

                }
            }
        }
        g.setColor(0xffc700);
        g.drawString(Language.getStr((byte) 1, 3216), x + 180, 236, Defaults.TOP_HCENTER);

    }

    /**
     * Draws the eight slots on the left, an info box for the stone under the cursor, the six
     * quality tabs and a scrolling grid of the current tab's bag stones, then the cursor for the
     * focused area and any popup.
     */
    public void drawCicada(Graphics g) {

        int x = Defaults.DIALOG_LEFTX;
        int width = 360;

        DraftingUtil.paintDialog_SplitFloating_H2(g, Language.getStr((byte) 1, 3157), leftW);

        g.drawImage(bgImage, x + 4, 36, Defaults.TOP_LEFT);

        // Slots sit in two rows of four: with leftW 150 the first row starts 5 pixels in at y 80
        // and the second 19 pixels in at y 116.
        for (byte i = 0; i < 8; i++) {
            if (i < 4) {
                buttonX = x + ((leftW - 140) >> 1);
                buttonY = 80;
            } else {
                buttonX = x + ((leftW - 112) >> 1);
                buttonY = 116;
            }
            DraftingUtil.paintIconBlock(buttonX + (i % 4) * 29, buttonY, g);
            // Empty slots (quality -1) show the placeholder image; filled ones show a region of
            // the stone sheet at width × type / 41, then a quality-coloured frame and the level.
            if (stoneQuality[0][i] == -1) {
                g.drawImage(cicadaImage, buttonX + (i % 4) * 29 + ((24 - greatStoneImage.getHeight()) >> 1) + 2, buttonY + ((24 - greatStoneImage.getHeight()) >> 1) + 1, Defaults.TOP_LEFT);
            } else {
                GUtil.drawImageRegion(g, greatStoneImage, greatStoneImage.getWidth() * stoneType[0][i] / 41, 0, greatStoneImage.getHeight(), greatStoneImage.getHeight(), buttonX + (i % 4) * 29 + ((24 - greatStoneImage.getHeight()) >> 1) + 2, buttonY + ((24 - greatStoneImage.getHeight()) >> 1) + 1, false, false);
                g.setColor(qualityColor[stoneQuality[0][i]]);
                g.drawRect(buttonX + (i % 4) * 28 + 1, buttonY + 1, 25, 25);
                g.drawRect(buttonX + (i % 4) * 28, buttonY, 27, 27);
                DraftingUtil.showNumberNormal(buttonX + (i % 4) * 28 - 1, buttonY - 1, stoneLevel[0][i], g);
            }
            // Slots flagged in hasYuan get the animation over them; it moves one frame every 200
            // ms and cycles through five frames.
            if (hasYuan[i]) {
                if (System.currentTimeMillis() - lastTime > 200) {
                    seImageIndex++;
                    seImageIndex %= 5;
                    lastTime = System.currentTimeMillis();
                }
                GUtil.drawImageRegion(g, yuanImage, yuanImage.getWidth() * seImageIndex / 5, 0, yuanImage.getHeight(), yuanImage.getHeight(), buttonX + (i % 4) * 28 - 2, buttonY - 2, false, false);
            }
        }
        g.setFont(Font.getFont(0, 1, 18));

        // With the slots or the grid focused, the info box shows the experience lines of the stone
        // under the cursor if that cell exists and holds a stone, and a single fallback line
        // otherwise.
        if (focusBar == 0 || focusBar == 2) {
            if (stoneType[focusBar == 0 ? 0 : qualityIndex + 1].length > index && stoneType[focusBar == 0 ? 0 : qualityIndex + 1][index] > -1) {

                Defaults.drawStringBounds = 1;
                DraftingUtil.drawString(Language.getStr((byte) 1, 1253), x + 2, 232 - Defaults.sfh * 3, Defaults.TOP_LEFT, Palette.COLORS[3], 0x0600ff, g);
                DraftingUtil.drawString(stoneExperienceNow[focusBar == 0 ? 0 : qualityIndex + 1][index] + "/" + stoneExperienceOwn[focusBar == 0 ? 0 : qualityIndex + 1][index], x + Defaults.sfw + 2, 232 - Defaults.sfh * 2, Defaults.TOP_LEFT, Palette.COLORS[3], 0x0600ff, g);
                DraftingUtil.drawString(Language.getStr((byte) 1, 3174) + stoneExperienceHas[focusBar == 0 ? 0 : qualityIndex + 1][index], x + 2, 232 - Defaults.sfh, Defaults.TOP_LEFT, Palette.COLORS[3], 0x0600ff, g);

            } else {

                Defaults.drawStringBounds = 1;
                DraftingUtil.drawString(Language.getStr((byte) 1, 3175), x + 2, 232 - Defaults.sfh, Defaults.TOP_LEFT, Palette.COLORS[3], 0x0600ff, g);
            }
        } else if (focusBar == -1) {
            if (stoneType[focusBar == 0 ? 0 : qualityIndex + 1].length > index && stoneType[focusBar == 0 ? 0 : qualityIndex + 1][index] > -1) {
                Defaults.drawStringBounds = 1;
                DraftingUtil.drawString(Language.getStr((byte) 1, 1253), x + 2, 232 - Defaults.sfh * 3, Defaults.TOP_LEFT, Palette.COLORS[3], 0x0600ff, g);
                DraftingUtil.drawString(stoneExperienceNow[focusBar == 0 ? 0 : qualityIndex + 1][index] + "/" + stoneExperienceOwn[focusBar == 0 ? 0 : qualityIndex + 1][index], x + Defaults.sfw + 2, 232 - Defaults.sfh * 2, Defaults.TOP_LEFT, Palette.COLORS[3], 0x0600ff, g);
                DraftingUtil.drawString(Language.getStr((byte) 1, 3174) + stoneExperienceHas[focusBar == 0 ? 0 : qualityIndex + 1][index], x + 2, 232 - Defaults.sfh, Defaults.TOP_LEFT, Palette.COLORS[3], 0x0600ff, g);

            } else {
                Defaults.drawStringBounds = 1;
                DraftingUtil.drawString(Language.getStr((byte) 1, 3175), x + 2, 232 - Defaults.sfh, Defaults.TOP_LEFT, Palette.COLORS[3], 0x0600ff, g);
            }
        }

        g.setFont(Font.getFont(0, 0, 18));

        buttonX = x + leftW + 2;
        buttonY = 34;
        // Tabs share the right panel equally: with leftW 150, (360 - 150 - 4) / 6 = 34 pixels
        // each.
        int w = (width - leftW - 4) / qualityStrings.length;
        for (byte i = 0; i < qualityStrings.length; i++) {

            if (qualityIndex == i) {
                UIPainter.getInstance().drawPanel((byte) 19, buttonX + i * w, buttonY, w, Defaults.sfh);
            } else {
                UIPainter.getInstance().drawPanel((byte) 18, buttonX + i * w, buttonY, w, Defaults.sfh);
            }

            Util.drawString(qualityStrings[i], buttonX + i * w + w / 2 + 2, buttonY + 4, Defaults.TOP_HCENTER, -1, qualityColor[i], g);
        }
        // Cells per row come from the right panel width less one text height, in 28-pixel steps:
        // with sfh 20, (210 - 20) / 28 = 6, and the grid is centred in what is left.
        numOneLIne = (width - leftW - Defaults.sfh) / 28;
        buttonX = x + leftW + ((width - leftW - numOneLIne * 28) >> 1);
        buttonY += ((Defaults.sfh) + 10);
        byte startStoneIndex_h = 0;
        // Visible rows: with the grid starting at y 64, (212 - 64) / 28 = 5.
        byte line = (byte) ((212 - buttonY) / 28);
        byte jj = 0;
        // When fewer than 50 cells are visible and the cursor's row lies below them, the grid
        // scrolls so that row is the last visible one: 6 per row, 5 rows and index 35 start the
        // view at row 1, cell 6.
        if (numOneLIne * line < 50 && ((index / numOneLIne + 1) > line)) {

            startStoneIndex_h = (byte) (index / numOneLIne + 1 - line);
            jj = (byte) (startStoneIndex_h * numOneLIne);

        }
        // fills every visible cell of the grid, empty ones included
        for (byte i = jj;; i++) {
            DraftingUtil.paintIconBlock(buttonX + i % numOneLIne * 28, buttonY + (i / numOneLIne - startStoneIndex_h) * 28, g);
            // In devour mode the saved target cell gets no tab-coloured frame.
            if (!(bagState == 2 && prefocuseBar == 2 && qualityIndex == preQualityIndex && i == preIndex)) {
                g.setColor(qualityColor[qualityIndex]);
                g.drawRect(buttonX + i % numOneLIne * 28 + 1, buttonY + (i / numOneLIne - startStoneIndex_h) * 28 + 1, 25, 25);
            }
            if (i < stoneType[qualityIndex + 1].length) {
                GUtil.drawImageRegion(g, greatStoneImage, greatStoneImage.getWidth() * stoneType[qualityIndex + 1][i] / 41, 0, greatStoneImage.getHeight(), greatStoneImage.getHeight(), buttonX + i % numOneLIne * 28 + ((24 - greatStoneImage.getHeight()) >> 1) + 2, buttonY + (i / numOneLIne - startStoneIndex_h) * 28 + ((24 - greatStoneImage.getHeight()) >> 1) + 1, false, false);
                // Stones marked for devouring get a yellow double frame; contains works because
                // Byte compares by value.
                if (selectedList != null && selectedList.contains(new Byte(i))) {
                    g.setColor(0xf6dc00);
                    g.drawRect(buttonX + i % numOneLIne * 28 + 1, buttonY + (i / numOneLIne - startStoneIndex_h) * 28 + 1, 25, 25);
                    g.drawRect(buttonX + i % numOneLIne * 28 + 2, buttonY + (i / numOneLIne - startStoneIndex_h) * 28 + 2, 23, 23);
                }

                DraftingUtil.showNumberNormal(buttonX + i % numOneLIne * 28, buttonY + (i / numOneLIne - startStoneIndex_h) * 28, stoneLevel[qualityIndex + 1][i], g);
            }
            // Stops after the last cell of the last visible row: with 6 per row, 5 rows and no
            // scroll the break comes at i = 29. The scroll marker counts 50 cells in rows of
            // numOneLIne, rounded up.
            if ((i + 1) / numOneLIne - startStoneIndex_h > line - 1) {
                if (numOneLIne * line < 50) {
                    DraftingUtil.paintScrossFlag(50 % numOneLIne == 0 ? 50 / numOneLIne : (50 / numOneLIne + 1), (i + 1) / numOneLIne, (focusBar == 2 ? index : 0) / numOneLIne, x + 360 - 18, buttonY - 1, 200 - Defaults.sfh - 16, g);
                }
                break;
            }
        }

        switch (focusBar) {
            case -1:
                menuStrings.draw(g);
                DraftingUtil.paintFunctionEndAlert(Language.getStr((byte) 1, 1455), g);
                break;
            case 0:

                // The slot cursor uses the same row offsets as the slot drawing, with a tooltip
                // naming the stone and its level when the slot is filled.
                if (index < 4) {
                    buttonX = x + ((leftW - 140) >> 1);
                    buttonY = 80;
                } else {
                    buttonX = x + ((leftW - 112) >> 1);
                    buttonY = 116;
                }
                g.setColor(0x000000);

                if ((GameWorld.tickCounter % 4) < 2) {
                    Util.drawRectM(buttonX + (index % 4) * 29 + 1, buttonY + 2, 24, 24, 3, g);
                    Util.drawRectM(buttonX + (index % 4) * 29 + 2, buttonY + 3, 22, 22, 3, g);
                } else {
                    Util.drawRectM(buttonX + (index % 4) * 29 - 1, buttonY - 1, 28, 28, 3, g);
                    Util.drawRectM(buttonX + (index % 4) * 29, buttonY, 26, 26, 3, g);
                }

                if ((stoneType[0][index]) != -1) {
                    if (hasYuan[index]) {
                        gs.paintFunctionIntro(Language.getStr((byte) 1, 3176) + stoneName[0][index] + "(" + stoneLevel[0][index] + Language.getStr((byte) 1, 1363), buttonX + index % 4 * 24, buttonY + 24 + 4, g, qualityColor[stoneQuality[0][index]]);
                    } else {
                        gs.paintFunctionIntro(stoneName[0][index] + "(" + stoneLevel[0][index] + Language.getStr((byte) 1, 1363), buttonX + index % 4 * 24, buttonY + 24 + 4, g, qualityColor[stoneQuality[0][index]]);
                    }
                }

                DraftingUtil.paintFunctionEndAlert(Language.getStr((byte) 1, 1455), g);
                break;
            case 1:
                // The tab cursor pulses between a frame slightly outside the tab and one just
                // inside it.
                buttonX = x + leftW + 2;
                buttonY = 34;
                w = (width - leftW - 4) / qualityStrings.length;
                g.setColor(0xffff00);

                if ((GameWorld.tickCounter % 4) < 2) {
                    Util.drawRectM(buttonX + qualityIndex * w - 1, buttonY - 1, w + 2, Defaults.sfh + 10, 3, g);
                    Util.drawRectM(buttonX + qualityIndex * w - 2, buttonY - 2, w + 4, Defaults.sfh + 12, 3, g);
                } else {
                    Util.drawRectM(buttonX + qualityIndex * w + 1, buttonY + 1, w - 2, Defaults.sfh + 7, 3, g);
                    Util.drawRectM(buttonX + qualityIndex * w, buttonY, w, Defaults.sfh + 9, 3, g);
                }
                break;
            case 2:
                // buttonY still holds the grid top left by the grid loop, and startStoneIndex_h
                // keeps the cursor in step with the scrolled grid.
                numOneLIne = (width - leftW - Defaults.sfh) / 28;
                buttonX = x + leftW + ((width - leftW - numOneLIne * 28) >> 1);

                g.setColor(0xffff00);

                if ((GameWorld.tickCounter % 4) < 2) {
                    Util.drawRectM(buttonX + (index % numOneLIne) * 28 - 1, buttonY + (index / numOneLIne - startStoneIndex_h) * 28 - 1, 29, 29, 3, g);
                    Util.drawRectM(buttonX + (index % numOneLIne) * 28, buttonY + (index / numOneLIne - startStoneIndex_h) * 28, 27, 27, 3, g);
                } else {
                    Util.drawRectM(buttonX + (index % numOneLIne) * 28 + 1, buttonY + (index / numOneLIne - startStoneIndex_h) * 28 + 1, 25, 25, 3, g);
                    Util.drawRectM(buttonX + (index % numOneLIne) * 28 + 2, buttonY + (index / numOneLIne - startStoneIndex_h) * 28 + 2, 23, 23, 3, g);
                }

                if (stoneType[qualityIndex + 1].length > index) {
                    gs.paintFunctionIntro(stoneName[qualityIndex + 1][index] + "(" + stoneLevel[qualityIndex + 1][index] + Language.getStr((byte) 1, 1363), buttonX + index % numOneLIne * 28, buttonY + (index / numOneLIne + 1 - startStoneIndex_h) * 28 + 2, g, qualityColor[stoneQuality[qualityIndex + 1][index]]);

                }
                switch (bagState) {
                    case 0:
                    case 1:
                        DraftingUtil.paintFunctionEndAlert(Language.getStr((byte) 1, 1455), g);
                        break;
                    // In devour mode an extra panel is drawn bottom right; pointerEventCicada
                    // treats a tap there as key -6, which checks the selection.
                    case 2:
                        DraftingUtil.paintFunctionEndAlert(Language.getStr((byte) 1, 1455), g);

                        UIPainter.getInstance().drawPanel((byte) 23, x + 360 - 100 - 23, 235, 100 + 20, 32);
                        DraftingUtil.drawString(Language.getStr((byte) 1, 2428), x + 360 - (100 >> 1) - 12, 235, Defaults.TOP_HCENTER, -1, 0xffffff, g);

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Draws the leaves grid with the selected stone framed and, on the right, a scrollable text
     * panel for that stone.
     */
    public void drawLeaves(Graphics g) {

        int x = Defaults.DIALOG_LEFTX;

        DraftingUtil.paintDialog_SplitFloating_H2(g, Language.getStr((byte) 1, 3158), leftW);

        g.drawImage(bgImage, x + 4, 36, Defaults.TOP_LEFT);

        buttonX = x + ((leftW - 140) >> 1);
        buttonY = 80;
        int ylh;
        int s;
        // Up to 16 stones use rows 36 pixels apart, each shifted 12 pixels further right than the
        // one above; more than 16 use 6 per row at 24 pixels with no shift, and more than 30 use 7
        // per row.
        if (finalGreatStoneNum > 16) {
            numOneLIne = 6;
            ylh = 24;
            s = 0;
        } else {
            ylh = 36;
            s = 12;
        }

        if (finalGreatStoneNum > 30) {
            numOneLIne = 7;
            s = 0;
        }

        for (byte i = 0; i < finalGreatStoneNum; i++) {
            DraftingUtil.paintIconBlock(i / numOneLIne * s + buttonX + (i % numOneLIne) * 28, buttonY + (i / numOneLIne) * ylh, g);
            // The sheet region starts at type × height, so each stone icon is a square as wide as
            // the sheet is tall.
            GUtil.drawImageRegion(g, greatStoneImage, (Byte.parseByte(leavesStone[0][i][0]) * greatStoneImage.getHeight()), 0, greatStoneImage.getHeight(), greatStoneImage.getHeight(), i / numOneLIne * s + buttonX + (i % numOneLIne) * 28 + 4, buttonY + (i / numOneLIne) * ylh + 5, false, false);
            g.setColor(qualityColor[5]);
            g.drawRect(i / numOneLIne * s + buttonX + (i % numOneLIne) * 28 + 1, buttonY + (i / numOneLIne) * ylh + 1, 25, 25);
            g.drawRect(i / numOneLIne * s + buttonX + (i % numOneLIne) * 28 + 2, buttonY + (i / numOneLIne) * ylh + 2, 23, 23);
            if (i == index) {
                g.setColor(0x000000);

                if ((GameWorld.tickCounter % 4) < 2) {
                    Util.drawRectM(i / numOneLIne * s + buttonX + (i % numOneLIne) * 28 - 1, buttonY + (i / numOneLIne) * ylh - 1, 28, 29, 3, g);
                    Util.drawRectM(i / numOneLIne * s + buttonX + (i % numOneLIne) * 28, buttonY + (i / numOneLIne) * ylh, 26, 27, 3, g);
                } else {
                    Util.drawRectM(i / numOneLIne * s + buttonX + (i % numOneLIne) * 28 + 1, buttonY + (i / numOneLIne) * ylh + 1, 24, 26, 3, g);
                    Util.drawRectM(i / numOneLIne * s + buttonX + (i % numOneLIne) * 28 + 2, buttonY + (i / numOneLIne) * ylh + 2, 22, 24, 3, g);
                }
            }

        }
        String[] addS = { Language.getStr((byte) 1, 633), Language.getStr((byte) 1, 876), Language.getStr((byte) 1, 1019), Language.getStr((byte) 1, 1253), Language.getStr((byte) 1, 3174), Language.getStr((byte) 1, 3179), Language.getStr((byte) 1, 3180), Language.getStr((byte) 1, 3181) };
        int i = 0;
        // Visible text rows are 200 / sfh; preIndex is the text cursor, its highlight row is
        // clamped to the last visible row, and lines is the first logical line drawn.
        byte line = (byte) (200 / Defaults.sfh);
        int next = preIndex > line - 1 ? line - 1 : preIndex;

        if (focusBar == 1) {
            g.setColor(Data.color[14]);
            g.fillRect(x + leftW + 8, 40 + (next * Defaults.sfh), 360 - leftW - 16, Defaults.sfh + 2);

        }

        int lines = preIndex < line ? 0 : (byte) (preIndex - line + 1);
        g.setColor(0x000000);

        // Logical lines: 0 name, 1 a fixed quality text, 2 a value with a suffix, 5 the extra
        // quality and count, 6 and 7 headings followed by their lists from rows 7 and 8.
        for (int j = lines;; j++) {
            if (j < 3) {
                g.setColor(0xf6dc00);
                g.drawString(addS[j], x + leftW + 8, 40 + Defaults.sfh * i, Defaults.TOP_LEFT);

                g.setColor(qualityColor[5]);
                if (j == 0) {
                    g.drawString(leavesStone[9][index][0], x + leftW + 8 + Defaults.sf.stringWidth(addS[i]), 40 + Defaults.sfh * i, Defaults.TOP_LEFT);
                } else if (j == 1) {
                    g.drawString(Language.getStr((byte) 1, 3167), x + leftW + 8 + Defaults.sf.stringWidth(addS[i]), 40 + Defaults.sfh * i, Defaults.TOP_LEFT);
                } else {
                    g.drawString(leavesStone[j][index][0] + Language.getStr((byte) 1, 634), x + leftW + 8 + Defaults.sf.stringWidth(addS[2]), 40 + Defaults.sfh * i, Defaults.TOP_LEFT);
                }
            } else if (j == 5) {
                g.setColor(0xf6dc00);
                g.drawString(addS[j] + qualityStrings[Integer.parseInt(leavesStone[6][index][0])] + Language.getStr((byte) 1, 3182) + "*" + leavesStone[6][index][1], x + leftW + 8, 40 + Defaults.sfh * i, Defaults.TOP_LEFT);
            } else if (j == 6) {
                g.setColor(0xf6dc00);

                g.drawString(addS[j], x + leftW + 8, 40 + Defaults.sfh * i, Defaults.TOP_LEFT);

                i++;
                g.setColor(0x00ff00);
                int row = i;
                for (int k = 0; k < leavesStone[j + 1][index].length && 40 + Defaults.sfh * row <= 232; k++) {
                    g.drawString(leavesStone[j + 1][index][k], x + leftW + 8 + Defaults.sfw, 40 + Defaults.sfh * row, Defaults.TOP_LEFT);
                    row++;
                }
                i = row - 1;
            } else if (j == 7) {

                // With an empty second list the panel ends before its heading.
                if (leavesStone[8][index].length < 1) {
                    break;
                }
                g.setColor(0xf6dc00);
                g.drawString(addS[j], x + leftW + 8, 40 + Defaults.sfh * i, Defaults.TOP_LEFT);
                i++;
                if (40 + Defaults.sfh * i > 232) {
                    break;
                }

                g.setColor(0xff0000);
                int row = i;
                for (int k = 0; k < leavesStone[j + 1][index].length && 40 + Defaults.sfh * (row + 1) <= 232; k++) {
                    g.drawString(leavesStone[j + 1][index][k], x + leftW + 8 + Defaults.sfw, 40 + Defaults.sfh * row, Defaults.TOP_LEFT);
                    row++;
                }
                i = row - 1;
            }
            if ((j != 3 && j != 4)) {
                i++;
            }
            // Stops when the next row would pass the canvas height minus 36 minus one text row,
            // taking back the row just counted.
            if (40 + Defaults.sfh * i > Defaults.CANVAS_H - 36 - Defaults.sfh) {
                i--;
                break;
            }
        }
        // The scroll bar appears only when fewer rows were drawn than the text holds.
        if (i < totalLineNum) {
            drawScrollBar(g, Defaults.CANVAS_W - 8, 42, 4, Defaults.dialogBodyHight - bgImage.getHeight() - 8, preIndex, totalLineNum);
        }

        DraftingUtil.paintFunctionEndAlert(Language.getStr((byte) 1, 848), g);
    }

    /**
     * Draws the menu picture, a double frame around the selected entry (entries 72 pixels apart)
     * and the poem along the bottom.
     */
    public void drawMainMenuDialog(Graphics g) {
        int x = Defaults.DIALOG_LEFTX;
        int y = 4;
        int width = 360;
        int h = 260;

        DraftingUtil.paintDialog(g, Language.getStr((byte) 1, 3169), x, y, width, h);

        g.drawImage(mainMenu, x + ((width - mainMenu.getWidth()) >> 1), Defaults.lableTop + 3, Defaults.TOP_LEFT);

        g.setColor(0xff5f00);
        g.drawRect(x + 44 + selectedMenuIndex * 72, 43, 56, 148);
        g.drawRect(x + 45 + selectedMenuIndex * 72, 44, 54, 146);

        String[] temp = Util.splitStringOneScreen(poetryString[0], width, Defaults.sf);
        for (byte i = 0; i < temp.length; i++) {
            // Wrapped poem lines are placed upwards from y 232: with poetryLineNum 4 and three
            // wrapped lines they land at 232 - 3·sfh - 3, 232 - 2·sfh - 3 and 232 - sfh - 3, the
            // last sharing its row with poetryString[1].
            DraftingUtil.drawString(temp[i], x + 6, 232 - ((poetryLineNum - i - 1) * Defaults.sfh) - 3, Defaults.TOP_LEFT, -1, 0x000000, g);
        }

        DraftingUtil.drawString(poetryString[1], x - 3 + leftW, 232 - Defaults.sfh - 3, Defaults.RIGHT_TOP, -1, 0x000000, g);

    }

    /**
     * Draws the pair of entries starting at index: index on the left and index + 1 on the right
     * when it exists. Each side shows a caption, its picture and a claim button chosen by the
     * entry's claim state.
     */
    public void drawSnow(Graphics g) {
        int x = Defaults.DIALOG_LEFTX;
        DraftingUtil.paintDialog_SplitFloating_H2(g, Language.getStr((byte) 1, 3159), leftW);

        g.drawImage(bgImage, x + ((360 - bgImage.getWidth()) >> 1), 35, Defaults.TOP_LEFT);
        UIPainter.getInstance().drawPanel((byte) 7, x + 3, 35, 180, 194);
        UIPainter.getInstance().drawPanel((byte) 7, x + leftW, 35, 180, 194);

        buttonX = x + Defaults.sfw;
        buttonY = Defaults.sfh + 32;
        byte index2 = (byte) (index + 1);
        Defaults.drawStringBounds = 1;
        // Image entries use one caption text and the other types another; icon entries add a
        // second line with their count from getNum.
        if (((GBaseData) obj.elementAt(index)).type == GDataManager.DATATYPE_IMAGE) {
            String[] s = Util.splitStringOneScreen(Language.getStr((byte) 1, 3201) + num[index] + Language.getStr((byte) 1, 3217) + name[index], leftW - Defaults.sfw, Defaults.sf);
            for (byte i = 0; i < s.length; i++) {
                DraftingUtil.drawString(s[i], buttonX, buttonY + Defaults.sfh * i, Defaults.TOP_LEFT, Palette.COLORS[3], Palette.COLORS[4], g);
            }
        } else if (((GBaseData) obj.elementAt(index)).type == GDataManager.DATATYPE_OBJECT) {
            String[] s = Util.splitStringOneScreen(Language.getStr((byte) 1, 3201) + num[index] + Language.getStr((byte) 1, 3218) + name[index], leftW - Defaults.sfw, Defaults.sf);
            for (byte i = 0; i < s.length; i++) {
                DraftingUtil.drawString(s[i], buttonX, buttonY + Defaults.sfh * i, Defaults.TOP_LEFT, Palette.COLORS[3], Palette.COLORS[4], g);
            }
        } else {
            String[] s = Util.splitStringOneScreen(Language.getStr((byte) 1, 3201) + num[index] + Language.getStr((byte) 1, 3218) + name[index], leftW - Defaults.sfw, Defaults.sf);
            for (byte i = 0; i < s.length; i++) {
                DraftingUtil.drawString(s[i], buttonX, buttonY + Defaults.sfh * i, Defaults.TOP_LEFT, Palette.COLORS[3], Palette.COLORS[4], g);
            }
            buttonY += (s.length * Defaults.sfh);
            s = Util.splitStringOneScreen(Language.getStr((byte) 1, 3219) + getNum[index] + Language.getStr((byte) 1, 3187), leftW - Defaults.sfw, Defaults.sf);
            for (byte i = 0; i < s.length; i++) {
                DraftingUtil.drawString(s[i], buttonX, buttonY + Defaults.sfh * i, Defaults.TOP_LEFT, Palette.COLORS[3], Palette.COLORS[0], g);
            }

        }
        // Objects are animated by drawPetObj, images are centred in a 168-pixel-high area below y
        // 32, and icon groups are drawn from the world's icon cache centred on a fixed point.
        if (((GBaseData) obj.elementAt(index)).type == GDataManager.DATATYPE_OBJECT) {
            int w = x + (leftW >> 1);
            this.drawPetObj(g, w, ((GObjectData) obj.elementAt(index)).boundH + 32 + ((168 - ((GObjectData) obj.elementAt(index)).boundH) >> 1), (GObjectData) obj.elementAt(index));
        } else if (((GBaseData) obj.elementAt(index)).type == GDataManager.DATATYPE_IMAGE) {

            Image ima = ((GImageData) obj.elementAt(index)).img;
            int w = x + (leftW >> 1);
            g.drawImage(ima, w, ((168 - ((GImageData) obj.elementAt(index)).img_h) >> 1) + 32, Defaults.TOP_HCENTER);

        } else if (((GBaseData) obj.elementAt(index)).type == GDataManager.DATATYPE_PNGGROUP) {
            buttonX = x + 90;
            buttonY = 132;
            g.drawImage((Image) gw.iconHash.get(((GPNGGroupData) obj.elementAt(index)).id), buttonX, buttonY, 3);

        }

        buttonY = 200;

        buttonX = x + ((leftW - lqImage.getWidth() - 20) >> 1);
        if (canGet[index] == 2) {

            g.drawImage(lqImage, buttonX, buttonY, Defaults.TOP_LEFT);
        } else if (canGet[index] == 0) {
            g.drawImage(lqUnableImage, buttonX, buttonY, Defaults.TOP_LEFT);

        } else if (canGet[index] == 1) {
            g.drawImage(lqAlreadyImage, buttonX, buttonY, Defaults.TOP_LEFT);

        }

        // index is even, so index % 2 is 0 and the left button is framed when preIndex is 0; for
        // the right side index2 % 2 is 1.
        if (preIndex == index % 2) {

            g.setColor(0xff0000);

            if ((GameWorld.tickCounter % 4) < 2) {
                Util.drawRectM(buttonX, buttonY, lqImage.getWidth(), 26, 3, g);
                Util.drawRectM(buttonX + 1, buttonY + 1, lqImage.getWidth() - 2, 24, 3, g);
            } else {
                Util.drawRectM(buttonX - 1, buttonY - 1, lqImage.getWidth() + 2, 27, 3, g);
                Util.drawRectM(buttonX - 2, buttonY - 2, lqImage.getWidth() + 4, 29, 3, g);
            }
        }

        if (index2 <= num.length - 1) {

            buttonX = x + Defaults.sfw + leftW;
            buttonY = 32 + Defaults.sfh;

            Defaults.drawStringBounds = 1;
            if (((GBaseData) obj.elementAt(index2)).type == GDataManager.DATATYPE_IMAGE) {
                String[] s = Util.splitStringOneScreen(Language.getStr((byte) 1, 3201) + num[index2] + Language.getStr((byte) 1, 3217) + name[index2], leftW - Defaults.sfw, Defaults.sf);
                for (byte i = 0; i < s.length; i++) {
                    DraftingUtil.drawString(s[i], buttonX, buttonY + Defaults.sfh * i, Defaults.TOP_LEFT, Palette.COLORS[3], Palette.COLORS[4], g);
                }
            } else if (((GBaseData) obj.elementAt(index2)).type == GDataManager.DATATYPE_OBJECT) {
                String[] s = Util.splitStringOneScreen(Language.getStr((byte) 1, 3201) + num[index2] + Language.getStr((byte) 1, 3218) + name[index2], leftW - Defaults.sfw, Defaults.sf);
                for (byte i = 0; i < s.length; i++) {
                    DraftingUtil.drawString(s[i], buttonX, buttonY + Defaults.sfh * i, Defaults.TOP_LEFT, Palette.COLORS[3], Palette.COLORS[4], g);
                }
            } else {
                String[] s = Util.splitStringOneScreen(Language.getStr((byte) 1, 3201) + num[index2] + Language.getStr((byte) 1, 3218) + name[index2], leftW - Defaults.sfw, Defaults.sf);
                for (byte i = 0; i < s.length; i++) {
                    DraftingUtil.drawString(s[i], buttonX, buttonY + Defaults.sfh * i, Defaults.TOP_LEFT, Palette.COLORS[3], Palette.COLORS[4], g);
                }
                buttonY += (s.length * Defaults.sfh);
                s = Util.splitStringOneScreen(Language.getStr((byte) 1, 3219) + getNum[index2] + Language.getStr((byte) 1, 3187), leftW - Defaults.sfw, Defaults.sf);
                for (byte i = 0; i < s.length; i++) {
                    DraftingUtil.drawString(s[i], buttonX, buttonY + Defaults.sfh * i, Defaults.TOP_LEFT, Palette.COLORS[3], Palette.COLORS[0], g);
                }

            }
            if (((GBaseData) obj.elementAt(index2)).type == GDataManager.DATATYPE_OBJECT) {
                int w = x + (leftW >> 1);
                this.drawPetObj(g, w + leftW, ((GObjectData) obj.elementAt(index2)).boundH + 32 + ((168 - ((GObjectData) obj.elementAt(index2)).boundH) >> 1), (GObjectData) obj.elementAt(index2));
            } else if (((GBaseData) obj.elementAt(index2)).type == GDataManager.DATATYPE_IMAGE) {
                Image ima = ((GImageData) obj.elementAt(index2)).img;
                int w = x + (leftW >> 1);

                g.drawImage(ima, w + leftW, ((168 - ((GImageData) obj.elementAt(index2)).img_h) >> 1) + 32, Defaults.TOP_HCENTER);
            } else if (((GBaseData) obj.elementAt(index2)).type == GDataManager.DATATYPE_PNGGROUP) {
                buttonX = x + 270;
                buttonY = 132;
                g.drawImage((Image) gw.iconHash.get(((GPNGGroupData) obj.elementAt(index2)).id), buttonX, buttonY, 3);
            }

            buttonY = 200;

            buttonX = x + ((leftW - lqImage.getWidth() - 20) >> 1) + leftW;
            if (canGet[index2] == 2) {

                g.drawImage(lqImage, buttonX, buttonY, Defaults.TOP_LEFT);
            } else if (canGet[index2] == 0) {
                g.drawImage(lqUnableImage, buttonX, buttonY, Defaults.TOP_LEFT);

            } else if (canGet[index2] == 1) {
                g.drawImage(lqAlreadyImage, buttonX, buttonY, Defaults.TOP_LEFT);

            }

            if (preIndex == index2 % 2) {
                g.setColor(0xff0000);
                if ((GameWorld.tickCounter % 4) < 2) {
                    Util.drawRectM(buttonX, buttonY, lqImage.getWidth(), 26, 3, g);
                    Util.drawRectM(buttonX + 1, buttonY + 1, lqImage.getWidth() - 2, 24, 3, g);
                } else {
                    Util.drawRectM(buttonX - 1, buttonY - 1, lqImage.getWidth() + 2, 27, 3, g);
                    Util.drawRectM(buttonX - 2, buttonY - 2, lqImage.getWidth() + 4, 29, 3, g);
                }

            }

        }
        // With more than two entries a page marker is drawn: five entries make (5 + 1) >> 1 = 3
        // pages, and index 4 is page 2.
        if (2 < num.length) {
            DraftingUtil.paintScrossFlag((num.length + 1) >> 1, 1, index >> 1, x + 180 - 1, 34, 196, g);

        }

    }

    /**
     * Must run before any send or reply: it binds the screen, its world and the two buffers.
     */
    public void getContext(GameScreen gs) {
        this.gs = gs;
        gw = gs.gameWorld;
        sendBuffer = gs.gameWorld.sendBuffer;
        readBuffer = gs.gameWorld.readBuffer;
    }

    public byte getSelectedButton() {
        return selected;
    }

    /**
     * Runs the current screen's setup; setDialogId calls it after every change of screen.
     */
    public void initDialog() {
        switch (dialogId) {
            case Dialog_Menu:
                initMainMenuDialog();
                break;
            case Dialog_Butterfly:
                initButterflyDialog();
                break;
            case Dialog_Cicada:
                initCicadaDialog();
                break;
            case Dialog_Leaves:
                initLeavesDialog();
                break;
            case Dialog_Snow:
                initSnowDialog();
                break;
            case Dialog_attribute:
                initAttributeDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Sets up the menu screen and clears the saved cicada cursor and devour selection.
     */
    public void initMainMenuDialog() {
        leftW = 360;
        byte maxCharOneLine = (byte) (leftW / Defaults.sfw);
        // Counts rows for the poem: with 20 characters per row and 45 characters this gives 45 /
        // 20 + 1 = 3, plus 1 for the remainder, so 4.
        poetryLineNum = (byte) (poetryString[0].length() / maxCharOneLine + 1);
        if (poetryString[0].length() % maxCharOneLine > 0)
            poetryLineNum++;

        mainMenu = Util.createImage("/dreamShadow/shouye.png");
        prefocuseBar = 0;
        preIndex = 0;
        preQualityIndex = 0;
        preSelectedButton = -1;

        clearAllDevour();
    }

    /**
     * Sends a tap to the current screen's handler; the attribute screen has none.
     */
    public void pointerEvent() {
        switch (dialogId) {
            case Dialog_Menu:
                pointerEventOnMenu();
                break;
            case Dialog_Butterfly:
                pointerEventButterfly();
                break;
            case Dialog_Cicada:
                pointerEventCicada();
                break;
            case Dialog_Leaves:
                pointerEventLeaves();
                break;
            case Dialog_Snow:
                pointerEventSnow();
                break;
            default:
                break;
        }

    }

    /**
     * The first tap on a button selects it and a second tap sends the draw request. The hit boxes
     * use buttonX and buttonY from initButterflyDialog.
     */
    public void pointerEventButterfly() {
        if (PointerUtil.isPointerInArea(buttonX + Defaults.DIALOG_LEFTX, PointerUtil.s_iPointerPressedX, buttonY, PointerUtil.s_iPointerPressedY, buttonImageOne.getWidth(), buttonImageOne.getHeight())) {
            if (selected == 0) {
                sendMsgButterfly((byte) 0, selected);
            } else {
                selected = 0;
            }
        } else if (PointerUtil.isPointerInArea((buttonX << 1) + Defaults.DIALOG_LEFTX + buttonW, PointerUtil.s_iPointerPressedX, buttonY, PointerUtil.s_iPointerPressedY, buttonImageOne.getWidth(), buttonImageOne.getHeight())) {
            if (selected == 1) {
                sendMsgButterfly((byte) 0, selected);
            } else {
                selected = 1;
            }
        }

    }

    /**
     * With the popup open, a chosen entry acts as confirm (key -5) and command -2 as back (key
     * -7). Otherwise a tap in the bottom-right area acts as key -6, and any other tap is tested
     * against the slots, then the tabs, then the grid; tapping the item already under the cursor
     * confirms it.
     */
    public void pointerEventCicada() {
        if (focusBar == -1) {
            menuStrings.pointerEvent();
            byte command = menuStrings.getCommand();
            if (command > -1) {
                pressKeyEventCicada(-5);
            } else if (command == -2) {
                pressKeyEventCicada(-7);
            }

        } else {
            int x = Defaults.DIALOG_LEFTX;

            if (!PointerUtil.isPointerInArea(x + 360 - 100 - 24, PointerUtil.s_iPointerPressedX, 235, PointerUtil.s_iPointerPressedY, 120, 32)) {
                for (byte i = 0; i < 8; i++) {
                    if (i < 4) {
                        buttonX = x + ((leftW - 140) >> 1);
                        buttonY = 80;
                    } else {
                        buttonX = x + ((leftW - 112) >> 1);
                        buttonY = 116;
                    }
                    if (PointerUtil.isPointerInArea(buttonX + ((i % 4) * 28), PointerUtil.s_iPointerPressedX, buttonY, PointerUtil.s_iPointerPressedY, 28, 28)) {
                        if (focusBar != 0) {
                            focusBar = 0;
                        }
                        if (index == i) {
                            pressKeyEventCicada(-5);
                        } else {
                            index = i;
                        }
                        return;
                    }
                }
                buttonX = x + leftW + 2;
                buttonY = 34;
                int w = (360 - leftW - 4) / qualityStrings.length;
                for (byte i = 0; i < qualityStrings.length; i++) {
                    if (PointerUtil.isPointerInArea(buttonX + i * w, PointerUtil.s_iPointerPressedX, buttonY, PointerUtil.s_iPointerPressedY, w, Defaults.sfh + 10)) {
                        if (focusBar != 1) {
                            focusBar = 1;
                        }
                        if (qualityIndex == i) {
                            pressKeyEventCicada(-5);
                        } else {
                            qualityIndex = i;
                            // A new tab keeps the cursor only if that tab has a cell at it, and
                            // otherwise starts at cell 0.
                            if (index > stoneType[qualityIndex + 1].length - 1) {
                                index = 0;
                            }
                        }
                        return;
                    }
                }
                numOneLIne = (360 - leftW - Defaults.sfh) / 28;
                buttonX = x + leftW + ((360 - leftW - numOneLIne * 28) >> 1);
                buttonY += Defaults.sfh + 10;

                byte jn = 0;
                // Steps through the grid cells until one holds the tap, giving up once the next
                // row would pass y 232.
                for (; !PointerUtil.isPointerInArea(buttonX + (jn % numOneLIne) * 28, PointerUtil.s_iPointerPressedX, buttonY + (jn / numOneLIne) * 28, PointerUtil.s_iPointerPressedY, 28, 28); jn++) {
                    if (buttonY + ((jn + 1) / numOneLIne) * 28 + 28 > 232) {
                        return;
                    }
                }

                // Only a cell that holds a stone moves the focus and cursor to the grid.
                if (jn < stoneType[qualityIndex + 1].length) {
                    focusBar = 2;
                }

                if (index == jn) {
                    pressKeyEventCicada(-5);
                } else {
                    if (jn < stoneType[qualityIndex + 1].length) {
                        index = jn;
                    }

                }
            } else {
                pressKeyEventCicada(-6);
            }
        }
    }

    /**
     * Finds the tapped stone using the same row width, row height and shift as drawLeaves, with
     * the hit box offset 4 and 5 pixels to match the icon. A second tap on the selected stone
     * confirms it.
     */
    public void pointerEventLeaves() {

        buttonX = Defaults.DIALOG_LEFTX + ((leftW - 140) >> 1);
        buttonY = 80;
        int ylh;
        int s;
        if (finalGreatStoneNum > 16) {
            numOneLIne = 6;
            ylh = 24;
            s = 0;
        } else {
            ylh = 36;
            s = 12;
        }

        if (finalGreatStoneNum > 30) {
            numOneLIne = 7;
            s = 0;
        }
        byte i = 0;
        for (; i < finalGreatStoneNum;) {

            if (PointerUtil.isPointerInArea(i / numOneLIne * s + buttonX + (i % numOneLIne) * 28 + 4, PointerUtil.s_iPointerPressedX, buttonY + (i / numOneLIne) * ylh + 5, PointerUtil.s_iPointerPressedY, 28, 28)) {
                break;
            }
            i++;
        }
        if (i < finalGreatStoneNum) {
            if (index == i) {
                pressKeyEventLeaves(-5);
            } else {
                index = i;
            }
        }
    }

    public void pointerEventOnMenu() {
        byte i = 0;
        for (; i < 4; i++) {
            // Four tap columns, 72 px apart like the drawn entry frames, and 180 px tall.
            if (PointerUtil.isPointerInArea(Defaults.DIALOG_LEFTX + 44 + i * 72, PointerUtil.s_iPointerPressedX, 47, PointerUtil.s_iPointerPressedY, 56, 180)) {
                break;
            }
        }
        // A tap outside all four columns does nothing; a tap on the selected entry opens it.
        if (i < 4) {
            if (selectedMenuIndex == i) {
                pressKeyEventOnMenu(-5);
            } else {
                selectedMenuIndex = i;
            }
        }
    }

    /**
     * The left claim button sits (leftW - 120) / 2 in, 30 pixels with leftW 180, and the right one
     * leftW further; a second tap on the highlighted side sends the claim.
     */
    public void pointerEventSnow() {
        buttonY = 200;

        buttonX = Defaults.DIALOG_LEFTX + ((leftW - 100 - 20) >> 1);
        if (PointerUtil.isPointerInArea(buttonX, PointerUtil.s_iPointerPressedX, buttonY, PointerUtil.s_iPointerPressedY, 120, 32)) {
            if (preIndex == 0) {
                pressKeyEventSnow(-5);
            } else {
                preIndex = 0;
            }
        } else if (PointerUtil.isPointerInArea(buttonX + leftW, PointerUtil.s_iPointerPressedX, buttonY, PointerUtil.s_iPointerPressedY, 120, 32)) {
            if (preIndex == 1) {
                pressKeyEventSnow(-5);
            } else {
                preIndex = 1;
            }

        }

    }

    /**
     * Sends a key to the current screen's handler.
     */
    public void pressKeyEvent(int key) {
        switch (dialogId) {
            case Dialog_Menu:
                pressKeyEventOnMenu(key);
                break;
            case Dialog_Butterfly:
                pressKeyEventButterfly(key);
                break;
            case Dialog_Cicada:
                pressKeyEventCicada(key);
                break;
            case Dialog_Leaves:
                pressKeyEventLeaves(key);
                break;
            case Dialog_Snow:
                pressKeyEventSnow(key);
                break;
            case Dialog_attribute:
                pressKeyEventAttribute(key);
                break;
            default:
                break;
        }
    }

    /**
     * Key -7 returns to the cicada screen without running its init, so its cursor and images stay
     * as they were. Other keys move the highlighted line, with the top at 0 and the bottom set by
     * the wrapped length of the last line.
     */
    public void pressKeyEventAttribute(int key) {

        if (key == -7) {
            // back to the cicada dialog without reinitialising it
            dialogId = Dialog_Cicada;
            leftW = 150;
        } else {
            if (key == -3 || key == -1) {
                selected--;
            } else if (key == -4 || key == -2) {
                selected++;
            }
            if (selected < 0) {
                selected = 0;
            } else {
                leftW = 90;

                // The last line is wrapped at 360 - 180 pixels: with 12 lines and a two-piece last
                // line the limit is 9 + 2 = 11, or 10 when the second-to-last line holds the
                // marker text.
                String[] s = Util.splitStringOneScreen(attribute[attribute.length - 1], 360 - leftW * 2, Defaults.sf);
                int si = attribute.length - 3;
                int ttt = si + s.length;
                if (attribute[attribute.length - 2].indexOf(Language.getStr((byte) 1, 3193)) > -1) {

                    ttt--;
                }

                if (selected > ttt) {
                    selected = (byte) ttt;
                }
            }
        }
    }

    /**
     * Key -7 returns to the menu and frees this screen's images; -1 and -3 pick the single-draw
     * button, -2 and -4 the ten-draw one, and -5 or -6 send the draw for the selected button.
     */
    public void pressKeyEventButterfly(int key) {
        if (key == -7) {
            setDialogId(Dialog_Menu);
            releaseButterfly();
        } else if (key == -3 || key == -1) {
            selected--;
            if (selected < 0) {
                selected = 0;
            }
        } else if (key == -4 || key == -2) {
            selected++;
            if (selected > 1) {
                selected = 1;
            }
        } else if (key == -6 || key == -5) {
            sendMsgButterfly((byte) 0, selected);
        }

    }

    /**
     * Key handler for the slot and bag screen, a state machine over focusBar, prefocuseBar and
     * bagState. The saved cursor (prefocuseBar, preIndex, preQualityIndex) records where a pairing
     * or devour started, so back keys and replies can return there.
     */
    public void pressKeyEventCicada(int key) {

        if (key == -7) {
            // Backing out of bag mode puts the saved cursor back, and also drops the devour
            // selection in mode 2.
            if (bagState != 0) {
                if (bagState == 2) {
                    clearAllDevour();
                }
                focusBar = prefocuseBar;
                bagState = 0;
                index = preIndex;
                if (focusBar == 2) {
                    qualityIndex = preQualityIndex;
                }
            } else {
                // Outside the popup, back either ends a bag-to-slot pairing (prefocuseBar 2) or
                // leaves for the menu; inside it, back closes the popup and restores the saved
                // focus.
                if (focusBar > -1) {
                    if (prefocuseBar == 2) {
                        prefocuseBar = 0;
                    } else {
                        setDialogId(Dialog_Menu);
                        releaseCicada();
                    }
                } else {

                    focusBar = prefocuseBar;
                    prefocuseBar = 0;
                }
            }

        } else if (key == -5 || key == -6) {
            // Confirming a slot after starting from the bag sends the pairing. Otherwise the
            // cursor is saved and the popup opens: one entry for an empty slot, five for a filled
            // one.
            if (focusBar == 0) {
                if (prefocuseBar == 2) {
                    System.err.println("镶嵌");
                    sendMsgInlay(qualityIndex, preIndex, index);

                } else {
                    prefocuseBar = focusBar;
                    preIndex = index;
                    focusBar = -1;
                    if (stoneType[0][index] == -1) {
                        if (menuStrings == null || menuStrings.leng != 2) {
                            menuStrings =

                            new UI_Menu(new String[] { Language.getStr((byte) 1, 3203) });
                        }
                    } else {
                        if (menuStrings == null || menuStrings.leng != 6) {
                            menuStrings =

                            new UI_Menu(new String[] { Language.getStr((byte) 1, 3204), Language.getStr((byte) 1, 3203), Language.getStr((byte) 1, 3205), Language.getStr((byte) 1, 3206), Language.getStr((byte) 1, 3207) });
                        }
                    }

                }

            } else if (focusBar == -1) {
                // Entry 0 on an empty slot starts picking a stone from the bag: focus goes to the
                // tabs in mode 1 on the first tab whose row holds stones. On a filled slot or a
                // bag stone it requests the stone's details.
                if (menuStrings.index == 0) {
                    if (prefocuseBar == 0 && stoneType[0][index] == -1) {
                        focusBar = 1;
                        bagState = 1;
                        index = 0;
                        // Rows 1..6 are the bag; when all are empty qualityIndex keeps its
                        // previous value.
                        for (byte i = 1; i < 7; i++) {
                            if (stoneType[i].length > 0) {
                                qualityIndex = (byte) (i - 1);
                                break;
                            }
                        }
                    } else {
                        sendMag_Attribute();
                    }
                } else if (menuStrings.index == 1) {
                    // Entry 1 on a filled slot moves to the bag grid in mode 1; from a bag stone
                    // it moves to the slots in mode 1, so the next confirm sends a pairing.
                    if (prefocuseBar == 0 && stoneType[0][index] != -1) {
                        focusBar = 2;
                        bagState = 1;
                        index = 0;
                        for (byte i = 1; i < 7; i++) {
                            if (stoneType[i].length > 0) {
                                qualityIndex = (byte) (i - 1);
                                break;
                            }
                        }
                    } else if (prefocuseBar == 2) {
                        focusBar = 0;
                        index = 0;
                        bagState = 1;
                    }
                } else if (menuStrings.index == 2) {
                    // Entry 2 starts devour mode with the stone under the cursor as the target; a
                    // target in a slot records its quality, which later limits which tabs may be
                    // marked.
                    if (prefocuseBar == 0) {
                        if (stoneType[0][index] != -1) {
                            focusBar = 1;
                            bagState = 2;
                            preIndex = index;
                            preQualityIndex = stoneQuality[0][preIndex];
                            selectedList = new Vector();
                        } else {
                            focusBar = 0;
                            prefocuseBar = 0;
                        }
                    } else {
                        preIndex = index;
                        focusBar = 1;
                        bagState = 2;
                        selectedList = new Vector();
                    }
                } else if (menuStrings.index == 3) {
                    gw.addFrontAlertMessage(Language.getStr((byte) 1, 3208), 631);
                } else if (menuStrings.index == 4) {
                    if (prefocuseBar == 0) {
                        gw.addFrontAlertMessage(Language.getStr((byte) 1, 3209), 639);
                    }
                }
                // The last entry closes the popup and puts the saved focus back.
                if (menuStrings.index == menuStrings.leng - 1) {

                    focusBar = prefocuseBar;

                }
            } else if (focusBar == 2) {
                // Confirm in the grid: mode 0 opens the four-entry popup for the stone, mode 1
                // sends the pairing with the saved slot, and mode 2 handles devour marking.
                switch (bagState) {
                    case 0:
                        prefocuseBar = focusBar;
                        preIndex = index;
                        preQualityIndex = qualityIndex;
                        focusBar = -1;
                        if (menuStrings == null || menuStrings.leng != 5) {
                            menuStrings =

                            new UI_Menu(new String[] { Language.getStr((byte) 1, 3204), Language.getStr((byte) 1, 3203), Language.getStr((byte) 1, 3205), Language.getStr((byte) 1, 3206) });
                        }

                        break;
                    case 1:
                        sendMsgInlay(qualityIndex, index, preIndex);
                        break;
                    case 2:
                        // Key -5 toggles a mark, allowed only on tabs up to the target's quality:
                        // a target of quality 2 permits tabs 0..2 and tab 3 brings an alert. A
                        // target from the bag cannot mark itself.
                        if (key == -5) {
                            if (prefocuseBar == 0) {
                                if (qualityIndex < (stoneQuality[0][preIndex] + 1)) {
                                    if (selectedList.contains(new Byte(index))) {
                                        selectedList.removeElement(new Byte(index));
                                    } else {
                                        selectedList.addElement(new Byte(index));
                                    }
                                } else {
                                    gw.addFrontAlertMessage(Language.getStr((byte) 1, 3210), 306);
                                }

                            } else {
                                if (qualityIndex < (preQualityIndex + 1)) {
                                    if ((qualityIndex != preQualityIndex || index != preIndex)) {
                                        if (selectedList.contains(new Byte(index))) {
                                            selectedList.removeElement(new Byte(index));
                                        } else {
                                            selectedList.addElement(new Byte(index));
                                        }
                                    }
                                } else {
                                    gw.addFrontAlertMessage(Language.getStr((byte) 1, 3210), 306);
                                }

                            }

                        } else {
                            // Key -6 in devour mode posts an alert saying nothing is marked, or
                            // one tagged 631 when something is.
                            if (selectedList == null || selectedList.size() == 0) {
                                gw.addFrontAlertMessage(Language.getStr((byte) 1, 3211), 306);
                            } else {
                                gw.addFrontAlertMessage(Language.getStr((byte) 1, 3212), 631);
                            }

                        }

                        break;

                    default:
                        break;
                }

            }
        } else if (key == -1) {
            // Key -1 moves the cursor up: from the lower slot row by four, from the tabs to the
            // slots outside bag mode, from the grid by a row or from its first row to the tabs,
            // and within the popup to the previous entry.
            switch (focusBar) {
                case 0:

                    if (index < 4) {
                        if (index > 0) {
                            index--;
                        }
                    } else {
                        if (index > 3) {
                            index -= 4;
                        }
                    }
                    break;
                case 1:
                    if (bagState == 0) {
                        focusBar = 0;

                    }
                    break;
                case 2:
                    if (index > numOneLIne - 1) {
                        index -= numOneLIne;

                    } else if (index > -1) {
                        focusBar = 1;
                    }
                    break;
                case -1:
                    if (menuStrings.index > 0) {
                        menuStrings.index--;
                    }
                    break;
                default:
                    break;

            }

        } else if (key == -2) {
            switch (focusBar) {
                case 0:

                    // Key -2 moves the cursor down. On the lower slot row it goes to the tabs,
                    // except during a bag-to-slot pairing.
                    if (index < 4) {

                        index += 4;

                    } else {
                        if (prefocuseBar != 2) {
                            focusBar = 1;
                        }
                    }
                    break;
                case 1:
                    if (stoneType[qualityIndex + 1].length != 0) {
                        focusBar = 2;
                        // Entering the grid from a tab starts below that tab and then clamps to
                        // the last stone: tab 3 with 6 per row gives cell 3, and a row of two
                        // stones clamps it to 1.
                        index = (byte) (qualityIndex % numOneLIne);
                        if (index > stoneType[qualityIndex + 1].length - 1) {
                            index = (byte) (stoneType[qualityIndex + 1].length - 1);
                        }
                    }
                    break;
                case 2:
                    // Moves a full row down when one exists, otherwise one cell right until the
                    // last stone.
                    if (index < stoneType[qualityIndex + 1].length - numOneLIne) {
                        index += numOneLIne;
                    } else {
                        if (index < stoneType[qualityIndex + 1].length - 1) {
                            index++;
                        }
                    }
                    break;
                case -1:
                    if (menuStrings.index < menuStrings.leng - 1) {
                        menuStrings.index++;
                    }
                    break;
                default:
                    break;

            }

        } else if (key == -3) {
            switch (focusBar) {
                case 0:
                    if (index > 0) {
                        index--;
                    }
                    break;
                case 1:

                    // The tabs can only change while nothing is marked for devouring, so the marks
                    // all stay in one quality row.
                    if (selectedList == null || selectedList.size() == 0) {
                        // Left from the first tab reaches slot 7, but only outside bag mode.
                        if (qualityIndex == 0) {

                            if (bagState == 0) {
                                focusBar = 0;
                                index = 7;
                            }
                        } else {
                            qualityIndex--;
                        }
                    }
                    break;
                case 2:
                    if (index > 0) {
                        index--;
                    } else if (index == 0) {
                        focusBar = 1;
                        index = 0;
                    }
                    break;
                default:
                    break;

            }
        } else if (key == -4) {
            switch (focusBar) {
                case 0:
                    if (index < 7) {
                        index++;
                    } else {
                        // Right from slot 7 goes to the first tab unless a bag-to-slot pairing is
                        // in progress.
                        if (index == 7 && prefocuseBar != 2) {
                            focusBar = 1;
                            index = 0;
                        }
                    }
                    break;
                case 1:

                    if (selectedList == null || selectedList.size() == 0) {
                        if (qualityIndex == qualityStrings.length - 1) {
                            // Right from the last tab enters the grid when row 6, the highest
                            // quality, has stones.
                            if (stoneType[qualityStrings.length].length > 0) {
                                focusBar = 2;
                                index = 0;
                            }
                        } else {
                            qualityIndex++;
                        }
                    }

                    break;
                case 2:
                    if (index < stoneType[qualityIndex + 1].length - 1) {
                        index++;
                    }
                    break;
                default:
                    break;

            }
        } else if (key == 48) {
            if (focusBar != 1 && focusBar != -1) {

                if (focusBar == 0) {
                    if (stoneType[0][index] != -1) {

                        sendMag_Attribute();
                    }
                } else sendMag_Attribute();
            }
        }

    }

    /**
     * Key -6 or 48 requests an exchange of the selected stone. -7 leaves the text panel or the
     * screen, and -5 enters the panel. Arrow keys move the stone cursor by 1 or 4 in the grid or
     * scroll the panel line.
     */
    public void pressKeyEventLeaves(int key) {

        if (key == -6 || key == 48) {
            sendMag_Exchange((byte) 0);
        } else if (key == -7) {
            if (focusBar == 0) {
                setDialogId(Dialog_Menu);
                releaseLeaves();
            } else {
                focusBar = 0;
                preIndex = 0;
            }
        } else if (key == -5) {
            focusBar = 1;

        } else if (key == -3) {
            if (focusBar == 0 && index > 0) {
                index--;
            } else if (focusBar == 1) {
                preIndex--;
            }
        } else if (key == -4) {
            if (focusBar == 0 && index < finalGreatStoneNum - 1) {
                index++;
            } else if (focusBar == 1) {
                preIndex++;
            }
        } else if (key == -1) {
            if (focusBar == 0 && index > 3) {
                index -= 4;
            } else if (focusBar == 1) {
                preIndex--;
            }

        } else if (key == -2) {
            if (focusBar == 0 && index < finalGreatStoneNum - 4) {
                index += 4;
            } else if (focusBar == 1) {
                preIndex++;
            }

        }
        // The line count follows the selected stone, and the text cursor is clamped to it: with 11
        // lines it stays within 0..10.
        totalLineNum = (byte) (leavesStone[7][index].length + 6 + leavesStone[8][index].length + 2) - 2;
        if (preIndex < 0) {
            preIndex = 0;
        }
        if (preIndex > totalLineNum - 1) {
            preIndex = (byte) (totalLineNum - 1);
        }

    }

    /**
     * Arrow keys move the highlight within the four entries. Confirm opens entry 1 locally with a
     * fresh cursor; the other entries send a request whose reply opens their screen. Key -7
     * returns the owning screen to its previous state.
     */
    public void pressKeyEventOnMenu(int key) {

        if (key == -1 || key == -3) {
            selectedMenuIndex--;
            if (selectedMenuIndex < 0) {
                selectedMenuIndex = 0;
            }
        } else if (key == -2 || key == -4) {
            selectedMenuIndex++;
            if (selectedMenuIndex > 3) {
                selectedMenuIndex = 3;
            }
        } else if (key == -5 || key == -6) {
            switch (selectedMenuIndex) {
                case 0:
                    sendMessageIntoButterfDialog();
                    break;
                case 1:
                    focusBar = 0;
                    index = 0;
                    qualityIndex = 0;
                    prefocuseBar = 0;
                    preIndex = 0;
                    preQualityIndex = 0;
                    setDialogId((byte) (selectedMenuIndex + 1));
                    break;
                case 2:
                    sengMsg_FALLEN_LEAVES_VIEW_MSG();
                    break;
                case 3:
                    sendMag_Fallen_Snow();
                    break;
                default:
                    break;
            }
        } else if (key == -7) {
            gs.setState(gs.PreState, false);
            release();

        }

    }

    /**
     * Keys -1 and -2 move by a whole pair, -3 and -4 pick the left or right entry, and -5 or -6
     * claim the highlighted one.
     */
    public void pressKeyEventSnow(int key) {

        if (key == -7) {
            setDialogId(Dialog_Menu);
            releaseSnow();
        } else if (key == -6 || key == -5) {
            sendMag_Get_Reward();
        } else if (key == -1) {
            index -= 2;
        } else if (key == -2) {

            index += 2;
        } else if (key == -3) {
            preIndex = 0;
        } else if (key == -4) {
            preIndex = 1;
        }
        // Clamps index to the start of the last pair: with 5 entries it becomes 4, and with 6 it
        // also becomes 4.
        if (index < 0) {
            index = 0;
        } else {
            if (index > num.length - 1) {
                if (num.length % 2 == 0) {
                    index = (byte) (num.length - 2);
                } else {
                    index = (byte) (num.length - 1);
                }
            }
        }
        // When the right side of the last pair does not exist the highlight returns to the left: 5
        // entries, index 4 and preIndex 1 give 5 > 4, so preIndex becomes 0.
        if (index + preIndex > num.length - 1) {
            preIndex = 0;
        }

    }

    /**
     * Routes a reply code to its reader; codes not listed are ignored. The parameter is the code
     * and shadows the field index.
     */
    public void processMag(int index) {

        switch (index) {

            case 629:
                processMsgIntoButterflyDialog();
                break;
            case 630:
                processMsgButterfly();
                break;
            case 631:
                processMsg_Devoue();
                break;
            case 632:
                processMagInlay();
                break;
            case 633:
                processMsg_FALLEN_LEAVES_VIEW();
                break;
            case 634:
                processMag_EXCHANGE();
                break;
            case 635:
                processMsgUpdateBag();
                break;
            case 636:
                processMag_GREAT_STONE_DETAIL_MSG();
                break;
            case 637:
                processMag_Fallen_Snow();
                break;
            default:
                break;
        }
    }

    public void release() {

    }

    /**
     * Sends request 636 for one stone's details. From a slot the body is a 1 and the slot index;
     * from the bag it is a 0, the tab quality and the cell index. With the popup open the saved
     * focus decides which.
     */
    public boolean sendMag_Attribute() {
        gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        if (focusBar == -1) {
            if (prefocuseBar == 0) {
                sendBuffer.putByte((byte) 1);
                sendBuffer.putByte(index);
            } else {
                sendBuffer.putByte((byte) 0);
                sendBuffer.putByte(qualityIndex);
                sendBuffer.putByte(index);
            }

        } else {
            if (focusBar == 0) {
                sendBuffer.putByte((byte) 1);
                sendBuffer.putByte(index);
            } else {
                sendBuffer.putByte((byte) 0);
                sendBuffer.putByte(qualityIndex);
                sendBuffer.putByte(index);
            }
        }
        return gw.network.SendData(636, sendBuffer.toBuffer());
    }

    /**
     * Sends request 634 with the exchange type and the selected leaves stone.
     */
    public boolean sendMag_Exchange(byte exchangeType) {
        gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        sendBuffer.putByte(exchangeType);
        sendBuffer.putByte(index);
        return gw.network.SendData(634, sendBuffer.toBuffer());

    }

    /**
     * Sends request 637 with an empty body; its reply fills the snow entries and opens that
     * screen.
     */
    public boolean sendMag_Fallen_Snow() {
        gw.setLoadingState(GameWorld.ONLOADING);

        sendBuffer.clearSend();
        return gw.network.SendData(637, sendBuffer.toBuffer());

    }

    /**
     * Claims entry index + preIndex, the left or right entry of the shown pair.
     */
    public boolean sendMag_Get_Reward() {
        gw.setLoadingState(GameWorld.ONLOADING);

        sendBuffer.clearSend();
        sendBuffer.putByte((byte) (index + preIndex));
        return gw.network.SendData(638, sendBuffer.toBuffer());

    }

    /**
     * Sends request 639 with the slot under the cursor.
     */
    public boolean sendMag_Un_Inlay() {
        gw.setLoadingState(GameWorld.ONLOADING);

        sendBuffer.clearSend();
        sendBuffer.putByte(index);
        return gw.network.SendData(639, sendBuffer.toBuffer());

    }

    /**
     * Sends request 630 with a status byte and the chosen button; processMsgButterfly reads the
     * reply.
     */
    public boolean sendMsgButterfly(byte status, byte selectedBlock) {
        gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        sendBuffer.putByte(status);
        sendBuffer.putByte(selectedBlock);
        return gw.network.SendData(630, sendBuffer.toBuffer());

    }

    /**
     * Sends request 631. The body has a mode byte (0 in devour mode), a source byte (1 for a slot
     * target), the target's quality and position, and in devour mode the tab quality, the number
     * of marked stones as an int and each marked index.
     */
    public boolean sendMsg_Devour() {
        gw.setLoadingState(GameWorld.ONLOADING);

        sendBuffer.clearSend();

        sendBuffer.putByte((byte) (bagState == 2 ? 0 : 1));
        sendBuffer.putByte((byte) (prefocuseBar == 0 ? 1 : 0));
        if (prefocuseBar == 0) {
            sendBuffer.putByte(stoneQuality[0][preIndex]);
            sendBuffer.putByte(preIndex);
        } else {
            sendBuffer.putByte(preQualityIndex);
            sendBuffer.putByte(preIndex);
        }
        // With a slot target the current tab is saved as preQualityIndex before the reply arrives.
        if (prefocuseBar == 0) {
            preQualityIndex = qualityIndex;
        }
        if (bagState == 2) {

            sendBuffer.putByte(qualityIndex);
            sendBuffer.putInt(selectedList.size());

            for (byte mm = 0; mm < selectedList.size(); mm++) {
                sendBuffer.putByte(((Byte) selectedList.elementAt(mm)).byteValue());
            }
        }

        return gw.network.SendData(631, sendBuffer.toBuffer());

    }

    /**
     * Sets the screen and runs its init, so selecting the screen already on show still reloads its
     * images and resets its cursor.
     */
    public void setDialogId(byte index) {
        this.dialogId = index;
        initDialog();
    }

}
