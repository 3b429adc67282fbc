package com.ml.qingmu.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OkHttpManager;
import com.ml.qingmu.personal.db.DBDao;
import com.ml.qingmu.personal.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import stubserver.RecruitServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试基类：进程内启动服务端替身（端口取 stub.port），每个测试从未登录状态开始，并提供点击、输入、等待回复的帮助方法。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static RecruitServer server;

    @Before
    public void resetApp() throws Exception {
        if (server == null) {
            server = RecruitServer.start(Integer.getInteger("stub.port", 18080));
        }
        OkHttpManager.getInstance().deleteCookie();
        // DBDao 是进程级单例；Robolectric 每个测试换新的数据库，所以按新的 Context 重建它
        Constructor<DBDao> constructor = DBDao.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = DBDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    /** 等所有网络请求回来，并让主线程处理完它们的回调 */
    protected static void settle() {
        Dispatcher dispatcher = OkHttpManager.getInstance().getClient().dispatcher();
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                shadowOf(getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("server did not answer");
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** 打开某个界面启动的下一个界面 */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return start(type, intent);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 以验证码登录（新号码即注册），之后的请求都带着会话 */
    protected static void login(String phone) {
        long timestamp = System.currentTimeMillis();
        ApiImpl.getInstance().getAttachCode(phone, LoginActivity.getSign(phone, timestamp), timestamp, 0, null);
        settle();
        ApiImpl.getInstance().doLogin(phone, null, server.lastCode(phone), 0, 0, null);
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
