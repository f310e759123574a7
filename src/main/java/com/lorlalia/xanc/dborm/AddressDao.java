/*
 * Wraps an ORMLite Dao for AddressBean, taken from DatabaseHelper.getHelper(context). setAddress
 * replaces the whole table. The getters look rows up by parent id, by item id, or by level and
 * name. Each SQLException is caught, so lookups return null or an empty string instead of
 * throwing.
 */
package com.lorlalia.xanc.dborm;

import android.content.Context;

import com.lorlalia.xanc.beans.AddressBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 区域
 *
 */
public class AddressDao {
	private Context context;
	private Dao<AddressBean, Integer> addressDao;

	public AddressDao(Context context) {
		this.context = context;
		try {
			addressDao = DatabaseHelper.getHelper(context).getDao(
					AddressBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置地区
	 */
	public void setAddress(final List<AddressBean> adds) {
		try {
			// Clearing and inserting run in one transaction. clearAddress swallows its own errors,
			// while a failing create aborts the transaction and is then discarded here.
			TransactionManager.callInTransaction(DatabaseHelper.getHelper(
					context).getConnectionSource(),
					new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							// 清空表中数据
							clearAddress();
							// 批量处理
							for (AddressBean add : adds) {
								addressDao.create(add);
							}

							return null;
						}
					});
		} catch (SQLException e) {

		}
	}

	/**
	 * 根据父ID得到地区
	 */
	public List<AddressBean> getAddress(String pid) {
		// Stays null when the query fails, as opposed to an empty list when nothing matches.
		List<AddressBean> adds = null;
		try {
			QueryBuilder<AddressBean, Integer> builder = addressDao
					.queryBuilder();
			builder.where().eq("parrentId", pid);
			adds = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return adds;
	}

	/**
	 * 根据地区ID得到地区
	 */
	public AddressBean getOneAddress(String id) {
		try {
			QueryBuilder<AddressBean, Integer> builder = addressDao
					.queryBuilder();
			builder.where().eq("itemId", id);
			List<AddressBean> adds = builder.query();
			// Only the first matching row is returned when several share an id.
			if (adds == null || adds.size() <= 0) {
				return null;
			} else {
				return adds.get(0);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 清空地区表
	 */
	public void clearAddress() {
		try {
			TableUtils.clearTable(addressDao.getConnectionSource(),
					AddressBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据级别 级别名称得到ID city4Code 是上级的城市代码
	 */
	public String getItemId(int level, String city4Code, String name) {
		// The empty string is the answer both when nothing matches and when the query fails.
		String itemId = "";
		try {
			QueryBuilder<AddressBean, Integer> builder = addressDao
					.queryBuilder();
			builder.where().eq("level", level).and().eq("name", name);
			List<AddressBean> adds = builder.query();
			if (adds == null || adds.size() <= 0) {
				return itemId;
			} else {
				// At level 3 the same name can match several rows. The one chosen is the first
				// whose itemId starts with city4Code; for example, prefix "1234" picks itemId
				// "123405" over "567805". If none has that prefix, the empty string is returned.
				if (level == 3) {

					for (AddressBean add : adds) {
						if (add.getItemId().startsWith(city4Code)) {
							return add.getItemId();
						}
					}
				} else {
					// For levels other than 3, the first row with that name is taken.
					return adds.get(0).getItemId();
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return itemId;
	}
}
