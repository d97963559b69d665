/*
 * Exercises the codi detail screen against the seeded backend. open starts it for one codi id and
 * waits until its maker id is set, which marks that the data has arrived. The first test covers
 * liking, unliking, the likers list, unfollowing, and loading the maker's other codi in place. The
 * second covers refusing a like on one's own codi and deleting it from the maker's list through a
 * popup menu. The third buys the codi's items via the order list. clickMenuItem and find reach the
 * popup menu by searching the newest window Robolectric's window manager holds.
 */
package com.dortelor.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dortelor.CodyList.CodyListActivity;
import com.dortelor.My.LikePeople;
import com.dortelor.Pay.CartActivity;
import com.dortelor.Pay.OrderListActivity;
import com.dortelor.Pay.OrderSendActivity;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodiDetailTest extends ScreenTestBase {

    private CodiDetail open(int codiIdx) {
        CodiDetail detail = start(CodiDetail.class, new Intent(app, CodiDetail.class).putExtra("codi_idx", codiIdx));
        waitUntil(() -> detail.codi_user_id != null);
        return detail;
    }

    @Test
    public void showsTheCodiLikesFollowsAndActsOnTheOtherCodiOpened() throws Exception {
        logInSeedUser();
        CodiDetail detail = open(1);
        assertEquals("스타일리", detail.txt_name.getText().toString());
        ListAdapter items = detail.adapter;
        // Codi 1 is seeded with 4 items, and the grid's first cell is the coat.
        assertEquals(4, items.getCount());
        assertEquals("울 블렌드 코트", text(items.getView(0, null, detail.gv_itemList), R.id.txt_item_name));
        assertEquals(View.VISIBLE, detail.view_other_codi.getVisibility());
        assertEquals("3", detail.txt_like_cnt3.getText().toString());

        // The count changes at once, before the backend does. Going from 3 to 2 shows user 1 had
        // already liked the codi, so this tap removes the like and the next one restores it.
        detail.rel_like3.performClick();
        assertEquals("2", detail.txt_like_cnt3.getText().toString());
        waitUntil(() -> rows("codi_likes", "codi_idx", 1, null, 0) == 2);
        detail.rel_like3.performClick();
        waitUntil(() -> rows("codi_likes", "codi_idx", 1, "user_idx", 1) == 1);
        assertEquals("3", detail.txt_like_cnt3.getText().toString());

        detail.txt_like3.performClick();
        Intent likers = waitForStarted(LikePeople.class);
        LikePeople people = start(LikePeople.class, likers);
        ListView list = people.findViewById(R.id.lv_likepeople);
        waitUntil(() -> list.getAdapter() != null);
        // Three likers once the like is back.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("도르텔님이 코디를 HIT!", text(list.getAdapter().getView(0, null, list), R.id.txt_content));

        detail.img_follow.performClick();
        // The seed holds a follow from user 1 to user 2, and the tap removes that row.
        waitUntil(() -> rows("follows", "user_idx", 1, "fuser_idx", 2) == 0);

        // the other codi of the same maker (codi 5) is loaded in place; the like goes to it
        detail.rel_other_codi1.performClick();
        waitUntil(() -> detail.txt_content.getText().toString().contains("토트백"));
        detail.rel_like3.performClick();
        waitUntil(() -> rows("codi_likes", "codi_idx", 5, "user_idx", 1) == 1);
        // The like on codi 1 from before is unaffected.
        assertEquals(1, rows("codi_likes", "codi_idx", 1, "user_idx", 1));
    }

    @Test
    public void ownCodiCannotBeLikedAndIsDeletedFromTheMakersList() throws Exception {
        logInSeedUser();
        // Codi 3 belongs to the logged-in user, so the like is refused with a toast and the count
        // stays at 2.
        CodiDetail detail = open(3);
        detail.rel_like3.performClick();
        assertEquals("자기 자신이 발행한 코디는 '좋아요'할 수 없습니다.", lastToast());
        assertEquals("2", detail.txt_like_cnt3.getText().toString());

        detail.txt_see_more.performClick();
        Intent intent = waitForStarted(CodyListActivity.class);
        CodyListActivity list = start(CodyListActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.codi_list);
        // The maker's list holds two codis.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.ky_img_overflow).performClick();
        // Entry 0 of the overflow menu deletes the codi, so both the backend row and the adapter
        // row go.
        clickMenuItem(list, 0);
        waitUntil(() -> rows("codis", "codi_idx", 3, null, 0) == 0);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** Picks an item of the popup menu the activity has just shown. */
    static void clickMenuItem(android.app.Activity activity, int position) {
        // Runs pending main-thread work so the popup's window is added before the windows are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.List<android.view.View> windows =
                ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager())).getViews();
        // Takes the last window added as the popup, and find digs its ListView out of that
        // window's views.
        ListView menu = find(windows.get(windows.size() - 1));
        // Passes the child view, position and id, as a real tap on the row would.
        menu.performItemClick(menu.getChildAt(position), position, menu.getItemIdAtPosition(position));
    }

    private static ListView find(android.view.View view) {
        // A depth-first search that returns the first ListView met, the view itself included, or
        // null if the tree has none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void buyingTheCodiOrdersItsItemsThatTheOrderListHasNotDrawn() throws Exception {
        logInSeedUser();
        open(1).findViewById(R.id.rel_bottom_buy).performClick();
        OrderListActivity list = start(OrderListActivity.class, waitForStarted(OrderListActivity.class));
        // Waits for more than one drawn row only, yet the buy must still carry all 4 items of the
        // codi.
        waitUntil(() -> ((ListView) list.findViewById(R.id.lv_cartItem)).getChildCount() > 1);
        list.findViewById(R.id.i_buy).performClick();
        ArrayList<CartActivity.SendData> order = waitForStarted(OrderSendActivity.class).getParcelableArrayListExtra("item_info");
        assertEquals(4, order.size());
        // The fourth entry is item 13, count 1, size FREE.
        assertEquals("13 1 FREE", order.get(3).getItem_idx() + " " + order.get(3).getItem_count() + " " + order.get(3).getItem_size());
    }
}
