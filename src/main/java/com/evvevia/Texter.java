/*
 * Edits a single line of text from pointer-selected keys, keeping the text in a buffer with a
 * cursor position. onPointerInput reads negative codes as commands (confirm, jing, punctuation
 * toggle, cursor moves, backspace) and non-negative codes as indexes into the shared character or
 * punctuation tables, inserting at the cursor in English, digit or punctuation mode. After a
 * handled key it sets Defaults.s_iCurrentSelect to -1, and it ignores input while that value is
 * -1. Confirm and jing presses are kept as flags that the caller consumes once each.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

public class Texter {

    public boolean enable = false;
    /**
     * When set, code -4 no longer toggles the punctuation panel.
     */
    private boolean numLock = false;
    private StringBuffer sb = new StringBuffer();
    private int inputLength = 0;
    private English english = new English();
    private Number number = new Number();
    Interpunction interpunction = new Interpunction();
    // 2: 英文输入 4: 数字输入
    private int inputMode = 2;
    // 输入是否完毕
    public boolean inputed = true;
    /**
     * Insert position, from 0 up to the text length.
     */
    private int fcous = 0;

    public void clearText() {
        sb.delete(0, sb.length());
        fcous = 0;
    }

    // 设置文字输入的模式--菜单键解锁
    public void clearMunLock() {
        inputMode = 2;
        numLock = false;

    }

    // 设置文字输入模式--英文键锁
    public void setEnglishLock() {
        inputMode = 2;
        numLock = true;
    }

    // 设置文字输入的模式--数字键锁
    public void setMunLock() {
        inputMode = 4;
        interpunction.interpunctionState = false;// 关闭标点符号面板
        Defaults.s_isPaintInterpunctionPanel = false;
        numLock = true;
    }

    // 获取光标位置
    public int getFcous() {
        return fcous;
    }

    // 设置输入长度
    public void setInputLength(int length) {
        inputLength = length;
    }

    // 指针jing键响应
    private boolean isPointerPressedJING = false;

    // 指针ok键响应
    private boolean isPointerPressedOK = false;

    /**
     * Returns true once per press, clearing the flag.
     */
    public boolean isPointerJing() {
        if (isPointerPressedJING) {
            isPointerPressedJING = false;
            return true;
        }
        return false;
    }

    // 指针ok按键响应
    public boolean isPointerOK() {
        if (isPointerPressedOK) {
            isPointerPressedOK = false;
            return true;
        }
        return false;
    }

    // 对指针的按键进行缓存
    public void onPointerInput(int keys) {
        if (!enable) {
            return;
        }

        if (Defaults.s_iCurrentSelect == -1) {
            return;
        }

        // Codes -9 and -3 only set one-shot flags and end the call.
        if (keys == -9) {
            isPointerPressedJING = true;
            Defaults.s_iCurrentSelect = -1;
            return;
        }
        if (keys == -3) {
            isPointerPressedOK = true;
            Defaults.s_iCurrentSelect = -1;
            return;
        }
        if (keys == -4 && !numLock) {
            interpunction.interpunctionState = !interpunction.interpunctionState;
            Defaults.s_isPaintInterpunctionPanel =
                    !Defaults.s_isPaintInterpunctionPanel;
            Defaults.s_iCurrentSelect = -1;
            return;
        }

        // 光标移动
        if (inputed) {
            // Cursor moves wrap: left from 0 goes to the end, and right from the end goes to 0.
            if (keys == -7) {
                if (sb.length() > 0) {
                    if (fcous > 0) {
                        fcous--;
                    } else {
                        fcous = sb.length();
                    }
                }
                Defaults.s_iCurrentSelect = -1;
            }

            if (keys == -8) {
                if (sb.length() > 0) {
                    if (fcous < sb.length()) {
                        fcous++;
                    } else {
                        fcous = 0;
                    }
                }
                Defaults.s_iCurrentSelect = -1;
            }

            // 退格键响应
            if (keys == -2) {

                // Deletes the character before the cursor; nothing happens at position 0.
                if (fcous > 0) {
                    sb.deleteCharAt(fcous - 1);
                    fcous--;
                }
                Defaults.s_iCurrentSelect = -1;
            }
        }

        // 标点符号输入响应
        if (interpunction.interpunctionState) {
            // Negative codes, including cursor and backspace keys that reach here, give the
            // sentinel 'a' and insert nothing, but the view is still refreshed.
            char keyInput = interpunction.onPointerChooicedInterpunction(keys);
            if (keyInput != 'a') {
                // A full buffer replaces the character before the cursor instead; e.g. with limit
                // 4, "abcd" and cursor 2, 'x' gives "axcd" and the cursor stays at 2.
                if (sb.length() < inputLength) {
                    sb.insert(fcous, keyInput);
                    fcous++;
                } else if (sb.length() == inputLength && fcous > 0) {
                    sb.deleteCharAt(fcous - 1);
                    sb.insert(fcous - 1, keyInput);
                }
            }
            // 刷新视图
            text.refreshView(sb.toString());
            return;
        } else {
            // 判断输入长度是否已经达到了最大

            if (sb.length() <= inputLength) {
                switch (inputMode) {
                    case 4:
                        int keyInput = number.OnPointerNumberInput(keys);

                        // With isInputMoney set, a 0 typed at position 0 is dropped; the flag is
                        // cleared and the call returns without refreshing the view.
                        if (Defaults.isInputMoney && keyInput == 0 && fcous == 0) {
                            Defaults.isInputMoney = false;
                            return;
                        }
                        if (keyInput == -1) {
                            break;
                        }
                        if (sb.length() < inputLength) {
                            if (keyInput != -1) {
                                // Inserting the int adds its decimal digit.
                                sb.insert(fcous, keyInput);
                                fcous++;
                            }
                        } else if (sb.length() == inputLength && fcous > 0) {
                            sb.deleteCharAt(fcous - 1);

                            sb.insert(fcous - 1, keyInput);
                        }
                        Defaults.s_iCurrentSelect = -1;
                        break;
                    case 2:
                        char keyInputEn = english.onWordPointerInput(keys);
                        // The '!' sentinel, returned for negative codes, inserts nothing; a '!'
                        // taken from the table is skipped in the same way.
                        if (keyInputEn == '!') {
                            break;
                        }
                        if (sb.length() < inputLength) {
                            sb.insert(fcous, keyInputEn);
                            fcous++;
                        } else if (sb.length() == inputLength && fcous > 0) {
                            sb.deleteCharAt(fcous - 1);
                            sb.insert(fcous - 1, keyInputEn);
                        }

                        Defaults.s_iCurrentSelect = -1;
                        break;
                }
            }

            // 刷新视图
            text.refreshView(sb.toString());
        }
    }

    // 输入视图
    public IViewText text;

    public void paint(Graphics g) {
        if (!enable) {
            return;
        }
    }

    //设置显示输入方式的起点
    public void setInputModeViewXY(int x, int y) {
    }

    class Number {
        public Number() {
        }

        public int OnPointerNumberInput(int keys) {
            int keyInput = -1;
            if (keys < 0) {
                return keyInput;
            }

            // keys must be a valid index into CHARACTER_SET; only '0' to '9' give a value,
            // anything else gives -1.
            char keyValue = Defaults.CHARACTER_SET[keys];
            // 转化成数字
            if (keyValue >= '0' && keyValue <= '9') {
                return (keyValue - '0');
            }
            return keyInput;
        }
    }

    class English {
        public English() {
        }

        public char onWordPointerInput(int keys) {
            char keyInput = '!';
            if (keys < 0) {
                return keyInput;
            }
            char keyValue = Defaults.CHARACTER_SET[keys];
            // 大写转小写
            if ((keyValue >= 'A' && keyValue <= 'Z')) {
                // Upper-case ASCII letters are shifted by 32 to lower case; other characters pass
                // through unchanged.
                keyValue = (char) (keyValue + 32);
            }
            return keyValue;
        }
    }

    class Interpunction {
        public boolean interpunctionState = false;

        public Interpunction() {
        }

        /**
         * 判断选中的哪个标点符号
         */
        public char onPointerChooicedInterpunction(int keys) {
            char keyInput = 'a';
            if (keys < 0) {
                return keyInput;
            }
            // keys is used directly as an index into INTERPUNCTION_SET.
            return Defaults.INTERPUNCTION_SET[keys];
        }
    }

    public boolean getInterpunctionState() {
        return interpunction.interpunctionState;
    }

    /**
     * Replaces the text and puts the cursor after its last character.
     */
    public void setText(String str) {
        clearText();
        sb.append(str);
        fcous = str.length();
    }
}
