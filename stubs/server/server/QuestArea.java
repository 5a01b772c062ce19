// Part of the stand-in game server (see StandInServer): NPC talk and quests. An NPC lists the quests
// it gives or takes back and the functions the server runs for it (DialogArea); a role's quest goes
// from offered to taken, done and delivered, and the NPCs' marks follow. The chain: quest 1 from the
// guide NPC is done by talking to NPC 5002; quest 2 from NPC 5002 needs kills, which the fight's
// area reports through killed(). Also the way to an NPC (8), the move to a quest's NPC (414) and
// the end of the forced tutorial's group (427).
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class QuestArea implements Area {
	/** Quests: id, the NPC that gives it, the NPC that takes it back, kills it needs (0: talking to that NPC does it). */
	static final int[][] QUESTS = { { 1, StandInServer.GUIDE_NPC, 5002, 0 }, { 2, 5002, 5002, 3 } };
	/**
	 * An NPC's functions: NPC id, flag (1 run by the server, 321, answered by DialogArea; 2 the
	 * stronghold map, 3 封神, asked for by their own requests), function id, name.
	 */
	static final Object[][] FUNCTIONS = { { StandInServer.GUIDE_NPC, 1, DialogArea.NOTICES, "Notices" },
			{ StandInServer.GUIDE_NPC, 2, 0, "Stronghold map" }, { StandInServer.GUIDE_NPC, 3, 0, "Apotheosis" } };
	/** A role's quest states. */
	static final int OFFERED = 0, TAKEN = 1, DONE = 2, DELIVERED = 3;
	/** Head-icon flags (GNPC): a quest to take, one taken, one to deliver; an NPC with functions only. */
	static final byte MARK_OFFER = 0, MARK_TAKEN = 1, MARK_DELIVER = 2, MARK_FUNCTIONS = 4;

	private final StandInServer server;
	/** Per role id: per quest (QUESTS order) its state and the kills counted. */
	private final Map<Integer, int[][]> progress = new HashMap<Integer, int[][]>();

	QuestArea(StandInServer server) {
		this.server = server;
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		switch (r.command) {
		case 120:
			functions(r, r.in.readInt());
			return true;
		case 121:
			talk(r, r.in.readInt(), quest(r.in.readInt()));
			return true;
		case 122:
		case 123:
			acceptOrDeliver(r, r.in.readInt(), quest(r.in.readInt()));
			return true;
		case 124:
			giveUp(r, quest(r.in.readInt()));
			return true;
		case 125:
			list(r);
			return true;
		case 126:
			detail(r, quest(r.in.readInt()));
			return true;
		case 8:
			int type = r.in.readByte();
			r.in.readShort();
			int npc = r.in.readInt(), q = quest(r.in.readInt());
			lead(r, type == 1 && q >= 0 ? target(r, q) : npc);
			return true;
		case 414:
			transmit(r, quest(r.in.readInt()));
			return true;
		case 427: // i8 0: the group of the forced tutorial is over
			r.role.guideGroup = -1;
			return true;
		}
		return false;
	}

	/** The fight's area calls this for each monster the role kills; a kill quest taken counts it. */
	void killed(Request r, int monsterId) throws IOException {
		int[][] p = progress(r.role);
		for (int q = 0; q < QUESTS.length; q++) {
			if (QUESTS[q][3] > 0 && p[q][0] == TAKEN && ++p[q][1] >= QUESTS[q][3]) {
				p[q][0] = DONE;
				marks(r);
			}
		}
	}

	/** The quest marks of an NPC for a role (GNPC flags). */
	byte[] flags(StandInServer.Role role, int npc) {
		int[][] p = progress(role);
		boolean known = false;
		for (Object[] f : FUNCTIONS) {
			known |= (Integer) f[0] == npc;
		}
		byte mark = -1;
		for (int q = 0; q < QUESTS.length; q++) {
			int state = talkState(p, q, npc);
			if (state == 2 || state == 0 && mark != MARK_DELIVER) {
				mark = state == 2 ? MARK_DELIVER : MARK_OFFER;
			} else if (state == 1 && mark < 0) {
				mark = MARK_TAKEN;
			}
			known |= QUESTS[q][1] == npc || QUESTS[q][2] == npc;
		}
		return mark >= 0 ? new byte[] { mark } : known ? new byte[] { MARK_FUNCTIONS } : new byte[0];
	}

	private int[][] progress(StandInServer.Role role) {
		int[][] p = progress.get(role.id);
		if (p == null) {
			p = new int[QUESTS.length][2];
			progress.put(role.id, p);
		}
		return p;
	}

	private static int quest(int id) {
		for (int q = 0; q < QUESTS.length; q++) {
			if (QUESTS[q][0] == id) {
				return q;
			}
		}
		return -1;
	}

	/** What an NPC says about a quest: 0 it offers it, 2 it takes it back, 1 it was taken; -1 nothing. */
	private static int talkState(int[][] p, int q, int npc) {
		int state = p[q][0];
		if (state == DONE && QUESTS[q][2] == npc) {
			return 2;
		}
		if (state == OFFERED && QUESTS[q][1] == npc && (q == 0 || p[q - 1][0] == DELIVERED)) {
			return 0;
		}
		return (state == TAKEN || state == DONE) && (QUESTS[q][1] == npc || QUESTS[q][2] == npc) ? 1 : -1;
	}

	/** The NPC a quest leads to: the one that takes it back once taken, else the one that gives it. */
	private int target(Request r, int q) {
		return progress(r.role)[q][0] == OFFERED ? QUESTS[q][1] : QUESTS[q][2];
	}

	private static int[] npcRow(int npc) {
		for (int[] row : StandInServer.NPCS) {
			if (row[0] == npc) {
				return row;
			}
		}
		return null;
	}

	private static String name(int q) {
		return "Quest " + QUESTS[q][0];
	}

	private String goal(int[][] p, int q) {
		return QUESTS[q][3] == 0 ? "Talk to " + StandInServer.npcName(QUESTS[q][2])
				: "Kill " + QUESTS[q][3] + " monsters (" + p[q][1] + "/" + QUESTS[q][3] + ")";
	}

	/**
	 * 120: i32 NPC id. Reply: i32 NPC id, str its words, i8 count, per function str name, i8 flag
	 * (0 a quest, 1 run by the server), i32 the quest's or the function's id.
	 */
	private void functions(Request r, int npc) throws IOException {
		int[] row = npcRow(npc);
		int[][] p = progress(r.role);
		Body b = new Body();
		b.writeInt(npc);
		if (row == null || row[1] != r.role.scene) {
			b.str("Error 11 (no such NPC here)");
			b.writeByte(0);
			r.reply(120, b);
			return;
		}
		Body list = new Body();
		int n = 0;
		for (int q = 0; q < QUESTS.length; q++) {
			if (talkState(p, q, npc) >= 0) {
				list.str(name(q));
				list.writeByte(0);
				list.writeInt(QUESTS[q][0]);
				n++;
			}
		}
		for (Object[] f : FUNCTIONS) {
			if ((Integer) f[0] == npc) {
				list.str((String) f[3]);
				list.writeByte((Integer) f[1]);
				list.writeInt((Integer) f[2]);
				n++;
			}
		}
		b.str("Hello from " + StandInServer.npcName(npc));
		b.writeByte(n);
		b.write(list.toByteArray());
		r.reply(120, b);
	}

	/**
	 * 121: i32 NPC id, i32 quest id. Reply: i32 NPC id, i32 quest id, str name, i8 state (0
	 * offered, 1 taken, 2 ready to deliver), i8 count and the lines.
	 */
	private void talk(Request r, int npc, int q) throws IOException {
		int[][] p = progress(r.role);
		int state = q < 0 ? -1 : talkState(p, q, npc);
		Body b = new Body();
		b.writeInt(npc);
		b.writeInt(q < 0 ? -1 : QUESTS[q][0]);
		b.str(q < 0 ? "" : name(q));
		b.writeByte(state < 0 ? 1 : state);
		if (state < 0) {
			b.writeByte(1);
			b.str("Error 12 (no such quest here)");
		} else {
			b.writeByte(2);
			b.str(StandInServer.npcName(npc) + " talks about " + name(q));
			b.str(goal(p, q));
		}
		r.reply(121, b);
	}

	/** 122 (accept) and 123 (deliver): i32 NPC id, i32 quest id. Reply: i8 1 done (0 refused), str text; then the marks (119). */
	private void acceptOrDeliver(Request r, int npc, int q) throws IOException {
		int[][] p = progress(r.role);
		boolean accept = r.command == 122;
		boolean ok = q >= 0 && talkState(p, q, npc) == (accept ? 0 : 2);
		if (ok) {
			// Talking to the NPC that takes it back is all a talk quest asks.
			p[q][0] = accept ? QUESTS[q][3] == 0 ? DONE : TAKEN : DELIVERED;
			p[q][1] = 0;
		}
		result(r, ok, !ok ? accept ? "Error 8 (quest not offered)" : "Error 9 (quest not done)"
				: name(q) + (accept ? " taken" : " delivered"));
	}

	/** 124: i32 quest id. Reply: i8 1 given up (0 refused), str text; then the marks (119). */
	private void giveUp(Request r, int q) throws IOException {
		int[][] p = progress(r.role);
		boolean ok = q >= 0 && (p[q][0] == TAKEN || p[q][0] == DONE);
		if (ok) {
			p[q][0] = OFFERED;
			p[q][1] = 0;
		}
		result(r, ok, ok ? name(q) + " given up" : "Error 10 (quest not taken)");
	}

	private void result(Request r, boolean ok, String text) throws IOException {
		Body b = new Body();
		b.writeByte(ok ? 1 : 0);
		b.str(text);
		r.reply(r.command, b);
		if (ok) {
			marks(r);
		}
	}

	/** 119: i8 count, per NPC of the role's scene i32 id, i8 count and its flags. */
	private void marks(Request r) throws IOException {
		Body list = new Body();
		int n = 0;
		for (int[] row : StandInServer.NPCS) {
			if (row[1] == r.role.scene) {
				byte[] f = flags(r.role, row[0]);
				list.writeInt(row[0]);
				list.writeByte(f.length);
				list.write(f);
				n++;
			}
		}
		Body b = new Body();
		b.writeByte(n);
		b.write(list.toByteArray());
		r.reply(119, b);
	}

	/** The state a taken quest shows (QuestConstants.ROLE_QUEST_STATE_*): 1 complete, 0 not yet. */
	private static int roleState(int[][] p, int q) {
		return p[q][0] == DONE ? 1 : 0;
	}

	/** 125, empty. Reply: i8 count, per quest taken i32 id, str name, i8 its state. */
	private void list(Request r) throws IOException {
		int[][] p = progress(r.role);
		Body list = new Body();
		int n = 0;
		for (int q = 0; q < QUESTS.length; q++) {
			if (p[q][0] == TAKEN || p[q][0] == DONE) {
				list.writeInt(QUESTS[q][0]);
				list.str(name(q));
				list.writeByte(roleState(p, q));
				n++;
			}
		}
		Body b = new Body();
		b.writeByte(n);
		b.write(list.toByteArray());
		r.reply(125, b);
	}

	/** 126: i32 quest id. Reply: i32 id, str name, i16 scene and i32 NPC it leads to, i8 count and the lines. */
	private void detail(Request r, int q) throws IOException {
		if (q < 0) {
			q = 0;
		}
		int[][] p = progress(r.role);
		int npc = target(r, q);
		Body b = new Body();
		b.writeInt(QUESTS[q][0]);
		b.str(name(q));
		b.writeShort(npcRow(npc)[1]);
		b.writeInt(npc);
		b.writeByte(2);
		b.str(goal(p, q));
		b.str("Go to " + StandInServer.npcName(npc));
		r.reply(126, b);
	}

	/**
	 * 8: i8 type (0 an NPC, 1 a quest's NPC), i16 scene, i32 NPC id, i32 quest id. Reply: i8 1, i16
	 * x, i16 y where the hero stops (before the NPC) and str the path there, 16-px grid points from
	 * the hero's, first across then down or up; or i8 0 and str the reason.
	 */
	private void lead(Request r, int npc) throws IOException {
		int[] row = npcRow(npc);
		Body b = new Body();
		if (row == null || row[1] != r.role.scene) {
			b.writeByte(0);
			b.str("Error 13 (not in this scene)");
			r.reply(8, b);
			return;
		}
		int x = row[2], y = row[3] + 24;
		int gx = r.role.x / 16, gy = r.role.y / 16, tx = x / 16, ty = y / 16;
		StringBuilder path = new StringBuilder(gx + "," + gy);
		while (gx != tx) {
			gx += gx < tx ? 1 : -1;
			path.append("," + gx + "," + gy);
		}
		while (gy != ty) {
			gy += gy < ty ? 1 : -1;
			path.append("," + gx + "," + gy);
		}
		if (path.indexOf(",", path.indexOf(",") + 1) < 0) {
			path.append("," + gx + "," + gy); // GUser.setPath reads at least two points
		}
		b.writeByte(1);
		b.writeShort(x);
		b.writeShort(y);
		b.str(path.toString());
		r.reply(8, b);
	}

	/** 414: i32 quest id. A taken quest puts the hero before its NPC; the reply is the scene (32, 132). */
	private void transmit(Request r, int q) throws IOException {
		if (q >= 0 && progress(r.role)[q][0] != OFFERED) {
			int[] row = npcRow(target(r, q));
			r.role.scene = row[1];
			r.role.x = row[2];
			r.role.y = row[3] + 24;
		}
		server.enterScene(r);
	}
}
