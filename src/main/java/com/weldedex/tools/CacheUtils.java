/*
 * Measures and clears the app's external cache directory and reports the state in a TextView. The
 * constructor stores the activity and the text view in static fields. As a result, the static
 * cal_cache and initcheck_cache work only after an instance exists, and all instances share those
 * fields.
 */
package com.weldedex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class CacheUtils {
	static Activity context = null;
	File cache_path=null;
	private static TextView tv_cach=null;
	public CacheUtils(Activity context, File cache_path,TextView tv_cach){
		CacheUtils.context = context;
		this.cache_path=cache_path;
		CacheUtils.tv_cach=tv_cach;
	}
	
	public void del_cache(){
		String string=cal_cache();
		if (!"".equals(string)&& string != null) {
			// Removes the two-letter unit, so "2Mb" becomes "2". A null size skips the dialog.
			String substring=string.substring(0, string.length()-2);
			Integer cal_int=Integer.valueOf(substring);
			if (cal_int>=0) {
				new AlertDialog.Builder(context)
				.setTitle("清除缓存")
				.setCancelable(false)
				.setPositiveButton("清除",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// After a one-second delay, the cache is deleted and the label is
								// reset.
								tv_cach.postDelayed(new Runnable() {
									@Override
									public void run() {
										cache_path();
										Toast.makeText(context, "清除缓存成功",Toast.LENGTH_LONG).show();
										tv_cach.setText("亲！不需要清理");
									}
								}, 1000);
							}
						}).setNegativeButton("取消", null).create().show();
			}
		}	
	}
	
	public void cache_path(){
		 File cache_path=context.getExternalCacheDir();
		 deleteFile(cache_path);
	}
	
	/**
	 * Deletes only files, recursing into subdirectories and leaving the directories themselves in
	 * place.
	 */
	private File[] deleteFile(File root) {//清除缓存
		File[] listFiles = root.listFiles();
		for (int i = 0; i < listFiles.length; i++) {
			if (listFiles[i].isFile()) {
				listFiles[i].delete();
			}else {
				deleteFile(listFiles[i]);
			}
		}
		return listFiles;
	}
	
	public static String cal_cache(){//计算缓存方法
		String string=null;
		File cache_path=null;
		cache_path=context.getExternalCacheDir();
		File[] listFiles = cache_path.listFiles();
		int sizes=0;
		// Sums only top-level entries, with bytes divided by 1000. For example, 2,500,000 gives
		// 2500 and then "2Mb", and 500,000 gives "500kb". An empty directory leaves the result
		// null.
		for (int i = 0; i < listFiles.length; i++) {
			sizes+=listFiles[i].length();
			int cache=sizes/1000;
			if (cache>1000) {
				int caches=cache/1000;
				 string=caches+"Mb";
			}else{
				 string=cache+"kb";
			}
		}	
		return string;
	}
	
	public static void initcheck_cache(){
		String string=cal_cache();
		// Only a null size shows the no-cleanup text.
		if (!"".equals(string) && string == null) {
			tv_cach.setText("亲！不需要清理");
		}else{
			tv_cach.setText("您有"+string+"要进行清理");
		}
	}
	
}
