/*
 * Dialog button handler that, on click, retitles the activity, clears the shared item selection in
 * AppState (selected false, position -1) and then asks the activity to prompt for login.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener
{
    private SingleActivity activity;

    CancelListener(final SingleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        activity.setTitle("点击取消");

        AppState.getInstance().getItemData().setSelected(false);
        AppState.getInstance().getItemData().setPosition(-1);

        activity.promptLogin();
    }
}
