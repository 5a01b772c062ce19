// Part of the stand-in game server (see StandInServer): chat, the social list (friends, blacklist,
// enemies), teams and mail. It keeps each role's list and mailbox, and the teams. The roles of other
// accounts answer for themselves as a stand-in does: one in the world joins a team it is invited to,
// and echoes a private line or a mail back to the role that sent it.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SocialArea implements Area {
	/** The channel of a private line (FormContr's index 0 + 1); the type of the system's lines. */
	static final int PRIVATE = 1, SYSTEM = 7;

	private final StandInServer server;
	private final WorldArea world;
	/** Each role's social list: the roles on it and their relation (0 friend, 1 blacklist, 2 enemy), by role id. */
	private final Map<Integer, Map<StandInServer.Role, Integer>> lists = new HashMap<Integer, Map<StandInServer.Role, Integer>>();
	/** The team each member is in (the leader first), by role id. */
	private final Map<Integer, List<StandInServer.Role>> teams = new HashMap<Integer, List<StandInServer.Role>>();
	/** Each role's mailbox: from, title, content, by role id. */
	private final Map<Integer, List<String[]>> mail = new HashMap<Integer, List<String[]>>();

	SocialArea(StandInServer server, WorldArea world) {
		this.server = server;
		this.world = world;
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		switch (r.command) {
		case 160:
			chat(r);
			return true;
		case 46:
			r.reply(46, list(r.role));
			return true;
		case 48:
		case 50:
			manage(r, (r.command - 48) / 2, r.in.readBoolean(), r.str());
			return true;
		case 52:
			boolean add = r.in.readByte() == 2;
			r.in.readInt();
			manage(r, 2, add, r.str());
			return true;
		case 58:
			invite(r, r.str());
			return true;
		case 59:
			leave(r, r.in.readInt());
			return true;
		case 211:
			mail(r, r.str(), r.str(), r.str());
			return true;
		}
		return false;
	}

	/** The answer to a request: i8 result (1 done, 0 refused), str its text; the request's own fields follow. */
	static Body answer(boolean done, String text) throws IOException {
		Body b = new Body();
		b.writeByte(done ? 1 : 0);
		b.str(text);
		return b;
	}

	/** Why a role of that name can't be reached, or null: it doesn't exist, or it isn't in the world. */
	String unreachable(StandInServer.Role o, String name) {
		return o == null ? "Error 8 (no role " + name + ")" : !world.online(o) ? "Error 9 (" + name + " is offline)" : null;
	}

	/**
	 * 160: i8 channel, str text, str to, i32 to's id, then the links (i8 goods, i8 法宝 and their rows).
	 * The line comes back to its writer as a line of its channel with the same links; a private line
	 * reaches a role in the world, which echoes it, and is refused by a system line otherwise.
	 */
	private void chat(Request r) throws IOException {
		int channel = r.in.readByte();
		String text = r.str(), to = r.str();
		r.in.readInt();
		byte[] links = new byte[r.in.available()];
		r.in.readFully(links);
		StandInServer.Role o = server.roleNamed(to);
		String error = channel == PRIVATE ? unreachable(o, to) : null;
		if (error != null) {
			r.reply(160, line(SYSTEM, "", 0, error, new byte[2]));
			return;
		}
		r.reply(160, line(channel, r.role.name, r.role.id, text, links));
		if (channel == PRIVATE) {
			r.reply(160, line(channel, o.name, o.id, text, links));
		}
	}

	/** 160 to the client: i8 type, str speaker, i32 its id, str text, the links as sent. */
	private static Body line(int type, String name, int id, String text, byte[] links) throws IOException {
		Body b = new Body();
		b.writeByte(type);
		b.str(name);
		b.writeInt(id);
		b.str(text);
		b.write(links);
		return b;
	}

	private Map<StandInServer.Role, Integer> listOf(StandInServer.Role role) {
		Map<StandInServer.Role, Integer> l = lists.get(role.id);
		if (l == null) {
			l = new LinkedHashMap<StandInServer.Role, Integer>();
			lists.put(role.id, l);
		}
		return l;
	}

	/** 46: i8 count, per row i8 relation, i32 id, str name, i16 level, i8 job, i8 online (1), str the scene it is in. */
	private Body list(StandInServer.Role role) throws IOException {
		Map<StandInServer.Role, Integer> l = listOf(role);
		Body b = new Body();
		b.writeByte(l.size());
		for (Map.Entry<StandInServer.Role, Integer> e : l.entrySet()) {
			StandInServer.Role o = e.getKey();
			b.writeByte(e.getValue());
			b.writeInt(o.id);
			b.str(o.name);
			b.writeShort(o.level);
			b.writeByte(o.job);
			b.writeByte(world.online(o) ? 1 : 0);
			b.str(StandInServer.sceneName(o.scene));
		}
		return b;
	}

	/**
	 * 48 friends, 50 blacklist: bool add, str name; 52 enemies: i8 type (2 add, 1 remove), i32 id,
	 * str name. A role that exists joins the list (leaving any other), one on the list leaves it; the
	 * answer, then the list (46) when done.
	 */
	private void manage(Request r, int relation, boolean add, String name) throws IOException {
		Map<StandInServer.Role, Integer> l = listOf(r.role);
		StandInServer.Role o = server.roleNamed(name);
		String error = o == null ? "Error 8 (no role " + name + ")"
				: !add && !Integer.valueOf(relation).equals(l.get(o)) ? "Error 10 (" + name + " is not on the list)" : null;
		int cmd = 48 + relation * 2;
		if (error != null) {
			r.reply(cmd, answer(false, error));
			return;
		}
		if (add) {
			l.put(o, relation);
		} else {
			l.remove(o);
		}
		r.reply(cmd, answer(true, (add ? "Listed " : "Unlisted ") + name));
		r.reply(46, list(r.role));
	}

	/** 58: str name. A role in the world and in no other team joins the hero's at once: the answer, then the team (65). */
	private void invite(Request r, String name) throws IOException {
		StandInServer.Role o = server.roleNamed(name);
		List<StandInServer.Role> team = teams.get(r.role.id);
		String error = unreachable(o, name);
		if (error == null && teams.containsKey(o.id)) {
			error = "Error 11 (" + name + " is in a team)";
		}
		if (error != null) {
			r.reply(58, answer(false, error));
			return;
		}
		if (team == null) {
			team = new ArrayList<StandInServer.Role>();
			team.add(r.role);
			teams.put(r.role.id, team);
		}
		team.add(o);
		teams.put(o.id, team);
		r.reply(58, answer(true, name + " joined the team"));
		r.reply(65, members(team));
	}

	/** 59: i32 the member who leaves; a team of one is no team. The answer, then the team as the hero has it (65). */
	private void leave(Request r, int id) throws IOException {
		List<StandInServer.Role> team = teams.get(r.role.id);
		StandInServer.Role gone = null;
		for (int i = 0; team != null && i < team.size(); i++) {
			if (team.get(i).id == id) {
				gone = team.get(i);
			}
		}
		if (gone == null) {
			r.reply(59, answer(false, "Error 12 (not in the team)"));
			return;
		}
		team.remove(gone);
		teams.remove(gone.id);
		if (team.size() < 2) {
			for (StandInServer.Role m : team) {
				teams.remove(m.id);
			}
			team.clear();
		}
		r.reply(59, answer(true, gone.name + " left the team"));
		r.reply(65, members(teams.containsKey(r.role.id) ? team : new ArrayList<StandInServer.Role>()));
	}

	/** 65: i8 count, per member i32 id, str name, i8 job, i16 level, i32 hp, max hp, mp, max mp, i8 leader (1), its look. */
	private static Body members(List<StandInServer.Role> team) throws IOException {
		Body b = new Body();
		b.writeByte(team.size());
		for (StandInServer.Role m : team) {
			b.writeInt(m.id);
			b.str(m.name);
			b.writeByte(m.job);
			b.writeShort(m.level);
			b.writeInt(m.hp);
			b.writeInt(m.maxHp());
			b.writeInt(m.mp);
			b.writeInt(m.maxMp());
			b.writeByte(m == team.get(0) ? 1 : 0);
			StandInServer.look(b, m.job, m.sex);
		}
		return b;
	}

	/** 211: str to, str title, str content. A role that exists takes it; another account's role in the world writes it back. */
	private void mail(Request r, String to, String title, String content) throws IOException {
		StandInServer.Role o = server.roleNamed(to);
		if (o == null) {
			r.reply(211, answer(false, "Error 8 (no role " + to + ")"));
			return;
		}
		box(o).add(new String[] { r.role.name, title, content });
		if (world.isOther(o)) {
			box(r.role).add(new String[] { o.name, title, content });
		}
		r.reply(211, answer(true, "Mail to " + to + " sent"));
	}

	private List<String[]> box(StandInServer.Role role) {
		List<String[]> b = mail.get(role.id);
		if (b == null) {
			b = new ArrayList<String[]>();
			mail.put(role.id, b);
		}
		return b;
	}
}
