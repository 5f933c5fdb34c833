/*
 * Closes OriginalActivity's menu window when a touch lands low enough, and returns false so other
 * handlers still receive the event.
 */
package com.pelmedex.ibidu7082;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {

	private OriginalActivity activity;

	PopupTouchListener(OriginalActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// A touch below the top of the menu closes it if it is showing.
		if (event.getY() > (AppConfig.screenWidth - activity.menuLayout.getHeight())) {
			// For example, with screenWidth 800 and a menu 100 high, y 701 reaches here and y 700
			// does not.
			if (activity.menuWindow.isShowing()) {
				activity.menuWindow.dismiss();
			}
		}
		return false;
	}
}
