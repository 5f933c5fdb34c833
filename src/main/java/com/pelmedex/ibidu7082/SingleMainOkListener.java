/*
 * Dialog button listener that sets the activity title to "点击ok" and opens as a URL the value
 * returned by getTime() on the app state's item data.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class SingleMainOkListener implements DialogInterface.OnClickListener {

    private SingleMainActivity activity;

    SingleMainOkListener(final SingleMainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        this.activity.setTitle("点击ok");
        DialogUtil.openUrl(AppState.getInstance().getItemData().getTime(), this.activity);
    }
}
