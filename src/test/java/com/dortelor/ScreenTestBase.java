package com.dortelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortelor.Common.CryptLib;
import com.dortelor.Intro.LoginDetail;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sendbird.android.ChatServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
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

    /**
     * Idles the main looper, letting background requests finish, until the condition holds (30 s at most, for slow
     * machines). The condition reads the server's state while no request changes it.
     */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            synchronized (BackendServer.class) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 30 s");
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
        prefs().edit()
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

    /** Runs the services the app has started, as the system would (e.g. the GCM registration a login waits for). */
    protected void runStartedServices() throws Exception {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent() == null) continue;
            Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
        }
    }

    /** Logs in on the login popup (as checkAuth opens it) with e-mail and password, as a user does. */
    protected LoginDetail logInOnScreen(String email, String password) throws Exception {
        return logInOn(start(LoginDetail.class, new Intent(app, LoginDetail.class).putExtra("from_where", 1)), email, password);
    }

    /** Types and sends the login; the app posts it once the GCM registration (run here) has broadcast its token. */
    protected LoginDetail logInOn(LoginDetail login, String email, String password) throws Exception {
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.txt_login).performClick();
        runStartedServices();
        return login;
    }

    /** Runs what the last clicks posted: ButterKnife takes no click again until its re-enabling runnable ran. */
    @After
    public void idleAfterTest() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's preferences, where the login and the device token are stored. */
    protected SharedPreferences prefs() {
        return app.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The drawable resource an image view shows. */
    protected static int drawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Rows of a server table whose two fields hold these values (key2 null: the first alone). */
    protected static int rows(String table, String key1, int value1, String key2, int value2) {
        int count = 0;
        for (JsonElement e : BackendServer.state().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key1).getAsInt() == value1 && (key2 == null || o.get(key2).getAsInt() == value2)) count++;
        }
        return count;
    }

    /** Lays a list out and returns it, with the rows it shows as its children. */
    protected static AbsListView layOut(Activity screen, int id) {
        AbsListView list = screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** A small picture file, as the gallery hands one back: its file Uri. */
    protected Uri picture(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }
}
