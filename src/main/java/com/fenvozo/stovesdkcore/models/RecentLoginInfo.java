/*
 * Wraps a list of AccountInfo that starts empty. setLoginList replaces it without a check, so
 * passing null makes getLoginList return null.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

public class RecentLoginInfo {
	private ArrayList<AccountInfo> loginList = new ArrayList<AccountInfo>();

	public ArrayList<AccountInfo> getLoginList() {
		return loginList;
	}

	public void setLoginList(ArrayList<AccountInfo> loginList) {
		this.loginList = loginList;
	}
}
