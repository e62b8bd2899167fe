/*
 * Shows a full-width popup with five selectable rows for choosing a client type from 0 to 4. The
 * inflated layout is wrapped in a ViewFlipper. The constructor marks the row that matches the
 * incoming type. Each click on a row or on the dismiss area goes through onClick, which records
 * the index, redraws the five check images, passes the index to the delegate and closes the popup.
 * setDelegate must be called before the popup is shown, because every click calls the delegate.
 */
package com.weldedex.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.weldedex.activity.MyCustomerDetailActivity;
import com.weldedex.activity.R;

public class CustomerTypePopup extends PopupWindow implements View.OnClickListener {

	/**
	 * Receives the chosen type on every click. It is set through setDelegate, which returns this
	 * so the call can be chained after construction.
	 */
	CustomerTypePopupDelegate delegate ;
	private View popup;
	private ViewFlipper viewfipper;
	MyCustomerDetailActivity activity;
	/**
	 * Current selection index; it starts as the constructor's type and is overwritten by row
	 * clicks. A dismiss click leaves it unchanged, so that click reports the initial or last
	 * chosen value.
	 */
	private int clientType;
	/**
	 * One check image per row, in row order: index 0 is img_choise_one and index 4 is
	 * img_choise_five.
	 */
	private ImageView img_choise_one, img_choise_two, img_choise_three,
			img_choise_four, img_choise_five;

	@SuppressWarnings("deprecation")
	public CustomerTypePopup(MyCustomerDetailActivity activity, int type) {
		super();
		final LayoutInflater inflater = (LayoutInflater) (activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		popup = inflater.inflate(R.layout.popup_customer_type, null);
		this.activity = activity;
		this.clientType = type;
		img_choise_one = (ImageView) popup.findViewById(R.id.img_choise_one);
		img_choise_two = (ImageView) popup.findViewById(R.id.img_choise_two);
		img_choise_three = (ImageView) popup
				.findViewById(R.id.img_choise_three);
		img_choise_four = (ImageView) popup.findViewById(R.id.img_choise_four);
		img_choise_five = (ImageView) popup.findViewById(R.id.img_choise_five);
		RelativeLayout rl_type_one = (RelativeLayout) popup
				.findViewById(R.id.rl_type_one);
		RelativeLayout rl_type_two = (RelativeLayout) popup
				.findViewById(R.id.rl_type_two);
		RelativeLayout rl_type_three = (RelativeLayout) popup
				.findViewById(R.id.rl_type_three);
		RelativeLayout rl_type_four = (RelativeLayout) popup
				.findViewById(R.id.rl_type_four);
		RelativeLayout rl_type_five = (RelativeLayout) popup
				.findViewById(R.id.rl_type_five);
		RelativeLayout rl_dismiss = (RelativeLayout) popup
				.findViewById(R.id.rl_dismiss);
		rl_dismiss.setOnClickListener(this);
		rl_type_one.setOnClickListener(this);
		rl_type_two.setOnClickListener(this);
		rl_type_three.setOnClickListener(this);
		rl_type_four.setOnClickListener(this);
		rl_type_five.setOnClickListener(this);
		// Only the image for the incoming type gets checkbox_style_false here, while the others
		// keep the layout's own image. A type outside 0 to 4 marks no row, but a dismiss click
		// would still report that value.
		if (type == 0) {
			img_choise_one.setImageResource(R.drawable.checkbox_style_false);
		} else if (type == 1) {
			img_choise_two.setImageResource(R.drawable.checkbox_style_false);
		} else if (type == 2) {
			img_choise_three.setImageResource(R.drawable.checkbox_style_false);
		} else if (type == 3) {
			img_choise_four.setImageResource(R.drawable.checkbox_style_false);
		} else if (type == 4) {
			img_choise_five.setImageResource(R.drawable.checkbox_style_false);
		}

		// The inflated popup is the flipper's only child, and the flipper rather than the popup
		// view becomes the content view.
		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(popup);
		viewfipper.setFlipInterval(6000000);
		setContentView(viewfipper);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes focus while it is shown.
		setFocusable(true);
		// Color 0 is fully transparent ARGB, so only the inflated layout's own drawing shows.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		update();

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
	
	public CustomerTypePopup setDelegate(CustomerTypePopupDelegate delegate) { 
		this.delegate = delegate;
		return this; 
	}

	/**
	 * Callback through which the selected index leaves the popup, from 0 for the first row to 4
	 * for the fifth.
	 */
	public interface CustomerTypePopupDelegate {
		void getClientType(int clientType);
	}

	@Override
	public void onClick(View v) {
		// Each case sets the index, gives checkbox_style_false to the picked row and gives
		// checkbox_style_fase to the other four. For example, tapping rl_type_three sets
		// clientType to 2, and only img_choise_three gets checkbox_style_false. rl_dismiss matches
		// no case and falls straight through.
		switch (v.getId()) {
		case R.id.rl_type_one:
			clientType = 0;
			img_choise_one.setImageResource(R.drawable.checkbox_style_false);
			img_choise_two.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_three.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_four.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_five.setImageResource(R.drawable.checkbox_style_fase);
			break;
		case R.id.rl_type_two:
			clientType = 1;
			img_choise_one.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_two.setImageResource(R.drawable.checkbox_style_false);
			img_choise_three.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_four.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_five.setImageResource(R.drawable.checkbox_style_fase);
			break;
		case R.id.rl_type_three:
			clientType = 2;
			img_choise_one.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_two.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_three.setImageResource(R.drawable.checkbox_style_false);
			img_choise_four.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_five.setImageResource(R.drawable.checkbox_style_fase);
			break;
		case R.id.rl_type_four:
			clientType = 3;
			img_choise_one.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_two.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_three.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_four.setImageResource(R.drawable.checkbox_style_false);
			img_choise_five.setImageResource(R.drawable.checkbox_style_fase);
			break;
		case R.id.rl_type_five:
			clientType = 4;
			img_choise_one.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_two.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_three.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_four.setImageResource(R.drawable.checkbox_style_fase);
			img_choise_five.setImageResource(R.drawable.checkbox_style_false);
			break;
		}
		// Runs for every click, dismiss included, so the delegate always hears the current index
		// before the window closes, and it must be set by then.
		delegate.getClientType(clientType);
		dismiss();
	}
}
