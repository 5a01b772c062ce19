/*
 * Draws a speech bubble: a framed text box joined to an anchor point by a filled triangle. init
 * wraps the text to a capped size and resets the tick count. Each paint call then advances the
 * tick, places the box around the anchor according to dir, and draws it while the lifetime lasts.
 * Anchor and direction persist between calls, and repeat restarts the lifetime.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class PopBubble
{
	/**
	 * init clamps w to eight times Defaults.sfw and h to two rows of Defaults.sfh.
	 */
	static private final short	BUBBLE_W		= (short) (Defaults.sfw * 8);	// 最大宽度的设置
	static private final short	BUBBLE_H		= (short) (Defaults.sfh * 2);	// 最大高度(行数*行高)的设置
	static private final byte	BUBBLE_OS		= (byte) 5;						// 泡泡外框扩充宽和高

	static private final byte	ANCHOR_W		= (byte) 10;					// 锚点宽度
	static private final byte	ANCHOR_H		= (byte) 16;					// 锚点高度

	static private final int	COLOR_ANCHOR	= 0x00D6FF37;
	static private final int	COLOR_RECT		= 0x00121212;
	static private final int	COLOR_ALPHA		= 0x882C2512;

	static private final short	TICK_ALLTIME	= (short) (0);
	public static final byte	TICK_ALL_TIME	= (byte) (0);

	/**
	 * Every paint call whose tick is a multiple of FLASH_INTERVAL skips drawing, so the bubble
	 * blinks once every 20 frames.
	 */
	public static final byte	FLASH_INTERVAL	= 20;

	public static final byte	DIR_LU			= 0;								// 泡泡方向：左上
	public static final byte	DIR_LD			= 1;								// 泡泡方向：左下
	public static final byte	DIR_RU			= 2;								// 泡泡方向：右上
	public static final byte	DIR_RD			= 3;								// 泡泡方向：右下
	public static final byte	DIR_MU			= 4;								// 泡泡方向：上中
	public static final byte	DIR_MD			= 5;								// 泡泡方向：下中

	private byte				dir				= DIR_MD;							// 箭头的方向 0,1,2,3,4,5
	private short				x, y;

	/**
	 * Lifetime counted in paint calls; zero or less keeps the bubble shown forever.
	 */
	private long				tickMax;
	private short				tick;
	private short				lineCount;
	private String				lines[];
	private boolean				visible;

	private int					w, h;

	public PopBubble()
	{
		this((short) TICK_ALLTIME);
	}

	/**
	 * @param tickAllTime
	 *            存在时间,0为永远
	 */
	public PopBubble(short tickAllTime)
	{
		this.tickMax = tickAllTime;
	}

	public void close()
	{
		visible = false;
		lineCount = 0;
		release();
	}

	public void init(String strText)
	{
		// Empty text leaves the previous lines, size and visibility unchanged.
		if (!Util.empty(strText))
		{
			w = Util.getStringWidth(strText);
			if (w > BUBBLE_W)
			{
				w = BUBBLE_W;
			}

			String[] strs = Util.splitStringOneScreen(strText, w, Defaults.sf);
			lines = Util.refreashChat(strs);
			lineCount = (short) lines.length;

			// For example, three wrapped lines give 3*sfh, which is then clamped to the two-row
			// cap.
			h = Defaults.sfh * lineCount;
			if (h > BUBBLE_H)
			{
				h = BUBBLE_H;
			}
			visible = true;
			tick = 0;
		}
	}

	public void init(String strText, short ptx, short pty, byte byDir)
	{
		dir = byDir;
		x = ptx;
		y = pty;
		init(strText);
	}

	public void paint(Graphics g)
	{
		// 每绘制一次增加一次循环1次
		if ((++tick) <= tickMax || tickMax <= 0)
		{
			// tick is raised before the lifetime test, so with tickMax 100 the bubble is drawn for
			// 100 paint calls, less the frames on multiples of 20.
			if (visible && lineCount > 0 && (tick % FLASH_INTERVAL) != 0)
			{
				// 俩竖线中心点坐标
				int xa, ya;
				// 锚点坐标
				int xb, yb;
				// 底线端点坐标
				int x1, y1, x2, y2;

				// 泡泡框坐标
				int bx, by;

				// (xb, yb) is always the anchor tip, and (x1,y1)-(x2,y2) is a ten-pixel base line
				// ANCHOR_H away. For the up cases by = ya+5, so the frame top (by-5) lies on the
				// base line; for the down cases the frame bottom (by+h+5) lies on it. For example,
				// DIR_LD with anchor (100,200) and h 30 puts the base at y 184, text at 149 and
				// the frame at 144 to 184.
				switch (dir)
				{
					case DIR_LU:
					{
						xa = x + ANCHOR_W;
						ya = y + ANCHOR_H;

						xb = x;
						yb = y;

						x1 = xb + ANCHOR_W;
						y1 = ya;
						x2 = x1 + ANCHOR_W;
						y2 = ya;

						bx = xa;
						by = ya + 5;

						break;
					}

					case DIR_LD:
					{
						xa = x + ANCHOR_W;
						ya = y - ANCHOR_H;

						xb = x;
						yb = y;

						x1 = xa;
						y1 = ya;
						x2 = x1 + ANCHOR_W;
						y2 = ya;

						bx = xa;
						by = ya - (h + 5);

						break;
					}

					case DIR_RU:
					{
						xa = x - ANCHOR_W;
						ya = y + ANCHOR_H;

						xb = x;
						yb = y;

						x1 = xa;
						y1 = ya;
						x2 = xa - ANCHOR_W;
						y2 = ya;

						bx = xa - w;
						by = ya + 5;

						break;
					}

					case DIR_RD:
					{
						xa = x - ANCHOR_W;
						ya = y - ANCHOR_H;

						xb = x;
						yb = y;

						x1 = xa;
						y1 = ya;
						x2 = xa - ANCHOR_W;
						y2 = ya;

						bx = xa - w;
						by = ya - (h + 5);

						break;
					}

					case DIR_MU:
					{
						xa = x - 6;
						ya = y + ANCHOR_H;

						xb = x;
						yb = y;

						x1 = xa;
						y1 = ya;
						x2 = xa - ANCHOR_W;
						y2 = ya;

						// The box is centred on the anchor x, while the triangle base runs from
						// x-6 to x-16.
						bx = x - (w >> 1);
						by = ya + 5;

						break;
					}

					case DIR_MD:
					{
						xa = x - 6;
						ya = y - ANCHOR_H;

						xb = x;
						yb = y;

						x1 = xa;
						y1 = ya;
						x2 = xa - ANCHOR_W;
						y2 = ya;

						bx = x - (w >> 1);
						by = ya - (h + 5);

						break;

					}

					// An unknown direction places the box and a zero-size triangle at the origin.
					default:
					{
						xa = 0;
						ya = 0;

						xb = 0;
						yb = 0;

						x1 = 0;
						y1 = 0;
						x2 = 0;
						y2 = 0;

						bx = 0;
						by = 0;

						break;
					}
				}

				// 外围泡泡框
				int bwa = bx - BUBBLE_OS;
				int bha = by - BUBBLE_OS;
				int wia = w + (BUBBLE_OS << 1);
				int hia = h + (BUBBLE_OS << 1);
				DraftingUtil.drawAlphaImage(0x88000000, bwa, bha, wia, hia, g);
				g.setColor(COLOR_RECT);
				// MIDP drawRect covers width+1 pixels, so wia-1 frames exactly wia pixels, and the
				// inner rectangle sits one pixel inside.
				g.drawRect(bwa + 1, bha + 1, wia - 2, hia - 2);
				g.setColor(COLOR_ANCHOR);
				g.drawRect(bwa, bha, wia - 1, hia - 1);
				// The four 3x3 quadrants of the corner image are placed on the four frame corners.
				g
						.drawRegion(Defaults.smallBoxTop, 0, 0, 3, 3, Sprite.TRANS_NONE, bwa, bha,
								0);
				g.drawRegion(Defaults.smallBoxTop, 3, 0, 3, 3, Sprite.TRANS_NONE, bwa - 3 + wia,
						bha, 0);
				g.drawRegion(Defaults.smallBoxTop, 0, 3, 3, 3, Sprite.TRANS_NONE, bwa, bha - 3
						+ hia, 0);
				g.drawRegion(Defaults.smallBoxTop, 3, 3, 3, 3, Sprite.TRANS_NONE, bwa - 3 + wia, bha
						- 3 + hia, 0);

				// 绘制三角形
				g.setColor(COLOR_ANCHOR);
				g.fillTriangle(xb, yb, x1, y1, x2, y2);
				// 绘制文字
				g.setColor(0xF9DF00);
				for (int i = 0; i < lineCount; ++i)
				{
					DraftingUtil.drawStringWithImage(g, lines[i], bx, by + i * Defaults.sfh);
				}
			}
		}
	}

	/**
	 * 设置锚点位置
	 */
	public void paint(Graphics g, short sx, short sy)
	{
		x = sx;
		y = sy;

		paint(g);
	}

	/**
	 * 释放内存
	 */
	public void release()
	{
		lines = null;
	}

	/**
	 * 重新计数
	 */
	public void repeat()
	{
		tick = 0;
	}
}
