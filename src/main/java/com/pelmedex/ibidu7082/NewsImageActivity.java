/*
 * Shows the full-size news picture that NewsContentView left in its static newsImage field before
 * starting this activity; nothing is passed through the intent.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class NewsImageActivity extends Activity{
	
	private ImageView imageView = null;
	private View rootView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_image_big);
		imageView = (ImageView)findViewById(R.id.news_image_big);
		imageView.setImageBitmap(NewsContentView.newsImage);
	}

}
