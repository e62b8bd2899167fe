/*
 * Shows the reviews for one item named in the launching intent, with an optional grid of
 * impression tags above them. The "isshop" extra picks the source. "0" fetches a product reply
 * list through a use case whose JSON arrives in onSuccess. "1" fetches through ProtocolComment,
 * whose parsed list arrives in getProtocolCommentSuccess. Both paths store the page in commentList
 * and post a message to handler, which appends it to allList on the main thread and binds either a
 * hint adapter or the comment adapter. Liking or unliking a comment resets paging and reloads page
 * one, after which the adapter is refreshed in place instead of reattached.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.weldedex.usecase.GetProductReplyListUseCase;
import com.weldedex.usecase.ProtocolComment;
import com.weldedex.usecase.UserPraise;
import com.weldedex.views.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 品牌评价
 * @see com.weldedex.adapter.SDCommentAdapter
 *
 */
public class UserReviesActivity extends Activity implements UseCaseListener, UserPraise.UserPraiseDelegate,ProtocolComment.ProtocolCommentDelegate {
	/**
	 * Every comment loaded so far, across pages; the handler appends each new page here and the
	 * adapter is given this list.
	 */
	private ArrayList<CommentModel> allList = new ArrayList<CommentModel>();
	private PullToRefreshListView pull_sd_comment;
	private SDCommentAdapter adapter;
	private GetProductReplyListUseCase getProductReplyListUseCase;
	/**
	 * 1-based page number sent with each request; it is reset to 1 before any full reload, and the
	 * handler checks for 1 to decide between handing allList to the adapter and only notifying it.
	 */
	private int pageCount = 1;
	private String productId;
	private NoScrollGridView gv_impress;//印象
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * "0" selects the product reply source and praise type 8, "1" the comment protocol source and
	 * praise type 7; any other value loads nothing.
	 */
	private String is_shop;
	/**
	 * Holds only the most recent page, written by onSuccess or getProtocolCommentSuccess and read
	 * by the handler.
	 */
	ArrayList<CommentModel> commentList;
	private UserPraise praise = new UserPraise();
	 /**
	  * True until the first like or unlike completes; while true the handler attaches the adapter
	  * to the list view, afterwards it only refreshes it. Nothing in this class sets it back to
	  * true.
	  */
	 private boolean isDianzan = true;
	 private String is_show;//查看品牌评价与荐款评价
	 private RelativeLayout relativeLayout1,rl_user_revies;
	 private ImpressAdapter impressAdapter;
	 private ArrayList<ImpressModel> impressModels;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sd_comment);
		imageLoader = ImageLoader.getInstance();
		options =ImageLoderTools.getFillet();
		is_shop =this.getIntent().getStringExtra("isshop");
		is_show = this.getIntent().getStringExtra("is_show");
		productId = this.getIntent().getStringExtra("productId");
		// The intent must carry this list; an empty list hides the impression grid.
		impressModels=(ArrayList<ImpressModel>) this.getIntent().getSerializableExtra("impressModels");
		/***	标题	*/
		relativeLayout1=(RelativeLayout) this.findViewById(R.id.relativeLayout1);
		relativeLayout1.setVisibility(View.VISIBLE);
		// The header is inflated without a parent and added as a list header, so the impression
		// grid scrolls together with the comments.
		View view=getLayoutInflater().inflate(R.layout.shop_details_headview,null);
		rl_user_revies=(RelativeLayout) view.findViewById(R.id.rl_user_reviess);
		rl_user_revies.setVisibility(View.GONE);
		gv_impress=(NoScrollGridView) view.findViewById(R.id.gv_impress);
		pull_sd_comment =(PullToRefreshListView) findViewById(R.id.pull_sd_comment);
		pull_sd_comment.getRefreshableView().addHeaderView(view);
		pull_sd_comment.setMode(PullToRefreshBase.Mode.BOTH);
		
		if(impressModels.size()!=0){
			impressAdapter = new ImpressAdapter(this,impressModels);
			gv_impress.setAdapter(impressAdapter);
			
		}else{
			gv_impress.setVisibility(View.GONE);
		}
		// Created before any load starts, so the click listener below and the handler share one
		// instance.
		adapter = new SDCommentAdapter(); 
		if(is_shop.equals("0")){
			getProductReplyListUseCase();
		}else if(is_shop.equals("1")){
			getCommentNetWorkData();
		}
		adapter.setOnSuSupportflag(new SDCommentAdapter.OnSuSupportflag(){
			@Override
			public void getOnSuSupportflagSuccess(CommentModel model) {
				// Cleared here and set back to true by the handler once the reload triggered by
				// the praise callback has been bound.
				adapter.setDianzan(false);
				// A supportflag of 0 sends a like and 1 sends a cancel; the type is 8 for the
				// product source and 7 for the shop source, passed as an int to the like call and
				// as a String to the cancel call.
				if(model.getSupportflag()==0){
					
					if(is_shop.equals("0")){
						praise.setDelegate(UserReviesActivity.this);
						praise.getUserPrais(UserReviesActivity.this, model.getReplyid(),8);
						
					}else if(is_shop.equals("1")){
						praise.setDelegate(UserReviesActivity.this);
						praise.getUserPrais(UserReviesActivity.this, model.getReplyid(),7);
						
					}
				}else if(model.getSupportflag()==1){
					if(is_shop.equals("0")){
						praise.setDelegate(UserReviesActivity.this);
						praise.getUserCancelPrais(UserReviesActivity.this, model.getReplyid(), "8");
						
					}else if(is_shop.equals("1")){
						praise.setDelegate(UserReviesActivity.this);
						praise.getUserCancelPrais(UserReviesActivity.this, model.getReplyid(), "7");
						
					}
				}
			}
			
		});
		// The last setMode call wins, so the list ends up with pulling disabled.
		pull_sd_comment.setMode(PullToRefreshBase.Mode.DISABLED);
		pull_sd_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down starts over: earlier pages are dropped and page 1 is fetched.
				allList.clear();
				pageCount = 1;
				if(is_shop.equals("0")){
					getProductReplyListUseCase();
				}else if(is_shop.equals("1")){
					getCommentNetWorkData();
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up asks for the next page, which the handler appends to allList.
				pageCount++;
				if(is_shop.equals("0")){
					getProductReplyListUseCase();
				}else if(is_shop.equals("1")){
					getCommentNetWorkData();
				}
			}
		});

	}
	//普通评论信息
	private void getCommentNetWorkData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checked once per request; without a connection only a toast is shown and no handler
		// message follows, so the list stays as it is.
		final boolean netWorkType = Tools.getConnectNetState(connectivityManager);
		if (netWorkType) {
				ProtocolComment protocolShopsCoTemp = new ProtocolComment().setDelegate(this);
				protocolShopsCoTemp.setContext(this);
				protocolShopsCoTemp.setId(productId);
				// pageCount is read at call time, so callers must set it before calling.
				protocolShopsCoTemp.setPageCount(pageCount);
				
				final Network network = new Network();
				network.send(protocolShopsCoTemp, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}
	}
	//获取对应产品的评论列表
	private void getProductReplyListUseCase(){
		// A new use case per request; requestId 0 routes its response to the parsing branch in
		// onSuccess.
		getProductReplyListUseCase = new GetProductReplyListUseCase(productId,pageCount,this);
		getProductReplyListUseCase.setRequestId(0);
		Network network = new Network();
		network.send(getProductReplyListUseCase, 1);
		getProductReplyListUseCase.addListener(this);
	}
	public void allBack(View v){
		finish();
	}

	@Override
	public void onSuccess(String success, int requestId) {
		JSONObject jo;
		try {
			jo = new JSONObject(success);
		
		if(requestId == 0){
				// totalCount is read but not kept; like every getX call here, it throws
				// JSONException if the key is missing or has the wrong type.
				JSONObject dataObj = jo.getJSONObject("data");
				dataObj.getInt("totalCount");
				JSONArray ja = dataObj.getJSONArray("replyList");
				// A fresh list per response, so the handler appends exactly this page.
				commentList = new ArrayList<CommentModel>();
				for(int i = 0;i<ja.length();i++)
				{
					CommentModel commentModel = new CommentModel();
					JSONObject replyListObj = ja.getJSONObject(i);
					commentModel.setAvgscore(replyListObj.getInt("avgscore"));
					commentModel.setProdname(replyListObj.getString("prodname"));
					commentModel.setTechorcontent(replyListObj.getString("techorcontent"));
					commentModel.setTechor(replyListObj.getString("techor"));
					commentModel.setContent(replyListObj.getString("content"));
					commentModel.setCreateDate(replyListObj.getString("createdate"));
					commentModel.setHeadImage(replyListObj.getString("headImage"));
					commentModel.setHeadImageUrl(replyListObj.getString("headImageUrl"));
					commentModel.setStarLevel(replyListObj.getInt("starLevel"));
					commentModel.setNickname(replyListObj.getString("nickname"));
					commentModel.setRecontent(replyListObj.getString("recontent"));
					commentModel.setImg1(replyListObj.getString("img1"));
					commentModel.setImg2(replyListObj.getString("img2"));
					commentModel.setImg3(replyListObj.getString("img3"));
					commentModel.setUserType(replyListObj.getInt("userType"));
					commentModel.setFansNum(replyListObj.getInt("fansNum"));
					commentModel.setTopicNum(replyListObj.getInt("topicNum"));
					commentModel.setImg4(replyListObj.getString("img4"));
					commentModel.setImg5(replyListObj.getString("img5"));
					commentModel.setImg6(replyListObj.getString("img6"));
					commentModel.setImgurl1(replyListObj.getString("imgurl1"));
					commentModel.setImgurl2(replyListObj.getString("imgurl2"));
					commentModel.setImgurl3(replyListObj.getString("imgurl3"));
					commentModel.setImgurl4(replyListObj.getString("imgurl4"));
					commentModel.setImgurl5(replyListObj.getString("imgurl5"));
					commentModel.setImgurl6(replyListObj.getString("imgurl6"));
			
					commentModel.setReplyid(replyListObj.getString("replyid"));
					commentModel.setUserid(replyListObj.getString("userid"));
					commentModel.setUserLevel(replyListObj.getInt("userlevel"));
					commentModel.setLikeCount(replyListObj.getInt("likeCount"));
					commentModel.setSupportflag(replyListObj.getInt("supportflag"));
					// Joins the six image URLs with commas in order; for example "a", "b" and four
					// empty strings give "a,b,,,,", so empty slots stay as empty fields.
					commentModel.setImgurl(replyListObj.getString("imgurl1")+","+replyListObj.getString("imgurl2")+","+replyListObj.getString("imgurl3")+","+replyListObj.getString("imgurl4")+","+replyListObj.getString("imgurl5")+","+replyListObj.getString("imgurl6"));
					commentList.add(commentModel);
				}
				if(commentList!=null){
					// Parsing runs on whatever thread delivers the callback; the handler moves
					// list and adapter work to the thread that created it.
					handler.sendEmptyMessage(0);
				}
			
			

		}
		} catch (JSONException e) {
		}
	}
	
	@Override
	public void onFailed(String failed, int requestId) {
		
	}
	@Override
	public void getUserPraiseSuccess() {
		// Both praise callbacks reset state the same way and reload page 1, so like counts and
		// flags are shown as the server returns them.
		commentList.clear();
		allList.clear();
		pageCount=1;
		isDianzan=false;
		if(impressAdapter!=null){
			impressAdapter.setnum(0);
		}
		if(is_shop.equals("0")){
			getProductReplyListUseCase();
		}else if(is_shop.equals("1")){
			getCommentNetWorkData();
		}
		
	}
	@Override
	public void getUserPraiseCancelled(String failed) {
		commentList.clear();
		allList.clear();
		pageCount=1;
		isDianzan=false;
		if(impressAdapter!=null){
			impressAdapter.setnum(0);
		}
		if(is_shop.equals("0")){
			getProductReplyListUseCase();
		}else if(is_shop.equals("1")){
			getCommentNetWorkData();
		}
		
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		// Cases 0 and 1 do the same work; 0 follows the product reply path and 1 the comment
		// protocol path.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				// Appending comes before the size check, so an empty later page keeps the earlier
				// items; only an empty first load shows the hint.
				allList.addAll(commentList);
				if(allList.size()==0){
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(UserReviesActivity.this);
					hadapter.setHintData("暂无评论~");
					pull_sd_comment.setAdapter(hadapter);
				}else
				{
					adapter.setParent(UserReviesActivity.this);
				adapter.setOptions(options);
				adapter.setImageLoder(imageLoader);
				adapter.setIsShow(is_show);
				// On page 1 the adapter receives allList through setData; later pages only notify
				// the adapter of the appended items.
				if (pageCount == 1) {
					adapter.setData(allList);
				}else{adapter.notifyDataSetChanged();}
				// The adapter is reattached only before the first praise; after that it is
				// refreshed in place and its praise flag is re-enabled.
				if(isDianzan)
				{
					pull_sd_comment.setAdapter(adapter);
				}else{
					adapter.setDianzan(true);
					adapter.notifyDataSetChanged();
				}
				}
				// Ends the pull-to-refresh indicator, whichever adapter was bound.
				pull_sd_comment.onRefreshComplete();
				break;
				//普通评论
			case 1:
				allList.addAll(commentList);
				if(allList.size()==0){
					HintAdapter hadapter = new HintAdapter();
					hadapter.setParent(UserReviesActivity.this);
					hadapter.setHintData("暂无评论~");
					pull_sd_comment.setAdapter(hadapter);
				}else
				{
					adapter.setParent(UserReviesActivity.this);
				adapter.setOptions(options);
				adapter.setImageLoder(imageLoader);
				adapter.setIsShow(is_show);
				if (pageCount == 1) {
					adapter.setData(allList);
				}else{adapter.notifyDataSetChanged();}
				if(isDianzan)
				{
					pull_sd_comment.setAdapter(adapter);
				}else{
					adapter.setDianzan(true);
					adapter.notifyDataSetChanged();
				}
				}
				pull_sd_comment.onRefreshComplete();
			break;
			}
		}
	};


	@Override
	public void getCountNum(String count) {
		
	}
	@Override
	public void getProtocolCommentSuccess(ArrayList<CommentModel> CommentList) {
		// Replaces the current page with the list the protocol parsed; the handler appends it in
		// case 1.
		commentList = CommentList;
		handler.sendEmptyMessage(1);
	}
	@Override
	public void getProtocolCommentFailed(String failed) {
		
	}
}
