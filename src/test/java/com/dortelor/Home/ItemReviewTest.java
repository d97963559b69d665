/*
 * Tests the review screens of item 1: the list with its count, likes and sorting, and the write
 * screen with its length check and photo attachment. openList waits for data, and row() finds a
 * shown child by its review text, so tests locate reviews by content rather than by position.
 * Likes and new reviews are checked both on screen and in the backend's eval_likes and evals
 * tables.
 */
package com.dortelor.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ItemReviewTest extends ScreenTestBase {

    /**
     * Waits for more than one adapter entry, then idles briefly so the ListView lays out the
     * children that row() reads.
     */
    private ItemCommentList openList() {
        ItemCommentList list = start(ItemCommentList.class, new Intent(app, ItemCommentList.class).putExtra("item_idx", 1));
        ListView rows = list.findViewById(R.id.lv_qComment);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        idle(100);
        return list;
    }

    /** The shown row whose review text is that, or null. */
    private static View row(ItemCommentList list, String review) {
        ListView rows = list.findViewById(R.id.lv_qComment);
        // The scan starts at child 1, so child 0 is never matched. A review that is not laid out
        // on screen gives null.
        for (int i = 1; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.txt_comment).equals(review)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listsTheReviewsAndLikesOne() throws Exception {
        logInSeedUser();
        ItemCommentList list = openList();
        assertEquals("2", text(list, R.id.txt_comment_cnt));
        View other = row(list, "색감이 사진과 똑같아요.");
        // The count is read before the tap, so the check afterwards is relative (+1) rather than
        // tied to the seed figure.
        int likes = Integer.parseInt(text(other, R.id.like_cnt));
        other.findViewById(R.id.img_like).performClick();
        waitUntil(() -> "이 상품평을 좋아합니다.".equals(lastToast()));
        assertEquals(String.valueOf(likes + 1), text(other, R.id.like_cnt));
        // The like is stored as review 2 for user 1; the match is on the exact JSON text of the
        // row.
        assertTrue(BackendServer.state().getAsJsonArray("eval_likes").toString().contains("{\"eval_idx\":2,\"user_idx\":1}"));
        // one's own review takes no like
        View own = row(list, "따뜻하고 핏이 예뻐요. 추천합니다.");
        String ownLikes = text(own, R.id.like_cnt);
        own.findViewById(R.id.img_like).performClick();
        // No toast is awaited for one's own review, so a fixed idle gives any change time to show
        // before the count is compared.
        idle(300);
        assertEquals(ownLikes, text(own, R.id.like_cnt));

        // Tapping txt_order_date reorders the list so that the other review moves to child 1.
        list.findViewById(R.id.txt_order_date).performClick();
        waitUntil(() -> text(((ListView) list.findViewById(R.id.lv_qComment)).getChildAt(1), R.id.txt_comment).equals("색감이 사진과 똑같아요."));
    }

    @Test
    public void writesAReviewWithAPhotoThatThenShowsInTheList() throws Exception {
        logInSeedUser();
        ItemCommentWrite write = start(ItemCommentWrite.class, new Intent(app, ItemCommentWrite.class).putExtra("item_idx", 1));
        EditText text = write.findViewById(R.id.et_comment);
        // With an empty text the submit is refused with no request, so the toast is read at once
        // without waiting.
        write.findViewById(R.id.txt_comment_finish).performClick();
        assertEquals("5자 이상 작성해주세요", lastToast());

        // Granting the storage permission first makes the picture tap go straight to the picker
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        write.findViewById(R.id.img_picture).performClick();
        Intent pick = shadowOf(write).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves three bytes for the picked URI, so the screen has
        // data to read. The preview dialog's insert button then attaches it.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.btn_insert).performClick();

        text.setText("두께감이 적당해서 좋아요");
        write.findViewById(R.id.txt_comment_finish).performClick();
        // A successful submit opens the review list for the same item and finishes the writer. The
        // newest evals entry must hold the text and a non-empty file name for the photo.
        assertEquals(1, waitForStarted(ItemCommentList.class).getIntExtra("item_idx", 0));
        assertTrue(write.isFinishing());
        JsonArray evals = BackendServer.state().getAsJsonArray("evals");
        JsonObject stored = evals.get(evals.size() - 1).getAsJsonObject();
        assertEquals("두께감이 적당해서 좋아요", stored.get("eval_content").getAsString());
        assertFalse(stored.get("eval_file").getAsString().isEmpty());

        // Reopening the list shows the new review with its image view visible.
        ItemCommentList list = openList();
        View mine = row(list, "두께감이 적당해서 좋아요");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_item).getVisibility());
    }
}
