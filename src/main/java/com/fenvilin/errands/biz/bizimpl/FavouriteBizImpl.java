/*
 * Toggles and checks a user's favourite by posting a Gson-serialized UserCollectDto to the collect
 * actions and parsing the reply into a new UserCollectDto. Neither method logs the outgoing JSON.
 */
package com.fenvilin.errands.biz.bizimpl;

import android.content.Context;

import com.google.gson.Gson;
import com.green.pt365_data_interface.user.UserCollectDto;
import com.net.http.HttpConnectionUtils;
import com.fenvilin.errands.biz.FavouriteBiz;

public class FavouriteBizImpl implements FavouriteBiz {
	private static final String TAG = "ErrandsFindVersionBizImpl";

	/** 收藏与取消
	 * @see com.fenvilin.errands.biz.FavouriteBiz#updateFavourite(android.content.Context, com.green.pt365_data_interface.user.UserCollectDto)
	 * @param c 上下文
	 * @param uc 收藏对象
	 */
	@Override
	public UserCollectDto updateFavourite(Context c,UserCollectDto uc) throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(uc, UserCollectDto.class);
		// One action serves both collecting and cancelling, as the interface describes. This
		// method adds no branching of its own.
		String resposne = HttpConnectionUtils.PostHttpClient(c,
				"http://203.0.113.21:8090/pt365_app_server/addUserCollect.action", quitMsg);
		// Calling toString on a null response throws NullPointerException before Gson runs, so a
		// null reply shows up as an exception, not as a null result.
		UserCollectDto dto = gson.fromJson(resposne.toString(), UserCollectDto.class);
		return dto;
	}

	/**
	 * 获取是否已收藏
	 * @see com.fenvilin.errands.biz.FavouriteBiz#getFavourite(android.content.Context, com.green.pt365_data_interface.user.UserCollectDto)
	 * @param c 上下文
	 * @param uc 是否收藏对象
	 */
	@Override
	public UserCollectDto getFavourite(Context c, UserCollectDto uc)
			throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(uc, UserCollectDto.class);
		String resposne = HttpConnectionUtils.PostHttpClient(c,
				"http://203.0.113.21:8090/pt365_app_server/queryUserCollect.action", quitMsg);
		UserCollectDto dto = gson.fromJson(resposne.toString(), UserCollectDto.class);
		return dto;
	}


}
