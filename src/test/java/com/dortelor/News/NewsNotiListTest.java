/*
 * Seeds twenty follow notices for the logged-in user 1 in the backend's "news" table, opens News
 * from the app's start, switches to the notification tab, and checks that the list first holds one
 * page of twenty rows and loads four more rows when scrolled. It then taps a like row, a follow
 * row and a follow row's profile image to check which screen each starts, and with which extras.
 */
package com.dortelor.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dortelor.R;
import com.dortelor.Home.CodiDetail;
import com.dortelor.My.Profile;
import com.dortelor.News.NewsAlram.NewsActivity;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's notifications list and page in News, and a notification opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsNotiListTest extends NewsTestBase {

    @Test
    public void notificationsListPageByPageAndOpenTheirScreens() throws Exception {
        // The login must be stored before the start runs, because openNewsFromStart goes through
        // the launcher's auto-login.
        logInSeedUser();
        // user_idx 1 is the user logged in above, and other_user_idx 3 is the sender whose
        // nickname the row text shows. notice_type 1 shows as a follow, as the first row's
        // assertions below confirm.
        for (int i = 0; i < 20; i++) {           // 20 newer follows by 코디왕 fill the first page
            JsonObject news = new JsonObject();
            news.addProperty("user_idx", 1);
            news.addProperty("other_user_idx", 3);
            news.addProperty("notice_type", 1);
            news.addProperty("notice_index", 1);
            news.addProperty("newsDate", "2024-05-01 10:00");
            BackendServer.state().getAsJsonArray("news").add(news);
        }
        NewsActivity screen = openNewsFromStart();
        click(screen.findViewById(R.id.txt_main_tab_codi));
        assertFalse(shown(screen.findViewById(R.id.rel_set)));
        ListView list = screen.findViewById(R.id.alram_list);
        // Rows come from a background request, so the test waits for the first child view before
        // counting.
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(20, list.getCount());
        assertEquals("코디왕님이 나를 팔로우 합니다.", text(row(list, 0), R.id.txt_content));
        assertEquals(R.drawable.ic_alam_follow, drawable(row(list, 0).findViewById(R.id.alarm_img)));

        list.setSelection(14);                    // scrolled to 70%: the next page comes
        // Twenty seeded follows plus four older notices make 24 rows.
        waitUntil(() -> list.getCount() == 24);
        list.setSelection(20);
        // Idling lets the list lay out rows 20 to 22 as children, since row() reads children
        // relative to the first visible position.
        idle(300);
        View comment = row(list, 20), like = row(list, 21), follow = row(list, 22);
        assertEquals("스타일리님이 코디에 댓글을 남겼습니다.", text(comment, R.id.txt_content));
        assertEquals(R.drawable.ic_alam_comment, drawable(comment.findViewById(R.id.alarm_img)));
        assertEquals("스타일리님이 나의 코디를 HIT!", text(like, R.id.txt_content));
        assertEquals(R.drawable.ic_alam_like, drawable(like.findViewById(R.id.alarm_img)));
        assertEquals("코디왕님이 나를 팔로우 합니다.", text(follow, R.id.txt_content));

        list.performItemClick(like, 21, 0);
        Intent codi = nextStarted();
        assertEquals(CodiDetail.class.getName(), codi.getComponent().getClassName());
        assertEquals(3, codi.getIntExtra("codi_idx", 0));
        list.performItemClick(follow, 22, 0);     // a follow opens no codi
        // The CodiDetail intent was already taken from the queue above, so a null here means the
        // follow row's click started nothing.
        assertNull(nextStarted());
        // The profile image in a follow row starts Profile and passes the sender's e-mail as
        // "sending_id".
        click(follow.findViewById(R.id.img_userprofile));
        Intent profile = nextStarted();
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals("codi@example.com", profile.getStringExtra("sending_id"));
    }
}
