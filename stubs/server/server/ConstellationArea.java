// Part of the stand-in game server (see StandInServer): a role's constellations (Constellation,
// 605-607). Two of the four are open; each has seven pages of star points, and studying the
// current point costs money a click until its clicks are full.
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class ConstellationArea implements Area {
	static final int CONSTELLATIONS = 4, OPEN = 2, PAGES = 7, COST = 100, START_MONEY = 300;
	/** Lines a star point shows. */
	static final int LINES = 3;

	static class Stars {
		/** Per constellation: pages reached (the level), points open on the last page, clicks on its last point. */
		int[] level = { 2, 1, 0, 0 }, points = { 1, 1, 0, 0 }, clicks = new int[CONSTELLATIONS];
		long money = START_MONEY;
	}

	final Map<Integer, Stars> roles = new HashMap<Integer, Stars>();

	Stars of(int roleId) {
		Stars s = roles.get(roleId);
		if (s == null) {
			s = new Stars();
			roles.put(roleId, s);
		}
		return s;
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		switch (r.command) {
		case 605:
			view(r, of(r.in.readInt()));
			return true;
		case 606:
			int c = r.in.readByte();
			page(r, of(r.role.id), c, r.in.readByte());
			return true;
		case 607:
			study(r, of(r.role.id), r.in.readByte(), r.in.readByte(), r.in.readByte());
			return true;
		}
		return false;
	}

	/** Points on a page: seven, ten on the last. */
	private static int pointsOf(int page) {
		return page < PAGES - 1 ? 7 : 10;
	}

	/** Clicks a point takes: ten, twenty on the last page. */
	private static int clicksOf(int page) {
		return page < PAGES - 1 ? 10 : 20;
	}

	private static void pointLines(Body b, int c, int page, int point) throws IOException {
		b.str("Star " + (page + 1) + "-" + (point + 1));
		b.str("Attack +" + (c + 1) * (page * 10 + point + 1));
		b.str("Defence +" + (page * 10 + point + 1));
	}

	/**
	 * 605: i32 role id. Reply: i8 open count, i8 job type; 0 open: str message; per open one i8
	 * level, i8 count and its lines; all four open: i8 colour flag.
	 */
	private static void view(Request r, Stars s) throws IOException {
		Body b = new Body();
		b.writeByte(OPEN);
		b.writeByte(r.role.job == 1 ? 1 : 0);
		for (int c = 0; c < OPEN; c++) {
			b.writeByte(s.level[c]);
			b.writeByte(2);
			b.str("Attack +" + 10 * s.level[c]);
			b.str("Money " + s.money);
		}
		r.reply(605, b);
	}

	/**
	 * 606: i8 constellation, i8 page (-1 the last reached). Reply: i8 level, i8 page, i8 points
	 * open, i8 clicks of the last one, i8 lines a point, and the lines of each open point.
	 */
	private static void page(Request r, Stars s, int c, int page) throws IOException {
		int last = Math.max(0, s.level[c] - 1);
		page = page < 0 || page > last ? last : page;
		int open = page < last ? pointsOf(page) : s.points[c];
		Body b = new Body();
		b.writeByte(s.level[c]);
		b.writeByte(page);
		b.writeByte(open);
		b.writeByte(page < last ? clicksOf(page) : s.clicks[c]);
		b.writeByte(LINES);
		for (int i = 0; i < open; i++) {
			pointLines(b, c, page, i);
		}
		r.reply(606, b);
	}

	/**
	 * 607: i8 state (0 ask, 1 confirmed), i8 constellation, i8 point. Reply: i8 state, str message;
	 * 0 asks to confirm; 5 refused (money short); 2 a click: i8 clicks, i8 count and the point's
	 * lines; 3 the point is full and the next opens: i8 level, i8 clicks, i8 count and the lines of
	 * both; 4 the page is full and the next page is reached.
	 */
	private static void study(Request r, Stars s, int state, int c, int point) throws IOException {
		int page = s.level[c] - 1;
		Body b = new Body();
		if (s.money < COST) {
			b.writeByte(5);
			b.str("Error 9 (studying takes " + COST + " money, " + s.money + " left)");
		} else if (state == 0) {
			b.writeByte(0);
			b.str("Study star " + (point + 1) + " for " + COST + " money?");
		} else {
			s.money -= COST;
			String paid = "Studied for " + COST + " money, " + s.money + " left";
			if (++s.clicks[c] < clicksOf(page)) {
				b.writeByte(2);
				b.str(paid);
				b.writeByte(s.clicks[c]);
				b.writeByte(LINES);
				pointLines(b, c, page, point);
			} else if (s.points[c] < pointsOf(page)) {
				s.points[c]++;
				s.clicks[c] = 0;
				b.writeByte(3);
				b.str(paid);
				b.writeByte(s.level[c]);
				b.writeByte(0);
				b.writeByte(2 * LINES);
				pointLines(b, c, page, point);
				pointLines(b, c, page, point + 1);
			} else {
				s.level[c] = Math.min(PAGES, s.level[c] + 1);
				s.points[c] = 1;
				s.clicks[c] = 0;
				b.writeByte(4);
				b.str(paid + "; page " + s.level[c] + " reached");
			}
		}
		r.reply(607, b);
	}
}
