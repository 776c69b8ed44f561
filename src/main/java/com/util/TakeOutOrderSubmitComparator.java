/*
 * Orders settlement items by shop id as text, so each shop's goods group together after sorting.
 */
package com.util;

import com.green.pt365_data_interface.settlement.GoodsAndWareSettlementFormBean;

import java.util.Comparator;

public class TakeOutOrderSubmitComparator implements Comparator<GoodsAndWareSettlementFormBean> {

	@Override
	public int compare(GoodsAndWareSettlementFormBean o1, GoodsAndWareSettlementFormBean o2) {
		 // Sorts by shop id as text. Empty ids sort before non-empty ones.
		 if(!CommonUtils.isEmpty(o1.getShop_id()) && !CommonUtils.isEmpty(o2.getShop_id())){
			 return o1.getShop_id().compareTo(o2.getShop_id());
	        }
			 else{
			 // Boolean.compare(false, true) is -1, so an item with an empty shop id sorts before
			 // one with an id, and two empty ids tie.
			 return Boolean.compare(!CommonUtils.isEmpty(o1.getShop_id()), !CommonUtils.isEmpty(o2.getShop_id()));
	        }
	}

}
