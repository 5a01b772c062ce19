package com.evvevia;

/**
 * 快捷动作
 */
public class QuickAction {
	// 快捷栏、动作类型
	public int type; // 动作类型 0-技能 1-快捷菜单某项功能 2-使用道具动作（药品）3-部件装备动作4-查 5-飞行卷 -1 没有

	public int QUICK_SKILL_ID; // 技能Id 当动作类型type为3时，存其在装备栏里的位置索引

	public short QUICK_SKILL_ICONID; // iconId 当类型为0时，为技能，大于0则为该资源icon

	public byte canUse; // 是否可用

	public short QUICK_OTHOR_ICONID; // iconId

	/**
	 * An empty slot: type and ids are -1, it is unusable, and the skill icon id is 6.
	 */
	public QuickAction() {
		// 快捷栏、动作类型
		this.type = -1;
		this.QUICK_SKILL_ID = -1;
		this.QUICK_SKILL_ICONID = 6;
		this.canUse = 0;
		this.QUICK_OTHOR_ICONID = -1;
	}
}
