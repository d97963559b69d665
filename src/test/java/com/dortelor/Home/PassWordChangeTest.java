/*
 * Tests the password change screen against the backend's first user, whose stored password is read
 * straight from the users table after each attempt. A wrong current password and a mismatched
 * confirmation both leave the stored password unchanged. A correct change is then proved by
 * logging in with the new password after the session is cleared.
 */
package com.dortelor.Home;

import static org.junit.Assert.assertEquals;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassWordChangeTest extends ScreenTestBase {

    /**
     * Fills the current password, types the same new value into both new fields, and taps the
     * top-right button, which submits.
     */
    private void change(PassWordChange screen, String current, String fresh) {
        type(screen, R.id.et_password_pre, current);
        type(screen, R.id.et_password_new1, fresh);
        type(screen, R.id.et_password_new2, fresh);
        screen.findViewById(R.id.txt_top_right).performClick();
    }

    private static String storedPassword() {
        return BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("user_pass").getAsString();
    }

    @Test
    public void currentPasswordMustMatchThenTheNewOneLogsIn() throws Exception {
        logInSeedUser();
        PassWordChange screen = start(PassWordChange.class);
        change(screen, "dortelor2", "dortelor9");
        waitUntil(() -> "현재 비밀번호가 일치하지 않습니다.".equals(lastToast()));
        assertEquals("dortelor1", storedPassword());

        change(screen, "dortelor1", "dortelor9");
        waitUntil(() -> "비밀번호가 변경되었습니다.".equals(lastToast()));
        assertEquals("dortelor9", storedPassword());

        // Clearing the preferences drops the stored session, so the login goes through the screen
        // and succeeds only with the new password.
        prefs().edit().clear().commit();
        logInOnScreen("dortelor@example.com", "dortelor9");
        waitUntil(() -> prefs().getString("user_idx", "").equals("1"));
    }

    @Test
    public void aMistypedConfirmationChangesNothing() throws Exception {
        logInSeedUser();
        PassWordChange screen = start(PassWordChange.class);
        type(screen, R.id.et_password_pre, "dortelor1");
        type(screen, R.id.et_password_new1, "dortelor9");
        type(screen, R.id.et_password_new2, "dortelor8");
        screen.findViewById(R.id.txt_top_right).performClick();
        // No reply is awaited here. A fixed idle gives any request time to land before the toast
        // and the stored password are checked.
        idle(1000);
        assertEquals("비밀번호를 다시 확인해주세요", lastToast());
        assertEquals("dortelor1", storedPassword());
    }
}
