/*
 * Swipes through the tutorial's flipper with synthetic touches, then checks its codi tip and start
 * buttons. swipe sends a down and an up 100 ms apart at the same height. As the displayed-child
 * assertions show, a right-to-left move advances a page and a left-to-right move goes back.
 */
package com.dortelor.Intro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Home.Home;
import com.dortelor.My.Tutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTutorialTest extends ScreenTestBase {

    /**
     * Only down and up events are sent, with no move events between them, so the x distance
     * between the two is all the flipper gets.
     */
    private static void swipe(ViewFlipper pages, float from, float to) {
        long now = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, 100, 0));
    }

    @Test
    public void pagesThroughThenOpensTheCodiTipAndStartsHome() {
        // as the sign-up hands it on, with nothing to open after it
        IntroTutorial tutorial = start(IntroTutorial.class, new Intent(app, IntroTutorial.class)
                .putExtra("item_idx", "").putExtra("codi_idx", "").putExtra("fashionTip_url", ""));
        ViewFlipper pages = tutorial.findViewById(R.id.vf_tutorial);
        // Two forward swipes from page 0 reach page 2, and one back swipe returns to page 1.
        swipe(pages, 300, 100);
        swipe(pages, 300, 100);
        assertEquals(2, pages.getDisplayedChild());
        swipe(pages, 100, 300);
        assertEquals(1, pages.getDisplayedChild());

        tutorial.findViewById(R.id.img_codi_tip).performClick();
        // The tip tutorial is started with come_where 2, and the tutorial itself stays open so its
        // start button can still be tapped.
        assertEquals(2, waitForStarted(Tutorial.class).getIntExtra("come_where", 0));
        tutorial.findViewById(R.id.img_start).performClick();
        waitForStarted(Home.class);
    }
}
