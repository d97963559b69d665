/*
 * Walks through the card management screen. It registers a new card and then switches the main
 * card, checking both the radio buttons on screen and the "cards" array in the backend state. The
 * first registration attempt has a short fourth number group and is rejected. The corrected
 * attempt succeeds and makes the new card main. Reopening the manage screen and clicking the first
 * card moves the main flag back.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.backend.BackendServer;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User 1's cards: 국민카드 (main) and 비자카드 are seeded. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest extends ScreenTestBase {

    /**
     * Returns the radio button at index i inside rg_card, or null while the group has fewer
     * children, which the waits below rely on.
     */
    private static RadioButton card(CreditCardManage screen, int i) {
        return (RadioButton) ((RadioGroup) screen.findViewById(R.id.rg_card)).getChildAt(i);
    }

    /**
     * Scans the backend cards for the entry whose card_is_main is the string "1" and returns its
     * card_name, or null when no card carries that flag.
     */
    private static String mainCard() {
        for (JsonElement c : BackendServer.state().getAsJsonArray("cards")) {
            if (c.getAsJsonObject().get("card_is_main").getAsString().equals("1")) return c.getAsJsonObject().get("card_name").getAsString();
        }
        return null;
    }

    @Test
    public void registerACardThenChangeTheMainCard() throws Exception {
        logInSeedUser();
        CreditCardManage manage = start(CreditCardManage.class);
        // Waiting for index 1 makes sure both seeded cards are rendered before the first card's
        // text and checked state are read.
        waitUntil(() -> card(manage, 1) != null);
        assertEquals("국민카드 **** 1234", card(manage, 0).getText().toString());
        assertTrue(card(manage, 0).isChecked());

        manage.findViewById(R.id.btn_registerNewCard).performClick();
        RegisterCreditCard register = start(RegisterCreditCard.class, waitForStarted(RegisterCreditCard.class));
        type(register, R.id.et_cardNum1, "4111");
        type(register, R.id.et_cardNum2, "2222");
        type(register, R.id.et_cardNum3, "3333");
        // Only two digits go into the fourth group, so the finish click below must be rejected
        // with the card-number toast.
        type(register, R.id.et_cardNum4, "44");
        type(register, R.id.et_birth, "900101");
        type(register, R.id.et_password, "12");
        ((Spinner) register.findViewById(R.id.sp_year)).setSelection(2);
        register.findViewById(R.id.cb_agree).performClick();
        register.findViewById(R.id.registFinish).performClick();
        assertEquals("카드번호를 확인하세요", lastToast());

        // Only the fourth group is retyped; every other field keeps the value entered for the
        // failed attempt.
        type(register, R.id.et_cardNum4, "4444");
        register.findViewById(R.id.registFinish).performClick();
        waitUntil(() -> "카드 등록 성공".equals(lastToast()));
        assertEquals("비자카드", mainCard());

        CreditCardManage again = start(CreditCardManage.class, waitForStarted(CreditCardManage.class));
        // Index 2 is the third button, the new card listed after the two seeded ones, and it is
        // checked because registering made it main.
        waitUntil(() -> card(again, 2) != null);
        assertEquals("비자카드 **** 4444", card(again, 2).getText().toString());
        assertTrue(card(again, 2).isChecked());

        card(again, 0).performClick();
        waitUntil(() -> "메인 카드가 변경되었습니다.".equals(lastToast()));
        assertEquals("국민카드", mainCard());
    }
}
