/*
 * Binds a friend-activity feed. Each row shows a head image, a badge or level, a name, a publish
 * time, and either a topic or a reply naming the replied-to person. Rows are recycled through a
 * ViewHolder in the view tag. Each bind installs three click listeners: one opens the circle
 * screen, one a personal zone and one the topic details, each followed by ActivityAnim.animTO. A
 * circle code from the model becomes a label and a circle type, both held in adapter fields that
 * all rows share.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.CircleActivity;
import com.weldedex.activity.CircleDetailsActivity;
import com.weldedex.activity.FriendsDynamicActivity;
import com.weldedex.activity.MeMzoneActivity;
import com.weldedex.activity.R;
import com.weldedex.model.FriendsDynamicModel;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.UserLvevl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FriendsDynListAdapter extends AllAdapter {
	Activity activity;
	/**
	 * Holds the label for the row currently being bound and is overwritten by each getView call. A
	 * circle code outside "1" to "8" leaves the previous row's label in place.
	 */
	String circleName1;
	ArrayList<FriendsDynamicModel> friendsDynalsit;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Holds the circle type sent with the CIRCLETYPE extra. It is set while binding codes 1, 2, 4,
	 * 5 and 8, and set again for the same codes when tapped.
	 */
	String toCircle;
	
	@Override
	public int getCount() {
		return friendsDynalsit.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_friends_dynamic, null);
			viewHolder.cir_headImage = (ImageView) convertView.findViewById(R.id.cir_headImage);
			viewHolder.cir_position = (ImageView) convertView.findViewById(R.id.cir_position);
			viewHolder.tv_friends_name = (TextView) convertView.findViewById(R.id.tv_friends_name);
			viewHolder.tv_publishTime = (TextView) convertView.findViewById(R.id.tv_publishTime);
			viewHolder.tv_circle_title = (TextView) convertView.findViewById(R.id.tv_circle_title);
			viewHolder.tv_circleName = (TextView) convertView.findViewById(R.id.tv_circleName);
			viewHolder.tv_repliedPersonName = (TextView) convertView.findViewById(R.id.tv_repliedPersonName);
			viewHolder.textView11 = (TextView) convertView.findViewById(R.id.textView11);
			viewHolder.tv_levels = (TextView) convertView.findViewById(R.id.tv_levels);
			viewHolder.rel_s = (RelativeLayout) convertView.findViewById(R.id.rel_s);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		
		final FriendsDynamicModel model=friendsDynalsit.get(position);
		// A head image address containing "http" anywhere is loaded as it is. Otherwise the shared
		// user_head_url prefix is added in front. getHeadImageUrl must not return null.
		if(model.getHeadImageUrl().contains("http")){// 完整图片地址
			imageLoader.displayImage(model.getHeadImageUrl(), viewHolder.cir_headImage, options);
		}else{// 相对路径，拼接前缀
			imageLoader.displayImage(OverallSituation.user_head_url+model.getHeadImageUrl(), viewHolder.cir_headImage, options);
		}
		
		// Codes 0 and 1 hide the level text and show the user level as the badge image. Codes 10
		// to 14 each show a fixed badge drawable plus the level text. Code 15 clears the badge
		// image and shows the level text. Any other code changes neither view, so a recycled row
		// keeps its previous badge and visibility.
		if (model.getPosition() == 0) {
			viewHolder.tv_levels.setVisibility(View.GONE);
			UserLvevl.setLvevl(viewHolder.cir_position, model.getUserlevel());
		}
		else if(model.getPosition() == 1){
			viewHolder.tv_levels.setVisibility(View.GONE);
			UserLvevl.setLvevl(viewHolder.cir_position, model.getUserlevel());
		}
		else if (model.getPosition() == 10) {
			viewHolder.cir_position.setImageResource(R.drawable.zone_mft);
			viewHolder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(viewHolder.tv_levels, model.getUserlevel());
		} else if (model.getPosition() == 11) {
			viewHolder.cir_position.setImageResource(R.drawable.zone_mj);
			viewHolder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(viewHolder.tv_levels, model.getUserlevel());
		} else if (model.getPosition() == 12) {
			viewHolder.cir_position.setImageResource(R.drawable.zone_czt);
			viewHolder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(viewHolder.tv_levels, model.getUserlevel());
		} else if (model.getPosition() == 13) {
			viewHolder.cir_position.setImageResource(R.drawable.zone_mlt);
			viewHolder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(viewHolder.tv_levels, model.getUserlevel());
		} else if (model.getPosition()==14){
			viewHolder.cir_position.setImageResource(R.drawable.zone_mlcounselor);
			viewHolder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(viewHolder.tv_levels, model.getUserlevel());
		}else if (model.getPosition()==15){
			viewHolder.cir_position.setImageDrawable(null);
			viewHolder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(viewHolder.tv_levels, model.getUserlevel());
		}
		
		
		viewHolder.tv_friends_name.setText(model.getName());
		viewHolder.tv_publishTime.setText(model.getPublishTime());
		
		// Declared final so the click listener below can compare it at tap time. It must be
		// non-null, since equals is called on it.
		final String circleName2 = model.getCircleName();
		if(circleName2.equals("1")){
			circleName1 = "美甲圈";
			toCircle="美甲";
		}else if (circleName2.equals("2")) {
			circleName1 = "美发圈";
			toCircle="美发";
		}else if (circleName2.equals("3")) {
			circleName1 = "彩妆圈";
		}else if (circleName2.equals("4")) {
			circleName1 = "美容圈";
			toCircle="美体";
		}else if (circleName2.equals("5")) {
			circleName1 = "SPA圈";
			toCircle="SPA";
		}else if (circleName2.equals("6")) {
			circleName1 = "医疗美容圈";
		}else if (circleName2.equals("7")) {
			circleName1 = "健康生活产业圈";
		}else if (circleName2.equals("8")) {
			circleName1 = "互动圈";
			toCircle="互动";
		}
		
		// Type 0 hides rel_s, shows textView11 and clears the replied name. Type 1 does the
		// reverse and fills the name. Other values leave the recycled row's texts and visibility
		// unchanged.
		if (model.getLasttype() == 0) {
			viewHolder.rel_s.setVisibility(View.GONE);
			viewHolder.textView11.setVisibility(View.VISIBLE);
			viewHolder.tv_repliedPersonName.setText("");
			viewHolder.tv_circleName.setText(circleName1);
			viewHolder.tv_circle_title.setText(model.getTitle());
		} else if (model.getLasttype() == 1) {
			viewHolder.rel_s.setVisibility(View.VISIBLE);
			viewHolder.textView11.setVisibility(View.GONE);
			viewHolder.tv_circleName.setText(circleName1);
			viewHolder.tv_repliedPersonName.setText(model.getRepliedPersonName());
			viewHolder.tv_circle_title.setText(model.getTitle());
		}
		
		
		// Styles whatever the replied-name view holds after the branch above, so for type 0 the
		// span covers an empty string. toString strips earlier spans, which keeps styling from
		// stacking on recycled rows.
		SpannableString spanString=new SpannableString(viewHolder.tv_repliedPersonName.getText().toString());
		UnderlineSpan span=new UnderlineSpan();
		spanString.setSpan(span, 0, spanString.length(), 0);
		ForegroundColorSpan span1=new ForegroundColorSpan(Color.rgb(163, 117, 255));//定义前景色，Color包含了一些常见的颜色定义
		spanString.setSpan(span1, 0, spanString.length(), 0);
		viewHolder.tv_repliedPersonName.setText(spanString);
		
		// The listeners are replaced on each bind, so a recycled row never acts on the model it
		// showed before. Each listener captures this row's final model or circle code.
		viewHolder.tv_circleName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// circles without a circle type of their own keep the last one
				if(circleName2.equals("1")){
					toCircle="美甲";
				}else if (circleName2.equals("2")) {
					toCircle = "美发";
				}else if (circleName2.equals("4")) {
					toCircle = "美体";
				}else if (circleName2.equals("5")) {
					toCircle = "SPA";
				}else if (circleName2.equals("8")) {
					toCircle = "互动";
				}
				// The circle screen receives toCircle as it stands at tap time, not at bind time.
				Intent intent=new Intent(activity,CircleActivity.class);
				intent.putExtra("CIRCLETYPE", toCircle);
				activity.startActivity(intent);
				ActivityAnim.animTO(activity);
			}
		});
		
		viewHolder.tv_repliedPersonName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id sent comes from getPersonId of this row's model, not from the
				// replied-name text shown.
				Intent intent=new Intent(activity,MeMzoneActivity.class);
				intent.putExtra("personId", model.getPersonId());
				activity.startActivity(intent);
				ActivityAnim.animTO(activity);
			}
		});
		
		viewHolder.tv_circle_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Topic details open with getLastid under the topicid key, for rows of both last
				// types.
				Intent intent=new Intent(activity,CircleDetailsActivity.class);
				intent.putExtra("topicid", model.getLastid());
				activity.startActivity(intent);
				ActivityAnim.animTO(activity);
			}
		});
		return convertView;
	}

	/**
	 * The activity passed here provides the inflater and is the context for every Intent and
	 * startActivity call made by the listeners.
	 */
	public FriendsDynListAdapter setParent(FriendsDynamicActivity activity) {
		this.activity = activity;
		return this;
	}
	public void setOptions(DisplayImageOptions options){
		this.options=options;
	}
	public void setData(ArrayList<FriendsDynamicModel> friendsDynalsit) {
		this.friendsDynalsit=friendsDynalsit;
	}
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader=imageLoader;
	}
	/**
	 * Holds one row's cached child views; in this file the fields are filled only in getView.
	 */
	public class ViewHolder {
		public TextView tv_friends_name;
		public TextView tv_circle_title;
		public TextView tv_publishTime;
		public TextView tv_circleName;
		public TextView tv_repliedPersonName;
		public TextView textView11;
		public TextView tv_levels;
		public ImageView cir_headImage;
		public ImageView cir_position;
		public RelativeLayout rel_s;
	}

}
