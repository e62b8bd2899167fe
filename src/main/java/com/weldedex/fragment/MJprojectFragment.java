/*
 * Shows a paged grid of products for the filters currently chosen in MeiJiaActivity, with
 * pull-down to reload and pull-up to load the next page. getNetWorkData reads filter and location
 * state from static fields on MeiJiaActivity and OverallSituation, fills a ProtocolMJProject with
 * the current page number and hands it to Network. The protocol reports back through the two
 * delegate methods at the end, which post a Message to the Handler; the Handler appends or rolls
 * back and updates the grid. Pages build up in arrays until a pull-down or an address change
 * clears them and restarts from page 1.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.activity.MeiJiaActivity;
import com.weldedex.activity.R;
import com.weldedex.adapter.MJprojectAdapter;
import com.weldedex.model.MJProductModel;
import com.weldedex.model.MJProjectModel;
import com.weldedex.protocol.ProtocolMJProject;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshGridView;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.staggeredgridview.SGProjectAdapter;
import com.weldedex.staggeredgridview.StaggeredGridView;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.ScreenUtils;
import com.weldedex.tools.Tools;
import com.weldedex.views.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 美甲-项目这一页
 */
public class MJprojectFragment extends Fragment implements ProtocolMJProject.ProtocolMJProjectDelegate{
    /**
     * Last model passed to the success callback; only its productList is forwarded to the Handler.
     */
    MJProjectModel _MJProjectModel;
    
    /**
     * 有关“项目”
     */
    View footview ;
    MJprojectAdapter adapter ;
    PullToRefreshListView list_mjproject;
    private PullToRefreshGridView sg_project;
    /**
     * Values for Message.what; the delegate callbacks post the success and failure codes, and
     * handleMessage switches on them.
     */
    static final int MJPROJECT_SUCCESS = 0 ; 
    static final int MJPROJECT_FAILED = 1;
    static final int CIRCLEMEIJIA_SUCCESS = 2 ; 
    static final int CIRCLEMEIJIA_FAILED = 3;
    String failed ;
    private EventBus eventBus = EventBus.getDefault();
    private boolean mHasRequestedMore;
    PullToRefreshView PullToRefreshView_circle;
    private LinearLayout linear_circle_meijia_left ,linear_circle_meijia_right ; 
    StaggeredGridView refreshableView ;
    private SGProjectAdapter adapter2 ; 
    private View layout;
    private int productType;
    String city;
    /**
     * One-based number of the page being requested. Page 1 shows a loading dialog and installs the
     * adapter; later pages only refresh it.
     */
    private int pageCount =1;
    private Typeface asset;
    private Dialog dialog;
    ArrayList<String>stringList =new ArrayList<String>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Sort mode sent as intelligentSort. It is copied from MeiJiaActivity.capacity when the view
     * is created and forced to 1 when an address is chosen.
     */
    private int capacity;
    /**
     * Every product received since the last reset, in page order; the adapter is always given this
     * whole list.
     */
    ArrayList<MJProductModel> arrays= new ArrayList<MJProductModel>();
    private ArrayList<MJProductModel> _arra;
    private ArrayList<MJProductModel> arra;
    /**
     * Becomes 1 after the first pull gesture and is never reset, so from then on every response or
     * offline attempt also ends the pull indicator.
     */
    int refresh_Mark ;
    int scroll_tobootem ;
    private boolean isOver ; 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout must be inflated before initUI, which looks up the grid in it. imageLoader
        // and options must be set first too, because initUI passes them to the adapter.
        layout = inflater.inflate(R.layout.fragment_mjproject, null);
        imageLoader = ImageLoader.getInstance();
        options = ImageLoderTools.getNormalImageOptions();
        // Registration lets onEventMainThread receive event-bus maps; onDestroy undoes it.
        eventBus.register(this);
        asset = Typeface.createFromAsset(getActivity().getAssets(), "fonts/FZLTCXHJW.TTF");
        initUI();
        // Read before the first request, because getNetWorkData sends it as the sort mode.
        capacity = MeiJiaActivity.capacity;
        getNetWorkData(); 
        return layout;
    }
    /**
     * Reacts only to maps with the "isChooseAddress" key; any other map is ignored. A true value
     * sets chooseCiyt to 1, so later requests use the user-chosen coordinates, and then reloads
     * from page 1 with an empty list.
     */
    public void onEventMainThread(Map<String, Object> map) {
        if (null == map) {
            return;
        }
        if (map.containsKey("isChooseAddress")) {
            boolean isComment = (Boolean) map.get("isChooseAddress");
            if (isComment) {
                OverallSituation.chooseCiyt = 1;
                capacity = 1;
                arrays.clear();
                pageCount=1;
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
    private void getNetWorkData(){
        // The "全部地区" label means no area filter, so it is sent as an empty area.
        String area = MeiJiaActivity.tv_all_area.getText().toString();
        if("全部地区".equals(area)){
            area ="";
        }
        productType = MeiJiaActivity.productType;
        int screening=MeiJiaActivity.screening;
        ConnectivityManager _ConnectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean net = Tools.getConnectNetState(_ConnectivityManager);
        if (net == true) {
            // Only the first page shows a blocking dialog; loading more pages through a pull
            // gesture relies on the pull indicator instead.
            if(pageCount==1){
                dialog = ProgressDialogTools.createLoadingDialog(getActivity(), "努力加载中");
                dialog.show();
            }
            ProtocolMJProject _ProtocolMJProject = new ProtocolMJProject()
                .setDelegate(this);
            _ProtocolMJProject.setHighestPrice(MeiJiaActivity.highestPrice);
            _ProtocolMJProject.setLowestPrice(MeiJiaActivity.lowestPrice);
            _ProtocolMJProject.setScreening(screening);
            _ProtocolMJProject.setProductType(productType);
            _ProtocolMJProject.setPageCount(pageCount);
            _ProtocolMJProject.setIntelligentSort(capacity);
            // City is always LOCATION_CITY. The coordinates are LAT_BY_USER/LON_BY_USER after an
            // address was chosen, otherwise LAT/LON.
            if(OverallSituation.chooseCiyt == 1){
                _ProtocolMJProject.setCity(OverallSituation.LOCATION_CITY);
                _ProtocolMJProject.setLatitude(OverallSituation.LAT_BY_USER);
                _ProtocolMJProject.setLongitude(OverallSituation.LON_BY_USER);
                // A label containing "米" is a distance: its last character is dropped, so "500米"
                // sends distance "500" and an empty area. Any other label is sent as the area with
                // distance "0".
                if(area.contains("米")){
                    _ProtocolMJProject.setDistance(area.substring(0,area.length()-1));
                    _ProtocolMJProject.setArea("");
                }else{
                    _ProtocolMJProject.setArea(area);
                    _ProtocolMJProject.setDistance("0");
                }
                
            }else{
                if(area.contains("米")){
                    _ProtocolMJProject.setDistance(area.substring(0,area.length()-1));
                    _ProtocolMJProject.setArea("");
                }else{
                    _ProtocolMJProject.setArea(area);
                    _ProtocolMJProject.setDistance("0");
                }
                _ProtocolMJProject.setCity(OverallSituation.LOCATION_CITY);
                _ProtocolMJProject.setLatitude(OverallSituation.LAT);
                _ProtocolMJProject.setLongitude(OverallSituation.LON);
            }
            _ProtocolMJProject.setKeyvalue("");
            _ProtocolMJProject.setFromType("MJprojectFragment");
            _ProtocolMJProject.setParent(getActivity());
            Network _network = new Network();
            // The result comes back through getProtocolMJProjectSuccess or
            // getProtocolMJProjectFailed via the delegate set above.
            _network.send(_ProtocolMJProject, 1);
        } else {
            Toast.makeText(getActivity(), OverallSituation.net_connect_tip,
                    Toast.LENGTH_LONG).show();
            // Offline, the increment made by pull-up is undone so the next pull asks for the same
            // page again; for example, a failed request for page 3 leaves pageCount at 2.
            if (pageCount > 1) {
                pageCount--;
            }
            if (refresh_Mark == 1) {
                sg_project.onRefreshComplete();
            }
        }
    }
    
    /**
     * Every grid and dialog update is done here rather than in the delegate callbacks, which only
     * post messages.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 美甲-项目
            case MJPROJECT_SUCCESS:
                // The new page is appended to the running list, and the adapter is handed the full
                // list.
                arra = (ArrayList) msg.obj;
                arrays.addAll(arra);
                adapter2.setData(arrays);
                adapter2.setTypeface(asset);
                // Page 1 installs the adapter, which covers both the first load and a reload after
                // a reset. Later pages keep the adapter and only notify it.
                if (pageCount == 1) {
                    sg_project.setAdapter(adapter2);
                    dialog.dismiss();
                } else {
                    adapter2.notifyDataSetChanged();
                }
                isOver = true;
                if (refresh_Mark == 1) {
                    sg_project.onRefreshComplete();
                }
                dialog.dismiss();
                break;
            case MJPROJECT_FAILED:
                Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
                // Same page rollback as the offline path, so a later pull-up retries the failed
                // page.
                if (pageCount > 1) {
                    pageCount--;
                }
                if (refresh_Mark == 1) {
                    sg_project.onRefreshComplete();
                }
                // The dialog is dismissed only for page 1, the one case where getNetWorkData
                // created it.
                if (pageCount == 1) {
                    dialog.dismiss();
                }
                break;

            case CIRCLEMEIJIA_FAILED:
                Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
                dialog.dismiss();
            default:
                break;
            }
        }
    };
    /**
     * Stores the screen size in global fields, finds the grid, prepares its adapter and wires the
     * pull gestures.
     */
    private void initUI(){
        OverallSituation.SCREENWIDTH = ScreenUtils.getScreenWidth(getActivity());
        OverallSituation.SCREENHIGHT = ScreenUtils.getScreenHeight(getActivity());
        sg_project = (PullToRefreshGridView) layout.findViewById(R.id.pull_grid_project);
        adapter2 = new SGProjectAdapter();
        adapter2.setParent(getActivity());
        adapter2.setImageLoader(imageLoader);
        adapter2.setOptions(options);
        //下拉刷新
        sg_project.setMode(PullToRefreshBase.Mode.BOTH); 
        sg_project.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Pull-down discards all loaded products and requests page 1 again. The adapter is
                // reinstalled when that page arrives.
                if (arra != null) {
                    arra.clear();
                }
                isOver = true;
                scroll_tobootem = 0;
                arrays.clear();
                refresh_Mark =1 ;
                pageCount=1;
                getNetWorkData();
            }
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Pull-up asks for the next page; a failure rolls pageCount back.
                refresh_Mark =1 ;
                pageCount++;
                getNetWorkData();
            }
        });
        
    }
    

    /**
     * Forwards the product list to the Handler instead of touching views from this callback.
     */
    @Override
    public void getProtocolMJProjectSuccess(MJProjectModel _MJProjectModel) {

        this._MJProjectModel = _MJProjectModel;
        Message msg = new Message();
        msg.what = MJPROJECT_SUCCESS;
        msg.obj = _MJProjectModel.productList;
        handler.sendMessage(msg);
        
    }
    /**
     * The message text is kept in a field because an empty message carries no object; the Handler
     * shows it in a Toast.
     */
    @Override
    public void getProtocolMJProjectFailed(String failed) {

        this.failed = failed;
        handler.sendEmptyMessage(MJPROJECT_FAILED);
        
    }

}
