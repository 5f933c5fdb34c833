/*
 * Shows a full-screen list of issues fetched from the server and lets the user open one in the
 * original-layout reader. onCreate binds a SimpleAdapter to the items list and sends request 6.
 * onDataReceived parses the reply into the shared history list and signals the handler, and
 * buildIssueItems turns that history into "title"/"niid" maps in items. Tapping a row stores its
 * "niid" as the global channel id before reopening OriginalActivity.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IssueListActivity extends Activity implements AdapterView.OnItemClickListener, DataCallback {

    private ListView listView = null;
    private View rootView;

    SimpleAdapter adapter;

    /**
     * Backing list of the SimpleAdapter; each element is a map whose "title" is shown in text1 and
     * whose "niid" is read on click.
     */
    List items = new ArrayList();

    private Handler handler = new IssueListHandler(this);

    // Fills the activity's item list from the loaded issue pages
    static List buildIssueItems(IssueListActivity activity) {
        ArrayList list = new ArrayList();
        // Walks every page of the history list, and null or empty pages add nothing. Rows are
        // appended to activity.items itself, so a second call adds each article again; the
        // returned list stays empty.
        for (int i = 0; i < AppState.getInstance().getHistoryList().size(); i++) {
            ArticleInfo[] infos = (ArticleInfo[]) AppState.getInstance().getHistoryList().elementAt(i);
            if (infos != null && infos.length > 0) {
                for (int j = 0; j < infos.length; j++) {
                    Map map = new HashMap();
                    map.put("title", infos[j].getName());
                    // "niid" takes the article's author field, which onItemClick later uses as the
                    // channel id.
                    map.put("niid", infos[j].getAuthor());
                    activity.items.add(map);
                }
            }
        }
        return list;
    }

    @Override
    public final void onDataReceived(byte[] result, int requestId, Object tag) {
        if (result != null && result.length > 0) {
            switch (requestId) {
                case 6: {
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parsePageItems(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent even when parsing threw, so the handler runs after every non-empty
                    // reply with id 6.
                    handler.sendEmptyMessage(0);
                }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        IssueListActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.issue_list_layout);
        IbiduApplication.loadBackground(this, 0);
        rootView = findViewById(R.id.root);
        rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
        listView = (ListView) this.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        String[] from = {"title"};
        int[] to = {R.id.text1};
        adapter = new SimpleAdapter(this, items, R.layout.simple_read_list_item_layout, from, to);
        listView.setAdapter(adapter);

        HttpRequest request = new HttpRequest();
        request.addParam("muid", ApiConfig.deviceId);
        request.addParam("mid", ApiConfig.clientType);
        // Request id 6 routes the reply to the case 6 branch of onDataReceived.
        request.startRequest(ApiConfig.passIssueUrl, this, 6);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        HashMap item = (HashMap) items.get(position);
        String issue = (String) item.get("niid");

        Intent intent = new Intent();
        // The channel id is set before the reader activities are finished and restarted, so the
        // new OriginalActivity picks up the chosen issue.
        ApiConfig.channelId = issue;
        OriginalActivity.getInstance().finish();
        SimpleReadList.getInstance().finish();
        Bundle extras = new Bundle();
        extras.putInt("me", 1);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(IssueListActivity.this, OriginalActivity.class);
        startActivity(intent);
        finish();
    }
}
