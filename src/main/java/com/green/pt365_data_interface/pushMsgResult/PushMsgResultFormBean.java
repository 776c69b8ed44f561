/*
 * Holds a record built on fields that also appear in PushMsgFormBean (m_push_id, m_app_id,
 * m_user_phone, m_business_code), plus m_is_read, two time strings and m_rec_status. All are
 * strings with plain getters and setters. Nothing in the class ties these values to a
 * PushMsgFormBean, so matching them is left to callers.
 */
package com.green.pt365_data_interface.pushMsgResult;

public class PushMsgResultFormBean {
    private String m_push_id;
    private String m_app_id;
    private String m_user_phone;
    /**
     * m_is_read and m_rec_status are free text, and no set of allowed values is enforced here.
     */
    private String m_is_read;
    /**
     * The time fields have no format or ordering check, so m_last_time may hold any string
     * relative to m_create_time.
     */
    private String m_create_time;
    private String m_last_time;
    private String m_rec_status;
    private String m_business_code;

    public String getM_push_id() {
        return m_push_id;
    }

    public void setM_push_id(String m_push_id) {
        this.m_push_id = m_push_id;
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

    public String getM_is_read() {
        return m_is_read;
    }

    public void setM_is_read(String m_is_read) {
        this.m_is_read = m_is_read;
    }

    public String getM_create_time() {
        return m_create_time;
    }

    public void setM_create_time(String m_create_time) {
        this.m_create_time = m_create_time;
    }

    public String getM_last_time() {
        return m_last_time;
    }

    public void setM_last_time(String m_last_time) {
        this.m_last_time = m_last_time;
    }

    public String getM_rec_status() {
        return m_rec_status;
    }

    public void setM_rec_status(String m_rec_status) {
        this.m_rec_status = m_rec_status;
    }

    public String getM_business_code() {
        return m_business_code;
    }

    public void setM_business_code(String m_business_code) {
        this.m_business_code = m_business_code;
    }
}
