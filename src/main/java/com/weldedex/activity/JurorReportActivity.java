/*
 * Juror screen where a multi-part report is filled in and submitted. On create it fetches the
 * report sections for userTaskId, and setViewData adds one clickable row per section that opens
 * TaskReportActivity. Each section's titles, contents, stars and images are kept as
 * delimiter-joined strings in OverallSituation. An isSubmit EventBus map makes this screen
 * recompute the total score, the rating bar and the average. Submitting first checks that every
 * section has a title. It then appends each section as URL parameters to OverallSituation.report
 * and sends ProtocolSubmitReport under a loading dialog, posting an isSubmitReport event on
 * success.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.R;
import com.weldedex.app.MyApplication;
import com.weldedex.model.WriteReportModel;
import com.weldedex.protocol.ProtocolSubmitReport;
import com.weldedex.protocol.ProtocolWriteReport;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我要评论
 */
public class JurorReportActivity extends Activity implements
		ProtocolWriteReport.ProtocolWriteReportDelegate, View.OnClickListener,
		ProtocolSubmitReport.ProtocolSubmitReportDelegate {
	private String taskId;
	private EventBus eventBus = EventBus.getDefault();
	private RatingBar rb_juror;
	private int userTaskId;
	/** 成功、失败 **/
	static final int WRIET_SUCCESS = 0;
	static final int WRIET_FAILED = 1;

	/**
	 * The WRIET pair answers the section fetch and the SUBMIT pair answers the submit request;
	 * both failure cases toast the stored failed text.
	 */
	static final int SUBMIT_SUCCESS = 2;
	static final int SUBMIT_FAILED = 3;
	/** 网络请求返回所得信息 **/
	String failed;

	/** 网络返回的数据 **/
	ArrayList<WriteReportModel> writeList;
	/** 判断第几个item **/
	int onclick_mark;
	private MyApplication application;

	/** 创建环境 **/
	private LinearLayout relative_report_environment;
	/**
	 * The loading dialog is created in getSubmitReport and dismissed by handler on either submit
	 * outcome.
	 */
	private Dialog dialog;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WRIET_SUCCESS:
				setViewData();
				break;
			case WRIET_FAILED:
				Toast.makeText(JurorReportActivity.this, failed,
						Toast.LENGTH_LONG).show();
				break;
			case SUBMIT_SUCCESS:
				Toast.makeText(JurorReportActivity.this, "提交成功",
						Toast.LENGTH_LONG).show();
				/** 发送事件，提交成功，刷新页面 **/
				Map<String, Object> hashmap_update = new HashMap<String, Object>();
				// Other listeners are told the report was submitted. This class's own
				// onEventMainThread ignores the map, since it reacts only to the isSubmit key.
				hashmap_update.put("isSubmitReport", true);
				EventBus.getDefault().post(hashmap_update);
				dialog.dismiss();
				break;
			case SUBMIT_FAILED:
				dialog.dismiss();
				Toast.makeText(JurorReportActivity.this, failed,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * score is the sum of the parsed section stars, and avg_score is its mean as text. avg_score
	 * stays null until an isSubmit event arrives.
	 */
	float score;
	String avg_score;

	// 设置生成环境
	protected void setViewData() {
		// The section count is stored globally before the rows are built.
		OverallSituation.write_size = writeList.size();
		for (int i = 0; i < writeList.size(); i++) {
			// 与item_write_report做关联
			String taskname = writeList.get(i).getTaskname();

			View layout = getLayoutInflater().inflate(
					R.layout.item_write_report, null);
			TextView tv_teask_name_ = (TextView) layout
					.findViewById(R.id.tv_teask_name_);
			tv_teask_name_.setText(taskname);

			// A row's id is its index in writeList, which the click listener uses to look the
			// section up again. Rows therefore match only while writeList is not replaced after
			// they are built.
			layout.setId(i);
			relative_report_environment.addView(layout);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = v.getId();
					String taskname = writeList.get(id).getTaskname();
					int minword = writeList.get(id).getMinword();
					int picflag = writeList.get(id).getPicflag();

					Intent intent = new Intent();
					intent.putExtra("mark", taskname);
					/** 传递字段，用于判断是否是必传 **/
					intent.putExtra("picflag", picflag);
					intent.putExtra("minword", minword);
					intent.setClass(JurorReportActivity.this,
							TaskReportActivity.class);
					startActivity(intent);
					ActivityAnim.animTO(JurorReportActivity.this);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_juror_report);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		// The bus is registered before the fetch and unregistered in onDestroy, so star events are
		// received for the whole life of the screen.
		eventBus.register(this);
		Intent intent = getIntent();
		// 获取跳转的taskId
		taskId = intent.getStringExtra("taskId");
		// userTaskId defaults to 0 when the extra is missing, and it is the id both protocols
		// send; taskId is only logged.
		userTaskId = intent.getIntExtra("userTaskId", 0);
		MyLog.e("", "taskId=" + taskId);
		initUI();
		// 获取网络数据
		getNetWorkData();
	}

	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		application.activities.remove(this);
		super.onDestroy();
	}

	public void onEventMainThread(Map<String, Object> map) {
		if (map == null) {
			return;
		}

		if (map.containsKey("isSubmit")) {
			boolean isSubmit = (Boolean) map.get("isSubmit");
			/** 接收到的事件，用来改变总分数 **/
			if (isSubmit) {
				String s = (String) map.get("title_mark");// 标题

				/** 切分出客户填的分数 **/
				String[] star = OverallSituation.star_report
						.split(OverallSituation.spilt_flag);
				// Each delimiter-separated star segment becomes one float. Segments without 分 stay
				// 0, and an empty star_report still yields one zero segment.
				float[] sta = new float[star.length];
				for (int i = 0; i < sta.length; i++) {
					sta[i] = 0;
				}
				for (int i = 0; i < star.length; i++) {
					if (star[i].contains("分")) {
						String replace = star[i].replace("分", "");
						// 长度为2时先去掉其中的"."再转换
						if (replace.length() == 2) {
							String replace2 = replace.replace(".", "");
							sta[i] = Float.valueOf(replace2);
						} else {
							sta[i] = Float.valueOf(replace);
						}
					}
				}

				/** 得到总分 **/
				score = 0;
				// The rating is score divided by twice the segment count, and the average is score
				// over the count. For example, segments 8分 and 6分 give score 14, rating 3.5 and
				// avg_score "7.0".
				for (int i = 0; i < sta.length; i++) {
					score = score + sta[i];
				}

				// 设置RatingBar
				rb_juror.setRating(score / (sta.length * 2));
				/** 得到平均分 **/
				avg_score = String.valueOf(score / sta.length);
			}
		}
	}

	// 获取网络数据
	private void getNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		// Without a connection no fetch runs, no rows are built and writeList stays null.
		if (flag) {
			ProtocolWriteReport _ProtocolWriteReport = new ProtocolWriteReport()
					.setDelegate(this);
			/** 网络请求 **/
			_ProtocolWriteReport.setUsertaskid(userTaskId);
			Network _network = new Network();
			_network.send(_ProtocolWriteReport, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	// 初始化控件
	private void initUI() {
		relative_report_environment = (LinearLayout) findViewById(R.id.relative_report_environment);
		RelativeLayout btn_submint_report_ = (RelativeLayout) findViewById(R.id.btn_submint_report_);
		RelativeLayout rl_preview_report = (RelativeLayout) findViewById(R.id.rl_preview_report);
		rb_juror = (RatingBar) findViewById(R.id.rb_juror);
		rl_preview_report.setOnClickListener(this);
		btn_submint_report_.setOnClickListener(this);
	}

	// 返回
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isKeys = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			isKeys = true;
		} else {
			isKeys = false;
		}
		return isKeys;
	}

	// 网络数据回调
	@Override
	public void getProtocolWriteReportSuccess(ArrayList<WriteReportModel> list) {
		// writeList is set before posting, so setViewData finds it when handleMessage runs on the
		// main thread.
		writeList = list;
		handler.sendEmptyMessage(WRIET_SUCCESS);
	}

	@Override
	public void getProtocolWriteReprotFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(WRIET_FAILED);
	}

	private float rating;

	// 点击事件
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_preview_report:
			Intent intent = new Intent(JurorReportActivity.this,
					PreviewReportActivity.class);
			// The preview receives the summed score, not the rating bar value.
			intent.putExtra("rating", String.valueOf(score));
			startActivity(intent);
			break;
		case R.id.btn_submint_report_:
			String title_report = OverallSituation.title_report_;
			/** 比较提交的长度，如果长度不一致则要弹窗提示用户 **/
			String[] title_report_spilt = title_report
					.split(OverallSituation.spilt_flag);

			// Submitting is allowed only when title_report_ has one segment per fetched section.
			// split without a limit drops trailing empty segments, so a blank last title counts as
			// missing.
			MyLog.e("title_report_", "title_report_=="
					+ OverallSituation.title_report_);
			MyLog.e("content_report", "content_report=="
					+ OverallSituation.content_report);
			MyLog.e("star_report", "star_report=="
					+ OverallSituation.star_report);
			/** 上传数据 **/
			if (writeList != null && writeList.size() == title_report_spilt.length) {
				getSubmitReport();
			} else {
				Toast.makeText(this, "报告未写完全", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
	}

	// 点击提交
	private void getSubmitReport() {
		// 对数据进行拼接
		getRequreData();
		// getRequreData runs first and appends this submission's sections to
		// OverallSituation.report.
		String content = OverallSituation.content_report;
		String[] contentSpilt = content.split(OverallSituation.spilt_flag);
		String star = OverallSituation.star_report;
		String[] starSpilt = star.split(OverallSituation.spilt_flag);
		String image = OverallSituation.image_report;
		String[] imageSpilt = image.split(OverallSituation.spilt_flag);
		String title = OverallSituation.title_report_;
		String[] titleSplit = title.split(OverallSituation.spilt_flag);
		rating = rb_juror.getRating();
		// 网络请求
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// 创建加载框
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();

			ProtocolSubmitReport _ProtocolSubmitReport = new ProtocolSubmitReport()
					.setDelegate(this);
			// 请求网络
			_ProtocolSubmitReport.setContent(OverallSituation.content_report);
			_ProtocolSubmitReport.setImage(OverallSituation.image_report);
			_ProtocolSubmitReport.setStar(OverallSituation.star_report);
			_ProtocolSubmitReport.setTitle(OverallSituation.title_report_);
			// The total sent is the average computed at the last isSubmit event.
			_ProtocolSubmitReport.setTotstar(avg_score);
			_ProtocolSubmitReport.setUsertaskid(userTaskId);
			Network _network = new Network();
			_network.send(_ProtocolSubmitReport, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	// 把每一项报告拼接成参数追加到OverallSituation.report
	private void getRequreData() {
		String content_report = OverallSituation.content_report;
		String[] _content = content_report
				.split(OverallSituation.spilt_flag, -1);
		String star = OverallSituation.star_report;
		String[] starSpilt = star.split(OverallSituation.spilt_flag, -1);
		String image = OverallSituation.image_report;
		String[] imageSpilt = image.split(OverallSituation.spilt_flag, -1);
		String title = OverallSituation.title_report_;
		String[] titleSplit = title.split(OverallSituation.spilt_flag);
		// One form is built per title. Content and title are URL-encoded as UTF-8 here, the star
		// loses its 分, and the image goes in unchanged.
		for (int i = 0; i < titleSplit.length; i++) {
			Map<String, Object> form = new HashMap<String, Object>();
			try {
				form.put("content", URLEncoder.encode(_content[i], "UTF-8"));
				form.put("title", URLEncoder.encode(titleSplit[i], "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			if (starSpilt[i].contains("分")) {
				String replace = starSpilt[i].replace("分", "");
				form.put("star", replace);
			} else {
				form.put("star", starSpilt[i]);
			}
			form.put("image", imageSpilt[i]);

			try {
				String params = getParams(form);
				// Each section's parameters are added after an & to the shared report string,
				// which nothing in this class resets, so it grows with every call.
				OverallSituation.report = OverallSituation.report + "&"
						+ params;
				MyLog.e("", "myReport==" + OverallSituation.report);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 如果数据长度超过1000则对数据进行编码处理
	 */
	public static void append(StringBuffer params, String key, Object o)
			throws Exception {
		// o must be a String. Values up to 1000 characters are appended as given and longer ones
		// are URL-encoded first, producing key=value.
		String v = (String) o;
		params.append(key);
		params.append("=");
		if (v.length() > 1000) {
			String ss = (String) o;
			v = URLEncoder.encode(ss, "UTF-8");
			params.append(v);
		} else {
			params.append(v);
		}
	}

	/**
	 * 把表单组装成 key=value&key=value 形式的参数串
	 */
	public static String getParams(Map<String, Object> form) throws Exception {
		// Entries are joined by &, and a List value repeats its key per item, so {image: [a, b]}
		// gives image=a&image=b. Entry order follows HashMap iteration, not insertion.
		StringBuffer params = new StringBuffer();
		int i = 0;
		for (Map.Entry<String, Object> entry : form.entrySet()) {
			if (i > 0) {
				params.append("&");
			}
			Object o = entry.getValue();

			if (o instanceof String) // 如果参数值类型为String,直接追加到params中
			{
				append(params, entry.getKey(), o);
			} else if (o instanceof List) // 如果参数是List类型
			{
				List list = (List) o;
				// 循环将List内容追加到params中
				for (int j = 0; j < list.size(); j++) {
					Object item = list.get(j);
					if (j > 0)
						params.append("&");
					append(params, entry.getKey(), item);
				}
			}
			i++;
		}
		return params.toString();
	}

	@Override
	public void getProtocolSubmitReportSuccess() {
		// The callback only posts to handler, so the toast, event post and dialog dismissal run on
		// the main thread.
		handler.sendEmptyMessage(SUBMIT_SUCCESS);
	}

	@Override
	public void getProtocolSubmitReportFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(SUBMIT_FAILED);
	}
}
