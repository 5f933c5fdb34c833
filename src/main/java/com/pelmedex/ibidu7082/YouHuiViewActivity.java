/*
 * Shows the offer sections held in AppState as tabs; each tab lists its groups' offers and rotates
 * its ads in a ViewFlipper. onCreate adds one tab per section, and TabHost calls createTabContent
 * for each. That calls showTab, which flattens the section's items into the shared ListView and
 * posts one ad request per ad id. Replies return through onDataReceived, keyed by request id: 72
 * adds the cached ad to the flipper, 27 opens YouhuiContent with youhuiId, imageType and
 * youhuiTitle, and 73 opens the advertising screen. The dialog and request are released in
 * onDismiss and onRestart.
 */
package com.pelmedex.ibidu7082;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠活动的展现的activity。
 */
public class YouHuiViewActivity extends TabActivity implements DialogInterface.OnDismissListener, TabHost.TabContentFactory, DataCallback {	
	private View rootView;
	private SimpleAdapter adapter = null;
	public  TabHost tabHost;
	public TabWidget tabWidget;
	private int tabWidth = 100,tabDefaultSize = 40;
	private ListConfig[] youhuiGroups = null;
	DateRangeItem[] youhuiItems = null;
	private ListView listView = null;
	Dialog dialog = null;
	/**
	 * Read when the reply to request 27 arrives and passed on to YouhuiContent, so they must
	 * describe the chosen offer before that reply comes in.
	 */
	int youhuiId,imageType;
	String youhuiTitle = null;
	HttpRequest request;

	/**
	 * 将优惠活动的标题和日期信息到ArrayList中去，以便用于listview的展示
	 * 
	 * @param details 需要创建数据的对象，包括活动的标题和日期。
	 * @return 返回生成的数据。为了展示到listview中去
	 */
    private static List buildListData(DateRangeItem[] details) {
        List list = new ArrayList();
        if(details == null || details.length == 0)
        	return list;
        // Null entries are skipped, so the list can be shorter than details, and row positions
        // then no longer match array indices.
        for(int i=0; i < details.length; i++) {
        	if (details[i] == null)
        		continue;
            Map map = new HashMap();
            map.put("Title", details[i].name);
            map.put("Date", details[i].dateRange);
            list.add(map);
        }
        return list;
    }
    
    private ViewFlipper adFlipper = null;
	
	/**
	 * 当用户点击的时候展示不同标签下的数据。这个函数的主要作用就是将不同的标签下的条目都存放进adapter中，
	 * 并加载到listview中去，同时请求该标签下的广告。
	 * @param id 将要显示的标签的ID。
	 */
    public final void showTab(int id) {
    	if (youhuiGroups != null && youhuiGroups.length > 0) {
    		// Sum of each group's count. For example, counts 2 and 3 give 5 slots; the nested loop
    		// then copies items[0..1] of the first group into slots 0-1 and items[0..2] of the
    		// second into slots 2-4. Each group's items array must therefore hold at least count
    		// entries.
    		int itemCount = 0;
    		for (int i=0; i<youhuiGroups[id].tabs.length;i++)
    			itemCount = itemCount + youhuiGroups[id].tabs[i].count;
    		this.youhuiItems = new DateRangeItem[itemCount];
    		int itemIndex = 0;
    		for (int i=0; i<youhuiGroups[id].tabs.length;i++) {
    			for (int j=0; j<youhuiGroups[id].tabs[i].count;j++) {
    				this.youhuiItems[itemIndex] = youhuiGroups[id].tabs[i].items[j];
    				itemIndex++;
    			}
    		}
    		adapter = new SimpleAdapter(YouHuiViewActivity.this,
                    buildListData(this.youhuiItems),
                    R.layout.youhui_list_item,
                    new String[] { "Title", "Date"}, 
                    new int[] { R.id.youhui_title,R.id.youhui_date});
    		listView.setAdapter(adapter); 
    	}
    	
    	// 加载独家特权下的广告
    	String[] adIds = this.youhuiGroups[id].getNames();
        // The previous tab's ads are removed and the flipper is hidden, so it reappears only once
        // a reply for this tab adds a view in onDataReceived.
        if (this.adFlipper != null) {
			this.adFlipper.removeAllViews();
			this.adFlipper.setVisibility(ViewFlipper.GONE);
		}
        if (adIds != null && adIds.length > 0) {
	        for (int i=0;i<adIds.length;i++) {
				// Ids equal to "-1" get no request.
				if (!adIds[i].equals("-1")) {
					// 创建httpRequest
					// 针对每一个广告，增加点击统计   
					HttpRequest request = new HttpRequest();
					// 增加通过post方法的参数
					request.addParam("muid", ApiConfig.deviceId);
					request.addParam("adid", adIds[i] );
					request.addParam("pt", String.valueOf(1));
					request.addParam("ct", "400"); // 独家特权的类别编号
					// The ad id travels as the tag, so the reply under request id 72 can fetch the
					// matching AdItem from the AppState cache.
					request.tag = adIds[i];
					request.startRequest(ApiConfig.adClickUrl, this, 72);
				}
			}
	        // Flipping starts when more than one id is listed, counting "-1" ids too. It switches
	        // every 4000 ms with a left-push animation.
	        if (adIds.length > 1) {
	            this.adFlipper.startFlipping();//开始轮播
	            this.adFlipper.setFlipInterval(4000);//设置轮播的时间间隔  
	            
	            //设置翻页的效果
	            this.adFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));      
	            this.adFlipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));   
	        }
        }
    }
    
    @Override
	/**
	 * 这个方法作为responseListener的回调函数，当相关的目标收到消息以后处理。
	 */
	public final void onDataReceived(byte[] data,int requestId,Object tag) {
		// Null or empty replies are ignored for every request id, so no screen opens and no ad is
		// added.
		if (data != null && data.length > 0) {
			switch (requestId) {
			case 27: // 启动的是独家特权的业务
				try {
					ResponseParser.getInstance();
					// A parse failure is only printed, and the next screen still opens.
					ResponseParser.parseActivity(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 启动下一个界面
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				//添加第一个参数，如果时间类别类别是4（即为有图片的类型），就显示图片，如果没有就显示普通的。
				//如果是1、2、3类型，直接跳转到网页、电话、短信发送。
				bundle.putString("image_type", String.valueOf(this.imageType));
				bundle.putString("youhui_title",youhuiTitle);
				bundle.putString("youhui_id", String.valueOf(this.youhuiId));
				intent.putExtras(bundle);
				intent.setClass(this, YouhuiContent.class);
				startActivity(intent);
				// Any open dialog is dismissed after the detail screen starts.
				if(dialog != null) {
					dialog.dismiss();
				}
				break;
			case 72:// 独家特权下的广告
				try {
					ResponseParser.getInstance();
					ResponseParser.parseAdData(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Looks up the AdItem under the ad id sent as the tag. A missing entry adds
				// nothing and leaves the flipper as it was.
				AdItem ad = (AdItem)AppState.getInstance().getCacheMap().get(tag.toString());
				if (ad != null && this.adFlipper != null) {
					// Type 0 shows the subtitle as text; any other type shows the image stretched
					// to fill the flipper.
					if(ad.getType() != 0) {
						ImageView adView = new ImageView(this);
					    adView.setImageBitmap(ad.getImage());
					    adView.setTag(ad);
					    adView.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片大小  
					    this.adFlipper.addView(adView);
						
					} else {
						TextView adView = new TextView(this);
						adView.setTag(ad);
						adView.setText(ad.getSubtitle());
						this.adFlipper.addView(adView);
					}
					this.adFlipper.setVisibility(ViewFlipper.VISIBLE);
				}
				break;
			case 73: //启动广告
				try {
					ResponseParser.getInstance();
					ResponseParser.parseAds(data);
				} catch (Exception e) {
					e.printStackTrace();
					// Unlike request 27, a parse failure here breaks out, so the ad screen is not
					// started.
					break;
				}
				//启动专门用于展示广告的activity
				Intent adIntent = new Intent();
				adIntent.setClass(this, AdvertiseViewAcitvity.class);
				startActivity(adIntent);
				break;
			default:
				break;
			}
		}
	}
	@Override
	/**
	 * TabHost创建tab界面的回调函数。跟据传递过来的参数值不同加载不同的界面。同时创建各自tab下面的内容列表。
	 * @param id tab的ID，有几个tab就有几个ID，从0开始计数。
	 */
	public View createTabContent(String id) {
		// Tab tags are set as String.valueOf(i) in onCreate, so the tag parses to the section
		// index.
		int tabIndex = Integer.parseInt(id);
		Log.i(id+"============================",id);
		// Every tab returns this same ListView; each call to showTab replaces its adapter.
		listView = (ListView)findViewById(R.id.youhui_list);

		if (youhuiGroups != null && youhuiGroups.length > 0) {
			// 加载各个tab下面的数据
			showTab(tabIndex);
			// 对每一项设置点击监听
			listView.setOnItemClickListener(new YouHuiItemClickListener(this));
		}
        return listView;
	}
	
	/**
	 * 优惠活动的OnCreate函数，初始化变量。
	 */
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow().setFlags(
            		WindowManager.LayoutParams.FLAG_FULLSCREEN,
            		WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.youhui_tab_view);
            // 获取的是大的分类标签，每个标签对应一个tab，每个tab下面是那个listView
            youhuiGroups = AppState.getInstance().getSections();
            
            //设置界面背景为用户自定义
			IbiduApplication.loadBackground(this,0);
			this.rootView = findViewById(R.id.root); 
			rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
						
            
            // Both tab dimensions come from the screen height. With a height of 480, the width is
            // (480 + 30) / 3 = 170 and the height set below is (480 + 30) / 9 = 56.
            tabWidth = (AppConfig.screenHeight + 30) / 3;
            final ListConfig[] tempGroups = youhuiGroups;
            this.tabHost = getTabHost();
                  
            this.tabWidget = tabHost.getTabWidget();  
            // The first tab's content, and with it showTab, is created by addTab, so the flipper is needed first.
            this.adFlipper = (ViewFlipper)findViewById(R.id.vf_flipper);
            // 得到tabHost指定个数的tab界面
            for (int i =0; i < tempGroups.length; i++) {
            	this.tabHost.addTab(this.tabHost.newTabSpec(String.valueOf(i)).setIndicator(tempGroups[i].label).setContent(this));
            	Log.i(i+"",tempGroups[i].label);
            }
    		
    		//选中第一个按钮  
    		tabHost.setCurrentTab(0);  
    		for(int i=0;i<tabWidget.getChildCount();i++)  
    		{  
    			TextView tv = ( (TextView)tabWidget.getChildAt(i).findViewById(android.R.id.title));  
    			tabWidget.getChildAt(i).getLayoutParams().height = (AppConfig.screenHeight + 30) / 9;  
    			tabWidget.getChildAt(i).getLayoutParams().width = tabWidth;
    			//更改字体显示  
    			tv.setTextSize(20);  
    			tv.setGravity(Gravity.CENTER);  
    			tv.setTextColor(this.getResources().getColorStateList(R.drawable.tab_text_color));
    			int sdkCode = Build.VERSION.SDK_INT;
    			 //通过反射替换TabWidget底部左右两侧的分隔条
		  		try {
		  			
		  			// Looks up mBottomLeftStrip and mBottomRightStrip on SDK level 7 or lower, and
		  			// mLeftStrip and mRightStrip above it.
		  			if(Float.valueOf(sdkCode)<=7){
		  				Field leftStrip = tabWidget.getClass().getDeclaredField("mBottomLeftStrip");
		  		  		Field rightStrip = tabWidget.getClass().getDeclaredField("mBottomRightStrip");
		  		  		if (!leftStrip.isAccessible()) {
	  						leftStrip.setAccessible(true);
	  					}	
		  		  		if (!rightStrip.isAccessible()) {
  						rightStrip.setAccessible(true);
		  		  		}
		  		  		leftStrip.set(tabWidget, this.getResources().getDrawable(R.drawable.test2));
		  		  		rightStrip.set(tabWidget, this.getResources().getDrawable(R.drawable.test1));
		  			}
		  				else {
		  		  		  Field leftStrip = tabWidget.getClass().getDeclaredField("mLeftStrip");
		  		  		  Field rightStrip = tabWidget.getClass().getDeclaredField("mRightStrip");
		  		  		  if (!leftStrip.isAccessible()) {
		  						leftStrip.setAccessible(true);
		  					}	
			  		  		if (!rightStrip.isAccessible()) {
	  						rightStrip.setAccessible(true);
			  		  		}
			  		  		
		  		  		leftStrip.set(tabWidget, this.getResources().getDrawable(R.drawable.test2));
		  		  		rightStrip.set(tabWidget, this.getResources().getDrawable(R.drawable.test1));
		  		  		
		  			}
		  		} catch (Exception e) {  
		  			e.printStackTrace();  
		  		}
	  	  	View v = tabWidget.getChildAt(i);
			// During setup, only the current tab, tab 0, gets the selected background.
			if(tabHost.getCurrentTab()==i){
				v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tab_button_select));  
			}else{  
				v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tab_button_unselect));
			}

    		}
    		//为tabHost设置tab切换监听器
    		tabHost.setOnTabChangedListener(new TabChangeListener(this));		  		

    		
    		this.adFlipper.setOnClickListener(new AdClickListener(this));
    		// Leaves the flipper empty and hidden when setup ends. It becomes visible only when an
    		// ad reply adds a view.
    		if (this.adFlipper != null) {
    			this.adFlipper.removeAllViews();
    			this.adFlipper.setVisibility(ViewFlipper.GONE);
        
    		}
   }
    
    
    /**
     * 对话框消失之后，取消正在进行的请求。
     */
	public void onDismiss(DialogInterface arg0) {
		// Only the request stored in the request field is cancelled. The per-ad requests built in
		// showTab are local and not tracked.
		if(request != null) {
			request.cancel();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Closes a dialog left open when returning here, for example after request 27 has started
		// YouhuiContent.
		if(dialog != null) {
			dialog.dismiss();
		}
	}    
    
}
