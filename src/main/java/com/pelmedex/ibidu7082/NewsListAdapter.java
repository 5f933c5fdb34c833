/*
 * Turns the activity's items list, whose entries are HashMaps, into list rows. Each row shows a
 * small unread icon and the entry's "title" value. The adapter keeps no copy of the data: the
 * count and every row are read from activity.items each time. Changes to that list appear once the
 * list view is notified.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 简单列表阅读文件类。
 */
final class NewsListAdapter extends BaseAdapter {

	// 上下文
	private Context context;

	// 新闻列表阅读窗体
	private OutNewsListActivity activity;

	/**
	 * 构造方法。
	 * 
	 * @param newsListReadActivity
	 *            新闻列表阅读窗体
	 * @param readListContext
	 *            上下文
	 */
	public NewsListAdapter(OutNewsListActivity newsListReadActivity,
			Context readListContext) {
		this.activity = newsListReadActivity;
		context = readListContext;
	}

	/**
	 * 取得列表项目数。
	 * 
	 * @return 数目
	 */
	@Override
	public final int getCount() {
		// getView indexes the same list, so the count and the rows stay in step.
		return activity.items.size();
	}

	/**
	 * 取得当前项目。
	 * 
	 * @param position
	 *            位置
	 * @return position位置
	 */
	@Override
	public final Object getItem(int position) {
		// This returns the position as an Integer, not the item map.
		return position;
	}

	/**
	 * 取得当前项目Id。
	 * 
	 * @param position
	 *            位置
	 * @return position位置
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 取得当前项目视图。
	 * 
	 * @param position
	 *            位置
	 * @param convertView
	 *            转换视图
	 * @param parent
	 *            父组件
	 * @return position位置视图
	 */
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		((HashMap) activity.items.get(position)).get("nid");
		// convertView is ignored, so every call inflates a new row and decodes the icon resource
		// again.
		LinearLayout view = (LinearLayout) View.inflate(context,
				R.layout.simple_read_list_item_layout, null);
		ImageView icon = (ImageView)view.findViewById(R.id.simple_news_list_icon);
		Bitmap bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_noread);
		// Passing true to createScaledBitmap filters while scaling the decoded resource to 8 × 8
		// pixels.
		icon.setImageBitmap(Bitmap.createScaledBitmap(bp, 8, 8, true));
		TextView title = (TextView) view.findViewById(R.id.text1);
		// The "title" value must be a String or the cast throws.
		title.setText((String) ((HashMap) activity.items.get(position)).get("title"));
		return view;
	}
}
