package com.evvevia;

/** Consumable (type 1). */
public class RoleDrug extends RoleGoods {
	/** True when this stack holds at least useNum. */
	public boolean testCanUse(short useNum) {
		return num >= useNum;
	}
}
