/*
 * Builds one screen of UI components from a binary layout stream and routes drawing, key and
 * pointer input through them. The stream gives geometry, initial focus, bound type, total height
 * and focus height, then components tagged by type code, then alignment records that position them
 * against each other. Components are kept in UIHash under the string form of their id and also
 * added as children; page labels go into a tab container instead, created on first use. Input is
 * forwarded to the focused component and turned into the static actionType plus returnUI, which
 * callers read with getAction and reset with clearAction.
 */
package com.evvevia;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class GameUi extends UI_Super {
    /**
     * Id of the component hit by the previous tap; a second tap on the same id counts as a
     * confirm. It is set to the initial focus in init(String) and to -1 whenever focus moves to a
     * different component.
     */
    byte lastPointedUi;
    short px;
    short py;
    /**
     * One-shot flag raised by a repeated tap in pointEvent and cleared by the first
     * getUiPointerConfirm call that sees it.
     */
    private boolean isPointerConfirm;
    public static final byte TYPE_UI_FOUNCTION = 1;
    public static final byte TYPE_UI_INPUTBOX = 2;
    public static final byte TYPE_UI_TEXTBOX = 3;
    public static final byte TYPE_UI_IMAGEITEM = 4;
    public static final byte TYPE_UI_TITLEBAR = 5;
    public static final byte TYPE_UI_MONEYBOX = 6;
    public static final byte TYPE_UI_GOODBOX = 7;
    public static final byte TYPE_UI_LIST = 8;
    public static final byte TYPE_UI_CHOICEBOX = 9;
    public static final byte TYPE_UI_PAGELABLE = 10;
    public static final byte TYPE_UI_COMMANDBUTTOM = 11;
    public static final byte TYPE_UI_GOODSBOX = 12;
    /**
     * Merged kind of the command buttons read: -1 none, 0 or 1 when every button has that kind, 2
     * when both kinds occur; keyEvent uses it to choose which keys set actionType.
     */
    byte commandType;
    public byte BoundType;
    short totalHight;
    /**
     * -1000 means no pending direction; setFocus(byte, int) stores the direction code here when
     * the focused component has no neighbour that way.
     */
    int lose_focus;
    public byte focus;
    Hashtable UIHash;
    /**
     * Static, so it is shared by every GameUi: -1 means no action, 0 comes from keys -5/-6 or a
     * repeated tap, 1 from keys -5/-7 depending on commandType.
     */
    static byte actionType = -1;
    UI_Super returnUI;
    public Hashtable notShow;
    private UI_TabContainer tabC;
    /**
     * 0 means inactive; values 1 to 40 keep the bubble drawn after the screen stops reporting
     * stillOnScreen, and 41 ends that window.
     */
    private byte topAletIntroTick;
    static final byte topAletIntroMinTick = 1;
    static final byte topAletIntroMaxTick = 40;

    /**
     * Points at the GameUi most recently loaded by init(String); pointEvent gives only that
     * instance a smaller hit area.
     */
    public static GameUi topGameUI;
    private int bubbleX;
    private int bubbleY;
    private int bubbleColor;
    private RoleGoods roleGood;
    private boolean isOnBody;
    private String alert;
    private GameScreen screen;

    public GameUi() {
        super(null);
        this.BoundType = 0;
        this.commandType = -1;
        this.lose_focus = -1000;
        this.UIHash = new Hashtable();
        this.returnUI = null;
        this.notShow = new Hashtable();
        this.tabC = null;
        this.lastPointedUi = 0;
        this.topAletIntroTick = 0;
    }

    public GameUi(UI_Super parent) {
        super(parent);
        this.BoundType = 0;
        this.commandType = -1;
        this.lose_focus = -1000;
        this.UIHash = new Hashtable();
        this.returnUI = null;
        this.notShow = new Hashtable();
        this.tabC = null;
        this.lastPointedUi = 0;
        this.topAletIntroTick = 0;
        super.id = -1;
    }

    /**
     * Resolves a reference id from an alignment record: -1 is this GameUi, -2 the tab container,
     * any other value a component looked up by id.
     */
    private UI_Super getRef(byte ref) {
        return (ref == -1 ? this : (ref == -2 ? this.getTabC() : this.getUI(ref)));
    }

    /**
     * Stream layout: a count byte, then for each component a type byte followed by that
     * component's own data, then a count byte of alignment records. An unknown type byte adds
     * nothing, and its data is not skipped.
     */
    private void readData(DataInputStream dis) throws IOException {
        byte uiCount = dis.readByte();
        for (byte i = 0; i < uiCount; ++i) {
            byte uiType = dis.readByte();
            if (uiType == GameUi.TYPE_UI_FOUNCTION) {
                final UI_FunctionItem ui = new UI_FunctionItem(this);
                ui.init(dis);
                this.addItem(ui);
            } else if (uiType == GameUi.TYPE_UI_CHOICEBOX) {
                final UI_ChoiceBox ui2 = new UI_ChoiceBox(this);
                ui2.init(dis);
                this.addItem(ui2);
            } else if (uiType == GameUi.TYPE_UI_COMMANDBUTTOM) {
                final UI_CommandButtom ui3 = new UI_CommandButtom(this);
                ui3.init(dis);
                // Combines button kinds; for example a kind-0 button followed by a kind-1 button
                // moves commandType from -1 to 0 to 2, while repeated buttons of one kind leave it
                // unchanged.
                if (ui3.commandType == 0) {
                    if (this.commandType == -1) {
                        this.commandType = 0;
                    } else if (this.commandType == 1) {
                        this.commandType = 2;
                    }
                } else if (ui3.commandType == 1) {
                    if (this.commandType == -1) {
                        this.commandType = 1;
                    } else if (this.commandType == 0) {
                        this.commandType = 2;
                    }
                }
                this.addItem(ui3);
            } else if (uiType == GameUi.TYPE_UI_GOODBOX) {
                final UI_GoodBox ui4 = new UI_GoodBox(this);
                ui4.init(dis);
                this.addItem(ui4);
            } else if (uiType == GameUi.TYPE_UI_IMAGEITEM) {
                final UI_ImageBox ui5 = new UI_ImageBox(this);
                ui5.init(dis);
                this.addItem(ui5);
            } else if (uiType == GameUi.TYPE_UI_INPUTBOX) {
                final UI_InputBox ui6 = new UI_InputBox(this);
                ui6.init(dis);
                this.addItem(ui6);
            } else if (uiType == GameUi.TYPE_UI_LIST) {
                final UI_List ui7 = new UI_List(this);
                ui7.init(dis);
                this.addItem(ui7);
            } else if (uiType == GameUi.TYPE_UI_MONEYBOX) {
                final UI_MoneyBox ui8 = new UI_MoneyBox(this);
                ui8.init(dis);
                this.addItem(ui8);
            } else if (uiType == GameUi.TYPE_UI_PAGELABLE) {
                // Each page label gets its own nested GameUi whose parent is the tab container, so
                // getTabC creates that container here if it does not exist yet.
                final UI_PageLable ui9 = new UI_PageLable(this, new GameUi(this.getTabC()));
                ui9.init(dis);
                this.addItem(ui9);
            } else if (uiType == GameUi.TYPE_UI_TEXTBOX) {
                final UI_TextBox ui10 = new UI_TextBox(this);
                ui10.init(dis);
                this.addItem(ui10);
            } else if (uiType == GameUi.TYPE_UI_TITLEBAR) {
                final UI_TitleBar ui11 = new UI_TitleBar(this);
                ui11.init(dis);
                this.addItem(ui11);
            } else if (uiType == GameUi.TYPE_UI_GOODSBOX) {
                final UI_GoodsBox ui12 = new UI_GoodsBox(this);
                ui12.init(dis);
                this.addItem(ui12);
            }
        }
        // Each alignment record is a direction byte, a reference id, a counted list of component
        // ids and a short offset, all passed to setAlignment. Any id must already have been read
        // above, or getUI returns null for it.
        final byte focusCount = dis.readByte();
        if (focusCount > 0) {
            for (byte i = 0; i < focusCount; ++i) {
                final byte dir = dis.readByte();
                final byte fromId = dis.readByte();
                final UI_Super ref = this.getRef(fromId);
                final UI_Super[] refs = this.getUI(dis);
                final short x1 = dis.readShort();
                this.setAlignment(dir, ref, refs, x1);
            }
        }
    }

    private boolean testShowTopAletIntro() {
        // True for ticks 1 through 40 inclusive; because topAletIntroTick advances only while this
        // holds, a bubble opened at tick 1 is drawn for at most 40 extra frames.
        return this.topAletIntroTick >= 1 && this.topAletIntroTick <= 40;
    }

    private void topAletIntroTick() {
        if (this.topAletIntroTick >= 1 && this.topAletIntroTick < 41) {
            ++this.topAletIntroTick;
        }
    }

    public void addItem(final UI_Super ui) {
        if (ui != null) {
            // Keys are String.valueOf(id), so a later component with the same id replaces the
            // earlier one in UIHash.
            this.UIHash.put(String.valueOf(ui.id), ui);
            if (ui.type == GameUi.TYPE_UI_PAGELABLE) {
                this.getTabC().addChild(ui);
            } else {
                this.addChild(ui);
            }
        }
    }

    /**
     * Keys must be Byte objects, because draw and pointEvent look them up with new Byte(ui.id); an
     * Integer key with the same value would not match.
     */
    public void addNotShowComponentId(final Byte componentId, final Object value) {
        if (this.notShow == null) {
            this.notShow = new Hashtable();
        }
        this.notShow.put(componentId, value);
    }

    public void clearAction() {
        this.returnUI = null;
        GameUi.actionType = -1;
    }

    /**
     * Focus is reset to 0 rather than -1, so later calls treat component 0 as focused.
     */
    public void clearFocus() {
        final UI_Super ui = this.getUI(this.focus);
        if (ui != null) {
            ui.setFocus(false);
        }
        this.focus = 0;
    }

    public void clearNotShow() {
        if (this.notShow != null) {
            this.notShow.clear();
        }
    }

    @Override
    protected UI_Super clone() {
        // Geometry comes from super.clone; each component is cloned and re-added through addItem,
        // so the copy's order follows Hashtable enumeration and page labels land in the copy's own
        // tab container.
        final GameUi ui = new GameUi();
        super.clone(ui);
        ui.BoundType = this.BoundType;
        ui.totalHight = this.totalHight;
        ui.focusH = this.focusH;
        // The copy gets its own tab container on first use.
        ui.tabC = null;
        final Enumeration enume = this.UIHash.elements();
        ui.UIHash = new Hashtable();
        while (enume.hasMoreElements()) {
            ui.addItem(((UI_Super) enume.nextElement()).clone());
        }
        return ui;
    }

    /**
     * Left empty so that copying is handled only by clone() above.
     */
    @Override
    protected void clone(final UI_Super o1) {
    }

    /**
     * Resetting the tick to 0 lets the next openBubble start a new 40-frame window.
     */
    public void closeBubble() {
        this.screen = null;
        this.roleGood = null;
        this.alert = null;
        this.isOnBody = false;
        this.topAletIntroTick = 0;
    }

    /**
     * Removes a component and relinks its four neighbours so focus movement skips it. The
     * component must exist, and its id must equal its position in childList, because the id is
     * also used as the removal index.
     */
    public void deleteItem(final int y) {
        final byte id = (byte) y;
        final UI_Super ui = this.getUI(id);
        final UI_Super upIndex = this.getUI(ui.upFocusIndex);
        if (upIndex != null) {
            upIndex.dnFocusIndex = ui.dnFocusIndex;
        }
        final UI_Super dnIndex = this.getUI(ui.dnFocusIndex);
        if (dnIndex != null) {
            dnIndex.upFocusIndex = ui.upFocusIndex;
        }
        final UI_Super lfIndex = this.getUI(ui.lfFocusIndex);
        if (lfIndex != null) {
            lfIndex.rtFocusIndex = ui.rtFocusIndex;
        }
        final UI_Super rtIndex = this.getUI(ui.rtFocusIndex);
        if (rtIndex != null) {
            rtIndex.lfFocusIndex = ui.lfFocusIndex;
        }
        this.UIHash.remove(String.valueOf(id));
        this.childList.removeElementAt(id);
    }

    public void deleteNotShowComponentId(final Byte componentId) {
        if (this.notShow != null && this.notShow.containsKey(componentId)) {
            this.notShow.remove(componentId);
        }
    }

    public void draw(final Graphics g) {
        this.draw(g, (short) 0);
    }

    @Override
    public void draw(final Graphics g, final short y) {
        super.draw(g, y);
        // focusY is the scroll offset; clipping to the panel is needed only when content is
        // scrolled, and children are drawn with focusY as their y argument.
        if (this.focusY > 0) {
            g.setClip(this.x, y, this.w, this.h);
        }
        if (this.childList != null) {
            final Enumeration enume = this.childList.elements();
            while (enume.hasMoreElements()) {
                final UI_Super ui = (UI_Super) enume.nextElement();
                if (this.notShow != null && this.notShow.containsKey(new Byte(ui.id))) {
                    continue;
                }
                // A focused goods box is skipped here and drawn after the loop so it appears above
                // its siblings.
                if (ui.type == GameUi.TYPE_UI_GOODBOX && ((UI_GoodBox) ui).isFocus) {
                    continue;
                }
                ui.draw(g, this.focusY);
            }
            if (this.focus != -1) {
                final UI_Super ui2 = this.getUI(this.focus);
                if (ui2 != null && ui2.type == GameUi.TYPE_UI_GOODBOX && ((UI_GoodBox) ui2).isFocus
                        && (this.notShow == null || !this.notShow.containsKey(new Byte(ui2.id)))) {
                    ui2.draw(g, this.focusY);
                }
            }
            // The scroll indicator sits 17 pixels inside the right edge and 5 below the top, with
            // height h - 10; paintScrossFlag draws it only when totalHight exceeds h.
            this.paintScrossFlag(this.totalHight, this.h, this.focusH, this.x + this.w - 14 - 3, y + 5, this.h - 10, g);
        }
        if (this.focusY > 0) {
            // Restores the full-canvas clip so drawing after this call is not confined to the
            // panel.
            g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        }
        this.drawBubble(g);
    }

    /**
     * The bubble is drawn while screen.stillOnScreen() holds; after that, drawing continues only
     * during the tick window. The function intro text is drawn only when no goods item is set and
     * isOnBody is true.
     */
    public void drawBubble(final Graphics g) {
        if (this.screen != null) {
            boolean isStare = this.screen.stillOnScreen();
            if (!isStare) {
                isStare = this.testShowTopAletIntro();
                if (isStare) {
                    this.topAletIntroTick();
                }
            }
            if (isStare) {
                this.screen.paintGoodsName(this.roleGood, this.bubbleX, this.bubbleY, g);
                if (this.roleGood == null && this.isOnBody) {
                    this.screen.paintFunctionIntro(this.alert, this.bubbleX, this.bubbleY, g, this.bubbleColor);
                }
            }
        }
    }

    public UI_Super getAction() {
        return this.returnUI;
    }

    UI_TabContainer getTabC() {
        if (this.tabC == null) {
            this.tabC = new UI_TabContainer(this);
            this.addChild(this.tabC);
        }
        return this.tabC;
    }

    public UI_Super getUI(final byte uiId) {
        return (uiId == -2) ? this.getTabC() : ((UI_Super) this.UIHash.get(String.valueOf(uiId)));
    }

    /**
     * Reads a count byte and then that many ids; an id with no component gives a null entry.
     */
    public UI_Super[] getUI(final DataInputStream dis) throws IOException {
        final byte count = dis.readByte();
        final UI_Super[] ret = new UI_Super[count];
        for (byte i = 0; i < count; ++i) {
            ret[i] = this.getUI(dis.readByte());
        }
        return ret;
    }

    public boolean getUiPointerConfirm() {
        boolean temp;
        if (this.isPointerConfirm) {
            temp = true;
            this.isPointerConfirm = false;
        } else {
            temp = false;
        }
        return temp;
    }

    /**
     * px and py are zero, so the offsets add nothing. Any exception is printed and swallowed,
     * which can leave the screen partly built.
     */
    @Override
    public void init(final DataInputStream dis) {
        this.px = 0;
        this.py = 0;
        try {
            this.x = (short) (dis.readShort() + this.px);
            this.y = (short) (dis.readShort() + this.py);
            this.w = dis.readShort();
            this.h = dis.readShort();
            this.focus = dis.readByte();
            this.BoundType = dis.readByte();
            this.totalHight = dis.readShort();
            this.focusH = dis.readShort();
            this.readData(dis);
            if (this.focus != -1) {
                this.setFocus(this.focus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(final String uiFileName) {
        this.px = 0;
        this.py = 0;
        InputStream is = null;
        try {
            is = this.getClass().getResourceAsStream(uiFileName);
            final DataInputStream dis = new DataInputStream(is);
            this.x = (short) (dis.readShort() + this.px);
            this.y = (short) (dis.readShort() + this.py);
            this.w = dis.readShort();
            this.h = dis.readShort();
            // Centres the panel horizontally: - binds tighter than >>, so with a canvas 240 wide
            // and w 200, rx is 20.
            this.rx = (short) (Defaults.CANVAS_W - this.w >> 1);
            if (this.h < Defaults.CANVAS_H) {
                this.ry = 4;
            }
            this.focus = dis.readByte();
            this.BoundType = dis.readByte();
            this.totalHight = dis.readShort();
            this.focusH = dis.readShort();
            this.readData(dis);
            // Because the current focus equals the target here, setFocus marks that component
            // focused and makes it returnUI without clearing pointer state.
            if (this.focus != -1) {
                this.setFocus(this.focus);
                this.lastPointedUi = this.focus;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Runs even when loading failed, so the partly built screen still becomes the top UI.
        GameUi.topGameUI = this;
    }

    @Override
    public void keyEvent(final int keyCode) {
        UI_Super ui = null;
        // The focused component gets the key first; if the focus id matches no component, the key
        // is dropped before any command handling.
        if (this.focus != -1) {
            ui = this.getUI(this.focus);
            if (ui == null) {
                return;
            }
            ui.keyEvent(keyCode);
        }
        if (this.commandType == 0) {
            if (keyCode == -5 || keyCode == -6) {
                GameUi.actionType = 0;
            }
        } else if (this.commandType == 1) {
            if (keyCode == -5 || keyCode == -7) {
                GameUi.actionType = 1;
            }
        } else if (this.commandType == 2) {
            if (keyCode == -5 || keyCode == -6) {
                GameUi.actionType = 0;
            } else if (keyCode == -7) {
                GameUi.actionType = 1;
            }
        }
        // When a command key was seen, returnUI becomes the focused component, or null when focus
        // is -1.
        if (-1 != GameUi.actionType) {
            this.setAction(ui);
        }
    }

    public void openBubble(final GameScreen screen, final RoleGoods good, final String str, final int x, final int y, final int color, final boolean isOnBody) {
        this.screen = screen;
        this.roleGood = good;
        this.alert = str;
        this.bubbleX = x;
        this.bubbleY = y;
        this.bubbleColor = color;
        this.isOnBody = isOnBody;
        // An active window is not restarted, so reopening the bubble during it keeps the current
        // tick.
        if (this.topAletIntroTick < 1) {
            this.topAletIntroTick = 1;
        }
    }

    /**
     * Heights are divided by Defaults.sfh before drawing; nothing is drawn when the content fits
     * in the visible height.
     */
    public void paintScrossFlag(final int toValidWidth, final int toDrawHeight, final int toByte, final int toDrawStartX, final int i, final int j, final Graphics g) {
        if (toValidWidth > toDrawHeight) {
            DraftingUtil.paintScrossFlag(toValidWidth / Defaults.sfh, toDrawHeight / Defaults.sfh, toByte / Defaults.sfh, toDrawStartX, i, j, g);
        }
    }

    @Override
    public byte pointEvent(final int x, final int y) {
        if (GameUi.topGameUI == this) {
            // The top UI leaves out a 28-pixel strip at the top and a 32-pixel strip at the
            // bottom; a tap outside the hit area clears actionType and returns 0.
            if (x < this.x || y < this.y + 28 || x > this.x + this.w || y > this.y + this.h - 32) {
                GameUi.actionType = -1;
                return 0;
            }
        } else if (x < this.x || y < this.y || x > this.x + this.w || y > this.y + this.h) {
            GameUi.actionType = -1;
            return 0;
        }
        // A confirm left over from the previous tap is cancelled before this tap is tested.
        if (GameUi.actionType == 0) {
            GameUi.actionType = -1;
        }
        byte ret = -1;
        final Enumeration enume = this.UIHash.elements();
        while (enume.hasMoreElements()) {
            final UI_Super ui = (UI_Super) enume.nextElement();
            if (this.notShow != null && this.notShow.containsKey(new Byte(ui.id))) {
                continue;
            }
            byte index;
            // Only components whose focus field is true are hit-tested; the others count as a
            // miss.
            if (ui.focus) {
                index = ui.pointEvent(x, y);
            } else {
                index = -1;
            }
            if (index >= 0) {
                ret = index;
            }
            if (index < 0) {
                GameUi.actionType = -1;
            } else {
                // A tap on the index tapped last time confirms it; otherwise the index is stored
                // and the component becomes returnUI without confirming. For example, tapping
                // index 3 twice sets actionType to 0 on the second tap.
                if (this.lastPointedUi == ret) {
                    GameUi.actionType = 0;
                    this.isPointerConfirm = true;
                } else {
                    this.lastPointedUi = (byte) ret;
                    this.setAction(ui);
                    GameUi.actionType = -1;
                }
                return ret;
            }
        }
        // -1 means the tap was inside the panel but hit no component.
        return ret;
    }

    @Override
    public void release() {
        // Releases and forgets every component in UIHash and resets the shared actionType;
        // childList is left as it is.
        final Enumeration enume = this.UIHash.elements();
        while (enume.hasMoreElements()) {
            final UI_Super ui = (UI_Super) enume.nextElement();
            ui.release();
        }
        this.UIHash.clear();
        GameUi.actionType = -1;
    }

    public void setAction(final UI_Super ui) {
        this.returnUI = ui;
    }

    public void setFocus(final byte uiId) {
        // Does nothing while focus is -1 or the current focus id has no component. Moving to a
        // different id clears the menu pointer confirm and lastPointedUi, so the next tap cannot
        // confirm at once.
        if (this.focus != -1) {
            this.lose_focus = -1000;
            final UI_Super oldFocus = this.getUI(this.focus);
            if (oldFocus != null) {
                oldFocus.setFocus(false);
                if (this.focus != uiId) {
                    PointerUtil.clearConfirmInMenu();
                    this.lastPointedUi = -1;
                }
                this.focus = uiId;
                final UI_Super newFocus = this.getUI(uiId);
                newFocus.setFocus(true);
                this.returnUI = newFocus;
                final short top = newFocus.y;
                // Scrolls so that the bottom edge of the newly focused component is visible.
                this.setFocusY((short) (newFocus.h + top));
            }
        }
    }

    /**
     * Direction codes are -1 up, -2 down, -3 left, -4 right. If that neighbour index is -1, focus
     * stays and the direction is stored in lose_focus.
     */
    public void setFocus(final byte uiId, final int lose_focus) {
        this.lose_focus = -1000;
        final UI_Super ui = this.getUI(uiId);
        if (lose_focus == -1) {
            if (ui.upFocusIndex != -1) {
                this.focus = ui.upFocusIndex;
            }
        } else if (lose_focus == -2) {
            if (ui.dnFocusIndex != -1) {
                this.focus = ui.dnFocusIndex;
            }
        } else if (lose_focus == -3) {
            if (ui.lfFocusIndex != -1) {
                this.focus = ui.lfFocusIndex;
            }
        } else if (lose_focus == -4 && ui.rtFocusIndex != -1) {
            this.focus = ui.rtFocusIndex;
        }
        if (this.focus == uiId) {
            this.lose_focus = lose_focus;
            return;
        }
        final UI_Super newFocus = this.getUI(this.focus);
        // Moving from one page label to another hides the content of the label being left.
        if (ui.type == GameUi.TYPE_UI_PAGELABLE) {
            if (newFocus.type == GameUi.TYPE_UI_PAGELABLE) {
                ((UI_PageLable) ui).showInside = false;
            }
        }
        ui.setFocus(false);
        newFocus.setFocus(true);
        this.setFocusY((short) (newFocus.y + newFocus.h));

    }

    @Override
    public void setFocus(final boolean isFocus) {
    }

    /**
     * Example: with y 10, h 100 and bottomY 150, focusY becomes 40 and focusH 140; with bottomY
     * 80, focusY is 0 and focusH 70.
     */
    public void setFocusY(final short bottomY) {
        if (bottomY - (this.y + this.h) > 0) {
            this.focusY = (short) (bottomY - (this.y + this.h));
        } else {
            this.focusY = 0;
        }
        this.focusH = (short) (bottomY - this.y);
    }

    /**
     * The comparisons are strict, so points exactly on the rectangle's edges are outside.
     */
    public boolean testPoint(final int x, final int y, final short x1, final short y1, final short w1, final short h1) {
        return x > x1 && x < x1 + w1 && y > y1 && y < y1 + h1;
    }
}
