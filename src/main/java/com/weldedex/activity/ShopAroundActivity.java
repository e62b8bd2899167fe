/*
 * Shows a paged list of nearby shops fetched from the server, with pull-down refresh, loading the
 * next page when the list is scrolled to its end, keyword search and category filtering. Every
 * reload path sets pageCount, keyvalue or cateflag and then calls getNetWorkData, which sends a
 * ProtocolShopAround request. The protocol calls back ProtocolShopAroundSuccess or
 * ProtocolShopAroundFailed, which post to handler. handler appends each page to the static
 * shopAround list and binds it to the adapter. isOver decides whether reaching the end of the list
 * may start another page load.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.ShopAroundListAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.ShopAroundModel;
import com.weldedex.protocol.ProtocolShopAround;
import com.weldedex.protocol.ProtocolShopAround.ProtocolShopAroundDelegate;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshBase.Mode;
import com.weldedex.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.ShopASearchPopup.ShopASearchPopupDelegate;
import com.weldedex.views.ShopAroundPopup;
import com.weldedex.views.ShopAroundPopup.ShopAroundPopupDelegate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 附近的所有商铺
 * 
 */
public class ShopAroundActivity extends Activity implements OnItemClickListener, ProtocolShopAroundDelegate,
        OnClickListener, ShopAroundPopupDelegate, OnScrollListener, ShopASearchPopupDelegate {
    private PullToRefreshListView list_shop_around;
    private ShopAroundListAdapter adapter;
    /**
     * Static list that collects every loaded page; it is cleared before each reload from page 1
     * and in onDestroy, and onItemClick indexes into it.
     */
    public static ArrayList<ShopAroundModel> shopAround = new ArrayList<ShopAroundModel>();
    private MyApplication application;
    private ImageLoader imageLoader;
    private EventBus eventBus = EventBus.getDefault();
    private DisplayImageOptions options;
    private Dialog dialog;
    View footview;
    final int SHOPAROUND_SUCCESS = 0; // 请求成功
    final int SHOPROUND_FAILED = 1; // 请求失败
    String failed;
    /**
     * Latest page delivered by the protocol callback, kept here for handler because the posted
     * message carries no payload.
     */
    ArrayList<ShopAroundModel> shopAroundlsit;
    static final int USDRECORD_SUCCESS = 2; // 加载成功
    static final int USDRECORD_FAILED = 3; // 加载失败
    /**
     * Set to 1 by the pull gestures and not reset in this class, so from then on every result also
     * calls onRefreshComplete.
     */
    int refresh_Mark;
    /**
     * One-based page sent to the server; 1 also means a fresh load, which shows the dialog and
     * calls setAdapter instead of notifyDataSetChanged.
     */
    private int pageCount = 1;
    private String keyvalue = "";
    /**
     * True only after a non-empty page has arrived and no next-page load is pending; onScroll
     * needs it before fetching more.
     */
    private boolean isOver;
    /**
     * Category sent with each request; it stays 0 until the filter popup reports a choice.
     */
    private int cateflag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shop_around);
        // 获取整个应用程序对象
        application = (MyApplication) getApplication();
        application.activities.add(this);
        // 获取图片加载实例
        imageLoader = ImageLoader.getInstance();
        // 获取图片加载配置
        options = ImageLoderTools.getNormalImageOptions();
        initUI();
        // initUI has to run first because handler uses list_shop_around and adapter.
        getNetWorkData();
        // Registering enables onEventMainThread to receive search events.
        eventBus.register(this);
    }

    private void getNetWorkData() {
        // 创建系统服务，用于判断网络状态
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络状态
        boolean flag = Tools.getConnectNetState(connectivityManager);
        if (flag) {
            // The blocking dialog appears only for page 1; later pages show the list footer
            // instead.
            if (pageCount == 1) {
                dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
                dialog.show();
            }
            // 创建一个ProtocolShopAround 对象
            ProtocolShopAround protocolShopAround = new ProtocolShopAround();
            // 设置回调代理
            protocolShopAround.setDelegate(ShopAroundActivity.this);
            protocolShopAround.setPageCount(pageCount);
            protocolShopAround.setKeyvalue(keyvalue);
            protocolShopAround.setCateflag(cateflag);
            // 创建一个网络连接工具类
            Network network = new Network();
            // 给服务器发送请求
            network.send(protocolShopAround, 1);
        } else {
            // No request is sent, so no callback follows and handler does not run for this
            // attempt.
            Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOPAROUND_SUCCESS:
                    // Pages accumulate, e.g. page 1 with 10 shops gives 10 entries, then page 2
                    // with 10 more gives 20.
                    shopAround.addAll(shopAroundlsit);
                    // The list can only be empty here when it was cleared for a page 1 load and
                    // that page returned nothing, so a hint row replaces the shop adapter.
                    if (shopAround.size() == 0) {
                        HintAdapter hadapter = new HintAdapter();
                        hadapter.setHintData("暂无周边店铺~");
                        hadapter.setParent(ShopAroundActivity.this);
                        list_shop_around.setAdapter(hadapter);
                    } else {
                        // A non-empty page keeps scroll paging on; an empty page, e.g. page 3
                        // returning 0 shops, leaves the list at 20 and turns paging off.
                        isOver = true;
                        // Removes the footer that onScroll added, whatever the page size.
                        list_shop_around.getRefreshableView().removeFooterView(footview);
                        if (shopAroundlsit.size() == 0) {
                            isOver = false;
                        }
                        adapter.setData(shopAround);
                        adapter.setOptions(options);
                        adapter.setImageLoader(imageLoader);
                        // Page 1 binds the adapter to the list afresh; later pages only notify it,
                        // so the list keeps its scroll position.
                        if (pageCount == 1) {
                            list_shop_around.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (refresh_Mark == 1) {
                        list_shop_around.onRefreshComplete();
                    }
                    break;
                case SHOPROUND_FAILED:
                    // Takes back the increment made before the request, so the next attempt asks
                    // for the same page, e.g. page 3 fails, pageCount drops to 2, and the next
                    // scroll asks for 3 again; page 1 stays 1.
                    if (pageCount > 1) {
                        pageCount--;
                    }
                    isOver = false;
                    list_shop_around.getRefreshableView().removeFooterView(footview);
                    Toast.makeText(ShopAroundActivity.this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
                    if (refresh_Mark == 1) {
                        list_shop_around.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
            // This is the dialog created by the most recent page 1 load.
            dialog.dismiss();
        }
    };

    /**
     * 初始化UI
     */
    private void initUI() {
        TextView tv_exist_address = (TextView) findViewById(R.id.tv_exist_address);
        tv_exist_address.setText(OverallSituation.ADDRESS_LOCATION);

        ImageView img_plus_shop_s = (ImageView) findViewById(R.id.img_plus_shop_s);
        ImageView img_plus_shop_ser = (ImageView) findViewById(R.id.img_plus_shop_ser);
        RelativeLayout rl_to_nearshop = (RelativeLayout) findViewById(R.id.rl_to_nearshop);

        // 周边店铺列表
        list_shop_around = (PullToRefreshListView) findViewById(R.id.list_shop_around);
        // Only pull-down is enabled, so later pages come from onScroll rather than
        // onPullUpToRefresh.
        list_shop_around.setMode(Mode.PULL_DOWN_TO_REFRESH);
        list_shop_around.setOnRefreshListener(new OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Cleared before the request so handler's addAll starts from an empty list.
                shopAround.clear();
                refresh_Mark = 1;
                pageCount = 1;
                getNetWorkData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                refresh_Mark = 1;
                pageCount++;
                getNetWorkData();
            }
        });
        list_shop_around.setOnItemClickListener(this);
        img_plus_shop_s.setOnClickListener(this);
        img_plus_shop_ser.setOnClickListener(this);
        rl_to_nearshop.setOnClickListener(this);
        list_shop_around.setOnScrollListener(this);
        adapter = new ShopAroundListAdapter();
        adapter.setParent(this);
    }

    /**
     * 当listView的click的时候调这个方法 点击某个店铺进入对应的店铺详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are one ahead of shopAround indexes, so position 1 maps to index 0; the
        // size check stops footer positions from reading past the end.
        if (shopAround.size() != 0 && position - 1 < shopAround.size()) {
            String storeId = shopAround.get(position - 1).getStoreId();
            Intent intent = new Intent(ShopAroundActivity.this, ShopDetailActivity.class);
            intent.putExtra("storeId", storeId);
            startActivity(intent);
            ActivityAnim.animTO(this);
        }
    }

    @Override
    public void ProtocolShopAroundSuccess(ArrayList<ShopAroundModel> shopAroundlsit) {
        this.shopAroundlsit = shopAroundlsit;
        MyLog.e("", "shopAroundlsit==" + shopAroundlsit.toString());
        handler.sendEmptyMessage(SHOPAROUND_SUCCESS);
    }

    @Override
    public void ProtocolShopAroundFailed(String failed) {
        this.failed = failed;
        handler.sendEmptyMessage(SHOPROUND_FAILED);
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        // The list is static, so it is cleared here so that the next instance starts empty.
        shopAround.clear();
        application.activities.remove(ShopAroundActivity.this);
        super.onDestroy();
    }

    /**
     * 返回按钮被点击的时候调这个方法
     * 
     * @param v
     */
    public void allBack(View v) {
        this.finish();
        ActivityAnim.animOUT(this);
    }

    /**
     * 通知机制的回调
     */
    public void onEventMainThread(Map<String, Object> map) {
        if (map != null) {
            // Only search events are handled, and only those marked for this screen, which is the
            // mark onClick sends to the search screen.
            if (map.containsKey("isSearch")) {
                boolean isComment = (Boolean) map.get("isSearch");
                String mark = (String) map.get("ACTIVITY_MARK");
                // 判断消息来源
                if (isComment && "ShopAroundActivity".equals(mark)) {
                    keyvalue = (String) map.get("keyvalue");
                    // A new keyword restarts from page 1 with the current cateflag.
                    pageCount = 1;
                    shopAround.clear();
                    getNetWorkData();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShopAroundActivity.this.finish();
            ActivityAnim.animOUT(this);
            return true;
        }
        // Other keys are reported as unhandled.
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // 商铺搜索
            case R.id.img_plus_shop_s:
                intent.setClass(ShopAroundActivity.this, NearFSearchActivity.class);
                // Same mark that onEventMainThread checks, so search results for this screen come
                // back to it.
                intent.putExtra("ACTIVITY_MARK", "ShopAroundActivity");
                startActivity(intent);
                ActivityAnim.animTO(this);
                break;
            // 商铺筛选
            case R.id.img_plus_shop_ser:
                ShopAroundPopup mShopAroundPopup = new ShopAroundPopup(ShopAroundActivity.this);
                mShopAroundPopup.setDelegate(ShopAroundActivity.this);
                mShopAroundPopup.showAtLocation(
                        (View) ShopAroundActivity.this.findViewById(R.id.img_plus_shop_ser), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_to_nearshop:
                intent.setClass(ShopAroundActivity.this, NearShopActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 当店铺筛选的某个选项被点击的时候调这个方法，按所选分类重新加载
     */
    @Override
    public void getShopAroundPopupSuccess(int cateflag) {
        // A new category restarts from page 1 and keeps the current keyvalue.
        this.cateflag = cateflag;
        shopAround.clear();
        pageCount = 1;
        getNetWorkData();
    }

    /**
     * 添加页尾
     */
    private void addFootView() {
        // A new footer is inflated on each call; handler removes it through this field, so it must
        // be the last one added.
        footview = getLayoutInflater().inflate(R.layout.all_foot_loading_view, null);
        // 把footview添加到listview上
        list_shop_around.getRefreshableView().addFooterView(footview);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once the last row is visible, e.g. 5 + 6 >= 11 rows, and only while isOver is
        // true.
        if ((firstVisibleItem + visibleItemCount >= totalItemCount) && isOver) {
            addFootView();
            // Cleared at once so further scroll events do not send duplicate requests before
            // handler answers.
            isOver = false;
            pageCount++;
            getNetWorkData();
        }
    }

    @Override
    public void ShopASearchPopupSuccess(String str) {
        // A search from the popup restarts at page 1 with the new keyword and the current
        // cateflag.
        pageCount = 1;
        keyvalue = str;
        shopAround.clear();
        getNetWorkData();
    }
}
