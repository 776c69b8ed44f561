/*
 * Declares the cart and checkout operations for two flows, take-out ordering and
 * nearby-supermarket shopping, eight methods in all. Each takes a Context and may throw Exception.
 * By their types, the ShoppingCarDto-taking methods yield a ShoppingCarDto or a SettlementDto, and
 * the SettlementDto is what submitTakeOutOrder and submitSuperShopOrder accept to produce an
 * OrderDto. The interface does not enforce that sequence.
 */
package com.fenvilin.errands.biz;

import android.content.Context;

import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.settlement.SettlementDto;
import com.green.pt365_data_interface.shopingCar.ShoppingCarDto;

public interface ShoppingCarBiz {
	
	/**
	 * 添加订餐请求(添加购物车)
	 * @throws Exception
	 */
	public ShoppingCarDto submitPreTakeOutShoppingCar(ShoppingCarDto scd,Context c)throws Exception;
	
	/**
	 * 获取购物车信息
	 * @throws Exception
	 */
	public ShoppingCarDto getTakeOutShoppingCar(ShoppingCarDto scd,Context c)throws Exception;
	
	/**
	 * 更新订餐订单
	 * @throws Exception
	 */
	public SettlementDto updateTakeOutOrder(ShoppingCarDto scd,Context c)throws Exception;
	
	/**
	 * 点餐订单结算
	 * @throws Exception
	 */
	public SettlementDto getTakeOutOrder(ShoppingCarDto scd,Context c)throws Exception;
	
	/**
	 * 提交外卖订单
	 * @throws Exception
	 */
	public OrderDto submitTakeOutOrder(SettlementDto sc,Context c)throws Exception;
	
	/**
	 * 附近超市结算页面数据
	 * @throws Exception
	 */
	public SettlementDto getSuperShopOrder(ShoppingCarDto scd,Context c)throws Exception;
	
	/**
	 * 提交订单
	 * @throws Exception
	 */
	public OrderDto submitSuperShopOrder(SettlementDto sc,Context c)throws Exception;

	/**
	 * 添加系统模式下购物车
	 * @throws Exception
	 */
	public SettlementDto updateSuperShopOrder(ShoppingCarDto sc,Context c)throws Exception;

}
