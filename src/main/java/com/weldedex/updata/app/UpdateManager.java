/*
 * Decides from a server-supplied UpdataAppModel whether the installed package is older, shows the
 * UpdateApp prompt, and on confirmation downloads the APK to external storage in a background
 * AsyncTask. The manager is the prompt's delegate, so checkVersionCode must run first to create
 * the dialog field that both callbacks dismiss. Download progress and completion go through one
 * notification reused under NOTIFY_ID, whose custom view is edited in place. Finishing points that
 * notification's tap intent at the saved file for installation.
 */
package com.weldedex.updata.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.weldedex.activity.R;
import com.weldedex.model.UpdataAppModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager implements  UpdateApp.UpdateAppDelegate {
	Activity context;
	double version;
	String url;
	String msg = "";
	int updataType;
	private final static int NOTIFY_ID = 1234;
	private static final String PATH_APK_UPGROUP = Environment
			.getExternalStorageDirectory() + "/myapp/download/Weldedex.apk";
	private NotificationManager manager;
	private Notification notification;
	private RemoteViews remoteViews;
	int fromSetting;
	private Dialog dialog;
	private int fileLen;
	private String sizeText;

	public UpdateManager(Activity context, UpdataAppModel updataAppModel) {
		updataType = updataAppModel.getUpdataType();
		this.context = context;
		version = Double.valueOf(updataAppModel.getVersion());
		url = updataAppModel.getUrl();
		msg = updataAppModel.getUpdateMsg();
		// "size":"11885434byte"
		if (!"".equals(updataAppModel.getSize())
				&& null != updataAppModel.getSize()) {
			// Strips the unit, so "11885434byte" becomes 11885434; a null or empty size falls back
			// to "10".
			sizeText = updataAppModel.getSize().replace("byte", "");
		} else {
			sizeText = "10";
		}

		// fileLen drives both the progress throttle and the percentage, and Integer.valueOf throws
		// NumberFormatException if the stripped text is not a plain integer.
		fileLen = Integer.valueOf(sizeText);

	}

	public boolean isUpdate() {
		int versionCode = getVersionCode(context);
		// An installed versionCode of 12 against a server version of 13.0 asks for an update; an
		// equal or higher installed code does not.
		if (versionCode >= version) {
			return false;
		} else {
			return true;
		}
	}

	public void checkVersionCode() {
		if (isUpdate()) {
			UpdateApp update = new UpdateApp().setDelegate(this);
			dialog = update.updateApp(context, msg);
			dialog.show();

		} else if (fromSetting == 11) {
			Toast.makeText(context, "当前已经是最新版本", Toast.LENGTH_LONG).show();
		}
	}

	private void showDailog() {
		new AlertDialog.Builder(context)
				.setTitle("升级应用")
				.setMessage(msg)
				.setPositiveButton("升级", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new MyTask().execute(url);
					}
				}).setNegativeButton("取消", null).create().show();
	}

	public void showNotifi() {
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notification);

		// MyTask later edits this remoteViews through notification.contentView, so this must run
		// first, which onPreExecute ensures.
		notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.weldedex_logo)
				.setContentTitle("通知")
				// 在status bar里面显示的
				.setTicker("版本更新")
				// 在通知栏内容
				.setContent(remoteViews)
				// 显示文字
				.setContentText("内容1")
				// 发出通知的时间
				.setWhen(System.currentTimeMillis()).getNotification();
		manager.notify(NOTIFY_ID, notification);
	}

	private int getVersionCode(Context context) {
		// 包管理者
		int versionCode = 0;
		PackageManager manager = context.getPackageManager();
		try {
			// Looks up a fixed package name rather than the context's own; if it is not found the
			// result stays 0, so isUpdate reports an update for any positive server version.
			PackageInfo packageInfo = manager.getPackageInfo(
					"com.weldedex.activity", 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	public void getUpdateAppTrue() {
		dialog.dismiss();
		new MyTask().execute(url);

	}

	@Override
	public void getUpdateAppFalse() {
		// With updataType 1, declining ends the whole process through System.exit instead of
		// closing the prompt.
		if (updataType == 1) {
			System.exit(0);
		} else {
			dialog.dismiss();
		}

	}

	public void setFromSetting(int fromSetting) {
		this.fromSetting = fromSetting;
	}

	/**
	 * Counts buffer reads since the last progress publish; it lives on the manager, so its value
	 * carries over between tasks.
	 */
	int progressCount;

	class MyTask extends AsyncTask<String, Integer, Boolean> {
		private int notifyNum;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showNotifi();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(params[0]);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				// Any status other than 200 writes nothing, and onPostExecute runs regardless
				// because the returned result is not checked.
				if (connection.getResponseCode() == 200) {

					File file = new File(PATH_APK_UPGROUP);
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}

					is = connection.getInputStream();
					byte[] b = new byte[4096];

					int len = 0;
					int loadlen = 0;
					// Progress is published every notifyNum*3 reads: for 11885434 bytes notifyNum
					// is 11885434/409600 = 29, so once per 87 reads of up to 4096 bytes. At 40 KB
					// or less notifyNum stays 0, and progressCount, incremented before the check,
					// never equals 0, so nothing is published.
					if (fileLen > 40 * 1024) {
						notifyNum = fileLen / (400 * 1024);
					}
					fos = new FileOutputStream(PATH_APK_UPGROUP);
					while (-1 != (len = is.read(b))) {
						progressCount++;
						fos.write(b, 0, len);
						loadlen += len;
						if (progressCount == notifyNum * 3) {
							progressCount = 0;
							publishProgress(loadlen);
						}
					}
					fos.flush();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			int len = values[0];
			// The 100L multiplier keeps the arithmetic in long so len*100 cannot overflow int;
			// 5942717 of 11885434 bytes shows 50%.
			notification.contentView.setTextViewText(R.id.tv12, "更新了"
					+ (int) (len * 100L / fileLen) + "%");
			notification.contentView.setProgressBar(R.id.progressBar1,
					fileLen, len, false);
			manager.notify(NOTIFY_ID, notification);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setDataAndType(Uri.parse("file://" + PATH_APK_UPGROUP),
					"application/vnd.android.package-archive");
			notification.contentView
					.setTextViewText(R.id.tv12, "更新完成，点击安装");

			notification.contentView.setViewVisibility(R.id.progressBar1,
					View.GONE);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
			notification.contentIntent = contentIntent;
			// 点击通知后自动取消通知栏
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			manager.notify(NOTIFY_ID, notification);
		}
	}
}
