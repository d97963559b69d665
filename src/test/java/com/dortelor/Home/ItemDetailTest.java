/*
 * Drives the item detail screen for item 1 against the in-process backend. It checks what the
 * screen renders, which screens its taps start and with which extras, and what the backend tables
 * hold afterwards. Each test logs the seed user in first, waits for the views that fill
 * asynchronously, then clicks through. Backend tables are read through state() as JSON text and
 * matched by substring, so the assertions depend on the key order and spacing the backend writes.
 */
package com.dortelor.Home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.Pay.CartActivity;
import com.dortelor.Pay.OrderListActivity;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest extends ScreenTestBase {

    /**
     * Logs in first so that taps needing a session work, starts the screen for item 1, and returns
     * only once both the name and the brand/size line are non-empty. The views fill
     * asynchronously, and the first test reads both of them.
     */
    private ItemDetail open() throws Exception {
        logInSeedUser();
        ItemDetail item = start(ItemDetail.class, new Intent(app, ItemDetail.class).putExtra("item_idx", 1));
        waitUntil(() -> !text(item, R.id.h_item_name).isEmpty() && !text(item, R.id.h_brand_size).isEmpty());
        return item;
    }

    /**
     * Serialises one backend table to its JSON text so callers can assert with contains. Matching
     * is on exact text, so a change in key order or spacing breaks the checks even when the data
     * is equal.
     */
    private String state(String table) {
        return BackendServer.state().getAsJsonArray(table).toString();
    }

    @Test
    public void showsTheItemWithItsTabsAndKeepsItInTheCloset() throws Exception {
        ItemDetail item = open();
        assertEquals("울 블렌드 코트", text(item, R.id.h_item_name));
        assertEquals("99,000원", text(item, R.id.h_item_price));
        assertEquals("129,000원", text(item, R.id.h_item_oriprice));
        assertEquals("23%", text(item, R.id.h_item_sale));
        assertEquals("2", text(item, R.id.txt_item_commentcnt));
        assertTrue(text(item, R.id.h_brand_size).startsWith("S, M, L"));
        // The video is loaded into the WebView as HTML data, not as a URL, so the shadow's last
        // load data holds the iframe markup that carries the embed link with the video id.
        String video = shadowOf((WebView) item.findViewById(R.id.img_video)).getLastLoadData().data;
        assertTrue(video, video.contains("src=\"https://www.youtube.com/embed/coatfilm01?&playsinline=1\""));
        // Each tap below is followed by waitForStarted, which returns the started intent so its
        // extras can be checked; here the cover passes on the same id the embed uses.
        item.findViewById(R.id.img_cover).performClick();
        assertEquals("coatfilm01", waitForStarted(VideoActivity.class).getStringExtra("str_video_id"));
        item.findViewById(R.id.h_brand_size_method).performClick();
        waitForStarted(ItemDetailTip.class);
        item.findViewById(R.id.rel_comment_exist).performClick();
        assertEquals(1, waitForStarted(ItemCommentList.class).getIntExtra("item_idx", 0));

        // The refund tab hides the bottom bar and the info tab shows it again. idle(200) gives
        // each tab change time to apply before the visibility is read.
        item.findViewById(R.id.txt_item_refund).performClick();
        idle(200);
        assertEquals(View.GONE, item.findViewById(R.id.ll_bottom).getVisibility());
        item.findViewById(R.id.txt_go_question).performClick();
        assertEquals(11, waitForStarted(ChatActivity.class).getIntExtra("chat_your_id", 0));
        item.findViewById(R.id.txt_item_info).performClick();
        idle(200);
        assertEquals(View.VISIBLE, item.findViewById(R.id.ll_bottom).getVisibility());

        // Adding to the closet writes a storage row for user 1 and item 1. The substring stops
        // after item_idx, so the row's other fields don't affect the check.
        item.findViewById(R.id.ll_closet).performClick();
        waitUntil(() -> "옷장에 담았습니다.".equals(lastToast()));
        assertTrue(state("storage").contains("{\"user_idx\":1,\"item_idx\":1,"));
        // The question button opens a chat whose intent carries the item's name, which must match
        // the name shown on screen.
        item.findViewById(R.id.ll_question).performClick();
        Intent chat = waitForStarted(ChatActivity.class);
        assertEquals("울 블렌드 코트", chat.getStringExtra("item_name"));
    }

    @Test
    public void leavingBeforeTheItemArrivesDoesNotCrash() throws Exception {
        logInSeedUser();
        // Builds the activity by hand and destroys it right after create, while the item's request
        // is still unanswered, so the reply reaches a destroyed activity. The test passes as long
        // as handling that reply throws nothing.
        ActivityController<ItemDetail> item = Robolectric.buildActivity(ItemDetail.class, new Intent(app, ItemDetail.class).putExtra("item_idx", 1)).create();
        item.destroy();
        // the count comes from the request sent after the item's, so the item's answer has been handled
        waitUntil(() -> "2".equals(text(item.get(), R.id.txt_item_commentcnt)));
    }

    @Test
    public void buyNowOpensTheOrderAndAddToCartFillsTheCart() throws Exception {
        ItemDetail item = open();
        // The bottom bar buys at once. It opens the order list with item 1 in an int array and
        // type_from 1.
        item.findViewById(R.id.rel_bottom).performClick();
        Intent order = waitForStarted(OrderListActivity.class);
        assertArrayEquals(new int[]{1}, order.getIntArrayExtra("item_idx"));
        assertEquals(1, order.getIntExtra("type_from", 0));

        item.findViewById(R.id.ll_cart).performClick();
        // The cart button opens the same order list screen for size and count picks. Its intent is
        // reused to start that screen for real.
        OrderListActivity list = start(OrderListActivity.class, waitForStarted(OrderListActivity.class));
        ListView rows = list.findViewById(R.id.lv_cartItem);
        // The picks go to the row at index 1, so the wait needs a second child to exist.
        waitUntil(() -> rows.getChildCount() > 1);
        // The system property makes the spinner report the chosen view to its listener when a
        // selection is set, which the row needs in order to record the pick.
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a pick reports its view, as on a device
        ((Spinner) rows.getChildAt(1).findViewById(R.id.spinner_size)).setSelection(1); // M
        // Each pick gets time to apply before the next one is made.
        idle(300);
        ((Spinner) rows.getChildAt(1).findViewById(R.id.spinner_count)).setSelection(1); // 2
        idle(300);
        // The property is cleared so it can't carry over into other tests that run in the same
        // JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        list.findViewById(R.id.txt_cartin).performClick();
        waitUntil(() -> list.isFinishing());
        // The cart row must hold size M and count 2, both stored as strings, matching the two
        // picks made at index 1 of each spinner.
        assertTrue(state("cart"), state("cart").contains("\"item_idx\":1,\"item_size\":\"M\",\"item_count\":\"2\""));
        item.findViewById(R.id.img_top_cart).performClick();
        waitForStarted(CartActivity.class);
    }
}
