/*
 * Opens the web page, video and tip screens in turn with the extras each takes. It checks that
 * each shows what it was given and closes from its top control. The web screen loads its URL
 * directly while the video screen loads generated HTML, so their WebView shadows are read
 * differently: the last loaded URL versus the last load data.
 */
package com.dortelor.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebVideoTipTest extends ScreenTestBase {

    @Test
    public void webVideoAndTipScreensOpenWithWhatTheyAreGiven() {
        WebActivity web = start(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra("str_url", "http://www.dortelor.example/event/1").putExtra("str_title", "DORTELOR"));
        assertEquals("http://www.dortelor.example/event/1", shadowOf((WebView) web.findViewById(R.id.WEBVIEW_MAIN)).getLastLoadedUrl());
        assertEquals("DORTELOR", text(web, R.id.top_txt));
        // On the web screen the title text itself finishes the activity.
        web.findViewById(R.id.top_txt).performClick();
        assertTrue(web.isFinishing());

        VideoActivity video = start(VideoActivity.class, new Intent(app, VideoActivity.class)
                .putExtra("str_video_id", "coatfilm01").putExtra("str_title", "상품 영상"));
        String page = shadowOf((WebView) video.findViewById(R.id.WEBVIEW_MAIN)).getLastLoadData().data;
        // This page's embed link uses http and single quotes, so the expected text differs from
        // the one the item screen builds.
        assertTrue(page, page.contains("src='http://www.youtube.com/embed/coatfilm01?"));
        assertEquals("상품 영상", text(video, R.id.top_txt));
        // On the video screen it is the b_ic_search view that finishes it.
        video.findViewById(R.id.b_ic_search).performClick();
        assertTrue(video.isFinishing());

        ItemDetailTip tip = start(ItemDetailTip.class);
        tip.findViewById(R.id.BTN_ACTIOINBAR_EXIT).performClick();
        assertTrue(tip.isFinishing());
    }
}
