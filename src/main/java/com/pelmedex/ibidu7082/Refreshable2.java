package com.pelmedex.ibidu7082;

/**
 * Single callback, and each implementer decides what refresh reloads.
 */
public interface Refreshable2 {
	void refresh();
}
