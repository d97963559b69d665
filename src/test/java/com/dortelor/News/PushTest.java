/*
 * Drives push handling through the app's GCM listener and its intent service. Each push is built
 * as JSON under "m", and its notification is read back from the shadow NotificationManager. The
 * notification's saved tap intent is then started on IntroActivity, to see which screen the start
 * forwards to. push() checks the notification and returns the tap intent, and assertTapOpens
 * starts the intro with it and waits for the expected activity. The chat test also sends messages
 * between two logged-in users through ChatActivity and the backend's "pushes" table. It checks
 * that a chat push posts no notification while a chat is the top task.
 */
package com.dortelor.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dortelor.R;
import com.dortelor.Data.NewsData.ChatRoomData.ChatMsgData;
import com.dortelor.Gcm.GCMNotificationIntentService;
import com.dortelor.Gcm.MyGcmListenerService;
import com.dortelor.Home.CodiDetail;
import com.dortelor.Home.Home;
import com.dortelor.Home.WebActivity;
import com.dortelor.Intro.IntroActivity;
import com.dortelor.My.Coupon.CouponActivity;
import com.dortelor.My.Event.EventActivity;
import com.dortelor.My.FashionTip.FashionTipActivity;
import com.dortelor.My.Point.PointActivity;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.News.NewsAlram.NewsActivity;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sendbird.android.ChatServer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push of each type shows a notification whose tap opens, through the start, the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends NewsTestBase {

    @Test
    public void eachPushTypeNotifiesAndItsTapOpensItsScreen() throws Exception {
        // The login stays stored for every push below, so each tap reaches its target screen
        // through the start.
        logInSeedUser();
        // codi_idx travels as the JSON string "3", yet the opened screen reads it back as an int
        // extra.
        assertEquals(3, assertTapOpens("L", ",\"codi_idx\":\"3\"", 9001, CodiDetail.class).getIntExtra("codi_idx", 0));
        assertEquals(5, assertTapOpens("C", ",\"codi_idx\":\"5\"", 9001, CodiDetail.class).getIntExtra("codi_idx", 0));
        assertTapOpens("F", "", 9001, NewsActivity.class);
        // Types "14" and "15" post under notification id 9002, and the other types under 9001, so
        // push() looks each one up by that id.
        assertTapOpens("14", "", 9002, EventActivity.class);
        assertEquals(11, assertTapOpens("CS", ",\"chatID\":\"11\"", 9001, ChatActivity.class).getIntExtra("chat_your_id", 0));
        assertEquals("room_1", assertTapOpens("MSG", ",\"chatURL\":\"room_1\"", 9001, ChatActivity.class).getStringExtra("channel_url"));
        // An FT push with an empty url opens FashionTipActivity, while the next one, with a url,
        // opens WebActivity and passes the url as "str_url".
        assertTapOpens("FT", ",\"url\":\"\"", 9001, FashionTipActivity.class);
        assertEquals("http://tip.example/1", assertTapOpens("FT", ",\"url\":\"http://tip.example/1\"", 9001, WebActivity.class).getStringExtra("str_url"));
        assertTapOpens("CP", "", 9001, CouponActivity.class);
        assertTapOpens("S", "", 9001, PointActivity.class);
        assertTapOpens("15", "", 9002, Home.class);                       // a notice: the start goes on to Home
    }

    @Test
    public void aChatPushOpensTheRoomWhoseReplyPushesTheSender() throws Exception {
        logInSeedUser();
        // Registers user 2's nickname with ChatServer, so the room's title can show it once the
        // room exists.
        ChatServer.setUserInfo("2", "스타일리", "");
        ChatActivity mine = start(ChatActivity.class,                     // as Profile's chat button starts it
                new Intent(app, ChatActivity.class).putExtra("channel_url", "").putExtra("chat_your_id", 2));
        waitUntil(() -> text(mine, R.id.txt_top).equals("스타일리"));     // the room is made
        type(mine, R.id.msg_chat_content, "안녕하세요");
        click(mine.findViewById(R.id.msg_send));
        JsonArray pushes = BackendServer.state().getAsJsonArray("pushes");
        // Sending adds one entry to the backend's pushes table, which carries the room URL and the
        // receiver, user 2.
        waitUntil(() -> pushes.size() == 1);
        JsonObject sent = pushes.get(0).getAsJsonObject();
        // The expected room is the distinct channel between users 1 and 2, the same URL both sides
        // must use.
        String room = ChatServer.distinctChannelUrl("1", "2");
        assertEquals(room, sent.get("chatURL").getAsString());
        assertEquals("2", sent.get("receiver").getAsString());
        // Closes the first user's chat before the preferences are switched to user 2.
        mine.finish();

        logIn("2", "style@example.com", "style1234", "스타일리");          // the receiver's phone
        // The text takes the "sender: message" form, built from the recorded push, and the room
        // URL goes in as chatURL.
        Intent tap = push("MSG", sent.get("sender").getAsString() + ": " + sent.get("message").getAsString(),
                ",\"chatURL\":\"" + room + "\"", 9001);
        start(IntroActivity.class, tap);
        ChatActivity theirs = start(ChatActivity.class, waitForStarted(ChatActivity.class));
        ListView list = theirs.findViewById(R.id.LIST_CODI_MORE_COMMENT);
        // The receiver's room loads its history in the background: one message, the greeting sent
        // above.
        waitUntil(() -> list.getCount() == 1);
        assertEquals(4, ((ChatMsgData) list.getAdapter().getItem(0)).getType());
        assertEquals("안녕하세요", ((ChatMsgData) list.getAdapter().getItem(0)).getMessage());
        type(theirs, R.id.msg_chat_content, "반가워요");
        click(theirs.findViewById(R.id.msg_send));
        // The reply records a second push, which goes back to user 1 in the same room.
        waitUntil(() -> pushes.size() == 2);
        assertEquals(room, pushes.get(1).getAsJsonObject().get("chatURL").getAsString());
        assertEquals("1", pushes.get(1).getAsJsonObject().get("receiver").getAsString());

        // The shadow ActivityManager reports a single task whose top activity is ChatActivity, so
        // the listener sees a chat already open.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, ChatActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Clearing earlier notifications keeps an older id-9001 notification from hiding whether
        // this delivery posted one.
        notifications().cancelAll();
        deliver("MSG", "도르텔: 또 만나요", "");                            // the chat is on top: no notification
        assertNull(shadowOf(notifications()).getNotification(9001));

        click(theirs.findViewById(R.id.rel_back));                        // opened from a push: back goes Home
        // Back must finish the room and start Home, because the room was reached from a push and
        // not from Home.
        assertTrue(theirs.isFinishing());
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theBroadcastPathNotifiesAPushOfALetterType() {
        // This path passes "m" as an intent extra, not in a listener Bundle, and sends notice_cnt
        // as a string where deliver() sends a number.
        Intent push = new Intent().putExtra("m", "{\"greetMsg\":\"알림 L\",\"notice_type\":\"L\",\"notice_cnt\":\"1\"}");
        Robolectric.buildIntentService(GCMNotificationIntentService.class, push).handleIntent();
        assertEquals("알림 L", shadowOf(shadowOf(notifications()).getNotification(9001)).getContentText().toString());
    }

    /** The push arrives, its notification shows, and its tap (through the start) opens the screen; returns that screen's intent. */
    private Intent assertTapOpens(String type, String more, int id, Class<?> screen) {
        // The text "알림 " + type differs for each type, so the content-text check ties each
        // notification to its own push.
        Intent tap = push(type, "알림 " + type, more, id);
        start(IntroActivity.class, tap);
        return waitForStarted(screen.asSubclass(android.app.Activity.class));
    }

    private Intent push(String type, String text, String more, int id) {
        // Clearing all notifications first means getNotification(id) can only return this
        // delivery's notification.
        notifications().cancelAll();
        deliver(type, text, more);
        Notification notification = shadowOf(notifications()).getNotification(id);
        assertEquals("Dortelor", shadowOf(notification).getContentTitle().toString());
        assertEquals(text, shadowOf(notification).getContentText().toString());
        // The saved intent is copied before the PendingIntent is cancelled on the next line, so
        // the returned intent keeps its extras.
        Intent tap = new Intent(shadowOf(notification.contentIntent).getSavedIntent());
        notification.contentIntent.cancel();                             // the next push's extras stand alone
        // Every tap goes to IntroActivity; the start then forwards to the screen the push names.
        assertEquals(IntroActivity.class.getName(), tap.getComponent().getClassName());
        return tap;
    }

    /** What the GCM host hands the listener: the push data with its JSON under "m". */
    private void deliver(String type, String text, String more) {
        Bundle data = new Bundle();
        // The JSON is built by string joining, so text and more must contain no unescaped quotes,
        // and more must begin with a comma.
        data.putString("m", "{\"greetMsg\":\"" + text + "\",\"notice_type\":\"" + type + "\",\"notice_cnt\":1" + more + "}");
        // A fresh listener service is built and created for each delivery and handed the Bundle
        // directly.
        Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived("123456789012", data);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
