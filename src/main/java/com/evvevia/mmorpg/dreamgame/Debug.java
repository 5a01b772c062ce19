/*
 * Holds compile-time debug switches and the debug menu labels, which the static block numbers once
 * when the class loads.
 */
package com.evvevia.mmorpg.dreamgame;

/**
 * 调试设置
 */
public class Debug {
    private Debug() {
    }

    /**
     * debug开关总开关
     */
    public static final boolean debugOpen = false;
    /**
     * 将精灵的头顶的字改为精灵id模式
     */
    public static final boolean SHOW_SPRITE_ID_AS_NAME = false;
    public static final int SHOW_SPRITE_ID_MAGIC_NUMBER = 10000;
    /**
     * debug菜单项
     */
    public static final String[] DEBUG_FLAG_NAMES = new String[]{
	    "基本信息",
	    "属性",
	    "技能和BUFFS",
	    "视野中的精灵",
	    "副本记录",
	    "启动天灾",
	    "关闭天灾",
	    "跟随",
	    "地雷",
    };

    static {
	for (int i = 0; i < DEBUG_FLAG_NAMES.length; i++) {
	    // The array reference is final but its slots are not, so each label is rewritten in place
	    // with its one-based position: index 0 becomes "1.基本信息".
	    DEBUG_FLAG_NAMES[i] = (i + 1) + "." + DEBUG_FLAG_NAMES[i];
	}
    }
}
