/*
 * Feeds a list of product rows. setData, setParent, setImageLoader and setOptions store the
 * product list, the activity used for inflating, the image loader and its display options, and
 * getView reads all four to build each row. Rows are recycled through a ViewHolder kept in the
 * view's tag, so inflation and findViewById run only when the list hands over no old row. Each
 * call binds one MJProductModel to a picture, shop, price, distance or area, name, address, star
 * rating and three flag icons. All four setters must run before the list first asks for a count or
 * a row.
 */
package com.weldedex.staggeredgridview;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.model.MJProductModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SGSDAdapter extends BaseAdapter{

	ArrayList<MJProductModel> arrays=null;
	FragmentActivity activity=null;
	ImageLoader imageLoader=null;
	DisplayImageOptions options=null;
	
	@Override
	public int getCount(){
		// Reads arrays directly, so setData must have been given a non-null list before the list
		// is first laid out.
		return arrays.size();
	}

	@Override
	public Object getItem(int position){
		return arrays.get(position);
	}

	@Override
	public long getItemId(int position){
		// The position is the id, so an id follows the slot rather than the product if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		View view=null;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// child views are cached once. Otherwise the holder stored at that first inflation is
		// reused.
		if(convertView==null){
			holder=new ViewHolder();
			View layout=null;
			LayoutInflater inflater = LayoutInflater.from(activity);
			// Passing parent with false gives the layout its parent's layout params without
			// attaching it, because the list attaches the returned view itself.
			layout = inflater.inflate(R.layout.item_mj_project, parent,false);
			holder.img_product_picture=(ImageView) layout.findViewById(R.id.img_product_picture);
			holder.img_product_beforehand=(ImageView) layout.findViewById(R.id.img_product_beforehand);
			holder.img_product_outer=(ImageView) layout.findViewById(R.id.img_product_outer);
			holder.img_product_promote=(ImageView) layout.findViewById(R.id.img_product_promote);
			holder.tv_item_order_line=(TextView) layout.findViewById(R.id.tv_item_order_line);
			holder.tv_pshop_name=(TextView) layout.findViewById(R.id.tv_pshop_name);
			holder.tv_product_distance=(TextView) layout.findViewById(R.id.tv_product_distance);
			holder.tv_product_price=(TextView) layout.findViewById(R.id.tv_product_price);
			holder.tv_product_name=(TextView) layout.findViewById(R.id.tv_product_name);
			holder.tv_product_address=(TextView) layout.findViewById(R.id.tv_product_address);
			holder.rb_product=(RatingBar) layout.findViewById(R.id.rb_product);
			layout.setTag(holder);
			view=layout;
		}else{
			view=convertView;
			holder=(ViewHolder) view.getTag();
		}
		holder.tv_item_order_line.setAlpha(200);
		MJProductModel model=arrays.get(position);
		//图片
		imageLoader.displayImage(model.getProductPictureUrl(), holder.img_product_picture, options);
		//店铺
		holder.tv_pshop_name.setText(model.getStoreName());
		holder.tv_product_price.setText(model.getProductPrice());
		int _distance=model.getDistance();
		// The int distance goes through Float and back to int before it is held as a float, so it
		// stays a whole number and prints with a trailing ".0" below 1000. For example, 850
		// becomes "距离 850.0m".
		float distance=(Float.valueOf(_distance)).intValue();
		// Both coordinates at exactly 0.0 are taken as no known location, so the model's area text
		// is shown instead of a distance.
		if(OverallSituation.LAT==0.0&&OverallSituation.LON==0.0){
			holder.tv_product_distance.setText(model.getArea3());
		}else{
			if(distance>=1000){
				// 1000 or more is shown in km with two decimals. For example, 1500 gives 1.5,
				// which formats as "1.50" and shows as "距离 1.50km".
				float f=distance/1000;
				DecimalFormat fnum  =  new DecimalFormat("##0.00");  
				String dd=fnum.format(f);
				holder.tv_product_distance.setText("距离 "+dd+"km");
			}else{
				holder.tv_product_distance.setText("距离 "+distance+"m");
			}
		}
		//名称
		holder.tv_product_name.setText(model.getProductName());
		//地址
	
		holder.tv_product_address.setText(model.getAddress());
		//星
		holder.rb_product.setRating((float) (model.getStarLevel()*0.5));
		
		//（0否 1是）
		if(model.getIsOut()==1){
			// Each flag shows its icon only when it equals 1. Any other value hides the icon with
			// GONE, which collapses its space and stops a recycled row from keeping the previous
			// product's icon.
			holder.img_product_outer.setVisibility(View.VISIBLE);
		}else{
			holder.img_product_outer.setVisibility(View.GONE);
		}
		if(model.getIsPromotion()==1){
			// The promotion flag drives the beforehand icon, while the appointment flag below
			// drives the promote icon.
			holder.img_product_beforehand.setVisibility(View.VISIBLE);
		}else{
			holder.img_product_beforehand.setVisibility(View.GONE);
		}
		if(model.getIsNeedAppointment()==1){
			holder.img_product_promote.setVisibility(View.VISIBLE);
		}else{
			holder.img_product_promote.setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * Holds the child views found at inflation so that rebinding a recycled row skips the lookups.
	 * One instance lives in each row's tag.
	 */
	public class ViewHolder{
		ImageView img_product_picture;//图片
		ImageView img_product_beforehand;//立省
		ImageView img_product_outer;//外派
		ImageView img_product_promote;//预约
		TextView tv_item_order_line;
		TextView tv_pshop_name;//ps店
		TextView tv_product_distance;//距离
		TextView tv_product_name;//名称
		TextView tv_product_address;//地址
		RatingBar rb_product;//星
		TextView tv_product_price;//价格
		
	}
	
	/**
	 * PULL数据源
	 */
	public void setData(ArrayList<MJProductModel> arrays){
		// The reference is stored as given, so later changes to the list show once the adapter is
		// notified.
		this.arrays=arrays;
	}
	
	/**
	 * 父级Parent
	 */
	public void setParent(FragmentActivity activity){
		// Used only as the LayoutInflater context in getView.
		this.activity=activity;
	}
	
	/**
	 * 图片加载
	 */
	public void setImageLoader(ImageLoader imageLoader){
		this.imageLoader=imageLoader;
	}
	
	/**
	 * 图片设置
	 */
	public void setOptions(DisplayImageOptions options){
		this.options=options;
	}
	
}
