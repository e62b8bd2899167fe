/*
 * Declares a PopupWindow whose constructor takes a ShopDetailActivity and sets nothing up.
 */
package com.weldedex.views;

import android.widget.PopupWindow;

import com.weldedex.activity.ShopDetailActivity;

public class WrongPopup extends PopupWindow{

	public WrongPopup(ShopDetailActivity shopDetail) {
	}
}
