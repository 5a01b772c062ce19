package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * Row of check boxes, one per choice; ChoiceNum[i] is 1 when checked and -1 when not. One choice
 * toggles with fire; with several, left and right move the cursor and fire checks the one under
 * it alone. Its layout item is the UI_Super header alone; the choices come from setChoice.
 */
public class UI_ChoiceBox extends UI_Super {
    public byte[] ChoiceNum;
    private String[] choices;
    private int cursor;

    public UI_ChoiceBox(GameUi ui) {
        super(ui);
        this.type = GameUi.TYPE_UI_CHOICEBOX;
    }

    @Override
    protected UI_Super clone() {
        UI_ChoiceBox ui = new UI_ChoiceBox((GameUi) this.parent);
        this.clone(ui);
        ui.choices = this.choices;
        ui.ChoiceNum = this.ChoiceNum;
        return ui;
    }

    @Override
    public void draw(Graphics g, short offY) {
        if (this.choices == null) {
            return;
        }
        int cw = this.w / this.choices.length;
        int top = this.y - offY;
        for (int i = 0; i < this.choices.length; i++) {
            int cx = this.x + cw * i;
            boolean under = this.isFocus && i == this.cursor;
            UIPainter.getInstance().drawPanel(this.ChoiceNum[i] == 1 ? UIPainter.STYLE_CHECKBOX_SELECT : UIPainter.STYLE_CHECKBOX_NOSELECT, cx, top + (this.h - 14 >> 1), 14, 14);
            DraftingUtil.drawString(this.choices[i], cx + 18, top + (this.h - Defaults.sfh >> 1), Defaults.TOP_LEFT, -1, under ? 0xffd100 : 0xffffff, g);
        }
    }

    @Override
    public void keyEvent(int keyCode) {
        int n = this.choices == null ? 0 : this.choices.length;
        if (keyCode == -5 && n > 0) {
            if (n == 1) {
                this.ChoiceNum[0] = (byte) -this.ChoiceNum[0];
            } else {
                for (int i = 0; i < n; i++) {
                    this.ChoiceNum[i] = (byte) (i == this.cursor ? 1 : -1);
                }
            }
        } else if (keyCode == -3 && this.cursor > 0) {
            this.cursor--;
        } else if (keyCode == -4 && this.cursor < n - 1) {
            this.cursor++;
        } else {
            super.keyEvent(keyCode);
        }
    }

    /** states gives the initial ChoiceNum; null leaves every choice unchecked. */
    public void setChoice(String[] choices, byte[] states) {
        this.choices = choices;
        this.cursor = 0;
        this.ChoiceNum = new byte[choices.length];
        for (int i = 0; i < choices.length; i++) {
            this.ChoiceNum[i] = states != null ? states[i] : -1;
        }
    }
}
