/*
 * Shows one banner image and opens the linked project, shop or extension screen on tap, keeping
 * the image URL and position across fragment recreation. The setters supply the URL, list,
 * position and parent. onSaveInstanceState stores the URL and position, and onCreateView reads
 * them back when the fragment was rebuilt without a call to setImageURL. pageList is not saved, so
 * after recreation a tap does nothing until setData runs again.
 */
package com.weldedex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldedex.activity.ExtensionActivity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ReportActivity;
import com.weldedex.activity.ShopDetailActivity;
import com.weldedex.model.PageModel;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BannnerReportFragment extends Fragment implements View.OnClickListener {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private String activityImageURL;

	/** 图片资源 **/
	int imgRes;
	/** 标志位 **/
	String mark;
	/** 定位 判断图片位置 **/
	int position;
	/**上下文**/
	Activity activity;

	private ArrayList<PageModel> pageList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View layout = inflater.inflate(R.layout.fragment_banner_item, container, false);
		// Saved state is used only when no URL was set, so a URL passed through setImageURL takes
		// precedence over the stored one.
		if (savedInstanceState != null && activityImageURL == null) {
			activityImageURL = savedInstanceState.getString("activityImageURL");
			position = savedInstanceState.getInt("position");
		}
		// Falls back to the hosting activity when setParent was never called, as after recreation.
		if (activity == null) {
			activity = getActivity();
		}
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		layout.setOnClickListener(this);
		ImageView mImageView = (ImageView) layout.findViewById(R.id.img_page_);
		// A null URL leaves the image view unloaded; otherwise a URL containing "http" loads as
		// given, and any other gets OverallSituation.user_head_url in front.
		if (activityImageURL != null && activityImageURL.contains("http")) {
			imageLoader.displayImage(activityImageURL, mImageView, options);
		} else if (activityImageURL != null) {
			imageLoader.displayImage(OverallSituation.user_head_url
					+ activityImageURL, mImageView, options);
		}
		return layout;
	
	}
	
	public void setImageRes(int imgRes) {
		this.imgRes = imgRes;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read back in onCreateView.
		super.onSaveInstanceState(outState);
		outState.putString("activityImageURL", activityImageURL);
		outState.putInt("position", position);
	}

	
	@Override
	public void onClick(View v) {
		// A tap is ignored while either the list or the parent is missing.
		if (pageList == null || activity == null) {
			return;
		}
		PageModel pageModel = pageList.get(position);
		String linkId = pageModel.getLinkId();
		String otherid = pageModel.getOtherid();
		String title = pageModel.getTitle();
		final Intent intent = new Intent();
		String linkType = pageModel.getLinkType();
		// "1" opens project detail with productId, "0" opens shop detail with storeId, and "2"
		// opens the extension page with linkId, otherId and title; linkId is passed without a
		// numeric check.
		if ("1".equals(linkType)) {
			intent.setClass(activity, ProjectdetailActivity.class);
			intent.putExtra("productId", linkId);
			activity.startActivity(intent);
		} else if ("0".equals(linkType)) {
			intent.setClass(activity, ShopDetailActivity.class);
			intent.putExtra("storeId", linkId);
			activity.startActivity(intent);			
		}
		else if ("2".equals(linkType)) {
			intent.setClass(activity, ExtensionActivity.class);
			intent.putExtra("linkId", linkId);
			intent.putExtra("otherId", otherid);
			intent.putExtra("title", title);
			activity.startActivity(intent);			
		}
		// Runs after every tap that gets past the guard, even when no link type matched and
		// nothing was started.
		ActivityAnim.animTO(activity); 
	}
	
	
	public void setImageURL(String activityImageURL) {
		this.activityImageURL = activityImageURL;
	}
	
	public void setData(ArrayList<PageModel> pageList) {
		this.pageList = pageList;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	public void setParent(ReportActivity activity) {
		this.activity = activity;
	}

	
}
