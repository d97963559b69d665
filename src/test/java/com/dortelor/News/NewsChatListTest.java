/*
 * Checks the chat room list on the news screen. Two rooms are seeded through ChatServer: one with
 * the shop user 11 and one with user 2. The test checks row order, names, last messages and unread
 * counts, and that a message arriving while the list is shown moves its room to the top. It then
 * opens a room and mutes it there, reopens the list to see the mute icon and the cleared unread
 * count, and unmutes from the room.
 */
package com.dortelor.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dortelor.R;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.News.NewsAlram.NewsActivity;
import com.dortelor.backend.BackendServer;
import com.sendbird.android.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's chat rooms in News with last message and unread count; a room is opened, muted and unmuted. */
@RunWith(RobolectricTestRunner.class)
public class NewsChatListTest extends NewsTestBase {

    @Test
    public void chatRoomsShowLastMessageAndUnreadCountAndKeepTheirMute() throws Exception {
        logInSeedUser();
        ChatServer.setUserInfo("11", "admin", "");
        ChatServer.setUserInfo("2", "스타일리", "");
        // Rooms are found by the URL ChatServer derives from the two user ids; in the list, the
        // room with 11 shows a room name rather than the registered admin name.
        String shop = ChatServer.distinctChannelUrl("1", "11");
        ChatServer.sendUserMessageAs(shop, "11", "주문하신 상품이 발송되었습니다.");
        String style = ChatServer.distinctChannelUrl("1", "2");
        ChatServer.sendUserMessageAs(style, "2", "안녕하세요");
        ChatServer.sendUserMessageAs(style, "2", "코디 질문이요");

        NewsActivity news = openNewsFromStart();
        ListView list = news.findViewById(R.id.news_list);
        // getChildCount counts laid-out rows, so the wait also covers the list being drawn.
        waitUntil(() -> list.getChildCount() == 2);
        // User 2's room comes first because its last message was sent later, and its two unsent
        // replies show a count of 2.
        assertRoom(row(list, 0), "스타일리", "코디 질문이요", "2", false);
        assertRoom(row(list, 1), "코디앱 문의", "주문하신 상품이 발송되었습니다.", "1", false);

        ChatServer.sendUserMessageAs(shop, "11", "확인 부탁드려요");   // arrives while the list shows
        // A new shop message moves that room to the top and raises its unread count to 2.
        waitUntil(() -> text(row(list, 0), R.id.txt_content).equals("확인 부탁드려요"));
        assertRoom(row(list, 0), "코디앱 문의", "확인 부탁드려요", "2", false);

        // Position 1 now holds user 2's room, so the click must start a chat for that URL with
        // user 2.
        list.performItemClick(row(list, 1), 1, 0);
        Intent open = nextStarted();
        assertEquals(style, open.getStringExtra("channel_url"));
        assertEquals(2, open.getIntExtra("chat_your_id", 0));
        ChatActivity chat = start(ChatActivity.class, open);
        ImageView alarm = chat.findViewById(R.id.img_alarm);
        waitUntil(() -> drawable(alarm) == R.drawable.ic_alram);
        click(alarm);
        waitUntil(() -> drawable(alarm) == R.drawable.ic_alram_block);
        // Muting stores the room URL in the chat_mutes table.
        assertEquals(style, BackendServer.state().getAsJsonArray("chat_mutes").get(0).getAsJsonObject().get("chatURL").getAsString());

        ListView again = start(NewsActivity.class).findViewById(R.id.news_list);   // News opened again
        // The wait also requires the mute icon, so the row is checked only once it shows the mute
        // state.
        waitUntil(() -> again.getChildCount() == 2 && shown(row(again, 1).findViewById(R.id.img_alarm)));
        // The room was read when it was opened, so it shows no unread badge and null is passed.
        assertRoom(row(again, 1), "스타일리", "코디 질문이요", null, true);        // read in the room
        ChatServer.sendUserMessageAs(style, "2", "답장 기다릴게요");
        waitUntil(() -> text(row(again, 0), R.id.txt_content).equals("답장 기다릴게요"));
        // A message that arrives after the visit counts as 1 unread, and the row stays muted.
        assertRoom(row(again, 0), "스타일리", "답장 기다릴게요", "1", true);

        // The chat screen opened earlier is still used, so unmuting there empties chat_mutes.
        click(alarm);                                                             // unmuted in the room
        waitUntil(() -> drawable(alarm) == R.drawable.ic_alram);
        assertEquals(0, BackendServer.state().getAsJsonArray("chat_mutes").size());
    }

    /**
     * A null unread means the badge must be hidden; otherwise it must show that text. The date
     * must be non-empty, but its value is not checked.
     */
    private static void assertRoom(View row, String name, String lastMessage, String unread, boolean muted) {
        assertEquals(name, text(row, R.id.txt_name));
        assertEquals(lastMessage, text(row, R.id.txt_content));
        assertEquals(unread != null, shown(row.findViewById(R.id.rel_txt_cnt)));
        if (unread != null) {
            assertEquals(unread, text(row, R.id.txt_unread_cnt));
        }
        assertEquals(muted, shown(row.findViewById(R.id.img_alarm)));
        assertFalse(text(row, R.id.txt_date).isEmpty());
    }
}
