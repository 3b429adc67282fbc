/*
 * Checks two rules the account flow rests on: how ResultParser turns raw HTTP replies into success
 * or error callbacks, and how the code-login and password-login screens check input before moving
 * on. A Replies listener keeps only the latest callback, so each assertion reads what the parser
 * just delivered.
 */
package com.ml.qingmu.personal.account;

import com.ml.qingmu.personal.AppTest;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OkHttpManager;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.core.ResultParser;
import com.ml.qingmu.personal.ui.activity.LoginActivity;
import com.ml.qingmu.personal.ui.activity.MainActivity;
import com.ml.qingmu.personal.ui.activity.PwdLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账号工作依赖的规则：回复解析、登录输入检查
 */
public class AccountRulesTest extends AppTest {

    /** 记录最近一次回调 */
    public static class Replies implements OnResponseListener {
        /**
         * Each success overwrites this and each error overwrites error, so an assertion must
         * follow right after the call it checks; a success does not clear an earlier error.
         */
        public JSONObject json;
        String error;

        @Override
        public void onAPISuccess(String api, JSONObject data) {
            json = data;
        }

        @Override
        public void onAPIError(String api, int status, String msg) {
            // Status and message are joined with one space, so an empty message still leaves a
            // trailing space, as the "3 " case expects.
            error = status + " " + msg;
        }
    }

    /** 成功、拒绝、空回复、无法解析、网络错误（含非 JSON 的错误页），以及出错状态码下的 100013 */
    @Test
    public void replyParsing() {
        Replies r = new Replies();
        ResultParser parser = new ResultParser(ApiImpl.LOGIN, r);
        parser.onHttpSuccess(200, "{\"success\":true,\"data\":7}");
        assertEquals(7, r.json.optInt("data"));
        // Each pair is a raw body and the expected "status message": an empty body gives -5, a
        // non-JSON body gives -6, and a JSON body without success true reports its own code.
        String[][] cases = {{"", "-5 数据为空"}, {"<html>", "-6 数据解析失败"}, {"{\"code\":3}", "3 "},
                {"{\"success\":false,\"code\":100001,\"message\":\"用户名或密码错误\"}", "100001 用户名或密码错误"}};
        for (String[] c : cases) {
            parser.onHttpSuccess(200, c[0]);
            assertEquals(c[1], r.error);
        }
        parser.onHttpFailure(-1, "");
        assertEquals("-1 网络错误", r.error);
        // Cleared so the 502 assertion proves a fresh callback for the HTML error page rather than
        // the value left by the previous call.
        r.error = null;
        parser.onHttpFailure(502, "<html>");
        assertEquals("-1 网络错误", r.error);
        // Plain network failures must open no screen; this is checked before the 100013 reply,
        // which does open one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        HttpUrl url = HttpUrl.get(ApiImpl.DOMIN + "/");
        CookieJar jar = OkHttpManager.getInstance().getClient().cookieJar();
        // Seeds a session cookie so the emptiness check below proves the 100013 reply cleared it.
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "SESSIONID=old")));
        // Although the HTTP status is 401, the JSON body's code and message are reported instead
        // of a network error, the cookie jar is emptied and LoginActivity is started.
        parser.onHttpFailure(401, "{\"code\":100013,\"message\":\"请先登录\"}");
        assertEquals("100013 请先登录", r.error);
        assertTrue(jar.loadForRequest(url).isEmpty());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** 登录输入检查：缺手机号或验证码、验证码错误、密码错误都留在原页；已有密码的用户验证码登录后直接进主界面 */
    @Test
    public void loginChecks() {
        String phone = "13100000007";
        // The user already has a password, so the correct code below leads straight to
        // MainActivity instead of the set-password screen.
        AccountTest.account(phone, "abc123");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_get_code);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_login);
        assertEquals("请输入手机号和验证码", toast());
        click(login, R.id.tv_get_code);
        // Appending a digit to the real code makes sure the code is wrong.
        type(login, R.id.et_code, server.lastCode(phone) + "0");
        click(login, R.id.tv_login);
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.et_code, server.lastCode(phone));
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), AccountTest.started(login));

        PwdLoginActivity pwd = start(PwdLoginActivity.class);
        type(pwd, R.id.et_phone, phone);
        // The login button stays disabled until both phone and password fields hold text.
        assertFalse(pwd.findViewById(R.id.tv_login).isEnabled());
        type(pwd, R.id.et_pwd, "abc124");
        assertTrue(pwd.findViewById(R.id.tv_login).isEnabled());
        click(pwd, R.id.tv_login);
        assertEquals("用户名或密码错误", toast());
        assertNull(shadowOf(pwd).getNextStartedActivity());
    }
}
