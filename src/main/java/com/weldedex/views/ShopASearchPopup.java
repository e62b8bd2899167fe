/*
 * Shows a full-width search popup whose content is a ViewFlipper holding the inflated search
 * layout. Typing shows or hides the clear container and empties alllist after the first edit. The
 * clear container empties the field, and the back image dismisses the popup. The keyboard's search
 * action hides the keyboard and hands the trimmed text to the delegate.
 */
package com.weldedex.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;
import com.weldedex.activity.ShopAroundActivity;
import com.weldedex.model.ShopAroundModel;

import java.util.ArrayList;

/*
 * 门店附近搜索的 popup
 */
public class ShopASearchPopup extends PopupWindow implements OnClickListener, OnEditorActionListener{
	private ViewFlipper viewfipper;
	Activity activity;
	private EditText et_plus_content;
	// 文本变化次数，第一次之后每次变化都清空 alllist
	int mark ;
	ArrayList<ShopAroundModel> alllist;

	/**
	 * Inflates the layout, routes the clear container and back image to onClick and the editor
	 * actions to onEditorAction, then wraps the layout in the flipper that becomes the popup's
	 * content.
	 */
	public ShopASearchPopup(final ShopAroundActivity activity) {
		this.activity = activity;
		View layout = activity.getLayoutInflater().inflate(
				R.layout.activity_plus_search, null);

		ImageView img_back_p = (ImageView)layout.findViewById(R.id.img_back_p);
		final RelativeLayout rl_plus_search = (RelativeLayout)layout.findViewById(R.id.rl_plus_search);
		et_plus_content = (EditText)layout.findViewById(R.id.et_plus_content);
		rl_plus_search.setOnClickListener(this);
		img_back_p.setOnClickListener(this);
		et_plus_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
								
			}
			@Override
			public void afterTextChanged(Editable s) {
				mark++;
				if(mark!=1) {
					if(alllist!=null){
						alllist.clear();
					}
				}
				// The clear container stays visible only while the field holds text, so deleting
				// the last character (length 0) hides it.
				if (s.length() > 0) {
					rl_plus_search.setVisibility(View.VISIBLE);
				}else{
					rl_plus_search.setVisibility(View.GONE);				
				}
				getNetWorkData(s);
			}			
			private void getNetWorkData(Editable s) {
			}
		});
		et_plus_content.setOnEditorActionListener(this);

		viewfipper = new ViewFlipper(activity);
		viewfipper.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		viewfipper.addView(layout);
		// 设置动画切换时间(6000000毫秒)
		viewfipper.setFlipInterval(6000000);

		this.setContentView(viewfipper);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the EditText inside the popup can take focus and keyboard input.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		this.update();
	}

	/**
	 * Flipping starts only once the popup is on screen.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	ShopASearchPopupDelegate delegate;
	/**
	 * Returns this for chaining. It must be called before the user presses search, because
	 * onEditorAction calls the delegate directly.
	 */
	public ShopASearchPopup setDelegate
	(ShopASearchPopupDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_plus_search:
			// Setting empty text fires afterTextChanged, which then hides this same container.
			et_plus_content.setText("");
			break;
		case R.id.img_back_p:
			dismiss();
			break;
		}
	}
	
	public interface ShopASearchPopupDelegate
			 {
		/**
		 * Receives the trimmed query when the search action is pressed.
		 */
		public void ShopASearchPopupSuccess(String content);
	}
	@Override
	public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
		// Only the search action is consumed. Other actions return false so their default handling
		// still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			// Surrounding spaces are dropped, so "  cafe " is sent as "cafe" and a blank field
			// sends "".
			String trim = et_plus_content.getText().toString().trim();
			delegate.ShopASearchPopupSuccess(trim);
			return true;
		}
		return false;
	}
}
