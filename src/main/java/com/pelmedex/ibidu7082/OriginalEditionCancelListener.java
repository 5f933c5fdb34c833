/*
 * Dialog button listener that closes two dialogs: first the view's loginDialog, then the dialog
 * that delivered this click.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class OriginalEditionCancelListener implements DialogInterface.OnClickListener {

    private OriginalEditionView view;

    OriginalEditionCancelListener(final OriginalEditionView v) {
        this.view = v;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.view.loginDialog.dismiss();
        dialog.dismiss();
    }
}
