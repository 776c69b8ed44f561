/*
 * Stores one search history entry as a serializable bean mapped by ORMLite to the
 * "search_key_word" table, with plain getters and setters and no logic.
 */
package com.fenvilin.errands.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A search history entry: the keyword, its search type, how often and when it was last searched, and the place.
 */
@DatabaseTable(tableName = "search_key_word")
public class SearchKeyWord extends UserAble implements Serializable {

	/**
	 * Generated by the database on insert; no accessor for it exists here.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * These column names are given explicitly and match the field names, so renaming a field does
	 * not rename its column; city and district take ORMLite's default names from their fields.
	 */
	@DatabaseField(columnName = "keyword")
	private String keyword;
	@DatabaseField(columnName = "type")
	private String type;
	/**
	 * count starts at 0 in a new object.
	 */
	@DatabaseField(columnName = "count")
	private int count;
	/**
	 * lastDate is a string column, so sorting by it in SQL compares text, not dates.
	 */
	@DatabaseField(columnName = "lastDate")
	private String lastDate;
	@DatabaseField
	private String city;
	@DatabaseField
	private String district;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getLastDate() {
		return lastDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

}
