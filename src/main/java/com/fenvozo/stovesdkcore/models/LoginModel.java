/*
 * A login result with api id 2. The three-argument constructor leaves login_info null. The
 * four-argument one chains to it and then sets login_info.
 */
package com.fenvozo.stovesdkcore.models;

public class LoginModel extends BaseResult {
	private static final int API_ID = 2;

	private LoginInfo login_info;

	public LoginModel(String requestId, int returnCode, String returnMessage) {
		super(API_ID, requestId, returnCode, returnMessage);
	}

	public LoginModel(String requestId, int returnCode, String returnMessage, LoginInfo loginInfo) {
		this(requestId, returnCode, returnMessage);
		this.login_info = loginInfo;
	}
}
