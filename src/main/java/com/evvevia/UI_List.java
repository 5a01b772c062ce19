/*
 * A table-style list widget for the lcdui Graphics API. Its rows are ListItem arrays with one cell
 * per column, kept in a Vector. init reads the layout from a stream. addChoice, InsertChoice and
 * DeletChoice edit the rows, and keyEvent, doListAction and pointEvent move the selection. draw
 * paints the title, the rows, an optional expanded detail box under the selected row, and a scroll
 * indicator. Sub_Id (the selected row) and Sub_Y (the screen y of row 0, which moves as the list
 * scrolls) are shared by all of these paths. Every scroll check compares them against the visible
 * window, from y minus ui.focusY down to that value plus h.
 */
package com.evvevia;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class UI_List extends UI_Super {
    /**
     * When true, draw passes true as the last ListItem.draw argument for every row, rather than
     * only for the selected row while the list is focused.
     */
    public boolean bScroll = false;
    private int BG_Color;
    private byte Column;
    /**
     * Per-column pixel widths. The last entry is stored 14 px narrower, which leaves room for the
     * scroll indicator drawn at x + w - 14.
     */
    private short[] Column_W;
    /**
     * Rows of the list. Each element is a ListItem[] whose length equals Column; addChoice and
     * InsertChoice reject arrays of any other length.
     */
    Vector Container;
    private int Focus_BG_Color;
    private boolean HaveTitle;
    /**
     * Index of the column whose items carry NameDetail text shown in the expand box, or -1 for
     * none. Every detail-box branch below is guarded by this being >= 0.
     */
    private byte HaveVectorOfOther;
    /**
     * Extra vertical offset added to rows drawn after the expanded row. draw resets it to 0 each
     * frame and sets it once the box has been drawn.
     */
    private short OtherH;
    public short Row_H;
    /**
     * Number of whole rows that fit in the list body; init and setTitle recompute it from h and
     * Row_H.
     */
    private byte ShowRowNum;
    /**
     * Screen y of row 0. Row r is drawn at Sub_Y + r * Row_H (+ OtherH). It goes negative as the
     * list scrolls down, and equals y - ui.focusY + Title_H when scrolled to the top.
     */
    short Sub_Y;
    private String[] Title;
    private int Title_BG_Color;
    private int Title_Color;
    short Title_H;
    private ListItem[] item;
    /**
     * Scratch reference to the cell being drawn, reused across the nested loop in draw.
     */
    private ListItem listItem_;
    /**
     * Running x offset of the current column, shared by drawTitle and draw; each resets it before
     * summing widths.
     */
    private short temp_Column_W;
    private GameUi ui;
    private boolean isFocus = false;
    /**
     * Number of text lines in the currently drawn detail box, 0 when none is shown.
     */
    private byte Sub_Line = 0;
    /**
     * Selected row index, or -1 when no row is selected (after clearAction, or when the list was
     * emptied).
     */
    short Sub_Id = -1;
    /**
     * Highlight colour that overrides Focus_BG_Color when not -1.
     */
    public int Focus_ServerList_Color = -1;
    /**
     * Set by drawExpandBox while the detail box is visible. pointEvent reads it to know whether
     * taps below the selection must skip the box's height.
     */
    private boolean drawExpandBox = false;

    public UI_List(GameUi gameUi) {
        super(gameUi);
        this.ui = gameUi;
        this.type = (byte) 8;
    }

    /**
     * Used after the list becomes empty, so that keyboard focus leaves it. It tries the neighbours
     * in a fixed order: up (-1), down (-2), left (-3), then right (-4). It drops its own focus
     * only when no neighbour index is set. It does nothing while rows remain.
     */
    private void ReturnFocus() {
        if (this.Container == null || this.Container.size() == 0) {
            if (this.upFocusIndex != -1) {
                this.ui.setFocus(this.id, -1);
            } else if (this.dnFocusIndex != -1) {
                this.ui.setFocus(this.id, -2);
            } else if (this.lfFocusIndex != -1) {
                this.ui.setFocus(this.id, -3);
            } else if (this.rtFocusIndex != -1) {
                this.ui.setFocus(this.id, -4);
            } else {
                setFocus(false);
            }
        }
    }

    /**
     * Puts row 0 just under the title at the top of the visible window, which resets any
     * scrolling.
     */
    private void calcSub_Y() {
        this.Sub_Y = (short) ((this.y - this.ui.focusY) + this.Title_H);
    }

    /**
     * Draws the detail box under the selected row, only when that row is the one being drawn and
     * the list has focus. The box height counts the wrapped lines of NameDetail[0] plus one line
     * per further NameDetail entry. For example, if the first entry wraps to 2 lines and there are
     * 3 entries, Sub_Line is 2 + 3 - 1 = 4, so the panel is 4 * Row_H + 4 high. Str holds the
     * plain segments and StringV the key segments of the first entry, with positions laid out
     * earlier by setDetailXY. Key segments are drawn in their keyColor and underlined one row
     * below their y.
     */
    private void drawExpandBox(Graphics gc, int index) {
        if (this.HaveVectorOfOther >= 0 && this.Sub_Id == index && this.isFocus) {
            this.drawExpandBox = true;
            Object elementAt = this.Container.elementAt(this.Sub_Id);
            ListItem item = ((ListItem[]) elementAt)[this.HaveVectorOfOther];
            if (item.NameDetail != null) {
                this.Sub_Line = (byte) ((Util.splitStringOneScreen(item.NameDetail[0], this.w - 15, Defaults.sf).length + item.NameDetail.length) - 1);
                UIPainter.getInstance().drawPanel((byte) 8, this.x, this.Sub_Y + ((index + 1) * this.Row_H), this.w - 5, (this.Sub_Line * this.Row_H) + 4);
                for (int i = 0; i < item.Str.size(); i++) {
                    DraftingUtil.drawString((String) item.Str.elementAt(i), ((short[]) item.Str_xy.elementAt(i))[0], ((short[]) item.Str_xy.elementAt(i))[1], 0, -1, item.DefaultColor, gc);
                }
                if (item.StringV.size() > 0) {
                    for (int j = 0; j < item.StringV.size(); j++) {
                        DraftingUtil.drawString((String) item.StringV.elementAt(j), ((short[]) item.xyV.elementAt(j))[0], ((short[]) item.xyV.elementAt(j))[1], 0, -1, item.keyColor[j], gc);
                        gc.setColor(16776960);
                        short s = ((short[]) item.xyV.elementAt(j))[0];
                        short s2 = ((short[]) item.xyV.elementAt(j))[1];
                        gc.drawLine(s, this.Row_H + s2, ((short[]) item.xyV.elementAt(j))[0] + Defaults.sf.stringWidth((String) item.StringV.elementAt(j)), ((short[]) item.xyV.elementAt(j))[1] + this.Row_H);
                    }
                }
                // Lines after the first start below the wrapped first entry. The offset (Sub_Line
                // - length + 1) equals the number of wrapped lines of NameDetail[0].
                for (int i2 = 1; i2 < item.NameDetail.length; i2++) {
                    DraftingUtil.drawString(item.NameDetail[i2], this.x + 5, (this.Sub_Y + ((index + 1) * this.Row_H)) + (((this.Sub_Line - item.NameDetail.length) + 1) * this.Row_H) + 2 + ((i2 - 1) * this.Row_H), 0, -1, item.DefaultColor, gc);
                }
            }
        } else if (this.HaveVectorOfOther >= 0 && this.Sub_Id == index && !this.isFocus) {
            this.drawExpandBox = false;
        }
    }

    /**
     * Draws a paged scroll bar only when the content, numberOfPage rows plus OtherH, is taller
     * than scroll_Height. It also publishes the bar geometry to PointerUtil for drag handling. The
     * thumb height is the integer share (scroll_Height - 1) / numberOfPage. On the last page, the
     * leftover remainder is added so that the thumb ends at the bottom border. For example, height
     * 103 with 4 pages gives a thumb of 25 and a remainder of 2. Page 3 then starts at scroll_Y +
     * 1 + 2 + 75 and ends at scroll_Y + 103.
     */
    private void drawScrollBar(Graphics gc, int scroll_X, int scroll_Y, int scroll_Width, int scroll_Height, int currentPage, int numberOfPage) {
        if (scroll_Height < (this.Row_H * numberOfPage) + this.OtherH) {
            int scrollBarH = (scroll_Height - 1) / numberOfPage;
            PointerUtil.scrollBorderX = scroll_X;
            PointerUtil.scrollBorderY = scroll_Y;
            PointerUtil.scrollBorderHeight = scroll_Height;
            PointerUtil.scrollBorderWidth = scroll_Width;
            PointerUtil.scrollBarHeight = scrollBarH;
            gc.setColor(8021322);
            gc.drawRect(scroll_X, scroll_Y, scroll_Width, scroll_Height);
            gc.setColor(16375552);
            // A current page of -1 (no selection) is drawn as the first page.
            if (currentPage == -1) {
                currentPage = 0;
            }
            if (currentPage < numberOfPage - 1) {
                PointerUtil.scrollBarY = (scroll_Y + 1) + (currentPage * scrollBarH);
                gc.fillRect(scroll_X + 1, (currentPage * scrollBarH) + (scroll_Y + 1), scroll_Width - 1, scrollBarH);
                return;
            }
            PointerUtil.scrollBarY = ((scroll_Y + 1) + ((scroll_Height - 1) % numberOfPage)) + (currentPage * scrollBarH);
            gc.fillRect(scroll_X + 1, ((currentPage * scrollBarH) + (scroll_Y + 1)) + ((scroll_Height - 1) % numberOfPage), scroll_Width - 1, scrollBarH);
        }
    }

    /**
     * Draws one header panel per column, at x plus the summed widths of the earlier columns,
     * shifted up by off_y. Each title is centred in its column and vertically in Title_H.
     */
    private void drawTitle(Graphics gc, short off_y) {
        if (this.HaveTitle) {
            this.temp_Column_W = (short) 0;
            for (int i = 0; i < this.Column; i++) {
                if (i > 0) {
                    this.temp_Column_W = (short) (this.temp_Column_W + this.Column_W[i - 1]);
                    UIPainter.getInstance().drawPanel((byte) 21, this.x + this.temp_Column_W, this.y - off_y, this.Column_W[i] - 1, this.Title_H);
                } else {
                    UIPainter.getInstance().drawPanel((byte) 21, this.x, this.y - off_y, this.Column_W[i] - 1, this.Title_H);
                }
                // When this Defaults flag is set, the title is drawn through
                // paintStringInScrollTypeInMiddle instead of the centred drawString below.
                if (Defaults.CNL_YUENAN) {
                    DraftingUtil.paintStringInScrollTypeInMiddle(gc, this.Title[i], this.x + this.temp_Column_W, (this.y - off_y) + ((this.Title_H - Defaults.sfh) >> 1), this.Column_W[i] - 1, Defaults.sfh, 2, -1, this.Title_Color, true);
                } else {
                    DraftingUtil.drawString(this.Title[i], (this.x + this.temp_Column_W) + ((this.Column_W[i] - Defaults.sf.stringWidth(this.Title[i])) >> 1), (this.y - off_y) + ((this.Title_H - Defaults.sfh) >> 1) + -2, 20, -1, this.Title_Color, gc);
                }
            }
        }
    }

    /**
     * Body height used for clipping: ShowRowNum rows, capped at h. For example, 5 rows of 20 give
     * 100, but h = 90 returns 90.
     */
    private int getShowHeight() {
        int d = this.ShowRowNum * this.Row_H;
        if (d > this.h) {
            return this.h;
        }
        return d;
    }

    /**
     * Lays out the key-highlighted segments of the selected row's first detail line, one row below
     * that row's current y. It does this only while both segment vectors are empty. Callers empty
     * them first, so the layout follows the new Sub_Y.
     */
    private void setDetailXY() {
        Object elementAt = this.Container.elementAt(this.Sub_Id);
        ListItem item = ((ListItem[]) elementAt)[this.HaveVectorOfOther];
        if (item.NameDetail != null && item.StringV.size() == 0 && item.Str.size() == 0) {
            item.setKeyString(Util.InitHighColor(this.x + 5, this.Sub_Y + ((this.Sub_Id + 1) * this.Row_H) + 2, this.w - 15, this.Row_H, item.NameDetail[0], item.DetailKey, item.keyColor));
        }
    }

    // The argument is ignored; the detail column is always reset to none.
    private void setHaveVectorOfOther(byte other) {
        this.HaveVectorOfOther = (byte) -1;
    }

    /**
     * Removes the row at index command; the caller must pass an index inside the Vector. If the
     * list becomes empty, the selection is cleared, the list scrolls to the top and focus is
     * handed away. Otherwise any selection above 0 moves up one row, whichever row was removed.
     * The list is then scrolled so that the detail box, if any, still fits.
     */
    public void DeletChoice(short command) {
        if (this.Container != null && this.Container.size() != 0) {
            this.Container.removeElementAt(command);
            if (this.Container.size() == 0) {
                this.Sub_Id = (short) -1;
                this.Sub_Y = (short) ((this.y - this.ui.focusY) + this.Title_H);
                ReturnFocus();
                return;
            }
            if (this.Sub_Id > 0) {
                this.Sub_Id = (short) (byte) (this.Sub_Id - 1);
            }
            if (this.HaveVectorOfOther >= 0 && this.Sub_Id >= 0) {
                Object elementAt = this.Container.elementAt(this.Sub_Id);
                ListItem item = ((ListItem[]) elementAt)[this.HaveVectorOfOther];
                if (item.NameDetail != null) {
                    if (item.StringV.size() == 0 && item.Str.size() == 0) {
                        item.setKeyString(Util.InitHighColor(this.x + 5, this.Sub_Y + ((this.Sub_Id + 1) * this.Row_H) + 2, this.w - 15, this.Row_H, item.NameDetail[0], item.DetailKey, item.keyColor));
                    }
                    // Detail box height without its 4 px padding: (wrapped first line count +
                    // entry count - 1) rows.
                    int yy = ((byte) ((Util.splitStringOneScreen(item.NameDetail[0], this.w - 15, Defaults.sf).length + item.NameDetail.length) - 1)) * this.Row_H;
                    // If the box would extend past the bottom of the visible window, scroll up
                    // just enough for its bottom edge (including padding) to touch the window
                    // bottom.
                    if (((this.Sub_Y + ((this.Sub_Id + 1) * this.Row_H)) + yy) + 4 > (this.y - this.ui.focusY) + this.h) {
                        this.Sub_Y = (short) (((((this.y - this.ui.focusY) + this.h) - yy) - (this.Row_H * (this.Sub_Id + 1))) - 4);
                    }
                    return;
                }
                // Without detail text, a selected row that has scrolled above the title line is
                // brought back by scrolling one row down.
                if (this.Sub_Y + (this.Sub_Id * this.Row_H) < (this.y - this.ui.focusY) + this.Title_H) {
                    this.Sub_Y = (short) (this.Sub_Y + this.Row_H);
                }
            }
        }
    }

    public short GetCommand() {
        return this.Sub_Id;
    }

    /**
     * Inserts a row at select and selects it. This is accepted only when the list already has
     * rows, the row length matches Column, and select is at most the current size. The scroll
     * adjustment brings the new row, plus its detail box height sub_h, into view: one row down if
     * it is above the top, or up by sub_h + Row_H if it runs past the bottom.
     */
    public void InsertChoice(ListItem[] listItem, short select) {
        if (listItem != null && listItem.length == this.Column && this.Container != null && this.Container.size() != 0 && select <= this.Container.size()) {
            byte i = (byte) 0;
            while (i < this.Column) {
                if (!(listItem[i] == null || listItem[i].NameDetail == null)) {
                    setHaveVectorOfOther(i);
                }
                i = (byte) (i + 1);
            }
            this.Sub_Id = select;
            this.Container.insertElementAt(listItem, select);
            int sub_h = 0;
            if (this.HaveVectorOfOther >= 0) {
                int yy = Util.splitStringOneScreen(((ListItem[]) this.Container.elementAt(this.Sub_Id))[this.HaveVectorOfOther].NameDetail[0], this.w - 15, Defaults.sf).length;
                sub_h = (short) (((((ListItem[]) this.Container.elementAt(this.Sub_Id))[this.HaveVectorOfOther].NameDetail.length + yy) - 1) * this.Row_H);
                sub_h += 4;
            }
            if (this.Sub_Y + (this.Sub_Id * this.Row_H) < (this.y - this.ui.focusY) + this.Title_H) {
                this.Sub_Y = (short) (this.Sub_Y + this.Row_H);
            } else if (this.Sub_Y + ((this.Sub_Id + 1) * this.Row_H) + sub_h > (this.y - this.ui.focusY) + this.h) {
                this.Sub_Y = (short) (this.Sub_Y - ((sub_h + this.Row_H) + 0));
            }
        }
    }

    /**
     * True when there are more rows than fit on screen at once, so more than one page exists.
     */
    public boolean NextPage() {
        if (this.Container == null) {
            return false;
        }
        return this.Container.size() > this.ShowRowNum;
    }

    /**
     * Appends a row, creating the Vector on first use. Arrays of the wrong length, and null, are
     * ignored silently.
     */
    public void addChoice(ListItem[] listItem) {
        if (listItem != null && listItem.length == this.Column) {
            byte i = (byte) 0;
            while (i < this.Column) {
                if (!(listItem[i] == null || listItem[i].NameDetail == null)) {
                    setHaveVectorOfOther(i);
                }
                i = (byte) (i + 1);
            }
            if (this.Container == null) {
                this.Container = new Vector();
            }
            this.Container.addElement(listItem);
        }
    }

    /**
     * Empties the rows but keeps the Vector, then resets the selection and scroll and hands focus
     * away as ReturnFocus decides.
     */
    public void clearAction() {
        if (this.Container != null) {
            this.Container.removeAllElements();
        }
        this.Sub_Id = (short) -1;
        this.Sub_Y = (short) ((this.y - this.ui.focusY) + this.Title_H);
        ReturnFocus();
    }

    /**
     * The copy shares the Column_W and Title arrays by reference. It starts with no rows, since
     * Container is not copied, and it does not copy Sub_Y.
     */
    public UI_Super clone() {
        UI_List ui0 = new UI_List(this.ui);
        super.clone(ui0);
        ui0.BG_Color = this.BG_Color;
        ui0.Column = this.Column;
        ui0.Column_W = this.Column_W;
        ui0.drawExpandBox = this.drawExpandBox;
        ui0.Focus_BG_Color = this.Focus_BG_Color;
        ui0.Focus_ServerList_Color = this.Focus_ServerList_Color;
        ui0.HaveTitle = this.HaveTitle;
        ui0.HaveVectorOfOther = this.HaveVectorOfOther;
        ui0.isFocus = this.isFocus;
        ui0.OtherH = this.OtherH;
        ui0.Row_H = this.Row_H;
        ui0.ShowRowNum = this.ShowRowNum;
        ui0.Sub_Id = this.Sub_Id;
        ui0.Sub_Line = this.Sub_Line;
        ui0.temp_Column_W = this.temp_Column_W;
        ui0.Title = this.Title;
        ui0.Title_BG_Color = this.Title_BG_Color;
        ui0.Title_Color = this.Title_Color;
        ui0.Title_H = this.Title_H;
        return ui0;
    }

    /**
     * Moves the selection one row up (up true) or down, with the same scrolling as keyEvent. It
     * does not check the focus flag and does not pass focus on at the first or last row. The down
     * path needs Container to be non-null.
     */
    public void doListAction(boolean up) {
        int OtherH1;
        ListItem item;
        int i;
        int OtherH2;
        if (up) {
            GameUi.tick = 0;
            if (this.Sub_Id > 0) {
                this.Sub_Id = (short) (this.Sub_Id - 1);
                // Scrolling up: a newly selected row that lies above the title line moves the list
                // one row down. Reaching row 0 snaps back to the exact top position.
                if (this.Sub_Y + (this.Sub_Id * this.Row_H) < (this.y - this.ui.focusY) + this.Title_H) {
                    this.Sub_Y = (short) (this.Sub_Y + this.Row_H);
                    if (this.Sub_Id == 0) {
                        this.Sub_Y = (short) ((this.y - this.ui.focusY) + this.Title_H);
                    }
                }
                // Every row's detail segments are cleared, so setDetailXY rebuilds them for the
                // new selection at its new y.
                if (this.HaveVectorOfOther >= 0) {
                    i = 0;
                    while (true) {
                        OtherH1 = i;
                        if (OtherH1 >= this.Container.size()) {
                            break;
                        }
                        Object elementAt = this.Container.elementAt(OtherH1);
                        item = ((ListItem[]) elementAt)[this.HaveVectorOfOther];
                        if (item.NameDetail != null) {
                            item.StringV.removeAllElements();
                            item.Str.removeAllElements();
                        }
                        i = OtherH1 + 1;
                    }
                }
                if (this.HaveVectorOfOther >= 0) {
                    setDetailXY();
                    return;
                }
                return;
            }
            return;
        }
        GameUi.tick = 0;
        if (this.Sub_Id < this.Container.size() - 1) {
            this.Sub_Id = (short) (this.Sub_Id + 1);
            OtherH1 = 0;
            if (this.HaveVectorOfOther >= 0) {
                // OtherH1 is reused here as the detail box height (rows + 4 px padding) of the
                // newly selected row, so the scroll check keeps both the row and its box visible.
                OtherH2 = Util.splitStringOneScreen(((ListItem[]) this.Container.elementAt(this.Sub_Id))[this.HaveVectorOfOther].NameDetail[0], this.w - 15, Defaults.sf).length;
                OtherH1 = (short) (((((ListItem[]) this.Container.elementAt(this.Sub_Id))[this.HaveVectorOfOther].NameDetail.length + OtherH2) - 1) * this.Row_H);
                OtherH1 += 4;
            }
            // Aligns the bottom of the selected row and its box with the window bottom. For
            // example, with the window at 0 to 100, Row_H 20 and Sub_Id 5, 6 * 20 = 120 > 100, so
            // Sub_Y becomes -20 and row 5 occupies 80 to 100.
            if (this.Sub_Y + ((this.Sub_Id + 1) * this.Row_H) + OtherH1 > (this.y - this.ui.focusY) + this.h) {
                this.Sub_Y = (short) (((((this.y - this.ui.focusY) + this.h) - OtherH1) - ((this.Sub_Id + 1) * this.Row_H)) + 0);
            }
            if (this.HaveVectorOfOther >= 0) {
                i = 0;
                while (true) {
                    OtherH2 = i;
                    if (OtherH2 >= this.Container.size()) {
                        break;
                    }
                    Object elementAt2 = this.Container.elementAt(OtherH2);
                    item = ((ListItem[]) elementAt2)[this.HaveVectorOfOther];
                    if (item.NameDetail != null) {
                        item.StringV.removeAllElements();
                        item.Str.removeAllElements();
                    }
                    i = OtherH2 + 1;
                }
            }
            if (this.HaveVectorOfOther >= 0) {
                setDetailXY();
            }
        }
    }

    /**
     * Paints one frame. OtherH and Sub_Line start at 0 on each call. drawExpandBox sets Sub_Line
     * when it reaches the selected row, so every later row is pushed down by the box height
     * (Sub_Line * Row_H + 4).
     */
    public void draw(Graphics gc, short off_y) {
        if (this.BG_Color != -1) {
        }
        this.OtherH = (short) 0;
        if (this.HaveVectorOfOther >= 0) {
            this.Sub_Line = (byte) 0;
        }
        drawTitle(gc, off_y);
        if (this.Container != null && this.Container.size() != 0) {
            // The selection highlight panel is drawn before the cells so that the row content
            // lands on top of it.
            if (this.isFocus && this.Sub_Id != -1) {
                if (this.Focus_ServerList_Color != -1) {
                    gc.setColor(this.Focus_ServerList_Color);
                } else {
                    gc.setColor(this.Focus_BG_Color);
                }
                UIPainter.getInstance().drawPanel((byte) 10, this.x, this.Sub_Y + (this.Sub_Id * this.Row_H) + this.OtherH, this.w - 5, this.Row_H);
            }
            int i = 0;
            // Row geometry is published to PointerUtil for hit-testing by pointEvent.
            PointerUtil.s_iMenuX = this.x;
            PointerUtil.s_iMenuY = this.Sub_Y + this.OtherH;
            PointerUtil.s_iMenuWidth = this.w;
            PointerUtil.s_iMenuHeight = this.Row_H * this.Container.size();
            PointerUtil.s_iMenuSpace = this.Row_H;
            // Clips to the list body below the title, excluding the 14 px scroll strip.
            gc.setClip(this.x, (this.y - off_y) + this.Title_H, this.w - 14, getShowHeight());
            while (true) {
                int row = i;
                if (row >= this.Container.size()) {
                    break;
                }
                this.temp_Column_W = 0;
                int col = 0;
                while (true) {
                    int col2 = col;
                    if (col2 >= this.Column) {
                        break;
                    }
                    if (col2 > 0) {
                        this.temp_Column_W = (short) (this.temp_Column_W + this.Column_W[col2 - 1]);
                    }
                    ListItem[] listItemArr = (ListItem[]) this.Container.elementAt(row);
                    this.listItem_ = listItemArr[col2];
                    if (this.listItem_ != null) {
                        // Each cell is clipped to its own column so that long text cannot spill
                        // into the next column. The body clip is restored afterwards.
                        gc.setClip(this.x + this.temp_Column_W, (this.y - off_y) + this.Title_H, this.Column_W[col2], this.h - this.Title_H);
                        if (this.bScroll) {
                            this.listItem_.draw(gc, (short) (this.x + this.temp_Column_W), (short) (this.Sub_Y + (this.Row_H * row) + this.OtherH), this.Column_W[col2], this.Row_H, GameUi.tick, ((this.y - off_y) + this.Title_H) + (this.Sub_Id * this.Row_H), true);
                        } else {
                            this.listItem_.draw(gc, (short) (this.x + this.temp_Column_W), (short) (this.Sub_Y + (this.Row_H * row) + this.OtherH), this.Column_W[col2], this.Row_H, GameUi.tick, ((this.y - off_y) + this.Title_H) + (this.Sub_Id * this.Row_H), this.Sub_Id == row && this.isFocus);
                        }
                        gc.setClip(this.x, (this.y - off_y) + this.Title_H, this.w - 5, this.h - this.Title_H);
                    }
                    col = col2 + 1;
                }
                drawExpandBox(gc, row);
                if (this.Sub_Line != (byte) 0) {
                    this.OtherH = (short) ((this.Sub_Line * this.Row_H) + 4);
                }
                i = row + 1;
            }
            // Whole rows that fit in the body below the title, used to size the scroll indicator.
            int rowNum = (this.h - this.Title_H) / this.Row_H;
            // A non-zero off_y means the list is drawn inside the scrolled ui panel, so the clip
            // goes back to the panel bounds instead of the whole canvas.
            if (off_y > 0) {
                gc.setClip(this.ui.x, this.ui.y, this.ui.w, this.ui.h);
            } else {
                gc.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
            }
            DraftingUtil.paintScrossFlag(this.Container.size(), rowNum, this.Sub_Id, this.x + this.w + -14, (this.y - off_y) + this.Title_H, rowNum * this.Row_H, gc);
        }
    }

    public byte getColumn() {
        return this.Column;
    }

    /**
     * Returns the row array at the given index, or null for an out-of-range index or an uncreated
     * Vector.
     */
    public ListItem[] getItem(int temp1) {
        if (this.Container == null) {
            return null;
        }
        if (temp1 < 0 || temp1 >= this.Container.size()) {
            return null;
        }
        return (ListItem[]) this.Container.elementAt(temp1);
    }

    public byte getRowNum() {
        return this.Container == null ? (byte) 0 : (byte) this.Container.size();
    }

    public short getSubId() {
        return this.Sub_Id;
    }

    /**
     * Reads the layout in stream order: the base fields (through super.init), then row height,
     * background colour index, focus colour index, row count, title height, column count, and one
     * width per column. Colour indexes look up Data.color. A background index of 0 or below means
     * none (-1).
     */
    public void init(DataInputStream in) throws IOException {
        setHaveVectorOfOther((byte) -1);
        this.Container = new Vector();
        super.init(in);
        this.Row_H = in.readShort();
        byte temp = in.readByte();
        if (temp > (byte) 0) {
            this.BG_Color = Data.color[temp];
        } else {
            this.BG_Color = -1;
        }
        this.Focus_BG_Color = Data.color[in.readByte()];
        this.ShowRowNum = in.readByte();
        this.Title_H = in.readShort();
        this.Column = in.readByte();
        this.Column_W = new short[this.Column];
        this.Title = new String[this.Column];
        this.item = new ListItem[this.Column];
        for (byte b = (byte) 0; b < this.Column; b = (byte) (b + 1)) {
            this.Column_W[b] = in.readShort();
            this.item[b] = new ListItem();
        }
        short[] sArr = this.Column_W;
        // The last column gives up 14 px for the scroll indicator.
        sArr[this.Column - 1] = (short) (sArr[this.Column - 1] - 14);
        // Sub_Y is computed here from Title_H as read from the stream, before that value is
        // normalised below.
        calcSub_Y();
        this.Sub_Id = (short) 0;
        // Any positive title height read from the stream is replaced by the row height, so the
        // title is exactly one row tall.
        if (this.Title_H > 0) {
            this.Title_H = (short) (byte) this.Row_H;
        } else {
            this.Title_H = (short) 0;
        }
        // The stream's ShowRowNum is overwritten, and h is trimmed to whole rows. For example, h
        // 130 with Row_H 20 and no title gives 6 rows, and h becomes 120.
        this.ShowRowNum = (byte) ((this.HaveTitle ? this.h - this.Title_H : this.h) / this.Row_H);
        this.h = (short) ((this.ShowRowNum * this.Row_H) + (this.HaveTitle ? this.Title_H : 0));
    }

    public boolean isFoucs() {
        return this.isFocus;
    }

    /**
     * Key handling while focused. -1 selects the previous row and -2 the next, scrolling as
     * needed. At the first or last row, the key is passed to ui.setFocus to move to a neighbour.
     * -3 and -4 always pass focus on. Other codes are ignored.
     */
    public void keyEvent(int code) {
        if (!this.focus) {
            return;
        }
        if (code == -1) {
            GameUi.tick = 0;
            if (this.Sub_Id > 0) {
                this.Sub_Id = (short) (this.Sub_Id - 1);
                if (this.Sub_Y + (this.Sub_Id * this.Row_H) < (this.y - this.ui.focusY) + this.Title_H) {
                    this.Sub_Y = (short) (this.Sub_Y + this.Row_H);
                    if (this.Sub_Id == 0) {
                        this.Sub_Y = (short) ((this.y - this.ui.focusY) + this.Title_H);
                    }
                }
                if (this.HaveVectorOfOther >= 0) {
                    for (int i = 0; i < this.Container.size(); i++) {
                        Object elementAt = this.Container.elementAt(i);
                        ListItem item = ((ListItem[]) elementAt)[this.HaveVectorOfOther];
                        if (item.NameDetail != null) {
                            item.StringV.removeAllElements();
                            item.Str.removeAllElements();
                        }
                    }
                }
                if (this.HaveVectorOfOther >= 0) {
                    setDetailXY();
                }
            } else {
                this.ui.setFocus(this.id, code);
            }
        } else if (code == -2) {
            GameUi.tick = 0;
            if (this.Sub_Id < this.Container.size() - 1) {
                this.Sub_Id = (short) (this.Sub_Id + 1);
                int yy = 0;
                if (this.HaveVectorOfOther >= 0) {
                    int xx = Util.splitStringOneScreen(((ListItem[]) this.Container.elementAt(this.Sub_Id))[this.HaveVectorOfOther].NameDetail[0], this.w - 15, Defaults.sf).length;
                    yy = (short) (((((ListItem[]) this.Container.elementAt(this.Sub_Id))[this.HaveVectorOfOther].NameDetail.length + xx) - 1) * this.Row_H);
                    yy += 4;
                }
                // The same bottom alignment as in doListAction: the selected row and its detail
                // box are kept fully inside the window.
                if (this.Sub_Y + ((this.Sub_Id + 1) * this.Row_H) + yy > (this.y - this.ui.focusY) + this.h) {
                    this.Sub_Y = (short) (((((this.y - this.ui.focusY) + this.h) - yy) - ((this.Sub_Id + 1) * this.Row_H)) + 0);
                }
                if (this.HaveVectorOfOther >= 0) {
                    for (int i2 = 0; i2 < this.Container.size(); i2++) {
                        Object elementAt2 = this.Container.elementAt(i2);
                        ListItem item2 = ((ListItem[]) elementAt2)[this.HaveVectorOfOther];
                        if (item2.NameDetail != null) {
                            item2.StringV.removeAllElements();
                            item2.Str.removeAllElements();
                        }
                    }
                }
                if (this.HaveVectorOfOther >= 0) {
                    setDetailXY();
                }
            } else {
                this.ui.setFocus(this.id, code);
            }
        } else if (code == -3) {
            this.ui.setFocus(this.id, code);
        } else if (code == -4) {
            this.ui.setFocus(this.id, code);
        }
    }

    /**
     * Handles a pointer at (xx, yy). It returns -1 when there are no rows, when the point is in
     * the bottom 36 px band of the canvas, when it is outside the list rectangle, or when
     * PointerUtil finds no row. Otherwise it takes focus, selects the hit row, adjusts the scroll
     * and returns the selected index.
     */
    public byte pointEvent(int xx, int yy) {
        if (this.Container == null) {
            return (byte) -1;
        }
        if (yy >= Defaults.CANVAS_H - 36) {
            return (byte) -1;
        }
        int[] rect = {this.x, this.y - this.ui.focusY, this.x + this.w, ((this.y + this.h) - this.ui.focusY) - 1};
        int i = 0;
        PointerUtil.s_iMenuX = this.x;
        PointerUtil.s_iMenuY = this.Sub_Y + this.OtherH;
        PointerUtil.s_iMenuWidth = this.w;
        PointerUtil.s_iMenuHeight = this.Row_H * this.Container.size();
        PointerUtil.s_iMenuSpace = this.Row_H;
        if (!PointerUtil.isPointerInArea(xx, yy, rect)) {
            return (byte) -1;
        }
        this.isFocus = true;
        this.ui.setFocus(this.id);
        // i becomes the open detail box height (rows + 4 px padding), or stays 0 when no box is
        // shown.
        if (this.HaveVectorOfOther >= 0 && this.drawExpandBox) {
            i = Util.splitStringOneScreen(((ListItem[]) this.Container.elementAt(this.Sub_Id))[this.HaveVectorOfOther].NameDetail[0], this.w - 15, Defaults.sf).length;
            i = (short) (((((ListItem[]) this.Container.elementAt(this.Sub_Id))[this.HaveVectorOfOther].NameDetail.length + i) - 1) * this.Row_H);
            i += 4;
        }
        // A release below the selected row has the box height removed, so the row index computed
        // by getMenuIndex ignores the box.
        if (PointerUtil.s_iPointerReleasedY > PointerUtil.s_iMenuY + (PointerUtil.s_iMenuSpace * (this.Sub_Id + 1))) {
            PointerUtil.s_iPointerReleasedY -= i;
        }
        byte index = PointerUtil.getMenuIndex(true);
        if (index == -1) {
            return (byte) -1;
        }
        if (index < this.Container.size()) {
            this.Sub_Id = (short) index;
        }
        // If the selected row, its box and one more row fit above the window bottom, the list only
        // scrolls one row down when the row above the selection is hidden under the title.
        // Otherwise, unless the last row was hit, the list scrolls so that the following row ends
        // at the window bottom.
        if (this.Sub_Y + ((this.Sub_Id + 1) * this.Row_H) + i + this.Row_H <= (this.y - this.ui.focusY) + this.h) {
            if (this.Sub_Y + ((this.Sub_Id - 1) * this.Row_H) < (this.y - this.ui.focusY) + this.Title_H) {
                if (this.Sub_Id > 0) {
                    this.Sub_Y += this.Row_H;
                }
                if (this.Sub_Id == 0) {
                    this.Sub_Y = (short) ((this.y - this.ui.focusY) + this.Title_H);
                }
            }
        } else if (this.Sub_Id < this.Container.size() - 1) {
            this.Sub_Y = (short) ((((this.y - this.ui.focusY) + this.h) - i) - ((this.Sub_Id + 1 + 1) * this.Row_H));
        }
        if (this.HaveVectorOfOther >= 0) {
            for (int i2 = 0; i2 < this.Container.size(); i2++) {
                Object elementAt = this.Container.elementAt(i2);
                ListItem item = ((ListItem[]) elementAt)[this.HaveVectorOfOther];
                if (item.NameDetail != null) {
                    item.StringV.removeAllElements();
                    item.Str.removeAllElements();
                }
            }
            setDetailXY();
        }
        return (byte) this.Sub_Id;
    }

    /**
     * Drops the arrays and rows and releases the per-column ListItem objects created in init.
     */
    public void release() {
        this.Column_W = null;
        this.Title = null;
        this.Container = null;
        if (this.item != null) {
            int i = 0;
            while (i < this.item.length) {
                this.item[i].release();
                i++;
            }
        }
        this.item = null;
    }

    /**
     * Accepts new column widths only when they sum exactly to w. Column is updated to the array
     * length even when the widths are rejected. An accepted array is kept by reference, and its
     * last entry is reduced by 14 in place.
     */
    public void setColumn_W(short[] width, short w) {
        if (width != null) {
            this.Column = (byte) width.length;
            byte i = (byte) 0;
            int tempWidth = 0;
            while (i < this.Column) {
                tempWidth += width[i];
                i = (byte) (i + 1);
            }
            if (tempWidth == w) {
                this.w = (short) w;
                this.Column_W = width;
                short[] sArr = this.Column_W;
                short s = this.Column;
                sArr[s - 1] = (short) (sArr[s - 1] - 14);
            }
        }
    }

    /**
     * Gaining focus resets the tick and selects row 0 if nothing was selected and rows exist,
     * which needs Container to be non-null. It then lays out the detail box and scrolls it into
     * view. Losing focus leaves the selection in place. When the rows end above the window bottom,
     * the list is scrolled down so the last row sits at the bottom, but never further down than
     * the top position.
     */
    public void setFocus(boolean focus) {
        this.isFocus = focus;
        if (this.isFocus) {
            GameUi.tick = 0;
            if (this.Sub_Id == -1 && this.Container.size() > 0) {
                this.Sub_Id = (short) 0;
            }
            if (this.HaveVectorOfOther >= 0 && this.Sub_Id >= 0) {
                Object elementAt = this.Container.elementAt(this.Sub_Id);
                ListItem item = ((ListItem[]) elementAt)[this.HaveVectorOfOther];
                if (item.NameDetail != null) {
                    if (item.StringV.size() == 0 && item.Str.size() == 0) {
                        item.setKeyString(Util.InitHighColor(this.x + 5, this.Sub_Y + ((this.Sub_Id + 1) * this.Row_H) + 2, this.w - 15, this.Row_H, item.NameDetail[0], item.DetailKey, item.keyColor));
                    }
                    int yy = ((byte) ((Util.splitStringOneScreen(item.NameDetail[0], this.w - 15, Defaults.sf).length + item.NameDetail.length) - 1)) * this.Row_H;
                    if (((this.Sub_Y + ((this.Sub_Id + 1) * this.Row_H)) + yy) + 4 > (this.y - this.ui.focusY) + this.h) {
                        this.Sub_Y = (short) (((((this.y - this.ui.focusY) + this.h) - yy) - (this.Row_H * (this.Sub_Id + 1))) - 4);
                    }
                }
            }
        } else if (this.HaveVectorOfOther >= 0 && this.Sub_Id >= 0) {
            Object elementAt2 = this.Container.elementAt(this.Sub_Id);
            ListItem item2 = ((ListItem[]) elementAt2)[this.HaveVectorOfOther];
            if (item2.NameDetail != null) {
                if (item2.StringV.size() == 0 && item2.Str.size() == 0) {
                    item2.setKeyString(Util.InitHighColor(this.x + 5, this.Sub_Y + ((this.Sub_Id + 1) * this.Row_H) + 2, this.w - 15, this.Row_H, item2.NameDetail[0], item2.DetailKey, item2.keyColor));
                }
                // For example, with the window at 0 to 100, Title_H 20, Row_H 20, 3 rows and Sub_Y
                // -40: -40 + 60 = 20 < 100, so Sub_Y becomes 40. That is more than 20, so it is
                // clamped to 20.
                if (this.Sub_Y + (this.Container.size() * this.Row_H) < (this.y - this.ui.focusY) + this.h) {
                    this.Sub_Y = (short) (((this.y - this.ui.focusY) + this.h) - (this.Container.size() * this.Row_H));
                    if (this.Sub_Y > (this.y - this.ui.focusY) + this.Title_H) {
                        this.Sub_Y = (short) ((this.y - this.ui.focusY) + this.Title_H);
                    }
                }
            }
        }
    }

    /**
     * A title needs a Title_H of at least 20 (set from the stream by init); otherwise the title is
     * disabled. A null title array also disables it. In both enabled and disabled-by-null cases
     * the list scrolls to the top and the visible row count and h are recomputed. For example, h
     * 130, Title_H 20 and Row_H 20 give 110 / 20 = 5 rows and h = 120.
     */
    public void setTitle(String[] title, int line_color, int text_color) {
        if (this.Title_H < 20) {
            this.HaveTitle = false;
            this.Title_H = (short) 0;
            return;
        }
        this.Title = title;
        this.Title_BG_Color = line_color;
        this.Title_Color = text_color;
        if (this.Title != null) {
            this.HaveTitle = true;
            this.Sub_Y = (short) ((this.y - this.ui.focusY) + this.Title_H);
        } else {
            this.Title_H = (short) 0;
            this.HaveTitle = false;
            this.Sub_Y = (short) ((this.y - this.ui.focusY) + this.Title_H);
        }
        this.ShowRowNum = (byte) ((this.HaveTitle ? this.h - this.Title_H : this.h) / this.Row_H);
        this.h = (short) ((this.ShowRowNum * this.Row_H) + (this.HaveTitle ? this.Title_H : 0));
    }

    /**
     * Moving the list resets its scroll to the top.
     */
    public void setY(short y) {
        super.setY(y);
        calcSub_Y();
    }
}
