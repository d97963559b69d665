/*
 * Opens the following list and then the follower list from the seed user's profile, using the
 * follow icon in each to change the backend follows table. Unfollowing user 3 removes the user 1 →
 * 3 row. Following back from the follower list adds the row again and records one push of type "F"
 * whose another_id is the followed user's email.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.News.FollowingListActivity;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowingListTest extends ScreenTestBase {

    @Test
    public void followingAndFollowerListsFollowAndUnfollow() throws Exception {
        logInSeedUser();
        Profile profile = start(Profile.class, new Intent(app, Profile.class).putExtra("sending_id", "dortelor@example.com"));
        profile.findViewById(R.id.ll_following).performClick();
        // Row 1 is the second of the two children that list() waits for, here the user with
        // nickname 코디왕.
        ListView following = list(FollowingListActivity.class);
        assertEquals("코디왕", text(following.getChildAt(1), R.id.txt_nik));
        assertEquals("팔로잉", text(following.getChildAt(1), R.id.txt_follow));
        // Clicking the icon on a user already followed deletes the user_idx 1, fuser_idx 3 row.
        following.getChildAt(1).findViewById(R.id.img_follow).performClick();
        waitUntil(() -> rows("follows", "user_idx", 1, "fuser_idx", 3) == 0);

        profile.findViewById(R.id.ll_follower).performClick();
        ListView followers = list(FollowingListActivity.class);
        assertEquals("팔로워", text(followers.getChildAt(1), R.id.txt_follow));
        // In the follower list the same icon follows back, restoring that row.
        followers.getChildAt(1).findViewById(R.id.img_follow).performClick();
        waitUntil(() -> rows("follows", "user_idx", 1, "fuser_idx", 3) == 1);
        // Exactly one push is expected, since the unfollow above must not have produced one.
        waitUntil(() -> BackendServer.state().getAsJsonArray("pushes").size() == 1);
        JsonObject push = BackendServer.state().getAsJsonArray("pushes").get(0).getAsJsonObject();
        assertEquals("F", push.get("type").getAsString());
        assertEquals("codi@example.com", push.get("another_id").getAsString());
    }

    /**
     * Starts the activity the last click launched and waits until its list has exactly two
     * children.
     */
    private ListView list(Class<FollowingListActivity> cls) {
        ListView list = start(cls, waitForStarted(cls)).findViewById(R.id.lv_follow);
        waitUntil(() -> list.getChildCount() == 2);
        return list;
    }
}
