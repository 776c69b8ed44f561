/*
 * Defines the SQLite database that holds the message table and hands out one shared database
 * object. The helper is created lazily on the first getDatabase call and reused afterwards. Rows
 * are keyed by message id and user id together, and upgrading to version 2 deletes all stored
 * messages without changing the table layout.
 */
package com.pt365.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "365kh.db";
    private static final int DB_VERSION = 2;
    public static final String TABLE_NAME = "table_Message";

    private static MessageDbHelper instance;

    /**
     * Every column is text, flags included, so readFlag and isEarliestMessage hold values such as
     * '1'.
     */
    private final String createSql = "create table if not exists " + TABLE_NAME
            + " ("
            + "messageUrl text, "   //链接
            + "readFlag text, "     //已读flag
            + "messageTitle text, " //消息标题
            + "messageId text not null, "
            + "createDate text, " //发送时间
            + "messageContent text, " //消息内容
            + "isEarliestMessage text," //是否是最早一条消息
            + "userId text, "  //用户id
            + "primary key(messageId, userId)"
            + ")";

    public MessageDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    /**
     * 将消息清空
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // DB_VERSION is 2, so upgrading from version 1 empties the table while keeping its layout.
        if (newVersion == 2){
            sqLiteDatabase.execSQL("DELETE FROM  table_Message");
        }
    }

    /**
     * The Context from the first call builds the helper, and later calls reuse it whatever context
     * they pass.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new MessageDbHelper(context);
        }
        return instance.getReadableDatabase();
    }
}
