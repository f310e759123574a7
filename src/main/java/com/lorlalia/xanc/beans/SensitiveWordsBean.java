/*
 * One sensitive-word entry with its modification time, both kept as the raw strings Gson reads,
 * with no date parsing here.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

public class SensitiveWordsBean {
	@Expose
	private String modifiedDate;//修改时间

	@Expose
	private String word;//敏感词

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}
	
}
