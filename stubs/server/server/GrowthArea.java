// Part of the stand-in game server (see StandInServer): a role's growth panels. 五行 (WuXing) keeps
// each role's five element grades and 碧晶; 化仙 (NewJob) the avatars a role made and the one in
// use; 境界 (JingJie) the realms, their click points and the money a practice takes, finishing a
// practice with a timed push.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GrowthArea implements Area {
	static final int ELEMENTS = 5, BIJOU = 10, PRACTICE_BIJOU = 10, PRACTICE_EXP = 50, GRADE_EXP = 100;
	static final int HELP_ROWS = 12;
	static final int REALMS = 3, POINTS = 3, MONEY = 100, POINT_COST = 60, PRACTICE_MS = 3500;
	/** JingJie.STATE_LOCK, UNLOCK, UPDATE (practising), FINISH, and the colour a point shows in each. */
	static final int LOCK = 0, UNLOCK = 1, UPDATE = 2, FINISH = 3;
	static final int[] POINT_COLOR = { 0x808080, 0xffffff, 0xffff00, 0x00ff00 };

	static class Growth {
		int bijou = BIJOU, money = MONEY;
		int[] grade = new int[ELEMENTS], exp = new int[ELEMENTS];
		List<Integer> avatars = new ArrayList<Integer>();
		int current = -1;
		int[] realm = new int[REALMS];
		int[][] point = new int[REALMS][POINTS];
		/** The realm a point is practised in (-1 none) and when the practice ends. */
		int practising = -1;
		long ends;

		Growth() {
			realm[0] = UNLOCK;
			java.util.Arrays.fill(point[0], UNLOCK);
		}
	}

	private final StandInServer server;
	private final Map<Integer, Growth> growths = new HashMap<Integer, Growth>();

	GrowthArea(StandInServer server) {
		this.server = server;
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		Growth g = growths.computeIfAbsent(r.role.id, k -> new Growth());
		Body b = new Body();
		switch (r.command) {
		case 517:
			for (int i = 0; i < ELEMENTS; i++) {
				element(b, g, i);
			}
			b.str(accrete(g));
			r.reply(517, b);
			return true;
		case 518:
			practise(r, g, r.in.readByte(), r.in.readByte());
			return true;
		case 588:
			avatars(b, g, r.role);
			r.reply(588, b);
			return true;
		case 589:
		case 590:
			r.in.readByte();
			int id = r.command == 589 ? r.in.readByte() * 2 + r.role.sex : r.in.readShort();
			b.str(avatar(g, r.command, id));
			avatars(b, g, r.role);
			r.reply(r.command, b);
			return true;
		case 562:
			realms(r, g);
			return true;
		case 563:
			int realm = r.in.readByte();
			if (realm >= 0 && realm < REALMS) {
				realm(b, g, realm);
				r.reply(563, b);
			}
			return true;
		case 564:
			practise(r, g, r.in.readByte(), r.in.readByte(), r.role.id);
			return true;
		}
		return false;
	}

	/**
	 * An element as 517 and 518 carry it: i8 id, i8 attribute count, i16 grade, i32 exp, i32 exp
	 * of the next grade, per attribute i8 type, i32 quantity, added, advanced; i8 skill owned, str
	 * skill, str its effect, i8 1 and the next grade's skill and effect.
	 */
	private static void element(Body b, Growth g, int i) throws IOException {
		int grade = g.grade[i];
		b.writeByte(i);
		b.writeByte(2);
		b.writeShort(grade);
		b.writeInt(g.exp[i]);
		b.writeInt(GRADE_EXP);
		for (int type : new int[] { i, i + ELEMENTS }) {
			b.writeByte(type);
			b.writeInt(10 * (grade + 1));
			b.writeInt(grade);
			b.writeInt(0);
		}
		b.writeByte(grade > 0 ? 1 : 0);
		b.str("Skill " + i + "-" + Math.max(1, grade));
		b.str("Effect " + Math.max(1, grade));
		b.writeByte(1);
		b.str("Skill " + i + "-" + (Math.max(1, grade) + 1));
		b.str("Effect " + (Math.max(1, grade) + 1));
	}

	private static String accrete(Growth g) {
		int sum = 0;
		for (int grade : g.grade) {
			sum += grade;
		}
		return "Enhance +" + sum;
	}

	/**
	 * 518: i8 0 asks the cost, -1 practises; i8 element. Reply i8 0 and i16 the cost, or i8 -1,
	 * str result, i8 1 with i8 1, the element and the enhancement line, or i8 0 when refused.
	 */
	private void practise(Request r, Growth g, int type, int i) throws IOException {
		Body b = new Body();
		if (type != -1) {
			b.writeByte(0);
			b.writeShort(PRACTICE_BIJOU);
		} else if (i < 0 || i >= ELEMENTS || g.bijou < PRACTICE_BIJOU) {
			b.writeByte(-1);
			b.str(i < 0 || i >= ELEMENTS ? StandInServer.BAD_REQUEST : "Error 11 (not enough bijou)");
			b.writeByte(0);
		} else {
			g.bijou -= PRACTICE_BIJOU;
			g.exp[i] += PRACTICE_EXP;
			if (g.exp[i] >= GRADE_EXP) {
				g.exp[i] -= GRADE_EXP;
				g.grade[i]++;
			}
			b.writeByte(-1);
			b.str("Practised: exp +" + PRACTICE_EXP);
			b.writeByte(1);
			b.writeByte(1);
			element(b, g, i);
			b.str(accrete(g));
		}
		r.reply(518, b);
	}

	/**
	 * 588: i8 owned avatars, per avatar i16 id, str name and its look; i16 the one in use; per job
	 * pair str its text and the man's and the woman's looks; i8 help rows and the rows.
	 */
	private static void avatars(Body b, Growth g, StandInServer.Role role) throws IOException {
		b.writeByte(g.avatars.size());
		for (int id : g.avatars) {
			b.writeShort(id);
			b.str("Avatar " + id);
			StandInServer.look(b, id / 2, id % 2);
		}
		b.writeShort(g.current);
		for (int pair = 0; pair < 2; pair++) {
			b.str("Job pair " + pair);
			StandInServer.look(b, pair, 0);
			StandInServer.look(b, pair, 1);
		}
		b.writeByte(HELP_ROWS);
		for (int i = 1; i <= HELP_ROWS; i++) {
			b.str("Help " + i);
		}
	}

	/** 589 makes avatar id (job pair * 2 + sex), 590 changes to it; what the reply says first. */
	private static String avatar(Growth g, int cmd, int id) {
		boolean owned = g.avatars.contains(id);
		if (cmd == 589 && (id < 0 || id > 3)) {
			return StandInServer.BAD_REQUEST;
		} else if (cmd == 589 && owned) {
			return "Error 10 (avatar owned)";
		} else if (cmd == 590 && !owned) {
			return "Error 14 (no such avatar)";
		} else if (cmd == 589) {
			g.avatars.add(id);
			return "Avatar " + id + " made";
		}
		g.current = id;
		return "Changed to avatar " + id;
	}

	/** 562: i8 realms, per realm i8 id, i8 state, i32 icon, i8 info lines and the lines; str money. */
	private static void realms(Request r, Growth g) throws IOException {
		Body b = new Body();
		b.writeByte(REALMS);
		for (int i = 0; i < REALMS; i++) {
			b.writeByte(i);
			b.writeByte(g.realm[i]);
			b.writeInt(4001 + i);
			info(b, g, i);
		}
		b.str("Money " + g.money);
		r.reply(562, b);
	}

	private static void info(Body b, Growth g, int realm) throws IOException {
		int done = 0;
		for (int p : g.point[realm]) {
			done += p == FINISH ? 1 : 0;
		}
		b.writeByte(2);
		b.str("Realm " + (realm + 1));
		b.str("Points " + done + "/" + POINTS);
	}

	/**
	 * A realm's view (563, 564 after i8 1, 565): i8 id, i8 state, i8 points, per point i8 state,
	 * str text, i32 colour; the info lines; str money; i32 ms the practice has left (0 none).
	 */
	private static void realm(Body b, Growth g, int realm) throws IOException {
		b.writeByte(realm);
		b.writeByte(g.realm[realm]);
		b.writeByte(POINTS);
		for (int i = 0; i < POINTS; i++) {
			b.writeByte(g.point[realm][i]);
			b.str("Point " + (i + 1) + " (" + POINT_COST + ")");
			b.writeInt(POINT_COLOR[g.point[realm][i]]);
		}
		info(b, g, realm);
		b.str("Money " + g.money);
		b.writeInt(g.practising == realm ? (int) Math.max(1, g.ends - System.currentTimeMillis()) : 0);
	}

	/**
	 * 564: i8 realm, i8 point. Reply i8 0 and the refusal, or i8 1 and the realm's view with the
	 * practice running; when it ends, the point is finished and the view pushed as 565 (all points
	 * finished finish the realm and open the next).
	 */
	private void practise(final Request r, final Growth g, final int realm, final int point, int roleId) throws IOException {
		Body b = new Body();
		int state = realm >= 0 && realm < REALMS && point >= 0 && point < POINTS ? g.point[realm][point] : LOCK;
		String refusal = state == LOCK || g.realm[realm] == LOCK ? "Error 15 (locked)" : state == FINISH ? "Error 16 (finished)"
				: g.money < POINT_COST ? "Error 11 (not enough money)" : g.practising >= 0 ? "Error 17 (practising)" : null;
		if (refusal != null) {
			b.writeByte(0);
			b.str(refusal);
			r.reply(564, b);
			return;
		}
		g.money -= POINT_COST;
		g.point[realm][point] = UPDATE;
		g.realm[realm] = UPDATE;
		g.practising = realm;
		g.ends = System.currentTimeMillis() + PRACTICE_MS;
		b.writeByte(1);
		realm(b, g, realm);
		r.reply(564, b);
		Thread t = new Thread("stand-in practice " + roleId) {
			public void run() {
				Body push = new Body();
				try {
					Thread.sleep(PRACTICE_MS);
					synchronized (server) {
						g.point[realm][point] = FINISH;
						g.practising = -1;
						boolean all = true;
						for (int p : g.point[realm]) {
							all &= p == FINISH;
						}
						g.realm[realm] = all ? FINISH : UNLOCK;
						if (all && realm + 1 < REALMS) {
							g.realm[realm + 1] = UNLOCK;
							java.util.Arrays.fill(g.point[realm + 1], UNLOCK);
						}
						realm(push, g, realm);
					}
					r.push(565, push);
				} catch (Exception e) {
					// the link is gone
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
