/*
 * Stores the user's profile as a serializable bean that ORMLite maps to the "user" table. Every
 * field except the generated id is a persisted column reached through a plain getter and setter
 * that does no checking or conversion, so values keep whatever form their source gave them.
 */
package com.fenvilin.errands.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The signed-in user of the old version, kept in the file "member_login" and the user table; isLogOut "-1" means
 * signed out.
 */
@DatabaseTable(tableName = "user")
public class User extends UserAble implements Serializable {

	/**
	 * Generated by the database on insert, so an unsaved object holds 0; no accessor for it exists
	 * here.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String userName;
	@DatabaseField
	private String userPass;
	@DatabaseField
	private String userPhone;
	@DatabaseField
	private String nickName;
	/**
	 * Birthday, sex and the contact fields are free text; this class enforces no format on them.
	 */
	@DatabaseField
	private String birthday;
	@DatabaseField
	private String email;
	@DatabaseField
	private String qq;
	@DatabaseField
	private String sex;
	@DatabaseField
	private String weixin;
	@DatabaseField
	private String userUrl;
	/**
	 * isLogOut is a string, so compare it with equals rather than ==.
	 */
	@DatabaseField
	private String isLogOut;
	/**
	 * A persisted boolean that starts false in a new object.
	 */
	@DatabaseField
	private boolean checked;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPass() {
		return userPass;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getUserUrl() {
		return userUrl;
	}

	public void setUserUrl(String userUrl) {
		this.userUrl = userUrl;
	}

	public String getIsLogOut() {
		return isLogOut;
	}

	public void setIsLogOut(String isLogOut) {
		this.isLogOut = isLogOut;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
