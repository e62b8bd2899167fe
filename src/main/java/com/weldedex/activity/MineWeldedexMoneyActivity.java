/*
 * Shows the user's avatar, nickname and usable points in a header above a hint-only list, and runs
 * the sign-in. Sign-in starts either from the sign_in row or from an EventBus map carrying
 * haveSign_Money set to true. Both paths go through signIn, which sends SignEnterUseCase with
 * request id 0 and registers this activity as its listener. onSuccess parses the reply into
 * _SignEnterModel, then the callbacks post a code to handler. The handler shows SignInPopup or a
 * toast and re-enables the sign_in row.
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
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.api.Network;
import com.weldedex.api.UseCaseListener;
import com.weldedex.model.EulesModel;
import com.weldedex.model.MineMZoneModel;
import com.weldedex.model.SignEnterModel;
import com.weldedex.popupwindow.SignInPopup;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.weldedex.usecase.SignEnterUseCase;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我的”MsoSo币界面以及积分
 */
public class MineWeldedexMoneyActivity extends Activity implements
		View.OnClickListener, UseCaseListener {
	private PullToRefreshListView lv_mymsoso_money;
	private HintAdapter hadapter;
	private RelativeLayout relative_msosomoney, relative_jifen, sign_in;
	private TextView tv_msosomoney, tv_jifen, tvTab_msosomoney, tvTab_jifen;
	private boolean haveSign_Money;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private CircleImageView user_cion;
	private TextView user_nick, user_point;
	private MineMZoneModel _MineMZoneModel;
	private SignEnterModel _SignEnterModel;
	private EventBus eventBus = EventBus.getDefault();
	/**
	 * Message codes posted to handler by the listener callbacks.
	 */
	static final int SIGN_SUCCESS_ = 0x0000000;
	static final int SIGN_FAILED_ = 0x0000001;
	private String failed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_weldedex_money);

		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();

		// Registration happens before initUI and before the intent is read, and lasts until
		// onDestroy unregisters it.
		eventBus.register(this);
		initUI();

		_MineMZoneModel = (MineMZoneModel) getIntent().getSerializableExtra(
				"_MineMZoneModel");

		// Without the _MineMZoneModel extra, the header keeps its layout defaults.
		if (_MineMZoneModel != null) {
			initData();
		}
	}

	/**
	 * 收到签到事件后发起签到请求
	 * 
	 * @param map
	 */
	public void onEventMainThread(final Map<String, Object> map) {
		// The value under haveSign_Money is cast to Boolean and unboxed, so it must be a non-null
		// Boolean. A false value updates the field without sending a request.
		if (map != null && map.containsKey("haveSign_Money")) {
			haveSign_Money = (Boolean) map.get("haveSign_Money");
			if (haveSign_Money) {
				signIn();
			}
		}
	}

	/**
	 * 赋初值数据
	 */
	private void initData() {
		user_nick.setText(_MineMZoneModel.personName);
		imageLoader.displayImage(_MineMZoneModel.personHeadImageUrl, user_cion,
				options);
		// Usable points with a currency suffix: usepoint 120 shows "120 美币".
		user_point.setText(_MineMZoneModel.usepoint + " 美币");
	}

	@Override
	protected void onDestroy() {
		// Unregister before super.onDestroy so the bus stops delivering events to this activity.
		eventBus.unregister(this);// 最后一定要取消订阅事件
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("InflateParams")
	private void initUI() {
		// The header is inflated without a parent and attached as the list's header view, so it
		// scrolls with the list.
		View actionLayout = getLayoutInflater().inflate(
				R.layout.my_weldedex_money_headview, null);
		user_cion = (CircleImageView) actionLayout.findViewById(R.id.user_cion);
		user_nick = (TextView) actionLayout.findViewById(R.id.user_nick);
		user_point = (TextView) actionLayout.findViewById(R.id.user_point);
		relative_msosomoney = (RelativeLayout) actionLayout
				.findViewById(R.id.relative_msosomoney);
		relative_jifen = (RelativeLayout) actionLayout
				.findViewById(R.id.relative_jifen);
		tv_msosomoney = (TextView) actionLayout.findViewById(R.id.tv_msosomoney);
		tvTab_msosomoney = (TextView) actionLayout
				.findViewById(R.id.tvTab_msosomoney);
		tv_jifen = (TextView) actionLayout.findViewById(R.id.tv_jifen);
		tvTab_jifen = (TextView) actionLayout.findViewById(R.id.tvTab_jifen);
		RelativeLayout to_topic = (RelativeLayout) actionLayout
				.findViewById(R.id.to_topic);
		RelativeLayout to_topic_ = (RelativeLayout) actionLayout
				.findViewById(R.id.to_topic_);
		sign_in = (RelativeLayout) actionLayout.findViewById(R.id.sign_in);
		lv_mymsoso_money = (PullToRefreshListView) this
				.findViewById(R.id.lv_mymsoso_money);
		lv_mymsoso_money.getRefreshableView().addHeaderView(actionLayout);
		
		sign_in.setOnClickListener(this);
		to_topic_.setOnClickListener(this);
		to_topic.setOnClickListener(this);
		relative_msosomoney.setOnClickListener(this);
		relative_jifen.setOnClickListener(this);
		// Both tab rows are hidden, so their branches in onClick only run if the rows are made
		// visible again.
		relative_msosomoney.setVisibility(View.GONE);// 隐藏MsoSo币与积分切换栏
		relative_jifen.setVisibility(View.GONE);
		// The list's own content is only a HintAdapter with empty hint text; the real content sits
		// in the header.
		hadapter = new HintAdapter();
		hadapter.setParent(this);
		hadapter.setHintData("");
		lv_mymsoso_money.setAdapter(hadapter);
	}

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_in:
			// Disabling the row blocks repeat taps while a request is pending. The handler or the
			// no-network branch turns it back on.
			sign_in.setEnabled(false);
			signIn();
			break;
		case R.id.to_topic_:
			Intent mIntent = new Intent(this, ProjectandShopActivity.class);
			mIntent.putExtra("MEISOSO_PLATE", "美甲");
			startActivity(mIntent);
			break;
		case R.id.to_topic:
			startActivity(new Intent(this, WaitCommentActivity.class));
			break;
		// Highlights the coin label, dims the points label and shows only the coin tab's
		// indicator.
		case R.id.relative_msosomoney:
			// 点击改变MsoSo币部分文字，状态，坚挺下线值修改
			tv_msosomoney.setTextColor(getResources().getColor(
					R.color.tab_tv_color_true));
			tv_jifen.setTextColor(getResources().getColor(R.color.tab_tv_color));
			tvTab_msosomoney.setVisibility(View.VISIBLE);
			tvTab_jifen.setVisibility(View.GONE);
			break;
		case R.id.relative_jifen:
			// 点击改变积分部分文字，状态，坚挺下线值修改
			tv_msosomoney.setTextColor(getResources().getColor(
					R.color.tab_tv_color_true));
			tv_jifen.setTextColor(getResources().getColor(R.color.tab_tv_color));
			tvTab_msosomoney.setVisibility(View.VISIBLE);
			tvTab_jifen.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * 签到
	 */
	private void signIn() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			SignEnterUseCase _ProtocolSignEnter = new SignEnterUseCase(this);
			// Request id 0 is the only id onSuccess handles.
			_ProtocolSignEnter.setRequestId(0);
			Network _network = new Network();
			_network.send(_ProtocolSignEnter, 1);
			_ProtocolSignEnter.addListener(this);
		} else {
			Toast.makeText(this,// 显示的上下文
					OverallSituation.net_connect_tip,// 要显示的文本内容
					Toast.LENGTH_SHORT // 显示的时长
			).show();
			// No request went out, so re-enable here; otherwise the row would stay disabled.
			sign_in.setEnabled(true);
		}
	}

	/**
	 * 签到结果展示，弹出签到弹窗
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Turns the listener callbacks' results into a popup or a toast; either outcome re-enables
		// sign_in at the end.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SIGN_SUCCESS_:
				SignInPopup mSignInPopup = new SignInPopup(
						MineWeldedexMoneyActivity.this, _SignEnterModel, 2);
				mSignInPopup.showAtLocation(
						(View) findViewById(R.id.mine_weldedex_money), Gravity.BOTTOM, 0,
						0);
				break;
			case SIGN_FAILED_:
				// A failure after an earlier successful parse still shows the popup with the last
				// parsed data. With no data yet, only the failed text is shown.
				if (_SignEnterModel != null) {
					SignInPopup signInPopup = new SignInPopup(
							MineWeldedexMoneyActivity.this, _SignEnterModel, 2);
					signInPopup.showAtLocation(
							(View) findViewById(R.id.mine_weldedex_money), Gravity.BOTTOM, 0,
							0);
				} else { // 还没取到过签到信息时只提示
					Toast.makeText(MineWeldedexMoneyActivity.this, failed,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			sign_in.setEnabled(true);
		};
	};

	@Override
	public void onSuccess(String response, int requestId) {
		if (requestId == 0) {
			try {
				// Every field read here is required; a missing key or wrong type throws
				// JSONException. Each rules entry gives point and x, so [{"point":5,"x":1}] yields
				// one EulesModel with point 5 and x 1.
				JSONObject jsonObject = new JSONObject(response)
						.getJSONObject("data");
				_SignEnterModel = new SignEnterModel();
				_SignEnterModel.setHaveSign(jsonObject.getBoolean("haveSign"));
				_SignEnterModel
						.setHeadImageUrl(jsonObject.getString("headImageUrl"));
				_SignEnterModel.setNickname(jsonObject.getString("nickname"));
				_SignEnterModel.setPoint(jsonObject.getString("point"));
				_SignEnterModel.setUsepoint(jsonObject.getInt("usepoint"));
				_SignEnterModel.setX(jsonObject.getInt("x"));
				JSONArray arrlist = jsonObject.getJSONArray("rules");
				ArrayList<EulesModel> eules = new ArrayList<EulesModel>();
				for (int i = 0; i < arrlist.length(); i++) {
					EulesModel _EulesModel = new EulesModel();
					JSONObject noJsonObject = arrlist.getJSONObject(i);
					_EulesModel.setPoint(noJsonObject.getInt("point"));
					_EulesModel.setX(noJsonObject.getInt("x"));
					eules.add(_EulesModel);
				}
				_SignEnterModel.setEules(eules);
				handler.sendEmptyMessage(SIGN_SUCCESS_);
			} catch (JSONException e) {
				// Clearing the model makes the handler fall back to the toast rather than a popup
				// built from partial data.
				_SignEnterModel = null;
				failed = "网络请求失败！";
				handler.sendEmptyMessage(SIGN_FAILED_);
			}
		}
	}

	@Override
	public void onFailed(String response, int requestId) {
		// This server text is shown only when no earlier sign-in data exists.
		failed = response;
		handler.sendEmptyMessage(SIGN_FAILED_);
	}
}
