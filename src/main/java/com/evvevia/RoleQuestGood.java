package com.evvevia;

/** Quest item (type 3). */
public class RoleQuestGood extends RoleGoods {
}
