/*
 * Binds product records to list rows showing the product picture, store name, price, distance,
 * product name, address, rating and three badge icons. The activity comes from setParent, the list
 * from setData, and the image loader and its options from setImageLoder and setOptions. Each is
 * read without checks during binding, so all must be set first. Rows are recycled through a tagged
 * ViewHolder, and every field is rewritten on each bind.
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
import com.weldedex.model.MJProductModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MJprojectAdapter extends AllAdapter {

	Activity activity;
	ArrayList<MJProductModel> arrays;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	@Override
	public int getCount() {
		return arrays.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_mj_project, null);

			viewHolder.img_product_picture = (ImageView) convertView
					.findViewById(R.id.img_product_picture);
			viewHolder.img_product_beforehand = (ImageView) convertView
					.findViewById(R.id.img_product_beforehand);
			viewHolder.img_product_outer = (ImageView) convertView
					.findViewById(R.id.img_product_outer);
			viewHolder.img_product_promote = (ImageView) convertView
					.findViewById(R.id.img_product_promote);
			viewHolder.tv_pshop_name = (TextView) convertView
					.findViewById(R.id.tv_pshop_name);
			viewHolder.tv_product_distance = (TextView) convertView
					.findViewById(R.id.tv_product_distance);
			viewHolder.tv_product_price = (TextView) convertView
					.findViewById(R.id.tv_product_price);
			viewHolder.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			viewHolder.tv_product_address = (TextView) convertView
					.findViewById(R.id.tv_product_address);
			viewHolder.rb_product = (RatingBar) convertView
					.findViewById(R.id.rb_product);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MJProductModel mjProductModel = arrays.get(position);
		// The product picture URL goes to the loader unchanged, with no base-address prefix.
		imageLoader.displayImage(mjProductModel.getProductPictureUrl(),
				viewHolder.img_product_picture, options);
		viewHolder.tv_pshop_name.setText(mjProductModel.getStoreName());
		viewHolder.tv_product_price.setText(mjProductModel.getProductPrice());
		// Distance is always shown in metres after a fixed label, with no switch to kilometres.
		viewHolder.tv_product_distance.setText("距离："
				+ mjProductModel.getDistance() + "m");
		viewHolder.tv_product_name.setText(mjProductModel.getProductName());
		viewHolder.tv_product_address.setText(mjProductModel.getAddress());
		// The bar shows half of the star level, so a level of 8 gives 4 stars.
		viewHolder.rb_product.setRating(mjProductModel.getStarLevel() / 2);
		// Each flag hides its badge only when it is 0. Both branches run, so a recycled row never
		// keeps the previous product's badge state.
		if (mjProductModel.getIsOut() == 0) {
			viewHolder.img_product_outer.setVisibility(View.GONE);
		} else {
			viewHolder.img_product_outer.setVisibility(View.VISIBLE);
		}
		if (mjProductModel.getIsNeedAppointment() == 0) {
			viewHolder.img_product_beforehand.setVisibility(View.GONE);
		} else {
			viewHolder.img_product_beforehand.setVisibility(View.VISIBLE);
		}
		if (mjProductModel.getIsPromotion() == 0) {
			viewHolder.img_product_promote.setVisibility(View.GONE);
		} else {
			viewHolder.img_product_promote.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public MJprojectAdapter setParent(FragmentActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<MJProductModel> arrays) {
		this.arrays = arrays;
	}

	public void setImageLoder(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	/**
	 * Holds the views found once when a row is inflated, reused for every later bind of that row.
	 */
	public class ViewHolder {
		ImageView img_product_picture, img_product_outer,
				img_product_promote, img_product_beforehand;
		TextView tv_pshop_name, tv_product_distance, tv_product_price,
				tv_product_name, tv_product_address;
		RatingBar rb_product;
	}
}
