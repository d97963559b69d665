/*
 * Builds a codi on the make screen. Products are placed on the editing board from category tabs
 * and the closet, then one is dragged and its layer button pressed. The screen refuses to go on
 * with fewer than three products and caps the board at 20. The publish screen then posts the codi,
 * and the test checks the new backend row, the intent to its detail screen, and that it leads the
 * codi list sorted by newest. place waits for a product grid of a given size before tapping a
 * cell, and touch sends one synthetic touch event to a view.
 */
package com.dortelor.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dortelor.CodyList.CodyListActivity;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CodiMakeTest extends ScreenTestBase {

    /** Waits for the product grid to show this many cells, then places cell n on the board. */
    private void place(CodiMake make, int cells, int n) {
        GridView grid = make.findViewById(R.id.GRID_CODI);
        // Waiting on the cell count as well as the adapter ensures a tab switch has refilled the
        // grid before a cell is tapped.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == cells);
        // Lets the grid lay out its children so getChildAt returns the cell.
        idle(100);
        grid.getChildAt(n).findViewById(R.id.FL_CODI_PRODUCT).performClick();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event's x and y are in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void placesItemsFromCategoriesAndClosetThenPublishesTheCodi() throws Exception {
        logInSeedUser();
        CodiMake make = start(CodiMake.class);
        place(make, 1, 0);                                   // the shirt (item 3) of the first tab
        make.top_right_txt.performClick();
        assertEquals("3개 이상의 상품을 선택해 주세요.", lastToast());
        // With one product the screen starts nothing.
        assertTrue(nextStarted() == null);

        make.findViewById(R.id.IMG_CODI_PANTS).performClick();
        make.findViewById(R.id.IMG_CODI_TEST1).performClick();
        place(make, 1, 0);                                   // the slacks (item 5)
        make.findViewById(R.id.IMG_CODI_CLOSET).performClick();
        place(make, 3, 1);                                   // from the closet: the sneakers (item 7)
        RelativeLayout board = make.findViewById(R.id.RL_CODI_EDITOR);
        // Board children are in placement order: shirt, slacks, sneakers.
        assertEquals(3, board.getChildCount());

        FrameLayout shirt = (FrameLayout) board.getChildAt(0);
        touch(shirt, MotionEvent.ACTION_DOWN, 10, 10);
        touch(shirt, MotionEvent.ACTION_MOVE, 60, 90);
        // Moving from (10,10) to (60,90) shifts the left margin by 60 - 10 = 50.
        assertEquals(50, ((RelativeLayout.LayoutParams) shirt.getLayoutParams()).leftMargin);
        shirt.findViewById(R.id.BTN_CODI_LAYER).performClick();

        make.top_right_txt.performClick();
        Intent publishing = waitForStarted(CodiPublish.class);
        // Items were placed as 3, 5, 7 and the extra reads 5_7_3_, so after the shirt's layer
        // button item 3 comes last. Each id is followed by an underscore.
        assertEquals("5_7_3_", publishing.getStringExtra("codi_product"));
        // Runs 18 taps with i from 3 to 20. The board goes from 3 to 20 products after 17 of them,
        // and the 18th is refused with the toast.
        for (int i = 3; i < 21; i++) place(make, 3, 0);        // the board holds 20 products at most
        assertEquals("코디 상품은 20개까지 가능합니다.", lastToast());
        assertEquals(20, board.getChildCount());
        // This publish intent was captured before the extra placements, so the codi keeps items 5,
        // 7 and 3.
        CodiPublish publish = start(CodiPublish.class, publishing);
        publish.et_content.setText("#미니멀 #주말 새 코디");
        publish.b_ic_cart.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent detail = waitForStarted(CodiDetail.class);
        JsonArray codis = BackendServer.state().getAsJsonArray("codis");
        JsonObject codi = codis.get(codis.size() - 1).getAsJsonObject();
        assertEquals(codi.get("codi_idx").getAsInt(), detail.getIntExtra("codi_idx", 0));
        // The backend stores the product list as a JSON array of ids.
        assertEquals("[5,7,3]", codi.get("codi_product").toString());
        assertEquals("#미니멀 #주말 새 코디", codi.get("codi_content").getAsString());
        assertTrue(!codi.get("codi_file").getAsString().isEmpty());
        assertTrue(make.isFinishing());

        CodyListActivity list = start(CodyListActivity.class);
        RecyclerView rows = list.findViewById(R.id.codi_list);
        // The list holds 8 codis, the new one included.
        waitUntil(() -> rows.getAdapter().getItemCount() == 8);
        list.findViewById(R.id.btn_new).performClick();
        waitUntil(() -> {                                    // the newest first: the published codi
            View first = rows.getLayoutManager().findViewByPosition(0);
            return first != null && text(first, R.id.ky_txt_content).equals("#미니멀 #주말 새 코디");
        });
    }
}
