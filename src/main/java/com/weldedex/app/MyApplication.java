/*
 * Application subclass that sets up the shared image loader with its default configuration when
 * the process starts. It also carries a public list of opened activities and a static nickname
 * string that starts empty.
 */
package com.weldedex.app;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	/** 打开的界面 */
	public List<Activity> activities = new ArrayList<Activity>();
	/** 环信昵称 */
	public static String currentUserNick = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity is created, so later ImageLoader.getInstance() display calls
		// find the loader already configured.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
