/*
 * Introduces the app on five swipeable pages, each with a background drawable and a text image.
 * Every page is built up front in onCreate and kept in mAllLayout. The text image on each page is
 * sized as a fixed fraction of the screen. The ViewPager adapter only adds and removes these
 * prebuilt views. A button on the last page opens MainActivity and closes this screen.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weldedex.app.MyApplication;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;

import java.util.ArrayList;

/**
 * 功能介绍
 */
public class NewBieActivity extends Activity {
	private ArrayList<View> mAllLayout = new ArrayList<View>();
	/**
	 * Backgrounds, parallel to mDraw: both are indexed by the same page number, and this array's
	 * length sets the page count.
	 */
	private int[] mDrawRes = { R.drawable.help1, R.drawable.help2,
			R.drawable.help3, R.drawable.help4, R.drawable.help5 };
	private int[] mDraw= { R.drawable.help1_tv, R.drawable.help2_tv,
		R.drawable.help3_tv, R.drawable.help4_tv, R.drawable.help5_tv };
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_bie);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		
		for (int i = 0; i < mDrawRes.length; i++) {
			View layout = getLayoutInflater().inflate(R.layout.pageritem, null);
			RelativeLayout help_top_height=(RelativeLayout)layout.findViewById(R.id.help_top_height);//顶部空的reLayout
			ViewGroup.LayoutParams params=help_top_height.getLayoutParams();
			// The top spacer gets 3/64 of the screen height; on a 1280-pixel-high screen that is
			// 1280*3/64 = 60.
			params.height=OverallSituation.SCREENHIGHT*3/64;
			params.width=OverallSituation.SCREENWIDTH;
			help_top_height.setLayoutParams(params);
			
			ImageView help_img_tv_show=(ImageView)layout.findViewById(R.id.help_img_tv_show);//提示文字图
			help_img_tv_show.setImageResource(mDraw[i]);
			
			
			ViewGroup.LayoutParams img_params=help_img_tv_show.getLayoutParams();
			//先写死
			if(i==0) {//第一张
			img_params.height=OverallSituation.SCREENHIGHT*296/1280;
			img_params.width=OverallSituation.SCREENWIDTH*475/720;

			}else if(i==1) {
				img_params.height=OverallSituation.SCREENHIGHT*296/1280;
				img_params.width=OverallSituation.SCREENWIDTH*656/720;

			}else if(i==2) {
				img_params.height=OverallSituation.SCREENHIGHT*294/1280;
				img_params.width=OverallSituation.SCREENWIDTH*518/720;

			}else if(i==3) {
				img_params.height=OverallSituation.SCREENHIGHT*294/1280;
				img_params.width=OverallSituation.SCREENWIDTH*591/720;

			}else if(i==4) {
				img_params.height=OverallSituation.SCREENHIGHT*306/1280;
				img_params.width=OverallSituation.SCREENWIDTH*491/720;

			}
			help_img_tv_show.setLayoutParams(img_params);
			
			layout.setBackgroundResource(mDrawRes[i]);
			
			// 最后一页显示进入按钮
			if (i == mDrawRes.length - 1) {
				Button mButton = (Button) layout
						.findViewById(R.id.btn_experience);
				mButton.setVisibility(View.VISIBLE);
				mButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(NewBieActivity.this,
								MainActivity.class));
						// Finishing here means back from MainActivity does not return to the
						// introduction.
						finish();
					}
				});
			}
			mAllLayout.add(layout);
		}
		
		final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one attached.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page's view is its own key, because instantiateItem returns the view
				// itself.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mDrawRes.length;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				// Reuses the view built in onCreate and adds it directly to the ViewPager instead
				// of inflating a new one.
				View v = mAllLayout.get(position);
				viewPager.addView(v);
				return v;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				View v = mAllLayout.get(position);
				viewPager.removeView(v);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			return true;
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		// Removes this screen from the application's activity list, which onCreate added it to.
		application.activities.remove(this);
		super.onDestroy();
	}
	
}
