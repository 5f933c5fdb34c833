/*
 * Dialog button listener with an empty onClick, so clicking its button changes nothing in the
 * activity.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class SetActivityNoopListener implements DialogInterface.OnClickListener {

    private SetActivity activity;

    SetActivityNoopListener(final SetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
