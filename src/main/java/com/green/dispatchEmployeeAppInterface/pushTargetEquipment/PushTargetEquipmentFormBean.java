/*
 * Holds the same eight device fields as PushTargetEquipmentDto but no result fields, so it carries
 * only the device data itself. Getters and setters are declared in a different order from the
 * fields, which has no effect on behaviour; each simply stores or returns its string, leaving null
 * until set.
 */
package com.green.dispatchEmployeeAppInterface.pushTargetEquipment;

public class PushTargetEquipmentFormBean {

    private String m_app_id;
    private String m_user_phone;
    private String m_create_time;
    private String m_equ_id;
    private String m_baidu_uid;
    private String m_channel_id;
    private String m_update_time;
    /**
     * Flag kept as free text, and no set of allowed values is enforced here.
     */
    private String m_equipment_flag;

    public String getM_equ_id() {
        return m_equ_id;
    }

    public void setM_equ_id(String m_equ_id) {
        this.m_equ_id = m_equ_id;
    }

    public String getM_user_phone() {
        return m_user_phone;
    }

    public void setM_user_phone(String m_user_phone) {
        this.m_user_phone = m_user_phone;
    }

    public String getM_baidu_uid() {
        return m_baidu_uid;
    }

    public void setM_baidu_uid(String m_baidu_uid) {
        this.m_baidu_uid = m_baidu_uid;
    }

    public String getM_channel_id() {
        return m_channel_id;
    }

    public void setM_channel_id(String m_channel_id) {
        this.m_channel_id = m_channel_id;
    }

    public String getM_app_id() {
        return m_app_id;
    }

    public void setM_app_id(String m_app_id) {
        this.m_app_id = m_app_id;
    }

    public String getM_create_time() {
        return m_create_time;
    }

    public void setM_create_time(String m_create_time) {
        this.m_create_time = m_create_time;
    }

    public String getM_update_time() {
        return m_update_time;
    }

    public void setM_update_time(String m_update_time) {
        this.m_update_time = m_update_time;
    }

    public String getM_equipment_flag() {
        return m_equipment_flag;
    }

    public void setM_equipment_flag(String m_equipment_flag) {
        this.m_equipment_flag = m_equipment_flag;
    }
}
