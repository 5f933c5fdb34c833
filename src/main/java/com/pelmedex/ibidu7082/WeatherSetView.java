/*
 * Lets the user pick a weather city with two linked spinners: a province spinner backed by
 * AppConfig.provincesAll and a city spinner whose adapter is rebuilt from AppConfig.cities for the
 * chosen province. Both spinners report to onItemSelected, which keeps provinceIndex, cityIndex
 * and selectedCode in step with AppConfig.cityIds and highlights the province on the SetMapView.
 * The three values start from AppSettings and are written back only when the Back key is pressed.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * 天气城市设置页面
 */
public class WeatherSetView extends Activity implements AdapterView.OnItemSelectedListener  {

	private View rootView;
	private Spinner provinceSpinner = null;
	private Spinner citySpinner = null;
	private ArrayAdapter provinceAdapter = null;
	private ArrayAdapter cityAdapter = null;
	private String provinceName;//省份
	private String cityName;//城市
	private SetMapView mapView = null;
	private int selectedCode;//城市代码
	private int provinceIndex;
	private int cityIndex = -1;

	@Override
	public void onCreate(Bundle state){
		super.onCreate(state);
		setContentView(R.layout.weatherset);
		
		IbiduApplication.loadBackground(this,0);
		
		rootView = findViewById(R.id.root);
		
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		
		mapView = (SetMapView) findViewById(R.id.setmapview);
		
		// Start from the saved choice; provinceIndex must be a valid index into AppConfig.cities,
		// because the city adapter below is built from it before any selection event.
		selectedCode = AppSettings.weatherCity;
		provinceIndex = AppSettings.weatherArea;
		cityIndex = AppSettings.weatherCityIndex;

		//初始化省份及城市数据
		provinceSpinner = (Spinner) findViewById(R.id.spinner1);

		provinceAdapter = new ArrayAdapter (this,
    			android.R.layout.simple_spinner_item, AppConfig.provincesAll);

		provinceAdapter.setDropDownViewResource(android.R.layout
				.simple_spinner_dropdown_item);

		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setSelection(provinceIndex);
		provinceSpinner.setOnItemSelectedListener(this); 

		citySpinner = (Spinner) findViewById(R.id.spinner2);

		cityAdapter = new ArrayAdapter (this,
    			android.R.layout.simple_spinner_item, AppConfig.cities[provinceIndex]);

		cityAdapter.setDropDownViewResource(android.R.layout
				.simple_spinner_dropdown_item);

		citySpinner.setAdapter(cityAdapter);
		citySpinner.setOnItemSelectedListener(this); 
		citySpinner.setSelection(cityIndex);
		cityAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.spinner1:
				//更新城市
				cityAdapter = new ArrayAdapter (this,
		    			android.R.layout.simple_spinner_item, AppConfig.cities[position]);
				cityAdapter.setDropDownViewResource(android.R.layout
						.simple_spinner_dropdown_item);
				citySpinner.setAdapter(cityAdapter);
				
				// A province with exactly one city selects position 0; otherwise the last city
				// position chosen, in whatever province, is reapplied.
				if(AppConfig.cities[position].length == 1){
					citySpinner.setSelection(0); 
				}else{
					citySpinner.setSelection(cityIndex); 
				}
				
				mapView.highlightCity(position);
				mapView.invalidate();
				provinceName = AppConfig.provincesAll[position];
				provinceIndex = position;
				// The code falls back to the province's first city until a city-spinner selection
				// replaces it in the spinner2 branch.
				cityName = AppConfig.cities[provinceIndex][0];
				selectedCode = AppConfig.cityIds[provinceIndex][0];
			    break;
			case R.id.spinner2:
				cityName = AppConfig.cities[provinceIndex][position];
				selectedCode = AppConfig.cityIds[provinceIndex][position];
				cityIndex = position;
				break;
		default:
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		
        switch (keyCode) { 
		        case KeyEvent.KEYCODE_BACK: 
		        	//保存已经选择的省及市
		        	AppSettings.save(this, AppSettings.weatherCityKey, selectedCode);
		        	AppSettings.save(this, AppSettings.weatherAreaKey, provinceIndex);
		        	AppSettings.save(this, AppSettings.weatherCityIndexKey, cityIndex);
					break;
		        default: 
		    } 
        return super.onKeyDown(keyCode, event);
    } 

}
