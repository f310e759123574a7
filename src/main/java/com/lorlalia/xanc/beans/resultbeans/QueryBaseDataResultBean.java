/*
 * Result bean exposing its QueryBaseDataBean contact numbers as the public dataList field.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.QueryBaseDataBean;

public class QueryBaseDataResultBean extends BaseResultBean{
	@Expose
	public QueryBaseDataBean dataList;
}
