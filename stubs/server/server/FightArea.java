// Part of the stand-in game server (see StandInServer): the fight. A few monsters stand in the start
// scene; the hero's normal attack (108) takes a quarter of a monster's HP and a skill (136) half, a
// monster at 0 dies and comes back after RESPAWN_MS, a monster that is hit and lives hits back, and a
// kill's experience levels the hero up (139, 41); the first kill starts the forced tutorial's group 4
// (427). Also the role's skills and points (27), the genius tree (287) and its points (128), the
// auto-add of skill points (313), the key map (33, 34), relive (40), auto-hunt's flag (381), a skill's
// buff (142, over after BUFF_MS: 141), and another account's role hitting the hero (hit).
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class FightArea implements Area {
	/** Monsters: id, scene, x, y, kind. Named "Monster <id>", drawn by MONSTER_OBJ. */
	static final int[][] MONSTERS = { { 9001, 1, 400, 340, 1 }, { 9002, 1, 450, 360, 1 }, { 9003, 1, 420, 420, 1 } };
	static final short MONSTER_OBJ = 101;
	static final int MONSTER_HP = 40, MONSTER_HIT = 5, KILL_EXP = 100, RESPAWN_MS = 5000;
	/** Attack skills: id, icon, max level, MP, cool ms. Named "Skill <id>". */
	static final int[][] SKILLS = { { 201, 5201, 5, 10, 3000 }, { 202, 4202, 5, 80, 1000 } };
	/** Genius nodes: id, icon, max points, row, column, the neighbours up, right, down, left (-1 none), children. */
	static final int[][] GENIUS = { { 301, 9301, 3, 0, 1, -1, -1, 302, -1, 302, 303 }, { 302, 9302, 3, 2, 0, 301, 303, -1, -1 },
			{ 303, 9303, 3, 2, 2, 301, -1, -1, 302 } };
	/** The buff skill 201 gives its caster: id, icon (DraftingUtil.drawBuffIcon), how long. */
	static final int BUFF = 7, BUFF_ICON = 0x12, BUFF_MS = 5000;
	/** The key map a role starts with: type (0 a skill, 0 the normal attack; 1 a quick action, -1 none), id, icon. */
	static final int[][] KEYS = { { 0, 0, 0 }, { 0, 201, 5201 }, { 0, 202, 4202 }, { 1, 0, 0 }, { -1, 0, 0 } };
	static final int START_POINTS = 3, LEVEL_POINTS = 2;

	/** A role's fight state: experience, points, skill and genius levels, key map, first kill done. */
	private static class Fighter {
		int exp, points = START_POINTS;
		final Map<Integer, Integer> levels = new HashMap<Integer, Integer>();
		int[][] keys = KEYS;
		boolean killed;

		Fighter() {
			for (int[] s : SKILLS) {
				levels.put(s[0], 1);
			}
		}
	}

	private final StandInServer server;
	private final Map<Integer, Fighter> fighters = new HashMap<Integer, Fighter>();
	/** HP of each monster (0 while dead). */
	private final Map<Integer, Integer> hp = new HashMap<Integer, Integer>();
	/** Roles of other accounts that hit a hero, which the hero may hit back. */
	private final Map<Integer, StandInServer.Role> attackers = new HashMap<Integer, StandInServer.Role>();
	private final List<Request> links = new ArrayList<Request>();
	private final Timer timer = new Timer("stand-in fight", true);

	FightArea(StandInServer server) {
		this.server = server;
		for (int[] m : MONSTERS) {
			hp.put(m[0], MONSTER_HP);
		}
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		Fighter f = fighter(r.role);
		switch (r.command) {
		case 108: // i8 target type, i32 target id
			attack(r, r.in.readByte(), r.in.readInt(), null);
			return true;
		case 136: // i16 skill id, i8 target type, i32 target id
			int[] skill = skill(r.in.readShort());
			int type = r.in.readByte(), id = r.in.readInt();
			if (skill != null) {
				attack(r, type, id, skill);
			}
			return true;
		case 40: // empty: the dead hero rises where it fell
			if (r.role.hp <= 0) {
				r.role.hp = r.role.maxHp();
				r.role.mp = r.role.maxMp();
				r.reply(138, relive(r.role));
			}
			return true;
		case 27: // empty
			skills(r, f);
			return true;
		case 287: // empty
			tree(r);
			return true;
		case 128: // i16 genius node id
			addGenius(r, f, r.in.readShort());
			return true;
		case 313: // empty: the points go into the first attack skill below its top level
			for (int[] s : SKILLS) {
				while (f.points > 0 && f.levels.get(s[0]) < s[2]) {
					f.levels.put(s[0], f.levels.get(s[0]) + 1);
					f.points--;
				}
			}
			skills(r, f);
			return true;
		case 34: // the key map as 33 sends it
			int[][] keys = new int[r.in.readByte()][];
			for (int i = 0; i < keys.length; i++) {
				keys[i] = new int[] { r.in.readByte(), r.in.readInt(), r.in.readShort() };
			}
			f.keys = keys;
			return true;
		case 381: // i8 1 auto-hunt on, 0 off; nothing else follows from it here
			r.in.readByte();
			return true;
		}
		return false;
	}

	void stop() {
		timer.cancel();
	}

	/** The link's role joined: its skills (27) and key map (33). */
	public void joined(Request r) throws IOException {
		Fighter f = fighter(r.role);
		skills(r, f);
		Body b = new Body();
		b.writeByte(f.keys.length);
		for (int[] k : f.keys) {
			b.writeByte(k[0]);
			b.writeInt(k[1]);
			b.writeShort(k[2]);
		}
		r.reply(33, b);
	}

	/** The link's role entered its scene: the live monsters there (132, 134, 144). */
	void entered(Request r) throws IOException {
		if (!links.contains(r)) {
			links.add(r);
		}
		List<int[]> here = new ArrayList<int[]>();
		for (int[] m : MONSTERS) {
			if (m[1] == r.role.scene && hp.get(m[0]) > 0) {
				here.add(m);
			}
		}
		if (here.isEmpty()) {
			return;
		}
		r.reply(132, view(here));
		for (int[] m : here) {
			r.reply(134, info(m));
			r.reply(144, canHit(m));
		}
	}

	/** Another account's role hits the hero of the first link in its scene (the phone's hit line). */
	void hit(StandInServer.Role o) throws IOException {
		for (Request r : links) {
			if (r.role != null && r.role.scene == o.scene && r.role.hp > 0) {
				attackers.put(o.id, o);
				r.role.hp = Math.max(0, r.role.hp - MONSTER_HIT);
				r.push(108, hit(3, o.id, 3, r.role.id, MONSTER_HIT, r.role.hp));
				return;
			}
		}
	}

	/**
	 * A normal attack (skill null) or a skill of the hero on a monster (type 2) or on a role that hit
	 * it (type 3): 108, or 136 for a skill, and a skill's buff; a live monster hits back (108), a dead
	 * one rewards the hero. A dead hero's attacks and unknown targets are ignored.
	 */
	private void attack(Request r, int type, int id, int[] skill) throws IOException {
		StandInServer.Role role = r.role;
		int[] m = monster(id);
		StandInServer.Role o = attackers.get(id);
		if (role.hp <= 0 || type == 2 && (m == null || m[1] != role.scene || hp.get(id) <= 0) || type == 3 && o == null
				|| type != 2 && type != 3) {
			return;
		}
		int max = type == 2 ? MONSTER_HP : o.maxHp();
		int damage = skill == null ? max / 4 : max / 2;
		int left = Math.max(0, (type == 2 ? hp.get(id) : o.hp) - damage);
		if (type == 2) {
			hp.put(id, left);
		} else {
			o.hp = left;
		}
		if (skill == null) {
			r.reply(108, hit(3, role.id, type, id, damage, left));
		} else {
			role.mp = Math.max(0, role.mp - skill[3]);
			Body b = new Body();
			b.writeByte(3);
			b.writeInt(role.id);
			b.writeShort(skill[0]);
			b.writeInt(role.mp);
			b.writeByte(type);
			b.writeInt(id);
			b.writeInt(damage);
			b.writeInt(left);
			r.reply(136, b);
			if (skill == SKILLS[0]) {
				buff(r);
			}
		}
		if (type == 2 && left > 0) {
			role.hp = Math.max(0, role.hp - MONSTER_HIT);
			r.reply(108, hit(2, id, 3, role.id, MONSTER_HIT, role.hp));
		} else if (type == 2) {
			killed(r, m);
		}
	}

	/** The experience of a kill (139), level-ups (41, then the points in 27), the first kill's tutorial, the respawn. */
	private void killed(final Request r, final int[] m) throws IOException {
		Fighter f = fighter(r.role);
		StandInServer.Role role = r.role;
		f.exp += KILL_EXP;
		boolean up = false;
		while (f.exp >= next(role)) {
			f.exp -= next(role);
			role.level++;
			role.hp = role.maxHp();
			role.mp = role.maxMp();
			f.points += LEVEL_POINTS;
			up = true;
		}
		Body b = new Body();
		b.writeInt(f.exp);
		b.writeInt(next(role));
		r.reply(139, b);
		if (up) {
			b = new Body();
			b.writeInt(role.id);
			b.writeShort(role.level);
			b.writeInt(role.maxHp());
			b.writeInt(role.maxMp());
			r.reply(41, b);
			skills(r, f);
		}
		if (!f.killed) {
			f.killed = true;
			b = new Body();
			b.writeByte(4); // 427: the forced tutorial's group 4, the first kill
			r.reply(427, b);
		}
		server.monsterKilled(r, m[4]);
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (server) {
					respawn(m);
				}
			}
		}, RESPAWN_MS);
	}

	/** The monster is back at full HP; the links in its scene see it come. */
	private void respawn(int[] m) {
		hp.put(m[0], MONSTER_HP);
		List<int[]> one = new ArrayList<int[]>();
		one.add(m);
		for (Request r : new ArrayList<Request>(links)) {
			if (r.role != null && r.role.scene == m[1]) {
				try {
					r.push(132, view(one));
					r.push(134, info(m));
					r.push(144, canHit(m));
				} catch (IOException e) {
					links.remove(r);
				}
			}
		}
	}

	/** 142: i8 type, i32 id, i32 buff id, i16 icon, str name, str time; 141 (i8 type, i32 id, i32 buff id) when it is over. */
	private void buff(final Request r) throws IOException {
		Body b = new Body();
		b.writeByte(3);
		b.writeInt(r.role.id);
		b.writeInt(BUFF);
		b.writeShort(BUFF_ICON);
		b.str("Buff " + BUFF);
		b.str(BUFF_MS / 1000 + "s");
		r.reply(142, b);
		final int id = r.role.id;
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (server) {
					try {
						Body o = new Body();
						o.writeByte(3);
						o.writeInt(id);
						o.writeInt(BUFF);
						r.push(141, o);
					} catch (IOException e) {
					}
				}
			}
		}, BUFF_MS);
	}

	/**
	 * 27: i16 points, i8 count, per skill i16 id, str name, i16 icon, i8 level, i16 top level, i8
	 * action type (0 an attack skill, 1 a genius node), i16 MP, i32 cool ms. Genius nodes come once
	 * they have a point.
	 */
	private void skills(Request r, Fighter f) throws IOException {
		List<int[]> rows = new ArrayList<int[]>();
		for (int[] s : SKILLS) {
			rows.add(new int[] { s[0], s[1], f.levels.get(s[0]), s[2], 0, s[3], s[4] });
		}
		for (int[] g : GENIUS) {
			if (f.levels.containsKey(g[0])) {
				rows.add(new int[] { g[0], g[1], f.levels.get(g[0]), g[2], 1, 0, 0 });
			}
		}
		Body b = new Body();
		b.writeShort(f.points);
		b.writeByte(rows.size());
		for (int[] s : rows) {
			b.writeShort(s[0]);
			b.str((s[4] == 0 ? "Skill " : "Genius ") + s[0]);
			b.writeShort(s[1]);
			b.writeByte(s[2]);
			b.writeShort(s[3]);
			b.writeByte(s[4]);
			b.writeShort(s[5]);
			b.writeInt(s[6]);
		}
		r.reply(27, b);
	}

	/** 287: i8 tree id, then the tree as GameWorld.readGeniusTree reads it. */
	private void tree(Request r) throws IOException {
		Body b = new Body();
		b.writeByte(1);
		b.writeByte(GENIUS.length);
		for (int[] g : GENIUS) {
			b.str(String.valueOf(g[0]));
			b.str("Genius " + g[0]);
			b.writeShort(g[1]);
			b.writeShort(g[2]);
			b.writeByte(g[3]);
			b.writeByte(g[4]);
			for (int i = 5; i < 9; i++) {
				b.writeShort(g[i]);
			}
			b.writeByte(g.length - 9);
			for (int i = 9; i < g.length; i++) {
				b.str(String.valueOf(g[i]));
			}
		}
		r.reply(287, b);
	}

	/** 128 reply: i8 1 added (then 27) or 0 and str why not (no points, or the node is full). */
	private void addGenius(Request r, Fighter f, int id) throws IOException {
		String error = null;
		int[] node = null;
		for (int[] g : GENIUS) {
			node = g[0] == id ? g : node;
		}
		Integer level = f.levels.get(id);
		if (node == null) {
			error = "Error 9 (no such node)";
		} else if (f.points <= 0) {
			error = "Error 10 (no points)";
		} else if (level != null && level >= node[2]) {
			error = "Error 11 (full)";
		}
		Body b = new Body();
		b.writeByte(error == null ? 1 : 0);
		b.str(error == null ? "" : error);
		r.reply(128, b);
		if (error == null) {
			f.levels.put(id, level == null ? 1 : level + 1);
			f.points--;
			skills(r, f);
		}
	}

	private Fighter fighter(StandInServer.Role role) {
		Fighter f = fighters.get(role.id);
		if (f == null) {
			f = new Fighter();
			fighters.put(role.id, f);
		}
		return f;
	}

	private static int next(StandInServer.Role role) {
		return 100 * role.level;
	}

	private static int[] monster(int id) {
		for (int[] m : MONSTERS) {
			if (m[0] == id) {
				return m;
			}
		}
		return null;
	}

	private static int[] skill(int id) {
		for (int[] s : SKILLS) {
			if (s[0] == id) {
				return s;
			}
		}
		return null;
	}

	/** 108, a hit: i8 attacker type, i32 attacker id, i8 target type, i32 target id, i32 damage, i32 the target's HP left. */
	private static Body hit(int type, int id, int targetType, int target, int damage, int left) throws IOException {
		Body b = new Body();
		b.writeByte(type);
		b.writeInt(id);
		b.writeByte(targetType);
		b.writeInt(target);
		b.writeInt(damage);
		b.writeInt(left);
		return b;
	}

	/** 138: i8 type, i32 id, i32 hp, i32 mp. */
	private static Body relive(StandInServer.Role role) throws IOException {
		Body b = new Body();
		b.writeByte(3);
		b.writeInt(role.id);
		b.writeInt(role.hp);
		b.writeInt(role.mp);
		return b;
	}

	/** 132 for monsters: i8 count, per monster its NPC row (no images, no flags). */
	private static Body view(List<int[]> ms) throws IOException {
		Body b = new Body();
		b.writeByte(ms.size());
		for (int[] m : ms) {
			b.writeByte(2);
			b.writeInt(m[0]);
			b.str("Monster " + m[0]);
			b.writeShort(m[2]);
			b.writeShort(m[3]);
			b.writeByte(2); // facing down
			b.writeShort(1); // level
			b.writeByte(0); // relation: not red-named
			b.writeShort(MONSTER_OBJ);
			b.writeByte(0);
			b.writeByte(0);
		}
		return b;
	}

	/** 134 for a monster at full HP, with no trigger of its own. */
	private static Body info(int[] m) throws IOException {
		Body b = new Body();
		b.writeByte(2);
		b.writeInt(m[0]);
		b.writeInt(MONSTER_HP);
		b.writeInt(MONSTER_HP);
		b.writeInt(0);
		b.writeInt(0);
		b.writeByte(32);
		b.writeByte(0);
		b.writeByte(-1);
		b.str("");
		return b;
	}

	/** 144: i8 type, i32 id, i8 1 (the monster can be hit). */
	private static Body canHit(int[] m) throws IOException {
		Body b = new Body();
		b.writeByte(2);
		b.writeInt(m[0]);
		b.writeByte(1);
		return b;
	}
}
