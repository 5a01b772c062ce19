/*
 * Holds a tile-grid world map read from a stream, along with its linked locations, and draws the
 * visible part inside a fixed window on the canvas. init fills the grid bytes and the locations,
 * loads the tile image and centres the window on the first location. setWinPos jumps the window at
 * once, while setDestWinPos starts a slide that update advances one frame per call. draw renders
 * the tiles in the window's grid range and then the current location. moveLocation, moveToLocation
 * and the setWorldLocation methods change nowLocation and recentre the window on it; draw and
 * update do nothing until init sets ready.
 */
package com.evvevia;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class GWorldMap extends GMap {

	/**
	 * Locations in stream order; the first one is the default when no other location is chosen.
	 */
	public GWorldLocation[] locationList;
	/**
	 * Same locations keyed by the decimal string of their id, as getWolrdLocation looks them up.
	 */
	public Hashtable locationMap;
	/**
	 * Location the window is centred on; draw paints it after the tiles.
	 */
	public GWorldLocation nowLocation;

	/**
	 * Number of update calls one window slide takes.
	 */
	private static final int win_moveFrameNum = 10;
	/** 窗口平滑移动(向窗口目标坐标移动) 的x,y坐标, 目标坐标, 开始坐标, 速度, 加速度, 当前帧 */
	public boolean win_moving = false;
	/**
	 * Velocities and accelerations are scaled by 1000 so the slide can use integer arithmetic.
	 */
	private int win_destx = 0, win_desty = 0, win_startx = 0, win_starty = 0, win_vx = 0,
			win_vy = 0, win_ax = 0, win_ay = 0, win_moveNowFrame = 0;

	public int renderFrame = 0;

	public GWorldMap() {
		this.type = GDataManager.DATATYPE_WORLDMAP;
		this.poolId = 10;

		this.setWinGridSize(8, 8);
		// The x position centres a 360-pixel band on the canvas and then insets the window by 5.
		this.setWinDimension((Defaults.CANVAS_W - 360) / 2 + 5, 37, 350, 190);
	}

	// /////////////////////////////////////////////////////////////////////////
	// public methods
	// /////////////////////////////////////////////////////////////////////////

	public void draw(Graphics g) {
		super.draw(g);

		if (ready == false) {
			return;
		}

		try {
			// 设置裁剪区
			g.setClip(WX, WY, WW, WH);

			// 画地图
			final int rowSize = map_gw * 4;
			// Each cell takes 4 bytes: a flag byte followed by up to three layer bytes. For
			// example, with map_gw 50, win_gy 2 and win_gx 3 the start index is 2*200+3*4 = 412.
			int rowIndex = win_gy * rowSize + win_gx * 4;
			int startX = gridX2SceneX(win_gx) - screen_mapx;
			if (intId == 7) {
				startX += 100;
			}
			int y = gridY2SceneY(win_gy) - screen_mapy;
			int type = 0;
			int index = 0;
			int x = 0;

			// 地图比窗口小时, 填充黑边
			if (WW > map_w) {
				// Subtraction binds before the shift, so WW 350 and map_w 300 give a 25-pixel bar
				// on each side.
				int border = WW - map_w >> 1;
				g.setColor(0);
				g.fillRect(WX, WY, border, WH);
				g.fillRect(WX + WW - border, WY, border, WH);
			}
			if (WH > map_h) {
				int border = WH - map_h >> 1;
				g.setColor(0);
				g.fillRect(WX, WY, WW, border);
				g.fillRect(WX, WY + WH - border, WW, border);
			}

			// index and x still advance for cells outside the map, so later cells in the row keep
			// their correct byte offset and pixel position.
			for (int i = win_gy; i < win_gy2; i++) {
				if (i >= 0 && i < map_gh) {
					index = rowIndex;
					x = startX;
					for (int j = win_gx; j < win_gx2; j++) {
						if (j >= 0 && j < map_gw && map_gs[index] != 0) {
							// The top two bits give the layer count (0–3). Bits k*2 and k*2+1 of
							// the low six bits are the horizontal and vertical mirror flags for
							// layer k.
							type = (map_gs[index] & 0xff) >> 6;
							for (int k = 0; k < type; k++) {
								// Each layer byte is split into its low nibble and high nibble,
								// which become the first two tile arguments.
								tileImageData.drawTile(g, //
										map_gs[index + k + 1] & 0xF, // 
										(map_gs[index + k + 1] & 0xF0) >> 4, //
										x, //
										y, //
										(mask_mirrorh[k] & map_gs[index]) > 0, //
										(mask_mirrorv[k] & map_gs[index]) > 0);
							}
						}
						index += 4;
						x += GW;
					}
				}
				rowIndex += rowSize;
				y += GH;
			}

			// The clip is widened again before the location is drawn, so it is not cut off at the
			// window edge.
			g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);

			if (nowLocation != null) {
				nowLocation.draw(g);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final GWorldLocation getWolrdLocation(int id) {
		return (GWorldLocation) locationMap.get(String.valueOf(id));
	}

	public boolean init(InputStream dis) {
		try {
			// 读取世界地图场景数据
			this.name = GUtil.readUTF(dis);

			// Each single byte read is unsigned (0–255), or -1 at end of stream.
			this.mapType = (byte) dis.read();
			this.countryId = (byte) dis.read();
			this.lowLevel = (short) dis.read();
			this.highLevel = (short) dis.read();
			this.worldMapDataId = (short) dis.read();

			this.map_gw = GUtil.readShort(dis);
			this.map_gh = GUtil.readShort(dis);

			// Pixel size of the map, used to clamp the window and to size the black bars.
			this.map_w = gridX2SceneX(map_gw);
			this.map_h = gridY2SceneY(map_gh);

			this.backColor = GUtil.readInt(dis);

			// 格子信息
			map_gs = new byte[map_gh * map_gw * 4];
			int temps;
			for (int i = 0, j; i < map_gh; i++) {
				for (j = 0; j < map_gw; j++) {
					// Only cells with a non-zero flag byte carry layer bytes in the stream, and
					// their count comes from the top two bits. Empty cells take one byte and stay
					// all zero, so draw skips them.
					temps = (byte) dis.read();
					if (temps != 0) {
						map_gs[i * map_gw * 4 + j * 4] = (byte) temps;
						dis.read(map_gs, i * map_gw * 4 + j * 4 + 1, ((temps & 0xff) >> 6));
					}
				}
			}

			// 读取地点数据
			int locationNum = dis.read();
			if (locationNum > 0) {
				this.locationList = new GWorldLocation[locationNum];
				this.locationMap = new Hashtable();

				GWorldLocation location;
				for (int i = 0; i < locationNum; i++) {
					location = new GWorldLocation(this);
					location.init(dis);
					this.locationList[i] = location;
					this.locationMap.put(String.valueOf(location.id), location);
				}

				// Every location record comes before any next-location list in the stream, so
				// these lists are read only after all locations exist.
				for (int i = 0; i < locationNum; i++) {
					this.locationList[i].initNextLocationList(dis);
				}
			}

			dis.close();

			// Setting -1 makes the next setWinPos see a changed grid origin, so it recomputes
			// win_gx2/win_gy2 and sets win_g_upd.
			win_gx = -1;
			win_gy = -1;

			ready = true;

			// 读取世界地图贴图数据
			tileImageData = (GImageData) GDataManager.getObjectData(GDataManager.DATATYPE_IMAGE,
					String.valueOf(1001), false);

			if (this.locationList != null && this.locationList.length > 0) {
				this.nowLocation = this.locationList[0];
				// Subtracting the half-window sizes WW2/WH2 centres the location; setWinPos then
				// clamps the result to the map.
				this.setWinPos(this.nowLocation.mapX - WW2, this.nowLocation.mapY - WH2);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean moveLocation(int id) {
		if (win_moving) {
			return false;
		}

		if (nowLocation == null) {
			return false;
		}

		// id must be a valid index into the neighbour array, and a null entry means there is no
		// link in that direction.
		GWorldLocation temp = nowLocation.nextLocationList[id];

		if (temp == null) {
			return false;
		}

		nowLocation = temp;
		this.setDestWinPos(this.nowLocation.mapX - WW2, this.nowLocation.mapY - WH2);

		return true;
	}

	public boolean moveToLocation(GWorldLocation location) {
		if (win_moving) {
			return false;
		}

		if (nowLocation == null) {
			return false;
		}

		if (location == null) {
			return false;
		}

		nowLocation = location;
		this.setDestWinPos(this.nowLocation.mapX - WW2, this.nowLocation.mapY - WH2);

		return true;
	}

	public void release() {
		super.release();

		locationList = null;

		nowLocation = null;

		if (tileImageData != null) {
			GDataManager.releaseObjectData(GDataManager.DATATYPE_IMAGE, tileImageData.id);
			tileImageData = null;
		}
	}

	/**
	 * The masks select the mirror bits of layers 0, 1 and 2 in a cell's flag byte.
	 */
	private final static byte[] mask_mirrorh = { 1, 4, 16 },
			mask_mirrorv = { 2, 8, 32 };

	public final void setDestWinPos(int x, int y) {
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		// The upper clamp is map_w-WW-1, the same limit setWinPos uses.
		if (x >= map_w - WW) {
			x = map_w - WW - 1;
		}
		if (y >= map_h - WH) {
			y = map_h - WH - 1;
		}

		final int v_x = x - win_x;
		final int v_y = y - win_y;

		if (v_x != 0 || v_y != 0) {
			win_destx = x;
			win_desty = y;
			win_startx = win_x;
			win_starty = win_y;
			// The start speed is 2d/N and the deceleration is -v/N, so v*N + a*N²/2 = d. For
			// d=100: v=20000 and a=-2000, giving offsets of 19 at frame 1, 75 at frame 5 and 100
			// at frame 10.
			win_vx = (v_x * 2 * 1000) / win_moveFrameNum;
			win_vy = (v_y * 2 * 1000) / win_moveFrameNum;
			win_ax = -win_vx / win_moveFrameNum;
			win_ay = -win_vy / win_moveFrameNum;
			win_moving = true;
			win_moveNowFrame = 0;
		}
	}

	public final void setWinPos(int win_x, int win_y) {
		// The check uses the raw request, so a clamped position equal to the current one still
		// goes through the full recompute.
		if (win_x != this.win_x || win_y != this.win_y) {

			/* 设置窗口x,y坐标 */
			if (win_x < 0) {
				win_x = 0;
			}
			if (win_y < 0) {
				win_y = 0;
			}
			if (WW > map_w) {
				win_x = 0;
			} else if (win_x >= map_w - WW) {
				win_x = map_w - WW - 1;
			}
			if (WH > map_h) {
				win_y = 0;
			} else if (win_y >= map_h - WH) {
				win_y = map_h - WH - 1;
			}
			/* 设置窗口x,y坐标 */

			/* 窗口坐标变化 */
			this.win_x = (short) win_x;
			this.win_y = (short) win_y;
			this.win_x2 = (short) (this.win_x + WW);
			this.win_y2 = (short) (this.win_y + WH);

			/* 窗口x,y屏幕坐标 */
			this.screen_mapx = this.win_x - WX;
			this.screen_mapy = this.win_y - WY;

			/* 窗口在地图比窗口小时 */
			if (WW > map_w) {
				this.screen_mapx >>= 1;
			}
			if (WH > map_h) {
				this.screen_mapy >>= 1;
			}

			/* 重设窗口格子逻辑坐标 */
			final int nwin_gx = this.win_x / GW;
			final int nwin_gy = this.win_y / GH;
			// Grid bounds and win_g_upd change only when the window crosses a cell boundary.
			if ((nwin_gx != win_gx) || (nwin_gy != win_gy)) {
				win_gx = (short) nwin_gx;
				win_gy = (short) nwin_gy;
				win_gx2 = (short) (win_gx + WGW);
				win_gy2 = (short) (win_gy + WGH);
				win_g_upd = true;
			}
		}
	}

	public void setWorldLocation(int intId) {
		if (locationList == null || locationList.length == 0) {
			return;
		}

		if (nowLocation != null && intId == nowLocation.id) {
			return;
		}

		if (intId != -1) {
			int len = locationList.length;
			for (int i = 0; i < len; i++) {
				// There is no break, so the last matching location wins. With no match, a non-null
				// nowLocation stays as it was.
				if (locationList[i].id == intId) {
					nowLocation = locationList[i];

					setWinPos(nowLocation.mapX - WW2, nowLocation.mapY - WH2);
				}
			}
		}

		// Reached only when nothing was set before and nothing matched, or when intId was -1; the
		// first location is then used.
		if (nowLocation == null) {
			nowLocation = locationList[0];

			setWinPos(nowLocation.mapX - WW2, nowLocation.mapY - WH2);
		}
	}

	public void setWorldLocationByType(int locationType, int targetSceneId) {
		if (locationList == null || locationList.length == 0) {
			return;
		}

		if (nowLocation != null && locationType == nowLocation.locationType
				&& targetSceneId == nowLocation.targetSceneId) {
			return;
		}

		// A targetSceneId of -1 skips the search and only applies the first-location fallback.
		if (targetSceneId != -1) {
			int len = locationList.length;
			for (int i = 0; i < len; i++) {
				if (locationType == locationList[i].locationType
						&& locationList[i].targetSceneId == targetSceneId) {
					nowLocation = locationList[i];

					setWinPos(nowLocation.mapX - WW2, nowLocation.mapY - WH2);
				}
			}
		}

		if (nowLocation == null) {
			nowLocation = locationList[0];

			setWinPos(nowLocation.mapX - WW2, nowLocation.mapY - WH2);
		}
	}

	public void update() {
		if (ready == false) {
			return;
		}

		try {
			renderFrame++;
			// The counter resets once it reaches Integer.MAX_VALUE and never overflows into
			// negative values.
			if (renderFrame >= Integer.MAX_VALUE) {
				renderFrame = 0;
			}

			if (win_moving) {
				win_moveNowFrame++;
				if (win_moveNowFrame >= win_moveFrameNum) {
					win_moving = false;
					win_moveNowFrame = 0;
					// The last frame snaps to the exact destination, so integer truncation in the
					// formula cannot leave the window short of it.
					setWinPos(win_destx, win_desty);
				} else {
					// Offset = (v*n + a*n²/2)/1000 from the start position, which gives a
					// decelerating move toward the destination.
					setWinPos(win_startx + (win_vx * win_moveNowFrame + win_ax * win_moveNowFrame
							* win_moveNowFrame / 2)
							/ 1000, win_starty
							+ (win_vy * win_moveNowFrame + win_ay * win_moveNowFrame
									* win_moveNowFrame / 2) / 1000);
				}
			}

		} catch (Exception e) {

		}
	}
}
