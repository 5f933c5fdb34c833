/*
 * Selects the third tab. It records index 3, makes its label black and restores the stored layout
 * colours on the other labels. It then reloads the middle view for tab 3.
 */
package com.pelmedex.ibidu7082;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

final class CompleteTabThreeClickListener implements View.OnClickListener {

	private CompleteMainActivity activity;
	private ColorStateList normalColors;

	CompleteTabThreeClickListener(CompleteMainActivity activity) {
		this.activity = activity;
		// Made in onCreate while the history label still has its layout colour.
		normalColors = activity.historyText.getTextColors();
	}

	public final void onClick(View v) {
		activity.tabIndex = 3;
		activity.collectText.setTextColor(Color.BLACK);
		activity.recommendText.setTextColor(normalColors);
		activity.historyText.setTextColor(normalColors);
		activity.middleTabView.loadLabels(3);
	}
}
