/*
 * Checks the seeded cart on CartActivity: the totals, the selection checkboxes, the size and count
 * spinners, row deletion, and the hand-over of the chosen rows to OrderListActivity and
 * OrderSendActivity. The list is laid out before each row read, so its rows exist as children,
 * with child 0 as the header. The three total fields are read as one "price / shipping / sum"
 * string. Because prices and totals arrive from background requests, the tests wait until that
 * string matches.
 */
package com.dortelor.Pay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart of the seeded user 1: baskets 1 (와이드 슬랙스 M x1, 45,000) and 2 (캔버스 토트백 FREE x2, 29,000 each). */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends ScreenTestBase {

    /**
     * Each test sets this field before row() or totals() is called.
     */
    private CartActivity cart;

    /** Lays the list out (header first) and returns the view of cart row i. */
    private View row(int i) {
        // The header is child 0, so cart row i is child 1 + i. The list is laid out again on every
        // call, because changes to the adapter rebuild the children.
        return layOut(cart, R.id.lv_cartItem).getChildAt(1 + i);
    }

    private String totals() {
        return text(cart, R.id.i_total_price) + " / " + text(cart, R.id.i_total_dprice) + " / " + text(cart, R.id.i_sum);
    }

    private void waitForTotals(String expected) {
        waitUntil(() -> totals().equals(expected));
    }

    private void choose(int row, int spinner, int position) {
        ((Spinner) row(row).findViewById(spinner)).setSelection(position);
        // Laying the row out again idles the main looper, which runs the selection's listener
        // before anything reads the totals.
        row(row);
    }

    @Test
    public void cartListsSelectsChangesAndDeletes() throws Exception {
        logInSeedUser();
        cart = start(CartActivity.class);
        // 45,000 + 2 × 29,000 = 103,000 in goods; adding the 5,000 shown as shipping gives a sum
        // of 108,000.
        waitForTotals("103,000 / 5,000 / 108,000");
        assertEquals("캔버스 토트백", text(row(1), R.id.i_item_name));

        // Unchecking the tote row leaves only the slacks: 45,000 plus 2,500 shipping, 47,500 in
        // all.
        row(1).findViewById(R.id.checkbox).performClick();
        waitForTotals("45,000 / 2,500 / 47,500");
        row(1).findViewById(R.id.checkbox).performClick();
        waitForTotals("103,000 / 5,000 / 108,000");

        // Size position 2 and count position 2 make three slacks in L: 3 × 45,000 + 58,000 =
        // 193,000.
        choose(0, R.id.spinner_size, 2);
        choose(0, R.id.spinner_count, 2);
        // three slacks (L) pass the brand's 50,000 free-shipping standard
        waitForTotals("193,000 / 2,500 / 195,500");

        // img_x deletes the slacks line on the server, leaving one cart line.
        row(0).findViewById(R.id.img_x).performClick();
        waitUntil(() -> "선택한 상품이 삭제되었습니다.".equals(lastToast()));
        assertEquals(1, BackendServer.state().getAsJsonArray("cart").size());
        waitForTotals("58,000 / 2,500 / 60,500");
        // The tote moves up to row 0 and must keep its count of two.
        Spinner count = row(0).findViewById(R.id.spinner_count);
        assertEquals("2", count.getSelectedItem());
    }

    @Test
    public void buyingTakesOnlyTheSelectedRows() throws Exception {
        logInSeedUser();
        cart = start(CartActivity.class);
        waitForTotals("103,000 / 5,000 / 108,000");
        row(0).findViewById(R.id.checkbox).performClick();
        row(1).findViewById(R.id.checkbox).performClick();
        // With both rows unchecked, every total drops to 0.
        waitForTotals("0 / 0 / 0");
        cart.findViewById(R.id.i_buy).performClick();
        // Buying with nothing selected shows a toast and starts no screen.
        assertEquals("구매 할 상품을 선택하세요.", lastToast());
        assertEquals(null, nextStarted());

        row(1).findViewById(R.id.checkbox).performClick();
        waitForTotals("58,000 / 2,500 / 60,500");
        cart.findViewById(R.id.i_buy).performClick();
        OrderListActivity order = start(OrderListActivity.class, waitForStarted(OrderListActivity.class));
        AbsListView list = layOut(order, R.id.lv_cartItem);
        assertEquals(3, list.getCount());
        // Only the tote was selected, so the order list's first row after the header must carry
        // its count of two.
        assertEquals("2", ((Spinner) list.getChildAt(1).findViewById(R.id.spinner_count)).getSelectedItem());
    }

    @Test
    public void deletingAnOrderRowKeepsTheNextRowsChoices() throws Exception {
        logInSeedUser();
        cart = start(CartActivity.class);
        waitForTotals("103,000 / 5,000 / 108,000");
        layOut(cart, R.id.lv_cartItem);
        cart.findViewById(R.id.i_buy).performClick();
        OrderListActivity order = start(OrderListActivity.class, waitForStarted(OrderListActivity.class));
        waitUntil(() -> text(order, R.id.i_sum).equals("108,000"));
        // Deletes the first order row, the slacks; the tote moves up to child 1 with its choices
        // unchanged.
        layOut(order, R.id.lv_cartItem).getChildAt(1).findViewById(R.id.img_x).performClick();
        View row = layOut(order, R.id.lv_cartItem).getChildAt(1);
        assertEquals("캔버스 토트백", text(row, R.id.i_item_name));
        assertEquals("2", ((Spinner) row.findViewById(R.id.spinner_count)).getSelectedItem());
    }

    @Test
    public void rowsNotDrawnYetAreOrderedWithTheirSavedChoices() throws Exception {
        logInSeedUser();
        for (int i = 3; i <= 5; i++) {    // three more lines: two L shirts each
            // Printing and re-parsing the first seeded line gives an independent copy, so the
            // edits below leave that seeded row unchanged.
            JsonObject line = new JsonParser().parse(BackendServer.state().getAsJsonArray("cart").get(0).toString()).getAsJsonObject();
            line.addProperty("basket_idx", i);
            line.addProperty("item_idx", 3);
            line.addProperty("item_size", "L");
            line.addProperty("item_count", "2");
            BackendServer.state().getAsJsonArray("cart").add(line);
        }
        cart = start(CartActivity.class);
        // The sum is non-zero once prices have loaded; the idle after it lets the remaining rows
        // settle before the sum is recorded.
        waitUntil(() -> !text(cart, R.id.i_sum).equals("0"));
        idle(300);
        String sum = text(cart, R.id.i_sum);
        CheckBox all = cart.findViewById(R.id.checkBox);
        // Unchecking and rechecking everything must restore the same sum, rows not yet drawn
        // included.
        all.performClick();
        all.performClick();
        waitUntil(() -> text(cart, R.id.i_sum).equals(sum));
        cart.findViewById(R.id.i_buy).performClick();
        OrderListActivity order = start(OrderListActivity.class, waitForStarted(OrderListActivity.class));
        // The order screen is not laid out here, so only some rows have views while the pay click
        // sends all five lines.
        waitUntil(() -> ((ListView) order.findViewById(R.id.lv_cartItem)).getChildCount() > 1);
        order.findViewById(R.id.i_buy).performClick();
        ArrayList<CartActivity.SendData> sent = waitForStarted(OrderSendActivity.class).getParcelableArrayListExtra("item_info");
        assertEquals(5, sent.size());
        // Index 4 is the last added line, basket 5, and it must be sent with its stored count of 2
        // and size L.
        assertEquals("2 L", sent.get(4).getItem_count() + " " + sent.get(4).getItem_size());
    }
}
