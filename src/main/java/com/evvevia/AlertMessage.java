/*
 * Holds alert text lines together with the colour to draw them in.
 */
package com.evvevia;

public class AlertMessage {
	public String[] message;
	public int color;
}
