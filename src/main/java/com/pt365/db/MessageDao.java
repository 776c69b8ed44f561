/*
 * Keeps the current user's messages in a local SQLite table, and each statement either stamps rows
 * with AppSession.USER_ID or filters on it, read at call time. All instances share the single
 * database object handed out by MessageDbHelper. Messages are saved in batches, read back newest
 * first in pages of ten, counted, marked read and flagged as earliest. Ordering compares
 * createDate as text, so paging and the earliest/latest lookups follow time order only when every
 * date string has the same format.
 */
package com.pt365.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pt365.common.AppSession;
import com.pt365.common.bean.MessageListBean;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    private SQLiteDatabase database;

    public MessageDao(Context context) {
        database = MessageDbHelper.getDatabase(context);
    }

    /**
     * 最早一条消息的发送时间，没有消息时返回空串
     */
    private String getEarliestCreateDate() {
        // Ascending order with limit 0,1 selects only the oldest row, so the loop below runs at
        // most once.
        String sql = "SELECT * FROM " + MessageDbHelper.TABLE_NAME +
                " WHERE userId = ?" +
                " order by createDate asc limit 0,1;";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(AppSession.USER_ID)});
        MessageListBean.MessageBean messageBean = null;
        while (cursor.moveToNext()) {
            messageBean = MessageListBean.MessageBean.parseMessage(cursor);
        }

        if (messageBean != null){
            return messageBean.createDate;
        }
        // An empty string means this user has no stored messages, and markEarliestMessage tests
        // for it.
        return "";
    }

    /**
     * Turns any value into a single-quoted SQL literal with embedded quotes doubled: O'Brien
     * becomes 'O''Brien'. Because it goes through String.valueOf, a null field is stored as the
     * text 'null', not as SQL NULL.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 保存消息
     */
    public void saveMessages(List<MessageListBean.MessageBean> messageBeanList) {
        // An empty list would leave a column list with no SELECT after it, so the method returns
        // before building anything.
        if (messageBeanList.size() == 0) {
            return;
        }

        // The whole batch goes into one INSERT ... SELECT statement. The primary key is
        // (messageId, userId), so "or ignore" skips any message this user already has and keeps
        // its stored readFlag.
        String sql = "insert or ignore into "
                + MessageDbHelper.TABLE_NAME
                + " (messageUrl, readFlag, messageTitle, messageId, createDate, messageContent, isEarliestMessage,userId)";

        for (int i = 0; i < messageBeanList.size(); i++) {
            MessageListBean.MessageBean messageBean = messageBeanList.get(i);
            // The first row opens with SELECT and each later row adds UNION ALL SELECT, so three
            // messages give one SELECT and two UNION ALL terms.
            if (i == 0) {
                //第一个
                sql += " select " + quote(messageBean.messageUrl) + ","
                        + quote(messageBean.readFlag) + ","
                        + quote(messageBean.messageTitle) + ","
                        + quote(messageBean.id) + ","
                        + quote(messageBean.createDate) + ","
                        + quote(messageBean.messageContent) + ","
                        + quote(messageBean.isEarliestMessage) + ","
                        + quote(AppSession.USER_ID);
            } else {
                sql += " union all select "
                        + quote(messageBean.messageUrl) + ","
                        + quote(messageBean.readFlag) + ","
                        + quote(messageBean.messageTitle) + ","
                        + quote(messageBean.id) + ","
                        + quote(messageBean.createDate) + ","
                        + quote(messageBean.messageContent) + ","
                        + quote(messageBean.isEarliestMessage) + ","
                        + quote(AppSession.USER_ID);
            }
        }
        database.execSQL(sql);

    }

    /**
     * Returns the newest createDate for this user, or an empty string when there are none; it
     * mirrors getEarliestCreateDate with descending order.
     */
    public String getLatestCreateDate() {
        String sql = "SELECT * FROM " + MessageDbHelper.TABLE_NAME +
                " WHERE userId = ? " +
                " order by createDate DESC limit 0,1;";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(AppSession.USER_ID)});
        MessageListBean.MessageBean messageBean = null;
        while (cursor.moveToNext()) {
            messageBean = MessageListBean.MessageBean.parseMessage(cursor);
        }
        if (messageBean != null){
            return messageBean.createDate;
        }
        return "";
    }

    /**
     * @param offset 偏移量
     */
    public List<MessageListBean.MessageBean> queryMessages(int offset) {
        // offset counts rows, not pages. With offset 20 the query returns the 21st to 30th newest
        // rows, or fewer when the table runs out.
        String sql = "SELECT * FROM " + MessageDbHelper.TABLE_NAME +
                " WHERE userId = ?" +
                " order by createDate DESC limit 10 offset " + offset;
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(AppSession.USER_ID)});
        ArrayList<MessageListBean.MessageBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(MessageListBean.MessageBean.parseMessage(cursor));
        }
        return list;

    }

    /**
     * 查询消息，根据页码查询
     */
    public List<MessageListBean.MessageBean> queryMessagesByPage(int currentPage) {
        // Pages start at 1: page 1 maps to offset 0 and page 3 to (3-1)*10 = 20, the same rows as
        // queryMessages(20).
        String sql = "SELECT * FROM " + MessageDbHelper.TABLE_NAME +
                " WHERE userId = ?" +
                " order by createDate DESC limit 10 offset " + (currentPage-1) * 10;
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(AppSession.USER_ID)});
        ArrayList<MessageListBean.MessageBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(MessageListBean.MessageBean.parseMessage(cursor));
        }
        return list;

    }

    public int getMessageCount() {
        String sql = "SELECT count(*) from " + MessageDbHelper.TABLE_NAME + " WHERE userId = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(AppSession.USER_ID)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } else {
            return 0;
        }
    }

    /**
     * 未读的数目
     */
    public int getUnreadCount() {
        // Unread means any readFlag other than the text '1'. A row holding SQL NULL compares as
        // NULL and is not counted, while the text 'null' written by quote is counted.
        Cursor cursor = database.rawQuery("SELECT count(*) from " + MessageDbHelper.TABLE_NAME
                + " where readFlag != '1'"
                + " AND userId=?", new String[]{String.valueOf(AppSession.USER_ID)});

        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } else {
            return 0;
        }
    }

    /**
     * 将某条消息改为已读
     */
    public void markMessageRead(String messageId, String createDate) {
        // The row must match both the id and the send time the caller gives. The numeric 1 is
        // stored as the text '1' because the column has text affinity, and that is the value
        // getUnreadCount compares against.
        String sql = "update " + MessageDbHelper.TABLE_NAME
                    + " set readFlag=1" + " where "
                    + "messageId = ?"
                    + " AND userId = ?"
                    + " AND createDate =?";
        database.execSQL(sql, new Object[]{String.valueOf(messageId), String.valueOf(AppSession.USER_ID),
                String.valueOf(createDate)});
    }

    /**
     * 将所有消息设置为已读
     */
    public void markAllRead() {
        // Changes only the current user's rows.
        String sql = "UPDATE " + MessageDbHelper.TABLE_NAME +
                " SET readFlag = '1'" +
                " WHERE userId = ?";
        database.execSQL(sql, new Object[]{String.valueOf(AppSession.USER_ID)});
    }

    /**
     * 标记最早的一条消息
     */
    public void markEarliestMessage(){
        // Finds the oldest date, then flags every row of this user with that date, so messages
        // sharing the earliest timestamp are all flagged. Nothing happens when the user has no
        // messages.
        String date = getEarliestCreateDate();
        if (!TextUtils.isEmpty(date)) {
            String sql = "update " + MessageDbHelper.TABLE_NAME
                    + " set isEarliestMessage = 1"
                    + " where createDate = ?"
                    + " AND userId = ?";
            database.execSQL(sql, new Object[]{date, String.valueOf(AppSession.USER_ID)});
        }
    }


}
