/*
 * Draws a title strip: a dialog-top panel with the title centred across it in 0xFFC700, the title
 * read from the layout data after the common header.
 */
package com.evvevia;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Title strip with its text centred, drawn like the title of DraftingUtil.paintDialog.
 */
public class UI_TitleBar extends UI_Super {
    private String title;

    public UI_TitleBar(GameUi ui) {
        super(ui);
        this.type = GameUi.TYPE_UI_TITLEBAR;
    }

    @Override
    protected UI_Super clone() {
        UI_TitleBar ui = new UI_TitleBar((GameUi) this.parent);
        this.clone(ui);
        ui.title = this.title;
        return ui;
    }

    @Override
    public void draw(Graphics g, short offY) {
        UIPainter.getInstance().drawPanel(UIPainter.STYLE_DIALOG_TOP, this.x, this.y - offY, this.w, this.h);
        // The shift binds after the subtraction, so the text sits (h - sfh) / 2 below the top: h
        // 30 with sfh 20 gives 5.
        DraftingUtil.drawString(this.title, this.x + (this.w >> 1), this.y - offY + (this.h - Defaults.sfh >> 1), Defaults.TOP_HCENTER, -1, 16762624, g);
    }

    /** Tail: short text id (-1 none). */
    @Override
    public void init(DataInputStream dis) throws IOException {
        super.init(dis);
        this.title = UI_Super.readText(dis);
    }
}
