/*
 * One test sends two VIEW links that both resolve to DeepLinkActivity, which finishes at once each
 * time. The link without the jalvato parameter starts no screen and leaves no event. The link with
 * jalvato=1 starts Home with its "campaign" value and the "udl" flag set. The stats server then
 * stores a category 9162 event whose "deeplink" is that link's data string.
 */
package io.jalvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dortelor.ScreenTestBase;
import com.dortelor.Home.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A VIEW link of the manifest's DeepLinkActivity filter: reported to the stats server and routed to the app's @DeepLink screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest extends ScreenTestBase {

    @Test
    public void linkWithJalvatoParameterIsReportedAndRoutedToItsScreen() {
        Intent plain = new Intent(Intent.ACTION_VIEW, Uri.parse("dortelor:///?campaign=spring"));
        assertEquals(DeepLinkActivity.class.getName(), app.getPackageManager().resolveActivity(plain, 0).activityInfo.name);
        assertTrue(start(DeepLinkActivity.class, plain).isFinishing());
        assertNull(nextStarted());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dortelor:///?jalvato=1&campaign=spring"));
        assertEquals(DeepLinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertTrue(start(DeepLinkActivity.class, link).isFinishing());
        Intent home = waitForStarted(Home.class);
        assertEquals("spring", home.getStringExtra("campaign"));
        assertTrue(home.getBooleanExtra("udl", false));
        // The event arrives after Home starts, so the test waits for it; only then is the plain
        // link's absence checked.
        waitUntil(() -> JalvaToTest.event(9162, "deeplink", link.getDataString()) != null);
        assertNull(JalvaToTest.event(9162, "deeplink", plain.getDataString()));
    }
}
