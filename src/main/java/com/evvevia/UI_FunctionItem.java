package com.evvevia;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Text item that can be focused and chosen. With fouceFont the focus shows as text colour only,
 * otherwise as a highlight bar behind the text.
 */
public class UI_FunctionItem extends UI_Super {
    public String showText;
    public boolean fouceFont;

    public UI_FunctionItem(GameUi ui) {
        super(ui);
        this.type = GameUi.TYPE_UI_FOUNCTION;
    }

    @Override
    protected UI_Super clone() {
        UI_FunctionItem ui = new UI_FunctionItem((GameUi) this.parent);
        this.clone(ui);
        ui.showText = this.showText;
        ui.fouceFont = this.fouceFont;
        return ui;
    }

    @Override
    public void draw(Graphics g, short offY) {
        int top = this.y - offY;
        int color = 0xffffff;
        if (this.isFocus) {
            if (this.fouceFont) {
                color = 0x52ff02;
            } else {
                UIPainter.getInstance().drawPanel(UIPainter.STYLE_FOCUSE_LINE_SMALL, this.x, top, this.w, this.h);
                color = 0xffd100;
            }
        }
        DraftingUtil.drawString(this.showText, this.x + 4, top + (this.h - Defaults.sfh >> 1), Defaults.TOP_LEFT, -1, color, g);
    }

    /** Tail: short text id (-1 none). */
    @Override
    public void init(DataInputStream dis) throws IOException {
        super.init(dis);
        this.showText = UI_Super.readText(dis);
    }
}
