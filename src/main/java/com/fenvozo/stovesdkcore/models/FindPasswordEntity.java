/*
 * Holds an email and a language, set through setters and never read back here.
 */
package com.fenvozo.stovesdkcore.models;

public class FindPasswordEntity {
	private String email;
	private String language;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
