package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to the box width and shown a page at a time. Pages are 1-based; callers flip them
 * through current_page, and a scroll flag right of the box shows the position. Its layout item is
 * the UI_Super header alone; the text comes from setString.
 */
public class UI_TextBox extends UI_Super {
    public int current_page = 1;
    public int sum_page;
    private String[] lines;

    public UI_TextBox(GameUi ui) {
        super(ui);
        this.type = GameUi.TYPE_UI_TEXTBOX;
    }

    @Override
    protected UI_Super clone() {
        UI_TextBox ui = new UI_TextBox((GameUi) this.parent);
        this.clone(ui);
        ui.lines = this.lines;
        ui.current_page = this.current_page;
        ui.sum_page = this.sum_page;
        return ui;
    }

    private int linesOfPage() {
        int n = this.h / Defaults.sfh;
        return n > 0 ? n : 1;
    }

    @Override
    public void draw(Graphics g, short offY) {
        if (this.lines == null) {
            return;
        }
        // h may change after setString, so the page count follows it.
        int n = this.linesOfPage();
        this.sum_page = (this.lines.length + n - 1) / n;
        if (this.current_page < 1 || this.current_page > this.sum_page) {
            this.current_page = 1;
        }
        int top = this.y - offY;
        int first = (this.current_page - 1) * n;
        for (int i = first; i < first + n && i < this.lines.length; i++) {
            DraftingUtil.drawString(this.lines[i], this.x + 2, top + (i - first) * Defaults.sfh, Defaults.TOP_LEFT, -1, 0xffffff, g);
        }
        DraftingUtil.paintScrossFlag(this.sum_page, 1, this.current_page - 1, this.x + this.w, top, this.h, g);
    }

    public void setString(String s) {
        this.lines = Util.splitStringOneScreen(s, this.w - 4, Defaults.sf);
        int n = this.linesOfPage();
        this.sum_page = (this.lines.length + n - 1) / n;
        if (this.current_page > this.sum_page) {
            this.current_page = 1;
        }
    }
}
