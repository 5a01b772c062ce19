// Part of the stand-in game server (see StandInServer): the paid-goods shop and its ways of paying.
// The shop's menu (173) holds goods categories, the Duoku recharge amounts (an order, 543, each) and
// the ways of topping up, whose entries answer 174 with the service list (176) that BaiduRecharge
// reads. Each role keeps coins (what goods cost) and points (exchanged into coins, 290), its VIP
// level (530), and sees the charge-activity packs (609).
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShopArea implements Area {
	/** Per category its id, then its goods: id, icon (kind = id / 1000), name, price in coins. */
	static final Object[][][] GOODS = { { { 11 }, { 101, 1001, "Goods 101", 10 }, { 102, 2001, "Goods 102", 30 } },
			{ { 12 }, { 201, 5001, "Goods 201", 1000 } } };
	static final int START_COINS = 50, START_POINTS = 100;
	/** The Duoku recharge entry (the id GoodsPayMenu sends to SDKBaidu) and its amounts. */
	static final int RECHARGE = 526;
	static final int[] AMOUNTS = { 10, 100 };
	/** The ways of topping up: the shop entries 31.. in this order, as BaiduRecharge names them. */
	static final int FIRST_WAY = 31;
	static final String[] WAYS = { "EXCHANGE", "CARD", "CMCC_NEW_PLT", "SMS", "ONLINE_BANKING" };
	static final String[] CMCC_WAYS = { "Way 1", "Way 2" };
	public static final String SMS_NUMBER = "10658000", SMS_TEXT = "PAY ", BANK_URL = "http://bank.example/pay";

	private final Map<Integer, int[]> wallets = new HashMap<Integer, int[]>();
	private final Map<Integer, Integer> vip = new HashMap<Integer, Integer>();
	private int orders;

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null) {
			return false;
		}
		Body b = new Body();
		switch (r.command) {
		case 173:
			menu(r);
			return true;
		case 174:
			int id = r.in.readInt();
			r.in.readByte();
			if (id >= FIRST_WAY && id < FIRST_WAY + WAYS.length) {
				way(r, WAYS[id - FIRST_WAY], wallet(r));
			} else {
				goods(r, id);
			}
			return true;
		case 175:
			buy(r, r.in.readInt(), wallet(r));
			return true;
		case 290: // i32 points to exchange. Reply: i8 1 and str the coins, or 0 and str why
			int n = r.in.readInt();
			int[] w = wallet(r);
			if (n <= 0 || n > w[1]) {
				b.writeByte(0);
				b.str("Error 6 (not enough points)");
			} else {
				w[1] -= n;
				w[0] += n;
				b.writeByte(1);
				b.str("Coins: " + w[0]);
			}
			r.reply(290, b);
			return true;
		case 299: // str way, i8 the way's index. Reply: i8 1 (paid through the operator)
			r.str();
			r.in.readByte();
			b.writeByte(1);
			r.reply(299, b);
			return true;
		case 543: // i32 amount, str, str channel. Reply: i8 1, str the order id
			r.in.readInt();
			r.str();
			r.str();
			b.writeByte(1);
			r.reply(543, b.str("order-" + (++orders)));
			return true;
		case 530: // i8 type, i8 grid. Reply: i8 the VIP level, str the answer
			r.in.readByte();
			r.in.readByte();
			boolean had = vip.containsKey(r.role.id);
			vip.put(r.role.id, 1);
			b.writeByte(1);
			r.reply(530, b.str(had ? "Error 5 (VIP already active)" : "VIP 1 active"));
			return true;
		case 609:
			packs(r, r.in.readByte());
			return true;
		}
		return false;
	}

	/** The role's coins and points. */
	private int[] wallet(Request r) {
		int[] w = wallets.get(r.role.id);
		if (w == null) {
			wallets.put(r.role.id, w = new int[] { START_COINS, START_POINTS });
		}
		return w;
	}

	/** 173 reply, GoodsPayMenu's levels (see GameWorld.processPayMenuMessage). */
	private void menu(Request r) throws IOException {
		Body b = new Body();
		b.writeByte(3);
		b.str("Goods").writeInt(1);
		b.writeByte(GOODS.length);
		for (int i = 0; i < GOODS.length; i++) {
			b.str("Category " + GOODS[i][0][0]).writeInt((Integer) GOODS[i][0][0]);
		}
		b.str("Recharge").writeInt(RECHARGE);
		b.writeByte(AMOUNTS.length);
		for (int amount : AMOUNTS) {
			b.str(amount + " coins").writeInt(amount);
		}
		b.str("Top up").writeInt(FIRST_WAY - 1);
		b.writeByte(WAYS.length);
		for (int i = 0; i < WAYS.length; i++) {
			b.str("Way " + WAYS[i]).writeInt(FIRST_WAY + i);
		}
		r.reply(173, b);
	}

	/** 174 reply: i8 count, per goods i32 id, i16 icon, str name, i32 price, str money name. */
	private void goods(Request r, int category) throws IOException {
		Object[][] list = new Object[1][];
		for (Object[][] c : GOODS) {
			if ((Integer) c[0][0] == category) {
				list = c;
			}
		}
		Body b = new Body();
		b.writeByte(list.length - 1);
		for (int i = 1; i < list.length; i++) {
			b.writeInt((Integer) list[i][0]);
			b.writeShort((Integer) list[i][1]);
			b.str((String) list[i][2]).writeInt((Integer) list[i][3]);
			b.str(" coins");
		}
		r.reply(174, b);
	}

	/** 175: i32 goods id. Reply: str bought, or refused with why. */
	private void buy(Request r, int id, int[] w) throws IOException {
		String text = "Error 1 (no such goods)";
		for (Object[][] c : GOODS) {
			for (int i = 1; i < c.length; i++) {
				if ((Integer) c[i][0] == id) {
					int price = (Integer) c[i][3];
					if (price > w[0]) {
						text = "Error 3 (not enough coins)";
					} else {
						w[0] -= price;
						text = "Bought " + c[i][2] + ", coins " + w[0];
					}
				}
			}
		}
		r.reply(175, new Body().str(text));
	}

	/**
	 * 176, the service list: i8 type (1 the exchange, 2 a way), str the balance line; type 1: str
	 * points, str coins, i32 the most points to exchange; type 2: str message, str way, i32 state 0,
	 * then the way's fields (BaiduRecharge.processChargeList_Message).
	 */
	private void way(Request r, String way, int[] w) throws IOException {
		Body b = new Body();
		b.writeByte(way.equals("EXCHANGE") ? 1 : 2);
		b.str("Coins: " + w[0]);
		if (way.equals("EXCHANGE")) {
			b.str("Points: " + w[1]).str("Coins: " + w[0]).writeInt(w[1]);
		} else {
			b.str("").str(way).writeInt(0);
			if (way.equals("CARD")) {
				b.writeInt(7);
				b.writeByte(1);
				b.str("Card 7");
			} else if (way.equals("CMCC_NEW_PLT")) {
				b.writeByte(CMCC_WAYS.length);
				for (String s : CMCC_WAYS) {
					b.str(s);
				}
			} else if (way.equals("SMS")) {
				b.str(SMS_TEXT).str(SMS_NUMBER);
			} else {
				b.str(BANK_URL + "?role=" + r.role.id);
			}
		}
		r.reply(176, b);
	}

	/**
	 * 609 reply (FirstRecharge.processMsg): i8 type; but for 8 str name, str from, str end, str
	 * statement; i8 packs, per pack i32 money, i8 goods, per goods i32 icon, i32 id, i32 type, str
	 * name, i8 count, i8 bound, i32 level. Type 9 lists two packs.
	 */
	private void packs(Request r, int type) throws IOException {
		Body b = new Body();
		b.writeByte(type);
		if (type != 8) {
			b.str("Activity " + type).str("2024-01-01").str("2024-12-31").str("Statement " + type);
		}
		int packs = type == 9 ? 2 : 1;
		b.writeByte(packs);
		for (int p = 0; p < packs; p++) {
			b.writeInt(10 * (p + 1));
			int n = type == 7 ? 5 : 3;
			b.writeByte(n);
			for (int i = 0; i < n; i++) {
				int id = (i + 1) * 1000 + type * 10 + p;
				b.writeInt(id);
				b.writeInt(id);
				b.writeInt(i % 5);
				b.str("Pack goods " + id);
				b.writeByte(1);
				b.writeByte(i % 2);
				b.writeInt(1);
			}
		}
		r.reply(609, b);
	}
}
