/*
 * Checks that the app's share links resolve to IntroActivity and that the intro forwards each link
 * to its screen. A link with neither parameter goes to the events screen, and a logged-in user is
 * forwarded only after the auto-login. Links are built from the DortelorApplication prefix
 * constants plus an index, so the test follows whatever prefix those constants hold.
 */
package com.dortelor.Intro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.dortelor.ScreenTestBase;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Home.CodiDetail;
import com.dortelor.Home.ItemDetail;
import com.dortelor.My.Event.EventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The links the app shares (dortelor://open?codi=N, ?item=N) reach IntroActivity and open that screen after the splash. */
@RunWith(RobolectricTestRunner.class)
public class IntroLinkTest extends ScreenTestBase {

    @Test
    public void appLinksOpenTheOutfitOrTheItemAfterTheSplash() throws Exception {
        Intent codiLink = new Intent(Intent.ACTION_VIEW, Uri.parse(DortelorApplication.SHARE_MESSAGE + 3));
        // resolveActivity matches the link against the manifest's intent filters, so this fails if
        // the link's scheme or host stops reaching IntroActivity.
        assertEquals(IntroActivity.class.getName(), app.getPackageManager().resolveActivity(codiLink, 0).activityInfo.name);
        start(IntroActivity.class, codiLink);
        // The 3 appended to the prefix arrives at CodiDetail as the int extra codi_idx.
        assertEquals(3, waitForStarted(CodiDetail.class).getIntExtra("codi_idx", 0));
        start(IntroActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("dortelor://open"))); // names neither: the events
        assertEquals(1, waitForStarted(EventActivity.class).getIntExtra("type_from_push", 0));

        logInSeedUser(); // logged in, the link is opened after the auto-login
        start(IntroActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(DortelorApplication.SHARE_ITEM + 5)));
        // Likewise, the 5 appended to the item prefix arrives at ItemDetail as item_idx.
        assertEquals(5, waitForStarted(ItemDetail.class).getIntExtra("item_idx", 0));
    }
}
