/*
 * Base of the result types: an api id, request id, return code and message, plus a toString that
 * names the concrete subclass. The no-argument constructor leaves all four at 0 or null.
 * Subclasses with a fixed API_ID pass it through the four-argument constructor.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * The common part of every server reply and of every result sent to the game.
 */
public class BaseResult {
	private int api_id;
	private String requestId;
	private int return_code;
	private String return_message;

	public BaseResult() {
	}

	public BaseResult(int api_id, String requestId, int return_code, String return_message) {
		this.api_id = api_id;
		this.requestId = requestId;
		this.return_code = return_code;
		this.return_message = return_message;
	}

	public int getReturn_code() {
		return return_code;
	}

	public String getReturn_message() {
		return return_message;
	}

	@Override
	public String toString() {
		// For example, a LoginModel built with request "r1" and code 0 prints "LoginModel
		// api_id:2/requestId:r1/returnCode:0/returnMessage:null" when no message was given.
		return getClass().getSimpleName() + " api_id:" + api_id + "/requestId:" + requestId + "/returnCode:" + return_code + "/returnMessage:" + return_message;
	}
}
