/*
 * Runs the multi-step NPC dialog for item dianhua, driven by server replies and key or pointer
 * input. setContext must come first, because it wires in the shared game world, screen and network
 * buffers. A type-602 reply fills the per-NPC menu tables and opens the DIALOG view, where the
 * player picks one of up to four NPC images. Confirming opens the MENU view, and a menu choice
 * sends 603. The 603 reply fills two text lists and the experience figures for the DIANHUA view,
 * where confirming sends 604. draw, keyEvent and pointerEvent do nothing unless the screen's
 * dialog id is -31, which processDialog sets.
 */
package com.evvevia;

import com.evvevia.mmorpg.dreamgame.Palette;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DianHua {
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static DianHua dianhua = null;
	
	public static final byte DIALOG = 0;
	public static final byte MENU = 1;
	public static final byte DIANHUA = 2;
	
	private GameWorld gameWorld = null;
	private GameScreen screen = null ;

	/**
	 * Both buffers are cached from the game world in setContext, so they are the same objects the
	 * game world reads and writes.
	 */
	private IoBuffer sendBuffer = null;// 往服务器段发的数据
	private IoBuffer readBuffer = null;// 读取的数据
	private UI_Menu menu = null;
	
	/**
	 * Current view: one of DIALOG, MENU or DIANHUA, and it selects which draw/key handler runs.
	 */
	private byte viewState = 0;
	private Image[] img = null;
	
	/**
	 * Selected NPC slot, 0 to 3: slot 0 is the left image, 1 the center, 2 the right and 3 the
	 * top. It also indexes info and the npcMenu tables.
	 */
	private int index = 1;
	private byte npcNum = 4;
	private byte npcID[] = null;
	private String[][] npcMenu = null;
	private byte[][] npcMenuID = null;
	/**
	 * Per NPC, the menu item positions the server marked as not clickable.
	 */
	private byte[][] npcMenuBepen = null;// 不能点击的menu
	
	/**
	 * Wrapped lines and colors for the upper list (item name and attributes) and the lower list
	 * (result, odds and notes), built in processMenu.
	 */
	private String[] str1 = null;
	private int[] color1 = null;
	private String[] str2 = null;
	private int[] color2 = null;
	private UList list1 = null;
	private UList list2 = null;
	
	// 点化相关
	private byte dianhuatype = 0;
	/**
	 * Dianhua level, current experience and the experience cap for that level, read from the 603
	 * reply and drawn as a bar.
	 */
	private int dhLevel = 0;
	private int dhCurValue = 0;
	private int dhTotalValue = 0;
	private Vector vecStr = null;
	private Vector vecColor = null;
	/**
	 * Sway offset for the selected image. Starting at 0 it goes 2, 4, 6, then turns back down to
	 * -6 and up again, so it stays within -6..6.
	 */
	private int offx = 0;
	private boolean flag = true;
	
	/**
	 * One localized caption per NPC slot, shown under the images for the selected index.
	 */
	private String[] info = {
			Language.getStr((byte) 1, 3072),
			Language.getStr((byte) 1, 3073),
			Language.getStr((byte) 1, 3074),
			Language.getStr((byte) 1, 3075)
	};

	/**
	 * Per attribute row of the upper list: the "name: value" text and the "+gain" text drawn to
	 * its right. Entry 0 is empty because row 0 holds the item name.
	 */
	String addValue0[] = null;
	String addValue1[] = null;
	/**
	 * Number of rows that may carry a gain text, set to attribute count + 1.
	 */
	byte strNum = 0;
	
	private DianHua() {	}
	
	/**
	 * The selected image is drawn shifted by offx each frame, which makes it sway. Images for
	 * slots 1 to 3 are drawn only when that many NPCs exist. The caption scrolls when it is wider
	 * than 360 px and otherwise wraps.
	 */
	private void drawDialog(Graphics g){
		if(!Defaults.bMini){
			// 选中的图片左右晃动
			if(flag){
				offx += 2;
				if(offx > 4){
					flag = false;
				}
			}else{
				offx -= 2;
				if(offx < -4){
					flag = true;
				}
			}

			if(index != 0){
				g.drawImage(img[1],	Defaults.DIALOG_LEFTX+20,
						Defaults.lableTop+img[4].getHeight() - 25,	Graphics.TOP | Graphics.LEFT);
			}else{
				
				g.drawImage(img[1],	Defaults.DIALOG_LEFTX+offx+20,
						Defaults.lableTop+img[4].getHeight() - 25,	Graphics.TOP | Graphics.LEFT);
			}

			if(npcNum > 1){
				if(index != 1){
					g.drawImage(img[2],	Defaults.CANVAS_WW-(img[2].getWidth()>>1),
							Defaults.lableTop+img[4].getHeight(),	Graphics.TOP | Graphics.LEFT);
				}else{
					g.drawImage(img[2],	Defaults.CANVAS_WW-(img[2].getWidth()>>1)+	offx,
							Defaults.lableTop+img[4].getHeight(),	Graphics.TOP | Graphics.LEFT);
				}
			}

			if(npcNum > 2){
				if(index != 2){
					g.drawImage(img[3],	Defaults.DIALOG_LEFTX+360-20,
							Defaults.lableTop+img[4].getHeight()-35,	Graphics.TOP | Graphics.RIGHT);
				}else{
					g.drawImage(img[3],	Defaults.DIALOG_LEFTX+360+offx-20,
							Defaults.lableTop+img[4].getHeight()-35,	Graphics.TOP | Graphics.RIGHT);
				}
			}

			if(npcNum > 3){
				if(index != 3){
					g.drawImage(img[4],	Defaults.CANVAS_WW-(img[4].getWidth()>>1),
							Defaults.lableTop,						Graphics.TOP | Graphics.LEFT);
				}else{
					g.drawImage(img[4],	Defaults.CANVAS_WW-(img[4].getWidth()>>1)+offx,
							Defaults.lableTop,						Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		
		// In mini mode img is null, so the caption starts right at lableTop.
		if(getStrW(info[index]) > 360){
			DraftingUtil.paintScrollString(info[index],
					Defaults.DIALOG_LEFTX,
					Defaults.lableTop+(img == null ? 0 : img[4].getHeight()+
					img[1].getHeight()),
					360,
					Defaults.sfh,
					0xffc800,
					g);
		}else{
			Util.drawStringCutLine(info[index],
					Defaults.DIALOG_LEFTX,
					Defaults.lableTop+(img == null ? 0 : img[4].getHeight()+
					img[1].getHeight()),
					360,
					0,
					0xffc800,
					g);
		}
	}
	
	/**
	 * The level line sits just below the upper list and the experience bar one font height below
	 * that, which is why initDianhua leaves two rows between the lists.
	 */
	private void drawDianhua(Graphics g){
		Util.drawString(Language.getStr((byte) 1, 3076) + dhLevel + Language.getStr((byte) 1, 2444),
				Defaults.CANVAS_WW,
				list1.y + list1.h,
				Graphics.TOP | Graphics.HCENTER, -1, -1, g);

		// 绘制经验栏
		DraftingUtil.paintExp(g,
				dhCurValue,
				dhTotalValue,
				Defaults.DIALOG_LEFTX + 14,
				list1.y + list1.h + Defaults.sfh,
				list1.w,
				Defaults.sfh,
				0);
		
		if(list1 != null){
			list1.draw(g);
		}
		
		if(list2 != null){
			list2.draw(g);
		}
		
		// rowY is the first visible row and rowNum the visible count. For example, with rowY 1 and
		// rowNum 3, rows 1 to 3 get their gain text at visible positions 0 to 2, placed 50 px
		// right of the attribute text.
		if(strNum > 0){
			for(byte i=0; i<strNum; i++){
				if((i-list1.rowY) < list1.rowNum && (i-list1.rowY) >= 0 && addValue0!=null){
					int w = getStrW(addValue0[i]);
					Util.drawString("" + addValue1[i], Defaults.DIALOG_LEFTX + 14 + w +50, list1.y + (i-list1.rowY) * list1.rowH, Graphics.TOP | Graphics.LEFT,
							Palette.COLORS[21], Palette.COLORS[21], g);
				}
			}
		}
		
	}
	
	/**
	 * Same layout as the dialog view but static, with the menu drawn on top.
	 */
	private void drawMenu(Graphics g){
		if(!Defaults.bMini){
			g.drawImage(img[1],	Defaults.DIALOG_LEFTX+20,
					Defaults.lableTop+img[4].getHeight() - 25,	Graphics.TOP | Graphics.LEFT);

			if(npcNum > 1){
				g.drawImage(img[2],	Defaults.CANVAS_WW-(img[2].getWidth()>>1),
						Defaults.lableTop+img[4].getHeight(),	Graphics.TOP | Graphics.LEFT);
			}

			if(npcNum > 2){
				g.drawImage(img[3],	Defaults.DIALOG_LEFTX+360-20,
						Defaults.lableTop+img[4].getHeight()-35,	Graphics.TOP | Graphics.RIGHT);
			}

			if(npcNum > 3){
				g.drawImage(img[4],	Defaults.CANVAS_WW-(img[4].getWidth()>>1),
						Defaults.lableTop,						Graphics.TOP | Graphics.LEFT);
			}
		}
		
		if(getStrW(info[index]) > 360){
			DraftingUtil.paintScrollString(info[index],
					Defaults.DIALOG_LEFTX,
					Defaults.lableTop+(img == null ? 0 : img[4].getHeight()+img[1].getHeight()),
					360,
					Defaults.sfh,
					0xffc800,
					g);
		}else{
			Util.drawStringCutLine(info[index],
					Defaults.DIALOG_LEFTX,
					Defaults.lableTop+(img == null ? 0 : img[4].getHeight()+img[1].getHeight()),
					360,
					0,
					0xffc800,
					g);
		}

		if(menu != null){
			menu.draw(g);
		}
	}
	
	public static DianHua getInstance() {
		if (dianhua == null) {
			dianhua = new DianHua();
		}
		return dianhua;
	}

	/**
	 * The hit areas mirror the drawn positions of images 1 to 4, and the first area containing the
	 * last press point wins. A press on slot 0 while it is already selected falls through to the
	 * other tests, so it may still return -1.
	 */
	private int getPointerIndex(int index){
		
		if (PointerUtil.isPointerInArea(
				Defaults.DIALOG_LEFTX,
				PointerUtil.s_iPointerPressedX,
				Defaults.lableTop+img[4].getHeight() - 25,
				PointerUtil.s_iPointerPressedY,
				img[1].getWidth(),
				img[1].getHeight())) {
			if(index != 0){
				return 0;
			}
		}
		
		if (PointerUtil.isPointerInArea(
				Defaults.CANVAS_WW-(img[2].getWidth()>>1),
				PointerUtil.s_iPointerPressedX,
				Defaults.lableTop+img[4].getHeight(),
				PointerUtil.s_iPointerPressedY,
				img[2].getWidth(),
				img[2].getHeight())) {
			return 1;
		}

		// Image 3 is drawn right-anchored, so its left edge is the anchor x minus its width.
		if (PointerUtil.isPointerInArea(
				Defaults.DIALOG_LEFTX+360-img[3].getWidth(),
				PointerUtil.s_iPointerPressedX,
				Defaults.lableTop+img[4].getHeight()-35,
				PointerUtil.s_iPointerPressedY,
				img[3].getWidth(),
				img[3].getHeight())) {
				return 2;
		}
		
		if (PointerUtil.isPointerInArea(
				Defaults.CANVAS_WW-(img[4].getWidth()>>1),
				PointerUtil.s_iPointerPressedX,
				Defaults.lableTop,
				PointerUtil.s_iPointerPressedY,
				img[4].getWidth(),
				img[4].getHeight())) {
				return 3;
		}
		
		return -1;
	}
	
	/**
	 * Sums per-character widths in the dialog font to get the pixel width that decides scroll or
	 * wrap.
	 */
	private int getStrW(String str){
		char[] ch = str.toCharArray();
		int w = 0;
		for(byte i=0; i<ch.length; i++){
			w += Defaults.sf.charWidth(ch[i]);
		}
		return w;
	}

	/**
	 * Loads the background and the four NPC images unless in mini mode. A load failure is only
	 * printed, leaving the later images null. Selection resets to slot 0.
	 */
	private void initDialog(){
		if(!Defaults.bMini){
			img = new Image[5];
			try {
				img[0] = Util.createImage("/dianhua/bg.png");
				img[1] = Util.createImage("/dianhua/lf.png");
				img[2] = Util.createImage("/dianhua/center.png");
				img[3] = Util.createImage("/dianhua/rt.png");
				img[4] = Util.createImage("/dianhua/top.png");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		index = 0;
	}
	
	/**
	 * The upper list is three rows high at y 37. The lower list starts below the level line and
	 * experience bar (two font heights plus 5 px), and its height is what remains of a 200 px
	 * budget.
	 */
	private void initDianhua(){
		list1 = new UList();
		list1.init(str1, color1);
		list1.setPos(Defaults.DIALOG_LEFTX + 14,
				37,
				332,						// 宽度
				3 * Defaults.sfh,			// 高度
				Defaults.sfh);
		list1.autoLayout();
		
		list2 = new UList();
		list2.init(str2, color2);
		list2.setPos(Defaults.DIALOG_LEFTX + 14,
				list1.y + list1.h + (Defaults.sfh << 1) + 5,
				332,
				200 - 3 * Defaults.sfh -  32  -  Defaults.sfh,
				Defaults.sfh);
		list2.autoLayout();
	}
	
	/**
	 * Builds the menu from the selected NPC's labels and greys out the positions the server
	 * disabled.
	 */
	private void initMenu(){
		viewState = MENU;// Menu
		menu = new UI_Menu(npcMenu[index]);
		menu.setDisableItemIndex(npcMenuBepen[index]);
	}
	
	/**
	 * -7 closes the dialog and returns the screen to its previous state. -5/-6 open the selected
	 * NPC's menu. -4 cycles 0→1→2→0 and -3 goes the reverse way; both are limited by npcNum, and
	 * both leave slot 3 for slot 2 or slot 0. -1 jumps to the top slot 3 and -2 drops back to the
	 * center slot 1.
	 */
	private void keyDialog(int key){
		switch(key){
			case -7:				// 取消
				viewState = DIALOG;
				release();
				screen.setState(screen.PreState, false);
				break;
			case -6:
			case -5:				// 确定
				viewState = MENU;
				init(MENU);
				break;
			case -4:
				if(index == 0 && npcNum >= 2){
					index = 1;
				}else if(index == 1 && npcNum >= 3){
					index = 2;
				}else if(index == 2){
					index = 0;
				}else if(index == 3){
					index = 2;
				}
				break;
			case -3:
				if(index == 0 && npcNum >= 3){
					index = 2;
				}else if(index == 1){
					index = 0;
				}else if(index == 2){
					index = 1;
				}else if(index == 3){
					index = 0;
				}
				break;
			case -2:
				if(index == 3){
					index = 1;
				}
				break;
			case -1:
				// 第4个npc只在npcNum大于3时存在
				if(npcNum >= 4){
					index = 3;
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Confirm sends a dianhua request with command 0. Every key, including confirm and cancel, is
	 * also passed to both lists so they can scroll.
	 */
	private void keyDianhua(int key){
		switch(key){
			case -7:	// 取消
				viewState = DIALOG;
				break;
			case -6:
			case -5:	// 确定
				sendDianHuaMsg((byte)0);
				break;
			default:
				break;
		}

		if(list1 != null){
			list1.keyEvent(key);
		}
		
		if(list2 != null){
			list2.keyEvent(key);
		}
	}
	
	/**
	 * On confirm the key goes to the menu first, so getCommand reflects the current choice. A
	 * disabled position returns without sending. Command -2 means cancel and goes back to the NPC
	 * view; any other command is sent as a 603 request.
	 */
	private void keyMenu(int key){
		switch(key){
			case -7:			// 返回
				viewState = DIALOG;
				break;
			case -6:
			case -5:			// 确定
				if(menu != null)
					menu.keyEvent(key);

				// 如果不能点击则直接return
				byte i = menu.getCommand();
				if(testDisable(menu.index)){
					return;
				}
				
				if(i == -2){// 取消
					viewState = DIALOG;
				}else{
					sendMenuMsg(i);
				}
				
				break;
			case -2:
			case -1:
				if(menu != null)
					menu.keyEvent(key);
				break;
			default:
				break;
		}
	}

	/**
	 * Reply 602 layout: NPC count, then for each NPC its id byte, item count, and for each item a
	 * menu id byte, a clickable byte (0 = disabled) and a label string. The read order must match
	 * exactly.
	 */
	private void processDialog(){
		gameWorld.setLoadingState(GameWorld.LOADINGBACK);
		npcNum = readBuffer.getByte();
		npcID = new byte[npcNum];
		npcMenu = new String[npcNum][];
		npcMenuID = new byte[npcNum][];
		npcMenuBepen = new byte[npcNum][];
		
		for (byte i = 0; i < npcNum; i++) {
			npcID[i] = readBuffer.getByte();
			byte tn = readBuffer.getByte();
			npcMenu[i] = new String[tn];
			npcMenuID[i] = new byte[tn];
			Vector v = new Vector();
			
			for (byte j = 0; j < tn; j++) {
				npcMenuID[i][j] = readBuffer.getByte();
				if(readBuffer.getByte() == 0)// 不可点击
					v.addElement(String.valueOf(j));
				npcMenu[i][j] = readBuffer.getString();
			}
			
			// 给npcMenuBepen赋值
			npcMenuBepen[i] = new byte[v.size()];
			for(byte j=0; j<v.size(); j++){
				npcMenuBepen[i][j] = Byte.parseByte((String) v.elementAt(j));
			}
		}
		viewState = DIALOG;
		init(DIALOG);
		// Setting dialog id -31 is what lets draw and the input handlers run.
		screen.setDialog((byte) -31);
	}
	
	/**
	 * Reply 604: result 1 shows the text as a front alert tagged 604; any other result posts it as
	 * a plain message.
	 */
	private void processDianhua(){
		byte result = readBuffer.getByte();
		String msg = readBuffer.getString();	// 数据
		if (result == 1) {
			gameWorld.addFrontAlertMessage(msg, 604);
		} else {
			gameWorld.addmsg(msg);
		}
	}

	/**
	 * Reply 603 on success: return type, equipment slot, item name, attribute count, then either a
	 * description or name/value/gain triples. After that come three ints for level, experience and
	 * cap; result and explanation strings; a success rate (-1 hides it, otherwise item lines
	 * follow); and two optional notes. Lists are always rebuilt, but the view only switches to
	 * DIANHUA when the return type is 0.
	 */
	private void processMenu(){
		vecStr = new Vector();
		vecColor = new Vector();
		byte success = readBuffer.getByte();
		if (success == 1) {
			byte retType = readBuffer.getByte();		// 返回类型，为0时切换到点化界面
			// Echoed back to the server in sendDianHuaMsg.
			dianhuatype = readBuffer.getByte();		// 点化装备格子位置
			String szName = readBuffer.getString();		// 物品名字

			vecAdd(szName + Language.getStr((byte) 1, 3077), Palette.COLORS[3]);
			
			byte attrCount = readBuffer.getByte();
			// For example, 3 attributes give strNum 4 and gain arrays of length 4, with entry 0
			// blank for the name row.
			strNum = (byte) (attrCount + 1);
			if (attrCount == 0) {
				String szInfo = readBuffer.getString();		// 物品说明
				vecAdd(szInfo, Palette.COLORS[3]);
			} else {
				addValue0 = new String[attrCount + 1];
				addValue1 = new String[attrCount + 1];
				addValue0[0] = "";
				addValue1[0] = "";
				for (byte i = 0; i < attrCount; i++) {
					String attrName = readBuffer.getString();		// 属性名称
					String attrValue = readBuffer.getString();		// 属性值
					String attrAdd = readBuffer.getString();		// 增长值
					addValue0[i + 1] = attrName + ": " + attrValue;
					addValue1[i + 1] = "+" + attrAdd;
					vecAdd(attrName + ": " + attrValue, Palette.COLORS[3]);
				}
			}
			
			str1 = new String[vecStr.size()];
			color1 = new int[vecColor.size()];
			for(byte i=0; i<vecStr.size(); i++){
				str1[i] = (String) vecStr.elementAt(i);
				// Colors are stored in the Vector as decimal strings and parsed back here.
				color1[i] = Integer.parseInt(vecColor.elementAt(i).toString());
			}

			dhLevel = readBuffer.getInt();				// 点化等级
			dhCurValue = readBuffer.getInt();			// 点化经验
			dhTotalValue = readBuffer.getInt();		// 本点化等级最大经验
			
			// The same vectors are reused for the lower list once the upper list is copied out.
			vecStr.removeAllElements();
			vecColor.removeAllElements();
			
			String result = readBuffer.getString();	// 结果
			String resultInfo = readBuffer.getString();	// 结果说明
			vecAdd(result, Palette.COLORS[21]); // 结果
			vecAdd(resultInfo, Palette.COLORS[8]); // 结果说明
			int pro = readBuffer.getInt();			// 成功率 -1 为不显示
			if (pro != -1) {
				vecAdd(Language.getStr((byte) 1, 3078) + pro + Language.getStr((byte) 1, 3079), Palette.COLORS[3]);
				byte kindCount = readBuffer.getByte();	// 项目个数
				for (byte i = 0; i < kindCount; i++) {
					byte isNeed = readBuffer.getByte();	// 为1与否决定显示颜色
					String str = readBuffer.getString();	// 项目内容
					if (isNeed == 1) {
						vecAdd(str, Palette.COLORS[8]);
					} else {
						vecAdd(str, Palette.COLORS[1]);
					}
				}
			}
			
			String info = readBuffer.getString();	// 成功与失败内容说明
			String info1 = readBuffer.getString();	// 其他的说明
			// Each note and its heading appear only when the server sent text.
			if (!info.equals("")) {
				vecAdd(Language.getStr((byte) 1, 3080), Palette.COLORS[3]);
				vecAdd(info, Palette.COLORS[21]);
			}
			if (!info1.equals("")) {
				vecAdd(Language.getStr((byte) 1, 3081), Palette.COLORS[3]);
				vecAdd(info1, Palette.COLORS[8]);
			}
			
			str2 = new String[vecStr.size()];
			color2 = new int[vecColor.size()];
			for(byte i=0; i<vecStr.size(); i++){
				str2[i] = (String) vecStr.elementAt(i);
				color2[i] = Integer.parseInt(vecColor.elementAt(i).toString());
			}
			
			vecStr = null;
			vecColor = null;
			
			init(DIANHUA);
			if (retType == 0) {
				viewState = DIANHUA;
			}
		} else {
			String msg = readBuffer.getString();	// 提示
			gameWorld.addmsg(msg);
		}
	}
	
	/**
	 * Linear search of the menu's disabled positions for the given position.
	 */
	private boolean testDisable(byte index){
		boolean f = false;
		for(byte i=0; i<menu.disableItemIndex.length; i++){
			if(index == menu.disableItemIndex[i]){
				f = true;
				break;
			}
		}
		return f;
	}
	
	/**
	 * Splits text into lines that fit 332 px, so one call may add several rows, each with the same
	 * color.
	 */
	private void vecAdd(String str, int color){
		String[] tempStr = Util.splitStringOneScreen(str,	332, Defaults.sf);
		for(byte i=0; i<tempStr.length; i++){
			vecStr.addElement(tempStr[i]);
			vecColor.addElement(Integer.toString(color));
		}
	}

	public void draw(Graphics g) {
		if(screen.dialogId!=-31){
			return;
		}

		DraftingUtil.paintFloatingDailog(g, Language.getStr((byte) 1, 3076));
		
		switch(viewState){
			case DIALOG:
				drawDialog(g);
				break;
			case MENU:
				drawMenu(g);
				break;
			case DIANHUA:
				drawDianhua(g);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the view's resources; it is called by the key and reply handlers rather than by
	 * setting viewState alone.
	 */
	public void init(byte state) {
		switch (state) {
			case DIALOG:
				initDialog();
				break;
			case MENU:
				initMenu();
				break;
			case DIANHUA:
				initDianhua();
				break;
			default:
				break;
		}
	}

	public void keyEvent(int key) {
		if(screen.dialogId!=-31){
			return;
		}
		
		switch(viewState){
			case DIALOG:
				keyDialog(key);
				break;
			case MENU:
				keyMenu(key);
				break;
			case DIANHUA:
				keyDianhua(key);
				break;
			default:
				break;
		}
	}

	/**
	 * Pointer selection works only in the NPC view with images loaded, and only for slots the
	 * server actually sent.
	 */
	public void pointerEvent() {
		if(screen.dialogId!=-31){
			return;
		}
		
		if(viewState==DIALOG && img != null){
			int i=getPointerIndex(index);
			if(i!=-1 && i<npcNum){
				index=i;
			}
		}
	}

	/**
	 * Clears the loading state set by the send methods before dispatching on the reply type.
	 */
	public void processMsg(int type) {
		gameWorld.setLoadingState(GameWorld.LOADINGBACK);

		switch(type){
			case 602:
				processDialog();
				break;
			case 603:
				processMenu();
				break;
			case 604:
				processDianhua();
				break;
			default:
				break;
		}
	}

	public void release() {
		if(img != null){
			img = null;
		}
		if(list1 != null){
			list1 = null;
		}
		if(list2 != null){
			list2 = null;
		}
		npcID = null;
		npcMenu = null;
		npcMenuID = null;

		str1 = null;
		str2 = null;
		color1 = null;
		color2 = null;
		vecStr = null;
		vecColor = null;
	}

	/**
	 * Each send marks the game as loading until processMsg handles the reply. The shared send
	 * buffer is cleared first so no earlier payload is resent.
	 */
	public void sendDialogMsg() {
		gameWorld.setLoadingState(GameWorld.ONLOADING);
		gameWorld.sendBuffer.clearSend();
		gameWorld.network.SendData(602, sendBuffer.toBuffer());
	}

	/**
	 * Payload: the equipment slot from the last 603 reply, then the command byte.
	 */
	public void sendDianHuaMsg(byte commandIndex) {
		gameWorld.setLoadingState(GameWorld.ONLOADING);
		gameWorld.sendBuffer.clearSend();
		gameWorld.sendBuffer.putByte(dianhuatype);
		gameWorld.sendBuffer.putByte(commandIndex);
		gameWorld.network.SendData(604, sendBuffer.toBuffer());
	}
	
	/**
	 * Maps the menu position to the server's menu id for the selected NPC.
	 */
	public void sendMenuMsg(short i) {
		gameWorld.setLoadingState(GameWorld.ONLOADING);
		gameWorld.sendBuffer.clearSend();
		gameWorld.sendBuffer.putByte(npcMenuID[index][i]);
		gameWorld.network.SendData(603, sendBuffer.toBuffer());
	}

	/**
	 * Must run before any other call: it caches the world, screen, both network buffers and the
	 * screen's menu.
	 */
	public void setContext(GameScreen screen) {
		gameWorld = screen.gameWorld;
		this.screen = screen;
		sendBuffer = gameWorld.sendBuffer;
		readBuffer = gameWorld.readBuffer;
		menu = screen.menu;
	}

}
