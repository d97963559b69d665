/*
 * Exercises both coupon tabs and coupon registration by code. It first adds 22 unused issues of
 * coupon 3 to the backend state. The usable tab still shows one seeded coupon, while the second
 * tab pages these issues in. Registration is tried four ways: with an empty code, an unknown code,
 * a valid code and an already registered code. The checks cover the toast, the new row's fields,
 * the cleared input and the duplicate dialog. Each retry is preceded by idle, because the register
 * view only accepts another click after the looper has run.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dortelor.My.Coupon.CouponActivity;
import com.dortelor.My.MyPage.MyPageActivity;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponTest extends ScreenTestBase {

    /**
     * Finds the attached fragment whose "type" argument matches: 0 is the usable tab and 1 the
     * used tab, as this test calls them. It returns that fragment's root view, or null when no
     * fragment matches.
     */
    private static View tab(CouponActivity coupons, int type) {
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) return f.getView();
        }
        return null;
    }

    /**
     * Item view of the holder at an adapter position; the row must be laid out first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void usableAndUsedListPageAndGetACoupon() throws Exception {
        logInSeedUser();
        JsonArray issues = BackendServer.state().getAsJsonArray("coupon_issues");
        // These 22 rows do not raise the usable count, which stays 1. They surface in the second
        // tab, where 20 show first and 24 after paging, so that tab already held 2.
        for (int i = 0; i < 22; i++) {
            JsonObject issue = new JsonObject();
            issue.addProperty("cp_idx", 3);
            issue.addProperty("user_idx", 1);
            issue.addProperty("CI_USE_YN", "N");
            issues.add(issue);
        }
        MyPageActivity my = start(MyPageActivity.class);
        my.findViewById(R.id.ll_coupon).performClick();
        CouponActivity coupons = start(CouponActivity.class, nextStarted());
        // Runs the looper briefly so the tab fragments are attached before tab() searches the
        // fragment manager.
        idle(100);
        RecyclerView usable = tab(coupons, 0).findViewById(R.id.rv_coupon);
        waitUntil(() -> usable.getAdapter().getItemCount() == 1 && usable.getChildCount() == 1);
        assertEquals("10% 할인 쿠폰", text(row(usable, 0), R.id.tv_coupon_name));
        assertEquals("10%", text(row(usable, 0), R.id.tv_coupon_price));
        assertEquals(View.VISIBLE, row(usable, 0).findViewById(R.id.iv_img_expire).getVisibility());

        EditText code = tab(coupons, 0).findViewById(R.id.et_coupon_num);
        View register = tab(coupons, 0).findViewById(R.id.tv_register_coupon);
        // The empty-code toast is asserted with no wait, so it is raised during the click itself.
        register.performClick();
        assertEquals("쿠폰 코드를 입력하세요", lastToast());
        idle(100); // ButterKnife takes a click again once the looper ran
        code.setText("NOSUCHCODE");
        register.performClick();
        waitUntil(() -> "존재하지 않는 쿠폰 코드입니다.".equals(lastToast()));
        idle(100);
        code.setText("DORTELOR2000");
        register.performClick();
        // A valid code adds a second usable row. That row shows a fixed 2,000 amount with a
        // minimum-purchase term and no expiry image, unlike the seeded percent coupon.
        waitUntil(() -> usable.getAdapter().getItemCount() == 2 && usable.getChildCount() == 2);
        assertEquals("쿠폰 등록 성공!\n2,000원 할인 쿠폰", lastToast());
        // A successful registration empties the code field.
        assertEquals("", code.getText().toString());
        assertEquals("2,000", text(row(usable, 1), R.id.tv_coupon_price));
        assertEquals("20,000원 이상 구매시", text(row(usable, 1), R.id.tv_coupon_term));
        assertEquals(View.GONE, row(usable, 1).findViewById(R.id.iv_img_expire).getVisibility());
        idle(100);
        code.setText("SALE10");
        // SALE10 names the already held percent coupon. Instead of a toast, a dialog appears whose
        // title is the duplicate message and whose message is that coupon's name; the positive
        // button dismisses it.
        register.performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("이미 등록된 쿠폰입니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("10% 할인 쿠폰", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // tv_invalid_coupon switches to the tab whose fragment type is 1.
        coupons.findViewById(R.id.tv_invalid_coupon).performClick();
        RecyclerView used = tab(coupons, 1).findViewById(R.id.rv_coupon);
        waitUntil(() -> used.getAdapter().getItemCount() == 20 && used.getChildCount() > 0);
        assertEquals("신규 가입 쿠폰", text(row(used, 0), R.id.tv_coupon_name));
        // Scrolling into the first 20 loads the next page, bringing the count to 24.
        used.scrollToPosition(15);
        waitUntil(() -> used.getAdapter().getItemCount() == 24);
    }
}
