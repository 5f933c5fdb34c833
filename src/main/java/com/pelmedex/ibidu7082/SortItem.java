package com.pelmedex.ibidu7082;

/**
 * Public mutable fields without accessors, and all three start null.
 */
public final class SortItem {

	// sort name (option column "name")
	public String name;
	// sort id (option column "id")
	public String id;
	// selected flag (option column "sel")
	public String selected;

}
