/*
 * Serializable result bean whose dataList key holds one UserLoginInfo object, not an array; it is
 * null when the key is missing.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.UserLoginInfo;

import java.io.Serializable;

public class LoginResultBean extends BaseResultBean implements Serializable {

	@Expose
	private UserLoginInfo dataList;

	public UserLoginInfo getDataList() {
		return dataList;
	}

	public void setDataList(UserLoginInfo dataList) {
		this.dataList = dataList;
	}
}
