/*
 * Shows one image per PageModel for a WuyiActivity, with the first row acting as a header. Each
 * getView call loads the row's image through the image loader with
 * ImageLoderTools.FIT_SCREEN_WIDTH. Tapping any row after the first opens PanicBuyingActivity with
 * that model's otherid. The list, loader, options and activity come from setters and must be set
 * before the list asks for views.
 */
package com.weldedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldedex.activity.PanicBuyingActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.WuyiActivity;
import com.weldedex.model.PageModel;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WuYiAdapter extends AllAdapter {
	private ArrayList<PageModel> pageLists;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	Activity activity;

	@Override
	public int getCount() {
		return pageLists.size();
	}

	@Override
	public boolean isEnabled(int position) {
		if (position == 0) {
			return false;
		}
		return true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder cp = null;

		// A new row is inflated only when none is offered for reuse. Its single image view is
		// cached in the tag.
		if (convertView == null) {
			cp = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.wuyi_list, null);
			cp.img_wuyi = (ImageView) convertView.findViewById(R.id.img_wuyi);

			convertView.setTag(cp);
		} else {
			cp = (ViewHolder) convertView.getTag();
		}

		final PageModel pageModel = pageLists.get(position);
		// An address that contains "http" is loaded as given. Others get
		// OverallSituation.user_head_url in front.
		if (pageModel.getImageUrl().contains("http")) {
			imageLoader.displayImage(pageModel.getImageUrl(), cp.img_wuyi,
					options, ImageLoderTools.FIT_SCREEN_WIDTH);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url
					+ pageModel.getImageUrl(), cp.img_wuyi, options, ImageLoderTools.FIT_SCREEN_WIDTH);
		}
		// The listener sits on the whole row and isEnabled only affects the list's own item
		// handling, so the position check inside is still needed. It is attached on every bind so
		// that a reused row opens its current model.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the first row is a header and does not open a product
				if (position != 0) {
					Intent intent = new Intent(activity,
							PanicBuyingActivity.class);
					intent.putExtra("otherid", pageModel.getOtherid());
					activity.startActivity(intent);
				}

			}
		});
		return convertView;
	}

	public class ViewHolder {
		ImageView img_wuyi;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setData(ArrayList<PageModel> pageLists) {
		this.pageLists = pageLists;
	}

	/**
	 * Stores the activity used to inflate rows and start PanicBuyingActivity. Unlike a chaining
	 * setter, it returns nothing.
	 */
	public void setParent(WuyiActivity activity) {
		this.activity = activity;
	}

}
