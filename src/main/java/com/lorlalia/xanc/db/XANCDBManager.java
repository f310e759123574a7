/*
 * Lazily builds one XANCDBHelper from the stored context and hands out its writable database.
 */
package com.lorlalia.xanc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class XANCDBManager {
	private SQLiteDatabase database;
	private Context mContext;
	private XANCDBHelper mHelper = null;

	public XANCDBManager() {
	}

	public XANCDBManager(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/*
	 * 生成获取可写SQLiteDatabase的方法
	 */
	public SQLiteDatabase getDatabase() {
		if (mHelper == null) {
			mHelper = new XANCDBHelper(mContext);
		}
		// Called on every getDatabase call; closeDatabase closes only the handle fetched most
		// recently.
		database = mHelper.getWritableDatabase();
		return database;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

}
