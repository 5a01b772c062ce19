// Part of the stand-in game server (see StandInServer): the world around the hero. It keeps the game
// links that entered a scene and the roles of other accounts standing in the world ("others"), and
// tells each link what it sees in its scene: sprites coming into view (132) and their info (134),
// others walking (133) and leaving the view (220). An other walks a small square, a step every
// STEP_MS, and leaves the world once its steps are used up (never, with -1). Its tables say which
// NPCs speak and which scenes have weather.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class WorldArea implements Area {
	/** Scenes with weather: scene id, weather (1 falling flowers, 2 rain). */
	static final int[][] WEATHER = { { 2, 1 } };
	/** NPCs that speak when the hero comes near: id, words ("<pp/>" first: a speech pop, else a chat line). */
	static final Object[][] SPEECH = { { 5101, "<pp/>Welcome" }, { 5102, "Hello there" } };
	/** The flag a speaking NPC carries, which lets GNPC speak; it draws no head icon (only 0..4 do). */
	static final int SPEAKS = 5;
	/** The square an other walks, a side a step, and the time a step takes. */
	static final int[][] ROUND = { { 32, 0 }, { 0, 32 }, { -32, 0 }, { 0, -32 } };
	static final int STEP_MS = 500;
	/** Where an other appears: this far right of the hero it joins. */
	static final int BESIDE = 48;

	/** Where an other is on its way: the steps it still walks (-1: for ever) and the side of the square it is on. */
	private static class Walk {
		int left, side;

		Walk(int left) {
			this.left = left;
		}
	}

	private final List<Request> links = new ArrayList<Request>();
	private final Map<StandInServer.Role, Walk> others = new LinkedHashMap<StandInServer.Role, Walk>();
	private final Timer timer = new Timer("stand-in world", true);

	WorldArea(final StandInServer server) {
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (server) {
					try {
						walk();
					} catch (IOException e) {
					}
				}
			}
		}, STEP_MS, STEP_MS);
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		return false;
	}

	void stop() {
		timer.cancel();
	}

	/** Whether the role is another account's standing in the world, which the stand-in answers for. */
	boolean isOther(StandInServer.Role o) {
		return others.containsKey(o);
	}

	/** Whether a role is in the world: another account's standing there, or a hero a link joined with. */
	boolean online(StandInServer.Role o) {
		return isOther(o) || link(o) != null;
	}

	/** The game link a hero joined with; null for another account's role. */
	Request link(StandInServer.Role o) {
		for (Request r : links) {
			if (r.role == o) {
				return r;
			}
		}
		return null;
	}

	static int weather(int scene) {
		for (int[] w : WEATHER) {
			if (w[0] == scene) {
				return w[1];
			}
		}
		return 0;
	}

	static String speech(int npc) {
		for (Object[] s : SPEECH) {
			if ((Integer) s[0] == npc) {
				return (String) s[1];
			}
		}
		return null;
	}

	/** The link's role entered its scene, whose NPCs 132 just listed: their info, then the others there. */
	void entered(Request r, List<int[]> npcs) throws IOException {
		if (!links.contains(r)) {
			links.add(r);
		}
		for (int[] npc : npcs) {
			String words = speech(npc[0]);
			Body b = info(2, npc[0], 100, 100, 0, 0);
			b.writeByte(words == null ? 0 : 1);
			b.writeByte(-1); // no action of its own
			b.str(words == null ? "" : words);
			r.reply(134, b);
		}
		for (StandInServer.Role o : others.keySet()) {
			if (o.scene == r.role.scene) {
				r.reply(132, view(o));
				r.reply(134, info(o));
			}
		}
	}

	/** Puts another account's role in the world beside a hero (or the start), to walk steps steps (-1: for ever). */
	void enter(StandInServer.Role o, int steps) throws IOException {
		Request hero = links.isEmpty() ? null : links.get(0);
		if (hero != null && hero.role != null) {
			o.scene = hero.role.scene;
			o.x = hero.role.x;
			o.y = hero.role.y;
		}
		o.x += BESIDE;
		others.put(o, new Walk(steps));
		tell(o.scene, 132, view(o));
		tell(o.scene, 134, info(o));
	}

	/** Takes the other out of the world; the links in its scene see it leave. */
	void leave(StandInServer.Role o) throws IOException {
		others.remove(o);
		Body b = new Body();
		b.writeByte(1);
		b.writeByte(3);
		b.writeInt(o.id);
		tell(o.scene, 220, b);
	}

	/** One step of every other along its square; an other whose steps are used up leaves. */
	private void walk() throws IOException {
		for (StandInServer.Role o : new ArrayList<StandInServer.Role>(others.keySet())) {
			Walk w = others.get(o);
			if (w.left == 0) {
				leave(o);
				continue;
			}
			int[] d = ROUND[w.side];
			w.side = (w.side + 1) % ROUND.length;
			if (w.left > 0) {
				w.left--;
			}
			o.x += d[0];
			o.y += d[1];
			Body b = new Body();
			b.writeByte(3);
			b.writeInt(o.id);
			b.writeShort(o.x);
			b.writeShort(o.y);
			tell(o.scene, 133, b);
		}
	}

	/** Pushes a message to every link whose role stands in scene; a closed link is dropped. */
	private void tell(int scene, int command, Body b) {
		for (Request r : new ArrayList<Request>(links)) {
			if (r.role != null && r.role.scene == scene) {
				try {
					r.push(command, b);
				} catch (IOException e) {
					links.remove(r);
				}
			}
		}
	}

	/** 132 for one role: i8 1, then its row (type 3, id, name, x, y, dir, level, relation, look). */
	private static Body view(StandInServer.Role o) throws IOException {
		Body b = new Body();
		b.writeByte(1);
		b.writeByte(3);
		b.writeInt(o.id);
		b.str(o.name);
		b.writeShort(o.x);
		b.writeShort(o.y);
		b.writeByte(2); // facing down
		b.writeShort(o.level);
		b.writeByte(0); // not hostile
		StandInServer.look(b, o.job, o.sex);
		return b;
	}

	private static Body info(StandInServer.Role o) throws IOException {
		return info(3, o.id, o.hp, o.maxHp(), o.mp, o.maxMp());
	}

	/** 134: i8 type, i32 id, i32 hp, i32 max hp, i32 mp, i32 max mp, i8 speed; an NPC's trigger follows. */
	private static Body info(int type, int id, int hp, int maxHp, int mp, int maxMp) throws IOException {
		Body b = new Body();
		b.writeByte(type);
		b.writeInt(id);
		b.writeInt(hp);
		b.writeInt(maxHp);
		b.writeInt(mp);
		b.writeInt(maxMp);
		b.writeByte(32);
		return b;
	}
}
