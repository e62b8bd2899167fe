/*
 * A list adapter that fills one row layout from one of three lists (nearby people, fans or
 * followed people) and lets the user follow or unfollow a person from the row's status icon. The
 * String mark is set by the setParent overloads or setParent1 and picks the list used by getCount,
 * getView and the click handler. The circle mode shows a fixed 20 rows that are left unfilled, and
 * clicks there do nothing. A click sends an add or cancel request through Network with this
 * adapter as the protocol delegate. The protocol callbacks post to handler, which shows a toast,
 * notifies the delegate on success and closes the loading dialog. Before the list is shown,
 * callers set the parent, image loader, options, the list for that mode and, for the fans and
 * followed modes, userId.
 */
package com.weldedex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.activity.CircleActivity;
import com.weldedex.activity.MeAttentionActivity;
import com.weldedex.activity.MineFansActivity;
import com.weldedex.activity.NearbyFriendsActivity;
import com.weldedex.activity.R;
import com.weldedex.model.MineAttentionModel;
import com.weldedex.model.MineFansModel;
import com.weldedex.model.NearbyFriendsModel;
import com.weldedex.protocol.ProtocolMeAttentionAdd;
import com.weldedex.protocol.ProtocolMeAttentionCancel;
import com.weldedex.tools.Network;
import com.weldedex.tools.OverallSituation;
import com.weldedex.tools.ProgressDialogTools;
import com.weldedex.tools.Tools;
import com.weldedex.tools.UserLvevl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MyAttentionAdapter extends AllAdapter implements ProtocolMeAttentionCancel.ProtocolMeAttentionCancelDelegate, ProtocolMeAttentionAdd.ProtocolMeAttentionAddDelegate {
	/**
	 * Not read or written anywhere in this class; rows are recycled through the ViewHolder tag
	 * instead.
	 */
	HashMap<Integer, View> hashView = null;
	String mark;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ArrayList<MineAttentionModel> followerList;
	ArrayList<MineFansModel> fansList;
	ArrayList<NearbyFriendsModel> friendList;
	Activity activity;
	/**
	 * Receives getMyAttentionAdapterNotif after a follow or unfollow succeeds; it must be set
	 * before any request can finish, or the success branch of handler fails.
	 */
	MyAttentionAdapterDelegate delegate;
	/**
	 * follow and isFollow are not used in this class.
	 */
	int follow;
	boolean isFollow;
	/**
	 * Loading dialog shared by both request methods; handler dismisses whatever dialog this field
	 * holds when a result arrives.
	 */
	private Dialog dialog;
	/**
	 * Message codes sent from the protocol callbacks to handler; the values only need to differ
	 * from each other.
	 */
	static final int ATTENTION_SUCCESS = 0;
	static final int ATTENTION_FAILED = 1;
	static final int ADD_SUCCESS = 2;
	static final int ADD_FAILED = 3;
	/**
	 * Id of the person whose row was clicked last. It is set in the click handler just before the
	 * request is sent.
	 */
	String Id;
	/**
	 * Error text from the last failed request. The failure callbacks write it before posting the
	 * message, so handler reads the current value.
	 */
	String failed;
	/**
	 * Id of the user whose fans or followed list is shown; it is compared with
	 * OverallSituation.USER_ID to decide whether follow controls are shown and usable.
	 */
	String userId;
	/**
	 * Created with no Looper argument, so the handler binds to the looper of the thread that
	 * builds the adapter, normally the UI thread. Protocol callbacks therefore reach toasts, the
	 * delegate and the dialog only through this handler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Every message code, including unknown ones, ends by dismissing dialog. This relies on
		// one of the request methods having assigned dialog before the request that led to this
		// message.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ATTENTION_SUCCESS:
				delegate.getMyAttentionAdapterNotif();
				Toast.makeText(activity, "取消关注成功", Toast.LENGTH_LONG).show();
				break;
			case ATTENTION_FAILED:
				Toast.makeText(activity, failed, Toast.LENGTH_LONG).show();
				break;
			case ADD_SUCCESS:
				delegate.getMyAttentionAdapterNotif();
				Toast.makeText(activity, "关注成功", Toast.LENGTH_LONG).show();
				break;
			case ADD_FAILED:
				Toast.makeText(activity, failed, Toast.LENGTH_LONG).show();
				break;
			default:
				break;

			}
			dialog.dismiss();
		}

	};

	@Override
	public int getCount() {
		// Circle mode reports 20 rows without reading any list. Every other mark, including
		// "fromMeAttentionActivity" or an unset mark, reads the list for that mode, so that list
		// must be set before the ListView asks for the count.
		return "fromNearbyFriendsActivity".equals(mark) ? friendList.size() : "fromMineFansActivity".equals(mark) ? fansList.size() : "fromCircleActivity".equals(mark) ? 20 : followerList.size();
	}

	/**
	 * Caches the views of one inflated row. When a row is recycled through convertView, its child
	 * views come from the tag instead of new findViewById calls.
	 */
	public class ViewHolder {
		ImageView fans_personHeadImage;
		ImageView fans_personPosition;
		ImageView tv_fans_followStatus;
		TextView tv_fans_personName;
		TextView tv_fans_personDescription;
		TextView tv_fans_topicCount;
		TextView tv_fans_followerCount;
		TextView tv_my_att_distens;
		TextView tv_followStatus;
		TextView tv_levels;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps every value set during its last bind. Branches below that match no
		// case, such as an unknown flag or status code, leave that earlier text, image or
		// visibility in place.
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = activity.getLayoutInflater().inflate(R.layout.item_my_attenton, null);
			holder.fans_personHeadImage = (ImageView) view.findViewById(R.id.fans_personHeadImage);
			holder.fans_personPosition = (ImageView) view.findViewById(R.id.fans_personPosition);
			holder.tv_fans_personName = (TextView) view.findViewById(R.id.tv_fans_personName);
			holder.tv_fans_topicCount = (TextView) view.findViewById(R.id.tv_fans_topicCount);
			holder.tv_fans_personDescription = (TextView) view.findViewById(R.id.tv_fans_personDescription);
			holder.tv_fans_followerCount = (TextView) view.findViewById(R.id.tv_fans_followerCount);
			holder.tv_fans_followStatus = (ImageView) view.findViewById(R.id.tv_fans_followStatus);
			holder.tv_my_att_distens = (TextView) view.findViewById(R.id.tv_my_att_distens);
			holder.tv_followStatus = (TextView) view.findViewById(R.id.tv_followStatus);
			holder.tv_levels = (TextView) view.findViewById(R.id.tv_levels);
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();
		// Only the followed-people branch assigns this local.
		int FollowStatus;
		// rows opened from the circle screen are left unfilled
		if (!"fromCircleActivity".equals(mark)) {
			if ("fromNearbyFriendsActivity".equals(mark)) {
				holder.tv_my_att_distens.setVisibility(View.VISIBLE);
				NearbyFriendsModel nearbyFriendsModel = friendList.get(position);
				// An image string that contains "http" is used as a full URL. Any other string is
				// treated as a path and prefixed with OverallSituation.user_head_url. The fans and
				// followed branches use the same rule.
				if (nearbyFriendsModel.getFriendIamge().contains("http")) {
					imageLoader.displayImage(nearbyFriendsModel.getFriendIamge(), holder.fans_personHeadImage, options);
				} else {
					imageLoader.displayImage(OverallSituation.user_head_url + nearbyFriendsModel.getFriendIamge(), holder.fans_personHeadImage, options);
				}
				holder.tv_fans_personName.setText(nearbyFriendsModel.getPersonName());
				holder.tv_fans_personDescription.setText(nearbyFriendsModel.getPersonDescription());
				holder.tv_fans_topicCount.setText("" + nearbyFriendsModel.getTopicNumber());
				holder.tv_fans_followerCount.setText("" + nearbyFriendsModel.getFansNumber());
				int distan = nearbyFriendsModel.getDistance();
				// Distances are metres. From 1000 up they are shown in kilometres with two
				// decimals: 1534 becomes 1.534f and is formatted as "1.53", and 1000 becomes
				// "1.00". Values below 1000, such as 999, are shown as whole metres.
				if (distan >= 1000) {
					float km = distan / 1000f;
					DecimalFormat fnum = new DecimalFormat("##0.00");
					String dd = fnum.format(km);
					holder.tv_my_att_distens.setText("距离" + dd + "km");
				} else {
					holder.tv_my_att_distens.setText("距离" + distan + "m");
				}

				// Codes 0 and 1 show a level badge through UserLvevl.setLvevl and hide the text
				// level. Codes 10 to 14 show a fixed drawable and the level as text. Code 15
				// clears the image but still shows the text level. The fans and followed branches
				// apply the same codes using the user-flag field.
				if (nearbyFriendsModel.getPersonPosition() == 0) {
					UserLvevl.setLvevl(holder.fans_personPosition, nearbyFriendsModel.getLevel());
					holder.tv_levels.setVisibility(View.GONE);
				} else if (nearbyFriendsModel.getPersonPosition() == 1) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_report);
					UserLvevl.setLvevl(holder.fans_personPosition, nearbyFriendsModel.getLevel());
					holder.tv_levels.setVisibility(View.GONE);
				} else if (nearbyFriendsModel.getPersonPosition() == 10) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_mft);
					UserLvevl.setTVLevel(holder.tv_levels, nearbyFriendsModel.getLevel());
					holder.tv_levels.setVisibility(View.VISIBLE);
				} else if (nearbyFriendsModel.getPersonPosition() == 11) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_mj);
					UserLvevl.setTVLevel(holder.tv_levels, nearbyFriendsModel.getLevel());
					holder.tv_levels.setVisibility(View.VISIBLE);
				} else if (nearbyFriendsModel.getPersonPosition() == 12) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_czt);
					UserLvevl.setTVLevel(holder.tv_levels, nearbyFriendsModel.getLevel());
					holder.tv_levels.setVisibility(View.VISIBLE);
				} else if (nearbyFriendsModel.getPersonPosition() == 13) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_mlt);
					UserLvevl.setTVLevel(holder.tv_levels, nearbyFriendsModel.getLevel());
					holder.tv_levels.setVisibility(View.VISIBLE);
				} else if (nearbyFriendsModel.getPersonPosition() == 14) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_mlcounselor);
					UserLvevl.setTVLevel(holder.tv_levels, nearbyFriendsModel.getLevel());
					holder.tv_levels.setVisibility(View.VISIBLE);
				} else if (nearbyFriendsModel.getPersonPosition() == 15) {
					holder.fans_personPosition.setImageDrawable(null);
					UserLvevl.setTVLevel(holder.tv_levels, nearbyFriendsModel.getLevel());
					holder.tv_levels.setVisibility(View.VISIBLE);
				}
				// Status 0 shows the not-followed icon, 1 shows followed and 2 shows mutual
				// follow. Any other value leaves the row's previous icon and text unchanged.
				if (nearbyFriendsModel.getFollowStatus() == 0) {
					holder.tv_fans_followStatus.setImageResource(R.drawable.attention_status);
					holder.tv_followStatus.setText("未关注");
				} else if (nearbyFriendsModel.getFollowStatus() == 2) {
					holder.tv_fans_followStatus.setImageResource(R.drawable.attentions_status);
					holder.tv_followStatus.setText("互相关注");
				} else if (nearbyFriendsModel.getFollowStatus() == 1) {
					holder.tv_fans_followStatus.setImageResource(R.drawable.attention_allready_status);
					holder.tv_followStatus.setText("已关注");
				}
			} else if ("fromMineFansActivity".equals(mark)) {
				MineFansModel fansModel = fansList.get(position);
				// When the list belongs to another user, the follow icon and its label are hidden.
				// This code only sets GONE and does not set VISIBLE again.
				if (!userId.equals(String.valueOf(OverallSituation.USER_ID))) {
					holder.tv_fans_followStatus.setVisibility(View.GONE);
					holder.tv_followStatus.setVisibility(View.GONE);
				}

				if (fansModel.getFansImageUrl().contains("http")) {
					imageLoader.displayImage(fansModel.getFansImageUrl(), holder.fans_personHeadImage, options);
				} else {
					imageLoader.displayImage(OverallSituation.user_head_url + fansModel.getFansImageUrl(), holder.fans_personHeadImage, options);
				}
				holder.tv_fans_personName.setText(fansModel.getFansName());
				holder.tv_fans_topicCount.setText(fansModel.getFansTopicCount() + "");
				holder.tv_fans_personDescription.setText(fansModel.getFansDescription());
				holder.tv_fans_followerCount.setText(fansModel.getFansFollowerCount() + "");
				if (fansModel.getUseflag() == 0) {
					UserLvevl.setLvevl(holder.fans_personPosition, fansModel.getUserLevel());
					holder.tv_levels.setVisibility(View.GONE);
				} else if (fansModel.getUseflag() == 1) {
					UserLvevl.setLvevl(holder.fans_personPosition, fansModel.getUserLevel());
					holder.tv_levels.setVisibility(View.GONE);
				} else if (fansModel.getUseflag() == 10) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_mft);
					holder.tv_levels.setVisibility(View.VISIBLE);
					UserLvevl.setTVLevel(holder.tv_levels, fansModel.getUserLevel());
				} else if (fansModel.getUseflag() == 11) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_mj);
					holder.tv_levels.setVisibility(View.VISIBLE);
					UserLvevl.setTVLevel(holder.tv_levels, fansModel.getUserLevel());
				} else if (fansModel.getUseflag() == 12) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_czt);
					holder.tv_levels.setVisibility(View.VISIBLE);
					UserLvevl.setTVLevel(holder.tv_levels, fansModel.getUserLevel());
				} else if (fansModel.getUseflag() == 13) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_mlt);
					holder.tv_levels.setVisibility(View.VISIBLE);
					UserLvevl.setTVLevel(holder.tv_levels, fansModel.getUserLevel());
				} else if (fansModel.getUseflag() == 14) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_mlcounselor);
					holder.tv_levels.setVisibility(View.VISIBLE);
					UserLvevl.setTVLevel(holder.tv_levels, fansModel.getUserLevel());
				} else if (fansModel.getUseflag() == 15) {
					holder.fans_personPosition.setImageDrawable(null);
					holder.tv_levels.setVisibility(View.VISIBLE);
					UserLvevl.setTVLevel(holder.tv_levels, fansModel.getUserLevel());
				}
				// The same 0/1/2 status mapping as the nearby branch, read from the fans model.
				final int totalFollowStatus = fansModel.getFansStatus();
				if (totalFollowStatus == 0) {
					holder.tv_fans_followStatus.setImageResource(R.drawable.attention_status);
					holder.tv_followStatus.setText("未关注");
				} else if (totalFollowStatus == 2) {
					holder.tv_fans_followStatus.setImageResource(R.drawable.attentions_status);
					holder.tv_followStatus.setText("互相关注");
				} else if (totalFollowStatus == 1) {
					holder.tv_fans_followStatus.setImageResource(R.drawable.attention_allready_status);
					holder.tv_followStatus.setText("已关注");
				}

			} else {
				MineAttentionModel attentionModel = followerList.get(position);
				if (!userId.equals(String.valueOf(OverallSituation.USER_ID))) {
					holder.tv_fans_followStatus.setVisibility(View.GONE);
					holder.tv_followStatus.setVisibility(View.GONE);
				}

				if (attentionModel.getPersonHeadImageUrl().contains("http")) {
					imageLoader.displayImage(attentionModel.getPersonHeadImageUrl(), holder.fans_personHeadImage, options);
				} else {
					imageLoader.displayImage(OverallSituation.user_head_url + attentionModel.getPersonHeadImageUrl(), holder.fans_personHeadImage, options);
				}
				holder.tv_fans_personName.setText(attentionModel.getPersonName());
				holder.tv_fans_topicCount.setText(attentionModel.getTopicCount() + "");
				holder.tv_fans_personDescription.setText(attentionModel.getPersonDescription());
				holder.tv_fans_followerCount.setText(attentionModel.getFollowerCount() + "");

				if (attentionModel.getUserflag() == 0) {
					UserLvevl.setLvevl(holder.fans_personPosition, attentionModel.getUserLevel());
					holder.tv_levels.setVisibility(View.GONE);
				} else if (attentionModel.getUserflag() == 1) {
					UserLvevl.setLvevl(holder.fans_personPosition, attentionModel.getUserLevel());
					holder.tv_levels.setVisibility(View.GONE);
				} else if (attentionModel.getUserflag() == 10) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_mft);
					holder.tv_levels.setVisibility(View.VISIBLE);
					UserLvevl.setTVLevel(holder.tv_levels, attentionModel.getUserLevel());
				} else if (attentionModel.getUserflag() == 11) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_mj);
					holder.tv_levels.setVisibility(View.VISIBLE);
					UserLvevl.setTVLevel(holder.tv_levels, attentionModel.getUserLevel());
				} else if (attentionModel.getUserflag() == 12) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_czt);
					holder.tv_levels.setVisibility(View.VISIBLE);
					UserLvevl.setTVLevel(holder.tv_levels, attentionModel.getUserLevel());
				} else if (attentionModel.getUserflag() == 13) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_mlt);
					holder.tv_levels.setVisibility(View.VISIBLE);
					UserLvevl.setTVLevel(holder.tv_levels, attentionModel.getUserLevel());
				} else if (attentionModel.getUserflag() == 14) {
					holder.fans_personPosition.setImageResource(R.drawable.zone_mlcounselor);
					holder.tv_levels.setVisibility(View.VISIBLE);
					UserLvevl.setTVLevel(holder.tv_levels, attentionModel.getUserLevel());
				} else if (attentionModel.getUserflag() == 15) {
					holder.fans_personPosition.setImageDrawable(null);
					holder.tv_levels.setVisibility(View.VISIBLE);
					UserLvevl.setTVLevel(holder.tv_levels, attentionModel.getUserLevel());
				}

				FollowStatus = attentionModel.getFollowStatus();
				if (FollowStatus == 0) {
					holder.tv_fans_followStatus.setImageResource(R.drawable.attention_status);
					holder.tv_followStatus.setText("未关注");
				} else if (FollowStatus == 2) {
					holder.tv_fans_followStatus.setImageResource(R.drawable.attentions_status);
					holder.tv_followStatus.setText("互相关注");
				} else if (FollowStatus == 1) {
					holder.tv_fans_followStatus.setImageResource(R.drawable.attention_allready_status);
					holder.tv_followStatus.setText("已关注");
				}
			}
		}
		// A new listener is attached on every bind so that the position it captures matches the
		// row's current data, not the position the recycled view had before.
		holder.tv_fans_followStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!"fromCircleActivity".equals(mark)) {
					if ("fromNearbyFriendsActivity".equals(mark)) {
						NearbyFriendsModel friendModel = friendList.get(position);
						Id = friendModel.getPersonId();
						int FollowStatus = friendModel.getFollowStatus();
						// Only status 0 (not followed) sends a follow request. Statuses 1 and 2
						// both send an unfollow request.
						if (FollowStatus == 0) {
							getNewWorkAddAttention(Id);
						} else {
							getNetWorkCancelAttention(Id);
						}
					} else if ("fromMineFansActivity".equals(mark)) {
						MineFansModel fansModel = fansList.get(position);
						Id = fansModel.getFansId();
						int FansStatus = fansModel.getFansStatus();
						// Fans rows send requests only when the list is the current user's own,
						// which matches the rows where the icon stays visible.
						if (userId.equals(String.valueOf(OverallSituation.USER_ID))) {
							if (FansStatus == 0) {
								getNewWorkAddAttention(Id);
							} else {
								getNetWorkCancelAttention(Id);
							}
						}
					} else {
						MineAttentionModel attentionModel = followerList.get(position);
						int FollowStatus = attentionModel.getFollowStatus();
						Id = attentionModel.getPersonId();
						if (FollowStatus == 0) {
							getNewWorkAddAttention(Id);
						} else {
							getNetWorkCancelAttention(Id);
						}
					}
				}
			}
		});
		return view;
	}

	/**
	 * Builds the follow request for one person id and sends it only when Tools.getConnectNetState
	 * reports a connection; otherwise it shows the connection tip and makes no request. The
	 * loading dialog is shown before sending, and handler closes it when the protocol reports
	 * back.
	 */
	protected void getNewWorkAddAttention(String Id) {
		ConnectivityManager CM = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean getNetState = Tools.getConnectNetState(CM);
		if (getNetState) {
			dialog = ProgressDialogTools.createLoadingDialog(activity, "努力加载中");
			dialog.show();
			// The adapter registers itself as the protocol delegate, so the result arrives through
			// getProtocolMeAttentionAddSuccess or getProtocolMeAttentionAddFailed.
			ProtocolMeAttentionAdd pmaa = new ProtocolMeAttentionAdd().setDelegate(this);
			pmaa.setPersonId(Id);
			Network net = new Network();
			net.send(pmaa, 1);
		} else {
			Toast.makeText(activity, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Works like getNewWorkAddAttention but sends the unfollow protocol, whose results come back
	 * through the cancel callbacks.
	 */
	private void getNetWorkCancelAttention(String personId) {
		ConnectivityManager CM = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean getNetState = Tools.getConnectNetState(CM);
		if (getNetState) {
			dialog = ProgressDialogTools.createLoadingDialog(activity, "努力加载中");
			dialog.show();
			ProtocolMeAttentionCancel pmac = new ProtocolMeAttentionCancel().setDelegate(this);
			pmac.setPersonId(personId);
			Network net = new Network();
			net.send(pmac, 1);
		} else {
			Toast.makeText(activity, OverallSituation.net_connect_tip, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Returns this so it can be chained after a setParent call.
	 */
	public MyAttentionAdapter setDelegate(MyAttentionAdapterDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	public interface MyAttentionAdapterDelegate {
		void getMyAttentionAdapterNotif();
	}

	/**
	 * Each setParent overload stores the activity used for inflation, toasts and dialogs, and sets
	 * the mark that selects the list. This overload's mark matches no branch, so it falls through
	 * to the followed-people list.
	 */
	public MyAttentionAdapter setParent(MeAttentionActivity parent) {
		this.mark = "fromMeAttentionActivity";
		this.activity = parent;

		return this;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * Stores the caller's list reference for the followed-people mode; getCount and getView read
	 * it on each call.
	 */
	public void setData(ArrayList<MineAttentionModel> followerList) {
		this.followerList = followerList;
	}

	public void setFansData(ArrayList<MineFansModel> fansList) {
		this.fansList = fansList;
	}

	public MyAttentionAdapter setParent(NearbyFriendsActivity parent) {
		this.mark = "fromNearbyFriendsActivity";
		this.activity = parent;
		return this;
	}

	/** 附近好友列表（其他界面） */
	public MyAttentionAdapter setParent1(Activity parent) {
		// Uses the same mode as the NearbyFriendsActivity overload, so it needs the list given to
		// seFriendListtData.
		this.mark = "fromNearbyFriendsActivity";
		this.activity = parent;
		return this;
	}

	public MyAttentionAdapter setParent(CircleActivity parent) {
		// In circle mode getCount returns 20 and neither getView nor the click handler reads any
		// list.
		this.mark = "fromCircleActivity";
		this.activity = parent;
		return this;
	}

	public MyAttentionAdapter setParent(MineFansActivity parent) {
		this.mark = "fromMineFansActivity";
		this.activity = parent;
		return this;
	}

	@Override
	public void getProtocolMeAttentionCancelSuccess() {
		handler.sendEmptyMessage(ATTENTION_SUCCESS);
	}

	@Override
	public void getProtocolMeAttentionCancelFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(ATTENTION_FAILED);
	}

	@Override
	public void getProtocolMeAttentionAddSuccess(String attention) {
		handler.sendEmptyMessage(ADD_SUCCESS);
	}

	@Override
	public void getProtocolMeAttentionAddFailed(String failed) {
		this.failed = failed;
		handler.sendEmptyMessage(ADD_FAILED);
	}

	/**
	 * Stores the caller's list for the nearby mode; getCount, getView and the click handler index
	 * it by position.
	 */
	public void seFriendListtData(ArrayList<NearbyFriendsModel> friendLists) {
		this.friendList = friendLists;
	}

	/**
	 * Needed before binding rows in the fans and followed-people modes, where it is compared with
	 * the logged-in user's id.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
