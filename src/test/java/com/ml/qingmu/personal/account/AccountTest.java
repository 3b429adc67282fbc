/*
 * Drives the account screens end to end against the test server: code login, setting and changing
 * passwords, profile and avatar, school binding and the main tabs. Each test starts an activity,
 * types and clicks through AppTest helpers, and follows each started intent with next to get the
 * following screen. The package-level helpers account and started are also used by
 * AccountRulesTest; account leaves a registered user with a password but no session cookie.
 */
package com.ml.qingmu.personal.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.ml.qingmu.personal.AppTest;
import com.ml.qingmu.personal.Constants;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OkHttpManager;
import com.ml.qingmu.personal.ui.activity.EditInfoActivity;
import com.ml.qingmu.personal.ui.activity.LoginActivity;
import com.ml.qingmu.personal.ui.activity.MainActivity;
import com.ml.qingmu.personal.ui.activity.PwdLoginActivity;
import com.ml.qingmu.personal.ui.activity.user.BindingSchoolActivity;
import com.ml.qingmu.personal.ui.activity.user.ResetPwdActivity;
import com.ml.qingmu.personal.ui.activity.user.SetPwdActivity;
import com.ml.qingmu.personal.ui.activity.user.SetUserInfoActivity;
import com.ml.qingmu.personal.ui.activity.user.SettingsActivity;
import com.ml.qingmu.personal.ui.fragment.CompanyFragment;
import com.ml.qingmu.personal.ui.fragment.MessageFragment;
import com.ml.qingmu.personal.ui.fragment.PositionFragment;
import com.ml.qingmu.personal.ui.fragment.UserCenterFragment;
import com.ml.qingmu.personal.utils.SharedPrefUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账号相关的工作：登录、密码、资料、绑定学校、主界面
 */
public class AccountTest extends AppTest {

    /** 在 EditInfoActivity 中输入文字并确认，把结果交回打开它的界面 */
    private static void edit(Activity from, int id, String content) {
        // The request intent is peeked before next consumes it, because receiveResult must be
        // given the same intent the caller started; the edit screen's result code and data are
        // then handed back by hand, and settle lets any request fired from the result finish.
        click(from, id);
        Intent request = shadowOf(from).peekNextStartedActivity();
        EditInfoActivity edit = next(from, EditInfoActivity.class);
        type(edit, R.id.et_info, content);
        click(edit, R.id.tv_action);
        shadowOf(from).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        settle();
    }

    /** 新用户：验证码登录 → 设置密码 → 资料 → 学号身份证验证并绑定 → 四个标签页 */
    @Test
    public void newUserGoesFromCodeLoginToTabs() {
        // A phone number no other test uses, so the server sees a new user and code login leads to
        // SetPwdActivity rather than MainActivity.
        String phone = "13100000001";
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_get_code);
        type(login, R.id.et_code, server.lastCode(phone));
        click(login, R.id.tv_login);
        SetPwdActivity setPwd = next(login, SetPwdActivity.class);
        type(setPwd, R.id.et_pwd, "abc123");
        type(setPwd, R.id.et_pwd_twice, "abc123");
        click(setPwd, R.id.tv_confirm);
        SetUserInfoActivity info = next(setPwd, SetUserInfoActivity.class);
        edit(info, R.id.layout_name, "李同学");
        click(info, R.id.rb_female);
        click(info, R.id.tv_next);
        BindingSchoolActivity school = next(info, BindingSchoolActivity.class);
        edit(school, R.id.layout_stu_no, "2016003"); // 学籍 3 只由本测试绑定
        edit(school, R.id.layout_id, "110101199803033456");
        // Entering the student number and ID number makes the screen fill university and degree
        // from the server's record before confirming.
        assertEquals("北京市商业学校", text(school, R.id.tv_university));
        assertEquals("中专", text(school, R.id.tv_degree));
        click(school, R.id.tv_confirm);
        MainActivity main = next(school, MainActivity.class);
        int[] tabs = {R.id.tv_tab_position, R.id.tv_tab_company, R.id.tv_tab_msg, R.id.tv_tab_me};
        Class<?>[] pages = {PositionFragment.class, CompanyFragment.class, MessageFragment.class, UserCenterFragment.class};
        // For each tab exactly one fragment may be visible and it must be the matching class, so
        // overlapping fragments left visible would fail the count.
        for (int i = 0; i < 4; i++) {
            click(main, tabs[i]);
            int shown = 0;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    assertSame(pages[i], f.getClass());
                    shown++;
                }
            }
            assertEquals(1, shown);
        }
        assertEquals("李同学", text(main, R.id.tv_user_name));
        // Reopening profile editing must show the gender chosen earlier, proving it was saved and
        // reloaded.
        click(main, R.id.iv_edit);
        assertTrue(((RadioButton) next(main, SetUserInfoActivity.class).findViewById(R.id.rb_female)).isChecked());
    }

    /** 用验证码注册并设好密码，然后退出会话 */
    static void account(String phone, String pwd) {
        // Logs in, sets the password directly through ApiImpl, waits with settle for the request
        // to finish, then deletes the cookie so callers start without a session.
        login(phone);
        ApiImpl.getInstance().setPwd(null, pwd, null);
        settle();
        OkHttpManager.getInstance().deleteCookie();
    }

    /**
     * Takes the next started intent from the activity's shadow and returns its target class name;
     * reading it consumes the intent.
     */
    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** 密码登录：显示密码、记住密码，授权存储权限后登录聊天，重开界面时取回密码 */
    @Test
    public void passwordLoginRemembersPassword() {
        account("13100000002", "abc123");
        PwdLoginActivity pwd = start(PwdLoginActivity.class);
        type(pwd, R.id.et_phone, "13100000002");
        type(pwd, R.id.et_pwd, "abc123");
        click(pwd, R.id.iv_visible);
        // Tapping the eye icon switches the password field to plain visible-password text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((TextView) pwd.findViewById(R.id.et_pwd)).getInputType());
        click(pwd, R.id.tv_remember_pwd);
        click(pwd, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), started(pwd));
        // The chat user is read before the permission result so the assertions below show that
        // granting storage permission logs in a different chat user.
        String chatUser = EMClient.getInstance().getCurrentUser();
        // The permission result is delivered by hand using the request code the activity last
        // asked for, as if the user had allowed it.
        pwd.onRequestPermissionsResult(shadowOf(pwd).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(EMClient.getInstance().getCurrentUser());
        assertNotEquals(chatUser, EMClient.getInstance().getCurrentUser());
        // A fresh screen must refill the password and mark remember-password selected, reading
        // what the previous login saved.
        PwdLoginActivity again = start(PwdLoginActivity.class);
        assertEquals("abc123", text(again, R.id.et_pwd));
        assertTrue(again.findViewById(R.id.tv_remember_pwd).isSelected());
    }

    /** 忘记密码：验证码验证后设置新密码，新密码可以登录 */
    @Test
    public void forgottenPasswordIsResetByCode() {
        String phone = "13100000003";
        account(phone, "old123");
        PwdLoginActivity pwd = start(PwdLoginActivity.class);
        click(pwd, R.id.tv_pwd_forget);
        ResetPwdActivity reset = next(pwd, ResetPwdActivity.class);
        type(reset, R.id.et_phone, phone);
        click(reset, R.id.tv_get_code);
        type(reset, R.id.et_code, server.lastCode(phone));
        click(reset, R.id.tv_next);
        SetPwdActivity set = next(reset, SetPwdActivity.class);
        type(set, R.id.et_pwd, "new123");
        type(set, R.id.et_pwd_twice, "new123");
        click(set, R.id.tv_confirm);
        // After the reset, SetPwdActivity finishes without opening anything, returning to the
        // still-open password screen where the new password is tried.
        assertTrue(set.isFinishing());
        assertNull(shadowOf(set).getNextStartedActivity());
        type(pwd, R.id.et_phone, phone);
        type(pwd, R.id.et_pwd, "new123");
        click(pwd, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), started(pwd));
    }

    /** 修改密码：两栏都填才可确认，少于6位、两次不一致、原密码错误都被拒绝 */
    @Test
    public void passwordChangeChecksInput() {
        String phone = "13100000004";
        account(phone, "old123");
        // A password login gives the settings screen a live session for the change-password
        // requests.
        ApiImpl.getInstance().doLogin(phone, "old123", null, 0, 0, null);
        settle();
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings, R.id.tv_modify_pwd);
        SetPwdActivity set = next(settings, SetPwdActivity.class);
        type(set, R.id.et_pwd, "12345");
        // Confirm stays disabled while only one password field is filled.
        assertFalse(set.findViewById(R.id.tv_confirm).isEnabled());
        type(set, R.id.et_pwd_twice, "12345");
        set.findViewById(R.id.tv_confirm).performClick(); // 本地检查，不等服务器
        assertEquals("密码不能少于6位", toast());
        type(set, R.id.et_pwd, "123456");
        click(set, R.id.tv_confirm);
        assertEquals("两次输入的密码不一致，请检查", toast());
        type(set, R.id.et_pwd_twice, "123456");
        // With both new fields equal and long enough, the old-password check is the only one left
        // for the server to reject.
        type(set, R.id.et_oldpwd, "wrong1");
        click(set, R.id.tv_confirm);
        assertEquals("原密码错误", toast());
        type(set, R.id.et_oldpwd, "old123");
        click(set, R.id.tv_confirm);
        assertEquals("设置成功", toast());
        assertTrue(set.isFinishing());
        assertNull(shadowOf(set).getNextStartedActivity());
    }

    /** 头像：拍照（照片存在 Constants.PICS）→ 裁剪 → 上传并保存为头像 */
    @Test
    public void cameraPhotoBecomesAvatar() {
        login("13100000005");
        // External storage is reported as mounted so the activity takes the camera path that
        // writes into Constants.PICS.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SetUserInfoActivity info = start(SetUserInfoActivity.class);
        click(info, R.id.layout_head_set);
        // The photo-choice popup is reached through the application's latest popup window rather
        // than the activity's own view tree.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_takepicture));
        Intent camera = shadowOf(info).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output file name is the one the activity stored under the "temp" preference
        // before launching it.
        assertEquals(new File(Constants.PICS, SharedPrefUtils.getString(info, "temp", "")).getPath(), photo.getPath());
        // The camera result carries no data, so the crop request must point at the same Uri the
        // camera wrote to.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals(photo, crop.getData());
        Bitmap head = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The crop result returns the cropped bitmap under the "data" extra, which starts the
        // upload.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
        settle();
        assertEquals("上传成功", toast());
        assertNull(shadowOf(info).getNextStartedActivity());
        AccountRulesTest.Replies summary = new AccountRulesTest.Replies();
        ApiImpl.getInstance().getUserSummary(summary);
        settle();
        // A 32-character head value in the server summary shows the upload was saved as the user's
        // avatar.
        assertEquals(32, summary.json.optJSONObject("data").optJSONObject("info").optString("head").length());
    }

    /** 绑定学校：没有学籍记录时手填学校、学历、专业并保存；也可以跳过 */
    @Test
    public void schoolIsFilledInWhenNotVerified() {
        login("13100000006");
        BindingSchoolActivity skip = start(BindingSchoolActivity.class);
        // The skip action goes straight to MainActivity without binding anything.
        click(skip, R.id.tv_action);
        assertEquals(MainActivity.class.getName(), started(skip));
        BindingSchoolActivity school = start(BindingSchoolActivity.class);
        // A student number the server has no record for shows a toast and leaves university empty
        // for manual entry.
        edit(school, R.id.layout_stu_no, "2099001");
        edit(school, R.id.layout_id, "110101200001011111");
        assertEquals("暂无学校信息", toast());
        assertEquals("", text(school, R.id.tv_university));
        edit(school, R.id.layout_university, "清华大学");
        click(school, R.id.layout_degree);
        // Accepting the degree dialog without changing it keeps its default choice, which the
        // saved summary later shows as the degree.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        edit(school, R.id.layout_major, "软件工程");
        // Confirming while offline must not leave a progress dialog on screen; the online retry
        // that follows then succeeds.
        offline(() -> click(school, R.id.tv_confirm));
        assertFalse(dialogShowing());
        click(school, R.id.tv_confirm);
        assertEquals(MainActivity.class.getName(), started(school));
        AccountRulesTest.Replies summary = new AccountRulesTest.Replies();
        ApiImpl.getInstance().getUserSummary(summary);
        settle();
        JSONObject saved = summary.json.optJSONObject("data").optJSONObject("info");
        // The three saved fields are joined so one assertion checks school, degree and major
        // together.
        assertEquals("清华大学 中专 软件工程", saved.optString("school") + " " + saved.optString("qualifications") + " " + saved.optString("specialty"));
    }

    /** 会话过期：回复 100013 时清除 Cookie 并打开登录页 */
    @Test
    public void expiredSessionOpensLogin() {
        HttpUrl url = HttpUrl.get(ApiImpl.DOMIN + "/");
        CookieJar jar = OkHttpManager.getInstance().getClient().cookieJar();
        // Seeds an expired session cookie so the check below can prove it was removed.
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "SESSIONID=expired")));
        // Starting MainActivity sends requests with the expired session, and the reply opens the
        // login screen and empties the cookie jar.
        start(MainActivity.class);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(jar.loadForRequest(url).isEmpty());
    }
}
