/*
 * Binds circle posts to rows of a staggered list, each row showing the post image, the poster's
 * round head image, a nickname and two counts. Rows are recycled through a ViewHolder kept in the
 * view's tag. Both images load through the ImageLoader and DisplayImageOptions handed in.
 * setParent, setData, setImageLoader and setOptions must all be called before the list draws,
 * because getView uses every one of them.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.activity.CircleActivity;
import com.weldedex.activity.R;
import com.weldedex.model.CircleListModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CircleStaggeredAdapter extends AllAdapter {
	Activity activity;
	ArrayList<CircleListModel> list;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// On first use the row is inflated and its child views are looked up once. Recycled rows
		// reuse the holder from the tag, so the binding below has to set each shown field again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_circle_two, null);
			viewHolder.img_circle_item = (ImageView) convertView.findViewById(R.id.img_circle_item);
			viewHolder.circleimg_circle_item=(CircleImageView)convertView.findViewById(R.id.circleimg_circle_item);
			viewHolder.img_cu_attention=(ImageView)convertView.findViewById(R.id.img_cu_attention);
			viewHolder.tv_cu_name = (TextView) convertView.findViewById(R.id.tv_cu_name);
			viewHolder.tv_cu_tipic_fansnum = (TextView) convertView.findViewById(R.id.tv_cu_tipic_fansnum);
			viewHolder.tv_cu_tipic_num = (TextView) convertView.findViewById(R.id.tv_cu_tipic_num);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CircleListModel model=list.get(position);
		imageLoader.displayImage(model.getImageurl(), viewHolder.img_circle_item, options);
		imageLoader.displayImage(model.getHeadimageurl(), viewHolder.circleimg_circle_item, options);
		int height=model.getImageHeight();
		int with=model.getImageWith();
			LayoutParams params=viewHolder.img_circle_item.getLayoutParams();
			params.height= OverallSituation.SCREENWIDTH/2;
			// The post image height comes from the model's stored dimensions at half the screen
			// width. For example, a 300×450 image on a 1080-wide screen gets 1080*450/(300*2) =
			// 810. A stored width of zero would divide by zero.
			params.height=OverallSituation.SCREENWIDTH*height/(with*2);
		viewHolder.img_circle_item.setLayoutParams(params);
		viewHolder.tv_cu_name.setText(model.getNickname());
		// Concatenating with "" turns each count into text, so setText shows the number instead of
		// treating it as a resource id.
		viewHolder.tv_cu_tipic_fansnum.setText(model.getReplyNum()+"");
		viewHolder.tv_cu_tipic_num.setText(model.getSupportNum()+"");
		
		return convertView;
	}
	public CircleStaggeredAdapter setParent(CircleActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<CircleListModel> list) {
		this.list=list;
	}
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader=imageLoader;
		
	}
	public void setOptions(DisplayImageOptions options){
		this.options=options;
	}
	/**
	 * Caches one row's child views so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
		ImageView img_circle_item;
		CircleImageView circleimg_circle_item;
		ImageView img_cu_attention;
		TextView tv_cu_name;
		TextView tv_cu_tipic_fansnum;
		TextView tv_cu_tipic_num;
	}
	
}
