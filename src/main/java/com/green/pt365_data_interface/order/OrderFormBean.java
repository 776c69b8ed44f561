package com.green.pt365_data_interface.order;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the old order list.
 */
public class OrderFormBean implements Serializable {

	private List<OrderShopDetailFormBean> orderShopDetailFormBean;

	public List<OrderShopDetailFormBean> getOrderShopDetailFormBean() {
		return orderShopDetailFormBean;
	}

	public void setOrderShopDetailFormBean(List<OrderShopDetailFormBean> orderShopDetailFormBean) {
		this.orderShopDetailFormBean = orderShopDetailFormBean;
	}

}
