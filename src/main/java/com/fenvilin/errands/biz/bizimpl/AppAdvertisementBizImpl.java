/*
 * Fetches home-page advertisement data by posting the Gson-serialized AppAdvertisementDto query to
 * the advertisement action and parsing the reply into a new AppAdvertisementDto.
 */
package com.fenvilin.errands.biz.bizimpl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.green.pt365_data_interface.appAdvertisement.AppAdvertisementDto;
import com.net.http.HttpConnectionUtils;
import com.fenvilin.errands.biz.AppAdvertisement;

public class AppAdvertisementBizImpl implements AppAdvertisement {
	private static final String TAG = "ErrandsAdAdvertisementBizImpl";

	@Override
	public AppAdvertisementDto getAppAdvertisement(AppAdvertisementDto aad,
			Context c) throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(aad, AppAdvertisementDto.class);
		Log.i("quitMsg", quitMsg);
		String resposne = HttpConnectionUtils
				.PostHttpClient(c,
						"http://203.0.113.21:8090/pt365_app_server/queryAppAdvertisement.action", quitMsg);
		// Gson returns null when the response is null and throws JsonSyntaxException on malformed
		// JSON. Both outcomes reach the caller unchanged.
		AppAdvertisementDto outDto = gson.fromJson(resposne,
				AppAdvertisementDto.class);
		return outDto;
	}
}
