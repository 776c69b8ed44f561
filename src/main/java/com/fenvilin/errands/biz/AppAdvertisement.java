package com.fenvilin.errands.biz;

import android.content.Context;

import com.green.pt365_data_interface.appAdvertisement.AppAdvertisementDto;

public interface AppAdvertisement {
	/**
	 * 获取首页广告信息
	 * @param aad
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public AppAdvertisementDto getAppAdvertisement(AppAdvertisementDto aad,Context c)throws Exception;
}
