/*
 * Carries a phone, a verification code and an optional password as strings, each stored as given
 * and null until set; nothing here checks their formats.
 */
package com.green.pt365_data_interface.sms;

import java.io.Serializable;

/**
 * An SMS verification request: phone, code and, when setting a password, the password.
 */
public class SmsFormBean implements Serializable {

	private String user_phone;
	private String identifying_code;
	private String user_pwd;

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getIdentifying_code() {
		return identifying_code;
	}

	public void setIdentifying_code(String identifying_code) {
		this.identifying_code = identifying_code;
	}

	public String getUser_pwd() {
		return user_pwd;
	}

	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}

}
