/*
 * Shows an about screen whose one text view is drawn struck through. The activity joins the
 * application's activities collection in onCreate and leaves it in onDestroy. The back key and
 * allBack both finish it and call ActivityAnim.animOUT.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.weldedex.app.MyApplication;
import com.weldedex.tools.ActivityAnim;

public class AboutUsActivity extends Activity {
	
	private MyApplication application;
	private TextView textView12;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		application=(MyApplication) getApplication();
		application.activities.add(this);
		UI();
	}
	
	
	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}
	
	private void UI(){
		textView12=(TextView) findViewById(R.id.textView12);
		// setFlags replaces every flag already on the paint with strike-through alone.
		textView12.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}
	
	public void allBack(View v){
		finish();
		ActivityAnim.animOUT(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isRetrun=false;
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnim.animOUT(this);
			isRetrun=true;
		}else {
			isRetrun=false;
		}
		return isRetrun;
	}
}
