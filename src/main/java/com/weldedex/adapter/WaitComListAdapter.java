/*
 * Lists orders waiting for a comment in a WaitCommentActivity. getView binds each row from the
 * WaitCommentModel at its position. It shows the product image, name and price, a status label
 * picked from the order status, and three badges driven by flags. Tapping the row's action text
 * opens CommentActivity for that order. The activity, data, image loader and options come from
 * setters and must be set before the list is drawn.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.activity.CommentActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.WaitCommentActivity;
import com.weldedex.model.WaitCommentModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WaitComListAdapter extends AllAdapter {
	private ArrayList<WaitCommentModel> waitCommentList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	Activity activity;

	@Override
	public int getCount() {
		return waitCommentList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder cp = null;
		// Rows are inflated only when nothing can be recycled. Their child views are cached in the
		// tag for reuse.
		if (convertView == null) {
			cp = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_wait_conment, null);
			cp.img_projectImage = (ImageView) convertView
					.findViewById(R.id.img_projectImage);
			cp.tv_projectName = (TextView) convertView
					.findViewById(R.id.tv_projectName);
			cp.tv_projectPrice = (TextView) convertView
					.findViewById(R.id.tv_projectPrice);
			cp.tv_wait_status = (TextView) convertView
					.findViewById(R.id.tv_wait_status);
			cp.img_wait_cu = (ImageView) convertView
					.findViewById(R.id.img_wait_cu);
			cp.img_wait_yu = (ImageView) convertView
					.findViewById(R.id.img_wait_yu);
			cp.img_wait_wai = (ImageView) convertView
					.findViewById(R.id.img_wait_wai);
			cp.tv_wait_to_status = (TextView) convertView
					.findViewById(R.id.tv_wait_to_status);
			convertView.setTag(cp);
		} else {
			cp = (ViewHolder) convertView.getTag();
		}
		final WaitCommentModel waitCommendM = waitCommentList.get(position);

		// An image value that contains "http" is loaded directly. Any other value is appended to
		// OverallSituation.user_head_url.
		if (waitCommendM.getProductImage().contains("http")) {
			imageLoader.displayImage(waitCommendM.getProductImage(),
					cp.img_projectImage, options);

		} else {
			imageLoader.displayImage(OverallSituation.user_head_url
					+ waitCommendM.getProductImage(), cp.img_projectImage,
					options);

		}

		// Concatenating with an empty string makes setText receive text whatever type the getter
		// returns.
		cp.tv_projectName.setText("" + waitCommendM.getProductName());
		cp.tv_projectPrice.setText("" + waitCommendM.getProductPrice());
		// Status 4 and status 7 each get their own label. For any other status the label keeps the
		// text the recycled row had.
		if (waitCommendM.getOrderStatus() == 4) {
			cp.tv_wait_status.setText("待评价");
		} else if (waitCommendM.getOrderStatus() == 7) {
			cp.tv_wait_status.setText("申请售后");
		}
		// Each badge is shown only when its flag equals 1 and is hidden for every other value.
		if (waitCommendM.getOutflag() == 1) {
			cp.img_wait_wai.setVisibility(View.VISIBLE);

		} else {
			cp.img_wait_wai.setVisibility(View.GONE);

		}
		if (waitCommendM.getOderflag() == 1) {
			cp.img_wait_yu.setVisibility(View.VISIBLE);
		} else {
			cp.img_wait_yu.setVisibility(View.GONE);

		}
		if (waitCommendM.getDisflag() == 1) {
			cp.img_wait_cu.setVisibility(View.VISIBLE);

		} else {
			cp.img_wait_cu.setVisibility(View.GONE);

		}

		cp.tv_wait_to_status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The model is read from the list again at tap time, so the click uses whatever
				// item is at this position then. The order id is passed under the storeId key,
				// with type set to "1".
				WaitCommentModel waitCommend = waitCommentList.get(position);
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("storeId", waitCommend.getOrderId());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	public WaitComListAdapter setParent(WaitCommentActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<WaitCommentModel> waitCommentList) {
		this.waitCommentList = waitCommentList;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * Keeps the row's child views so that recycled rows skip the lookups.
	 */
	public class ViewHolder {
		ImageView img_projectImage, img_wait_cu, img_wait_yu, img_wait_wai;
		TextView tv_projectName, tv_projectPrice, tv_wait_status,
				tv_wait_to_status;
	}

}
