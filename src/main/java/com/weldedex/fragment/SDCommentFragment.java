/*
 * Shows a store's reviews in a pull-to-refresh list, with a header holding the review count and a
 * grid of impression tags. On first creation it inflates and caches the layout, resolves the store
 * id, then sends two requests: the impression list, answered through onSuccess with request id 0,
 * and a page of comments, answered through the ProtocolComment delegate methods. Both results are
 * handed to the handler, which updates the views. Comment pages accumulate in allList, and
 * pageCount holds the page to ask for next.
 */
package com.weldedex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.activity.R;
import com.weldedex.activity.ShopDetailsActivity;
import com.weldedex.adapter.HintAdapter;
import com.weldedex.adapter.ImpressAdapter;
import com.weldedex.adapter.SDCommentAdapter;
import com.weldedex.api.Network;
import com.weldedex.api.UseCaseListener;
import com.weldedex.model.CommentModel;
import com.weldedex.model.ImpressModel;
import com.weldedex.pulltorefresh.PullToRefreshBase;
import com.weldedex.pulltorefresh.PullToRefreshListView;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.weldedex.usecase.GetStoreImpressListUseCase;
import com.weldedex.usecase.ProtocolComment;
import com.weldedex.views.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDCommentFragment extends Fragment implements
		ProtocolComment.ProtocolCommentDelegate, View.OnClickListener, UseCaseListener {
	/**
	 * Message codes posted to the handler; the impression result uses the bare literal 2 instead
	 * of a named constant.
	 */
	static final int USER_COMMENT_FAILED = 1;
	static final int USER_COMMENT_SUCCESS = 0;
	private PullToRefreshListView pull_sd_comment;
	private View layout;
	String failed;
	private SDCommentAdapter adapter;
	ArrayList<CommentModel> commentList;
	private NoScrollGridView gv_impress;
	private TextView tv_user_count;
	private RelativeLayout rl_user_revies;
	private String storeId;
	private GetStoreImpressListUseCase getStoreImpressListUseCase;
	private ImpressAdapter impressAdapter;
	private ArrayList<ImpressModel> impressModels;
	private ImpressModel impressModel;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Page sent by getCommentNetWorkData; starts at 1, is reset to 1 on refresh and goes up by one
	 * on pull-up.
	 */
	private int pageCount = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept across view re-creation, so the requests are sent only on
		// the first pass and loaded data is not fetched again.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_sd_comment, null);
			imageLoader = ImageLoader.getInstance();
			options = ImageLoderTools.getFillet();
			initUI();

			if (storeId == null) {
				// Falls back to the static id on ShopDetailsActivity when setStoreId was not
				// called before the view was built.
				storeId = ShopDetailsActivity.storeIds;
			}
			getProductImpressListUseCase();
			getCommentNetWorkData();
		} else {

			// A cached view may still be attached to the previous container, and Android throws
			// IllegalStateException when a view that has a parent is added again, so it is
			// detached first.
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}

		return layout;
	}

	private void initUI() {
		// The header comes from a separate layout inflated without a parent and sits above the
		// comments as a list header row.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.shop_details_headview, null);
		tv_user_count = (TextView) view.findViewById(R.id.tv_user_count);
		rl_user_revies = (RelativeLayout) view
				.findViewById(R.id.rl_user_reviess);
		gv_impress = (NoScrollGridView) view.findViewById(R.id.gv_impress);

		pull_sd_comment = (PullToRefreshListView) layout
				.findViewById(R.id.pull_sd_comment);
		pull_sd_comment.getRefreshableView().addHeaderView(view);
		// With mode DISABLED, neither pull gesture reaches the listener below unless the mode is
		// changed elsewhere.
		pull_sd_comment.setMode(PullToRefreshBase.Mode.DISABLED);
		pull_sd_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down restarts from page one, so the accumulated comments are dropped first
				// or they would be shown twice.
				allList.clear();
				pageCount = 1;
				getCommentNetWorkData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up asks for the next page; its comments are appended to allList in
				// handleMessage.
				pageCount++;
				getCommentNetWorkData();
			}
			
		});
		adapter = new SDCommentAdapter();
		adapter.setParent(getActivity());
		rl_user_revies.setOnClickListener(this);
	}
	/**
	 * All comments loaded so far across pages; for example, pages of 10 and 10 give 20 entries.
	 */
	ArrayList<CommentModel> allList = new ArrayList<CommentModel>();

	private void getCommentNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connection no request is sent and a toast is shown; pageCount keeps whatever
		// value it already has.
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolComment protocolComment = new ProtocolComment()
					.setDelegate(this);
			protocolComment.setContext(this.getActivity());
			protocolComment.setId(storeId);
			protocolComment.setPageCount(pageCount);
			Network network = new Network();
			network.send(protocolComment, 1);
		} else {
			Toast.makeText(getActivity(), OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	private void getProductImpressListUseCase() {
		getStoreImpressListUseCase = new GetStoreImpressListUseCase(storeId);
		// Request id 0 selects the impression branch in onSuccess.
		getStoreImpressListUseCase.setRequestId(0);
		Network network = new Network();
		network.send(getStoreImpressListUseCase, 1);
		getStoreImpressListUseCase.addListener(this);
	}

	@Override
	public void getProtocolCommentSuccess(ArrayList<CommentModel> commentList) {
		// The delegate callbacks only store the result and post a message, so all view changes
		// happen in handleMessage on the handler's thread.
		this.commentList = commentList;
		handler.sendEmptyMessage(USER_COMMENT_SUCCESS);
	}

	@Override
	public void getProtocolCommentFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(USER_COMMENT_FAILED);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case USER_COMMENT_SUCCESS:
				// The latest page is appended before deciding what to show, so an empty later page
				// still leaves the earlier comments on screen.
				allList.addAll(commentList);
				// Only when no page has returned any comment does the list get a hint adapter
				// showing a no-comments message.
				if (allList.size() == 0) {
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(getActivity());
					hadapter.setHintData("暂无评论~");
					pull_sd_comment.setAdapter(hadapter);
				} else {
					adapter.setOptions(options);
					adapter.setImageLoder(imageLoader);
						// Page one hands allList to the adapter. Later pages only call
						// notifyDataSetChanged and rely on the list given at page one.
						if(pageCount==1){
							adapter.setData(allList);
						}else{
							adapter.notifyDataSetChanged();
						}
					
					pull_sd_comment.setAdapter(adapter);
				}
				// Ends any running refresh indicator once results are shown.
				pull_sd_comment.onRefreshComplete();
				break;
			case USER_COMMENT_FAILED:

				break;
			case 2:
				// Message 2 is posted by onSuccess after impressModels is filled; an empty list
				// hides the tag grid.
				if (impressModels.size() != 0) {
					impressAdapter = new ImpressAdapter(getActivity(),
							impressModels);
					gv_impress.setAdapter(impressAdapter);
				} else {
					gv_impress.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void getCountNum(String count) {
		// Wraps the count in parentheses, so "12" becomes "(12)".
		tv_user_count.setText("(" + count + ")");
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	/**
	 * Public reload with the same reset as pull-down: it clears the comments and restarts at page
	 * one.
	 */
	public void setRefresh() {
		allList.clear();
		pageCount = 1;
		getCommentNetWorkData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onSuccess(String success, int requestId) {
		try {
			JSONObject obj = new JSONObject(success);
			switch (requestId) {
			case 0:
				// Expects data.impressList, with each entry carrying sname and cnt. A missing key
				// throws JSONException, which is caught below, so no message is posted and the
				// grid stays as it was.
				JSONArray array = obj.getJSONObject("data").getJSONArray(
						"impressList");
				impressModels = new ArrayList<ImpressModel>();
				for (int j = 0; j < array.length(); j++) {
					JSONObject object = array.getJSONObject(j);
					impressModel = new ImpressModel();
					impressModel.setSname(object.getString("sname"));
					impressModel.setCnt(object.getInt("cnt"));
					// Alternates the color flag by index: entries 0, 2 and 4 get true, entries 1
					// and 3 get false.
					if (j % 2 == 0) {
						impressModel.setIscolor(true);
					} else {
						impressModel.setIscolor(false);
					}
					impressModels.add(impressModel);
				}
				handler.sendEmptyMessage(2);
				break;

			default:
				break;
			}
		} catch (JSONException e) {

		}
	}

	@Override
	public void onFailed(String failed, int requestId) {

	}

}
