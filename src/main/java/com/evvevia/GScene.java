/*
 * Loads a tile-map scene from a GZIP-compressed stream, holds the sprites and map objects placed
 * in it, and draws the scene each frame. init reads, in order, the grid size, the tile images, the
 * tile animations, the six-byte cell records, the doodads, the transfer areas and the header
 * fields, and then builds the small-map image. Objects sit in two kinds of doubly linked list. The
 * store lists (gnext/gpre, indexed by p.store) own objects for updating and release. The view
 * lists (next/pre, indexed by p.layer) hold what is drawn, sorted by mapY and then mapX. setWinPos
 * moves the viewport and, on a grid change, updates store 0; update ticks store 1, checks the
 * selected target and expires screen effects.
 */
package com.evvevia;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.evvevia.mmorpg.dreamgame.Palette;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GScene extends GMap implements IPathSupport {
    /**
     * Half of HEIGHT_POINTER rounded down (19 / 2 = 9); subtracted from the target point so a
     * pointer frame is centred on it.
     */
    private static final int HALF_HEIGHT_POINTER = 9;
    /**
     * Half of WIDTH_POINTER rounded down (22 / 2 = 11); used with HALF_HEIGHT_POINTER to centre
     * each pointer frame.
     */
    private static final int HALF_WIDTH_POINTER = 11;
    private static final int HEIGHT_POINTER = 19;
    /**
     * The pointer image is a horizontal strip of frames, each WIDTH_POINTER wide, so frame n
     * starts at source x = n * 22.
     */
    private static final int WIDTH_POINTER = 22;
    /**
     * Recomputed by every constructor as about sqrt(2) times the larger window side. For an 800 x
     * 480 window this gives 800 * 1414 / 1000 = 1131. Because the field is static, the most
     * recently constructed scene sets it.
     */
    public static int WIN_DIAGONAL = 400;
    /**
     * Horizontal-flip bit in a cell's modes byte for layers 0 to 3: 4, 16, 64 and 0x80 (-128 as a
     * signed byte).
     */
    private static byte[] FLIPSIGNS = new byte[]{4, 16, 64, -128};
    /**
     * Vertical-flip bit in the modes byte for layers 0 and 1. The zero entries for layers 2 and 3
     * match the draw code, which passes false for their vertical flip.
     */
    private static byte[] FLIPSIGNSV = new byte[]{8, 32, 0, 0};
    /**
     * Bits in a cell's first byte that mark which of the four tile layers have a tile byte
     * following. The low nibble of the same byte holds the block code read by getGridBlock.
     */
    private static byte[] LAYERSIGNS = new byte[]{16, 32, 64, -128};
    /**
     * 16 | 32 | 64, the layer 0, 1 and 2 flags. A cell with none of these has nothing on the
     * ground layers and is skipped by the ground draw loops.
     */
    private static byte LAYERSIGN_TERRAIN = 112;

    /**
     * One pixel per grid cell, built by readySmallMap and drawn by drawSmallMapWithMap.
     */
    Image smallMapImage = null;
    /**
     * One colour per tile slot, filled by getTileImage while tiles are loaded. readySmallMap reads
     * it to colour each cell.
     */
    int[] mapGridPixData = null;
    // map data
    public int entranceSceneId = -1;
    /**
     * The local player. setUser stores it here and also adds it to users and store 1. Selection
     * code treats its id as "nothing selected".
     */
    public GUser user;
    public byte musicId = -1;
    /**
     * Head of each of the three view lists (layers 0, 1 and 2), each sorted by mapY and then mapX
     * so that lower objects are drawn later and appear in front.
     */
    public GMapObject[] objheads = new GMapObject[3];
    /**
     * Tail of each view list. It is kept in step with objheads so that insertion from the back
     * (addToView with addToFirst false) and moveNext can append in constant time.
     */
    public GMapObject[] objends = new GMapObject[3];
    // sprite list
    private GMapObject[] storeHeads = new GMapObject[2];
    /**
     * NPC sprites keyed by their id string. getSpriteFromHash looks them up with
     * String.valueOf(intId), so ids must be the decimal form of intId.
     */
    public Hashtable npcs = new Hashtable();
    public Hashtable users = new Hashtable();
    /**
     * Lightweight entries keyed by id and shown only on the small maps. addSprite and addOutSprite
     * keep an id out of the full and outer tables at the same time.
     */
    public Hashtable outerNpcs = new Hashtable();
    public Hashtable outerUsers = new Hashtable();
    // selected object
    public GSprite choiceSprite = null;
    // point to a selectable sprite link
    public GSprite listHead = null;
    /**
     * Drawn before the tile layers when backMapId is not -1. It is reused across init calls and
     * also supplies fillColor for empty small-map cells.
     */
    public GSceneBackLayer backGScene = null;
    /**
     * 0 when the top bit of the header's mapType byte is set, otherwise -1.
     */
    public byte backMapId = -1;
    /**
     * Packs GameScreen.averageFPS into the high byte and lastFPS into the low byte. For example,
     * an average of 30 and a last value of 28 give 30 << 8 | 28 = 7708.
     */
    short fps = 0;
    /**
     * Set during a frame when screen effect 1 replaced the ground or effect 2 exists. It changes
     * the layer draw order and drawLayer1's filter, and draw clears it again at the end of the
     * frame.
     */
    private boolean onlyDrawSprite = false;
    /**
     * Counts draw calls since setCnt4PntStart; the pointer shows only while it is below 9.
     */
    private int counter4pointer = 0;
    private Image imgPointerAnim = Util.createImage("/touch/pointer.png");
    /**
     * Three effect slots. Slot 0 offsets the screen, slot 1 may replace the ground drawing, and
     * slot 2 is drawn between the overhead layer and the sprites. update pools an effect once its
     * update returns false.
     */
    private GSEItemObject[] screenSE = new GSEItemObject[3];
    /**
     * Together with choicedSpriteId, names the selected sprite: 2 or 6 look in npcs and 3 looks in
     * users. An id and type equal to the user's mean no target.
     */
    public byte choicedSpriteType;
    public int choicedSpriteId;
    public final GameWorld gameWorld;
    MapBuffer mapBuffer;
    /**
     * [row][column] of a tile slot gives an index into tileAnimDataList, or -1 for a static tile.
     * Rows for layer 2 can reach 31 because of the extra row bit in modes.
     */
    public byte[][] tileAnimDataIdList;
    public GTileAnimData[] tileAnimDataList;
    public GTransferArea[] transferAreaList;
    // setting up
    public boolean npcVisable = false;
    public boolean roleVisable = true;

    /**
     * Sets a 16 x 16 pixel grid and a window covering the whole canvas before computing
     * WIN_DIAGONAL, which depends on WW and WH.
     */
    public GScene(GameWorld gameWorld) {
        super();
        type = GDataManager.DATATYPE_SCENE;
        intId = -1;
        this.gameWorld = gameWorld;
        setWinGridSize(16, 16);
        setWinDimension(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        WIN_DIAGONAL = Math.max(WW, WH) * 1414 / 1000;
    }

    /**
     * True unless the sprite's relationState is 4. When user.guajiRedNameNPC is 1, every sprite
     * passes.
     */
    private boolean canGua(GSprite gSprite) {
        return user.guajiRedNameNPC == 1 || gSprite.relationState != 4;
    }

    /**
     * Clears a rectangle to fully transparent with PorterDuff CLEAR. save and restore keep the
     * temporary clip from affecting later drawing; clipRect takes right and bottom edges, hence x
     * + w and y + h.
     */
    private void cleanMapBuffer(Graphics g, int x, int y, int w, int h) {
        Canvas canvas = g.getCanvas();
        canvas.save();
        canvas.clipRect(x, y, x + w, y + h);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.restore();
    }

    /**
     * Same cell walk as drawLayer0, but only animated tiles are painted; a static tile (index -1)
     * draws nothing. Layer-2 cells with nonzero tileData are still turned into GSingleTileObjects,
     * and layer-0 objects are drawn last.
     */
    private void drawAnimationLayer0(Graphics g) {
        byte GW = this.GW;
        byte GH = this.GH;

        // Background
        byte[] tileData = tileImageData.data;

        // Each cell is six bytes, so one grid row spans map_gw * 6 bytes. For map_gw = 40, win_gx
        // = 3 and win_gy = 2, i starts at 2 * 240 + 3 * 6 = 498.
        int lineOff = map_gw * 6;
        int i = win_gy * lineOff + win_gx * 6;
        // Screen-pixel position of the first visible cell; xx and y then step by GW and GH per
        // cell.
        int x = gridX2SceneX(win_gx) - screen_mapx;
        int y = gridY2SceneY(win_gy) - screen_mapy;
        GTileAnimData t;

        for (int j = win_gy; j < win_gy2; j++, y += GH, i += lineOff) {
            for (int gx = win_gx, xx = x, ii = i; gx < win_gx2; gx++, ii += 6, xx += GW) {
                byte type = map_gs[ii];
                if ((type & LAYERSIGN_TERRAIN) == 0) {
                    continue;
                }

                // The modes byte holds the flip bits, bit 0 (a fifth row bit for layer 2) and bit
                // 1 (no tile object).
                byte modes = map_gs[ii + 1];
                // Tile bytes are packed only for layers that are present, so ii2 advances once per
                // present layer, in layer order.
                int ii2 = ii + 2;

                byte index, drawX, drawY, tempTileXY;

                if ((type & LAYERSIGNS[0]) != 0) {
                    tempTileXY = map_gs[ii2++];
                    // The low nibble is the tile column and the high nibble is the row; masking
                    // with 0xF0 after int promotion removes the sign bits. For example, 0xA3 gives
                    // row 10, column 3.
                    index = tileAnimDataIdList[(tempTileXY & 0xF0) >> 4][(tempTileXY & 0x0F)];
                    byte mod1 = FLIPSIGNS[0];
                    byte mod2 = FLIPSIGNSV[0];
                    mod1 = (byte) (modes & mod1);
                    mod2 = (byte) (modes & mod2);
                    drawX = mod1 != 0 ? (byte) 1 : 0;
                    drawY = mod2 != 0 ? (byte) 1 : 0;
                    if (index != (byte) -1) {
                        t = tileAnimDataList[index];
                        t.drawTileAnim(g, xx, y, drawX == 1, drawY == 1);
                    }
                }

                if ((type & LAYERSIGNS[1]) != 0) {
                    tempTileXY = map_gs[ii2++];
                    index = tileAnimDataIdList[(tempTileXY & 0xF0) >> 4][(tempTileXY & 0x0F)];
                    byte mod1 = FLIPSIGNS[1];
                    byte mod2 = FLIPSIGNSV[1];
                    mod1 = (byte) (modes & mod1);
                    mod2 = (byte) (modes & mod2);
                    drawX = mod1 != 0 ? (byte) 1 : 0;
                    drawY = mod2 != 0 ? (byte) 1 : 0;
                    if (index != (byte) -1) {
                        t = tileAnimDataList[index];
                        t.drawTileAnim(g, xx, y, drawX == 1, drawY == 1);
                    }
                }

                if ((type & LAYERSIGNS[2]) != 0) {
                    byte tx = map_gs[ii2++];
                    // For layer 2 the row gains modes bit 0 as its high bit, giving rows 0 to 31.
                    // For example, modes 1 and tx 0x25 give row 16 + 2 = 18, column 5.
                    byte ty = (byte) (((modes & 1) << 4) + ((tx & 0xF0) >> 4));
                    index = tileAnimDataIdList[ty][(tx & 0x0F)];
                    int ytx = tx & 0xFF;
                    // tileData is indexed by the raw tile byte (0 to 255), not by the five-bit
                    // row.
                    byte tindex = tileData[ytx];
                    byte mod1 = FLIPSIGNS[2];
                    mod1 = (byte) (modes & mod1);
                    drawX = mod1 != 0 ? (byte) 1 : 0;
                    // A zero entry means a plain ground tile is painted here. A nonzero entry
                    // makes the tile an object that sorts among sprites.
                    if (tindex == 0) {
                        if (index != (byte) -1) {
                            t = tileAnimDataList[index];
                            t.drawTileAnim(g, xx, y, drawX == 1, false);
                        }
                    } else {
                        // Objects are created only while win_g_upd is set, and never when modes
                        // bit 1 is set.
                        if (win_g_upd && (modes & 2) == 0) {
                            GSingleTileObject p = (GSingleTileObject) GDataManager.getFromPool((byte) 0);
                            p.scene = this;
                            t = index == (byte) -1 ? null : tileAnimDataList[index];
                            // ii + 1 is the offset of this cell's modes byte, and tindex - 1 turns
                            // the stored value into a zero-based index.
                            p.init(gx, j, tx & 0x0F, ty, drawX == 1, false, ii + 1, tindex - 1, t);
                            addToStore(p);
                            addToView(p, true);
                        }
                    }

                }
            }
        }
        // Layer-0 view objects are drawn over the ground tiles, in the view list's mapY order.
        for (GMapObject p = objheads[0]; p != null; p = p.next) {
            p.draw(g);
        }
    }

    /**
     * Paints the ground layers 0 to 2 for every visible cell. Static tiles come from tileImageData
     * and animated ones from tileAnimDataList. Layer-2 tiles whose tileData entry is nonzero are
     * handed over, while win_g_upd is set, to pooled GSingleTileObjects in store and view so they
     * sort with sprites. The layer-0 view objects follow.
     */
    private void drawLayer0(Graphics g) {
        byte GW = this.GW;
        byte GH = this.GH;

        // Background
        byte[] tileData = tileImageData.data;
        int lineOff = map_gw * 6;
        int i = win_gy * lineOff + win_gx * 6;
        int x = gridX2SceneX(win_gx) - screen_mapx;
        int y = gridY2SceneY(win_gy) - screen_mapy;
        for (int j = win_gy; j < win_gy2; j++, y += GH, i += lineOff) {
            for (int gx = win_gx, xx = x, ii = i; gx < win_gx2; gx++, ii += 6, xx += GW) {
                byte type = map_gs[ii];
                if ((type & LAYERSIGN_TERRAIN) == 0) {
                    continue;
                }

                byte modes = map_gs[ii + 1];
                int ii2 = ii + 2;

                int index, drawX, drawY, tempTileXY;
                if ((type & LAYERSIGNS[0]) != 0) {
                    // Masking with 0xFF gives 0 to 255, so the nibbles below come out unsigned.
                    tempTileXY = map_gs[ii2++] & 0xFF;
                    drawX = tempTileXY & 0x0F;
                    drawY = (tempTileXY & 0xF0) >> 4;
                    // tileAnimDataIdList holds bytes, so -1 stays -1 after widening to int and
                    // still marks a static tile.
                    index = tileAnimDataIdList[drawY][drawX];
                    boolean mod1 = (modes & FLIPSIGNS[0]) != 0;
                    boolean mod2 = (modes & FLIPSIGNSV[0]) != 0;
                    if (index == -1) {
                        tileImageData.drawTile(g, drawX, drawY, xx, y, mod1, mod2);
                    } else {
                        tileAnimDataList[index].drawTileAnim(g, xx, y, mod1, mod2);
                    }
                }

                if ((type & LAYERSIGNS[1]) != 0) {
                    tempTileXY = map_gs[ii2++] & 0xFF;
                    drawX = tempTileXY & 0x0F;
                    drawY = (tempTileXY & 0xF0) >> 4;
                    index = tileAnimDataIdList[drawY][drawX];
                    boolean mod1 = (modes & FLIPSIGNS[1]) != 0;
                    boolean mod2 = (modes & FLIPSIGNSV[1]) != 0;
                    if (index == -1) {
                        tileImageData.drawTile(g, drawX, drawY, xx, y, mod1, mod2);
                    } else {

                        tileAnimDataList[index].drawTileAnim(g, xx, y, mod1, mod2);
                    }
                }

                if ((type & LAYERSIGNS[2]) != 0) {
                    tempTileXY = map_gs[ii2++] & 0xFF;

                    drawX = tempTileXY & 0x0F;
                    drawY = ((modes & 1) << 4) + ((tempTileXY & 0xF0) >> 4);
                    index = tileAnimDataIdList[drawY][drawX];
                    // tileData was filled per slot in initTileImageData; 0 means the tile is not
                    // an object.
                    int icon = tileData[tempTileXY];
                    boolean mod1 = (modes & FLIPSIGNS[2]) != 0;
                    if (icon != 0) {
                        if (win_g_upd && (modes & 2) == 0) {
                            GSingleTileObject p = (GSingleTileObject) GDataManager.getFromPool((byte) 0);
                            p.scene = this;
                            GTileAnimData t = index == -1 ? null : tileAnimDataList[index];
                            // drawX and drawY here are the tile column and the 0 to 31 row, not
                            // screen positions; the object draws at its own grid cell gx, j.
                            p.init(gx, j, drawX, drawY, mod1, false, ii + 1, icon - 1, t);
                            addToStore(p);
                            addToView(p, true);
                        }
                    } else {
                        if (index == -1) {
                            // Layer-2 tiles have no vertical flip, so false is always passed.
                            tileImageData.drawTile(g, drawX, drawY, xx, y, mod1, false);
                        } else {
                            tileAnimDataList[index].drawTileAnim(g, xx, y, mod1, false);
                        }
                    }
                }
            }
        }
        for (GMapObject p = objheads[0]; p != null; p = p.next) {
            p.draw(g);
        }
    }

    /**
     * counter4pointer is post-incremented, so drawPointerAnimation sees the values 1 to 9 and the
     * pointer shows for exactly 9 calls after setCnt4PntStart.
     */
    private void drawPointer(Graphics g) {
        if (counter4pointer++ < 9) {
            drawPointerAnimation(g);
        }
    }

    /**
     * Frames cycle through counter % 3. Counts 1 to 9 give frames 1, 2, 0, 1, 2, 0, 1, 2, 0, each
     * a 22 x 19 cell of the strip centred on the tapped target converted to window space. If the
     * pointer image failed to load, a selection-bar frame is drawn at the same point instead.
     */
    private void drawPointerAnimation(Graphics g) {
        if (imgPointerAnim != null) {
            if (counter4pointer % 3 == 0) {
                setClipImage(g, imgPointerAnim, gameWorld.tarWinX - win_x - HALF_WIDTH_POINTER, gameWorld.tarWinY - win_y - HALF_HEIGHT_POINTER, 0, 0, WIDTH_POINTER, HEIGHT_POINTER);
            } else if (counter4pointer % 3 == 1) {
                setClipImage(g, imgPointerAnim, gameWorld.tarWinX - win_x - HALF_WIDTH_POINTER, gameWorld.tarWinY - win_y - HALF_HEIGHT_POINTER, WIDTH_POINTER * 1, 0, WIDTH_POINTER, HEIGHT_POINTER);
            } else {
                setClipImage(g, imgPointerAnim, gameWorld.tarWinX - win_x - HALF_WIDTH_POINTER, gameWorld.tarWinY - win_y - HALF_HEIGHT_POINTER, WIDTH_POINTER * 2, 0, WIDTH_POINTER, HEIGHT_POINTER);
            }
        } else {
            user.drawSelectBarFram1(g, (short) 20, gameWorld.tarWinX - win_x, gameWorld.tarWinY - win_y);
        }
    }

    /**
     * Reads the tile table. The format is a short numTiles; a byte image count; and per image a
     * short id, a short grid count and four bytes per grid: source xy, destination column v1,
     * destination row v2 and an animation index. Each grid's colour, object data and image are
     * copied into slot v2 * 16 + v1 of a 16-column sheet.
     */
    private void initTileImageData(InputStream dis) throws Exception {
        byte GW = this.GW;
        byte GH = this.GH;

        short numTiles = GUtil.readShort(dis);
        // Rows are rounded up to whole rows of 16. For example, 37 tiles give 37 >> 4 = 2 plus 1
        // for the remaining 5, so 3 rows and 48 slots.
        int ynum = numTiles >> 4;
        if ((numTiles & 0x0F) != 0) {
            ynum++;
        }

        int width = GW * 16;
        int height = GH * ynum;

        tileImageData = new GImageData();
        tileImageData.id = "0";

        tileImageData.init(16, ynum, GW, GH);

        // tileData marks per slot whether the tile becomes an object; it stays 0 for slots no grid
        // writes.
        byte[] tileData = new byte[ynum * 16];
        tileAnimDataIdList = new byte[ynum][16];

        int numImages = dis.read();
        mapGridPixData = new int[tileImageData.tileImageList.length];

        for (int i = 0; i < numImages; i++) {
            String imgId = String.valueOf(GUtil.readShort(dis));

            // The source image is loaded only for this loop and released once its grids are
            // copied.
            GImageData img = (GImageData) GDataManager.getObjectData(GDataManager.DATATYPE_IMAGE, imgId, false);

            short numGrids = GUtil.readShort(dis);

            for (int l = 0; l < numGrids; l++) {
                int xy = dis.read();
                int x = xy & 0x0F;
                int y = (xy & 0xF0) >> 4;
                int v1 = dis.read();
                int v2 = dis.read();
                // Destination slot, for example v1 = 3 and v2 = 2 give 2 * 16 + 3 = 35.
                int tindex = (v2 << 4) + v1;
                // Position of the source tile in the source image, read row by row with img.xnum
                // columns.
                int srcindex = (img.xnum * y + x);

                // If the source has no data array, the slot keeps 0 and is drawn as a plain tile.
                if (img.data != null) {
                    tileData[tindex] = img.data[srcindex];
                }

                // read() returns 0 to 255, so a 0xFF byte casts to -1, the value the draw code
                // treats as a static tile.
                tileAnimDataIdList[v2][v1] = (byte) dis.read();

                // Besides returning the tile image, getTileImage receives mapGridPixData and the
                // slot, which is how the per-tile colours are filled.
                tileImageData.tileImageList[tindex] = img.getTileImage(x, y, mapGridPixData, tindex);
            }

            GDataManager.releaseObjectData(img);
        }

        tileImageData.data = tileData;
    }

    /**
     * Expands the packed cell stream into a fixed six-byte-per-cell array. Byte 0 is the flag and
     * block byte. If its high nibble is zero nothing else is read and bytes 1 to 5 stay 0.
     * Otherwise the modes byte and one byte per set layer flag follow. For example, 0x53 (layers 0
     * and 2, block 3) reads three more bytes and fills offsets 1 to 3. read() at end of stream
     * gives -1, stored as 0xFF, so a short stream does not throw here.
     */
    public static byte[] readMapData(InputStream dis, int gw, int gh) throws Exception {
        byte[] mapData = new byte[6 * gw * gh];
        int i = 0;
        for (int j = 0, jj = gw * gh; j < jj; j++, i += 6) {
            byte align = (byte) dis.read();
            mapData[i] = align;
            if ((align & 0xF0) != 0) {
                int ii = i + 1;
                mapData[ii++] = (byte) dis.read();

                // ls is one past the last offset to fill: 2 plus the number of set layer flags, at
                // most 6.
                int ls = 2;
                if ((align & LAYERSIGNS[0]) != 0) {
                    ls++;
                }
                if ((align & LAYERSIGNS[1]) != 0) {
                    ls++;
                }
                if ((align & LAYERSIGNS[2]) != 0) {
                    ls++;
                }
                if ((align & LAYERSIGNS[3]) != 0) {
                    ls++;
                }

                for (int jk = 2; jk < ls; jk++) {
                    mapData[i + jk] = (byte) dis.read();
                }
            }
        }
        return mapData;
    }

    /**
     * Builds the small-map image with one pixel per cell. The colour comes from the lowest present
     * layer, in the order 0, 1, 2, 3: for a static tile it is the tile's colour, and for an
     * animated tile it is the colour of the slot whose column and row are entries 0 and 1 of the
     * animation's tileDataList. Cells left at -1 or 0 are then filled from neighbours or from the
     * background layer, and all pixels get alpha 0xDD.
     */
    private void readySmallMap() {
        int[] data = new int[map_gw * map_gh];
        int j = 0, index;
        byte tx, ty;

        for (int i = 0; i < data.length; i++) {
            // -1 marks a cell that no layer coloured yet.
            data[i] = -1;
        }
        int lineOff = map_gw * 6;
        int i = 0;
        byte align;
        for (int y = 0; y < map_gh; y++, i += lineOff) {
            for (int x = 0, ii = i; x < map_gw; x++, ii += 6) {
                align = map_gs[ii];
                byte modes = map_gs[ii + 1];
                byte tempTileXY;
                int ii2 = ii + 2;
                if ((align & LAYERSIGNS[0]) != 0) {
                    tempTileXY = map_gs[ii2++];
                    tx = (byte) (tempTileXY & 0x0F);
                    ty = (byte) ((tempTileXY & 0xF0) >> 4);
                    index = tileAnimDataIdList[ty][tx];
                    if (index == -1) {
                        // tile
                        if (data[map_gw * y + x] == -1) {
                            data[map_gw * y + x] = mapGridPixData[ty * tileImageData.xnum + tx];
                        }
                    } else {
                        // anim
                        if (data[map_gw * y + x] == -1) {
                            data[map_gw * y + x] = mapGridPixData[tileAnimDataList[index].tileDataList[1] * tileImageData.xnum + tileAnimDataList[index].tileDataList[0]];
                        }
                    }
                } else if ((align & LAYERSIGNS[1]) != 0) {
                    tempTileXY = map_gs[ii2++];
                    tx = (byte) (tempTileXY & 0x0F);
                    ty = (byte) ((tempTileXY & 0xF0) >> 4);
                    index = tileAnimDataIdList[ty][tx];
                    if (index == -1) {
                        // tile
                        if (data[map_gw * y + x] == -1) {
                            data[map_gw * y + x] = mapGridPixData[ty * tileImageData.xnum + tx];
                        }
                    } else {
                        // anim
                        if (data[map_gw * y + x] == -1) {
                            data[map_gw * y + x] = mapGridPixData[tileAnimDataList[index].tileDataList[1] * tileImageData.xnum + tileAnimDataList[index].tileDataList[0]];
                        }
                    }
                } else if ((align & LAYERSIGNS[2]) != 0) {
                    tempTileXY = map_gs[ii2];

                    tx = (byte) (tempTileXY & 0x0F);
                    // Layer 2 uses the same five-bit row as the draw code, taking modes bit 0 as
                    // row bit 4.
                    ty = (byte) (((modes & 1) << 4) + ((tempTileXY & 0xF0) >> 4));
                    index = tileAnimDataIdList[ty][tx];
                    if (index == -1) {
                        if (data[map_gw * y + x] == -1) {
                            data[map_gw * y + x] = mapGridPixData[ty * tileImageData.xnum + tx];
                        }
                    } else {
                        // anim
                        if (data[map_gw * y + x] == -1) {
                            data[map_gw * y + x] = mapGridPixData[tileAnimDataList[index].tileDataList[1] * tileImageData.xnum + tileAnimDataList[index].tileDataList[0]];
                        }
                    }
                } else if ((align & LAYERSIGNS[3]) != 0) {
                    // The layer-3 byte follows the bytes of any lower layers present, so its
                    // offset is recomputed from the flags.
                    ii2 = ii + 2;
                    if ((align & LAYERSIGNS[0]) != 0) {
                        ii2++;
                    }
                    if ((align & LAYERSIGNS[1]) != 0) {
                        ii2++;
                    }
                    if ((align & LAYERSIGNS[2]) != 0) {
                        ii2++;
                    }
                    if ((align & LAYERSIGNS[3]) != 0) {
                        tempTileXY = map_gs[ii2];
                        tx = (byte) (tempTileXY & 0x0F);
                        ty = (byte) ((tempTileXY & 0xF0) >> 4);
                        index = tileAnimDataIdList[ty][tx];
                        if (index == -1) {
                            // tile
                            if (data[map_gw * y + x] == -1) {
                                data[map_gw * y + x] = mapGridPixData[ty * tileImageData.xnum + tx];
                            }
                        } else {
                            // anim
                            if (data[map_gw * y + x] == -1) {
                                data[map_gw * y + x] = mapGridPixData[tileAnimDataList[index].tileDataList[1] * tileImageData.xnum + tileAnimDataList[index].tileDataList[0]];
                            }
                        }
                    }
                }
            }
        }
        // j becomes the first coloured cell's value, the fallback for cell 0 when it has no colour
        // of its own.
        j = 0;
        for (int k = 0; k < data.length; k++) {
            if (data[k] != -1) {
                j = data[k];
                break;
            }
        }
        // Without a background layer, empty or zero cells copy the previous cell's colour: the
        // left neighbour, or the last cell of the row above at a row start. With a background
        // layer, uncoloured cells take backGScene.fillColor for their row / 3, so one fill colour
        // covers three rows, while zero cells still copy.
        for (int k = 0; k < data.length; k++) {
            if (backMapId == -1) {
                if (data[k] == -1 || data[k] == 0) {
                    if (k == 0) {
                        data[k] = j;
                    } else {
                        data[k] = data[k - 1];
                    }
                }
            } else {
                int yyy = k / map_gw;
                if (data[k] == -1) {
                    data[k] = backGScene.fillColor[yyy / 3];
                } else if (data[k] == 0) {
                    if (k == 0) {
                        data[k] = j;
                    } else {
                        data[k] = data[k - 1];
                    }
                }
            }
            // The shift pairs only mask each channel, so this keeps the low 24 RGB bits and sets
            // alpha to 0xDD. For example, 0x00336699 becomes 0xDD336699.
            data[k] = ((data[k] & 0xFF0000) >> 16 << 16 | (0xDD << 24)| (data[k] & 0xFF00) >> 8 << 8 | (data[k] & 0xFF));
        }
        // processAlpha is true, so the 0xDD alpha makes the small map slightly translucent.
        smallMapImage = Image.createRGBImage(data, map_gw, map_gh, true);
    }

    /**
     * Draws the sub-rectangle (sx, sy, w, h) of img at (tx, ty) by clipping to the destination and
     * shifting the whole image by -sx, -sy. For frame 2 of the pointer, sx = 44, so only image
     * columns 44 to 65 fall inside the 22-pixel clip. Afterwards the clip is reset to the full
     * canvas, not to whatever clip the caller had.
     */
    private void setClipImage(Graphics g, Image img, int tx, int ty, int sx, int sy, int w, int h) {
        g.setClip(tx, ty, w, h);
        g.drawImage(img, tx - sx, ty - sy, 0);
        g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
    }

    /**
     * Every frame, update runs each store-1 object; store 0 is updated from setWinPos instead.
     */
    private final void updateSprites() {
        updateStore((byte) 1);
    }

    /**
     * Writes gw and gh with write(int), which keeps only the low 8 bits, then each cell's bytes in
     * row order. A null cell writes a single 0 byte, which readMapData reads as a flag byte with
     * no layers.
     */
    public static void writeMapData(OutputStream dos, byte[][][] gs, int gw, int gh) throws
            Exception {
        dos.write(gw);
        dos.write(gh);
        byte[] b;
        for (int y = 0; y < gh; y++) {
            for (int x = 0; x < gw; x++) {
                b = gs[y][x];
                if (b == null) {
                    dos.write(0);
                } else {
                    dos.write(b);
                }
            }
        }
    }

    /**
     * Picks the best target near the user and selects it. Candidates go into ten buckets. Users in
     * view radius: 0 if canHit is 1, 5 if in the team, 6 otherwise. NPCs in view radius that
     * either have no Flag with canHit nonzero, or are within 80: relationState 4 goes to 9 if
     * exType is 1, else to 1. With a Flag, flag 0 or 1 goes to 2, flag 2 to 3, else 4. Without a
     * Flag, canHit 1 goes to 8, else 7. The first non-empty bucket in the order 0, 1, 2, 3, 4, 8,
     * 5, 6, 7, 9 supplies the nearest entry. Returns whether one was selected.
     */
    public boolean GetCanHitSprites() {

        int distance, intId;
        Enumeration et;
        listHead = null;
        Vector[] sprites = new Vector[10];
        for (byte j = 0; j < sprites.length; j++) {
            sprites[j] = new Vector();
        }

        et = users.elements();
        while (et.hasMoreElements()) {
            GSprite gSprite = (GSprite) et.nextElement();
            // Clearing the distance links on every visited sprite, together with listHead = null,
            // discards the chain initSpritesList built.
            gSprite.distancenext = null;
            gSprite.distancepre = null;
            // The user's own entry in users is skipped by intId, as are sprites not visibleReady
            // or with xianZhiFlag[6] set.
            if (gSprite.intId == user.intId || !gSprite.visibleReady || gSprite.xianZhiFlag[6]) {
                continue;
            }
            if (gSprite.canSelect == 1) {
                if (Util.testInterRound(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY, ((GUser) user).viewRadius)) {
                    distance = Util.getDistance2(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY);
                    intId = gSprite.intId;
                    // Each candidate is {squared-style distance from getDistance2, intId, type},
                    // where type 3 means users and 2 means npcs; getDistanceTest reads this
                    // layout.
                    int[] data = {distance, intId, 3};
                    if (gSprite.canHit == 1) {
                        sprites[0].addElement(data);
                    } else if (gameWorld.teamList.containsKey(gSprite.id)) {
                        //等队选怪
                        sprites[5].addElement(data);
                    } else {
                        sprites[6].addElement(data);
                    }
                }
            }
        }

        et = npcs.elements();
        while (et.hasMoreElements()) {
            GSprite gSprite = (GSprite) et.nextElement();
            gSprite.distancenext = null;
            gSprite.distancepre = null;
            if (!Util.testInterRound(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY, ((GUser) user).viewRadius) || !gSprite.visibleReady || gSprite.xianZhiFlag[6]) {
                continue;
            }
            if (gSprite.canSelect == 1) {
                boolean b0 = ((GNPC) gSprite).Flag == null && gSprite.canHit != 0;
                // NPCs within 80 qualify even when they have a Flag or cannot be hit.
                boolean b1 = Util.testInterRound(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY, 80);
                if (b0 || b1) {
                    distance = Util.getDistance2(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY);
                    intId = gSprite.intId;
                    int[] data = {distance, intId, 2};
                    if (gSprite.relationState == 4) {
                        if (gSprite.exType == 1) {
                            sprites[9].addElement(data);
                        } else {
                            sprites[1].addElement(data);
                        }
                    } else {
                        if (((GNPC) gSprite).Flag != null) {
                            if (Util.testNpcFlag(((GNPC) gSprite).Flag, (byte) 0)) {
                                sprites[2].addElement(data);
                            } else {
                                if (Util.testNpcFlag(((GNPC) gSprite).Flag, (byte) 1)) {
                                    sprites[2].addElement(data);
                                } else {
                                    if (Util.testNpcFlag(((GNPC) gSprite).Flag, (byte) 2)) {
                                        sprites[3].addElement(data);
                                    } else {
                                        sprites[4].addElement(data);
                                    }
                                }
                            }
                        } else {
                            if (gSprite.canHit == 1) {
                                sprites[8].addElement(data);
                            } else {
                                sprites[7].addElement(data);
                            }
                        }
                    }
                }
            }
        }
        boolean hasFindSprite = false;
        if (sprites[0].size() > 0) {
            hasFindSprite = getDistanceTest(sprites[0]);
        } else if (sprites[1].size() > 0) {
            hasFindSprite = getDistanceTest(sprites[1]);
        } else if (sprites[2].size() > 0) {
            hasFindSprite = getDistanceTest(sprites[2]);
        } else if (sprites[3].size() > 0) {
            hasFindSprite = getDistanceTest(sprites[3]);
        } else if (sprites[4].size() > 0) {
            hasFindSprite = getDistanceTest(sprites[4]);
        } else if (sprites[8].size() > 0) {
            hasFindSprite = getDistanceTest(sprites[8]);
        } else if (sprites[5].size() > 0) {
            hasFindSprite = getDistanceTest(sprites[5]);
        } else if (sprites[6].size() > 0) {
            hasFindSprite = getDistanceTest(sprites[6]);
        } else if (sprites[7].size() > 0) {
            hasFindSprite = getDistanceTest(sprites[7]);
        } else if (sprites[9].size() > 0) {
            hasFindSprite = getDistanceTest(sprites[9]);
        }
        // Selecting a target this way always switches gameWorld.autoAttack off.
        gameWorld.autoAttack = false;
        return hasFindSprite;
    }

    /**
     * Fills the same ten buckets as GetCanHitSprites but selects nothing. Returns 1 if any flagged
     * NPC falls in buckets 2 to 4, 2 if only hittable unflagged NPCs (bucket 8) exist, and 0
     * otherwise. As a side effect it clears listHead and every visited sprite's distance links.
     */
    public int GetNpc() {

        int distance, intId;
        Enumeration et;
        listHead = null;
        Vector[] sprites = new Vector[10];
        for (byte j = 0; j < sprites.length; j++) {
            sprites[j] = new Vector();
        }

        et = users.elements();
        while (et.hasMoreElements()) {
            GSprite gSprite = (GSprite) et.nextElement();
            gSprite.distancenext = null;
            gSprite.distancepre = null;
            if (gSprite.intId == user.intId || !gSprite.visibleReady || gSprite.xianZhiFlag[6]) {
                continue;
            }
            if (gSprite.canSelect == 1) {
                if (Util.testInterRound(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY, ((GUser) user).viewRadius)) {
                    distance = Util.getDistance2(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY);
                    intId = gSprite.intId;
                    int[] data = {distance, intId, 3};
                    if (gSprite.canHit == 1) {
                        sprites[0].addElement(data);
                    } else if (gameWorld.teamList.containsKey(gSprite.id)) {
                        //等队选怪
                        sprites[5].addElement(data);
                    } else {
                        sprites[6].addElement(data);
                    }
                }
            }
        }

        et = npcs.elements();
        while (et.hasMoreElements()) {
            GSprite gSprite = (GSprite) et.nextElement();
            gSprite.distancenext = null;
            gSprite.distancepre = null;
            if (!Util.testInterRound(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY, ((GUser) user).viewRadius) || !gSprite.visibleReady || gSprite.xianZhiFlag[6]) {
                continue;
            }
            if (gSprite.canSelect == 1) {
                boolean b0 = ((GNPC) gSprite).Flag == null && gSprite.canHit != 0;
                boolean b1 = Util.testInterRound(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY, 80);
                if (b0 || b1) {
                    distance = Util.getDistance2(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY);
                    intId = gSprite.intId;
                    int[] data = {distance, intId, 2};
                    if (gSprite.relationState == 4) {
                        if (gSprite.exType == 1) {
                            sprites[9].addElement(data);
                        } else {
                            sprites[1].addElement(data);
                        }
                    } else {
                        if (((GNPC) gSprite).Flag != null) {
                            if (Util.testNpcFlag(((GNPC) gSprite).Flag, (byte) 0)) {
                                sprites[2].addElement(data);
                            } else {
                                if (Util.testNpcFlag(((GNPC) gSprite).Flag, (byte) 1)) {
                                    sprites[2].addElement(data);
                                } else {
                                    if (Util.testNpcFlag(((GNPC) gSprite).Flag, (byte) 2)) {
                                        sprites[3].addElement(data);
                                    } else {
                                        sprites[4].addElement(data);
                                    }
                                }
                            }
                        } else {
                            if (gSprite.canHit == 1) {
                                sprites[8].addElement(data);
                            } else {
                                sprites[7].addElement(data);
                            }
                        }
                    }
                }
            }
        }
        int hasFindSprite = 0;
        // 任务npc+可点击npc
        if (sprites[2].size() > 0 || sprites[3].size() > 0 || sprites[4].size() > 0) {
            hasFindSprite = 1;
        } else if (sprites[8].size() > 0) {
            hasFindSprite = 2;
        }
        return hasFindSprite;
    }

    /**
     * Type 2 goes to outerNpcs and type 3 to outerUsers, and any full sprite with the same id is
     * removed and released, so each id is held in only one form. Other types are ignored.
     */
    public final void addOutSprite(GOuterSprite o) {
        if (o.type == 2) {
            outerNpcs.put(o.id, o);
            if (npcs.containsKey(o.id)) {
                removeNpc(o.id);
            }
        } else if (o.type == 3) {
            outerUsers.put(o.id, o);
            if (users.containsKey(o.id)) {
                removeUser(o.id);
            }
        }
    }

    /**
     * The reverse of addOutSprite: a full sprite replaces and pools any outer entry with the same
     * id. Every sprite, whatever its type, is pushed into its store list, but it is not placed in
     * a view list here.
     */
    public final void addSprite(GSprite s) {
        if (s.type == 2) {
            npcs.put(s.id, s);
            if (outerNpcs.containsKey(s.id)) {
                removeOutSprite(s.type, s.id);
            }
        } else if (s.type == 3) {
            users.put(s.id, s);
            if (outerUsers.containsKey(s.id)) {
                removeOutSprite(s.type, s.id);
            }
        }
        addToStore(s);
    }

    /**
     * Pushes p at the front of store list p.store in constant time. It does not check whether p is
     * already linked, so each object must be added once and removed with removeFromStore before
     * being added again.
     */
    public final void addToStore(GMapObject p) {
        byte layerZ = p.store;

        GMapObject oldHead = storeHeads[layerZ];
        p.gnext = oldHead;
        p.gpre = null;
        if (oldHead != null) {
            oldHead.gpre = p;
        }
        storeHeads[layerZ] = p;
    }

    // keeps each layer's view list ordered by mapY, then mapX
    public final void addToView(GMapObject p, boolean addToFirst) {
        // addToFirst scans from the head and inserts before the first element at or after p's
        // position, so an exact tie goes in front of existing entries. Otherwise the scan runs
        // from the tail and inserts after the last element at or before p, so a tie goes behind.
        // For example, with mapY 10, 20, 30 and p at mapY 20 and the same mapX, the first mode
        // lands before the old 20 and the second after it.
        byte layerZ = p.layer;
        p.visible = true;
        if (objheads[layerZ] != null) {
            if (addToFirst) {
                for (GMapObject i = objheads[layerZ]; i != null; i = i.next) {
                    if (i.mapY > p.mapY || (i.mapY == p.mapY && i.mapX >= p.mapX)) {
                        GMapObject j = i.pre;
                        i.pre = p;
                        p.next = i;
                        p.pre = j;
                        if (j == null) {
                            objheads[layerZ] = p;
                        } else {
                            j.next = p;
                        }
                        return;
                    }
                }
                // No element sorts at or after p, so p becomes the new tail.
                objends[layerZ].next = p;
                p.pre = objends[layerZ];
                p.next = null;
                objends[layerZ] = p;
            } else {
                for (GMapObject i = objends[layerZ]; i != null; i = i.pre) {
                    if (i.mapY < p.mapY || (i.mapY == p.mapY && i.mapX <= p.mapX)) {
                        GMapObject j = i.next;
                        i.next = p;
                        p.pre = i;
                        p.next = j;
                        if (j == null) {
                            objends[layerZ] = p;
                        } else {
                            j.pre = p;
                        }
                        return;
                    }
                }
                // Every element sorts after p, so p becomes the new head.
                objheads[layerZ].pre = p;
                p.next = objheads[layerZ];
                p.pre = null;
                objheads[layerZ] = p;
            }
        } else {
            // Empty list: p is both head and tail.
            objends[layerZ] = objheads[layerZ] = p;
            p.pre = p.next = null;
        }
    }

    /**
     * Unlike addSprite, no outer entry with the same id is removed here.
     */
    public final void addUser(GUser u) {
        users.put(u.id, u);
        addToStore(u);
    }

    /**
     * Tests whether a point can be entered, where the arguments are grid coordinates relative to
     * the window origin, converted to scene pixels. Block 13 always blocks and 0 never does. Codes
     * 1 to 12 select a hit mask, HITMASK[code - 1][pixel row in cell], which is tested against
     * BYTEMASK[pixel column / 2], so walls resolve to 2-pixel columns. For example, remainder x 7
     * tests BYTEMASK[3].
     */
    public boolean canCross(byte mapGridX, byte mapGridY) {
        int mapSceneX = win_x + gridX2SceneX(mapGridX);
        int mapSceneY = win_y + gridY2SceneY(mapGridY);

        int gGX = sceneX2GridX(mapSceneX);
        int gGY = sceneY2GridY(mapSceneY);

        int block = getGridBlock(gGX, gGY);
        if (block == 13) {
            return false;
        }

        int pX = getGridRemainderX(mapSceneX);
        int pY = getGridRemainderY(mapSceneY);

        if (block != 0) {
            int index = block - 1;
            int mask = GUtil.HITMASK[index][pY];
            if ((GUtil.BYTEMASK[pX >> 1] & mask) != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Moves the selection along the distance chain. With nothing selected, it takes listHead,
     * building the chain first with initSpritesList(foce) if none exists. Otherwise it steps to
     * the selected sprite's distancenext. When the sprite is gone or is the last in the chain,
     * selection returns to the user and listHead is cleared, so the next call rebuilds the chain
     * and starts from its head.
     */
    public void changeFoceWithSprites(byte foce) {
        if (choicedSpriteId == user.intId && choicedSpriteType == 3) {
            if (listHead != null) {
                choicedSpriteId = listHead.intId;
                choicedSpriteType = listHead.type;
            } else {
                initSpritesList(foce);
                if (listHead != null) {
                    choicedSpriteId = listHead.intId;
                    choicedSpriteType = listHead.type;
                }
            }
        } else {
            GSprite gSprite = getSpriteFromHash(choicedSpriteId, choicedSpriteType);
            if (gSprite == null || gSprite.distancenext == null) {
                choicedSpriteId = user.intId;
                choicedSpriteType = user.type;
                listHead = null;
            } else {
                gSprite = getSpriteFromHash(choicedSpriteId, choicedSpriteType);
                if (gSprite != null) {
                    choicedSpriteId = gSprite.distancenext.intId;
                    choicedSpriteType = gSprite.distancenext.type;
                } else {
                    choicedSpriteId = user.intId;
                    choicedSpriteType = user.type;
                    listHead = null;
                }
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        // Everything below waits for ready, which init sets only after the whole scene has loaded.
        super.draw(g);
        //Drawing Background
        if (ready) {
            if (backMapId != -1) {
                backGScene.draw(g);
            }

            try {

                // Effect 0 shifts the camera by its offset for this frame only; the saved values
                // are put back after drawing.
                int lx = screen_mapx;
                int ly = screen_mapy;
                if (screenSE[0] != null) {
                    screen_mapx += screenSE[0].offsetX;
                    screen_mapy += screenSE[0].offsetY;
                }
                // With no effect 1 the ground is drawn. With effect 1, its draw result decides:
                // false still draws the ground, and true means the effect replaced it, so only
                // sprites are drawn on top.
                if (screenSE[1] != null ? !screenSE[1].draw(g, 0, 0) : true) {
                    drawLayer0(g);
                } else {
                    onlyDrawSprite = true;
                }
                if (screenSE[2] != null) {
                    onlyDrawSprite = true;
                }
                // Shadows and the tap pointer go under the sprites but over the ground.
                drawShadow(g);
                drawPointer(g);
                // Normally overhead layer-2 tiles cover the sprites. In sprite-only mode the order
                // is reversed, and effect 2 sits between the overhead tiles and the sprites.
                if (onlyDrawSprite) {
                    drawLayer2(g);
                    if (screenSE[2] != null) {
                        screenSE[2].draw(g, 0, 0);
                    }
                    drawLayer1(g);
                } else {
                    drawLayer1(g);
                    drawLayer2(g);
                }
                // Names are drawn in a separate pass after all layers, so no tile or sprite covers
                // them.
                drawLayer1Name(g);

                onlyDrawSprite = false;
                if (screenSE[0] != null) {
                    screen_mapx = lx;
                    screen_mapy = ly;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders the static ground of scene rectangle (sx, sy, sw, sh) with its first cell at (cx,
     * cy) on g, after clearing that area to transparent. The grid range is clamped to the map, for
     * example gex 35 on a 30-column map becomes 30. Animated tiles and layer-2 tiles with nonzero
     * tileData are left out, since the per-frame drawing handles them.
     */
    public void drawArea(Graphics g, int cx, int cy, int sx, int sy, int sw, int sh) {
        int gsx = sceneX2GridX(sx);
        int gex = sceneX2GridX(sx + sw);
        int gsy = sceneY2GridY(sy);
        int gey = sceneY2GridY(sy + sh);
        if (gsy < 0) {
            gsy = 0;
        }
        if (gsx < 0) {
            gsx = 0;
        }
        if (gex > map_gw) {
            gex = map_gw;
        }
        if (gey > map_gh) {
            gey = map_gh;
        }
        // do map
        // Background
        byte index;
        byte[] tileData = tileImageData.data;

        int lineOff = map_gw * 6;
        int i = gsy * lineOff + gsx * 6;

        // The cleared size covers the clamped grid range, (gex - gsx) cells by (gey - gsy) cells.
        cleanMapBuffer(g, 0 + cx, 0 + cy, (gex - gsx) * GW, (gey - gsy) * GH);

        int x = 0;
        int y = 0;
        for (int j = gsy; j < gey; j++, y += GH, i += lineOff) {
            for (int gx = gsx, xx = x, ii = i; gx < gex; gx++, ii += 6, xx += GW) {
                byte type = map_gs[ii];
                if ((type & LAYERSIGN_TERRAIN) == 0) {
                    continue;
                }
                byte modes = map_gs[ii + 1];
                int ii2 = ii + 2;
                if ((type & LAYERSIGNS[0]) != 0) {
                    byte tempTileXY = map_gs[ii2++];
                    index = tileAnimDataIdList[(tempTileXY & 0xF0) >> 4][(tempTileXY & 0x0F)];
                    byte mod1 = FLIPSIGNS[0];
                    byte mod2 = FLIPSIGNSV[0];
                    mod1 = (byte) (modes & mod1);
                    mod2 = (byte) (modes & mod2);
                    byte drawX = mod1 != 0 ? (byte) 1 : 0;
                    byte drawY = mod2 != 0 ? (byte) 1 : 0;
                    if (index == -1) {
                        tileImageData.drawTile(g, tempTileXY & 0x0F, (tempTileXY & 0xF0) >> 4, xx + cx, y + cy, drawX == 1, drawY == 1);
                    }
                }

                if ((type & LAYERSIGNS[1]) != 0) {
                    byte tempTileXY = map_gs[ii2++];
                    index = tileAnimDataIdList[(tempTileXY & 0xF0) >> 4][(tempTileXY & 0x0F)];
                    byte mod1 = FLIPSIGNS[1];
                    byte mod2 = FLIPSIGNSV[1];
                    mod1 = (byte) (modes & mod1);
                    mod2 = (byte) (modes & mod2);
                    byte drawX = mod1 != 0 ? (byte) 1 : 0;
                    byte drawY = mod2 != 0 ? (byte) 1 : 0;
                    if (index == -1) {
                        tileImageData.drawTile(g, tempTileXY & 0x0F, (tempTileXY & 0xF0) >> 4, xx + cx, y + cy, drawX == 1, drawY == 1);
                    }
                }

                if ((type & LAYERSIGNS[2]) != 0) {
                    byte tx = map_gs[ii2++];
                    byte ty = (byte) (((modes & 1) << 4) + ((tx & 0xF0) >> 4));
                    index = tileAnimDataIdList[ty][tx & 0x0F];
                    int ytx = tx & 0xFF;
                    byte tindex = tileData[ytx];
                    byte mod1 = FLIPSIGNS[2];
                    mod1 = (byte) (modes & mod1);
                    byte drawX = mod1 != 0 ? (byte) 1 : 0;
                    if (tindex == 0) {
                        if (index == -1) {
                            tileImageData.drawTile(g, tx & 0x0F, ty, xx + cx, y + cy, drawX == 1, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * In sprite-only mode just types 5, 2 and 3 are drawn, so other layer-1 objects vanish under
     * the effect. Otherwise type-3 objects are drawn only once their initState is
     * INIT_STATE_INITED, and everything else is drawn.
     */
    public final void drawLayer1(Graphics g) {
        // layer 1
        for (GMapObject p = objheads[1]; p != null; p = p.next) {
            if (onlyDrawSprite) {
                if (p.type == 5 || p.type == 2 || p.type == 3) {
                    p.draw(g);
                }
            } else if (p.type == 3) {
                if (p.initState == GSprite.INIT_STATE_INITED) {
                    p.draw(g);
                }
            } else if (p.type == 3) {
                if (p.initState == GSprite.INIT_STATE_INITED) {
                    p.draw(g);
                }
            } else {
                p.draw(g);
            }
        }

    }

    public final void drawLayer1Name(Graphics g) {
        for (GMapObject p = objheads[1]; p != null; p = p.next) {
            p.drawName(g);
        }
    }

    /**
     * Draws the overhead layer 3 for visible cells, then the layer-2 view objects. The layer-3
     * byte comes after the bytes of whichever of layers 0 to 2 are present. For example, flags
     * 0xD0 (layers 0, 2 and 3) put it at ii + 4. Only horizontal flip applies, taken from
     * FLIPSIGNS[3].
     */
    public void drawLayer2(Graphics g) {
        byte GW = this.GW;
        byte GH = this.GH;
        int lineOff = map_gw * 6;
        int i = win_gy * lineOff + win_gx * 6;
        int x = gridX2SceneX(win_gx) - screen_mapx;
        int y = gridY2SceneY(win_gy) - screen_mapy;
        for (int j = win_gy; j < win_gy2; j++, y += GH, i += lineOff) {
            for (int gx = win_gx, xx = x, ii = i; gx < win_gx2; gx++, ii += 6, xx += GW) {
                byte type = map_gs[ii];
                if ((type & LAYERSIGNS[3]) == 0) {
                    continue;
                }
                byte modes = map_gs[ii + 1];
                int ii2 = ii + 2;
                if ((type & LAYERSIGNS[0]) != 0) {
                    ii2++;
                }
                if ((type & LAYERSIGNS[1]) != 0) {
                    ii2++;
                }
                if ((type & LAYERSIGNS[2]) != 0) {
                    ii2++;
                }
                boolean b = (type & LAYERSIGNS[3]) != 0;
                if (b) {
                    byte tempTileXY = map_gs[ii2];
                    byte drawX = (byte) (tempTileXY & 0x0F);
                    byte drawY = (byte) ((tempTileXY & 0xF0) >> 4);
                    xx = gridX2SceneX(gx) - screen_mapx;
                    byte index = tileAnimDataIdList[drawY][drawX];
                    byte mod1 = FLIPSIGNS[3];
                    boolean mod2 = (modes & mod1) != 0;
                    if (index == -1) {
                        tileImageData.drawTile(g, drawX, drawY, xx, y, mod2, false);
                    } else {
                        tileAnimDataList[index].drawTileAnim(g, xx, y, mod2, false);
                    }
                }
            }
        }

        for (GMapObject p = objheads[2]; p != null; p = p.next) {
            p.draw(g);
        }
    }

    /**
     * Labels each transfer area with its name in scene pixels. alignY 0 pins the label to the top
     * edge and 2 to the bottom edge, both centred on centerX; alignX 3 pins it 10 pixels from the
     * left and 1 flush with the right edge. A label is drawn only when its anchor point lies
     * inside the screen rectangle, so text starting just off-screen is not drawn.
     */
    public void drawRoadFlag(Graphics g) {
        if (transferAreaList != null) {
            GTransferArea tarea;
            int fw;
            int al = transferAreaList.length;
            for (int i = 0; i < al; i++) {
                tarea = transferAreaList[i];
                short sx = tarea.centerX;
                short sy = tarea.centerY;
                byte r = tarea.alignX;
                byte b = tarea.alignY;
                fw = Util.getStringWidth(tarea.name);
                if (b == 0) {
                    sx = (short) (sx - (fw >> 1));
                    sy = 0;
                } else if (b == 2) {
                    // The bottom-edge label sits one font height plus 10 pixels above the map
                    // bottom.
                    sy = (short) (map_h - Defaults.sfh - 10);
                    sx = (short) (sx - (fw >> 1));
                }
                if (r == 3) {
                    sx = 10;
                } else if (r == 1) {
                    sx = (short) (map_w - fw);
                }
                if (sx >= screen_mapx && sy >= screen_mapy && sx <= screen_mapx + Defaults.CANVAS_W && sy <= screen_mapy + Defaults.CANVAS_H) {
                    DraftingUtil.paintMapName(tarea.name, sx - screen_mapx, sy - screen_mapy, true, g, fw);
                }
            }
        }
    }

    /**
     * drawButtom runs for every layer-1 object before any of them is drawn, so all shadows stay
     * beneath all sprites.
     */
    public final void drawShadow(Graphics g) {
        for (GMapObject p = objheads[1]; p != null; p = p.next) {
            p.drawButtom(g);
        }
    }

    /**
     * Draws a radar about 64 pixels square. The inner 16 x 16 cell window around the user is drawn
     * at 2 pixels per cell, and a surrounding band up to 16 cells wide is squeezed into the outer
     * pixels through Util.getSmallMapxx and getSmallMapyy. It shows NPCs with icons or
     * relationState 4, users with relationState 4 or in the team, outer NPCs and outer team users,
     * the blinking user and transfer points, and edge arrows for exits outside the band.
     */
    public final void drawSmallMap(Graphics g, short sx, short sy) {
        final int lineUnit = 16;
        final int lineUnit2 = 32;
        int spriteSize = 1;
        int drawSize = 2;
        int endY, startY, endX, startX;
        if (map_gh < 16) {
            endY = map_gh;
            startY = 0;
        } else {
            // The inner window is centred on the user and clamped to the map. For example, gridX
            // 30 on a 100-column map gives startX 22 and endX 38.
            startY = (short) (user.gridY - (lineUnit / 2));
            if (startY < 0) {
                startY = 0;
            }
            if (startY + lineUnit > map_gh) {
                startY = (short) (map_gh - lineUnit);
            }
            endY = (short) (startY + lineUnit);
        }
        if (map_gw < 16) {
            endX = map_gw;
            startX = 0;
        } else {
            startX = (short) (user.gridX - (lineUnit / 2));
            if (startX < 0) {
                startX = 0;
            }
            if (startX + lineUnit > map_gw) {
                startX = (short) (map_gw - lineUnit);
            }
            endX = (short) (startX + lineUnit);
        }

        int minY, maxY, minX, maxX;
        // The outer range reaches 16 cells before the inner window and spans 48 cells in total;
        // continuing the example, minX 6 and maxX 54.
        minY = startY - lineUnit;
        if (minY < 0) {
            minY = 0;
        }
        maxY = minY + lineUnit + lineUnit2;
        if (maxY > map_gh) {
            maxY = map_gh;
            minY = maxY - lineUnit - lineUnit2;
        }

        minX = startX - lineUnit;
        if (minX < 0) {
            minX = 0;
        }
        maxX = minX + lineUnit + lineUnit2;
        if (maxX > map_gw) {
            maxX = map_gw;
            minX = maxX - lineUnit - lineUnit2;
        }

        GMapObject p = storeHeads[1];
        int x, y;
        GNPC gnpc;
        while (p != null) {
            // Only visibleReady store-1 objects inside the outer range are considered.
            if (p.gridX >= minX && p.gridX <= maxX && p.gridY >= minY && p.gridY <= maxY && p.visibleReady) {
                if (p.type == 2) {
                    gnpc = (GNPC) p;
                    // NPCs without icons are shown only when relationState is 4.
                    if (gnpc.iconList == null && gnpc.relationState != 4) {
                        p = p.gnext;
                        continue;
                    }
                    g.setColor(Palette.getColor(gnpc.relationState));
                    if (p.gridX >= startX && p.gridX <= endX && p.gridY >= startY && p.gridY <= endY) {
                        // Inner cells start after the outer band's pixels. In the example, cell 30
                        // lands at sx + (30 - 22) * 2 + 16 = sx + 32.
                        g.fillRect(sx + (p.gridX - startX) * drawSize + (startX - minX), sy + (p.gridY - startY) * drawSize + (startY - minY), drawSize, drawSize);
                    } else {
                        x = Util.getSmallMapxx(p.gridX, startX, endX, minX);
                        y = Util.getSmallMapyy(p.gridY, startY, endY, minY);
                        g.fillRect(sx + x, sy + y, spriteSize, spriteSize);
                    }
                    // A single icon value from 0 to 3 selects a 12 x 13 frame of GNPC.flagImage.
                    // The -6 and -13 offsets stand the flag's bottom centre on the dot.
                    if (gnpc.iconList != null && gnpc.iconList.length == 1 && gnpc.iconList[0] >= 0 && gnpc.iconList[0] < 4) {
                        if (p.gridX >= startX && p.gridX <= endX && p.gridY >= startY && p.gridY <= endY) {
                            x = sx + (p.gridX - startX) * drawSize + (startX - minX) - 6;
                            y = sy + (p.gridY - startY) * drawSize + (startY - minY) - 13;
                            DraftingUtil.showFr(GNPC.flagImage, x, y, gnpc.iconList[0] * 12, 0, 12, 13, g);
                        } else {
                            x = Util.getSmallMapxx(p.gridX, startX, endX, minX) + sx - 6;
                            y = Util.getSmallMapyy(p.gridY, startY, endY, minY) + sy - 13;
                            DraftingUtil.showFr(GNPC.flagImage, x, y, gnpc.iconList[0] * 12, 0, 12, 13, g);
                        }
                    }
                } else if (p.type == 3) {
                    GUser user = (GUser) p;
                    if (user.relationState == 4) {
                        g.setColor(Palette.getColor((byte) 4));
                        if (p.gridX >= startX && p.gridX <= endX && p.gridY >= startY && p.gridY <= endY) {
                            g.fillRect(sx + (p.gridX - startX) * drawSize + (startX - minX), sy + (p.gridY - startY) * drawSize + (startY - minY), drawSize, drawSize);
                        } else {
                            x = Util.getSmallMapxx(p.gridX, startX, endX, minX);
                            y = Util.getSmallMapyy(p.gridY, startY, endY, minY);
                            g.fillRect(sx + x, sy + y, spriteSize, spriteSize);
                        }
                    } else {
                        // Other users appear only if they are team members; the local user falls
                        // here too, and is drawn again in white below.
                        if (gameWorld.teamList.containsKey(user.id)) {
                            g.setColor(Palette.getColor(user.relationState));
                            if (p.gridX >= startX && p.gridX <= endX && p.gridY >= startY && p.gridY <= endY) {
                                g.fillRect(sx + (p.gridX - startX) * drawSize + (startX - minX), sy + (p.gridY - startY) * drawSize + (startY - minY), drawSize, drawSize);
                            } else {
                                x = Util.getSmallMapxx(p.gridX, startX, endX, minX);
                                y = Util.getSmallMapyy(p.gridY, startY, endY, minY);
                                g.fillRect(sx + x, sy + y, spriteSize, spriteSize);
                            }
                        }
                    }
                }
            }
            p = p.gnext;
        }

        GOuterSprite gospriete;
        for (Enumeration e = outerNpcs.elements(); e.hasMoreElements(); ) {
            gospriete = (GOuterSprite) e.nextElement();
            if (gospriete.iconList == null && gospriete.relationState != 4 || gospriete.gridX < minX || gospriete.gridX > maxX || gospriete.gridY < minY || gospriete.gridY > maxY) {
                continue;
            }
            g.setColor(Palette.getColor(gospriete.relationState));
            if (gospriete.gridX >= startX && gospriete.gridX <= endX && gospriete.gridY >= startY && gospriete.gridY <= endY) {
                g.fillRect(sx + (gospriete.gridX - startX) * drawSize + (startX - minX), sy + (gospriete.gridY - startY) * drawSize + (startY - minY), drawSize, drawSize);
            } else {
                x = Util.getSmallMapxx(gospriete.gridX, startX, endX, minX);
                y = Util.getSmallMapyy(gospriete.gridY, startY, endY, minY);
                g.fillRect(sx + x, sy + y, spriteSize, spriteSize);
            }
            if (gospriete.iconList != null && gospriete.iconList.length == 1 && gospriete.iconList[0] < 4) {
                if (gospriete.gridX >= startX && gospriete.gridX <= endX && gospriete.gridY >= startY && gospriete.gridY <= endY) {
                    DraftingUtil.showFr(GNPC.flagImage, sx + (gospriete.gridX - startX) * drawSize + (startX - minX) - 6, sy + (gospriete.gridY - startY) * drawSize + (startY - minY) - 13, gospriete.iconList[0] * 12, 0, 12, 13, g);
                } else {
                    x = Util.getSmallMapxx(gospriete.gridX, startX, endX, minX) + sx - 6;
                    y = Util.getSmallMapyy(gospriete.gridY, startY, endY, minY) + sy - 13;
                    DraftingUtil.showFr(GNPC.flagImage, x, y, gospriete.iconList[0] * 12, 0, 12, 13, g);
                }
            }
        }

        GOuterSprite gousers;
        for (Enumeration e = outerUsers.elements(); e.hasMoreElements(); ) {
            gousers = (GOuterSprite) e.nextElement();
            // Outer users are shown only if they are team members.
            if (gameWorld.teamList.containsKey(gousers.id)) {
                if (gousers.gridX < minX || gousers.gridX > maxX || gousers.gridY < minY || gousers.gridY > maxY) {
                    continue;
                }
                g.setColor(Palette.getColor(gousers.relationState));
                if (gousers.gridX >= startX && gousers.gridX <= endX && gousers.gridY >= startY && gousers.gridY <= endY) {
                    g.fillRect(sx + (gousers.gridX - startX) * drawSize + (startX - minX), sy + (gousers.gridY - startY) * drawSize + (startY - minY), drawSize, drawSize);
                } else {
                    x = Util.getSmallMapxx(gousers.gridX, startX, endX, minX);
                    y = Util.getSmallMapyy(gousers.gridY, startY, endY, minY);
                    g.fillRect(sx + x, sy + y, spriteSize, spriteSize);
                }
            }
        }
        if (user.visibleReady) {
            g.setColor(0xFFFFFF);
            if (user.gridX >= startX && user.gridX <= endX && user.gridY >= startY && user.gridY <= endY) {
                // The user's dot blinks with tickCounter: 2 ticks as a 2-pixel square, 2 ticks as
                // a 4-pixel square shifted by -1 so it grows around the same centre.
                if (GameWorld.tickCounter % 4 < 2) {
                    g.fillRect(sx + (user.gridX - startX) * drawSize + (startX - minX), sy + (user.gridY - startY) * drawSize + (startY - minY), drawSize, drawSize);
                } else {
                    g.fillRect(sx + (user.gridX - startX) * drawSize + (startX - minX) - 1, sy + (user.gridY - startY) * drawSize + (startY - minY) - 1, drawSize + 2, drawSize + 2);
                }
            } else {
                x = Util.getSmallMapxx(user.gridX, startX, endX, minX);
                y = Util.getSmallMapyy(user.gridY, startY, endY, minY);
                if (GameWorld.tickCounter % 4 < 2) {
                    g.fillRect(sx + x, sy + y, drawSize, drawSize);
                } else {
                    g.fillRect(sx + x - 1, sy + y - 1, drawSize + 2, drawSize + 2);
                }
            }
        }
        if (transferAreaList != null) {
            int arrowlen = 3;
            int edgeLen = 64 - arrowlen;

            GTransferArea tarea;
            int al = transferAreaList.length;
            for (int i = 0; i < al; i++) {
                tarea = transferAreaList[i];

                short[][] points = tarea.transferPointList;
                for (short[] point : points) {
                    if (point[0] >= minX && point[0] <= maxX && point[1] >= minY && point[1] <= maxY) {
                        // Transfer points alternate between white and magenta every 3 ticks.
                        if (GameWorld.tickCounter % 6 < 3) {
                            g.setColor(0xFFFFFF);
                        } else {
                            g.setColor(0xC004B5);
                        }
                        if (point[0] >= startX && point[0] <= endX && point[1] >= startY && point[1] <= endY) {
                            g.fillRect(sx + (point[0] - startX) * drawSize + (startX - minX), sy + (point[1] - startY) * drawSize + (startY - minY), drawSize, drawSize);
                        } else {
                            x = Util.getSmallMapxx(point[0], startX, endX, minX);
                            y = Util.getSmallMapyy(point[1], startY, endY, minY);
                            g.fillRect(sx + x, sy + y, spriteSize, spriteSize);
                        }
                    }
                }

                // Only areas leading to another scene get an arrow, placed from their first
                // transfer point.
                if (tarea.transferSceneId != -1) {
                    if (points.length > 0) {
                        short[] poi = points[0];
                        if (poi.length >= 2) {
                            g.setColor(0xFFFF00);
                            short pmapX = poi[0];
                            short pmapY = poi[1];
                            int px = 0;
                            int py = 0;

                            if (pmapX >= startX && pmapX <= endX) {
                                px = sx + (pmapX - startX) * drawSize + (startX - minX);
                            } else if (pmapX >= minX && pmapX <= maxX) {
                                px = sx + Util.getSmallMapxx(pmapX, startX, endX, minX);
                            }
                            if (pmapY >= startY && pmapY <= endY) {
                                py = sy + (pmapY - startY) * drawSize + (startY - minY);
                            } else if (pmapY >= minY && pmapY <= maxY) {
                                py = sy + Util.getSmallMapyy(pmapY, startY, endY, minY);
                            }
                            // arrows pointing to an exit outside the shown area
                            if (pmapX >= minX && pmapX <= maxX) {
                                // Within the outer columns, an exit at or above minY gets an
                                // upward arrow on the top edge and one at or below maxY gets a
                                // downward arrow near edgeLen.
                                if (pmapY <= minY) {
                                    g.drawLine(px, sy + 3, px - 2, sy + 5);
                                    g.drawLine(px, sy + 3, px + 2, sy + 5);
                                    g.drawLine(px, sy + 3, px, sy + 7);
                                } else if (pmapY >= maxY) {
                                    g.drawLine(px, sy + edgeLen, px - 2, sy + edgeLen - 2);
                                    g.drawLine(px, sy + edgeLen, px + 2, sy + edgeLen - 2);
                                    g.drawLine(px, sy + edgeLen - 2, px, sy + edgeLen - 4);
                                }
                            } else if (pmapX < minX) {
                                // Exits left of the range get a corner arrow for the top or
                                // bottom, or a left-pointing arrow at row py.
                                if (pmapY <= minY) {
                                    g.drawLine(sx + 5, sy + 5, sx + 7, sy + 5);
                                    g.drawLine(sx + 5, sy + 5, sx + 5, sy + 7);
                                    g.drawLine(sx + 5, sy + 5, sx + 8, sy + 8);
                                } else if (pmapY >= maxY) {
                                    g.drawLine(sx + 5, sy + edgeLen - 2, sx + 7, sy + edgeLen - 2);
                                    g.drawLine(sx + 5, sy + edgeLen - 2, sx + 5, sy + edgeLen - 4);
                                    g.drawLine(sx + 5, sy + edgeLen - 2, sx + 8, sy + edgeLen - 5);
                                } else {
                                    g.drawLine(sx + 3, py, sx + 5, py - 2);
                                    g.drawLine(sx + 3, py, sx + 5, py + 2);
                                    g.drawLine(sx + 3, py, sx + 7, py);
                                }
                            } else if (pmapX > maxX) {
                                // The right-hand side mirrors the left, with arrows drawn near
                                // edgeLen.
                                if (pmapY <= minY) {
                                    g.drawLine(sx + edgeLen - 2, sy + 5, sx + edgeLen - 4, sy + 5);
                                    g.drawLine(sx + edgeLen - 2, sy + 5, sx + edgeLen - 2, sy + 7);
                                    g.drawLine(sx + edgeLen - 2, sy + 5, sx + edgeLen - 5, sy + 8);
                                } else if (pmapY >= maxY) {
                                    g.drawLine(sx + edgeLen - 2, sy + edgeLen - 2, sx + edgeLen - 4, sy + edgeLen - 2);
                                    g.drawLine(sx + edgeLen - 2, sy + edgeLen - 2, sx + edgeLen - 2, sy + edgeLen - 4);
                                    g.drawLine(sx + edgeLen - 2, sy + edgeLen - 2, sx + edgeLen - 5, sy + edgeLen - 5);
                                } else {
                                    g.drawLine(sx + edgeLen - 2, py, sx + edgeLen - 4, py - 2);
                                    g.drawLine(sx + edgeLen - 2, py, sx + edgeLen - 4, py + 2);
                                    g.drawLine(sx + edgeLen - 2, py, sx + edgeLen - 5, py);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a 64-cell window of the prebuilt smallMapImage at 1 pixel per cell, with markers over
     * it. A map smaller than 64 cells is centred by shifting the origin, for example map_gw 40
     * adds (64 - 40) / 2 = 12. Otherwise the window is centred on the user and clamped. Markers
     * follow, in order: transfer points, NPCs with icons or relationState 4, team users, outer
     * NPCs, outer users with relationState 4 or in the team, users with relationState 4, and
     * finally the user in white.
     */
    public final void drawSmallMapWithMap(Graphics g, short sx, short sy) {
        int drawSize = 1;
        int endY, startY, endX, startX;
        int lineUnit = 64 >> 1;
        if (map_gh < 64) {
            endY = map_gh;
            sy = (short) (((short) ((64 - map_gh) >> 1)) + sy);
            startY = 0;
        } else {
            startY = (short) (user.gridY - (lineUnit));
            // The upper clamp runs before the lower one, so a start pushed negative ends at 0.
            if (startY + lineUnit * 2 > map_gh) {
                startY = (short) (map_gh - lineUnit * 2);
            }
            if (startY < 0) {
                startY = 0;
            }
            endY = (short) (startY + lineUnit * 2);
        }
        if (map_gw < 64) {
            endX = map_gw;
            sx = (short) (((short) ((64 - map_gw) >> 1)) + sx);
            startX = 0;
        } else {
            startX = (short) (user.gridX - (lineUnit));
            if (startX + lineUnit * 2 > map_gw) {
                startX = (short) (map_gw - lineUnit * 2);
            }
            if (startX < 0) {
                startX = 0;
            }
            endX = (short) (startX + lineUnit * 2);
        }

        if (smallMapImage != null) {
            // Anchor 20 is Graphics.TOP | LEFT; the whole image is shifted so cell (startX,
            // startY) lands at (sx, sy).
            g.drawImage(smallMapImage, sx - startX, sy - startY, 20);
        }
        if (transferAreaList != null) {
            GTransferArea tarea;
            int al = transferAreaList.length;
            for (int i = 0; i < al; i++) {
                tarea = transferAreaList[i];

                short[][] points = tarea.transferPointList;
                for (short[] point : points) {
                    if (point[0] >= startX && point[0] <= endX && point[1] >= startY && point[1] <= endY) {
                        if (GameWorld.tickCounter % 6 < 3) {
                            g.setColor(0xFFFFFF);
                        } else {
                            g.setColor(0xC004B5);
                        }
                        g.fillRect(point[0] + sx - startX, point[1] + sy - startY, drawSize, drawSize);
                    }
                }
            }
        }

        GMapObject p = storeHeads[1];
        GNPC gnpc;
        while (p != null) {
            if (p.gridX >= startX && p.gridX <= endX && p.gridY >= startY && p.gridY <= endY && p.visibleReady) {
                if (p.type == 2) {
                    gnpc = (GNPC) p;
                    if (gnpc.iconList == null && gnpc.relationState != 4) {
                        p = p.gnext;
                        continue;
                    }
                    g.setColor(Palette.getColor(gnpc.relationState));
                    if (p.gridX >= startX && p.gridX <= endX && p.gridY >= startY && p.gridY <= endY) {
                        // Markers blink between 1-pixel and 2-pixel squares every 2 ticks.
                        if (GameWorld.tickCounter % 4 < 2) {
                            g.fillRect(p.gridX + sx - startX, p.gridY + sy - startY, drawSize, drawSize);
                        } else {
                            g.fillRect(p.gridX + sx - startX, p.gridY + sy - startY, drawSize + drawSize, drawSize + drawSize);
                        }
                    }
                    if (gnpc.iconList != null && gnpc.iconList.length == 1 && gnpc.iconList[0] >= 0 && gnpc.iconList[0] < 4) {
                        if (p.gridX >= startX && p.gridX <= endX && p.gridY >= startY && p.gridY <= endY) {
                            DraftingUtil.showFr(GNPC.flagImage, p.gridX + sx - startX - 6, p.gridY + sy - startY - 13, gnpc.iconList[0] * 12, 0, 12, 13, g);
                        }
                    }
                } else if (p.type == 3) {
                    GUser user = (GUser) p;
                    if (gameWorld.teamList.containsKey(user.id)) {
                        g.setColor(Palette.getColor(user.relationState));
                        if (p.gridX >= startX && p.gridX <= endX && p.gridY >= startY && p.gridY <= endY) {
                            if (GameWorld.tickCounter % 4 < 2) {
                                g.fillRect(p.gridX + sx - startX, p.gridY + sy - startY, drawSize, drawSize);
                            } else {
                                g.fillRect(p.gridX + sx - startX, p.gridY + sy - startY, drawSize + drawSize, drawSize + drawSize);
                            }
                        }
                    }
                }
            }
            p = p.gnext;
        }

        //红名NPC地图上选择显示
        GOuterSprite gospriete;
        for (Enumeration e = outerNpcs.elements(); e.hasMoreElements(); ) {
            gospriete = (GOuterSprite) e.nextElement();
            if (gospriete.iconList == null && gospriete.relationState != 4 || gospriete.gridX < startX || gospriete.gridX > endX || gospriete.gridY < startY || gospriete.gridY > endY) {
                continue;
            }
            g.setColor(Palette.getColor(gospriete.relationState));
            if (gospriete.gridX >= startX && gospriete.gridX <= endX && gospriete.gridY >= startY && gospriete.gridY <= endY) {
                if (GameWorld.tickCounter % 4 < 2) {
                    g.fillRect(gospriete.gridX + sx - startX, gospriete.gridY + sy - startY, drawSize, drawSize);
                } else {
                    g.fillRect(gospriete.gridX + sx - startX, gospriete.gridY + sy - startY, drawSize + drawSize, drawSize + drawSize);
                }
            }
            if (gospriete.iconList != null && gospriete.iconList.length == 1 && gospriete.iconList[0] < 4) {
                if (gospriete.gridX >= startX && gospriete.gridX <= endX && gospriete.gridY >= startY && gospriete.gridY <= endY) {
                    DraftingUtil.showFr(GNPC.flagImage, gospriete.gridX + sx - startX - 6, gospriete.gridY + sy - startY - 13, gospriete.iconList[0] * 12, 0, 12, 13, g);
                }
            }
        }

        //红名PLAYER地图上选择显示
        GOuterSprite gousers;
        for (Enumeration e = outerUsers.elements(); e.hasMoreElements(); ) {
            gousers = (GOuterSprite) e.nextElement();
            // Outer users with relationState 4 are marked, and team members are marked again
            // afterwards in their relation colour, so a teammate with relationState 4 is painted
            // twice.
            if (gousers.relationState == 4) {
                g.setColor(Palette.getColor((byte) 4));
                if ((gousers.gridX < startX || gousers.gridX > endX || gousers.gridY < startY || gousers.gridY > endY)) {
                    continue;
                } else {
                    if (GameWorld.tickCounter % 4 < 2) {
                        g.fillRect(gousers.gridX + sx - startX, gousers.gridY + sy - startY, drawSize, drawSize);
                    } else {
                        g.fillRect(gousers.gridX + sx - startX, gousers.gridY + sy - startY, drawSize + drawSize, drawSize + drawSize);
                    }
                }
            }
            if (gameWorld.teamList.containsKey(gousers.id)) {
                if (gousers.gridX < startX || gousers.gridX > endX || gousers.gridY < startY || gousers.gridY > endY) {
                    continue;
                } else {
                    g.setColor(Palette.getColor(gousers.relationState));
                    if (GameWorld.tickCounter % 4 < 2) {
                        g.fillRect(gousers.gridX + sx - startX, gousers.gridY + sy - startY, drawSize, drawSize);
                    } else {
                        g.fillRect(gousers.gridX + sx - startX, gousers.gridY + sy - startY, drawSize + drawSize, drawSize + drawSize);
                    }
                }
            }
        }
        GUser player;
        for (Enumeration e = users.elements(); e.hasMoreElements(); ) {
            player = (GUser) e.nextElement();
            if (player.relationState == 4) {

                g.setColor(Palette.getColor((byte) 4));
                if ((player.gridX < startX || player.gridX > endX || player.gridY < startY || player.gridY > endY)) {
                    continue;
                } else {
                    if (GameWorld.tickCounter % 4 < 2) {
                        g.fillRect(player.gridX + sx - startX, player.gridY + sy - startY, drawSize, drawSize);
                    } else {
                        g.fillRect(player.gridX + sx - startX, player.gridY + sy - startY, drawSize + drawSize, drawSize + drawSize);
                    }
                }
            }
        }
        // The user's marker is larger than the others and blinks between 2-pixel and 4-pixel
        // squares.
        if (user != null && user.visibleReady) {
            g.setColor(0xFFFFFF);
            if (user.gridX >= startX && user.gridX <= endX && user.gridY >= startY && user.gridY <= endY) {
                if (GameWorld.tickCounter % 4 < 2) {
                    g.fillRect(user.gridX + sx - startX, user.gridY + sy - startY, drawSize + drawSize, drawSize + drawSize);
                } else {
                    g.fillRect(user.gridX + sx - startX, user.gridY + sy - startY, drawSize * 4, drawSize * 4);
                }
            }
        }
    }

    /**
     * Selects the entry with the smallest distance from a vector of {distance, intId, type}
     * arrays, keeping the first on a tie. If every distance is at least 1000000, entry 0 is
     * chosen. On a non-empty vector it sets choicedSpriteType and choicedSpriteId, clears the
     * chosen sprite's distancepre and returns true. An empty vector returns false and leaves the
     * selection unchanged.
     */
    public boolean getDistanceTest(Vector test) {
        int[][] array;
        boolean ok;
        int keyindex = 0;
        array = new int[test.size()][3];
        for (int i = 0; i < test.size(); i++) {
            array[i] = (int[]) test.elementAt(i);
        }
        int lengths = array.length;
        int number = 1000000;
        for (int i2 = 0; i2 < lengths; i2++) {
            if (number > array[i2][0]) {
                number = array[i2][0];
                keyindex = i2;
            }
        }
        if (array.length > 0) {
            choicedSpriteType = (byte) array[keyindex][2];
            choicedSpriteId = array[keyindex][1];
            // The chosen id must still be in npcs or users, because the lookup result is used
            // without a null check.
            getSpriteFromHash(choicedSpriteId, choicedSpriteType).distancepre = null;
            ok = true;
            return ok;
        }
        ok = false;
        return ok;
    }

    // Get Map info
    public final int getGridBlock(int gridX, int gridY) {
        // Returns -1 when the cell's byte offset would pass the end of map_gs. For example, gridX
        // 5 and gridY 2 on a 40-wide map read offset (80 + 5) * 6 = 510.
        if (((map_gw * gridY + gridX) * 6 > map_gs.length - 1)) {
            return -1;
        } else {
            // The low nibble of the flag byte is the block code canCross interprets.
            return map_gs[(map_gw * gridY + gridX) * 6] & 0x0F;
        }
    }

    /**
     * Selects and returns the nearest NPC within 100 of the user that has exType other than 1, is
     * visibleReady and selectable, and that testCanMovep2p says the user can reach. It must be
     * hittable with a relationState other than 4, or have relationState 4 while guajiRedNameNPC is
     * 1. Returns null and keeps the old selection when none qualifies.
     */
    public GSprite getGuaJiAttackSprite() {

        Enumeration et = npcs.elements();
        GSprite gSprite;
        Vector vectors;
        int distance;
        int[] data;
        vectors = new Vector();
        while (et.hasMoreElements()) {
            gSprite = (GSprite) et.nextElement();
            boolean a0 = gSprite.exType == 1;
            if (!a0) {
                boolean a1 = gSprite.canHit == 1 && gSprite.relationState != 4;
                boolean a2 = user.guajiRedNameNPC == 1 && gSprite.relationState == 4;
                if (a1 || a2) {
                    if (Util.testInterRound(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY, 100) && gSprite.visibleReady && gSprite.canSelect == 1) {
                        if (user.testCanMovep2p(gSprite.mapX, gSprite.mapY)) {
                            distance = Util.getDistance2(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY);
                            data = new int[]{distance, gSprite.intId, 2};
                            vectors.addElement(data);
                        }
                    }
                }
            }
        }
        if (getDistanceTest(vectors)) {
            return getSpriteFromHash(choicedSpriteId, choicedSpriteType);
        }
        return null;
    }

    /**
     * Like getGuaJiAttackSprite, but the radius of 90 is measured around user.GuaJiX and GuaJiY,
     * while ranking still uses the distance from the user's current position. Candidates need
     * canHit 1 and must pass canGua.
     */
    public GSprite getGuaJiAttackSprite2() {
        Enumeration et = npcs.elements();
        GSprite gSprite;
        Vector vectors;
        int distance;
        int[] data;
        vectors = new Vector();
        while (et.hasMoreElements()) {
            gSprite = (GSprite) et.nextElement();
            boolean a0 = gSprite.exType != 1;
            if (a0) {
                boolean a1 = gSprite.canHit == 1;
                if (a1) {
                    if (Util.testInterRound(gSprite.mapX, gSprite.mapY, user.GuaJiX, user.GuaJiY, 90) && gSprite.visibleReady && gSprite.canSelect == 1) {
                        if (user.testCanMovep2p(gSprite.mapX, gSprite.mapY) && canGua(gSprite)) {
                            distance = Util.getDistance2(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY);
                            data = new int[]{distance, gSprite.intId, 2};
                            vectors.addElement(data);
                        }
                    }
                }
            }
        }
        if (getDistanceTest(vectors)) {
            return getSpriteFromHash(choicedSpriteId, choicedSpriteType);
        }
        return null;
    }

    public byte getMapHeight() {
        // Rows of 16-pixel cells below a 36-pixel strip; a 480-pixel canvas gives (480 - 36) / 16
        // = 27.
        return (byte) ((Defaults.CANVAS_H - 36) / 16);
    }

    public byte getMapWidth() {
        // Whole 16-pixel columns across the canvas, for example 800 / 16 = 50.
        return (byte) (Defaults.CANVAS_W / 16);
    }

    /**
     * The tables are keyed by the decimal string of intId; types other than 2 and 3 return null.
     */
    public final GOuterSprite getOutSprite(int intId, byte type) {
        GOuterSprite gsprite = null;
        if (type == 2) {
            gsprite = (GOuterSprite) outerNpcs.get(String.valueOf(intId));
        } else if (type == 3) {
            gsprite = (GOuterSprite) outerUsers.get(String.valueOf(intId));
        }
        return gsprite;
    }

    public GSprite getSpriteFromHash(int intId, byte type) {
        GSprite gsprite = null;
        // Types 2 and 6 both resolve through npcs.
        if (type == 2 || type == 6) {
            gsprite = (GSprite) npcs.get(String.valueOf(intId));
        } else if (type == 3) {
            gsprite = (GSprite) users.get(String.valueOf(intId));
        }
        return gsprite;
    }

    /**
     * Parses one scene from an uncompressed stream, in a fixed order that must match the data.
     * Sections are dimensions, tiles, animations, cells, doodads, transfer areas, header fields
     * and an optional background layer. Any exception sets gameWorld.returnTypeForJionSence to
     * typeLoginErr and returns false with ready unchanged. On success the stream is closed, the
     * small map is built and ready is set last, so draw and update do nothing until loading
     * completes.
     */
    public boolean init(InputStream dis) throws Exception {
        try {
            byte GW = this.GW;
            byte GH = this.GH;

            map_gw = GUtil.readShort(dis);
            map_gh = GUtil.readShort(dis);
            map_w = gridX2SceneX(map_gw);
            map_h = gridX2SceneX(map_gh);

            // Tiles must load before animations and cells, because readySmallMap and the draw
            // loops index tileAnimDataIdList and mapGridPixData.
            initTileImageData(dis);

            // A count of 0 skips the animation array, so tileAnimDataList keeps whatever it held
            // before.
            int num = dis.read();
            if (num > 0) {
                tileAnimDataList = new GTileAnimData[num];
                for (int i = 0; i < num; i++) {
                    GTileAnimData tileAni = new GTileAnimData();
                    tileAni.scene = this;
                    tileAni.init(dis);
                    tileAnimDataList[i] = tileAni;
                }
            }
            map_gs = readMapData(dis, map_gw, map_gh);

            // doodads
            num = GUtil.readShort(dis);
            for (int i = 0; i < num; i++) {
                // Doodads come from pool 1 and go only into a store list; no view list is touched
                // here.
                GDoodadObject p = (GDoodadObject) GDataManager.getFromPool((byte) 1);

                p.scene = this;
                p.init(dis);
                addToStore(p);
            }

            // transfer area data
            num = dis.read();
            if (num > 0) {
                transferAreaList = new GTransferArea[num];
                for (int i = 0; i < num; i++) {
                    GTransferArea a = new GTransferArea(this);
                    a.init(dis);
                    transferAreaList[i] = a;
                }
            }

            backColor = GUtil.readInt(dis);
            mapType = (byte) dis.read();
            // The top bit of mapType flags a background layer and is then masked off, so mapType
            // keeps only its low 7 bits.
            backMapId = ((mapType >> 7) & 1) == 1 ? (byte) 0 : (byte) -1;
            mapType &= 0x7F;
            countryId = (byte) dis.read();
            worldMapDataId = (short) dis.read();
            musicId = (byte) dis.read();
            name = GUtil.readUTF(dis);
            entranceSceneId = GUtil.readUnsignedShort(dis);
            if (backMapId != -1) {
                if (backGScene == null) {
                    backGScene = new GSceneBackLayer();
                }
                backGScene.init(dis);
            }
            dis.close();
            // Setting the grid origin to -1 makes the next setWinPos see a grid change, recompute
            // the window and run updateStore(0).
            win_gx = -1;
            win_gy = -1;
            readySmallMap();
            // Finish
            ready = true;
        } catch (Exception e1) {
            gameWorld.returnTypeForJionSence = GameWorld.typeLoginErr;
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Gunzips the bytes and runs init. state becomes 3 on success and 2 on any failure, including
     * a decompression error.
     */
    public boolean initFromBytes(byte[] data) {
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(GZIP.inflate(data)));
            if (init(dis)) {
                state = 3;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        state = 2;
        return false;
    }

    public boolean initFromJar() {
        try {
            String typeName = GDataManager.DATATYPE_NAMES[type];
            // The path is GUtil.dataPath + name + "/" + id + "." + name, where name is
            // DATATYPE_NAMES[type]. The file is gunzipped and parsed like initFromBytes, with the
            // same state values.
            byte[] data = GUtil.loadFile(GUtil.dataPath + typeName + "/" + id + "." + typeName);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(GZIP.inflate(data)));
            if (init(dis)) {
                state = 3;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        state = 2;
        return false;
    }

    /**
     * The buffer is created once and then re-positioned; setWinPos calls this only while mapBuffer
     * is null.
     */
    public void initMapBuffer(int x, int y) {
        if (mapBuffer == null) {
            mapBuffer = new MapBuffer(this);
        }
        mapBuffer.initBuf(x, y);
    }

    /**
     * Builds the chain that changeFoceWithSprites walks. Mode 0 takes selectable users and NPCs
     * within the view radius, mode 1 team users only, and mode 2 users whose canHit is not 1. Any
     * other mode takes users without filtering. The entries are sorted by distance, reversed for
     * mode 2 so the farthest comes first, then linked through distancenext and distancepre with
     * listHead as the first entry. For example, distances 50, 20, 35 become 20, 35, 50, or 50, 35,
     * 20 in mode 2.
     */
    public void initSpritesList(byte m) {
        listHead = null;
        Vector[] sprites = new Vector[1];
        for (byte j = 0; j < sprites.length; j++) {
            sprites[j] = new Vector();
        }
        Enumeration et = users.elements();
        while (et.hasMoreElements()) {
            GSprite gSprite = (GSprite) et.nextElement();
            // Links are cleared even on sprites that get skipped, so no stale neighbour survives
            // from an older chain.
            gSprite.distancenext = null;
            gSprite.distancepre = null;

            if (gSprite.intId == user.intId || !gSprite.visibleReady || gSprite.xianZhiFlag[6]) {
                continue;
            }
            if (gSprite.canSelect == 1) {
                if (m == 2) {
                    if (gSprite.canHit == 1) {
                        continue;
                    }
                } else if (m == 1) {
                    if (!gameWorld.teamList.containsKey(gSprite.id)) {
                        continue;
                    }
                }
                if (Util.testInterRound(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY, ((GUser) user).viewRadius)) {
                    int distance = Util.getDistance2(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY);
                    int intId = gSprite.intId;
                    int[] data = {distance, intId, 3};
                    sprites[0].addElement(data);
                }
            }
        }
        if (m == 0) {
            et = npcs.elements();
            while (et.hasMoreElements()) {
                GSprite gSprite = (GSprite) et.nextElement();
                gSprite.distancenext = null;
                gSprite.distancepre = null;

                if (!Util.testInterRound(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY, ((GUser) user).viewRadius) || !gSprite.visibleReady || gSprite.xianZhiFlag[6]) {
                    continue;
                }
                if (gSprite.canSelect == 1) {
                    int distance = Util.getDistance2(gSprite.mapX, gSprite.mapY, user.mapX, user.mapY);
                    int intId = gSprite.intId;
                    int[] data = {distance, intId, 2};
                    sprites[0].addElement(data);
                }
            }
        }
        Vector s = new Vector();
        for (byte g = 0; g < 1; g++) {

            int[][] array = new int[sprites[g].size()][3];
            for (int i = 0; i < array.length; i++) {
                array[i] = (int[]) sprites[g].elementAt(i);
            }
            // insertion sort by distance
            int length = array.length;
            // The insertion sort copies values into the existing arrays rather than swapping
            // references. The strict > keeps equal distances in collection order.
            for (int i = 1; i < length; i++) {
                int[] t = array[i];
                int x = t[0];
                int y = t[1];
                int v = t[2];
                int k;
                for (k = i; k > 0 && (array[k - 1])[0] > x; k--) {
                    array[k][0] = (array[k - 1])[0];
                    array[k][1] = (array[k - 1])[1];
                    array[k][2] = (array[k - 1])[2];
                }
                array[k][0] = x;
                array[k][1] = y;
                array[k][2] = v;
            }
            if (m == 2) {
                for (int i = array.length - 1; i >= 0; i--) {
                    s.addElement(array[i]);
                }
            } else {
                for (int i = 0; i < array.length; i++) {
                    s.addElement(array[i]);
                }
            }

        }

        int length = s.size();
        int[] data = null;
        // listHead is null here because it was cleared at the start, so the first sorted entry
        // always becomes the head when any exist.
        if (length > 0 && listHead == null) {
            data = (int[]) s.elementAt(0);
            listHead = getSpriteFromHash(data[1], (byte) data[2]);
            if (listHead != null) {
            }
        }
        for (int i = 0; i < length; i++) {
            data = (int[]) s.elementAt(i);
            if (i == 0) {
                // Each entry's neighbours are looked up again by id, so every entry must still be
                // in npcs or users.
                getSpriteFromHash(data[1], (byte) data[2]).distancepre = null;
            } else {
                int[] info0 = (int[]) s.elementAt(i - 1);
                getSpriteFromHash(data[1], (byte) data[2]).distancepre = getSpriteFromHash(info0[1], (byte) info0[2]);
            }

            if (i == length - 1) {
                getSpriteFromHash(data[1], (byte) data[2]).distancenext = null;
            } else {
                int[] info1 = (int[]) s.elementAt(i + 1);
                getSpriteFromHash(data[1], (byte) data[2]).distancenext = getSpriteFromHash(info1[1], (byte) info1[2]);
            }
        }
        // Building the chain also switches gameWorld.autoAttack off, as GetCanHitSprites does.
        gameWorld.autoAttack = false;
    }

    /**
     * Returns the first area in list order whose isInArea accepts the grid cell, or null when none
     * does or no areas were loaded.
     */
    public GTransferArea isInTransferAreaG(int gx, int gy) {
        if (transferAreaList != null) {
            GTransferArea tarea;
            int al = transferAreaList.length;
            for (int i = 0; i < al; i++) {
                tarea = transferAreaList[i];

                if (tarea.isInArea(gx, gy)) {
                    return tarea;
                }
            }
        }
        return null;
    }

    /**
     * Converts scene pixels to grid cells before the area test.
     */
    public final GTransferArea isInTransferAreaM(int sx, int sy) {
        int sx2 = sceneX2GridX(sx);
        int sy2 = sceneY2GridY(sy);
        return isInTransferAreaG(sx2, sy2);
    }

    /**
     * Restores the view order after p's position increased, by moving p toward the tail. It
     * returns false when p is already the tail or its next element already sorts at or after it.
     * Otherwise p is unlinked and reinserted before the first later element at or after it, or at
     * the tail. For example, mapY A10, P25, B20, C30 becomes A, B, P, C.
     */
    public final boolean moveNext(GMapObject p) {
        byte layerZ = p.layer;
        if ((objends[layerZ]) != p) {
            for (GMapObject i = p.next; i != null; i = i.next) {
                if (i.mapY > p.mapY || (i.mapY == p.mapY && i.mapX >= p.mapX)) {
                    if (i == p.next) {
                        return false;
                    }
                    // p is not the tail, so p.next exists and takes over p's back link.
                    p.next.pre = p.pre;
                    if (p == objheads[layerZ]) {
                        objheads[layerZ] = p.next;
                    } else {
                        p.pre.next = p.next;
                    }

                    GMapObject j = i.pre;
                    j.next = p;
                    i.pre = p;
                    p.pre = j;
                    p.next = i;
                    return true;
                }
            }
            // No later element sorts after p, so it moves to the tail.
            p.next.pre = p.pre;
            if (p == objheads[layerZ]) {
                objheads[layerZ] = p.next;
            } else {
                p.pre.next = p.next;
            }

            p.pre = objends[layerZ];
            (objends[layerZ]).next = p;
            p.next = null;
            objends[layerZ] = p;
            return true;
        }
        return false;
    }

    /**
     * Mirror of moveNext for a position that decreased: p moves toward the head and is placed
     * after the last earlier element at or before it, or becomes the head. It returns false when p
     * is already the head or already in order.
     */
    public final boolean movePre(GMapObject p) {
        byte layerZ = p.layer;
        if ((objheads[layerZ]) != p) {
            for (GMapObject i = p.pre; i != null; i = i.pre) {
                if (i.mapY < p.mapY || (i.mapY == p.mapY && i.mapX <= p.mapX)) {
                    if (i == p.pre) {
                        return false;
                    }
                    p.pre.next = p.next;
                    if (p == objends[layerZ]) {
                        objends[layerZ] = p.pre;
                    } else {
                        p.next.pre = p.pre;
                    }

                    GMapObject j = i.next;
                    j.pre = p;
                    i.next = p;
                    p.next = j;
                    p.pre = i;
                    return true;
                }
            }
            p.pre.next = p.next;
            if (p == objends[layerZ]) {
                objends[layerZ] = p.pre;
            } else {
                p.next.pre = p.pre;
            }

            p.next = objheads[layerZ];
            (objheads[layerZ]).pre = p;
            p.pre = null;
            objheads[layerZ] = p;
            return true;
        }
        return false;
    }

    public boolean obliqueSupport() {
        return true;
    }

    /**
     * Releases everything the scene loaded. View lists are dropped without unlinking, since their
     * objects also sit in the store lists. Each store object is released and pooled, except the
     * local user, which gets releaseMainHero and is not pooled. Window coordinates go back to -1,
     * so the next setWinPos recomputes everything. backGScene is released but kept for reuse by
     * the next init.
     */
    public void release() {
        state = 0;
        if (tileImageData != null) {
            tileImageData.release();
            tileImageData = null;
        }
        transferAreaList = null;
        tileAnimDataIdList = null;
        for (int i = 0; i < 3; i++) {
            objheads[i] = null;
            objends[i] = null;
        }
        for (int i = 0; i < 2; i++) {
            GMapObject p = storeHeads[i];
            while (p != null) {
                // The next link is read before release, which may reset gnext.
                GMapObject pn = p.gnext;
                if (p == user) {
                    user.releaseMainHero();

                } else {
                    p.release();
                    GDataManager.putToPool(p);
                }
                p = pn;
            }
            storeHeads[i] = null;
        }
        npcs.clear();
        users.clear();
        outerNpcs.clear();
        outerUsers.clear();
        listHead = null;
        GDataManager.releaseTemporaryData(3);

        win_x = -1;
        win_y = -1;
        win_gx = -1;
        win_gy = -1;
        backColor = -1;
        ready = false;
        smallMapImage = null;
        backMapId = -1;
        if (backGScene != null) {
            backGScene.release();
        }
    }

    /**
     * Unlinks p from its store list, moving the head when p was first, and also unlinks it from
     * its view list when visible. Finally p is released and returned to the pool, so the caller
     * must not keep using it as a live object.
     */
    public final void removeFromStore(GMapObject p) {
        byte layerZ = p.store;
        GMapObject oldHead = (GMapObject) storeHeads[layerZ];
        if (p.gpre != null) {
            p.gpre.gnext = p.gnext;
        } else {
            oldHead = p.gnext;
        }
        if (p.gnext != null) {
            p.gnext.gpre = p.gpre;
        }
        p.gnext = p.gpre = null;
        storeHeads[layerZ] = oldHead;

        if (p.visible) {
            removeFromView(p);
        }
        p.release();
        GDataManager.putToPool(p);
    }

    /**
     * p must currently be in layer p.layer's view list. Its neighbours are joined, and the head or
     * tail moves when p sat at an end.
     */
    public final void removeFromView(GMapObject p) {
        byte layerZ = p.layer;
        if (p.pre != null) {
            p.pre.next = p.next;
        } else {
            objheads[layerZ] = p.next;
        }
        if (p.next != null) {
            p.next.pre = p.pre;
        } else {
            objends[layerZ] = p.pre;
        }
        p.next = p.pre = null;
        p.visible = false;
    }

    /**
     * Marks the NPC not visibleReady and unable to revive, then removes it from npcs, from its
     * store list and, if still visible, from its view list before releasing it. Unknown ids are
     * ignored.
     */
    public final void removeNpc(String intId) {
        GSprite gSprite = (GSprite) npcs.get(intId);
        if (gSprite != null) {
            gSprite.visibleReady = false;
            gSprite.canDeathRelive = false;
            npcs.remove(intId);
            removeFromStore(gSprite);
            if (gSprite.visible) {
                removeFromView(gSprite);
            }
            gSprite.release();
        }
    }

    /**
     * Releases the outer entry, drops it from its table and returns it to the pool. Unknown ids
     * and other types are ignored.
     */
    public final void removeOutSprite(byte type, String intId) {
        if (type == 2) {
            GOuterSprite gospriete = (GOuterSprite) outerNpcs.get(intId);
            if (gospriete != null) {
                gospriete.release();
                outerNpcs.remove(intId);
                GDataManager.putToPool(gospriete);
            }
        } else if (type == 3) {
            GOuterSprite gousers = (GOuterSprite) outerUsers.get(intId);
            if (gousers != null) {
                gousers.release();
                outerUsers.remove(intId);
                GDataManager.putToPool(gousers);
            }
        }
    }

    /**
     * Same as removeNpc for users. removeFromStore already unlinks a visible user from its view
     * list.
     */
    public final void removeUser(String intId) {
        GSprite gSprite = (GSprite) users.get(intId);
        if (gSprite != null) {
            gSprite.visibleReady = false;
            gSprite.canDeathRelive = false;
            users.remove(intId);
            removeFromStore(gSprite);
            gSprite.release();
        }
    }

    /**
     * Selecting the user itself is the "no target" state checked throughout update and
     * changeFoceWithSprites.
     */
    public void resetSelect() {
        choicedSpriteId = user.intId;
        choicedSpriteType = user.type;
        listHead = null;
    }

    /**
     * Restarts the pointer animation so it plays for another 9 frames.
     */
    public void setCnt4PntStart() {
        counter4pointer = 0;
    }

    /**
     * Updates only the grid cell of an existing outer entry; missing ids are ignored.
     */
    public final void setOutSpriteGxGy(int intId, byte type, short gx, short gy) {
        GOuterSprite outSprite = null;
        if (type == 2) {
            outSprite = (GOuterSprite) outerNpcs.get(String.valueOf(intId));
        } else if (type == 3) {
            outSprite = (GOuterSprite) outerUsers.get(String.valueOf(intId));
        }
        if (outSprite != null) {
            outSprite.gridX = gx;
            outSprite.gridY = gy;
        }
    }

    /**
     * The effect already in slot layer (0 to 2) goes back to the pool before the new one takes its
     * place; passing null just clears the slot.
     */
    public final void setScreenSE(GSEItemObject o, int layer) {
        if (screenSE[layer] != null) {
            GDataManager.putToPool(screenSE[layer]);
        }
        screenSE[layer] = o;
    }

    public final void setUser(GUser u) {
        // user must be assigned before addSprite, because the selection and drawing code reads
        // this field.
        user = u;
        addSprite(u);
    }

    public final void setWinGridPos(int gx, int gy) {
        // Converts the grid cell to scene pixels and adds GW2 and GH2 before moving the window.
        int sx = gridX2SceneX(gx);
        int sy = gridY2SceneY(gy);
        sx += GW2;
        sy += GH2;
        setWinPos(sx, sy);
    }

    public void setWinPos(int x, int y) {

        // An unchanged position returns early, so the map buffer and grid window are not touched.
        if (x == win_x && y == win_y) {
            return;
        }

        // The window origin is clamped to the map. For example, with map_w 1600 and WW 800, x 900
        // becomes 1600 - 800 - 1 = 799.
        if (x < 0) {
            x = 0;
        } else if (x >= map_w - WW) {
            x = map_w - WW - 1;
        }
        if (y < 0) {
            y = 0;
        } else if (y >= map_h - WH) {
            y = map_h - WH - 1;
        }

        if (mapBuffer == null) {
            initMapBuffer(x, y);
        } else {
            // The map buffer is told when the map is smaller than the window in either direction.
            if (map_w < WW || map_h < WH) {
                mapBuffer.updataMapBuffer(x, y, true);
            } else {
                mapBuffer.updataMapBuffer(x, y, false);
            }


        }
        //Update Coord
        win_x = x;
        win_y = y;
        // The right and bottom edges are cut to the map size.
        win_x2 = (win_x + WW) > map_w ? map_w : (win_x + WW);
        win_y2 = (win_y + WH) > map_h ? map_h : (win_y + WH);
        // Subtracting the window's canvas offset turns scene coordinates into screen coordinates,
        // which all draw loops use.
        screen_mapx = win_x - WX;
        screen_mapy = win_y - WY;
        // Update Grid
        int newX = sceneX2GridX(win_x);
        int newY = sceneY2GridY(win_y);
        if (newX != win_gx || newY != win_gy) { //only when the grid position changed
            win_gx = newX;
            win_gy = newY;
            // The grid window spans WGW by WGH cells, cut at the map edge.
            win_gx2 = win_gx + WGW > map_gw ? map_gw : (win_gx + WGW);
            win_gy2 = win_gy + WGH > map_gh ? map_gh : (win_gy + WGH);
            // While set, the ground draw loops create tile objects for layer-2 object tiles in the
            // new window.
            win_g_upd = true;
            // update store
            updateStore((byte) 0);
        }
    }

    public void update() {
        if (ready) {
            try {
                // Wraps to 0 on reaching Integer.MAX_VALUE, so the ++ never overflows into
                // negative values.
                if (++renderFrame >= 0x7FFFFFFF) {
                    renderFrame = 0;
                }
                gameWorld.screen.tickTime++;
                updateSprites();
                // The check runs when a target other than the user is selected, and also for type
                // 2 even with the user's id. A selection is dropped when the sprite is gone or no
                // longer visible. It is also dropped for an NPC that has a Flag or cannot be hit
                // and is farther than 80, or for an unhittable user farther than 110. Hittable
                // targets stay selected at any range.
                if (choicedSpriteId != user.intId || choicedSpriteType == 2) {
                    choiceSprite = getSpriteFromHash(choicedSpriteId, choicedSpriteType);
                    if (choiceSprite != null) {
                        if (!choiceSprite.visible || !choiceSprite.visibleReady) {
                            resetSelect();
                        }
                        if (choicedSpriteType == 2 && (((GNPC) choiceSprite).Flag != null || choiceSprite.canHit == 0) && !Util.testInterRound(choiceSprite.mapX, choiceSprite.mapY, user.mapX, user.mapY, 80)) {
                            resetSelect();
                        }

                        if (choicedSpriteType == 3 && choiceSprite.canHit == 0 && !Util.testInterRound(choiceSprite.mapX, choiceSprite.mapY, user.mapX, user.mapY, 110)) {
                            resetSelect();
                        }
                    } else {
                        resetSelect();
                    }
                }
                // An effect whose update returns false has finished; it is pooled and its slot
                // cleared.
                for (int i = 0; i < 3; i++) {
                    if (screenSE[i] != null) {
                        if (!screenSE[i].update()) {
                            GDataManager.putToPool(screenSE[i]);
                            screenSE[i] = null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs outside the try, so the death check still happens when an earlier step threw.
            updateDeathTest();
        }
    }

    /**
     * Walks the layer-1 view list, reading each next link before handling the object, because
     * removeNpc and removeUser unlink it. An object that is not visibleReady either revives with
     * full HP and MP when canDeathRelive is set, or is removed once testGSE returns true. The
     * local user is never revived or removed here.
     */
    public void updateDeathTest() {
        GMapObject p;
        GMapObject pNext = objheads[1];
        fps = (short) (GameScreen.averageFPS << 8 | gameWorld.screen.lastFPS);

        while (pNext != null) {
            p = pNext;
            pNext = p.next;
            if (p != null) {
                if (!p.visibleReady) {
                    if (p.type == 2) {
                        GNPC npc = ((GNPC) p);
                        if (npc.canDeathRelive) {
                            npc.visibleReady = true;
                            npc.canDeathRelive = false;
                            npc.attr_baseHP = npc.maxHp;
                            npc.attr_baseMP = npc.maxMp;

                        } else {
                            if (npc.testGSE()) {
                                removeNpc(npc.id);
                            }
                        }
                        continue;
                    }
                    if (p.type == 3) {
                        GUser user = (GUser) p;
                        if (user.intId != this.user.intId) {
                            if (user.canDeathRelive) {
                                user.visibleReady = true;
                                user.canDeathRelive = false;
                                user.attr_baseHP = user.maxHp;
                                user.attr_baseMP = user.maxMp;

                            } else {
                                if (user.testGSE()) {
                                    removeUser(user.id);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The next link is read before update, so an object may remove itself from the store list
     * during its own update without breaking the walk.
     */
    public final void updateStore(byte layerZ) {
        GMapObject p = storeHeads[layerZ];
        while (p != null) {
            GMapObject pNext = p.gnext;
            p.update();
            p = pNext;
        }
    }
}
