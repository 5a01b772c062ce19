/*
 * Builds an LCDUI Form for one of many text-entry dialogs, picked by a type code, and turns the
 * user's command into a checked action on the GameScreen and its gameWorld. The first constructor
 * lays out chat, social, gang, mail, registration, security, search and role-edit forms. The other
 * two lay out auction, price, quantity, trade-money, signature and password forms through init(),
 * which also registers the item-state listener. commandAction switches on the same type code to
 * check the fields, report bad input with timed alerts, send a message and return with showCanvas.
 * On the auction search form, itemStateChanged appends and removes up to three sub-category
 * choices and sets the depth that commandAction later reads.
 */
package com.evvevia;

import java.util.regex.Pattern;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Acts as its own command and item-state listener, so each instance serves one dialog whose layout
 * and handling are both keyed by typeN, which is set only in the constructors.
 */
public class FormContr extends Form implements CommandListener, ItemStateListener {

    /**
     * Labels for the duration popup on the auction price form; commandAction stores the selected
     * label text, not its index, in str_AuctionPriceInf[6].
     */
    public static final String[] AUCTION_CHOICE_TIME = {
        Language.getStr((byte) 1, 219), Language.getStr((byte) 1, 220), Language.getStr((byte) 1,
        221)};
    /**
     * Three values, as many as AUCTION_CHOICE_TIME has labels.
     */
    public static final int[] SEND_CHOICE_TIME = {43200, 86400, 172800};
    // Constant stands for input types(Chat Or A Module)
    public static final byte TYPE_CHANAL = 1;
    public static final byte TYPE_PRIVATE = 2;
    public static final byte TYPE_TEAM = 3;
    public static final byte TYPE_GRUP = 4;
    public static final byte TYPE_ADD_FRIEND = 5;
    public static final byte TYPE_ADD_BLACKLIST = 6;
    public static final byte TYPE_BROTHER_FIRSTNAME = 7;
    public static final byte TYPE_EMAIL = 8;
    public static final byte TYPE_AUCTION = 9;
    public static final byte TYPE_GANG_MESSAGE = 10;
    public static final byte TYPE_GM = 11;
    public static final byte TYPE_GANG_INVITE = 12;
    public static final byte TYPE_GANG_NEW_NAME = 13;
    public static final byte TYPE_GANG_NEW_NICK_NAME = 14;
    public static final byte TYPE_AUCTION_PRICE_GOLD_INPUT = 15;
    public static final byte TYPE_GUEST_REGISTER = 16;
    public static final byte TYPE_SET_SECURITY_PW = 17;
    public static final byte TYPE_SPLIT_ITEM = 18;
    public static final byte TYPE_BUG_GOODS_NUM = 19;
    public static final byte TYPE_EXPLOIT = 26;
    public static final byte TYPE_STRENGTHEN_NUM = 27;
    public static final byte TYPE_PALYER_TRADE_MONEY = 28;
    public static final byte TYPE_SET_SIGNATURE = 29;
    public static final byte TYPE_ADD_ENEMY = 30;
    public static final byte TYPE_QIANGHUA_CAILIAO = 31;
    public static final byte TYPE_BUY_NUM = 32;
    public static final byte ENTER_SECURITY_PW = 33;
    public static final byte ENTER_GANG_SEARCH = 34;
    public static final byte TYPE_WEIBO_BIND = 35;
    public static final byte TYPE_MODIFYROLE = 36;
    public static final byte TYPE_SAFETY_LOCK = 37;
    /**
     * Upper limit checked for TYPE_SPLIT_ITEM; it is static and set by the four-argument
     * constructor, so the last form built that way fixes the limit for every instance.
     */
    public static int maxNum;
    // Depth of the cascading auction category choices currently shown
    private int choiceDepth;
    /**
     * Text most recently taken for sending: inPTF2 for chat and private messages, inPTF1 for role
     * edits.
     */
    String infoSend;
    /**
     * Dialog type code chosen at construction; every switch in this class dispatches on it.
     */
    private int typeN = 0;

    /**
     * Several form types recreate okCmd with another label before it is added, and commandAction
     * matches commands by reference, so this field must hold the instance actually added to the
     * form.
     */
    private Command okCmd;
    private Command cancelCmd;
    /**
     * Added only to the email form; it saves the draft and requests the social list, and
     * setBackTrackState(-1) removes it.
     */
    private Command emailCmd;
    /**
     * Auction category tree flattened into rows: row 0 fills the top category popup, and a chosen
     * entry leads to the row worked out in itemStateChanged. Every non-null row starts with the
     * same key-19 string, which itemStateChanged never lets open a child. A null row means no
     * further level; rows 33 to 39 are reached only through the third level, since the first two
     * levels can only address rows up to 14.
     */
    private final String[][] AUCTION_BROWSE_CLASS_STR = {
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 1621),
            Language.getStr((byte) 1, 599),
            Language.getStr((byte) 1, 666),
            Language.getStr((byte) 1, 1612),
            Language.getStr((byte) 1, 1622)
        },
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 664),
            Language.getStr((byte) 1, 301),
            Language.getStr((byte) 1, 733)
        },
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 665),
            Language.getStr((byte) 1, 195)
        },
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 1724),
            Language.getStr((byte) 1, 1725),
            Language.getStr((byte) 1, 1726),
            Language.getStr((byte) 1, 1720),
            Language.getStr((byte) 1, 196),
            Language.getStr((byte) 1, 197),
            Language.getStr((byte) 1, 198)
        },
        null,
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 199),
            Language.getStr((byte) 1, 379),
            Language.getStr((byte) 1, 200),
            Language.getStr((byte) 1, 201),
            Language.getStr((byte) 1, 202),
            Language.getStr((byte) 1, 203),
            Language.getStr((byte) 1, 204),
            Language.getStr((byte) 1, 205),
            Language.getStr((byte) 1, 206)
        },
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 1727),
            Language.getStr((byte) 1, 1728),
            Language.getStr((byte) 1, 1729),
            Language.getStr((byte) 1, 1690),
            Language.getStr((byte) 1, 1691),
            Language.getStr((byte) 1, 207)
        },
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 208),
            Language.getStr((byte) 1, 209),
            Language.getStr((byte) 1, 210),
            Language.getStr((byte) 1, 1718),
            Language.getStr((byte) 1, 211),
            Language.getStr((byte) 1, 212),
            Language.getStr((byte) 1, 213),
            Language.getStr((byte) 1, 214)
        },
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 732),
            Language.getStr((byte) 1, 733)
        },
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        // Sub-item browser, reached from index 33
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 215),
            Language.getStr((byte) 1, 216),
            Language.getStr((byte) 1, 217)
        },
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 215),
            Language.getStr((byte) 1, 216),
            Language.getStr((byte) 1, 217)
        },
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 215),
            Language.getStr((byte) 1, 216),
            Language.getStr((byte) 1, 217)
        },
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 215),
            Language.getStr((byte) 1, 216),
            Language.getStr((byte) 1, 217)
        },
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 215),
            Language.getStr((byte) 1, 216),
            Language.getStr((byte) 1, 217)
        },
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 215),
            Language.getStr((byte) 1, 216),
            Language.getStr((byte) 1, 217)
        },
        {
            Language.getStr((byte) 1, 19),
            Language.getStr((byte) 1, 215),
            Language.getStr((byte) 1, 216),
            Language.getStr((byte) 1, 217)
        },
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
    };
    /**
     * Entries for the second auction popup; commandAction reduces the choice to a flag, index 0
     * giving isAuctionItemUseful false and any other index true.
     */
    private final String[] AUCTION_BROWSE_USEFUL_STR = {Language.getStr((byte) 1, 218),
        Language.getStr((byte) 1, 2650)};
    /**
     * Allowed characters for account and password fields, lower case only; callers lower-case the
     * input before isCharAndNum, so upper-case letters pass as well.
     */
    private String[] CharAndNum = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
        "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "0", "1", "2", "3", "4",
        "5", "6", "7", "8", "9"};
    /**
     * functionCmd0 to functionCmd2 are added only to chat and private forms; each saves the draft
     * into GameScreen statics and hands over to another screen, while functionCmd3 uses the same
     * label key as okCmd and is the command that sends on those forms.
     */
    private Command functionCmd0;
    private Command functionCmd1;
    private Command functionCmd2;
    private Command functionCmd3;
    /**
     * Owning screen; every action ends in its showCanvas or showAlert, and the gameWorld reached
     * through it sends the network messages.
     */
    private final GameScreen gamescreen;
    /**
     * The text fields are reused across form types with different meanings, so which inPTF holds
     * what depends on typeN, and any field a type does not build stays null.
     */
    private TextField inPTF1;
    private TextField inPTF2;
    private TextField inPTF3;
    private TextField inPTF4;
    private TextField inPTF5;
    private TextField inPTF6;
    /**
     * Set by the first constructor; when true, sending or cancelling a channel chat also calls
     * setState(10, true) on the screen.
     */
    private boolean DefaultState;
    /**
     * Starts at 99 in every constructor; setBackTrackState overwrites it, and the value -1 also
     * drops emailCmd.
     */
    private byte iBackTrackState;
    /**
     * Chat channel index for TYPE_CHANAL, narrowed to a byte; it picks the field layout and the
     * channel byte index + 1 sent with the message.
     */
    private byte index;
    /**
     * pickChoice1 to pickChoice3 are fixed popups; pickChoice4 to pickChoice6 are the optional
     * auction sub-category levels appended and dropped by itemStateChanged.
     */
    private ChoiceGroup pickChoice1;
    private ChoiceGroup pickChoice2;
    private ChoiceGroup pickChoice3;
    private ChoiceGroup pickChoice4;
    private ChoiceGroup pickChoice5;
    private ChoiceGroup pickChoice6;
    /**
     * Seventh numeric part of the price form, parsed into str_AuctionPriceInf[7] on confirm.
     */
    private TextField inPTF7;

    /**
     * Builds the chat, social, gang, mail, registration, security, search and role-edit forms,
     * then adds commands: chat and private forms get the three picker commands, cancel and
     * functionCmd3, every other type gets okCmd and cancelCmd. userName seeds the recipient field
     * and index picks the chat channel. Only the command listener is registered here.
     */
    public FormContr(int typeN, boolean State, String userName, GameScreen gs, int index) {
        super(Language.getStr((byte) 1, 1658));
        // Each constructor creates its own Command instances, so the identity checks in
        // commandAction only match commands of this form.
        okCmd = new Command(Language.getStr((byte) 1, 735), 6, 0);
        cancelCmd = new Command(Language.getStr((byte) 1, 2573), 2, 1);
        emailCmd = new Command(Language.getStr((byte) 1, 194), 2, 1);
        functionCmd0 = new Command(Language.getStr((byte) 1, 681), 2, 1);
        functionCmd1 = new Command(Language.getStr((byte) 1, 1715), 2, 1);
        functionCmd2 = new Command(Language.getStr((byte) 1, 1716), 2, 1);
        // Same label key as okCmd but a different instance, so commandAction treats it as a
        // separate command.
        functionCmd3 = new Command(Language.getStr((byte) 1, 735), 2, 0);
        this.typeN = typeN;
        gamescreen = gs;
        // Every constructor clears this screen flag as soon as a form is built; nothing in this
        // class sets it back.
        gamescreen.gamescreenDraw = false;

        DefaultState = State;
        // 99 is the starting back-track value shared with init(); only setBackTrackState changes
        // it.
        iBackTrackState = 99;
        this.index = (byte) index;
        switch (this.typeN) {
            case TYPE_CHANAL:
                // A TextField rejects initial text longer than its maximum size, so the shared
                // draft is cut to the 50 characters the message fields allow before any of them is
                // built.
                if (GameScreen.addString.length() > 50) {
                    GameScreen.addString = GameScreen.addString.substring(0, 50);
                }
                // Index 0 is the only channel with a recipient field, so every later read of
                // inPTF1 for this type is guarded by index == 0; indexes 1 and 2 always start from
                // the draft, while 3 to 5 fall back to gameWorld.tempChat when no draft is
                // pending.
                if (index == 0) {
                    inPTF1 = new TextField(Language.getStr((byte) 1, 237), userName,
                        6, 0);
                    inPTF2 = new TextField(Language.getStr((byte) 1, 238), GameScreen.addString,
                        50, 0);
                    append(inPTF1);
                    append(inPTF2);
                } else if (index == 1) {
                    inPTF2 = new TextField(Language.getStr((byte) 1, 222), GameScreen.addString,
                        50, 0);
                    append(inPTF2);
                } else if (index == 2) {
                    inPTF2 = new TextField(Language.getStr((byte) 1, 223), GameScreen.addString,
                        50, 0);
                    append(inPTF2);
                } else if (index == 3) {
                    if (GameScreen.addString.equals("")) {
                        inPTF2 = new TextField(Language.getStr((byte) 1, 224), gs.gameWorld.tempChat,
                            50, 0);
                    } else {
                        inPTF2 = new TextField(Language.getStr((byte) 1, 224),
                            GameScreen.addString, 50, 0);
                    }
                    append(inPTF2);
                } else if (index == 4) {
                    if (GameScreen.addString.equals("")) {
                        inPTF2 = new TextField(Language.getStr((byte) 1, 225), gs.gameWorld.tempChat,
                            50, 0);
                    } else {
                        inPTF2 = new TextField(Language.getStr((byte) 1, 225),
                            GameScreen.addString, 50, 0);
                    }
                    append(inPTF2);
                } else if (index == 5) {
                    if (GameScreen.addString.equals("")) {
                        inPTF2 = new TextField(Language.getStr((byte) 1, 226), gs.gameWorld.tempChat,
                            50, 0);
                    } else {
                        inPTF2 = new TextField(Language.getStr((byte) 1, 226),
                            GameScreen.addString, 50, 0);
                    }
                    append(inPTF2);
                }
                break;
            // Private messages always show the recipient field, pre-filled with userName; sending
            // later requires both fields to be non-blank.
            case TYPE_PRIVATE:
                inPTF1 = new TextField(Language.getStr((byte) 1, 237), userName, 6,
                    1024);
                inPTF2 = new TextField(Language.getStr((byte) 1, 238), GameScreen.addString,
                    50, 0);
                append(inPTF1);
                append(inPTF2);
                break;
            case TYPE_TEAM:
                // Team, gang, friend and blacklist forms each build one 12-character name field,
                // which the shared okCmd branch validates against the player's own name.
                inPTF1 = new TextField(Language.getStr((byte) 1, 227), null, 12,
                    0);
                append(inPTF1);
                break;
            case TYPE_GRUP:
                inPTF1 = new TextField(Language.getStr((byte) 1, 228), null, 12,
                    0);
                append(inPTF1);
                break;
            case TYPE_ADD_FRIEND:
                inPTF1 = new TextField(Language.getStr((byte) 1, 229), null, 12,
                    0);
                append(inPTF1);
                break;
            case TYPE_ADD_BLACKLIST:
                inPTF1 = new TextField(Language.getStr((byte) 1, 230), null, 12,
                    0);
                append(inPTF1);
                break;
            case TYPE_BROTHER_FIRSTNAME:
                inPTF1 = new TextField(Language.getStr((byte) 1, 232), null, 2, 0);
                inPTF2 = new TextField(Language.getStr((byte) 1, 233), null, 1, 0);
                append(inPTF1);
                append(inPTF2);
                break;
            // Mail form: inPTF2 starts from gamescreen.EMAIL_WRITE_name, the value emailCmd saves,
            // while inPTF1 and inPTF3 start empty; emailCmd is added here in addition to the okCmd
            // and cancelCmd added at the end.
            case TYPE_EMAIL:
                inPTF1 = new TextField(Language.getStr((byte) 1, 234), null, 10, 0);
                inPTF2 = new TextField(Language.getStr((byte) 1, 235), gamescreen.EMAIL_WRITE_name,
                    12, 0);
                inPTF3 = new TextField(Language.getStr((byte) 1, 236), null, 150,
                    0);
                append(inPTF1);
                append(inPTF2);
                append(inPTF3);
                addCommand(emailCmd);
                break;
            case TYPE_GANG_MESSAGE:
                // The bulletin field starts as an empty string rather than null, and commandAction
                // refuses it while its size is 0.
                inPTF1 = new TextField(Language.getStr((byte) 1, 239), "", 50, 0);
                append(inPTF1);
                break;
            case TYPE_GM:
                // GM messages reuse the private-message layout with the recipient pre-filled as
                // "GM".
                inPTF1 = new TextField(Language.getStr((byte) 1, 237), "GM", 12,
                    1024);
                inPTF2 = new TextField(Language.getStr((byte) 1, 238), null, 50, 0);
                append(inPTF1);
                append(inPTF2);
                break;
            case TYPE_GANG_INVITE:
                inPTF1 = new TextField(Language.getStr((byte) 1, 240), "", 20, 0);
                append(inPTF1);
                break;
            // Gang names relabel okCmd with key 1457; doing it here, before the shared addCommand
            // at the end, keeps the identity check in commandAction working.
            case TYPE_GANG_NEW_NAME:
                inPTF1 = new TextField(Language.getStr((byte) 1, 241), "", 6, 0);
                okCmd = new Command(Language.getStr((byte) 1, 1457), 6, 0);
                append(inPTF1);
                break;
            case TYPE_GANG_NEW_NICK_NAME:
                inPTF1 = new TextField(Language.getStr((byte) 1, 242), "", 1, 0);
                okCmd = new Command(Language.getStr((byte) 1, 1457), 6, 0);
                append(inPTF1);
                break;
            // Guest registration: inPTF1 to inPTF3 start as the stored guest values with
            // Defaults.userPhoneNum appended, inPTF3 must repeat inPTF2, inPTF4 starts from
            // gRoleName, inPTF5 and inPTF6 take the security password and its extra text, and
            // pickChoice1's selection is sent as 1 + index.
            case TYPE_GUEST_REGISTER: {
                String[] salutationChoice = {Language.getStr((byte) 1, 1563),
                    Language.getStr((byte) 1, 1564), Language.getStr((byte) 1, 1565)};
                setTitle(Language.getStr((byte) 1, 653));
                StringItem billItem1 = new StringItem(Language.getStr((byte) 1, 243),
                    Language.getStr((byte) 1, 244));
                StringItem billItem2 = new StringItem("", Language.getStr((byte) 1, 245));
                inPTF1 = new TextField(Language.getStr((byte) 1, 1575),
                    gs.gameWorld.gUsername + Defaults.userPhoneNum, 16, 0);
                inPTF2 = new TextField(Language.getStr((byte) 1, 1568),
                    gs.gameWorld.gPassword + Defaults.userPhoneNum, 16,
                    0);
                inPTF3 = new TextField(Language.getStr((byte) 1, 1539),
                    gs.gameWorld.gPassword + Defaults.userPhoneNum, 16,
                    0);
                inPTF4 = new TextField(Language.getStr((byte) 1, 246),
                    gs.gameWorld.gRoleName, 6, 0);
                inPTF5 = new TextField(Language.getStr((byte) 1, 1562), "", 16,
                    0);
                inPTF6 = new TextField(Language.getStr((byte) 1, 1567), "", 18,
                    0);
                pickChoice1 = new ChoiceGroup(Language.getStr((byte) 1, 1566), 4,
                    salutationChoice, null);
                append(billItem1);
                append(billItem2);
                append(inPTF1);
                append(inPTF2);
                append(inPTF3);
                append(inPTF4);
                append(inPTF5);
                append(pickChoice1);
                append(inPTF6);
            }

            break;
            // Security-password setup: inPTF1 starts with Defaults.userInfo[0], and on confirm all
            // four fields must be at least 6 letters or digits, inPTF3 and inPTF4 must match and
            // inPTF4 must differ from inPTF2.
            case TYPE_SET_SECURITY_PW:
                setTitle(Language.getStr((byte) 1, 247));
                okCmd = new Command(Language.getStr((byte) 1, 2575), 6, 1);
                inPTF1 = new TextField(Language.getStr((byte) 1, 1575), Defaults.userInfo[0],
                    16, 0);
                inPTF2 = new TextField(Language.getStr((byte) 1, 248), "", 16,
                    0);
                inPTF3 = new TextField(Language.getStr((byte) 1, 1569), "", 16,
                    0);
                inPTF4 = new TextField(Language.getStr((byte) 1, 1570), "", 16,
                    0);
                String billstr = Language.getStr((byte) 1, 249);

                StringItem billItem = new StringItem(Language.getStr((byte) 1, 1574), billstr);
                append(billItem);
                append(inPTF1);
                append(inPTF2);
                append(inPTF3);
                append(inPTF4);
                break;
            case TYPE_ADD_ENEMY:
                inPTF1 = new TextField(Language.getStr((byte) 1, 231), null, 6, 0);
                append(inPTF1);
                break;
            // Quantity entry limited to 3 characters; okCmd is relabelled before being added at
            // the end of the constructor.
            case TYPE_BUY_NUM: {
                inPTF1 = new TextField(Language.getStr((byte) 1, 250), "", 3, 32);
                okCmd = new Command(Language.getStr((byte) 1, 2575), 6, 0);
                append(inPTF1);
                break;

            }
            // Gang member search adds okCmd and cancelCmd here as well as at the end; the four
            // choices are later sent in reverse order as shift = size - 1 - selection.
            case ENTER_GANG_SEARCH: {
                setTitle(Language.getStr((byte) 1, 1893));
                String choices[] = {Language.getStr((byte) 1, 511),
                    Language.getStr((byte) 1, 512), Language.getStr((byte) 1, 513),
                    Language.getStr((byte) 1, 514)};
                pickChoice1 = new ChoiceGroup(Language.getStr((byte) 1, 1686),
                    4, choices, null);
                okCmd = new Command(Language.getStr((byte) 1, 2575), 6, 0);
                append(pickChoice1);
                addCommand(okCmd);
                addCommand(cancelCmd);
                break;
            }
            // Two fields for the bind request plus a fixed hint line; commandAction checks both
            // through isInputNull before sending.
            case TYPE_WEIBO_BIND: {
                setTitle(Language.getStr((byte) 1, 1985));
                inPTF1 = new TextField(Language.getStr((byte) 1, 1986), "", 30, 0);
                inPTF2 = new TextField(Language.getStr((byte) 1, 1987), "", 16, 0);
                append(inPTF1);
                append(inPTF2);
                append(new StringItem("", Language.getStr((byte) 1, 1988)));
                break;
            }

            // heFuType chooses the layout: types 0, 1, 2, 4 and 5 build a tip and a single
            // 50-character field, while type 3 shows roleInfo[0] when present and three fields,
            // all required on confirm.
            case TYPE_MODIFYROLE: {
                if (gamescreen.heFuType == 0) {
                    setTitle(Language.getStr((byte) 1, 2021));
                    StringItem siTip = new StringItem(Language.getStr((byte) 1, 2022), "");
                    inPTF1 = new TextField(Language.getStr((byte) 1, 1912) + "：", "", 50,
                        0);
                    append(siTip);
                    append(inPTF1);
                } else if (gamescreen.heFuType == 1) {
                    setTitle(Language.getStr((byte) 1, 2023));
                    StringItem siTip = new StringItem(Language.getStr((byte) 1, 2024), "");
                    inPTF1 = new TextField(Language.getStr((byte) 1, 1387) + "：", "", 50,
                        0);
                    append(siTip);
                    append(inPTF1);
                } else if (gamescreen.heFuType == 2) {
                    setTitle(Language.getStr((byte) 1, 2025));
                    StringItem siTip = new StringItem(Language.getStr((byte) 1, 2026), "");
                    inPTF1 = new TextField(Language.getStr((byte) 1, 2027) + "：", "", 50,
                        0);
                    append(siTip);
                    append(inPTF1);
                } else if (gamescreen.heFuType == 3) {
                    setTitle(Language.getStr((byte) 1, 2028));
                    if (gamescreen.gameWorld.roleInfo != null) {
                        append(new StringItem(gamescreen.gameWorld.roleInfo[0], ""));
                    }
                    StringItem siTip = new StringItem(Language.getStr((byte) 1, 2029), "");
                    inPTF1 = new TextField(Language.getStr((byte) 1, 2030), "", 50,
                        0);
                    inPTF2 = new TextField(Language.getStr((byte) 1, 1507), "", 50,
                        0);
                    inPTF3 = new TextField(Language.getStr((byte) 1, 2031), "", 50,
                        0);
                    append(siTip);
                    append(inPTF1);
                    append(inPTF2);
                    append(inPTF3);
                } else if (gamescreen.heFuType == 4) {
                    setTitle(Language.getStr((byte) 1, 2032));
                    StringItem siTip = new StringItem(Language.getStr((byte) 1, 2033), "");
                    inPTF1 = new TextField(Language.getStr((byte) 1, 502) + "：", "", 50,
                        0);
                    append(siTip);
                    append(inPTF1);
                } else if (gamescreen.heFuType == 5) {
                    setTitle(Language.getStr((byte) 1, 2034));
                    StringItem siTip = new StringItem(Language.getStr((byte) 1, 2073), "");
                    inPTF1 = new TextField(Language.getStr((byte) 1, 2036) + "：", "", 50,
                        0);
                    append(siTip);
                    append(inPTF1);
                }
                break;
            }
            // The tip label is taken from gameWorld.tipContent; on confirm inPTF1 is sent together
            // with gameWorld.actionType.
            case TYPE_SAFETY_LOCK: {
                setTitle(Language.getStr((byte) 1, 2020));
                StringItem siTip = new StringItem(gamescreen.gameWorld.tipContent, "");
                inPTF1 = new TextField(Language.getStr((byte) 1, 1581) + "：", "", 50,
                    0);
                append(siTip);
                append(inPTF1);
                break;
            }
        }

        // Chat and private forms skip okCmd and instead add the hint line, the three picker
        // commands, cancel and functionCmd3, which sends; every other type confirms through okCmd.
        if (typeN != TYPE_CHANAL && typeN != TYPE_PRIVATE) {
            addCommand(okCmd);
            addCommand(cancelCmd);
        } else {
            String billstr = Language.getStr((byte) 1, 251);
            StringItem billItem = new StringItem("", billstr);
            append(billItem);
            addCommand(functionCmd2);
            addCommand(functionCmd1);
            addCommand(functionCmd0);
            addCommand(cancelCmd);
            addCommand(functionCmd3);
        }
        // itemStateChanged acts only on pickChoice3 to pickChoice6, which none of these layouts
        // build, so no item-state listener is set here.
        setCommandListener(this);
    }

    /**
     * Used for the auction, price, quantity, trade-money, signature and security-password forms;
     * init() builds the fields and registers both listeners, and the title comes from the caller.
     */
    public FormContr(String title, GameScreen gs, int typeN) {
        super(title);
        okCmd = new Command(Language.getStr((byte) 1, 735), 6, 0);
        cancelCmd = new Command(Language.getStr((byte) 1, 2573), 2, 1);
        emailCmd = new Command(Language.getStr((byte) 1, 194), 2, 1);
        functionCmd0 = new Command(Language.getStr((byte) 1, 681), 2, 1);
        functionCmd1 = new Command(Language.getStr((byte) 1, 1715), 2, 1);
        functionCmd2 = new Command(Language.getStr((byte) 1, 1716), 2, 1);
        functionCmd3 = new Command(Language.getStr((byte) 1, 735), 2, 0);
        this.gamescreen = gs;
        this.typeN = typeN;
        init();
        gamescreen.gamescreenDraw = false;
    }

    /**
     * Same as the three-argument constructor, but it also sets the static maxNum limit checked by
     * TYPE_SPLIT_ITEM, after init() has run.
     */
    public FormContr(String title, GameScreen gs, int typeN, int num) {
        super(title);
        okCmd = new Command(Language.getStr((byte) 1, 735), 6, 0);
        cancelCmd = new Command(Language.getStr((byte) 1, 2573), 2, 1);
        emailCmd = new Command(Language.getStr((byte) 1, 194), 2, 1);
        functionCmd0 = new Command(Language.getStr((byte) 1, 681), 2, 1);
        functionCmd1 = new Command(Language.getStr((byte) 1, 1715), 2, 1);
        functionCmd2 = new Command(Language.getStr((byte) 1, 1716), 2, 1);
        functionCmd3 = new Command(Language.getStr((byte) 1, 735), 2, 0);
        this.gamescreen = gs;
        this.typeN = typeN;
        init();
        maxNum = num;
        gamescreen.gamescreenDraw = false;
    }

    /**
     * Removes the auction sub-choices below a level by deleting form items offset+num down to
     * offset+1, highest first so lower indices stay valid, and skipping any index past the end.
     * The auction form holds six fixed items at 0 to 5, so pickChoice4 to 6 sit at 6, 7 and 8:
     * clearChoiceItem(5, 3) deletes 8, 7 and 6, and clearChoiceItem(7, 1) deletes only 8. The
     * null-outs follow num: 3 or more drops pickChoice4, 2 or more pickChoice5, 1 or more
     * pickChoice6.
     */
    private void clearChoiceItem(int offset, int num) {
        for (int i = offset + num; i > offset; --i) {
            if (i < this.size()) {
                this.delete(i);
            }
        }

        if (offset >= 5) {
            if (pickChoice4 != null && num >= 3) {
                pickChoice4 = null;
            }
            if (pickChoice5 != null && num >= 2) {
                pickChoice5 = null;
            }
            if (pickChoice6 != null && num >= 1) {
                pickChoice6 = null;
            }
        }
        // System.gc() only suggests a collection; nothing here depends on it running.
        System.gc();
    }

    /**
     * Lays out the forms of the last two constructors by typeN, then adds okCmd and cancelCmd and
     * registers the item-state and command listeners. Any branch that relabels okCmd must do so
     * before the addCommand at the end, since commandAction compares by reference. A type with no
     * case here gets a form holding only the two commands.
     */
    private void init() {
        iBackTrackState = 99;
        switch (typeN) {
            // Auction search: a name filter, two numeric bounds, quality, usefulness and the top
            // category popup. These six items take form indices 0 to 5, which the fixed offsets
            // passed to clearChoiceItem rely on, so adding or reordering an item here shifts every
            // sub-choice index.
            case TYPE_AUCTION:
                inPTF1 = new TextField(Language.getStr((byte) 1, 252), "", 7, 0);
                inPTF2 = new TextField(Language.getStr((byte) 1, 253), "", 3,
                    32);
                inPTF3 = new TextField(Language.getStr((byte) 1, 254), "", 3,
                    32);
                pickChoice1 = new ChoiceGroup(Language.getStr((byte) 1, 255),
                    4, CommonConstants.QUALITYTYPE_NAMES, null);
                pickChoice2 = new ChoiceGroup(Language.getStr((byte) 1, 256),
                    4, AUCTION_BROWSE_USEFUL_STR, null);
                pickChoice3 = new ChoiceGroup(Language.getStr((byte) 1, 257),
                    4, AUCTION_BROWSE_CLASS_STR[0], null);
                append(inPTF1);
                append(inPTF2);
                append(inPTF3);
                append(pickChoice1);
                append(pickChoice2);
                append(pickChoice3);
                break;
            // Two prices, each split into three numeric parts (inPTF1 to inPTF3 and inPTF4 to
            // inPTF6) and combined in commandAction as part0 * 10000 + part1 * 100 + part2, plus
            // the duration popup.
            case TYPE_AUCTION_PRICE_GOLD_INPUT: {
                inPTF1 = new TextField(Language.getStr((byte) 1, 258), "", 4, 32);
                inPTF2 = new TextField(Language.getStr((byte) 1, 259), "", 2, 32);
                inPTF3 = new TextField(Language.getStr((byte) 1, 260), "", 2, 32);
                inPTF4 = new TextField(Language.getStr((byte) 1, 261), "", 4, 32);
                inPTF5 = new TextField(Language.getStr((byte) 1, 262), "", 2, 32);
                inPTF6 = new TextField(Language.getStr((byte) 1, 263), "", 2, 32);
                inPTF7 = new TextField(Language.getStr((byte) 1, 391), "", 2, 32);
                pickChoice1 = new ChoiceGroup(Language.getStr((byte) 1, 393),
                    4, AUCTION_CHOICE_TIME, null);
                append(inPTF1);
                append(inPTF2);
                append(inPTF3);
                append(inPTF4);
                append(inPTF5);
                append(inPTF6);
                append(pickChoice1);
                break;
            }
            // Split count of up to 2 characters; commandAction refuses negatives and values above
            // maxNum.
            case TYPE_SPLIT_ITEM: {
                inPTF1 = new TextField(Language.getStr((byte) 1, 266), "", 2, 32);
                append(inPTF1);
                okCmd = new Command(Language.getStr((byte) 1, 1457), 6, 0);
                break;
            }

            case TYPE_BUG_GOODS_NUM: {
                inPTF1 = new TextField(Language.getStr((byte) 1, 1787), "", 4, 32);
                append(inPTF1);
                break;
            }

            case TYPE_EXPLOIT: {
                inPTF1 = new TextField(Language.getStr((byte) 1, 843), "", 5, 32);
                append(inPTF1);
                break;
            }
            case TYPE_STRENGTHEN_NUM: {
                inPTF1 = new TextField(Language.getStr((byte) 1, 1802), "", 2, 32);
                append(inPTF1);
                break;
            }
            case TYPE_PALYER_TRADE_MONEY:
                inPTF1 = new TextField(Language.getStr((byte) 1, 267) + "：", "", 4,
                    32);
                inPTF2 = new TextField(Language.getStr((byte) 1, 268) + "：", "", 2,
                    32);
                inPTF3 = new TextField(Language.getStr((byte) 1, 269) + "：", "", 2,
                    32);
                append(inPTF1);
                append(inPTF2);
                append(inPTF3);
                okCmd = new Command(Language.getStr((byte) 1, 1457), 6, 0);
                break;
            // The label joins the number 30 with two strings, matching the field's 30-character
            // maximum; the current signature is shown unless it equals gamescreen.noSignal, in
            // which case the field starts empty.
            case TYPE_SET_SIGNATURE:
                inPTF1 = new TextField(Language.getStr((byte) 1, 264) + "30"
                    + Language.getStr((byte) 1, 265), gamescreen.mySelfSignature.equals(gamescreen.noSignal) ? ""
                    : gamescreen.mySelfSignature, 30, 0);
                append(inPTF1);
                break;

            case TYPE_QIANGHUA_CAILIAO: {
                inPTF1 = new TextField(Language.getStr((byte) 1, 1787), "", 2, 32);
                append(inPTF1);
                break;
            }
            // Entry of an existing security password, accepted on confirm only if it has at least
            // 6 characters after trimming.
            case ENTER_SECURITY_PW: {
                inPTF1 = new TextField(Language.getStr((byte) 1, 1569), "", 16,
                    0);
                okCmd = new Command(Language.getStr((byte) 1, 2575), 6, 0);
                append(inPTF1);
                break;
            }
        }
        addCommand(okCmd);
        addCommand(cancelCmd);

        setItemStateListener(this);
        setCommandListener(this);
    }

    /**
     * Returns true when every character of str is in CharAndNum, that is a lower-case ASCII letter
     * or a digit, by comparing one-character substrings against the 36 entries; the scan goes on
     * after a miss but the result stays false. An empty string returns true, so callers test for
     * blank input first. Example: "abc12" gives true, "ab_1" gives false at the underscore.
     */
    private boolean isCharAndNum(String str) {
        boolean isRight = true;
        for (int i = 0; i < str.length(); ++i) {
            String ch = str.substring(i, i + 1);
            boolean ischarandnum = false;
            for (int j = 0; j < CharAndNum.length; ++j) {
                if (ch.equals(CharAndNum[j])) {
                    ischarandnum = true;
                    break;
                }
            }
            if (!ischarandnum) {
                isRight = false;
            }
        }
        return isRight;
    }

    /**
     * Returns true, shows info and clears the field when Util.empty reports t's text empty; a null
     * field returns false, so the caller goes on as if it held text.
     */
    private boolean isInputNull(TextField t, String info) {
        if (t == null) {
            return false;
        }

        if (Util.empty((t).getString())) {
            showAlert(info, t);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the field, when one is given, before passing content to gamescreen.showAlert with a
     * duration argument of 2000.
     */
    private void showAlert(String content, TextField tf) {
        if (tf != null) {
            tf.setString("");
        }
        gamescreen.showAlert(content, 2000);
    }

    /**
     * Dispatches first on the command and then on typeN. okCmd checks the form and either shows an
     * alert and leaves the form open, or stores or sends the input and switches back with
     * showCanvas; cancelCmd returns to the canvas with a few per-type state resets; emailCmd and
     * functionCmd0 to functionCmd2 save drafts and hand over to other screens; functionCmd3 sends
     * chat and private messages.
     */
    public void commandAction(Command cmd, Displayable arg1) {
        // Shared alert text used by several branches for empty input.
        String msgAllInput = Language.getStr((byte) 1, 1989);
        if (cmd == okCmd) {
            switch (typeN) {
                // Channel send: the channel byte is index + 1 (index 0 sends 1 with the recipient,
                // index 3 sends 4), index 1 needs a non-empty teamList, and DefaultState decides
                // whether the screen state is also set to 10.
                case TYPE_CHANAL:
                    infoSend = inPTF2.getString();
                    if (infoSend.trim().equals("")) {
                        gamescreen.showAlert(
                            Language.getStr((byte) 1, 299),
                            2000);
                    } else {
                        if (index == 0) {
                            if (inPTF1.getString().trim().equals("")) {
                                gamescreen.showAlert(
                                    Language.getStr((byte) 1, 300),
                                    2000);
                                return;
                            }
                            gamescreen.gameWorld.sendChatMessage((byte) 1, infoSend, inPTF1.getString(), 0);
                        } else if (index == 1) {
                            if (gamescreen.gameWorld.teamList.size() <= 0) {
                                gamescreen.showAlert(
                                    Language.getStr((byte) 1, 490),
                                    2000);
                                return;
                            }
                            gamescreen.gameWorld.sendChatMessage((byte) 2,
                                infoSend, null, 0);
                        } else if (index == 2) {
                            gamescreen.gameWorld.sendChatMessage((byte) 3,
                                infoSend, null, 0);
                        } else if (index == 3) {
                            gamescreen.gameWorld.sendChatMessage((byte) 4,
                                infoSend, null, 0);
                        } else if (index == 4) {
                            gamescreen.gameWorld.sendChatMessage((byte) 5,
                                infoSend, null, 0);
                        } else if (index == 5) {
                            gamescreen.gameWorld.sendChatMessage((byte) 6,
                                infoSend, null, 0);
                        }

                        gamescreen.clearSelectState();
                        gamescreen.showCanvas();
                        if (DefaultState) {
                            gamescreen.setState((byte) 10, true);
                        }
                    }
                    break;
                case TYPE_PRIVATE:
                // GM messages take the private path but pass 0 instead of gamescreen.sprite_id as
                // the last argument.
                case TYPE_GM:
                    infoSend = inPTF2.getString();
                    if (infoSend.trim().equals("")) {
                        gamescreen.showAlert(
                            Language.getStr((byte) 1, 299),
                            2000);
                    } else {
                        if (inPTF1.getString().trim().equals("")) {
                            gamescreen.showAlert(
                                Language.getStr((byte) 1, 300),
                                2000);
                            return;
                        }
                        gamescreen.gameWorld.sendChatMessage((byte) 1,
                            infoSend, inPTF1.getString(), typeN == TYPE_GM ? 0 : gamescreen.sprite_id);
                        gamescreen.clearSelectState();
                        gamescreen.showCanvas();
                    }
                    break;
                case TYPE_TEAM:
                case TYPE_GRUP:
                case TYPE_ADD_FRIEND:
                case TYPE_ADD_BLACKLIST:
                case TYPE_ADD_ENEMY:
                    // Team, gang, friend, blacklist and enemy requests share one name field; an
                    // empty name gets the shared alert and the player's own name gets a per-type
                    // alert, compared without trimming.
                    String content = inPTF1.getString();
                    if (content == null || "".equals(content)) {
                        gamescreen.showAlert(msgAllInput, 1500);
                    } else if (content.equals(gamescreen.gameWorld.user.name)) {
                        // The entered name is the player's own
                        if (typeN == TYPE_TEAM) {
                            gamescreen.showAlert(
                                Language.getStr((byte) 1, 272),
                                1500);
                        } else if (typeN == TYPE_ADD_BLACKLIST) {
                            gamescreen.showAlert(
                                Language.getStr((byte) 1, 273),
                                1500);
                        } else if (typeN == TYPE_ADD_FRIEND) {
                            gamescreen.showAlert(
                                Language.getStr((byte) 1, 274),
                                1500);
                        } else if (typeN == TYPE_GRUP) {
                            gamescreen.showAlert(
                                Language.getStr((byte) 1, 275),
                                1500);
                        } else if (typeN == TYPE_ADD_ENEMY) {
                            gamescreen.showAlert(
                                Language.getStr((byte) 1, 276),
                                1500);
                        }
                    } else {
                        if (typeN == TYPE_TEAM) {
                            gamescreen.gameWorld.sendAddPlayerInTeamMessage1(inPTF1.getString());
                        } else if (typeN == TYPE_ADD_BLACKLIST) {
                            gamescreen.gameWorld.sendAddBlackListMessage1(true, inPTF1.getString());
                        } else if (typeN == TYPE_ADD_FRIEND) {
                            gamescreen.gameWorld.sendAddFriendMessage1(true, inPTF1.getString());
                        } else if (typeN == TYPE_GRUP) {
                            gamescreen.gameWorld.gang.send_GANG_INVITE_Message1(inPTF1.getString());
                        } else if (typeN == TYPE_ADD_ENEMY) {
                            gamescreen.gameWorld.sendMangeEnemyMessage(
                                (byte) 2, 0, inPTF1.getString());
                        }
                        // Reset only after a request is sent; both alert paths leave the flag and
                        // the form unchanged.
                        gamescreen.gameWorld.alertQuestFlag = 0;
                        gamescreen.showCanvas();
                    }
                    break;
                case TYPE_EMAIL:
                    // size() counts characters, so any empty field blocks sending, while
                    // whitespace-only text still passes.
                    if (inPTF1.size() == 0 || inPTF2.size() == 0 || inPTF3.size() == 0) {
                        gamescreen.showAlert(msgAllInput, 1500);
                    } else {
                        gamescreen.gameWorld.send_EMAIL_WRITE1(inPTF1.getString(), inPTF2.getString(),
                            inPTF3.getString());
                    }
                    break;
                // Fills str_AuctionSearchInf 0 to 7 and goodsType 0 to 4 before
                // sendAuctionGoodsListMessage1. An empty bound becomes "-1"; when both bounds are
                // given inPTF3 must not be below inPTF2, so 10 and 5 is refused with inPTF3
                // cleared. Sub-category slots 5 to 7 are filled only up to choiceDepth, and the
                // rest are set to empty strings.
                case TYPE_AUCTION: {
                    gamescreen.gameWorld.str_AuctionSearchInf[0] = inPTF1.getString().trim();
                    try {
                        // inPTF2 is stored as typed; it is parsed only below, and only when inPTF3
                        // is also filled.
                        if (!inPTF2.getString().equals("")) {
                            gamescreen.gameWorld.str_AuctionSearchInf[1] = inPTF2.getString().trim();
                        } else {
                            gamescreen.gameWorld.str_AuctionSearchInf[1] = "-1";
                        }
                    } catch (Exception e) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 282), 2000);
                        inPTF2.setString("");
                        return;
                    }
                    try {
                        if (!inPTF3.getString().equals("")) {
                            if (!inPTF2.getString().equals("")) {
                                if (Integer.parseInt(inPTF3.getString().trim()) < Integer.parseInt(inPTF2.getString().trim())) {
                                    gamescreen.showAlert(Language.getStr((byte) 1, 279), 2000);
                                    inPTF3.setString("");
                                    return;
                                } else {
                                    gamescreen.gameWorld.str_AuctionSearchInf[2] = inPTF3.getString().trim();
                                }
                            } else {
                                // With inPTF2 empty, inPTF3 alone must be non-negative; a parse
                                // failure of either bound lands in the catch, which clears inPTF3.
                                if (Integer.parseInt(inPTF3.getString().trim()) < 0) {
                                    gamescreen.showAlert(Language.getStr((byte) 1, 281), 2000);
                                    inPTF3.setString("");
                                    return;
                                } else {
                                    gamescreen.gameWorld.str_AuctionSearchInf[2] = inPTF3.getString().trim();
                                }
                            }
                        } else {
                            gamescreen.gameWorld.str_AuctionSearchInf[2] = "-1";
                        }
                    } catch (Exception e) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 282), 2000);
                        inPTF3.setString("");
                        return;
                    }

                    // Each selection is stored twice: its label text in str_AuctionSearchInf and
                    // its index as a byte in goodsType.
                    gamescreen.gameWorld.str_AuctionSearchInf[3] = pickChoice1.getString(pickChoice1.getSelectedIndex());
                    gamescreen.gameWorld.goodsType[4] = (byte) pickChoice1.getSelectedIndex();
                    if (pickChoice2.getSelectedIndex() == 0) {
                        gamescreen.gameWorld.isAuctionItemUseful = false;
                    } else {
                        gamescreen.gameWorld.isAuctionItemUseful = true;
                    }
                    gamescreen.gameWorld.str_AuctionSearchInf[4] = pickChoice3.getString(pickChoice3.getSelectedIndex());
                    gamescreen.gameWorld.goodsType[0] = (byte) pickChoice3.getSelectedIndex();
                    // choiceDepth counts the sub-levels whose own state has changed, not the
                    // levels shown: appending pickChoice4 leaves it at 0, so an untouched
                    // pickChoice4 is not read, and each deeper level is read only after its own
                    // change raised the depth.
                    if (choiceDepth >= 1) {
                        gamescreen.gameWorld.str_AuctionSearchInf[5] = pickChoice4.getString(pickChoice4.getSelectedIndex());
                        gamescreen.gameWorld.goodsType[1] = (byte) pickChoice4.getSelectedIndex();
                        if (choiceDepth >= 2) {
                            gamescreen.gameWorld.str_AuctionSearchInf[6] = pickChoice5.getString(pickChoice5.getSelectedIndex());
                            gamescreen.gameWorld.goodsType[2] = (byte) pickChoice5.getSelectedIndex();
                            if (choiceDepth >= 3) {
                                gamescreen.gameWorld.str_AuctionSearchInf[7] = pickChoice6.getString(pickChoice6.getSelectedIndex());
                                gamescreen.gameWorld.goodsType[3] = (byte) pickChoice6.getSelectedIndex();
                            } else {
                                gamescreen.gameWorld.str_AuctionSearchInf[7] = "";
                            }
                        } else {
                            gamescreen.gameWorld.str_AuctionSearchInf[6] = "";
                            gamescreen.gameWorld.str_AuctionSearchInf[7] = "";
                        }
                    } else {
                        gamescreen.gameWorld.str_AuctionSearchInf[5] = "";
                        gamescreen.gameWorld.str_AuctionSearchInf[6] = "";
                        gamescreen.gameWorld.str_AuctionSearchInf[7] = "";
                    }

                    // All search inputs sit in gameWorld arrays by now, so the send call takes no
                    // arguments.
                    gamescreen.gameWorld.sendAuctionGoodsListMessage1();
                    gamescreen.showCanvas();
                    break;
                }
                // Each of the seven numeric fields is optional: empty becomes "0", a negative
                // value is refused with that field cleared, and any parse failure clears all seven
                // fields.
                case TYPE_AUCTION_PRICE_GOLD_INPUT: {
                    try {
                        if (!inPTF1.getString().equals("")) {
                            if (Integer.parseInt(inPTF1.getString().trim()) < 0) {
                                gamescreen.showAlert(Language.getStr((byte) 1, 283), 2000);
                                inPTF1.setString("");
                                return;
                            } else {
                                gamescreen.gameWorld.str_AuctionPriceInf[0] = inPTF1.getString().trim();
                            }
                        } else {
                            gamescreen.gameWorld.str_AuctionPriceInf[0] = "0";
                        }
                        if (!inPTF2.getString().equals("")) {
                            if (Integer.parseInt(inPTF2.getString().trim()) < 0) {
                                gamescreen.showAlert(Language.getStr((byte) 1, 283), 2000);
                                inPTF2.setString("");
                                return;
                            } else {
                                gamescreen.gameWorld.str_AuctionPriceInf[1] = inPTF2.getString().trim();
                            }
                        } else {
                            gamescreen.gameWorld.str_AuctionPriceInf[1] = "0";
                        }
                        if (!inPTF3.getString().equals("")) {
                            if (Integer.parseInt(inPTF3.getString().trim()) < 0) {
                                gamescreen.showAlert(Language.getStr((byte) 1, 283), 2000);
                                inPTF3.setString("");
                                return;
                            } else {
                                gamescreen.gameWorld.str_AuctionPriceInf[2] = inPTF3.getString().trim();
                            }
                        } else {
                            gamescreen.gameWorld.str_AuctionPriceInf[2] = "0";
                        }
                        if (!inPTF4.getString().equals("")) {
                            if (Integer.parseInt(inPTF4.getString().trim()) < 0) {
                                gamescreen.showAlert(Language.getStr((byte) 1, 283), 2000);
                                inPTF4.setString("");
                                return;
                            } else {
                                gamescreen.gameWorld.str_AuctionPriceInf[3] = inPTF4.getString().trim();
                            }
                        } else {
                            gamescreen.gameWorld.str_AuctionPriceInf[3] = "0";
                        }
                        if (!inPTF5.getString().equals("")) {
                            if (Integer.parseInt(inPTF5.getString().trim()) < 0) {
                                gamescreen.showAlert(Language.getStr((byte) 1, 283), 2000);
                                inPTF5.setString("");
                                return;
                            } else {
                                gamescreen.gameWorld.str_AuctionPriceInf[4] = inPTF5.getString().trim();
                            }
                        } else {
                            gamescreen.gameWorld.str_AuctionPriceInf[4] = "0";
                        }
                        if (!inPTF6.getString().equals("")) {
                            if (Integer.parseInt(inPTF6.getString().trim()) < 0) {
                                gamescreen.showAlert(Language.getStr((byte) 1, 283), 2000);
                                inPTF6.setString("");
                                return;
                            } else {
                                gamescreen.gameWorld.str_AuctionPriceInf[5] = inPTF6.getString().trim();
                            }
                        } else {
                            gamescreen.gameWorld.str_AuctionPriceInf[5] = "0";
                        }

                        // The duration is stored as the text of the selected label, not its index.
                        gamescreen.gameWorld.str_AuctionPriceInf[6] = pickChoice1.getString(pickChoice1.getSelectedIndex());

                        if (!inPTF7.getString().equals("")) {
                            if (Integer.parseInt(inPTF7.getString().trim()) < 0) {
                                gamescreen.showAlert(Language.getStr((byte) 1, 283), 2000);
                                inPTF7.setString("");
                                return;
                            } else {
                                gamescreen.gameWorld.str_AuctionPriceInf[7] = inPTF7.getString().trim();
                            }
                        } else {
                            gamescreen.gameWorld.str_AuctionPriceInf[7] = "0";
                        }
                    } catch (Exception e) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 282), 2000);
                        inPTF1.setString("");
                        inPTF2.setString("");
                        inPTF3.setString("");
                        inPTF4.setString("");
                        inPTF5.setString("");
                        inPTF6.setString("");
                        inPTF7.setString("");

                        return;
                    }
                    // Each price is entered in three parts weighted 10000, 100 and 1
                    int SB, SE;
                    // Worked example: parts 1, 20 and 5 give SB = 10000 + 2000 + 5 = 12005; the
                    // middle and last parts are limited to 99 only by their 2-character fields.
                    SB = Integer.parseInt(gamescreen.gameWorld.str_AuctionPriceInf[0]) * 10000
                        + Integer.parseInt(gamescreen.gameWorld.str_AuctionPriceInf[1]) * 100
                        + Integer.parseInt(gamescreen.gameWorld.str_AuctionPriceInf[2])* 1;
                    SE = Integer.parseInt(gamescreen.gameWorld.str_AuctionPriceInf[3]) * 10000
                        + Integer.parseInt(gamescreen.gameWorld.str_AuctionPriceInf[4]) * 100
                        + Integer.parseInt(gamescreen.gameWorld.str_AuctionPriceInf[5])* 1;
                    // At least one price must be non-zero; SE may stay 0, but when given it must
                    // exceed SB, so SB 12005 with SE 12005 is refused.
                    if (SE == 0 && SB == 0) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 284), 2000);
                        return;
                    }
                    if (SE <= SB && SE != 0) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 285), 2000);
                        return;
                    }
                    ((UI_MoneyBox) gamescreen.ui.getUI((byte) 3)).money = SB;
                    ((UI_MoneyBox) gamescreen.ui.getUI((byte) 4)).money = SE;

                    // The combined totals have been written to money boxes 3 and 4 before the
                    // screen switches back.
                    gamescreen.showCanvas();
                    break;
                }
                case TYPE_GANG_MESSAGE:
                    if (inPTF1.size() == 0) {
                        gamescreen.showAlert(msgAllInput, 1500);
                    } else {
                        // The text is placed on the gang object before the send call, which takes
                        // no argument.
                        gamescreen.gameWorld.gang.message = inPTF1.getString();
                        gamescreen.gameWorld.gang.send_GANG_UPDATE_BULLETIN_Message();
                        gamescreen.showCanvas();
                    }
                    break;
                case TYPE_GANG_INVITE: {
                    if (inPTF1.size() == 0) {
                        gamescreen.showAlert(msgAllInput, 1500);
                    } else {
                        // Unlike the bulletin, the invitee name is trimmed before it is sent.
                        String name = inPTF1.getString().trim();
                        gamescreen.gameWorld.gang.send_GANG_INVITE_Message1(name);
                        gamescreen.showCanvas();
                    }
                }
                break;
                case TYPE_GANG_NEW_NAME:
                    if (inPTF1.size() == 0) {
                        gamescreen.showAlert(msgAllInput, 1500);
                    } else {
                        // The name is only recorded on the gang object; nothing is sent from here.
                        gamescreen.gameWorld.gang.inputGangName = inPTF1.getString();
                        gamescreen.showCanvas();
                    }
                    break;
                case TYPE_GANG_NEW_NICK_NAME:
                    if (inPTF1.size() == 0) {
                        gamescreen.showAlert(msgAllInput, 1500);
                    } else {
                        gamescreen.gameWorld.gang.inputGangNickName = inPTF1.getString();
                        gamescreen.showCanvas();
                    }
                    break;
            // Checks run in order and the first failure wins: blank inPTF1 or inPTF2, blank
            // inPTF4, inPTF2 and inPTF3 differ, inPTF1 or inPTF2 not letters and digits, then
            // either one shorter than 6 after trimming.
            case TYPE_GUEST_REGISTER:
                    if (inPTF1.getString().trim().equals("")
                        || inPTF2.getString().trim().equals("")) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 286), 2000);
                    } else if (inPTF4.getString().trim().equals("")) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 287), 2000);
                    } else if (!inPTF2.getString().equals(inPTF3.getString())) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 291), 2000);
                    } else if (!isCharAndNum(inPTF1.getString().toLowerCase())
                        || !isCharAndNum(inPTF2.getString().toLowerCase())) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 288), 2000);
                    } else if (inPTF1.getString().trim().length() < 6 || inPTF2.getString().trim().length() < 6) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 289), 2000);
                    } else {
                        String[] info;
                        boolean isHaveSafePW = true;
                        String safePW = "";
                        String SecurityIndex = "0";
                        String RemindMessage = "";
                        // Registration is sent only with a security password: when inPTF5 is blank
                        // an alert is shown and isHaveSafePW stays false, so sendGuestRegist is
                        // not called and the form stays open.
                        if (inPTF5.getString().trim().equals("")) {
                            gamescreen.showAlert(Language.getStr((byte) 1, 290), 2000);
                            isHaveSafePW = false;
                            safePW = "";
                            SecurityIndex = "0";
                            RemindMessage = "";
                        } else {
                            safePW = inPTF5.getString();
                            // Integer addition runs before the string concatenation, so selection
                            // 2 yields "3", not "12".
                            SecurityIndex = 1 + pickChoice1.getSelectedIndex() + "";
                            RemindMessage = inPTF6.getString();
                        }
                        if (isHaveSafePW) {
                            // Sent in this order: inPTF1, inPTF2, inPTF4, Defaults.userPhoneNum,
                            // the security password, the choice number and inPTF6's text.
                            info = new String[]{inPTF1.getString(), inPTF2.getString(),
                                inPTF4.getString(), Defaults.userPhoneNum, safePW,
                                SecurityIndex, RemindMessage};
                            gamescreen.gameWorld.sendGuestRegist(info);
                            gamescreen.showCanvas();
                        }
                    }

                    break;
                // First failure wins: any blank field, any field not letters and digits, any field
                // under 6 characters (untrimmed length), inPTF3 and inPTF4 differ, inPTF2 equal to
                // inPTF4; only inPTF1 to inPTF3 are sent.
                case TYPE_SET_SECURITY_PW:
                    if (inPTF1.getString().trim().equals("")
                        || inPTF2.getString().trim().equals("")
                        || inPTF3.getString().trim().equals("")
                        || inPTF4.getString().trim().equals("")) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 1585), 2000);
                    } else if (!isCharAndNum(inPTF1.getString().toLowerCase())
                        || !isCharAndNum(inPTF2.getString().toLowerCase())
                        || !isCharAndNum(inPTF3.getString().toLowerCase())
                        || !isCharAndNum(inPTF4.getString().toLowerCase())) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 1586), 2000);
                    } else if (inPTF1.getString().length() < 6
                        || inPTF2.getString().length() < 6
                        || inPTF3.getString().length() < 6
                        || inPTF4.getString().length() < 6) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 1603), 2000);
                    } else if (!inPTF3.getString().equals(inPTF4.getString())) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 292), 2000);
                    } else if (inPTF2.getString().equals(inPTF4.getString())) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 293), 2000);
                    } else {
                        gamescreen.gameWorld.sendInitSecurityPW(inPTF1.getString(),
                            inPTF2.getString(), inPTF3.getString());
                        gamescreen.showCanvas();
                    }
                    break;
                case TYPE_SPLIT_ITEM:
                    String number = inPTF1.getString().trim();

                    if (number.equals("")) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 440) + "！",
                            2000);
                    } else {
                        // The pattern matches a minus sign followed by digits, so only negative
                        // numbers reach this alert: "-3" is refused here, while "7" with maxNum 5
                        // is refused by the next check.
                        if (Pattern.matches("^[-]{1}[0-9]*$", number) && Integer.parseInt(number) < 0) {
                            gamescreen.showAlert(Language.getStr((byte) 1, 294),
                                2000);
                            return;
                        } else if (Integer.parseInt(number) > maxNum) {
                            gamescreen.showAlert(
                                Language.getStr((byte) 1, 295) + maxNum + "。",
                                2000);
                            return;
                        }
                        // The accepted count is stored in gamescreen.chatContent before showCanvas
                        // and copied into StartGame.inputText after it.
                        gamescreen.chatContent = number;
                        gamescreen.showCanvas();
                        StartGame.inputText.setText(number);
                    }
                    break;
                case TYPE_BUG_GOODS_NUM: {
                    String s = inPTF1.getString().trim();
                    if (s.equals("")) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 440), 2000);
                    } else {
                        // Negatives are refused with the same pattern test as TYPE_SPLIT_ITEM, but
                        // no upper limit is checked for this type.
                        if (Pattern.matches("^[-]{1}[0-9]*$", s) && Integer.parseInt(s) < 0) {
                            gamescreen.showAlert(Language.getStr((byte) 1, 283), 2000);
                        } else {
                            gamescreen.chatContent = s;
                            gamescreen.showCanvas();
                            StartGame.inputText.setText(s);
                        }
                    }
                    break;
                }

                case TYPE_EXPLOIT:
                    String exploitstr = inPTF1.getString().trim();
                    if (exploitstr.equals("")) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 1781), 2000);
                    } else {
                        if (Pattern.matches("^[-]{1}[0-9]*$", exploitstr) && Integer.parseInt(exploitstr) < 0) {
                            gamescreen.showAlert(Language.getStr((byte) 1, 1804), 2000);
                        } else {
                            // The accepted value goes to gamescreen.inputHonour instead of
                            // chatContent, and StartGame.inputText is not touched.
                            gamescreen.inputHonour = exploitstr;
                            gamescreen.showCanvas();
                        }
                    }
                    break;
                case TYPE_QIANGHUA_CAILIAO: {
                    String s = inPTF1.getString().trim();
                    if (s.equals("")) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 440), 2000);
                    } else {
                        if (Pattern.matches("^[-]{1}[0-9]*$", s) && Integer.parseInt(s) < 0) {
                            gamescreen.showAlert(Language.getStr((byte) 1, 1804), 2000);
                        } else {
                            gamescreen.chatContent = s;
                            gamescreen.showCanvas();
                            StartGame.inputText.setText(s);
                        }
                    }
                    break;
                }
                case TYPE_STRENGTHEN_NUM:
                    String strengthenstr = inPTF1.getString().trim();
                    if (strengthenstr.equals("")) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 1782), 2000);
                    } else {
                        // Same negative test as the other count types; the value goes to
                        // chatContent only, not to StartGame.inputText.
                        if (Pattern.matches("^[-]{1}[0-9]*$", strengthenstr) && Integer.parseInt(strengthenstr) < 0) {
                            gamescreen.showAlert(Language.getStr((byte) 1, 1804), 2000);
                        } else {
                            gamescreen.chatContent = strengthenstr;
                            gamescreen.showCanvas();
                        }
                    }
                    break;
                // Three parts, each "0" when blank and refused when negative, form money2 = t1 *
                // 10000 + t2 * 100 + t3 in long arithmetic, so 3, 50 and 7 give 35007; money1
                // rebuilds the previously accepted amount from gamescreen.chatContentArray the
                // same way.
                case TYPE_PALYER_TRADE_MONEY:
                    String t1 = inPTF1.getString().trim();
                    String t2 = inPTF2.getString().trim();
                    String t3 = inPTF3.getString().trim();
                    int r1, r2, r3;
                    if (!t1.equals("")) {
                        r1 = Integer.parseInt(t1);
                        if (r1 < 0) {
                            gamescreen.showAlert(Language.getStr((byte) 1, 296), 2000);
                            return;
                        }
                    } else {
                        t1 = "0";
                    }
                    if (!t2.equals("")) {
                        r2 = Integer.parseInt(t2);
                        if (r2 < 0) {
                            gamescreen.showAlert(Language.getStr((byte) 1, 296), 2000);
                            return;
                        }
                    } else {
                        t2 = "0";
                    }
                    if (!t3.equals("")) {
                        r3 = Integer.parseInt(t3);
                        if (r3 < 0) {
                            gamescreen.showAlert(Language.getStr((byte) 1, 296), 2000);
                            return;
                        }
                    } else {
                        t3 = "0";
                    }
                    long money1 = 0;
                    if (!gamescreen.chatContentArray[0].equals("")) {
                        money1 = Long.parseLong(gamescreen.chatContentArray[0]);
                        money1 = money1 * 10000;
                    }
                    if (!gamescreen.chatContentArray[1].equals("")) {
                        money1 += Long.parseLong(gamescreen.chatContentArray[1])* 100;
                    }
                    if (!gamescreen.chatContentArray[2].equals("")) {
                        money1 += Long.parseLong(gamescreen.chatContentArray[2])* 1;
                    }
                    long money2 = Long.parseLong(t1) * 10000L + Long.parseLong(t2) * 100L + Long.parseLong(t3)* 1;
                    // An amount above the player's money is refused before anything is stored or
                    // sent.
                    if (money2 > gamescreen.gameWorld.user.money) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 297), 2000);
                        return;
                    }
                    gamescreen.gameWorld.roleTrade.tradeGoodsMoney = money2;
                    // Only send a trade update when the amount changed
                    if (money1 != money2) {
                        gamescreen.gameWorld.sendTradeCheckMessage((byte) 0, (byte) 0, money2, false);
                    }
                    // Storing the parts back makes them the baseline money1 is rebuilt from on the
                    // next confirm, so entering the same amount again sends nothing.
                    gamescreen.chatContentArray[0] = t1;
                    gamescreen.chatContentArray[1] = t2;
                    gamescreen.chatContentArray[2] = t3;
                    gamescreen.setTradeMoney();
                    gamescreen.showCanvas();
                    break;
                case TYPE_BUY_NUM:
                    String BNum = inPTF1.getString().trim();
                    // Blank input and exactly "0" are refused; anything else is passed to
                    // refreshView as text.
                    if (BNum.equals("") || BNum.equals("0")) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 440) + "！",
                            2000);
                    } else {
                        gamescreen.refreshView(BNum);
                        gamescreen.showCanvas();
                    }

                    break;
                case ENTER_SECURITY_PW: {
                    String s = inPTF1.getString().trim();
                    if (s.equals("")) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 298), 2000);
                        return;
                    } else if (s.length() < 6) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 1648), 2000);
                        return;
                    }
                    StartGame.inputText.setText(s);
                    gamescreen.curSecurityPW = s;
                    gamescreen.showCanvas();
                    break;
                }
                case ENTER_GANG_SEARCH:
                    int selectedIndex = pickChoice1.getSelectedIndex();
                    int shift = 0;
                    // Selections are reversed before sending: with four choices the first gives
                    // shift 3 and the last gives 0.
                    shift = pickChoice1.size() - 1 - selectedIndex;
                    gamescreen.gameWorld.gang.send_GANG_MEMBER_Message((byte) 0, (byte) shift);
                    gamescreen.showCanvas();
                    break;
                case TYPE_WEIBO_BIND: {
                    // Each field is checked on its own, so the alert clears only the empty one and
                    // the other keeps its text.
                    if (isInputNull(inPTF1, msgAllInput)) {
                        return;
                    }
                    if (isInputNull(inPTF2, msgAllInput)) {
                        return;
                    }
                    gamescreen.gameWorld.send_WEIBO_BIND_MESSAGE(inPTF1.getString(),
                        inPTF2.getString());
                    gamescreen.showCanvas();
                    break;
                }
                case TYPE_MODIFYROLE:
                    infoSend = inPTF1.getString();
                    // Type 3 needs inPTF1 plus oldphone and newphone from inPTF2 and inPTF3; every
                    // other type sends inPTF1 with two empty strings.
                    if (gamescreen.heFuType == 3) {
                        String oldphone = inPTF2.getString();
                        String newphone = inPTF3.getString();
                        if (infoSend.trim().equals("") || oldphone.trim().equals("") || newphone.trim().equals("")) {
                            gamescreen.showAlert(
                                Language.getStr((byte) 1, 2037),
                                2000);
                            return;
                        } else {
                            gamescreen.gameWorld.send_HeFuModfiy_ContentMessage(gamescreen.heFuType, infoSend, oldphone, newphone, (byte) 0);
                        }
                    } else {
                        if (infoSend.trim().equals("")) {
                            gamescreen.showAlert(Language.getStr((byte) 1, 2037), 2000);
                            return;
                        } else {
                            gamescreen.gameWorld.send_HeFuModfiy_ContentMessage(gamescreen.heFuType, infoSend, "", "", (byte) 0);
                        }
                    }
                    gamescreen.clearSelectState();
                    gamescreen.showCanvas();
                    break;
                case TYPE_SAFETY_LOCK: {
                    String invitecode = inPTF1.getString();
                    // A blank code is refused with the form left open; otherwise the code is sent
                    // with gameWorld.actionType.
                    if (invitecode.trim().equals("")) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 298), 2000);
                        return;
                    } else {
                        gamescreen.gameWorld.sendSafetyLockMessage(gamescreen.gameWorld.actionType, invitecode);
                    }
                    gamescreen.clearSelectState();
                    gamescreen.showCanvas();
                    break;
                }
                case TYPE_SET_SIGNATURE:
                    // An unchanged signature just returns to the canvas; a changed one is sent
                    // and, as showCanvas is not called on that path, the form stays shown.
                    String signature = inPTF1.getString().trim();
                    if (signature != null && signature.equals(gamescreen.mySelfSignature)) {
                        gamescreen.showCanvas();
                    } else {
                        gamescreen.gameWorld.sendUpdateSelfHood(
                            (byte) 2, signature, (byte) 0);
                    }
                    break;
            }
        } else if (cmd == cancelCmd) {
            // Every listed type returns to the canvas; channel chat also sets state 10 when
            // DefaultState is true, email clears FromeEmail and sets state 10 with false, and
            // guest registration always sets state 10 with true.
            switch (typeN) {
                case TYPE_CHANAL:
                    gamescreen.showCanvas();
                    if (DefaultState) {
                        gamescreen.setState((byte) 10, true);
                    }
                    break;
                case TYPE_PRIVATE:
                case TYPE_TEAM:
                case TYPE_GRUP:
                case TYPE_ADD_FRIEND:
                case TYPE_ADD_BLACKLIST:
                case TYPE_BROTHER_FIRSTNAME:
                    gamescreen.showCanvas();
                    break;
                case TYPE_EMAIL:
                    gamescreen.FromeEmail = false;
                    gamescreen.showCanvas();
                    gamescreen.setState((byte) 10, false);
                    break;
                case TYPE_GM:
                case TYPE_GANG_MESSAGE:
                case TYPE_GANG_NEW_NAME:
                case TYPE_GANG_NEW_NICK_NAME:
                case TYPE_GANG_INVITE:
                    gamescreen.showCanvas();
                    break;
                case TYPE_GUEST_REGISTER:
                    gamescreen.showCanvas();
                    gamescreen.setState((byte) 10, true);
                    break;
                case TYPE_SET_SIGNATURE:
                    gamescreen.showCanvas();
                    break;
                case TYPE_SAFETY_LOCK:
                    gamescreen.showCanvas();
                    break;
                case TYPE_AUCTION:
                case TYPE_AUCTION_PRICE_GOLD_INPUT:
                case TYPE_SPLIT_ITEM:
                case TYPE_BUG_GOODS_NUM:
                case TYPE_QIANGHUA_CAILIAO:
                case TYPE_STRENGTHEN_NUM:
                case TYPE_PALYER_TRADE_MONEY:
                case TYPE_ADD_ENEMY:
                case TYPE_SET_SECURITY_PW:
                case ENTER_SECURITY_PW:
                case TYPE_BUY_NUM:
                case ENTER_GANG_SEARCH:
                case TYPE_EXPLOIT:
                case TYPE_WEIBO_BIND:
                case TYPE_MODIFYROLE:
                    gamescreen.showCanvas();
                    break;
            }
            // After the per-type handling, chat and private forms also clear the selection state
            // and reset viewStateOfDialog to 0.
            if (typeN == TYPE_CHANAL || typeN == TYPE_PRIVATE) {
                gamescreen.clearSelectState();
                gamescreen.viewStateOfDialog = 0;
            }
        } else if (cmd == emailCmd) {
            // Switches back, resets dialogId and requests the social list, then saves all three
            // fields on gamescreen, so a later email form starts inPTF2 from EMAIL_WRITE_name.
            gamescreen.showCanvas();
            gamescreen.dialogId = 0;
            gamescreen.gameWorld.sendSocialsListMessage();
            gamescreen.EMAIL_WRITE_title = inPTF1.getString();
            gamescreen.EMAIL_WRITE_name = inPTF2.getString();
            gamescreen.EMAIL_WRITE_content = inPTF3.getString();
        } else if (cmd == functionCmd0) {
            // toName keeps the recipient only where a recipient field exists, private forms and
            // channel index 0; other channels clear it. The draft, channel and type go into
            // GameScreen statics, and GameScreen.addString is what the first constructor uses as
            // the starting message text.
            if (typeN == TYPE_PRIVATE) {
                GameScreen.toName = "" + inPTF1.getString();
            } else if (typeN == TYPE_CHANAL) {
                if (index == 0) {
                    GameScreen.toName = "" + inPTF1.getString();
                } else {
                    GameScreen.toName = "";
                }
            }
            GameScreen.fromType = typeN;
            GameScreen.chatIndex = index;
            GameScreen.addString = inPTF2.getString();
            // getFabaoPackFromChat is set and getFabaoPackFromPack cleared before
            // sendFaBaoPackMessage, so both flags are in place when the request goes out.
            gamescreen.gameWorld.getFabaoPackFromPack = false;
            gamescreen.gameWorld.getFabaoPackFromChat = true;
            gamescreen.gameWorld.sendFaBaoPackMessage(
                (byte) 0,
                gamescreen.gameWorld.user.intId, -1);
            gamescreen.setFaceEquip(2);
            SoftKeyboard.getInstance().setVisible(true);
            gamescreen.showCanvas();
        } else if (cmd == functionCmd1) {
            if (typeN == TYPE_PRIVATE) {
                GameScreen.toName = "" + inPTF1.getString();
            } else if (typeN == TYPE_CHANAL) {
                if (index == 0) {
                    GameScreen.toName = "" + inPTF1.getString();
                } else {
                    GameScreen.toName = "";
                }
            }
            GameScreen.fromType = typeN;
            GameScreen.chatIndex = index;
            GameScreen.addString = inPTF2.getString();
            // Same draft saving as functionCmd0, but it only calls setFaceEquip(0) and sends
            // nothing.
            gamescreen.setFaceEquip(0);
            gamescreen.showCanvas();
        } else if (cmd == functionCmd2) {
            if (typeN == TYPE_PRIVATE) {
                GameScreen.toName = "" + inPTF1.getString();
            } else if (typeN == TYPE_CHANAL) {
                if (index == 0) {
                    GameScreen.toName = "" + inPTF1.getString();
                } else {
                    GameScreen.toName = "";
                }
            }
            // Also sets GameScreen.fromChat, then calls setFaceEquip(1) and gotoEquipSelect before
            // switching back.
            GameScreen.fromChat = true;
            GameScreen.chatIndex = index;
            GameScreen.addString = inPTF2.getString();
            GameScreen.fromType = typeN;
            gamescreen.setFaceEquip(1);
            gamescreen.gotoEquipSelect();
            gamescreen.showCanvas();
        } else if (cmd == functionCmd3) {
            // The send command of chat and private forms; it repeats the okCmd chat logic, except
            // that private messages always pass gamescreen.sprite_id, and it does nothing for
            // other types.
            switch (typeN) {
                case TYPE_CHANAL:
                    infoSend = inPTF2.getString();
                    if (infoSend.trim().equals("")) {
                        gamescreen.showAlert(
                            Language.getStr((byte) 1, 299),
                            2000);
                    } else {
                        // The channel byte is index + 1; index 0 needs the recipient in inPTF1 and
                        // index 1 needs at least one entry in teamList.
                        if (index == 0) {
                            if (inPTF1.getString().trim().equals("")) {
                                gamescreen.showAlert(
                                    Language.getStr((byte) 1, 300),
                                    2000);
                                return;
                            }
                            gamescreen.gameWorld.sendChatMessage((byte) 1, infoSend, inPTF1.getString(), 0);
                        } else if (index == 1) {
                            if (gamescreen.gameWorld.teamList.size() <= 0) {
                                gamescreen.showAlert(
                                    Language.getStr((byte) 1, 490),
                                    2000);
                                return;
                            }
                            gamescreen.gameWorld.sendChatMessage((byte) 2,
                                infoSend, null, 0);
                        } else if (index == 2) {
                            gamescreen.gameWorld.sendChatMessage((byte) 3,
                                infoSend, null, 0);
                        } else if (index == 3) {
                            gamescreen.gameWorld.sendChatMessage((byte) 4,
                                infoSend, null, 0);
                        } else if (index == 4) {
                            gamescreen.gameWorld.sendChatMessage((byte) 5,
                                infoSend, null, 0);
                        } else if (index == 5) {
                            gamescreen.gameWorld.sendChatMessage((byte) 6,
                                infoSend, null, 0);
                        }

                        gamescreen.clearSelectState();
                        gamescreen.showCanvas();
                        if (DefaultState) {
                            gamescreen.setState((byte) 10, true);
                        }
                    }
                    break;
                case TYPE_PRIVATE:
                    infoSend = inPTF2.getString();
                    if (infoSend.trim().equals("")) {
                        gamescreen.showAlert(Language.getStr((byte) 1, 299), 2000);
                    } else {
                        if (inPTF1.getString().trim().equals("")) {
                            gamescreen.showAlert(Language.getStr((byte) 1, 300), 2000);
                            return;
                        }
                        gamescreen.gameWorld.sendChatMessage((byte) 1, infoSend, inPTF1.getString(),
                            gamescreen.sprite_id);
                        gamescreen.clearSelectState();
                        gamescreen.showCanvas();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    // Builds the cascading auction category choices as the selection changes
    public void itemStateChanged(Item item) {
        // Changing the top category deletes all sub-levels (form items 6 to 8) and resets the
        // depth to 0; a child popup is appended only when the chosen row is non-null and the entry
        // is not the leading key-19 string, so selecting index 1 appends pickChoice4 built from
        // row 1.
        if (item == pickChoice3) {
            int theCurrentIndex = pickChoice3.getSelectedIndex();
            String meaning = pickChoice3.getString(theCurrentIndex);
            clearChoiceItem(5, 3);
            choiceDepth = 0;
            if (AUCTION_BROWSE_CLASS_STR[theCurrentIndex] != null
                && !meaning.equals(Language.getStr((byte) 1, 19))) {
                pickChoice4 = new ChoiceGroup(meaning, 4,
                    AUCTION_BROWSE_CLASS_STR[theCurrentIndex], null);
                append(pickChoice4);
            }
        } else if (item == pickChoice4) {
            int theCurrentIndex = pickChoice4.getSelectedIndex();
            String meaning = pickChoice4.getString(theCurrentIndex);
            clearChoiceItem(6, 2);
            choiceDepth = 1;
            // The row for the second level is the sum of both selections: top index 1 with second
            // index 2 gives row 3, whose eight entries become pickChoice5, while a sum of 4 hits a
            // null row and adds nothing. That second-level entry, key 301, is also the label that
            // lets pickChoice5 open a third level.
            int id = pickChoice4.getSelectedIndex() + pickChoice3.getSelectedIndex();
            if (AUCTION_BROWSE_CLASS_STR[id] != null && !meaning.equals(Language.getStr((byte) 1, 19))) {
                pickChoice5 = new ChoiceGroup(meaning, 4,
                    AUCTION_BROWSE_CLASS_STR[id], null);
                append(pickChoice5);
            }
        } else if (item == pickChoice5) {
            int theCurrentIndex = pickChoice5.getSelectedIndex();
            String meaning = pickChoice5.getString(theCurrentIndex);
            clearChoiceItem(7, 1);
            choiceDepth = 2;
            // A third level opens only when pickChoice5's label is the key-301 string; entry k
            // then maps to row 33 + k, and rows 33 to 39 all hold the same four entries.
            if (pickChoice5.getLabel().equals(Language.getStr((byte) 1, 301))
                && !meaning.equals(Language.getStr((byte) 1, 19))
                && AUCTION_BROWSE_CLASS_STR[33 + theCurrentIndex] != null) {
                pickChoice6 = new ChoiceGroup(meaning, 4,
                    AUCTION_BROWSE_CLASS_STR[33 + theCurrentIndex], null);
                append(pickChoice6);
            }
        } else if (item == pickChoice6) {
            // A change at the deepest level only raises the depth, so commandAction also reads
            // pickChoice6.
            choiceDepth = 3;
        }
    }

    /**
     * Stores the return state; -1 also removes emailCmd, which only the email form adds.
     */
    public void setBackTrackState(byte returnState) {
        this.iBackTrackState = returnState;
        if (this.iBackTrackState == -1) {
            this.removeCommand(emailCmd);
        }
    }

    /**
     * Writes the three arguments into inPTF1, inPTF2 and inPTF3 in that order, so the form must
     * have built all three fields.
     */
    public void setReceiveName(String receiveName, String receiveContent, String title) {
        inPTF1.setString(receiveName);
        inPTF2.setString(receiveContent);
        inPTF3.setString(title);
    }
}
