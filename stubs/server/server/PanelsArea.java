// Part of the stand-in game server (see StandInServer): the small panels of the game menu. Quick
// team-up (QTeam) keeps the instance each role queues for; the overlord reward (KingAward) lists
// fixed tiers.
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class PanelsArea implements Area {
	/** Instances to queue for: map id, label. */
	static final Object[][] INSTANCES = { { 301, "Instance 301" }, { 302, "Instance 302" }, { 303, "Instance 303" } };
	/** Overlord reward tiers: name, icon ids (kind = id / 1000), claimed, total. */
	static final Object[][] REWARD_TIERS = { { "Tier 1", new short[] { 1001, 2001 }, 1, 3 },
			{ "Tier 2", new short[] { 3001, 4001 }, 0, 2 }, { "Tier 3", new short[] { 5001, 6001 }, 0, 1 } };

	/** The row each role waits on, by role id. */
	private final Map<Integer, Integer> queued = new HashMap<Integer, Integer>();

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		switch (r.command) {
		case 610:
			instances(r);
			return true;
		case 611:
			queue(r, r.in.readInt(), r.in.readByte());
			return true;
		case 616:
			rewards(r);
			return true;
		}
		return false;
	}

	/** 610 reply: i8 count, per instance i32 map id and str label, then i8 the row waited on (-1 none). */
	private void instances(Request r) throws IOException {
		Body b = new Body();
		b.writeByte(INSTANCES.length);
		for (Object[] row : INSTANCES) {
			b.writeInt((Integer) row[0]);
			b.str((String) row[1]);
		}
		b.writeByte(waitRow(r));
		r.reply(610, b);
	}

	/** 611: i32 map id, i8 row. Reply: str message, i8 the row waited on. */
	private void queue(Request r, int mapId, int row) throws IOException {
		String text;
		if (row >= 0 && row < INSTANCES.length && (Integer) INSTANCES[row][0] == mapId) {
			queued.put(r.role.id, row);
			text = "Queued for " + INSTANCES[row][1];
		} else {
			text = "Error 7 (no such instance)";
		}
		Body b = new Body();
		b.str(text);
		b.writeByte(waitRow(r));
		r.reply(611, b);
	}

	private int waitRow(Request r) {
		Integer row = queued.get(r.role.id);
		return row == null ? -1 : row;
	}

	/** 616 reply: i8 tiers, per tier str name, i8 count and per item i16 icon and i8 quality, i32 claimed, i8 total. */
	private void rewards(Request r) throws IOException {
		Body b = new Body();
		b.writeByte(REWARD_TIERS.length);
		for (Object[] tier : REWARD_TIERS) {
			b.str((String) tier[0]);
			short[] icons = (short[]) tier[1];
			b.writeByte(icons.length);
			for (short icon : icons) {
				b.writeShort(icon);
				b.writeByte(icon / 1000 % 6);
			}
			b.writeInt((Integer) tier[2]);
			b.writeByte((Integer) tier[3]);
		}
		r.reply(616, b);
	}
}
