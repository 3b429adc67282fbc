package com.ml.qingmu.personal;

import com.ml.qingmu.personal.ui.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsLogin() {
        LoginActivity activity = start(LoginActivity.class);
        assertEquals("", text(activity, R.id.et_code));
    }
}
