/*
 * Each method makes the same round trip to the app server: it serializes the request DTO to JSON
 * with Gson, logs it, POSTs it through HttpConnectionUtils.PostHttpClient to a fixed action URL,
 * and parses the reply into the method's result type. Cart lookups return a ShoppingCarDto, and
 * the settlement calls turn a ShoppingCarDto into a SettlementDto. The two order submissions take
 * a SettlementDto and return an OrderDto, so a caller can pass a settlement result straight into a
 * submission. No state is kept between calls.
 */
package com.fenvilin.errands.biz.bizimpl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.green.pt365_data_interface.order.OrderDto;
import com.green.pt365_data_interface.settlement.SettlementDto;
import com.green.pt365_data_interface.shopingCar.ShoppingCarDto;
import com.net.http.HttpConnectionUtils;
import com.fenvilin.errands.biz.ShoppingCarBiz;

public class ShoppingCarImpl implements ShoppingCarBiz{

	/**
	 * The methods below log under the literal tag "quitMsg", not this constant.
	 */
	private static final String TAG="ErrandsGoodsImpl";

	@Override
	public ShoppingCarDto getTakeOutShoppingCar(ShoppingCarDto dto,
			Context c) throws Exception {
		// A new Gson instance is created per call, so the methods share no serializer state.
		Gson gson=new Gson();
		// Passing the class explicitly makes Gson serialize by the declared DTO type.
		String quitMsg=gson.toJson(dto,ShoppingCarDto.class);
		Log.i("quitMsg", quitMsg);
		String url="http://203.0.113.10:8090/pt365_app_server/queryShoppingCarByShop.action";
		// Any exception from the POST reaches the caller unchanged through the throws clause.
		String resposne = HttpConnectionUtils.PostHttpClient(c, url, quitMsg);
		// Gson returns null for a null or empty response string, so callers must be ready for a
		// null result.
		ShoppingCarDto outDto=gson.fromJson(resposne, ShoppingCarDto.class);
		return outDto;
	}

	@Override
	public OrderDto submitTakeOutOrder(SettlementDto dto, Context c)
			throws Exception {
		Gson gson=new Gson();
		String quitMsg=gson.toJson(dto,SettlementDto.class);
		Log.i("quitMsg", quitMsg);
		String url="http://203.0.113.10:8090/pt365_app_server/addOrderByShop.action";
		String resposne = HttpConnectionUtils.PostHttpClient(c, url, quitMsg);
		OrderDto outDto=gson.fromJson(resposne, OrderDto.class);
		return outDto;
	}

	@Override
	public ShoppingCarDto submitPreTakeOutShoppingCar(
			ShoppingCarDto dto, Context c) throws Exception {
		Gson gson=new Gson();
		String quitMsg=gson.toJson(dto,ShoppingCarDto.class);
		Log.i("quitMsg", quitMsg);
		// This posts to the same queryShoppingCarByShop action as getTakeOutShoppingCar, so for
		// the same input both methods send identical requests.
		String url="http://203.0.113.10:8090/pt365_app_server/queryShoppingCarByShop.action";
		String resposne = HttpConnectionUtils.PostHttpClient(c, url, quitMsg);
		ShoppingCarDto outDto=gson.fromJson(resposne, ShoppingCarDto.class);
		return outDto;
	}

	@Override
	public SettlementDto getTakeOutOrder(ShoppingCarDto dto, Context c)
			throws Exception {
		Gson gson=new Gson();
		String quitMsg=gson.toJson(dto,ShoppingCarDto.class);
		Log.i("quitMsg", quitMsg);
		// This is the shop settlement; updateTakeOutOrder calls the ...Two variant of this action
		// with the same request and response types.
		String url="http://203.0.113.10:8090/pt365_app_server/toShopSettlement.action";
		String resposne = HttpConnectionUtils.PostHttpClient(c, url, quitMsg);
		SettlementDto outDto=gson.fromJson(resposne, SettlementDto.class);
		return outDto;
	}

	@Override
	public SettlementDto updateTakeOutOrder(ShoppingCarDto dto,
			Context c) throws Exception {
		Gson gson=new Gson();
		String quitMsg=gson.toJson(dto,ShoppingCarDto.class);
		Log.i("quitMsg", quitMsg);
		String url="http://203.0.113.10:8090/pt365_app_server/toShopSettlementTwo.action";
		String resposne = HttpConnectionUtils.PostHttpClient(c, url, quitMsg);
		SettlementDto outDto=gson.fromJson(resposne, SettlementDto.class);
		return outDto;
	
	}

	@Override
	public SettlementDto updateSuperShopOrder(ShoppingCarDto dto,
			Context c) throws Exception {
		Gson gson=new Gson();
		String quitMsg=gson.toJson(dto,ShoppingCarDto.class);
		Log.i("quitMsg", quitMsg);
		// This is the market counterpart of updateTakeOutOrder, with the same DTO types but a
		// different action path.
		String url="http://203.0.113.10:8090/pt365_app_server/toMarketSettlementTwo.action";
		String resposne = HttpConnectionUtils.PostHttpClient(c, url, quitMsg);
		SettlementDto outDto=gson.fromJson(resposne, SettlementDto.class);
		return outDto;
	}

	@Override
	public SettlementDto getSuperShopOrder(ShoppingCarDto dto, Context c)
			throws Exception {
		Gson gson=new Gson();
		String quitMsg=gson.toJson(dto,ShoppingCarDto.class);
		Log.i("quitMsg", quitMsg);
		// This is the market counterpart of getTakeOutOrder.
		String url="http://203.0.113.10:8090/pt365_app_server/toMarketSettlement.action";
		String resposne = HttpConnectionUtils.PostHttpClient(c, url, quitMsg);
		SettlementDto outDto=gson.fromJson(resposne, SettlementDto.class);
		return outDto;
	}

	@Override
	public OrderDto submitSuperShopOrder(SettlementDto dto, Context c)
			throws Exception {

		Gson gson=new Gson();
		String quitMsg=gson.toJson(dto,SettlementDto.class);
		Log.i("quitMsg", quitMsg);
		// This is the market counterpart of submitTakeOutOrder: it posts a SettlementDto and
		// parses an OrderDto.
		String url="http://203.0.113.10:8090/pt365_app_server/addOrderByMarket.action";
		String resposne = HttpConnectionUtils.PostHttpClient(c, url, quitMsg);
		OrderDto outDto=gson.fromJson(resposne, OrderDto.class);
		return outDto;
	
	}

}
