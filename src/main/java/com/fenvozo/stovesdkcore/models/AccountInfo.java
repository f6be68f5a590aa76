/*
 * Holds one account with fields named after the server's keys, read through getters. Only the
 * refresh token can be changed. SocialLoginPresenter.saveLoginInfo sets it before the account is
 * passed to Stove.setAccountInfo. RecentLoginInfo keeps a list of these objects.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * The server's "account_info".
 */
public class AccountInfo {
	private long member_no;
	private long nickname_no;
	private String member_id;
	private int account_type;
	private String account_nickname;
	private String profile_img_url;
	private String game_access_token;
	private String refresh_token;
	private String game_first_play_yn;
	private String pwd_policy_yn;

	public long getMember_no() {
		return member_no;
	}

	public long getNicknameNo() {
		return nickname_no;
	}

	public String getMemberId() {
		return member_id;
	}

	public int getAccount_type() {
		return account_type;
	}

	public String getAccount_nickname() {
		return account_nickname;
	}

	public String getProfile_img_url() {
		return profile_img_url;
	}

	public String getGame_access_token() {
		return game_access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	/**
	 * The only setter. saveLoginInfo writes the newly issued refresh token here before the object
	 * goes to Stove.
	 */
	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getGame_first_play_yn() {
		return game_first_play_yn;
	}

	public String getPwd_policy_yn() {
		return pwd_policy_yn;
	}
}
