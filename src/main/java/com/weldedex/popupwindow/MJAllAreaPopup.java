/*
 * Shows a popup for choosing an area filter and reports the choice as a string to the
 * PopupSendAreaMessage delegate. A grid lists strArea, and tapping a cell sends that entry. The
 * nearby row reveals a hidden section and fills a headed list from strScope, where a row tap sends
 * the matching entry. The all-areas row sends the fixed text 全部地区. Every selection closes the
 * popup, and the two close targets close it without a callback. setAreaMessage must be called
 * before any selection, because the delegate is called without a null check.
 */
package com.weldedex.popupwindow;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldedex.activity.ProjectandShopActivity;
import com.weldedex.activity.R;
import com.weldedex.adapter.MJAreaAdapter;
import com.weldedex.adapter.MJAreaListAdapter;

public class MJAllAreaPopup extends PopupWindow implements View.OnClickListener {

	/**
	 * Kept so the click handlers can turn a tapped position back into its string.
	 */
	String[] strArea, strScope;

	PopupSendAreaMessage delegate;

	RelativeLayout rl_show_all_area;

	TextView textView1;
	private TextView textView2;

	Activity activity;

	private ViewFlipper viewfipper;

	private ListView list_mj_allarea;

	private RelativeLayout relative_mj_visible;

	public interface PopupSendAreaMessage {

		void getAreaMessage(String area);
	}

	public MJAllAreaPopup(ProjectandShopActivity activity, String[] strArea,
			String[] strScope) {

		this.activity = activity;
		this.strArea = strArea;
		this.strScope = strScope;

		View contentView = activity.getLayoutInflater().inflate(
				R.layout.popup_sd_allarea, null);

		// The font is loaded from assets each time the popup is built and is applied only to
		// textView1 and textView2.
		Typeface tf = Typeface.createFromAsset(activity.getAssets(),
				"fonts/GBK.TTF");

		FrameLayout frame_dismis = (FrameLayout) contentView
				.findViewById(R.id.frame_dismis);

		GridView grid_mj_allarea = (GridView) contentView
				.findViewById(R.id.grid_mj_allarea);

		textView1 = (TextView) contentView.findViewById(R.id.textView1);
		textView2 = (TextView) contentView.findViewById(R.id.textView2);

		RelativeLayout relativeLayout1 = (RelativeLayout) contentView
				.findViewById(R.id.relativeLayout1);
		rl_show_all_area = (RelativeLayout) contentView
				.findViewById(R.id.rl_show_all_area);

		textView1.setTypeface(tf);
		textView2.setTypeface(tf);

		relativeLayout1.setOnClickListener(this);

		MJAreaAdapter adapter = new MJAreaAdapter();
		adapter.setParent(activity);
		// The grid adapter gets the same strArea, so a grid position is a direct index into it.
		adapter.setStrArea(strArea);
		grid_mj_allarea.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Grid position 0 maps to strArea[0]; there is no header offset here.
				String area = strArea[position];
				delegate.getAreaMessage(area);
				dismiss();
			}

		});
		grid_mj_allarea.setAdapter(adapter);

		list_mj_allarea = (ListView) contentView.findViewById(R.id.list_mj_allarea);

		View scope_headview = activity.getLayoutInflater().inflate(R.layout.scope_headview, null);
		// The header takes list position 0, so later rows are shifted by one.
		list_mj_allarea.addHeaderView(scope_headview);

		list_mj_allarea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// 头部视图不对应任何地区
				if (position < 1) {
					return;
				}
				String area = strScope[position - 1];
				delegate.getAreaMessage(area);
				dismiss();
			}
		});

		// Hidden until the nearby row is tapped.
		relative_mj_visible = (RelativeLayout) contentView.findViewById(R.id.relative_mj_visible);

		RelativeLayout relatvie_mj_nearby = (RelativeLayout) contentView.findViewById(R.id.relatvie_mj_nearby);
		relatvie_mj_nearby.setOnClickListener(this);
		frame_dismis.setOnClickListener(this);
		rl_show_all_area.setOnClickListener(this);

		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(contentView);
		// 6,000,000 ms between flips, with only one child in the flipper.
		viewfipper.setFlipInterval(6000000);
		setContentView(viewfipper);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x0000);
		setBackgroundDrawable(dw);
		update();

	}

	/**
	 * Returns this for chaining after construction.
	 */
	public MJAllAreaPopup setAreaMessage(PopupSendAreaMessage delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	@Override
	public void onClick(View v) {
		// The nearby case does not dismiss, so the popup stays open to show the list; every other
		// handled case closes it.
		switch (v.getId()) {

		case R.id.relativeLayout1:
			dismiss();
			break;

		case R.id.frame_dismis:
			dismiss();
			break;

		case R.id.rl_show_all_area:
			// Sends a fixed label rather than an entry from either array.
			delegate.getAreaMessage("全部地区");
			dismiss();
			break;

		case R.id.relatvie_mj_nearby:

			relative_mj_visible.setVisibility(View.VISIBLE);

			// A new list adapter is built on every nearby tap and replaces the old one.
			MJAreaListAdapter mAdapter = new MJAreaListAdapter();
			mAdapter.setParent(activity);
			mAdapter.setScope(strScope);
			list_mj_allarea.setAdapter(mAdapter);

			break;

		default:
			break;
		}
	}

}
