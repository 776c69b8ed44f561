package com.fenvilin.errands.biz;

import android.content.Context;

import com.green.pt365_data_interface.area.AreaDto;
import com.green.pt365_data_interface.user.UserAddressDto;

public interface Area {

	/**
	 * 获取区域列表
	 * @param ad
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public AreaDto getArea(AreaDto ad, Context c) throws Exception;
	
	/**
	 * 获取常用地址列表
	 * @param uad
	 * @param c
	 * @return
	 * @throws Exception
	 */
	public UserAddressDto getComUserAdd(UserAddressDto uad, Context c) throws Exception;

}
