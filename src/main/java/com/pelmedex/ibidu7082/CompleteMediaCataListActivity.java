/*
 * Shows a list of media whose ids come in the intent's "ids" extra: onCreate hands them to
 * MediaListLoadTask, which fills the list adapter. A tap or the first context menu item opens
 * OriginalActivity after writing the media id into ApiConfig.clientType and resetting channelId;
 * the second menu item opens SimpleReadList the same way. The intro and collect items show a
 * progress dialog and send an HTTP request. Its reply comes back to onDataReceived as type 32 or
 * 47, which parses it, closes the dialog and shows the result.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.AlertDialog;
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

import java.util.Hashtable;

/**
 * Media list activity.
 */

public class CompleteMediaCataListActivity extends Activity implements
		DialogInterface.OnDismissListener, AdapterView.OnItemClickListener,
		DataCallback {
	private static String TAG = "CompleteMediaCataListActivity";

	/**
	 * Overwritten by each constructor call with the newest instance.
	 */
	private static CompleteMediaCataListActivity instance;
	private Dialog progressDialog;
	private View rootView;
	private ListView listView = null;
	private Bundle extras = null;
	private String[] ids;
	private Hashtable mediaCache = null;

	public CompleteMediaCataListActivity() {
		log(TAG + "=========================MediaSortListAcitvity");
		this.instance = this;
	}

	private static final void log(String message) {
		Log.i(TAG, ">>>>>" + message);
	}

	private MediaListLoadTask loadTask;
	private MediaListAdapter adapter;
	/**
	 * Only the intro request is stored here, so dismissing the progress dialog cancels just that
	 * request.
	 */
	private HttpRequest pendingRequest;

	/**
	 * Async received data.
	 */
	public final void onDataReceived(byte[] data, int type, Object key) {
		// Empty or null replies do nothing, which leaves any progress dialog open.
		if ((data != null) && (data.length > 0)) {
			switch (type) {
			case 47:// 该操作为网络请求
				try {
					ResponseParser.getInstance();
					ResponseParser.parseNewsCollect(data);
				} catch (Exception e) {
					e.printStackTrace();
					// On a parse failure the dialog is closed and an error toast is shown instead
					// of the success toast.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(CompleteMediaCataListActivity.this, "网络异常!",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(CompleteMediaCataListActivity.this, "收藏成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 32:// 该操作为网络请求
				try {
					ResponseParser.getInstance();
					ResponseParser.parseMediaIntro(data);
				} catch (Exception e) {
					e.printStackTrace();
					// Assumes progressDialog was created by context item 2 before this request was
					// sent.
					progressDialog.dismiss();
					Toast.makeText(CompleteMediaCataListActivity.this, "网络异常!",
							Toast.LENGTH_SHORT).show();
					break;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CompleteMediaCataListActivity.this);
				builder.setTitle("媒体介绍");
				// The dialog text is the static field that parseMediaIntro filled just above.
				builder.setMessage(ResponseParser.mediaIntro);
				builder.create();
				builder.show();
				progressDialog.dismiss();

				break;
			}
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo;
		try {
			// menuInfo comes from a long press on the list; any other source fails the cast and
			// the item is not handled.
			menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			Log.e(TAG, "bad menuInfo", e);
			return false;
		}
		// These ids match the menu.add calls in onCreateContextMenu: 0 original, 1 simple, 2 intro, 3 collect.
		switch (item.getItemId()) {
		case 0: {
			Intent intent = new Intent();
			String mapId = ((MediaItem) adapter.getItem(menuInfo.position)).getMediaId();
			// The selected media is passed to the next screen through static ApiConfig fields
			// rather than the intent.
			ApiConfig.clientType = mapId;
			ApiConfig.channelId = "0";
			// CLEAR_TOP closes any activities above an existing OriginalActivity in the task
			// instead of stacking a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(CompleteMediaCataListActivity.this,
					OriginalActivity.class);
			startActivity(intent);
			return true;
		}
		case 1: {
			Intent intent = new Intent();
			String mapId = ((MediaItem) adapter.getItem(menuInfo.position)).getMediaId();
			ApiConfig.clientType = mapId;
			ApiConfig.channelId = "0";
			// Unlike item 0, this launch sets no CLEAR_TOP flag.
			intent.setClass(CompleteMediaCataListActivity.this,
					SimpleReadList.class);
			startActivity(intent);
			return true;
		}
		case 2: {
			progressDialog = DialogUtil.createProgressDialog(
					CompleteMediaCataListActivity.this,
					IbiduApplication.waitDialogTitle,
					IbiduApplication.waitDialogMessage,
					CompleteMediaCataListActivity.this);
			progressDialog.show();
			HttpRequest request = new HttpRequest();
			request.addParam("mid", ((MediaItem) adapter.getItem(menuInfo.position))
					.getMediaId());
			request.addParam("muid", ApiConfig.deviceId);
			pendingRequest = request;
			request.startRequest(ApiConfig.mediaIntroUrl, this, 32);
			return true;
		}

		case 3: {
			progressDialog = DialogUtil.createProgressDialog(
					CompleteMediaCataListActivity.this,
					IbiduApplication.waitDialogTitle,
					IbiduApplication.waitDialogMessage,
					CompleteMediaCataListActivity.this);
			progressDialog.show();
			HttpRequest request = new HttpRequest();
			request.addParam("mid", ((MediaItem) adapter.getItem(menuInfo.position))
					.getMediaId());
			request.addParam("muid", ApiConfig.deviceId);
			request.addParam("miid", "0");
			request.addParam("im", "1");
			// This request is not kept in pendingRequest; its reply arrives as type 47.
			request.startRequest(ApiConfig.collectAddUrl, this, 47);
			return true;
		}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_medialist_title);
		IbiduApplication.loadBackground(this, 0);
		rootView = findViewById(R.id.root);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);

		this.listView = (ListView) findViewById(R.id.complete_newlistview);

		this.extras = this.getIntent().getExtras();
		// getExtras must not be null here, so the activity has to be started with extras.
		this.ids = extras.getStringArray("ids");

		String[] idArray = this.ids;
		log(TAG + "=========================updateData");
		// With null or empty ids no adapter or listeners are set and the list stays empty.
		if ((idArray != null) && (idArray.length != 0)) {
			this.adapter = new MediaListAdapter(
					CompleteMediaCataListActivity.this);
			this.listView = ((ListView) findViewById(R.id.complete_newlistview));
			this.loadTask = new MediaListLoadTask(
					CompleteMediaCataListActivity.this, this.adapter);
			// The task was given the same adapter that the list gets below, and it fills that
			// adapter.
			this.loadTask.execute(idArray);
			// Long presses open the menu built in onCreateContextMenu.
			this.listView.setOnCreateContextMenuListener(this);
			listView.setOnItemClickListener(this);
			this.listView.setAdapter(this.adapter);
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("菜单");
		menu.add(0, 0, 0, getResources().getString(R.string.menu_original));
		menu.add(0, 1, 0, getResources().getString(R.string.menu_simple));
		menu.add(0, 2, 0, getResources().getString(R.string.menu_introduce));
		menu.add(0, 3, 0, getResources().getString(R.string.menu_collect));
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (pendingRequest != null) {
			pendingRequest.cancel();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Same launch as context item 0, using the tapped row's media.
		String mapId = ((MediaItem) adapter.getItem(position)).getMediaId();
		ApiConfig.clientType = mapId;
		ApiConfig.channelId = "0";
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(CompleteMediaCataListActivity.this,
				OriginalActivity.class);
		startActivity(intent);

	}
}
