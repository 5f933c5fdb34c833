/*
 * Shows one of three lists of news items read from `WidgetDatabase` (papers, extras or discounts),
 * picked at start from the intent's `layoutType` and afterwards from the bottom `MenuView`. Each
 * load method empties a static list, refills it from a cursor and logs its size; `showList` then
 * wraps that same list in a new `PaperListAdapter` and makes it the current `items`. When the
 * intent carries an `nid` or `id`, the matching row is highlighted and scrolled to. Tapping a row
 * opens `WidgetNewsContent` with that item's fields. Any key press or touch on the list clears the
 * highlight.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PaperWidget extends Activity implements View.OnKeyListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, MenuActionListener {

	private static final String TAG = "PaperWidget";

	private ListView listView = null;

	private PaperListAdapter listAdapter = null;

	/**
	 * The list now on screen; `onItemClick` indexes it by the clicked position, so `showList` must
	 * set it together with the adapter.
	 */
	private List items = new ArrayList();

	private TextView titleView;

	/**
	 * Static, so every instance shares it; each load clears and refills it in place, which also
	 * changes what an adapter already holding it will show.
	 */
	private static List paperList = new ArrayList();

	private static List extraList = new ArrayList();

	private static List discountList = new ArrayList();

	private MenuView menuView;

	// menu entries: weather, papers, extras, discounts, settings
	private int[] menuIds = { 23, 16, 22, 21, 17 };

	private View rootView;

	/**
	 * Stays 0 when the intent has no extras, so a bare launch shows the extras list.
	 */
	private int layoutType;

	private String itemId;

	private String newsId;

	/**
	 * `type` goes through `Integer.parseInt`, so a non-numeric value throws
	 * `NumberFormatException`; e.g. "2" with an `nid` opens the papers list with that paper
	 * highlighted. `FLAG_ACTIVITY_CLEAR_TOP` reuses an instance of the target already on the stack
	 * instead of stacking another.
	 */
	public static Intent createReadIntent(String type, String id, String nid) {
		Intent intent = new Intent("com.pelmedex.widget.READ");
		Bundle bundle = new Bundle();
		bundle.putInt("layoutType", Integer.parseInt(type));
		bundle.putString("id", id);
		bundle.putString("nid", nid);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@SuppressWarnings("unchecked")
	private static void loadPapers() {
		if (paperList == null) {
			paperList = new ArrayList();
		} else {
			paperList.clear();
		}
		Cursor c = WidgetDatabase.queryWidgetsType2();
		if (c != null && c.moveToFirst()) {
			do {
				WidgetNewsItem item = DataTable.cursorToNews(c);
				paperList.add(0, item);
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		Log.d("PaperWidget", "Tweets size " + paperList.size());
	}

	/**
	 * Builds a fresh adapter on every call, so any highlighted position is lost, and it
	 * re-registers this activity as click, touch and key listener.
	 */
	private void showList(List list) {
		items = list;
		listAdapter = new PaperListAdapter(this, list);
		listView = (ListView) findViewById(R.id.news_widget_list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(this);
		listView.setOnKeyListener(this);
	}

	@SuppressWarnings("unchecked")
	private static void loadExtras() {
		if (extraList == null) {
			extraList = new ArrayList();
		} else {
			extraList.clear();
		}

		Cursor c = WidgetDatabase.queryWidgetsType0();

		if (c != null && c.moveToFirst()) {
			do {
				WidgetNewsItem item = DataTable.cursorToNews(c);
				extraList.add(0, item);
			} while (c.moveToNext());

		}
		if (c != null) {
			c.close();
		}
		Log.d("PaperWidget", "haowai size " + extraList.size());
	}

	@SuppressWarnings("unchecked")
	private static void loadDiscounts() {
		if (discountList == null) {
			discountList = new ArrayList();
		} else {
			discountList.clear();
		}

		Cursor c = WidgetDatabase.queryWidgetsType1();

		if (c != null && c.moveToFirst()) {
			do {
				WidgetNewsItem item = DataTable.cursorToNews(c);
				discountList.add(0, item);
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		Log.d("PaperWidget", "youhui size " + discountList.size());
	}

	@Override
	public final void onSelected(int what) {
		switch (what) {
		case 21:
			if (titleView != null) {
				titleView.setText("悦览-优惠");
			}
			loadDiscounts();
			showList(discountList);
			break;
		case 22:
			if (titleView != null) {
				titleView.setText("悦览-号外");
			}
			loadExtras();
			showList(extraList);
			break;
		case 16:
			if (titleView != null) {
				titleView.setText("悦览-报刊");
			}
			loadPapers();
			showList(paperList);
			break;
		case 17:
			startActivity(new Intent()
					.setClass(this, WidgetSettingActivity.class));
			break;
		case 23:
			if (titleView != null) {
				titleView.setText("悦览-天气");
			}
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, WeatherWidget.class);
			startActivity(intent);
			finish();
			break;
		default:

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_widget);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			layoutType = bundle.getInt("layoutType");
		}
		IbiduApplication.loadBackground(this, 0);
		rootView = findViewById(R.id.paper_root);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		if (titleView == null) {
			titleView = (TextView) findViewById(R.id.soft_name);
		}
		if (layoutType == 2) {
			titleView.setText("悦览-报刊");
			loadPapers();
			showList(paperList);
			if (bundle != null) {
				newsId = bundle.getString("nid");
			}
			// Papers are matched on `nid` and the other two lists on `id`; the first match wins.
			// `setSelectedPosition` marks the highlight, `setSelection` scrolls to the row, and
			// the notify redraws the rows.
			if (newsId != null) {
				for (int i = 0; i < paperList.size(); i++) {
					Log.i(TAG, newsId);
					Log.i(TAG, "========================="
							+ ((WidgetNewsItem) paperList.get(i)).nid);
					if (newsId.equals(((WidgetNewsItem) paperList.get(i)).nid)) {
						listAdapter.setSelectedPosition(i);
						listView.setSelection(i);
						listAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} else if (layoutType == 0) {
			titleView.setText("悦览-号外");
			loadExtras();
			showList(extraList);
			if (bundle != null) {
				itemId = bundle.getString("id");
			}
			if (itemId != null) {
				for (int i = 0; i < extraList.size(); i++) {
					if (itemId.equals(((WidgetNewsItem) extraList.get(i)).id)) {
						listAdapter.setSelectedPosition(i);
						listView.setSelection(i);
						listAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} else if (layoutType == 1) {
			titleView.setText("悦览-优惠");
			loadDiscounts();
			showList(discountList);
			if (bundle != null) {
				itemId = bundle.getString("id");
			}
			if (itemId != null) {
				for (int i = 0; i < discountList.size(); i++) {
					if (itemId
							.equals(((WidgetNewsItem) discountList.get(i)).id)) {
						listAdapter.setSelectedPosition(i);
						listView.setSelection(i);
						listAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		// The menu is wired up last, after the list for the chosen layout is already on screen.
		menuView = (MenuView) findViewById(R.id.gridview);
		menuView.setListener(this);
		menuView.setItems(menuIds);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int location, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		String title = ((WidgetNewsItem) items.get(location)).title;
		String t = ((WidgetNewsItem) items.get(location)).t;
		String nid = ((WidgetNewsItem) items.get(location)).nid;
		String content = ((WidgetNewsItem) items.get(location)).content;
		String type = ((WidgetNewsItem) items.get(location)).type;
		String pid = ((WidgetNewsItem) items.get(location)).id;
		String mid = ((WidgetNewsItem) items.get(location)).mid;
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putString("t", t);
		bundle.putString("nid", nid);
		bundle.putString("type", type);
		bundle.putString("id", pid);
		bundle.putString("mid", mid);
		intent.putExtras(bundle);
		intent.setClass(this, WidgetNewsContent.class);
		startActivity(intent);
	}

	@Override
	public boolean onKey(View view, int key, KeyEvent event) {
		if (listAdapter != null) {
			if (listAdapter.getSelectedPosition() != -1) {
				listAdapter.setSelectedPosition(-1);
				listAdapter.notifyDataSetChanged();
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
		}
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (listAdapter != null) {
			if (listAdapter.getSelectedPosition() != -1) {
				listAdapter.setSelectedPosition(-1);
				listAdapter.notifyDataSetChanged();
			}
		}
		super.onTouchEvent(event);
		return false;
	}

}
