/*
 * Runs the main screen of a single-item reading mode: a cover flow of items, a list of pages for
 * the selected item, a top menu strip and a pop-up bottom menu. Menu choices arrive in onSelected.
 * Each choice either opens another activity directly, or shows a progress dialog and starts an
 * HttpRequest whose callback type picks a branch in onDataReceived. That branch parses the
 * response through ResponseParser and then opens the matching screen. Selecting a cover stores its
 * id in selectedItemId and fetches its page list, and clicking a page opens OriginalActivity with
 * that id. Dialogs are built by id in onCreateDialog, and onDismiss cancels the request held in
 * pendingRequest.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SingleActivity extends Activity implements DialogInterface.OnDismissListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, MenuActionListener, DataCallback {

    /**
     * Fills coverFlowAdapter from an array sized to LoadingActivity.loadedItems; it is created and
     * started once, in onCreate.
     */
    private CoverLoadTask loadTask;

    private TextView newsTitleView;

    private ListView smallPageList;

    /**
     * Static, so it is shared by every instance and outlives the activity. It is set in
     * onItemSelected from the selected cover's getAuthor() and sent as "miid" both in the
     * page-list request and by onItemClick.
     */
    public static String selectedItemId;

    CoverAdapter coverFlowAdapter;

    /**
     * Ids shown in the top menu strip, each routed through onSelected, where 25 toggles the pop-up
     * menu instead of closing it.
     */
    private int[] topMenuIds = {24, 22, 21, 10, 25};

    /**
     * Ids shown in the pop-up menu's grid; each of them has a case in onSelected.
     */
    private int[] bottomMenuIds = {23, 15, 2, 5, 17, 8, 6, 3, 7};

    ShortCutView shortCutView;

    private MenuView bottomMenu;

    private MenuView topMenu;

    private View rootView;

    /**
     * Holds the most recent progress dialog. Each request-starting branch replaces it, and
     * response branches, parse failures and onRestart close it.
     */
    Dialog progressDialog;

    /**
     * Only the request branches of onSelected for ids 22, 23, 21 and the help tabs store their
     * request here, so onDismiss can cancel it. Reader-space and item-selection requests are never
     * stored.
     */
    HttpRequest pendingRequest;

    LinearLayout popupLayout;

    PopupWindow menuPopup;

    private PageInfoAdapter pageAdapter;

    /**
     * Pixel height of the pop-up menu, read from pop_menu_height. It sizes the popup and, halved,
     * is the vertical offset used when the popup is shown.
     */
    private int popupHeight;

    private int selectedPosition = 1;

    /**
     * Help tab id (3, 5, 6 or 8) kept while help data is fetched, so the type 24 response can open
     * HelpTabActivity on that tab.
     */
    private int pendingTabId = 0;

    private static final void logMessage(String message) {
        Log.i("SingleMainActivity", ">>>>>" + message);
    }

    /**
     * Shows login dialog 3 when the stored item data has no image or its image value is "-1";
     * otherwise does nothing.
     */
    final void promptLogin() {
        if (AppState.getInstance().getItemData().getImage() == null
                || "-1".equals(AppState.getInstance().getItemData().getImage())) {
            onCreateDialog(3);
            showDialog(3);
        }
    }

    // Dismisses the shortcut popup if it is showing, then closes the activity.
    static void exitApp(SingleActivity activity) {
        if (activity.shortCutView != null && activity.shortCutView.hintWindow != null
                && activity.shortCutView.hintWindow.isShowing()) {
            activity.shortCutView.hintWindow.dismiss();
        }
        activity.finish();
    }

    /**
     * Sends the same request as menu id 10: a progress dialog, then a readerSpaceUrl request with
     * tag 10, answered on type 22 in onDataReceived.
     */
    public final void openReaderSpace() {
        new Intent();
        progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle,
                IbiduApplication.waitDialogMessage, this);
        progressDialog.show();
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.addParam("muid", ApiConfig.deviceId);
        httpRequest.addParam("mid", ApiConfig.clientType);
        httpRequest.addParam("im", "0");
        httpRequest.tag = 10;
        httpRequest.startRequest(ApiConfig.readerSpaceUrl, this, 22);
    }

    /**
     * Menu ids map to callback types that differ from them: 22 gets type 23, 23 gets 21, 21 gets
     * 20, and 10 and 9 both get 22. Follow the third startRequest argument to find the branch in
     * onDataReceived that handles each response.
     */
    @Override
    public final void onSelected(int id) {
        Intent intent = null;
        switch (id) {
            case 22: {
                progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle,
                        IbiduApplication.waitDialogMessage, this);
                progressDialog.show();
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.addParam("muid", ApiConfig.deviceId);
                httpRequest.addParam("ct", "400");
                pendingRequest = httpRequest;
                httpRequest.startRequest(ApiConfig.extraReadUrl, this, 23);
            }
                break;

            case 23: {
                progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle,
                        IbiduApplication.waitDialogMessage, this);
                progressDialog.show();
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.addParam("muid", ApiConfig.deviceId);
                // The weather city saved in AppSettings is sent as "aid".
                httpRequest.addParam("aid", String.valueOf(AppSettings.weatherCity));
                pendingRequest = httpRequest;
                httpRequest.startRequest(ApiConfig.weatherReadUrl, this, 21);
            }
                break;
            case 21: {
                progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle,
                        IbiduApplication.waitDialogMessage, this);
                progressDialog.show();
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.addParam("muid", ApiConfig.deviceId);
                httpRequest.addParam("ct", "400");
                pendingRequest = httpRequest;
                httpRequest.startRequest(ApiConfig.activityReadUrl, this, 20);
            }
                break;
            case 15:
                /**
                 * 推荐给朋友
                 */
                DialogUtil.sendSms(getResources().getString(R.string.recommand), this);
                break;
            case 17: {
                intent = new Intent();
                intent.setClass(this, SetActivity.class);
                startActivity(intent);
            }
                break;
            case 2: {
                intent = new Intent();
                intent.setClass(this, IssueListActivity.class);
                startActivity(intent);
            }
                break;
            // Tab ids 3, 5, 6 and 8 share one path. If help/about data is already in AppState, the
            // tab opens at once. Otherwise the data is fetched first and the id is kept in
            // pendingTabId for the type 24 response.
            case 3:
            case 5:
            case 6:
            case 8: {
                if (AppState.getInstance().getHelpAbout() != null) {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("tab_id", String.valueOf(id));
                    intent.putExtras(bundle);
                    intent.setClass(this, HelpTabActivity.class);
                    startActivity(intent);
                } else {
                    progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle,
                            IbiduApplication.waitDialogMessage, this);
                    progressDialog.show();
                    pendingRequest = new HttpRequest();
                    pendingRequest.startRequest(ApiConfig.helpAboutUrl, this, 24);
                    this.pendingTabId = id;
                }
            }
                break;
            case 7: {
                onCreateDialog(0);
                showDialog(0);
            }
                break;
            // Id 25 is the only one that toggles the popup. The check after the switch skips it,
            // so a popup that was just shown is not closed again.
            case 25:
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                } else {
                    // With bottom gravity, the y offset lifts the popup by half its own height;
                    // for example, a 120 px menu sits 60 px above the bottom edge.
                    menuPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                            popupHeight / 2);
                }
                break;
            case 10: {
                progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle,
                        IbiduApplication.waitDialogMessage, this);
                progressDialog.show();
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.addParam("muid", ApiConfig.deviceId);
                httpRequest.addParam("mid", ApiConfig.clientType);
                httpRequest.addParam("im", "0");
                httpRequest.tag = 10;
                httpRequest.startRequest(ApiConfig.readerSpaceUrl, this, 22);
            }
                break;
            case 9: {
                progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle,
                        IbiduApplication.waitDialogMessage, this);
                progressDialog.show();
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.addParam("muid", ApiConfig.deviceId);
                httpRequest.addParam("mid", ApiConfig.clientType);
                httpRequest.addParam("im", "0");
                // The tag here is 9, where id 10 uses 10. A type 22 response whose extra is 9
                // opens the space view with history_news set.
                httpRequest.tag = 9;
                httpRequest.startRequest(ApiConfig.readerSpaceUrl, this, 22);
            }
                break;
            default:
                break;
        }

        // Every other choice closes the popup, whether it was picked from the popup or from the
        // top strip.
        if (id != 25) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
        }
    }

    @Override
    public final void onDataReceived(byte[] data, int type, Object extra) {
        if (data != null && data.length > 0) {

            Intent intent;
            switch (type) {
                case 22:    // go to reader
                    // For this type only, a parse failure stops the branch: the dialog is closed
                    // and SpaceView is not opened.
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseUser(data);
                    } catch (Exception error) {
                        error.printStackTrace();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        break;
                    }
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    // extra is cast to Integer without a type check, so here it has to be an
                    // Integer or null.
                    if (extra != null) {
                        int value = (Integer) extra;
                        if (value == 9) {
                            bundle.putBoolean("history_news", true);
                        }
                    }
                    bundle.putInt("im", 0);
                    intent.putExtras(bundle);
                    intent.setClass(this, SpaceView.class);
                    startActivity(intent);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 23:
                    // In types 23, 20, 21, 7 and 24, a parse failure is only logged, and the next
                    // step still runs.
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseEs(data);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    // Types 23 and 20 open their screen without closing the progress dialog;
                    // onRestart closes it when the user returns.
                    intent = new Intent();
                    intent.setClass(this, OutNewsTabActivity.class);
                    startActivity(intent);
                    break;
                case 20:
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseAcr(data);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    intent = new Intent();
                    intent.setClass(this, YouHuiViewActivity.class);
                    startActivity(intent);
                    break;
                case 21:
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseWs(data);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    intent = new Intent();
                    intent.setClass(this, WeatherActivity.class);
                    startActivity(intent);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 7: {
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseSettings(data);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    // A fresh PageInfoAdapter is built and set, so the page list is rebuilt after
                    // the selected cover's data is parsed.
                    pageAdapter = new PageInfoAdapter(this);
                    smallPageList.setAdapter(pageAdapter);
                }
                    break;
                case 2: {
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseMediaConfig(data);
                        // These run only if parseMediaConfig did not throw, and the media cache is
                        // loaded only when parsing left no media map in AppState.
                        AppSettings.save(this, AppSettings.dateKey, ApiConfig.deviceModel);
                        if (AppState.getInstance().getMediaMap() == null) {
                            WidgetDatabase.loadMediaCache();
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    // These saves run even when parsing failed; the client type is saved to
                    // history only when it is set.
                    AppSettings.save(this, AppSettings.userIdKey, ApiConfig.deviceId);

                    if (ApiConfig.clientType != null) {
                        AppSettings.saveHistory(this, AppSettings.historyKey, ApiConfig.clientType);
                    }
                    intent = new Intent();
                    intent.setClass(this, CompleteMainTabActivity.class);
                    startActivity(intent);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // finish() after starting CompleteMainTabActivity replaces this screen rather
                    // than leaving it on the back stack.
                    finish();
                }
                    break;
                case 24: {
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseAbout(data);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    intent = new Intent();
                    Bundle argument = new Bundle();
                    // Uses the tab id stored by onSelected before the help request was started.
                    argument.putString("tab_id", String.valueOf(pendingTabId));
                    intent.putExtras(argument);
                    intent.setClass(this, HelpTabActivity.class);
                    startActivity(intent);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_layout);
        // Read before the popup is built, because both the popup and its inner layout are sized
        // from it.
        popupHeight = getResources().getDimensionPixelOffset(R.dimen.pop_menu_height);
        
        
        // Loads background 0 into IbiduApplication.backgroundDrawable and applies it to the root
        // view; onRestart repeats this.
        IbiduApplication.loadBackground(this, 0);
        rootView = findViewById(R.id.root);
        rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
        
        // News title
        newsTitleView = (TextView) this.findViewById(R.id.news_title);
        newsTitleView.setText(ApiConfig.appName);

        // Cover flow
        CoverFlow coverFlow = (CoverFlow) findViewById(R.id.gallery_flow);
        coverFlowAdapter = new CoverAdapter(this, 3);
        // The array holds only nulls; what the task receives is its length, the number of loaded
        // items.
        String[] data = new String[LoadingActivity.loadedItems.size()];
        loadTask = new CoverLoadTask(this, coverFlowAdapter, 3);
        loadTask.execute(data);
        coverFlow.setAdapter(coverFlowAdapter);
        coverFlow.setSelection(0);
        // Clicks on a cover go to OpenItemListener, while selection changes come to onItemSelected
        // here, which loads the page list.
        coverFlow.setOnItemClickListener(new OpenItemListener(this));
        coverFlow.setOnItemSelectedListener(this);
        registerForContextMenu(coverFlow);

        // Retrieve small page list
        smallPageList = (ListView) findViewById(R.id.single_small_page);
        smallPageList.setOnItemClickListener(this);
        pageAdapter = new PageInfoAdapter(this);
        smallPageList.setAdapter(pageAdapter);

        View popupView = getLayoutInflater().inflate(R.layout.menu_window, null);
        // The popup and its inner layout below get the same size: AppConfig.screenHeight minus 10
        // px wide, pop_menu_height tall.
        menuPopup = new PopupWindow(popupView, AppConfig.screenHeight - 10, popupHeight);
        menuPopup.setOutsideTouchable(false);
        // PopupWindow handles outside touches and the back key only when it has a background
        // drawable, so an empty one is set; other touches go to SinglePopupTouchListener.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setFocusable(true);
        menuPopup.setTouchInterceptor(new SinglePopupTouchListener(this));

        popupLayout = (LinearLayout) popupView.findViewById(R.id.popwindow);
        popupLayout.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.screenHeight - 10, popupHeight));

        bottomMenu = (MenuView) popupView.findViewById(R.id.gridview);
        bottomMenu.setListener(this);
        bottomMenu.setItems(bottomMenuIds);
        // topMenu takes R.id.gridview from the activity layout, while bottomMenu takes the same id
        // from the popup view; both report to onSelected.
        topMenu = (MenuView) this.findViewById(R.id.gridview);
        topMenu.setListener(this);
        topMenu.setItems(topMenuIds);
        // A pending upgrade notice takes priority over the login prompt. Position 1 shows dialog 1
        // and any other position shows dialog 2; both flags are then reset, so the notice appears
        // only once.
        if (AppState.getInstance().getItemData().getSelected()) {
            if (AppState.getInstance().getItemData().getPosition() == 1) {
                onCreateDialog(1);
                showDialog(1);
            } else {
                onCreateDialog(2);
                showDialog(2);
            }
            AppState.getInstance().getItemData().setSelected(false);
            AppState.getInstance().getItemData().setPosition(-1);
        } else {
            promptLogin();
        }

        AppConfig.defaultIndex = 0;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog;

        switch (id) {
            case 0: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确认退出联讯读报?");
                builder.setIcon(R.drawable.icon);
                builder.setPositiveButton("确定", new ExitOkListener(this));
                builder.setNeutralButton("毕读", new SwitchToCompleteListener(this));
                builder.setNegativeButton("取消", new CancelClickListener(this));
                dialog = builder.create();
            }
                break;
            case 2:
            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("升级信息");
                switch (id) {
                    case 2: {
                        builder.setMessage("发现新版本,是否下载更新?");
                        builder.setPositiveButton("确定", new ShowOkListener(this));
                        builder.setNegativeButton("取消", new CancelListener(this));
                    }
                        break;
                    case 1: {
                        builder.setMessage("发现新版本,请下载更新?");
                        builder.setPositiveButton("确定", new ReadOkListener(this));
                        builder.setNegativeButton("取消", new ExitCancelListener(this));
                    }
                        break;
                    default:
                        break;
                }
                dialog = builder.create();
            }
                break;
            case 3: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("您还没有登录,是否现在登录?");
                builder.setPositiveButton("确定", new LoginListener(this));
                builder.setNegativeButton("取消", new CancelOnlyListener(this));
                dialog = builder.create();
            }
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        logMessage("=======================onCreateOptionsMenu");
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("me", position + 1);
        bundle.putString("miid", selectedItemId);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, OriginalActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        Log.i("position", "position======================" + position);
        selectedPosition = position;
        ArticleInfo coverItem = (ArticleInfo) coverFlowAdapter.getItem(position);
        selectedItemId = coverItem.getAuthor();
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.addParam("mid", ApiConfig.clientType);
        httpRequest.addParam("muid", ApiConfig.deviceId);
        httpRequest.addParam("miid", selectedItemId);
        httpRequest.addParam("version", ApiConfig.appVersionName);
        httpRequest.addParam("ct", "500");
        httpRequest.startRequest(ApiConfig.singleIndexUrl, this, 7);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU: {
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                } else {
                    menuPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                            popupHeight / 2);
                }
            }
                break;
            case KeyEvent.KEYCODE_BACK: {
                onCreateDialog(0);
                showDialog(0);
            }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        logMessage("onRestart");
        super.onRestart();
        IbiduApplication.loadBackground(this, 0);
        rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
