package com.fenvilin.errands.biz;

import android.content.Context;

import com.green.pt365_data_interface.versionLevelUp.VersionDto;

public interface FindVersionBiz {

	/**
	 * 查询app版本号接口<br>
	 * @param version 版本查询对象
	 * @return 版本信息
	 */
	public VersionDto findVersion(Context c,VersionDto version)throws Exception;
}
