package com.pt365.common.bean;

/**
 * One entry of homePage/getAreaOrderInfo.do (recent orders in the area), scrolled on the home tabs:
 * the text shown and the order kind (2901 deliver, 2902 buy, 2903 help).
 */
public class OrderMessageBean {

    private String message;
    private String orderFlag;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(String orderFlag) {
        this.orderFlag = orderFlag;
    }
}
