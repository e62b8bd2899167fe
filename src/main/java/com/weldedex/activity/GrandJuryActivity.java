/*
 * Shows one report's detail screen: the reviewer's profile, product prices, rated items with up to
 * three images each, a like toggle, and a paged comment list with a reply box. onCreate requests
 * the details and the first comment page together. Each network or use-case callback stores its
 * result in a field and posts a message code to the handler, which updates the views and dismisses
 * the loading dialog. Comment pages build up in allList, driven by pageCount and refresh_Mark from
 * the pull view's header and footer refreshes. The like icon and count come from the server's
 * supportflag combined with the local isSupport toggle.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.weldedex.adapter.GrandListAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.CommentModel;
import com.weldedex.model.GrandJuryListModel;
import com.weldedex.model.GrandJuryModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolComment;
import com.weldedex.protocol.ProtocolReportDeatils;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.Comment;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhotoImage;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.tools.UIhelper;
import com.weldedex.usecase.UserPraise;
import com.weldedex.views.CircleImageView;
import com.weldedex.views.PullView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 陪审员详情
 */
@SuppressLint("UseSparseArrays")
public class GrandJuryActivity extends Activity implements View.OnClickListener,
		ProtocolReportDeatils.ProtocolReportDeatilsDelegate, ProtocolComment.ProtocolCommentDelegate,
		AbsListView.OnScrollListener, Comment.CommentDelegate, PullView.OnHeaderRefreshListener,
		PullView.OnFooterRefreshListener, UserPraise.UserPraiseDelegate {

	/**
	 * Image URL lists keyed by item row index, filled by setViewData and read back by each row's
	 * image click listener through the frame's view id.
	 */
	HashMap<Integer, ArrayList<String>> map = new HashMap<Integer, ArrayList<String>>();
	/**
	 * Scratch list reassigned for every row in setViewData; the finished list lives on in map, not
	 * here.
	 */
	ArrayList<String> strurl;
	private TextView tv_shop_detail_name, tv_grand_j_city, tv_grand_dis,
			tv_gj_oldprice, tv_gj_newprice, tv_gj_storename, tv_gj_prodname,
			tv_gj_lickconunt, tv_gj_commentnum;
	private ImageView img_shop_detail_p, img_level, img_gj_lick;
	private Button btn_send_news;
	private EditText et_news_context;
	private LinearLayout linear_add_view;
	private RelativeLayout rl_gj_goto, rl_find_send_msg;
	PullToRefreshListView grand_list;
	private SwipeMenuListView list_grandjury;
	private PullView pull_gj;
	private Dialog dialog;
	private MyApplication application;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String reportid;

	/**
	 * Handler message codes for a finished like and a finished unlike request.
	 */
	static final int SUPPORT_SUCCESS = 89;
	static final int SUPPORT_CANCEL = 77;
	/**
	 * Flipped on every like tap by a logged-in user; it is read together with supportflag rather
	 * than alone, so the same value can mean like or unlike.
	 */
	boolean isSupport;
	UserPraise praise = new UserPraise();

	// 陪审员评论

	static final int COMMENT_SUCCESS = 22;

	/**
	 * Set only by the details callback, so setViewData, the like handling and the product and user
	 * click branches rely on it having arrived.
	 */
	GrandJuryModel grandJuryModel;
	// 评论内容
	ArrayList<CommentModel> commentList;

	// 陪审详情
	static final int GRANDJURY_SUCCESS = 0;
	static final int GRANDJURY_FAILED = 1;
	static final int COMMENT_SUBMIT_SUCCESS = 99;

	/**
	 * Holds the last failure text from any delegate; the handler does not display it.
	 */
	String failed;
	private GrandListAdapter adapter;
	/**
	 * 1 after a header refresh and 2 after a footer refresh, so COMMENT_SUCCESS knows which pull
	 * animation to finish; it stays 0 for the first load, which finishes neither.
	 */
	int refresh_Mark;

	/**
	 * 
	 * 方法说明：设置数据
	 * 
	 * @return void
	 */
	private void setViewData(ArrayList<GrandJuryListModel> list) {
		// First pass builds each row's URL list; the second pass inflates the views from those
		// lists.
		for (int i = 0; i < list.size(); i++) {
			GrandJuryListModel grandJuryListModel = list.get(i);
			String imgUrl = grandJuryListModel.getImageUrl();
			// 第二张图
			String imgUrl1 = grandJuryListModel.getImageUrl1();
			// 第三张图
			String imgUrl2 = grandJuryListModel.getImageUrl2();
			// Only the first URL is checked for "http"; the answer decides whether all three are
			// kept as they are or prefixed with user_head_url.
			if (imgUrl.contains("http")) {
				strurl = new ArrayList<String>();

				// A string of 21 characters or fewer is skipped, so a row can end up with zero to
				// three URLs.
				if (imgUrl.length() > 21)
					strurl.add(imgUrl);
				if (imgUrl1.length() > 21)
					strurl.add(imgUrl1);
				if (imgUrl2.length() > 21)
					strurl.add(imgUrl2);

				map.put(i, strurl);
			} else {
				strurl = new ArrayList<String>();
				if (imgUrl.length() > 21)
					strurl.add(OverallSituation.user_head_url + imgUrl);
				if (imgUrl1.length() > 21)
					strurl.add(OverallSituation.user_head_url + imgUrl1);
				if (imgUrl2.length() > 21)
					strurl.add(OverallSituation.user_head_url + imgUrl2);

				map.put(i, strurl);
			}
		}

		// Adds one inflated row per item to the header's linear_add_view; calling this again would
		// append duplicate rows, since nothing is removed first.
		for (int i = 0; i < list.size(); i++) {
			GrandJuryListModel model = list.get(i);
			ArrayList<String> imgPath = map.get(i);
			MyLog.e("", "////////+====" + imgPath.size());
			View view = getLayoutInflater()
					.inflate(R.layout.item_grandjury_, null);
			RelativeLayout rl_item_one_ = (RelativeLayout) view
					.findViewById(R.id.rl_item_one_);
			RelativeLayout rl_item_two_ = (RelativeLayout) view
					.findViewById(R.id.rl_item_two_);
			RelativeLayout rl_item_three_ = (RelativeLayout) view
					.findViewById(R.id.rl_item_three_);
			final FrameLayout shop_img_fl = (FrameLayout) view
					.findViewById(R.id.shop_img_fl);
			// The row index is stored as the frame's id so the shared listener code can find this
			// row's list in map; with the value in a field, the later loop values of i are not
			// seen by the listener.
			shop_img_fl.setId(i);
			shop_img_fl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the image viewer at the first picture with every URL kept for this
					// row.
					ArrayList<String> imgPath = map.get(shop_img_fl.getId());
					PhotoImage.seekImage(GrandJuryActivity.this, imgPath, 0);
				}
			});
			ImageView img_one_one = (ImageView) view
					.findViewById(R.id.img_one_one);

			ImageView img_two_one = (ImageView) view
					.findViewById(R.id.img_two_one);
			ImageView img_two_two = (ImageView) view
					.findViewById(R.id.img_two_two);

			ImageView img_three_one = (ImageView) view
					.findViewById(R.id.img_three_one);
			ImageView img_three_two = (ImageView) view
					.findViewById(R.id.img_three_two);
			ImageView img_three_three = (ImageView) view
					.findViewById(R.id.img_three_three);

			TextView tv_title_by_ = (TextView) view
					.findViewById(R.id.tv_title_by_);
			TextView tv_score_by_ = (TextView) view
					.findViewById(R.id.tv_score_by_);
			TextView tv_content_by_ = (TextView) view
					.findViewById(R.id.tv_content_by_);

			tv_title_by_.setText(model.getTaskname());
			tv_score_by_.setText(model.getScore() + "分");
			tv_content_by_.setText(model.getComment());
			// Shows the one, two or three image layout that matches the list size; with zero URLs
			// no branch runs and the layouts keep their inflated visibility.
			if (imgPath.size() == 1) {
				rl_item_one_.setVisibility(View.VISIBLE);
				rl_item_two_.setVisibility(View.INVISIBLE);
				rl_item_three_.setVisibility(View.INVISIBLE);
				if (imgPath.get(0).contains("http")) {
					imageLoader.displayImage(imgPath.get(0), img_one_one,
							options);
				} else {
					imageLoader.displayImage(OverallSituation.user_head_url
							+ imgPath.get(0), img_one_one, options);
				}
			} else if (imgPath.size() == 2) {
				rl_item_one_.setVisibility(View.INVISIBLE);
				rl_item_two_.setVisibility(View.VISIBLE);
				rl_item_three_.setVisibility(View.INVISIBLE);
				if (imgPath.get(0).contains("http")) {
					imageLoader.displayImage(imgPath.get(0), img_two_one,
							options);
					imageLoader.displayImage(imgPath.get(1), img_two_two,
							options);
				} else {
					imageLoader.displayImage(OverallSituation.user_head_url
							+ imgPath.get(0), img_two_one, options);
					imageLoader.displayImage(OverallSituation.user_head_url
							+ imgPath.get(1), img_two_two, options);
				}
			} else if (imgPath.size() == 3) {
				rl_item_one_.setVisibility(View.INVISIBLE);
				rl_item_two_.setVisibility(View.INVISIBLE);
				rl_item_three_.setVisibility(View.VISIBLE);
				if (imgPath.get(0).contains("http")) {
					imageLoader.displayImage(imgPath.get(0), img_three_one,
							options);
					imageLoader.displayImage(imgPath.get(1), img_three_two,
							options);
					imageLoader.displayImage(imgPath.get(2), img_three_three,
							options);
				} else {
					imageLoader.displayImage(OverallSituation.user_head_url
							+ imgPath.get(0), img_three_one, options);
					imageLoader.displayImage(OverallSituation.user_head_url
							+ imgPath.get(1), img_three_two, options);
					imageLoader.displayImage(OverallSituation.user_head_url
							+ imgPath.get(2), img_three_three, options);
				}

			}
			// Items go into the header view, so they scroll above the comment list rather than
			// being list rows.
			linear_add_view.addView(view);

		}
		// Numeric fields are joined with "" to turn them into text, because setText with an int is
		// taken as a string resource id.
		tv_gj_oldprice.setText(grandJuryModel.getStdprice() + "");
		tv_gj_newprice.setText(grandJuryModel.getUnitprice() + "");
		tv_gj_commentnum.setText(grandJuryModel.getReplynum() + "");
		tv_gj_lickconunt.setText(grandJuryModel.getLikecount() + "");
		tv_gj_prodname.setText(grandJuryModel.getProdname());
		tv_gj_storename.setText(grandJuryModel.getStorename());
		int level = grandJuryModel.getReviewlevel();
		// supportflag 0 means the viewer has not liked this report yet, per the inline note.
		if (grandJuryModel.getSupportflag() == 0) {// 0为未点赞
			img_gj_lick.setImageResource(R.drawable.icon_praise);
		} else {
			img_gj_lick.setImageResource(R.drawable.icon_praise_true);
		}
		// Levels 1 to 5 pick a badge; any other value leaves img_level as inflated.
		if (level == 1) {
			img_level.setImageResource(R.drawable.report_level_one);
		} else if (level == 2) {
			img_level.setImageResource(R.drawable.report_level_two);
		} else if (level == 3) {
			img_level.setImageResource(R.drawable.report_level_three);
		} else if (level == 4) {
			img_level.setImageResource(R.drawable.report_level_four);
		} else if (level == 5) {
			img_level.setImageResource(R.drawable.report_level_five);
		}
		tv_grand_dis.setText(grandJuryModel.getDescr());
		tv_grand_j_city.setText("常居地 " + grandJuryModel.getCity());
		tv_shop_detail_name.setText(grandJuryModel.getNickname());
		// The avatar uses the same rule as the item images: a value containing "http" is used as
		// is, otherwise user_head_url is put in front.
		if (grandJuryModel.getUserIcon().contains("http")) {
			imageLoader.displayImage(grandJuryModel.getUserIcon(),
					img_shop_detail_p, options);
		} else {
			imageLoader
					.displayImage(OverallSituation.user_head_url
							+ grandJuryModel.getUserIcon(), img_shop_detail_p,
							options);
		}

	}

	/**
	 * Built during field initialisation on the main thread, so messages from the delegate
	 * callbacks are handled there and may touch views.
	 */
	Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Unlike finished: reset the icon, play the cancel animation and post an isFromGrand
			// event on the bus for other listeners.
			case SUPPORT_CANCEL:

				img_gj_lick.setImageResource(R.drawable.icon_praise);
				UIhelper.perCancleSupportAnimate(img_gj_lick);
				Map<String, Object> map4 = new HashMap<String, Object>();
				map4.put("isFromGrand", true);
				EventBus.getDefault().post(map4);
				// The count is derived from the server count. Example: likecount 10 with
				// supportflag 1 (already liked at load) shows 9; with supportflag 0 the unlike
				// just undoes a local like, so 10 is shown.
				if (grandJuryModel.getSupportflag() == 0) {
					tv_gj_lickconunt.setText(grandJuryModel.getLikecount()
							+ "");
				} else {
					tv_gj_lickconunt.setText(grandJuryModel.getLikecount() - 1
							+ "");
				}
				break;
			case SUPPORT_SUCCESS:
				img_gj_lick.setImageResource(R.drawable.icon_praise_true);
				UIhelper.perSupportAnimate(img_gj_lick);
				Map<String, Object> map3 = new HashMap<String, Object>();
				map3.put("isFromGrand", true);
				EventBus.getDefault().post(map3);
				// Mirror of the cancel case: likecount 10 and supportflag 0 shows 11, while
				// supportflag 1 means the server count already holds this like, so 10 stays.
				if (grandJuryModel.getSupportflag() == 0) {
					tv_gj_lickconunt.setText(grandJuryModel.getLikecount() + 1
							+ "");
				} else {
					tv_gj_lickconunt.setText(grandJuryModel.getLikecount() + "");
				}

				break;

			// Details arrived; draws the item rows and header fields from grandJuryModel.
			case GRANDJURY_SUCCESS:

				ArrayList<GrandJuryListModel> listModel = grandJuryModel
						.getList();
				setViewData(listModel);
				break;
			// Shared by all failure callbacks; it only re-enables the send button so a blocked
			// comment submit can be tried again.
			case GRANDJURY_FAILED:
				btn_send_news.setEnabled(true);
				break;
			case COMMENT_SUCCESS:
				// The new page is appended to what is already loaded; header refresh and comment
				// submit clear allList beforehand so page 1 starts empty.
				allList.addAll(commentList);
				
				adapter.setData(allList);
				adapter.setImageLoader(imageLoader);
				adapter.setOptions(options);
				// Page 1 attaches the adapter, which also covers a reload after a refresh; later
				// pages only notify the attached adapter.
				if (pageCount == 1) {
					list_grandjury.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				if (refresh_Mark == 1) {
					pull_gj.onHeaderRefreshComplete();
				} else if (refresh_Mark == 2) {
					pull_gj.onFooterRefreshComplete();
				}
				break;

			// A submitted comment reloads comments from page 1 so the new entry appears in server
			// order.
			case COMMENT_SUBMIT_SUCCESS:

				allList.clear();

				pageCount = 1;
				getNewWorkData2();
				Toast.makeText(GrandJuryActivity.this, "评论成功", Toast.LENGTH_LONG).show();

				Map<String, Object> map = new HashMap<String, Object>();
				// The count shown is the loaded replynum plus one; replynum itself is not changed
				// here, so a second submit also shows replynum + 1.
				tv_gj_commentnum.setText(grandJuryModel.getReplynum() + 1 + "");
				map.put("isFromGrand", true);
				EventBus.getDefault().post(map);

				// Hides the soft keyboard after a send; HIDE_NOT_ALWAYS leaves it open if the user
				// opened it explicitly.
				InputMethodManager m = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);

				btn_send_news.setEnabled(true);
				break;
			default:
				break;
			}

			// Runs after every message, so whichever result comes in first closes the current
			// loading dialog.
			if (dialog != null) {
				dialog.dismiss();
			}

		}
	};
	/**
	 * Comment page number sent with each request; starts at 1 and goes up by one on each footer
	 * refresh.
	 */
	private int pageCount = 1;
	/**
	 * Every comment loaded since the last reset, handed to the adapter whole on each page.
	 */
	ArrayList<CommentModel> allList = new ArrayList<CommentModel>();

	/**
	 * 
	 * 方法说明：创建的时候调用
	 * 
	 * @param savedInstanceState
	 * @see Activity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grand_jury);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		// The report id comes from the "taskId" extra and is used by the details, comment, like
		// and submit requests.
		reportid = getIntent().getStringExtra("taskId");
		initUI();
		// Both requests go out together; the two callbacks may arrive in either order since they
		// post separate messages.
		getNetWorkData(reportid);
		getNewWorkData2();
	}

	/**
	 * 
	 * 方法说明：获取评论内容
	 * 
	 * @return void
	 */
	private void getNewWorkData2() {
		// Without a connection only a toast is shown and no dialog is created, so a pending pull
		// refresh is not completed.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(cm);
		if (flag) {
			// Replaces the dialog field each call; the handler dismisses whichever dialog was
			// created last.
			dialog = ProgressDialogTools.createLoadingDialog(
					GrandJuryActivity.this, "努力加载中");
			ProtocolComment protocolComment = new ProtocolComment()
					.setDelegate(this);
			protocolComment.setId(reportid);
			protocolComment.setPageCount(pageCount);
			// Type "2" selects which kind of comments the request fetches; the same 2 is passed to
			// addComment when posting.
			protocolComment.setType("2");
			Network network = new Network();
			network.send(protocolComment, 1);

		} else {
			Toast.makeText(GrandJuryActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 
	 * 方法说明：获取新的数据
	 * 
	 * @return void
	 */
	private void getNetWorkData(String reportid) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(cm);
		if (flag) {
			// The details request shows no loading dialog, unlike the comment request.
			ProtocolReportDeatils reportDeatils = new ProtocolReportDeatils()
					.setDelegate(this);
			reportDeatils.setReportid(reportid);
			Network network = new Network();
			network.send(reportDeatils, 1);

		} else {
			Toast.makeText(GrandJuryActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 
	 * 方法说明：初始化试图
	 * 
	 * @return void
	 */
	private void initUI() {
		rl_find_send_msg = (RelativeLayout) findViewById(R.id.rl_find_send_msg);
		et_news_context = (EditText) findViewById(R.id.et_news_context);
		btn_send_news = (Button) findViewById(R.id.btn_send_news);
		btn_send_news.setOnClickListener(this);

		// The header view holds the profile, prices, item rows and like area, and scrolls as the
		// first list entry.
		View headView = getLayoutInflater().inflate(R.layout.head_grundjury,
				null);
		img_shop_detail_p = (CircleImageView) headView
				.findViewById(R.id.img_shop_detail_p);
		tv_shop_detail_name = (TextView) headView
				.findViewById(R.id.tv_shop_detail_name);
		tv_grand_j_city = (TextView) headView
				.findViewById(R.id.tv_grand_j_city);
		tv_grand_dis = (TextView) headView.findViewById(R.id.tv_grand_dis);
		tv_gj_newprice = (TextView) headView.findViewById(R.id.tv_gj_newprice);
		tv_gj_oldprice = (TextView) headView.findViewById(R.id.tv_gj_oldprice);
		tv_gj_storename = (TextView) headView
				.findViewById(R.id.tv_gj_storename);
		tv_gj_prodname = (TextView) headView.findViewById(R.id.tv_gj_prodname);
		tv_gj_lickconunt = (TextView) headView
				.findViewById(R.id.tv_gj_lickconunt);
		tv_gj_commentnum = (TextView) headView
				.findViewById(R.id.tv_gj_commentnum);

		rl_gj_goto = (RelativeLayout) headView.findViewById(R.id.rl_gj_goto);

		linear_add_view = (LinearLayout) headView
				.findViewById(R.id.linear_add_view);

		img_level = (ImageView) headView.findViewById(R.id.img_level);
		img_gj_lick = (ImageView) headView.findViewById(R.id.img_gj_lick);
		RelativeLayout rl_gi_lick = (RelativeLayout) headView
				.findViewById(R.id.rl_gi_lick);

		rl_gi_lick.setOnClickListener(this);

		// ListView部分的
		pull_gj = (PullView) findViewById(R.id.pull_gj);
		list_grandjury = (SwipeMenuListView) findViewById(R.id.list_grandjury);
		// The header is added before any setAdapter call in COMMENT_SUCCESS, which older ListView
		// versions require.
		list_grandjury.addHeaderView(headView);

		rl_gj_goto.setOnClickListener(this);
		pull_gj.setOnHeaderRefreshListener(this);
		pull_gj.setOnFooterRefreshListener(this);
		// Connects the pull view to the swipe-menu list so their touch handling works together.
		pull_gj.compatSwipeMenuListView(list_grandjury);
		img_shop_detail_p.setOnClickListener(this);

		// Keeps taps on empty parts of the header from acting as a list row click.
		headView.setClickable(false);

		list_grandjury.setOnScrollListener(this);

		// A single adapter is kept for the screen's life; COMMENT_SUCCESS gives it the data, image
		// loader and options.
		adapter = new GrandListAdapter();
		adapter.setParent(GrandJuryActivity.this);
	}

	/**
	 * 
	 * 方法说明：点击事件
	 * 
	 * @param v
	 * @return void
	 */
	public void onClick(View v) {
		Intent intent;
		// Read for every click, but only the send branch uses it; trim means blank input counts as
		// empty.
		String comment_con = et_news_context.getText().toString().trim();
		switch (v.getId()) {
		case R.id.rl_gj_goto:
			intent = new Intent(GrandJuryActivity.this,
					ProjectdetailActivity.class);
			// The product id is passed as a string extra under "productId".
			intent.putExtra("productId", grandJuryModel.getProdid() + "");
			startActivity(intent);
			break;
		case R.id.btn_send_news:// 发表评论
			// userId 0 is treated as not logged in, for sending comments and for likes.
			if (UserInfo.getInstance().userId == 0) {
				Toast.makeText(GrandJuryActivity.this, "您还未登录", Toast.LENGTH_LONG).show();
			} else {
				if (!"".equals(comment_con)) {
					Comment comment = new Comment();
					comment.setDelegate(this);
					// Long.valueOf throws NumberFormatException if reportid is not numeric; the
					// empty strings leave the other comment fields blank.
					comment.addComment(GrandJuryActivity.this, 2, "", "", "",
							"", "", Long.valueOf(reportid), "", comment_con,
							"", "", "");
					// The old page is cleared before the reload; COMMENT_SUCCESS will replace
					// commentList with the new page.
					if (commentList != null) {
						commentList.clear();
					}
					et_news_context.setText(null);
					// Disabled until the submit succeeds, fails, or the activity restarts, so one
					// text cannot be sent twice.
					btn_send_news.setEnabled(false);
				} else {
					Toast.makeText(GrandJuryActivity.this, "评论的类容不能空", Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		case R.id.img_shop_detail_p: // 用户详情
			intent = new Intent(GrandJuryActivity.this, MeMzoneActivity.class);
			intent.putExtra("personId", grandJuryModel.getUserId());
			startActivity(intent);
			break;
		case R.id.rl_gi_lick:
			if (UserInfo.getInstance().userId == 0) {
				Toast.makeText(GrandJuryActivity.this, "您还未登录", Toast.LENGTH_LONG).show();
			} else {
				// Toggles before sending; the request sent depends on supportflag and isSupport
				// together, and the icon changes only when the request reports back.
				isSupport = !isSupport;
				// Example with supportflag 0: the first tap likes, the second unlikes, the third
				// likes again. With supportflag 1 the first tap unlikes.
				if (grandJuryModel.getSupportflag() == 0) {
					if (isSupport) {
						praise.setDelegate(this);
						praise.getUserPrais(GrandJuryActivity.this, reportid, 5);
					} else {
						praise.setDelegate(this);
						praise.getUserCancelPrais(GrandJuryActivity.this,
								reportid, "5");

					}
				} else if (grandJuryModel.getSupportflag() == 1) {
					// Already liked at load, so the first tap (isSupport now true) sends the
					// cancel.
					if (isSupport) {
						praise.setDelegate(this);
						praise.getUserCancelPrais(GrandJuryActivity.this,
								reportid, "5");

					} else {
						praise.setDelegate(this);
						praise.getUserPrais(GrandJuryActivity.this, reportid, 5);

					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 方法说明：返回按钮
	 * 
	 * @param v
	 * @return void
	 */
	public void allBack(View v) {
		// The exit animation is applied after finish so it replaces the default transition.
		finish();
		ActivityAnim.animOUT(GrandJuryActivity.this);
	}

	protected void onDestroy() {
		// Removes this screen from the application's activity list that onCreate added it to.
		application.activities.remove(this);
		super.onDestroy();
	};

	/**
	 * 
	 * 方法说明：
	 * 
	 * @see Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-enables sending when the user comes back, in case a submit never called back.
		btn_send_news.setEnabled(true);
	}

	/**
	 * 
	 * 方法说明：按钮监听方法
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 * @see Activity#onKeyDown(int, KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the back button in the layout: finish plus the exit animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			ActivityAnim.animOUT(GrandJuryActivity.this);

			return true;
		}
		// Other keys return false without calling super, so default key handling does not run.
		return false;
	};

	/**
	 * 
	 * 方法说明：获取陪审员详情
	 * 
	 * @param grandJuryModel
	 * @see com.weldedex.protocol.ProtocolReportDeatils.ProtocolReportDeatilsDelegate#getProtocolReportDeatilsSuccess(com.weldedex.model.GrandJuryModel)
	 */
	@Override
	public void getProtocolReportDeatilsSuccess(GrandJuryModel grandJuryModel) {
		// The model is stored before the message is posted, so the handler reads the fresh value.
		this.grandJuryModel = grandJuryModel;
		handler.sendEmptyMessage(GRANDJURY_SUCCESS);
	}

	/**
	 * 
	 * 方法说明：陪审员详情失败
	 * 
	 * @param resultString
	 * @see com.weldedex.protocol.ProtocolReportDeatils.ProtocolReportDeatilsDelegate#getProtocolReportDeatilsFailed(java.lang.String)
	 */
	@Override
	public void getProtocolReportDeatilsFailed(String resultString) {
		// Details failure shares the generic failure message with comment errors.
		failed = resultString;
		handler.sendEmptyMessage(GRANDJURY_FAILED);
	}

	/**
	 * 
	 * 方法说明：陪审员评论成功
	 * 
	 * @param commentModels
	 * @see com.weldedex.protocol.ProtocolComment.ProtocolCommentDelegate#getProtocolCommentSuccess(java.util.ArrayList)
	 */
	@Override
	public void getProtocolCommentSuccess(ArrayList<CommentModel> commentModels) {
		// Stores the page for the handler; the reference is kept until the next page or a submit
		// clears it.
		this.commentList = commentModels;
		handler.sendEmptyMessage(COMMENT_SUCCESS);
	}

	/**
	 * 
	 * 方法说明：陪审员评论失败
	 * 
	 * @param resultString
	 * @see com.weldedex.protocol.ProtocolComment.ProtocolCommentDelegate#getProtocolCommentFailed(java.lang.String)
	 */
	@Override
	public void getProtocolCommentFailed(String resultString) {
		// A failed comment page only re-enables the send button; pageCount is not rolled back
		// after a failed footer load.
		failed = resultString;
		handler.sendEmptyMessage(GRANDJURY_FAILED);

	}

	/**
	 * 
	 * 方法说明：
	 * 
	 * @param view
	 * @param scrollState
	 * @see AbsListView.OnScrollListener#onScrollStateChanged(AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll callbacks are required by OnScrollListener but do nothing here.
		switch (scrollState) {
		default:
			break;
		}
	}

	/**
	 * 
	 * 方法说明：
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 * @see AbsListView.OnScrollListener#onScroll(AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 
	 * 方法说明：
	 * 
	 * @see com.weldedex.tools.Comment.CommentDelegate#getCommentSuccess()
	 */
	@Override
	public void getCommentSuccess() {
		// Submit succeeded; the handler reloads page 1 and updates the count.
		handler.sendEmptyMessage(COMMENT_SUBMIT_SUCCESS);
	}

	@Override
	public void getCommentFailed(String failed) {
		// Records the text and re-enables the send button through the shared failure message.
		this.failed = failed;
		handler.sendEmptyMessage(GRANDJURY_FAILED);
	}

	@Override
	public void onFooterRefresh(PullView view) {
		// Loads the next page; the result is appended to allList.
		refresh_Mark = 2;
		pageCount++;
		getNewWorkData2();
	}

	@Override
	public void onHeaderRefresh(PullView view) {
		// Starts over from page 1 with an empty list so the reload replaces the loaded comments.
		refresh_Mark = 1;
		pageCount = 1;
		allList.clear();
		getNewWorkData2();
	}

	@Override
	public void getUserPraiseSuccess() {
		// Like confirmed; the handler derives the shown count from supportflag.
		handler.sendEmptyMessage(SUPPORT_SUCCESS);
	}

	/**
	 * 
	 * 方法说明：取消赞成功的返回
	 * 
	 * @param failed
	 * @see com.weldedex.tools.UserPraise.UserPraiseDelegate#getUserPraiseCancelled(java.lang.String)
	 */
	@Override
	public void getUserPraiseCancelled(String failed) {
		// Although the parameter is named failed, this path reports an unlike and shows the
		// cancelled state.
		handler.sendEmptyMessage(SUPPORT_CANCEL);

	}
}
