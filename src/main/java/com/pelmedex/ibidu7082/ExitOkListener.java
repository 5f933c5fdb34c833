/*
 * Dialog OK handler that retitles the activity and then exits the application through
 * SingleActivity.exitApp.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class ExitOkListener implements DialogInterface.OnClickListener
{
    private SingleActivity activity;

    ExitOkListener(final SingleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        activity.setTitle("点击ok");
        SingleActivity.exitApp(activity);
    }
}
