/*
 * A list entry holding an optional icon and a name built from colored text segments, drawn into a
 * box with optional centering and horizontal scrolling. Init must run first: it caches the total
 * pixel width of the segments and, only when a detail string is given, splits it on "$#" and
 * allocates the four vectors. draw uses the cached width to choose between a fixed layout and a
 * scrolling one, advancing a tick counter on each call. setKeyString swaps in vectors built
 * elsewhere, and release drops every reference.
 */
package com.evvevia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class ListItem {
	public String[] name = null;
	public int Color[] = null;
	public Image icon = null;
	String[] NameDetail = null;
	String[] DetailKey = null;
	int DefaultColor = -1;
	int keyColor[] = null;

	Vector StringV;
	Vector xyV;
	Vector Str;
	Vector Str_xy;

	private int NameLen;// 文字长度

	private boolean Center = false;
	private int tick = 0; // 循环滚动计时器
	/**
	 * Makes setKeyString parse key colors only on its first accepted call.
	 */
	private boolean FirstInit = true;

	public void Init(Image icon, int[] Color, String[] name, String Detail,
			int[] keyColor, int DefaultColor, String[] DetailKey,
			boolean Center) {
		this.icon = icon;
		this.Color = Color;
		this.name = name;
		if (Detail != null)
			this.NameDetail = Util.split(Detail, "$#");
		else
			this.NameDetail = null;
		this.DefaultColor = DefaultColor;
		this.keyColor = keyColor;
		this.DetailKey = DetailKey;
		this.Center = Center;

		if (this.name == null) {
			this.NameDetail = null;
			this.Color = null;
		} else {
			// Null segments add nothing to the total width; if name is null, the old width stays
			// but draw skips the text because Color is also nulled.
			NameLen = 0;
			for (int i = 0; i < this.name.length; i++) {
				if (this.name[i] == null) {
					continue;
				}
				NameLen += Util.getStringWidth(this.name[i]);
			}
		}

		if (this.NameDetail != null) {
			StringV = new Vector();
			xyV = new Vector();
			Str = new Vector();
			Str_xy = new Vector();
		}
	}

	// StringDraw_x,StringDraw_y为绘制起始点，W为需要文字的区域宽度(滚动用)，H为区域高度
	public void draw(Graphics g, short StringDraw_x, short StringDraw_y,
			short W, short H, int IconIndex, int FontIndex, boolean Scroll) {
		// The tick stays at 0 while IconIndex is 20 or less and advances by one per call after
		// that, so scrolling only starts once IconIndex passes 20.
		if (IconIndex <= 20) {
			tick = 0;
		} else {
			tick += 1;
		}
		if (Scroll == false)
			tick = 0;
		if (name != null && Color != null) {
			if (icon != null) {
				if (Scroll) {
					if (NameLen > W - icon.getWidth()) {
						g
								.drawImage(icon, StringDraw_x, (H
										- icon.getHeight() >> 1)
										+ StringDraw_y + 0, 0);
						// Limits painting to the area right of the icon, plus a 1px gap, so
						// scrolled text never covers the icon.
						g.setClip(icon.getWidth() + StringDraw_x + 1,
								StringDraw_y, W - icon.getWidth() - 1, H);
						// Example: NameLen 150, W 100, icon 20 gives an overflow of 70. Ticks 0 to
						// 70 shift the text left one pixel each; ticks 71 to 89 hold it at its
						// end; at tick 90 the difference reaches 20 and it jumps back to 0.
						if (tick <= NameLen - W + icon.getWidth()) {
							DraftingUtil.paintColorString(icon.getWidth()
									+ StringDraw_x - tick + 1, StringDraw_y,
									name, Color, g);
						} else {
							if (tick - (NameLen - W + icon.getWidth()) >= 20) {
								tick = 0;
								DraftingUtil
										.paintColorString(icon.getWidth()
												+ StringDraw_x - tick + 1,
												StringDraw_y, name, Color, g);
							} else {
								DraftingUtil.paintColorString(icon.getWidth()
										+ StringDraw_x
										- (NameLen - W + icon.getWidth()) + 1,
										StringDraw_y, name, Color, g);
							}
						}
					} else {
						// Centers the icon and text together; for W 100, icon 20, NameLen 40,
						// offset = (100-20-40-1)>>1 = 19.
						int offset = Center ? (W - icon.getWidth()
								- NameLen - 1) >> 1 : 0;
						g.drawImage(icon, StringDraw_x + offset, (H
								- icon.getHeight() >> 1)
								+ StringDraw_y + 0, 0);
						DraftingUtil.paintColorString(offset
								+ (icon.getWidth() + StringDraw_x) + 1,
								StringDraw_y, name, Color, g);
					}
				} else {
					// Without scrolling, text centers only when it fits; otherwise it is
					// left-aligned.
					int offset = NameLen <= W - icon.getWidth() - 1
							&& Center ? (W - icon.getWidth() - NameLen - 1) >> 1
							: 0;
					g.drawImage(icon, StringDraw_x + offset, (H
							- icon.getHeight() >> 1)
							+ StringDraw_y + 0, 0);
					DraftingUtil
							.paintColorString(offset
									+ (icon.getWidth() + StringDraw_x) + 1,
									StringDraw_y, name, Color, g);
				}
			} else {
				if (Scroll) {
					if (NameLen > W) {
						if (tick <= NameLen - W) {
							DraftingUtil.paintColorString(StringDraw_x - tick,
									StringDraw_y, name, Color, g);
						} else {
							if (tick - (NameLen - W) >= 20) {
								tick = 0;
								DraftingUtil.paintColorString(StringDraw_x
										- tick, StringDraw_y, name, Color, g);
							} else {
								DraftingUtil.paintColorString(StringDraw_x
										- (NameLen - W), StringDraw_y, name,
										Color, g);
							}
						}
					} else {
						DraftingUtil.paintColorString((Center ? (W - NameLen) >> 1
								: 0) + StringDraw_x, StringDraw_y,
								name, Color, g);
					}
				} else {
					int offset;
					if (NameLen <= W && Center) {
						offset = (W - NameLen) >> 1;
					} else {
						offset = 0;
					}
					DraftingUtil.paintColorString(offset + StringDraw_x, StringDraw_y,
							name, Color, g);
				}
			}
		} else {
			if (icon != null) {
				// With no text to show, the icon alone is centered on both axes.
				if (Center) {
					g
							.drawImage(icon, (W - icon.getWidth() >> 1)
									+ StringDraw_x, (H - icon.getHeight() >> 1)
									+ StringDraw_y + 0, 0);
				} else {
					g
							.drawImage(icon, StringDraw_x, (H
									- icon.getHeight() >> 1)
									+ StringDraw_y + 0, 0);
				}
			}
		}
	}

	public void release() {
		name = null;
		Color = null;
		icon = null;
		NameDetail = null;

		StringV = null;
		xyV = null;
		Str = null;
		Str_xy = null;

		DetailKey = null;
		keyColor = null;
	}

	public void setKeyString(Vector[] vec) {
		if (this.NameDetail == null)
			return;
		// Exactly five vectors are expected: four replace the layout vectors and the fifth holds
		// color strings.
		if (vec.length != 5)
			return;
		StringV = vec[0];
		xyV = vec[1];
		Str = vec[2];
		Str_xy = vec[3];
		if (FirstInit) {
			FirstInit = false;
			keyColor = null;
			// Replaces the keyColor passed to Init; a non-numeric entry makes parseInt throw
			// NumberFormatException.
			keyColor = new int[vec[4].size()];
			String temp = null;
			for (int i = 0; i < vec[4].size(); i++) {
				temp = (String) vec[4].elementAt(i);
				keyColor[i] = Integer.parseInt(temp);
			}
		}
	}
}
