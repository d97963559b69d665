package com.dortelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.dortelor.Common.CryptLib;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -q test -Dtest=AppLauncher`. Launches the manifest's launcher with the real
 * Application, lets app time pass so it moves on as the code says, follows each screen it starts,
 * writes a PNG of each under target/screens/ and prints its view tree. With -Ddortelor.user=<a seeded
 * user's e-mail> that user's login is stored first, as after an e-mail login, so the start logs in again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        String user = System.getProperty("dortelor.user", "");
        if (!user.isEmpty()) {
            storeLogin(user);
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(intent);
        for (int screen = 1; activity != null && screen <= 6; screen++) {
            // app time passes about as fast as real time, so the server's answers arrive as on a device
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(80);
            }
            show(activity, screen);
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : launch(next);
        }
    }

    /** Stores a seeded user as LoginDetail does after an e-mail login, so the start logs in again by itself. */
    private void storeLogin(String userId) throws Exception {
        for (JsonElement row : BackendServer.state().getAsJsonArray("users")) {
            JsonObject u = row.getAsJsonObject();
            if (u.get("user_id").getAsString().equals(userId)) {
                RuntimeEnvironment.getApplication().getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE).edit()
                        .putString("user_pass", new CryptLib().encrypt(u.get("user_pass").getAsString(), "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV"))
                        .putString("user_type", DortelorApplication.TYPE_LOGIN)
                        .putString("user_id", userId)
                        .putString("user_idx", u.get("user_idx").getAsString())
                        .putInt("user_ostype", 1)
                        .putString("user_nik", u.get("user_nik").getAsString())
                        .commit();
                System.out.println("== stored login of " + userId);
                return;
            }
        }
        throw new IllegalArgumentException("no seeded user " + userId);
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== screen " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + png + " (" + w + "x" + h + ")");
        print(root, "");
    }

    private void print(View view, String indent) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            id = " #" + view.getId();
        }
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
