/*
 * Runs a keyword search and opens the result list. A click shows a progress dialog, sends the
 * device id and encoded keyword as request type 27, and keeps the request so that dismissing the
 * dialog cancels it. onDataReceived parses the reply into the shared AppState labels. It then
 * starts the list activity with those ids or reports no results, closing the dialog for type 27
 * and for empty replies.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

public class SearchCataActivity extends Activity implements DataCallback,DialogInterface.OnDismissListener,View.OnClickListener {
	
    /**
     * Set by the constructor, so it refers to the most recently constructed instance.
     */
    private static SearchCataActivity instance;
    private String keyword ;
    private TextView mediaNameInput;
	private ImageView searchButton;
	
	private ListView listView = null;
	
	private HttpRequest request;
	private Dialog loadingDialog;
	private View rootView;
	
	public SearchCataActivity() {
		instance = this;
	}

    
    private Bundle savedState = null;
    
    @Override
    public void onDataReceived(byte[] data,int dataType, Object object)
    {

    	// A null or empty response closes the loading dialog and shows the failure.
    	if (data != null && data.length > 0)
    	switch (dataType)
    	{
    		// Matches the type passed to startRequest in onClick. Other types with data are
    		// ignored and leave the dialog open.
    		case 27:
    			try {
    				ResponseParser.getInstance().parseMs(data);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
					// Dismissing also fires onDismiss, which cancels the stored request.
					loadingDialog.dismiss();
					break;
				}
                    
                final String[] ids = AppState.getInstance().labels;
                if (ids == null){
                	Toast.makeText(this, "没有搜索到结果", Toast.LENGTH_SHORT).show();
					mediaNameInput.setText(null);
					loadingDialog.dismiss();
                	
                } else if (ids.length > 0 && !ids[0].equals("-1")) {
                    Intent intent = new Intent(this, CompleteMediaCataListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("ids", ids);
                    intent.putExtras(bundle);
                    startActivity(intent);
					mediaNameInput.setText(null);
					loadingDialog.dismiss();
                  
                } else {
                	Toast.makeText(this, "没有搜索到结果", Toast.LENGTH_SHORT).show();
					mediaNameInput.setText(null);
					loadingDialog.dismiss();
                	
                }
    			break;
    	}
    	else
    	{
    		Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
    		loadingDialog.dismiss();
    	}
    }

    public void onClick(View v) {
		keyword = mediaNameInput.getText().toString();
		// An empty field shows a prompt and sends nothing.
		if (keyword == null || keyword.equals("")) {
			Toast.makeText(this, "请输入要搜索内容", Toast.LENGTH_SHORT).show();
		} else {
			
			loadingDialog = DialogUtil.createProgressDialog(this,IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, SearchCataActivity.this);
			loadingDialog.show();

			HttpRequest request = new HttpRequest();
			request.addParam("muid", ApiConfig.deviceId);
			
			// The one-argument URLEncoder.encode uses the platform default charset.
			request.addParam("sstr",URLEncoder.encode(keyword));
			
			
			
			this.request=request;
			request.startRequest(ApiConfig.mediaSearchUrl, this, 27);
		}

	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.searchcate_layout);
		
		IbiduApplication.loadBackground(SearchCataActivity.this, 0);
		
		rootView = findViewById(R.id.root);
    	rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		
		mediaNameInput = (TextView) findViewById(R.id.media_name_input);
		
		searchButton = (ImageView) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);	
    	
		
	}

    
    /**
     * Calls super first but returns true for every key, so each key counts as handled; Back
     * switches the main tab activity to its default tab.
     */
    public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
		super.onKeyDown(keyCode, keyEvent);
    	switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			CompleteMainTabActivity.getInstance().selectDefaultTab();
			break;
			
		default:
			break;
		}
		return true;
		
	}




	@Override
	protected void onRestart() {
		Log.i(TAG, ">>>>>"+"onRestart");
		super.onRestart();
		// Closes any dialog still showing when the activity comes back to the foreground.
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}


	private static String TAG ="SearchCataActivity";


	public void onDismiss(DialogInterface dialog) {
		if (request != null) {
			request.cancel();
		}
	}
}
