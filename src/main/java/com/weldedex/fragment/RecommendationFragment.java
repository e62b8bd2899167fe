/*
 * Shows a paged, pull-to-refresh grid of products whose request filters are read from static
 * fields of MeiJiaActivity each time a page is fetched. onCreateView sets up the grid and fetches
 * page 1. Pulling down resets paging and the accumulated rows, and pulling up advances pageCount.
 * The protocol delegate posts results to handler, which appends them to arrays and either installs
 * the adapter on page 1 or notifies it. On failure or no network, pageCount is rolled back so a
 * retry asks for the same page.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weldedex.activity.MeiJiaActivity;
import com.weldedex.activity.R;
import com.weldedex.model.MJProductModel;
import com.weldedex.model.MJProjectModel;
import com.weldedex.protocol.ProtocolMJProject;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshGridView;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.pulltorefresh.PullToRefreshScrollView;
import com.weldedex.staggeredgridview.SGRecommendAdapter;
import com.weldedex.staggeredgridview.StaggeredGridView;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecommendationFragment extends Fragment implements ProtocolMJProject.ProtocolMJProjectDelegate{
	StaggeredGridView refreshableView;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Dialog dialog;
	private Context context;
    LinearLayout linear_circle_meijia_left,linear_circle_meijia_right;
    private PullToRefreshGridView pull_sg_recommen;
	private int pageCount=1;
	 
    
    
	ArrayList<Drawable>myData=new ArrayList<Drawable>();
	ArrayList<View>myView=new ArrayList<View>();
	
	boolean isOver=true;
	ArrayList<String> str=new ArrayList<String>();
	private View layout;
	private SGRecommendAdapter mAdapter;
	private ArrayList<MJProductModel> arra;
	int scroll_tobootem;
	PullToRefreshScrollView pullview_circle;
	private Typeface asset;
	
	/**是否由刷新触发的加载*/
	private int refresh_mark;
	PullToRefreshListView list_mjproject;
	
	MJProjectModel _MJProjectModel;
	private int newtype;
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		 	
	        layout = inflater.inflate(R.layout.fragment_everyday, null);
	        context=getActivity();
	        imageLoader=ImageLoader.getInstance();
	        options=ImageLoderTools.getNormalImageOptions();
	        asset = Typeface.createFromAsset(getActivity().getAssets(),"fonts/FZLTCXHJW.TTF");
	        intUI();
	        getNetWorkData();
	        return layout;
	        
	    }
	 /**
	  * 更新数据
	  */
	 private void getNetWorkData(){
		 // The area label doubles as the filter: "全部地区" means no area, a value containing "米" is
		 // treated as a distance, and anything else is sent as an area name.
		 String area=MeiJiaActivity.tv_all_area.getText().toString();
		 if("全部地区".equals(area)){
			 area="";
		 }
		 
		
		newtype=MeiJiaActivity.newtype;
		int capacity=MeiJiaActivity.capacity;
		int screening=MeiJiaActivity.screening;
		  
    ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	boolean flag = Tools.getConnectNetState(connectivityManager);
	if(flag){
		// Only the first page shows a blocking dialog; later pages rely on the pull-up indicator.
		if(pageCount==1){
			dialog=ProgressDialogTools.createLoadingDialog(getActivity(), "努力加载中");
			dialog.show();
		}
		ProtocolMJProject _ProtocolMJProject=new ProtocolMJProject().setDelegate(this);
		
		// The distance form drops the final character, e.g. "500米" becomes distance "500" with an
		// empty area; otherwise distance is sent as "0".
		if(area.contains("米")){
			_ProtocolMJProject.setDistance(area.substring(0, area.length()-1));
			_ProtocolMJProject.setArea("");
		}else{
			_ProtocolMJProject.setArea(area);
			_ProtocolMJProject.setDistance("0");
		}
		_ProtocolMJProject.setHighestPrice(MeiJiaActivity.highestPrice);
		_ProtocolMJProject.setIntelligentSort(capacity);
		_ProtocolMJProject.setLowestPrice(MeiJiaActivity.lowestPrice);
		// setNewtype is fixed at 1, while the newtype read above is sent as the product type.
		_ProtocolMJProject.setNewtype(1);
		_ProtocolMJProject.setScreening(screening);
		_ProtocolMJProject.setProductType(newtype);
		_ProtocolMJProject.setPageCount(pageCount);
		_ProtocolMJProject.setLatitude(OverallSituation.LAT);
		_ProtocolMJProject.setLongitude(OverallSituation.LON);
		_ProtocolMJProject.setKeyvalue("");
		_ProtocolMJProject.setParent(getActivity());
		_ProtocolMJProject.setFromType("MJprojectFragment");
		Network _network=new Network();
		_network.send(_ProtocolMJProject, 1);
	}else{
		Toast.makeText(getActivity(), OverallSituation.net_connect_tip,Toast.LENGTH_LONG).show();
		// Undoes the increment made by onPullUpToRefresh so the next pull asks for the same page
		// again; page 1 is never decremented.
		if(pageCount>1){
			pageCount--;
		}
		// refresh_mark stays 0 only until the first pull, so the initial load from onCreateView
		// has no pull gesture to complete.
		if(refresh_mark==1){
			pull_sg_recommen.onRefreshComplete();
		}
	}
	 }
	 private void intUI() {
		 pull_sg_recommen=(PullToRefreshGridView)layout.findViewById(R.id.pull_grid_project);
		 mAdapter=new SGRecommendAdapter(); 
		 mAdapter.setParent(getActivity());
		 pull_sg_recommen.setMode(PullToRefreshBase.Mode.BOTH);
	     pull_sg_recommen.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase refreshView) {
					// Resets paging to page 1 and empties the accumulated rows, so the next
					// Success installs a fresh adapter holding only the new page.
					if(arra!=null){
						arra.clear();
					}
					isOver=true;
					scroll_tobootem=0;
					arrays.clear();
					pageCount=1;
					refresh_mark=1;
					getNetWorkData();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase refreshView) {
					   pageCount++;
					   refresh_mark=1;
					   getNetWorkData();
					   
				}
	        	
			});	
	 }
	 static final int Success=0;
	 static final int Failed=1;
	 @SuppressLint("HandlerLeak")
	 Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Success:
				// msg.obj carries the productList of the result, which is appended to arrays, the
				// list of every page since the last pull-down.
				arra=(ArrayList<MJProductModel>) msg.obj;
				arrays.addAll(arra);
				mAdapter.setData(arrays);
				mAdapter.setImageLoader(imageLoader);
				mAdapter.setOptions(options);
				mAdapter.setTypeface(asset);
					// Page 1 (initial load or pull-down) installs the adapter; pulled-up pages
					// only notify it.
					if(pageCount==1){
						pull_sg_recommen.setAdapter(mAdapter);
					}else{
						mAdapter.notifyDataSetChanged();
					}
				if(refresh_mark==1){
					pull_sg_recommen.onRefreshComplete();
				}
				dialog.dismiss();
				break;
			case Failed:
				Toast.makeText(context, failed, Toast.LENGTH_LONG).show();
				// Same rollback as the no-network path, keeping pageCount at the last page that
				// actually loaded.
				if(pageCount>1){
					pageCount--;
				}
				if(refresh_mark==1){
					pull_sg_recommen.onRefreshComplete();
				}
				dialog.dismiss();
				break;
			}
		}
		 
	 };
	ArrayList<MJProductModel> arrays=new ArrayList<MJProductModel>();
	@Override
	public void getProtocolMJProjectSuccess(MJProjectModel _MJProjectModel) {
		this._MJProjectModel=_MJProjectModel;
		// The product list travels as msg.obj, while failure text goes through the failed field
		// because sendEmptyMessage carries no payload.
		Message msg=new Message();
		msg.what=Success;
		msg.obj=_MJProjectModel.productList;
		handler.sendMessage(msg);
	}
	String failed;
	@Override
	public void getProtocolMJProjectFailed(String failed) {
		this.failed=failed;
		handler.sendEmptyMessage(Failed);
		
	}
}
