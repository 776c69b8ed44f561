/*
 * Reads order data from the server: the order list, shop and market order details, the runner
 * assigned to an order, and the dispatch log. Every method serializes its query DTO with Gson,
 * logs the JSON under the tag quitMsg, posts it through HttpConnectionUtils.PostHttpClient to a
 * fixed action, and parses the reply into the same DTO type it was given. The class holds no state
 * between calls.
 */
package com.fenvilin.errands.biz.bizimpl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.green.pt365_data_interface.dispatchEmployee.DispatchEmployeeDto;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.portalDispatchLog.DispatchLogDto;
import com.net.http.HttpConnectionUtils;
import com.fenvilin.errands.biz.OrderBiz;

public class OrderBizImpl implements OrderBiz {
	private static final String TAG = "ErrandsOrderBizImpl";

	@Override
	public OrderDto getOrders(OrderDto op, Context c) throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(op, OrderDto.class);
		Log.i("quitMsg", quitMsg);
		// List and detail queries both use OrderDto, so the action path alone decides whether a
		// list or one order's detail is returned.
		String resposne = HttpConnectionUtils
				.PostHttpClient(c,
						"http://203.0.113.21:8090/pt365_app_server/queryOrder.action", quitMsg);
		OrderDto outDto = gson.fromJson(resposne, OrderDto.class);
		return outDto;
	}

	@Override
	public OrderDto getOrderInfo(OrderDto op, Context c) throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(op, OrderDto.class);
		Log.i("quitMsg", quitMsg);
		// Shop order detail. getShopSuperOrderInfo posts the same OrderDto shape to the market
		// detail action instead.
		String resposne = HttpConnectionUtils
				.PostHttpClient(c,
						"http://203.0.113.21:8090/pt365_app_server/queryOrderDetialByShop.action", quitMsg);
		OrderDto outDto = gson.fromJson(resposne, OrderDto.class);
		return outDto;
	}

	@Override
	public DispatchEmployeeDto getOrderPtInfo(DispatchEmployeeDto dpe,
			Context c) throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(dpe, DispatchEmployeeDto.class);
		Log.i("quitMsg", quitMsg);
		// The runner lookup for an order is sent and returned as DispatchEmployeeDto, not
		// OrderDto.
		String resposne = HttpConnectionUtils
				.PostHttpClient(c,
						"http://203.0.113.21:8090/pt365_app_server/queryDispatchEmployeeByOrder.action", quitMsg);
		DispatchEmployeeDto outDto = gson.fromJson(resposne, DispatchEmployeeDto.class);
		return outDto;
	}

	@Override
	public OrderDto getShopSuperOrderInfo(OrderDto order, Context c)
			throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(order, OrderDto.class);
		Log.i("quitMsg", quitMsg);
		String resposne = HttpConnectionUtils
				.PostHttpClient(c,
						"http://203.0.113.21:8090/pt365_app_server/queryOrderDetialByMarket.action", quitMsg);
		OrderDto outDto = gson.fromJson(resposne, OrderDto.class);
		return outDto;
	}

	@Override
	public DispatchLogDto getOrderLog(DispatchLogDto dlo,Context c) throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(dlo, DispatchLogDto.class);
		Log.i("quitMsg", quitMsg);
		// Dispatch log entries come back inside a DispatchLogDto. A null response yields null from
		// Gson, which callers must check before use.
		String resposne = HttpConnectionUtils
				.PostHttpClient(c,
						"http://203.0.113.21:8090/pt365_app_server/queryPortalDispatchLog.action", quitMsg);
		DispatchLogDto outDto = gson.fromJson(resposne, DispatchLogDto.class);
		return outDto;
	}

}
