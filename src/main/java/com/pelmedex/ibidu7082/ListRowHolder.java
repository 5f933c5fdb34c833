/*
 * Groups one row's icon and eight text views in package-private fields.
 */
package com.pelmedex.ibidu7082;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fields start null, and whoever builds the row fills the ones its layout has.
 */
final class ListRowHolder {

	ImageView icon = null;
	TextView titleView = null;
	TextView pageNumberView = null;
	TextView updateTimeView = null;
	TextView mediaTypeView = null;
	TextView sourceView = null;
	TextView readTimesView = null;
	TextView collectTimesView = null;
	TextView timeView = null;
}
