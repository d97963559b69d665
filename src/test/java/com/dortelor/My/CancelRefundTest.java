/*
 * Tests cancelling a paid order line, refunding points across both lines of an order, and
 * returning a delivered item. Each flow goes from the order status list through the cancel/return
 * sheet and is checked in the backend's order_items status and in the cancel history. The helpers
 * wait for each list to reach an exact row count before laying it out, because rows are then read
 * by child index. status reads a line's status by its 1-based index.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AbsListView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** User 1's order 3 (와이드 슬랙스, paid by card, 3,000 원 coupon) and order 1 (delivered). */
@RunWith(RobolectricTestRunner.class)
public class CancelRefundTest extends ScreenTestBase {

    /**
     * mType picks the status tab. The list may not exist until the screen has loaded, so the wait
     * checks for it before counting rows.
     */
    private OrderStatus orders(int tab, int rows) {
        OrderStatus status = start(OrderStatus.class, new Intent(app, OrderStatus.class).putExtra("mType", tab));
        waitUntil(() -> status.findViewById(R.id.lv_payWaiting) != null
                && ((AbsListView) status.findViewById(R.id.lv_payWaiting)).getCount() == rows);
        return status;
    }

    /** The cancel/return sheet opened by the row's button, loaded. */
    private OrderCancelRefund sheet() {
        OrderCancelRefund sheet = start(OrderCancelRefund.class, waitForStarted(OrderCancelRefund.class));
        // The sheet counts as loaded once its list has three entries; it is then laid out so that
        // its children exist.
        waitUntil(() -> ((AbsListView) sheet.findViewById(R.id.lv_list)).getCount() == 3);
        layOut(sheet, R.id.lv_list);
        return sheet;
    }

    private static int status(int ordItemIdx) {
        // Assumes that row n-1 of order_items holds line n.
        return BackendServer.state().getAsJsonArray("order_items").get(ordItemIdx - 1).getAsJsonObject().get("status").getAsInt();
    }

    private static void submit(Activity sheet, String reason) {
        type(sheet, R.id.et_reason, reason);
        sheet.findViewById(R.id.txt_cancel_order).performClick();
    }

    @Test
    public void cancelAPaidOrderWithAReason() throws Exception {
        logInSeedUser();
        // The cancel button on child 1 raises a confirmation alert; its positive button opens the
        // sheet.
        layOut(orders(1, 2), R.id.lv_payWaiting).getChildAt(1).findViewById(R.id.txt_cancel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OrderCancelRefund sheet = sheet();
        assertEquals("44,500", text(sheet, R.id.txt_refund_price));
        submit(sheet, "");
        assertEquals("취소 사유를 입력하세요", lastToast());
        assertEquals(1, status(4));

        submit(sheet, "사이즈를 잘못 골랐어요");
        CancelComplete complete = start(CancelComplete.class, waitForStarted(CancelComplete.class));
        assertEquals("주문 취소가 완료되었습니다.", lastToast());
        assertEquals("44,500원", text(complete, R.id.txt_refund));
        assertEquals(6, status(4));

        complete.findViewById(R.id.txt_cancel_select).performClick();
        CancelHistory history = start(CancelHistory.class, waitForStarted(CancelHistory.class));
        // The history then has four entries, with the cancelled slacks at child 3. Child 2's
        // detail link opens a detail whose refund total matches.
        waitUntil(() -> ((AbsListView) history.findViewById(R.id.lv_list)).getCount() == 4);
        AbsListView cancelled = layOut(history, R.id.lv_list);
        assertEquals("와이드 슬랙스", text(cancelled.getChildAt(3), R.id.txt_name));
        assertEquals("취소완료", text(cancelled.getChildAt(3), R.id.item_status));
        cancelled.getChildAt(2).findViewById(R.id.ll_order_detail).performClick();
        CancelDetail detail = start(CancelDetail.class, waitForStarted(CancelDetail.class));
        waitUntil(() -> ((AbsListView) detail.findViewById(R.id.lv_item)).getCount() == 3);
        AbsListView refund = layOut(detail, R.id.lv_item);
        assertEquals("취소완료", text(refund, R.id.da_status));
        assertEquals("44,500", text(refund, R.id.refundTotalPay));
    }

    @Test
    public void bothLinesOfAnOrderRefundAllItsPoints() throws Exception {
        logInSeedUser();
        // order 1's two lines, which used 1,000 P between them (807 P and 193 P)
        OrderCancelRefund sheet = start(OrderCancelRefund.class, new Intent(app, OrderCancelRefund.class)
                .putExtra("item_idx", new int[]{1, 2}).putExtra("item_status", 4).putExtra("ord_info_idx", "1"));
        waitUntil(() -> ((AbsListView) sheet.findViewById(R.id.lv_list)).getCount() == 4);
        layOut(sheet, R.id.lv_list);
        // 807 P + 193 P = 1,000 P: taken together, the two lines return every point the order
        // used.
        assertEquals("1,000", text(sheet, R.id.txt_refund_point));
    }

    @Test
    public void returnADeliveredItem() throws Exception {
        logInSeedUser();
        layOut(orders(4, 5), R.id.lv_payWaiting).getChildAt(3).findViewById(R.id.rel_refund).performClick();
        OrderCancelRefund sheet = sheet();
        assertEquals("볼캡", text(layOut(sheet, R.id.lv_list).getChildAt(1), R.id.item_name));
        // the order used 1,000 P over 98,000 원: the cap's part is 193 P
        assertEquals("18,807", text(sheet, R.id.txt_refund_price));
        // A return with an empty reason is refused with its own message, distinct from the cancel
        // one.
        submit(sheet, "");
        assertEquals("반품 사유를 입력하세요", lastToast());
        submit(sheet, "색상이 달라요");
        waitForStarted(ReturnInfo.class);
        assertEquals("반품 요청이 완료되었습니다.", lastToast());
        assertEquals(7, status(2));

        CancelHistory history = start(CancelHistory.class);
        waitUntil(() -> ((AbsListView) history.findViewById(R.id.lv_list)).getCount() == 4);
        AbsListView list = layOut(history, R.id.lv_list);
        assertEquals("볼캡", text(list.getChildAt(3), R.id.txt_name));
        assertEquals("반품신청", text(list.getChildAt(3), R.id.item_status));
    }
}
