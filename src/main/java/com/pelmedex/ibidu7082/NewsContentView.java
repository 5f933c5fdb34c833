/*
 * Displays one news article: its title, body text loaded page by page, an optional picture,
 * rotating ads, and text-to-speech of the text. onCreate reads the bundle nested under
 * "android.intent.extra.newsTitle" and copies the title, tab index and hw flag into AppState. It
 * then starts the page-1 text request, the picture request for type 4, and one ad request per ad
 * id. Every reply comes back to onDataReceived, where the request id picks the branch. Text pages
 * chain further page requests and pass the page number to NewsTextPageHandler. Other ids update
 * views or open NewsCommentListActivity, NewsImageActivity or AdvertiseViewAcitvity.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.Locale;

public class NewsContentView extends Activity implements DialogInterface.OnDismissListener,TextToSpeech.OnInitListener,View.OnClickListener,MenuActionListener,DataCallback{

	/**
	 * Static handoff of the last full-size picture to NewsImageActivity. Each id-37 reply whose
	 * decode does not throw overwrites it.
	 */
	public static Bitmap newsImage;
	
	private String newsTitle = "";
	/**
	 * Grows through addSpeechText. The audio button speaks it after the title.
	 */
	String speechText="";
	private TextView titleView = null;
	TextView contentView = null;
	private View rootView = null;
	private String newsId = "";
	/**
	 * Set from the "hw" extra. When true, the comment menu is refused, and the text and picture
	 * requests add hw=1.
	 */
	private boolean commentDisabled=false;
	
	private MenuView menuView;
	// content, about, comments, add to favourites, settings
	private int[] menuIds=new int[]{12,14,13,11,17};
	
	HttpRequest request;
	Dialog progressDialog;
	
	//text-to-voice feature
	private TextToSpeech tts;
	private ImageButton audioButton;

	private int newsType;
	/**
	 * pageCount and currentPage are never changed in this class, so picture requests always ask
	 * for page 1.
	 */
	private int pageCount = 1;
	private int currentPage = 1;
	private Bitmap [] pageBitmaps;
	private ImageView imageView;
	 
    private ViewFlipper adFlipper = null;
    private String []adIds;
	
	/**
	 * Appends without a separator, so successive pages run together in the spoken text.
	 */
	void addSpeechText(String text){
		speechText = speechText + text;
	}
	
	private static final void logDebug(final String msg){
		Log.i("NewsContentView", ">>>>>"+msg);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // 去掉信息栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.read_news_content_layout);
		
	    IbiduApplication.loadBackground(this,0);
	    rootView = findViewById(R.id.root);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
	    menuView = (MenuView)findViewById(R.id.gridview);
		menuView.setListener(this);
		menuView.setItems(menuIds);
		
        findViewById(R.id.news_content_scrollview);
		titleView = (TextView)findViewById(R.id.news_title);
		contentView = (TextView)findViewById(R.id.textview);
		titleView.setTextSize(AppSettings.fontSize);
		titleView.setTextColor(AppSettings.fontColor);
		contentView.setTextSize(AppSettings.fontSize);
		contentView.setTextColor(AppSettings.fontColor);
		
		Intent intent = getIntent();
		if(intent!=null){
		  final Bundle b = intent.getBundleExtra("android.intent.extra.newsTitle");
		  newsTitle = b.getString("title");
		  newsId = b.getString("nid");
		  
		  commentDisabled=b.getBoolean("hw");
		  // "type" must parse as an int, or parseInt throws here.
		  newsType = Integer.parseInt(b.getString("type"));
		  adIds=b.getStringArray("adids");
		  // Stored in AppState so a later screen can rebuild this same bundle, as
		  // NewsCommentListActivity does for its menu item 12.
		  AppState.getInstance().setTitle(newsTitle);
		  AppState.getInstance().setTabIndex(newsType);
		  AppState.getInstance().setFinished(commentDisabled);
		}
		
		titleView.setText(newsTitle);

		 logDebug("type==================="+this.newsType);
		imageView = (ImageView)findViewById(R.id.news_image);
		imageView.setOnClickListener(this);
		if(this.newsType==4){ // picture news
			imageView.setVisibility(View.GONE);
			// Freshly allocated with one null slot, so the else branch always runs and page 1's
			// picture is requested. The image stays hidden until the id-10 reply shows it.
			pageBitmaps = new Bitmap[pageCount];
			int i = this.currentPage;
			if(pageBitmaps!=null&&pageBitmaps.length>0){
				if(pageBitmaps[i-1]!=null){
					imageView.setImageBitmap(pageBitmaps[i-1]);
				}else{
					HttpRequest request = new HttpRequest();
			        request.addParam("pt", "1");
			        request.addParam("muid", ApiConfig.deviceId);
			        request.addParam("pn", String.valueOf(i));
			        request.addParam("nid",newsId);
			        if(commentDisabled){
			        	request.addParam("hw", "1");
			        }
			        // Page-number tag; it comes back as extData with the reply.
			        request.tag =String.valueOf(i);
			        request.startRequest(ApiConfig.newsPicUrl, this, 10);
				}
			}
		}else{
			imageView.setVisibility(View.GONE);
			
		}
		
		// 读取新闻数据
	    HttpRequest readRequest = new HttpRequest();
		readRequest.addParam("muid", ApiConfig.deviceId);
		readRequest.addParam("nid", newsId);
	    readRequest.addParam("b", "1");
	    if(commentDisabled){
	    	readRequest.addParam("hw", "1");
	    }
	    // Tag "1" comes back as extData, which the id-4 branch parses as the page number.
	    readRequest.tag="1";
		readRequest.startRequest(ApiConfig.newsReadUrl, this,
				4);
		
		//请求广告数据
		adFlipper = (ViewFlipper)findViewById(R.id.vf_flipper);
		adFlipper.setOnClickListener(new NewsContentClickListener(this));
		adFlipper.setVisibility(View.GONE);
		if(adIds!=null&&adIds.length>0){
			for(int i=0;i<adIds.length;i++){
				// Ids equal to "-1" are skipped, but they still count toward the more-than-one
				// check that turns on flipping.
				if(!adIds[i].equals("-1")){
					HttpRequest adRequest = new HttpRequest();
					adRequest.addParam("muid", ApiConfig.deviceId);
					adRequest.addParam("adid", adIds[i]);
					adRequest.addParam("pt", String.valueOf(1));
					adRequest.addParam("ct", "400");
				    // The ad id tag lets the id-72 reply find its AdItem in AppState's cache map.
				    adRequest.tag=adIds[i];
				    adRequest.startRequest(ApiConfig.adClickUrl, this,
							72);
				}
			}
			
			//setup animations
			if(adIds.length>1){
				// Flipping every 4000 ms with left-push animations starts only when there are at
				// least two ids.
				adFlipper.startFlipping();
				adFlipper.setFlipInterval(4000);
		     	adFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
			     			R.anim.push_left_out));
	     		adFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
			     			R.anim.push_left_in));
			}
		}
		
		//initial the TTS engine
		
		audioButton = (ImageButton)findViewById(R.id.audio);
		audioButton.setOnClickListener(this);
		// The audio button is hidden on API level 7 and below, but the engine is still created.
		if(Float.valueOf(Build.VERSION.SDK_INT)<=7.0F)
		{
			audioButton.setVisibility(View.GONE);
		}
		this.tts = new TextToSpeech(this, this);
		
	}
	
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
	public void onDismiss(DialogInterface dialog) {
		if (request != null) {
			request.cancel();
		}
	}
	
	/**
	 * Receives the page number as the message's what value, sent from the id-4 branch.
	 */
	private Handler handler=new NewsTextPageHandler(this);
		
	@Override
	public void onDataReceived(byte[] response, int requestId, Object extData) {
		// A null or empty response is ignored, so any dialog shown for it stays up.
		if(response!=null&&response.length>0){
			Bitmap bitmap = null;
			AdItem adItem = null;
			TextView textView = null;
			ImageView imageView = null;
			switch(requestId){
				case 4: { // news text page
					try {
						ResponseParser.getInstance();
						ResponseParser.parseNewsDetail(response);
					} catch (Exception e) {
						// A parse failure stops the chain: no handler message is sent and no
						// next-page request is made.
						e.printStackTrace();
						break;
					}
					//next page request
					Integer pageIndex= Integer.parseInt((String) extData);
					int i=pageIndex;
					handler.sendEmptyMessage(i);
					// Pages are fetched one at a time, and each reply requests the next page until
					// the page number reaches getSort(). For example, with a sort of 3, page 1
					// triggers page 2, page 2 triggers page 3, and page 3 stops.
					if(i<AppState.getInstance().getNewsDetail().getSort()){
						i++;
						HttpRequest nextRequest = new HttpRequest();
						nextRequest.addParam("muid", ApiConfig.deviceId);
						nextRequest.addParam("nid", newsId);
						nextRequest.addParam("b", String.valueOf(i));
						if(commentDisabled){
							nextRequest.addParam("hw", "1");
						}
						nextRequest.tag=String.valueOf(i);
						nextRequest.startRequest(ApiConfig.newsReadUrl, this,
								4);
					}
					AppState.getInstance().setUpdated(false);
				}
					break;
				case 10: // news picture
					try {
						ResponseParser.getInstance();
						bitmap = ResponseParser.decodeBitmap(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A failed decode leaves the picture hidden.
					if(bitmap!=null){
						this.imageView.setImageBitmap(bitmap);
						this.imageView.setVisibility(View.VISIBLE);
					}
					break;
				case 29: // comment list
					try {
						ResponseParser.getInstance();
						ResponseParser.parseVotes(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Opens the comment list even if parsing threw. This activity then finishes,
					// so going back does not return here.
					Intent intent = new Intent();	        
					Bundle newsBundle=new Bundle();
					newsBundle.putString("nid", newsId);
					intent.putExtras(newsBundle);
					intent.setClass(this, NewsCommentListActivity.class);
					startActivity(intent);
					finish();
					if(progressDialog!=null)progressDialog.dismiss();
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
				case 37: // full-size picture
					try {
						ResponseParser.getInstance();
						newsImage = ResponseParser.decodeBitmap(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// NewsImageActivity is opened only when newsImage is non-null; the dialog is
					// dismissed either way.
					if(newsImage!=null){
						intent = new Intent();
						intent.setClass(this, NewsImageActivity.class);
						startActivity(intent);
					}
					if(progressDialog!=null)progressDialog.dismiss();
					break;
			case 73: // advertisement details
				try {
					ResponseParser.getInstance();
					ResponseParser.parseAds(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent = new Intent();
				intent.setClass(this, AdvertiseViewAcitvity.class);
				startActivity(intent);
				break;
			case 72: // advertisement data
				try {
					ResponseParser.getInstance();
					ResponseParser.parseAdData(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Looks up the AdItem stored under the ad id tag; a missing entry adds nothing to
				// the flipper. Type 0 becomes a text view showing the subtitle, and any other type
				// becomes a full-fit image view. Each view keeps its AdItem as its tag.
				adItem = (AdItem) AppState.getInstance().getCacheMap().get(extData.toString());
				if(adItem!=null&&adFlipper!=null){
				if(adItem.getType()!=0){
					imageView = new ImageView(this);
					imageView.setImageBitmap(adItem.getImage());
					imageView.setTag(adItem);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					adFlipper.addView(imageView);
				}else{
					textView = new TextView(this);
					textView.setTag(adItem);
					textView.setText(adItem.getSubtitle());
					adFlipper.addView(textView);
				}
				adFlipper.setVisibility(View.VISIBLE);}
				break;
			}
		}
	}

	@Override
	public final void onSelected(int menuItemId) {
		// Case 15 is handled here but is not among menuIds.
		switch (menuItemId) {

		case 15:{ // dial
			if(this.newsTitle!=null){
				DialogUtil.callPhone(this, newsTitle);
			}
		}
			break;
		case 13: { // comments
		    // Comments are refused when hw is set. Otherwise the request uses id 29 and is kept in
		    // a local variable, not in request, so onDismiss does not cancel it.
		    if(this.commentDisabled){
		    	Toast.makeText(this, "此新闻不允许被评论", Toast.LENGTH_SHORT).show();
		    	break;
		    }
			progressDialog=DialogUtil.createProgressDialog(this,
	                IbiduApplication.waitDialogTitle,
	                IbiduApplication.waitDialogMessage,this);
	        progressDialog.show();
	        
      	    HttpRequest commentsRequest = new HttpRequest();
      	    commentsRequest.addParam("muid", ApiConfig.deviceId);
      	    commentsRequest.addParam("nid", newsId);
      	    
      	    commentsRequest.startRequest(ApiConfig.newsRelevantUrl,this, 29);
		}
		    break;
		case 14:{ // about this news
			Intent intent = new Intent();	        
			Bundle newsBundle=new Bundle();
			newsBundle.putString("nid", newsId);
			intent.putExtras(newsBundle);
			intent.setClass(this, AboutNewsActivity.class);
			startActivity(intent);
			// Finishing removes this screen, so going back from AboutNewsActivity does not return
			// here.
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
      	    
      	    request.startRequest(ApiConfig.collectAddUrl,this, 9);
      	    
		}
	    	break;
		case 17:{ // settings
			Intent intent = new Intent();	        
			intent.setClass(this, SetActivity.class);
			startActivity(intent);
			
		}
			
			break;
		
		}
	}

	@Override
	public void onInit(int status) {
	    // On success the engine is set to US English. An unavailable language is only logged, and
	    // speaking is still attempted later.
	    if (status == TextToSpeech.SUCCESS) { 
	       int result = tts.setLanguage(Locale.US);     
	       if (result == TextToSpeech.LANG_MISSING_DATA ||    
	              result == TextToSpeech.LANG_NOT_SUPPORTED){    
	              Log.v("NewsContentView", "Language is not available");    
	       } 
	   }
	}
	
	
	@Override
	public void onClick(View v) {

		// Only the audio button and the news image use this listener, so the else branch handles
		// taps on the image.
		if(v.equals(audioButton))
		{
		    String speech = newsTitle + "," + speechText ;
		    if(tts!=null)
		    {
		    	// QUEUE_ADD places the speech behind anything already playing, so repeated taps
		    	// play it again in turn.
		    	tts.speak(speech, TextToSpeech.QUEUE_ADD, null);
		    }
		    else
		    {
		    	Toast.makeText(this, "当前没有TTS" , Toast.LENGTH_SHORT);
		    }
		}
		else
		{
			// Without a news id, no full-size request is sent.
			if(newsId.equals("")) return;
			progressDialog = DialogUtil.createProgressDialog(this,
	                IbiduApplication.waitDialogTitle,
	                IbiduApplication.waitDialogMessage,this);
	        progressDialog.show();
	        
      	    request = new HttpRequest();
      	    request.addParam("pt", String.valueOf(2));
      	    request.addParam("muid", ApiConfig.deviceId);
      	    request.addParam("pn",  String.valueOf(currentPage));
      	    request.addParam("nid", newsId);
      	    // Asks for the current page's picture at AppConfig's preview size. The id-37 reply
      	    // opens NewsImageActivity.
      	    request.addParam("w", String.valueOf(AppConfig.previewWidth));
      	    request.addParam("h", String.valueOf(AppConfig.previewHeight));
      	    if(commentDisabled){
    	    	request.addParam("hw", "1");
    	    }
      	    request.startRequest(ApiConfig.newsPicUrl,this, 37);

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 handles voice-data checks. Bad or missing data launches the installer,
		// and a pass recreates the engine.
		if( requestCode == 0) {
			switch( resultCode ) {
			case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
				Log.v("NewsContentView", "Need language stuff:" + resultCode);
				Intent installVoice = new Intent();
				installVoice.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installVoice);
				break;
			case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
				tts = new TextToSpeech(this, this);
				Log.v("NewsContentView", "TTS Engine is installed!");
				break;
			default:
				Log.v("NewsContentView", "Got a failure. TTS apparently not available");
			}
		}
	}

	@Override
	protected void onRestart() {
		logDebug("onRestart");
		super.onRestart();
		
	    // Re-applies the background and the AppSettings font values on return, so values changed
	    // while the activity was stopped take effect. This includes changes made in SetActivity
	    // opened from menu 17. Any leftover progress dialog is also dismissed.
	    IbiduApplication.loadBackground(this,0);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		
		titleView.setTextSize(AppSettings.fontSize);
		titleView.setTextColor(AppSettings.fontColor);
		contentView.setTextSize(AppSettings.fontSize);
		contentView.setTextColor(AppSettings.fontColor);
		if(progressDialog!=null)progressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.tts!=null)
		{
			// Releases the speech engine when the activity is destroyed.
			tts.shutdown();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(this.tts!=null)
		{
			// Stops any speech in progress when the activity leaves the foreground.
			tts.stop();
		}
	}

}
