/*
 * Dialog button handler whose only effect on click is to set the activity's title; the dialog and
 * the button index are ignored.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class CancelOnlyListener implements DialogInterface.OnClickListener
{
    private SingleActivity activity;

    CancelOnlyListener(final SingleActivity activity)
    {

        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        activity.setTitle("点击取消");
    }
}
