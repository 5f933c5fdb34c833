/*
 * Reuses AboutNewsAdapter for the favourites list of CollectNewsAcitvity.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;

final class CollectNewsAdapter extends AboutNewsAdapter {

	public CollectNewsAdapter(CollectNewsAcitvity activity, Context context) {
		// Captures the newsList object present at construction. If the activity later assigns a
		// new list, this adapter will not see it.
		super(activity.newsList, context);
	}
}
