/*
 * Builds three full-screen guide dialogs, one per layout, each with its window alpha set to 0.6.
 * Each dialog cannot be cancelled and closes only through its img_know image. A tap there calls
 * the delegate's getHint and then dismisses whatever dialog the shared field holds. The caller
 * shows the returned dialog, and setDelegate must come first because each tap calls the delegate.
 */
package com.weldedex.views;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldedex.activity.R;
import com.weldedex.tools.OverallSituation;

public class NoviceHint {

	/**
	 * Notified before a dialog is dismissed; it must be set before any img_know is tapped.
	 */
	NoviceHintDelegate delegate;

	/**
	 * Holds the dialog built by the most recent call to any of the three methods. Each img_know
	 * listener reads this field at tap time, so it dismisses the latest dialog rather than
	 * necessarily the one it was built with.
	 */
	private Dialog dialog;

	public NoviceHint setDelegate(NoviceHintDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public interface NoviceHintDelegate {
		void getHint();
	}

	@SuppressWarnings("deprecation")
	public Dialog findHint(Activity activity) {
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.novice_hint_find, null);
		RelativeLayout novice_hint_by_find = (RelativeLayout) layout
				.findViewById(R.id.novice_hint_by_find);
		RelativeLayout rl_hint_left_w = (RelativeLayout) layout
				.findViewById(R.id.rl_hint_left_w);
		ImageView img_know = (ImageView) layout.findViewById(R.id.img_know);
		img_know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.getHint();
				dialog.dismiss();
			}
		});
		// Sets the left column to a quarter of the screen width; a SCREENWIDTH of 1080 gives 270
		// through integer division.
		ViewGroup.LayoutParams params = rl_hint_left_w.getLayoutParams();
		params.width = OverallSituation.SCREENWIDTH / 4;
		rl_hint_left_w.setLayoutParams(params);
		dialog = new Dialog(activity, R.style.FullScreenDialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The alpha applies to the whole dialog window, its content included, not just to a
		// backdrop.
		lp.alpha = 0.6f;
		window.setAttributes(lp);
		// Not cancelable, so the back key and outside taps do nothing, and img_know is the only
		// way out.
		dialog.setCancelable(false);
		dialog.setContentView(novice_hint_by_find, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		return dialog;
	}

	@SuppressWarnings("deprecation")
	public Dialog HomeHint(Activity activity) {
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.novice_home, null);
		ViewPager mPager = (ViewPager) layout.findViewById(R.id.pager);
		ViewGroup.LayoutParams pagerParams = mPager.getLayoutParams();
		// Sizes the pager from a third of the width left after TEN_PX. With SCREENWIDTH 1080,
		// TEN_PX 10 and STATUS_HEIGHT 72, imgWidth is 1070/3 = 356. The pager height then becomes
		// 36 + 356 = 392, and page_hight becomes 72 + 356 = 428.
		int imgWidth = (OverallSituation.SCREENWIDTH - OverallSituation.TEN_PX) / 3;
		pagerParams.height = OverallSituation.STATUS_HEIGHT / 2 + imgWidth;
		// Writes a shared static value as a side effect, so readers of page_hight see the figure
		// from the latest HomeHint call.
		OverallSituation.page_hight = OverallSituation.STATUS_HEIGHT + imgWidth;
		mPager.setLayoutParams(pagerParams);
		RelativeLayout novice_hint_by_find = (RelativeLayout) layout
				.findViewById(R.id.novice_hint_by_home);
		ImageView img_know = (ImageView) layout.findViewById(R.id.img_know);
		// When SCREENHIGHT is 600 or less, the button's bottom margin is forced to 20 pixels.
		// Larger screens keep the margin from the layout.
		if (OverallSituation.SCREENHIGHT <= 600) {
			RelativeLayout.LayoutParams novice_img = (RelativeLayout.LayoutParams) img_know.getLayoutParams();
			novice_img.bottomMargin = 20;
			img_know.setLayoutParams(novice_img);
		}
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
		lp.alpha = 0.6f;
		window.setAttributes(lp);
		dialog.setCancelable(false);
		// Only the inner RelativeLayout found by id becomes the content, stretched to fill the
		// dialog in both directions.
		dialog.setContentView(novice_hint_by_find, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		return dialog;
	}

	public Dialog MineHint(Activity activity) {
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.novice_mine, null);
		RelativeLayout novice_hint_by_find = (RelativeLayout) layout
				.findViewById(R.id.novice_hint_by_mine);
		ImageView img_know = (ImageView) layout.findViewById(R.id.img_know);
		ImageView mine_hint_info = (ImageView) layout
				.findViewById(R.id.mine_hint_info);
		ImageView mine_hint_msg_ = (ImageView) layout
				.findViewById(R.id.mine_hint_msg_);
		ImageView mine_hint_msg_tv = (ImageView) layout
				.findViewById(R.id.mine_hint_msg_tv);
		// A SCREENWIDTH below 600 removes the three extra hint images from the layout, while wider
		// screens keep them visible.
		if (OverallSituation.SCREENWIDTH < 600) {
			mine_hint_info.setVisibility(View.GONE);
			mine_hint_msg_.setVisibility(View.GONE);
			mine_hint_msg_tv.setVisibility(View.GONE);
		}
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
		lp.alpha = 0.6f;
		window.setAttributes(lp);
		dialog.setCancelable(false);
		dialog.setContentView(novice_hint_by_find, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		return dialog;
	}

}
