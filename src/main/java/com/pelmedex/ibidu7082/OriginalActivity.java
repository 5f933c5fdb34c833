/*
 * Shows one page image of an edition, steps through pages, and drives two menus: a grid menu
 * toggled by the menu key and a popup window whose item set depends on which command opened it.
 * Menu picks arrive in onSelected, which either moves pageIndex and asks editionView to load the
 * page, opens another screen, saves the page bytes to the cache directory, or starts a network
 * request. The page-list request answers through onDataReceived, which fills pageList once and
 * shows a jump dialog. onCreate must run first, since onSelected and onKeyDown use the views and
 * popup it builds.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The static instance is replaced by each newly constructed activity, so getInstance returns the
 * most recent one.
 */
public class OriginalActivity extends Activity implements DialogInterface.OnDismissListener,Refreshable,MenuActionListener,DataCallback{
	private static OriginalActivity instance;
	ProgressBar progressBar = null;
	private LayoutInflater inflater = null;
	public int pageIndex = 0;
	String miId;
	private Dialog progressDialog;
	private int unusedCounter = 0;
	OriginalEditionView editionView = null;
	private Bundle extras;
	private int topMenuIds[] = {31, 32, 33};
	private int gridMenuIds[] = {0, 1, 19, 28, 25};
	private int popMenuIds[] = {18, 20, 2, 15, 17};
	private MenuView topMenuView, gridMenuView;
	private View rootView; 
	PopupWindow menuWindow;                               //弹出菜单窗体
    LinearLayout menuLayout;                              //菜单布局 
	private int popupHeight = 60;
	private float touchDownX = -1, touchDownY = -1;
	private int touchX = 0;
	private int touchY = 0;
	Vector pageList = new Vector();
	HttpRequest netRequest;
	public OriginalActivity(){
		OriginalActivity.instance = this;
	}
	
	public synchronized static OriginalActivity getInstance(){
        if(OriginalActivity.instance == null){
            OriginalActivity.instance = new OriginalActivity();
        }
        return OriginalActivity.instance;
	}
	@Override
	public void onSelected(int commandID){
		try{			
			switch (commandID) {
				case 28:
					// This calls the base back action directly, skipping this class's onKeyDown, so
					// it runs even while the grid menu is visible.
					super.onBackPressed();
					break;
				case 0:
					// onCreate turns a starting index of 0 into 1, so 1 is the first page here and
					// stepping back stops there.
					if(pageIndex == 1){
						Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
						break;
					}						
					pageIndex--;
					progressBar.setVisibility(ProgressBar.VISIBLE);
					editionView.loadOriginalPage(pageIndex, miId);
					break;
				case 1:
					// With a page count of 5, pageIndex 5 gives 6 > 5 and is refused, while
					// pageIndex 4 moves to 5.
					int maxPage = ResponseParser.currentMe.getPageCount();
					if(pageIndex+1 > maxPage){
						Toast.makeText(this, "已经是最后一页", Toast.LENGTH_SHORT).show();
						break;
					}					
					pageIndex++;
					progressBar.setVisibility(ProgressBar.VISIBLE);
					editionView.loadOriginalPage(pageIndex, miId);
					break;
				case 2:
					Intent intent = new Intent();
	
					intent.setClass(this, IssueListActivity.class);
					this.startActivity(intent);
					break;
				case 19:
					// The activity is passed as the last argument and implements
					// OnDismissListener, where onDismiss cancels netRequest.
					progressDialog = DialogUtil.createProgressDialog(OriginalActivity.this, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, OriginalActivity.this);
					progressDialog.show();
					netRequest = new HttpRequest();
					netRequest.addParam("muid", ApiConfig.deviceId);
					netRequest.addParam("miid", ApiConfig.channelId);
					// The code 25 comes back as requestId in onDataReceived.
					netRequest.startRequest(ApiConfig.editionJumpUrl, OriginalActivity.this, 25);
					break;        
				case 20:
					if(IbiduApplication.cacheDir != null){
						// The file name joins client type, channel id, page index and ".png"; for
						// example "x", "12" and page 3 give "x123.png", so saving the same page
						// again overwrites the file.
						StringBuffer sb = new StringBuffer(ApiConfig.clientType);
						sb.append(ApiConfig.channelId);
						sb.append(pageIndex);
						sb.append(".png");
						String fileName = sb.toString();
						File curCacheFile = new File(IbiduApplication.cacheDir+File.separator, fileName);
						FileOutputStream out = null;
						try{
							out = new FileOutputStream(curCacheFile);
							// AppConfig.buffer holds the page bytes; onDestroy sets it to null.
							out.write(AppConfig.buffer);
							out.close();
						}catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(this, "SD卡异常", Toast.LENGTH_SHORT).show();
							// On a write failure the toast is shown and the break leaves the
							// switch, skipping the success toast, while finally still closes the
							// stream.
							break;
						}finally{
							try {
								if(out != null)
									out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}				
						Toast.makeText(this, "图片已保存到"+IbiduApplication.cacheDir+File.separator+sb.toString(), Toast.LENGTH_SHORT).show();
					} else{
						Toast.makeText(this, "SD卡异常", Toast.LENGTH_SHORT).show();
					}       					
					break;
				case 15:
					DialogUtil.sendSms(getResources().getString(R.string.recommand), this);
					break;
				case 17:
					intent = new Intent();
					intent.setClass(this, SetActivity.class);
					this.startActivity(intent);
					break;
				case 18:
					intent = new Intent();
					intent.setClass(this, SimpleReadList.class);
					this.startActivity(intent);
					break;
				case 25:
					// Command 25 shows the popMenuIds set in the popup and command 30 shows
					// topMenuIds; both use the same window and toggle it.
					topMenuView.setItems(popMenuIds);
					if(menuWindow.isShowing()) {
						menuWindow.dismiss();
					} else{
						menuWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, popupHeight); 
					}		        
		        	break;
				case 30: 
					topMenuView.setItems(topMenuIds); 
					if(menuWindow.isShowing()) {
						menuWindow.dismiss();
					} else{
						menuWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, popupHeight); 
					}		        	
		        	break;
				default:
					break;
				}
				if(commandID != 25 && commandID != 30){
					if(menuWindow.isShowing()) {
						menuWindow.dismiss();
					}
				}        
		}catch (Throwable e) {
			throw e;
		}	
		return;
	}
	@Override
	public void onDataReceived(byte[] data, int requestId, Object dataKey) {
		// requestId carries the request code given to startRequest. Null or empty data is
		// ignored.
		if( data == null || data.length <= 0) return;
		switch (requestId) {
		case 25:
			// The pages are parsed and flattened only on the first answer; later jump requests
			// reuse the pageList already built, so titles stay as first received.
			if(pageList.isEmpty()){
				try {
					ResponseParser.getInstance().parsePages(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each AppState item is a ChannelItem array. They are flattened in order into
				// pageList.
				int groupCount = AppState.getInstance().getItemList().size();
				for(int j = 0; j < groupCount; j++){
					ChannelItem[] items = (ChannelItem[])AppState.getInstance().getItemList().elementAt(j);
					for(int i=0;i<items.length;i++){
						pageList.addElement(items[i]);
					}					
				}
			}
			// Title i matches pageList element i, so the index PageJumpListener receives can pick
			// the same ChannelItem.
			String[] titles = new String[pageList.size()];
			for(int i=0; i<titles.length; i++){					
				titles[i] = ((ChannelItem)pageList.elementAt(i)).getTitle();
			}
			new AlertDialog.Builder(OriginalActivity.this)
			.setTitle("页面跳转")
			.setItems(titles,new PageJumpListener(this))
			.create().show();
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void refresh(){
		// Called when a page finishes loading, it hides the spinner that the page commands showed.
		progressBar.setVisibility(View.GONE);
		editionView.setVisibility(View.VISIBLE);
		editionView.invalidate();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.original_layout);  
        editionView = (OriginalEditionView) findViewById(R.id.original_image);
        editionView.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar)findViewById(R.id.progress);  
	    extras = this.getIntent().getExtras();
	    if(extras != null) {
	    	// The "me" extra is the start page index; a missing "miid" falls back to the current
	    	// channel id.
	    	pageIndex = extras.getInt("me");
	    	miId = extras.getString("miid");
	    	if(miId == null){
	    		miId = ApiConfig.channelId;
	    	}
	    }
	    rootView = findViewById(R.id.root);
	    // The popup height is half of the pop_menu_height dimension and is also the vertical
	    // offset used when showing the popup.
	    popupHeight = getResources().getDimensionPixelSize(R.dimen.pop_menu_height)/2;
	    View popupView = getLayoutInflater().inflate(R.layout.menu_window, null);
	    // The popup width is AppConfig.screenHeight minus 10 pixels, and the inner layout gets the
	    // same size.
	    menuWindow = new PopupWindow(popupView, AppConfig.screenHeight-10, popupHeight);
	    menuWindow.setOutsideTouchable(false);
	    menuWindow.setBackgroundDrawable(new BitmapDrawable());
	    // A background drawable and focus are set so the popup can take key and touch events;
	    // PopupTouchListener gets the activity to act on them.
	    menuWindow.setFocusable(true);
	    menuWindow.setTouchInterceptor(new PopupTouchListener(this));
	    menuLayout = (LinearLayout)popupView.findViewById(R.id.popwindow);  
	    menuLayout.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.screenHeight-10, popupHeight));	
	    topMenuView = (MenuView)popupView.findViewById(R.id.gridview);
	    topMenuView.setListener(this);
	    topMenuView.setItems(popMenuIds);
	    gridMenuView = (MenuView)findViewById(R.id.gridview);
	    gridMenuView.setListener(this);
	    gridMenuView.setItems(gridMenuIds);
	    gridMenuView.setVisibility(View.GONE);
        inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        editionView.setPageListener(this);
        // The page is requested with the index as received, before 0 is bumped to 1 below.
        editionView.loadOriginalPage(pageIndex, miId);      
        if(pageIndex == 0){
			pageIndex++;
		}
    }
    @Override
    protected void onDestroy() {
    	if(editionView != null){
    		editionView.release();
    	}
    	AppConfig.buffer = null;
    	System.gc();
    	Thread.yield();
    	super.onDestroy();
    }
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(netRequest != null){
			netRequest.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				if(gridMenuView.isShown()){					
					gridMenuView.setVisibility(View.GONE);					
				} else{
					gridMenuView.setVisibility(View.VISIBLE);
				}							
				return true;
			case KeyEvent.KEYCODE_BACK:
				if(gridMenuView.isShown()){
					gridMenuView.setVisibility(View.GONE);
				} else{
					super.onKeyDown(keyCode,event);
				}
				return true;
			default:
				super.onKeyDown(keyCode,event);
		}
		return true;	
	}
	private String logTag = "OriginalActivity";
    @Override
    protected void onRestart() {
    	Log.i(logTag, ">>>>>" + "onRestart");
    	super.onRestart();
    	// A progress dialog left open when the activity was covered is closed on return.
    	if(progressDialog != null) {
			progressDialog.dismiss();
		}
    }
}
