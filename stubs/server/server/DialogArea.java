// Part of the stand-in game server (see StandInServer): the server's dialogs and the tutor's lessons.
// The guide NPC's "Notices" function (321) lists the dialogs in a paged CommList (309); a row shows
// that dialog (CommAlert 306, the server menu 307, CommBulletin 308, the form 310, CommTitleMenu
// 330), and each dialog's answer comes back as a notice (306) that names it. The game menu's tutor
// entry (SYSTEM_GUID 4, empty) lists the lessons, and a row sends the tutor's script for it (4).
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class DialogArea implements Area {
	/** The guide NPC's function that lists the dialogs. */
	static final int NOTICES = 1;
	/** The dialogs the notices list shows, by their command. */
	static final int[] DIALOGS = { 306, 307, 308, 310, 330 };
	static final String[] DIALOG_NAMES = { "Alert", "Menu", "Bulletin", "Form", "Title menu" };
	/** Rows on a page of the notices list. */
	static final int PAGE = 3;
	/** The tutor's lessons, by TianTian's action types 0..4. */
	static final String[] LESSONS = { "Talk", "Open", "Animation", "Lead", "VIP" };
	/** The bytes every dialog here carries back in its answer. */
	static final byte[] CMDLIST = { 7 };
	/** A list row's loadState: the left key closes, sends and waits; the right key closes. */
	static final int ROW_KEYS = 16 | 4 | 1 | 32;
	/** A dialog's loadState: either key closes, sends and waits. */
	static final int BOTH_SEND = 63;

	/** The notices page each role sees, by role id. */
	private final Map<Integer, Integer> pages = new HashMap<Integer, Integer>();

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		int len = r.in.available();
		switch (r.command) {
		case 321: // i32 NPC id, i8 flag, i32 function id
			int npc = r.in.readInt(), flag = r.in.readByte(), id = r.in.readInt();
			if (npc == StandInServer.GUIDE_NPC && flag == 1 && id == NOTICES) {
				pages.put(r.role.id, 0);
				notices(r);
			} else {
				notice(r, "Error 12 (no such function)");
			}
			return true;
		case 309:
			if (len == 1) { // paging: i8 2 the page before, 3 the page after
				int page = pages.containsKey(r.role.id) ? pages.get(r.role.id) : 0;
				pages.put(r.role.id, Math.max(0, Math.min(lastPage(), page + (r.in.readByte() == 2 ? -1 : 1))));
				notices(r);
			} else {
				show(r, row(r));
			}
			return true;
		case 4:
			if (len <= 1) {
				lessons(r);
			} else {
				lesson(r, row(r));
			}
			return true;
		case 306: // i8 1 yes (0 no), then the cmdlist
			notice(r, "Alert answer: " + (r.in.readByte() == 1 ? "yes" : "no"));
			return true;
		case 307: // i8 1 chosen (0 back), i32 the entry's id, then the cmdlist
			boolean chosen = r.in.readByte() == 1;
			notice(r, "Menu answer: " + (chosen ? "chosen " : "back ") + r.in.readInt());
			return true;
		case 308: // an action: bool yes, str its parameter, the cmdlist; else i8 yes, the cmdlist (3 bytes with ours)
			boolean yes = r.in.readByte() == 1;
			notice(r, "Bulletin answer: " + (yes ? "yes" : "no") + (len > 3 ? " " + r.str() : ""));
			return true;
		case 310: // i8 1 OK (0 cancel), str the text, then the cmdlist
			boolean ok = r.in.readByte() == 1;
			notice(r, ok ? "Form answer: " + r.str() : "Form cancelled");
			return true;
		case 330: // i8 1 yes (0 no), i8 the focused entry, then the cmdlist
			boolean sure = r.in.readByte() == 1;
			notice(r, "Title menu answer: " + (sure ? "yes " : "no ") + r.in.readByte());
			return true;
		}
		return false;
	}

	/** A CommList answer: i8 1 from the left key or a menu (0 the right), i32 the row's id, i32 the action's, the cmdlist. */
	private static int row(Request r) throws IOException {
		r.in.readByte();
		return r.in.readInt();
	}

	private static int lastPage() {
		return (DIALOGS.length - 1) / PAGE;
	}

	/** The notices list, the role's page of it, under 309. */
	private void notices(Request r) throws IOException {
		int page = pages.get(r.role.id);
		int from = page * PAGE, to = Math.min(DIALOGS.length, from + PAGE);
		String[][] rows = new String[to - from][];
		int[] ids = new int[rows.length];
		for (int i = from; i < to; i++) {
			rows[i - from] = new String[] { DIALOG_NAMES[i], "Dialog " + DIALOGS[i] };
			ids[i - from] = DIALOGS[i];
		}
		r.reply(309, list("Notices", 309, page, lastPage(), rows, ids, null));
	}

	/** The lessons list (one page) under 309, a lesson's icon beside it (icons of kind i); its answers come under 4. */
	private void lessons(Request r) throws IOException {
		String[][] rows = new String[LESSONS.length][];
		int[] ids = new int[LESSONS.length], icons = new int[LESSONS.length];
		for (int i = 0; i < LESSONS.length; i++) {
			rows[i] = new String[] { LESSONS[i], "Lesson " + i };
			ids[i] = i;
			icons[i] = i * 1000;
		}
		r.reply(309, list("Lessons", 4, 0, 0, rows, ids, icons));
	}

	/**
	 * 309 as CommList.init reads it: str title, i8 columns and their titles, i32 title line colour,
	 * i32 title text colour, bool paged, i8 page, i8 last page, str left, str right, i16 the
	 * answer's command, i8 rows, per row its cells, i32 id, i8 loadState, i32 colour, str caption,
	 * i8 0 actions; then bool images and, with them, i16 each row's icon id; and the cmdlist the
	 * answers carry.
	 */
	private static Body list(String title, int cmd, int page, int last, String[][] rows, int[] ids, int[] icons) throws IOException {
		Body b = new Body();
		b.str(title);
		b.writeByte(2);
		b.str("Name");
		b.str("Kind");
		b.writeInt(0x406080);
		b.writeInt(0xffffff);
		b.writeBoolean(last > 0);
		b.writeByte(page);
		b.writeByte(last);
		b.str("OK");
		b.str("Back");
		b.writeShort(cmd);
		b.writeByte(rows.length);
		for (int i = 0; i < rows.length; i++) {
			b.str(rows[i][0]);
			b.str(rows[i][1]);
			b.writeInt(ids[i]);
			b.writeByte(ROW_KEYS);
			b.writeInt(0xffffff);
			b.str("");
			b.writeByte(0);
		}
		b.writeBoolean(icons != null);
		for (int i = 0; icons != null && i < icons.length; i++) {
			b.writeShort(icons[i]);
		}
		b.writeByte(CMDLIST.length);
		b.write(CMDLIST);
		return b;
	}

	/** The dialog a notices row names, each asking for an answer under its own command. */
	private void show(Request r, int dialog) throws IOException {
		Body b = new Body();
		switch (dialog) {
		case 306: // str text, str left, str right, i8 loadState, i16 cmd, the cmdlist
			b.str("Alert");
			b.str("Yes");
			b.str("No");
			b.writeByte(BOTH_SEND);
			answer(b, 306);
			break;
		case 307: // i16 cmd, the cmdlist, i8 entries: str, i32 id, i8 loadState, i8 second-level entries: str, i32 id, i8 loadState
			answer(b, 307);
			b.writeByte(2);
			b.str("Entry 1");
			b.writeInt(1);
			b.writeByte(BOTH_SEND);
			b.writeByte(0);
			b.str("Entry 2");
			b.writeInt(2);
			b.writeByte(BOTH_SEND);
			b.writeByte(2);
			for (int i = 1; i <= 2; i++) {
				b.str("Entry 2." + i);
				b.writeInt(20 + i);
				b.writeByte(BOTH_SEND);
			}
			break;
		case 308: // str title, str text, i8 type, str left, str right, i8 loadState, i16 cmd, the cmdlist
			b.str("Bulletin");
			b.str("Bulletin text/r/n<#|c=ffff00|a=308@" + BOTH_SEND + "@draw|$>Draw</#>");
			b.writeByte(0);
			b.str("OK");
			b.str("Back");
			b.writeByte(BOTH_SEND);
			answer(b, 308);
			break;
		case 310: // str title, str label, str text, i16 longest, i16 cmd, the cmdlist
			b.str("Form");
			b.str("Text");
			b.str("");
			b.writeShort(20);
			answer(b, 310);
			break;
		case 330: // str title, i8 entries, str left, str right, i8 loadState, i16 cmd, the cmdlist
			b.str("Title menu");
			b.writeByte(3);
			for (int i = 1; i <= 3; i++) {
				b.str("Choice " + i);
			}
			b.str("OK");
			b.str("Back");
			b.writeByte(BOTH_SEND);
			answer(b, 330);
			break;
		default:
			notice(r, "Error 14 (no such dialog)");
			return;
		}
		r.reply(dialog, b);
	}

	private static void answer(Body b, int cmd) throws IOException {
		b.writeShort(cmd);
		b.writeByte(CMDLIST.length);
		b.write(CMDLIST);
	}

	/** 306 as a notice: the text and an OK that only closes it. */
	private static void notice(Request r, String text) throws IOException {
		Body b = new Body();
		b.str(text);
		b.str("OK");
		b.str("");
		b.writeByte(16);
		b.writeShort(306);
		b.writeByte(0);
		r.reply(306, b);
	}

	/**
	 * 4, the tutor's script (TianTian.processCommand): i8 action, i32 function id, bool needBack,
	 * i8 count and the talk's lines; then for open i8 the screen and i8 a grid, for animation i8
	 * its kind and i8 a grid, for lead i8 type, i16 scene, i32 NPC id, i32 quest id.
	 */
	private void lesson(Request r, int action) throws IOException {
		if (action < 0 || action >= LESSONS.length) {
			notice(r, "Error 15 (no such lesson)");
			return;
		}
		Body b = new Body();
		b.writeByte(action);
		b.writeInt(0);
		b.writeBoolean(false);
		b.writeByte(2);
		b.str(LESSONS[action] + " lesson, line 1");
		b.str(LESSONS[action] + " lesson, line 2");
		if (action == 1 || action == 2) {
			b.writeByte(action == 1 ? 1 : 0); // open: the genius tree; animation: its walk-through
			b.writeByte(0);
		} else if (action == 3) {
			b.writeByte(0);
			b.writeShort(StandInServer.NPCS[1][1]);
			b.writeInt(StandInServer.NPCS[1][0]);
			b.writeInt(-1);
		}
		r.reply(4, b);
	}
}
