package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * Holds a GameUi's page labels (id -2 in GameUi.getUI). It is built in code, not read from a
 * layout.
 */
public class UI_TabContainer extends UI_Super {

    public UI_TabContainer(GameUi ui) {
        super(ui);
        this.id = -2;
    }

    @Override
    protected UI_Super clone() {
        UI_TabContainer ui = new UI_TabContainer((GameUi) this.parent);
        this.clone(ui);
        return ui;
    }

    @Override
    public void draw(Graphics g, short offY) {
        if (this.childList != null) {
            for (int i = 0; i < this.childList.size(); i++) {
                ((UI_Super) this.childList.elementAt(i)).draw(g, offY);
            }
        }
    }
}
