/*
 * Shows one banner image and, when it is tapped, opens the screen that the matching PageModel
 * points to. The owner must call the setters first: setImageURL before onCreateView, and setData,
 * setPosition, setParent and setMark before any tap. On a tap, the entry at position in pageList
 * supplies the link type, id, other id and title. The link type picks the target activity, the id
 * goes in as an extra, and ActivityAnim.animTO runs after each start.
 */
package com.weldedex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldedex.activity.ExtensionActivity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailActivity;
import com.weldedex.model.PageModel;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BannerItemFragment extends Fragment implements View.OnClickListener {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/** 图片链接 **/
	private String activityImageURL = "";
	/** activity的Url链接 **/
	private String activityUrl = "";
	/** 标志位 判断点击跳转 **/
	String mark;
	/** 定位 判断图片位置 **/
	int position;
	/** 上下文 **/
	Activity activity;

	/**
	 * Shared banner list; onClick reads only the entry at position, so position must be a valid
	 * index into it.
	 */
	ArrayList<PageModel> pageList;
	Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View layout = inflater.inflate(R.layout.fragment_banner_item, container, false);
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		// Both the root layout and the image view send taps to onClick, so a tap anywhere on the
		// item follows the link.
		layout.setOnClickListener(this);
		ImageView mImageView = (ImageView) layout.findViewById(R.id.img_page_);
		// 判断图片链接
		if (activityImageURL.contains("http")) {
			imageLoader.displayImage(activityImageURL, mImageView, options);
		} else {
			imageLoader.displayImage(OverallSituation.user_head_url
					+ activityImageURL, mImageView, options);
		}
		mImageView.setOnClickListener(this);
		return layout;
	}
	
	
	public void setImageURL(String activityImageURL) {
		this.activityImageURL = activityImageURL;
	}

	public void setData(ArrayList<PageModel> pageList) {
		this.pageList = pageList;
	}

	@Override
	public void onClick(View v) {
		// With no list set, a tap does nothing.
		if (pageList == null) {
			return;
		}
		PageModel pageModel = pageList.get(position);
		String linkId = pageModel.getLinkId();
		String otherid = pageModel.getOtherid();
		String title = pageModel.getTitle();
		
		final Intent intent = new Intent();
		
		// mark must be set before any tap, since equals is called on it. In either branch, "1"
		// opens project detail with productId, "0" opens shop detail with storeId, and "2" opens
		// the extension page with linkId, otherId and title; any other type starts nothing.
		if (mark.equals("FindFragment")) { 
			String linkType = pageModel.getLinkType();
			
			if ("1".equals(linkType)) {  // 项目详情页面
				// linkId must parse as an integer, and only ids above zero start an activity, so
				// "0" or "-5" leaves the tap without effect.
				if (Integer.valueOf(linkId) > 0) {
					intent.setClass(activity, ProjectdetailActivity.class);
					intent.putExtra("productId", linkId);
					activity.startActivity(intent);
					ActivityAnim.animTO(activity); 
				}
			} else if ("0".equals(linkType)) {  // 跳往店铺页面
				if (Integer.valueOf(linkId) > 0) {
					intent.setClass(activity, ShopDetailActivity.class);
					intent.putExtra("storeId", linkId);
					activity.startActivity(intent);	
					ActivityAnim.animTO(activity); 
				}
			}
			else if ("2".equals(linkType)) {  // 跳往扩展链接
				if (Integer.valueOf(linkId) > 0) {
					intent.setClass(activity, ExtensionActivity.class);
					intent.putExtra("linkId", linkId);
					intent.putExtra("otherId", otherid);
					intent.putExtra("title", title);
					activity.startActivity(intent);	
					ActivityAnim.animTO(activity); 
				}
				
			}
			
		}  else {
			// The same three link types map to the same targets and extras, with the same
			// positive-id check.
			String linkType = pageModel.getLinkType();
			if ("1".equals(linkType)) {
				if (Integer.valueOf(linkId) > 0) {
					intent.setClass(activity, ProjectdetailActivity.class);
					intent.putExtra("productId", linkId);
					activity.startActivity(intent);
					ActivityAnim.animTO(activity); 
				}
			} else if ("0".equals(linkType)) {
				if (Integer.valueOf(linkId) > 0) {
					intent.setClass(activity, ShopDetailActivity.class);
					intent.putExtra("storeId", linkId);
					activity.startActivity(intent);		
					ActivityAnim.animTO(activity); 
				}
			}
			else if ("2".equals(linkType)) {
				if (Integer.valueOf(linkId) > 0) {
					intent.setClass(activity, ExtensionActivity.class);
					intent.putExtra("linkId", linkId);
					intent.putExtra("otherId", otherid);
					intent.putExtra("title", title);
					activity.startActivity(intent);	
					ActivityAnim.animTO(activity); 
				}
			}
		}
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Any FragmentActivity is accepted; onClick uses it as the Context for each Intent and for the
	 * transition animation.
	 */
	public void setParent(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	
}
