/*
 * Loads the area list and a user's common addresses from the server. Both methods serialize the
 * query DTO with Gson, log it, post it through HttpConnectionUtils.PostHttpClient to a fixed
 * action, and deserialize the reply into the query's own DTO type. No state is kept between calls.
 */
package com.fenvilin.errands.biz.bizimpl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.green.pt365_data_interface.area.AreaDto;
import com.green.pt365_data_interface.user.UserAddressDto;
import com.net.http.HttpConnectionUtils;
import com.fenvilin.errands.biz.Area;

public class AreaBizImpl implements Area {
	private static final String TAG = "ErrandsRoundMarketBizImpl";

	/*
	 * 获取区域列表
	 */
	@Override
	public AreaDto getArea(AreaDto ad, Context c) throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(ad, AreaDto.class);
		Log.i("quitMsg", quitMsg);
		// Request and reply share AreaDto. The returned instance is a new object built by Gson,
		// not the argument ad.
		String resposne = HttpConnectionUtils
				.PostHttpClient(c,
						"http://203.0.113.21:8090/pt365_app_server/queryByArea.action", quitMsg);
		AreaDto outDto = gson.fromJson(resposne, AreaDto.class);
		return outDto;
	}

	/* 获取用户常用地址列表
	 * @see com.fenvilin.errands.biz.Area#getComUserAdd(com.green.pt365_data_interface.user.UserAddressDto, android.content.Context)
	 */
	@Override
	public UserAddressDto getComUserAdd(UserAddressDto uad, Context c)
			throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(uad, UserAddressDto.class);
		Log.i("quitMsg", quitMsg);
		// The common-address action replies with a UserAddressDto. Any exception from the post or
		// the parse propagates through throws Exception.
		String resposne = HttpConnectionUtils
				.PostHttpClient(c,
						"http://203.0.113.21:8090/pt365_app_server/queryCommonAddressInfo1.action", quitMsg);
		UserAddressDto outDto = gson.fromJson(resposne, UserAddressDto.class);
		return outDto;
	}

}
