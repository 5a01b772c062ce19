package com.evvevia;

/**
 * Icon group (type pgg). Its images are kept by GameWorld in iconHash under the group's id.
 */
public class GPNGGroupData extends GBaseData {

	public GPNGGroupData() {
		type = GDataManager.DATATYPE_PNGGROUP;
		poolId = GDataManager.POOL_PNGGROUPDATA;
	}
}
