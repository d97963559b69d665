package com.dortelor.News;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Home.Home;
import com.dortelor.Intro.IntroActivity;
import com.dortelor.News.NewsAlram.NewsActivity;

/** What the News area's job tests share: News reached from the app's start, taps, rows read. */
abstract class NewsTestBase extends ScreenTestBase {

    /** The logged-in user's start (launcher, auto-login, Home), then Home's news button. */
    protected NewsActivity openNewsFromStart() {
        start(IntroActivity.class);
        Home home = start(Home.class, waitForStarted(Home.class));
        click(home.findViewById(R.id.rel_bar_news));
        return start(NewsActivity.class, waitForStarted(NewsActivity.class));
    }

    /** A tap; the looper then runs a little, so that the next bound click is taken. */
    protected void click(View view) {
        assertTrue(view.performClick());
        idle(100);
    }

    protected static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
