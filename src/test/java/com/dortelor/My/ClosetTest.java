/*
 * Checks the closet list that opens from a profile's closet entry, once for the logged-in user's
 * own closet and once for another user's. The first test adds item 1 from the item detail screen.
 * The closet then holds four rows: the first opens that item, and its x removes the row from both
 * the list and the backend storage table. The second test pushes 22 storage rows for user 2
 * straight into the backend state to exercise paging by twenty and the hidden remove button.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortelor.Home.ItemDetail;
import com.dortelor.My.Closet.ClosetActivity;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClosetTest extends ScreenTestBase {

    /**
     * Opens Profile with the owner's id in sending_id, clicks its closet entry and starts the
     * activity that click launched, so the closet is reached the way a user reaches it.
     */
    private ClosetActivity openCloset(String owner) {
        Profile profile = start(Profile.class, new Intent(app, Profile.class).putExtra("sending_id", owner));
        profile.findViewById(R.id.ll_closet).performClick();
        return start(ClosetActivity.class, nextStarted());
    }

    /**
     * Reads the item name of the row bound at an adapter position; the row must already be laid
     * out, since findViewHolderForAdapterPosition returns null for positions without a view.
     */
    private static String name(RecyclerView list, int row) {
        return text(list.findViewHolderForAdapterPosition(row).itemView, R.id.txt_item_name);
    }

    @Test
    public void keptItemListsOpensAndIsRemoved() throws Exception {
        logInSeedUser();
        Intent intent = new Intent(app, ItemDetail.class).putExtra("item_idx", 1);
        ItemDetail item = start(ItemDetail.class, intent);
        item.findViewById(R.id.ll_closet).performClick();
        waitUntil(() -> "옷장에 담았습니다.".equals(lastToast()));

        ClosetActivity closet = openCloset("dortelor@example.com");
        RecyclerView list = closet.findViewById(R.id.rv_closet);
        // Four rows are expected, with the item just added at position 0, and at least one child
        // must be laid out before name() can read it.
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        assertEquals("울 블렌드 코트", name(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_item).performClick();
        assertEquals(1, waitForStarted(ItemDetail.class).getIntExtra("item_idx", 0));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_x).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // After the removal, three storage rows remain for user_idx 1, matching the adapter count.
        assertEquals(3, rows("storage", "user_idx", 1, null, 0));
        waitUntil(() -> !"울 블렌드 코트".equals(name(list, 0)));
    }

    @Test
    public void anotherUsersClosetPagesByTwentyWithoutRemoving() throws Exception {
        logInSeedUser();
        JsonArray storage = BackendServer.state().getAsJsonArray("storage");
        // item_idx cycles as 1 + i % 14, so ids 1 to 14 and then 1 to 8 repeat. The final count of
        // 23 means user 2 already had one storage row.
        for (int i = 0; i < 22; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("user_idx", 2);
            row.addProperty("item_idx", 1 + i % 14);
            storage.add(row);
        }
        ClosetActivity closet = openCloset("style@example.com");
        RecyclerView list = closet.findViewById(R.id.rv_closet);
        waitUntil(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        // In someone else's closet the remove icon is GONE on the rows.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.img_x).getVisibility());
        // Scrolling to 15 of the first 20 rows is what makes the list load the second page.
        list.scrollToPosition(15);
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
    }
}
