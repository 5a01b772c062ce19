/*
 * Shows a 13-town stronghold map built from server data. The player picks a town by keys or touch
 * and sends enter, challenge or detail requests for it. processMsg routes reply 578 to fill the
 * town array and then call init, which loads images and lays out the towns, so init must run only
 * after town exists. Replies 580 and 586 update the selected town and the detail text. viewState
 * steers both input and drawing, and index is the selected town that every handler and request
 * reads.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CampaignMap {

    /**
     * Selected town, 0 to 12. It starts at 12, matching init, which marks only town 12 as
     * selected.
     */
    private byte index = 12;
    /**
     * 0 means browsing the map, 1 means the action menu in gameScreen.menu is open, and 2 means
     * the detail box is shown.
     */
    private byte viewState = 0;
    private int roleGangID = 0;
    private String roleGangName = "";

    private Image[] images;
    private Town[] town;
    String name;
    String cname = "";
    String fightName = "";
    String detail;
    private GameScreen gameScreen;

    private int mapOffx = 0;
    private int mapOffy = 0;
    /**
     * Per town, the x and y offset relative to the map image. Both drawing and hit-testing add the
     * map offset to these.
     */
    private short[][] POS = {{115, 135}, {160, 110}, {75, 95}, {120, 185},
                             {180, 165}, {190, 90}, {160, 50}, {100, 45}, {50, 45}, {45, 115},
                             {60, 190}, {110, 225}, {165, 210}
    };
    /**
     * Per town, the indices of the towns reached by the up, down, left and right keys, in that
     * order; init copies them into each Town.
     */
    private final byte[][] NEIGHBOR = {{2, 3, 2, 1}, {6, 4, 0, 5}, {7, 0, 9, 0},
                                       {0, 11, 10, 12}, {5, 12, 1, 10}, {6, 4, 4, 9}, {12, 1, 7, 5},
                                       {11, 2, 8, 6}, {10, 9, 6, 7}, {8, 10, 5, 2}, {9, 11, 9, 3},
                                       {3, 7, 10, 12}, {4, 6, 11, 4}
    };
    /**
     * Localized town names, one per index, fetched when the object is built.
     */
    private final String[] TOWN_NAME = {Language.getStr((byte) 1, 2874),
                                        Language.getStr((byte) 1, 2875),
                                        Language.getStr((byte) 1, 2876),
                                        Language.getStr((byte) 1, 2877),
                                        Language.getStr((byte) 1, 2878),
                                        Language.getStr((byte) 1, 2879),
                                        Language.getStr((byte) 1, 2880),
                                        Language.getStr((byte) 1, 2881),
                                        Language.getStr((byte) 1, 2882),
                                        Language.getStr((byte) 1, 2883),
                                        Language.getStr((byte) 1, 2884),
                                        Language.getStr((byte) 1, 2885),
                                        Language.getStr((byte) 1, 2886)};

    public CampaignMap(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    /**
     * Reads an int gang id and a string gang name for the player, then exactly 13 town records in
     * a fixed order: int gangID, string gangName, byte gangState, byte fightState. The read order
     * must match the server's layout.
     */
    private void processFightMapMessage() {
        gameScreen.gameWorld.setLoadingState(GameWorld.LOADINGBACK);
        roleGangID = gameScreen.gameWorld.readBuffer.getInt();
        roleGangName = gameScreen.gameWorld.readBuffer.getString();
        // A fresh array replaces any earlier one, so data from a previous map is discarded.
        town = new Town[13];
        for (int i = 0; i < 13; i++) {
            town[i] = new Town();
            town[i].gangID = gameScreen.gameWorld.readBuffer.getInt();
            town[i].gangName = gameScreen.gameWorld.readBuffer.getString();
            // A gangID of -1 marks an unowned town. draw also skips the gang label for it.
            if (town[i].gangID == -1) {
                town[i].state = 0;
            }
            town[i].gangState = gameScreen.gameWorld.readBuffer.getByte();
            town[i].fightState = gameScreen.gameWorld.readBuffer.getByte();
        }
        // init fills in names, positions, neighbours and grades, and loads images into the towns
        // just read. setDialog then makes this map the active dialog, the -24 that draw and
        // keyEvent test for.
        init();
        gameScreen.setDialog((byte) -24);
    }

    /**
     * The reply starts with a flag byte followed by a message string. The string is shown in both
     * cases, but only a flag of 1 changes state.
     */
    private void processCallengeMessage() {
        gameScreen.gameWorld.setLoadingState(GameWorld.LOADINGBACK);
        // On success the selected town is marked as in combat, so draw shows the two fight markers
        // from drawFightState case 1 over it.
        if (gameScreen.gameWorld.readBuffer.getByte() == 1) {
            String str = gameScreen.gameWorld.readBuffer.getString();
            town[index].gangState = 1;
            town[index].fightState = 1;
            gameScreen.gameWorld.addmsg(str);
        } else {
            String str = gameScreen.gameWorld.readBuffer.getString();
            gameScreen.gameWorld.addmsg(str);
        }
    }

    /**
     * Fills the fields that the viewState 2 box draws, then opens that box.
     */
    private void processDetailMessage() {
        // cname is cleared first because the loop below appends to it. Without this, names would
        // pile up across repeated detail requests.
        cname = "";
        gameScreen.gameWorld.setLoadingState(GameWorld.LOADINGBACK);
        name = gameScreen.gameWorld.readBuffer.getString();
        fightName = gameScreen.gameWorld.readBuffer.getString();
        // fightName is two strings joined by a space.
        fightName += " " + gameScreen.gameWorld.readBuffer.getString();
        String temp;
        // A count byte says how many names follow, and each is appended with a leading space.
        int len = gameScreen.gameWorld.readBuffer.getByte();
        for (int i = 0; i < len; i++) {
            temp = gameScreen.gameWorld.readBuffer.getString();
            cname += " " + temp;
        }
        detail = gameScreen.gameWorld.readBuffer.getString();
        viewState = 2;
    }

    /**
     * Touch handler. In viewState 0 a tap selects the tapped town. A tap on the town that is
     * already selected is passed on as key code -5, the same code keyEvent treats as confirm.
     */
    public void PointerOfDialogStrongHolder() {
        if (viewState == 0) {
            int i = pointStrongHolder();
            if (i != -1) {
                if (i != index) {
                    town[index].bSelect = false;
                    index = (byte) i;
                    town[index].bSelect = true;
                } else {
                    gameScreen.keyPressed(-5);
                }
            }
        } else if (viewState == 1) {
            gameScreen.menu.pointerEvent();
            byte command = gameScreen.menu.getCommand();
            if (command != -1) {
                // -1 means the menu returned no command, -2 closes the menu and goes back to the
                // map, and 0 to 2 send the matching request.
                if (command == -2) {
                    viewState = 0;
                    return;
                }
                switch (command) {
                    case 0:
                        send_ENTER_MESSAGE();
                        break;
                    case 1:
                        send_Callenge_MESSAGE();
                        break;
                    case 2:
                        send_Detail_MESSAGE();
                        break;
                }
            }
        }
    }

    /**
     * Returns the index of the first town whose 30 by 30 hit box contains the press point, or -1.
     * Towns are tested in index order, so where boxes overlap the lower index wins.
     */
    private int pointStrongHolder() {
        int pointX = PointerUtil.s_iPointerPressedX;
        int pointY = PointerUtil.s_iPointerPressedY;
        // Same value as init's mapOffy, which is the screen centre minus half the map height, so
        // hit boxes line up with where draw places the towns.
        int y = Defaults.CANVAS_HH - (images[0].getHeight() >> 1);
        int[] pos = null;
        for (int i = 0; i < 13; i++) {
            pos = new int[]{POS[i][0] + mapOffx, POS[i][1] + y,
                            POS[i][0] + mapOffx + 30, POS[i][1] + y + 30};
            if (fuck(pointX, pointY, pos[0], pos[1], pos[2], pos[3])) {
                return i;
            }
        }
        return -1;
    }

    // true if the point (a, b) lies inside the rectangle from (c, d) to (e, f)
    private boolean fuck(int a, int b, int c, int d, int e, int f) {
        return a >= c && a <= e && b >= d && b <= f;
    }

    /**
     * Draws only while dialog -24 is active. The map goes down first, then all town icons with
     * gang labels and fight markers, then the selection. After that comes the menu or the detail
     * box, depending on viewState.
     */
    public void draw(Graphics g) {
        if (gameScreen.dialogId == -24) {
            if (images[0] != null) {
                // Anchor 6 is Graphics.VCENTER | Graphics.LEFT, so the map's left edge sits at
                // mapOffx and its middle at half the canvas height. Anchor 20 used elsewhere is
                // TOP | LEFT.
                g.drawImage(images[0], mapOffx, Defaults.CANVAS_HH, 6);
            }
            for (int i = 0; i < 13; i++) {
                // grade picks the icon: images[1] for town 0, images[2] for towns 1 to 3, and
                // images[3] for the rest.
                g.drawImage(images[town[i].grade], town[i].offx
                            + mapOffx, town[i].offy + mapOffy, 20
                );
                if (town[i].gangID != -1) {
                    // The player's own gang is labelled in green, and any other gang in red.
                    if (bSelfGang(town[i].gangID)) {
                        paintGangname(town[i].gangName,
                                (short) (town[i].offx + mapOffx),
                                (short) (town[i].offy + mapOffy), g, (byte) 0);
                    } else {
                        paintGangname(town[i].gangName,
                                (short) (town[i].offx + mapOffx),
                                (short) (town[i].offy + mapOffy), g, (byte) 1);
                    }
                }
                if (town[i].gangState == 1) {
                    drawFightState(g, i);
                }
            }
            // The selection is drawn in a second pass so its name label and blinking frame sit on
            // top of every town icon.
            for (int i = 0; i < 13; i++) {
                if (town[i].bSelect) {
                    paintMapname(town[i].name, (short) (town[i].offx + mapOffx),
                            (short) (town[i].offy + mapOffy), g);
                    paintFunctionBlockSelect(
                            (short) (town[i].offx + mapOffx),
                            (short) (town[i].offy + mapOffy), 16, 16, g);
                }
            }
            if (viewState == 1) {
                gameScreen.menu.draw(g);
            } else if (viewState == 2) {
                // The detail text is wrapped to 220 pixels, the same width as the box.
                String[] tmp = Util.splitStringOneScreen(detail, 220,
                                                         Defaults.sf);
                // Four header lines plus the wrapped lines, plus 20 pixels of padding. For
                // example, sfh 12 with 3 wrapped lines gives 12 * 7 + 20 = 104.
                int h = Defaults.sfh * (tmp.length + 4) + 20;
                int x = (Defaults.CANVAS_W - 200) / 2;
                int y = (Defaults.CANVAS_H - h) >> 1;
                Util.paintAlertBox(mapOffx + 10, y, 220, h, -2, g);

                Util.drawString(Language.getStr((byte) 1, 2887) + town[index].name, x, y + 5
                                + Defaults.sfh * 0, 20, -1,
                                0xFBAF5D, g);

                Util.drawString(Language.getStr((byte) 1, 2888) + name, x, y + 5
                                + Defaults.sfh * 1, 20,
                                -1, 0xFBAF5D, g);

                Util.drawString(Language.getStr((byte) 1, 2900) + fightName, x, y + 5
                                + Defaults.sfh * 2, 20,
                                -1, 0xFBAF5D, g);

                Util.drawString(Language.getStr((byte) 1, 2889) + cname, x, y + 5
                                + Defaults.sfh * 3, 20,
                                -1, 0xFBAF5D, g);

                for (int i = 0; i < tmp.length; i++) {
                    Util.drawString(tmp[i], x, y + 5
                                    + Defaults.sfh * (i + 4),
                                    20,
                                    -1,
                                    0xFBAF5D, g);
                }
            }
        }
    }

    /**
     * Precondition: town is already filled, because it writes layout fields into each existing
     * Town. images[0] is the background, 1 to 3 are grade icons, and 4 and 5 are fight markers.
     */
    public void init() {
        viewState = 0;
        index = 12;
        images = new Image[6];
        images[0] = Util.createImage("/strongholder/mapbg.png");
        images[1] = Util.createImage("/strongholder/s1.png");
        images[2] = Util.createImage("/strongholder/s2.png");
        images[3] = Util.createImage("/strongholder/s3.png");
        images[4] = Util.createImage("/strongholder/j0.png");
        images[5] = Util.createImage("/strongholder/j1.png");
        // The layout is rebuilt from POS, NEIGHBOR and TOWN_NAME on every call, so each new map
        // message starts from the same positions with town 12 selected.
        for (int i = 0; i < 13; i++) {
            town[i].id = (byte) i;
            town[i].name = TOWN_NAME[i];
            town[i].offx = POS[i][0];
            town[i].offy = POS[i][1];
            town[i].up = NEIGHBOR[i][0];
            town[i].down = NEIGHBOR[i][1];
            town[i].left = NEIGHBOR[i][2];
            town[i].right = NEIGHBOR[i][3];
            if (i == 0) {
                town[i].grade = 1;
            } else if (i < 4) {
                town[i].grade = 2;
            } else {
                town[i].grade = 3;
            }

            town[i].bSelect = false;
            if (i == 12) {
                town[i].bSelect = true;
            }
        }
        // Centres the background image on the canvas. Town positions from POS are added to these
        // offsets.
        mapOffx = Defaults.CANVAS_WW - ((images[0].getWidth()) >> 1);
        mapOffy = Defaults.CANVAS_HH - ((images[0].getHeight()) >> 1);
    }

    /**
     * Called only for towns with gangState 1. fightState 1 draws images[5] twice, 8 pixels left
     * and 13 pixels right of the icon, while 2 draws images[4] once. Any other value draws
     * nothing.
     */
    private void drawFightState(Graphics g, int j) {
        switch (town[j].fightState) {
            case 1:
                g.drawImage(images[5], town[j].offx - 8 + mapOffx, (short) (town[j].offy + mapOffy), 20);
                g.drawImage(images[5], town[j].offx + 13 + mapOffx, (short) (town[j].offy + mapOffy), 20);
                break;
            case 2:
                g.drawImage(images[4], town[j].offx + mapOffx, (short) (town[j].offy + mapOffy), 20);
                break;
        }
    }

    private void paintGangname(String strGangName, short x, short y, Graphics g,
                               byte selfGang) {
        int w = Defaults.sf.stringWidth(strGangName);
        w += 8;
        // The label is centred 8 pixels right of the icon's left edge and placed 10 pixels above
        // its top. Its box is 8 pixels wider than the text.
        x += 8;
        y -= 10;
        int selfCol = selfGang == 0 ? 0x00FF00 : 0xFF0000;
        Util.paintFaceBoxSmall(x - (w / 2), y - (Defaults.sfh / 2), w,
                               Defaults.sfh, 0xFF0000, g);

        Util.drawString(strGangName, x, y - (Defaults.sfh / 2),
                        Defaults.TOP_HCENTER, -1,
                        selfCol, g);
    }

    private boolean bSelfGang(int gangid) {
        return roleGangID == gangid;
    }

    /**
     * Same centring as paintGangname, but the label sits 30 pixels below the icon and has fixed
     * colors.
     */
    private void paintMapname(String townName, short x, short y, Graphics g) {
        int w = Defaults.sf.stringWidth(townName);
        w += 8;
        x += 8;
        y += 30;
        Util.paintFaceBoxSmall(x - (w / 2), y - (Defaults.sfh / 2), w,
                               Defaults.sfh, 0x2B2825, g);
        Util.drawString(townName, x, y - (Defaults.sfh / 2), Defaults.TOP_HCENTER,
                        -1, 0xFFC700, g);
    }

    private void paintFunctionBlockSelect(int x, int y, int areaW, int areaH,
                                          Graphics g) {

        g.setColor(255, 255, 0);
        // Alternates every three ticks between an outer and an inner frame, which makes the
        // selection appear to pulse.
        if (GameWorld.tickCounter % 6 < 3) {

            Util.drawRectM(x, y, areaW - 1, areaH - 1, 0x3, g);
            Util.drawRectM(x - 1, y - 1, areaW + 1, areaH + 1, 0x4, g);
        } else {
            Util.drawRectM(x + 2, y + 2, areaW - 5, areaH - 5, 0x4, g);
            Util.drawRectM(x + 1, y + 1, areaW - 3, areaH - 3, 0x3, g);
        }
    }

    /**
     * Keys act only while dialog -24 is active. Codes -1 to -4 move up, down, left and right along
     * each Town's neighbour links, -5 and -6 confirm, and -7 goes back.
     */
    public void keyEvent(int keyCode) {
        if (gameScreen.dialogId == -24) {
            if (viewState == 0) {
                // A neighbour of -1 leaves the selection where it is. Otherwise the old town is
                // cleared before index changes, so only one town is ever marked.
                if (keyCode == -3) {
                    if (town[index].left != -1) {
                        town[index].bSelect = false;
                        index = town[index].left;
                        town[index].bSelect = true;
                    }
                } else if (keyCode == -1) {
                    if (town[index].up != -1) {
                        town[index].bSelect = false;
                        index = town[index].up;
                        town[index].bSelect = true;
                    }
                } else if (keyCode == -4) {
                    if (town[index].right != -1) {
                        town[index].bSelect = false;
                        index = town[index].right;
                        town[index].bSelect = true;
                    }
                } else if (keyCode == -2) {
                    if (town[index].down != -1) {
                        town[index].bSelect = false;
                        index = town[index].down;
                        town[index].bSelect = true;
                    }
                } else if (keyCode == -5 || keyCode == -6) {
                    viewState = 1;
                    gameScreen.menu = new UI_Menu(new String[]{
                                                  Language.getStr((byte) 1, 1474),
                                                  Language.getStr((byte) 1, 2890),
                                                  Language.getStr((byte) 1, 1455)});
                } else if (keyCode == -7) {
                    // Leaves the map and returns to the screen state stored in PreState.
                    gameScreen.setState(gameScreen.PreState, false);
                }
            } else if (viewState == 1) {
                if (keyCode == -5 || keyCode == -6) {
                    // Sends the request for the highlighted menu entry. The reply arrives later
                    // through processMsg.
                    switch (gameScreen.menu.index) {
                        case 0:
                            send_ENTER_MESSAGE();
                            break;
                        case 1:
                            send_Callenge_MESSAGE();
                            break;
                        case 2:
                            send_Detail_MESSAGE();
                            break;
                        case 3:
                            viewState = 0;
                            break;
                        default:
                            break;
                    }
                } else if (keyCode == -7) {
                    // Back closes the menu but keeps the current town selection.
                    viewState = 0;
                } else {
                    // Any other key, such as menu navigation, goes to the menu.
                    if (gameScreen.menu != null) {
                        gameScreen.menu.keyEvent(keyCode);
                    }
                }
            } else if (viewState == 2) {
                // Any key dismisses the detail box and returns to the menu, not to the map.
                viewState = 1;
            }
        }
    }

    /**
     * Each request first sets the loading state, clears the shared send buffer and writes the
     * selected town index as one byte. This one also adds the chosen NPC id before sending message
     * 579. processMsg has no case for 579.
     */
    protected boolean send_ENTER_MESSAGE() {
        gameScreen.gameWorld.setLoadingState(GameWorld.ONLOADING);
        gameScreen.gameWorld.sendBuffer.clearSend();
        gameScreen.gameWorld.sendBuffer.putByte(index);
        gameScreen.gameWorld.sendBuffer
                .putInt(gameScreen.gameWorld.choicedFunctionNPCId);
        return gameScreen.gameWorld.network.SendData(
                579,
                gameScreen.gameWorld.sendBuffer.toBuffer());
    }

    /**
     * Message 580; the result comes back through processMsg as 580 and is handled by
     * processCallengeMessage.
     */
    protected boolean send_Callenge_MESSAGE() {
        gameScreen.gameWorld.setLoadingState(GameWorld.ONLOADING);
        gameScreen.gameWorld.sendBuffer.clearSend();
        gameScreen.gameWorld.sendBuffer.putByte(index);
        return gameScreen.gameWorld.network.SendData(
                580,
                gameScreen.gameWorld.sendBuffer.toBuffer());
    }

    /**
     * Message 586; the reply 586 fills the detail fields and opens the detail box.
     */
    protected boolean send_Detail_MESSAGE() {
        gameScreen.gameWorld.setLoadingState(GameWorld.ONLOADING);
        gameScreen.gameWorld.sendBuffer.clearSend();
        gameScreen.gameWorld.sendBuffer.putByte(index);
        return gameScreen.gameWorld.network.SendData(
                586,
                gameScreen.gameWorld.sendBuffer.toBuffer());
    }

    /**
     * Entry point for server replies. Ids other than 578, 580 and 586 are ignored.
     */
    public void processMsg(int msgId) {
        switch (msgId) {
            case 578: {
                processFightMapMessage();
                break;
            }
            case 580: {
                processCallengeMessage();
                break;
            }
            case 586: {
                processDetailMessage();
                break;
            }
        }
    }

    /**
     * Drops the images and towns and sets index to 0. After this, draw and the input handlers need
     * a new 578 message, whose init rebuilds everything and sets index back to 12.
     */
    public void released() {
        if (images != null) {
            images = null;
        }
        if (town != null) {
            town = null;
        }
        index = 0;
    }
}
