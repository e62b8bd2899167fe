/*
 * Shows a paged list of flash-sale items under a header that counts down to the start or end of
 * the current sale window, with a button that turns sale reminders on or off. onCreate builds the
 * header and list, then asks the server for the current reminder flag and for page one of the
 * list. Each protocol callback stores its result in a field and posts a message code to the
 * handler, which updates the list, the header times and countdown, or the reminder button.
 * pageCount, allList, refresh_mark and productType are shared by the pull-to-refresh listeners,
 * the filter popup callback and the handler.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.PanicBuyingAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.PanicBuyingModel;
import com.weldedex.protocol.ProtocolPanicBuying;
import com.weldedex.protocol.ProtocolPushMsgSwitch;
import com.weldedex.protocol.ProtocolPushSwitch;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.CustomDigitalClock;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.views.CheckSwitchButton;
import com.weldedex.views.PanicSelectPopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("ShowToast")
public class PanicBuyingActivity extends Activity implements 
		  ProtocolPanicBuying.ProtocolPanicBuyingDelegate, CompoundButton.OnCheckedChangeListener,
		  ProtocolPushMsgSwitch.ProtocolPushMsgSwitchDelegate,ProtocolPushSwitch.ProtocolPushSwitchDelegate, 
		  AdapterView.OnItemClickListener, View.OnClickListener, PanicSelectPopup.PanicSelectPopupDelegate{
	private PullToRefreshListView list_panic_buying;
	private PanicBuyingAdapter adapter;
	/**
	 * 1-based page number sent with every list request; it rises on pull-up and is reset to 1
	 * whenever allList is cleared.
	 */
	private int pageCount = 1;
	/**
	 * Accumulates every page received since the last reset; the adapter and onItemClick both index
	 * into this list.
	 */
	ArrayList<PanicBuyingModel> allList = new ArrayList<PanicBuyingModel>();
	/**
	 * Latest page handed over by the success callback, appended to allList only when the handler
	 * processes PB_SUCCESS.
	 */
	ArrayList<PanicBuyingModel> pbList;
	private TextView tv_show_time_status, tv_panic_endtime, tv_panic_starttime;
	TextView tv_pani_select,tv_taskcenterstatus;
	/**
	 * Milliseconds from now until the countdown target, recomputed from the first item's start and
	 * end times.
	 */
	private long time;
	private CustomDigitalClock tv_panic_to_end;
	private CheckSwitchButton slider_push;
	/**
	 * Reminder state as 0 (off) or 1 (on), set from the server reply or flipped locally before
	 * being sent back.
	 */
	private int pushflag;
	private MyApplication application;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	String failed;
	private String actprice;
	private int productType;
	/**
	 * Set to 1 by either pull gesture so the handler ends the refresh animation; the first load
	 * leaves it 0.
	 */
	int refresh_mark;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panic_buying);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		// The "otherid" extra is kept as actprice and sent with every list request.
		actprice = getIntent().getStringExtra("otherid");
		initUI();
		ui();
		// The reminder-flag request and the first page request are both sent here, and each reply
		// is handled separately.
		getNetWork();
		getNetWorkData();
	}
	private void ui() {
		tv_pani_select = (TextView) findViewById(R.id.tv_pani_select);
		tv_pani_select.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		OverallSituation.METHOD_TYPE = 0;
		application.activities.remove(this);
		super.onDestroy();
	}
	private void getNetWork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
		   // The loading dialog is kept in the shared dialog field, so a later reminder request
		   // replaces the reference.
		   dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
		    ProtocolPushSwitch.ProtocolPushSwitchDelegate _ProtocolPushSwitchDelegate = this;
			ProtocolPushSwitch _ProtocolPushSwitch = new ProtocolPushSwitch().setDelegate(_ProtocolPushSwitchDelegate);
			Network _network = new Network();
			_network.send(_ProtocolPushSwitch, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	private void getNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolPanicBuying.ProtocolPanicBuyingDelegate _ProtocolPanicBuyingDelegate = this;
			ProtocolPanicBuying _ProtocolPanicBuying = new ProtocolPanicBuying().setDelegate(_ProtocolPanicBuyingDelegate);
			// The page number, actprice and the filter's productType go into every list request,
			// so changing any of them without clearing allList would mix results.
			_ProtocolPanicBuying.setPageCount(pageCount);
			_ProtocolPanicBuying.setActprice(actprice);
			_ProtocolPanicBuying.setProductType(productType);
			Network _network = new Network();
			_network.send(_ProtocolPanicBuying, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	private void initUI() {
		View headView = this.getLayoutInflater().inflate(R.layout.panicbuying_head, null);
		RelativeLayout relative_panic_head = (RelativeLayout) headView.findViewById(R.id.relative_panic_head);
		relative_panic_head.setOnClickListener(this);
		tv_show_time_status = (TextView) headView.findViewById(R.id.tv_show_time_status);
		tv_panic_endtime = (TextView) headView.findViewById(R.id.tv_panic_endtime);
		tv_panic_starttime = (TextView) headView.findViewById(R.id.tv_panic_starttime);
		tv_taskcenterstatus = (TextView) headView.findViewById(R.id.tv_taskcenterstatus);
		tv_panic_to_end = (CustomDigitalClock) headView.findViewById(R.id.tv_panic_to_end); 
		slider_push = (CheckSwitchButton) headView.findViewById(R.id.slider_push);
		RelativeLayout relative_panic_heightt = (RelativeLayout) headView.findViewById(R.id.relative_panic_heightt);
		ViewGroup.LayoutParams params = relative_panic_heightt.getLayoutParams();
		// The header height scales with the screen height, e.g. 1440 × 13 / 72 = 260 pixels.
		params.height = (OverallSituation.SCREENHIGHT) * 13 / 72;
		relative_panic_heightt.setLayoutParams(params); 
		tv_taskcenterstatus.setOnClickListener(this);
		list_panic_buying = (PullToRefreshListView) findViewById(R.id.list_panic_buying);
		adapter = new PanicBuyingAdapter();
		adapter.setParent(this);
		// The header is added as a list row, so list positions no longer match allList indexes one
		// to one.
		list_panic_buying.getRefreshableView().addHeaderView(headView);
		list_panic_buying.setOnItemClickListener(this);
		list_panic_buying.setMode(PullToRefreshBase.Mode.BOTH);
		list_panic_buying.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down discards the loaded pages before asking again for page 1, so the
				// handler rebuilds the list from scratch.
				allList.clear();
				refresh_mark = 1;
				pageCount = 1;
				getNetWorkData();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh_mark = 1;
				// Pull-up asks for the next page; if that request fails the handler steps
				// pageCount back so the same page is retried.
				pageCount++;
				getNetWorkData();
			}
		});
	}
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			flag = true;
		}
		return flag;
	}
	@Override
	public void getProtocolPanicBuyingSuccess(ArrayList<PanicBuyingModel> pbList) {
		this.pbList = pbList;
		handler.sendEmptyMessage(PB_SUCCESS);
	}
	@Override
	public void getProtocolPanicBuyingFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(PB_FAILED);
	}
	/**
	 * Message codes shared by the protocol callbacks and the handler.
	 */
	final static int PB_SUCCESS = 0;
	final static int PB_FAILED = 1;
	final static int PUSH_SUCCESS = 2;
	final static int PUSH_FAILED = 3;
	final static int PUSHBUTTON_SUCCESS = 4;
	final static int PUSHBUTTON_FAILED = 5;
	Dialog dialog;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		// Times of the first item's sale window, kept here so the countdown listener can recompute
		// after it fires.
		private int endHour,endMinute;
		private int dayHour,dayMinute;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PB_SUCCESS:
				allList.addAll(pbList);
				// An empty result with nothing loaded before swaps in a hint adapter instead of
				// the item adapter.
				if (allList.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(PanicBuyingActivity.this);
					hadapter.setHintData("暂无抢购活动~");
					list_panic_buying.setAdapter(hadapter);
					hadapter.notifyDataSetChanged();
				} else {
					PanicBuyingModel model = allList.get(0);
					endHour = model.getEndHour();
					endMinute = model.getEndMinute();
					dayHour = model.getDayHour();
					dayMinute = model.getDayMinute();
					// Pads hour and minute to two digits, e.g. endHour 9 and endMinute 5 give
					// "09:05结束".
					if (endHour < 10) {
						if (endMinute < 10) {
							tv_panic_endtime.setText("0" + endHour + ":0" + endMinute + "结束");
						} else {
							tv_panic_endtime.setText("0" + endHour + ":" + endMinute + "结束");
						}
					} else {
						if (endMinute < 10) {
							tv_panic_endtime.setText(endHour + ":0" + endMinute + "结束");
						} else {
							tv_panic_endtime.setText(endHour + ":" + endMinute + "结束");
						}
					}
					if (dayHour < 10) {
						if (dayMinute < 10) {
							tv_panic_starttime.setText("0" + dayHour + ":0" + dayMinute + "开始");
						} else {
							tv_panic_starttime.setText("0" + dayHour + ":" + dayMinute + "开始");
						}
					} else {
						if (dayMinute < 10) {
							tv_panic_starttime.setText(dayHour + ":0" + dayMinute + "开始");
						} else {
							tv_panic_starttime.setText(dayHour + ":" + dayMinute + "开始");
						}
					}
					Time t = new Time();
					t.setToNow(); // 取得系统时间。
					int hour = t.hour;
					int minute = t.minute;
					int second = t.second;
					// Compares times of day at minute precision; seconds count only in the
					// remaining time below.
					int now = (hour * 3600) + (minute * 60);
					int start = (dayHour * 3600) + (dayMinute * 60);
					int end = (endHour * 3600) + (endMinute * 60);
					// Inside the window the countdown targets the end, e.g. at 14:30:20 with end
					// 15:00: (3600 + 0 − 1800 − 20) × 1000 = 1,780,000 ms. Before the window it
					// targets the start; after the window time is 0 and the status text is left as
					// it was.
					if (start <= now && now <= end) {
						time = ((endHour - hour) * 60 * 60 + (endMinute * 60) - (minute * 60) - second) * 1000;
						tv_show_time_status.setText("结束");
					} else if (now > end) {
						time = 0;
					} else if (start > now) {
						time = ((dayHour - hour) * 60 * 60 + (dayMinute * 60) - (minute * 60) - second) * 1000;
						tv_show_time_status.setText("开始");
					}  
					// The clock gets an absolute end moment, current wall time plus the remaining
					// milliseconds.
					tv_panic_to_end.setEndTime(System.currentTimeMillis() + time);
					tv_panic_to_end.setClockListener(new CustomDigitalClock.ClockListener() {
						@Override
						public void timeEnd() {
						}
						@Override
						public void remainFiveMinutes() {
							// Repeats the window check with the current time, this time ignoring
							// seconds, and resets the clock's end moment.
							Time t = new Time();
							t.setToNow(); // 取得系统时间。
							int hour = t.hour;
							int minute = t.minute;
							int now = (hour * 3600) + (minute * 60);
							int start = (dayHour * 3600) + (dayMinute * 60);
							int end = (endHour * 3600) + (endMinute * 60);
							if (start <= now && now <= end) {
								time = ((endHour - hour) * 60 * 60 + (endMinute * 60) - (minute * 60)) * 1000;
								tv_show_time_status.setText("结束");
							} else if (now > end) {
								time = 0;
							} else if (start > now) {
								time = ((dayHour - hour) * 60 * 60 + (dayMinute * 60) - (minute * 60)) * 1000;
								tv_show_time_status.setText("开始");
								
							}  
							
							tv_panic_to_end.setEndTime(System.currentTimeMillis()
									+ time);
						}
					});
					adapter.setOptions(options);
					adapter.setImageLoader(imageLoader);
					adapter.setData(allList);
					// The adapter gets the hour and minute of the window check above.
					adapter.setStartHour(hour, minute);
					// Page 1 installs the adapter afresh, replacing any hint adapter; later pages
					// only refresh the rows already bound to allList.
					if (pageCount == 1) {
						list_panic_buying.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				if (refresh_mark == 1) {
					list_panic_buying.onRefreshComplete();
				}
				break;
			case PB_FAILED:
				Toast.makeText(PanicBuyingActivity.this, failed, Toast.LENGTH_LONG).show();
				// Undoes the pageCount++ of a failed pull-up; page 1 stays at 1.
				if (pageCount > 1) {
					pageCount -= 1;
				}
				if (refresh_mark==1) {
					list_panic_buying.onRefreshComplete();
				}
				break;
			case PUSH_SUCCESS:
				// pushflag holds the value just sent; 0 shows the red "set reminder" button and
				// stops the push service, 1 resumes it and registers the tag.
				if (pushflag == 0) {
					tv_taskcenterstatus.setText("设置提醒");
					tv_taskcenterstatus.setBackgroundResource(R.drawable.img_target_red_key);
					tv_taskcenterstatus.setTextColor(Color.rgb(232, 74, 117));
					JPushInterface.stopPush(getApplicationContext());
					Toast.makeText(PanicBuyingActivity.this, "已取消提醒", Toast.LENGTH_SHORT).show();
				} else if (pushflag == 1) {
					JPushInterface.resumePush(getApplicationContext());
					// jPushtags is a set, so adding the same tag on every switch-on does not
					// repeat it.
					jPushtags.add("RUSHFLAG");
					JPushInterface.setTags(getApplicationContext(),
							jPushtags, mAliasCallback);
					tv_taskcenterstatus.setText("取消提醒");
					tv_taskcenterstatus.setTextColor(Color.rgb(137, 137, 137));
					tv_taskcenterstatus.setBackgroundResource(R.drawable.img_target_grey_key);
					Toast.makeText(PanicBuyingActivity.this, "已打开提醒", Toast.LENGTH_SHORT).show();
				}
				break;
			case PUSHBUTTON_SUCCESS:
				// Redraws the reminder button from pushflag without touching the push service or
				// showing a toast.
				if (pushflag == 0) {
					tv_taskcenterstatus.setText("设置提醒");
					tv_taskcenterstatus.setBackgroundResource(R.drawable.img_target_red_key);
					tv_taskcenterstatus.setTextColor(Color.rgb(232, 74, 117));
				} else if (pushflag == 1) {
					tv_taskcenterstatus.setText("取消提醒");
					tv_taskcenterstatus.setBackgroundResource(R.drawable.img_target_grey_key);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches enable the slider and differ only in the flag, which is then sent to the
		// server.
		if (isChecked) {
			slider_push.setEnabled(true);
			pushflag = 1;
		} else {
			slider_push.setEnabled(true);
			pushflag = 0;
		}
		getNetWorkIsPush();
	}
	private void getNetWorkIsPush() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			dialog = ProgressDialogTools.createLoadingDialog(this, "努力加载中");
			ProtocolPushMsgSwitch.ProtocolPushMsgSwitchDelegate _ProtocolPushMsgSwitchDelegate = this;
			ProtocolPushMsgSwitch _ProtocolPushMsgSwitch = new ProtocolPushMsgSwitch().setDelegate(_ProtocolPushMsgSwitchDelegate);
			// Sends the already changed pushflag; the button changes only after the server replies
			// with success.
			_ProtocolPushMsgSwitch.setPushflag(pushflag);
			Network _network = new Network();
			_network.send(_ProtocolPushMsgSwitch, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void getProtocolPushMsgSwitchFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(PUSH_FAILED);
	}
	@Override
	public void getProtocolPushMsgSwitchSuccess() {
		handler.sendEmptyMessage(PUSH_SUCCESS);
	}
	/**
	 * On this failure pushflag keeps its earlier value and the button is redrawn from it through
	 * PUSHBUTTON_SUCCESS.
	 */
	@Override
	public void getProtocolPushSwitchFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(PUSHBUTTON_SUCCESS);
	}
	@Override
	public void getProtocolPushSwitchSuccess(int pushflag) {
		this.pushflag = pushflag;
		handler.sendEmptyMessage(PUSHBUTTON_SUCCESS);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Nothing happens while no items are loaded, including while the hint adapter is showing.
		if (allList.size() != 0) {
			// METHOD_TYPE is set to 1 before opening the detail screen and reset to 0 in
			// onDestroy.
			OverallSituation.METHOD_TYPE = 1;
			// The list position is shifted by two before indexing allList, e.g. position 2 opens
			// the first item.
			PanicBuyingModel model = allList.get(position - 2);
			String rushdtlid = model.getRushdtlid();
			Intent intent = new Intent(this, ProjectdetailActivity.class);
			intent.putExtra("productId", rushdtlid);
			intent.putExtra("hasflag", model.getHasflag());
			startActivity(intent);
			ActivityAnim.animTO(this);
		}
	}
	boolean isOppen;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_panic_head:
			
			break;
			
		// Whatever isOppen holds, each click flips pushflag between 0 and 1 and sends the new
		// value.
		case R.id.tv_taskcenterstatus: // 提醒功能
			isOppen = !isOppen;
			if (isOppen) {
				if (pushflag == 0) {
					pushflag = 1;
					getNetWorkIsPush();
				} else if (pushflag == 1) {
					pushflag = 0;
					getNetWorkIsPush();
				}
			} else {
				if (pushflag == 0) {
					pushflag = 1;
					getNetWorkIsPush();
				} else if (pushflag == 1) {
					pushflag = 0;
					getNetWorkIsPush();
				}
			}
			break;
		case R.id.tv_pani_select:
			// The popup reports its choice through getPanicSelectPopupSuccess, which reloads the
			// list from page 1.
			PanicSelectPopup mPanicSelectPopup = new PanicSelectPopup(this).setDelegate(this);
			mPanicSelectPopup.showAtLocation((View) findViewById(R.id.tv_pani_select), Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getTimeShort() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		return formatter.format(new Date());
	}
	Set<String> jPushtags = new HashSet<String>();
	/**
	 * Receives the result of setTags; both listed codes and any other code are ignored.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				break;
			case 6002:
				
				break;
			}
		}
	};
	@Override
	public void getPanicSelectPopupSuccess(int productType) {
		// A new product type starts a fresh list: loaded items are cleared and page 1 is requested
		// with the new type.
		this.productType = productType;
		allList.clear();
		pageCount = 1;
		getNetWorkData();
	}
}
