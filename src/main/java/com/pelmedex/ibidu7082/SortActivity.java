/*
 * Shows one tab of a two-level sort list, with groups taken from SortTabActivity's region sorts
 * (type 1) or content sorts (type 2). onCreate copies each sort's title, child ids and advert ids
 * into parallel arrays and builds the expandable adapter from them. Expanding a group restarts the
 * icon load task for that group and requests each of its adverts; those responses come back as
 * code 72 and add views to the flipper. A long press on a child offers four actions that open a
 * screen or send an intro (32) or collect (47) request; dismissing the shared progress dialog
 * cancels the stored request.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

/**
 * 分类列表
 */
public class SortActivity extends Activity implements DialogInterface.OnDismissListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, DataCallback{

  /**
   * Per instance, so each tab keeps the sorts of its own type. With no sorts the list is empty.
   */
  private String[] titles = new String[0];
  /**
   * Row i holds the child ids of group i, taken from getUrls.
   */
  private String[][] children;
  /**
   * Row i holds the advert ids of group i, and an id of "-1" is skipped when the group expands. It
   * stays null for a type other than 1 or 2.
   */
  private String[][] adverts;

  private static String LOG_TAG = "MediaSortListAcitvity";
  
  private Bundle extras = null;
  private int type = 0;
  /**
   * Built from titles and children; getChild returns the MediaItem for a child, or null.
   */
  SortExpandableAdapter adapter;
  
  //加载广告任务
  private SortIconLoadTask loadTask;
  //默认位图
  private Bitmap defaultIcon;
  //滚动广告
  private ViewFlipper flipper = null;
  //HTTP请求
  HttpRequest request;
  //进度框
  Dialog dialog;

  /**
   * Null or empty responses are ignored. A parse error stops there; for a collect or an intro it
   * also closes the dialog and shows the failure.
   */
  public final void onDataReceived(byte[] data, int requestCode, Object extra){
    if(data != null && data.length > 0){
      switch(requestCode){
        case 47:{
          try {
            ResponseParser.getInstance().parseNewsCollect(data);           
          } catch (Exception e) {
            e.printStackTrace();
            if(dialog != null){
              dialog.dismiss();
            }
            Toast.makeText(SortActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
            break;
          }
          if(dialog != null){
            dialog.dismiss();
          }
          Toast.makeText(SortActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
          
          break;
        }
        case 32:{         
          try {
            ResponseParser.getInstance().parseMediaIntro(data);
          } catch (Exception e) {
            e.printStackTrace();
            if(dialog != null){
              dialog.dismiss();
            }
            Toast.makeText(SortActivity.this, "网络异常!", Toast.LENGTH_SHORT).show();
            break;
          }     
          
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle("媒体介绍");          
          builder.setMessage(ResponseParser.mediaIntro);
          builder.create();
          builder.show();

          if(dialog != null){
            dialog.dismiss();
          }        
          break;
        }
        case 72:{
          try {
            ResponseParser.getInstance().parseAdData(data);          
          } catch (Exception e) {
            e.printStackTrace();
          } 
          
          // A parse failure is ignored here; the ad is then looked up in the shared cache map
          // using extra's string form as the key.
          AdItem item = (AdItem)AppState.getInstance().getCacheMap().get(extra.toString()); 
          
          if(item != null && flipper != null){
            // A non-zero type adds a stretched image and type 0 adds its subtitle as text. Each
            // view is tagged with its AdItem for the flipper's click listener.
            if(item.getType() != 0){
              ImageView image = new ImageView(this);
              image.setImageBitmap(item.getImage());
              image.setTag(item);
              image.setScaleType(ImageView.ScaleType.FIT_XY);
              flipper.addView(image);
            }else{
              TextView textView = new TextView(this);
              textView.setTag(item);
              textView.setText(item.getSubtitle());
              flipper.addView(textView);
            }
            
            // The flipper is hidden when a group expands and becomes visible once the first ad
            // view arrives.
            flipper.setVisibility(View.VISIBLE);
          }
          
          break;
        }
        // Opens AdvertiseViewAcitvity only when parsing succeeds.
        case 73:{          
          try {
            ResponseParser.getInstance().parseAds(data);           
          } catch (Exception e) {
            e.printStackTrace();
            break;
          }
          
          Intent intent = new Intent();
          intent.setClass(this, AdvertiseViewAcitvity.class);
          startActivity(intent);
          
          break;
        }
      }
    }
  }
  public boolean onContextItemSelected(MenuItem item) {
    ExpandableListView.ExpandableListContextMenuInfo info;
    try {
      // The menu info is cast to the expandable-list kind, and a different kind ends handling with
      // false.
      info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
    } catch (ClassCastException e) {
      Log.e(LOG_TAG, "bad menuInfo", e);
      return false;
    }

    // Both positions are unpacked from the one packed long; for a group row the child position is
    // -1.
    int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
    int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
    // A child whose id is missing from the media map is null, and no item acts on it.
    if(adapter.getChild(groupPos, childPos) == null){
      return false;
    }

    switch(item.getItemId()) {
      case 0:{
        Intent intent = new Intent();
        // Items 0 and 1 pass the media id through the static ApiConfig.clientType and reset
        // channelId to "0" instead of using intent extras.
        ApiConfig.clientType = ((MediaItem)adapter.getChild(groupPos, childPos)).getMediaId();
        ApiConfig.channelId = "0";
        
        // CLEAR_TOP brings an existing OriginalActivity to the top, finishing the activities above
        // it, instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, OriginalActivity.class);
        startActivity(intent);
        return true;
      }
      case 1:{
        Intent intent = new Intent();
        ApiConfig.clientType = ((MediaItem)adapter.getChild(groupPos, childPos)).getMediaId();
        ApiConfig.channelId = "0";
        
        intent.setClass(this, SimpleReadList.class);
        startActivity(intent);
        
        return true;
      }
      case 2:{
        dialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
        dialog.show();   
        
        HttpRequest request = new HttpRequest();
        request.addParam("mid", ((MediaItem)adapter.getChild(groupPos, childPos)).getMediaId());
        request.addParam("muid", ApiConfig.deviceId);       
        // Storing the request in the field lets onDismiss cancel it if the user closes the
        // progress dialog.
        this.request = request;
        request.startRequest(ApiConfig.mediaIntroUrl, SortActivity.this, 32);
        return true;
      }
      case 3:{
        dialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
        dialog.show();   
       
        HttpRequest request = new HttpRequest();        
        request.addParam("mid", ((MediaItem)adapter.getChild(groupPos, childPos)).getMediaId());
        request.addParam("muid", ApiConfig.deviceId);       
        request.addParam("miid", "0");
        request.addParam("im", "1");
        this.request = request;
        request.startRequest(ApiConfig.collectAddUrl, SortActivity.this, 47);
        
        return true;
      }
      default:
        break;
    }

    return false;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sort_expand_list);
    this.extras = getIntent().getExtras();
    // Type must be 1 or 2 to fill the arrays; any other value leaves titles empty and the list
    // without groups.
    type = extras.getInt("type");
    defaultIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.zazhi);
   
    switch(type){
      case 1:{
        if(SortTabActivity.regionSorts != null && SortTabActivity.regionSorts.length > 0){
          titles = new String[SortTabActivity.regionSorts.length];
          children = new String[SortTabActivity.regionSorts.length][];
          adverts = new String[SortTabActivity.regionSorts.length][];
          for(int i=0;i<SortTabActivity.regionSorts.length;i++){
            titles[i] = SortTabActivity.regionSorts[i].getTitle();
            children[i] = SortTabActivity.regionSorts[i].getUrls();
            adverts[i] = SortTabActivity.regionSorts[i].getExtras();
          }          
        }
        break;
      }
      case 2:{
        if(SortTabActivity.contentSorts != null && SortTabActivity.contentSorts.length > 0){
          titles = new String[SortTabActivity.contentSorts.length];
          // The one-element rows are replaced in the loop by the arrays from getUrls and
          // getExtras.
          children = new String[SortTabActivity.contentSorts.length][1];
          adverts = new String[SortTabActivity.contentSorts.length][1];
          for(int i=0;i<SortTabActivity.contentSorts.length;i++){
            titles[i] = SortTabActivity.contentSorts[i].getTitle();
            children[i] = SortTabActivity.contentSorts[i].getUrls();
            adverts[i] = SortTabActivity.contentSorts[i].getExtras();
          }          
        }
        break;
      }
    }
    
    
    adapter = new SortExpandableAdapter(SortActivity.this, titles, children, defaultIcon);   
    ExpandableListView listView = (ExpandableListView)findViewById(R.id.expand_list);
    listView.setAdapter(adapter); 
    
    listView.setOnGroupCollapseListener(this);
    listView.setOnGroupExpandListener(this);
    listView.setOnChildClickListener(new SortChildClickListener(this));
    
    registerForContextMenu(listView);
    
    flipper = (ViewFlipper)this.findViewById(R.id.vf_flipper);    
    flipper.setOnClickListener(new SortActivityClickListener(this));
    
    // The flipper starts empty and hidden until onGroupExpand requests ads.
    flipper.removeAllViews();
    flipper.setVisibility(View.GONE);
  }
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    ExpandableListView.ExpandableListContextMenuInfo info;
    
    try {
      info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
    } catch (ClassCastException e) {
      return;
    }
    
    menu.setHeaderTitle("菜单");
    // Only child rows get items, and their ids 0-3 match the switch in onContextItemSelected; a
    // group row shows only the header.
    if (ExpandableListView.getPackedPositionType(info.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
      menu.add(0, 0, 0, getResources().getString(R.string.menu_original));
      menu.add(0, 1, 0, getResources().getString(R.string.menu_simple));
      menu.add(0, 2, 0, getResources().getString(R.string.menu_introduce));
      menu.add(0, 3, 0, getResources().getString(R.string.menu_collect));
    }
  }
  public void onDismiss(DialogInterface dialogInterface) {
    if(request != null){
      request.cancel();
    }
  }
  public void onGroupCollapse(int groupPosition) {
  }
  /**
   * Any running icon task is cancelled first, so only one task loads icons at a time and it loads
   * them for the group just opened.
   */
  public void onGroupExpand(int pos) {
    Log.i("pos======================",String.valueOf(pos));
    if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING){
      loadTask.cancel(true);
    }
    
    loadTask = new SortIconLoadTask(adapter, pos);
    loadTask.execute();
    
    if(flipper != null){
      flipper.removeAllViews();
      flipper.setVisibility(View.GONE);
    }
    
    // Each advert id other than "-1" sends its own request with code 72 and the id as its tag.
    // These requests are not kept in the request field, so dismissing the dialog does not cancel
    // them.
    if(adverts != null && adverts[pos].length > 0){
      for(int i=0; i<adverts[pos].length; i++){        
        if(!adverts[pos][i].equals("-1")){
          
          HttpRequest request = new HttpRequest();                               
          request.addParam("muid", ApiConfig.deviceId);
          request.addParam("adid", adverts[pos][i]);
          request.addParam("pt", String.valueOf(1)); 
          request.addParam("ct", "400");
          request.tag = adverts[pos][i];
          request.startRequest(ApiConfig.adClickUrl, this, 72);  
        }
      }
      
      // Flipping depends on the array length, not on how many ads arrive. For example, adverts
      // {"a", "-1"} send one request but still start flipping every 4000 ms with the push-left
      // animations.
      if(adverts[pos].length > 1){
        flipper.startFlipping();
        flipper.setFlipInterval(4 * 1000);
        
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));   
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));   
      }
    }
  }
  protected void onRestart(){
    super.onRestart();
    
    // Closes any progress dialog still showing when the user returns from another screen.
    if(dialog != null ){
      dialog.dismiss();
    }
  }
 
 
}
