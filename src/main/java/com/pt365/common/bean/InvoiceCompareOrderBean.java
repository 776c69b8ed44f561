/*
 * Carries one payment-order record under data as public String fields, with no accessors,
 * validation or logic.
 */
package com.pt365.common.bean;

public class InvoiceCompareOrderBean extends BaseBean {

    public DataBean data;

    /**
     * Static nested, so a DataBean can be created and filled on its own, without an enclosing
     * instance.
     */
    public static class DataBean {
        public String app_id;
        public String api_key;
        public String version;
        public String charset;
        public String method;

        public String mch_id;
        public String out_trade_no;
        /**
         * totalFee and total_fee are separate fields. Nothing here copies one into the other, so
         * each must be read or written by its own name.
         */
        public String totalFee;
        public String spbill_create_ip;
        public String notify_url;

        public String openid;
        public String nonce_str;


        public String time_start;
        public String trade_type;
        public String partner;
        public String sign_type;

        public String body;
        public String attach;

        public String fee_type;
        public String time_expire;
        public String goods_tag;
        public String product_id;
        public String limit_pay;

        public String detail;
        public String device_info;

        public String total_fee;
        public String payUrl;
        public String transactionAccount;
        public String sign;
        public String publicKey;
        public String alipayPublicKey;
        public String privateKey;
        public String seller;
        public String prepay_id;
        public String order_id;
    }


}
