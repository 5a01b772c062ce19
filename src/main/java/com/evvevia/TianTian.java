/*
 * Runs a scripted guide character whose content the server sends through processCommand. That call
 * reads an action type, dialog lines and type-specific fields, then resets the dialog position and
 * the per-line reveal counters. Until the static start flag is set, tick waits for the game world
 * to allow the guide, then stops user movement. Key and pointer events advance dialogIndex; for
 * animation guides they also drive GameScreen by opening menus and pressing keys for the player,
 * calling lockKey before each simulated press. For some steps the box hides and tick shows it
 * again once the expected screen state appears; close marks the guide finished.
 */
package com.evvevia;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TianTian
{
	/**
	 * Values of actionType read from the server; each one selects how keyTalk, draw and
	 * doAfterTalk behave. DA_ZAO has the same value 1 as OPENSCREENSTAR, but it is only compared
	 * with animationType, never with actionType.
	 */
	public static final byte TALKSTAR = 0;
	public static final byte OPENSCREENSTAR = 1;
	public static final byte ANIMATIONSTAR = 2; 
	public static final byte LEADSTAR = 3;
	public static final byte VIP = 4;
	public static final byte DA_ZAO = 1;
	
	private GameScreen gs = null;
	private Image tianImg = null ;
	GImageData tianImgData = null ;
	int img_w = 80 ;
	int img_h = 85 ;
	int gap = 15 ; 
	/**
	 * SoftKeyboard.rectData rows are used as x, y, width, height, so the box runs from the right
	 * edge of rect 3 to the left edge of rect 4, with one gap left open on each side. Field
	 * initializers run at construction, so rectData and Defaults must already be filled in by
	 * then.
	 */
	int box_w = SoftKeyboard.rectData[4][0] - SoftKeyboard.rectData[3][0] - SoftKeyboard.rectData[3][2] - (gap << 1);
	int box_y = SoftKeyboard.rectData[5][1] + SoftKeyboard.rectData[5][3] ;
	int box_h = Defaults.CANVAS_H  - box_y - gap ;
	int box_x = SoftKeyboard.rectData[3][0] + SoftKeyboard.rectData[3][2] + gap ;
	/**
	 * Text width leaves room for three gaps (left padding, the space before the portrait, right
	 * padding) and the portrait itself. For example, box_w 400 gives 400 - 45 - 80 = 275.
	 */
	int text_w = box_w - (gap * 3) - img_w ;  
	
	
	
	/**
	 * Frames counted by ifStart while the guide is allowed to appear. It stops at 5, and nothing
	 * in this class resets it.
	 */
	private byte timeCount = 0;
	/**
	 * Static, so all instances share it. tick branches on it, ifStart sets it, and close clears
	 * it.
	 */
	public static boolean start = false;
	public byte actionType = TALKSTAR;
	private int functionId = 0;
	private boolean needBack = false;
	
	
	private String[]dialog;
	/**
	 * One revealed-character count per wrapped line of the current dialog entry. initBengZi
	 * rebuilds it whenever the entry changes.
	 */
	private int[]bengziIndex;
	private byte dialogIndex = 0;
	
	private boolean talkDone = false;//对话是否已完成
	private boolean actionDone = false;//指引是否已完成
	/**
	 * Grid or slot index passed to GameScreen by several guides. The DA_KONG guide treats -1 as a
	 * request to go to the weapon screen.
	 */
	private byte actionGridId = 0;//指引用的格子位置
	
	
	public static int fromTiantian = 100 ;
	private byte openType = 0;//打开功能页面  为0时为材料仓库 为1时为天赋 为2时为高迷 为3时为技能 为4时为每日抽奖
	//引导类型
	private byte npcGuideType = 0;
	private short scendId = 0;
	private int npcId = 0;
	private int questId = -1;
	
	/**
	 * Values of animationType. Each one is also the row index into animationStr; value 1 is
	 * DA_ZAO.
	 */
	private final byte TIAN_FU = 0;
	private final byte SHENG_JI = 2;
	public final byte QIANG_HUA = 3;
	private final byte JIAO_YI = 4;
	private final byte ZHUANG_BEI = 5;
	private final byte ZI_DING_YI_ZHAN_DOU = 6;
	private final byte SHE_ZHI_AN_JIAN = 7;
	private final byte TU_ZHI = 8;
	private final byte DA_KONG = 9;
	private final byte ZUO_QI = 11;
	private final byte YIN_LU_SHI = 12;
	private final byte NEI_DAN_LING_YE = 13;
	private final byte FA_BAO_BAO = 14;
	private final byte XUN_JING = 15;
	private final byte ZHUANG_BEI_FA_BAO = 16;
	private final byte SHENQUANDAO = 17;
	private final byte JING_JIE = 18;
	private byte animationType = 0;
	/**
	 * Set to true at the last automated step of the DA_ZAO, SHENG_JI and QIANG_HUA guides, and
	 * read through the getter of the same name. Nothing in this class resets it to false.
	 */
	private boolean buYaoXiaoHaoWuPin = false;
	
	
	/**
	 * Row n holds the dialog lines for animationType n, and its length sets how many confirm
	 * presses the guide takes before doAnimation closes it. Rows 4, 8 and 10 are empty. Some rows
	 * end with "", which adds a final step with blank text.
	 */
	private final String[][] animationStr = {
			{Language.getStr((byte)1, 2248) , Language.getStr((byte)1, 2546), Language.getStr((byte)1, 2250)},
			{Language.getStr((byte)1, 2251) , Language.getStr((byte)1, 2252) , Language.getStr((byte)1, 2253),
				Language.getStr((byte)1, 2254), Language.getStr((byte)1, 2547), Language.getStr((byte)1, 2256), Language.getStr((byte)1, 2257)},
			{Language.getStr((byte)1, 2258) , Language.getStr((byte)1, 2548), Language.getStr((byte)1, 2260),
				Language.getStr((byte)1, 2261) , Language.getStr((byte)1, 2262), Language.getStr((byte)1, 2549), 
				Language.getStr((byte)1, 2550), Language.getStr((byte)1, 2265)},
			{Language.getStr((byte)1, 2266) , Language.getStr((byte)1, 2267) , Language.getStr((byte)1, 2551),
				Language.getStr((byte)1, 2269) , ""},
			new String[0],
			{Language.getStr((byte)1, 2270), Language.getStr((byte)1, 2552) , Language.getStr((byte)1, 2272),
				Language.getStr((byte)1, 2553), Language.getStr((byte)1, 2274) , ""},
			{Language.getStr((byte)1, 2275) , Language.getStr((byte)1, 2554) , Language.getStr((byte)1, 2277),
				Language.getStr((byte)1, 2278) , Language.getStr((byte)1, 2555)},
			{Language.getStr((byte)1, 2281) , Language.getStr((byte)1, 2282) , Language.getStr((byte)1, 2283),
				Language.getStr((byte)1, 2284) , Language.getStr((byte)1, 2286)},
			new String[0] ,
			{Language.getStr((byte)1, 2287) , Language.getStr((byte)1, 2288) , Language.getStr((byte)1, 2289),
				Language.getStr((byte)1, 2556), Language.getStr((byte)1, 2291), Language.getStr((byte)1, 2292),
				Language.getStr((byte)1, 2293), Language.getStr((byte)1, 2294), Language.getStr((byte)1, 2295),
				Language.getStr((byte)1, 2296) ,""},
			new String[0],
			{Language.getStr((byte)1, 2297) , Language.getStr((byte)1, 2298) , Language.getStr((byte)1, 2299),
				Language.getStr((byte)1, 2242) , Language.getStr((byte)1, 2557) },
			{Language.getStr((byte)1, 2341) , Language.getStr((byte)1, 2567) , Language.getStr((byte)1, 2511) , Language.getStr((byte)1, 2512) , Language.getStr((byte)1, 2513)},
			{Language.getStr((byte)1, 2342) , Language.getStr((byte)1, 2514) , Language.getStr((byte)1, 2515) , Language.getStr((byte)1, 2516)},
			{Language.getStr((byte)1, 2343) , Language.getStr((byte)1, 2517) , Language.getStr((byte)1, 2518) , Language.getStr((byte)1, 2519)},
			{Language.getStr((byte)1, 2344) , Language.getStr((byte)1, 2567) , Language.getStr((byte)1, 2521) , Language.getStr((byte)1, 2522) , Language.getStr((byte)1, 2523)},
			{Language.getStr((byte)1, 2345) , Language.getStr((byte)1, 2524) , Language.getStr((byte)1, 2525) , Language.getStr((byte)1, 2526) , Language.getStr((byte)1, 2527) , Language.getStr((byte)1, 2528)},
			{Language.getStr((byte)1, 2818) , Language.getStr((byte)1, 2819) , Language.getStr((byte)1, 2820) , Language.getStr((byte)1, 2821)},
			{Language.getStr((byte)1, 2822) , Language.getStr((byte)1, 2823) , Language.getStr((byte)1, 2824) , Language.getStr((byte)1, 2825) , Language.getStr((byte)1, 2826)},
	};
	
	
	
	
	
	/**
	 * Loads the portrait right away, so gs.gameWorld must already exist, because getTianImg reads
	 * its image id.
	 */
	public TianTian(GameScreen gs)
	{
		this.gs = gs;
		getTianImg();
	}
	
	
	/**
	 * Each call made while the world permits the guide raises timeCount until it reaches 5. The
	 * next qualifying call freezes the player and sets start. Because timeCount is never reset,
	 * later guides start on their first qualifying call.
	 */
	public void ifStart()
	{
		if (gs.gameWorld.tiantianCanAppear()) 
		{
			if(timeCount < 5)
			{
				timeCount++;
			}
			else
			{
				gs.gameWorld.stopUserMove();
				start = true;
			}
		}
	}
	
	/**
	 * Only animation guides do per-frame work. While the box is hidden after a doAnimation step,
	 * tick polls GameScreen state and calls appearAgain once the expected screen is up, sometimes
	 * pressing keys first.
	 */
	public void tick()
	{
		if(!start)
		{
			ifStart();
		}
		else
		{
			switch (actionType) 
			{
			case TALKSTAR:
				
				break;
			case ANIMATIONSTAR:
				// Step 3 of the custom-battle guide presses right twice on the next frame and then
				// shows the box again. There is no screen-state check here.
				if(animationType == ZI_DING_YI_ZHAN_DOU && disAppearForAMoment && dialogIndex == 3)
				{
					for(int i = 0;i < 2;i++)
					{
						lockKey();
						gs.doRightKey();
					}
					appearAgain();
				}
				
				if(animationType == DA_ZAO)
				{
					if(disAppearForAMoment)
					{
						// Step 1 asked the server for the NPC's function list; once State 17 is
						// reached, focus is moved to the entry named by language string 43.
						if(dialogIndex == 1 && gs.State == 17)
						{
							appearAgain();
							String str = Language.getStr((byte)1, 43);
							selectWhichInNpcFunction(str);
						}
					}
					else
					{
						// While the box is visible at step 5, down is pressed twice on every frame
						// in which list focus is not 2.
						if(dialogIndex == 5 )
						{
							if(gs.focusOfList != 2)
							{
								lockKey();
								gs.doDownKey();
								lockKey();
								gs.doDownKey();
							}
						}
					}
				}
				
				if(animationType == QIANG_HUA)
				{
					if(disAppearForAMoment)
					{
						if(dialogIndex == 1 && gs.State == 17)
						{
							appearAgain();
							selectWhichInNpcFunction(Language.getStr((byte)1, 41));
						}
						// Step 2 waits for State 30 with dialogId 53 before opening the weapon
						// screen.
						if(dialogIndex == 2 && gs.State == 30 && gs.dialogId == 53)
						{
							appearAgain();
							lockKey();
							gs.goWuQi();
						}
					}
				}
				
				if(animationType == DA_KONG)
				{
					
					if(disAppearForAMoment)
					{
						if(dialogIndex == 3 && gs.State == 30 && gs.dialogId == 3)
						{
							appearAgain();
							lockKey();
							// A grid id of -1 opens the weapon screen. Any other value opens
							// equipment view 2 at that slot and clears the key lock here, so the
							// player can act in that view.
							if(actionGridId == -1)
							{
								gs.goWuQi();
							}
							else
							{
								gs.goZhuangBei2((byte)2, actionGridId);
								releaseKeyLock();
							}
						}
						if(dialogIndex == 4)
						{
							for(int i =  0;i < 1;i++)
							{
								lockKey();
								gs.doDownKey();
							}
							appearAgain();
						}
						
						if(dialogIndex == 5 && gs.viewStateOfDialog == 12)
						{
							lockKey();
							gs.doActOk();
							appearAgain();
							
						}
						if(dialogIndex == 7)
						{
							// Presses down as many times as getHoleColor returns for the player's
							// job; job 2, for example, gives two presses.
							for(int i = 0;i < getHoleColor();i++)
							{
								lockKey();
								gs.doDownKey();
							}
							appearAgain();
							
						}
						if(dialogIndex == 9)
						{
							for(int i = 0;i < 2;i++)
							{
								lockKey();
								gs.doDownKey();
							}
							appearAgain();
						}
					}
				}
				
				if(animationType == SHENG_JI)
				{
					if(disAppearForAMoment)
					{
						if(dialogIndex == 2)
						{
							// Step 2 resets the menu selection to its first item before showing
							// the box again.
							gs.menu.index = 0;
							appearAgain();
						}
						if(dialogIndex == 3)
						{
							if(gs.State == 30 && gs.dialogId == 3)
							{
								appearAgain();
								lockKey();
								gs.goWuQi();
							}
						}
						if(dialogIndex == 4)
						{
							appearAgain();
						}
						if(dialogIndex == 5)
						{
							appearAgain();
						}
						if(dialogIndex == 6 )
						{
							if(gs.focusOfList != 2)
							{
								lockKey();
								gs.doDownKey();
								lockKey();
								gs.doDownKey();
								appearAgain();
							}
						}
						if(dialogIndex == 7 && gs.viewStateOfDialog == 5)
						{
							appearAgain();
						}
					}
				}
				break;
			case LEADSTAR:
				
				break;
			default:
				break;
			}
			
		}
	}
	
	public void appearAgain()
	{
		disAppearForAMoment = false;
	}
	
	/*根据名字选中NPC功能*/
	public void selectWhichInNpcFunction(String name)
	{
		// Presses down, locking keys before each press, until the focused function's name equals
		// name, and returns early when focus reaches the list size. It depends on doDownKey moving
		// gs.focusOfDialog.
		int foundSize = gs.gameWorld.npcFunctionList.size();
		String str = (( NpcQuest)gs.gameWorld.npcFunctionList.elementAt(gs.focusOfDialog)).name;
		while(!str.equals(name))
		{
			if(gs.focusOfDialog >= foundSize)
			{
				return;
			}
			lockKey();
			gs.doDownKey();
			str = (( NpcQuest)gs.gameWorld.npcFunctionList.elementAt(gs.focusOfDialog)).name;
		}
	}
	
	
	//根据职业返回打孔引导时需要下移的次数
	private int getHoleColor()
	{
		// Jobs 0 and 1 and any unknown job give 0 presses, job 2 gives 2, and job 3 gives 1.
		int color = 0;
		if(gs.gameWorld.user.job == 0||gs.gameWorld.user.job == 1)
		{
			color = 0;
		}
		else if(gs.gameWorld.user.job == 2)
		{
			color = 2;
		}
		else if(gs.gameWorld.user.job == 3)
		{
			color = 1;
		}
		else
		{
			color = 0;
		}
		return color;
	}
	
	
	private void pointerTalk()
	{
	}
	
	
	/**
	 * If the world's image id equals the fixed bundled id, /tt.png is loaded once into tianImg.
	 * Otherwise the image data is fetched from GDataManager using the id as a string. If loading
	 * throws IOException, tianImg stays null and drawTian skips the portrait.
	 */
	private void getTianImg()
	{
		if (!ifNewTianImg())
		{
			if(tianImg == null)
			{
				try {
					tianImg = Image.createImage("/tt.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else
		{
			tianImgData = (GImageData)GDataManager.getObjectData(
					GDataManager.DATATYPE_IMAGE,
					String.valueOf(gs.gameWorld.tianImgId),
					true);
		}
	}
	
	
	private boolean ifNewTianImg()
	{
		// drawTian and releaseTianTian repeat this same test, so they use whichever image field
		// getTianImg filled.
		return gs.gameWorld.tianImgId != 7167 ;
	}
	
	
	/**
	 * One-shot guard: after one tap has advanced a guide, taps never advance again for this
	 * instance, because nothing resets it.
	 */
	private boolean key1 = false;
	/**
	 * A released tap inside gs.tiantianPointerRect does the same thing as pressing key 8 in
	 * keyTalk at the matching step: it sends key 1 to the game screen, moves to the next line and
	 * restarts its reveal.
	 */
	public void pointerEvent()
	{
		switch (actionType) 
		{
		case TALKSTAR:
			pointerTalk();
			break;
		case ANIMATIONSTAR:
			if(animationType == ZUO_QI && dialogIndex == 7 && 
					!key1  && 
					PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedX, PointerUtil.s_iPointerReleasedY, gs.tiantianPointerRect))
			{
				lockKey();
				gs.doKey1();
				this.key1 = true;
				dialogIndex++;
				bengzi();
			}
			if(animationType == ZI_DING_YI_ZHAN_DOU && dialogIndex == 3 && 
					!key1  && 
					PointerUtil.isPointerInArea(PointerUtil.s_iPointerReleasedX, PointerUtil.s_iPointerReleasedY, gs.tiantianPointerRect))
			{
				lockKey();
				gs.doKey1();
				this.key1 = true;
				dialogIndex++;
				bengzi();
			}
			break;
		}
	}
	
	/**
	 * While this flag is set, draw paints nothing and keyEvent ignores input until appearAgain
	 * clears it.
	 */
	private void disAppear()
	{
		disAppearForAMoment = true;
	}
	
	public void keyEvent(int key)
	{
		// Input is dropped while a simulated press is pending or while the box is hidden. Only
		// after both checks do the back prompt or the dialog see the key.
		if(DoNothingAboutKey)
		{
			return;
		}
		if(disAppearForAMoment)
		{
			return;
		}
		if(backAnimation)
		{
			// In the exit prompt, keys -5 or -6 end the guide, and -7 returns to the dialog and
			// restarts the reveal of the current line.
			if (key == -5 || key  == -6)
			{
				this.close();
			}
			if (key == -7 )
			{
				backAnimation = false;
				bengzi();
			}	
		}
		else
		{
			// All five action types go through keyTalk; any other value ignores keys.
			switch (actionType) 
			{
			case TALKSTAR:
				keyTalk(key);
				break;
			case OPENSCREENSTAR:
				keyTalk(key);
				break;
			case ANIMATIONSTAR:
				keyTalk(key);
				break;
			case LEADSTAR:
				keyTalk(key);
				break;
			case VIP:
				keyTalk(key);
			}
		}
	}
	
	
	
	private void keyTalk(int key)
	{
		if(animationType == ZI_DING_YI_ZHAN_DOU)
		{
			if(dialogIndex == 3)		//此时确定键无效，按8键继续引导
			{
				if(key == -5 || key  == -6)
				{
					return;
				}
				if(key == 8)
				{
					lockKey();
					gs.doKey1();
					dialogIndex++;
					bengzi();
					return;
				}
			}
			else if(dialogIndex == 4 && (key == -5 || key  == -6))
			{
				// At step 4, confirm presses the left soft key on the game screen and ends the
				// guide.
				lockKey();
				gs.doLeftSoft();
				close();
				return ;
			}
		}
		
		if(animationType == SHE_ZHI_AN_JIAN && dialogIndex == 3)
		{
			if(key == -5 || key  == -6)
			{
				return;
			}
			if(key == 8)
			{
				lockKey();
				gs.doKey1();
				dialogIndex++;
				bengzi();
				return;
			}
		}
		
		// Confirm (-5 or -6) runs the next scripted step for animation guides. For VIP it sends an
		// activation request with (3, -1) and does not advance. Otherwise it advances: with 3
		// lines and index 2, index becomes 3, which equals dialog.length, so doAfterTalk runs.
		if (key == -5 || key  == -6)
		{
			if(actionType == ANIMATIONSTAR)
			{
				doAnimation();
			}
			else if(actionType == VIP)
			{
				gs.gameWorld.sendVIPActivation((byte)3 , (byte)-1); 
			}
			else
			{
				if (dialogIndex < dialog.length)
				{
					dialogIndex++;
					bengzi();
				}
				if (dialogIndex == dialog.length)
				{
				 	doAfterTalk();
				}
			}
		}
		// Key -7 closes any non-animation guide at once, but an animation guide only from its last
		// line.
		if (key == -7 )
		{
			if(actionType == ANIMATIONSTAR)
			{
				if (dialogIndex == dialog.length - 1)
				{
					this.close();
				}
			}
			else
				this.close();
		}
		// On step 3 of DA_ZAO, the player's left or right press is passed to the screen only when
		// gs.getDialogIndex3() shows the press would change that selection.
		if(actionType == ANIMATIONSTAR && animationType == DA_ZAO && dialogIndex == 3)
		{
			if(gs.getDialogIndex3() == 1 && key == -3)	//等于1并且按左键
			{
				lockKey();
				gs.doLeftKey();
			}
			if(gs.getDialogIndex3() == 0 && key == -4)	//等于0并且按右键
			{
				lockKey();
				gs.doRightKey();
			}
		}
	}
	
	//点击“确定”键后的相应
	private void doAfterTalk()
	{
		// Called once the last line is confirmed. VIP never reaches here, and animation guides
		// finish inside doAnimation. LEADSTAR hands the NPC, scene and quest fields read in
		// processCommand to goNpcGuide after closing.
		switch(actionType)
		{
		case TALKSTAR:
			close();
			break;
		case OPENSCREENSTAR:
			close();
			if(openType == 0)
			{
				gs.goMisc();
				gs.setLableAndGrid(actionGridId);
			}
			if(openType == 1)
			{
				gs.goTianFu();
			}
			if(openType == 2)
			{
				gs.goGaoMi();
			}
			if(openType == 3)
			{
				gs.goSkillPage();
			}
			if(openType == 4)
			{
				gs.goDailyLottery();
			}
			break;
		case ANIMATIONSTAR:
			break;
		case LEADSTAR:
			close();
			gs.goNpcGuide(this.npcGuideType, this.scendId, this.npcId, this.questId);
			break;
		
		}
	}
	
	//点击“确定”键后的相应
	private void doAnimation()
	{
		// Advances one line, then performs the action tied to the new index for the current
		// animationType. Each simulated press is preceded by lockKey so that player keys are
		// ignored while the screen reacts. Steps that call disAppear hand control to tick, which
		// shows the box again later.
		if (dialogIndex < dialog.length)
		{
			dialogIndex++;
			bengzi();
		}
		// For example, the TIAN_FU row has 3 lines: confirming at index 2 makes the index 3, so
		// state 10 is set and the guide closes with no further action.
		if (dialogIndex == dialog.length)
		{
			gs.setState((byte)10 , true);
			this.close();
		}
		else
		{
			if(dialogIndex == 1)
			{
				gs.setState((byte)10 , true);
			}
			switch(animationType)
			{
			case TIAN_FU:
				if (dialogIndex == 1)
				{
					lockKey();
					gs.goMenu(true , (byte)1, 3);
				}
				if (dialogIndex == 2)
				{
					gs.goTianFu();
				}
				break;
			case DA_ZAO:
				if (dialogIndex == 1)
				{
					disAppear();
					gs.gameWorld.sendGetNpcMissionListMessage(gs.gameWorld.choicedFunctionNPCId);
				}
				// Steps 2 to 6 each press OK; step 6 also sets the no-consume flag and hides the
				// box for tick to handle.
				if (dialogIndex == 2 || dialogIndex == 3|| dialogIndex == 4|| dialogIndex == 5|| dialogIndex == 6)
				{
					if(dialogIndex == 6)
					{
						buYaoXiaoHaoWuPin = true;
						disAppear();
					}
					lockKey();
					gs.doActOk();
				}
				break;
			case SHENG_JI:
				if (dialogIndex == 1)
				{
					lockKey();
					gs.goMenu(true , (byte)0 , 7);
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doActOk();
					disAppear();
				}
				if (dialogIndex == 3)
				{
						lockKey();
						gs.doActOk();
						disAppear();
				}
				if (dialogIndex == 4)
				{
					// If gs.ifexistgood() reports no suitable item, a message from language string
					// 2308 is shown and the guide ends early.
					if(gs.ifexistgood())
					{
						lockKey();
						gs.doActOk();
						disAppear();
					}
					else
					{
						gs.gameWorld.addmsg(Language.getStr((byte)1, 2308));
						this.close();
					}
				}
				if (dialogIndex == 5)
				{
					lockKey();
					gs.doActOk();
					disAppear();
				}
				if (dialogIndex == 6)
				{
					lockKey();
					gs.doActOk();
					disAppear();
				}
				if (dialogIndex == 7)
				{
					buYaoXiaoHaoWuPin = true;
					lockKey();
					gs.doActOk();
					disAppear();
				}
				break;
			case QIANG_HUA:
				if (dialogIndex == 1)
				{
					disAppear();
					gs.gameWorld.sendGetNpcMissionListMessage(gs.gameWorld.choicedFunctionNPCId);
				}
				if (dialogIndex == 2)
				{
					disAppear();
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 3)
				{
					buYaoXiaoHaoWuPin = true;
					disAppear();
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 4)
				{
					lockKey();
					gs.doActOk();
					this.close();
				} 
				break;
			case ZHUANG_BEI:
				if (dialogIndex == 1)
				{
					lockKey();
					gs.goMenu(true , (byte)1 , 7);
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 3)
				{
					// This step opens the pack and equipment view at the guide's grid slot without
					// locking keys.
					gs.goPack();
					gs.goZhuangBei2((byte)2, actionGridId);
				}
				if (dialogIndex == 4)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 5)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 6)
				{
					lockKey();
					gs.doActOk();
				}
				break;
			case ZI_DING_YI_ZHAN_DOU:
				if (dialogIndex == 1)
				{
					lockKey();
					gs.goMenu(true , (byte)1 , 3);
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doActOk();
					lockKey();
					gs.doDownKey();
				}
				if (dialogIndex == 3)
				{
					gs.goZiDingYi();
					disAppear();
				}
				break;
			case SHE_ZHI_AN_JIAN://设置
				if (dialogIndex == 1)
				{
					lockKey();
					gs.goMenu(true , (byte)1 , 8);
					// Moves the top field for the settings menu and changes it again at the next
					// step.
					top = 100;
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doActOk();
					top = Defaults.CANVAS_H - 120;
					lockKey();
					gs.doDownKey();
				}
				if (dialogIndex == 3)
				{
					lockKey();
					gs.doActOk();
				}
				break;
			case DA_KONG:
				if (dialogIndex == 1)
				{
					lockKey();
					gs.goMenu(true , (byte)0 , 7);
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 3)
				{
					lockKey();
					gs.doActOk();
					disAppear();
				}
				if (dialogIndex == 4)
				{
					lockKey();
					gs.doActOk();disAppear();
				}
				if (dialogIndex == 5)
				{
					lockKey();
					gs.doActOk();disAppear();
				}
				if (dialogIndex == 6)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 7)
				{
					lockKey();
					gs.doActOk();disAppear();
				}
				if (dialogIndex == 8)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 9)
				{
					lockKey();
					gs.doActOk();disAppear();
				}
				if (dialogIndex == 10)
				{
					// The final step calls tiantianXiangQian, forces view state 12 and closes,
					// before the row's last blank line is reached.
					gs.tiantianXiangQian();
					gs.viewStateOfDialog = 12;
					this.close();
				}
				break;
			case ZUO_QI:
				if (dialogIndex == 1)
				{
					gs.goMisc();
					gs.setLableAndGrid(actionGridId);
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 3)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 4)
				{
					lockKey();
					gs.doActOk();
				}
				break;
			case YIN_LU_SHI:
				if (dialogIndex == 1)
				{
					lockKey();
					gs.goMenu(true , (byte)1 , 4);
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doActOk();
					lockKey();
					gs.doDownKey();
				}
				if (dialogIndex == 3)
				{
					lockKey();
					gs.doActOk();
					gs.goTaskTransmittal();
					// After the transmittal screen opens, down is pressed once for each step of
					// gs.focusOfDialog, which is read again on every pass.
					for(byte i = 0 ;i < gs.focusOfDialog ;i++)
					{
						lockKey();
						gs.doDownKey();
					}
				}
				if (dialogIndex == 4)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 5)
				{
					lockKey();
					gs.doActOk();
				}
				break;
			case NEI_DAN_LING_YE:
				if (dialogIndex == 1)
				{
					gs.goMisc();
					gs.setLableAndGrid(actionGridId);
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 3)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 4)//需要引导
				{
					lockKey();
					gs.doActOk();
				}
				break;
			case FA_BAO_BAO:
				if (dialogIndex == 1)
				{
					gs.goMisc();
					gs.setLableAndGrid(actionGridId);
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 3)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 4)//需要引导
				{
					lockKey();
					gs.doActOk();
				}
				break;
			case XUN_JING:
				if (dialogIndex == 1)
				{
					lockKey();
					gs.goMenu(true , (byte)1 , 4);
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doActOk();
					lockKey();
					gs.doDownKey();
				}
				if (dialogIndex == 3)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 4)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 5)
				{
					lockKey();
					gs.doActOk();
				}
				break;
			case ZHUANG_BEI_FA_BAO:
				if (dialogIndex == 1)
				{
					lockKey();
					gs.goMenu(true , (byte)1 , 7);
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doActOk();
					lockKey();
					gs.doDownKey();
				}
				if (dialogIndex == 3)
				{
					lockKey();
					gs.doActOk();
					// Passes the guide's grid id to the screen as the magic-item index.
					gs.setFabaoIndex(actionGridId);
				}
				if (dialogIndex == 4)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 5)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 6)
				{
					lockKey();
					gs.doDownKey();
				}
				break;
			case SHENQUANDAO:
				if (dialogIndex == 1)
				{
					lockKey();
					gs.goMenu(true , (byte)1, 7);
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doActOk();
					lockKey();
					gs.goMenu2lv(4);
				}
				if (dialogIndex == 3)
				{
					lockKey();
					gs.doActOk();
				}
				if (dialogIndex == 4)
				{
					lockKey();
					gs.doActOk();
				}
				break;
			case JING_JIE:
				if (dialogIndex == 1)
				{
					lockKey();
					gs.goMenu(true , (byte)1, 7 );
				}
				if (dialogIndex == 2)
				{
					lockKey();
					gs.doLeftSoft2(5);
				}
				if (dialogIndex == 3)
				{
					lockKey();
					gs.doLeftSoft();
				}
				if (dialogIndex == 4)
				{
					lockKey();
					gs.doLeftSoft();
				}
				if (dialogIndex == 5)
				{
					lockKey();
					gs.doActOk();
				}
				break;
			}
		}
	}
	
	/**
	 * Field initializers run in textual order, so box_y is already computed when top copies it.
	 */
	private int top = box_y;
	private boolean zidingyi = false;
	/**
	 * The bounds check leaves the old counters in place when the index has moved past the last
	 * line.
	 */
	private void bengzi()
	{
		if (dialogIndex < dialog.length)
			initBengZi(dialog[dialogIndex]);
	}
	
	public byte getActionType()
	{
		return this.actionType;
	}
	
	/**
	 * Nothing is drawn while hidden. The exit prompt replaces the dialog whenever backAnimation is
	 * set, and an index at or beyond dialog.length draws nothing.
	 */
	public void draw(Graphics g)
	{
		if(disAppearForAMoment)
		{
			return;
		}
		if(backAnimation == true)
		{
			drawTian(g, exit,Language.getStr((byte)1, 2575),null);
		}
		else
		{
			if (dialogIndex < dialog.length)
			{
				if(actionType == TALKSTAR)
				{
						drawTian(g,dialog[dialogIndex]);
				}
				if(actionType == OPENSCREENSTAR)
					drawTian(g,dialog[dialogIndex]);
				if(actionType == LEADSTAR)
					drawTian(g,dialog[dialogIndex],Language.getStr((byte)1, 2575),null);
				if(actionType == ANIMATIONSTAR)
				{
					if(dialogIndex == 0)
					{
							// The overload is chosen by comparing the step number with the current
							// line's character count minus one. For example, index 0 with a
							// 10-character line is 0 < 9, so the left-label form is used.
							if(dialogIndex < dialog[dialogIndex].length() - 1)
								drawTian(g,dialog[dialogIndex],Language.getStr((byte)1, 2575),null);
							else
								drawTian(g,dialog[dialogIndex]);
					}
					else if(animationType == ZI_DING_YI_ZHAN_DOU && dialogIndex == 3 ||
							animationType == SHE_ZHI_AN_JIAN && dialogIndex == 3)
					{
						drawTian(g,dialog[dialogIndex]);
					}
					else
					{
						if(dialogIndex < dialog[dialogIndex].length() - 1)
							drawTian(g,dialog[dialogIndex],Language.getStr((byte)1, 2575),null);
						else
							drawTian(g,dialog[dialogIndex]);
					}
						
				}
				if(actionType == VIP)
				{
						drawTian(g,dialog[dialogIndex]);
					
				}
			}
		}
	}
	
	private void drawTian(Graphics g, String str)
	{
		// Fills in language strings 2575 and 2573 for the two labels.
		drawTian(g, str, Language.getStr((byte)1, 2575), Language.getStr((byte)1, 2573));
	}
	
	/**
	 * @param g
	 * @param str ----- 对话框的内容
	 * @param left ----- 左键显示内容(可为null)
	 * @param right -----  右键显示内容
	 */
	private void drawTian(Graphics g, String str,String left, String right)
	{
		int startX = box_x + gap;	//内容 起始位置
		int startY = box_y + gap;
		int textX ;
		 
		String[] splitStr = null ;
		String substring = "";
		splitStr = Util.splitStringOneScreen(str, text_w, Defaults.sf);
		int textH = splitStr.length * Defaults.sfh;
		if(textH > 85 && textH - Defaults.sfh < 85)
		{
			int textY = textH - Defaults.sfh;
		}
		DraftingUtil.paintAlertBox(box_x,box_y , box_w, box_h, 0, g);
		for(int i = 0 ;i < splitStr.length;i ++){
				substring = splitStr[i].substring(0 ,bengziIndex[i]);
				textX = startX;
				DraftingUtil.drawString(substring, textX, startY + i * Defaults.sfh, Defaults.TOP_LEFT, -1, 16777215, g);
				if(doneUp(splitStr,i) && bengziIndex[i] <splitStr[i].length())
				{
					bengziIndex[i]++;
				}
		}
		
		// The portrait sits one gap in from the right edge and is centred vertically; box_h 120
		// gives (120 - 85) >> 1 = 17.
		int imgX = box_x + box_w - gap - img_w;
		int imgY = box_y + ((box_h - img_h)>>1);
		
		if(ifNewTianImg())
		{
			if (tianImgData != null){
				g.drawImage(tianImgData.img, imgX, imgY, 0);
			}	
		}
		else
		{
			if(tianImg != null)
			{
				g.drawImage(tianImg, imgX, imgY, 0);
			}
		}
		
	}
	
	/**
	 * Draws a centred alert box whose height covers the wrapped lines, three gaps and a 30-pixel
	 * button row. For example, 2 lines at sfh 20 with gap 15 give 40 + 45 + 30 = 115. Two labels
	 * draw two 100-wide buttons; one label draws a single 120-wide button centred in the box.
	 */
	private void paintAlert(Graphics g, String str, String left, String right)
	{
		int alertX = this.box_x + gap;
		String[] splitStr = Util.splitStringOneScreen(str, Defaults.CANVAS_W - ((gap + alertX) << 1), Defaults.sf);
		int alertH = splitStr.length * Defaults.sfh + gap * 3 + 30;
		int alertY = Defaults.CANVAS_HH - (alertH >> 1);
		int alertW = box_w - (gap << 1);
		DraftingUtil.paintAlertBox(alertX, alertY, alertW, alertH, 0, g);
		for(int i = 0 ;i < splitStr.length;i ++)
		{
			DraftingUtil.drawString(splitStr[i], gap + alertX, gap + alertY + Defaults.sfh * i, Defaults.TOP_HCENTER, -1, 16777215, g);
		}
		if(left != null && right != null)
		{
			int leftX = gap + alertX + 100;
			int rightX = alertX + alertW - gap - 100;
			int buttonY = alertY + alertH - gap - 30;
			int textY = buttonY + ((30 - Defaults.sfh) >> 1);
			DraftingUtil.paintCommandBack(leftX, buttonY, 100, 30, g);
			DraftingUtil.drawString(left, leftX + 50, textY, Defaults.TOP_HCENTER, 3147014, 16765184, g);
			DraftingUtil.paintCommandBack(rightX, buttonY, 100, 30, g);
			DraftingUtil.drawString(right, rightX + 50, textY, Defaults.TOP_HCENTER, 3147014, 16765184, g);
		}
		else if(left != null || right != null)
		{
			int buttonX = ((box_w - 120) >> 1) + this.box_x;
			int buttonY = alertY + alertH - gap - 30;
			int textY = ((30 - Defaults.sfh) >> 1) + buttonY;
			DraftingUtil.paintCommandBack(buttonX, buttonY, 120, 30, g);
			DraftingUtil.drawString(right == null ? left : right, buttonX + 60, textY, Defaults.TOP_HCENTER, 3147014, 16765184, g);
		}
	}
	
	private boolean doneUp(String[] splitStr,int i) {
		boolean doneUp = true;
		if(i == 0)return true;
		for(int j = 0;j < i;j++)
		{
			if(bengziIndex[j] != splitStr[j].length())
			{
				doneUp = false;
			}
		}
		return doneUp;
	}
	/**
	 * Zeroed counters make the new line reveal from empty. The wrap uses the same width and font
	 * as drawTian, so there is one counter per drawn line.
	 */
	private void initBengZi(String str)
	{
		String[] splitStr = Util.splitStringOneScreen(str, text_w, Defaults.sf);
		bengziIndex = new int[splitStr.length];
	}
	

	/**
	 * Clearing the static start flag sends the next guide back through ifStart. A pending
	 * follow-up task id triggers a request for that task's description and is then reset to -1.
	 * The hidden flag and the key lock are left as they are.
	 */
	public void close()
	{
		talkDone = true;
		actionDone = true;
		start = false;
		if(next_task_id > 0)
		{
			touchOffNextTaskDetail(gs.gameWorld.choicedFunctionNPCId,next_task_id);
			next_task_id = -1;
		}
	}
	/**
	 * 指引是否完成
	 * true --- 完成
	 * false --- 未完成
	 * @return
	 */
	public boolean indicateDone()
	{
		// Both flags are set together in close and cleared together in processCommand.
		return actionDone && talkDone ;
	}
	
	private boolean backAnimation = false;
	/**
	 * Set by lockKey before each simulated press, and cleared by releaseKeyLock, which is public.
	 * keyEvent discards every key while it is set.
	 */
	private boolean DoNothingAboutKey = false;
	private void lockKey()
	{
		DoNothingAboutKey = true;
	}
	public void releaseKeyLock()
	{
		DoNothingAboutKey = false;
	}
	
	private boolean disAppearForAMoment = false;//让消息框暂时隐藏不消逝  直到调用appearAgain方法
	
	/**
	 * Text of the exit prompt that draw shows while backAnimation is set.
	 */
	String exit = Language.getStr((byte)1, 2307);
	/**
	 * 接收服务器关于天天的命令信息
	 */
    public void processCommand(IoBuffer is)
    {
    	// Wire order: byte action type, int function id, boolean needBack, byte line count, then
    	// that many strings, then the fields for the type. OPENSCREENSTAR adds a byte page type
    	// and a byte grid. LEADSTAR adds byte, short, int and int. ANIMATIONSTAR adds a byte
    	// animation type and a byte grid.
    	actionType = is.getByte();
    	{
    		functionId = is.getInt();
    		needBack = is.getBoolean();
    	}
    	//剧情对话
    	byte dialogLen = is.getByte();
    	dialog = new String[dialogLen];
    	if(dialogLen != 0)
    	{
	    	for(int i = 0 ;i < dialogLen;i++)
	    	{
	    		dialog[i] = is.getString();
	    	}	
    	}
    	if(actionType == OPENSCREENSTAR)
    	{
    		openType = is.getByte();//打开功能页面 为0时为材料仓库 为1时为天赋 为2时为高迷 为3时为技能 为4时为每日抽奖
    		actionGridId = is.getByte();
    	}
    	if(actionType == LEADSTAR)
    	{
    		npcGuideType = is.getByte();
    		scendId = is.getShort();
    		npcId = is.getInt();
    		questId = is.getInt();
    	}
    	if(actionType == ANIMATIONSTAR)
    	{
    		animationType = is.getByte();
    		actionGridId = is.getByte();
    		
    		//在此使dialog等于 上面对应页面的字符串
    		dialog = new String[animationStr[animationType].length];
    		for(int i = 0;i < dialog.length;i++)
    		{
    			dialog[i] = animationStr[animationType][i];
    		}
    	}
    	this.initBengZi(dialog[0]);
		dialogIndex = 0;
		talkDone = false;//对话是否已完成
		actionDone = false;//指引是否已完成
		appearAgain();
    }
    public static final int task_id_null = -1 ;
    /**教程完毕后的下一个任务id*/
    public static int next_task_id = task_id_null ;
	/**
	 * Sends the request only when both ids are positive, and clears the static pending id after
	 * sending.
	 */
	public void touchOffNextTaskDetail(int npcId,int taskId)
	{
		if(npcId > 0 && taskId > 0)
		{
			gs.gameWorld.sendGetNpcMissionDesMessage(npcId, taskId);
			next_task_id = task_id_null ;
		}
	}
	
	/**
	 * Drops only the image field that getTianImg filled for the current id.
	 */
	public void releaseTianTian()
	{
		if(ifNewTianImg())
		{
			tianImgData = null;
		}
		else
		{
			tianImg = null;
		}
	}

	/**
	 * True only for animation guides, which are the ones that press keys on the game screen
	 * themselves.
	 */
	public boolean doSth()
	{
		return actionType == ANIMATIONSTAR;
	}
	
	public boolean keyLock()
	{
		return DoNothingAboutKey;
	}
	
	public boolean start()
	{
		return start;
	}

	public boolean buYaoXiaoHaoWuPin()
	{
		return this.buYaoXiaoHaoWuPin;
	}
	
	public byte getAnimationType()
	{
		return this.animationType;
	}
}
