/*
 * Shows one store's detail page: its fields, photos, featured products, consultants, branches and
 * comments. onCreate binds the views, then sends two requests, one for the store detail and one
 * for the first comment page. Each delegate callback stores its result in a field and posts a
 * message code to the handler, which builds the views on the thread the activity was created on.
 * Taps open other screens or toggle the store's collection state, and events on the bus make the
 * page reload both requests. The handler's dismiss calls expect the loading dialog to have been
 * created first.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.R;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.ShopDeatilGridAdapter;
import com.weldedex.adapter.ShopDetailFsListAdapter;
import com.weldedex.adapter.ShopDetailUvAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.ClassicProductListModel;
import com.weldedex.model.CommentModel;
import com.weldedex.model.ConsultantListModel;
import com.weldedex.model.SPictureListModel;
import com.weldedex.model.ShopDetailModel;
import com.weldedex.model.SubbranchListModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolComment;
import com.weldedex.protocol.ProtocolShopDetail;
import com.weldedex.protocol.ProtocolShopWrong;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.AddCollection;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhotoImage;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.tools.UMShareTools;
import com.weldedex.usecase.UserPraise;
import com.weldedex.views.CircleImageView;
import com.weldedex.views.NoScrollUvListView;
import com.weldedex.views.ShopWrongPopup;
import com.weldedex.views.UMSharePopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Map;

/**
 * @value 商家
 */
@SuppressLint("ShowToast")
public class ShopDetailActivity extends Activity implements
		ProtocolComment.ProtocolCommentDelegate, ProtocolShopDetail.ProtocolShopDetailDelegate, View.OnClickListener,
		AddCollection.AddCollectionDelegate, UMSharePopup.UMSharePopupDelegate, AdapterView.OnItemClickListener,
		ShopWrongPopup.ShopWrongPopupDelegate,ProtocolShopWrong.ProtocolShopWrongDelegate {
	private ImageView img_shop_detail_p, img_shop_coll;
	private TextView tv_shop_detail_name, tv_shop_detail_ad,
			tv_shop_detail_phone, tv_shop_detail_time, tv_shop_introduction,
			tv_shop_detail_result, tv_shop_detail_environment,
			tv_shop_detail_server, tv_shop_detail_average,
			tv_shop_detail_type_mj, tv_shop_detail_mfa, tv_shop_detail_mr,
			tv_shop_detail_spa, show_all_shop_pic ;
	RelativeLayout rel_to_phone, rl_show_all_shop_pic;
	private RelativeLayout rl_shop_other_s, rel_to_comment;
	private LinearLayout scroview, hzScroll_add;
	private RatingBar rb_shop_detail_;
	private NoScrollUvListView famous_list, user_reviews;
	private ShopDetailFsListAdapter famous_listAdapter;
	private ShopDetailUvAdapter user_reviewsAdapter;
	ShopDeatilGridAdapter gridAdapter;
	GridView grid_shop_detail;
	TextView tv_beauty_hint, tv_sd_comment_p, tv_shop_detail_cz;
	HorizontalScrollView hzScroll;
	/**
	 * failed holds the last error text from whichever delegate reported it; the SHOPDETAIL_FAILED
	 * branch shows it as a toast.
	 */
	String storeName, id, failed,imgURL;
	String userId,shareUrl;
	private String storeId;
	/**
	 * One collector is reused for every tap; onClick sets this activity as its delegate before
	 * each add or cancel request.
	 */
	AddCollection addCol = new AddCollection();
	/**
	 * Starts false and flips on every collection tap, so it records whether the user has changed
	 * the state from what the server reported in _ShopDetailModel.isCollection, not whether the
	 * store is collected.
	 */
	boolean isCollection;
	private Dialog dialog;
	/**
	 * Message codes for the handler, sent by the delegate callbacks: 0 and 1 for the detail
	 * request, 2 for the collection request, 3 and 4 for comments, 99 for the error report.
	 */
	static final int SHOPDETAIL_SUCCESS = 0;
	static final int SHOPDETAIL_FAILED = 1;
	static final int SHOP_COLLECTION = 2;
	Activity activity;
	/**
	 * Null until the first detail response, so each tap that reads it checks for null first and
	 * does nothing until then.
	 */
	ShopDetailModel _ShopDetailModel;
	/**
	 * Holds the model's own list object, not a copy; onItemClick indexes it with the row position
	 * of famous_list, which is bound to this same list.
	 */
	ArrayList<ClassicProductListModel> classicProductList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * commentList is replaced by each comment response and is null before the first one, which is
	 * why the event handler checks it before clearing.
	 */
	ArrayList<CommentModel> commentList, allList = new ArrayList<CommentModel>();
	ArrayList<ConsultantListModel> consultantList = new ArrayList<ConsultantListModel>();
	/**
	 * Cleared and refilled in place on each detail response, so the list object is the same across
	 * reloads and the photo viewer always reads the latest pictures.
	 */
	ArrayList<SPictureListModel> sPictureList = new ArrayList<SPictureListModel>();
	ArrayList<SubbranchListModel> subbranchList = new ArrayList<SubbranchListModel>();
	ImageView img_user_praise;
	UserPraise praise = new UserPraise();
	static final int COMMENT_NEWS_SUCCESS = 3;
	static final int COMMENT_NEWS_FAILED = 4;
	static final int SHOP_WRONG_SUCCESS = 99;
	LinearLayout linear_circle_left, linear_circle_right,
			linear_add_grid, linear_add_listview, mLinearLayout;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOPDETAIL_SUCCESS:
				// Text fields and rating come first; the later steps read lists from the same
				// _ShopDetailModel that the success callback stored.
				setShopDetailData();
				bueatyConsult();
				classicProductList = _ShopDetailModel.classicProductList;
				/** 商家 */
				famous_listAdapter.setOptions(options);
				famous_listAdapter.setImageLoder(imageLoader);
				famous_listAdapter.setData(classicProductList);
				famous_list.setAdapter(famous_listAdapter);
				// Only the first picture drives the header image and share image; the full list is
				// kept for the viewer opened by tapping the header.
				sPictureList.clear();
				sPictureList.addAll(_ShopDetailModel.sPictureList);//商家图片集合
				if (sPictureList.size()!=0) {
					shareUrl = sPictureList.get(0).getStorePictureUrl();
					// A picture path containing "http" is used as is, any other is appended to
					// OverallSituation.user_head_url; for example "s/1.jpg" becomes user_head_url
					// + "s/1.jpg". The same rule is applied to consultant icons, branch icons and
					// viewer images.
					if (sPictureList.get(0).getStorePictureUrl().contains("http")) {
						imageLoader.displayImage(sPictureList.get(0).getStorePictureUrl(), img_shop_detail_p, options);
						imgURL = sPictureList.get(0).getStorePictureUrl();
					}else {
						imageLoader.displayImage(OverallSituation.user_head_url+sPictureList.get(0).getStorePictureUrl(), img_shop_detail_p, options);
						imgURL = OverallSituation.user_head_url+sPictureList.get(0).getStorePictureUrl();
					}
					// Shows the picture count, e.g. 3 pictures give "一共 3张"; with no pictures the
					// header and this label are left unchanged.
					show_all_shop_pic.setText("一共 " + sPictureList.size() + "张");
				}
				otherShop();// 分店
				dialog.dismiss();
				break;
			case SHOPDETAIL_FAILED:
				Toast.makeText(ShopDetailActivity.this, failed, Toast.LENGTH_LONG).show();
				dialog.dismiss();
				break;
			// Reached only after the collection request succeeded. The icon and toast follow the
			// same table as onClick: when the server said not collected (0), a flipped flag means
			// the store was added; otherwise a flipped flag means it was removed. Example: server
			// reports 1, first tap flips the flag to true, a cancel is sent, and on success the
			// empty icon and "取消成功" appear.
			case SHOP_COLLECTION:
				if (_ShopDetailModel.isCollection == 0) {
					if (isCollection) {
						img_shop_coll.setImageResource(R.drawable.collection_true);
						Toast.makeText(ShopDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					}else {
						img_shop_coll.setImageResource(R.drawable.collection);
						Toast.makeText(ShopDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
					}
				}else {
					if (isCollection) {
						img_shop_coll.setImageResource(R.drawable.collection);
						Toast.makeText(ShopDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
					}else {
						img_shop_coll.setImageResource(R.drawable.collection_true);
						Toast.makeText(ShopDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// An empty page gets a one-row HintAdapter with a placeholder text instead of the
			// review adapter, so the list never shows as blank space.
			case COMMENT_NEWS_SUCCESS:
				if (commentList.size()==0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(ShopDetailActivity.this);
					hadapter.setHintData("暂无评论~");
					user_reviews.setAdapter(hadapter);
				}else {
					user_reviewsAdapter.setOptions(options);
					user_reviewsAdapter.setImageLoder(imageLoader);
					user_reviewsAdapter.setData(commentList);
					user_reviews.setAdapter(user_reviewsAdapter);
				}
				break;
			// Comment failures and error-report failures both land here and show nothing; the
			// dialog is still dismissed below.
			case COMMENT_NEWS_FAILED: 
				break;
			case SHOP_WRONG_SUCCESS:
				Toast.makeText(ShopDetailActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			} 
			// Runs after every message code, so any pending loading dialog is closed whichever
			// request finished.
			dialog.dismiss();
		};

		// Rebuilds the horizontal strip of consultant cards from the model. Old children are
		// removed first so a reload does not append a second set.
		private void bueatyConsult() {
			consultantList.clear();
			consultantList.addAll(_ShopDetailModel.consultantList);
			if (consultantList!=null) {
				int childCount = hzScroll_add.getChildCount();
				if (childCount > 0) {
					hzScroll_add.removeAllViews();
				}
				// With no consultants a single hint view is added, stretched to the full screen
				// width so it fills the visible strip.
				if (consultantList.size()==0) {
					View layout = getLayoutInflater().inflate(R.layout.hint_beauty_shop, null);
					RelativeLayout rl_hint_size = (RelativeLayout) layout.findViewById(R.id.rl_hint_size);
					ViewGroup.LayoutParams params = rl_hint_size.getLayoutParams();
					params.width = OverallSituation.SCREENWIDTH;
					params.height = ViewGroup.LayoutParams.MATCH_PARENT;
					rl_hint_size.setLayoutParams(params);
					tv_beauty_hint = (TextView) layout.findViewById(R.id.tv_beauty_hint);
					hzScroll_add.addView(layout);
				}else {
					for (int i = 0; i < consultantList.size(); i++) {
						View layout = getLayoutInflater().inflate(R.layout.item_shop_bueaty, null);
						RelativeLayout rl_set_item_w = (RelativeLayout) layout.findViewById(R.id.rl_set_item_w);
						ImageView img_circle_item = (ImageView) layout.findViewById(R.id.img_circle_item);
						CircleImageView circleimg_circle_item = (CircleImageView) layout.findViewById(R.id.circleimg_circle_item);
						TextView tv_cu_name = (TextView) layout.findViewById(R.id.tv_cu_name);
						TextView tv_cu_tipic_num = (TextView) layout.findViewById(R.id.tv_cu_tipic_num);
						TextView tv_cu_tipic_fansnum = (TextView) layout.findViewById(R.id.tv_cu_tipic_fansnum);
						ImageView img_cu_attention = (ImageView) layout.findViewById(R.id.img_cu_attention);
						// The view id is the card's index in consultantList; the click listener
						// reads it back to find the model, so ids and list order must stay in
						// step.
						layout.setId(i);
						ConsultantListModel model = consultantList.get(i);
						if (model.getConsultantIconUrl().contains("http")) {
							imageLoader.displayImage(model.getConsultantIconUrl(), img_circle_item, options);
						}else {
							imageLoader.displayImage(OverallSituation.user_head_url+model.getConsultantIconUrl(), img_circle_item, options);
						}
						tv_cu_name.setText(model.getConsultantName());
						tv_cu_tipic_num.setText(""+model.getTopicNum());
						tv_cu_tipic_fansnum.setText(""+model.getFansNum());
						// Types 0 and 1 get no badge; 10 to 14 each get their own badge drawable,
						// and any other value leaves the badge image as the layout defines it.
						if (model.getConsultantType() != 0 && model.getConsultantType() != 1) {
							if (model.getConsultantType() == 10) {
								circleimg_circle_item.setImageResource(R.drawable.zone_mft);
							} else if (model.getConsultantType() == 11) {
								circleimg_circle_item.setImageResource(R.drawable.zone_mj);
							} else if (model.getConsultantType() == 12) {
								circleimg_circle_item.setImageResource(R.drawable.zone_czt);
							} else if (model.getConsultantType() == 13) {
								circleimg_circle_item.setImageResource(R.drawable.zone_mlt);
							} else if (model.getConsultantType() == 14) {
								circleimg_circle_item.setImageResource(R.drawable.zone_mlcounselor);
							}
						}
						// Follow flag 0 and 1 have their own icons; every other value falls
						// through to the third icon.
						if (model.getFollowFlag() == 0) {
							img_cu_attention.setImageResource(R.drawable.attention_status);
						} else if (model.getFollowFlag() == 1) {
							img_cu_attention.setImageResource(R.drawable.attention_allready_status);
						} else {
							img_cu_attention.setImageResource(R.drawable.attentions_status);
						}
						ViewGroup.LayoutParams params = rl_set_item_w.getLayoutParams();
						// Each card is half the screen width, so two cards fill one screen of the
						// horizontal scroller; e.g. a 1080 px screen gives 540 px cards.
						params.width = OverallSituation.SCREENWIDTH / 2;
						params.height = ViewGroup.LayoutParams.MATCH_PARENT;
						rl_set_item_w.setLayoutParams(params);
						layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the consultant's zone page, passing the consultant id as
								// "personId".
								ConsultantListModel model = consultantList.get(layout.getId());
								String consultantId = model.getConsultantId();
								Intent intent = new Intent(ShopDetailActivity.this,MeMzoneActivity.class);
								intent.putExtra("personId", consultantId);
								startActivity(intent);
								ActivityAnim.animTO(ShopDetailActivity.this);
							}
						});
						hzScroll_add.addView(layout);
					}
				}
			}
		}
		// Rebuilds the branch list. With no branches the section is made invisible, which keeps
		// its space in the layout, and any branch views from an earlier load are left in place.
		private void otherShop() {
			subbranchList.clear();
			subbranchList.addAll(_ShopDetailModel.subbranchList);
			if (subbranchList.size() == 0) {
				rl_shop_other_s.setVisibility(View.INVISIBLE);
			}else {
				int childCount = scroview.getChildCount();
				if (childCount > 0) {
					scroview.removeAllViews();
				}
				for (int i = 0; i < subbranchList.size(); i++) {
					final SubbranchListModel  model = subbranchList.get(i);
					View scrollChildView = getLayoutInflater().inflate(R.layout.shop_others_item, null);
					TextView tv_os_name = (TextView) scrollChildView.findViewById(R.id.tv_os_name);
					ImageView img_os_picture = (ImageView) scrollChildView.findViewById(R.id.img_os_picture);
					// Ids here are list indexes like the consultant cards, but the click listener
					// captures the final model directly instead of reading the id.
					scrollChildView.setId(i);
					if (model.getSubbranchIconUrl().contains("http")) {
						imageLoader.displayImage(model.getSubbranchIconUrl(), img_os_picture, options);
					}else {
						imageLoader.displayImage(OverallSituation.user_head_url+model.getSubbranchIconUrl(), img_os_picture, options);
					}
					scrollChildView.setOnClickListener(new View.OnClickListener() { 
						@Override
						public void onClick(View v) {
							// A branch opens a new instance of this same screen, with the branch
							// id sent as "storeId", so it loads that branch's detail and comments.
							Intent intent = new Intent(ShopDetailActivity.this, ShopDetailActivity.class);
							intent.putExtra("storeId", model.getSubbranchId()); 
							startActivity(intent); 
							ActivityAnim.animTO(ShopDetailActivity.this);
						}
					});  
					tv_os_name.setText(model.getSubbranchName()); 
					// Padding is in pixels, not dp, so the gap between branch items varies with
					// screen density.
					scrollChildView.setPadding(5, 5, 5, 0); 
					scroview.addView(scrollChildView);
				}
			}
		}
	};
	/**
	 * Page number sent with the comment request; it starts at 1 and is reused on every reload.
	 */
	int pageCount = 1;
	private EventBus eventBus = EventBus.getDefault();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_detail);
		// The activity adds itself to the application's activity list here and removes itself in
		// onDestroy, so the two must stay paired.
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		// storeId from the launching intent is the key for every request and for the comment and
		// report screens; storeName is read but the page shows the name from the detail response.
		Intent data = getIntent();
		storeName = data.getStringExtra("storeName");
		storeId = data.getStringExtra("storeId");
		// Views and adapters must exist before the requests go out, since the handler writes into
		// them as soon as a response arrives.
		initUI();
		intiUIf();
		intiUIuv();
		intiUIother();
		intiUIs();
		// Only the detail request creates the loading dialog, so it has to run before anything
		// that may post a message to the handler.
		getNetWorkData();
		getComData();
		// Registered last and unregistered in onDestroy, so reload events arrive only while the
		// activity is alive.
		eventBus. register(this);
	}

	/**
	 * Requests one page of comments for this store with type "0"; offline, it only shows the
	 * network tip and the review list stays empty.
	 */
	private void getComData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolComment _ProtocolComment = new ProtocolComment().setDelegate(this);
			_ProtocolComment.setId(storeId);
			_ProtocolComment.setPageCount(pageCount);
			_ProtocolComment.setType("0");
			Network _network = new Network();
			_network.send(_ProtocolComment, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	
	private MyApplication application;

	/**
	 * Clears the share target that getUMSharePopupSuccess stored in OverallSituation, so a later
	 * screen does not pick up this store's values.
	 */
	@Override
	protected void onDestroy() {
		OverallSituation.sharetype = 0;
		OverallSituation.sharevalue = "";
		application.activities.remove(this);
		eventBus.unregister(this);
		super.onDestroy();
	}

	private void intiUIs() {
		rel_to_comment = (RelativeLayout) findViewById(R.id.rel_to_comment);
		rel_to_comment.setOnClickListener(this);
	}

	/**
	 * Creates and shows a new loading dialog on each call, which the handler dismisses when the
	 * response or error arrives; offline, no dialog is made and only a toast appears.
	 */
	private void getNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(this,"努力加载数据中");
			dialog.show();
			ProtocolShopDetail _ProtocolShopDetail = new ProtocolShopDetail().setDelegate(this);
			_ProtocolShopDetail.setStoreId(storeId);
			Network _network = new Network();
			_network.send(_ProtocolShopDetail, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	private void intiUIother() {
		scroview = (LinearLayout) findViewById(R.id.shopother_scroll);
		rl_shop_other_s = (RelativeLayout) findViewById(R.id.rl_shop_other_s);
	}

	/**
	 * Builds the review list and its adapter; the adapter gets its data later in the
	 * COMMENT_NEWS_SUCCESS branch.
	 */
	private void intiUIuv() {
		RelativeLayout rel_user_list = (RelativeLayout) findViewById(R.id.rel_user_list);
		rel_user_list.setOnClickListener(this);
		user_reviews = (NoScrollUvListView) findViewById(R.id.user_reviews_);
		View view = getLayoutInflater().inflate(R.layout.loding_more, null);
		user_reviews.setFocusable(false);
		TextView tv1 = (TextView) view.findViewById(R.id.loading_more_reviews);
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ShopDetailActivity.this, "更多评论...", Toast.LENGTH_LONG).show();
			}
		});
		user_reviewsAdapter = new ShopDetailUvAdapter();
		user_reviewsAdapter.setParent(this);
	}

	/**
	 * The featured-product list reports row taps to onItemClick through this activity; its adapter
	 * is filled in the SHOPDETAIL_SUCCESS branch.
	 */
	private void intiUIf() {
		RelativeLayout rl_shop_more_pd = (RelativeLayout) findViewById(R.id.rl_shop_more_pd);// 更多项目
		rl_shop_more_pd.setOnClickListener(this);
		famous_list = (NoScrollUvListView) findViewById(R.id.famous_list);
		famous_list.setFocusable(false);
		famous_listAdapter = new ShopDetailFsListAdapter();
		famous_listAdapter.setParent(this);
		famous_list.setOnItemClickListener(this);
	}

	/**
	 * Finds the header, score and industry views and routes every tappable one to onClick, which
	 * tells them apart by view id.
	 */
	private void initUI() {
		RelativeLayout rl_wrong_submit = (RelativeLayout) findViewById(R.id.rl_wrong_submit);
		rb_shop_detail_ = (RatingBar) findViewById(R.id.rb_shop_detail_);
		tv_shop_detail_type_mj = (TextView) findViewById(R.id.tv_shop_detail_mfaia); 
		tv_shop_detail_mfa = (TextView) findViewById(R.id.tv_shop_detail_mfa);
		tv_shop_detail_mr = (TextView) findViewById(R.id.tv_shop_detail_mr);
		tv_shop_detail_cz = (TextView) findViewById(R.id.tv_shop_detail_cz);
		tv_shop_detail_spa = (TextView)	findViewById(R.id.tv_shop_detail_spa);
		tv_shop_detail_ad = (TextView) findViewById(R.id.tv_shop_detail_ad);
		tv_shop_detail_phone = (TextView) findViewById(R.id.tv_shop_detail_phone);
		LinearLayout lin_shop_details_phone = (LinearLayout)findViewById(R.id.lin_shop_details_phone);
		tv_shop_detail_time = (TextView) findViewById(R.id.tv_shop_detail_time);
		tv_shop_introduction = (TextView) findViewById(R.id.tv_shop_introduction);
		tv_shop_detail_result = (TextView) findViewById(R.id.tv_shop_detail_result);// 效果
		tv_shop_detail_environment = (TextView) findViewById(R.id.tv_shop_detail_environment);// 环境
		tv_shop_detail_server = (TextView) findViewById(R.id.tv_shop_detail_server);// 服务
		tv_shop_detail_average = (TextView) findViewById(R.id.tv_shop_detail_average);// 人均
		img_shop_detail_p = (ImageView) findViewById(R.id.img_shop_detail_p);
		img_shop_coll = (ImageView) findViewById(R.id.img_shop_coll);
		tv_shop_detail_name = (TextView) findViewById(R.id.tv_shop_detail_name);
		show_all_shop_pic = (TextView) findViewById(R.id.show_all_shop_pic);
		rl_show_all_shop_pic = (RelativeLayout) findViewById(R.id.rl_show_all_shop_pic);
		RelativeLayout linear_shop_to_map = ((RelativeLayout) findViewById(R.id.linear_shop_to_map));
		linear_shop_to_map.setOnClickListener(this);
		ImageView icon_share_shop = (ImageView) findViewById(R.id.icon_share_shop);
		ImageView shop_comment_s = (ImageView) findViewById(R.id.shop_comment_s);
		ImageView img_wrong_submit = (ImageView) findViewById(R.id.img_wrong_submit);
		img_user_praise = (ImageView) findViewById(R.id.img_user_praise);
		shop_comment_s.setOnClickListener(this);
		img_wrong_submit.setOnClickListener(this);
		icon_share_shop.setOnClickListener(this);
		img_shop_coll.setOnClickListener(this);
		lin_shop_details_phone.setOnClickListener(this);
		rl_wrong_submit.setOnClickListener(this);
		hzScroll_add = ((LinearLayout) findViewById(R.id.hzScroll_add));
		img_shop_detail_p.setOnClickListener(this);
	} 
	@Override
	public void getProtocolShopDetailSuccess(ShopDetailModel _ShopDetailModel) {
		// Stores the model before posting, so the handler reads the new response when it runs.
		this._ShopDetailModel = _ShopDetailModel;
		handler.sendEmptyMessage(SHOPDETAIL_SUCCESS);
	}

	@Override
	public void getProtocolShopDetailFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(SHOPDETAIL_FAILED);
	}

	/**
	 * @param v
	 *            返回
	 */
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	/**
	 * Receives Map payloads from the event bus. Each of the keys "isComment", "isAttention" and
	 * "isAtt" whose value is true clears the cached lists and sends both requests again; any value
	 * present must be a non-null Boolean, since it is cast and unboxed. Two true keys in one map
	 * send the requests twice.
	 */
	public void onEventMainThread(Map<String, Object> infos) {
		if (infos != null && infos.containsKey("isComment")) {
			boolean isComment = (Boolean) infos.get("isComment");
			if (isComment) {
				if (classicProductList != null) {
					classicProductList.clear();
				}
				if (commentList != null) {
					commentList.clear();
				}
				getNetWorkData();
				getComData();
			}
		}
		// Unlike the "isComment" case, this branch and the next also empty consultantList before
		// the reload, so stale follow icons are not kept.
		if (infos != null && infos.containsKey("isAttention")) {
			boolean isAttention = (Boolean) infos.get("isAttention");
			if (isAttention) {
				if (classicProductList != null) {
					classicProductList.clear();
				}
				if (commentList != null) {
					commentList.clear();
				}
				consultantList.clear();
				getNetWorkData();
				getComData();
			}
		}
		if (infos != null && infos.containsKey("isAtt")) {
			boolean isAtt = (Boolean) infos.get("isAtt");
			if (isAtt) {
				if (classicProductList != null) {
					classicProductList.clear();
				}
				consultantList.clear();
				if (commentList != null) {
					commentList.clear();
				}
				getNetWorkData();
				getComData();
			}
		}
	}

	/**
	 * Back finishes with the same exit animation as allBack and returns true so the system does
	 * not run its own back handling; other keys return false.
	 */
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
	public void onClick(View view) {
		switch (view.getId()) {
		// userId 0 is treated as not logged in and gets a toast instead of a request.
		case R.id.img_shop_coll:
			if (UserInfo.getInstance().userId == 0) {
				Toast.makeText(ShopDetailActivity.this, "您还未登录", Toast.LENGTH_LONG).show();
				break;
			}
			if (_ShopDetailModel == null) {
				break;
			}
			// Flips the local flag and picks add or cancel from the server flag; each tap sends
			// one request, whose success is handled by SHOP_COLLECTION with the same table.
			isCollection = !isCollection;
			addCol.setDelegate(this);
			if (_ShopDetailModel.isCollection == 0) {
				if (isCollection) {
					addCol.addConllection(this,
							String.valueOf(_ShopDetailModel.storeId), "1");
				} else {
					addCol.cancelConllection(this,
							String.valueOf(_ShopDetailModel.storeId), "1");
				}
			} else {
				if (isCollection) {
					addCol.cancelConllection(this,
							String.valueOf(_ShopDetailModel.storeId), "1");
				} else {
					addCol.addConllection(this,
							String.valueOf(_ShopDetailModel.storeId), "1");
				}
			}
			break;
		case R.id.shop_comment_s:
			// Writing a comment requires login; CommentActivity gets type "0" and this storeId.
			if (UserInfo.getInstance().userId == 0) {
				Toast.makeText(ShopDetailActivity.this, "您还未登录", Toast.LENGTH_LONG).show();
				break;
			}
			Intent intent = new Intent(ShopDetailActivity.this,CommentActivity.class);
			intent.putExtra("type", "0");
			intent.putExtra("storeId", storeId);
			startActivity(intent); 
			ActivityAnim.animTO(ShopDetailActivity.this);
			break;
		case R.id.icon_share_shop:
			// The share popup needs the loaded store name and star level, so it does not open
			// before the detail arrives.
			if (_ShopDetailModel == null) {
				break;
			}
			UMSharePopup _UMSharePopup = new UMSharePopup(this). setDelegate(this);
			_UMSharePopup.setAnimationStyle(R.style.anim_popupWindow); 
			_UMSharePopup.showAtLocation((View) findViewById(R.id.shop_share), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.img_wrong_submit:
			ShopWrongPopup _ShopWrongPopup = new ShopWrongPopup(this,storeId).setDelegate(this);
			_ShopWrongPopup.showAtLocation((View) findViewById(R.id.shop_share), Gravity.BOTTOM, 0, 0);
			break;
		// Builds the full URL of every store picture, in list order, and opens the viewer at the
		// first one.
		case R.id.img_shop_detail_p: 
			ArrayList<String>imgs = new ArrayList<String>();
			for (int i = 0; i < sPictureList.size(); i++) {
				if (sPictureList.get(i).getStorePictureUrl().contains("http")) {
					imgs.add(sPictureList.get(i).getStorePictureUrl());
				}else {
					imgs.add(OverallSituation.user_head_url+sPictureList.get(i).getStorePictureUrl());
				}
			}
			PhotoImage.seekImage(ShopDetailActivity.this,imgs,0);
			break;
		case R.id.linear_shop_to_map:
			if (_ShopDetailModel == null) {
				break;
			}
			Intent intent1 = new Intent(this, ShopProdMapActivity.class);
			intent1.putExtra("LAT", _ShopDetailModel.lat);
			intent1.putExtra("LNG", _ShopDetailModel.lng);
			startActivity(intent1);
			break;
		case R.id.lin_shop_details_phone: 
			if (_ShopDetailModel == null) {
				break;
			}
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Uri uri = Uri.parse("tel:" + _ShopDetailModel.storePhone);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		case R.id.rl_shop_more_pd:
			if (_ShopDetailModel == null) {
				break;
			}
			// Passes the numeric store id from the response, not the storeId string from the
			// intent.
			Intent intent11 = new Intent(this, ProjectMoreActivity.class);
			intent11.putExtra("STOREID", _ShopDetailModel.storeId);
			startActivity(intent11);
			break;
		case R.id.rel_user_list:
			if (_ShopDetailModel == null) {
				break;
			}
			// The comment list screen gets the store id as "productId" with type "0".
			Intent intent2=new Intent();
			intent2.setClass(this, UserCommentActivity.class);
			intent2.putExtra("productId", String.valueOf(_ShopDetailModel.storeId));
			intent2.putExtra("type", "0");
			startActivity(intent2); 
			ActivityAnim.animTO(ShopDetailActivity.this);
			break;
		default:
			break;
		}

	}

	/**
	 * The success callback only posts a message; the icon and toast are chosen in the handler from
	 * the flags as they are then.
	 */
	@Override
	public void getAddCollectionSuccess() {
		handler.sendEmptyMessage(SHOP_COLLECTION);
	}

	/**
	 * Collection failures reuse the detail-failure code, so the error text is shown as a toast.
	 */
	@Override
	public void getAddCollectionFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(SHOPDETAIL_FAILED);
	}

	/**
	 * Fills the header from _ShopDetailModel and must run on the UI thread, so it is called only
	 * from the handler.
	 */
	private void setShopDetailData() {
		TextPaint paint_ad = tv_shop_detail_ad.getPaint();
		paint_ad.setFakeBoldText(true);
		TextPaint paint_phone = tv_shop_detail_phone.getPaint();
		paint_phone.setFakeBoldText(true);
		TextPaint paint_time = tv_shop_detail_time.getPaint();
		paint_time.setFakeBoldText(true);
		tv_shop_introduction.setText("介绍：" + _ShopDetailModel.descrs);
		tv_shop_detail_name.setText(_ShopDetailModel.storeName);
		tv_shop_detail_ad.setText(_ShopDetailModel.detailAddress);
		tv_shop_detail_phone.setText(_ShopDetailModel.storePhone);
		tv_shop_detail_time.setText(_ShopDetailModel.jobtime);
		// An empty score string shows "0"; any other value is shown as it is. The same rule holds
		// for the environment, service and average price fields below.
		if ("".equals(_ShopDetailModel.effectScore)) {
			tv_shop_detail_result.setText("0");
		} else {
			tv_shop_detail_result.setText(_ShopDetailModel.effectScore + "");
		}
		if ("".equals(_ShopDetailModel.environmentScore)) {
			tv_shop_detail_environment.setText("0");
		} else {
			tv_shop_detail_environment.setText(_ShopDetailModel.environmentScore + "");
		}
		if ("".equals(_ShopDetailModel.serviceScore)) {
			tv_shop_detail_server.setText("0");
		}else {
			tv_shop_detail_server.setText(_ShopDetailModel.serviceScore + "");
		}
		if ("".equals(_ShopDetailModel.averagePrice)) {
			tv_shop_detail_average.setText("0");
		}else {
			tv_shop_detail_average.setText(_ShopDetailModel.averagePrice + "");
		}
		// 1： 美甲 2 美发 3 美容 4彩妆 5spa 
		if (_ShopDetailModel.industryType1 == 1) {
			// Each industryTypeN field is compared with its own number N; a match marks that label
			// with a pink background and white text, and a mismatch leaves it as the layout styles
			// it.
			tv_shop_detail_type_mj.setBackgroundColor(Color.rgb(234, 104, 162));
			tv_shop_detail_type_mj.setTextColor(getResources().getColor(R.color.white));
		}
		if (_ShopDetailModel.industryType2 == 2) {
			tv_shop_detail_mfa.setBackgroundColor(Color.rgb(234, 104, 162));
			tv_shop_detail_mfa.setTextColor(getResources().getColor(R.color.white));
		}
		if (_ShopDetailModel.industryType3 == 3) {
			tv_shop_detail_mr.setBackgroundColor(Color.rgb(234, 104, 162));
			tv_shop_detail_mr.setTextColor(getResources().getColor(R.color.white));
		}
		if (_ShopDetailModel.industryType4 == 4) {
			tv_shop_detail_cz.setBackgroundColor(Color.rgb(234, 104, 162));
			tv_shop_detail_cz.setTextColor(getResources().getColor(R.color.white));
		}
		if (_ShopDetailModel.industryType5 == 5) {
			tv_shop_detail_spa.setBackgroundColor(Color.rgb(234, 104, 162));
			tv_shop_detail_spa.setTextColor(getResources().getColor(R.color.white));
		}
		// 0 means not collected and shows the empty icon; any other value shows the filled icon.
		// onClick and the handler use the same reading.
		if (_ShopDetailModel.isCollection == 0) {
			img_shop_coll.setImageResource(R.drawable.collection);
		}else {
			img_shop_coll.setImageResource(R.drawable.collection_true);
		}
		// The rating is half the star level, e.g. 7 gives 3.5 stars and 10 gives 5.
		rb_shop_detail_.setRating((float) (_ShopDetailModel.storeStarLevel * 0.5));
	}

	/**
	 * Hands the activity result to the share service's single sign-on handler for that request
	 * code, so a login started during sharing can complete.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * Built when the activity is built and shared by onActivityResult and the share helper, so
	 * both use the same service object.
	 */
	UMSocialService mUMSocialService = UMServiceFactory
			.getUMSocialService("com.umeng.share");
 
	@Override
	public void getUMSharePopupSuccess(int shareType) {
		// These two values are cleared again in onDestroy.
		OverallSituation.sharetype=0;
		OverallSituation.sharevalue=storeId;
		// The link is the share base plus type 0, this store's id and the current user id; e.g.
		// storeId "12" gives share + "0&sharevalue=12&code=" + USER_ID.
		String shareUrl=OverallSituation.share+0+"&sharevalue="+storeId+ "&code=" + OverallSituation.USER_ID;
		UMShareTools _UMShareTools = new UMShareTools(ShopDetailActivity.this, mUMSocialService, shareUrl, _ShopDetailModel.storeName, 0, storeId, imgURL,_ShopDetailModel.storeStarLevel+"");
		// Codes 1 to 6 each call one UMShareTools method; any other code builds the helper but
		// shares nothing.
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
	public void getProtocolCommentSuccess(ArrayList<CommentModel> commentList) {
		// The list from the response replaces the field, and the handler reads it to choose
		// between the hint and the review adapter.
		this.commentList = commentList;
		handler.sendEmptyMessage(COMMENT_NEWS_SUCCESS);
	}

	/**
	 * The failure text is dropped; only the do-nothing message code is posted.
	 */
	@Override 
	public void getProtocolCommentFailed(String failed) { 
		handler.sendEmptyMessage(COMMENT_NEWS_FAILED);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes classicProductList, the same list given to the featured-product
		// adapter, so row and model match.
		ClassicProductListModel model = classicProductList.get(position);
		Intent intent = new Intent(ShopDetailActivity.this,ProjectdetailActivity.class);
		intent.putExtra("productId", model.getProductId());
		startActivity(intent);
		ActivityAnim.animTO(ShopDetailActivity.this);
	}

	/**
	 * The popup returns the chosen error type, which is sent at once as an error report for this
	 * store.
	 */
	@Override
	public void getShopWrongPopupSuccess(int errorType) {
		getWrongData(errorType);
	}

	/**
	 * Sends an error report with an empty description for this store as object type 0; only the
	 * success reply is shown, as a toast.
	 */
	private void getWrongData(int errorType) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			ProtocolShopWrong _ProtocolShopWrong = new ProtocolShopWrong().setDelegate(this);
			_ProtocolShopWrong.setUserinfoid(UserInfo.getInstance().userId);
			_ProtocolShopWrong.setDescrs("");
			_ProtocolShopWrong.setErrortype(errorType);
			// Integer.valueOf needs storeId to hold decimal integer text; otherwise it throws
			// NumberFormatException before any request is sent.
			_ProtocolShopWrong.setObjectid(Integer.valueOf(storeId));
			_ProtocolShopWrong.setObjecttype(0);
			Network _network = new Network();
			_network.send(_ProtocolShopWrong,1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void getProtocolShopWrongSuccess() {
		handler.sendEmptyMessage(SHOP_WRONG_SUCCESS);
	}
	/**
	 * Stores the error text but posts COMMENT_NEWS_FAILED, so the user sees nothing when the
	 * report fails.
	 */
	@Override
	public void getProtocolShopWrongFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(COMMENT_NEWS_FAILED);
	}
}
