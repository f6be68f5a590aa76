/*
 * A write-only holder for the device fields. Every field has a setter and none has a getter, so
 * only something that reads fields directly can get the values back out. The field names keep the
 * snake_case form of the server's keys, matching the other payload classes here. Every field is a
 * String, rooting included, and stays null until its setter is called.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * The device fields sent with a login or a join.
 */
public class DeviceInfo {
	private String transaction_id;
	private String device_id;
	private String device_name;
	private String language;
	private String mnc;
	private String mcc;
	private String os_name;
	private String os_version;
	private String rooting;
	private String country;
	private String adid;

	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public void setOs_name(String os_name) {
		this.os_name = os_name;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public void setRooting(String rooting) {
		this.rooting = rooting;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}
}
