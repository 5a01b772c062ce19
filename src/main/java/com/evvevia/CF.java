/*
 * Renders a small markup in which text is cut into segments, each closed by </cf>. A segment holds
 * either a <str> run, with an optional <c> text color and <r> outline color, or an <img> id for a
 * built-in icon. getSpeCf builds this markup, and draw reads it back with splitCf and getTag. draw
 * measures text with getStrW and draws icons through drawImg, whose return value moves the pen.
 * Text with no </cf> is drawn as one plain string.
 */
package com.evvevia;

import com.evvevia.mmorpg.dreamgame.Palette;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CF {
    public static final String TAG_CF = "cf";
    public static final String TAG_C = "c";
    public static final String TAG_STR = "str";
    public static final String TAG_IMG = "img";
    public static final String TAG_R = "r";

    /**
     * Icon ids carried inside <img> and picked apart by the switch in drawImg.
     */
    public static final byte IMG_ADD = 0;
    public static final byte IMG_CHANGE_NAME = 1;
    public static final byte IMG_CHANGE_STAR = 2;
    public static final byte IMG_CHANGE_EXP = 3;

    String temp = "<cf>" + "<fc>" + Palette.COLORS[0] + "</fc>"
            + "<str>"
            + "Sting"
            + "</str>"
            + "</cf>";

    private static String addColorTag(String str, int color) {
        return "<c>" + color + "</c>" + str;
    }

    private static String addColorFontTag(String str) {
        return "<cf>" + str + "</cf>";
    }

    private static String addRectTag(String str, int color) {
        return "<r>" + color + "</r>" + str;
    }

    private static String addStrTag(String str) {
        return "<str>" + str + "</str>";
    }

    private static String addImgTag(int id) {
        return "<img>" + id + "</img>";
    }

    /**
     * Cuts markup at each closing tag and strips the opening tag from every piece but the last,
     * which is whatever follows the final closing tag. Returns null when the closing tag never
     * appears.
     */
    private static String[] splitCf(String str, String tag) {
        String startTag = "<" + tag + ">";
        String endTag = "</" + tag + ">";

        if (str.indexOf(endTag) == -1) {
            return null;
        }

        String[] temp = split(str, endTag);
        for (int i = 0; i < temp.length - 1; i++) {
            // tag.indexOf(startTag) is -1 because a bare tag never contains its bracketed form.
            // For "cf" the cut therefore starts at -1 + 4 + 1 = 4, exactly the length of "<cf>".
            // This relies on every piece starting with the opening tag.
            temp[i] = temp[i].substring(tag.indexOf(startTag)
                    + startTag.length() + 1, temp[i].length());
        }
        return temp;
    }

    /**
     * Splits on every occurrence of delim and always returns at least one element, holding the
     * text after the last delimiter (possibly empty). For example, "a</cf>b</cf>" with delim
     * "</cf>" gives ["a", "b", ""].
     */
    public static String[] split(String str, String delim) {
        int index = str.indexOf(delim);
        Vector container = new Vector();
        int startIndex = 0;
        // The test is index > 0, not >= 0, so a delimiter at position 0 ends the loop and the
        // whole string comes back as a single piece.
        while (index > 0) {
            container.addElement(str.substring(startIndex, index));

            startIndex = index + delim.length();
            index = str.indexOf(delim, startIndex);
        }
        container.addElement(str.substring(startIndex));
        String[] reult = new String[container.size()];
        for (int i = 0; i < container.size(); i++) {
            reult[i] = (String) container.elementAt(i);
        }
        return reult;
    }

    /**
     * Pixel width of a run, found by summing each character's width from Defaults.sf. draw uses it
     * both to size the <r> outline and to advance the pen.
     */
    private static int getStrW(String str) {
        char s[] = str.toCharArray();
        int w = 0;
        for (int i = 0; i < s.length; i++) {
            w += Defaults.sf.charWidth(s[i]);
        }
        return w;
    }

    /**
     * Returns the text between the first opening tag and the first closing tag. Both tags must be
     * present: if the closing tag is missing, ei is -1 and substring throws.
     */
    private static String getTag(String str, String tag) {
        String sTag = "<" + tag + ">";
        String eTag = "</" + tag + ">";
        int si = str.indexOf(sTag);
        int ei = str.indexOf(eTag);
        return str.substring(si + sTag.length(), ei);
    }

    /**
     * Text containing no "</cf>" end tag is drawn plainly in col. Otherwise segments are laid out left
     * to right, with strW tracking the pen offset. Pieces that have neither <str> nor <img>, such
     * as the empty tail after the last </cf>, are skipped.
     */
    public static void draw(String s, Graphics g, int x, int y, int w, int col) {
        if (s.indexOf("</" + TAG_CF + ">") == -1) {
            Util.drawString(s, x, y, 20, col, col, g);
        } else {
            String str[] = splitCf(s, TAG_CF);

            int strW = 0;
            for (int i = 0; i < str.length; i++) {
                // A segment containing <str> is treated as text even if it also holds <img>. Only
                // segments without <str> are checked for an icon.
                if (str[i].indexOf("<" + TAG_STR + ">") != -1) {
                    String tmpstr = getTag(str[i], TAG_STR);
                    int cw = getStrW(tmpstr);
                    // The outline is drawn before the text so the text lands on top. It spans the
                    // measured width cw and one font height Defaults.sfh.
                    if (str[i].indexOf("<" + TAG_R + ">") != -1) {
                        g.setColor(Integer.parseInt(getTag(str[i], TAG_R)));
                        g.drawRect(x + strW, y, cw, Defaults.sfh);
                    }
                    // Without a <c> tag, the text uses 0xffffffff as both of its color arguments
                    // to Util.drawString.
                    int color = 0xffffffff;
                    if (str[i].indexOf("<" + TAG_C + ">") != -1) {
                        color = Integer.parseInt(getTag(str[i], TAG_C));
                    }
                    Util.drawString(tmpstr, x + strW, y, 20,
                            color, color, g);
                    strW = strW + cw;
                } else if (str[i].indexOf("<" + TAG_IMG + ">") != -1) {
                    int img = Integer.parseInt(getTag(str[i], TAG_IMG));
                    // drawImg returns the horizontal space its icon used, so later segments start
                    // after it. Icons that return 0 leave the pen where it was.
                    strW += drawImg(g, x + strW, y, img);
                }
            }
        }
    }

    /**
     * Wraps str as <str>, then puts <c> and optional <r> in front, and encloses it all in one <cf>
     * segment. For example, ("Hi", 255, false, 0, true, 0) gives
     * "<cf><c>255</c><str>Hi</str></cf><cf><img>0</img></cf>", which draw later splits into a text
     * segment, an icon segment and an empty tail.
     */
    public static String getSpeCf(String str, int strCol, boolean useBGCol, int bgCol, boolean useImg, int img) {
        str = addStrTag(str);
        str = addColorTag(str, strCol);
        if (useBGCol) {
            str = addRectTag(str, bgCol);
        }
        str = addColorFontTag(str);
        // The icon is a separate <cf> segment because draw handles <str> and <img> in different
        // segments, and <str> takes priority.
        if (useImg) {
            str += addColorFontTag(addImgTag(img));
        }
        return str;
    }

    /**
     * Draws the icon for imgId at the pen position and returns how many pixels the pen should
     * advance. Unknown ids draw nothing and return 0.
     */
    private static int drawImg(Graphics g, int x, int y, int imgId) {
        switch (imgId) {
            case IMG_ADD: {
                // A 5-pixel gap comes first. Then a green square inset 2, a black square inset 4,
                // and a white plus sign across the middle. The result is a box sdh pixels wide, so
                // the advance is 5 + sfh.
                x += 5;
                g.setColor(0x00ff00);
                g.fillRect(x + 2, y + 2, Defaults.sfh - 4, Defaults.sfh - 4);
                g.setColor(0x000000);
                g.fillRect(x + 4, y + 4, Defaults.sfh - 8, Defaults.sfh - 8);
                g.setColor(0xffffffff);
                g.drawLine(x + 6, y + (Defaults.sfh >> 1), x + Defaults.sfh - 6,
                        y + (Defaults.sfh >> 1));
                g.drawLine(x + (Defaults.sfh >> 1), y + 6, x + (Defaults.sfh >> 1),
                        y + Defaults.sfh - 6);
                return 5 + Defaults.sfh;
            }
            case IMG_CHANGE_NAME:
                g.setColor(Palette.COLORS[4]);
                Util.drawString(Language.getStr((byte) 1, 3109), x + 5 + 7, y + 2,
                        Defaults.TOP_LEFT, 0x300506, 0xFFD100, g);
                // The text is placed 12 pixels in and 2 down, and the reserved width is 5 plus
                // twice the font height.
                return 5 + (Defaults.sfh << 1);
            case IMG_CHANGE_STAR:
                // Always ten stars, 16 pixels apart. The first petStarNum use petColor, and the
                // rest use petLastColor.
                for (int i = 0; i < 10; i++) {
                    if (i < Pet.getIns().petStarNum) {
                        drawStar(g, x + 0 + i * 16, y, Palette.getColor(Pet.getIns().petColor));
                    } else {
                        drawStar(g, x + 0 + i * 16, y, Palette.getColor(Pet.getIns().petLastColor));
                    }
                }
                // Returns 0 even though the stars span about 160 pixels, so nothing drawn after
                // this icon is shifted past them.
                return 0;
            case IMG_CHANGE_EXP:
                // The bar width reaches from 5 pixels past the pen to Pet.expCommandW. For
                // example, x = 40 and expCommandW = 200 give w = 155.
                int w = Pet.getIns().expCommandW - x - 5;
                DraftingUtil.paintExp(g, Pet.getIns().cur, Pet.getIns().totle, x + 5, y, w, Defaults.sfh, 0);
                break;
        }
        // Reached by IMG_CHANGE_EXP through its break, and by unknown ids.
        return 0;
    }

    /**
     * Fills a five-pointed star of about 14 pixels, centred 6 pixels right of and below (x, y).
     * point holds the five outer tips and next holds the five inner corners.
     */
    private static void drawStar(Graphics g, int x, int y, int color) {
        g.setColor(color);
        final int X_OFFS = 6;
        final int Y_OFFS = 6;
        x += X_OFFS;
        y += Y_OFFS;
        int[][] point = new int[5][2];
        point[0][0] = x;
        point[0][1] = y - 7;
        point[1][0] = x + 7;
        point[1][1] = y - 2;
        point[2][0] = x + 6;
        point[2][1] = y + 7;
        point[3][0] = x - 5;
        point[3][1] = y + 7;
        point[4][0] = x - 7;
        point[4][1] = y - 2;

        int[][] next = new int[5][2];
        next[0][0] = x + 2;
        next[0][1] = y - 2;
        next[1][0] = x + 3;
        next[1][1] = y + 1;
        next[2][0] = x;
        next[2][1] = y + 3;
        next[3][0] = x - 3;
        next[3][1] = y + 1;
        next[4][0] = x - 2;
        next[4][1] = y - 2;
        // Each triangle joins outer tip k, outer tip k+2 and inner corner k+3 (indices mod 5).
        // Together the five triangles cover the whole star.
        g.fillTriangle(point[0][0], point[0][1], point[2][0], point[2][1],
                next[3][0], next[3][1]);
        g.fillTriangle(point[1][0], point[1][1], point[3][0], point[3][1],
                next[4][0], next[4][1]);
        g.fillTriangle(point[2][0], point[2][1], point[4][0], point[4][1],
                next[0][0], next[0][1]);
        g.fillTriangle(point[3][0], point[3][1], point[0][0], point[0][1],
                next[1][0], next[1][1]);
        g.fillTriangle(point[4][0], point[4][1], point[1][0], point[1][1],
                next[2][0], next[2][1]);
    }
}
