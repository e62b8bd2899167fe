/*
 * Supplies the product rows for a list shown by a ProjectMoreActivity. Each getView call inflates
 * or reuses a row and fills it from the ClassicProductListModel at that position. It also wires
 * two tap areas that both open ProjectdetailActivity for that product. The activity, list, image
 * loader and display options all come from setters and must be set before the list asks for a
 * count or a view, because getCount and getView use them directly. The list is held by reference,
 * so changes to it appear after the owning list view refreshes.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.ProjectMoreActivity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.model.ClassicProductListModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopMorePDAdapter extends AllAdapter {
	/**
	 * These are the backing rows. getCount returns their size and getView indexes them by
	 * position, so setData must run before the list is shown.
	 */
	ArrayList<ClassicProductListModel> allList;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	Activity activity;

	@Override
	public int getCount() {
		return allList.size();
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder cHolder = null;
		// A null convertView means there is no row to recycle. A new row is inflated, its child
		// views are looked up once and they are kept in a ViewHolder tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			cHolder = new ViewHolder();
			convertView = activity.getLayoutInflater()
					.inflate(R.layout.shop_famous_list_item, null);
			cHolder.img_cp_picture = (ImageView) convertView
					.findViewById(R.id.img_cp_picture);
			cHolder.tv_cp_name = (TextView) convertView
					.findViewById(R.id.tv_cp_name);
			cHolder.tv_cp_praise = (TextView) convertView
					.findViewById(R.id.tv_cp_praise);
			cHolder.tv_cp_reply = (TextView) convertView
					.findViewById(R.id.tv_cp_reply);
			cHolder.tv_cp_descriptions = (TextView) convertView
					.findViewById(R.id.tv_cp_descriptions);
			cHolder.tv_cp_preferentialPrice = (TextView) convertView
					.findViewById(R.id.tv_cp_preferentialPrice);
			cHolder.tv_cp_price = (TextView) convertView
					.findViewById(R.id.tv_cp_price);
			cHolder.img_cp_outer = (ImageView) convertView
					.findViewById(R.id.img_cp_outer);
			cHolder.img_cp_beforehand = (ImageView) convertView
					.findViewById(R.id.img_cp_beforehand);
			cHolder.img_cp_promotion = (ImageView) convertView
					.findViewById(R.id.img_cp_promotion);
			cHolder.relative_cp_pays = (TextView) convertView
					.findViewById(R.id.relative_cp_pays);
			cHolder.rl_item_right = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_right);
			cHolder.linear_item_left = (LinearLayout) convertView
					.findViewById(R.id.linear_item_left);
			convertView.setTag(cHolder);
		} else {
			cHolder = (ViewHolder) convertView.getTag();
		}
		final ClassicProductListModel cpMode = allList.get(position);
		// An icon URL that contains "http" is used as it stands. Any other value is treated as a
		// path and prefixed with OverallSituation.user_head_url, so "img/a.png" loads from
		// user_head_url + "img/a.png".
		if (cpMode.getClassicProductIconUrl().contains("http")) {
			imageLoader.displayImage(cpMode.getClassicProductIconUrl(),
					cHolder.img_cp_picture, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url
					+ cpMode.getClassicProductIconUrl(), cHolder.img_cp_picture,
					options);
		}
		cHolder.tv_cp_name.setText(cpMode.getProductName());
		// Concatenating with an empty string turns each value into text, so setText always
		// receives a CharSequence.
		cHolder.tv_cp_praise.setText("" + cpMode.getpSupportNum());
		cHolder.tv_cp_reply.setText("" + cpMode.getpReplyNum());
		// The description is wrapped in corner brackets before display.
		cHolder.tv_cp_descriptions.setText("【"
				+ cpMode.getProductDescriptions() + "】");
		cHolder.tv_cp_preferentialPrice.setText("" + cpMode.getPreferentialPrice());
		cHolder.tv_cp_price.setText("" + cpMode.getOriginalPrice());
		// Each of the three badges is hidden only when its flag is exactly 0, and any other value
		// shows it. Both branches set the visibility every time, because a recycled row still has
		// the visibility of the product it showed before.
		if (cpMode.getIsOut() == 0)
			cHolder.img_cp_outer.setVisibility(View.GONE);
		else
			cHolder.img_cp_outer.setVisibility(View.VISIBLE);
		if (cpMode.getIsNeedAppointment() == 0) {
			cHolder.img_cp_beforehand.setVisibility(View.GONE);
		} else {
			cHolder.img_cp_beforehand.setVisibility(View.VISIBLE);
		}
		if (cpMode.getIsPromotion() == 0) {
			cHolder.img_cp_promotion.setVisibility(View.GONE);
		} else {
			cHolder.img_cp_promotion.setVisibility(View.VISIBLE);
		}
		// The listeners are replaced on every bind so that a reused row opens the product it now
		// shows. The right block and the left block both start ProjectdetailActivity with the same
		// productId extra.
		cHolder.rl_item_right.setOnClickListener(new View.OnClickListener() {
			private String productId;
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						ProjectdetailActivity.class);
				intent.putExtra("productId", cpMode.getProductId());
				activity.startActivity(intent);
			}
		});
		cHolder.linear_item_left.setOnClickListener(new View.OnClickListener() {
			private String productId;
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						ProjectdetailActivity.class);
				intent.putExtra("productId", cpMode.getProductId());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row. It is stored as the row's tag and read back when
	 * the row is recycled.
	 */
	public class ViewHolder {
		ImageView img_cp_picture, img_cp_outer, img_cp_beforehand,
				img_cp_promotion;
		TextView tv_cp_name, tv_cp_praise, tv_cp_reply, tv_cp_descriptions,
				tv_cp_preferentialPrice, tv_cp_price, relative_cp_pays;
		RelativeLayout rl_item_right;
		LinearLayout linear_item_left;
	}

	/**
	 * Stores the activity used for inflating rows and starting the detail screen. It returns this
	 * so the call can be chained.
	 */
	public ShopMorePDAdapter setParent(ProjectMoreActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setData(ArrayList<ClassicProductListModel> allList) {
		this.allList = allList;
	}
}
