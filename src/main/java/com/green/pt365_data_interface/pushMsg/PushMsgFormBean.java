/*
 * Holds one push message record: id, title, contents, business code and name, image url, app id,
 * user phone and a pushMessageNum value, all as strings with plain accessors. Under JavaBeans
 * naming the m_-prefixed accessors map to properties such as m_push_id, while pushMessageNum keeps
 * its camel-case name. Any tool that binds by property name therefore sees both styles side by
 * side.
 */
package com.green.pt365_data_interface.pushMsg;

public class PushMsgFormBean {
    private String m_push_id;
    private String m_title;
    private String m_contents;
    /**
     * Held as a String even though it is named like a number, so readers must parse it; it stays
     * null until set.
     */
    private String pushMessageNum;
    //信息的业务code
    private String m_business_code;
    private String m_businss_name;
    private String m_image_url;
    private String m_app_id;
    private String m_user_phone;


    public String getM_push_id() {
        return m_push_id;
    }

    public void setM_push_id(String m_push_id) {
        this.m_push_id = m_push_id;
    }

    public String getM_title() {
        return m_title;
    }

    public void setM_title(String m_title) {
        this.m_title = m_title;
    }

    public String getM_contents() {
        return m_contents;
    }

    public void setM_contents(String m_contents) {
        this.m_contents = m_contents;
    }

    public String getPushMessageNum() {
        return pushMessageNum;
    }

    public void setPushMessageNum(String pushMessageNum) {
        this.pushMessageNum = pushMessageNum;
    }

    public String getM_business_code() {
        return m_business_code;
    }

    public void setM_business_code(String m_business_code) {
        this.m_business_code = m_business_code;
    }

    public String getM_businss_name() {
        return m_businss_name;
    }

    public void setM_businss_name(String m_businss_name) {
        this.m_businss_name = m_businss_name;
    }

    public String getM_image_url() {
        return m_image_url;
    }

    public void setM_image_url(String m_image_url) {
        this.m_image_url = m_image_url;
    }

    public String getM_app_id() {
        return m_app_id;
    }

    public void setM_app_id(String m_app_id) {
        this.m_app_id = m_app_id;
    }

    public String getM_user_phone() {
        return m_user_phone;
    }

    public void setM_user_phone(String m_user_phone) {
        this.m_user_phone = m_user_phone;
    }
}
