/*
 * One record carries every user field that the sign-in, register and profile calls exchange, all
 * as strings stored and returned unchanged. Each call fills only the fields it needs, and the rest
 * stay null. Setters neither check formats nor derive one field from another, so any consistency
 * between fields is up to the caller.
 */
package com.green.pt365_data_interface.user;

import java.io.Serializable;

/**
 * A user as the old sign-in, register and profile calls send and receive it.
 */
public class UserFormBean implements Serializable {

	/**
	 * user_id is separate from user_name and user_phone, and none of the three is required by this
	 * class.
	 */
	private String user_id;
	private String user_name;
	private String user_pwd;
	private String user_phone;
	private String user_realname;
	/**
	 * Birthday, sex and the other profile values are text in whatever form the sender used;
	 * nothing here converts them to dates or enums.
	 */
	private String user_birthday;
	private String user_mail;
	private String user_qq;
	private String user_sex;
	private String user_weixin;
	private String user_logo;
	/**
	 * The verification code sits beside the profile fields, which lets one object carry a whole
	 * register or sign-in request.
	 */
	private String identifying_code;
	private String app_code;
	/**
	 * m_equ_id, m_app_id and system_type are passed through as given, and this class gives them no
	 * meaning.
	 */
	private String m_equ_id;
	private String m_app_id;
	private String system_type;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_pwd() {
		return user_pwd;
	}

	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_realname() {
		return user_realname;
	}

	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}

	public String getUser_birthday() {
		return user_birthday;
	}

	public void setUser_birthday(String user_birthday) {
		this.user_birthday = user_birthday;
	}

	public String getUser_mail() {
		return user_mail;
	}

	public void setUser_mail(String user_mail) {
		this.user_mail = user_mail;
	}

	public String getUser_qq() {
		return user_qq;
	}

	public void setUser_qq(String user_qq) {
		this.user_qq = user_qq;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getUser_weixin() {
		return user_weixin;
	}

	public void setUser_weixin(String user_weixin) {
		this.user_weixin = user_weixin;
	}

	public String getUser_logo() {
		return user_logo;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}

	public String getIdentifying_code() {
		return identifying_code;
	}

	public void setIdentifying_code(String identifying_code) {
		this.identifying_code = identifying_code;
	}

	public String getApp_code() {
		return app_code;
	}

	public void setApp_code(String app_code) {
		this.app_code = app_code;
	}

	public String getM_equ_id() {
		return m_equ_id;
	}

	public void setM_equ_id(String m_equ_id) {
		this.m_equ_id = m_equ_id;
	}

	public String getM_app_id() {
		return m_app_id;
	}

	public void setM_app_id(String m_app_id) {
		this.m_app_id = m_app_id;
	}

	public String getSystem_type() {
		return system_type;
	}

	public void setSystem_type(String system_type) {
		this.system_type = system_type;
	}

}
