/*
 * Lists what a recharge screen must handle: sending consume and coin-list requests, drawing, key
 * and pointer input, server messages and release.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

/** The recharge screen that Recharge forwards to (BaiduRecharge). */
public interface IRecharge {
	boolean SendRecharge_Consume_Message(int num);

	boolean sendBuy_Coin_List_Message();

	void draw(Graphics g);

	void pointer();

	void processLoadingBack(byte type);

	void processMessage(int message_id);

	void processServiveListMessage(byte type, String sms_msg);

	void processkeyEvent(int key);

	void release();
}
