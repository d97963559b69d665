/*
 * Follows the comment screen opened from a codi's detail screen. The test logs in, grants storage
 * reading for the gallery, opens codi 2, and taps its comment button to reach the list screen.
 * There it rejects a too-short comment, posts one with a picked picture and one without, and
 * deletes the last through its confirm dialog. It then closes the list and hands the list's result
 * back to the detail screen by hand; the detail count must match. lastCommentFile reads the file
 * field of the newest backend comment row to tell photo posts from text-only ones.
 */
package com.dortelor.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CodiCommentListTest extends ScreenTestBase {

    /**
     * Comment rows are appended, so the last element is the one just posted.
     */
    private static String lastCommentFile() {
        JsonArray comments = BackendServer.state().getAsJsonArray("comments");
        return comments.get(comments.size() - 1).getAsJsonObject().get("comment_file").getAsString();
    }

    @Test
    public void listsPostsWithAndWithoutPhotoDeletesAndTheDetailCountFollows() throws Exception {
        logInSeedUser();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CodiDetail detail = start(CodiDetail.class, new Intent(app, CodiDetail.class).putExtra("codi_idx", 2));
        // codi_user_id is set once the detail data has loaded, so the comment button acts on a
        // filled screen.
        waitUntil(() -> detail.codi_user_id != null);
        detail.rel_comment3.performClick();
        Intent opened = waitForStarted(CodiCommentList.class);
        CodiCommentList comments = start(CodiCommentList.class, opened);
        ListView list = comments.lv_comment;
        waitUntil(() -> list.getAdapter() != null);
        // Codi 2 has one comment in the seed state.
        assertEquals("1", comments.txt_comment_cnt.getText().toString());

        // A single character is refused with a toast.
        comments.et_comment.setText("a");
        comments.img_input.performClick();
        assertEquals("내용을 입력해 주세요. 최소 2글자 이상", lastToast());

        comments.img_camera.performClick();
        // Item 0 of the chooser dialog leads to the gallery pick, which the ACTION_PICK check
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(comments).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a picture URI as if the gallery had answered. Once a picture is attached, the
        // gallery strip becomes visible.
        shadowOf(comments).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("picked.png")));
        assertEquals(View.VISIBLE, comments.ll_gallery.getVisibility());
        comments.et_comment.setText("사진 댓글");
        comments.img_input.performClick();
        // Waits on both the backend row and the refreshed list, since either can lag the other.
        waitUntil(() -> rows("comments", "codi_idx", 2, null, 0) == 2 && list.getAdapter().getCount() == 2);
        assertFalse(lastCommentFile().isEmpty());

        comments.et_comment.setText("글만 달아요");
        comments.img_input.performClick();
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // A text-only post stores an empty file name.
        assertEquals("", lastCommentFile());
        assertEquals("3", comments.txt_comment_cnt.getText().toString());

        idle(100);
        // Row 2 is the text-only comment just added. The idle lets the list lay out its children
        // so getChildAt finds it.
        list.getChildAt(2).findViewById(R.id.txt_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows("comments", "codi_idx", 2, null, 0) == 2);
        assertEquals("2", comments.txt_comment_cnt.getText().toString());

        comments.img_x.performClick();
        assertTrue(comments.isFinishing());
        // The finished screen's result is passed to the detail screen by hand, with the same
        // intent that opened the list.
        shadowOf(detail).receiveResult(opened, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals("2", detail.txt_comment_cnt3.getText().toString());
    }
}
