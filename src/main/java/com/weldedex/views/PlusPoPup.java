/*
 * Shows a full-width popup menu over MainActivity whose six image buttons open other screens. The
 * constructor inflates the layout, sizes the buttons and a header image from
 * OverallSituation.SCREENWIDTH, registers this object as the click listener on every button, and
 * wraps the layout in a ViewFlipper that becomes the content view. onClick reads the user id from
 * UserInfo and, for every item except the first, opens the login screen when that id is 0. Each
 * click then runs the ActivityAnim transition and dismisses the popup.
 */
package com.weldedex.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.weldedex.activity.FriendsDynamicActivity;
import com.weldedex.activity.LoginActivity;
import com.weldedex.activity.MainActivity;
import com.weldedex.activity.MeCollectionActivity;
import com.weldedex.activity.MipcaActivityCapture;
import com.weldedex.activity.NearbyFriendsActivity;
import com.weldedex.activity.NewbiePlusActivity;
import com.weldedex.activity.R;
import com.weldedex.activity.ShopAroundActivity;
import com.weldedex.model.UserInfo;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;

public class PlusPoPup extends PopupWindow implements View.OnClickListener {
	

	
	
	public PlusPoPup(MainActivity context) {
		super(context);
		mContext=context;

		View view;	
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.plus_popup_, null);
		this.plus_popup=view;
		ImageView um_share_copy=(ImageView)plus_popup.findViewById(R.id.um_share_copy);
		ImageView um_share_friends=(ImageView)plus_popup.findViewById(R.id.um_share_friends);
		ImageView um_share_msg=(ImageView)plus_popup.findViewById(R.id.um_share_msg);
		ImageView um_share_qq=(ImageView)plus_popup.findViewById(R.id.um_share_qq);
		ImageView um_share_weixin=(ImageView)plus_popup.findViewById(R.id.um_share_weixin);
		ImageView um_share_sina=(ImageView)plus_popup.findViewById(R.id.um_share_sina);
		
		ImageView um_share_cancel=(ImageView)plus_popup.findViewById(R.id.um_share_cancel);
		
		ImageView img_msososlogan=(ImageView)plus_popup.findViewById(R.id.img_msososlogan);
		
		// The header image is sized from the screen width with integer math: on a 720 px screen it
		// becomes 340 wide (720*17/36) by 400 high (720*5/9).
		LayoutParams params5 = img_msososlogan.getLayoutParams();
		params5.width = OverallSituation.SCREENWIDTH*17/36;
		params5.height = OverallSituation.SCREENWIDTH*5/9;
		img_msososlogan.setLayoutParams(params5);
		
		RelativeLayout rl_share_top=(RelativeLayout)plus_popup.findViewById(R.id.rl_share_top);
		
		
		// The shared button width is 127/720 of the screen, so 720 px gives 127 and 1080 px gives
		// 190 (137160/720 truncated); multiplying before dividing keeps the integer result from
		// dropping to zero.
		int width=OverallSituation.SCREENWIDTH*127/720;
		
		
		LayoutParams params2 = um_share_copy.getLayoutParams();
		params2.width = width;
		// Height keeps a 127:197 ratio to the width: 127 wide gives 197 high, and 190 wide gives
		// 294 (37430/127 truncated); the same formula is repeated for all six buttons.
		params2.height = width*197/127;
		um_share_copy.setLayoutParams(params2);
		
		LayoutParams params = um_share_friends.getLayoutParams();
		params.width = width;
		params.height = width*197/127;
		um_share_friends.setLayoutParams(params);
		
		LayoutParams params3 = um_share_msg.getLayoutParams();
		params3.width = width;
		params3.height = width*197/127;
		um_share_msg.setLayoutParams(params3);
		
		LayoutParams params6= um_share_qq.getLayoutParams();
		params6.width = width;
		params6.height = width*197/127;
		um_share_qq.setLayoutParams(params6);
		
		LayoutParams params4 = um_share_weixin.getLayoutParams();
		params4.width = width;
		params4.height = width*197/127;
		um_share_weixin.setLayoutParams(params4);
		LayoutParams params7 = um_share_sina.getLayoutParams();
		params7.width = width;
		params7.height = width*197/127;
		um_share_sina.setLayoutParams(params7);

		// rl_share_top and um_share_cancel have no case in onClick, so tapping them only runs the
		// transition and dismiss at its end.
		rl_share_top.setOnClickListener(this);
		um_share_copy.setOnClickListener(this);
		um_share_friends.setOnClickListener(this);
		um_share_msg.setOnClickListener(this);
		um_share_qq.setOnClickListener(this);
		um_share_weixin.setOnClickListener(this);
		um_share_sina.setOnClickListener(this);
		um_share_cancel.setOnClickListener(this);
		
		
		
		
		// The flipper holds only this one child, so starting it leaves the same view on screen;
		// the interval below is 6,000,000 ms, or 100 minutes.
		viewfipper = new ViewFlipper(context);

		viewfipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		viewfipper.addView(plus_popup);
		viewfipper.setFlipInterval(100 * 60000);// 切换时间用不到
		
		// 设置弹出窗体的View
		this.setContentView(viewfipper);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		update();
	}
	private ViewFlipper viewfipper;
	private Activity mContext;
	private View plus_popup;
	/**
	 * Shows the window, then starts the flipper; viewfipper is set in the constructor, so it is
	 * never null here.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
	
	
	
	
	public interface PlusPoPupDelegate{
		public void getPlusPoPupSuccess();
	}
	
	PlusPoPupDelegate delegate;
	
	
	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public PlusPoPup setDelegate(PlusPoPupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	
	@Override
	public void onClick(View v) {
		// A userId of 0 is treated as logged out; every case except um_share_copy checks it before
		// opening its screen.
		long userId = UserInfo.getInstance().userId;
		switch(v.getId()) {
		case R.id.um_share_copy:
			Intent intent = new Intent(mContext, ShopAroundActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.um_share_friends:
			if(userId ==0) {
				//未登录
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			}else {
				//已登录
				mContext.startActivity(new Intent(mContext, NearbyFriendsActivity.class));
			}
			break;
		case R.id.um_share_msg:
			if(userId ==0) {
				//未登录
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			}else {
				//已登录
				Intent intent2 = new Intent(mContext, FriendsDynamicActivity.class);
				// The id is sent as a String extra under the key userId, so the receiving screen
				// must read it as a string; MeCollectionActivity gets the same extra below.
				intent2.putExtra("userId", String.valueOf(userId));
				mContext.startActivity(intent2);
			}
			break;
		case R.id.um_share_qq:
			if(userId ==0) {
				//未登录
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			}else {
				//已登录，扫一扫
				mContext.startActivity(new Intent(mContext, MipcaActivityCapture.class));
			}
			break;
		case R.id.um_share_weixin:
			if(userId ==0) {
				//未登录
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			}else {
				//已登录
				mContext.startActivity(new Intent(mContext, NewbiePlusActivity.class));
			}
			break;
		case R.id.um_share_sina:
			if(userId ==0) {
				//未登录
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			}else {
				//已登录
				Intent intent3 = new Intent(mContext, MeCollectionActivity.class);
				intent3.putExtra("userId", String.valueOf(userId));
				mContext.startActivity(intent3);
			}
			break;
		}
		// Runs after every click, including ids with no case, so tapping any registered view
		// closes the popup.
		ActivityAnim.animTO(mContext);
		this.dismiss();
	}
	
}
