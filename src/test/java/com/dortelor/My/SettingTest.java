package com.dortelor.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Home.Home;
import com.dortelor.Intro.LoginDetail;
import com.dortelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends ScreenTestBase {

    private void confirm(Setting setting, int action) {
        setting.findViewById(action).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logOutClearsTheStoredUserSoHomeAsksForLoginAgain() throws Exception {
        logInSeedUser();
        confirm(start(Setting.class), R.id.txt_log_out);
        Home home = start(Home.class, waitForStarted(Home.class));
        assertEquals("로그아웃 되었습니다.", lastToast());
        SharedPreferences prefs = app.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        assertEquals("", prefs.getString("user_id", "?"));
        home.findViewById(R.id.a_ic_cart).performClick();
        waitForStarted(LoginDetail.class);
    }

    @Test
    public void withdrawalRemovesTheUserOnTheServer() throws Exception {
        logInSeedUser();
        confirm(start(Setting.class), R.id.txt_withdrawal);
        waitForStarted(Home.class);
        assertEquals("탈퇴 처리 되었습니다. 그동안 이용해 주셔서 감사합니다.", lastToast());
        assertFalse(BackendServer.state().getAsJsonArray("users").toString().contains("dortelor@example.com"));
        assertEquals("", app.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE).getString("user_id", ""));
    }
}
