/*
 * Drives a two-level menu whose chosen entry leads, by type, to one of four actions: a goods
 * purchase request, a ranking list request, an activity request, or a server-defined menu action.
 * keyPressed and pointerEvent pass input to the shared UI_Menu held in gs.menu and then call
 * processEvent. processEvent reads the chosen command and then sends a request through
 * gs.gameWorld, changes the screen state, or replaces gs.menu with the second-level list.
 * viewState records which level is shown, and MenuLv1Indes keeps the first-level choice so the
 * second level and the back step can index the MenuLv2 arrays. setGameScreen and init must run
 * before any input or draw call, because every method uses gs.menu.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

public class GoodsPayMenu {
	public int cmd = 0;
	/**
	 * Selects the branch processEvent takes for a chosen entry. This class never changes it, so
	 * the caller must set it before input arrives.
	 */
	public byte type = 0;// 0:商品付费 1:老虎榜 2:活动系统 3服务器通用菜单
	/**
	 * Labels shown by UI_Menu. MenuLv1Id, MenuLv1Next and MenuLv1LoadId are read at the same
	 * index, so each of them must be at least as long as this array.
	 */
	public String[] MenuLv1;
	public int[] MenuLv1Id;
	/**
	 * Index of the last first-level choice. It is kept while the second level is open, so the
	 * MenuLv2 arrays can be indexed and the cursor can be restored on back.
	 */
	public byte MenuLv1Indes;
	/**
	 * An entry of -1 marks a leaf that acts at once. Any other value opens MenuLv2 at that index
	 * as the second level.
	 */
	public byte[] MenuLv1Next;

	public byte MenuLv2Indes;
	public String[][] MenuLv2;
	public int[][] MenuLv2Id;
	
	public GameScreen gs;
	byte[] cmdlist;
	/**
	 * 0 while the first-level list is shown, 1 while a second-level list is shown.
	 */
	public byte viewState;
	/**
	 * Per-entry bit flags for type 3. On select, bit 4 clears commMenuOn, bit 2 sends an action
	 * message, and bit 0 is that message's byte. Bits 5, 3 and 1 play the same roles on back or on
	 * a -100 entry. For example, 20 (binary 10100) clears commMenuOn and sends the action with
	 * byte 0.
	 */
	public byte[][] MenuLv2LoadId;
	public byte[] MenuLv1LoadId;
	int numFlag;
	int tickTime;
	int timeOn;
	private void processEvent() {
		if (viewState == 0) {//第一级状态
			// getCommand yields -1 when nothing was chosen, -2 for back, and otherwise the chosen
			// index.
			MenuLv1Indes = gs.menu.getCommand();
			if (MenuLv1Indes == -1) {

			} else if (MenuLv1Indes == -2) {//返回

				if (type == 3) {
					// MenuLv1Indes is -2 here, so the highlighted entry from gs.menu.index selects
					// the flags.
					if(((MenuLv1LoadId[gs.menu.index]>>5)&1)==1)
						gs.gameWorld.commMenuOn=false;
					if(((MenuLv1LoadId[gs.menu.index]>>3)&1)==1)
						gs.gameWorld.sendcommMenuActionMessage(false, MenuLv1Id[gs.menu.index], (byte)((MenuLv1LoadId[gs.menu.index]>>1)&1));
				} else {
					// Back goes to state 11 when npcOrMenuPay is 2 and to state 17 otherwise.
					// npcOrMenuPay is then reset to 2, so the next back goes to state 11 unless
					// something sets it again.
					if (gs.gameWorld.npcOrMenuPay == 2) {
						gs.setState((byte) 11, false);
					} else {

						gs.setState((byte) 17, true);
					}
					gs.gameWorld.npcOrMenuPay = 2;
				}
				
			} else {
				if (MenuLv1Next[MenuLv1Indes] == -1) {
					// An id of -100 is handled like back: the back flags apply for type 3, and
					// state 11 applies for every other type.
					if (MenuLv1Id[MenuLv1Indes] != -100) {
						if (type == 0) {
							// Under each channel flag in Defaults, one id (7, 17 or 8) switches to
							// state 23 for recharge instead of requesting goods. Every other id
							// sends a goods request and keeps its label as the pay title.
							if(Defaults.CNL_TW){
								if (MenuLv1Id[MenuLv1Indes] == 7) {//首充
									gs.setState((byte) 23,true);
									gs.gameWorld.recharge.SendRecharge_Message();
								} else {
									gs.gameWorld.sendGetGoodsPayMessage(MenuLv1Id[MenuLv1Indes], (byte) 0);
									gs.goodsPayTitle = MenuLv1[MenuLv1Indes];
								}
							}else if(Defaults.CNL_TENCENT){
								if (MenuLv1Id[MenuLv1Indes] == 17) {
									gs.setState((byte) 23,true);
									Defaults.beTencentRecharge=true;
								}else{
									gs.gameWorld.sendGetGoodsPayMessage(MenuLv1Id[MenuLv1Indes], (byte) 0);
									gs.goodsPayTitle = MenuLv1[MenuLv1Indes];
								}
							}else if(Defaults.CNL_YUENAN){
								if (MenuLv1Id[MenuLv1Indes] == 8) {//首充
									gs.setState((byte) 23,true);
									gs.gameWorld.recharge.SendRecharge_Message();
								} else {
									gs.gameWorld.sendGetGoodsPayMessage(MenuLv1Id[MenuLv1Indes], (byte) 0);
									gs.goodsPayTitle = MenuLv1[MenuLv1Indes];
								}
							}else{
								gs.gameWorld.sendGetGoodsPayMessage(MenuLv1Id[MenuLv1Indes], (byte) 0);
								gs.goodsPayTitle = MenuLv1[MenuLv1Indes];
							}
								
						} else if (type == 1) {
							gs.gameWorld.sendSeniorityListMessage(MenuLv1Id[MenuLv1Indes], Defaults.linesOfScreen, (byte) 0);
							gs.str_TitleOfSeniority = MenuLv1[MenuLv1Indes];
							gs.typeOfSeniority = MenuLv1Id[MenuLv1Indes];

						} else if (type == 2) {//活动
							if(MenuLv1Id[MenuLv1Indes] == 6){
								//拉取游戏公告
								gs.gameWorld.requestGameBulletin((byte) 6);
							}else if(MenuLv1Id[MenuLv1Indes] == 3){
								gs.InitActivityTakeOut();
							}else if (MenuLv1Id[MenuLv1Indes] == 7) {//首充
								FirstRecharge.getInstance().sendFRechargeMsg((byte)MenuLv1Id[MenuLv1Indes]);
							}else if (MenuLv1Id[MenuLv1Indes] == 8) {//每日签到
								FirstRecharge.getInstance().sendFRechargeMsg((byte)MenuLv1Id[MenuLv1Indes]);
							}else if (MenuLv1Id[MenuLv1Indes] == 9) {//新服登录
								FirstRecharge.getInstance().sendFRechargeMsg((byte)MenuLv1Id[MenuLv1Indes]);
							}
						} else if (type == 3) {//服务器通用菜单
							
							if(((MenuLv1LoadId[MenuLv1Indes]>>4)&1)==1){
								gs.gameWorld.commMenuOn=false;
							}
							if(((MenuLv1LoadId[MenuLv1Indes]>>2)&1)==1){
								gs.gameWorld.sendcommMenuActionMessage(true, MenuLv1Id[MenuLv1Indes], (byte)(MenuLv1LoadId[MenuLv1Indes]&1));
							}
						}
					} else {//如果点击时-100
						if (type == 3) {
							if(((MenuLv1LoadId[MenuLv1Indes]>>5)&1)==1)
								gs.gameWorld.commMenuOn=false;
							if(((MenuLv1LoadId[MenuLv1Indes]>>3)&1)==1)
								gs.gameWorld.sendcommMenuActionMessage(false, MenuLv1Id[MenuLv1Indes], (byte)((MenuLv1LoadId[MenuLv1Indes]>>1)&1));
						}else{
							gs.setState((byte) 11, false);
						}
					}
				} else {
					// After the swap, draw and input go to the second-level list, and MenuLv2Indes
					// starts at 0 for it.
					gs.menu = null;
					gs.menu = new UI_Menu(MenuLv2[MenuLv1Indes]);
					viewState = 1;
					MenuLv2Indes = 0;
					if (type == 2)
						gs.gameWorld.activityType = (byte) MenuLv1Id[MenuLv1Indes];
				}
			}
		} else if (viewState == 1) {//第二级状态
			MenuLv2Indes = gs.menu.getCommand();
			if (MenuLv2Indes == -1) {
			} else if (MenuLv2Indes == -2) {//返回
				gs.menu = null;
				gs.menu = new UI_Menu(MenuLv1);
				// Puts the cursor back on the parent entry instead of the top.
				gs.menu.index = MenuLv1Indes;
				viewState = 0;
			} else {//第二级事件
				if (type == 0) {
					if(Defaults.CNL_TW){
						if (MenuLv1Id[MenuLv1Indes] == 7) {//首充
							gs.setState((byte) 23,true);
							gs.gameWorld.recharge.SendRecharge_Message();
						} else {
							gs.gameWorld.sendGetGoodsPayMessage(MenuLv2Id[MenuLv1Indes][MenuLv2Indes], (byte) 0);
							gs.goodsPayTitle = MenuLv2[MenuLv1Indes][MenuLv2Indes];
						}
					}else if(Defaults.CNL_TENCENT){
						if (MenuLv1Id[MenuLv1Indes] == 17) {
							gs.setState((byte) 23,true);
							Defaults.beTencentRecharge=true;
							gs.gameWorld.recharge.SendRecharge_Message();
						}else{
							gs.gameWorld.sendGetGoodsPayMessage(MenuLv2Id[MenuLv1Indes][MenuLv2Indes], (byte) 0);
							gs.goodsPayTitle = MenuLv2[MenuLv1Indes][MenuLv2Indes];
						}
					}else if(Defaults.CNL_BAIDU){
						if (MenuLv1Id[MenuLv1Indes] == 526) {
							SDKBaidu.getInstance().sendApplyOrder(gs.gameWorld,MenuLv2Id[MenuLv1Indes][MenuLv2Indes]);
						}else{
							gs.gameWorld.sendGetGoodsPayMessage(MenuLv2Id[MenuLv1Indes][MenuLv2Indes], (byte) 0);
							gs.goodsPayTitle = MenuLv2[MenuLv1Indes][MenuLv2Indes];
						}
					}else{
						gs.gameWorld.sendGetGoodsPayMessage(MenuLv2Id[MenuLv1Indes][MenuLv2Indes], (byte) 0);
						gs.goodsPayTitle = MenuLv2[MenuLv1Indes][MenuLv2Indes];
					}
					
				} else if (type == 1) {
					gs.gameWorld.sendSeniorityListMessage(MenuLv2Id[MenuLv1Indes][MenuLv2Indes], Defaults.linesOfScreen,
							(byte) 0);
					gs.str_TitleOfSeniority = MenuLv2[MenuLv1Indes][MenuLv2Indes];
					gs.typeOfSeniority = MenuLv2Id[MenuLv1Indes][MenuLv2Indes];

				} else if (type == 2) {//活动
					// Activity entries hold numeric strings: index 1 is the activity type and
					// index 0 the activity id. parseByte or parseInt throws NumberFormatException
					// if a string is not numeric.
					gs.gameWorld.activityType = (byte) Byte
							.parseByte(gs.gameWorld.Activity_Container[gs.gameWorld.payGoodsMenu.MenuLv1Indes][gs.gameWorld.payGoodsMenu.MenuLv2Indes][1]);
					gs.gameWorld.activityId = Integer
							.parseInt(gs.gameWorld.Activity_Container[gs.gameWorld.payGoodsMenu.MenuLv1Indes][gs.gameWorld.payGoodsMenu.MenuLv2Indes][0]);
					if (MenuLv1Id[MenuLv1Indes] == 0) {
						gs.gameWorld.SendActivity_Question_Message();
					} else if (MenuLv1Id[MenuLv1Indes] == 1) {
						gs.gameWorld.SendActivity_Question_Message();

					} else if (MenuLv1Id[MenuLv1Indes] == 2) {
						gs.gameWorld.SendActivity_Question_Message();
					}else if(MenuLv1Id[MenuLv1Indes] == 4){
						gs.gameWorld.SendActivity_List_Message(gs.gameWorld.activityId);
					}else if(MenuLv1Id[MenuLv1Indes] == 5){
						gs.gameWorld.SendActivity_Draw_Gambling_Message(MenuLv2Id[MenuLv1Indes][MenuLv2Indes]);
					}
				} else if (type == 3) {//服务器通用菜单2级
					
					if(((MenuLv2LoadId[MenuLv1Indes][MenuLv2Indes]>>4)&1)==1){
						gs.gameWorld.commMenuOn=false;
					}
					if(((MenuLv2LoadId[MenuLv1Indes][MenuLv2Indes]>>2)&1)==1){
						gs.gameWorld.sendcommMenuActionMessage(true, MenuLv2Id[MenuLv1Indes][MenuLv2Indes], (byte)((MenuLv2LoadId[MenuLv1Indes][MenuLv2Indes])&1));
					}
				}
			}
		}
		// Clearing the consumed command stops the next key or pointer event from firing the same
		// choice again.
		if (gs.menu != null)
			gs.menu.clearCommand();
	}

	public void draw(Graphics g) {
		gs.menu.draw(g);
	}

	/**
	 * Must run after setGameScreen and before draw or input, since those use gs.menu. It always
	 * shows the first level.
	 */
	public void init() {
		gs.menu = new UI_Menu(MenuLv1);

	}

	/**
	 * The menu is updated first so that processEvent sees the command this key produced.
	 */
	public void keyPressed(int c) {
		gs.menu.keyEvent(c);
		processEvent();
	}

	public void pointerEvent() {
		gs.menu.pointerEvent();
		processEvent();
	}

	public void setGameScreen(GameScreen gs) {
		this.gs = gs;
	}

}
