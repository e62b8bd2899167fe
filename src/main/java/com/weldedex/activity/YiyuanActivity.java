/*
 * Shows an activity page with a status label computed from start and end dates fetched from the
 * server, plus three category images and a share button. onCreate reads the intent extras, sizes
 * the images and sends a request if a connection was found. onSuccess parses the dates and posts
 * to handler, which calls initData on the main thread to compare them with today. Sharing writes
 * the share type and id into global OverallSituation fields, and onDestroy resets them.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.api.Network;
import com.weldedex.api.UseCaseListener;
import com.weldedex.model.GetActDateModel;
import com.weldedex.popupwindow.UMSharePopup;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ConnectivityManagerUtil;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.UMShareTools;
import com.weldedex.usecase.GetActDateUseCase;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/** *
 * 一元榜
 */
public class YiyuanActivity extends Activity implements View.OnClickListener,UseCaseListener,UMSharePopup.UMSharePopupDelegate{

	private ImageView img_extension_share;
	//分享
	UMSocialService mUMSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private ImageView iv_yiyuan;
	private ImageView iv_yiyuan0;
	private ImageView iv_yiyuan1;
	private TextView tv_yiyuan;
	private TextView view_line;
	private TextView tv_yiyuan_time;
	/**
	 * Connectivity is captured once in onCreate; later changes are not rechecked before the
	 * request.
	 */
	private boolean flag;
	private Network network;
	private GetActDateUseCase getActDateUseCase;
	/**
	 * Fixed image sent with every share.
	 */
	private String imgUrl;
	private String otherId;
	private String linkId;
	private GetActDateModel getActDateModel;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yiyuan);
		network = new Network();
		flag = ConnectivityManagerUtil.connectivityManagerUtil(this);
		linkId = this.getIntent().getStringExtra("linkId");
		otherId = this.getIntent().getStringExtra("otherId");
		title = this.getIntent().getStringExtra("title");
		imgUrl ="http://www.shopdemo.example/images/act1.jpg";
		initView();
		getActDateUseCase();
	}

	private void initView() {
		tv_yiyuan = (TextView) findViewById(R.id.tv_yiyuan);
		img_extension_share = (ImageView) findViewById(R.id.img_extension_share);
		view_line = (TextView) findViewById(R.id.view_line);
		tv_yiyuan_time = (TextView) findViewById(R.id.tv_yiyuan_time);
		iv_yiyuan =(ImageView) findViewById(R.id.iv_yiyuan);
		iv_yiyuan0 =(ImageView) findViewById(R.id.iv_yiyuan0);
		iv_yiyuan1 =(ImageView) findViewById(R.id.iv_yiyuan1);
		img_extension_share.setOnClickListener(this);
		iv_yiyuan.setOnClickListener(this);
		iv_yiyuan0.setOnClickListener(this);
		iv_yiyuan1.setOnClickListener(this);
		// On screens whose OverallSituation.SCREENWIDTH is below 650, each of the three category
		// images gets a width of 120, which LayoutParams treats as pixels.
		if(OverallSituation.SCREENWIDTH*1<650){
			ViewGroup.LayoutParams lp = iv_yiyuan.getLayoutParams();		
			lp.width = 120;
			iv_yiyuan.setLayoutParams(lp);
			ViewGroup.LayoutParams lp1 = iv_yiyuan0.getLayoutParams();
			lp1.width = 120;
			iv_yiyuan0.setLayoutParams(lp1);
			ViewGroup.LayoutParams lp2 = iv_yiyuan1.getLayoutParams();
			lp2.width = 120;
			iv_yiyuan1.setLayoutParams(lp2);
			
		}
	}

	private void getActDateUseCase() {
		if (flag) {
			getActDateUseCase = new GetActDateUseCase();
			// requestId 0 is the only id onSuccess handles.
			getActDateUseCase.setRequestId(0);
			network.send(getActDateUseCase, 1);
			getActDateUseCase.addListener(this);
		}else{
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
		
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// initData changes views, so it runs here on the main thread rather than in the
				// network callback.
				initData();
				break;
			default:
				break;
			} 
		};
	};
	private void initData() {
		// An empty begin or end date hides the status label, the date text and the divider, and
		// skips the comparison.
		if(getActDateModel.getBeginDate().equals("")||getActDateModel.getEndDate().equals("")){
			tv_yiyuan.setVisibility(View.GONE);
			tv_yiyuan_time.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
			return;
		}
		//获取当前时间
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate=df.format(new Date());
		//获取活动开始时间
		String beginDate =getActDateModel.getBeginDate();
		//获取活动结束时间
		String endDate =getActDateModel.getEndDate();
		// Stripping the dashes turns a yyyy-MM-dd date into an eight-digit yyyyMMdd number whose
		// numeric order matches calendar order, so the dates can be compared as longs. The server
		// dates must have that shape, or Long.valueOf throws NumberFormatException.
		long longstr1 = Long.valueOf(nowDate.replaceAll("[-]", ""));
		long longstr2 = Long.valueOf(beginDate.replaceAll("[-]", ""));
		long longstr3 = Long.valueOf(endDate.replaceAll("[-]", ""));
		// If the start is after today the page is upcoming and shows the start date. If today is
		// after the end it has ended and still shows the start date. Otherwise today lies within
		// both bounds, inclusive, and the full range is shown.
		if(longstr2>longstr1){
			tv_yiyuan.setText("即将开始");
			tv_yiyuan_time.setText(getActDateModel.getBeginDate());
		}else if(longstr1>longstr3){
			tv_yiyuan.setText("已结束");
			tv_yiyuan_time.setText(getActDateModel.getBeginDate());
		}else if(longstr2<=longstr1&&longstr1<=longstr3){
			tv_yiyuan.setText("进行中");
			tv_yiyuan_time.setText(getActDateModel.getBeginDate()+"至"+getActDateModel.getEndDate());
		}
	}

	@Override
	public void onSuccess(String success, int requestId) {
		try {
			JSONObject joResult = new JSONObject(success);
			if (requestId == 0) {
				
				JSONObject object = joResult.getJSONObject("data");
				getActDateModel = new GetActDateModel();
				// getString throws JSONException if either key is missing; that skips the handler
				// message and leaves the labels unset.
				getActDateModel.setBeginDate(object.getString("beginDate"));
				getActDateModel.setEndDate(object.getString("endDate"));
			if(getActDateModel!=null){
			handler.sendEmptyMessage(0);
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onFailed(String failed, int requestId) {
		
	}

	@Override
	public void onClick(View v) {
		Intent intent =null;
		switch (v.getId()) {
		case R.id.img_extension_share:
			//分享
			UMSharePopup sharePopup = new UMSharePopup(this).setDelegate(this);
			sharePopup.showAtLocation((View) this.findViewById(R.id.extension_share), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_yiyuan:
			// Each of the three images opens the same list screen, passing its own category label
			// in the MEISOSO_PLATE extra.
			intent = new Intent();
			intent.setClass(this, YiyuanQianggouActivity.class);
			intent.putExtra("MEISOSO_PLATE", "美甲");
			startActivity(intent);
			break;
		case R.id.iv_yiyuan0:
			intent = new Intent();
			intent.setClass(this, YiyuanQianggouActivity.class);
			intent.putExtra("MEISOSO_PLATE", "美发");
			startActivity(intent);
			break;
		case R.id.iv_yiyuan1:
			intent = new Intent();
			intent.setClass(this, YiyuanQianggouActivity.class);
			intent.putExtra("MEISOSO_PLATE", "美容");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	public void allBack(View v) {
		this.finish();
		ActivityAnim.animOUT(this);
	}

	@Override
	public void getUMSharePopupSuccess(int shareType) {
		// Type 4 and otherId are stored globally before sharing and cleared in onDestroy, so they
		// hold only while this screen exists.
		OverallSituation.sharetype = 4;
		OverallSituation.sharevalue = otherId;
		String shareUrl = "http://www.shopdemo.example/auth.do?method=activity";
		UMShareTools shareTools = new UMShareTools(this,mUMSocialService,shareUrl,title,4,otherId,imgUrl,title);
		// Channel codes 1 to 6 each call one UMShareTools method; any other code shares nothing.
		if(shareType == 3)
		{
			shareTools.shareByQQ();
		}else if(shareType == 1)
		{
			shareTools.shareByWeiXin();
		}else if(shareType == 2)
		{
			shareTools.shareByFriends();
		}else if(shareType == 4)
		{
			shareTools.shareBySina();
		}else if(shareType == 5)
		{
			shareTools.shareByMsg();
		}else if(shareType == 6)
		{
			shareTools.shareByCopy();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the globals set by getUMSharePopupSuccess, so a later screen does not see this
		// activity's share values.
		OverallSituation.sharetype = 0;
		OverallSituation.sharevalue = "";
	}
}
