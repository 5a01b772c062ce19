/*
 * Turns one server message into a multi-column list. Each row carries key flags and may have its
 * own action submenu. Key and pointer input on a row either closes the list or sends a reply on
 * the server-supplied command code. init must run before draw or input handling, because it fills
 * the per-row arrays that are indexed by the list's selected row. viewState switches between
 * browsing the list (0) and driving the selected row's action UI_Menu (1). All replies are built
 * in the shared gameworld.sendBuffer, so each send clears it first.
 */
package com.evvevia;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 由服务器数据构建的多列列表界面
 *
 *
 */
public class CommList {
	/**
	 * 对话框标题
	 */
	String title;

	GameUi gameui = new GameUi();
	GameWorld gameworld;
	byte col;
	byte viewState = 0; // 0浏览状态，1操作菜单状态
	String left = Language.getStr((byte) 1,2575);
	String right = Language.getStr((byte) 0,1);

	/**
	 * 每行的按键标志：bit4/bit5 左/右键关闭列表，bit2/bit3 左/右键发送消息，bit0/bit1 左/右键发送时显示加载
	 */
	byte[] loadState = null;

	boolean morePage;

	byte currentPage;

	byte totalPage;

	public CommList(GameWorld gameworld) {
		this.gameworld = gameworld;
	}

	String[][] actionMenu = null;

	byte[] cmdlist;
	/**
	 * Builds the reply packet in this order: byte 1 when fromSelect is true, otherwise 0;
	 * choosedId; listIndex (callers pass -1 when no submenu action applies); a count byte; then
	 * the cmdlist bytes. It sends the packet on the cmd read by init and returns SendData's
	 * result.
	 */
	private boolean sendMessage(boolean fromSelect,boolean needLoading,	int choosedId,int listIndex) {
        if(needLoading)gameworld.setLoadingState(GameWorld.ONLOADING);
		gameworld.sendBuffer.clearSend();
		if (fromSelect)
			gameworld.sendBuffer.putByte((byte) 1);
		else
			gameworld.sendBuffer.putByte((byte) 0);
		gameworld.sendBuffer.putInt(choosedId);
		gameworld.sendBuffer.putInt(listIndex);
		gameworld.sendBuffer.putByte((byte) cmdlist.length);
		for (byte n = 0; n < cmdlist.length; n++)
			gameworld.sendBuffer.putByte(cmdlist[n]);
		return gameworld.network.SendData(cmd, gameworld.sendBuffer
		.toBuffer());

	}

	/**
	 * Sends a page request: byte 2 when isNext is true, byte 3 otherwise. It always shows loading
	 * and hides the list first, so the next server list replaces this one.
	 */
	private boolean sendMessage(boolean isNext) {
        gameworld.setLoadingState(GameWorld.ONLOADING);
		gameworld.commListOn=false;
		gameworld.sendBuffer.clearSend();
		if(isNext)gameworld.sendBuffer.putByte((byte) 2);
		else gameworld.sendBuffer.putByte((byte) 3);
		return gameworld.network.SendData(cmd, gameworld.sendBuffer
				.toBuffer());

	}

	/**
	 * 动作菜单
	 */
	UI_Menu action = null;

	int listIndex = 0;
	int[] itemId = null;
	int numFlag;
	int tickTime;
	int timeOn;
	byte[][] loadS = null;
	int[][] itemActionId =null;

	int cmd = 0;

	String menuL = Language.getStr((byte) 1,2575), menuR = Language.getStr((byte) 0,1);
	public void draw(Graphics g) {
		DraftingUtil.paintFloatingDailog(g, title);
		if (viewState == 0)
			 gameui.draw(g);
		else if (viewState == 1) {
			gameui.draw(g);
			action.draw(g);
		}
	}

	Hashtable imageH = new Hashtable();

	short[] imageId = null;

	/**
	 * The read order must match the server layout exactly: title, column count and headers, header
	 * x start and offset, paging fields, both soft-key labels, the reply command, the rows, then
	 * the optional icon block.
	 */
	public void init(IoBuffer buffer) {
		title = buffer.getString();
		col = buffer.getByte();
		int n = col;
		String[] str = new String[n];
		for (byte i = 0; i < n; i++)
			str[i] = buffer.getString();
		int xStart = buffer.getInt();
		int xOffset = buffer.getInt();

		morePage = buffer.getBoolean();
		currentPage=buffer.getByte();
		totalPage=buffer.getByte();

		String tmpl = buffer.getString();
		// An empty label becomes null, and keyEvent then ignores that soft key on rows without a
		// submenu.
		left = tmpl.equals("") ? null : tmpl;
		tmpl = buffer.getString();
		right = tmpl.equals("") ? null : tmpl;
		cmd = buffer.getShort();

			String str2[][];
		int len = buffer.getByte();
		str2 = new String[len][col];

		loadState = new byte[len];
		int[][] itemValue = new int[len][1];
		itemId = new int[len];

		actionMenu = new String[len][];
		itemActionId = new int[len][];
		loadS = new byte[len][];
		String[] caption=new String[len];
		for (byte m = 0; m < len; m++) {
			// 读取一行中的各列文字
			for (byte i = 0; i < n; i++) {
				str2[m][i] = buffer.getString();
			}
			itemId[m] = buffer.getInt();
			loadState[m] = buffer.getByte();
			itemValue[m][0] = buffer.getInt();
			caption[m]=buffer.getString();

			// An action count of 0 leaves the row's submenu arrays null, so confirming that row
			// acts directly. A count above 0 makes confirming open a submenu instead.
			byte actionLen = buffer.getByte();
			if (actionLen > 0) {
				actionMenu[m] = new String[actionLen];
				itemActionId[m] = new int[actionLen];
				loadS[m] = new byte[actionLen];
				for (byte i = 0; i < actionLen; i++) {
					actionMenu[m][i] = buffer.getString();
					itemActionId[m][i] = buffer.getInt();
					loadS[m][i] = buffer.getByte();
				}
			} else {
				actionMenu[m] = null;
				itemActionId[m] = null;
				loadS[m] = null;
			}
		}
		// Icon ids are read one per row. An id of -1 means no icon. The group passed to
		// getOneGoodIcon is id / 1000, so id 2015 gives group 2. imageH keeps whatever iconHash
		// then holds, which may be null.
		boolean isImage = buffer.getBoolean();
		if (isImage) {
			imageId = new short[len];
			for (byte i = 0; i < len; i++) {
				imageId[i] = (short) buffer.getShort();
				if (imageId[i] != -1) {
					gameworld.getOneGoodIcon((byte) (imageId[i] / 1000), imageId[i]);
					imageH.put(String.valueOf(imageId[i]), gameworld.iconHash.get(String.valueOf(imageId[i])));
				}
			}
		}

		// gameUI 表单格式
		gameui.init("/data/ui/commList_new_" + col + ".bin");
		// The layout file is chosen by column count, so col 3 loads "/data/ui/commList_new_3.bin".
		gameui.commandType = 2;

		// 第一列标题坐标
		UI_List list = (UI_List) gameui.getUI(gameui.focus);
		list.setTitle(str, xStart, xOffset);
		list.clearAction();
		gameui.setFocus((byte) 0);

		for (byte j = 0; j < str2.length; j++) {
			// Each row gets exactly col cells. When the row count is 0 this loop never runs, so
			// str2[0] is not touched.
			ListItem[] a = new ListItem[str2[0].length];
			for (byte i = 0; i < str2[0].length; i++) {
				a[i] = new ListItem();
				// Only the first cell receives the row icon and caption, and an empty caption is
				// passed as null. Every other cell gets just its text.
				if (i == 0) {
					a[i].Init((isImage) == false || imageH.get(String.valueOf(imageId[j]))==null? null
					: (Image) (imageH.get(String.valueOf(imageId[j]))),
							itemValue[j], new String[] { str2[j][i] },
							caption[j].equals("")?null:caption[j], null,
							0xff00, null, false);
				} else {
					a[i].Init(null, itemValue[j],
							new String[] { str2[j][i] }, null, null,
							(-1), null, false);
				}
			}
			list.addChoice(a);
		}
		gameui.setFocus(list.id);
		gameui.autoLayout();

	}

	/**
	 * In browse mode the list consumes the key first, and GetCommand then gives the selected row
	 * index. Keys -6 and -5 take the left/confirm path and -7 takes the right path. For example,
	 * loadState 0x14 (bits 4 and 2) on left closes the list and sends the row without loading,
	 * because bit 0 is clear.
	 */
	public void keyEvent(int key) {
		if (gameui != null) {
			if (viewState == 0) {
				gameui.keyEvent(key);
				short index = ((UI_List) gameui.getUI((byte) 0))
						.GetCommand();

				// An index of -1 re-requests the current NPC function, resets viewCom and
				// showIntro, and skips all remaining handling.
				if (index == -1) {
					gameworld.sendComm_NpcFuction_Request_Message(gameworld.screen.npcFunction.flag,gameworld.screen.npcFunction.flagId);
					gameworld.screen.viewCom=0;

					gameworld.showIntro=false;
					return;
				}
				if(key==-6||key==-5){
					// While showIntro is set, left and confirm do nothing.
					if (gameworld.showIntro) {
						return;
					}
					if (actionMenu[index] == null) {
						if (left != null) {
							byte s = loadState[index];
							// A left-key close also resets alertQuestFlag.
							if (((s >> 4) & 1) == 1){
								gameworld.commListOn=false;
								gameworld.alertQuestFlag=0;
							}
							if (((s >> 2) & 1) == 1)
								sendMessage(true,((s >> 0) & 1)==1,itemId[index],-1);
						}
					} else {
						viewState = 1;
						listIndex = index;
						action = new UI_Menu(actionMenu[index]);
					}
				}
				if(key==-7){
					if (actionMenu[index] == null) {
						if (right != null) {
							byte s = loadState[index];
							if (((s >> 5) & 1) == 1){
								// On a right-key close with an active npcFunction: if viewCom is
								// at least 2, the NPC function is re-requested and viewCom is
								// reset. Otherwise npcFunction is cleared.
								if(gameworld.screen.npcFunction!=null){
									if(gameworld.screen.viewCom>=2){
										gameworld.sendComm_NpcFuction_Request_Message(gameworld.screen.npcFunction.flag,gameworld.screen.npcFunction.flagId);
										gameworld.screen.viewCom=0;

										gameworld.showIntro=false;
									}else {
										gameworld.screen.npcFunction=null;
									}

									gameworld.showIntro=false;
								}


								gameworld.commListOn=false;
							}
							 
							if (((s >> 3) & 1) == 1)
								sendMessage(false,((s >> 1) & 1)==1,itemId[index],-1);
						}
					} else {
						viewState = 1;
						listIndex = index;
						action = new UI_Menu(actionMenu[index]);
					}
				}
				// Paging keys are honoured only when the server set morePage. Key -3 requires
				// currentPage > 0 and key -4 requires currentPage < totalPage.
				if(morePage){
					if(key==-3){
						if(currentPage>0)
							sendMessage(true);
					}else if(key==-4){
						  if(currentPage<totalPage)
								sendMessage(false);
					}
				}
			} else if (viewState == 1) {
				// In submenu mode, command -1 means no choice yet and -2 returns to browsing. Any
				// other value indexes the row's loadS flags. There, bit 4 closes the list, bit 2
				// sends, and bit 1 chooses loading. The chosen itemActionId is passed as
				// listIndex.
				action.keyEvent(key);
				byte command = action.getCommand();
				if (command != -1) {
					if(command==-2){
						viewState=0;
					} else {
						byte s = loadS[listIndex][command];
						if (((s >> 4) & 1) == 1)
							gameworld.commListOn=false;
						 if (((s >> 2) & 1) == 1)
							sendMessage(false,((s >> 1) & 1)==1,itemId[listIndex],itemActionId[listIndex][command]);
					}
				}
				// Clearing the command stops the same choice from being acted on again on the next
				// call.
				if (action != null)
					action.clearCommand();

			}
		}
	}

	/**
	 * Forwards the tap to the form. When GameUi.actionType is 0, the tap is treated as a confirm
	 * key -5 through keyEvent.
	 */
	public void pointEvent(int x, int y) {
		if (viewState == 0) {
			gameui.pointEvent(x, y);
			UI_List list=(UI_List) gameui.getUI((byte) 0);
			list.GetCommand();
			if(GameUi.actionType==0){
				keyEvent(-5);
			}
		}
	}

	/**
	 * Mirrors keyEvent using the pointer release position. The left soft key or a confirm tap
	 * takes the left path, and the right soft key takes the right path. The differences: the left
	 * path here does not check showIntro or reset alertQuestFlag, and paging does nothing.
	 */
	public void onPointerEvent(){
		if (gameui != null) {
			if (viewState == 0) {
				gameui.pointEvent(PointerUtil.s_iPointerReleasedX,PointerUtil.s_iPointerReleasedY);
				UI_List list=(UI_List) gameui.getUI((byte) 0);
				short index = list.GetCommand();
				if (index == -1) {
					gameworld.sendComm_NpcFuction_Request_Message(gameworld.screen.npcFunction.flag,gameworld.screen.npcFunction.flagId);
					gameworld.screen.viewCom=0;

					gameworld.showIntro=false;
					return;
				}
				if(PointerUtil.isPointerLeftSoftKey() || PointerUtil.isPointerConfirm()){
					if (actionMenu[index] == null) {
						if (left != null) {
							byte s = loadState[index];
							if (((s >> 4) & 1) == 1){
								gameworld.commListOn=false;
							}
							if (((s >> 2) & 1) == 1)
								sendMessage(true,((s >> 0) & 1)==1,itemId[index],-1);
						}
					} else {
						viewState = 1;
						listIndex = index;
						action = new UI_Menu(actionMenu[index]);
					}
				}else if(PointerUtil.isPointerRightSoftKey()){
					if (actionMenu[index] == null) {
						if (right != null) {
							byte s = loadState[index];
							if (((s >> 5) & 1) == 1){
								if(gameworld.screen.npcFunction!=null){
									if(gameworld.screen.viewCom>=2){
										gameworld.sendComm_NpcFuction_Request_Message(gameworld.screen.npcFunction.flag,gameworld.screen.npcFunction.flagId);
										gameworld.screen.viewCom=0;

										gameworld.showIntro=false;
									}else {
										gameworld.screen.npcFunction=null;
									}

									gameworld.showIntro=false;
								}
								gameworld.commListOn=false;
							}
							if (((s >> 3) & 1) == 1)
								sendMessage(false,((s >> 1) & 1)==1,itemId[index],-1);
						}
					} else {
						viewState = 1;
						listIndex = index;
						action = new UI_Menu(actionMenu[index]);
					}
				}
				if(morePage){
				}
			} else if (viewState == 1) {
				// The submenu hit-tests the pointer itself. Its command is then handled exactly as
				// in keyEvent's submenu branch.
				action.pointerEvent();
				byte command = action.getCommand();
				if (command != -1) {
					if(command==-2){
						viewState=0;
					} else {
						byte s = loadS[listIndex][command];
						if (((s >> 4) & 1) == 1)
							gameworld.commListOn=false;
						 if (((s >> 2) & 1) == 1)
							sendMessage(false,((s >> 1) & 1)==1,itemId[listIndex],itemActionId[listIndex][command]);
					}
				}
				if (action != null)
					action.clearCommand();

			}
		}
	}
}
