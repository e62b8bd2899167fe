/*
 * Builds the search screen: a grid of hot keywords in the header of a list of past searches, and a
 * footer button that clears the history. Three requests (hot keywords, history, history delete)
 * report through delegate callbacks that store the result or error in a field and send a code to
 * the handler, which updates the views. A successful delete clears the local history and fetches
 * it again. Tapping a keyword or a history row opens SearchDetailActivity with a "keyvalue" extra,
 * and the search bar opens FuzzySearchActivity.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.SearchAdapter;
import com.weldedex.adapter.SearchGridAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolSDKeyList;
import com.weldedex.protocol.ProtocolSDRecordDelete;
import com.weldedex.protocol.ProtocolUSdRecord;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.weldedex.views.NoScrollGridView;

import java.util.ArrayList;

public class SearchActivity extends Activity implements View.OnClickListener,
        ProtocolSDKeyList.ProtocolSDKeyListDelegate, AdapterView.OnItemClickListener,
        ProtocolUSdRecord.ProtocolUSdRecordDelegate, ProtocolSDRecordDelete.ProtocolSDRecordDeleteDelegate {
    // 请求热点成功
    final static int SDKKEYLIST_SUCCESS = 0;
    // 请求热点失败
    final static int SDKKEYLIST_FAILED = 1;
    // 请求搜索历史成功
    final static int USDRECORD_SUCCESS = 2;
    // 请求搜索历史失败
    final static int USDRECORD_FAILED = 3;
    // 删除搜索历史成功
    final static int RECORED_SUCCESS = 4;
    // 删除搜索历史失败
    final static int RECORED_FAILED = 5;

    // 搜索输入栏
    EditText et_search_content;
    ImageView img_sdscores;
    // 搜索热点帖子的gridview
    NoScrollGridView grid_hot;
    // 搜索历史的ListView
    ListView list_search;
    // 搜索热点的适配器
    private SearchGridAdapter gridAdapter;
    // 搜索热点的分页
    int pageCount;
    // 搜索热点的集合
    ArrayList<String> hot;
    // 搜索历史的适配器
    private SearchAdapter adapter;
    // 搜索历史的集合
    ArrayList<String> lists;
    private MyApplication application;
    //请求失败提示
    String city, failed;
    // 搜索历史的总集合
    ArrayList<String> allist = new ArrayList<String>();
    // 清空搜索记录总布局
    RelativeLayout del_history;
    // 搜索历史的footview
    private View footview;
    /**
     * Created on the main thread during construction, so the list and grid are updated there; the
     * failure cases only break, leaving the views unchanged.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SDKKEYLIST_SUCCESS:
                    gridAdapter.setData(hot);
                    grid_hot.setAdapter(gridAdapter);
                    break;
                case SDKKEYLIST_FAILED:

                    break;
                case USDRECORD_SUCCESS:
                    // Appends to allist; the delete path clears it before fetching again, and the
                    // first load starts empty, so entries are not doubled.
                    allist.addAll(lists);

                    // With userId 0 the fetched history is discarded and the empty-state hint is
                    // shown.
                    if (UserInfo.getInstance().userId == 0) {
                        allist.clear();
                    }
                    if (allist.size() == 0) {
                        // Removing the footer hides the clear-history button; nothing in this
                        // class adds it back.
                        list_search.removeFooterView(footview);
                        HintAdapter hadapter = new HintAdapter();
                        hadapter.setParent(SearchActivity.this);
                        hadapter.setHintData("暂无搜索历史记录");
                        list_search.setAdapter(hadapter);
                    }else{
                        adapter.setData(allist);
                        list_search.setAdapter(adapter);
                    }
                    break;
                case USDRECORD_FAILED:

                    break;
                case RECORED_SUCCESS:
                    allist.clear();
                    // The list returned by the delete call is not shown; the history is fetched
                    // fresh instead.
                    getUSdRecord();
                    break;
                case RECORED_FAILED:

                    break;

            }

        }

        ;
    };
    String keyvalue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        application = (MyApplication) getApplication();
        application.activities.add(this);

        // Views and adapters must exist before either response reaches the handler; the two
        // requests run independently.
        initUI();
        // 获取用户搜索历史
        getUSdRecord();
        // 获取热点帖子信息
        getNetWorkData();
    }

    @Override
    protected void onDestroy() {
        application.activities.remove(this);
        super.onDestroy();
    }

    private void getUSdRecord() {

        ConnectivityManager con = (ConnectivityManager) getSystemService(SearchActivity.this.CONNECTIVITY_SERVICE);
        boolean isNet = Tools.getConnectNetState(con);
        if (isNet) {
            ProtocolUSdRecord login = new ProtocolUSdRecord()
                    .setDelegate(this);
            Network network = new Network();
            network.send(login, 1);
        } else {
            Toast.makeText(SearchActivity.this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
        }

    }

    private void setRecordUSdRecord() {

        ConnectivityManager con = (ConnectivityManager) getSystemService(SearchActivity.this.CONNECTIVITY_SERVICE);
        boolean isNet = Tools.getConnectNetState(con);
        if (isNet) {
            ProtocolSDRecordDelete login = new ProtocolSDRecordDelete()
                    .setDelegate(this);
            // Sends whatever the keyvalue field holds at the time of the tap.
            login.setKeyvalue(keyvalue);
            Network network = new Network();
            network.send(login, 1);
        } else {
            Toast.makeText(SearchActivity.this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * 搜索热点帖子
     */
    private void getNetWorkData() {
        ConnectivityManager con = (ConnectivityManager) getSystemService(SearchActivity.this.CONNECTIVITY_SERVICE);
        boolean isNet = Tools.getConnectNetState(con);
        if (isNet) {
            ProtocolSDKeyList login = new ProtocolSDKeyList()
                    .setDelegate(this);
            Network network = new Network();
            network.send(login, 1);
        } else {
            Toast.makeText(SearchActivity.this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
        }


    }

    /**
     * 初始化UI
     */
    private void initUI() {

        RelativeLayout rels = (RelativeLayout) findViewById(R.id.rels);
        rels.setOnClickListener(this);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.clearFocus();
        RelativeLayout rl_plus_search = (RelativeLayout) findViewById(R.id.rl_plus_search);
        img_sdscores = (ImageView) findViewById(R.id.img_sdscores);
        rl_plus_search.setOnClickListener(this);
        // The hot grid sits inside the list's header view, so history positions in the list are
        // shifted by one.
        View headview = getLayoutInflater().inflate(R.layout.search_headview,
                null);
        grid_hot = (NoScrollGridView) headview.findViewById(R.id.grid_hot);
        gridAdapter = new SearchGridAdapter();
        gridAdapter.setParent(this);

        list_search = (ListView) findViewById(R.id.list_search);
        list_search.addHeaderView(headview);
        adapter = new SearchAdapter();
        adapter.setParent(this);

        grid_hot.setOnItemClickListener(this);
        list_search.setOnItemClickListener(this);

        footview = getLayoutInflater().inflate(R.layout.search_footview, null);
        del_history = (RelativeLayout) footview.findViewById(R.id.del_history);
        // Header and footer are both added here, before any setAdapter call on the list.
        list_search.addFooterView(footview);
        del_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setRecordUSdRecord();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rels:
                // Sets two static flags on OverallSituation, then opens the fuzzy search screen.
                OverallSituation.FUZZY_SEARCH_TYPE = 0;
                OverallSituation.INTO_ONE = 1;
                Intent intent = new Intent(SearchActivity.this,
                        FuzzySearchActivity.class);
                startActivity(intent);
                ActivityAnim.animTO(this);
                break;
        }
    }

    public void allBack(View v) {
        finish();
        ActivityAnim.animOUT(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityAnim.animOUT(this);
            return true;
        }
        return false;
    }

    @Override
    public void ProtocolSDKeyListSuccess(ArrayList<String> hot) {
        this.hot = hot;
        handler.sendEmptyMessage(SDKKEYLIST_SUCCESS);
    }

    @Override
    public void ProtocolSDKeyListFailed(String failed) {
        this.failed = failed;
        handler.sendEmptyMessage(SDKKEYLIST_FAILED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(SearchActivity.this,
                SearchDetailActivity.class);
        // 热点帖子
        if (parent instanceof NoScrollGridView) {
            String keyvalue = hot.get(position);
            intent.putExtra("keyvalue", keyvalue);

        } else {
            // 搜索历史
            if (lists != null) {
                // List positions count the header: position 1 maps to allist index 0, and taps on
                // the header or footer fall outside the range and return.
                int index = position - list_search.getHeaderViewsCount();
                if (index < 0 || index >= allist.size()) {
                    return;
                }
                String keyvalue = allist.get(index);
                intent.putExtra("keyvalue", keyvalue);
            }
        }
        // If lists is still null, the detail screen opens without a "keyvalue" extra.
        startActivity(intent);

    }

    @Override
    public void ProtocolUSdRecordSuccess(ArrayList<String> lists) {
        this.lists = lists;
        handler.sendEmptyMessage(USDRECORD_SUCCESS);

    }

    @Override
    public void ProtocolUSdRecordFailed(String failed) {
        this.failed = failed;
        handler.sendEmptyMessage(USDRECORD_FAILED);
    }

    @Override
    public void ProtocolSDRecordDeleteSuccess(ArrayList<String> lists) {
        // Kept in lists, but the handler clears allist and fetches the history again.
        this.lists = lists;
        handler.sendEmptyMessage(RECORED_SUCCESS);

    }

    @Override
    public void ProtocolSDRecordDeleteFailed(String failed) {
        this.failed = failed;
        handler.sendEmptyMessage(RECORED_FAILED);
    }


}
