/*
 * Exercises the profile screen for the logged-in seed user and for another user. The own-profile
 * test checks the name, the introduction and five counters, and follows the outfits button into
 * the outfit list. It then sets a picked background and replaces it with the third chooser action,
 * reading each value back from the backend users array. The other-profile test unfollows and then
 * follows again, checking the follows table, the follow push and the follower count, which is read
 * after a pause and resume of the same controller.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.dortelor.CodyList.CodyListActivity;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ScreenTestBase {

    /**
     * Looks up the user by user_idx rather than by array position and returns that user's
     * background string. It returns null when no user has index 1, and callers then call isEmpty
     * or equals on that result.
     */
    private static String background() {
        for (JsonElement e : BackendServer.state().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("user_idx").getAsInt() == 1) return u.get("user_profile_bg").getAsString();
        }
        return null;
    }

    /**
     * Returns the controller rather than only the activity, so a test can pause and resume the
     * same profile instance later.
     */
    private ActivityController<Profile> open(String userId) {
        return Robolectric.buildActivity(Profile.class, new Intent(app, Profile.class).putExtra("sending_id", userId)).setup();
    }

    @Test
    public void ownProfileWithOutfitsAndNewBackground() throws Exception {
        logInSeedUser();
        Profile p = open("dortelor@example.com").get();
        waitUntil(() -> text(p, R.id.TXT_FRIEND_USER_NAME).equals("도르텔"));
        assertEquals("매일 코디하는 사람", text(p, R.id.TXT_FRIEND_USER_COMMENT));
        // The five counters are joined with spaces into one string, so a single failure shows
        // every value at once; the first two carry their own labels and the last three are bare
        // numbers.
        assertEquals("팔로잉 2 팔로워 2 옷장 3 2 4", text(p, R.id.TXT_FRIEND_FOLLOWING) + " " + text(p, R.id.txt_follower_cnt) + " "
                + text(p, R.id.TXT_FRIEND_ITEM) + " " + text(p, R.id.TXT_FRIEND_PUBLISH) + " " + text(p, R.id.TXT_FRIEND_LIKE));
        p.findViewById(R.id.img_codi).performClick();
        Intent outfits = nextStarted();
        assertEquals(CodyListActivity.class.getName(), outfits.getComponent().getClassName());
        // The outfits button passes type 1 and the owner's index as a string; when the list is
        // started with that intent it shows two outfits.
        assertEquals(1, outfits.getIntExtra("type_codi", 0));
        assertEquals("1", outfits.getStringExtra("sending_user_idx"));
        CodyListActivity list = start(CodyListActivity.class, outfits);
        RecyclerView codis = list.findViewById(R.id.codi_list);
        waitUntil(() -> codis.getAdapter() != null && codis.getAdapter().getItemCount() == 2);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        p.findViewById(R.id.img_camera).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        // The first chooser item must start a gallery pick (ACTION_PICK), and its result is
        // answered with a test picture.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture("background.png")));
        ImageView shown = p.findViewById(R.id.IMG_PROFILE_BACKGROUND);
        // The wait needs both the stored background and the shown image, so it covers the backend
        // change and the display together.
        waitUntil(() -> !background().isEmpty() && shown.getDrawable() != null);
        // The picked value is remembered so that the third chooser item, at index 2, can be shown
        // to replace it with a different value.
        String picked = background();

        p.findViewById(R.id.img_camera).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitUntil(() -> !background().equals(picked));
    }

    @Test
    public void unfollowAndFollowAnotherUser() throws Exception {
        logInSeedUser();
        ActivityController<Profile> screen = open("style@example.com");
        Profile p = screen.get();
        waitUntil(() -> text(p, R.id.txt_follower_cnt).equals("팔로워 1"));
        assertEquals("스타일리", text(p, R.id.TXT_FRIEND_USER_NAME));
        assertEquals("2", text(p, R.id.TXT_FRIEND_PUBLISH));
        p.findViewById(R.id.img_codi).performClick();
        assertEquals("2", nextStarted().getStringExtra("sending_user_idx"));

        p.findViewById(R.id.b_ic_cart).performClick();
        // Tapping the button while following removes the single follows row from user 1 to user 2.
        waitUntil(() -> rows("follows", "user_idx", 1, "fuser_idx", 2) == 0);
        // The follower count is read again only after a pause and resume, which is when the screen
        // shows the new figure.
        screen.pause().resume();
        waitUntil(() -> text(p, R.id.txt_follower_cnt).equals("팔로워 0"));

        p.findViewById(R.id.b_ic_cart).performClick();
        // Following again has to restore the row and also record exactly one push, and that push
        // must be of type F.
        waitUntil(() -> rows("follows", "user_idx", 1, "fuser_idx", 2) == 1 && BackendServer.state().getAsJsonArray("pushes").size() == 1);
        assertEquals("F", BackendServer.state().getAsJsonArray("pushes").get(0).getAsJsonObject().get("type").getAsString());
        screen.pause().resume();
        waitUntil(() -> text(p, R.id.txt_follower_cnt).equals("팔로워 1"));
    }
}
