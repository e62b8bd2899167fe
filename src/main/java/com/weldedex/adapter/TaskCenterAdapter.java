/*
 * Shows task rows for a TaskCenterActivity and lets the user claim a task from a row. getView
 * fills each row from three sources that must line up by position: the TaskCenterModel at that
 * position, the countdown end time at the same index of the time list, and the chosen flag under
 * that key in chWhatMap. Tapping the status area of an unclaimed row calls taskstatus, which sends
 * a ProtocolGetTask request with this adapter as its delegate. The success and failure callbacks
 * post message codes to a Handler, which shows a toast and, on success, passes the remembered row
 * position to the TastCenterAdapterDelegate. All collaborators come from setters and must be set
 * before the list is drawn or a reply arrives.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.activity.R;
import com.weldedex.activity.TaskCenterActivity;
import com.weldedex.model.TaskCenterModel;
import com.weldedex.protocol.ProtocolGetTask;
import com.weldedex.tools.CustomDigitalClock;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class TaskCenterAdapter extends AllAdapter implements
		ProtocolGetTask.ProtocolGetTaskDelegate {
	private ArrayList<TaskCenterModel> taskCenterList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Holds the countdown end times, one per row at the same index as taskCenterList. getView
	 * passes time.get(position) to the row's clock.
	 */
	ArrayList<Long> time;
	Activity activity;
	/**
	 * Holds the text of the last failed claim. It is stored before the Failed message is posted
	 * and read when the handler shows it.
	 */
	String failed;
	/**
	 * These are the message codes that the protocol callbacks post to the handler.
	 */
	static final int Success = 99;
	static final int Failed = 88;
	/**
	 * Holds a per-position flag that getView reads to choose between the two looks of an unclaimed
	 * task. setHasMap replaces this empty map with the caller's map.
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, Boolean> chWhatMap = new HashMap<Integer, Boolean>();
	/**
	 * Holds the position of the row whose claim was last sent, which the Success branch passes to
	 * the delegate. A second tap before the first reply arrives overwrites it.
	 */
	int pos;
	TastCenterAdapterDelegate delegate;

	@Override
	public int getCount() {
		return taskCenterList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder cp = null;
		final int hasflag;
		final Boolean choose;

		if (convertView == null) {
			cp = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.task_center_item, null);
			cp.img_target_icon = (ImageView) convertView
					.findViewById(R.id.img_target_icon);
			cp.count_time = (CustomDigitalClock) convertView
					.findViewById(R.id.count_time);
			cp.tv_pro_name = (TextView) convertView
					.findViewById(R.id.tv_pro_name);
			cp.project_price = (TextView) convertView
					.findViewById(R.id.project_price);
			cp.tv_count_shop = (TextView) convertView
					.findViewById(R.id.tv_count_shop);
			cp.count_distance = (TextView) convertView
					.findViewById(R.id.count_distance);
			cp.img_task_get = (ImageView) convertView
					.findViewById(R.id.img_task_get);
			cp.img_taskLevel = (ImageView) convertView
					.findViewById(R.id.img_taskLevel);
			cp.tv_task_status = (TextView) convertView
					.findViewById(R.id.tv_task_status);
			cp.rl_task_status = (RelativeLayout) convertView
					.findViewById(R.id.rl_task_status);
			convertView.setTag(cp);
		} else {
			cp = (ViewHolder) convertView.getTag();
		}

		final TaskCenterModel taskCenterModel = taskCenterList.get(position);
		if (taskCenterModel.getProdImageUrl().contains("http")) {
			imageLoader.displayImage(taskCenterModel.getProdImageUrl(),
					cp.img_target_icon, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url
					+ taskCenterModel.getProdImageUrl(), cp.img_target_icon,
					options);
		}
		cp.tv_pro_name.setText(taskCenterModel.getProdname());
		cp.tv_count_shop.setText(taskCenterModel.getStorename());

		String _distance = taskCenterModel.getTaskDistance();
		// The distance arrives as text. A value that is not a number makes Float.valueOf throw
		// here.
		float distance = Float.valueOf(_distance);
		// When both coordinates are 0 there is no location, so the area text is shown in place of
		// a distance.
		if (OverallSituation.LAT == 0 && OverallSituation.LON == 0) {
			cp.count_distance.setText(taskCenterModel.getArea3());
		} else {
			// From 1000 metres up, the value is shown in km with two decimals: 1534 becomes 1.534
			// and is formatted as 1.53. Below 1000 the raw float is printed, so 850 shows as 850.0
			// with an m suffix.
			if (distance >= 1000) {
				float f = 1000;
				float dis = distance / f;
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String dd = fnum.format(dis);

				cp.count_distance.setText("距离 " + dd + "km");
			} else {
				cp.count_distance.setText("距离 " + distance + "m");
			}

		}
		cp.project_price.setText(taskCenterModel.getUnitprice());
		// Levels 1 to 5 each set their own background. Any other level leaves the background the
		// row already had.
		if (taskCenterModel.getTaskLevel() == 1) {
			cp.img_taskLevel.setBackgroundResource(R.drawable.img_level1);
		}
		if (taskCenterModel.getTaskLevel() == 2) {
			cp.img_taskLevel.setBackgroundResource(R.drawable.img_level2);
		}
		if (taskCenterModel.getTaskLevel() == 3) {
			cp.img_taskLevel.setBackgroundResource(R.drawable.img_level3);
		}
		if (taskCenterModel.getTaskLevel() == 4) {
			cp.img_taskLevel.setBackgroundResource(R.drawable.img_level4);
		} else if (taskCenterModel.getTaskLevel() == 5) {
			cp.img_taskLevel.setBackgroundResource(R.drawable.img_level5);
		}
		// These values are held in final locals so the click listener below sees the state from
		// this bind.
		hasflag = taskCenterModel.getHasflag();
		choose = chWhatMap.get(position);
		// A hasflag of 0 is an unclaimed task whose look depends on the chosen flag. A value of 1
		// shows the red claim style and 2 shows a cancelled label. Other values leave the status
		// views as the recycled row had them.
		if (hasflag == 0) {
			if (choose) {
				cp.img_task_get.setVisibility(View.VISIBLE);
				cp.tv_task_status.setText("预约消费");
				cp.tv_task_status.setTextColor(Color.rgb(169, 169, 169));
				cp.rl_task_status
						.setBackgroundResource(R.drawable.img_target_grey_key);
			} else {
				cp.img_task_get.setVisibility(View.INVISIBLE);
				cp.tv_task_status.setText("领取任务");
				cp.tv_task_status.setTextColor(Color.rgb(115, 115, 115));
				cp.rl_task_status
						.setBackgroundResource(R.drawable.img_target_grey_key);
			}
		} else if (hasflag == 1) {
			cp.img_task_get.setVisibility(View.VISIBLE);
			cp.tv_task_status.setText("领取任务");
			cp.tv_task_status.setTextColor(Color.rgb(232, 62, 109));
			cp.rl_task_status
					.setBackgroundResource(R.drawable.img_target_red_key);
		} else if (hasflag == 2) {
			cp.img_task_get.setVisibility(View.INVISIBLE);
			cp.tv_task_status.setText("已经取消");
			cp.tv_task_status.setTextColor(Color.rgb(115, 115, 115));
			cp.rl_task_status
					.setBackgroundResource(R.drawable.img_target_grey_key);
		}
		// The row's countdown ends at the time stored for this position. Its listener callbacks do
		// nothing here.
		cp.count_time.setEndTime(time.get(position));
		MyLog.e("", "系统时间==" + System.currentTimeMillis());
		cp.count_time.setClockListener(new CustomDigitalClock.ClockListener() {

			@Override
			public void timeEnd() {
			}

			@Override
			public void remainFiveMinutes() {
			}
		});
		// Only hasflag 0 with choose false sends a claim, and it records this position in pos for
		// the success path. A hasflag of 0 with choose true points the user to the detail screen,
		// and every other flag shows a toast saying the task was taken or has ended.
		cp.rl_task_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasflag == 0) {
					if (choose) {
						Toast.makeText(activity, "进详情去预约消费吧", Toast.LENGTH_LONG)
								.show();
					} else {
						String taskId = taskCenterModel.getTaskId();
						taskstatus(taskId);
						pos = position;
					}
				} else {
					Toast.makeText(activity, "任务领取过或已经结束", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		return convertView;
	}

	/**
	 * Reads the connection state through Tools.getConnectNetState. When connected, it builds a
	 * ProtocolGetTask for the task id with this adapter as its delegate and sends it. Otherwise it
	 * only shows the network tip toast.
	 */
	public void taskstatus(String taskId) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolGetTask _ProtocolGetTask = new ProtocolGetTask()
					.setDelegate(this);
			_ProtocolGetTask.setTaskprodid(taskId);
			Network _network = new Network();
			_network.send(_ProtocolGetTask, 1);
		} else {
			Toast.makeText(activity, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	public TaskCenterAdapter setDelegate(TastCenterAdapterDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	/**
	 * Implemented by the owner to update a row after a claim succeeds. It receives the position
	 * saved in pos.
	 */
	public interface TastCenterAdapterDelegate {
		void getNotfitSatusChenage(int position);
	}

	public TaskCenterAdapter setParent(TaskCenterActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<TaskCenterModel> taskCenterList) {
		this.taskCenterList = taskCenterList;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * Holds the child views of one inflated row. Only the fields looked up in getView are filled.
	 */
	public class ViewHolder {
		ImageView img_target_icon;
		CustomDigitalClock count_time;
		TextView tv_pro_name;
		TextView project_price;
		TextView tv_count_shop;
		TextView count_distance;
		TextView count_tip;
		TextView tv_gettask_key;
		ImageView img_task_get;
		ImageView img_taskLevel;
		RelativeLayout task_backg_change;
		RelativeLayout rl_task_status;
		TextView tv_task_status;

	}

	public void setTime(ArrayList<Long> time) {
		this.time = time;
	}

	/**
	 * The protocol callbacks only post a message code. The toast and the delegate call happen
	 * inside the handler.
	 */
	@Override
	public void ProtocolGetTaskSuccess() {
		handler.sendEmptyMessage(Success);

	}

	@Override
	public void ProtocolGetTaskFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(Failed);
	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructed the adapter. Success shows a confirmation and notifies the delegate with
	 * pos, and Failed shows the stored failure text.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Success:
				Toast.makeText(activity, "领取任务成功", Toast.LENGTH_LONG).show();
				delegate.getNotfitSatusChenage(pos);
				break;
			case Failed:
				Toast.makeText(activity, failed, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Replaces the map rather than copying it, so later changes by the caller appear on the next
	 * bind.
	 */
	public void setHasMap(HashMap<Integer, Boolean> chWhatMap) {
		this.chWhatMap = chWhatMap;

	}

}
