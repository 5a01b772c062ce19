/*
 * Shows a bulletin whose text is wrapped by TagString and drawn as a scrolling window of lines.
 * tagLineIndex is the bottom visible line, and tagActionIndex is the selected selectable item, or
 * -1 when there is none. Up and down keys either scroll by one line or move the selection between
 * items. Confirm and cancel send the selected item's command, or, with no items, follow the
 * loadState bits for close, send and loading. type picks the layout: 0 and 3 are bordered, 1 is
 * floating and 2 is frameless, and type 3 ignores confirm and cancel when there are no items.
 */
package com.evvevia;

import javax.microedition.lcdui.Graphics;

//公告板
public class CommBulletin {

	public String bulletin_title;
	TagString tag;
	byte[] cmdlist;
	int numFlag;
	int cmd = 0;// 命令
	int tickTime;
	int timeOn = -1;
	String left = Language.getStr((byte) 1, 2575);
	String right = Language.getStr((byte) 1, 2573);
	/**
	 * Uses the same bit layout as a selectable item's state byte: bits 0 and 1 mean loading, bits
	 * 2 and 3 mean send, and bits 4 and 5 mean close, on yes and no respectively.
	 */
	byte loadState = 0;
	int tagActionIndex = 0;
	/**
	 * The constructor overwrites this with lineOfScreen - 1, so the first page is shown.
	 */
	int tagLineIndex = 5;
	byte type = 0;
	// {0、3 有边框对话框 1 飘浮对话框 2 无边框}
	int h = 200;
	int w = Defaults.CANVAS_WW;
	int x = Defaults.CANVAS_WW >> 1;
	int y = 4;
	int lineOfScreen = Defaults.linesOfScreen;

	public CommBulletin(String bulletinTitle, String info, int tagWeith, GameWorld gameworld, byte type) {

		this.type = type;
		if (type == 1) {
			// 飘浮对话框
			w = 300;
			h = 200;
			x = Defaults.DIALOG_LEFTX + 30;
			y = 42;
			lineOfScreen = Defaults.linesOfScreen;
		}

		this.bulletin_title = bulletinTitle;
		this.gameworld = gameworld;
		tag = new TagString(info, tagWeith, (short) 330);
		// With no selectable items, -1 makes the keys only scroll and sends the plain reply
		// instead.
		if (tag.actionA == null || tag.actionA.length == 0) {
			tagActionIndex = -1;
		}
		tagLineIndex = lineOfScreen - 1;
	}

	GameWorld gameworld;

	/**
	 * actionParam[0] is the state byte, read with the bit layout of loadState, and actionParam[1]
	 * is sent as a string. The packet holds the yes/no boolean, that string, then the cmdlist
	 * length and bytes, or a zero length when cmdlist is null. It returns false when nothing is
	 * sent.
	 */
	private boolean sendActionMessage(int cmd1, String[] actionParam, boolean YesOrCancel) {
		boolean rtn = false;
		if (actionParam != null) {
			boolean SendCMD = false;
			byte state = Byte.parseByte(actionParam[0]);
			if (YesOrCancel) {
				if ((state >> 4 & 0x1) == 1)
					gameworld.commBulletinOn = false;
				if ((state >> 2 & 0x1) == 1)
					SendCMD = true;
				if ((state & 0x1) == 1)
					gameworld.setLoadingState(GameWorld.ONLOADING);
			} else {
				if ((state >> 5 & 0x1) == 1)
					gameworld.commBulletinOn = false;
				if ((state >> 3 & 0x1) == 1)
					SendCMD = true;
				if ((state >> 1 & 0x1) == 1)
					gameworld.setLoadingState(GameWorld.ONLOADING);
			}

			if (SendCMD) {
				// 1i,1B(>0有)(ByteV,其中一个字节表示此字节的长度) ,1B(>0有)(ByteV,其中一个字节表示此字节的长度)
				gameworld.sendBuffer.clearSend();
				gameworld.sendBuffer.putBoolean(YesOrCancel);
				gameworld.sendBuffer.putString(actionParam[1]);
				if (cmdlist == null) {
					gameworld.sendBuffer.putByte((byte) 0);
				} else {
					gameworld.sendBuffer.putByte((byte) cmdlist.length);
					for (byte i = 0; i < cmdlist.length; i++) {
						gameworld.sendBuffer.putByte(cmdlist[i]);
					}
				}

				rtn = gameworld.network.SendData(cmd1, gameworld.sendBuffer.toBuffer());
			}
		}

		return rtn;
	}

	/**
	 * Unlike sendActionMessage, this needs a non-null cmdlist.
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

	public void commButtetinCloseDeal(int keyCode) {
		boolean deal = false;
		// With no items, confirm and cancel both close the bulletin; with items, only cancel
		// closes it.
		if (tagActionIndex == -1) {
			if (keyCode == -6 || keyCode == -5 || keyCode == -7) {
				deal = true;
			}
		} else {
			deal = keyCode == -7;
		}
		if (deal) {
			gameworld.closeCurCommButtetin();
		}
	}

	public void draw(Graphics g) {
		if (type == 0 || type == 3) {
			// Bordered layouts use a fixed 360x260 frame. The buttons drawn here are also
			// registered as pointer buttons 1 and 2, which pointerEvent() reads.
			DraftingUtil.paintDialog(g, bulletin_title, Defaults.DIALOG_LEFTX, 4, 360, 260);
			if (tagActionIndex != -1) {
				g.setColor(0xFFFFFF);
			}
			// 指令
			if (left != null) {
				DraftingUtil.paintCommand(left, Defaults.DIALOG_LEFTX + 30, 235, 120, 30, g, true);
				PointerUtil.setButtonCoordinate(1, Defaults.DIALOG_LEFTX + 30, 235, 120, 30);
			}
			if (right != null) {
				DraftingUtil.paintCommand(right, Defaults.DIALOG_LEFTX + 360 - 150, 235, 120, 30, g, true);
				PointerUtil.setButtonCoordinate(2, Defaults.DIALOG_LEFTX + 360 - 150, 235, 120, 30);
			}

			int startLine, endLine;

			startLine = (tagLineIndex - (lineOfScreen - 1) < 0) ? 0 : (tagLineIndex - (lineOfScreen - 1));
			endLine = (tagLineIndex < lineOfScreen) ? (lineOfScreen - 1) : tagLineIndex;
			tag.paint(Defaults.DIALOG_LEFTX + 20, y + 28 + 5, startLine, endLine, g, tagActionIndex);
			// The scroll marker gets the number of scroll positions and the current top line.
			DraftingUtil.paintScrossFlag(tag.getTotalLine() - (endLine - startLine), 1, startLine, Defaults.DIALOG_LEFTX + 360 - 14 - 15, y + 28 + 5, Defaults.sfh
					* (endLine - startLine + 1), g);
		} else if (type == 1 || type == 2) {

			// Type 2 draws only the text and the scroll marker, with no frame.
			if (type == 1) {
				DraftingUtil.paintFloatingDailog(g, bulletin_title);
			}

			int startLine, endLine;
			startLine = (tagLineIndex - (lineOfScreen - 1) < 0) ? 0 : (tagLineIndex - (lineOfScreen - 1));
			endLine = (tagLineIndex < lineOfScreen) ? (lineOfScreen - 1) : tagLineIndex;
			tag.paint(x, y, startLine, endLine, g, tagActionIndex);
			DraftingUtil.paintScrossFlag(tag.getTotalLine() - (endLine - startLine), 1, startLine, Defaults.DIALOG_LEFTX + 360 - 14 - 15, y + 28 + 5, Defaults.sfh
					* (endLine - startLine + 1), g);
		}
	}

	public void keyEvent(int keyCode) {
		if (keyCode == -1 || keyCode == -3) {
			// The window is scrolled only once its bottom line is past the first page.
			if (tagLineIndex > lineOfScreen - 1) {
				// 当出现滚动条时
				if (tagActionIndex != -1) {// 有可选项
					if (tagActionIndex > 0) {// 该可选项不是最上一个
						// The items are lists of indexes into xyV, and element [3] of each xyV
						// entry is its line number; this reads the line of the previous item's
						// last part.
						int actionIndexYEnd = (Integer) tag.actionA[tagActionIndex - 1].lastElement();
						int cursorYIndex = ((int[]) tag.xyV.elementAt(actionIndexYEnd))[3];
						if (tagLineIndex > lineOfScreen - 1) {
							// If the previous item ends more than one line above the window top,
							// only scroll up. Otherwise select it and move the window to end at
							// its line, or back to the first page if that line is 5 or less.
							if (cursorYIndex < tagLineIndex - lineOfScreen) {
								--tagLineIndex;
							} else {
								--tagActionIndex;
								if (cursorYIndex <= 5) {
									tagLineIndex = lineOfScreen - 1;
								} else {
									tagLineIndex = cursorYIndex;
								}
							}
						} else {
							--tagActionIndex;
							if (cursorYIndex <= 5) {
								tagLineIndex = lineOfScreen - 1;
							} else {
								tagLineIndex = cursorYIndex;
							}
						}
					} else {
						--tagLineIndex;
					}
				} else {// 没有可选项
					--tagLineIndex;
				}

			} else {
				// 未滚动时只移动可选项
				if (tagActionIndex != -1 && tagActionIndex > 0) {
					--tagActionIndex;
				}
			}
		} else if (keyCode == -2 || keyCode == -4) {
			if (tagLineIndex < tag.getTotalLine() - 1) {
				// 未到最后一行
				if (tagActionIndex != -1) {
					// 有可选项
					if (tagActionIndex < tag.actionA.length - 1) {
						// tag有选则项选项且不为最后一个
						int actionIndexYStart = (Integer) tag.actionA[tagActionIndex + 1].firstElement();
						// This is the line where the next item starts.
						int cursorYIndex = ((int[]) tag.xyV.elementAt(actionIndexYStart))[3];
						if (tagLineIndex > lineOfScreen - 1) {
							// 当出现滚动条时
							if (cursorYIndex > tagLineIndex + 1) {
								tagLineIndex++;
							} else {
								tagActionIndex++;
								actionIndexYStart = (Integer) tag.actionA[tagActionIndex].lastElement();
								tagLineIndex = ((int[]) tag.xyV.elementAt(actionIndexYStart))[3];
							}
						} else {
							// 当没有出现滚动条时
							if (cursorYIndex <= tagLineIndex) {// 下一可选项已在可视范围内
								tagActionIndex++;
								if (cursorYIndex >= lineOfScreen - 1) {// 下一可选项在最后可视行
									actionIndexYStart = (Integer) tag.actionA[tagActionIndex].lastElement();
									tagLineIndex = ((int[]) tag.xyV.elementAt(actionIndexYStart))[3];
								}
							} else {
								tagLineIndex++;
							}
						}
					} else {// 最后一个可选择信息
						tagLineIndex++;
					}
				} else {// 无激活
					tagLineIndex++;
				}
			} else {// 已到最后一行
				// At the last line, down can only advance the selection.
				if (tagActionIndex != -1 && tagActionIndex < tag.actionA.length - 1) {
					++tagActionIndex;
				}
			}
		} else if (keyCode == -6 || keyCode == -5) {
			if (tagActionIndex != -1) {// 有可选择项
				// The selected item's command id is element [1] of its actionStor entry.
				sendActionMessage(((short[]) tag.actionStor.elementAt(tagActionIndex))[1], (String[]) tag.actionParam
						.elementAt(tagActionIndex), true);
			} else {// 无可选择项
				// Type 3 ignores confirm when there are no items.
				if (type != 3) {
					if (left != null) {
						if ((loadState >> 4 & 0x1) == 1)
							gameworld.commBulletinOn = false;
						if ((loadState >> 2 & 0x1) == 1)
							sendMessage(true, (loadState & 0x1) == 1);
					}
				}
			}
		} else if (keyCode == -7) {
			if (tagActionIndex != -1) {
				sendActionMessage(((short[]) tag.actionStor.elementAt(tagActionIndex))[1], (String[]) tag.actionParam
						.elementAt(tagActionIndex), false);
			} else {
				// Type 3 cannot be cancelled, and returning here also skips the lottery message
				// below.
				if (type == 3) {// 无法取消
					return;
				}
				if (right != null) {
					if ((loadState >> 5 & 0x1) == 1)
						gameworld.commBulletinOn = false;
					if ((loadState >> 3 & 0x1) == 1)
						sendMessage(false, ((loadState >> 1 & 0x1) == 1));
				}
			}
			// Any other cancel, unless the bulletin was opened from the menu, also sends a daily
			// lottery message with -1.
			if (!gameworld.screen.gotoCommbulletinFromMenu1v) {
				gameworld.sendDailyLotteryMessage((byte) -1);
			}

		}

	}

	public boolean pointerEvent() {
		// Button 2 maps to cancel (-7) and button 1 to confirm (-6). Both go through
		// screen.keyPressed, and the method returns true only when a button was hit.
		if (PointerUtil.isPointerOnButton(2)) {
			gameworld.screen.keyPressed(-7);
			return true;
		} else if (PointerUtil.isPointerOnButton(1)) {
			gameworld.screen.keyPressed(-6);
			return true;
		}
		return false;
	}
}
