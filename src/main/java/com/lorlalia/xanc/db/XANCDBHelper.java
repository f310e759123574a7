/*
 * Opens the XANC_DB SQLite database and creates the user and subscribe tables from the scripts in
 * XANCTable. The shortest constructor supplies DB_NAME and DB_VERSION; the others pass through to
 * SQLiteOpenHelper.
 */
package com.lorlalia.xanc.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class XANCDBHelper extends SQLiteOpenHelper {
	private static final String TAG = "XANCDBHelper";
	// 主要是数据库升级使用
	private static final String DB_NAME = "XANC_DB";
	/**
	 * Raising this number makes installed copies run onUpgrade. That drops both tables and
	 * recreates them empty, so their stored rows are lost.
	 */
	private static final int DB_VERSION = 9;
	private Context mContext;

	public XANCDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.mContext = context;
	}

	public XANCDBHelper(Context context, String name, int version) {
		this(context, name, null, version);
		this.mContext = context;
	}

	public XANCDBHelper(Context context, int version) {
		this(context, DB_NAME, version);
		this.mContext = context;
	}

	public XANCDBHelper(Context context) {
		this(context, DB_VERSION);
		this.mContext = context;
	}

	/**
	 * 创建数据库
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// An SQLException here is only printed, so opening the database still succeeds even if a
		// table was not made.
		try {
			db.execSQL(XANCTable.TABLE_USER_CREATE);
			db.execSQL(XANCTable.TABLE_SUBSCRIBE_CREATE);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除旧表并重新创建
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "oldVersion=" + oldVersion + "  |  newVersion=" + newVersion);
		// Only an increase drops and recreates the tables; for example, version 8 to 9 clears
		// both.
		if (newVersion > oldVersion) {
			db.execSQL(XANCTable.TABLE_USER_DELETE);
			db.execSQL(XANCTable.TABLE_SUBSCRIBE_DELETE);
			onCreate(db);
		}
	}
}
