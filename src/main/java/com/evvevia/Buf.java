/*
 * Data holder for one Buf: icon id, id, name, time, type, count and effect.
 */
package com.evvevia;

public class Buf {
	public short iconId;
	public int id;
	String name;
	String time;
	byte type = -1;
	byte num = 1;
	boolean canRemove = false;
	public GSEObject bufSpecialEffect = null;
}
