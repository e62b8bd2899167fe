package com.weldedex.tools;

import android.content.Context;

public class GetHight {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
