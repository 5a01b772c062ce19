package com.evvevia;

/** Equipment and fashion (type 0). */
public class RoleOutfit extends RoleGoods {
	/** Body-part image drawn by GUser. */
	public short imageId;
	public short breakage;
	/** Gem sockets filled and available. */
	public byte holeNum;
	public byte maxHoleNum;
	/** The +N strengthening level. */
	public byte upGrade;
}
