/*
 * Binds a list of user comments into rows that show the score, product name, date, text, nickname,
 * an optional technician impression and a strip of photo thumbnails. setData must run before
 * display: it stores the list and builds, per position, the list of non-empty image URLs that a
 * tapped thumbnail passes to PhotoImage.seekImage. The is_show setting picks between a like row
 * with its count and a technician-name line. The like icon follows each comment's support flag
 * through getItemViewType. When a user id is stored, tapping the like row disables it and hands
 * the comment to the OnSuSupportflag delegate.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbSharedUtil;
import com.weldedex.activity.R;
import com.weldedex.model.CommentModel;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhotoImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class SDCommentAdapter extends AllAdapter {
	private static final int TYPE_COMSUM = 0;// 没有点赞
	private static final int TYPE_CHARGE = 1;// 点赞有效果
	/**
	 * Two row types, so getItemViewType returns only 0 or 1.
	 */
	private static final int TYPE_COUNT = 2;

	Activity activity;
	DisplayImageOptions options;
	ArrayList<CommentModel> commentList;
	ImageLoader imageLoader;
	ArrayList<String> picUrl;
	ArrayList<String> url;
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, ArrayList<String>> pic = new HashMap<Integer, ArrayList<String>>();
	/**
	 * "0" shows the like row with its count; any other non-empty value, or null or empty, hides
	 * the like row and shows the technician line instead.
	 */
	private String is_show;
	/**
	 * Starts true; when false, getView makes the like row unclickable on every bind.
	 */
	private boolean isDianzan = true;
	/**
	 * Receives the comment whose like row was tapped; it must be set through setOnSuSupportflag
	 * before a tap, because onClick calls it directly.
	 */
	OnSuSupportflag delegate;

	@Override
	public int getItemViewType(int position) {
		// Support flag 1 maps to TYPE_CHARGE; 0 and any other value map to TYPE_COMSUM, e.g. flag
		// 2 shows the unliked icon.
		return commentList.get(position).getSupportflag() == 0 ? TYPE_COMSUM : commentList.get(position)
				.getSupportflag() == 1 ? TYPE_CHARGE : TYPE_COMSUM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean isDianzan() {
		return isDianzan;
	}

	public void setDianzan(boolean isDianzan) {
		this.isDianzan = isDianzan;
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@TargetApi(16)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_user_comment, null);
			holder.tv_comment_fenshu = (TextView) convertView.findViewById(R.id.tv_comment_fenshu);
			holder.tv_comment_jishi = (TextView) convertView.findViewById(R.id.tv_comment_jishi);
			holder.tv_youyon = (TextView) convertView.findViewById(R.id.tv_youyon);
			holder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
			holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.tv_comment_neiron = (TextView) convertView.findViewById(R.id.tv_comment_neiron);
			holder.tv_comment_yinxiang = (TextView) convertView.findViewById(R.id.tv_comment_yinxiang);
			holder.tv_comment_from = (TextView) convertView.findViewById(R.id.tv_comment_from);
			holder.tv_comment_fuwujishi = (TextView) convertView.findViewById(R.id.tv_comment_fuwujishi);
			holder.iv_youyon = (ImageView) convertView.findViewById(R.id.iv_youyon);
			holder.hzScroll_shanjiahuanjin = (HorizontalScrollView) convertView
					.findViewById(R.id.hzScroll_shanjiahuanjin);
			holder.hzScroll_add_shanjiahuanjin = (LinearLayout) convertView
					.findViewById(R.id.hzScroll_add_shanjiahuanjin);
			holder.rl_dianzang = (RelativeLayout) convertView.findViewById(R.id.rl_dianzang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentModel model = commentList.get(position);
		holder.tv_comment_fenshu.setText(model.getStarLevel() + "分");
		holder.tv_comment_name.setText(model.getProdname());
		holder.tv_comment_time.setText(model.getCreateDate());
		holder.tv_comment_neiron.setText(model.getContent());
		// An empty impression blanks both the label and its text, so a recycled row shows nothing
		// left over from a previous comment.
		if (model.getTechorcontent().equals("")) {
			holder.tv_comment_jishi.setText("");
			holder.tv_comment_yinxiang.setText("");
		} else {
			holder.tv_comment_jishi.setText("技师印象：");
			holder.tv_comment_yinxiang.setText(model.getTechorcontent());
		}
		holder.tv_comment_from.setText(model.getNickname());
		if (!TextUtils.isEmpty(is_show)) {
			if (is_show.equals("0")) {
				holder.rl_dianzang.setVisibility(View.VISIBLE);
				holder.tv_comment_fuwujishi.setVisibility(View.GONE);
				holder.tv_youyon.setText("有用(" + model.getLikeCount() + ")");
			} else {
				holder.rl_dianzang.setVisibility(View.GONE);
				holder.tv_comment_fuwujishi.setVisibility(View.VISIBLE);
				if (model.getTechor().equals("")) {
					holder.tv_comment_fuwujishi.setText("");
				} else {
					holder.tv_comment_fuwujishi.setText("服务技师：" + model.getTechor());
				}
			}
		} else {
			holder.rl_dianzang.setVisibility(View.GONE);
			holder.tv_comment_fuwujishi.setVisibility(View.VISIBLE);
			if (model.getTechor().equals("")) {
				holder.tv_comment_fuwujishi.setText("");
			} else {
				holder.tv_comment_fuwujishi.setText("服务技师：" + model.getTechor());
			}
		}
		// Removes the thumbnails added by the previous bind of this recycled row before adding the
		// current ones.
		holder.hzScroll_add_shanjiahuanjin.removeAllViews();
		// Splits the comma-separated URL string and skips empty pieces, e.g. "a.jpg,,b.jpg" yields
		// two thumbnails.
		String[] strUrl = model.getImgurl().split(",");
		final ArrayList<String> list = pic.get(position);
		for (int i = 0; i < strUrl.length; i++) {
			if (!strUrl[i].equals("")) {
				String str = strUrl[i];
				View view = activity.getLayoutInflater().inflate(R.layout.shop_pic, null);
				final ImageView img_shop_pic = (ImageView) view.findViewById(R.id.img_shop_pic);
				ViewGroup.LayoutParams params = img_shop_pic.getLayoutParams();
				// Width is a third of the screen width minus 120, e.g. 1080 gives 320. Height uses
				// integer math, so with a width of 1080 and TEN_PX of 10 it is 1040*4/18 = 231.
				params.width = (OverallSituation.SCREENWIDTH-120)/3;
				params.height = (OverallSituation.SCREENWIDTH - OverallSituation.TEN_PX * 4) * 4 / 18;
				img_shop_pic.setLayoutParams(params);
				imageLoader.displayImage(str, img_shop_pic, options);
				// Stores the piece's index in the split array as the view id, so the click handler
				// can pass it to PhotoImage.seekImage as the start position within list.
				img_shop_pic.setId(i);
				img_shop_pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int id = img_shop_pic.getId();
						PhotoImage.seekImage(activity, list, id);
					}
				});
				holder.hzScroll_add_shanjiahuanjin.addView(view);
			}

		}
		// Picks the like icon from the row type: img_youyon_true for a supported comment,
		// img_youyon_false otherwise.
		int currentType = getItemViewType(position);
		switch (currentType) {
		case TYPE_COMSUM:
			holder.iv_youyon.setBackground(activity.getResources().getDrawable(R.drawable.img_youyon_false));
			break;
		case TYPE_CHARGE:
			holder.iv_youyon.setBackground(activity.getResources().getDrawable(R.drawable.img_youyon_true));
			break;
		default:
			break;
		}
		if (isDianzan) {
			holder.rl_dianzang.setClickable(true);
		} else {
			holder.rl_dianzang.setClickable(false);
		}

		// Checks the stored user id at tap time; without one it only shows a toast. Otherwise the
		// row becomes unclickable at once, so a second tap cannot call the delegate again before
		// the next bind resets clickability from isDianzan.
		holder.rl_dianzang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AbSharedUtil.getString(activity, "userId") == null) {
					Toast.makeText(activity, "您还未登录", Toast.LENGTH_LONG).show();
				} else {
					v.setClickable(false);
					delegate.getOnSuSupportflagSuccess(commentList.get(position));
				}
			}
		});

		return convertView;
	}

	public void setParent(Activity activity) {
		this.activity = activity;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setImageLoder(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * For each comment it keeps the non-empty pieces of its comma-separated image string under
	 * that comment's index, e.g. index 2 with "a.jpg,,b.jpg" maps to [a.jpg, b.jpg]. The list
	 * itself is stored by reference.
	 */
	public void setData(ArrayList<CommentModel> allList) {
		for (int i = 0; i < allList.size(); i++) {
			String[] strUrl = allList.get(i).getImgurl().split(",");
			url = new ArrayList<String>();
			for (int j = 0; j < strUrl.length; j++) {
				if (!strUrl[j].equals("")) {
					url.add(strUrl[j]);
				}
			}
			pic.put(i, url);
		}
		this.commentList = allList;
	}

	public void setIsShow(String is_show) {
		this.is_show = is_show;
	}

	/**
	 * Caches one row's views and is stored as the row's tag; hzScroll_add_shanjiahuanjin is the
	 * container that receives the thumbnail views.
	 */
	public class ViewHolder {
		TextView tv_comment_fenshu;
		TextView tv_comment_jishi;
		TextView tv_youyon;
		TextView tv_comment_name;
		TextView tv_comment_time;
		TextView tv_comment_neiron;
		TextView tv_comment_yinxiang;
		TextView tv_comment_from;
		TextView tv_comment_fuwujishi;
		ImageView iv_youyon;
		HorizontalScrollView hzScroll_shanjiahuanjin;
		LinearLayout hzScroll_add_shanjiahuanjin;
		RelativeLayout rl_dianzang;
	}

	public void setOnSuSupportflag(OnSuSupportflag delegate) {
		this.delegate = delegate;
	}

	/**
	 * Callback for a like tap by a logged-in user; it receives the tapped comment model.
	 */
	public interface OnSuSupportflag {
		void getOnSuSupportflagSuccess(CommentModel comment);
	}
}
