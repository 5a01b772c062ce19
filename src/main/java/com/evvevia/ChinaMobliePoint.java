/*
 * Declares an empty class with no fields or methods.
 */
package com.evvevia;

public class ChinaMobliePoint {
}
