/*
 * Drives the chat room screen against ChatServer, whose static calls let the test register users,
 * derive room URLs and send incoming messages. One test opens the shop room and checks a single
 * greeting, the refusal of an empty send, a sent message with its push and a reply, then reopens
 * the room to show it is reused and greeted only once. Another opens the room from an item inquiry
 * and checks the question is sent once, then attaches a photo and an item through the plus panel.
 * A third loads 35 messages in two pages, and the last reads and saves chat settings from the news
 * screen.
 */
package com.dortelor.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dortelor.R;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.NewsData.ChatRoomData.ChatMsgData;
import com.dortelor.Home.CategoryAll;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.News.NewsAlram.NewsActivity;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sendbird.android.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A chat room with the shop or another user, its history, what is sent and received, and the chat settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends NewsTestBase {

    /**
     * Type codes as returned by ChatMsgData.getType: own text, own item, own image and the other
     * party's text.
     */
    private static final int ME_MSG = 0, ME_ITEM = 1, ME_IMAGE = 3, YOU_MSG = 4;

    @Test
    public void shopChatIsCreatedOnceGreetsAndCarriesTextBothWays() throws Exception {
        logInSeedUser();
        ChatServer.setUserInfo("11", "admin", "");
        ChatActivity chat = start(ChatActivity.class, shopChat());         // as Setting's 문의 starts it
        ListView list = chat.findViewById(R.id.LIST_CODI_MORE_COMMENT);
        // A new shop room starts with one entry, the shop's greeting.
        waitUntil(() -> list.getCount() == 1);
        assertEquals("맵씨 문의", text(chat, R.id.txt_top));
        assertMessage(list, 0, YOU_MSG, "무엇을 도와드릴까요?");               // the shop's greeting

        EditText field = chat.findViewById(R.id.msg_chat_content);
        // An empty send only raises the toast checked below.
        click(chat.findViewById(R.id.msg_send));                          // nothing typed
        assertEquals("메세지를 입력해주세요.", lastToast());
        field.setText("배송 문의드려요");
        click(chat.findViewById(R.id.msg_send));
        waitUntil(() -> list.getCount() == 2);
        assertMessage(list, 1, ME_MSG, "배송 문의드려요");
        // A successful send clears the field and records one push to 11 for the room URL that
        // ChatServer derives from the two user ids.
        assertEquals("", field.getText().toString());
        String room = ChatServer.distinctChannelUrl("1", "11");
        JsonArray pushes = BackendServer.state().getAsJsonArray("pushes");
        assertEquals(1, pushes.size());
        assertPush(pushes.get(0).getAsJsonObject(), room, "11", "배송 문의드려요");

        // A message sent as user 11 arrives in the open list as the other party's text.
        ChatServer.sendUserMessageAs(room, "11", "네, 확인해 드릴게요");
        waitUntil(() -> list.getCount() == 3);
        assertMessage(list, 2, YOU_MSG, "네, 확인해 드릴게요");

        chat.finish();
        ListView again = start(ChatActivity.class, shopChat()).findViewById(R.id.LIST_CODI_MORE_COMMENT);
        // Reopening with an empty channel URL finds the same room; after an extra wait the count
        // is still 3 and the backend holds one greeting record, so no second greeting was posted.
        waitUntil(() -> again.getCount() == 3);                          // the same room, greeted once
        idle(500);
        assertEquals(3, again.getCount());
        assertMessage(again, 2, YOU_MSG, "네, 확인해 드릴게요");
        assertEquals(room, ChatServer.distinctChannelUrl("1", "11"));
        assertEquals(1, BackendServer.state().getAsJsonArray("chat_hellos").size());
    }

    @Test
    public void itemInquirySendsItsQuestionOnceThenAPhotoAndAnItem() throws Exception {
        logInSeedUser();
        ChatServer.setUserInfo("11", "admin", "");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A controller is used instead of start so the chat can be paused, stopped and resumed
        // around each returned result.
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class,
                shopChat().putExtra("item_name", "울 블렌드 코트")).setup();        // as ItemDetail's 문의 starts it
        ChatActivity chat = screen.get();
        ListView list = chat.findViewById(R.id.LIST_CODI_MORE_COMMENT);
        // With an item name, the room opens with the inquiry as the user's own text, followed by
        // the greeting.
        waitUntil(() -> list.getCount() == 2);
        assertMessage(list, 0, ME_MSG, "상품명 [울 블렌드 코트]에 대한 문의입니다.");
        assertMessage(list, 1, YOU_MSG, "무엇을 도와드릴까요?");

        Intent pick = panelChoice(chat, R.id.ll_image);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        returnResult(screen, pick, new Intent().setData(picture("look.png")));
        // While a picked photo waits to be sent, the picture area replaces the text box, and
        // sending brings the box back.
        assertTrue(shown(chat.findViewById(R.id.ll_picture_place)));
        assertFalse(shown(chat.findViewById(R.id.ll_textbox)));
        click(chat.findViewById(R.id.btn_send));
        waitUntil(() -> list.getCount() == 3);
        assertMessage(list, 2, ME_IMAGE, null);
        // A photo's URL is under the chat folder of the storage path, while an item uses the item
        // folder with a .jpg name built from its index.
        assertTrue(message(list, 2).getImg_Url().startsWith(DortelorApplication.PATH_S3 + "chat/"));
        assertTrue(shown(chat.findViewById(R.id.ll_textbox)));

        Intent search = panelChoice(chat, R.id.ll_search);
        assertEquals(CategoryAll.class.getName(), search.getComponent().getClassName());
        // The search screen returns the chosen item index, and the message then carries it as the
        // data {item_idx:1}.
        returnResult(screen, search, new Intent().putExtra("item_idx", 1).putExtra("sending_id", "dortelor@example.com"));
        waitUntil(() -> list.getCount() == 4);
        assertMessage(list, 3, ME_ITEM, null);
        assertEquals(DortelorApplication.PATH_S3 + "item/1.jpg", message(list, 3).getImg_Url());
        assertEquals("{item_idx:1}", message(list, 3).getData());

        // The count stays at 4 after the resumes, so the question was not repeated. The only two
        // pushes are labelled for the photo and the item, so the inquiry text produced none.
        idle(500);                                                        // the question was not asked again
        assertEquals(4, list.getCount());
        String room = ChatServer.distinctChannelUrl("1", "11");
        JsonArray pushes = BackendServer.state().getAsJsonArray("pushes");
        assertEquals(2, pushes.size());
        assertPush(pushes.get(0).getAsJsonObject(), room, "11", "(사진)");
        assertPush(pushes.get(1).getAsJsonObject(), room, "11", "(상품)");
    }

    @Test
    public void historyLoadsInOrderAndOlderPagesComeOnTop() throws Exception {
        logInSeedUser();
        ChatServer.setUserInfo("2", "스타일리", "");
        String room = ChatServer.distinctChannelUrl("1", "2");
        // Every fifth message comes from user 1, the logged-in user, and the rest from user 2; for
        // example m5, m10 and m35 are the user's own.
        for (int i = 1; i <= 35; i++) {
            ChatServer.sendUserMessageAs(room, i % 5 == 0 ? "1" : "2", "m" + i);
        }
        ChatActivity chat = start(ChatActivity.class,                     // as the chat list opens it
                new Intent(app, ChatActivity.class).putExtra("channel_url", room).putExtra("chat_your_id", 2));
        ListView list = chat.findViewById(R.id.LIST_CODI_MORE_COMMENT);
        // The first page holds the newest 30, m6 to m35, which leaves m1 to m5 for an older page.
        waitUntil(() -> list.getCount() == 30);
        assertEquals("스타일리", text(chat, R.id.txt_top));
        assertMessage(list, 0, YOU_MSG, "m6");
        assertMessage(list, 29, ME_MSG, "m35");
        // Selecting near the top loads the older page above the current rows, giving 35 rows in
        // send order.
        list.setSelection(3);                                             // scrolled up
        waitUntil(() -> list.getCount() == 35);
        for (int i = 0; i < 35; i++) {
            // Position i holds m(i+1), and it is own text when i+1 is a multiple of 5; for example
            // position 4 holds m5.
            assertMessage(list, i, (i + 1) % 5 == 0 ? ME_MSG : YOU_MSG, "m" + (i + 1));
        }
    }

    @Test
    public void chatSettingsAreReadAndSavedAsSet() throws Exception {
        logIn("3", "codi@example.com", "codi1234", "코디왕");                // alerts off, a greeting set
        NewsActivity news = start(NewsActivity.class);
        Dialog dialog = settings(news);
        EditText greeting = dialog.findViewById(R.id.et_first_message);
        assertEquals("코디 문의 환영합니다", greeting.getText().toString());
        assertEquals(R.drawable.img_toggle_off, drawable(dialog.findViewById(R.id.img_alarm1)));
        // Text with six lines is rejected, and the field goes back to the stored greeting.
        greeting.setText("a\nb\nc\nd\ne\nf");                             // six lines are undone
        assertEquals("코디 문의 환영합니다", greeting.getText().toString());
        // The surrounding spaces are trimmed before the greeting is saved.
        greeting.setText("  주말에도 답해요 ");
        click(dialog.findViewById(R.id.rel_apply));
        waitUntil(() -> user3().get("user_chat_hello").getAsString().equals("주말에도 답해요"));
        // A chat_mute of 1 means alerts are off, and saving only the greeting leaves it as it was.
        assertEquals(1, user3().get("chat_mute").getAsInt());              // alerts stay off

        dialog = settings(news);
        click(dialog.findViewById(R.id.rel_alram));
        // The alarm row switches alerts on with a toast; applying then stores chat_mute 0 and
        // keeps the greeting saved earlier.
        assertEquals("채팅 수신 알림을 받습니다.", lastToast());
        assertEquals(R.drawable.img_toggle_on, drawable(dialog.findViewById(R.id.img_alarm1)));
        click(dialog.findViewById(R.id.rel_apply));
        waitUntil(() -> user3().get("chat_mute").getAsInt() == 0);
        assertEquals("주말에도 답해요", user3().get("user_chat_hello").getAsString());
    }

    private Intent shopChat() {
        // The shop chat has an empty channel URL and 11 as the other party, so the screen has to
        // find or set up the room itself.
        return new Intent(app, ChatActivity.class).putExtra("channel_url", "").putExtra("chat_your_id", 11);
    }

    /** Opens the attach panel with the plus button and taps one of its choices; returns what it started. */
    private Intent panelChoice(ChatActivity chat, int choice) {
        // The plus button opens a popup window; the chosen item must handle the click, and the
        // intent it starts for result is returned.
        click(chat.findViewById(R.id.img_plus));
        assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice).performClick());
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    /** The started screen hands its result back and the chat resumes, as when the user comes back. */
    private void returnResult(ActivityController<ChatActivity> screen, Intent started, Intent result) {
        // The chat is stopped before the result is delivered and restarted after it, as when the
        // user comes back from another screen; the idle gives the resulting send time to finish.
        screen.pause().stop();
        shadowOf(screen.get()).receiveResult(started, Activity.RESULT_OK, result);
        screen.restart().start().resume();
        idle(300);
    }

    private Dialog settings(NewsActivity news) {
        // Clearing the dialog record first means the wait below can only see the dialog opened by
        // this click, not one left from an earlier call.
        ShadowDialog.reset();
        click(news.findViewById(R.id.rel_set));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static JsonObject user3() {
        // Takes the third seeded user by position (index 2), which the assertions treat as the
        // user 3 logged in above.
        return BackendServer.state().getAsJsonArray("users").get(2).getAsJsonObject();
    }

    private static ChatMsgData message(ListView list, int position) {
        // Casts the adapter item, so the list's adapter must hold ChatMsgData entries.
        return (ChatMsgData) list.getAdapter().getItem(position);
    }

    private static void assertMessage(ListView list, int position, int type, String text) {
        // Checks both type and text, and image and item messages are passed a null text.
        assertEquals(type, message(list, position).getType());
        assertEquals(text, message(list, position).getMessage());
    }

    private static void assertPush(JsonObject push, String room, String receiver, String message) {
        // Each push must be a sent MSG for the room, addressed to the given receiver and sent
        // under the logged-in user's nickname.
        assertEquals("MSG", push.get("type").getAsString());
        assertEquals(room, push.get("chatURL").getAsString());
        assertEquals(receiver, push.get("receiver").getAsString());
        assertEquals("도르텔", push.get("sender").getAsString());
        assertEquals(message, push.get("message").getAsString());
        assertTrue(push.get("sent").getAsBoolean());
    }
}
