/*
 * Holds order counts by state as strings, plus unfinished orders with sender and receiver
 * addresses, all in public fields; the nested classes are non-static, so each needs an enclosing
 * instance.
 */
package com.pt365.common.bean;

import java.util.List;

public class OverTimeOrderListBean extends BaseBean {


    public DataBean data;

    public class DataBean {


        public String message;
        public String orderCnt_Calling;
        public String orderCnt_ReceiveOrder;
        public String orderCnt_Sending;
        public String orderCnt_TimeOut;
        public String orderCnt_WaitCall;
        public String orderCnt_WaitReceive;
        public String orderCnt_ongoing;
        public String unfinishOrderMsg;
        public List<UnfinishOrderListBean> unfinishOrderList;

        public class UnfinishOrderListBean {

            public String orderFlag;
            public String orderId;
            public String senderAddr;
            /**
             * Starts true for each new order, so every order counts as checked until set false.
             */
            public boolean isChecked = true;
            public List<lReceiverAddr> lReceiverAddr;

            public class lReceiverAddr {

                public String receiverAddress;

            }
        }
    }
}
