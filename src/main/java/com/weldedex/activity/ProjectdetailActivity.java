/*
 * Shows one product's detail page and its buy, collect, praise and share actions. onCreate reads
 * productId from the launching Intent, binds the views, then requests the detail and the first
 * page of comments over the network. Each protocol or use-case callback stores its result in a
 * field (mjProjectDetailModel, commentList, orderid or failed) and posts a message code to
 * handler, which makes every view change; setProjectDetailData fills the page once the model
 * arrives. onClick dispatches by view id, and most actions wait until the model has loaded, while
 * collecting, buying and praising also need a logged-in user. OverallSituation.METHOD_TYPE picks
 * normal purchase or a timed rush-buy, and onDestroy resets it along with the shared share state.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.R;
import com.weldedex.adapter.ProjectDetailUvAdapter;
import com.weldedex.adapter.ProjectYouLikeAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.CommentModel;
import com.weldedex.model.MJProjectDeatilModel;
import com.weldedex.model.MJProjectDetailPicture;
import com.weldedex.model.MJProjectDetailYouLike;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolComment;
import com.weldedex.protocol.ProtocolComment.ProtocolCommentDelegate;
import com.weldedex.protocol.ProtocolMJProjectDetail;
import com.weldedex.protocol.ProtocolMJProjectDetail.ProtocolMJProjectDetailDelegate;
import com.weldedex.protocol.ProtocolPanic;
import com.weldedex.protocol.ProtocolPanic.ProtocolPanicDelegate;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.AddCollection;
import com.weldedex.tools.AddCollection.AddCollectionDelegate;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhotoImage;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.tools.UIhelper;
import com.weldedex.tools.UMShareTools;
import com.weldedex.usecase.UserPraise;
import com.weldedex.usecase.UserPraise.UserPraiseDelegate;
import com.weldedex.views.NoScrollFsListView;
import com.weldedex.views.NoScrollUvListView;
import com.weldedex.views.ProjectDetailScrollView;
import com.weldedex.views.ProjectDetailScrollView.OnScrollListener;
import com.weldedex.views.UMSharePopup;
import com.weldedex.views.UMSharePopup.UMSharePopupDelegate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

/**
 * 项目详情.
 */
@SuppressLint("ShowToast")
public class ProjectdetailActivity extends Activity implements OnScrollListener,
		ProtocolMJProjectDetailDelegate, ProtocolCommentDelegate,
		OnClickListener, UserPraiseDelegate, AddCollectionDelegate,
		UMSharePopupDelegate,ProtocolPanicDelegate {

	/**
	 * This activity adds itself to application.activities in onCreate and removes itself in
	 * onDestroy, so the list holds it only while it is alive.
	 */
	private MyApplication application;
	private TextView tv_pd_projectname;
	private ProjectDetailScrollView pdScrollView;
	/**
	 * Taken from the "productId" extra; it keys the detail request, the comment request,
	 * collection calls, sharing and the order screen.
	 */
	private String productId;
	private ImageView img_projectdetail_Collection,
			img_user_praise;
	/**
	 * Bottom edge of rlayout relative to its parent, captured in onWindowFocusChanged; onScroll
	 * compares the scroll offset against it to decide where rush sits.
	 */
	private int rushlayoutTop;
	RelativeLayout rushtop1, rushtop2, rlayout, rel_user_list;
	private RelativeLayout rush, project_introduces, rel_click,rel_click_product;
	private ImageView project_detail_pices, img_changes,img_changess,img_isOut,img_isNeedAppointment,img_isPromotion;
	private TextView tv_originalPrice, tv_preferentialPrice, tv_pd_supportAnyTimeBack,
			tv_pd_supportOverdueBack, tv_pd_supportGeneral,
			tv_pd_businessServices, tv_pd_validDate,
			tv_pd_salesnum,
			tv_pReplyNum, tv_pSupportNum,
			tv_pd_shop, textView4, textView6,
			tv_address_p;
	TextView tv_pd_fitPeople, tv_pd_reserveInformation, tv_pd_salesnums;
	private RatingBar rb_project_details;
	private Dialog dialog;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	ArrayList<CommentModel> commentList;
	RelativeLayout relative_dailog_cancel, relative_dailog_ok;
	private RelativeLayout rel_shopkonw,rel_shopkonw_ss;
	String failed;
	private ProjectDetailUvAdapter adapter;
	boolean isPraise;
	/**
	 * Per-click toggles that start false. Combined with the server flags isCollection and
	 * supportflag, they decide whether the next request adds or cancels, so the first click always
	 * inverts the state the server reported.
	 */
	private boolean isCollection, isSupport;
	RelativeLayout bt_yuyues;
	/**
	 * Stays null until getProtocolMJProjectDetailSuccess runs, which is why most click cases check
	 * it before reading fields.
	 */
	MJProjectDeatilModel mjProjectDetailModel;
	/**
	 * Never changed in this class, so only the first page of comments is requested.
	 */
	int pageCount = 1;
	AddCollection addCol = new AddCollection();
	UserPraise praise = new UserPraise();
	private NoScrollFsListView famous_list;
	private ProjectYouLikeAdapter famous_listadapter;
	ArrayList<MJProjectDetailPicture> pPictureList;
	ArrayList<MJProjectDetailYouLike> guessYouLike;
	/**
	 * Absolute image URLs handed to PhotoImage when the header image is tapped; it is filled in
	 * the PROJECTDETAIL_SUCCESS case and is empty before that.
	 */
	ArrayList<String> picUrl = new ArrayList<String>();
	Button bt_yuyue;
	RelativeLayout tv_pd_rulesToRemind;
	private NoScrollUvListView user_reviews;
	/**
	 * Comments from every COMMENT_SUCCESS are appended here, and this list, not commentList, is
	 * what the adapter shows.
	 */
	ArrayList<CommentModel> allList = new ArrayList<CommentModel>();
	private TextView tv_taskcenterstatus;
	ImageView imageView, img_sub2, img_sub3, img_sub4;
	EditText content;
	private LinearLayout lins;
	private ImageView img_taskHeadImage;
	private String shareUrl;
	long userId;
	WindowManager.LayoutParams attributes;
	private RelativeLayout show_comment_;
	int hasflag;
	/**
	 * One flag shared by the rel_click and rel_shopkonw cases, so a click on either section flips
	 * the state seen by the other.
	 */
	private boolean isProdMsg;
	long orderid;
	String storeprodid;
	/**
	 * Copied from the model at the moment of a rush-buy click and used only for the time-window
	 * check.
	 */
	private int dayHour, dayMinute, endHour, endMinute, status;
	String imgURL;
	/**
	 * 获取详情成功.
	 */
	static final int PROJECTDETAIL_SUCCESS = 0;
	/**
	 * 获取详情失败.
	 */
	static final int PROJECTDETAIL_FAILDE = 1;

	/**
	 * 获取评论成功.
	 */
	static final int COMMENT_SUCCESS = 3;
	/**
	 * 获取评论失败.
	 */
	static final int COMMENT_FAILED = 4;
	/**
	 * 赞成功
	 */
	static final int USERPRISE_SUCCESS = 5;
	/**
	 * 收藏成功.
	 */
	static final int COLLECTION_SUCCESS = 6;
	/**
	 * 秒杀成功
	 */
	static final int PANICBUY_SUCCESS = 7;
	/**
	 * 秒杀失败
	 */
	static final int PANICBUY_FAILED = 8;
	/**
	 * 取消赞
	 */
	static final int Cancle_SUPPORT = 35;
	/**
	 * Created during construction on the main thread, so handleMessage runs there. Every network
	 * callback below only stores its data and posts one of the codes above; all view changes
	 * happen in this switch.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			case PROJECTDETAIL_SUCCESS:
				// Builds picUrl from the picture list: a path that already contains "http" is used
				// as is, otherwise OverallSituation.user_head_url is prefixed. For example, a
				// relative path "a.jpg" becomes user_head_url + "a.jpg".
				ArrayList<MJProjectDetailPicture> list = mjProjectDetailModel.pictureList;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getProductImageUrl().contains("http")) {
						picUrl.add(list.get(i).getProductImageUrl());
					}else{
						picUrl.add(OverallSituation.user_head_url+list.get(i).getProductImageUrl());
					}
				}
				// Kept so the project_introduces click can pass the pictures to the introduction
				// screen.
				pPictureList = mjProjectDetailModel.pictureList;
				guessYouLike = mjProjectDetailModel.likeList;
				// The adapter was created in intiUIf but is given its data and attached to
				// famous_list only now.
				famous_listadapter.setImageLoader(imageLoader);
				famous_listadapter.setOptions(options);
				famous_listadapter.setData(guessYouLike);
				famous_list.setAdapter(famous_listadapter);
				// Fills the page before the loading dialog created in getNetWorkData is dismissed.
				setProjectDetailData();
				dialog.dismiss();
				break;
			case PROJECTDETAIL_FAILDE:
				// failed holds the message set by getProtocolMJProjectDetailFailed or by
				// getAddCollectionFailed, which both post this code.
				Toast.makeText(ProjectdetailActivity.this, failed, Toast.LENGTH_LONG).show();
				dialog.dismiss();
				break;
			case COMMENT_SUCCESS:
				// An empty page makes show_comment_ visible; it is never hidden again here.
				if (commentList.size() == 0) {
					show_comment_.setVisibility(View.VISIBLE);
				}
				// The new page is appended to allList, and the adapter is re-fed and re-attached
				// with the whole list each time.
				allList.addAll(commentList);
				adapter.setImageLoader(imageLoader);
				adapter.setOptions(options);
				adapter.setData(allList);
				user_reviews.setAdapter(adapter);
				break;
			case COMMENT_FAILED:
				Toast.makeText(ProjectdetailActivity.this, failed, Toast.LENGTH_LONG).show();
				break;
			case USERPRISE_SUCCESS:
				img_user_praise.setImageResource(R.drawable.icon_praise_true);
				UIhelper.perSupportAnimate(img_user_praise);
				// supportflag 0 means the loaded count did not include this user's praise, so one
				// is added: with supportCount 12 a praise shows 13. With supportflag 1 the loaded
				// count already includes it and 12 is shown.
				if (mjProjectDetailModel.supportflag == 0) {
					tv_pSupportNum
							.setText("" + (mjProjectDetailModel.supportCount + 1));
				} else {
					tv_pSupportNum
							.setText("" +mjProjectDetailModel.supportCount);
				}
				break;
			case Cancle_SUPPORT:
				img_user_praise.setImageResource(R.drawable.icon_praise);
				UIhelper.perCancleSupportAnimate(img_user_praise);
				// Mirror of the praise case: with supportflag 0 a cancel shows the loaded count
				// (12), with supportflag 1 it shows one less (11).
				if (mjProjectDetailModel.supportflag == 0) {
					tv_pSupportNum
							.setText("" +mjProjectDetailModel.supportCount);
				} else {
					tv_pSupportNum
							.setText("" + (mjProjectDetailModel.supportCount - 1));
				}
				break;
			case COLLECTION_SUCCESS:
				// Shown state is the server flag inverted by the local toggle. Server flag 0 with
				// isCollection true means it was just added, so the filled icon appears; server
				// flag 1 with isCollection true means it was just removed, so the outline icon
				// appears.
				if (mjProjectDetailModel.isCollection == 0) {
					if (isCollection) {
						img_projectdetail_Collection
								.setImageResource(R.drawable.collection_true);
						Toast.makeText(ProjectdetailActivity.this, "收藏成功",Toast.LENGTH_SHORT).show();
					} else {
						img_projectdetail_Collection
								.setImageResource(R.drawable.collection);
						Toast.makeText(ProjectdetailActivity.this, "取消成功",Toast.LENGTH_SHORT).show();
					}
				} else {
					if (isCollection) {
						img_projectdetail_Collection
								.setImageResource(R.drawable.collection);
						Toast.makeText(ProjectdetailActivity.this, "取消成功",Toast.LENGTH_SHORT).show();
					} else {
						img_projectdetail_Collection
								.setImageResource(R.drawable.collection_true);
						Toast.makeText(ProjectdetailActivity.this, "收藏成功",Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case PANICBUY_SUCCESS:
				 // Opens the payment screen for the order id from getProtocolPanicSuccess, with
				 // the rush price as a string and a quantity of 1.
				 intent = new Intent(ProjectdetailActivity.this,Payment_Order_Activity.class);
					intent.putExtra("orderid", orderid);
					intent.putExtra("PRODNAME", mjProjectDetailModel.prodname);
					intent.putExtra("ALLPRICE", String.valueOf(mjProjectDetailModel.actprice));
					intent.putExtra("BUyNUM", 1);
					intent.putExtra("discountvalue", "抢购");
					startActivity(intent);
				Toast.makeText(ProjectdetailActivity.this,"抢购成功", Toast.LENGTH_LONG).show();
				break;
			case PANICBUY_FAILED:
				Toast.makeText(ProjectdetailActivity.this,
						failed, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取评论
	 */
	private void getCommentNetWorkData() {
		// Sends a ProtocolComment request with type "1" and the current pageCount only when Tools
		// reports a connection; the result arrives in getProtocolCommentSuccess or
		// getProtocolCommentFailed.
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean netstate = Tools.getConnectNetState(cm);
		if (netstate) {
			ProtocolComment protocolCallback = new ProtocolComment()
					.setDelegate(this);
			protocolCallback.setId(productId);
			protocolCallback.setType("1");
			protocolCallback.setPageCount(pageCount);
			Network network = new Network();
			network.send(protocolCallback, 1);
		} else {
			Toast.makeText(ProjectdetailActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Copies the loaded model into the views. It reads mjProjectDetailModel without a null check,
	 * so it is only called from the PROJECTDETAIL_SUCCESS case, after the field is set.
	 */
	private void setProjectDetailData() {
		tv_address_p.setText(mjProjectDetailModel.address);
		tv_pReplyNum
				.setText(mjProjectDetailModel.replyCount+"");
		tv_pSupportNum.setText(mjProjectDetailModel.supportCount+"");
		// In rush mode (METHOD_TYPE 1) the large price is actprice and the compared price is
		// unitprice; otherwise the large price is unitprice and the compared price is stdprice.
		// Both modes use the same button background.
		if (OverallSituation.METHOD_TYPE == 1) {
			tv_preferentialPrice.setText("" + mjProjectDetailModel.actprice);
			tv_originalPrice.setText("" + mjProjectDetailModel.unitprice);
			textView6.setText("优惠价￥");
			textView4.setText("抢购价￥");
			tv_taskcenterstatus.setText("立刻抢购");
			tv_taskcenterstatus
					.setBackgroundResource(R.drawable.rush_to_payss);
		} else {
			tv_preferentialPrice.setText("" + mjProjectDetailModel.unitprice);
			tv_originalPrice.setText("" + mjProjectDetailModel.stdprice);
			textView6.setText("原价￥");
			textView4.setText("￥");
			tv_taskcenterstatus.setText("立刻购买");
			tv_taskcenterstatus
					.setBackgroundResource(R.drawable.rush_to_payss);
		}
		tv_pd_businessServices.setText(""+mjProjectDetailModel.descrs);
		tv_pd_validDate.setText(mjProjectDetailModel.ruledescr);
		tv_pd_salesnum.setText("已售：" + mjProjectDetailModel.salesNum);
		// starLevel is halved for the rating bar, for example starLevel 7 gives 3.5 stars.
		rb_project_details
				.setRating((float) (mjProjectDetailModel.starLevel * 0.5));

		ArrayList<MJProjectDetailPicture> list = mjProjectDetailModel.pictureList;
		// When pictures exist, lins is hidden, yet one project_detail_pites view per picture is
		// still inflated and added to it, each loading its URL by the same "http" prefix rule as
		// picUrl.
		if (list.size() != 0) {
			lins.setVisibility(View.GONE);
			for (int i = 0; i < mjProjectDetailModel.pictureList.size(); i++) {
				View view = getLayoutInflater().inflate(
						R.layout.project_detail_pites, null);
				project_detail_pices = (ImageView) view
						.findViewById(R.id.project_detail_pices);
				MJProjectDetailPicture mjProjectDetailPicture = list.get(i);
				if (mjProjectDetailPicture.getProductImageUrl().contains("http")) {
					imageLoader.displayImage(
							mjProjectDetailPicture.getProductImageUrl(),
							project_detail_pices, options);
				} else {
					imageLoader.displayImage(
							OverallSituation.user_head_url
									+ mjProjectDetailPicture
											.getProductImageUrl(),
							project_detail_pices, options);
				}
				lins.addView(view);
			}
		}
		// The first picture doubles as the header image and as the share image in
		// getUMSharePopupSuccess. With no pictures shareUrl is empty, and because "" contains no
		// "http" the header load takes the prefixed branch.
		if (list.size() != 0) {
			shareUrl = list.get(0).getProductImageUrl();
		} else {
			shareUrl = "";
		}
		if (shareUrl.contains("http")) {
			imageLoader
					.displayImage(shareUrl, img_taskHeadImage, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url + shareUrl,
					img_taskHeadImage, options);
		}
		tv_pd_shop.setText(mjProjectDetailModel.prodname);
		tv_pd_projectname.setText(mjProjectDetailModel.storename);

		
		// Each refund flag equal to 1 gets the supportbg background with white text; any other
		// value only resets the background to transparent and leaves the text color unchanged.
		if (mjProjectDetailModel.loseflag == 1) {
			tv_pd_supportOverdueBack.setBackgroundColor(getResources()
					.getColor(R.color.supportbg));
			tv_pd_supportOverdueBack.setTextColor(getResources().getColor(R.color.white));
		} else {
			tv_pd_supportOverdueBack
					.setBackgroundColor(getResources()
							.getColor(
									R.color.transparency));
		}
		if (mjProjectDetailModel.anyflag == 1) {
			tv_pd_supportAnyTimeBack.setBackgroundColor(getResources()
					.getColor(R.color.supportbg));
			tv_pd_supportAnyTimeBack.setTextColor(getResources().getColor(R.color.white));
		} else {
			tv_pd_supportAnyTimeBack.setBackgroundColor(getResources()
					.getColor(R.color.transparency));
		}
		if (mjProjectDetailModel.manyflag == 1) {
			tv_pd_supportGeneral.setBackgroundColor(getResources().getColor(
					R.color.supportbg));
			tv_pd_supportGeneral.setTextColor(getResources().getColor(R.color.white));
		} else {
			tv_pd_supportGeneral.setBackgroundColor(getResources().getColor(
					R.color.transparency));
		}
		// A server isCollection of 0 shows the outline icon, anything else the filled one; the
		// COLLECTION_SUCCESS case updates it from then on.
		if (mjProjectDetailModel.isCollection == 0) {
			img_projectdetail_Collection.setImageResource(R.drawable.collection);
		} else {
			img_projectdetail_Collection.setImageResource(R.drawable.collection_true);
		}
		// outflag, orderflag and disflag each show their badge only when equal to 1; any other
		// value hides it.
		if(mjProjectDetailModel.outflag==1){
			img_isOut.setVisibility(View.VISIBLE);
		}else{
			img_isOut.setVisibility(View.GONE);
		}
		if(mjProjectDetailModel.orderflag==1){
			img_isNeedAppointment.setVisibility(View.VISIBLE);
		}else{
			img_isNeedAppointment.setVisibility(View.GONE);
		}
		if(mjProjectDetailModel.disflag==1){
			img_isPromotion.setVisibility(View.VISIBLE);
		}else{
			img_isPromotion.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Resets the shared globals so a later screen starts from the defaults; in particular
		// METHOD_TYPE 0 makes the next detail screen use normal purchase unless it is set to 1
		// again.
		OverallSituation.METHOD_TYPE = 0;
		OverallSituation.sharetype = 2;
		OverallSituation.sharevalue = "";
		application.activities.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_projectdetail);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		// Snapshot only; the click handlers read UserInfo again, so logging in after this screen
		// opened still counts.
		userId = UserInfo.getInstance().userId;
		Intent intent = getIntent();
		productId = intent.getStringExtra("productId");
		hasflag = intent.getIntExtra("hasflag", 0);

		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();

		// Views and both adapters are created before the two requests go out, since the handler
		// cases that handle their results use them.
		initUI();
		initscroll();
		intiUIuv();
		intiUIf();
		getNetWorkData();
		getCommentNetWorkData();

	}

	/**
	 * 获取项目详情网络数据.
	 */
	private void getNetWorkData() {
		// The loading dialog is created and shown only when a connection exists; offline, two
		// toasts with the same tip are shown instead and no request is sent.
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean netstate = Tools.getConnectNetState(cm);
		if (netstate) {
			dialog = ProgressDialogTools.createLoadingDialog(
					ProjectdetailActivity.this, "努力加载中");
			dialog.show();
			ProtocolMJProjectDetail protocol = new ProtocolMJProjectDetail()
					.setDelegate(this);
			protocol.setProductId(productId);
			Network network = new Network();
			network.send(protocol, 1);
		} else {
			Toast.makeText(ProjectdetailActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
			Toast.makeText(ProjectdetailActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_SHORT).show();
		}
	}

	private void initUI() {
		tv_pReplyNum = (TextView) findViewById(R.id.tv_pReplyNum);
		tv_pSupportNum = (TextView) findViewById(R.id.tv_pSupportNum);
		tv_preferentialPrice = (TextView) findViewById(R.id.tv_preferentialPrice);
		tv_originalPrice = (TextView) findViewById(R.id.tv_originalPrice);
		tv_pd_supportAnyTimeBack = (TextView) findViewById(R.id.tv_pd_supportAnyTimeBack);
		tv_pd_supportOverdueBack = (TextView) findViewById(R.id.tv_pd_supportOverdueBack);
		tv_pd_supportGeneral = (TextView) findViewById(R.id.tv_pd_supportGeneral);
		tv_pd_businessServices = (TextView) findViewById(R.id.tv_pd_businessServices);
		tv_pd_fitPeople = (TextView) findViewById(R.id.tv_pd_fitPeople);
		tv_pd_validDate = (TextView) findViewById(R.id.tv_pd_validDate);
		tv_pd_reserveInformation = (TextView) findViewById(R.id.tv_pd_reserveInformation);
		tv_pd_shop = (TextView) findViewById(R.id.tv_pd_shop);
		tv_pd_shop.setOnClickListener(this);
		tv_pd_projectname = (TextView) findViewById(R.id.tv_pd_projectname);
		tv_pd_projectname.setOnClickListener(this);
		tv_pd_salesnum = (TextView) findViewById(R.id.tv_pd_salesnum);
		tv_pd_salesnums = (TextView) findViewById(R.id.tv_pd_salesnums);
		img_taskHeadImage = (ImageView) findViewById(R.id.img_taskHeadImage);
		// Sizes the header image to the full screen width at a 5:8 height ratio, for example 1080
		// px wide gives 1080 * 5 / 8 = 675 px high.
		ViewGroup.LayoutParams params = img_taskHeadImage
				.getLayoutParams();
		params.width = OverallSituation.SCREENWIDTH;
		params.height = OverallSituation.SCREENWIDTH * 5 / 8;
		img_taskHeadImage.setLayoutParams(params);
		ImageView img_projectdetail_share = (ImageView) this
				.findViewById(R.id.img_projectdetail_share);

		img_projectdetail_Collection = (ImageView) this
				.findViewById(R.id.img_projectdetail_Collection);
		img_user_praise = (ImageView) this.findViewById(R.id.img_user_praise);
		project_introduces = (RelativeLayout) this
				.findViewById(R.id.project_introduces);
		rel_click = (RelativeLayout) findViewById(R.id.rel_click);
		rel_click_product = (RelativeLayout) findViewById(R.id.rel_click_product);
		rel_shopkonw = (RelativeLayout) findViewById(R.id.rel_shopkonw);
		rel_shopkonw_ss = (RelativeLayout) findViewById(R.id.rel_shopkonw_ss);
		rel_user_list = (RelativeLayout) findViewById(R.id.rel_user_list);
		RelativeLayout suit_other_shop = (RelativeLayout) findViewById(R.id.suit_other_shop);
		RelativeLayout rel_to_shop_ = (RelativeLayout) findViewById(R.id.rel_to_shop_);
		rel_to_shop_.setOnClickListener(this);
		bt_yuyues = (RelativeLayout) findViewById(R.id.bt_yuyues);
		suit_other_shop.setOnClickListener(this);
		img_changes = (ImageView) findViewById(R.id.img_changes);
		img_changes.setBackgroundResource(R.drawable.img_down);
		img_changess = (ImageView)findViewById(R.id.img_changess);
		RelativeLayout rel_user_list = (RelativeLayout) findViewById(R.id.rel_user_list);
		RelativeLayout rl_user_praise = (RelativeLayout) findViewById(R.id.rl_user_praise);
		lins = (LinearLayout) findViewById(R.id.lins);
		tv_address_p = (TextView) findViewById(R.id.tv_address_p);
		RelativeLayout rl_to_nearMap = (RelativeLayout) this
				.findViewById(R.id.rl_to_nearMap);
		rl_to_nearMap.setOnClickListener(this);
		rl_user_praise.setOnClickListener(this);
		rb_project_details = (RatingBar) findViewById(R.id.rb_project_details);
		RelativeLayout rl_to_report = (RelativeLayout) this
				.findViewById(R.id.rl_to_report);
		show_comment_ = (RelativeLayout) findViewById(R.id.show_comment_);

		img_projectdetail_Collection.setOnClickListener(this);

		rl_to_report.setOnClickListener(this);

		tv_taskcenterstatus = (TextView) findViewById(R.id.tv_taskcenterstatus);
		img_isOut = (ImageView)findViewById(R.id.img_isOut);
		img_isNeedAppointment = (ImageView)findViewById(R.id.img_isNeedAppointment);
		img_isPromotion = (ImageView)findViewById(R.id.img_isPromotion);
		tv_taskcenterstatus.setOnClickListener(this);
		img_projectdetail_share.setOnClickListener(this);
		project_introduces.setOnClickListener(this);
		rel_click.setOnClickListener(this);
		rel_user_list.setOnClickListener(this);
		img_taskHeadImage.setOnClickListener(this);
		textView6 = (TextView) findViewById(R.id.textView6);
		textView4 = (TextView) findViewById(R.id.textView4);
	}

	/**
	 * Binds the scroll view, the movable rush bar and its two possible parents, and registers this
	 * activity for scroll callbacks.
	 */
	private void initscroll() {
		rush = (RelativeLayout) findViewById(R.id.rush);
		pdScrollView = (ProjectDetailScrollView) this
				.findViewById(R.id.scroll_taskcenterdetail);
		rushtop1 = (RelativeLayout) this.findViewById(R.id.lin_scrol1);
		rushtop2 = (RelativeLayout) this.findViewById(R.id.lin_scrol2);
		rlayout = (RelativeLayout) this.findViewById(R.id.relativeLayout1);
		pdScrollView.setOnScrollListener(this);

	}

	/**
	 * Layout is complete once the window has focus, so getBottom returns a real value here. Until
	 * then rushlayoutTop is 0, so any scroll offset counts as past it.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			rushlayoutTop = rlayout.getBottom();
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// For example, with rushlayoutTop 400 a scrollY of 400 or more moves rush into rushtop2,
		// and scrolling back below 400 returns it to rushtop1.
		if (scrollY >= rushlayoutTop) {
			// The parent check stops repeated moves on every scroll event and avoids adding a view
			// that already has a parent, which Android refuses with an IllegalStateException.
			if (rush.getParent() != rushtop2) {
				rushtop1.removeView(rush);
				rushtop2.addView(rush);
			}
		} else {
			if (rush.getParent() != rushtop1) {
				rushtop2.removeView(rush);
				rushtop1.addView(rush);
			}
		}
	}

	/**
	 * Prepares the list of similar items as non-focusable; its adapter gets data only in the
	 * PROJECTDETAIL_SUCCESS case.
	 */
	private void intiUIf() {
		famous_list = (NoScrollFsListView) this.findViewById(R.id.famous_list);
		famous_list.setFocusable(false);
		famous_listadapter = new ProjectYouLikeAdapter();
		famous_listadapter.setParent(this);
	}

	/**
	 * Prepares the comment list the same way; data is attached in the COMMENT_SUCCESS case.
	 */
	private void intiUIuv() {
		user_reviews = (NoScrollUvListView) this
				.findViewById(R.id.user_reviews);
		user_reviews.setFocusable(false);
		adapter = new ProjectDetailUvAdapter();
		adapter.setParent(this);
	}

	/**
	 * Each callback below stores its result in a field first and then posts a code, so the handler
	 * reads the value set here.
	 */
	@Override
	public void getProtocolMJProjectDetailSuccess(
			MJProjectDeatilModel mjProjectDetailModel) {
		this.mjProjectDetailModel = mjProjectDetailModel;
		handler.sendEmptyMessage(PROJECTDETAIL_SUCCESS);
	}

	@Override
	public void getProtocolMJProjectDetailFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(PROJECTDETAIL_FAILDE);
	}

	@Override
	public void getProtocolCommentSuccess(ArrayList<CommentModel> callBacklist) {
		commentList = callBacklist;
		handler.sendEmptyMessage(COMMENT_SUCCESS);
	}

	@Override
	public void getProtocolCommentFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(COMMENT_FAILED);
	}


	/**
	 * Same exit as the back key: finishes and plays the exit animation.
	 */
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(ProjectdetailActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed after finishing; every other key returns false without calling
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(ProjectdetailActivity.this);
			return true;
		}
		return false;
	}

	/**
	 * Sends the rush-buy request for rushdtlid, which the tv_taskcenterstatus case sets just
	 * before calling this; the reply arrives in getProtocolPanicSuccess or getProtocolPanicFailed.
	 */
	protected void getNetWorkDatas() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean netstate = Tools.getConnectNetState(cm);
		if (netstate) {
			ProtocolPanic protocol = new ProtocolPanic().setDelegate(this);
			protocol.setRushdtlid(rushdtlid);
			Network network = new Network();
			network.send(protocol, 1);
		} else {
			Toast.makeText(ProjectdetailActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is built on every click, and only the cases that navigate use it.
		Intent intent = new Intent();
		Time t;
		int hour;
		int minute;
		switch (v.getId()) {
		case R.id.img_projectdetail_Collection:// 收藏
			// A userId of 0 means no login, so collecting sends the user to LoginActivity instead.
			if (UserInfo.getInstance().userId == 0) {
				intent.setClass(ProjectdetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
				ActivityAnim.animTO(this);
			} else if (mjProjectDetailModel != null) {
				// The toggle is flipped before the request is sent, so a failed request still
				// leaves it flipped for the next click.
				isCollection = !isCollection;
				addCol.setDelegate(ProjectdetailActivity.this);
				if (mjProjectDetailModel.isCollection == 0) {
					if (isCollection) {
						addCol.addConllection(ProjectdetailActivity.this,
								String.valueOf(productId), "2");
					} else {
						addCol.cancelConllection(ProjectdetailActivity.this,
								String.valueOf(productId), "2");
					}
				} else {
					if (isCollection) {
						addCol.cancelConllection(ProjectdetailActivity.this,
								String.valueOf(productId), "2");
					} else {
						addCol.addConllection(ProjectdetailActivity.this,
								String.valueOf(productId), "2");
					}
				}
			}
			break;
		case R.id.img_projectdetail_share:// 分享
			if (mjProjectDetailModel == null)
				break;
			// The chosen target comes back through getUMSharePopupSuccess; the popup is anchored
			// to the bottom of project_parent.
			UMSharePopup popup = new UMSharePopup(this)
					.setDelegate(ProjectdetailActivity.this);
			// 设置PopupWindow的弹出和消失效果
			popup.setAnimationStyle(R.style.anim_popupWindow);
			popup.showAtLocation((View) ProjectdetailActivity.this
					.findViewById(R.id.project_parent), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.img_taskHeadImage:// 图片
			// Opens the gallery at the first URL; before the detail has loaded, picUrl is empty.
			PhotoImage.seekImage(ProjectdetailActivity.this, picUrl, 0);
			break;
		case R.id.tv_taskcenterstatus:// 购买或抢购
			if (UserInfo.getInstance().userId == 0) {
				intent.setClass(ProjectdetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
				ActivityAnim.animTO(this);
			} else if (mjProjectDetailModel != null) {
				// Rush mode only sends a request while the current time is inside the daily window
				// from the model; otherwise a toast tells whether it has not started or has ended.
				if (OverallSituation.METHOD_TYPE == 1) {
					 t = new Time();
					t.setToNow();
					hour = t.hour;
					minute = t.minute;
					dayHour = mjProjectDetailModel.dayHour;
					dayMinute = mjProjectDetailModel.dayMinute;
					endHour = mjProjectDetailModel.endHour;
					endMinute = mjProjectDetailModel.endMinute;
					status = mjProjectDetailModel.status;
					// All three times are seconds since midnight, with seconds dropped: 10:30
					// gives 10*3600 + 30*60 = 37800. At 10:29 nowtime is 37740 < 37800, so the
					// not-started toast appears.
					int daytime = dayHour*60*60+dayMinute*60;
					int endtime = endHour*60*60+endMinute*60;
					int nowtime  = hour*60*60+minute*60;
						// Both ends are inclusive at minute precision, so with an end of 12:00 a
						// click at 12:00:59 still sends the request.
						if(nowtime>=daytime && nowtime<=endtime){
							rushdtlid = mjProjectDetailModel.rushdtlid;
							getNetWorkDatas();
						}else{
							if(nowtime<daytime){
								Toast.makeText(ProjectdetailActivity.this,"抢购还未开始" , 1000).show();
							}else if(nowtime>endtime){
								Toast.makeText(ProjectdetailActivity.this,"抢购已经结束" , 1000).show();
							}
						}
				} else {
					// Normal purchase passes price, name and the three refund flags to the order
					// screen rather than creating an order here.
					intent.putExtra("productId", productId);
					intent.putExtra("unitprice", mjProjectDetailModel.unitprice);
					intent.putExtra("prodname", mjProjectDetailModel.prodname);
					intent.putExtra("anyflag", mjProjectDetailModel.anyflag);
					intent.putExtra("loseflag", mjProjectDetailModel.loseflag);
					intent.putExtra("manyflag", mjProjectDetailModel.manyflag);
					intent.setClass(ProjectdetailActivity.this,
							Order_Refer_Activity.class);
					MyLog.e("unitprice", "unitprice="+mjProjectDetailModel.unitprice);
					startActivity(intent);
					ActivityAnim.animTO(this);
				}
			}
			break;
		case R.id.rl_user_praise:// 点赞
			if (UserInfo.getInstance().userId == 0) {
				intent.setClass(ProjectdetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
				ActivityAnim.animTO(this);
			} else if (mjProjectDetailModel != null) {
				// With supportflag 1 the first click cancels and with 0 the first click praises;
				// later clicks alternate because isSupport is flipped each time.
				isSupport = !isSupport;
				if (mjProjectDetailModel.supportflag == 1) {
					if (isSupport) {
						praise.setDelegate(ProjectdetailActivity.this);
						praise.getUserCancelPrais(ProjectdetailActivity.this, String.valueOf(mjProjectDetailModel.prodid), "1");
					} else {
						praise.setDelegate(ProjectdetailActivity.this);
						praise.getUserPrais(ProjectdetailActivity.this,
								String.valueOf(mjProjectDetailModel.prodid), 1);
					}
				} else {
					if (isSupport) {
						praise.setDelegate(ProjectdetailActivity.this);
						praise.getUserPrais(ProjectdetailActivity.this,
								String.valueOf(mjProjectDetailModel.prodid), 1);
					} else {
						praise.setDelegate(ProjectdetailActivity.this);
						praise.getUserCancelPrais(ProjectdetailActivity.this,
								String.valueOf(mjProjectDetailModel.prodid), "1");
					}
				}
			}

			break;
		case R.id.rel_to_shop_:// 点击店铺进入店铺详情
			if (mjProjectDetailModel == null)
				break;
			intent.setClass(ProjectdetailActivity.this, ShopDetailActivity.class);
			intent.putExtra("storeId", mjProjectDetailModel.tbsstoreid);
			startActivity(intent);
			break;
		case R.id.rl_to_nearMap:// 点击交易定位地图
			if (mjProjectDetailModel == null)
				break;
			intent.setClass(ProjectdetailActivity.this,
					ShopProdMapActivity.class);
			intent.putExtra("LAT", mjProjectDetailModel.lat);
			intent.putExtra("LNG", mjProjectDetailModel.lng);
			startActivity(intent);
			break;
		case R.id.project_introduces:// 项目介绍
			if (mjProjectDetailModel == null)
				break;
			intent.setClass(ProjectdetailActivity.this, PojectIntroductionActivity.class);
			intent.putExtra("projectInfo", pPictureList);
			intent.putExtra("descrs", mjProjectDetailModel.descrs);
			startActivity(intent);
			break;
		case R.id.rl_to_report:// 点击举报
			if (mjProjectDetailModel == null)
				break;
			intent.setClass(ProjectdetailActivity.this,
					ProjectReportActivity.class);
			intent.putExtra("productId", mjProjectDetailModel.prodid);
			startActivity(intent);
			ActivityAnim.animTO(this);
			break;
		case R.id.suit_other_shop:// 点击适合店铺
			if (mjProjectDetailModel == null)
				break;
			intent.setClass(ProjectdetailActivity.this,
					ApplicationShopActivity.class);
			intent.putExtra("tbsprodid", mjProjectDetailModel.tbsprodid);
			intent.putExtra("tbsstoreid", mjProjectDetailModel.tbsstoreid);
			startActivity(intent);
			ActivityAnim.animTO(this);
			break;
		case R.id.bt_yuyues:// 预约服务

			showconsuleDialog();
			break;
		case R.id.rel_click:
			// Opening this section flips the flag shared with rel_shopkonw, so the next
			// rel_shopkonw click starts from the flipped value.
			isProdMsg = !isProdMsg;
			if (isProdMsg) {
				rel_click_product.setVisibility(View.GONE);
				img_changes
						.setBackgroundResource(R.drawable.mine_detailed);
			} else {
				rel_click_product.setVisibility(View.VISIBLE);
				img_changes.setBackgroundResource(R.drawable.img_down);
			}
			break;
		case R.id.rel_shopkonw:
			isProdMsg = !isProdMsg;
			if (isProdMsg) {
				rel_shopkonw_ss.setVisibility(View.VISIBLE);
				img_changess.setBackgroundResource(R.drawable.img_down);
			} else {
				rel_shopkonw_ss.setVisibility(View.GONE);
				img_changess.setBackgroundResource(R.drawable.mine_detailed);
			}
			break;
		// The full comment page needs only productId, so it works before the detail has loaded.
		case R.id.rel_user_list:// 点击跳转到用户评论页面
			intent.setClass(ProjectdetailActivity.this,
					UserCommentActivity.class);
			intent.putExtra("productId", productId);
			intent.putExtra("type","1");
			startActivity(intent);
			ActivityAnim.animTO(this);
			break;

		default:
			break;
		}
	}

	public void yuYue(View v) {
		showconsuleDialog();
	}

	/**
	 * Builds the consultation dialog into a local dialog variable, so the loading dialog held in
	 * the dialog field is left untouched.
	 */
	private void showconsuleDialog() {
		RelativeLayout relativelayout = (RelativeLayout) LayoutInflater.from(
				ProjectdetailActivity.this).inflate(
				R.layout.dialog_counsel, null);
		relativelayout.setFocusable(true);
		// 创建提示框对象
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// An AlertDialog can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard away from
		// its EditText; clearing it lets content receive typed input.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(relativelayout);
		relative_dailog_cancel = (RelativeLayout) relativelayout
				.findViewById(R.id.relative_dailog_cancel);
		relative_dailog_ok = (RelativeLayout) relativelayout
				.findViewById(R.id.relative_dailog_ok);
		content = (EditText) relativelayout.findViewById(R.id.content);
		// Makes content focusable on touch and returns false so the EditText still handles the
		// touch normally.
		content.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				content.setFocusable(true);
				event.getAction();
				return false;
			}
		});
		((android.view.inputmethod.InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);

		// Closes only this consultation dialog.
		relative_dailog_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		relative_dailog_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Posts the praise-success code; the count shown depends on supportflag in the handler.
	 */
	@Override
	public void getUserPraiseSuccess() {
		handler.sendEmptyMessage(USERPRISE_SUCCESS);
	}

	/**
	 * Used after a successful cancel request; the failed string is ignored and only Cancle_SUPPORT
	 * is posted.
	 */
	@Override
	public void getUserPraiseCancelled(String failed) {
		handler.sendEmptyMessage(Cancle_SUPPORT);
	}

	/**
	 * One code covers both adding and removing, and the handler works out which from isCollection.
	 */
	@Override
	public void getAddCollectionSuccess() {
		handler.sendEmptyMessage(COLLECTION_SUCCESS);
	}

	/**
	 * Posts PROJECTDETAIL_FAILDE, so a collection failure shows the message and also calls dismiss
	 * on the loading dialog field.
	 */
	@Override
	public void getAddCollectionFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(PROJECTDETAIL_FAILDE);
	}

	/**
	 * Passes results to the Umeng SSO handler registered for requestCode; when none is registered
	 * the result is not a share authorization and is ignored here.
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
	 * Created with the activity and handed to UMShareTools, so authorization results in
	 * onActivityResult reach the same service.
	 */
	UMSocialService mUMSocialService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Records the share globally (sharetype 1, sharevalue productId), which onDestroy resets, then
	 * shares the product name, description and first picture.
	 */
	@Override
	public void getUMSharePopupSuccess(int shareType) {
		OverallSituation.sharetype = 1;
		OverallSituation.sharevalue = productId;
		// The same "http" rule as the header image: a relative shareUrl is prefixed with
		// user_head_url.
		if (shareUrl.contains("http")) {
			imgURL = shareUrl;
		} else {
			imgURL = OverallSituation.user_head_url + shareUrl;
		}
		// The link is OverallSituation.share followed by "1", then sharevalue set to productId and
		// code set to OverallSituation.USER_ID.
		String shareURL=OverallSituation.share + "1"+"&sharevalue="+productId+"&code="+OverallSituation.USER_ID;
		UMShareTools umShareTools = new UMShareTools(
				ProjectdetailActivity.this, mUMSocialService, shareURL,
				mjProjectDetailModel.prodname, 1, productId, imgURL,
				mjProjectDetailModel.descrs);

		// Each shareType number from 1 to 6 selects one UMShareTools method; any other value
		// shares nothing.
		if (shareType == 3) {
			umShareTools.shareByQQ();
		} else if (shareType == 1) {
			umShareTools.shareByWeiXin();
		} else if (shareType == 2) {
			umShareTools.shareByFriends();
		} else if (shareType == 4) {
			umShareTools.shareBySina();
		} else if (shareType == 5) {
			umShareTools.shareByMsg();
		} else if (shareType == 6) {
			umShareTools.shareByCopy();
		}
	}
	/**
	 * Set from the model in the rush-buy click just before getNetWorkDatas sends it.
	 */
	private String rushdtlid;
	@Override
	public void getProtocolPanicSuccess(long orderid) {
		this.orderid = orderid;
		handler.sendEmptyMessage(PANICBUY_SUCCESS);	
	}

	@Override
	public void getProtocolPanicFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(PANICBUY_FAILED);
	}

}
