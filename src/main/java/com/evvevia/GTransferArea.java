package com.evvevia;

import java.io.InputStream;

/**
 * An exit of a scene: the grid cells that lead to another scene, and the label drawn for it.
 */
public class GTransferArea {
	GScene scene;
	public int id;
	/** -1 = the exit leads to no scene */
	public int transferSceneId;
	public String name;
	/** label position in scene pixels; alignX 1 = right edge, 3 = left edge; alignY 0 = top, 2 = bottom */
	public short centerX;
	public short centerY;
	public byte alignX;
	public byte alignY;
	/** the exit's cells, {gridX, gridY} each */
	public short[][] transferPointList;

	public GTransferArea(GScene scene) {
		this.scene = scene;
	}

	/**
	 * Layout: short id; short transferSceneId; UTF name; short centerX; short centerY; byte alignX;
	 * byte alignY; byte n; n x {short gridX; short gridY}.
	 */
	public void init(InputStream dis) throws Exception {
		id = GUtil.readShort(dis);
		transferSceneId = GUtil.readShort(dis);
		name = GUtil.readUTF(dis);
		centerX = GUtil.readShort(dis);
		centerY = GUtil.readShort(dis);
		alignX = (byte) dis.read();
		alignY = (byte) dis.read();
		int n = dis.read();
		transferPointList = new short[n][2];
		for (int i = 0; i < n; i++) {
			transferPointList[i][0] = GUtil.readShort(dis);
			transferPointList[i][1] = GUtil.readShort(dis);
		}
	}

	public boolean isInArea(int gx, int gy) {
		for (int i = 0; i < transferPointList.length; i++) {
			if (transferPointList[i][0] == gx && transferPointList[i][1] == gy) {
				return true;
			}
		}
		return false;
	}
}
