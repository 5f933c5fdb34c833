/*
 * Records the position picked in SimpleReadList's spinner as moneyIndex; when nothing is selected,
 * the previous index stays unchanged.
 */
package com.pelmedex.ibidu7082;

import android.view.View;
import android.widget.AdapterView;

final class ReadListSpinnerListener implements AdapterView.OnItemSelectedListener {

	private SimpleReadList list;

	ReadListSpinnerListener(SimpleReadList list) {
		this.list = list;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		list.moneyIndex = position;
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
