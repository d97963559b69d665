/*
 * Checks the recently viewed screen. The test opens an outfit detail and an item detail so that
 * the backend appends them to its recent tables. It then opens the recent screen and checks that
 * outfits in a RecyclerView and, on the second tab, items in a GridView are listed newest first,
 * with the grid's first row taken by a header.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.dortelor.Home.CodiDetail;
import com.dortelor.Home.ItemDetail;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentCodiTest extends ScreenTestBase {

    @Test
    public void showsTheCodisAndItemsOpenedNewestFirst() throws Exception {
        logInSeedUser();
        start(CodiDetail.class, new Intent(app, CodiDetail.class).putExtra("codi_idx", 5));
        // Waits until the last row of the recent table is the one just opened, so the record
        // exists before the recent screen reads it.
        waitUntil(() -> lastSeen("recent_codis", "codi_idx") == 5);
        start(ItemDetail.class, new Intent(app, ItemDetail.class).putExtra("item_idx", 9));
        waitUntil(() -> lastSeen("recent_items", "item_idx") == 9);

        RecentCodi recent = start(RecentCodi.class);
        RecyclerView codis = recent.findViewById(R.id.codi_list);
        waitUntil(() -> codis.getAdapter() != null && codis.getAdapter().getItemCount() == 2);
        // The extra idle time lets the rows bind before their text is read.
        idle(100);
        assertEquals("#데이트 #러블리 셔츠와 토트백", content(codis, 0));         // codi 5, opened now
        assertEquals("#캐주얼 #데이트 주말 나들이", content(codis, 1));          // codi 2, seen yesterday

        recent.findViewById(R.id.txt_main_tab_item).performClick();
        idle(200);
        GridView items = recent.findViewById(R.id.gv_item);
        waitUntil(() -> items.getAdapter() != null);
        // Item cells begin after one full header row, so the first item's position equals the
        // column count; with three columns, for example, the newest item sits at position 3.
        int header = items.getNumColumns();                                   // the header row's cells
        assertEquals("캔버스 토트백", name(items, header));                     // item 9, opened now
        assertEquals("오버핏 셔츠", name(items, header + 1));
        assertEquals("울 블렌드 코트", name(items, header + 2));
    }

    /**
     * Returns the key from the last row of the named backend table, and needs the table to be
     * non-empty, since get(-1) throws.
     */
    private static int lastSeen(String table, String key) {
        JsonArray seen = BackendServer.state().getAsJsonArray(table);
        return seen.get(seen.size() - 1).getAsJsonObject().get(key).getAsInt();
    }

    /**
     * Scrolls to the position and drains the main looper so the layout manager has a view for it;
     * without that, findViewByPosition can return null for a row that is off screen.
     */
    private static String content(RecyclerView codis, int position) {
        codis.scrollToPosition(position);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return text(codis.getLayoutManager().findViewByPosition(position), R.id.ky_txt_content);
    }

    /**
     * Asks the adapter for a fresh view at the position instead of reading a laid-out child, so
     * cells below the visible area can still be read.
     */
    private static String name(GridView items, int position) {
        return text(items.getAdapter().getView(position, null, items), R.id.txt_item_name);
    }
}
