/*
 * Shows a daily sign-in popup that rewards 美币 points along a seven-slot streak track, and sends
 * the sign-in request when the user taps the button. The constructor inflates the layout and sizes
 * it from the screen width. It then fills the layout from a SignEnterModel and colors the slots up
 * to the streak day x, using haveSign to decide whether today already counts. A tap on the sign
 * button calls sign(), which checks the network and sends a ProtocolSignSave with this popup as
 * delegate; its success or failure callback posts a message to handler. On success the handler
 * stores today's date, animates the point total, repaints the track for the new day and posts an
 * EventBus map whose key depends on fromType.
 */
package com.weldedex.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.pc.ioc.event.EventBus;
import com.weldedex.activity.R;
import com.weldedex.model.EulesModel;
import com.weldedex.model.SignEnterModel;
import com.weldedex.model.UserInfo;
import com.weldedex.protocol.ProtocolSignSave;
import com.weldedex.shake.MyCountDownTimer;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the sign button and the close image, and as the delegate that
 * receives the result of the save request.
 */
public class SignInPopup extends PopupWindow implements View.OnClickListener,ProtocolSignSave.ProtocolSignSaveDelegate {
	private View popup;
	private TextView tv_sign_amin;
	private TextView user_sign_point;
	private TextView tv_point_1,tv_point_2,tv_point_3,tv_point_4,tv_point_5,tv_point_6,tv_point_7;
	/**
	 * Streak day taken from the model. Values 1 to 7 select the matching slot, values above 7 keep
	 * the marker on slot 7 and show the count as text, and 0 or less leave the track as laid out.
	 */
	private int x;
	private TextView tv_day_1,tv_day_2,tv_day_3,tv_day_4,tv_day_5,tv_day_6,tv_day_7;
	private ImageView img_down_1,img_down_2,img_down_3,img_down_4,img_down_5,img_down_6,img_down_7;
	private ImageView img_line_1,img_line_2,img_line_3,img_line_4,img_line_5,img_line_6;
	private ImageView img_point_bg_1,img_point_bg_2,img_point_bg_3,img_point_bg_4,img_point_bg_5,img_point_bg_6,img_point_bg_7;
	private Button btn_haveSign;
	/**
	 * Whether today's sign-in is done. It starts from the model and is set to true only by the
	 * success branch of handler; after that, button taps just show a toast.
	 */
	private boolean haveSign;
	private MediaPlayer _MediaPlayer;
	private ViewFlipper viewfipper;
	Activity activity;
	/**
	 * Window y position of the point total. Handler captures it right before tvAmin uses it as the
	 * distance the reward text falls.
	 */
	private int y;
	
	private SignEnterModel _SignEnterModel;
	/**
	 * Selects which key handler posts on EventBus after a success. Values 1, 2 and 3 each have
	 * their own key; any other value posts an empty map.
	 */
	int fromType;
	
	/**
	 * Builds the whole view before it is shown. The model must hold at least seven rules in
	 * getEules(), since indexes 0 to 6 are read without a check and fewer throw
	 * IndexOutOfBoundsException.
	 */
	public SignInPopup(Activity activity,SignEnterModel _SignEnterModel,int fromType) {
		
		this.activity = activity;
		this.fromType = fromType;
		this._SignEnterModel = _SignEnterModel;
		final ImageLoader imageLoader = ImageLoader.getInstance();
		final DisplayImageOptions options = ImageLoderTools.getNormalImageOptions();
		final LayoutInflater layout = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popup = layout.inflate(R.layout.popup_sign_in, null);
		
		FrameLayout frame_h = (FrameLayout) popup.findViewById(R.id.frame_h);
		LayoutParams frame_h_Params = frame_h.getLayoutParams();
		// Sizes derive from OverallSituation.SCREENWIDTH minus TEN_PX margins. With a screen 1080
		// wide and TEN_PX of 20, the frame is 1040 wide and 1040*12/13 = 960 tall.
		frame_h_Params.width  = OverallSituation.SCREENWIDTH-OverallSituation.TEN_PX*2;
		frame_h_Params.height = (OverallSituation.SCREENWIDTH-OverallSituation.TEN_PX*2)*12/13;
		frame_h.setLayoutParams(frame_h_Params);
		
		RelativeLayout rl_last_w = (RelativeLayout) popup.findViewById(R.id.rl_last_w);
		LayoutParams rl_last_w_Params = rl_last_w.getLayoutParams();
		// The last slot takes 6/55 of the width left after eight TEN_PX margins. It multiplies
		// before dividing so integer division loses less: 920*6/55 gives 100, where 920/55*6 would
		// give 96.
		rl_last_w_Params.width  = (OverallSituation.SCREENWIDTH-OverallSituation.TEN_PX*8)*6/55;
		rl_last_w.setLayoutParams(rl_last_w_Params);
		
		RelativeLayout rl_sign_one = (RelativeLayout) popup.findViewById(R.id.rl_sign_one);
		LayoutParams rl_sign_one_Params = rl_sign_one.getLayoutParams();
		// Each of the first six slots takes 1/11 of that width, so 920/11 gives 83. Six of them
		// plus the last slot use 36/55 of the remaining width.
		rl_sign_one_Params.width  = (OverallSituation.SCREENWIDTH-OverallSituation.TEN_PX*8)/11;
		rl_sign_one.setLayoutParams(rl_sign_one_Params);
		
		RelativeLayout rl_sign_two = (RelativeLayout) popup.findViewById(R.id.rl_sign_two);
		LayoutParams rl_sign_two_Params = rl_sign_two.getLayoutParams();
		rl_sign_two_Params.width  = (OverallSituation.SCREENWIDTH-OverallSituation.TEN_PX*8)/11;
		rl_sign_two.setLayoutParams(rl_sign_two_Params);
		
		// Kept so the first six round backgrounds below get a height equal to their slot width;
		// the seventh uses the last slot's 6/55 size instead.
		int bg_w = (OverallSituation.SCREENWIDTH-OverallSituation.TEN_PX*8)/11;
		RelativeLayout rl_sign_three = (RelativeLayout) popup.findViewById(R.id.rl_sign_three);
		LayoutParams rl_sign_three_Params = rl_sign_three.getLayoutParams();
		rl_sign_three_Params.width  = (OverallSituation.SCREENWIDTH-OverallSituation.TEN_PX*8)/11;
		rl_sign_three.setLayoutParams(rl_sign_three_Params);
		
		RelativeLayout rl_sign_four = (RelativeLayout) popup.findViewById(R.id.rl_sign_four);
		LayoutParams rl_sign_four_Params = rl_sign_four.getLayoutParams();
		rl_sign_four_Params.width  = (OverallSituation.SCREENWIDTH-OverallSituation.TEN_PX*8)/11;
		rl_sign_four.setLayoutParams(rl_sign_four_Params);
		
		RelativeLayout rl_sign_five = (RelativeLayout) popup.findViewById(R.id.rl_sign_five);
		LayoutParams rl_sign_five_Params = rl_sign_five.getLayoutParams();
		rl_sign_five_Params.width  = (OverallSituation.SCREENWIDTH-OverallSituation.TEN_PX*8)/11;
		rl_sign_five.setLayoutParams(rl_sign_five_Params);
		
		RelativeLayout rl_sign_six = (RelativeLayout) popup.findViewById(R.id.rl_sign_six);
		LayoutParams rl_sign_six_Params = rl_sign_six.getLayoutParams();
		rl_sign_six_Params.width  = (OverallSituation.SCREENWIDTH-OverallSituation.TEN_PX*8)/11;
		rl_sign_six.setLayoutParams(rl_sign_six_Params);
		
		//签到获得美币的动画文字
		tv_sign_amin = (TextView)popup.findViewById(R.id.tv_sign_amin);
		//用户签到金币
		user_sign_point = (TextView)popup.findViewById(R.id.user_sign_point);
		// Shows the balance before today's reward; tvAmin later adds the day's points to this same
		// model value.
		user_sign_point.setText(_SignEnterModel.getUsepoint()+"美币");
		//昵称
		TextView user_sign_nick = (TextView)popup.findViewById(R.id.user_sign_nick);
		user_sign_nick.setText(_SignEnterModel.getNickname());
		//头像
		CircleImageView user_sign_icon = (CircleImageView) popup.findViewById(R.id.user_sign_icon);
		// Loads the avatar asynchronously through the shared ImageLoader with the normal display
		// options, so the view may stay empty until the image arrives.
		imageLoader.displayImage(_SignEnterModel.getHeadImageUrl(), user_sign_icon, options);
		//规则 
		ArrayList<EulesModel> eules = _SignEnterModel.getEules();
		tv_point_1 = (TextView) popup.findViewById(R.id.tv_point_1);
		// Each rule's point value is shown with a leading plus, in slot order from day one to day
		// seven.
		tv_point_1.setText("+"+eules.get(0).getPoint());
		tv_point_2 = (TextView) popup.findViewById(R.id.tv_point_2);
		tv_point_2.setText("+"+eules.get(1).getPoint());
		tv_point_3 = (TextView) popup.findViewById(R.id.tv_point_3);
		tv_point_3.setText("+"+eules.get(2).getPoint());
		
		tv_point_4 = (TextView) popup.findViewById(R.id.tv_point_4);
		tv_point_4.setText("+"+eules.get(3).getPoint());
		tv_point_5 = (TextView) popup.findViewById(R.id.tv_point_5);
		tv_point_5.setText("+"+eules.get(4).getPoint());
		tv_point_6 = (TextView) popup.findViewById(R.id.tv_point_6);
		tv_point_6.setText("+"+eules.get(5).getPoint());
		
		tv_point_7 = (TextView) popup.findViewById(R.id.tv_point_7);
		tv_point_7.setText("+"+eules.get(6).getPoint());
		
		//签到第几天了 若大于7 显示7即可
		x = _SignEnterModel.getX();
	
		//上边背景的签到时间
		tv_day_1 = (TextView) popup.findViewById(R.id.tv_day_1);
		tv_day_2 = (TextView) popup.findViewById(R.id.tv_day_2);
		tv_day_3 = (TextView) popup.findViewById(R.id.tv_day_3);
		tv_day_4 = (TextView) popup.findViewById(R.id.tv_day_4);
		tv_day_5 = (TextView) popup.findViewById(R.id.tv_day_5);
		tv_day_6 = (TextView) popup.findViewById(R.id.tv_day_6);
		tv_day_7 = (TextView) popup.findViewById(R.id.tv_day_7);
		//下边的三角形
		img_down_1 = (ImageView) popup.findViewById(R.id.img_down_1);
		img_down_2 = (ImageView) popup.findViewById(R.id.img_down_2);
		img_down_3 = (ImageView) popup.findViewById(R.id.img_down_3);
		img_down_4 = (ImageView) popup.findViewById(R.id.img_down_4);
		img_down_5 = (ImageView) popup.findViewById(R.id.img_down_5);
		img_down_6 = (ImageView) popup.findViewById(R.id.img_down_6);
		img_down_7 = (ImageView) popup.findViewById(R.id.img_down_7);
		//线
		img_line_1 = (ImageView) popup.findViewById(R.id.img_line_1);
		img_line_2 = (ImageView) popup.findViewById(R.id.img_line_2);
		img_line_3 = (ImageView) popup.findViewById(R.id.img_line_3);
		img_line_4 = (ImageView) popup.findViewById(R.id.img_line_4);
		img_line_5 = (ImageView) popup.findViewById(R.id.img_line_5);
		img_line_6 = (ImageView) popup.findViewById(R.id.img_line_6);
		
		img_point_bg_1 = (ImageView) popup.findViewById(R.id.img_point_bg_1);
		LayoutParams bg_1_Params = img_point_bg_1.getLayoutParams();
		bg_1_Params.height  = bg_w;
		img_point_bg_1.setLayoutParams(bg_1_Params);
		
		img_point_bg_2 = (ImageView) popup.findViewById(R.id.img_point_bg_2);
		LayoutParams bg_2_Params = img_point_bg_2.getLayoutParams();
		bg_2_Params.height  = bg_w;
		img_point_bg_2.setLayoutParams(bg_2_Params);
		
		img_point_bg_3 = (ImageView) popup.findViewById(R.id.img_point_bg_3);
		LayoutParams bg_3_Params = img_point_bg_3.getLayoutParams();
		bg_3_Params.height  = bg_w;
		img_point_bg_3.setLayoutParams(bg_3_Params);
		
		img_point_bg_4 = (ImageView) popup.findViewById(R.id.img_point_bg_4);
		LayoutParams bg_4_Params = img_point_bg_4.getLayoutParams();
		bg_4_Params.height  = bg_w;
		img_point_bg_4.setLayoutParams(bg_4_Params);
		
		img_point_bg_5 = (ImageView) popup.findViewById(R.id.img_point_bg_5);
		LayoutParams bg_5_Params = img_point_bg_5.getLayoutParams();
		bg_5_Params.height  = bg_w;
		img_point_bg_5.setLayoutParams(bg_5_Params);
		
		img_point_bg_6 = (ImageView) popup.findViewById(R.id.img_point_bg_6);
		LayoutParams bg_6_Params = img_point_bg_6.getLayoutParams();
		bg_6_Params.height  = bg_w;
		img_point_bg_6.setLayoutParams(bg_6_Params);
		
		img_point_bg_7 = (ImageView) popup.findViewById(R.id.img_point_bg_7);
		LayoutParams bg_7_Params = img_point_bg_7.getLayoutParams();
		// The seventh background uses the wider last-slot size, matching rl_last_w rather than
		// bg_w.
		bg_7_Params.height  = (OverallSituation.SCREENWIDTH-OverallSituation.TEN_PX*8)*6/55;
		img_point_bg_7.setLayoutParams(bg_7_Params);
		//立即签到
		btn_haveSign = (Button) popup.findViewById(R.id.btn_haveSign);
		// Clicks go to onClick, which tells this button apart from the close image by view id.
		btn_haveSign.setOnClickListener(this);
		
		//是否已经签到过了
		haveSign = _SignEnterModel.isHaveSign();
		
		// The two drawables only mark the state. The button stays clickable in both, and onClick
		// decides what a tap does.
		if(haveSign){
			btn_haveSign.setBackgroundResource(R.drawable.btn_sign_in_true);
		}else{
			btn_haveSign.setBackgroundResource(R.drawable.btn_sign_in_false);
		}
		
		// Paints the track for streak day x. Slots and lines before the current one are filled,
		// and haveSign decides whether the marker and label sit on day x or on day x-1. For
		// example, x=4 without a sign-in shows '3天' over slot 3 and fills slots 1 to 3; after
		// signing, handler moves the marker to slot 4.
		if(x==1){
			// On day one nothing is filled until the sign-in is done, so an unsigned first day
			// leaves the track in its layout state.
			if(haveSign){
				tv_day_1.setVisibility(View.VISIBLE);
				img_down_1.setVisibility(View.VISIBLE);
				img_line_1.setImageResource(R.drawable.sign_line_true);
				img_point_bg_1.setImageResource(R.drawable.sign_day_true);
				tv_point_1.setTextColor(Color.rgb(255,255,255));
			}
		}else if(x==2){
			if(haveSign){//签过到了
				tv_day_2.setVisibility(View.VISIBLE);
				img_down_2.setVisibility(View.VISIBLE);
				img_line_2.setImageResource(R.drawable.sign_line_true);
				img_line_1.setImageResource(R.drawable.sign_line_true);
				img_point_bg_2.setImageResource(R.drawable.sign_day_true);
				tv_point_2.setTextColor(Color.rgb(255,255,255));
				
				tv_point_1.setTextColor(Color.rgb(255,255,255));
				img_point_bg_1.setImageResource(R.drawable.sign_day_true);
				tv_day_2.setText(x+"天");
			}else{//没签过到
				// Not yet signed on day two: slot 1 carries the marker and is filled, and slot 2
				// stays plain until the success branch of handler. Day one's label text is not set
				// here.
				tv_day_1.setVisibility(View.VISIBLE);
				img_down_1.setVisibility(View.VISIBLE);
				img_line_1.setImageResource(R.drawable.sign_line_true);
				img_point_bg_1.setImageResource(R.drawable.sign_day_true);
				tv_point_1.setTextColor(Color.rgb(255,255,255));
			}
		}else if(x==3){
			if(haveSign){//签过到了
				tv_day_3.setVisibility(View.VISIBLE);
				img_down_3.setVisibility(View.VISIBLE);
				img_line_3.setImageResource(R.drawable.sign_line_true);
				img_point_bg_3.setImageResource(R.drawable.sign_day_true);
				tv_point_3.setTextColor(Color.rgb(255,255,255));
				tv_day_3.setText(x+"天");
			}else{//没签过到
				tv_day_2.setVisibility(View.VISIBLE);
				img_down_2.setVisibility(View.VISIBLE);
				// The label shows the previous day's count; x=3 gives '2天' over slot 2.
				tv_day_2.setText((x-1)+"天");
			}
			
			// Slots and lines before day x are filled either way; only slot x itself depends on
			// haveSign.
			img_line_1.setImageResource(R.drawable.sign_line_true);
			img_line_2.setImageResource(R.drawable.sign_line_true);
			img_point_bg_1.setImageResource(R.drawable.sign_day_true);
			img_point_bg_2.setImageResource(R.drawable.sign_day_true);
			tv_point_1.setTextColor(Color.rgb(255,255,255));
			tv_point_2.setTextColor(Color.rgb(255,255,255));
		}else if(x==4){
			if(haveSign){//签过到了
				tv_day_4.setVisibility(View.VISIBLE);
				img_down_4.setVisibility(View.VISIBLE);
				img_line_4.setImageResource(R.drawable.sign_line_true);
				img_point_bg_4.setImageResource(R.drawable.sign_day_true);
				tv_point_4.setTextColor(Color.rgb(255,255,255));
				tv_day_4.setText(x+"天");
			}else{//没签过到
				tv_day_3.setVisibility(View.VISIBLE);
				img_down_3.setVisibility(View.VISIBLE);
				tv_day_3.setText((x-1)+"天");
			}
			img_line_1.setImageResource(R.drawable.sign_line_true);
			img_line_2.setImageResource(R.drawable.sign_line_true);
			img_line_3.setImageResource(R.drawable.sign_line_true);
			img_point_bg_1.setImageResource(R.drawable.sign_day_true);
			img_point_bg_2.setImageResource(R.drawable.sign_day_true);
			img_point_bg_3.setImageResource(R.drawable.sign_day_true);
			tv_point_1.setTextColor(Color.rgb(255,255,255));
			tv_point_2.setTextColor(Color.rgb(255,255,255));
			tv_point_3.setTextColor(Color.rgb(255,255,255));
		}else if(x==5){
			if(haveSign){//签过到了
				tv_day_5.setVisibility(View.VISIBLE);
				img_down_5.setVisibility(View.VISIBLE);
				img_line_5.setImageResource(R.drawable.sign_line_true);
				img_point_bg_5.setImageResource(R.drawable.sign_day_true);
				tv_point_5.setTextColor(Color.rgb(255,255,255));
				tv_day_5.setText(x+"天");
			}else{//没签过到
				tv_day_4.setVisibility(View.VISIBLE);
				img_down_4.setVisibility(View.VISIBLE);
				tv_day_4.setText((x-1)+"天");
			}
			img_line_1.setImageResource(R.drawable.sign_line_true);
			img_line_2.setImageResource(R.drawable.sign_line_true);
			img_line_3.setImageResource(R.drawable.sign_line_true);
			img_line_4.setImageResource(R.drawable.sign_line_true);
			img_point_bg_1.setImageResource(R.drawable.sign_day_true);
			img_point_bg_2.setImageResource(R.drawable.sign_day_true);
			img_point_bg_3.setImageResource(R.drawable.sign_day_true);
			img_point_bg_4.setImageResource(R.drawable.sign_day_true);
			tv_point_1.setTextColor(Color.rgb(255,255,255));
			tv_point_2.setTextColor(Color.rgb(255,255,255));
			tv_point_3.setTextColor(Color.rgb(255,255,255));
			tv_point_4.setTextColor(Color.rgb(255,255,255));
		}else if(x==6){
			if(haveSign){//签过到了
				tv_day_6.setVisibility(View.VISIBLE);
				img_down_6.setVisibility(View.VISIBLE);
				img_line_6.setImageResource(R.drawable.sign_line_true);
				img_point_bg_6.setImageResource(R.drawable.sign_day_true);
				tv_point_6.setTextColor(Color.rgb(255,255,255));
				tv_day_6.setText(x+"天");
			}else{//没签过到
				tv_day_5.setVisibility(View.VISIBLE);
				img_down_5.setVisibility(View.VISIBLE);
				tv_day_5.setText((x-1)+"天");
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
			tv_point_1.setTextColor(Color.rgb(255,255,255));
			tv_point_2.setTextColor(Color.rgb(255,255,255));
			tv_point_3.setTextColor(Color.rgb(255,255,255));
			tv_point_4.setTextColor(Color.rgb(255,255,255));
			tv_point_5.setTextColor(Color.rgb(255,255,255));
		}else if(x==7){
			if(haveSign){//签过到了
				tv_day_7.setVisibility(View.VISIBLE);
				img_down_7.setVisibility(View.VISIBLE);
				tv_point_7.setTextColor(Color.rgb(255,255,255));
				img_point_bg_7.setImageResource(R.drawable.sign_day_true);
				tv_day_7.setText(x+"天");
			}else{//没签过到
				tv_day_6.setVisibility(View.VISIBLE);
				img_down_6.setVisibility(View.VISIBLE);
				tv_day_6.setText((x-1)+"天");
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
			
			tv_point_1.setTextColor(Color.rgb(255,255,255));
			tv_point_2.setTextColor(Color.rgb(255,255,255));
			tv_point_3.setTextColor(Color.rgb(255,255,255));
			tv_point_4.setTextColor(Color.rgb(255,255,255));
			tv_point_5.setTextColor(Color.rgb(255,255,255));
			tv_point_6.setTextColor(Color.rgb(255,255,255));
		}else if(x>7){
			if(haveSign){//签过到了
				
				tv_point_7.setTextColor(Color.rgb(255,255,255));
				img_point_bg_7.setImageResource(R.drawable.sign_day_true);
				tv_day_7.setText(x+"天");
				// The color resource switches with haveSign here because slot 7 stands for every
				// day beyond seven, so the color is what marks whether today is done.
				tv_day_7.setTextColor(activity.getResources().getColor(R.color.tab_tv_color_true));
			}else{//没签过到
				tv_day_7.setText((x-1)+"天");
				tv_day_7.setTextColor(activity.getResources().getColor(R.color.tab_tv_color));
			}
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
			
			tv_point_1.setTextColor(Color.rgb(255,255,255));
			tv_point_2.setTextColor(Color.rgb(255,255,255));
			tv_point_3.setTextColor(Color.rgb(255,255,255));
			tv_point_4.setTextColor(Color.rgb(255,255,255));
			tv_point_5.setTextColor(Color.rgb(255,255,255));
			tv_point_6.setTextColor(Color.rgb(255,255,255));
		}
		
		//消失按钮
		ImageView img_dismiss = (ImageView) popup.findViewById(R.id.img_dismiss);
		img_dismiss.setOnClickListener(this);
		
		// The inflated layout becomes the only child of a ViewFlipper, which is the window's
		// content; flipping starts in showAtLocation.
		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		viewfipper.addView(popup);
		viewfipper.setFlipInterval(100*60*1000);//设置播放的 间隔时间 100分钟
		
		this.setContentView(viewfipper);
		this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Takes focus from the activity while shown, so the popup receives key events such as
		// back.
		this.setFocusable(true);
		
		// A fully transparent color, so the popup draws no backdrop of its own around the layout.
		ColorDrawable dw = new ColorDrawable(0x0);
		// make the popup window dismiss when touching outside
		this.setBackgroundDrawable(dw);
		this.update();
	}
	
	private MyCountDownTimer timer = new MyCountDownTimer(3000,1000){

		@Override
		public void onTick(long currentTime, int precent) {
			
		}

		@Override
		public void onPauseTick(int precent) {
			
		}

		@Override
		public void onFinish() {
		}
		
	};
	
	/**
	 * Plays the reward effect. The reward text slides down by y over one second and keeps its end
	 * position, then is set invisible, and the total plays R.anim.sign. The model total then gets
	 * the day's points added; with a total of 120 and a point of 5, the label reads 125美币.
	 */
	protected void tvAmin() {
		TranslateAnimation  translateAnimation = new TranslateAnimation (0,0,0,y);
	    translateAnimation.setDuration(1000);
	    translateAnimation.setFillAfter(true);
	    tv_sign_amin.startAnimation(translateAnimation);
	    
	    tv_sign_amin.setVisibility(View.INVISIBLE);
	 
	    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.sign);
	    user_sign_point.startAnimation(animation);
	    int userpoint = _SignEnterModel.getUsepoint();
	    // Updates the model itself, not only the label, so later reads of getUsepoint see the new
	    // total.
	    _SignEnterModel.setUsepoint(userpoint+Integer.valueOf(_SignEnterModel.getPoint()));
	    user_sign_point.setText(_SignEnterModel.getUsepoint()+"美币");
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();	
	}
	
	@Override
	public void onClick(View v) {
		// Only the sign button and the close image register this listener, so other ids fall to
		// the empty default.
		switch (v.getId()) {
		case R.id.btn_haveSign:
			if(haveSign){
				Toast.makeText(activity, "您已签到过了", Toast.LENGTH_SHORT).show();
			}else{
				// Disabled before the request so repeated taps cannot send a second request while
				// one is pending; sign() or handler enables it again.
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
	 * Checks connectivity first. When online, it sends the save with the model's point and streak
	 * day, and the answer arrives through getProtocolSignSaveSuccess or getProtocolSignSaveFailed.
	 */
	private void sign() {//签到
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if(flag){
			// setDelegate returns the protocol, so the object is built and wired in one
			// expression, and this popup receives its result.
			ProtocolSignSave _ProtocolSignSave = new ProtocolSignSave().setDelegate(this);
			_ProtocolSignSave.setPoint(_SignEnterModel.getPoint());//每天能获得 的分数
			_ProtocolSignSave.setX(_SignEnterModel.getX());//连续签到的天数
			new Network().send(_ProtocolSignSave, 1);
		}else{
			// Offline: nothing is sent, so the button is enabled again right away for another try.
			Toast.makeText(activity, OverallSituation.net_connect_tip, Toast.LENGTH_SHORT).show();
			btn_haveSign.setEnabled(true);
		}
	}
	
	/**
	 * Failure text handed from getProtocolSignSaveFailed to handler. It is written just before the
	 * message is sent, so it holds the latest failure text.
	 */
	private String failed;
	
	/**
	 * Created in a field initializer while the popup is being built. With the no-argument
	 * constructor it runs messages on that thread's Looper, and the protocol callbacks reach the
	 * views only through it.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() { 
		

		@SuppressLint("SimpleDateFormat")
		@Override 
		public void handleMessage(Message msg) { 
			// Any what value other than SUCCESS or FAILED skips both branches and only enables the
			// button again.
			switch(msg.what){
	        case SUCCESS: 
	        	// Today's date as an eight-digit year-month-day string in the device's default
	        	// time zone.
	        	SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
	        	String time = df.format(new Date());
	        	// 保存签到时间
	        	SharedPreferences sp = activity.getSharedPreferences("SIGN_TIME", Activity.MODE_PRIVATE);
	        	Editor edit = sp.edit();
	        	edit.putString("USER_SIGN_TIME", time);
	        	// commit writes synchronously on this thread before the animation and repaint
	        	// below run.
	        	edit.commit();
	        	
				// The on-screen y of the total is read now, before tvAmin, because that value is
				// the distance the reward text falls.
				int[] location = new int[2];
				user_sign_point.getLocationInWindow(location);
				y = location[1];
				tv_sign_amin.setVisibility(View.VISIBLE);
				tv_sign_amin.setText(_SignEnterModel.getPoint()+"美币");
				// This text is replaced moments later when tvAmin sets the new total; 120 plus a
				// point of 5 shows 125美币.
				user_sign_point.setText(_SignEnterModel.getPoint()+"美币");
				tvAmin();
				// Repaints the track now that today is signed, moving the marker from day x-1 to
				// day x; x=1 fills only the first slot.
				if(x==1){
					tv_day_1.setVisibility(View.VISIBLE);
					img_down_1.setVisibility(View.VISIBLE);
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255,255,255));
				}else if(x==2){
					// The previous day's marker is hidden so only the new day's label and triangle
					// show.
					tv_day_1.setVisibility(View.INVISIBLE);
					img_down_1.setVisibility(View.INVISIBLE);
					
					tv_day_2.setVisibility(View.VISIBLE);
					tv_day_2.setText(x+"天");
					img_down_2.setVisibility(View.VISIBLE);
					
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_line_2.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					img_point_bg_2.setImageResource(R.drawable.sign_day_true);
					
					tv_point_1.setTextColor(Color.rgb(255,255,255));
					tv_point_2.setTextColor(Color.rgb(255,255,255));
				}else if(x==3){
					tv_day_3.setVisibility(View.VISIBLE);
					tv_day_3.setText(x+"天");
					img_down_3.setVisibility(View.VISIBLE);
					
					tv_day_2.setVisibility(View.INVISIBLE);
					img_down_2.setVisibility(View.INVISIBLE);
					
					img_line_1.setImageResource(R.drawable.sign_line_true);
					img_line_2.setImageResource(R.drawable.sign_line_true);
					img_line_3.setImageResource(R.drawable.sign_line_true);
					img_point_bg_1.setImageResource(R.drawable.sign_day_true);
					img_point_bg_2.setImageResource(R.drawable.sign_day_true);
					img_point_bg_3.setImageResource(R.drawable.sign_day_true);
					tv_point_1.setTextColor(Color.rgb(255,255,255));
					tv_point_2.setTextColor(Color.rgb(255,255,255));
					tv_point_3.setTextColor(Color.rgb(255,255,255));
				}else if(x==4){
					tv_day_4.setVisibility(View.VISIBLE);
					tv_day_4.setText(x+"天");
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
					
					tv_point_1.setTextColor(Color.rgb(255,255,255));
					tv_point_2.setTextColor(Color.rgb(255,255,255));
					tv_point_3.setTextColor(Color.rgb(255,255,255));
					tv_point_4.setTextColor(Color.rgb(255,255,255));
				}else if(x==5){
					tv_day_5.setVisibility(View.VISIBLE);
					tv_day_5.setText(x+"天");
					img_down_5.setVisibility(View.VISIBLE);
					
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
					
					tv_point_1.setTextColor(Color.rgb(255,255,255));
					tv_point_2.setTextColor(Color.rgb(255,255,255));
					tv_point_3.setTextColor(Color.rgb(255,255,255));
					tv_point_4.setTextColor(Color.rgb(255,255,255));
					tv_point_5.setTextColor(Color.rgb(255,255,255));
				}else if(x==6){
					tv_day_6.setVisibility(View.VISIBLE);
					tv_day_6.setText(x+"天");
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
					
					tv_point_1.setTextColor(Color.rgb(255,255,255));
					tv_point_2.setTextColor(Color.rgb(255,255,255));
					tv_point_3.setTextColor(Color.rgb(255,255,255));
					tv_point_4.setTextColor(Color.rgb(255,255,255));
					tv_point_5.setTextColor(Color.rgb(255,255,255));
					tv_point_6.setTextColor(Color.rgb(255,255,255));
				}else if(x==7){
					tv_day_7.setVisibility(View.VISIBLE);
					tv_day_7.setText(x+"天");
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
					
					tv_point_1.setTextColor(Color.rgb(255,255,255));
					tv_point_2.setTextColor(Color.rgb(255,255,255));
					tv_point_3.setTextColor(Color.rgb(255,255,255));
					tv_point_4.setTextColor(Color.rgb(255,255,255));
					tv_point_5.setTextColor(Color.rgb(255,255,255));
					tv_point_6.setTextColor(Color.rgb(255,255,255));
				}else if(x>7){
					
					img_point_bg_7.setImageResource(R.drawable.sign_day_true);
					tv_day_7.setText(x+"天");
					tv_day_7.setTextColor(activity.getResources().getColor(R.color.tab_tv_color_true));
					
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
					tv_point_1.setTextColor(Color.rgb(255,255,255));
					tv_point_2.setTextColor(Color.rgb(255,255,255));
					tv_point_3.setTextColor(Color.rgb(255,255,255));
					tv_point_4.setTextColor(Color.rgb(255,255,255));
					tv_point_5.setTextColor(Color.rgb(255,255,255));
					tv_point_6.setTextColor(Color.rgb(255,255,255));
				}
				// Marks the popup as signed, so a later tap only shows the toast even though the
				// button is enabled again below.
				btn_haveSign.setBackgroundResource(R.drawable.btn_sign_in_true);
				haveSign = true;
				// Other screens learn of the sign-in through EventBus. The map carries one key
				// chosen by fromType, so each listener must look for its own key.
				Map<String, Object> hashmap_update = new HashMap<String, Object>();
				if(fromType==1){
					hashmap_update.put("haveSign", true);
				}else if(fromType==2){
					hashmap_update.put("haveSign_Money", true);
				}else if(fromType==3){//首页页面
					hashmap_update.put("haveSign_Home", true);
				}
				EventBus.getDefault().post(hashmap_update);
				break;
	        // Shows the text stored by getProtocolSignSaveFailed; haveSign stays false, so the
	        // user can tap again.
	        case FAILED:
	        	Toast.makeText(activity, failed, Toast.LENGTH_SHORT).show();
	        	break;
			}
			// Runs after both outcomes, ending the disabled period that started in onClick.
			btn_haveSign.setEnabled(true);
		}
	};
	
	/**
	 * Message codes shared by the callbacks and handler; they only need to differ from each other.
	 */
	static final int SUCCESS = 90;
	static final int FAILED = 79;
	
	@Override
	public void getProtocolSignSaveSuccess() {
		// Posts instead of touching views directly, so the UI work runs on the handler's thread
		// whatever thread the protocol calls back on.
		handler.sendEmptyMessage(SUCCESS);
	}

	@Override
	public void getProtocolSignSaveFailed(String failed) {
		// Stored before sending, so handler reads this message when it runs.
		this.failed = failed;
		handler.sendEmptyMessage(FAILED);
	}

}
