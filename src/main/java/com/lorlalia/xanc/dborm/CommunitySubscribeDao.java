/*
 * Wraps an ORMLite Dao for CommunitySubscribeBean rows, each carrying an open count kept in
 * openTime. updateCommunitySubscribes merges a fresh list into the stored rows, and addOpenTime
 * bumps every row's count in one transaction. Most SQLExceptions are swallowed silently, so
 * callers learn nothing of a failed write.
 */
package com.lorlalia.xanc.dborm;

import android.content.Context;

import com.lorlalia.xanc.beans.CommunitySubscribeBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 主页社区查询表
 *
 */
public class CommunitySubscribeDao {
	private Context context;
	private Dao<CommunitySubscribeBean, Integer> communitySubscribeDao;

	public CommunitySubscribeDao(Context context) {
		this.context = context;
		try {
			communitySubscribeDao = DatabaseHelper.getHelper(context).getDao(
					CommunitySubscribeBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 得到用户订阅数据表
	 */
	public List<CommunitySubscribeBean> getCommunitySubscribe() {
		List<CommunitySubscribeBean> communitySubscribeBeans = null;
		try {
			communitySubscribeBeans = communitySubscribeDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return communitySubscribeBeans;
	}

	/**
	 * 清除用户订阅数据表
	 */
	public void clearCommunitySubscribe() {
		try {
			TableUtils.clearTable(communitySubscribeDao.getConnectionSource(),
					CommunitySubscribeBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 批量添加订阅
	 */
	public void addCommunitySubscribes(List<CommunitySubscribeBean> subs, boolean isSetTime) {
		try {
			// No transaction surrounds the clear and the inserts, so rows created before a failing
			// create stay in the table.
			clearCommunitySubscribe();
			for (CommunitySubscribeBean sub : subs) {
				if (isSetTime) {
					// With isSetTime true, every row starts at 3; with false, each bean keeps the
					// openTime it came with.
					sub.setOpenTime(3);
				}
				communitySubscribeDao.create(sub);
			}
		} catch (SQLException e) {
		}
	}

	/**
	 * 添加用户订阅数据
	 */
	public void updateCommunitySubscribes(List<CommunitySubscribeBean> subs) {
		try {
			List<CommunitySubscribeBean> oris = getCommunitySubscribe();
			if (oris == null || oris.size() == 0) {
				// An empty or unreadable table is filled fresh with openTime 3. Later single
				// additions start at 0 instead.
				addCommunitySubscribes(subs, true);
			} else {
				boolean isExsit = false;
				// 添加新增数据
				for (CommunitySubscribeBean sub : subs) {
					isExsit = false;
					for (CommunitySubscribeBean ori : oris) {
						// Merge by id, for example stored {1,2} against new {2,3}. Id 2 is
						// updated, 3 is inserted with count 0, and 1 is deleted in the second
						// pass.
						if (ori.getId() == sub.getId()) {
							isExsit = true;
							// Copying mid and openTime from the stored row means update keeps the
							// stored values rather than the fresh bean's.
							sub.setMid(ori.getMid());
							sub.setOpenTime(ori.getOpenTime());
							communitySubscribeDao.update(sub);
							break;
						}
					}
					if (!isExsit) {
						addCommunitySubscribe(sub);
					}
				}
				// 删除无效数据
				for (CommunitySubscribeBean ori : oris) {
					isExsit = false;
					for (CommunitySubscribeBean sub : subs) {
						if (ori.getId() == sub.getId()) {
							isExsit = true;
							break;
						}
					}
					if (!isExsit) {
						communitySubscribeDao.delete(ori);
					}
				}
			}
		} catch (SQLException e) {
		}
	}

	/**
	 * 单个添加订阅
	 * 
	 * @param bean
	 */
	public void addCommunitySubscribe(CommunitySubscribeBean bean) {
		try {
			// A single addition always resets the count to 0, whatever the bean held.
			bean.setOpenTime(0);
			communitySubscribeDao.create(bean);
		} catch (SQLException e) {
		}
	}

	/**
	 * 更新浏览次数
	 */
	public void addOpenTime() {
		try {
			TransactionManager.callInTransaction(DatabaseHelper.getHelper(
					context).getConnectionSource(),
					new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							List<CommunitySubscribeBean> communitySubscribeBeans = getCommunitySubscribe();
							// 批量处理
							for (CommunitySubscribeBean sub : communitySubscribeBeans) {
								// Each call raises every stored row's count by one, for example 3
								// to 4.
								sub.setOpenTime(sub.getOpenTime() + 1);
								communitySubscribeDao.update(sub);
							}
							return null;
						}
					});
		} catch (SQLException e) {

		}
	}
}
