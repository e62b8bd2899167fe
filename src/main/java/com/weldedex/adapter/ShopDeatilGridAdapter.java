/*
 * Fills grid cells of consultants from ConsultantListModel entries: an icon loaded through
 * ImageLoader, the name, topic and fan counts, a type badge and a follow-state icon. The activity,
 * the list, the options and the loader are injected through setters, and getView needs all of them
 * before the grid draws. Recycled cells are reused through a ViewHolder tag.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailActivity;
import com.weldedex.model.ConsultantListModel;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopDeatilGridAdapter extends AllAdapter {
	Activity activity;
	ArrayList<ConsultantListModel> consultantList;// 美容顾问
	DisplayImageOptions options;
	ImageLoader imageLoader;

	@Override
	public int getCount() {

		// consultantList is null until setData is called.
		return consultantList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.item_shop_bueaty, null);
			viewHolder.img_circle_item = (ImageView) convertView
					.findViewById(R.id.img_circle_item);
			viewHolder.circleimg_circle_item = (CircleImageView) convertView
					.findViewById(R.id.circleimg_circle_item);
			// 姓名级姓名前面小图标
			viewHolder.tv_cu_name = (TextView) convertView
					.findViewById(R.id.tv_cu_name);
			// 问题数量
			viewHolder.tv_cu_tipic_num = (TextView) convertView
					.findViewById(R.id.tv_cu_tipic_num);
			// 粉丝数量
			viewHolder.tv_cu_tipic_fansnum = (TextView) convertView
					.findViewById(R.id.tv_cu_tipic_fansnum);

			viewHolder.img_cu_attention = (ImageView) convertView
					.findViewById(R.id.img_cu_attention);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ConsultantListModel consultantListModel = consultantList.get(position);

		// The icon URL is passed to the loader unchanged. There is no prefixing of relative paths
		// here, unlike the shop adapters.
		imageLoader.displayImage(
				consultantListModel.getConsultantIconUrl(),
				viewHolder.img_circle_item, options);

		viewHolder.tv_cu_name.setText(consultantListModel.getConsultantName());
		// The counts are joined to "" so that setText receives text. Passing an int directly would
		// call the resource-id overload.
		viewHolder.tv_cu_tipic_num.setText(""+consultantListModel.getTopicNum());
		viewHolder.tv_cu_tipic_fansnum
				.setText(""+consultantListModel.getFansNum());
		// 根据类型显示小图标
		if (consultantListModel.getConsultantType() == 0
				|| consultantListModel.getConsultantType() == 1) {

		} else if (consultantListModel.getConsultantType() == 10) {
			// Types 10 through 14 each set a fixed badge drawable. Types 0, 1 and any other value
			// set nothing, so the badge keeps whatever the layout or an earlier binding of this
			// cell left in it.
			viewHolder.circleimg_circle_item.setImageResource(R.drawable.zone_mft);
		} else if (consultantListModel.getConsultantType() == 11) {
			viewHolder.circleimg_circle_item.setImageResource(R.drawable.zone_mj);
		} else if (consultantListModel.getConsultantType() == 12) {
			viewHolder.circleimg_circle_item.setImageResource(R.drawable.zone_czt);
		} else if (consultantListModel.getConsultantType() == 13) {
			viewHolder.circleimg_circle_item.setImageResource(R.drawable.zone_mlt);
		} else if (consultantListModel.getConsultantType() == 14) {
			viewHolder.circleimg_circle_item.setImageResource(R.drawable.zone_mlcounselor);
		}  else {
			consultantListModel.getConsultantType();
		}

		// 关注按钮
		
		if (consultantListModel.getFollowFlag() == 0) {
			// A follow flag of 0 shows attention_status, 1 shows attention_allready_status, and
			// any other value shows attentions_status. Every branch sets an image, so a recycled
			// cell never keeps the old state.
			viewHolder.img_cu_attention
					.setImageResource(R.drawable.attention_status);
		} else if (consultantListModel.getFollowFlag() == 1) {
			viewHolder.img_cu_attention.setImageResource(R.drawable.attention_allready_status);
		} else {
			viewHolder.img_cu_attention
					.setImageResource(R.drawable.attentions_status);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView img_circle_item;
		TextView tv_shop_add_line;
		CircleImageView circleimg_circle_item;
		TextView tv_cu_name;
		TextView tv_cu_tipic_num;
		TextView tv_cu_tipic_fansnum;
		ImageView img_cu_attention;
		LinearLayout rl_new_circle;
	}

	public ShopDeatilGridAdapter setParent(ShopDetailActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setOptions(
			DisplayImageOptions options) {
		this.options = options;
	}
	/**
	 * getView calls imageLoader for every cell, so this must be called before the grid draws.
	 */
	public void setImageLoder(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	public void setData(ArrayList<ConsultantListModel> consultantList) {
		this.consultantList = consultantList;
	}
}
