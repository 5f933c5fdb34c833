/*
 * Hosts a ColorSetView for picking either the theme color (intent extra "index" 1) or the font
 * color (index 2). Each D-pad arrow is forwarded to the view, and the current choice is applied at
 * once with applyThemeColor or applyFontColor. The activity also registers as the view's listener,
 * and onDone reloads and reapplies the background.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class TitleColorSet extends Activity implements Callback {
	private View rootView; // 根视图
	private ColorSetView colorSetView = null;// 颜色自定义视图
	private TextView titleText = null;
	private int index = 0;

	/**
	 * Reloads the background through IbiduApplication and reapplies it to rootView. rootView is
	 * assigned in onCreate, so this relies on onCreate having run.
	 */
	@Override
	public final void onDone() {
		// 主题背景
		IbiduApplication.loadBackground(this, 0);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.titlecolorset);

		// 背景图片

		IbiduApplication
				.loadBackground(this, 0);
		rootView = findViewById(R.id.root);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);

		colorSetView = (ColorSetView) findViewById(R.id.colorsetview);
		this.colorSetView.setListener(this);
		titleText = (TextView) findViewById(R.id.title_bar_text);
		// The intent must carry extras, or getExtras() returns null and this line throws. A
		// missing "index" reads as 0, which leaves the title unchanged and applies no color on key
		// presses.
		index = this.getIntent().getExtras().getInt("index");
		Log.i("search", "+++++++++++++++" + index);
	
		switch (index) {
		case 1:
			titleText.setText("主题颜色");
			break;
		case 2:
			titleText.setText("字体颜色");
			break;

		}
		
		colorSetView = (ColorSetView)findViewById(R.id.colorsetview);
		// mode takes the same index; the second lookup just before it returns the same view as the
		// first.
		colorSetView.mode = index;
	
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		
		// Only the four D-pad arrows are handled. Each forwards the key first, so the view's
		// selection moves before the color is applied. Every key, handled or not, still reaches
		// super.onKeyDown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			colorSetView.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, event);
			if (index == 1) {

				colorSetView.applyThemeColor();
				
				Log.i("search", "对应的索引===================="
						+ index);

			} else if (index == 2) {
				colorSetView.applyFontColor();
				Log.i("zitiyanse", "" + AppConfig.instance.whiteColor);
			}

			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			colorSetView.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, event);
			if (index == 1) {

				colorSetView.applyThemeColor();
				Log.i("search", "对应的索引================" + index);

			} else if (index == 2) {
				colorSetView.applyFontColor();
				Log.i("zitiyanse", "" + AppConfig.instance.whiteColor);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			colorSetView.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, event);
			if (index == 1) {

				colorSetView.applyThemeColor();
				Log.i("search", "对应的索引============" + index);

			} else if (index == 2) {
				colorSetView.applyFontColor();
				Log.i("zitiyanse", "" + AppConfig.instance.whiteColor);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			colorSetView.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, event);
			if (index == 1) {

				colorSetView.applyThemeColor();
				Log.i("search", "对应的索引==============" + index);

			} else if (index == 2) {
				colorSetView.applyFontColor();
				Log.i("zitiyanse", "" + AppConfig.instance.whiteColor);
			}
			break;

		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);

	}

}
