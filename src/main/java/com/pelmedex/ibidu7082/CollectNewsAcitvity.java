/*
 * Shows the banner items held in the app state as a list, opens a tapped item in NewsContentView,
 * and lets a long-press menu delete an item through an HTTP request. onCreate copies each banner
 * into a map row in newsList, and the click, delete and response handlers all find a row by its
 * list position. A delete shows a progress dialog and sends the request with the row position as
 * its tag. onDataReceived removes that row and refreshes the adapter once a non-empty reply for
 * request id 49 arrives, and onDismiss cancels the last stored request.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectNewsAcitvity extends Activity implements DialogInterface.OnDismissListener,
		AdapterView.OnItemClickListener, DataCallback {
	private Bundle extras;
	/**
	 * Stays 0 when the intent has no extras; on delete, 0 sends "im" as "0" and any other value
	 * sends "1".
	 */
	private int pageType;

	private ListView listView = null;
	private CollectNewsAdapter adapter;
	private Dialog dialog;
	private HttpRequest request;
	private View rootView;

	/**
	 * Rows are HashMaps with the keys title, nid, type and in, indexed by the same position the
	 * list view reports.
	 */
	List newsList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_read_list_layout_notitle);

		extras = getIntent().getExtras();
		if (extras != null) {
			pageType = extras.getInt("pageType");
		}
		
		rootView = findViewById(R.id.root);
		listView = (ListView) findViewById(R.id.listview);
		
		// Each banner becomes one row in the order getBanners returns them, so row k matches
		// banners[k]; with no banners the list stays empty.
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		NewsItem[] banners = AppState.getInstance().getBanners();
		if(banners != null && banners.length > 0){
			for(int k=0; k<banners.length;k++){
				HashMap<String, Object> row = new HashMap<String, Object>();
				row.put("title", banners[k].getTitle());
				row.put("nid", banners[k].getNid());
				row.put("type", banners[k].getType());
				row.put("in", banners[k].getIn());
				list.add(row);
			}
		}

		newsList = list;
		
		adapter = new CollectNewsAdapter(this, this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		// Registering the activity here routes long presses to onCreateContextMenu below.
		listView.setOnCreateContextMenuListener(this);
	

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("\u83dc\u5355");
		// Item id 1 is the one onContextItemSelected treats as delete.
		menu.add(0, 1, 0, getResources().getString(R.string.menu_delete));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
		try {

			// The cast fails when the menu did not come from an adapter view; returning false
			// leaves the selection unhandled.
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			Log.e("CollectNewsAcitvity", "bad menuInfo", e);
			return false;
		}
		switch (item.getItemId()) {
		case 1:
			// 删除收藏
			dialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle,
					IbiduApplication.waitDialogMessage, this);
			dialog.show();
			HttpRequest request = new HttpRequest();
			request.addParam("mid", "0");
			request.addParam("muid", ApiConfig.deviceId);
			if(pageType==0){
				request.addParam("im", "0");
			}else{
				request.addParam("im", "1");
			}
			
			request.addParam("nid", (String) ((HashMap) newsList.get(info.position))
					.get("nid"));
			// The tag carries the row index to onDataReceived, which removes exactly that index;
			// deleting position 3 removes newsList[3] when the reply arrives.
			request.tag = info.position;
			// Kept in the field so onDismiss can cancel it while the dialog is open.
			this.request = request;
			// 49 is the request id that onDataReceived switches on.
			request.startRequest(ApiConfig.collectDeleteUrl, this,
					49);
			return true;
		}
		return false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.request != null)
			request.cancel();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Log.i("sensor", "position============="
				+ Integer.toString(position));
		Log.i("sensor", "id===================" + Long.toString(id));

		Intent intent = new Intent(this, NewsContentView.class);
		Bundle bundle = new Bundle();
		String nid=(String) ((HashMap) newsList.get(position)).get("nid");
		// A nid of "-1", ignoring surrounding spaces, marks a row that opens nothing; other rows
		// pass title, nid, type and in inside one bundle extra, with hw fixed to false.
		if(!nid.trim().equals("-1")){
			bundle.putString("title",(String) ((HashMap) newsList.get(position)).get("title"));
			bundle.putString("nid", nid);
			bundle.putBoolean("hw", false);
			bundle.putString("type", (String) ((HashMap) newsList.get(position)).get("type"));
			bundle.putInt("in", (Integer) ((HashMap) newsList.get(position)).get("in"));
			intent.putExtra("android.intent.extra.newsTitle", bundle);
			this.startActivity(intent);
		}
	}

	@Override
	public void onDataReceived(byte[] data, int requestId, Object tag) {
		// On null or empty data nothing is removed; the progress dialog closes and the failure is
		// shown.
		if (data == null || data.length <= 0) {
			if (this.dialog != null)
				this.dialog.dismiss();
			Toast.makeText(CollectNewsAcitvity.this, "\u7f51\u7edc\u5f02\u5e38!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		switch (requestId) {
		case 49:
			// The tag set in onContextItemSelected is unboxed back into the row index; any
			// non-empty reply counts as a completed delete, since the body is not read.
			int position = (Integer) tag;
			// 更新显示
			newsList.remove(position);
			adapter.notifyDataSetChanged();
			if (this.dialog != null)
				this.dialog.dismiss();
			Toast.makeText(CollectNewsAcitvity.this, "\u5220\u9664\u6210\u529f",
					Toast.LENGTH_SHORT).show();
			break;

		// Other request ids change nothing and leave the dialog open.
		default:
			break;
		}
	}

}
