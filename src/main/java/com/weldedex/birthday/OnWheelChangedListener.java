/*
 * Callback that receives a wheel view's value before and after each change.
 */
package com.weldedex.birthday;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
