/*
 * Builds a filter dialog with four type rows and a price range slider, and reports the chosen
 * condition as a string to its delegate. scort inflates the layout and adds a RangeSeekBar over 1
 * to 500 whose listener keeps the chosen bounds as strings. It also applies an asset font to five
 * labels and wires the rows and the price icon to this listener. onClick sends either a fixed type
 * label or a "high+low" price string, then dismisses the dialog. scort must run before any click,
 * and setDelegate before a row or the price icon is tapped.
 */
package com.weldedex.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.activity.R;
import com.weldedex.tools.MyLog;

public class IntelligenceScort implements View.OnClickListener {
	
	public interface IntelligenceScortDelegate{
		public void getIntelligenceScortSuccess(String condition);
	}

	/**
	 * Replaced on each scort call, so onClick dismisses the dialog that was built last.
	 */
	private Dialog dialog;
	/**
	 * String forms of the slider bounds. Both stay null until the slider is first moved.
	 */
	String highestPrice;
	String lowestPrice;
	IntelligenceScortDelegate delegate;

	public IntelligenceScort setDelegate(IntelligenceScortDelegate delegate){
		this.delegate = delegate;
		return this;
	}

	public  Dialog scort(Activity context) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.popup_mjscreening, null);
		RelativeLayout inf = (RelativeLayout) layout.findViewById(R.id.mjscreening);
		
		RelativeLayout layout1 = (RelativeLayout) layout.findViewById(R.id.rl_new_dimiss_);
		
		// The bounds 1 and 500 match the defaults that onClick falls back to when the slider was
		// never moved.
		RangeSeekBar<Integer> seekBar = new RangeSeekBar<Integer>(1, 500, context);
		RelativeLayout relative_add_seekbar = (RelativeLayout) layout.findViewById(R.id.relative_add_seekbar);
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
					highestPrice = String.valueOf(maxValue);
					lowestPrice = String.valueOf(minValue);
			         MyLog.e("", "双向选择=maxValue="+maxValue+"minValue="+minValue);
			}
		}); 
		
		relative_add_seekbar.addView(seekBar);
		Typeface asset = Typeface.createFromAsset(context.getAssets(), "fonts/GBK.TTF");
		
		ImageView img_screening_price = (ImageView) layout.findViewById(R.id.img_screening_price);
		RelativeLayout relative_popScr_all = (RelativeLayout) layout.findViewById(R.id.relative_popScr_all);
		RelativeLayout relative_popScr_preferential = (RelativeLayout) layout.findViewById(R.id.relative_popScr_preferential);
		RelativeLayout relative_popScr_door = (RelativeLayout) layout.findViewById(R.id.relative_popScr_door);
		RelativeLayout relative_popScr_Reserve = (RelativeLayout) layout.findViewById(R.id.relative_popScr_Reserve);
		TextView textView1 = (TextView) layout.findViewById(R.id.textView1);
		TextView textView2 = (TextView) layout.findViewById(R.id.textView2);
		TextView textView3 = (TextView) layout.findViewById(R.id.textView3);
		TextView textView4 = (TextView) layout.findViewById(R.id.textView4);
		TextView textView5 = (TextView) layout.findViewById(R.id.textView5);
		
		textView1.setTypeface(asset);
		textView2.setTypeface(asset);
		textView3.setTypeface(asset);
		textView4.setTypeface(asset);
		textView5.setTypeface(asset);
		
		img_screening_price.setOnClickListener(this);
		relative_popScr_all.setOnClickListener(this);
		relative_popScr_preferential.setOnClickListener(this);
		relative_popScr_door.setOnClickListener(this);
		relative_popScr_Reserve.setOnClickListener(this);
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCancelable(true); // 可以用“返回键”取消
		// The content is the mjscreening view found inside the inflated layout, sized to fill the
		// dialog.
		dialog.setContentView(inf,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_popScr_all:
			delegate.getIntelligenceScortSuccess("全部类型");
			break;
		case R.id.relative_popScr_preferential:
			delegate.getIntelligenceScortSuccess("优惠商家");
			break;
		case R.id.relative_popScr_door:
			delegate.getIntelligenceScortSuccess("上门商家");
			break;
		case R.id.relative_popScr_Reserve:
			delegate.getIntelligenceScortSuccess("预约商家");
			break;
		case R.id.img_screening_price:
			// If either bound is null or empty, both are reset to the full range, so the condition
			// below never contains the text "null".
			if("".equals(highestPrice) || highestPrice == null || "".equals(lowestPrice) || lowestPrice == null){
				highestPrice = "500";
				lowestPrice = "1";
			}
			// The high value comes first. With the slider at 20..300 the delegate gets "300+20",
			// and with no slider move it gets "500+1".
			delegate.getIntelligenceScortSuccess(highestPrice+"+"+lowestPrice);
			break;
		}
		dialog.dismiss();
	}

}
