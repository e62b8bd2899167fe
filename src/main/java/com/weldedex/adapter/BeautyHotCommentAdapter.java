/*
 * Fills comment rows with an avatar, a level or role badge, the nickname, topic and fan counts, a
 * formatted date and the comment text. Before the list draws, callers must call one of the three
 * setParent overloads, setData or setData1, setImageLoder and setOptions, because getView uses all
 * of them without checks. The rows themselves are disabled. Tapping the avatar opens
 * MeMzoneActivity for that commenter with a screen transition.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.BeautyIndustryHotActivity;
import com.weldedex.activity.MeMzoneActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.TaskCenterDetailActivity;
import com.weldedex.activity.UserCommentActivity;
import com.weldedex.model.CommentModel;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.TimeTools;
import com.weldedex.tools.UserLvevl;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BeautyHotCommentAdapter extends AllAdapter {
	/**
	 * Held as a plain Activity so that any setParent overload can supply it; it is used to inflate
	 * rows and to start activities.
	 */
	Activity activity;
	ArrayList<CommentModel> commentList;
	/**loder的options*/
	private DisplayImageOptions options;
	/**loder全局实例*/
	private ImageLoader imageLoader;
	String mark;
	@Override
	public int getCount() {
		return commentList.size();
	}
	
	public class ViewHolder{
		CircleImageView cir_labelflag,cir_headimageurl;
		TextView tv_nickname,tv_userTopicNum,tv_fansNum,tv_replydate,tv_content;
		RelativeLayout rel_title;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// The holder caches every child view lookup; recycled rows take it back from the tag
		// instead of searching the layout again.
		if (view == null) {
			holder = new ViewHolder();
			view = activity.getLayoutInflater().inflate(R.layout.item_circle_details, null);
			holder.cir_labelflag = (CircleImageView) view.findViewById(R.id.cir_labelflag);
			holder.cir_headimageurl = (CircleImageView) view.findViewById(R.id.cir_headimageurl);
			holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
			holder.tv_userTopicNum = (TextView) view.findViewById(R.id.tv_userTopicNum);
			holder.tv_fansNum = (TextView) view.findViewById(R.id.tv_fansNum);
			holder.tv_replydate = (TextView) view.findViewById(R.id.tv_replydate);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			holder.rel_title = (RelativeLayout) view.findViewById(R.id.rel_title);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		
		/**对应item数据*/
		final CommentModel model = commentList.get(position);
		// User types 0 and 1 both draw a badge from the user's level, while types 10 to 14 each
		// map to one fixed role drawable.
		int labelflag = model.getUserType();
		if (labelflag == 0) {
			 UserLvevl.setLvevl(holder.cir_labelflag,model.getUserLevel());
		}else if (labelflag == 1) {
			 UserLvevl.setLvevl(holder.cir_labelflag,model.getUserLevel());
		}else if (labelflag == 10) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_mft);
		}else if (labelflag == 11) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_mj);
		}else if (labelflag == 12) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_czt);
		}else if (labelflag == 13) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_mlt);
		}else if (labelflag == 14) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_mlcounselor);
		}
		/**头像*/
		String headimageurl = model.getHeadImageUrl();
		// A URL containing "http" is used as is; any other value is treated as a relative path, so
		// "a.jpg" loads from OverallSituation.user_head_url + "a.jpg".
		if (headimageurl.contains("http")) {
			imageLoader.displayImage(headimageurl,holder.cir_headimageurl,options);
		}else {
			imageLoader.displayImage(OverallSituation.user_head_url+headimageurl,holder.cir_headimageurl,options);
		}
		holder.tv_nickname.setText(model.getNickname());
		// Counts are concatenated into strings because setText with a bare int would be read as a
		// string resource id.
		holder.tv_userTopicNum.setText(""+model.getTopicNum());
		holder.tv_fansNum.setText(""+model.getFansNum());
		holder.tv_replydate.setText(TimeTools.dateChange(model.getCreateDate()));
		/***
		 *评论的内容 
		 **/
		holder.tv_content.setText(model.getContent());

		// A new listener is attached on every bind, so a recycled avatar opens the profile of the
		// row's current model, which is captured as final above.
		holder.cir_headimageurl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				model.getUserid();
				Intent intent = new Intent(activity, MeMzoneActivity.class);
				intent.putExtra("personId", model.getUserid());
				activity.startActivity(intent);
				/**切屏动画*/
				ActivityAnim.animTO(activity);
			}
		});
		
		return view;
	}
	/**
	 * 加载imageloder
	 * @param imageLoader
	 */
	public void setImageLoder(ImageLoader imageLoader) {
		this.imageLoader=imageLoader;
	}
	/**
	 * 加载option
	 * @param options
	 */
	public void setOptions(DisplayImageOptions options) {
		this.options=options;
	}
	/**
	 * 加载集合
	 * @param commentList传递过来的集合
	 */
	public void setData(ArrayList<CommentModel> commentList) {
		this.commentList=commentList;
	}
	/**
	 * 加载activity
	 * @param beautyIndustryHotActivity
	 * @return
	 */
	public BeautyHotCommentAdapter setParent(BeautyIndustryHotActivity beautyIndustryHotActivity) {
		this.activity=beautyIndustryHotActivity;
		return this;
	}
	/**
	 * 加载activity
	 * @param taskCenterDetailActivity
	 * @return
	 */
	public BeautyHotCommentAdapter setParent(TaskCenterDetailActivity taskCenterDetailActivity) {
		this.activity=taskCenterDetailActivity;
		return this;
	}
	/**
	 * 加载集合
	 * @param reconmmendedComment集合
	 */
	public void setData1(ArrayList<CommentModel> reconmmendedComment) {
		this.commentList=reconmmendedComment;
		
	}
	/**
	 * 加载activity
	 * @param maxCommentsActivity
	 * @return
	 */
	public BeautyHotCommentAdapter setParent(UserCommentActivity maxCommentsActivity) {
		this.activity=maxCommentsActivity;
		return this;
	}

}
