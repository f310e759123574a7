/*
 * Result bean exposing its single DoCollectNewsBean as the public dataList field.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.DoCollectNewsBean;

public class DoCollectNewsResultBean extends BaseResultBean{
	@Expose
	public DoCollectNewsBean dataList;
}
