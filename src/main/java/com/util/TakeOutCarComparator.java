package com.util;

import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;

import java.util.Comparator;

public class TakeOutCarComparator implements Comparator<ShoppingCarFormBean> {

	@Override
	public int compare(ShoppingCarFormBean o1, ShoppingCarFormBean o2) {
		
		 // Sorts by shop id. If either id is empty, o1 is ranked first.
		 if(!CommonUtils.isEmpty(o1.getShop_id()) && !CommonUtils.isEmpty(o2.getShop_id())){
			 return o1.getShop_id().compareTo(o2.getShop_id());
	        }
			 else{
			 return -1;
	        }
	}

}
