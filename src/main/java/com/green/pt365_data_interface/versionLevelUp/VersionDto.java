/*
 * Carries version-check data: an application id, an upgrade URI, a version code, a product
 * description and a file name, plus a second version code, an upgrade flag, the user's id and
 * name, and the usual result flag and tips. Every member is a plain accessor over a String field,
 * so comparing versions or acting on the flag is left to callers.
 */
package com.green.pt365_data_interface.versionLevelUp;

public class VersionDto {
    /**
     * 应用 id
     */
    private String m_app_id;
    private String m_pro_up_uri;
    /**
     * Version codes are held as strings, so comparing them needs explicit parsing; compared as
     * text, "10" sorts before "9".
     */
    private String m_ver_code;
    /**
     * 产品描述
     */
    private String m_pro_descript;

    private String resultFlag;
    private String resultTips;
    private String m_pro_filename;
    
    private String m_real_vercode;
    /**
     * This flag is held as a string, like the result flag, and its allowed values are decided by
     * whoever fills the object, not by this class.
     */
    private String level_up_flag;

    private String user_id;
    private String user_name;

    public String getM_app_id() {
        return m_app_id;
    }

    public void setM_app_id(String m_app_id) {
        this.m_app_id = m_app_id;
    }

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
}
