package com.pelmedex.ibidu7082;

import android.widget.TextView;

/**
 * Fields start null, and whoever builds the row must fill all three.
 */
final class ViewHolder4 {

	TextView titleView = null;
	TextView sourceView = null;
	TextView timeView = null;
}
