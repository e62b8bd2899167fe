/*
 * Renders comment rows with an avatar, nickname, topic and fan counts, a reply date, the comment
 * text and a user badge chosen from the user's type. Setup is done through setters: setParent
 * supplies the inflater and launch context, setData the comments, and setImageLoader with
 * setOptions the avatar loader. All of them must run before the first getView. Rows are recycled
 * through a tagged ViewHolder, so each bind resets the fields it may change. Tapping an avatar
 * opens that user's profile screen.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.GrandJuryActivity;
import com.weldedex.activity.MeMzoneActivity;
import com.weldedex.activity.R;
import com.weldedex.model.CommentModel;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.TimeTools;
import com.weldedex.tools.UserLvevl;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GrandListAdapter extends AllAdapter {
	Activity activity;
	ArrayList<CommentModel> allList;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	@Override
	public int getCount() {
		// Fails with NullPointerException until setData supplies the list.
		return allList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_circle_details, null);
			viewHolder.cir_labelflag = (CircleImageView) convertView
					.findViewById(R.id.cir_labelflag);
			viewHolder.cir_headimageurl = (CircleImageView) convertView
					.findViewById(R.id.cir_headimageurl);
			viewHolder.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			viewHolder.tv_userTopicNum = (TextView) convertView
					.findViewById(R.id.tv_userTopicNum);
			viewHolder.tv_fansNum = (TextView) convertView
					.findViewById(R.id.tv_fansNum);
			viewHolder.tv_replydate = (TextView) convertView
					.findViewById(R.id.tv_replydate);
			viewHolder.tv_levels = (TextView) convertView
					.findViewById(R.id.tv_levels);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.rel_title = (RelativeLayout) convertView
					.findViewById(R.id.rel_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CommentModel model = allList.get(position);
		// An avatar path containing "http" is treated as a full URL. Any other value, such as
		// "a.jpg", is appended to OverallSituation.user_head_url before loading. A null path
		// throws here.
		if (model.getHeadImageUrl().contains("http")) {
			imageLoader.displayImage(model.getHeadImageUrl(),
					viewHolder.cir_headimageurl, options);
		} else {
			imageLoader.displayImage(
					OverallSituation.user_head_url + model.getHeadImageUrl(),
					viewHolder.cir_headimageurl, options);
		}
		viewHolder.tv_nickname.setText(model.getNickname());
		viewHolder.tv_userTopicNum.setText(model.getTopicNum() + "");
		viewHolder.tv_fansNum.setText(model.getFansNum() + "");
		// TimeTools.dateChange turns the raw creation date into the text shown in the row.
		viewHolder.tv_replydate.setText(TimeTools.dateChange(model
				.getCreateDate()));
		viewHolder.tv_content.setText(model.getContent());
		int usertype = model.getUserType();
		// Hidden first so a recycled row that showed a level for types 10 to 15 does not keep it;
		// only those types make it visible again.
		viewHolder.tv_levels.setVisibility(View.GONE);
		// Types 0 and 1 draw the level badge into the label image through UserLvevl.setLvevl and
		// show no level text. Types 10 to 14 each show a fixed drawable plus the level text. Type
		// 15 clears the label image but still shows the level text. Any other type leaves the
		// label image as the recycled row had it.
		if (usertype == 0) {
			UserLvevl.setLvevl(viewHolder.cir_labelflag, model.getUserLevel());
		} else if (usertype == 1) {
			UserLvevl.setLvevl(viewHolder.cir_labelflag, model.getUserLevel());
		} else if (usertype == 10) {
			viewHolder.cir_labelflag.setImageResource(R.drawable.zone_mft);
			viewHolder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(viewHolder.tv_levels, model.getUserLevel());
		} else if (usertype == 11) {
			viewHolder.cir_labelflag.setImageResource(R.drawable.zone_mj);
			viewHolder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(viewHolder.tv_levels, model.getUserLevel());
		} else if (usertype == 12) {
			viewHolder.cir_labelflag.setImageResource(R.drawable.zone_czt);
			viewHolder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(viewHolder.tv_levels, model.getUserLevel());
		} else if (usertype == 13) {
			viewHolder.cir_labelflag.setImageResource(R.drawable.zone_mlt);
			viewHolder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(viewHolder.tv_levels, model.getUserLevel());
		} else if (usertype == 14) {
			viewHolder.cir_labelflag
					.setImageResource(R.drawable.zone_mlcounselor);
			viewHolder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(viewHolder.tv_levels, model.getUserLevel());
		} else if (usertype == 15) {
			viewHolder.cir_labelflag.setImageDrawable(null);
			viewHolder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(viewHolder.tv_levels, model.getUserLevel());
		}
		// The listener is set on every bind so it captures this position's final model, not the
		// one the recycled view showed before.
		viewHolder.cir_headimageurl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				model.getUserid();
				Intent intent = new Intent(activity, MeMzoneActivity.class);
				// The user id travels to the profile screen under the "personId" extra key.
				intent.putExtra("personId", model.getUserid());
				activity.startActivity(intent);
				// Applies the app's transition animation after the new screen is started.
				ActivityAnim.animTO(activity);
			}
		});
		return convertView;
	}

	public GrandListAdapter setParent(GrandJuryActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setData(ArrayList<CommentModel> allList) {
		this.allList = allList;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	/**
	 * Holds the views looked up once per inflated row; they are reused when the list passes back a
	 * recycled convertView.
	 */
	public class ViewHolder {
		CircleImageView cir_labelflag, cir_headimageurl;
		TextView tv_levels, tv_nickname, tv_userTopicNum, tv_fansNum,
				tv_replydate, tv_content;
		RelativeLayout rel_title;
	}
}
