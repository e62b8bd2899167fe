/*
 * Lists the user's collected or recently viewed projects page by page in a swipe-menu list, with
 * swipe-to-delete only in collection mode. onCreateView builds the list and requests page 1. The
 * protocol delegate callbacks store their result in a field and post a message to hander. Its
 * handleMessage appends pages, swaps in an empty-state hint, or removes a cancelled entry.
 * Scrolling to the end while isOver is set bumps pageCount and requests the next page, and allList
 * holds every loaded row as the source for click positions.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.weldedex.activity.MineCollectionActivity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.R;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.ProjectCollectionAdapter;
import com.weldedex.model.MineCollectionModel;
import com.weldedex.protocol.ProtoclMineCollection;
import com.weldedex.tools.AddCollection;
import com.weldedex.tools.GetHight;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我收藏的项目
 */
public class ProjectCollectionFragment extends Fragment implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener,ProtoclMineCollection.ProtoclMineCollectionDelegate,AddCollection.AddCollectionDelegate{
	    private ProjectCollectionAdapter adapter;
	    private View layout;
	    private View footview;
	    private ImageLoader imageLoader;
	    ArrayList<MineCollectionModel> collectionList;
	    private SwipeMenuListView pullivew_project_collection;
	    private String mark;
		/**
		 * Accumulates every page received so far; positions from row clicks and swipe-menu actions
		 * index into it, and nothing here clears it.
		 */
		ArrayList<MineCollectionModel> allList=new ArrayList<MineCollectionModel>();
	    /**
	     * Page sent with each request; starts at 1 and grows by one on each load-more trigger, and
	     * a value of 1 makes a result install the adapter instead of notifying it.
	     */
	    private int pageCount=1;
	    int refresh_Mark;
	    
	    private DisplayImageOptions options;
	  
		int londing_more=0;
		private Dialog dialog;
		/**
		 * Load-more gate: set only after a successful non-empty page, and cleared as soon as a
		 * further load starts so repeated onScroll calls send a single request.
		 */
		private boolean isOver=false;
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        layout = inflater.inflate(R.layout.fragment_project_collection, null);
	        imageLoader=ImageLoader.getInstance();
	        options=ImageLoderTools.getNormalImageOptions();
	        // Read once here; "toRead" and "collection" choose both the request type and whether
	        // the swipe delete menu is installed.
	        mark=MineCollectionActivity.mark;
	        iniUI();
	        getNewWorkData();
	        
	        return layout;
	    }   
	    private void addFootView(){
	    	footview=getActivity().getLayoutInflater().inflate(R.layout.all_foot_loading_view, null);
	    	pullivew_project_collection.addFooterView(footview);
	    }
	    private void getNewWorkData(){
	    	ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean flag = Tools.getConnectNetState(connectivityManager);
			if(flag){
				// Kept in a field because hander dismisses it when the success, failure or cancel
				// message arrives.
				dialog=ProgressDialogTools.createLoadingDialog(getActivity(), "努力加载中");
				ProtoclMineCollection _ProtoclMineCollection=new ProtoclMineCollection().setDelegate(this);
				// "toRead" sends type "0" and "collection" sends "1"; any other mark leaves the
				// type unset on the protocol.
				if("toRead".equals(mark)){
					MyLog.e("", "mark=最近浏览");
					_ProtoclMineCollection.setType("0");
				}else if("collection".equals(mark)){
					_ProtoclMineCollection.setType("1");
				}
				_ProtoclMineCollection.setPageCount(pageCount);
				Network _network=new Network();
				_network.send(_ProtoclMineCollection, 1);
			}else{
				Toast.makeText(getActivity(), OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
			}
	    }
    private void iniUI() {
    	pullivew_project_collection=(SwipeMenuListView)layout.findViewById(R.id.pullivew_project_collection);
    	pullivew_project_collection.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				/**
				 * 加载更多
				 */
				if(firstVisibleItem+visibleItemCount>=totalItemCount&&isOver){
					isOver=false;
					pageCount++;
					getNewWorkData();
				}
			}
		});
    	
    	// step 1. create a MenuCreator
    			SwipeMenuCreator creator = new SwipeMenuCreator() {

    				@Override
    				public void create(SwipeMenu menu) {

    					

    					// create "delete" item
    					SwipeMenuItem deleteItem = new SwipeMenuItem(
    							getActivity());
    					// set item background
    					deleteItem.setBackground(new ColorDrawable(Color.rgb(
    							0xBB, 0xA1,
    							0xF0)));
    					// set item width
    					deleteItem.setWidth(GetHight.dip2px(getActivity(), 100));
    					// set a icon
    					deleteItem.setIcon(R.drawable.order_item_del);
    					// add to menu
    					menu.addMenuItem(deleteItem);
    				}
    			};
    			// Only collection mode gets the delete swipe item and its click listener;
    			// recent-view rows have no swipe menu.
    			if("collection".equals(mark)){
    				pullivew_project_collection.setMenuCreator(creator);
    				// step 2. listener item click event
    				pullivew_project_collection
    						.setOnMenuItemClickListener(this);
    			}
    			
    	pullivew_project_collection.setOnItemClickListener(this);
        adapter = new ProjectCollectionAdapter();
        adapter.setParent(getActivity());
    }

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu arg1, int arg2) {
		AddCollection addCol=new AddCollection();
		if(allList.size()==0){
			return false;
		}
		MineCollectionModel model=allList.get(position);
		switch (arg2) {
		case 0:
			remove_position=position;
			addCol.setDelegate(this);
			addCol.cancelConllection(getActivity(), model.getId(), "2");
			
			break;
		default:
			break;
		}
		return false;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0,
			View arg1, int position, long arg3) {
		// Skips clicks while the hint adapter is shown, since allList is then empty; otherwise
		// opens the detail screen with the row id as the "productId" extra.
		if(allList.size()!=0){
			MineCollectionModel model=allList.get(position);
			String projectId=model.getId();
			Intent intent=new Intent();
			intent.putExtra("productId", projectId);
			intent.setClass(getActivity(), ProjectdetailActivity.class);
			startActivity(intent);
			
		}
	}
	static final int MINECOLLENTION_SUCCESS=0;
	static final int MINECOLLENTION_FAILED=1;
	static final int CANCEL_COLLECTION=3;
	@Override
	public void getProtoclMineCollectionSuccess(ArrayList<MineCollectionModel> _collectionList) {
		// The result is handed over through a field because sendEmptyMessage carries no payload;
		// handleMessage reads collectionList when it runs.
		collectionList=_collectionList;
		hander.sendEmptyMessage(MINECOLLENTION_SUCCESS);
	}
	String failed;
	@Override
	public void getProtoclMineCollectionFailed(String fail) {
		failed=fail;
		hander.sendEmptyMessage(MINECOLLENTION_FAILED);
	}
	int remove_position;//记录要移除的位置
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs the fragment, and every case below runs there.
	 */
	@SuppressLint("HandlerLeak")
	Handler hander=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MINECOLLENTION_SUCCESS:
				allList.addAll(collectionList);
				// An empty page ends load-more: isOver stays false both here and in the else
				// branch below.
				if(collectionList.size()==0){
					isOver=false;
				}
				// With nothing loaded on any page, a HintAdapter showing a mode-specific message
				// replaces the list contents.
				if(allList.size()==0){
					HintAdapter hadapter=new HintAdapter();
					hadapter.setParent(getActivity());
					if("toRead".equals(mark)){
						hadapter.setHintData("暂无最近浏览项目~");
					}else{
						hadapter.setHintData("暂无收藏项目~");
					}
					pullivew_project_collection.setAdapter(hadapter);
				}else{
					londing_more++;
					isOver=true;
					if(collectionList.size()==0){
						isOver=false;
					}
					adapter.setImageLoader(imageLoader);
					adapter.setOptions(options);
					adapter.setData(allList);
					// The first page installs the adapter; later pages only notify the adapter
					// already installed.
					if(pageCount==1){
						pullivew_project_collection.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					
				}
				dialog.dismiss();
				break;
			case MINECOLLENTION_FAILED:
				Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
				dialog.dismiss();
				break;
			case CANCEL_COLLECTION:
				// Removes the row whose swipe menu was clicked, using the position saved in
				// remove_position.
				allList.remove(remove_position);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
				break;
			}
		}
		
	};
	@Override
	public void getAddCollectionSuccess() {
		hander.sendEmptyMessage(CANCEL_COLLECTION);
	}
	/**
	 * A failed cancel reuses the load-failure message, so the server text appears as a toast and
	 * the dialog is dismissed.
	 */
	@Override
	public void getAddCollectionFailed(String failed) {
		this.failed=failed;
		hander.sendEmptyMessage(MINECOLLENTION_FAILED);
	}
	
}
