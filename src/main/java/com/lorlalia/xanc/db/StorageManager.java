/*
 * Caches the logged-in user's profile and the news category list in a local SQLite database
 * reached through XANCDBManager. Every public method follows the same cycle: initDB opens a
 * connection into the shared static db, the method reads or writes table_user or table_Subscribe,
 * and closeDB closes the connection and clears it before returning. Because db is nulled at the
 * end of each public call, the private helpers hasCategory and createSelectIndex only work while a
 * caller holds the connection open, and public methods must not call one another mid-operation.
 * The category readers differ mainly in their WHERE filters and sort order, and each maps rows to
 * NewsCategoryBean the same way.
 */
package com.lorlalia.xanc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.lorlalia.xanc.BaseApplication;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.beans.UserLoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存管理
 * 
 */
public class StorageManager {
	/**
	 * Lazily created by getInstance; the instance holds no state of its own, since the connection
	 * fields below are static.
	 */
	private static StorageManager mStorageManager = null;
	/**
	 * Connection for the current call only: set by initDB and reset to null by closeDB, so it is
	 * non-null just between those two calls.
	 */
	private static SQLiteDatabase db = null;
	/**
	 * Database helper built on the first initDB with the application context; closeDB nulls it, so
	 * the next call builds a fresh one.
	 */
	private static XANCDBManager manager = null;

	private StorageManager() {

	}

	/**
	 * Takes the class lock around both the null check and the creation, so two threads calling at
	 * once still end up sharing one instance.
	 */
	public static StorageManager getInstance() {
		synchronized (StorageManager.class) {
			if (mStorageManager == null) {
				mStorageManager = new StorageManager();
			}
		}
		return mStorageManager;
	}

	/**
	 * 初始化数据库
	 */
	private static void initDB() {
		// Reuses an existing helper but always fetches db again, because closeDB leaves both
		// fields null after every public call.
		if (manager == null) {
			manager = new XANCDBManager(BaseApplication.getInstance());
		}

		db = manager.getDatabase();
	}

	/**
	 * 关闭数据库
	 */
	private void closeDB() {
		// Closes the helper before the raw database handle, then clears both fields so the next
		// initDB starts over; an exception is printed and swallowed, and if it comes before the
		// nulling the fields keep their old values.
		try {
			if (manager != null) {
				manager.closeDatabase();
			}

			if (db != null) {
				db.close();
			}

			manager = null;
			db = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a Handler message carrying what and, only when given, obj; a null obj leaves the
	 * message's obj at its default.
	 */
	public static Message createMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		if (obj != null)
			msg.obj = obj;
		return msg;
	}

	/**
	 * 保存当前登录用户信息
	 * 
	 */
	public void saveLoginUserInfo(boolean isUpdate, UserLoginInfo userInfo) {
		// Writes one row built from every profile field; isUpdate decides between update by id and
		// insert, and nothing here checks whether the row already exists, so the caller must pass
		// true only for a user already stored.
		initDB();

		ContentValues values = new ContentValues();
		values.put("id", userInfo.getId());
		values.put("acctName", userInfo.getAcctName());
		values.put("userName", userInfo.getUserName());
		values.put("fullName", userInfo.getFullName());
		values.put("nickName", userInfo.getNickName());
		values.put("realName", userInfo.getRealName());
		values.put("description", userInfo.getDescription());

		values.put("gender", userInfo.getGender());
		values.put("birthday", userInfo.getBirthday());
		values.put("email", userInfo.getEmail());
		values.put("phone", userInfo.getPhone());
		values.put("address", userInfo.getAddress());
		values.put("community", userInfo.getCommunity());
		values.put("userScore", userInfo.getUserScore());
		values.put("userCode", userInfo.getUserCode());

		values.put("position", userInfo.getPosition());
		values.put("acctType", userInfo.getAcctType());
		values.put("pushSet", userInfo.getPushSet());// 设置推送
		values.put("comments", userInfo.getComments());
		values.put("createdDate", userInfo.getCreatedDate());
		values.put("photo", userInfo.getPhoto());
		// Booleans are stored as 1 or 0; getLoginUserInfo reads beginProcess and follow back by
		// comparing with 1, and inputInvite by testing above 0.
		values.put("beginProcess", userInfo.isBeginProcess() ? 1 : 0);
		values.put("follow", userInfo.isFollow() ? 1 : 0);
		values.put("followCount", userInfo.getFollowCount());
		values.put("bigShotVip", userInfo.getBigShotVip());
		values.put("likeCount", userInfo.getLikeCount());
		values.put("commId", userInfo.getCommId());
		values.put("cityName", userInfo.getCityName());
		values.put("commAName", userInfo.getCommAName());
		if (userInfo.isInputInvite()) {
			values.put("inputInvite", 1);
		} else {
			values.put("inputInvite", 0);
		}

		// The id becomes a string for the bound ?, e.g. id 42 becomes "42"; an update with no
		// matching row changes nothing.
		if (isUpdate) {
			db.update("table_user", values, " id=? ", new String[] { ""
					+ userInfo.getId() });
		} else {
			db.insert("table_user", null, values);
		}

		closeDB();
	}

	/**
	 * 获取登录用户信息
	 * 
	 * @return
	 */
	public UserLoginInfo getLoginUserInfo() {
		// Reads only the first row of table_user, so any further stored rows are ignored; returns
		// null when the table is empty or any read throws.
		initDB();
		UserLoginInfo userInfo = null;
		Cursor cursor = null;
		try {
			String sql = "select * from table_user";
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				userInfo = new UserLoginInfo();
				userInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
				userInfo.setAcctName(cursor.getString(cursor
						.getColumnIndex("acctName")));
				userInfo.setUserName(cursor.getString(cursor
						.getColumnIndex("userName")));
				userInfo.setFullName(cursor.getString(cursor
						.getColumnIndex("fullName")));
				userInfo.setNickName(cursor.getString(cursor
						.getColumnIndex("nickName")));
				userInfo.setRealName(cursor.getString(cursor
						.getColumnIndex("realName")));
				userInfo.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				userInfo.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
				userInfo.setBirthday(cursor.getString(cursor
						.getColumnIndex("birthday")));
				userInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				userInfo.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
				userInfo.setAddress(cursor.getString(cursor
						.getColumnIndex("address")));
				userInfo.setCommunity(cursor.getString(cursor
						.getColumnIndex("community")));
				userInfo.setUserScore(cursor.getInt(cursor
						.getColumnIndex("userScore")));
				userInfo.setUserCode(cursor.getString(cursor
						.getColumnIndex("userCode")));

				userInfo.setPosition(cursor.getString(cursor
						.getColumnIndex("position")));
				userInfo.setAcctType(cursor.getString(cursor
						.getColumnIndex("acctType")));
				userInfo.setPushSet(cursor.getInt(cursor
						.getColumnIndex("pushSet")));
				userInfo.setComments(cursor.getString(cursor
						.getColumnIndex("comments")));
				userInfo.setCreatedDate(cursor.getString(cursor
						.getColumnIndex("createdDate")));
				userInfo.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				userInfo.setBigShotVip(cursor.getString(cursor.getColumnIndex("bigShotVip")));
				userInfo.setCommId(cursor.getLong(cursor.getColumnIndex("commId")));
				userInfo.setCityName(cursor.getString(cursor.getColumnIndex("cityName")));
				userInfo.setCommAName(cursor.getString(cursor.getColumnIndex("commAName")));
				// Any positive stored value counts as true here, while beginProcess and follow
				// below treat only exactly 1 as true.
				userInfo.setInputInvite(cursor.getInt(cursor.getColumnIndex("inputInvite")) > 0 ? true : false);
				int isBeginProcess = cursor.getInt(cursor.getColumnIndex("beginProcess"));
				if (isBeginProcess == 1) {
					userInfo.setBeginProcess(true);
				} else {
					userInfo.setBeginProcess(false);
				}
				
				int isFollow = cursor.getInt(cursor.getColumnIndex("follow"));
				if (isFollow == 1) {
					userInfo.setFollow(true);
				} else {
					userInfo.setFollow(false);
				}
				userInfo.setFollowCount(cursor.getInt(cursor.getColumnIndex("followCount")));
				userInfo.setLikeCount(cursor.getInt(cursor.getColumnIndex("likeCount")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			userInfo = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Runs after the cursor is closed, on both the success and the exception path.
			closeDB();
		}

		return userInfo;
	}

	/**
	 * 删除当前用户信息
	 * @return
	 */
	public int deleteLoginUserInfo() {
		// Removes every row of table_user because no where clause is given; result holds whatever
		// delete reports.
		int result = -1;
		initDB();
		result = db.delete("table_user", null, null);
		closeDB();
		return result;
	}

	/**
	 * 保存栏目信息
	 * 
	 */
	public void saveSubscribeInfo(List<NewsCategoryBean> arrayList) {
		// Upserts each category and records its position in the list as selectIndex, so list order
		// becomes display order: a list [A, B, C] stores A=0, B=1, C=2.
		initDB();

		if (arrayList != null && arrayList.size() > 0) {
			// All inserts and updates form one transaction, committed only because
			// setTransactionSuccessful is reached before endTransaction.
			db.beginTransaction();
			for (int i=0;i<arrayList.size();i++) {
				NewsCategoryBean info = arrayList.get(i);
				ContentValues values = new ContentValues();
				values.put("id", info.getId());
				values.put("isFix", info.getIsFix());
				values.put("level", info.getLevel());
				values.put("levels", info.getLevels());
				values.put("name", info.getName());
				values.put("parentId", info.getParentId());
				values.put("status", info.getStatus());
				values.put("comments", info.getComments());
				values.put("type", info.getType());
				values.put("selectIndex", i);

				// hasCategory runs on the connection opened above and inside this transaction,
				// which is why it must be called between initDB and closeDB.
				if (hasCategory(info.getId())) {
					db.update("table_Subscribe", values, " id=? ",
							new String[] { "" + info.getId() });
				} else {
					db.insert("table_Subscribe", null, values);
				}
			}

			// 设置事务处理成功，不设置会自动回滚
			db.setTransactionSuccessful();
			// 事务处理结束
			db.endTransaction();
		}

		// Also runs for a null or empty list, where nothing was written.
		closeDB();
	}

	/**
	 * 删除栏目
	 * 
	 * @param info
	 * @return
	 */
	public long deleteSubscribeInfo(NewsCategoryBean info) {
		// Stays -1 when info is null; otherwise holds what delete reports for the matching id.
		long result = -1;
		initDB();

		if (info != null) {
			result = db.delete("table_Subscribe", " id=? ",
					new String[] { "" + info.getId() });
		}

		closeDB();
		return result;
	}

	/**
	 * Clears every row of table_Subscribe.
	 */
	public long deleteSubscribeInfo() {
		long result = -1;
		initDB();

		db.delete("table_Subscribe", null, null);

		closeDB();
		return result;
	}

	/**
	 * Changes only selectIndex, taking each bean's index; beans whose id has no row match nothing
	 * and are passed over, and other columns stay untouched.
	 */
	public void updateSubscribeInfo(List<NewsCategoryBean> arrayList) {
		initDB();

		if (arrayList != null && arrayList.size() > 0) {
			db.beginTransaction();
			for (NewsCategoryBean info :arrayList) {
				ContentValues values = new ContentValues();
				// getIndex supplies the new position directly; unlike doSubscribe, nothing here
				// derives an index from existing rows.
				values.put("selectIndex", info.getIndex());
				db.update("table_Subscribe", values, " id=? ",
						new String[] { "" + info.getId() });
			}

			// 设置事务处理成功，不设置会自动回滚
			db.setTransactionSuccessful();
			// 事务处理结束
			db.endTransaction();
		}

		closeDB();
	}

	/**
	 * 订阅
	 * 
	 * @param category
	 * @param type
	 */
	public void doSubscribe(NewsCategoryBean category, int type) {
		// Writes isSelect, selectIndex and selectUser for the row with the category's id; a null
		// category only opens and closes the database.
		initDB();

		if (category != null) {
			ContentValues values = new ContentValues();
			values.put("isSelect", category.getIsSelect());
			// Type 1 with no index yet (-1) appends after the current selections: if the selected
			// rows hold indices 0, 1 and 3, the new index is 4. Any other case keeps the bean's
			// own index, even -1.
			if (type == 1 && category.getIndex() == -1) {
				values.put("selectIndex", createSelectIndex());
			} else {
				values.put("selectIndex", category.getIndex());
			}
			values.put("selectUser", category.getSelectUser());
			// The id is bound as text, e.g. id 15 as "15"; if no row has that id the update does
			// nothing.
			db.update("table_Subscribe", values, " id=? ",
					new String[] { category.getId() + "" });
		}

		closeDB();
	}

	/**
	 * Must be called while db is open, as doSubscribe does; it neither opens nor closes the
	 * connection itself.
	 */
	private int createSelectIndex() {
		int maxIndex = -1;

		Cursor cursor = null;
		try {
			// Only rows with isSelect '1' count, so unselected categories never push the new index
			// up.
			String sql = "select max(selectIndex) AS maxIndex from table_Subscribe where isSelect='1' ";
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				maxIndex = cursor.getInt(cursor.getColumnIndex("maxIndex"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			maxIndex = -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The +1 places the new entry after the largest index; when the query throws, maxIndex is
		// -1 and the result is 0.
		return maxIndex + 1;
	}

	/**
	 * 栏目是否已存在
	 *
	 * @param categoryId
	 * @return
	 */
	private boolean hasCategory(int categoryId) {
		// Existence check for saveSubscribeInfo; the bean read below only serves as a found flag.
		boolean result = false;
		NewsCategoryBean info = null;
		Cursor cursor = null;
		try {
			String sql = "select * from table_Subscribe where id='" + categoryId + "' ";
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				info = new NewsCategoryBean();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
			}

			if (info!=null) {
				result = true;
			}
		} catch (SQLException e) {
			// Only SQLException is caught here; after one, result stays false and the caller takes
			// the insert branch.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * 获取我的订阅
	 * 
	 * @return
	 */
	public List<NewsCategoryBean> getSubscribeMine(String selectUser) {
		// The user's own tab list: rows that are fixed or selected, active (status 'A'), minus the
		// two excluded names, in selectIndex order.
		initDB();
		List<NewsCategoryBean> arrayList = new ArrayList<NewsCategoryBean>();
		Cursor cursor = null;
		try {
			String sql = "select * from table_Subscribe "
					+ "where (isFix='1' or (isSelect='1')) and status='A' and name!='热榜' and name!='热推' order by selectIndex ";
			cursor = db.rawQuery(sql, null);
			// moveToFirst succeeds only when there is at least one row. The loop reads every row
			// but the last, and the block after it reads the last one; with three rows the loop
			// handles rows 0 and 1 and the block row 2. No rows leaves an empty list; an exception
			// returns null.
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				while (!cursor.isLast()) {
					NewsCategoryBean info = new NewsCategoryBean();
					info.setId(cursor.getInt(cursor.getColumnIndex("id")));
					info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
					info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
					info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
					info.setName(cursor.getString(cursor.getColumnIndex("name")));
					info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
					info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
					info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
					info.setType(cursor.getInt(cursor.getColumnIndex("type")));
					info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
					info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
					info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
					arrayList.add(info);
					cursor.moveToNext();
				}

				// last
				NewsCategoryBean info = new NewsCategoryBean();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
				info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
				info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
				info.setType(cursor.getInt(cursor.getColumnIndex("type")));
				info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
				info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
				info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
				arrayList.add(info);
				// Returning from inside try still runs the finally block, which closes the cursor
				// and the database.
				return arrayList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			arrayList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return arrayList;
	}

	/**
	 * 获取标签类一级条目数据:内容分类和地域分类
	 *
	 * @return
	 */
	public List<NewsCategoryBean> getSubTagParentInfo() {
		// Top-level tag groups: parentId 0 with levels 2, active and not fixed, minus the two
		// excluded names.
		initDB();
		List<NewsCategoryBean> arrayList = new ArrayList<NewsCategoryBean>();
		Cursor cursor = null;
		try {
			StringBuffer sqlStr = new StringBuffer("select * from table_Subscribe");
			sqlStr.append(" where parentId='0' and levels='2' ");
			sqlStr.append(" and status='A' and isFix='0' and name!='热榜' and name!='热推' ");
			// The CASE gives the two named groups keys 0 and 1 and sorts every other row by id,
			// e.g. other rows with ids 7 and 3 come out as first named, second named, 3, 7; a row
			// with id 0 or 1 would tie with a named group.
			sqlStr.append(" order by case name ");
			sqlStr.append(" when '内容分类' then 0 ");
			sqlStr.append(" when '地域分类' then 1 ");
			sqlStr.append(" else id end");

			cursor = db.rawQuery(sqlStr.toString(), null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				while (!cursor.isLast()) {
					NewsCategoryBean info = new NewsCategoryBean();
					info.setId(cursor.getInt(cursor.getColumnIndex("id")));
					info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
					info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
					info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
					info.setName(cursor.getString(cursor.getColumnIndex("name")));
					info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
					info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
					info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
					info.setType(cursor.getInt(cursor.getColumnIndex("type")));
					info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
					info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
					info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
					arrayList.add(info);
					cursor.moveToNext();
				}

				// last
				NewsCategoryBean info = new NewsCategoryBean();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
				info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
				info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
				info.setType(cursor.getInt(cursor.getColumnIndex("type")));
				info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
				info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
				info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
				arrayList.add(info);
				return arrayList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			arrayList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return arrayList;
	}

	/**
	 * @param parentId:内容分类和地域分类的下一级内容即parentId为内容分类和地域分类的id
	 * @return
	 */
	public List<NewsCategoryBean> getSubscribeTag(int parentId) {
		// Children of one group: rows under parentId that are active and neither selected nor
		// fixed, so tags already subscribed drop out; ordered by selectIndex.
		initDB();
		List<NewsCategoryBean> arrayList = new ArrayList<NewsCategoryBean>();
		Cursor cursor = null;
		try {
			StringBuffer sqlStr = new StringBuffer("select * from table_Subscribe");
			sqlStr.append(" where parentId='"+parentId+"' ");
			sqlStr.append(" and status='A' and isSelect='0' and isFix='0' and name!='热榜' and name!='热推' ");
			sqlStr.append(" order by selectIndex");

			// Reads rows with the same pattern as getSubscribeMine: loop up to the last row, then
			// read the last row separately.
			cursor = db.rawQuery(sqlStr.toString(), null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				while (!cursor.isLast()) {
					NewsCategoryBean info = new NewsCategoryBean();
					info.setId(cursor.getInt(cursor.getColumnIndex("id")));
					info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
					info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
					info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
					info.setName(cursor.getString(cursor.getColumnIndex("name")));
					info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
					info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
					info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
					info.setType(cursor.getInt(cursor.getColumnIndex("type")));
					info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
					info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
					info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
					arrayList.add(info);
					cursor.moveToNext();
				}

				// last
				NewsCategoryBean info = new NewsCategoryBean();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
				info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
				info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
				info.setType(cursor.getInt(cursor.getColumnIndex("type")));
				info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
				info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
				info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
				arrayList.add(info);
				return arrayList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			arrayList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return arrayList;
	}

	/**
	 * @return xian上的分类
	 */
	public List<NewsCategoryBean> getSubUrlLevel1Info() {
		// Top-level rows with parentId 0 and levels 3, active and not fixed, ordered by id;
		// reading follows the same first-to-last pattern as getSubscribeMine.
		initDB();
		List<NewsCategoryBean> arrayList = new ArrayList<NewsCategoryBean>();
		Cursor cursor = null;
		try {
			StringBuffer sqlStr = new StringBuffer("select * from table_Subscribe");
			sqlStr.append(" where parentId='0' and levels='3' ");
			sqlStr.append(" and status='A' and isFix='0' and name!='热榜' and name!='热推' ");
			sqlStr.append(" order by id");
			cursor = db.rawQuery(sqlStr.toString(), null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				while (!cursor.isLast()) {
					NewsCategoryBean info = new NewsCategoryBean();
					info.setId(cursor.getInt(cursor.getColumnIndex("id")));
					info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
					info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
					info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
					info.setName(cursor.getString(cursor.getColumnIndex("name")));
					info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
					info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
					info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
					info.setType(cursor.getInt(cursor.getColumnIndex("type")));
					info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
					info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
					info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
					arrayList.add(info);
					cursor.moveToNext();
				}

				// last
				NewsCategoryBean info = new NewsCategoryBean();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
				info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
				info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
				info.setType(cursor.getInt(cursor.getColumnIndex("type")));
				info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
				info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
				info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
				arrayList.add(info);
				return arrayList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			arrayList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return arrayList;
	}

	/**
	 * 获取ur分类下二级的条目
	 * @param parentId :parentId对应xian的分类
	 * @return
	 */
	public List<NewsCategoryBean> getSubUrlLevel2Info(int parentId) {
		// All active, non-fixed children of parentId, selected or not, ordered by id; an empty
		// result gives an empty list and an exception gives null.
		initDB();
		List<NewsCategoryBean> arrayList = new ArrayList<NewsCategoryBean>();
		Cursor cursor = null;
		try {
			String sql = "select * from table_Subscribe where "
					+ "parentId='"
					+ parentId
					+ "' and status='A' and isFix='0' and name!='热榜' and name!='热推' order by id";
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				while (!cursor.isLast()) {
					NewsCategoryBean info = new NewsCategoryBean();
					info.setId(cursor.getInt(cursor.getColumnIndex("id")));
					info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
					info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
					info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
					info.setName(cursor.getString(cursor.getColumnIndex("name")));
					info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
					info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
					info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
					info.setType(cursor.getInt(cursor.getColumnIndex("type")));
					info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
					info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
					info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
					arrayList.add(info);
					cursor.moveToNext();
				}

				// last
				NewsCategoryBean info = new NewsCategoryBean();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
				info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
				info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
				info.setType(cursor.getInt(cursor.getColumnIndex("type")));
				info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
				info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
				info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
				arrayList.add(info);
				return arrayList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			arrayList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return arrayList;
	}


	/**
	 * Applies the same filters and order as getSubUrlLevel2Info to the given parentId.
	 */
	public List<NewsCategoryBean> getSubscribeUrl(int parentId) {
		initDB();
		List<NewsCategoryBean> arrayList = new ArrayList<NewsCategoryBean>();
		Cursor cursor = null;
		try {
			StringBuffer sqlStr = new StringBuffer("select * from table_Subscribe");
			sqlStr.append(" where parentId='"+parentId+"' ");
			sqlStr.append(" and status='A' and isFix='0' and name!='热榜' and name!='热推'");
			sqlStr.append(" order by id");

			cursor = db.rawQuery(sqlStr.toString(), null);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				while (!cursor.isLast()) {
					NewsCategoryBean info = new NewsCategoryBean();
					info.setId(cursor.getInt(cursor.getColumnIndex("id")));
					info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
					info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
					info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
					info.setName(cursor.getString(cursor.getColumnIndex("name")));
					info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
					info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
					info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
					info.setType(cursor.getInt(cursor.getColumnIndex("type")));
					info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
					info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
					info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
					arrayList.add(info);
					cursor.moveToNext();
				}

				// last
				NewsCategoryBean info = new NewsCategoryBean();
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
				info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
				info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
				info.setType(cursor.getInt(cursor.getColumnIndex("type")));
				info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
				info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
				info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
				arrayList.add(info);
				return arrayList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			arrayList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return arrayList;
	}

	/**
	 * 获取栏目id
	 * 
	 * @param name
	 * @return
	 */
	public int getSubscribeIdByName(String name) {
		// Returns the smallest id among active, non-fixed rows with exactly this name, or -1 when
		// none matches or the query throws.
		initDB();
		int result = -1;
		Cursor cursor = null;
		try {
			StringBuffer sqlStr = new StringBuffer(
					"select distinct * from table_Subscribe");
			sqlStr.append(" where name=? ");
			sqlStr.append(" and status='A' and isFix='0' ");
			sqlStr.append(" order by id");

			// The name is bound as a parameter; String.valueOf turns a null name into the text
			// "null", which only matches a row literally named that.
			cursor = db.rawQuery(sqlStr.toString(), new String[] { String.valueOf(name) });
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				result = cursor.getInt(cursor.getColumnIndex("id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return result;
	}

	/**
	 * Like getSubscribeIdByName but without the status and isFix filters, so inactive or fixed
	 * rows can match too.
	 */
	public int getSubscribeIdByName2(String name) {
		initDB();
		int result = -1;
		Cursor cursor = null;
		try {
			StringBuffer sqlStr = new StringBuffer("select distinct * from table_Subscribe");
			sqlStr.append(" where name=? ");
			sqlStr.append(" order by id");

			// Only the first row is read, so with duplicate names the lowest id wins.
			cursor = db.rawQuery(sqlStr.toString(), new String[] { String.valueOf(name) });
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				result = cursor.getInt(cursor.getColumnIndex("id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return result;
	}

	/**
	 * Returns the lowest-id active, non-fixed row with this name as a full bean, or null when none
	 * matches or reading fails.
	 */
	public NewsCategoryBean getSubscribeByName(String name) {
		initDB();
		NewsCategoryBean info = null;
		Cursor cursor = null;
		try {
			StringBuffer sqlStr = new StringBuffer("select distinct * from table_Subscribe");
			sqlStr.append(" where name=? ");
			sqlStr.append(" and status='A' and isFix='0' ");
			sqlStr.append(" order by id");

			cursor = db.rawQuery(sqlStr.toString(), new String[] { String.valueOf(name) });
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();

				info = new NewsCategoryBean();

				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setIsFix(cursor.getInt(cursor.getColumnIndex("isFix")));
				info.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				info.setLevels(cursor.getInt(cursor.getColumnIndex("levels")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
				info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				info.setComments(cursor.getString(cursor.getColumnIndex("comments")));
				info.setType(cursor.getInt(cursor.getColumnIndex("type")));
				info.setIsSelect(cursor.getInt(cursor.getColumnIndex("isSelect")));
				info.setIndex(cursor.getInt(cursor.getColumnIndex("selectIndex")));
				info.setSelectUser(cursor.getString(cursor.getColumnIndex("selectUser")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}

		return info;
	}
}
