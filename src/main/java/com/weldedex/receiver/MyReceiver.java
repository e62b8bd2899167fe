/*
 * Handles JPush broadcasts. Every intent's extras are logged. A received notification has its
 * title, alert and extras logged, and an opened notification is routed to an activity chosen by
 * the "type" field of its JSON extras. Other actions are only logged.
 */
package com.weldedex.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.weldedex.activity.BeautyIndustryHotActivity;
import com.weldedex.activity.CircleDetailsActivity;
import com.weldedex.activity.GrandJuryActivity;
import com.weldedex.activity.MainActivity;
import com.weldedex.activity.PanicBuyingActivity;
import com.weldedex.activity.ProjectdetailActivity;
import com.weldedex.activity.ShopDetailActivity;
import com.weldedex.activity.WuyiActivity;
import com.weldedex.tools.MyLog;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	private NotificationManager nm;
	/**
	 * Set while parsing extras in openNotification and read by the dispatch that follows in the
	 * same call.
	 */
	private String type;
	private String id;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == nm) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();
		MyLog.e(TAG,
				"onReceive - " + intent.getAction() + ", extras: "
						+ printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			MyLog.e(TAG, "JPush用户注册成功");

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			MyLog.e(TAG, "接受到推送下来的自定义消息");
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			MyLog.e(TAG, "接受到推送下来的通知");
			receivingNotification(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			MyLog.e(TAG, "用户点击打开了通知");
			openNotification(context, bundle);

		} else {
			MyLog.e(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	private void receivingNotification(Context context, Bundle bundle) {
		String title = bundle
				.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		MyLog.e(TAG, " title : " + title);

		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		MyLog.e(TAG, "message : " + message);

		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		MyLog.e(TAG, "extras : " + extras);
	}

	/**
	 * Extras of exactly two characters open MainActivity. Otherwise "type" is read: "5" opens
	 * PanicBuyingActivity at once, and any other type also needs "id". A missing field or invalid
	 * JSON is logged, and nothing further opens. Example: {"type":"1","id":"42"} opens
	 * ProjectdetailActivity with productId "42".
	 */
	private void openNotification(Context context, Bundle bundle) {

		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		MyLog.e(TAG, "极光推送的消息extras : " + extras);

		// 长度为 2 即空的 "{}"，直接打开主界面
		if(extras.length()==2){
			Intent mIntent = new Intent(context, MainActivity.class);
			// NEW_TASK is needed because the activity is started from a receiver's context, not
			// from an activity.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
		}else{
			String myValue = "";
			try {
				JSONObject extrasJson = new JSONObject(extras);
				type = extrasJson.getString("type");
				if (type.equals("5")) {
					Intent mIntent = new Intent(context,
							PanicBuyingActivity.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mIntent);
				} else {
					id = extrasJson.getString("id");
				}
			} catch (Exception e) {
				Log.e(TAG, "Unexpected: extras is not a valid json", e);
				MyLog.e(TAG, "极光推送的消息ProjectdetailActivity2 : " + myValue);
				return;
			}
			MyLog.e(TAG, "极光推送的消息ProjectdetailActivity3 : " + myValue);
			// Type "5" has no branch here, so it opens only the activity started above. Type "6"
			// opens WuyiActivity without the id, and unlisted types open nothing.
			if (type.equals("1")) {
				Intent mIntent = new Intent(context, ProjectdetailActivity.class);
				mIntent.putExtra("productId", id);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
			} else if (type.equals("2")) {
				Intent mIntent = new Intent(context, ShopDetailActivity.class);
				mIntent.putExtra("storeId", id);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
			} else if (type.equals("3")) {
				Intent mIntent = new Intent(context,
						BeautyIndustryHotActivity.class);
				mIntent.putExtra("HOTNEWSID", id);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);

			} else if (type.equals("4")) {
				Intent mIntent = new Intent(context, GrandJuryActivity.class);
				mIntent.putExtra("reportid", id);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
			}else if(type.equals("7")){
				Intent mIntent = new Intent(context, CircleDetailsActivity.class);
				// The topic id is passed as an int, unlike the string ids of the other types.
				mIntent.putExtra("topicid",Integer.valueOf(id).intValue());
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);	
			}else if(type.equals("6")){
				Intent mIntent = new Intent(context, WuyiActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);	
			}
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// The notification id is read as an int and the connection flag as a boolean, since those
		// keys hold those types; every other key is read as a string. The text is logged here and
		// also returned for the caller's own log line.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		MyLog.e(TAG, "打印所有的 intent extra 数据: " + sb.toString());
		return sb.toString();
	}

}
