package com.pelmedex.ibidu7082;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fields start null, and whoever builds the row fills the ones its layout has.
 */
final class ListRowHolder {

	ImageView icon = null;
	TextView titleView = null;
	TextView subtitleView = null;
	TextView priceView = null;
	TextView dateView = null;
	TextView sourceView = null;
	TextView summaryView = null;
	TextView badgeView = null;
	TextView timeView = null;
}
