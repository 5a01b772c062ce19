/*
 * Base for objects placed on the map: pixel bounds, pixel and cell position, two pairs of list
 * links, the owning scene, layer, store area, flip flags and visibility. initState steps through
 * numbered loading stages until it reaches INIT_STATE_INITED. release clears position, links,
 * visibility and init state. update copies the scene's render frame and returns 1.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * 地图物体对象类，目前保存如下数据： 1）对象尺寸数据 2）对象位置数据 3）其它
 */
public abstract class GMapObject extends AbstractPoolObject {

    /**** 物体的实际宽度/高度 ****/
    public short boundX1;
    public short boundX2;
    public short boundY1;
    public short boundY2;

    /** 对象位置数据 */
    /** 地图X（水平）坐标值 */

    public short mapX;
    /** 地图Y（垂直）坐标值 */
    public short mapY;
    /** 格X坐标 */
    public short gridX;
    /** 格Y坐标 */
    public short gridY;

    /**
     * Subclasses such as GNPC return early from update until initState equals INIT_STATE_INITED
     * (4); release puts it back to 0.
     */
    public static byte INIT_STATE_INITING0 = 0;
    public static byte INIT_STATE_INITING1 = 1;
    public static byte INIT_STATE_INITING2 = 2;
    public static byte INIT_STATE_INITING3 = 3;
    public static byte INIT_STATE_INITED = 4;
    public static byte INIT_STATE_INITERROR = 5;

    /**** 其它数据 ****/
    /** 所属层之间链表同一格子物品链表 */
    public GMapObject gnext;
    public GMapObject gpre;
    /** 所属层之间链表 */
    public GMapObject next;
    public GMapObject pre;
    /**** 场景数据及其操作 ****/
    public GScene scene;
    public byte type;
    /** 层编号 */
    public byte layer = 0;
    /** 存储区域 0=common 1=pool 0 */
    public byte store = 0;
    /** 是否水平翻转图片 */
    public boolean mirrorH = false;
    /** 是否垂直翻转图片 */
    public boolean mirrorV = false;

    /** 当前对象是否在可视范围内 */
    public boolean visible = false;
    public boolean visibleReady = true;
    public byte initState = 0;

    public int renderFrame;
    //*************** 公有方法 ***************//
    public GMapObject() {
        visibleReady = true;
    }

    public abstract void draw(Graphics g);
    public abstract void drawButtom(Graphics g);
    public abstract void drawName(Graphics g);

    public void release() {
        mapX = mapY = gridY = gridX = 0;
        // Only this object's own link fields are cleared, so neighbours in either list still point
        // here unless it was unlinked first.
        pre = next = gnext = gpre = null;
        visible = false;
        initState = 0;
    }
    //*************** 底层方法 ***************//

    public byte update() {
        // Records the frame this object was last updated in, read from the owning scene.
        renderFrame = ((GScene)scene).renderFrame;
        return 1;
    }

}
