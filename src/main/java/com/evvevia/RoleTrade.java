package com.evvevia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A trade with another role: the money offered, as the trade form (FormContr) sets it, the goods
 * put in, and its page (GameScreen's DIALOG_TRADE).
 */
public class RoleTrade {
	public long tradeGoodsMoney;
	/** The role traded with. */
	public final int otherId;
	public final String otherName;
	/** The goods the hero put in, entries of Pack.getTradeGoods(). */
	public Vector goods = new Vector();
	/** The focused entry of Pack.getTradeGoods(). */
	private int focus;
	private UI_Menu actions;

	public RoleTrade(int otherId, String otherName) {
		this.otherId = otherId;
		this.otherName = otherName;
	}

	/** The hero's tradable goods, those put in marked, and the money offered. */
	void draw(Graphics g, GameWorld gw) {
		int x = 120, y = 40, w = Defaults.CANVAS_W - 240, h = Defaults.CANVAS_H - 60;
		DraftingUtil.paintDialog(g, Language.getStr((byte) 1, 3827) + " " + otherName, x, y, w, h);
		DraftingUtil.paintCommand(Language.getStr((byte) 1, 3826), Language.getStr((byte) 1, 2573), false, x, y + h - DraftingUtil.commandRectHight, w,
				DraftingUtil.commandRectHight, g);
		int ly = y + DraftingUtil.dialogTopLableHight + 6;
		DraftingUtil.drawString(Language.getStr((byte) 1, 3828) + " " + tradeGoodsMoney, x + 10, ly, Defaults.TOP_LEFT, -1, 0xffff66, g);
		RoleGoods[] all = gw.pack.getTradeGoods();
		for (int i = 0; all != null && i < all.length; i++) {
			ly += Defaults.sfh;
			if (i == focus) {
				UIPainter.getInstance().drawPanel((byte) 10, x + 5, ly, w - 10, Defaults.sfh);
			}
			int color = goods.contains(all[i]) ? 0x33ff00 : 0xffffff;
			DraftingUtil.drawString(all[i].name, x + 10, ly, Defaults.TOP_LEFT, -1, color, g);
		}
		if (actions != null) {
			actions.draw(g);
		}
	}

	/**
	 * Up and down move over the goods, fire puts the focused goods in or takes them out, -6 opens
	 * the actions (the money form, confirm), -7 calls the trade off.
	 */
	void keyEvent(int key, GameScreen s) {
		GameWorld gw = s.gameWorld;
		if (actions != null) {
			actions.keyEvent(key);
			int c = actions.getCommand();
			if (c == 0) {
				s.openForm(new FormContr(Language.getStr((byte) 1, 3828), s, FormContr.TYPE_PALYER_TRADE_MONEY), 0);
			} else if (c == 1) {
				gw.sendTradeConfirmMessage(true);
			}
			if (c != -1) {
				actions = null;
			}
			return;
		}
		RoleGoods[] all = gw.pack.getTradeGoods();
		int n = all == null ? 0 : all.length;
		if (key == -1 && focus > 0) {
			focus--;
		} else if (key == -2 && focus < n - 1) {
			focus++;
		} else if (key == -5 && focus < n) {
			boolean in = goods.contains(all[focus]);
			gw.sendTradeCheckMessage((byte) (in ? 1 : 0), (byte) focus, tradeGoodsMoney, true);
			if (in) {
				goods.removeElement(all[focus]);
			} else {
				goods.addElement(all[focus]);
			}
		} else if (key == -6) {
			actions = new UI_Menu(new String[] { Language.getStr((byte) 1, 3828), Language.getStr((byte) 1, 3829) });
		} else if (key == -7) {
			gw.sendTradeConfirmMessage(false);
		}
	}
}
