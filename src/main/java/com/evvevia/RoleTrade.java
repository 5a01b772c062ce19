package com.evvevia;

/**
 * A trade with another role: the money offered, as the trade form (FormContr) sets it.
 */
public class RoleTrade {
	public long tradeGoodsMoney;
}
