package com.pelmedex.ibidu7082;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Groups one settings row's views; which ones are filled depends on the layout.
 */
final class SettingsItemHolder {
	TextView titleView = null;
	TextView valueView = null;
	ImageView rightIconView = null;
	ImageView colorView = null;
}
