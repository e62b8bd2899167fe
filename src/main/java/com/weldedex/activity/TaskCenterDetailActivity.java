/*
 * Shows the details of one task fetched by its id, and lets the user claim it, cancel it, write a
 * report for it or view that report, depending on the status the server returns. onCreate reads
 * the intent extras, binds the views and hides the unused ones, attaches the scroll listener, then
 * starts the detail request. Each protocol delegate callback stores its result or error text in a
 * field and posts a message code to the handler. The handler's handleMessage then fills the views
 * or shows a toast. The click handlers do nothing while _TaskCenterDetailModel is null, so no
 * action runs before the detail has loaded.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.adapter.BeautyHotCommentAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.TaskCenterDetailModel;
import com.weldedex.protocol.ProtocolCancleTask;
import com.weldedex.protocol.ProtocolGetTask;
import com.weldedex.protocol.ProtocolTaskCenterDetail;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.BufferTools;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.NoScrollUvListView;
import com.weldedex.views.ProjectDetailScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TaskCenterDetailActivity extends Activity implements
		ProjectDetailScrollView.OnScrollListener,
		ProtocolTaskCenterDetail.ProtocolTaskCenterDetailDelagate,
		ProtocolGetTask.ProtocolGetTaskDelegate,
		ProtocolCancleTask.ProtocolCancleTaskDelegate, View.OnClickListener {
	/**
	 * Loading dialog shared by the detail request and the claim/cancel requests; handleMessage
	 * dismisses it after every message it receives.
	 */
	private Dialog dialog;
	String id;
	private String taskId;
	private int usertaskid;
	private RelativeLayout rush;
	LinearLayout linear_task_center_addview;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	TextView tv_pSupportNum;
	TextView tv_pReplyNum;
	TextView tv_pd_salesnums;
	TextView tv_preferentialPrice;
	TextView tv_originalPrice;
	TextView tv_lable;
	TextView tv_pd_shop;
	private TextView tv_xiaofeima;
	TextView tv_pd_projectname;
	TextView tv_pd_supportAnyTimeBack;
	TextView tv_pd_supportOverdueBack;
	TextView tv_pd_supportGeneral;
	private TextView tv_address_p;
	TextView tv_taskcenterstatus;
	RelativeLayout show_comment_;
	ImageView img_taskHeadImage;
	ImageView img_isOut;
	ImageView img_isNeedAppointment;
	ImageView img_isPromotion;
	BeautyHotCommentAdapter adapter;
	private ProjectDetailScrollView pdScrollView;
	RelativeLayout rushtop1;
	RelativeLayout rushtop2;
	RelativeLayout rlayout;
	/**
	 * Pixel offset where the bar pins to the top, taken from rlayout's bottom edge. It stays 0
	 * until the window first gains focus.
	 */
	private int rushlayoutTop;
	private RelativeLayout bt_yuyues;
	private TextView bt_yuyue;
	private Button bt_cancle;
	private Button bt_yes;
	private TextView tv_store_phone;
	private RelativeLayout rel_user_list;
	private RelativeLayout rel_xiaofeimass;
	RelativeLayout rel22;
	private RelativeLayout rl_to_report;
	private RelativeLayout rel_huaxian;
	private RelativeLayout yishou;
	private TextView textView2;
	/**
	 * Model from the last successful detail response; it is null until
	 * ProtocolTaskCenterDetailSuccess runs.
	 */
	TaskCenterDetailModel _TaskCenterDetailModel;
	NoScrollUvListView user_reviews;
	private MyApplication application;
	ArrayList<TaskCenterDetailModel> taskCenterDetail;
	/**
	 * Message codes sent from the delegate callbacks to the handler; each value must stay distinct
	 * for the switch in handleMessage.
	 */
	static final int TASKCENTER_SUCCESS = 0;
	static final int TASKCENTER_FAILED = 1;
	static final int Success = 99;
	static final int Failed = 88;
	int taskStatus;
	static final int CANCLETASK_SUCCESS = 4;
	static final int CANCLETASK_FAILED = 5;
	static final int NEWSREPLAY_SUCCESS = 6;
	static final int NEWSREPLAY_FAILED = 7;
	/**
	 * Error text from the latest failed callback, read by the handler for the Failed and
	 * CANCLETASK_FAILED toasts.
	 */
	String failed;

	@Override
	protected void onDestroy() {
		// Pairs with the add in onCreate so the application's activity list does not keep a
		// finished activity.
		application.activities.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectdetail);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		Intent data = getIntent();
		// A missing int extra falls back to 0; taskId stays null when absent and is then sent
		// as-is with the detail request.
		taskId = data.getStringExtra("taskId");
		usertaskid = data.getIntExtra("usertaskid", 0);
		taskStatus = data.getIntExtra("taskStatus", 0);
		// The views must be bound before the request starts, because the handler writes into these
		// fields once the response arrives.
		initUI();
		initscroll();
		getNetWorkData();
	}

	private void getNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		// When offline, only a toast is shown and no dialog is created, so the model stays null
		// and every click action stays inert.
		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolTaskCenterDetail _ProtocolTaskCenterDetail = new ProtocolTaskCenterDetail()
					.setDelegate(this);
			_ProtocolTaskCenterDetail.setTaskId(taskId);
			Network _network = new Network();
			_network.send(_ProtocolTaskCenterDetail, 1);
		} else {
			Toast.makeText(TaskCenterDetailActivity.this,
					OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Binds views from the shared activity_projectdetail layout and hides the parts that do not
	 * apply to a task, such as shop guides, praise counts and the collection and share icons.
	 * Local variables shadow the same-named fields here, so the fields tv_pReplyNum and
	 * tv_pSupportNum are not assigned.
	 */
	private void initUI() {
		View tv_pReplyNum = findViewById(R.id.tv_pReplyNum);
		View imageView12 = findViewById(R.id.imageView12);
		View tv_pSupportNum = findViewById(R.id.tv_pSupportNum);
		View img_user_praise = findViewById(R.id.img_user_praise);
		View project_introduces = findViewById(R.id.project_introduces);
		View task_center = findViewById(R.id.task_center);
		View project_shop_guides = findViewById(R.id.project_shop_guides);
		View project_guess_like = findViewById(R.id.project_guess_like);
		RelativeLayout suit_other_shop = (RelativeLayout) findViewById(R.id.suit_other_shop);
		RelativeLayout rl_to_nearMap = (RelativeLayout) findViewById(R.id.rl_to_nearMap);
		rel_huaxian = (RelativeLayout) findViewById(R.id.rel_huaxian);
		yishou = (RelativeLayout) findViewById(R.id.yishou);
		rl_to_nearMap.setOnClickListener(this);
		TextView tv_projectdetail_title = (TextView) findViewById(R.id.tv_projectdetail_title);
		bt_yuyue = (TextView) findViewById(R.id.bt_yuyue);
		ImageView img_projectdetail_share = (ImageView) findViewById(R.id.img_projectdetail_share);
		ImageView img_projectdetail_Collection = (ImageView) findViewById(R.id.img_projectdetail_Collection);
		tv_xiaofeima = (TextView) findViewById(R.id.tv_xiaofeima);
		tv_lable = (TextView) findViewById(R.id.tv_lable);
		textView2 = (TextView) findViewById(R.id.textView2);
		bt_yuyues = (RelativeLayout) findViewById(R.id.bt_yuyues);
		img_projectdetail_Collection.setVisibility(View.INVISIBLE);
		img_projectdetail_share.setVisibility(View.INVISIBLE);
		tv_projectdetail_title.setText("任务详情");
		suit_other_shop.setVisibility(View.GONE);
		project_guess_like.setVisibility(View.GONE);
		project_shop_guides.setVisibility(View.GONE);
		task_center.setVisibility(View.VISIBLE);
		project_introduces.setVisibility(View.GONE);
		img_user_praise.setVisibility(View.GONE);
		tv_pSupportNum.setVisibility(View.GONE);
		imageView12.setVisibility(View.GONE);
		tv_pReplyNum.setVisibility(View.GONE);
		yishou.setVisibility(View.GONE);
		img_taskHeadImage = (ImageView) findViewById(R.id.img_taskHeadImage);
		ViewGroup.LayoutParams params = img_taskHeadImage.getLayoutParams();
		params.width = OverallSituation.SCREENWIDTH;
		// The header image keeps an 8:5 ratio at full screen width; with integer maths, a width of
		// 1080 gives a height of 1080 * 5 / 8 = 675.
		params.height = OverallSituation.SCREENWIDTH * 5 / 8;
		img_taskHeadImage.setLayoutParams(params);
		tv_pd_salesnums = (TextView) findViewById(R.id.tv_pd_salesnums);
		tv_preferentialPrice = (TextView) findViewById(R.id.tv_preferentialPrice);
		img_isOut = (ImageView) findViewById(R.id.img_isOut);
		img_isNeedAppointment = (ImageView) findViewById(R.id.img_isNeedAppointment);
		img_isPromotion = (ImageView) findViewById(R.id.img_isPromotion);
		tv_pd_supportAnyTimeBack = (TextView) findViewById(R.id.tv_pd_supportAnyTimeBack);
		tv_pd_supportOverdueBack = (TextView) findViewById(R.id.tv_pd_supportOverdueBack);
		tv_pd_supportGeneral = (TextView) findViewById(R.id.tv_pd_supportGeneral);
		tv_address_p = (TextView) findViewById(R.id.tv_address_p);
		linear_task_center_addview = (LinearLayout) findViewById(R.id.linear_task_center_addview);
		tv_taskcenterstatus = (TextView) findViewById(R.id.tv_taskcenterstatus);
		tv_originalPrice = (TextView) findViewById(R.id.tv_originalPrice);
		tv_pd_shop = (TextView) findViewById(R.id.tv_pd_shop);
		tv_pd_projectname = (TextView) findViewById(R.id.tv_pd_projectname);
		rl_to_report = (RelativeLayout) findViewById(R.id.rl_to_report);
		rel_user_list = (RelativeLayout) findViewById(R.id.rel_user_list);
		// INVISIBLE rather than GONE, so the user list still takes up its space in the layout.
		rel_user_list.setVisibility(View.INVISIBLE);
		show_comment_ = (RelativeLayout) findViewById(R.id.show_comment_);
		rl_to_report.setVisibility(View.GONE);
		// setFlags replaces all paint flags, leaving only strike-through and anti-aliasing, so the
		// original price is drawn crossed out.
		tv_originalPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		rel_xiaofeimass = (RelativeLayout) findViewById(R.id.rel_xiaofeimass);
		rel22 = (RelativeLayout) findViewById(R.id.rel22);
		rel_xiaofeimass.setVisibility(View.VISIBLE);
		tv_taskcenterstatus.setOnClickListener(this);
	}

	/**
	 * Does nothing until the detail has loaded; after that it opens the store-phone dialog.
	 */
	public void yuYue(View v) {
		if (_TaskCenterDetailModel == null) {
			return;
		}
		showStorePhoneDialog();
	}

	private void initscroll() {
		rush = (RelativeLayout) findViewById(R.id.rush);
		pdScrollView = (ProjectDetailScrollView) findViewById(R.id.scroll_taskcenterdetail);
		rushtop1 = (RelativeLayout) findViewById(R.id.lin_scrol1);
		rushtop2 = (RelativeLayout) findViewById(R.id.lin_scrol2);
		rlayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		pdScrollView.setOnScrollListener(this);
	}

	/**
	 * Sends the request that matches the current status: status 0 claims the task by taskId, and
	 * status 1 cancels it by the model's user task id. Any other status sends nothing.
	 */
	public void taskstatus() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// The dialog is created but not shown here; the handler still dismisses it when the
			// claim or cancel reply arrives.
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			Network _network = new Network();
			if (_TaskCenterDetailModel.getTaskStatus() == 0) {
				ProtocolGetTask _ProtocolGetTask = new ProtocolGetTask()
						.setDelegate(this);
				_ProtocolGetTask.setTaskprodid(taskId);
				_network.send(_ProtocolGetTask, 1);
			} else if (_TaskCenterDetailModel.getTaskStatus() == 1) {
				ProtocolCancleTask _ProtocolCancleTask = new ProtocolCancleTask()
						.setDelegate(this);
				_ProtocolCancleTask.setTaskprodid(_TaskCenterDetailModel.getUserTaskId());
				_network.send(_ProtocolCancleTask, 1);
			}

		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Keeps the rush bar pinned. Once scrollY reaches rushlayoutTop, the bar moves from rushtop1
	 * to rushtop2, and it moves back when scrolling above that point. For example, with
	 * rushlayoutTop at 600, a scrollY of 599 keeps the bar in rushtop1 and 600 moves it.
	 */
	@Override
	public void onScroll(int scrollY) {
		if (scrollY >= rushlayoutTop) {
			// The parent check stops the bar being re-added on every scroll event. Adding a view
			// that already has a parent throws IllegalStateException.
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

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// getBottom is only meaningful after layout, and the first window focus comes after
			// the first layout pass, so the threshold is read here rather than in onCreate.
			rushlayoutTop = rlayout.getBottom();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_taskcenterstatus:
			if (_TaskCenterDetailModel == null) {
				break;
			}
			// Statuses 0 and 1 both go to taskstatus, which picks the claim or cancel request.
			// Status 2 has no action.
			if (_TaskCenterDetailModel.getTaskStatus() == 0) {
				taskstatus();
			} else if (_TaskCenterDetailModel.getTaskStatus() == 1) {
				taskstatus();
			} else if (_TaskCenterDetailModel.getTaskStatus() == 2) {

			} else if (_TaskCenterDetailModel.getTaskStatus() == 3) {
				Intent intent = new Intent(TaskCenterDetailActivity.this,
						JurorReportActivity.class);
				// Status 3 opens report writing for this user task.
				intent.putExtra("userTaskId",
						_TaskCenterDetailModel.getUserTaskId());
				startActivity(intent);
			} else if (_TaskCenterDetailModel.getTaskStatus() == 4) {
				Intent intent = new Intent(TaskCenterDetailActivity.this,
						GrandJuryActivity.class);
				// Status 4 passes the report id as a string under the "taskId" key to the report
				// viewer.
				intent.putExtra("taskId",
						String.valueOf(_TaskCenterDetailModel.getReportId()));
				startActivity(intent);
			}
			break;
		case R.id.rl_to_nearMap:
			if (_TaskCenterDetailModel == null) {
				break;
			}
			Intent intent = new Intent();
			intent.setClass(TaskCenterDetailActivity.this,
					ShopProdMapActivity.class);
			intent.putExtra("LAT", _TaskCenterDetailModel.getLat());
			intent.putExtra("LNG", _TaskCenterDetailModel.getLng());
			startActivity(intent);
			break;
		case R.id.bt_yuyues:
			if (_TaskCenterDetailModel == null) {
				break;
			}
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// start the call.
			Uri uri = Uri.parse(("tel:" + _TaskCenterDetailModel.getPhonenum()));
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	private void showStorePhoneDialog() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.store_phone, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// The window content is set after show() because AlertDialog sets up its own layout when
		// it is first shown, which would replace content set earlier.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		bt_cancle = (Button) layout.findViewById(R.id.bt_cancle);
		bt_yes = (Button) layout.findViewById(R.id.bt_yes);
		tv_store_phone = (TextView) layout.findViewById(R.id.tv_store_phone);
		// Safe to read the model here only because yuYue returns early while it is null.
		tv_store_phone.setText(_TaskCenterDetailModel.getPhonenum());
		bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Opens the dialer without dismissing this dialog, so the dialog is still there when the
		// user comes back.
		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri
						.parse(("tel:" + _TaskCenterDetailModel.getPhonenum()));
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			}
		});
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	/**
	 * Back finishes the activity with the exit animation and reports the key as handled. For other
	 * keys it returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			result = true;
		}
		return result;
	}

	@Override
	public void ProtocolTaskCenterDetailSuccess(
			TaskCenterDetailModel _TaskCenterDetailModel) {
		// The model is stored before the message is posted, so the handler sees it when
		// TASKCENTER_SUCCESS is processed.
		this._TaskCenterDetailModel = _TaskCenterDetailModel;
		handler.sendEmptyMessage(TASKCENTER_SUCCESS);
	}

	@Override
	public void ProtocolTaskCenterDetailFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(TASKCENTER_FAILED);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TASKCENTER_SUCCESS:
				setTaskCenterDetailData();
				dialog.dismiss();
				break;
			case TASKCENTER_FAILED:
				Toast.makeText(TaskCenterDetailActivity.this,
						OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
						.show();
				break;
			// Claim success only shows a toast; the status text and button stay as they were until
			// the detail is loaded again.
			case Success:
				Toast.makeText(TaskCenterDetailActivity.this, "领取任务成功",
						Toast.LENGTH_LONG).show();
				break;
			case Failed:
				Toast.makeText(TaskCenterDetailActivity.this, failed,
						Toast.LENGTH_LONG).show();
				break;
			case CANCLETASK_SUCCESS:
				// After a cancel, only the button text changes; the model's status stays 1, so
				// another tap sends another cancel request.
				tv_taskcenterstatus.setText("任务取消");
				Toast.makeText(TaskCenterDetailActivity.this, "取消任务成功",
						Toast.LENGTH_LONG).show();
				break;
			case CANCLETASK_FAILED:
				Toast.makeText(TaskCenterDetailActivity.this, failed,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			// Runs for every message code, including unknown ones, so the loading dialog never
			// stays up after a reply.
			dialog.dismiss();
		}

		private void setTaskCenterDetailData() {
			// A URL containing "http" is used as it is; otherwise it is taken as a relative path
			// and prefixed. For example, "a.jpg" becomes user_head_url + "a.jpg".
			if (_TaskCenterDetailModel.getTaskHeadImageUrl().contains("http")) {
				imageLoader
						.displayImage(
								_TaskCenterDetailModel.getTaskHeadImageUrl(),
								img_taskHeadImage, options);
			} else {
				imageLoader.displayImage(OverallSituation.user_head_url
						+ _TaskCenterDetailModel.getTaskHeadImageUrl(),
						img_taskHeadImage, options);
			}
			tv_preferentialPrice.setText(_TaskCenterDetailModel.getUnitpice());
			tv_originalPrice.setText(_TaskCenterDetailModel.getStdprice());
			tv_pd_shop.setText(_TaskCenterDetailModel.getTaskStoreName());
			tv_pd_projectname.setText(_TaskCenterDetailModel.getProdname());
			tv_address_p.setText(_TaskCenterDetailModel.getAddress());
			tv_taskcenterstatus.setBackgroundResource(R.drawable.rush_to_payss);
			// Both "+" and "#" act as separators, and each piece becomes its own notice row. For
			// example, "a+b#c" gives three rows. String.split drops trailing empty pieces, so "a#"
			// gives one row.
			String[] notification = _TaskCenterDetailModel.getDescrs()
					.replace("+", "#").split("#");
			for (int i = 0; i < notification.length; i++) {
				View layout = getLayoutInflater().inflate(
						R.layout.task_center_notic_text, null);
				TextView tv_task_center_notic = (TextView) layout
						.findViewById(R.id.tv_task_center_notic);
				tv_task_center_notic.setText(notification[i]);
				// Rows are appended to the container without clearing it first, so loading the
				// data a second time would add the rows again.
				linear_task_center_addview.addView(layout);
			}
			// Each flag equal to 1 shows its badge; any other value hides it.
			if (_TaskCenterDetailModel.getOutflag() == 1) {
				img_isOut.setVisibility(View.VISIBLE);
			} else {
				img_isOut.setVisibility(View.GONE);
			}
			if (_TaskCenterDetailModel.getOrderflag() == 1) {
				img_isNeedAppointment.setVisibility(View.VISIBLE);
			} else {
				img_isNeedAppointment.setVisibility(View.GONE);
			}
			if (_TaskCenterDetailModel.getDisflag() == 1) {
				img_isPromotion.setVisibility(View.VISIBLE);
			} else {
				img_isPromotion.setVisibility(View.GONE);
			}
			// A flag of 1 gives its support label the supportbg background and white text;
			// otherwise only the background becomes transparent and the text colour is left as it
			// was.
			if (_TaskCenterDetailModel.getExpireflag() == 1) {
				tv_pd_supportAnyTimeBack.setBackgroundColor(getResources()
						.getColor(R.color.supportbg));
				tv_pd_supportAnyTimeBack.setTextColor(getResources().getColor(
						R.color.white));
			} else {
				tv_pd_supportAnyTimeBack.setBackgroundColor(getResources()
						.getColor(R.color.transparency));
			}
			if (_TaskCenterDetailModel.getAnyflag() == 1) {
				tv_pd_supportOverdueBack.setBackgroundColor(getResources()
						.getColor(R.color.supportbg));
				tv_pd_supportOverdueBack.setTextColor(getResources().getColor(
						R.color.white));
			} else {
				tv_pd_supportOverdueBack.setBackgroundColor(getResources()
						.getColor(R.color.transparency));
			}
			if (_TaskCenterDetailModel.getManyflag() == 1) {
				tv_pd_supportGeneral.setBackgroundColor(getResources()
						.getColor(R.color.supportbg));
				tv_pd_supportGeneral.setTextColor(getResources().getColor(
						R.color.white));
			} else {
				tv_pd_supportGeneral.setBackgroundColor(getResources()
						.getColor(R.color.transparency));
			}
			// Maps status to the action button text: 0 claim, 1 cancel (also showing the booking
			// bar), 2 cancelled, 3 write report, 4 view report. For statuses 1 to 4 the
			// consumption code is shown, and for 2 to 4 it is coloured with the strike-through row
			// shown.
			if (_TaskCenterDetailModel.getTaskStatus() == 0) {
				tv_taskcenterstatus.setText("领取任务");
				tv_xiaofeima.setVisibility(View.GONE);
			} else if (_TaskCenterDetailModel.getTaskStatus() == 1) {
				tv_taskcenterstatus.setVisibility(View.VISIBLE);
				tv_taskcenterstatus.setText("取消任务");
				bt_yuyues.setVisibility(View.VISIBLE);
				tv_xiaofeima.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.VISIBLE);
				bt_yuyue.setText("预约消费");
			} else if (_TaskCenterDetailModel.getTaskStatus() == 2) {
				tv_taskcenterstatus.setText("已取消");
				tv_xiaofeima.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.VISIBLE);
				rel_huaxian.setVisibility(View.VISIBLE);
				tv_xiaofeima.setTextColor(Color.rgb(232, 74, 117));
			} else if (_TaskCenterDetailModel.getTaskStatus() == 3) {
				tv_taskcenterstatus.setText("写报告");
				tv_xiaofeima.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.VISIBLE);
				rel_huaxian.setVisibility(View.VISIBLE);
				tv_xiaofeima.setTextColor(Color.rgb(232, 74, 117));
			} else if (_TaskCenterDetailModel.getTaskStatus() == 4) {
				tv_taskcenterstatus.setText("查看报告");
				tv_xiaofeima.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.VISIBLE);
				rel_huaxian.setVisibility(View.VISIBLE);
				tv_xiaofeima.setTextColor(Color.rgb(232, 74, 117));
			}
			// Only the first code in the list is displayed, after passing through BufferTools.sub;
			// if the list is null or empty, the text view keeps its layout default.
			if (_TaskCenterDetailModel.getCodeList() != null
					&& !_TaskCenterDetailModel.getCodeList().isEmpty()) {
				String code = _TaskCenterDetailModel.getCodeList()
						.get(0).getCode();
				tv_xiaofeima.setText(BufferTools.sub(code));
			}
		}
	};

	@Override
	public void ProtocolGetTaskSuccess() {
		handler.sendEmptyMessage(Success);
	}

	@Override
	public void ProtocolGetTaskFailed(String failed) {
		// Stores the message before posting, so the Failed toast shows this call's text.
		this.failed = failed;
		handler.sendEmptyMessage(Failed);
	}

	int pageCount = 1;
	int hotnewsId = 1;

	@Override
	public void ProtocolCancleTaskSuccess() {
		handler.sendEmptyMessage(CANCLETASK_SUCCESS);
	}

	@Override
	public void ProtocolCancleTaskFailed(String failed) {
		// Shares the failed field with the other failure callbacks, so the text shown comes from
		// whichever failure was stored last before the handler runs.
		this.failed = failed;
		handler.sendEmptyMessage(CANCLETASK_FAILED);
	}
}
