/*
 * Stores the position chosen in RechargeView's spinner as placeIndex; when the selection is
 * cleared, the previous value stays.
 */
package com.pelmedex.ibidu7082;

import android.view.View;
import android.widget.AdapterView;

final class RechargePlaceSpinnerListener implements AdapterView.OnItemSelectedListener {

	private RechargeView view;

	RechargePlaceSpinnerListener(RechargeView view) {
		this.view = view;
	}

	public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		this.view.placeIndex = position;
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
