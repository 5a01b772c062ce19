package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * One goods slot. Its focus frame reaches past the slot, so GameUi draws a focused slot last.
 * Its layout item is the UI_Super header alone.
 */
public class UI_GoodBox extends UI_Super {

    public UI_GoodBox(GameUi ui) {
        super(ui);
        this.type = GameUi.TYPE_UI_GOODBOX;
    }

    @Override
    protected UI_Super clone() {
        UI_GoodBox ui = new UI_GoodBox((GameUi) this.parent);
        this.clone(ui);
        return ui;
    }

    @Override
    public void draw(Graphics g, short offY) {
        DraftingUtil.paintIconBlock(this.x, this.y - offY, g);
        if (this.isFocus) {
            DraftingUtil.paintFunctionBlockSelect(this.x, this.y - offY, g);
        }
    }
}
