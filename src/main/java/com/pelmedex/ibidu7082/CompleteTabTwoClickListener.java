/*
 * Selects the second tab. It records index 2, blacks its label and gives the other two labels the
 * stored colours. It then reloads the middle view for tab 2.
 */
package com.pelmedex.ibidu7082;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

final class CompleteTabTwoClickListener implements View.OnClickListener {

	private CompleteMainActivity activity;
	private ColorStateList normalColors;

	CompleteTabTwoClickListener(CompleteMainActivity activity) {
		this.activity = activity;
		// Made in onCreate while the history label still has its layout colour.
		normalColors = activity.historyText.getTextColors();
	}

	public final void onClick(View v) {
		activity.tabIndex = 2;
		activity.historyText.setTextColor(Color.BLACK);
		activity.recommendText.setTextColor(normalColors);
		activity.collectText.setTextColor(normalColors);
		activity.middleTabView.loadLabels(2);
	}
}
