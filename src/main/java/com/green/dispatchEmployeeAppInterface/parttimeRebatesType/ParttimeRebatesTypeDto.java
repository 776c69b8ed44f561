/*
 * Carries a rebate-type form bean and a shipping-costs form bean together with a result flag, tip
 * text and a URL, all held as plain references read and written through accessors. No accessor
 * checks or converts its value, so each field stays null until its setter runs, and a getter hands
 * back the very object that was stored.
 */
package com.green.dispatchEmployeeAppInterface.parttimeRebatesType;

import com.green.dispatchEmployeeAppInterface.shippingCosts.ShippingCostsFormBean;

public class ParttimeRebatesTypeDto {
    private ParttimeRebatesTypeFormBean parttimeRebatesTypeFormBean;
    /**
     * Result status and message are free-form strings, and nothing here limits them to a fixed set
     * of values.
     */
    private String resultFlag;
    private String resultTips;

    private String url;

    /**
     * Shipping-cost data sits beside the rebate-type data without any link between them, so either
     * may be null while the other is set.
     */
    private ShippingCostsFormBean shippingCostsFormBean;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ParttimeRebatesTypeFormBean getParttimeRebatesTypeFormBean() {
        return parttimeRebatesTypeFormBean;
    }

    public void setParttimeRebatesTypeFormBean(ParttimeRebatesTypeFormBean parttimeRebatesTypeFormBean) {
        this.parttimeRebatesTypeFormBean = parttimeRebatesTypeFormBean;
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

    public ShippingCostsFormBean getShippingCostsFormBean() {
        return shippingCostsFormBean;
    }

    public void setShippingCostsFormBean(ShippingCostsFormBean shippingCostsFormBean) {
        this.shippingCostsFormBean = shippingCostsFormBean;
    }
}
