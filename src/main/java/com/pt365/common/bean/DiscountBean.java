/*
 * Extends BaseBean, so each instance carries errorcode and message beside a data list of discount
 * entries whose values, including id and num, are all Strings.
 */
package com.pt365.common.bean;

import java.util.List;

public class DiscountBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String activate;
        public String description1;
        public String description2;
        public String discountCost;
        public String discountValue;
        public String id;
        public String num;
        public String platForm;
        public String sourceDescription;
        public String useFlag;
        public String validDate;
    }
}
