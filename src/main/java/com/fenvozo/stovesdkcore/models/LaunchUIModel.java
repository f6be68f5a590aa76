/*
 * A result tagged with api id 12 that also carries ui_num. No method in this class reads ui_num
 * back.
 */
package com.fenvozo.stovesdkcore.models;

public class LaunchUIModel extends BaseResult {
	private static final int API_ID = 12;

	private int ui_num;

	public LaunchUIModel(String requestId, int returnCode, String returnMessage, int ui_num) {
		super(API_ID, requestId, returnCode, returnMessage);
		this.ui_num = ui_num;
	}
}
