/*
 * Fills nearby-shop rows from ShopAroundModel entries: store image, name, address, distance,
 * effect, environment and service scores, average price, a star rating and three tag icons. The
 * activity, the data list, the ImageLoader and the DisplayImageOptions are all injected through
 * the setters, and getView uses all four, so every setter must run before the list draws. Image
 * paths without "http" are treated as relative to OverallSituation.user_head_url. Distance text
 * depends on the shared OverallSituation.LAT and LON values: when both are 0.0, the model's area
 * text is shown instead of a distance.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.activity.ShopAroundActivity;
import com.weldedex.model.ShopAroundModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopAroundListAdapter extends AllAdapter {
	Activity activity;
	DisplayImageOptions options;
	private ArrayList<ShopAroundModel> shopAroundlsit;
	ImageLoader imageLoader;

	@Override
	public int getCount() {
		// shopAroundlsit is null until setData is called.
		return shopAroundlsit.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		// A fresh row inflates item_shop_around_ and caches all twelve child views in the holder.
		// A recycled row takes them back from its tag.
		if (convertView == null) {
			view = new ViewHolder();
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.item_shop_around_, null);
			// 商店图片
			view.img_storeImage = (ImageView) convertView
					.findViewById(R.id.img_storeImage);
			// 商店名称
			view.tv_storeName = (TextView) convertView
					.findViewById(R.id.tv_storeName);
			// 标签1(外籍)
			view.img_isOut = (ImageView) convertView.findViewById(R.id.img_isOut);
			// 标签2(预约)
			view.img_isNeedAppointment = (ImageView) convertView
					.findViewById(R.id.img_isNeedAppointment);
			// 标签3(折扣)
			view.img_isPromotion = (ImageView) convertView
					.findViewById(R.id.img_isPromotion);
			// 商店地址
			view.tv_storeAddress = (TextView) convertView
					.findViewById(R.id.tv_storeAddress);
			// 距离
			view.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			// 效果
			view.tv_effectScore = (TextView) convertView
					.findViewById(R.id.tv_effectScore);
			// 环境
			view.tv_environmentScore= (TextView) convertView
					.findViewById(R.id.tv_environmentScore);
			// 服务
			view.tv_serviceScore = (TextView) convertView
					.findViewById(R.id.tv_serviceScore);
			// 均价
			view.tv_averagePrice = (TextView) convertView
					.findViewById(R.id.tv_averagePrice);
			// 商店等级
			view.start_starLevel = (RatingBar) convertView
					.findViewById(R.id.start_starLevel);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		ShopAroundModel model = this.shopAroundlsit.get(position);
		// A URL containing "http" anywhere is loaded as it is. Any other value is appended to
		// user_head_url, so an empty path loads just the base URL.
		if (model.getStoreImageUrl().contains("http")) {
			imageLoader.displayImage(model.getStoreImageUrl(),
					view.img_storeImage, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url
					+ model.getStoreImageUrl(), view.img_storeImage, options);
		}
		view.tv_storeName.setText(model.getStoreName());
		view.tv_storeAddress.setText(model.getStoreAddress());
		int distance = model.getDistance();

		// Latitude and longitude both exactly 0.0 count as having no location, so the area name is
		// shown instead of a distance.
		if (OverallSituation.LAT == 0.0 && OverallSituation.LON == 0.0) {
			view.tv_distance.setText(model.getArea3() );
		} else {
			// Distance is in meters. From 1000 upward it is shown in km with two decimals, for
			// example 1500 becomes 1.5 and is shown as "距离1.50km".
			if (distance >= 1000) {
				float f = (float) distance / 1000;
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String dd = fnum.format(f);
				view.tv_distance.setText("距离" + dd
						+ "km");
			} else {
				// Below 1000 the raw meter count is shown, for example 850 becomes "距离850m".
				view.tv_distance.setText("距离" + distance
						+ "m");
			}
		}
		
		view.tv_effectScore.setText("效果"+model.getEffectScore());
		view.tv_environmentScore.setText("环境"+model.getEnvironmentScore());
		view.tv_serviceScore.setText("服务"+model.getServiceScore());
		view.tv_averagePrice.setText("均价"+model.getAveragePrice());
		// The star rating is half the model's level, so a level of 9 shows 4.5 stars.
		view.start_starLevel.setRating((float) (model.getStarLevel() * 0.5));
		// Each tag icon shows only when its flag is exactly 1, and is GONE otherwise. Both
		// branches set visibility, so a recycled row never keeps the previous shop's tags.
		if (model.getIsNeedAppointment() == 1) {
			view.img_isNeedAppointment.setVisibility(View.VISIBLE);
		} else {
			view.img_isNeedAppointment.setVisibility(View.GONE);
		}
		if (model.getIsOut() == 1) {
			view.img_isOut.setVisibility(View.VISIBLE);
		} else {
			view.img_isOut.setVisibility(View.GONE);
		}
		if (model.getIsPromotion() == 1) {
			view.img_isPromotion.setVisibility(View.VISIBLE);
		} else {
			view.img_isPromotion.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		 public ImageView img_storeImage;
		 public TextView tv_storeName;
		 public ImageView img_isOut;
		 public ImageView img_isNeedAppointment;
		 public ImageView img_isPromotion;
		 public TextView tv_storeAddress;
		 public TextView tv_distance;
		 public TextView tv_effectScore;
		 public TextView tv_environmentScore;
		 public TextView tv_serviceScore;
		 public TextView tv_averagePrice;
		 public RatingBar start_starLevel;
	}

	public ShopAroundListAdapter setParent(Activity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<ShopAroundModel> shopAroundlsit) {
		this.shopAroundlsit = shopAroundlsit;
	}

	/**
	 * Options and loader are shared objects supplied by the caller, not built here. getView uses
	 * imageLoader on every row, so setImageLoader must be called before the list draws.
	 */
	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

}
