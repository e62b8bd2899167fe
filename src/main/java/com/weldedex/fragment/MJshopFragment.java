/*
 * Shows a paged list of shops for the filters chosen in MeiJiaActivity, with pull-down reload and
 * more pages added as the user scrolls to the bottom. getNetWorkData builds a ProtocolShop from
 * static filter and location state and sends it through Network. The delegate callbacks post a
 * Message to the Handler. Once page 1 arrives, the Handler at once requests the next page.
 * Reaching the end of the list then parses JSON text from the SharedPreferences entry "SHOP_LIST"
 * into already_add, appends it and requests one page further, so a request always runs one page
 * ahead of what is shown. Tapping a row opens ShopDetailActivity with that row's storeId.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.activity.MeiJiaActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailActivity;
import com.weldedex.adapter.MJiaAdapter;
import com.weldedex.model.ShopModel;
import com.weldedex.protocol.ProtocolShop;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美甲-门店这一页
 */
public class MJshopFragment extends Fragment implements ProtocolShop.ProtocolShopDelegate{
    
    /**
     * 有关“门店”
     */
    private View layout;
    /**
     * Pull-to-refresh wrapper; the footer view and scroll handling are applied to its inner
     * ListView.
     */
    private PullToRefreshListView list_meijia;
    static final int SHOP_SUCCESS = 0;
    static final int SHOP_FAILED = 1;
    private EventBus eventBus = EventBus.getDefault();
    String failed;
    private MJiaAdapter adapter;
    private int capacity;
    /**
     * Number of the next page to request. Once page 1 has arrived, it is ahead of the pages
     * already shown.
     */
    private int pageCount = 1;
    private Dialog dialog;
    /**
     * Shops currently listed; onItemClick indexes it with position minus one.
     */
    ArrayList<ShopModel> arrays = new ArrayList<ShopModel>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Becomes 1 after the first pull-down and is not reset, so every later response also ends the
     * pull indicator.
     */
    int refresh_mark;
    private View footview;
    /**
     * Counts how often the scroll listener found the end of the list while isOver was true. The
     * first time removes the footer; cached pages are read only from the second time on.
     */
    int scroll_tobootem;
    /**
     * True while more pages are expected. It turns false once a cached storeList is nearly empty,
     * which stops the scroll listener from loading more.
     */
    private boolean isOver = true;
    /**
     * The page waiting to be appended. It is set from the page 1 response and replaced each time a
     * cached page is parsed.
     */
    ArrayList<ShopModel> already_add ;


    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	layout = inflater.inflate(R.layout.fragment_mjshop, null);
    	imageLoader = ImageLoader.getInstance();
        options = ImageLoderTools.getNormalImageOptions();
        eventBus.register(this);
    	initUI();
    	// Must follow initUI, which assigns list_meijia.
    	addFootView();
    	getNetWorkData();
        return layout;
    }

    /**
     * Adds a loading footer below the rows; the scroll listener removes it on reaching the end.
     */
    private void addFootView(){
        footview = getActivity().getLayoutInflater().inflate(
                R.layout.all_foot_loading_view, null);
        list_meijia.getRefreshableView().addFooterView(footview);
        
    }
    /**
     * Only maps with "isChooseAddress" set to true cause a reload. It switches to the user-chosen
     * coordinates, sets the sort mode to 1 and restarts from page 1 with an empty list.
     */
    public void onEventMainThread(final Map<String, Object> map) {
        if (null == map) {
            return;
        }

        if (map.containsKey("isChooseAddress"))

        {
            boolean isComment = (Boolean) map.get("isChooseAddress");

            if (isComment) // 刷新数据
            {
                OverallSituation.chooseCiyt = 1;
                capacity = 1;
                arrays.clear();
                pageCount = 1;
                getNetWorkData();
            }
            return;
        }

    }
    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }
    /**
     * Sends one request for pageCount. Offline it shows only a Toast and leaves pageCount
     * unchanged.
     */
    private void getNetWorkData(){
        String area = MeiJiaActivity.tv_all_area.getText().toString();
        // The "全部地区" label means no area filter.
        if("全部地区".equals(area)){
            area ="";
        }
        int screening=MeiJiaActivity.screening;
        ConnectivityManager _ConnectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean net = Tools.getConnectNetState(_ConnectivityManager);
        if (net == true) {
            // The dialog is created only for page 1. Because the prefetch request is sent with
            // pageCount already advanced, it never opens a second dialog.
            if (pageCount == 1) {
                dialog = ProgressDialogTools.createLoadingDialog(getActivity(), "努力加载中");
                dialog.show();
            }
            ProtocolShop _ProtocolShop = new ProtocolShop()
                    .setDelegate(this);
            _ProtocolShop.setHighestPrice(MeiJiaActivity.highestPrice);
            _ProtocolShop.setLowestPrice(MeiJiaActivity.lowestPrice);
            _ProtocolShop.setScreening(screening);
            _ProtocolShop.setIntelligentSort(capacity);
            _ProtocolShop.setStoreType(MeiJiaActivity.productType);
            // The circle filter is always sent empty from this screen.
            _ProtocolShop.setCircle("");
            if(OverallSituation.chooseCiyt == 1){
                _ProtocolShop.setCity(OverallSituation.LOCATION_CITY);
                _ProtocolShop.setLatitude(OverallSituation.LAT_BY_USER);
                _ProtocolShop.setLongitude(OverallSituation.LON_BY_USER);
                // For example, "1000米" drops its last character and sends distance "1000" with an
                // empty area. Any label without "米" goes out as the area with distance "0".
                if(area.contains("米")){
                    _ProtocolShop.setDistance(area.substring(0,area.length()-1));
                    _ProtocolShop.setArea("");
                }else{
                    _ProtocolShop.setArea(area);
                    _ProtocolShop.setDistance("0");
                }
            }else{
                if(area.contains("米")){
                    _ProtocolShop.setDistance(area.substring(0,area.length()-1));
                    _ProtocolShop.setArea("");
                }else{
                    _ProtocolShop.setArea(area);
                    _ProtocolShop.setDistance("0");
                }
                _ProtocolShop.setLatitude(OverallSituation.LAT);
                _ProtocolShop.setLongitude(OverallSituation.LON);
                _ProtocolShop.setCity(OverallSituation.LOCATION_CITY);
            }
            _ProtocolShop.setPageCount(pageCount);
            _ProtocolShop.setParent(getActivity());
            _ProtocolShop.setKeyvalue("");
            _ProtocolShop.setFromType("MJshopFramment");
            Network _network = new Network();
            // The reply comes back through getProtocolShopSuccess or getProtocolShopFailed via the
            // delegate set above.
            _network.send(_ProtocolShop, 1);
        } else {
            Toast.makeText(getActivity(), OverallSituation.net_connect_tip,
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Updates the list and dialog from messages posted by the delegate callbacks.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        private ArrayList<ShopModel> array;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 美甲-门店
            case SHOP_SUCCESS:
                // already_add is taken from the message only for page 1. Later success messages
                // append whatever already_add holds at that moment, which the scroll listener
                // replaces when it parses a cached page.
                if (pageCount==1) {
                    already_add = (ArrayList)msg.obj;
                }
                // request the next page in advance
                pageCount++ ; 
                // pageCount was advanced first, so this requests the following page without a
                // dialog. The dismiss below then closes the dialog opened for page 1.
                getNetWorkData();
                arrays.addAll(already_add);
                adapter.setData(arrays);
                adapter.setImageLoder(imageLoader);
                adapter.setOptions(options);
                // The adapter is set again on every success, so the list is rebuilt from arrays
                // each time.
                list_meijia.setAdapter(adapter);
                if (refresh_mark == 1) {
                    list_meijia.onRefreshComplete();
                }
                dialog.dismiss();
                break;
            // Unlike in the project grid, pageCount is not rolled back here.
            case SHOP_FAILED:
                Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
                if (refresh_mark == 1) {
                    list_meijia.onRefreshComplete();
                }
                dialog.dismiss();
                break;
            default:
                break;
            }
        }
    };
    private void initUI(){
        list_meijia = (PullToRefreshListView) layout
                .findViewById(R.id.list_meijia);
        //下拉刷新
        list_meijia.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // Only pull-down is enabled by the mode above. Loading more pages is therefore driven by
        // the scroll listener further down.
        list_meijia
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Reload resets the end-of-list state and the scroll counter, then
                        // requests page 1 into an emptied list.
                        isOver = true;
                        scroll_tobootem = 0;
                        arrays.clear();
                        refresh_mark = 1;
                        pageCount = 1;
                        getNetWorkData();
                    }
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refresh_mark = 1;
                        pageCount++;
                        getNetWorkData();
                    }
                    
                });
        adapter = new MJiaAdapter();
        adapter.setParent(getActivity());
        list_meijia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent();
                // The position is shifted by one before indexing, so position 1 opens arrays[0].
                intent.putExtra("storeId", arrays.get(position -1).storeId);
                intent.setClass(getActivity(), ShopDetailActivity.class);
                startActivity(intent);
            }
        });
        list_meijia.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // True when the last row is on screen; for example, firstVisibleItem 5 with 6
                // visible rows out of 11 gives 11 >= 11.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (isOver) {
                        MyLog.e("", "firstVisibleItem+visibleItemCount");
                        // The loading footer is removed only on the first arrival at the end.
                        if (scroll_tobootem == 0) {
                            list_meijia.getRefreshableView()
                                    .removeFooterView(footview);
                        }
                        scroll_tobootem++;
                        // pageCount of at least 2 means page 1 has arrived and the next page has
                        // already been requested.
                        if (pageCount >= 2) {
                            if (scroll_tobootem > 1) {
                                // read the prefetched page from the cached response
                                String strResponse = getActivity().getSharedPreferences(
                                        "SHOP_LIST", Context.MODE_PRIVATE)
                                        .getString("SHOP_LIST", "");
                                if (strResponse.length() == 0) {
                                    return; // the prefetched page has not come yet, or was already added
                                }
                                // The entry is removed as soon as it is read, so later scroll
                                // events return early instead of appending the same page twice.
                                getActivity().getSharedPreferences("SHOP_LIST", Context.MODE_PRIVATE)
                                        .edit().remove("SHOP_LIST").commit();
                                try {
                                    JSONObject _joResult = new JSONObject(
                                            strResponse);
                                    // Code 0 carries a page of shops. Code 9 carries sub-errors,
                                    // each shown as a Toast.
                                    int code = _joResult.getInt("code");
                                    if (code == 0) {
                                        JSONObject jsonObject = _joResult
                                                .getJSONObject("data");
                                        // A fresh list is used so the previous page is not
                                        // appended again along with the new one.
                                        already_add = new ArrayList<ShopModel>();
                                        JSONArray array = jsonObject
                                                .getJSONArray("storeList");
                                        // A storeList whose JSON text is shorter than 10
                                        // characters, such as "[]", counts as the last page: the
                                        // footer is removed and isOver turns false.
                                        if(array.toString().length()<10){
                                            ((ListView) list_meijia
                                                    .getRefreshableView())
                                                    .removeFooterView(footview);
                                            MyLog.e("", "==isover==");
                                            isOver = false;
                                        }
                                        // Each key is read strictly; a missing key throws
                                        // JSONException, which skips the rest of the page but
                                        // keeps the shops already added to already_add.
                                        for (int i = 0; i < array.length(); i++) {
                                            ShopModel _ShopModel = new ShopModel();
                                            JSONObject object = array
                                                    .getJSONObject(i);

                                            _ShopModel.address = object
                                                    .getString("address");
                                            _ShopModel.storeName = object
                                                    .getString("storeName");
                                            _ShopModel.storePictureUrl = object
                                                    .getString("storePictureUrl");
                                            _ShopModel.storePictureName = object
                                                    .getString("storePictureName");
                                            _ShopModel.isOut = object
                                                    .getInt("isOut");
                                            _ShopModel.isPromotion = object
                                                    .getInt("isPromotion");
                                            _ShopModel.isNeedAppointment = object
                                                    .getInt("isNeedAppointment");
                                            _ShopModel.starLevel = object
                                                    .getInt("starLevel");
                                            _ShopModel.storeId = object
                                                    .getString("storeId");
                                            _ShopModel.distance = object
                                                    .getInt("distance");
                                            _ShopModel.area3 = object
                                                    .getString("area3");
                                            already_add.add(_ShopModel);
                                        }
                                    } else if(code == 9){
                                        JSONArray _subErrors = _joResult
                                                .getJSONArray("subErrors");
                                        for (int i = 0; i < _subErrors.length(); i++) {
                                            JSONObject object_error = _subErrors
                                                    .getJSONObject(i);
                                            String error_msg = object_error
                                                    .getString("message");
                                            Toast.makeText(
                                                    getActivity(),
                                                    error_msg,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        String msg = _joResult.getString("msg");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Appends the page in already_add, refreshes the rows and advances
                            // pageCount so the next page is requested ahead of time.
                            arrays.addAll(already_add);
                            adapter.notifyDataSetChanged();
                            pageCount++;
                            getNetWorkData();
                        }
                    }
                }
            }
        });
    }

    /**
     * Only wraps the list in a Message; all list changes happen in the Handler.
     */
    @Override
    public void getProtocolShopSuccess(ArrayList<ShopModel> _ShopModelList) {
        Message msg = new Message();
        msg.what = SHOP_SUCCESS;
        msg.obj = _ShopModelList;
        handler.sendMessage(msg);
        
    }

    /**
     * The text is stored in a field because the empty message carries no object; the Handler shows
     * it in a Toast.
     */
    @Override
    public void getProtocolShopFailed(String failed) {
        this.failed = failed;
        handler.sendEmptyMessage(SHOP_FAILED);

    }

}
