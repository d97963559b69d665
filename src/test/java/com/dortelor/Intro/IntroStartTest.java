/*
 * Starts the intro three ways: as the launcher would, from a push extra, and with a stored user.
 * Each path must end at Home. The logged-out run also checks that the splash view shows and that
 * the splash image path is saved to preferences. The stored-user run checks that the token in
 * preferences reaches the backend's user row and that SendBird's current user is user 1.
 */
package com.dortelor.Intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Home.Home;
import com.dortelor.backend.BackendServer;
import com.sendbird.android.SendBird;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroStartTest extends ScreenTestBase {

    private IntroActivity launch() {
        // The package's launch intent is used so the test also covers the manifest's launcher
        // entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(IntroActivity.class, launch);
    }

    @Test
    public void loggedOutStartShowsTheSplashAndReachesHome() {
        assertTrue(app instanceof DortelorApplication);
        IntroActivity intro = launch();
        assertTrue(shown(intro.findViewById(R.id.img_intro_2)));
        waitForStarted(Home.class);
        assertTrue(intro.isFinishing());
        // The expected path is built from PATH_S3, so it follows that constant.
        assertEquals(DortelorApplication.PATH_S3 + "splash/splash.jpg", prefs().getString("img_splash", ""));
        // Without a login, no phone id is written to the seed user.
        assertFalse(BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject().has("user_phoneid"));
    }

    @Test
    public void aLikePushNamingNoOutfitReachesHome() {
        // as MyGcmListenerService starts it for an "L" push without codi_idx
        start(IntroActivity.class, new Intent(app, IntroActivity.class).putExtra("from_push", 1));
        waitForStarted(Home.class);
    }

    @Test
    public void storedUserLogsInAgainAndReachesHome() throws Exception {
        logInSeedUser();
        prefs().edit().putString("token", "device-token").commit();   // as RegistrationIntentService stores it
        launch();
        waitForStarted(Home.class);
        assertEquals("device-token", BackendServer.state().getAsJsonArray("users").get(0).getAsJsonObject().get("user_phoneid").getAsString());
        assertEquals("1", SendBird.getCurrentUser().getUserId());
    }
}
