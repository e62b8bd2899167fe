/*
 * Shows the theme layout and adds itself to the application's activities collection in onCreate,
 * then removes itself in onDestroy. allBack closes it with the exit animation.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.weldedex.app.MyApplication;
import com.weldedex.tools.ActivityAnim;

public class MineThemeActivity extends Activity {
    private MyApplication application;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_theme);
        application = (MyApplication) getApplication();
        application.activities.add(this);
    }
    public void allBack(View v){
    	finish();
    	ActivityAnim.animOUT(this);
    }
    @Override
    protected void onDestroy() {
        // The screen is removed before super.onDestroy, so the collection never keeps a destroyed
        // screen.
        application.activities.remove(this);
        super.onDestroy();
    }

}
