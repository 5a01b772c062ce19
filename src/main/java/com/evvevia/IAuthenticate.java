package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * The login flow behind Authenticate (T4game). It is also HttpNetwork's listener: getSendBuffer
 * gives the request to post and processMessage takes each reply command.
 */
public interface IAuthenticate {
	void InitDefaultState();

	void LoginGame();

	void draw(Graphics g);

	byte[] getSendBuffer();

	boolean isNoTimeOut();

	void keyPressed(int keyCode);

	void pointer(int x, int y);

	void processMessage(byte command);

	void release();
}
