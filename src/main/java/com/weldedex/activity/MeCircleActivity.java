/*
 * Loads the circles belonging to the user id in the intent and shows them in a grid, with a hint
 * text when the list is empty. getNewWorkData sends a ProtocolZoneCircle request, and the success
 * callback stores circleList and posts a message so that handler updates the views. Tapping a cell
 * maps that circle's id to a CIRCLETYPE label and opens CircleActivity. Failures change nothing on
 * screen.
 */
package com.weldedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.adapter.MeCircleAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.MeCircleModel;
import com.weldedex.protocol.ProtocolZoneCircle;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.MyLog;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MeCircleActivity extends Activity implements ProtocolZoneCircle.ProtocolZoneCircleDelegate, AdapterView.OnItemClickListener {

	
	private GridView grid_mecircle;
	private MeCircleAdapter adapter;
	
	
	/**
	 * Null until the success callback runs; handler and onItemClick both read it.
	 */
	ArrayList<MeCircleModel> circleList;
	
	/**
	 * Six drawable ids handed to the adapter through setMecircle; the grid's data comes separately
	 * from circleList.
	 */
	int[] mecircle = new int[]{R.drawable.my_circle_id_meijia,R.drawable.my_circle_id_meifa,R.drawable.my_circle_id_caiz,R.drawable.my_circle_meirong,R.drawable.my_circle_id_spa,R.drawable.my_circle_id_hd};

	static final int MECIRCLE_SUCCESS = 0;
	static final int MECIRCLE_FAILED = 1;
	String failed;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private TextView tv_hint_circle;
	private MyApplication application;
	
	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_circle);
		
		application = (MyApplication) getApplication();
		application.activities.add(this);
		
		imageLoader = ImageLoader.getInstance();
		options = ImageLoderTools.getNormalImageOptions();
		String userId = getIntent().getStringExtra("userId");
		initUI();
		getNewWorkData(userId);
	}

	/**
	 * Unlike the other list screens there is no loading dialog; offline, only a toast is shown and
	 * no request is sent.
	 */
	private void getNewWorkData(String userId) {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			ProtocolZoneCircle protocol = new ProtocolZoneCircle();
			protocol = protocol.setDelegate(this);
			protocol.setUserId(userId);
			Network network = new Network();
			network.send(protocol, 1);
		} else {
			Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	private void initUI() {
		tv_hint_circle = (TextView) findViewById(R.id.tv_hint_circle);
		grid_mecircle = (GridView) findViewById(R.id.grid_mecircle);
		
		// The adapter gets its parent and drawables now, but its data, loader and options only
		// once the request succeeds.
		adapter = new MeCircleAdapter();
		adapter.setParent(this);
		adapter.setMecircle(mecircle);
		
		grid_mecircle.setOnItemClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MECIRCLE_SUCCESS:
				// An empty result shows the hint and attaches no adapter. A non-empty one hides
				// the hint with INVISIBLE, which keeps its layout space, and then attaches the
				// grid adapter.
				if(circleList.size() == 0 ){
					tv_hint_circle.setVisibility(View.VISIBLE);
				}else{
					tv_hint_circle.setVisibility(View.INVISIBLE);
					adapter.setData(circleList);
					adapter.setImageLoader(imageLoader);
					adapter.setOptions(options);
					grid_mecircle.setAdapter(adapter);
					}
				break;

			// A failure makes no visible change; the grid stays empty and the hint keeps its
			// layout state.
			case MECIRCLE_FAILED:
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void getProtocolZoneCircleFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(MECIRCLE_FAILED);
	}

	@Override
	public void getProtocolZoneCircleSuccess(ArrayList<MeCircleModel> circleList) {
		this.circleList = circleList;
		handler.sendEmptyMessage(MECIRCLE_SUCCESS);
	}
	
	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			ActivityAnim.animOUT(this);
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no header rows, so the position indexes circleList directly.
		MeCircleModel model = circleList.get(position);
		String circleId = model.getId();
		MyLog.e("", "id2 == "+circleId);
		Intent intent = new Intent(this,CircleActivity.class);
		
		// Ids "1" through "6" and "8" each get their own label; any other id, such as "7" or "9",
		// falls through to the last label. For example, id "8" sends the label set just below its
		// test.
		if(circleId.equals("1")){
			intent.putExtra("CIRCLETYPE", "美甲");
		}else if(circleId.equals("2")){
			intent.putExtra("CIRCLETYPE", "美发");
		}else if(circleId.equals("3")){
			intent.putExtra("CIRCLETYPE", "彩妆");
		}else if(circleId.equals("4")){
			intent.putExtra("CIRCLETYPE", "美体");
		}else if(circleId.equals("5")){
			intent.putExtra("CIRCLETYPE", "SPA");
		}else if(circleId.equals("6")){
			intent.putExtra("CIRCLETYPE", "医疗美容");
		}else if(circleId.equals("8")){
			intent.putExtra("CIRCLETYPE", "互动");
		}else {
			intent.putExtra("CIRCLETYPE", "健康生活产业");
		}
		startActivity(intent);
		// The enter animation is played after startActivity so it applies to the new screen.
		ActivityAnim.animTO(this);
	}
}
