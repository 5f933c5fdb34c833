/*
 * Fills list rows with the title, date and source of each WidgetNewsItem and highlights at most
 * one selected row. The list passed in is kept by reference, so the adapter shows later changes to
 * that list once it is redrawn.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter over a list of WidgetNewsItem rows with at most one highlighted position; -1 means none.
 */
public final class PaperListAdapter extends BaseAdapter {

    private Context context;
    private List items = null;
    private LayoutInflater inflater;
    /**
     * Starts at -1, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public PaperListAdapter(Context context, List items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(final int position) {
        this.selectedPosition = position;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // The item id is the row position itself, so ids change when rows are inserted or removed.
        return position;
    }

    public final View getView(int position, View v, ViewGroup parent) {
        View view = null;
        ListRowHolder holder = null;

        // A new row is inflated only when no recycled view is passed; its three TextViews are
        // cached in a ListRowHolder tag so recycled rows skip findViewById.
        if (null == v) {
            view = this.inflater.inflate(R.layout.paper_list_item, parent, false);
            holder = new ListRowHolder();
            holder.titleView = ((TextView) view.findViewById(R.id.title));
            holder.timeView = ((TextView) view.findViewById(R.id.time));
            holder.sourceView = ((TextView) view.findViewById(R.id.type));
            view.setTag(holder);
        } else {
            view = v;
            holder = (ListRowHolder) view.getTag();
        }

        WidgetNewsItem item = (WidgetNewsItem) this.items.get(position);
        holder.titleView.setText(item.title);
        // The two date parts are joined by one space, so d1 "a" and d2 "b" show as "a b".
        holder.timeView.setText(item.d1 + " " + item.d2);
        holder.sourceView.setText("来自" + item.sName);
        // The background is set on every call because a recycled view keeps its old background:
        // with selection 2, row 2 gets item_bg, and a view reused from row 2 for row 7 is set back
        // to colour 0, which is fully transparent.
        if (position == this.selectedPosition && this.selectedPosition != -1) {
            view.setBackgroundResource(R.drawable.item_bg);
        } else {
            view.setBackgroundColor(0);
        }

        return view;
    }
}
