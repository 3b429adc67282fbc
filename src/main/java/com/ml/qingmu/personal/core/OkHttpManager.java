/*
 * Sends HTTP requests through one shared OkHttp client and hands the results back on the main
 * thread. get and post build a Request and pass it to enqueue, which runs the call asynchronously.
 * The response body is read in full on OkHttp's thread, then deliver posts a Runnable to a
 * main-looper Handler that calls onHttpSuccess or onHttpFailure. Cookies from every response go
 * into an in-memory store and are replayed on later requests to the same host, so a login session
 * lasts until deleteCookie clears it or the process ends.
 */
package com.ml.qingmu.personal.core;

import android.os.Handler;
import android.os.Looper;

import com.ml.qingmu.personal.core.cookie.CookieStore;
import com.ml.qingmu.personal.core.cookie.MemoryCookieStore;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求管理，单例；Cookie 保存在 CookieStore 中，登录后的会话随每次请求发出
 */
public class OkHttpManager {

    private static OkHttpManager instance;

    /**
     * Lives only in memory, so all cookies, including the login session, are lost when the process
     * exits.
     */
    private final CookieStore cookieStore = new MemoryCookieStore();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;

    private OkHttpManager() {
        client = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // OkHttp calls this jar from its worker threads, so the store must handle
                        // concurrent calls.
                        cookieStore.add(url, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return cookieStore.get(url);
                    }
                })
                .build();
    }

    /**
     * synchronized so that two concurrent first calls cannot build two clients with separate
     * cookie stores.
     */
    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /** 带 Cookie 的客户端（图片加载也用它） */
    public OkHttpClient getClient() {
        return client;
    }

    /** GET 请求 */
    public void get(String url, CallbackWrapper.OnHttpListener listener) {
        enqueue(new Request.Builder().url(url).build(), listener);
    }

    /** POST 请求 */
    public void post(String url, RequestBody body, CallbackWrapper.OnHttpListener listener) {
        enqueue(new Request.Builder().url(url).post(body).build(), listener);
    }

    /** 清除 Cookie（注销、会话失效） */
    public void deleteCookie() {
        cookieStore.removeAll();
    }

    private void enqueue(Request request, final CallbackWrapper.OnHttpListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors and timeouts report code -1 with an empty body through
                // onHttpFailure.
                deliver(listener, false, -1, "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String body;
                try {
                    // string() reads the whole body into memory; a null body becomes the empty
                    // string.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliver(listener, false, -1, "");
                    return;
                } finally {
                    // finally closes the response on both the read-success and read-failure paths,
                    // which releases the connection.
                    response.close();
                }
                // isSuccessful is true for codes 200 to 299, so a 404 reaches onHttpFailure with
                // code 404 and the server's body text.
                deliver(listener, response.isSuccessful(), code, body);
            }
        });
    }

    /** 回到主线程回调 */
    private void deliver(final CallbackWrapper.OnHttpListener listener, final boolean success,
                         final int code, final String body) {
        // With no listener the response is still read and closed, but nothing is posted.
        if (listener == null) {
            return;
        }
        // Posting to the main looper lets listeners update views directly without switching
        // threads.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onHttpSuccess(code, body);
                } else {
                    listener.onHttpFailure(code, body);
                }
            }
        });
    }
}
