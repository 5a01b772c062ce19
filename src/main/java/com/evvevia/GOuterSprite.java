package com.evvevia;

/**
 * A player (type 3) or NPC (type 2) outside the area of interest: only what the small map shows.
 */
public class GOuterSprite extends AbstractPoolObject {
	public String id;
	public byte type;
	public short gridX;
	public short gridY;
	public byte relationState;
	public byte[] iconList;

	public GOuterSprite() {
		poolId = GDataManager.POOL_OUTSPRITEOBHECT;
	}

	public void release() {
		id = null;
		type = 0;
		gridX = gridY = 0;
		relationState = 0;
		iconList = null;
	}
}
