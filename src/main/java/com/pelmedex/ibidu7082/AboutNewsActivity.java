/*
 * Shows news related to one article, named by the "nid" extra, with a bottom menu and a flipper of
 * ad images. onCreate sends a related-news request (id 29), and onDataReceived dispatches each
 * response on its request id: 29 fills the list from AppState image slots and requests one image
 * per entry of adIds (id 72), 72 adds that image to the flipper, 9 confirms a favorite add, and 73
 * opens the ad activity. Menu choices come in through onSelected; list taps and menu items 12 and
 * 13 start another activity and finish this one.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AboutNewsActivity extends Activity implements
		OnDismissListener, OnItemClickListener, MenuActionListener, DataCallback {

	private String newsId;
	private Bundle extras;
	private MenuView menuView;
	private View rootView;
	private TextView pageTitle;
	private ListView listView = null;
	List newsList = null;
	/**
	 * Item ids handed to MenuView; the chosen id comes back to onSelected.
	 */
	private int[] menuIds = new int[] { 12, 13, 14, 11, 28 };
	private ViewFlipper adFlipper = null;
	/**
	 * The current favorite-add request, kept so onDismiss can cancel it when the progress dialog
	 * closes.
	 */
	HttpRequest request;
	Dialog progressDialog;
	/**
	 * Public and static, so every instance reads the same ids; entries equal to "-1" are skipped,
	 * so the default array requests no ad images.
	 */
	public static String[] adIds = { "-1" };

	/**
	 * Copies each AppState image slot into a map with keys title, nid, type and in, the shape
	 * onItemClick reads back by list position; with no slots the list is empty.
	 */
	private static List buildNewsList() {
		List list = new ArrayList();
		NewsItem[] slots = AppState.getInstance().getImageSlots();
		if (slots != null && slots.length > 0) {
			for (int i = 0; i < slots.length; i++) {
				HashMap map = new HashMap();
				map.put("title", slots[i].getTitle());
				map.put("nid", slots[i].getNid());
				map.put("type", slots[i].getType());
				map.put("in", slots[i].getIn());
				list.add(map);
			}
		}
		return list;
	}

	@Override
	public final void onSelected(int id) {

		switch (id) {

		// Reopens the article by reusing the launch bundle, overwriting title, hw and type from
		// AppState and setting in to 1, then passing the whole bundle under the newsTitle key.
		case 12: {
			Intent intent = new Intent(this, NewsContentView.class);
			extras.putString("title", AppState.getInstance().getTitle());
			extras.putString("nid", newsId);
			extras.putBoolean("hw", AppState.getInstance().isFinished());
			extras.putString("type", String.valueOf(AppState.getInstance()
					.getTabIndex()));
			extras.putInt("in", 1);
			intent.putExtra("android.intent.extra.newsTitle", extras);
			startActivity(intent);
			finish();

		}
			break;
		// Opens the comment list for this article with only its nid.
		case 13:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("nid", newsId);
			intent.putExtras(bundle);
			intent.setClass(this, NewsCommentListActivity.class);
			startActivity(intent);
			finish();
			break;
		// The dialog gets this activity as dismiss listener, so closing it cancels the request;
		// the answer returns as request id 9.
		case 11: {
			progressDialog = DialogUtil.createProgressDialog(this,
					IbiduApplication.waitDialogTitle,
					IbiduApplication.waitDialogMessage, this);
			progressDialog.show();
			HttpRequest req = new HttpRequest();
			req.addParam("muid", ApiConfig.deviceId);
			req.addParam("mid", ApiConfig.clientType);
			req.addParam("im", "0");
			req.addParam("nid", newsId);
			request = req;
			request.startRequest(ApiConfig.collectAddUrl, this, 9);

		}
			break;
		case 28: {
			// The superclass's back action runs, skipping this class's onKeyDown.
			super.onBackPressed();
		}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("AboutNewsActivity",
				">>>>>" + "===================================================onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.about_news);

		// 接收新闻ID
		extras = getIntent().getExtras();
		if (extras != null) {
			newsId = extras.getString("nid");
			setResult(RESULT_OK);
		}
		IbiduApplication.loadBackground(this, 0);
		rootView = this.findViewById(R.id.root);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);

		menuView = (MenuView) findViewById(R.id.gridview);
		menuView.setListener(this);
		menuView.setItems(menuIds);

		pageTitle = (TextView) findViewById(R.id.page_title);
		pageTitle.setText("\u7efc\u5408");
		listView = (ListView) findViewById(R.id.listview);
		adFlipper = (ViewFlipper) findViewById(R.id.vf_flipper);
		adFlipper.setOnClickListener(new AboutNewsClickListener(this));

		// Asks for related news; the answer returns as request id 29.
		HttpRequest req = new HttpRequest();
		req.addParam("muid", ApiConfig.deviceId);
		req.addParam("nid", newsId);
		req.startRequest(ApiConfig.newsRelevantUrl, this, 29);

	}

	/**
	 * The menu key is swallowed. Other keys go to the superclass, which reports whether it
	 * handled them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU: {
			break;
		}
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (request != null) {
			request.cancel();
		}
	}

	@Override
	public void onDataReceived(byte[] response, int requestId, Object extra) {

		if (response != null && response.length > 0) {

			switch (requestId) {
			case 29: {
				try {
					// Parsing fills AppState; a failure is only logged, and the list is still
					// built from whatever slots AppState holds.
					ResponseParser.getInstance().parseVotes(response);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				newsList = buildNewsList();
				listView.setAdapter(new AboutNewsAdapter(newsList, this));
				listView.setOnItemClickListener(this);

				// The flipper is cleared and hidden until case 72 adds the first image.
				if (adFlipper != null) {
					adFlipper.removeAllViews();
					adFlipper.setVisibility(View.GONE);

				}
				if (adIds != null && adIds.length > 0) {
					for (int i = 0; i < adIds.length; i++) {
						if (!adIds[i].equals("-1")) {
							HttpRequest req = new HttpRequest();
							req.addParam("muid", ApiConfig.deviceId);
							req.addParam("adid", adIds[i]);
							req.addParam("pt", String.valueOf(1));
							req.tag = adIds[i];
							// Each non-"-1" id starts its own request; case 72 reads the ad id
							// from the callback's extra.
							req.startRequest(ApiConfig.adClickUrl, this, 72);
						}
					}
					// Flipping starts only with more than one id, switching every 4000 ms with
					// push-left animations.
					if (adIds.length > 1) {
						adFlipper.startFlipping();
						adFlipper.setFlipInterval(4000);
						adFlipper.setOutAnimation(AnimationUtils.loadAnimation(
								this, R.anim.push_left_out));
						adFlipper.setInAnimation(AnimationUtils.loadAnimation(
								this, R.anim.push_left_in));
					}
				}

			}
				break;
			// On a parse failure the dialog is dismissed, an error toast is shown, and the break
			// skips the success toast.
			case 9: {
				try {
					ResponseParser.getInstance().parseUser(response);

				} catch (Exception ex) {
					ex.printStackTrace();
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(this, "\u7f51\u7edc\u5f02\u5e38!", Toast.LENGTH_SHORT).show();
					break;
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				Toast.makeText(this, "\u6536\u85cf\u65b0\u95fb\u6210\u529f", Toast.LENGTH_SHORT).show();

			}
				break;
			case 72: {
				Bitmap adImage = null;
				try {
					// If decoding fails, adImage stays null and an empty ImageView is still added.
					adImage = ResponseParser.getInstance().decodeBitmapWithHeader(response);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The ad id becomes the ImageView's tag so the flipper's click listener can tell
				// images apart.
				String adId = extra.toString();
				ImageView adView = new ImageView(this);
				adView.setImageBitmap(adImage);
				adView.setTag(adId);
				adView.setScaleType(ScaleType.FIT_XY);
				adFlipper.addView(adView);
				adFlipper.setVisibility(View.VISIBLE);
				break;
			}
			case 73: {
				try {
					ResponseParser.getInstance().parseAds(response);

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Started with no adid extra, so the ad screen plays the AppState program through
				// AdvertiseView.
				Intent intent = new Intent();
				intent.setClass(AboutNewsActivity.this,
						AdvertiseViewAcitvity.class);
				startActivity(intent);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			}
			}

		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		Log.i("sensor", "position=============" + position);
		Log.i("sensor", "id===================" + id);
		Intent intent = new Intent();

		intent.setClass(this, NewsContentView.class);
		Bundle bundle = new Bundle();
		String nid = (String) ((HashMap) newsList.get(position)).get("nid");
		// Rows whose nid is "-1" open nothing; other rows pass their map values with hw set to
		// false.
		if (!nid.trim().equals("-1")) {
			bundle.putString("title",
					(String) ((HashMap) newsList.get(position)).get("title"));
			bundle.putString("nid", nid);
			bundle.putBoolean("hw", false);
			bundle.putString("type", (String) ((HashMap) newsList.get(position)).get("type"));
			bundle.putInt("in",
					((Integer) ((HashMap) newsList.get(position)).get("in")));
			intent.putExtra("android.intent.extra.newsTitle", bundle);
			startActivity(intent);
			finish();

		}
	}

}
