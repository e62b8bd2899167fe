/*
 * Fills collected-shop rows from MineCollectionModel entries: image, name, address, three flag
 * icons, distance and a star rating. The activity, the list, the ImageLoader and the options come
 * through setters, and all of them must be set before the list draws. Relative image paths get the
 * user_head_url prefix. The distance arrives as a String and is parsed before the shared LAT/LON
 * check decides whether to show the area text or a formatted distance.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.model.MineCollectionModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopCollectionAdapter extends AllAdapter{
	Activity activity;
	ArrayList<MineCollectionModel> collectionList;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	@Override
	public int getCount() {
		// collectionList is null until setData is called.
		return collectionList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows inflate item_meijia_list and cache their child views in the holder tag.
		// Recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.item_meijia_list, null);
			// 商店图片
			holder.img_shop_picture = (ImageView) convertView
					.findViewById(R.id.img_shop_picture);
			// 商店名称
			holder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			// 地址
			holder.tv_shop_address = (TextView) convertView
					.findViewById(R.id.tv_shop_address);
			// 距离
			holder.tv_shop_distance = (TextView) convertView
					.findViewById(R.id.tv_shop_distance);
			// 外式标签
			holder.img_shop_outer = (ImageView) convertView
					.findViewById(R.id.img_shop_outer);
			// 促销标签
			holder.img_shop_promote = (ImageView) convertView
					.findViewById(R.id.img_shop_promote);
			// 预约标签
			holder.img_shop_beforehand = (ImageView) convertView
					.findViewById(R.id.img_shop_beforehand);
			// 评分
			holder.rb_shop_score = (RatingBar) convertView
					.findViewById(R.id.rb_shop_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MineCollectionModel listItem = collectionList
				.get(position);
		holder.tv_shop_name.setText(listItem.getStoreName());
		holder.tv_shop_address.setText(listItem.getAddress());
		
		// Each flag of 0 hides its icon and any other value shows it. Both branches set visibility
		// so recycled rows stay correct.
		if (listItem.getOutflag() == 0) {
			holder.img_shop_outer.setVisibility(View.GONE);
		} else {
			holder.img_shop_outer.setVisibility(View.VISIBLE);
		}
		if (listItem.getOrderflag() == 0) {
			holder.img_shop_beforehand .setVisibility(View.GONE);
		} else {
			holder.img_shop_beforehand.setVisibility(View.VISIBLE);
		}
		if (listItem.getDisflag() == 0) {
			holder.img_shop_promote.setVisibility(View.GONE);
		} else {
			holder.img_shop_promote.setVisibility(View.VISIBLE);
		}
		// A URL containing "http" is loaded as it is. Other values are treated as paths under
		// user_head_url.
		if (listItem.getImageUrl().contains("http")) {
			imageLoader.displayImage(listItem.getImageUrl(),
					holder.img_shop_picture, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url
					+ listItem.getImageUrl(), holder.img_shop_picture, options);
		}
		String distance=listItem.getDistance();
		
	
			// The parse happens before the location check, so the distance string must be numeric
			// even when only the area is shown. A non-numeric value makes Float.valueOf throw
			// NumberFormatException, and null throws NullPointerException.
			float floatdis = Float.valueOf(distance);
			if (OverallSituation.LAT == 0.0 && OverallSituation.LON == 0.0) {
				holder.tv_shop_distance.setText(listItem.getArea3());
			} else {
				// Meters of 1000 or more are shown as km with two decimals, for example "2500"
				// gives 2.5 and then "距离 2.50km". Smaller values print the float itself, so "350"
				// gives "距离 350.0m".
				if (floatdis >= 1000) {
					float f = floatdis / 1000;
					DecimalFormat fnum = new DecimalFormat("##0.00");
					String dd = fnum.format(f);
					holder.tv_shop_distance.setText("距离 " + dd
							+ "km");
				} else {
					holder.tv_shop_distance.setText("距离 " + floatdis
							+ "m");
				}
		
			}
		
		// The rating is half the star level, so a level of 7 shows 3.5 stars.
		holder.rb_shop_score.setRating((float) (listItem .getStarLevel() * 0.5));
		return convertView;
	}

	public class ViewHolder {
		ImageView img_shop_picture;
		TextView tv_shop_name;
		TextView tv_shop_address;
		TextView tv_shop_distance;
		ImageView img_shop_outer;
		ImageView img_shop_promote;
		ImageView img_shop_beforehand;
		RatingBar rb_shop_score;
		TextView tv_item_line_;
	}

	
	/**
	 * The activity is only used for its layout inflater in getView.
	 */
	public ShopCollectionAdapter setParent(FragmentActivity activity) {
		this.activity = activity;
		return this;
	}
	public void setData(ArrayList<MineCollectionModel> collectionList) {
		this.collectionList = collectionList;
	}
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}
}
