/*
 * Runs a five-hole skill panel for one bag item, kept in parallel per-hole arrays.
 * processQianKunFaQi fills those arrays from a server reply, and drawQianKunFaQi paints them. Key
 * and pointer input either moves holeIndex through the NEIGHBOR table or opens a four-entry menu,
 * with viewStateOfDialogL2 deciding which. menuFunction checks the selected hole, then either
 * sends a request through sendQianKunFaQiView or raises an alert keyed 595. Confirming that alert
 * returns through pressedAletOK, which sends the request. setFabaoIndex and a server reply must
 * come before any send, because every request carries fabaoIndex and the hole state.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 乾坤法器
 * 
 */
public class QianKunFaQi {

	/**
	 * One entry per hole, shown between two strings as the requirement text when the selected hole
	 * is not open.
	 */
	private static final String[] GRADE = { "20", "40", "60", "70", "80" };

	private static final String CHONGZHU_GUIDE = Language.getStr((byte) 1, 2974);
	/**
	 * Every hole shows the same guide text when it is open but holds no skill.
	 */
	private static final String[] GUIDEARRAY = { CHONGZHU_GUIDE, CHONGZHU_GUIDE, CHONGZHU_GUIDE, CHONGZHU_GUIDE, CHONGZHU_GUIDE };

	// 每格灵气等级框的颜色，依次为：橙，蓝，绿，黄，红
	private static final int[] BOUNDCOLOR = { 0xffa500, 0x4169e1, 0xff00, 0xffff00, 0xff0000 };
	/**
	 * Indexed by beLocked of the selected hole, so it only covers the values 0 and 1.
	 */
	private static final String[] LOCKINTRO = { "", Language.getStr((byte) 1, 2975) };

	/** 界面左侧坐标 */
	private static final int LEFT_X = Defaults.CANVAS_W - 360 >> 1;
	/**
	 * Side of a hole's square in pixels; used for layout, drawing and pointer hit tests.
	 */
	private static final int BLOCKWIDTH = 24;

	/**
	 * LEFT, UP, RIGHT and DOWN are column indexes into NEIGHBOR rows; HOLE_NUM sizes every
	 * per-hole array.
	 */
	private static final byte UP = 1, DOWN = 3, LEFT = 0, RIGHT = 2, HOLE_NUM = 5;

	/**
	 * Position in this array is the command index menuFunction switches on: 0 learn, 1 wash, 2
	 * seal, 3 unseal.
	 */
	private static final String[] LEARN_MENU = {

	Language.getStr((byte) 1, 2976), Language.getStr((byte) 1, 2977), Language.getStr((byte) 1, 2388), Language.getStr((byte) 1, 2389) };

	/** 法器技能孔位 */
	private int[][] faBaoSkillHolePos = new int[HOLE_NUM][2];

	/** 当前选择的孔， 该字段被修改，需要进行各种操作 */
	private byte holeIndex = 0;

	/**
	 * 1 learn, 2 wash, 3 seal or unseal; stays -1 until a menu choice sets it, and pressedAletOK
	 * sends whatever is stored here.
	 */
	private byte actionType = -1;

	/** 法宝在背包中的索引值 */
	private byte fabaoIndex;

	/**
	 * 1 while the menu is open, which routes keys, pointer events and drawing to gameScreen.menu;
	 * 0 for the hole view.
	 */
	private int viewStateOfDialogL2;

	public byte faqiSkillNum;

	/**
	 * Set from a server reply, echoed in the next confirmed send, and reset to 0 by either alert
	 * button.
	 */
	private byte secondConfirmFlag = 0;
	/**
	 * Row is the current hole and columns are LEFT, UP, RIGHT, DOWN; for example, from hole 0
	 * RIGHT gives 1 and DOWN gives 2, while -1 is ignored by setHoleIndex.
	 */
	private final byte[][] NEIGHBOR = { { -1, -1, 1,  2 },     //左，上，右，下孔索引, -1代表没有相邻的孔
										{  0, -1, -1, 2 }, 
										{ -1, 0,  -1, 3 }, 
									    { -1, 2,   4,-1  }, 
			                            {  3, 2,  -1, -1 } 
									};

	private byte[] beOpen = new byte[HOLE_NUM];

	private byte[] beLocked = new byte[HOLE_NUM];

	public String[] skillName = new String[HOLE_NUM];

	/**
	 * 0 marks an open hole with no skill, which draws a colored empty frame instead of an icon.
	 */
	public int[] skillId = new int[HOLE_NUM];

	public short[] skillIconId = new short[HOLE_NUM];

	public byte[] skillLevel = new byte[HOLE_NUM];

	private byte[] fayuandanCostNum = new byte[HOLE_NUM];

	private String[] skillEffect = new String[HOLE_NUM];

	/**
	 * Value 2 adds the purple high-grade frame behind the icon.
	 */
	private byte[] skillGrade = new byte[HOLE_NUM];

	/** 灵气 */
	private byte beadNum;

	/** 法力 */
	private byte potNum;

	GameScreen gameScreen;

	public QianKunFaQi(GameScreen gameScreen) {
		this.gameScreen = gameScreen;

		// Positions are computed once from Defaults, so they reflect the layout values at
		// construction time.
		initfaBaoSkillHolePos();
	}

	/**
	 * @param i
	 *            ,j 左上角坐标
	 * @param w
	 *            ,h 宽度和高度
	 * @param g
	 *            Graphics对象
	 * 
	 */
	private void drawHighGradeFram(final int i, final int j, final int w, final int h, final Graphics g) {
		// Drawn after the base block and before the icon, so the icon sits on top of this fill.
		g.setColor(0x620032);
		g.fillRect(i, j, w, h);

		g.setColor(0xa335ee);
		g.drawRect(i, j, w, h);
	}

	/** 获取法器孔索引 */
	private byte getHoleIndex() {
		return holeIndex;
	}

	/** 初始化法器孔位 */
	private void initfaBaoSkillHolePos() {
		// Two columns 90 px apart with the middle hole centered at 45; each row is 24 + 11 = 35 px
		// below the last, so the rows sit at lableTop + 60, +95 and +130.
		int x_1 = LEFT_X + 40;
		int y_1 = Defaults.lableTop + 60;
		int interval = 11;
		int x_2 = x_1 + 90;
		int x_3 = x_1 + (90 >> 1);
		int y_2 = y_1 + BLOCKWIDTH + interval;
		int y_3 = y_2 + BLOCKWIDTH + interval;

		faBaoSkillHolePos[0][0] = x_1;
		faBaoSkillHolePos[0][1] = y_1;

		faBaoSkillHolePos[1][0] = x_2;
		faBaoSkillHolePos[1][1] = y_1;

		faBaoSkillHolePos[2][0] = x_3;
		faBaoSkillHolePos[2][1] = y_2;

		faBaoSkillHolePos[3][0] = x_1;
		faBaoSkillHolePos[3][1] = y_3;

		faBaoSkillHolePos[4][0] = x_2;
		faBaoSkillHolePos[4][1] = y_3;
	}

	private boolean isHighLeveUnloked() {
		boolean res = false;
		// The loop does not stop early; one hole above level 1 that is not locked is enough to
		// return true.
		for (int i = 0; i < HOLE_NUM; i++) {
			if (skillLevel[i] > 1 && beLocked[i] == 0) {
				res = true;
			}
		}
		return res;
	}

	/**
	 * 技能学习菜单响应函数
	 * 
	 * @param commandIndex
	 */
	private void menuFunction(byte commandIndex) {
		switch (commandIndex) {
		// No command chosen: return before the state reset below, so the menu stays open.
		case -1:
			return;
		case 0:
			setActionType((byte) 1); // 1-学习
			// Learning sends hole index -1 and applies to the whole item, not the selected hole.
			if (beadNum == 0 && potNum == 0) {
				gameScreen.gameWorld.addmsg(Language.getStr((byte) 1, 2985));
			} else {
				if (isHighLeveUnloked()) {
					// The 595 alert defers the send; pressedAletOK later sends actionType 1 with
					// hole index -1.
					gameScreen.gameWorld.addFrontAlertMessage(Language.getStr((byte) 1, 3007), 595);
				} else {
					sendQianKunFaQiView(actionType, fabaoIndex, (byte) -1, (byte) 0);
				}
			}
			break;
		case 1:
			// 洗点
			setActionType((byte) 2); // 2-洗点
			if (skillId[holeIndex] == 0) {
				gameScreen.gameWorld.addmsg(Language.getStr((byte) 1, 2987));
			} else {
				if (skillLevel[holeIndex] >= 6) {
					gameScreen.gameWorld.addmsg(Language.getStr((byte) 1, 2988));
				} else {
					// The confirm text includes this hole's cost, and OK sends actionType 2 with
					// holeIndex.
					gameScreen.gameWorld.addFrontAlertMessage(Language.getStr((byte) 1, 2989) + fayuandanCostNum[holeIndex] + Language.getStr((byte) 1, 2990),
							595);
				}
			}
			break;
		case 2:
			// 封印
			setActionType((byte) 3); // 3-封印技能
			if (skillId[holeIndex] == 0) {
				gameScreen.gameWorld.addmsg(Language.getStr((byte) 1, 2991));
			} else {
				if (beLocked[holeIndex] == 1) {
					gameScreen.gameWorld.addmsg(Language.getStr((byte) 1, 2992));
				} else {
					gameScreen.gameWorld.addFrontAlertMessage(Language.getStr((byte) 1, 2993), 595);
				}
			}
			break;
		case 3:
			// 解封
			setActionType((byte) 3); // 3-封印技能
			if (skillId[holeIndex] == 0) {
				gameScreen.gameWorld.addmsg(Language.getStr((byte) 1, 2994));
			} else {
				if (beLocked[holeIndex] != 1) {
					gameScreen.gameWorld.addmsg(Language.getStr((byte) 1, 2995));
				} else {
					sendQianKunFaQiView(actionType, fabaoIndex, holeIndex, (byte) 0);
				}
			}
			break;
		default:
			break;
		}

		// Every chosen command closes the menu and sets the dialog state, even when only a message
		// was shown.
		gameScreen.viewStateOfDialog = 29;
		viewStateOfDialogL2 = 0;
	}

	private void paintBlocksAndTextBox(Graphics g, int x, final int y, final int w) {
		for (int j = 0; j < faBaoSkillHolePos.length; j++) {
			final int i = faBaoSkillHolePos[j][0];
			final int h = faBaoSkillHolePos[j][1];

			if (beOpen[j] == 1) {
				if (skillId[j] != 0) {
					DraftingUtil.paintIconBlock(i, h, g);
					if (skillGrade[j] == 2) {
						drawHighGradeFram(i, h, BLOCKWIDTH + 3, BLOCKWIDTH + 3, g);
					}
					// Loads the icon before the iconHash lookup by the icon id's string form.
					gameScreen.gameWorld.getOneGoodIcon((byte) 5, skillIconId[j]);
					g.drawImage((Image) gameScreen.gameWorld.iconHash.get(String.valueOf(skillIconId[j])), i + 2, h + 2, Defaults.TOP_LEFT);
					if (beLocked[j] == 1) {
						g.drawImage(OneRow_EMAIL_RECEIVE.email_img_lock, i, h, Defaults.TOP_LEFT);
					}
				} else { //有框子孔时需要绘制对应颜色
					g.setColor(BOUNDCOLOR[j]);
					DraftingUtil.paintIconBlock_withColor(i, h, g, 0x121212, BOUNDCOLOR[j]);
				}
			} else {
				DraftingUtil.paintIconBlockNoOpen(i, h, g);
			}

			// Only the selected hole gets the highlight and the text box at (x, y) with width w.
			if (j == holeIndex) {
				DraftingUtil.paintFunctionBlockSelect(i, h, g);

				if (beOpen[j] == 1) {
					if (skillId[j] != 0) {
						gameScreen.gameWorld.getOneGoodIcon((byte) 5, skillIconId[holeIndex]);
						g.drawImage((Image) gameScreen.gameWorld.iconHash.get(String.valueOf(skillIconId[holeIndex])), x, y, Defaults.TOP_LEFT);

						DraftingUtil.paintString(skillName[holeIndex] + " " + skillLevel[holeIndex] + Language.getStr((byte) 1, 2982) + LOCKINTRO[beLocked[holeIndex]],
								x + BLOCKWIDTH + 3, y, w - 3 - 3, Defaults.TOP_LEFT, -1, 16762624, g);

						if (Defaults.CNL_YUENAN) {
							int skillInfoPosY = y + BLOCKWIDTH;
							// The effect text starts one icon height down, plus one text line when
							// the skill is locked; this channel adds one more line.
							skillInfoPosY += beLocked[holeIndex] == 0 ? Defaults.sfh : Defaults.sfh * 2;
							DraftingUtil.paintString(skillEffect[holeIndex], x, skillInfoPosY, w - 3, Defaults.TOP_LEFT, -1,
									16762624, g);
						} else {
							int skillInfoPosY = y + BLOCKWIDTH;
							skillInfoPosY += beLocked[holeIndex] == 0 ? 0 : Defaults.sfh;
							DraftingUtil.paintString(skillEffect[holeIndex], x, skillInfoPosY, w - 3, Defaults.TOP_LEFT, -1,
									16762624, g);
						}
					} else {
						DraftingUtil.paintString(GUIDEARRAY[holeIndex], x, y, w - 3, Defaults.TOP_LEFT, -1, 16762624, g);
					}
				} else {
					// Unopened holes show the GRADE entry for that hole instead of skill details.
					DraftingUtil.paintString(Language.getStr((byte) 1, 2983) + GRADE[holeIndex] + Language.getStr((byte) 1, 2984), x, y, w, Defaults.TOP_LEFT, -1,
							16762624, g);
				}
			}
		}
	}

	/**
	 * 指针触碰法宝孔位, 返回孔索引值, 没有按到则返回-1
	 */
	private byte pointerIndexOfHoles() {
		byte i = -1;
		for (int ii = 0; ii < faBaoSkillHolePos.length; ii++) {
			// Checks every hole against the release point, so the last matching hole wins; -1
			// stays when none matches.
			i = PointerUtil.isPointerInArea(faBaoSkillHolePos[ii][0], PointerUtil.s_iPointerReleasedX, faBaoSkillHolePos[ii][1], PointerUtil.s_iPointerReleasedY, BLOCKWIDTH, BLOCKWIDTH) ? (byte) ii
					: i;
		}
		return i;
	}

	private void pressedOfQianKunFaQiMemu(int keyCode) {
		gameScreen.menu.keyEvent(keyCode);
		byte commandIndex = gameScreen.menu.getCommand();
		// menuFunction treats -1 as no choice yet, so ordinary navigation keys leave the menu
		// open.
		menuFunction(commandIndex);
	}

	private void pressedOfQianKunFaQiView(int keyCode) {
		switch (keyCode) {
		case -1:
			// Codes -1 to -4 move through NEIGHBOR; a missing neighbour gives -1, which
			// setHoleIndex drops, so the selection stays at the edge.
			setHoleIndex(NEIGHBOR[holeIndex][UP]);
			break;
		case -2:
			setHoleIndex(NEIGHBOR[holeIndex][DOWN]);
			break;
		case -3:
			setHoleIndex(NEIGHBOR[holeIndex][LEFT]);
			break;
		case -4:
			setHoleIndex(NEIGHBOR[holeIndex][RIGHT]);
			break;
		case -5:
		case -6:
			// 学习打开菜单
			if (gameScreen.menu != null) {
				gameScreen.menu = null;
			}
			// A new menu replaces any previous one on every open.
			gameScreen.menu = new UI_Menu(LEARN_MENU);
			this.viewStateOfDialogL2 = 1;
			break;
		case -7:
			// -7 closes this dialog and asks the server for the bag's item list.
			gameScreen.viewStateOfDialog = 0;
			// 请求背包法宝信息
			gameScreen.gameWorld.sendFaBaoPackMessage((byte) 0, gameScreen.gameWorld.user.intId, -1);
			break;
		default:
			return;
		}
	}

	private void setHoleIndex(byte index) {
		if (index != -1) {
			this.holeIndex = index;
		}
	}

	public void drawQianKunFaQi(final Graphics g) {
		DraftingUtil.paintDialog_SplitFloating_H2(g, Language.getStr((byte) 1, 2933), 180);

		int color = 16762624;
		int xi = LEFT_X + 90;
		int yi = Defaults.lableTop + 50;

		gameScreen.gameWorld.user.drawOut(g, xi, yi, 2, 3);

		final int x2 = LEFT_X + 5;
		final int y2 = faBaoSkillHolePos[4][1] + BLOCKWIDTH + 5;

		g.setColor(color);
		String str = Language.getStr((byte) 1, 2978);
		String strN = Language.getStr((byte) 1, 2979) + beadNum + Language.getStr((byte) 1, 2980);
		String strF = Language.getStr((byte) 1, 2981) + potNum + Language.getStr((byte) 1, 1747);

		if (beadNum != 0 || potNum != 0) {
			str = str + (beadNum == 0 ? "" : strN) + (potNum == 0 ? "" : strF);
			DraftingUtil.paintString(str, x2, y2, 175, Defaults.TOP_LEFT, -1, 16762624, g);
		}

		paintBlocksAndTextBox(g, Defaults.CANVAS_WW + 5, yi, 175);

		if (viewStateOfDialogL2 == 1) {
			gameScreen.menu.draw(g);
		}
	}

	public void pointerOfQianKunFaQi() {
		if (viewStateOfDialogL2 == 1) {
			gameScreen.menu.pointerEvent();
			byte commandIndex = gameScreen.menu.getCommand();
			menuFunction(commandIndex);
		} else {
			byte i = pointerIndexOfHoles();
			if (i >= 0 && i <= 4) {
				// Tapping the hole that is already selected opens the menu, the same as key -5;
				// tapping another hole only selects it.
				if (i == getHoleIndex()) {
					pressedOfQianKunFaQiView(-5);
				}
				setHoleIndex(i);
			}
		}
	}

	public void pressedAletCancel(int keyCode) {
		// Only alerts this class raised with key 595 are handled here.
		if (keyCode == 595) {
			secondConfirmFlag = 0;
		}
	}

	public void pressedAletOK(int keyCode) {
		if (keyCode == 595) {
			// Learning targets no hole (-1); other actions send the selected hole, and any
			// confirmation flag from the server is passed back once.
			sendQianKunFaQiView(actionType, fabaoIndex, actionType == 1 ? (byte) -1 : holeIndex, secondConfirmFlag);
			secondConfirmFlag = 0;
		}
	}

	public void pressedOfQianKunFaQi(int keyCode) {
		if (viewStateOfDialogL2 == 1) {
			this.pressedOfQianKunFaQiMemu(keyCode);
		} else {
			this.pressedOfQianKunFaQiView(keyCode);
		}
	}

	public void processQianKunFaQi() {
		// A leading 1 means a full state block follows; any other value means a result message.
		// The reads below must keep the server's field order.
		boolean flag = gameScreen.gameWorld.readBuffer.getByte() == 1;
		if (flag) {
			for (int i = 0; i < HOLE_NUM; i++) {
				beOpen[i] = gameScreen.gameWorld.readBuffer.getByte();
				// Closed or empty holes skip the remaining fields, so their arrays keep earlier
				// values; painting checks beOpen and skillId before using them.
				if (beOpen[i] == 1) {
					skillId[i] = gameScreen.gameWorld.readBuffer.getInt();
					if (skillId[i] != 0) {
						skillIconId[i] = gameScreen.gameWorld.readBuffer.getShort();
						skillName[i] = gameScreen.gameWorld.readBuffer.getString();
						skillLevel[i] = gameScreen.gameWorld.readBuffer.getByte();
						fayuandanCostNum[i] = gameScreen.gameWorld.readBuffer.getByte();
						skillEffect[i] = gameScreen.gameWorld.readBuffer.getString();

						beLocked[i] = gameScreen.gameWorld.readBuffer.getByte();

						skillGrade[i] = gameScreen.gameWorld.readBuffer.getByte();
					}
				}
			}
			beadNum = gameScreen.gameWorld.readBuffer.getByte();
			potNum = gameScreen.gameWorld.readBuffer.getByte();
		} else {
			secondConfirmFlag = gameScreen.gameWorld.readBuffer.getByte();
			// 1 means the server wants a second confirmation; the alert's OK resends the action
			// with this flag set.
			if (secondConfirmFlag == 1) {
				gameScreen.gameWorld.addFrontAlertMessage(gameScreen.gameWorld.readBuffer.getString(), 595);
			} else {
				gameScreen.gameWorld.addmsg(gameScreen.gameWorld.readBuffer.getString());
			}
		}
	}

	/**
	 * 法宝洗点 学习技能 封印技能 解封技能
	 * 
	 * @param actionType
	 * @param fabaoIndex
	 * @param skillIndex
	 * @param secondConfirm
	 */
	public boolean sendQianKunFaQiView(byte actionType, byte fabaoIndex, byte skillIndex, byte secondConfirm) {
		gameScreen.gameWorld.sendBuffer.clearSend();
		gameScreen.gameWorld.sendBuffer.putByte(actionType);
		gameScreen.gameWorld.sendBuffer.putByte(fabaoIndex);
		gameScreen.gameWorld.sendBuffer.putByte(skillIndex);
		gameScreen.gameWorld.sendBuffer.putByte(secondConfirm);

		// Four bytes in order: action, item index, hole index, confirmation flag. The result of
		// SendData is returned unchanged.
		return gameScreen.gameWorld.network.SendData(595, gameScreen.gameWorld.sendBuffer.toBuffer());
	}

	public void setActionType(byte actionType) {
		this.actionType = actionType;
	}

	public void setFabaoIndex(byte fabaoIndex) {
		// 为-1时保留原索引
		if (fabaoIndex != -1) {
			this.fabaoIndex = fabaoIndex;
		}
	}
}
