package com.evvevia;

/**
 * The mount of a user; it lives and is released with its owner.
 */
public class GBattleHorse {
	GUser owner;

	public GBattleHorse(GUser owner) {
		this.owner = owner;
	}

	public void Release() {
		owner = null;
	}
}
