/*
 * Built through setters for the login result the game receives. Each setter takes a camelCase
 * argument but stores it into a snake_case field, so the field names are what a field-based
 * serializer sees. There are no getters.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * The account part of the login result that the game receives.
 */
public class LoginInfo {
	private int account_type;
	private String member_id;
	private long member_no;
	private String nickname;
	private String profile_img_url;
	private String game_access_token;

	public void setAccountType(int accountType) {
		this.account_type = accountType;
	}

	public void setMemberId(String memberId) {
		this.member_id = memberId;
	}

	public void setMemberNo(long memberNo) {
		this.member_no = memberNo;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setProfileImgUrl(String profileImgUrl) {
		this.profile_img_url = profileImgUrl;
	}

	public void setGame_access_token(String game_access_token) {
		this.game_access_token = game_access_token;
	}
}
