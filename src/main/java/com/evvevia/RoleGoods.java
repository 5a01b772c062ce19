package com.evvevia;

/**
 * One bag item. type picks the bag: 0 outfit, 1 drug, 2 material, 3 quest goods, 4 misc.
 */
public class RoleGoods {
	public int id;
	public short iconId;
	public byte type;
	/** Index into CommonConstants.QUALITYCOLOR. */
	public byte color;
	public short limitUseLevel;
	public boolean binded;
	public String name;
	/** Stack size. */
	public byte num;
	public byte jobCanUse;
	public byte miscCanUse;
	/** Cleared while the item is locked (Pack.setCanOperate). */
	public boolean canOperate = true;
	/** Set by GoodsPay for shop entries. */
	public boolean isGoodsPay;

	/** Whether a role of that grade may use or wear it: limitUseLevel is the lowest grade. */
	public boolean testLevel(short grade) {
		return limitUseLevel <= grade;
	}
}
