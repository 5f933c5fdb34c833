/*
 * Receives touch gestures for a CompleteMiddleTabView: it logs downs and flings, and on a single
 * tap asks the view to map the tap position to a focused row and column.
 */
package com.pelmedex.ibidu7082;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
	private CompleteMiddleTabView view;

	TapGestureListener(CompleteMiddleTabView view) {
		this.view = view;
	}

	public final boolean onDown(MotionEvent e) {
		CompleteMiddleTabView.log(new StringBuilder().append("onDown call .... ").append("").toString());
		int x = (int) e.getX();
		int y = (int) e.getY();
		return super.onDown(e);
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		CompleteMiddleTabView.log(new StringBuilder().append("fling call .... ").append("").toString());
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		int x = (int) e2.getX();
		int y = (int) e2.getY();
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * Always returns true, marking the tap as consumed; the focus change comes from
	 * CompleteMiddleTabView.positionToItem, given this view and the tap's pixel coordinates.
	 */
	public final boolean onSingleTapUp(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		CompleteMiddleTabView.positionToItem(view, x, y);
		if ((view.focusRow >= 0)
				&& (view.focusColumn >= 0)
				&& (view.focusRow <= 4)
				&& (view.dataSource != null)) {
			new StringBuilder("category");
		}
		return true;
	}
}
