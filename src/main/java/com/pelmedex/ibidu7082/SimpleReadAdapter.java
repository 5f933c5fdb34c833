/*
 * List adapter over the SimpleReadList's items, each a HashMap with "nid" and "title" strings.
 * Rows whose nid trims to "-1" are inflated as centred section labels with a title background, and
 * the others use the plain item layout. Each getView call inflates a new view and ignores
 * convertView.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

final class SimpleReadAdapter extends BaseAdapter
{
    private SimpleReadList list;
    private Context        context;

    public SimpleReadAdapter(final SimpleReadList list, final Context context)
    {
        this.list = list;
        this.context = context;
    }
    
    @Override
    public final int getCount()
    {
        return list.items.size();
    }

    @Override
    public final Object getItem(final int i)
    {
        // Returns the position itself, boxed as an Integer, not the row's map; callers must read
        // list.items to get the row data.
        return i;
    }

    @Override
    public final long getItemId(final int i)
    {
        return i;
    }

    @Override
    public final View getView(final int i, final View convertView,
            final ViewGroup viewGroup)
    {
        // Each entry must be a HashMap with a non-null String under "nid", or this cast or the
        // trim below throws.
        final String nid = (String) ((HashMap) list.items.get(i)).get("nid");
        LinearLayout layout = null;

        // a nid of "-1" marks a section label row
        if (nid.trim().equals("-1"))
        {
            layout = (LinearLayout) View.inflate(this.context,
                    R.layout.simple_read_list_label, null);

            final TextView label = (TextView) layout.findViewById(R.id.text1);
            label.setText((String) ((HashMap) list.items.get(i)).get("title"));
            label.setGravity(Gravity.CENTER);
            label.setBackgroundDrawable(list.getResources().getDrawable(
                    R.drawable.simple_title));
        }
        else
        {
            layout = (LinearLayout) View.inflate(this.context,
                    R.layout.simple_read_list_item_layout, null);

            final TextView field = (TextView) layout.findViewById(R.id.text1);
            field.setText((String) ((HashMap) list.items.get(i)).get("title"));
        }

        return layout;
    }
}
