/*
 * Shows a CoverFlow gallery whose cover images are loaded in the background from the URLs of the
 * banner slot with count -1, starting on the second item.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.os.Bundle;

public class CoverFlowActivity extends Activity {
	private CoverLoadTask adLoadTask;
	/**
	 * Each constructor call overwrites this field, so it refers to the most recently created
	 * instance.
	 */
	private static CoverFlowActivity instance;

	public CoverFlowActivity() {
		instance = this;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_view);
		CoverFlow coverFlow;
		coverFlow = (CoverFlow) findViewById(R.id.gallery_flow);
		CoverAdapter coverImageAdapter = new CoverAdapter(this, 2);
		Issue[] issues = AppState.getInstance().getBannerSlots();
		// If no slot has count -1, urls stays null and is handed to the task as is. If several
		// slots match, the last one wins.
		String[] urls = null;
		for (int i = 0; i < issues.length; i++) {
			Issue issue = issues[i];
			if (issue.getCount() == -1) {
				urls = issue.getUrls();
			}
		}
		adLoadTask = new CoverLoadTask(this, coverImageAdapter, 2);
		adLoadTask.execute(urls);
		coverFlow.setAdapter(coverImageAdapter);
		coverFlow.setSelection(1);
	}
}
