// Part of the stand-in game server (see StandInServer): the panels an NPC function opens. The
// stronghold map (CampaignMap): 13 towns held by fixed gangs, every role in gang 1, the towns each
// role has challenged; entering one moves the role into the stronghold scene. 封神 (FengShen): the
// battlefield's roster lists the roles that entered it.
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class StrongholdArea implements Area {
	static final int TOWNS = 13;
	/** The gang every role is in. */
	static final int GANG = 1;
	/** The stronghold scene (the second scene) and where a role arrives in it. */
	static final int[] STRONGHOLD = StandInServer.SCENES[1];

	private final StandInServer server;
	/** The towns each role challenged, by role id. */
	private final Map<Integer, Set<Integer>> challenged = new HashMap<Integer, Set<Integer>>();
	/** The roles that entered the 封神 battlefield, by name. */
	private final Set<String> entered = new LinkedHashSet<String>();

	StrongholdArea(StandInServer server) {
		this.server = server;
	}

	/** Town i is held by gang 1 + i % 3, the third gang standing for none (-1). */
	static int owner(int town) {
		return town % 3 == 2 ? -1 : 1 + town % 3;
	}

	static String gangName(int gang) {
		return gang == -1 ? "" : "Gang " + gang;
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		Set<Integer> mine = challenged.computeIfAbsent(r.role.id, k -> new HashSet<Integer>());
		Body b = new Body();
		switch (r.command) {
		case 578:
			r.in.readInt();
			map(b, mine);
			r.reply(578, b);
			return true;
		case 579:
			r.in.readByte();
			r.in.readInt();
			r.role.scene = STRONGHOLD[0];
			r.role.x = STRONGHOLD[1];
			r.role.y = STRONGHOLD[2];
			server.enterScene(r);
			return true;
		case 580:
			challenge(b, mine, r.in.readByte());
			r.reply(580, b);
			return true;
		case 586:
			detail(b, mine, r.in.readByte());
			r.reply(586, b);
			return true;
		case 617:
			r.in.readInt();
			entered.add(r.role.name);
			roster(b);
			r.reply(618, b);
			return true;
		}
		return false;
	}

	/**
	 * 578: i32 the NPC's id. Reply: i32 own gang id, str its name, per town i32 gang id, str gang
	 * name, i8 gang state and i8 fight state (1 and 1 where the role challenged it).
	 */
	private static void map(Body b, Set<Integer> mine) throws IOException {
		b.writeInt(GANG);
		b.str(gangName(GANG));
		for (int i = 0; i < TOWNS; i++) {
			b.writeInt(owner(i));
			b.str(gangName(owner(i)));
			b.writeByte(mine.contains(i) ? 1 : 0);
			b.writeByte(mine.contains(i) ? 1 : 0);
		}
	}

	/** 580: i8 town. Reply: i8 1 and str, or i8 0 and the refusal. */
	private static void challenge(Body b, Set<Integer> mine, int town) throws IOException {
		String refusal = town < 0 || town >= TOWNS ? StandInServer.BAD_REQUEST : owner(town) == GANG ? "Error 18 (your gang holds it)"
				: mine.contains(town) ? "Error 19 (already challenged)" : null;
		b.writeByte(refusal == null ? 1 : 0);
		if (refusal == null) {
			mine.add(town);
		}
		b.str(refusal == null ? "Challenged town " + town : refusal);
	}

	/** 586: i8 town. Reply: str holder, str attacker, str its state, i8 allies and their names, str text. */
	private static void detail(Body b, Set<Integer> mine, int town) throws IOException {
		int owner = town >= 0 && town < TOWNS ? owner(town) : -1;
		b.str(owner == -1 ? "None" : gangName(owner));
		b.str(mine.contains(town) ? gangName(GANG) : "None");
		b.str(mine.contains(town) ? "(challenge)" : "");
		b.writeByte(1);
		b.str(gangName(3));
		b.str("Town " + town);
	}

	/** 618: three lists, each i8 its tab, str head, i8 count = rows + 1 (FengShen reads one row less), the rows. */
	private void roster(Body b) throws IOException {
		String[][] tabs = { entered.toArray(new String[0]), { "Rule 1", "Rule 2" }, { "Reward 1", "Reward 2" } };
		String[] heads = { "Roster", "Rules", "Rewards" };
		for (int t = 0; t < 3; t++) {
			b.writeByte(t);
			b.str(heads[t]);
			b.writeByte(tabs[t].length + 1);
			for (String s : tabs[t]) {
				b.str(s);
			}
		}
	}
}
