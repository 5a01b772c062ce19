package com.evvevia;

/**
 * Object that GDataManager keeps on a free list for reuse (getFromPool / putToPool).
 */
public abstract class AbstractPoolObject {

	/** The GDataManager.POOL_* list the object goes back to. */
	public byte poolId;

	/** Next object on the same free list. */
	public AbstractPoolObject poolNext;

	/** Clears the object's state before it goes back to its pool. */
	public abstract void release();
}
