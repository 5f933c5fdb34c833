/*
 * Stores the selected adapter position in the view's priceIndex, so position 0 sets priceIndex to
 * 0, and leaves it unchanged when nothing is selected.
 */
package com.pelmedex.ibidu7082;

import android.view.View;
import android.widget.AdapterView;

final class OriginalEditionSortSelectListener implements AdapterView.OnItemSelectedListener {

    private OriginalEditionView view;

    OriginalEditionSortSelectListener(final OriginalEditionView v) {
        this.view = v;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.view.priceIndex = position;
    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
