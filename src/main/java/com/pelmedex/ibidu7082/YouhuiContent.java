/*
 * Shows one offer's details: the title, up to two action buttons and, for image type 4, a picture
 * fetched from the server. onCreate reads image_type, youhui_title and youhui_id from the intent
 * extras and the NewsEntry from AppState. The picture arrives later through onDataReceived under
 * request id 38. The first button's label and action both follow youhui.actionType, while the
 * second passes the activity name and title to DialogUtil.sendSms.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 优惠活动的图片展示界面。
 */
public class YouhuiContent extends Activity implements View.OnClickListener, DataCallback {
	private ImageView imageView = null;
	private NewsEntry youhui = null;
	private Bitmap[] bitmaps = null;
	private Button sendButton,recommendButton;
	private TextView textView;
	private String activityId,activityName;
	private String firstButtonString = "";
	private String secondButtonString="推荐好友";
	
	private View rootView;
	
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.youhui_content_layout);
            //得到前一个activity传递过来的参数，一个是标志，另一个是活动的ID。
            Bundle bundle=getIntent().getExtras();
            // 获取到当前activity显示的方式，为4时获取并展示相关的图片。
            int image_type=Integer.parseInt(bundle.getString("image_type"));
            activityName=bundle.getString("youhui_title");
            activityId=bundle.getString("youhui_id");
            //得到期主要的对象，里面封装了内容的所有展示的数据。
            youhui = AppState.getInstance().getNewsEntry();
            
          //设置界面背景为用户自定义
			IbiduApplication.loadBackground(this,0);

			rootView = findViewById(R.id.root); 
			rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
            //如果是4类型的（即可以获得图片类型），调用接口，获取图片。
            if(image_type==4){
	            // The picture request is posted before the null check below, so it is still sent
	            // even when the screen then finishes.
	            HttpRequest request = new HttpRequest();
	            request.addParam("muid", ApiConfig.deviceId);
	            request.addParam("acid", activityId);
	            request.startRequest(ApiConfig.activityPicUrl, this, 38);
            }
            imageView = (ImageView)findViewById(R.id.youhui_image);
			// The image stays hidden until a decoded bitmap arrives.
			imageView.setVisibility(ImageView.GONE);
            textView = (TextView)findViewById(R.id.youhui_content);
            // Without the offer's details the screen has nothing to show or act on.
            if (youhui == null) {
            	finish();
            	return;
            }
            textView.setText(youhui.title);

            //根据不同的活动类型显示不同的button。
            switch(youhui.actionType) {
            	case 1:
            		firstButtonString="访问网站";
            	    break;
            	case 2:
            		firstButtonString="拨打电话";
            		break;
            	case 3:
            		firstButtonString="发送短信";
            		break;
            	default:
            		break;
            }
            
            sendButton = (Button)findViewById(R.id.youhui_bottomButton1);
            sendButton.setText(firstButtonString);
            sendButton.setOnClickListener(this);
            // Type 0 hides the first button. Any type outside 0 to 3 leaves it visible with an
            // empty label and a click that does nothing.
            if(youhui.actionType==0){
            	sendButton.setVisibility(Button.GONE);
            }
			recommendButton = (Button)findViewById(R.id.youhui_bottomButton2);
			recommendButton.setText(secondButtonString);
			recommendButton.setOnClickListener(this);
			
  	}
    /**
     * 接口的回调函数。执行相应的接口以后处理相关的数据。
     */
    public final void onDataReceived(byte[] data, int requestId, Object tag) {
    	if (data != null && data.length > 0) {
    		switch (requestId) {
    		case 38:
				// Cleared first so that a failed decode leaves it null and the image stays hidden.
				// Only the first bitmap is shown.
				this.bitmaps = null;
				try {
					ResponseParser.getInstance();
					bitmaps = ResponseParser.decodeBitmaps(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (this.bitmaps != null && this.bitmaps.length > 0 && this.bitmaps[0] != null) {
					this.imageView.setImageBitmap(bitmaps[0]);
					this.imageView.setVisibility(ImageView.VISIBLE);
				}
    			break;
    		}
    	}
    }
	/**
	 * 按钮按下相应的处理。
	 * @param v 被点击的按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.youhui_bottomButton1:
			switch (youhui.actionType) {
			case 1:
				DialogUtil.openUrl(youhui.webUrl, this);
				break;
			case 2:
				DialogUtil.callPhone(this, youhui.callNumber);
				break;
			case 3:
				DialogUtil.sendTextMessage(youhui.callNumber, youhui.content);	
				break;
			default:
				break;
			}
			break;
		case R.id.youhui_bottomButton2:
			 // The recommendation text joins the title from the intent and the entry's title with
			 // a newline.
			 DialogUtil.sendSms(this.activityName+"\n"+youhui.title, this);
			break;
		default:
			break;
	}
	}

}
