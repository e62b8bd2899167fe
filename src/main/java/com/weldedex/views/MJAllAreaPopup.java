/*
 * Shows a full-width, focusable popup for choosing a location filter and reports the choice as a
 * string through PopupSendAreaMessage. The constructor inflates popup_sd_allarea and fills a grid
 * from strArea at once. It leaves the scope list without an adapter until the nearby row is
 * tapped; onClick then gives the list an MJAreaListAdapter over strScope. A pick from the grid,
 * the list or the all-areas row calls delegate.getAreaMessage and then dismisses, so
 * setAreaMessage must be called before the popup is shown.
 */
package com.weldedex.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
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

import com.weldedex.activity.MeiJiaActivity;
import com.weldedex.activity.R;
import com.weldedex.adapter.MJAreaAdapter;
import com.weldedex.adapter.MJAreaListAdapter;

public class MJAllAreaPopup extends PopupWindow implements View.OnClickListener{

	private ViewFlipper viewfipper;
	/**
	 * Receiver of the chosen area; set through setAreaMessage and dereferenced without a null
	 * check by every selecting click.
	 */
	PopupSendAreaMessage delegate;
	TextView textView1;
	private TextView textView2;
	String[] strArea;
	String[] strScope;
	Activity activity;
	RelativeLayout rl_show_all_area;
	private ListView list_mj_allarea;
	private RelativeLayout relative_mj_visible;
	public interface PopupSendAreaMessage{
		public void  getAreaMessage(String s);
	}
	
	/**
	 * strArea backs the grid and strScope the list; both arrays are held by reference and only
	 * indexed at click time.
	 */
	public MJAllAreaPopup(final MeiJiaActivity act,final String[] strArea,final String[] strScope) {
		this.activity=act;
		this.strArea=strArea;
		this.strScope=strScope;
        // 用popupwindow将一个layout显示出来
	    LayoutInflater inflater = act.getLayoutInflater();
	    View layout = inflater.inflate(R.layout.popup_sd_allarea, null);
	    Typeface asset=Typeface.createFromAsset(act.getAssets(), "fonts/GBK.TTF");
	    FrameLayout frame_dismis=(FrameLayout) layout.findViewById(R.id.frame_dismis);
	    GridView gridView=(GridView) layout.findViewById(R.id.grid_mj_allarea);
	    textView1=(TextView) layout.findViewById(R.id.textView1);
	    textView2=(TextView) layout.findViewById(R.id.textView2);
	    RelativeLayout relativeLayout1=(RelativeLayout) layout.findViewById(R.id.relativeLayout1);
	    rl_show_all_area=(RelativeLayout) layout.findViewById(R.id.rl_show_all_area);
		textView1.setTypeface(asset);
		textView2.setTypeface(asset);
		relativeLayout1.setOnClickListener(this);
		/*全部地区*/
	    MJAreaAdapter mjAreaAdapter=new MJAreaAdapter();
	    mjAreaAdapter.setParent(act);
	    mjAreaAdapter.setStrArea(strArea);
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The grid position is used directly as an index into strArea, e.g. tapping position 2
			// sends strArea[2].
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 String area=strArea[position];
				delegate.getAreaMessage(area);
				dismiss();
			}
	    	
		});
	    gridView.setAdapter(mjAreaAdapter);
	    
	    
	    /*商圈*/
	    list_mj_allarea=(ListView) layout.findViewById(R.id.list_mj_allarea);
	    View scope_headview=act.getLayoutInflater().inflate(R.layout.scope_headview, null);
	    // The header takes list position 0, which shifts every scope row down by one.
	    list_mj_allarea.addHeaderView(scope_headview);
	    
	    list_mj_allarea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the header view
				if (position < 1) {
					return;
				}
				 // Undo the header offset: tapping the first scope row gives position 1 and sends
				 // strScope[0].
				 String area=strScope[position-1];
				delegate.getAreaMessage(area);
				dismiss();
			}
	    	
		});
	    relative_mj_visible=(RelativeLayout) layout.findViewById(R.id.relative_mj_visible);
	    RelativeLayout relatvie_mj_nearby=(RelativeLayout) layout.findViewById(R.id.relatvie_mj_nearby);
	    relatvie_mj_nearby.setOnClickListener(this);
	    frame_dismis.setOnClickListener(this);
	    rl_show_all_area.setOnClickListener(this);
	    // The inflated layout becomes the flipper's single child, and the flipper becomes the
	    // popup's content view.
	    viewfipper = new ViewFlipper(act);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);

		// Interval in milliseconds: 6,000,000 ms is 100 minutes between flips.
		viewfipper.setFlipInterval(6000000);
		this.setContentView(viewfipper);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Alpha-zero color, so the window background is transparent behind the layout.
		ColorDrawable dw = new ColorDrawable(0x00);
		this.setBackgroundDrawable(dw);
		this.update();
	}
   
	
	
	public MJAllAreaPopup setAreaMessage(PopupSendAreaMessage dele){
		this.delegate=dele;
		return this;
	}
	/**
	 * The flipper is started only when the popup is shown through this method.
	 */
	@Override  
	public void showAtLocation(View parent, int gravity, int x, int y) {  
		super.showAtLocation(parent, gravity, x, y);  
		viewfipper.startFlipping();  
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout1:
			dismiss();
			break;
		case R.id.frame_dismis:
			dismiss();
			break;
		// Sends the fixed "全部地区" label instead of an entry from either array, so the receiver has
		// to recognise that exact string.
		case R.id.rl_show_all_area:
			delegate.getAreaMessage("全部地区");
			dismiss();
			break;
		// Shows the scope panel and builds a fresh MJAreaListAdapter over strScope on every tap,
		// replacing any earlier adapter; the popup stays open here.
		case R.id.relatvie_mj_nearby:
			relative_mj_visible.setVisibility(View.VISIBLE);
			MJAreaListAdapter mAdapter=new MJAreaListAdapter();
			mAdapter.setParent(activity);
			mAdapter.setScope(strScope);
			list_mj_allarea.setAdapter(mAdapter);
		default:
			break;
		}
	}
}
