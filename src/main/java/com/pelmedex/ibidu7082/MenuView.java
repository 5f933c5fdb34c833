/*
 * Grid of menu icons that reports taps as action codes. The items array holds one code per cell,
 * and setItems installs a fresh MenuAdapter. onItemClick maps the tapped position to its code and
 * passes it to the listener. Cells are square, sized from the menu_wx dimension.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class MenuView extends GridView implements AdapterView.OnItemClickListener {

    private Paint paint;
    int[] items;
    int itemWidth = 38;
    int itemHeight = 38;
    private Context context;
    private MenuActionListener listener = null;

    public MenuView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, which already runs init; the same setup is
        // then repeated.
        this(context, attrs, 0);
        this.context = context;
        paint = new Paint();
        init(context);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xE5808080);
        itemWidth = getResources().getDimensionPixelSize(R.dimen.menu_wx);
        itemHeight = itemWidth;
        setOnItemClickListener(this);
    }

    public final void setListener(MenuActionListener listener) {
        this.listener = listener;
    }

    public final void setItems(int[] items) {

        // Null or empty arrays keep the previous items, but the adapter is still replaced.
        if (items != null && items.length > 0) {
            this.items = items;
        }

        setAdapter(new MenuAdapter(this, context));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position must fall within items; without a listener the tap is ignored.
        int i = items[position];
        if (listener != null) {
            listener.onSelected(i);
        }
    }
}
