/*
 * Lists media items and lets the user open one in a reader, view its introduction, add it to or
 * delete it from a collection, or tap an advert image. Items come from the "ids" extra or from
 * pages passed to updateDataFromPages. loadData resolves ids through the shared media map and
 * starts icon loading, and a footer row pages through the rest. Each network action shows a
 * progress dialog and keeps its HttpRequest in request, so dismissing the dialog cancels it; each
 * also uses a request id that onDataReceived switches on. The "type" extra picks the context menu
 * and the back-key behaviour.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

public class MediaSortListAcitvity extends Activity implements DialogInterface.OnDismissListener,
        View.OnClickListener, AdapterView.OnItemClickListener, IconRefreshable, DataCallback {
    private static String TAG = "MediaSortListAcitvity";
    private static MediaSortListAcitvity instance;

    /**
     * Returns the most recently built instance, since the constructor also stores this; a new
     * object is created only when none exists yet.
     */
    public synchronized static MediaSortListAcitvity getInstance() {
        if (instance == null) {
            instance = new MediaSortListAcitvity();
        }
        return instance;
    }

    private MediaListAdapter adapter;
    private ListView listView = null;
    private View footerView = null;
    private ProgressBar progressBar;
    private TextView moreText;
    private ImageLoadTask loadTask;
    /**
     * Pages of media ids, filled by updateDataFromPages, with pageIndex as the last page shown. It
     * stays null in id-array mode, so the footer removes itself on its first tap.
     */
    private String[][] pages;
    private String[] ids;
    private Bundle extras = null;
    /**
     * From the "type" extra: 1 adds delete to the context menu, 2 leaves out both collect and
     * delete, and any other value adds collect. 0 also makes back switch tabs.
     */
    private int type = 0;
    private Dialog progressDialog;
    /**
     * Last request started; onDismiss cancels it when its progress dialog closes.
     */
    private HttpRequest request;
    private boolean autoLoad = true;
    private int pageIndex = 0;

    public MediaSortListAcitvity() {
        super();
        log(TAG + "=========================MediaSortListAcitvity");
        instance = this;
    }

    private static final void log(String msg) {
        Log.i(TAG, ">>>>>" + msg);
    }

    /**
     * adapter and progressBar must already exist, so callers run ensureFooter and create the
     * adapter first.
     */
    private void loadData(String[] idArray) {
        MediaItem info;
        if (idArray != null && idArray.length > 0) {
            for (int i = 0; i < idArray.length; i++) {
                // Null ids and ids missing from the media map are left out of the list, but the
                // whole array, including them, still goes to the icon task.
                if (idArray[i] != null) {
                    info = (MediaItem) AppState.getInstance().getMediaMap().get(idArray[i]);
                    if (info != null) {
                        adapter.addItem(info);
                    }
                }
            }
            loadTask = new ImageLoadTask(this);
            loadTask.execute(idArray);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void ensureFooter() {
        // Builds the footer only when the list has none, so repeated calls keep a single footer
        // with one moreText and progressBar pair.
        if (listView.getFooterViewsCount() <= 0) {
            footerView = View.inflate(this, R.layout.listview_footer, null);
            listView.addFooterView(footerView, null, true);
            moreText = (TextView) footerView.findViewById(R.id.ask_for_more);
            progressBar = (ProgressBar) footerView.findViewById(R.id.rectangleProgressBar);
        }

    }

    public final void updateDataFromIds(String[] idArray) {
        log(TAG + "=========================updateData");
        // A first id of "-1" marks an empty result and leaves the list unchanged; unlike
        // updateDataFromPages, this does not touch pages.
        if (idArray == null || idArray.length == 0 || idArray[0].equals("-1"))
            return;
        ensureFooter();
        adapter = new MediaListAdapter(this);
        loadData(idArray);
        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    public final void updateDataFromPages(String[][] pagesArray) {
        log(TAG + "=========================updateData");
        // Only pagesArray[0][0] is checked for the "-1" marker; the first page is shown and
        // pageIndex restarts at 0.
        if (pagesArray == null || pagesArray.length == 0 || pagesArray[0][0].equals("-1"))
            return;
        pages = pagesArray;
        ensureFooter();
        pageIndex = 0;
        adapter = new MediaListAdapter(this);
        loadData(pagesArray[pageIndex]);
        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public final void onDataReceived(byte[] result, int requestId, Object tag) {
        if (result != null && result.length > 0) {
            switch (requestId) {
                case 42:
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.decodeBitmapWithHeader(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 31:
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseAds(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The progress dialog shown in onClick stays open here; onRestart dismisses it
                    // when the user returns from the advert screen.
                    Intent intent = new Intent();
                    intent.setClass(MediaSortListAcitvity.this, AdvertiseViewAcitvity.class);
                    startActivity(intent);
                    break;
                case 32: {
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseMediaIntro(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse error the dialog is dismissed, a short toast is shown, and
                        // break leaves the switch, so no introduction dialog appears.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("媒体介绍");
                    // The text comes from the static ResponseParser.mediaIntro, filled by the
                    // parse above.
                    builder.setMessage(ResponseParser.mediaIntro);
                    builder.create();
                    builder.show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                }
                break;
                case 47:
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseNewsCollect(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 48:
                    // The reply is not parsed. tag is the list position set on the request in case
                    // 4, so that row is removed from the adapter.
                    adapter.removeItem((Integer) tag);
                    adapter.notifyDataSetChanged();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public final void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be a ViewFlipper whose shown child is an ImageView tagged with the
        // advert id string. That id goes into the request with pt "2" and id 31.
        ViewFlipper flipper = (ViewFlipper) view;
        ImageView img = (ImageView) flipper.getCurrentView();
        Log.i("url", (String) img.getTag());
        img.getTag();
        progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle,
                IbiduApplication.waitDialogMessage, this);
        progressDialog.show();
        HttpRequest hr = new HttpRequest();
        hr.addParam("muid", ApiConfig.deviceId);
        hr.addParam("adid", (String) img.getTag());
        hr.addParam("pt", String.valueOf(2));
        request = hr;
        hr.startRequest(ApiConfig.adPicUrl, this, 31);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log(TAG + "=========================onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_medialist_notitle);
        extras = this.getIntent().getExtras();
        if (extras != null) {
            // Without extras, ids stays null and type stays 0, so the list starts empty and back
            // selects the default tab.
            ids = extras.getStringArray("ids");
            type = extras.getInt("type");
        }
        listView = (ListView) this.findViewById(R.id.complete_newlistview);
        ensureFooter();
        if (ids != null && ids.length > 0)
            if (!ids[0].equals("-1")) {
                updateDataFromIds(ids);
            }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("菜单");
        switch (type) {
            case 1:
                menu.add(0, 0, 0, getResources().getString(R.string.menu_original));
                menu.add(0, 1, 0, getResources().getString(R.string.menu_simple));
                menu.add(0, 2, 0, getResources().getString(R.string.menu_introduce));
                menu.add(0, 4, 0, getResources().getString(R.string.menu_delete));
                break;
            case 2:
                menu.add(0, 0, 0, getResources().getString(R.string.menu_original));
                menu.add(0, 1, 0, getResources().getString(R.string.menu_simple));
                menu.add(0, 2, 0, getResources().getString(R.string.menu_introduce));
                break;
            default:
                menu.add(0, 0, 0, getResources().getString(R.string.menu_original));
                menu.add(0, 1, 0, getResources().getString(R.string.menu_simple));
                menu.add(0, 2, 0, getResources().getString(R.string.menu_introduce));
                menu.add(0, 3, 0, getResources().getString(R.string.menu_collect));
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            // The cast fails when the menu was not built for an adapter row, and the selection is
            // then refused.
            info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            Log.e(TAG, "bad menuInfo", e);
            return false;
        }

        MediaItem mi;
        switch (item.getItemId()) {
            case 0: {
                Intent intent = new Intent();
                MediaItem mediaItem = (MediaItem) adapter.getItem(info.position);
                // The media id becomes the global clientType and channelId resets to "0". These
                // are read after the next activity starts.
                ApiConfig.clientType = mediaItem.getMediaId();
                ApiConfig.channelId = "0";
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(MediaSortListAcitvity.this, OriginalActivity.class);
                startActivity(intent);
            }
            return true;
            // Sets the same globals as case 0 but opens SimpleReadList without the clear-top flag.
            case 1: {
                Intent intent = new Intent();
                MediaItem mediaItem = (MediaItem) adapter.getItem(info.position);
                ApiConfig.clientType = mediaItem.getMediaId();
                ApiConfig.channelId = "0";
                intent.setClass(MediaSortListAcitvity.this, SimpleReadList.class);
                startActivity(intent);
            }
            return true;
            case 2: {
                progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle,
                        IbiduApplication.waitDialogMessage, this);
                progressDialog.show();
                HttpRequest hr = new HttpRequest();
                mi = (MediaItem) adapter.getItem(info.position);
                hr.addParam("mid", mi.getMediaId());
                hr.addParam("muid", ApiConfig.deviceId);
                request = hr;
                hr.startRequest(ApiConfig.mediaIntroUrl, this, 32);
            }
            return true;
            case 3: {
                progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle,
                        IbiduApplication.waitDialogMessage, this);
                progressDialog.show();
                HttpRequest hr = new HttpRequest();
                MediaItem mediaItem = (MediaItem) adapter.getItem(info.position);
                hr.addParam("mid", mediaItem.getMediaId());
                hr.addParam("muid", ApiConfig.deviceId);
                // The fixed "miid" "0" and "im" "1" values are sent with the media id, and the
                // reply goes to case 47.
                hr.addParam("miid", "0");
                hr.addParam("im", "1");
                request = hr;
                hr.startRequest(ApiConfig.collectAddUrl, this, 47);
                return true;
            }
            case 4: {
                progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle,
                        IbiduApplication.waitDialogMessage, this);
                progressDialog.show();
                HttpRequest hr = new HttpRequest();
                mi = (MediaItem) adapter.getItem(info.position);
                hr.addParam("mid", mi.getMediaId());
                hr.addParam("muid", ApiConfig.deviceId);
                hr.addParam("nid", "0");
                hr.addParam("im", "1");
                // The autoboxed position comes back as the tag in onDataReceived case 48, which
                // removes that row.
                hr.tag = info.position;
                request = hr;
                hr.startRequest(ApiConfig.collectDeleteUrl, this, 48);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Whatever closes the progress dialog cancels the last request kept in request.
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The footer is the last row. Example: with three pages, the first tap on it adds page 1
        // below page 0 and the second adds page 2. The third tap finds pageIndex 3, which is not
        // below 3, so the footer is removed.
        if ((position == (listView.getCount() - 1)) && (listView.getFooterViewsCount() != 0)) {
            progressBar.setVisibility(View.VISIBLE);
            if (pages != null) {
                log("currentPage=============================================" + pageIndex);
                pageIndex++;
                if (pageIndex < pages.length) {
                    loadData(pages[pageIndex]);
                } else {
                    progressBar.setVisibility(View.GONE);
                    listView.removeFooterView(footerView);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                listView.removeFooterView(footerView);
            }
        } else {
            Intent intent = new Intent();
            MediaItem mediaItem = (MediaItem) adapter.getItem(position);
            // As with menu item 0, the row's media id becomes the client type and the channel
            // resets to "0".
            ApiConfig.clientType = mediaItem.getMediaId();
            ApiConfig.channelId = "0";
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(MediaSortListAcitvity.this, OriginalActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any non-zero type keeps the default key handling, while with type 0 back selects the tab
        // host's default tab instead of closing. True is returned in both cases.
        if (this.type != 0)
            super.onKeyDown(keyCode, event);
        else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    CompleteMainTabActivity.getInstance().selectDefaultTab();
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onRestart() {
        log("onRestart");
        super.onRestart();
        // Closes a dialog still open when another activity covered this one, such as the advert
        // screen opened by case 31.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
