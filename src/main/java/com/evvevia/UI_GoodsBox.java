/*
 * Lays out goods slots in rows of columns cells, each cell pixels square, with topRow as the first
 * visible row and index as the selected slot. init reads the grid shape, and the caller fills
 * boxs, disable and the GameScreen before drawing. Arrow keys and taps both pick a slot and pass
 * it to select, which scrolls topRow and opens or closes the owner's bubble. draw then paints only
 * the visible rows, and release drops the shared arrays.
 */
package com.evvevia;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Grid of goods slots over boxs, scrolled by rows. Disabled slots are drawn locked when
 * showNoOpen is set and left out otherwise. With a GameScreen set, icons are drawn and the
 * selected goods' name shows in the owner's bubble.
 */
public class UI_GoodsBox extends UI_Super {
    public RoleGoods[] boxs;
    public boolean[] disable;
    public boolean showNoOpen;
    private byte index;
    private byte columns;
    private byte cell;
    private int topRow;
    private GameScreen gs;

    public UI_GoodsBox(GameUi ui) {
        super(ui);
        this.type = GameUi.TYPE_UI_GOODSBOX;
    }

    @Override
    protected UI_Super clone() {
        UI_GoodsBox ui = new UI_GoodsBox((GameUi) this.parent);
        this.clone(ui);
        ui.columns = this.columns;
        ui.cell = this.cell;
        ui.boxs = this.boxs;
        ui.disable = this.disable;
        ui.showNoOpen = this.showNoOpen;
        ui.gs = this.gs;
        return ui;
    }

    /**
     * Whole rows that fit in the height, at least one: h 70 with cell 32 gives 2.
     */
    private int rowsShown() {
        int n = this.h / this.cell;
        return n > 0 ? n : 1;
    }

    @Override
    public void draw(Graphics g, short offY) {
        if (this.boxs == null) {
            return;
        }
        int top = this.y - offY;
        // Centres the 24-pixel slot block in its cell: cell 32 gives a pad of 4.
        int pad = this.cell - 24 >> 1;
        // Stops at the last slot of the last visible row or at the end of boxs: topRow 1, 2 rows
        // shown and 4 columns give slots 4 to 11.
        int end = Math.min(this.boxs.length, (this.topRow + this.rowsShown()) * this.columns);
        for (int k = this.topRow * this.columns; k < end; k++) {
            int bx = this.x + k % this.columns * this.cell + pad;
            int by = top + (k / this.columns - this.topRow) * this.cell + pad;
            if (this.disable != null && k < this.disable.length && this.disable[k]) {
                if (this.showNoOpen) {
                    DraftingUtil.paintIconBlockNoOpen(bx, by, g);
                }
            } else {
                DraftingUtil.paintIconBlock(bx, by, g);
                if (this.boxs[k] != null && this.gs != null) {
                    this.gs.paintRoleGoodsIcon(String.valueOf(this.boxs[k].iconId), bx, by, g, 0, -1, true, (byte) 0, true);
                }
            }
            if (this.isFocus && k == this.index) {
                DraftingUtil.paintFunctionBlockSelect(bx, by, g);
            }
        }
        // Rounds up, so 10 slots in 4 columns make 3 rows; the scroll flag is given the selected
        // slot's row.
        int rows = (this.boxs.length + this.columns - 1) / this.columns;
        DraftingUtil.paintScrossFlag(rows, this.rowsShown(), this.index / this.columns, this.x + this.w - 14, top, this.h, g);
    }

    public byte getIndex() {
        return this.index;
    }

    /** Tail: byte columns; byte cell size in pixels (a slot block is 24). */
    @Override
    public void init(DataInputStream dis) throws IOException {
        super.init(dis);
        this.columns = dis.readByte();
        this.cell = dis.readByte();
    }

    @Override
    public void keyEvent(int keyCode) {
        int n = this.boxs == null ? 0 : this.boxs.length;
        int i = this.index;
        // Moves stay inside the grid, and left and right never wrap to another row; a blocked
        // arrow goes to UI_Super, moving focus to the neighbour item.
        if (keyCode == -1 && i - this.columns >= 0) {
            i -= this.columns;
        } else if (keyCode == -2 && i + this.columns < n) {
            i += this.columns;
        } else if (keyCode == -3 && i % this.columns > 0) {
            i--;
        } else if (keyCode == -4 && i % this.columns < this.columns - 1 && i + 1 < n) {
            i++;
        } else {
            super.keyEvent(keyCode);
            return;
        }
        this.select(i);
    }

    @Override
    public byte pointEvent(int px, int py) {
        int top = this.y - this.scrollY();
        // The hit area is columns * cell wide rather than w, so taps right of the last column
        // miss.
        if (this.boxs == null || px < this.x || py < top || px >= this.x + this.columns * this.cell || py >= top + this.h) {
            return -1;
        }
        // With cell 32, 4 columns and topRow 1, a tap 70 pixels right of x and 40 below top gives
        // row 2, column 2, so slot 10.
        int k = ((py - top) / this.cell + this.topRow) * this.columns + (px - this.x) / this.cell;
        if (k >= this.boxs.length) {
            return -1;
        }
        if (this.parent instanceof GameUi) {
            ((GameUi) this.parent).setFocus(this.id);
        }
        this.select(k);
        return this.id;
    }

    @Override
    public void release() {
        this.boxs = null;
        this.disable = null;
        this.gs = null;
    }

    /** Selects slot k, scrolling to its row and opening its name bubble. */
    public void select(int k) {
        this.index = (byte) k;
        int row = k / this.columns;
        // Scrolls as little as needed: with 2 rows shown and topRow 0, selecting row 3 sets topRow
        // to 2.
        if (row < this.topRow) {
            this.topRow = row;
        } else if (row >= this.topRow + this.rowsShown()) {
            this.topRow = row - this.rowsShown() + 1;
        }
        if (this.parent instanceof GameUi) {
            GameUi owner = (GameUi) this.parent;
            // The bubble opens at the slot's right edge only for a filled slot with a GameScreen;
            // otherwise any open bubble is closed.
            if (this.gs != null && this.boxs[k] != null) {
                int bx = this.x + k % this.columns * this.cell;
                int by = this.y - this.scrollY() + (row - this.topRow) * this.cell;
                owner.openBubble(this.gs, this.boxs[k], null, bx + this.cell, by, 0, false);
            } else {
                owner.closeBubble();
            }
        }
    }

    public void setGameScreen(GameScreen gs) {
        this.gs = gs;
    }
}
