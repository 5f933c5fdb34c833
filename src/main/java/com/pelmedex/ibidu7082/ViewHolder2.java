/*
 * Package-private holder for one ImageView and three TextViews, all null until a caller assigns
 * them.
 */
package com.pelmedex.ibidu7082;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder2
{
    ImageView icon     = null;
    TextView  title    = null;
    TextView  subtitle = null;
    TextView  extra    = null;
}
