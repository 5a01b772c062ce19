package com.evvevia;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Text field. While focused it holds the game's Texter (StartGame.inputText), whose edits come
 * back through refreshView; digit keys, and letter keys for text input, type at the end and -8
 * deletes the last character.
 */
public class UI_InputBox extends UI_Super implements IViewText {
    public String ShowString = "";
    /** 0 digits only, 1 any text. */
    public byte inputType;
    private byte maxLength;
    /** False shows the text masked, as for a password. */
    private boolean plain;

    public UI_InputBox(GameUi ui) {
        super(ui);
        this.type = GameUi.TYPE_UI_INPUTBOX;
    }

    public void clearInput() {
        this.ShowString = "";
        if (this.isFocus && StartGame.inputText != null) {
            StartGame.inputText.clearText();
        }
    }

    @Override
    protected UI_Super clone() {
        UI_InputBox ui = new UI_InputBox((GameUi) this.parent);
        this.clone(ui);
        ui.ShowString = this.ShowString;
        ui.inputType = this.inputType;
        ui.maxLength = this.maxLength;
        ui.plain = this.plain;
        return ui;
    }

    @Override
    public void draw(Graphics g, short offY) {
        String s = this.ShowString;
        if (!this.plain) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < s.length(); i++) {
                sb.append('*');
            }
            s = sb.toString();
        }
        // The caret blinks only while focused (cur == back).
        g.setColor(0xffffff);
        DraftingUtil.paintWordInputWithFocuse(g, s, this.x, this.y - offY, this.w, this.h, this.isFocus ? 1 : 0, 1);
    }

    /** Tail: byte inputType (0 digits, 1 text); byte max length; byte plain (1 shown, 0 masked). */
    @Override
    public void init(DataInputStream dis) throws IOException {
        super.init(dis);
        this.inputType = dis.readByte();
        this.maxLength = dis.readByte();
        this.plain = dis.readByte() == 1;
    }

    @Override
    public void keyEvent(int keyCode) {
        boolean isText = keyCode >= 'a' && keyCode <= 'z' || keyCode >= 'A' && keyCode <= 'Z';
        if (keyCode >= '0' && keyCode <= '9' || isText && this.inputType != 0) {
            if (this.ShowString.length() < this.maxLength) {
                this.refreshView(this.ShowString + (char) keyCode);
                this.bindTexter();
            }
        } else if (keyCode == -8) {
            if (this.ShowString.length() > 0) {
                this.refreshView(this.ShowString.substring(0, this.ShowString.length() - 1));
                this.bindTexter();
            }
        } else {
            super.keyEvent(keyCode);
        }
    }

    private void bindTexter() {
        Texter t = StartGame.inputText;
        if (t != null) {
            t.enable = true;
            t.text = this;
            t.setInputLength(this.maxLength);
            if (this.inputType == 0) {
                t.setMunLock();
            } else {
                t.clearMunLock();
            }
            t.setText(this.ShowString);
        }
    }

    @Override
    public void refreshView(String s) {
        this.ShowString = s;
    }

    @Override
    public void setFocus(boolean isFocus) {
        super.setFocus(isFocus);
        if (isFocus) {
            this.bindTexter();
        } else if (StartGame.inputText != null && StartGame.inputText.text == this) {
            StartGame.inputText.enable = false;
        }
    }

    /** plain false masks the text, as for a password. */
    public void setString(String s, boolean plain) {
        this.ShowString = s == null ? "" : s;
        this.plain = plain;
    }
}
