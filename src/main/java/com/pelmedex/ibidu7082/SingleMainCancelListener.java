/*
 * Dialog button listener whose only action is to set the activity title to "点击取消".
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class SingleMainCancelListener implements DialogInterface.OnClickListener {

    private SingleMainActivity activity;

    SingleMainCancelListener(final SingleMainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.setTitle("点击取消");
    }
}
