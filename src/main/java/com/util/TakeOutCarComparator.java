/*
 * Orders cart items by shop id as text, so each shop's items sit together after sorting.
 */
package com.util;

import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;

import java.util.Comparator;

public class TakeOutCarComparator implements Comparator<ShoppingCarFormBean> {

	@Override
	public int compare(ShoppingCarFormBean o1, ShoppingCarFormBean o2) {
		
		 // Sorts by shop id. Items with an empty id are ranked first.
		 if(!CommonUtils.isEmpty(o1.getShop_id()) && !CommonUtils.isEmpty(o2.getShop_id())){
			 return o1.getShop_id().compareTo(o2.getShop_id());
	        }
			 else{
			 boolean e1 = CommonUtils.isEmpty(o1.getShop_id());
			 boolean e2 = CommonUtils.isEmpty(o2.getShop_id());
			 // If only o1's id is empty it returns -1, placing it first; two empty ids are equal.
			 return e1 == e2 ? 0 : (e1 ? -1 : 1);
	        }
	}

}
