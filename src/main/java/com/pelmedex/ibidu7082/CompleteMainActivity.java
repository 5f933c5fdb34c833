/*
 * Runs a home screen with a cover-flow gallery, three tabs that load labels into a middle view,
 * three ad image slots, a grid menu and a popup menu, and sends menu and ad selections to other
 * screens. Many selections show a progress dialog and start an HttpRequest with this activity as
 * the DataCallback and an action code. onDataReceived switches on that code, parses the reply
 * through ResponseParser into shared AppState, starts the matching activity and closes the dialog.
 * Ad tile bitmaps are fetched one request at a time: onCreate asks for the first tile that lacks
 * one, and each action-72 reply asks for the next tile after the one answered.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class CompleteMainActivity extends Activity implements DialogInterface.OnDismissListener, View.OnClickListener,
		AdapterView.OnItemSelectedListener, MenuActionListener, DataCallback {
	
	/**
	 * Set by the constructor on every construction, so getInstance returns the most recently
	 * created activity.
	 */
	private static CompleteMainActivity instance;
	private HttpRequest currentRequest;
	private CoverLoadTask dataLoader;
	private View rootView;
	CompleteMiddleTabView middleTabView;
	private Bundle savedState = null;
	PopupWindow popupWindow;
	LinearLayout popWindowLayout;
	private Dialog progressDialog;
	/**
	 * Item ids for the main grid menu, handed to MenuView.setItems; selections come back as these
	 * ids to onSelected, where, for example, 25 toggles the popup and 10 starts the reader-space
	 * request.
	 */
	private int[] mainMenuIds = {24, 27, 26, 10, 25};
	private MenuView gridMenuView;
	/**
	 * Item ids for the popup menu; each one has a case in onSelected, such as 3, 5, 6 and 8 for
	 * the help screen and 7 for the exit dialog.
	 */
	private int[] popMenuIds = {23, 22, 21, 5, 17, 8, 6, 15, 3, 7};
	private MenuView popMenuView;
	/**
	 * Last gallery position reported by onItemSelected, starting at 1 before any selection.
	 */
	private int selectedItem = 1;
	TextView recommendText;
	TextView historyText;
	TextView collectText;
	private ImageView[] adImages;
	private Tile[] adTiles;
	private LinearLayout recommendLayout;
	private LinearLayout historyLayout;
	private LinearLayout collectLayout;
	CoverAdapter coverFlowAdapter;
	/**
	 * Selected tab, 1 to 3; onCreate sets it to 1 and refreshMiddleTab reloads the labels for it.
	 */
	int tabIndex;
	/**
	 * Pixel height read from resources; used as the popup height and, halved, as its vertical
	 * offset from the bottom.
	 */
	private int popupHeight;
	/**
	 * Menu id saved when help data must be fetched first, so the action-24 reply can pass it on as
	 * tab_id.
	 */
	private int pendingTabId = 0;
	
	public CompleteMainActivity() {
		instance = this;
	}

	public static synchronized CompleteMainActivity getInstance(){
		if(null == instance){
			new CompleteMainActivity();
		}
		
		return instance;
	}
	
	private final static void logInfo(String message) {
		Log.i("CompleteMainActivity", ">>>>>"+message);
	}
	
	/**
	 * Called from onRestart so the labels are reloaded on return from another screen; a tabIndex
	 * outside 1 to 3 leaves the view as it is.
	 */
	public final void refreshMiddleTab() {
		switch (this.tabIndex) {
		case 1:
			middleTabView.loadLabels(1);
			break;
		case 2:
			middleTabView.loadLabels(2);
			break;
		case 3:
			middleTabView.loadLabels(3);
			break;
		}
	}
	
    /**
     * Shows dialog 3 when the item data image is null or "-1"; the null test comes first so equals
     * is never called on null.
     */
    final void showLoginPromptIfNeeded() {
    	 if (AppState.getInstance().getItemData().getImage() == null
    	 || AppState.getInstance().getItemData().getImage().equals("-1")) {
    		 onCreateDialog(3);
    		 showDialog(3);
    	 }
    }

	// Resets the run flag and closes the activity
	static void exitApp(CompleteMainActivity activity) {
		ApiConfig.runFlag = "0";
		activity.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_main_page);
		rootView = findViewById(R.id.root);
		popupHeight = getResources().getDimensionPixelOffset(R.dimen.pop_menu_height);
		// The gallery, its adapter and the background loader all share the same CoverAdapter
		// instance, so items the loader adds appear in the gallery.
		CoverFlow galleryFlow = (CoverFlow) findViewById(R.id.gallery_flow);
		coverFlowAdapter = new CoverAdapter(this, 2);
		// Scans every banner slot and keeps the URLs of the last one whose count is -1; if none
		// has that count, urls stays null when handed to the loader.
		Issue[] issues = AppState.getInstance().getBannerSlots();
		String[] urls = null;
		for (int i=0; i<issues.length; i++) {
			if (issues[i].getCount() == -1) {
				urls = issues[i].getUrls();
			}
		}
		dataLoader = new CoverLoadTask(this, coverFlowAdapter, 2);
		dataLoader.execute(urls);
		galleryFlow.setAdapter(coverFlowAdapter);
		galleryFlow.setSelection(0);
		galleryFlow.setOnItemClickListener(new CompleteItemClickListener(this));
		galleryFlow.setOnItemSelectedListener(this);
		registerForContextMenu(galleryFlow);
		middleTabView = (CompleteMiddleTabView) findViewById(R.id.middle_tab_content);
		recommendLayout = (LinearLayout) findViewById(R.id.recommend);
		historyLayout = (LinearLayout) findViewById(R.id.history);
		collectLayout = (LinearLayout) findViewById(R.id.collect);
		recommendText = (TextView) findViewById(R.id.recommend_text);
		historyText = (TextView) findViewById(R.id.history_text);
		collectText = (TextView) findViewById(R.id.collect_text);
		// Tab 1 starts selected: its text is black, tabIndex is 1 and its labels are loaded,
		// matching what refreshMiddleTab does for tab 1.
		recommendText.setTextColor(Color.BLACK);
		tabIndex = 1;
		middleTabView.loadLabels(1);
		recommendLayout.setOnClickListener(new CompleteTabOneClickListener(this));
		historyLayout.setOnClickListener(new CompleteTabTwoClickListener(this));
		collectLayout.setOnClickListener(new CompleteTabThreeClickListener(this));
		// Three fixed slots, indexed in step with adTiles both when a reply sets a bitmap and when
		// a click looks up its tile.
		adImages = new ImageView[3];
		adImages[0] = (ImageView) findViewById(R.id.ad1);
		adImages[1] = (ImageView) findViewById(R.id.ad2);
		adImages[2] = (ImageView) findViewById(R.id.ad3);
		adImages[0].setOnClickListener(this);
		adImages[1].setOnClickListener(this);
		adImages[2].setOnClickListener(this);
		
		adTiles = AppState.getInstance().getTiles();
		// Starts at most one request, for the first tile with no bitmap and a name other than
		// "-1", tagged with that name so the action-72 reply can find the tile. Example: tiles A
		// (bitmap loaded), "-1", C (no bitmap) lead to a request for C only.
		if (adTiles != null && adTiles.length> 0) {
			for (int i=0; i<adTiles.length; i++) {
				if (!adTiles[i].getName().equals("-1") && adTiles[i].getBitmap() == null
						&& !adTiles[i].getName().equals("-1")) {
					HttpRequest adRequest = new HttpRequest();
					adRequest.addParam("muid", ApiConfig.deviceId);
			    	adRequest.addParam("adid", adTiles[i].getName());	
			    	adRequest.addParam("pt", String.valueOf(1));
				    	adRequest.tag = adTiles[i].getName();
				    adRequest.addParam("ct", "400");
				    adRequest.startRequest(ApiConfig.adClickUrl, this, 72);
				    break;
				}
			}
		}
		
		
		// init popup menu
		View popupView = getLayoutInflater().inflate(R.layout.menu_window, null); 
		// The window and its inner layout are given the same width and height so the menu grid
		// fills the popup.
		popupWindow = new PopupWindow(popupView, AppConfig.screenHeight - 10, popupHeight);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		popupWindow.setFocusable(true);
		popupWindow.setTouchInterceptor(new CompletePopupTouchListener(this));
		popWindowLayout = (LinearLayout) popupView.findViewById(R.id.popwindow);
		popWindowLayout.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.screenHeight - 10, popupHeight));
		
		// This R.id.gridview is looked up in the inflated popup view, while the one below is
		// looked up in the activity layout; both report their selections to onSelected.
		popMenuView = (MenuView) popupView.findViewById(R.id.gridview);
		popMenuView.setListener(this);
		popMenuView.setItems(popMenuIds);
		
		
		gridMenuView = (MenuView) findViewById(R.id.gridview);
		gridMenuView.setListener(this);
		gridMenuView.setItems(mainMenuIds);
		
			// With defaultIndex 1 and the selected flag set, a position of 1 chooses dialog 1 and
			// any other position dialog 2; the flag and position are then cleared to false and -1
			// so the same dialog is not offered again on a later create. Without the flag, only
			// the login prompt check runs.
			if (AppConfig.defaultIndex == 1) {
				if (AppState.getInstance().getItemData().getSelected()) {
					if (AppState.getInstance().getItemData().getPosition() == 1) {
						// 强制升级
						onCreateDialog(1);
						showDialog(1);	
					} else {
						// 手动升级
						onCreateDialog(2);
						showDialog(2);	
					}
					AppState.getInstance().getItemData().setSelected(false);
					AppState.getInstance().getItemData().setPosition(-1);
				} else {
					showLoginPromptIfNeeded();
				}
			}
	}
	
	/**
	 * Builds one of four AlertDialogs by id: 0 asks to exit, 1 and 2 share a title and positive
	 * listener but differ in message and negative listener, and 3 prompts for login; any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch(id) {
			case 0:
				AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
				builder0.setTitle("\u786e\u8ba4\u9000\u51fa\u8054\u8baf\u8bfb\u62a5?");
				builder0.setIcon(R.drawable.icon);
						builder0.setPositiveButton("\u786e\u5b9a", 
								new CompleteMainActionListener(this));
						builder0.setNegativeButton("\u53d6\u6d88", 
								new CompleteMainCancelListener(this));
				dialog = builder0.create();
				break;
	    	case 1:
	    	case 2:
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("\u5347\u7ea7\u4fe1\u606f");
				switch(id) {
					case 1:
		    			builder.setMessage("\u53d1\u73b0\u65b0\u7248\u672c,\u8bf7\u4e0b\u8f7d\u66f4\u65b0?");
						builder.setPositiveButton("\u786e\u5b9a", 
								new CompleteMainOkListener(this));			
						builder.setNegativeButton("\u53d6\u6d88", 
								new CompleteMainCancelExitListener(this));
						break;
					case 2:
		    			builder.setMessage("\u53d1\u73b0\u65b0\u7248\u672c,\u662f\u5426\u4e0b\u8f7d\u66f4\u65b0?");
						builder.setPositiveButton("\u786e\u5b9a", 
								new CompleteMainOkListener(this));			
						builder.setNegativeButton("\u53d6\u6d88", 
								new CompleteMainUpdateCancelListener(this));
						break;
				}
				dialog = builder.create();
		    	break;
	    	case 3:
	    		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
	    		builder2.setTitle("\u63d0\u793a");
		   		builder2.setMessage("\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55,\u662f\u5426\u73b0\u5728\u767b\u5f55?");
					builder2.setPositiveButton("\u786e\u5b9a", 
							new CompleteMainLoginListener(this));
					builder2.setNegativeButton("\u53d6\u6d88", 
							new CancelTitleListener(this));
		    	dialog = builder2.create();
		    	break;
	    }
	    return dialog;
	}
	


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)	{
	    switch (keyCode) {
	    	case KeyEvent.KEYCODE_BACK:
	    		onCreateDialog(0);
	    		showDialog(0);	
				break;
			case KeyEvent.KEYCODE_MENU:
				// Menu toggles the popup at bottom centre, raised by half its height; a
				// popupHeight of 200 gives a y offset of 100.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, popupHeight / 2);
				}
	    		break;
			default:
				// Other keys, such as volume, go on to the default Activity handling.
				return super.onKeyDown(keyCode, event);
	    }
		// Back and menu are handled here and reach no default handling.
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		logInfo("=======================onCreateOptionsMenu");
		// Toggles the same popup, here with a y offset of 0; returning false keeps the system
		// options menu from being displayed.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		return false;
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Only records the position; nothing else in this class reads selectedItem.
		selectedItem = position;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
	
	@Override
    protected void onRestart() {
		logInfo("onRestart");
		super.onRestart();
		// Closes a progress dialog still open from a request whose reply started another screen,
		// then reloads the current tab.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		refreshMiddleTab();
    }
	
	/**
	 * Starts the same reader-space request as menu item 10 (action 22); it is not stored in
	 * currentRequest, so onDismiss does not cancel it.
	 */
	public final void openReaderSpace() {
		Intent intent = new Intent();
		progressDialog = DialogUtil.createProgressDialog(this, 
				IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
		progressDialog.show();
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.addParam("muid", ApiConfig.deviceId);
		httpRequest.addParam("mid", String.valueOf(0));
		httpRequest.addParam("im", "1");
		httpRequest.startRequest(ApiConfig.readerSpaceUrl, this, 22);
	}

	@Override
	public final void onSelected(int itemId) {
		Intent intent = null;
		switch (itemId) {
		case 3:
		case 5:
		case 6:
		case 8:
			// Help ids open HelpTabActivity at once when help data is already in AppState.
			// Otherwise they fetch it with action 24 and keep the id in pendingTabId for the reply
			// to use.
			if (AppState.getInstance().getHelpAbout() != null) {
				intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("tab_id", String.valueOf(itemId));
				intent.putExtras(bundle);
				intent.setClass(this, HelpTabActivity.class);
				startActivity(intent);	
			} else {
				progressDialog = DialogUtil.createProgressDialog(this, 
						IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
				progressDialog.show();
				currentRequest = new HttpRequest();	
				currentRequest.startRequest(ApiConfig.helpAboutUrl, this, 24);
				pendingTabId = itemId;
			}
			break;
		case 7:
			onCreateDialog(0);
			showDialog(0);
			break;
		case 10:
			progressDialog = DialogUtil.createProgressDialog(this, 
					IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
			progressDialog.show();	
			HttpRequest httpRequest = new HttpRequest();
			httpRequest.addParam("muid", ApiConfig.deviceId);
			httpRequest.addParam("mid", String.valueOf(0));
			httpRequest.addParam("im", "1");
			httpRequest.startRequest(ApiConfig.readerSpaceUrl, this, 22);
			break;
		case 15:
			DialogUtil.sendSms(getResources().getString(R.string.recommand), this);
			break;
		case 17:
			intent = new Intent();
			intent.setClass(this, SetActivity.class);
			startActivity(intent);	
			break;
		case 21:
			progressDialog = DialogUtil.createProgressDialog(this, 
					IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
			progressDialog.show();
			HttpRequest youhuiRequest = new HttpRequest();
			youhuiRequest.addParam("muid", ApiConfig.deviceId);
			youhuiRequest.addParam("ct", "400");
			currentRequest = youhuiRequest;
			youhuiRequest.startRequest(ApiConfig.activityReadUrl, this, 20);
			break;
		case 22:
			progressDialog = DialogUtil.createProgressDialog(this, 
					IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
			progressDialog.show();
			HttpRequest newsRequest = new HttpRequest();
			newsRequest.addParam("muid", ApiConfig.deviceId);
			newsRequest.addParam("ct", "400");
			currentRequest = newsRequest;
			newsRequest.startRequest(ApiConfig.extraReadUrl, this, 23);
			break;
		case 23:
			progressDialog = DialogUtil.createProgressDialog(this, 
					IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
			progressDialog.show();
			HttpRequest weatherRequest = new HttpRequest();
			weatherRequest.addParam("muid", ApiConfig.deviceId);
			// The request carries the city from AppSettings; the reply (action 21) parses weather
			// data and opens WeatherActivity.
			weatherRequest.addParam("aid", String.valueOf(AppSettings.weatherCity));
			currentRequest = weatherRequest;
			weatherRequest.startRequest(ApiConfig.weatherReadUrl, this, 21);
			break;
		case 25:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, popupHeight / 2);
			}
			break;
		case 26:
			intent = new Intent();
			intent.setClass(this, SearchCataActivity.class);
			startActivity(intent);
			break;
		case 27:
			intent = new Intent();
			intent.setClass(this, SortTabActivity.class);
			startActivity(intent);
			break;
		}
		// Any selection other than 25 closes the popup afterwards; 25 already toggled it above.
		if (itemId != 25 && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		if (null != currentRequest) {
			currentRequest.cancel();
		}
	}

	@Override
	public void onDataReceived(byte[] data, int action, Object object) {
		// A null or empty reply is ignored entirely, and any progress dialog stays open. In most
		// cases a parse failure is only printed and the next screen still opens; action 73 instead
		// breaks out and opens nothing.
		if (data != null && data.length > 0) {
			switch (action) {
			case 2:
				try {
					// The reply is parsed before the settings are saved; the media cache is loaded
					// from the database only when AppState has no media map after parsing.
					ResponseParser.getInstance().parseMediaConfig(data);
					AppSettings.save(this, AppSettings.dateKey, ApiConfig.deviceModel);
					if (AppState.getInstance().getMediaMap() == null) {
						WidgetDatabase.loadMediaCache();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			     AppSettings.save(this, AppSettings.userIdKey, ApiConfig.deviceId);
			     Intent intent = new Intent();
			     intent.setClass(this, CompleteMainTabActivity.class);
			     startActivity(intent);
				break;
			case 73:
				try {
			    	ResponseParser.getInstance().parseAds(data);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				// intent and bundle are declared in earlier cases and reused in later ones, since
				// all cases of a switch share one scope.
				intent = new Intent();
				intent.setClass(this, AdvertiseViewAcitvity.class);
				startActivity(intent);
				break;
			case 72:
				try {
			    	// The reply for one ad tile requested with action 72; object is the request
			    	// tag, which is the tile name.
			    	ResponseParser.getInstance().parseAdData(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// main tab
				CompleteMainTabActivity.getInstance().selectDefaultTab();
				// The item is looked up by the tag; when it is missing, the tile still counts as
				// answered but gets no bitmap.
				AdItem adItem = (AdItem) AppState.getInstance().getCacheMap().get(object.toString());
				if (adTiles!= null && adTiles.length>0) {
					// If no tile name equals the tag, next stays 0 and the search below starts
					// from the first tile. Example: tiles A, B, C with a reply for A give next =
					// 1, so B and then C are checked.
					int next = 0;
					for (int i=0; i<adTiles.length; i++) {
						if (adTiles[i].getName().equals(object)) {
							if (adItem != null) {
								adTiles[i].setBitmap(adItem.getImage());
								adImages[i].setImageBitmap(adItem.getImage());
							}
							next = i + 1;
							break;
						}
					}
					// This continues the one-at-a-time chain begun in onCreate with the tiles after
					// the one just answered, so a reply without a bitmap is not requested again.
					for (int i=next; i<adTiles.length; i++) {
						if (adTiles[i].getBitmap() == null && !adTiles[i].getName().equals("-1")) {
							HttpRequest adRequest = new HttpRequest();
							adRequest.addParam("muid", ApiConfig.deviceId);
					    	adRequest.addParam("adid", adTiles[i].getName());	
					    	adRequest.addParam("pt", String.valueOf(1));
						    	adRequest.tag = adTiles[i].getName();
						    adRequest.addParam("ct", "400");
						    adRequest.startRequest(ApiConfig.adClickUrl, this, 72);
						    break;
						}
					}
				}
				break;
			case 21:
				try {
					ResponseParser.getInstance().parseWs(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent = new Intent();
				intent.setClass(this, WeatherActivity.class);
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
				intent = new Intent();
				intent.setClass(this, YouHuiViewActivity.class);
			    startActivity(intent);
			    if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 22:
				try {
			    	ResponseParser.getInstance().parseUser(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			    intent = new Intent();
			    Bundle bundle = new Bundle();
			    bundle.putInt("im", 1);
			    // A callback object equal to the Integer 9 adds history_media = true to the
			    // extras; any other object or null leaves it out.
			    if (object != null && ((Integer) object).intValue() == 9) {
			    	bundle.putBoolean("history_media", true);
			    }
			    intent.putExtras(bundle);
			    intent.setClass(this, SpaceView.class);
			    startActivity(intent);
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
				intent = new Intent();
				intent.setClass(this, OutNewsTabActivity.class);
			    startActivity(intent);
			    if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 24:
				try {
					ResponseParser.getInstance().parseAbout(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent = new Intent();
				bundle = new Bundle();
				// Uses the id saved by onSelected when the help data had to be fetched first.
				bundle.putString("tab_id", String.valueOf(pendingTabId));
				intent.putExtras(bundle);
				intent.setClass(this, HelpTabActivity.class);
				startActivity(intent);	
			    if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Uses the same index mapping as the ad fetch: a click on adImages[i] acts on adTiles[i].
		for (int i = 0; i<adImages.length; i++) {
			if (v == adImages[i] && adTiles != null && i < adTiles.length && adTiles[i].getName() != null) {
				// A click does nothing when the tile's item is not in the cache map. Type 2 opens
				// the ad view with the adid. Otherwise, kind 1 acts locally by action: 1 opens the
				// URL, 3 calls the label, 4 texts the label to the target, and 2 does nothing.
				AdItem sourceAdItem = (AdItem)AppState.getInstance().getCacheMap().get(adTiles[i].getName());
				if (sourceAdItem != null) {
					if (sourceAdItem.getType() == 2) {
						Intent intent = new Intent();
				    	intent.putExtra("adid", adTiles[i].getName());	
				    	intent.setClass(this, AdvertiseViewAcitvity.class);
						startActivity(intent);
					} else {
						if (sourceAdItem.getKind() == 1) {
							switch (sourceAdItem
									.getAction()) {
								case 1:
									DialogUtil.openUrl(sourceAdItem.getUrl(), this);
									break;
								case 2:
									break;
								case 3:
									DialogUtil.callPhone(this, sourceAdItem
											.getLabel());
									break;
								case 4:
									DialogUtil.sendTextMessage(sourceAdItem
											.getLabel(), sourceAdItem.getTarget());
									break;
							}
						} else {
							// Any kind other than 1 sends a click request with pt 2, where the
							// tile fetch uses pt 1. It is stored in currentRequest so dismissing
							// the dialog cancels it, and its action-73 reply opens the ad view.
							progressDialog = DialogUtil.createProgressDialog(this, 
									IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
							progressDialog.show();
							HttpRequest adRequest = new HttpRequest();
							adRequest.addParam("muid", ApiConfig.deviceId);
					    	adRequest.addParam("adid", adTiles[i].getName());	
					    	adRequest.addParam("pt", String.valueOf(2));
					    	adRequest.addParam("ct", String.valueOf(400));
							currentRequest = adRequest;		
						    adRequest.startRequest(ApiConfig.adClickUrl, this, 73);
						}
					}
				}
			}
			
		}
	}
}
