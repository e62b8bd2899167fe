/*
 * Builds and runs a daily sign-in popup that shows the user's avatar, nickname, stored point
 * balance and a seven-slot streak track, and submits today's sign-in to the server. The
 * constructor inflates the layout, reads everything from a SignEnterModel and lights the streak
 * slots from the streak count x and the haveSign flag. Pressing the sign button calls sign(),
 * which sends a ProtocolSignSave request with this popup as its delegate. The delegate callbacks
 * only post SUCCESS or FAILED to the handler, so all view changes happen on the handler's thread.
 * On success the handler saves today's date, plays the flake animation and sound, adds the earned
 * points to the stored balance, relights the track and posts an update event.
 */
package com.weldedex.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ab.util.AbSharedUtil;
import com.android.pc.ioc.event.EventBus;
import com.weldedex.activity.R;
import com.weldedex.api.Network;
import com.weldedex.model.EulesModel;
import com.weldedex.model.SignEnterModel;
import com.weldedex.shake.MyCountDownTimer;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.weldedex.usecase.ProtocolSignSave;
import com.weldedex.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 签到弹出窗口
 * 
 */
public class SignInPopup extends PopupWindow implements View.OnClickListener,ProtocolSignSave.ProtocolSignSaveDelegate{
	/**
	 * Host activity; used for inflation, preferences, toasts, resources and for marshalling the
	 * flake cleanup back to its UI thread.
	 */
	Activity activity;
	/**
	 * Chooses which key the success handler posts on the event bus: 1, 2 and 3 map to different
	 * keys, and any other value posts an empty map.
	 */
	int fromType;
	private View popup;
	private LinearLayout container;
	private FlakeView flakeView;
	private TextView tv_sign_amin;
	private TextView user_sign_point;
	private TextView tv_point_1;
	private TextView tv_point_2;
	private TextView tv_point_3;
	private TextView tv_point_4;
	private TextView tv_point_5;
	private TextView tv_point_6;
	private TextView tv_point_7;
	/**
	 * Streak count from the model; values 1 to 7 pick a slot on the track, anything above 7 pins
	 * to slot 7, and zero or negative lights nothing.
	 */
	private int x;
	private TextView tv_day_1;
	private TextView tv_day_2;
	private TextView tv_day_3;
	private TextView tv_day_4;
	private TextView tv_day_5;
	private TextView tv_day_6;
	private TextView tv_day_7;
	private ImageView img_down_1;
	private ImageView img_down_2;
	private ImageView img_down_3;
	private ImageView img_down_4;
	private ImageView img_down_5;
	private ImageView img_down_6;
	private ImageView img_down_7;
	private ImageView img_line_1;
	private ImageView img_line_2;
	private ImageView img_line_3;
	private ImageView img_line_4;
	private ImageView img_line_5;
	private ImageView img_line_6;
	private ImageView img_point_bg_1;
	private ImageView img_point_bg_2;
	private ImageView img_point_bg_3;
	private ImageView img_point_bg_4;
	private ImageView img_point_bg_5;
	private ImageView img_point_bg_6;
	private ImageView img_point_bg_7;
	private Button btn_haveSign;
	/**
	 * Whether today is already signed; set from the model and switched to true by the success
	 * handler so a second press only shows a toast.
	 */
	private boolean haveSign;
	private ViewFlipper viewfipper;
	/**
	 * Source of every displayed value and of the point and x values sent with the sign-in request.
	 */
	private SignEnterModel _SignEnterModel;
	private MediaPlayer _MediaPlayer;
	/**
	 * Window-relative y coordinate of the points label, captured when a sign-in succeeds.
	 */
	private int y;

	/**
	 * Inflates the layout and fills every view before the popup is shown; showAtLocation must be
	 * called afterwards so the flipper starts.
	 */
	public SignInPopup(final Activity activity,SignEnterModel _SignEnterModel,int fromType) {
		this.activity = activity;
		this.fromType = fromType;
		this._SignEnterModel = _SignEnterModel;
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = ImageLoderTools.getNormalImageOptions();
		
		popup = ((LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_sign_in, null);
		FrameLayout frame_h = (FrameLayout) popup.findViewById(R.id.frame_h);
		ViewGroup.LayoutParams frame_h_Params = frame_h.getLayoutParams();
		// Sizes the card to the screen width minus two margins, with height 12/13 of that width;
		// for example a 1080 px screen with TEN_PX of 20 gives 1040 by 1040*12/13 = 960.
		frame_h_Params.width = OverallSituation.SCREENWIDTH - OverallSituation.TEN_PX * 2;
		frame_h_Params.height =( OverallSituation.SCREENWIDTH - OverallSituation.TEN_PX * 2)*12/13;
		frame_h.setLayoutParams(frame_h_Params);
		
		container = (LinearLayout)popup.findViewById(R.id.container);
		RelativeLayout rl_last_w = (RelativeLayout)popup.findViewById(R.id.rl_last_w);
		ViewGroup.LayoutParams rl_last_w_Params = rl_last_w.getLayoutParams();
		// Integer arithmetic truncates: with the same numbers, (1080 - 160) * 6 / 55 = 5520 / 55 =
		// 100 px.
		rl_last_w_Params.width = (OverallSituation.SCREENWIDTH - OverallSituation.TEN_PX * 8)*6/55;
		rl_last_w.setLayoutParams(rl_last_w_Params);
		// Created once here and added to the container each time tvAmin runs; the timed cleanup
		// removes it again.
		flakeView = new FlakeView(activity);
		
		tv_sign_amin = (TextView)popup.findViewById(R.id.tv_sign_amin);
		
		user_sign_point = (TextView)popup.findViewById(R.id.user_sign_point);
		// Writes the model's balance into shared preferences as a decimal string; tvAmin later
		// parses this string and adds the earned points, so it must stay a plain integer.
		AbSharedUtil.putString(activity, "usepoint", new StringBuilder(String.valueOf(Integer.valueOf(_SignEnterModel.getUsepoint()))).toString());
		// Reads the value back from preferences so the label and the stored balance start out
		// identical.
		user_sign_point.setText(new StringBuilder(String.valueOf(AbSharedUtil.getString(activity, "usepoint"))).append("美币").toString());
		
		TextView user_sign_nick = (TextView)popup.findViewById(R.id.user_sign_nick);
		user_sign_nick.setText(_SignEnterModel.getNickname());
		
		CircleImageView user_sign_icon = (CircleImageView)popup.findViewById(R.id.user_sign_icon);
		imageLoader.displayImage(_SignEnterModel.getHeadImageUrl(), user_sign_icon, options);
		
		// The model must carry at least seven entries; indexes 0 to 6 map to the seven slots, and
		// a shorter list makes ArrayList.get throw.
		ArrayList<EulesModel> eules = _SignEnterModel.getEules();
		
		tv_point_1 = (TextView)popup.findViewById(R.id.tv_point_1);
		tv_point_1.setText("+"+eules.get(0).getPoint());
		
		tv_point_2 = (TextView)popup.findViewById(R.id.tv_point_2);
		tv_point_2.setText("+"+eules.get(1).getPoint());
		
		tv_point_3 = (TextView)popup.findViewById(R.id.tv_point_3);
		tv_point_3.setText("+"+eules.get(2).getPoint());
		
		tv_point_4 = (TextView)popup.findViewById(R.id.tv_point_4);
		tv_point_4.setText("+"+eules.get(3).getPoint());
		
		tv_point_5 = (TextView)popup.findViewById(R.id.tv_point_5);
		tv_point_5.setText("+"+eules.get(4).getPoint());
		
		tv_point_6 = (TextView)popup.findViewById(R.id.tv_point_6);
		tv_point_6.setText("+"+eules.get(5).getPoint());
		
		tv_point_7 = (TextView)popup.findViewById(R.id.tv_point_7);
		tv_point_7.setText("+"+eules.get(6).getPoint());
		
		x = _SignEnterModel.getX();
		
		tv_day_1 = (TextView)popup.findViewById(R.id.tv_day_1);
		tv_day_2 = (TextView)popup.findViewById(R.id.tv_day_2);
		tv_day_3 = (TextView)popup.findViewById(R.id.tv_day_3);
		tv_day_4 = (TextView)popup.findViewById(R.id.tv_day_4);
		tv_day_5 = (TextView)popup.findViewById(R.id.tv_day_5);
		tv_day_6 = (TextView)popup.findViewById(R.id.tv_day_6);
		tv_day_7 = (TextView)popup.findViewById(R.id.tv_day_7);
		
		img_down_1 = (ImageView)popup.findViewById(R.id.img_down_1);
		img_down_2 = (ImageView)popup.findViewById(R.id.img_down_2);
		img_down_3 = (ImageView)popup.findViewById(R.id.img_down_3);
		img_down_4 = (ImageView)popup.findViewById(R.id.img_down_4);
		img_down_5 = (ImageView)popup.findViewById(R.id.img_down_5);
		img_down_6 = (ImageView)popup.findViewById(R.id.img_down_6);
		img_down_7 = (ImageView)popup.findViewById(R.id.img_down_7);
		
		img_line_1 = (ImageView)popup.findViewById(R.id.img_line_1);
		img_line_2 = (ImageView)popup.findViewById(R.id.img_line_2);
		img_line_3 = (ImageView)popup.findViewById(R.id.img_line_3);
		img_line_4 = (ImageView)popup.findViewById(R.id.img_line_4);
		img_line_5 = (ImageView)popup.findViewById(R.id.img_line_5);
		img_line_6 = (ImageView)popup.findViewById(R.id.img_line_6);
		
		img_point_bg_1 = (ImageView)popup.findViewById(R.id.img_point_bg_1);
		img_point_bg_2 = (ImageView)popup.findViewById(R.id.img_point_bg_2);
		img_point_bg_3 = (ImageView)popup.findViewById(R.id.img_point_bg_3);
		img_point_bg_4 = (ImageView)popup.findViewById(R.id.img_point_bg_4);
		img_point_bg_5 = (ImageView)popup.findViewById(R.id.img_point_bg_5);
		img_point_bg_6 = (ImageView)popup.findViewById(R.id.img_point_bg_6);
		img_point_bg_7 = (ImageView)popup.findViewById(R.id.img_point_bg_7);
		
		btn_haveSign = (Button)popup.findViewById(R.id.btn_haveSign);
		btn_haveSign.setOnClickListener(this);
		// Chooses the button background and decides whether the slot for day x or day x-1 gets the
		// day marker below.
		haveSign = _SignEnterModel.isHaveSign();
	
		if (haveSign) {
			btn_haveSign.setBackgroundResource(R.drawable.btn_sign_in_true);
		}else{
			btn_haveSign.setBackgroundResource(R.drawable.btn_sign_in_false);
		}

			// Lights the track for the current streak: slots 1 to x-1 are always lit, slot x is
			// lit only when today is signed, and the marker with its day label sits on the last
			// lit slot. For x = 3 and unsigned, slots 1 and 2 light and slot 2 shows 2; once
			// signed, slot 3 also lights and shows 3.
			if (x == 1) {
				// With x = 1 and unsigned no earlier day exists, so the track stays fully unlit.
				if (haveSign) {
					tv_day_1.setVisibility(View.VISIBLE);
					img_down_1.setVisibility(View.VISIBLE);
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
				}
			}else if (x == 2) {
				// Signed on day 2: both slots and both connecting lines light and the marker moves
				// to slot 2.
				if (haveSign) {
					tv_day_2.setVisibility(View.VISIBLE);
					img_down_2.setVisibility(View.VISIBLE);
					img_line_2.setImageResource(R.drawable.sign_line_true);
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_point_bg_2.setImageResource(R.drawable.sign_day_true);
					tv_point_2.setTextColor(Color.rgb(255, 255, 255));
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					tv_day_2.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
				}else{
					// Unsigned on day 2: only yesterday's slot 1 is lit and marked.
					tv_day_1.setVisibility(View.VISIBLE);
					img_down_1.setVisibility(View.VISIBLE);
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
				}
			}else if (x == 3) {
				if (haveSign) {
					tv_day_3.setVisibility(View.VISIBLE);
					img_down_3.setVisibility(View.VISIBLE);
					img_line_3.setImageResource(R.drawable.sign_line_true);
					img_point_bg_3.setImageResource(R.drawable.sign_day_true);
					tv_point_3.setTextColor(Color.rgb(255, 255, 255));
					tv_day_3.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
				}else{
					// Unsigned: the marker sits on yesterday's slot and its label shows x-1.
					tv_day_2.setVisibility(View.VISIBLE);
					img_down_2.setVisibility(View.VISIBLE);
					tv_day_2.setText(new StringBuilder(String.valueOf(x-1)).append("天").toString());
				}
					// Runs for both branches, since slots before x are lit whether or not today is
					// signed.
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_line_2.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					img_point_bg_2.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
					tv_point_2.setTextColor(Color.rgb(255, 255, 255));
			}else if (x == 4) {
				if (haveSign) {
					tv_day_4.setVisibility(View.VISIBLE);
					img_down_4.setVisibility(View.VISIBLE);
					img_line_4.setImageResource(R.drawable.sign_line_true);
					img_point_bg_4.setImageResource(R.drawable.sign_day_true);
					tv_point_4.setTextColor(Color.rgb(255, 255, 255));
					tv_day_4.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
				}else{
					tv_day_3.setVisibility(View.VISIBLE);
					img_down_3.setVisibility(View.VISIBLE);
					tv_day_3.setText(new StringBuilder(String.valueOf(x-1)).append("天").toString());
				}
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_line_2.setImageResource(R.drawable.sign_line_true);
					img_line_3.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					img_point_bg_2.setImageResource(R.drawable.sign_day_true);
					img_point_bg_3.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
					tv_point_2.setTextColor(Color.rgb(255, 255, 255));
					tv_point_3.setTextColor(Color.rgb(255, 255, 255));
			}else if (x == 5) {
				if (haveSign) {
					tv_day_5.setVisibility(View.VISIBLE);
					img_down_5.setVisibility(View.VISIBLE);
					img_line_5.setImageResource(R.drawable.sign_line_true);
					img_point_bg_5.setImageResource(R.drawable.sign_day_true);
					tv_point_5.setTextColor(Color.rgb(255, 255, 255));
					tv_day_5.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
				}else{
					tv_day_4.setVisibility(View.VISIBLE);
					img_down_4.setVisibility(View.VISIBLE);
					tv_day_4.setText(new StringBuilder(String.valueOf(x-1)).append("天").toString());
				}
				img_line_1.setImageResource(R.drawable.sign_line_true);
				img_line_2.setImageResource(R.drawable.sign_line_true);
				img_line_3.setImageResource(R.drawable.sign_line_true);
				img_line_4.setImageResource(R.drawable.sign_line_true);
				img_point_bg_1.setImageResource(R.drawable.sign_day_true);
				img_point_bg_2.setImageResource(R.drawable.sign_day_true);
				img_point_bg_3.setImageResource(R.drawable.sign_day_true);
				img_point_bg_4.setImageResource(R.drawable.sign_day_true);
				tv_point_1.setTextColor(Color.rgb(255, 255, 255));
				tv_point_2.setTextColor(Color.rgb(255, 255, 255));
				tv_point_3.setTextColor(Color.rgb(255, 255, 255));
				tv_point_4.setTextColor(Color.rgb(255, 255, 255));
			}else if (x == 6) {
				if (haveSign) {
					tv_day_6.setVisibility(View.VISIBLE);
					img_down_6.setVisibility(View.VISIBLE);
					img_line_6.setImageResource(R.drawable.sign_line_true);
					img_point_bg_6.setImageResource(R.drawable.sign_day_true);
					tv_point_6.setTextColor(Color.rgb(255, 255, 255));
					tv_day_6.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
				}else{
					tv_day_5.setVisibility(View.VISIBLE);
					img_down_5.setVisibility(View.VISIBLE);
					tv_day_5.setText(new StringBuilder(String.valueOf(x-1)).append("天").toString());
				}
				img_line_1.setImageResource(R.drawable.sign_line_true);
				img_line_2.setImageResource(R.drawable.sign_line_true);
				img_line_3.setImageResource(R.drawable.sign_line_true);
				img_line_4.setImageResource(R.drawable.sign_line_true);
				img_line_5.setImageResource(R.drawable.sign_line_true);
				img_point_bg_1.setImageResource(R.drawable.sign_day_true);
				img_point_bg_2.setImageResource(R.drawable.sign_day_true);
				img_point_bg_3.setImageResource(R.drawable.sign_day_true);
				img_point_bg_4.setImageResource(R.drawable.sign_day_true);
				img_point_bg_5.setImageResource(R.drawable.sign_day_true);
				tv_point_1.setTextColor(Color.rgb(255, 255, 255));
				tv_point_2.setTextColor(Color.rgb(255, 255, 255));
				tv_point_3.setTextColor(Color.rgb(255, 255, 255));
				tv_point_4.setTextColor(Color.rgb(255, 255, 255));
				tv_point_5.setTextColor(Color.rgb(255, 255, 255));
			}else if (x == 7) {
				// Slot 7 is the last one and has no following line, so only its point background
				// and label change when signed.
				if (haveSign) {
					tv_day_7.setVisibility(View.VISIBLE);
					img_down_7.setVisibility(View.VISIBLE);
					tv_point_7.setTextColor(Color.rgb(255, 255, 255));
					img_point_bg_7.setImageResource(R.drawable.sign_day_true);
					tv_day_7.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
				}else{
					tv_day_6.setVisibility(View.VISIBLE);
					img_down_6.setVisibility(View.VISIBLE);
					tv_day_6.setText(new StringBuilder(String.valueOf(x-1)).append("天").toString());
				}
				img_line_1.setImageResource(R.drawable.sign_line_true);
				img_line_2.setImageResource(R.drawable.sign_line_true);
				img_line_3.setImageResource(R.drawable.sign_line_true);
				img_line_4.setImageResource(R.drawable.sign_line_true);
				img_line_5.setImageResource(R.drawable.sign_line_true);
				img_line_6.setImageResource(R.drawable.sign_line_true);
				img_point_bg_1.setImageResource(R.drawable.sign_day_true);
				img_point_bg_2.setImageResource(R.drawable.sign_day_true);
				img_point_bg_3.setImageResource(R.drawable.sign_day_true);
				img_point_bg_4.setImageResource(R.drawable.sign_day_true);
				img_point_bg_5.setImageResource(R.drawable.sign_day_true);
				img_point_bg_6.setImageResource(R.drawable.sign_day_true);
				tv_point_1.setTextColor(Color.rgb(255, 255, 255));
				tv_point_2.setTextColor(Color.rgb(255, 255, 255));
				tv_point_3.setTextColor(Color.rgb(255, 255, 255));
				tv_point_4.setTextColor(Color.rgb(255, 255, 255));
				tv_point_5.setTextColor(Color.rgb(255, 255, 255));
				tv_point_6.setTextColor(Color.rgb(255, 255, 255));
			} else if (x > 7) {
				// Past seven days the track stays full and slot 7 carries the real count; its
				// label colour distinguishes signed (x) from unsigned (x-1), e.g. x = 10 shows 10
				// or 9.
				if (haveSign) {
					tv_point_7.setTextColor(Color.rgb(255, 255, 255));
					img_point_bg_7.setImageResource(R.drawable.sign_day_true);
					tv_day_7.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
					tv_day_7.setTextColor(activity.getResources().getColor(R.color.tab_tv_color_true));
				} else {
					tv_day_7.setText(new StringBuilder(String.valueOf(x-1)).append("天").toString());
					tv_day_7.setTextColor(activity.getResources().getColor(R.color.tab_tv_color));
				}
				// Slot 7's marker is shown in both cases, unlike days 1 to 7 where the marker
				// position depends on haveSign.
				tv_day_7.setVisibility(View.VISIBLE);
				img_down_7.setVisibility(View.VISIBLE);
				img_line_1.setImageResource(R.drawable.sign_line_true);
				img_line_2.setImageResource(R.drawable.sign_line_true);
				img_line_3.setImageResource(R.drawable.sign_line_true);
				img_line_4.setImageResource(R.drawable.sign_line_true);
				img_line_5.setImageResource(R.drawable.sign_line_true);
				img_line_6.setImageResource(R.drawable.sign_line_true);
				img_point_bg_1.setImageResource(R.drawable.sign_day_true);
				img_point_bg_2.setImageResource(R.drawable.sign_day_true);
				img_point_bg_3.setImageResource(R.drawable.sign_day_true);
				img_point_bg_4.setImageResource(R.drawable.sign_day_true);
				img_point_bg_5.setImageResource(R.drawable.sign_day_true);
				img_point_bg_6.setImageResource(R.drawable.sign_day_true);
				tv_point_1.setTextColor(Color.rgb(255, 255, 255));
				tv_point_2.setTextColor(Color.rgb(255, 255, 255));
				tv_point_3.setTextColor(Color.rgb(255, 255, 255));
				tv_point_4.setTextColor(Color.rgb(255, 255, 255));
				tv_point_5.setTextColor(Color.rgb(255, 255, 255));
				tv_point_6.setTextColor(Color.rgb(255, 255, 255));
			} 
		
		ImageView img_dismiss = (ImageView)popup.findViewById(R.id.img_dismiss);
		img_dismiss.setOnClickListener(this);
		
		// The inflated layout is wrapped in a ViewFlipper that becomes the popup's content, so
		// flipping starts in showAtLocation.
		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(popup);
		// 6,000,000 ms is 100 minutes between flips.
		viewfipper.setFlipInterval(6000000);
		
		this.setContentView(viewfipper);
		// 设置弹出窗口的宽和高
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置能够获取焦点
		this.setFocusable(true);
		// 设置无背景颜色
		ColorDrawable dw = new ColorDrawable(0x00);
		// Fully transparent background so only the inflated card is drawn.
		this.setBackgroundDrawable(dw);
		this.update();
	}

	/**
	 * Plays the sign-in celebration and credits the earned points to the stored balance. When show
	 * is true, a worker thread waits 2 s and then clears the container on the activity's UI
	 * thread; when false, the flakes are added but never removed by this method.
	 */
	protected void tvAmin(final Activity activity, final boolean show) {
		// Adding a view that already has a parent throws, so this relies on the previous run's
		// removeAllViews having detached flakeView.
		container.addView(flakeView);
		flakeView.addFlakes(8);
		flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
		// 开启一个线程，使之休眠两秒，在线程结束后移除所有飘花
		final Thread thread = new Thread(new Runnable() {

			public void run() {
				try {
					Thread.sleep(2000);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							// Removes every child of the container, not only flakeView.
							container.removeAllViews();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		
		if (show)
			thread.start();
	
		// A new MediaPlayer is created for each call.
		MediaPlayer player = MediaPlayer.create(activity, R.raw.shake);
		player.start();
		// Parses the string stored by the constructor or an earlier call; for example a stored 120
		// with a model point of 5 stores "125" and shows it on the label.
		int userpoint = Integer.valueOf(AbSharedUtil.getString(activity, "usepoint"));
		AbSharedUtil.putString(activity, "usepoint", new StringBuilder(String.valueOf(userpoint + Integer.valueOf((_SignEnterModel.getPoint())))).toString());
		// Overwrites any text set on this label just before the call, so the label ends on the
		// running total.
		user_sign_point.setText(new StringBuilder(String.valueOf(AbSharedUtil.getString(activity, "usepoint"))).append("美币").toString());
		
	}

	/**
	 * Shows the popup and then starts the flipper created in the constructor.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	
	/**
	 * Handles the sign button and the close icon; other view ids are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_haveSign:
			// Already signed, either from the model or after a success in this popup: only a
			// toast, no request.
			if (haveSign) {
				Toast.makeText(activity, "您已签到过了", Toast.LENGTH_SHORT).show();
			}else{
				// Disabled before the request to block double submits; it is re-enabled when
				// offline or after the handler processes SUCCESS or FAILED.
				btn_haveSign.setEnabled(false);
				sign();
			}
			break;
			
		case R.id.img_dismiss:
				this.dismiss();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Sends today's sign-in if a network connection is available, otherwise tells the user and
	 * re-enables the button.
	 */
	private void sign() {
		
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		
		if (flag) {
			// Registers this popup as delegate, so the result arrives through
			// getProtocolSignSaveSuccess or getProtocolSignSaveFailed.
			ProtocolSignSave _ProtocolSignSave = new ProtocolSignSave().setDelegate(this);
			_ProtocolSignSave.setContext(activity);
			
			// The request carries the model's point and x values, the same ones the success
			// handler uses to update the screen.
			_ProtocolSignSave.setPoint(_SignEnterModel.getPoint());
			_ProtocolSignSave.setX(_SignEnterModel.getX());
			
			new Network().send(_ProtocolSignSave,1);
			
		}else {
			Toast.makeText(activity, OverallSituation.net_connect_tip, Toast.LENGTH_SHORT).show();
			// No request was sent, so no callback will re-enable the button; it has to happen
			// here.
			btn_haveSign.setEnabled(true);
		}
	}
	

	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that builds the popup; the delegate callbacks post here instead of touching views directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Stores today's date as yyyyMMdd under USER_SIGN_TIME in the SIGN_TIME
				// preferences, e.g. a date written as digits of year, month and day.
				SimpleDateFormat df= new SimpleDateFormat("yyyyMMdd");
				String format = df.format(new Date());
				
				activity.getSharedPreferences("SIGN_TIME", Activity.MODE_PRIVATE).edit().putString("USER_SIGN_TIME", format).commit();
				
				// getLocationInWindow fills a two-element array with x then y; only y is kept.
				int[] location = new int[2];
				user_sign_point.getLocationInWindow(location);
				y = location[1];
				
				tv_sign_amin.setVisibility(View.VISIBLE);
				tv_sign_amin.setText(_SignEnterModel.getPoint()+"美币");
				// tvAmin, called next, replaces this text with the stored total plus the earned
				// points.
				user_sign_point.setText(_SignEnterModel.getPoint()+"美币");
				// Passing true starts the 2 s cleanup thread, so the flakes disappear on their
				// own.
				tvAmin(activity,true);
				// Relights the track as signed for day x, lighting slots 1 to x and moving the day
				// marker onto slot x.
				if (x == 1) {
					tv_day_1.setVisibility(View.VISIBLE);
					img_down_1.setVisibility(View.VISIBLE);
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
				}else if (x == 2) {
					// For days 2 to 4 the marker and label under yesterday's slot are hidden
					// because the constructor showed them there while unsigned.
					tv_day_1.setVisibility(View.INVISIBLE);
					img_down_1.setVisibility(View.INVISIBLE);
					tv_day_2.setVisibility(View.VISIBLE);
					tv_day_2.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
					img_down_2.setVisibility(View.VISIBLE);
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_line_2.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					img_point_bg_2.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
					tv_point_2.setTextColor(Color.rgb(255, 255, 255));
				}else if (x == 3) {
					tv_day_3.setVisibility(View.VISIBLE);
					tv_day_3.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
					img_down_3.setVisibility(View.VISIBLE);
					tv_day_2.setVisibility(View.INVISIBLE);
					img_down_2.setVisibility(View.INVISIBLE);
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_line_2.setImageResource(R.drawable.sign_line_true);
					img_line_3.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					img_point_bg_2.setImageResource(R.drawable.sign_day_true);
					img_point_bg_3.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
					tv_point_2.setTextColor(Color.rgb(255, 255, 255));
					tv_point_3.setTextColor(Color.rgb(255, 255, 255));
				}else if (x == 4) {
					tv_day_4.setVisibility(View.VISIBLE);
					tv_day_4.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
					img_down_4.setVisibility(View.VISIBLE);
					tv_day_3.setVisibility(View.INVISIBLE);
					img_down_3.setVisibility(View.INVISIBLE);
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_line_2.setImageResource(R.drawable.sign_line_true);
					img_line_3.setImageResource(R.drawable.sign_line_true);
					img_line_4.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					img_point_bg_2.setImageResource(R.drawable.sign_day_true);
					img_point_bg_3.setImageResource(R.drawable.sign_day_true);
					img_point_bg_4.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
					tv_point_2.setTextColor(Color.rgb(255, 255, 255));
					tv_point_3.setTextColor(Color.rgb(255, 255, 255));
					tv_point_4.setTextColor(Color.rgb(255, 255, 255));
				}else if (x == 5) {
					tv_day_5.setVisibility(View.VISIBLE);
					tv_day_5.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
					img_down_5.setVisibility(View.VISIBLE);
					// For days 5 to 7 the previous slot's marker and label are set visible, not
					// hidden.
					tv_day_4.setVisibility(View.VISIBLE);
					img_down_4.setVisibility(View.VISIBLE);
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_line_2.setImageResource(R.drawable.sign_line_true);
					img_line_3.setImageResource(R.drawable.sign_line_true);
					img_line_4.setImageResource(R.drawable.sign_line_true);
					img_line_5.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					img_point_bg_2.setImageResource(R.drawable.sign_day_true);
					img_point_bg_3.setImageResource(R.drawable.sign_day_true);
					img_point_bg_4.setImageResource(R.drawable.sign_day_true);
					img_point_bg_5.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
					tv_point_2.setTextColor(Color.rgb(255, 255, 255));
					tv_point_3.setTextColor(Color.rgb(255, 255, 255));
					tv_point_4.setTextColor(Color.rgb(255, 255, 255));
					tv_point_5.setTextColor(Color.rgb(255, 255, 255));
				}else if (x == 6) {
					tv_day_6.setVisibility(View.VISIBLE);
					tv_day_6.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
					img_down_6.setVisibility(View.VISIBLE);
					tv_day_5.setVisibility(View.VISIBLE);
					img_down_5.setVisibility(View.VISIBLE);
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_line_2.setImageResource(R.drawable.sign_line_true);
					img_line_3.setImageResource(R.drawable.sign_line_true);
					img_line_4.setImageResource(R.drawable.sign_line_true);
					img_line_5.setImageResource(R.drawable.sign_line_true);
					img_line_6.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					img_point_bg_2.setImageResource(R.drawable.sign_day_true);
					img_point_bg_3.setImageResource(R.drawable.sign_day_true);
					img_point_bg_4.setImageResource(R.drawable.sign_day_true);
					img_point_bg_5.setImageResource(R.drawable.sign_day_true);
					img_point_bg_6.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
					tv_point_2.setTextColor(Color.rgb(255, 255, 255));
					tv_point_3.setTextColor(Color.rgb(255, 255, 255));
					tv_point_4.setTextColor(Color.rgb(255, 255, 255));
					tv_point_5.setTextColor(Color.rgb(255, 255, 255));
					tv_point_6.setTextColor(Color.rgb(255, 255, 255));
				}else if (x == 7) {
					tv_day_7.setVisibility(View.VISIBLE);
					tv_day_7.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
					img_down_7.setVisibility(View.VISIBLE);
					tv_day_6.setVisibility(View.VISIBLE);
					img_down_6.setVisibility(View.VISIBLE);
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_line_2.setImageResource(R.drawable.sign_line_true);
					img_line_3.setImageResource(R.drawable.sign_line_true);
					img_line_4.setImageResource(R.drawable.sign_line_true);
					img_line_5.setImageResource(R.drawable.sign_line_true);
					img_line_6.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					img_point_bg_2.setImageResource(R.drawable.sign_day_true);
					img_point_bg_3.setImageResource(R.drawable.sign_day_true);
					img_point_bg_4.setImageResource(R.drawable.sign_day_true);
					img_point_bg_5.setImageResource(R.drawable.sign_day_true);
					img_point_bg_6.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
					tv_point_2.setTextColor(Color.rgb(255, 255, 255));
					tv_point_3.setTextColor(Color.rgb(255, 255, 255));
					tv_point_4.setTextColor(Color.rgb(255, 255, 255));
					tv_point_5.setTextColor(Color.rgb(255, 255, 255));
					tv_point_6.setTextColor(Color.rgb(255, 255, 255));
				} else if (x > 7) {
					// Past seven days slot 7 keeps the marker and now shows the full count x in
					// the signed colour.
					tv_day_7.setVisibility(View.VISIBLE);
					img_down_7.setVisibility(View.VISIBLE);
					img_point_bg_7.setImageResource(R.drawable.sign_day_true);
					tv_day_7.setText(new StringBuilder(String.valueOf(x)).append("天").toString());
					tv_day_7.setTextColor(activity.getResources().getColor(R.color.tab_tv_color_true));
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_line_2.setImageResource(R.drawable.sign_line_true);
					img_line_3.setImageResource(R.drawable.sign_line_true);
					img_line_4.setImageResource(R.drawable.sign_line_true);
					img_line_5.setImageResource(R.drawable.sign_line_true);
					img_line_6.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					img_point_bg_2.setImageResource(R.drawable.sign_day_true);
					img_point_bg_3.setImageResource(R.drawable.sign_day_true);
					img_point_bg_4.setImageResource(R.drawable.sign_day_true);
					img_point_bg_5.setImageResource(R.drawable.sign_day_true);
					img_point_bg_6.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255, 255, 255));
					tv_point_2.setTextColor(Color.rgb(255, 255, 255));
					tv_point_3.setTextColor(Color.rgb(255, 255, 255));
					tv_point_4.setTextColor(Color.rgb(255, 255, 255));
					tv_point_5.setTextColor(Color.rgb(255, 255, 255));
					tv_point_6.setTextColor(Color.rgb(255, 255, 255));
				} 
				
				// Mark the popup as signed so later presses only toast.
				btn_haveSign.setBackgroundResource(R.drawable.btn_sign_in_true);
				
				haveSign = true;
				// Tells other subscribers which screen's sign-in flag to set, keyed by fromType;
				// any fromType other than 1, 2 or 3 posts an empty map.
				final Map<String, Object> hashmap_update = new HashMap<String, Object>();
				if(fromType == 1){
					hashmap_update.put("haveSign", true);
				}else if(fromType == 2){
					hashmap_update.put("haveSign_Money", true);
				}else if(fromType == 3){
					hashmap_update.put("haveSign_Home", true);
				}
				
				EventBus.getDefault().post(hashmap_update);
				break;
			// Shows the message stored by getProtocolSignSaveFailed just before this message was
			// posted.
			case FAILED:
				Toast.makeText(activity, failed, Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
			// Runs for every message, re-enabling the button that onClick disabled; after a
			// success the haveSign check keeps it from resending.
			btn_haveSign.setEnabled(true);
		};
	};

	private MyCountDownTimer timer = new MyCountDownTimer(3000L, 1000L) {
		@Override
		public void onTick(long millisUntilFinished, int percent) {
		}

		@Override
		public void onPauseTick(int precent) {
		}

		@Override
		public void onFinish() {
		}
	};

	/**
	 * Server failure text saved by the failure callback for the handler's FAILED case to display.
	 */
	private String failed;

	/**
	 * Message codes for the handler; they only need to differ from each other.
	 */
	static final int SUCCESS = 90;
	static final int FAILED = 79;
	
	/**
	 * Delegate callback for a successful save; posts to the handler rather than updating views on
	 * the calling thread.
	 */
	@Override
	public void getProtocolSignSaveSuccess() {
		handler.sendEmptyMessage(SUCCESS);
	}

	@Override
	public void getProtocolSignSaveFailed(String failed) {
		// Stored before posting so the handler reads this message when FAILED is processed; a
		// second failure before then replaces it.
		this.failed = failed;
		handler.sendEmptyMessage(FAILED);
	}

}
