package com.evvevia;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Button standing for a soft key: commandType 0 is the left (confirm) key, 1 the right (back) key.
 * GameUi merges the kinds it reads into its own commandType.
 */
public class UI_CommandButtom extends UI_Super {
    public byte commandType;
    public String showText;

    public UI_CommandButtom(GameUi ui) {
        super(ui);
        this.type = GameUi.TYPE_UI_COMMANDBUTTOM;
    }

    @Override
    protected UI_Super clone() {
        UI_CommandButtom ui = new UI_CommandButtom((GameUi) this.parent);
        this.clone(ui);
        ui.commandType = this.commandType;
        ui.showText = this.showText;
        return ui;
    }

    @Override
    public void draw(Graphics g, short offY) {
        DraftingUtil.paintCommandButton(g, this.showText, this.x, this.y - offY, this.w, this.h, this.isFocus);
    }

    /** Tail: byte commandType (0 left/confirm, 1 right/back); short text id (-1 none). */
    @Override
    public void init(DataInputStream dis) throws IOException {
        super.init(dis);
        this.commandType = dis.readByte();
        this.showText = UI_Super.readText(dis);
    }
}
