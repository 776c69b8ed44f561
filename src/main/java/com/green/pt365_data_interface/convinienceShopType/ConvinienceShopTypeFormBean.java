/*
 * Holds a type's id and name as strings, plus a list of the same record type, so types can nest to
 * any depth and a null list ends a branch.
 */
package com.green.pt365_data_interface.convinienceShopType;

import java.io.Serializable;
import java.util.List;

/**
 * A convenience-service type (id, name).
 */
public class ConvinienceShopTypeFormBean implements Serializable {

	/**
	 * This list refers to its own class, so walking it recursively reaches each nested type in
	 * turn.
	 */
	private List<ConvinienceShopTypeFormBean> convinienceShopTypeFormBeans;

	private String type_id;
	private String type_name;

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public List<ConvinienceShopTypeFormBean> getConvinienceShopTypeFormBeans() {
		return convinienceShopTypeFormBeans;
	}

	public void setConvinienceShopTypeFormBeans(List<ConvinienceShopTypeFormBean> convinienceShopTypeFormBeans) {
		this.convinienceShopTypeFormBeans = convinienceShopTypeFormBeans;
	}

}
