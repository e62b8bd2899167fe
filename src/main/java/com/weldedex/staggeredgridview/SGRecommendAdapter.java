/*
 * Binds recommended MJProductModel products into grid cells from item_circle_meijia_two_new,
 * extending AllAdapter rather than BaseAdapter directly, and launches ProjectdetailActivity with
 * the tapped product's id. The host injects the list, activity, typeface, ImageLoader and options
 * through setters, and setParent derives one fixed picture size from OverallSituation.SCREENWIDTH.
 * Each bind fills rating, distance or area, price, name, store, three badges and the picture,
 * resetting every value because rows are recycled.
 */
package com.weldedex.staggeredgridview;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.adapter.AllAdapter;
import com.weldedex.model.MJProductModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * setData, setParent, setImageLoader, setOptions and setTypeface should all run before the adapter
 * is attached; getCount and getView use these fields without checks.
 */
public class SGRecommendAdapter extends AllAdapter {
	ArrayList<MJProductModel> arrays;
	FragmentActivity activity;
	Typeface asset;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private int viewWidth;
	// 相对屏幕宽度比例
	private int viewHight;

	@Override
	public int getCount() {
		// Reads the list passed to setData directly, so it fails if setData was not called first.
		return arrays.size();
	}

	@Override
	public Object getItem(int position) {
		return arrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		final MJProductModel model = arrays.get(position);
		// Inflates only when the list offers no recycled row; otherwise the Holder saved as the
		// tag supplies the cached views.
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.item_circle_meijia_two_new,
					parent, false);
			holder.img_circle_item = (ImageView) convertView
					.findViewById(R.id.img_circle_item);
			holder.item_mjia_t_hi = (RelativeLayout) convertView
					.findViewById(R.id.item_mjia_t_hi);
			holder.rl_item_p_h_ = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_p_h_);
			holder.tv_prod_address = (TextView) convertView
					.findViewById(R.id.tv_prod_address);
			holder.tv_prod_distance = (TextView) convertView
					.findViewById(R.id.tv_prod_distance);
			holder.tv_prod_price = (TextView) convertView
					.findViewById(R.id.tv_prod_price);
			holder.tv_prod_storename = (TextView) convertView
					.findViewById(R.id.tv_prod_storename);
			holder.tv_prod_name = (TextView) convertView
					.findViewById(R.id.tv_prod_name);
			holder.img_prod_beforehand = (ImageView) convertView
					.findViewById(R.id.img_prod_beforehand);
			holder.img_prod_outer = (ImageView) convertView
					.findViewById(R.id.img_prod_outer);
			holder.img_prod_promote = (ImageView) convertView
					.findViewById(R.id.img_prod_promote);
			holder.rb_shop_score = (RatingBar) convertView
					.findViewById(R.id.rb_shop_score);
			holder.tv_money_falg=(TextView)convertView.findViewById(R.id.tv_money_falg);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A star level of 9 becomes 4.5 on the bar, since the level is multiplied by 0.5.
		holder.rb_shop_score.setRating((float) (model.getStarLevel() * 0.5));
		holder.tv_prod_address.setText(model.getAddress());
		holder.tv_prod_price.setTypeface(asset);
		holder.tv_money_falg.setTypeface(asset);
		int distance = model.getDistance();
		// Both coordinates at exactly 0 mean no location, so the area text replaces the distance.
		if (OverallSituation.LAT == 0 && OverallSituation.LON == 0) {
			holder.tv_prod_distance.setText(model.getArea3());
		} else {
			// For 1000 m and above the value is divided by 1000 and formatted with two decimals,
			// so 1000 shows "1.00km"; below that it is whole metres.
			if (distance >= 1000) {
				float f = ((float) distance) / 1000;
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String dd = fnum.format(f);
				holder.tv_prod_distance.setText(dd + "km");
			} else {
				holder.tv_prod_distance.setText(distance + "m");
			}
		}
	
		// The number is concatenated with "" so setText receives text, not a resource id.
		holder.tv_prod_price.setText(model.getProductPrice() + "");
		holder.tv_prod_name.getPaint().setFakeBoldText(true);
		holder.tv_prod_name.setText(model.getProductName());
		holder.tv_prod_storename.setText(model.getStoreName());
		// A value of 0 hides the badge and anything else shows it; setting both states clears what
		// a reused row showed before.
		if (model.getIsOut() == 0) {
			holder.img_prod_outer.setVisibility(View. GONE);
		} else {
			holder.img_prod_outer.setVisibility(View.VISIBLE);
		}
		if (model.getIsPromotion() == 0) {
			holder.img_prod_promote.setVisibility(View. GONE);
		} else {
			holder.img_prod_promote.setVisibility(View.VISIBLE);
		}
		if (model.getIsNeedAppointment() == 0) {
			holder.img_prod_beforehand.setVisibility(View. GONE);
		} else {
			holder.img_prod_beforehand.setVisibility(View.VISIBLE);
		}
	
		String url = model.getProductPictureUrl();
		// A URL containing "http" is loaded unchanged; otherwise it is appended to
		// OverallSituation.user_head_url.
		if (url.contains("http")) {
			imageLoader.displayImage(url, holder.img_circle_item, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url + url,
					holder.img_circle_item, options);
		}
		// All pictures share the size fixed in setParent, whatever the source image's dimensions.
		ViewGroup.LayoutParams params = holder.img_circle_item
				.getLayoutParams();
		params.width = viewWidth;
		params.height = viewHight;
		holder.img_circle_item.setLayoutParams(params);
		// Created on each bind so the click uses this row's current model.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String productId = model.getProductId();
				Intent intent = new Intent(activity,
						ProjectdetailActivity.class);
				intent.putExtra("productId", productId);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	public void setParent(FragmentActivity activity) {
		// Height is SCREENWIDTH*5/16 and width SCREENWIDTH/2; a 720 screen gives 360 by 225.
		this.viewHight = OverallSituation.SCREENWIDTH*5/16;;
		viewWidth = OverallSituation.SCREENWIDTH/2;
		this.activity = activity;
	}

	public void setData(ArrayList<MJProductModel> arrays) {
		this.arrays = arrays;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}


	public void setTypeface(Typeface asset) {
		this.asset=asset;
	}

	/**
	 * Caches the views looked up when the row was inflated, reused for every later bind.
	 */
	public class Holder {
		ImageView img_circle_item;
		RatingBar rb_shop_score;
		RelativeLayout item_mjia_t_hi, rl_item_p_h_;
		TextView tv_prod_address, tv_prod_distance, tv_prod_storename,
				tv_prod_price, tv_prod_name;
		ImageView img_prod_beforehand, img_prod_outer, img_prod_promote;
		TextView tv_money_falg;
	}
}
