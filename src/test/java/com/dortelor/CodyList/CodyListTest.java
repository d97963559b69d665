/*
 * Robolectric tests of the codi list screen, run against the in-process test backend as the
 * logged-in seed user. Each test seeds or reshapes backend state, starts the screen and waits for
 * the list adapter to reach an expected item count. It then clicks row views and checks shown
 * counts, toasts, started activities, result intents and backend rows.
 */
package com.dortelor.CodyList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dortelor.Home.CodiCommentList;
import com.dortelor.Home.CodiDetail;
import com.dortelor.My.LikePeople;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Search.SearchResult;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CodyListTest extends ScreenTestBase {

    /**
     * Waits until the adapter holds exactly count items, then idles 100 ms more so the newly bound
     * rows are laid out before a test touches them.
     */
    private RecyclerView loaded(Activity list, int count) {
        RecyclerView rows = list.findViewById(R.id.codi_list);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        idle(100);
        return rows;
    }

    /**
     * Scrolls the position into view and drains the main looper so the layout manager has a view
     * for it; findViewByPosition gives null for a row that is not laid out.
     */
    private static View row(RecyclerView rows, int position, int id) {
        rows.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return rows.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    @Test
    public void feedLoadsPagesLikesFollowsAndOpensACodi() throws Exception {
        logInSeedUser();
        JsonArray codis = BackendServer.state().getAsJsonArray("codis");
        // The 20 copies get a date 25 days back, since 25 × 86,400,000 ms is 25 days, and new ids
        // from 100 to 119.
        String older = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 25L * 86400000));
        for (int i = 0; i < 20; i++) {
            // Reparsing the JSON text makes each copy a separate object, so setting its id leaves
            // the sixth seeded codi and the other copies unchanged.
            JsonObject c = new com.google.gson.JsonParser().parse(codis.get(5).toString()).getAsJsonObject();
            c.addProperty("codi_idx", 100 + i);
            c.addProperty("codi_date", older);
            codis.add(c);
        }
        CodyListActivity list = start(CodyListActivity.class);
        RecyclerView feed = loaded(list, 20);
        // Scrolls 100 px at a time, at most 200 times, until the count leaves the first page of
        // 20; the next page then brings the feed to 27.
        for (int i = 0; i < 200 && feed.getAdapter().getItemCount() == 20; i++) {
            feed.scrollBy(0, 100);
            idle(50);
        }
        waitUntil(() -> feed.getAdapter().getItemCount() == 27);

        // hot order: codi 1 (user 2, liked and followed by user 1) first, then codi 2, then user 1's own codi 3
        assertEquals("3", ((TextView) row(feed, 0, R.id.ky_txt_like_cnt)).getText().toString());
        // Clicking like on a codi user 1 already likes removes the like: the shown count drops at
        // once from 3 to 2, and the backend row goes away.
        row(feed, 0, R.id.ky_img_like).performClick();
        assertEquals("2", ((TextView) row(feed, 0, R.id.ky_txt_like_cnt)).getText().toString());
        waitUntil(() -> rows("codi_likes", "codi_idx", 1, "user_idx", 1) == 0);
        // The follow button turns off user 1's follow of user 2.
        row(feed, 0, R.id.ky_img_follow).performClick();
        waitUntil(() -> rows("follows", "user_idx", 1, "fuser_idx", 2) == 0);

        // Row 2 holds user 1's own codi, so the like is refused with a toast and the backend keeps
        // its two like rows.
        row(feed, 2, R.id.ky_img_like).performClick();
        assertEquals("자기 자신이 발행한 코디는 '좋아요'할 수 없습니다.", lastToast());
        assertEquals(2, rows("codi_likes", "codi_idx", 3, null, 0));

        // The reply icon, the like text and the image of codi 2 each start a different screen
        // carrying codi_idx 2.
        row(feed, 1, R.id.ky_img_reply).performClick();
        assertEquals(2, waitForStarted(CodiCommentList.class).getIntExtra("codi_idx", 0));
        row(feed, 1, R.id.ky_txt_like).performClick();
        assertEquals(2, waitForStarted(LikePeople.class).getIntExtra("codi_idx", 0));
        row(feed, 1, R.id.img_codi).performClick();
        assertEquals(2, waitForStarted(CodiDetail.class).getIntExtra("codi_idx", 0));

        // grid_go switches to the grid, whose adapter must reach the same 27 codis.
        list.findViewById(R.id.grid_go).performClick();
        idle(100);
        GridView grid = list.findViewById(R.id.codi_grid);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 27);
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void eachModeListsItsCodis() throws Exception {
        logInSeedUser();
        // a user's codis (from a profile), the liked ones, and a tag's
        Intent byUser = new Intent(app, CodyListActivity.class).putExtra("type_codi", 1).putExtra("sending_user_idx", "2");
        loaded(start(CodyListActivity.class, byUser), 2);
        Intent liked = new Intent(app, CodyListActivity.class).putExtra("type_codi", 2).putExtra("sending_user_idx", "1");
        RecyclerView likedRows = loaded(start(CodyListActivity.class, liked), 4);

        TextView content = (TextView) row(likedRows, 0, R.id.ky_txt_content);
        Spanned text = (Spanned) content.getText();
        // Clicking the second clickable span of the first liked codi's text must start
        // SearchResult with that tag as its keyword.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(content);     // #미니멀
        Intent search = waitForStarted(SearchResult.class);
        assertEquals("미니멀", search.getStringExtra("keyword"));
        loaded(start(SearchResult.class, search), 3);

        // picking one's own codi for a chat hands it back
        Intent pick = new Intent(app, CodyListActivity.class).putExtra("type_codi", 6).putExtra("sending_user_idx", "1");
        // Mode 6 lists user 1's own two codis; tapping the second row's bottom bar sets RESULT_OK
        // with codi_idx 6 in the result.
        CodyListActivity picker = start(CodyListActivity.class, pick);
        row(loaded(picker, 2), 1, R.id.rel_cody_bottom).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(6, shadowOf(picker).getResultIntent().getIntExtra("codi_idx", 0));
    }

    @Test
    public void theListComesBackAfterTheScreenTurns() throws Exception {
        logInSeedUser();
        ActivityController<CodyListActivity> screen = Robolectric.buildActivity(CodyListActivity.class).setup();
        // recreate destroys and rebuilds the activity as a configuration change does, and the new
        // instance must load the default 7 codis again.
        screen.recreate();
        loaded(screen.get(), 7);
    }

    @Test
    public void aGridWithNothingToShowGivesWayToTheEmptyPage() throws Exception {
        logInSeedUser();
        // add replaces the seeded follows array with an empty one.
        BackendServer.state().add("follows", new JsonArray());    // user 1 follows no one
        CodyListActivity list = start(CodyListActivity.class);
        loaded(list, 7);
        list.findViewById(R.id.grid_go).performClick();
        idle(100);
        // With no follows, pressing btn_follow in grid mode must show view_nolist, and the grid
        // must end up hidden.
        list.findViewById(R.id.btn_follow).performClick();
        waitUntil(() -> shown(list.findViewById(R.id.view_nolist)));
        assertFalse(shown(list.findViewById(R.id.codi_grid)));
    }
}
