/*
 * Runs the character-select and character-creation screens. A screen id and the id of the screen
 * it was entered from pick what draw paints and which handler gets each key (through tick) or
 * touch (through pointerUIKeyEvent). Handlers send requests over the network: 20 lists roles, 18
 * fetches creation templates, 16 creates a role and 22 deletes one. processMessage parses each
 * reply from the shared receive buffer and stores a status in httpProcessOk, which the waiting
 * screen reads to choose a message or move on. The role slot Vector, the focus index, the creation
 * choices in playerInfo and the template array roleOriginal are shared by the handlers, the
 * painters and the parsers. Typed text is entered on an LCDUI Form whose result comes back through
 * commandAction or refreshView.
 */
package com.evvevia;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

/**
 * Screen ids used by draw, processUIKeyEvent and pointerUIKeyEvent are 0, 1 and 2 below, -3 for
 * the waiting window and -4 for an alert. -5 is only ever stored as a fromScreenId.
 */
public class RoleLogin implements IViewText {
	public static final byte PLAYER_ROLE_LIST_WINDOW = 0;
	public static final byte PLAYER_CREATE_ROLE_WINDOW = 1;
	public static final byte INPUT_WINDOW = 2;

	/**
	 * Result of the last request. It is 0 while pending, set to 0 by setViewScreen and by most
	 * send methods, and set to a positive value (or -1) by the response parsers.
	 * paintWaitingWindow and the waiting-window handlers turn each value into a message or a
	 * screen change. Declared volatile, so writes are visible to other threads without locking.
	 */
	public volatile int httpProcessOk = 0;

	/**
	 * Last key passed to tick. The initial -1000 matches no case in any handler.
	 */
	private volatile int keyCode = -1000;

	/**
	 * Cycles through 0..10 in draw. paintInputBox shows the caret only on tick 2, so the caret
	 * blinks.
	 */
	private byte currentTick = 0;

	/**
	 * Creation choices, all kept as strings: [0] job index, [1] sex index, [2] nation index and
	 * [3] the name. Indices 0..2 are read back with parseInt or parseByte, so they must always
	 * hold numbers.
	 */
	public String[] playerInfo =  { "0",   "0", "0", "" };
	/**
	 * Creation templates from reply 18, two per job, read at index job*2+sex. For example, job 2
	 * with sex 1 uses entry 5.
	 */
	public MiniPlayer[] roleOriginal;
	/**
	 * Row labels for UI items 0..3 on the creation screen, in the same order as playerInfo.
	 */
	private String[] role_property = { "职业", "性别", "国家", "名字" };
	private String curInfo = "";
	public Vector roleList = new Vector(3);
	/**
	 * Incremented when a create succeeds and decremented when a delete succeeds.
	 */
	public int playerRoleNum = 0;

	private byte screenId = -3;
	private byte fromScreenId = -3;

	/**
	 * menuVerticalIndex is the focused row on the creation screen. menuHorizontalIndex is the
	 * value chosen in that row. setViewScreen resets the row to 0.
	 */
	private int menuVerticalIndex = 0;
	private int menuHorizontalIndex = 0;

	private Image arrowImg, createRoleImg;

	private Graphics graphicsContext;

	/**
	 * Uses gameWorld.sg.network when Defaults.isHttp is false, and gameWorld.network otherwise.
	 * The read and send buffers are gameWorld's own, so the parsers read from the buffer gameWorld
	 * fills.
	 */
	public RoleLogin(GameWorld gameWorld) {
		this.gameWorld = gameWorld;
		if (!Defaults.isHttp) {
			this.network = gameWorld.sg.network;
		} else {
			this.network = gameWorld.network;
		}
		this.recivedBuffer = gameWorld.readBuffer;
		this.sendBuffer = gameWorld.sendBuffer;
	}

	private boolean inCreateRole = true;

	private StringBuffer dummyNeverUsed;

	private StringItem description = null;

	/**
	 * Empties and disables the shared StartGame.inputText. It clears input_String but not
	 * input_write_String, so callers that also want the typed delete text gone clear that field
	 * themselves.
	 */
	private void clearInput() {
		StartGame.inputText.clearText();
		StartGame.inputText.enable = false;
		input_String = "";
	}

	/**
	 * Checks the delete text before sending. With no security lock (curStateOfSecurityPW 0) the
	 * text must be exactly "delete". With a lock it must be 6 to 15 characters long: "abc123"
	 * passes, and a 16-character entry fails. A pass sends request 22 and moves to the waiting
	 * window with list origin. A fail sets input_state to 1, which makes paintInput flash an
	 * error.
	 */
	private void deletRole() {
		boolean isTrue = gameWorld.screen.curStateOfSecurityPW == 0 ? input_write_String.equals("delete")//无锁状态
				: input_write_String.equals("") ? false : input_write_String.length() >= 6 && (input_write_String.length() < 16);//有锁状态
		if (isTrue) {
			sendDeletplayer(this.deleteRoleId, this.input_write_String);
			// Setting list origin here makes paintWaitingWindow read the delete result codes for
			// the list screen.
			setViewScreen((byte) -3, (byte) 0);
			clearInput();
			StartGame.inputText.setInputModeViewXY(0, 0);
			input_write_String = "";
			// Returns the list to browsing, so the action menu is not drawn over the list again
			// when it reappears.
			playerRoleListWindow_state = 0;
		}
		else {
			// paintInput shows the first-prompt error text while input_state is 1, and paintMsg
			// sets it back to 0 after 8 frames.
			this.input_state = 1;
		}
	}

	/**
	 * Arrows frame a w-wide field centred on x. With x = 100 and w = 70, the left arrow is at 52
	 * and the right one at 132. The right arrow is the same image drawn mirrored.
	 */
	private void drawLRArrow(int x, int y, int w, boolean isFocus) {
		int left = x - (w >> 1) - 13;
		int rit = x + (w >> 1) - 3;

		// One counter serves every arrow. With three arrows painted per frame it advances by 3 per
		// frame, stepping through 0..9.
		MOVE_TIMER = (byte)((MOVE_TIMER + 1) % 10);
		if (isFocus) {
			// A focused field has its arrows pushed 3 px outward while the timer reads 5..9, so
			// the pair pulses. Unfocused arrows stay still.
			int a = MOVE_TIMER >= 5 ? 1 * 3 : 0;
			rit += a;
			left -= a;
		}

		graphicsContext.drawImage(arrowImg, left, y, 0);

		graphicsContext.drawRegion(arrowImg, 0, 0, arrowImg.getWidth(), arrowImg.getHeight(), Sprite.TRANS_MIRROR, rit, y, 0);
	}

	/**
	 * Moves an index with wraparound. With size 4, going up from 0 gives 3, and going down from 3
	 * gives 0.
	 */
	private int getCurrentVerticalIndex(int num, int size, boolean isUp) {
		if (isUp) {
			if (num == 0)
				num = size - 1;
			else
				--num;
		} else {
			if (num == size - 1)
				num = 0;
			else
				++num;
		}
		return num;
	}

	/**
	 * Picks one of four prompt texts. With no lock it is 1649 when isFirst is true and 1650 when
	 * it is false; with a lock it is 1651 or 1652. paintInput passes true for the error overlay,
	 * and the delete menu passes false for the prompt.
	 */
	private String getDeleteRoleInputWindowAlert(boolean isFirst) {
		String s = isFirst ? Language.getStr((byte) 1, 1649) : Language.getStr((byte) 1, 1650);
		return gameWorld.screen.curStateOfSecurityPW == 0 ? s : isFirst ? Language.getStr((byte) 1, 1651) : Language.getStr((byte) 1, 1652);
	}

	/**
	 * Restarts the description auto-flip countdown and shows page 1 of the text box (UI item 4).
	 */
	private void initAutoFlipSet() {
		autoFlipCnt = 0;
		if (this.ui != null) {
			UI_TextBox box = (UI_TextBox) this.ui.getUI((byte) 4);
			box.current_page = 1;
		}
	}

	/**
	 * Builds the creation screen from a binary layout. Items 0..3 are the labelled rows, item 4 is
	 * the description text box and item 5 is the create button. The images load only once and
	 * survive until a create request clears them. setCurInfo runs after ui exists, so the box
	 * receives the current job's description.
	 */
	private void initCreateRoleBin() {
		ui = null;
		ui = new GameUi();
		ui.init("/data/ui/createRole.bin");
		ui.autoLayout();

		int len = role_property.length;
		for ( int i = 0 ; i < len ; i++ ) {
			((UI_FunctionItem) ui.getUI((byte) i)).showText = role_property[i];
			((UI_FunctionItem) ui.getUI((byte) i)).fouceFont = true;
		}

		UI_TextBox box = (UI_TextBox) ui.getUI((byte) 4);

		((UI_CommandButtom) ui.getUI((byte) 5)).showText = Language.getStr((byte) 1, 1665);

		if (this.createRoleImg == null) {
			createRoleImg = Util.createImage("/loading1.png");
		}

		if (arrowImg == null) {
			arrowImg = Util.createImage("/sysui/ui/arrow.png");
		}

		setCurInfo(0, Integer.parseInt(playerInfo[0]));

		initAutoFlipSet();
		// Stretches the text box down to 50 px above the canvas bottom, whatever height the layout
		// gave it.
		box.h = (short) (Defaults.CANVAS_H - box.y - 50);
	}

	/**
	 * Restarts the scrolling ticker. ticker_isend set to true is what lets paintTicker run.
	 */
	private void initTicker() {
		ticker_frame = 0;
		ticker_leng_per = 3;
		ticker_leng_off = 0;
		ticker_text_leng = 0;
		ticker_isend = true;
	}

	/**
	 * Key handler for the creation screen. -7 leaves, -6 and -5 submit, -3 and -4 change the value
	 * of the focused row, -1 and -2 follow the UI's focus change, and '#' opens the name form.
	 */
	private void onPressedCreateRole(int key) {
		if (ui != null) {
			// The UI handles the key first, so ui.focus is already updated when the -1/-2 branch
			// reads it.
			ui.keyEvent(key);
		}

		switch (key) {
		// After a quick registration, -7 sends the world to state -11 and locks key presses.
		// Otherwise it frees the UI and returns to the role list.
		case -7: {
			if (Defaults.isQuickRegist)
			{
				gameWorld.setState((byte) -11);
				Defaults.lockKeyPress = true;
				Defaults.isQuickRegist = false;
			}
			else
			{
				if (ui != null) {
					ui.release();
					ui = null;
				}
				setViewScreen(RoleLogin.PLAYER_ROLE_LIST_WINDOW, (byte) 1);
			}
		}
			break;
		case -6:
		case -5:
			// An empty name opens the name form instead of sending. Nothing is sent until
			// playerInfo[3] is filled.
			if (playerInfo[3].equals("")) {
				showForm(null, playerInfo[3], false);
				break;
			}
			if (ui != null) {
				ui.release();
				ui = null;
			}
			// Dropping the images makes initCreateRoleBin reload them the next time the screen is
			// built.
			createRoleImg = null;
			arrowImg = null;
			sendCreatePlayerMessage();
			// The waiting window with create origin maps reply 16's status to the create-screen
			// messages.
			setViewScreen((byte) -3, RoleLogin.PLAYER_CREATE_ROLE_WINDOW);
			break;
		case -4:
		case -3: {
			if (menuVerticalIndex == 0) {
				// The bound passed for the job row is two less than the length of the occupation
				// name table.
				menuHorizontalIndex = Util.getCurrentIndexLFRT(menuHorizontalIndex, CommonConstants.OCCUPATION_NAMES.length - 2, key);
				initTicker();
			}
			else if (menuVerticalIndex == 1) {
				menuHorizontalIndex = Util.getCurrentIndexLFRT(menuHorizontalIndex, CommonConstants.SEX_NAMES.length, key);
				initTicker();
			}
			else if (menuVerticalIndex == 2) {
				menuHorizontalIndex = Util.getCurrentIndexLFRT(menuHorizontalIndex, CommonConstants.NATION_NAMES.length, key);
			}

			// Only rows 0..2 store an index. Row 3 is the name, so playerInfo.length - 2 (which is
			// 2) is the last index written.
			if (menuVerticalIndex >= 0 && menuVerticalIndex <= playerInfo.length - 2) {
				playerInfo[menuVerticalIndex] = String.valueOf(menuHorizontalIndex);
			}

			if (menuVerticalIndex == 0 || menuVerticalIndex == 2) {
				setCurInfo(menuVerticalIndex, menuHorizontalIndex);
			}
		}
			break;
		case -2:
		case -1:
			// Reloads the stored value of the newly focused row. This way left/right continues
			// from that row's choice, not from the previous row's.
			menuVerticalIndex = ui.focus;

			if (menuVerticalIndex >= 0 && menuVerticalIndex <= playerInfo.length - 2) {
				menuHorizontalIndex = Integer.parseInt(playerInfo[menuVerticalIndex]);
			}

			// Row 1 (sex) has no description, so the text box keeps whatever it showed before.
			if (menuVerticalIndex == 0 || menuVerticalIndex == 2 || menuVerticalIndex == 3) {
				setCurInfo(menuVerticalIndex, menuHorizontalIndex);
			}
			break;
		case '#':
			showForm(null, playerInfo[3], false);
			break;
		default:
			break;
		}
	}

	private void onPressedCreateRoleWindowKey(int key) {
		onPressedCreateRole(key);
	}

	/**
	 * Alert screen keys. Confirming from the list sends the pending delete with the stored id and
	 * text. Confirming from the creation screen returns there, as does -7. -7 from the list goes
	 * back to the list.
	 */
	private void onPressedOfAlertBox(int key) {
		switch (key) {
		case -6:
		case -5:
			if (this.fromScreenId == (byte) PLAYER_ROLE_LIST_WINDOW) {
				sendDeletplayer(deleteRoleId, input_write_String);
				this.setViewScreen((byte) -3, (byte) 0);
			} else if (this.fromScreenId == (byte) PLAYER_CREATE_ROLE_WINDOW) {
				this.setViewScreen(PLAYER_CREATE_ROLE_WINDOW, (byte) -4);
			}
			break;
		case -7:
			if (this.fromScreenId == (byte) PLAYER_ROLE_LIST_WINDOW) {
				this.setViewScreen(fromScreenId, (byte) -4);
			} else if (this.fromScreenId == (byte) PLAYER_CREATE_ROLE_WINDOW) {
				this.setViewScreen((byte) PLAYER_CREATE_ROLE_WINDOW, (byte) -4);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only once the shared text field reports input. From the list, -5 with nothing typed
	 * opens a system form limited to 6 characters, or 16 under a lock. Any other confirm goes
	 * through deletRole's check. -7 cancels back to the list and wipes the typed text.
	 */
	private void onPressedOfInputBox(int key) {
		if (StartGame.inputText.inputed == true) {
			switch (key) {
			case -6:
			case -5:
				if (this.fromScreenId == (byte) PLAYER_ROLE_LIST_WINDOW) {
					if (key == -5 && input_write_String.equals("")) {
						form = null;
						if (gameWorld.screen.curStateOfSecurityPW == 0) {//无锁状态
							form = new inputForm(Language.getStr((byte) 1, 1646), "", 6, TextField.ANY);
						} else {//有锁状态
							form = new inputForm(Language.getStr((byte) 1, 1647), "", 16, TextField.ANY);
						}
						Display.getDisplay(gameWorld.sg.midlet).setCurrent(form);
					} else {
						deletRole();
					}

				} else {
					return;
				}
				break;
			case -7:
				if (this.fromScreenId == (byte) PLAYER_ROLE_LIST_WINDOW) {
					setViewScreen(fromScreenId, (byte) RoleLogin.INPUT_WINDOW);
					clearInput();
					StartGame.inputText.setInputModeViewXY(0, 0);
					input_write_String = "";
				} else {
					return;
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * The list always has this many slots; the role-list parser pads it with nulls to 4.
	 */
	final byte playerRoleListWindow_list_max = 4;
	Vector playerRoleListWindow_list = new Vector();
	boolean playerRoleListWindow_isDeleteState = false;
	byte playerRoleListWindow_focus = 0;
	final byte playerRoleListWindow_focus_max = 3;
	byte playerRoleListWindow_frame = 0;
	byte playerRoleListWindow_turn_leftright = 0;
	byte playerRoleListWindow_page = 1;

	byte playerRoleListWindow_sum_per_page = 3;

	/**
	 * 0 is browsing, 1 shows the action menu, 2 and 3 show an alert over the menu (texts 1670 and
	 * 1671), and any soft key returns from 2 or 3 to 1.
	 */
	byte playerRoleListWindow_state = 0;

	UI_Menu menu;

	final int
	RoleListWindow_w_focus = 640,
	RoleListWindow_h_focus = 160;

	private String[] playerListLable = { Language.getStr((byte) 1, 1661), Language.getStr((byte) 1, 1662), Language.getStr((byte) 1, 1663) };

	private String[] playIntro = {  Language.getStr((byte) 1, 1661),  Language.getStr((byte) 1, 1377), Language.getStr((byte) 1, 1049),
			Language.getStr((byte) 1, 1663), Language.getStr((byte) 1, 1783)};

	/**
	 * Command indices in the normal menu: 0 enters the game, 1 deletes and 2 creates. The second
	 * array puts text 1666 first, so for a role whose name is flagged illegal, 0 opens the rename
	 * form, 1 only shows alert state 3, 2 deletes and 3 creates.
	 */
	String[] PlayerRoleListWindow_1state_list = { Language.getStr((byte) 1, 1667),  Language.getStr((byte) 1, 1668), Language.getStr((byte) 1, 1669) };
	String[] player_role_list_forbiden = { Language.getStr((byte) 1, 1666), Language.getStr((byte) 1, 1667),  Language.getStr((byte) 1, 1668), Language.getStr((byte) 1, 1669) };

	private void onPressedPlayerRoleListWindowKey(int key) {
		if (playerRoleListWindow_state == 0)
			onPressedPlayerRoleListWindowKey_0state(key);
		else if (playerRoleListWindow_state == 1){
			onPressedPlayerRoleListWindowKey_1state(key);
		}
		else if (playerRoleListWindow_state == 2) {
			if (key == -6 || key == -5 || key == -7) {
				PointerUtil.resetPointerINF();
				playerRoleListWindow_state = 1;
			}
			if (PointerUtil.isPointerLeftAlertKey() || PointerUtil.isPointerRightAlertKey()) {
				PointerUtil.resetPointerINF();
				playerRoleListWindow_state = 1;
			}
		}
		else if (playerRoleListWindow_state == 3)
		{
			if (key == -6 || key == -5 || key == -7) {
				playerRoleListWindow_state = 1;
			}
		}

	}

	/**
	 * input_String receives refreshView text outside the input window. input_write_String holds
	 * the delete text, and input_msg is the prompt painted above it.
	 */
	String input_String = "", input_write_String = "", input_msg = "";

	/**
	 * Browsing keys. Confirming an empty slot requests templates and waits with create origin,
	 * except for guests. Confirming a role opens the action menu, or the alternate menu if its
	 * name is flagged illegal. -7 leaves to state -11, except for guests. The arrow keys move the
	 * focus among the 4 slots.
	 */
	private void onPressedPlayerRoleListWindowKey_0state(int key) {
		switch (key) {
		case -6:
		case -5:
			MiniPlayer tmp = ((MiniPlayer)playerRoleListWindow_list.elementAt(playerRoleListWindow_focus));
			if (tmp == null) {
				if (!Defaults.isGuest)
				{
					sendGET_ROLEORIGINAL_MESSAGE();
					setViewScreen((byte) -3, RoleLogin.PLAYER_CREATE_ROLE_WINDOW);
				}
			}
			else {

				if (tmp.is_roll_name_illegal)
				{
					menu = new UI_Menu(player_role_list_forbiden);
					playerRoleListWindow_state = 1;
					PointerUtil.resetPointerINF();
				}
				else
				{
					menu = new UI_Menu(PlayerRoleListWindow_1state_list);
					playerRoleListWindow_state = 1;
					PointerUtil.resetPointerINF();
				}
			}
			break;
		case -7:
			if (!Defaults.isGuest)
			{
				gameWorld.setState((byte) -11);
				Defaults.lockKeyPress = true;
			}
			break;

		case -4:
		case -3:
			playerRoleListWindow_focus = (byte) Util.getCurrentIndexLFRT(playerRoleListWindow_focus, playerRoleListWindow_list_max, key);
			break;
		case -2:
		case -1:
			playerRoleListWindow_focus = (byte) Util.getCurrentIndexUPDN(playerRoleListWindow_focus, playerRoleListWindow_list_max, key);
			break;
		default:
			break;
		}
	}

	/**
	 * getCommand returns -1 while nothing is chosen and -2 on cancel, which drops the menu and
	 * returns to browsing. Otherwise it returns the chosen entry index, whose meaning depends on
	 * which of the two menus was built.
	 */
	private void onPressedPlayerRoleListWindowKey_1state(int key) {
		MiniPlayer tmp = ((MiniPlayer) playerRoleListWindow_list.elementAt(playerRoleListWindow_focus));
		menu.keyEvent(key);
		byte tmpIndex = menu.getCommand();
		if (tmpIndex == -1) {

		}
		else if (tmpIndex == -2) {
			menu = null;
			playerRoleListWindow_state = 0;
		}
		else {
			// The flagged-name menu is shifted by one entry, so the same index means a different
			// action than in the normal branch below.
			if (tmp.is_roll_name_illegal)
			{
				if (tmpIndex == 0)
				{
					showForm(null, null, true);
				}
				else if (tmpIndex == 1)
				{
					playerRoleListWindow_state = 3;
				}
				else if (tmpIndex == 2)
				{
					if (tmp != null) {
						this.deleteRoleId = tmp.intId;
						StartGame.inputText.setEnglishLock();
						clearInput();
						StartGame.inputText.setInputModeViewXY(0, 0);
						input_write_String = "";
						setViewScreen(RoleLogin.INPUT_WINDOW, (byte) PLAYER_ROLE_LIST_WINDOW);
						this.input_msg = getDeleteRoleInputWindowAlert(false);
					}
				}
				else if (tmpIndex == 3)
				{
					// Creation goes ahead only if some slot is empty; the first null slot found
					// triggers the template request. With all slots full this branch does nothing,
					// while the normal menu shows alert state 2.
					for (int i = 0; i < playerRoleListWindow_list.size(); i++) {
						MiniPlayer player = (MiniPlayer)playerRoleListWindow_list.elementAt(i);
						if (player == null) {
							sendGET_ROLEORIGINAL_MESSAGE();
							setViewScreen(RoleLogin.PLAYER_CREATE_ROLE_WINDOW, (byte) 0);
							return;
						}
					}
				}
			}
			else
			{
				if (tmpIndex == 0) {
					if (tmp != null) {
						// Entering the game copies the role into Defaults.playerInfo and resets
						// the list state to browsing (PLAYER_ROLE_LIST_WINDOW equals 0). It then
						// sends the join request and the client id, and switches the world to
						// loading.
						Defaults.playerInfo[Defaults.ROLEID] = Integer.toString(tmp.intId);
						Defaults.playerInfo[Defaults.ROLENAME] = tmp.name;
						Defaults.playerInfo[Defaults.ROLEJOB] = String.valueOf(tmp.job);
						Defaults.playerInfo[Defaults.ROLESEX] = String.valueOf(tmp.sex);
						Defaults.playerInfo[Defaults.ROLECONTRY] = String.valueOf(tmp.countryId);
						Defaults.playerInfo[Defaults.ROLELEVEL] = String.valueOf(tmp.grade);
						this.playerRoleListWindow_state = PLAYER_ROLE_LIST_WINDOW;
						gameWorld.sendJoinGameMessage(Defaults.userInfo[2], Defaults.userInfo[1], Defaults.playerInfo[Defaults.ROLEID]);
						gameWorld.sendClientIdOfGT();
						gameWorld.setLoadingState(GameWorld.ONLOADING);
						gameWorld.screen.getSysTime();
					}
				} else if (tmpIndex == 1) //删除
				{
					// Guests cannot delete; the menu choice is ignored.
					if (Defaults.isGuest)
					{
					}
					else
					{
						if (tmp != null) {
							this.deleteRoleId = tmp.intId;
							StartGame.inputText.setEnglishLock();
							clearInput();
							StartGame.inputText.setInputModeViewXY(0, 0);
							input_write_String = "";
							setViewScreen(RoleLogin.INPUT_WINDOW, (byte) PLAYER_ROLE_LIST_WINDOW);
							this.input_msg = getDeleteRoleInputWindowAlert(false);
						}
					}
				} else if (tmpIndex == 2) {
					if (Defaults.isGuest)
					{
					}
					else
					{
						for (int i = 0; i < playerRoleListWindow_list.size(); i++) {
							MiniPlayer player = (MiniPlayer)playerRoleListWindow_list.elementAt(i);
							if (player == null) {
								sendGET_ROLEORIGINAL_MESSAGE();
								setViewScreen(RoleLogin.PLAYER_CREATE_ROLE_WINDOW, (byte) 0);
								return;
							}
						}
						playerRoleListWindow_state = 2;
					}
				}
			}
		}

		// Clears the consumed choice, so the next tick does not run the same action again.
		if (menu != null) {
			menu.clearCommand();
		}
	}

	/**
	 * Waiting-window keys, ignored until a reply has set httpProcessOk above 0. From origin -5,
	 * confirming quits the application. From the list, code 6 enters the game with the focused
	 * role through done(), and codes 3..5 reopen the rename form. From the creation screen,
	 * confirming returns there and reopens the name form. Any other origin goes back to it.
	 */
	private void onPressedwaitingWindowKey(int key) {
		if (this.httpProcessOk > 0) {
			if (key == -6 || key == -5 || PointerUtil.isPointerLeftAlertKey()) {
				if (this.fromScreenId == -5)
				{
					this.runing = false;
					gameWorld.sg.quitApp();
				}
				else if (this.fromScreenId == (byte) PLAYER_ROLE_LIST_WINDOW) {
					if (this.httpProcessOk == 6)
					{
						MiniPlayer tmp = getFocusedRoll();
						if (tmp != null) {
							Defaults.playerInfo[Defaults.ROLEID] = Integer.toString(tmp.intId);
							Defaults.playerInfo[Defaults.ROLENAME] = tmp.name;
							Defaults.playerInfo[Defaults.ROLEJOB] = String.valueOf(tmp.job);
							Defaults.playerInfo[Defaults.ROLESEX] = String.valueOf(tmp.sex);
							Defaults.playerInfo[Defaults.ROLECONTRY] = String.valueOf(tmp.countryId);
							Defaults.playerInfo[Defaults.ROLELEVEL] = String.valueOf(tmp.grade);
							this.playerRoleListWindow_state = PLAYER_ROLE_LIST_WINDOW;
							done();
						}
					}
					else if (this.httpProcessOk == 3
							|| this.httpProcessOk == 4 || this.httpProcessOk == 5)
					{
						showForm(null, null, true);
					}
				} else if (this.fromScreenId == (byte) PLAYER_CREATE_ROLE_WINDOW) {
					this.setViewScreen(PLAYER_CREATE_ROLE_WINDOW, (byte) -3);
					showForm(null, playerInfo[3], false);
				} else {

					setViewScreen(fromScreenId, (byte) -3);
				}
			} else if ((key == -7 || PointerUtil.isPointerRightAlertKey()) && fromScreenId == (byte) PLAYER_ROLE_LIST_WINDOW) {
				if (this.httpProcessOk == 3 || this.httpProcessOk == 4 || this.httpProcessOk == 5)
				{
					this.setViewScreen(fromScreenId, (byte) -3);
				}
				else if (this.httpProcessOk == 6)
				{
					this.playerRoleListWindow_state = 0;
					this.roleOriginal = null;
					sendGetPlayerListMessage(false);
					setViewScreen((byte) -3, (byte)-5);
				}
			}
		}
	}

	/**
	 * Paints nothing once runing is false. The Graphics object is kept in graphicsContext because
	 * drawLRArrow and paintCreateRole_state draw through that field.
	 */
	public void draw(Graphics g) {
		if (runing)
		{

			// Pre-increment means the counter reaches 11 and is reset at once, so the values seen
			// are 0..10.
			if (++currentTick > 10) {
				currentTick = 0;
			}

			g.setFont(Defaults.sf);
			this.graphicsContext = g;

			switch (screenId) {
			case -4:
				DraftingUtil.paintAlert(g, alert_msg, (byte) 3);
				break;
			case -3:
				paintWaitingWindow(g);
				break;
			case PLAYER_ROLE_LIST_WINDOW:
				paintPlayerRoleListWindow(g);
				break;
			case PLAYER_CREATE_ROLE_WINDOW:
				paintCreateRole(g);
				break;
			case INPUT_WINDOW:
				// With list origin, the input window is drawn over the role list, not over a blank
				// screen.
				if (fromScreenId == PLAYER_ROLE_LIST_WINDOW)
					paintPlayerRoleListWindow(g);
				paintInput(g);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Ticker state: the frame count inside a step, pixels moved per step, the scroll offset so
	 * far, and the text width in pixels.
	 */
	int ticker_frame = 0,
		ticker_leng_per = 3,
		ticker_leng_off = 0,
		ticker_text_leng = 0;

	boolean ticker_isend = false;

	/**
	 * Nothing is painted until reply 18 has supplied the templates.
	 */
	private void paintCreateRole(Graphics g) {

		if(roleOriginal != null)
			{
			paintCreateRole_state();
			}
	}

	/**
	 * Lays out the creation screen around the name row. px is the centre of the job value (name
	 * item x + 75 + 35) and px1 lies 160 px to its right; py1 is the name row and py0 is 40 px
	 * below it. With a name item at x 100, job sits at (210, py0), sex at (370, py1) and nation at
	 * (370, py0).
	 */
	private void paintCreateRole_state() {
		DraftingUtil.paintDialog(Language.getStr((byte) 1, 1669), graphicsContext);

		if (ui != null) {
			ui.draw(graphicsContext);

			if (ui.focus == 4) {
				UI_TextBox box = (UI_TextBox) ui.getUI((byte) 4);
				graphicsContext.setColor(0x52FF02);
				graphicsContext.drawRect(box.x - 2, box.y - 1, box.w + 14, box.h + 1);
			}
		}

		int px = ((UI_FunctionItem) ui.getUI((byte) 3)).x + 75 + (70 >> 1);
		int px1 = px + 160;
		int px2 = ((UI_CommandButtom) ui.getUI((byte) 5)).x;

		int py1 = ((UI_FunctionItem) ui.getUI((byte) 3)).y;
		// Rows 0 (job) and 2 (nation) share py0; sex shares the name row.
		int py0 = py1 + 40;

		int j0 = Integer.parseInt(playerInfo[0]);
		int j1 = Integer.parseInt(playerInfo[1]);
		int j2 = Integer.parseInt(playerInfo[2]);
		int c;

		c = Defaults.C_DRAW_LINE;
		// The name field starts 45 px right of the name label and is 120 by 30 px. The focus is
		// passed so it can be marked when row 3 is focused.
		DraftingUtil.paintWordInput_haveFocuse(graphicsContext, playerInfo[3], ((UI_FunctionItem) ui.getUI((byte) 3)).x + 45, py1, 120, 30, this.ui.focus, 3);

		drawLRArrow(px1, py1 + 4, 70, this.ui.focus == 1);
		drawLRArrow(px, py0 + 4, 70, this.ui.focus == 0);
		drawLRArrow(px1, py0 + 4, 70, this.ui.focus == 2);

		// With Defaults.CNL_YUENAN set, the three values are drawn in 60-px scrolling fields
		// centred on px or px1. Otherwise they are plain strings centred on the same points. The
		// focused row uses 0x52FF02.
		if (Defaults.CNL_YUENAN)
		{
			c = this.ui.focus == 0 ? 0x52FF02 : c;
			DraftingUtil.paintStringInScrollTypeInMiddle(graphicsContext, CommonConstants.OCCUPATION_NAMES[j0], px - (60 >> 1), py0, 60, Defaults.sfh, 0, -1, c, true);

			c = this.ui.focus == 1 ? 0x52FF02 : Defaults.C_DRAW_LINE;

			DraftingUtil.paintStringInScrollTypeInMiddle(graphicsContext, CommonConstants.SEX_NAMES[j1], px1 - (60 >> 1), py1, 60, Defaults.sfh, 0,  -1, c, true);

			c = this.ui.focus == 2 ? 0x52FF02 : Defaults.C_DRAW_LINE;
			DraftingUtil.paintStringInScrollTypeInMiddle(graphicsContext, CommonConstants.NATION_NAMES[j2], px1 - (60 >> 1), py0, 60, Defaults.sfh, 0, -1, c, true);
		}
		else
		{

			c = this.ui.focus == 0 ? 0x52FF02 : Defaults.C_DRAW_LINE;
			DraftingUtil.drawString(CommonConstants.OCCUPATION_NAMES[j0], px, py0, Defaults.TOP_HCENTER,
					-1, c, graphicsContext);

			c = this.ui.focus == 1 ? 0x52FF02 : Defaults.C_DRAW_LINE;

			DraftingUtil.drawString(CommonConstants.SEX_NAMES[j1], px1, py1, Defaults.TOP_HCENTER,
					-1, c, graphicsContext);

			c = this.ui.focus == 2 ? 0x52FF02 : Defaults.C_DRAW_LINE;
			DraftingUtil.drawString(CommonConstants.NATION_NAMES[j2], px1, py0, Defaults.TOP_HCENTER,
					-1, c, graphicsContext);
		}

		// The job icon strip has 24-px frames, so job 3 is cut from source x 72.
		DraftingUtil.showFr(Defaults.jobIcon, px2 + 80, py1, j0 * 24, 0, 24, 24, graphicsContext);

		MiniPlayer player = null;

		// A sex index other than 0 or 1 leaves player null, and no preview is drawn.
		if (j1 == 0) {
			player = roleOriginal[j0 * 2 + 0];
		} else if (j1 == 1) {
			player = roleOriginal[j0 * 2 + 1];
		}

		if (player != null)
			paintPlayerRoleOne(graphicsContext, px2 + 30, py1 + 20, player, (byte) 3);

		DraftingUtil.paintCommand_FullScreen(null, Language.getStr((byte) 1, 2573), graphicsContext);

		// Touch rectangles follow the drawn layout each frame. Row 0 is job, 1 is sex, 2 is nation
		// and 3 is name. Each rectangle's x is the value centre minus half the 70-px field minus
		// the arrow width, and its width and height keep their initial values.
		createRolePointer[0][0] = createRolePointer[3][0] = px - (70 >> 1) - arrowImg.getWidth();
		createRolePointer[1][0] = createRolePointer[2][0] = px1 - (70 >> 1) - arrowImg.getWidth();
		createRolePointer[3][1] = createRolePointer[1][1] = py1;
		createRolePointer[0][1] = createRolePointer[2][1] = py0;

		PointerUtil.setButtonCoordinate(1, 10, 1, 40, Defaults.sfh);

		// The description pages flip on their own only while the text box itself is not focused.
		if (ui != null && ui.focus != 4) {
			autoFlip();
		}
	}

	/**
	 * Draws the nation name at menuHorizontalIndex, 11 px below y and left-aligned at x.
	 */
	private void paintCurrentSelected(int x, int y, int color, int h, int index) {
		DraftingUtil.drawString(CommonConstants.NATION_NAMES[ menuHorizontalIndex], x, y + 11, Defaults.TOP_LEFT,
				-1,
				color,
				graphicsContext);
	}

	/**
	 * Draws the prompt and the typed text. After a rejected delete it also overlays the error text
	 * for a few frames.
	 */
	private void paintInput(Graphics g) {
		DraftingUtil.paintInput(g, this.input_msg, this.input_write_String);

		if (input_state == 1) {
			paintMsg(g, getDeleteRoleInputWindowAlert(true));
		}
	}

	/**
	 * The caret x is 32 px plus the width of the text before the cursor plus 5. It is drawn as a
	 * 2-px, 20-px-tall line only on tick 2.
	 */
	private void paintInputBox(Graphics g, int y, int x) {
		if (screenId == (byte) RoleLogin.INPUT_WINDOW) {
			if (this.currentTick == 2) {
				int ww = g.getFont().stringWidth(this.input_write_String
						.substring(0, StartGame.inputText.getFcous()))
						+ 5;

				g.setColor(0x00FFFFFF);
				g.drawLine(32 + ww, y, 32 + ww, y + 20);
				g.drawLine(32 + ww + 1, y, 32 + ww + 1, y + 20);
			}

		}
	}

	/**
	 * Shows a 40-px banner centred vertically with 20-px side margins for frames 1..7. On frame 8
	 * it resets the counter and input_state, so paintInput stops calling it.
	 */
	private void paintMsg(Graphics g, String msg) {
		msg_frame++;
		if (msg_frame < 8) {
			g.setColor(0x003c0008);
			g.fillRect(20, Defaults.CANVAS_H / 2 - 40 / 2,
					Defaults.CANVAS_W - 40, 40);

			DraftingUtil.drawString(msg,
					Defaults.CANVAS_W / 2 - Util.getStringWidth(msg) / 2,
					Defaults.CANVAS_H / 2 - 40 / 2 + 10,
					20,
					-1,
					0x00FFFFFF,
					g);
		} else {
			msg_frame = 0;
			this.input_state = 0;
		}
	}

	/**
	 * Stacks name, level, job, nation and the first 3 characters of the map name from y 178 in
	 * font-height steps. The x is set just past the width of label 1661 plus ":".
	 */
	private void paintPlayerInfo(Graphics g) {
		MiniPlayer roleOne = (MiniPlayer) playerRoleListWindow_list.elementAt(playerRoleListWindow_focus);

		{
			String name = roleOne.name,
				nation = CommonConstants.NATION_NAMES[roleOne.countryId],
				lvStr = ((int)roleOne.grade) + Language.getStr((byte) 1, 634),
				job = CommonConstants.OCCUPATION_NAMES[roleOne.job];

			g.setColor(0xFFC700);
			int bx = Util.getStringWidth(Language.getStr((byte) 1, 1661) + ":") + 23;

			DraftingUtil.drawString(name, bx, 178, 0, -1, 0xFFC700, g);
			DraftingUtil.drawString(lvStr, bx, 178 + Defaults.sfh, 0, -1, 0xFFC700, g);
			DraftingUtil.drawString(job, bx, 178 + Defaults.sfh * 2, 0, -1, 0xFFC700, g);
			DraftingUtil.drawString(nation, bx, 178 + Defaults.sfh * 3, 0, -1, 0xFFC700, g);
			DraftingUtil.drawString(roleOne.mapName.length() >= 3 ? roleOne.mapName.substring(0, 3) : roleOne.mapName, bx, 178 + Defaults.sfh * 4, 0, -1, 0xFFC700, g);
		}
	}

	/**
	 * States 1..3 all draw the browsing view with the menu on top; states 2 and 3 add their alert.
	 * When gameWorld.fengting is set, gameWorld.fengStr is drawn over everything.
	 * processUIKeyEvent clears that flag on the next key and drops the key.
	 */
	private void paintPlayerRoleListWindow(Graphics g) {
		if (playerRoleListWindow_state == 0)
			paintPlayerRoleListWindow_0state(g);
		else if (playerRoleListWindow_state == 1){
			paintPlayerRoleListWindow_1state(g);
		} else if (this.playerRoleListWindow_state == 2) {
			paintPlayerRoleListWindow_1state(g);
			DraftingUtil.paintAlert(g, Language.getStr((byte) 1, 1670), (byte) 3);
		}
		else if (this.playerRoleListWindow_state == 3)
		{
			paintPlayerRoleListWindow_1state(g);
			DraftingUtil.paintAlert(g, Language.getStr((byte) 1, 1671), (byte) 3);
		}

		if (gameWorld.fengting) {
			DraftingUtil.paintAlert(g, gameWorld.fengStr, (byte) 1);
		}
	}

	/**
	 * The left panel lists 4 role rows. On the right, the top panel (140 px tall) previews the
	 * focused role, and the lower one holds the enter and delete buttons. The header columns sit
	 * at the same x offsets as the row texts drawn further down.
	 */
	private void paintPlayerRoleListWindow_0state(Graphics g) {

		DraftingUtil.paintDialog(Language.getStr((byte) 1, 1660), g);

		{
			DraftingUtil.paintCommand_FullScreen(null, Language.getStr((byte) 1, 2573), g);
			PointerUtil.setButtonCoordinate(3, Defaults.CANVAS_W - Util.getStringWidth(Language.getStr((byte) 1, 2573)) - 20,
					Defaults.CANVAS_H - 32,
					Defaults.sf.stringWidth(Language.getStr((byte) 1, 2573)) + 20,
					32);
		}

		UIPainter.getInstance().drawPanel((byte) 6, Defaults.CANVAS_W - 160, 28, 160, 140);

		UIPainter.getInstance().drawPanel((byte) 6, Defaults.CANVAS_W - 160, 168, 160, Defaults.CANVAS_H - 28 - 32 - 140);

		// Vertical spacing for the two buttons. For a 360-px-tall canvas, pt_h = (360 - 260) / 3 =
		// 33.
		int pt_h = (Defaults.CANVAS_H - 28 - 32 - 200) / 3;

		UIPainter.getInstance().drawPanel((byte) 6, 0, 28, Defaults.CANVAS_W - 160, Defaults.CANVAS_H - 28 - 32);

		int hs = Defaults.sfh >> 1;

		UIPainter.getInstance().drawPanel((byte) 21,  3,
				31 ,
				hs + 20 + Defaults.sfh * 5 - (Defaults.sfh >>1) - 3,
				30);

		UIPainter.getInstance().drawPanel((byte) 21,  hs + 20 + Defaults.sfh * 5 - (Defaults.sfh >>1),
				31,
				Defaults.sfh * 3
				,
				30);

		UIPainter.getInstance().drawPanel((byte) 21,  hs + 20 + Defaults.sfh * 8 - (Defaults.sfh >>1),
				31,
				Defaults.CANVAS_W - 160 - (hs + 20 + Defaults.sfh * 8) + (Defaults.sfh >>1) - 3
				,
				30);

		DraftingUtil.drawString(playIntro[0],
				(hs + 20 + Defaults.sfh * 5 - (Defaults.sfh >>1)) >> 1,
				31,
				Defaults.TOP_HCENTER,
				0xFFC700,
				0xFFC700,
				g);

		DraftingUtil.drawString(playIntro[1],
				(hs + 20 + Defaults.sfh * 5 - (Defaults.sfh >>1)) + ((Defaults.sfh * 3)  >>1),
				31,
				Defaults.TOP_HCENTER,
				0xFFC700,
				0xFFC700,
				g);

		DraftingUtil.drawString(playIntro[3],
				(hs + 20 + Defaults.sfh * 8 - (Defaults.sfh >>1)) + (( Defaults.CANVAS_W - 160 - (hs + 20 + Defaults.sfh * 8) + (Defaults.sfh >>1))  >>1),
				31,
				Defaults.TOP_HCENTER,
				0xFFC700,
				0xFFC700,
				g);

		// Rows start one font height below the header at y 31. Each row is a quarter of what
		// remains above the 32-px command bar and a 5-px gap. For a canvas 360 px tall with font
		// height 20, py = 51 and _h = 272 >> 2 = 68.
		int px = 5,
			py = 31 + Defaults.sfh,
			_h = (Defaults.CANVAS_H - py - 32 - 5) >> 2;

		int size = playerRoleListWindow_list.size();

		for (int i = 0 ; i < size ; i++)
		{
			MiniPlayer roleOne = null;
			try
			{
				roleOne = (MiniPlayer)playerRoleListWindow_list.elementAt(i);
			}
			catch (Exception e)
			{

			}

			{
				// The highlight is filled first so the row panel and texts draw over it.
				if (i == playerRoleListWindow_focus)
				{
					g.setColor(0x14899A);
					int fouce_y = py;

					g.fillRect(px, fouce_y, Defaults.CANVAS_W - 10 - 160, _h - 2);
				}
				UIPainter.getInstance().drawPanel((byte) 7, px, py, Defaults.CANVAS_W - 10 - 160, _h - 2);

				int py0 = py + ((_h - Defaults.sfh) >> 1);
				if (roleOne == null) {

					// A focused empty slot blanks the preview panel. Its -1 coordinates take
					// pointer buttons 1 and 2 out of play.
					if (i == playerRoleListWindow_focus)
					{
						UIPainter.getInstance().drawPanel((byte) 6, Defaults.CANVAS_W - 160, 168, 160, Defaults.CANVAS_H - 28 - 32 - 140 - 2);
						PointerUtil.setButtonCoordinate(1, -1, -1, -1, -1);
						PointerUtil.setButtonCoordinate(2, -1, -1, -1, -1);
					}

					DraftingUtil.drawString(
							Language.getStr((byte) 1, 1784),
							(Defaults.CANVAS_W - 10 - 160 >> 1) + 5, py0,
							Defaults.TOP_HCENTER,
							0xFFC700,
							0xFFC700,
							g);

					py += _h;
				}
				else {

					{
						// Only the focused role fills the right panel: job icon and name centred
						// at x CANVAS_W - 80, the full figure at y 108, and the map name just
						// above y 168.
						if (i == playerRoleListWindow_focus)
						{
							{

								int jw = Defaults.sf.stringWidth(CommonConstants.OCCUPATION_NAMES[roleOne.job]) + 24,
									jx = Defaults.CANVAS_W - 80 - (jw >> 1),
									jy = 28 + (Defaults.sfh >> 1);
								DraftingUtil.showFr(Defaults.jobIcon,
										jx,
										jy,
										roleOne.job * 24, 0,
										24, 24, g);
								DraftingUtil.drawString(CommonConstants.OCCUPATION_NAMES[roleOne.job],
										jx + 24, 28 + (Defaults.sfh >> 1),
										Defaults.TOP_LEFT,
										0xFFC700,
										0xFFC700, g);

								paintPlayerRoleOne(g, Defaults.CANVAS_W - 160 + 80, 108, roleOne, (byte) 3);
								DraftingUtil.drawString(roleOne.mapName,
										Defaults.CANVAS_W - 80,
										168 - Defaults.sfh - (Defaults.sfh >> 1),
										Defaults.TOP_HCENTER,
										0xFFC700,
										0xFFC700,
										g);

							}
						}
						{
							DraftingUtil.paintCommand(Language.getStr((byte) 1, 1667),
									Defaults.CANVAS_W - 80 - 60,
									pt_h + 168 + 5,
									120 ,
									30,
									g,
									false);

							// Pointer buttons 1 and 2 get the same rectangles as the drawn enter
							// and delete buttons, so touches line up with what is shown.
							PointerUtil.setButtonCoordinate(1, Defaults.CANVAS_W - 80 - 60, pt_h + 168 + 5, 120 ,30);

							DraftingUtil.paintCommand(Language.getStr((byte) 1, 1668),
									Defaults.CANVAS_W - 80 - 60,
									pt_h * 2 + 198 + 5,
									120 ,
									30,
									g,
									false);

							PointerUtil.setButtonCoordinate(2, Defaults.CANVAS_W - 80 - 60, pt_h * 2 + 198 + 5, 120 ,30);
						}

						// Head at x hs, name 20 px later, level at +5 font heights and nation at
						// +8, matching the header columns.
						roleOne.drawHead(g, hs, py0);

						int lx = hs + 20;

						DraftingUtil.drawString(roleOne.name,
								lx, py0,
								Defaults.TOP_LEFT,
								0xFFC700,
								0xFFC700, g);

						DraftingUtil.drawString(((int)roleOne.grade) + Language.getStr((byte) 1, 634),
								lx + Defaults.sfh * 5,
								py0,
								Defaults.TOP_LEFT,
								0xFFC700,
								0xFFC700, g);

						DraftingUtil.drawString(CommonConstants.NATION_NAMES[roleOne.countryId],
								lx + Defaults.sfh * 8,
								py0,
								Defaults.TOP_LEFT,
								0xFFC700,
								0xFFC700, g);

						py += _h;
					}
				}
			}
		}

	}

	/**
	 * The menu is drawn over a fully painted list.
	 */
	private void paintPlayerRoleListWindow_1state(Graphics g) {
		paintPlayerRoleListWindow_0state(g);
		if (menu != null) {
			menu.draw(g);
		}
	}

	/**
	 * Empty slots are skipped. The rest draw their full figure through drawOut with scale argument
	 * 2 and the given paint flag.
	 */
	private void paintPlayerRoleOne(Graphics g, int rox, int roy, MiniPlayer roleOne, byte paintTS) {

		if (roleOne != null) {
			roleOne.drawOut(g, rox, roy, 2, paintTS);
		}
	}

	/**
	 * flag selects scrolling fields for the name and map name, the map field being three times the
	 * width of its first character. Otherwise the map name is cut to 3 characters. Level is placed
	 * 120 px and nation 220 px right of px.
	 */
	private void paintRoleInfo(Graphics g, int px, int py, MiniPlayer roleOne, int c, boolean flag) {

		String name = roleOne.name,
			nation = CommonConstants.NATION_NAMES[roleOne.countryId],
			lvStr = ((int)roleOne.grade) + Language.getStr((byte) 1, 634),
			job = CommonConstants.OCCUPATION_NAMES[roleOne.job];

		roleOne.drawHead(g, px + 2, py + 2);
		DraftingUtil.showFr(Defaults.jobIcon,
				px + 2,
				py + 20,
				roleOne.job * 24, 0,
				24, 24, g);

		g.setColor(0xFFC700);
		if (flag) {
			DraftingUtil.paintStringInScrollType(g, name, px + 25, py + 2, Util.getStringWidth(name), Defaults.sfh, 10, -1, c, true);

			DraftingUtil.drawString(nation, px + 220, py + 2, 0, -1, c, g);
			DraftingUtil.drawString(job, px + 25, py + 25, 0, -1, 0xFFFFFF, g);
			DraftingUtil.drawString(lvStr, px + 120, py + 25, 0, -1, 0xFFFFFF, g);
			DraftingUtil.paintStringInScrollType(g, roleOne.mapName, px + 220, py + 25, Util.getStringWidth(roleOne.mapName.substring(0, 1)) * 3, Defaults.sfh, 10, -1, 0xFFFFFF, true);
		} else {

			DraftingUtil.drawString(name, px + 25, py + 2, 0, -1, c, g);
			DraftingUtil.drawString(nation, px + 220, py + 2, 0, -1, c, g);
			DraftingUtil.drawString(job, px + 25, py + 25, 0, -1, 0xFFFFFF, g);
			DraftingUtil.drawString(lvStr, px + 120, py + 25, 0, -1, 0xFFFFFF, g);
			DraftingUtil.drawString(roleOne.mapName.length() >= 3 ? roleOne.mapName.substring(0, 3) : roleOne.mapName, px + 220, py + 25, 0, -1, 0xFFFFFF, g);
		}
	}

	private void paintTextRows(Graphics g, String text, int x, int y, int w, int h) {
		String[] strings = Util.splitStringOneScreen(text, w - 5 * 2, Defaults.sf);
		DraftingUtil.paintFaceBoxSmall(x, y, w, h, 0, g);
		for ( int i = 0 ; i < strings.length ; i++ ) {
			DraftingUtil.drawString(strings[i], x + 5, y + 5 + Defaults.sfh * i, 20, -1, 0xFBAF5D, g);
		}
	}

	/**
	 * Scrolls s leftward, starting from CANVAS_W + r_vx, by ticker_leng_per (3) px every second
	 * call. It stops once the offset reaches the text width: a 90-px text takes 30 steps, or 60
	 * calls, after which ticker_isend goes false until initTicker runs again. The clip is restored
	 * on every call.
	 */
	private void paintTicker(Graphics g, String s, int r_vx, int r_vy, int r_vw, int r_vh) {
		ticker_text_leng = Util.getStringWidth(s);
		if (ticker_text_leng != 0 && ticker_isend) {
			++ticker_frame;
			if (ticker_frame > 1) {
				ticker_frame = 0;
				ticker_leng_off += ticker_leng_per;
			}
			if (ticker_leng_off < ticker_text_leng) {
				g.setClip(r_vx, r_vy, r_vw, r_vh);

				g.setColor(0x000000);
				g.fillRect(r_vx, r_vy, r_vw, r_vh);
				DraftingUtil.drawString(s,
						Defaults.CANVAS_W + r_vx - ticker_leng_off,
						r_vy + (r_vh - Defaults.sfh) / 2,
						0, -1, -1, g);
			} else {
				initTicker();
				ticker_isend = false;
			}
		}

		g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
	}

	/**
	 * Status 0 shows the loading animation, and -1 shows dialog 1672 with no commands. Other
	 * values pick a message by origin screen; code 10 gives text 1673 whatever the origin. Code 1
	 * with origin -5 or the creation screen moves to the list. Because setViewScreen resets the
	 * status to 0, that transition happens only once.
	 */
	private void paintWaitingWindow(Graphics g) {
		if (this.httpProcessOk == 0) {
			DraftingUtil.paintLoading(g);
		} else if(this.httpProcessOk == -1){
			DraftingUtil.paintDialog(Language.getStr((byte) 1, 1672), g);
			DraftingUtil.paintCommand_FullScreen(null, null, g);
			return ;
		} else {

			boolean bal = false;
			String str = "";
			g.setColor(0xFFFFFF);
			if (httpProcessOk == 10) {
				str = Language.getStr((byte) 1, 1673);
				bal = true;
			}

			switch(fromScreenId) {
			case -5:
				if (this.httpProcessOk == 1) {
					this.setViewScreen(PLAYER_ROLE_LIST_WINDOW, (byte) -5);
				} else if (this.httpProcessOk == 2) {
					str = Language.getStr((byte) 1, 1674);
					bal = true;
				} else if (this.httpProcessOk == 3) {
					str = Language.getStr((byte) 1, 1675);
					bal = true;
				}
				break;
			case PLAYER_ROLE_LIST_WINDOW:
				if (this.httpProcessOk == 1) {
					this.setViewScreen(PLAYER_ROLE_LIST_WINDOW, (byte) -3);

					str = Language.getStr((byte) 1, 1683);

				} else if (this.httpProcessOk == 2) {
					str = Language.getStr((byte) 1, 1684);
					bal = true;
				} else if (this.httpProcessOk == 3) {
					str = Language.getStr((byte) 1, 1679);
					bal = true;
				}else if (this.httpProcessOk == 4) {
					str = Language.getStr((byte) 1, 1680);
					bal = true;
				}else if (this.httpProcessOk == 5) {
					str = Language.getStr((byte) 1, 1681);
					bal = true;
				}else if (this.httpProcessOk == 6) {
					str = Language.getStr((byte) 1, 1682);
					bal = true;
				}
				break;
			case PLAYER_CREATE_ROLE_WINDOW:
				if (this.httpProcessOk == 1) {
					this.setViewScreen(PLAYER_ROLE_LIST_WINDOW, (byte) 1);
				} else if (this.httpProcessOk == 2) {
					str = Language.getStr((byte) 1, 1202);
					bal = true;
				} else if (this.httpProcessOk == 3) {
					str = Language.getStr((byte) 1, 1677);
					bal = true;
				} else if (this.httpProcessOk == 4) {
					str = Language.getStr((byte) 1, 1678);
					bal = true;
				}
				break;
			default:
				break;
			}
			// List origin with codes 3..6 uses alert style 3. Those are the codes for which the
			// waiting-window handlers also act on -7. All other cases use style 0.
			if (bal)
			{
				if (this.fromScreenId == PLAYER_ROLE_LIST_WINDOW && (
						this.httpProcessOk == 6 || this.httpProcessOk == 5 || this.httpProcessOk == 4
						|| this.httpProcessOk == 3
						)) {
					DraftingUtil.paintAlert(g, str, (byte) 3);
				}
				else {
					DraftingUtil.paintAlert(g, str, (byte) 0);
				}
			}
		}
	}

	/**
	 * Tapping a row focuses it and steps its value once, as key -4 would. Tapping the name area
	 * opens the name form, and pointer button 2 leaves. The UI then handles the tap itself, and
	 * landing focus on item 5 (the create button) submits as -6.
	 */
	private void pointerCreateRole() {
		if (pointerInArea(createRolePointer[3])) {
			showForm(null, playerInfo[3], false);
			ui.setFocus((byte) 3);
		}
		if (pointerInArea(createRolePointer[0])) {
			menuVerticalIndex = 0;
			menuHorizontalIndex = Integer.parseInt(playerInfo[menuVerticalIndex]);
			// Shows the description for the old value first, then again after the step for the new
			// one.
			setCurInfo(menuVerticalIndex, menuHorizontalIndex);

			menuHorizontalIndex = Util.getCurrentIndexLFRT(menuHorizontalIndex, CommonConstants.OCCUPATION_NAMES.length - 2, -4);
			initTicker();

			playerInfo[menuVerticalIndex] = String.valueOf(menuHorizontalIndex);

				setCurInfo(menuVerticalIndex, menuHorizontalIndex);
			ui.setFocus((byte) 0);
		}
		if (pointerInArea(createRolePointer[1])) {
			menuVerticalIndex = 1;
			menuHorizontalIndex = Integer.parseInt(playerInfo[menuVerticalIndex]);
			setCurInfo(menuVerticalIndex, menuHorizontalIndex);

			menuHorizontalIndex = Util.getCurrentIndexLFRT(menuHorizontalIndex, CommonConstants.SEX_NAMES.length, -4);
			initTicker();

			playerInfo[menuVerticalIndex] = String.valueOf(menuHorizontalIndex);

				setCurInfo(menuVerticalIndex, menuHorizontalIndex);
			ui.setFocus((byte) 1);
		}

		if (pointerInArea(createRolePointer[2])) {
			menuVerticalIndex = 2;
			menuHorizontalIndex = Integer.parseInt(playerInfo[menuVerticalIndex]);
			setCurInfo(menuVerticalIndex, menuHorizontalIndex);

			menuHorizontalIndex = Util.getCurrentIndexLFRT(menuHorizontalIndex, CommonConstants.NATION_NAMES.length, -4);

			playerInfo[menuVerticalIndex] = String.valueOf(menuHorizontalIndex);

			setCurInfo(menuVerticalIndex, menuHorizontalIndex);
			ui.setFocus((byte) 2);
		}

		if (PointerUtil.isPointerOnButton(2)) {
			onPressedCreateRole(-7);
		}


		if (ui != null) {
			ui.pointEvent(PointerUtil.s_iPointerReleasedX, PointerUtil.s_iPointerReleasedY);
			if (ui.focus == 5) {
				onPressedCreateRole(-6);
			}
		}
	}

	private void pointerCreateRoleWindowKey() {

		pointerCreateRole();
	}

	/**
	 * Each rectangle is {x, y, w, h}. PointerUtil.isPointerInArea takes x, the pointer x, y, the
	 * pointer y, w and h in that order.
	 */
	private boolean pointerInArea(int[] r) {
		return PointerUtil.isPointerInArea(r[0], PointerUtil.s_iPointerReleasedX, r[1], PointerUtil.s_iPointerReleasedY, r[2], r[3]);
	}
	/**
	 * Touch version of onPressedOfAlertBox. The left alert or soft key confirms and the right one
	 * goes back.
	 */
	private void pointerOfAlertBox() {
		if (PointerUtil.isPointerLeftAlertKey() || PointerUtil.isPointerLeftSoftKey()) {
			if (this.fromScreenId == (byte) PLAYER_ROLE_LIST_WINDOW) {
				sendDeletplayer(deleteRoleId, input_write_String);
				this.setViewScreen((byte) -3, (byte) 0);
			} else if (this.fromScreenId == (byte) PLAYER_CREATE_ROLE_WINDOW) {
				this.setViewScreen(PLAYER_CREATE_ROLE_WINDOW, (byte) -4);
			}
		} else if (PointerUtil.isPointerRightAlertKey() || PointerUtil.isPointerRightSoftKey()) {
			if (this.fromScreenId == (byte) PLAYER_ROLE_LIST_WINDOW) {
				this.setViewScreen(fromScreenId, (byte) -4);
			} else if (this.fromScreenId == (byte) PLAYER_CREATE_ROLE_WINDOW) {
				this.setViewScreen((byte) PLAYER_CREATE_ROLE_WINDOW, (byte) -4);
			}
		}
	}

	/**
	 * Tapping the text area opens the system form, limited to 6 characters, or 16 under a lock.
	 * Command areas 0 and 1 act as keys -6 and -7.
	 */
	private void pointerOfInputBox() {
		if (PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedX, PointerUtil.s_iPointerReleasedY,
				DraftingUtil.inputArea)) {

			form = null;
			if (gameWorld.screen.curStateOfSecurityPW == 0) {//无锁状态
				form = new inputForm(Language.getStr((byte) 1, 1646), "", 6, TextField.ANY);
			} else {//有锁状态
				form = new inputForm(Language.getStr((byte) 1, 1647), "", 16, TextField.ANY);
			}
			Display.getDisplay(gameWorld.sg.midlet).setCurrent(form);
		}

		if (PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedX, PointerUtil.s_iPointerReleasedY, DraftingUtil.commandArea[0])) {
			onPressedOfInputBox(-6);
		}

		if (PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedX, PointerUtil.s_iPointerReleasedY, DraftingUtil.commandArea[1])) {
			onPressedOfInputBox(-7);
		}
	}

	/**
	 * blnComfirmed is set by a second tap on the same row. lastplayerRoleListWindow_focus is -1
	 * when no first tap is pending.
	 */
	boolean blnComfirmed = false;
	int lastplayerRoleListWindow_focus = -1;
	private void pointerPlayerRoleListWindowKey(int key) {
		if (playerRoleListWindow_state == 0)
			pointerPlayerRoleListWindowKey_0state();
		else if (playerRoleListWindow_state == 1)
			pointerPlayerRoleListWindowKey_1state();
		else if (playerRoleListWindow_state == 2) {
			if (PointerUtil.isPointerLeftSoftKey() || PointerUtil.isPointerRightSoftKey()
					|| PointerUtil.isPointerLeftAlertKey() || PointerUtil.isPointerRightAlertKey()) {
				PointerUtil.resetPointerINF();
				playerRoleListWindow_state = 1;
			}
		}

	}


	/**
	 * Row hit test using row geometry that begins at 28 + sfh/2 + sfh. A first tap on a row
	 * focuses it, and a second tap on the same row confirms. For example, tapping row 2 stores 2,
	 * and tapping it again sets blnComfirmed and resets the stored value to -1. tmp is the role at
	 * the focus held before this tap.
	 */
	private void pointerPlayerRoleListWindowKey_0state() {
		final int  px = 5,
				py = 28 + (Defaults.sfh >> 1) + Defaults.sfh,
				_h = (Defaults.CANVAS_H - py - 32 - 5) >> 2;
		MiniPlayer tmp = ((MiniPlayer) playerRoleListWindow_list.elementAt(playerRoleListWindow_focus));

		if (PointerUtil.getPointerMenuIndex(PointerUtil.s_iPointerPressedX, PointerUtil.s_iPointerPressedY,
				px, py, Defaults.CANVAS_W - 10 - 160, _h * 4, _h, false)) {

			// playerStart offsets the visible row to a list index for scrolling.
			playerRoleListWindow_focus = (byte) (PointerUtil.s_iPointerMenuIndex + this.playerStart);
			playerStart = PointerUtil.scrollList(playerRoleListWindow_focus, 4, 4, playerStart);

			if (tmp == null) {
				if (lastplayerRoleListWindow_focus == playerRoleListWindow_focus) {
					sendGET_ROLEORIGINAL_MESSAGE();
					setViewScreen(RoleLogin.PLAYER_CREATE_ROLE_WINDOW, (byte) 0);
				}
			}

			if (lastplayerRoleListWindow_focus != playerRoleListWindow_focus) {
				lastplayerRoleListWindow_focus = playerRoleListWindow_focus;
			} else {
				blnComfirmed = true;
				lastplayerRoleListWindow_focus = -1;
			}
		}

		// Pointer button 1 enters the game with the focused role directly, skipping the action
		// menu.
		if (PointerUtil.isPointerOnButton(1)) {
			if (PointerUtil.isreleasedOnButton(1)) {
				if ((MiniPlayer) playerRoleListWindow_list.elementAt(playerRoleListWindow_focus) != null) {
					menu = new UI_Menu(PlayerRoleListWindow_1state_list);
					playerRoleListWindow_state = 1;
					if (tmp != null) {
						Defaults.playerInfo[Defaults.ROLEID] = Integer.toString(tmp.intId);
						Defaults.playerInfo[Defaults.ROLENAME] = tmp.name;
						Defaults.playerInfo[Defaults.ROLEJOB] = String.valueOf(tmp.job);
						Defaults.playerInfo[Defaults.ROLESEX] = String.valueOf(tmp.sex);
						Defaults.playerInfo[Defaults.ROLECONTRY] = String.valueOf(tmp.countryId);
						Defaults.playerInfo[Defaults.ROLELEVEL] = String.valueOf(tmp.grade);
						this.playerRoleListWindow_state = PLAYER_ROLE_LIST_WINDOW;
						gameWorld.sendJoinGameMessage(Defaults.userInfo[2],
								Defaults.userInfo[1],
								Defaults.playerInfo[Defaults.ROLEID]);
						gameWorld.sendClientIdOfGT();

						gameWorld.setLoadingState(GameWorld.ONLOADING);
					}
				}
			}
		}

		// Pointer button 2 opens the delete prompt with text 1650, whether or not a lock is set.
		if (PointerUtil.isPointerOnButton(2)) {
			if (PointerUtil.isreleasedOnButton(2)) {
				if (tmp != null) {
					this.deleteRoleId = tmp.intId;
					StartGame.inputText.setEnglishLock();
					clearInput();
					StartGame.inputText.setInputModeViewXY(0, 0);
					input_write_String = "";
					setViewScreen(RoleLogin.INPUT_WINDOW, (byte) PLAYER_ROLE_LIST_WINDOW);
					this.input_msg = Language.getStr((byte) 1, 1650);
				}
			}
		}

		// The left soft key or a double tap opens the menu on a role, or requests templates on an
		// empty slot (except for guests).
		if (PointerUtil.isPointerLeftSoftKey() || blnComfirmed) {
			blnComfirmed = false;
			if ((MiniPlayer) playerRoleListWindow_list.elementAt(playerRoleListWindow_focus) != null) {
				menu = new UI_Menu(PlayerRoleListWindow_1state_list);
				playerRoleListWindow_state = 1;
			} else {
				if (!Defaults.isGuest)
				{
					sendGET_ROLEORIGINAL_MESSAGE();
					setViewScreen((byte) -3, RoleLogin.PLAYER_CREATE_ROLE_WINDOW);
				}
			}

		} else if (PointerUtil.isPointerRightSoftKey()) {
			if (!Defaults.isGuest)
			{
				gameWorld.setState((byte) -11);
				Defaults.lockKeyPress = true;
			}
			PointerUtil.resetPointerINF();
		}

	}

	/**
	 * Touch version of the normal action menu: 0 enters, 1 deletes, 2 creates or shows alert state
	 * 2 when every slot is full. State 2 also places the alert's touch keys.
	 */
	private void pointerPlayerRoleListWindowKey_1state() {
		MiniPlayer tmp = ((MiniPlayer) playerRoleListWindow_list.elementAt(playerRoleListWindow_focus));
		menu.pointerEvent();
		byte tmpIndex = menu.getCommand();
		if (tmpIndex == -1) {

		}
		else if (tmpIndex == -2) {
			menu = null;
			playerRoleListWindow_state = 0;
		}
		else {
			if (tmpIndex == 0) {
				if (tmp != null) {
					Defaults.playerInfo[Defaults.ROLEID] = Integer.toString(tmp.intId);
					Defaults.playerInfo[Defaults.ROLENAME] = tmp.name;
					Defaults.playerInfo[Defaults.ROLEJOB] = String.valueOf(tmp.job);
					Defaults.playerInfo[Defaults.ROLESEX] = String.valueOf(tmp.sex);
					Defaults.playerInfo[Defaults.ROLECONTRY] = String.valueOf(tmp.countryId);
					Defaults.playerInfo[Defaults.ROLELEVEL] = String.valueOf(tmp.grade);
					this.playerRoleListWindow_state = PLAYER_ROLE_LIST_WINDOW;
					gameWorld.sendJoinGameMessage(Defaults.userInfo[2],
							Defaults.userInfo[1],
							Defaults.playerInfo[Defaults.ROLEID]);
					gameWorld.sendClientIdOfGT();

					gameWorld.setLoadingState(GameWorld.ONLOADING);
				}
			} else if (tmpIndex == 1) {
				if (tmp != null) {
					this.deleteRoleId = tmp.intId;
					StartGame.inputText.setEnglishLock();
					clearInput();
					StartGame.inputText.setInputModeViewXY(0, 0);
					input_write_String = "";
					setViewScreen(RoleLogin.INPUT_WINDOW, (byte) PLAYER_ROLE_LIST_WINDOW);
					this.input_msg = Language.getStr((byte) 1, 1650);
				}
			} else if (tmpIndex == 2) {
				for (int i = 0; i < playerRoleListWindow_list.size(); i++) {
					MiniPlayer player = (MiniPlayer)playerRoleListWindow_list.elementAt(i);
					if (player == null) {
						sendGET_ROLEORIGINAL_MESSAGE();
						setViewScreen(RoleLogin.PLAYER_CREATE_ROLE_WINDOW, (byte) 0);
						return;
					}
				}
				playerRoleListWindow_state = 2;
				setPointerAlert();
			}
		}

		if (menu != null) {
			menu.clearCommand();
		}
	}

	private void pointerwaitingWindowKey() {
		if (this.httpProcessOk > 0) {
			if (PointerUtil.isPointerLeftSoftKey() || PointerUtil.isPointerLeftAlertKey()) {
				if (this.fromScreenId == -5)
				{
					this.runing = false;
					gameWorld.sg.quitApp();
				} else {
					setViewScreen(fromScreenId, (byte) -3);
				}
			}
		}
	}

	byte playerStart = 0;

	/**
	 * Reply 303: 1 maps to status 6 (rename done), and -1, -2 and -3 map to 3, 4 and 5. Any other
	 * byte leaves the status at 0, so the loading animation keeps showing.
	 */
	public void processChangeRoleName() {
		byte result;
		result = recivedBuffer.getByte();
		if (result == 1) {
			this.httpProcessOk = 6;
		}
		else if (result == -1)
		{
			this.httpProcessOk = 3;
		}
		else if (result == -2)
		{
			this.httpProcessOk = 4;
		}
		else if (result == -3)
		{
			this.httpProcessOk = 5;
		}
	}

	/**
	 * Message ids match the requests sent: 16 create, 18 templates, 20 role list, 22 delete. Id
	 * 303 answers the rename sent through gameWorld.
	 */
	public void processMessage(int messageId) {
		switch (messageId) {
		case 16:
			processCREATE_ROLE_RSP_MESSAGE();
			break;
		case 18:
			proressGET_ROLEORIGINAL_RSP_MESSAGE();
			// Without templates there is nothing to create from: back to the list, with the failure.
			if (httpProcessOk == 1) {
				setViewScreen(PLAYER_CREATE_ROLE_WINDOW, (byte) 0);
			} else {
				gameWorld.addmsg(Language.getStr((byte) 1, 1202));
				setViewScreen(PLAYER_ROLE_LIST_WINDOW, (byte) -4);
			}
			break;
		case 20:
			processGET_ROLELIST_RSP_MESSAGE();
			break;
		// On success the focused slot is taken to be the deleted role, so the focus must not move
		// while the delete is pending. Result 0 shows text 1684, 2 shows 1685, and 101 shows a
		// server-supplied string. Every result returns to the list screen.
		case 22: {
			byte result = recivedBuffer.getByte();
			if (result == 1) {
				GDataManager.deletFirstTimeInGame(((MiniPlayer) playerRoleListWindow_list.elementAt(playerRoleListWindow_focus)).intId);
				((MiniPlayer) playerRoleListWindow_list.elementAt(playerRoleListWindow_focus)).release();
				playerRoleListWindow_list.setElementAt(null, playerRoleListWindow_focus);
				playerRoleNum--;

				// move the remaining roles to the front and pad the list back to its size with empty slots
				Vector list = new Vector();
				int size = playerRoleListWindow_list.size();
				for (int i = 0; i < size; i++) {
					if (playerRoleListWindow_list.elementAt(i) != null) {
						list.addElement(playerRoleListWindow_list.elementAt(i));
					}
				}
				// elementAt past the end of the list throws. Each throw appends one null until the
				// new list has the old size.
				for (int i = 0; i < size; i++) {
					try {
						list.elementAt(i);
					} catch (Exception e) {
						list.addElement(null);
					}
				}
				playerRoleListWindow_list = list;
				playerRoleListWindow_focus = 0;
				gameWorld.addmsg(Language.getStr((byte) 1, 1683));
			} else if (result == 0) {
				gameWorld.addmsg(Language.getStr((byte) 1, 1684));
			} else if (result == 2) {
				gameWorld.addmsg(Language.getStr((byte) 1, 1685));
			} else if (result == 101) {
				gameWorld.addmsg(recivedBuffer.getString());
			}
			setViewScreen(PLAYER_ROLE_LIST_WINDOW, (byte) -4);
			break;
		}
		case 303:
			processChangeRoleName();
			break;
		default:
			break;
		}
	}

	byte msg_frame = 0;
	/**
	 * Reply 16. On success the template at job*2+sex becomes the new role, filled with the
	 * server's id and map name (read in that order) and the local nation, name and sex choices. It
	 * is placed in the first empty slot and focused. The other templates are released, the chosen
	 * one is kept because the list now holds it, and the join request is sent at once. Failure
	 * bytes 4, 2 and 5 map to status 2, 3 and 4; anything else maps to 3.
	 */
	private void processCREATE_ROLE_RSP_MESSAGE() {
		byte result;
		result = recivedBuffer.getByte();

		if (result == 1) {
			isCreateNewPlayer = true;
			playerRoleNum = playerRoleNum + 1;

			MiniPlayer newBie = new MiniPlayer();
			int job = Integer.parseInt(playerInfo[0]);
			MiniPlayer player;
			if (Integer.parseInt(playerInfo[1]) == 0) {
				player = roleOriginal[job * 2 + 0];
			} else {
				player = roleOriginal[job * 2 + 1];
			}

			player.intId = recivedBuffer.getInt();
			player.mapName  = recivedBuffer.getString();
			player.countryId = Byte.parseByte(playerInfo[2]);
			player.name = playerInfo[3];
			player.sex = Byte.parseByte(playerInfo[1]);

			for (int i = 0; i < playerRoleListWindow_list.size(); i++) {
				if (playerRoleListWindow_list.elementAt(i) == null) {
					playerRoleListWindow_list.setElementAt(player, i);
					playerRoleListWindow_focus = (byte)i;
					break;
				}
			}

			this.setViewScreen(PLAYER_ROLE_LIST_WINDOW, (byte) 1);

			if(roleOriginal != null)
			{
				for (byte i = 0; i < roleOriginal.length; i++) {
					if (roleOriginal[i] != null)
					{
						if (roleOriginal[i] != player)
						{
							roleOriginal[i].release();
						}
					}
					roleOriginal[i] = null;
				}
				roleOriginal = null;
			}

			playerInfo[3] = "";

			// Must follow setViewScreen, which zeroes httpProcessOk.
			this.httpProcessOk = 1;

			Defaults.playerInfo[Defaults.ROLEID] = Integer.toString(player.intId);
			Defaults.playerInfo[Defaults.ROLENAME] = player.name;
			Defaults.playerInfo[Defaults.ROLEJOB] = String.valueOf(job);
			Defaults.playerInfo[Defaults.ROLESEX] = String.valueOf(player.sex);
			Defaults.playerInfo[Defaults.ROLECONTRY] = String.valueOf(player.countryId);
			Defaults.playerInfo[Defaults.ROLELEVEL] = String.valueOf(player.grade);

			gameWorld.sendJoinGameMessage(Defaults.userInfo[2],
					Defaults.userInfo[1],
					Defaults.playerInfo[Defaults.ROLEID]);
			gameWorld.sendClientIdOfGT();
		} else if (result == 4) {
			this.httpProcessOk = 2;
		} else if (result == 2) {
			this.httpProcessOk = 3;
		} else if (result == 5) {
			this.httpProcessOk = 4;
		}
		else {
			this.httpProcessOk = 3;
		}

	}

	/**
	 * Reply 20. On success the list is rebuilt as 4 null slots and the parsed roles fill slots
	 * from 0, so unused slots stay null and show as empty. Result 0 maps to status 2, -1 to 3, and
	 * -2 to -1, which paintWaitingWindow shows as dialog 1672. Any other byte leaves the status at
	 * 0.
	 */
	private void processGET_ROLELIST_RSP_MESSAGE() {
		byte result = recivedBuffer.getByte();
		if (result == 1) {
			roleList.removeAllElements();

			playerRoleListWindow_list.removeAllElements();

			for (int i = 0; i < 4; i++) {
				playerRoleListWindow_list.addElement(null);
			}

			LoginPlayerData loginPlayer = new LoginPlayerData();

			loginPlayer.initHadMiniPlayer(recivedBuffer);

			MiniPlayer[] players = loginPlayer.getHadMiniPlayer();
			for (int i = 0; i < players.length; i++) {
				playerRoleListWindow_list.setElementAt(players[i], i);
			}

			this.httpProcessOk = 1;
		} else if (result == 0) {
			this.httpProcessOk = 2;
		} else if (result == -1) {
			this.httpProcessOk = 3;
		} else if (result == -2) {
			this.httpProcessOk = -1;
		}
		return;
	}

	/**
	 * The key that clears the fengting notice is used up and does not reach any screen.
	 */
	private void processUIKeyEvent() {
		if (gameWorld.fengting) {
			gameWorld.fengting = false;
			return ;
		}

		switch (screenId) {
		case -4:
			onPressedOfAlertBox(keyCode);
			break;
		case -3:
			onPressedwaitingWindowKey(keyCode);
			break;
		case PLAYER_ROLE_LIST_WINDOW:
			onPressedPlayerRoleListWindowKey(keyCode);
			break;
		case PLAYER_CREATE_ROLE_WINDOW:
			onPressedCreateRoleWindowKey(keyCode);
			break;
		case INPUT_WINDOW:
			onPressedOfInputBox(keyCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Reply 18: the templates come first, then a country byte and an occupation byte, which become
	 * the default nation and job. The sex choice keeps its old value. Status 1 signals success to
	 * processMessage; any other result sets 2.
	 */
	private void proressGET_ROLEORIGINAL_RSP_MESSAGE() {
		byte result = recivedBuffer.getByte();
		if (result == 1) {
			LoginPlayerData loginPlayer = new LoginPlayerData();

			loginPlayer.initCreateMiniPlayer(recivedBuffer);

			roleOriginal = loginPlayer.getCreateMiniPlayer();
			byte country = recivedBuffer.getByte();
			byte occupationIndex = recivedBuffer.getByte();

			playerInfo[3] = "";
			playerInfo[0] = String.valueOf(occupationIndex);
			playerInfo[2] = String.valueOf(country);

			menuVerticalIndex = 0;
			menuHorizontalIndex = occupationIndex;

			setCurInfo(menuVerticalIndex, menuHorizontalIndex);

			initTicker();

			this.httpProcessOk = 1;
			this.playerRoleListWindow_state = 0;
		} else {
			this.httpProcessOk = 2;
		}
		return;
	}

	/**
	 * Payload order is the account id as an int (from Defaults.userInfo[2]), the name as a string,
	 * then job, sex and nation as bytes. The status goes to 0 so the waiting window shows loading
	 * until reply 16.
	 */
	private void sendCreatePlayerMessage() {
		this.httpProcessOk = 0;
		sendBuffer.clearSend();
		sendBuffer.putInt(Integer.parseInt(Defaults.userInfo[2]));
		sendBuffer.putString(playerInfo[3]);
		sendBuffer.putByte(Byte.parseByte(playerInfo[0]));
		sendBuffer.putByte(Byte.parseByte(playerInfo[1]));
		sendBuffer.putByte(Byte.parseByte(playerInfo[2]));

		network.SendData(16,
				sendBuffer.toBuffer());
	}

	/**
	 * Payload is the role id followed by the typed confirmation text.
	 */
	private void sendDeletplayer(final int playerId, String pw) {
		this.httpProcessOk = 0;
		sendBuffer.clearSend();

		sendBuffer.putInt(playerId);
		sendBuffer.putString(pw);

		network.SendData(22,
				sendBuffer.toBuffer());
	}

	/**
	 * Sends an empty body and leaves httpProcessOk untouched; the caller's setViewScreen has
	 * already set it to 0.
	 */
	private void sendGET_ROLEORIGINAL_MESSAGE() {
		sendBuffer.clearSend();
		network.SendData(18,
				sendBuffer.toBuffer());
	}

	/**
	 * The only payload is the boolean flag.
	 */
	void sendGetPlayerListMessage(boolean flag) {
		this.httpProcessOk = 0;
		sendBuffer.clearSend();
		sendBuffer.putBoolean(flag);
		network.SendData(20,
				sendBuffer.toBuffer());
	}

	/**
	 * Row 3 shows a fixed hint, row 0 the description of job index, and row 2 the nation synopsis.
	 * Any other row keeps the previous text. The box is refilled only when the text is non-empty,
	 * with sum_page cleared before setString, and it then returns to page 1.
	 */
	private void setCurInfo(int tmpScreen, int index) {

		if (tmpScreen == 3) {
			this.curInfo = Language.getStr((byte) 1, 1657);
		} else {
			if (tmpScreen == 0) {
				this.curInfo = this.job_Description[index];
			} else if (tmpScreen == 2) {
				this.curInfo = CommonConstants.NATION_NAMES_SYNOPSIS[index];
			}
		}

		if (ui != null) {
			UI_TextBox box = (UI_TextBox) ui.getUI((byte) 4);
			if (curInfo != null && !"".equals(curInfo))
			{
				box.sum_page = 0;
				box.setString(curInfo);
				initAutoFlipSet();
			}
		}
	}

	/**
	 * Fixed touch zone for the alert shown in list state 2.
	 */
	private void setPointerAlert() {
		PointerUtil.setAlertPointerXY(21, 81, 184, 60, 28);
	}

	/**
	 * Called once per frame by the creation painter. Every 30 calls it advances one page, wrapping
	 * back to 1 after sum_page. With 3 pages the box shows 1, 2, 3, 1 and so on, 30 frames each.
	 */
	public void autoFlip() {
		UI_TextBox box = null;
		if (this.ui != null) {
			box = (UI_TextBox) this.ui.getUI((byte) 4);

			autoFlipCnt++;
			if (autoFlipCnt >= autoFlipTimeCnt) {
				autoFlipCnt = 0;
				if (box.current_page >= box.sum_page) {
					box.current_page = 1;
				} else {
					box.current_page++;
				}
			}
		}
	}

	private byte autoFlipCnt = 0,
			autoFlipTimeCnt = 30;
	GameUi ui = null;

	/**
	 * One {x, y, w, h} per creation row (job, sex, nation, name). paintCreateRole_state overwrites
	 * x and y every frame; w and h keep these values.
	 */
	private int createRolePointer[][]={
			{413,60,105,35},
			{413,85,105,35},
			{413,113,105,35},
			{413,140,105,35}};

	/**
	 * Leaves role selection for the game. It releases every listed role and template, resets the
	 * world's new-role data, drops the loading images and the world's user, and switches to state
	 * 16 (or 21 for guests). The job icon is then rebuilt with false.
	 */
	public void done() {
		for (byte i = 0; i < playerRoleListWindow_list.size(); i++) {
			MiniPlayer player = (MiniPlayer)playerRoleListWindow_list.elementAt(i);
			if (player != null) {
				player.release();
			}
		}
		playerRoleListWindow_list.removeAllElements();

		if(roleOriginal != null)
		{
			for (byte i = 0; i < roleOriginal.length; i++) {
				if (roleOriginal[i] != null)
				{
					roleOriginal[i].release();
				}

				roleOriginal[i] = null;
			}
		}
		roleOriginal = null;

		gameWorld.initNewRole();
		DraftingUtil.loading1 = null;
		DraftingUtil.loading2 = null;
		gameWorld.user = null;
		if (!Defaults.isGuest)
		{
			gameWorld.setState((byte) 16);

		}
		else
		{
			gameWorld.setState((byte) 21);
		}
		Defaults.createJobIcon(false);
	}

	/**
	 * Same cleanup as done, but the world state is left unchanged.
	 */
	public void done2() {
		for (byte i = 0; i < playerRoleListWindow_list.size(); i++) {
			MiniPlayer player = (MiniPlayer)playerRoleListWindow_list.elementAt(i);
			if (player != null) {
				player.release();
			}
		}
		playerRoleListWindow_list.removeAllElements();

		if(roleOriginal != null)
		{
			for (byte i = 0; i < roleOriginal.length; i++) {
				if (roleOriginal[i] != null)
				{
					roleOriginal[i].release();
				}

				roleOriginal[i] = null;
			}
		}
		roleOriginal = null;

		gameWorld.initNewRole();
		DraftingUtil.loading1 = null;
		DraftingUtil.loading2 = null;
		gameWorld.user = null;
		Defaults.createJobIcon(false);
	}

	private inputForm form = null;

	/**
	 * With a null title the form edits a 6-character name, either the new role's name or, when
	 * isRoleName is true, a rename of the focused role. With a title it edits generic text and
	 * passes the trimmed result to refreshView.
	 */
	class inputForm
		extends Form
		implements CommandListener {
		private Command okCmd = null, cancelCmd = null;
		private String title = null;
		private TextField inPTF;
		private boolean is_change_role_name;

		public inputForm(String title, String initTxt, boolean isRoleName) {
			super(Language.getStr((byte) 1, 1688));
			this.okCmd = new Command(Language.getStr((byte) 1, 2575),
					Command.STOP, 1);

			this.cancelCmd = new Command(Language.getStr((byte) 1, 2573),
					Command.BACK, 1);
			this.title = title;

			if (this.title == null) {
				this.is_change_role_name = isRoleName;
				inPTF = new TextField(Language.getStr((byte) 1, 1689), initTxt, 6, TextField.ANY);
			} else {
				inPTF = new TextField(this.title, initTxt, 6, TextField.ANY);
			}

			description = new StringItem(Language.getStr((byte) 1, 1574), Language.getStr((byte) 1, 1860));
			this.append(inPTF);
			this.addCommand(okCmd);
			this.addCommand(cancelCmd);
			this.setCommandListener(this);
		}

		public inputForm(String title, String initTxt, int length, int constraint) {
			super(title);
			this.okCmd = new Command(Language.getStr((byte) 1, 2575),
					Command.STOP, 1);

			this.cancelCmd = new Command(Language.getStr((byte) 1, 2573),
					Command.BACK, 1);
			this.title = title;
			inPTF = new TextField(title, initTxt, length, constraint);

			this.append(inPTF);
			this.addCommand(okCmd);
			this.addCommand(cancelCmd);
			this.setCommandListener(this);
		}

		@Override
		public void commandAction(Command cmd, Displayable displayable) {
			// An empty name shows a 2-second alert and keeps the form open. A rename is sent with
			// the focused role's id and waits with list origin, so processChangeRoleName's codes
			// 3..6 drive the waiting window. A new-role name is stored in playerInfo[3]. Both OK
			// and cancel return to the game canvas.
			if (cmd == this.okCmd) {
				if (this.title == null) {
					if (inPTF.getString().trim().equals("")) {
						showAlert(Language.getStr((byte) 1, 1757), 2000);
						return;
					}

					if (this.is_change_role_name)
					{
						gameWorld.sendChangeRoleName(inPTF.getString(), getFocusedRoll().intId);
						setViewScreen((byte) -3, (byte) 0);
					}
					else
					{
						playerInfo[3] = (inPTF.getString());
					}
				} else {
					refreshView(inPTF.getString().trim());
				}
				showCanvas();
			} else if (cmd == this.cancelCmd) {
				showCanvas();
			}
		}
	}

	/**
	 * Returns null when the focused slot is empty.
	 */
	public MiniPlayer getFocusedRoll() {
		return (MiniPlayer) playerRoleListWindow_list.elementAt(playerRoleListWindow_focus);
	}

	public void pointerUIKeyEvent() {
		switch (screenId) {
		case -4:
			pointerOfAlertBox();
			break;
		case -3:
			pointerwaitingWindowKey();
			break;
		case PLAYER_ROLE_LIST_WINDOW:
			pointerPlayerRoleListWindowKey(keyCode);
			break;
		case PLAYER_CREATE_ROLE_WINDOW:
			pointerCreateRoleWindowKey();
			break;
		case INPUT_WINDOW:
			pointerOfInputBox();
			break;
		default:
			break;
		}
	}

	/**
	 * Callback for the shared text field. While the input window is active the text goes to the
	 * delete field, and otherwise to input_String.
	 */
	@Override
	public void refreshView(String s) {
		if (screenId == INPUT_WINDOW) {
			this.input_write_String = s;
		} else {
			this.input_String = s;
		}
	}

	private Alert myAlert;

	/**
	 * Switches screens and records the origin. It resets the row focus, the loading bar and the
	 * pointer, and sets httpProcessOk to 0, so any status must be set after this call. The
	 * creation UI is built only if none exists, so returning keeps earlier choices. The input
	 * window binds the shared text field to this object, preloads the typed text and limits it to
	 * 6 characters, or 16 under a lock.
	 */
	public void setViewScreen(byte newSceen, byte fromScreen) {
		this.screenId = newSceen;
		this.fromScreenId = fromScreen;
		menuVerticalIndex = 0;
		DraftingUtil.loading_leng_cur = 0;

		httpProcessOk = 0;

		PointerUtil.resetPointerINF();
		switch (screenId) {
			case -3:
				this.currentTick = 0;
				break;
			case PLAYER_CREATE_ROLE_WINDOW:
			{

				if (ui == null)
					initCreateRoleBin();
			}
				break;
			case INPUT_WINDOW:
			{
				StartGame.inputText.enable = true;
				StartGame.inputText.text = this;

				StartGame.inputText.setText(this.input_write_String);

				if (gameWorld.screen.curStateOfSecurityPW == 0) {//无锁状态
					StartGame.inputText.setInputLength(6);
				} else {//有锁状态
					StartGame.inputText.setInputLength(16);
				}
			}
				break;
			default:
				break;
		}
	}

	/**
	 * 显示一个Alert提示对话框
	 */
	public void showAlert(String msg, int timeout) {
		// One Alert is created once and reused; each call only replaces its text and timeout.
		if (myAlert == null) {
			myAlert = new Alert("");
		}
		myAlert.setString(msg);
		myAlert.setTimeout(timeout);
		Display.getDisplay(GameMIDlet.getInstance()).setCurrent(myAlert);
	}

	/**
	 * 回到Canvas
	 */
	public void showCanvas() {
		Display.getDisplay(GameMIDlet.getInstance()).setCurrent(
				gameWorld.screen);
	}

	/**
	 * Builds a new form on each call and shows it in place of the canvas.
	 */
	public void showForm(String title, String txt, boolean isRoleName) {
		form = null;
		form = new inputForm(title, txt, isRoleName);
		Display.getDisplay(GameMIDlet.getInstance()).setCurrent(form);
	}

	/**
	 * Stores the key for the per-screen handlers, then dispatches it at once.
	 */
	public void tick(int key) {
		this.keyCode = key;
		processUIKeyEvent();
	}

	int deleteRoleId = 0;

	/**
	 * 1 while the delete-text error is being flashed.
	 */
	int input_state = 0;

	private byte MOVE_TIMER = 0;

	/**
	 * Set to false before quitting, which stops draw from painting.
	 */
	public boolean runing = true;

	String alert_msg = "";

	boolean isGuest = false;//判断是否是游客

	/**
	 * Indexed by job for the creation screen's description box.
	 */
	final String job_Description [] = {

			Language.getStr((byte) 1, 1653),
			Language.getStr((byte) 1, 1654),
			Language.getStr((byte) 1, 1655),
			Language.getStr((byte) 1, 1656)
	};

	GameWorld gameWorld;
	TcpNetwork network;
	IoBuffer recivedBuffer;
	IoBuffer sendBuffer;

	/**
	 * Set to true after a successful create and never cleared by this class.
	 */
	static boolean isCreateNewPlayer;
	static byte s_bMessageHead;
	static String s_sConnection;
	static String s_sWindowTitle;
	static String playerRoleListWindow_title = Language.getStr((byte) 1, 1660);
}
