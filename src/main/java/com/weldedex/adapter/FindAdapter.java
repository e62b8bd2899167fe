/*
 * Binds news items to list rows, each showing an icon, a title, a description, a publish time and
 * a styled label. Rows are recycled through a ViewHolder in the view tag. The icon loads through
 * the image loader and options given to their setters, and setParent and setData must also be
 * called before the list draws. Icon paths that are not full addresses are joined to a shared URL
 * prefix before loading.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.model.FindModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FindAdapter extends AllAdapter {
	Activity activity;
	ArrayList<FindModel> hotnewsList;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	@Override
	public int getCount() {
		return hotnewsList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_list_find, null);
			viewHolder.tv_find_todetails = (TextView) convertView.findViewById(R.id.tv_find_todetails);
			viewHolder.tv_find_title = (TextView) convertView.findViewById(R.id.tv_find_title);
			viewHolder.tv_find_context = (TextView) convertView.findViewById(R.id.tv_find_context);
			viewHolder.tv_find_time = (TextView) convertView.findViewById(R.id.tv_find_time);
			viewHolder.img_find_icon = (ImageView) convertView.findViewById(R.id.img_find_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// On every bind the label's current text is copied as a plain string, then underlined and
		// tinted over its full length. toString drops any spans a recycled view already carried,
		// so the styles do not stack.
		SpannableString spanString=new SpannableString(viewHolder.tv_find_todetails.getText().toString());
		UnderlineSpan span=new UnderlineSpan();
		spanString.setSpan(span, 0, spanString.length(), 0);
		ForegroundColorSpan span1=new ForegroundColorSpan(Color.rgb(163, 117, 255));//定义前景色，Color包含了一些常见的颜色定义
		spanString.setSpan(span1, 0, spanString.length(), 0);
		viewHolder.tv_find_todetails.setText(spanString);
		
		FindModel model=hotnewsList.get(position);
		
		//判断找新知中的图片的路径是否携带http
		if(model.getImageurl().contains("http")){// 完整图片地址
			imageLoader.displayImage(model.getImageurl(), viewHolder.img_find_icon, options);
		}else{// 相对路径，拼接前缀
			imageLoader.displayImage(OverallSituation.user_head_url+model.getImageurl(), viewHolder.img_find_icon, options);
		}
		
		
		// All three text fields are set on every bind, which overwrites the values left by a
		// recycled row.
		viewHolder.tv_find_title.setText(model.getHotnewsTitle());
		viewHolder.tv_find_context.setText(model.getHotnewsDescrs());
		viewHolder.tv_find_time.setText(model.getHotnewsPublishTime());
		return convertView;
	}

	public FindAdapter setParent(FragmentActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<FindModel> hotnewsList) {
		this.hotnewsList=hotnewsList;
	}
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader=imageLoader;
	}
	public void setOptions(DisplayImageOptions options){
		this.options=options;
	}
	public class ViewHolder {
		TextView tv_find_todetails;
		TextView tv_find_title;
		TextView tv_find_context;
		TextView tv_find_time;
		ImageView img_find_icon;
	}

}
