package com.evvevia;

/**
 * Constant tables shared by the role screens, chat, goods and the sprites. The names of jobs,
 * sexes, nations, NPC flags, chat channels, qualities and elements are not in this source: each
 * entry is a placeholder naming its table and index.
 */
public class CommonConstants {

	/** RoleLogin offers jobs 0..3 at creation (length - 2). */
	public static final String[] OCCUPATION_NAMES = { "JOB0", "JOB1", "JOB2", "JOB3", "JOB4", "JOB5" };

	public static final String[] SEX_NAMES = { "SEX0", "SEX1" };

	public static final String[] NATION_NAMES = { "NATION0", "NATION1", "NATION2" };

	public static final String[] NATION_NAMES_SYNOPSIS = { "NATION_SYNOPSIS0", "NATION_SYNOPSIS1",
		"NATION_SYNOPSIS2" };

	/** Tags of NPC flags; GNPC shows flags above 5. */
	public static final String[] NPC_FLAG_NAMES = { "FLAG0", "FLAG1", "FLAG2", "FLAG3", "FLAG4", "FLAG5", "FLAG6",
		"FLAG7", "FLAG8", "FLAG9" };

	/** Prefix of a chat line per channel, one per Defaults.ChatMessageColor entry. */
	public static final String[] chatType = { "[CHAT0]", "[CHAT1]", "[CHAT2]", "[CHAT3]", "[CHAT4]", "[CHAT5]",
		"[CHAT6]", "[CHAT7]", "[CHAT8]", "[CHAT9]", "[CHAT10]" };

	public static final String[] QUALITYTYPE_NAMES = { "QUALITY0", "QUALITY1", "QUALITY2", "QUALITY3", "QUALITY4",
		"QUALITY5" };

	/** One per element. */
	public static final String[] WUXING_PROPERTY_NAMES = { "WUXING0", "WUXING1", "WUXING2", "WUXING3", "WUXING4" };

	public static final int[] WUXING_PROPERTY_COLOR = { 0xFFD700, 0x00C000, 0x0090FF, 0xFF3000, 0xC08040 };

	/** Name colour of goods by quality (the stone qualities of DreamShadow use the same six). */
	public static final int[] QUALITYCOLOR = { 0xffffff, 0x00ff00, 0x0090ff, 0xc018c0, 0xffa500, 0xff0000 };

	/** Title text colour by quality, and its outline. */
	public static final int[] ChengHaoQualityColor = { 0xffffff, 0x00ff00, 0x0090ff, 0xc018c0, 0xffa500, 0xff0000 };

	public static final int[] ChengHaoQualityColor_side = { 0x404040, 0x005000, 0x003060, 0x400040, 0x603000,
		0x600000 };

	/** Weapon-glow image per job; jobs 4 and 5 share the glow of jobs 0 and 2. */
	public static final String[] DEFAULT_WEAPON_EFFECT_IMAGEID = { "1002", "1003", "1004", "1005", "1002", "1004" };

	/** Image worn on body slots 0..2 when nothing is equipped there, by [job][sex][slot]. */
	public static final short[][][] DEFAULT_POS_IMAGE = {
		{ { 1100, 1101, 1102 }, { 1103, 1104, 1105 } },
		{ { 1110, 1111, 1112 }, { 1113, 1114, 1115 } },
		{ { 1120, 1121, 1122 }, { 1123, 1124, 1125 } },
		{ { 1130, 1131, 1132 }, { 1133, 1134, 1135 } },
		{ { 1140, 1141, 1142 }, { 1143, 1144, 1145 } },
		{ { 1150, 1151, 1152 }, { 1153, 1154, 1155 } } };

	/** Outfit position of each image slot, -1 for slots no outfit fills (5 weapon glow, 6 flag). */
	public static final byte[] IMAGEPOS_OUTFITPOS_MAPPING = { 0, 1, 2, 3, 4, -1, -1 };

	/** Icon of each of the 21 bag actions (Pack.acttionName). */
	public static final short[] IMAGE_FUNCTION_ICONLIST = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
		17, 18, 19, 20 };
}
