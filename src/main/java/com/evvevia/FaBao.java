/*
 * Holds one treasure item's state (identity, quality, level, experience, attribute value and
 * skills), which other code fills in, and draws it with DraftingUtil. drawAll draws the summary
 * row through drawTop and then three detail lines below it. drawTop picks its background and frame
 * colours from drawSln and onBody, and takes the icon from the shared faboIconH table. initSkill
 * has to size the skill arrays before they are filled, and drawWithSkill reads only the first
 * currentSkillNum entries.
 */
package com.evvevia;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**法宝对象*/
public class FaBao {
	// 法宝品质
	public static final String[] pinZhi = { Language.getStr((byte) 1, 178),
			Language.getStr((byte) 1, 179),
			Language.getStr((byte) 1, 180),
			Language.getStr((byte) 1, 181),
			Language.getStr((byte) 1, 182), };

	public static final String[] qianli = { Language.getStr((byte) 1, 183),
			Language.getStr((byte) 1, 184),
			Language.getStr((byte) 1, 185),
			Language.getStr((byte) 1, 186), };

	/**
	 * Icon images shared by all items, keyed by the decimal string of iconImg, so icon 12 is
	 * looked up under "12". This class only reads the table, so images must be stored in it before
	 * they can be drawn.
	 */
	public static Hashtable faboIconH = new Hashtable();

	// 法宝id，默认-1
	public int id = -1;
	public byte propetyId;// 法宝属性
	public int proprtyShuZhi;

	public byte allUpgrade = 0;

	public int curExp;// 当前经验
	public int nextExp;// 升级所需
	/**
	 * drawAll prints index 0 over index 1 as a "have/total" pair.
	 */
	public byte[] rongLian = new byte[2];// 0 已有资质 1总资质

	public byte specialized;// 资质

	public String name;

	// 等级
	public short grade;
	// 档次
	public byte dang;
	// 法宝质量
	public byte quility;
	// 法宝潜值
	public byte qianzhi;
	// 是否可以升级
	public byte canGrowup;
	// 名称后显示的 +等级
	public byte upGrade;

	public byte maxSkillBox;// 最大可激活栏位
	public byte maxCanUseBox;// 法宝装备激活栏位
	public byte currentSkillNum;

	public String[] skillName;
	public byte[] skillPropetyId;
	public short[] skillIcon;
	public short[] skillId;
	public byte[] skillLevel;

	public short iconImg;
	public Image iconImage;

	public boolean visable;

	public boolean onBody;

	public FaBao() {
		name = Language.getStr((byte) 1, 187);
		dang = 0;
		quility = 0;
		qianzhi = 0;
		canGrowup = 1;// 法宝是否可升级
		allUpgrade = 0;
		id = (-1);

		skillName = null;
		skillPropetyId = null;
		skillIcon = null;
		skillLevel = null;
		skillId = null;

		iconImage = null;

		visable = false;

		onBody = false;
	}

	/**
	 * The detail lines start 10 pixels plus four font heights below top, and each following line
	 * is one font height lower. Their x is fixed at 5 and ignores left.
	 */
	public void drawAll(int left, int top, Graphics g) {
		drawTop(left, top, g, true, false);
		if (visable) {
			DraftingUtil.drawString(Language.getStr((byte) 1, 1250)
					+ curExp + "/" + nextExp, 5, top + 10 + (Defaults.sfh << 2),
					Defaults.TOP_LEFT, 0xffffffff, 0xffffff, g);
			DraftingUtil.drawString(Language.getStr((byte) 1, 190)
					+ specialized, 5, top + 10 + (Defaults.sfh << 2) + Defaults.sfh,
					Defaults.TOP_LEFT, 0xffffffff, 0xffffff, g);
			DraftingUtil.drawString(Language.getStr((byte) 1, 374)
					+ rongLian[0] + "/" + (rongLian[1]), 5, top + 10 + (Defaults.sfh << 2) + (Defaults.sfh << 1),
					Defaults.TOP_LEFT, 0xffffffff, 0xffffff, g);
		}
	}

	public void drawTop(int left, int top, Graphics g, boolean drawFrame, boolean drawSln) {
		int w = Defaults.CANVAS_W - 40;
		int h = 40;
		if (drawSln) {
			DraftingUtil.paintFaceBoxNoTop(left, top, w, h, 0x444444, g);
		} else {
			DraftingUtil.paintFaceBoxNoTop(left, top, w, h, 0x121212, g);
		}
		if (drawFrame) {
			if (onBody) {
				DraftingUtil.paintFaceBoxSmall(left, top, w, h, 0xfffffffe, g);
			} else {
				DraftingUtil.paintFaceBoxSmall(left, top, w, h, 0x121212, g);
			}
		}
		if (visable) {
			if (iconImg != -1) {
				iconImage = (Image) faboIconH.get("" + iconImg);
				if (iconImage != null) {
					// Centres the icon in the 40-pixel row, for example by (40-24)/2 = 8 for a
					// 24-pixel icon. Because top is reassigned here, all text drawn after this
					// point shifts by the same amount.
					top = top + ((h - iconImage.getHeight()) >> 1);
					g.drawImage(iconImage, left + 10, top, Defaults.TOP_LEFT);
				}
			}
			String temp = getName();
			// Only the first four characters of the full name fit in this slot.
			DraftingUtil.drawString(temp.length() > 4 ? temp.substring(0, 4)
					: temp, left + h, top + 2,
					Defaults.TOP_LEFT, 0xffffffff, 0xffc700, g);

			DraftingUtil.drawString(getPropety() + GUtil.getFloatString(proprtyShuZhi, 2) + "%", left + (w >> 1), top + 2,
					Defaults.TOP_HCENTER, 0xffffffff, CommonConstants.WUXING_PROPERTY_COLOR[propetyId], g);

			if (onBody) {
				DraftingUtil.drawString(Language.getStr((byte) 1, 188),
						left + w - 10, top + 2, Defaults.RIGHT_TOP,
						0xffffffff, 0xffc700, g);
			} else {
				DraftingUtil.drawString(Language.getStr((byte) 1, 189),
						left + w - 10, top + 2, Defaults.RIGHT_TOP, 0xffffffff,
						0xffc700, g);
			}

			DraftingUtil.drawString(Language.getStr((byte) 1, 1019) + grade, left
					+ (w >> (byte) 2), top + 2, Defaults.TOP_LEFT,
					0xffffffff, 0xffc700, g);

			// The percentage uses integer division, so nextExp must be nonzero. For example,
			// curExp 37 and nextExp 150 give 3700/150 = 24%.
			DraftingUtil.drawString(Language.getStr((byte) 1, 1250)
					+ ((curExp * 100) / nextExp) + "%", left + w
					- (w >> (byte) 2), top + 2, Defaults.TOP_HCENTER,
					0xffffffff, 0xffc700, g);
		}
	}

	public void drawWithSkill(int left, int top, Graphics g, byte selfProperty) {
		DraftingUtil.drawString(getName(), left + 5, top + 2, Defaults.TOP_LEFT,
				0xffffffff, 0xffc700, g);
		if (skillName != null) {
			for (byte i = 0; i < currentSkillNum; i++) {
				// With selfProperty -1 no suffix is added. If the skill's property equals
				// selfProperty or is 5, string 191 is appended, and otherwise string 192. The text
				// colour is chosen by the skill's property index.
				DraftingUtil.drawString(skillName[i]
						+ (selfProperty == -1 ? "" : selfProperty != skillPropetyId[i] && skillPropetyId[i] != 5 ? Language
								.getStr((byte) 1, 192)
								: Language.getStr((byte) 1, 191)
						), left + 5, top + 2 + (Defaults.sfh * (i + 1)),
						Defaults.TOP_LEFT, 0xffffffff,
						CommonConstants.WUXING_PROPERTY_COLOR[skillPropetyId[i]], g);
			}
		}
	}

	/**获得法宝名称*/
	public String getName() {
		// quility indexes pinZhi, so it must be 0 to 4. An upGrade of 3 appends "(+3)".
		String mString = pinZhi[quility] + name;

		if (upGrade > 0) {
			mString = mString + "(+" + upGrade + ")";
		}
		return mString;
	}

	/**获得法宝属性*/
	public String getPropety() {
		return CommonConstants.WUXING_PROPERTY_NAMES[propetyId];
	}

	/** 获得法宝技能个数*/
	public byte getSkillSize() {
		byte size = 0;
		if (skillPropetyId != null) {
			// Counts the slots not marked -1 across the whole array, independently of
			// currentSkillNum.
			for (byte i = 0; i < skillPropetyId.length; i++) {
				if (skillPropetyId[i] != -1) {
					size++;
				}
			}
		}
		return size;
	}

	/**初始化法宝技能属性*/
	public void initSkill(byte size) {
		// A size of zero or less leaves the existing arrays untouched, which are null after
		// construction.
		if (size > 0) {
			skillName = new String[size];
			skillPropetyId = new byte[size];
			skillIcon = new short[size];
			skillLevel = new byte[size];
			skillId = new short[size];
		}
	}
}
