/*
 * Lists the user's coupons in one of two modes chosen by OverallSituation.MINE_MONEY_MARK. With 0
 * it loads all coupons page by page through ProtocolMineMoney. Any other value loads the coupons
 * available for the current payment through ProtocolAvailableMoney in one request, and with 1
 * tapping a coupon returns its value and code to the caller. Both request types report through the
 * same two handler messages, and handleMessage reads the mode again to decide which list to append
 * to and show.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.MineMoneyAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.AvailableMoneyModel;
import com.weldedex.model.MineMoneyModel;
import com.weldedex.protocol.ProtocolAvailableMoney;
import com.weldedex.protocol.ProtocolMineMoney;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 优惠券Activity
 * */
public class MineMoneyActivity extends Activity implements
		ProtocolMineMoney.ProtocolMineMoneyDelegate, AdapterView.OnItemClickListener,
		ProtocolAvailableMoney.ProtocolAvailableMoneyDelegate {
	/** application */
	private MyApplication application;

	/** 提示所有优惠券，可用优惠券 */
	TextView tv_all_msg_hint;

	/** 获取优惠券成功,失败 */
	static final int MINEMONEY_SUCCESS = 0, MINEYMONET_FAILED = 1;

	/** 解析优惠券数据 */
	ArrayList<MineMoneyModel> mineMoney;
	/**
	 * Latest result of the available-coupon request; allAvailableList collects it for display and
	 * item clicks.
	 */
	ArrayList<AvailableMoneyModel> mineAvailableMoney;

	/** 优惠券 */
	ArrayList<MineMoneyModel> allList = new ArrayList<MineMoneyModel>();
	ArrayList<AvailableMoneyModel> allAvailableList = new ArrayList<AvailableMoneyModel>();

	/** 下拉刷新数据 */
	private PullToRefreshListView list_mine_money;
	/** 下拉刷新标识 */
	int refresh_Mark;

	/** Android Universal */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private MineMoneyAdapter adapter;

	/** Loading */
	private Dialog dialog;

	/**
	 * Runs on the thread that created the activity; both delegates post here, so all list and
	 * adapter changes happen on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MINEMONEY_SUCCESS:
				// The message does not say which request answered, so the mode decides which
				// result field is read and which list grows.
				if (OverallSituation.MINE_MONEY_MARK == 0) {
					allList.addAll(mineMoney);
					// The first page's size is saved in the "MYMONEYSHOW" preferences together
					// with a true flag; a first page of 10 coupons stores isShowSize 10, and later
					// pages leave it unchanged.
					if (pageCount == 1) {
						getSharedPreferences("MYMONEYSHOW", MODE_PRIVATE)
								.edit()
								.putBoolean("isMYMONEYSHOW", true)
								.putInt("isShowSize", allList.size())
								.commit();
					}
					if (allList.size() == 0) {
						HintAdapter hadapter = new HintAdapter();
						hadapter.setParent(MineMoneyActivity.this);
						hadapter.setHintData("暂无钱包~");
						list_mine_money.setAdapter(hadapter);
					} else {
						adapter.setData(allList);
						adapter.setOptions(options);
						adapter.setImageLoader(imageLoader);
						// The adapter is set again on every page, not only the first, so the list
						// is rebound to the whole of allList each time.
						list_mine_money.setAdapter(adapter);

					}
				} else {
					// The available coupons come in one request; reloadPayCoupons clears
					// allAvailableList before each reload so a result is not appended twice.
					allAvailableList.addAll(mineAvailableMoney);
					if (allAvailableList.size() == 0) {
						HintAdapter hadapter = new HintAdapter();
						hadapter.setParent(MineMoneyActivity.this);
						hadapter.setHintData("暂无钱包~");
						list_mine_money.setAdapter(hadapter);
					} else {
						adapter.setPayData(allAvailableList);
						adapter.setOptions(options);
						adapter.setImageLoader(imageLoader);
						list_mine_money.setAdapter(adapter);
					}
				}

				if (refresh_Mark == 1) {
					list_mine_money.onRefreshComplete();
				}
				break;
			case MINEYMONET_FAILED:
				Toast.makeText(MineMoneyActivity.this,
						OverallSituation.net_connect_tip, Toast.LENGTH_LONG)
						.show();
				// pageCount steps back only after a pull; a failed pull-up to page 3 returns it to
				// 2 so the next pull-up retries page 3, while a pull-down has already reset it to
				// 1.
				if (refresh_Mark == 1) {
					list_mine_money.onRefreshComplete();
					if (pageCount > 1) {
						pageCount--;
					}
				}
				break;
			}
			// dialog is created before each request is sent, and messages only come from those
			// requests, so it is set when a message arrives.
			dialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_money);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		initUI();
		if (OverallSituation.MINE_MONEY_MARK == 0) {
			getNetWorkData();
		} else {
			getNetWorkDataPay();
		}

	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	/** 付款选券时（不分页）下拉、上拉都重取本单可用的券 */
	private boolean reloadPayCoupons() {
		if (OverallSituation.MINE_MONEY_MARK != 1) {
			return false;
		}
		allAvailableList.clear();
		getNetWorkDataPay();
		return true;
	}

	private void getNetWorkDataPay() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);

		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolAvailableMoney _ProtocolAvailableMoney = new ProtocolAvailableMoney()
					.setDelegate(this);
			Network _network = new Network();
			_network.send(_ProtocolAvailableMoney, 1);
		} else {
			// Offline, only the toast is shown; no dialog is created and no refresh is ended here.
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	/** 根据网络返回数据 */
	private void getNetWorkData() {

		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);

		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			dialog.show();
			ProtocolMineMoney _ProtocolMineMoney = new ProtocolMineMoney()
					.setDelegate(this);
			// Only the all-coupons request carries pageCount, which starts at 1 and is moved by
			// the pull callbacks.
			_ProtocolMineMoney.setPageCount(pageCount);
			Network _network = new Network();
			_network.send(_ProtocolMineMoney, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	/** 分页 */
	int pageCount = 1;

	/** initUI */
	private void initUI() {
		tv_all_msg_hint = (TextView) findViewById(R.id.tv_all_msg_hint);
		list_mine_money = (PullToRefreshListView) findViewById(R.id.list_mine_money);
		list_mine_money.setMode(PullToRefreshBase.Mode.BOTH);
		list_mine_money
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Set to 1 for both pull directions, so handleMessage ends the refresh
						// after either; the first load leaves it at 0.
						refresh_Mark = 1;
						if (reloadPayCoupons()) {
							return;
						}
						allList.clear();
						pageCount = 1;
						getNetWorkData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh_Mark = 1;
						if (reloadPayCoupons()) {
							return;
						}
						pageCount++;
						getNetWorkData();
					}
				});
		adapter = new MineMoneyAdapter();
		adapter.setParent(this);
		// Item clicks are wired only in mode 1, and onItemClick checks the mode again before using
		// the list.
		if (OverallSituation.MINE_MONEY_MARK == 1) {
			list_mine_money.setOnItemClickListener(this);
		}
	}

	@Override
	public void ProtocolMineMoneySuccess(ArrayList<MineMoneyModel> mineMoney) {
		this.mineMoney = mineMoney;
		handler.sendEmptyMessage(MINEMONEY_SUCCESS);
	}

	/** 解析失败标志 */
	String failed;

	@Override
	public void ProtocoMineMoneyFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(MINEYMONET_FAILED);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (OverallSituation.MINE_MONEY_MARK == 1) {
			if (allAvailableList.size() != 0) {
				// Clicked positions are one higher than list indices, so position 1 picks the
				// first available coupon; an empty list ignores clicks.
				AvailableMoneyModel model = allAvailableList.get(position - 1);
				String discountvalue = model.getDiscountvalue();
				String couponcode = model.getCouponcode();

				
				Intent intent = new Intent();
				intent.putExtra("discountvalue", discountvalue);
				intent.putExtra("couponcode", couponcode);
				// RESULT_OK with the "discountvalue" and "couponcode" extras passes the chosen
				// coupon to whichever activity awaits this result.
				setResult(RESULT_OK, intent);

				finish();
				ActivityAnim.animOUT(this);
			}
		}
	}

	// 获取返回键监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back finishes without setting a result, so no coupon is returned; every other key
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			flag = true;
		}
		return flag;
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public void getProtocolAvailableMoneySuccess(
			ArrayList<AvailableMoneyModel> mineMoney) {
		// Shares MINEMONEY_SUCCESS with the paged request; handleMessage tells the two apart only
		// by the mode.
		this.mineAvailableMoney = mineMoney;
		handler.sendEmptyMessage(MINEMONEY_SUCCESS);
	}

	@Override
	public void getProtocolAvailableMoneyFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(MINEYMONET_FAILED);
	}

}
