/*
 * Holds a member number and a market game id, fixed at construction, with no accessors.
 */
package com.fenvozo.stovesdkcore.models;

public class WakeupEntity {
	private long member_no;
	private String market_game_id;

	public WakeupEntity(long memberNo, String marketGameId) {
		this.member_no = memberNo;
		this.market_game_id = marketGameId;
	}
}
