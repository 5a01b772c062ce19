/*
 * Shows one picture: init reads a class-path name and loads it through Util.createImage when the
 * name is not empty, and draw paints it top-left at the item's position moved up by the scroll
 * offset. A clone shares the same Image, and after release nothing is drawn.
 */
package com.evvevia;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture at the item's position.
 */
public class UI_ImageBox extends UI_Super {
    private Image image;

    public UI_ImageBox(GameUi ui) {
        super(ui);
        this.type = GameUi.TYPE_UI_IMAGEITEM;
    }

    @Override
    protected UI_Super clone() {
        UI_ImageBox ui = new UI_ImageBox((GameUi) this.parent);
        this.clone(ui);
        ui.image = this.image;
        return ui;
    }

    @Override
    public void draw(Graphics g, short offY) {
        if (this.image != null) {
            g.drawImage(this.image, this.x, this.y - offY, Defaults.TOP_LEFT);
        }
    }

    /** Tail: UTF class-path name of the image, e.g. "/sysui/ui/arrow.png" ("" none). */
    @Override
    public void init(DataInputStream dis) throws IOException {
        super.init(dis);
        String name = dis.readUTF();
        if (name.length() > 0) {
            this.image = Util.createImage(name);
        }
    }

    @Override
    public void release() {
        this.image = null;
    }
}
