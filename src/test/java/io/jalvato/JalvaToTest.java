package io.jalvato;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dortelor.ScreenTestBase;
import com.dortelor.Home.Home;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.jalvato.statistics.DeviceInfo;
import io.jalvato.statistics.StateContainer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * io.jalvato's first launch as the app joins it: DortelorApplication starts it, the backend
 * replacement is its stats server, and the app's @DeepLink screens (Home, "") are its routes.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class JalvaToTest extends ScreenTestBase {

    /**
     * JalvaTo keeps its state for the process: the app starts here as a new process would, with no
     * link clicked yet. (A first-launch check still pending from an earlier test's app routes into
     * this app alike: the SDK hands links to the context of its last init.)
     */
    @Before
    @Override
    public void startBackend() {
        try {
            Field clicked = StateContainer.class.getDeclaredField("deepLinkClicked");
            clicked.setAccessible(true);
            clicked.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.startBackend();
    }

    @Test
    public void firstLaunchReportsTheLaunchAndRoutesTheDeferredLinkHeldForTheDevice() {
        synchronized (BackendServer.class) {
            JsonObject link = new JsonObject();
            link.addProperty("device", DeviceInfo.getDeviceUniqueId());
            link.addProperty("rawDeeplink", "dortelor:///?campaign=autumn");
            BackendServer.state().getAsJsonArray("jalvato_links").add(link);
        }
        Intent home = waitForStarted(Home.class);
        assertEquals("autumn", home.getStringExtra("campaign"));
        assertEquals(0, BackendServer.state().getAsJsonArray("jalvato_links").size());
        waitUntil(() -> event(108, "canonicalUserUUID", Session.getCurrent().getInitialTransactionId()) != null);
    }

    /** The stored event of that category whose clientData holds that value, or null. */
    static JsonObject event(int category, String key, String value) {
        synchronized (BackendServer.class) {
            for (JsonElement e : BackendServer.state().getAsJsonArray("jalvato_events")) {
                JsonObject request = e.getAsJsonObject().getAsJsonObject("request");
                JsonElement v = request.getAsJsonObject("clientData").get(key);
                if (request.get("eventCategory").getAsInt() == category && v != null && v.getAsString().equals(value)) {
                    return request;
                }
            }
            return null;
        }
    }
}
