/*
 * Robolectric tests drive the search screens against the in-memory backend and check both what the
 * views show and what BackendServer.state() then holds. The first test covers the keyword tags,
 * the banners, deleting a recent search (checked in the "searches" table too) and an empty search
 * that only shows a toast. The second goes from Home's search icon to SearchResult, opens an item
 * from the item tab and follows a user from the user tab. The third checks that the codi list
 * fills again after the screen is recreated.
 */
package com.dortelor.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Home.Home;
import com.dortelor.Home.ItemDetail;
import com.dortelor.Search.SearchIntro.SearchActivity;
import com.dortelor.backend.BackendServer;
import com.facebook.FacebookSdk;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ScreenTestBase {

    @Test
    public void searchScreenShowsKeywordsDeletesOneAndRefusesAnEmptySearch() throws Exception {
        logInSeedUser();
        SearchActivity search = start(SearchActivity.class);
        TagGroup tags = search.findViewById(R.id.tag_group);
        // The tags fill in later than the screen starts, so the test waits for at least one before
        // comparing the whole list, in its order.
        waitUntil(() -> tags.getTags().length > 0);
        assertEquals(Arrays.asList("코트", "스니커즈", "셔츠"), Arrays.asList(tags.getTags()));
        assertEquals(2, ((LinearLayout) search.findViewById(R.id.ll_for_banner)).getChildCount());

        search.findViewById(R.id.search_codi).performClick();
        RecyclerView recent = search.findViewById(R.id.rv_searchList);
        // Gives the list time to lay out its rows, since getChildAt returns null for rows not yet
        // laid out.
        idle(100);
        assertTrue(shown(recent));
        assertEquals("셔츠", text(recent.getChildAt(0), R.id.recent_search_word));
        assertEquals("코트", text(recent.getChildAt(1), R.id.recent_search_word));
        recent.getChildAt(0).findViewById(R.id.rel_x).performClick();
        // Row 0 held "셔츠", so deleting it must leave only "코트" among user 1's rows on the server,
        // not just in the list.
        waitUntil(() -> keywordsOf(1).equals(Arrays.asList("코트")));
        idle(100);
        assertEquals(1, recent.getChildCount());
        assertEquals("코트", text(recent.getChildAt(0), R.id.recent_search_word));

        ((EditText) search.findViewById(R.id.search_codi)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The field was never filled, so the search is refused; nextStarted() being null shows no
        // screen was started.
        assertEquals("원하는 코디를 입력하세요", lastToast());
        assertNull(nextStarted());
    }

    @Test
    public void resultsShowItemsAndUsersOfTheKeywordOpenAnItemAndFollowAUser() throws Exception {
        logIn("2", "style@example.com", "style1", "스타일리");
        start(Home.class).findViewById(R.id.a_ic_search).performClick();
        // The search icon must start SearchActivity; the Intent it started is reused so the screen
        // gets the same extras.
        SearchActivity search = start(SearchActivity.class, waitForStarted(SearchActivity.class));
        EditText field = search.findViewById(R.id.search_codi);
        field.setText("코");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResult result = start(SearchResult.class, waitForStarted(SearchResult.class));

        result.findViewById(R.id.txt_main_tab_item).performClick();
        GridView grid = result.findViewById(R.id.gv_item);
        // Index 2 is read below, so more than two children are needed.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 2);
        assertEquals("1", text(result, R.id.result_cnt));
        View cell = grid.getChildAt(2); // the first cell under the header row
        assertEquals("울 블렌드 코트", text(cell, R.id.txt_item_name));
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        // The default 0 makes a missing "item_idx" extra fail the check.
        assertEquals(1, waitForStarted(ItemDetail.class).getIntExtra("item_idx", 0));

        result.findViewById(R.id.txt_main_tab_user).performClick();
        ListView users = result.findViewById(R.id.lv_user);
        waitUntil(() -> users.getChildCount() > 0);
        View row = users.getChildAt(0);
        assertEquals("코디왕", text(row, R.id.pf_name));
        assertEquals("2", text(row, R.id.pf_follower_cnt));
        row.findViewById(R.id.pf_follower_img).performClick();
        waitUntil(() -> "팔로우 하였습니다.".equals(lastToast()));
        // The follower count rises from 2 to 3 in the same row, with no reload.
        assertEquals("3", text(row, R.id.pf_follower_cnt));
        // The logged-in user (index 2) now follows user 3.
        assertTrue(BackendServer.state().get("follows").toString().contains("{\"user_idx\":2,\"fuser_idx\":3,"));
        // A push of type "F" names the follower's login id as user_id and the other login id as
        // another_id.
        assertTrue(BackendServer.state().get("pushes").toString().contains("\"type\":\"F\",\"user_id\":\"style@example.com\",\"another_id\":\"codi@example.com\""));
    }

    @Test
    public void resultsShowTheCodisOfTheKeywordAgainAfterTheScreenTurns() throws Exception {
        logInSeedUser();
        FacebookSdk.sdkInitialize(app); // as the app's start does before any screen shows a grid
        // The screen is built straight from an Intent carrying "keyword" "코", with no search
        // screen before it.
        ActivityController<SearchResult> screen = Robolectric.buildActivity(SearchResult.class,
                new Intent(app, SearchResult.class).putExtra("keyword", "코")).setup();
        // Recreating stands in for turning the screen; the list is read from screen.get(), the new
        // instance, which must load the codis again.
        screen.recreate();
        RecyclerView codis = screen.get().findViewById(R.id.codi_list);
        waitUntil(() -> codis.getAdapter() != null && codis.getAdapter().getItemCount() > 0);
    }

    /**
     * Collects search_name of every "searches" row of that user_idx, in table order; an empty list
     * when the user has none.
     */
    private static List<String> keywordsOf(int userIdx) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : BackendServer.state().getAsJsonArray("searches")) {
            if (e.getAsJsonObject().get("user_idx").getAsInt() == userIdx) names.add(e.getAsJsonObject().get("search_name").getAsString());
        }
        return names;
    }
}
