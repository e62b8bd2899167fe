/*
 * Renders the rows of an order list: the product picture and name, the outer, promote and
 * beforehand badges, the status label and action text, a selection mark in delete mode, and the
 * total price. Each row's status image gets its own click listener. The listener acts on that
 * row's order status and state, and it can open payment, product detail, the dialer, a comment
 * screen or order details. Before the list is shown, setParent, setList, setImageLoader and
 * setOptions must be called. setchWhatMap is also needed whenever setShowDel(true) is in force.
 * The payment branch writes the static OverallSituation.ORDER_INTO_TYPE and ORDER_ID fields, which
 * this adapter shares with any other code that reads them.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.CommentActivity;
import com.weldedex.activity.OrderDetailsActivity;
import com.weldedex.activity.Payment_Order_Activity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.model.OrderModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * content 我的订单 adapter
 * 
 */
public class OrderAdapter extends AllAdapter {
	/**
	 * Set through setParent. It inflates rows and starts every screen the click listener opens.
	 */
	Activity activity;
	/**
	 * When this is true, every row shows a selection image whose state is read from chWhatMap by
	 * position.
	 */
	boolean isShowDel;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ArrayList<OrderModel> orderList;
	/**
	 * Maps a row position to whether that row is selected. In delete mode each shown position
	 * needs an entry, because the value is unboxed directly.
	 */
	HashMap<Integer, Boolean> chWhatMap;

	/**
	 * Child views of one order row, looked up once when the row is inflated.
	 */
	class ViewHolder {
		TextView tv_order_projectname, tv_order_status, tv_order_statu_pay,
				tv_order_project_price;
		ImageView img_select_status, img_order_isouter, img_order_beforehand,
				img_order_promote, img_order_picture, img_order_statusbg;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	/**
	 * Overwritten on every getView call, so it only holds the total of the row bound last. Each
	 * listener captures its own string copy in allprive.
	 */
	float ALLPRICE;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.order_item_list, null);

			viewHolder.tv_order_projectname = (TextView) convertView
					.findViewById(R.id.tv_order_projectname);
			viewHolder.img_select_status = (ImageView) convertView
					.findViewById(R.id.img_select_status);
			viewHolder.img_order_isouter = (ImageView) convertView
					.findViewById(R.id.img_order_isouter);
			viewHolder.img_order_picture = (ImageView) convertView
					.findViewById(R.id.img_order_picture);
			viewHolder.img_order_beforehand = (ImageView) convertView
					.findViewById(R.id.img_order_beforehand);
			viewHolder.img_order_promote = (ImageView) convertView
					.findViewById(R.id.img_order_promote);
			viewHolder.tv_order_status = (TextView) convertView
					.findViewById(R.id.tv_order_status);
			viewHolder.tv_order_statu_pay = (TextView) convertView
					.findViewById(R.id.tv_order_statu_pay);
			viewHolder.tv_order_project_price = (TextView) convertView
					.findViewById(R.id.tv_order_project_price);
			viewHolder.img_order_statusbg = (ImageView) convertView
					.findViewById(R.id.img_order_statusbg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener created below can close over this row's order.
		final OrderModel model = orderList.get(position);
		if (model.getProjectImageName().contains("http")) {
			imageLoader
					.displayImage(model.getProjectImageName(),
							viewHolder.img_order_picture, options);
		} else {
			imageLoader.displayImage(
					OverallSituation.user_head_url + model.getProjectImageName(),
					viewHolder.img_order_picture, options);
		}

		viewHolder.tv_order_projectname.setText(model.getProdname());

		// A flag value of 1 shows the badge and any other value hides it. Both branches set the
		// visibility, so a recycled row never keeps the last row's badge.
		if (model.getOutflag() == 1) {
			viewHolder.img_order_isouter.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_order_isouter.setVisibility(View.GONE);
		}
		if (model.getDisflag() == 1) {
			viewHolder.img_order_promote.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_order_promote.setVisibility(View.GONE);
		}
		if (model.getOrderflag() == 1) {
			viewHolder.img_order_beforehand.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_order_beforehand.setVisibility(View.GONE);
		}

		/**
		 * 选项 0未付款 1已取消 2未消费 3消费中 4待评价 5已消费 6退款中 7退款完成/申请售后
		 */
		if (model.getOrderStatus() == 0) {
			viewHolder.tv_order_status.setText("未付款");
			viewHolder.tv_order_statu_pay.setText("立刻付款");
			viewHolder.img_order_statusbg
					.setBackgroundResource(R.drawable.rush_to_pay);
			viewHolder.tv_order_statu_pay.setTextColor(Color.rgb(236, 84, 100));
		} else if (model.getOrderStatus() == 1) {
			viewHolder.tv_order_status.setText("已取消");
			viewHolder.tv_order_statu_pay.setText("再次查看");
			viewHolder.img_order_statusbg
					.setBackgroundResource(R.drawable.img_order_against);
			viewHolder.tv_order_statu_pay.setTextColor(Color.rgb(115, 115, 115));
		} else if (model.getOrderStatus() == 2) {
			viewHolder.tv_order_status.setText("未消费");
			viewHolder.tv_order_statu_pay.setText("预约消费");
			viewHolder.img_order_statusbg
					.setBackgroundResource(R.drawable.img_order_against);
			viewHolder.tv_order_statu_pay.setTextColor(Color.rgb(115, 115, 115));
		} else if (model.getOrderStatus() == 3) {
			viewHolder.tv_order_status.setText("消费中");
			viewHolder.tv_order_statu_pay.setText("预约消费");
			viewHolder.img_order_statusbg
					.setBackgroundResource(R.drawable.img_order_against);
			viewHolder.tv_order_statu_pay.setTextColor(Color.rgb(115, 115, 115));
		} else if (model.getOrderStatus() == 4) {
			viewHolder.tv_order_status.setText("待评价");
			viewHolder.tv_order_statu_pay.setText("立刻评价");
			viewHolder.img_order_statusbg
					.setBackgroundResource(R.drawable.rush_to_pay);
			viewHolder.tv_order_statu_pay.setTextColor(Color.rgb(236, 84, 100));
		} else if (model.getOrderStatus() == 5) {
			viewHolder.tv_order_status.setText("已消费");
			viewHolder.tv_order_statu_pay.setText("再次查看");
			viewHolder.img_order_statusbg
					.setBackgroundResource(R.drawable.img_order_against);
			viewHolder.tv_order_statu_pay.setTextColor(Color.rgb(115, 115, 115));
		} else if (model.getOrderStatus() == 6 && model.getState() == 5) {
			viewHolder.tv_order_status.setText("退款中");
			viewHolder.tv_order_statu_pay.setText("退款中");
			viewHolder.img_order_statusbg
					.setBackgroundResource(R.drawable.img_order_against);
			viewHolder.tv_order_statu_pay.setTextColor(Color.rgb(115, 115, 115));
		} else if (model.getOrderStatus() == 7 && model.getState() == 6) {
			viewHolder.tv_order_status.setText("退款完成");
			viewHolder.tv_order_statu_pay.setText("再次查看");
			viewHolder.img_order_statusbg
					.setBackgroundResource(R.drawable.img_order_against);
			viewHolder.tv_order_statu_pay.setTextColor(Color.rgb(115, 115, 115));
		} else if (model.getOrderStatus() == 7) {
			viewHolder.tv_order_status.setText("申请售后");
			viewHolder.tv_order_statu_pay.setText("立刻评价");
			viewHolder.tv_order_statu_pay.setTextColor(Color.rgb(115, 115, 115));
		}

		if (isShowDel) {
			viewHolder.img_select_status.setVisibility(View.VISIBLE);
			// The map value is unboxed for the if test, so a position with no entry throws a
			// NullPointerException.
			Boolean choose = chWhatMap.get(position);
			if (choose) {
				viewHolder.img_select_status
						.setImageResource(R.drawable.img_order_select_true);
			} else {
				viewHolder.img_select_status
						.setImageResource(R.drawable.img_order_select_fase);
			}
		} else {
			viewHolder.img_select_status.setVisibility(View.GONE);
		}

		// Float.valueOf parses the unit price string, so a non-numeric value throws
		// NumberFormatException. For example, "12.5" with a count of 3 gives 37.5. The row shows
		// "37.50", while allprive keeps "37.5" for the payment screen.
		unitprice = model.getUnitprice();
		int BUyNUM = model.getCount();
		ALLPRICE = (Float.valueOf(unitprice)) * BUyNUM;
		final String allprive = String.valueOf(ALLPRICE);
		// The pattern keeps at least one integer digit and exactly two decimals, so 0.5 is shown
		// as "0.50".
		DecimalFormat fnum = new DecimalFormat("##0.00");
		String dd = fnum.format(ALLPRICE);
		viewHolder.tv_order_project_price.setText(dd);

		// A new listener is made on every binding and closes over this row's model and allprive,
		// so a recycled view's button acts on the row it now shows.
		OnClickListener clickListener = new OnClickListener() {
			private Button bt_cancle;
			private Button bt_yes;
			private TextView tv_store_phone;

			// One Intent per listener, reused by the status 0, 4, 5 and refunded-7 branches.
			// setClass and the repeated extra keys overwrite what an earlier click stored.
			Intent intent = new Intent();

			/**
			 * 0未付款 1已取消 2未消费 3消费中 4待评价 5已消费 6退款中 7退款完成/申请售后
			 */
			@Override
			public void onClick(View v) {
				// An unpaid order sets the static ORDER_INTO_TYPE to 1 and stores ORDER_ID before
				// it opens payment, with the name, count, product id and unformatted total as
				// extras.
				if (model.getOrderStatus() == 0) {
					OverallSituation.ORDER_INTO_TYPE = 1;
					OverallSituation.ORDER_ID = model.getOrderId();
					intent.setClass(activity, Payment_Order_Activity.class);
					intent.putExtra("orderid", Long.valueOf(model.getOrderId()));
					intent.putExtra("PRODNAME", model.getProdname());
					intent.putExtra("BUyNUM", model.getCount());
					intent.putExtra("productId", model.getStoreprodid());
					intent.putExtra("ALLPRICE", allprive);
					intent.putExtra("discountvalue", "订单");
					activity.startActivity(intent);
				} else if (model.getOrderStatus() == 1) {
					Intent intent2p = new Intent(activity,
							ProjectdetailActivity.class);
					intent2p.putExtra("productId", model.getStoreprodid());
					activity.startActivity(intent2p);
				} else if (model.getOrderStatus() == 2) {
					// Statuses 2 and 3 open the dialer with the store number filled in.
					// ACTION_DIAL only shows the number and places no call.
					Uri uri = Uri.parse("tel:" + model.getPhonenum());
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					activity.startActivity(it);
				} else if (model.getOrderStatus() == 3) {
					Uri uri = Uri.parse("tel:" + model.getPhonenum());
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					activity.startActivity(it);
				} else if (model.getOrderStatus() == 4) {
					intent.setClass(activity, CommentActivity.class);
					// The order id goes in as a String under the key "storeId", together with type
					// "1".
					intent.putExtra("storeId",
							String.valueOf(model.getOrderId()));
					intent.putExtra("type", "1");
					activity.startActivity(intent);

				} else if (model.getOrderStatus() == 5) {
					intent.setClass(activity, ProjectdetailActivity.class);
					intent.putExtra("productId", model.getStoreprodid());
					activity.startActivity(intent);

				} else if (model.getOrderStatus() == 6
						&& model.getState() == 5) {
					// 退款中不响应点击
				} else if (model.getOrderStatus() == 7
						&& model.getState() == 6) {
					// A completed refund opens the product detail, as status 5 does.
					intent.setClass(activity, ProjectdetailActivity.class);
					intent.putExtra("productId", model.getStoreprodid());
					activity.startActivity(intent);
				} else if (model.getOrderStatus() == 7) {
					// For any other status 7 the order id is put under "storeId" with its own
					// type, not turned into a String as in the comment branch.
					Intent intent2 = new Intent(activity,
							OrderDetailsActivity.class);
					intent2.putExtra("storeId", model.getOrderId());
					intent2.putExtra("type", "1");
					activity.startActivity(intent2);
				}
			}

			// Builds a dialog from the store_phone layout that shows the store number. Cancel
			// dismisses it. Yes opens the dialer and leaves the dialog open.
			private void showStorePhoneDialog() {
				RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
						activity).inflate(R.layout.store_phone, null);// 获取自定义布局
				final Dialog dialog = new AlertDialog.Builder(activity)
						.create();
				// The dialog is shown before its window content is replaced, because AlertDialog
				// installs its own layout when it is created and would otherwise cover the custom
				// one.
				dialog.show();
				dialog.getWindow().setContentView(layout);
				bt_cancle = (Button) layout.findViewById(R.id.bt_cancle);
				bt_yes = (Button) layout.findViewById(R.id.bt_yes);
				tv_store_phone = (TextView) layout
						.findViewById(R.id.tv_store_phone);
				tv_store_phone.setText(model.getPhonenum());
				// 设置按钮监听
				bt_cancle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				bt_yes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse("tel:" + model.getPhonenum());
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						activity.startActivity(it);
					}
				});
			}
		};
		// Clicks are taken on the status background image, not on the action text drawn over it.
		viewHolder.img_order_statusbg.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * Accepts any FragmentActivity, so the adapter can serve more than one screen.
	 */
	public OrderAdapter setParent(FragmentActivity activity) {
		this.activity = activity;
		return this;
	}

	/**
	 * Takes effect only when rows are bound again, so the caller must refresh the list after
	 * changing it.
	 */
	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
	}

	/**
	 * Stores the caller's map, so selections the caller toggles show after the next refresh.
	 */
	public void setchWhatMap(HashMap<Integer, Boolean> chWhatMap) {
		this.chWhatMap = chWhatMap;
	}

	public void setList(ArrayList<OrderModel> orderList) {
		this.orderList = orderList;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	/**
	 * Written by getView just before it is parsed, and shared by all rows like ALLPRICE.
	 */
	private String unitprice;
}
