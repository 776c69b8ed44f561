/*
 * Holds a pay-order response: data carries the order details with their discounts, a list of tip
 * strings and a list of explanation entries; it is plain data with public fields and no logic.
 */
package com.pt365.activity.shopui.bean;

import com.pt365.common.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopPayOrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {

        public PayOrderInfo orderInfo;

        public List<String> tipList;

        public ArrayList<NotJoinExplainBean> notJoinExplainList;

        public static class PayOrderInfo {

            public String payAmount;
            public String orderNo;
            public String shopId;
            public String shopName;
            public String orderTime;
            public String remark;
            public List<PayOrderDiscount> discountList;

            public static class PayOrderDiscount {
                /**
                 * Amounts are floats here, unlike the string amounts used by the order-submit
                 * bean.
                 */
                public float subAmount;
                public float fullAmount;
            }
        }

        public static class NotJoinExplainBean implements Serializable {
            public String subTitle;
            public String title;
        }
    }
}
