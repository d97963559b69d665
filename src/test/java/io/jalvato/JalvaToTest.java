package io.jalvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import io.jalvato.annotation.DeepLink;
import io.jalvato.statistics.StateContainer;
import io.jalvato.tasks.CompletableFuture;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * io.jalvato's first launch against a small stats server on a free port: the launch is reported
 * and the deferred link the server holds is routed to a @DeepLink activity of the manifest, which
 * JalvaTo.init finds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JalvaToTest {

    @DeepLink("item/{{id}}")
    public static class ItemActivity extends Activity {
    }

    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private volatile String deferredLink = "";
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stat/mobile/1", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer;
            try {
                JSONObject event = new JSONObject(body);
                events.add(event);
                answer = new JSONObject().put("rawDeeplink", event.getInt("eventCategory") == 104 ? deferredLink : "")
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("jalvato.host", "http://127.0.0.1:" + server.getAddress().getPort());

        // JalvaTo keeps its state in statics for the process: start each test as a new process.
        JalvaTo.referrerFuture = new CompletableFuture<>();
        JalvaTo.uuidFetchFinishFuture = new CompletableFuture<>();
        JalvaTo.initFinishFuture = new CompletableFuture<>();
        java.lang.reflect.Field clicked = StateContainer.class.getDeclaredField("deepLinkClicked");
        clicked.setAccessible(true);
        clicked.setBoolean(null, false);

        app = RuntimeEnvironment.getApplication();
        ActivityInfo item = new ActivityInfo();
        item.name = ItemActivity.class.getName();
        item.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(item);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("jalvato.host");
    }

    @Test
    public void firstLaunchSendsLaunchEventAndRoutesDeferredLink() throws Exception {
        deferredLink = "dortelor://item/7?campaign=spring";
        JalvaTo.init(app, "1", "app-token");

        Intent routed = awaitRouted();
        assertEquals(ItemActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("7", routed.getStringExtra("id"));
        assertEquals("spring", routed.getStringExtra("campaign"));
        JSONObject launch = awaitEvent(108);
        assertEquals(Session.getCurrent().getInitialTransactionId(),
                launch.getJSONObject("clientData").getString("canonicalUserUUID"));
        assertTrue(awaitEvent(104).has("uuid"));
    }

    private Intent awaitRouted() throws InterruptedException {
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private JSONObject awaitEvent(int category) throws Exception {
        for (int i = 0; i < 400; i++) {
            for (JSONObject event : events) {
                if (event.getInt("eventCategory") == category) {
                    return event;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no event " + category + " in " + events);
    }
}
