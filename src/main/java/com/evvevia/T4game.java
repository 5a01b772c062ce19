/*
 * Runs the account screens before entering the game: login, registration and its agreement page,
 * quick and guest login, the account security menu, network choice, and a waiting screen that
 * shows server replies. Key presses, and pointer taps turned into key codes, are dispatched on the
 * screen id held in authCommon. Actions either switch screens or fill the shared send buffer and
 * send a numbered request. Replies arrive in processMessage, which reads readBuffer field by
 * field, updates static Defaults and this object's alert state, and hands the server list back to
 * Authenticate. Forms shown through attct.showForm call back into the set* methods, which send a
 * request and switch to waiting screen 7.
 */
package com.evvevia;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Implements both callback interfaces, so the same instance is given to showForm as the form
 * listener and also acts as the canvas handler that Authenticate drives.
 */
public final class T4game implements IAuthenticate, IAuthenticateForm {
    private AuthenticateCommon authCommon = null;
    private Authenticate attct = null;
    private boolean isGetWhiteListState = false;
    private int tick = 0;
    /**
     * -1 means no alert; 0 to 3 choose how drawWaiting paints AlertMsg and which keys
     * onPressedWaiting accepts. While it is 0 or above, login and master menu input is ignored.
     */
    private byte showAlert = -1;
    /**
     * Full rows from the last reply carrying a server list, as [id, name, address, state caption,
     * level, second address]. It is null until such a reply and is cleared at the start of each
     * login or register reply.
     */
    private String[][] serverList = (String[][])null;
    /**
     * Three-column view of serverList rows as [name, level, state caption], passed along with
     * serverList to ReturnBack and BackRole.
     */
    private String[][] SerList = (String[][])null;
    private String AlertMsg = "";
    private String PopMsg = "";
    private final byte Quick = 9;
    private final byte Login = 0;
    private final byte Repaired = 1;
    private final byte Quit = 2;
    private String RegisterTitle = "";
    private String RegisterProtocolURL = "";
    /**
     * Set once the agreement text has arrived, so that later register requests reuse the cached
     * title, text and URL instead of sending request 32 again.
     */
    private boolean HaveRegistProtocol = false;
    private boolean UpdatePhoneNum = false;
    /**
     * Account name from the last register request, copied into Defaults.RegistName only when the
     * server reports success.
     */
    private String registname_ = "";
    private String recommend_name = "";
    private TagString tagStr = null;
    private String[] netChoice = null;
    /**
     * Two default strings for the register form, read by the form through getUserInfo. They are
     * filled from the phone number, a quick-register reply or a suggested name.
     */
    private String[] user_info_default = null;
    private String[] descriptions = null;
    private String[] security_menu = null;
    /**
     * Pending key code made from a pointer event; -1000 means none is pending.
     */
    private int keyCode = -1000;
    /**
     * Screens where soft-key taps are not turned into key codes. getPointerPadKey checks these
     * before it maps a soft-key tap to -6 or -7.
     */
    private int[] stateWithoutKey = new int[]{0, 7};

    /**
     * Keeps the Authenticate owner for its buffers, network and screen calls, and creates the
     * screen helper that every draw and key handler here uses.
     */
    public T4game(Authenticate attct) {
        this.attct = attct;
        this.user_info_default = new String[2];
        this.authCommon = new AuthenticateCommon();
    }

    /**
     * Picks the default values for the register form. If a stored account name is longer than one
     * character, the form opens empty. With no stored name and no phone number, it sends a
     * quick-register request instead, and processQuickRegistMessage opens the form when the reply
     * comes. Otherwise the phone number fills both fields.
     */
    private void InitRegisterForm() {
        if (Defaults.userInfo[0].length() > 1) {
            this.user_info_default[0] = "";
            this.user_info_default[1] = "";
            // The form is screen 8, which draw leaves blank. The current screen is passed as the
            // origin so that setLogin can return to it.
            this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
            this.attct.showForm(this, this.authCommon, (byte)-1, Language.getStr((byte)1, 1483));
        } else if (Defaults.userPhoneNum.equals("")) {
            this.sendQuickRegistMessage();
        } else {
            this.user_info_default[0] = Defaults.userPhoneNum;
            this.user_info_default[1] = Defaults.userPhoneNum;
            this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
            this.attct.showForm(this, this.authCommon, (byte)-1, Language.getStr((byte)1, 1483));
        }

    }

    private void drawGuest(Graphics g) {
    }

    /**
     * Alert kind 2 is raised while the background data repair runs, so the progress message is
     * painted over the login screen.
     */
    private void drawLogin(Graphics g) {
        this.authCommon.drawLogin(g);
        if (this.showAlert == 2) {
            DraftingUtil.paintAlert(g, this.AlertMsg, this.showAlert);
        }

    }

    private void drawMasterMenu(Graphics g) {
        this.authCommon.drawMasterMenu(g);
        if (this.showAlert == 2) {
            DraftingUtil.paintAlert(g, this.AlertMsg, this.showAlert);
        }

    }

    private void drawNetChoice(Graphics g) {
        this.authCommon.drawOfNetChoice(g, this.netChoice);
        if (this.showAlert == 3) {
            DraftingUtil.paintAlert(g, this.AlertMsg, this.showAlert);
        }

    }

    private void drawRegister(Graphics g) {
        this.authCommon.drawRegister(g, this.RegisterTitle, this.tagStr);
    }

    private void drawUserCenter(Graphics g) {
        this.authCommon.drawUserCenter(g, this.security_menu);
    }

    /**
     * Paints the waiting screen. With an alert set, it picks the dialog variant that matches the
     * key handling in onPressedWaiting. Without one, it shows the waiting window and overlays a
     * network message when the TCP state is one of the two error states.
     */
    private void drawWaiting(Graphics g) {
        if (this.showAlert >= 0) {
            // Alerts not raised from form -1, the login screen or the master menu all use the
            // generic dialog for their kind.
            if ((this.authCommon.fromScreenId != 8 || this.authCommon.formType != -1) && this.authCommon.fromScreenId != 2 && this.authCommon.fromScreenId != 0) {
                DraftingUtil.paintAlert(g, this.AlertMsg, this.showAlert);
            } else if (this.showAlert == 3) {
                DraftingUtil.paintAlert(g, this.AlertMsg, Language.getStr((byte)1, 1482), Language.getStr((byte)1, 1667));
            } else if (this.showAlert == 0) {
                // With no update URL, a reply that brought servers gets a split dialog with one
                // button, and a reply without servers, such as a failed registration, gets a plain
                // alert.
                if (Defaults.wapUpdateUrl.equals("")) {
                    if (this.serverList == null) {
                        DraftingUtil.paintAlert(g, this.AlertMsg, this.showAlert);
                    } else {
                        DraftingUtil.paintAlertSplit(g, this.AlertMsg, Language.getStr((byte)1, 1667), (String)null, true, 1);
                    }
                } else {
                    DraftingUtil.paintAlert(g, this.AlertMsg, Language.getStr((byte)1, 1482), (String)null);
                }
            } else if (this.showAlert == 1) {
                DraftingUtil.paintAlert(g, this.AlertMsg, this.showAlert);
            }
        } else {
            this.authCommon.paintWaitingWindow(g);
            if (this.attct.network != null && (this.attct.network.tcpState == TcpNetwork.TCP_NOTCONNECTION_ERR_STATE || this.attct.network.tcpState == TcpNetwork.TCP_OUTPUT_ERR_STATE)) {
                DraftingUtil.paintAlert(g, Language.getStr((byte)1, 2728), (byte)0);
            }
        }

    }

    /**
     * Maps a tap on a soft key or an alert button to a key code: -6 for left and -7 for right.
     * Soft keys are skipped on the screens in stateWithoutKey. Alert buttons are checked last, so
     * a tap matching both alert buttons ends up as -6. The result is also left in keyCode for
     * pointer.
     */
    private int getPointerPadKey() {
        this.keyCode = -1000;
        if (PointerUtil.isPointerLeftSoftKey() && !this.isBelongWithoutKey(this.authCommon.screenId)) {
            this.keyCode = -6;
        } else if (PointerUtil.isPointerRightSoftKey() && !this.isBelongWithoutKey(this.authCommon.screenId)) {
            this.keyCode = -7;
        } else {
            if (PointerUtil.isPointerRightAlertKey()) {
                this.keyCode = -7;
            }

            if (PointerUtil.isPointerLeftAlertKey()) {
                this.keyCode = -6;
            }
        }

        return this.keyCode;
    }

    /**
     * Linear search over stateWithoutKey; with screens 0 and 7 listed, only those two return true.
     */
    private boolean isBelongWithoutKey(int state) {
        boolean rs = false;

        for(int i = 0; i < this.stateWithoutKey.length; ++i) {
            if (state == this.stateWithoutKey[i]) {
                rs = true;
                return rs;
            }
        }

        return rs;
    }

    /**
     * Lets the helper move the menu focus to the tapped item. A tap that confirms the item is
     * turned into -5, which pointer then sends through keyPressed.
     */
    private void onPointerMasterMenuKey(int x, int y) {
        this.authCommon.onPointerMasterMenu(x, y);
        if (PointerUtil.isPointerConfirmInMenu()) {
            this.keyCode = -5;
        }

    }

    /**
     * A tap on the left alert button becomes -5, which onPressedNetChoice treats like a confirm. A
     * right tap becomes -7. If the helper reports a confirm through Defaults.preFouce, the flag is
     * reset to -1 and the network alert opens directly.
     */
    private void onPointerNetChoice() {
        if (PointerUtil.isPointerLeftAlertKey()) {
            this.keyCode = -5;
        }

        if (PointerUtil.isPointerRightAlertKey()) {
            this.keyCode = -7;
        }

        this.authCommon.onPointerNetChoice();
        if (Defaults.preFouce == -5) {
            Defaults.preFouce = -1;
            this.showAlert = 3;
            this.AlertMsg = Language.getStr((byte)1, 1514);
        }

    }

    /**
     * Builds one hit rectangle per security menu item as [left, top, right, bottom], each 100
     * pixels wide and one font height tall. For example, with point_x 20, point_y 30 and a height
     * of 16, item 0 covers x 25 to 125 and y 40 to 56, and item 1 covers y 56 to 72.
     */
    private void onPointerUserCenter(int x, int y) {
        int _y = this.authCommon.point_Y + 10;
        int _x = this.authCommon.point_x + 5;
        int wh = 100;
        int lh = Defaults.sfh;
        int[][] item_rects = new int[this.security_menu.length][4];

        for(int i = 0; i < item_rects.length; ++i) {
            item_rects[i][0] = _x;
            item_rects[i][1] = _y + i * lh;
            item_rects[i][2] = _x + wh;
            item_rects[i][3] = _y + (i + 1) * lh;
        }

        this.authCommon.onPointerSecurity(x, y, item_rects);
        // A confirm from the helper is handed on as -5 so that onPressedUserCenter opens the form
        // for the focused item.
        if (Defaults.preFouce == -5) {
            this.keyCode = -5;
            Defaults.preFouce = -1;
        }

        // Splits the focused item's description into screen-width lines and sets the scroll index
        // to the last visible line: lines_of_security if the text is longer, otherwise the line
        // count. For example, 9 lines with 6 visible gives 6.
        this.authCommon.description_current = Util.splitStringOneScreen(this.descriptions[this.authCommon.securityFouce], Defaults.CANVAS_WW - 40, Defaults.sf);
        if (this.authCommon.description_current.length > this.authCommon.lines_of_security) {
            this.authCommon.security_description_index = this.authCommon.lines_of_security;
        } else {
            this.authCommon.security_description_index = this.authCommon.description_current.length;
        }

    }

    private void onPressedGuest(int keyCode) {
    }

    /**
     * Handles keys on the login screen, but only while no alert or popup message is showing. -7
     * goes back to the master menu; other keys go to the helper, which returns the focused action,
     * or a negative value for none.
     */
    private void onPressedLogin(int keyCode) {
        if (this.showAlert < 0 && !Defaults.showMsg) {
            if (keyCode == -7) {
                this.authCommon.setViewScreen((byte)0, (byte)2);
            } else {
                byte actionIndex = this.authCommon.onPressedLogin(keyCode);
                if (actionIndex >= 0) {
                    // Action 2 toggles the remember flag on -5 only. processServerList later reads
                    // the flag to decide whether the password is stored.
                    if (actionIndex == 2) {
                        if (keyCode == -5) {
                            Defaults.remenber = !Defaults.remenber;
                        }
                    } else if (keyCode == -6 || keyCode == -5) {
                        // Actions 0 and 1 both open form -12. The remaining actions run only on -6
                        // or -5.
                        if (actionIndex != 0 && actionIndex != 1) {
                            if (actionIndex == 5) {
                                String account = this.authCommon.getInputBox(0).ShowString;
                                String password = this.authCommon.getInputBox(1).ShowString;
                                // An empty account or password shows the popup and sends nothing,
                                // so the screen stays on login.
                                if (account.equals("") || password.equals("")) {
                                    Defaults.showMsg = true;
                                    this.PopMsg = Language.getStr((byte)1, 1465);
                                    return;
                                }

                                // The typed values are stored in Defaults before sending, and the
                                // waiting screen records login (2) as its origin.
                                Defaults.userInfo[0] = account;
                                Defaults.userInfo[1] = password;
                                this.sendLoginMessage();
                                this.authCommon.setViewScreen((byte)7, (byte)2);
                            } else if (actionIndex == 6) {
                                this.sendRegistProtocolMessage();
                            } else if (actionIndex == 7) {
                                this.InitAccountSecurity();
                                this.authCommon.setViewScreen((byte)9, (byte)2);
                            } else if (actionIndex == 8) {
                                this.authCommon.setViewScreen((byte)8, (byte)2);
                                this.attct.showForm(this, this.authCommon, (byte)-13, Language.getStr((byte)1, 1497));
                            } else if (actionIndex == 9) {
                                // Repair runs on a separate thread after alert 2 is painted. That
                                // alert blocks login input until the thread resets showAlert to -1
                                // and raises the completion popup.
                                this.AlertMsg = Language.getStr((byte)1, 1443);
                                this.showAlert = 2;
                                this.attct.FlushScreen();
                                (new Thread() {
                                    @Override
                                    public void run() {
                                        GDataManager.cleanRMSData();
                                        GDataManager.SystemGC();
                                        GDataManager.init();
                                        T4game.this.PopMsg = Language.getStr((byte)1, 1468);
                                        Defaults.showMsg = true;
                                        T4game.this.showAlert = -1;
                                        Defaults.NeedRepaired = false;
                                    }
                                }).start();
                            }
                        } else {
                            this.authCommon.setViewScreen((byte)8, (byte)2);
                            this.attct.showForm(this, this.authCommon, (byte)-12, Language.getStr((byte)1, 1444));
                        }
                    }

                }
            }
        }
    }

    /**
     * Handles the master menu. While Defaults.askRegist is 1, -6 requests the quick-register
     * agreement (request 50) and marks quick registration, which later changes the register
     * success text and the exit path. -7 goes to the login screen. Both set askRegist to 2, which
     * leaves this branch.
     */
    private void onPressedMasterMenu(int keyCode) {
        if (Defaults.askRegist == 1) {
            if (keyCode == -6) {
                Defaults.askRegist = 2;
                this.sendQuickRegistProtocolMessage();
                Defaults.isQuickRegist = true;
            }

            if (keyCode == -7) {
                Defaults.askRegist = 2;
                this.authCommon.setViewScreen((byte)2, (byte)0);
            }
        } else if (this.showAlert < 0 && !Defaults.showMsg) {
            // Actions 0 and 9 post messages 2 and 3 to the SDK handler. Action 1 runs the same
            // background repair as login action 9. Action 2 returns to the owner with no server
            // lists and true as the third argument.
            byte actionIndex = this.authCommon.onPressedMaseterMenu(keyCode);
            if (actionIndex == 0) {
                SDKBaidu.getInstance().sdkHandler.sendEmptyMessage(2);
            } else if (actionIndex == 9) {
                SDKBaidu.getInstance().sdkHandler.sendEmptyMessage(3);
            } else if (actionIndex == 1) {
                this.AlertMsg = Language.getStr((byte)1, 1443);
                this.showAlert = 2;
                this.attct.FlushScreen();
                (new Thread() {
                    @Override
                    public void run() {
                        GDataManager.cleanRMSData();
                        GDataManager.SystemGC();
                        GDataManager.init();
                        T4game.this.PopMsg = Language.getStr((byte)1, 1468);
                        Defaults.showMsg = true;
                        T4game.this.showAlert = -1;
                        Defaults.NeedRepaired = false;
                    }
                }).start();
            } else if (actionIndex == 2) {
                this.attct.ReturnBack((String[][])null, (String[][])null, true);
            }

        }
    }

    /**
     * The menu index is only read while no alert is showing, so the focus stays put while the
     * network alert is open. A confirm toggles alert 3 on and off. -7 clears it and returns to the
     * master menu or the login screen according to toMasterMenu, which is then reset.
     */
    private void onPressedNetChoice(int keyCode) {
        byte menuIndex = 0;
        if (this.showAlert == -1) {
            menuIndex = this.authCommon.getCommonMenuIndex(keyCode, this.netChoice.length);
        }

        if (keyCode != -6 && keyCode != -5) {
            if (keyCode == -7) {
                this.showAlert = -1;
                if (this.authCommon.toMasterMenu) {
                    this.authCommon.setViewScreen((byte)0, (byte)10);
                } else {
                    this.authCommon.setViewScreen((byte)2, (byte)10);
                }

                this.authCommon.toMasterMenu = false;
            }
        } else if (menuIndex >= 0) {
            if (this.showAlert == 3) {
                this.showAlert = -1;
            } else {
                this.AlertMsg = Language.getStr((byte)1, 1514);
                this.showAlert = 3;
            }
        }

    }

    /**
     * The helper is called first with the agreement's line count so it can scroll and report
     * whether the agreement link may be opened. -6 moves on to the register form, -7 goes back to
     * the master menu, and key 48 opens the agreement URL in the browser.
     */
    private void onPressedRegister(int keyCode) {
        boolean canSetRegist = this.authCommon.onPressedRegister(keyCode, this.tagStr.getTotalLine());
        if (keyCode == -6) {
            this.InitRegisterForm();
        } else if (keyCode == -7) {
            this.authCommon.setViewScreen((byte)0, (byte)1);
        } else if (keyCode == 48 && canSetRegist) {
            Util.OpenIE(GameMIDlet.getInstance(), this.RegisterProtocolURL);
        }

    }

    /**
     * Handles keys on waiting screen 7. The branches depend on where the alert came from and on
     * its kind, and they decide whether to return to a screen, continue with the server list, or
     * leave the game.
     */
    private void onPressedWaiting(int keyCode) {
        if (this.showAlert >= 0) {
            if ((this.authCommon.fromScreenId != 8 || this.authCommon.formType != -1) && this.authCommon.fromScreenId != 2 && this.authCommon.fromScreenId != 0 && this.authCommon.fromScreenId != -9) {
                // For generic alerts, only -7 on kind 1 dismisses them. Security forms (-11 to -2)
                // return to the user center, form -13 returns to the master menu or the login
                // screen, and any other origin returns to the master menu.
                if (keyCode == -7 && this.showAlert == 1) {
                    this.showAlert = -1;
                    if (this.authCommon.formType >= -11 && this.authCommon.formType <= -2) {
                        this.authCommon.setViewScreen((byte)9, (byte)7);
                    } else if (this.authCommon.formType == -13) {
                        if (this.authCommon.toMasterMenu) {
                            this.authCommon.setViewScreen((byte)0, (byte)7);
                        } else {
                            this.authCommon.setViewScreen((byte)2, (byte)7);
                        }

                        this.authCommon.toMasterMenu = false;
                    } else {
                        this.authCommon.setViewScreen((byte)0, (byte)7);
                    }
                }
            } else if (this.showAlert == 3) {
                if (keyCode != -6 && keyCode != -5) {
                    if (keyCode == -7) {
                        this.showAlert = -1;
                        this.attct.ReturnBack(this.serverList, this.SerList, false);
                    }
                } else {
                    this.showAlert = -1;
                    Util.OpenIE(GameMIDlet.getInstance(), Defaults.wapUpdateUrl);
                    GameMIDlet.getInstance().quitApp();
                }
            } else if (this.showAlert == 0) {
                // For kind 0, a confirm with an update URL always opens it and quits. Without a
                // URL and without servers, for example after a failed registration or a suggested
                // name, the register form opens again with its defaults. With servers, quick
                // registration goes to BackRole and other flows go to ReturnBack.
                if (keyCode == -6 || keyCode == -5) {
                    this.showAlert = -1;
                    if (Defaults.wapUpdateUrl.equals("")) {
                        if (this.serverList == null) {
                            this.authCommon.setViewScreen((byte)8, (byte)7);
                            this.attct.showForm(this, this.authCommon, (byte)-1, Language.getStr((byte)1, 1483));
                        } else if (Defaults.isQuickRegist) {
                            this.showAlert = -1;
                            this.attct.BackRole(this.serverList, this.SerList);
                        } else {
                            this.showAlert = -1;
                            this.attct.ReturnBack(this.serverList, this.SerList, false);
                        }
                    } else {
                        Util.OpenIE(GameMIDlet.getInstance(), Defaults.wapUpdateUrl);
                        GameMIDlet.getInstance().quitApp();
                    }
                }
            } else if (this.showAlert == 1 && keyCode == -7) {
                this.showAlert = -1;
                this.authCommon.setViewScreen(this.authCommon.fromScreenId, (byte)1);
            }
        }

        // Origin -1 is set by InitDefaultState. Once the loading bar is full, a confirm on that
        // waiting screen quits the application.
        if (this.authCommon.fromScreenId == -1 && (keyCode == -6 || keyCode == -5) && DraftingUtil.loading_leng_cur >= DraftingUtil.loading_leng_max) {
            GameMIDlet.getInstance().quitApp();
        }

    }

    private void processBindPhoneMessage() {
    }

    /**
     * Status replies share one layout: a result byte, which is read and then ignored, and a
     * message shown as a kind 1 alert.
     */
    private void processChangePWMessage() {
        this.attct.readBuffer.getByte();
        this.AlertMsg = this.attct.readBuffer.getString();
        this.showAlert = 1;
    }

    private void processFrozenAccountMessage() {
        this.AlertMsg = this.attct.readBuffer.getString();
        this.showAlert = 1;
    }

    /**
     * Guest login reply. The server lists are cleared first so that only this reply's outcome is
     * used. On 1, the server id is read as an int and narrowed to a byte before relinking with the
     * key. On 2, an update URL and a server list follow and alert 3 is shown. On 3, only an update
     * URL follows and alert 0 is shown. Any other value shows the message as alert 1.
     */
    private void processGuestQuickLoginMessage() {
        byte success = this.attct.readBuffer.getByte();
        Defaults.wapUpdateUrl = "";
        this.serverList = (String[][])null;
        this.SerList = (String[][])null;
        if (success == 1) {
            Defaults.HEAD_SERVERID = (byte)this.attct.readBuffer.getInt();
            String key = this.attct.readBuffer.getString();
            StartGame.getInstance().relink(key);
        } else {
            this.AlertMsg = this.attct.readBuffer.getString();
            if (success == 2) {
                Defaults.wapUpdateUrl = this.attct.readBuffer.getString();
                this.showAlert = 3;
                this.processServerList();
            } else if (success == 3) {
                Defaults.wapUpdateUrl = this.attct.readBuffer.getString();
                this.showAlert = 0;
            } else {
                this.showAlert = 1;
            }
        }

    }

    private void processIdentityBindMessage() {
        this.attct.readBuffer.getByte();
        this.AlertMsg = this.attct.readBuffer.getString();
        this.showAlert = 1;
    }

    /**
     * Login reply with the same result codes. On 1 and 2, the server list follows in the buffer.
     * The platform report is sent before ReturnBack and only until the game has been entered once.
     * ReturnBack runs only on 1, so 2 waits for the user's choice in onPressedWaiting.
     */
    private void processLoginMessage() {
        byte success = this.attct.readBuffer.getByte();
        Defaults.wapUpdateUrl = "";
        this.serverList = (String[][])null;
        this.SerList = (String[][])null;
        if (success == 1) {
            this.processServerList();
        } else {
            this.AlertMsg = this.attct.readBuffer.getString();
            if (success == 2) {
                Defaults.wapUpdateUrl = this.attct.readBuffer.getString();
                this.processServerList();
                this.showAlert = 3;
            } else if (success == 3) {
                Defaults.wapUpdateUrl = this.attct.readBuffer.getString();
                this.showAlert = 0;
            } else if (success == 0) {
                this.showAlert = 1;
            }
        }

        if (!Defaults.NotFirstInGame) {
            this.sendMyPlatformMessage();
        }

        if (success == 1) {
            this.attct.ReturnBack(this.serverList, this.SerList, false);
        }

    }

    private void processMailBindMessage() {
        this.attct.readBuffer.getByte();
        this.AlertMsg = this.attct.readBuffer.getString();
        this.showAlert = 1;
    }

    private void processMailUnbindMessage() {
        this.attct.readBuffer.getByte();
        this.AlertMsg = this.attct.readBuffer.getString();
        this.showAlert = 1;
    }

    private void processMobileTelephoneBindMessage() {
        this.attct.readBuffer.getByte();
        this.AlertMsg = this.attct.readBuffer.getString();
        this.showAlert = 1;
    }

    private void processMobileTelephoneUnbindMessage() {
        this.attct.readBuffer.getByte();
        this.AlertMsg = this.attct.readBuffer.getString();
        this.showAlert = 1;
    }

    private void processMyPlatformMessage() {
        // Reply 23 carries the phone number that InitRegisterForm, the login request and the
        // register request later use.
        Defaults.userPhoneNum = this.attct.readBuffer.getString();
    }

    private void processPasswordGetBackMessage() {
        this.attct.readBuffer.getByte();
        this.AlertMsg = this.attct.readBuffer.getString();
        this.showAlert = 1;
    }

    private void processPhoneBringMessage() {
    }

    /**
     * Quick-register reply. It clears the reading flag that sendQuickRegistMessage set, which
     * re-enables input and stops the reading indicator. When the first byte is 1, two suggested
     * values fill the form defaults and the form opens. Otherwise one string is read and
     * discarded, and the defaults are cleared.
     */
    private void processQuickRegistMessage() {
        AuthenticateCommon.isReading = false;
        byte used = this.attct.readBuffer.getByte();
        if (used == 1) {
            this.user_info_default[0] = this.attct.readBuffer.getString();
            this.user_info_default[1] = this.attct.readBuffer.getString();
            this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
            this.attct.showForm(this, this.authCommon, (byte)-1, Language.getStr((byte)1, 1483));
        } else {
            this.attct.readBuffer.getString();
            this.user_info_default[0] = "";
            this.user_info_default[1] = "";
        }

    }

    /**
     * Stores the registration control flag that follows the agreement request. When the agreement
     * needs no dialog, the register form opens at once; otherwise it opens when -6 is pressed on
     * screen 1.
     */
    private void processRegistGetServerCtrlFlagMessage() {
        Defaults.registSeverCtrlFlog = this.attct.readBuffer.getByte();
        AuthenticateCommon.isReading = false;
        if (!Defaults.RegistProtocolDialog) {
            this.InitRegisterForm();
        }

    }

    /**
     * Register reply. On success the name, and the credentials that setUserRegist put in
     * authCommon, move into Defaults, and the server list is read. Alert 0 then leads
     * onPressedWaiting to BackRole or ReturnBack. On 4, the server's suggested name becomes the
     * first form default, and alert 0 with no servers reopens the form.
     */
    private void processRegistMessage() {
        byte success = this.attct.readBuffer.getByte();
        Defaults.wapUpdateUrl = "";
        this.serverList = (String[][])null;
        this.SerList = (String[][])null;
        if (success == 1) {
            // The repeat count keeps rising until the check below stops it at 127.
            // sendRegistMessage writes it with putByte and adds the stored name only when it is
            // nonzero.
            ++Defaults.RegistAgain;
            if (Defaults.RegistAgain > 127) {
                Defaults.RegistAgain = 127;
            }

            Defaults.RegistName = this.registname_;
            Defaults.userInfo[0] = this.authCommon.userInfo[0];
            Defaults.userInfo[1] = this.authCommon.userInfo[1];
            this.processServerList();
            if (Defaults.isQuickRegist) {
                this.AlertMsg = Language.getStr((byte)1, 1940) + "\n" + Language.getStr((byte)1, 1510) + Defaults.userInfo[0] + "\n" + Language.getStr((byte)1, 1440) + Defaults.userInfo[1] + "\n" + Language.getStr((byte)1, 1941) + "\n" + Language.getStr((byte)1, 1942) + "\n" + Language.getStr((byte)1, 1845);
            } else {
                this.AlertMsg = Language.getStr((byte)1, 1940) + "\n" + Language.getStr((byte)1, 1510) + Defaults.userInfo[0] + "\n" + Language.getStr((byte)1, 1440) + Defaults.userInfo[1] + "\n" + Language.getStr((byte)1, 1941) + "\n" + Language.getStr((byte)1, 1982) + "\n" + Language.getStr((byte)1, 1845);
            }

            this.showAlert = 0;
        } else {
            this.AlertMsg = this.attct.readBuffer.getString();
            if (success == 2) {
                Defaults.wapUpdateUrl = this.attct.readBuffer.getString();
                this.processServerList();
                this.showAlert = 3;
            } else if (success == 3) {
                Defaults.wapUpdateUrl = this.attct.readBuffer.getString();
                this.showAlert = 0;
            } else if (success == 4) {
                this.recommend_name = this.attct.readBuffer.getString();
                this.user_info_default[0] = this.recommend_name;
                this.showAlert = 0;
            } else if (success == 0) {
                this.showAlert = 0;
            }
        }

    }

    /**
     * Agreement reply: title, text, and a host to which the http scheme is prefixed. Text that
     * starts with a space means no agreement page is shown; otherwise screen 1 opens with the text
     * laid out by TagString 12 pixels narrower than the canvas. The control flag request is sent
     * last, and its reply decides whether the form opens now.
     */
    private void processRegistProtocolMessage() {
        this.RegisterTitle = this.attct.readBuffer.getString();
        String registStr = this.attct.readBuffer.getString();
        if (registStr.charAt(0) == ' ') {
            Defaults.RegistProtocolDialog = false;
        } else {
            Defaults.RegistProtocolDialog = true;
            this.authCommon.setViewScreen((byte)1, this.authCommon.screenId);
        }

        this.tagStr = new TagString(registStr, 16777215, (short)(Defaults.CANVAS_W - 12));
        this.RegisterProtocolURL = "http://" + this.attct.readBuffer.getString();
        this.HaveRegistProtocol = true;
        this.sendRegistGetServerCtrlFlagMessage();
    }

    /**
     * Reads the account part of a login or register reply, saves it to the record store, then
     * reads the server rows. The read order is fixed by the reply layout.
     */
    private void processServerList() {
        Defaults.userPhoneBind = this.attct.readBuffer.getBoolean();
        Defaults.userInfo[2] = String.valueOf(this.attct.readBuffer.getInt());
        if (Defaults.remenber) {
            GDataManager.writeUserDataToRMS();
        } else {
            // Store the user data without the credentials, then restore them in memory
            String U_Name = Defaults.userInfo[0];
            String U_Pwd = Defaults.userInfo[1];
            Defaults.userInfo[0] = "";
            Defaults.userInfo[1] = "";
            GDataManager.writeUserDataToRMS();
            Defaults.userInfo[0] = U_Name;
            Defaults.userInfo[1] = U_Pwd;
        }

        // The state byte of each server row indexes this five-entry caption table, so state 2
        // shows the caption at index 2.
        String[] serverStateCaption = new String[]{Language.getStr((byte)1, 1429), Language.getStr((byte)1, 1430), Language.getStr((byte)1, 1431), Language.getStr((byte)1, 1432), Language.getStr((byte)1, 1433)};
        int count = this.attct.readBuffer.getInt();
        Vector rows = new Vector();

        // A read failure or a state byte outside 0 to 4 ends the loop quietly, keeping the rows
        // read so far.
        try {
            for(int i = 0; i < count; ++i) {
                int id = this.attct.readBuffer.getInt();
                String name = this.attct.readBuffer.getString();
                String addr = this.attct.readBuffer.getString();
                byte state = this.attct.readBuffer.getByte();
                byte level = this.attct.readBuffer.getByte();
                String SafeAddr = this.attct.readBuffer.getString();
                rows.addElement(new String[]{String.valueOf(id), name, addr, serverStateCaption[state], String.valueOf(level), SafeAddr});
            }
        } catch (Exception e) {
        }

        this.serverList = new String[rows.size()][];
        this.SerList = new String[rows.size()][3];

        // SerList columns come from serverList as name (1), level (4) and state caption (3).
        for(int i = 0; i < this.serverList.length; ++i) {
            this.serverList[i] = (String[])rows.elementAt(i);
            this.SerList[i][0] = this.serverList[i][1];
            this.SerList[i][1] = this.serverList[i][4];
            this.SerList[i][2] = this.serverList[i][3];
        }

    }

    private void processSetSecurityPWMessage() {
        this.AlertMsg = this.attct.readBuffer.getString();
        this.showAlert = 1;
    }

    private void processUnbindPhoneMessage() {
    }

    private void processUnfrozenAccountMessage() {
        this.AlertMsg = this.attct.readBuffer.getString();
        this.showAlert = 1;
    }

    /**
     * User quick login reply. Flag 0 turns quick login off and shows the error. Flags 1 and 2 both
     * read the phone bind flag, the user id, the server id, the relink key and the role id, which
     * becomes playerInfo[0]. Flag 2 first reads a message and an update URL and shows alert 3,
     * while flag 1 returns to the owner with no lists. Flag 3 shows alert 0 with an update URL.
     */
    private void processUserQuickLoginMessage() {
        byte flag = this.attct.readBuffer.getByte();
        Defaults.wapUpdateUrl = "";
        this.serverList = (String[][])null;
        this.SerList = (String[][])null;
        if (flag == 0) {
            Defaults.isUserQuickLogin = false;
            this.AlertMsg = this.attct.readBuffer.getString();
            this.showAlert = 1;
        } else if (flag == 2) {
            this.AlertMsg = this.attct.readBuffer.getString();
            this.showAlert = 3;
            Defaults.wapUpdateUrl = this.attct.readBuffer.getString();
            Defaults.userPhoneBind = this.attct.readBuffer.getBoolean();
            Defaults.userInfo[2] = Integer.toString(this.attct.readBuffer.getInt());
            Defaults.HEAD_SERVERID = this.attct.readBuffer.getByte();
            String key = this.attct.readBuffer.getString();
            StartGame.getInstance().relink(key);
            Defaults.User_Quick_Login_Role_ID = this.attct.readBuffer.getInt();
            Defaults.playerInfo[0] = Integer.toString(Defaults.User_Quick_Login_Role_ID);
        } else if (flag == 1) {
            Defaults.userPhoneBind = this.attct.readBuffer.getBoolean();
            Defaults.userInfo[2] = Integer.toString(this.attct.readBuffer.getInt());
            Defaults.HEAD_SERVERID = this.attct.readBuffer.getByte();
            String key = this.attct.readBuffer.getString();
            StartGame.getInstance().relink(key);
            Defaults.User_Quick_Login_Role_ID = this.attct.readBuffer.getInt();
            Defaults.playerInfo[0] = Integer.toString(Defaults.User_Quick_Login_Role_ID);
            this.attct.ReturnBack((String[][])null, (String[][])null, false);
        } else if (flag == 3) {
            this.AlertMsg = this.attct.readBuffer.getString();
            this.showAlert = 0;
            Defaults.wapUpdateUrl = this.attct.readBuffer.getString();
        }

    }

    /**
     * Single reply that merges the agreement reply, the control flag reply and the quick-register
     * reply, read in that order. Unlike processRegistProtocolMessage it sends no further request,
     * and unlike processRegistGetServerCtrlFlagMessage it does not open the form based on the
     * dialog flag.
     */
    private void processUserSimplifiedQuickRegister() {
        this.RegisterTitle = this.attct.readBuffer.getString();
        String registStr = this.attct.readBuffer.getString();
        if (registStr.charAt(0) == ' ') {
            Defaults.RegistProtocolDialog = false;
        } else {
            Defaults.RegistProtocolDialog = true;
            this.authCommon.setViewScreen((byte)1, this.authCommon.screenId);
        }

        this.tagStr = new TagString(registStr, 16777215, (short)(Defaults.CANVAS_W - 12));
        this.RegisterProtocolURL = "http://" + this.attct.readBuffer.getString();
        this.HaveRegistProtocol = true;
        Defaults.registSeverCtrlFlog = this.attct.readBuffer.getByte();
        AuthenticateCommon.isReading = false;
        AuthenticateCommon.isReading = false;
        byte used = this.attct.readBuffer.getByte();
        if (used == 1) {
            this.user_info_default[0] = this.attct.readBuffer.getString();
            this.user_info_default[1] = this.attct.readBuffer.getString();
            this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
            this.attct.showForm(this, this.authCommon, (byte)-1, Language.getStr((byte)1, 1483));
        } else {
            this.attct.readBuffer.getString();
            this.user_info_default[0] = "";
            this.user_info_default[1] = "";
        }

    }

    private void sendBindPhoneMessage() {
    }

    /**
     * Each send method clears the shared send buffer, writes its fields in the order the server
     * reads them, and sends the bytes under one request id. The reply comes back to processMessage
     * under the negated id, so request 14 is answered by -14.
     */
    private boolean sendChangePWMessage(String account, String oldPassword, String newPassword, boolean isSecurity) {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putBoolean(isSecurity);
        this.attct.sendBuffer.putString(account);
        this.attct.sendBuffer.putString(oldPassword);
        this.attct.sendBuffer.putString(newPassword);
        return this.send((byte)14, this.attct.sendBuffer.toBuffer());
    }

    private boolean sendFrozenAccountMessage(String account, String suggestion) {
        this.attct.sendBuffer.clearSend();
        // Fixed four-byte prefix that several requests write before their own fields.
        this.attct.sendBuffer.putByte((byte)1);
        this.attct.sendBuffer.putByte((byte)14);
        this.attct.sendBuffer.putByte((byte)2);
        this.attct.sendBuffer.putByte((byte)33);
        this.attct.sendBuffer.putString(account);
        this.attct.sendBuffer.putString(suggestion);
        return this.send((byte)21, this.attct.sendBuffer.toBuffer());
    }

    /**
     * Guest login request. When userInfo[3] is "1", the stored numeric value in userInfo[4] and
     * the string in userInfo[5] are added after the flag. userInfo[4] must parse as an int, or
     * Integer.parseInt throws before anything is sent.
     */
    private boolean sendGuestQuickLoginMessage() {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putByte(Defaults.NetConnectTypeWap);
        this.attct.sendBuffer.putByte((byte)1);
        this.attct.sendBuffer.putByte((byte)14);
        this.attct.sendBuffer.putByte((byte)2);
        this.attct.sendBuffer.putByte((byte)33);
        this.attct.sendBuffer.putString(Defaults.CHANNELS);
        boolean rember = Defaults.userInfo[3].equals("1");
        this.attct.sendBuffer.putBoolean(rember);
        if (rember) {
            this.attct.sendBuffer.putInt(Integer.parseInt(Defaults.userInfo[4]));
            this.attct.sendBuffer.putString(Defaults.userInfo[5]);
        }

        this.attct.sendBuffer.putBoolean(Defaults.isKEmulator);
        return this.send((byte)8, this.attct.sendBuffer.toBuffer());
    }

    private boolean sendIdentityBindMessage(String name, String id, String mobel, String authCode, byte unbind_state, String token) {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putString(name);
        this.attct.sendBuffer.putString(id);
        this.attct.sendBuffer.putString(mobel);
        this.attct.sendBuffer.putString(authCode);
        this.attct.sendBuffer.putByte(unbind_state);
        this.attct.sendBuffer.putString(token);
        return this.send((byte)31, this.attct.sendBuffer.toBuffer());
    }

    private boolean sendMailBindMessage(String account, String newMail, String authCode) {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putString(account);
        this.attct.sendBuffer.putString(newMail);
        this.attct.sendBuffer.putString(authCode);
        return this.send((byte)29, this.attct.sendBuffer.toBuffer());
    }

    private boolean sendMailUnbindMessage(String account, String newMail) {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putString(account);
        this.attct.sendBuffer.putString(newMail);
        return this.send((byte)30, this.attct.sendBuffer.toBuffer());
    }

    private boolean sendMobileTelephoneBindMessage(String account, String newPhone, String authCode) {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putString(account);
        this.attct.sendBuffer.putString(newPhone);
        this.attct.sendBuffer.putString(authCode);
        return this.send((byte)27, this.attct.sendBuffer.toBuffer());
    }

    private boolean sendMobileTelephoneUnbindMessage(String account, String newPhone) {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putString(account);
        this.attct.sendBuffer.putString(newPhone);
        return this.send((byte)28, this.attct.sendBuffer.toBuffer());
    }

    /**
     * Platform report. A leading boolean tells the reader which layout follows. When a phone
     * number update is pending, only the number is sent and the pending flag is cleared. Otherwise
     * the device platform (or "null"), a byte, the version and account, and the phone number are
     * sent.
     */
    private boolean sendMyPlatformMessage() {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putBoolean(!this.UpdatePhoneNum);
        boolean ret;
        if (this.UpdatePhoneNum) {
            this.UpdatePhoneNum = false;
            this.attct.sendBuffer.putString(Defaults.userPhoneNum);
            ret = this.send((byte)23, this.attct.sendBuffer.toBuffer());
        } else {
            String type = System.getProperty("microedition.platform");
            if (type != null) {
                this.attct.sendBuffer.putString(type);
            } else {
                this.attct.sendBuffer.putString("null");
            }

            this.attct.sendBuffer.putByte((byte)33);
            String ver = Defaults.getVersion();
            // The last two characters of the version are replaced by a fixed suffix, so "2.0.1"
            // becomes "2.0" followed by that suffix, and then "#" and the account name.
            ver = ver.substring(0, ver.length() - 2) + "15012011";
            this.attct.sendBuffer.putString(ver + "#" + Defaults.userInfo[0]);
            this.attct.sendBuffer.putString(Defaults.userPhoneNum);
            ret = this.send((byte)23, this.attct.sendBuffer.toBuffer());
        }

        return ret;
    }

    private boolean sendPasswordGetBackMessage(String account, byte type) {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putString(account);
        this.attct.sendBuffer.putByte(type);
        return this.send((byte)26, this.attct.sendBuffer.toBuffer());
    }

    private void sendPhoneBringMessage() {
    }

    /**
     * Sets the reading flag before sending. draw then shows the reading indicator, and keyPressed
     * and pointer ignore input until the reply handler clears the flag.
     */
    private boolean sendQuickRegistMessage() {
        AuthenticateCommon.isReading = true;
        this.attct.sendBuffer.clearSend();
        return this.send((byte)13, this.attct.sendBuffer.toBuffer());
    }

    private boolean sendQuickRegistProtocolMessage() {
        AuthenticateCommon.isReading = true;
        this.attct.sendBuffer.clearSend();
        return this.send((byte)50, this.attct.sendBuffer.toBuffer());
    }

    private boolean sendRegistGetServerCtrlFlagMessage() {
        this.attct.sendBuffer.clearSend();
        return this.send((byte)34, this.attct.sendBuffer.toBuffer());
    }

    /**
     * Register request. The repeat count always goes out, with the last registered name after it
     * only when the count is nonzero. The new account is kept in registname_ until the reply
     * confirms it.
     */
    private boolean sendRegistMessage(String newAccount, String newPassword, String newCompareKey, byte type, String dfp) {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putByte(Defaults.NetConnectTypeWap);
        this.attct.sendBuffer.putByte((byte)1);
        this.attct.sendBuffer.putByte((byte)14);
        this.attct.sendBuffer.putByte((byte)2);
        this.attct.sendBuffer.putByte((byte)33);
        this.attct.sendBuffer.putBoolean(Defaults.isKEmulator);
        this.attct.sendBuffer.putByte(Defaults.RegistAgain);
        if (Defaults.RegistAgain != 0) {
            this.attct.sendBuffer.putString(Defaults.RegistName);
        }

        this.attct.sendBuffer.putString(Defaults.CHANNELS);
        this.registname_ = newAccount;
        this.attct.sendBuffer.putString(newAccount);
        this.attct.sendBuffer.putString(newPassword);
        this.attct.sendBuffer.putString(Defaults.userPhoneNum);
        this.attct.sendBuffer.putString(newCompareKey);
        this.attct.sendBuffer.putByte(type);
        this.attct.sendBuffer.putString(dfp);
        String type1 = System.getProperty("microedition.platform");
        if (type1 != null) {
            this.attct.sendBuffer.putString(type1);
        } else {
            this.attct.sendBuffer.putString("null");
        }

        this.attct.sendBuffer.putString("null");
        this.attct.sendBuffer.putString("null");
        return this.send((byte)43, this.attct.sendBuffer.toBuffer());
    }

    /**
     * Asks for the agreement only the first time. Once it is cached, no request is sent and false
     * is returned, and the cached dialog flag decides between the agreement screen and the
     * register form.
     */
    private boolean sendRegistProtocolMessage() {
        boolean ret;
        if (!this.HaveRegistProtocol) {
            AuthenticateCommon.isReading = true;
            this.attct.sendBuffer.clearSend();
            ret = this.send((byte)32, this.attct.sendBuffer.toBuffer());
        } else {
            ret = false;
            if (Defaults.RegistProtocolDialog) {
                this.authCommon.setViewScreen((byte)1, this.authCommon.screenId);
            } else {
                this.InitRegisterForm();
            }
        }

        return ret;
    }

    private boolean sendSetSecurityPWMessage(String account, String identityAuthCode, String newPassword) {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putByte((byte)1);
        this.attct.sendBuffer.putByte((byte)14);
        this.attct.sendBuffer.putByte((byte)2);
        this.attct.sendBuffer.putByte((byte)33);
        this.attct.sendBuffer.putString(account);
        this.attct.sendBuffer.putString(identityAuthCode);
        this.attct.sendBuffer.putString(newPassword);
        return this.send((byte)20, this.attct.sendBuffer.toBuffer());
    }

    private void sendUnbindPhoneMessage() {
    }

    private boolean sendUnfrozenAccountMessage(String account, String newPassword) {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putByte((byte)1);
        this.attct.sendBuffer.putByte((byte)14);
        this.attct.sendBuffer.putByte((byte)2);
        this.attct.sendBuffer.putByte((byte)33);
        this.attct.sendBuffer.putString(account);
        this.attct.sendBuffer.putString(newPassword);
        return this.send((byte)33, this.attct.sendBuffer.toBuffer());
    }

    private boolean sendUserQuickLoginMessage() {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putByte(Defaults.NetConnectTypeWap);
        this.attct.sendBuffer.putByte((byte)1);
        this.attct.sendBuffer.putByte((byte)14);
        this.attct.sendBuffer.putByte((byte)2);
        this.attct.sendBuffer.putByte((byte)33);
        this.attct.sendBuffer.putString(Defaults.CHANNELS);
        this.attct.sendBuffer.putString(Defaults.userInfo[0]);
        this.attct.sendBuffer.putString(Defaults.userInfo[1]);
        this.attct.sendBuffer.putString(Defaults.userPhoneNum);
        this.attct.sendBuffer.putBoolean(Defaults.isKEmulator);
        String type = System.getProperty("microedition.platform");
        if (type != null) {
            this.attct.sendBuffer.putString(type);
        } else {
            this.attct.sendBuffer.putString("null");
        }

        this.attct.sendBuffer.putString("null");
        this.attct.sendBuffer.putString("null");
        return this.send((byte)44, this.attct.sendBuffer.toBuffer());
    }

    /**
     * Sets up the ten security menu items and their matching descriptions, starting with focus on
     * the first item, six visible description lines and the scroll index set as in
     * onPointerUserCenter. It must run before screen 9 is shown, because the user center handlers
     * index both arrays.
     */
    public void InitAccountSecurity() {
        this.authCommon.lines_of_security = 6;
        this.authCommon.securityFouce = 0;
        this.security_menu = new String[]{Language.getStr((byte)1, 1530), Language.getStr((byte)1, 1531), Language.getStr((byte)1, 1532), Language.getStr((byte)1, 1533), Language.getStr((byte)1, 1534), Language.getStr((byte)1, 1535), Language.getStr((byte)1, 1536), Language.getStr((byte)1, 1537), Language.getStr((byte)1, 1538), Language.getStr((byte)1, 1528)};
        this.descriptions = new String[]{Language.getStr((byte)1, 1518), Language.getStr((byte)1, 1519), Language.getStr((byte)1, 1520), Language.getStr((byte)1, 1521), Language.getStr((byte)1, 1522), Language.getStr((byte)1, 1523), Language.getStr((byte)1, 1524), Language.getStr((byte)1, 1525), Language.getStr((byte)1, 1526), Language.getStr((byte)1, 1527)};
        this.authCommon.description_current = Util.splitStringOneScreen(this.descriptions[this.authCommon.securityFouce], Defaults.CANVAS_WW - 40, Defaults.sf);
        if (this.authCommon.description_current.length > this.authCommon.lines_of_security) {
            this.authCommon.security_description_index = this.authCommon.lines_of_security;
        } else {
            this.authCommon.security_description_index = this.authCommon.description_current.length;
        }

    }

    /**
     * Called when the default account strings are set. On the first call after DefaultState is
     * cleared, Defaults.getWhiteList counts down: a value of 3 becomes 2 and the master menu
     * shows, while 0 is reset to 98 and the waiting screen opens with origin -1. The count is
     * saved to the record store each time.
     */
    @Override
    public void InitDefaultState() {
        this.authCommon.isSetDefualsStr = true;
        if (!AuthenticateCommon.DefaultState) {
            AuthenticateCommon.DefaultState = true;
            if (Defaults.getWhiteList != 0) {
                --Defaults.getWhiteList;
                this.authCommon.setViewScreen((byte)0, this.authCommon.screenId);
            } else {
                Defaults.getWhiteList = 98;
                this.authCommon.setViewScreen((byte)7, (byte)-1);
            }

            GDataManager.writeUserDataToRMS();
        } else {
            this.authCommon.setViewScreen((byte)0, this.authCommon.screenId);
        }

    }

    /**
     * Used by the forms to start a login. Waiting origin -9 makes onPressedWaiting skip the
     * generic alert branch.
     */
    @Override
    public void LoginGame() {
        this.authCommon.setViewScreen((byte)7, (byte)-9);
        this.sendLoginMessage();
    }

    /**
     * Paints the current screen, then the reading indicator if a request is pending, then the
     * popup message whenever no alert is active. Screens 4 and 8 paint nothing here.
     */
    @Override
    public void draw(Graphics g) {
        switch(this.authCommon.screenId) {
            case 0:
                this.drawMasterMenu(g);
                break;
            case 1:
                this.drawRegister(g);
                break;
            case 2:
                this.drawLogin(g);
                break;
            case 3:
                this.drawGuest(g);
                break;
            case 4:
            case 8:
            default:
                break;
            case 5:
                this.authCommon.drawHelp(g);
                break;
            case 6:
                this.authCommon.drawAbout(g);
                break;
            case 7:
                this.drawWaiting(g);
                break;
            case 9:
                this.drawUserCenter(g);
                break;
            case 10:
                this.drawNetChoice(g);
        }

        if (AuthenticateCommon.isReading) {
            DraftingUtil.paintReading(this.tick, g);
        }

        if (this.showAlert == -1) {
            DraftingUtil.PaintMsg(g, this.PopMsg);
        }

        // The frame counter drives the reading animation and is reset to zero when it reaches
        // Integer.MAX_VALUE.
        ++this.tick;
        if (this.tick >= 2147483647) {
            this.tick = 0;
        }

    }

    @Override
    public byte[] getSendBuffer() {
        return this.attct.sendBuffer.toBuffer();
    }

    @Override
    public String[] getUserInfo() {
        return this.user_info_default;
    }

    @Override
    public boolean isNoTimeOut() {
        return this.isGetWhiteListState;
    }

    /**
     * Input is ignored while a reading request is pending. Otherwise the key goes to the handler
     * for the current screen.
     */
    @Override
    public void keyPressed(int keyCode) {
        if (!AuthenticateCommon.isReading) {
            switch(this.authCommon.screenId) {
                case 0:
                    this.onPressedMasterMenu(keyCode);
                    break;
                case 1:
                    this.onPressedRegister(keyCode);
                    break;
                case 2:
                    this.onPressedLogin(keyCode);
                    break;
                case 3:
                    this.onPressedGuest(keyCode);
                case 4:
                case 8:
                default:
                    break;
                case 5:
                    this.authCommon.onPressedHelp(keyCode);
                    break;
                case 6:
                    this.authCommon.onPressedAbout(keyCode);
                    break;
                case 7:
                    this.onPressedWaiting(keyCode);
                    break;
                case 9:
                    this.onPressedUserCenter(keyCode);
                    break;
                case 10:
                    this.onPressedNetChoice(keyCode);
            }

        }
    }

    /**
     * Keeps the helper's focus in step with the tap. When a UI action is pending and the helper
     * did not return 2, the tap is queued as -5 for pointer to dispatch.
     */
    public void onPointerLogin(int x, int y) {
        byte ret = this.authCommon.onPointerLogin(x, y);
        if (GameUi.actionType != -1 && ret != 2) {
            this.keyCode = -5;
        }

    }

    /**
     * Turns taps on the waiting screen into the key codes that onPressedWaiting expects for each
     * alert origin and kind: -6 to confirm or continue, -7 to dismiss or go back.
     */
    public void onPointerWaiting(int x, int y) {
        if (PointerUtil.isPointerLeftAlertKey()) {
            System.out.println("PointerUtil.isPointerLeftAlertKey()");
        }

        if (PointerUtil.isPointerRightAlertKey()) {
            System.out.println("(PointerUtil.isPointerRightAlertKey()");
        }

        // A tap on button 1 of a kind 0 alert from login, master menu or form -1 confirms that
        // alert.
        if (this.showAlert >= 0 && (this.authCommon.fromScreenId == 8 && this.authCommon.formType == -1 || this.authCommon.fromScreenId == 2 || this.authCommon.fromScreenId == 0) && this.showAlert == 0 && PointerUtil.isPointerOnButton(1)) {
            this.keyPressed(-6);
        }

        if (this.showAlert >= 0) {
            if ((this.authCommon.fromScreenId != 8 || this.authCommon.formType != -1) && this.authCommon.fromScreenId != 2 && this.authCommon.fromScreenId != 0) {
                if (PointerUtil.isPointerLeftAlertKey() || PointerUtil.isPointerRightAlertKey() || PointerUtil.isPointerLeftSoftKey() || PointerUtil.isPointerRightSoftKey()) {
                    this.keyPressed(-7);
                }
            } else if (this.showAlert == 3) {
                if (PointerUtil.isPointerLeftAlertKey() || PointerUtil.isPointerLeftSoftKey()) {
                    this.keyPressed(-6);
                } else if (PointerUtil.isPointerRightAlertKey() || PointerUtil.isPointerRightSoftKey()) {
                    this.keyPressed(-7);
                }
            } else if (this.showAlert == 0) {
                if (PointerUtil.isPointerOnButton(1) || PointerUtil.isPointerLeftAlertKey() || PointerUtil.isPointerRightAlertKey() || PointerUtil.isPointerLeftSoftKey() || PointerUtil.isPointerRightSoftKey()) {
                    this.keyPressed(-6);
                }
            } else if (this.showAlert == 1 && (PointerUtil.isPointerLeftAlertKey() || PointerUtil.isPointerRightAlertKey() || PointerUtil.isPointerLeftSoftKey() || PointerUtil.isPointerRightSoftKey())) {
                this.keyPressed(-7);
            }
        }

        if (this.authCommon.fromScreenId == -1 && (PointerUtil.isPointerLeftAlertKey() || PointerUtil.isPointerRightAlertKey() || PointerUtil.isPointerLeftSoftKey() || PointerUtil.isPointerRightSoftKey())) {
            this.keyPressed(-6);
        }

    }

    /**
     * Handles the security user center. -3 and -4 scroll the description index between the number
     * of visible lines and the line count. For example, 9 lines with 6 visible moves between 6 and
     * 9. -7 returns to login and drops the menu data. Other keys, including the -1 and -2 from
     * arrow taps, move the focus and reflow the description.
     */
    public void onPressedUserCenter(int keyCode) {
        if (keyCode == -3) {
            if (this.authCommon.description_current.length > this.authCommon.lines_of_security && this.authCommon.security_description_index > this.authCommon.lines_of_security) {
                --this.authCommon.security_description_index;
            }
        } else if (keyCode == -4) {
            if (this.authCommon.description_current.length > this.authCommon.lines_of_security && this.authCommon.security_description_index < this.authCommon.description_current.length) {
                ++this.authCommon.security_description_index;
            }
        } else if (keyCode != -6 && keyCode != -5) {
            if (keyCode == -7) {
                this.authCommon.setViewScreen((byte)2, (byte)0);
                this.authCommon.description_current = null;
                this.security_menu = null;
                this.authCommon.descriptions = null;
                this.authCommon.securityFouce = 0;
            } else {
                int msg_width = Defaults.CANVAS_W - 80;
                this.authCommon.securityFouce = this.authCommon.getCommonMenuIndex(keyCode, this.security_menu.length);
                this.authCommon.description_current = Util.splitStringOneScreen(this.descriptions[this.authCommon.securityFouce], Defaults.CANVAS_WW - 40, Defaults.sf);
                if (this.authCommon.description_current.length > this.authCommon.lines_of_security) {
                    this.authCommon.security_description_index = this.authCommon.lines_of_security;
                } else {
                    this.authCommon.security_description_index = this.authCommon.description_current.length;
                }
            }
        } else {
            // Focus positions 0 to 9 open forms -2, -9, -10, -3, -4, -5, -6, -7, -8 and -11.
            // onPressedWaiting sends all of these back to the user center after their result
            // alert.
            switch(this.authCommon.securityFouce) {
                case 0:
                    this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
                    this.attct.showForm(this, this.authCommon, (byte)-2, this.security_menu[0]);
                    break;
                case 1:
                    this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
                    this.attct.showForm(this, this.authCommon, (byte)-9, this.security_menu[1]);
                    break;
                case 2:
                    this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
                    this.attct.showForm(this, this.authCommon, (byte)-10, this.security_menu[2]);
                    break;
                case 3:
                    this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
                    this.attct.showForm(this, this.authCommon, (byte)-3, this.security_menu[3]);
                    break;
                case 4:
                    this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
                    this.attct.showForm(this, this.authCommon, (byte)-4, this.security_menu[4]);
                    break;
                case 5:
                    this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
                    this.attct.showForm(this, this.authCommon, (byte)-5, this.security_menu[5]);
                    break;
                case 6:
                    this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
                    this.attct.showForm(this, this.authCommon, (byte)-6, this.security_menu[6]);
                    break;
                case 7:
                    this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
                    this.attct.showForm(this, this.authCommon, (byte)-7, this.security_menu[7]);
                    break;
                case 8:
                    this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
                    this.attct.showForm(this, this.authCommon, (byte)-8, this.security_menu[8]);
                    break;
                case 9:
                    this.authCommon.setViewScreen((byte)8, this.authCommon.screenId);
                    this.attct.showForm(this, this.authCommon, (byte)-11, this.security_menu[9]);
            }
        }

    }

    /**
     * Pointer entry. A soft-key or alert-button tap is dispatched at once as a key. Otherwise the
     * screen's tap handler may leave a key code, with up and down arrows on screens 5 and 9 giving
     * -1 and -2. That code is then dispatched once through keyPressed.
     */
    @Override
    public void pointer(int x, int y) {
        if (!AuthenticateCommon.isReading) {
            this.getPointerPadKey();
            if (this.keyCode != -1000) {
                this.keyPressed(this.keyCode);
            } else {
                this.keyCode = -1000;
                switch(this.authCommon.screenId) {
                    case 0:
                        this.onPointerMasterMenuKey(x, y);
                        break;
                    case 1:
                    case 3:
                    case 4:
                    case 8:
                    default:
                        break;
                    case 2:
                        this.onPointerLogin(x, y);
                        break;
                    case 5:
                        if (PointerUtil.isPointerUpArrow_FullScreen()) {
                            this.keyCode = -1;
                        } else if (PointerUtil.isPointerDownArrow_FullScreen()) {
                            this.keyCode = -2;
                        } else {
                            this.authCommon.onPointerHelp(x, y);
                        }
                        break;
                    case 6:
                        this.authCommon.onPointerAbout(x, y);
                        break;
                    case 7:
                        this.onPointerWaiting(x, y);
                        break;
                    case 9:
                        if (PointerUtil.isPointerUpArrow_FullScreen()) {
                            this.keyCode = -1;
                        } else if (PointerUtil.isPointerDownArrow_FullScreen()) {
                            this.keyCode = -2;
                        } else {
                            this.onPointerUserCenter(x, y);
                        }
                        break;
                    case 10:
                        this.onPointerNetChoice();
                }

                if (this.keyCode != -1000) {
                    this.keyPressed(this.keyCode);
                }

            }
        }
    }

    /**
     * Sends each reply to its reader by command byte. Most are the negated request id: -61 and -42
     * both use the login reader, while the platform reply arrives as 23. Bytes not listed are
     * ignored.
     */
    @Override
    public void processMessage(byte command) {
        switch(command) {
            case 23:
                this.processMyPlatformMessage();
                break;
            case -61:
            case -42:
                this.processLoginMessage();
                break;
            case -50:
                this.processUserSimplifiedQuickRegister();
                break;
            case -44:
                this.processUserQuickLoginMessage();
                break;
            case -43:
                this.processRegistMessage();
                break;
            case -34:
                this.processRegistGetServerCtrlFlagMessage();
                break;
            case -33:
                this.processUnfrozenAccountMessage();
                break;
            case -32:
                this.processRegistProtocolMessage();
                break;
            case -31:
                this.processIdentityBindMessage();
                break;
            case -30:
                this.processMailUnbindMessage();
                break;
            case -29:
                this.processMailBindMessage();
                break;
            case -28:
                this.processMobileTelephoneUnbindMessage();
                break;
            case -27:
                this.processMobileTelephoneBindMessage();
                break;
            case -26:
                this.processPasswordGetBackMessage();
                break;
            case -21:
                this.processFrozenAccountMessage();
                break;
            case -20:
                this.processSetSecurityPWMessage();
                break;
            case -14:
                this.processChangePWMessage();
                break;
            case -13:
                this.processQuickRegistMessage();
                break;
            case -8:
                this.processGuestQuickLoginMessage();
                break;
            case -5:
                this.processPhoneBringMessage();
                break;
            case -4:
                this.processUnbindPhoneMessage();
                break;
            case -3:
                this.processBindPhoneMessage();
        }

    }

    /**
     * Drops the text, lists and helper held by this object. authCommon becomes null, so no draw,
     * key or reply call may follow.
     */
    @Override
    public void release() {
        this.RegisterProtocolURL = null;
        this.RegisterTitle = null;
        this.AlertMsg = null;
        this.PopMsg = null;
        this.serverList = (String[][])null;
        this.SerList = (String[][])null;
        this.registname_ = null;
        this.recommend_name = null;
        this.tagStr = null;
        this.netChoice = null;
        this.user_info_default = null;
        this.descriptions = null;
        this.security_menu = null;
        this.authCommon.release();
        this.authCommon = null;
    }

    /**
     * Every request goes through the owner's network connection, and the boolean it returns is
     * handed back to the caller unchanged.
     */
    public boolean send(byte commandID, byte[] data) {
        return this.attct.network.SendData(commandID, data);
    }

    /**
     * Login request, also sent from LoginGame. The account field is the SDK user name and the
     * password is taken from Defaults.userInfo[1]. The SDK session and user ids are appended at
     * the end.
     */
    public boolean sendLoginMessage() {
        this.attct.sendBuffer.clearSend();
        this.attct.sendBuffer.putByte((byte)12);
        this.attct.sendBuffer.putByte(Defaults.NetConnectTypeWap);
        this.attct.sendBuffer.putByte((byte)1);
        this.attct.sendBuffer.putByte((byte)14);
        this.attct.sendBuffer.putByte((byte)2);
        this.attct.sendBuffer.putByte((byte)33);
        this.attct.sendBuffer.putString(Defaults.CHANNELS);
        this.attct.sendBuffer.putString(SDKBaidu.userName);
        this.attct.sendBuffer.putString(Defaults.userInfo[1]);
        this.attct.sendBuffer.putString(Defaults.userPhoneNum);
        this.attct.sendBuffer.putBoolean(Defaults.isKEmulator);
        String v_phone = System.getProperty("microedition.platform");
        if (v_phone != null) {
            this.attct.sendBuffer.putString(v_phone);
        } else {
            this.attct.sendBuffer.putString("null");
        }

        this.attct.sendBuffer.putString("null");
        this.attct.sendBuffer.putString("null");
        this.attct.sendBuffer.putString(SDKBaidu.sid);
        this.attct.sendBuffer.putString(SDKBaidu.uid);
        return this.send((byte)61, this.attct.sendBuffer.toBuffer());
    }

    /**
     * Each form callback below sends its request, then switches to waiting screen 7 with the
     * current screen as origin. The reply handler later fills AlertMsg for that screen.
     */
    @Override
    public void setAccountFrozen(String account, String suggestion) {
        this.sendFrozenAccountMessage(account, suggestion);
        this.authCommon.setViewScreen((byte)7, this.authCommon.screenId);
    }

    @Override
    public void setAccountUnfreeze(String account, String newPassword) {
        this.sendUnfrozenAccountMessage(account, newPassword);
        this.authCommon.setViewScreen((byte)7, this.authCommon.screenId);
    }

    @Override
    public void setIdentityBinding(String name, String id, String MobPho, String PhoAuth, byte type, String token) {
        this.sendIdentityBindMessage(name, id, MobPho, PhoAuth, type, token);
        this.authCommon.setViewScreen((byte)7, this.authCommon.screenId);
    }

    /**
     * Stores the entered credentials in the helper instead of sending them, and returns to the
     * screen the form was opened from, recording the form (8) as the origin.
     */
    @Override
    public void setLogin(String account, String password) {
        this.authCommon.isSetDefualsStr = false;
        this.authCommon.userInfo[0] = account;
        this.authCommon.userInfo[1] = password;
        this.authCommon.setViewScreen(this.authCommon.fromScreenId, (byte)8);
    }

    @Override
    public void setMailBinding(String account, String newMail, String authCode) {
        this.sendMailBindMessage(account, newMail, authCode);
        this.authCommon.setViewScreen((byte)7, this.authCommon.screenId);
    }

    @Override
    public void setMailSlacking(String account, String authCode) {
        this.sendMailUnbindMessage(account, authCode);
        this.authCommon.setViewScreen((byte)7, this.authCommon.screenId);
    }

    @Override
    public void setModifyPassWord(String account, String oldPassword, String newPassword, boolean needVerification) {
        this.sendChangePWMessage(account, oldPassword, newPassword, needVerification);
        this.authCommon.setViewScreen((byte)7, this.authCommon.screenId);
    }

    /**
     * Uses the same request as setModifyPassWord; the server is told which password to change only
     * through the boolean passed in.
     */
    @Override
    public void setModifySercurityPW(String account, String oldPassword, String newPassword, boolean needVerification) {
        this.sendChangePWMessage(account, oldPassword, newPassword, needVerification);
        this.authCommon.setViewScreen((byte)7, this.authCommon.screenId);
    }

    @Override
    public void setPhoneBinding(String account, String newCompareKey, String authCode) {
        this.sendMobileTelephoneBindMessage(account, newCompareKey, authCode);
        this.authCommon.setViewScreen((byte)7, this.authCommon.screenId);
    }

    @Override
    public void setPhoneSlacking(String account, String authCode) {
        this.sendMobileTelephoneUnbindMessage(account, authCode);
        this.authCommon.setViewScreen((byte)7, this.authCommon.screenId);
    }

    @Override
    public void setSeekPassWord(String account, byte flag) {
        this.sendPasswordGetBackMessage(account, flag);
        this.authCommon.setViewScreen((byte)7, this.authCommon.screenId);
    }

    @Override
    public void setSetSecurityPW(String account, String identityAuthCode, String newPassword) {
        this.sendSetSecurityPWMessage(account, identityAuthCode, newPassword);
        this.authCommon.setViewScreen((byte)7, this.authCommon.screenId);
    }

    /**
     * The credentials are kept in the helper before sending so that processRegistMessage can copy
     * them into Defaults once the server accepts them.
     */
    @Override
    public void setUserRegist(String newAccount, String newPassword, String newCompareKey, byte type, String dfp) {
        this.authCommon.userInfo[0] = newAccount;
        this.authCommon.userInfo[1] = newPassword;
        this.sendRegistMessage(newAccount, newPassword, newCompareKey, type, dfp);
        this.authCommon.setViewScreen((byte)7, this.authCommon.screenId);
    }

    @Override
    public void showCanvas() {
        this.attct.showCanvas();
    }
}
