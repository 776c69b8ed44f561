/*
 * Carries the app version-upgrade exchange. The caller's user id and name go in. The reply holds
 * an upgrade flag, a download link, the displayed and real version codes, a change description, a
 * file name and an app id, plus the result flag and tip text. All values are plain strings set and
 * read through bean accessors, with no checks and no derived fields.
 */
package com.green.dispatchEmployeeAppInterface.versionLevelUp;

/**
 * 版本升级接口
 */

public class VersionDto {
	
	//升级标识
	private String level_up_flag;
	//升级连接
	private String m_pro_up_uri;
	//版本显示号
	private String m_ver_code;
	//版本实际号
	private String m_real_vercode;
	//更新描述
	private String m_pro_descript;	
	//更新文件名
	private String m_pro_filename;	
	//app_id
	private String m_app_id;	
	
	private String user_id;//员工id
	private String user_name;//员工姓名
	/**
	 * The result flag and tip message report the outcome of the call as a whole. They are separate
	 * from level_up_flag, which carries the upgrade flag itself.
	 */
	private String resultFlag;
	private String resultTips;
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getM_app_id() {
		return m_app_id;
	}
	public void setM_app_id(String m_app_id) {
		this.m_app_id = m_app_id;
	}
	/**
	 * The link for the upgrade, stored exactly as given with no URI parsing.
	 */
	public String getM_pro_up_uri() {
		return m_pro_up_uri;
	}
	public void setM_pro_up_uri(String m_pro_up_uri) {
		this.m_pro_up_uri = m_pro_up_uri;
	}
	public String getM_ver_code() {
		return m_ver_code;
	}
	public void setM_ver_code(String m_ver_code) {
		this.m_ver_code = m_ver_code;
	}
	public String getM_pro_descript() {
		return m_pro_descript;
	}
	public void setM_pro_descript(String m_pro_descript) {
		this.m_pro_descript = m_pro_descript;
	}
	public String getM_pro_filename() {
		return m_pro_filename;
	}
	public void setM_pro_filename(String m_pro_filename) {
		this.m_pro_filename = m_pro_filename;
	}
	/**
	 * The real version code is kept apart from the displayed m_ver_code. The two are independent
	 * strings and nothing here keeps them in step.
	 */
	public String getM_real_vercode() {
		return m_real_vercode;
	}
	public void setM_real_vercode(String m_real_vercode) {
		this.m_real_vercode = m_real_vercode;
	}
	public String getLevel_up_flag() {
		return level_up_flag;
	}
	public void setLevel_up_flag(String level_up_flag) {
		this.level_up_flag = level_up_flag;
	}
	public String getResultFlag() {
		return resultFlag;
	}
	public void setResultFlag(String resultFlag) {
		this.resultFlag = resultFlag;
	}
	public String getResultTips() {
		return resultTips;
	}
	public void setResultTips(String resultTips) {
		this.resultTips = resultTips;
	}

}
