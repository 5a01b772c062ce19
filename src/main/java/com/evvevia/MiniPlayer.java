/*
 * Holds the drawable parts of a player: an object data that drives the animation, one image per
 * body slot, an optional hair image, and a weapon effect image shared by all instances. Each part
 * is fetched from GDataManager with getObjectData and handed back with releaseObjectData when it
 * is replaced or in release. The object data draws through this class as its GIRenderManager and
 * calls renderImageClip for each image piece; that is where hair can stand in for slot 0.
 * setObjectDataId releases the slot images, so slot images are set after it.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

public class MiniPlayer implements GIRenderManager {
	/**
	 * Static, so setJob or release on any instance replaces or clears the one effect image that
	 * every instance sees.
	 */
	protected static GImageData effectImage = null; // 装备特技

	/** 透明度 */
	public byte alpha = 0;
	/** ID */
	public String id;
	/** ID */
	public int intId;
	/** 渲染用 */
	public GObjectData objectData;
	public byte outlineType; // 输出类型: 0(非线框);1(线框);2(高线框)
	public String mapName = "";
	/** 数组数据 */
	public GImageData[] imageDataList = null;
	/**
	 * 当前玩家身上各部位的GImageData的ID
	 */
	public short[] imageDataIdList = null;
	public String in_map = "";
	/** 是否在换装支持列表中 */
	public boolean supportChangeImage;
	public byte job;// 职业
	public byte countryId; // 国家ID
	public byte sex; // 性别

	public short grade; // 等级

	/** 头发 */
	public GImageData hair = null;

	/**
	 * 为true时不绘制头发
	 */
	public boolean isTry = false;

	public short TryImageId = -1;

	public int TryImagePos = -1;

	public boolean is_roll_name_illegal;

	public String name;

	/** ObjectData使用的索引 */
	public short objectDataId;

	/**
	 * Counts drawOut calls; halved, it gives the animation frame.
	 */
	int nowOutFrame = 0;

	public void drawHead(Graphics g, int x, int y) {
		// 绘制人物Avatar头像
		if (objectData != null && objectData.isReady()) {
			// Draws frame 0, offset 10 pixels right and down, and only once the data is ready.
			objectData.drawObjectFrame(g, 0, x + 10, y + 10, false, false, this, alpha);
		}
	}

	/**
	 * 绘制OUT
	 * 
	 * @param postureAction
	 * @param outAction
	 */
	public void drawOut(Graphics g, int x, int y, int postureAction, int outAction) {
		// 绘制Out
		if (objectData != null && objectData.isReady()) {
			// Each frame is shown for two calls: counts 0 and 1 give frame 0, counts 2 and 3 give
			// frame 1. The counter is never reset here.
			int frame = nowOutFrame >> 1;
			objectData.drawActionAnimFrame(g, 0, outAction, postureAction, frame, x, y, false, false, this, alpha);
			nowOutFrame++;
		}
	}

	/** 返回GImageData[] */
	public GImageData[] getImageList() {
		return imageDataList;
	}

	/** 初始化imageDataList,以及imageDataIdList */
	public final void initImageDataList(int count) {
		// Allocates only once; later calls keep the existing arrays and ignore count. Every id
		// starts at -1, meaning the slot has no image.
		if (this.imageDataIdList == null) {
			this.imageDataIdList = new short[count];
			for (int i = 0; i < imageDataIdList.length; i++) {
				imageDataIdList[i] = -1;
			}
			this.imageDataList = new GImageData[count];
		}
	}

	/** 释放全部数据 */
	public void release() {
		// Slot images are released first, then the object data, effect image and hair are released
		// and cleared, so a second call finds nothing left to release.
		releaseImageDataList();
		if (objectData != null) {
			GDataManager.releaseObjectData(GDataManager.DATATYPE_OBJECT, objectData.id);
		}
		objectData = null;
		if (effectImage != null) {
			GDataManager.releaseObjectData(GDataManager.DATATYPE_IMAGE, effectImage.id);
		}
		effectImage = null;
		if (hair != null) {
			GDataManager.releaseObjectData(GDataManager.DATATYPE_IMAGE, hair.id);
		}
		hair = null;
	}

	/** 释放数组数据 */
	protected final void releaseImageDataList() {
		if (imageDataList != null) {
			for (int i = 0, length = imageDataList.length; i < length; i++) {
				GImageData gImageData = imageDataList[i];
				if (gImageData != null) {
					GDataManager.releaseObjectData(GDataManager.DATATYPE_IMAGE, gImageData.id);
				}
			}
			// Both arrays are dropped, so the next initImageDataList allocates fresh ones.
			imageDataList = null;
			imageDataIdList = null;
		}
	}

	/**
	 * 绘制指定坐标的指定宽高的图像区域,具体int型传递数据说明请参阅 GImageData.drawClip() 函数
	 */
	public void renderImageClip(Graphics g, GImageData imageData, int index, int p_xV, int p_yV, int anchor, int p_clipW, int p_clipH, byte size) {
		// size packs the transform: bit 0x02 mirrors and bit 0x01 flips, so 3 does both.
		boolean mirror = (size & 0x02) != 0;
		boolean flip = (size & 0x01) != 0;

		if (index == 0) {
			// 身体，判断头发
			if (hair == null || isTry || outlineType != 0) {
				imageData.drawClip(g, p_xV, p_yV, anchor, mirror, flip, alpha);
			} else {
				if (hair.isReady()) {
					hair.drawClip(g, p_xV, p_yV, anchor, mirror, flip, alpha);
				}
			}
		} else {
			imageData.drawClip(g, p_xV, p_yV, anchor, mirror, flip, alpha);
		}
	}

	/** 设置头发 */
	public void setHair(int id) {
		// The new hair is fetched before the old one is released. An id of -1 only clears it.
		GImageData oldHair = hair;
		if (id == -1) {
			// 没有头发
			hair = null;
		} else {
			hair = (GImageData) GDataManager.getObjectData(GDataManager.DATATYPE_IMAGE, String.valueOf(id), false);
			hair.isDelayRelease = true;
		}
		if (oldHair != null) {
			GDataManager.releaseObjectData(GDataManager.DATATYPE_IMAGE, oldHair.id);
		}
	}

	/**
	 * 设置指定Code部位的Image
	 * 
	 * @param id
	 *            Image的ID
	 * @param posCode
	 *            Posture的值
	 */
	public final void setImageData(short id, int posCode) {
		try {
			// Slots at or past the list length, or a list not yet created, are ignored. A negative
			// slot throws, and the exception is printed and swallowed.
			if (imageDataList != null && posCode < imageDataList.length) {
				// For slots 0 to 2, when image changing is supported, an id of -1 is replaced by
				// the default for this job and sex, so both must already be set.
				if (supportChangeImage &&
						(posCode == 0 || posCode == 1 || posCode == 2) && id == -1) {
					// 换装支持区，并且对应当前部位未指定Image ,设置默认装备
					id = CommonConstants.DEFAULT_POS_IMAGE[job][sex][posCode];
				}
				GImageData data = imageDataList[posCode];
				// 设置新的 ImageID
				imageDataIdList[posCode] = id;
				// The slot is cleared first, so it stays null when id is -1. The old data is
				// released only after the new one is fetched.
				imageDataList[posCode] = null;
				if (id != -1) {
					// 有数值则开始加载,或者找出旧的GObj
					imageDataList[posCode] = (GImageData) GDataManager.getObjectData(GDataManager.DATATYPE_IMAGE, String.valueOf(id), false);
					imageDataList[posCode].isDelayRelease = true;
				}
				if (data != null) {
					GDataManager.releaseObjectData(GDataManager.DATATYPE_IMAGE, data.id);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void setImageDataList(short[] imageIdList) {
		// If the list was created earlier with fewer slots, ids beyond its length are skipped by
		// setImageData.
		int count = imageIdList.length;
		initImageDataList(count);
		for (int i = 0; i < count; i++) {
			setImageData(imageIdList[i], i);
		}
	}

	/** 加载效果 */
	public void setJob(byte job) {
		this.job = job;
		GImageData oldEffect = effectImage;
		// job indexes the default effect id table. The previous effect is released after the new
		// one is fetched.
		effectImage = (GImageData) GDataManager.getObjectData(GDataManager.DATATYPE_IMAGE, CommonConstants.DEFAULT_WEAPON_EFFECT_IMAGEID[this.job], false);
		if (oldEffect != null) {
			GDataManager.releaseObjectData(GDataManager.DATATYPE_IMAGE, oldEffect.id);
		}
	}

	/**
	 * 设置objectData
	 */
	public void setObjectDataId(short objectDataId) {
		// An id of -1 changes nothing. objectDataId is stored before the same-id check, and a real
		// change also releases every slot image, which must then be set again.
		if (objectDataId == -1) {
			return;
		}
		this.objectDataId = objectDataId;
		if (objectData != null) {
			if (objectData.getIntId() == objectDataId) {
				return;
			}
			releaseImageDataList();
			GDataManager.releaseObjectData(GDataManager.DATATYPE_OBJECT, objectData.id);
			objectData = null;
		}

		objectData = (GObjectData) GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, String.valueOf(objectDataId), false);
		objectData.isDelayRelease = true;
	}
}
