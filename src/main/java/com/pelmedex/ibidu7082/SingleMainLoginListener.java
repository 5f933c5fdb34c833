/*
 * Dialog button listener that sets the activity title to "点击登录" and then starts the activity's
 * request for item 10.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class SingleMainLoginListener implements DialogInterface.OnClickListener {

    private SingleMainActivity activity;

    SingleMainLoginListener(final SingleMainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.setTitle("点击登录");
        this.activity.startRequestForItem(10);
    }
}
