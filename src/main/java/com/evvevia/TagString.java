/*
 * Parses chat text with inline markup of the form <#attributes$>text</#>, where attributes may
 * carry a hex colour after |c= and an action id, optionally with two @-separated parameters, after
 * |a=, and lays it out for drawing. analyzeTagString splits the input on the literal /r/n; for
 * each source line initReady clears state, init cuts it into plain and tagged pieces with one
 * colour each, and initHighColor wraps the joined text to the width and records every on-screen
 * piece with its offset, colour and line number. paint then draws the pieces inside a line window
 * and underlines those belonging to actions.
 */
package com.evvevia;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TagString {
	static final byte imageNum = 25;

	final String START1 = "<#";
	final String START2 = "$>";
	final String END = "</#>";
	final String CUTC = "|c=";
	final String CUTA = "|a=";
	final String CUT = "|";
	final byte ENDSIZE = (byte) END.length();
	final byte START1SIZE = (byte) START1.length();
	final byte START2SIZE = (byte) START2.length();

	String scr = "";
	String[] cutString = null;// 这个字符串由若干个子字符串组成。
	int colorString[][] = null;// 这个字形字符串，每一个字串都有各自的颜色
	/**
	 * Per-line pairs of [cut index, action id], one for each tagged cut with an |a= attribute;
	 * testAction searches column 0.
	 */
	short actionString[][] = null;
	/**
	 * For each action cut, in order of appearance across all lines, the Vector of Integer indices
	 * into StringV and xyV of the pieces it was laid out as.
	 */
	Vector actionA[];
	Vector actionStor = new Vector();
	Vector actionParam = new Vector();
	short colorStringIndex[][] = null;// 这个字符串就是把各子串在大字符串中的首尾位置记录下来的。
	private short width = 0;
	/**
	 * Count of wrapped screen lines so far; during layout it is the number of lines before the
	 * current source line, so it offsets every y and line number.
	 */
	private int totalLine = 0;
	int index = 0;
	int lastIndex = 0;
	int startIndex = 0;

	Vector cut = new Vector();
	Vector color = new Vector();
	Vector action = new Vector();
	Vector StringV = new Vector();
	/**
	 * Parallel to StringV: int[4] of x offset, y offset in pixels, colour, and absolute line
	 * number.
	 */
	Vector xyV = new Vector();
	Vector actionV = new Vector();
	int colorStringL = 0;
	int defultColor;

	public TagString(String userData, int defultColor, short width) {
		// Layout width is the given width less 14 pixels.
		this.width = (short) (width - 14);
		this.defultColor = defultColor;
		analyzeTagString(userData);
		GameWorld.tagStartIndex = 0;
	}

	private void analyzeTagString(String userData) {
		userData = Util.refreashChatString(userData);
		String lines[] = Util.split(userData, "/r/n");
		if (lines == null) {
			lines = new String[0];
		}
		int len = lines.length;
		for (int i = 0; i < len; i++) {
			initReady();
			init(lines[i]);
			initHighColor();
			String[] str = Util.splitStringOneScreen(scr, width, Defaults.sf);
			str = Util.refreashChat(str);
			// totalLine advances only after initHighColor, which needs the count of earlier lines.
			totalLine += str.length;
		}
		actionA = new Vector[actionV.size()];
		for (int i = 0; i < actionA.length; i++) {
			actionA[i] = (Vector) actionV.elementAt(i);
		}
		actionV.removeAllElements();
		cutString = null;
		colorString = null;
		actionString = null;
		colorStringIndex = null;
	}

	private int[] getAction(String info) {
		int c = info.indexOf(CUTC);
		int a = info.indexOf(CUTA);
		int[] infoInt = new int[2];
		if (c == -1 && a == -1) {
			infoInt = null;
		} else {
			if (c == -1) {
				infoInt[0] = -1;
			} else {
				// The value runs from just after the three-character key to the next |; with no
				// closing | the attribute counts as absent (-1). Example: info |c=ff0000|a=7@p@q|
				// gives colour 0xFF0000, action id 7 and parameters {p, q}.
				int i = info.indexOf("|", c + 3);
				if (i == -1) {
					infoInt[0] = -1;
				} else {
					infoInt[0] = Integer.parseInt(info.substring(c + 3, i), 16);
				}
			}
			if (a == -1) {
				infoInt[1] = -1;
			} else {
				int i = info.indexOf("|", a + 3);
				if (i == -1) {
					infoInt[1] = -1;
				} else {
					String s = info.substring(a + 3, i);
					String[] s1 = Util.split(s, "@");
					// actionParam gets one entry for each |a= value that has a closing |, keeping
					// it in step with the parsed action ids.
					if (s1 == null) {
						infoInt[1] = 0;
						actionParam.addElement(null);
					} else {
						if (s1.length > 2) {
							String[] ss = { s1[1], s1[2] };
							actionParam.addElement(ss);
						} else {
							actionParam.addElement(null);
						}
						infoInt[1] = Integer.parseInt(s1[0]);
					}
				}
			}
		}
		return infoInt;
	}

	/**
	 * Piece i belongs to action j when it lies between the first and last piece indices recorded
	 * for that action; this relies on an action's pieces being appended to xyV consecutively.
	 */
	private boolean haveCutInAction(int i, int j) {
		boolean b = false;
		if (actionA != null && actionA.length > 0) {
			if (i >= ((Integer) actionA[j].elementAt(0)).intValue()
					&& i <= ((Integer) actionA[j].lastElement()).intValue()) {
				b = true;
			}
		}
		return b;
	}

	private void initReady() {
		scr = "";
		cutString = null;
		colorString = null;
		actionString = null;
		colorStringIndex = null;
		index = 0;
		lastIndex = 0;
		startIndex = 0;
	}

	private boolean isAction(int i) {
		int sum = actionA.length;
		boolean b = false;
		for (int j = 0; j < sum; j++) {
			if (haveCutInAction(i, j)) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * jj of -1 selects every action, otherwise only action jj.
	 */
	private boolean isDrawActionLineOfOneCut(int i, int j) {
		boolean b = false;
		if (j != -1) {
			if (haveCutInAction(i, j)) {
				b = true;
			}
		} else {
			b = isAction(i);
		}
		return b;
	}

	private void setColor(int colorval) {
		int array[] = new int[2];// 这个数组有2个值，一个是所在的cut位置，一个是颜色。
		// Recording cut.size() before the cut is added ties this colour to the cut that follows,
		// so colour i belongs to cut i.
		array[0] = cut.size();// The position of this color.
		array[1] = colorval; // The color Value.
		color.addElement(array);
	}

	private void split(String userData) {
		// An unclosed tag is treated as closed at the end of the line by searching a copy with END
		// appended.
		int endIndex = userData.indexOf(END, index);// 首先，从现在的index日开始寻找。
		String str;
		if (endIndex < 0) {
			str = userData + END;
			endIndex = str.indexOf(END, index);
		} else {
			str = userData;
		}
		if (endIndex > 0) {
			// When no $> follows, no cut is made and the scan just skips past the end marker.
			int nextStartIndex = str.indexOf(START2, index);
			if (nextStartIndex > 0) {
				int[] info = getAction(str.substring(startIndex + START1SIZE,
						nextStartIndex));
				if (info != null) {
					if (info[0] != -1) {
						setColor(info[0]);
					} else {
						setColor(defultColor);
					}
					if (info[1] != -1) {
						short[] a = new short[2];
						a[0] = (short) cut.size();
						a[1] = (short) info[1];
						action.addElement(a);
					}
				} else {
					setColor(defultColor);
				}
				cut.addElement(str.substring(nextStartIndex + START2SIZE,
						endIndex));
			}
			// Both index and lastIndex move past </#>, so the next search and the next plain-text
			// cut start after it.
			endIndex = endIndex + ENDSIZE;
			this.index = endIndex;
			lastIndex = endIndex;
		}
	}

	private int testAction(int a1) {
		int i = -1;
		for (int j = 0; j < actionString.length; j++) {
			if (a1 == actionString[j][0]) {
				i = j;
				break;
			}
		}
		return i;
	}

	public int getTotalLine() {
		return totalLine;
	}

	public void init(String userData) {
		if (userData.indexOf(START1) == -1) {
			this.scr = userData;
		} else {
			// The loop alternates plain text before each <# with the tagged cut from split, and
			// ends once no further <# is found and index becomes -1.
			while (index != -1) {
				startIndex = userData.indexOf(START1, index);
				if (startIndex != -1) {
					if (startIndex > lastIndex) {
						setColor(defultColor);
						cut.addElement(userData
								.substring(lastIndex, startIndex));
						split(userData);
					} else {
						split(userData);
					}
				} else {
					index = startIndex;
				}
			}
			// Text after the last tag becomes a final default-colour cut.
			if (lastIndex < userData.length()) {
				setColor(defultColor);
				cut.addElement(userData.substring(lastIndex, userData.length()));
			}
			cutString = new String[cut.size()];
			colorStringIndex = new short[cut.size()][2];
			for (int i = 0; i < cut.size(); i++) {
				cutString[i] = (String) cut.elementAt(i);
				scr += cutString[i];
				// The position of the cut!
				colorStringIndex[i][0] = (short) (scr.length() - cutString[i].length());
				colorStringIndex[i][1] = (short) (scr.length() - 1);
			}
			colorString = new int[color.size()][];
			for (int i = 0; i < color.size(); i++) {
				colorString[i] = (int[]) color.elementAt(i);
			}
			actionString = new short[action.size()][];
			for (int i = 0; i < action.size(); i++) {
				actionString[i] = (short[]) action.elementAt(i);
				actionStor.addElement(actionString[i]);
			}
			// These builders are shared across lines, so they are emptied for the next line.
			cut.removeAllElements();
			color.removeAllElements();
			action.removeAllElements();
		}
	}

	public void initHighColor() {
		// Untagged line: each wrapped line becomes one piece at x 0 in the default colour.
		if (colorStringIndex == null) {
			String[] substring = Util.splitStringOneScreen(scr, width,
					Defaults.sf);
			substring = Util.refreashChat(substring);
			for (byte i = 0; i < substring.length; i++) {
				StringV.addElement(substring[i]);
				int[] aa = new int[4];
				aa[0] = 0;
				aa[1] = (totalLine + i) * Defaults.sfh;
				aa[2] = defultColor;
				aa[3] = totalLine + i;
				xyV.addElement(aa);
			}
		} else {
			int colorStringInt = colorStringIndex.length;
			String[] strings = Util.splitStringOneScreen(scr, width,
					Defaults.sf);
			/* 存储了每一行的在字符串中的首尾位置 */
			short intArray[][] = new short[strings.length][2];
			for (int i = 0; i < intArray.length; i++) {
				if (i == 0) {
					intArray[i][0] = 0;
					intArray[i][1] = (short) (strings[i].length() - 1);
				} else {
					intArray[i][0] = (short) (intArray[i - 1][1] + 1);
					intArray[i][1] = (short) (intArray[i][0]
							+ strings[i].length() - 1);
				}
			}
			for (int i = 0; i < colorStringInt; i++) {
				Vector v = null;
				int aaa = testAction(i);
				if (aaa != -1) {
					v = new Vector();
				}
				if (colorStringIndex[i][0] != -1) {
					// Locate the wrapped lines holding the cut's first and last characters, and
					// the cut's offsets within them.
					short firstIndex = Util.getlineNum(intArray,
							colorStringIndex[i][0]);
					short offTop = (short) (colorStringIndex[i][0] - intArray[firstIndex][0]);
					short secondIndex = Util.getlineNum(intArray,
							colorStringIndex[i][1]);
					short offBot = (short) (colorStringIndex[i][1] - intArray[secondIndex][0]);
					if (firstIndex == secondIndex) {
						StringV.addElement(cutString[i]);
						int[] a = new int[4];
						if (offTop == 0) {
							a[0] = 0;
							a[1] = (totalLine + firstIndex) * Defaults.sfh;
							a[2] = colorString[i][1];
						} else {
							// A cut starting mid-line is shifted right by the pixel width of the
							// text before it on that line.
							a[0] = Util
									.getStringWidth(scr.substring(
											intArray[firstIndex][0],
											colorStringIndex[i][0]));
							a[1] = (totalLine + firstIndex) * Defaults.sfh;
							a[2] = colorString[i][1];
						}
						a[3] = firstIndex + totalLine;
						if (aaa != -1) {
							v.addElement(new Integer(xyV.size()));
						}
						xyV.addElement(a);
					} else {
						// A cut spanning lines is broken into one piece per line: the first runs
						// from the cut start to the line end, middle ones are whole lines at x 0,
						// and the last runs from the line start to the cut end.
						String[] str = new String[secondIndex - firstIndex + 1];
						for (short k = 0; k <= secondIndex - firstIndex; k++) {
							if (k == 0) {
								str[k] = scr.substring(
										colorStringIndex[i][0],
										intArray[firstIndex][1] + 1);
								int[] a = new int[4];
								if (offTop == 0) {
									a[0] = 0;
									a[1] = (totalLine + firstIndex)
											* Defaults.sfh;
									a[2] = colorString[i][1];
								} else {
									a[0] = Util.getStringWidth(scr.substring(
											intArray[firstIndex][0],
											colorStringIndex[i][0]));
									a[1] = (totalLine + firstIndex)
											* Defaults.sfh;
									a[2] = colorString[i][1];
								}
								a[3] = totalLine + firstIndex;
								if (aaa != -1) {
									v.addElement(new Integer(xyV.size()));
								}
								xyV.addElement(a);
							} else if (k == secondIndex - firstIndex) {
								str[k] = scr.substring(
										intArray[secondIndex][0],
										colorStringIndex[i][1] + 1);
								int[] a = new int[4];
								a[0] = 0;
								a[1] = (totalLine + secondIndex)
										* Defaults.sfh;
								a[2] = colorString[i][1];
								a[3] = totalLine + secondIndex;
								if (aaa != -1) {
									v.addElement(new Integer(xyV.size()));
								}
								xyV.addElement(a);
							} else {
								str[k] = scr.substring(
										intArray[firstIndex + k][0],
										intArray[firstIndex + k][1] + 1);
								int[] a = new int[4];
								a[0] = 0;
								a[1] = (firstIndex + k + totalLine)
										* Defaults.sfh;
								a[2] = colorString[i][1];
								a[3] = firstIndex + k + totalLine;
								if (aaa != -1) {
									v.addElement(new Integer(xyV.size()));
								}
								xyV.addElement(a);
							}
						}
						String[] ss = Util.refreashChat(str);
						for (byte j = 0; j < ss.length; j++) {
							StringV.addElement(ss[j]);
						}
					}
				}
				// actionV gets one Vector per action cut, in cut order.
				if (aaa != -1) {
					actionV.addElement(v);
				}
			}
		}
	}

	public void paint(int x, int y, int top, int bot, Graphics g, int jj) {
		for (int i = 0; i < StringV.size(); i++) {
			int[] xyCO = (int[]) xyV.elementAt(i);
			if (xyCO[3] > bot || xyCO[3] < top) {
			} else {
				// A negative stored colour falls back to the default colour.
				if (xyCO[2] < 0) {
					g.setColor(defultColor);
				} else {
					g.setColor(xyCO[2]);
				}
				DraftingUtil.drawStringWithImage(g,
						(String) StringV.elementAt(i), xyCO[0] + x, xyCO[1] + y
								- Defaults.sfh * top);
				// Action pieces get an underline one line height below their y, as long as the
				// piece's width in Defaults.sf.
				if (isDrawActionLineOfOneCut(i, jj)) {
					g.setColor(Data.color[0]);
					g
							.drawLine(xyCO[0] + x, xyCO[1] + Defaults.sfh + y
									- Defaults.sfh * top, xyCO[0] + x
									+ Defaults.sf.stringWidth((String) StringV.elementAt(i)),
									xyCO[1] + Defaults.sfh + y - Defaults.sfh
											* top);
				}
			}
		}
	}

}
