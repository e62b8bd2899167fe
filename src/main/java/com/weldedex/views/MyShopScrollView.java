/*
 * A ScrollView that never intercepts touches, so its children receive every gesture; the three
 * constructors only forward to ScrollView, so it can be built in code or inflated.
 */
package com.weldedex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyShopScrollView extends ScrollView {

	public MyShopScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyShopScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyShopScrollView(Context context) {
		super(context);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// never intercept, so child views receive all touch events
		return false;
	}

	
	
}
