/*
 * Shows one hot-news item with its paged comments, and lets a logged-in user post a comment,
 * collect the item or share it. onCreate builds the views, then asks for the news details and page
 * 1 of the comments. The protocol and helper callbacks only store their result and post a message
 * code to the handler, which updates the views and dismisses the shared loading dialog. Paging
 * state is shared between the pull-to-refresh listener, the send flow and the handler: pageCount,
 * refresh_mark, mark_comment and the accumulated allList.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.adapter.BeautyHotCommentAdapter;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.CommentModel;
import com.weldedex.model.NewsDetailsModel;
import com.weldedex.model.NewsReplyModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolComment;
import com.weldedex.protocol.ProtocolNewsDetails;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.AddCollection;
import com.weldedex.tools.Comment;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.tools.UMShareTools;
import com.weldedex.views.UMSharePopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

@SuppressLint("ShowToast")
public class BeautyIndustryHotActivity extends Activity implements
		ProtocolNewsDetails.ProtocolNewsDetailsDelegate, View.OnTouchListener, View.OnDragListener,
		ProtocolComment.ProtocolCommentDelegate, View.OnClickListener, Comment.CommentDelegate,
		AddCollection.AddCollectionDelegate, UMSharePopup.UMSharePopupDelegate {
	
	/**
	 * Passed to UMShareTools when the share popup reports a chosen platform.
	 */
	UMSocialService mUMSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");

	private MyApplication application;
	/**
	 * Created while the activity is being constructed, so it belongs to the main thread and each
	 * case below may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEWSDETAILS_SUCCESS:
				setViewData();

				break;
			case COLLECTION_NEWS_SUCCESS:
				Toast.makeText(BeautyIndustryHotActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
				break;
				
			case NEWSREPLAY_SUCCESS:

				// Pages accumulate. After two pages of 10 comments each, allList holds 20, and
				// tv_comment_num shows that loaded count.
				allList.addAll(commentList);

				// The hint adapter replaces the comment adapter until a later response brings at
				// least one comment.
				if(allList.size()==0){//没有回复的时候，listview显示暂无评论~
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(BeautyIndustryHotActivity.this);
					hadapter.setHintData("暂无评论~");
					list_beauty_hot.setAdapter(hadapter);
					
				}else{
					tv_comment_num.setText(allList.size()+"");
					
					adapter.setOptions(options);
					adapter.setImageLoder(imageLoader);
					adapter.setData(allList);
					// Page 1 needs setAdapter, because the hint adapter may be installed. Later
					// pages only refresh the adapter already in place.
					if (pageCount == 1) {
						// mark_comment is 1 only after this user's own comment was posted, so the
						// reload scrolls to the top where the new comment appears.
						if (mark_comment==0) {
							list_beauty_hot.setAdapter(adapter);
						}else{
							list_beauty_hot.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							list_beauty_hot.getRefreshableView()
							.smoothScrollToPosition(0);
						}

					} else {
						adapter.notifyDataSetChanged();
					}
				
				}
				
				// refresh_mark is 1 only when a pull gesture started the request, so only then is
				// the pull indicator closed.
				if (refresh_mark == 1) {
					list_beauty_hot.onRefreshComplete();
				}

				break;
			case NEWSREPLAY_FAILED:

				Toast.makeText(BeautyIndustryHotActivity.this, failed,
						Toast.LENGTH_LONG).show();
				if (refresh_mark == 1) {
					// Rolls back the page that failed. If page 3 fails, pageCount returns to 2,
					// and the next pull-up asks for page 3 again.
					if (pageCount > 1) {
						pageCount = pageCount - 1;
					}
					list_beauty_hot.onRefreshComplete();
				}

				break;
			case COMMENT_NEWS_SUCCESS:
				// Resets paging so the reload starts from page 1. refresh_mark 0 skips
				// onRefreshComplete, because no pull is in progress.
				pageCount = 1;
				mark_comment=1;
				refresh_mark = 0;
				allList.clear();
				Toast.makeText(BeautyIndustryHotActivity.this, "评论成功", Toast.LENGTH_LONG).show();
				InputMethodManager imm = (InputMethodManager) getApplicationContext()
						.getSystemService(INPUT_METHOD_SERVICE);
				// Hides the keyboard opened for typing the comment.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				getNewWorkData2();
				btn_send_news.setEnabled(true);
			break;
			// Also reached on comment and collection failures. This is how the send button is
			// re-enabled after a failed post.
			case NEWSDETAILS_FAILED:
				Toast.makeText(BeautyIndustryHotActivity.this, failed,
						Toast.LENGTH_LONG).show();
				btn_send_news.setEnabled(true);
			break;
			
			default:
				break;
			}
			// Runs for every message code, so any response closes the loading dialog.
			dialog.dismiss();
		};
	};

	protected void setViewData() {
		tv_news_title.setText(newsDetailsModel.getTitle());
		tv_new_from_time.setText(newsDetailsModel.getCreatedate() + "("
				+ newsDetailsModel.getImportwhere() + ")");
		tv_news_context.setText(newsDetailsModel.getContent());
		tv_news_from.setText(newsDetailsModel.getImportwhere());
		
		
		// A full URL is used as is. A relative one such as "a.jpg" becomes
		// OverallSituation.user_head_url + "a.jpg".
		if (newsDetailsModel.getImageurl().contains("http")) {
			imageLoader.displayImage(newsDetailsModel.getImageurl(),
					img_news_icon, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url
					+ newsDetailsModel.getImageurl(), img_news_icon, options);
		}
	}

	/**
	 * Read from the "HOTNEWSID" extra. It must hold a decimal integer, since Integer.valueOf
	 * parses it for the details and comment requests.
	 */
	String hotnewsId;
	private PullToRefreshListView list_beauty_hot;
	ArrayList<NewsReplyModel> list;
	private Dialog dialog;

	NewsDetailsModel newsDetailsModel;
	/**
	 * Last error text from any callback, shown by the handler's failure cases.
	 */
	String failed;
	private TextView tv_news_title, tv_news_from, tv_new_from_time, tv_news_context,tv_comment_num;
	private ImageView img_news_icon;
	private RelativeLayout rl_find_send_msg;
	private Button btn_send_news;
	private EditText et_news_context;
	ImageView img_news_collection,img_share_shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run before the requests, and getNewWorkData1 before getNewWorkData2: the
		// first request creates the dialog that the second one shows.
		setContentView(R.layout.activity_beauty_industry_hot);

		application = (MyApplication) getApplication();
		application.activities.add(this);

		hotnewsId = getIntent().getStringExtra("HOTNEWSID");
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		initUI();
		getNewWorkData1();
		
		getNewWorkData2();
	}

	/**
	 * Requests the news details. The result comes back through getProtocolNewsDetailsSuccess or
	 * getProtocolNewsDetailsFailed.
	 */
	private void getNewWorkData1() {
		/** 首先判断是否有网络 */
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNet = Tools.getConnectNetState(cm);

		if (isNet) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			ProtocolNewsDetails protocolNewsDetails = new ProtocolNewsDetails().setDelegate(this);
			protocolNewsDetails.setHotnewsId(Integer.valueOf(hotnewsId));
			Network network = new Network();
			network.send(protocolNewsDetails, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Requests page pageCount of comments of type "4" for this item. It is called again for
	 * pull-down, pull-up and after posting.
	 */
	private void getNewWorkData2() {
		/** 首先判断是否有网络 */
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNet = Tools.getConnectNetState(cm);

		if (isNet) {
			dialog.show();
			ProtocolComment protocolComment = new ProtocolComment()
					.setDelegate(this);
			protocolComment.setId(hotnewsId);
			protocolComment.setPageCount(pageCount);
			protocolComment.setType("4");
			Network network = new Network();
			network.send(protocolComment, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private BeautyHotCommentAdapter adapter;

	private void initUI() {
		View headView = getLayoutInflater().inflate(R.layout.head_beauty_hot,
				null);

		tv_news_title = (TextView) headView.findViewById(R.id.tv_news_title);
		tv_news_from = (TextView) headView.findViewById(R.id.tv_news_from);
		tv_new_from_time = (TextView) headView
				.findViewById(R.id.tv_new_from_time);
		tv_comment_num = (TextView)headView.findViewById(R.id.tv_comment_num);
		tv_news_context = (TextView) headView
				.findViewById(R.id.tv_news_context);
		img_news_icon = (ImageView) headView.findViewById(R.id.img_news_icon);

		list_beauty_hot = (PullToRefreshListView) findViewById(R.id.list_beauty_hot);
		rl_find_send_msg = (RelativeLayout) findViewById(R.id.rl_find_send_msg);
		btn_send_news = (Button) findViewById(R.id.btn_send_news);
		et_news_context = (EditText) findViewById(R.id.et_news_context);
		//收藏,分享
		img_news_collection = (ImageView) findViewById(R.id.img_news_collection);
		img_share_shop = (ImageView) findViewById(R.id.img_share_shop);
		
		btn_send_news.setOnClickListener(this);
		
		// The news details sit in the list header, so they scroll together with the comments.
		list_beauty_hot.getRefreshableView().addHeaderView(headView);
		// 设置可下拉刷新可上拉显示更多
		list_beauty_hot.setMode(PullToRefreshBase.Mode.BOTH);
		list_beauty_hot.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				allList.clear();
				refresh_mark = 1;
				pageCount = 1;
				getNewWorkData2();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				refresh_mark = 1;
				// Advances to the next page. The failure case in the handler undoes this step.
				pageCount = pageCount + 1;
				getNewWorkData2();

			}
		});

		adapter = new BeautyHotCommentAdapter();
		adapter.setParent(this);
		list_beauty_hot.setOnTouchListener(this);
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		return false;
	}

	/**
	 * Returns false so touch events still reach the list's own scrolling and pull handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		}
		return false;
	}

	/**
	 * All comments loaded so far across pages. It is cleared on pull-down and after a successful
	 * post.
	 */
	ArrayList<CommentModel> allList = new ArrayList<CommentModel>();
	/**
	 * Set to 1 after a successful post and never reset, so later page-1 loads also scroll to the
	 * top.
	 */
	private int mark_comment = 0;

	@Override
	public void getProtocolNewsDetailsSuccess(NewsDetailsModel newsDetailsModel) {
		this.newsDetailsModel = newsDetailsModel;
		handler.sendEmptyMessage(NEWSDETAILS_SUCCESS);
	}

	@Override
	public void getProtocolNewsDetailsFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(NEWSDETAILS_FAILED);
	}

	/**
	 * Holds the latest page until the handler appends it to allList.
	 */
	ArrayList<CommentModel> commentList;

	@Override
	public void getProtocolCommentSuccess(ArrayList<CommentModel> list) {

		this.commentList = list;

			handler.sendEmptyMessage(NEWSREPLAY_SUCCESS);
	}

	/**
	 * Page number requested next. It starts at 1 and is reset to 1 by pull-down and by a
	 * successful post.
	 */
	int pageCount = 1;

	@Override
	public void getProtocolCommentFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(NEWSREPLAY_FAILED);
	}

	/**
	 * Message codes handled by the handler. The callbacks send only these codes.
	 */
	static final int NEWSDETAILS_SUCCESS = 0;
	static final int NEWSDETAILS_FAILED = 1;
	static final int NEWSREPLAY_SUCCESS = 2;
	static final int NEWSREPLAY_FAILED = 3;
	static final int COMMENT_NEWS_SUCCESS = 4;
	/**
	 * 1 while a pull gesture's request is in flight, 0 after a post-triggered reload.
	 */
	int refresh_mark;
	static final int COLLECTION_NEWS_SUCCESS = 5;

	@Override
	protected void onDestroy() {
		// Removes this screen from the application's activity list, which onCreate added it to.
		application.activities.remove(this);
		super.onDestroy();
	}

	public void allBack(View view) {
		finish();
		ActivityAnim.animOUT(BeautyIndustryHotActivity.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes with the exit animation. Other keys return false without calling super.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				ActivityAnim.animOUT(this);
				result = true;
			break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so it is computed for every click.
		String comment_con = et_news_context.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_send_news:
			
			// A userId of 0 is treated as not logged in, and nothing is sent.
			if(UserInfo.getInstance().userId==0){
				Toast.makeText(BeautyIndustryHotActivity.this, "您还未登录",
						Toast.LENGTH_LONG).show();
			}else{
				if(!"".equals(comment_con)){
					Comment comment = new Comment();
					comment.setDelegate(this);
					// Type 4 and the numeric item id mark the comment target. The other fields are
					// empty strings.
					comment.addComment(BeautyIndustryHotActivity.this, 4, "", "", "","", "", Integer.valueOf(hotnewsId), "", comment_con, "", "", "");
					et_news_context.setText(null);
					// Stays disabled until the handler re-enables it on COMMENT_NEWS_SUCCESS or on
					// the shared failure case.
					btn_send_news.setEnabled(false);
				}else{
					Toast.makeText(BeautyIndustryHotActivity.this, "评论的类容不能空",
							Toast.LENGTH_LONG).show();
				}
			}

			break;
		case R.id.img_news_collection:
			
			AddCollection addCollection = new AddCollection();
			addCollection.setDelegate(this);
			// Type "3" marks a news item, and the share URL reuses the same code.
			addCollection.addConllection(this, hotnewsId, "3");
			
			break;

		case R.id.img_share_shop:
			
			UMSharePopup umSharePopup = new UMSharePopup(this).setDelegate(this);
			umSharePopup.setAnimationStyle(R.style.anim_popupWindow);
			umSharePopup.showAtLocation((View) findViewById(R.id.beauty_share), Gravity.BOTTOM, 0, 0);
			
			break;
		default:

			break;
		}
	}

	@Override
	public void getCommentSuccess() {
		handler.sendEmptyMessage(COMMENT_NEWS_SUCCESS);
		
	}

	@Override
	public void getCommentFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(NEWSDETAILS_FAILED);
		
	}

	@Override
	public void getAddCollectionSuccess() {
		handler.sendEmptyMessage(COLLECTION_NEWS_SUCCESS);
		
	}

	@Override
	public void getAddCollectionFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(NEWSDETAILS_FAILED);
		
	}
	
	@Override
	public void getUMSharePopupSuccess(int shareType) {
		// 资讯：类别同收藏资讯时的 3
		String shareUrl = OverallSituation.share + 3 + "&sharevalue=" + hotnewsId + "&code=" + OverallSituation.USER_ID;
		new UMShareTools(this, mUMSocialService, shareUrl, tv_news_title.getText().toString(), 3, hotnewsId, "", "").shareBy(shareType);
	}
	
}
