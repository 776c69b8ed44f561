package com.fenvilin.errands.biz;

import android.content.Context;

import com.green.pt365_data_interface.user.UserCollectDto;

/**
 * 收藏接口
 */
public interface FavouriteBiz {
	
	/**
	 * 收藏、取消收藏
	 * @param uc 收藏对象
	 * @throws Exception
	 */
	public UserCollectDto updateFavourite(Context c,UserCollectDto uc )throws Exception;
	
	/**
	 * 获取是否收藏
	 * @param uc 获取是否收藏
	 * @throws Exception
	 */
	public UserCollectDto getFavourite(Context c,UserCollectDto uc) throws Exception;

}
