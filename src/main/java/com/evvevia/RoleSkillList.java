package com.evvevia;

import java.util.Hashtable;

/**
 * The role's skills as the pet skill panel (Pet) lists them; iconH holds the icon images by icon id.
 */
public class RoleSkillList {
	public short[] id;
	public String[] name;
	public short[][] level;
	public short[] iconId;
	public byte[] actTionType;
	public Hashtable iconH = new Hashtable();

	public void release() {
		iconH.clear();
	}
}
