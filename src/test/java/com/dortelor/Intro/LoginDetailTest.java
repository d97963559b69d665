/*
 * Tests the login popup that opens over Home when the cart needs a session: email login, a refused
 * password, the password-reset dialog and Facebook login. Each test starts from openFromHome. It
 * reads preferences for the stored session and the backend state for effects such as the phone id
 * or a queued mail. The Facebook test answers the SDK's login activity with a result built by
 * reflection, then sets the current profile directly.
 */
package com.dortelor.Intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Home.Home;
import com.dortelor.backend.BackendServer;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginDetailTest extends ScreenTestBase {

    /** Home's cart needs a login: checkAuth opens the login popup over Home. */
    private LoginDetail openFromHome() {
        // The intent Home starts is reused to start the popup as its own activity.
        start(Home.class).findViewById(R.id.a_ic_cart).performClick();
        return start(LoginDetail.class, waitForStarted(LoginDetail.class));
    }

    @Test
    public void emailLoginFromAHomeActionStoresTheUserAndCloses() throws Exception {
        LoginDetail login = openFromHome();
        logInOn(login, "dortelor@example.com", "dortelor1");
        waitUntil(login::isFinishing);
        // Both the user's index and the address typed are kept in preferences as the session.
        assertEquals("1", prefs().getString("user_idx", ""));
        assertEquals("dortelor@example.com", prefs().getString("user_id", ""));
        // The default "?" makes a missing token fail both comparisons instead of matching an empty
        // phone id.
        String token = prefs().getString("token", "?");             // as RegistrationIntentService stored it
        assertEquals(token, prefs().getString("user_phoneid", ""));
        assertEquals(token, BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("user_phoneid").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginDetail login = openFromHome();
        logInOn(login, "dortelor@example.com", "dortelor2");
        waitUntil(() -> "비밀번호가 일치하지 않습니다.".equals(lastToast()));
        assertFalse(login.isFinishing());
        // user_id stays empty, so no session was stored.
        assertEquals("", prefs().getString("user_id", ""));
    }

    @Test
    public void forgottenPasswordRefusesAnAddressWithoutAtAndMailsAValidOne() {
        LoginDetail login = openFromHome();
        login.findViewById(R.id.tv_finding_pw).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("dortelor.example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "이메일 형식이 올바르지 않습니다".equals(lastToast()));
        // An address without "@" is refused before any request, so the backend state has no mails
        // table at all.
        assertFalse(BackendServer.state().has("mails"));

        login.findViewById(R.id.tv_finding_pw).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("dortelor@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "임시 비밀번호를 이메일로 보내드렸습니다.".equals(lastToast()));
        // The reset adds a mail row addressed to the typed address.
        assertEquals("dortelor@example.com", BackendServer.state().getAsJsonArray("mails").get(0).getAsJsonObject().get("to").getAsString());
    }

    @Test
    public void facebookLoginLogsInTheFacebookUserAndReturnsToHome() throws Exception {
        LoginDetail login = openFromHome();
        login.findViewById(R.id.login_button).performClick();
        // Facebook's login screen answers with a token; then the SDK loads the user's profile
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        // The SDK's login request travels in the started intent's bundle. It is needed to build a
        // result that the SDK accepts.
        Parcelable request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token", app.getString(R.string.facebook_app_id), "200000000000002",
                Collections.singleton("public_profile"), null, null, null, null);
        // createTokenResult is not public, so it is looked up by name on LoginClient$Result, using
        // the request's runtime class, and made accessible. It is invoked with a null target.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Bundle result = new Bundle();
        result.putParcelable("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        // Delivering the bundle as RESULT_OK completes the SDK's login with the token.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, new Intent().putExtras(result));
        // The profile is set directly. Its full name becomes the new user's nickname, as the later
        // assertion checks.
        Profile.setCurrentProfile(new Profile("200000000000002", "Mina", null, "Kim", "Mina Kim", null));

        // a new user is asked for the marketing opt-in first
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rel_apply) != null);
        // The dialog is waited for until it has the opt-in view, so an earlier dialog without it
        // is not clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_apply).performClick();
        waitUntil(login::isFinishing);
        JsonObject user = null;
        // The new user's index is not known in advance, so the row is found by its Facebook id,
        // which is stored as user_id.
        for (JsonElement u : BackendServer.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("user_id").getAsString().equals("200000000000002")) user = u.getAsJsonObject();
        }
        assertEquals("Mina Kim", user.get("user_nik").getAsString());
        assertEquals(user.get("user_idx").getAsString(), prefs().getString("user_idx", ""));
        // The session records the Facebook login type alongside the index.
        assertEquals(DortelorApplication.TYPE_LOGIN_FACEBOOK, prefs().getString("user_type", ""));
    }
}
