package com.dortelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dortelor.Common.CryptLib;
import com.dortelor.backend.BackendServer;
import com.sendbird.android.ChatServer;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the job tests share: the backend replacement running with its seed state, a way to let app time
 * pass until an answer has arrived, the stored login the app itself writes, and the screen a job starts.
 */
public abstract class ScreenTestBase {

    protected Application app;

    @Before
    public void startBackend() {
        BackendServer.start();
        BackendServer.reset();
        ChatServer.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper, letting background requests finish, until the condition holds (10 s at most). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets app time pass (ms of looper time, with real time for background requests). */
    protected void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the user in the preferences as LoginDetail does after a successful e-mail login. */
    protected void logIn(String userIdx, String email, String password, String nik) throws Exception {
        app.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE).edit()
                .putString("user_pass", new CryptLib().encrypt(password, "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV"))
                .putString("user_type", com.dortelor.Common.DortelorApplication.TYPE_LOGIN)
                .putString("user_id", email)
                .putString("user_idx", userIdx)
                .putInt("user_ostype", 1)
                .putString("user_nik", nik)
                .commit();
    }

    /** The seeded user 1 (dortelor@example.com). */
    protected void logInSeedUser() throws Exception {
        logIn("1", "dortelor@example.com", "dortelor1", "도르텔");
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity started anywhere in the app, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the next started activity of that class (others started on the way are skipped). */
    protected Intent waitForStarted(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next;
            while ((next = nextStarted()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** ButterKnife turns bound clicks back on by a post to the main looper; a test that ended right after a click left them off. */
    @Before
    public void enableBoundClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
