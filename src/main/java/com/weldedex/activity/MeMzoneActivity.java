/*
 * Shows one person's profile. onCreate reads the personId extra, wires the topic list and calls
 * getNetWorkData, whose response fills the header views and replaces topicList. The follow button
 * sends an add or a cancel request depending on the last loaded followStatus. Both successes
 * reload the profile, so the button text always comes from the server. The sort popup stores a new
 * topicsort and reloads, and the count labels open list screens for the same person. Every request
 * goes through netOk, which shows the connection tip and sends nothing when offline.
 */
package com.weldedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.adapter.MeMzoneAdapter;
import com.weldedex.app.MyApplication;
import com.weldedex.model.MineMZoneModel;
import com.weldedex.model.PersonTopiclistModel;
import com.weldedex.popupwindow.MineZonePopup;
import com.weldedex.protocol.ProtocolMeAttentionAdd;
import com.weldedex.protocol.ProtocolMeAttentionCancel;
import com.weldedex.protocol.ProtocolMineMZone;
import com.weldedex.tools.ActivityAnim;
import com.weldedex.tools.ImageLoderTools;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.Tools;
import com.weldedex.tools.UserLvevl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 个人空间：资料、关注、话题
 */
public class MeMzoneActivity extends Activity implements ProtocolMineMZone.ProtocolMineMZoneDelegate,
		ProtocolMeAttentionAdd.ProtocolMeAttentionAddDelegate, ProtocolMeAttentionCancel.ProtocolMeAttentionCancelDelegate,
		MineZonePopup.MineZonePopupDelegate, AdapterView.OnItemClickListener {

	private MyApplication application;
	private String personId;
	/**
	 * Sort order sent with each profile request. It stays 0 until the sort popup reports a choice.
	 */
	private int topicsort;
	/**
	 * Null until the first successful load, and zoneClick ignores the follow button until then.
	 */
	private MineMZoneModel model;
	/**
	 * Given to the adapter once. Later loads change its contents in place and call
	 * notifyDataSetChanged instead of handing over a new list.
	 */
	private ArrayList<PersonTopiclistModel> topicList = new ArrayList<PersonTopiclistModel>();
	private MeMzoneAdapter adapter;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_mzone);
		application = (MyApplication) getApplication();
		application.activities.add(this);
		// A missing extra leaves personId null. Null never equals the current user's id string, so
		// the follow button stays visible.
		personId = getIntent().getStringExtra("personId");
		imageLoader = ImageLoader.getInstance();
		adapter = new MeMzoneAdapter();
		adapter.setParent(this);
		adapter.setImageLoader(imageLoader);
		adapter.setOptions(ImageLoderTools.getNormalImageOptions());
		adapter.setData(topicList);
		ListView list = (ListView) findViewById(R.id.list_zone_topic);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// 自己的空间不显示关注按钮
		if (String.valueOf(OverallSituation.USER_ID).equals(personId)) {
			findViewById(R.id.btn_zone_attention).setVisibility(View.GONE);
		}
		getNetWorkData();
	}

	@Override
	protected void onDestroy() {
		application.activities.remove(this);
		super.onDestroy();
	}

	private boolean netOk() {
		if (Tools.getConnectNetState((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
			return true;
		}
		Toast.makeText(this, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		return false;
	}

	private void getNetWorkData() {
		// Sends the viewer's id, the viewed person's id and the current topicsort together on
		// every load, including reloads after a sort or follow change.
		if (netOk()) {
			ProtocolMineMZone p = new ProtocolMineMZone().setDelegate(this);
			p.setUserId(String.valueOf(OverallSituation.USER_ID));
			p.setOtherId(personId);
			p.setTopicsort(topicsort);
			new Network().send(p, 1);
		}
	}

	@Override
	public void getProtocolMineMZoneSuccess(MineMZoneModel _MineMZoneModel) {
		model = _MineMZoneModel;
		((TextView) findViewById(R.id.tv_zone_name)).setText(model.personName);
		((TextView) findViewById(R.id.tv_zone_description)).setText(model.personalDescription);
		((TextView) findViewById(R.id.tv_zone_follower)).setText("关注 " + model.personFollowerCount);
		((TextView) findViewById(R.id.tv_zone_fans)).setText("粉丝 " + model.personFansCount);
		((TextView) findViewById(R.id.tv_zone_circle)).setText("圈子 " + model.personCircleCount);
		((TextView) findViewById(R.id.tv_zone_collection)).setText("收藏 " + model.personCollectionCount);
		((Button) findViewById(R.id.btn_zone_attention)).setText(model.followStatus == 0 ? "+关注" : "取消关注");
		UserLvevl.setLvevl((ImageView) findViewById(R.id.img_zone_level), model.userLevel);
		String head = model.personHeadImageUrl;
		// A head value containing "http" is used as given. Any other value is prefixed with
		// user_head_url.
		imageLoader.displayImage(head.contains("http") ? head : OverallSituation.user_head_url + head,
				(ImageView) findViewById(R.id.img_zone_head), ImageLoderTools.getNormalImageOptions());
		// Replaces rather than appends, so a reload shows only the newly returned topics.
		topicList.clear();
		topicList.addAll(model.personTopicList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void getProtocolMineMZoneFailed(String status) {
		Toast.makeText(this, status, Toast.LENGTH_LONG).show();
	}

	public void zoneClick(View v) {
		Class<?> target;
		// The follow button and the sort label return early. Every other id falls through to a
		// single startActivity call, and any id not listed, such as the collection label, opens
		// MeCollectionActivity.
		switch (v.getId()) {
		case R.id.btn_zone_attention:
			if (model != null && netOk()) {
				// followStatus 0 shows the follow label and sends the add request. Any other value
				// shows the cancel label and sends the cancel request.
				if (model.followStatus == 0) {
					ProtocolMeAttentionAdd p = new ProtocolMeAttentionAdd().setDelegate(this);
					p.setPersonId(personId);
					new Network().send(p, 1);
				} else {
					ProtocolMeAttentionCancel p = new ProtocolMeAttentionCancel().setDelegate(this);
					p.setPersonId(personId);
					new Network().send(p, 1);
				}
			}
			return;
		case R.id.tv_zone_sort:
			new MineZonePopup(this).setDelegate(this).showAsDropDown(v);
			return;
		case R.id.tv_zone_follower:
			target = MeAttentionActivity.class;
			break;
		case R.id.tv_zone_fans:
			target = MineFansActivity.class;
			break;
		case R.id.tv_zone_circle:
			target = MeCircleActivity.class;
			break;
		default:
			target = MeCollectionActivity.class;
			break;
		}
		// The extra is named userId but carries the viewed person's id, not the current user's.
		startActivity(new Intent(this, target).putExtra("userId", personId));
		ActivityAnim.animTO(this);
	}

	@Override
	public void getMineZonePopupSuccess(int itype) {
		topicsort = itype;
		getNetWorkData();
	}

	@Override
	public void getProtocolMeAttentionAddSuccess(String id) {
		Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
		// Reloads instead of editing model locally, so followStatus and the counts come fresh from
		// the server.
		getNetWorkData();
	}

	@Override
	public void getProtocolMeAttentionAddFailed(String errorMessage) {
		Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	public void getProtocolMeAttentionCancelSuccess() {
		Toast.makeText(this, "已取消关注", Toast.LENGTH_SHORT).show();
		getNetWorkData();
	}

	@Override
	public void getProtocolMeAttentionCancelFailed(String errorMessage) {
		Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CircleDetailsActivity.class);
		// position indexes topicList, the same list the adapter shows, and the topic id is passed
		// as an int extra named topicid.
		intent.putExtra("topicid", Integer.valueOf(topicList.get(position).getTopicId()).intValue());
		startActivity(intent);
		ActivityAnim.animTO(this);
	}

	public void allBack(View v) {
		finish();
		ActivityAnim.animOUT(this);
	}
}
