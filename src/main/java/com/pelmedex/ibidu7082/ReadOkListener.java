/*
 * Dialog OK handler that retitles the activity and then passes the shared item data's getTime
 * value, with the activity, to DialogUtil.openUrl.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class ReadOkListener implements DialogInterface.OnClickListener
{
    private SingleActivity activity;

    ReadOkListener(final SingleActivity activity)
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
