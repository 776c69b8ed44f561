/*
 * Holds one region row as four strings: id, name, level and parent id. The parent id refers to
 * another region's id, so a flat list of these beans can express a hierarchy. It is serializable
 * with a fixed serialVersionUID and has only getters and setters.
 */
package com.green.merchantAppInterface.administrative;

import java.io.Serializable;

/**
 * 行政地区 实体
 *
 */
public class AdministrativeFormBean implements Serializable {

	/**
	 * 版本序列号
	 */
	private static final long serialVersionUID = 1L;
	
	
	/** 编号ID */
	private String administrative_id;
	
	/** 名称 */
	private String administrative_name;
	
	/** 等级 */
	private String administrative_level;
	
	/** 父级编号 */
	private String parent_id;

	public String getAdministrative_id() {
		return administrative_id;
	}

	public void setAdministrative_id(String administrative_id) {
		this.administrative_id = administrative_id;
	}

	public String getAdministrative_name() {
		return administrative_name;
	}

	public void setAdministrative_name(String administrative_name) {
		this.administrative_name = administrative_name;
	}

	/**
	 * The level is kept as text, so ordering levels or comparing them as numbers means parsing
	 * first.
	 */
	public String getAdministrative_level() {
		return administrative_level;
	}

	public void setAdministrative_level(String administrative_level) {
		this.administrative_level = administrative_level;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

}
