/*
 * Checks the order status tabs, buy history and the detail screens against user 1's seeded orders.
 * The list is first read on the tab selected by mType 4, then on the payment-waiting and finished
 * tabs. A row opens OrderDetail or BuyDetail, whose single list carries the items and the summary
 * fields. Order 1's totals show that the point discount is taken off the item sum.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AbsListView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * User 1's seeded orders: 1 (가죽 스니커즈 79,000 + 볼캡 19,000, delivered, 1,000 P used), 2 (virtual account, unpaid),
 * 3 (paid), 4 (cancelled), 5 (bought), 6 (on its way).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest extends ScreenTestBase {

    @Test
    public void ordersListByStateAndOneOpensWithItsDetail() throws Exception {
        logInSeedUser();
        // mType 4 selects the same tab d_flow5 opens from My page, and that tab lists five rows.
        OrderStatus status = start(OrderStatus.class, new Intent(app, OrderStatus.class).putExtra("mType", 4));
        // The view is checked for null first, because the list id is not found until the tab's
        // layout is inflated.
        waitUntil(() -> status.findViewById(R.id.lv_payWaiting) != null
                && ((AbsListView) status.findViewById(R.id.lv_payWaiting)).getCount() == 5);
        AbsListView delivered = layOut(status, R.id.lv_payWaiting);
        assertEquals("구매완료", text(delivered.getChildAt(1), R.id.item_status));
        // Child 3 is order 1's second item, the cap, in delivered state.
        assertEquals("볼캡", text(delivered.getChildAt(3), R.id.txt_name));
        assertEquals("배송완료", text(delivered.getChildAt(3), R.id.item_status));

        // The payment-waiting tab lists four rows, including the cancelled and the unpaid orders.
        status.findViewById(R.id.da_payWating_txt).performClick();
        waitUntil(() -> ((AbsListView) status.findViewById(R.id.lv_payWaiting)).getCount() == 4);
        AbsListView waiting = layOut(status, R.id.lv_payWaiting);
        assertEquals("취소완료", text(waiting.getChildAt(1), R.id.item_status));
        assertEquals("결제대기", text(waiting.getChildAt(3), R.id.item_status));

        status.findViewById(R.id.da_postFinishing_txt).performClick();
        waitUntil(() -> ((AbsListView) status.findViewById(R.id.lv_payWaiting)).getCount() == 5);
        // Child 2 on this tab belongs to order 1, so its detail shows the sneakers and the 1,000 P
        // discount.
        layOut(status, R.id.lv_payWaiting).getChildAt(2).findViewById(R.id.ll_order_detail).performClick();
        OrderDetail detail = start(OrderDetail.class, waitForStarted(OrderDetail.class));
        waitUntil(() -> ((AbsListView) detail.findViewById(R.id.lv_item)).getCount() == 4);
        AbsListView order = layOut(detail, R.id.lv_item);
        assertEquals("배송완료", text(order, R.id.txt_status));
        assertEquals("가죽 스니커즈", text(order.getChildAt(2), R.id.txt_name));
        // Item sum: 79,000 + 19,000 = 98,000; less 1,000 points this gives the total of 97,000
        // below.
        assertEquals("98,000", text(order, R.id.sum_item_price));
        assertEquals("1,000", text(order, R.id.txt_point));
        assertEquals("97,000", text(order, R.id.total_price));
        assertEquals("카드결제", text(order, R.id.txt_pay_method));
        assertEquals("문 앞에 놓아주세요", text(order, R.id.repi_msg));
    }

    @Test
    public void buyHistoryOpensAPurchaseWithItsDetail() throws Exception {
        logInSeedUser();
        BuyHistory history = start(BuyHistory.class);
        // Five bought rows are listed, with a review action text on the row checked below.
        waitUntil(() -> ((AbsListView) history.findViewById(R.id.lv_buyItemList)).getCount() == 5);
        AbsListView bought = layOut(history, R.id.lv_buyItemList);
        assertEquals("스트라이프 티셔츠", text(bought.getChildAt(1), R.id.txt_name));
        assertEquals("상품평작성", text(bought.getChildAt(1), R.id.txt_cancel));
        bought.getChildAt(2).findViewById(R.id.ll_order_detail).performClick();
        BuyDetail detail = start(BuyDetail.class, waitForStarted(BuyDetail.class));
        waitUntil(() -> ((AbsListView) detail.findViewById(R.id.lv_item)).getCount() == 4);
        AbsListView order = layOut(detail, R.id.lv_item);
        assertEquals("배송완료", text(order, R.id.txt_status));
        // 79,000 is the sneakers line of order 1, the third child of the detail list.
        assertEquals("79,000", text(order.getChildAt(2), R.id.item_price));
        assertEquals("1,000", text(order, R.id.txt_point));
        assertEquals("97,000", text(order, R.id.total_price));
        assertEquals("서울시 강남구 테헤란로 1", text(order, R.id.repi_addr));
    }
}
