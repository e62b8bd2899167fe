/*
 * Shows comments as rows, each with the author's avatar, level badge, counts, date, text and up to
 * three pictures. getCount does more than count. For each row it will show, it builds the full
 * picture URLs from the comment's three image slots and stores them in pic under the row index.
 * getView then reads pic.get(position), so getCount must have run for a row before that row is
 * bound. The parent set through setParent picks the mode in mark. The shop detail and task detail
 * modes, and a null mark, show at most two comments; the user comment mode shows all of them.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.MeMzoneActivity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailActivity;
import com.weldedex.activity.TaskCenterDetailActivity;
import com.weldedex.activity.UserCommentActivity;
import com.weldedex.model.CommentModel;
import com.weldedex.model.TaskDetailCommentModel;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhotoImage;
import com.weldedex.tools.TimeTools;
import com.weldedex.tools.UserLvevl;
import com.weldedex.usecase.UserPraise;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/* 这是商家详情中评论的适配器，有所区分 */
public class ShopDetailUvAdapter extends AllAdapter {
	Activity activity;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ArrayList<CommentModel> commentList;
	ArrayList<TaskDetailCommentModel> taskdetailComment;
	ArrayList<String> picUrl;
	/**
	 * Maps a row index to that comment's picture URLs; each getCount run overwrites the entries
	 * for the rows it counts.
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, ArrayList<String>> pic = new HashMap<Integer, ArrayList<String>>();/* 商家评论中参数 */
	/**
	 * Null unless a ShopDetailActivity, TaskCenterDetailActivity or UserCommentActivity overload
	 * of setParent has run; getCount picks its branch from it.
	 */
	String mark;
	UserPraise praise = new UserPraise();

	@Override
	public int getCount() {
		// A null mark is included here, so an adapter whose parent is ProjectdetailActivity also
		// gets the two-comment cap.
		if ("fromShopDetailActivity".equals(mark) || mark == null
				|| "fromTaskCenterDetailActivity".equals(mark)) {// 商家详情评论
			// With five comments only indices 0 and 1 get picture lists and the count is 2; with
			// one comment the lower branch builds index 0 and returns 1; with none it returns 0.
			if (commentList.size() >= 2) {
				for (int i = 0; i < 2; i++) {
					String img1 = commentList.get(i).getImg1();
					String img2 = commentList.get(i).getImg2();
					String img3 = commentList.get(i).getImg3();
					// A fresh list for each comment gives every pic entry its own list, so rows do
					// not share pictures.
					picUrl = new ArrayList<String>();
					// Each image slot is used only when its img field is not the empty string; the
					// matching imgurl is kept if it contains "http" and otherwise prefixed with
					// OverallSituation.user_head_url.
					if (!"".equals(img1)) {
						if(commentList.get(i).getImgurl1().contains("http")){
							picUrl.add(commentList.get(i).getImgurl1());
						}else{
							picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl1());
						}
					}
					if (!"".equals(img2)) {
						if(commentList.get(i).getImgurl2().contains("http")){
							picUrl.add(commentList.get(i).getImgurl2());
						}else{
							picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl2());
						}
					}
					if (!"".equals(img3)) {
						if(commentList.get(i).getImgurl3().contains("http")){
							picUrl.add(commentList.get(i).getImgurl3());
						}else{
							picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl3());
						}
					}
					pic.put(i, picUrl);
				}
				return 2;
			} else {
				for (int i = 0; i < commentList.size(); i++) {
					String img1 = commentList.get(i).getImg1();
					String img2 = commentList.get(i).getImg2();
					String img3 = commentList.get(i).getImg3();
					picUrl = new ArrayList<String>();
					if (!"".equals(img1)) {
						if(commentList.get(i).getImgurl1().contains("http")){
							picUrl.add(commentList.get(i).getImgurl1());
						}else{
							picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl1());
						}
					}
					if (!"".equals(img2)) {
						if(commentList.get(i).getImgurl2().contains("http")){
							picUrl.add(commentList.get(i).getImgurl2());
						}else{
							picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl2());
						}
					}
					if (!"".equals(img3)) {
						if(commentList.get(i).getImgurl3().contains("http")){
							picUrl.add(commentList.get(i).getImgurl3());
						}else{
							picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl3());
						}
					}
					pic.put(i, picUrl);
				}
				return commentList.size();
			}
		} else if ("fromUserCommentActivity".equals(mark)) {// 用户评论
			for (int i = 0; i < commentList.size(); i++) {
				String img1 = commentList.get(i).getImg1();
				String img2 = commentList.get(i).getImg2();
				String img3 = commentList.get(i).getImg3();
				picUrl = new ArrayList<String>();
				if (!"".equals(img1)) {
					if(commentList.get(i).getImgurl1().contains("http")){
						picUrl.add(commentList.get(i).getImgurl1());
					}else{
						picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl1());
					}
				}
				if (!"".equals(img2)) {
					if(commentList.get(i).getImgurl2().contains("http")){
						picUrl.add(commentList.get(i).getImgurl2());
					}else{
						picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl2());
					}
				}
				if (!"".equals(img3)) {
					if(commentList.get(i).getImgurl3().contains("http")){
						picUrl.add(commentList.get(i).getImgurl3());
					}else{
						picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl3());
					}
				}
				pic.put(i, picUrl);
			}
			return commentList.size();
		} else {
			return 2;
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_circle_details, null);
			holder.cir_labelflag = (CircleImageView) convertView
					.findViewById(R.id.cir_labelflag);
			holder.cir_headimageurl = (CircleImageView) convertView
					.findViewById(R.id.cir_headimageurl);
			holder.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.tv_userTopicNum = (TextView) convertView
					.findViewById(R.id.tv_userTopicNum);
			holder.tv_fansNum = (TextView) convertView
					.findViewById(R.id.tv_fansNum);
			holder.tv_replydate = (TextView) convertView
					.findViewById(R.id.tv_replydate);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.rel_title = (RelativeLayout) convertView
					.findViewById(R.id.rel_title);
			holder.linear_pic = (LinearLayout) convertView
					.findViewById(R.id.linear_pic);
			holder.tv_levels = (TextView) convertView
					.findViewById(R.id.tv_levels);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clears the pictures a recycled row still holds from the comment it showed before.
		holder.linear_pic.removeAllViews();
		final CommentModel model = commentList.get(position);
		// This is the list getCount built for this index; an empty list means the comment has no
		// pictures and no picture views are added.
		final ArrayList<String> arrayList = pic.get(position);
		if (arrayList.size() != 0) {
			holder.linear_pic.setVisibility(View.VISIBLE);
			for (int i = 0; i < arrayList.size(); i++) {
				// Each picture gets its own inflated item view, appended to linear_pic in slot
				// order.
				View view = activity.getLayoutInflater().inflate(
						R.layout.item_comment_pic, null);
				final ImageView item_comment_picture = (ImageView) view
						.findViewById(R.id.item_comment_picture);
				imageLoader
						.displayImage(arrayList.get(i), item_comment_picture,
								options);
				// the view id holds the picture's index for the viewer
				item_comment_picture.setId(i);
				
				// A tap opens PhotoImage.seekImage with the whole list and the tapped index, so
				// tapping the third picture passes index 2.
				item_comment_picture.setOnClickListener(new View.OnClickListener() {
					
					
					@Override
					public void onClick(View v) {
						int id=item_comment_picture.getId();
						PhotoImage.seekImage(activity, arrayList,id);
						
					}
				});
				
				holder.linear_pic.addView(view);
			}
		}
		/* 头像 */
		if(model.getHeadImageUrl().contains("http")){
			imageLoader.displayImage(model.getHeadImageUrl(),
					holder.cir_headimageurl, options);
		}else{
			imageLoader.displayImage(OverallSituation.user_head_url+model.getHeadImageUrl(),
					holder.cir_headimageurl, options);
		}
		
		/* 名称 */
		holder.tv_nickname.setText(model.getNickname());
		/* 用户话题数量 */
		holder.tv_userTopicNum.setText(model.getTopicNum() + "");
		/* 用户粉丝数量 */
		holder.tv_fansNum.setText(model.getFansNum() + "");
		/* 评论回复时间 */
		holder.tv_replydate.setText(TimeTools.dateChange(model.getCreateDate()));

		/* 评论内容 */
		holder.tv_content.setText(model.getContent());

		// Types 0 and 1 draw the level into the badge image through UserLvevl.setLvevl; types 10
		// to 14 show a fixed badge drawable plus level text; type 15 clears the badge and shows
		// only the level text.
		int type = model.getUserType();
		// The level text is hidden first, so it stays hidden for types 0 and 1 and for any type
		// not listed below, even on a recycled row.
		holder.tv_levels.setVisibility(View.GONE);
		if (type == 0) {
			UserLvevl.setLvevl(holder.cir_labelflag, model.getUserLevel());
		} else if (type == 1) {
			UserLvevl.setLvevl(holder.cir_labelflag, model.getUserLevel());
		} else if (type == 10) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_mft);
			holder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(holder.tv_levels, model.getUserLevel());
		} else if (type == 11) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_mj);
			holder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(holder.tv_levels, model.getUserLevel());
		} else if (type == 12) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_czt);
			holder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(holder.tv_levels, model.getUserLevel());
		} else if (type == 13) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_mlt);
			holder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(holder.tv_levels, model.getUserLevel());
		} else if (type == 14) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_mlcounselor);
			holder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(holder.tv_levels, model.getUserLevel());
		} else if (type == 15) {
			holder.cir_labelflag.setImageDrawable(null);
			holder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(holder.tv_levels, model.getUserLevel());
		}
		/* 点击头像进入个人空间 */
		holder.cir_headimageurl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				model.getUserid();
				Intent intent = new Intent(activity, MeMzoneActivity.class);
				// Opens the tapped author's personal space, keyed by personId.
				intent.putExtra("personId", model.getUserid());
				activity.startActivity(intent);
				ActivityAnim.animTO(activity);
			}
		});

		return convertView;
	}

	/**
	 * Caches the child views of one inflated comment row, stored as that row's tag.
	 */
	public class ViewHolder {
		CircleImageView cir_labelflag, cir_headimageurl;
		RelativeLayout rel_title;
		TextView tv_nickname, tv_userTopicNum, tv_fansNum, tv_replydate,
				tv_content, tv_levels;
		LinearLayout linear_pic;

	}

	/**
	 * Leaves mark untouched; on a new adapter it stays null, which getCount treats like the shop
	 * detail mode.
	 */
	public ShopDetailUvAdapter setParent(ProjectdetailActivity activity) {
		this.activity = activity;
		return this;
	}

	public ShopDetailUvAdapter setParent(ShopDetailActivity activity) {
		mark = "fromShopDetailActivity";
		this.activity = activity;
		return this;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setImageLoder(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * Must be set before getCount runs, since both getCount and getView read this list by index.
	 */
	public void setData(ArrayList<CommentModel> commentList) {
		this.commentList = commentList;
	}

	/* 任务详情评论 */
	public ShopDetailUvAdapter setParent(
			TaskCenterDetailActivity activity) {
		mark = "fromTaskCenterDetailActivity";
		this.activity = activity;
		return this;
	}

	public void setData1(
			ArrayList<TaskDetailCommentModel> taskdetailComment) {
		this.taskdetailComment = taskdetailComment;
	}

	/**
	 * Sets the user comment mode, the only mode in which getCount returns every comment.
	 */
	public ShopDetailUvAdapter setParent(UserCommentActivity activity) {
		mark = "fromUserCommentActivity";
		this.activity = activity;
		return this;
	}

}
