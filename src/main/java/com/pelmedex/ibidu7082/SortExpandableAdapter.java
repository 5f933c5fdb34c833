/*
 * Backs an expandable list in which each group is a text label. Each child row shows a MediaItem's
 * icon, name, page number, update time, type, period type, read count and collect count. The
 * constructor builds a child matrix parallel to childIds, and the child methods read only that
 * matrix. Both row types reuse convertView through a ListRowHolder stored as the view's tag. If
 * childIds is null or empty, children stays null and the child methods throw NullPointerException.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Group labels come from groupNames. Children are resolved once, in the constructor, from the
 * shared media map by id.
 */
public final class SortExpandableAdapter extends BaseExpandableListAdapter {
	private String[] groupNames = null;
	private String[][] childIds;
	/**
	 * children[g][c] is the MediaItem for childIds[g][c], or null when the media map lacks that
	 * id.
	 */
	private MediaItem[][] children;
	/**
	 * This placeholder icon is set on each resolved child in the constructor.
	 */
	private Bitmap defaultBitmap;
	private Context context;

	public SortExpandableAdapter(Context context, String[] groupNames,
			String[][] childIds, Bitmap defaultBitmap) {
		this.context = context;
		this.groupNames = groupNames;
		this.childIds = childIds;
		this.defaultBitmap = defaultBitmap;
		if (childIds != null && childIds.length > 0) {
			children = new MediaItem[childIds.length][];
			for (int i = 0; i < childIds.length; i++) {
				// Each inner array matches its id row in length, so getChildrenCount also counts
				// ids that resolved to null.
				children[i] = new MediaItem[childIds[i].length];
				for (int j = 0; j < children[i].length; j++) {
					children[i][j] = (MediaItem) AppState
							.getInstance()
							.getMediaMap().get(childIds[i][j]);
					// Ids missing from the media map stay null. Found items are shared objects
					// from AppState, and setting the default icon here changes them for every
					// other holder too. SortIconLoadTask later replaces it.
					if (children[i][j] != null) {
						children[i][j]
								.setIconBitmap(this.defaultBitmap);
					}
				}
			}
		}
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// The child id is the position within its group, so different groups share the same child
		// ids.
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		ListRowHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.complete_medialist_item, parent, false);
			holder = new ListRowHolder();
			holder.icon = (ImageView) view.findViewById(R.id.img);
			holder.titleView = (TextView) view.findViewById(R.id.media_title);
			holder.pageNumberView = (TextView) view.findViewById(R.id.page_number);
			holder.updateTimeView = (TextView) view.findViewById(R.id.update_time);
			holder.mediaTypeView = (TextView) view.findViewById(R.id.type1);
			holder.sourceView = (TextView) view.findViewById(R.id.type2);
			holder.readTimesView = (TextView) view.findViewById(R.id.read_times);
			holder.collectTimesView = (TextView) view.findViewById(R.id.collec_times);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ListRowHolder) view.getTag();
		}
		MediaItem mediaItemInfo = children[groupPosition][childPosition];
		// For a null child, a recycled row keeps the values it showed before.
		if (mediaItemInfo != null) {
			holder.icon.setImageBitmap(mediaItemInfo.getIconBitmap());
			holder.titleView.setText(mediaItemInfo.getMediaName());
			holder.pageNumberView.setText(mediaItemInfo.getPageNumber());
			holder.updateTimeView.setText(mediaItemInfo.getUpdateTime());
			holder.mediaTypeView.setText(mediaItemInfo.getMediaType());
			holder.sourceView.setText(mediaItemInfo.getPeriodType());
			holder.readTimesView.setText(mediaItemInfo.getReadTimes());
			holder.collectTimesView.setText(mediaItemInfo.getCollectTimes());
		}
		return view;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groupNames[groupPosition];
	}

	@Override
	public final int getGroupCount() {
		return groupNames.length;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		ListRowHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.sort_list,
					null);
			holder = new ListRowHolder();
			// The group holder fills only timeView. The other holder fields are used by child
			// rows.
			holder.timeView = (TextView) view.findViewById(R.id.sort_text);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ListRowHolder) view.getTag();
		}
		String timeLabel = groupNames[groupPosition];
		holder.timeView.setText(timeLabel);
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
