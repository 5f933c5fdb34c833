/*
 * Cancel handler for SingleMainActivity that sets a title, resets the shared item data and then
 * rechecks the login state.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class SingleMainUpdateCancelListener implements DialogInterface.OnClickListener {

    private SingleMainActivity activity;

    SingleMainUpdateCancelListener(final SingleMainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.setTitle("点击取消");
        // Clears the shared item state first, so checkLoginState runs against a disabled item with
        // index -1.
        AppState.getInstance().getItemData().setSelected(false);
        // -1 matches no row, since real positions start at 0.
        AppState.getInstance().getItemData().setPosition(-1);
        this.activity.checkLoginState();
    }
}
