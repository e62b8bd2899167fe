/*
 * Binds store records to list rows with a picture, name, address, star rating, three badge icons
 * and a distance line. It extends BaseAdapter directly, so it supplies getItem and getItemId
 * itself. setParent, setData, setImageLoder and setOptions must all be called before the first row
 * is drawn. The distance text reads the shared OverallSituation coordinates, and while both are 0
 * the rows show an area name instead.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weldedex.activity.ApplicationShopActivity;
import com.weldedex.activity.R;
import com.weldedex.model.ShopModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MJiaAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<ShopModel> arrays;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	@Override
	public int getCount() {
		return arrays.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ShopModel itself; getItemId uses the position as the id.
		return arrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_meijia_list, null);
			viewHolder.img_shop_picture = (ImageView) convertView
					.findViewById(R.id.img_shop_picture);
			viewHolder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			viewHolder.tv_shop_address = (TextView) convertView
					.findViewById(R.id.tv_shop_address);
			viewHolder.tv_shop_distance = (TextView) convertView
					.findViewById(R.id.tv_shop_distance);
			viewHolder.img_shop_outer = (ImageView) convertView
					.findViewById(R.id.img_shop_outer);
			viewHolder.img_shop_promote = (ImageView) convertView
					.findViewById(R.id.img_shop_promote);
			viewHolder.img_shop_beforehand = (ImageView) convertView
					.findViewById(R.id.img_shop_beforehand);
			viewHolder.rb_shop_score = (RatingBar) convertView
					.findViewById(R.id.rb_shop_score);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShopModel shopModel = arrays.get(position);
		viewHolder.tv_shop_name.setText(shopModel.storeName);
		viewHolder.tv_shop_address.setText(shopModel.address);
		// starLevel is halved for the bar, so a starLevel of 7 shows 3.5 stars.
		viewHolder.rb_shop_score.setRating((float) (shopModel.starLevel * 0.5));
		// Each badge flag hides its icon only when it is exactly 0, and any other value shows it.
		// Both branches set visibility so recycled rows do not keep an old state.
		if (shopModel.isOut == 0) {
			viewHolder.img_shop_outer.setVisibility(View.GONE);
		} else {
			viewHolder.img_shop_outer.setVisibility(View.VISIBLE);
		}
		if (shopModel.isNeedAppointment == 0) {
			viewHolder.img_shop_beforehand.setVisibility(View.GONE);
		} else {
			viewHolder.img_shop_beforehand.setVisibility(View.VISIBLE);
		}
		if (shopModel.isPromotion == 0) {
			viewHolder.img_shop_promote.setVisibility(View.GONE);
		} else {
			viewHolder.img_shop_promote.setVisibility(View.VISIBLE);
		}
		// A picture value containing "http" is loaded as given; any other value is appended to
		// OverallSituation.user_head_url.
		if (shopModel.storePictureUrl.contains("http")) {
			imageLoader.displayImage(shopModel.storePictureUrl,
					viewHolder.img_shop_picture, options);
		} else {
			imageLoader.displayImage(
					OverallSituation.user_head_url + shopModel.storePictureUrl,
					viewHolder.img_shop_picture, options);
		}
		int distance = shopModel.distance;
		/**
		 * 设置距离
		 */
		if (OverallSituation.LAT == 0 && OverallSituation.LON == 0) {
			viewHolder.tv_shop_distance.setText(shopModel.area3);
		} else if (distance >= 1000) {
			float x = distance / 1000.0f;
			DecimalFormat fnum = new DecimalFormat("##0.00");
			String dd = fnum.format(x);
			viewHolder.tv_shop_distance.setText("距离" + dd + "km");
		} else {
			viewHolder.tv_shop_distance.setText("距离" + distance + "m");
		}

		return convertView;
	}

	public MJiaAdapter setParent(FragmentActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<ShopModel> arrays) {
		this.arrays = arrays;
	}

	public void setImageLoder(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public MJiaAdapter setParent(ApplicationShopActivity activity) {
		this.activity = activity;
		return this;
	}

	/**
	 * Caches the row's views so recycled rows reuse them instead of searching the layout again.
	 */
	public class ViewHolder {
		ImageView img_shop_picture, img_shop_outer, img_shop_promote,
				img_shop_beforehand;
		TextView tv_shop_name, tv_shop_address, tv_shop_distance;
		RatingBar rb_shop_score;
	}

}
