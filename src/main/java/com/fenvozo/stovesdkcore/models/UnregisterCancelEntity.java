/*
 * Holds only a member number, fixed at construction, with no accessors.
 */
package com.fenvozo.stovesdkcore.models;

public class UnregisterCancelEntity {
	private long member_no;

	public UnregisterCancelEntity(long memberNo) {
		this.member_no = memberNo;
	}
}
