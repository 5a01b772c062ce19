package com.evvevia;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Model of the avatar (job change) screen that PageTable and List draw: tab 0 lists the avatars
 * the player owns, tab 1 offers the two job pairs, tab 2 pages through the help text.
 */
public class NewJob {
	public GameScreen gs;
	public GameWorld gw;

	/** 1 when an avatar list is there to show on tab 0. */
	public byte hasNewjob;
	/** Names and ids of the listed avatars; currentId is the one in use. */
	public String[] userName;
	public short[] id;
	public short currentId;
	/** A MiniPlayer preview for each listed avatar. */
	public Vector cPlayer;
	/** Tab 0 draws its divider at mid plus the label height and the list just below it. */
	public int mid;

	/** Which job pair tab 1 shows (0 or 1); jobInfo and zy are indexed by it. */
	public int buttonIndex;
	public String[] jobInfo;
	public Image[] zy;
	public MiniPlayer wushenMan, wushenWoman, shengxianMan, shengxianWoman;
	public Image focusImage, jiantouImage, zhiye;

	/** Help rows, lineNum to a page. */
	public String[] helpInfo1;
	public int lineNum;
	public int pageIndex;
	public int pageNum;

	/** The tab bar showing this model; its list holds the chosen avatar. */
	PageTable table;

	/**
	 * Sends 589 (create an avatar: byte b, byte the job pair buttonIndex) or 590 (change to the
	 * chosen one: byte b, short its id, -1 with none listed). The answers refresh this model (GameWorld).
	 */
	public void sendMsg(int cmd, byte b) {
		gw.sendBuffer.clearSend();
		gw.sendBuffer.putByte(b);
		if (cmd == 590) {
			gw.sendBuffer.putShort(id.length > 0 ? id[table.list.index] : -1);
		} else {
			gw.sendBuffer.putByte((byte) buttonIndex);
		}
		gw.network.SendData(cmd, gw.sendBuffer.toBuffer());
		gw.setLoadingState(GameWorld.ONLOADING);
	}
}
