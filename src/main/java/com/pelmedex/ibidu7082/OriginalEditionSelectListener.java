/*
 * Records the position chosen in a spinner or list as the view's productIndex; when nothing is
 * selected, the index is left as it was.
 */
package com.pelmedex.ibidu7082;

import android.view.View;
import android.widget.AdapterView;

final class OriginalEditionSelectListener implements AdapterView.OnItemSelectedListener {

    private OriginalEditionView view;

    OriginalEditionSelectListener(final OriginalEditionView v) {
        this.view = v;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.view.productIndex = position;
    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
