/*
 * Checks DBDao's local storage rules: chat users are keyed by user id, notices by message id, and
 * the database file depends on the logged-in account. Two helpers build minimal models, and the
 * last test opens DBHelper directly to see what a version upgrade does to existing rows.
 */
package com.ml.qingmu.personal.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ml.qingmu.personal.AppTest;
import com.ml.qingmu.personal.MyApplication;
import com.ml.qingmu.personal.db.DBDao;
import com.ml.qingmu.personal.db.DBHelper;
import com.ml.qingmu.personal.models.ChatUserModel;
import com.ml.qingmu.personal.models.NoticeModel;
import com.ml.qingmu.personal.utils.SharedPrefUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 本地存储：聊天用户与通知的保存规则 */
public class StoreTest extends AppTest {

    private static ChatUserModel user(String id, String nick) {
        ChatUserModel user = new ChatUserModel();
        user.setUserId(id);
        user.setNickName(nick);
        user.setAvatar(nick + ".png");
        return user;
    }

    private static long notice(String msgId, String title) {
        NoticeModel notice = new NoticeModel();
        notice.setMsgId(msgId);
        notice.setTitle(title);
        return DBDao.getInstance().insertNofity(notice);
    }

    @Test
    public void chatUsersReplaceAndUpdateByUserId() {
        DBDao dao = DBDao.getInstance();
        assertNull(dao.queryInfo("9001"));
        // Updating a user that is not stored changes zero rows and does not insert one.
        assertEquals(0, dao.updateUserInfo(user("9001", "王经理")));
        assertNull(dao.queryInfo("9001"));

        long first = dao.insert(user("9001", "王经理"));
        // A second insert with the same user id replaces the row: it gets a larger row id and the
        // newer nickname wins.
        long again = dao.insert(user("9001", "王总"));
        assertTrue(first > 0 && again > first);
        assertEquals("王总", dao.queryInfo("9001").getNickName());

        // An update touches exactly one row and replaces both nickname and avatar.
        assertEquals(1, dao.updateUserInfo(user("9001", "王主管")));
        ChatUserModel stored = dao.queryInfo("9001");
        assertEquals("王主管", stored.getNickName());
        assertEquals("王主管.png", stored.getAvatar());
        assertNull(dao.queryInfo("9002"));
    }

    @Test
    public void noticesKeepFirstOfAnIdAndListByTextIdDescending() {
        assertTrue(DBDao.getInstance().queryAllNotify().isEmpty());
        assertTrue(notice("9", "九") > 0);
        notice("10", "十");
        notice("2", "二");
        // A second notice with an existing message id is rejected with -1 and the first title is
        // kept.
        assertEquals(-1, notice("9", "重复"));
        List<NoticeModel> all = DBDao.getInstance().queryAllNotify();
        assertEquals(3, all.size());
        // Message ids are ordered as text in descending order, so "9" sorts before "2" and "2"
        // before "10", comparing character by character.
        assertEquals("9", all.get(0).getMsgId());
        assertEquals("九", all.get(0).getTitle());
        assertEquals("2", all.get(1).getMsgId());
        assertEquals("10", all.get(2).getMsgId());
    }

    @Test
    public void databaseIsPerAccountAndUpgradeEmptiesIt() {
        Context context = MyApplication.getContext();
        SharedPrefUtils.setString(context, "username", "13300000009");
        // The database file name is the stored username followed by qingmu.db, so changing the
        // username makes DBDao read a different file.
        assertEquals("13300000009qingmu.db", new DBHelper(context).getDatabaseName());
        DBDao.getInstance().insert(user("9002", "张经理"));
        SharedPrefUtils.setString(context, "username", "13300000010");
        assertNull(DBDao.getInstance().queryInfo("9002"));
        SharedPrefUtils.setString(context, "username", "13300000009");
        assertEquals("张经理", DBDao.getInstance().queryInfo("9002").getNickName());

        // The file is created at version 1 with a row, then reopened at version 2 so the upgrade
        // runs; afterwards table_user exists but holds no rows.
        SQLiteDatabase db = new DBHelper(context, "up.db", null, 1).getWritableDatabase();
        db.execSQL("insert into table_user(userId) values('1')");
        db.close();
        db = new DBHelper(context, "up.db", null, 2).getWritableDatabase();
        assertEquals(0, db.rawQuery("select * from table_user", null).getCount());
        db.close();
    }
}
