package com.evvevia;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Shows a sum of money in the game's three coin units.
 */
public class UI_MoneyBox extends UI_Super {
    public long money;
    private boolean isGold;

    public UI_MoneyBox(GameUi ui) {
        super(ui);
        this.type = GameUi.TYPE_UI_MONEYBOX;
    }

    @Override
    protected UI_Super clone() {
        UI_MoneyBox ui = new UI_MoneyBox((GameUi) this.parent);
        this.clone(ui);
        ui.money = this.money;
        ui.isGold = this.isGold;
        return ui;
    }

    @Override
    public void draw(Graphics g, short offY) {
        DraftingUtil.paintMoney(g, this.money, this.x + 2, this.y - offY + (this.h - Defaults.sfh >> 1), false, this.isGold);
    }

    /** Tail: byte gold (1 leaves out leading zero units, as DraftingUtil.paintMoney does for gold). */
    @Override
    public void init(DataInputStream dis) throws IOException {
        super.init(dis);
        this.isGold = dis.readByte() == 1;
    }
}
