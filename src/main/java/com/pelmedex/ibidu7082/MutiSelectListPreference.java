/*
 * onPrepareDialogBuilder turns the stored value into one checked flag per entry value. onClick
 * keeps those flags in step with the dialog, and onDialogClosed joins the checked values back into
 * the stored value.
 */
package com.pelmedex.ibidu7082;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;

/**
 * A list preference whose dialog checks several entries. The value is the checked entry values
 * joined by commas.
 */
public class MutiSelectListPreference extends ListPreference implements
		DialogInterface.OnMultiChoiceClickListener {

	private boolean[] checkedItems;

	public MutiSelectListPreference(Context context) {
		super(context);
	}

	@Override
	protected void onPrepareDialogBuilder(Builder builder) {
		CharSequence[] entries = getEntries();
		CharSequence[] entryValues = getEntryValues();
		checkedItems = new boolean[entryValues.length];
		// Stored values that match no entry value are dropped, and a null result from splitString
		// leaves every entry unchecked.
		String[] values = DialogUtil.splitString(getValue(), ",");
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				for (int j = 0; j < entryValues.length; j++) {
					if (entryValues[j].toString().equals(values[i])) {
						checkedItems[j] = true;
					}
				}
			}
		}
		builder.setMultiChoiceItems(entries, checkedItems, this);
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		checkedItems[which] = isChecked;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			CharSequence[] entryValues = getEntryValues();
			StringBuffer value = new StringBuffer();
			// Values are joined in entry order, not click order. With entry values {a, b, c} and
			// entries 2 and 0 checked, the value becomes "a,c".
			for (int i = 0; i < entryValues.length; i++) {
				if (checkedItems[i]) {
					if (value.length() > 0) {
						value.append(',');
					}
					value.append(entryValues[i]);
				}
			}
			// A change listener that returns false keeps the old value. Closing without the
			// positive button changes nothing.
			if (callChangeListener(value.toString())) {
				setValue(value.toString());
			}
		}
	}
}
