/*
 * Holds one town's map offset, neighbour ids and gang ownership fields. The constructor names it
 * with a localized string followed by id, which is still 0 then.
 */
package com.evvevia;

class Town{
    protected String name;
    protected short offx;
    protected short offy;
    protected byte id = 0;
    protected byte left;
    protected byte right;
    protected byte up;
    protected byte down;
    //帮会相关
    protected byte gangState = 0;
    protected byte state = 1;
    protected byte fightState = 0;// 攻守状态
    protected int gangID = -1;
    protected String gangName = "N";// 帮派名称
    public boolean bSelect = false;//是否被选中
    protected byte grade = 0;
    
    Town(){
    	
		this.name = Language.getStr((byte) 1, 2891)
				+ id;

    }
}
