/*
 * Two-method contract for a view that can be shown and hidden.
 */
package com.weldedex.expandtabview;

public interface ViewBaseAction {
	void show();
	void hide();
}
