/*
 * Walks the settings screen end to end for a logged-in account: two switches that persist, the
 * agreement page, changing the password, the about page, feedback validation, and logging out.
 * After logout, a screen that needs login sends the user to the login page. A second test drives
 * the invite control on both the settings and points screens. It follows the share platform list,
 * the system chooser intent and the cancel path. Screens are opened and followed with AppTest's
 * start, click, next and type helpers, and toasts are read with toast().
 */
package com.ml.qingmu.personal.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.ml.qingmu.personal.AppTest;
import com.ml.qingmu.personal.Defaultcontent;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.activity.LoginActivity;
import com.ml.qingmu.personal.ui.activity.integral.IntegralActivity;
import com.ml.qingmu.personal.ui.activity.user.AboutActivity;
import com.ml.qingmu.personal.ui.activity.user.AgreementActivity;
import com.ml.qingmu.personal.ui.activity.user.FeedbackActivity;
import com.ml.qingmu.personal.ui.activity.user.SetPwdActivity;
import com.ml.qingmu.personal.ui.activity.user.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置：开关、协议、改密码、反馈、关于、退出登录；设置和积分页的邀请好友 */
public class SettingsTest extends AppTest {

    @Test
    public void settings() {
        login("13500000031");
        SettingsActivity s = start(SettingsActivity.class);
        click(s, R.id.cb_network_available);
        click(s, R.id.cb_msg_push);
        // A fresh instance shows both switches unchecked after one click each. The state is
        // therefore stored outside the first activity's views.
        s = start(SettingsActivity.class);
        assertFalse(((CheckBox) s.findViewById(R.id.cb_network_available)).isChecked());
        assertFalse(((CheckBox) s.findViewById(R.id.cb_msg_push)).isChecked());

        click(s, R.id.tv_user_agreement);
        WebView web = next(s, AgreementActivity.class).findViewById(R.id.wv_content);
        // The agreement comes from the app's bundled assets, not from the network.
        assertEquals("file:///android_asset/agreements.html", shadowOf(web).getLastLoadedUrl());
        click(s, R.id.tv_modify_pwd);
        SetPwdActivity pwd = next(s, SetPwdActivity.class);
        type(pwd, R.id.et_pwd, "abc123");
        type(pwd, R.id.et_pwd_twice, "abc123");
        click(pwd, R.id.tv_confirm);
        assertEquals("设置成功", toast());
        // Success finishes the password page.
        assertTrue(pwd.isFinishing());
        assertNull(shadowOf(pwd).getNextStartedActivity()); // 从设置来：不再去填资料
        click(s, R.id.tv_about_us);
        assertEquals("版本号：1.0.0", text(next(s, AboutActivity.class), R.id.tv_version));

        click(s, R.id.tv_feedback);
        FeedbackActivity f = next(s, FeedbackActivity.class);
        type(f, R.id.et_title, "建议");
        // With only a title typed, submit is refused with the empty-field toast, and the page
        // stays open for the next attempt.
        click(f, R.id.tv_submit);
        assertEquals("标题和内容不能为空", toast());
        type(f, R.id.et_content, "希望多些实习岗位");
        click(f, R.id.tv_submit);
        assertEquals("提交成功，感谢您的反馈", toast());
        assertTrue(f.isFinishing());

        // s was reassigned when the settings screen was reopened, so the lambda needs this
        // effectively final copy.
        SettingsActivity leaving = s;
        // With the network cut, the logout click must leave no dialog showing. The next click,
        // made online, completes the logout and opens the login page.
        offline(() -> click(leaving, R.id.tv_logout));
        assertFalse(dialogShowing());
        click(s, R.id.tv_logout);
        next(s, LoginActivity.class);
        // After logout, opening the points screen shows the "请先登录" refusal, the text Api.handle
        // returns for a request without a session. A LoginActivity start is then found on the
        // application's shadow.
        start(IntegralActivity.class);
        assertEquals("请先登录", toast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** 邀请好友：列出平台，选一个把邀请文字和链接交给系统分享面板；关闭列表不分享也不提示 */
    @Test
    public void inviteByShare() {
        login("13500000032");
        // Both screens are opened up front; buttons[i] is the invite control on screens[i].
        Activity[] screens = {start(SettingsActivity.class), start(IntegralActivity.class)};
        int[] buttons = {R.id.tv_invite, R.id.layout_invite};
        for (int i = 0; i < 2; i++) {
            click(screens[i], buttons[i]);
            AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog lists four platforms. Item 1 is reported as WEIXIN_CIRCLE in the toast
            // checked below.
            assertEquals(4, list.getListView().getCount());
            shadowOf(list).clickOnItem(1);
            settle();
            // The share leaves as an ACTION_CHOOSER intent wrapping the send intent. Its
            // EXTRA_TEXT is the invite text and the link joined by one space.
            Intent chooser = shadowOf(screens[i]).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            String sent = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
            assertEquals(Defaultcontent.text + " " + Defaultcontent.url, sent);
            assertEquals("WEIXIN_CIRCLE 分享成功啦", toast());

            // Second round: the list is opened again and cancelled. The unchanged toast count
            // shows that cancelling reports nothing.
            click(screens[i], buttons[i]);
            int toasts = ShadowToast.shownToastCount();
            ShadowAlertDialog.getLatestAlertDialog().cancel();
            settle();
            assertEquals(toasts, ShadowToast.shownToastCount());
        }
    }
}
