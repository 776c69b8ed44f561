package com.util;

import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;

import java.util.Comparator;

/**
 * Empty ware_ids sort before non-empty ones; otherwise items are ordered by ware_id string.
 */
public class SuperShopCarComparator implements Comparator<ShoppingCarFormBean> {

	@Override
	public int compare(ShoppingCarFormBean obj1, ShoppingCarFormBean obj2) {
		if(CommonUtils.isEmpty(obj1.getWare_id())||CommonUtils.isEmpty(obj2.getWare_id())){
			return Boolean.compare(!CommonUtils.isEmpty(obj1.getWare_id()), !CommonUtils.isEmpty(obj2.getWare_id()));
		}
		return obj1.getWare_id().compareTo(obj2.getWare_id());
	}
}
