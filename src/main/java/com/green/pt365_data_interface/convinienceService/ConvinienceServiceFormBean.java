/*
 * Pairs a service's name with its logo string, both stored as given and null until set;
 * ConvinienceShopFormBean holds lists of these.
 */
package com.green.pt365_data_interface.convinienceService;

import java.io.Serializable;

/**
 * A service a convenience shop offers.
 */
public class ConvinienceServiceFormBean implements Serializable {

	private String service_name;
	private String service_logo;

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public String getService_logo() {
		return service_logo;
	}

	public void setService_logo(String service_logo) {
		this.service_logo = service_logo;
	}

}
