/*
 * Provides an on-screen keypad for entering a score and returns the result to the caller. iniUI
 * sizes every key and spacer as fractions of the screen width and makes this activity the click
 * listener for all keys. onClick appends each key's tag to mContentStr, and checkString then
 * enables or disables keys. This limits the text to a single digit, a digit and point, a digit,
 * point and digit, or "10". Delete clears the text and restores the starting key state. Enter
 * returns the text with result code 10 and also stores it with a 分 suffix in
 * OverallSituation.fraction.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.app.MyApplication;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.OverallSituation;

public class TaskGradeActivity extends Activity implements View.OnClickListener {

	/**
	 * Digit keys indexed by their value: img[0] is the zero key and img[1] to img[9] are the keys
	 * 1 to 9, so each key's tag equals its index.
	 */
	private ImageView[] img;
	private ImageView img_point_key;
	private ImageView img_delete_key;
	private ImageView enter_key;

	/**
	 * Text typed so far; it starts empty and only the delete key resets it.
	 */
	private String mContentStr = "";
	/**
	 * Shows mContentStr; every change to the string is copied here right away.
	 */
	private TextView mContent;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_grade);

		application = (MyApplication) getApplication();
		// Added here and removed in onDestroy, which keeps the application's activity list in step
		// with this screen's lifetime.
		application.activities.add(this);
		iniUI();
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	private void iniUI() {

		LinearLayout line6 = (LinearLayout) findViewById(R.id.line6);
		LinearLayout line7 = (LinearLayout) findViewById(R.id.line7);
		LinearLayout line8 = (LinearLayout) findViewById(R.id.line8);
		LinearLayout line9 = (LinearLayout) findViewById(R.id.line9);
		LinearLayout line10 = (LinearLayout) findViewById(R.id.line10);
		LinearLayout line11 = (LinearLayout) findViewById(R.id.line11);
		LinearLayout line12 = (LinearLayout) findViewById(R.id.line12);
		LinearLayout line13 = (LinearLayout) findViewById(R.id.line13);
		LinearLayout lins11 = (LinearLayout) findViewById(R.id.lins11);
		LinearLayout lins12 = (LinearLayout) findViewById(R.id.lins12);
		LinearLayout lins13 = (LinearLayout) findViewById(R.id.lins13);
		RelativeLayout relss_left = (RelativeLayout) findViewById(R.id.relss_left);
		RelativeLayout relss_right = (RelativeLayout) findViewById(R.id.relss_right);
		RelativeLayout relass = (RelativeLayout) findViewById(R.id.relass);

		// Length 10, so the tag loop and unClickedAll cover exactly the ten digit keys; the point,
		// delete and enter keys are kept outside the array.
		img = new ImageView[10];
		img[1] = (ImageView) findViewById(R.id.img_1_key);
		img[2] = (ImageView) findViewById(R.id.img_2_key);
		img[3] = (ImageView) findViewById(R.id.img_3_key);
		img[4] = (ImageView) findViewById(R.id.img_4_key);
		img[5] = (ImageView) findViewById(R.id.img_5_key);
		img[6] = (ImageView) findViewById(R.id.img_6_key);
		img[7] = (ImageView) findViewById(R.id.img_7_key);
		img[8] = (ImageView) findViewById(R.id.img_8_key);
		img[9] = (ImageView) findViewById(R.id.img_9_key);
		// The zero key fills index 0, so the loop below gives it the tag "0".
		img[0] = (ImageView) findViewById(R.id.img_zero_key);

		for (int i = 0; i < img.length; i++) {
			// The tag is the text appended on click: key i appends the string form of i.
			img[i].setTag(i + "");
		}

		img_point_key = (ImageView) findViewById(R.id.img_point_key);
		// The point key appends "." through the same path in onClick as the digits.
		img_point_key.setTag(".");

		img_delete_key = (ImageView) findViewById(R.id.img_delete_key);
		enter_key = (ImageView) findViewById(R.id.enter_key);
		mContent = (TextView) findViewById(R.id.score_text1);
		// This local unit is one fifth of the screen width; the spacer columns below use a fifth
		// of that again. On a 1000 px screen, keys are 200 px and line6 to line13 are 40 px wide.
		int SCREENWIDTH = OverallSituation.SCREENWIDTH / 5;

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams para1;
		// Each digit key becomes a square one fifth of the screen width, for example 216 px on a
		// 1080 px screen.
		para1 = img[1].getLayoutParams();
		// 修改view的属性
		para1.height = OverallSituation.SCREENWIDTH / 5;
		para1.width = OverallSituation.SCREENWIDTH / 5;
		// 刷新view属性;
		img[1].setLayoutParams(para1);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams para2;
		para2 = img[2].getLayoutParams();
		// 修改view的属性
		para2.height = OverallSituation.SCREENWIDTH / 5;
		para2.width = OverallSituation.SCREENWIDTH / 5;
		// 刷新view属性;
		img[2].setLayoutParams(para2);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams para3;
		para3 = img[3].getLayoutParams();
		// 修改view的属性
		para3.height = OverallSituation.SCREENWIDTH / 5;
		para3.width = OverallSituation.SCREENWIDTH / 5;
		// 刷新view属性;
		img[3].setLayoutParams(para3);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams para4;
		para4 = img[4].getLayoutParams();
		// 修改view的属性
		para4.height = OverallSituation.SCREENWIDTH / 5;
		para4.width = OverallSituation.SCREENWIDTH / 5;
		// 刷新view属性;
		img[4].setLayoutParams(para4);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams para5;
		para5 = img[5].getLayoutParams();
		// 修改view的属性
		para5.height = OverallSituation.SCREENWIDTH / 5;
		para5.width = OverallSituation.SCREENWIDTH / 5;
		// 刷新view属性;
		img[5].setLayoutParams(para5);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams para6;
		para6 = img[6].getLayoutParams();
		// 修改view的属性
		para6.height = OverallSituation.SCREENWIDTH / 5;
		para6.width = OverallSituation.SCREENWIDTH / 5;
		// 刷新view属性;
		img[6].setLayoutParams(para6);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams para7;
		para7 = img[7].getLayoutParams();
		// 修改view的属性
		para7.height = OverallSituation.SCREENWIDTH / 5;
		para7.width = OverallSituation.SCREENWIDTH / 5;
		// 刷新view属性;
		img[7].setLayoutParams(para7);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams para8;
		para8 = img[8].getLayoutParams();
		// 修改view的属性
		para8.height = OverallSituation.SCREENWIDTH / 5;
		para8.width = OverallSituation.SCREENWIDTH / 5;
		// 刷新view属性;
		img[8].setLayoutParams(para8);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams para9;
		para9 = img[9].getLayoutParams();
		// 修改view的属性
		para9.height = OverallSituation.SCREENWIDTH / 5;
		para9.width = OverallSituation.SCREENWIDTH / 5;
		// 刷新view属性;
		img[9].setLayoutParams(para9);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams parapoint;
		parapoint = img_point_key.getLayoutParams();
		// 修改view的属性
		parapoint.height = OverallSituation.SCREENWIDTH / 5;
		parapoint.width = OverallSituation.SCREENWIDTH / 5;
		// 刷新view属性;
		img_point_key.setLayoutParams(parapoint);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams parazero;
		parazero = img[0].getLayoutParams();
		// 修改view的属性
		parazero.height = OverallSituation.SCREENWIDTH / 5;
		parazero.width = OverallSituation.SCREENWIDTH / 5;

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams paradelete;
		paradelete = img_delete_key.getLayoutParams();
		// 修改view的属性
		paradelete.height = OverallSituation.SCREENWIDTH / 5;
		paradelete.width = OverallSituation.SCREENWIDTH / 5;
		// 刷新view属性;
		img_delete_key.setLayoutParams(paradelete);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams paraenter;
		paraenter = enter_key.getLayoutParams();
		// 修改view的属性
		paraenter.height = OverallSituation.SCREENWIDTH / 5;
		// The enter key keeps the one-fifth height and takes the width left after two key columns:
		// on a 1000 px screen, 1000 - 1000 * 2 / 5 = 600 px.
		paraenter.width = OverallSituation.SCREENWIDTH - (OverallSituation.SCREENWIDTH * 2 / 5);
		// 刷新view属性;
		enter_key.setLayoutParams(paraenter);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams paras6;
		// Spacer columns line6 to line13 are a full key tall but one twenty-fifth of the screen
		// wide, because the local SCREENWIDTH is already width / 5.
		paras6 = line6.getLayoutParams();
		// 修改view的属性
		paras6.height = OverallSituation.SCREENWIDTH / 5;
		paras6.width = SCREENWIDTH / 5;
		// 刷新view属性;
		line6.setLayoutParams(paras6);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams paras7;
		paras7 = line7.getLayoutParams();
		// 修改view的属性
		paras7.height = OverallSituation.SCREENWIDTH / 5;
		paras7.width = SCREENWIDTH / 5;
		// 刷新view属性;
		line7.setLayoutParams(paras7);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams paras8;
		paras8 = line8.getLayoutParams();
		// 修改view的属性
		paras8.height = OverallSituation.SCREENWIDTH / 5;
		paras8.width = SCREENWIDTH / 5;
		// 刷新view属性;
		line8.setLayoutParams(paras8);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams paras9;
		paras9 = line9.getLayoutParams();
		// 修改view的属性
		paras9.height = OverallSituation.SCREENWIDTH / 5;
		paras9.width = SCREENWIDTH / 5;
		// 刷新view属性;
		line9.setLayoutParams(paras9);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams paras10;
		paras10 = line10.getLayoutParams();
		// 修改view的属性
		paras10.height = OverallSituation.SCREENWIDTH / 5;
		paras10.width = SCREENWIDTH / 5;
		// 刷新view属性;
		line10.setLayoutParams(paras10);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams paras11;
		paras11 = line11.getLayoutParams();
		// 修改view的属性
		paras11.height = OverallSituation.SCREENWIDTH / 5;
		paras11.width = SCREENWIDTH / 5;
		// 刷新view属性;
		line11.setLayoutParams(paras11);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams paras12;
		paras12 = line12.getLayoutParams();
		// 修改view的属性
		paras12.height = OverallSituation.SCREENWIDTH / 5;
		paras12.width = SCREENWIDTH / 5;
		// 刷新view属性;
		line12.setLayoutParams(paras12);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams paras13;
		paras13 = line13.getLayoutParams();
		// 修改view的属性
		paras13.height = OverallSituation.SCREENWIDTH / 5;
		paras13.width = SCREENWIDTH / 5;

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams pararl;
		// relss_left and relss_right are four fifths of a key wide, for example 160 px on a 1000
		// px screen; relss_right is also made as tall as the screen is wide.
		pararl = relss_left.getLayoutParams();
		// 修改view的属性
		pararl.width = SCREENWIDTH * 4 / 5;
		// 刷新view属性;
		relss_left.setLayoutParams(pararl);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams pararr;
		pararr = relss_right.getLayoutParams();
		// 修改view的属性
		pararr.height = OverallSituation.SCREENWIDTH;
		pararr.width = SCREENWIDTH * 4 / 5;
		// 刷新view属性;
		relss_right.setLayoutParams(pararr);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams pararls11;
		// lins11 to lins13 are a tenth of a key tall, for example 20 px on a 1000 px screen.
		pararls11 = lins11.getLayoutParams();
		// 修改view的属性
		pararls11.height = SCREENWIDTH * 1 / 10;
		// 刷新view属性;
		lins11.setLayoutParams(pararls11);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams pararls12;
		pararls12 = lins12.getLayoutParams();
		// 修改view的属性
		pararls12.height = SCREENWIDTH * 1 / 10;
		// 刷新view属性;
		lins12.setLayoutParams(pararls12);

		// view.getLayoutParams(绝对布局:LayoutParams,线性布局:LinearLayoutParams,相对布局:Relativelayout.LayoutParams),这样拿到之前的布局方式
		ViewGroup.LayoutParams pararls13;
		pararls13 = lins13.getLayoutParams();
		// 修改view的属性
		pararls13.height = SCREENWIDTH * 1 / 10;
		// 刷新view属性;
		lins13.setLayoutParams(pararls13);

		ViewGroup.LayoutParams Paramsrelass;
		// relass takes the height the keypad leaves: screen height minus screen width minus four
		// status-bar heights, for example 1800 - 1000 - 4 * 50 = 600 px.
		Paramsrelass = relass.getLayoutParams();
		// 修改view的属性
		Paramsrelass.height = OverallSituation.SCREENHIGHT - OverallSituation.SCREENWIDTH - OverallSituation.STATUS_HEIGHT * 4;
		// 刷新view属性;
		relass.setLayoutParams(Paramsrelass);

		// These log the literal texts shown, not the measured sizes.
		MyLog.e("layout height0:", "para.height");
		MyLog.e("layout width0: ", "para.width");

		img[1].setOnClickListener(this);
		img[2].setOnClickListener(this);
		img[3].setOnClickListener(this);
		img[4].setOnClickListener(this);
		img[5].setOnClickListener(this);
		img[6].setOnClickListener(this);
		img[7].setOnClickListener(this);
		img[8].setOnClickListener(this);
		img[9].setOnClickListener(this);
		img[0].setOnClickListener(this);
		img_point_key.setOnClickListener(this);
		// This must come after setOnClickListener, which makes a view clickable. The point key
		// starts disabled so the text cannot begin with a point.
		img_point_key.setClickable(false);
		img_delete_key.setOnClickListener(this);
		enter_key.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_delete_key) {
			// Delete clears the whole text, not one character. It restores the starting state: all
			// digits enabled, point disabled.
			mContentStr = "";
			mContent.setText(mContentStr);
			unClickedAll(true);
			img_point_key.setClickable(false);
		} else if (v.getId() != R.id.enter_key) {
			mContentStr += v.getTag();
			mContent.setText(mContentStr);
			checkString(mContentStr);
		} else if (v.getId() == R.id.enter_key) {
			Intent intent = new Intent();
			// The text goes back as the "content" extra with result code 10; empty text gives an
			// empty extra.
			intent.putExtra("content", mContentStr);
			// Also stored globally with the 分 suffix, so "8.5" becomes "8.5分" and empty text
			// becomes just "分".
			OverallSituation.fraction = mContentStr + "分";
			setResult(10, intent);
			finish();
			ActivityAnim.animOUT(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back finishes with the same exit animation as enter but sets no result; other keys
		// return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			flag = true;
		}
		return flag;
	}

	/**
	 * flag true enables and false disables all ten digit keys; each caller handles the point key
	 * separately.
	 */
	void unClickedAll(boolean flag) {
		if (flag) {
			for (ImageView iv : img) {
				iv.setClickable(true);
			}
		} else {
			for (ImageView iv : img) {
				iv.setClickable(false);
			}
		}
	}

	/**
	 * The rules run in order, and later ones override earlier ones: the default by length, then
	 * "10", then length 1, then a digit followed by a point.
	 */
	void checkString(String str) {

		// Three characters, such as "7.5", is complete: every digit and the point are disabled.
		// Shorter text starts from everything enabled.
		if (str.length() == 3) {
			unClickedAll(false);
			img_point_key.setClickable(false);
		} else {
			unClickedAll(true);
			img_point_key.setClickable(true);
		}

		// "10" is the only two-character text without a point that the keys allow, and it is also
		// complete.
		if ("10".equals(str)) {
			unClickedAll(false);
			img_point_key.setClickable(false);
		}

		// After one digit only the point can follow, except after "1", where zero is also allowed
		// so "10" can be typed. For example, "1" leaves the point and 0 enabled and 1 to 9
		// disabled.
		if (str.length() == 1) {
			unClickedAll(false);
			img_point_key.setClickable(true);
			if ("1".equals(str)) {
				img[0].setClickable(true);
			}
		}

		// After a digit and a point, any digit may follow but not a second point. For example,
		// "4." allows "4.0" to "4.9".
		if (str.length() == 2 && str.charAt(1) == '.') {
			unClickedAll(true);
			img_point_key.setClickable(false);

			if (str.charAt(1) == '0') {
				unClickedAll(false);
				img_point_key.setClickable(false);
			}
		}

	}
}
