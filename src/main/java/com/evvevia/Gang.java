package com.evvevia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.evvevia.mmorpg.dreamgame.MessageCommands;

/**
 * The player's gang as the gang forms (FormContr) fill and send it, and its page (GameScreen's
 * DIALOG_GANG): the gang's name and nick, its bulletin and members, and the gang actions.
 */
public class Gang {
	public String message;
	public String inputGangName;
	public String inputGangNickName;
	/** The gang's name ("" while the hero has none), its one-character nick and its bulletin. */
	public String name = "", nick = "", bulletin = "";
	/** Friend rows; relation is the member's rank, 0 the lowest, 3 the leader. */
	public Vector members = new Vector();

	private final GameWorld gw;
	/** The actions menu, while it shows. */
	private UI_Menu actions;

	Gang(GameWorld gw) {
		this.gw = gw;
	}

	/** 97: str the name of the role invited; the answer (97) and, once it joins, the gang (252) come back. */
	public void send_GANG_INVITE_Message1(String name) {
		gw.sendName(MessageCommands.NPC_FUNCTION_GANG_INVITE_MESSAGE, name);
	}

	/** 99: i8 type (0 a search), i8 the rank searched for (FormContr sends the list's index from the end); 99 comes back. */
	public void send_GANG_MEMBER_Message(byte type, byte index) {
		gw.sendBuffer.clearSend();
		gw.sendBuffer.putByte(type);
		gw.sendBuffer.putByte(index);
		gw.network.SendData(MessageCommands.NPC_FUNCTION_GANG_MEMBER_MESSAGE, gw.sendBuffer.toBuffer());
	}

	/** 254: str the new bulletin (message); the answer (254) and the gang (252) come back. */
	public void send_GANG_UPDATE_BULLETIN_Message() {
		gw.sendName(MessageCommands.GANG_UPDATE_BULLETIN_MESSAGE, message);
	}

	/** 252, no body: the gang (252) comes back and its page shows. */
	void sendGangInfoMessage() {
		gw.sendBuffer.clearSend();
		gw.network.SendData(MessageCommands.GANG_INFO_MESSAGE, gw.sendBuffer.toBuffer());
	}

	/** 96: str name, str nick: founds the gang, or renames the hero's; the answer (96) and the gang (252) come back. */
	private void sendGangNameMessage(String name, String nick) {
		gw.sendBuffer.clearSend();
		gw.sendBuffer.putString(name);
		gw.sendBuffer.putString(nick);
		gw.network.SendData(MessageCommands.NPC_FUNCTION_GANG_NEW_MESSAGE, gw.sendBuffer.toBuffer());
	}

	/**
	 * 252, the gang: str name ("" none), str nick, str bulletin, then the members as 99 lists them;
	 * its page shows. 99, the members searched for: i8 count, per member i32 id, str name, i16
	 * level, i8 online (1), i8 rank.
	 */
	void processMessage(int cmd) {
		IoBuffer in = gw.readBuffer;
		if (cmd == MessageCommands.GANG_INFO_MESSAGE) {
			name = in.getString();
			nick = in.getString();
			bulletin = in.getString();
		}
		members.removeAllElements();
		for (int n = in.getByte(); n > 0; n--) {
			Friend f = new Friend();
			f.id = in.getInt();
			f.name = in.getString();
			f.level = in.getShort();
			f.online = in.getByte();
			f.relation = in.getByte();
			members.addElement(f);
		}
		GameScreen s = gw.screen;
		if (s.State != 30 || s.dialogId != GameScreen.DIALOG_GANG) {
			actions = null;
			s.setDialog(GameScreen.DIALOG_GANG);
		}
	}

	/** The name, nick and bulletin, then a row a member: name, level, online or not, rank (the search form's names). */
	void draw(Graphics g) {
		int x = 120, y = 40, w = Defaults.CANVAS_W - 240, h = Defaults.CANVAS_H - 60;
		String title = name.length() == 0 ? Language.getStr((byte) 1, 3825) : name + " [" + nick + "]";
		DraftingUtil.paintDialog(g, title, x, y, w, h);
		DraftingUtil.paintCommand(Language.getStr((byte) 1, 3826), Language.getStr((byte) 1, 2573), false, x, y + h - DraftingUtil.commandRectHight, w,
				DraftingUtil.commandRectHight, g);
		int ly = y + DraftingUtil.dialogTopLableHight + 6;
		DraftingUtil.drawString(bulletin, x + 10, ly, Defaults.TOP_LEFT, -1, 0xffff66, g);
		for (int i = 0; i < members.size(); i++) {
			Friend f = (Friend) members.elementAt(i);
			ly += Defaults.sfh;
			DraftingUtil.drawString(f.name + "  " + f.level + "  " + Language.getStr((byte) 1, f.online == 1 ? 3812 : 3813) + "  "
					+ Language.getStr((byte) 1, 514 - f.relation), x + 10, ly, Defaults.TOP_LEFT, -1, 0xffffff, g);
		}
		if (actions != null) {
			actions.draw(g);
		}
	}

	/** -6 opens the actions (founding alone while there is no gang), -7 goes back to the menu. */
	void keyEvent(int key) {
		GameScreen s = gw.screen;
		if (actions == null) {
			if (key == -6) {
				actions = new UI_Menu(name.length() == 0 ? new String[] { Language.getStr((byte) 1, 3824) } : new String[] {
						Language.getStr((byte) 1, 3819), Language.getStr((byte) 1, 3820), Language.getStr((byte) 1, 3821),
						Language.getStr((byte) 1, 3822), Language.getStr((byte) 1, 3823) });
			} else if (key == -7) {
				s.setState(12, false);
			}
			return;
		}
		actions.keyEvent(key);
		int c = actions.getCommand();
		if (c == -1) {
			return;
		}
		actions = null;
		if (c == 0 && name.length() == 0 || c == 2) {
			inputGangName = null;
			inputGangNickName = null;
			s.openForm(new FormContr(FormContr.TYPE_GANG_NEW_NAME, false, "", s, 0), FormContr.TYPE_GANG_NEW_NAME);
		} else if (c == 0) {
			s.openForm(new FormContr(FormContr.TYPE_GANG_INVITE, false, "", s, 0), 0);
		} else if (c == 1) {
			s.openForm(new FormContr(FormContr.TYPE_GANG_MESSAGE, false, "", s, 0), 0);
		} else if (c == 3) {
			inputGangName = null;
			inputGangNickName = null;
			s.openForm(new FormContr(FormContr.TYPE_GANG_NEW_NICK_NAME, false, "", s, 0), FormContr.TYPE_GANG_NEW_NICK_NAME);
		} else if (c == 4) {
			s.openForm(new FormContr(FormContr.ENTER_GANG_SEARCH, false, "", s, 0), 0);
		}
	}

	/**
	 * A name or nick form closed: a gang being founded asks for its nick after its name; then the
	 * name and nick go to the server (a renamed gang keeps its nick, a new nick its name).
	 */
	void formClosed(int type) {
		GameScreen s = gw.screen;
		if (type == FormContr.TYPE_GANG_NEW_NAME && inputGangName != null && name.length() == 0) {
			s.openForm(new FormContr(FormContr.TYPE_GANG_NEW_NICK_NAME, false, "", s, 0), FormContr.TYPE_GANG_NEW_NICK_NAME);
		} else if (type == FormContr.TYPE_GANG_NEW_NAME && inputGangName != null) {
			sendGangNameMessage(inputGangName, nick);
		} else if (type == FormContr.TYPE_GANG_NEW_NICK_NAME && inputGangNickName != null) {
			sendGangNameMessage(inputGangName != null ? inputGangName : name, inputGangNickName);
		}
	}
}
