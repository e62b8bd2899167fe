/*
 * Static helpers that each apply one enter and exit animation pair to an activity through
 * overridePendingTransition. Each is called right after startActivity or finish so that the pair
 * replaces the default transition.
 */
package com.weldedex.tools;

import android.app.Activity;

import com.weldedex.activity.R;

public class ActivityAnim {

	/**
	 * 从右覆盖效果
	 */
	public static void animTO(Activity content){
		// The first resource animates the incoming activity and the second the outgoing one.
		content.overridePendingTransition(R.anim.other_move_in_left,R.anim.self_move_out_left);
	}
	/**
	 * 从左覆盖效果
	 */
	public static void animOUT(Activity content){
		content.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	/**
	 * 从上到下(退出动画)
	 */
	public static void animUP(Activity content){
		content.overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
	}
	/**
	 * 渐变效果(退出动画)
	 */
	public static void animFADE(Activity content){
		content.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	/**
	 * 推送效果
	 */
	public static void animPUSH_BOTTOM_EXIT(Activity content){
		// no_anim keeps the incoming activity still while the outgoing one plays dialog_exit. The
		// ENTER variants reverse this and animate the new activity over a still one.
		content.overridePendingTransition(R.anim.no_anim, R.anim.dialog_exit);
	}
	/**
	 * 推送效果
	 */
	public static void animPUSH_BOTTOM_ENTER(Activity content){
		content.overridePendingTransition(R.anim.dialog_enter,R.anim.no_anim);
	}
	
	/**
	 * 推送效果
	 */
	public static void animPUSH_TOP_EXIT(Activity content){
		content.overridePendingTransition(R.anim.no_anim, R.anim.push_top_out);
	}
	
	/**
	 * 推送效果
	 */
	public static void animPUSH_TOP_ENTER(Activity content){
		content.overridePendingTransition(R.anim.push_top_in, R.anim.no_anim);
	}
	
	/**
	 * 推送效果
	 */
	public static void animPUSH_LEFT_EXIT(Activity content){
		content.overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
	}
	
	/**
	 * 推送效果
	 */
	public static void animPUSH_LEFT_ENTER(Activity content){
		content.overridePendingTransition(R.anim.other_move_in_left, R.anim.no_anim);
	}

}
