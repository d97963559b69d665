/*
 * Checks the point screen opened from My page: four totals, the earned history and the spent
 * history, plus the empty message for a user with no history. The same RecyclerView rv_point shows
 * whichever history tab is selected, so each switch is followed by a wait on its child count.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.My.MyPage.MyPageActivity;
import com.dortelor.My.Point.PointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointTest extends ScreenTestBase {

    @Test
    public void myPagePointOpensTotalsAndBothHistories() throws Exception {
        logInSeedUser();
        start(MyPageActivity.class).findViewById(R.id.d_pf_point).performClick();
        PointActivity point = start(PointActivity.class, waitForStarted(PointActivity.class));
        waitUntil(() -> rows(point).getChildCount() == 3);
        // The balance matches the seeded history: 790 + 5,300 earned minus 1,000 used gives 5,090.
        assertEquals("5,090", text(point, R.id.tv_my_point));
        assertEquals("790", text(point, R.id.tv_codi_point));
        assertEquals("5,300", text(point, R.id.tv_event_point));
        assertEquals("1,000", text(point, R.id.tv_using_point));
        assertEquals("구매 적립", text(rows(point).getChildAt(0), R.id.TXT_LIST_POINT_COMMENT));
        assertEquals("+790P", text(rows(point).getChildAt(0), R.id.TXT_LIST_POINT_VALUE));

        // The using tab replaces the rows with one spent entry of -1,000P.
        point.findViewById(R.id.tv_using_list).performClick();
        waitUntil(() -> rows(point).getChildCount() == 1);
        assertEquals("-1,000P", text(rows(point).getChildAt(0), R.id.TXT_LIST_POINT_VALUE));
        // The empty message stays hidden while any row is listed.
        assertFalse(shown(point.findViewById(R.id.view_nolist)));
    }

    @Test
    public void emptyHistoryShowsItsMessage() throws Exception {
        // User 2 has no point history, so the empty view appears and the balance is 0.
        logIn("2", "style@example.com", "style1234", "스타일리");
        PointActivity point = start(PointActivity.class);
        waitUntil(() -> shown(point.findViewById(R.id.view_nolist)));
        assertEquals("포인트 내역이 없습니다.", text(point, R.id.txt_nolist));
        assertEquals("0", text(point, R.id.tv_my_point));
    }

    /**
     * Both history tabs render into this one list.
     */
    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.rv_point);
    }
}
