package com.fenvilin.errands.biz;

import android.content.Context;

import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeDto;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.portalDispatchLog.DispatchLogDto;

public interface OrderBiz {

	/**
	 * 订单列表
	 * 
	 * @param op
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public OrderDto getOrders(OrderDto op, Context c) throws Exception;

	/**
	 * 订单详情
	 * 
	 * @param op
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public OrderDto getOrderInfo(OrderDto op, Context c) throws Exception;

	/**
	 * 订单跑腿员详情
	 * 
	 * @param dpe
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public DispatchEmployeeDto getOrderPtInfo(DispatchEmployeeDto dpe, Context c)
			throws Exception;

	/**
	 * 获取附近超市订单详情
	 * 
	 * @param order
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public OrderDto getShopSuperOrderInfo(OrderDto order, Context c)
			throws Exception;

	/**
	 * 订单日志
	 * 
	 * @param dlo
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public DispatchLogDto getOrderLog(DispatchLogDto dlo, Context c)
			throws Exception;
}
