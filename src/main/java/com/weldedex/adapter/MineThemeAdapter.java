/*
 * Binds a list of the user's own topics to item_circle_two rows. Each row shows the author name,
 * reply and support counts, title, content, time, a head image, a label icon chosen from a flag,
 * and a strip of thumbnails. setMineThemeData stores the models and builds, for each position, a
 * list of picture URLs in pic; a thumbnail tap passes that list and the tapped index to
 * PhotoImage.seekImage. setParent, setImageLoader, setOptions and setMineThemeData must all be
 * called before the list asks for rows, because getCount and getView read activity, imageLoader,
 * options and allList without null checks. Tapping a row opens CircleDetailsActivity for that
 * topic.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.CircleDetailsActivity;
import com.weldedex.activity.MineThemeListActivity;
import com.weldedex.activity.R;
import com.weldedex.model.MineThemeListModel;
import com.weldedex.model.PicListModel;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.PhotoImage;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MineThemeAdapter extends AllAdapter {
	ImageLoader imageLoader;
	DisplayImageOptions options;
	MineThemeListActivity activity;
	private int item_hight;
	ArrayList<MineThemeListModel> allList;
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, ArrayList<String>> pic = new HashMap<Integer, ArrayList<String>>();
	private ArrayList<String> arrayList;

	/**
	 * Keeps a row's child views in the row's tag, so a recycled convertView skips every
	 * findViewById call.
	 */
	public class Holder {
		CircleImageView img_user_label;

		RelativeLayout item_circle_f_h;
		LinearLayout linear_show_pic;
		CircleImageView circleimg_circle_item;
		TextView tv_circle_item_title;
		TextView tv_circle_item_content;
		TextView tv_cu_name;
		TextView tv_circle_item_reply;
		TextView tv_circle_item_praise;
		TextView tv_topic_time;

		ImageView img_circle_item;
		ImageView img_cu_attention;
	}

	@Override
	public int getCount() {
		item_hight = OverallSituation.TEN_PX;
		// Throws NullPointerException if setMineThemeData has not been called yet.
		return allList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_circle_two, null);

			holder.item_circle_f_h = (RelativeLayout) convertView.findViewById(R.id.item_circle_f_h);
			holder.linear_show_pic = (LinearLayout) convertView.findViewById(R.id.linear_show_pic);

			holder.tv_circle_item_content = (TextView) convertView.findViewById(R.id.tv_circle_item_content);
			holder.img_user_label = (CircleImageView) convertView.findViewById(R.id.img_user_label_);
			holder.tv_topic_time = (TextView) convertView.findViewById(R.id.tv_topic_time);
			holder.img_circle_item = (ImageView) convertView.findViewById(R.id.img_circle_item);

			holder.circleimg_circle_item = (CircleImageView) convertView.findViewById(R.id.circleimg_circle_item);
			holder.tv_cu_name = (TextView) convertView.findViewById(R.id.tv_cu_name);
			holder.tv_circle_item_reply = (TextView) convertView.findViewById(R.id.tv_circle_item_reply);

			holder.tv_circle_item_title = (TextView) convertView.findViewById(R.id.tv_circle_item_title);
			holder.tv_circle_item_praise = (TextView) convertView.findViewById(R.id.tv_circle_item_praise);

			holder.img_cu_attention = (ImageView) convertView.findViewById(R.id.img_cu_attention);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MineThemeListModel model = allList.get(position);
		holder.tv_cu_name.setText(model.getNickname());

		holder.tv_circle_item_reply.setText(model.getReplyNum() + "");
		holder.tv_circle_item_praise.setText(model.getSupportNum() + "");

		holder.tv_circle_item_title.setText(model.getTopicName());

		holder.tv_circle_item_content.setText(model.getContent());
		holder.tv_topic_time.setText(model.getTopicTime());
		// A head image URL that contains http is loaded as it is; any other value is treated as a
		// path and prefixed with OverallSituation.user_head_url.
		if (model.getHeadimageurl().contains("http")) {
			imageLoader.displayImage(model.getHeadimageurl(), holder.circleimg_circle_item, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url + model.getHeadimageurl(), holder.circleimg_circle_item, options);
		}
		int labelflag = model.getLabelflag();
		// recycled rows may have had the label hidden
		holder.img_user_label.setVisibility(View.VISIBLE);
		// Flag 0 hides the icon but keeps its space (INVISIBLE, not GONE). Flags 1, 10, 11 and 14
		// each pick their own drawable, and any other value, negatives included, falls back to
		// zone_technician.
		if (labelflag == 0) {
			holder.img_user_label.setVisibility(View.INVISIBLE);
		} else if (labelflag == 1) {
			holder.img_user_label.setImageResource(R.drawable.zone_report);
		} else if (labelflag == 10) {
			holder.img_user_label.setImageResource(R.drawable.zone_mft);
		} else if (labelflag == 11) {
			holder.img_user_label.setImageResource(R.drawable.zone_mj);
		} else if (labelflag == 14) {
			holder.img_user_label.setImageResource(R.drawable.zone_mlcounselor);
		} else {
			holder.img_user_label.setImageResource(R.drawable.zone_technician);
		}
		// Clearing first matters because a recycled row still holds the thumbnails of the topic it
		// showed before.
		holder.linear_show_pic.removeAllViews();
		ArrayList<PicListModel> picAllList = model.getPicList();
		// Every thumbnail listener in this row captures this list, so the viewer receives the
		// topic's full URL list rather than a single picture.
		final ArrayList<String> list = pic.get(position);
		for (int i = 0; i < picAllList.size(); i++) {
			PicListModel listModel = picAllList.get(i);
			View inflate = activity.getLayoutInflater().inflate(R.layout.item_comment_pic, null);
			final ImageView item_comment_picture = (ImageView) inflate.findViewById(R.id.item_comment_picture);
			imageLoader.displayImage(listModel.getPicurl(), item_comment_picture, options);
			ViewGroup.LayoutParams params = item_comment_picture.getLayoutParams();
			// Three thumbnails share the width. By precedence only TEN_PX*27 is halved, so with
			// SCREENWIDTH 1080 and TEN_PX 10 each side is (1080 - 135) / 3 = 315 px. Height uses
			// the same value, so the cells are square.
			params.width = (OverallSituation.SCREENWIDTH - (OverallSituation.TEN_PX * 27) / 2) / 3;
			params.height = (OverallSituation.SCREENWIDTH - (OverallSituation.TEN_PX * 27) / 2) / 3;
			item_comment_picture.setLayoutParams(params);
			// the view id holds the picture index for the viewer
			item_comment_picture.setId(i);
			item_comment_picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is read back from the view id because the loop variable i is not
					// effectively final and cannot be captured.
					int id = item_comment_picture.getId();
					PhotoImage.seekImage(activity, list, id);
				}
			});
			holder.linear_show_pic.addView(inflate);

		}
		// This is set on every bind, replacing the listener left from the row's previous topic, so
		// a tap opens the topic now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String topicid = model.getTipicId();
				Intent intent = new Intent(activity, CircleDetailsActivity.class);
				// The topic id arrives as a String and is sent as an int extra. A non-numeric id
				// makes Integer.valueOf throw NumberFormatException on tap.
				intent.putExtra("topicid", Integer.valueOf(topicid).intValue());
				activity.startActivity(intent);
				ActivityAnim.animTO(activity);

			}
		});
		return convertView;
	}

	public void setParent(MineThemeListActivity activity) {
		this.activity = activity;
	}

	public void setMineThemeData(ArrayList<MineThemeListModel> allList) {
		for (int i = 0; i < allList.size(); i++) {
			MineThemeListModel mineThemeListModel = allList.get(i);
			ArrayList<PicListModel> picList = mineThemeListModel.getPicList();
			// A fresh list is made for each topic; reusing one instance would make every key point
			// to the same URLs.
			arrayList = new ArrayList<String>();
			for (int j = 0; j < picList.size(); j++) {
				arrayList.add(picList.get(j).getPicurl());
			}
			pic.put(i, arrayList);
		}
		// The reference is kept, not copied, so later changes the caller makes to the list appear
		// on the next getView or notify.
		this.allList = allList;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;

	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;

	}

}
