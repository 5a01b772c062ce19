// Part of the stand-in game server (see StandInServer): activities, rankings and help. The
// activities' menu (292) leads to a quiz (294/295), an activity list (297), a lottery draw (345),
// the game bulletin (376), the take-out goods (293) and the charge-activity packs (ShopArea, 609);
// the daily lottery is 539, the rankings' menu 255 and a ranking 274, the help tree 365. Each role
// keeps its quiz question and score, its draws left, its goods to take out and its daily draw.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ActivitiesArea implements Area {
	static final int QUESTIONS = 3, RIGHT_ANSWER = 0, DRAWS = 3;
	static final String[] ANSWERS = { "Answer A", "Answer B", "Answer C" };
	/** Goods kept to take out: id, icon (kind = id / 1000), name. */
	static final Object[][] TAKE_OUT = { { 1, 7001, "Reward 1" }, { 2, 8001, "Reward 2" } };
	/** The help tree: id, display type (0 menu, 1 list, 2 description), then child id and text pairs. */
	static final Object[][] HELP = { { -1, 0, 1, "Basics", 2, "Shop" }, { 1, 1, 11, "Moving", 12, "Fighting" },
			{ 2, 2, 0, "Help 2: the shop sells goods for coins." }, { 11, 2, 0, "Help 11: the arrows move the hero." },
			{ 12, 2, 0, "Help 12: fire attacks the target." } };

	/** Per role: the quiz's question (0 .. QUESTIONS) and right answers. */
	private final Map<Integer, int[]> quiz = new HashMap<Integer, int[]>();
	private final Map<Integer, Integer> drawsLeft = new HashMap<Integer, Integer>();
	private final Map<Integer, List<Object[]>> takeOut = new HashMap<Integer, List<Object[]>>();
	private final Set<Integer> dailyDrawn = new HashSet<Integer>();

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		int role = r.role.id;
		Body b = new Body();
		switch (r.command) {
		case 292:
			menu(r);
			return true;
		case 294: // i32 activity id, i8 type: a new quiz
			r.in.readInt();
			r.in.readByte();
			quiz.put(role, new int[2]);
			question(r, "");
			return true;
		case 295: // i32 activity id, i8 the answer
			r.in.readInt();
			int answer = r.in.readByte();
			int[] q = quiz.get(role);
			if (q == null || q[0] >= QUESTIONS) {
				question(r, "Error 4 (no quiz)");
				return true;
			}
			q[0]++;
			q[1] += answer == RIGHT_ANSWER ? 1 : 0;
			question(r, answer == RIGHT_ANSWER ? "Right." : "Wrong.");
			return true;
		case 297: // i32 activity id. Reply: i8 count, per activity str name, str time
			int id = r.in.readInt();
			b.writeByte(2);
			b.str("Activity " + id + "-1").str("10:00-12:00");
			b.str("Activity " + id + "-2").str("20:00-22:00");
			r.reply(297, b);
			return true;
		case 345: // i32 lottery id. Reply: str prize or refusal
			r.in.readInt();
			Integer left = drawsLeft.get(role);
			left = left == null ? DRAWS : left;
			drawsLeft.put(role, Math.max(0, left - 1));
			r.reply(345, b.str(left > 0 ? "Prize " + (DRAWS - left + 1) : "Error 4 (no draws left)"));
			return true;
		case 376: // i8 kind. Reply: str title, str text
			int kind = r.in.readByte();
			r.reply(376, b.str("Bulletin " + kind).str("Server notice " + kind + ": maintenance at 06:00."));
			return true;
		case 293:
			takeOut(r, r.in.readInt());
			return true;
		case 539: // i8 0 draws the day's lottery (reply: str prize or refusal), -1 a cancelled bulletin (no reply)
			if (r.in.readByte() == 0) {
				r.reply(539, b.str(dailyDrawn.add(role) ? "Daily prize 1" : "Error 9 (already drawn today)"));
			}
			return true;
		case 255: // the rankings' menu: two entries that act at once
			b.writeByte(2);
			b.str("Ranking 1").writeInt(1);
			b.writeByte(0);
			b.str("Ranking 2").writeInt(2);
			b.writeByte(0);
			r.reply(255, b);
			return true;
		case 274:
			ranking(r, a);
			return true;
		case 365:
			help(r, r.in.readInt());
			return true;
		}
		return false;
	}

	/** 292 reply, GoodsPayMenu's levels with the activity id and type of each second-level entry. */
	private void menu(Request r) throws IOException {
		Body b = new Body();
		b.writeByte(8);
		b.str("Quiz").writeInt(0);
		b.writeByte(1);
		b.str("Quiz 1").writeInt(1);
		b.str("1").str("0");
		b.str("Take out").writeInt(3);
		b.writeByte(0);
		b.str("Activity list").writeInt(4);
		b.writeByte(1);
		b.str("Activities 41").writeInt(41);
		b.str("41").str("4");
		b.str("Lottery").writeInt(5);
		b.writeByte(1);
		b.str("Lottery 51").writeInt(51);
		b.str("51").str("5");
		b.str("Game bulletin").writeInt(6);
		b.writeByte(0);
		for (int packs = 7; packs <= 9; packs++) {
			b.str("Packs " + packs).writeInt(packs);
			b.writeByte(0);
		}
		r.reply(292, b);
	}

	/** 294 reply: str the last answer's result, str the question (or the score), i8 answers, each a str. */
	private void question(Request r, String result) throws IOException {
		int[] q = quiz.get(r.role.id);
		Body b = new Body();
		b.str(result);
		if (q == null || q[0] >= QUESTIONS) {
			b.str("Quiz over: " + (q == null ? 0 : q[1]) + " of " + QUESTIONS + " right");
			b.writeByte(0);
		} else {
			b.str("Question " + (q[0] + 1) + " of " + QUESTIONS);
			b.writeByte(ANSWERS.length);
			for (String s : ANSWERS) {
				b.str(s);
			}
		}
		r.reply(294, b);
	}

	/** 293: i32 goods id to take, -1 none. Reply: str the answer to a take, i8 count, per goods i32 id, i16 icon, str name. */
	private void takeOut(Request r, int id) throws IOException {
		List<Object[]> kept = takeOut.get(r.role.id);
		if (kept == null) {
			kept = new ArrayList<Object[]>();
			for (Object[] g : TAKE_OUT) {
				kept.add(g);
			}
			takeOut.put(r.role.id, kept);
		}
		String text = "";
		if (id >= 0) {
			text = "Error 8 (nothing to take)";
			for (int i = 0; i < kept.size(); i++) {
				if ((Integer) kept.get(i)[0] == id) {
					text = "Taken: " + kept.remove(i)[2];
				}
			}
		}
		Body b = new Body();
		b.str(text);
		b.writeByte(kept.size());
		for (Object[] g : kept) {
			b.writeInt((Integer) g[0]);
			b.writeShort((Integer) g[1]);
			b.str((String) g[2]);
		}
		r.reply(293, b);
	}

	/** 274: i32 ranking id, i8 rows, i8 page. Reply: i8 count, per row str name, i32 level: the account's roles by level. */
	private void ranking(Request r, StandInServer.Account a) throws IOException {
		r.in.readInt();
		int rows = r.in.readByte();
		List<StandInServer.Role> roles = new ArrayList<StandInServer.Role>(a.roles);
		roles.sort((x, y) -> y.level - x.level);
		Body b = new Body();
		b.writeByte(Math.min(rows, roles.size()));
		for (int i = 0; i < rows && i < roles.size(); i++) {
			b.str(roles.get(i).name).writeInt(roles.get(i).level);
		}
		r.reply(274, b);
	}

	/** 365: i32 help id. Reply: i32 that id, i8 display type, i8 count, per entry i32 id, str text. */
	private void help(Request r, int id) throws IOException {
		for (Object[] node : HELP) {
			if ((Integer) node[0] == id) {
				Body b = new Body();
				b.writeInt(id);
				b.writeByte((Integer) node[1]);
				b.writeByte((node.length - 2) / 2);
				for (int i = 2; i < node.length; i += 2) {
					b.writeInt((Integer) node[i]);
					b.str((String) node[i + 1]);
				}
				r.reply(365, b);
			}
		}
	}
}
