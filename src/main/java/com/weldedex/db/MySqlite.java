/*
 * Opens the weldedex.db SQLite database at a version chosen by the caller. When the database is
 * first created, it adds table mysearch with an autoincrement id and a result text column.
 */
package com.weldedex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqlite extends SQLiteOpenHelper {
	 public MySqlite(Context context,int version)
	 {
	  //CursorFactory设置为null,使用默认值
	  super(context, "weldedex.db",null,version);
	 }
	 //数据库第一次被创建时onCreate会被调用
	 @Override
	 public void onCreate(SQLiteDatabase db) {
	      String sql = "CREATE  TABLE  mysearch"
  		+" (id INTEGER PRIMARY KEY AUTOINCREMENT,"
  		+"result VARCHAR(20))";
	      db.execSQL(sql);
	 }
		/**
		 * Upgrades do nothing, so raising the version leaves existing tables and rows unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
}
