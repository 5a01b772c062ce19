/*
 * Keeps an off-screen tile image slightly larger than the canvas and scrolls it as a ring buffer,
 * so moving the map redraws only the newly exposed strips. updataMapBuffer chooses between a full
 * redraw and an incremental one. The incremental path snaps the map position to the tile grid and
 * moves the wrap point refX/refY. It then redraws the horizontal strip, the vertical strip and
 * their shared corner through copyAreaToMapBuffer, and finally stores the new grid position in
 * bufx/bufy. drawScreen puts the four wrapped quarters back together, shifted by the sub-tile
 * offset bufDx/bufDy. initBuf must run first, since it sets bufW/bufH and creates the image.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapBuffer {
    private final static int MOVE_NO    = 0;
    private final static int MOVE_UP    = 1<<0;
    private final static int MOVE_DOWN  = 1<<1;
    private final static int MOVE_LEFT  = 1<<2;
    private final static int MOVE_RIGHT = 1<<3;
    
    private GScene scene;              //地图场所
    private Image  imgMapBuf = null;   //地图Buffer
    private Graphics mapBuf_g;         //Graphics实例
    private int sceneId = -1;  //场所ID
    private int GW = 0x10;     //瓦片宽度
    private int GH = 0x10;     //瓦片高度
    /**
     * These and the offset fields below are static, so every MapBuffer instance reads and writes
     * the same sizes, position and wrap offsets. bufx and bufy start at -1, which isAllBufupdata
     * treats as never drawn.
     */
    private static int bufW = 0, bufH = 0;                    //Buffer的宽与高
    private static int bufx = -1, bufy = -1;                  //Buffer的水平、垂直偏移值
    /**
     * refX/refY stay within [0, bufW) and [0, bufH). They name the buffer column and row that hold
     * the map's grid-aligned left and top edge.
     */
    private static int refX = 0, refY = 0;                    //地图原点相对于Buffer的水平、垂直偏移值
    private static int oldRefX = 0, oldRefY = 0;              //上一次地图原点相对于Buffer的水平、垂直偏移值
    private static int bufDx = 0, bufDy = 0;                  //地图相对于Buffer的水平、垂直偏移值
    
    /** 构造函数 */
    public MapBuffer(GScene scene){
        this.scene = scene;
        this.sceneId = -1;
        // The tile size comes from the scene. Grid snapping and the buffer size chosen in initBuf
        // both depend on it.
        this.GW = this.scene.GW;
        this.GH = this.scene.GH;
    }
    
    /** Buffer的水平偏移值(如Buffer有更新，则更新bufx值)、垂直偏移值(如Buffer有更新，则更新bufy值) */
    private void bufXYUpdata(int mapX, int mapY){
        // Only an axis that actually moved is recorded. This must run after the strip updates,
        // because they measure the move against the old bufx/bufy.
        if(getFlogX(mapX) != 0){
            MapBuffer.bufx = mapX;
        }
        if(getFlogY(mapY) != 0){
            MapBuffer.bufy = mapY;
        }
    }
    
    /**
     * 更新地图相对于Buffer的水平、垂直偏移值
     * @param mapX  地图当前水平偏移值
     * @param mapY  地图当前垂直偏移值
     */
    private void mapDxDyUpdata(int mapX, int mapY){
        // Java's % keeps the sign of the dividend. For mapX = 37 and GW = 16, bufDx is -5, so the
        // buffer is drawn 5 pixels to the left and the partial tile scrolls in smoothly.
        bufDx = -mapX % GW;
        bufDy = -mapY % GH;
    }
    
    /**
     * 复制区域更新
     */
    private void copyAreaToMapBuffer(int xSrc, int ySrc, int movFlag, int width, int height, int xMapBuf, int yMapBuf){
        // Draws a width x height block of the scene, starting at (xSrc, ySrc), into the buffer. It
        // is split into up to four pieces where it crosses the buffer's right or bottom edge. For
        // MOVE_RIGHT/MOVE_DOWN the destination coordinate is the block's far edge; otherwise it is
        // the near edge. Example with bufW = 256, not moving right, xMapBuf = 240, width = 32: w =
        // 16 columns go to x 240 and the other 16 wrap to x 0.
        if(width != 0 && height != 0){
            int w, h, xMapBuf2, yMapBuf2;
            boolean vertical = ((movFlag & MOVE_DOWN) != 0 ? true : false);
            boolean horizontal = ((movFlag & MOVE_RIGHT) != 0 ? true : false);
            
            w = getLeftW(horizontal, xMapBuf, width);
            h = getUpH(vertical, yMapBuf, height);
            xMapBuf2 = getDestLeftX(horizontal, xMapBuf, width, w);
            yMapBuf2 = getDestUpY(vertical, yMapBuf, height, h);
            
            //左上方
            scene.drawArea(mapBuf_g, xMapBuf2, yMapBuf2, xSrc, ySrc, w, h);
            //右上方
            if(width > w){
                scene.drawArea(mapBuf_g, 0, yMapBuf2, xSrc + w, ySrc, width - w, h);
            }
            //左下方
            if(height > h){
                scene.drawArea(mapBuf_g, xMapBuf2, 0, xSrc, ySrc + h, w, height - h);
            }
            //右下方
            if(width > w && height > h){
                scene.drawArea(mapBuf_g, 0, 0, xSrc + w, ySrc + h, width - w, height - h);
            }
        }
    }
    
    /** 获取目标点X坐标 */
    private int getDestLeftX(boolean horizontal,int bufx, int width, int cw){
        // When moving right, bufx is the far edge. A block that fits ends there. A block that does
        // not fit puts its first cw columns at the buffer's right end, and the rest wrap to x 0.
        return (horizontal ? (cw == width ? bufx - cw : bufW - cw) : bufx);
    }
    
    /** 获取目标点Y坐标 */
    private int getDestUpY(boolean vertical, int bufy, int height, int ch){
        return (vertical ? (ch == height ? bufy - ch : bufH - ch) : bufy);
    }
    
    /** 获取X的flag值 */
    private int getFlogX(int mapX){
        int winDx = getWinDx(mapX);
        return (winDx < 0 ? MOVE_LEFT : (winDx > 0 ? MOVE_RIGHT : MOVE_NO));
    }
    
    /** 获取Y的flag值 */
    private int getFlogY(int mapY){
        int winDy = getWinDy(mapY);
        return (winDy < 0 ? MOVE_UP : (winDy > 0 ? MOVE_DOWN : MOVE_NO));
    }
    
    /** 获取水平方向的裁剪宽度 */
    private int getLeftW(boolean horizontal, int bufx, int width){
        // When not moving right, bufx is where the block starts, so the room left is bufW - bufx.
        // When moving right, bufx is the block's end, so the room is the space before it. The
        // result is the whole width if it fits, otherwise the part placed before the wrap.
        if(!horizontal){
            bufx = bufW - bufx;
        }
        return (width <= bufx ? width : (horizontal ? width - bufx : bufx));
    }
    
    /** 获取相对于MAP.X偏移值 */
    private int getWinDx(int mapX){
        return mapX - bufx;
    }
    
    /** 获取相对于MAP.Y偏移值 */
    private int getWinDy(int mapY){
        return mapY - bufy;
    }
    
    /** 获取垂直方向的裁剪高度 */
    private int getUpH(boolean vertical, int bufy, int height){
        // Same rule as getLeftW, applied to rows, with MOVE_DOWN in the role of MOVE_RIGHT.
        if(!vertical){
            bufy = bufH - bufy;
        }
        return (height <= bufy ? height : (vertical ? height - bufy : bufy));
    }
    
    /** 指定位置绘制图像 */
    private void setClipImage(Graphics g, Image img, int x, int y, int w, int h, int xDest, int yDest){
        // Zero-sized pieces are skipped. This happens in drawScreen whenever refX or refY is 0.
        if(w != 0 && h != 0){
            GUtil.drawImageRegion(g, img, x, y, w, h, 0, xDest, yDest, Defaults.TOP_LEFT);
        }
    }
    
    /** 横向渐变更新Buffer */
    private void horizontalUpdata(int mapX, int mapY){
        // Redraws the newly exposed columns. If the map also moved vertically, the corner rows are
        // left out for obliqueUpdata to fill: the height becomes bufH - height and, when moving
        // up, the start shifts down by height.
        int movFlagX = getFlogX(mapX);
        if(movFlagX != MOVE_NO){
            int movFlagY = getFlogY(mapY);
            int width  = Math.abs(getWinDx(mapX));
            int height = Math.abs(getWinDy(mapY));
            int xSrc   = movFlagX == MOVE_LEFT  ? mapX : (bufW + mapX) - width;
            int ySrc   = movFlagY == MOVE_UP    ? mapY + height : mapY;
            // When moving right, the destination is the strip's far edge, so a wrap point of 0
            // stands for the buffer's right edge bufW.
            int xDst   = movFlagX == MOVE_RIGHT ? (refX == 0 ? bufW : refX) : refX;
            int yDst   = movFlagY == MOVE_UP    ? (refY + height) % bufH : refY;
            copyAreaToMapBuffer(xSrc, ySrc, movFlagX | MOVE_NO, width, (movFlagY == MOVE_NO ? bufH : bufH - height), xDst, yDst);
        }
    }
    
    /** 纵向渐变更新Buffer */
    private void verticalUpdata(int mapX, int mapY){
        int movFlagY =  getFlogY(mapY);
        // Mirror of horizontalUpdata for new rows. The corner's columns are excluded; with no
        // horizontal move, width is 0, so the full bufW is redrawn.
        if( movFlagY != MOVE_NO ){
            int movFlagX = getFlogX(mapX);
            int width   = Math.abs(getWinDx(mapX));
            int height  = Math.abs(getWinDy(mapY));
            int xSrc  = movFlagX == MOVE_LEFT ? mapX + width : mapX;
            int ySrc  = movFlagY == MOVE_UP   ? mapY : (bufH + mapY) - height;
            int xDst  = movFlagX == MOVE_LEFT ? refX + width : refX;
            int yDst  = movFlagY == MOVE_DOWN ? (refY == 0 ? bufH : refY) : refY;
            copyAreaToMapBuffer(xSrc, ySrc, movFlagY | MOVE_NO, (movFlagY == MOVE_NO ? bufW : bufW - width), height, xDst, yDst);
        }
    }
    
    /** 斜线更新，该函数需要在horizontal()、vertical()之后被调用 */
    private void obliqueUpdata(int mapX, int mapY){
        int movFlagX = getFlogX(mapX);
        int movFlagY = getFlogY(mapY);
        // Fills the width x height corner block that both strips left out. It runs only when both
        // axes moved.
        if(movFlagX != MOVE_NO && movFlagY != MOVE_NO){
            int width  = Math.abs(getWinDx(mapX));
            int height = Math.abs(getWinDy(mapY));
            int xSrc   = movFlagX == MOVE_LEFT ? mapX : (bufW + mapX) - width;
            int ySrc   = movFlagY == MOVE_UP   ? mapY : (bufH + mapY) - height;
            int xDst   = movFlagX == MOVE_RIGHT ? (refX == 0 ? bufW : refX) : refX;
            int yDst   = movFlagY == MOVE_DOWN  ? (refY == 0 ? bufH : refY) : refY;
            copyAreaToMapBuffer(xSrc, ySrc, movFlagX | movFlagY, width, height, xDst, yDst);
        }
    }
    
    /** 更新地图原点相对于Buffer的水平、垂直偏移值，该函数必须最先调用，因为之后的更新需要用到refX、refY */
    private void refXYUpdata(int mapX, int mapY){
        // Moves the wrap point by the grid distance moved. Example with bufW = 256, refX = 0, map
        // moved 16 left: (0 - 16 + 256) % 256 = 240. Adding bufW keeps the sum non-negative,
        // because this path only runs for moves of at most bufW.
        int winX = getWinDx(mapX);
        if(winX < 0 || winX > 0){
            oldRefX = refX;
            refX = (oldRefX + winX + bufW) % bufW;
        }
        int winY = getWinDy(mapY);
        if(winY < 0 || winY > 0){
            oldRefY = refY;
            refY = (oldRefY + winY + bufH) % bufH;
        }
    }
    
    private boolean isAllBufupdata(int mapX ,int mapY){
        // A full redraw is needed the first time (both offsets -1) or when the move on either axis
        // is larger than the buffer, which ring updates cannot cover.
        return ((MapBuffer.bufx == -1 && MapBuffer.bufy == -1) || Math.abs(mapX - MapBuffer.bufx) > bufW || Math.abs(mapY - MapBuffer.bufy) > bufH ? true : false);
    }
    
    /** 全部Buffer更新 */
    private void updataAllBuffer(int mapX, int mapY){
        // Resetting the wrap point to 0 puts the map origin at the buffer's top-left, so one
        // drawArea call refills the whole buffer.
        MapBuffer.refX    = 0;
        MapBuffer.refY    = 0;
        MapBuffer.oldRefX = 0;
        MapBuffer.oldRefY = 0;
        // bufx/bufy are snapped down to the tile grid, so later incremental moves compare grid
        // positions.
        MapBuffer.bufx    = (mapX / GW) * GW;
        MapBuffer.bufy    = (mapY / GH) * GH;
        mapDxDyUpdata(mapX, mapY);
        scene.drawArea(mapBuf_g, 0, 0, mapX, mapY, bufW, bufH);
    }
    
    /**
     * 绘制屏幕画面
     */
    public void drawScreen(Graphics g){
        if(imgMapBuf != null){
            // The buffer holds the view rotated by refX/refY. Columns refX..bufW-1 are drawn first
            // at bufDx, and columns 0..refX-1 follow after them. Example with bufW = 256, refX =
            // 48: a 208-wide piece at bufDx, then a 48-wide piece at bufDx + 208. Rows work the
            // same way, giving four pieces.
            int clipW  = bufW - refX;
            int clipH  = bufH - refY;
            int bufw   = refX, bufh = refY;
            int xDst   = bufDx, yDst = bufDy;
            setClipImage(g, imgMapBuf, 0, 0,   bufw, bufh, xDst + clipW, yDst + clipH);
            setClipImage(g, imgMapBuf, bufw, 0,	clipW, bufh, xDst, yDst + clipH);
            setClipImage(g, imgMapBuf, 0, bufh, bufw, clipH, xDst + clipW, yDst);
            setClipImage(g, imgMapBuf, bufw, bufh, clipW, clipH, xDst, yDst);
        }
    }
    
    /** 地图Buffer更新程序 */
    public void updataMapBuffer(int mapX, int mapY, boolean isUpd){
        // A change of scene id forces a full redraw. initBuf resets sceneId to -1 for this check.
        if(sceneId != scene.intId){
            updataAllBuffer(mapX, mapY);
            sceneId = scene.intId;
        }else{
            if(!isAllBufupdata(mapX, mapY) && !isUpd){
                // The incremental path works in whole tiles: dividing then multiplying snaps down
                // to the grid, so 37 with GW 16 gives 32. refXYUpdata goes first, because the
                // strip updates use the new refX/refY. bufXYUpdata goes last, because they measure
                // against the old bufx/bufy.
                int gridX = (mapX / GW) * GW;
                int gridY = (mapY / GH) * GH;
                refXYUpdata(     gridX, gridY);
                horizontalUpdata(gridX, gridY);
                verticalUpdata(  gridX, gridY);
                obliqueUpdata(   gridX, gridY);
                bufXYUpdata(        gridX, gridY);
            }else{
                updataAllBuffer(mapX, mapY);
            }
            // The sub-tile offset is recomputed from the exact position on both paths.
            mapDxDyUpdata(mapX, mapY);
        }
    }
    
    /** 初始化地图Buffer */
    public void initBuf(int mapX, int mapY){
        if (imgMapBuf == null) {
        	// The buffer is one or two tiles larger than the canvas, so a partly scrolled tile
        	// still fits. CANVAS_W = 240 with GW = 16 gives 256, while CANVAS_W = 220 gives (13 +
        	// 2) * 16 = 240. The image is created only once, and later calls keep it.
        	if(Defaults.CANVAS_W % GW == 0){
                bufW = Defaults.CANVAS_W + GW;
            }else{
                bufW = Defaults.CANVAS_W / GW;
                bufW = (bufW + 2) * GW;
            }
            if(Defaults.CANVAS_H % GH == 0){
                bufH = Defaults.CANVAS_H + GH;
            }else{
                bufH = Defaults.CANVAS_H / GH;
                bufH = (bufH + 2) * GH;
            }
            imgMapBuf = Image.createImage(bufW, bufH);
            mapBuf_g = imgMapBuf.getGraphics();
		}
        // Forces a full redraw of the existing image at the given position.
        sceneId = -1;
        updataMapBuffer(mapX, mapY, false);
    }
}
