/*
 * Asks the server for the result of grabbing an order. The OrderDto is serialized with Gson and
 * posted to the grab-result action, and the reply is parsed into a new OrderDto.
 */
package com.fenvilin.errands.biz.bizimpl;

import android.content.Context;

import com.google.gson.Gson;
import com.green.pt365_data_interface.order.OrderDto;
import com.net.http.HttpConnectionUtils;
import com.fenvilin.errands.biz.GrabBiz;

public class GrabBizImpl implements GrabBiz {
	private static final String TAG = "ErrandsGrabBizImpl";

	@Override
	public OrderDto getGrabResult(OrderDto order,Context c) throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(order, OrderDto.class);
		String resposne = HttpConnectionUtils.PostHttpClient(c,
				"http://203.0.113.21:8090/pt365_app_server/queryAgencyGrabResult.action", quitMsg);
		// A null reply throws NullPointerException from toString instead of returning null.
		OrderDto dto = gson.fromJson(resposne.toString(), OrderDto.class);
		return dto;
	}

}
