/*
 * Fills a list screen with rows for the user's tasks. The owning activity must first wire the
 * adapter through setParent, setData, setOptions and setImageLoader, because getCount and getView
 * read those fields directly. getView recycles row views through a ViewHolder and fills each one
 * from a MineTaskModel: image, name, price, shop, distance or area, level badge and a status
 * label. The status label also gets a click handler that, by status, shows a phone dialog or
 * starts a report screen.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.GrandJuryActivity;
import com.weldedex.activity.JurorReportActivity;
import com.weldedex.activity.MineTaskActivity;
import com.weldedex.activity.R;
import com.weldedex.model.MineTaskModel;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MineTaskAdapter extends AllAdapter implements View.OnClickListener {
	/**
	 * Held by reference, not copied, so changes the caller makes to the list show up on the next
	 * refresh; it must be set before the list asks for a count.
	 */
	ArrayList<MineTaskModel> mineTaskList;
	Activity activity;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	@Override
	public int getCount() {
		// Throws if setData has not been called yet.
		return mineTaskList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = convertView;
		ViewHolder holder;
		// A null convertView means no row is being recycled, so a new row is inflated and its
		// views are looked up once and cached in the tag.
		if (layout == null) {
			holder = new ViewHolder();
			layout = activity.getLayoutInflater().inflate(
					R.layout.item_list_mine_task, null);
			holder.img_taskImage = (ImageView) layout
					.findViewById(R.id.img_taskImage);
			holder.tv_task_projectname = (TextView) layout
					.findViewById(R.id.tv_task_projectname);
			holder.tv_task_price = (TextView) layout
					.findViewById(R.id.tv_task_price);
			holder.tv_task_shopname = (TextView) layout
					.findViewById(R.id.tv_task_shopname);
			holder.tv_task_distance = (TextView) layout
					.findViewById(R.id.tv_task_distance);
			holder.img_taskLevel = (ImageView) layout
					.findViewById(R.id.img_taskLevel);
			holder.tv_task_status = (TextView) layout
					.findViewById(R.id.tv_task_status);
			layout.setTag(holder);
		} else {
			holder = (ViewHolder) layout.getTag();
		}
		MineTaskModel model = mineTaskList.get(position);
		// Values that already contain "http" are used as full URLs; any other value is treated as
		// a path and prefixed with OverallSituation.user_head_url.
		if (model.getTaskImageUrl().contains("http")) {
			imageLoader.displayImage(model.getTaskImageUrl(),
					holder.img_taskImage, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url
					+ model.getTaskImageUrl(), holder.img_taskImage, options);
		}
		holder.tv_task_projectname.setText(model.getTaskProjectName());
		holder.tv_task_price.setText(model.getTaskPrice());
		holder.tv_task_shopname.setText(model.getTaskShopName());
		String taskDistance = model.getTaskDistance();
		// The distance string is parsed before the location check, so it must hold a valid float
		// even when the area name is shown instead.
		float distance = Float.valueOf(taskDistance);
		// 没有定位坐标时显示区域名
		if (OverallSituation.LAT == 0.0 && OverallSituation.LON == 0.0) {
			holder.tv_task_distance.setText(model.getArea3());
		} else {
			// Distances are in metres: 1534 becomes 1.534 and is formatted as "距离 1.53km", while
			// 850 is printed as float concatenation, "距离 850.0m".
			if (distance >= 1000) {
				float f = distance / 1000;
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String dd = fnum.format(f);
				holder.tv_task_distance.setText("距离 " + dd + "km");
			} else {// 单位是米
				holder.tv_task_distance.setText("距离 " + distance + "m");
			}
		}
		// Sets a raw number first; only statuses 1 to 4 replace it below, so 0 or any other value
		// stays visible as the number.
		holder.tv_task_status.setText("" + model.getTaskStatus());
		if (model.getTaskLevel() == 1) {
			holder.img_taskLevel
					.setBackgroundResource(R.drawable.img_level1);
		}
		if (model.getTaskLevel() == 2) {
			holder.img_taskLevel
					.setBackgroundResource(R.drawable.img_level2);
		}
		if (model.getTaskLevel() == 3) {
			holder.img_taskLevel
					.setBackgroundResource(R.drawable.img_level3);
		}
		if (model.getTaskLevel() == 4) {
			holder.img_taskLevel
					.setBackgroundResource(R.drawable.img_level4);
		} else if (model.getTaskLevel() == 5) {
			holder.img_taskLevel
					.setBackgroundResource(R.drawable.img_level5);
		}
		if (model.getTaskStatus() != 0) {
			if (model.getTaskStatus() == 1) {
				holder.tv_task_status.setText("预约体验");
				holder.tv_task_status
						.setBackgroundResource(R.drawable.img_target_red_key);
				holder.tv_task_status.setTextColor(Color.rgb(236, 84, 100));
			} else if (model.getTaskStatus() == 2) {
				holder.tv_task_status.setText("已经取消");
				holder.tv_task_status
						.setBackgroundResource(R.drawable.img_target_grey_key);
				holder.tv_task_status.setTextColor(Color.rgb(115, 115, 115));
			} else if (model.getTaskStatus() == 3) {
				holder.tv_task_status.setText("写报告");
				holder.tv_task_status
						.setBackgroundResource(R.drawable.img_target_red_key);
				holder.tv_task_status.setTextColor(Color.rgb(236, 84, 100));
			} else if (model.getTaskStatus() == 4) {
				holder.tv_task_status.setText("我的报告");
				holder.tv_task_status
						.setBackgroundResource(R.drawable.img_target_grey_key);
				holder.tv_task_status.setTextColor(Color.rgb(115, 115, 115));
			}
		}
		// A new listener is attached on every bind so that it captures this row's model, not the
		// model from when the view was first inflated.
		holder.tv_task_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (model.getTaskStatus() == 1) {
					showStorePhoneDialog();
				} else if (model.getTaskStatus() == 2) {
					// 已取消的任务不跳转
				} else if (model.getTaskStatus() == 3) {
					Intent intent = new Intent(activity,
							JurorReportActivity.class);
					intent.putExtra("taskId", model.getTaskId());
					intent.putExtra("userTaskId", model.getUserTaskId());
					activity.startActivity(intent);
				} else if (model.getTaskStatus() == 4) {// 我的报告
					Intent intent = new Intent(activity,
							GrandJuryActivity.class);
					// The report id is sent as a String under the "taskId" key, while the status-3
					// branch sends the model's task id and user task id unchanged.
					intent.putExtra("taskId", "" + model.getReportId());
					activity.startActivity(intent);
				}
				ActivityAnim.animTO(activity);
			}

			TextView tv_store_phone;
			private Button bt_cancle;
			private Button bt_yes;

			// Builds a dialog from the store_phone layout that shows the model's phone number,
			// with a cancel button and a button that opens the dialer.
			private void showStorePhoneDialog() {
				RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
						activity).inflate(R.layout.store_phone, null);
				Dialog dialog = new AlertDialog.Builder(activity).create();
				// The dialog is shown before its content is replaced, because AlertDialog installs
				// its own content view when it is first shown and would otherwise overwrite this
				// layout.
				dialog.show();
				dialog.getWindow().setContentView(layout);
				// 找到相应的控件：
				bt_cancle = (Button) layout.findViewById(R.id.bt_cancle);
				bt_yes = (Button) layout.findViewById(R.id.bt_yes);
				tv_store_phone = (TextView) layout
						.findViewById(R.id.tv_store_phone);
				tv_store_phone.setText("" + model.getPhone());
				bt_cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				bt_yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse("tel:" + model.getPhone());
						// ACTION_DIAL opens the dialer with the number filled in but does not
						// place the call.
						Intent it = new Intent("android.intent.action.DIAL", uri);
						activity.startActivity(it);
					}
				});
			}

		});
		return layout;
	}

	/**
	 * Caches the row's child views so a recycled row doesn't repeat findViewById on each bind.
	 */
	public class ViewHolder {
		ImageView img_taskImage;

		TextView tv_task_projectname, tv_task_price, tv_task_shopname,
				tv_task_distance, tv_task_status;
		ImageView img_taskLevel;
		LinearLayout lin_task_level;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Returns this so the setters can be chained; the activity set here is used for inflating
	 * rows, building dialogs and starting activities.
	 */
	public MineTaskAdapter setParent(MineTaskActivity mineTaskActivity) {
		activity = mineTaskActivity;
		return this;
	}

	public void setData(ArrayList<MineTaskModel> mineTaskList) {
		this.mineTaskList = mineTaskList;
	}

	/**
	 * Used for each image request in getView and must be set before rows are bound.
	 */
	public void setOptions(DisplayImageOptions options) {
		this.options = options;

	}

	/**
	 * Must be set before the first getView, which calls it for every row.
	 */
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

}
