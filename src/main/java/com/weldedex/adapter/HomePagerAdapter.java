/*
 * Binds MJProductModel items to home list rows showing name, distance, price, struck-through old
 * price, sold count and a picture. The caller must supply the list, host activity, image loader
 * and display options through the four setters before the list asks for counts or views, because
 * getCount and getView read those fields directly. Row views are inflated from the activity's
 * inflater, and their child views are cached in a ViewHolder tag.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.model.MJProductModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HomePagerAdapter extends AllAdapter {
	Activity activity;
	ArrayList<MJProductModel> list;
	DisplayImageOptions fillet;
	ImageLoader imageLoader;

	@Override
	public int getCount() {
		return list.size();
	}

	class ViewHolder {

		ImageView img_h_icon;

		TextView tv_h_prodname;

		TextView tv_h_distance;

		TextView tv_h_desc;
		
		TextView tv_h_prices;
		
		TextView tv_h_old_prices;
		
		TextView tv_h_num;
	}

	/**
	 * Only the activity's layout inflater is used, when a new row view is needed.
	 */
	public void setParent(FragmentActivity fragmentActivity) {
		this.activity = fragmentActivity;

	}

	public void setData(ArrayList<MJProductModel> data) {
		this.list = data;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setFillet(DisplayImageOptions fillet) {
		this.fillet = fillet;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View ret = convertView;
		if (ret == null) {
			holder = new ViewHolder();
			ret = activity.getLayoutInflater().inflate(R.layout.item_home_list,null);
			holder.img_h_icon = (ImageView) ret.findViewById(R.id.img_h_icon);
			holder.tv_h_prodname = (TextView) ret.findViewById(R.id.tv_h_prodname);
			holder.tv_h_distance = (TextView) ret.findViewById(R.id.tv_h_distance);
			holder.tv_h_desc = (TextView) ret.findViewById(R.id.tv_h_desc);
			holder.tv_h_prices = (TextView) ret.findViewById(R.id.tv_h_prices);
			holder.tv_h_old_prices = (TextView) ret.findViewById(R.id.tv_h_old_prices);
			holder.tv_h_num = (TextView) ret.findViewById(R.id.tv_h_num);
			ret.setTag(holder);
		} else {
			holder = (ViewHolder) ret.getTag();
		}

		MJProductModel item = list.get(position);

		holder.tv_h_prodname.setText(item.getProductName());
		// Distances below 1000 are shown in meters as they are, so 850 gives "850m". From 1000 up
		// the value is divided by 1000 and formatted with two decimals, so 1500 gives "1.50km".
		int d = item.getDistance();
		if(d >= 1000){
			float distance = (float) d ;
	        DecimalFormat fnum = new DecimalFormat("##0.00");
	        String dd=fnum.format(distance/1000);
			holder.tv_h_distance.setText(dd+"km");
		}else{
			holder.tv_h_distance.setText(d+"m");
		}
		holder.tv_h_prices.setText(""+item.getProductPrice());
		holder.tv_h_old_prices.setText(item.getStdprice());
		// The sold quantity is appended to a fixed label.
		holder.tv_h_num.setText("已售："+item.getQty());
		holder.tv_h_old_prices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Called on every bind, so a recycled icon is given the current item's picture URL along
		// with the fillet display options.
		imageLoader.displayImage(item.getProductPictureUrl(), holder.img_h_icon,fillet);
		
		return ret;
	}
}
