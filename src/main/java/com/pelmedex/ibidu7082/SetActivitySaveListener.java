/*
 * Saves the font size chosen in SetActivity. The size is copied into the static
 * AppSettings.fontSize, stored under fontSizeKey, and then the settings list is redrawn.
 */
package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class SetActivitySaveListener implements DialogInterface.OnClickListener {

    private SetActivity activity;

    SetActivitySaveListener(final SetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        AppSettings.getInstance();
        AppSettings.fontSize = this.activity.fontSize;
        AppSettings appSettings = AppSettings.getInstance();
        appSettings.getInstance();
        appSettings.getInstance();
        AppSettings.save(this.activity, AppSettings.fontSizeKey, Integer.valueOf(AppSettings.fontSize));
        // The list's adapter must be a SettingsAdapter or the cast throws; notifying it redraws
        // rows with the new size.
        SettingsAdapter adapter = (SettingsAdapter) this.activity.listView.getAdapter();
        adapter.notifyDataSetChanged();
    }
}
