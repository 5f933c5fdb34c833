/*
 * Forwards a shortcut choice to SingleMainActivity, passing only the id and ignoring the index.
 */
package com.pelmedex.ibidu7082;

final class ShortCutListener implements IntPairListener {

	private SingleMainActivity activity;

	ShortCutListener(SingleMainActivity activity) {
		this.activity = activity;
	}

	public final void onSelected(int index, int id) {
		activity.startRequestForItem(id);
	}
}
