/*
 * Fills a grid with one icon per circle, chosen from bundled drawables by the circle's numeric id.
 * setParent and setData must be called before the grid binds. The image loader and options can be
 * stored through their setters, but getView draws only local resources.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldedex.activity.MeCircleActivity;
import com.weldedex.activity.R;
import com.weldedex.model.MeCircleModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MeCircleAdapter extends AllAdapter {

	Activity activity;
	int[] mecircle;
	ArrayList<MeCircleModel> circleList;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	@Override
	public int getCount() {
		return circleList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_grid_mecircle, null);
			viewHolder.img_mecircle_item = (ImageView) convertView
					.findViewById(R.id.img_mecircle_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MeCircleModel circleModel = circleList.get(position);
		// The id string is parsed as an integer; a non-numeric value throws NumberFormatException
		// and stops the bind.
		int j = Integer.valueOf(circleList.get(position).getId());
		// Ids 1 to 5 each map to their own icon. Any other number, such as 0 or 6, falls through
		// to the default icon in the last branch.
		if (j == 1) {
			viewHolder.img_mecircle_item
					.setImageResource(R.drawable.my_circle_id_meijia);
		} else if (j == 2) {
			viewHolder.img_mecircle_item
					.setImageResource(R.drawable.my_circle_id_meifa);
		} else if (j == 3) {
			viewHolder.img_mecircle_item
					.setImageResource(R.drawable.my_circle_id_caiz);
		} else if (j == 4) {
			viewHolder.img_mecircle_item
					.setImageResource(R.drawable.my_circle_meirong);
		} else if (j == 5) {
			viewHolder.img_mecircle_item
					.setImageResource(R.drawable.my_circle_id_spa);
		} else {
			viewHolder.img_mecircle_item
					.setImageResource(R.drawable.my_circle_id_hd);
		}
		return convertView;
	}

	public MeCircleAdapter setParent(MeCircleActivity activity) {
		this.activity = activity;
		return this;
	}

	public void setMecircle(int[] mecircle) {
		this.mecircle = mecircle;
	}

	public void setData(ArrayList<MeCircleModel> circleList) {
		this.circleList = circleList;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	/**
	 * Holds the single icon view so recycled cells skip the lookup.
	 */
	public class ViewHolder {
		ImageView img_mecircle_item;
	}

}
