/*
 * Fills rows of the item_me_mzone layout from a list of collected topics: a topic image, a source
 * icon chosen by topic type, the name, the time, and the praise and reply counts. The owning
 * screen must call setParent, setData, setImageLoader and setOptions before the list asks for
 * rows, because getCount and getView read those fields without null checks. Each inflated row
 * keeps its child views in a ViewHolder stored as its tag, so a recycled row is rebound without
 * looking its views up again.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.activity.MeCollectionActivity;
import com.weldedex.activity.R;
import com.weldedex.model.MyCollectionModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * content 商圈Adapter
 * 
 */
public class MyCollectionAdapter extends AllAdapter {

	/**
	 * Used only for its layout inflater; it is set through setParent.
	 */
	Activity activity;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ArrayList<MyCollectionModel> myCollectionList;

	@Override
	public int getCount() {
		return myCollectionList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// views are cached in a ViewHolder tag; otherwise the cached holder is read back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_me_mzone, null);

			viewHolder.img_zone_topicImage = (ImageView) convertView
					.findViewById(R.id.img_zone_topicImage);
			viewHolder.img_zone_topicSource = (ImageView) convertView
					.findViewById(R.id.img_zone_topicSource);
			viewHolder.tv_zone_topicName = (TextView) convertView
					.findViewById(R.id.tv_zone_topicName);
			viewHolder.tv_zone_topicTime = (TextView) convertView
					.findViewById(R.id.tv_zone_topicTime);
			viewHolder.tv_praiseNum = (TextView) convertView
					.findViewById(R.id.tv_praiseNum);
			viewHolder.tv_replyNum = (TextView) convertView
					.findViewById(R.id.tv_replyNum);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MyCollectionModel mymodel = myCollectionList.get(position);

		// Any path containing "http" anywhere is loaded as it is. Any other path is treated as
		// relative, so "a.jpg" is loaded from OverallSituation.user_head_url + "a.jpg".
		if (mymodel.getTopicImage().contains("http")) {
			imageLoader.displayImage(mymodel.getTopicImage(),
					viewHolder.img_zone_topicImage, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url + mymodel.getTopicImage(),
					viewHolder.img_zone_topicImage, options);
		}
		viewHolder.tv_zone_topicName.setText(mymodel.getTopicName());
		viewHolder.tv_zone_topicTime.setText(mymodel.getTopicTime());
		// Concatenating with "" hands setText a String, so a numeric count is shown as text and is
		// not taken as a resource id.
		viewHolder.tv_praiseNum.setText(mymodel.getSupportNum() + "");
		viewHolder.tv_replyNum.setText(mymodel.getReplyNum() + "");

		// 按话题类型显示来源图标
		if (mymodel.getTopicType() == 1) {
			viewHolder.img_zone_topicSource
					.setImageResource(R.drawable.circle_attention_by_mj);
		} else if (mymodel.getTopicType() == 2) {
			viewHolder.img_zone_topicSource
					.setImageResource(R.drawable.circle_attention_by_mf);
		} else if (mymodel.getTopicType() == 3) {
			viewHolder.img_zone_topicSource
					.setImageResource(R.drawable.ciecle_attention_by_cz);
		} else if (mymodel.getTopicType() == 4) {
			viewHolder.img_zone_topicSource
					.setImageResource(R.drawable.circle_attention_by_mr);
		} else if (mymodel.getTopicType() == 5) {
			viewHolder.img_zone_topicSource
					.setImageResource(R.drawable.circle_attention_by_spa);
		} else {
			// Every type other than 1 to 5, including 0 and negative values, gets this default
			// icon, so each binding sets an icon and a recycled row never keeps the previous one.
			viewHolder.img_zone_topicSource
					.setImageResource(R.drawable.circle_attention_by_hd);
		}
		return convertView;
	}

	/**
	 * Returns this so the call can be chained with the other setters.
	 */
	public MyCollectionAdapter setParent(MeCollectionActivity activity) {
		this.activity = activity;
		return this;
	}

	/**
	 * Keeps the caller's list reference, not a copy, so later changes to that list show on the
	 * next getCount and getView once the list view refreshes.
	 */
	public void setData(ArrayList<MyCollectionModel> myCollectionList) {
		this.myCollectionList = myCollectionList;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	/**
	 * Caches one row's child views so that getView finds them only once, when it inflates the row.
	 */
	public class ViewHolder {
		ImageView img_zone_topicImage;
		ImageView img_zone_topicSource;
		TextView tv_zone_topicName;
		TextView tv_zone_topicTime;
		TextView tv_praiseNum;
		TextView tv_replyNum;
	}
}
