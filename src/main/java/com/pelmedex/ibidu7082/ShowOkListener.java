/*
 * Dialog OK handler: retitles the activity, then passes the shared item data's getTime value and
 * the activity to DialogUtil.openUrl.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class ShowOkListener implements DialogInterface.OnClickListener
{
    private SingleActivity activity;

    ShowOkListener(final SingleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        activity.setTitle("点击ok");
        DialogUtil.openUrl(AppState.getInstance().getItemData().getTime(),
                activity);
    }
}
