/*
 * Binds reply rows on the circle details screen: avatar, role badge and level text, nickname,
 * counts, date, content, and a like button with its count. Like state comes from two sources: the
 * caller's position-to-Boolean map and the server's supportflag. Tapping the like area reports the
 * reply id and position to the delegate; the adapter itself changes no like state. Tapping the
 * avatar opens that user's MeMzoneActivity. setParent, setData, setImageLoader, setOptions,
 * setHasMap and setDelegate must all be called before the list draws.
 */
package com.weldedex.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.CircleDetailsActivity;
import com.weldedex.activity.MeMzoneActivity;
import com.weldedex.activity.R;
import com.weldedex.model.ReplyListModel;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.TimeTools;
import com.weldedex.tools.UserLvevl;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class CircleDetailsAdapter extends AllAdapter {
	CircleDetailsActivity activity;
	boolean isSupport;
	/**
	 * 父activity传递过来的集合
	 */
	ArrayList<ReplyListModel> replyList;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	CircleDetailsAdapterDelegate delegate;
	HashMap<Integer, Boolean> chWhatMap;
	@Override
	public int getCount() {
		return replyList.size();
	}

	public class ViewHolder{
		TextView tv_userTopicNum,tv_fansNum,tv_replydate,tv_content,tv_nickname,tv_topic_suppNum,tv_levels;
		CircleImageView cir_headimageurl;
		CircleImageView cir_labelflag;
		ImageView img_user_praise;
		Drawable praiseDefault;
		RelativeLayout relative_support;
		RelativeLayout rl_user_praise;
	}
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		ViewHolder holder;
		if (convertView ==null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_circle_details, null);
			holder = new ViewHolder();
			
			holder.cir_headimageurl = (CircleImageView) view.findViewById(R.id.cir_headimageurl);
			holder.cir_labelflag = (CircleImageView) view.findViewById(R.id.cir_labelflag);
			holder.img_user_praise=(ImageView) view.findViewById(R.id.img_user_praise);
			// The layout's default praise icon is saved once per holder, so a recycled row can be
			// set back to the unliked look.
			holder.praiseDefault = holder.img_user_praise.getDrawable();
			holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
			holder.tv_userTopicNum = (TextView) view.findViewById(R.id.tv_userTopicNum);
			holder.tv_fansNum = (TextView) view.findViewById(R.id.tv_fansNum);
			holder.tv_replydate = (TextView) view.findViewById(R.id.tv_replydate);
			holder.tv_topic_suppNum=(TextView) view.findViewById(R.id.tv_topic_suppNum);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			holder.tv_levels=(TextView) view.findViewById(R.id.tv_levels);
			holder.relative_support=(RelativeLayout) view.findViewById(R.id.relative_support);
			holder.rl_user_praise=(RelativeLayout) view.findViewById(R.id.rl_user_praise);
			view.setTag(holder);
		}else {
			view=convertView;
			holder=(ViewHolder) view.getTag();
		}
		
			
		final ReplyListModel model = replyList.get(position);
		// The map needs an entry for every position. When the entry is true, the shown count is
		// the server count plus one, so a stored 7 displays as 8.
		Boolean isChecked = chWhatMap.get(position);
		if (isChecked) {
			holder.img_user_praise.setImageResource(R.drawable.icon_praise_true);
			holder.tv_topic_suppNum.setText(""+(model.getSupporNum()+1));
		}else {
			holder.img_user_praise.setImageDrawable(holder.praiseDefault);
			holder.tv_topic_suppNum.setText(""+model.getSupporNum());
		}
		// A server flag of 1 forces the liked icon even when the map entry is false, but the count
		// then stays at the server value.
		if (model.getSupportflag()==1) {
			holder.img_user_praise.setImageResource(R.drawable.icon_praise_true);
		}
		/**头像*/
		String headimageurl = model.getHeadimageurl();
		// Same rule as the other reply adapters: a URL containing "http" is used as is, and
		// anything else is prefixed with OverallSituation.user_head_url.
		if (headimageurl.contains("http")) {
			imageLoader.displayImage(headimageurl,holder.cir_headimageurl,options);
		}else {
			imageLoader.displayImage(OverallSituation.user_head_url+headimageurl,holder.cir_headimageurl,options);
		}
		
		/**设置角标*/
		if (model.getLabelflag()==0) {
			UserLvevl.setLvevl(holder.cir_labelflag,model.getLevel());
			holder.tv_levels.setVisibility(View.GONE);
		}else if (model.getLabelflag()==1) {
			UserLvevl.setLvevl(holder.cir_labelflag,model.getLevel());
			holder.tv_levels.setVisibility(View.GONE);
		}else if (model.getLabelflag()==10) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_mft);
			holder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(holder.tv_levels,model.getLevel());
		}else if (model.getLabelflag()==11) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_mj);
			holder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(holder.tv_levels,model.getLevel());
		}else if (model.getLabelflag()==12) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_czt);
			holder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(holder.tv_levels,model.getLevel());
		}else if (model.getLabelflag()==13) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_mlt);
			holder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(holder.tv_levels,model.getLevel());
		}else if (model.getLabelflag()==14) {
			holder.cir_labelflag.setImageResource(R.drawable.zone_mlcounselor);
			holder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(holder.tv_levels,model.getLevel());
		}else if (model.getLabelflag()==15) {
			holder.cir_labelflag.setImageDrawable(null);
			holder.tv_levels.setVisibility(View.VISIBLE);
			UserLvevl.setTVLevel(holder.tv_levels,model.getLevel());
		}
		/**昵称*/
		holder.tv_nickname.setText(model.getNickname());
		/**话题数*/
		holder.tv_userTopicNum.setText(""+model.getUserTopicNum());
		/**粉丝数*/
		holder.tv_fansNum.setText(""+model.getFansNum());
		/**发表点评时间*/
		holder.tv_replydate.setText(TimeTools.dateChange(model.getReplydate()));
		/**点评内容*/
		holder.tv_content.setText(model.getContent());

		// The reply id goes in the delegate's first parameter; the third argument is always true,
		// so it does not tell the delegate whether a tap likes or unlikes.
		holder.rl_user_praise.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				delegate.getSupport(model.getReplyid(),position,true);
				isSupport =! isSupport;
			}
		});
		holder.cir_headimageurl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int userid = model.getUserid();
				Intent intent = new Intent(activity, MeMzoneActivity.class);
				// The int user id is turned into a string for the "personId" extra.
				intent.putExtra("personId", ""+userid);
				activity.startActivity(intent);
				ActivityAnim.animTO(activity);
			}
		});
		return view;
	}
	
	/**
	 * Returns this so the setters can be chained after construction.
	 */
	public CircleDetailsAdapter setDelegate(CircleDetailsAdapterDelegate adapterDelegate) {
		this.delegate=adapterDelegate;
		return this;
		
	}
	
	/**
	 * 父对象
	 * @param circleDetailsActivity
	 * @return
	 */
	public CircleDetailsAdapter setParent(CircleDetailsActivity circleDetailsActivity) {
		this.activity=circleDetailsActivity;
		return this;
	}
	
	/**
	 * 获取集合传递过来的数据
	 * @param mReplyList
	 */
	public void setData(ArrayList<ReplyListModel> mReplyList) {
		this.replyList=mReplyList;
	}
	/**
	 * ImageLoader传递过来的数据
	 * @param imageLoader
	 */
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader=imageLoader;
	}

	/**
	 * DisplayImageOptions的使用(imageloader库缓存图片)
	 * @param options
	 */
	public void setOptions(DisplayImageOptions options) {
		this.options=options;
	}
	/**
	 * 传递集合(key-value的map)
	 * @param chWhatMap
	 */
	public void setHasMap(HashMap<Integer, Boolean> chWhatMap) {
		this.chWhatMap=chWhatMap;
	}
	
	
	/***
	 * 委托模式
	 */
	public interface CircleDetailsAdapterDelegate {
		public void getSupport(int support,int position,boolean isSuppport);

	}
}
