/*
 * Holds the list of order-cancel types, each pairing a type value with its explanatory note; it is
 * plain data with no logic.
 */
package com.pt365.activity.shopui.bean;

import java.util.List;

/**
 * 取消订单类型实体
 */
public class CancelTypeBean {
    /**
     * 取消订单类型说明
     */
    private List<CancelTypeItem> cancelTypeList;

    public List<CancelTypeItem> getCancelTypeList()
    {
        return cancelTypeList;
    }

    /**
     * Stores the given list reference as is, so later changes to the caller's list show here; null
     * until set.
     */
    public void setCancelTypeList(List<CancelTypeItem> cancelTypeList)
    {
        this.cancelTypeList = cancelTypeList;
    }

    public static class CancelTypeItem
    {
        /**
         * 取消类型
         */
        private String cancelType;
        /**
         * 取消类型说明
         */
        private String cancelNote;

        public String getCancelNote()
        {
            return cancelNote;
        }

        public String getCancelType()
        {
            return cancelType;
        }

        public void setCancelNote(String cancelNote)
        {
            this.cancelNote = cancelNote;
        }

        public void setCancelType(String cancelType)
        {
            this.cancelType = cancelType;
        }
    }
}
