/*
 * Closes the main screen's popup menu when a touch lands below the popup's top line.
 */
package com.pelmedex.ibidu7082;

import android.view.MotionEvent;
import android.view.View;

final class CompletePopupTouchListener implements View.OnTouchListener {

	private CompleteMainActivity activity;

	CompletePopupTouchListener(CompleteMainActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// Same test as SinglePopupTouchListener: a touch below the popup line closes the menu.
		if (event.getY() > (AppConfig.screenWidth - activity.popWindowLayout.getHeight())) {
			if (activity.popupWindow.isShowing()) {
				activity.popupWindow.dismiss();
			}
		}
		// Returning false leaves the touch to the other handlers.
		return false;
	}
}
