/*
 * Stores the position chosen in RechargeView's spinner as moneyIndex; when the selection is
 * cleared, the previous value stays.
 */
package com.pelmedex.ibidu7082;

import android.view.View;
import android.widget.AdapterView;

final class RechargeMoneySpinnerListener implements AdapterView.OnItemSelectedListener {

	private RechargeView view;

	RechargeMoneySpinnerListener(RechargeView view) {
		this.view = view;
	}

	public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		this.view.moneyIndex = position;
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
