/*
 * Queries the server for app version information by posting the Gson-serialized VersionDto and
 * parsing the JSON reply into a new VersionDto.
 */
package com.fenvilin.errands.biz.bizimpl;

import android.content.Context;

import com.google.gson.Gson;
import com.green.pt365_data_interface.versionLevelUp.VersionDto;
import com.net.http.HttpConnectionUtils;
import com.fenvilin.errands.biz.FindVersionBiz;

public class FindVersionBizImpl implements FindVersionBiz{
	private static final String TAG = "ErrandsFindVersionBizImpl";
	/**
	 * 查询app版本号接口<br>
	 * 
	 * @param version
	 * @return 版本信息
	 */
	@Override
	public VersionDto findVersion(Context c,VersionDto version) throws Exception {
		Gson gson = new Gson();
		String quitMsg = gson.toJson(version, VersionDto.class);
		String resposne = HttpConnectionUtils.PostHttpClient(c,
				"http://203.0.113.21:8090/pt365_app_server/queryVersionLevelUp.action", quitMsg);
		// A null response makes toString throw NullPointerException, and malformed JSON makes Gson
		// throw JsonSyntaxException. Both propagate to the caller.
		VersionDto dto = gson.fromJson(resposne.toString(), VersionDto.class);
		return dto;
	}
}
