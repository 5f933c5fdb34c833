/*
 * ImageLoadTask calls refresh on the UI thread after each icon it loads.
 */
package com.pelmedex.ibidu7082;

/**
 * Single callback, and each implementer decides what refresh reloads.
 */
public interface IconRefreshable {
	void refresh();
}
