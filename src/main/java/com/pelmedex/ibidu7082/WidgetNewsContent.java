/*
 * Shows one widget item (news, activity or follow-up thread, chosen by the type extra) and fetches
 * more detail on demand. onCreate reads the title, content and ids from the launching intent and,
 * for display type 4, requests the first picture. The two bottom buttons start HTTP requests whose
 * request codes onDataReceived dispatches on: 4 for pages of article text, 10 for a picture, 27
 * for activity detail, 23 for extended reading and 20 for offers. For codes 4 and 27 the parsed
 * result is read back through AppState. Each of the five handled codes dismisses the shared
 * progressDialog once it has data.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class WidgetNewsContent extends Activity implements
		DialogInterface.OnDismissListener, View.OnClickListener, DataCallback {

	/**
	 * onClick also branches on 2, where the node id and media id are used instead of the item id.
	 */
	private int type;// 0新闻 1活动
	String content = "";
	Button bottomButton1;
	private Button bottomButton2;
	private String title = "";
	private String nodeId = "";
	private int displayType;
	private String newsId;
	private TextView titleView = null;
	TextView contentView = null;
	private ImageView imageView = null;
	private int pageCount = 1;
	private int pageIndex = 1;
	private Bitmap[] pageBitmaps;
	private View rootView = null;
	private String mediaId;

	private NewsEntry contentData = null;

	/**
	 * Receives each article page number from onDataReceived as the message's what value.
	 */
	private Handler handler;
	/**
	 * Held so that dismissing the progress dialog can cancel it; article-page requests are never
	 * stored here, so a dismissal does not cancel them.
	 */
	private HttpRequest pendingRequest;
	private Dialog progressDialog;

	public WidgetNewsContent() {
		handler = new NewsContentHandler(this);
	}

	@Override
	public final void onDataReceived(byte[] data, int requestCode, Object tag) {
		// Null or empty payloads are ignored, which leaves any progress dialog showing.
		if (null == data || data.length <= 0) {
			return;
		}

		switch (requestCode) {
		case 4:
			try {
				// A parse failure closes the dialog and stops here, so no stale page count is used.
				ResponseParser.getInstance().parseNewsDetail(data);
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			}

			// tag carries the page number as the string set on the request, for example "1" for
			// the first page; a non-numeric tag makes parseInt throw NumberFormatException.
			int frame = Integer.parseInt((String) tag) + 0;
			handler.sendEmptyMessage(frame);

			// 继续请求下一页
			if (frame < AppState.getInstance().getNewsDetail().getSort()) {
				HttpRequest request = new HttpRequest();
				request.addParam("muid",
						ApiConfig.deviceId);

				if (type == 0) {
					request.addParam("nid", newsId);
				} else {
					request.addParam("nid", nodeId);
				}
				request.addParam("b", String.valueOf(frame + 1));
				if (type == 0) {
					request.addParam("hw", "1");
				}
				request.tag = String.valueOf(frame + 1);
				request.startRequest(ApiConfig.newsReadUrl, this,
						4);
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			break;
		case 10:
			Bitmap bm = null;
			try {
				bm = ResponseParser.getInstance().decodeBitmap(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bm != null) {
				// The image starts hidden in onCreate and is shown only once a picture decodes; a
				// decode failure leaves it hidden.
				imageView.setImageBitmap(bm);
				imageView.setVisibility(View.VISIBLE);
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			break;
		case 27:
			try {
				ResponseParser.getInstance().parseActivity(data);
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			}
			contentData = AppState.getInstance().getNewsEntry();
			// Activity detail shows its title in the content area and hides the first button, so
			// this request cannot be repeated from the screen.
			contentView.setText(contentData.title);
			bottomButton1.setVisibility(View.GONE);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			break;
		case 23:
			try {
				ResponseParser.getInstance().parseEs(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The extended-reading screen opens even if parsing failed, because the exception is
			// only logged; code 20 below behaves the same way.
			Intent intent = new Intent();
			intent.setClass(WidgetNewsContent.this, OutNewsTabActivity.class);
			startActivity(intent);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			break;
		case 20:
			try {
				ResponseParser.getInstance().parseAcr(data);
			} catch (Exception e) {
				e.printStackTrace(); 
			}
			Intent intentAh = new Intent();
			intentAh.setClass(this, YouHuiViewActivity.class);
			startActivity(intentAh);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		HttpRequest request;
		switch (v.getId()) {
		case R.id.widget_bottomButton1:// 原文 跟帖
			// Type 0 and type 2 both start the page chain at page 1 with tag "1"; type 0 uses the
			// item id and type 2 uses the node id.
			if (type == 0) {// 新闻详情
				request = new HttpRequest();
				request.addParam("muid", ApiConfig.deviceId);
				request.addParam("nid", newsId);
				request.addParam("b", "1");
				if (type == 0) {
					request.addParam("hw", "1");
				}
				request.tag = "1";
				request.startRequest(ApiConfig.newsReadUrl, this,
						4);
				progressDialog = DialogUtil.createProgressDialog(this,
						IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
				progressDialog.show();
				content = "";
			} else if (type == 1) {// 活动详情
				request = new HttpRequest();
				request.addParam("muid", ApiConfig.deviceId);
				request.addParam("acid", newsId);
				request.startRequest(ApiConfig.activityDetailUrl,
						WidgetNewsContent.this, 27);
				pendingRequest = request;
				progressDialog = DialogUtil.createProgressDialog(this,
						IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
				progressDialog.show();

			}else if (type == 2) {// 跟帖
				request = new HttpRequest();
				request.addParam("muid", ApiConfig.deviceId);
				request.addParam("nid", nodeId);
				request.addParam("b", "1");
				if (type == 0) {
					request.addParam("hw", "1");
				}
				request.tag = "1";
				request.startRequest(ApiConfig.newsReadUrl, this,
						4);
				progressDialog = DialogUtil.createProgressDialog(this,
						IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
				progressDialog.show();
				content = "";
			}

			break;
		case R.id.widget_bottomButton2:// 扩展 优惠 扩展
			if (type == 0) {// 新闻 扩展 es
				progressDialog = DialogUtil.createProgressDialog(this,
						IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
				progressDialog.show();
				request = new HttpRequest();
				request.addParam("muid", ApiConfig.deviceId);
				request.addParam("ct",
						"400");
				pendingRequest = request;
				request.startRequest(ApiConfig.extraReadUrl, this,
						23);
			} else if (type == 1) {// 优惠 ACR
				progressDialog = DialogUtil.createProgressDialog(this,
						IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
				progressDialog.show();

				request = new HttpRequest();
				request.addParam("muid", ApiConfig.deviceId);
				request.addParam("ct",
						"400");
				pendingRequest = request;
				request.startRequest(ApiConfig.activityReadUrl, this,
						20);
			}else if (type == 2) {// 跟帖
				// Sets the shared ApiConfig client type and channel before SimpleReadList starts;
				// this branch sends no request and shows no dialog.
				ApiConfig.clientType = mediaId;
				ApiConfig.channelId = "0";
				Intent intent = new Intent();
				intent.setClass(WidgetNewsContent.this, SimpleReadList.class);
				startActivity(intent);
			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_news_content);
		
		IbiduApplication.loadBackground(this,0);
		
		rootView = findViewById(R.id.widget_root);
		
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		
		titleView = (TextView) findViewById(R.id.widget_news_title);
		contentView = (TextView) findViewById(R.id.widget_textview);
		imageView = (ImageView) findViewById(R.id.widget_news_image);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("title");
			content = bundle.getString("content");
			// "t" and "type" must be numeric strings; a missing or malformed value makes
			// Integer.parseInt throw, and the screen fails to open.
			displayType = Integer.parseInt(bundle.getString("t"));
			nodeId = bundle.getString("nid");
			
			type = Integer.parseInt(bundle.getString("type"));
			newsId = bundle.getString("id");
			mediaId = bundle.getString("mid");
		}
		Log.e("WidgetNewsContent", "mid=======================================================================================" + mediaId );
		titleView.setText(title);
		contentView.setText(content);
		if (displayType == 4) {
			imageView.setVisibility(View.GONE);
			// pageCount and pageIndex are both 1 here, so the new array holds only a null
			// pageBitmaps[0]; the else branch therefore always requests picture page 1 with
			// request code 10.
			pageBitmaps = new Bitmap[pageCount];
			int frame = pageIndex;
			if (pageBitmaps != null && pageBitmaps.length > 0) {
				Bitmap bitmap = pageBitmaps[frame - 1];
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					HttpRequest request = new HttpRequest();
					request.addParam("pt",
							"1");
					request.addParam("muid",
							ApiConfig.deviceId);
					request.addParam("pn", String.valueOf(frame));
					request.addParam("nid", type == 0 ? newsId : nodeId);
					if (type == 0) {
						request.addParam("hw", "1");
					}

					request.tag = String.valueOf(frame);
					request.startRequest(ApiConfig.newsPicUrl, this,
							10);
				}
			}
		} else {
			imageView.setVisibility(View.GONE);
		}

		bottomButton1 = (Button) findViewById(R.id.widget_bottomButton1);
		bottomButton1.setOnClickListener(this);
		bottomButton2 = (Button) findViewById(R.id.widget_bottomButton2);
		bottomButton2.setOnClickListener(this);

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dismissal, whether by the user or by a response handler, cancels the last request
		// stored in pendingRequest.
		if (pendingRequest != null) {
			pendingRequest.cancel();
		}

	}

	@Override
	protected void onRestart() {

		Log.i("WidgetNewsContent", ">>>>>" + "onRestart");
		super.onRestart();
		// Coming back to the screen re-reads the background and applies the current font size and
		// colour from AppSettings, then closes any dialog left open.
		IbiduApplication.loadBackground(this, 0);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		titleView.setTextSize(AppSettings.fontSize);
		titleView.setTextColor(AppSettings.fontColor);
		contentView.setTextSize(AppSettings.fontSize);
		contentView.setTextColor(AppSettings.fontColor);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}
}
