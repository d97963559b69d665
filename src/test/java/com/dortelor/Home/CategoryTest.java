/*
 * Drives the category flow against the backend. It adds 22 coats and three sales of one of them,
 * opens the category overview, and taps the first category to get the detail screen's intent. On
 * the detail grid it checks the count label and a first page of 20 led by the best seller. It also
 * checks the second page loaded when scrolling settles at the last row, the recent and price
 * sorts, another tab of the group, and the item tap. firstItem reads the first cell's item id and
 * copy detaches a JSON row from the seed.
 */
package com.dortelor.Home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dortelor.Data.CateData;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.facebook.FacebookSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends ScreenTestBase {

    private static int firstItem(GridView grid) {
        // Assumes the adapter holds CateData rows. Each sort changes which item comes first, so
        // this id serves as the probe.
        return ((CateData) grid.getAdapter().getItem(0)).getItem_idx();
    }

    private static JsonObject copy(JsonElement row) {
        // Re-parses the row's text so the copy shares no objects with the seed row, and edits to
        // it leave the original untouched.
        return new JsonParser().parse(row.toString()).getAsJsonObject();
    }

    @Test
    public void categoryListsItsItemsWithSortTabsAndPaging() {
        FacebookSdk.sdkInitialize(app); // as the app's start does before any screen shows a grid
        // 22 more coats (category 1), newer and cheaper than the seeded one: the newest is not the cheapest
        JsonArray items = BackendServer.state().getAsJsonArray("items");
        // Gives ids 100-121, prices 60000 to 81000 in steps of 1000, and dates the 1st to the
        // 22nd. Item 121 is therefore the newest and item 100 the cheapest of those added.
        for (int i = 0; i < 22; i++) {
            JsonObject it = copy(items.get(0));
            it.addProperty("item_idx", 100 + i);
            it.addProperty("item_sale_after", 60000 + i * 1000);
            it.addProperty("item_date", String.format("2030-01-%02d", i + 1));
            items.add(it);
        }
        // A sale row is copied from an existing order item and pointed at item 105 with a count of
        // 3, which makes 105 the best seller.
        JsonObject sold = copy(BackendServer.state().getAsJsonArray("order_items").get(0));
        sold.addProperty("item_idx", 105);
        sold.addProperty("count", 3);
        BackendServer.state().getAsJsonArray("order_items").add(sold);

        CategoryAll all = start(CategoryAll.class);
        all.findViewById(R.id.FR1_CODI_TEST1).performClick();
        Intent intent = nextStarted();
        assertEquals(1, intent.getIntExtra("mType", 0));
        CategoryDetail detail = start(CategoryDetail.class, intent);
        GridView grid = detail.findViewById(R.id.gv_item);
        TextView count = detail.findViewById(R.id.result_cnt);
        waitUntil(() -> grid.getAdapter() != null);
        // 23 is the seeded coat plus the 22 added, but the grid holds only the first 20.
        assertEquals("23", count.getText().toString());
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals(105, firstItem(grid)); // best selling first

        // the next page comes when the grid settles at its last row
        grid.setSelection(19);
        idle(100);
        // Calls the listener directly with the idle state, as the end of a real scroll would. The
        // remaining 3 rows are appended, making 23.
        detail.onScrollListener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> grid.getAdapter().getCount() == 23);

        detail.findViewById(R.id.recent_sort).performClick();
        waitUntil(() -> firstItem(grid) == 121);
        // A new sort starts again from the first page, so the count falls back to 20.
        assertEquals(20, grid.getAdapter().getCount());
        detail.findViewById(R.id.price_sort).performClick();
        // Item 100 at 60000 is the lowest price, so it leads the price sort.
        waitUntil(() -> firstItem(grid) == 100 && grid.getAdapter().getCount() == 20);

        // another tab of the group lists that category (4: the denim jacket)
        detail.findViewById(R.id.ll_itemsort_d).performClick();
        waitUntil(() -> firstItem(grid) == 2);
        assertEquals("1", count.getText().toString());
        // The tab lists one item, so position 0 is item 2.
        grid.performItemClick(null, 0, 0);
        assertEquals(2, waitForStarted(ItemDetail.class).getIntExtra("item_idx", 0));
    }
}
