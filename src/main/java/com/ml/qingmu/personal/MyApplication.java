/*
 * Application subclass that, when the process starts, stores the application Context in a static
 * field and creates the photo directory. It also keeps the logged-in user's chat profile and
 * passes contact updates to the DBDao singleton for storage.
 */
package com.ml.qingmu.personal;

import android.app.Application;
import android.content.Context;

import com.ml.qingmu.personal.db.DBDao;
import com.ml.qingmu.personal.models.ChatUserModel;

import java.io.File;

/**
 * 应用入口，保存全局 Context
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so getContext returns null if it is called before the Application
     * is created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // 相机把照片写进这个目录，先建好
        new File(Constants.PICS).mkdirs();
    }

    public static Context getContext() {
        return context;
    }

    /** 当前登录用户的聊天资料（用户中心加载后设置），聊天界面用它的昵称显示自己的消息 */
    private ChatUserModel myUser;

    public void setMyUser(ChatUserModel myUser) {
        this.myUser = myUser;
    }

    public ChatUserModel getMyUser() {
        return myUser;
    }

    /**
     * 保存或更新一个联系人（头像、昵称），存入数据库，会话列表从中读取
     */
    public void updateContactList(ChatUserModel chatUserModel) {
        DBDao.getInstance().insert(chatUserModel);
    }
}
