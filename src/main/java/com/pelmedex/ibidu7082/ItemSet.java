/*
 * Plain data holder; nothing here keeps count equal to items.length.
 */
package com.pelmedex.ibidu7082;

/**
 * One page of an offer tab: its count, its index and the items on it.
 */
public final class ItemSet {

	public int count;
	public int index;
	public DateRangeItem[] items;
}
