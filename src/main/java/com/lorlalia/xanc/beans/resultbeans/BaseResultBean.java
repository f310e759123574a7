package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;

/**
 * Envelope of every reply. code 0 means success; message is the server's text, shown on failure.
 */
public class BaseResultBean {

	@Expose
	private int code;

	@Expose
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
