package com.ml.qingmu.personal.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ml.qingmu.personal.MyApplication;
import com.ml.qingmu.personal.models.ChatUserModel;
import com.ml.qingmu.personal.models.NoticeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The single instance is created when the class loads, and it opens the writable database then.
 * getInstance opens a new one when the saved username no longer names its database file.
 */
public class DBDao {

    /**
     * 单例模式
     */
    private static DBDao instance = new DBDao();
    private DBHelper mDbHelper;
    private SQLiteDatabase mDb;

    private DBDao() {
        mDbHelper = new DBHelper(MyApplication.getContext());
        mDb = mDbHelper.getWritableDatabase();
    }

    public static DBDao getInstance() {
        if (!instance.mDbHelper.getDatabaseName().equals(new DBHelper(MyApplication.getContext()).getDatabaseName())) {
            instance.closeDb();
            instance = new DBDao();
        }
        return instance;
    }

    /**
     * 往数据库中插入一条数据
     *
     * @param chatUserModel 数据
     * @return 新插入行的行ID，如果发生错误，则返回-1。
     */
    public long insert(ChatUserModel chatUserModel) {
        Log.i("devlog", "devlog+insert");
        // This uses replace, not insert. userId is unique, so saving the same user again deletes
        // the old row and adds a new one with a new _id.
        ContentValues values = new ContentValues();
        //步骤一：组装数据
        values.put(DBConstants.USER_ID, chatUserModel.getUserId());
        values.put(DBConstants.AVATAR, chatUserModel.getAvatar());
        values.put(DBConstants.NICK_NAME, chatUserModel.getNickName());
        //参数一:表名  参数二：空行的默认值可能是“空” 如果是null，那么SQL就不会将null写入，而是直接写一个“()” 这样的参数 参数三:数据
        //返回结果：新插入行的行ID，如果发生错误，则返回-1。
        return mDb.replace(DBConstants.TABLE_USER, null, values);
    }

    public long insertNofity(NoticeModel noticeModel) {
        Log.i("devlog", "devlog+insertNofity");
        // This is a plain insert. msgId is unique, so a repeated message is not stored and -1 is
        // returned instead of overwriting.
        ContentValues values = new ContentValues();
        //步骤一：组装数据
        values.put(DBConstants.MSG_ID, noticeModel.getMsgId());
        values.put(DBConstants.MSG_TIME, noticeModel.getTime());
        values.put(DBConstants.MSG_TITLE, noticeModel.getTitle());
        values.put(DBConstants.MSG_DESC, noticeModel.getDesc());

        //参数一:表名  参数二：空行的默认值可能是“空” 如果是null，那么SQL就不会将null写入，而是直接写一个“()” 这样的参数 参数三:数据
        //返回结果：新插入行的行ID，如果发生错误，则返回-1。
        long row = mDb.insert(DBConstants.TABLE_NOTIFICATION, null, values);
        Log.i("devlog", "devlog+insertNofity+row=" + row);
        return row;
    }

    /**
     * 查询所有通知提醒
     * @return 按msgId倒序排列的通知列表
     */
    public List<NoticeModel> queryAllNotify() {
        List<NoticeModel> noticeModels = new ArrayList<>();
        //步骤一：查询数据
        //参数一:表名 参数二:要想显示的列 参数三:where子句 参数四：where子句对应的条件值 参数五:分组 参数六:having条件 参数七:排序
        Cursor cur = mDb.query(DBConstants.TABLE_NOTIFICATION, null, null, null, null, null, DBConstants.MSG_ID + " desc");
        // msgId is text, so the descending order is by string: "9" comes before "10". An empty
        // table gives an empty list.
        while (cur.moveToNext()) {
            NoticeModel noticeModel = new NoticeModel();
            noticeModel.setMsgId(cur.getString(cur.getColumnIndex(DBConstants.MSG_ID)));
            noticeModel.setTime(cur.getString(cur.getColumnIndex(DBConstants.MSG_TIME)));
            noticeModel.setTitle(cur.getString(cur.getColumnIndex(DBConstants.MSG_TITLE)));
            noticeModel.setDesc(cur.getString(cur.getColumnIndex(DBConstants.MSG_DESC)));
            noticeModels.add(noticeModel);
        }
        cur.close();
        return noticeModels;
    }

    /**
     * 更新用户信息
     *
     * @param chatUserModel
     */
    public int updateUserInfo(ChatUserModel chatUserModel) {
        // Only avatar and nickname change. The return value is 0 when no row has this userId, and
        // no row is added then.
        ContentValues values = new ContentValues();
        values.put(DBConstants.AVATAR, chatUserModel.getAvatar());
        values.put(DBConstants.NICK_NAME, chatUserModel.getNickName());

        //参数一:表名 参数二：要更改的数据 参数三:where子句 参数四：where条件中“?”占位符对应的值
        //返回结果：int, 影响的行数
        return mDb.update(DBConstants.TABLE_USER, values, DBConstants.USER_ID + "=?", new String[]{chatUserModel.getUserId() + ""});
    }

    /**
     * 查询
     *
     * @param userId
     */
    public ChatUserModel queryInfo(String userId) {
        // Returns null when no row matches. userId is unique, so at most one row is read.
        ChatUserModel chatUserModel = null;
        //步骤一：查询数据
        //参数一:表名 参数二:要想显示的列 参数三:where子句 参数四：where子句对应的条件值 参数五:分组 参数六:having条件 参数七:排序
        Cursor cur = mDb.query(DBConstants.TABLE_USER, null, DBConstants.USER_ID + "=?", new String[]{userId}, null, null, null);
        while (cur.moveToNext()) {
            chatUserModel = new ChatUserModel();
            chatUserModel.setUserId(cur.getString(cur.getColumnIndex(DBConstants.USER_ID)));
            chatUserModel.setAvatar(cur.getString(cur.getColumnIndex(DBConstants.AVATAR)));
            chatUserModel.setNickName(cur.getString(cur.getColumnIndex(DBConstants.NICK_NAME)));
        }
        cur.close();
        return chatUserModel;
    }

    /**
     * The singleton keeps this handle and never reopens it after this call, unless the account
     * changes.
     */
    public void closeDb() {
        if (mDb != null) {
            mDb.close();
        }
    }
}
