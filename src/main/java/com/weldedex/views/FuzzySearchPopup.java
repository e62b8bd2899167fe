/*
 * Shows a search popup whose text field queries a fuzzy search service as the user types and lists
 * the suggestions that come back. Each text change runs afterTextChanged, which toggles the search
 * row and calls getNetWorkData. The protocol callbacks store the result and post a message to
 * handler, which binds the list to the ListView on the thread that created the popup. Choosing a
 * suggestion, tapping the search row or pressing the keyboard search action writes the keyword
 * into OverallSituation.keyvalue, notifies the FuzzySearchPopupDelegate and dismisses. The
 * delegate must be set before any of these actions.
 */
package com.weldedex.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.weldedex.activity.R;
import com.weldedex.activity.SearchDetailActivity;
import com.weldedex.adapter.FuzzySearchAdapter;
import com.weldedex.model.FuzzySearchModel;
import com.weldedex.protocol.ProtocolFuzzySearch;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;

import java.util.ArrayList;

public class FuzzySearchPopup extends PopupWindow implements ProtocolFuzzySearch.ProtocolFuzzySearchDelegate, AdapterView.OnItemClickListener, View.OnClickListener, TextView.OnEditorActionListener {
	
	/**
	 * These are message codes for handler. Only FUZZY_SUCCESS has a case in handleMessage, so a
	 * FUZZY_FAILED message changes nothing on screen.
	 */
	static final int FUZZY_SUCCESS = 0;
	static final int FUZZY_FAILED = 2;

	private View plus_popup;
	Activity activity;

	private ListView list_fuzzy_search;
	private FuzzySearchAdapter adapter;
	private EditText et_search_content;
	private ViewFlipper viewfipper;
	String failed;
	ArrayList<FuzzySearchModel> alllist;
	/**
	 * Counts the afterTextChanged calls that saw more than one character, and nothing in this
	 * class resets it.
	 */
	int mark;

	public FuzzySearchPopup(SearchDetailActivity context) {
		activity = context;
		
		LayoutInflater inflaters = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		plus_popup = inflaters.inflate(R.layout.activity_fuzzy_search, null);
		
		RelativeLayout rl_plus_search = (RelativeLayout) plus_popup.findViewById(R.id.rl_plus_search);
		
		list_fuzzy_search = (ListView) plus_popup.findViewById(R.id.list_fuzzy_search);
		adapter = new FuzzySearchAdapter();
		adapter.setParent(activity);
		list_fuzzy_search.setOnItemClickListener(this);
		rl_plus_search.setOnClickListener(this);
		
		
		et_search_content = (EditText) plus_popup.findViewById(R.id.et_search_content);
		et_search_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				MyLog.e("", "onTextChanged=="+s.length()+"start="+start+"before="+before+"count="+count);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				MyLog.e("", "beforeTextChanged=="+s.length()+"start="+start+"after="+after+"count="+count);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text longer than one character shows the search row, and 0 or 1 character hides
				// it. The request below is sent whatever the length.
				if (s.length() > 1) {
					
					rl_plus_search.setVisibility(View.VISIBLE);
					
					MyLog.e("", "afterTextChanged="+s);
					mark ++;
					// From the second long-enough change on, the old suggestions are cleared
					// before the new request. For example, typing "ab" sets mark to 1 and keeps
					// the list, then "abc" sets mark to 2 and clears it.
					if (mark != 1 && alllist != null) {
						alllist.clear();
						adapter.notifyDataSetChanged();
					}
					
				}else {
					rl_plus_search.setVisibility(View.GONE);
				}
				getNetWorkData(s);
			}
		});
		et_search_content.setOnEditorActionListener(this);
		
		
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(plus_popup);
		viewfipper.setFlipInterval(6000000);
		
		setContentView(viewfipper);
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x0);
		setBackgroundDrawable(dw);
		update();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FUZZY_SUCCESS:
				// The adapter is attached again on every success so the list shows the newly
				// stored alllist.
				adapter.setData(alllist);
				list_fuzzy_search.setAdapter(adapter);
				break;
			}
		};
	};
	
	/**
	 * Checks connectivity first. When offline it shows only a toast and sends no request.
	 */
	protected void getNetWorkData(Editable s) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if(flag){
			ProtocolFuzzySearch _ProtocolFuzzySearch = new ProtocolFuzzySearch().setDelegate(this);
			_ProtocolFuzzySearch.setKeyword(s.toString());
			
			Network _network = new Network();
			_network.send(_ProtocolFuzzySearch, 1);
		}else{
			Toast.makeText(activity, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);

		/*显示的时候启动动画*/
		viewfipper.startFlipping();
	}
	
	public interface FuzzySearchPopupDelegate{
		public void getFuzzySearchPopupSuccess();
	}
	
	FuzzySearchPopupDelegate delegate;
	
	public FuzzySearchPopup setDelegate(FuzzySearchPopupDelegate delegate){
		this.delegate = delegate;
		return this;
	}
	
	@Override
	public void getProtocolFuzzySearchSuccess(ArrayList<FuzzySearchModel> list) {
		// Stores the list for handler to bind when the FUZZY_SUCCESS message is processed.
		alllist = list;
		handler.sendEmptyMessage(FUZZY_SUCCESS);
	}

	@Override
	public void getProtocolFuzzySearchFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(FUZZY_FAILED);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the tapped entry from alllist using the row position.
		FuzzySearchModel model = alllist.get(position);
		OverallSituation.keyvalue = model.getName();
		delegate.getFuzzySearchPopupSuccess();
		dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_plus_search:
			// The trimmed field text becomes the global keyword, and it may be empty.
			OverallSituation.keyvalue = et_search_content.getText().toString().trim();
			delegate.getFuzzySearchPopupSuccess();
			dismiss();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isHandle = false;
		// Only the keyboard search action is handled. Returning false for other actions leaves
		// them to the default handling.
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			// Hides the soft keyboard before dismissing, if the input method is active.
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);     
			if(imm.isActive()){  
			  imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0);   
			}  
			OverallSituation.keyvalue = et_search_content.getText().toString().trim();
			delegate.getFuzzySearchPopupSuccess();
			dismiss();
			isHandle = true;
		}
		return isHandle;
	}
}
