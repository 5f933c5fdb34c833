/*
 * Shows a long block of text, taken from the launching intent's "content" extra, in a single text
 * view. If getIntent returns null, the view shows an empty string.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

//显示长文本的activity
public class NormalTextActivity extends Activity{
	private String text = "";
	private TextView textView = null;
	private View rootView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_text_layout);
		rootView = findViewById(R.id.root);
		
		textView = (TextView)findViewById(R.id.help_text);
		if(getIntent()!=null){
			text = getIntent().getExtras().getString("content");
		}
		textView.setText(text);
		
	}

}
