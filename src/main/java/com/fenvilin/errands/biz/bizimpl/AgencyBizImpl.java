/*
 * Implements the agency operations as synchronous JSON-over-HTTP calls to the app server. Each
 * method serializes its request DTO with Gson, logs the JSON and hands it, with the Context and a
 * fixed action path, to HttpConnectionUtils.PostHttpClient. It then deserializes the returned
 * string into the same DTO type. The class keeps no state between calls, and every failure reaches
 * the caller as a thrown exception.
 */
package com.fenvilin.errands.biz.bizimpl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.green.pt365_data_interface.agencyAddress.AgencyAddressDto;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeDto;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.shippingCosts.ShippingCostsDto;
import com.net.http.HttpConnectionUtils;
import com.fenvilin.errands.biz.Agency;

public class AgencyBizImpl implements Agency {
	private static final String TAG = "ErrandsRoundMarketBizImpl";

	 /**
	 * 获取附近跑腿员
	 * @param ped 附近跑腿员查询对象
	 * @param c
	 */
	@Override
	public DispatchEmployeeDto getDispatchEmployee(DispatchEmployeeDto ped,
			Context c) throws Exception {
		// A new Gson is built per call, so no serializer or other state is shared between methods
		// or threads here.
		Gson gson = new Gson();
		String quitMsg = gson.toJson(ped, DispatchEmployeeDto.class);
		// The full request JSON is written at info level under the literal tag quitMsg.
		Log.i("quitMsg", quitMsg);
		String resposne = HttpConnectionUtils
				.PostHttpClient(
						c,
						"https://203.0.113.21:8090/pt365_app_server/querySurroundingDispatchEmployee.action",
						quitMsg);
		// Gson creates a new DispatchEmployeeDto from the reply, leaving ped untouched. A null
		// response gives null and malformed JSON throws JsonSyntaxException.
		DispatchEmployeeDto outDto = gson.fromJson(resposne,
				DispatchEmployeeDto.class);
		return outDto;
	}

	/**
	 * 提交代购订单信息
	 * @param order 代购订单信息
	 * @param c
	 * @return
	 * @throws Exception
	 */
	@Override
	public OrderDto submitAgency(OrderDto order, Context c) throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(order, OrderDto.class);
		Log.i("quitMsg", quitMsg);
		// Posts to the agency order-creation action. The order is read from the returned OrderDto,
		// not from the argument.
		String resposne = HttpConnectionUtils.PostHttpClient(c,
				"https://203.0.113.21:8090/pt365_app_server/addOrderByAgency.action", quitMsg);
		OrderDto outDto = gson.fromJson(resposne, OrderDto.class);
		return outDto;
	}

	/**
	 * 通过起点和终点计算配送费
	 * @param sc 配送费查询对象
	 * @param c
	 * @throws Exception
	 */
	@Override
	public ShippingCostsDto getAgencyShippingCosts(ShippingCostsDto sc,
			Context c) throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(sc, ShippingCostsDto.class);
		Log.i("quitMsg", quitMsg);
		// The computed fee comes back only inside the new ShippingCostsDto that Gson builds from
		// the reply.
		String resposne = HttpConnectionUtils.PostHttpClient(c,
				"https://203.0.113.21:8090/pt365_app_server/calculateShippingCostByAgency.action", quitMsg);
		ShippingCostsDto outDto = gson.fromJson(resposne, ShippingCostsDto.class);
		return outDto;
	}


	/**
	 * 添加代拿代购地址
	 * @param aad 代拿代购地址对象
	 * @param c
	 * @throws Exception
	 */
	@Override
	public AgencyAddressDto addAgencyAddress(AgencyAddressDto aad, Context c)
			throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(aad, AgencyAddressDto.class);
		Log.i("quitMsg", quitMsg);
		// Add, query and delete all send and receive AgencyAddressDto. Only the action path chosen
		// here decides which operation the server performs.
		String resposne = HttpConnectionUtils.PostHttpClient(c,
				"https://203.0.113.21:8090/pt365_app_server/addAgencyAddress.action", quitMsg);
		AgencyAddressDto outDto = gson.fromJson(resposne, AgencyAddressDto.class);
		return outDto;
	}

	/**
	 * 查询代拿取地址
	 * @param aad 代拿代购地址查询对象
	 * @param c
	 * @throws Exception
	 */
	@Override
	public AgencyAddressDto getAgencyAddress(AgencyAddressDto aad, Context c)
			throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(aad, AgencyAddressDto.class);
		Log.i("quitMsg", quitMsg);
		String resposne = HttpConnectionUtils.PostHttpClient(c,
				"https://203.0.113.21:8090/pt365_app_server/queryAgencyAddress.action", quitMsg);
		AgencyAddressDto outDto = gson.fromJson(resposne, AgencyAddressDto.class);
		return outDto;
	}

	/**
	 * 删除代拿代购地址
	 * @param aad 代拿代购地址对象
	 * @param c
	 * @throws Exception
	 */
	@Override
	public AgencyAddressDto delAgencyAddress(AgencyAddressDto aad, Context c)
			throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(aad, AgencyAddressDto.class);
		Log.i("quitMsg", quitMsg);
		String resposne = HttpConnectionUtils.PostHttpClient(c,
				"https://203.0.113.21:8090/pt365_app_server/deleteAgencyAddress.action", quitMsg);
		AgencyAddressDto outDto = gson.fromJson(resposne, AgencyAddressDto.class);
		return outDto;
	}

}
