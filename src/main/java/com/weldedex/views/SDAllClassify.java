/*
 * Shows a popup that lets the user pick the shop row or the project row and passes the choice to a
 * SwithShopProject callback as getType(2) or getType(1). The constructor applies a font from the
 * app's assets to the three labels, sends the three rows' clicks to onClick, and places the layout
 * in a one-child ViewFlipper that showAtLocation starts. setType must supply the callback before a
 * seek row is tapped, because onClick calls it without a check.
 */
package com.weldedex.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;
import com.weldedex.activity.SearchDetailActivity;
import com.weldedex.tools.MyLog;

public class SDAllClassify extends PopupWindow implements OnClickListener {

	SwithShopProject mSwithShopProject;
	private ViewFlipper viewfipper;
	TextView tv_select, tv_shop, tv_project;
	Activity activity;

	public SDAllClassify(SearchDetailActivity activity) {
		this.activity = activity;
		LayoutInflater inflater = activity.getLayoutInflater();

		View layout = inflater.inflate(R.layout.popup_sd_shop, null);

		// Loaded from the asset file each time a popup is built; createFromAsset throws if the
		// asset is missing, so construction fails.
		Typeface asset = Typeface.createFromAsset(activity.getAssets(),
				"fonts/GBK.TTF");

		RelativeLayout relative_shop_dismiss = (RelativeLayout) layout
				.findViewById(R.id.relative_shop_dismiss);
		RelativeLayout relative_seek_project = (RelativeLayout) layout
				.findViewById(R.id.relative_seek_project);
		RelativeLayout relative_seek_shop = (RelativeLayout) layout
				.findViewById(R.id.relative_seek_shop);

		tv_select = (TextView) layout.findViewById(R.id.tv_select);
		tv_shop = (TextView) layout.findViewById(R.id.tv_shop);
		tv_project = (TextView) layout.findViewById(R.id.tv_project);

		tv_select.setTypeface(asset);
		tv_shop.setTypeface(asset);
		tv_project.setTypeface(asset);

		relative_seek_shop.setOnClickListener(this);
		relative_seek_project.setOnClickListener(this);
		relative_shop_dismiss.setOnClickListener(this);

		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);

		viewfipper.setFlipInterval(6000000);
		this.setContentView(viewfipper);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.update();
	}

	/**
	 * Of these three methods, this class only calls getType.
	 */
	public interface SwithShopProject {
		void getTypes(int type);

		void getType(int type);

		void getAddress(String address);
	}

	/**
	 * Returns this so the callback can be set in the same expression that builds the popup.
	 */
	public SDAllClassify setType(SwithShopProject mSwithShopProject) {
		this.mSwithShopProject = mSwithShopProject;
		return this;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	@Override
	public void onClick(View v) {
		// The dismiss row has no case, so it reaches default. Every click then reaches the
		// dismiss() after the switch, and only the two seek rows notify the callback first.
		switch (v.getId()) {
		case R.id.relative_seek_shop:
			MyLog.e("", ".getType(2)");
			mSwithShopProject.getType(2);
			break;
		case R.id.relative_seek_project:
			MyLog.e("", ".getType(1)");
			mSwithShopProject.getType(1);
			break;
		default:
			break;

		}
		dismiss();
	}
}
