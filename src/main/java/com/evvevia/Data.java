/*
 * Shared static tables. The colour palette is addressed by position in drawing calls;
 * CommTitleMenu uses index 12 for title text, 5 for the focused row and 2 for other rows. There is
 * also a 30-slot UI image array and the two soft-key labels.
 */
package com.evvevia;

import javax.microedition.lcdui.Image;

/**
 *
 *         存放公共数据信息
 */
public class Data {

	public static final int[] color = { 0xffff00, 0xff0000, 0xffffff, 0xff0f00, 0x764e00, 0xf9df00, 0x300506, 
	        Defaults.C_GREEN_FREE, Defaults.C_BROWN_NORMAL, Defaults.C_RED_BUSY, Defaults.C_GRAY_FIX, 0x121212, 0xffc700,
	        0x3c3c3c, 0x897b09, 0x0070dd, 0xa335ee, 0xffc700, Defaults.C_WORD_SELECT,
	        Defaults.C_KUANG_UPRIGHT_INTENAL, 0x000000, 0xffffff, 0x1eff00, 0x0070dd, 0xa335ee, -1,
	        Defaults.C_GRAY_FIX, 0xff4c21, 0x2bff37};

	
	// UI图片数组
	public static final Image[] UIImage = new Image[30];



	public static final String[] commandString = {Language.getStr((byte) 1,2575),
		                            Language.getStr((byte) 1,2573)};
	
	
	
}
