// Part of the stand-in game server (see StandInServer): trades between a role and another in its
// scene. Another account's role accepts the trade and confirms when the role does; it offers nothing
// itself. The goods and money offered leave the role's bags (ItemsArea) and money for the other's.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TradeArea implements Area {
	private static class Trade {
		final StandInServer.Role other;
		long money;
		/** The goods offered: bag, id. */
		final List<int[]> goods = new ArrayList<int[]>();

		Trade(StandInServer.Role other) {
			this.other = other;
		}
	}

	private final StandInServer server;
	private final WorldArea world;
	private final ItemsArea items;
	/** The open trades, by the id of the role that asked. */
	private final Map<Integer, Trade> trades = new HashMap<Integer, Trade>();

	TradeArea(StandInServer server, WorldArea world, ItemsArea items) {
		this.server = server;
		this.world = world;
		this.items = items;
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		Trade t = trades.get(r.role.id);
		switch (r.command) {
		case 201:
			ask(r, server.roleById(r.in.readInt()));
			return true;
		case 203:
			boolean out = r.in.readByte() == 1;
			if (!r.in.readBoolean()) {
				long m = r.in.readLong();
				if (t != null) {
					t.money = m;
				}
			} else {
				int[] g = { r.in.readByte(), r.in.readInt() };
				for (int i = 0; t != null && i < t.goods.size(); i++) {
					if (t.goods.get(i)[1] == g[1]) {
						t.goods.remove(i);
					}
				}
				if (t != null && !out) {
					t.goods.add(g);
				}
			}
			return true;
		case 204:
			end(r, t, r.in.readBoolean());
			return true;
		}
		return false;
	}

	/** 201: i32 role id. A role in the world and the asker's scene accepts: 202, the answer, i32 its id, str its name. */
	private void ask(Request r, StandInServer.Role o) throws IOException {
		boolean ok = o != null && o != r.role && world.online(o) && o.scene == r.role.scene;
		Body b = SocialArea.answer(ok, ok ? "Trading with " + o.name : "Error 16 (no one to trade with)");
		b.writeInt(ok ? o.id : 0);
		b.str(ok ? o.name : "");
		if (ok) {
			trades.put(r.role.id, new Trade(o));
		}
		r.reply(202, b);
	}

	/**
	 * 204: bool confirm. Confirmed, the other confirms too and the offer changes hands; either way
	 * the trade ends: 205, the answer, i64 the money paid, i8 count and per goods i8 bag, i32 id;
	 * then each side's money (281).
	 */
	private void end(Request r, Trade t, boolean confirm) throws IOException {
		if (t == null) {
			return;
		}
		trades.remove(r.role.id);
		Body b = SocialArea.answer(confirm, confirm ? "Traded with " + t.other.name : "Trade called off");
		b.writeLong(confirm ? t.money : 0);
		b.writeByte(confirm ? t.goods.size() : 0);
		if (confirm) {
			ItemsArea.Bags from = items.of(r.role), to = items.of(t.other);
			for (int[] g : t.goods) {
				b.writeByte(g[0]);
				b.writeInt(g[1]);
				ItemsArea.Goods[] bag = from.bag[g[0]];
				for (int pos = 0; pos < bag.length; pos++) {
					if (bag[pos] != null && bag[pos].id == g[1]) {
						to.add(bag[pos]);
						bag[pos] = null;
						break;
					}
				}
			}
			r.role.money -= t.money;
			t.other.money += t.money;
		}
		r.reply(205, b);
		if (confirm) {
			r.reply(281, StandInServer.money(r.role));
			Request link = world.link(t.other);
			if (link != null) {
				link.push(281, StandInServer.money(t.other));
			}
		}
	}
}
