/*
 * Drives a recharge screen for its Recharge owner. It parses server replies from
 * rechargeScreen.readBuffer, builds a GameUi from a .bin layout for either the query view or the
 * recharge type the server names, and sends requests through rechargeScreen.sendBuffer. screenId
 * selects the view, and draw, pointer and processkeyEvent each dispatch on it; a tap on a confirm
 * button becomes a key event, so touch and keys share one path. Replies 289, 290 and 299 arrive
 * through processMessage and set viewStateOfDialog and view_infor, which draw_recharge paints as
 * an alert until key -7 closes it.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

public class BaiduRecharge implements IRecharge {
    private final String Card = "CARD";
    private final String SMS = "SMS";
    private final String Mobile = "CMCC_JAVA_DOWN";
    private final String NewMobile = "CMCC_NEW_PLT";
    private final String Wap = "WAP";
    private final String BANK_TRANSFER = "BANK_TRANSFER";
    private final String ONLINE_BANKING = "ONLINE_BANKING";
    /**
     * Set from each charge-list reply; while it is empty no type comparison matches, so no
     * type-specific button or layout branch runs.
     */
    private String RechargeType = "";
    public GameUi ui;
    private int ttt_code = 0;
    private Recharge rechargeScreen;
    /**
     * Read from a card-type reply and sent back as the last field of the card request.
     */
    private int PKId;
    /**
     * This and smstxt are filled only by an SMS-type reply and are passed to SendSms when sending.
     */
    private String smsUrl;
    private String smstxt;
    /**
     * Upper bound for the amount typed in the query view, read from each query reply; larger
     * amounts are rejected before sending.
     */
    private int MaxInput;
    /**
     * 0 means no alert; the card and NewMobile replies set 1 when their status byte is 1 and 2
     * otherwise, and only key -7 returns it to 0.
     */
    private byte viewStateOfDialog = 0;
    private String view_infor = "";
    /**
     * -1 matches neither query nor recharge, so nothing is drawn and no input is handled until
     * setView runs.
     */
    private byte screenId = -1;
    /**
     * Holds the last value passed to setLoadingState.
     */
    private byte loading = 0;
    private String worldAlertMessage = "";

    public BaiduRecharge(Recharge rc) {
        this.rechargeScreen = rc;
    }

    /**
     * These two values are compared with screenId in draw, pointer and processkeyEvent.
     */
    private static final byte query = 0;
    private static final byte recharge = 1;
    private static byte NOLOADING = 0;
    private static byte ONLOADING = 1;
    private static byte LOADINGBACK = 2;

    /**
     * Types 1 and 3 carry the same payload, read in this order: two strings for text boxes 0 and
     * 1, then MaxInput. The view switches to query only when processLoadingBack(1) runs. Type 2 is
     * a charge list, and sms_msg becomes the current coin text.
     */
    @Override
    public void processServiveListMessage(byte type, String sms_msg) {
        if (type == 1) {
            String current_inhabit_couins = rechargeScreen.readBuffer
                    .getString();
            String current_gold_coins = rechargeScreen.readBuffer.getString();
            MaxInput = rechargeScreen.readBuffer.getInt();
            initQueryChange(current_inhabit_couins, current_gold_coins);
        } else if (type == 2) {
            processChargeList_Message(sms_msg);
        } else if (type == 3) {
            String current_inhabit_couins = rechargeScreen.readBuffer
                    .getString();
            String current_gold_coins = rechargeScreen.readBuffer.getString();
            MaxInput = rechargeScreen.readBuffer.getInt();
            initQueryChange(current_inhabit_couins, current_gold_coins);
        }
    }

    /**
     * Paints the frame titled with localized string 847, then the layout if one is built.
     */
    private void draw_query_charge(Graphics g) {
        DraftingUtil.paintDialog_SplitFloating_H2(g,
                Language.getStr((byte) 1, 847), 150);
        if (ui != null) {
            ui.draw(g);
        }
    }

    /**
     * After the layout, an alert with view_infor is painted whenever viewStateOfDialog is
     * non-zero. A null text falls back to localized string 1311 first.
     */
    private void draw_recharge(Graphics g) {
        DraftingUtil.paintDialog_SplitFloating_H2(g,
                Language.getStr((byte) 1, 855), 150);
        if (ui != null) {
            ui.draw(g);
            if (view_infor == null) {
                view_infor = Language.getStr((byte) 1, 1311);
            }
            if (viewStateOfDialog != 0) {
                DraftingUtil.paintAlert(g, view_infor, (byte) 1);
            }
        }
    }

    /**
     * Casts the component at index i of the current layout, so a layout must be built and must
     * hold a button at that index.
     */
    private UI_CommandButtom getUI_CommandButtom(int i) {
        return (UI_CommandButtom) ui.getUI((byte) i);
    }

    /**
     * In the query layout, button 4 is the confirm button. A tap inside it runs the same path as
     * key -6, and any other tap goes to the layout.
     */
    private void onPointerQuery() {
        if (ui != null) {
            if (PointerUtil
                    .isPointerInArea(getUI_CommandButtom(4).x,
                            PointerUtil.s_iPointerReleasedX,
                            getUI_CommandButtom(4).y,
                            PointerUtil.s_iPointerReleasedY,
                            getUI_CommandButtom(4).w, getUI_CommandButtom(4).h)) {
                processkeyEvent(-6);
            } else {
                ui.pointEvent(PointerUtil.s_iPointerReleasedX,
                        PointerUtil.s_iPointerReleasedY);
                // Acts only when GameUi.actionType is 0 after the layout has handled the tap.
                if (GameUi.actionType == 0) {
                    switch (ui.lastPointedUi) {
                    case 0:
                        UI_TextBox uiTextBox = (UI_TextBox) ui
                                .getUI((byte) 0);
                        // Tapping a text box pages it and wraps past the last page: with sum_page
                        // 3, successive taps go 1, 2, 3, 1.
                        uiTextBox.current_page++;
                        if (uiTextBox.current_page > uiTextBox.sum_page)
                            uiTextBox.current_page = 1;
                        break;
                    case 1:
                        uiTextBox = (UI_TextBox) ui.getUI((byte) 1);
                        uiTextBox.current_page++;
                        if (uiTextBox.current_page > uiTextBox.sum_page)
                            uiTextBox.current_page = 1;
                        break;

                    case 3:
                        // Opens a form with form id 1, with this object as the callback target.
                        rechargeScreen.showForm(
                                Language.getStr((byte) 1, 1794),
                                this, (byte) 1);
                        break;

                    }
                }
            }
        }
    }

    /**
     * Without a layout, any tap sends the owner to state 10. Each recharge type keeps its confirm
     * button at the index its layout uses (SMS 3, Card 9, NewMobile and Wap 2). A tap there
     * behaves like key -6 and skips the layout.
     */
    private void onPointerRecharge() {
        if (ui == null) {
            rechargeScreen.setState((byte) 10, true);
        } else {
            UI_TextBox uiTextBox;
            if (RechargeType.equals(SMS)) {
                if (PointerUtil.isPointerInArea(
                        getUI_CommandButtom(3).x,
                        PointerUtil.s_iPointerReleasedX,
                        getUI_CommandButtom(3).y,
                        PointerUtil.s_iPointerReleasedY,
                        getUI_CommandButtom(3).w, getUI_CommandButtom(3).h)) {
                    processkeyEvent(-6);
                    return;
                }
            } else if (RechargeType.equals(Card)) {
                if (PointerUtil.isPointerInArea(
                        getUI_CommandButtom(9).x,
                        PointerUtil.s_iPointerReleasedX,
                        getUI_CommandButtom(9).y,
                        PointerUtil.s_iPointerReleasedY,
                        getUI_CommandButtom(9).w, getUI_CommandButtom(9).h)) {
                    processkeyEvent(-6);
                    return;
                }
            } else if (RechargeType.equals(NewMobile)) {
                if (PointerUtil.isPointerInArea(
                        getUI_CommandButtom(2).x,
                        PointerUtil.s_iPointerReleasedX,
                        getUI_CommandButtom(2).y,
                        PointerUtil.s_iPointerReleasedY,
                        getUI_CommandButtom(2).w, getUI_CommandButtom(2).h)) {
                    processkeyEvent(-6);
                    return;
                }
            } else if (RechargeType.equals(Wap)) {
                if (PointerUtil.isPointerInArea(
                        getUI_CommandButtom(2).x,
                        PointerUtil.s_iPointerReleasedX,
                        getUI_CommandButtom(2).y,
                        PointerUtil.s_iPointerReleasedY,
                        getUI_CommandButtom(2).w, getUI_CommandButtom(2).h)) {
                    processkeyEvent(-6);
                    return;
                }
            }
            // While an alert is shown, taps go no further: only the right alert or soft key
            // counts, and it is turned into key -7 to close the alert.
            if (viewStateOfDialog == 0) {
                ui.pointEvent(PointerUtil.s_iPointerReleasedX,
                        PointerUtil.s_iPointerReleasedY);
                if (GameUi.actionType == 0) {
                    // Text box 0 pages as in the query view; indices 1, 5, 6, 7 and 8 open forms
                    // with ids 6, 2, 3, 4 and 5, each calling back into this object.
                    switch (ui.lastPointedUi) {
                    case 0:
                        uiTextBox = (UI_TextBox) ui.getUI((byte) 0);
                        uiTextBox.current_page++;
                        if (uiTextBox.current_page > uiTextBox.sum_page)
                            uiTextBox.current_page = 1;
                        break;
                    case 1:
                        rechargeScreen.showForm(
                                Language.getStr((byte) 1, 1795),
                                this, (byte) 6);
                        break;
                    case 5:
                        rechargeScreen.showForm(
                                Language.getStr((byte) 1, 1796),
                                this, (byte) 2);
                        break;
                    case 6:
                        rechargeScreen.showForm(
                                Language.getStr((byte) 1, 1797),
                                this, (byte) 3);
                        break;
                    case 7:
                        rechargeScreen.showForm(
                                Language.getStr((byte) 1, 1798),
                                this, (byte) 4);
                        break;
                    case 8:
                        rechargeScreen.showForm(
                                Language.getStr((byte) 1, 1799),
                                this, (byte) 5);
                        break;
                    }
                }
            } else {
                if (PointerUtil.isPointerRightAlertKey()
                        || PointerUtil.isPointerRightSoftKey()) {
                    processkeyEvent(-7);
                }
            }
        }
    }

    /**
     * The layout sees the key first, so input boxes are updated before the switch reads them. Key
     * -7 drops the layout and returns the owner to state 3.
     */
    private void onPressedQuery(int key) {
        if (ui != null) {
            ui.keyEvent(key);
            switch (key) {
            case -7:
                if (ui != null) {
                    ui.release();
                    ui = null;
                }
                rechargeScreen.setState((byte) 3, true);
                break;
            case -6:
            case -5:
                // Input box 3 holds the amount. An empty box gives message 849. A number is
                // accepted only in 1..MaxInput: with MaxInput 100, 100 is sent, 101 gives 850 and
                // 0 gives 851.
                String userInput = getInputBox(3).ShowString;
                if (userInput.equals("")) {
                    rechargeScreen
                            .addmsg(Language
                                    .getStr((byte) 1, 849));
                } else {
                    int num = Integer.parseInt(userInput);
                    if (num > MaxInput) {
                        rechargeScreen
                                .addmsg(Language
                                        .getStr((byte) 1, 850));
                    } else if (num <= 0) {
                        rechargeScreen
                                .addmsg(Language
                                        .getStr((byte) 1, 851));
                    } else {
                        SendRecharge_Consume_Message(num);
                    }
                }
                break;
            default:

                break;
            }
        }
    }

    /**
     * Without a layout, any key sends the owner to state 10.
     */
    private void onPressedRecharge(int key) {
        if (ui == null) {
            rechargeScreen.setState((byte) 10, true);
        } else {
            // Filled from boxes 5 to 8 only for the Card type. For other types the entries stay
            // null, so each later use is guarded by a Card check.
            UI_InputBox[] input = new UI_InputBox[4];
            if (RechargeType.equals(Card)) {
                for (int i = 0; i < input.length; i++) {
                    input[i] = getInputBox(i + 5);
                }
            }
            // With no alert showing, the key goes to the layout first and then to the switch.
            if (viewStateOfDialog == 0) {
                ui.keyEvent(key);
                switch (key) {
                case 35:
                    // toggles numeric input on the first card field
                    if (RechargeType.equals(Card)) {
                        if (ui.focus == 5) {
                            // 1 - inputType flips the value between 0 and 1 (0 becomes 1, 1
                            // becomes 0). setMunLock is called when it becomes 0 and clearMunLock
                            // otherwise.
                            input[ui.focus - 5].inputType = (byte) (1 - input[ui.focus - 5].inputType);
                            if (input[ui.focus - 5].inputType == 0) {
                                StartGame.inputText.setMunLock();
                            } else {
                                StartGame.inputText.clearMunLock();
                            }
                        }
                    }
                    break;
                // Releases and drops the layout before leaving for state 3; because of this, ui is
                // checked for null before clearAction below.
                case -7:
                    ui.release();
                    ui = null;
                    rechargeScreen.setState((byte) 3, true);
                    break;
                case -6:
                case -5:
                    // Boxes 6, 7 and 8 are checked in order, and only the first empty one is
                    // reported; box 5, prefilled with the account, is not checked. When all are
                    // filled, message 0 goes to the SDK singleton's handler rather than a request
                    // from this class.
                    if (RechargeType.equals(Card)) {
                        if (input[1].ShowString.equals("")) {
                            rechargeScreen
                                    .addmsg(Language
                                            .getStr((byte) 1, 857));
                        } else if (input[2].ShowString.equals("")) {
                            rechargeScreen
                                    .addmsg(Language
                                            .getStr((byte) 1, 858));
                        } else if (input[3].ShowString.equals("")) {
                            rechargeScreen
                                    .addmsg(Language
                                            .getStr((byte) 1, 859));
                        } else {
                            SDKBaidu.getInstance().sdkHandler
                                    .sendEmptyMessage(0);
                        }
                    } else if (RechargeType.equals(NewMobile) || RechargeType.equals(Wap)) {
                        // The code sent is the index of the way checked in choice box 1.
                        byte code = 0;
                        // The loop keeps the last checked index, and code stays 0 when none is
                        // checked; e.g. ChoiceNum {0, 1, 0} sends 1.
                        for (byte i = 0; i < getChoiceBox(1).ChoiceNum.length; i++) {
                            if (getChoiceBox(1).ChoiceNum[i] == 1) {
                                code = i;
                            }
                        }
                        SendRecharge_New_Mobile_PLT_Message(code);
                    }
                }
                if (ui != null) {
                    ui.clearAction();
                }
            } else if (viewStateOfDialog == 1) {
                // Only key -7 closes the success alert. It returns the owner to state 3 and, for
                // Card, clears all four card fields so the next entry starts empty.
                if (key == -7) {
                    viewStateOfDialog = 0;
                    rechargeScreen.setState((byte) 3, true);
                    if (RechargeType.equals(Card)) {
                        for (int i = 0; i < input.length; i++) {
                            input[i].ShowString = "";
                            input[i].clearInput();
                        }
                    }
                }
            } else if (viewStateOfDialog == 2) {
                // The failure alert closes the same way.
                if (key == -7) {
                    viewStateOfDialog = 0;
                    rechargeScreen.setState((byte) 3, true);
                    if (RechargeType.equals(Card)) {
                        for (int i = 0; i < input.length; i++) {
                            input[i].ShowString = "";
                            input[i].clearInput();
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the view id. No case in the switch does anything, so the only effect is which branch
     * draw, pointer and processkeyEvent take.
     */
    private void setView(byte screenId) {
        this.screenId = screenId;
        switch (this.screenId) {
        case 0:
            break;
        case 1:
            break;

        default:
            break;
        }
    }

    /**
     * Writes account, card number, password, confirm password and PKId, in that order, as message
     * 289. An empty account is replaced by Defaults.userInfo[0]. processRecharge_Card_Message
     * reads the reply, and the network send result is returned.
     */
    public boolean SendRecharge_Card_Message(String accounted,
            String cardNumber, String cardPassword, String confirmPassword) {
        setLoadingState(ONLOADING);
        rechargeScreen.sendBuffer.clearSend();
        if (accounted.equals("")) {
            rechargeScreen.sendBuffer.putString(Defaults.userInfo[0]);
        } else {
            rechargeScreen.sendBuffer.putString(accounted);
        }
        rechargeScreen.sendBuffer.putString(cardNumber);
        rechargeScreen.sendBuffer.putString(cardPassword);
        rechargeScreen.sendBuffer.putString(confirmPassword);
        rechargeScreen.sendBuffer.putInt(PKId);
        return rechargeScreen.network.SendData(
                289,
                rechargeScreen.sendBuffer.toBuffer());
    }

    /**
     * Sends the amount as a single int in message 290; processRecharge_Consume_Message handles the
     * reply.
     */
    @Override
    public boolean SendRecharge_Consume_Message(int num) {
        setLoadingState(ONLOADING);
        rechargeScreen.sendBuffer.clearSend();
        rechargeScreen.sendBuffer.putInt(num);
        return rechargeScreen.network.SendData(
                290,
                rechargeScreen.sendBuffer.toBuffer());
    }

    /**
     * Sends the current RechargeType followed by the chosen index byte as message 299; the reply
     * goes to processRecharge_New_Mobile_PLT_Message.
     */
    public boolean SendRecharge_New_Mobile_PLT_Message(byte smsCode) {
        setLoadingState(ONLOADING);
        rechargeScreen.sendBuffer.clearSend();
        rechargeScreen.sendBuffer.putString(RechargeType);
        rechargeScreen.sendBuffer.putByte(smsCode);
        return rechargeScreen.network.SendData(
                299,
                rechargeScreen.sendBuffer.toBuffer());
    }

    /**
     * A non-positive amount returns 2 at once and nothing is sent. Otherwise SendSms gets the URL
     * and text from the last SMS-type reply, and its result is returned.
     */
    public byte SendRecharge_SMS_Message(int goldCoins) {
        if (goldCoins <= 0) {
            return 2;
        }
        SendSms sms = new SendSms();
        return sms.sendMessage(smsUrl, smstxt, goldCoins);
    }

    /**
     * While screenId is still -1, neither view is drawn.
     */
    @Override
    public void draw(Graphics g) {
        if (screenId == query) {
            draw_query_charge(g);
        } else if (screenId == recharge) {
            draw_recharge(g);
        }
    }

    /**
     * This getter and the three below it cast the component at the given index and need a built
     * layout.
     */
    public UI_ChoiceBox getChoiceBox(int i) {
        return (UI_ChoiceBox) ui.getUI((byte) i);
    }

    public UI_InputBox getInputBox(int i) {
        return (UI_InputBox) ui.getUI((byte) i);
    }

    public UI_TextBox getTextBox(int i) {
        return (UI_TextBox) ui.getUI((byte) i);
    }

    public UI_FunctionItem getUI_FunctionItem(int i) {
        return (UI_FunctionItem) ui.getUI((byte) i);
    }

    /**
     * Builds a fresh query layout, fills text boxes 0 and 1 with the two values, and labels
     * function item 2 and confirm button 4. The amount typed later is read from input box 3.
     */
    public void initQueryChange(String current_inhabit_couins,
            String current_gold_coins) {
        ui = new GameUi();
        ui.init("/data/ui/QueryChange.bin");
        getTextBox(0).setString(current_inhabit_couins);
        getTextBox(1).setString(current_gold_coins);

        getUI_FunctionItem(2).showText = Language.getStr((byte) 1,
                846);
        getUI_CommandButtom(4).showText = Language.getStr((byte) 1,
                848);
        ui.autoLayout();
    }

    /**
     * Any earlier layout is released first, and the parameter shadows the field of the same name.
     * Each type loads its own .bin file and labels its confirm button with string 856. The Card
     * layout prefills input box 5 with the account after autoLayout, and only the NewMobile/Wap
     * branch uses Ways, for choice box 1. A type matching no branch leaves a GameUi that was never
     * initialised.
     */
    public void initRechargeUIByBin(String RechargeType, String[] Ways,
            String cur_gold_coins) {
        if (ui != null) {
            ui.release();
            ui = null;
        }
        ui = new GameUi();
        ui.commandType = 2;
        if (RechargeType.equals(SMS)) {

            ui.init("/data/ui/sms_recharge.bin");
            getInputBox(1).inputType = 0;
            getTextBox(0).setString(cur_gold_coins);
            getUI_FunctionItem(2).showText = Language.getStr((byte) 1,
                    852);
            getUI_CommandButtom(3).showText = Language.getStr((byte) 1,
                    856);
            ui.autoLayout();
        } else if (RechargeType.equals(Card)) {
            ui.init("/data/ui/card_recharge.bin");
            getTextBox(0).setString(cur_gold_coins);
            getUI_FunctionItem(1).showText = Language.getStr(
                    (byte) 1, 1439);
            getUI_FunctionItem(2).showText = Language.getStr((byte) 1,
                    853);
            getUI_FunctionItem(3).showText = Language.getStr(
                    (byte) 1, 1440);
            getUI_FunctionItem(4).showText = Language.getStr((byte) 1,
                    854);
            getUI_CommandButtom(9).showText = Language.getStr(
                    (byte) 1, 856);
            ui.autoLayout();
            getInputBox(5).setString(Defaults.userInfo[0], true);
        } else if (RechargeType.equals(NewMobile) || RechargeType.equals(Wap)) {
            ui.init("/data/ui/NewMobile_recharge.bin");
            ui.autoLayout();
            getUI_CommandButtom(2).showText = Language.getStr(
                    (byte) 1, 856);
            getTextBox(0).setString(cur_gold_coins);
            getChoiceBox(1).setChoice(Ways, null);
        }
    }

    /**
     * Routes a pointer release to the handler of the current view; nothing happens while screenId
     * is -1.
     */
    @Override
    public void pointer() {
        if (screenId == query) {
            onPointerQuery();
        } else if (screenId == recharge) {
            onPointerRecharge();
        }
    }

    /**
     * The reply is read strictly in sequence: message text, recharge type and an int status, then
     * fields that depend on the type. A non-zero status only shows the message. The bank types
     * open the received URL through Util.OpenIE and build no layout.
     */
    public void processChargeList_Message(String sms_msg) {
        String message = rechargeScreen.readBuffer.getString();
        RechargeType = rechargeScreen.readBuffer.getString();
        int state = rechargeScreen.readBuffer.getInt();
        if (state == 0) {
            if (RechargeType.equals(SMS)) {
                smstxt = rechargeScreen.readBuffer.getString();
                smsUrl = rechargeScreen.readBuffer.getString();
                initRechargeUIByBin(RechargeType, null, sms_msg);
                setView((byte) 1);
            } else if (RechargeType.equals(Card)) {
                PKId = rechargeScreen.readBuffer.getInt();
                // The count is a signed byte, so a value of zero or below, which includes counts
                // above 127, reads no names and passes null.
                byte num = rechargeScreen.readBuffer.getByte();
                String[] payType = null;
                if (num > 0) {
                    payType = new String[num];
                    for (byte i = 0; i < num; i++) {
                        payType[i] = rechargeScreen.readBuffer.getString();
                    }
                }
                initRechargeUIByBin(RechargeType, payType, sms_msg);
                setView((byte) 1);
            } else if (RechargeType.equals(NewMobile) || RechargeType.equals(Wap)) {
                // With a count of zero or less, no layout is built and the view stays as it was.
                byte num = rechargeScreen.readBuffer.getByte();
                if (num > 0) {
                    String[] smsType = null;
                    smsType = new String[num];
                    for (byte i = 0; i < num; i++) {
                        smsType[i] = rechargeScreen.readBuffer.getString();
                    }
                    initRechargeUIByBin(RechargeType, smsType, sms_msg);
                    setView((byte) 1);
                }
            } else if (RechargeType.equals(BANK_TRANSFER)
                    || RechargeType.equals(ONLINE_BANKING)) {
                String url = rechargeScreen.readBuffer.getString();
                Util.OpenIE(GameMIDlet.getInstance(), url);
            }
        } else {
            rechargeScreen.addmsg(message);
        }

    }

    /**
     * Type 1 switches to the query view. Type 2 clears any alert and switches to the recharge
     * view, except for the bank types, which have no layout to show.
     */
    @Override
    public void processLoadingBack(byte type) {
        if (type == 1) {
            setView((byte) 0);
        } else if (type == 2) {
            if (!RechargeType.equals(BANK_TRANSFER)
                    && !RechargeType.equals(ONLINE_BANKING)) {
                viewStateOfDialog = 0;
                setView((byte) 1);
            }
        }
    }

    /**
     * 289, 290 and 299 are replies to the three requests above; 543 is passed, with the game
     * world, to the SDK singleton.
     */
    @Override
    public void processMessage(int message_id) {
        switch (message_id) {
        case 289:
            processRecharge_Card_Message();
            break;
        case 290:

            processRecharge_Consume_Message();
            break;
        case 299:
            processRecharge_New_Mobile_PLT_Message();
            break;

        // Baidu Pay
        case 543:
            SDKBaidu.getInstance().processApplyOrder(
                    rechargeScreen.getGameScreen().gameWorld, message_id);
            break;
        default:
            break;
        }
    }

    /**
     * Stops loading and reads a status byte. 1 shows localized text 1310 as a success alert (state
     * 1); any other value reads the server's text and shows it as a failure alert (state 2).
     */
    public void processRecharge_Card_Message() {
        setLoadingState(NOLOADING);
        if (rechargeScreen.readBuffer.getByte() == 1) {
            viewStateOfDialog = 1;
            view_infor = Language.getStr((byte) 1, 1310);
        } else {
            viewStateOfDialog = 2;
            view_infor = rechargeScreen.readBuffer.getString();
        }
    }

    /**
     * Unlike the other replies, this sets LOADINGBACK, which also clears GDataManager.saving.
     * Success and failure both read a string and queue it with addmsg. On success the string is
     * also written to text box 0 of the current layout; a RuntimeException from that, such as when
     * no layout exists, is printed and the message is still queued.
     */
    public void processRecharge_Consume_Message() {
        setLoadingState(LOADINGBACK);
        if (rechargeScreen.readBuffer.getByte() == 1) {
            worldAlertMessage = rechargeScreen.readBuffer.getString();
            try {
                ((UI_TextBox) ui.getUI((byte) 0))
                        .setString(worldAlertMessage);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            worldAlertMessage = rechargeScreen.readBuffer.getString();
        }
        rechargeScreen.addmsg(worldAlertMessage);
    }

    /**
     * Follows the card reply's pattern, with localized text 1311 on success.
     */
    public void processRecharge_New_Mobile_PLT_Message() {
        setLoadingState(NOLOADING);
        if (rechargeScreen.readBuffer.getByte() == 1) {
            viewStateOfDialog = 1;
            view_infor = Language.getStr((byte) 1, 1311);
        } else {
            viewStateOfDialog = 2;
            view_infor = rechargeScreen.readBuffer.getString();
        }
    }

    /**
     * The pointer handlers call this with -6 or -7, so taps reach the same per-view key logic.
     */
    @Override
    public void processkeyEvent(int key) {
        if (screenId == query) {
            onPressedQuery(key);
        } else if (screenId == recharge) {
            onPressedRecharge(key);
        }
    }

    /**
     * Releases the layout but leaves the ui reference set, and drops the owner and the alert text.
     */
    @Override
    public void release() {
        if (ui != null) {
            ui.release();
        }
        rechargeScreen = null;
        worldAlertMessage = null;
    }

    /**
     * Sends nothing and always returns false.
     */
    @Override
    public boolean sendBuy_Coin_List_Message() {
        return false;
    }

    /**
     * Only ONLOADING sets GDataManager.saving and calls LoadingSave; NOLOADING and LOADINGBACK
     * both clear the flag.
     */
    public void setLoadingState(byte state) {
        if (state == ONLOADING) {
            GDataManager.saving = true;
            GDataManager.LoadingSave();
        } else {
            GDataManager.saving = false;
        }
        loading = state;
    }

    /**
     * Delegates to the owner.
     */
    public void showCanvas() {
        rechargeScreen.showCanvas();
    }
}
