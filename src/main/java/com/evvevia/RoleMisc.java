package com.evvevia;

/** Misc item (type 4). */
public class RoleMisc extends RoleGoods {
	/** True when this stack holds at least useNum. */
	public boolean testCanUse(short useNum) {
		return num >= useNum;
	}
}
