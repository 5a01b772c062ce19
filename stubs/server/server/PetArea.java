// Part of the stand-in game server (see StandInServer): a role's pets (Pet, 619-628). Each role
// owns two pets, the first one in use; the sheet shows the pet in use (the first one when none
// is). Pet skills, their points and the five auto-attack hotkeys belong to the role.
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class PetArea implements Area {
	/** The pet's normal attack, below every skill id. */
	static final int NORMAL_ATTACK = 300;
	/**
	 * The genius tree, named "Skill <id>": id, icon (kind 5), max level, row, column, action type
	 * (0 attack), the neighbours up, right, down and left (-1 none), the child (0 none).
	 */
	static final int[][] TREE = { { 301, 5001, 5, 0, 0, 0, -1, 302, 303, -1, 303 }, { 302, 5002, 3, 0, 2, 1, -1, -1, 304, 301, 304 },
			{ 303, 5003, 5, 2, 0, 0, 301, 304, -1, -1, 0 }, { 304, 5004, 3, 2, 2, 2, 302, -1, -1, 303, 0 } };
	static final String[] ATTRIBUTES = { "Attack", "Defence" };
	/** Base gain of each of the five attributes a spirit point. */
	static final int[] BASE = { 3, 2, 2, 1, 1 };
	/** Upgrade progress a normal (0) and a special (1) upgrade gives; 100 fills a star. */
	static final int[] UPGRADE = { 20, 50 };

	static class PetRec {
		String name;
		int grade = 1, exp, color = 5, stars, cur, points = 2;
		int[] spirit = new int[5];

		int maxHp() {
			return 100 * grade + 10 * spirit[0];
		}

		int maxMp() {
			return 50 * grade + 10 * spirit[1];
		}

		int total(int i) {
			return 10 + BASE[i] * spirit[i];
		}
	}

	static class Pets {
		PetRec[] all = new PetRec[2];
		int inUse;
		int skillPoint = 3;
		/** Learned skill levels by id. */
		Map<Integer, Integer> skills = new HashMap<Integer, Integer>();
		int[] hotkeys = { NORMAL_ATTACK, 301, -1, -1, -1 };

		PetRec shown() {
			return all[inUse < 0 ? 0 : inUse];
		}
	}

	private final Map<Integer, Pets> roles = new HashMap<Integer, Pets>();

	Pets of(StandInServer.Role role) {
		Pets p = roles.get(role.id);
		if (p == null) {
			p = new Pets();
			for (int i = 0; i < p.all.length; i++) {
				p.all[i] = new PetRec();
				p.all[i].name = "Pet " + role.id + (i == 0 ? "" : "b");
			}
			p.skills.put(301, 1);
			roles.put(role.id, p);
		}
		return p;
	}

	/** At the join: the HUD strip (620), the skills (621) and the skill points (628: i32). */
	public void joined(Request r) throws IOException {
		Pets p = of(r.role);
		hpmp(r, p);
		genius(r, p);
		Body b = new Body();
		b.writeInt(p.skillPoint);
		r.reply(628, b);
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null || r.command < 619 || r.command > 627) {
			return false;
		}
		Pets p = of(r.role);
		switch (r.command) {
		case 619:
			sheet(r, p);
			break;
		case 622:
			int n = r.in.readByte();
			for (int i = 0; i < n; i++) {
				int id = r.in.readInt();
				if (i < p.hotkeys.length) {
					p.hotkeys[i] = id;
				}
			}
			answer(r, 622, 1, "Hotkeys saved");
			break;
		case 623:
			rename(r, p, r.str().trim());
			break;
		case 624:
			upgrade(r, p, r.in.readByte(), r.in.readByte());
			break;
		case 625:
			addPoints(r, p);
			break;
		case 626:
			study(r, p, r.in.readInt());
			break;
		case 627:
			int cmd = r.in.readByte();
			change(r, p, cmd, cmd == 0 ? r.in.readByte() : p.inUse, cmd == 0 ? r.in.readByte() : 0);
			break;
		default:
			return false;
		}
		return true;
	}

	/** A reply of i8 result and str message. */
	private static void answer(Request r, int command, int result, String text) throws IOException {
		Body b = new Body();
		b.writeByte(result);
		b.str(text);
		r.reply(command, b);
	}

	/**
	 * 619 reply: i32 image, i32 next image (-1 none), str name, i32 grade, str (unread), i32 exp,
	 * i32 next exp, i8 colour, i8 last colour, i32 stars, i32 upgrade progress, i32 its total, per
	 * attribute i32 total, i32 spirit, i32 base, i32 free points, i32 hp, max hp, mp, max mp, the
	 * stat lines, then i8 count and per pet i8 (unread), str name, i32 object, i8 in use.
	 */
	private void sheet(Request r, Pets p) throws IOException {
		PetRec pet = p.shown();
		Body b = new Body();
		b.writeInt(StandInServer.NPC_OBJ);
		b.writeInt(nextImage(pet));
		b.str(pet.name);
		b.writeInt(pet.grade);
		b.str("");
		b.writeInt(pet.exp);
		b.writeInt(100 * pet.grade);
		b.writeByte(pet.color);
		b.writeByte(pet.color == 5 ? 1 : pet.color - 1);
		b.writeInt(pet.stars);
		b.writeInt(pet.cur);
		b.writeInt(100);
		for (int i = 0; i < 5; i++) {
			b.writeInt(pet.total(i));
			b.writeInt(pet.spirit[i]);
			b.writeInt(BASE[i]);
		}
		b.writeInt(pet.points);
		hpAndStats(b, pet);
		b.writeByte(p.all.length);
		for (int i = 0; i < p.all.length; i++) {
			b.writeByte(i);
			b.str(p.all[i].name);
			b.writeInt(StandInServer.NPC_OBJ);
			b.writeByte(p.inUse == i ? 1 : 0);
		}
		r.reply(619, b);
	}

	private static int nextImage(PetRec pet) {
		return pet.color < 9 ? StandInServer.NPC_OBJ : -1;
	}

	/** i32 hp, max hp, mp, max mp, then i8 count and per stat line str name and str value. */
	private static void hpAndStats(Body b, PetRec pet) throws IOException {
		b.writeInt(pet.maxHp());
		b.writeInt(pet.maxHp());
		b.writeInt(pet.maxMp());
		b.writeInt(pet.maxMp());
		b.writeByte(ATTRIBUTES.length);
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			b.str(ATTRIBUTES[i]);
			b.str(String.valueOf(pet.total(i + 2)));
		}
	}

	/** 620: i8 shown (a pet in use); 1: i16 grade, i32 max hp, hp, max mp, mp. */
	private static void hpmp(Request r, Pets p) throws IOException {
		Body b = new Body();
		b.writeByte(p.inUse < 0 ? 0 : 1);
		if (p.inUse >= 0) {
			PetRec pet = p.shown();
			b.writeShort(pet.grade);
			b.writeInt(pet.maxHp());
			b.writeInt(pet.maxHp());
			b.writeInt(pet.maxMp());
			b.writeInt(pet.maxMp());
		}
		r.reply(620, b);
	}

	/**
	 * 621: the tree (GameWorld.readGeniusTree), i8 count of skills, the normal attack as i16 id,
	 * bool true, i16 0, i8 0, and per learned skill i16 id, bool false, str name, i8 max, i8 limit,
	 * i8 action, i8 level, i16 icon; then i8 count of hotkey ids (i32), i32 skill points, i32 grade.
	 */
	private static void genius(Request r, Pets p) throws IOException {
		Body b = new Body();
		b.writeByte(TREE.length);
		for (int[] node : TREE) {
			b.str(String.valueOf(node[0]));
			b.str("Skill " + node[0]);
			b.writeShort(node[1]);
			b.writeShort(node[2]);
			b.writeByte(node[3]);
			b.writeByte(node[4]);
			for (int i = 6; i < 10; i++) {
				b.writeShort(node[i]);
			}
			b.writeByte(node[10] == 0 ? 0 : 1);
			if (node[10] != 0) {
				b.str(String.valueOf(node[10]));
			}
		}
		b.writeByte(1 + p.skills.size());
		b.writeShort(NORMAL_ATTACK);
		b.writeBoolean(true);
		b.writeShort(0);
		b.writeByte(0);
		for (int[] node : TREE) {
			Integer level = p.skills.get(node[0]);
			if (level != null) {
				b.writeShort(node[0]);
				b.writeBoolean(false);
				b.str("Skill " + node[0]);
				b.writeByte(node[2]);
				b.writeByte(1);
				b.writeByte(node[5]);
				b.writeByte(level);
				b.writeShort(node[1]);
			}
		}
		b.writeByte(p.hotkeys.length);
		for (int id : p.hotkeys) {
			b.writeInt(id);
		}
		b.writeInt(p.skillPoint);
		b.writeInt(p.shown().grade);
		r.reply(621, b);
	}

	/** 623: str name. Reply: i8 1 renamed, 0 refused (empty, or another pet's name); str message. */
	private void rename(Request r, Pets p, String name) throws IOException {
		if (name.length() == 0) {
			answer(r, 623, 0, "Error 2 (empty name)");
			return;
		}
		for (Pets other : roles.values()) {
			for (PetRec pet : other.all) {
				if (pet.name.equals(name)) {
					answer(r, 623, 0, "Error 13 (name taken)");
					return;
				}
			}
		}
		p.shown().name = name;
		answer(r, 623, 1, "Renamed to " + name);
	}

	/**
	 * 624: i8 kind (0 normal, 1 special), i8 state (0 ask, 1 confirmed). Reply: i8 look follows,
	 * i8 state (1 asks to confirm), str message; the look: i8 colour, i8 last colour, i32 stars,
	 * i32 progress, i32 its total, i32 image, i32 next image, i32 free points.
	 */
	private void upgrade(Request r, Pets p, int kind, int state) throws IOException {
		PetRec pet = p.shown();
		Body b = new Body();
		if (state == 0) {
			b.writeByte(0);
			b.writeByte(1);
			b.str((kind == 0 ? "Normal" : "Special") + " upgrade of " + pet.name + "?");
			r.reply(624, b);
			return;
		}
		pet.cur += UPGRADE[kind == 0 ? 0 : 1];
		for (; pet.cur >= 100; pet.cur -= 100) {
			pet.points++;
			if (++pet.stars == 10 && pet.color < 9) {
				pet.stars = 0;
				pet.color++;
			}
		}
		b.writeByte(1);
		b.writeByte(0);
		b.str("Upgraded: star " + pet.stars + ", " + pet.cur + "/100");
		b.writeByte(pet.color);
		b.writeByte(pet.color == 5 ? 1 : pet.color - 1);
		b.writeInt(pet.stars);
		b.writeInt(pet.cur);
		b.writeInt(100);
		b.writeInt(StandInServer.NPC_OBJ);
		b.writeInt(nextImage(pet));
		b.writeInt(pet.points);
		r.reply(624, b);
	}

	/** 625: i32 points per attribute. Reply: i8 result; 0: str message; 1: hp, mp and stat lines. */
	private void addPoints(Request r, Pets p) throws IOException {
		PetRec pet = p.shown();
		int[] add = new int[5];
		int sum = 0, least = 0;
		for (int i = 0; i < 5; i++) {
			add[i] = r.in.readInt();
			sum += add[i];
			least = Math.min(least, add[i]);
		}
		if (sum > pet.points || least < 0) {
			answer(r, 625, 0, "Error 16 (not enough points)");
			return;
		}
		pet.points -= sum;
		for (int i = 0; i < 5; i++) {
			pet.spirit[i] += add[i];
		}
		Body b = new Body();
		b.writeByte(1);
		hpAndStats(b, pet);
		r.reply(625, b);
	}

	/**
	 * 626: i32 skill id. Reply: i8 its new level, 0 when refused (no points, at its max, or the
	 * skill before it unlearned); level 1 adds i8 its action type.
	 */
	private void study(Request r, Pets p, int id) throws IOException {
		int[] node = null;
		boolean parentLearned = true;
		for (int[] n : TREE) {
			if (n[0] == id) {
				node = n;
			}
			if (n[10] == id) {
				parentLearned = p.skills.containsKey(n[0]);
			}
		}
		Integer level = node == null ? null : p.skills.get(id);
		int next = level == null ? 1 : level + 1;
		Body b = new Body();
		if (node == null || p.skillPoint <= 0 || next > node[2] || !parentLearned) {
			b.writeByte(0);
		} else {
			p.skillPoint--;
			p.skills.put(id, next);
			b.writeByte(next);
			if (next == 1) {
				b.writeByte(node[5]);
			}
		}
		r.reply(626, b);
	}

	/**
	 * 627: i8 command (0 use a pet, 1 put the pet in use away); 0: i8 pet row, i8 state (0 ask, 1
	 * confirmed). Reply: i8 done, i8 in use (0 a pet, 1 none), i8 state (1 asks to confirm), str
	 * message; done: i32 next image. A change pushes the HUD strip (620).
	 */
	private void change(Request r, Pets p, int cmd, int row, int state) throws IOException {
		Body b = new Body();
		boolean done = false;
		if (row < 0 || row >= p.all.length) {
			b.writeByte(0);
			b.writeByte(p.inUse < 0 ? 1 : 0);
			b.writeByte(0);
			b.str(cmd == 0 ? "Error 5 (no such pet)" : "Error 17 (no pet in use)");
		} else if (cmd == 0 && row == p.inUse) {
			b.writeByte(0);
			b.writeByte(0);
			b.writeByte(0);
			b.str("Error 15 (" + p.all[row].name + " already in use)");
		} else if (cmd == 0 && state == 0) {
			b.writeByte(0);
			b.writeByte(p.inUse < 0 ? 1 : 0);
			b.writeByte(1);
			b.str("Use " + p.all[row].name + "?");
		} else {
			done = true;
			p.inUse = cmd == 0 ? row : -1;
			b.writeByte(1);
			b.writeByte(p.inUse < 0 ? 1 : 0);
			b.writeByte(0);
			b.str(p.all[row].name + (cmd == 0 ? " in use" : " put away"));
			b.writeInt(nextImage(p.shown()));
		}
		r.reply(627, b);
		if (done) {
			hpmp(r, p);
		}
	}
}
