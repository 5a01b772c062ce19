/*
 * Defines byte codes for message fields, grouped by feature: auto-medication view or modify,
 * seniority type, message kind, NPC trade action and result, hunt and bagua operations, attack
 * results, instance and battlefield info, and instance join mode. Groups reuse the same numbers,
 * so a value only has meaning next to the field it fills; 1 is, for example, both MSG_TYPE_INFO
 * and ATTACK_RESULT_DODGE. Every trade failure state is negative and success is 0. Attack results
 * fill 0 to 9 with no repeats, and instance and battlefield info types together run 0 to 8 without
 * gaps.
 */
package com.evvevia.mmorpg.dreamgame;

/**
 * 消息常量
 */
public class MessageConstants {
    /**
     * 自动用药：修改
     */
    public static final byte AUTOMATIC_MEDICATION_MODIFY = 1;
    /**
     * 自动用药：查看
     */
    public static final byte AUTOMATIC_MEDICATION_VIEW = 0;
    /**
     * 资历类型：帮派
     */
    public static final byte SENIORITY_TYPE_GANG = 1;
    /**
     * 资历类型：角色
     */
    public static final byte SENIORITY_TYPE_ROLE = 0;
    /**
     * 错误消息
     */
    public static final byte MSG_TYPE_ERROR = 0;
    /**
     * 信息
     */
    public static final byte MSG_TYPE_INFO = 1;

    /**
     * NPC功能：打开窗口
     */
    public static final byte NPC_FUNCTION_TRADE_ACTION_VIEW = -1;
    /**
     * NPC功能：买/卖
     */
    public static final byte NPC_FUNCTION_TRADE_ACTION_DEAL = 1;
    /**
     * NPC功能：成功
     */
    public static final byte NPC_FUNCTION_TRADE_STATE_SUCCESS = 0;
    /**
     * NPC功能：数据无效
     */
    public static final byte NPC_FUNCTION_TRADE_STATE_INVALID_DATA = -1;
    /**
     * NPC功能：资金不足
     */
    public static final byte NPC_FUNCTION_TRADE_STATE_NO_ENOUGH_MONEY = -2;
    /**
     * NPC功能：包裹已满
     */
    public static final byte NPC_FUNCTION_TRADE_STATE_BAG_FULL = -3;
    /**
     * NPC交易条件限制
     */
    public static final byte NPC_FUNCTION_TRADE_STATE_CONDITION_LIMITED = -4;

    /**
     * 狩猎：打开
     */
    public static final byte HUNT_OPERATE_TYPE_OPEN = 0;
    /**
     * 狩猎：乾坤一掷
     */
    public static final byte HUNT_OPERATE_TYPE_QIANKUNYIZHI = 1;
    /**
     * 狩猎：扭转乾坤
     */
    public static final byte HUNT_OPERATE_TYPE_NIUZHUANQIANKUN = 2;
    /**
     * 狩猎：无极乾坤
     */
    public static final byte HUNT_OPERATE_TYPE_WUJIQIANKUN = 3;

    /**
     * 八卦镶嵌
     */
    public static final byte BAGUA_OPERATE_TYPE_INLAY = 0;
    /**
     * 八卦吞噬
     */
    public static final byte BAGUA_OPERATE_TYPE_EAT = 1;
    /**
     * 八卦出售
     */
    public static final byte BAGUA_OPERATE_TYPE_SALE = 2;

    /**
     * 攻击结果：闪避
     */
    public static final byte ATTACK_RESULT_DODGE = 1;
    /**
     * 攻击结果：招架
     */
    public static final byte ATTACK_RESULT_PARRY = 3;
    /**
     * 攻击结果：命中
     */
    public static final byte ATTACK_RESULT_HIT = 5;
    /**
     * 攻击结果：免疫
     */
    public static final byte ATTACK_RESULT_IMMUNITY = 9;
    /**
     * 攻击结果：闪避技能
     */
    public static final byte ATTACK_RESULT_DODGE_MAGIC = 7;
    /**
     * 攻击结果：招架技能
     */
    public static final byte ATTACK_RESULT_PARRY_MAGIC = 8;
    /**
     * 攻击结果：未命中
     */
    public static final byte ATTACK_RESULT_MISS = 0;
    /**
     * 攻击结果：格挡
     */
    public static final byte ATTACK_RESULT_BLOCK = 2;
    /**
     * 攻击结果：暴击
     */
    public static final byte ATTACK_RESULT_CRITICAL_STRIKE = 4;
    /**
     * 攻击结果：吸收
     */
    public static final byte ATTACK_RESULT_ABSORB = 6;

    /**
     * 副本进度
     */
    public static final byte BATTLE_INSTANCE_PROGRESS = 0;
    /**
     * 副本重置
     */
    public static final byte BATTLE_INSTANCE_RESET = 1;
    /**
     * 战场信息类型：当前信息
     */
    public static final byte BATTLE_FIELD_CURRENT = 2;
    /**
     * 战场信息类型：离开战场
     */
    public static final byte BATTLE_FIELD_LEAVE = 3;
    /**
     * 战场信息类型：帮派信息
     */
    public static final byte BATTLE_GANG_INFO = 4;
    /**
     * 战场信息类型：国家信息
     */
    public static final byte BATTLE_COUNTRY_INFO = 5;
    /**
     * 战场信息类型：竞技信息
     */
    public static final byte BATTLE_ARENA_INFO = 6;
    /**
     * 战场信息类型：帮派资历
     */
    public static final byte BATTLE_GANG_SENIORITY = 7;
    /**
     * 战场信息类型：淘汰
     */
    public static final byte BATTLE_ELIMINATION = 8;
    /**
     * 加入方式：自己
     */
    public static final byte INSTANCE_JOIN_TYPE_SELF = 0;
    /**
     * 加入方式：队伍
     */
    public static final byte INSTANCE_JOIN_TYPE_TEAM = 1;
    /**
     * 取消
     */
    public static final byte INSTANCE_JOIN_TYPE_CANCEL = 2;

    /**
     * Private so the class cannot be instantiated from other classes; it only holds static
     * constants. Because every field here is a compile-time constant, Java copies its value into
     * each class that reads it, so changing a value takes effect in those readers only after they
     * are recompiled too.
     */
    private MessageConstants() {
    }
}
