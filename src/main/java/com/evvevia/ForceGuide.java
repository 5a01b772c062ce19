/*
 * Runs a scripted tutorial that walks the player through fixed sequences of steps. A group id
 * picks a row of GROUP_ACTION; startGroup starts its first action, and update, called each tick,
 * advances through the row. Each action shows a hint either in the player's own speech pop or in a
 * PopBubble at fixed screen coordinates, while keyFilter lets through only that action's keys from
 * KEY_VALUE. An action finishes either when a named NPC comes close to the player, or when an
 * accepted key is pressed and the screen then reaches the expected state. After the last action
 * the guide closes and sends message 427 through world.network.
 */
package com.evvevia;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

public class ForceGuide {
	/**
	 * Action ids; each value also indexes KEY_VALUE and BUBBLE_TXT, so both tables need one entry
	 * per id, 33 in all.
	 */
	public static final byte ACTION_FIRST_MOVE = 0;
	public static final byte ACTION_SELECT_NPC = 1;
	public static final byte ACTION_NPC_FUNCTION = 2;
	public static final byte ACTION_ENTER_QUESTDES = 3;
	public static final byte ACTION_OPEN_MENU = 4;
	public static final byte ACTION_ENTER_QUESTLIST = 5;
	public static final byte ACTION_ENTER_QUESTMENU = 6;
	public static final byte ACTION_QUEST_LEADING = 7;
	public static final byte ACTION_QUEST_COMPLETED = 8;
	public static final byte ACTION_SELECT_MONSTER = 9;
	public static final byte ACTION_ATTACK_MONSTER = 10;
	public static final byte ACTION_OPEN_MENU_PACK = 11;
	public static final byte ACTION_OPEN_SUBMENU = 12;
	public static final byte ACTION_OPEN_EQUIPPACK = 13;
	public static final byte ACTION_OPEN_EQUIPMENU = 14;
	public static final byte ACTION_EQUIP_ITEMS = 15;
	public static final byte ACTION_EQUIP_PACK_RETURN = 16;
	public static final byte ACTION_OPEN_MENU_GENIUS = 17;
	public static final byte ACTION_OPEN_MENU_GENIUSTREE = 18;
	public static final byte ACTION_ENTER_GENIUS = 19;
	public static final byte ACTION_STUDY_GENIUS = 20;
	public static final byte ACTION_OPEN_MENU_SYSTEM_SET = 21;
	public static final byte ACTION_ENTER_SETKEY = 22;
	public static final byte ACTION_SELECT_SKILL = 23;
	public static final byte ACTION_SET_NUM = 24;
	public static final byte ACTION_SAVE_SET = 25;
	public static final byte ACTION_OPEN_QUICK_KEY = 26;
	public static final byte ACTION_OPEN_MENU_SELF_BATTLE = 27;
	public static final byte ACTION_ENTER_SELF_BATTLE = 28;
	public static final byte ACTION_SELECT_NORMAL_ATTACK = 29;
	public static final byte ACTION_SET_ATTACK_NUM = 30;
	public static final byte ACTION_ACCEPT_SET = 31;
	public static final byte ACTION_ACCEPT_QUEST = 32;

	/**
	 * Group ids, each indexing a row of GROUP_ACTION.
	 */
	public static final byte GROUP_FIRST_MOVE = 0;
	public static final byte GROUP_POP_QUEST_LIST = 1;
	public static final byte GROUP_QUEST_LEADING = 2;
	public static final byte GROUP_FIRST_DELIVERY_QUEST = 3;
	public static final byte GROUP_FIRST_KILL_MONSTER = 4;
	public static final byte GROUP_EQUIPED_ITEM = 5;
	public static final byte GROUP_GENIUS_ADD = 6;
	public static final byte GROUP_SET_KEYBOARD = 7;
	public static final byte GROUP_SET_CUSTOM_BATTLE = 8;
	public static final byte GROUP_ACCEPT_QUEST_LEADING = 9;

	/**
	 * Ordered action ids per group, indexed by group id, with idxOfGroup as the cursor into the
	 * row; for example group 5 (GROUP_EQUIPED_ITEM) runs actions 11 through 16 in turn.
	 */
	public static byte GROUP_ACTION[][] = new byte[][] {
			{ 0, 1, 2 },
					{ 3, },
					{ 4, 5, 6, 7 },
					{ 8, },
					{ 9, 10 },
					{ 11, 12, 13, 14, 15, 16 },
					{ 17, 18, 19, 20 },
					{ 21, 22, 23, 24, 25 },
					{ 26, 27, 28, 29, 30, 31 },
					{ 32, }
			};

	/**
	 * Sentinel for no group, action or index; keyFilter checks idOfAction >= 0 to tell whether an
	 * action is live.
	 */
	public static final byte UNIT_NULL = -1;
	private static final short TICK_MAX = (short) 0;

	/**
	 * Guide states: CLOSED makes update do nothing and lets keys through, ACTIVE advances the
	 * current action, and WAITING makes update try to pick a group through getUnitDynamic on every
	 * tick.
	 */
	public static final byte ACTIVE = 0;
	public static final byte WAITING = 1;
	public static final byte CLOSED = 2;

	/**
	 * Current group, current action, and the position of that action within
	 * GROUP_ACTION[idOfGroup].
	 */
	public byte idOfGroup, idOfAction, idxOfGroup;
	/**
	 * Set to 1 while the hint is shown in the user's own speech pop, so update can re-arm that pop
	 * and closeUserPop can clear it.
	 */
	private byte userPopFlag = 0;

	/**
	 * Set by keyProcess when an accepted key completes a static action; update then waits for
	 * isInitOver before moving on.
	 */
	public boolean isLocked = false;
	public boolean isAnimOver = false;

	// keys accepted while each action is guided, indexed by action id
	public byte KEY_VALUE[][] = new byte[][] {
			{-3,-4,-1,-2},  {-5},
			{-5},  {-5,-6},  {-6},
			{-5, -6}, {-5, -6},{-5, -6}, {-5, -6}, {-5},
			{-5}, {-6},  {-5, -6}, {-5, -6},
			{-5, -6},{-5, -6},{-7},{-6},
			{-5, -6},{-5, -6},{-5, -6},
			
			{-6},{-5, -6},{-4}, {49},
			{-6},{-6},{-5, -6},{-5, -6},{-4},
			
			{49},{-6},{-5, -6}
	};

	/**
	 * Hint texts indexed by action id; several ids share the same string.
	 */
	private String BUBBLE_TXT[] = new String[] {
			Language.getStr((byte) 1, 1949),
					Language.getStr((byte) 1, 1950),
					Language.getStr((byte) 1, 1951),
					Language.getStr((byte) 1, 1952),
					Language.getStr((byte) 1, 1953),
					Language.getStr((byte) 1, 1954),
					Language.getStr((byte) 1, 1955),
					Language.getStr((byte) 1, 1956),
					Language.getStr((byte) 1, 1957),
					Language.getStr((byte) 1, 1958),
					Language.getStr((byte) 1, 1959),
					Language.getStr((byte) 1, 1960),
					Language.getStr((byte) 1, 1961),
					Language.getStr((byte) 1, 1962),
					Language.getStr((byte) 1, 1953),
					Language.getStr((byte) 1, 1963),
					Language.getStr((byte) 1, 1964),
					Language.getStr((byte) 1, 1965),
					Language.getStr((byte) 1, 1966),
					Language.getStr((byte) 1, 1967),
					Language.getStr((byte) 1, 1968),
					Language.getStr((byte) 1, 1965),
					Language.getStr((byte) 1, 1969),
					Language.getStr((byte) 1, 1970),
					Language.getStr((byte) 1, 1971),
					Language.getStr((byte) 1, 1972),
					Language.getStr((byte) 1, 1973),
					Language.getStr((byte) 1, 1974),
					Language.getStr((byte) 1, 1974),
					Language.getStr((byte) 1, 1970),
					Language.getStr((byte) 1, 1975),
					Language.getStr((byte) 1, 1972),
					Language.getStr((byte) 1, 1976),
			};

	/**
	 * Timer for the kill-monster group; a showTime of 0 means the timer has not started yet.
	 */
	private long showTime = 0;
	private long startTime = 0;
	private PopBubble bubble = new PopBubble((short) 0);

	/**
	 * When set, getUnitDynamic consumes it on the next WAITING tick, also clearing isAnimOver, and
	 * starts with value 1.
	 */
	public boolean isFirstLeadOn = false;
	public byte state = CLOSED;

	/**
	 * NPC names checked by isNpcInUserView: index 0 ends ACTION_FIRST_MOVE and index 1 ends
	 * ACTION_ATTACK_MONSTER.
	 */
	private String[] npcNames = new String[] {
			Language.getStr((byte) 1, 1769),
					Language.getStr((byte) 1, 1863),
	};

	/**
	 * Ends an action that was finished by movement: stops the player and clears the speech pop.
	 * Other actions need nothing here.
	 */
	private void closeActionDynaminc(GameWorld world) {
		switch (idOfAction) {
		case ACTION_FIRST_MOVE:
		case ACTION_ATTACK_MONSTER:
			world.stopUserMove();
			closeUserPop(world);
			break;
		default:

			break;
		}
	}

	/**
	 * Ends an action that was finished by a key and a screen state. Actions whose hint used the
	 * speech pop clear it; every other action closes the bubble.
	 */
	private void closeActionStatic(GameWorld world) {
		state = ACTIVE;

		switch (idOfAction) {
		case ACTION_FIRST_MOVE:
		case ACTION_NPC_FUNCTION:
		case ACTION_SELECT_NPC:
		case ACTION_OPEN_MENU:
		case ACTION_OPEN_MENU_PACK:
		case ACTION_OPEN_MENU_GENIUS:
		case ACTION_OPEN_MENU_SYSTEM_SET:
		case ACTION_OPEN_QUICK_KEY:
		case ACTION_ATTACK_MONSTER:
			closeUserPop(world);
			break;
		default:
			bubble.close();

			break;
		}
	}

	/**
	 * Clears both the guide's pop flag and the user's pop fields, so update stops re-arming the
	 * pop.
	 */
	private void closeUserPop(GameWorld world) {
		userPopFlag = 0;
		GUser user = world.user;
		user.SayInPop = 0;
		user.StartPop = 0;
		user.words = null;

	}

	/**
	 * Chooses what WAITING should start, returned as a group id for startGroup. It returns value 1
	 * when isFirstLeadOn is set or the first named NPC is near, and value 4
	 * (GROUP_FIRST_KILL_MONSTER) when the second one is. Otherwise it returns UNIT_NULL, which
	 * startGroup ignores.
	 */
	private byte getUnitDynamic(GameWorld world) {
		byte unitId = UNIT_NULL;
		if (isFirstLeadOn) {
			isAnimOver = false;
			isFirstLeadOn = false;
			unitId = ACTION_SELECT_NPC;
		} else if (npcNames != null && isNpcInUserView(npcNames[0], world)) {
			unitId = ACTION_SELECT_NPC;
		} else if (npcNames != null && isNpcInUserView(npcNames[1], world)) {
			unitId = GROUP_FIRST_KILL_MONSTER;
		}

		return unitId;
	}

	/**
	 * Only the two movement actions finish by proximity; every other action returns false and
	 * relies on the key lock.
	 */
	private boolean isActionDynamicDone(GameWorld world) {
		switch (idOfAction) {
		case ACTION_FIRST_MOVE:
			return npcNames != null && isNpcInUserView(npcNames[0], world);

		case ACTION_ATTACK_MONSTER:
			return npcNames != null && isNpcInUserView(npcNames[1], world);
		default:
			return false;
		}
	}

	/**
	 * Decides at key time whether an accepted key completes the current action. Menu-driven
	 * actions also need the screen in State 11 or 12 with a menu open and a key of -5 or -6. Four
	 * actions need only State 30. Any other action except ACTION_FIRST_MOVE completes on any key
	 * that keyFilter let through.
	 */
	private boolean isActionStaticDone(int keyCode, GameScreen screen) {
		switch (idOfAction) {
		case ACTION_ENTER_QUESTLIST:
		case ACTION_OPEN_SUBMENU:
		case ACTION_OPEN_MENU_GENIUSTREE:
		case ACTION_ENTER_SETKEY:
		case ACTION_OPEN_MENU_SELF_BATTLE:
			return screen.State == 11 && screen.menu != null
					&& (keyCode == -6 || keyCode == -5);
		case ACTION_OPEN_EQUIPPACK:
		case ACTION_ENTER_GENIUS:
		case ACTION_ENTER_SELF_BATTLE:
			return screen.State == 12 && screen.menu != null
					&& (keyCode == -6 || keyCode == -5);
		case ACTION_ENTER_QUESTMENU:
		case ACTION_OPEN_EQUIPMENU:
		case ACTION_SET_NUM:
		case ACTION_SELECT_NORMAL_ATTACK:
			return screen.State == 30;
		default:
			return idOfAction != ACTION_FIRST_MOVE;
		}

	}

	/**
	 * An empty or missing name gives false. A match must also lie within the user's viewRadius;
	 * the result is a second test of the same positions with a radius of 50.
	 */
	private boolean isNpcInUserView(String name, GameWorld world) {
		if (!Util.empty(name)) {
			GUser user = world.user;
			GSprite nextSprite;
			Enumeration npcElements = world.scene.npcs.elements();
			while (npcElements.hasMoreElements()) {
				nextSprite = (GSprite) npcElements.nextElement();
				// the first visible, selectable match in view decides the result
				if (nextSprite.name.equals(name)
						&& Util.testInterRound(nextSprite.mapX,
								nextSprite.mapY, user.mapX, user.mapY,
								user.viewRadius)
						&& nextSprite.visibleReady && nextSprite.canSelect == 1) {
					return Util.testInterRound(nextSprite.mapX,
							nextSprite.mapY, user.mapX, user.mapY, 50);
				}
			}
		}
		return false;
	}

	/**
	 * Every path returns true, so startGroup is gated only by the UNIT_NULL check.
	 */
	private boolean isReady(byte groupId) {
		if (groupId == GROUP_FIRST_MOVE) {
			if (isFirstLeadOn) {
				return true;
			}
		}
		switch (groupId) {
		case GROUP_FIRST_KILL_MONSTER:
			return true;
		default:
		}
		return true;
	}

	/**
	 * True once more than showTime has passed since startTime, both measured in Util.getTime
	 * units.
	 */
	private boolean isTimingOver() {
		return Util.getTime() - startTime > showTime;
	}

	/**
	 * Only sets the lock; the action advances later in update, once the screen has caught up.
	 */
	private void keyProcess(int keyCode, GameWorld world) {
		if (isActionStaticDone(keyCode, world.screen)) {
			isLocked = true;
		}
	}

	/**
	 * Moves the cursor to the next action. Past the end of the row the guide closes, resets every
	 * id to UNIT_NULL and sends the completion message.
	 */
	private void nextAction(GameWorld world) {
		idxOfGroup++;
		// Example: group 3 holds one action, so idxOfGroup becomes 1, fails this test and the
		// group closes at once.
		if (idxOfGroup < GROUP_ACTION[idOfGroup].length) {
			idOfAction = GROUP_ACTION[idOfGroup][idxOfGroup];
			startAction(world);

		} else {
			state = CLOSED;
			idOfAction = UNIT_NULL;
			idOfGroup = UNIT_NULL;
			idxOfGroup = UNIT_NULL;
			send_ROLE_GUIDE_FLAG_MESSAGE(world);
		}
	}

	/**
	 * Sends message 427 carrying a single zero byte. It reuses the world's shared send buffer,
	 * which is why the buffer is cleared first, and returns what SendData reports.
	 */
	private boolean send_ROLE_GUIDE_FLAG_MESSAGE(GameWorld world) {
		IoBuffer sendBuffer = world.sendBuffer;
		sendBuffer.clearSend();
		sendBuffer.putByte((byte) 0);
		return world.network.SendData(427, sendBuffer.toBuffer());
	}

	/**
	 * Shows the hint for the new action. Pop-style actions put the text in the user's speech pop
	 * and leave x and y at 0, which skips bubble.init below. Example: ACTION_ENTER_QUESTLIST inits
	 * the bubble at 123,124 with style 2.
	 */
	private void startAction(GameWorld world) {
		// bubble x, bubble y, two unused slots, style passed to bubble.init
		int temp[] = new int[] { 0, 0, Defaults.sfw, Defaults.SceneHight, 5 };
		switch (idOfAction) {
		case ACTION_FIRST_MOVE:
		case ACTION_SELECT_NPC:
		case ACTION_NPC_FUNCTION:
		case ACTION_OPEN_MENU:
		case ACTION_SELECT_MONSTER:
		case ACTION_ATTACK_MONSTER:
		case ACTION_OPEN_MENU_PACK:
		case ACTION_OPEN_MENU_GENIUS:
		case ACTION_OPEN_MENU_SYSTEM_SET:
		case ACTION_OPEN_QUICK_KEY:
			GUser user = world.user;
			userPopFlag = 1;
			user.SayInPop = 1;
			user.StartPop = Util.getTime();
			user.words = BUBBLE_TXT[idOfAction];
			temp[4] = 5;
			temp[2] = temp[3] = 0;
			break;
		case ACTION_ENTER_QUESTDES:
			temp = new int[] { 61, 194, 0, 0, 4 };
			break;
		case ACTION_ENTER_QUESTLIST:
			temp = new int[] { 123, 124, 0, 0, 2 };
			break;
		case ACTION_ENTER_QUESTMENU:
			temp = new int[] { 120, 80, 0, 0, 4 };
			break;
		case ACTION_QUEST_LEADING:
			temp = new int[] { 48, 160, 0, 0, 0 };
			break;
		case ACTION_QUEST_COMPLETED:
			temp = new int[] { Defaults.sfw,
					Defaults.SceneHight, 0, 0, 1 };
			break;
		case ACTION_OPEN_SUBMENU:
			temp = new int[] { 124, 175, 0, 0, 5 };
			break;
		case ACTION_OPEN_EQUIPPACK:
			temp = new int[] { 124, 138, 0, 0, 4 };
			break;
		case ACTION_OPEN_EQUIPMENU:
			// Points at goods slot 0 on page label 2, offset by 18 on each axis from the slot's x
			// and y.
			UI_GoodsBox ui_goods = world.screen.getUI_PageLable(2)
					.getUI_Goods(0);
			temp = new int[] { (short) (ui_goods.x + 18),
					(short) (ui_goods.y + 18), 0, 0, 0 };
			break;
		case ACTION_EQUIP_ITEMS:
			temp = new int[] { 98, 128, 0, 0, 5 };
			break;
		case ACTION_EQUIP_PACK_RETURN:
			temp = new int[] {
					Defaults.CANVAS_W - Defaults.sfw,
					Defaults.SceneHight, 0, 0, 3 };
			break;
		case ACTION_OPEN_MENU_GENIUSTREE:
			temp = new int[] { 124, 105, 0, 0, 4 };
			break;
		case ACTION_ENTER_GENIUS:
			temp = new int[] { 125, 139, 0, 0, 2 };
			break;
		case ACTION_STUDY_GENIUS:
			temp = new int[] { 98, 50, 0, 0, 4 };
			break;
		case ACTION_ENTER_SETKEY:
			temp = new int[] { 126, 194, 0, 0, 5 };
			break;
		case ACTION_SELECT_SKILL:
			temp = new int[] { 29, 158, 0, 0, 0 };
			break;
		case ACTION_SET_NUM:
			temp = new int[] { 50, 159, 0, 0, 0 };
			break;
		case ACTION_SAVE_SET:
			temp = new int[] { Defaults.sfw,  Defaults.SceneHight,0, 0, 1 };
			break;
		case ACTION_OPEN_MENU_SELF_BATTLE:
			temp = new int[] { 124, 206, 0, 0, 5 };
			break;
		case ACTION_ENTER_SELF_BATTLE:
			temp = new int[] { 124, 107, 0, 0, 5 };
			break;
		case ACTION_SELECT_NORMAL_ATTACK:
			temp = new int[] { 65, 92, 0, 0, 0 };
			break;
		case ACTION_SET_ATTACK_NUM:
			temp = new int[] { 85, 93, 0, 0, 0 };
			break;
		case ACTION_ACCEPT_SET:
			temp = new int[] { Defaults.sfw, Defaults.SceneHight,
					0, 0, 1 };
			break;
		case ACTION_ACCEPT_QUEST:
			temp = new int[] { Defaults.sfw + 5, Defaults.SceneHight + 14,
					0, 0, 1 };
			break;
		default:
			temp = new int[] { 0, 0, 0, 0, 5 };
			break;
		}
		// Both coordinates must be positive. Otherwise the bubble keeps its earlier setup, though
		// repeat still runs.
		if (temp[0] > 0 && temp[1] > 0) {
			bubble.init(BUBBLE_TXT[idOfAction], (short) temp[0],
					(short) temp[1], (byte) temp[4]);
		}
	
		bubble.repeat();

	}

	/**
	 * After a key has locked the action, checks whether the screen has reached the state that the
	 * action leads to, and for menus preselects the entry to highlight next. Example:
	 * ACTION_OPEN_SUBMENU waits for State 12 with a menu, then setMenuByStateH2 sets index 0.
	 * Actions not listed return true at once.
	 */
	public boolean isInitOver(GameWorld world) {
		GameScreen screen = world.screen;
		switch (idOfAction) {
		case ACTION_OPEN_MENU:
		case ACTION_OPEN_MENU_PACK:
		case ACTION_OPEN_MENU_GENIUS:
		case ACTION_OPEN_MENU_SYSTEM_SET:
		case ACTION_OPEN_QUICK_KEY:
			if (screen.State == 11 && screen.menu != null) {
				setMenuByStateH(screen);
				return true;
			}
			break;
		case ACTION_ENTER_QUESTLIST:
		case ACTION_OPEN_EQUIPPACK:
		case ACTION_ENTER_GENIUS:
		case ACTION_SELECT_SKILL:
		case ACTION_ENTER_SELF_BATTLE:
			if (screen.State == 30) {
				setByDialogId(screen.dialogId, screen);
				return true;
			}
			break;
		case ACTION_ENTER_QUESTMENU:
			return screen.State == 30 && screen.ui != null
					&& screen.viewStateOfDialog == 1;
		case ACTION_OPEN_SUBMENU:
		case ACTION_OPEN_MENU_GENIUSTREE:
		case ACTION_ENTER_SETKEY:
		case ACTION_OPEN_MENU_SELF_BATTLE:
			if (screen.State == 12 && screen.menu != null) {
				setMenuByStateH2(screen);
				return true;
			}
			break;
		case ACTION_OPEN_EQUIPMENU:
			return screen.State == 30 && screen.ui != null
					&& screen.viewStateOfDialog == 2 && screen.menu != null;
		case ACTION_EQUIP_ITEMS:
			return screen.State == 30 && screen.ui != null
					&& screen.viewStateOfDialog == 0;
		default:
			return true;
		}
		return false;
	}

	/**
	 * Takes each key and returns it to let it through, or returns -1000 to drop it. Global key
	 * locks and world loading drop every key.
	 */
	public int keyFilter(int keyCode, GameWorld world) {
		if (Defaults.lockKeyPress || world.loading != GameWorld.NOLOADING) {
			return -1000;
		}

		// while guiding, only the keys of the current action pass; -1000 swallows the key
		if ((state == ACTIVE || state == WAITING) && !world.commBulletinOn
				&& idOfAction >= 0) {
			// Example: during action 17 only -6 is listed in KEY_VALUE[17], so any other key
			// returns -1000.
			for (int i = 0; i < KEY_VALUE[idOfAction].length; i++) {
				if (keyCode == KEY_VALUE[idOfAction][i]) {
					keyProcess(keyCode, world);
					return keyCode;
				}
			}
			return -1000;
		}
		// When the guide is closed, a bulletin is shown or no action is current, every key passes
		// unchanged.
		return keyCode;
	}

	public void paint(Graphics g, GameWorld world) {
		// By operator precedence this paints in ACTIVE regardless of the bulletin, and in WAITING
		// only when no bulletin is shown.
		if (state == ACTIVE || state == WAITING && !world.commBulletinOn) {
			bubble.paint(g);
		}
	}

	/**
	 * GROUP_ACTION is static, so clearing it affects every ForceGuide; startGroup and keyFilter
	 * need these tables, so they cannot run after release.
	 */
	public void release() {
		bubble.release();
		bubble = null;
		npcNames = null;
		GROUP_ACTION = null;
		KEY_VALUE = null;
		BUBBLE_TXT = null;
	}

	/**
	 * Nudges the dialog opened during a guided group by sending key -2 to a page label: page 0 for
	 * dialog 0 during GROUP_QUEST_LEADING, and page 2 for dialog 3 during GROUP_EQUIPED_ITEM.
	 * Other dialogs and groups are left alone.
	 */
	public void setByDialogId(byte dialogId, GameScreen screen) {
		if (screen.State == 30) {
			switch (dialogId) {
			case 0:
				if (idOfGroup == GROUP_QUEST_LEADING) {
					screen.getUI_PageLable(0).keyEvent(-2);
				}
				break;
			case 3:
				if (idOfGroup == GROUP_EQUIPED_ITEM) {
					screen.getUI_PageLable(2).keyEvent(-2);
					screen.getUI_PageLable(2).getUI_Goods(0);
				}
				break;
			}
		}
	}

	/**
	 * Preselects the menu entry that the next step expects, chosen by the action that opened the
	 * menu; unlisted actions keep the current index.
	 */
	public void setMenuByStateH(GameScreen screen) {
		switch (idOfAction) {
		case ACTION_OPEN_MENU:
			screen.menu.index = 3;
			break;
		case ACTION_OPEN_MENU_GENIUS:
			screen.menu.index = 2;
			break;
		case ACTION_OPEN_MENU_PACK:
			screen.menu.index = 6;
			break;
		case ACTION_OPEN_MENU_SYSTEM_SET:
			screen.menu.index = 7;
			break;

		case ACTION_OPEN_QUICK_KEY:
			screen.menu.index = 8;
			break;
		case ACTION_QUEST_COMPLETED:
			screen.menu.index = 5;
			break;

		}
	}

	/**
	 * Same as setMenuByStateH, for the submenu reached in State 12.
	 */
	public void setMenuByStateH2(GameScreen screen) {
		switch (idOfAction) {
		case ACTION_ENTER_QUESTLIST:
			screen.menu.index = 3;
			break;
		case ACTION_OPEN_SUBMENU:
			screen.menu.index = 0;
			break;
		case ACTION_EQUIP_PACK_RETURN:
			screen.menu.index = 1;
			break;
		case ACTION_OPEN_MENU_GENIUSTREE:
			screen.menu.index = 0;
			break;
		case ACTION_ENTER_SETKEY:
			screen.menu.index = 2;
			break;
		case ACTION_OPEN_MENU_SELF_BATTLE:
			screen.menu.index = 2;
			break;
		}
	}

	/**
	 * Ignores UNIT_NULL; any other id must be a valid row of GROUP_ACTION. Starting resets the
	 * cursor to the first action of the row and halts the player while the hint is up.
	 */
	public void startGroup(byte idOfGroup, GameWorld world) {
		if (idOfGroup == UNIT_NULL
				|| !isReady(idOfGroup)) {
			return;
		}
		state = ACTIVE;
		this.idOfGroup = idOfGroup;
		this.idxOfGroup = 0;
		this.idOfAction = GROUP_ACTION[this.idOfGroup][idxOfGroup];
		startAction(world);
		world.stopUserMove();
	}

	/**
	 * Per-tick driver. In ACTIVE it first keeps the speech pop alive, then advances the action:
	 * movement actions through isActionDynamicDone, key actions through the lock set by keyFilter
	 * and then isInitOver. Example: in group 6, pressing -6 during action 17 locks it; once State
	 * 11 shows a menu, its index is set to 2, the pop is cleared and action 18 starts.
	 */
	public void update(GameWorld world) {
		if (state == CLOSED) {
			return;
		}
		switch (state) {
		case ACTIVE: {
			if (userPopFlag == 1) {
				GUser user = world.user;
				// Restarts the pop timestamp when something has turned the pop off while the guide
				// still needs it.
				if (user.SayInPop == 0) {
					user.StartPop = Util.getTime();
					user.SayInPop = 1;
				}
			}

			// This group has no key steps. It shows action 10's text in the speech pop for 8000
			// Util.getTime units, then closes like a finished group.
			if (idOfGroup == GROUP_FIRST_KILL_MONSTER) {
				if (showTime == 0) {

					showTime = 8000;
					startTime = Util.getTime();
					GUser user = world.user;
					userPopFlag = 1;
					user.SayInPop = 1;
					user.StartPop = Util.getTime();
					user.words = BUBBLE_TXT[10];

				}
				if (isTimingOver()) {
					closeUserPop(world);
					state = CLOSED;
					idOfAction = UNIT_NULL;
					idOfGroup = UNIT_NULL;
					idxOfGroup = UNIT_NULL;
					// Resetting the timer makes the next run of this group start a fresh
					// countdown.
					showTime = 0;
					startTime = 0;
					send_ROLE_GUIDE_FLAG_MESSAGE(world);
				}
			} else {

				// The movement check comes first, so a movement action never waits on the key
				// lock.
				if (isActionDynamicDone(world)) {
					closeActionDynaminc(world);

					nextAction(world);
				} else if (isLocked) {
					if (isInitOver(world)) {
						isLocked = false;
						closeActionStatic(world);
						nextAction(world);
					}
				}
			}
			break;

		}
		// Retries on every tick until getUnitDynamic returns a group; startGroup then switches the
		// state to ACTIVE.
		case WAITING: {
			startGroup(getUnitDynamic(world), world);
			break;
		}
		case CLOSED:
		default:

			break;
		}
	}
}
