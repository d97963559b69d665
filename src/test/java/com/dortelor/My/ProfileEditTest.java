/*
 * Drives the profile editor for logged-in user 2 under Robolectric. The editor is opened from the
 * profile screen's settings icon. A nickname another user already has is refused, and the stored
 * preference and the backend record both stay unchanged. A picture, a new nickname and an
 * introduction are then saved, and the test checks the change in preferences, in the backend users
 * array, on the profile screen that opens afterwards and in the my page photo.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.dortelor.My.MyPage.MyPageActivity;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends ScreenTestBase {

    /**
     * Takes the users array entry at index 1, which the assertions below treat as the logged-in
     * user 2, so the check depends on the order of the seeded users.
     */
    private static JsonObject me() {
        return BackendServer.state().getAsJsonArray("users").get(1).getAsJsonObject();
    }

    private String storedNick() {
        // Falls back to an empty string when the preference is absent, so a missing nickname fails
        // the equality checks instead of throwing.
        return prefs().getString("user_nik", "");
    }

    @Test
    public void changeNicknameIntroductionAndPicture() throws Exception {
        logIn("2", "style@example.com", "style1234", "스타일리"); // a user with no picture yet
        Profile profile = start(Profile.class, new Intent(app, Profile.class).putExtra("sending_id", "style@example.com"));
        profile.findViewById(R.id.img_profile_setting).performClick();
        ProfileEditActivity edit = start(ProfileEditActivity.class, nextStarted());
        EditText nick = edit.findViewById(R.id.et_nick);
        // The field is filled after the screen starts, so the test waits for the current nickname
        // before typing over it.
        waitUntil(() -> nick.getText().toString().equals("스타일리"));

        // a nickname someone else has is refused with the server's message, and nothing changes
        nick.setText("도르텔");
        edit.findViewById(R.id.txt_top_right).performClick();
        waitUntil(() -> lastToast() != null);
        assertEquals("도르텔은(는) 이미 존재하는 닉네임입니다.", lastToast());
        // The editor is still open and both copies keep the old nickname, which shows the refusal
        // comes before any save.
        assertFalse(edit.isFinishing());
        assertEquals("스타일리", storedNick());
        assertEquals("스타일리", me().get("user_nik").getAsString());

        // With storage access already granted, the image tap opens the chooser; item 0 is the
        // choice that starts a pick for result, answered here with a test picture.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.img_profile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture("me.png")));
        // The picked picture appears in a dialog, and its insert button accepts it before the text
        // fields are changed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_insert).performClick();
        nick.setText("새닉네임");
        ((EditText) edit.findViewById(R.id.et_intro)).setText("새 소개");
        edit.findViewById(R.id.txt_top_right).performClick();
        // Saving starts a new profile screen; its intent is kept so that exact screen can be
        // opened below.
        Intent shown = waitForStarted(Profile.class);
        assertEquals("프로필이 수정되었습니다.", lastToast());
        assertEquals("새닉네임", storedNick());
        assertEquals("새닉네임", me().get("user_nik").getAsString());
        assertEquals("새 소개", me().get("user_intro").getAsString());

        Profile changed = start(Profile.class, shown);
        waitUntil(() -> text(changed, R.id.TXT_FRIEND_USER_NAME).equals("새닉네임"));
        assertEquals("새 소개", text(changed, R.id.TXT_FRIEND_USER_COMMENT));
        // The picture is checked only indirectly, since the my page photo just has to have some
        // drawable once it loads.
        MyPageActivity my = start(MyPageActivity.class);
        ImageView picture = my.findViewById(R.id.d_myPhoto_img);
        waitUntil(() -> picture.getDrawable() != null);
    }
}
