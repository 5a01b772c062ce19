/*
 * Runs a map-choice dialog from server messages. Command 610 delivers map ids and names, which are
 * shown as a UList in dialog -32. Choosing an entry sends command 611 with that map's id and
 * index. getInstance lazily creates one shared instance, and setContext must run before drawing or
 * message handling, because both read the screen, world and buffers it stores.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

public class QTeam
{
	private static QTeam	qTeam		= null;

	private GameWorld		gameWorld	= null;
	private GameScreen		screen		= null;
	private IoBuffer		sendBuffer	= null;
	private IoBuffer		readBuffer	= null;

	public int[]			mapID		= null;
	public String[]			mapInfo		= null;

	private UList			list		= null;
	private byte			showWait	= -1;

	public static QTeam getInstance()
	{
		if (qTeam == null)
			qTeam = new QTeam();
		return qTeam;
	}

	private int getStrWidth(String str)
	{
		int i = 0;
		int strWidth = 0;
		if (str == null)
		{
			strWidth = 0;
		}
		else
		{
			char[] buffer = new char[str.length()];
			buffer = str.toCharArray();
			for (i = 0; i < buffer.length; i++)
			{
				strWidth = strWidth + (Defaults.sf.charWidth(buffer[i]));
			}
		}

		return strWidth;
	}

	private void release()
	{
		list = null;
		mapID = null;
		mapInfo = null;
	}

	public void draw(Graphics g)
	{
		// Drawing happens only while dialog -32 is open.
		if (screen.dialogId == -32)
		{
			DraftingUtil.paintFloatingDailog(g, Language.getStr((byte) 1, 3084));
			if (list != null)
			{
				list.draw(g);
				// The label follows the row's text only when showWait is in the visible window,
				// and y counts from the first visible row. For example, rowY 2 and showWait 4 give
				// two row heights down.
				if (showWait >= list.rowY && showWait <= (list.rowY + list.rowNum))
				{
					Util.drawString(Language.getStr((byte) 1, 3089), list.x
							+ getStrWidth(list.str[showWait]), list.y + (showWait - list.rowY)
							* list.rowH + list.rowStrOffy, Graphics.TOP | Graphics.LEFT,
							-1, -1, g);
				}
			}
		}
	}

	public void init()
	{
		list = new UList();
		// Each entry gets -1 in a parallel array, and mapInfo must already be filled.
		int[] t = new int[mapInfo.length];
		for (int i = 0; i < t.length; i++)
		{
			t[i] = -1;
		}
		list.init(mapInfo, t);
		list.setPos(Defaults.DIALOG_LEFTX+14, 33 + 4, 332, 168, Defaults.sfh + 5);
		list.autoLayout();
	}

	public void keyEvent(int key)
	{
		if (screen.dialogId == -32)
		{
			// Key -7 returns to the previous state and drops the list data.
			if (key == -7)
			{
				screen.setState(screen.PreState, false);
				release();
			}
			else
			{
				if (list != null)
				{
					int ret = list.keyEvent(key);
					// List results -5 and -6 send the current selection.
					if (ret == -5 || ret == -6)
					{
						sendListMsg();
					}
				}
			}
		}
	}

	public void pointerEvent()
	{
		if (screen.dialogId == -32)
		{
		}
		else
		{
		}
	}

	public void processMsg(int command)
	{
		switch (command)
		{
		case 610:
		{
			gameWorld.setLoadingState(GameWorld.LOADINGBACK);
			// Reads follow the message layout: a count byte, then count pairs of an int id and a
			// string, then the showWait byte. A zero count carries only a text message.
			byte count = readBuffer.getByte();
			if (count != 0)
			{
				mapID = new int[count];
				mapInfo = new String[count];
				for (byte i = 0; i < count; i++)
				{
					mapID[i] = readBuffer.getInt();
					mapInfo[i] = readBuffer.getString();
				}
				showWait = readBuffer.getByte();
				init();
				screen.setDialog((byte) -32);
			}
			else
			{
				String finish = readBuffer.getString();
				gameWorld.addmsg(finish);
			}
		}
			break;
		case 611:
		{
			gameWorld.setLoadingState(GameWorld.LOADINGBACK);
			String welcome = readBuffer.getString();
			showWait = readBuffer.getByte();
			gameWorld.addmsg(welcome);
		}
			break;
		}
	}

	public void sendListDialogMsg()
	{
		gameWorld.setLoadingState(GameWorld.ONLOADING);
		gameWorld.sendBuffer.clearSend();
		// Command 610 goes out with an emptied buffer to request the list.
		gameWorld.network.SendData((short) 610, sendBuffer.toBuffer());
	}

	public void sendListMsg()
	{
		gameWorld.setLoadingState(GameWorld.ONLOADING);
		gameWorld.sendBuffer.clearSend();
		// The payload is the selected map id followed by its list index as a byte.
		gameWorld.sendBuffer.putInt(mapID[list.getCmd()]);
		gameWorld.sendBuffer.putByte((byte) list.getCmd());
		gameWorld.network.SendData((short) 611, sendBuffer.toBuffer());
	}

	public void setContext(GameScreen screen)
	{
		gameWorld = screen.gameWorld;
		this.screen = screen;
		sendBuffer = gameWorld.sendBuffer;
		readBuffer = gameWorld.readBuffer;
	}
}
