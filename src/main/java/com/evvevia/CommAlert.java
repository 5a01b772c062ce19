/*
 * Shows a two-button alert and acts on confirm or cancel input from keys or pointer. The bits of
 * loadState decide whether a press closes the alert, shows loading, or sends a yes/no reply with
 * cmdlist under command cmd. Bit 6 adds a second confirmation prompt that draw() shows instead of
 * the content.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

public class CommAlert {
	String left;
	String right;
	/**
	 * Bits 0 and 1 request loading on yes and no, bits 2 and 3 send on yes and no, and bits 4 and
	 * 5 close on yes and no. For example, 0x15 makes confirm close, send yes and show loading,
	 * while cancel does nothing.
	 */
	byte loadState = 0;
	int cmd = 0;// 命令
	int tickTime;
	int numFlag;
	String content;
	int timeOn;
	byte[] cmdlist;

	/**
	 * 提示窗口
	 * 
	 * @param content
	 *            提示文字内容
	 */
	public CommAlert(String content,GameWorld gw) {
		left = Language.getStr((byte) 1, 2575);
		right = Language.getStr((byte) 0, 1);
		this.content = content;
		gameworld = gw;
	}

	private boolean tishichuansong = false;
	GameWorld gameworld;

	/**
	 * The packet holds one byte for yes (1) or no (0), then the cmdlist length, then its bytes.
	 * cmdlist must be set before any send.
	 */
	private boolean sendMessage(boolean YesOrCancel, boolean reqLoading) {
		if (reqLoading)
			gameworld.setLoadingState(GameWorld.ONLOADING);
		gameworld.sendBuffer.clearSend();
		// 1i,1B(>0有)(ByteV,其中一个字节表示此字节的长度)
		if (YesOrCancel) {
			gameworld.sendBuffer.putByte((byte) 1);
		} else {
			gameworld.sendBuffer.putByte((byte) 0);
		}
		gameworld.sendBuffer.putByte((byte) cmdlist.length);
		for (byte i = 0; i < cmdlist.length; i++) {
			gameworld.sendBuffer.putByte(cmdlist[i]);
		}
		return gameworld.network.SendData(cmd, gameworld.sendBuffer.toBuffer());
	}

	public void KeyEvent(int keyCode) {
		if (keyCode == -6 || keyCode == -5) {// 确认
			if (left == null)
				return;
			// In two-step mode confirm only toggles the second prompt and never sends.
			if ((loadState >> 6 & 0x1) == 1) {
				if (!tishichuansong) {
					tishichuansong = true;
				} else {
					tishichuansong = false;
				}
			} else {
				if ((loadState >> 4 & 0x1) == 1)
					gameworld.commAlertOn = false;
				if ((loadState >> 2 & 0x1) == 1)
					sendMessage(true, (loadState & 0x1) == 1);
			}
			return;
		}
		if (keyCode == -7) {// 返回/取消
			if (right == null)
				return;
			// In two-step mode, cancel while the second prompt is showing uses the yes bits, so it
			// acts as the final confirm.
			if ((loadState >> 6 & 0x1) == 1) {
				if (!tishichuansong) {
					if ((loadState >> 5 & 0x1) == 1)
						gameworld.commAlertOn = false;
					if ((loadState >> 3 & 0x1) == 1)
						sendMessage(false, ((loadState >> 1 & 0x1) == 1));
				} else {
					if ((loadState >> 4 & 0x1) == 1)
						gameworld.commAlertOn = false;
					if ((loadState >> 2 & 0x1) == 1)
						sendMessage(true, (loadState & 0x1) == 1);
				}
			} else {

				if ((loadState >> 5 & 0x1) == 1)
					gameworld.commAlertOn = false;
				if ((loadState >> 3 & 0x1) == 1)
					sendMessage(false, ((loadState >> 1 & 0x1) == 1));
			}
		}
	}

	public void draw(Graphics g) {
		if (!tishichuansong) {
			DraftingUtil.paintAlert(g, content, left, right);
		} else {
			DraftingUtil.paintAlert(g, Language.getStr((byte) 1, 2322), Language.getStr((byte) 1, 2573), Language.getStr(
					(byte) 1, 2575));
		}
	}

	public void pointerEvent() {
		// 0x1000 marks that no button was hit. The left check runs second, so it wins if both
		// report a hit.
		int key = 0x1000;
		if (PointerUtil.isPointerRightSoftKey() || PointerUtil.isPointerRightAlertKey()){
			key = -7;
		}if (PointerUtil.isPointerLeftSoftKey() || PointerUtil.isPointerLeftAlertKey()) {
			key = -6;
		}
		if (key != 0x1000) {
			KeyEvent(key);
		}
	}

}
