/*
 * Runs user 1's seeded cart through a purchase. orderSheet goes from the cart to OrderListActivity
 * to OrderSendActivity, checks the point balance and the 108,000 total, and triggers the
 * missing-delivery-info toast before it fills in the phone number. Each test then pays a different
 * way: by card through EasyPayActivity with the backend's payment gateway set by a lambda, by
 * virtual account, with a card registered during payment, or by points. It checks
 * BuyFinishActivity and the backend's orders, order_items, cart and points tables.
 */
package com.dortelor.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.dortelor.My.RegisterCreditCard;
import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Buying the seeded cart of user 1 (108,000 원 with shipping): cart, order list, order sheet, payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest extends ScreenTestBase {

    /** From the cart to the filled-in order sheet; its delivery form is first sent without a phone number. */
    private OrderSendActivity orderSheet() throws Exception {
        // 5,090 P is the seeded user's balance; pointsPayTheWholeOrder passes a higher one after
        // adding points.
        return orderSheet("보유 포인트 5,090 P");
    }

    private OrderSendActivity orderSheet(String points) throws Exception {
        logInSeedUser();
        CartActivity cart = start(CartActivity.class);
        // Waiting for the loaded sum ensures the buy click sends priced rows.
        waitUntil(() -> text(cart, R.id.i_sum).equals("108,000"));
        layOut(cart, R.id.lv_cartItem);
        cart.findViewById(R.id.i_buy).performClick();
        OrderListActivity list = start(OrderListActivity.class, waitForStarted(OrderListActivity.class));
        waitUntil(() -> text(list, R.id.i_sum).equals("108,000"));
        layOut(list, R.id.lv_cartItem);
        list.findViewById(R.id.i_buy).performClick();
        OrderSendActivity sheet = start(OrderSendActivity.class, waitForStarted(OrderSendActivity.class));
        // The point text appears only after the sheet's background load, and it must match
        // exactly, digit grouping included.
        waitUntil(() -> text(sheet, R.id.txt_order_my_point).equals(points));
        assertEquals("108,000 원", text(sheet, R.id.txt_order_total_price));
        type(sheet, R.id.et_order_postcode, "06236");
        type(sheet, R.id.et_order_addr, "서울시 강남구 테헤란로 1");
        // Postcode and address are filled but the phone number is not, so paying is refused with a
        // toast.
        sheet.findViewById(R.id.txt_order_pay).performClick();
        assertEquals("배송 정보를 모두 입력하세요.", lastToast());
        type(sheet, R.id.et_order_tel, "010-1111-2222");
        return sheet;
    }

    private static JsonArray table(String name) {
        return BackendServer.state().getAsJsonArray(name);
    }

    /** A row counted from the end of a table (1 = the last). */
    private static JsonObject last(String name, int fromEnd) {
        // fromEnd 1 reads index size - 1, the last row; fromEnd 2 reads the row before it.
        return table(name).get(table(name).size() - fromEnd).getAsJsonObject();
    }

    @Test
    public void cardPaymentFailsUntilTheGatewayPays() throws Exception {
        orderSheet().findViewById(R.id.txt_order_pay).performClick();
        EasyPayActivity pay = start(EasyPayActivity.class, waitForStarted(EasyPayActivity.class));
        // The test waits until the card choices have loaded as two radio children.
        waitUntil(() -> ((RadioGroup) pay.findViewById(R.id.rg_card)).getChildCount() == 2);
        assertEquals("국민카드", text(pay, R.id.txt_card));
        // The order count before paying, compared after each attempt.
        int orders = table("orders").size();

        // With no gateway set here, paying fails: the screen stays, no order is added, and the
        // cart keeps both lines.
        pay.findViewById(R.id.txt_pay_finish).performClick();
        waitUntil(() -> "결제에 실패하였습니다.".equals(lastToast()));
        assertFalse(pay.isFinishing());
        assertEquals(orders, table("orders").size());
        assertEquals(2, table("cart").size());

        // The gateway accepts only 108000 on card cu_1_seed1, so success shows both the full
        // amount and the selected card reached it.
        BackendServer.setPaymentGateway((user, cardUid, amount, request) -> amount == 108000 && cardUid.equals("cu_1_seed1"));
        pay.findViewById(R.id.txt_pay_finish).performClick();
        BuyFinishActivity done = start(BuyFinishActivity.class, waitForStarted(BuyFinishActivity.class));
        assertEquals("108,000 원", text(done, R.id.nb_price));
        assertEquals("구매가 완료되었습니다.", text(done, R.id.txt_top_status));
        waitUntil(() -> table("cart").size() == 0);
        assertEquals(orders + 1, table("orders").size());
        // The order's last two item rows are the two cart lines; the card order's items carry
        // status 1, where the virtual-account test expects 0.
        assertEquals(1, last("order_items", 1).get("status").getAsInt());
        // the slacks went into the cart from codi 3
        assertEquals(3, last("order_items", 2).get("codiid").getAsInt());
    }

    @Test
    public void virtualAccountOrderWaitsForTheDeposit() throws Exception {
        OrderSendActivity sheet = orderSheet();
        // Virtual account skips the card screen and goes straight to the finish screen.
        sheet.findViewById(R.id.rb_pay_vbank).performClick();
        sheet.findViewById(R.id.txt_order_pay).performClick();
        BuyFinishActivity done = start(BuyFinishActivity.class, waitForStarted(BuyFinishActivity.class));
        assertEquals("주문이 완료되었습니다.", text(done, R.id.txt_top_status));
        assertEquals("신한은행", text(done, R.id.txt_bank));
        JsonObject order = last("orders", 1);
        // The shown account is compared with whatever the new order row stores.
        assertEquals(order.get("bank_account").getAsString(), text(done, R.id.txt_account));
        assertEquals(2, order.get("paymethod").getAsInt());
        assertEquals(0, last("order_items", 1).get("status").getAsInt());
        waitUntil(() -> table("cart").size() == 0);
    }

    @Test
    public void aCardAddedDuringPaymentPaysForTheCart() throws Exception {
        orderSheet().findViewById(R.id.txt_order_pay).performClick();
        EasyPayActivity pay = start(EasyPayActivity.class, waitForStarted(EasyPayActivity.class));
        // The add-card button opens RegisterCreditCard from inside payment.
        pay.findViewById(R.id.txt_card_plus).performClick();
        RegisterCreditCard register = start(RegisterCreditCard.class, waitForStarted(RegisterCreditCard.class));
        type(register, R.id.et_cardNum1, "5111");
        type(register, R.id.et_cardNum2, "2222");
        type(register, R.id.et_cardNum3, "3333");
        type(register, R.id.et_cardNum4, "4444");
        type(register, R.id.et_birth, "900101");
        type(register, R.id.et_password, "12");
        ((Spinner) register.findViewById(R.id.sp_year)).setSelection(2);
        register.findViewById(R.id.cb_agree).performClick();
        register.findViewById(R.id.registFinish).performClick();
        waitUntil(() -> "카드 등록 성공".equals(lastToast()));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        EasyPayActivity again = start(EasyPayActivity.class, waitForStarted(EasyPayActivity.class));
        waitUntil(() -> "마스터카드".equals(text(again, R.id.txt_card)));
        // The gateway refuses every uid starting with cu_1_seed, so only the newly registered card
        // can pay.
        BackendServer.setPaymentGateway((user, cardUid, amount, request) -> !cardUid.startsWith("cu_1_seed"));
        again.findViewById(R.id.txt_pay_finish).performClick();
        start(BuyFinishActivity.class, waitForStarted(BuyFinishActivity.class));
        waitUntil(() -> table("cart").size() == 0);
    }

    @Test
    public void pointsPayTheWholeOrder() throws Exception {
        // A 105,000 point row raises the balance from 5,090 to 110,090, enough to cover the
        // 108,000 order.
        JsonObject gift = new JsonObject();
        gift.addProperty("user_idx", 1);
        gift.addProperty("point_value", 105000);
        gift.addProperty("point_type", "3");
        table("points").add(gift);
        OrderSendActivity sheet = orderSheet("보유 포인트 110,090 P");
        // 110,090 is more than the 108,000 due, so paying is refused with a toast.
        type(sheet, R.id.et_order_point, "110090");
        sheet.findViewById(R.id.txt_order_pay).performClick();
        assertEquals("결제 금액보다 많은 포인트를 사용할 수 없습니다.", lastToast());
        // Using exactly 108,000 points brings the amount due to 0 원.
        type(sheet, R.id.et_order_point, "108000");
        assertEquals("0 원", text(sheet, R.id.txt_order_total_price));
        sheet.findViewById(R.id.txt_order_pay).performClick();
        BuyFinishActivity done = start(BuyFinishActivity.class, waitForStarted(BuyFinishActivity.class));
        assertEquals("총 결제 포인트", text(done, R.id.nb_txt_price));
        assertEquals("108,000 P", text(done, R.id.nb_price));
        assertEquals(108000, last("orders", 1).get("point").getAsInt());
        // The spent points are recorded as a new points row with the positive value 108000.
        assertEquals(108000, last("points", 1).get("point_value").getAsInt());
    }
}
