/*
 * A ScrollView subclass that adds no behavior. Its three constructors forward to the matching
 * ScrollView constructors, so it can be built from code or inflated from XML.
 */
package com.weldedex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CircleScrollView extends ScrollView {

	public CircleScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleScrollView(Context context) {
		super(context);
	}

}
