/*
 * Holds shared quest codes: categories, objective types, role quest states, sprite kinds, trigger
 * types and precondition codes, with name arrays that index by several of these values. Most codes
 * chain from the previous one, so changing one shifts every value after it. The precondition codes
 * are bytes cast from 0xFF down to 0xED, which makes them negative (0xFF is -1, 0xFA is -6).
 * Unlike the rest, they are declared without final and can be reassigned at run time.
 */
package com.evvevia;

public class QuestConstants {

	// 大继承分枝类型 (任务大类)
	public static final byte QUEST_ITEM_MAIN = 0; // 主线

	/**
	 * Values chain from MAIN = 0: BRANCH 1, SCENARIO 2, GANG 3.
	 */
	public static final byte QUEST_ITEM_BRANCH = QUEST_ITEM_MAIN + 1; // 支线

	public static final byte QUEST_ITEM_SCENARIO = QUEST_ITEM_BRANCH + 1; // 剧情

	public static final byte QUEST_ITEM_GANG = QUEST_ITEM_SCENARIO + 1; // 行会

	/**
	 * GANG + 2 gives 5, which skips 4; COUNTRY fills that gap as FEAST - 1.
	 */
	public static final byte QUEST_ITEM_FEAST = QUEST_ITEM_GANG + 2; // 宴会

	public static final byte QUEST_ITEM_COUNTRY = QUEST_ITEM_FEAST - 1; // 国运

	/**
	 * OCCUPATION is 6 and CHAIN is 7, so QUEST_ITEM_NUM below comes to 8.
	 */
	public static final byte QUEST_ITEM_OCCUPATION = QUEST_ITEM_FEAST + 1;// 职业

	public static final byte QUEST_ITEM_CHAIN = QUEST_ITEM_OCCUPATION + 1;// 链条

	public static final byte QUEST_ITEM_NUM = QUEST_ITEM_CHAIN + 1; // 任务品质数目

	/**
	 * Looked up by the category values above, so entry order must follow them.
	 */
	public static final String[] QUEST_ITEM_NAMES = { Language.getStr((byte) 1, 1709), Language.getStr((byte) 1, 1710), Language.getStr((byte) 1, 1711), Language.getStr((byte) 1, 1704),
			Language.getStr((byte) 1, 1706), Language.getStr((byte) 1, 1712), Language.getStr((byte) 1, 1713), Language.getStr((byte) 1, 1714), Language.getStr((byte) 1, 326), Language.getStr((byte) 1, 380), Language.getStr((byte) 1, 1676) };

	// 目标类型
	public static final byte QUEST_ORDER_TALK = 0; // 对话

	/**
	 * Objective types chain from TALK = 0 up to shitu = 10.
	 */
	public static final byte QUEST_ORDER_KILL = QUEST_ORDER_TALK + 1; // 击杀

	public static final byte QUEST_ORDER_LOOT = QUEST_ORDER_KILL + 1; // 掉落

	public static final byte QUEST_ORDER_GIVE = QUEST_ORDER_LOOT + 1; // 给物品

	public static final byte QUEST_ORDER_EXPLORE = QUEST_ORDER_GIVE + 1; // 地图探索

	public static final byte QUEST_ORDER_CATCH = QUEST_ORDER_EXPLORE + 1; // 捕捉

	public static final byte QUEST_ORDER_DESTORY = QUEST_ORDER_CATCH + 1; // 摧毁

	public static final byte QUEST_ORDER_CONVOY = QUEST_ORDER_DESTORY + 1; // 护送目标

	public static final byte QUEST_ORDER_CORPS = QUEST_ORDER_CONVOY + 1; // 军团

	public static final byte QUEST_ORDER_FAMILY = QUEST_ORDER_CORPS + 1; // 家族

	public static final byte QUEST_ORDER_shitu = QUEST_ORDER_FAMILY + 1; // 师徒

	/**
	 * A literal, not derived: it covers values 0 through 7, TALK to CONVOY, and excludes CORPS,
	 * FAMILY and shitu.
	 */
	public static final byte QUEST_ORDER_NUM = 8; // 目标数目

	/**
	 * Looked up by objective type value, so entry order must follow the chain above.
	 */
	public static final String[] QUEST_ORDER_NAMES = { Language.getStr((byte) 1, 1630), Language.getStr((byte) 1, 1631), Language.getStr((byte) 1, 1632), Language.getStr((byte) 1, 1633), Language.getStr((byte) 1, 1634),
			Language.getStr((byte) 1, 1635), Language.getStr((byte) 1, 1636), Language.getStr((byte) 1, 1637), Language.getStr((byte) 1, 1944) };

	/**
	 * Six entries, matching the range 0 to 5 of the ROLE_QUEST_STATE_ constants below.
	 */
	public static final String[] QUEST_STATE_NAME = { Language.getStr((byte) 1, 1638), Language.getStr((byte) 1, 2690), Language.getStr((byte) 1, 1640), Language.getStr((byte) 1, 1641), Language.getStr((byte) 1, 1642),
			Language.getStr((byte) 1, 1944) };

	/** 任务角色状态___完成 */
	public final static byte ROLE_QUEST_STATE_COMPLETE = 0x01;

	/** 任务角色状态___交付 */
	public final static byte ROLE_QUEST_STATE_DELIVER = 0x02;

	/** 任务角色状态___失败 */
	public final static byte ROLE_QUEST_STATE_FAILED = 0x03;

	/** 任务角色状态___放弃 */
	public final static byte ROLE_QUEST_STATE_GIVEUP = 0x04;

	/** 任务角色状态___错过 */
	public final static byte ROLE_QUEST_STATE_MISSED = 0x05;

	/** 任务角色状态___未完成 */
	public final static byte ROLE_QUEST_STATE_UNCOMPLETE = 0x00;

	// NPC 或采集点
	public static final byte QUEST_SPRITE_GROUP = 0; // 在NPC树上

	public static final byte QUEST_SPRITE_NPC = QUEST_SPRITE_GROUP + 1; // 在NPC采集点上

	/**
	 * Evaluates to 2, the length of QUEST_SPRITE_NAMES.
	 */
	public static final byte QUEST_SPRITE_NUM = QUEST_SPRITE_NPC + 1;

	// 任务精灵名称
	public static final String[] QUEST_SPRITE_NAMES = { Language.getStr((byte) 1, 1643), Language.getStr((byte) 1, 1756) };

	// 任务目标触发类型：
	public static final byte QUEST_TRIGGER_NPC = 0; // NPC

	/**
	 * THING is 1, the value after NPC.
	 */
	public static final byte QUEST_TRIGGER_THING = QUEST_TRIGGER_NPC + 1; // 物品

	/** 任务前置条件——___等级限制 */
	public static byte CONDITION_LIMITTYPE_LEVEL = (byte) 0xFF;

	/** 任务前置条件——___职业限制 */
	public static byte CONDITION_LIMITTYPE_OCCUPATION = (byte) 0xFC;

	/** 任务前置条件——___性别限制 */
	public static byte CONDITION_LIMITTYPE_SEX = (byte) 0xFB;

	/** 任务前置条件——___依赖 任务 */
	public static byte CONDITION_LIMITTYPE_PREQUEST = (byte) 0xFA;

	/** 任务前置条件——___冲突任务 */
	public static byte CONDITION_LIMITTYPE_CONFLICTQUEST = (byte) 0xF9;

	/** 任务前置条件——___婚姻 */
	public static byte CONDITION_LIMITTYPE_MARRIAGE = (byte) 0xF8;

	/** 任务前置条件——___行会 */
	public static byte CONDITION_LIMITTYPE_GANG = (byte) 0xF7;

	/** 任务前置条件——___成贤 */
	public static byte CONDITION_LIMITTYPE_CHENGXIAN = (byte) 0xF6;

	/** 任务前置条件——___成神 */
	public static byte CONDITION_LIMITTYPE_CHENGSHEN = (byte) 0xF5;

	/** 任务前置条件——___授徒 */
	public static byte CONDITION_LIMITTYPE_SHOUTU = (byte) 0xF4;

	/** 任务前置条件——___拜师 */
	public static byte CONDITION_LIMITTYPE_BAISHI = (byte) 0xF3;

	/** 任务前置条件——___教派 */
	public static byte CONDITION_LIMITTYPE_CHAIN = (byte) 0xF2;

	/** 任务前置条件——___结义 */
	public static byte CONDITION_LIMITTYPE_SWORN = (byte) 0xF1;

	/** 任务前置条件——___国运 */
	public static byte CONDITION_LIMITTYPE_COUNTRY = (byte) 0xF0;

	/** 任务前置条件——___当前所处时段 */
	public static byte CONDITION_LIMITTYPE_PERIODRANGE = (byte) 0xEF;

	/** 任务前置条件——___当前所处有师徒关系任务 */
	public static byte CONDITION_LIMITTYPE_TEACHER = (byte) 0xEE;
	/** 任务前置条件――VIP */
	public static byte CONDITION_LIMITTYPE_VIP = (byte) 0xED;

	/** 任务前置条件——___未接 */
	public static byte CONDITION_LIMITTYPE_UNACCEPT = (byte) 0xFE;

	/** 任务前置条件――已存在任务 */
	public static byte CONDITION_LIMITTYPE_EXISTQUEST = (byte) 0xFD;
}
