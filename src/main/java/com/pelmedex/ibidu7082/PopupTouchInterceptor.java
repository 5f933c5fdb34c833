/*
 * Closes SingleMainActivity's menu popup when a touch lands below the popup's top line, and never
 * consumes the touch.
 */
package com.pelmedex.ibidu7082;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchInterceptor implements View.OnTouchListener {

	private SingleMainActivity activity;

	PopupTouchInterceptor(SingleMainActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// Same test as SinglePopupTouchListener: a touch below the popup line closes the menu.
		if (event.getY() > (AppConfig.screenWidth - activity.popupLayout.getHeight())) {
			// Example: screenWidth 480 and a popup 80 high put the line at 400, so a touch at y
			// 420 gets here.
			if (activity.menuPopup.isShowing()) {
				activity.menuPopup.dismiss();
			}
		}
		return false;
	}
}
