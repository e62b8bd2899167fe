/*
 * Fills grid cells with a consultant's round portrait, name and a label image picked from the
 * consultant type. The activity, list, image loader and options come from setters and must all be
 * set before the grid asks for its count or views. getView inflates new cells with the activity's
 * inflater and caches the three child views in a ViewHolder tag.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.model.ConsultantListModel;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopConsultantAdapter extends AllAdapter {
	FragmentActivity activity;
	ArrayList<ConsultantListModel> consultantList;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	public int getCount() {
		return consultantList.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The cell is inflated with no parent, so the root's XML layout attributes are not
			// turned into layout parameters, and the lint warning for this is suppressed above.
			convertView = activity.getLayoutInflater().inflate(R.layout.shop_consultan_grid, null);
			viewHolder.img_consultan_pic = (CircleImageView) convertView.findViewById(R.id.img_consultan_pic);
			viewHolder.img_consultan_label = (ImageView) convertView.findViewById(R.id.img_consultan_label);
			viewHolder.tv_consultan_name = (TextView) convertView.findViewById(R.id.tv_consultan_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ConsultantListModel clm = consultantList.get(position);
		// The icon URL goes to the image loader unchanged, with no host prefix.
		imageLoader.displayImage(clm.getConsultantIconUrl(), viewHolder.img_consultan_pic, options);
		viewHolder.tv_consultan_name.setText(clm.getConsultantName());
		// Types 10 to 14 each pick a label drawable, with 12 and 13 sharing one, and for any other
		// type the label keeps whatever image it already had.
		int type = clm.getConsultantType();
		if (type == 10) {
			viewHolder.img_consultan_label.setImageResource(R.drawable.zone_mft);
		} else if (type == 11) {
			viewHolder.img_consultan_label.setImageResource(R.drawable.zone_mj);
		} else if (type == 12) {
			viewHolder.img_consultan_label.setImageResource(R.drawable.zone_technician);
		} else if (type == 13) {
			viewHolder.img_consultan_label.setImageResource(R.drawable.zone_technician);
		} else if (type == 14) {
			viewHolder.img_consultan_label.setImageResource(R.drawable.zone_mlcounselor);
		}
		return convertView;
	}

	public void setParent(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setData(ArrayList<ConsultantListModel> cM) {
		this.consultantList = cM;

	}

	public class ViewHolder {
		CircleImageView img_consultan_pic;
		ImageView img_consultan_label;
		TextView tv_consultan_name;
	}
}
