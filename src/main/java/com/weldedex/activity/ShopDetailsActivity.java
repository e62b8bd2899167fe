/*
 * Shows one shop's details: takes a store id from the launching intent, gives it to three pager
 * fragments and asks the network for the shop record. Network and use-case callbacks store their
 * result in a field (the detail model or a failure text) and post a message code to the handler,
 * which then fills views, shows toasts or swaps the collection icon. The user changes tabs by
 * swiping or by tapping the three header rows. The collection button, the share popup and the
 * error-report popup each start another request, and its result comes back through the same
 * handler. In onCreate the activity joins the application's activity list and the event bus, and
 * it leaves both in onDestroy.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbSharedUtil;
import com.android.pc.ioc.event.EventBus;
import com.weldedex.api.Network;
import com.weldedex.api.UseCaseListener;
import com.weldedex.app.MyApplication;
import com.weldedex.fragment.SDCommentFragment;
import com.weldedex.fragment.SDIntroductionFragment;
import com.weldedex.fragment.SDProdFragment;
import com.weldedex.model.SPictureListModel;
import com.weldedex.model.ShopDetailModel;
import com.weldedex.popupwindow.ShopWrongPopup;
import com.weldedex.popupwindow.UMSharePopup;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.weldedex.tools.UMShareTools;
import com.weldedex.usecase.AddOrCancelCollectionUseCase;
import com.weldedex.usecase.ProtocolShopDetail;
import com.weldedex.usecase.ProtocolShopWrong;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Map;

/**
 * 商家详情
 *
 */
public class ShopDetailsActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, ProtocolShopDetail.ProtocolShopDetailDelegate, UMSharePopup.UMSharePopupDelegate, ShopWrongPopup.ShopWrongPopupDelegate,
        ProtocolShopWrong.ProtocolShopWrongDelegate, UseCaseListener {
    /**
     * Default bus; this activity registers in onCreate and unregisters in onDestroy, and receives
     * Map events in onEventMainThread while registered.
     */
    private EventBus eventBus = EventBus.getDefault();
    private MyApplication application;
    /**
     * failed holds the latest failure text, which the handler reads for its toast; imgURL holds
     * the first shop picture URL, or null, and is passed to the share tools.
     */
    private String failed, storeId, imgURL;
    private SDIntroductionFragment introductionFragment;
    private SDProdFragment prodFragment;
    private SDCommentFragment commentFragment;
    /**
     * Array order fixes the pager positions: 0 introduction, 1 products, 2 comments, the same
     * indices that setTab and onClick use.
     */
    private Fragment[] fragment;
    private ViewPager pager_shop;
    private TextView tv_shop_detail_type_mj;
    private TextView tv_shop_detail_mfa;
    /**
     * 美容（美容瘦身）
     */
    private TextView tv_shop_detail_mr;

    private TextView tv_shop_detail_spa;
    /**
     * 店名
     */
    private TextView tv_shop_detail_name;

    private RatingBar rb_shop_detail_;
    /**
     * 效果
     */
    private TextView tv_shop_detail_result;
    /**
     * 环境
     */
    private TextView tv_shop_detail_environment;
    /**
     * 服务
     */
    private TextView tv_shop_detail_server;
    private ImageView img_shop_coll, img_shop_detail_p;
    /**
     * 1——介绍 2——产品 3——评论
     */
    private TextView tv_sd_line_one, tv_sd_line_two, tv_sd_line_three, tv_sd_Introduction, tv_sd_prod, tv_sd_comment;
    /**
     * Stays null until the detail request succeeds, so the collection and share handlers check it
     * before use.
     */
    ShopDetailModel _ShopDetailModel;
    /**
     * Local toggle that each collection tap flips; it starts false and is read together with the
     * server flag in the model, not on its own.
     */
    private boolean isCollection;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ArrayList<SPictureListModel> sPictureList;
    private AddOrCancelCollectionUseCase addOrCancelCollectionUseCase;

    /**
     * Static copy of the current store id, overwritten by each new instance in onCreate.
     */
    public static String storeIds;

    /**
     * 分享
     */

    UMSocialService mUMSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Message codes for the handler; each branch of handleMessage keys on one of them, so they
     * must stay distinct.
     */
    static final int SHOPDETAILS_SUCCESS = 0;
    static final int SHOPDETAILS_FAILED = 1;
    static final int SHOP_COLLECTION = 2;
    static final int SHOP_WRONG_SUCCESS = 91;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        application = (MyApplication) getApplication();
        application.activities.add(this);
        imageLoader = ImageLoader.getInstance();
        options = ImageLoderTools.getFillet();
        Intent data = getIntent();
        storeId = data.getStringExtra("storeId");
        // storeId 也可能以 int 形式传入
        if (data.getStringExtra("storeId") == null) {
            // If the id is missing in both string and int form, the default 0 gives storeId "0";
            // an int extra of 17 gives "17".
            storeId = String.valueOf(data.getIntExtra("storeId", 0));
        }
        storeIds = storeId;
        introductionFragment = new SDIntroductionFragment();
        prodFragment = new SDProdFragment();
        commentFragment = new SDCommentFragment();
        // 设置店id
        commentFragment.setStoreId(storeId);
        prodFragment.setStoreId(storeId);
        introductionFragment.setStoreId(storeId);
        // Fragments get the store id before the adapter that initUI installs can hand them to the
        // pager.
        fragment = new Fragment[]{introductionFragment, prodFragment, commentFragment};
        eventBus.register(this);
        initUI();
        // The request is sent last, so the views that initUI looks up already exist when setUIData
        // runs.
        getNetWorkData();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHOPDETAILS_SUCCESS:
                    // An empty or null picture list leaves imgURL null, and sharing then gets no
                    // image URL.
                    sPictureList = _ShopDetailModel.sPictureList;
                    imgURL = (sPictureList != null && !sPictureList.isEmpty()) ? sPictureList.get(0).getStorePictureUrl() : null;
                    setUIData();
                    break;
                case SHOPDETAILS_FAILED:
                    Toast.makeText(ShopDetailsActivity.this, failed, Toast.LENGTH_LONG).show();
                    break;
                case SHOP_COLLECTION:
                    //0为没收藏
                    if (_ShopDetailModel.isCollection == 0) {
                        // The icon shows the server flag combined with the local toggle: with
                        // server flag 0 and one tap (toggle true) it shows collected; with server
                        // flag 1 and one tap it shows not collected; a second tap reverses either
                        // case.
                        if (isCollection) {
                            img_shop_coll.setImageResource(R.drawable.collection_true);
                            Toast.makeText(ShopDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            img_shop_coll.setImageResource(R.drawable.collection);
                            Toast.makeText(ShopDetailsActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isCollection) {
                            img_shop_coll.setImageResource(R.drawable.collection);
                            Toast.makeText(ShopDetailsActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                        } else {
                            img_shop_coll.setImageResource(R.drawable.collection_true);
                            Toast.makeText(ShopDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case SHOP_WRONG_SUCCESS:
                    //发送反馈成功
                    Toast.makeText(ShopDetailsActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    /**
     * 设置UI的数据
     */
    protected void setUIData() {

        // Each industry check can only make its label visible and never hides one, so the layout
        // decides what shows when the flag does not match.
        if (_ShopDetailModel.industryType1 == 1)
            tv_shop_detail_type_mj.setVisibility(View.VISIBLE);
        if (_ShopDetailModel.industryType2 == 2)
            tv_shop_detail_mfa.setVisibility(View.VISIBLE);
        if (_ShopDetailModel.industryType3 == 3)
            tv_shop_detail_mr.setVisibility(View.VISIBLE);
        if (_ShopDetailModel.industryType4 == 4)
            tv_shop_detail_mr.setVisibility(View.VISIBLE);
        if (_ShopDetailModel.industryType5 == 5)
            tv_shop_detail_spa.setVisibility(View.VISIBLE);

        tv_shop_detail_name.setText(_ShopDetailModel.storeName);

        // Scores at or below 2.5 display as "2.5": a score of 1.8 shows "2.5" and 4.2 shows "4.2",
        // made by appending the value to an empty string.
        if (_ShopDetailModel.effectScore <= 2.5) {
            tv_shop_detail_result.setText("2.5");
        } else {
            tv_shop_detail_result.setText(_ShopDetailModel.effectScore + "");
        }
        if (_ShopDetailModel.environmentScore <= 2.5) {
            tv_shop_detail_environment.setText("2.5");
        } else {
            tv_shop_detail_environment.setText(_ShopDetailModel.environmentScore + "");
        }
        if (_ShopDetailModel.serviceScore <= 2.5) {
            tv_shop_detail_server.setText("2.5");
        } else {
            tv_shop_detail_server.setText(_ShopDetailModel.serviceScore + "");
        }
        //0为没收藏
        if (_ShopDetailModel.isCollection == 0) {
            img_shop_coll.setImageResource(R.drawable.collection);
        } else {
            img_shop_coll.setImageResource(R.drawable.collection_true);
        }

        // The rating bar uses the same floor: 2.0 becomes 2.5f and 3.5 stays 3.5f.
        if (_ShopDetailModel.storeStarLevel <= 2.5) {
            rb_shop_detail_.setRating(2.5f);
        } else {
            rb_shop_detail_.setRating((float) (_ShopDetailModel.storeStarLevel));
        }

        // Guarded because the picture list can be null or empty; in that case the header image
        // keeps its layout default.
        if (sPictureList != null && !sPictureList.isEmpty())
            imageLoader.displayImage(sPictureList.get(0).getStorePictureUrl(), img_shop_detail_p, options);

    }

    /**
     * When there is no connection it only shows the tip; no request is sent and the page keeps its
     * layout defaults.
     */
    private void getNetWorkData() {

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = Tools.getConnectNetState(connectivityManager);
        if (flag) {
            ProtocolShopDetail _ProtocolShopDetail = new ProtocolShopDetail().setDelegate(this);
            _ProtocolShopDetail.setContext(this);
            _ProtocolShopDetail.setStoreId(storeId);
            Network _network = new Network();
            _network.send(_ProtocolShopDetail, 1);
        } else {
            Toast.makeText(ShopDetailsActivity.this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
        }
    }

    private void initUI() {

        RelativeLayout rl_sd_Introduction = (RelativeLayout) this.findViewById(R.id.rl_sd_Introduction);
        RelativeLayout rl_sd_pord = (RelativeLayout) this.findViewById(R.id.rl_sd_pord);
        RelativeLayout rl_sd_comment = (RelativeLayout) this.findViewById(R.id.rl_sd_comment);

        tv_sd_line_one = (TextView) this.findViewById(R.id.tv_sd_line_one);
        tv_sd_line_two = (TextView) this.findViewById(R.id.tv_sd_line_two);
        tv_sd_line_three = (TextView) this.findViewById(R.id.tv_sd_line_three);

        tv_sd_Introduction = (TextView) this.findViewById(R.id.tv_sd_Introduction);
        tv_sd_prod = (TextView) this.findViewById(R.id.tv_sd_prod);
        tv_sd_comment = (TextView) this.findViewById(R.id.tv_sd_comment);

        img_shop_coll = (ImageView) this.findViewById(R.id.img_shop_coll);
        ImageView icon_share_shop = (ImageView) this.findViewById(R.id.icon_share_shop);
        img_shop_detail_p = (ImageView) this.findViewById(R.id.img_shop_detail_p);

        tv_shop_detail_name = (TextView) this.findViewById(R.id.tv_shop_detail_name);

        rb_shop_detail_ = (RatingBar) this.findViewById(R.id.rb_shop_detail_);
        tv_shop_detail_result = (TextView) this.findViewById(R.id.tv_shop_detail_result);
        tv_shop_detail_environment = (TextView) this.findViewById(R.id.tv_shop_detail_environment);
        tv_shop_detail_server = (TextView) this.findViewById(R.id.tv_shop_detail_server);

        tv_shop_detail_type_mj = (TextView) this.findViewById(R.id.tv_shop_detail_mfaia);
        tv_shop_detail_mfa = (TextView) this.findViewById(R.id.tv_shop_detail_mfa);
        tv_shop_detail_mr = (TextView) this.findViewById(R.id.tv_shop_detail_mr);
        tv_shop_detail_spa = (TextView) this.findViewById(R.id.tv_shop_detail_spa);


        FragmentManager manager = this.getSupportFragmentManager();
        pager_shop = (ViewPager) this.findViewById(R.id.pager_shop);
        pager_shop.setOnPageChangeListener(this);
        // The adapter returns the fragments made in onCreate instead of creating new ones, so
        // getCount is 3 and positions index the array directly.
        pager_shop.setAdapter(new FragmentPagerAdapter(manager) {

            @Override
            public int getCount() {
                return fragment.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragment[position];
            }
        });

        // The three header rows switch pages through onClick; the collection and share buttons use
        // the same listener.
        rl_sd_Introduction.setOnClickListener(this);
        rl_sd_pord.setOnClickListener(this);
        rl_sd_comment.setOnClickListener(this);

        img_shop_coll.setOnClickListener(this);
        icon_share_shop.setOnClickListener(this);

    }

    /**
     * Marks one tab as active by its text color and underline; positions other than 0–2 change
     * nothing.
     */
    protected void setTab(int position) {
        switch (position) {
            case 0:
                tv_sd_Introduction.setTextColor(getResources().getColor(R.color.tab_tv_color_true));
                tv_sd_prod.setTextColor(getResources().getColor(R.color.tab_tv_color));
                tv_sd_comment.setTextColor(getResources().getColor(R.color.tab_tv_color));

                tv_sd_line_one.setVisibility(View.VISIBLE);
                tv_sd_line_two.setVisibility(View.INVISIBLE);
                tv_sd_line_three.setVisibility(View.INVISIBLE);

                break;
            case 1:
                tv_sd_Introduction.setTextColor(getResources().getColor(R.color.tab_tv_color));
                tv_sd_prod.setTextColor(getResources().getColor(R.color.tab_tv_color_true));
                tv_sd_comment.setTextColor(getResources().getColor(R.color.tab_tv_color));

                tv_sd_line_one.setVisibility(View.INVISIBLE);
                tv_sd_line_two.setVisibility(View.VISIBLE);
                tv_sd_line_three.setVisibility(View.INVISIBLE);

                break;
            case 2:
                tv_sd_Introduction.setTextColor(getResources().getColor(R.color.tab_tv_color));
                tv_sd_prod.setTextColor(getResources().getColor(R.color.tab_tv_color));
                tv_sd_comment.setTextColor(getResources().getColor(R.color.tab_tv_color_true));

                tv_sd_line_one.setVisibility(View.INVISIBLE);
                tv_sd_line_two.setVisibility(View.INVISIBLE);
                tv_sd_line_three.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Swipes reach setTab here, which keeps the header in step with the pager.
     */
    @Override
    public void onPageSelected(int position) {
        setTab(position);
    }

    /**
     * Ends the activity, then runs the exit transition from ActivityAnim.
     */
    public void allBack(View v) {
        finish();
        ActivityAnim.animOUT(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the page with the same exit transition as allBack and is reported
        // handled; any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityAnim.animOUT(this);
            return true;
        }
        return false;
    }

    /**
     * Receives Map events from the default bus on the main thread; a map without the "isComment"
     * key is ignored.
     */
    public void onEventMainThread(Map<String, Object> map) {
        if (map != null) {
            if (map.containsKey("isComment")) {
                boolean isComment = (Boolean) map.get("isComment");
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Undoes both registrations from onCreate, so the bus and the application list stop
        // holding this activity.
        application.activities.remove(this);
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping a header row moves the pager and sets the tab colors and underlines
            // directly.
            case R.id.rl_sd_Introduction:
                pager_shop.setCurrentItem(0);
                tv_sd_Introduction.setTextColor(getResources().getColor(R.color.tab_tv_color_true));
                tv_sd_prod.setTextColor(getResources().getColor(R.color.tab_tv_color));
                tv_sd_comment.setTextColor(getResources().getColor(R.color.tab_tv_color));

                tv_sd_line_one.setVisibility(View.VISIBLE);
                tv_sd_line_two.setVisibility(View.INVISIBLE);
                tv_sd_line_three.setVisibility(View.INVISIBLE);

                break;
            case R.id.rl_sd_pord:
                pager_shop.setCurrentItem(1);
                tv_sd_Introduction.setTextColor(getResources().getColor(R.color.tab_tv_color));
                tv_sd_prod.setTextColor(getResources().getColor(R.color.tab_tv_color_true));
                tv_sd_comment.setTextColor(getResources().getColor(R.color.tab_tv_color));

                tv_sd_line_one.setVisibility(View.INVISIBLE);
                tv_sd_line_two.setVisibility(View.VISIBLE);
                tv_sd_line_three.setVisibility(View.INVISIBLE);

                break;
            case R.id.rl_sd_comment:
                pager_shop.setCurrentItem(2);
                tv_sd_Introduction.setTextColor(getResources().getColor(R.color.tab_tv_color));
                tv_sd_prod.setTextColor(getResources().getColor(R.color.tab_tv_color));
                tv_sd_comment.setTextColor(getResources().getColor(R.color.tab_tv_color_true));

                tv_sd_line_one.setVisibility(View.INVISIBLE);
                tv_sd_line_two.setVisibility(View.INVISIBLE);
                tv_sd_line_three.setVisibility(View.VISIBLE);

                break;
            case R.id.img_shop_coll://收藏

                // A missing "userId" preference counts as logged out, and no request is sent.
                if (AbSharedUtil.getString(ShopDetailsActivity.this, "userId") == null) {
                    Toast.makeText(ShopDetailsActivity.this, "您还未登录", Toast.LENGTH_LONG).show();
                } else {
                    if (_ShopDetailModel != null) {
                        // The toggle is flipped before the request, so the handler's
                        // SHOP_COLLECTION case reads the same new value when choosing the icon.
                        isCollection = isCollection ? false : true;
                        addOrCancelCollectionUseCase = new AddOrCancelCollectionUseCase(this);
                        addOrCancelCollectionUseCase.setRequestId(0);
                        //0为没收藏
                        if (_ShopDetailModel.isCollection == 0) {
                            // With server flag 0, odd taps add and even taps cancel; with server
                            // flag 1 the order is reversed, so each tap asks for the opposite of
                            // what is currently shown.
                            if (isCollection) {

                                addOrCancelCollectionUseCase.addConllection(String.valueOf(_ShopDetailModel.storeId), "1");
                            } else {
                                addOrCancelCollectionUseCase.cancelConllection(String.valueOf(_ShopDetailModel.storeId), "1");
                            }
                        } else {
                            if (isCollection) {
                                addOrCancelCollectionUseCase.cancelConllection(String.valueOf(_ShopDetailModel.storeId), "1");
                            } else {
                                addOrCancelCollectionUseCase.addConllection(String.valueOf(_ShopDetailModel.storeId), "1");
                            }
                        }
                        // Registers this activity as listener, so the result comes back through
                        // onSuccess or onFailed with request id 0.
                        addOrCancelCollectionUseCase.addListener(this);
                    }
                }

                break;
            case R.id.icon_share_shop://分享
                // The popup reports the chosen target back through getUMSharePopupSuccess.
                UMSharePopup _UMSharePopup = new UMSharePopup(this).setDelegate(this);
                _UMSharePopup.showAtLocation((View) findViewById(R.id.shop_share), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Stores the model before posting the code, because the handler reads the field rather than
     * the message.
     */
    @Override
    public void getProtocolShopDetailSuccess(ShopDetailModel _ShopDetailModel) {
        this._ShopDetailModel = _ShopDetailModel;
        handler.sendEmptyMessage(SHOPDETAILS_SUCCESS);
    }

    @Override
    public void getProtocolShopDetailFailed(String failed) {
        // A detail failure and every other failure share SHOPDETAILS_FAILED, which shows this
        // text.
        this.failed = failed;
        handler.sendEmptyMessage(SHOPDETAILS_FAILED);
    }

    @Override
    public void getUMSharePopupSuccess(int shareType) {

        // The global share fields are set before the null check, so they change even when the
        // share is skipped.
        OverallSituation.sharetype = 0;
        OverallSituation.sharevalue = storeId;

        String shareUrl = "http://www.shop-share.example/weixin/#/store/storeviewmain/" + storeId;
        if (_ShopDetailModel == null) {
            return;
        }
        UMShareTools _UMShareTools = new UMShareTools(this, mUMSocialService, shareUrl, _ShopDetailModel.storeName, 0, storeId, imgURL, _ShopDetailModel.descrs);

        // Targets 1–6 each call one share method; any other value does nothing.
        if (shareType == 3) {
            _UMShareTools.shareByQQ();
        } else if (shareType == 1) {
            _UMShareTools.shareByWeiXin();
        } else if (shareType == 2) {
            _UMShareTools.shareByFriends();
        } else if (shareType == 4) {
            _UMShareTools.shareBySina();
        } else if (shareType == 5) {
            _UMShareTools.shareByMsg();
        } else if (shareType == 6) {
            _UMShareTools.shareByCopy();
        }

    }

    @Override
    public void getShopWrongPopupSuccess(int worng) {
        getWrongData(worng);
    }

    /**
     * Sends an error report of the given type for this store with an empty description and object
     * type 0, or shows the offline tip.
     */
    private void getWrongData(int worng) {

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag = Tools.getConnectNetState(connectivityManager);
        if (flag) {
            ProtocolShopWrong _ProtocolShopWrong = new ProtocolShopWrong().setDelegate(this);
            // The "userId" preference is parsed as a long and storeId as an int, so both must hold
            // decimal digits.
            _ProtocolShopWrong.setUserinfoid(Long.valueOf(AbSharedUtil.getString(ShopDetailsActivity.this, "userId")));
            _ProtocolShopWrong.setDescrs("");
            _ProtocolShopWrong.setErrortype(worng);
            _ProtocolShopWrong.setObjectid(Integer.valueOf(storeId));
            _ProtocolShopWrong.setObjecttype(0);
            Network _network = new Network();
            _network.send(_ProtocolShopWrong, 1);
        } else {
            Toast.makeText(ShopDetailsActivity.this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void getProtocolShopWrongSuccess() {
        // Posts only a code; the handler shows the success toast.
        handler.sendEmptyMessage(SHOP_WRONG_SUCCESS);
    }

    @Override
    public void getProtocolShopWrongFailed(String failed) {
        this.failed = failed;
        handler.sendEmptyMessage(SHOPDETAILS_FAILED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of a sign-on screen started during sharing to the matching handler;
        // request codes with no handler are ignored.
        UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(String success, int requestId) {
        // Id 0 matches setRequestId(0) in onClick, so only collection results reach
        // SHOP_COLLECTION.
        if (requestId == 0) {
            handler.sendEmptyMessage(SHOP_COLLECTION);
        }
    }

    @Override
    public void onFailed(String failed, int requestId) {
        // Use-case failures of any request id show the same failure toast.
        this.failed = failed;
        handler.sendEmptyMessage(SHOPDETAILS_FAILED);
    }
}
