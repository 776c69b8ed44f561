/*
 * Callback through which one cart item is handed to a listener.
 */
package com.util;

import com.green.pt365_data_interface.shopingCar.ShoppingCarFormBean;

public interface TakeOutGoodListener {
	 public void getTakeOutGood(ShoppingCarFormBean shoppingCarFormBean);
}
