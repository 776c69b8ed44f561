/*
 * Wraps a list of award records under the data field of a BaseBean; every field is public, with no
 * accessors or checks.
 */
package com.pt365.common.bean;

import java.util.List;

public class InviteAwardListBean extends BaseBean {

    public List<InviteAwardBean> data;

    public static class InviteAwardBean {

        public String id;
        public String couponId;
        public String userId;
        public String activate;
        /**
         * The two date fields are primitive long, so they read 0 when never set, while every
         * String field reads null.
         */
        public long createDate;
        public long updateDate;
        public String recommendId;
        public String useFlag;
        public String validDate;
        public String typeName;
        public String couponAccount;
        public String description;
        public String couponCity;
        public String description1;
        public String description2;
        public String sourceDescription;
        public String requirement;

    }
}
