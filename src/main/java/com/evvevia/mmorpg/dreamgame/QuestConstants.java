/*
 * Defines the byte codes used for quests: quest states, period limits, quest kinds, objective
 * kinds and their system-operation subtypes, reward kinds, sprite and NPC sources, social
 * relations, team modes and triggers. Most code groups are paired with a String array indexed by
 * the code value, so a code doubles as the position of its display name, and adding a code means
 * placing its name at the same index. The byte codes are final compile-time constants, while the
 * arrays are public, static and not final, so they are shared mutable state that any caller can
 * replace or edit.
 */
package com.evvevia.mmorpg.dreamgame;

/**
 * 任务常量和类型
 */
public class QuestConstants {
    /**
     * 任务状态
     */
    public static final byte ROLE_QUEST_STATE_UNCOMPLETE = 0;
    public static final byte ROLE_QUEST_STATE_COMPLETE = 1;
    public static final byte ROLE_QUEST_STATE_DELIVER = 2;
    public static final byte ROLE_QUEST_STATE_FAILED = 3;
    public static final byte ROLE_QUEST_STATE_GIVEUP = 4;

    /**
     * 天数范围限制
     */
    public static final byte QUEST_PERIOD_RANGE_LIMIT_NONE = 0;
    public static final byte QUEST_PERIOD_RANGE_LIMIT_DAY = 1;
    public static final byte QUEST_PERIOD_RANGE_LIMIT_WEEK = 2;

    /**
     * 任务类型
     */
    public static final byte QUEST_ITEM_MAIN = 0;
    public static final byte QUEST_ITEM_BRANCH = 1;
    public static final byte QUEST_ITEM_SCENARIO = 2;
    public static final byte QUEST_ITEM_GANG = 3;
    public static final byte QUEST_ITEM_COUNTRY = 4;
    public static final byte QUEST_ITEM_FEAST = 5;
    public static final byte QUEST_ITEM_OCCUPATION = 6;
    public static final byte QUEST_ITEM_CHAIN = 7;
    public static final byte QUEST_ITEM_Group = 8;
    public static final byte QUEST_ITEM_Clan = 9;
    public static final byte QUEST_ITEM_SHIMEN = 10;
    /**
     * Count of quest kinds, derived from the last code so it evaluates to 11 while SHIMEN stays
     * the highest value; it matches the 11 entries of QUEST_ITEM_NAMES and the 11 rows of
     * QUEST_LEVELLIMITS.
     */
    public static final byte QUEST_ITEM_NUM = 1 + QUEST_ITEM_SHIMEN;
    public static String[] QUEST_ITEM_NAMES = new String[]{
	    "主线任务",
	    "分支任务",
	    "副本任务",
	    "帮派任务",
	    "国家任务",
	    "节日任务",
	    "职业任务",
	    "跑环任务",
	    "团队任务",
	    "家族任务",
	    "师门日常",
    };
    /**
     * One row per quest kind, indexed by the kind code, each holding four shorts; every row is
     * {10, 10, 3, 10}, so all kinds share the same values.
     */
    public static short[][] QUEST_LEVELLIMITS = new short[][]{
	    new short[]{10, 10, 3, 10},
	    new short[]{10, 10, 3, 10},
	    new short[]{10, 10, 3, 10},
	    new short[]{10, 10, 3, 10},
	    new short[]{10, 10, 3, 10},
	    new short[]{10, 10, 3, 10},
	    new short[]{10, 10, 3, 10},
	    new short[]{10, 10, 3, 10},
	    new short[]{10, 10, 3, 10},
	    new short[]{10, 10, 3, 10},
	    new short[]{10, 10, 3, 10},
    };

    /**
     * 任务目标类型：谈话，杀怪，收集，送东西，探索，交给，摧毁，护送，升级，采集
     */
    public static final byte QUEST_ORDER_TALK = 0;
    public static final byte QUEST_ORDER_KILL = 1;
    public static final byte QUEST_ORDER_LOOT = 2;
    public static final byte QUEST_ORDER_GIVE = 3;
    public static final byte QUEST_ORDER_EXPLORE = 4;
    public static final byte QUEST_ORDER_GIVE2 = 5;
    public static final byte QUEST_ORDER_DESTORY = 6;
    public static final byte QUEST_ORDER_CONVOY = 7;
    public static final byte QUEST_ORDER_LEVELUP = 8;
    public static final byte QUEST_ORDER_GATHER = 9;
    /**
     * 系统操作类任务
     */
    public static final byte QUEST_ORDER_SYSTEM = 10;
    public static final byte QUEST_ORDER_BUSINESS = 11;
    public static final byte QUEST_ORDER_QUESTION = 12;
    /**
     * 团队护送
     */
    public static final byte QUEST_ORDER_GROUP_CONVOY = 13;
    /**
     * Written as a literal rather than derived from GROUP_CONVOY, so it has to be raised by hand
     * when a higher objective code is added; QUEST_ORDER_NAMES holds 14 entries to match codes 0
     * to 13.
     */
    public static final byte QUEST_ORDER_NUM = 14;

    /**
     * Subtype codes that sit under the QUEST_ORDER_SYSTEM objective; they reuse the numbers of the
     * objective codes, e.g. 10 is both QUEST_ORDER_SYSTEM and QUEST_ORDER_SYSTEM_PDFY, so a value
     * alone does not say which set it belongs to.
     */
    public static final byte QUEST_ORDER_SYSTEM_TF = 0;//天赋技能加点
    public static final byte QUEST_ORDER_SYSTEM_ZDYZD = 1;//设置自定义战斗
    public static final byte QUEST_ORDER_SYSTEM_NPCDH = 2;//  操作  任务引导，NPC导航
    public static final byte QUEST_ORDER_SYSTEM_KJJ = 3;//设置快捷键
    public static final byte QUEST_ORDER_SYSTEM_HD = 4;  //  查看新活动
    public static final byte QUEST_ORDER_SYSTEM_ZDZT = 5;  //  组队状态
    public static final byte QUEST_ORDER_SYSTEM_JHY = 6;  //   加好友
    public static final byte QUEST_ORDER_SYSTEM_BS = 7;  //   拜师
    public static final byte QUEST_ORDER_SYSTEM_RB = 8;  //   入帮
    public static final byte QUEST_ORDER_SYSTEM_MAIL = 9;  //   发邮件
    public static final byte QUEST_ORDER_SYSTEM_PDFY = 10;//频道发言
    public static final byte QUEST_ORDER_SYSTEM_ZB = 11;  //  装备
    public static final byte QUEST_ORDER_SYSTEM_BDFH = 12;  //   绑定复活
    /**
     * Declared out of numeric order: DHGX is 17, between LQGZ at 16 and PMYD at 18, and
     * SYSTENTYPES places its name at index 17 accordingly.
     */
    public static final byte QUEST_ORDER_SYSTEM_DHGX = 17;  //    兑换功勋
    public static final byte QUEST_ORDER_SYSTEM_YZCS = 13; //     13驿站传送
    public static final byte QUEST_ORDER_SYSTEM_XZ = 14; //     14修理装备
    public static final byte QUEST_ORDER_SYSTEM_NPCZL = 15; //   NPC治疗
    public static final byte QUEST_ORDER_SYSTEM_LQGZ = 16;// 领取工资
    public static final byte QUEST_ORDER_SYSTEM_PMYD = 18; //  拍卖引导
    public static final byte QUEST_ORDER_SYSTEM_ZBDZ = 19; //   装备打造
    public static final byte QUEST_ORDER_SYSTEM_QHZB = 20; //  强化装备
    public static final byte QUEST_ORDER_SYSTEM_SYCK = 21;// 使用仓库
    public static final byte QUEST_ORDER_SYSTEM_XHP = 22; //使用物品

    /**
     * Two caps, 35 and 15; ROLE_QUEST_LIST_MAXNUM has the same value as ACCEPTABLE_QUEST_LIST_SIZE
     * at the end of the class, but they are separate constants and change independently.
     */
    public static final byte ROLE_QUEST_DAILY_DELIVER_MAXNUM = 35;
    public static final byte ROLE_QUEST_LIST_MAXNUM = 15;

    /**
     * 任务目标类型的名字
     */
    public static String[] QUEST_ORDER_NAMES = new String[]{
	    "谈话", "杀怪", "收集", "送东西", "探索", "交给", "摧毁", "护送", "升级", "采集",
	    "系统操作",
	    "跑商",
	    "答题任务",
	    "团队护送",
    };

    /**
     * 23 names indexed by subtype code 0 to 22, so each subtype code is also the position of its
     * name.
     */
    public static String[] SYSTENTYPES = new String[]{//系统操作名字
	    "天赋技能加点", "设置自定义战斗", "操作 任务引导，NPC导航", "设置快捷键", "查看新活动", "组队状态", "加好友", "拜师", "入帮", "发邮件",
	    "频道发言", "装备", "绑定复活", "驿站传送", "修理装备", "NPC治疗", "领取工资", "兑换功勋", "拍卖行功能引导", "打造一件装备"
	    , "强化某一件装备", "使用仓库", "使用物品"
    };

    /**
     * 跑环任务状态
     */
    public static final byte ROLE_CHAIN_QUEST_STATE_START = 0;
    public static final byte ROLE_CHAIN_QUEST_STATE_COMPLETE = 1;
    /**
     * Indexed by chain state: 0 gives 开启 and 1 gives 完成.
     */
    public static String[] roleChainQuestStatName = new String[]{"开启", "完成"};

    /**
     * 任务精灵类型
     */
    public static final byte QUEST_SPRITE_GROUP = 0;
    public static final byte QUEST_SPRITE_NPC = 1;
    public static final byte QUEST_SPRITE_PLAYER = 2;
    /**
     * Derived as 1 + PLAYER, giving 3, the length of QUEST_SPRITE_NAMES.
     */
    public static final byte QUEST_SPRITE_NUM = 1 + QUEST_SPRITE_PLAYER;
    public static String[] QUEST_SPRITE_NAMES = new String[]{"精灵组", "指定NPC", "玩家"};

    /**
     * 任务NPC来源：0为指定场景，1为自定义数据
     */
    public static final byte QUEST_NPC_FROM_TYPE_SCENE = 0;
    public static final byte QUEST_NPC_FROM_TYPE_DATA = 1;
    public static String[] QUEST_NPC_FROM_TYPE_NAMES = new String[]{"指定场景", "自定义数据"};
    /**
     * Five names indexed 0 to 4, where index 0 is 无.
     */
    public static String[] QUEST_NPC_FROM_LIMIT_NAMES = new String[]{"无", "所属者", "队伍", "帮派", "国别"};

    /**
     * 奖励物品类型
     */
    public static final byte REWARD_ITEM_TYPE_MONEY = 0;
    /**
     * Declared out of order: BINDMONEY is 1 and UNBINDMONEY is 2, so in REWARD_ITEM_TYPE_NAMES
     * index 1 (工资) belongs to BINDMONEY and index 2 (元宝) to UNBINDMONEY.
     */
    public static final byte REWARD_ITEM_TYPE_UNBINDMONEY = 2;
    public static final byte REWARD_ITEM_TYPE_BINDMONEY = 1;
    public static final byte REWARD_ITEM_TYPE_NATIONHONOR = 3;
    public static final byte REWARD_ITEM_TYPE_GANGHONOR = 4;

    public static final byte REWARD_ITEM_TYPE_GOODSITEMS = 5;
    public static final byte REWARD_ITEM_TYPE_NPCS = 6;
    public static final byte REWARD_ITEM_TYPE_SKILLOBJECTS = 7;
    public static final byte REWARD_ITEM_TYPE_TITLE = 8;
    public static final byte REWARD_ITEM_TYPE_EXP = 9;
    public static final byte REWARD_ITEM_TYPE_GANGMONEY = 10;
    public static final byte REWARD_ITEM_TYPE_POPULARITY = 11;
    public static final byte REWARD_ITEM_TYPE_XIUWEI = 12;

    public static final byte REWARD_ITEM_TYPE_MARRY = 13;        // MarriageValue
    public static final byte REWARD_ITEM_TYPE_CLANHONOR = 14;        // 家族贡献度
    public static final byte REWARD_ITEM_TYPE_CLANMONEY = 15;        // 家族资金
    public static final byte REWARD_ITEM_TYPE_PERSONALBATTLEFIELDSCORE = 16; // 当前个人战场积分
    public static final byte REWARD_ITEM_TYPE_TEAMBATTLEFIELDSCORE = 17; // 当前团队战场积分

    public static final byte REWARD_ITEM_TYPE_TEACHER_MORALITY = 18; // 师德值
    public static final byte REWARD_ITEM_TYPE_TEACH_PRESTIGE = 19; // 桃李值

    public static final byte REWARD_ITEM_TYPE_RANDOM_EXP = 20;        // 随机经验

    public static final byte REWARD_ITEM_TYPE_MUST_TIMED_OBJECT = 21;        // 必须为限时物品
    public static final byte REWARD_ITEM_TYPE_SEAL_SOUL_VALUE = 22;        // 魂气值
    public static final byte REWARD_ITEM_TYPE_DEITY_KNOWLEDGE = 23;        // 神识

    /**
     * 24 names, one per reward code 0 to 23 in numeric order, so the code is the index; a new
     * reward code needs its name appended at the matching position.
     */
    public static String[] REWARD_ITEM_TYPE_NAMES = new String[]{
	    "金钱", "工资", "元宝", "国家功勋", "帮派贡献度", "物品",
	    "精灵", "BUFF", "称号", "经验", "帮派资金",
	    "声望", "修为", "姻缘值", "家族贡献度", "家族资金",
	    "当前个人战场积分", "当前团队战场积分", "师德值", "桃李值", "随机经验",
	    "绝对限时物品", "魂气值", "神识"
    };
    /**
     * 参数中为物品的类型
     */
    public static final byte[] QUEST_PARAMETER_ITEM_NAMES = new byte[]{
	    REWARD_ITEM_TYPE_MONEY,
	    REWARD_ITEM_TYPE_BINDMONEY,
	    REWARD_ITEM_TYPE_NATIONHONOR,
	    REWARD_ITEM_TYPE_GANGHONOR,
	    REWARD_ITEM_TYPE_EXP,
	    REWARD_ITEM_TYPE_GANGMONEY,
	    REWARD_ITEM_TYPE_MARRY,};

    /**
     * Unit suffixes indexed by reward code like REWARD_ITEM_TYPE_NAMES, with 18 entries covering
     * codes 0 to 17; e.g. code 0 (MONEY) takes 铜 and code 8 (TITLE) takes an empty suffix.
     */
    public static String[] REWARD_ITEM_TYPE_SUFFIX = new String[]{
	    "铜", "银叶子", "银元宝", "点", "点", "个", "个", "个", "", "点", "点",
	    "点", "点", "点", "点", "分", "分", "点"
    };

    /**
     * 任务社会关系
     */
    public static final byte QUEST_SOCIAL_RELATION_NORMAL = 0;
    public static final byte QUEST_SOCIAL_RELATION_GANG = 1;
    public static final byte QUEST_SOCIAL_RELATION_SPOUSE = 2;
    public static final byte QUEST_SOCIAL_RELATION_SHITU = 3;
    public static final byte QUEST_SOCIAL_RELATION_JIEYI = 4;
    public static final byte QUEST_SOCIAL_RELATION_ONESELF = 5;

    /**
     * Six names indexed by relation code 0 to 5, ending with ONESELF at 5.
     */
    public static String[] QUEST_SOCIAL_RELATION_TYPE_NAMES = new String[]{
	    "所有人", "帮派", "夫妻", "师徒", "结义", "个人",
    };

    /**
     * 任务组队状态
     */
    public static final byte QUEST_TEAM_STATUS_NORMAL_GROUP = 0;
    public static final byte QUEST_TEAM_STATUS_COMPLETE_SHARE = 1;
    public static final byte QUEST_TEAM_STATUS_MUST_ZUDUI = 2;
    public static final byte QUEST_TEAM_STATUS_MUST_ZUTUAN = 3;
    public static final byte QUEST_TEAM_STATUS_MUST_TEAM = 4;
    /**
     * Five names indexed by team-status code 0 to 4.
     */
    public static String[] QUEST_TEAM_STATUS_TYPE_NAMES = new String[]{
	    "正常组队", "完全共享", "强制组队", "强制团队", "强制队伍",
    };

    /**
     * 任务触发类型
     */
    public static final byte QUEST_TRIGGER_NPC = 0;
    public static final byte QUEST_TRIGGER_THING = 1;

    /**
     * 任务开启区域
     */
    public static final byte QUEST_SCENE_TYPE_SAME_MAP = 0;
    /**
     * A single entry, matching the only scene code, SAME_MAP at 0.
     */
    public static String[] QUEST_SCENE_TYPE_NAMES = new String[]{"同一地图"};

    /**
     * 可接任务列表大小
     */
    public static final byte ACCEPTABLE_QUEST_LIST_SIZE = 15;
}
