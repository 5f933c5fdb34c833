/*
 * Shows the comment list for one news item and lets the user post a comment, add the item to
 * favourites or move to related screens. onCreate reads the news id from the "nid" extra, builds
 * rows from AppState's recent list with loadComments, and wires the send button and the bottom
 * menu to this activity. Posting sends a request with id 11 and favouriting sends one with id 9.
 * Both replies arrive in onDataReceived, which dismisses the progress dialog and shows the outcome
 * in a toast. onDismiss cancels whatever request is held in the shared request field.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class NewsCommentListActivity extends Activity implements DialogInterface.OnDismissListener,View.OnClickListener,MenuActionListener,DataCallback{
	
	private String newsId ;
	private ListView commentListView=null;
	private Bundle extras;
	private TextView commentInput;
	private ImageView confirmButton;
	private HttpRequest request;
	private Dialog progressDialog;
	private String commentText;
	private View rootView;
	private CommentListAdapter commentAdapter;
	private MenuView menuView;

	// content, comments, about, add to favourites, back
	private int[] menuIds=new int[]{12,13,14,11,28};
	/**
	 * Rows are maps keyed "title" and "message". The whole list is replaced by loadComments after
	 * each successful post.
	 */
	List comments=null;
	
	// builds the title/message rows for the comment list
	private static List loadComments(){
		// Flattens every CommentItem array in the recent list into one row per item, keeping their
		// order. For example, two arrays of 3 and 2 items give 5 rows. A null or empty list yields
		// an empty list, never null.
		List retList = new ArrayList();
		Vector list = AppState.getInstance().getRecentList();
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
	
				// Every element must be a CommentItem[]; any other element type throws
				// ClassCastException here.
				CommentItem[] pairs = (CommentItem[]) list.elementAt(i);
				for (int index = 0; index < pairs.length; index++) {
					Map map = new HashMap();
					map.put("title", pairs[index].getKey());
					map.put("message", pairs[index].getValue());
					retList.add(map);
				}
			}
		}
		return retList;
    }
	
	private int menuBarHeight;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.comment_view);
		menuBarHeight = getResources().getDimensionPixelSize(R.dimen.menu_bar_hieght);
	    IbiduApplication.loadBackground(this,0);
	    rootView = findViewById(R.id.root);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
	    extras= getIntent().getExtras();
	    // Without extras, newsId stays null. Menu item 12 writes into this same bundle, so it
	    // relies on extras being present.
	    if(extras!=null)newsId=extras.getString("nid");
		commentInput=(TextView)findViewById(R.id.coment_input);
		confirmButton=(ImageView)findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(this);
	    commentListView = (ListView)findViewById(R.id.comment_listview);
	    comments= loadComments();
	    commentAdapter = new CommentListAdapter(this, this);
	    commentListView.setAdapter(commentAdapter);
	    
	    
	    menuView = (MenuView)findViewById(R.id.gridview);
		menuView.setListener(this);
		menuView.setItems(menuIds);
		
		ViewGroup.LayoutParams lp = findViewById(R.id.comment_listview).getLayoutParams();
		// The height is the screen width minus the menu bar. For example, 480 minus 60 gives a
		// 420-pixel list.
		lp.height = AppConfig.screenWidth - menuBarHeight ;
		commentListView.setLayoutParams(lp);
	}
	
	/**
	 * The menu key is swallowed. Other keys go to the superclass, which reports whether it
	 * handled them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_MENU:
				break;
			default:return super.onKeyDown(keyCode, event);

		}
		return true;
	}

	@Override
	public void onDataReceived(byte[] response, int requestId, Object extData) { 
		// A null or empty response is ignored entirely, so the progress dialog stays shown and no
		// toast appears.
		if(response!=null&&response.length>0){
			switch(requestId){
			case 11: // comment posted
				// On a parse failure the dialog is dismissed and an error toast is shown. The
				// break then leaves the switch, so the list and the input keep their current
				// state.
				try {
					ResponseParser.getInstance();
					ResponseParser.parseVotes(response);
				} catch (Exception e) {
					e.printStackTrace();
					// There is no null check here. Id 11 is only started from onClick, which
					// always creates the dialog first.
					progressDialog.dismiss();
					Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
					break;
				}
				// After parsing, the rows are rebuilt from AppState and the adapter is notified.
				// The input is then cleared.
				comments= loadComments();
				commentAdapter.notifyDataSetChanged();
				this.commentInput.setText(null);
				progressDialog.dismiss();
				Toast.makeText(this, "评论发表成功", Toast.LENGTH_SHORT).show();
				break;
			case 9: // added to favourites
				try {
					ResponseParser.getInstance();
					ResponseParser.parseUser(response);
				} catch (Exception e) {
					e.printStackTrace();
					if(progressDialog!=null)progressDialog.dismiss();
					Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
					break;
				}
				if(progressDialog!=null)progressDialog.dismiss();
				Toast.makeText(this, "收藏新闻成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cancels whichever request was stored last, either the comment post or the favourite.
		if (request != null) {
			request.cancel();
		}
		
	}

	@Override
	public void onClick(View v) {
		commentText = commentInput.getText().toString();
		// Empty input only shows a "please enter comment" toast; nothing is sent.
		if(commentText==null||commentText.equals("")){
			Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
		}else{
		progressDialog = DialogUtil.createProgressDialog(this,
	            IbiduApplication.waitDialogTitle,
	            IbiduApplication.waitDialogMessage,this);
	    progressDialog.show();
	    
	    request = new HttpRequest();
	    request.addParam("vt", "0");
	    request.addParam("nid", newsId);
	    request.addParam("muid", ApiConfig.deviceId);
	    // The comment text is URL-encoded with URLEncoder's single-argument overload before being
	    // added as cstr.
	    request.addParam("cstr", URLEncoder.encode(commentText));
	    // Id 11 routes the reply to the comment branch of onDataReceived.
	    request.startRequest(ApiConfig.newsVoteCommentAddUrl, this,
					11);

		}
	}

	@Override
	public final void onSelected(int menuItemId) {
		switch (menuItemId) {

		case 12: { // news content
			Intent intent = new Intent(this, NewsContentView.class);
			
			// Repacks the incoming extras with values taken from AppState. The whole bundle is
			// nested under the key that NewsContentView reads with getBundleExtra. "type" is
			// stored as a string because NewsContentView parses it with Integer.parseInt.
			extras.putString("title", AppState.getInstance().getTitle());
			extras.putString("nid", newsId);
			extras.putBoolean("hw",AppState.getInstance().isFinished());
			extras.putString("type", String.valueOf(AppState.getInstance().getTabIndex()));
			extras.putInt("in", 1);

			intent.putExtra("android.intent.extra.newsTitle", extras);
			startActivity(intent);
			// Finishing removes this screen, so going back from the content view does not return
			// here.
			finish();
		}
			break;
		case 14:{ // about this news
			Intent intent = new Intent();	        
			Bundle newsBundle=new Bundle();
			newsBundle.putString("nid", newsId);
			intent.putExtras(newsBundle);
			intent.setClass(this, AboutNewsActivity.class);
			startActivity(intent);
			finish();
		}
			break;
		case 11:{ // add to favourites
			 progressDialog = DialogUtil.createProgressDialog(this,
	                    IbiduApplication.waitDialogTitle,
	                    IbiduApplication.waitDialogMessage,this);
	        progressDialog.show();
	        
      	    request = new HttpRequest();
      	    request.addParam("muid", ApiConfig.deviceId);
      	    request.addParam("mid", ApiConfig.clientType);
      	    request.addParam("im", "0");
      	    request.addParam("nid", newsId);
      	    
      	    // Id 9 routes the reply to the favourite branch of onDataReceived.
      	    request.startRequest(ApiConfig.collectAddUrl,this, 9);
      	    
		}
	    	break;
		case 28: // back
			
			// Calls the framework's back action directly rather than this class's onKeyDown.
			super.onBackPressed();
			break;
		}
	}
	
}
