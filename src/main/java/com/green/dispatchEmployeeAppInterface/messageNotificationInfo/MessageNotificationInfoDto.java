/*
 * Carries a user id in and a list of notification form beans back out, with resultFlag and
 * resultTips reporting the outcome of the request.
 */
package com.green.dispatchEmployeeAppInterface.messageNotificationInfo;

import java.util.List;

/**
 * 派单员工，消息通知业务信息
 *
 */
public class MessageNotificationInfoDto {

    private String user_id;//用户ID
    private String resultFlag;
    /**
     * The field name starts with a capital letter, but the accessors are getResultTips and
     * setResultTips, so bean tools still see the property as resultTips, matching the other DTOs.
     */
    private String ResultTips;

    private List<MessageNotificationInfoFormBean> messageNotificationInfoFormBeans;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getResultTips() {
        return ResultTips;
    }

    public void setResultTips(String resultTips) {
        ResultTips = resultTips;
    }

    public List<MessageNotificationInfoFormBean> getMessageNotificationInfoFormBeans() {
        return messageNotificationInfoFormBeans;
    }

    public void setMessageNotificationInfoFormBeans(List<MessageNotificationInfoFormBean> messageNotificationInfoFormBeans) {
        this.messageNotificationInfoFormBeans = messageNotificationInfoFormBeans;
    }
}
