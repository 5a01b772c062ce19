/*
 * Plain data holder for an alert: ids, type, subtype and text.
 */
package com.evvevia;

public class FrontAlertMessage {
	public int id;
	public int type;
	public String alert;
	public byte me;
	public int npcId;
	public byte subType;
}
