/*
 * Purchasable goods entry carrying a price and currency name.
 */
package com.evvevia;

/** 可购买商品 */
public class GoodsPay extends RoleGoods {
	/** 商品价格 */
	public int money;
	/** 商品价格货币名 */
	public String moneyName;

	public GoodsPay() {
		isGoodsPay = true;
	}
}
