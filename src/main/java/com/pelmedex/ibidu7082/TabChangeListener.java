/*
 * Tab change handler for YouHuiViewActivity. It repaints every tab, giving the selected background
 * to the widget child whose index equals the current tab and the unselected one to all others. It
 * then reloads the new tab's rows through showTab, but only when that tab has been visited before.
 * Tab ids must be decimal integers, because showTab receives Integer.parseInt(tabId).
 */
package com.pelmedex.ibidu7082;

import android.view.View;
import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener
{
    private YouHuiViewActivity activity;
    /**
     * Ids of tabs already visited. It is seeded with "0" so the first tab counts as shown, and add
     * returns false for any repeat visit.
     */
    private final java.util.Set<String> shown = new java.util.HashSet<String>(java.util.Collections.singleton("0"));

    TabChangeListener(final YouHuiViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(final String tabId)
    {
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
        // All tabs share one list, so a revisited tab's rows are loaded again; on the first visit
        // createTabContent has just loaded them.
        if (!shown.add(tabId)) {
            activity.showTab(Integer.parseInt(tabId));
        }
    }
}
