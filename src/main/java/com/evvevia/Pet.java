/*
 * Keeps the client-side state of the player's pet: its stats, attribute points, skills, skill
 * hotkeys and the list of owned pets. It paints three dialogs and routes keys and pointer events
 * to them, choosing by gs.dialogId: -41 is the four-tab pet panel, -40 the skill list and -39 the
 * auto-attack hotkey setup. Server traffic uses message ids 619 to 628. The send methods write
 * into the shared GameWorld send buffer and set the loading state to ONLOADING. processMsg
 * dispatches replies, and most reply handlers set it back to LOADINGBACK before reading.
 * getContext must run before any drawing, input or network call, because every path dereferences
 * gs, gw or the buffers.
 */
package com.evvevia;

import com.evvevia.mmorpg.dreamgame.Palette;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Pet
{
	/**
	 * Eager singleton behind a private constructor. Methods mix getIns() and this, but both refer
	 * to this same object.
	 */
	private static Pet pet = new Pet();
	/**
	 * Loaded by init and drawn clipped to a 16x16 box by drawPetSelected. released sets it to null
	 * again.
	 */
	public static Image imgHead = null;// 精灵头图

	public GameScreen gs = null;
	public GameWorld gw = null;
	/**
	 * Both buffers are the GameWorld's shared ones, taken in getContext. Each send clears the send
	 * buffer first, and each handler reads the reply in exact field order.
	 */
	private IoBuffer sendBuffer = null;
	private IoBuffer readBuffer = null;

	/**
	 * Starts at 1 so that the first HUD paint divides by a non-zero maximum in drawPetSelected.
	 * The 620 and 625 messages overwrite it.
	 */
	private int petHp = 1;
	/**
	 * Created as a 5x5 array by the 619 handler, so it is null before that message and after
	 * released. Column 1 is kept equal to column 2 times the sum of columns 3 and 4. For example,
	 * base 2, value 3 and 1 pending point give a bonus of 8.
	 */
	public int[][] petAttr;// 0为总属性，1为加成属性，2为基础值，3为灵气值，4为要再分配的属性点
	private int petMaxHp = 1;
	private int petMp = 1;
	private int petMaxMp = 1;
	private int petGrade = 1;
	/**
	 * A value of 0 makes drawPetSelected return without painting. The 620 message sets it, and the
	 * stats that follow are read only when it is 1.
	 */
	private byte bShowPet = 0;
	/**
	 * Decremented locally when a study reply reports success; messages 621 and 628 overwrite it.
	 */
	public int skillPoint=0;
	/**
	 * Maps the decimal string of a skill id to its RoleSkill. readPetSkill and
	 * processPetStudySkill fill it, and clearPetSkill removes the ids that belong to the genius
	 * tree.
	 */
	public Hashtable skillList=new Hashtable();
	public GGeniusTreeData petGeniusTree=null;
	/**
	 * Set by readPetSkill to the id of the record flagged as the basic attack. The hotkey code
	 * treats this value as the normal-attack marker, and it treats any id below it as an empty
	 * slot.
	 */
	public int PET_NOMALATTACKID=0;
	/**
	 * There are 18 candidate slots shown in the -39 grid, in parallel with petQuickID. Slot 0 is
	 * the normal attack, and initDialog(-39) fills the following slots with attack-type skills. An
	 * id of -1 marks an empty slot, and -100 marks a slot after clearPetSkill.
	 */
	public int[]      petQuickIcon=new int[18];
	public int[]      petQuickID=new int[18];
	/**
	 * These are the five hotkeys as last confirmed by the server. processPetQuickUse copies the
	 * working arrays into them only when the reply reports success.
	 */
	public int[]      petQuickIconShow=new int[5];
	public int[]      petQuickIDShow=new int[5];
	/**
	 * Working copies of the five hotkeys, edited in dialog -39 and sent by sendPetQuickUse.
	 * initDialog(-39) resets them from the confirmed arrays, so unsent edits are discarded when
	 * the dialog reopens.
	 */
	public int[]      petQuickCurIDShow=new int[5];
	public int[]      petQuickCurIconShow=new int[5];
	/**
	 * This sub-state belongs to dialog -41 and is separate from gs.viewStateOfDialog, which the
	 * -39 dialog uses. The values are: 0 for browsing, 1 for the upgrade menu on tab 0, 2 for the
	 * study confirmation on tab 2, 3 for the pet menu on tab 3, and 4 for the skill detail on tab
	 * 2.
	 */
	private int viewStateOfDialog=0;
	private GGeniusData petGeniusData;//精灵悟技所选中的悟技的数据
	/**
	 * Must always be a key of petGeniusTree.geniusDatas, because drawGeniusTree and the key
	 * handler dereference the node it names without a null check.
	 */
	public String petGeniusTreeIndex;//精灵悟技所选中的悟技的ID
	/**
	 * Copied into petName, and into the name row of list1, when a 623 reply's first byte is 1.
	 */
	public String tempPetName;
    /**
     * The lists hold, in order: the info rows on tab 0, the attribute names on tab 1, the HP/MP
     * and extra stat rows on tab 1, and the owned pets on tab 3. All are rebuilt by
     * initDialog(-41).
     */
    private  UList list1 = null;
    private  UList list2 = null;
    private  UList list3 = null;
    private  UList list4 = null;
    private  UPageLable page=null;
    private String[] strList1;
    private String[] strList2;
    private String[] strList3;
    private String[] strList4;
    private int[]    objidList4;
    private String[] strPage=null;
    /**
     * Top and height of the area below the tab bar, with height = 232 - top. Most lists sit in one
     * half of it, split at its midline.
     */
    int plContentY = 0;
    int plContentH = 0;
    /**
     * Animation data for the current and next pet forms, and the placeholder shown by drawPetObj
     * while either one is not ready.
     */
    private GObjectData objPet = null;
    private GObjectData objNextPet = null;
    private GObjectData objLoading = null;
    public String petName = Language.getStr((byte) 1, 3115);
    public String playerName = Language.getStr((byte) 1, 3116);
    public int curExp = 0;
    public int nextExp = 0;
    public byte petColor = 3;
    public byte petLastColor = 3;
    public int petStarNum = 10;
    public int cur = 50;
    /**
     * Written from the 619 and 624 messages alongside the pet's color and star fields.
     */
    public int totle = 100;
    public int expCommandW = 100;
    public int petImgID = 0;
    public int petNextImgID = 0;
    public int attrPoint = 0;
    public int lastAttrPoint = 0;
    final byte col=30,row=20;
    /**
     * Parallel to strList4 and objidList4: index i is the object data for the i-th owned pet.
     */
    public GObjectData[] objPets;
    /**
     * Index in list4 of the pet the server marked as in use; -1 after a command-1 change is sent.
     */
    public byte curUsePetIndex=-1;
    /**
     * The sense is inverted: 0 means a pet is in use and 1 means none is. The 619 and 627 replies
     * set it.
     */
    public byte beUsePet = 1;
	/**
	 * Set from the list4 selection before sendPetChange, which writes this field rather than its
	 * own argument. processPetChange reads it later to pick the matching objPets entry.
	 */
	public int petIndex = 0;
	/**
	 * Remembers which upgrade command (0 or 1) was sent, so that pressedAlert(624) can resend the
	 * same command with state 1 after the player confirms.
	 */
	public byte beNomalUpdate = 0;

	private Pet()
	{

	}

	public static Pet getIns()
	{
		return pet;
	}

	/**
	 * Scans every value of skillList and returns the icon of the skill with this id. It returns -1
	 * when no skill matches. If several match, the last one in enumeration order wins.
	 */
	private int findIconIDByID(int id)
	{
		short n = -1;
		Enumeration iter = getIns().skillList.elements();
		while(iter.hasMoreElements())
		{
			RoleSkill sitem = (RoleSkill) iter.nextElement();
			if(id == sitem.id)
			{
				n = sitem.iconId;
			}
		}
		return n;
	}

	/**
	 * 精灵自动攻击技能对话框
	 * @param g
	 */
	private void draw2DialogPetAutoAttackList(Graphics g){
		
		if(gw.showIntro){
			gs.paintSkillDetial((short)Defaults.DIALOG_LEFTX,(short)32, (short)360, (short)200,gw.skillDetialIntro ,g, gw.skillDetialColor, GameScreen.showEquipmentIntroIndex , gw.questGoodsShowIntroIconId,true);
		}else{
			int lnX, lnY, itemX = 180, i, j;
			DraftingUtil.paintDialog_SplitFloating_H2(g, Language.getStr((byte) 1, 612), itemX);
			DraftingUtil.paintFunctionEndAlert(gs.view0String, g);
			lnX = PointerUtil.MAGIC_HOT_KEY_MENU_X;

			UIPainter.getInstance().drawPanel((byte) 7, lnX - 22, 42, 34 * 5
					+ 44, 34 + 5);// 快捷使用

			for (i = 0; i < 5; i++)
			{
				DraftingUtil.paintIconBlock(lnX + i * 34, 42 + 6, g);
				gs.tiantianPointerRect[0] = lnX;
				gs.tiantianPointerRect[1] = 42 + 6;
				gs.tiantianPointerRect[2] = gs.tiantianPointerRect[0] + 34;
				gs.tiantianPointerRect[3] = gs.tiantianPointerRect[1] + 34;

				// A slot holding the normal-attack id gets the default attack image. Any other
				// slot draws its icon from gw.iconHash, and a missing image leaves the block
				// empty.
				if (getIns().petQuickCurIDShow[i] == getIns().PET_NOMALATTACKID)
				{
					g.drawImage(Defaults.defaultAttack, lnX + i * 34 + 2, 42 + 8,
							Defaults.TOP_LEFT);
				}
				else
				{
					Image tileImg = (Image) gw.iconHash.get(String.valueOf(getIns().petQuickCurIconShow[i]));
					if (tileImg != null)
					{
						g.drawImage(tileImg, lnX + i * 34 + 2, 42 + 8, Defaults.TOP_LEFT);
					}
				}

				DraftingUtil.showNumberNormal(lnX + i * 34 + 1, 42 + 6, i + 1, g);
			}// 快捷使用

			byte count = gw.pack.maxSkillNum;

			short panelX = (short) (Defaults.DIALOG_LEFTX + 30);

			// The row count is the ceiling of slots per line. For example, 18 slots at 9 per line
			// give 2 rows, a 68-pixel panel; 19 slots would give 3.
			int tt = gw.pack.maxSkillNum / gw.pack.oneLineNum, yy = gw.pack.maxSkillNum
					% gw.pack.oneLineNum > 0 ? tt + 1 : tt;
			gs.itemPanelX = panelX;
			gs.itemPanelY = 82;
			gs.itemPanelWidth = gw.pack.oneLineNum * 34;
			gs.itemPanelHeight = yy * 34;
			gs.itemPanelVSpace = 34;
			gs.itemPanelHSpace = 34;
			gs.itemPanelLength = gw.pack.maxSkillNum;
			gs.itemPanelBlockWidth = gw.pack.oneLineNum;
			gs.itemScrollIndex = 0;
			lnY = 0;// 快捷使用

			// The first row sits at y = 87, and each index that starts a new line moves down 34.
			// With 9 per line, index 9 lands at 121 and index 18 at 155.
			for (i = 0; i < count; i++)
			{
				if (i < gw.pack.oneLineNum)
				{
					lnY = 82 + 5;
				}
				else
				{
					if (i % gw.pack.oneLineNum == 0)
					{
						lnY += 34;
					}
				}

				itemX = i % gw.pack.oneLineNum * 34;
				DraftingUtil.paintIconBlock(panelX + itemX, lnY, g);

				if (getIns().petQuickID[i] == getIns().PET_NOMALATTACKID)
				{
					g.drawImage(Defaults.defaultAttack, itemX + panelX + 2,
							lnY + 2, Defaults.TOP_LEFT);
				}
				else
				{
					// Icon ids of 0 or below, such as -1 for empty slots, draw only the empty
					// block.
					if (getIns().petQuickIcon[i] > 0)
					{
						Image tileImg = (Image) gw.iconHash.get(String.valueOf(getIns().petQuickIcon[i]));
						if (tileImg != null)
						{
							g.drawImage(tileImg, itemX + panelX + 2, lnY + 2,
									Defaults.TOP_LEFT);
						}
					}
				}
			}
			String[] temp = Util.splitStringOneScreen(Language.getStr((byte) 1, 613), 126, Defaults.sf);
			i = (byte) temp.length;
			gs.maxLenOfInfo = (byte) i;
			// The number of visible help lines is the panel height divided by the font height,
			// minus two. For example, a 20-pixel font gives 200/20 - 2 = 8 lines.
			j = (byte) (200 / Defaults.sfh - 2);
			DraftingUtil.paintScrollScreenMenu(
					(short) (Defaults.DIALOG_LEFTX + 180 + 5),
					(short) 37, (short) 170,
					temp,
					(byte) (viewStateOfDialog == 3 ? gs.focuseInfoIndex : -1),
					g, (byte) (j), true);

			DraftingUtil.paintCommandButton(g, DraftingUtil.DOOK_STRING, Defaults.DIALOG_LEFTX + 180
					+ 40, 232 - Defaults.sfh - 10, 100, Defaults.sfh, false);
			// Registers the button's rectangle as pointer button 1;
			// pointerOfDialogPetAutoAttackList tests it with isPointerOnButton(1).
			PointerUtil.setButtonCoordinate(
					1, Defaults.DIALOG_LEFTX + 180 + 40, 232
							- Defaults.sfh - 10, 100, Defaults.sfh);
			g.setColor(0xffff00);

			if (gs.viewStateOfDialog == 0
					|| gs.viewStateOfDialog == 3)
			{
				// Turns the selected slot index into a grid cell. With 9 per line, index 11 is row
				// 1, column 2, which gives lnY = 121 and lnX = 68.
				lnY = gs.pageOfDialog / gw.pack.oneLineNum * 34 + 82 + 5;
				lnX = gs.pageOfDialog % gw.pack.oneLineNum * 34;
				if(gs.viewStateOfDialog != 3){
					DraftingUtil.paintFunctionBlockSelect(
							panelX + lnX + 1, lnY + 1, g);
				}

				if (gs.testShowTopAletIntro())
				{
					// Slot 0 shows a fixed tooltip. Other slots look up their skill name in
					// skillList, so any positive id placed in petQuickID must have an entry there.
					if(gs.pageOfDialog == 0){
						gs.paintFunctionIntro(
								Language.getStr((byte) 1, 614),
								panelX + lnX + 28, lnY + 28, g, 0xffc700);
					}
					else if(getIns().petQuickID[gs.pageOfDialog] > 0){
						gs.paintFunctionIntro(
								((RoleSkill)getIns().skillList.get(String.valueOf(getIns().petQuickID[gs.pageOfDialog]))).name, panelX + lnX + 28,
								lnY + 28, g, 0xffc700);
					}
				}
			}
			else
			{
				if (gs.viewStateOfDialog == 2)
				{// 确认提示框
					DraftingUtil.paintAlert(g, Language.getStr((byte) 1, 616),
							(byte) 3);
				}
			}
		}
	}
	/**
	 * A compact variant of the hotkey dialog: a full-screen detail view, hotkey and grid spacing
	 * of 19 pixels, and the grid split into two fixed rows at y offsets 5 and 35.
	 */
	private void draw2DialogPetAutoAttackList0(Graphics g)
	{
		if(gw.showIntro){
			gs.paintSkillDetial((short)0,(short)0, (short)Defaults.CANVAS_W, (short)Defaults.CANVAS_H,gw.skillDetialIntro ,g, gw.skillDetialColor, GameScreen.showEquipmentIntroIndex , gw.questGoodsShowIntroIconId,true);
		}else{
			int lnX, lnY, itemX, i;
			DraftingUtil.paintFloatingDailog(g, Language.getStr((byte) 1, 3113));
			DraftingUtil.paintFunctionEndAlert(gs.view0String, g);

			Util.drawString(Language.getStr((byte) 1, 711), 10, 82,
					Defaults.TOP_LEFT, -1, 0xffffff, g);
			lnX = Defaults.CANVAS_WW - 62;

			DraftingUtil.paintFaceBox(lnX, 42 - 5, 124, 30, 0x121212, g);

			for (i = 0; i < 5; i++)
			{
				DraftingUtil.paintIconBlock(Defaults.CANVAS_WW - 47 + i * 32, 42, g);

				if (getIns().petQuickCurIDShow[i] == getIns().PET_NOMALATTACKID)
				{
					g.drawImage(Defaults.defaultAttack, Defaults.CANVAS_WW - 47 + 2 + i * 19,
							42 + 2, Defaults.TOP_LEFT);
				}
				else
				{
					Image tileImg = (Image) gw.iconHash.get(String.valueOf(getIns().petQuickCurIconShow[i]));

					if (tileImg != null)
					{
						g.drawImage(tileImg, Defaults.CANVAS_WW - 47 + 2 + i * 19, 42 + 2,
								Defaults.TOP_LEFT);
					}
				}

				DraftingUtil.showNumberNormal(Defaults.CANVAS_WW - 47 + i * 19 + 1, 42 + 1, i + 1, g);
			}

			byte count = gw.pack.maxSkillNum;

			for (i = 0; i < count; i++)
			{
				if (i < 9)
				{
					lnY = 5;
				}
				else
				{
					lnY = (byte) (5 + 30);
				}

				itemX = i % gw.pack.oneLineNum * 19;
				DraftingUtil.paintIconBlock(gs.faSkillLeft + itemX, 82 + lnY, g);

				if (getIns().petQuickID[i] == getIns().PET_NOMALATTACKID)
				{
					g.drawImage(Defaults.defaultAttack, itemX + gs.faSkillLeft + 2,
							82 + lnY + 2, Defaults.TOP_LEFT);
				}
				else
				{
					if (getIns().petQuickIcon[i] > 0)
					{
						Image tileImg = (Image) gw.iconHash.get(String.valueOf(getIns().petQuickIcon[i]));
						if (tileImg != null)
						{
							g.drawImage(tileImg, itemX + gs.faSkillLeft + 2, 82 + lnY
									+ 2, Defaults.TOP_LEFT);
						}
					}
				}
			}

			String[] temp = Util.splitStringOneScreen(Language.getStr((byte) 1, 613), Defaults.CANVAS_W - 30, Defaults.sf);
			byte lineCount = (byte) temp.length;

			DraftingUtil.paintBoxSmall(10, 132 + 30 - 20, Defaults.CANVAS_W - 20, 160, 0x121212, g);

			for (i = 0; i < lineCount; i++)
			{
				String temp_str = temp[i];

				Util.drawString(temp_str, 15, 132 + 30 + i * Defaults.sfh, Defaults.TOP_LEFT,
						-1, 0xffffff, g);
			}
			g.setColor(0xffff00);

			if (gs.viewStateOfDialog == 0)
			{
				if (gs.pageOfDialog < gw.pack.oneLineNum)
				{
					lnY = 5;
				}
				else
				{
					lnY = (byte) (5 + 30);
				}

				lnX = gs.pageOfDialog % gw.pack.oneLineNum * 19;
				DraftingUtil.paintFunctionBlockSelect(gs.faSkillLeft + lnX, 82 + lnY, g);

				if (gs.testShowTopAletIntro())
				{
					if(gs.pageOfDialog == 0){
						gs.paintFunctionIntro(
								Language.getStr((byte) 1, 614),
								gs.faSkillLeft + lnX + 20, 82 + lnY + 20, g, 0xffc700);
					}
					else if(getIns().petQuickID[gs.pageOfDialog] > 0){
						gs.paintFunctionIntro(
								((RoleSkill)getIns().skillList.get(String.valueOf(getIns().petQuickID[gs.pageOfDialog]))).name, gs.faSkillLeft + lnX + 20,
								82 + lnY + 20, g, 0xffc700);
					}
				}
				else
				{
					// When the normal tooltip is not showing, a different hint is painted while
					// gs.topAletIntroTick is between 2 and 79. Each paint advances the tick, so
					// the hint lasts about 78 frames after something sets the tick to 2.
					if (gs.topAletIntroTick > 1
							&& gs.topAletIntroTick < 2 * 40)
					{
						gs.paintFunctionIntro(
								Language.getStr((byte) 1, 615),
								gs.faSkillLeft + lnX + 20, 82 + lnY + 20, g, 0xffc700);
						gs.topAletIntroTick++;
					}
				}
			}
			else
			{
				if (gs.viewStateOfDialog == 2)
				{
					Util.paintAlert(g, Language.getStr((byte) 1, 616), (byte) 3);
				}
			}
		}
		
	}
	/**
	 * Paints attribute row i of list2 after its label: the total in green, then a plus-sign box as
	 * tall as the font, then the pending bonus in yellow when it is positive. The y position
	 * subtracts list2.rowY, so a scrolled list keeps rows aligned. With a 16-pixel font, the box
	 * is 12 pixels wide with an 8-pixel black inside, and the cross spans from x+6 to x+10.
	 */
	private void drawPetAddAttr(Graphics g,int i){
		int x=list2.x+Defaults.sf.stringWidth(list2.str[i])+5,y=list2.y+list2.rowH*(i-list2.rowY);
		g.setColor(0x00ff00);
		g.drawString(""+petAttr[i][0], x, y, Graphics.TOP | Graphics.LEFT);
		x+=getStrW(""+petAttr[i][0])+2;
		g.setColor(0x00ff00);
		g.fillRect(x+2, y+2, Defaults.sfh-4, Defaults.sfh-4);
		g.setColor(0);
		g.fillRect(x+4, y+4, Defaults.sfh-8, Defaults.sfh-8);
		g.setColor(0xffffff);
		g.drawLine(x+6,y+(Defaults.sfh>>1), x+Defaults.sfh-6,y+(Defaults.sfh>>1));
		g.drawLine(x+(Defaults.sfh>>1),y+6, x+(Defaults.sfh>>1),y+Defaults.sfh-6);
		if(petAttr[i][1]>0){
			x+=Defaults.sfh-4+5;
			g.setColor(0xffff00);
			g.drawString(""+petAttr[i][1], x, y, Graphics.TOP | Graphics.LEFT);
		}
	}
	/**
	 * 悟技列表对话框
	 * @param g
	 */
	private void draw2DialogPetSkillList(Graphics g){
		if(gw.showIntro){
			gs.paintSkillDetial((short)Defaults.DIALOG_LEFTX,(short)32, (short)360, (short)200,gw.skillDetialIntro ,g, gw.skillDetialColor, GameScreen.showEquipmentIntroIndex , gw.questGoodsShowIntroIconId,true);
		}else{
			
			if(gs.ui==null){
				DraftingUtil.paintFloatingDailog(g, Language.getStr((byte) 1, 1767));
			}else{
				DraftingUtil.paintDialog(Language.getStr((byte) 1, 1767),g,gs.ui);
			}
			DraftingUtil.paintFunctionEndAlert(gs.view0String, g);

			if(gs.ui!=null){
				gs.ui.draw(g);
			}
			
		}
	}
	private void draw2DialogPetSkillList0(Graphics g)
	{
		if(gw.showIntro){
			gs.paintSkillDetial((short)0,(short)0, (short)Defaults.CANVAS_W, (short)Defaults.CANVAS_H,gw.skillDetialIntro ,g, gw.skillDetialColor, GameScreen.showEquipmentIntroIndex , gw.questGoodsShowIntroIconId,true);
		}else{
			int lnY = Defaults.lableTop + 5;
			DraftingUtil.paintFloatingDailog(g, Language.getStr((byte) 1, 1767));
			DraftingUtil.paintFunctionEndAlert(gs.view0String, g);

			if(gs.ui!=null){
				gs.ui.draw(g);
			}
		}
	}
	/**
	 * Draws a red bar of size w by h and a triangle 8 pixels wide at its right end, reaching 4
	 * pixels above and below the bar. Tab 0 places it between the current and next pet forms.
	 */
	private void drawA(int x,int y,int w,int h,Graphics g){
		g.setColor(0xff0000);
		g.fillRect(x, y, w, h);
		g.fillTriangle(x+w, y-4, x+w, y+h+4, x+w+8, y+(h>>1));
	}
	/**
	 * 精灵对话框绘图
	 */
	private void drawPet(Graphics g){
		DraftingUtil.paintFloatingDailog(g,Language.getStr((byte) 1, 3128));
		page.draw(g);
		int y=plContentY+(plContentH>>1);
		switch(page.getIndex()){
		case 0:
			drawA(Defaults.CANVAS_WW-35,plContentY+50,30,5,g);
			Util.drawString(Language.getStr((byte) 1, 3129), Defaults.CANVAS_WW-75,y-1, Graphics.HCENTER|Graphics.BOTTOM,0xffc700,0xffc700, g);
			Util.drawString(Language.getStr((byte) 1, 3130), Defaults.CANVAS_WW+75,y-1,Graphics.HCENTER|Graphics.BOTTOM,0xffc700,0xffc700, g);
			drawPetObj(g, Defaults.CANVAS_WW-75, 150, objPet);
			// A next image id of -1 means there is no next form, so a text line is drawn in its
			// place.
			if(petNextImgID!=-1&&objNextPet!=null){
				drawPetObj(g, Defaults.CANVAS_WW+75, 150, objNextPet);
			}
			if(petNextImgID==-1){
				Util.drawString(Language.getStr((byte) 1, 3146), Defaults.CANVAS_WW+75,150,Graphics.HCENTER|Graphics.BOTTOM,0xffc700,0xffc700, g);
			}
			y=plContentY+(plContentH>>1);
			g.setColor(0x7a654a);
			g.drawLine(Defaults.DIALOG_LEFTX, y, Defaults.DIALOG_LEFTX+page.w, y);
			list1.draw(g);
			if(viewStateOfDialog==1&&gs.menu!=null){
				gs.menu.draw(g);
			}
			break;
		case 1:
			y=plContentY+(plContentH>>1);
			g.setColor(0x7a654a);
			g.drawLine(Defaults.DIALOG_LEFTX, y, Defaults.DIALOG_LEFTX+page.w, y);
			list2.draw(g);
			Util.drawString(Language.getStr((byte) 1, 3131)+attrPoint, list2.x+list2.w,y-Defaults.sfh,Graphics.RIGHT|Graphics.TOP,-1,-1, g);
			// k is how many list2 rows fit in the upper half of the content area. The extra values
			// are drawn only for rows from rowY to rowY + k, which are the rows on screen.
			int i,k=(plContentH>>1)/list2.rowH;
			for(i=list2.rowY;i<list2.rowY+k;i++){
				drawPetAddAttr(g,i);
			}
			list3.draw(g);
			DraftingUtil.paintFunctionEndAlert(Language.getStr((byte) 1, 2315), g);
			break;
		case 2:
			drawPetMagicGenius(g);
			break;
		case 3:
			// While list4 has focus, the preview follows the highlighted row. Otherwise it shows
			// the in-use pet, and only when one exists.
			if(list4.bFocus()==false){
				if(beUsePet==0&&curUsePetIndex>=0){
					drawPetObj(g, Defaults.CANVAS_WW, 150, objPets[curUsePetIndex]);
				}
			}else{
				int cmd=list4.getCmd();
				if(cmd>=0){
					drawPetObj(g, Defaults.CANVAS_WW, 150, objPets[cmd]);
				}
				
			}
			g.setColor(0x7a654a);
			g.drawLine(Defaults.DIALOG_LEFTX, y, Defaults.DIALOG_LEFTX+page.w, y);
			list4.draw(g);
			// The in-use marker is drawn only when that pet's row is scrolled into view, placed
			// after the row's name text.
			if(beUsePet==0&&curUsePetIndex>=list4.rowY&&curUsePetIndex<list4.rowY+list4.rowNum){
				Util.drawString(Language.getStr((byte) 1, 3132), list4.x+getStrW(list4.str[curUsePetIndex])+10,list4.y+(curUsePetIndex-list4.rowY)*list4.rowH, Graphics.LEFT|Graphics.TOP,-1,-1, g);
			}
			if(viewStateOfDialog==3&&gs.menu!=null){
				gs.menu.draw(g);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Adds up the width of each character in the system font. The loop counter is a byte, so
	 * inputs must be shorter than 128 characters.
	 */
	private static int getStrW(String str){
		byte i;
		int lnW=0;
		char[] cTemp=str.toCharArray();
		for(i=0;i<cTemp.length;i++){
			lnW+=Defaults.sf.charWidth(cTemp[i]);
		}
		return lnW;
	}
	/**
	 * Draws one frame of an object's animation at (x, y). If obj is null or not ready, it falls
	 * back to objLoading, and it draws nothing when the placeholder is not ready either. The frame
	 * follows gw.user.nowFrame, so preview pets animate in step with the player.
	 */
	private void drawPetObj(Graphics g, int x, int y, GObjectData obj)
    {
        if(obj==null||obj.isReady()==false){
        	obj=objLoading;
        }
        if(obj==null||obj.isReady()==false){
        	return;
        }
        byte action, fn, frame, frameId, flags;
        byte[] animData;
        boolean flipx, flipy;
        int offset, id, dx, dy;
        short frameOffset;
        action = obj.getActionAnimDataIndex(0, 3, 3);
        // Skips the first two bytes of the chosen action's record; the next byte is the frame
        // count.
        offset = obj.animDataOffsets[action] + 2;
        animData = obj.animDatas;
        fn = animData[offset++];
        frame = gw.user.nowFrame;

        if (frame < 0)
        {
            frame = 0;
        }

        // Each frame entry is four bytes: frame id, flags and two offset bytes. For example, with
        // nowFrame 7 and 3 frames, frame 1 is used, and its entry starts 4 bytes after offset.
        id = ((frame % fn) << 2) + offset;
        frameId = obj.animDatas[id];
        frameOffset = obj.objectFrameDataOffsets[frameId];
        dx = obj.objectFrameDatas[frameOffset];
        dy = obj.objectFrameDatas[frameOffset + 1];
        flags = obj.animDatas[id + 1];
        // Flag bit 0x02 mirrors horizontally and bit 0x01 mirrors vertically. Bit 0x04 adds the
        // entry's two offset bytes to the drawing position.
        flipx = (flags & 0x02) > 0;
        flipy = (flags & 0x01) > 0;

        if (flipx)
            dx = -dx;

        if (flipy)
            dy = -dy;

        if ((flags & 0x04) > 0)
        {
            x += obj.animDatas[id + 2];
            y += obj.animDatas[id + 3];
            dx += obj.animDatas[id + 2];
            dy += obj.animDatas[id + 3];
        }

        // 逐层绘制
        for (int layer = 0; layer < 4; layer++)
        {
            obj.setClip(gw.user.scene);
            obj.drawClipLayer(g, frameId, x, y, flipx, flipy, null, layer,
                    (byte) 0);
            obj.resetClip();
        }
    }

	/**
	 * Draws the genius tree for the selected node, with the remaining skill points at the bottom.
	 * State 4 overlays the detail panel once gw.showIntro is set, and state 2 shows the learn
	 * confirmation.
	 */
	private void drawPetMagicGenius(Graphics g){
		int lnY = 5+plContentY;
		drawGeniusTree(g, petGeniusTree, skillList, petGeniusTreeIndex,(short)petGrade);
		lnY=232-Defaults.sfh;
		Util.drawString(Language.getStr((byte) 1, 608)+skillPoint, Defaults.DIALOG_LEFTX, lnY, Defaults.TOP_LEFT, -1, 0xffffff, g);
		if (viewStateOfDialog == 4){
			if(gw.showIntro){
				gs.paintSkillDetial((short)Defaults.DIALOG_LEFTX,(short)32, (short)list2.w, (short)200,gw.skillDetialIntro ,g, gw.skillDetialColor, GameScreen.showEquipmentIntroIndex , gw.questGoodsShowIntroIconId,true);
			}
		}else{
			if (viewStateOfDialog == 2){// 确认提示框
				Util.paintAlert(g, Language.getStr((byte) 1, 609),
						(byte) 3);
			}
		}
	}

    /**
     * Lays nodes on a grid with columns 30 pixels apart, starting 33 pixels inside the dialog, and
     * rows 20 pixels apart. The first pass draws all connector lines and the second draws the
     * icons, so icons cover the line ends. Drawing is clipped to the content area, and the clip is
     * reset to the full canvas at the end. criticalId must name an existing node.
     */
    public void drawGeniusTree(Graphics g,GGeniusTreeData GGeniusTree, Hashtable roleskills,
            String criticalId, short level) {
    	int lnY = plContentY+10, lnX = Defaults.DIALOG_LEFTX, i, j, k, itemX = 30, dH = 20, marginW = 33;
    	lnX += marginW;
        DraftingUtil.paintFunctionEndAlert(gs.view0String, g);
        g.setClip(0, plContentY+5, Defaults.CANVAS_W, plContentH-20);

        GGeniusData selectedData = (GGeniusData) GGeniusTree.geniusDatas.get(criticalId);
        GGeniusData geniusData;
        // 选中项超出显示区域时整体上移
        if(selectedData.rowIndex * dH + lnY>Defaults.dialogBodyHight-50){
        	lnY-=selectedData.rowIndex * dH + lnY-(Defaults.dialogBodyHight-45);
        }
        for (i = 0; i < GGeniusTree.geniusDataList.length; i++) {
            geniusData = GGeniusTree.geniusDataList[i];

            byte columnIndex = geniusData.columnIndex;
            byte rowIndex = geniusData.rowIndex;
            k = columnIndex * itemX + lnX;
            j = lnY + rowIndex * dH;

            g.setColor(0xff0000); // 画线条
            if (geniusData.childList != null) {
                for (int c = 0; c < geniusData.childList.length; c++) {

                    GGeniusData childData = (GGeniusData) GGeniusTree.geniusDatas
                            .get(geniusData.childList[c]);
                    byte cX = childData.columnIndex;
                    byte cY = childData.rowIndex;

                    int drawX = cX * itemX + lnX;
                    int drawY = cY * dH + lnY;
                    // A child in the same column gets a vertical bar below the parent. A child in
                    // another column gets a horizontal bar along the parent's row, then a vertical
                    // bar down the child's column.
                    if (columnIndex == cX) {
                        g.fillRect(k + 5, j + 30, 6, drawY - j - 26);

                        // Six lines, each 2 pixels shorter than the one before (11 down to 1),
                        // form a downward triangle ending just above the child's icon.
                        for (int jjj = 0; jjj < 6; jjj++) {
                            g.drawLine(drawX + 2 + jjj, drawY - 10 + jjj, drawX
                                    + 13 - jjj, drawY - 10 + jjj);
                        }
                    }
                    else {
                        int directionToChild = childData.columnIndex < geniusData.columnIndex ? -1 : 1;
                        byte cx2 = childData.columnIndex;
                        byte cy2 = geniusData.rowIndex;
                        int drawX_ = cx2 * itemX + lnX;
                        int drawY_ = cy2 * dH + lnY;
                        if (directionToChild == -1) {
                            g.fillRect(drawX_ + 5, drawY_ + 6, k - drawX_ - 7, 6);
                        }
                        else {
                            g.fillRect(k + 30, j + 6, drawX_ - k - 7 - 2, 6);
                        }
                        drawX_ += 5;
                        g.fillRect(drawX_, drawY_ + 7, 6, drawY - drawY_ - 7 - 7);
                      //画指向孩子的三角形
                        for (int jjj = 0; jjj < 6; jjj++) {
                            g.drawLine(drawX + 2 + jjj, drawY - 10 + jjj, drawX
                                    + 13 - jjj, drawY - 10 + jjj);
                        }
                    }
                }
            }
        }

        for (i = 0; i < GGeniusTree.geniusDataList.length; i++) { // 画图片及技能等级
            geniusData = GGeniusTree.geniusDataList[i];
            Image sImg = (Image) gw.iconHash.get(String.valueOf(geniusData.iconImageId));

            byte columnIndex = geniusData.columnIndex;
            byte rowIndex = geniusData.rowIndex;
            k = columnIndex * itemX + lnX;
            j = rowIndex * dH + lnY;
            DraftingUtil.paintIconBlock(k - 2, j - 2, g);
            // 图片
            if (gs.getOpenMagicGenius(
                    geniusData, roleskills, level) == false) {
                if (sImg != null) {
                    DraftingUtil.imageEffectBlackWhite(sImg, g, k, j, 0, 0, sImg.getWidth(), sImg
                            .getHeight());
                }
                DraftingUtil.showNumberNormal(k, j, 0, g);
            }
            else {
                if (sImg != null) {
                    g.drawImage(sImg, k, j, Defaults.TOP_LEFT);
                }

                RoleSkill sitem = (RoleSkill) roleskills
                        .get(GGeniusTree.geniusDataList[i].id);
                // 等级
                if (sitem != null) {
                    DraftingUtil.showNumberNormal(k, j, sitem.level, g);
                }
                else {
                    DraftingUtil.showNumberNormal(k, j, 0, g);
                }
            }
        }

        DraftingUtil.paintFunctionBlockSelect(selectedData.columnIndex * itemX + lnX - 2, selectedData.rowIndex * dH + lnY - 2, g);
        g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
	}

	/**
	 * A small HUD at the top left: head image, HP and MP bars 30 pixels wide, and the grade. A
	 * bar's width is current * 30 / max, so 45 of 90 HP gives 15 pixels.
	 */
	public void drawPetSelected(Graphics g){
		if(bShowPet==0){
			return ;
		}
		g.setColor(0x613729);
		g.fillRect(0+15+0, 54+5, 32, 11);
		g.setColor(0xf6eca7);
		g.fillRect(0+15+0, 54+5+1, 32-2, 11-2);
		g.setColor(0x36252b);
		g.fillRect(0+15+0, 54+7, 30, 7);
		g.setColor(0xc7bb7f);
		g.fillRect(0+15+0, 54+10, 30, 1);
		g.setColor(0xf6eca7);
		g.fillRect(0+15+30, 54+7, 1, 7);
		
        g.setColor(0xe60011);
        g.fillRect(0+15+0, 54+7, petHp * 30 / petMaxHp, 3);
        g.setColor(0x0068b7);
        g.fillRect(0+15+0, 54+11, petMp * 30 / petMaxMp, 3);
		g.setColor(0x353734);
		g.fillRect(0+0+1, 54+1, 14, 14);
		g.setClip(0, 54, 16, 16);
        g.drawImage(imgHead, 0, 54, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, Defaults.CANVAS_W, Defaults.CANVAS_H);
		DraftingUtil.showNumberNormal(0+21+0, 54, petGrade, g);
	}

	/**
	 * Paints only the three pet dialogs; any other dialog id draws nothing here.
	 */
	public void draw(Graphics g)
	{
		switch (gs.dialogId)
		{
		case -41:
			drawPet(g);
			break;
		case -40:
			draw2DialogPetSkillList(g);
			break;
		case -39:
			draw2DialogPetAutoAttackList(g);
			break;
		default:
			break;
		}
	}

	/**
	 * Must be called before any other instance method, which all use gs, gw or the shared buffers.
	 */
	public void getContext(GameScreen gs)
	{
		this.gs = gs;
		gw = gs.gameWorld;
		sendBuffer = gs.gameWorld.sendBuffer;
		readBuffer = gs.gameWorld.readBuffer;
	}

	/**
	 * Loads the HUD head image and marks all candidate and hotkey slots empty with -1.
	 */
	public void init()
	{
		imgHead = Util.createImage("/ui/pet.png");
		for(int index = 0; index < petQuickIcon.length; index=(byte) (index+1)){
			petQuickIcon[index] = -1 ;
			petQuickID[index] = -1 ;
		}
		for (int index = 0; index < petQuickIconShow.length; index = (byte) (index+1))
        {
            petQuickIconShow[index] = -1;
            petQuickCurIconShow[index] = -1;
            petQuickIDShow[index] =-1;
            petQuickCurIDShow[index] = -1;
        }
	}
	/**
	 * Prepares the state a dialog needs before it is first drawn. -39 rebuilds the hotkey
	 * candidates, -40 and -999 build a skill list UI, and -41 loads pet animations and builds the
	 * tabs and lists. -41 depends on petGeniusTree from message 621 and on strList3, strList4 and
	 * objidList4 from message 619.
	 */
	public void initDialog(int dialogId)
    {
        if (dialogId == -39)
        {
            gw.refreshPetSkillList();
            gw.AlertScrossMessageV[0].addElement(Language.getStr((byte) 1, 360));
            Vector attackSkills = new Vector();
            // Collects every skill's icon id so that all their icons are requested at the end.
            // Only skills with actionType 0 become attack candidates.
            short[] iconImageIds = new short[getIns().skillList.size()];
            Enumeration iter = getIns().skillList.elements();
            int n = 0;
            while (iter.hasMoreElements())
            {
                RoleSkill skill = (RoleSkill) iter.nextElement();
                iconImageIds[n] = skill.iconId;
                if (skill.actionType == 0)
                {
                    attackSkills.addElement(skill);
                }
                n++;
            }
            // Slot 0 is the normal attack, and attack skills fill slots 1 and up in Hashtable
            // enumeration order. Slots past the last attack skill keep their previous contents,
            // and more than 17 attack skills would overflow the 18-slot arrays.
            getIns().petQuickIcon[0] = 0;
            getIns().petQuickID[0] = getIns().PET_NOMALATTACKID;
            for (int i = 0; i < attackSkills.size(); i++)
            {
                getIns().petQuickIcon[i + 1] = ((RoleSkill) attackSkills.elementAt(i)).iconId;
                getIns().petQuickID[i + 1] = ((RoleSkill) attackSkills.elementAt(i)).id;
            }
            // Discards unsent hotkey edits by copying the confirmed hotkeys into the working ones.
            for (int i = 0; i < 5; i++)
            {
                getIns().petQuickCurIconShow[i] = getIns().petQuickIconShow[i];
                getIns().petQuickCurIDShow[i] = getIns().petQuickIDShow[i];
            }
            gw.getGoodsIcon((byte) 5, iconImageIds, true);
        }
        else if (dialogId == -40)
        {
            gw.refreshPetSkillList();
            if (gs.ui != null)
            {
                gs.ui.release();
                gs.ui = null;
            }
            if (gw.roleSkillList != null)
            {
                gs.ui = new GameUi();
                gs.ui.init("/data/ui/TSS2C_List.bin");
                gs.ui.autoLayout();
                UI_List lister = gs.getUI_List(gs.ui.focus);
                lister.setTitle(new String[] {Language.getStr((byte) 1, 362), Language.getStr((byte) 1, 1377)}, 0x770d0f, 0xffc700);
                String[] typeNames = {Language.getStr((byte) 1, 1709), Language.getStr((byte) 1, 1777),
                        Language.getStr((byte) 1, 363)};
                int[] colors = {0xffffff};
                // The row count comes from skillList.size(), while row data is read from
                // gw.roleSkillList, so roleSkillList needs at least that many rows. actTionType
                // must be 0, 1 or 2 to index typeNames.
                for (int i = 0; i < skillList.size(); i++)
                {
                    ListItem[] items = new ListItem[lister.getColumn()];
                    String[] nameStr = {gw.roleSkillList.name[i] + "[" + typeNames[gw.roleSkillList.actTionType[i]] + "]"};
                    for (int c = 0; c < lister.getColumn(); c++)
                    {
                        items[c] = new ListItem();
                        if (c == 0)
                        {
                            items[c].Init((Image) gw.roleSkillList.iconH.get(String.valueOf(gw.roleSkillList.iconId[i])),
                                    colors, nameStr, null, null, -1, null, false);
                        }
                        else
                        {
                            items[c].Init(null, colors,
                                    new String[] {(int) gw.roleSkillList.level[i][0] + "/"
                                            + (int) gw.roleSkillList.level[i][1]}, null, null, -1, null, true);
                        }
                    }
                    lister.addChoice(items);
                }
                gs.ui.setFocus(lister.id);
                // Unlike the -999 branch, the UI is auto-laid out before the list is filled.
                gs.ui.commandType = 2;
            }
        }
        else if (dialogId == -999)
        {
            gw.refreshPetSkillList();
            if (gs.ui != null)
            {
                gs.ui.release();
                gs.ui = null;
            }
            if (gw.roleSkillList != null)
            {
                gs.ui = new GameUi();
                gs.ui.init("/data/ui/TSS2C_List.bin");
                UI_List lister = gs.getUI_List(gs.ui.focus);
                lister.setTitle(new String[] {Language.getStr((byte) 1, 362), Language.getStr((byte) 1, 1377)}, 0x770d0f, 0xffc700);
                String[] typeNames = {Language.getStr((byte) 1, 1709), Language.getStr((byte) 1, 1777),
                        Language.getStr((byte) 1, 363)};
                int[] colors = {0xffffff};
                for (int i = 0; i < getIns().skillList.size(); i++)
                {
                    ListItem[] items = new ListItem[lister.getColumn()];
                    String[] nameStr = {gw.roleSkillList.name[i] + "[" + typeNames[gw.roleSkillList.actTionType[i]] + "]"};
                    for (int c = 0; c < lister.getColumn(); c++)
                    {
                        items[c] = new ListItem();
                        if (c == 0)
                        {
                            items[c].Init((Image) gw.roleSkillList.iconH.get(String.valueOf(gw.roleSkillList.iconId[i])),
                                    colors, nameStr, null, null, -1, null, false);
                        }
                        else
                        {
                            items[c].Init(null, colors,
                                    new String[] {(int) gw.roleSkillList.level[i][0] + "/"
                                            + (int) gw.roleSkillList.level[i][1]}, null, null, -1, null, true);
                        }
                    }
                    lister.addChoice(items);
                }
                gs.ui.setFocus(lister.id);
                gs.ui.commandType = 2;
            }
        }
        else if (dialogId == -41)
        {
            viewStateOfDialog=0;
        	// Animation data for the current form, the next form and the loading placeholder is
        	// fetched before the first paint. drawPetObj falls back to the placeholder until the
        	// others are ready.
        	objPet=(GObjectData)GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, String.valueOf(petImgID), false);

        	objNextPet=(GObjectData)GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, String.valueOf(petNextImgID), false);
        	objLoading=(GObjectData)GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, "1104", true);
        	strPage=new String[]{Language.getStr((byte) 1, 718), Language.getStr((byte) 1, 3117), Language.getStr((byte) 1, 598), Language.getStr((byte) 1, 2100)};
        	page=new UPageLable(strPage, Defaults.DIALOG_LEFTX,Defaults.lableTop+(Defaults.lableTop>>1),360,20);
        	
        	// The content area runs from the bottom of the tab bar down to y = 232. list1 and
        	// list3 fill the lower half, list2 fills the upper half, and list4 starts 10 pixels
        	// below the midline.
        	plContentY=page.y+page.h;
        	plContentH=232-plContentY;
        	
        	strList1=new String[6];
            // Row order matters: pressedOfDialogPet opens the upgrade menu for rows 0 and 1 and
            // the rename form for row 2. processPetChangeName rewrites row 2.
            strList1[0] = CF.getSpeCf(Language.getStr((byte) 1, 3118),
                    0xffc700, false, 0x00FF00, true, -1)
                    + CF.getSpeCf("", 0xffc700, false, 0x00FF00, true, 2);
            strList1[1] = CF.getSpeCf(Language.getStr((byte) 1, 3119), 16762624, false, 65280, true, 3);
            strList1[2] = CF.getSpeCf(Language.getStr((byte) 1, 3120),
                    0xffc700, false, 0x00FF00, true, -1) + CF.getSpeCf(petName, -1, true, 0x00FF00, true, 1);
            strList1[3] = CF.getSpeCf(Language.getStr((byte) 1, 2897),
                    0xffc700, false, 0x00FF00, true, -1) + CF.getSpeCf(String.valueOf(petGrade), -1, false, 0x00FF00, true, -1);
            strList1[4] = CF.getSpeCf(Language.getStr((byte) 1, 3121),
                    0xffc700, false, 0x00FF00, true, -1) + CF.getSpeCf(String.valueOf(curExp), -1, false, 0x00FF00, true, -1);
            strList1[5] = CF.getSpeCf(Language.getStr((byte) 1, 3122),
                    0xffc700, false, 0x00FF00, true, -1) + CF.getSpeCf(String.valueOf(nextExp), -1, false, 0x00FF00, true, -1);
            
                list1=new UList();
                list1.setColorFont(true);
                list1.init(strList1,16762624);
                list1.bFocus=false;
                list1.setPos(Defaults.DIALOG_LEFTX+14, plContentY+(plContentH>>1)+1, 360-28, (plContentH>>1), Defaults.sfh+2);
                list1.autoLayout();
                expCommandW = Defaults.CANVAS_W-list1.x;
                int y=plContentY+(plContentH>>1);
                strList2=new String[5];
            	strList2[0]=Language.getStr((byte) 1, 3123);
            	strList2[1]=Language.getStr((byte) 1, 3124);
            	strList2[2]=Language.getStr((byte) 1, 3125);
            	strList2[3]=Language.getStr((byte) 1, 3126);
            	strList2[4]=Language.getStr((byte) 1, 3127);
            	list2=new UList();
                list2.init(strList2,16762624);
                list2.bFocus=false;
                list2.setPos(Defaults.DIALOG_LEFTX+14, page.y+page.h+2, page.w-28, y-plContentY, Defaults.sfh+2);
                list2.autoLayout();
                
                list3=new UList();
        		list3.setColorFont(true);
        		list3.init(strList3,0xffffff);
        		list3.bFocus=false;
        		list3.setPos(Defaults.DIALOG_LEFTX+14, y+5, page.w-28, 232-y-5, Defaults.sfh+2);
        		list3.autoLayout();
        		
            // Selects the first node of the genius tree on every open, and requests icons for all
            // nodes.
            petGeniusData = petGeniusTree.geniusDataList[0];
                petGeniusTreeIndex = petGeniusData.id;
                byte count = (byte) petGeniusTree.geniusDataList.length;
                short[] iconImageIds = new short[count];
                for (byte i = 0; i < count; i++) {
                    iconImageIds[i] = petGeniusTree.geniusDataList[i].iconImageId;
                }
                gw.getGoodsIcon((byte) 5, iconImageIds, true);
                
                // objPets stays from any earlier open when the pet list is empty, because it is
                // rebuilt only for a non-empty list.
                if(objidList4!=null&&objidList4.length>0){
                	objPets=new GObjectData[objidList4.length];
                	for(int i=0;i<objidList4.length;i++){
                		objPets[i]=(GObjectData)GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, String.valueOf(objidList4[i]), false);
                	}
                }
        		list4=new UList();
        		list4.setColorFont(true);
        		y=plContentY+(plContentH>>1);
        		list4.init(strList4,0xffc700);
        		list4.bFocus=false;
        		list4.setPos(Defaults.DIALOG_LEFTX+14, y+10, page.w-28, 232-y-10, Defaults.sfh+2);
        		list4.autoLayout();
        		
        }
        
    }

    /**
     * Routes keys to the handler of the open pet dialog; other dialog ids are ignored.
     */
    public void keyEvent(int key)
    {
        switch (gs.dialogId)
        {
        case -41:
        	pressedOfDialogPet(key);
        	break;
        case -40:
        	pressedOfDialogPetSkillList(key);
        	break;
        case -39:
        	pressedOfDialogPetAutoAttackList(key);
        	break;
        default:
        	break;
        }
    }

    /**
     * For -41, only menus take pointer input: a confirmed menu choice is replayed as key -6
     * through gs.keyPressed. For -40, the release coordinates go to the list UI.
     */
    public void pointerEvent()
    {
        switch (gs.dialogId)
        {
			case -41:
				if(gs.menu!=null){
					gs.menu.pointerEvent();
					if(gs.menu.isConfirmed){
						gs.keyPressed(-6);
					}
				}
				break;
			case -40:
				if(gs.ui!=null){
		            gs.ui.pointEvent(PointerUtil.s_iPointerReleasedX,PointerUtil.s_iPointerReleasedY);
				}
				break;
			case -39:
	        	pointerOfDialogPetAutoAttackList();
				break;
			default:
				break;
        }

    }

    /**
     * Handles the genius tab. While the detail panel is up, keys go to the panel, and -7 returns
     * to browsing. In browsing, keys -1 to -4 move to the neighbor in nextGeniusIdList slots 0, 2,
     * 3 and 1, where -1 means no neighbor. Key 48 requests the detail panel, and -5 or -6 asks to
     * learn the node. In the confirmation state, -5 or -6 sends the request and -7 cancels.
     */
    private void pressedOfDialogMagicGenius(int key)
    {
        if(gw.showIntro){
            gs.pressedFBagCanShowIntro();
            if(key==-7){
                viewStateOfDialog=0;
            }
        }else{
            if(viewStateOfDialog==0){
            petGeniusData = (GGeniusData) petGeniusTree.geniusDatas.get(petGeniusTreeIndex);
            switch(key){
            case -5:
            case -6:
                viewStateOfDialog=2;
                break;
            case -7:
                	// Key -7 leaves for state 10 unless the first node is still unlearned while
                	// the grade is 2.
                	if(skillList.get(petGeniusTree.geniusDataList[0].id)!=null||petGrade!=2){
                		gs.setState((byte) 10, true);
                	}
                break;
            case -1:
                if(petGeniusData.nextGeniusIdList[0] != -1){
                    petGeniusTreeIndex = String
                            .valueOf(petGeniusData.nextGeniusIdList[0]);
                    gs.topAletIntroTick = 0;
                }else{
                    page.bFocus=false;
                }
                break;
            case -2:
                if(petGeniusData.nextGeniusIdList[2] != -1){
                    petGeniusTreeIndex = String
                            .valueOf(petGeniusData.nextGeniusIdList[2]);
                    gs.topAletIntroTick = 0;
                }
                break;
                
            case -3:
                if(petGeniusData.nextGeniusIdList[3] != -1){
                    petGeniusTreeIndex = String
                            .valueOf(petGeniusData.nextGeniusIdList[3]);
                    gs.topAletIntroTick = 0;
                }
                break;
    
            case -4:
                if(petGeniusData.nextGeniusIdList[1] != -1){
                    petGeniusTreeIndex = String
                            .valueOf(petGeniusData.nextGeniusIdList[1]);
                    gs.topAletIntroTick = 0;
                }
                break;

            case 48:
            	 RoleSkill skill = (RoleSkill)skillList.get(petGeniusTreeIndex);
            	 short curLevel=0;
            	 if(skill!=null){
            		 curLevel=(short)skill.level;
            	 }
                // Sends the node id with the current learned level, or 0 when the skill is not
                // learned yet, and fills the shared intro fields that the detail panel reads.
                gw.sendGetMagicGeniusDetial(Short.parseShort(petGeniusTreeIndex),curLevel );
                petGeniusData = (GGeniusData) petGeniusTree.geniusDatas.get(petGeniusTreeIndex);
                
                gw.magicGeniusSelect = petGeniusTreeIndex;
                gw.questGoodsShowIntroName = petGeniusData.name;
                gw.questGoodsShowIntroIconId = petGeniusData.iconImageId;
                gw.questGoodsShowIntroColor = 0;
                GameScreen.showEquipmentIntroIndex = 0;
                viewStateOfDialog = 4;
                break;
            default:
                break;
            }
            // Re-reads the node after navigation so that petGeniusData matches the new
            // petGeniusTreeIndex.
            petGeniusData = (GGeniusData) petGeniusTree.geniusDatas.get(petGeniusTreeIndex);
         }else{
             if(viewStateOfDialog==2){
                 switch(key){
                 case -6:
                 case -5:
                	 sendPetStudySkill(Integer.parseInt(petGeniusTreeIndex));
                     viewStateOfDialog=0;
                     break;
                 case -7:
                     viewStateOfDialog=0;
                     break;
                 default:
                     break;
                 }
             }
         }
        }
        
    }
    /**
     * Key handling for dialog -41. In browsing state, -7 leaves the dialog, and every key goes to
     * the tab bar first. Keys reach the selected tab's content only while page.bFocus is true, and
     * content sets it false to hand focus back. Each tab then handles its own keys and sub-states.
     */
    private void pressedOfDialogPet(int key)
    {
        if (viewStateOfDialog == 0)
        {
        	if(key==-7){
        		gs.setState((byte) 12, false);
        	}
            page.keyPressEvent(key);
            if(page.bFocus==false){
            	return;
            }
        }
        int i;
		switch (page.getIndex())
		{
		case 0:
	        if (viewStateOfDialog == 0)
	        {
	        	i=list1.keyEvent(key);
	        	if(list1.bFocus()==false){
	        		page.bFocus=false;
	        	}
	        	if(list1.getCmd()==2){
	        		// Row 2 is the name row: -7 or -5 opens the rename form. The reply handler
	        		// later applies tempPetName.
	        		if(i==-7||i==-5){
	        			petChangeNameForm form=new petChangeNameForm(Language.getStr((byte) 1, 3133));
	        			gw.sg.setCurrent(form);
	        		}
	        	}else if(list1.getCmd()==0||list1.getCmd()==1){
	        		if(i==-6||i==-5){
	        			gs.menu=new UI_Menu(new String[]{Language.getStr((byte) 1, 3134), Language.getStr((byte) 1, 3135)});
						viewStateOfDialog = 1;
	        		}
	        	}
	        }else if (viewStateOfDialog == 1)
	        {
	            if(gs.menu!=null){
	            	gs.menu.keyEvent(key);
					switch (gs.menu.getCommand())
					{
	                // Command -2 closes the menu. Commands 0 and 1 send upgrade requests with
	                // state 0 and remember the choice, in case the server asks for confirmation
	                // through alert 624.
	                case -2:
						viewStateOfDialog = 0;
						break;
	                case 0:
	                    sendPetUpdateMsg((byte)0, (byte)0);
	                    beNomalUpdate=0;
	                    break;
	                case 1:
	                    sendPetUpdateMsg((byte)1, (byte)0);
	                    beNomalUpdate=1;
	                    break;
		    		default:
		    			break;
					}
	            }
	            
	        }
			break;
		case 1:
			list2.keyEvent(key);
			list3.keyEvent(key);
			if(list3.bFocus()==false){
        		page.bFocus=false;
        	}
			// Submits the pending points only when at least one attribute has some; otherwise it
			// shows a message.
			if(key==-6||key==48){
				boolean b=false;
				for(i=0;i<5;i++){
					if (petAttr[i][4] > 0)b=true;
				}
				if(b){
					sendPetAddAttr();
				}else{
					gw.addmsg(Language.getStr((byte) 1, 3136));
				}
			}else if(key==-5){
				// Moves one free point onto the highlighted attribute and recomputes its bonus.
				// For example, with base 2, value 3 and 0 pending, the first press gives pending 1
				// and a bonus of 2 * (1 + 3) = 8.
				i=list2.getCmd();
				if(i>=0&&i<5){
					if(attrPoint>0){
						attrPoint--;
						petAttr[i][4]++;
						petAttr[i][1]=petAttr[i][2]*(petAttr[i][4]+petAttr[i][3]);
					}else{
						gw.addmsg(Language.getStr((byte) 1, 3137));
					}
					
				}
			}
			break;
		case 2:
			pressedOfDialogMagicGenius(key);
			break;
		case 3:
			if(viewStateOfDialog==0){
				list4.keyEvent(key);
	        	if(list4.bFocus()==false){
	        		page.bFocus=false;
	        	}
	        	if(key==-6||key==-5){
	    			gs.menu=new UI_Menu(new String[]{Language.getStr((byte) 1, 2123), Language.getStr((byte) 1, 3138)});
					viewStateOfDialog = 3;
				}
			}else if(viewStateOfDialog==3&&gs.menu!=null){
				gs.menu.keyEvent(key);
				byte cmd = gs.menu.getCommand();
				if(cmd==-2){
					viewStateOfDialog=0;
				}else if(cmd==0){
					petIndex=list4.getCmd();
					sendPetChange((byte)0, (byte)petIndex, (byte)0);
					viewStateOfDialog=0;
				}else if(cmd==1){
					petIndex=list4.getCmd();
					System.out.println("--->"+beUsePet);
					sendPetChange((byte)1, (byte)petIndex, (byte)0);
					viewStateOfDialog=0;
					curUsePetIndex=-1;
				}
				
			}
			break;
		default:
			break;
        }
    }

    /**
     * Key handling for the hotkey dialog, using gs.viewStateOfDialog. In state 0, arrow keys move
     * over the grid, digit keys assign the highlighted candidate to a hotkey, 48 requests the
     * skill detail, and -5 or -6 asks for confirmation. In state 2, -5 or -6 sends all five
     * hotkeys and -7 cancels.
     */
    private void pressedOfDialogPetAutoAttackList(int key)
    {
        if(gw.showIntro){
            gs.pressedFBagCanShowIntro();
        }else{
            if(gs.viewStateOfDialog == 0){
                gs.functionPressedUDLR((byte)18);
                if (key >= 49 && key <= 53){// 设置快捷使用技能
                    
                    // Keys 49 to 53 are the digits 1 to 5, so key 51 edits hotkey index 2.
                    int i = key - 49;

                    if(getIns().petQuickID[gs.pageOfDialog] > getIns().PET_NOMALATTACKID)
                    {
                        getIns().petQuickCurIconShow[i] = getIns().petQuickIcon[gs.pageOfDialog];
                        getIns().petQuickCurIDShow[i] = getIns().petQuickID[gs.pageOfDialog];
                        if (getIns().petQuickCurIDShow[i]!=getIns().PET_NOMALATTACKID) {
                            String keyStr = String.valueOf(getIns().petQuickCurIconShow[i]);
                            // Caches the icon in gw.quickIconH under its id string, so that the
                            // hotkey bar can still draw it.
                            if (!gw.quickIconH.containsKey(keyStr))
                                gw.quickIconH.put(keyStr , gw.iconHash.get(keyStr));
                        }
                    }
                    else if(getIns().petQuickID[gs.pageOfDialog] == getIns().PET_NOMALATTACKID)
                    {
                        getIns().petQuickCurIconShow[i] = getIns().PET_NOMALATTACKID;
                        getIns().petQuickCurIDShow[i] = getIns().PET_NOMALATTACKID;
                    }
                    else
                    {
                        getIns().petQuickCurIconShow[i] = -1;// 设置为清除
                        getIns().petQuickCurIDShow[i] = -1;// 设置为清除
                    }
                }else if(key==-7){
                	gs.clearAlertScrossMessage((byte)0);
                	// Leaves to state 12 or state 10, depending on gotoDialogFlag[4].
                	if(gs.gotoDialogFlag[4]){
                		gs.setState((byte) 12,  false);
                	}else{
                		gs.setState((byte) 10, true);
                	}
                }
                else if(key == -6 || key == -5)
                {
                    gs.viewStateOfDialog=2;
                    gs.pageOfDialog = 0;
                }
                else if (key == 48)
                {
                    // Empty slots (-1, or -100 after clearPetSkill) have no detail.
                    if(getIns().petQuickID[gs.pageOfDialog] >= getIns().PET_NOMALATTACKID){
                        int skillID = getIns().petQuickID[gs.pageOfDialog];
                        short skillLevel=0;
                        // The learned level comes from gw.roleSkillList, so that list must be
                        // loaded. Non-zero slots must also exist as nodes in petGeniusTree for the
                        // name and icon lookup.
                        for(int i=0;i<gw.roleSkillList.name.length;i++){
                            if(skillID==gw.roleSkillList.id[i]){
                                skillLevel=gw.roleSkillList.level[i][0];
                            }
                        }
                        gw.sendGetMagicGeniusDetial((short)skillID, skillLevel);
                        if(gs.pageOfDialog!=0){
                        GGeniusData geniusData;
                        geniusData = (GGeniusData) getIns().petGeniusTree.geniusDatas.get(String.valueOf(getIns().petQuickID[gs.pageOfDialog]));
                        gw.questGoodsShowIntroName = geniusData.name;
                        gw.questGoodsShowIntroIconId = geniusData.iconImageId;
                        gw.questGoodsShowIntroColor = 0;
                        }else{
                            // Slot 0 shows the icon of outfit slot 4, or -100 when nothing is worn
                            // there.
                            gw.questGoodsShowIntroName = "";
                            if(gw.user.outFitOn[4]==null){
                                gw.questGoodsShowIntroIconId = -100;
                            }else{
                                gw.questGoodsShowIntroIconId = gw.user.outFitOn[4].iconId;
                            }
                            gw.questGoodsShowIntroColor = 0;
                            
                        }
                    }
                }
            }else if(gs.viewStateOfDialog == 2){
                if (key == -7)// 取消
                {
                    gs.viewStateOfDialog = 0;
                }else if(key==-6||key==-5){
                	gs.clearAlertScrossMessage((byte)0);
                    getIns().sendPetQuickUse();
                    gs.viewStateOfDialog = 0;
                }
            }
        }
    }

    /**
     * Key handling for the skill list. The list UI gets the key first. Then -5, -6 or -7 release
     * the list data, the icon table and the UI, and leave to state 10 or 12 depending on where the
     * dialog was opened from. Key 48 requests detail for the highlighted row.
     */
    private void pressedOfDialogPetSkillList(int key)
    {
		if(gw.showIntro){
			gs.pressedFBagCanShowIntro();
		}else{
			if(gs.ui!=null){
				gs.ui.keyEvent(key);
			}
			
            switch(key)
            {
            case -6:
            case -7:
            case -5:
				if (gw.roleSkillList != null){
					gw.roleSkillList.release();
				}
				gw.roleSkillList = null;
				// Clears the shared icon table on close. Icons must be fetched again by whichever
				// screen needs them next.
				gw.iconHash.clear();
				if(gs.ui!=null){
					gs.ui.release();
	    			gs.ui=null;
				}
				if(GameScreen.fromType == TianTian.fromTiantian){
					gs.setState((byte) 10, true);
					GameScreen.clearSelectState();
				}else{
	                gs.setState((byte) 12, false);
				}
				
				break;
            case 48:
            	if(gw.roleSkillList!=null){
            		if(gs.ui!=null){
        				UI_List lister = gs.getUI_List(gs.ui.focus);
                        byte index = (byte) lister.GetCommand();
                        // Points the shared icon table at the list's own icons so that the detail
                        // panel can find them. The close branch later clears that same table.
                        gw.iconHash = gw.roleSkillList.iconH;
            			gw.sendGetMagicGeniusDetial(gw.roleSkillList.id[index], gw.roleSkillList.level[index][0]);
            			gw.magicGeniusSelect = String.valueOf(gw.roleSkillList.id[index]);
            			gw.questGoodsShowIntroName = gw.roleSkillList.name[index];
            			gw.questGoodsShowIntroIconId = gw.roleSkillList.iconId[index];
            			gw.questGoodsShowIntroColor = 0;
            			GameScreen.showEquipmentIntroIndex = 0;
            		}
    			}
            	break;
			default:
	            break;
            }
		}
		
    }

    /**
     * Pointer handling for the hotkey dialog in browsing states. A tap is tested against the
     * candidate grid, then the five-slot hotkey bar, then the scrolling help text, then the OK
     * button. Any other tap that is not a fast-view key resets the state to 0. In the confirmation
     * state, the left alert key sends the hotkeys only if something changed, and the right one
     * cancels.
     */
    private void pointerOfDialogPetAutoAttackList()
    {
        if (gw.showIntro)
        {
            gs.pointerFBagCanShowIntro();
        }
        else
        {
            int lnX;
            int i;

            if(gs.viewStateOfDialog == 0 || gs.viewStateOfDialog == 3){
                lnX = gs.pageOfDialog;
                i = gs.getIndexInItemPanel(true);

                if (i != -1)
                {
                    gs.topAletIntroTick = 0;
                    // A grid index beyond gw.pack.skill.length selects slot 0 instead.
                    if (i < gw.pack.skill.length)
                    {
                        gs.pageOfDialog = (byte) (i != -1 ? i : lnX);
                    }
                    else
                    {
                        gs.pageOfDialog = 0;
                    }
                }

                lnX=PointerUtil.MAGIC_HOT_KEY_MENU_X;
                int lColWidth = 34, lnHeight = 34;
                // The bar has five 34-pixel cells starting at MAGIC_HOT_KEY_MENU_X and y = 40. The
                // cell index is left in PointerUtil.s_iPointerMenuIndex.
                if (PointerUtil.getPointerMenuIndex(PointerUtil.s_iPointerReleasedX, PointerUtil.s_iPointerReleasedY, lnX, 40, 170, lColWidth, lnHeight, true))
                {
                    gs.viewStateOfDialog = 0;
                    PointerUtil.clearReleasePointer();
                    i = PointerUtil.s_iPointerMenuIndex;
                    // An empty slot (-1, or -100 after clearPetSkill) clears the hotkey. Slot 0 always
                    // assigns the normal attack.
                    if(getIns().petQuickID[gs.pageOfDialog] >= getIns().PET_NOMALATTACKID){
                        if (gs.pageOfDialog == 0)
                        {
                            getIns().petQuickCurIDShow[i] = getIns().PET_NOMALATTACKID;
                            getIns().petQuickCurIconShow[i] = getIns().PET_NOMALATTACKID;
                        }
                        else
                        {
                            getIns().petQuickCurIconShow[i] = getIns().petQuickIcon[gs.pageOfDialog];
                            getIns().petQuickCurIDShow[i] = getIns().petQuickID[gs.pageOfDialog];
                            String keyStr = String.valueOf(getIns().petQuickCurIconShow[i]);
                            if (!gw.quickIconH.containsKey(keyStr))
                                gw.quickIconH.put(keyStr , gw.iconHash.get(keyStr));
                        }
                    }
                    else
                    {
                        getIns().petQuickCurIconShow[i] = -1;// 设置为清除
                        getIns().petQuickCurIDShow[i] = -1;// 设置为清除
                    }

                }else if (PointerUtil.isPointerInArea(PointerUtil.s_iMenuX,PointerUtil.s_iPointerReleasedX, PointerUtil.s_iMenuY, PointerUtil.s_iPointerReleasedY,
                        PointerUtil.s_iMenuWidth,
                        PointerUtil.s_iMenuHeight))
                {
                    gs.viewStateOfDialog = 3;
                    i = PointerUtil.getMenuIndex(true);
                    // Focusing a help line scrolls with the menu, so the index is offset by the
                    // current scroll position.
                    gs.focuseInfoIndex = (byte) (i != -1 ? i + PointerUtil.s_iMenuScrollIndex : gs.focuseInfoIndex);
                }
                else if (PointerUtil.isPointerOnButton(1))
                {
                    gs.viewStateOfDialog = 2;
                    gs.pageOfDialog = 0;
                }
                else if (!PointerUtil.isPointerFastViewKey())
                {
                    gs.viewStateOfDialog = 0;
                }

            }else if(gs.viewStateOfDialog == 2){// 是否确信更改
                if (PointerUtil.isPointerRightAlertKey())
                {
                    gs.viewStateOfDialog = 0;
                }
                else if (PointerUtil.isPointerLeftAlertKey())
                {
                    if (gw.getChangeQuickUseNum() != 0)
                    {
                        gs.clearAlertScrossMessage((byte)0);
                        getIns().sendPetQuickUse();
                    }
                    gs.viewStateOfDialog = 0;
                }
            }
            
        }

    }

    /**
     * Reply to 625. On failure it shows the server's message. On success, pending points are
     * committed into column 3 and cleared. This keeps the bonus unchanged: with base 2, value 3
     * and 1 pending, it becomes value 4 and 0 pending, still 8. It then reads fresh HP/MP values
     * and a count of name/value stat rows, which overwrite list3 from row 2.
     */
    private void processPetAddAttr()
    {
    	gw.setLoadingState(GameWorld.LOADINGBACK);
        byte lnState = readBuffer.getByte();
        
        if (lnState == 0)// 失败
        {
        	String lsMsg = readBuffer.getString();
        	gw.addmsg(lsMsg);
        }
        else// 成功
        {
        	byte i;
        	for(i=0;i<5;i++){
        		petAttr[i][3]+=petAttr[i][4];
        		petAttr[i][4]=0;
        	}
        	petHp = readBuffer.getInt();
        	petMaxHp = readBuffer.getInt();
        	petMp = readBuffer.getInt();
        	petMaxMp = readBuffer.getInt();
        	byte co = readBuffer.getByte();
        	list3.str[0]=CF.getSpeCf(Language.getStr((byte) 1, 3139), 0xffc700, false, 0x00FF00,true, -1)+CF.getSpeCf(""+petHp, 0x00ff00, false, 0x00FF00,true, -1)+CF.getSpeCf("/", 0xffc700, false, 0x00FF00,true, -1)+CF.getSpeCf(""+petMaxHp, 0x00ff00, false, 0x00FF00,true, -1);
    		list3.str[1]=CF.getSpeCf(Language.getStr((byte) 1, 3140), 0xffc700, false, 0x00FF00,true, -1)+CF.getSpeCf(""+petMp, Palette.getColor((byte) 32), false, 0x00FF00,true, -1)+CF.getSpeCf("/", 0xffc700, false, 0x00FF00,true, -1)+CF.getSpeCf(""+petMaxMp, Palette.getColor((byte) 32), false, 0x00FF00,true, -1);
        	// list3.str must have at least co + 2 entries, since it was sized from the 619
        	// message's count.
        	for(i=2;i<co+2;i++){
        		String lsName=readBuffer.getString();
        		String lsVal=readBuffer.getString();
        		list3.str[i]=CF.getSpeCf(lsName+":", 0xffc700, false, 0x00FF00,true, -1)+CF.getSpeCf(lsVal, 0x00ff00, false, 0x00FF00,true, -1);
        	}
        	gw.addmsg(Language.getStr((byte) 1, 3141));
        }
	}
    
    /**
     * Reply to 627: the first byte, the in-use flag, a state byte and a message. When the first
     * byte is 1, the current form switches to objPets[petIndex] (unless no pet is in use) and the
     * next form id follows. Otherwise, state 1 raises alert 627, and confirming it resends the
     * change through pressedAlert.
     */
    private void processPetChange(){
    	gw.setLoadingState(GameWorld.LOADINGBACK);
        byte lcmd = readBuffer.getByte();
        beUsePet=readBuffer.getByte();
        byte lState = readBuffer.getByte();
        String lMsg = readBuffer.getString();
        if(lcmd==1){
        	gw.addmsg(lMsg);
        	if(beUsePet!=1){
        		objPet=objPets[petIndex];
        	}
        	if(beUsePet==0){
                curUsePetIndex=(byte)petIndex;
            }
        	petNextImgID=readBuffer.getInt();
        	if(petNextImgID!=-1){
        		objNextPet=(GObjectData)GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, String.valueOf(petNextImgID), false);
        	}else{
        		objNextPet=null;
        	}
        	
        }else{
        	if(lState==1){
        		gw.addFrontAlertMessage(lMsg, 627);
        	}else{
        		gw.addmsg(lMsg);
        	}
        }
	}
    
    /**
     * Reply to 623. When the first byte is 1, it applies tempPetName and rebuilds the name row in
     * both list1 and strList1, so list1 must already exist. The message string is read and shown
     * in either case.
     */
    private void processPetChangeName(){
    	gw.setLoadingState(GameWorld.LOADINGBACK);
    	byte lcmd = readBuffer.getByte();
        if(lcmd==1){
        	petName=tempPetName;
            list1.str[2] = strList1[2] = CF.getSpeCf(Language.getStr((byte) 1, 3120),
                    0xffc700, false, 0x00FF00, true, -1) + CF.getSpeCf(petName, -1, true, 0x00FF00, true, 1);
        }
        String lMsg = readBuffer.getString();
        gw.addmsg(lMsg);
	}
    
    /**
     * 接收精灵对话框显示信息
     */
	private void processPetDialog()
    {
		gw.setLoadingState(GameWorld.LOADINGBACK);
		petImgID=readBuffer.getInt();
		petNextImgID=readBuffer.getInt();
		petName=readBuffer.getString();
		petGrade=readBuffer.getInt();
		readBuffer.getString();
		curExp=readBuffer.getInt();
		nextExp=readBuffer.getInt();
		petColor=readBuffer.getByte();
		petLastColor=readBuffer.getByte();
		petStarNum=readBuffer.getInt();
		cur=readBuffer.getInt();
		totle=readBuffer.getInt();
		int[] a={5,5};
		// Reflection creates an int[5][5]. Each row is total, bonus, base, value and pending, and
		// the bonus starts as base times value (e.g. 2 * 3 = 6).
		petAttr=(int[][])Array.newInstance(Integer.TYPE, a) ;
		for(byte i=0;i<5;i++){
			petAttr[i][0]=readBuffer.getInt();
			petAttr[i][3]=readBuffer.getInt();
			petAttr[i][2]=readBuffer.getInt();
			petAttr[i][1]=petAttr[i][2]*petAttr[i][3];
			petAttr[i][4]=0;
		}
		attrPoint=readBuffer.getInt();
		lastAttrPoint=attrPoint;
		petHp = readBuffer.getInt();
    	petMaxHp = readBuffer.getInt();
    	petMp = readBuffer.getInt();
    	petMaxMp = readBuffer.getInt();
    	byte len =readBuffer.getByte();
    	// The first two rows are HP and MP; the server's extra stat rows follow from index 2.
    	strList3= new String[len+2];
    	strList3[0]=CF.getSpeCf(Language.getStr((byte) 1, 3139), 0xffc700, false, 0x00FF00,true, -1)+CF.getSpeCf(""+petHp, 0x00ff00, false, 0x00FF00,true, -1)+CF.getSpeCf("/", 0xffc700, false, 0x00FF00,true, -1)+CF.getSpeCf(""+petMaxHp, 0x00ff00, false, 0x00FF00,true, -1);
		strList3[1]=CF.getSpeCf(Language.getStr((byte) 1, 3140), 0xffc700, false, 0x00FF00,true, -1)+CF.getSpeCf(""+petMp, Palette.getColor((byte) 32), false, 0x00FF00,true, -1)+CF.getSpeCf("/", 0xffc700, false, 0x00FF00,true, -1)+CF.getSpeCf(""+petMaxMp, Palette.getColor((byte) 32), false, 0x00FF00,true, -1);
		for(byte i=2;i<len+2;i++){
    		String lsName=readBuffer.getString();
    		String lsVal=readBuffer.getString();
    		strList3[i]=CF.getSpeCf(lsName+":", 0xffc700, false, 0x00FF00,true, -1)+CF.getSpeCf(lsVal, 0x00ff00, false, 0x00FF00,true, -1);
    	}
		len=readBuffer.getByte();
		strList4= new String[len];
		objidList4= new int[len];
		boolean bUsePet=false;
		for(byte i=0;i<len;i++){
			readBuffer.getByte();
			strList4[i]=readBuffer.getString();
			objidList4[i]=readBuffer.getInt();
			// The last byte of each pet record flags the pet in use. If none is flagged, beUsePet
			// becomes 1 and curUsePetIndex keeps its old value.
			if(readBuffer.getByte()==1){
				curUsePetIndex=i;
				bUsePet=true;
			}
		}
		if(bUsePet){
			beUsePet=0;
		}else{
			beUsePet=1;
		}
    	
		gs.setDialog((byte) -41);
    }
    
    /**
     * Reply to 622. When the first byte is 1, the edited hotkeys become the confirmed ones;
     * otherwise the edits stay unconfirmed. The message is shown either way.
     */
    private void processPetQuickUse(){
    	gw.setLoadingState(GameWorld.LOADINGBACK);
    	byte lcmd = readBuffer.getByte();
        if(lcmd==1){
        	for(int i=0;i<5;i++){
                getIns().petQuickIconShow[i] = getIns().petQuickCurIconShow[i];
                getIns().petQuickIDShow[i]= getIns().petQuickCurIDShow[i];
        	}
        }
        String lMsg = readBuffer.getString();
        gw.addmsg(lMsg);
	}

    /**
     * Reply to 626. A positive state is the skill's new level and costs one point. State 1 creates
     * a new RoleSkill from the selected genius node, and an attack-type skill goes into the first
     * candidate slot holding -1. Slots set to -100 by clearPetSkill are not reused. A higher state
     * only updates the level of a skill that must already be in skillList.
     */
    private void processPetStudySkill(){
    	gw.setLoadingState(GameWorld.LOADINGBACK);
    	
    	byte state=readBuffer.getByte();
    	System.out.println("state:"+state);
    	
    	if(state>0){
    		skillPoint--;
		}
    	if(state>0){
    		if(state==1){
    			GGeniusData geniusData =petGeniusTree.getGeniusData(petGeniusTreeIndex);
    			RoleSkill rs=new RoleSkill();
    			rs.id=Short.parseShort(petGeniusTreeIndex);
    			rs.stringId=petGeniusTreeIndex;
    			rs.actionType=readBuffer.getByte();
    			rs.iconId=geniusData.iconImageId;
    			rs.name=geniusData.name;
    			rs.maxLevel=(short)geniusData.maxPoint;
                if(rs.actionType==0){
                    for(int i=0;i<petQuickID.length;i++){
                        if(petQuickID[i]==-1){
                            petQuickID[i]=rs.id;
                            petQuickIcon[i]=rs.iconId;
                            break;
                        }
                    }
                }
    			
    			rs.level=state;
    			skillList.put(rs.stringId, rs);
    		}else{
    			RoleSkill rs=(RoleSkill)skillList.get(petGeniusTreeIndex);
    			rs.level=state;
    		}
		}
	}
    /**
     * Reply to 624: a result byte, a state byte and a message. State 1 raises alert 624, and
     * confirming it resends the upgrade with state 1. A result of 1 carries the new form's data
     * and reloads both animations. The sub-state always returns to browsing, which closes the
     * upgrade menu.
     */
    private void processPetUpdate(){
    	gw.setLoadingState(GameWorld.LOADINGBACK);
    	byte l=readBuffer.getByte();
    	byte state=readBuffer.getByte();
    	String lsMessage=readBuffer.getString();
    	if(state==1){
    		gw.addFrontAlertMessage(lsMessage, 624);
    	}
    	
    	if(l==1){
    		petColor=readBuffer.getByte();
    		petLastColor=readBuffer.getByte();
    		petStarNum=readBuffer.getInt();
    		cur=readBuffer.getInt();
    		totle=readBuffer.getInt();
    		petImgID=readBuffer.getInt();
    		petNextImgID=readBuffer.getInt();
    		objPet=(GObjectData)GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, String.valueOf(petImgID), false);
        	objNextPet=(GObjectData)GDataManager.getObjectData(GDataManager.DATATYPE_OBJECT, String.valueOf(petNextImgID), false);
        	attrPoint=readBuffer.getInt();
    	}
    	if(state==0){
    		gw.addmsg(lsMessage);
    	}
    	viewStateOfDialog=0;
    }
    /**
     * 精灵血魔状态消息
     */
    private void processPethpMessage(){
		bShowPet=readBuffer.getByte();
		if(bShowPet==1){
			petGrade=readBuffer.getShort();
			petMaxHp=readBuffer.getInt();
			petHp=readBuffer.getInt();
			petMaxMp=readBuffer.getInt();
			petMp=readBuffer.getInt();
		}
	}

    /**
     * Message 621: the genius tree, the skill records, the confirmed hotkey ids and then points
     * and grade. Skills must be read before the hotkeys, because each hotkey's icon is looked up
     * in skillList. The hotkey count must not exceed 5. skillList is not emptied first, so
     * repeated ids replace existing entries.
     */
    public void processPetSkillMessage()
    {
        petGeniusTree = gw.readGeniusTree(readBuffer);
        
        short len=(short)readBuffer.getByte();
    	for(byte i=0;i<len;i++){
    		readPetSkill(readBuffer);
    	}
    	len=(short)readBuffer.getByte();
    	for(byte i=0;i<len;i++){
    		petQuickIDShow[i]=readBuffer.getInt();
            petQuickIconShow[i]=findIconIDByID(petQuickIDShow[i]);
    	}
    	
    	skillPoint=readBuffer.getInt();
    	petGrade=readBuffer.getInt();
        
	}
    
    /**
     * A record with the flag set is the basic attack. Its extra data is skipped: a short, then
     * pairs of a byte and a short, plus one more short when that short is not -1. Only its id is
     * kept, as the normal-attack marker. Other records become RoleSkill entries.
     */
    private void readPetSkill(IoBuffer readBuffer)
    {
        short id = readBuffer.getShort();
    boolean BuSkill=readBuffer.getBoolean();
    
    if(BuSkill){
    	readBuffer.getShort();
    	
    	byte len=readBuffer.getByte();
    	for(byte i=0;i<len;i++){
    		readBuffer.getByte();
    		if(readBuffer.getShort()!=-1){
    			readBuffer.getShort();
    		}
    	}
    	
    	PET_NOMALATTACKID=id;
    	
    }else{
        RoleSkill skill = new RoleSkill();
        skill.id = id;
        skill.name = readBuffer.getString();
        // Max and limit levels are unsigned bytes, so a byte of 200 stays 200 instead of -56.
        skill.maxLevel = (short) (readBuffer.getByte() & 0xFF);
        skill.limitLevel = (short) (readBuffer.getByte() & 0xFF);
        skill.stringId = String.valueOf(skill.id);
        skill.actionType = readBuffer.getByte();
        skill.level = readBuffer.getByte();
        skill.iconId = readBuffer.getShort();
        skillList.put(skill.stringId, skill);
    }
    }

    /**
     * Dispatches pet messages 619 to 628; any other id is ignored.
     */
    public void processMsg(int msgId)
    {
        switch(msgId)
        {
		case 619:
			processPetDialog();
			break;
        case 620:
            processPethpMessage();
            break;
        case 621:
            processPetSkillMessage();
            break;
		case 622:
			processPetQuickUse();
			break;
		case 623:
			processPetChangeName();
			break;
		case 624:
			processPetUpdate();
			break;
		case 625:
			processPetAddAttr();
			break;
        case 626:
            processPetStudySkill();
            break;
		case 627:
			processPetChange();
			break;
        case 628:
            processSkillPoint();
            break;
        default:
            break;
        }
    }

    private void processSkillPoint(){
        skillPoint = readBuffer.getInt();
    }
    /**
     * Drops the dialog's lists, animations and attributes. imgHead is also dropped, so init must
     * run again before drawPetSelected paints the head.
     */
    public void released()
    {
    	if(imgHead!=null){
    		imgHead=null;
    	}
		strList1=null;
		strList2=null;
		strList3=null;
		strList4=null;
		objidList4=null;
		strPage=null;
		list1 = null;
    	list2 = null;
    	list3 = null;
    	list4 = null;
    	page = null;
    	objLoading = null;
    	objNextPet = null;
    	objPet = null;
    	petAttr=null;
    	objPets=null;
    }
    /**
     * Removes every learned skill that is a node of the genius tree, and empties all candidate and
     * hotkey slots. IDs become -100 and icons -1. The hotkey handlers treat -100 as empty because
     * it is below the normal-attack id, and processPetStudySkill does not reuse these slots.
     */
    public void clearPetSkill(){
        Enumeration iter = skillList.keys();
        Vector clearList= new Vector();
        while(iter.hasMoreElements()){
            String key=(String)iter.nextElement();
            if(petGeniusTree.geniusDatas.containsKey(key)){
                skillList.remove(key);
                clearList.addElement(key);
            }
        }
        for(int i=0;i<petQuickID.length;i++){
            petQuickID[i] = -100;
            petQuickIcon[i] =-1;
        }
        for (int index = 0; index < petQuickIDShow.length; index++){
            petQuickIDShow[index] =-100;
            petQuickCurIDShow[index] = -100;
            petQuickIconShow[index] = -1;
            petQuickCurIconShow[index] = -1;
        }
    }
    
	public boolean sendPetChangeNameMsg(String name){
		gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
		sendBuffer.putString(name);
		return gw.network.SendData(623,
        		sendBuffer.toBuffer());
	}
	/**
	 * The request has an empty body; the reply arrives as message 619.
	 */
	public boolean sendPetDialogMsg(){
		gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        
		return gw.network.SendData(619,
        		sendBuffer.toBuffer());
	}
	
	/**
	 * Sends the five pending-point counts in attribute order; the reply is handled by
	 * processPetAddAttr.
	 */
	public boolean sendPetAddAttr(){
		gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        for(byte i=0;i<5;i++){
        	sendBuffer.putInt(petAttr[i][4]);
        }
		return gw.network.SendData(625,
        		sendBuffer.toBuffer());
	}
	
	public boolean sendPetQuickUse(){
	    gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        // Sends a count byte of 5, then the five working hotkey ids. The confirmed arrays change
        // only when the reply reports success.
        sendBuffer.putByte((byte)5);
        for(int i=0;i<5;i++){
            sendBuffer.putInt(petQuickCurIDShow[i]);
        }
        return gw.network.SendData(622,
                sendBuffer.toBuffer());
    }
	/**
	 * Command 0 carries the petIndex field (not the temp argument) and the confirmation state.
	 * Command 1 sends only the command byte.
	 */
	private boolean sendPetChange(byte nCommand, byte temp,byte nState){
		gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        sendBuffer.putByte(nCommand);
        if(nCommand==0){
        	sendBuffer.putByte((byte)petIndex);
        	sendBuffer.putByte(nState);
        }
        return gw.network.SendData(627,
                sendBuffer.toBuffer());
    }
	private boolean sendPetStudySkill(int skillId){
		gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        sendBuffer.putInt(skillId);
        return gw.network.SendData(626,
                sendBuffer.toBuffer());
    }
	/**
	 * cmd selects the upgrade kind. state is 0 on the first request and 1 when resent after the
	 * player confirms alert 624.
	 */
	private boolean sendPetUpdateMsg(byte cmd,byte state){
		gw.setLoadingState(GameWorld.ONLOADING);
        sendBuffer.clearSend();
        sendBuffer.putByte(cmd);
        sendBuffer.putByte(state);
        return gw.network.SendData(624,
                sendBuffer.toBuffer());
    }
	/**
	 * Called when the player accepts alert 624 or 627 raised by a reply. It resends the same
	 * request with state 1, using the remembered beNomalUpdate or petIndex.
	 */
	public void pressedAlert(int dialogId){
		switch(dialogId){
		case 624:
			sendPetUpdateMsg(beNomalUpdate, (byte)1);
			break;
		case 627:
			sendPetChange((byte)0, (byte)petIndex, (byte)1);// change pet
			break;
		default:
			break;
		}
	}
}
