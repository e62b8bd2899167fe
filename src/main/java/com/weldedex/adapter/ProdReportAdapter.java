/*
 * Binds project report summaries to list rows: picture, product name, date, comment and support
 * counts, store name and a star rating. getView reuses rows through ViewHolder tags and loads the
 * picture with the supplied ImageLoader and options. For that reason setParent, setData,
 * setImageLoader and setOptions must all be called before the list is drawn.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weldedex.activity.ProjectReportActivity;
import com.weldedex.activity.R;
import com.weldedex.model.ReprotHeadImageModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProdReportAdapter extends AllAdapter {
	ArrayList<ReprotHeadImageModel> allList;
	Activity activity;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	@Override
	public int getCount() {
		return allList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// Lookups happen only when inflating; recycled rows reuse the holder stored in the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_prod_report, null);
			
			holder.tv_preport_name = (TextView)convertView.findViewById(R.id.tv_preport_name);
			holder.tv_preport_time = (TextView)convertView.findViewById(R.id.tv_preport_time);//日期
			holder.tv_preport_reply = (TextView)convertView.findViewById(R.id.tv_preport_reply);//评论数
			holder.tv_preport_support  = (TextView)convertView.findViewById(R.id.tv_preport_support);//支持数
			holder.tv_preport_address  = (TextView)convertView.findViewById(R.id.tv_preport_address);//所在地
			holder.rb_preport_star     = (RatingBar)convertView.findViewById(R.id.rb_preport_star);//报告评分
			holder.img_preport_pic     = (ImageView)convertView.findViewById(R.id.img_preport_pic);//报告图片
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final ReprotHeadImageModel model = allList.get(position);
		// An image URL containing http is used as is; otherwise it is a relative path appended to
		// OverallSituation.user_head_url.
		if(model.getImageurl().contains("http")){
			imageLoader.displayImage(model.getImageurl(), holder.img_preport_pic, options);
		}else{
			imageLoader.displayImage(OverallSituation.user_head_url+model.getImageurl(), holder.img_preport_pic, options);
		}
		holder.tv_preport_name.setText(model.getProdname());
		holder.tv_preport_time.setText(model.getProjectdate());
		// Concatenating with an empty string turns the count into text, whereas a bare int passed
		// to setText would be looked up as a string resource id.
		holder.tv_preport_reply.setText(model.getCommentNum()+"");
		holder.tv_preport_support.setText(model.getSupportnum()+"");
		// The level index is halved for the star bar, e.g. 8 gives 4 stars.
		holder.rb_preport_star.setRating(model.getLevelindex()/2);
		holder.tv_preport_address.setText(model.getStorename());
		return convertView;
	}
	public class ViewHolder{
		ImageView img_preport_pic;
		TextView tv_preport_name;
		TextView tv_preport_time;
		TextView tv_preport_reply;
		TextView tv_preport_support;
		TextView tv_preport_address;
		RatingBar rb_preport_star;
	}
	/**
	 * Returns this so the setters can follow in one chain.
	 */
	public ProdReportAdapter setParent(ProjectReportActivity projectReportActivity) {
		this.activity = projectReportActivity;
		return this;
	}
	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}
	public void setData(ArrayList<ReprotHeadImageModel> allList) {
		this.allList = allList;
	}
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

}
