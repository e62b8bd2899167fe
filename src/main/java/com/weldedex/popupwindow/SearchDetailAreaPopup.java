/*
 * Shows a full-width popup for picking an area, either from a grid filled from strArea or, after
 * the nearby row is tapped, from a list filled from strScope. It sends the chosen string to a
 * PopupSendAreaMessage delegate and then closes. The constructor wires every view and listener,
 * setAreaMessage supplies the delegate, and showAtLocation displays the window and starts its
 * flipper. The delegate must be set before any pick, because every selection path calls it without
 * a null check.
 */
package com.weldedex.popupwindow;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;
import com.weldedex.adapter.MJAreaAdapter;
import com.weldedex.adapter.MJAreaListAdapter;

public class SearchDetailAreaPopup extends PopupWindow implements OnClickListener {


	Activity activity;
	/**
	 * Receives the picked string; stays null until setAreaMessage is called.
	 */
	PopupSendAreaMessage delegate;
	private ListView list_mj_allarea;
	private RelativeLayout relative_mj_visible;
	/**
	 * Grid labels; a grid position indexes this array directly.
	 */
	String[] strArea;
	/**
	 * List labels; list positions are shifted by one because the list carries a header row.
	 */
	String[] strScope;
	private ViewFlipper viewfipper;
	TextView textView1;
	private TextView textView2;

	public SearchDetailAreaPopup(Activity activity, String[] strArea, String[] strScope) {
		this.activity = activity;
		this.strArea = strArea;
		this.strScope = strScope;

		final LayoutInflater inflater = activity.getLayoutInflater();
		// 绑定布局
		View layout = inflater.inflate(R.layout.popup_sd_allarea, null);
		Typeface asset = Typeface.createFromAsset(activity.getAssets(), "fonts/GBK.TTF");
		RelativeLayout rl_show_all_area = (RelativeLayout) layout.findViewById(R.id.rl_show_all_area);
		FrameLayout frame_dismis = (FrameLayout) layout.findViewById(R.id.frame_dismis);
		GridView grid_mj_allarea = (GridView) layout.findViewById(R.id.grid_mj_allarea);
		textView1 = (TextView) layout.findViewById(R.id.textView1);
		textView2 = (TextView) layout.findViewById(R.id.textView2);
		textView1.setTypeface(asset);
		textView2.setTypeface(asset);

		final MJAreaAdapter adapter = new MJAreaAdapter();
		adapter.setParent(activity);
		adapter.setStrArea(strArea);

		grid_mj_allarea.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Grid positions match array indexes one to one, so tapping the third cell
				// (position 2) sends strArea[2].
				String area = strArea[position];
				delegate.getAreaMessage(area);
				dismiss();
			}
		});

		grid_mj_allarea.setAdapter(adapter);

		list_mj_allarea = (ListView) layout.findViewById(R.id.list_mj_allarea);

		View scope_headview = activity.getLayoutInflater().inflate(R.layout.scope_headview, null);
		// The header is added once here, before onClick ever sets an adapter, so every list
		// position stays offset by one for the life of the popup.
		list_mj_allarea.addHeaderView(scope_headview);

		list_mj_allarea.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// 列表头占第一个位置
				if (position < list_mj_allarea.getHeaderViewsCount()) {
					// Taps on the header row are ignored and leave the popup open.
					return;
				}
				// Subtracting one removes the single header, so tapping the first scope row
				// arrives as position 1 and sends strScope[0]; this works only while exactly one
				// header is added.
				String area = strScope[position-1];
				delegate.getAreaMessage(area);
				dismiss();
			}
		});

		relative_mj_visible = (RelativeLayout) layout.findViewById(R.id.relative_mj_visible);
		RelativeLayout relatvie_mj_nearby = (RelativeLayout) layout.findViewById(R.id.relatvie_mj_nearby);
		relatvie_mj_nearby.setOnClickListener(this);
		frame_dismis.setOnClickListener(this);
		rl_show_all_area.setOnClickListener(this);

		this.viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// This layout is the flipper's only child, so flipping never shows anything else; the
		// interval is 6,000,000 ms, which is 100 minutes.
		viewfipper.setFlipInterval(6000000);

		setContentView(viewfipper);
// 设置宽度
		setWidth(LayoutParams.MATCH_PARENT);
// 设置高度
		setHeight(LayoutParams.WRAP_CONTENT);
// 设置弹出窗体可点击
		setFocusable(true);
// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		update();
	}

	/**
	 * Returns this so the delegate can be chained onto the constructor call before the popup is
	 * shown.
	 */
	public SearchDetailAreaPopup setAreaMessage(PopupSendAreaMessage delegate) {
		this.delegate = delegate;
		return this;
	}


	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Flipping starts only once the window is actually showing.
		this.viewfipper.startFlipping();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Closes without calling the delegate.
			case R.id.frame_dismis:
				dismiss();
				break;
			case R.id.rl_show_all_area:
				// Sends a fixed string literal for all areas instead of an entry from either
				// array, so the receiver can tell this choice apart from a specific area.
				delegate.getAreaMessage("全部地区");
				dismiss();
				break;
			case R.id.relatvie_mj_nearby:
				// Makes the list container visible and attaches a fresh adapter on every tap, so
				// scope entries appear only after this row has been pressed.
				relative_mj_visible.setVisibility(View.VISIBLE);
				final MJAreaListAdapter mAdapter = new MJAreaListAdapter();
				mAdapter.setParent(activity);
				mAdapter.setScope(strScope);
				list_mj_allarea.setAdapter(mAdapter);
				break;

			default:
				break;
		}
	}


	/**
	 * Single callback through which every chosen area, scope, or all-areas string leaves the
	 * popup.
	 */
	public interface PopupSendAreaMessage {

		public void getAreaMessage(String areaMessage);

	}

}
