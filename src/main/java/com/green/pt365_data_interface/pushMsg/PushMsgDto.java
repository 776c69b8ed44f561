/*
 * Bundles a business code string, a message text and two payload beans: a DispatchOrderFormBean
 * from this interface package and a ParttimeEmployeeTransactionDetailFormBean from the
 * dispatchEmployeeAppInterface package. All four are plain fields with getters and setters.
 * Nothing here checks which payload goes with which code, or stops both, or neither, from being
 * set.
 */
package com.green.pt365_data_interface.pushMsg;

import com.green.dispatchEmployeeAppInterface.parttimeEmployeeTransactionDetail.ParttimeEmployeeTransactionDetailFormBean;
import com.green.pt365_data_interface.dispatchOrder.DispatchOrderFormBean;

public class PushMsgDto {
    private String bussiness_code;
    private String push_message;
    /**
     * Both payload references start as null and are stored without copying.
     */
    private DispatchOrderFormBean dispatchOrderFormBean;
    private ParttimeEmployeeTransactionDetailFormBean parttimeEmployeeTransactionDetailFormBean;

    public String getBussiness_code() {
        return bussiness_code;
    }

    public void setBussiness_code(String bussiness_code) {
        this.bussiness_code = bussiness_code;
    }

    public DispatchOrderFormBean getDispatchOrderFormBean() {
        return dispatchOrderFormBean;
    }

    public void setDispatchOrderFormBean(DispatchOrderFormBean dispatchOrderFormBean) {
        this.dispatchOrderFormBean = dispatchOrderFormBean;
    }

    public ParttimeEmployeeTransactionDetailFormBean getParttimeEmployeeTransactionDetailFormBean() {
        return parttimeEmployeeTransactionDetailFormBean;
    }

    public void setParttimeEmployeeTransactionDetailFormBean(ParttimeEmployeeTransactionDetailFormBean parttimeEmployeeTransactionDetailFormBean) {
        this.parttimeEmployeeTransactionDetailFormBean = parttimeEmployeeTransactionDetailFormBean;
    }

    public String getPush_message() {
        return push_message;
    }

    public void setPush_message(String push_message) {
        this.push_message = push_message;
    }
}
