/*
 * Result bean whose dataList key holds one FilesReturnBean object rather than an array.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.FilesReturnBean;

public class FilesResultBean extends BaseResultBean{
	@Expose
	private FilesReturnBean dataList; 

	public FilesReturnBean getDataList() {
		return dataList;
	}

	public void setDataList(FilesReturnBean dataList) {
		this.dataList = dataList;
	}
	
}
