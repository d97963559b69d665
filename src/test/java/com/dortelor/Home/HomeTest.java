/*
 * Checks the home screen against the seeded backend. startHome waits for many parts of the screen,
 * since each arrives separately: the banners, a user name, today's codis, the tag tabs, both
 * ranking pages and the first new-item mark. The tests compare shown text with backend state, tap
 * banners and codis with down/up touch pairs, and switch tag tabs and pagers. They also recreate
 * the activity to check its restored tag fragments, tap every bar button logged out and two of
 * them logged in, and empty the head banner list. Many views are static fields read straight from
 * Home.
 */
package com.dortelor.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.dortelor.CodyList.CodyListActivity;
import com.dortelor.Intro.LoginDetail;
import com.dortelor.My.MyPage.MyPageActivity;
import com.dortelor.Pay.CartActivity;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.Search.SearchIntro.SearchActivity;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ScreenTestBase {

    /** Starts Home and waits until the banners, people, today's codis, tags and ranking pages have arrived. */
    private Home startHome() {
        Home home = start(Home.class);
        waitUntil(() -> Home.flipper.getChildCount() > 0 && Home.txt_name[0].length() > 0
                && home.a_codibelow_txt.length() > 0 && text(home, R.id.txt_main_tab1).length() > 0
                && text(home, R.id.a_hot_txt1).length() > 0 && text(home, R.id.a_new_txt1).length() > 0
                && Home.img_letter_n[0].getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void showsWhatTheServerHoldsAndItsTabsAndPagersSwitch() {
        JsonObject db = BackendServer.state();
        db.getAsJsonArray("items").get(10).getAsJsonObject().addProperty("item_date", "2000-01-01"); // the new hat is old now
        Home home = startHome();
        JsonArray banners = db.getAsJsonObject("banners").getAsJsonArray("head");
        // One flipper child and one counter dot per head banner.
        assertEquals(banners.size(), Home.flipper.getChildCount());
        assertEquals(banners.size(), Home.ll_count_topban.getChildCount());
        JsonArray tags = db.getAsJsonArray("hashtags");
        assertEquals(tags.get(0).getAsJsonObject().get("hash_cate").getAsString(), text(home, R.id.txt_main_tab1));
        assertEquals(tags.get(4).getAsJsonObject().get("hash_cate").getAsString(), text(home, R.id.txt_main_tab2));
        // Looks the shown text up in the backend's JSON text rather than in fixed values.
        assertTrue(db.get("users").toString().contains("\"user_nik\":\"" + Home.txt_name[0].getText() + "\""));
        assertTrue(db.get("items").toString().contains("\"item_name\":\"" + text(home, R.id.a_hot_txt1) + "\""));
        assertEquals(View.INVISIBLE, Home.img_letter_n[5].getVisibility());
        // A down and an up at the same point form a tap, which opens the displayed banner's url in
        // the web screen.
        Home.flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        Home.flipper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 10, 0));
        assertEquals(banners.get(Home.flipper.getDisplayedChild()).getAsJsonObject().get("banner_url").getAsString(),
                waitForStarted(WebActivity.class).getStringExtra("str_url"));

        // the recommend tabs and the ranking pager switch
        home.findViewById(R.id.txt_main_tab2).performClick();
        idle(500);
        ViewPager tagPager = home.findViewById(R.id.vp_rcTag);
        assertEquals(1, tagPager.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_tab2).getVisibility());
        // Finds the fragment by type, and get throws if none is attached.
        Fragment cody = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecommandCodyFragment).findFirst().get();
        assertEquals(tags.get(4).getAsJsonObject().get("hash_sub").getAsString(), text(cody.getView(), R.id.txt_rec1));
        ((ViewPager) home.findViewById(R.id.vp_hotranking)).setCurrentItem(2);
        idle(500);
        // Compares constant states, since two loaded drawables are separate objects. Dot 2 takes
        // the highlight drawable.
        assertEquals(Home.mDotsImg2[2].getDrawable().getConstantState(),
                home.getResources().getDrawable(R.drawable.layout_edge_circle_orangepink).getConstantState());

        // today's codis: a swipe shows the next one with its tags, a tap opens it
        String first = home.a_codibelow_txt.getText().toString();
        // Down at x 300 and up at x 100 is a leftward swipe of 200, which shows child 1. The next
        // pair at one x is a tap.
        Home.vf.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        Home.vf.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 10, 0));
        assertEquals(1, Home.vf.getDisplayedChild());
        assertTrue(!first.equals(home.a_codibelow_txt.getText().toString()));
        Home.vf.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 100, 10, 0));
        Home.vf.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 10, 0));
        assertTrue(waitForStarted(CodiDetail.class).getIntExtra("codi_idx", 0) > 0);
    }

    @Test
    public void aRecreatedHomeFillsItsRestoredTagPages() {
        // setup runs the activity up to resumed. recreate rebuilds it with fragments restored from
        // saved state, so the new Home comes from controller.get().
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        waitUntil(() -> text(controller.get(), R.id.txt_main_tab1).length() > 0);
        controller.recreate();
        Home home = controller.get();
        Fragment style = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecommandTagStyleFragment).findFirst().get();
        String tag = BackendServer.state().getAsJsonArray("hashtags").get(0).getAsJsonObject().get("hash_sub").getAsString();
        waitUntil(() -> text(style.getView(), R.id.txt_rec1).equals(tag));
    }

    @Test
    public void barsOpenTheirScreensAndAskForALoginWhenLoggedOut() throws Exception {
        Home home = startHome();
        // Pairs of clicked view id and expected screen class. While logged out, cart, attendance,
        // codi and news lead to the login screen.
        Object[][] clicks = {
                {R.id.a_ic_search, SearchActivity.class}, {R.id.a_ic_cart, LoginDetail.class},
                {R.id.ib_attendance_check, LoginDetail.class}, {R.id.rel_bar_list, CodyListActivity.class},
                {R.id.rel_bar_codi, LoginDetail.class}, {R.id.rel_bar_news, LoginDetail.class},
                {R.id.rel_bar_my, MyPageActivity.class}, {R.id.rel_cate_menu, CategoryAll.class},
                {R.id.rel_cate_bottom, CategoryDetail.class}};
        for (Object[] click : clicks) {
            home.findViewById((Integer) click[0]).performClick();
            // nextStarted takes each intent off the queue, so every click is checked against its
            // own intent.
            Intent started = nextStarted();
            assertEquals(((Class<?>) click[1]).getName(), started.getComponent().getClassName());
        }
        logInSeedUser();
        home.findViewById(R.id.a_ic_cart).performClick();
        assertEquals(CartActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.ib_attendance_check).performClick();
        assertEquals(AttendanceCheckActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutTopBannersTheOtherBannersStillShow() {
        BackendServer.state().getAsJsonObject("banners").add("head", new JsonArray());
        start(Home.class);
        // A click listener on the tail banner shows that banner loading finished despite the empty
        // head list.
        waitUntil(() -> Home.img_tail_ban.hasOnClickListeners());
        assertEquals(0, Home.ll_count_topban.getChildCount());
    }
}
