/*
 * Full-width popup that lets the user pick one of two search categories and reports the choice
 * through a SwithShopProject callback. The constructor inflates the layout, applies an asset font
 * to three labels and wires three rows to onClick. It then wraps the layout in a ViewFlipper that
 * becomes the content view. setType must be called before a category row is tapped, because
 * onClick calls the callback without checking it. Every click, the dismiss row included, closes
 * the popup.
 */
package com.weldedex.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldedex.activity.MeiJiaActivity;
import com.weldedex.activity.R;
import com.weldedex.tools.MyLog;

/*
 * 搜索页面 的门店 和项目 分类选择
 */
public class SearchDetaiShop extends PopupWindow implements OnClickListener {
	private ViewFlipper viewfipper;
	Activity activity;
	/**
	 * Callback supplied through setType; it stays null until then.
	 */
	SwithShopProject mSwithShopProject;
	TextView tv_shop,tv_project,tv_select;
	
	public SearchDetaiShop(MeiJiaActivity activity) {
		this.activity = activity;
		View layout = activity.getLayoutInflater().inflate(
				R.layout.popup_sd_shop, null);
		
		// The font is loaded from the app's assets on each construction and shared by all three
		// labels.
		Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/GBK.TTF");
		
		RelativeLayout relative_shop_dismiss = (RelativeLayout) layout
				.findViewById(R.id.relative_shop_dismiss);
		RelativeLayout relative_seek_project = (RelativeLayout) layout
				.findViewById(R.id.relative_seek_project);
		RelativeLayout relative_seek_shop = (RelativeLayout) layout
				.findViewById(R.id.relative_seek_shop);
		
		tv_select = (TextView) layout.findViewById(R.id.tv_select);
		tv_shop = (TextView) layout.findViewById(R.id.tv_shop);
		tv_project = (TextView) layout.findViewById(R.id.tv_project);
		
		tv_select.setTypeface(type);
		tv_shop.setTypeface(type);
		tv_project.setTypeface(type);
		

		relative_seek_shop.setOnClickListener(this);
		relative_seek_project.setOnClickListener(this);
		relative_shop_dismiss.setOnClickListener(this);
		// The flipper holds a single child view, so flipping between children has nothing else to
		// show.
		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// 设置动画切换时间(6000000毫秒)
		viewfipper.setFlipInterval(6000000);
		
		this.setContentView(viewfipper);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A transparent background drawable on a focusable popup lets touches outside it and the
		// back key dismiss it.
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		this.update();
	}
	
	/**
	 * Returns this so construction and callback assignment can be chained in one expression.
	 */
	public SearchDetaiShop setType(SwithShopProject mSwithShopProject) {
		this.mSwithShopProject = mSwithShopProject;
		return this;
	}
	/**
	 * Flipping is started only once the popup is actually shown, not in the constructor.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
	
	@Override
	public void onClick(View v) {
		// The shop row sends 2 and the project row sends 1. The dismiss row matches no case and
		// only reaches dismiss below.
		switch (v.getId()) {
		case R.id.relative_seek_shop:
			MyLog.e("", ".getType(2)");
			mSwithShopProject.getType(2);
			break;
		case R.id.relative_seek_project:
			MyLog.e("", ".getType(1)");
			mSwithShopProject.getType(1);
			break;
		}
		dismiss();
	}

	/**
	 * Only getType is invoked by this popup; getTypes is part of the contract but is not called
	 * here.
	 */
	public interface SwithShopProject {
		public void getType(int type);
		public void getTypes(int type);		
	}
}
