package com.evvevia;

/**
 * What a path finder asks of a map: grid cells counted from the window's top-left.
 */
public interface IPathSupport {

	/** True when the cell (gx, gy) can be walked through. */
	boolean canCross(byte gx, byte gy);

	/** Grid columns the search covers. */
	byte getMapWidth();

	/** Grid rows the search covers. */
	byte getMapHeight();

	/** True when diagonal steps are allowed. */
	boolean obliqueSupport();
}
