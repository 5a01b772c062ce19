package com.evvevia;

import java.util.Hashtable;

/**
 * A talent tree: its nodes in order, and the same nodes by id.
 */
public class GGeniusTreeData {
	public GGeniusData[] geniusDataList;
	public Hashtable geniusDatas = new Hashtable();

	public GGeniusData getGeniusData(String id) {
		return (GGeniusData) geniusDatas.get(id);
	}
}
