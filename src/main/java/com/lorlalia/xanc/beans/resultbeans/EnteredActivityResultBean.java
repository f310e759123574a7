/*
 * Serializable result bean carrying one EnteredActivityInfo under dataList and a separate long ids
 * value.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.EnteredActivityInfo;

import java.io.Serializable;

public class EnteredActivityResultBean extends BaseResultBean implements Serializable {
@Expose
private EnteredActivityInfo dataList;

private long ids;

public EnteredActivityInfo getDataList() {
	return dataList;
}

public void setDataList(EnteredActivityInfo dataList) {
	this.dataList = dataList;
}

public long getIds() {
	return ids;
}

public void setIds(long ids) {
	this.ids = ids;
}

	
}
