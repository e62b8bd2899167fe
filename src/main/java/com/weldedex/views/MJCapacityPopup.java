/*
 * Shows a full-width popup of sort options and reports the chosen one to PopupSendCapacityMessage
 * as an integer code. The constructor inflates popup_mj_capacity and applies the asset font to its
 * eleven labels. It uses mark to decide whether the price pair or the per-capita pair of rows is
 * visible. onClick maps each option row to a code from 0 to 8, passes the code to the delegate and
 * then dismisses the popup; the dismiss rows also close it but send nothing. The delegate must be
 * set through setCapacityMessage before any option row can be tapped.
 */
package com.weldedex.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldedex.activity.MeiJiaActivity;
import com.weldedex.activity.R;

public class MJCapacityPopup extends PopupWindow implements View.OnClickListener{
	  private ViewFlipper viewfipper;
	  private TextView textView5;
	  private TextView textView6;
	  private TextView textView3;
	  private TextView textView4;
	  private TextView textView1;
	  private TextView textView2;
	  private TextView textView7;
	  private TextView textView8;
	  private TextView textView9;
	  private TextView textView10;
	  private TextView textView11;
	  /**
	   * Receiver of the sort code; dereferenced without a null check by every option click.
	   */
	  PopupSendCapacityMessage delegate;
	  /**
	   * Label that chooses which price rows appear; it is compared once in the constructor and not
	   * read afterwards.
	   */
	  String mark;
	 /**
	  * Last code sent to the delegate; it stays 0 until an option is chosen.
	  */
	 int capacity;
	 Activity activity;
	/** 
	  * 构造函数 
	  */ 
	public MJCapacityPopup(final MeiJiaActivity activity,String mark) {  
	  this.mark=mark;
	  this.activity=activity;
	  // 用popupwindow将一个layout显示出来
	  LayoutInflater inflater = activity.getLayoutInflater();
	  View layout = inflater.inflate(R.layout.popup_mj_capacity, null);
	  // Loaded once per popup and shared by all eleven labels below.
	  Typeface asset=Typeface.createFromAsset(activity.getAssets(), "fonts/GBK.TTF");
	  textView1=(TextView) layout.findViewById(R.id.textView1);
	  textView2=(TextView) layout.findViewById(R.id.textView2);
	  textView3=(TextView) layout.findViewById(R.id.textView3);
	  textView4=(TextView) layout.findViewById(R.id.textView4);
	  textView5=(TextView) layout.findViewById(R.id.textView5);
	  textView6=(TextView) layout.findViewById(R.id.textView6);
	  textView7=(TextView) layout.findViewById(R.id.textView7);
	  textView8=(TextView) layout.findViewById(R.id.textView8);
	  textView9=(TextView) layout.findViewById(R.id.textView9);
	  textView10=(TextView) layout.findViewById(R.id.textView10);
	  textView11=(TextView) layout.findViewById(R.id.textView11);

	  textView1.setTypeface(asset);
	  textView2.setTypeface(asset);
	  textView3.setTypeface(asset);
	  textView4.setTypeface(asset);
	  textView5.setTypeface(asset);
	  textView6.setTypeface(asset);
	  textView7.setTypeface(asset);
	  textView8.setTypeface(asset);
	  textView9.setTypeface(asset);
	  textView10.setTypeface(asset);
	  textView11.setTypeface(asset);
	  
	  View img_popcap_highestprice=layout.findViewById(R.id.img_popcap_highestprice);
	  View img_popcap_loweastprice=layout.findViewById(R.id.img_popcap_loweastprice);
	  View img_popcsp_highestpercapita=layout.findViewById(R.id.img_popcsp_highestpercapita);
	  View img_popcsp_loweastpercapita=layout.findViewById(R.id.img_popcsp_loweastpercapita);
	  
	  RelativeLayout relative_mj_capacity_dismiss=(RelativeLayout) layout.findViewById(R.id.relative_mj_capacity_dismiss);
	  RelativeLayout relative_mj_capacity_dismiss_right=(RelativeLayout) layout.findViewById(R.id.relative_mj_capacity_dismiss_right);
	  RelativeLayout relative_popcap_Intelligent=(RelativeLayout) layout.findViewById(R.id.relative_popcap_Intelligent); 
	  RelativeLayout relative_popcap_nearyRecently=(RelativeLayout) layout.findViewById(R.id.relative_popcap_nearyRecently);
	  RelativeLayout relative_popcap_Mostcomments=(RelativeLayout) layout.findViewById(R.id.relative_popcap_Mostcomments);
	  RelativeLayout relative_popcap_highestprice=(RelativeLayout) layout.findViewById(R.id.relative_popcap_highestprice);
	  RelativeLayout relative_popcap_loweastprice=(RelativeLayout) layout.findViewById(R.id.relative_popcap_loweastprice);
	  RelativeLayout relative_popcsp_highestpercapita=(RelativeLayout) layout.findViewById(R.id.relative_popcsp_highestpercapita);
	  RelativeLayout relative_popcsp_loweastpercapita=(RelativeLayout) layout.findViewById(R.id.relative_popcsp_loweastpercapita);
	  RelativeLayout relative_popcap_Mostconsultants=(RelativeLayout) layout.findViewById(R.id.relative_popcap_Mostconsultants);
	  RelativeLayout relative_popcap_bestenvironment=(RelativeLayout) layout.findViewById(R.id.relative_popcap_bestenvironment);
	  RelativeLayout relative_popcsp_Bestservice=(RelativeLayout) layout.findViewById(R.id.relative_popcsp_Bestservice);
	  RelativeLayout  relative_popcap_highestevaluation=(RelativeLayout) layout.findViewById(R.id.relative_popcap_highestevaluation);
	  RelativeLayout  rl_new_dimiss_=(RelativeLayout) layout.findViewById(R.id.rl_new_dimiss_);
	  if (mark.equals("项　目")) {
		  relative_popcsp_highestpercapita.setVisibility(View.GONE);
		  relative_popcsp_loweastpercapita.setVisibility(View.GONE);
		  
		  // Only one of the two row pairs is visible at a time, together with its matching icons,
		  // so on screen only one row sends each of the codes 3 and 4.
		  relative_popcap_highestprice.setVisibility(View.VISIBLE);
		  relative_popcap_loweastprice.setVisibility(View.VISIBLE);

		  img_popcap_highestprice.setVisibility(View.VISIBLE);
		  img_popcap_loweastprice.setVisibility(View.VISIBLE);
		   img_popcsp_highestpercapita.setVisibility(View.GONE);
		   img_popcsp_loweastpercapita.setVisibility(View.GONE);
	  }else {
		  relative_popcsp_highestpercapita.setVisibility(View.VISIBLE);
		  relative_popcsp_loweastpercapita.setVisibility(View.VISIBLE);
		  
		  relative_popcap_highestprice.setVisibility(View.GONE);
		  relative_popcap_loweastprice.setVisibility(View.GONE);

		  img_popcap_highestprice.setVisibility(View.GONE);
		  img_popcap_loweastprice.setVisibility(View.GONE);
		   img_popcsp_highestpercapita.setVisibility(View.VISIBLE);
		   img_popcsp_loweastpercapita.setVisibility(View.VISIBLE);
	}
	  // The three dismiss areas registered in this block have no case in onClick, so a tap on them
	  // reaches the trailing dismiss without calling the delegate.
	  relative_mj_capacity_dismiss.setOnClickListener(this);
	  relative_popcap_Intelligent.setOnClickListener(this);
	  relative_popcap_nearyRecently.setOnClickListener(this);
	  relative_popcap_Mostcomments.setOnClickListener(this);
	  relative_popcap_highestprice.setOnClickListener(this);
	  relative_popcap_loweastprice.setOnClickListener(this);
	  relative_popcsp_highestpercapita.setOnClickListener(this);
	  relative_popcsp_loweastpercapita.setOnClickListener(this);
	  relative_popcap_Mostconsultants.setOnClickListener(this);
	  relative_popcap_bestenvironment.setOnClickListener(this);
	  relative_popcsp_Bestservice.setOnClickListener(this);
	  relative_popcap_highestevaluation.setOnClickListener(this);
	  relative_mj_capacity_dismiss_right.setOnClickListener(this);
	  rl_new_dimiss_.setOnClickListener(this);
			viewfipper = new ViewFlipper(activity);     
			viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				    ViewGroup.LayoutParams.WRAP_CONTENT));
			viewfipper.addView(layout);     
			
			// Interval in milliseconds: 6,000,000 ms is 100 minutes between flips of a flipper
			// holding a single child.
			viewfipper.setFlipInterval(6000000);
	 
	 this.setContentView(viewfipper);
	 this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	 this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	  
	 this.setFocusable(true);
	 // Alpha-zero color for a transparent window background.
	 ColorDrawable dw = new ColorDrawable(0x00);
	 this.setBackgroundDrawable(dw);
	 
	 this.update();
	}
	
	/**
	 * Callback that receives the code of the chosen sort option, from 0 to 8.
	 */
	public interface PopupSendCapacityMessage{
		public void  getCapacityMessage(int capacity);
	}
	
	/**
	 * Returns this, so the delegate can be set in the same expression that builds the popup.
	 */
	public MJCapacityPopup setCapacityMessage(PopupSendCapacityMessage dele){
		this.delegate=dele;
		return this;
	}

	/**
	 * The flipper is started only when the popup is shown through this method.
	 */
	@Override  
	public void showAtLocation(View parent, int gravity, int x, int y) {  
	  super.showAtLocation(parent, gravity, x, y);  
	  viewfipper.startFlipping();  
	} 


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.relative_popcap_Intelligent:
			capacity=0;
            delegate.getCapacityMessage(capacity);
			break;
		case R.id.relative_popcap_nearyRecently:
			capacity=1;
			delegate.getCapacityMessage(capacity);
			break;
		case R.id.relative_popcap_highestevaluation:
			capacity=2;
			delegate.getCapacityMessage(capacity);
			break;
		case R.id.relative_popcap_highestprice:
			capacity=3;
			delegate.getCapacityMessage(capacity);
			break;
		case R.id.relative_popcap_loweastprice:
			capacity=4;
			delegate.getCapacityMessage(capacity);
			break;
		// Shares code 3 with highestprice, so a receiver tells them apart only by knowing which
		// mark the popup was built with.
		case R.id.relative_popcsp_highestpercapita:
			capacity=3;
			delegate.getCapacityMessage(capacity);
			break;
		case R.id.relative_popcsp_loweastpercapita:
			capacity=4;
			delegate.getCapacityMessage(capacity);
			break;
		case R.id.relative_popcap_Mostcomments:
			capacity=5;	
			delegate.getCapacityMessage(capacity);
			break;
		case R.id.relative_popcap_Mostconsultants:
			capacity=6;
			delegate.getCapacityMessage(capacity);
			break;
		case R.id.relative_popcap_bestenvironment:
			capacity=7;
			delegate.getCapacityMessage(capacity);
			break;
		case R.id.relative_popcsp_Bestservice:
			capacity=8;
			delegate.getCapacityMessage(capacity);
			break;
		default:
			break;
		}
		
        // Reached after every branch, so during the delegate callback this popup is still showing.
        dismiss();
	}

}
