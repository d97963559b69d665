/*
 * Checks the My page screen for a logged-in and a logged-out user. Logged in, the test waits for
 * the point total and profile picture. It then checks the coupon count and the five order
 * counters, and clicks every entry in turn. Each click must start the class at the same index in
 * SCREENS, and the order screens must carry the expected mType extra. Logged out, the screen shows
 * the login entry. That entry and entries that need an account start LoginDetail.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.dortelor.CodyList.CodyListActivity;
import com.dortelor.Home.CodiMake;
import com.dortelor.Home.Home;
import com.dortelor.Intro.LoginDetail;
import com.dortelor.My.Coupon.CouponActivity;
import com.dortelor.My.Event.EventActivity;
import com.dortelor.My.FashionTip.FashionTipActivity;
import com.dortelor.My.MyPage.MyPageActivity;
import com.dortelor.My.Notice.NoticeActivity;
import com.dortelor.My.Point.PointActivity;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.News.NewsAlram.NewsActivity;
import com.dortelor.Pay.CartActivity;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPageTest extends ScreenTestBase {

    /**
     * Parallel to SCREENS: both arrays hold 29 items, and index i pairs a clickable view with the
     * activity it must start.
     */
    private static final int[] ENTRIES = {R.id.rel_bar_home, R.id.rel_bar_list, R.id.rel_bar_codi, R.id.rel_bar_news,
            R.id.rel_infoExchange, R.id.ic_setting, R.id.rel_setting, R.id.b_ic_cart, R.id.rel_myProfile, R.id.d_myPhoto_img,
            R.id.d_pf_point, R.id.ll_coupon, R.id.rel_buyList, R.id.rel_cancelList, R.id.rel_recentList, R.id.rel_creditCard,
            R.id.rel_notice, R.id.rel_faq, R.id.rel_question, R.id.rel_fashionTip, R.id.rel_brandList, R.id.rel_tutorial,
            R.id.rel_orderList, R.id.d_flow1, R.id.d_flow2, R.id.d_flow3, R.id.d_flow4, R.id.d_flow5, R.id.rel_event};
    private static final Class<?>[] SCREENS = {Home.class, CodyListActivity.class, CodiMake.class, NewsActivity.class,
            ReturnInfo.class, Setting.class, Setting.class, CartActivity.class, Profile.class, Profile.class,
            PointActivity.class, CouponActivity.class, BuyHistory.class, CancelHistory.class, RecentCodi.class, CreditCardManage.class,
            NoticeActivity.class, Faq.class, ChatActivity.class, FashionTipActivity.class, BrandList.class, Tutorial.class,
            OrderStatus.class, OrderStatus.class, OrderStatus.class, OrderStatus.class, OrderStatus.class, OrderStatus.class, EventActivity.class};

    @Test
    public void showsCountsAndPictureAndEachEntryOpensItsScreen() throws Exception {
        logInSeedUser();
        MyPageActivity my = start(MyPageActivity.class);
        ImageView picture = my.findViewById(R.id.d_myPhoto_img);
        // The point text and the picture load asynchronously, so both are awaited before any
        // counts are read.
        waitUntil(() -> text(my, R.id.TXT_NAVI_USER_POINT).equals("5,090P") && picture.getDrawable() != null);
        assertEquals("1장", text(my, R.id.tv_coupon));
        int[] counts = {R.id.paywaiting_num, R.id.payfinish_num, R.id.postpre_num, R.id.posting_num, R.id.postfinish_num};
        // The five counters are concatenated so one assertion covers them; if each count is one
        // digit, they read 1, 1, 0, 1, 2 in this order.
        String shown = "";
        for (int id : counts) shown += text(my, id);
        assertEquals("11012", shown);

        for (int i = 0; i < ENTRIES.length; i++) {
            idle(50); // ButterKnife takes the next click once the looper ran
            my.findViewById(ENTRIES[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());
            // rel_orderList is index 22 and d_flow1 to d_flow5 are 23 to 27. The expected mType is
            // therefore 0 for the first two and 1 to 4 for the rest, for example d_flow3 at i=25
            // gives 2.
            if (SCREENS[i] == OrderStatus.class) assertEquals(Math.max(0, i - 23), intent.getIntExtra("mType", -1));
        }
    }

    @Test
    public void loggedOutOffersLogin() {
        MyPageActivity my = start(MyPageActivity.class);
        // With no login, rel_log_out is shown and rel_log_in is hidden.
        assertTrue(shown(my.findViewById(R.id.rel_log_out)));
        assertTrue(!shown(my.findViewById(R.id.rel_log_in)));
        my.findViewById(R.id.rel_log_out).performClick();
        Intent login = nextStarted();
        assertEquals(LoginDetail.class.getName(), login.getComponent().getClassName());
        // from_where is 1 when login is opened from this screen.
        assertEquals(1, login.getIntExtra("from_where", 0));
        idle(50);
        // The coupon entry also redirects to LoginDetail without an account.
        my.findViewById(R.id.ll_coupon).performClick();
        assertEquals(LoginDetail.class.getName(), nextStarted().getComponent().getClassName());
    }
}
