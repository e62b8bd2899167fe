/*
 * Shows a list of topic entries as rows built from the item_me_mzone layout, with an image, name,
 * time, two counts and a badge for the topic's source. The caller must call setParent, setData,
 * setImageLoader and setOptions before the list asks for rows, because getCount and getView read
 * those fields directly. getView builds each row's child views once, keeps them in a ViewHolder
 * stored as the view tag, and refills them for every position.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.activity.MeMzoneActivity;
import com.weldedex.activity.R;
import com.weldedex.model.PersonTopiclistModel;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MeMzoneAdapter extends AllAdapter{
	Activity activity;
	ArrayList<PersonTopiclistModel> personTopicList;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	
	
	/**
	 * Holds the six child views found for one inflated row, so a recycled row can skip the
	 * findViewById lookups.
	 */
	public class ViewHolder{
		ImageView img_zone_topicImage;
		ImageView img_zone_topicSource;
		TextView tv_zone_topicName;
		TextView tv_zone_topicTime;
		TextView tv_praiseNum;
		TextView tv_replyNum;
		
	}
	
	@Override
	public int getCount() {
		// The row count follows the list given to setData, which is stored by reference rather
		// than copied, so changes the caller makes to it are seen on the next call.
		return personTopicList.size();
	}

	public void setShowDel(boolean isShowDel) {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		View view=convertView;
		// A null convertView means there is no recycled row: inflate a new one, look up its
		// children and tag it with the holder; otherwise reuse the holder from the tag.
		if(view==null){
			viewHolder=new ViewHolder();
		view=activity.getLayoutInflater().inflate(R.layout.item_me_mzone, null);
		viewHolder.img_zone_topicImage=(ImageView) view.findViewById(R.id.img_zone_topicImage);
		viewHolder.img_zone_topicSource=(ImageView) view.findViewById(R.id.img_zone_topicSource);
		viewHolder.tv_zone_topicName=(TextView) view.findViewById(R.id.tv_zone_topicName);
		viewHolder.tv_zone_topicTime=(TextView) view.findViewById(R.id.tv_zone_topicTime);
		viewHolder.tv_praiseNum=(TextView) view.findViewById(R.id.tv_praiseNum);
		viewHolder.tv_replyNum=(TextView) view.findViewById(R.id.tv_replyNum);
		
		view.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) view.getTag();
					
		}
		
		PersonTopiclistModel personTopicListModel=personTopicList.get(position);
		// Relative image paths are resolved against the base image URL
		if(personTopicListModel.getTopicImageUrl().contains("http")){
			imageLoader.displayImage(personTopicListModel.getTopicImageUrl(), viewHolder.img_zone_topicImage, options);
 
		}else{
			imageLoader.displayImage(OverallSituation.user_head_url+personTopicListModel.getTopicImageUrl(), viewHolder.img_zone_topicImage, options);
		}
		viewHolder.tv_zone_topicName.setText(personTopicListModel.getTopicName());
		viewHolder.tv_zone_topicTime.setText(personTopicListModel.getTopicTime());
		// Joining with an empty string turns the count into a String, so setText shows it as text
		// instead of choosing the int overload that treats an int as a resource ID.
		viewHolder.tv_praiseNum.setText(personTopicListModel.getSupportNum()+"");
		viewHolder.tv_replyNum.setText(personTopicListModel.getReplyNum()+"");
		
		
		// Source codes 0 to 5 each pick their own badge, and any other value, such as 6 or -1,
		// falls through to the last one, so every row sets a badge and a recycled row never keeps
		// the old one.
		if(personTopicListModel.getTopicSource()==0){
			viewHolder.img_zone_topicSource.setImageResource(R.drawable.circle_attention_by_mf);
		}else if(personTopicListModel.getTopicSource()==1){
			viewHolder.img_zone_topicSource.setImageResource(R.drawable.circle_attention_by_mj);
			
		}else if(personTopicListModel.getTopicSource()==2){
			viewHolder.img_zone_topicSource.setImageResource(R.drawable.circle_attention_by_mr);
			
		}else if(personTopicListModel.getTopicSource()==3){
			viewHolder.img_zone_topicSource.setImageResource(R.drawable.circle_attention_by_hd);
			
		}else if(personTopicListModel.getTopicSource()==4){
			viewHolder.img_zone_topicSource.setImageResource(R.drawable.ciecle_attention_by_cz);
			
		}else if(personTopicListModel.getTopicSource()==5){
			viewHolder.img_zone_topicSource.setImageResource(R.drawable.circle_attention_by_spa);
			
		}else{
			viewHolder.img_zone_topicSource.setImageResource(R.drawable.circle_attention_by_ps);
			
		}
		return view;
	}

	public void setchWhatMap(HashMap<Integer, Boolean> chWhatMap) {

	}

	
	
	/**
	 * Returns this so the call can be chained; the activity is only used to get the layout
	 * inflater in getView.
	 */
	public MeMzoneAdapter setParent(MeMzoneActivity activity){
		this.activity=activity;
		return this;
	}
	
	
	public void setData(ArrayList<PersonTopiclistModel> personTopicList){
		this.personTopicList=personTopicList;
	
	}
	
	public void setImageLoader(ImageLoader imageLoader){
		this.imageLoader=imageLoader;
	}
	
	
	public void setOptions(DisplayImageOptions options){
		this.options=options;
	}

}
