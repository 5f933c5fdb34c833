/*
 * Settings screen with an option list, a font size dialog and colour results. showFontSizeDialog
 * builds a seek bar dialog whose progress maps to fontSize. onResult receives picker colours by
 * tag, stores them in AppConfig and AppSettings, and redraws the list or background. onCreate sets
 * rootView and listView and must run before onResult or refreshTheme.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

public class SetActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, ResultCallback {

	ListView listView = null;

	private SeekBar seekBar = null;
	private TextView progressText = null;
	public int fontSize = 0;

	public ColorPickerDialog titleColorPicker = null;
	public ColorPickerDialog fontColorPicker = null;
	
	Dialog titleColorDialog = null;
	Dialog fontColorDialog = null;
	
	private LayoutInflater inflater;
	private LinearLayout fontLayout;

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainsetview_list);

		
		IbiduApplication.loadBackground(SetActivity.this, 0);
		
		rootView = findViewById(R.id.root);
    	rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		
		// fontSize starts from the stored setting and is then changed locally by the seek bar.
		fontSize = AppSettings.fontSize;
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new SettingsAdapter(SetActivity.this));
		listView.setOnItemClickListener(new SetMenuItemClickListener(this));
		
		
	}

	 public final void showFontSizeDialog() {
			inflater = LayoutInflater.from(this);
			fontLayout = (LinearLayout)inflater.inflate(R.layout.fontsize, null);	
			
			seekBar = (SeekBar) fontLayout.findViewById(R.id.seek);
			progressText = (TextView) fontLayout.findViewById(R.id.progressText);
			
			seekBar.setOnSeekBarChangeListener(this);
			
			fontSize = AppSettings.fontSize;

			// The bar's zero position is 12, so 18 shows as progress 6; onProgressChanged adds the
			// 12 back.
			seekBar.setProgress(fontSize - 12);
			
			AlertDialog.Builder alert = new AlertDialog.Builder(SetActivity.this);
			alert.setTitle("字体大小");
			alert.setView(fontLayout);
			
			alert.setPositiveButton("确定", new SetActivitySaveListener(this));
			alert.show();
		}
	
		@Override
		public final void onResult(String tag, int result) {
			
			// Each branch dismisses its dialog field, which must have been set when the picker
			// opened; any other tag is ignored.
			if (tag.equals("title_color")) {
				AppConfig.instance.dimColor = result;
				AppSettings.save(this, AppSettings.themeColorKey, result);
				
				
				// The background is first rebuilt with the chosen colour, then refreshTheme
				// rebuilds it with 0 and applies it to the root view.
				IbiduApplication.loadBackground(SetActivity.this, result);
				
				refreshTheme();
				
				titleColorDialog.dismiss();
				
				Log.i("search", "theme---color------------"+result);
			} else if (tag.equals("font_color")) {
				AppConfig.instance.whiteColor = result;
				// After saving, the adapter is notified so the rows redraw with the new font
				// colour.
				AppSettings.save(this, AppSettings.fontColorKey, result);
				((SettingsAdapter) listView.getAdapter()).notifyDataSetChanged();
Log.i("search", "font---color----------："+result);			
				fontColorDialog.dismiss();
			}
		}
		
		View rootView;

		private void refreshTheme() {
			IbiduApplication.loadBackground(SetActivity.this, 0);
			
	    	rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
	    	
	    	((SettingsAdapter) listView.getAdapter()).notifyDataSetChanged();
	    
		}
	
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The label shows the value in sp.
			fontSize = progress + 12;
			progressText.setText(fontSize + "sp");
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		protected void onRestart() {
			super.onRestart();
			// Reapplies the background and list each time the activity returns.
			refreshTheme();
		}

}
