/*
 * Base for Robolectric screen tests. Before each test it makes sure RecruitServer runs in this
 * process, drops the HTTP session cookie and rebuilds DBDao. The helpers end in settle, so
 * background HTTP calls finish and their main-thread callbacks run before assertions. offline
 * swaps the shared OkHttp client so calls fail, and pagedListFails uses it with pull and footer
 * clicks on an XListView.
 */
package com.ml.qingmu.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OkHttpManager;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.db.DBDao;
import com.ml.qingmu.personal.ui.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.RecruitServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试基类：进程内启动服务端替身（端口取 stub.port），每个测试从未登录状态开始，并提供点击、输入、等待回复的帮助方法。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Started once and kept for the whole JVM, so every test shares its data; the port comes from
     * the system property stub.port, default 18080.
     */
    protected static RecruitServer server;

    @Before
    public void resetApp() throws Exception {
        if (server == null) {
            server = RecruitServer.start(Integer.getInteger("stub.port", 18080));
        }
        // Dropping cookies ends whatever session the previous test left.
        OkHttpManager.getInstance().deleteCookie();
        // DBDao 是进程级单例；Robolectric 每个测试换新的数据库，所以按新的 Context 重建它
        Constructor<DBDao> constructor = DBDao.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = DBDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Replaces the static instance field with a new object from DBDao's no-argument
        // constructor, both made accessible through reflection.
        instance.set(null, constructor.newInstance());
    }

    /** 等所有网络请求回来，并让主线程处理完它们的回调 */
    protected static void settle() {
        Dispatcher dispatcher = OkHttpManager.getInstance().getClient().dispatcher();
        // Up to 1000 rounds with a 10 ms sleep, roughly ten seconds, before it gives up.
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            // Once OkHttp is idle, the looper is idled again to run callbacks the last calls
            // posted; these may start new requests, so the running count is checked once more.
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
        // setup takes the activity through create, start and resume, and settle then waits for any
        // requests it sent on the way.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** 打开某个界面启动的下一个界面 */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened this way only once.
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

    /**
     * Sets the text directly, without key events or settle, since no request is sent.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 以验证码登录（新号码即注册），之后的请求都带着会话 */
    protected static void login(String phone) {
        long timestamp = System.currentTimeMillis();
        // Sends the sign LoginActivity computes for this phone and timestamp; the code the server
        // issued is then read back with lastCode and used to log in.
        ApiImpl.getInstance().getAttachCode(phone, LoginActivity.getSign(phone, timestamp), timestamp, 0, null);
        settle();
        ApiImpl.getInstance().doLogin(phone, null, server.lastCode(phone), 0, 0, null);
        settle();
    }

    /** 断网时做 act：其间的请求都以网络错误失败，做完恢复 */
    protected static void offline(Runnable act) {
        try {
            Field field = OkHttpManager.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient online = OkHttpManager.getInstance().getClient();
            // The copy keeps the online client's settings, but an added interceptor throws on
            // every call, which OkHttp reports to the callback as a failure.
            field.set(OkHttpManager.getInstance(), online.newBuilder().addInterceptor(chain -> {
                throw new IOException("offline");
            }).build());
            try {
                act.run();
            } finally {
                // The online client is restored even if act throws.
                field.set(OkHttpManager.getInstance(), online);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** 手指在列表顶部向下拖 dy 像素后松开 */
    protected static void pull(ListView lv, int dy) {
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each dy/10 pixels further: pull(lv, 300) goes from y 10 to 310 in steps
            // of 30, then releases at 310.
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + dy * i / 10, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
        settle();
    }

    /**
     * 列表的刷新和加载更多在断网时失败：头和脚都复原；screen 收到 flag 的两页回复（第一行照抄）后，失败的那一页联网后会再请求
     */
    protected static void pagedListFails(ListView lv, OnResponseListener screen, String flag) throws Exception {
        TextView header = lv.findViewById(R.id.xlistview_header_text);
        TextView footer = lv.findViewById(R.id.xlistview_footer_text);
        // The refresh request fails while offline, and the header text is then expected back at
        // its normal hint.
        offline(() -> pull(lv, 300));
        assertEquals("下拉刷新", header.getText().toString());
        String row = new Gson().toJson(lv.getItemAtPosition(lv.getHeaderViewsCount()));
        // Hands the screen a reply for flag directly, reporting two pages with one row copied from
        // the list's first data row.
        screen.onAPISuccess(flag, new JSONObject("{success:true,totalPages:2,data:[" + row + "]}"));
        // The load-more request fails offline, and the footer must show its normal hint again.
        offline(() -> click(footer));
        assertEquals("查看更多", footer.getText().toString());
        // Once online, the same footer click must not end in the toast saying there is nothing
        // more.
        click(footer);
        assertNotEquals("没有更多信息了", toast());
    }

    /** 是否还有对话框（如进度框）开着 */
    protected static boolean dialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
