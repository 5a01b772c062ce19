package com.evvevia.mmorpg.dreamgame;

/**
 * Shared colour table. Slots read directly: 0 text, 1 grey (disabled or sealed), 3 highlighted
 * label, 4 red (also relation 4, a red name), 8 and 21 result lines. getColor maps a relation
 * state, a pet quality or slot 32 (pet MP) through the same table.
 */
public class Palette {

	public static final int[] COLORS = {
		0xFFFFFF, 0x808080, 0xFFFF00, 0xFFC700, 0xFF0000, 0x00FF00, 0x0070DD, 0xA335EE,
		0x66CCFF, 0xFF8000, 0x00FFFF, 0xFF00FF, 0xFFD100, 0xC08040, 0xFFACDD, 0x33FF00,
		0x00FFCC, 0xFFFF66, 0xFF8B00, 0x2BFF37, 0xFF4C21, 0x1EFF00, 0x9999FF, 0xCCCC00,
		0x00A0A0, 0xA0A000, 0xFF6060, 0x60FF60, 0x6060FF, 0xC0C0C0, 0x00C000, 0xC00000,
		0x3399FF };

	public static int getColor(byte index) {
		return COLORS[index];
	}
}
