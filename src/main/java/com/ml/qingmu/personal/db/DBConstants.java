/*
 * Holds the database file name, the schema version and the table and column names. DBHelper's
 * create statements spell the same names out literally, so a change here must also be made there.
 */
package com.ml.qingmu.personal.db;

public class DBConstants {

    public static final String DB_NAME = "qingmu.db";   //数据库名字
    public static final int DB_VERSION = 1; //数据库版本号

    public static final String TABLE_USER = "table_user";   //表名
    public static final String USER_ID = "userId";
    public static final String AVATAR = "avatar";
    public static final String NICK_NAME = "nickName";

    public static final String TABLE_NOTIFICATION = "table_notification";   //表名
    public static final String MSG_ID = "msgId";
    public static final String MSG_TIME = "time";
    public static final String MSG_TITLE = "title";
    public static final String MSG_DESC = "description";

}
