package com.util;

import com.green.pt365_data_interface.settlement.GoodsAndWareSettlementFormBean;

import java.util.Comparator;

/**
 * An empty market_id on either side returns -1; otherwise items are ordered by market_id string
 * order.
 */
public class SuperShopOrderSubmitComparator implements Comparator<GoodsAndWareSettlementFormBean> {

	@Override
	public int compare(GoodsAndWareSettlementFormBean obj1, GoodsAndWareSettlementFormBean obj2) {
		if(CommonUtils.isEmpty(obj1.getMarket_id())||CommonUtils.isEmpty(obj2.getMarket_id())){
			return -1;
		}
		return obj1.getMarket_id().compareTo(obj2.getMarket_id());
	}
}
