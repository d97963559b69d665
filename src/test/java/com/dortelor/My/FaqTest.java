/*
 * Checks the FAQ screen's expandable list: the category filter, search by the keyboard action and
 * search by the icon. Both searches must reject a blank query and report no match. The group count
 * is the signal that a new list has loaded, and the first group is expanded to read its question
 * and answer.
 */
package com.dortelor.My;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dortelor.R;
import com.dortelor.ScreenTestBase;
import com.dortelor.My.MyPage.MyPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaqTest extends ScreenTestBase {

    @Test
    public void categoriesListTheirQuestionsAndAQuestionOpensItsAnswer() {
        start(MyPageActivity.class).findViewById(R.id.rel_faq).performClick();
        Faq faq = start(Faq.class, waitForStarted(Faq.class));
        // Two groups load before any filter or search is applied.
        waitUntil(() -> groups(faq) == 2);
        // The third category button narrows the list to one question.
        faq.findViewById(R.id.btn_faq3).performClick();
        waitUntil(() -> groups(faq) == 1);
        assertQuestion(faq, "주문을 취소하고 싶어요", "마이페이지 주문 내역에서 배송 전 상품을 취소할 수 있습니다.");
    }

    @Test
    public void searchFindsMatchingQuestionsAndHandlesBlankAndNoMatch() {
        Faq faq = start(Faq.class);
        waitUntil(() -> groups(faq) == 2);
        EditText search = faq.findViewById(R.id.et_search);
        // Two spaces count as blank, so the query is trimmed before the empty check, and the toast
        // shows without waiting.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("검색어를 입력하세요", lastToast());

        search.setText("포인트");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> groups(faq) == 1);
        assertQuestion(faq, "포인트는 언제 적립되나요?", "구매 확정 시 결제 금액의 1%가 적립됩니다.");

        search.setText("환불계좌");
        // The search icon runs the same search as the keyboard action; this query matches nothing
        // and gives the no-result toast.
        faq.findViewById(R.id.img_search).performClick();
        waitUntil(() -> "검색 결과가 없습니다.".equals(lastToast()));
    }

    /**
     * Returns -1 while no adapter is set, so the waits neither throw nor match before the first
     * load.
     */
    private static int groups(Faq faq) {
        ExpandableListAdapter adapter = ((ExpandableListView) faq.findViewById(R.id.el_faq)).getExpandableListAdapter();
        return adapter == null ? -1 : adapter.getGroupCount();
    }

    /**
     * Expands group 0 and idles so its child view is created before reading both texts from the
     * list.
     */
    private void assertQuestion(Faq faq, String question, String answer) {
        ExpandableListView list = faq.findViewById(R.id.el_faq);
        list.expandGroup(0);
        idle(100);
        assertEquals(question, text(list, R.id.txt_qustion));
        assertEquals(answer, text(list, R.id.txt_answer));
    }
}
