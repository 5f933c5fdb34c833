package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class LoginListener implements DialogInterface.OnClickListener
{
    private SingleActivity activity;

    LoginListener(final SingleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        activity.setTitle("点击登录");

        // Login here only asks the activity to open the reader space again.
        activity.openReaderSpace();
    }
}
