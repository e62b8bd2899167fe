/*
 * Fills a grid on ReportActivity with one cell per report, showing its image, project and store
 * names, support and comment counts, a star rating and a praise icon. getCount is the full list
 * size and getView binds the cell at each position, so setData and setParent must run before the
 * grid is shown. Each cell keeps the praise image its layout started with, so it can switch back
 * to that image when a report is not marked as supported.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.activity.ReportActivity;
import com.weldedex.model.ReprotHeadImageModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ReportGridAdapter extends AllAdapter {

	ImageLoader imageLoader;
	Activity activity;
	ArrayList<ReprotHeadImageModel>headImageList;
	DisplayImageOptions options;

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {

		
		// Every report gets a cell, with no cap; the list must have been set through setData
		// first.
		return headImageList.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A cell is inflated once and its views are cached in the tag for reuse when the grid
		// recycles it.
		if(convertView==null) {
			viewHolder = new ViewHolder();
			convertView=activity.getLayoutInflater().inflate(R.layout.item_grid_report, null);
			 
			viewHolder.img_report_icon=(ImageView) convertView.findViewById(R.id.img_report_icon);
			viewHolder.img_praise_=(ImageView) convertView.findViewById(R.id.img_praise_);
			// Captures the layout's original praise drawable when the cell is first built, so
			// later binds can restore it.
			viewHolder.praiseDefault=viewHolder.img_praise_.getDrawable();
			viewHolder.tv_report_juryCommetnNumber=(TextView) convertView.findViewById(R.id.tv_report_juryCommetnNumber);
			viewHolder.tv_report_juryLikeNumber=(TextView) convertView.findViewById(R.id.tv_report_juryLikeNumber);
			viewHolder.tv_report_juryStorePlace=(TextView) convertView.findViewById(R.id.tv_report_juryStorePlace);
			viewHolder.tv_report_juryProjectName=(TextView) convertView.findViewById(R.id.tv_report_juryProjectName);
			viewHolder.ratingBar1=(RatingBar) convertView.findViewById(R.id.ratingBar1);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// The report level is halved for the rating bar, so a level of 7 shows 3.5 stars and 10
		// shows 5.
		ReprotHeadImageModel model = headImageList.get(position);
		
		// Image URLs containing "http" are used as is; otherwise OverallSituation.user_head_url is
		// prepended.
		if (model.getImageurl().contains("http")) {
			//用户头像 下单的图片
			imageLoader.displayImage(model.getImageurl(), viewHolder.img_report_icon, options);
		}else {
			//用户头像 下单的图片
			imageLoader.displayImage(OverallSituation.user_head_url+model.getImageurl(), viewHolder.img_report_icon, options);
		}
		//项目名字
		viewHolder.tv_report_juryProjectName.setText(model.getProdname());
		
		//门店名字
		viewHolder.tv_report_juryStorePlace.setText(model.getStorename());
		//支持数
		viewHolder.tv_report_juryLikeNumber.setText(""+model.getSupportnum());
		//星数
		viewHolder.ratingBar1.setRating((float) (model.getReportlevel()*(0.5)));
		// A support flag of 1 shows icon_praise_true, and any other value puts back the cell's
		// saved default, because a recycled cell may still show the supported icon.
		if (model.getSupportflag()==1) {
			//设置支持的图片
			viewHolder.img_praise_.setImageResource(R.drawable.icon_praise_true);
		}else {
			viewHolder.img_praise_.setImageDrawable(viewHolder.praiseDefault);
		}
		//评论数
		viewHolder.tv_report_juryCommetnNumber.setText(""+model.getCommentNum());
		return convertView;
	}
	
	/**
	 * praiseDefault belongs to each cell, since each inflated layout carries its own drawable.
	 */
	public class ViewHolder{
		ImageView img_report_icon,img_praise_,img_report_juryLevel;
		Drawable praiseDefault;
		TextView tv_report_juryProjectName,tv_report_juryStorePlace,tv_report_juryLikeNumber,tv_report_juryCommetnNumber;
		public RatingBar ratingBar1;
	}

	/**
	 * Only supplies the activity used for inflation; unlike the other adapters there is no mode to
	 * set.
	 */
	public ReportGridAdapter setParent(ReportActivity reportActivity) {

		this.activity=reportActivity;
		return this;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader=imageLoader;
		
	}

	public void setOptions(DisplayImageOptions options) {
		this.options=options;
		
	}
	/**
	 * Keeps the caller's list; the cell count follows its size on each getCount.
	 */
	public void setData(ArrayList<ReprotHeadImageModel> headImageList) {
		this.headImageList=headImageList;
	}

}
