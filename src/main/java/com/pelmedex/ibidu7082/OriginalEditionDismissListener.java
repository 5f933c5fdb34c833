/*
 * Dialog click handler tied to an OriginalEditionView screen; pressing any button closes the
 * dialog and changes nothing else.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

/**
 * Button handler that only dismisses the dialog it was clicked in.
 */
final class OriginalEditionDismissListener implements DialogInterface.OnClickListener {

    private OriginalEditionView view;

    OriginalEditionDismissListener(final OriginalEditionView v) {
        this.view = v;
    }

    public final void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
    }
}
