// Part of the stand-in game server (see StandInServer): 点化 (DianHua, 602-604). Four masters
// offer the same entries, each naming an equipment slot; a role's 点化 level and exp are kept by
// slot.
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class DianHuaArea implements Area {
	static final int MASTERS = 4, MAX_LEVEL = 10, EXP_A_TRY = 50;
	/** Entries: menu id (the slot), offered (0 greyed), label. */
	static final Object[][] ENTRIES = { { 1, 1, "Slot 1" }, { 2, 1, "Slot 2" }, { 3, 0, "Slot 3" } };

	/** Per role: level and exp by slot. */
	private final Map<Integer, int[][]> roles = new HashMap<Integer, int[][]>();

	private int[][] of(StandInServer.Role role) {
		int[][] s = roles.get(role.id);
		if (s == null) {
			s = new int[ENTRIES.length + 1][2];
			roles.put(role.id, s);
		}
		return s;
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		switch (r.command) {
		case 602:
			masters(r);
			return true;
		case 603:
			item(r, of(r.role), r.in.readByte());
			return true;
		case 604:
			enlighten(r, of(r.role), r.in.readByte(), r.in.readByte());
			return true;
		}
		return false;
	}

	/** 602 reply: i8 masters, per master i8 id, i8 entries, per entry i8 menu id, i8 offered, str label. */
	private static void masters(Request r) throws IOException {
		Body b = new Body();
		b.writeByte(MASTERS);
		for (int m = 0; m < MASTERS; m++) {
			b.writeByte(m);
			b.writeByte(ENTRIES.length);
			for (Object[] e : ENTRIES) {
				b.writeByte((Integer) e[0]);
				b.writeByte((Integer) e[1]);
				b.str((String) e[2]);
			}
		}
		r.reply(602, b);
	}

	private static boolean offered(int slot) {
		for (Object[] e : ENTRIES) {
			if ((Integer) e[0] == slot) {
				return (Integer) e[1] == 1;
			}
		}
		return false;
	}

	/**
	 * 603: i8 menu id. Reply: i8 result; 0: str message; 1: i8 0 (show the item), i8 slot, str
	 * name, i8 count and per attribute str name, str value, str gain; i32 level, i32 exp, i32 exp
	 * to level, str result, str its text, i32 success rate, i8 count and per need i8 met and str,
	 * str success text, str other text.
	 */
	private static void item(Request r, int[][] s, int slot) throws IOException {
		Body b = new Body();
		if (!offered(slot)) {
			b.writeByte(0);
			b.str("Error 8 (slot " + slot + " not offered)");
			r.reply(603, b);
			return;
		}
		int level = s[slot][0];
		b.writeByte(1);
		b.writeByte(0);
		b.writeByte(slot);
		b.str("Item of slot " + slot);
		b.writeByte(2);
		b.str("Attack");
		b.str(String.valueOf(10 + 5 * level));
		b.str("5");
		b.str("Defence");
		b.str(String.valueOf(5 + 2 * level));
		b.str("2");
		b.writeInt(level);
		b.writeInt(s[slot][1]);
		b.writeInt(100);
		b.str("Level " + level + " to " + Math.min(MAX_LEVEL, level + 1));
		b.str("+" + EXP_A_TRY + " exp a try");
		b.writeInt(100 - 5 * level);
		b.writeByte(1);
		b.writeByte(1);
		b.str("Level below " + MAX_LEVEL);
		b.str("");
		b.str("");
		r.reply(603, b);
	}

	/**
	 * 604: i8 slot, i8 command (0 ask, 1 confirmed). Reply: i8 result (1 asks to confirm), str
	 * message; a confirmed try sends the item again (603).
	 */
	private static void enlighten(Request r, int[][] s, int slot, int cmd) throws IOException {
		Body b = new Body();
		if (!offered(slot) || s[slot][0] >= MAX_LEVEL) {
			b.writeByte(0);
			b.str("Error 8 (slot " + slot + " cannot be enlightened)");
		} else if (cmd == 0) {
			b.writeByte(1);
			b.str("Enlighten slot " + slot + " (level " + s[slot][0] + ")?");
		} else {
			s[slot][1] += EXP_A_TRY;
			for (; s[slot][1] >= 100; s[slot][1] -= 100) {
				s[slot][0]++;
			}
			b.writeByte(0);
			b.str("Enlightened: level " + s[slot][0] + ", exp " + s[slot][1] + "/100");
		}
		r.reply(604, b);
		if (cmd == 1 && offered(slot)) {
			item(r, s, slot);
		}
	}
}
