/*
 * Popup offering service categories for search, reporting each one as an integer code through
 * SwithShopProjects.getTypes. The constructor inflates the layout, applies the asset font to five
 * labels and registers six rows with onClick. It then wraps the layout in a ViewFlipper used as
 * the content view. setTypes must be called before a category row is tapped, because onClick uses
 * the callback unguarded. Any click closes the popup afterwards.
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

public class SearchDetailProject extends PopupWindow implements OnClickListener {
	private ViewFlipper viewfipper;
	Activity activity;
	/**
	 * Callback set through setTypes; null until then.
	 */
	SwithShopProjects mSwithShopProjects;
	TextView tv_mjia,tv_mfa,tv_mrong,tv_spa;
	public SearchDetailProject(MeiJiaActivity activity) {
		this.activity = activity;
		View layout = activity.getLayoutInflater().inflate(
				R.layout.popup_sd_project, null);
		
		Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/GBK.TTF");
		
		RelativeLayout relative_shop_dismiss = (RelativeLayout) layout
				.findViewById(R.id.relative_shop_dismiss);
		RelativeLayout rel_seek_mjia = (RelativeLayout) layout
				.findViewById(R.id.rel_seek_mjia);
		RelativeLayout rel_seek_mrong = (RelativeLayout) layout
				.findViewById(R.id.rel_seek_mrong);
		RelativeLayout rel_seek_mfa = (RelativeLayout) layout
				.findViewById(R.id.rel_seek_mfa);
		RelativeLayout rel_seek_spa = (RelativeLayout) layout
				.findViewById(R.id.rel_seek_spa);
		RelativeLayout rl_seek_all = (RelativeLayout) layout
				.findViewById(R.id.rl_seek_all);
		
		tv_mjia = (TextView) layout.findViewById(R.id.tv_mjia);
		// tv_all stays a local variable while the other four labels are fields; all five still get
		// the same font.
		TextView tv_all = (TextView) layout.findViewById(R.id.tv_all);
		tv_mrong = (TextView) layout.findViewById(R.id.tv_mrong);
		tv_mfa = (TextView) layout.findViewById(R.id.tv_mfa);
		tv_spa = (TextView) layout.findViewById(R.id.tv_spa);

		tv_all.setTypeface(type);
		tv_mjia.setTypeface(type);
		tv_mrong.setTypeface(type);
		tv_mfa.setTypeface(type);
		tv_spa.setTypeface(type);
		
		rel_seek_mrong.setOnClickListener(this);
		rel_seek_mjia.setOnClickListener(this);
		rel_seek_mfa.setOnClickListener(this);
		rel_seek_spa.setOnClickListener(this);
		relative_shop_dismiss.setOnClickListener(this);
		rl_seek_all.setOnClickListener(this);
		// The flipper wraps only the inflated layout, so startFlipping has no second child to
		// switch to.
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
		// A transparent background lets the focusable popup be dismissed by outside touches and
		// the back key.
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		this.update();
	}
	
	/**
	 * Returns this to allow chaining after the constructor.
	 */
	public SearchDetailProject setTypes(SwithShopProjects mSwithShopProjects) {
		this.mSwithShopProjects = mSwithShopProjects;
		return this;
	}
	/**
	 * Starts the flipper only after the window is on screen.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
	
	@Override
	public void onClick(View v) {
		// Codes are all=0, mjia=1, mfa=2, mrong=4 and spa=5, so code 3 is never sent from here.
		// For example, tapping rel_seek_spa sends 5. The dismiss row matches no case and only
		// closes the popup.
		switch (v.getId()) {
		case R.id.rl_seek_all:
			mSwithShopProjects.getTypes(0);
			break;
		case R.id.rel_seek_mjia:
			mSwithShopProjects.getTypes(1);
			break;
		case R.id.rel_seek_mfa:
			mSwithShopProjects.getTypes(2);
			break;
		case R.id.rel_seek_spa:
			mSwithShopProjects.getTypes(5);
			break;				
		case R.id.rel_seek_mrong:
			mSwithShopProjects.getTypes(4);
			break;
		}
		dismiss();
	}

	/**
	 * Single-method callback that receives the codes listed in onClick.
	 */
	public interface SwithShopProjects {
		public void getTypes(int type);		
	}
}
