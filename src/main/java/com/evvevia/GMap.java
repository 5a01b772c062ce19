/*
 * Abstract logical map that holds the map size in cells and pixels, one state byte per cell, the
 * tile image and the geometry of the on-screen window. setWinGridSize fixes the pixel size of a
 * cell. setWinDimension then derives half sizes, far edges and visible cell counts from that cell
 * size, so the cell size must be set first. Grid and pixel conversions multiply or divide by GW
 * and GH, while scene and world conversions return their input unchanged. Subclasses supply
 * setWinPos and update, and release drops the cell data and clears ready.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * 地图数据类/地图抽象类，目前保存了如下数据：
 * 1) 地图尺寸
 * 2）地图格数据
 * 3）窗口数据
 * 
 * GMap:逻辑地图
 */
public abstract class GMap extends GBaseData{

    public GMap() {}

    public abstract void setWinPos(int x, int y);

    /**
     * Number of store areas, matching the two store ids 0 and 1 below.
     */
    public static final byte STORE_NUM = 2;
    // 0x00 场景数据0，该场景通用
    public static final byte STORE_COMMON = 0;
    // 0x01 NPC图片数据，该场景通用
    public static final byte STORE_SPRITE = 1;

    /** 地图类型(根据该地图所在的场景确定) */
    public byte mapType;

    /** 层编号常量 */
    /** 地面层 */
    public static final byte LAYER_TERRAIN = 0;
    /** 物体层 */
    public static final byte LAYER_OBJECT = 1;
    /** 天空层 */
    public static final byte LAYER_SKY = 2;
    /** 地图所有层常量 */
    public static final byte LAYER_NUM = 3;

    /**** 地图数据 ****/
    /** 地图格子宽度 */
    public int map_gw;
    /** 地图格子高度 */
    public int map_gh;
    /** 地图当前级别下的宽度 */
    public int map_w;
    /** 地图当前级别下的高度 */
    public int map_h;

    /**** 场景窗口数据 ****/
    /** 窗口场景列表在X方向上的格偏移 */
    public int win_gx = -1;
    /** 窗口场景列表在Y方向上的格偏移 */
    public int win_gy = -1;
    /** 窗口在XX方向上格加载偏移 */
    public int win_gx2;
    /** 窗口在YY方向上格加载偏移 */
    public int win_gy2;
    /** 窗口场景在X方向上的偏移 */
    public int win_x = -1;
    /** 窗口场景在Y方向上的偏移 */
    public int win_y = -1;
    /** 窗口内右边格加载偏移 */
    public int win_x2;
    /** 窗口内下面格加载偏移 */
    public int win_y2;

    /** 世界场景在W方向上实际格数 */
    public static final byte WORLDMAP_GW = 8;
    /** 场景在世界场景在W方向上实际格数 */
    public static final byte SCENEMAP_GW = 16;
    /** 世界场景在H方向上实际格数 */
    public static final byte WORLDMAP_GH = 8;
    /** 场景在世界场景在H方向上实际格数 */
    public static final byte SCENEMAP_GH = 16;

    /** 窗口内格宽度 */
    public byte GW = 8;
    /** 窗口内格宽度的一半 */
    public byte GW2 = 4;
    /** 窗口内格高度 */
    public byte GH = 8;
    /** 窗口内格高度的一半 */
    public byte GH2 = 4;

    /**
     * Shift counts and masks for the cell size: GWB is the power of two of GW (3 for 8), GWB2 is
     * one lower, and setWinGridSize replaces them only for sizes 8 or 16.
     */
    private byte GWB = 3;
    private byte GWB2 = 2;
    private byte GHB = 3;
    private byte GHB2 = 2;

    private int GWMASK = 8;
    private int GHMASK = 8;

    /** 地图格状态数据 */
    public byte[] map_gs;

    /** 图块数据 */
    public GImageData tileImageData;

    /**** 窗口位置/尺寸数据 ****/
    /** 窗口X坐标 */
    public int WX = 0;
    /** 窗口Y坐标 */
    public int WY = 0;
    /** 窗口XX坐标 */
    public int WX2 = 0;
    /** 窗口YY坐标 */
    public int WY2 = 0;
    /** 窗口宽度 */
    public int WW = Defaults.CANVAS_W;
    /** 窗口宽度一半 */
    public int WW2 = Defaults.CANVAS_WW;
    /** 窗口高度 */
    public int WH = Defaults.CANVAS_H;
    /** 窗口高度一半 */
    public int WH2 = Defaults.CANVAS_HH;
    /** 窗口宽度格数 */
    public int WGW = (WW >> GWB) + 1;
    /** 窗口高度格数 */
    public int WGH = (WH >> GHB) + 1;

    /**
     * Scene pixel position of the screen's top-left corner; GNPC.drawName subtracts its scene's
     * screen_mapx and screen_mapy from map coordinates to get screen coordinates.
     */
    public int screen_mapx = 0;
    public int screen_mapy = 0;    

    /**
     * Cleared by release, so it must be set again after new cell data is loaded.
     */
    public boolean ready = false;
    public boolean win_g_upd = false;
    public int renderFrame = 0;

    public static final boolean SCENE_USE_MAP_BLOCK = false;
    public byte countryId;
    /** 地图场景名称 */
    public String name;
    /** 场景等级 */
    public short lowLevel = 1;
    public short highLevel = 1;

    public short worldMapDataId = -1;
    /**
     * 0xffffffff means no background fill; any other value makes draw fill the whole window
     * rectangle with it.
     */
    public int backColor = 0xffffffff;

    /** 使用2进制时用到：获取GW|GH的2进制位数 返回-1表示非2的幂 */
    private final byte getBitNum(int gs) {
        // Only 8 and 16 are recognised, giving shifts 3 and 4; any other size, even another power
        // of two such as 32, returns -1.
        return gs == 8 ? (byte) 3 : gs == 16 ? (byte) 4 : (byte) -1;
    }

    /**
     * 场景转像素
     * 
     * @param x
     * @return
     */
    public static final int sceneX2WorldX(int x) {
        // Scene and world coordinates share one pixel space here, so all four conversions return
        // their argument unchanged.
        return x;
    }

    /**
     * 场景转像素
     * 
     * @param y
     * @return
     */
    public static final int sceneY2WorldY(int y) {
        return y;
    }

    /**
     * worldX2SceneX
     * 
     * @param x
     * @return
     */
    public static final int worldX2SceneX(int x) {
        return x;
    }

    /**
     * worldY2SceneY
     * 
     * @param y
     * @return
     */
    public static final int worldY2SceneY(int y) {
        return y;
    }

    public void draw(Graphics g) {
        // With the default backColor nothing is painted, and subclasses draw tiles over this fill.
        if (backColor != 0xffffffff) {
            g.setColor(backColor);
            g.fillRect(WX, WY, WW, WH);
        }
    }

    public final int getGridRemainderX(int x) {
        // Java's % keeps the sign of x, so a negative x gives a negative remainder, e.g. -3 % 8 is
        // -3.
        return  x % GW;
    }

    public final int getGridRemainderY(int y) {
        return y % GH;
    }

    public final int gridX2SceneX(int gid) {
        // Returns the left pixel edge of a cell, e.g. cell 5 with GW 8 starts at pixel 40.
        return GW * gid;
    }

    public final int gridY2SceneY(int gid) {
        return GH * gid;
    }

    public void release() {
        super.release();
        map_gs = null;
        ready = false;
    }

    public abstract void update();
    public final int sceneX2GridX(int x) {
        // Integer division truncates toward zero, e.g. x 17 with GW 8 is cell 2, but x -3 is cell
        // 0, not -1.
        return  x / GW;
    }

    public final int sceneY2GridY(int y) {
        return y / GH;
    }
    //*************** 窗口操作 ***************//

    public void setWinDimension(int x, int y, int w, int h) {
        /** 窗口坐标/尺寸数据 */
        this.WX = x;
        this.WY = y;
        this.WW = w;
        this.WH = h;
        // 预计算窗口宽度/高度/格数信息
        WW2 = w / 2;
        WH2 = h / 2;
        // Far edges are one past the window, e.g. WX 0 and WW 240 give WX2 240.
        WX2 = WX + WW;
        WY2 = WY + WH;
        // 窗口尺寸
        WGW = WW / GW + 1;
        WGH = WH / GH + 1;
    }

    public void setWinGridSize(int w, int h) {
        // Sizes are stored as bytes, so values above 127 wrap negative; WGW and WGH are not
        // recomputed here.
        this.GW = (byte) w;
        this.GH = (byte) h;
        GW2 = (byte) (GW >> 1);
        GH2 = (byte) (GH >> 1);

        // Shift and mask fields change only when both sizes are 8 or 16; otherwise they keep their
        // earlier values.
        byte wb = getBitNum(w);
        byte hb = getBitNum(h);
        if (wb != -1 && hb != -1) {
            GWB = (byte) wb;
            GHB = (byte) hb;
            GWB2 = (byte) (GWB - 1);
            GHB2 = (byte) (GHB - 1);
            GWMASK = (byte) (this.GW - 1);
            GHMASK = (byte) (this.GH - 1);
        }
    }
}
