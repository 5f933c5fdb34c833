/*
 * Confirm handler for SetActivity's reset dialog that restores the default settings and reapplies
 * them to the open screen: font size, background and list rows.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class SetActivityResetListener implements DialogInterface.OnClickListener {

    private SetActivity activity;

    SetActivityResetListener(final SetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Resets the stored settings, then pulls the reset font size and theme into this screen.
        AppSettings.resetSettings(this.activity);
        // The result is discarded; the values below are read from AppSettings' static fields.
        AppSettings.getInstance();
        this.activity.fontSize = AppSettings.fontSize;
        IbiduApplication.loadBackground(this.activity, AppSettings.themeColor);
        // The root view is looked up again and then given the background that loadBackground has
        // just set.
        this.activity.rootView = this.activity.findViewById(R.id.root);
        this.activity.rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
        SettingsAdapter adapter = (SettingsAdapter) this.activity.listView.getAdapter();
        // Refreshes the list so the rows show the reset values.
        adapter.notifyDataSetChanged();
    }
}
