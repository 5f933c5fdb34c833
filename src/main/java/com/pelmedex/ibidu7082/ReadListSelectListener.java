/*
 * Records the position picked in SimpleReadList's spinner as provinceIndex; when the selection is
 * cleared, the last index stays in place.
 */
package com.pelmedex.ibidu7082;

import android.view.View;
import android.widget.AdapterView;

final class ReadListSelectListener implements AdapterView.OnItemSelectedListener {

	private SimpleReadList list;

	ReadListSelectListener(SimpleReadList list) {
		this.list = list;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		list.provinceIndex = position;
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
