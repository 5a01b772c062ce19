package com.evvevia;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Tab of a paged GameUi. Its page is a GameUi of its own, shown while showInside is set. Down
 * (-2) on the tab hands the keys to the page, and up from the page's top item gives them back.
 */
public class UI_PageLable extends UI_Super {
    public boolean showInside;
    private GameUi inside;
    private String text;
    private boolean inPage;

    public UI_PageLable(GameUi ui, GameUi inside) {
        super(ui);
        this.type = GameUi.TYPE_UI_PAGELABLE;
        this.inside = inside;
    }

    @Override
    public void autoLayout() {
        super.autoLayout();
        this.inside.autoLayout();
    }

    @Override
    protected UI_Super clone() {
        UI_PageLable ui = new UI_PageLable((GameUi) this.parent, (GameUi) this.inside.clone());
        this.clone(ui);
        ui.text = this.text;
        return ui;
    }

    @Override
    public void draw(Graphics g, short offY) {
        DraftingUtil.paintLable(this.text, this.x, this.y - offY, this.w, this.h, g, this.showInside, -1);
        if (this.showInside) {
            this.inside.draw(g, this.inside.y);
        }
    }

    public UI_GoodsBox getUI_Goods(int i) {
        return (UI_GoodsBox) this.inside.getUI((byte) i);
    }

    /** Tail: short text id (-1 none); then the page, laid out as GameUi.init(DataInputStream) reads. */
    @Override
    public void init(DataInputStream dis) throws IOException {
        super.init(dis);
        this.text = UI_Super.readText(dis);
        this.inside.init(dis);
    }

    @Override
    public void keyEvent(int keyCode) {
        if (this.inPage) {
            this.inside.keyEvent(keyCode);
            // setFocus(byte, int) leaves -1 in lose_focus when up finds no item above.
            if (this.inside.lose_focus == -1) {
                this.inPage = false;
            }
        } else if (keyCode == -2 && this.inside.focus != -1) {
            this.inside.lose_focus = -1000;
            this.showInside = true;
            this.inPage = true;
        } else {
            super.keyEvent(keyCode);
        }
    }

    @Override
    public byte pointEvent(int px, int py) {
        byte ret = super.pointEvent(px, py);
        if (ret >= 0) {
            this.inPage = false;
            return ret;
        }
        GameUi p = this.inside;
        if (this.showInside && px >= p.x && px <= p.x + p.w && py >= p.y && py <= p.y + p.h) {
            this.inPage = true;
            return p.pointEvent(px, py);
        }
        return -1;
    }

    @Override
    public void release() {
        this.inside.release();
    }

    @Override
    public void setFocus(boolean isFocus) {
        super.setFocus(isFocus);
        if (isFocus) {
            this.showInside = true;
        } else {
            this.inPage = false;
        }
    }
}
