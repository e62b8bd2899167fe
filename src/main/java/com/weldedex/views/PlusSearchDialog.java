/*
 * Shows a full-width, focusable popup with a search field. showSearchDialog inflates the layout,
 * wires the clear button, back icon and keyboard actions, wraps the view in a ViewFlipper and sets
 * it as the window content. Typing toggles the clear button, which empties the field, while the
 * back icon dismisses the popup. The keyboard's search action hides the soft keyboard and passes
 * the trimmed text to the delegate. showSearchDialog must run before showAtLocation, which starts
 * the flipper that showSearchDialog creates.
 */
package com.weldedex.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;
import com.weldedex.activity.ShopAroundActivity;
import com.weldedex.model.ShopAroundModel;

import java.util.ArrayList;

public class PlusSearchDialog extends PopupWindow implements View.OnClickListener,TextView.OnEditorActionListener {
	
	
	
	
	Activity activity;
	
	/**
	 * Builds all content from a fresh inflation of the layout, so every view reference and
	 * listener below is replaced on each call.
	 */
	public void showSearchDialog(ShopAroundActivity context) {
		this.activity=context;

		View view;	
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.dialog_plus_shop_ser, null);
		this.plus_popup=view;
		
		ImageView img_back_p=(ImageView)plus_popup.findViewById(R.id.img_back_p);
		final RelativeLayout rl_plus_search=(RelativeLayout)plus_popup.findViewById(R.id.rl_plus_search);
		et_plus_content=(EditText)plus_popup.findViewById(R.id.et_plus_content);
		
		rl_plus_search.setOnClickListener(this);
		img_back_p.setOnClickListener(this);
		
		et_plus_content.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// mark counts text changes for the dialog's lifetime; the first change
						// leaves alllist untouched and each later change clears it, so typing "ab"
						// clears it on the second character.
						mark++;						
						if (mark != 1) {
							if (null != alllist) {
								alllist.clear();
							}
						}
						// The clear button shows only while the field has text, so after onClick
						// empties the field this callback hides it again.
						if(s.length()>0)
							rl_plus_search.setVisibility(View.VISIBLE);
						else
							rl_plus_search.setVisibility(View.GONE);
						
						getNetWorkData(s);
					}

					private void getNetWorkData(final Editable s) {
					}

		});
		
		// Sends keyboard action keys to onEditorAction, which reacts only to the search action.
		et_plus_content.setOnEditorActionListener(this);
		
		viewfipper = new ViewFlipper(context);

		viewfipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		viewfipper.addView(plus_popup);
		// With a single child the flipper has nothing to switch to, and the interval works out to
		// 6,000,000 ms.
		viewfipper.setFlipInterval(100 * 60000);// 切换时间用不到
		
		// 设置弹出窗体的View
		this.setContentView(viewfipper);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Applies the new size, focus and background to the window if it is already showing.
		update();
	}
	
	int mark;


	private ViewFlipper viewfipper;
	
	private EditText et_plus_content;

	private View plus_popup;
	
	ArrayList<ShopAroundModel> alllist;
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
	
	
	
	
	public interface PlusSearchDialogDelegate{
		public void getPlusSearchActivitySuccess(String text);
	}
	
	/**
	 * Must be set through setDelegate before the user triggers a search, because onEditorAction
	 * calls it directly.
	 */
	PlusSearchDialogDelegate delegate;
	
	
	/**
	 * Returns this so the call can be chained.
	 */
	public PlusSearchDialog setDelegate(PlusSearchDialogDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rl_plus_search:
			//清空输入
			et_plus_content.setText("");
			break;
		case R.id.img_back_p:
			dismiss();
			break;
		}
	}
	
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				// The keyboard is closed through the field's window token before the text is
				// handed on.
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			 	String text=et_plus_content.getText().toString().trim();
				delegate.getPlusSearchActivitySuccess(text);
				// Returning true consumes the search action, while any other action returns false
				// and keeps the default handling.
				return true;
		}
		return false;
	}
}
