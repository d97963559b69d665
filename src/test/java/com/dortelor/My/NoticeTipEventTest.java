/*
 * Opens the notice, fashion tip and event screens from their My page entries. Each test waits for
 * a fixed number of list children, checks titles and new badges, and clicks a row. The click must
 * start WebActivity with that row's URL and title in str_url and str_title.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Home.WebActivity;
import com.dortelor.My.Event.EventActivity;
import com.dortelor.My.FashionTip.FashionTipActivity;
import com.dortelor.My.MyPage.MyPageActivity;
import com.dortelor.My.Notice.NoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeTipEventTest extends ScreenTestBase {

    @Test
    public void noticesListNewestFirstWithTheNewBadgeAndOpen() {
        RecyclerView list = open(R.id.rel_notice, NoticeActivity.class, R.id.rv_notice, 4);
        // Children 1 and 2 hold the newest notice and an older one that has no badge.
        View newest = list.getChildAt(1), old = list.getChildAt(2);
        assertEquals("도르텔 앱 업데이트 안내", text(newest, R.id.txt_title));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.img_new).getVisibility());
        // An older notice's badge is INVISIBLE, so it still takes space, while an old tip's badge
        // below is GONE.
        assertEquals(View.INVISIBLE, old.findViewById(R.id.img_new).getVisibility());
        old.findViewById(R.id.ll_main).performClick();
        assertOpens("http://www.dortelor.example/notice/2", "배송 지연 안내");
    }

    @Test
    public void fashionTipsListAndOpen() {
        RecyclerView list = open(R.id.rel_fashionTip, FashionTipActivity.class, R.id.rv_fashionTip, 3);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_new).getVisibility());
        // Only the first tip carries the new badge.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.img_new).getVisibility());
        list.getChildAt(1).findViewById(R.id.ll_main).performClick();
        assertOpens("http://www.dortelor.example/tip/2", "셔츠 핏 가이드");
    }

    @Test
    public void eventsListAndOpen() {
        RecyclerView list = open(R.id.rel_event, EventActivity.class, R.id.rv_event, 2);
        assertEquals("코디 콘테스트", text(list.getChildAt(1), R.id.txt_event_title));
        // An event row reacts to a click on its whole view, not on an ll_main child as notices and
        // tips do.
        list.getChildAt(0).performClick();
        assertOpens("http://www.dortelor.example/event/1", "첫 구매 10% 할인");
    }

    /** Opens the screen from its My page entry and waits for its rows. */
    private RecyclerView open(int entry, Class<? extends Activity> cls, int listId, int rows) {
        // MyPage is started without logging in, so these entries open for logged-out users.
        start(MyPageActivity.class).findViewById(entry).performClick();
        RecyclerView list = start(cls, waitForStarted(cls)).findViewById(listId);
        waitUntil(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * Reads the WebActivity intent that the last click started and compares both extras.
     */
    private void assertOpens(String url, String title) {
        Intent web = waitForStarted(WebActivity.class);
        assertEquals(url, web.getStringExtra("str_url"));
        assertEquals(title, web.getStringExtra("str_title"));
    }
}
