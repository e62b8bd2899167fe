/*
 * Draws a horizontal row of equal-width tab labels, each tied to a panel view shown in a drop-down
 * popup below the row. In normal mode a tab click closes any open panel and opens the clicked one,
 * or only closes it when that tab was already open. In relay mode a click just records the tab
 * index in a static field shared by all instances and notifies the listener; another instance then
 * calls initPopupWindow to open that panel under itself. Panels that implement ViewBaseAction get
 * show and hide calls as the popup opens and closes.
 */
package com.weldedex.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/** 一排筛选标签，点标签在下方弹出对应的选择面板 */
public class ExpandTabView extends LinearLayout {

	public interface OnSelectedListener {
		void onSelectedListener();
	}

	/** 最近点击的标签序号，头部副本与悬浮栏共用 */
	private static int selectPosition;
	private final ArrayList<TextView> tabs = new ArrayList<TextView>();
	private final ArrayList<View> panels = new ArrayList<View>();
	private PopupWindow popup;
	/**
	 * Index of the tab whose panel is open, or -1 when none is; the popup's dismiss listener
	 * resets it.
	 */
	private int shown = -1;
	private OnSelectedListener onSelectedListener;

	public ExpandTabView(Context context) {
		super(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 标签文字和各自的面板 */
	public void setValue(ArrayList<String> titles, ArrayList<View> views) {
		init(titles, views, false);
	}

	/** 同 setValue，但点标签只记下序号并通知 OnSelectedListener，不自己弹面板 */
	public void setValueTow(ArrayList<String> titles, ArrayList<View> views) {
		init(titles, views, true);
	}

	private void init(ArrayList<String> titles, ArrayList<View> views, final boolean relay) {
		setOrientation(HORIZONTAL);
		// Clearing the old tabs and panels lets setValue be called again to rebuild the row.
		// titles and views may differ in length, and showPanel ignores tabs that have no panel.
		removeAllViews();
		tabs.clear();
		panels.clear();
		panels.addAll(views);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextColor(Color.DKGRAY);
			tab.setPadding(0, pad, 0, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPosition = index;
					if (!relay) {
						// Read before onPressBack, because dismissing resets shown to -1; this is
						// what lets a second click on the open tab just close it.
						boolean same = shown == index;
						onPressBack();
						if (!same) {
							showPanel(index);
						}
					} else if (onSelectedListener != null) {
						onSelectedListener.onSelectedListener();
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly among the tabs.
			addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			tabs.add(tab);
		}
	}

	private void showPanel(int index) {
		// Out-of-range indexes are ignored, which covers a selectPosition recorded by a bar with
		// more tabs than this one.
		if (index < 0 || index >= panels.size()) {
			return;
		}
		// The popup is built once and reused. It is focusable and outside-touchable and has a
		// background, so a tap outside or the back key can dismiss it.
		if (popup == null) {
			popup = new PopupWindow(getContext());
			popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
			popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (shown >= 0) {
						if (panels.get(shown) instanceof ViewBaseAction) {
							((ViewBaseAction) panels.get(shown)).hide();
						}
						tabs.get(shown).setTextColor(Color.DKGRAY);
					}
					shown = -1;
				}
			});
		}
		View panel = panels.get(index);
		// A view can have only one parent, so the panel is detached from its earlier container
		// before it becomes the popup content again.
		if (panel.getParent() != null) {
			((ViewGroup) panel.getParent()).removeView(panel);
		}
		if (panel instanceof ViewBaseAction) {
			((ViewBaseAction) panel).show();
		}
		popup.setContentView(panel);
		shown = index;
		// The open tab is tinted rgb(232, 62, 109), and the dismiss listener restores dark gray.
		tabs.get(index).setTextColor(Color.rgb(232, 62, 109));
		popup.showAsDropDown(this);
	}

	/** 收起弹出的面板，返回是否有面板被收起 */
	public boolean onPressBack() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return true;
		}
		return false;
	}

	/** 弹出最近一次在(另一个)标签栏上点中的面板 */
	public void initPopupWindow() {
		// Posting moves the work to a later turn of the UI thread's message queue, after the
		// caller's current handling ends. It first closes any open panel, then opens the one for
		// selectPosition.
		post(new Runnable() {
			@Override
			public void run() {
				onPressBack();
				showPanel(selectPosition);
			}
		});
	}

	public void setTitle(String title, int position) {
		if (position >= 0 && position < tabs.size()) {
			tabs.get(position).setText(title);
		}
	}

	public String getTitle(int position) {
		// Out-of-range positions return an empty string instead of throwing.
		return position >= 0 && position < tabs.size() ? tabs.get(position).getText().toString() : "";
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		onSelectedListener = listener;
	}
}
