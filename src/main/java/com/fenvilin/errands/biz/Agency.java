package com.fenvilin.errands.biz;

import android.content.Context;

import com.green.pt365_data_interface.agencyAddress.AgencyAddressDto;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeDto;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.shippingCosts.ShippingCostsDto;

public interface Agency {
	
	/**
	 * 获取附近跑腿员
	 * @param ped 附近跑腿员查询对象
	 * @param c
	 * @throws Exception
	 */
	public DispatchEmployeeDto getDispatchEmployee(DispatchEmployeeDto ped,Context c)throws Exception;

	/**
	 * 提交代购订单
	 * @param order 代购订单信息
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public OrderDto submitAgency(OrderDto order,Context c)throws Exception;


	/**
	 * 通过起点和终点计算配送费
	 * @param sc 配送费查询对象
	 * @param c
	 * @throws Exception
	 */
	public ShippingCostsDto getAgencyShippingCosts(ShippingCostsDto sc,Context c)throws Exception;

	/**
	 * 添加代拿代购地址
	 * @param aad 代拿代购地址对象
	 * @param c
	 * @throws Exception
	 */
	public AgencyAddressDto addAgencyAddress(AgencyAddressDto aad,Context c)throws Exception;

	/**
	 * 查询代拿取地址
	 * @param aad 代拿代购地址查询对象
	 * @param c
	 * @throws Exception
	 */
	public AgencyAddressDto getAgencyAddress(AgencyAddressDto aad,Context c)throws Exception;
	
	/**
	 * 删除代拿代购地址
	 * @param aad 代拿代购地址对象
	 * @param c
	 * @throws Exception
	 */
	public AgencyAddressDto delAgencyAddress(AgencyAddressDto aad,Context c)throws Exception;


}
