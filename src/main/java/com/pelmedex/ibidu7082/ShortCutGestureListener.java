/*
 * Gesture callbacks for ShortCutView: presses and drags drive the view's animation from the latest
 * touch point, and a tap reports the focused entry to the view's listener.
 */
package com.pelmedex.ibidu7082;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ShortCutGestureListener extends GestureDetector.SimpleOnGestureListener {

	private ShortCutView view;

	ShortCutGestureListener(ShortCutView view) {
		this.view = view;
	}

	public final boolean onDown(MotionEvent e) {
		view.actionToAnim(e);
		return true;
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		view.actionToAnim(e2);
		return true;
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		if (view.listener != null) {
			// The second argument is the image index stored at the focused slot.
			view.listener.onSelected(view.focusIndex, view.imageIndices[view.focusIndex]);
		}
		return true;
	}
}
