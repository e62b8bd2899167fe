package com.weldedex.popupwindow;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldedex.activity.ProjectandShopActivity;
import com.weldedex.activity.R;

public class MJCapacityPopup extends PopupWindow implements View.OnClickListener {

	/**
	 * These eleven labels are used only to apply the asset font.
	 */
	private TextView textView1, textView2, textView3, textView4, textView5,
			textView6, textView7, textView8, textView9, textView10, textView11;

	private ViewFlipper viewfipper;
	Activity activity;

	/**
	 * Holds the last code sent. Intelligent is 0, nearyRecently 1, highestevaluation 2, both
	 * highest rows 3 and both lowest rows 4. Mostcomments is 5, Mostconsultants 6, bestenvironment
	 * 7 and Bestservice 8.
	 */
	int capacity;

	/**
	 * Read only in the constructor, so changing it later does not change which rows show.
	 */
	String mark;

	PopupSendCapacityMessage delegate;

	public interface PopupSendCapacityMessage {

		public void getCapacityMessage(int capacity);
	}

	/**
	 * mark must not be null, because mark.equals is called on it and would throw a
	 * NullPointerException.
	 */
	public MJCapacityPopup(ProjectandShopActivity activity, String mark) {

		this.mark = mark;
		this.activity = activity;
		View contentView = activity.getLayoutInflater().inflate(
				R.layout.popup_mj_capacity, null);

		// One Typeface is loaded from assets per popup and shared by all eleven labels.
		Typeface tf = Typeface.createFromAsset(activity.getAssets(),
				"fonts/GBK.TTF");

		textView1 = (TextView) contentView.findViewById(R.id.textView1);
		textView2 = (TextView) contentView.findViewById(R.id.textView2);
		textView3 = (TextView) contentView.findViewById(R.id.textView3);
		textView4 = (TextView) contentView.findViewById(R.id.textView4);
		textView5 = (TextView) contentView.findViewById(R.id.textView5);

		textView6 = (TextView) contentView.findViewById(R.id.textView6);
		textView7 = (TextView) contentView.findViewById(R.id.textView7);
		textView8 = (TextView) contentView.findViewById(R.id.textView8);
		textView9 = (TextView) contentView.findViewById(R.id.textView9);
		textView10 = (TextView) contentView.findViewById(R.id.textView10);

		textView11 = (TextView) contentView.findViewById(R.id.textView11);

		textView1.setTypeface(tf);
		textView2.setTypeface(tf);
		textView3.setTypeface(tf);
		textView4.setTypeface(tf);
		textView5.setTypeface(tf);

		textView6.setTypeface(tf);
		textView7.setTypeface(tf);
		textView8.setTypeface(tf);
		textView9.setTypeface(tf);
		textView10.setTypeface(tf);

		textView11.setTypeface(tf);

		// These marker views are shown or hidden together with their rows below.
		View img_popcap_highestprice = contentView
				.findViewById(R.id.img_popcap_highestprice);// 最高价格标示
		View img_popcap_loweastprice = contentView
				.findViewById(R.id.img_popcap_loweastprice);// 最低价格标示
		View img_popcsp_highestpercapita = contentView
				.findViewById(R.id.img_popcsp_highestpercapita);// 人均消费最高
		View img_popcsp_loweastpercapita = contentView
				.findViewById(R.id.img_popcsp_loweastpercapita);// 人均消费最低

		// Three close targets are wired up here and below. Of them, only
		// relative_mj_capacity_dismiss and rl_new_dimiss_ have switch cases;
		// relative_mj_capacity_dismiss_right reaches default.
		RelativeLayout relative_mj_capacity_dismiss = (RelativeLayout) contentView
				.findViewById(R.id.relative_mj_capacity_dismiss);
		RelativeLayout relative_mj_capacity_dismiss_right = (RelativeLayout) contentView
				.findViewById(R.id.relative_mj_capacity_dismiss_right);

		RelativeLayout relative_popcap_Intelligent = (RelativeLayout) contentView
				.findViewById(R.id.relative_popcap_Intelligent);
		RelativeLayout relative_popcap_nearyRecently = (RelativeLayout) contentView
				.findViewById(R.id.relative_popcap_nearyRecently);
		RelativeLayout relative_popcap_Mostcomments = (RelativeLayout) contentView
				.findViewById(R.id.relative_popcap_Mostcomments);

		RelativeLayout relative_popcap_highestprice = (RelativeLayout) contentView
				.findViewById(R.id.relative_popcap_highestprice);
		RelativeLayout relative_popcap_loweastprice = (RelativeLayout) contentView
				.findViewById(R.id.relative_popcap_loweastprice);

		RelativeLayout relative_popcsp_highestpercapita = (RelativeLayout) contentView
				.findViewById(R.id.relative_popcsp_highestpercapita);
		RelativeLayout relative_popcsp_loweastpercapita = (RelativeLayout) contentView
				.findViewById(R.id.relative_popcsp_loweastpercapita);

		RelativeLayout relative_popcap_Mostconsultants = (RelativeLayout) contentView
				.findViewById(R.id.relative_popcap_Mostconsultants);
		RelativeLayout relative_popcap_bestenvironment = (RelativeLayout) contentView
				.findViewById(R.id.relative_popcap_bestenvironment);
		RelativeLayout relative_popcsp_Bestservice = (RelativeLayout) contentView
				.findViewById(R.id.relative_popcsp_Bestservice);
		RelativeLayout relative_popcap_highestevaluation = (RelativeLayout) contentView
				.findViewById(R.id.relative_popcap_highestevaluation);
		RelativeLayout rl_new_dimiss_ = (RelativeLayout) contentView
				.findViewById(R.id.rl_new_dimiss_);

		

		// 项目的最高价格和最低价格可见，人均消费最高和人均消费最低不可见！
		if (mark.equals("项　目")) {
			relative_popcsp_highestpercapita.setVisibility(View.GONE);// 人均最高消费
			relative_popcsp_loweastpercapita.setVisibility(View.GONE);// 人均最低消费

			relative_popcap_highestprice.setVisibility(View.VISIBLE);// 最高价格
			relative_popcap_loweastprice.setVisibility(View.VISIBLE);// 最低价格

			img_popcap_highestprice.setVisibility(View.VISIBLE);// 最高价格标示
			img_popcap_loweastprice.setVisibility(View.VISIBLE);// 最低价格标示

			img_popcsp_highestpercapita.setVisibility(View.GONE);// 人均消费最高
			img_popcsp_loweastpercapita.setVisibility(View.GONE);// 人均消费最低

		} else {
			relative_popcsp_highestpercapita.setVisibility(View.VISIBLE);// 人均最高消费
			relative_popcsp_loweastpercapita.setVisibility(View.VISIBLE);// 人均最低消费

			relative_popcap_highestprice.setVisibility(View.GONE);// 最高价格
			relative_popcap_loweastprice.setVisibility(View.GONE);// 最低价格

			img_popcap_highestprice.setVisibility(View.GONE);// 最高价格标示
			img_popcap_loweastprice.setVisibility(View.GONE);// 最低价格标示

			img_popcsp_highestpercapita.setVisibility(View.VISIBLE);// 人均消费最高
			img_popcsp_loweastpercapita.setVisibility(View.VISIBLE);// 人均消费最低

		}

		// Listeners are set on both row pairs, but a row set to GONE cannot be tapped, so in
		// practice only the visible pair can send codes 3 and 4.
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
		viewfipper.addView(contentView);
		// 6,000,000 ms between flips; the flipper has a single child.
		viewfipper.setFlipInterval(6000000);
		setContentView(viewfipper);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x0000);
		setBackgroundDrawable(dw);
		update();

	}

	/**
	 * Returns this for chaining after construction.
	 */
	public MJCapacityPopup setCapacityMessage(PopupSendCapacityMessage delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	@Override
	public void onClick(View v) {
		// Each sort case stores the code and calls the delegate, then breaks out to the dismiss
		// below, so the delegate runs while the popup is still showing.
		switch (v.getId()) {

		// No code is sent; the tap only closes the popup through the dismiss below.
		case R.id.relative_mj_capacity_dismiss:
			break;

		case R.id.relative_popcap_Intelligent:// 智能排序
			capacity = 0;
			delegate.getCapacityMessage(capacity);
			break;

		case R.id.relative_popcap_nearyRecently:// 周边最近
			capacity = 1;
			delegate.getCapacityMessage(capacity);
			break;

		case R.id.relative_popcap_highestevaluation:// 最高评分
			capacity = 2;
			delegate.getCapacityMessage(capacity);
			break;

		// Sends 3, the same code as the per-capita highest row, so the receiver has to know the
		// mark to tell the two apart.
		case R.id.relative_popcap_highestprice:// 最高价格
			capacity = 3;
			delegate.getCapacityMessage(capacity);
			break;

		case R.id.relative_popcap_loweastprice:// 最低价格
			capacity = 4;
			delegate.getCapacityMessage(capacity);
			break;

		case R.id.relative_popcsp_highestpercapita:// 人均最高消费
			capacity = 3;
			delegate.getCapacityMessage(capacity);
			break;

		// Shares code 4 with the lowest-price row for the same reason.
		case R.id.relative_popcsp_loweastpercapita:// 人均最低消费
			capacity = 4;
			delegate.getCapacityMessage(capacity);
			break;

		case R.id.relative_popcap_Mostcomments:// 评论最多
			capacity = 5;
			delegate.getCapacityMessage(capacity);
			break;

		case R.id.relative_popcap_Mostconsultants:// 咨询最多
			capacity = 6;
			delegate.getCapacityMessage(capacity);
			break;

		case R.id.relative_popcap_bestenvironment:// 环境最棒
			capacity = 7;
			delegate.getCapacityMessage(capacity);
			break;

		case R.id.relative_popcsp_Bestservice:// 服务最棒
			capacity = 8;
			delegate.getCapacityMessage(capacity);
			break;

		case R.id.rl_new_dimiss_:
			break;

		// An empty default catches relative_mj_capacity_dismiss_right and any other registered
		// view, then falls out of the switch to the dismiss below.
		default:

		}
		// Runs for every click, whether or not a code was sent.
		dismiss();
	}

}
