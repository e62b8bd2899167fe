/*
 * Shows the confirmation screen after a refund request succeeds. It adds itself to the
 * application's activities list on create and removes itself on destroy. The back key and the back
 * button finish it with the exit animation, while the order-details button finishes it with the
 * forward animation.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.weldedex.app.MyApplication;
import com.weldedex.tools.ActivityAnim;

// 提交成功

public class RefunApplicitionSuccessActivity extends Activity {
	
    private MyApplication application;
	String orderid;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_run_applicition_success);
		
		application = (MyApplication) getApplication();
		application.activities.add(this);
		
	
	}
	
	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}
	
	
	// 设置返回键功能
		public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				ActivityAnim.animOUT(this);
				return true;
			}
			return false;
		};
		
	
	public void allBack (View v){
		finish();
		ActivityAnim.animOUT(this);
	}
	
	public void toOrderDetails (View v){
		finish();
		ActivityAnim.animTO(this);
	}

}
