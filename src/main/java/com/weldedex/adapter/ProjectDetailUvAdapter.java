/*
 * Lists the comments on a project-detail screen, showing at most the first two comments, each with
 * its avatar, badge, counts, date, text and up to three picture thumbnails. getCount does more
 * than count: it rebuilds the pic map of full picture URLs for each visible position, and getView
 * reads that map, so getView relies on getCount having run for the current data. setParent,
 * setImageLoader, setOptions and setData must all be called before the list is shown, because
 * getCount dereferences mark and commentList and getView uses activity, imageLoader and options.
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

import com.weldedex.activity.CommentActivity;
import com.weldedex.activity.MeMzoneActivity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.model.CommentModel;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhotoImage;
import com.weldedex.tools.TimeTools;
import com.weldedex.tools.UserLvevl;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 项目点评的适配器
 */
public class ProjectDetailUvAdapter extends AllAdapter implements View.OnClickListener{

	ImageLoader imageLoader;
	Activity activity;
	DisplayImageOptions options;
	ArrayList<CommentModel>commentList;
	/**
	 * Set only by setParent; getCount returns 0 unless it equals "fromProjectdetailActivity", and
	 * it throws if setParent was never called.
	 */
	String mark;
	/**
	 * Replaced with a new list for each comment in getCount, so every map entry holds its own list
	 * rather than one shared list.
	 */
	ArrayList<String> picUrl;
	/**
	 * Maps a row position to that comment's full picture URLs; getCount fills it and getView reads
	 * it by position.
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, ArrayList<String>>pic=new HashMap<Integer, ArrayList<String>>();

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Only the project-detail mode produces rows; any other mark yields an empty list.
		if (mark.equals("fromProjectdetailActivity")) {
			// Two or more comments are capped at two rows, so five comments fill map entries 0 and
			// 1 and return 2.
			if (commentList.size()>=2) {
				for (int i = 0; i <2; i++) {
					String img1=commentList.get(i).getImg1();
					String img2=commentList.get(i).getImg2();
					String img3=commentList.get(i).getImg3();
					picUrl=new ArrayList<String>();
					// A picture counts only when its img field is not empty, but the URL comes
					// from the matching imgurl field; a URL containing "http" is kept as is,
					// otherwise OverallSituation.user_head_url is prepended, so "a/b.jpg" becomes
					// that prefix followed by "a/b.jpg".
					if (!"".equals(img1)) {
						if (commentList.get(i).getImgurl1().contains("http")) {
							picUrl.add(commentList.get(i).getImgurl1());
						}else{
							picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl1());
						}
					}
					if (!"".equals(img2)) {
						if (commentList.get(i).getImgurl2().contains("http")) {
							picUrl.add(commentList.get(i).getImgurl2());
						}else{
							picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl2());
						}
					}
					if (!"".equals(img3)) {
						if (commentList.get(i).getImgurl3().contains("http")) {
							picUrl.add(commentList.get(i).getImgurl3());
						}else{
							picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl3());
						}
					}
					// Rebuilt on every getCount call, so data passed to setData is picked up the
					// next time the list asks for its count.
					pic.put(i, picUrl);
				}
				return 2;
			}else{
				// Fewer than two comments: each one gets an entry, and an empty list returns 0
				// without touching the map.
				for (int i = 0; i <commentList.size(); i++) {
					String img1=commentList.get(i).getImg1();
					String img2=commentList.get(i).getImg2();
					String img3=commentList.get(i).getImg3();
					picUrl=new ArrayList<String>();
					if (!"".equals(img1)) {
						if (commentList.get(i).getImgurl1().contains("http")) {
							picUrl.add(commentList.get(i).getImgurl1());
						}else{
							picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl1());
						}
					}
					if (!"".equals(img2)) {
						if (commentList.get(i).getImgurl2().contains("http")) {
							picUrl.add(commentList.get(i).getImgurl2());
						}else{
							picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl2());
						}
					}
					if (!"".equals(img3)) {
						if (commentList.get(i).getImgurl3().contains("http")) {
							picUrl.add(commentList.get(i).getImgurl3());
						}else{
							picUrl.add(OverallSituation.user_head_url+commentList.get(i).getImgurl3());
						}
					}
					pic.put(i, picUrl);
				}
				return commentList.size();
			}
		}
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated once and its looked-up views are cached in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			
				holder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.item_circle_details, null);
				
				holder.cir_labelflag = (CircleImageView) convertView.findViewById(R.id.cir_labelflag);
				holder.cir_headimageurl=  (CircleImageView) convertView.findViewById(R.id.cir_headimageurl);
				holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.tv_userTopicNum = (TextView) convertView.findViewById(R.id.tv_userTopicNum);
				holder.tv_fansNum = (TextView) convertView.findViewById(R.id.tv_fansNum);
				holder.tv_replydate = (TextView) convertView.findViewById(R.id.tv_replydate);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.rel_title = (RelativeLayout) convertView.findViewById(R.id.rel_title);
				holder.linear_pic=(LinearLayout) convertView.findViewById(R.id.linear_pic);
				
				
				convertView.setTag(holder);
			
		}else {
			holder = (ViewHolder) convertView.getTag();
		 }
		// A recycled row still holds the previous comment's thumbnails, so they are removed before
		// this row's pictures are added.
		holder.linear_pic.removeAllViews();
		final CommentModel model = commentList.get(position);
		// Expects getCount to have stored an entry for this position; without one this is null.
		final ArrayList<String> arrayList=pic.get(position);
		if (arrayList.size()!=0) {
			holder.linear_pic.setVisibility(View.VISIBLE);
			for (int i = 0; i < arrayList.size(); i++) {
				View view=activity.getLayoutInflater().inflate(R.layout.item_comment_pic, null);
				final ImageView item_comment_picture=(ImageView) view.findViewById(R.id.item_comment_picture);
				//设置图片
				imageLoader.displayImage(arrayList.get(i), item_comment_picture, options);
				// The image index is stored as the view id so the click can open the viewer at
				// that picture, e.g. tapping the third thumbnail passes the whole list and index 2
				// to PhotoImage.seekImage.
				item_comment_picture.setId(i);
				item_comment_picture.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int id = item_comment_picture.getId();
						PhotoImage.seekImage(activity, arrayList, id);
					}
				});
				holder.linear_pic.addView(view);
			}
			
			
		}
		
		//图片设置
		if (model.getHeadImageUrl().contains("http")) {
			//用户头像
			imageLoader.displayImage(model.getHeadImageUrl(), holder.cir_headimageurl, options);
		}else {
			//用户头像
			imageLoader.displayImage(OverallSituation.user_head_url+model.getHeadImageUrl(), holder.cir_headimageurl, options);
		}
		
		// Counts are concatenated with an empty string so they reach setText as text.
		holder.tv_nickname.setText(model.getNickname());
		holder.tv_userTopicNum.setText(""+model.getTopicNum());
    	holder.tv_fansNum.setText(""+model.getFansNum());
		 //日期
		holder.tv_replydate.setText(TimeTools.dateChange(model.getCreateDate()));
		//内容
		holder.tv_content.setText(model.getContent());
		
		    	 // Types 0 and 1 both show the level image from getUserLevel through UserLvevl,
		    	 // types 10 to 14 each show a fixed badge drawable, and other values leave the
		    	 // badge view unchanged.
		    	 int userType = model.getUserType();
		    	 //美搜官方用户
		    	 if (userType==0) {
		    		 //设置等级图片
		    		 UserLvevl.setLvevl(holder.cir_labelflag, model.getUserLevel());
				}else if (userType==1) {
					//普通用户
					 UserLvevl.setLvevl(holder.cir_labelflag, model.getUserLevel());
				}else if (userType==10) {
					//美丽发型师
					holder.cir_labelflag.setImageResource(R.drawable.zone_mft);
				}else if (userType==11) {
					//医美大夫
					 holder.cir_labelflag.setImageResource(R.drawable.zone_mj);
				}else if (userType==12) {
					//城主
					holder.cir_labelflag.setImageResource(R.drawable.zone_czt);
				}else if (userType==13) {
					//魔力团
					holder.cir_labelflag.setImageResource(R.drawable.zone_mlt);
				}else if (userType==14) {
					//魔力顾问
					holder.cir_labelflag.setImageResource(R.drawable.zone_mlcounselor);
				}
		
				// Tapping the avatar opens MeMzoneActivity for the comment's author, passing
				// getUserid as "personId", then ActivityAnim.animTO runs after the start call.
				holder.cir_headimageurl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//进入个人
				model.getUserid();
				Intent intent = new Intent(activity, MeMzoneActivity.class);
				intent.putExtra("personId", model.getUserid());
				activity.startActivity(intent);
				ActivityAnim.animTO(activity);
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the views looked up once per inflated row so that rebinding only sets their content.
	 */
	public class ViewHolder{
		CircleImageView cir_headimageurl, cir_labelflag;
	    TextView  tv_nickname, tv_userTopicNum,tv_fansNum, tv_replydate, tv_content;
	    RelativeLayout rel_title;
	    LinearLayout linear_pic;
	}

	
	/**
	 * Puts the adapter into project-detail mode and supplies the activity used for inflating and
	 * navigation; returns this so the other setters can be chained after it.
	 */
	public ProjectDetailUvAdapter setParent(ProjectdetailActivity projectdetailActivity) {
		this.mark = "fromProjectdetailActivity";
		this.activity = projectdetailActivity;
		return this;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	/**
	 * Keeps the caller's list reference; picture URLs are only recomputed on the next getCount.
	 */
	public void setData(ArrayList<CommentModel> commentList) {
		this.commentList = commentList;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only the view with id tv_sd_comment_reply does anything: it opens CommentActivity with
		// no extras, and all other ids are ignored.
		switch (v.getId()) {
		case R.id.tv_sd_comment_reply:
			activity.startActivity(new Intent(activity, CommentActivity.class));
			break;

		default:
			break;
		}
		
	}
}
