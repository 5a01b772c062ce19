/*
 * Holds one party member's stats and draws a status strip for them in a compact or a larger
 * layout, with bars scaled from hp and mp against their maxima. setObjectDataId loads the
 * character's object data and sizes an empty image slot list to match; setImageData fills or
 * empties slots through GDataManager, and release hands them back. While drawSelected runs, the
 * object data draws a frame and calls renderImageClip on this object.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

public class TeamRole implements GIRenderManager {
    public GObjectData objectData;
    public int id;
    public String name;
    public byte job;
    public byte leader = 0;// 为1时是队长
    public byte alpha = 0;
    public byte sex;
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMp;
    public short grade;
    public GImageData[] imageDataList = null;

    public TeamRole(short objectTag) {
        setObjectDataId(objectTag);
    }

    /**
     * Bars are 30 px at full value; hp 50 of maxHp 200 draws 30*50/200 = 7 px. maxHp and maxMp
     * must be non-zero.
     */
    public void drawBigTeamSelected(int x, int y, Graphics g) {
        g.setColor(0x61, 0x37, 0x29);
        g.fillRect(x + 11, y, 32, 11);

        g.setColor(230, 0, 17);
        g.fillRect(x + 12, y + 2, 30 * hp / maxHp, 3);

        g.setColor(0, 104, 183);
        g.fillRect(x + 12, y + 7, 30 * mp / maxMp, 3);
        // Job icons sit 11 px apart in jobSmallImg; the leader mark is the region at x 66 of the
        // same image.
        DraftingUtil.showFr(Defaults.jobSmallImg, x, y, job * 11, 0, 11, 11, g);
        DraftingUtil.showNumberNormal(x + 42, y + 2, grade, g);

        if (leader == 1) {
            DraftingUtil.showFr(Defaults.jobSmallImg, x + 52, y + 2, 11 * 6, 0, 9, 7, g);
        }
    }

    public void drawSelected(int x, int y, Graphics g) {
        int xx = x + 27;
        int yy = y + 16;
        // Bars here are 70 px at full value, e.g. mp 50 of maxMp 200 gives 17 px.
        UIPainter.getInstance().fillTile(Defaults.hp, 0, 0, 19, 4, 0, xx, yy, hp * 70 / maxHp, 6);
        UIPainter.getInstance().fillTile(Defaults.mp, 0, 0, 19, 4, 0, xx, yy + 9, mp * 70 / maxMp, 4);
        //--
        g.drawImage(Defaults.head_small, x, y, 0);
        // Clips the portrait to a 16 by 16 area, then restores the full canvas clip.
        g.setClip(x + 8, y + 10, 16, 16);
        objectData.drawObjectFrame(g, 0, x + 16, y + 18, false, false, this, alpha);
        g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
        //--等级
        DraftingUtil.showNumberNormal(x + 42, y + 6, grade, g);
        //--职业
        DraftingUtil.showFr(Defaults.jobSmallImg, x + 2 + 26, y + 3, job * 11, 0, 11, 11, g);
        //--名字
        if (Defaults.testOpenSystemSet((byte) 2, (byte) 0)) {
            // Drawn only when Defaults.testOpenSystemSet accepts setting (2, 0).
            DraftingUtil.drawString(name, x + 102, y + 8, Defaults.TOP_LEFT, 0, 0xffc700, g);
        }
        //--队长的特殊标记
        if (leader == 1) {
            DraftingUtil.showFr(Defaults.jobSmallImg, x + 1, y + 2, 11 * 6, 0, 9, 7, g);
        }
    }

    @Override
    public GImageData[] getImageList() {
        return imageDataList;
    }

    /**
     * Does nothing unless both the slot list and objectData exist; releases each filled slot by
     * id, then drops the list.
     */
    protected final void release() {
        if (imageDataList == null) {
            return;
        }

        if (objectData == null) {
            return;
        }

        int length = imageDataList.length;

        for (int i = 0; i < length; i++) {
            GImageData imageData = imageDataList[i];
            if (imageData == null) {
                continue;
            }
            GDataManager.releaseObjectData(GDataManager.DATATYPE_IMAGE, imageData.id);
        }
        imageDataList = null;
    }

    @Override
    public void renderImageClip(Graphics g, GImageData imageData, int areaType, int baseX, int baseY, int frameId, int currentShowOffsetX, int currentShowOffsetY, byte effects) {
        // Bit value 2 of effects becomes drawClip's first flag and bit value 1 its second.
        imageData.drawClip(g, baseX, baseY, frameId, (effects & 2) != 0, (effects & 1) != 0, alpha);
    }

    /**
     * Indexes past the end are ignored; the old image is released before the slot is refilled, and
     * a tag of -1 leaves the slot empty.
     */
    public final void setImageData(short dataTag, int index) {
        if (imageDataList == null) {
            return;
        }

        if (index >= imageDataList.length) {
            return;
        }
        GImageData imageData = imageDataList[index];

        if (imageData != null) {
            GDataManager.releaseObjectData(GDataManager.DATATYPE_IMAGE, imageData.id);
        }
        imageDataList[index] = null;

        if (dataTag == -1) {
            return;
        }
        imageDataList[index] = (GImageData) GDataManager.getObjectData(GDataManager.DATATYPE_IMAGE, String.valueOf(dataTag), false);
    }

    /**
     * A tag of -1 changes nothing; if loading fails, objectData becomes null and the slot list is
     * kept.
     */
    public void setObjectDataId(short objectDataId) {
        if (objectDataId == -1) {
            return;
        }

        objectData = (GObjectData) GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, String.valueOf(objectDataId), false);

        if (objectData == null) {
            return;
        }
        imageDataList = new GImageData[objectData.imageDatas.length];
    }
}
