// Part of the stand-in game server (see StandInServer): gangs. A role founds one with a name and a
// one-character nick, renames it, changes its bulletin and invites roles; another account's role in
// the world joins at once. Ranks run from 0 (a member) to 3 (the founder).
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class GangArea implements Area {
	static final int MEMBER = 0, LEADER = 3;

	private static class Gang {
		String name, nick, bulletin = "";
		final Map<StandInServer.Role, Integer> members = new LinkedHashMap<StandInServer.Role, Integer>();
	}

	private final StandInServer server;
	private final WorldArea world;
	/** The gang each member is in, by role id. */
	private final Map<Integer, Gang> gangs = new HashMap<Integer, Gang>();

	GangArea(StandInServer server, WorldArea world) {
		this.server = server;
		this.world = world;
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		Gang g = gangs.get(r.role.id);
		switch (r.command) {
		case 252:
			r.reply(252, info(g));
			return true;
		case 96:
			name(r, g, r.str(), r.str());
			return true;
		case 97:
			invite(r, g, r.str());
			return true;
		case 254:
			String text = r.str();
			if (g != null) {
				g.bulletin = text;
			}
			done(r, 254, g, "Bulletin changed");
			return true;
		case 99:
			r.in.readByte();
			r.reply(99, members(g, r.in.readByte()));
			return true;
		}
		return false;
	}

	/** The answer (refused without a gang), then the gang (252). */
	private void done(Request r, int cmd, Gang g, String text) throws IOException {
		r.reply(cmd, g == null ? SocialArea.answer(false, "Error 13 (no gang)") : SocialArea.answer(true, text));
		r.reply(252, info(g));
	}

	/** 96: str name, str nick; founds a gang, or renames the role's. A name another gang has is refused. */
	private void name(Request r, Gang g, String name, String nick) throws IOException {
		for (Gang o : gangs.values()) {
			if (o != g && o.name.equals(name)) {
				r.reply(96, SocialArea.answer(false, "Error 14 (gang " + name + " exists)"));
				return;
			}
		}
		if (g == null) {
			g = new Gang();
			g.members.put(r.role, LEADER);
			gangs.put(r.role.id, g);
		}
		g.name = name;
		g.nick = nick;
		done(r, 96, g, "Gang " + name);
	}

	/** 97: str name; a role in the world and in no gang joins the role's. */
	private void invite(Request r, Gang g, String name) throws IOException {
		StandInServer.Role o = server.roleNamed(name);
		String error = g == null ? "Error 13 (no gang)" : o == null ? "Error 8 (no role " + name + ")"
				: !world.online(o) ? "Error 9 (" + name + " is offline)" : gangs.containsKey(o.id) ? "Error 15 (" + name + " is in a gang)" : null;
		if (error != null) {
			r.reply(97, SocialArea.answer(false, error));
			return;
		}
		g.members.put(o, MEMBER);
		gangs.put(o.id, g);
		done(r, 97, g, name + " joined the gang");
	}

	/** 252: str name ("" none), str nick, str bulletin, then every member as 99 lists them. */
	private Body info(Gang g) throws IOException {
		Body b = new Body();
		b.str(g == null ? "" : g.name);
		b.str(g == null ? "" : g.nick);
		b.str(g == null ? "" : g.bulletin);
		rows(b, g, -1);
		return b;
	}

	/** 99: the members of a rank: i8 count, per member i32 id, str name, i16 level, i8 online (1), i8 rank. */
	private Body members(Gang g, int rank) throws IOException {
		Body b = new Body();
		rows(b, g, rank);
		return b;
	}

	/** The member rows, of one rank (-1: all). */
	private void rows(Body b, Gang g, int rank) throws IOException {
		Map<StandInServer.Role, Integer> m = new LinkedHashMap<StandInServer.Role, Integer>();
		if (g != null) {
			for (Map.Entry<StandInServer.Role, Integer> e : g.members.entrySet()) {
				if (rank == -1 || e.getValue() == rank) {
					m.put(e.getKey(), e.getValue());
				}
			}
		}
		b.writeByte(m.size());
		for (Map.Entry<StandInServer.Role, Integer> e : m.entrySet()) {
			StandInServer.Role o = e.getKey();
			b.writeInt(o.id);
			b.str(o.name);
			b.writeShort(o.level);
			b.writeByte(world.online(o) ? 1 : 0);
			b.writeByte(e.getValue());
		}
	}
}
