/*
 * Builds full-screen, non-cancelable guide overlays for the home and mine screens and returns them
 * unshown. The only exit is tapping the inner image, which notifies the delegate and closes the
 * dialog. Both builders write the same dialog field, so a tap closes the dialog built most
 * recently, whichever overlay it was on.
 */
package com.weldedex.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldedex.activity.R;
import com.weldedex.tools.OverallSituation;

/**
 * 新手引导类，主页和我的的提示
 *
 */
public class NoviceHint {
	/**
	 * Notified when the user taps the image; it must be set before that tap.
	 */
	NoviceHintDelegate delegate;
	/**
	 * Read inside the click listeners at tap time, so building a second dialog changes which one
	 * they close.
	 */
	private Dialog dialog;
	public NoviceHint setDelegate(NoviceHintDelegate delegate){
		this.delegate = delegate;
		return this;
	}
	public interface NoviceHintDelegate{
		public void getHint();
	}
	@SuppressLint("InflateParams")
	public Dialog HomeHint(Activity activity){
		View layout = LayoutInflater.from(activity).inflate(R.layout.novice_home, null);
		RelativeLayout novice_hint_by_find = (RelativeLayout)layout.findViewById(R.id.novice_hint_by_home);
		ImageView img_know = (ImageView)layout.findViewById(R.id.img_know);
		// On screens 600 or lower in the stored height, the image gets a fixed 20-pixel bottom
		// margin, since layout margins are in pixels.
		if (OverallSituation.SCREENHIGHT<=600) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_know.getLayoutParams();
			params.bottomMargin = 20;
			img_know.setLayoutParams(params);
		}
		img_know.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The delegate is told before the dialog closes.
				delegate.getHint();
				dialog.dismiss();
			}
		});
		
		dialog = new Dialog(activity, R.style.FullScreenDialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 设置透明度为0.6 
		lp.alpha = 0.6f;
		window.setAttributes(lp);
		// The back key cannot close it, so the image tap is the only way out.
		dialog.setCancelable(false);
		// Only the inner RelativeLayout becomes the content, sized -1 by -1, which is MATCH_PARENT
		// in both directions.
		dialog.setContentView(novice_hint_by_find, new LinearLayout.LayoutParams(-1, -1));
		return dialog;
	}
	
	@SuppressLint("InflateParams")
	public Dialog MineHint(Activity activity){
		View layout = LayoutInflater.from(activity).inflate(R.layout.novice_mine, null);
		RelativeLayout novice_hint_by_find = (RelativeLayout)layout.findViewById(R.id.novice_hint_by_mine);
		ImageView img_know = (ImageView)layout.findViewById(R.id.img_know);
		img_know.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.getHint();
				dialog.dismiss();
			}
		});
		
		dialog = new Dialog(activity, R.style.FullScreenDialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 设置透明度为0.6 
		lp.alpha = 0.6f;
		window.setAttributes(lp);
		dialog.setCancelable(false);
		dialog.setContentView(novice_hint_by_find, new LinearLayout.LayoutParams(-1, -1));
		return dialog;
	}
}
