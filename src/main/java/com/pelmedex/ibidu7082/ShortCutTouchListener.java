/*
 * Passes raw touches to ShortCutView.handleTouch and returns its answer unchanged, then closes the
 * hint window once the finger lifts, after the view has processed that event.
 */
package com.pelmedex.ibidu7082;

import android.view.MotionEvent;
import android.view.View;

final class ShortCutTouchListener implements View.OnTouchListener {

	private ShortCutView view;

	ShortCutTouchListener(ShortCutView view) {
		this.view = view;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		boolean handled = view.handleTouch(event);
		// The caption is shown only while the finger is down.
		if (event.getAction() == MotionEvent.ACTION_UP && view.hintWindow.isShowing()) {
			view.hintWindow.dismiss();
		}
		return handled;
	}
}
