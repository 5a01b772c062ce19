// Part of the stand-in game server (see StandInServer): each role's five bags, the outfits it wears
// and its 法宝, a few goods of each kind for a new role (icon ids by kind: icon / 1000), and the
// answers to the bag requests: the bags, equip and take off (the new look goes to every link in the
// scene as 135), use, drop, split, more cells, strengthening. Texts are neutral placeholders.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemsArea implements Area {
	/** Bag ids as the client's Pack has them, and the replies that list them. */
	static final int OUTFIT = 0, DRUG = 1, MATERIAL = 2, QUEST = 3, MISC = 4;
	static final int[] BAG_MESSAGES = { 28, 29, 30, 31, 44 };
	static final int[] BAG_SIZES = { 60, 12, 20, 20, 20 };
	/** A bag's cells never pass this (Pack keeps them in a byte). */
	static final int MAX_CELLS = 120;
	static final int WORN = 14, UPGRADE_MAX = 15;

	/** One item; outfits carry where they are worn, their look and their 神装 state. */
	public static class Goods {
		public int id, type, color, level, num = 1, position = -1, upGrade, stars, spirit = -1;
		public short icon, image = -1;
		public boolean binded;
		public String name;
		public final int[] gems = new int[5];

		Goods(int id, int type, int icon, String name, int level, int num) {
			this.id = id;
			this.type = type;
			this.icon = (short) icon;
			this.name = name;
			this.level = level;
			this.num = num;
		}

		/** i32 id, i16 icon, str name, i8 colour, i16 level, bool bound, i8 count; an outfit adds i16 image, i8 +N. */
		void write(Body b) throws IOException {
			b.writeInt(id);
			b.writeShort(icon);
			b.str(name);
			b.writeByte(color);
			b.writeShort(level);
			b.writeBoolean(binded);
			b.writeByte(num);
			if (type == OUTFIT) {
				b.writeShort(image);
				b.writeByte(upGrade);
			}
		}
	}

	/** A role's goods: the bags, the worn outfits by position, the 法宝 slots (slot 0 is the one in use). */
	public static class Bags {
		public final Goods[][] bag = new Goods[5][];
		public final Goods[] worn = new Goods[WORN];
		public final List<GearArea.FaBao> fabao = new ArrayList<GearArea.FaBao>();

		Bags() {
			for (int i = 0; i < 5; i++) {
				bag[i] = new Goods[BAG_SIZES[i]];
			}
		}

		/** Goods of one kind share their id, the icon's (Pack sums stacks by id). */
		Goods make(int type, int icon, String name, int level, int num) {
			return new Goods(icon, type, icon, name, level, num);
		}

		/** Puts g in the first free cell of its bag; the cell, or -1 when the bag is full. */
		public int add(Goods g) {
			Goods[] b = bag[g.type];
			for (int i = 0; i < b.length; i++) {
				if (b[i] == null) {
					b[i] = g;
					return i;
				}
			}
			return -1;
		}

		Goods at(int type, int pos) {
			return type >= 0 && type < 5 && pos >= 0 && pos < bag[type].length ? bag[type][pos] : null;
		}

		int cellOf(Goods g) {
			Goods[] b = bag[g.type];
			for (int i = 0; i < b.length; i++) {
				if (b[i] == g) {
					return i;
				}
			}
			return -1;
		}
	}

	private final Map<Integer, Bags> roles = new HashMap<Integer, Bags>();
	/** The game links that have joined with a role, for the look pushes. */
	private final List<Request> links = new ArrayList<Request>();

	/** The role's goods, a new role's kit on first use. */
	public synchronized Bags of(StandInServer.Role role) {
		Bags b = roles.get(role.id);
		if (b == null) {
			b = new Bags();
			kit(b);
			roles.put(role.id, b);
		}
		return b;
	}

	/** A few goods of each kind: a wearable armour, a helm above level 1, a worn sword, drugs, ore, a letter, scrolls, a spirit. */
	private static void kit(Bags b) {
		Goods g = b.make(OUTFIT, 1001, "Armour", 1, 1);
		g.position = 1;
		g.image = 1111;
		b.add(g);
		g = b.make(OUTFIT, 1002, "Helm", 10, 1);
		g.position = 0;
		g.image = 1110;
		b.add(g);
		g = b.make(OUTFIT, 1003, "Boots", 1, 1);
		g.position = 3;
		b.add(g);
		g = b.make(OUTFIT, 1004, "Sword", 1, 1);
		g.position = StandInServer.WEAPON_SLOT;
		g.image = StandInServer.WEAPON_IMG;
		b.worn[g.position] = g;
		b.add(b.make(DRUG, 2001, "Potion", 1, 5));
		b.add(b.make(DRUG, 2002, "Tonic", 1, 3));
		b.add(b.make(MATERIAL, 3001, "Ore", 1, 10));
		b.add(b.make(QUEST, 4001, "Letter", 1, 1));
		b.add(b.make(MISC, 5001, "Scroll", 1, 3));
		g = b.make(MISC, 5002, "Spirit", 1, 1);
		g.spirit = 2;
		b.add(g);
		b.fabao.add(new GearArea.FaBao("Treasure A", 6001, 45));
		b.fabao.add(new GearArea.FaBao("Treasure B", 6002, 20));
		b.fabao.add(null);
		b.fabao.get(0).onBody = true;
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		synchronized (this) {
			if (!links.contains(r)) {
				links.add(r);
			}
		}
		Bags b = of(r.role);
		switch (r.command) {
		case 28: // the bags and the worn outfits
			for (int i = 0; i < 5; i++) {
				bag(r, b, i);
			}
			worn(r, b, -1);
			return true;
		case 24:
			change(r, b, r.in.readByte(), r.in.readByte());
			return true;
		case 38: // i8 bag, i8 cell
			int type = r.in.readByte(), pos = r.in.readByte();
			String text = b.at(type, pos) == null ? "Error 8 (no such item)" : "";
			if (text.length() == 0) {
				b.bag[type][pos] = null;
				cell(r, type, pos, null);
			}
			r.reply(38, new Body().str(text));
			return true;
		case 131:
		case 207:
			use(r, b, r.command == 131 ? DRUG : MISC, r.in.readByte());
			return true;
		case 506:
			split(r, b, r.in.readByte(), r.in.readByte(), r.in.readByte());
			return true;
		case 181:
			cells(r, b, r.in.readByte(), r.in.readByte());
			return true;
		case 154:
			upgrade(r, b, r.in.readByte(), r.in.readByte(), r.in.readByte());
			return true;
		}
		return false;
	}

	/** 28..31, 44: i8 cells, i8 count, per item i8 cell and its row. */
	static void bag(Request r, Bags b, int type) throws IOException {
		Goods[] g = b.bag[type];
		Body o = new Body();
		o.writeByte(g.length);
		int n = 0;
		for (Goods x : g) {
			n += x == null ? 0 : 1;
		}
		o.writeByte(n);
		for (int i = 0; i < g.length; i++) {
			if (g[i] != null) {
				o.writeByte(i);
				g[i].write(o);
			}
		}
		r.reply(BAG_MESSAGES[type], o);
	}

	/** 343: i8 count, per position i8 position, bool worn and its row; every position when pos is -1. */
	static void worn(Request r, Bags b, int pos) throws IOException {
		Body o = new Body();
		o.writeByte(pos < 0 ? WORN : 1);
		for (int i = 0; i < WORN; i++) {
			if (pos < 0 || i == pos) {
				o.writeByte(i);
				o.writeBoolean(b.worn[i] != null);
				if (b.worn[i] != null) {
					b.worn[i].write(o);
				}
			}
		}
		r.reply(343, o);
	}

	/** 68: i8 bag, i8 cell, bool filled and its row. */
	static void cell(Request r, int type, int pos, Goods g) throws IOException {
		Body o = new Body();
		o.writeByte(type);
		o.writeByte(pos);
		o.writeBoolean(g != null);
		if (g != null) {
			g.write(o);
		}
		r.reply(68, o);
	}

	/**
	 * 24: i8 from (0 the outfit bag, 1 worn), i8 cell or position. From the bag the outfit goes on
	 * and what it replaces takes its cell; from the body it goes to a free cell. Reply 24: str
	 * message (empty when done); the look goes out as 135.
	 */
	private void change(Request r, Bags b, int from, int pos) throws IOException {
		String text = "";
		int slot = -1;
		if (from == 0) {
			Goods g = b.at(OUTFIT, pos);
			if (g == null || g.position < 0) {
				text = "Error 8 (no such item)";
			} else if (g.level > r.role.level) {
				text = "Error 9 (level too low)";
			} else {
				slot = g.position;
				b.bag[OUTFIT][pos] = b.worn[slot];
				b.worn[slot] = g;
				cell(r, OUTFIT, pos, b.bag[OUTFIT][pos]);
			}
		} else if (pos < 0 || pos >= WORN || b.worn[pos] == null) {
			text = "Error 8 (no such item)";
		} else {
			int cell = b.add(b.worn[pos]);
			if (cell < 0) {
				text = "Error 10 (bag full)";
			} else {
				slot = pos;
				b.worn[pos] = null;
				cell(r, OUTFIT, cell, b.bag[OUTFIT][cell]);
			}
		}
		if (slot >= 0) {
			worn(r, b, slot);
			look(r, slot, b.worn[slot]);
		}
		r.reply(24, new Body().str(text));
	}

	/** 135 to this link and every other link in the scene: i32 role id, i8 image slot, i16 image (-1 none). */
	private void look(Request r, int slot, Goods g) throws IOException {
		if (slot > StandInServer.WEAPON_SLOT) {
			return;
		}
		Body o = new Body();
		o.writeInt(r.role.id);
		o.writeByte(slot);
		o.writeShort(g == null ? -1 : g.image);
		r.reply(135, o);
		List<Request> others;
		synchronized (this) {
			others = new ArrayList<Request>(links);
		}
		for (Iterator<Request> i = others.iterator(); i.hasNext();) {
			Request x = i.next();
			if (x != r && x.role != null && x.role.id != r.role.id && x.role.scene == r.role.scene) {
				try {
					x.push(135, o);
				} catch (IOException e) {
					synchronized (this) {
						links.remove(x);
					}
				}
			}
		}
	}

	/**
	 * 131 (a drug) and 207 (a misc item): i8 cell. A drug gives 50 HP, a scroll 30 MP, each use
	 * takes one. Reply: i8 used; used: i32 hp, i32 mp; str message.
	 */
	private void use(Request r, Bags b, int type, int pos) throws IOException {
		Goods g = b.at(type, pos);
		StandInServer.Role role = r.role;
		String text;
		if (g == null) {
			text = "Error 8 (no such item)";
		} else if (g.spirit >= 0) {
			text = "Error 11 (can't be used)";
		} else {
			if (type == DRUG) {
				role.hp = Math.min(role.maxHp(), role.hp + 50);
			} else {
				role.mp = Math.min(role.maxMp(), role.mp + 30);
			}
			g.num--;
			if (g.num == 0) {
				b.bag[type][pos] = null;
			}
			cell(r, type, pos, b.bag[type][pos]);
			text = "Used " + g.name;
		}
		Body o = new Body();
		o.writeBoolean(text.startsWith("Used"));
		if (text.startsWith("Used")) {
			o.writeInt(role.hp);
			o.writeInt(role.mp);
		}
		r.reply(r.command, o.str(text));
	}

	/** 506: i8 bag, i8 cell, i8 count to put in a free cell. Reply 506: str message. */
	private void split(Request r, Bags b, int type, int pos, int num) throws IOException {
		Goods g = b.at(type, pos);
		String text = "";
		if (g == null || num <= 0 || num >= g.num) {
			text = "Error 12 (can't split that)";
		} else {
			Goods part = b.make(type, g.icon, g.name, g.level, num);
			part.color = g.color;
			int cell = b.add(part);
			if (cell < 0) {
				text = "Error 10 (bag full)";
			} else {
				g.num -= num;
				cell(r, type, pos, g);
				cell(r, type, cell, part);
			}
		}
		r.reply(506, new Body().str(text));
	}

	/** 181: i8 bag, i8 cells to buy. Reply 181: i8 bag, i8 cells added (0 refused), str message. */
	private void cells(Request r, Bags b, int type, int num) throws IOException {
		Body o = new Body();
		o.writeByte(type);
		if (type < 0 || type > MISC || type == QUEST || num <= 0 || b.bag[type].length + num > MAX_CELLS) {
			o.writeByte(0);
			o.str("Error 13 (no more cells)");
		} else {
			Goods[] more = new Goods[b.bag[type].length + num];
			System.arraycopy(b.bag[type], 0, more, 0, b.bag[type].length);
			b.bag[type] = more;
			o.writeByte(num);
			o.str("Cells " + more.length);
		}
		r.reply(181, o);
	}

	/**
	 * 154: i8 from (0 the outfit bag, 1 worn), i8 cell or position, i8 ore to use: each piece of the
	 * first material stack adds +1. Reply 154: str message.
	 */
	private void upgrade(Request r, Bags b, int from, int pos, int num) throws IOException {
		Goods g = from == 0 ? b.at(OUTFIT, pos) : pos >= 0 && pos < WORN ? b.worn[pos] : null;
		int ore = -1;
		for (int i = 0; ore < 0 && i < b.bag[MATERIAL].length; i++) {
			ore = b.bag[MATERIAL][i] != null ? i : -1;
		}
		String text;
		if (g == null || num <= 0) {
			text = "Error 8 (no such item)";
		} else if (ore < 0 || b.bag[MATERIAL][ore].num < num) {
			text = "Error 14 (not enough material)";
		} else if (g.upGrade + num > UPGRADE_MAX) {
			text = "Error 15 (+" + UPGRADE_MAX + " at most)";
		} else {
			Goods m = b.bag[MATERIAL][ore];
			m.num -= num;
			if (m.num == 0) {
				b.bag[MATERIAL][ore] = null;
			}
			cell(r, MATERIAL, ore, b.bag[MATERIAL][ore]);
			g.upGrade += num;
			if (from == 0) {
				cell(r, OUTFIT, pos, g);
			} else {
				worn(r, b, pos);
			}
			text = g.name + " +" + g.upGrade;
		}
		r.reply(154, new Body().str(text));
	}
}
