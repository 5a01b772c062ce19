// Part of the stand-in game server (see StandInServer): what is done with the goods ItemsArea keeps:
// the 法宝 pack (163; 161 the one in use, 169 strengthening) and each 法宝's 乾坤法器 holes (595),
// 神装 stars, spirits and gems (570-577), and the auction (229 search, 233 put up, 232 buy), whose
// listings all roles share. Texts are neutral placeholders.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class GearArea implements Area {
	/** Grade a 乾坤法器 hole opens at, by hole (QianKunFaQi.GRADE). */
	static final int[] HOLE_GRADE = { 20, 40, 60, 70, 80 };
	static final int HOLES = 5, STARS = 10, FABAO_UPGRADE_MAX = 10;

	/** One 法宝 and its 乾坤法器 holes (skill 0: empty). */
	static class FaBao {
		final int id, icon;
		final String name;
		int grade, upGrade, bead = 2, pot = 1, nextSkill = 1;
		boolean onBody;
		final int[] skill = new int[HOLES], level = new int[HOLES];
		final boolean[] locked = new boolean[HOLES];

		FaBao(String name, int icon, int grade) {
			this.id = icon;
			this.name = name;
			this.icon = icon;
			this.grade = grade;
		}

		boolean open(int hole) {
			return grade >= HOLE_GRADE[hole];
		}
	}

	/** An auction listing. */
	static class Listing {
		final int id, start, buyout;
		final String seller;
		final ItemsArea.Goods goods;

		Listing(int id, String seller, ItemsArea.Goods goods, int start, int buyout) {
			this.id = id;
			this.seller = seller;
			this.goods = goods;
			this.start = start;
			this.buyout = buyout;
		}
	}

	private final ItemsArea items;
	private final List<Listing> listings = new ArrayList<Listing>();
	private int nextListing = 1;

	GearArea(ItemsArea items) {
		this.items = items;
		ItemsArea.Goods g = new ItemsArea.Goods(2003, ItemsArea.DRUG, 2003, "Big Potion", 5, 20);
		listings.add(new Listing(nextListing++, "Seller", g, 100, 500));
		g = new ItemsArea.Goods(1005, ItemsArea.OUTFIT, 1005, "Shield", 12, 1);
		g.color = 2;
		listings.add(new Listing(nextListing++, "Seller", g, 60000, 0));
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		ItemsArea.Bags b = items.of(r.role);
		switch (r.command) {
		case 163: // i8 type, i32 role id, i32 index: the requester's pack
			r.in.readByte();
			r.in.readInt();
			r.in.readInt();
			pack(r, b);
			return true;
		case 161:
			use(r, b, r.in.readByte());
			return true;
		case 169:
			stronger(r, b, r.in.readByte(), r.in.readByte());
			return true;
		case 595:
			faqi(r, b, r.in.readByte(), r.in.readByte(), r.in.readByte(), r.in.readByte());
			return true;
		case 570:
		case 571:
		case 572:
		case 573:
		case 574:
		case 577:
			byte index = r.in.readByte();
			short grid = r.in.readShort();
			ItemsArea.Goods g = index >= 0 && index < ItemsArea.WORN ? b.worn[index] : b.at(ItemsArea.OUTFIT, grid);
			if (g == null) {
				Body o = new Body();
				o.writeByte(0);
				if (r.command != 570) {
					if (r.command == 571 || r.command == 573 || r.command == 577) {
						o.writeByte(0);
					}
					o.str("Error 8 (no such item)");
				}
				r.reply(r.command, o);
			} else {
				shenZhuang(r, b, g);
			}
			return true;
		case 229:
			search(r, r.str(), r.in.readShort(), r.in.readShort(), r.in.readByte(), r.in.readBoolean(), r.in.readByte());
			return true;
		case 233:
			sell(r, b, r.in.readByte(), r.in.readByte(), r.in.readInt(), r.in.readInt());
			return true;
		case 232:
			buy(r, b, r.in.readInt(), r.in.readByte());
			return true;
		}
		return false;
	}

	/**
	 * 163: i8 slots, per slot bool filled; filled: i32 id, str name, i16 icon, i8 quality, i8
	 * element, i32 element value, i16 grade, i8 +N, i32 exp, i32 next exp, i8 aptitude, i8 smelted,
	 * i8 smelt cap, bool in use, i8 skills and per skill str name, i8 element, i16 icon, i16 id, i8
	 * level (the filled 乾坤法器 holes).
	 */
	private static void pack(Request r, ItemsArea.Bags b) throws IOException {
		Body o = new Body();
		o.writeByte(b.fabao.size());
		for (FaBao f : b.fabao) {
			o.writeBoolean(f != null);
			if (f == null) {
				continue;
			}
			o.writeInt(f.id);
			o.str(f.name);
			o.writeShort(f.icon);
			o.writeByte(f.icon % 5);
			o.writeByte(f.icon % 5);
			o.writeInt(250);
			o.writeShort(f.grade);
			o.writeByte(f.upGrade);
			o.writeInt(30);
			o.writeInt(120);
			o.writeByte(3);
			o.writeByte(1);
			o.writeByte(4);
			o.writeBoolean(f.onBody);
			int n = 0;
			for (int s : f.skill) {
				n += s != 0 ? 1 : 0;
			}
			o.writeByte(n);
			for (int i = 0; i < HOLES; i++) {
				if (f.skill[i] != 0) {
					o.str("Skill " + f.skill[i]);
					o.writeByte(i);
					o.writeShort(7000 + f.skill[i]);
					o.writeShort(f.skill[i]);
					o.writeByte(f.level[i]);
				}
			}
		}
		r.reply(163, o);
	}

	/** 161: i8 slot to put in use (it swaps with slot 0). Reply 161: i8 the slot (-1 refused), str message. */
	private static void use(Request r, ItemsArea.Bags b, int slot) throws IOException {
		Body o = new Body();
		if (slot <= 0 || slot >= b.fabao.size() || b.fabao.get(slot) == null) {
			o.writeByte(-1);
			o.str("Error 16 (no 法宝 there)");
		} else {
			FaBao f = b.fabao.get(slot);
			b.fabao.set(slot, b.fabao.get(0));
			b.fabao.set(0, f);
			for (FaBao x : b.fabao) {
				if (x != null) {
					x.onBody = x == f;
				}
			}
			o.writeByte(slot);
			o.str("In use: " + f.name);
		}
		r.reply(161, o);
	}

	/** 169: i8 slot, i8 times; each adds +1. Reply 169: str message, then the pack (163). */
	private static void stronger(Request r, ItemsArea.Bags b, int slot, int times) throws IOException {
		FaBao f = slot >= 0 && slot < b.fabao.size() ? b.fabao.get(slot) : null;
		String text;
		if (f == null || times <= 0) {
			text = "Error 16 (no 法宝 there)";
		} else if (f.upGrade + times > FABAO_UPGRADE_MAX) {
			text = "Error 15 (+" + FABAO_UPGRADE_MAX + " at most)";
		} else {
			f.upGrade += times;
			text = f.name + " +" + f.upGrade;
		}
		r.reply(169, new Body().str(text));
		pack(r, b);
	}

	/**
	 * 595: i8 action (0 view, 1 learn, 2 reset, 3 seal or unseal), i8 法宝 slot, i8 hole (-1 to
	 * learn), i8 confirmed. Learning takes 灵气 (or 法力) and fills the first open empty hole; with
	 * none empty it asks to replace the first unlocked skill. Replies: i8 0, i8 ask again, str
	 * message; then i8 1 and the holes (QianKunFaQi.processQianKunFaQi).
	 */
	private static void faqi(Request r, ItemsArea.Bags b, int action, int slot, int hole, int confirmed) throws IOException {
		FaBao f = slot >= 0 && slot < b.fabao.size() ? b.fabao.get(slot) : null;
		String text = null;
		int ask = 0;
		if (f == null) {
			text = "Error 16 (no 法宝 there)";
		} else if (action == 1) {
			int h = -1;
			for (int i = HOLES - 1; i >= 0; i--) {
				h = f.open(i) && f.skill[i] == 0 ? i : h;
			}
			for (int i = HOLES - 1; h < 0 && confirmed == 1 && i >= 0; i--) {
				h = f.open(i) && !f.locked[i] ? i : -1;
			}
			if (f.bead == 0 && f.pot == 0) {
				text = "Error 17 (no 灵气)";
			} else if (h < 0 && confirmed == 0) {
				text = "Replace a skill?";
				ask = 1;
			} else if (h < 0) {
				text = "Error 18 (every skill is sealed)";
			} else {
				if (f.bead > 0) {
					f.bead--;
				} else {
					f.pot--;
				}
				f.skill[h] = f.nextSkill++;
				f.level[h] = 1;
				f.locked[h] = false;
				text = "Learned Skill " + f.skill[h];
			}
		} else if (hole < 0 || hole >= HOLES || f.skill[hole] == 0) {
			text = action == 0 ? null : "Error 19 (no skill there)";
		} else if (action == 2) {
			f.skill[hole] = 0;
			text = "Reset";
		} else if (action == 3) {
			f.locked[hole] = !f.locked[hole];
			text = f.locked[hole] ? "Sealed" : "Unsealed";
		}
		if (text != null) {
			Body m = new Body();
			m.writeByte(0);
			m.writeByte(ask);
			r.reply(595, m.str(text));
		}
		if (f == null || ask == 1) {
			return;
		}
		Body o = new Body();
		o.writeByte(1);
		for (int i = 0; i < HOLES; i++) {
			o.writeByte(f.open(i) ? 1 : 0);
			if (f.open(i)) {
				o.writeInt(f.skill[i]);
				if (f.skill[i] != 0) {
					o.writeShort(7000 + f.skill[i]);
					o.str("Skill " + f.skill[i]);
					o.writeByte(f.level[i]);
					o.writeByte(2);
					o.str("Effect " + f.skill[i]);
					o.writeByte(f.locked[i] ? 1 : 0);
					o.writeByte(1);
				}
			}
		}
		o.writeByte(f.bead);
		o.writeByte(f.pot);
		r.reply(595, o);
	}

	/**
	 * 神装 for the outfit the request names (i8 worn position or -1, i16 bag cell); the rest of
	 * each request and its replies are as ShenZhuang reads them. A star or a gem level needs a
	 * confirm (the request's last byte 1); a seal asks first too.
	 */
	private void shenZhuang(Request r, ItemsArea.Bags b, ItemsArea.Goods g) throws IOException {
		Body o = new Body();
		switch (r.command) {
		case 570:
			starView(r, g);
			return;
		case 571: // i8 confirmed; reply i8 0, i8 ask, str message
			boolean go = r.in.readByte() == 1;
			o.writeByte(0);
			if (g.stars >= STARS) {
				o.writeByte(0);
				o.str("Error 20 (" + STARS + " stars at most)");
			} else if (!go) {
				o.writeByte(1);
				o.str("Raise " + g.name + " to star " + (g.stars + 1) + "?");
			} else {
				g.stars++;
				o.writeByte(0);
				o.str(g.name + " star " + g.stars);
			}
			r.reply(571, o);
			if (go) {
				starView(r, g);
			}
			return;
		case 572:
			spiritView(r, g);
			return;
		case 574: // reply i8 1, i8 count, per spirit i16 misc cell; or i8 0, str message
			List<Integer> cells = new ArrayList<Integer>();
			for (int i = 0; i < b.bag[ItemsArea.MISC].length; i++) {
				if (b.bag[ItemsArea.MISC][i] != null && b.bag[ItemsArea.MISC][i].spirit >= 0) {
					cells.add(i);
				}
			}
			o.writeByte(cells.isEmpty() ? 0 : 1);
			if (cells.isEmpty()) {
				o.str("Error 21 (no spirit in the bag)");
			} else {
				o.writeByte(cells.size());
				for (int c : cells) {
					o.writeShort(c);
				}
			}
			r.reply(574, o);
			return;
		case 573: // i16 spirit cell, i8 confirmed; reply i8 0, i8 ask, str; or i8 1, str
			short cell = r.in.readShort();
			boolean sure = r.in.readByte() == 1;
			ItemsArea.Goods s = b.at(ItemsArea.MISC, cell);
			if (s == null || s.spirit < 0) {
				o.writeByte(0);
				o.writeByte(0);
				o.str("Error 21 (no spirit in the bag)");
			} else if (!sure) {
				o.writeByte(0);
				o.writeByte(1);
				o.str("Seal " + s.name + " into " + g.name + "?");
			} else {
				g.spirit = s.spirit;
				b.bag[ItemsArea.MISC][cell] = null;
				ItemsArea.cell(r, ItemsArea.MISC, cell, null);
				o.writeByte(1);
				o.str("Sealed " + s.name);
			}
			r.reply(573, o);
			if (sure && s != null && s.spirit >= 0) {
				spiritView(r, g);
			}
			return;
		case 577: // i8 gem, i8 confirmed; reply i8 0, i8 ask, str; or i8 2, i32 grade, str exp, str gem text, str
			int gem = r.in.readByte();
			boolean up = r.in.readByte() == 1;
			if (g.spirit < 0 || gem < 0 || gem >= g.gems.length) {
				o.writeByte(0);
				o.writeByte(0);
				o.str("Error 22 (seal a spirit first)");
			} else if (!up) {
				o.writeByte(0);
				o.writeByte(1);
				o.str("Raise gem " + (gem + 1) + "?");
			} else {
				g.gems[gem]++;
				o.writeByte(2);
				o.writeInt(g.gems[gem]);
				o.str(g.gems[gem] * 10 + "/100");
				o.str("Gem " + (gem + 1) + " level " + g.gems[gem]);
				o.str("Gem " + (gem + 1) + " raised");
			}
			r.reply(577, o);
			return;
		}
	}

	/**
	 * 570: i8 1, i8 fires, str name, i8 stars, i8 materials and per material str name, i16 needed,
	 * i16 held, i8 pairs of info lines.
	 */
	private static void starView(Request r, ItemsArea.Goods g) throws IOException {
		Body o = new Body();
		o.writeByte(1);
		o.writeByte(g.stars);
		o.str(g.name);
		o.writeByte(g.stars);
		o.writeByte(1);
		o.str("Ore");
		o.writeShort(g.stars + 1);
		o.writeShort(10);
		o.writeByte(1);
		o.str("Star " + g.stars);
		o.str("Next +" + (g.stars + 1));
		r.reply(570, o);
	}

	/**
	 * 572: i8 1, i8 spirit kind (-1 none); a spirit adds str, i8 gems and per gem i8 open, str
	 * text, i8 conditions (str, i8 met), i32 level, str exp; then str the spirit's name.
	 */
	private static void spiritView(Request r, ItemsArea.Goods g) throws IOException {
		Body o = new Body();
		o.writeByte(1);
		o.writeByte(g.spirit);
		if (g.spirit >= 0) {
			o.str("");
			o.writeByte(g.gems.length);
			for (int i = 0; i < g.gems.length; i++) {
				o.writeByte(i == 0 || g.gems[i - 1] > 0 ? 1 : 0);
				o.str("Gem " + (i + 1) + " level " + g.gems[i]);
				o.writeByte(1);
				o.str("Gem " + i + " raised");
				o.writeByte(i == 0 || g.gems[i - 1] > 0 ? 1 : 0);
				o.writeInt(g.gems[i]);
				o.str(g.gems[i] * 10 + "/100");
			}
			o.str("Spirit " + g.spirit);
		}
		r.reply(572, o);
	}

	/**
	 * 229: str name part, i16 lowest level (-1 any), i16 highest (-1 any), i8 lowest quality, bool
	 * usable only, i8 class (0 all, else goods type + 1), i8 x3 sub-classes. Reply 229: i8 count,
	 * per listing i32 id, i8 goods type, its row, i32 start price, i32 buyout (0 none), str seller.
	 */
	private void search(Request r, String name, int min, int max, int quality, boolean usable, int kind) throws IOException {
		r.in.readByte();
		r.in.readByte();
		r.in.readByte();
		List<Listing> found = new ArrayList<Listing>();
		for (Listing l : listings) {
			ItemsArea.Goods g = l.goods;
			if (g.name.contains(name) && (min < 0 || g.level >= min) && (max < 0 || g.level <= max) && g.color >= quality
					&& (!usable || g.level <= r.role.level) && (kind == 0 || g.type == kind - 1)) {
				found.add(l);
			}
		}
		Body o = new Body();
		o.writeByte(found.size());
		for (Listing l : found) {
			o.writeInt(l.id);
			o.writeByte(l.goods.type);
			l.goods.write(o);
			o.writeInt(l.start);
			o.writeInt(l.buyout);
			o.str(l.seller);
		}
		r.reply(229, o);
	}

	/** 233: i8 bag, i8 cell, i32 start price, i32 buyout, i8 hours choice. Reply 233: str message. */
	private void sell(Request r, ItemsArea.Bags b, int type, int cell, int start, int buyout) throws IOException {
		r.in.readByte();
		ItemsArea.Goods g = b.at(type, cell);
		String text;
		if (g == null) {
			text = "Error 8 (no such item)";
		} else if (start <= 0 && buyout <= 0) {
			text = "Error 23 (no price)";
		} else {
			b.bag[type][cell] = null;
			ItemsArea.cell(r, type, cell, null);
			listings.add(new Listing(nextListing++, r.role.name, g, start, buyout));
			text = "Put up " + g.name;
		}
		r.reply(233, new Body().str(text));
	}

	/**
	 * 232: i32 listing id, i8 count, each at the buyout (the start price without one), which the
	 * role's money pays; the goods go to a free cell. Reply: the money (281) when bought, then 232
	 * str message.
	 */
	private void buy(Request r, ItemsArea.Bags b, int id, int num) throws IOException {
		Listing l = null;
		for (Listing x : listings) {
			l = x.id == id ? x : l;
		}
		String text;
		long cost = l == null ? 0 : (long) (l.buyout > 0 ? l.buyout : l.start) * num;
		if (l == null || num <= 0 || num > l.goods.num) {
			text = "Error 24 (not that many)";
		} else if (cost > r.role.money) {
			text = "Error 25 (not enough money)";
		} else {
			ItemsArea.Goods g = b.make(l.goods.type, l.goods.icon, l.goods.name, l.goods.level, num);
			g.color = l.goods.color;
			g.position = l.goods.position;
			g.image = l.goods.image;
			int cell = b.add(g);
			if (cell < 0) {
				text = "Error 10 (bag full)";
			} else {
				l.goods.num -= num;
				if (l.goods.num == 0) {
					listings.remove(l);
				}
				ItemsArea.cell(r, g.type, cell, g);
				r.role.money -= cost;
				r.reply(281, StandInServer.money(r.role));
				text = "Bought " + num + " " + g.name;
			}
		}
		r.reply(232, new Body().str(text));
	}
}
