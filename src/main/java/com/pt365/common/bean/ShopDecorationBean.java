/*
 * Holds a response with an int error code, a message and a data object listing shop decoration
 * entries. All fields are public and accessed directly, with no getters or setters.
 */
package com.pt365.common.bean;

import java.util.List;

public class ShopDecorationBean {

    public int errorcode;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<ShopDecorationListBean> shopDecorationList;

        public static class ShopDecorationListBean {
            public String typeLogo;
            public String typeName;
            public String relevanceTypeId;
            public String id;
        }
    }
}
