package com.dortelor.News;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Home.Home;
import com.dortelor.Intro.IntroActivity;
import com.dortelor.News.NewsAlram.NewsActivity;

/** What the News area's job tests share: News reached from the app's start, started screens opened, rows read. */
abstract class NewsTestBase extends ScreenTestBase {

    /** The logged-in user's start (launcher, auto-login, Home), then Home's news button. */
    protected NewsActivity openNewsFromStart() {
        start(IntroActivity.class);
        Home home = open(waitForStarted(Home.class));
        click(home.findViewById(R.id.rel_bar_news));
        return open(waitForStarted(NewsActivity.class));
    }

    /** The screen a started intent names, created and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap; the looper then runs a little, so that the next bound click is taken. */
    protected void click(View view) {
        assertTrue(view.performClick());
        idle(100);
    }

    protected static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view shows. */
    protected static int drawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
