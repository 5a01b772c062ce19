package com.evvevia;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the widgets read from a /data/ui/*.bin layout. Coordinates are screen pixels; a widget
 * is drawn focusY (its GameUi's scroll) higher than its y.
 */
public abstract class UI_Super {
    /** Frame counter for blinking and marquees; the top GameUi advances it once per draw. */
    public static int tick;
    UI_Super parent;
    public short x;
    public short y;
    public short w;
    public short h;
    public short rx;
    public short ry;
    public short focusY;
    public short focusH;
    public byte id;
    public byte type;
    /** True when the item can take the focus and taps. */
    public boolean focus;
    boolean isFocus;
    public byte upFocusIndex = -1;
    public byte dnFocusIndex = -1;
    public byte lfFocusIndex = -1;
    public byte rtFocusIndex = -1;
    public Vector childList;
    /** Alignment records, each {Byte dir, UI_Super ref, UI_Super[] refs, Short offset}. */
    private Vector aligns;

    public UI_Super(UI_Super parent) {
        this.parent = parent;
    }

    /** Layout text is a Language id (short); a negative id means no text. */
    static String readText(DataInputStream dis) throws IOException {
        short textId = dis.readShort();
        return textId < 0 ? null : Language.getStr((byte) 1, textId);
    }

    public void addChild(UI_Super ui) {
        if (this.childList == null) {
            this.childList = new Vector();
        }
        this.childList.addElement(ui);
    }

    /**
     * Re-applies y (UI_List recomputes its rows from it), lays out the children, then applies the
     * alignment records again, now that texts are set.
     */
    public void autoLayout() {
        this.setY(this.y);
        if (this.childList != null) {
            for (int i = 0; i < this.childList.size(); i++) {
                ((UI_Super) this.childList.elementAt(i)).autoLayout();
            }
        }
        if (this.aligns != null) {
            for (int i = 0; i < this.aligns.size(); i++) {
                Object[] a = (Object[]) this.aligns.elementAt(i);
                this.align(((Byte) a[0]).byteValue(), (UI_Super) a[1], (UI_Super[]) a[2], ((Short) a[3]).shortValue());
            }
        }
    }

    /**
     * dir: 0 left edges, 1 right edges, 2 centred across, 3 top edges, 4 bottom edges, 5 centred
     * down, 6 each right of the one before (ref first), 7 each below the one before. offset moves
     * inwards for 0, 1, 3 and 4, and is the gap for 6 and 7.
     */
    private void align(byte dir, UI_Super ref, UI_Super[] refs, short offset) {
        if (ref == null || refs == null) {
            return;
        }
        UI_Super prev = ref;
        for (int i = 0; i < refs.length; i++) {
            UI_Super r = refs[i];
            if (r == null) {
                continue;
            }
            switch (dir) {
                case 0:
                    r.x = (short) (ref.x + offset);
                    break;
                case 1:
                    r.x = (short) (ref.x + ref.w - r.w - offset);
                    break;
                case 2:
                    r.x = (short) (ref.x + (ref.w - r.w >> 1) + offset);
                    break;
                case 3:
                    r.setY((short) (ref.y + offset));
                    break;
                case 4:
                    r.setY((short) (ref.y + ref.h - r.h - offset));
                    break;
                case 5:
                    r.setY((short) (ref.y + (ref.h - r.h >> 1) + offset));
                    break;
                case 6:
                    r.x = (short) (prev.x + prev.w + offset);
                    break;
                case 7:
                    r.setY((short) (prev.y + prev.h + offset));
                    break;
            }
            prev = r;
        }
    }

    protected abstract UI_Super clone();

    /** Copies the base fields into o. */
    protected void clone(UI_Super o) {
        o.x = this.x;
        o.y = this.y;
        o.w = this.w;
        o.h = this.h;
        o.rx = this.rx;
        o.ry = this.ry;
        o.focusY = this.focusY;
        o.focusH = this.focusH;
        o.id = this.id;
        o.type = this.type;
        o.focus = this.focus;
        o.upFocusIndex = this.upFocusIndex;
        o.dnFocusIndex = this.dnFocusIndex;
        o.lfFocusIndex = this.lfFocusIndex;
        o.rtFocusIndex = this.rtFocusIndex;
    }

    public void draw(Graphics g, short offY) {
        if (this.parent == null) {
            ++UI_Super.tick;
        }
    }

    /**
     * Item header: byte id; short x, y, w, h; byte focusable (1 takes focus and taps); byte up,
     * down, left, right neighbour ids (-1 none). The widget's own fields follow.
     */
    public void init(DataInputStream dis) throws IOException {
        this.id = dis.readByte();
        this.x = dis.readShort();
        this.y = dis.readShort();
        this.w = dis.readShort();
        this.h = dis.readShort();
        this.focus = dis.readByte() == 1;
        this.upFocusIndex = dis.readByte();
        this.dnFocusIndex = dis.readByte();
        this.lfFocusIndex = dis.readByte();
        this.rtFocusIndex = dis.readByte();
    }

    /** Arrow keys move the owner's focus along the neighbour links. */
    public void keyEvent(int keyCode) {
        if (keyCode <= -1 && keyCode >= -4 && this.parent instanceof GameUi) {
            ((GameUi) this.parent).setFocus(this.id, keyCode);
        }
    }

    /** A tap inside the item focuses it and returns its id; -1 otherwise. */
    public byte pointEvent(int px, int py) {
        int top = this.y - this.scrollY();
        if (this.focus && px >= this.x && px <= this.x + this.w && py >= top && py <= top + this.h) {
            if (this.parent instanceof GameUi) {
                ((GameUi) this.parent).setFocus(this.id);
            }
            return this.id;
        }
        return -1;
    }

    public void release() {
    }

    short scrollY() {
        return this.parent == null ? 0 : this.parent.focusY;
    }

    /**
     * Keeps the record for autoLayout and applies it at once, so screens that never call
     * autoLayout are aligned too.
     */
    public void setAlignment(byte dir, UI_Super ref, UI_Super[] refs, short offset) {
        if (this.aligns == null) {
            this.aligns = new Vector();
        }
        this.aligns.addElement(new Object[] {new Byte(dir), ref, refs, new Short(offset)});
        this.align(dir, ref, refs, offset);
    }

    public void setFocus(boolean isFocus) {
        this.isFocus = isFocus;
        if (isFocus) {
            UI_Super.tick = 0;
        }
    }

    public void setY(short y) {
        this.y = y;
    }
}
