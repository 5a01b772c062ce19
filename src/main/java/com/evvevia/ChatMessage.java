/*
 * Holds one chat entry and draws it in a scrolling chat view. initMessage adds the chat-type
 * prefix and wraps the text into the message lines. When highlight strings exist, it also splits
 * each one into per-line pieces kept in StringV, xyV and colorV, which share indexes and hold
 * offsets from the block origin. draw renders the lines directly on every call. draw2 instead
 * builds a list of PreInfo drawing steps once through prepareMessage and replays it through
 * drawPrepare until newMsgInfo clears it. initHightColorGoods, and the filling of HString and
 * color, must come before initMessage for highlights to be placed.
 */
package com.evvevia;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChatMessage {
	/**
	 * Static, so one value is shared by every ChatMessage rather than held per entry.
	 */
	public static byte TimeStateInChat = (byte) 0;
	public static long ChatTime = 0l;
	byte type;		
	byte cimeliaType;
	int fontH;
	int vipIconId = -1;
	Image vipImage = null;
	/**
	 * Marker inside a line that drawStringWithTitleImage strips out and replaces with vipImage.
	 */
	final String vipRegex = "*&";
	/**
	 * -1 means no explicit color, so draw and prepareMessage choose by the GM flag or the chat
	 * type.
	 */
	int stringColor = -1;
	boolean isGM = false;
	byte noSpeaker = 0;		
	String name = "";		
	byte spriteType = 3;		
	int spriteId = 0;		
	int spriteLevel = 0;	
	String finalMessage = null;
	String[] message = null;
	String[] HString = null;
	RoleGoods[] goods = null;		
	byte[] color = null;		
	int[] color_ = null;
	byte ShowInPop = 0;
	int[] goodsId = null;
	byte goodsSize = 0;
	byte cimeliaSize = 0;
	int[] cimeliaRoleId = null;
	int[] cimeliaGridId = null;
	Font f = Defaults.sf;
	int logtick = 0;
	byte paintStatrt = 0;
	byte paintEnd = 0;
	/**
	 * Drawing steps built by prepareMessage; needRefresh tells draw2 whether it must rebuild them.
	 */
	private Vector msgVec = new Vector();
	private boolean needRefresh = true;
	/**
	 * Each entry holds the x and y offset of one highlight piece; the colorV entry at the same
	 * index holds {quality color index, highlight index, line index}.
	 */
	Vector xyV = new Vector();
	Vector StringV = new Vector();
	Vector colorV = new Vector();

	public ChatMessage() {
		logtick = 0;
	}

	/**
	 * Steps are replayed in order, so a flag 0 color step applies to every string and underline
	 * after it until the next color step.
	 */
	private void drawPrepare(Graphics g) {
		for (int i = 0; i < msgVec.size(); i++) {
			PreInfo pre = (PreInfo) msgVec.elementAt(i);
			if (pre.flag == 0) {
				g.setColor(pre.color);
			}
			if (pre.flag == 1) {
				drawStringWithTitleImage(g, pre.str, pre.x, pre.y, vipImage,
						vipRegex, 0);
			}
			if (pre.flag == 2) {
				if (pre.imgTpe == 0) {
					// The face sheet is 16 frames wide: index 37 gives row 2, column 5, so the
					// frame is cut at (5*w, 2*h).
					int x = pre.imgIndex / 16;
					int y = pre.imgIndex % 16;
					DraftingUtil.showFr(Defaults.chatFaceImg[0], pre.x, pre.y,
							y * Defaults.expression_sub_w, x
									* Defaults.expression_sub_h,
							Defaults.expression_sub_w, Defaults.expression_sub_h, g);
				} else {
					if (Defaults.moneyCoin == null) {
						Defaults.createMoneyIcon(true);
					}
					// Coin frames are 12 by 12 pixels side by side, so index 3 is cut from x 36.
					DraftingUtil.showFr(Defaults.moneyCoin, pre.x, pre.y,
							pre.imgIndex * 12, 0, 12, 12, g);
				}
			}

			if (pre.flag == 3) {
				g.drawLine(pre.x, pre.y, pre.x + pre.len, pre.y);
			}
		}
	}

	/**
	 * The image goes where the marker stood once it is removed. For "ab*&c" at x 10, "abc" is
	 * drawn and the image is placed at 10 plus the width of "ab". Without the marker, or with a
	 * null image or regex, only the string is drawn.
	 */
	private void drawStringWithTitleImage(Graphics g, String s, int x, int y,
			Image image, String regex, int alignment) {
		int regexIndex = -1;
		boolean isVip = false;
		int[] xy = null;
		if (image != null && regex != null
				&& (regexIndex = s.indexOf(regex)) >= 0) {
			isVip = true;
			xy = new int[2];
			s = Util.replace(s, regex, "");
			xy[0] = Defaults.sf.stringWidth(s.substring(0, regexIndex)) + x;
			xy[1] = y;
		}
		g.drawString(s, x, y, alignment);
		if (isVip) {
			if (regexIndex >= 0 && xy != null) {
				g.drawImage(image, xy[0], xy[1], Defaults.TOP_LEFT);
			}
		}
	}

	/**
	 * Array fields are assigned by reference, so the copy shares HString, goods, color and the
	 * rest with this entry. message and the highlight vectors are not set, so the copy needs
	 * initMessage before it can be drawn.
	 */
	public ChatMessage copy() {
		ChatMessage cm = new ChatMessage();
		cm.type = type;
		cm.stringColor = stringColor;
		cm.TimeStateInChat = TimeStateInChat;
		cm.isGM = isGM;
		cm.name = name;
		cm.spriteType = spriteType;
		cm.spriteId = spriteId;
		cm.finalMessage = finalMessage;
		cm.HString = HString;
		cm.goods = goods;
		cm.color = color;
		cm.color_ = color_;
		cm.goodsId = goodsId;
		cm.ChatTime = ChatTime;
		cm.vipIconId = vipIconId;
		cm.vipImage = vipImage;
		return cm;
	}

	/**
	 * Draws lines startL up to endL (exclusive) from y. The color is stringColor unless it is -1,
	 * then the GM color, then the per-type color. logtick grows by one per call and is passed on
	 * to drawCntnt.
	 */
	public void draw(int x, int y, Graphics g,int startL,int endL) {
		g.setFont(f);
		logtick++;
		if (stringColor == -1) {
			if (isGM) {
				g.setColor(16711935);
			} else {
				g.setColor(Defaults.ChatMessageColor[type]);
			}
		} else {
			g.setColor(stringColor);
		}
		if (vipIconId >= 0 && vipImage != null) {
			DraftingUtil.drawCntnt(g, message, x, y, logtick,startL,endL, vipImage,
					vipRegex);
		} else {
			DraftingUtil.drawCntnt(g, message, x, y, logtick,startL,endL);
		}
		// On the first line the type prefix is drawn again in its type color, over the text color.
		if(startL==0){
			DraftingUtil.drawString(CommonConstants.chatType[type], x, y,
					Defaults.TOP_LEFT, -1, Defaults.ChatMessageColor[type], g);
		}

		if (HString != null) {
			drawHightColor(x, y, g,startL,endL);
		}
		// Restores the default font so later drawing does not inherit f.
		g.setFont(Defaults.sf);
	}

	/**
	 * The steps keep the x, y and line range of the call that built them. After a move or scroll,
	 * newMsgInfo must be called so the next call rebuilds them.
	 */
	public void draw2(int x, int y, Graphics g,int startL,int endL) {
		if (needRefresh) {
			prepareMessage(x, y,startL,endL);
		}
		drawPrepare(g);
	}
	
	/**
	 * Only pieces whose line lies in [startL, endL) are drawn. Each is moved up by fontH*startL so
	 * the first visible line lands at y, and the underline sits 2 pixels above the bottom of its
	 * text row.
	 */
	public void drawHightColor(int x, int y, Graphics g,int startL,int endL) {
		for (int i = 0; i < StringV.size(); i++) {
			byte[] b = (byte[]) colorV.elementAt(i);
			if(b[2]>=startL && b[2]<endL){							
				int sx = ((short[]) xyV.elementAt(i))[0] + x;
				int sy = ((short[]) xyV.elementAt(i))[1] + y-fontH*startL;
				String str = (String) StringV.elementAt(i);
				DraftingUtil.drawString(str, sx, sy,20,-1,CommonConstants.QUALITYCOLOR[b[0]] ,g);	
				g.setColor(16776960);
				g.drawLine(sx, sy+fontH-2, sx+f.stringWidth(str), sy+fontH-2); 
			}
		}
	}

	/**
	 * HString and color hold both kinds of highlight, so 2 goods and 1 cimelia give length 3. A
	 * count of zero or less sets the matching arrays to null, and with both at zero initMessage
	 * places no highlights.
	 */
	public void initHightColorGoods(int hgoods, int hCimelia) {
		if (hCimelia > 0) {
			cimeliaRoleId = new int[hCimelia];
			cimeliaGridId = new int[hCimelia];
		} else {
			cimeliaRoleId = null;
			cimeliaGridId = null;
		}
		if (hgoods > 0) {
			goodsId = new int[hgoods];
			goods = new RoleGoods[hgoods];
		} else {
			goodsId = null;
			goods = null;
		}
		int temp = hgoods + hCimelia;
		if (temp > 0) {
			HString = new String[temp];
			color = new byte[temp];
		} else {
			color = null;
			HString = null;
		}
	}

	public void initMessage(String msg) {
		initMessage(msg, Defaults.CANVAS_W - 45, Defaults.sf);
	}

	/**
	 * finalMessage keeps the prefixed raw text, while highlight offsets are searched in the
	 * processed msg that is wrapped into message.
	 */
	public void initMessage(String msg, int width, Font f) {
		this.f = f;
		fontH = f.getHeight();
		finalMessage = CommonConstants.chatType[type] + msg;
		msg = CommonConstants.chatType[type] + Util.refreashChatString(msg);
		message = Util.refreashChat(Util.splitStringOneScreen(msg, width, f));

		if (HString != null) {
			int[][] pos = null;
			int tempcount = HString.length;
			// Maps each highlight text to the end of its last match, so repeated texts find
			// successive occurrences. For "ab ab" and two "ab" entries, the first spans 0..2 and
			// the second is searched from 2 and spans 3..5. A text that is not found gets start -1
			// and is skipped below.
			Hashtable temphsh = new Hashtable();
			pos = new int[tempcount][2];
			for (int i = 0; i < tempcount; i++) {
				if (temphsh.containsKey(HString[i])) {
					pos[i][0] = msg.indexOf(HString[i], Integer
							.parseInt((String) temphsh.get(HString[i])));
					pos[i][1] = pos[i][0] + HString[i].length();
					temphsh.put(HString[i], String.valueOf(pos[i][1]));
				} else {
					pos[i][0] = msg.indexOf(HString[i]);
					pos[i][1] = pos[i][0] + HString[i].length();
					if (pos[i][0] != -1)
						temphsh.put(HString[i], String.valueOf(pos[i][1]));
				}
			}

			short[][] linepos = null;// 分段起始位置表
			linepos = new short[message.length][2];
			// Each row is the [start, end) offset of a line in the joined lines: lengths 10 and 8
			// give [0,10] and [10,18].
			for (int i = 0; i < message.length; i++) {
				if (i == 0) {
					linepos[i][0] = 0;
					linepos[i][1] = (short) message[i].length();
				} else {

					linepos[i][0] = linepos[i - 1][1];
					linepos[i][1] = (short) (linepos[i][0] + message[i]
							.length());

				}
			}

			for (int j = 0; j < tempcount; j++) {
				// 按是否跨行分别计算高亮文字的位置
				if (pos[j][0] != -1) {
					short startlineIndex = Util.getlineNum(linepos,
							(short) pos[j][0]);
					short startword = (short) (pos[j][0] - linepos[startlineIndex][0]);
					short endlineIndex = Util.getlineNum(linepos,
							(short) pos[j][1]);
					short endword = (short) (pos[j][1] - linepos[endlineIndex][0]);

					if (startlineIndex == endlineIndex) {
						StringV.addElement(HString[j]);
						short[] xy = new short[2];
										
						if (startword == 0) {
							xy[0] = 0;
							xy[1] = (short) (fontH * startlineIndex);
						} else {
							xy[0] = (short)f.stringWidth(msg.substring(linepos[startlineIndex][0], pos[j][0]));
							if(vipIconId>=0 && vipImage!=null){
								if(startlineIndex==0){
									xy[0]-= f.stringWidth(vipRegex);									
								}
							}
							xy[1] = (short) (fontH * startlineIndex);
						}
						xyV.addElement(xy);
						byte[] C = { color[j], (byte) j, (byte) startlineIndex };
						colorV.addElement(C);
						
					} else {
						// A highlight over several lines is cut into one piece per line. The first
						// runs from its start to the end of its line, the last from the start of
						// the end line to its end, and middle pieces are whole lines at x 0.
						int temp = endlineIndex - startlineIndex;

						for (int a = 0; a <= temp; a++) {

							if (a == 0) {
								StringV.addElement(msg.substring(pos[j][0],
										linepos[startlineIndex + a][1]));
								short[] xy = new short[2];
								if (startword == 0) {
									xy[0] = 0;
									xy[1] = (short) ((startlineIndex + a) * fontH);
								} else {
									xy[0] = (short)f.stringWidth(msg.substring(linepos[startlineIndex][0], pos[j][0]));
									if(vipIconId>=0 && vipImage!=null){
										if(startlineIndex+a==0){
											xy[0]-= f.stringWidth(vipRegex);									
										}
									}
									xy[1] = (short) ((startlineIndex + a) * fontH);
								}
								xyV.addElement(xy);
								byte[] C = { color[j], (byte) j,(byte) startlineIndex };
								colorV.addElement(C);

							} else if (a == temp) {
								StringV.addElement(msg.substring(
										linepos[startlineIndex + a][0], pos[j][1]));
								short[] xy = new short[2];
								if (startword == 0) {
									xy[0] = 0;
									xy[1] = (short) (fontH * endlineIndex);
								} else {
									// The end line begins after the match start, so x is normally
									// 0 here.
									if(linepos[startlineIndex + a][0]<pos[j][0])
										xy[0] = (short)f.stringWidth(msg.substring(linepos[startlineIndex + a][0], pos[j][0]));
									else
										xy[0] = 0;
									xy[1] = (short) ((startlineIndex + a) * fontH);
								}
								xyV.addElement(xy);
								byte[] C = { color[j], (byte) j,(byte) endlineIndex };
								colorV.addElement(C);

							} else {
								StringV.addElement(msg.substring(
										linepos[startlineIndex + a][0],linepos[startlineIndex + a][1]));
								short[] xy = new short[2];
								if (startword == 0) {
									xy[0] = 0;
									xy[1] = (short) ((startlineIndex + a) * fontH);
								} else {
									xy[0] = 0;
									xy[1] = (short) ((startlineIndex + a) * fontH);
								}
								xyV.addElement(xy);
								byte[] C = { color[j],(byte) j, (byte) (startlineIndex + a) };
								colorV.addElement(C);

							}
						}

					}

				}
			}
		}
		// The paint range ends at the line count, covering every line.
		paintEnd = (byte)message.length;
	}

	public void initMessage(String msg, Image image) {
		vipImage = image;
		initMessage(msg);
	}

	/**
	 * Clears the steps so the next draw2 rebuilds them with its own position and range.
	 */
	public void newMsgInfo() {
		msgVec.removeAllElements();
		needRefresh = true;
	}

	public void prepareMessage(int x, int y,int startL,int endL) {
		int sy = 0;
		if (stringColor == -1) {
			if (isGM) {
				msgVec.addElement(new PreInfo(16711935));
			} else {
				msgVec.addElement(new PreInfo(Defaults.ChatMessageColor[type]));
			}
		} else {
			msgVec.addElement(new PreInfo(stringColor));
		}
		
		for (int j = startL; j < endL; j++) {
			sy = y + (j-startL)*Defaults.sfh;
			// A line is scanned only when its first '=' has at least two characters after it.
			if (message[j].indexOf("=") != -1
					&& message[j].indexOf("=") != message[j].length() - 1
					&& message[j].indexOf("=") != message[j].length() - 2) {
				int tempIndex = 0;
				int tempCount = x;
				for (int i = 0; i < message[j].length(); i++) {
					if (message[j].charAt(i) == '='
							&& i < message[j].length() - 2) {
						// "=" plus two digits below 94 becomes a face frame, and 94 to 105 a coin
						// frame counted from 0. Anything else, including a failed parse that
						// leaves -1, stays as text. For "hi=05yo" the steps are "hi" at x, face 5
						// after it, then "yo" after a gap the width of "=00".
						int number = -1;
						try {
							number = Integer.parseInt(message[j].substring(
									i + 1, i + 3));
						} catch (NumberFormatException e) {
						}
						if ((number >= 0 && number < 94)
								|| (number >= 94 && number < 106)) {
							String temp = message[j].substring(tempIndex, i);
							msgVec.addElement(new PreInfo(tempCount, sy, temp));
							int tempX = tempCount
									+ Defaults.sf.stringWidth(temp);
							if (number < 94)
								msgVec.addElement(new PreInfo(tempX, sy,
										number, (byte) 2, 0));
							else {
								if (Defaults.moneyCoin == null)
									Defaults.createMoneyIcon(true);
								msgVec.addElement(new PreInfo(tempX, sy,
										number - 94, (byte) 2, 1));
							}
							tempIndex = i + 3;
							tempCount = tempX
									+ Defaults.sf.stringWidth("=00");
						}
					}
				}
				// Adds the text after the last code.
				if (tempIndex < message[j].length()) {
					String temp2 = message[j].substring(tempIndex,
							message[j].length());
					msgVec.addElement(new PreInfo(tempCount, sy, temp2));
				}
			} else {
				msgVec.addElement(new PreInfo(x,sy, message[j]));
			}
		}

		if (startL == 0) {
			msgVec.addElement(new PreInfo(Defaults.ChatMessageColor[type]));
			msgVec.addElement(new PreInfo(x, y, CommonConstants.chatType[type]));
		}

		if (HString != null) {
			for (int i = 0; i < StringV.size(); i++) {
				byte[] b = (byte[]) colorV.elementAt(i);
				if(b[2]>=startL && b[2]<endL){	
					int sx = ((short[]) xyV.elementAt(i))[0] + x;
					int sy2 = ((short[]) xyV.elementAt(i))[1] + y-Defaults.sfh*startL;
					String str = (String) StringV.elementAt(i);
					msgVec.addElement(new PreInfo(CommonConstants.QUALITYCOLOR[b[0]]));
					msgVec.addElement(new PreInfo(sx, sy2, str));
					msgVec.addElement(new PreInfo(16776960));				
					msgVec.addElement(new PreInfo(sx, sy2+Defaults.sfh-2, Defaults.sf.stringWidth(str), (byte)3, 0));				
				}
			}
		}

		needRefresh = false;
	}

	/**
	 * One drawing step: flag 0 sets color, 1 draws str, 2 draws frame imgIndex from the sheet
	 * chosen by imgTpe, and 3 draws a horizontal line of length len.
	 */
	class PreInfo {
		byte flag = 0;
		int color;
		int x;
		int y;
		int imgIndex;
		int imgTpe;
		int len;
		String str;

		public PreInfo(int color) {
			flag = 0;
			this.color = color;
		}

		/**
		 * For flag 3 the imgIndex argument carries the line length.
		 */
		public PreInfo(int x, int y, int imgIndex, byte flag, int imgTpe) {
			this.x = x;
			this.y = y;
			this.flag = flag;
			if (this.flag == 2) {
				this.imgIndex = imgIndex;
				this.imgTpe = imgTpe;
			}
			if(this.flag==3)
				len = imgIndex;
		}

		public PreInfo(int x, int y, String str) {
			flag = 1;
			this.x = x;
			this.y = y;
			this.str = str;
		}

	}
}
