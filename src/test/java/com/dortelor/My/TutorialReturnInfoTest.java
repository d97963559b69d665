/*
 * Tests three screens. The tutorial list, opened from my page, opens a topic page, and the topic's
 * read mark still shows on the next launch. The tutorial reached from the intro has a search row
 * that opens the outfit index passed to the intro, then closes. The return info screen's chat row
 * sends a logged-out user to login and, once the user is logged in, opens a chat with user 11.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Home.CodiDetail;
import com.dortelor.Home.WebActivity;
import com.dortelor.Intro.IntroTutorial;
import com.dortelor.Intro.LoginDetail;
import com.dortelor.My.MyPage.MyPageActivity;
import com.dortelor.News.Chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialReturnInfoTest extends ScreenTestBase {

    @Test
    public void aTutorialTopicOpensItsPageAndStaysMarkedRead() {
        start(MyPageActivity.class).findViewById(R.id.rel_tutorial).performClick();
        Tutorial tutorial = start(Tutorial.class, waitForStarted(Tutorial.class));
        // The second check mark is hidden until topic two is opened; after that a fresh tutorial
        // screen shows it, while the first mark stays hidden.
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.cb2).getVisibility());
        tutorial.findViewById(R.id.rel_codi_2).performClick();
        Intent page = waitForStarted(WebActivity.class);
        assertEquals("http://goo.gl/YPgJsP", page.getStringExtra("str_url"));
        assertEquals("코디하기", page.getStringExtra("str_title"));

        Tutorial again = start(Tutorial.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.cb2).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.cb1).getVisibility());
        // Without a pending outfit, the search row only closes the screen.
        again.findViewById(R.id.rel_search).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void fromTheIntroTutorialBackOpensThePendingOutfit() throws Exception {
        logInSeedUser();
        // The intro receives the outfit index as the string 3, with empty item and tip extras, and
        // the outfit detail is then expected to get 3 as an int.
        Intent intro = new Intent(app, IntroTutorial.class).putExtra("item_idx", "").putExtra("codi_idx", "3").putExtra("fashionTip_url", "");
        start(IntroTutorial.class, intro).findViewById(R.id.img_codi_tip).performClick();
        Tutorial tutorial = start(Tutorial.class, waitForStarted(Tutorial.class));
        tutorial.findViewById(R.id.rel_search).performClick();
        assertEquals(3, waitForStarted(CodiDetail.class).getIntExtra("codi_idx", 0));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void returnInfoChatNeedsLoginAndCloses() throws Exception {
        start(MyPageActivity.class).findViewById(R.id.rel_infoExchange).performClick();
        ReturnInfo info = start(ReturnInfo.class, waitForStarted(ReturnInfo.class));
        // No user is logged in yet, so the chat row leads to login.
        info.findViewById(R.id.rel_csChat).performClick();
        waitForStarted(LoginDetail.class);

        logInSeedUser();
        info.findViewById(R.id.rel_csChat).performClick();
        // Once the user is logged in, the same row opens a chat whose other party is 11.
        assertEquals(11, waitForStarted(ChatActivity.class).getIntExtra("chat_your_id", 0));
        info.findViewById(R.id.rel_x).performClick();
        assertTrue(info.isFinishing());
    }
}
