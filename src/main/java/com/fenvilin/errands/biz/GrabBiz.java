/*
 * Contract for sending an order to be grabbed and returning the server's outcome.
 */
package com.fenvilin.errands.biz;

import android.content.Context;

import com.green.pt365_data_interface.order.OrderDto;

public interface GrabBiz {
	
	/**
	 * 抢单
	 * @throws Exception
	 */
	public OrderDto getGrabResult(OrderDto order,Context c)throws Exception;

}
