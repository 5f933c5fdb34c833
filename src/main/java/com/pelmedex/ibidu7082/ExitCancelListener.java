/*
 * Dialog cancel handler that serves two activity types; the constructor that was used decides what
 * a click does.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener
{
    private SingleActivity activity;

    private SingleMainActivity mainActivity;

    ExitCancelListener(final SingleActivity activity)
    {
        this.activity = activity;
    }

    ExitCancelListener(final SingleMainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // Only the SingleMainActivity constructor sets mainActivity, so that path just retitles
        // and returns; otherwise activity is set and the application is exited.
        if (mainActivity != null)
        {
            mainActivity.setTitle("cancel");
            return;
        }
        activity.setTitle("点击取消退出应用程序");
        SingleActivity.exitApp(activity);
    }
}
