package com.evvevia;

/**
 * A pet's or the hero's skill, kept in Pet.skillList or GUser.onSkillList under stringId. actionType
 * 0 is an attack skill that can sit in a quick slot; one costs mp and cools down coolTime ms after
 * its last use (ms).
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
	public short mp;
	public int coolTime;
	public long lastUse;
}
