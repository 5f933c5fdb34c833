package com.pelmedex.ibidu7082;

import android.content.DialogInterface;

final class SetActivitySaveListener implements DialogInterface.OnClickListener {

    private SetActivity activity;

    SetActivitySaveListener(final SetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        AppSettings.getInstance();
        // The screen's font size becomes the global value first, and that global is what gets
        // saved under fontSizeKey.
        AppSettings.fontSize = this.activity.fontSize;
        AppSettings appSettings = AppSettings.getInstance();
        SetActivity setActivity = this.activity;
        appSettings.getInstance();
        String key = AppSettings.fontSizeKey;
        appSettings.getInstance();
        AppSettings.save(setActivity, key, Integer.valueOf(AppSettings.fontSize));
        SettingsAdapter adapter = (SettingsAdapter) this.activity.listView.getAdapter();
        // Refreshes the list to show the saved size.
        adapter.notifyDataSetChanged();
    }
}
