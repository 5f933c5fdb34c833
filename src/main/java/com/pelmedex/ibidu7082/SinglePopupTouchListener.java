/*
 * Touch listener for SingleActivity that closes its menu popup on a low touch and logs every
 * event, never consuming it.
 */
package com.pelmedex.ibidu7082;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class SinglePopupTouchListener implements View.OnTouchListener
{
    private SingleActivity activity;

    SinglePopupTouchListener(final SingleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view,
            final MotionEvent event)
    {
        // Y is compared with AppConfig.screenWidth minus the popup height. A touch below that line
        // closes the menu if it is showing.
        if (event.getY() > (AppConfig.screenWidth - activity.popupLayout
                .getHeight()))
        {
            // For example, with screenWidth 600 and a popup 150 high, only y above 450 reaches
            // here.
            if (activity.menuPopup.isShowing())
            {
                activity.menuPopup.dismiss();
            }
        }

        // Logs at debug level for every event, whether or not the menu was closed.
        Log.d("Demo", "popupWindow::onTouch >>> view: " + view
                + ", event: " + event);

        // Returning false leaves the event unconsumed, so normal touch handling goes on.
        return false;
    }
}
