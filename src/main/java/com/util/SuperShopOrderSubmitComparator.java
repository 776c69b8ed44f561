package com.util;

import com.green.pt365_data_interface.settlement.GoodsAndWareSettlementFormBean;

import java.util.Comparator;

/**
 * Empty market_ids sort before non-empty ones; otherwise items are ordered by market_id string
 * order.
 */
public class SuperShopOrderSubmitComparator implements Comparator<GoodsAndWareSettlementFormBean> {

	@Override
	public int compare(GoodsAndWareSettlementFormBean obj1, GoodsAndWareSettlementFormBean obj2) {
		if(CommonUtils.isEmpty(obj1.getMarket_id())||CommonUtils.isEmpty(obj2.getMarket_id())){
			return Boolean.compare(!CommonUtils.isEmpty(obj1.getMarket_id()), !CommonUtils.isEmpty(obj2.getMarket_id()));
		}
		return obj1.getMarket_id().compareTo(obj2.getMarket_id());
	}
}
