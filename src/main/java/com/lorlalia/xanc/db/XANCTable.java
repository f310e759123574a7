/*
 * SQL scripts for the two tables managed by XANCDBHelper: the user table and the subscribe table.
 * Each table has a create-if-not-exists script and a drop-if-exists script.
 */
package com.lorlalia.xanc.db;

/**
 * User表TABLE_USER 订阅表TABLE_SUBSCRIBE
 */
public class XANCTable {
	// 个人信息的表对应的表名&脚本
	public static final String TABLE_USER = "table_user";
	/**
	 * No column carries a primary key or constraint, and id is TEXT here but INTEGER in the
	 * subscribe table. Because of "if not exists", adding a column here does not change an
	 * existing table. Only a DB_VERSION raise, through onUpgrade dropping the table, applies the
	 * new layout.
	 */
	public static final String TABLE_USER_CREATE = "create table if not exists "
			+ TABLE_USER
			+ "("
			+ "id                     TEXT,"
			+ "acctName               TEXT," + "userName               TEXT,"
			+ "fullName               TEXT," + "nickName               TEXT,"
			+ "realName               TEXT,"
			+ "description            TEXT,"
			+ "gender                 INTEGER,"
			+ "birthday               TEXT,"
			+ "email                  TEXT," + "phone                  TEXT,"
			+ "address                TEXT,"
			+ "community              TEXT,"
			+ "userScore              INTEGER,"
			+ "userCode               TEXT," + "position               TEXT,"
			+ "acctType               TEXT," + "pushSet                INTEGER,"
			+ "comments               TEXT,"
			+ "createdDate            TEXT," + "photo                  TEXT,"
			+ "beginProcess           INTEGER," + "follow                 INTEGER,"
			+ "followCount            INTEGER,"
			+ "bigShotVip             INTEGER," + "likeCount              INTEGER,"
			+ "commId                 TEXT," + "cityName               TEXT,"
			+ "commAName              TEXT," + "inputInvite            INTEGER" + ");";
	/**
	 * "if exists" lets onUpgrade run even when the table was never created.
	 */
	public static final String TABLE_USER_DELETE = "drop table if exists " + TABLE_USER;

	// 订阅的表对应的表名&脚本
	public static final String TABLE_SUBSCRIBE = "table_Subscribe";
	/**
	 * Rows inserted without isSelect or selectIndex get 0 and -1.
	 */
	public static final String TABLE_SUBSCRIBE_CREATE = "create table if not exists "
			+ TABLE_SUBSCRIBE
			+ "("
			+ "id                     INTEGER,"
			+ "isFix                  INTEGER," + "level                  INTEGER,"
			+ "levels                 INTEGER," + "name                   TEXT,"
			+ "parentId               INTEGER," + "status                 TEXT,"
			+ "comments               TEXT," + "type                   INTEGER,"
			+ "isSelect               INTEGER DEFAULT 0," + "selectIndex            INTEGER DEFAULT -1,"
			+ "selectUser             TEXT" + ");";
	/**
	 * Dropped alongside the user table in onUpgrade before both are recreated.
	 */
	public static final String TABLE_SUBSCRIBE_DELETE = "drop table if exists " + TABLE_SUBSCRIBE;

}
