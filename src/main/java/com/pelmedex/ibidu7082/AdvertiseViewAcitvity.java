/*
 * Chooses its mode in onCreate: with an adid extra it loads an AdItem from the AppState cache,
 * otherwise it uses the AppState ProgramItem, so only one of ad and adItem is set. adType selects
 * the button image there, and onClick reads the matching URL, phone number or message fields from
 * whichever source was loaded; type 4 passes a label and target to DialogUtil.sendTextMessage.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * Shows a video ad when the "adid" extra names a cached AdItem of type 2; otherwise it shows
 * AdvertiseView from the AppState config. The button acts by adType: 1 opens a URL, 3 places a
 * call, 4 starts a download.
 */
public class AdvertiseViewAcitvity extends Activity implements
		OnCompletionListener, OnErrorListener, OnPreparedListener,OnClickListener,AdFinishListener {
	
	private AdvertiseView advertiseView;
	private ImageView targetButton; 
	ProgressBar progressBar; 
	private Bitmap buttonBitmap;
	private int adType;
	private AdItem adItem;
	private VideoView videoView;
	private FrameLayout videoContainer;
	private ProgramItem ad;
	ImageView imageView;
	
	@Override
	public final void onResult() {
		
		targetButton.setVisibility(ImageView.VISIBLE);
		
	}
	
	@Override
	public void onClick(View v) {
		String title = null;
		String target = null;
		switch (adType){
			case 1:
				if(ad != null){
					title = ad.getWebUrl();
				}else if(adItem != null && adItem.getType() == 2){
					title = adItem.getUrl();
				}
				
				if (title != null){
					DialogUtil.openUrl(title, this);
				}
				break;
			case 4:
				// A type-2 adItem overrides values taken from ad, and nothing is sent unless both
				// fields are non-null.
				if(ad != null){
					title = ad.getCallNumber();
					target = ad.getContent();
				}
				
				if(adItem != null && adItem.getType() == 2){
					title = adItem.getLabel();
					target = adItem.getTarget();
				}
				if(title != null && target != null){
				DialogUtil.sendTextMessage(title, target);
				}
				break;
			case 3:
				if(ad != null){
					title = ad.getCallNumber();
				}else if(adItem != null && adItem.getType() == 2){
					title = adItem.getLabel();
				}
				if(title != null){
					DialogUtil.callPhone(this, title);
				}
				break;
			}
		
	}
	

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Rewinds the video to its start; playback is not restarted here.
		mp.seekTo(0);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertise_layout);
		
		targetButton = (ImageView) findViewById(R.id.target_button);
		targetButton.setOnClickListener(this);
		String adId = getIntent().getStringExtra("adid");
		if(adId != null){
			adItem = (AdItem) (AppState.getInstance().getCacheMap().get(adId));
			if(adItem != null){
				adType = adItem.getAction();
			}
			if(adItem != null && adItem.getType() == 2){
				videoContainer = (FrameLayout) findViewById(R.id.video_ad);
				videoContainer.setVisibility(View.VISIBLE);
				videoView = (VideoView) findViewById(R.id.videoView);
				imageView = (ImageView) findViewById(R.id.image);
				imageView.setImageResource(R.drawable.ad);
				progressBar = (ProgressBar) findViewById(R.id.progress);
				videoView.setMediaController(new MediaController(this));  //show the media controls on screen
				videoView.setOnCompletionListener(this);
				videoView.setOnErrorListener(this);
				videoView.setOnPreparedListener(this);
				Log.i("url===========",adItem.getDescription());
				videoView.setVideoURI(Uri.parse(adItem.getDescription()));  
			}
		}else{
			ad = AppState.getInstance().getAdProgram();
			if(ad != null){
				// For the program path the action type is read from getWidth.
				adType = ad.getWidth();
			}
			 	advertiseView = (AdvertiseView) findViewById(R.id.advertise);
				advertiseView.setListener(this);
				advertiseView.setVisibility(View.VISIBLE);
			}
		  // Any other adType leaves buttonBitmap null, so the button shows no image.
		  switch (adType){
	    	case 1:
	    		buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_wap_button);
				break;
	    	case 3:
	    		buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_dial_button);
				break;
	    	case 4:
	    		buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_sms_button);
				break;
			}
	        targetButton.setImageBitmap(buttonBitmap);
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(this, "\u7f51\u7edc\u5f02\u5e38!", Toast.LENGTH_SHORT).show();  
		// Returning true marks the error handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setOnBufferingUpdateListener(new BufferingListener(this));  
		//准备资源完毕，开始播放
        mp.start();
	}
	
	
	@Override
	protected void onResume() {
		
		// Both views exist only in video mode, so the progress bar and placeholder are shown again
		// on each resume of a video ad.
		if(progressBar != null && imageView != null){
			progressBar.setVisibility(ProgressBar.VISIBLE);
			imageView.setVisibility(ImageView.VISIBLE);
		}
		super.onResume();
	}
	

}
