/*
 * Shows the signed-in user's registered credit cards as a radio list in which one card can be made
 * the main card or deleted, and links to card registration. onCreate reads user_id from shared
 * preferences and starts LoadCardList. Its onPostExecute builds one radio button per card in
 * rg_card and a matching delete icon in ll_for_x, both addressed by the card's list index.
 * Checking a button runs LoadMainCard, which on failure restores the earlier check through
 * main_card_id and restoring_main; tapping an icon asks for confirmation and runs LoadCardDelete.
 * The activity field str_pay_uid carries the chosen card into whichever task runs next, so it is
 * set just before each execute.
 */
package com.dortelor.My;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.CryptLib;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardManage extends Activity implements View.OnClickListener {
    public DortelorApplication dortelorApp;

    ImageView b_ic_search, img_main;
    EditText b_searchCodi_txt;
    static final String TopText = "신용카드 관리";
    TextView top_txt;
    FrameLayout fl_cart;

    RadioButton[] rb;
    RadioGroup rg_card;

    Button btn_registerNewCard;
    /**
     * Sent as the analytics screen name each time onResume runs.
     */
    private String SCREEN_NAME = "card"; // 화면 이름

    String str_pay_main, str_pay_uid, str_card_number, user_id, str_card_name,
            card_num, pay_card_number, pay_card_name;
    Tracker mTracker;
    View d7_viewTop;
    DisplayMetrics dm;
    int size;

    /**
     * Both endpoints are built from the application-wide base URL; the list request posts form
     * parameters, and the change request posts a JSON body.
     */
    String url_cardList = DortelorApplication.MAPSSIURL + ":8080/cardInfo/list";
    String url_mainCard = DortelorApplication.MAPSSIURL + ":8080/cardInfo/change";

    LinearLayout ll_for_x;

    // SharedPrefernece
    SharedPreferences prefs;

    /**
     * Set to the loaded length and never decremented, so later code can tell whether more than one
     * card existed at load time.
     */
    int card_list_cnt; // 카드 리스트 갯수 세기
    /**
     * Starts equal to card_list_cnt and drops by one per server-confirmed delete; reaching 0 swaps
     * img_main back to the add-card image.
     */
    int card_remain_cnt; // 삭제 후 남은 카드 갯수
    /**
     * Index, which is also the view id, of the row currently treated as main; -1 means none. It is
     * handed to LoadMainCard as previousId so a failed change can be undone.
     */
    int main_card_id = -1; // 현재 체크된 메인 카드 id
    /**
     * True only while a failed change is being undone, so the check listener does not start
     * another request.
     */
    boolean restoring_main; // 메인 카드 체크 복원 중
    /**
     * Built once in onCreate with user_id and reused as the form body of the list request.
     */
    List<NameValuePair> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d7_credit_card_manage);

        dortelorApp = (DortelorApplication) getApplicationContext(); // Application Class 선언
        mTracker = dortelorApp.getDefaultTracker(); // 공통 트래커 선언

        d7_viewTop = findViewById(R.id.d7_viewTop);
        b_ic_search = (ImageView) d7_viewTop.findViewById(R.id.b_ic_search);
        b_ic_search.setImageResource(R.drawable.ic_back);
        b_ic_search.setOnClickListener(this);

        b_searchCodi_txt = (EditText) d7_viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);

        top_txt = (TextView) d7_viewTop.findViewById(R.id.top_txt);
        fl_cart = (FrameLayout) d7_viewTop.findViewById(R.id.fl_cart);

        top_txt.setText(TopText);
        top_txt.setVisibility(View.VISIBLE);
        fl_cart.setVisibility(View.GONE);

        btn_registerNewCard = (Button) findViewById(R.id.btn_registerNewCard);
        btn_registerNewCard.setOnClickListener(this);

        ll_for_x = (LinearLayout) findViewById(R.id.ll_for_x); // x비트맵 올릴 리니어레이아웃 선언
        rg_card = (RadioGroup) findViewById(R.id.rg_card);
        img_main = (ImageView) findViewById(R.id.img_main);

        // SharedPreferences
        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        // Falls back to an empty string when nothing is stored, and that value is still sent with
        // every request.
        user_id = prefs.getString("user_id", "");

        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", user_id));

        dm = getResources().getDisplayMetrics();
        // The card list is fetched only here, once per activity creation.
        new LoadCardList().execute();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Dortelor_Servier GoogleAnalytics 페이지 측정
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a loading indicator that a pending delete may have left showing.
        DortelorLoading.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_ic_search:
                // The top bar's search icon is reused as a back button; its image is swapped in
                // onCreate.
                onBackPressed();
                break;
            case R.id.btn_registerNewCard:
                // Passes come_where = 1 and finishes this screen, so the card list is not left on
                // the back stack.
                Intent intent = new Intent(getApplicationContext(), RegisterCreditCard.class);
                intent.putExtra("come_where", 1);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 메인 카드 선택
     */
    private class LoadMainCard extends AsyncTask<String, String, String> {

        /**
         * Filled in by the check listener before execute with the previously main row index; -1
         * means no row was checked before.
         */
        int previousId = -1;

        @Override
        protected String doInBackground(String... args) {

            JSONParser jsonParser = new JSONParser();
            // Building Parameters
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("user_id", user_id);
                // str_pay_uid holds the uid of the card that was just checked, written by the
                // listener right before this task started.
                jsonObject.put("c_uid", str_pay_uid);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // getting JSON string from URL
            JSONObject json = jsonParser.makeHttpRequest1(url_mainCard, "POST", jsonObject);

            try {
                // Only success == 1 reaches onPostExecute. Any other code or exception yields null,
                // and onPostExecute then restores the previous check.
                if (json.getInt("success") == 1) {

                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str_json) {
            // Null covers a failed request, a missing or unparsable success key, and any code
            // other than 1.
            if (str_json != null) {
                try {
                    JSONObject jo = new JSONObject(str_json);
                    String message = jo.getString("message");

                    // The server's own message is shown to the user.
                    int code = jo.getInt("success");
                    if (code == 1) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplicationContext(), "메인 카드 변경에 실패했습니다", Toast.LENGTH_SHORT).show();
                // RadioGroup.check fires the listener of the re-checked button with isChecked
                // true; the flag makes it skip the request. Example: the main card moves from row
                // 0 to row 2, the request fails, previousId is 0, so row 0 is re-checked without a
                // new request and main_card_id returns to 0.
                restoring_main = true;
                if (previousId == -1) {
                    // No row was main before this change, so the selection is simply cleared.
                    rg_card.clearCheck();
                } else {
                    rg_card.check(previousId);
                }
                restoring_main = false;
                main_card_id = previousId;
            }
        }
    }

    /**
     * 카드 삭제
     */
    private class LoadCardDelete extends AsyncTask<String, String, String> {

        // Row views of the card being deleted, hidden once the server confirms the delete.
        View deleteXView, deleteRowView;

        @Override
        protected String doInBackground(String... args) {

            JSONParser jsonParser = new JSONParser();
            // Building Parameters
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("user_id", user_id);
                // The same card uid is sent, here under the key c_id, together with opt "CD", to
                // the shared application URL.
                jsonObject.put("c_id", str_pay_uid);
                jsonObject.put("opt", "CD");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // getting JSON string from URL
            JSONObject json = jsonParser.makeHttpRequest1(DortelorApplication.URL_IAMPORT, "POST", jsonObject);

            try {
                // For this request success 0 is the confirming code, unlike the list and main-card
                // requests, which expect 1.
                int code = json.getInt("success");
                if (code == 0) {
                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str_json) {
            if (str_json == null) {
                // The indicator is dismissed on both paths; a failed request shows no message.
                DortelorLoading.dismiss();
            } else {
                try {
                    DortelorLoading.dismiss();
                    JSONObject jo = new JSONObject(str_json);
                    String message = jo.getString("message");

                    int code = jo.getInt("success");
                    if (code == 0) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        deleteXView.setVisibility(View.GONE);
                        deleteRowView.setVisibility(View.GONE);
                        // Example: with 3 cards loaded, deleting all three brings the count from 3
                        // to 0 on the last delete, and only then does the add-card image return.
                        card_remain_cnt--;
                        if (card_remain_cnt == 0) {
                            img_main.setImageResource(R.drawable.img_creditcard_add);
                        }

                        // Because card_list_cnt keeps the load-time count, this prompt follows
                        // every confirmed delete whenever more than one card was loaded; with a
                        // single card it never appears.
                        if (card_list_cnt != 1) {

                            Toast.makeText(getApplicationContext(), "메인 카드를 선택하세요", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 카드 정보
     */
    private class CardData {
        /**
         * One card as read from card_info_list. pay_card_number keeps the encrypted string and is
         * decrypted only for the row label; pay_is_main equal to "1" marks the main card.
         */
        String pay_uid, pay_card_number, pay_card_name, pay_is_main;

        public CardData(String pay_uid, String pay_card_number, String pay_card_name,
                        String pay_is_main) {
            this.pay_uid = pay_uid;
            this.pay_card_number = pay_card_number;
            this.pay_card_name = pay_card_name;
            this.pay_is_main = pay_is_main;
        }

        public String getPay_uid() {
            return pay_uid;
        }

        public String getPay_card_number() {
            return pay_card_number;
        }

        public String getPay_card_name() {
            return pay_card_name;
        }

        public String getPay_is_main() {
            return pay_is_main;
        }
    }

    /**
     * 카드 리스트
     */
    private class LoadCardList extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {

            JSONParser jsonParser = new JSONParser();
            // getting JSON string from URL
            JSONObject json = jsonParser.makeHttpRequest(url_cardList, "POST", params);

            try {
                if (json.getInt("success") == 1) {

                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str_json) {

            if (str_json != null) {
                try {
                    JSONObject root = new JSONObject(str_json);
                    final JSONArray ja = root.getJSONArray("card_info_list");

                    final ArrayList<CardData> array_data = new ArrayList<CardData>();

                    // Both counters start at the loaded length; only card_remain_cnt changes
                    // afterwards.
                    card_list_cnt = ja.length();
                    card_remain_cnt = ja.length();
                    // An empty list shows the add-card image and creates no rows.
                    if (ja.length() == 0) {

                        img_main.setImageResource(R.drawable.img_creditcard_add);
                    } else {
                        img_main.setImageResource(R.drawable.img_creditcard_set);

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);

                            String pay_uid, pay_is_main;

                            pay_uid = jo.getString("c_uid");
                            pay_card_number = jo.getString("card_num");
                            pay_card_name = jo.getString("card_name");
                            pay_is_main = jo.getString("card_is_main");

                            array_data.add(new CardData(pay_uid, pay_card_number, pay_card_name,
                                    pay_is_main));
                        }

                        // Delete icons, indexed like the cards, so each dialog handler can hand
                        // its own icon to LoadCardDelete.
                        final ImageView[] imageViews = new ImageView[ja.length()];

                        for (int i = 0; i < ja.length(); i++) {
                            rb = new RadioButton[ja.length()];

                            rb[i] = new RadioButton(getApplicationContext());
                            // The view id equals the list index, which lets
                            // rg_card.check(previousId) and rg_card.getChildAt(deleteIndex) reach
                            // the right row, given that rows are added in order and only hidden
                            // later.
                            rb[i].setId(i);
                            try {
                                CryptLib ct = new CryptLib();
                                // If decryption throws, card_num becomes an empty string and the
                                // label shows the card name alone.
                                card_num = ct.decrypt(array_data.get(i).getPay_card_number(),
                                        "<CARD_ENCRYPTION_KEY>", "<CARD_ENCRYPTION_IV>");
                            } catch (Exception e) {
                                e.printStackTrace();
                                card_num = "";
                            }
                            // The label joins the card name and the decrypted number with no
                            // separator.
                            rb[i].setText(array_data.get(i).getPay_card_name() + card_num);
                            rb[i].setTextColor(getResources().getColor(R.color.black_87));
                            rb[i].setTextSize(15);
                            // 아이콘 사이즈
                            size = Math.round(dm.density * 50);

                            rb[i].setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, size));

                            // 메인카드
                            if (array_data.get(i).getPay_is_main().equals("1")) {
                                // The check is set before the listener is attached, so marking the
                                // main card at load time sends no request; main_card_id records it
                                // for a later rollback.
                                rb[i].setChecked(true);
                                main_card_id = i;
                            }

                            // A final copy of the loop index for the listener to capture.
                            final int checkedIndex = i;
                            rb[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView,
                                                             boolean isChecked) {

                                    // Unchecking the old button also fires this listener, with
                                    // isChecked false, and is ignored.
                                    if (isChecked && !restoring_main) {

                                        str_pay_uid = array_data.get(checkedIndex).getPay_uid();
                                        str_card_number = array_data.get(checkedIndex).getPay_card_number();
                                        str_card_name = array_data.get(checkedIndex).getPay_card_name();

                                        LoadMainCard mainTask = new LoadMainCard();
                                        // The old main index must be handed to the task before
                                        // main_card_id is overwritten; otherwise a failure could
                                        // not restore it.
                                        mainTask.previousId = main_card_id;
                                        main_card_id = checkedIndex;
                                        mainTask.execute();
                                    }
                                }
                            });

                            rg_card.addView(rb[i]);
                            // Icon i goes into ll_for_x, a separate layout beside rg_card, and
                            // sits next to row i only because both use the same height.
                            imageViews[i] = new ImageView(getApplicationContext());
                            imageViews[i].setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, size));
                            imageViews[i].setImageResource(R.drawable.ic_x);

                            ll_for_x.addView(imageViews[i]);

                            final int deleteIndex = i;

                            imageViews[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    invalidateOptionsMenu();

                                    // LoadCardDelete reads this uid in doInBackground, so it must
                                    // be set before the dialog's positive button starts the task.
                                    str_pay_uid = array_data.get(deleteIndex).getPay_uid();
                                    str_pay_main = array_data.get(deleteIndex).getPay_is_main();
                                    AlertDialog.Builder deleteAlert = new AlertDialog.Builder(
                                            CreditCardManage.this).setTitle("등록 카드 삭제");

                                    // The dialog is shown only while the activity is not
                                    // finishing, since a dialog on a finishing window cannot be
                                    // displayed.
                                    if(!isFinishing()) {
                                        deleteAlert.setMessage("등록한 카드를 삭제합니다. 삭제하시겠습니까?")
                                                .setNegativeButton("아니오",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {
                                                                // 취소
                                                            }
                                                        })
                                                .setPositiveButton("네",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {

                                                                // The indicator stays up until LoadCardDelete's
                                                                // onPostExecute or onDestroy dismisses it.
                                                                DortelorLoading.show(CreditCardManage.this);

                                                                LoadCardDelete deleteTask = new LoadCardDelete();

                                                                // Rows are hidden, not removed, so the indices
                                                                // captured by the other rows' handlers still match
                                                                // their views. This happens once the server
                                                                // confirms the delete.
                                                                deleteTask.deleteXView = imageViews[deleteIndex];
                                                                deleteTask.deleteRowView = rg_card.getChildAt(deleteIndex);
                                                                deleteTask.execute();
                                                            }
                                                        }).create().show();

                                    }

                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
