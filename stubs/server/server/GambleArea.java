// Part of the stand-in game server (see StandInServer): 神拳道 and 秘宝 (Gamble). Each role has free
// plays, a win streak, fist points, its history, treasure picks and money for the plays past the
// free ones; the stand-in throws its fists at random and scores them in the client's order.
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class GambleArea implements Area {
	static final int FREE_PLAYS = 3, PLAY_COST = 10, START_MONEY = 20, START_PICKS = 1, TREASURES = 5;
	/** The icon the treasures show (kind = id / 1000). */
	static final short TREASURE_ICON = 3001;
	/** Fists (Gamble.SCISSORS, Rock, PAPER) and results (WIN, TIE, FAIL) as the client numbers them. */
	static final int WIN = 0, TIE = 1, FAIL = 2;

	static class Player {
		int free = FREE_PLAYS, streak, fist, win, tie, fail, picks = START_PICKS, money = START_MONEY;
	}

	private final Map<Integer, Player> players = new HashMap<Integer, Player>();
	private final Random random = new Random();

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		Player p = players.computeIfAbsent(r.role.id, k -> new Player());
		switch (r.command) {
		case 566:
			int type = r.in.readByte(), confirm = r.in.readByte();
			play(r, p, type, confirm, type == 1 ? r.in.readByte() : -1);
			return true;
		case 568:
			int i = r.in.readByte();
			Body b = new Body();
			b.writeInt(1);
			b.str("Detail of box " + i);
			r.reply(568, b);
			return true;
		case 569:
			pick(r, p, r.in.readByte());
			return true;
		}
		return false;
	}

	/** The result of fist mine against theirs (scissors 0, rock 1, paper 2). */
	static int result(int mine, int theirs) {
		int d = (mine - theirs + 3) % 3;
		return d == 0 ? TIE : d == 1 ? WIN : FAIL;
	}

	/**
	 * 566: i8 type (0 view, 1 by hand, 2 automatic, 3 fixed: 3 rounds), i8 confirm, and for 1 the
	 * fist. Reply: i8 state; 0: i16 free plays, i16 win streak, i16 fist points, i32 wins, ties,
	 * fails, i16 picks, and for a play str the results and str the fists (mine|theirs a round,
	 * "|"-separated); 1: str a confirm to pay; 2: str a refusal. The view then adds i8 count, the
	 * treasure names and i16 their icon.
	 */
	private void play(Request r, Player p, int type, int confirm, int finger) throws IOException {
		Body b = new Body();
		if (type != 0 && p.free == 0 && confirm == 0) {
			b.writeByte(1);
			b.str("Play for " + PLAY_COST + " money?");
		} else if (type != 0 && p.free == 0 && p.money < PLAY_COST) {
			b.writeByte(2);
			b.str("Error 12 (not enough money)");
		} else {
			String results = "", fists = "";
			if (type != 0) {
				if (p.free > 0) {
					p.free--;
				} else {
					p.money -= PLAY_COST;
				}
				for (int i = 0; i < (type == 3 ? 3 : 1); i++) {
					int mine = type == 1 ? finger : random.nextInt(3), theirs = random.nextInt(3);
					int res = result(mine, theirs);
					p.streak = res == WIN ? p.streak + 1 : 0;
					p.fist += res == WIN ? 2 : res == TIE ? 1 : 0;
					p.win += res == WIN ? 1 : 0;
					p.tie += res == TIE ? 1 : 0;
					p.fail += res == FAIL ? 1 : 0;
					p.picks += res == WIN ? 1 : 0;
					results += (i > 0 ? "|" : "") + res;
					fists += (i > 0 ? "|" : "") + mine + "|" + theirs;
				}
			}
			b.writeByte(0);
			b.writeShort(p.free);
			b.writeShort(p.streak);
			b.writeShort(p.fist);
			b.writeInt(p.win);
			b.writeInt(p.tie);
			b.writeInt(p.fail);
			b.writeShort(p.picks);
			if (type != 0) {
				b.str(results);
				b.str(fists);
			}
		}
		if (type == 0) {
			b.writeByte(TREASURES);
			for (int i = 0; i < TREASURES; i++) {
				b.str("Box " + i);
			}
			b.writeShort(TREASURE_ICON);
		}
		r.reply(566, b);
	}

	/** 569: i8 confirm. Reply: i8 state; 0: i8 treasure, i16 picks left, str; 1: str a confirm; 2: str a refusal. */
	private void pick(Request r, Player p, int confirm) throws IOException {
		Body b = new Body();
		if (p.picks == 0) {
			b.writeByte(2);
			b.str("Error 13 (no picks left)");
		} else if (confirm == 0) {
			b.writeByte(1);
			b.str("Use a pick?");
		} else {
			p.picks--;
			int t = random.nextInt(TREASURES);
			b.writeByte(0);
			b.writeByte(t);
			b.writeShort(p.picks);
			b.str("Got box " + t);
		}
		r.reply(569, b);
	}
}
