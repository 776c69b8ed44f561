/*
 * Base class that gives business beans a userId field, persisted by ORMLite as a column.
 */
package com.fenvilin.errands.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * 业务类封装基类
 */
public class UserAble {

	@DatabaseField
	protected String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
