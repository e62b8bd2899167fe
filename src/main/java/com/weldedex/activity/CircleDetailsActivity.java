/*
 * Shows one topic's details and its paged reply list, and lets a logged-in user favourite the
 * topic, like the topic or a reply, and post a comment. onCreate reads the topic id from the
 * intent and starts a details request and a first reply-page request, which may finish in either
 * order. Each delegate callback only stores its result in a field and posts a message code to the
 * handler, so all view updates run on the thread that created the handler. The handler, click
 * listeners and pull-refresh listeners share the loaded model, the accumulated reply list, the
 * page counter, the refresh mode and the per-row liked flags.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.weldedex.adapter.CircleDetailsAdapter;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.CircleDetailsModel;
import com.weldedex.model.PictureModel;
import com.weldedex.model.ReplyListModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolCircleDetails;
import com.weldedex.protocol.ProtocolReplyList;
import com.weldedex.protocol.ProtocolTopicComment;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.AddCollection;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhotoImage;
import com.weldedex.tools.TimeTools;
import com.weldedex.tools.Tools;
import com.weldedex.tools.UIhelper;
import com.weldedex.tools.UserLvevl;
import com.weldedex.usecase.UserPraise;
import com.weldedex.views.CircleImageView;
import com.weldedex.views.PullView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements every listener and delegate interface itself, so one instance receives all view
 * events and network callbacks; item clicks, swipe-menu clicks and scroll events are accepted but
 * do nothing.
 */
@SuppressLint("ShowToast")
public class CircleDetailsActivity extends Activity implements
		AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener,
		ProtocolCircleDetails.ProtocolCircleDetailsDelegate, View.OnClickListener,
		AddCollection.AddCollectionDelegate, ProtocolTopicComment.ProtocolTopicCommentDelegate,
		PullView.OnHeaderRefreshListener, PullView.OnFooterRefreshListener,
		ProtocolReplyList.ProtocolReplyListDelegate, UserPraise.UserPraiseDelegate,
		CircleDetailsAdapter.CircleDetailsAdapterDelegate, AbsListView.OnScrollListener {
	
	private SwipeMenuListView list_circle_details;
	private ImageView img_topic_pic1;
	private CircleImageView img_topic_mark, img_tipic_icon;
	private TextView tv_topic_num, tv_topic_fansNum, tv_topic_ctime,
			tv_topic_title, tv_topic_content, tv_topic_suppNum, tv_topic_name,
			tv_levels;
	private ImageView img_topic_coll;
	private EditText et_circle_context;
	private PullView pullview_circle_details;
	private CircleDetailsAdapter adapter;
	/**
	 * Read from the "topicid" extra with 0 as the default when it is absent, and used by every
	 * request this screen makes.
	 */
	private int topicid;// 主题id
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private ImageView img_user_praise;
	private MyApplication application;
	/**
	 * Stays null until the details callback arrives; click handlers check it for null, but the
	 * handler cases for favourite and like results read it without a check.
	 */
	CircleDetailsModel _CircleDetailsModel;
	/**
	 * Holds only the most recent page from the reply callback; the handler appends it to allList.
	 */
	ArrayList<ReplyListModel> replyList;
	/**
	 * One message slot shared by every failure callback, shown by the CIRCLE_DETAILS_FAILED case.
	 */
	String failed;
	/**
	 * isCollection and isSupport flip on each tap and are read against the server flags in the
	 * model, which are loaded once: with getIsCollection() 0, the first tap sets isCollection true
	 * and adds, the second sets it false and cancels. isSupportItem picks the reply-row or the
	 * topic branch when a like succeeds.
	 */
	boolean isCollection, isSupport, isSupportItem;
	private int imageWith, imageHight;
	private RelativeLayout circle_details_pic_h;
	/**
	 * Maps a row index in allList to whether that row is drawn as liked; handed to the adapter.
	 */
	HashMap<Integer, Boolean> chWhatMap = new HashMap<Integer, Boolean>();
	ArrayList<String> data = new ArrayList<String>();
	/**
	 * Message codes for the handler switch; each value must be distinct.
	 */
	static final int CIRCLE_DETAILS_SUCCESS = 0;// 话题详细信息获取 成功回调
	static final int CIRCLE_DETAILS_FAILED = 1;// 话题详细信息获取 失败回调
	static final int COLLECTION_SUCCESS = 2;// 收藏成功回调
	static final int SEND_MESSAGE_SUCCESS = 3;// 评论成功回调
	static final int SUPPORT_CANCEL = 77;// 取消点赞回调
	static final int REPLAY_LIST_SUCCESS = 4;// 评论列表数据获取成功回调
	static final int USERPRISE_SUCCESS = 5;// 点赞成功回调
	/**
	 * Every reply loaded so far across pages; cleared by a header refresh and after a comment is
	 * posted.
	 */
	ArrayList<ReplyListModel> allList = new ArrayList<ReplyListModel>();
	/**
	 * 1 after a header pull, 2 after a footer pull, 0 during the first load, when the handler
	 * signals neither completion.
	 */
	int refresh_Mark;
	UserPraise praise = new UserPraise();
	int position;

	/**
	 * A Handler built with no Looper argument binds to the thread that creates the activity, so
	 * handleMessage runs there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CIRCLE_DETAILS_SUCCESS:
				// 数据获取成功，数据展示
				setViewData();
				break;
			case CIRCLE_DETAILS_FAILED:
				Toast.makeText(CircleDetailsActivity.this, failed,
						Toast.LENGTH_LONG).show();

				break;
			// Uses the same table as onClick: server flag 0 with isCollection true means it was
			// just added, server flag 1 with isCollection true means it was just removed.
			case COLLECTION_SUCCESS:
				// 收藏、取消收藏UI操作
				if (_CircleDetailsModel.getIsCollection() == 0) {
					if (isCollection) {
						img_topic_coll.setImageResource(R.drawable.collection_true);
						Toast.makeText(CircleDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();

					} else {
						img_topic_coll.setImageResource(R.drawable.collection);// 未收藏
						Toast.makeText(CircleDetailsActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (isCollection) {
						img_topic_coll.setImageResource(R.drawable.collection);
						Toast.makeText(CircleDetailsActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
					} else {
						img_topic_coll.setImageResource(R.drawable.collection_true);
						Toast.makeText(CircleDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					}

				}
				break;
			// Reloads from page 1 so the new reply shows, then toggles the soft keyboard and
			// clears the input box.
			case SEND_MESSAGE_SUCCESS:
				// 评论成功UI操作
				allList.clear();
				pageCount = 1;

				getReplyData(topicid);
				InputMethodManager imm = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.RESULT_SHOWN);
				et_circle_context.setText("");
				
				Toast.makeText(CircleDetailsActivity.this, "回复成功", Toast.LENGTH_LONG).show();

				break;
			case REPLAY_LIST_SUCCESS:
				// 评论列表展示
				allList.addAll(replyList);
				if (allList.size() != 0) {
					for (int i = 0; i < allList.size(); i++) {
						chWhatMap.put(i, false);
					}
					adapter.setData(allList);
					adapter.setImageLoader(imageLoader);
					adapter.setHasMap(chWhatMap);
					adapter.setOptions(options);
					// Page 1, whether the first load or after a reset, attaches the adapter fresh;
					// later pages only notify it of the longer list.
					if (pageCount == 1) {
						list_circle_details.setAdapter(adapter);

					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					HintAdapter hadapter = new HintAdapter();

					hadapter.setParent(CircleDetailsActivity.this);
					hadapter.setHintData("暂无评论~");
					list_circle_details.setAdapter(hadapter);
				}
				if (refresh_Mark == 1) {
					pullview_circle_details.onHeaderRefreshComplete();
				} else if (refresh_Mark > 1) {
					pullview_circle_details.onFooterRefreshComplete();
				}
				break;
			case USERPRISE_SUCCESS:
				// Rebuilds every row's flag from the positions liked this session; e.g. list [2,
				// 5] marks only rows 2 and 5 as liked.
				if (isSupportItem) {// 点赞列表
					for (int i = 0; i < allList.size(); i++) {
						boolean praised = false;
						for (int j = 0; j < list.size(); j++) {
							if (i == list.get(j)) {// list.get(j)为点赞的position
								praised = true;
							}
						}
						chWhatMap.put(i, praised);// 点赞即变色

					}
					adapter.notifyDataSetChanged();
				} else {// 为赞 数据加减展示
					img_user_praise
							.setImageResource(R.drawable.icon_praise_true);// 已赞
					UIhelper
							.perSupportAnimate(img_user_praise);
					//点赞成功后发EventBus事件
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("isFromCircleDetails", true);
					EventBus.getDefault().post(params);
					// The count shown is relative to the count loaded with the details: not liked
					// at load gives count + 1, already liked at load shows the loaded count.
					if (_CircleDetailsModel.getSupportflag() == 0) {
						tv_topic_suppNum.setText(""
								+ (_CircleDetailsModel.getSupporNum() + 1));
					} else {
						tv_topic_suppNum.setText(""
								+ _CircleDetailsModel.getSupporNum());
					}

				}
				break;
			// Mirror of the topic-like branch: liked at load shows count − 1, not liked at load
			// shows the loaded count.
			case SUPPORT_CANCEL:
					img_user_praise.setImageResource(R.drawable.icon_praise);// 未赞
					UIhelper.perCancleSupportAnimate(img_user_praise);
					//发EventBus事件
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("isFromCircleDetails", true);
					EventBus.getDefault().post(params);
					if (_CircleDetailsModel.getSupportflag() == 0) {
						tv_topic_suppNum.setText(""
								+ _CircleDetailsModel.getSupporNum());
					} else {

						tv_topic_suppNum.setText(""
								+ (_CircleDetailsModel.getSupporNum() - 1));
					}
				break;
			default:
				break;

			}
		};

	};
	/**
	 * One-based page number sent with each reply request; the footer pull increments it, while
	 * header pull and comment success reset it to 1.
	 */
	private int pageCount = 1;
	/**
	 * Full picture URLs built by setViewData and opened by the picture click; it is appended to
	 * and not cleared, and stays empty until details arrive.
	 */
	private ArrayList<String> strurl = new ArrayList<String>();
	
	/**
	 * Fills the header from _CircleDetailsModel, so it must run only after the details callback.
	 * Any image path containing "http" is used as is; any other path is prefixed with
	 * OverallSituation.user_head_url.
	 */
	protected void setViewData() {
		tv_topic_num.setText(_CircleDetailsModel.getUserTopicNum() + "");
		tv_topic_fansNum.setText(_CircleDetailsModel.getFansNum() + "");
		tv_topic_ctime.setText(TimeTools.dateChange(_CircleDetailsModel.getCreatedate()));
		tv_topic_title.setText(_CircleDetailsModel.getTitle());
		tv_topic_content.setText(_CircleDetailsModel.getContent());
		tv_topic_suppNum.setText(_CircleDetailsModel.getSupporNum() + "");
		tv_topic_name.setText(_CircleDetailsModel.getNickname());
		if (_CircleDetailsModel.getHeadimageurl().contains("http")) {
			imageLoader.displayImage(_CircleDetailsModel.getHeadimageurl(),
					img_tipic_icon, options);// 用户头像获取与展示
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url
					+ _CircleDetailsModel.getHeadimageurl(), img_tipic_icon,
					options);
		}

		// 主题配图动态展示
		if (_CircleDetailsModel.getPicList().size() == 0) {
			img_topic_pic1.setVisibility(View.GONE);
		} else {
			if (_CircleDetailsModel.getPicList().get(0).getPicurl()
					.contains("http")) {
				imageLoader.displayImage(_CircleDetailsModel.getPicList()
						.get(0).getPicurl(), img_topic_pic1, options);
			} else {
				imageLoader.displayImage(OverallSituation.user_head_url
						+ _CircleDetailsModel.getPicList().get(0).getPicurl(),
						img_topic_pic1, options);
			}
		}
		// 图文收藏配图动态展示
		if (_CircleDetailsModel.getIsCollection() == 0) {
			img_topic_coll.setImageResource(R.drawable.collection);// 未收藏
		} else {
			img_topic_coll.setImageResource(R.drawable.collection_true);// 已收藏
		}

		// UserlevelImage 以及 商家标识展示
		if (_CircleDetailsModel.getLabelflag() == 0) {
			UserLvevl.setLvevl(img_topic_mark, _CircleDetailsModel.getUserlevel());
		} else if (_CircleDetailsModel.getLabelflag() == 1) {
			UserLvevl.setLvevl(img_topic_mark, _CircleDetailsModel.getUserlevel());
		} else if (_CircleDetailsModel.getLabelflag() == 10) {
			img_topic_mark.setImageResource(R.drawable.zone_mft);
			tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(tv_levels, _CircleDetailsModel.getUserlevel());
		} else if (_CircleDetailsModel.getLabelflag() == 11) {
			img_topic_mark.setImageResource(R.drawable.zone_mj);
			tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(tv_levels, _CircleDetailsModel.getUserlevel());
		} else if (_CircleDetailsModel.getLabelflag() == 12) {
			img_topic_mark.setImageResource(R.drawable.zone_czt);
			tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(tv_levels, _CircleDetailsModel.getUserlevel());
		} else if (_CircleDetailsModel.getLabelflag() == 13) {
			img_topic_mark.setImageResource(R.drawable.zone_mlt);
			tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(tv_levels, _CircleDetailsModel.getUserlevel());
		} else if (_CircleDetailsModel.getLabelflag() == 14) {
			img_topic_mark.setImageResource(R.drawable.zone_mlcounselor);
			tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(tv_levels, _CircleDetailsModel.getUserlevel());
		}else if(_CircleDetailsModel.getLabelflag()==15){
			
			tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(tv_levels, _CircleDetailsModel.getUserlevel());
		}

		// 是否点赞
		if (_CircleDetailsModel.getSupportflag() == 0) {
			img_user_praise.setImageResource(R.drawable.icon_praise);// 未赞
		} else {
			img_user_praise.setImageResource(R.drawable.icon_praise_true);// 已赞
		}

		// Collects every picture URL, with the same "http" prefix rule, for the full-screen
		// viewer.
		ArrayList<PictureModel> picList = _CircleDetailsModel.getPicList();
		if (picList.size() == 0) {
			circle_details_pic_h.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < picList.size(); i++) {
				if (picList.get(i).getPicurl().contains("http")) {
					strurl.add(picList.get(i).getPicurl());
				} else {
					strurl.add(OverallSituation.user_head_url
							+ picList.get(i).getPicurl());

				}
			}
		}
	}

	/**
	 * Registers itself in the application's activity list, removed again in onDestroy; initUI runs
	 * before the requests because their callbacks update the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_details);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		topicid = this.getIntent().getIntExtra("topicid", 0); // 话题id
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		initUI();// UI初始化
		getNetWorkData(topicid);// 话题详细信息数据获取
		getReplyData(topicid);// 评论列表数据获取获取

	}

	/**
	 * Sends a request for the current pageCount only when connectivity is reported available;
	 * otherwise it shows a toast, sends nothing, and no delegate callback follows.
	 */
	private void getReplyData(int topicid2) {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);// 获取网络链接
		boolean flag = Tools.getConnectNetState(manager);// 判断网络是否可用

		if (flag) {
			ProtocolReplyList _ProtocolReplyList = new ProtocolReplyList()
					.setDelegate(this);
			_ProtocolReplyList.setTopicid(topicid2);
			_ProtocolReplyList.setPageCount(pageCount);
			Network _network = new Network();
			_network.send(_ProtocolReplyList, 1);
		} else {
			Toast.makeText(CircleDetailsActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same connectivity check as getReplyData; the details arrive through
	 * getProtocolCircleDetailsSuccess or getProtocolCircleDetailsFailed.
	 */
	private void getNetWorkData(int topicid2) {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);// 获取网络链接
		boolean flag = Tools.getConnectNetState(manager);// 判断网络是否可用

		if (flag) {
			ProtocolCircleDetails _ProtocolCircleDetails = new ProtocolCircleDetails()
					.setDelegate(this);
			_ProtocolCircleDetails.setTopicid(topicid2);
			Network _network = new Network();
			_network.send(_ProtocolCircleDetails, 1);// 解析器执行
		} else {
			Toast.makeText(CircleDetailsActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * UI初始化
	 */
	private void initUI() {
		// The header view holds the topic block and is added to the list as a header, so it
		// scrolls with the replies; the favourite icon, send button and input box come from the
		// activity layout instead.
		View view = getLayoutInflater().inflate(
				R.layout.circle_details_headview, null);
		TextView tv_topic_replay = (TextView) view.findViewById(R.id.tv_topic_replay);// 话题回复数
		RelativeLayout rl_user_praise = (RelativeLayout) view.findViewById(R.id.rl_user_praise);
		circle_details_pic_h = (RelativeLayout) view
				.findViewById(R.id.circle_details_pic_h);
		img_topic_pic1 = (ImageView) view.findViewById(R.id.img_topic_pic1);// 主题配图

		tv_topic_num = (TextView) view.findViewById(R.id.tv_topic_num);// 话题数
		tv_topic_fansNum = (TextView) view.findViewById(R.id.tv_topic_fansNum);// 粉丝数
		tv_topic_ctime = (TextView) view.findViewById(R.id.tv_topic_ctime);// 创建时间
		tv_topic_title = (TextView) view.findViewById(R.id.tv_topic_title);// 主题
		tv_topic_content = (TextView) view
				.findViewById(R.id.tv_topic_content);// 内容
		tv_topic_suppNum = (TextView) view
				.findViewById(R.id.tv_topic_suppNum);// 点赞个数
		tv_topic_name = (TextView) view.findViewById(R.id.tv_topic_name);// 楼主昵称
		tv_levels = (TextView) view.findViewById(R.id.tv_levels);// 商家等级

		img_tipic_icon = (CircleImageView) view
				.findViewById(R.id.img_tipic_icon);// 楼主头像
		img_topic_mark = (CircleImageView) view
				.findViewById(R.id.img_topic_mark);// 用户等级

		img_user_praise = (ImageView) view.findViewById(R.id.img_user_praise);// 点赞
		img_topic_coll = (ImageView) this.findViewById(R.id.img_topic_coll);// 收藏
		Button btn_send_circle_c = (Button) this
				.findViewById(R.id.btn_send_circle_c);// 评论发送
		et_circle_context = (EditText) this.findViewById(R.id.et_circle_context);// 评论内容

		img_user_praise.setOnClickListener(this);
		img_topic_coll.setOnClickListener(this);
		tv_topic_replay.setOnClickListener(this);
		btn_send_circle_c.setOnClickListener(this);
		img_topic_pic1.setOnClickListener(this);
		img_tipic_icon.setOnClickListener(this);
		rl_user_praise.setOnClickListener(this);
		pullview_circle_details = (PullView) this.findViewById(R.id.pullview_circle_details);// 下拉刷新
		list_circle_details = (SwipeMenuListView) this.findViewById(R.id.list_circle_details);// 评论列表
		pullview_circle_details.setOnHeaderRefreshListener(this);
		pullview_circle_details.setOnFooterRefreshListener(this);
		pullview_circle_details
				.compatSwipeMenuListView(list_circle_details);
		list_circle_details.setOnItemClickListener(this);
		list_circle_details.setOnMenuItemClickListener(this);
		list_circle_details.addHeaderView(view);

		list_circle_details.setOnScrollListener(this);

		// Created once and reused for every page; delegating to this sends row like taps to
		// getSupport.
		adapter = new CircleDetailsAdapter().setDelegate(this);
		adapter.setParent(this);

	}

	@Override
	public boolean onMenuItemClick(int arg0, SwipeMenu arg1, int arg2) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Advances the page before fetching: after pages 1 and 2 have loaded, pageCount becomes 3 and
	 * page 3 is requested.
	 */
	@Override
	public void onFooterRefresh(PullView view) {
		refresh_Mark = 2;
		pageCount++;
		getReplyData(topicid);
	}

	/**
	 * Clears the rows and restarts at page 1, so the handler attaches the adapter afresh.
	 */
	@Override
	public void onHeaderRefresh(PullView view) {
		refresh_Mark = 1;
		allList.clear();
		pageCount = 1;
		getReplyData(topicid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_topic_coll:
			// A userId of 0 counts as not logged in, for favourite, comment and like.
			if (UserInfo.getInstance().userId == 0) {
				Toast.makeText(this, "您还未登录", Toast.LENGTH_SHORT).show();
			} else if (_CircleDetailsModel != null) {
				isCollection = isCollection ? false : true;
				AddCollection _AddCollection = new AddCollection();
				_AddCollection.setDelegate(this);
				// Chooses add or cancel from the loaded server flag and the toggle, because the
				// model is not reloaded after each action.
				if (_CircleDetailsModel.getIsCollection() == 0) {
					if (isCollection) {
						_AddCollection.addConllection(
								CircleDetailsActivity.this,
								String.valueOf(topicid), "3");// 收藏
					} else {
						_AddCollection.cancelConllection(
								CircleDetailsActivity.this,
								String.valueOf(topicid), "3");// 取消
					}
				} else {
					if (isCollection) {
						_AddCollection.cancelConllection(
								CircleDetailsActivity.this,
								String.valueOf(topicid), "3");
					} else {
						_AddCollection.addConllection(
								CircleDetailsActivity.this,
								String.valueOf(topicid), "3");
					}

				}
			}
			break;
		case R.id.btn_send_circle_c:
			if (UserInfo.getInstance().userId == 0) {
				Toast.makeText(this, "您还没登录", Toast.LENGTH_LONG).show();
			} else {
				
				// Trimmed first, so input with only whitespace is rejected like empty input.
				String content = et_circle_context.getText().toString().trim();
				if (content.length() != 0) {
					sendComment(content);// 评论发送
				} else {
					Toast.makeText(this, "请输入评论内容", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.rl_user_praise:
			if (UserInfo.getInstance().userId == 0) {
				Toast.makeText(this, "您还未登录", Toast.LENGTH_LONG).show();
			} else if (_CircleDetailsModel != null) {
				// Clearing isSupportItem sends the success result to the topic branch of the
				// handler, not the reply-row branch.
				isSupportItem = false;
				isSupport = isSupport ? false : true;
				if (_CircleDetailsModel.getSupportflag() == 0) {// 点赞操作
					if (isSupport) {
						praise.setDelegate(this);
						praise.getUserPrais(CircleDetailsActivity.this, String.valueOf(_CircleDetailsModel.getTopicid()), 2);
					} else {// 取消
						praise.setDelegate(this);
						praise.getUserCancelPrais(CircleDetailsActivity.this, String.valueOf(_CircleDetailsModel.getTopicid()), "2");
					}
				} else if (_CircleDetailsModel.getSupportflag() == 1) {// 取消点赞
					if (isSupport) {
						praise.setDelegate(this);
						praise.getUserCancelPrais(CircleDetailsActivity.this, String.valueOf(_CircleDetailsModel.getTopicid()), "2");
					} else {
						praise.setDelegate(this);
						praise.getUserPrais(CircleDetailsActivity.this, String.valueOf(_CircleDetailsModel.getTopicid()), 2);
					}
				}
			}
			break;
		case R.id.img_tipic_icon:
			// The author's id comes from the model, so the avatar does nothing until details
			// arrive.
			if (_CircleDetailsModel == null) {
				break;
			}
			Intent intent_mzone = new Intent(this, MeMzoneActivity.class);
			intent_mzone.putExtra("personId", "" + _CircleDetailsModel.getUserid());
			startActivity(intent_mzone);
			
			break;
		case R.id.img_topic_pic1:
			// Opens the viewer at index 0 of strurl, which holds every topic picture.
			PhotoImage.seekImage(this, strurl, 0);
			break;
		default:
			break;
		}

	}

	/**
	 * Posts a text-only comment with all three picture fields empty; success reloads the reply
	 * list through the handler.
	 */
	private void sendComment(String content) {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);// 获取网络链接
		boolean flag = Tools.getConnectNetState(manager);// 判断网络是否可用

		if (flag) {
			ProtocolTopicComment _ProtocolTopicComment = new ProtocolTopicComment()
					.setDelegate(this);
			_ProtocolTopicComment.setContent(content);
			_ProtocolTopicComment.setPic1("");
			_ProtocolTopicComment.setPic2("");
			_ProtocolTopicComment.setPic3("");
			_ProtocolTopicComment.setTopicid(String.valueOf(topicid));
			Network _network = new Network();
			_network.send(_ProtocolTopicComment, 1);
		} else {
			Toast.makeText(CircleDetailsActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Has the signature a layout onClick attribute needs; it finishes the activity and plays the
	 * exit animation.
	 */
	public void allBack(View v) {

		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	/**
	 * Consumes only the back key, returning true after finishing; every other key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);

		} else {
			handle = false;

		}
		return handle;

	}

	/**
	 * Each callback below stores its data in a field, then posts a code; all four failure
	 * callbacks share CIRCLE_DETAILS_FAILED.
	 */
	@Override
	public void getProtocolCircleDetailsSuccess(CircleDetailsModel _Model) {
		this._CircleDetailsModel = _Model;
		handler.sendEmptyMessage(CIRCLE_DETAILS_SUCCESS);
	}

	@Override
	public void getProtocolCircleDetailsFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(CIRCLE_DETAILS_FAILED);
	}

	@Override
	public void getAddCollectionSuccess() {
		handler.sendEmptyMessage(COLLECTION_SUCCESS);
	}

	/**
	 * On failure isCollection keeps the value flipped in onClick.
	 */
	@Override
	public void getAddCollectionFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(CIRCLE_DETAILS_FAILED);
	}

	@Override
	public void getProtocolTopicCommentSuccess() {
		handler.sendEmptyMessage(SEND_MESSAGE_SUCCESS);
	}

	@Override
	public void getProtocolTopicCommentFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(CIRCLE_DETAILS_FAILED);
	}

	@Override
	public void getProtocolReplyListSuccess(ArrayList<ReplyListModel> rModel) {
		this.replyList = rModel;
		handler.sendEmptyMessage(REPLAY_LIST_SUCCESS);
	}

	@Override
	public void getProtocolReplyListFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(CIRCLE_DETAILS_FAILED);
	}

	@Override
	public void getUserPraiseSuccess() {
		handler.sendEmptyMessage(USERPRISE_SUCCESS);
	}

	/**
	 * The string argument is ignored; any call here takes the SUPPORT_CANCEL path.
	 */
	@Override
	public void getUserPraiseCancelled(String failed) {
		handler.sendEmptyMessage(SUPPORT_CANCEL);
	}

	/**
	 * Row positions liked this session, never cleared; a row tapped twice appears twice, and the
	 * handler only tests membership.
	 */
	ArrayList<Integer> list = new ArrayList<Integer>();
	@Override
	public void getSupport(int topicid2, int position, boolean isSupport2) {
		list.add(position);
		isSupportItem = isSupport2;
		this.position = position;
		praise.setDelegate(this);
		praise.getUserPrais(CircleDetailsActivity.this, String.valueOf(topicid2), 3);
	}

	/**
	 * No scroll state is handled; this and onScroll both do nothing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		
	}

}
