/*
 * menuView.items holds indexes into IbiduApplication.menuItems, and each position is mapped
 * through it. With items {2, 5}, position 1 shows menuItems[5].image.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One icon cell per entry of the menu view's items.
 */
final class MenuAdapter extends BaseAdapter {

	private MenuView menuView;
	private Context context;

	MenuAdapter(MenuView menuView, Context context) {
		this.menuView = menuView;
		this.context = context;
	}

	public final int getCount() {
		return menuView.items.length;
	}

	public final Object getItem(int position) {
		return IbiduApplication.menuItems[menuView.items[position]];
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// New cells get a fixed size of itemWidth by itemHeight; a recycled cell keeps the size it
		// was created with.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(menuView.itemWidth, menuView.itemHeight));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			// Recycled views are always ImageViews, because this adapter creates only ImageViews.
			imageView = (ImageView) convertView;
		}
		imageView.setImageBitmap(IbiduApplication.menuItems[menuView.items[position]].image);
		return imageView;
	}
}
