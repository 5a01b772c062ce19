/*
 * Holds one contact entry with name, level, online flag and relation; subRelation defaults to -1.
 */
package com.evvevia;

public class Friend {
	public int id;
	public String name;
	public int level;
	public byte jobType;
	public byte online;
	public byte relation;
	public byte subRelation = -1;
	public String sceneName;
	public boolean isSuperQ = false;
}
