/*
 * Forwards a Runnable to View.postOnAnimation, which runs it on the view's next animation frame.
 */
package com.weldedex.hx.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
    	// 当执行Runnable runnable的时候，会伴随着一个paint整个view的动作
        view.postOnAnimation(r);
    }
}
