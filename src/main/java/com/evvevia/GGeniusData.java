package com.evvevia;

/**
 * One node of a talent tree. nextGeniusIdList holds the ids of the neighbours up, right, down and
 * left (-1 = none); childList holds the ids the tree draws arrows to.
 */
public class GGeniusData {
	public String id;
	public String name;
	public short iconImageId;
	public short maxPoint;
	public byte rowIndex;
	public byte columnIndex;
	public String[] childList;
	public short[] nextGeniusIdList = { -1, -1, -1, -1 };
}
