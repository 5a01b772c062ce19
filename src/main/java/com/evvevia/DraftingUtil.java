/*
 * Paints the game's 2D interface onto MIDP Graphics: outlined and wrapped text, marquee text,
 * inline emoticon codes, alert and dialog frames, command buttons, menus and lists, money amounts,
 * sprite-sheet digits, progress bars and arrow glyphs. Layout is computed from Defaults canvas
 * metrics and drawn mostly through UIPainter panels and GUtil image regions. Many painters also
 * write the rectangles they just drew into PointerUtil or LogicalMapping, so pointer handling
 * hit-tests whatever was painted last. Animation comes from GameWorld.tickCounter or from static
 * counters kept here, so animated painters must be called once per frame.
 */
package com.evvevia;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every member is static, so all callers share the few mutable fields below.
 */
public class DraftingUtil {
    /**
     * Separator that drawPage splits a message on; each occurrence ends one drawn row.
     */
    static final char CR = '|';
    static final byte loading_TICK = 3;
    static final byte loadingW = 16;
    static final byte loadingH = 15;
    static final byte maxLinesOfPage = 55;
    /**
     * Type codes for paintOtherMoney: 0 and 1 are split into two amounts at 100, while 2 or any
     * other value is drawn as one number with a fixed icon cell.
     */
    public static final byte yuanBao = 0;
    public static final byte yuanBaoF = 1;
    public static final byte SkyMoney = 2;

    /**
     * Resolved once, when the class initialises, through Language.getStr; later language changes
     * do not update these static finals.
     */
    public static final String DOOK_STRING = Language.getStr((byte) 1, 2315);
    public static final String FUBEI_NPCLIST = Language.getStr((byte) 1, 2316);

    /**
     * Height of the title strip painted by paintDialog and paintDialogNoCommand.
     */
    public static short dialogTopLableHight = 28;
    /**
     * Height of the command bar: paintDialog subtracts it from the body height and paintCommand
     * sizes its bar and buttons with it.
     */
    public static short commandRectHight = 32;
    public static short dialogBodyHight = 200;

    /**
     * Loaded by paintLoading on its first call and reused by every later call.
     */
    static Image loading1;
    static Image loading2;

    /**
     * Progress state for paintLoading: loading_leng_cur grows from 0 toward loading_leng_max, one
     * step every fourth call as timed by loading_cur_tick, which cycles through 0 to 3.
     */
    static int loading_leng_max = 300;
    static int loading_leng_cur = 0;
    static int loading_cur_tick = 0;

    /**
     * Horizontal offset of the drawScrollAlert text within its window; it is shared by every call,
     * so switching to new content keeps the current position.
     */
    private static int scrollAlertX = 0;

    /**
     * Written by paintInput as left, top, right and bottom of the text field, for pointer hit
     * tests.
     */
    public static int[] inputArea = {0, 0, 0, 0};
    /**
     * Written by paintInput: rows 0 and 1 hold left, top, right and bottom of its two buttons.
     */
    public static int[][] commandArea = new int[2][4];

    // State of the marquee used by paintScrollString
    private static int tick = 0;
    /**
     * True while paintScrollString is sliding its text, false while it waits at the start.
     */
    private static boolean isScroll = false;
    /**
     * Index of the first character that paintScrollString shows.
     */
    private static int strIndex = 0;

    /**
     * Shows s in a full-width strip centred vertically while Defaults.showMsg is set, counting
     * Defaults.showMsgTick down once per call. When the count reaches zero it is reset to 20 and
     * the flag is cleared, yet the strip is still drawn on that call, so a count of 20 keeps the
     * message up for 20 frames.
     */
    public static void PaintMsg(Graphics g, String s) {
        if (Defaults.showMsg) {
            Defaults.showMsgTick--;
            if (Defaults.showMsgTick == 0) {
                Defaults.showMsgTick = 20;
                Defaults.showMsg = false;
            }
            // Centres a box sfh + 6 high: with CANVAS_H 320 and sfh 20 the box top is (320 - 26)
            // >> 1 = 147, and the text sits 3 pixels inside it.
            int y = (Defaults.CANVAS_H - Defaults.sfh - 6) >> 1;
            paintFaceBoxSmall(0, y, Defaults.CANVAS_W, Defaults.sfh + 6, 0, g);
            drawString(s, Defaults.CANVAS_WW, y + 3, Defaults.TOP_HCENTER, -1, 16777215, g);
        }
    }

    /**
     * Fills the whole canvas with a fixed colour, then blends a w by h block at x, y whose alpha
     * steps down every two rows. At each even row k1 rises by one and that many units are taken
     * from the top byte of a, so rows 0 and 1 use a - 0x01000000, rows 2 and 3 use a - 0x02000000,
     * and so on.
     */
    public static void drawAlpha(int x, int y, int w, int h, int a, Graphics g) {
        g.setColor(5209231);
        g.fillRect(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        int[] alphadata = new int[w * h];
        int k1 = 0;
        for (int k = 0; k < h; k++) {
            if (k % 2 == 0) {
                k1++;
                // The byte cast keeps k1 in signed byte range, so after 127 it wraps to -128 and
                // the subtraction becomes an addition for the rows below.
                k1 = (byte) k1;
            }
            int m = k1 << 24;
            for (int j = 0; j < w; j++) {
                alphadata[k * w + j] = a - m;
            }
        }
        // processAlpha true makes drawRGB blend each pixel by its own alpha byte instead of
        // drawing it opaque.
        g.drawRGB(alphadata, 0, w, x, y, w, h, true);
    }

    /**
     * Paints a w by h block in the ARGB colour c when Defaults.sysSetBoolean[0][5] is set, so the
     * alpha byte of c sets the translucency; otherwise it paints an opaque fill with a one-pixel
     * border in another colour. paintAlertBox and paintMapName route their translucent backgrounds
     * through here.
     */
    public static void drawAlphaImage(int c, int x, int y, int w, int h, Graphics g) {
        if (Defaults.sysSetBoolean[0][5]) {
            int[] alphadata = new int[w * h];
            for (int i = 0; i < w * h; i++) {
                alphadata[i] = c + 0;
            }
            g.drawRGB(alphadata, 0, w, x, y, w, h, true);
        } else {
            g.setColor(1184274);
            g.fillRect(x, y, w, h);
            g.setColor(16776960);
            // w - 1 and h - 1 keep the outline inside the filled block, since drawRect covers
            // width + 1 pixels.
            g.drawRect(x, y, w - 1, h - 1);
        }
    }

    /**
     * Draws a region of image with its alpha shifted by alpha: the region is read into an ARGB
     * buffer, alpha is added to each pixel that is not fully transparent, and the buffer becomes a
     * new image drawn at x_dest, y_dest. Adding -0x80000000 to 0xFF112233, for example, gives
     * 0x7F112233, roughly half opacity.
     */
    public static void drawAlphaRegion(int alpha, Graphics g, Image image, int x_dest, int y_dest, int x_src, int y_src, int width, int height, int anchor) {
        int[] rgbData = new int[width * height];
        image.getRGB(rgbData, 0, width, x_src, y_src, width, height);
        for (int i = 0; i < width * height; i++) {
            // Pixels whose alpha byte is zero are left alone so the added value cannot make empty
            // areas appear; the signed shift still counts alpha bytes of 0x80 and above as
            // non-zero.
            if ((rgbData[i] >> 24) != 0) {
                rgbData[i] += alpha;
            }
        }
        // createRGBImage with processAlpha true keeps the per-pixel alpha of the adjusted buffer.
        Image tmpImg = Image.createRGBImage(rgbData, width, height, true);
        if (tmpImg != null) {
            GUtil.drawImageRegion(g, tmpImg, 0, 0, width, height, anchor, x_dest, y_dest, 20);
        }
    }

    /**
     * buff_id packs two tile indices: the low four bits and the next four bits are passed to
     * bufIcon.drawTile, so 0x23 passes 3 and 2; -1 means no buff and draws nothing.
     */
    public static void drawBuff(int dx, int dy, int buff_id, Graphics g) {
        if (buff_id != -1) {
            Defaults.bufIcon.drawTile(g, buff_id & 0xF, (buff_id >> 4) & 0xF, dx, dy, false, false);
        }
    }

    /**
     * Same packing as drawBuff, except that -1 draws an empty 11 by 11 outline slot, since
     * drawRect with size 10 covers 11 pixels.
     */
    public static void drawBuffIcon(int i, int j, short which, Graphics g) {
        if (which == -1) {
            g.setColor(8021322);
            g.drawRect(i, j, 10, 10);
        } else {
            Defaults.bufIcon.drawTile(g, which & 0xF, (which >> 4) & 0xF, i, j, false, false);
        }
    }

    /**
     * Draws the w by h cell at off_X, off_Y of img at x, y, either in grayscale through
     * imageEffectBlackWhite or unchanged through GUtil; the two callees take source and
     * destination coordinates in different argument orders.
     */
    public static final void drawClipIcon(Graphics g, Image img, int x, int y, int off_X, int off_Y, int w, int h, boolean isGray) {
        if (isGray) {
            imageEffectBlackWhite(img, g, x, y, off_X, off_Y, w, h);
        } else {
            GUtil.drawImageRegion(g, img, off_X, off_Y, w, h, x, y, false, false);
        }
    }

    /**
     * Overload without an inline image or marker.
     */
    public static void drawCntnt(Graphics g, String[] cntnt, int offx, int offy, int anchor, int s_line, int e_line) {
        drawCntnt(g, cntnt, offx, offy, anchor, s_line, e_line, null, null);
    }

    public static void drawCntnt(Graphics g, String[] cntnt, int offx, int offy, int anchor, int s_line, int e_line, Image image, String cilp) {
        int h = g.getFont().getHeight();
        for (int i = s_line; i < e_line; i++) {
            drawStringWithImage(g, cntnt[i], offx, offy + (i - s_line) * h, image, cilp);
        }
    }

    /**
     * Lays images left to right from x and returns the sum of the drawn images' widths, without
     * the gaps. Each image is also shifted by dis times its array index, so a null slot still
     * leaves a gap: widths 10, null, 20 with dis 4 put the third at x + 10 + 8 and return 30. A
     * null or empty array returns 0.
     */
    public static final int drawImageGroup(Image[] imgs, Graphics g, int x, int y, int dis) {
        int width = 0;
        if (imgs == null || imgs.length < 1) {
            return 0;
        }
        for (int i = 0; i < imgs.length; i++) {
            if (imgs[i] != null) {
                g.drawImage(imgs[i], x + width + dis * i, y, Defaults.TOP_LEFT);
                width += imgs[i].getWidth();
            }
        }
        return width;
    }

    /**
     * Draws img with its bottom edge at bottomY, centred on centreX, and flips it in a cycle of
     * seven ticks: plain for ticks 0 to 2, mirrored through transform 2 (Sprite.TRANS_MIRROR) for
     * ticks 3 to 6. A null img draws nothing.
     */
    public static void drawMirrorAnimation(Graphics g, Image img, int centreX, int bottomY) {
        if (img != null) {
            int pw = img.getWidth();
            int ph = img.getHeight();
            int bx = centreX - (pw / 2);
            int by = bottomY - ph;
            if (GameWorld.tickCounter % 7 < 3) {
                g.drawImage(img, bx, by, 0);
            } else {
                g.drawRegion(img, 0, 0, pw, ph, 2, bx, by, 0);
            }
        }
    }

    /**
     * Splits msg at each CR into rows, draws drawIndexCount rows starting at row startIndex, one
     * sfh apart, and returns the total row count so callers can page. A negative drawIndexCount
     * draws every row from startIndex to the end.
     */
    static int drawPage(Graphics g, String msg, int oX, int oY, int textColor, int startIndex, int drawIndexCount, boolean isCenter) {
        // One slot per separator plus one for the end bound, so msg may hold at most 54
        // separators.
        int[] msgIndex = new int[55];
        int msgIndexC = 0;
        for (int i = 0; i < msg.length(); i++) {
            if (msg.charAt(i) == CR) {
                msgIndex[msgIndexC] = i;
                msgIndexC++;
            }
        }
        int pageCount = msgIndexC + 1;
        // The end bound is msg.length(), so the last segment runs to the end of msg. "ab|cd"
        // yields "ab" and "cd".
        msgIndex[msgIndexC] = msg.length();
        // Clamps the count to the rows that exist: 5 rows, startIndex 3 and a count of 4 draw rows
        // 3 and 4 only.
        if (pageCount - startIndex < drawIndexCount) {
            drawIndexCount = pageCount - startIndex;
        }
        int end = 0;
        if (drawIndexCount < 0) {
            end = pageCount;
        } else {
            end = drawIndexCount + startIndex;
        }
        for (int i = startIndex; i < end; i++) {
            // Row i spans from just after separator i - 1, or from 0 for the first row, up to
            // separator i.
            String str = msg.substring(i > 0 ? msgIndex[i - 1] + 1 : 0, msgIndex[i]);
            // With isCenter, the first drawn row looks for the drawn row with the most characters
            // and moves oX so that row is centred on CANVAS_WW; every row then shares that left
            // edge, so the block is centred while its rows stay left-aligned. Rows "ab" and
            // "abcd", with "abcd" 40 pixels wide and CANVAS_WW 120, give oX = 100.
            if (i == startIndex && isCenter) {
                int len = 0;
                for (int j = startIndex; j < end; j++) {
                    if (j == 0) {
                        if (len < msgIndex[0]) {
                            len = msgIndex[0];
                            oX = Defaults.CANVAS_WW - (Util.getStringWidth(msg.substring(0, msgIndex[0])) >> 1);
                        }
                    } else if (len < msgIndex[j] - msgIndex[j - 1] - 1) {
                        len = msgIndex[j] - msgIndex[j - 1] - 1;
                        oX = Defaults.CANVAS_WW - (Util.getStringWidth(msg.substring(msgIndex[j - 1] + 1, msgIndex[j])) >> 1);
                    }
                }
            }
            drawString(str, oX, oY, Defaults.TOP_LEFT, -1, textColor, g);
            oY += Defaults.sfh;
        }
        return pageCount;
    }

    /**
     * Draws corner brackets of a w by h rectangle in the current colour: two 3-pixel strokes leave
     * each corner along its two edges, and the rest of the outline stays empty.
     */
    public static void drawRectM(int x, int y, int w, int h, int c, Graphics g) {
        g.drawLine(x, y, x + 3, y);
        g.drawLine(x, y, x, y + 3);
        g.drawLine(x + w, y, x + w - 3, y);
        g.drawLine(x + w, y, x + w, y + 3);
        g.drawLine(x, y + h, x, y + h - 3);
        g.drawLine(x, y + h, x + 3, y + h);
        g.drawLine(x + w, y + h, x + w - 3, y + h);
        g.drawLine(x + w, y + h, x + w, y + h - 3);
    }

    /**
     * Scrolls content leftward through a w-wide window by speed pixels per call, using the shared
     * scrollAlertX. Once the text has moved more than its width plus gap past the window's left
     * edge, the offset jumps to w so the text re-enters from the right: text 100 wide with gap 20
     * restarts once the offset drops below -120.
     */
    public static void drawScrollAlert(Graphics g, String content, int x, int y, int w, int color, int speed, int gap) {
        if (content != null) {
            int leng = Util.getStringWidth(content);
            scrollAlertX -= speed;
            if (scrollAlertX < -(leng + gap)) {
                scrollAlertX = w;
            }
            // The background panel is drawn before the clip is set, so it moves with the text
            // without being clipped to the window.
            UIPainter.getInstance().drawPanel((byte) 6, x + scrollAlertX, y, leng, Defaults.sfh);
            g.setClip(x, y, w, Defaults.sfh);
            g.setColor(color);
            g.drawString(content, x + scrollAlertX, y - 3, 20);
            // The clip is restored to the whole canvas, not to whatever clip the caller had set.
            g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        }
    }

    /**
     * Draws string at x, y with anchor in fontColor, optionally behind an outline:
     * Defaults.drawStringBounds 1 draws four copies one pixel left, up, right and down in
     * straceColor, 2 draws one copy one pixel down and right, and a straceColor of -1 turns either
     * off. A null string draws nothing. The graphics colour is left at fontColor, which later
     * calls that pass g.getColor() inherit.
     */
    public static void drawString(String string, int x, int y, int anchor, int straceColor, int fontColor, Graphics g) {
        if (string != null) {
            y += 0;
            if (Defaults.drawStringBounds > 0 && straceColor != -1) {
                g.setColor(straceColor);
                if (Defaults.drawStringBounds == 1) {
                    g.drawString(string, x - 1, y, anchor);
                    g.drawString(string, x, y - 1, anchor);
                    g.drawString(string, x + 1, y, anchor);
                    g.drawString(string, x, y + 1, anchor);
                } else if (Defaults.drawStringBounds == 2) {
                    g.drawString(string, x + 1, y + 1, anchor);
                }
            }
            g.setColor(fontColor);
            g.drawString(string, x, y, anchor);
        }
    }

    /**
     * Wraps str to the canvas width less off_X on both sides and stacks the lines sfh apart from
     * off_Y in string_color, with no outline.
     */
    public static void drawStringCutLine(String str, int off_X, int off_Y, int string_color, Graphics g) {
        String[] msg = Util.splitStringOneScreen(str, Defaults.CANVAS_W - (off_X * 2), Defaults.sf);
        g.setColor(string_color);
        for (byte i = 0; i < msg.length; i++) {
            drawString(msg[i], off_X, off_Y + (Defaults.sfh * i), Defaults.TOP_LEFT, -1, string_color, g);
        }
    }

    /**
     * Draws strs in one row, each in the colour at the same index; if colors is null or its length
     * differs from strs, nothing is drawn. With dis other than -1, each string starts after the
     * measured widths of the earlier strings plus dis times its index.
     */
    public static final void drawStringGroup(String[] strs, int[] colors, Graphics g, int x, int y, int dis) {
        if (colors == null || colors.length != strs.length) {
            return;
        }
        if (dis != -1) {
            int len = 0;
            for (int i = 0; i < strs.length; i++) {
                if (strs[i] != null) {
                    g.setColor(colors[i]);
                    g.drawString(strs[i], x + dis * i + len, y, Defaults.TOP_LEFT);
                    for (int j = 0; j < strs[i].length(); j++) {
                        len += Defaults.sf.charWidth(strs[i].charAt(j));
                    }
                }
            }
        } else {
            // With dis -1 the strings are justified across the canvas width less x on both sides:
            // the free width is split into strs.length - 1 equal gaps, so at least two strings are
            // needed. Widths 30, 40 and 50 in a width of 200 give gaps of 40 and starts at x, x +
            // 70 and x + 150.
            int screenWidth = Defaults.CANVAS_W - (x * 2);
            int space = 0;
            int[] widthData = new int[strs.length];
            for (int i = 0; i < strs.length; i++) {
                if (strs[i] != null) {
                    int temp = 0;
                    for (int j = 0; j < strs[i].length(); j++) {
                        space += Defaults.sf.charWidth(strs[i].charAt(j));
                        temp += Defaults.sf.charWidth(strs[i].charAt(j));
                    }
                    widthData[i] = temp;
                }
            }
            space = (screenWidth - space) / (strs.length - 1);
            int curlen = 0;
            for (int i = 0; i < strs.length; i++) {
                if (strs[i] != null) {
                    g.setColor(colors[i]);
                    // curlen holds the widths up to index i - 2, so adding widthData[i - 1] gives
                    // the total width of all earlier strings.
                    g.drawString(strs[i], space * i + x + (i > 0 ? widthData[i - 1] : 0) + curlen, y, Defaults.TOP_LEFT);
                    curlen += i > 0 ? widthData[i - 1] : 0;
                }
            }
        }
    }

    /**
     * Overload without an inline image or marker.
     */
    public static void drawStringWithImage(Graphics g, String drawString, int x, int y) {
        drawStringWithImage(g, drawString, x, y, null, null);
    }

    /**
     * Draws one line that may hold emoticon codes and an image marker. A code is '=' plus two
     * digits from 00 to 105: 00 to 93 pick a cell of Defaults.chatFaceImg[0], 94 to 105 pick a 12
     * by 12 cell of Defaults.moneyCoin. If image and pos are given and pos occurs, pos is cut from
     * the text and image is drawn where it stood. "hi=17x" draws "hi", the face cell at row 1,
     * column 1, then "x".
     */
    public static void drawStringWithImage(Graphics g, String drawString, int x, int y, Image image, String pos) {
        Font font = g.getFont();
        boolean needImg = false;
        int[] imgPos = null;
        int cutPosition = -1;
        // cutPosition is taken before the marker is removed, and the image's x is the width of the
        // text in front of it, measured with Defaults.sf.
        if (image != null && pos != null && (cutPosition = drawString.indexOf(pos)) >= 0) {
            needImg = true;
            imgPos = new int[2];
            drawString = Util.replace(drawString, pos, "");
            imgPos[0] = x + Defaults.sf.stringWidth(drawString.substring(0, cutPosition));
            imgPos[1] = y;
        }
        // Only the first '=' is checked here: with no '=' or with one in the last two places, the
        // whole line is drawn in one call.
        if (drawString.indexOf("=") == -1 || drawString.indexOf("=") == drawString.length() - 1 || drawString.indexOf("=") == drawString.length() - 2) {
            drawString(drawString, x, y, Defaults.TOP_LEFT, -1, g.getColor(), g);
        } else {
            int drawPosition = 0;
            for (int i = 0; i < drawString.length(); i++) {
                // A code needs two characters after '='; anything that does not parse to 0..105
                // stays in the text and is drawn as plain characters with the next segment.
                if (drawString.charAt(i) == '=' && i < drawString.length() - 2) {
                    int expression_idLeft = i + 1;
                    int expression_idRight = i + 3;
                    int expression_id = -1;
                    try {
                        expression_id = Integer.parseInt(drawString.substring(expression_idLeft, expression_idRight));
                    } catch (NumberFormatException e) {
                    }
                    if (expression_id >= 0 && expression_id < 106) {
                        // The text since the previous code is drawn first, and x moves past it by
                        // the current font's width.
                        if (i != drawPosition) {
                            String drawInfo = drawString.substring(drawPosition, i);
                            drawString(drawInfo, x, y, Defaults.TOP_LEFT, -1, g.getColor(), g);
                            x += font.stringWidth(drawInfo);
                        }
                        if (expression_id < 94) {
                            // The face sheet is indexed as 16 cells per row, so code 37 is row 2,
                            // column 5.
                            int rowindex = expression_id / 16;
                            int colindex = expression_id % 16;
                            showFr(Defaults.chatFaceImg[0], x, y, Defaults.expression_sub_w * colindex, Defaults.expression_sub_h * rowindex, Defaults.expression_sub_w, Defaults.expression_sub_h, g);
                        } else {
                            // The coin sheet is created on first use.
                            if (Defaults.moneyCoin == null) {
                                Defaults.createMoneyIcon(true);
                            }
                            showFr(Defaults.moneyCoin, x, y, 12 * (expression_id - 94), 0, 12, 12, g);
                        }
                        // x advances by the width of the text "=00", not of the icon, so the line
                        // takes the same width as its raw text would.
                        x += Util.getStringWidth("=00");
                        // Skips the '=' and its two digits before searching for the next code.
                        drawPosition = i + 3;
                    }
                }
            }
            // Draws the tail after the last valid code.
            if (drawPosition < drawString.length()) {
                drawString(drawString.substring(drawPosition, drawString.length()), x, y, Defaults.TOP_LEFT, -1, g.getColor(), g);
            }
        }
        // The marker image is drawn last so it sits on top of the text.
        if (needImg && cutPosition >= 0 && imgPos != null) {
            g.drawImage(image, imgPos[0], imgPos[1], Defaults.TOP_LEFT);
        }
    }

    /**
     * Wraps text to width less 10 on each side, draws it inset 10 from x and y, and returns the
     * height used, lines times sfh plus 10: three lines with sfh 20 return 70.
     */
    public static int drawStringWithWrap(int x, int y, int width, int color, String text, Graphics g) {
        String[] lineList = Util.splitStringOneScreen(text, width - 10 * 2, Defaults.sf);
        for (int i = 0; i < lineList.length; i++) {
            drawString(lineList[i], x + 10, y + 10 + Defaults.sfh * i, 0, -1, color, g);
        }
        return lineList.length * Defaults.sfh + 10;
    }

    public static String getString(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuffer myStr = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            myStr.append((char) b[i]);
        }
        return myStr.toString();
    }

    /**
     * Draws a region of image in grayscale, keeping each pixel's alpha. Each colour is replaced by
     * 0.299 R + 0.587 G + 0.114 B computed in integer thousandths, so pure red 255 becomes 76 in
     * all three channels.
     */
    public static void imageEffectBlackWhite(Image image, Graphics g, int x_dest, int y_dest, int x_src, int y_src, int width, int height) {
        int[] temp = new int[width * height];
        image.getRGB(temp, 0, width, x_src, y_src, width, height);
        for (int i = 0; i < height; i++) {
            for (int k = 0; k < width; k++) {
                int p = temp[i * width + k];
                int b = p & 0xff;
                // After the second shift p holds alpha and red; the shift at the later assignment
                // drops red to leave the alpha byte alone.
                p >>= 8;
                int g_ = p & 0xff;
                p >>= 8;
                int r = p & 0xff;
                int mode = (299 * r + 587 * g_ + 114 * b) / 1000;
                p = (p >> 8) & 0xff;
                p = (p << 8) | (mode & 0xff);
                p = (p << 8) | (mode & 0xff);
                p = (p << 8) | (mode & 0xff);
                temp[i * width + k] = p;
            }
        }
        g.drawRGB(temp, 0, width, x_dest, y_dest, width, height, true);
    }

    /**
     * Returns the next marquee offset for text narrower than its display: the offset grows by one
     * per call up to dispWidth - textWidth + 20, holds there, and on ticks divisible by 10 jumps
     * to -10 to start over. Text 80 wide in 100 climbs to 40 and waits. Text as wide as the
     * display or wider always gets 0.
     */
    public static int marqueeCtrl(int textWidth, int dispWidth, int offset) {
        if (textWidth >= dispWidth) {
            return 0;
        }
        if (offset >= dispWidth - textWidth + 20) {
            if (GameWorld.tickCounter % 10 == 0) {
                return -10;
            }
            return offset;
        }
        return offset + 1;
    }

    /**
     * Maps btnName to the labels for the four-argument paintAlert: 0 gives only the command label
     * (text 2575), 1 only the cancel label (text 2573), 3 both and 2 none. Any other value draws
     * nothing.
     */
    public static void paintAlert(Graphics g, String alert, byte btnName) {
        if (btnName == 1) {
            paintAlert(g, alert, null, Language.getStr((byte) 1, 2573));
        } else if (btnName == 0) {
            paintAlert(g, alert, Language.getStr((byte) 1, 2575), null);
        } else if (btnName == 3) {
            paintAlert(g, alert, Language.getStr((byte) 1, 2575), Language.getStr((byte) 1, 2573));
        } else if (btnName == 2) {
            paintAlert(g, alert, null, null);
        }
    }

    /**
     * Draws a centred alert: msg is wrapped to CANVAS_WW - 40, the box starts at CANVAS_WW / 2 and
     * is CANVAS_WW wide, so it is centred on CANVAS_WW, and up to two buttons sit in its lower
     * part. Button rectangles are written to PointerUtil for pointer hits.
     */
    public static void paintAlert(Graphics g, String msg, String command, String cancel) {
        int centreX = Defaults.CANVAS_WW >> 1;
        String[] text = Util.splitStringOneScreen(msg, Defaults.CANVAS_WW - 20 * 2, Defaults.sf);
        // Two 20-pixel margins, the text rows and 6 spare pixels: three rows with sfh 20 give 106,
        // and on a 480-high canvas popupY is 187. The box itself is drawn 10 pixels taller.
        int popupHeight = 20 * 2 + text.length * Defaults.sfh + 6;
        int popupY = (Defaults.CANVAS_H - popupHeight) >> 1;
        paintAlertBox(centreX, popupY, Defaults.CANVAS_WW, popupHeight + 10, 0, g);
        // All rows share the left edge that centres the first row, so wider later rows reach
        // further right.
        int textX = Defaults.CANVAS_WW - (Util.getStringWidth(text[0]) >> 1);
        for (int i = 0; i < text.length; i++) {
            drawString(text[i], textX, popupY + 10 + (Defaults.sfh * i), Defaults.TOP_LEFT, -1, 16777215, g);
        }
        // Two buttons, each CANVAS_WW / 2 - 10 wide, start at CANVAS_WW / 2 + 5 and CANVAS_WW + 5,
        // with labels centred at three quarters and five quarters of CANVAS_WW.
        if (command != null && cancel != null) {
            paintCommandBack(centreX + 5, popupY + popupHeight - 20 - 10, (Defaults.CANVAS_WW >> 1) - 10, Defaults.sfh + 8, g);
            drawString(command, Defaults.CANVAS_WW - (Defaults.CANVAS_WW >> 2), popupY + popupHeight - 20 - 10 - 1 + 3, Defaults.TOP_HCENTER, 3147014, 16765184, g);
            paintCommandBack(Defaults.CANVAS_WW + 5, popupY + popupHeight - 20 - 10, (Defaults.CANVAS_WW >> 1) - 10, Defaults.sfh + 8, g);
            drawString(cancel, Defaults.CANVAS_WW + (Defaults.CANVAS_WW >> 2), popupY + popupHeight - 20 - 10 - 1 + 3, Defaults.TOP_HCENTER, 3147014, 16765184, g);
            PointerUtil.s_iAlertButtonLeftX = centreX + 5;
            PointerUtil.s_iAlertButtonRightX = Defaults.CANVAS_WW + 5;
            PointerUtil.s_iAlertButtonY = popupY + popupHeight - 20 - 10 - 1;
            PointerUtil.s_iAlertButtonWidth = (Defaults.CANVAS_WW >> 1) - 10;
            PointerUtil.s_iAlertButtonHeight = Defaults.sfh + 8;
        } else if (command != null || cancel != null) {
            if (command != null) {
                PointerUtil.s_iAlertButtonLeftX = (Defaults.CANVAS_WW >> 2) + centreX;
                PointerUtil.s_iAlertButtonY = popupY + popupHeight - 20 - 10 - 1;
                PointerUtil.s_iAlertButtonWidth = Defaults.CANVAS_WW >> 1;
                PointerUtil.s_iAlertButtonHeight = Defaults.sfh + 8;
            } else if (cancel != null) {
                PointerUtil.s_iAlertButtonRightX = (Defaults.CANVAS_WW >> 2) + centreX;
                PointerUtil.s_iAlertButtonY = popupY + popupHeight - 20 - 10 - 1;
                PointerUtil.s_iAlertButtonWidth = Defaults.CANVAS_WW >> 1;
                PointerUtil.s_iAlertButtonHeight = Defaults.sfh + 8;
            }
            paintCommandBack((Defaults.CANVAS_WW >> 2) + centreX, popupY + popupHeight - 20 - 10, Defaults.CANVAS_WW >> 1, Defaults.sfh + 8, g);
            drawString(cancel == null ? command : cancel, Defaults.CANVAS_WW, popupY + popupHeight - 20 - 10 - 1 + 3, Defaults.TOP_HCENTER, 3147014, 16765184, g);
        }
    }

    /**
     * Fills the box interior, inset 3 pixels on every side, according to color: -1 leaves it
     * unfilled, -2 and -3 give opaque fills, -4 and -5 translucent fills through drawAlphaImage,
     * and any other value, including the 0 callers here pass, a third translucent fill. Panel 22
     * is then drawn over the whole rectangle as the frame.
     */
    public static void paintAlertBox(int x, int y, int w, int h, int color, Graphics g) {
        if (color != -1) {
            if (color == -2) {
                g.setColor(2499361);
                g.fillRect(x + 3, y + 3, w - 3 * 2, h - 3 * 2);
            } else if (color == -3) {
                g.setColor(1050998);
                g.fillRect(x + 3, y + 3, w - 3 * 2, h - 3 * 2);
            } else if (color == -4) {
                drawAlphaImage(-804255370, x + 3, y + 3, w - 3 * 2, h - 3 * 2, g);
            } else if (color == -5) {
                drawAlphaImage(-2013265920, x + 3, y + 3, w - 3 * 2, h - 3 * 2, g);
            } else {
                drawAlphaImage(-805306368, x + 3, y + 3, w - 3 * 2, h - 3 * 2, g);
            }
        }
        UIPainter.getInstance().drawPanel((byte) 22, x, y, w, h);
    }

    /**
     * Draws a box 320 wide at DIALOG_LEFTX + 20 with one centred line per "\n" piece of str, each
     * in the colour of the same index, so colors needs at least as many entries as lines. The
     * height is lines times sfh plus 60: two lines with sfh 20 give 100, and the 30-high buttons
     * sit 20 above the bottom.
     */
    public static void paintAlertColorSplit(Graphics g, String str, int[] colors, String command, String cancel) {
        String[] text = Util.split(str, "\n");
        int boxWidth = 360 - (20 << 1);
        int boxHeight = (text.length * Defaults.sfh) + (20 * 3);
        int boxX = Defaults.DIALOG_LEFTX + 20;
        int boxY = (Defaults.CANVAS_H - boxHeight) >> 1;
        int textY = boxY + 20;
        paintAlertBox(boxX, boxY, boxWidth, boxHeight, 0, g);
        for (int i = 0; i < text.length; i++) {
            if (text.length == colors.length) {
                drawString(text[i], Defaults.CANVAS_WW, textY + Defaults.sfh * i, Defaults.TOP_HCENTER, -1, colors[i], g);
            } else {
                drawString(text[i], Defaults.CANVAS_WW, textY + Defaults.sfh * i, Defaults.TOP_HCENTER, -1, colors[i], g);
            }
        }
        // Two 100 by 30 buttons, 20 in from each side, with labels vertically centred by (30 -
        // sfh) >> 1. Only this two-button layout records hit areas in PointerUtil.
        if (command != null && cancel != null) {
            int xForButton1 = boxX + 20;
            int yForButton1 = boxY + boxHeight - 20 - 30;
            int widthForButton1 = 100;
            int heightForButton1 = 30;
            int xForButton2 = boxX + boxWidth - 20 - 100;
            int yForButton2 = boxY + boxHeight - 20 - 30;
            int widthForButton2 = 100;
            int heightForButton2 = 30;
            int xForText1 = xForButton1 + (widthForButton1 >> 1);
            int yForText1 = yForButton1 + ((heightForButton1 - Defaults.sfh) >> 1);
            paintCommandBack(xForButton1, yForButton1, widthForButton1, heightForButton1, g);
            drawString(command, xForText1, yForText1, Defaults.TOP_HCENTER, 3147014, 16765184, g);
            PointerUtil.s_iAlertButtonLeftX = xForButton1;
            PointerUtil.s_iAlertButtonY = yForButton1;
            PointerUtil.s_iAlertButtonWidth = widthForButton1;
            PointerUtil.s_iAlertButtonHeight = heightForButton1;
            int xForText2 = xForButton2 + (widthForButton2 >> 1);
            int yForText2 = yForButton2 + ((heightForButton2 - Defaults.sfh) >> 1);
            PointerUtil.s_iAlertButtonRightX = xForButton2;
            paintCommandBack(xForButton2, yForButton2, widthForButton2, heightForButton2, g);
            drawString(cancel, xForText2, yForText2, Defaults.TOP_HCENTER, 3147014, 16765184, g);
        } else if (command != null || cancel != null) {
            int xForText = Defaults.CANVAS_WW - 150 / 2;
            int yForText = boxY + boxHeight - 20 - 30;
            int widthForText = 150;
            int heightForText = 30;
            int xForString = Defaults.CANVAS_WW;
            int yForString = yForText + ((heightForText - Defaults.sfh) >> 1);
            paintCommandBack(xForText, yForText, widthForText, heightForText, g);
            drawString(cancel == null ? command : cancel, xForString, yForString, Defaults.TOP_HCENTER, 3147014, 16765184, g);
        }
    }

    /**
     * Draws only the button row of an alert at yOfCommand, using the half-width layout of
     * paintAlert: command fills the left slot from CANVAS_WW / 2 + 5, cancel the right slot from
     * CANVAS_WW + 5. Either may be null.
     */
    public static void paintAlertCommand(Graphics g, int yOfCommand, String command, String cancel) {
        int xOfCommand = Defaults.CANVAS_WW >> 1;
        if (command != null) {
            PointerUtil.s_iAlertButtonLeftX = xOfCommand + 5;
            PointerUtil.s_iAlertButtonY = yOfCommand;
            PointerUtil.s_iAlertButtonWidth = (Defaults.CANVAS_WW >> 1) - 10;
            PointerUtil.s_iAlertButtonHeight = Defaults.sfh + 8;
            xOfCommand += 5;
            paintCommandBack(xOfCommand, yOfCommand, (Defaults.CANVAS_WW >> 1) - 10, Defaults.sfh + 8, g);
            drawString(command, Defaults.CANVAS_WW - (Defaults.CANVAS_WW >> 2), yOfCommand + 4, Defaults.TOP_HCENTER, 3147014, 16765184, g);
        }
        if (cancel != null) {
            PointerUtil.s_iAlertButtonY = yOfCommand;
            PointerUtil.s_iAlertButtonRightX = Defaults.CANVAS_WW;
            paintCommandBack(Defaults.CANVAS_WW + 5, yOfCommand, (Defaults.CANVAS_WW >> 1) - 10, Defaults.sfh + 8, g);
            drawString(cancel, Defaults.CANVAS_WW + (Defaults.CANVAS_WW >> 2), yOfCommand + 4, Defaults.TOP_HCENTER, 3147014, 16765184, g);
        }
    }

    /**
     * Draws an alert that keeps the caller's line breaks: str is split on "\n", each line is
     * centred on CANVAS_WW, and the box spans from x 10 to 10 pixels short of the canvas width.
     */
    public static void paintAlertSplit(Graphics g, String str, String command, String cancel, boolean isNeedButton, int hotspotId) {
        String[] text = Util.split(str, "\n");
        int popupHeight = 20 * 2 + text.length * Defaults.sfh + 6;
        int popupY = (Defaults.CANVAS_H - popupHeight) >> 1;
        paintAlertBox(20 - 10, popupY, Defaults.CANVAS_W - 20, popupHeight, 0, g);
        for (int i = 0; i < text.length; i++) {
            drawString(text[i], Defaults.CANVAS_WW, popupY + 10 + (Defaults.sfh * i), Defaults.TOP_HCENTER, -1, 16777215, g);
        }
        // Two buttons, each CANVAS_WW - 40 wide, from x 20 and from CANVAS_WW + 20, with each
        // label centred on its button.
        if (command != null && cancel != null) {
            paintCommandBack(15 + 5, popupY + popupHeight - 20 - 10, Defaults.CANVAS_WW - (15 + 5) * 2, Defaults.sfh + 8, g);
            drawString(command, Defaults.CANVAS_WW / 2, popupY + popupHeight - 20 - 10 - 1 + 5, Defaults.TOP_HCENTER, 3147014, 16765184, g);
            paintCommandBack(Defaults.CANVAS_WW + 20, popupY + popupHeight - 20 - 10, Defaults.CANVAS_WW - (15 + 5) * 2, Defaults.sfh + 8, g);
            drawString(cancel, Defaults.CANVAS_WW / 2 + Defaults.CANVAS_WW, popupY + popupHeight - 20 - 10 - 1 + 5, Defaults.TOP_HCENTER, 3147014, 16765184, g);
            PointerUtil.s_iAlertButtonLeftX = 15 + 5;
            PointerUtil.s_iAlertButtonRightX = Defaults.CANVAS_WW + 20;
            PointerUtil.s_iAlertButtonY = popupY + popupHeight - 20 - 10 - 1;
            PointerUtil.s_iAlertButtonWidth = Defaults.CANVAS_WW - (15 + 5) * 2;
            PointerUtil.s_iAlertButtonHeight = Defaults.sfh + 8;
        } else if (command != null || cancel != null) {
            int xForText = 15 + 40;
            int yForText = popupY + popupHeight - 20 - 10;
            int widthForText = Defaults.CANVAS_W - (15 + 40) * 2;
            paintCommandBack(xForText, yForText, widthForText, Defaults.sfh + 8, g);
            drawString(cancel == null ? command : cancel, Defaults.CANVAS_WW, popupY + popupHeight - 20 - 10 - 1 + 5, Defaults.TOP_HCENTER, 3147014, 16765184, g);
            if (isNeedButton) {
                PointerUtil.setButtonCoordinate(hotspotId, xForText, popupY + popupHeight - 20 - 10, widthForText, Defaults.sfh + 8);
            }
        }
    }

    public static final void paintBoxSmall(int x, int y, int width, int height, int color, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 8, x, y, width, height);
    }

    /**
     * Draws strs in a row, each starting after the measured width of everything before it and in
     * the colour of the same index, so colors needs at least strs.length entries. The offset is
     * the width of the joined earlier text, not a sum of separate widths.
     */
    public static final void paintColorString(int offx, int offy, String[] strs, int[] colors, Graphics g) {
        String strTemp = "";
        for (byte i = 0; i < strs.length; i++) {
            if (i == 0) {
                drawString(strs[i], offx, offy, Defaults.TOP_LEFT, -1, colors[i], g);
            } else {
                drawString(strs[i], Util.getStringWidth(strTemp) + offx, offy, Defaults.TOP_LEFT, -1, colors[i], g);
            }
            strTemp += strs[i];
        }
    }

    /**
     * Draws coloured pieces in one row where the pieces before drawColIndex stay still and the
     * tail from drawColIndex on scrolls inside the remaining width when the whole row is wider
     * than maxWidth. If the row fits, every piece is drawn still. An index outside the array draws
     * nothing.
     */
    public static void paintColorStringInStaticAndScrollType(int offx, int offy, String[] strs, int[] colors, int drawColIndex, int maxWidth, Graphics g) {
        int length = strs.length;
        int[] pixelSize = new int[length];
        if (drawColIndex < 0 || drawColIndex > length - 1) {
            return;
        }
        for (int i = 0; i < length; i++) {
            pixelSize[i] = Util.getStringWidth(strs[i]);
        }
        int tempPixelSize;
        int centreWidth;
        int scrollBorderX;
        if (drawColIndex >= 0 && drawColIndex < length) {
            scrollBorderX = offx;
            // scrollBorderX is where the tail starts: offx plus the widths of the leading pieces.
            for (int i = 0; i < drawColIndex; i++) {
                scrollBorderX += pixelSize[i];
            }
            int leftWidth = scrollBorderX - offx;
            centreWidth = 0;
            for (int i = drawColIndex; i < length; i++) {
                centreWidth += pixelSize[i];
            }
            tempPixelSize = leftWidth + centreWidth;
        } else {
            scrollBorderX = offx;
            tempPixelSize = 0;
            centreWidth = 0;
        }
        // If the leading pieces alone reach past maxWidth there is no room for the tail and
        // nothing is drawn.
        if (scrollBorderX < offx || scrollBorderX > offx + maxWidth) {
            return;
        }
        int clipWidth;
        int rightWidth;
        // clipWidth is the room left for the tail, and rightWidth, the tail width less half that
        // room, is the range the tail slides through. Widths 50 and 200 with maxWidth 150 and
        // drawColIndex 1 give clipWidth 100 and rightWidth 150, so the tail offset cycles 0 to
        // 149.
        if (maxWidth < tempPixelSize) {
            clipWidth = maxWidth - (scrollBorderX - offx);
            rightWidth = centreWidth - (clipWidth >> 1);
        } else {
            clipWidth = 0;
            rightWidth = 0;
            // Raising drawColIndex to length makes the loop below draw every piece still.
            drawColIndex = length;
        }
        for (int i = 0; i < drawColIndex; i++) {
            drawString(strs[i], offx, offy, Defaults.TOP_LEFT, -1, colors[i], g);
            offx += pixelSize[i];
        }
        // The tail is drawn only for a positive range, which also keeps the modulo below from
        // dividing by zero.
        if (rightWidth > 0) {
            g.setClip(scrollBorderX, offy, clipWidth, Defaults.sfh);
            int scrollX = scrollBorderX - GameWorld.tickCounter % rightWidth;
            for (; drawColIndex < length; drawColIndex++) {
                drawString(strs[drawColIndex], scrollX, offy, Defaults.TOP_LEFT, -1, colors[drawColIndex], g);
                scrollX += pixelSize[drawColIndex];
            }
            g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        }
    }

    /**
     * Draws a button background 5 pixels above y and sfh + 8 high, then its label. Selected and
     * unselected labels swap roles: selected uses an outline colour and a text colour, unselected
     * passes a colour as the outline and -1 as the text colour. With Defaults.CNL_YUENAN the label
     * is centred and scrolled inside width through paintStringInScrollTypeInMiddle; otherwise x
     * moves to the centre and the label is drawn centred.
     */
    public static final void paintCommand(String name, int x, int y, int width, int height, Graphics g, boolean isSel) {
        paintCommandBack(x, y - 5, width, Defaults.sfh + 8, g);
        if (!Defaults.CNL_YUENAN) {
            x += width / 2;
        }
        if (isSel) {
            if (Defaults.CNL_YUENAN) {
                paintStringInScrollTypeInMiddle(g, name, x, y - 5 + ((height - Defaults.sfh) >> 1), width, Defaults.sfh, 2, 3147014, 16765184, true);
            } else {
                drawString(name, x, y - 5, Defaults.TOP_HCENTER, 3147014, 16765184, g);
            }
        } else if (Defaults.CNL_YUENAN) {
            paintStringInScrollTypeInMiddle(g, name, x, y - 5 + ((height - Defaults.sfh) >> 1), width, Defaults.sfh, 2, 16762624, -1, true);
        } else {
            drawString(name, x, y - 5, Defaults.TOP_HCENTER, 16762624, -1, g);
        }
    }

    /**
     * Draws a command bar commandRectHight high: panel 6 across width, an optional centred logo, a
     * command button at the left edge and a cancel button at the right. Each button is its label
     * width plus 20 and registers as PointerUtil hotspot 1 or 2. A null label skips its button.
     */
    public static void paintCommand(String command, String cancel, boolean isShowLogo, int x, int y, int width, int height, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 6, x, y, width, commandRectHight);
        y += 3;
        if (isShowLogo && !Defaults.CNL_YUENAN) {
            g.drawImage(Defaults.t4game, Defaults.CANVAS_WW, y + ((commandRectHight - Defaults.t4game.getHeight()) >> 1), Defaults.TOP_HCENTER);
        }
        if (command != null) {
            int leng = Util.getStringWidth(command);
            paintCommandBack(x + 3, y, leng + 10 * 2, commandRectHight, g);
            PointerUtil.setButtonCoordinate(1, x + 3, y, leng + 10 * 2, commandRectHight);
            drawString(command, x + 10 + 3, y + ((commandRectHight - Defaults.sfh) >> 1), 20, 3147014, 16765184, g);
        }
        if (cancel != null) {
            int leng = Util.getStringWidth(cancel);
            // The cancel button ends 3 pixels short of the right edge and its label is
            // right-anchored (anchor 24, TOP|RIGHT) 10 pixels inside it: width 480 and a 40-pixel
            // label give a button from 417 to 477 and a label ending at 467.
            paintCommandBack(x + width - leng - 10 - 13, y, leng + 10 * 2, commandRectHight, g);
            PointerUtil.setButtonCoordinate(2, x + width - leng - 10 - 13, y, leng + 10 * 2, commandRectHight);
            drawString(cancel, x + width - 10 - 3, y + ((commandRectHight - Defaults.sfh) >> 1), 24, 3147014, 16765184, g);
        }
    }

    /**
     * Fills a top strip commandRectHight high in color with the logo centred 7 pixels down, and
     * puts the left and right labels on buttons in the bottom corners, each 7 pixels in from its
     * edge.
     */
    public static void paintCommand2(String left, String right, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(0, 0, Defaults.CANVAS_W, commandRectHight);
        g.drawImage(Defaults.t4game, Defaults.CANVAS_WW, 7, Defaults.TOP_HCENTER);
        if (left != null) {
            paintCommandBack(0, Defaults.CANVAS_H - Defaults.sfh - 4, Util.getStringWidth(left) + 7 * 2, Defaults.sfh + 2 * 2, g);
            drawString(left, 7, Defaults.CANVAS_H - Defaults.sfh - 2, Defaults.TOP_LEFT, 3147014, 16765184, g);
        }
        if (right != null) {
            paintCommandBack(Defaults.CANVAS_W - 7 * 2 - Util.getStringWidth(right), Defaults.CANVAS_H - Defaults.sfh - 4, Util.getStringWidth(right) + 7 * 2, Defaults.sfh + 2 * 2, g);
            drawString(right, Defaults.CANVAS_W - 7, Defaults.CANVAS_H - Defaults.sfh - 2, Defaults.RIGHT_TOP, 3147014, 16765184, g);
        }
    }

    /**
     * Every button background in this file is drawn here as panel 23.
     */
    public static void paintCommandBack(int x, int y, int width, int height, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 23, x, y, width, height);
    }

    /**
     * isFocus picks panel 29, otherwise panel 28.
     */
    public static void paintCommandBackgroundBottom(int x, int y, int width, int height, boolean isFocus, Graphics g) {
        if (isFocus) {
            UIPainter.getInstance().drawPanel((byte) 29, x, y, width, height);
        } else {
            UIPainter.getInstance().drawPanel((byte) 28, x, y, width, height);
        }
    }

    /**
     * isFocus picks panel 31, otherwise panel 30.
     */
    public static void paintCommandBackgroundLargeBottom(int x, int y, int width, int height, boolean isFocus, Graphics g) {
        if (isFocus) {
            UIPainter.getInstance().drawPanel((byte) 31, x, y, width, height);
        } else {
            UIPainter.getInstance().drawPanel((byte) 30, x, y, width, height);
        }
    }

    public static void paintCommandBackgroundLargeTop(int x, int y, int width, int height, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 39, x, y, width, height);
    }

    public static void paintCommandBackgroundTop(int x, int y, int width, int height, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 38, x, y, width, height);
    }

    /**
     * Like paintCommand, but the background is drawn at commandY with the given height, and
     * outside CNL_YUENAN the label is placed at commandY without vertical centring.
     */
    public static void paintCommandButton(Graphics g, String commandName, int commandX, int commandY, int commandWidth, int commandHeight, boolean isSelected) {
        UIPainter.getInstance().drawPanel((byte) 23, commandX, commandY, commandWidth, commandHeight);
        if (isSelected) {
            if (Defaults.CNL_YUENAN) {
                paintStringInScrollTypeInMiddle(g, commandName, commandX, commandY + ((commandHeight - Defaults.sfh) >> 1), commandWidth, Defaults.sfh, 2, 3147014, 16765184, true);
            } else {
                drawString(commandName, commandX + commandWidth / 2, commandY, Defaults.TOP_HCENTER, 3147014, 16765184, g);
            }
        } else if (Defaults.CNL_YUENAN) {
            paintStringInScrollTypeInMiddle(g, commandName, commandX, commandY + ((commandHeight - Defaults.sfh) >> 1), commandWidth, Defaults.sfh, 2, 16762624, -1, true);
        } else {
            drawString(commandName, commandX + commandWidth / 2, commandY, Defaults.TOP_HCENTER, 16762624, -1, g);
        }
    }

    /**
     * Paints through paintCommand, then registers the same x, y, w, h as pointer hotspot
     * hotspotIndex.
     */
    public static void paintCommandButtonGeneralWithHotspot(String buttonName, int x, int y, int w, int h, Graphics g, boolean isFocused, int hotspotIndex) {
        paintCommand(buttonName, x, y, w, h, g, isFocused);
        PointerUtil.setButtonCoordinate(hotspotIndex, x, y, w, h);
    }

    /**
     * Paints through paintCommandLarge, then registers x, y, w, h as pointer hotspot hotspotIndex.
     */
    public static void paintCommandButtonLargeWithHotspot(String buttonName, int x, int y, int w, int h, Graphics g, boolean isFocused, int hotspotIndex) {
        paintCommandLarge(buttonName, x, y, w, h, g, isFocused);
        PointerUtil.setButtonCoordinate(hotspotIndex, x, y, w, h);
    }

    /**
     * Draws a fixed 93 by 37 button whatever width and height are: bottom layer, label centred in
     * it, then the top layer, which must come last to overlay the text. The bottom layer is always
     * the unfocused one here.
     */
    public static final void paintCommandInDefault(String name, int x, int y, int width, int height, Graphics g, boolean isSel) {
        paintCommandBackgroundBottom(x, y, 93, 37, false, g);
        if (isSel) {
            drawString(name, x + (93 >> 1), y + ((37 - Defaults.sfh) >> 1), Defaults.TOP_HCENTER, 3147014, 16765184, g);
        } else {
            drawString(name, x + (93 >> 1), y + ((37 - Defaults.sfh) >> 1), Defaults.TOP_HCENTER, 16762624, -1, g);
        }
        paintCommandBackgroundTop(x, y, 93, 37, g);
    }

    /**
     * Draws the large button in three layers like paintCommandInDefault, with the label centred at
     * x + 68 and vertically centred as if the button were 37 high.
     */
    public static final void paintCommandLarge(String name, int x, int y, int width, int height, Graphics g, boolean isSel) {
        paintCommandBackgroundLargeBottom(x, y, width, height, isSel, g);
        if (isSel) {
            drawString(name, x + 68, y + ((37 - Defaults.sfh) >> 1), Defaults.TOP_HCENTER, 3147014, 16765184, g);
        } else {
            drawString(name, x + 68, y + ((37 - Defaults.sfh) >> 1), Defaults.TOP_HCENTER, 16762624, -1, g);
        }
        paintCommandBackgroundLargeTop(x, y, width, height, g);
    }

    /**
     * Command bar across the full width at the bottom of the canvas, without the logo.
     */
    public static void paintCommandWithoutLogo(String command, String cancel, Graphics g) {
        paintCommand(command, cancel, false, 0, Defaults.CANVAS_H - commandRectHight, Defaults.CANVAS_W, commandRectHight, g);
    }

    /**
     * Command bar across the full width at the bottom of the canvas, with the logo unless
     * CNL_YUENAN.
     */
    public static void paintCommand_FullScreen(String command, String cancel, Graphics g) {
        paintCommand(command, cancel, true, 0, Defaults.CANVAS_H - commandRectHight, Defaults.CANVAS_W, commandRectHight, g);
    }

    /**
     * A horizontal rule always 2 pixels thick, whatever rule_height is.
     */
    public static void paintCutOffRuleH(Graphics g, int x, int y, int rule_width, int rule_height) {
        UIPainter.getInstance().drawPanel((byte) 33, x, y, rule_width, 2);
    }

    /**
     * A vertical rule always 2 pixels wide, whatever width is.
     */
    public static void paintCutOffRuleV(Graphics g, int x, int y, int width, int height) {
        UIPainter.getInstance().drawPanel((byte) 32, x, y, 2, height);
    }

    /**
     * Two 93 by 37 buttons 22 pixels in from each side and 10 above the bottom edge, both drawn
     * unselected.
     */
    public static void paintDefaultCommandInFullScreen(String command, String cancel, Graphics g) {
        paintCommandInDefault(command, 22, Defaults.CANVAS_H - 37 - 10, 93, 37, g, false);
        paintCommandInDefault(cancel, Defaults.CANVAS_W - 93 - 22, Defaults.CANVAS_H - 37 - 10, 93, 37, g, false);
    }

    public static void paintDialog(String title, Graphics g) {
        paintDialog(g, title, 0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
    }

    /**
     * Frames the area of ui, adding five sfh rows of height with CNL_YUENAN or two otherwise; a
     * null ui draws nothing.
     */
    public static void paintDialog(String title, Graphics g, GameUi ui) {
        if (ui != null) {
            int h = Defaults.CNL_YUENAN ? ui.h + Defaults.sfh * 5 : ui.h + Defaults.sfh * 2;
            paintDialog(g, title, ui.x, ui.y, ui.w, h);
        }
    }

    /**
     * Draws a dialog: a body panel h - commandRectHight high, a title strip inset 3 pixels, the
     * title centred at the top, and a command bar panel at the bottom. With h 260 and
     * commandRectHight 32 the body is 228 high and the bar starts at y + 228.
     */
    public static void paintDialog(Graphics g, String labelName, int x, int y, int w, int h) {
        UIPainter.getInstance().drawPanel((byte) 6, x, y, w, h - commandRectHight);
        UIPainter.getInstance().drawPanel((byte) 11, x + 3, y + 3, w - 3 * 2, dialogTopLableHight);
        drawString(labelName, x + (w >> 1), y + 3, Defaults.TOP_HCENTER, -1, 16762624, g);
        UIPainter.getInstance().drawPanel((byte) 6, x, (y + h) - commandRectHight, w, commandRectHight);
    }

    /**
     * Draws an inner panel 10 pixels in from both sides starting 18 below y, plus the two fringe
     * images in the bottom corners, 29 pixels above the bottom edge.
     */
    private static void paintDialogBody(Graphics g, int x, int y, int w, int h) {
        UIPainter.getInstance().drawPanel((byte) 6, x + 10, 28 + y - 10, (w - 10) - 10, h - 28);
        g.drawImage(Defaults.fringe_pattern[0], x, ((y + h) - 7) - 22, Defaults.TOP_LEFT);
        g.drawImage(Defaults.fringe_pattern[1], (x + w) - 11 * 2, ((y + h) - 7) - 22, Defaults.TOP_LEFT);
    }

    /**
     * Full-canvas dialog: panel 41, fringe images in both bottom corners, title bar panel 46 and
     * the centred title.
     */
    public static void paintDialogInFullScreenType(String title, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 41, 0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        g.drawImage(Defaults.fringe_pattern[0], 0, ((0 + Defaults.CANVAS_H) - 7) - 22, Defaults.TOP_LEFT);
        g.drawImage(Defaults.fringe_pattern[1], 0 + (Defaults.CANVAS_W - 11 * 2), ((0 + Defaults.CANVAS_H) - 7) - 22, Defaults.TOP_LEFT);
        paintDialogTitleBarInFullScreenType(g, 0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        paintDialogTitleBarString(g, Defaults.CANVAS_WW, 0, title);
    }

    /**
     * Like paintDialog, but the bottom bar comes from paintCommand with no labels, which draws
     * only the bar panel, commandRectHight high.
     */
    public static void paintDialogNoCommand(Graphics g, String labelName, int x, int y, int w, int h) {
        UIPainter.getInstance().drawPanel((byte) 6, x, y, w, h - commandRectHight);
        UIPainter.getInstance().drawPanel((byte) 11, x + 3, y + 3, w - 3 * 2, dialogTopLableHight);
        drawString(labelName, x + (w >> 1), y + 3, Defaults.TOP_HCENTER, -1, 16762624, g);
        paintCommand(null, null, false, x, (y + h) - commandRectHight, w, h, g);
    }

    /**
     * Title strips are always 28 high, whatever h is.
     */
    public static void paintDialogTitleBar(Graphics g, int x, int y, int w, int h) {
        UIPainter.getInstance().drawPanel((byte) 11, x, y, w, 28);
    }

    public static void paintDialogTitleBarInFullScreenType(Graphics g, int x, int y, int w, int h) {
        UIPainter.getInstance().drawPanel((byte) 46, x, y, w, 28);
    }

    /**
     * The title is drawn 10 pixels below y, centred on x.
     */
    public static void paintDialogTitleBarString(Graphics g, int x, int y, String title) {
        drawString(title, x, y + 10, Defaults.TOP_HCENTER, -1, 16762624, g);
    }

    /**
     * A 28-high header box with the title centred at its top and a body box filling the rest of
     * height below it.
     */
    public static void paintDialogWith2Frames(Graphics g, String title, int x, int y, int width, int height) {
        paintFaceBoxBig(x, y, width, 28, 2828325, g);
        paintFaceBox(x, y + 28, width, height - 28, 1184274, g);
        drawString(title, x + width / 2, y, Defaults.TOP_HCENTER, -1, 16762624, g);
    }

    /**
     * Adds an inner panel at y 33 that leaves room for the title strip and the 37-high buttons
     * with their 10-pixel margins, so it is CANVAS_H - 85 high.
     */
    public static void paintDialogWith3rdPannelAndDefaultButton(String string, Graphics g) {
        paintDialogWithDefaultButton(string, g);
        UIPainter.getInstance().drawPanel((byte) 8, 5, 33, Defaults.CANVAS_W - 15 - 14, Defaults.CANVAS_H - 28 - 37 - 10 - 10);
    }

    /**
     * Full-screen dialog with the two default buttons labelled with texts 2575 and 2573.
     */
    public static void paintDialogWithDefaultButton(String string, Graphics g) {
        paintDialogInFullScreenType(string, g);
        paintDefaultCommandInFullScreen(Language.getStr((byte) 1, 2575), Language.getStr((byte) 1, 2573), g);
    }

    /**
     * Splits the standard 360 by 260 dialog at offx into two side panels starting at y 35, each
     * 194 high.
     */
    public static void paintDialog_SplitFloating_H2(Graphics g, String name, int offx) {
        paintDialog(g, name, Defaults.DIALOG_LEFTX, 4, 360, 260);
        int x = Defaults.DIALOG_LEFTX;
        UIPainter.getInstance().drawPanel((byte) 7, x + 3, 4 + 31, offx - 3, 200 - 3 * 2);
        UIPainter.getInstance().drawPanel((byte) 7, x + offx, 4 + 31, 360 - offx - 3, 200 - 3 * 2);
    }

    /**
     * Same split without command buttons; offx 0 skips the left panel and offx 360 the right one,
     * since either would have no width.
     */
    public static void paintDialog_SplitFloating_H2_NoCommand(Graphics g, String name, int offx) {
        paintDialogNoCommand(g, name, Defaults.DIALOG_LEFTX, 4, 360, 260);
        int x = Defaults.DIALOG_LEFTX;
        if (offx != 0) {
            UIPainter.getInstance().drawPanel((byte) 7, x + 3, 4 + 31, offx - 3, 200 - 3 * 2);
        }
        if (offx != 360) {
            UIPainter.getInstance().drawPanel((byte) 7, x + offx, 4 + 31, 360 - offx - 3, 200 - 3 * 2);
        }
    }

    /**
     * Draws a bar whose filled part is width times curExp over totalExp in integer maths: width
     * 100 with 30 of 120 fills 25 pixels. A totalExp of zero or less leaves the bar unfilled. The
     * text "cur/total" goes at x + labelW when labelW is positive, else centred; width * curExp is
     * an int and must stay below 2^31.
     */
    public static void paintExp(Graphics g, int curExp, int totalExp, int x, int y, int width, int height, int labelW) {
        g.setColor(5328976);
        g.fillRect(x, y, width, height);
        g.setColor(751326);
        if (totalExp > 0) {
            g.fillRect(x, y, (width * curExp) / totalExp, height);
        }
        g.setColor(16375552);
        if (labelW > 0) {
            g.drawString("" + curExp + "/" + totalExp, x + labelW, y, Defaults.TOP_LEFT);
        } else {
            g.drawString("" + curExp + "/" + totalExp, x + (width >> 1), y, Defaults.TOP_HCENTER);
        }
    }

    /**
     * Draws a popup menu of up to 8 rows of 30 pixels with the focused row highlighted, keeping
     * the scroll position in PointerUtil.s_iMenuScrollIndex across calls. The box is as wide as
     * the widest item plus 20, at least 95, and centred on the canvas.
     */
    public static void paintExpandMenu(Graphics g, String[] bottomMenu, int index) {
        byte maxCount = (byte) 8;
        byte count = (byte) (bottomMenu.length > maxCount ? maxCount : bottomMenu.length);
        int menuX = 20;
        int menuY = 30;
        int leftLeng = 0;
        int rightLeng = 0;
        for (int i = 0; i < bottomMenu.length; i++) {
            int temp = Util.getStringWidth(bottomMenu[i]);
            if (temp > rightLeng) {
                leftLeng = temp;
                rightLeng = temp;
            }
        }
        rightLeng += menuX;
        leftLeng += menuX;
        if (rightLeng <= 95) {
            rightLeng = 95;
        }
        // Items start 10 pixels in; when the 95-pixel minimum widens the box, this adds half of
        // the extra width so the items are centred.
        int oX = ((rightLeng - leftLeng) >> 1) + 10;
        int countAll = bottomMenu.length;
        int topleftX = (Defaults.CANVAS_W - rightLeng) >> 1;
        int topleftY = (Defaults.CANVAS_H - (menuY * count) - 20) >> 1;
        paintFaceBoxBig(topleftX, topleftY, rightLeng, menuY * count + 20, 16762624, g);
        int y = topleftY + 10;
        // The window moves one row at a time: focus on the first visible row scrolls up one, focus
        // on the last visible row scrolls down one, focus at or before index 0 snaps to the top,
        // and focus at or past the item count snaps to the end.
        if (index <= 0) {
            PointerUtil.s_iMenuScrollIndex = 0;
        } else if (index >= countAll) {
            PointerUtil.s_iMenuScrollIndex = (countAll - count) - 1;
        } else if (index == PointerUtil.s_iMenuScrollIndex) {
            PointerUtil.s_iMenuScrollIndex--;
        } else if (index == (PointerUtil.s_iMenuScrollIndex + count) - 1) {
            PointerUtil.s_iMenuScrollIndex++;
        }
        int i = PointerUtil.s_iMenuScrollIndex;
        byte j = (byte) (PointerUtil.s_iMenuScrollIndex + count);
        // A negative start is reset to 0, with the end at count or at the item total if that is
        // smaller.
        if (i < 0) {
            i = 0;
            j = countAll > count ? (byte) (0 + count) : (byte) (0 + countAll);
            PointerUtil.s_iMenuScrollIndex = 0;
        }
        int end;
        // If the window would reach the last index, it is pinned to start at countAll - count - 1,
        // or at 0 when all items fit.
        if (j > countAll - 1) {
            if (countAll > count) {
                i = (countAll - count) - 1;
                end = i + count;
            } else {
                i = 0;
                end = countAll;
            }
            PointerUtil.s_iMenuScrollIndex = i;
        } else {
            end = j;
        }
        // Records the menu's position, width, row spacing and height so pointer handling can map a
        // touch to a row.
        PointerUtil.s_iMenuX = topleftX + 3;
        PointerUtil.s_iMenuY = y;
        PointerUtil.s_iMenuWidth = rightLeng;
        PointerUtil.s_iMenuSpace = menuY;
        PointerUtil.s_iMenuHeight = menuY * count;
        for (int b_i = i; b_i < end; b_i++) {
            if (index == b_i) {
                UIPainter.getInstance().drawPanel((byte) 10, topleftX + 3, y + (b_i - i) * menuY, rightLeng - 3 * 2, Defaults.sfh);
                drawString(bottomMenu[b_i], topleftX + oX, y + (b_i - i) * menuY, 20, -1, 16772608, g);
            } else {
                drawString(bottomMenu[b_i], topleftX + oX, y + (b_i - i) * menuY, 20, -1, 16777215, g);
            }
        }
    }

    public static final void paintFaceBox(int x, int y, int width, int height, int color, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 7, x, y, width, height);
    }

    /**
     * Draws a box with wrapped text inside: width -1 gives a box 5 pixels in from both canvas
     * edges, any other width centres the box. The caller's clip is saved and restored around the
     * text, so long text is cut at the box edge and the caller's clip survives.
     */
    public static void paintFaceBoxAndString(int y, int width, int height, int color, String info, Graphics g) {
        int x = 5;
        if (width == -1) {
            width = Defaults.CANVAS_W - (5 * 2);
        } else {
            x = (Defaults.CANVAS_W - width) >> 1;
        }
        paintFaceBox(x, y, width, height, color, g);
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.setClip(x, y, width, height);
        drawStringWithWrap(x, y, width, 16777215, info, g);
        g.setClip(cx, cy, cw, ch);
    }

    public static final void paintFaceBoxBig(int x, int y, int width, int height, int color, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 6, x, y, width, height);
    }

    /**
     * Draws a framed box by hand: flag -1 skips the fill, then dark outer and inner outlines, a
     * lighter middle outline and side strokes, and finally four 17 by 13 corner pieces cut from
     * Defaults.bigBoxTop.
     */
    public static final void paintFaceBoxBig2(int x, int y, int width, int height, int flag, int color, Graphics g) {
        if (flag != -1) {
            g.setColor(color);
            g.fillRect(x, y, width, height);
        }
        g.setColor(0);
        g.drawRect(x, y, width - 1, height - 1);
        g.drawRect(x + 2, y + 2, width - 5, height - 5);
        g.setColor(8021322);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
        g.setColor(8021322);
        g.drawLine(x, y, x, (y + height) - 2);
        g.drawLine(x + width, y, x + width, (y + height) - 2);
        g.setColor(0);
        g.drawLine(x + 1, y, x + 1, (y + height) - 2);
        g.drawLine((x + width) - 1, y, (x + width) - 1, (y + height) - 2);
        GUtil.drawImageRegion(g, Defaults.bigBoxTop, 0, 0, 17, 13, 0, x, y, Defaults.TOP_LEFT);
        GUtil.drawImageRegion(g, Defaults.bigBoxTop, 17, 0, 17, 13, 0, (x - 17) + width, y, Defaults.TOP_LEFT);
        GUtil.drawImageRegion(g, Defaults.bigBoxTop, 0, 13, 17, 13, 0, x, (y + height) - 13, Defaults.TOP_LEFT);
        GUtil.drawImageRegion(g, Defaults.bigBoxTop, 17, 13, 17, 13, 0, (x - 17) + width, (y + height) - 13, Defaults.TOP_LEFT);
    }

    /**
     * Draws only the four 21 by 22 corner pieces of Defaults.medBoxTop; the bottom pair sits one
     * pixel above the bottom edge.
     */
    public static final void paintFaceBoxImage(int x, int y, int width, int height, Graphics g) {
        GUtil.drawImageRegion(g, Defaults.medBoxTop, 0, 0, 21, 22, 0, x, y, Defaults.TOP_LEFT);
        GUtil.drawImageRegion(g, Defaults.medBoxTop, 21, 0, 21, 22, 0, (x - 21) + width, y, Defaults.TOP_LEFT);
        GUtil.drawImageRegion(g, Defaults.medBoxTop, 0, 22, 21, 22, 0, x, ((y + height) - 22) - 1, Defaults.TOP_LEFT);
        GUtil.drawImageRegion(g, Defaults.medBoxTop, 21, 22, 21, 22, 0, (x - 21) + width, ((y + height) - 22) - 1, Defaults.TOP_LEFT);
    }

    public static final void paintFaceBoxNoTop(int x, int y, int w, int h, int color, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 8, x, y, w, h);
    }

    public static final void paintFaceBoxSmall(int x, int y, int width, int height, int color, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 8, x, y, width, height);
    }

    /**
     * The standard floating dialog: 360 by 260 at DIALOG_LEFTX, 4 pixels from the top.
     */
    public static void paintFloatingDailog(Graphics g, String labelName) {
        paintDialog(g, labelName, Defaults.DIALOG_LEFTX, 4, 360, 260);
    }

    public static void paintFloatingDailogNoCommand(Graphics g, String labelName) {
        paintDialogNoCommand(g, labelName, Defaults.DIALOG_LEFTX, 4, 360, 260);
    }

    /**
     * Shows the w by h cell at offSetX, offSetY of a sprite sheet by clipping to the cell and
     * drawing the whole image shifted left and up by the offset. Unlike showFr it does not check
     * the cell against the image size, and it resets the clip to the full canvas.
     */
    public static final void paintFr(Image img, int x, int y, int offSetX, int offSetY, int w, int h, Graphics g) {
        g.setClip(x, y, w, h);
        if (img != null) {
            g.drawImage(img, x - offSetX, y - offSetY, 20);
        }
        g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
    }

    /**
     * Draws the up arrow centred (anchor 3, HCENTER|VCENTER) at its PointerUtil position, and
     * reuses the same image for the down arrow by passing 1 where the other GUtil.drawImageRegion
     * calls here pass 0, over a 25 by 27 region.
     */
    public static final void paintFullScreenUPDNarrow(Graphics g) {
        g.drawImage(Defaults.arrow_up0_s, PointerUtil.FULLSCREEN_UPARROW_X, PointerUtil.FULLSCREEN_ARROW_Y, 3);
        GUtil.drawImageRegion(g, Defaults.arrow_up0_s, 0, 0, 25, 27, 1, PointerUtil.FULLSCREEN_DNARROW_X, PointerUtil.FULLSCREEN_ARROW_Y, 3);
    }

    /**
     * Blinks the selection marker by switching between two images every three ticks, centred 13
     * pixels inside x, y.
     */
    public static final void paintFunctionBlockSelect(int x, int y, Graphics g) {
        if (GameWorld.tickCounter % 6 < 3) {
            g.drawImage(Defaults.goodboxM0, x + 12 + 1, y + 12 + 1, 3);
        } else {
            g.drawImage(Defaults.goodboxM1, x + 12 + 1, y + 12 + 1, 3);
        }
    }

    /**
     * Draws a 120-wide button panel and centred info at the fixed y 235.
     */
    public static void paintFunctionEndAlert(String info, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 23, (Defaults.CANVAS_WW - 50) - 10, 235, 120, commandRectHight);
        drawString(info, Defaults.CANVAS_WW, 235, Defaults.TOP_HCENTER, -1, 16777215, g);
    }

    /**
     * Draws info on a panel sized to its width plus 20, centred, with its top sfh + 3 above the
     * canvas bottom.
     */
    public static void paintFunctionFullScreenEndAlert(String info, Graphics g) {
        int y = (Defaults.CANVAS_H - Defaults.sfh) - 3;
        int length = Util.getStringWidth(info);
        UIPainter.getInstance().drawPanel((byte) 23, (Defaults.CANVAS_WW - (length >> 1)) - 10, y, length + 10 * 2, commandRectHight);
        drawString(info, Defaults.CANVAS_WW, y + 1, Defaults.TOP_HCENTER, -1, 16777215, g);
    }

    /**
     * Redraws the first occurrence of each sub_str inside str in colour with an underline sfh
     * below, following the layout Util.splitStringOneScreen gives str at the canvas width less x
     * on both sides. str itself is not drawn here. Missing substrings are skipped, and a null or
     * empty sub_str draws nothing.
     */
    public static void paintHighColor(int x, int y, String str, String[] sub_str, int colour, Graphics g, boolean need_sub_line) {
        if (sub_str == null || sub_str.length == 0) {
            return;
        }
        int[][] colour_zone = new int[sub_str.length][2];
        Vector vector_string = new Vector();
        Vector vector_string_offset = new Vector();
        for (int i = 0; i < sub_str.length; i++) {
            // Each zone holds the first and last character index of the substring in str, or -1
            // when it is absent.
            colour_zone[i][0] = str.indexOf(sub_str[i]);
            colour_zone[i][1] = (colour_zone[i][0] + sub_str[i].length()) - 1;
            if (colour_zone[i][0] == -1) {
            }
        }
        int[] ret = new int[2];
        String[] str_new_line = Util.splitStringOneScreen(str, Defaults.CANVAS_W - x * 2, Defaults.sf);
        ret[0] = str_new_line.length;
        ret[1] = 2;
        short[][] sub_char_zone = new short[ret[0]][ret[1]];
        // Line i covers the characters right after line i - 1's last index; this relies on the
        // wrapped lines joining back into str with no characters dropped or added.
        for (int i = 0; i < ret[0]; i++) {
            if (i == 0) {
                sub_char_zone[i][0] = 0;
                sub_char_zone[i][1] = (short) (str_new_line[i].length() - 1);
            } else {
                sub_char_zone[i][0] = (short) (sub_char_zone[i - 1][1] + 1);
                sub_char_zone[i][1] = (short) (sub_char_zone[i][0] + str_new_line[i].length() - 1);
            }
        }
        for (int i = 0; i < sub_str.length; i++) {
            if (colour_zone[i][0] != -1) {
                short start_line_num = Util.getlineNum(sub_char_zone, (short) colour_zone[i][0]);
                short start_line_char = (short) (colour_zone[i][0] - sub_char_zone[start_line_num][0]);
                short end_line_num = Util.getlineNum(sub_char_zone, (short) colour_zone[i][1]);
                // A substring within one line is drawn as a single piece, offset by the width of
                // the text before it on that line.
                if (start_line_num == end_line_num) {
                    vector_string.addElement(sub_str[i]);
                    short[] string_offset = new short[2];
                    if (start_line_char == 0) {
                        string_offset[0] = (short) x;
                        string_offset[1] = (short) ((start_line_num * Defaults.sfh) + y);
                    } else {
                        string_offset[0] = (short) (Util.getStringWidth(str.substring(sub_char_zone[start_line_num][0], colour_zone[i][0])) + x);
                        string_offset[1] = (short) ((start_line_num * Defaults.sfh) + y);
                    }
                    vector_string_offset.addElement(string_offset);
                } else {
                    // A substring that crosses lines is split into the part to the end of its
                    // first line, each whole middle line, and the part up to its end on the last
                    // line, the later pieces starting at x. For lines "abcde" and "fgh" and the
                    // substring "def", the pieces are "de" after the width of "abc" and "f" at x
                    // one row down.
                    int repeat_num = end_line_num - start_line_num;
                    for (int j = 0; j <= repeat_num; j++) {
                        if (j == 0) {
                            vector_string.addElement(str.substring(colour_zone[i][0], sub_char_zone[start_line_num][1] + 1));
                            short[] string_offset = new short[2];
                            if (start_line_char == 0) {
                                string_offset[0] = (short) x;
                                string_offset[1] = (short) ((Defaults.sfh * start_line_num) + y);
                            } else {
                                string_offset[0] = (short) (Util.getStringWidth(str.substring(sub_char_zone[start_line_num][0], colour_zone[i][0])) + x);
                                string_offset[1] = (short) ((Defaults.sfh * start_line_num) + y);
                            }
                            vector_string_offset.addElement(string_offset);
                        } else if (j == repeat_num) {
                            vector_string.addElement(str.substring(sub_char_zone[end_line_num][0], colour_zone[i][1] + 1));
                            short[] string_offset = {(short) x, (short) ((Defaults.sfh * end_line_num) + y)};
                            vector_string_offset.addElement(string_offset);
                        } else {
                            vector_string.addElement(str.substring(sub_char_zone[start_line_num + j][0], sub_char_zone[start_line_num + j][1] + 1));
                            short[] string_offset = {(short) x, (short) ((Defaults.sfh * (start_line_num + j)) + y)};
                            vector_string_offset.addElement(string_offset);
                        }
                    }
                }
            }
        }
        // Each piece gets its colour and an underline as wide as its text, one sfh below its top.
        for (int i = 0; i < vector_string.size(); i++) {
            g.setColor(colour);
            g.drawString((String) vector_string.elementAt(i), ((short[]) vector_string_offset.elementAt(i))[0], ((short[]) vector_string_offset.elementAt(i))[1], 20);
            g.setColor(16776960);
            g.drawLine(((short[]) vector_string_offset.elementAt(i))[0], ((short[]) vector_string_offset.elementAt(i))[1] + Defaults.sfh, ((short[]) vector_string_offset.elementAt(i))[0] + Util.getStringWidth((String) vector_string.elementAt(i)), ((short[]) vector_string_offset.elementAt(i))[1] + Defaults.sfh);
        }
    }

    public static void paintIconBlock(int x, int y, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 4, x, y, 24, 24);
    }

    public static void paintIconBlockNoOpen(int x, int y, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 27, x, y, 24, 24);
    }

    /**
     * Fills a 24 by 24 block at x + 1, y + 1 in color1 and outlines it in color2; the outline
     * covers 25 pixels per side.
     */
    public static void paintIconBlock_withColor(int x, int y, Graphics g, int color1, int color2) {
        g.setColor(color1);
        g.fillRect(x + 1, y + 1, 24, 24);
        g.setColor(color2);
        g.drawRect(x + 1, y + 1, 24, 24);
    }

    /**
     * Draws a centred text-input dialog: the wrapped cue, a field holding the current input below
     * it, and two buttons below that. The field and button rectangles go into inputArea and
     * commandArea as left, top, right and bottom, and StartGame.inputText is painted last, on top.
     */
    public static final void paintInput(Graphics g, String cue, String input) {
        int threeX = 3 * 4;
        int widthforstring = Defaults.CANVAS_W - 20 * 2;
        String[] text = Util.splitStringOneScreen(cue, widthforstring - 10 * 2, Defaults.sf);
        int testheight = text.length * Defaults.sfh;
        int buttonheight = Defaults.sfh + 5;
        int stringheight = Defaults.sfh + 2;
        // Height is the text rows, the field row, the button row and 20 pixels of spacing: two
        // rows with sfh 20 give 40 + 22 + 25 + 12 + 8 = 107.
        int boxHeigth = testheight + stringheight + buttonheight + threeX + 8;
        int boxY = (Defaults.CANVAS_H - boxHeigth) >> 1;
        int inputBox = testheight + boxY + 3 * 2;
        int commandButt = inputBox + stringheight + 3 + 8;
        paintAlertBox(20, boxY, widthforstring, boxHeigth, -2, g);
        paintFaceBoxNoTop(10 + 20, inputBox, widthforstring - 10 * 2, stringheight, 8021322, g);
        inputArea[0] = 10 + 20;
        inputArea[1] = inputBox;
        inputArea[2] = widthforstring + 30 - 10 * 2;
        inputArea[3] = inputBox + stringheight;
        for (int i = 0; i < text.length; i++) {
            drawString(text[i], 10 + 20, boxY + 3 + Defaults.sfh * i, Defaults.TOP_LEFT, -1, 16494429, g);
        }
        drawString(input, 10 + 20 + 2, inputBox + 1, Defaults.TOP_LEFT, -1, 1184274, g);
        paintCommand(Language.getStr((byte) 1, 2575), 10 + 20, commandButt, Defaults.sfh * 2 + 7 * 2, buttonheight, g, false);
        paintCommand(Language.getStr((byte) 1, 2573), Defaults.CANVAS_W - 20 - Defaults.sfh * 3, commandButt, Defaults.sfh * 2 + 7 * 2, buttonheight, g, false);
        commandArea[0][0] = 10 + 20;
        commandArea[0][1] = commandButt;
        commandArea[0][2] = 10 + 20 + Defaults.sfh * 2 + 7 * 2;
        commandArea[0][3] = commandButt + buttonheight;
        commandArea[1][0] = Defaults.CANVAS_W - 20 - Defaults.sfh * 3;
        commandArea[1][1] = commandButt;
        commandArea[1][2] = (Defaults.CANVAS_W - 20 - Defaults.sfh * 3) + Defaults.sfh * 2 + 7 * 2;
        commandArea[1][3] = commandButt + buttonheight;
        StartGame.inputText.paint(g);
    }

    /**
     * Draws a tab label: the current one uses panel 19 and a fixed text colour, the others panel
     * 18 and bordercolor, with -1 meaning a default colour.
     */
    public static final void paintLable(String labelName, int x, int y, int w, int h, Graphics g, boolean curLabel, int bordercolor) {
        if (curLabel) {
            UIPainter.getInstance().drawPanel((byte) 19, x, y, w, h);
            drawString(labelName, x + w / 2, y + 1, Defaults.TOP_HCENTER, -1, 16225309, g);
        } else {
            UIPainter.getInstance().drawPanel((byte) 18, x, y, w, h);
            drawString(labelName, x + w / 2, y + 1, Defaults.TOP_HCENTER, -1, bordercolor == -1 ? 6052958 : bordercolor, g);
        }
    }

    /**
     * Draws one frame of the loading screen and advances its bar: the images load on the first
     * call, the bar shows loading_leng_cur of loading_leng_max, and the caption adds a percentage.
     * A load failure is printed and the frame is still drawn.
     */
    public static void paintLoading(Graphics g) {
        int w = Defaults.CANVAS_W;
        int h = Defaults.CANVAS_H;
        try {
            if (loading1 == null) {
                loading1 = Image.createImage("/loading1.png");
            }
            if (loading2 == null) {
                loading2 = Image.createImage("/loading2.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        g.setColor(1184274);
        g.fillRect(0, 0, w, h);
        g.drawImage(loading1, Defaults.CANVAS_WW, Defaults.CANVAS_HH, 33);
        paintLoadingDown(loading_leng_cur, Defaults.CANVAS_HH + 15 * 2, g);
        // loading_cur_tick cycles 1, 2, 3, 0 and the bar grows one step on each 3, so 300 steps
        // take 1200 calls; the bar was drawn before this update, so it shows the previous value.
        loading_cur_tick++;
        if (loading_cur_tick > 3) {
            loading_cur_tick = 0;
        }
        if (loading_leng_cur < loading_leng_max && loading_cur_tick == 3) {
            loading_leng_cur++;
        }
        // The percentage is whole: 150 of 300 shows 50%, and the range 0 to 100 fits the byte
        // cast.
        drawString(Language.getStr((byte) 1, 1700) + (((byte) ((loading_leng_cur * 100) / loading_leng_max)) + "%"), Defaults.CANVAS_WW, Defaults.CANVAS_HH + 25 * 2, 17, -1, 16762624, g);
    }

    /**
     * Draws the bar track loading_leng_max wide centred on CANVAS_WW, tiles Defaults.loadingback
     * over the first leng pixels, then frames it with panel 26 reaching 18 pixels past each end.
     */
    public static void paintLoadingDown(int leng, int loading_down, Graphics g) {
        int loading_offx = Defaults.CANVAS_WW - loading_leng_max / 2;
        g.setColor(140336);
        g.fillRect(loading_offx, loading_down, loading_leng_max, 14);
        UIPainter.getInstance().fillTile(Defaults.loadingback, 0, 0, 16, 13, 0, loading_offx, loading_down + 3, leng, 13);
        UIPainter.getInstance().drawPanel((byte) 26, loading_offx - 18, loading_down, loading_leng_max + 18 * 2, 14);
    }

    /**
     * Labels a map name on a translucent tag: with isEast the tag starts 10 pixels left of x and
     * grows right, otherwise it ends at x and grows left. Leng is the text width supplied by the
     * caller.
     */
    public static void paintMapName(String mapName, int x, int y, boolean isEast, Graphics g, int Leng) {
        if (isEast) {
            drawAlphaImage(-2006384585, x - 5 * 2, y, Leng + 5 * 2, Defaults.sfh + 2 * 2, g);
            paintMapNameBox(x - 5 * 2, y, Leng + 5 * 2, Defaults.sfh + 2 * 2, -1, g);
            drawString(mapName, x - 5, y + 2, 20, 1770256, 15980462, g);
        } else {
            drawAlphaImage(-2140602313, (x - Leng) - 5 * 2, y, Leng + 5 * 2, Defaults.sfh + 2 * 2, g);
            paintFaceBoxSmall((x - Leng) - 5 * 2, y, Leng + 5 * 2, Defaults.sfh + 2 * 2, -1, g);
            drawString(mapName, x - Leng - 5, y + 2, 20, 1770256, 15980462, g);
        }
    }

    public static final void paintMapNameBox(int x, int y, int width, int height, int color, Graphics g) {
        UIPainter.getInstance().drawPanel((byte) 22, x, y, width, height);
    }

    /**
     * Draws a menu inside a 360 by 260 dialog centred horizontally at y 4, showing at most
     * menuCount rows. In a longer list the window starts at row 0 until curHead passes the last
     * visible row, then ends on curHead: 15 items, 10 rows and curHead 12 show rows 3 to 12. Rows
     * are centred vertically in height, the geometry goes to PointerUtil, and a scrollbar is drawn
     * at x + width.
     */
    public static void paintMenu(int x, int width, int y, int height, String labelName, String[] headMenu, int curHead, Graphics g, boolean isLight, byte menuCount) {
        int maxCount = menuCount;
        int count = headMenu.length;
        int start = 0;
        int end = 0;
        if (count > maxCount) {
            if (curHead + 1 > maxCount) {
                start = (byte) ((curHead + 1) - maxCount);
                end = (byte) (start + maxCount);
            } else {
                start = 0;
                end = maxCount;
            }
        } else {
            start = 0;
            end = (byte) count;
        }
        y += (height - (Defaults.sfh * maxCount)) >> 1;
        paintDialog(g, labelName, (Defaults.CANVAS_W - 360) >> 1, 4, 360, 260);
        PointerUtil.s_iMenuX = x;
        PointerUtil.s_iMenuY = y;
        PointerUtil.s_iMenuWidth = width;
        PointerUtil.s_iMenuSpace = Defaults.sfh;
        PointerUtil.s_iMenuHeight = (end - start) * PointerUtil.s_iMenuSpace;
        PointerUtil.s_iMenuScrollIndex = start;
        for (int i = start; i < end; i++) {
            if (curHead == i) {
                if (isLight) {
                    UIPainter.getInstance().drawPanel((byte) 10, x + 30, y + Defaults.sfh * (i - start + 0), 300, Defaults.sfh);
                }
                drawString(headMenu[i], x + 30, y + Defaults.sfh * (i - start + 0), Defaults.TOP_LEFT, 0, 16375552, g);
            } else {
                drawString(headMenu[i], x + 30, y + Defaults.sfh * (i - start + 0), Defaults.TOP_LEFT, 0, 16777215, g);
            }
        }
        paintScrossFlag(count, maxCount, curHead, x + width, y, Defaults.sfh * maxCount, g);
    }

    /**
     * Menu with a width of 32 and ten rows.
     */
    public static void paintMenu(short x, short y, String labelName, String[] headMenu, short curHead, Graphics g, short cur) {
        paintMenu(x, (short) 32, y, labelName, headMenu, curHead, g, (byte) 10, cur);
    }

    /**
     * Draws a numbered menu ("1.", "2.") whose label lines share the showMenuNum row budget with
     * the items. When items plus label lines overflow and curHead would fall below the window, the
     * window ends on curHead: a budget of 10 with 2 label lines, 20 items and curHead 9 shows
     * items 2 to 9.
     */
    public static void paintMenu(short x, short width, short y, String labelName, String[] headMenu, short curHead, Graphics g, byte showMenuNum, short cur) {
        int count = headMenu.length;
        String[] labelStr = Util.splitStringOneScreen(labelName, width - 20 * 2, Defaults.sf);
        int lableNum = labelStr.length;
        int maxCount = showMenuNum;
        int start = 0;
        int end = 0;
        if (count + lableNum > maxCount) {
            if (curHead + lableNum + 1 > maxCount) {
                start = (byte) ((curHead + lableNum) + 1 - maxCount);
                end = (byte) (start + (maxCount - lableNum));
                if (end >= count) {
                    end = (byte) count;
                }
            } else {
                start = 0;
                end = (byte) (maxCount - lableNum);
            }
        } else {
            start = 0;
            end = (byte) count;
        }
        // Height covers items plus label lines, capped at the budget, and the panel adds 5 pixels
        // above and below.
        int height = ((count + lableNum) >= maxCount ? maxCount : count + lableNum) * Defaults.sfh;
        UIPainter.getInstance().drawPanel((byte) 6, x, y, width, height + 5 * 2);
        int menuX = (short) (x + 20);
        for (int i = 0; i < labelStr.length; i++) {
            drawString(labelStr[i], menuX + 5, y + 5 + Defaults.sfh * i, Defaults.TOP_LEFT, 0, 16762624, g);
        }
        PointerUtil.s_iMenuX = menuX + 5;
        PointerUtil.s_iMenuY = y + 5 + Defaults.sfh * lableNum;
        PointerUtil.s_iMenuWidth = width - 5 * 2;
        PointerUtil.s_iMenuHeight = (end - start) * Defaults.sfh;
        PointerUtil.s_iMenuSpace = Defaults.sfh;
        PointerUtil.s_iMenuScrollIndex = start;
        for (int i = start; i < end; i++) {
            // The clip is saved before each row and restored after it.
            int cx = g.getClipX();
            int cy = g.getClipY();
            int cw = g.getClipWidth();
            int ch = g.getClipHeight();
            // cur marks one entry in its own colour and is highlighted only when it also has
            // focus; a focused entry that is not cur gets a narrower highlight, width less 40.
            if (cur == i) {
                if (curHead == cur) {
                    UIPainter.getInstance().drawPanel((byte) 10, menuX + 5, y + 5 + Defaults.sfh * ((i - start) + lableNum), width - 5 * 2, Defaults.sfh);
                }
                drawString((i + 1) + "." + headMenu[i], menuX + 5, y + 5 + Defaults.sfh * ((i - start) + lableNum), Defaults.TOP_LEFT, 0, 3551021, g);
            } else if (curHead == i) {
                UIPainter.getInstance().drawPanel((byte) 10, menuX + 5, y + 5 + Defaults.sfh * ((i - start) + lableNum), width - 20 * 2, Defaults.sfh);
                drawString((i + 1) + "." + headMenu[i], menuX + 5, y + 5 + Defaults.sfh * ((i - start) + lableNum), Defaults.TOP_LEFT, 0, 16375552, g);
            } else {
                drawString((i + 1) + "." + headMenu[i], menuX + 5, y + 5 + Defaults.sfh * ((i - start) + lableNum), Defaults.TOP_LEFT, 0, 16777215, g);
            }
            g.setClip(cx, cy, cw, ch);
        }
    }

    /**
     * Draws a menu in the standard floating dialog with the same window rule as paintMenu, rows
     * starting at y 40 and a scrollbar just inside the dialog's right edge. Unlike paintMenu it
     * writes nothing to PointerUtil.
     */
    public static void paintMenuFullFloatDialog(String labelName, String[] headMenu, int curHead, Graphics g, byte menuCount) {
        int maxCount = menuCount;
        int count = headMenu.length;
        int start = 0;
        int end = 0;
        if (count > maxCount) {
            if (curHead + 1 > maxCount) {
                start = (byte) ((curHead + 1) - maxCount);
                end = (byte) (start + maxCount);
            } else {
                start = 0;
                end = maxCount;
            }
        } else {
            start = 0;
            end = (byte) count;
        }
        int x = Defaults.DIALOG_LEFTX;
        paintDialog(g, labelName, (Defaults.CANVAS_W - 360) >> 1, 4, 360, 260);
        for (int i = start; i < end; i++) {
            if (curHead == i) {
                UIPainter.getInstance().drawPanel((byte) 10, x + 5, 4 + 31 + 5 + Defaults.sfh * (i - start + 0), 360 - 5 * 2, Defaults.sfh);
                drawString(headMenu[i], x + 30, 4 + 31 + 5 + Defaults.sfh * (i - start + 0), Defaults.TOP_LEFT, 0, 16375552, g);
            } else {
                drawString(headMenu[i], x + 30, 4 + 31 + 5 + Defaults.sfh * (i - start + 0), Defaults.TOP_LEFT, 0, 16777215, g);
            }
        }
        paintScrossFlag(count, maxCount, curHead, ((Defaults.DIALOG_LEFTX + 360) - 7 * 2) - 3, 4 + 31 + 5, maxCount * Defaults.sfh, g);
    }

    /**
     * Draws a menu on a full-canvas dialog with items centred on CANVAS_WW and a full-screen
     * command bar labelled with texts 2575 and 2573. Pointer geometry uses a fixed 360-wide column
     * centred on the canvas, and the rows start one sfh below the vertically centred position
     * within labelHeight.
     */
    public static void paintMenuInFullScreen(int menuXStringBounds, int borderLeftXOfScrossFlag, int labelY, int labelHeight, String labelName, String[] headMenu, int curHead, Graphics g, boolean isLight, byte menuCount) {
        int maxCount = menuCount;
        int count = headMenu.length;
        int start = 0;
        int end = 0;
        if (count > maxCount) {
            if (curHead + 1 > maxCount) {
                start = (byte) ((curHead + 1) - maxCount);
                end = (byte) (start + maxCount);
            } else {
                start = 0;
                end = maxCount;
            }
        } else {
            start = 0;
            end = (byte) count;
        }
        labelY += (labelHeight - (Defaults.sfh * maxCount)) >> 1;
        labelY += Defaults.sfh;
        paintDialog(g, labelName, 0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        PointerUtil.s_iMenuX = (Defaults.CANVAS_W - 360) >> 1;
        PointerUtil.s_iMenuY = labelY;
        PointerUtil.s_iMenuWidth = 360;
        PointerUtil.s_iMenuSpace = Defaults.sfh;
        PointerUtil.s_iMenuHeight = (end - start) * PointerUtil.s_iMenuSpace;
        PointerUtil.s_iMenuScrollIndex = start;
        for (int i = start; i < end; i++) {
            if (curHead == i) {
                if (isLight) {
                    UIPainter.getInstance().drawPanel((byte) 9, ((Defaults.CANVAS_W - 360) + 30 * 2) >> 1, labelY + Defaults.sfh * (i - start + 0), 300, Defaults.sfh);
                }
                drawString(headMenu[i], Defaults.CANVAS_WW, labelY + Defaults.sfh * (i - start + 0), Defaults.TOP_HCENTER, 0, 16375552, g);
            } else {
                drawString(headMenu[i], Defaults.CANVAS_WW, labelY + Defaults.sfh * (i - start + 0), Defaults.TOP_HCENTER, 0, 16777215, g);
            }
        }
        paintScrossFlag(count, maxCount, curHead, menuXStringBounds + borderLeftXOfScrossFlag, labelY, maxCount * Defaults.sfh, g);
        paintCommand_FullScreen(Language.getStr((byte) 1, 2575), Language.getStr((byte) 1, 2573), g);
    }

    /**
     * Draws a nine-slice box from a 10 by 10 sheet: 4-pixel corners plus 2-pixel edge and centre
     * tiles repeated every 2 pixels. If Defaults.MissionBox is null, "ui/box.png" is loaded and
     * used for this call only.
     */
    public static final void paintMissonBox(int x, int y, int width, int height, Graphics g) {
        Image img = Defaults.MissionBox;
        if (img == null) {
            img = Util.createImage("ui/box.png");
        }
        // Tiles may run past the inner width by up to one tile: width 20 draws 7 columns over x +
        // 4 to x + 17, and the right edge pieces at x + 16 cover the overrun.
        for (int i = 0; i < ((width - 4 * 2) >> 1) + 1; i++) {
            for (int j = 0; j < ((height - 4 * 2) >> 1) + 1; j++) {
                GUtil.drawImageRegion(g, img, 4, 4, 2, 2, 0, x + 4 + (i << 1), y + 4 + (j << 1), Defaults.TOP_LEFT);
                GUtil.drawImageRegion(g, img, 0, 4, 4, 2, 0, x, y + 4 + (j << 1), Defaults.TOP_LEFT);
                GUtil.drawImageRegion(g, img, 6, 4, 4, 2, 0, x + width - 4, y + 4 + (j << 1), Defaults.TOP_LEFT);
            }
            GUtil.drawImageRegion(g, img, 4, 0, 2, 4, 0, x + 4 + (i << 1), y, Defaults.TOP_LEFT);
            GUtil.drawImageRegion(g, img, 4, 6, 2, 4, 0, x + 4 + (i << 1), (y + height) - 4, Defaults.TOP_LEFT);
        }
        GUtil.drawImageRegion(g, img, 0, 0, 4, 4, 0, x, y, Defaults.TOP_LEFT);
        GUtil.drawImageRegion(g, img, 6, 0, 4, 4, 0, (x - 4) + width, y, Defaults.TOP_LEFT);
        GUtil.drawImageRegion(g, img, 0, 6, 4, 4, 0, x, (y + height) - 4, Defaults.TOP_LEFT);
        GUtil.drawImageRegion(g, img, 6, 6, 4, 4, 0, (x - 4) + width, (y + height) - 4, Defaults.TOP_LEFT);
    }

    /**
     * Draws part of Defaults.MissionFont by state: 0 joins the first quarter of the image to its
     * second half, 2 draws the last three quarters, any other state draws nothing. If the field is
     * null the image is loaded for this call only.
     */
    public static final void paintMissonFont(int x, int y, byte state, Graphics g) {
        Image img = Defaults.MissionFont;
        if (img == null) {
            img = Util.createImage("ui/MissionFont.png");
        }
        if (state == 0) {
            GUtil.drawImageRegion(g, img, 0, 0, img.getWidth() >> 2, img.getHeight(), 0, x, y, Defaults.TOP_LEFT);
            GUtil.drawImageRegion(g, img, img.getWidth() >> 1, 0, img.getWidth() >> 1, img.getHeight(), 0, x + (img.getWidth() >> 2), y, Defaults.TOP_LEFT);
        } else if (state == 2) {
            GUtil.drawImageRegion(g, img, img.getWidth() >> 2, 0, (img.getWidth() >> 2) * 3, img.getHeight(), 0, x, y, Defaults.TOP_LEFT);
        }
    }

    /**
     * Draws money as three numbers, each followed by a 12 by 12 coin cell: yuan is money / 10000,
     * jiao the next two digits and fen the last two, so 1234567 shows 123, 45 and 67. With
     * is_right, x is the right edge and the group is laid out leftward from it.
     */
    public static void paintMoney(Graphics g, long money, int x, int y, boolean is_right, boolean is_gold) {
        if (Defaults.moneyCoin == null) {
            Defaults.createMoneyIcon(true);
        }
        int gap = 0;
        long yuan = money / 10000;
        long jiao = (money - 10000 * yuan) / 100;
        long fen = money - 10000 * yuan - 100 * jiao;
        int yuanLeng = 0;
        int jiaoLeng = 0;
        int fenLeng;
        int yuanX;
        // Negative parts, as from negative money, are skipped and take no space.
        if (yuan >= 0) {
            yuanLeng = Util.getStringWidth(String.valueOf(yuan));
            if (is_right) {
                yuanX = x - (yuanLeng + 12);
            } else {
                yuanX = x;
            }
        } else {
            yuanX = x;
        }
        if (jiao >= 0) {
            jiaoLeng = Util.getStringWidth(String.valueOf(jiao));
            if (is_right) {
                yuanX -= jiaoLeng + 12;
            }
        }
        if (fen >= 0) {
            fenLeng = Util.getStringWidth(String.valueOf(fen));
            if (is_right) {
                yuanX -= fenLeng + 12;
            }
        } else {
            fenLeng = 0;
        }
        if (yuan >= 0) {
            // With is_gold, a zero yuan is hidden and its width kept in gap, and a zero jiao after
            // it is hidden as well; later parts subtract gap. In the left layout money 45 hides
            // both and draws 45 at x.
            if (is_gold && yuan <= 0) {
                gap = yuanLeng + 12;
            } else {
                drawString(String.valueOf(yuan), yuanX, y, Defaults.TOP_LEFT, -1, 16777215, g);
                showFr(Defaults.moneyCoin, yuanX + yuanLeng, y + 3, 0, 0, 12, 12, g);
            }
        }
        if (jiao >= 0) {
            if (is_gold && yuan <= 0 && jiao <= 0) {
                gap = jiaoLeng + 12 + gap;
            } else if (is_right) {
                // jiao's position is found by stepping left from x past the fen text, its coin,
                // the jiao text and the jiao coin.
                int jiaoX = x - fenLeng - (fen >= 0 ? 12 : 0) - jiaoLeng - 12;
                drawString(String.valueOf(jiao), jiaoX - gap, y, Defaults.TOP_LEFT, -1, 16777215, g);
                showFr(Defaults.moneyCoin, x - fenLeng - (fen >= 0 ? 12 : 0) - 12 - gap, y + 3, 12, 0, 12, 12, g);
            } else {
                int jiaoX = x + yuanLeng + (yuan >= 0 ? 12 : 0);
                drawString(String.valueOf(jiao), jiaoX - gap, y, Defaults.TOP_LEFT, -1, 16777215, g);
                showFr(Defaults.moneyCoin, x + yuanLeng + jiaoLeng + (yuan >= 0 ? 12 : 0) - gap, y + 3, 12, 0, 12, 12, g);
            }
        }
        if (fen >= 0) {
            if (is_right) {
                drawString(String.valueOf(fen), x - fenLeng - 12 - gap, y, Defaults.TOP_LEFT, -1, 16777215, g);
                showFr(Defaults.moneyCoin, x - 12 - gap, y + 3, 24, 0, 12, 12, g);
            } else {
                int linghtX = x + yuanLeng + (yuan >= 0 ? 12 : 0) + jiaoLeng + (jiao >= 0 ? 12 : 0);
                drawString(String.valueOf(fen), linghtX - gap, y, Defaults.TOP_LEFT, -1, 16777215, g);
                showFr(Defaults.moneyCoin, linghtX + fenLeng - gap, y + 3, 24, 0, 12, 12, g);
            }
        }
    }

    /**
     * Draws money like paintMoney but as one left-to-right run that can scroll: when the run is
     * wider than width less 24, 24 is added and the excess over width becomes the scroll range,
     * and with is_scroll the offset is GameWorld.tickCounter modulo that range. Returns the offset
     * used. A run of 150 in width 120 becomes 174, the range is 54 and the offset cycles 0 to 53.
     */
    public static int paintMoneyInScrollType(Graphics g, long money, int x, int y, int width, int height, int moneyW, boolean is_scroll) {
        int curPos = is_scroll ? GameWorld.tickCounter : 0;
        if (Defaults.moneyCoin == null) {
            Defaults.createMoneyIcon(true);
        }
        long yuan = money / 10000;
        long jiao = (money - 10000 * yuan) / 100;
        long fen = money - 10000 * yuan - 100 * jiao;
        int yuanLeng = 0;
        int jiaoLeng = 0;
        int fenLeng = 0;
        int totalLeng = 0;
        if (yuan >= 0) {
            yuanLeng = Util.getStringWidth(String.valueOf(yuan));
            totalLeng = 0 + yuanLeng + 12;
        }
        if (jiao >= 0) {
            jiaoLeng = Util.getStringWidth(String.valueOf(jiao));
            totalLeng += jiaoLeng + 12;
        }
        if (fen >= 0) {
            fenLeng = Util.getStringWidth(String.valueOf(fen));
            totalLeng += fenLeng + 12;
        }
        int startX = x + 12;
        int max = 0;
        if (totalLeng > width - (12 << 1)) {
            totalLeng += 12 << 1;
            max = totalLeng - width;
        }
        if (is_scroll) {
            g.setClip(x, y, width, height);
            if (max != 0) {
                curPos %= max;
            } else {
                curPos = 0;
            }
        }
        int var_startX = startX - curPos;
        int var_y = y + 2;
        if (yuan >= 0) {
            drawString(String.valueOf(yuan), var_startX, var_y, Defaults.TOP_LEFT, -1, 16777215, g);
            var_startX += yuanLeng;
            showFr(Defaults.moneyCoin, var_startX, var_y, 0, 0, 12, 12, g);
            var_startX += 12;
        }
        if (jiao >= 0) {
            drawString(String.valueOf(jiao), var_startX, var_y, Defaults.TOP_LEFT, -1, 16777215, g);
            var_startX += jiaoLeng;
            showFr(Defaults.moneyCoin, var_startX, var_y, 12, 0, 12, 12, g);
            var_startX += 12;
        }
        if (fen >= 0) {
            drawString(String.valueOf(fen), var_startX, var_y, Defaults.TOP_LEFT, -1, 16777215, g);
            var_startX += fenLeng;
            showFr(Defaults.moneyCoin, var_startX, var_y, 12 << 1, 0, 12, 12, g);
            var_startX += 12;
        }
        // The clip is reset to the full canvas even when is_scroll left it untouched.
        g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        return curPos;
    }

    /**
     * Draws a count in another currency: types 0 and 1 split count at 100, so 1234 shows 12 and
     * 34, followed by coin cells type * 2 + 3 and the one after (x 36 and 48 for type 0); other
     * types draw the whole count followed by the cell at x 84. The upper part appears only when it
     * is greater than zero.
     */
    public static void paintOtherMoney(int count, int x, int y, byte type, Graphics g) {
        if (Defaults.moneyCoin == null) {
            Defaults.createMoneyIcon(true);
        }
        if (type == 0 || type == 1) {
            long yuan = count / 100;
            long jiao = count - 100 * yuan;
            int yuanLeng = 0;
            int jiaoLeng = 0;
            if (yuan > 0) {
                yuanLeng = Util.getStringWidth(String.valueOf(yuan));
            }
            if (jiao >= 0) {
                jiaoLeng = Util.getStringWidth(String.valueOf(jiao));
            }
            int yuanX = x;
            int jiaoX = x;
            if (yuan > 0) {
                drawString(String.valueOf(yuan), yuanX, y, Defaults.TOP_LEFT, -1, 16777215, g);
                yuanX += yuanLeng;
                showFr(Defaults.moneyCoin, yuanX, y + 3, 12 * ((type * 2) + 3), 0, 12, 12, g);
            }
            if (jiao >= 0) {
                jiaoX += yuanLeng + (yuan > 0 ? 12 : 0);
                drawString(String.valueOf(jiao), jiaoX, y, Defaults.TOP_LEFT, -1, 16777215, g);
                jiaoX += jiaoLeng;
                showFr(Defaults.moneyCoin, jiaoX, y + 3, 12 * ((type * 2) + 3 + 1), 0, 12, 12, g);
            }
        } else {
            drawString(String.valueOf(count), x, y, Defaults.TOP_LEFT, -1, 16777215, g);
            showFr(Defaults.moneyCoin, x + Util.getStringWidth(String.valueOf(count)), y + 3, 84, 0, 12, 12, g);
        }
    }

    /**
     * Shows the zero-based page_number as "page/max" centred on x, with an arrow on each side
     * except before the first and after the last page. page_line_number picks the up and down
     * arrows (directions 0 and 1), otherwise left and right (2 and 3); end_tick shifts them for
     * animation.
     */
    public static void paintPageNumberAndTriangle(Graphics g, int page_number, int maxPage_number, int end_tick, int x, int y, boolean page_line_number) {
        drawString((page_number + 1) + "/" + maxPage_number, x, y, Defaults.TOP_HCENTER, 0, 16762624, g);
        if (page_number + 1 != 1) {
            if (page_line_number) {
                paintTriangleAnimation(g, (x - 20) - 3, y + 6, (byte) 0, end_tick, 16762624);
            } else {
                paintTriangleAnimation(g, x - 20, y + 6, (byte) 2, end_tick, 16762624);
            }
        }
        if (page_number + 1 != maxPage_number) {
            if (page_line_number) {
                paintTriangleAnimation(g, x + 20, y + 6, (byte) 1, end_tick, 16762624);
            } else {
                paintTriangleAnimation(g, x + 20, y + 6, (byte) 3, end_tick, 16762624);
            }
        }
    }

    /**
     * totalFrame 0 draws only the isDown=false triangle at lineNumbersOfSub; totalFrame equal to
     * curFrame - 1 draws only the isDown=true triangle at lineNumbersOfPlus; any other case draws
     * both.
     */
    public static void paintPageUpDownFlag(int lineNumbersOfPlus, int lineNumbersOfSub, Graphics g, int totalFrame, int curFrame, int offY) {
        if (totalFrame == 0) {
            paintTriangle(Defaults.CANVAS_WW, lineNumbersOfSub + offY, false, g);
        } else if (totalFrame == curFrame - 1) {
            paintTriangle(Defaults.CANVAS_WW, lineNumbersOfPlus + offY, true, g);
        } else {
            paintTriangle(Defaults.CANVAS_WW, lineNumbersOfSub + offY, false, g);
            paintTriangle(Defaults.CANVAS_WW, lineNumbersOfPlus + offY, true, g);
        }
    }

    /**
     * Draws one frame of a swinging-ball indicator. step is taken modulo 40 as four phases of ten:
     * phases 0 and 1 move the ball over the right half, 2 and 3 over the left half, each clipped
     * to its half and moving 9 pixels per step, with the flip flag set in phases 0 and 3. A 9 by 9
     * dot sits at CANVAS_WW in phases 0 and 1 and 8 pixels further left in 2 and 3.
     */
    public static void paintReading(int step, Graphics g) {
        int gap = 9 / 2;
        int loading_leng = 9 + 180;
        int loading_offx = Defaults.CANVAS_WW - loading_leng / 2;
        int loading_offy = Defaults.CANVAS_HH;
        int y = loading_offy + 3;
        g.setColor(403506);
        g.fillRect(loading_offx, loading_offy, loading_leng, 17);
        int cur_step = step % (10 * 4);
        int current_cycle = cur_step / 10;
        if (current_cycle <= 1) {
            g.setClip(Defaults.CANVAS_WW, loading_offy, loading_leng / 2, 17);
        } else {
            g.setClip(loading_offx, loading_offy, loading_leng / 2, 17);
        }
        if (current_cycle == 0) {
            GUtil.drawImageRegion(g, Defaults.scrollball, 0, 0, 34, 9, cur_step * 9 + Defaults.CANVAS_WW + gap - 34 + 9, y, true, false);
        } else if (current_cycle == 1) {
            // Step 57 gives cur_step 17 in phase 1, placing the ball at (20 - 17 - 1) * 9 +
            // CANVAS_WW + 4 = CANVAS_WW + 22.
            GUtil.drawImageRegion(g, Defaults.scrollball, 0, 0, 34, 9, (10 * 2 - cur_step - 1) * 9 + Defaults.CANVAS_WW + gap, y, false, false);
        } else if (current_cycle == 2) {
            GUtil.drawImageRegion(g, Defaults.scrollball, 0, 0, 34, 9, Defaults.CANVAS_WW - (cur_step - 10 * current_cycle + 1) * 9 - gap, y, false, false);
        } else if (current_cycle == 3) {
            GUtil.drawImageRegion(g, Defaults.scrollball, 0, 0, 34, 9, Defaults.CANVAS_WW - (10 * (current_cycle + 1) - cur_step) * 9 - gap - 34 + 9, y, true, false);
        }
        g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        if (current_cycle <= 1) {
            GUtil.drawImageRegion(g, Defaults.scrollball, 0, 0, 9, 9, Defaults.CANVAS_WW - 9 / 2 + 4, y, false, false);
        } else {
            GUtil.drawImageRegion(g, Defaults.scrollball, 0, 0, 9, 9, Defaults.CANVAS_WW - 9 / 2 - 4, y, false, false);
        }
        UIPainter.getInstance().drawPanel((byte) 25, loading_offx - 8, loading_offy, loading_leng + 8 * 2, 20);
    }

    /**
     * Draws a scrolling menu of at most menuCount rows within width; the window ends on curHead
     * once it passes the last row and never starts past count - menuCount. Items wider than width
     * - 14 scroll inside a narrower box and are placed 2 pixels lower than plain rows. Menu
     * geometry goes to PointerUtil.
     */
    public static void paintScrollScreenMenu(short x, short y, short width, String[] headMenu, byte curHead, Graphics g, byte menuCount, boolean isLight) {
        byte maxCount = menuCount;
        int count = headMenu.length;
        int start = 0;
        int end = 0;
        if (count > maxCount) {
            if (curHead + 1 > maxCount) {
                start = (byte) ((curHead + 1) - maxCount);
                if (start + maxCount > count) {
                    start = (byte) (count - maxCount);
                }
                end = (byte) (start + maxCount);
            } else {
                start = 0;
                end = maxCount;
            }
        } else {
            start = 0;
            end = (byte) count;
        }
        PointerUtil.s_iMenuX = x + 3;
        PointerUtil.s_iMenuY = y + 10;
        PointerUtil.s_iMenuWidth = width;
        PointerUtil.s_iMenuSpace = Defaults.sfh;
        PointerUtil.s_iMenuHeight = PointerUtil.s_iMenuSpace * (end - start);
        PointerUtil.s_iMenuScrollIndex = start;
        short tempWidth = (short) (width - 14);
        for (int i = start; i < end; i++) {
            int leng = Util.getStringWidth(headMenu[i]);
            if (curHead == i) {
                if (isLight) {
                    UIPainter.getInstance().drawPanel((byte) 10, x + 3, y + 12 + (i - start) * Defaults.sfh, tempWidth + 3 * 2, Defaults.sfh);
                }
                if (leng > tempWidth) {
                    paintStringInScrollType(g, headMenu[i], x + 10, y + 12 + (i - start) * Defaults.sfh, tempWidth - 14 - 25, Defaults.sfh, 10, -1, 16375552, true);
                } else {
                    drawString(headMenu[i], x + 10, y + 10 + (i - start) * Defaults.sfh, 20, -1, 16375552, g);
                }
            } else if (leng > tempWidth) {
                paintStringInScrollType(g, headMenu[i], x + 10, y + 12 + (i - start) * Defaults.sfh, tempWidth - 14 - 25, Defaults.sfh, 10, -1, 16777215, true);
            } else {
                drawString(headMenu[i], x + 10, y + 10 + (i - start) * Defaults.sfh, 20, -1, 16777215, g);
            }
        }
        paintScrossFlag(count, maxCount, curHead, x + tempWidth - 5, y + 10, maxCount * Defaults.sfh, g);
    }

    /**
     * Same as the other overload, except the highlight and hit area span the canvas width less x
     * on each side, long items never scroll, and one row below the focus stays visible: 10 items,
     * 5 rows and curHead 4 show rows 1 to 5.
     */
    public static void paintScrollScreenMenu(short x, short y, String[] headMenu, byte curHead, Graphics g, byte menuCount, boolean isLight) {
        byte maxCount = menuCount;
        int count = headMenu.length;
        int start = 0;
        int end = 0;
        if (count > maxCount) {
            if (curHead + 2 > maxCount) {
                start = (byte) ((curHead + 2) - maxCount);
                if (start + maxCount > count) {
                    start = (byte) (count - maxCount);
                }
                end = (byte) (start + maxCount);
            } else {
                start = 0;
                end = maxCount;
            }
        } else {
            start = 0;
            end = (byte) count;
        }
        PointerUtil.s_iMenuX = x + 3;
        PointerUtil.s_iMenuY = y + 10;
        PointerUtil.s_iMenuWidth = Defaults.CANVAS_W - (x * 2);
        PointerUtil.s_iMenuSpace = Defaults.sfh;
        PointerUtil.s_iMenuHeight = PointerUtil.s_iMenuSpace * (end - start);
        PointerUtil.s_iMenuScrollIndex = start;
        for (int i = start; i < end; i++) {
            if (curHead == i) {
                if (isLight) {
                    UIPainter.getInstance().drawPanel((byte) 10, x + 3, y + 12 + (i - start) * Defaults.sfh, Defaults.CANVAS_W - (x * 2), Defaults.sfh);
                }
                drawString(headMenu[i], x + 10, y + 10 + (i - start) * Defaults.sfh, 20, -1, 16375552, g);
            } else {
                drawString(headMenu[i], x + 10, y + 10 + (i - start) * Defaults.sfh, 20, -1, 16777215, g);
            }
        }
        paintScrossFlag(count, maxCount, curHead, (Defaults.DIALOG_LEFTX + 360) - 7 * 2 - 5, y + 10, maxCount * Defaults.sfh, g);
    }

    /**
     * Draws string, and if it is wider than textWidth less 5, shows a window of it that slides one
     * character at a time using the shared tick, isScroll and strIndex, so only one such string
     * should go through here per frame. The window holds as many characters as the first wrapped
     * line.
     */
    public static void paintScrollString(String string, int offx, int offy, int textWidth, int anchor, int stringColor, Graphics g) {
        if (string == null || string.equals("")) {
            return;
        }
        int strWidth = Defaults.sf.stringWidth(string);
        textWidth -= 5;
        if (strWidth > textWidth) {
            String[] temp = Util.splitStringOneScreen(string, textWidth, Defaults.sf);
            // Each call steps the state machine once per character beyond four, so a 20-character
            // string advances it 16 times per frame.
            for (int k = 0; k < string.length() - 4; k++) {
                // When idle, sliding starts on the 42nd step; while sliding, strIndex moves on
                // every 32nd step until it reaches length - 4, and 32 steps later everything
                // resets to the start.
                if (isScroll) {
                    if (strIndex < string.length() - 4) {
                        if (tick++ > 30) {
                            strIndex++;
                            tick = 0;
                        }
                    } else if (strIndex == string.length() - 4) {
                        if (tick++ > 30) {
                            isScroll = false;
                            strIndex = 0;
                            tick = 0;
                        }
                    } else {
                        isScroll = false;
                        strIndex = 0;
                        tick = 0;
                    }
                } else if (tick++ > 40) {
                    isScroll = true;
                    tick = 0;
                }
            }
            drawString(string.substring(strIndex, Math.min(strIndex + temp[0].length(), string.length())), offx, offy, 0, -1, stringColor, g);
        } else {
            drawString(string, offx, offy, 20, -1, stringColor, g);
        }
    }

    public static void paintScrollString(String string, int offx, int offy, int textWidth, int anchor, Graphics g) {
        paintScrollString(string, offx, offy, textWidth, anchor, 16777215, g);
    }

    /**
     * Registers the list's area and item count with LogicalMapping under hotspotIndex, draws the
     * visible range it reports, and gives every row the left edge that centres the first item. The
     * row equal to the current row plus start gets the focus panel while the hotspot is focused. A
     * null list or null first item draws nothing.
     */
    public static void paintScrollTextListInTheMiddleInVertDir(Graphics g, String[] textList, int hotspotIndex, int startX, int startY, int width, int height, int itemHeight) {
        if (textList == null || textList[0] == null) {
            return;
        }
        int maxNumPerPage = height / itemHeight;
        LogicalMapping.setHotspotPosition(hotspotIndex, startX, startY, width, height, width, itemHeight);
        LogicalMapping.setHotspotInfo(hotspotIndex, maxNumPerPage, textList.length);
        int start = LogicalMapping.getHotspotInfoStartingRow(hotspotIndex);
        int end = LogicalMapping.getHotspotInfoEndLine(hotspotIndex);
        int curStrWidth = Util.getStringWidth(textList[0]);
        int leftPixel = (width - curStrWidth) >> 1;
        int x = startX + leftPixel;
        for (int i = start; i < end; i++) {
            if (i == LogicalMapping.getHotspotInfoCurrentRow(hotspotIndex) + start && LogicalMapping.isFocused(hotspotIndex)) {
                UIPainter.getInstance().drawPanel((byte) 9, startX, startY + (i - start) * itemHeight, width, itemHeight);
            }
            drawString(textList[i], x, startY + (i - start) * itemHeight, Defaults.TOP_LEFT, -1, 16375552, g);
        }
    }

    /**
     * Same as the centred list but left-aligned, with a scrollbar 14 pixels inside the right edge.
     */
    public static void paintScrollTextListInVertDir(Graphics g, String[] textList, int hotspotIndex, int startX, int startY, int width, int height, int itemHeight) {
        int maxNumPerPage = height / itemHeight;
        LogicalMapping.setHotspotPosition(hotspotIndex, startX, startY, width, height, width, itemHeight);
        LogicalMapping.setHotspotInfo(hotspotIndex, maxNumPerPage, textList.length);
        int start = LogicalMapping.getHotspotInfoStartingRow(hotspotIndex);
        int end = LogicalMapping.getHotspotInfoEndLine(hotspotIndex);
        for (int i = start; i < end; i++) {
            if (i == LogicalMapping.getHotspotInfoCurrentRow(hotspotIndex) + start && LogicalMapping.isFocused(hotspotIndex)) {
                UIPainter.getInstance().drawPanel((byte) 9, startX, startY + (i - start) * itemHeight, width, itemHeight);
            }
            drawString(textList[i], startX, startY + (i - start) * itemHeight, Defaults.TOP_LEFT, -1, 16375552, g);
        }
        paintScrossFlag(LogicalMapping.getHotspotInfoIndexQuantity(hotspotIndex), LogicalMapping.getHotspotInfoNumPerScreen(hotspotIndex), LogicalMapping.getIndexInAll(hotspotIndex), (startX + width) - 7 * 2, startY, height, g);
    }

    /**
     * Variant that never scrolls long rows.
     */
    public static void paintScrollTextListInVertDir(Graphics g, String[] textList, int hotspotIndex, int startX, int startY, int width, int height, int itemHeight, int strColor, int borderColor, boolean drawFocusBox) {
        paintScrollTextListInVertDir(g, textList, hotspotIndex, startX, startY, width, height, itemHeight, strColor, borderColor, drawFocusBox, false);
    }

    /**
     * strColor is passed as drawString's outline colour and borderColor as its text colour; with
     * isScroll each row scrolls within width when too long.
     */
    public static void paintScrollTextListInVertDir(Graphics g, String[] textList, int hotspotIndex, int startX, int startY, int width, int height, int itemHeight, int strColor, int borderColor, boolean drawFocusBox, boolean isScroll) {
        if (textList == null) {
            return;
        }
        int maxNumPerPage = height / itemHeight;
        LogicalMapping.setHotspotPosition(hotspotIndex, startX, startY, width, height, width, itemHeight);
        LogicalMapping.setHotspotInfo(hotspotIndex, maxNumPerPage, textList.length);
        int start = LogicalMapping.getHotspotInfoStartingRow(hotspotIndex);
        int end = LogicalMapping.getHotspotInfoEndLine(hotspotIndex);
        for (int i = start; i < end; i++) {
            if (drawFocusBox && i == LogicalMapping.getHotspotInfoCurrentRow(hotspotIndex) + start && LogicalMapping.isFocused(hotspotIndex)) {
                UIPainter.getInstance().drawPanel((byte) 9, startX, startY + (i - start) * itemHeight, width, itemHeight);
            }
            if (isScroll) {
                paintStringInScrollType(g, textList[i], startX, startY + (i - start) * itemHeight, width, itemHeight, 0, strColor, borderColor, true);
            } else {
                drawString(textList[i], startX, startY + (i - start) * itemHeight, Defaults.TOP_LEFT, strColor, borderColor, g);
            }
        }
        paintScrossFlag(LogicalMapping.getHotspotInfoIndexQuantity(hotspotIndex), LogicalMapping.getHotspotInfoNumPerScreen(hotspotIndex), LogicalMapping.getIndexInAll(hotspotIndex), (startX + width) - 7 * 2, startY, height, g);
    }

    /**
     * Multi-column variant with the focus box flag set.
     */
    public static void paintScrollTextListInVertDir(Graphics g, String[][] textList, int[][] textColor, int[][] pixelSize, int hotspotIndex, int startX, int startY, int width, int height, int itemHeight) {
        paintScrollTextListInVertDir(g, textList, textColor, pixelSize, hotspotIndex, startX, startY, width, height, itemHeight, true);
    }

    /**
     * Draws rows of columns placed left to right: pixelSize[i][j] gives a column's width, or a
     * negative value to use the text width, and the column that reaches width is cut to the space
     * left. startX 10 and widths 60, measured 80 and 100 in width 200 give columns at 10, 70 and
     * 150 with widths 60, 80 and 60.
     */
    public static void paintScrollTextListInVertDir(Graphics g, String[][] textList, int[][] textColor, int[][] pixelSize, int hotspotIndex, int startX, int startY, int width, int height, int itemHeight, boolean drawFocusBox) {
        if (textList == null || textColor == null || pixelSize == null || textList[0] == null) {
            return;
        }
        int maxNumPerPage = height / itemHeight;
        int totalItems = textList.length;
        LogicalMapping.setHotspotPosition(hotspotIndex, startX, startY, width, height, width, itemHeight);
        LogicalMapping.setHotspotInfo(hotspotIndex, maxNumPerPage, totalItems);
        int start = LogicalMapping.getHotspotInfoStartingRow(hotspotIndex);
        int end = LogicalMapping.getHotspotInfoEndLine(hotspotIndex);
        // The focus fill is drawn only when getHotspotInfoRowTotal differs from the number of
        // visible rows.
        boolean isset = LogicalMapping.getHotspotInfoRowTotal(hotspotIndex) == end - start ? false : true;
        for (int i = start; i < end; i++) {
            int leng = 0;
            if (textList[i] != null) {
                int followItems = textList[i].length;
                for (int j = 0; j < followItems; j++) {
                    int x = startX + leng;
                    if (i == LogicalMapping.getHotspotInfoCurrentRow(hotspotIndex) + start && LogicalMapping.isFocused(hotspotIndex) && isset) {
                        g.setColor(Data.color[4]);
                        g.fillRect(x, startY + (i - start) * itemHeight, width, itemHeight);
                    }
                    if (leng < width) {
                        if (pixelSize[i][j] < 0) {
                            int temp = Util.getStringWidth(textList[i][j]);
                            leng = leng + temp > width ? leng + (width - leng) : leng + temp;
                        } else if (pixelSize[i][j] + leng > width) {
                            leng += width - leng;
                        } else {
                            leng += pixelSize[i][j];
                        }
                        if (leng <= width) {
                            g.setColor(textColor[i][j]);
                            // (leng - x) + startX equals this column's own width, and drawFocusBox
                            // is passed as the scroll flag.
                            paintStringInScrollType(g, textList[i][j], x, startY + (i - start) * itemHeight, (leng - x) + startX, itemHeight, 0, -1, textColor[i][j], drawFocusBox);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as paintScrollTextListInVertDir but without the scrollbar.
     */
    public static void paintScrollTextListInVertDirWithoutScrossFlag(Graphics g, String[] textList, int hotspotIndex, int startX, int startY, int width, int height, int itemHeight) {
        int maxNumPerPage = height / itemHeight;
        LogicalMapping.setHotspotPosition(hotspotIndex, startX, startY, width, height, width, itemHeight);
        LogicalMapping.setHotspotInfo(hotspotIndex, maxNumPerPage, textList.length);
        int start = LogicalMapping.getHotspotInfoStartingRow(hotspotIndex);
        int end = LogicalMapping.getHotspotInfoEndLine(hotspotIndex);
        for (int i = start; i < end; i++) {
            if (i == LogicalMapping.getHotspotInfoCurrentRow(hotspotIndex) + start && LogicalMapping.isFocused(hotspotIndex)) {
                UIPainter.getInstance().drawPanel((byte) 9, startX, startY + (i - start) * itemHeight, width, itemHeight);
            }
            drawString(textList[i], startX, startY + (i - start) * itemHeight, Defaults.TOP_LEFT, -1, 16375552, g);
        }
    }

    /**
     * Draws a vertical scrollbar only when total exceeds num_per_line and the image is loaded: a
     * 14-pixel cap at each end, a track between, and a thumb moving in proportion to index. With y
     * 0, dis 200 and total 11, index 5 puts the thumb at 16 + 5 * 148 / 10 = 90; the last index
     * pins it at dis - 36 = 164.
     */
    public static void paintScrossFlag(int total, int num_per_line, int index, int x, int y, int dis, Graphics g) {
        if (total > num_per_line && Defaults.scroll_head0 != null) {
            int temp = 14;
            g.drawImage(Defaults.scroll_head0, x, y, 0);
            GUtil.drawImageRegion(g, Defaults.scroll_head0, 0, 0, 14, 14, 1, x, (y + dis) - temp, 0);
            UIPainter.getInstance().drawPanel((byte) 5, x, y + temp, 14, dis - temp * 2);
            int offset = y + temp + 2;
            if (index >= total - 1) {
                offset = ((y + dis) - temp) - 22;
            } else if (index > 0) {
                offset = (index * (dis - temp * 2 - 24)) / (total - 1) + offset;
                if (offset > ((y + dis) - temp) - 22) {
                    offset = ((y + dis) - temp) - 22;
                }
            }
            g.drawImage(Defaults.scroll_block0, x + 2, offset, 0);
        }
    }

    /**
     * Uses whichever hotspot LogicalMapping reports as current and draws nothing when it reports
     * -1 or less.
     */
    public static void paintScrossFlagByLogicalMapping(Graphics g, int x, int y, int height) {
        byte index = LogicalMapping.getHotspotIndex();
        if (index > -1) {
            paintScrossFlagByLogicalMapping(g, index, x, y, height);
        }
    }

    public static void paintScrossFlagByLogicalMapping(Graphics g, int hotspotIndex, int x, int y, int height) {
        paintScrossFlag(LogicalMapping.getHotspotInfoIndexQuantity(hotspotIndex), LogicalMapping.getHotspotInfoNumPerScreen(hotspotIndex), LogicalMapping.getIndexInAll(hotspotIndex), x, y, height, g);
    }

    /**
     * Full-screen dialog with an inner panel and a vertical rule at offx.
     */
    public static void paintSplitDialogWith3rdPannelAndDefaultButtonH2(Graphics g, String name, int offx) {
        paintDialogWith3rdPannelAndDefaultButton(name, g);
        paintCutOffRuleV(g, offx, 33, 2, Defaults.CANVAS_H - 28 - 37 - 10 - 10);
    }

    /**
     * Wraps string to the canvas width less offx on both sides and draws the lines with outline
     * colour 0.
     */
    public static void paintSplitString(int offx, int offy, String string, Graphics g, boolean disableRegact) {
        String[] info = Util.splitStringOneScreen(string, Defaults.CANVAS_W - offx * 2, Defaults.sf);
        for (int i = 0; i < info.length; i++) {
            drawString(info[i], offx, offy + Defaults.sfh * i, 20, 0, 16777215, g);
        }
    }

    /**
     * Wraps stringInfo to strWidth and draws each line from the left edge that centres the first
     * line on CANVAS_WW, in the current colour; an empty result draws nothing.
     */
    public static void paintString(int offy, int strWidth, String stringInfo, Graphics g) {
        String[] info = Util.splitStringOneScreen(stringInfo, strWidth, Defaults.sf);
        if (info == null || info.length < 1) {
            return;
        }
        int leng = Util.getStringWidth(info[0]);
        byte len = (byte) info.length;
        for (byte i = 0; i < len; i++) {
            int offx = Defaults.CANVAS_WW - (leng >> 1);
            drawString(info[i], offx, (Defaults.sfh * i) + offy, Defaults.TOP_LEFT, -1, g.getColor(), g);
        }
    }

    /**
     * Wraps string to length and draws each line sfh apart with the given anchor and colours.
     */
    public static void paintString(String string, int offset_X, int offset_Y, int length, int anchor, int strace_Color, int fontColor, Graphics g) {
        String[] info = Util.splitStringOneScreen(string, length, Defaults.sf);
        byte len = (byte) info.length;
        for (byte i = 0; i < len; i++) {
            drawString(info[i], offset_X, offset_Y + (Defaults.sfh * i), anchor, strace_Color, fontColor, g);
        }
    }

    /**
     * Draws string vertically centred in height; when isScroll is set and the text is wider than
     * width less 2 * rectDistance, it clips to that inner area and slides by GameWorld.tickCounter
     * modulo the overflow plus 4 * rectDistance. Text 150 wide in width 100 with rectDistance 2
     * gives an offset cycling 0 to 57. A negative rectDistance counts as 0; null or empty draws
     * nothing.
     */
    public static void paintStringInScrollType(Graphics g, String string, int x, int y, int width, int height, int rectDistance, int stringColor, int borderColor, boolean isScroll) {
        if (string == null || string.length() == 0) {
            return;
        }
        int stringLength = g.getFont().stringWidth(string);
        if (rectDistance < 0) {
            rectDistance = 0;
        }
        int dy = (height - Defaults.sfh) >> 1;
        int dx = 0;
        if (isScroll && stringLength > width - (rectDistance << 1)) {
            int leng = (stringLength - width) + (rectDistance << 2);
            if (leng > 0) {
                dx = GameWorld.tickCounter % leng;
            }
            g.setClip(x + rectDistance, y + dy, width - (rectDistance << 1), height);
        }
        drawString(string, (x + rectDistance) - dx, y + dy, Defaults.TOP_LEFT, stringColor, borderColor, g);
        // With isScroll the clip is reset to the full canvas even if no clip was set.
        if (isScroll) {
            g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        }
    }

    /**
     * Like paintStringInScrollType, but text that fits, or any text when isScroll is off, is
     * centred in width; only overflowing text with isScroll slides, and only then is the clip set
     * and reset. The width is measured with Util.getStringWidth rather than the current font.
     */
    public static void paintStringInScrollTypeInMiddle(Graphics g, String str, int x, int y, int width, int height, int rectDistance, int stringColor, int borderColor, boolean isScroll) {
        if (str == null || "".equals(str)) {
            return;
        }
        int len = Util.getStringWidth(str);
        if (rectDistance < 0) {
            rectDistance = 0;
        }
        int dy = (height - Defaults.sfh) >> 1;
        int dx = 0;
        if (isScroll && len > width - (rectDistance << 1)) {
            int leng = (len - width) + (rectDistance << 2);
            if (leng > 0) {
                dx = GameWorld.tickCounter % leng;
            }
            g.setClip(x + rectDistance, y + dy, width - (rectDistance << 1), height);
        }
        if (isScroll) {
            if (len > width - (rectDistance << 1)) {
                drawString(str, (x + rectDistance) - dx, y + dy, Defaults.TOP_LEFT, stringColor, borderColor, g);
            } else {
                drawString(str, x + (width >> 1), y + dy, Defaults.TOP_HCENTER, stringColor, borderColor, g);
            }
        } else {
            drawString(str, x + (width >> 1), y + dy, Defaults.TOP_HCENTER, stringColor, borderColor, g);
        }
        if (isScroll && len > width - (rectDistance << 1)) {
            g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        }
    }

    /**
     * Centres string in width when it fits; otherwise draws it from the rectDistance inset and
     * clips it to the box. Text 60 wide in width 100 starts 20 pixels in.
     */
    public static void paintStringInSpecifiedBox(Graphics g, String string, int x, int y, int width, int height, int rectDistance, int stringColor, int borderColor) {
        int strLeng = Defaults.sf.stringWidth(string);
        if (rectDistance < 0) {
            rectDistance = 0;
        }
        int dy = (height - Defaults.sfh) >> 1;
        if (width > strLeng) {
            int leng = (width - strLeng) >> 1;
            drawString(string, x + leng, y + dy, Defaults.TOP_LEFT, stringColor, borderColor, g);
        } else {
            g.setClip(x + rectDistance, y + dy, width - (rectDistance << 1), Defaults.sfh);
            drawString(string, x + rectDistance, y + dy, Defaults.TOP_LEFT, stringColor, borderColor, g);
            g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        }
    }

    /**
     * Draws a line in which each key found is coloured with the matching keyColor entry and "=NN"
     * codes are drawn as face icons, by handling the earliest key or code, drawing the text before
     * it and recursing on the rest. With a null key or keyColor it falls back to
     * drawStringWithImage in stringColor. The recursion depth grows with the number of keys and
     * codes in the line.
     */
    public static final void paintStringWithKeyColorAndImage(Graphics g, int offset_X, int offset_Y, String string, int stringColor, String[] key, int[] keyColor) {
        if (string == null || string.equals("")) {
            return;
        }
        int position = string.length();
        // -2 means no key or code was found, so only the prefix, which is then the whole
        // remainder, is drawn.
        int keyIndex = -2;
        if (key == null || keyColor == null) {
            g.setColor(stringColor);
            drawStringWithImage(g, string, offset_X, offset_Y);
        } else {
            for (int i = 0; i < key.length; i++) {
                int temp = string.indexOf(key[i]);
                if (position > temp && temp != -1) {
                    position = temp;
                    keyIndex = i;
                }
            }
            int position2 = string.indexOf("=");
            // A code that comes before the earliest key is handled first. A code needs two
            // digits after the '='.
            if (position2 != -1 && position2 < string.length() - 2 && position > position2 && Character.isDigit(string.charAt(position2 + 1)) && Character.isDigit(string.charAt(position2 + 2))) {
                keyIndex = -1;
            } else {
                position2 = position;
            }
            String dealStr = string.substring(0, position2);
            drawString(dealStr, offset_X, offset_Y, 0, -1, stringColor, g);
            if (keyIndex != -2) {
                if (keyIndex >= 0) {
                    drawString(key[keyIndex], offset_X + Util.getStringWidth(dealStr), offset_Y, 0, -1, keyColor[keyIndex], g);
                    paintStringWithKeyColorAndImage(g, offset_X + Util.getStringWidth(dealStr) + Util.getStringWidth(key[keyIndex]), offset_Y, string.substring((position2 + key[keyIndex].length()) - 0), stringColor, key, keyColor);
                } else {
                    // Any two digits are taken as a face index at 16 cells per row; codes 94 and
                    // up are not sent to the coin sheet here as they are in drawStringWithImage.
                    int index = Integer.parseInt(string.substring(position2 + 1, position2 + 3));
                    int curID = index / 16;
                    int id = index % 16;
                    showFr(Defaults.chatFaceImg[0], offset_X + Defaults.sf.stringWidth(dealStr), offset_Y, Defaults.expression_sub_w * id, Defaults.expression_sub_h * curID, Defaults.expression_sub_w, Defaults.expression_sub_h, g);
                    paintStringWithKeyColorAndImage(g, offset_X + Defaults.sf.stringWidth(dealStr) + Defaults.expression_sub_w, offset_Y, string.substring(position2 + 3), stringColor, key, keyColor);
                }
            }
        }
    }

    /**
     * Leaves the last row for the page line, so a page holds height / itemHeight - 1 items.
     */
    public static int paintTextListInVertDirByPagination(Graphics g, String[] textList, int startX, int startY, int width, int height, int strColor, int borderColor, int curPage, int itemHeight, byte leftCommand, byte rightCommand, boolean isScroll) {
        if (textList == null) {
            return -1;
        }
        return paintTextListInVertDirByPagination(g, textList, startX, startY, width, height, strColor, borderColor, curPage, (height / itemHeight) - 1, itemHeight, leftCommand, rightCommand, isScroll);
    }

    /**
     * Draws page curPage of textList, then a centred "page/total" line at the bottom with a left
     * arrow when a previous page exists and a right arrow when a next one does, each registered as
     * a LogicalMapping hotspot. Returns the page total, or -1 for a null list or a page size of
     * zero or less.
     */
    public static int paintTextListInVertDirByPagination(Graphics g, String[] textList, int startX, int startY, int width, int height, int strColor, int borderColor, int curPage, int maxNumPerPage, int itemHeight, byte leftCommand, byte rightCommand, boolean isScroll) {
        if (textList == null || maxNumPerPage <= 0) {
            return -1;
        }
        // Pages below 1 count as page 1.
        if (curPage <= 0) {
            curPage = 1;
        }
        int startIndex = (curPage - 1) * maxNumPerPage;
        // A start past the list falls back to the last full page: 25 items, 10 per page and page 4
        // draw items 15 to 24.
        if (startIndex > textList.length) {
            startIndex = Math.max(0, textList.length - maxNumPerPage);
        }
        int endIndex = startIndex + maxNumPerPage > textList.length ? textList.length : startIndex + maxNumPerPage;
        int num = 1;
        int y = startY;
        while (startIndex < endIndex) {
            if (isScroll) {
                paintStringInScrollType(g, textList[startIndex], startX, y, width, itemHeight, 0, strColor, borderColor, isScroll);
            } else {
                drawString(textList[startIndex], startX, y, Defaults.TOP_LEFT, strColor, borderColor, g);
            }
            startIndex++;
            num += 1;
            y += itemHeight;
        }
        // The page total rounds up: 25 items at 10 per page make 3.
        int totalPage = textList.length / maxNumPerPage;
        if (textList.length % maxNumPerPage > 0) {
            totalPage++;
        }
        int startPageInfoY = startY + height - itemHeight;
        String pageInfo = "" + curPage + "/" + totalPage;
        int pageInfoWidth = Util.getStringWidth(pageInfo);
        int leftPixel = (width - pageInfoWidth) >> 1;
        int x = startX + leftPixel;
        drawString(pageInfo, x, startPageInfoY, Defaults.TOP_LEFT, -1, 16762624, g);
        if (curPage > 1) {
            g.setColor(16762624);
            int arrowX = x - (Defaults.sfw << 1);
            g.fillTriangle(arrowX, startPageInfoY + (itemHeight >> 1), arrowX + Defaults.sfw, startPageInfoY, arrowX + Defaults.sfw, startPageInfoY + itemHeight);
            LogicalMapping.setHotspotPosition(leftCommand, arrowX, startPageInfoY, Defaults.sfw, itemHeight, Defaults.sfw, itemHeight);
        }
        if (curPage < totalPage) {
            g.setColor(16762624);
            int arrowX = x + pageInfoWidth + Defaults.sfw;
            g.fillTriangle(arrowX, startPageInfoY, arrowX, startPageInfoY + itemHeight, arrowX + Defaults.sfw, startPageInfoY + (itemHeight >> 1));
            LogicalMapping.setHotspotPosition(rightCommand, arrowX, startPageInfoY, Defaults.sfw, itemHeight, Defaults.sfw, itemHeight);
            return totalPage;
        }
        return totalPage;
    }

    /**
     * Draws leaveTime in milliseconds as hh:mm:ss in number images after a clock icon; hours do
     * not wrap at 24, and 100 or more take three digits. 3723000 ms shows 01:02:03, and a negative
     * time draws nothing. Each colon is two 2 by 2 squares.
     */
    public static void paintTime(long leaveTime, Graphics g, int offX, int offY) {
        if (leaveTime >= 0) {
            int sec = (int) (leaveTime / 1000);
            int second = sec % 60;
            int min = sec / 60;
            int minute = min % 60;
            int hour = min / 60;
            g.setColor(0);
            g.drawImage(OneRow_EMAIL_RECEIVE.email_img_time, offX, offY - 1, 0);
            offX += 10;
            showNumberString(offX, offY, hour < 10 ? "0" + hour : "" + hour, g, Defaults.norMalNumImag);
            offX += 12;
            g.fillRect(offX, offY + 1, 2, 2);
            g.fillRect(offX, offY + 4, 2, 2);
            offX += 5;
            showNumberString(offX, offY, minute < 10 ? "0" + minute : "" + minute, g, Defaults.norMalNumImag);
            offX += 12;
            g.fillRect(offX, offY + 1, 2, 2);
            g.fillRect(offX, offY + 4, 2, 2);
            offX += 5;
            showNumberString(offX, offY, second < 10 ? "0" + second : "" + second, g, Defaults.norMalNumImag);
        }
    }

    /**
     * isDown true draws the apex at y with the base 5 pixels below; false puts the base 5 pixels
     * above the apex.
     */
    public static void paintTriangle(int x, int y, boolean isDown, Graphics g) {
        g.setColor(16762624);
        if (isDown) {
            g.fillTriangle(x, y, x - 5, y + 5, x + 5, y + 5);
        } else {
            g.fillTriangle(x, y, x - 5, y - 5, x + 5, y - 5);
        }
    }

    /**
     * Draws a small filled triangle shifted by frameCount for a bobbing effect: direction 0 points
     * up and moves up, 1 points down and moves down, 2 points left and moves left, 3 points right
     * and moves right. Other values draw nothing.
     */
    public static void paintTriangleAnimation(Graphics g, int offx, int offy, byte direction, int frameCount, int color) {
        g.setColor(color);
        switch(direction) {
            case 0:
                g.fillTriangle(offx, offy - frameCount, offx - 5, (offy + 5) - frameCount, offx + 5, (offy + 5) - frameCount);
                break;
            case 1:
                g.fillTriangle(offx + 3, offy + 5 + frameCount, offx - 2, offy + frameCount, offx + 8, offy + frameCount);
                break;
            case 2:
                g.fillTriangle(offx - frameCount, offy + 7, offx - frameCount, offy, (offx - 5) - frameCount, offy + 3);
                break;
            case 3:
                g.fillTriangle(offx + frameCount, offy + 7, offx + frameCount, offy, offx + 5 + frameCount, offy + 3);
                break;
        }
    }

    /**
     * Two-layer version: a larger triangle in color1 under a smaller one in color2 gives
     * directions 0 and 1 an edge; for 2 and 3 both layers are the same shape, so only color2
     * shows.
     */
    public static void paintTriangleAnimation(Graphics g, int offx, int offy, byte direction, int frameCount, int color1, int color2) {
        int addFrame = 0;
        g.setColor(color1);
        switch(direction) {
            case 0:
                g.fillTriangle(offx, (offy - frameCount) - 5, offx - 7, ((offy + 7) - frameCount) + addFrame, offx + 7, ((offy + 7) - frameCount) + addFrame);
                break;
            case 1:
                g.fillTriangle(offx + 3, ((offy + 8) + frameCount) + addFrame, offx - 5, ((offy + frameCount) - 1) + addFrame, offx + 11, ((offy + frameCount) - 1) + addFrame);
                break;
            case 2:
                g.fillTriangle(offx - frameCount, offy + 7, offx - frameCount, offy, (offx - 5) - frameCount, offy + 3);
                break;
            case 3:
                g.fillTriangle(offx + frameCount, offy + 7, offx + frameCount, offy, offx + 5 + frameCount, offy + 3);
                break;
        }
        g.setColor(color2);
        switch(direction) {
            case 0:
                g.fillTriangle(offx, (offy - frameCount) - 2, offx - 5, (offy + 5) - frameCount, offx + 5, (offy + 5) - frameCount);
                break;
            case 1:
                g.fillTriangle(offx + 3, ((offy + 6) + frameCount) + addFrame, offx - 2, ((offy + frameCount) - 0) + addFrame, offx + 8, ((offy + frameCount) - 0) + addFrame);
                break;
            case 2:
                g.fillTriangle(offx - frameCount, offy + 7, offx - frameCount, offy, (offx - 5) - frameCount, offy + 3);
                break;
            case 3:
                g.fillTriangle(offx + frameCount, offy + 7, offx + frameCount, offy, offx + 5 + frameCount, offy + 3);
                break;
        }
    }

    /**
     * Draws an input field panel and word 8 pixels in, in the current colour.
     */
    public static void paintWordInput(Graphics g, String word, int x, int y, int width, int height, int pixPointer, int StringWidth) {
        UIPainter.getInstance().drawPanel((byte) 20, x + 4, y - 1, width - 2, height - 2);
        drawString(word, x + 8, y, 20, -1, g.getColor(), g);
    }

    /**
     * Draws an input field; when cur equals back it is focused and a 2-pixel caret after the text
     * shows for three of every six GameUi.tick values. The text takes whatever colour g then
     * holds: the caret colour after a visible caret, a dimmed colour when unfocused, or the
     * caller's colour otherwise.
     */
    public static void paintWordInputWithFocuse(Graphics g, String str, int x, int y, int lenght, int h, int cur, int back) {
        UIPainter.getInstance().drawPanel((byte) 20, x, y, lenght, h);
        if (cur == back) {
            if (GameUi.tick % 6 < 3) {
                int temp = g.getFont().stringWidth(str.substring(0, str.length())) + 10;
                g.setColor(16777215);
                g.fillRect(temp + x, y, 2, Defaults.sfh);
            }
        } else {
            g.setColor(Defaults.C_WORD_UNSELECT);
        }
        drawString(str, x + 5, y, 20, -1, g.getColor(), g);
    }

    /**
     * Same as paintWordInputWithFocuse with a shorter caret 7 pixels past the text and the text 2
     * pixels in.
     */
    public static void paintWordInput_haveFocuse(Graphics g, String str, int x, int y, int lenght, int h, int cur, int back) {
        UIPainter.getInstance().drawPanel((byte) 20, x, y, lenght, h);
        if (cur == back) {
            if (GameUi.tick % 6 < 3) {
                int temp = g.getFont().stringWidth(str.substring(0, str.length())) + 4;
                g.setColor(16777215);
                g.fillRect(temp + x + 3, y + 3, 2, Defaults.sfh - 8);
            }
        } else {
            g.setColor(Defaults.C_WORD_UNSELECT);
        }
        drawString(str, x + 2, y, 20, -1, g.getColor(), g);
    }

    /**
     * Draws the w by h cell at OffSetX, OffSetY of img only when that cell lies inside the image;
     * a null image or an out-of-range cell draws nothing.
     */
    public static final void showFr(Image img, int x, int y, int OffSetX, int OffSetY, int w, int h, Graphics g) {
        if (img != null && img.getWidth() >= OffSetX + w && img.getHeight() >= OffSetY + h) {
            GUtil.drawImageRegion(g, img, OffSetX, OffSetY, w, h, 0, x, y, 20);
        }
    }

    /**
     * Draws a number as digit cells, negatives shown as 0, plus one extra cell just left of x.
     * TYPE 0 to 2 use 8-pixel cells, TYPE 3 uses 11-pixel cells, and a larger TYPE draws nothing;
     * type 3 takes digits from the number images, other values from Defaults.attImage, and cur_sel
     * picks cell 11 instead of 10 for the extra cell. 305 with TYPE 3 draws cells 3, 0 and 5 at x,
     * x + 11 and x + 22.
     */
    public static void showNumber(int x, int y, int leng, boolean cur_sel, byte TYPE, Graphics g, int type) {
        String string = Integer.toString(leng < 0 ? 0 : leng);
        int size = string.length();
        int[] num = new int[size];
        if (TYPE < 3) {
            if (cur_sel) {
                showFr(Defaults.numSmallImg[TYPE], x - 8, y, 88, 0, 8, 8, g);
            } else if (type == 3) {
                showFr(Defaults.numSmallImg[TYPE], x - 8, y, 80, 0, 8, 8, g);
            } else {
                showFr(Defaults.attImage[0], x - 8, y, 80, 0, 8, 8, g);
            }
            for (int i = 0; i < size; i++) {
                num[i] = Integer.parseInt(string.substring(i, i + 1));
                if (type == 3) {
                    showFr(Defaults.numSmallImg[TYPE], x + i * 8, y, num[i] * 8, 0, 8, 8, g);
                } else {
                    showFr(Defaults.attImage[0], x + i * 8, y, num[i] * 8, 0, 8, 8, g);
                }
            }
            return;
        }
        if (TYPE == 3) {
            if (cur_sel) {
                showFr(Defaults.numBigImg, x - 11, y, 121, 0, 11, 11, g);
            } else if (type == 3) {
                showFr(Defaults.numBigImg, x - 11, y, 110, 0, 11, 11, g);
            } else {
                showFr(Defaults.attImage[1], x - 11, y, 110, 0, 11, 11, g);
            }
            for (int i = 0; i < size; i++) {
                num[i] = Integer.parseInt(string.substring(i, i + 1));
                if (type == 3) {
                    showFr(Defaults.numBigImg, x + i * 11, y, num[i] * 11, 0, 11, 11, g);
                } else {
                    showFr(Defaults.attImage[1], x + i * 11, y, num[i] * 11, 0, 11, 11, g);
                }
            }
            return;
        }
    }

    /**
     * Draws a number with 13-pixel cells from Defaults.numBigImg, digit d taken from x offset d *
     * 13; negatives show as 0.
     */
    public static final void showNumberBig(int x, int y, int leng, Graphics g) {
        String string = Integer.toString(leng < 0 ? 0 : leng);
        int size = string.length();
        int[] num = new int[size];
        for (int i = 0; i < size; i++) {
            num[i] = Integer.parseInt(string.substring(i, i + 1));
            showFr(Defaults.numBigImg, x + i * 13, y, num[i] * 13, 0, 13, 13, g);
        }
    }

    /**
     * Negative numbers show as 0.
     */
    public static void showNumberNormal(int x, int y, int number, Graphics g) {
        String string = Integer.toString(number < 0 ? 0 : number);
        showNumberString(x, y, string, g, Defaults.norMalNumImag);
    }

    /**
     * Treats numImage as a strip of ten equal digit cells, each a tenth of its width, and draws
     * one cell per character; every character must be a digit or parseInt throws. A 100-pixel
     * strip and "42" draw the cells at 40 and 20.
     */
    public static void showNumberString(int x, int y, String number, Graphics g, Image numImage) {
        int size = number.length();
        int width = numImage.getWidth() / 10;
        int height = numImage.getHeight();
        int[] num = new int[size];
        for (int i = 0; i < size; i++) {
            num[i] = Integer.parseInt(number.substring(i, i + 1));
            showFr(numImage, x + i * width, y, num[i] * width, 0, width, height, g);
        }
    }
}
