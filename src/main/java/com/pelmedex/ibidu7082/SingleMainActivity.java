/*
 * Runs the single-title home screen: a cover gallery, a suggestion list fed from the shared
 * pending list, a bottom popup menu, confirmation dialogs and a set of HTTP requests. Choosing a
 * gallery position updates selectedIndex, and loadSuggestions then rebuilds the list from the
 * option names of the pending item at that index. Menu taps and item commands start requests with
 * numeric codes, and onDataReceived answers each code by parsing the response and opening the
 * matching screen. The progressDialog and request fields are shared: dismissing the dialog cancels
 * the current request through onDismiss. menuPopup is built in onCreate, so every handler that
 * toggles or dismisses it needs onCreate to have run first.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 单标题主页
 */
public class SingleMainActivity extends Activity implements DialogInterface.OnDismissListener, AdapterView.OnItemSelectedListener, MenuActionListener, DataCallback{
 
  //底部菜单项编号数组
  private int[] menuIds = {2, 17, 15, 3, 5, 8, 6, 7};
  //菜单项编号
  private static final int MENU_DOWN = 3;
  /**
   * These constants are the tab ids listed in menuIds and handled in onSelected;
   * startRequestForItem also reuses MENU_SET (17) as an item id.
   */
  private static final int MENU_MY_NEWS = 2;
  private static final int MENU_RECOMM = 5;
  private static final int MENU_REPORT_ERROR = 6;
  private static final int MENU_TELL_SECRET = 8;
  private static final int MENU_MORE = 15;
  private static final int MENU_SET = 17;
  private static final int MENU_EXIT = 7;

  /**
   * Created in onCreate and handed to LoadGalleryTask, which fills the gallery through it.
   */
  private CoverAdapter galleryAdapter;
  /**
   * Starts at 1 to match gallery.setSelection(1), so the first loadSuggestions reads pending item
   * 1; onItemSelected overwrites it with each new gallery position.
   */
  int selectedIndex = 1;
  private Gallery gallery;
  private ListView suggestionList;
  private TextView titleView;  
  /**
   * Stays null if the pending list is null or empty when onCreate runs, and then no adapter is
   * attached to the list.
   */
  private String[] suggestions;
  private ArrayAdapter suggestionAdapter;
  private View rootView;
  //底部菜单
  private MenuView menuGrid;
  //底部菜单窗口
  PopupWindow menuPopup;
  //底部菜单容器
  LinearLayout popupLayout;
  //弹出菜单窗口高度
  private int popupHeight;
  //进度框
  Dialog progressDialog;
  //加载新闻任务类
  private LoadGalleryTask loadTask;
  //快捷条
  ShortCutView shortCutBar;
  //HTTP请求
  HttpRequest request;
  //挂起的菜单项索引
  private int pendingTabId = 0; 
  
  /**
   * Shows the login prompt (dialog 3) when the item data has no image or its image is "-1";
   * onCreate calls this only if no upgrade dialog was shown.
   */
  final void checkLoginState(){
    if(AppState.getInstance().getItemData().getImage() == null || AppState.getInstance().getItemData().getImage().equals("-1")){
      onCreateDialog(3);
      showDialog(3);
    }
  }

  //供外部监听器输出日志
  static void writeLog(String log){
    logMessage(log);
  }

  /**
   * Leaves suggestions unchanged when the pending list is null or empty. For example, with three
   * pending items and selectedIndex 1, item 1 having two options gives a two-element array of
   * their names; with one pending item, index 1 finds nothing and the fallback below applies.
   */
  private void loadSuggestions(){
    if(AppState.getInstance().getPendingList() != null && !AppState.getInstance().getPendingList().isEmpty()){
      ContentItem item = null;
      
      // Plain index lookup that stops at i == selectedIndex, so an index past the end leaves item
      // null.
      for(int i=0;i<AppState.getInstance().getPendingList().size();i++){
        if(selectedIndex == i){
          item = (ContentItem)AppState.getInstance().getPendingList().elementAt(i);
          break;
        }  
      }
      
      if(item != null && item.getOptions() != null){
        suggestions = new String[item.getOptions().length];
        
        if(suggestions != null && suggestions.length > 0){
          for(int i=0;i<suggestions.length;i++){
            if(item.getOptions() != null && item.getOptions().length > 0){
              suggestions[i] = item.getOptions()[i].getName();
            }
          }
        }
      }else{
        // A missing item or one without options yields the single entry "null", so the list
        // adapter still gets a non-empty array.
        suggestions = new String[]{"null"};
      }     
    }
  }
  
  /**
   * Every entry uses the tag "SingleMainActivity" with a ">>>>>" prefix; writeLog exposes this to
   * other classes.
   */
  private static final void logMessage(String log){
    Log.i("SingleMainActivity", ">>>>>" + log);
  }

  //关闭快捷条弹窗并结束页面
  static void closeShortCutAndFinish(SingleMainActivity activity){
    // The hint window is dismissed before finish() when it is showing, so the popup is not left
    // attached to a finishing activity.
    if(activity.shortCutBar != null && activity.shortCutBar.hintWindow != null && activity.shortCutBar.hintWindow.isShowing()){
      activity.shortCutBar.hintWindow.dismiss();
    }
    activity.finish();
  }

  /**
   * 底部菜单事件
   */
  public final void onSelected(int tabId){
    // Tab ids are the values in menuIds. Ids with no case here only close the popup.
    switch(tabId){
      case MENU_MY_NEWS:
        Intent myIntent = new Intent();
        myIntent.setClass(SingleMainActivity.this, IssueListActivity.class);
        startActivity(myIntent);
        break;
      case MENU_REPORT_ERROR:
      case MENU_RECOMM:
      case MENU_TELL_SECRET:
      case MENU_DOWN:
        // Help-about data is fetched only once: on the first tap a progress dialog and a request
        // with code 24 start, and the HelpTabActivity launch waits for the response.
        if(AppState.getInstance().getHelpAbout() == null){
          progressDialog = DialogUtil.createProgressDialog(SingleMainActivity.this, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
          progressDialog.show();
          
          //加载报料信息
          request = new HttpRequest();
          request.startRequest(ApiConfig.helpAboutUrl, this, 24); 
          
          // Read back by the code-24 branch of onDataReceived to choose the help tab; a second tap
          // before that response arrives overwrites it.
          pendingTabId = tabId;
        }else{
          Intent intent = new Intent();
          Bundle myBundle = new Bundle();
          // The tab id is sent as a string, e.g. MENU_DOWN becomes "3".
          myBundle.putString("tab_id", String.valueOf(tabId));
          
          intent.putExtras(myBundle);
          intent.setClass(SingleMainActivity.this, HelpTabActivity.class);
          startActivity(intent);
        }
        
        break;
      case MENU_EXIT:
        onCreateDialog(0);
        showDialog(0);
        break;
      case MENU_SET:{
        Intent intent = new Intent();
        intent.setClass(this, SetActivity.class);
        startActivity(intent);
        break;
      }
      case MENU_MORE:{
        // Sends the recommend string resource through DialogUtil.sendSms instead of opening a
        // screen.
        DialogUtil.sendSms(getResources().getString(R.string.recommand), SingleMainActivity.this);
        break;
      }
      default:{
        break;
      }
    }
    // Runs for every tab id, so any menu choice also closes the popup.
    if(menuPopup.isShowing()){
      menuPopup.dismiss();           
    }
  }
  
  /**
   * HTTP请求回调
   */
  public final void onDataReceived(byte[] data, int requestCode, Object extraData){
    // Null or empty responses do nothing, and the progress dialog then stays open until it is
    // dismissed elsewhere.
    if(data != null && data.length > 0){ 
      switch(requestCode){
        case 2:{
          // On a parse failure the dialog closes; no settings are saved and no screen opens.
          try {
            ResponseParser.getInstance().parseMediaConfig(data);
            AppSettings.save(this, AppSettings.dateKey, ApiConfig.deviceModel);
            
            if(AppState.getInstance().getMediaMap() == null){   
              WidgetDatabase.loadMediaCache();
            }
          } catch (Exception e) {
            e.printStackTrace();
            if(progressDialog != null){
              progressDialog.dismiss();
            }
            break;
          }
          
          // Reached only after a successful parse, because the catch above breaks out of the case.
          AppSettings.save(this, AppSettings.userIdKey, ApiConfig.deviceId);
          
          if(ApiConfig.clientType != null){
            AppSettings.saveHistory(this, AppSettings.historyKey, ApiConfig.clientType);
          }
          
          Intent intent = new Intent();
          intent.setClass(SingleMainActivity.this, CompleteMainTabActivity.class);
          startActivity(intent);
          
          if(progressDialog != null){
            progressDialog.dismiss();
          }
          // Finishing after the start removes this screen from the back stack, leaving
          // CompleteMainTabActivity in its place.
          finish();
          break;
        }
        case 24:{
          // A parse failure is only printed, and HelpTabActivity still opens with pendingTabId.
          try {
            ResponseParser.getInstance().parseAbout(data);            
          } catch (Exception e) {
            e.printStackTrace();
          }
          
          Intent intent = new Intent();
          Bundle myBundle = new Bundle();
          myBundle.putString("tab_id", String.valueOf(pendingTabId));
          
          intent.putExtras(myBundle);
          intent.setClass(this, HelpTabActivity.class);
          startActivity(intent);
          
          if(progressDialog != null){
            progressDialog.dismiss();
          }
          
          break;
        }
        case 22:{       
          try {
            ResponseParser.getInstance().parseUser(data);          
          } catch (Exception e) {
            e.printStackTrace();
          }
          Intent intent = new Intent();
          Bundle myBundle = new Bundle();
          // history_news is added only when extraData is the Integer 9; null or 10 leaves it out.
          boolean historyNews = extraData == null ? false : (Integer)extraData == 9 ? true : false;
          
          if(historyNews){
            myBundle.putBoolean("history_news", true);
          }
          
          myBundle.putInt("im", 0);
          intent.putExtras(myBundle);
          intent.setClass(this, SpaceView.class);
          startActivity(intent);
          
          if(progressDialog != null){
            progressDialog.dismiss();
          }
          break;
        }
        case 23:{        
          try {
            ResponseParser.getInstance().parseEs(data);           
          } catch (Exception e) {
            e.printStackTrace();
          }
          Intent intent = new Intent();
          intent.setClass(this, OutNewsTabActivity.class);
          startActivity(intent);
          
          break;
        }
        case 21:{          
          try {
            ResponseParser.getInstance().parseWs(data);          
          } catch (Exception e) {
            e.printStackTrace();
          }
          
          Intent intent = new Intent();
          intent.setClass(this, WeatherActivity.class);
          startActivity(intent);
          
          if(progressDialog != null){
            progressDialog.dismiss();
          }
          break;
        }
        case 20:{         
          try {
            ResponseParser.getInstance().parseAcr(data);         
          } catch (Exception e) {
            e.printStackTrace();
          }
          Intent intent = new Intent();
          intent.setClass(this, YouHuiViewActivity.class);
          startActivity(intent);
          
          break;
        }
        default:
          break;
      }
    }
  }
  /**
   * 根据命令编号开始请求
   */
  public final void startRequestForItem(int itemId){    
    // Item ids map to request codes as follows: 21 sends code 20 (YouHuiViewActivity), 23 sends
    // code 21 (WeatherActivity), 22 sends code 23 (OutNewsTabActivity), and 9 or 10 send code 22
    // (SpaceView). MENU_SET opens SetActivity with no request, and it is the only case that uses
    // this intent.
    Intent intent = new Intent();
    switch(itemId){
      case 21:{
        progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
        progressDialog.show();  
        request = new HttpRequest();
        request.addParam("muid", ApiConfig.deviceId);
        request.addParam("ct", "400");       
        request.startRequest(ApiConfig.activityReadUrl, SingleMainActivity.this, 20);      
        
        break;
      }
      case 23:{
        progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
        progressDialog.show();    
        request = new HttpRequest();
        request.addParam("muid", ApiConfig.deviceId);
        // The city comes from the static AppSettings.weatherCity, converted with String.valueOf.
        request.addParam("aid", String.valueOf(AppSettings.weatherCity));       
        request.startRequest(ApiConfig.weatherReadUrl, SingleMainActivity.this, 21);      
        
        break;
      }
      case 22:{
        progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
        progressDialog.show();    
        request = new HttpRequest();
        request.addParam("muid", ApiConfig.deviceId);
        request.addParam("ct", "400");       
        request.startRequest(ApiConfig.extraReadUrl, SingleMainActivity.this, 23);      
        
        break;
      }
      // Ids 9 and 10 share one request; the tag keeps the id, and the code-22 branch tells them
      // apart only through extraData being 9.
      case 9:
      case 10:
        progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
        progressDialog.show();   
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.addParam("muid", ApiConfig.deviceId);
        httpRequest.addParam("mid", ApiConfig.clientType);        
        httpRequest.addParam("im", "0");       
        httpRequest.tag = itemId;
        httpRequest.startRequest(ApiConfig.readerSpaceUrl, SingleMainActivity.this, 22);
        break; 
      case MENU_SET:
        intent.setClass(this, SetActivity.class);
        startActivity(intent);
        
        break;
      default:
        break;
    }
  }
  /**
   * The order matters: loadSuggestions must run before the suggestion adapter is built, and
   * popupHeight must be read before the popup and its layout are sized.
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState); 
    setContentView(R.layout.single_main_page);
    
    loadSuggestions();
    popupHeight = getResources().getDimensionPixelOffset(R.dimen.pop_menu_height);
    IbiduApplication.loadBackground(this, 0);
    rootView = findViewById(R.id.root);
    rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
    
    //设置标题
    titleView = (TextView)findViewById(R.id.news_title);
    titleView.setText(ApiConfig.appName);
    
    //设置图片画廊
    gallery = (Gallery)findViewById(R.id.myGallery);    
    galleryAdapter = new CoverAdapter(this, 1);
    gallery.setAdapter(galleryAdapter); 
    gallery.setSelection(1);
    
    // The array's length is the shared state value, and its elements are all null; LoadGalleryTask
    // receives it as its execute arguments.
    String[] params = new String[AppState.getInstance().getState()];
    loadTask = new LoadGalleryTask(this, galleryAdapter);
    loadTask.execute(params);
  
    // Selection 1 is set again after the task starts, keeping it in line with selectedIndex.
    gallery.setSelection(1);
    
    //设置监听器
    gallery.setOnItemClickListener(new GalleryItemClickListener(this));
    gallery.setOnItemSelectedListener(this);
    registerForContextMenu(gallery);
    
    //列表建议
    suggestionList = (ListView)findViewById(R.id.suggestion_list);
    
    // With no suggestions, the click listener is still set but the list shows no adapter until
    // onItemSelected supplies one.
    if(suggestions != null && suggestions.length > 0){
      suggestionAdapter = new ArrayAdapter(this, R.layout.suggestion_item, suggestions);
    }
    
    suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this));
    
    if(suggestionAdapter != null){
      suggestionList.setAdapter(suggestionAdapter);    
    }
    
    shortCutBar = (ShortCutView)findViewById(R.id.toolbar_layout);
    ShortCutListener listener = new ShortCutListener(this);
    
    LayoutInflater layoutInflater = getLayoutInflater();//获取 layout
    View layout = layoutInflater.inflate(R.layout.menu_window, null);  
    // The popup and its inner layout both use width AppConfig.screenHeight - 10 and the dimension
    // height read above.
    menuPopup = new PopupWindow(layout, AppConfig.screenHeight - 10, popupHeight);        
    menuPopup.setOutsideTouchable(false);
    // An empty background drawable is set on the focusable popup so that touches outside it and
    // the back key can dismiss it.
    menuPopup.setBackgroundDrawable(new BitmapDrawable());
    menuPopup.setFocusable(true);
    menuPopup.setTouchInterceptor(new PopupTouchInterceptor(this));
    popupLayout = (LinearLayout)layout.findViewById(R.id.popwindow);    
    popupLayout.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.screenHeight - 10, popupHeight));    
    menuGrid = (MenuView)layout.findViewById(R.id.gridview);
    menuGrid.setListener(this);
    // Registers this activity as the grid's MenuActionListener and gives it the eight tab ids from
    // menuIds.
    menuGrid.setItems(menuIds);
    
    shortCutBar.setListener(listener);
    
    // A pending upgrade shows dialog 1 when the position is 1 and dialog 2 otherwise; the two
    // differ only in message and cancel listener. The login check is skipped in that case.
    if(AppState.getInstance().getItemData().getSelected()){
      if(AppState.getInstance().getItemData().getPosition() == 1){
        onCreateDialog(1); 
        showDialog(1);
      }else{
        onCreateDialog(2); 
        showDialog(2);
      }
      
      // Clearing the flag and resetting the position to -1 makes the upgrade dialog appear only
      // once per flagged state.
      AppState.getInstance().getItemData().setSelected(false);
      AppState.getInstance().getItemData().setPosition(-1);
    }else{ 
      this.checkLoginState();//检查登陆状态
    }  
    
    AppConfig.defaultIndex = 0;
  }
  /**
   * Builds dialog 3 (login prompt), dialog 0 (exit, with a neutral button that switches to the
   * complete view) or dialogs 1 and 2 (upgrade). Any other id returns null.
   */
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    switch(id) {
      case 3:{
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您还没有登录,是否现在登录?");
        builder.setPositiveButton("确定", new SingleMainLoginListener(this));
        builder.setNegativeButton("取消", new SingleMainCancelListener(this));
        dialog = builder.create();
        
        break;
      }
      case 0:{
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认退出晨星阅刊?");
        builder.setIcon(R.drawable.icon);
        builder.setPositiveButton("确定", new ExitConfirmListener(this));
        builder.setNeutralButton("毕读", new SingleMainSwitchToCompleteListener(this));
        builder.setNegativeButton("取消", new ExitCancelListener(this));
        dialog = builder.create();
        break;
      }
      case 1:
      case 2:{
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("升级信息");
        switch(id){
          case 1:{
            builder.setMessage("发现新版本,请下载更新?");
            builder.setPositiveButton("确定", new SingleMainOkListener(this));
            builder.setNegativeButton("取消", new SingleMainCancelExitListener(this));
            break;
          }
          case 2:{
            builder.setMessage("发现新版本,是否下载更新?");
            builder.setPositiveButton("确定", new SingleMainOkListener(this));
            builder.setNegativeButton("取消", new SingleMainUpdateCancelListener(this));
            break;
          }
          default:
            break;
        }
        
        dialog = builder.create();
        break;
      }
    }
   
    return dialog;
  }
  public boolean onCreateOptionsMenu(Menu menu) {
    logMessage("=======================onCreateOptionsMenu");
    if(menuPopup.isShowing()){
      menuPopup.dismiss();           
    }else{
      menuPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    
    // Returning false keeps the system options menu hidden, so the menu key only toggles the
    // custom popup.
    return false;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Each progress dialog is created with this activity as its listener, so dismissing it cancels
    // the request stored in the field.
    if(request != null){
      request.cancel();
    }
  }
  @Override  
  public void onItemSelected(AdapterView parent, View v, int position, long id) {  
    Log.i("position","position======================"+ position);
    // The gallery position is used as the pending-list index in loadSuggestions.
    selectedIndex = position;
    
    loadSuggestions();      
    // A new adapter is built on each selection. If the pending list is null or empty, suggestions
    // keeps its old value, which is null when it was never set.
    suggestionList.setAdapter(new ArrayAdapter(this, R.layout.suggestion_item, suggestions));
  }  

  @Override  
  public void onNothingSelected(AdapterView parent) {  
  }
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch(keyCode) {
      case KeyEvent.KEYCODE_MENU:{
        if(menuPopup.isShowing()){
          menuPopup.dismiss();           
        }else{
          menuPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }    
        break;
      }
      case KeyEvent.KEYCODE_BACK: {
        onCreateDialog(0);
        showDialog(0);
        break;
      }
      default:
        break;
    }
    
    // Returns true for every key code, so no key reaches the default Activity handling, including
    // the back key's finish.
    return true;
   }
  public boolean onOptionsItemSelected(MenuItem item) {
    item.getItemId();
    
    return super.onOptionsItemSelected(item);  
  }
  protected void onRestart(){
    logMessage("onRestart");
    super.onRestart();    
        
    // The background is loaded and applied again each time the screen returns.
    IbiduApplication.loadBackground(this, 0);
    rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
   
    // Closes any progress dialog left open when another screen was started over this one.
    if(progressDialog != null){
      progressDialog.dismiss();
    }
  }
  
}
