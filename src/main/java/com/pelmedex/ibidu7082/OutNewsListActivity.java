/*
 * Shows the news list for one tab of OutNewsTabActivity.sections and runs the ad strip above it.
 * loadTab flattens the tab's entries into items, a list of maps the click handler reads by
 * position, then clears the ad flipper and requests one ad per tag. Ad answers arrive in
 * onDataReceived with code 72 and are added to the flipper as image or text views; code 73 parses
 * ad data and opens the ad screen. onCreate calls loadTab with the "index" extra, and
 * OutNewsTabActivity calls it again through getInstance when the tab changes.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OutNewsListActivity extends Activity implements
		DialogInterface.OnDismissListener, AdapterView.OnItemClickListener,DataCallback {
	private static OutNewsListActivity instance;
	private static String logTag = "OutNewsListActivity";
	private ListView listView;
	private ListView secondListView = null;
	private Bundle extras = null;
	private ViewFlipper adFlipper = null;
	Dialog progressDialog = null;
	List items;
	HttpRequest request;
	public OutNewsListActivity() {
		log(logTag + "=========================" + "OutNewsListActivity");
		OutNewsListActivity.instance = this;
	}

	public synchronized static OutNewsListActivity getInstance() {
		if (OutNewsListActivity.instance == null) {
			OutNewsListActivity.instance = new OutNewsListActivity();
		}
		return OutNewsListActivity.instance;
	}	
	
	private static final void log(String msg) {
		Log.i(logTag, ">>>>>" + msg);
	}
	/**
	 * The first pass only counts items so the array can be sized; for entries of 2 and 3 items,
	 * totalCount is 5 and catData slots 0 to 4 are filled in entry order.
	 */
	public final void loadTab(int position){
		List list = new ArrayList();
		int totalCount = 0;
		for(int i=0; i<OutNewsTabActivity.sections[position].getEntries().length; i++){
			 totalCount = totalCount + OutNewsTabActivity.sections[position].getEntries()[i].getItems().length;
		}
		NewsItem[] catData = new NewsItem[totalCount];
		int k = 0;
		for(int i=0; i<OutNewsTabActivity.sections[position].getEntries().length; i++){
			for(int j=0; j<OutNewsTabActivity.sections[position].getEntries()[i].getItems().length; j++){ 
				catData[k] = OutNewsTabActivity.sections[position].getEntries()[i].getItems()[j];
				k++;
			}
		}
		if(catData.length > 0){
			for (int i = 0; i < catData.length; i++) {
				// Each map keeps the keys title, nid, type and in, which onItemClick reads back by
				// the same names.
				HashMap map = new HashMap();
				map.put("title", catData[i].getTitle());
				map.put("nid", catData[i].getNid());
				map.put("type", catData[i].getType());
				map.put("in", catData[i].getIn());
				list.add(map);
			}
		}
		items = list;
		String[] tags = OutNewsTabActivity.sections[position].getTags();
		// Old ads are removed before new ones are requested.
		if(adFlipper != null){
			adFlipper.removeAllViews();
			adFlipper.setVisibility(View.GONE);
		}
		if(tags != null && tags.length > 0){
			// A tag of "-1" gets no request. Each request carries its tag, and the answer comes
			// back with code 72.
			for(int i=0; i<tags.length; i++){
				if(tags[i].equals("-1")){
					continue;
				}
				HttpRequest request = new HttpRequest();
				request.addParam("muid", ApiConfig.deviceId);
				request.addParam("adid",tags[i]);
				request.addParam("pt", String.valueOf(1));
				request.addParam("ct", "400");
				request.tag = tags[i];
				// The code 72 returns as requestId. The cache lookup in onDataReceived uses
				// dataKey.
				request.startRequest(ApiConfig.adClickUrl, this, 72);
			}
			// Flipping starts only when there are two or more tags, counting "-1" tags too; a
			// single ad stays static.
			if(tags.length > 1 && adFlipper != null){
				adFlipper.startFlipping();
				adFlipper.setFlipInterval(4000);
				adFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
				adFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			}
		}
	}
	
	@Override
	public void onDataReceived(byte[] data, int requestId, Object dataKey) {
		if( data == null || data.length <= 0) return;
		switch(requestId){
			case 73:
				try {
					ResponseParser.getInstance().parseAds(data);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				Intent intent = new Intent();
				intent.setClass(this, AdvertiseViewAcitvity.class);
				this.startActivity(intent);
				break;
			case 72:
				try {
					ResponseParser.getInstance().parseAdData(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The parsed ad is looked up in the AppState cache by dataKey's string form; if it
				// is missing, no view is added and the flipper stays hidden.
				AdItem item = (AdItem)AppState.getInstance().getCacheMap().get(dataKey.toString());		
				if(item != null && adFlipper != null){
					// A non-zero type shows the ad image stretched to the flipper; type 0 shows
					// its subtitle as text. Each view keeps the AdItem as its tag.
					if(item.getType() != 0){								
						ImageView iv = new ImageView(this);
						iv.setImageBitmap(item.getImage());	
						iv.setTag(item);
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						adFlipper.addView(iv);
					} else{
						TextView tv = new TextView(this);		
						tv.setTag(item);
						tv.setText(item.getSubtitle());	
						adFlipper.addView(tv);
					}	
					adFlipper.setVisibility(View.VISIBLE);
				}	
				break;
			default:
				break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		log(logTag + "=========================" + "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list_notitle);
		extras = this.getIntent().getExtras();
		adFlipper = (ViewFlipper)findViewById(R.id.vf_flipper);
		// The click listener is set before the null check, so a missing flipper view would fail
		// here first.
		adFlipper.setOnClickListener(new OutNewsListClickListener(this));
		if(adFlipper != null){
			adFlipper.removeAllViews();
			adFlipper.setVisibility(View.GONE);
		}
		// loadTab runs before the adapter is set, so items is already filled when the list is
		// first drawn.
		loadTab(extras.getInt("index"));
		listView = (ListView) findViewById(R.id.out_news_list);		
		
		listView.setAdapter(new NewsListAdapter(this, this));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(request != null){
			request.cancel();
		}
	}
	@Override
	public void onItemClick(AdapterView av, View v, int position, long id) {
		Log.i("sensor", "position=============" + position);
		Log.i("sensor", "id===================" + id);
		Intent intent = new Intent(this, NewsContentView.class);
		Bundle bundle = new Bundle();
		String nid = (String)((HashMap)items.get(position)).get("nid");		
		// Entries with nid "-1" do nothing on click.
		if(!nid.trim().equals("-1")){
			bundle.putString("title",(String)((HashMap)items.get(position)).get("title"));
			bundle.putString("nid", nid);
			bundle.putBoolean("hw", true);

			bundle.putString("type", (String)((HashMap)items.get(position)).get("type"));
			// The "in" value is stored as an Integer and unboxed here, and the whole bundle
			// travels under one extra key.
			bundle.putInt("in", (Integer)((HashMap)items.get(position)).get("in"));
			intent.putExtra("android.intent.extra.newsTitle", bundle);
			startActivity(intent);
		}										
	}

	@Override
	protected void onRestart() {
		log("onRestart");
		super.onRestart();
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
