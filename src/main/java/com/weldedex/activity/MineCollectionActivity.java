/*
 * Shows a user's saved shops or products, with one list fragment in R.id.fragment_collection that
 * is swapped when either tab icon is tapped. onCreate registers the activity in the application's
 * activity list, which onDestroy undoes. It then reads the "mark" extra, sizes the header and adds
 * the shop fragment as the first content. Clicks update both icon images and call
 * setApplicationFragment, which replaces whatever fragment is showing.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.app.MyApplication;
import com.weldedex.fragment.ProjectCollectionFragment;
import com.weldedex.fragment.ShopCollectionFragment;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.OverallSituation;

/**
 * 我的収藏
 * */
@SuppressLint("ShowToast")
public class MineCollectionActivity extends FragmentActivity implements
		View.OnClickListener {
	/** application */
	private MyApplication application;

	/** 店铺收藏，产品收藏图标 */
	private ImageView img_shop_colleation, img_prod_collection;

	/** Collection Type:1,shop; 2,products */
	int collectionType;

	/**
	 * Holds the "mark" extra from the launching intent; because it is static, every instance
	 * shares it and it keeps the last value after this activity ends.
	 */
	public static String mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_collection);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		mark = getIntent().getStringExtra("mark");
		initUI();
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	/** initUI */
	private void initUI() {
		TextView tv_mine_read_ = (TextView) findViewById(R.id.tv_mine_read_);
		RelativeLayout relative_ = (RelativeLayout) findViewById(R.id.relative_);
		ViewGroup.LayoutParams params = relative_.getLayoutParams();
		// Integer math multiplies before dividing, so a screen 1280 pixels tall gives 1280 * 7 /
		// 72 = 124 pixels, truncated from 124.4.
		params.height = OverallSituation.SCREENHIGHT * 7 / 72;
		params.width = OverallSituation.SCREENWIDTH;
		relative_.setLayoutParams(params);

		// The launching intent must carry "mark", since equals is called on it; only the value
		// "toRead" retitles the header.
		if (mark.equals("toRead")) {
			tv_mine_read_.setText("最近浏览");
		}

		img_shop_colleation = (ImageView) findViewById(R.id.img_shop_colleation);
		img_prod_collection = (ImageView) findViewById(R.id.img_prod_collection);
		img_shop_colleation.setOnClickListener(this);
		img_prod_collection.setOnClickListener(this);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// The shop list is the default view; add is used once here, and later switches use replace
		// so each tap swaps the fragment instead of stacking another one.
		ft.add(R.id.fragment_collection, new ShopCollectionFragment());
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_shop_colleation:
			img_shop_colleation.setImageResource(R.drawable.read_shop_true);
			img_prod_collection.setImageResource(R.drawable.read_prod_false);
			collectionType = 1;
			setApplicationFragment(collectionType);
			break;
		case R.id.img_prod_collection:
			img_shop_colleation.setImageResource(R.drawable.read_shop_false);
			img_prod_collection.setImageResource(R.drawable.read_prod_true);
			collectionType = 2;
			setApplicationFragment(collectionType);
			break;
		}
	}

	public void setApplicationFragment(int type) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();

		// A type other than 1 or 2 commits an empty transaction and leaves the current fragment in
		// place; each call builds a new fragment, so tapping the active tab reloads it.
		if(type == 1) {
			ft.replace(R.id.fragment_collection, new ShopCollectionFragment());
		} else if(type == 2) {
			ft.replace(R.id.fragment_collection, new ProjectCollectionFragment());
		}

		ft.commit();
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed after finishing with the exit animation; every other key returns false,
		// reporting it unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			flag = true;
		}
		return flag;
	}

}
