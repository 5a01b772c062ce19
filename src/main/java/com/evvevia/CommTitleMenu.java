/*
 * Draws wrapped title text above numbered menu rows in a centred panel. Panel height is title
 * lines plus rows, capped at Defaults.linesOfScreen. draw computes the visible window
 * IndexStart..IndexEnd, which pointerEvent and the digit shortcuts rely on, so draw must run
 * first. Soft keys may close the menu and send the focused row index, depending on loadState bits.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

/**
 * 带标题文字的独立选择菜单对话框
 */
public class CommTitleMenu {
	String[] menu;// 列表成员

	int fouce = 0;// 当前焦点
	int leng;// 列表总长

	static final int w = Defaults.CANVAS_WW;
	int x;
	int lableL = 0;
	int hight;
	boolean isConfirmed = false;

	int IndexStart; // ＃承載滾動條起始值
	int IndexEnd;// ＃承載滾動條尾值

	String left;
	String right;
	byte loadState = 0;

	int cmd = 0;
	byte[] cmdlist;

	String[] content;
	int linesOfScreen;

	int numFlag;

	int tickTime;

	int timeOn;

	GameWorld gameworld;

	public CommTitleMenu(String MessageTitles, GameWorld gameworld,
			String[] menu) {
		left=Language.getStr((byte) 1,2575);
		right=Language.getStr((byte) 1,2573);

		this.gameworld = gameworld;
		this.menu = menu;
		leng = menu.length;
		// Since w equals CANVAS_WW, x works out to half of CANVAS_WW, rounded up.
		x = Defaults.CANVAS_WW - (w >> 1);// 对话框显示的x坐标
		content = Util.splitStringOneScreen(MessageTitles, w - 10,
				Defaults.sf);
		lableL = content.length;
		

		// Rows left for menu items after the title lines. For example, 8 screen lines with a
		// 2-line title leave 6 rows. With 10 items the height then caps at 8 * sfh.
		linesOfScreen = Defaults.linesOfScreen - lableL;
		// 自适应对话框高度
		if (leng + lableL >= Defaults.linesOfScreen) {
			hight = Defaults.linesOfScreen * Defaults.sfh;
		} else {
			hight = (leng + lableL) * Defaults.sfh;
		}

	}

	/**
	 * Packet layout: byte 1 for left or 0 for right, the focused index as one byte, a count byte,
	 * then the cmdlist bytes.
	 */
	private boolean sendMessage(boolean isNext,boolean needLoading) {
        if(needLoading)gameworld.setLoadingState(GameWorld.ONLOADING);
		gameworld.sendBuffer.clearSend();
		if (isNext)
			gameworld.sendBuffer.putByte((byte) 1);
		else
			gameworld.sendBuffer.putByte((byte) 0);
		gameworld.sendBuffer.putByte((byte) fouce);
		gameworld.sendBuffer.putByte((byte) cmdlist.length);
		for (byte n = 0; n < cmdlist.length; n++)
			gameworld.sendBuffer.putByte(cmdlist[n]);
		return gameworld.network.SendData(cmd, gameworld.sendBuffer
		.toBuffer());

	}

	public void draw(Graphics graphics) {

		// The window scrolls so the focused row sits on the last visible line. With 6 visible rows
		// and fouce 8, IndexStart becomes 3 and IndexEnd 9.
		if (leng > linesOfScreen) {
			if (fouce + 1 > linesOfScreen) {
				IndexStart = (byte) ((fouce + 1) - linesOfScreen);
				IndexEnd = (byte) (IndexStart + linesOfScreen);
			} else {
				IndexStart = 0;
				IndexEnd = linesOfScreen;
			}
		} else {
			IndexStart = 0;
			IndexEnd = leng;
		}

		int editY = ((Defaults.CANVAS_H - hight) / 2);

		// 背景
		UIPainter.getInstance().drawPanel((byte) 6, x, editY, w, hight+10);
		// 先显示文本
		for (byte i = 0; i < content.length; i++) {
			DraftingUtil.drawString(content[i], x + 5, editY
					+ 5 + Defaults.sfh * i, Defaults.TOP_LEFT,
					 0,Data.color[12], graphics);
		}

		// Row numbers restart at 1 for each visible window rather than following the item index.
		for (int m = IndexStart; m < IndexEnd; m++) {
			if(fouce==m){
				UIPainter.getInstance().drawPanel((byte) 10, x + 5,
						editY + 5 + (m - IndexStart + lableL)
								* Defaults.sfh, w - 10, Defaults.sfh);
				DraftingUtil.drawString((m-IndexStart+1)+"."+menu[m], x + 5,
						editY + 5 + (m - IndexStart + lableL)
								* Defaults.sfh, Defaults.TOP_LEFT,
						 0,Data.color[5], graphics);
			}else {
				DraftingUtil.drawString((m-IndexStart+1)+"."+menu[m], x + 5,
						editY + 5 + (m - IndexStart + lableL)
								* Defaults.sfh, Defaults.TOP_LEFT,
						 0,Data.color[2], graphics);
			}
			
		}
	}

	/**
	 * Publishes this menu's on-screen geometry to PointerUtil's static fields before hit-testing.
	 * A miss (-1) keeps the current focus. isConfirmed is true only when a row was hit and the tap
	 * confirms.
	 */
	public void pointerEvent(){
			 int editY = ((Defaults.CANVAS_H - hight) / 2);
			 byte n = (byte) (leng-1);
			 PointerUtil.s_iMenuX    = x + 5;
			 PointerUtil.s_iMenuY    = editY + lableL * Defaults.sfh + 5;
			 PointerUtil.s_iMenuWidth    = w;
			 PointerUtil.s_iMenuSpace  = Defaults.sfh;
			 PointerUtil.s_iMenuHeight = (IndexEnd - IndexStart) * Defaults.sfh;
			 PointerUtil.s_iMenuScrollIndex = IndexStart;
			 byte mark = PointerUtil.getMenuIndex(true);
			 if(mark!=-1){
				 fouce = (byte) mark;
			 }
			    if(mark>=0 && PointerUtil.isPointerConfirmInMenu())
			    {
			    	isConfirmed = true;
			    }else {
					isConfirmed = false;
				}
}


	public void keyEvent(int key) {
		// Keys 49 to 57 select the m-th visible row and then act as confirm (-5). For example, key
		// 51 gives m = 2, and with IndexStart 3 this focuses item 5.
		if (key >= 49 && key <= 57) {
			int m = key - 49;// m表示第几个选项
			if (m < leng && m < linesOfScreen) {
				fouce = (m + IndexStart);
				key = -5;
			}
		}
		// Up (-1) and down (-2) wrap around between the first and last items.
		if (key == -1) {
			if (fouce > 0) {
				fouce--;
			} else {
				fouce = leng - 1;
			}
		} else if (key == -2) {
			if (fouce < leng - 1) {
				fouce++;
			} else {
				fouce = 0;
			}
		}else if (key == -6||key==-5) {
			if(left!=null){
			// The bits match CommList's row flags: bits 4 and 5 close on left or right, bits 2 and
			// 3 send, and bits 0 and 1 pick loading. Closing also increments gameworld.numFlag.
			if(    ((loadState >> 4) & 1)==1){
				gameworld.commTitleMenuOn = false;
				gameworld.numFlag++;
			}
			if(((loadState >> 2) & 1)==1)
				sendMessage(true,((loadState >> 0) & 1)==1);
			}
		} else if (key == -7) {
			if(right!=null){
			if(	((loadState >> 5) & 1)==1){
				gameworld.commTitleMenuOn = false;
				gameworld.numFlag++;
			}
			if(((loadState >> 3) & 1)==1)
				sendMessage(false,((loadState >> 1) & 1)==1);
			}
		}	}
}
