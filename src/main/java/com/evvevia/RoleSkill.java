package com.evvevia;

/**
 * A pet skill, kept in Pet.skillList under stringId. actionType 0 is an attack skill that can sit
 * in a quick slot.
 */
public class RoleSkill {
	public short id;
	public String stringId;
	public String name;
	public short iconId;
	public byte level;
	public short maxLevel;
	public short limitLevel;
	public byte actionType;
}
