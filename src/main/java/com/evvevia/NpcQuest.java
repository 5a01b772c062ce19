package com.evvevia;

/**
 * One function an NPC dialog offers (an entry of GameWorld.npcFunctionList, the chosen one in
 * GameScreen.npcFunction); flag and flagId go back to the server when it is asked for again.
 */
public class NpcQuest {
	public String name;
	public byte flag;
	public int flagId;
}
