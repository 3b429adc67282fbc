/*
 * Creates and upgrades a per-account SQLite database with a user table and a notification table.
 * The one-argument constructor prefixes the file name with the saved "username" preference, so
 * "u1" gives u1qingmu.db, and with no saved name the file is plain qingmu.db. Any version change
 * drops both tables and recreates them, so every stored row is lost.
 */
package com.ml.qingmu.personal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ml.qingmu.personal.utils.SharedPrefUtils;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * The unique userId is what lets DBDao's replace overwrite an existing user row instead of
     * adding a second one.
     */
    private static final String CREATE_USER_TABLE = "create table if not exists table_user(" +
            "_id integer primary key autoincrement," +
            "userId text unique," +
            "avatar text," +
            "nickName text)";
    /**
     * Because msgId is unique, inserting a notification with an existing msgId fails and insert
     * returns -1 instead of storing a duplicate.
     */
    private static final String CREATE_NOTIFY_TABLE = "create table if not exists table_notification(" +
            "_id integer primary key autoincrement," +
            "msgId text unique," +
            "time text," +
            "title text," +
            "description text)";

    public DBHelper(Context context) {
        this(context, SharedPrefUtils.getString(context, "username", "") + DBConstants.DB_NAME, null, DBConstants.DB_VERSION);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        //context 上下文  name 数据库的名字  factory
        super(context, name, factory, version); //子类调用父类的构造器
    }

    @Override   //oncreate:数据库的第一次使用的时候- 创表
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_NOTIFY_TABLE);
    }

    @Override   //onUpdate:数据库的版本号变化的时候 -修改表的
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//参数：数据库的对象、老版本的版本号、新版本的版本号
        db.execSQL("drop table " + DBConstants.TABLE_USER);
        db.execSQL("drop table " + DBConstants.TABLE_NOTIFICATION);
        onCreate(db);
    }
}
