/*
 * Result bean exposing one PaperHandleBean as the public dataList field.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.PaperHandleBean;

public class PaperHandleResultBean extends BaseResultBean{
	@Expose
	public PaperHandleBean dataList;
}
