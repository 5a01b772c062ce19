/*
 * Draws a falling-flower effect as two overlapping batches of sprites, plus a separate random rain
 * effect. set allocates the arrays and starts the first batch, InitFlower loads the image, and
 * effectInWorld advances and draws one frame per call once the image is ready. Each batch lives
 * finalTick frames. At its halfway point a batch starts the other batch while loopTick is below
 * loop, and the effect stops when loopTick reaches loop.
 */
package com.evvevia;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class SceneEffect {
	static final short finalTick = 250;
	int[] x, y, x1, y1;
	int[] f, f1;
	int size;
	byte[] type, type1;
	Random ran = new Random();
	static final byte EFF_TYPE_FLOWERS = 0;
	private byte typeEffect = 0;
	public byte loop = 0;
	public byte loopTick = 0;
	GImageData img = null;
	boolean flag = true;
	short tick = finalTick;
	short tick1 = finalTick;
	private boolean[] started = new boolean[2];

	/**
	 * Horizontal sway table indexed by each flower's phase f modulo its length, so a flower drifts
	 * between -21 and 21 px and back over 46 frames.
	 */
	private byte[] flowerOffsets = { -21, -19, -17, -15, -13, -11, -9, -7, -5, -3, -1, 0, 1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 21, 19, 17, 15, 13, 11, 9, 7, 5, 3, 1, 0, -1, -3, -5,
	        -7, -9, -11, -13, -15, -17, -19, -21 };

	int DePos = flowerOffsets.length;

	private void eff_Flowers(Graphics g) {
		if (flag) {
			for (int i = 0; i < size; i++) {
				if (started[0]) {
					if (type[i] == 0)
						img.drawClip(g, 0, x[i] + flowerOffsets[f[i] % DePos], y[i], type[i]);
					else {
						if (tick % 4 < 2)
							img.drawClip(g, 1, x[i] + flowerOffsets[f[i] % DePos], y[i], type[i]);
						else
							img.drawClip(g, 2, x[i] + flowerOffsets[f[i] % DePos], y[i], type[i]);
						// Animated flowers step their type 1→3→1 or 2→4→2, so an animated flower
						// never returns to type 0.
						type[i] = (byte) ((type[i] + 1) % 4 + 1);
					}
					// Each flower falls 2 px and advances its sway phase by one every frame.
					y[i] += 2;
					f[i] = (short) Util.abs(f[i] + 1);
				}
				if (started[1]) {
					if (type1[i] == 0)
						img.drawClip(g, 0, x1[i] + flowerOffsets[f1[i] % DePos], y1[i], type1[i]);
					else {
						if (tick % 4 < 2)
							img.drawClip(g, 1, x1[i] + flowerOffsets[f1[i] % DePos], y1[i], type1[i]);
						else
							img.drawClip(g, 2, x1[i] + flowerOffsets[f1[i] % DePos], y1[i], type1[i]);
						type1[i] = (byte) ((type1[i] + 1) % 4 + 1);
					}
					y1[i] += 2;
					f1[i] = (short) Util.abs(f1[i] + 1);
				}
			}

			if (started[0]) {
				// loopTick grows by one on each halfway relaunch and on each batch end; once it
				// reaches loop, both batches stop together, even mid-fall.
				if (--tick <= 0) {
					loopTick++;
					started[0] = false;
				} else if (tick == finalTick >> 1 && loopTick < loop) {
					readySecond();
					loopTick++;
				}
			}

			if (started[1]) {
				if (--tick1 <= 0) {
					loopTick++;
					started[1] = false;
				} else if (tick1 == finalTick >> 1 && loopTick < loop) {
					readyFirst();
					loopTick++;
				}
			}
		}

		// This check runs even when flag is false; with loop 0, from a set tick below 125, the
		// effect ends after a single call.
		if (loopTick >= loop) {
			flag = false;
			started[0] = started[1] = false;
		}
	}

	private void readyFirst() {
		started[0] = true;
		tick = finalTick;
		for (int i = 0; i < size; i++) {
			// nextInt can be negative, so x spans roughly 100 ± CANVAS_WW and y falls in -219..39,
			// which starts most flowers above the top edge; the random f puts the flowers out of
			// step in their sway.
			x[i] = ran.nextInt() % Defaults.CANVAS_WW + 100;
			y[i] = ran.nextInt() % 130 - 90;
			f[i] = Util.abs(ran.nextInt() % tick);
			type[i] = (byte) Util.abs(ran.nextInt() % 4);
		}
	}

	private void readySecond() {
		started[1] = true;
		tick1 = finalTick;
		for (int i = 0; i < size; i++) {
			x1[i] = ran.nextInt() % Defaults.CANVAS_WW + 100;
			y1[i] = ran.nextInt() % 130 - 90;
			f1[i] = Util.abs(ran.nextInt() % tick);
			type1[i] = (byte) Util.abs(ran.nextInt() % 4);
		}
	}

	public void InitFlower(byte type, int id) {
		if (typeEffect == EFF_TYPE_FLOWERS) {
			if (img == null) {
				img = (GImageData) GDataManager.getObjectData(type, String.valueOf(id), false);
			}
		}
	}

	public void effectInWorld(Graphics g) {
		if (typeEffect == EFF_TYPE_FLOWERS) {
			if (img != null && img.isReady()) {
				eff_Flowers(g);
			}
		}
	}

	public void raining(Graphics g) {
		g.setColor(0xffffff);
		// Columns are 9 to 11 px apart, and each holds 15 white dashes about 20 px apart with up
		// to ±9 px jitter and lengths from -2 to 2 px.
		for (int i = 0; i < Defaults.CANVAS_W; i += 10 + ran.nextInt() % 2) {
			for (int j = 0; j < 15; j++) {
				int y = j * 20 + ran.nextInt() % 10;
				g.drawLine(i, y, i, y + ran.nextInt() % 3);
			}
		}
	}

	public void set(int num, int tick, boolean ex) {
		size = num;
		// loop is the number of half-lifetimes in tick. The second set of arrays is allocated only
		// when loop is above 0, since the second batch starts only while loopTick is below loop.
		loop = (byte) (tick / (finalTick >> 1));
		loopTick = 0;

		x = new int[size];
		y = new int[size];
		f = new int[size];
		type = new byte[size];

		if (loop > 0) {
			x1 = new int[size];
			y1 = new int[size];
			f1 = new int[size];
			type1 = new byte[size];
		}
		readyFirst();
		// When ex is false, drawing and movement are skipped, but the stop check in eff_Flowers
		// still runs.
		flag = ex;
	}

	public void setTypeEffect(byte type) {
		typeEffect = type;
	}
}
