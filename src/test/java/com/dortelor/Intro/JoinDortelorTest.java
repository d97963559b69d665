/*
 * Tests sign-up reached from the login popup. On each submit the field checks run in a fixed
 * order, each refusing with its own toast, and only valid fields add a user. The seed data holds
 * five users, so every refusal must leave the count at 5, and a new user lands at index 5. The new
 * account is then proved by logging in after the session is cleared.
 */
package com.dortelor.Intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoinDortelorTest extends ScreenTestBase {

    /** The login popup's "가입하기" opens the sign-up screen. */
    private JoinDortelor openFromLogin() {
        // The popup is started with from_where 1. The intent its join link starts is then used to
        // start the sign-up screen for real.
        LoginDetail login = start(LoginDetail.class, new Intent(app, LoginDetail.class).putExtra("from_where", 1));
        login.findViewById(R.id.tv_join).performClick();
        return start(JoinDortelor.class, waitForStarted(JoinDortelor.class));
    }

    /**
     * Submits and waits for this exact toast, so a refusal with any other message never satisfies
     * the wait.
     */
    private void refusedWith(JoinDortelor join, String message) {
        join.findViewById(R.id.txt_start_dortelor).performClick();
        waitUntil(() -> message.equals(lastToast()));
    }

    @Test
    public void eachFieldCheckRefusesWithItsMessage() {
        JoinDortelor join = openFromLogin();
        // Each field is corrected only after its own message shows, which proves the order: email
        // format, password, nickname length, terms, confirmation, and last a nickname already
        // taken in the backend.
        type(join, R.id.et_email, "mina.example.com");
        refusedWith(join, "이메일 형식이 올바르지 않습니다");
        type(join, R.id.et_email, "mina@example.com");
        type(join, R.id.et_password, "abcdef");
        refusedWith(join, "비밀번호 형식이 올바르지 않습니다. (6글자 이상)");
        type(join, R.id.et_password, "mina1234");
        type(join, R.id.et_nick, "미");
        refusedWith(join, "닉네임을 정해주세요(2글자~6글자)");
        type(join, R.id.et_nick, "도르텔");
        refusedWith(join, "사용 약관 동의를 체크해주세요 ");
        join.findViewById(R.id.rb_agree).performClick();
        type(join, R.id.et_password_re, "mina1235");
        refusedWith(join, "비밀번호를 다시 확인해주세요");
        type(join, R.id.et_password_re, "mina1234");
        refusedWith(join, "도르텔은(는) 이미 존재하는 닉네임입니다.");
        assertEquals(5, BackendServer.state().getAsJsonArray("users").size());
    }

    @Test
    public void aPasswordChangedAfterItsConfirmationIsRefused() {
        JoinDortelor join = openFromLogin();
        type(join, R.id.et_email, "mina@example.com");
        type(join, R.id.et_password, "mina1234");
        type(join, R.id.et_password_re, "mina1234");
        // The password changes after the confirmation was typed, so the match must be checked at
        // submit time, not when the confirmation is entered.
        type(join, R.id.et_password, "mina5678");
        type(join, R.id.et_nick, "미나");
        join.findViewById(R.id.rb_agree).performClick();
        refusedWith(join, "비밀번호를 다시 확인해주세요");
        assertEquals(5, BackendServer.state().getAsJsonArray("users").size());
    }

    @Test
    public void validFieldsCreateTheUserWhoCanThenLogIn() throws Exception {
        JoinDortelor join = openFromLogin();
        type(join, R.id.et_email, "mina@example.com");
        type(join, R.id.et_password, "mina1234");
        type(join, R.id.et_password_re, "mina1234");
        type(join, R.id.et_nick, "미나");
        join.findViewById(R.id.rb_agree).performClick();
        join.findViewById(R.id.txt_start_dortelor).performClick();
        // A successful sign-up moves on to the intro tutorial and finishes the sign-up screen.
        waitForStarted(IntroTutorial.class);
        assertTrue(join.isFinishing());
        // Index 5 is the first row after the five seed users.
        JsonObject user = BackendServer.state().getAsJsonArray("users").get(5).getAsJsonObject();
        assertEquals("미나", user.get("user_nik").getAsString());
        // Sign-up also stores the new user's index as the session.
        assertEquals(user.get("user_idx").getAsString(), prefs().getString("user_idx", ""));

        prefs().edit().clear().commit();
        logInOnScreen("mina@example.com", "mina1234");
        waitUntil(() -> prefs().getString("user_idx", "").equals(user.get("user_idx").getAsString()));
    }
}
