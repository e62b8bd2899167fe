/*
 * Builds the report screen: a looping banner pager on top and a paged, pull-to-refresh grid of
 * reports below, with popups for filtering by type and sorting. Two requests start in onCreate,
 * one for the banner pages and one for a page of reports. Their delegate callbacks only store the
 * payload or error text in fields and send a message code to the handler, which then updates the
 * views. Pull-down, pull-up, popup choices and an EventBus map event reissue the report request
 * from the shared pageCount, sortingCondition and cateId fields. A self-reposting runnable on the
 * same handler advances the banner every five seconds.
 */
package com.weldedex.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.adapter.ReportGridAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.fragment.BannnerReportFragment;
import com.weldedex.model.PageModel;
import com.weldedex.model.ReprotHeadImageModel;
import com.weldedex.protocol.ProtoclReport;
import com.weldedex.protocol.ProtocolPageList;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshScrollView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.NoScrollGridView;
import com.weldedex.views.ReportSortPopup;
import com.weldedex.views.ReportTypePopup;
import com.weldedex.views.ReportViewPagerIdx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class ReportActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, ProtoclReport.ProtoclReportDelegate,
        ReportSortPopup.ReportSortPopupDelegate, ProtocolPageList.ProtocolPageListDelegate,
        ReportTypePopup.ReportTypePopupDelegate {
    // 广告页的总页数
    public static int REPORT_PAGENUM;

    // 是否正在拖拽
    private boolean isDragging;

    // 首页为请求成功
    final static int REPORT_HEADIMAGE_SUCCESS = 1;
    // 首页为请求失败
    final static int REPORT_FAILED = 2;
    /**
     * Handler codes for the banner page-list request, parallel to the report codes above; each
     * delegate callback sets one field and then sends exactly one of these four codes.
     */
    final static int PAGE_SUCCESS = 3;
    final static int PAGE_FAILED = 4;

    // 标记是弹出还是收回
    boolean isopenAnimotion;

    private MyApplication application;

    /**
     * Driven only from onPageScrolled with the raw looping pager position and offset.
     */
    private ReportViewPagerIdx indicator;

    // 头图viewpage
    private ViewPager mPager;

    // 报告列表的gridview
    private NoScrollGridView report_grid_view;

    // 下拉刷新的ScrollView
    private PullToRefreshScrollView grid_report_item;

    // 报告列表的适配器
    private ReportGridAdapter adapter;

    // 头图的集合数据
    ArrayList<ReprotHeadImageModel> headImageList;

    public String[] text = {"美国", "中国", "意大利", "德国", "英国", "西班牙", "小日本",

    };
    private View linear_show;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private EventBus eventBus = EventBus.getDefault();
    // 分类id
    int cateId;
    // 排序
    int sortingCondition = 8;
    // 数据
    ArrayList<ReprotHeadImageModel> allList = new ArrayList<ReprotHeadImageModel>();

    // 刷新时第几页
    int pageCount = 1;
    // 标记是否刷新
    int refresh_mark;

    // 请求失败后显示的文字
    String failed;

    private Dialog dialog;

    /**
     * Banner pages from the last successful page-list response; BannerAdapter reads it on every
     * getItem, so it must be non-empty before the adapter is attached.
     */
    ArrayList<PageModel> pageList;
    /**
     * Created during activity construction on the main thread, so handleMessage touches views
     * there; the same handler also carries the auto-scroll runnable.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case REPORT_HEADIMAGE_SUCCESS:

                    // Appends rather than replaces: pull-down, event reloads and popup choices
                    // clear allList before requesting, while pull-up leaves it so the next page
                    // lands after the rows already shown.
                    allList.addAll(headImageList);
                    adapter.setImageLoader(imageLoader);
                    adapter.setOptions(options);
                    adapter.setData(allList);
                    report_grid_view.setAdapter(adapter);

                    // refresh_mark becomes 1 on the first refresh or event reload and nothing here
                    // sets it back to 0, so from then on every response ends the pull-to-refresh
                    // state.
                    if (refresh_mark == 1) {
                        grid_report_item.onRefreshComplete();
                    }

                    break;
                case REPORT_FAILED:
                    Toast.makeText(ReportActivity.this, failed, Toast.LENGTH_LONG)
                            .show();
                    if (refresh_mark == 1) {
                        grid_report_item.onRefreshComplete();
                    }

                    break;
                case PAGE_SUCCESS:

                    // Only a non-empty list builds the pager, which keeps the modulo in
                    // BannerAdapter.getItem from dividing by zero; REPORT_PAGENUM then holds the
                    // banner count.
                    if (pageList != null && pageList.size() != 0) {
                        REPORT_PAGENUM = pageList.size();
                        initViewPager();
                    }
                    break;
                case PAGE_FAILED:
                    Toast.makeText(ReportActivity.this, failed, Toast.LENGTH_LONG)
                            .show();
                    break;
            }

            // Every message, success or failure, dismisses the loading dialog, which only
            // getPageData creates.
            if (dialog != null) {
                dialog.dismiss();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound before auto-scroll starts and before either request can answer, because
        // both the runnable and the handler cases use them.
        setContentView(R.layout.activity_report);
        eventBus.register(this);
        application = (MyApplication) getApplication();
        application.activities.add(this);

        imageLoader = ImageLoader.getInstance();
        options = ImageLoderTools.getNormalImageOptions();

        initUI();
        // 开始滑动
        autoScroll();
        // 请求数据
        getPageData();
        getNewWorkData();

    }

    @Override
    protected void onDestroy() {
        // Clearing the handler stops the self-reposting auto-scroll runnable and drops pending
        // response messages, so nothing updates views after destruction.
        handler.removeCallbacksAndMessages(null);
        eventBus.unregister(this);
        application.activities.remove(this);
        super.onDestroy();
    }

    /**
     * 获取头图页
     */
    private void getPageData() {

        // When offline no dialog is shown and the banner stays empty, since PAGE_SUCCESS is the
        // only path to initViewPager.
        ConnectivityManager con = (ConnectivityManager) getSystemService(ReportActivity.this.CONNECTIVITY_SERVICE);
        boolean isNet = Tools.getConnectNetState(con);
        if (isNet) {
            dialog = ProgressDialogTools.createLoadingDialog(this, "加载中。。。。");
            dialog.show();

            ProtocolPageList login = new ProtocolPageList()
                    .setDelegate(this);
            login.setDeviceSize(OverallSituation.deviceSize);
            login.setType(1);
            Network network = new Network();
            network.send(login, 1);
        } else {
            Toast.makeText(ReportActivity.this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
        }
    }

    private void getNewWorkData() {
        ConnectivityManager con = (ConnectivityManager) getSystemService(ReportActivity.this.CONNECTIVITY_SERVICE);
        boolean isNet = Tools.getConnectNetState(con);
        if (isNet) {
            ProtoclReport login = new ProtoclReport()
                    .setDelegate(this);
            // The query comes from three fields: pageCount (1 at start, raised by pull-up),
            // sortingCondition (starts at 8) and cateId (0 until a type is chosen).
            login.setPageCount(pageCount);
            login.setSortingCondition(sortingCondition);
            login.setCateId(cateId);
            Network network = new Network();
            network.send(login, 1);
        } else {
            Toast.makeText(ReportActivity.this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
            // Offline means no handler message will arrive, so the refresh animation has to be
            // ended here.
            if (refresh_mark == 1) {
                grid_report_item.onRefreshComplete();
            }
        }
    }

    /**
     * 初始化UI
     */
    private void initUI() {

        ImageView btn_report_sort = (ImageView) findViewById(R.id.btn_report_sort);
        linear_show = findViewById(R.id.linear_show);

        RelativeLayout rl_report_type = (RelativeLayout) findViewById(R.id.rl_report_type);
        RelativeLayout rl_report_sort = (RelativeLayout) findViewById(R.id.rl_report_sort);

        rl_report_type.setOnClickListener(this);
        rl_report_sort.setOnClickListener(this);

        textView1 = (TextView) findViewById(R.id.textView1);

        mPager = (ViewPager) findViewById(R.id.pager);

        ViewGroup.LayoutParams pagerParams = mPager.getLayoutParams();

        // The pager height is forced to the global page_hight value, overriding the layout's
        // height.
        pagerParams.height = OverallSituation.page_hight;
        MyLog.e("", "头图的高度==" + pagerParams.height);


        mPager.setLayoutParams(pagerParams);
        indicator = (ReportViewPagerIdx) findViewById(R.id.viewpagerIndicator1);
        grid_report_item = (PullToRefreshScrollView) findViewById(R.id.grid_report_item);
        report_grid_view = (NoScrollGridView) findViewById(R.id.report_grid_view);
        adapter = new ReportGridAdapter();
        adapter.setParent(this);

        btn_report_sort.setOnClickListener(this);

        report_grid_view
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // Ignores taps beyond the loaded rows; the report id goes to
                        // GrandJuryActivity under the "taskId" extra.
                        if (position >= allList.size()) {
                            return;
                        }
                        String reportid = allList.get(position).getReportid();

                        Intent intent = new Intent(ReportActivity.this,
                                GrandJuryActivity.class);

                        intent.putExtra("taskId", reportid);
                        startActivity(intent);
                        ActivityAnim.animTO(ReportActivity.this);
                    }
                });

        // BOTH enables pull-down for a fresh first page and pull-up for the next page.
        grid_report_item.setMode(PullToRefreshBase.Mode.BOTH);

        grid_report_item.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restarts at page 1 with an empty list; pull-up only raises pageCount
                // so the response is appended. After two pull-ups pageCount is 3 and the grid
                // holds pages 1 to 3.
                allList.clear();
                pageCount = 1;
                refresh_mark = 1;
                getNewWorkData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageCount++;
                refresh_mark = 1;
                getNewWorkData();
            }
        });

    }

    /**
     * 向下弹出view
     *
     * @param v
     */
    void openAnimotin(View v) {
        // Slides the view from two heights above its place down to 0 over 500 ms; an 80 px panel
        // starts at -160. The flag flips immediately, not when the animation ends.
        int viewHeight = v.getHeight();
        ObjectAnimator animat = ObjectAnimator.ofFloat(v, "translationY",
                -viewHeight * 2, 0);
        animat.setDuration(500);
        animat.start();
        isopenAnimotion = true;
    }

    /**
     * 向上收回vieww
     *
     * @param v
     */
    void closeAnimotion(View v) {
        // Reverse slide to two heights above; the view stays VISIBLE and is only moved out of
        // sight.
        int viewHeight = v.getHeight();
        ObjectAnimator animat = ObjectAnimator.ofFloat(v, "translationY", 0,
                -viewHeight * 2);

        animat.setDuration(500);
        animat.start();
        isopenAnimotion = false;
    }

    /**
     * 自动滚动方法
     */
    private void autoScroll() {
        // First tick after 1 s, then every 5 s; each tick moves one page right in the looping
        // adapter unless the user is dragging.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isDragging && mPager != null) {
                    int i = mPager.getCurrentItem() + 1;
                    mPager.setCurrentItem(i);
                }
                handler.postDelayed(this, 5000);
            }
        }, 1000);
    }


    private void initViewPager() {
        FragmentManager fm = getSupportFragmentManager();
        mPager.setAdapter(new BannerAdapter(fm));
        mPager.setOnPageChangeListener(this);
        // Starting at 70000 leaves 70000 pages to the left and 29999 to the right. With 3 banners,
        // 70000 % 3 = 1, so the second banner shows first.
        mPager.setCurrentItem(70000);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // SETTLING falls to default and leaves isDragging as it was, so after a drag auto-scroll
        // stays paused until the pager goes idle.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                isDragging = false;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                isDragging = true;
                break;

            default:
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        indicator.setPointVISE(position, positionOffset);

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_report_sort:
                linear_show.setVisibility(View.VISIBLE);
                // The same button toggles the panel by the flag set in the two animation methods.
                if (isopenAnimotion) {
                    closeAnimotion(linear_show);
                } else {
                    openAnimotin(linear_show);
                }
                break;
            case R.id.rl_report_type:
                // The panel is closed before the popup opens at the bottom of report_all; the
                // choice returns through getReportTypePopupSuccess.
                closeAnimotion(linear_show);
                ReportTypePopup mReportTypePopup = new ReportTypePopup(
                        ReportActivity.this).setDelegate(this);
                mReportTypePopup.showAtLocation(
                        (View) ReportActivity.this.findViewById(R.id.report_all), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_report_sort:
                closeAnimotion(linear_show);
                ReportSortPopup mReportSortPopup = new ReportSortPopup(
                        ReportActivity.this).setDelegate(this);
                mReportSortPopup.showAtLocation(
                        (View) ReportActivity.this.findViewById(R.id.report_all), Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    TextView textView1;

    @Override
    public void getProtoclReprotHeadImageSuccess(
            ArrayList<ReprotHeadImageModel> list) {
        // The list holds one page of report rows for the grid; it is kept in a field and appended
        // on the handler.
        headImageList = list;

        handler.sendEmptyMessage(REPORT_HEADIMAGE_SUCCESS);
    }

    @Override
    public void getProtoclReportFailed(String failed) {
        this.failed = failed;
        handler.sendEmptyMessage(REPORT_FAILED);
    }

    @Override
    public void getReportSortPopupSuccess(int sortingCondition) {
        // Clears the shown rows and requests again with the new sort, the current cateId and the
        // current pageCount.
        this.sortingCondition = sortingCondition;
        allList.clear();
        getNewWorkData();
    }

    public void allBack(View v) {
        finish();
        ActivityAnim.animOUT(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the exit animation and consumes the event; every other key returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityAnim.animOUT(this);
            return true;
        }
        return false;
    }

    /**
     * 广告页的适配器
     * <p/>
     * （解析：因为要实现页面循环显示效果，而ViewPager默认是不支持此效果，因此我们要重写ViewPager的适配器来实现此效果）
     * <p/>
     * （页面最大的长度：MAX_LEN越大就可以循环的次数越多，主要是为了保证，在菜单页面循环显示的效果让用户感觉不到边界）
     *
     */
    private final class BannerAdapter extends FragmentStatePagerAdapter {

        /**
         * The pager reports this many pages; getItem folds each position onto the real banner
         * list.
         */
        private static final int MAX_LEN = 100000;

        private BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // With 4 banners, position 70001 gives 70001 % 4 = 1. Each fragment gets the whole
            // list and its real index.
            int mPosition = position % pageList.size();
            PageModel page = pageList.get(mPosition);
            BannnerReportFragment fragment = new BannnerReportFragment();
            fragment.setImageURL(page.getImageUrl());
            fragment.setData(pageList);
            fragment.setPosition(mPosition);
            fragment.setParent(ReportActivity.this);
            return fragment;
        }

        @Override
        public int getCount() {
            //最大长度
            return MAX_LEN;
        }
    }

    @Override
    public void ProtocolPageListSuccess(ArrayList<PageModel> pageList) {

        // Stored here and read later when the handler processes PAGE_SUCCESS.
        this.pageList = pageList;

        handler.sendEmptyMessage(PAGE_SUCCESS);

    }

    @Override
    public void ProtocolPageListFailed(String failed) {
        this.failed = failed;
        handler.sendEmptyMessage(PAGE_FAILED);
    }

    public void onEventMainThread(Map<String, Object> map) {
        // Only a true "isFromGrand" entry triggers a reload, which resets to page 1 with an empty
        // list, the same as pull-down.
        if (map != null && map.containsKey("isFromGrand")) {
            boolean isFromGrand = (Boolean) map.get("isFromGrand");
            if (isFromGrand) {
                allList.clear();
                pageCount = 1;
                refresh_mark = 1;
                getNewWorkData();
            }
        }
    }

    @Override
    public void getReportTypePopupSuccess(int cateId) {
        // Same reload as a sort change, with the new category kept in cateId.
        this.cateId = cateId;
        allList.clear();
        getNewWorkData();

    }


}
