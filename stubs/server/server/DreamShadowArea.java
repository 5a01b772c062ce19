// Part of the stand-in game server (see StandInServer): a role's 梦影 stones (DreamShadow,
// 629-639): eight inlay slots and a bag by quality, draws (free single draws, ten-draws), devour,
// exchange for great stones and the rewards for the draws made. Every change of the stones pushes
// the whole bag again (635).
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DreamShadowArea implements Area {
	static final int SLOTS = 8, QUALITIES = 6, TYPES = 41;
	/** Free single draws a role starts with. */
	static final int FREE_DRAWS = 3;
	/** The minutes until the next free draw, shown once none is left. */
	static final long WAIT_MS = 10 * 60 * 1000L;
	/** Great stones to exchange: name, type, the quality and the count of bag stones it takes. */
	static final Object[][] GREAT = { { "Great Stone 40", 40, 0, 1 }, { "Great Stone 39", 39, 4, 3 } };
	/** Rewards: draws made that claim it, image type (0 object, 2 icon), name, image id, amount. */
	static final Object[][] REWARDS = { { 1, 2, "Reward 1", 3001, 1 }, { 5, 2, "Reward 2", 4001, 2 },
			{ 10, 0, "Reward 3", (int) StandInServer.NPC_OBJ, 1 } };

	static class Stone {
		String name;
		int type, quality, level = 1, exp;

		Stone(int type, int quality) {
			this.type = type;
			this.quality = quality;
			name = "Stone " + type;
		}

		int expToLevel() {
			return 100 * level;
		}

		/** What devouring it gives. */
		int worth() {
			return 10 * (quality + 1) * level + exp;
		}
	}

	static class Stones {
		Stone[] slots = new Stone[SLOTS];
		List<List<Stone>> bag = new ArrayList<List<Stone>>();
		int free = FREE_DRAWS, draws, tens;
		boolean[] claimed = new boolean[REWARDS.length];
	}

	private final Map<Integer, Stones> roles = new HashMap<Integer, Stones>();

	Stones of(StandInServer.Role role) {
		Stones s = roles.get(role.id);
		if (s == null) {
			s = new Stones();
			for (int q = 0; q < QUALITIES; q++) {
				s.bag.add(new ArrayList<Stone>());
			}
			s.slots[0] = new Stone(5, 2);
			s.bag.get(0).add(new Stone(1, 0));
			s.bag.get(0).add(new Stone(2, 0));
			s.bag.get(1).add(new Stone(3, 1));
			s.bag.get(2).add(new Stone(4, 2));
			roles.put(role.id, s);
		}
		return s;
	}

	/** At the join: the bag (635), which the stones view reads when it opens. */
	public void joined(Request r) throws IOException {
		bag(r, of(r.role));
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null || r.command < 629 || r.command > 639) {
			return false;
		}
		Stones s = of(r.role);
		switch (r.command) {
		case 629:
			Body b = new Body();
			counters(b, s);
			r.reply(629, b);
			break;
		case 630:
			r.in.readByte();
			draw(r, s, r.in.readByte() == 0 ? 1 : 10);
			break;
		case 631:
			devour(r, s);
			break;
		case 632:
			inlay(r, s, r.in.readByte(), r.in.readByte(), r.in.readByte());
			break;
		case 633:
			greatStones(r);
			break;
		case 634:
			r.in.readByte();
			exchange(r, s, r.in.readByte());
			break;
		case 636:
			Stone st = r.in.readByte() == 1 ? slot(s, r.in.readByte()) : inBag(s, r.in.readByte(), r.in.readByte());
			detail(r, st == null ? new Stone(0, 0) : st);
			break;
		case 637:
			rewards(r, s);
			break;
		case 638:
			claim(r, s, r.in.readByte());
			break;
		case 639:
			takeOut(r, s, r.in.readByte());
			break;
		default:
			return false;
		}
		return true;
	}

	private static Stone slot(Stones s, int i) {
		return i >= 0 && i < SLOTS ? s.slots[i] : null;
	}

	private static Stone inBag(Stones s, int quality, int i) {
		List<Stone> list = quality >= 0 && quality < QUALITIES ? s.bag.get(quality) : null;
		return list != null && i >= 0 && i < list.size() ? list.get(i) : null;
	}

	/** i8 free single draws, i64 ms to the next (0 while some are left), i32 ten-draws, str, str. */
	private static void counters(Body b, Stones s) throws IOException {
		b.writeByte(s.free);
		b.writeLong(s.free > 0 ? 0 : WAIT_MS);
		b.writeInt(s.tens);
		b.str("Ten-draws " + s.tens);
		b.str("Draws " + s.draws);
	}

	/** str name, i8 type, i8 quality, i32 level, i32 exp, i32 exp to level, bool false, i32 worth. */
	private static void stone(Body b, Stone st) throws IOException {
		b.str(st.name);
		b.writeByte(st.type);
		b.writeByte(st.quality);
		b.writeInt(st.level);
		b.writeInt(st.exp);
		b.writeInt(st.expToLevel());
		b.writeBoolean(false);
		b.writeInt(st.worth());
	}

	/**
	 * 635: i8 1 (the slots follow), i8 8 and per slot i8 filled and its stone; i8 6 and per quality
	 * i8 quality, i8 count and the stones.
	 */
	private static void bag(Request r, Stones s) throws IOException {
		Body b = new Body();
		b.writeByte(1);
		b.writeByte(SLOTS);
		for (Stone st : s.slots) {
			b.writeByte(st == null ? 0 : 1);
			if (st != null) {
				stone(b, st);
			}
		}
		b.writeByte(QUALITIES);
		for (int q = 0; q < QUALITIES; q++) {
			b.writeByte(q);
			b.writeByte(s.bag.get(q).size());
			for (Stone st : s.bag.get(q)) {
				stone(b, st);
			}
		}
		r.reply(635, b);
	}

	/**
	 * 630: i8 0, i8 button (0 one draw, 1 ten). Reply: i8 result; 0: str message (no free draw
	 * left); 1: i8 count and the stones drawn, then the counters. The stones go to the bag (635).
	 */
	private void draw(Request r, Stones s, int count) throws IOException {
		Body b = new Body();
		if (count == 1 && s.free == 0) {
			b.writeByte(0);
			b.str("Error 11 (no free draw left)");
			r.reply(630, b);
			return;
		}
		if (count == 1) {
			s.free--;
		} else {
			s.tens++;
		}
		b.writeByte(1);
		b.writeByte(count);
		for (int i = 0; i < count; i++) {
			Stone st = new Stone(s.draws % TYPES, s.draws % 4);
			s.draws++;
			s.bag.get(st.quality).add(st);
			stone(b, st);
		}
		counters(b, s);
		r.reply(630, b);
		bag(r, s);
	}

	/**
	 * 631: i8 mode (0 the picked stones, 1 every bag stone of its quality or lower), i8 source in a
	 * slot, i8 its quality (a bag stone's tab), i8 its index; mode 0: i8 tab, i32 count, the
	 * indexes. Reply: i8 1 and i8 slot and the slot's stone when the source is a slot, else i8 0;
	 * then the bag (635).
	 */
	private void devour(Request r, Stones s) throws IOException {
		int mode = r.in.readByte();
		boolean fromSlot = r.in.readByte() == 1;
		int quality = r.in.readByte(), index = r.in.readByte();
		Stone src = fromSlot ? slot(s, index) : inBag(s, quality, index);
		List<Stone> eaten = new ArrayList<Stone>();
		if (mode == 0) {
			int tab = r.in.readByte(), n = r.in.readInt();
			for (int i = 0; i < n; i++) {
				Stone st = inBag(s, tab, r.in.readByte());
				if (st != null && st != src && !eaten.contains(st)) {
					eaten.add(st);
				}
			}
		} else if (src != null) {
			for (int q = 0; q <= src.quality; q++) {
				for (Stone st : s.bag.get(q)) {
					if (st != src) {
						eaten.add(st);
					}
				}
			}
		}
		Body b = new Body();
		if (src == null) {
			eaten.clear();
		}
		for (Stone st : eaten) {
			s.bag.get(st.quality).remove(st);
			src.exp += st.worth();
		}
		for (; src != null && src.exp >= src.expToLevel(); src.level++) {
			src.exp -= src.expToLevel();
		}
		b.writeByte(fromSlot && src != null ? 1 : 0);
		if (fromSlot && src != null) {
			b.writeByte(index);
			stone(b, src);
		}
		r.reply(631, b);
		bag(r, s);
	}

	/** 632: i8 tab, i8 bag index, i8 slot; a filled slot's stone goes back to the bag. Reply: str; then 635. */
	private void inlay(Request r, Stones s, int quality, int index, int slotIndex) throws IOException {
		Stone st = inBag(s, quality, index);
		String text;
		if (st == null || slotIndex < 0 || slotIndex >= SLOTS) {
			text = "Error 5 (no such stone)";
		} else {
			s.bag.get(quality).remove(st);
			if (s.slots[slotIndex] != null) {
				s.bag.get(s.slots[slotIndex].quality).add(s.slots[slotIndex]);
			}
			s.slots[slotIndex] = st;
			text = st.name + " inlaid in slot " + (slotIndex + 1);
		}
		r.reply(632, new Body().str(text));
		bag(r, s);
	}

	/**
	 * 633 reply: i8 count and per great stone its stone, i8 quality and i8 count
	 * of the bag stones it takes, i8 count and the lines it adds, i8 count and the lines it takes.
	 */
	private static void greatStones(Request r) throws IOException {
		Body b = new Body();
		b.writeByte(GREAT.length);
		for (Object[] g : GREAT) {
			Stone st = new Stone((Integer) g[1], QUALITIES - 1);
			st.name = (String) g[0];
			stone(b, st);
			b.writeByte((Integer) g[2]);
			b.writeByte((Integer) g[3]);
			b.writeByte(2);
			b.str("Attack +" + st.type);
			b.str("Defence +" + st.type / 2);
			b.writeByte(2);
			b.str("Speed -1");
			b.str("Luck -1");
		}
		r.reply(633, b);
	}

	/**
	 * 634: i8 0, i8 great stone. Reply: i8 0 and str message (the client shows only a status 0's
	 * text, so an exchange answers with it too); an exchange sends the bag (635).
	 */
	private void exchange(Request r, Stones s, int index) throws IOException {
		Body b = new Body();
		Object[] g = index >= 0 && index < GREAT.length ? GREAT[index] : null;
		List<Stone> paid = g == null ? null : s.bag.get((Integer) g[2]);
		int n = g == null ? 0 : (Integer) g[3];
		if (g == null || paid.size() < n) {
			b.writeByte(0);
			b.str(g == null ? "Error 5 (no such stone)" : "Error 10 (" + g[0] + " takes " + n + " stones of quality " + g[2] + ")");
			r.reply(634, b);
			return;
		}
		for (int i = 0; i < n; i++) {
			paid.remove(paid.size() - 1);
		}
		Stone st = new Stone((Integer) g[1], QUALITIES - 1);
		st.name = (String) g[0];
		s.bag.get(st.quality).add(st);
		b.writeByte(0);
		b.str(st.name + " exchanged");
		r.reply(634, b);
		bag(r, s);
	}

	/**
	 * 636: i8 1 and i8 slot, or i8 0, i8 tab and i8 index. Reply: the stone, i8
	 * count and the lines it adds, i8 count and the lines it takes, and str for a quality above 2.
	 */
	private static void detail(Request r, Stone st) throws IOException {
		Body b = new Body();
		stone(b, st);
		b.writeByte(2);
		b.str("Attack +" + 5 * st.level);
		b.str("Defence +" + 2 * st.level);
		b.writeByte(2);
		b.str("Speed -" + st.level);
		b.str("Luck -" + st.level);
		if (st.quality > 2) {
			b.str("Tier " + st.quality);
		}
		r.reply(636, b);
	}

	/** 637 reply: i8 count and per reward i8 draws, i8 image type, str name, i16 image, i16 amount, i8 state (2 claimable, 1 claimed, 0 not yet). */
	private static void rewards(Request r, Stones s) throws IOException {
		Body b = new Body();
		b.writeByte(REWARDS.length);
		for (int i = 0; i < REWARDS.length; i++) {
			Object[] w = REWARDS[i];
			b.writeByte((Integer) w[0]);
			b.writeByte((Integer) w[1]);
			b.str((String) w[2]);
			b.writeShort((Integer) w[3]);
			b.writeShort((Integer) w[4]);
			b.writeByte(s.claimed[i] ? 1 : s.draws >= (Integer) w[0] ? 2 : 0);
		}
		r.reply(637, b);
	}

	/** 638: i8 reward. Reply: str message (GameWorld reads it); a claim sends the list again (637). */
	private void claim(Request r, Stones s, int i) throws IOException {
		boolean ok = i >= 0 && i < REWARDS.length && !s.claimed[i] && s.draws >= (Integer) REWARDS[i][0];
		if (!ok) {
			r.reply(638, new Body().str("Error 12 (reward " + (i + 1) + " cannot be claimed)"));
			return;
		}
		s.claimed[i] = true;
		r.reply(638, new Body().str("Claimed " + REWARDS[i][2]));
		rewards(r, s);
	}

	/** 639: i8 slot; its stone goes back to the bag. Reply: str message (GameWorld reads it); then 635. */
	private void takeOut(Request r, Stones s, int i) throws IOException {
		Stone st = slot(s, i);
		if (st == null) {
			r.reply(639, new Body().str("Error 5 (slot " + (i + 1) + " is empty)"));
			return;
		}
		s.slots[i] = null;
		s.bag.get(st.quality).add(st);
		r.reply(639, new Body().str(st.name + " taken out"));
		bag(r, s);
	}
}
