/*
 * Wraps one int that Gson reads from the JSON key "is".
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * 邀请码验证实体类
 *
 */
public class VerfiyManagerApplyBean {

	/**
	 * Stays 0 when the response omits the key.
	 */
	@Expose
	private int is;

	public int getIs() {
		return is;
	}

	public void setIs(int is) {
		this.is = is;
	}
}
