package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class OriginalEditionCloseListener implements DialogInterface.OnClickListener {

    private OriginalEditionView view;

    OriginalEditionCloseListener(final OriginalEditionView v) {
        this.view = v;
    }

    /**
     * Button handler that only dismisses the dialog it was clicked in.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
