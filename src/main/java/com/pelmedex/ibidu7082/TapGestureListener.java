package com.pelmedex.ibidu7082;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Only single taps reach the view. Down, scroll and fling just log or defer to the default
 * listener.
 */
final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
	private CompleteMiddleTabView view;

	TapGestureListener(CompleteMiddleTabView view0) {
		view = view0;
	}

	public final boolean onDown(MotionEvent paramMotionEvent) {
		CompleteMiddleTabView.log(new StringBuilder().append("onDown call .... ").append("").toString());
		int i = (int) paramMotionEvent.getX();
		int j = (int) paramMotionEvent.getY();
		return super.onDown(paramMotionEvent);
	}

	public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		CompleteMiddleTabView.log(new StringBuilder().append("fling call .... ").append("").toString());
		return super.onFling(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
	}

	public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		int i = (int) paramMotionEvent2.getX();
		int j = (int) paramMotionEvent2.getY();
		return super.onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
	}

	/**
	 * Coordinates are truncated to whole pixels before the view picks its focus cell.
	 */
	public final boolean onSingleTapUp(MotionEvent e) {
		int i = (int) e.getX();
		int j = (int) e.getY();
		CompleteMiddleTabView.positionToItem(view, i, j);
		// Requires a focused row from 0 to 4, a non-negative column and a data source.
		if ((view.focusRow >= 0)
				&& (view.focusColumn >= 0)
				&& (view.focusRow <= 4)
				&& (view.dataSource != null)) {
			new StringBuilder("category");
		}
		// Every single tap is reported as consumed.
		return true;
	}
}
