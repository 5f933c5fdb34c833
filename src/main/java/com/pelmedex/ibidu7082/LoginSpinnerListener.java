/*
 * Copies the spinner's selected position into LoginFirst.selectedQuestionIndex. When nothing is
 * selected, the last stored index stays.
 */
package com.pelmedex.ibidu7082;

import android.view.View;
import android.widget.AdapterView;

final class LoginSpinnerListener implements AdapterView.OnItemSelectedListener {

	private LoginFirst activity;

	LoginSpinnerListener(LoginFirst activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedQuestionIndex = position;
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
