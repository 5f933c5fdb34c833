package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener
{
    private SingleActivity activity;

    ExitCancelListener(final SingleActivity aCtivity)
    {
        activity = aCtivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        activity.setTitle("点击取消退出应用程序");
        // Cancel also exits the app, the same as ExitOkListener.
        activity.doExitApp();
    }
}
