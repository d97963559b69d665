/*
 * Covers the settings screen. Logout and withdrawal are each confirmed through the alert's
 * positive button, and both the stored user id and the backend users are checked. The consent test
 * opens the alarm panel and waits for the toggles to match user 2's seeded values. It flips each
 * of the five rows, checking the optin row and the icon each time, then reopens the screen to read
 * the values back. Finally the all-push row turns every consent off after a confirmation, and a
 * second tap turns them all on.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Home.Home;
import com.dortelor.Intro.LoginDetail;
import com.dortelor.My.MyPage.MyPageActivity;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends ScreenTestBase {

    /**
     * Taps the row and accepts the confirmation dialog it opens, because the action runs only
     * after the positive button.
     */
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
        // The default of ? tells an id cleared to an empty string apart from a missing key, so the
        // check proves the id was written as empty.
        assertEquals("", prefs().getString("user_id", "?"));
        // The cart tap now leads to login, which shows the app no longer treats anyone as logged
        // in.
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
        assertEquals("", prefs().getString("user_id", ""));
    }

    /**
     * ROWS, ICONS, KEYS and SEEDED line up by index; ICONS and SEEDED have a sixth entry for the
     * all-push toggle, which has no row or key here.
     */
    private static final int[] ROWS = {R.id.rel_benefit, R.id.rel_follow, R.id.rel_hit, R.id.rel_comment, R.id.rel_sell};
    private static final int[] ICONS = {R.id.iv_benefit, R.id.iv_follow, R.id.iv_hit, R.id.iv_comment, R.id.iv_sell, R.id.iv_push};
    private static final String[] KEYS = {"OI_AGREE", "OI_FOLLOW", "OI_HIT", "OI_COMMENT", "OI_SELL"};

    /** The seeded settings of user 2. */
    private static final boolean[] SEEDED = {false, true, false, true, true, true};

    /**
     * Returns user 2's value for a consent key from the optin table, or -1 when user 2 has no row,
     * a value that matches neither 0 nor 1.
     */
    private static int saved(String key) {
        for (JsonElement e : BackendServer.state().getAsJsonArray("optin")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("user_idx").getAsInt() == 2) return row.get(key).getAsInt();
        }
        return -1;
    }

    /**
     * A toggle counts as on only when its image is the on drawable; any other drawable counts as
     * off.
     */
    private static boolean on(Setting s, int icon) {
        return drawable(s.findViewById(icon)) == R.drawable.img_toggle_on;
    }

    /** Opens the alarm settings from the Setting screen and waits until the toggles show what the server holds. */
    private void openAlarms(Setting s, boolean[] expected) {
        s.findViewById(R.id.alram_setting).performClick();
        waitUntil(() -> {
            // The condition fails while any icon is not yet inflated or differs from the expected
            // state, so the wait covers both the panel opening and the server values arriving.
            for (int i = 0; i < ICONS.length; i++) if (s.findViewById(ICONS[i]) == null || on(s, ICONS[i]) != expected[i]) return false;
            return true;
        });
    }

    @Test
    public void versionAndEachConsentSavedAndReadBack() throws Exception {
        logIn("2", "style@example.com", "style1234", "스타일리");
        MyPageActivity my = start(MyPageActivity.class);
        my.findViewById(R.id.ic_setting).performClick();
        Setting s = start(Setting.class, nextStarted());
        assertEquals("1.0.0", text(s, R.id.txt_version));

        openAlarms(s, SEEDED);
        boolean[] flipped = new boolean[ICONS.length];
        for (int i = 0; i < ROWS.length; i++) {
            // Each click must store the opposite of the seed: row 0 starts false, so OI_AGREE has
            // to become 1, while row 1 starts true and must become 0. row and value are copied
            // into locals that the lambda can capture.
            int row = i, value = SEEDED[i] ? 0 : 1;
            flipped[i] = !SEEDED[i];
            s.findViewById(ROWS[i]).performClick();
            waitUntil(() -> saved(KEYS[row]) == value && on(s, ICONS[row]) == (value == 1));
        }
        // The loop fills only the first five entries, so the all-push entry is set by hand to on.
        flipped[5] = true;

        Setting again = start(Setting.class);
        openAlarms(again, flipped);

        // all off asks first, as the benefit consent is on; its withdrawal is a dated notice
        again.findViewById(R.id.rel_push).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !on(again, R.id.iv_push) && !on(again, R.id.iv_comment));
        assertTrue(lastToast().startsWith("맵씨 푸시 알림 서비스\n수신 거부 완료"));
        // After the confirmed all-off, every key is 0 on the server, not only the one whose icon
        // was checked.
        for (String key : KEYS) assertEquals(0, saved(key));

        again.findViewById(R.id.rel_push).performClick();
        waitUntil(() -> on(again, R.id.iv_follow));
        assertTrue(lastToast().startsWith("맵씨 푸시 알림 서비스\n수신 동의 완료"));
        for (String key : KEYS) assertEquals(1, saved(key));
    }
}
