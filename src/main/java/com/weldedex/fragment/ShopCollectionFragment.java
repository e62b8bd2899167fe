/*
 * Shows a paged list of shops, either saved shops or recently viewed ones, chosen by the static
 * mark read from MineCollectionActivity when the view is created. Each page is requested over the
 * network with its page number. The delegate callbacks then append the results, swap in a one-line
 * hint when there are no shops at all, or toast the error. Scrolling to the bottom asks for the
 * next page only while the last page returned rows. In saved-shops mode each row gets a swipe
 * delete button that cancels the saving on the server and removes the row once that call succeeds.
 */
package com.weldedex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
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
import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailActivity;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.ShopCollectionAdapter;
import com.weldedex.model.MineCollectionModel;
import com.weldedex.protocol.ProtocolMeShopCollection;
import com.weldedex.tools.AddCollection;
import com.weldedex.tools.GetHight;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我收藏的 / 最近浏览的店铺
 */
public class ShopCollectionFragment extends Fragment implements AdapterView.OnItemClickListener,
		SwipeMenuListView.OnMenuItemClickListener, ProtocolMeShopCollection.ProtocolMeShopCollectionDelegate,
		AddCollection.AddCollectionDelegate {
	private ShopCollectionAdapter adapter;
	private SwipeMenuListView list_shop_collection;
	private String mark;
	ArrayList<MineCollectionModel> allList = new ArrayList<MineCollectionModel>();
	/**
	 * Page number sent with each request; it starts at 1 and goes up by one with each load-more.
	 */
	private int pageCount = 1;
	private Dialog dialog;
	/**
	 * True only after a page came back non-empty. It is set false while a request is out, so
	 * repeated scroll callbacks send just one request.
	 */
	private boolean isOver = false;
	int remove_position;// 记录要移除的位置

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_shop_collection, null);
		mark = MineCollectionActivity.mark;
		list_shop_collection = (SwipeMenuListView) layout.findViewById(R.id.pullivew_shop_collection);
		list_shop_collection.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 加载更多
				if (firstVisibleItem + visibleItemCount >= totalItemCount && isOver) {
					isOver = false;
					pageCount++;
					getNewWorkData();
				}
			}
		});
		// Only saved-shops mode gets the swipe delete menu; the recently viewed list has none.
		if ("collection".equals(mark)) {
			list_shop_collection.setMenuCreator(new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xBB, 0xA1, 0xF0)));
					// The delete button is 100 dp wide, converted to pixels for this screen.
					deleteItem.setWidth(GetHight.dip2px(getActivity(), 100));
					deleteItem.setIcon(R.drawable.order_item_del);
					menu.addMenuItem(deleteItem);
				}
			});
			list_shop_collection.setOnMenuItemClickListener(this);
		}
		list_shop_collection.setOnItemClickListener(this);
		adapter = new ShopCollectionAdapter();
		adapter.setParent(getActivity());
		adapter.setImageLoader(ImageLoader.getInstance());
		adapter.setOptions(ImageLoderTools.getNormalImageOptions());
		getNewWorkData();
		return layout;
	}

	private void getNewWorkData() {
		// A request goes out only when the connectivity check passes; otherwise a toast shows and
		// no loading dialog opens.
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (Tools.getConnectNetState(cm)) {
			dialog = ProgressDialogTools.createLoadingDialog(getActivity(), "努力加载中");
			dialog.show();
			ProtocolMeShopCollection p = new ProtocolMeShopCollection().setDelegate(this);
			// A mark of "toRead" sends type "0"; any other mark sends "1".
			p.setType("toRead".equals(mark) ? "0" : "1");
			p.setPageCount(pageCount);
			new Network().send(p, 1);
		} else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Index 0 is the only button the menu creator adds. The position is kept so that the
		// success callback removes that same row.
		if (index == 0 && allList.size() != 0) {
			remove_position = position;
			new AddCollection().setDelegate(this).cancelConllection(getActivity(), allList.get(position).getId(), "1");
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The guard keeps position from indexing allList while it is empty and only the hint row
		// is shown.
		if (allList.size() != 0) {
			Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
			intent.putExtra("storeId", allList.get(position).getId());
			startActivity(intent);
		}
	}

	@Override
	public void getProtocolMeShopCollectionSuccess(ArrayList<MineCollectionModel> collectionList) {
		// Closes the loading dialog that getNewWorkData opened for this request.
		dialog.dismiss();
		allList.addAll(collectionList);
		// An empty page ends load-more; a page with any rows keeps it going.
		isOver = collectionList.size() != 0;
		if (allList.size() == 0) {
			HintAdapter hadapter = new HintAdapter();
			hadapter.setParent(getActivity());
			hadapter.setHintData("toRead".equals(mark) ? "暂无最近浏览店铺~" : "暂无收藏店铺~");
			list_shop_collection.setAdapter(hadapter);
		} else {
			adapter.setData(allList);
			// The first page attaches the adapter; later pages only notify it, since it is already
			// on the list.
			if (pageCount == 1) {
				list_shop_collection.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void getProtocolMeShopCollectionFailed(String errorMessage) {
		dialog.dismiss();
		Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	public void getAddCollectionSuccess() {
		// Removes the row recorded in onMenuItemClick once the server has accepted the
		// cancellation.
		allList.remove(remove_position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void getAddCollectionFailed(String failed) {
		Toast.makeText(getActivity(), failed, Toast.LENGTH_LONG).show();
	}
}
