/*
 * Shows up to seven text lines on the about screen by splitting the launching intent's "content"
 * extra on newlines and placing each piece into one of seven TextViews in order, with the third
 * piece always replaced by a fixed string.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于页面
 */
public class AboutActivity extends Activity {

	private String contentText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_content);

		TextView[] textLines = new TextView[7];
		for (int i = 0; i < textLines.length; i++) {
			textLines[0] = (TextView) findViewById(R.id.line1);
			textLines[1] = (TextView) findViewById(R.id.line2);
			textLines[2] = (TextView) findViewById(R.id.line3);
			textLines[3] = (TextView) findViewById(R.id.line4);
			textLines[4] = (TextView) findViewById(R.id.line5);
			textLines[5] = (TextView) findViewById(R.id.line6);
			textLines[6] = (TextView) findViewById(R.id.line7);
		}

		if (getIntent() != null) {
			contentText = getIntent().getExtras().getString("content");
			String[] values = contentText.split("\n");
			// The loop stops at the shorter count: "a\nb\nc\nd" fills line1, line2, line3 (fixed
			// text instead of "c") and line4, while line5 to line7 keep their layout text; pieces
			// past the seventh are dropped.
			for (int i = 0; i < values.length && i < textLines.length; i++) {
				if (i == 2) {
					values[2] = "WAP:wap.newsportal.example";
				}
				textLines[i].setText(values[i]);
			}

		}

	}

}
