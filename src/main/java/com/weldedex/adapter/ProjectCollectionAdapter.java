/*
 * Renders the user's saved items: product picture, store name, price, product name, address, star
 * rating, distance and three badges toggled by outflag, orderflag and disflag. Distance arrives as
 * a string and is shown in metres or kilometres when a location is known, or replaced by the area
 * text when it is not. Rows are recycled through ViewHolder tags, so each bind sets every visible
 * field and badge again. setParent, setData, setImageLoader and setOptions must be called before
 * the list draws.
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

public class ProjectCollectionAdapter extends AllAdapter {
	ArrayList<MineCollectionModel> collectionList;
	Activity activity;
	
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	
	@Override
	public int getCount() {
		return collectionList.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		ViewHolder holder = null;
		
		// New rows are inflated and their views looked up once; recycled rows take the holder from
		// the tag.
		if(convertView==null){
			holder = new ViewHolder();
			
			convertView = activity.getLayoutInflater().inflate(R.layout.item_mj_project, null);
			
			holder.img_product_picture = (ImageView)convertView.findViewById(R.id.img_product_picture);
			holder.img_product_beforehand = (ImageView)convertView.findViewById(R.id.img_product_beforehand);
			holder.img_product_outer  = (ImageView)convertView.findViewById(R.id.img_product_outer);
			holder.img_product_promote = (ImageView)convertView.findViewById(R.id.img_product_promote);
			
			holder.tv_pshop_name = (TextView)convertView.findViewById(R.id.tv_pshop_name);
			holder.tv_product_distance = (TextView)convertView.findViewById(R.id.tv_product_distance);
			holder.tv_product_price = (TextView)convertView.findViewById(R.id.tv_product_price);
			holder.tv_product_name = (TextView)convertView.findViewById(R.id.tv_product_name);
			holder.tv_product_address  = (TextView)convertView.findViewById(R.id.tv_product_address);
			holder.rb_product     = (RatingBar)convertView.findViewById(R.id.rb_product);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final MineCollectionModel model = collectionList.get(position);
		// A URL containing http is used directly; otherwise it is a path appended to
		// OverallSituation.user_head_url.
		if(model.getImageUrl().contains("http")){
			imageLoader.displayImage(model.getImageUrl(), holder.img_product_picture, options);
		}else {
			imageLoader.displayImage(OverallSituation.user_head_url+model.getImageUrl(), holder.img_product_picture, options);
		}
		
		holder.tv_pshop_name.setText(model.getStoreName());
		holder.tv_product_price.setText(model.getUnitprice());
		// The distance string is parsed as a float and truncated to whole metres, e.g. "1234.7"
		// gives 1234; a non-numeric string makes Float.valueOf throw NumberFormatException.
		String _distance = model.getDistance();
		float distance =Float.valueOf(_distance).intValue();
		// With both coordinates at 0 there is no location fix, so the area name is shown instead
		// of a distance.
		if(OverallSituation.LAT==0 && OverallSituation.LON==0) {
			holder.tv_product_distance.setText(model.getArea3());
		}else {
			// From 1000 m up the value is shown in kilometres with two decimals, e.g. 1234 gives
			// 1.23km and 1500 gives 1.50km.
			if(distance >= 1000){
				float f = distance / 1000.0f;
				DecimalFormat fnum  =   new  DecimalFormat("##0.00");  
				String dd=fnum.format(f);
				holder.tv_product_distance.setText("距离 "+ dd + "km");
			}else {
				holder.tv_product_distance.setText("距离 " + distance + "m");
			}
		}
		holder.tv_product_name.setText(model.getProdname());
		holder.tv_product_address.setText(model.getAddress());
		// Star level is halved for the rating bar, so 9 shows 4.5 stars.
		holder.rb_product.setRating((float)(model.getStarLevel()*0.5));
		// Each badge is shown for any nonzero flag and hidden for 0; both branches are set because
		// a recycled row keeps the previous item's visibility.
		if (model.getOutflag()==0) {
			holder.img_product_outer.setVisibility(View.GONE);
		}  else  {
			holder.img_product_outer.setVisibility(View.VISIBLE);
		}
		if (model.getOrderflag()==0) {
			holder.img_product_beforehand.setVisibility(View.GONE);
		} else {
			holder.img_product_beforehand.setVisibility(View.VISIBLE);
		}
		if (model.getDisflag()==0) {
			holder.img_product_promote.setVisibility(View.GONE);
		} else {
			holder.img_product_promote.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	public class ViewHolder{
		ImageView img_product_picture;
		ImageView  img_product_beforehand;
		ImageView  img_product_outer;
		ImageView img_product_promote;
		TextView tv_pshop_name;
		TextView tv_product_distance;
		TextView tv_item_order_line;
		TextView tv_product_price;
		TextView tv_product_name;
		TextView tv_product_address;
		RatingBar rb_product;
	}
	/**
	 * Accepts any FragmentActivity, whose layout inflater getView uses, and returns this for
	 * chaining.
	 */
	public ProjectCollectionAdapter setParent(FragmentActivity activity) {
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
