package com.pelmedex.ibidu7082;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 媒体列表封面流适配器。
 */
public final class CoverAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// 布局装载器
	private LayoutInflater inflater;
	// 数据
	private ArrayList items;
	// 显示类型
	private int displayType;
	// 封面项目宽度
	private int itemWidth = 96;
	// 封面项目高度
	private int itemHeight = 76;

	/**
	 * 构造方法。
	 * 
	 * @param context
	 *            上下文
	 * @param itemType
	 *            数据内容条目类型
	 */
	public CoverAdapter(Context context, int itemType) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		this.displayType = itemType;
		// The dimension resources replace the 96 × 76 defaults.
		itemWidth = this.context.getResources().getDimensionPixelOffset(
				R.dimen.coverflow_width);
		itemHeight = this.context.getResources().getDimensionPixelOffset(
				R.dimen.coverflow_height);
	}

	/**
	 * 清除数据。
	 */
	public final void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * 添加单个数据。
	 * 
	 * @param data
	 *            数据
	 */
	public final void add(Object data) {
		// This does not notify, so callers call notifyDataSetChanged after adding.
		items.add(data);
	}

	/**
	 * 取得当前封面数。
	 * 
	 * @return 封面数
	 */
	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * 取得封面数据。
	 * 
	 * @param position
	 *            索引
	 * @return 封面数据
	 */
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 取得索引。
	 * 
	 * @param position
	 *            索引
	 * @return 索引
	 */
	@Override
	public final long getItemId(int position) {
		// The id is the position itself.
		return position;
	}

	/**
	 * 取得显示内容。
	 * 
	 * @param position
	 *            索引
	 * @param convertView
	 *            转换View
	 * @param parent
	 *            上级组件
	 * @return 显示内容
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new ReflectionImage is created on every call, even when convertView is reused.
		ReflectionImage item = new ReflectionImage(context);
		if (convertView == null) {
			// displayType fixes the element type: 1 ContentItem, 2 MediaItem, 3 ArticleInfo. Items
			// of another type fail the cast. Any other displayType returns an empty
			// ReflectionImage.
			switch (displayType) {
			case 1:
				// 如果索引在范围内
				if (getCount() > position) {
					// 取得分类数据
					ContentItem coverInfo = (ContentItem) items.get(position);
					if (coverInfo != null) {
						item.drawReflection(coverInfo);
						item
								.setLayoutParams(new Gallery.LayoutParams(
										itemWidth, itemHeight));
						// The next line casts the drawable to BitmapDrawable, so drawReflection
						// must leave a bitmap drawable set.
						item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						((BitmapDrawable) item.getDrawable()).setAntiAlias(true);
					}
				}
				break;
			case 2:
				// 如果索引在范围内
				if (getCount() > position) {
					// 取得媒体数据
					MediaItem mediaInfo = (MediaItem) items.get(position);
					if (mediaInfo != null) {
						item.drawReflection(mediaInfo);
						item
								.setLayoutParams(new Gallery.LayoutParams(
										itemWidth, itemHeight));
						item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						((BitmapDrawable) item.getDrawable()).setAntiAlias(true);
					}
				}
				break;
			case 3:
				// 如果索引在范围内
				if (getCount() > position) {
					// 取得封面数据
					ArticleInfo mediaInfo = (ArticleInfo) items.get(position);
					if (mediaInfo != null) {
						item.drawReflection(mediaInfo);
						item
								.setLayoutParams(new Gallery.LayoutParams(
										itemWidth, itemHeight));
						item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						((BitmapDrawable) item.getDrawable()).setAntiAlias(true);
					}
				}
				break;
			}
		} else {
			// A recycled view is returned as it is and keeps the image it was drawn with.
			item = (ReflectionImage) convertView;
		}
		return item;
	}
}
