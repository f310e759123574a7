/*
 * Holds an item's like count and the current user's like and favorite state, filled by Gson from
 * the dataList of a query-attach response.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

public class QueryAttachBean {
	/**
	 * Stays 0 when the key is absent, since Gson leaves a missing primitive at its Java default,
	 * as it does favorites, like and favId.
	 */
	@Expose
	private int count;//悦点赞数量
    @Expose
	private boolean favorites;//收藏标识
    @Expose
    private boolean like;//悦点赞标识
    @Expose
    private long favId;//收藏标识
    
    
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public boolean isFavorites() {
		return favorites;
	}
	public void setFavorites(boolean favorites) {
		this.favorites = favorites;
	}
	public boolean isLike() {
		return like;
	}
	public void setLike(boolean like) {
		this.like = like;
	}
	public long getFavId() {
		return favId;
	}
	public void setFavId(long favId) {
		this.favId = favId;
	}
    
}
