/*
 * Tab change handler for SortTabActivity that only repaints tab backgrounds. The widget child
 * whose index equals the host's current tab gets tab_button_select, and every other child gets
 * tab_button_unselect. It reads the current tab from the TabHost rather than from tabId, and
 * TabHost calls this listener after it has switched, so the index is the new tab's. Nothing else
 * is loaded or changed.
 */
package com.pelmedex.ibidu7082;

import android.view.View;
import android.widget.TabHost;

final class TabHighlightListener implements TabHost.OnTabChangeListener
{
    private SortTabActivity activity;

    TabHighlightListener(final SortTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(final String tabId)
    {

        // Repaints every tab, not just the old and the new one, so only the current tab shows the
        // selected background.
        for (int i = 0; i < activity.tabWidget
                .getChildCount(); i++)
        {
            final View view = activity.tabWidget
                    .getChildAt(i);

            if (activity.tabHost.getCurrentTab() == i)
            {
                view.setBackgroundDrawable(activity
                        .getResources().getDrawable(
                                R.drawable.tab_button_select));
            }
            else
            {
                view.setBackgroundDrawable(activity
                        .getResources().getDrawable(
                                R.drawable.tab_button_unselect));
            }
        }
    }
}
