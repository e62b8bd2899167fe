// Stand-in for the JPush SDK: no push service; alias, tags and the stopped flag are kept in public statics,
// callbacks answer gotResult(0, ...) on the main looper. The action/extra names are JPush's own, for receiver/MyReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	/** 当前别名、标签和推送是否停止 */
	public static String alias;
	public static Set<String> tags = new LinkedHashSet<String>();
	public static boolean stopped;

	/**
	 * JPush's init starts its push service; in this stub it does nothing, and setDebugMode below
	 * is likewise ignored.
	 */
	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	/** alias 或 tags 为 null 时保持原值 */
	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, final TagAliasCallback callback) {
		// Unlike JPush, which can answer a nonzero code for an invalid alias or tag, this stub
		// checks neither.
		if (newAlias != null)
			alias = newAlias;
		if (newTags != null)
			tags = new LinkedHashSet<String>(newTags);
		final String a = alias;
		final Set<String> t = new LinkedHashSet<String>(tags);
		if (callback != null)
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.gotResult(0, a, t);
				}
			});
	}

	public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
		setAliasAndTags(context, null, newTags, callback);
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
