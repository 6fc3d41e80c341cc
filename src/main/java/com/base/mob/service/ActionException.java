package com.base.mob.service;

/**
 * A failed service call. exCode is the server's status, or a local code: 2 the database directory
 * cannot be made, 3 unreadable data or a bad download reply, 4 the request or the call itself failed.
 * exMessage is text for the user.
 */
public class ActionException extends Exception {
	private int exCode;
	/**
	 * 0 unless set through the three-argument constructor.
	 */
	private int httpCode;
	private String exMessage;

	public ActionException() {
	}

	public ActionException(int exCode, String exMessage) {
		this.exCode = exCode;
		this.exMessage = exMessage;
	}

	public ActionException(int exCode, int httpCode, String exMessage) {
		this(exCode, exMessage);
		this.httpCode = httpCode;
	}

	public int getExCode() {
		return exCode;
	}

	public void setExCode(int exCode) {
		this.exCode = exCode;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public String getExMessage() {
		return exMessage;
	}

	public void setExMessage(String exMessage) {
		this.exMessage = exMessage;
	}

	@Override
	public String getMessage() {
		return exCode + ": " + exMessage;
	}
}
