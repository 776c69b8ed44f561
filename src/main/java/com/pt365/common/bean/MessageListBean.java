/*
 * Holds message records under data and can build one record from a database Cursor row.
 */
package com.pt365.common.bean;

import android.database.Cursor;

import com.pt365.utils.DensityUtil;

import java.util.List;

public class MessageListBean extends BaseBean {

    public List<MessageBean> data;

    public static class MessageBean {

        public String id;
        public String messageTitle;
        public String readFlag;
        public String createDate;
        public String messageContent;
        public String dateStr;
        public String messageUrl;
        public String isEarliestMessage;

        /**
         * Reads the row the cursor currently points at without moving or closing it, so
         * positioning and closing stay with the caller. getColumnIndex returns -1 for any name the
         * query did not select.
         */
        public static MessageBean parseMessage(Cursor cursor) {
            MessageBean bean = new MessageBean();
            bean.messageUrl = cursor.getString(cursor.getColumnIndex("messageUrl"));
            bean.readFlag = cursor.getString(cursor.getColumnIndex("readFlag"));
            bean.messageTitle = cursor.getString(cursor.getColumnIndex("messageTitle"));
            // The id field is filled from the messageId column, not from a column named id.
            bean.id = cursor.getString(cursor.getColumnIndex("messageId"));
            // createDate is read twice: here it is passed through DensityUtil.formatDate into
            // dateStr, and below it is stored unchanged in createDate.
            bean.dateStr = DensityUtil.formatDate(cursor.getString(cursor.getColumnIndex("createDate")));
            bean.messageContent = cursor.getString(cursor.getColumnIndex("messageContent"));
            bean.createDate = cursor.getString(cursor.getColumnIndex("createDate"));
            bean.isEarliestMessage = cursor.getString(cursor.getColumnIndex("isEarliestMessage"));
            return bean;
        }
    }
}
