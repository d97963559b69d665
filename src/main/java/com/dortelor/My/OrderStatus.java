/*
 * Shows the signed-in user's orders split into five status tabs, with a PaymentStatusFragment for
 * the selected tab placed in fl_item_detail. onCreate sets up the top bar and tabs, highlights the
 * tab from the mType extra with init, and starts LoadOrderStatus. That task posts user_id, counts
 * the returned rows per ord_item_status value 0 to 4 into five counters, then calls
 * fragmentReplace for the current mType. Tab clicks call init and fragmentReplace with the same
 * type, so each fragment gets the counter for its tab along with user_id and user_idx. onResume
 * refreshes the cart badge from preferences whenever the screen comes back.
 */
package com.dortelor.My;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Home.Home;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.Pay.CartActivity;
import com.dortelor.Pay.PaymentStatusFragment;
import com.dortelor.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatus extends FragmentActivity implements View.OnClickListener {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Cast from the application context; supplies the analytics tracker used in onResume.
     */
    public DortelorApplication dortelorApp;
    Tracker mTracker;
    /**
     * Screen name sent with each screen view hit in onResume.
     */
    private String SCREEN_NAME = "order";
    View d_topView;
    TextView b_searchCodi_txt, da_payWating_txt, da_payFinishing_txt, da_postPre_txt, da_posting_txt, da_postFinishing_txt;
    View da_payWating_view, da_payFinishing_view, da_postPre_view, da_posting_view, da_postFinishing_view;
    /**
     * Row counts per status, one for each ord_item_status value 0 to 4; they start at 0 and only
     * LoadOrderStatus raises them, so a tab opened before the response arrives receives 0 as
     * status_cnt.
     */
    int TYPE_PAYWAITING_CNT = 0;
    int TYPE_PAYFINISHING_CNT = 0;
    int TYPE_POSTPRE_CNT = 0;
    int TYPE_POSTING_CNT = 0;
    int TYPE_POSTFINISHING_CNT = 0;
    FrameLayout fl_item_detail;
    /**
     * Both read from preferences as strings, defaulting to empty; only user_id is posted to the
     * server, while both are handed to each fragment.
     */
    String user_id, user_idx;

    List<NameValuePair> params;
    String url_orderStatus = DortelorApplication.MAPSSIURL + ":8080/order/status";

    ImageView b_ic_cart, b_ic_search;
    RelativeLayout b_rel_cart, rel_chat;
    TextView b_cart_txt;
    int cart_cnt;
    /**
     * mType is the selected tab, first taken from the intent and defaulting to 0; a from_where of 1 makes back navigation
     * open Home instead of the previous screen.
     */
    int mType, from_where;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d4_order);
        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();


        prefs = getSharedPreferences("DortelorPreferences", 0);
        user_id = prefs.getString("user_id", "");
        user_idx = prefs.getString("user_idx", "");


        d_topView = findViewById(R.id.d_topView);
        b_ic_search = (ImageView) d_topView.findViewById(R.id.b_ic_search);
        // The search icon slot is reused as the back button; onClick handles it under
        // R.id.b_ic_search.
        b_ic_search.setImageResource(R.drawable.ic_back);
        b_ic_search.setOnClickListener(this);
        b_ic_cart = (ImageView) d_topView.findViewById(R.id.b_ic_cart);
        b_ic_cart.setOnClickListener(this);
        b_searchCodi_txt = (TextView) d_topView.findViewById(R.id.b_searchCodi_txt);
        rel_chat = (RelativeLayout) d_topView.findViewById(R.id.rel_chat);
        rel_chat.setVisibility(View.VISIBLE);         // 채팅 버튼 visible 처리
        rel_chat.setOnClickListener(this);

        b_searchCodi_txt.setText("주문·배송현황");
        b_searchCodi_txt.setEnabled(false);
        b_searchCodi_txt.setTextColor(this.getResources().getColor(R.color.black_87));


        // 48 dp converted to pixels for the current screen density, for example 144 px at a
        // density factor of 3.
        int actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, this.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams rr1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, actionBarHeight);

        RelativeLayout rel_search = (RelativeLayout) d_topView.findViewById(R.id.rel_search);
        // These rules stretch the title across the gap between the search slot on its left and the
        // chat button on its right, at the bar's height.
        rr1.addRule(RelativeLayout.RIGHT_OF, rel_search.getId());
        rr1.addRule(RelativeLayout.LEFT_OF, rel_chat.getId());
        b_searchCodi_txt.setLayoutParams(rr1);
        b_searchCodi_txt.setGravity(Gravity.CENTER_VERTICAL);

        da_payWating_txt = (TextView) findViewById(R.id.da_payWating_txt);
        da_payWating_txt.setOnClickListener(this);
        da_payWating_view = findViewById(R.id.da_payWating_view);
        da_payFinishing_txt = (TextView) findViewById(R.id.da_payFinishing_txt);
        da_payFinishing_txt.setOnClickListener(this);
        da_payFinishing_view = findViewById(R.id.da_payFinishing_view);
        da_postPre_txt = (TextView) findViewById(R.id.da_postPre_txt);
        da_postPre_txt.setOnClickListener(this);
        da_postPre_view = findViewById(R.id.da_postPre_view);
        da_posting_txt = (TextView) findViewById(R.id.da_posting_txt);
        da_posting_txt.setOnClickListener(this);
        da_posting_view = findViewById(R.id.da_posting_view);
        da_postFinishing_txt = (TextView) findViewById(R.id.da_postFinishing_txt);
        da_postFinishing_txt.setOnClickListener(this);
        da_postFinishing_view = findViewById(R.id.da_postFinishing_view);

        Intent intent = getIntent();
        // Defaults to 0; init highlights that tab at once, while its fragment is only placed when
        // LoadOrderStatus returns.
        mType = intent.getIntExtra("mType", 0);
        from_where = intent.getIntExtra("from_where", 0);
        init(mType);

        fl_item_detail = (FrameLayout) findViewById(R.id.fl_item_detail);
        // Runs once per activity creation, so the counters are filled once and are not reloaded in
        // onResume.
        new LoadOrderStatus().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DortelorLoading.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends one screen view hit each time the activity resumes.
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        editor = prefs.edit();

        b_rel_cart = (RelativeLayout) d_topView.findViewById(R.id.b_rel_cart);
        b_cart_txt = (TextView) d_topView.findViewById(R.id.b_cart_txt);

        // 장바구니에 담은 상품 여부
        cart_cnt = prefs.getInt("cart_cnt", 0);
        // A count of 0, which is also the default when the key is absent, hides the badge; any
        // other value is shown as the badge text.
        if (cart_cnt == 0) {                                        // 담은 상품 없을 경우
            b_rel_cart.setVisibility(View.GONE);
        } else {
            b_rel_cart.setVisibility(View.VISIBLE);             // 담은상품이 있을 경우
            b_cart_txt.setText(String.valueOf(cart_cnt));
        }
    }

    // 전환 -----------------------------------------------------------------------------------------------------------------
    public void fragmentReplace(int type) {
        if (!isFinishing()) { // 액티비티가 종료 중이 아닐 경우에만 괄호안 코드가 실행됨.
            Fragment fragment = getFragment(type);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_item_detail, fragment);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // was saved, for example when LoadOrderStatus finishes while the screen is in the
            // background; such a change can be lost if the activity is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    // 프레그먼트 가져오기
    private Fragment getFragment(int type) {
        // Each case builds a new PaymentStatusFragment with that tab's counter as status_cnt, the
        // tab number as type, and user_id and user_idx; a type outside 0 to 4 leaves fragment
        // null.
        Fragment fragment = null;
        switch (type) {
            case 0:
                fragment = new PaymentStatusFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("status_cnt", TYPE_PAYWAITING_CNT);
                bundle.putInt("type", 0);
                bundle.putString("user_id", user_id);
                bundle.putString("user_idx", user_idx);
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new PaymentStatusFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("status_cnt", TYPE_PAYFINISHING_CNT);
                bundle1.putInt("type", 1);
                bundle1.putString("user_id", user_id);
                bundle1.putString("user_idx", user_idx);
                fragment.setArguments(bundle1);
                break;
            case 2:
                fragment = new PaymentStatusFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("status_cnt", TYPE_POSTPRE_CNT);
                bundle2.putInt("type", 2);
                bundle2.putString("user_id", user_id);
                bundle2.putString("user_idx", user_idx);
                fragment.setArguments(bundle2);
                break;
            case 3:
                fragment = new PaymentStatusFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putInt("status_cnt", TYPE_POSTING_CNT);
                bundle3.putInt("type", 3);
                bundle3.putString("user_id", user_id);
                bundle3.putString("user_idx", user_idx);
                fragment.setArguments(bundle3);
                break;
            case 4:
                fragment = new PaymentStatusFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putInt("status_cnt", TYPE_POSTFINISHING_CNT);
                bundle4.putInt("type", 4);
                bundle4.putString("user_id", user_id);
                bundle4.putString("user_idx", user_idx);
                fragment.setArguments(bundle4);
                break;
        }
        return fragment;
    }


    @Override
    public void onBackPressed() {
        if (from_where == 1) {
            Intent intent = new Intent(getApplicationContext(), Home.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_ic_search:
                // Same rule as onBackPressed: with from_where 1 the back icon goes to Home,
                // otherwise it calls onBackPressed, which checks from_where again and falls
                // through to the default behaviour.
                if (from_where == 1) {
                    Intent intent = new Intent(getApplicationContext(), Home.class);
                    startActivity(intent);
                    finish();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.b_ic_cart:
                // The cart opens on top of this screen without finishing it; on return onResume
                // refreshes the badge count.
                Intent intent1 = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intent1);
                break;
            case R.id.da_payWating_txt:
                // Each tab highlights itself through init before replacing the fragment, and init
                // also stores the type in mType.
                init(0);
                fragmentReplace(0);
                break;
            case R.id.da_payFinishing_txt:
                init(1);
                fragmentReplace(1);
                break;
            case R.id.da_postPre_txt:
                init(2);
                fragmentReplace(2);
                break;
            case R.id.da_posting_txt:
                init(3);
                fragmentReplace(3);
                break;
            case R.id.da_postFinishing_txt:
                init(4);
                fragmentReplace(4);
                break;
            case R.id.rel_chat:
                Intent chat_intent = new Intent(getApplicationContext(), ChatActivity.class);
                chat_intent.putExtra("channel_url", "");
                chat_intent.putExtra("chat_your_id", 11);
                startActivity(chat_intent);
                break;
        }
    }

    /**
     * Resets all five tabs to black_87 text with hidden indicator views, then marks the chosen one
     * with orangepink and a visible indicator; a type outside 0 to 4 leaves every tab unmarked.
     */
    private void init(int type) {
        // Storing the type here means a tab tapped before LoadOrderStatus finishes is the one
        // onPostExecute shows with the loaded counts.
        mType = type;
        da_payWating_txt.setTextColor(this.getResources().getColor(R.color.black_87));
        da_payFinishing_txt.setTextColor(this.getResources().getColor(R.color.black_87));
        da_postPre_txt.setTextColor(this.getResources().getColor(R.color.black_87));
        da_posting_txt.setTextColor(this.getResources().getColor(R.color.black_87));
        da_postFinishing_txt.setTextColor(this.getResources().getColor(R.color.black_87));

        // INVISIBLE rather than GONE keeps each indicator's space, so switching tabs does not
        // shift the layout.
        da_payWating_view.setVisibility(View.INVISIBLE);
        da_payFinishing_view.setVisibility(View.INVISIBLE);
        da_postPre_view.setVisibility(View.INVISIBLE);
        da_posting_view.setVisibility(View.INVISIBLE);
        da_postFinishing_view.setVisibility(View.INVISIBLE);

        switch (type) {
            case 0:
                da_payWating_view.setVisibility(View.VISIBLE);
                da_payWating_txt.setTextColor(OrderStatus.this.getResources().getColor(R.color.orangepink));
                break;
            case 1:
                da_payFinishing_view.setVisibility(View.VISIBLE);
                da_payFinishing_txt.setTextColor(OrderStatus.this.getResources().getColor(R.color.orangepink));
                break;
            case 2:
                da_postPre_view.setVisibility(View.VISIBLE);
                da_postPre_txt.setTextColor(OrderStatus.this.getResources().getColor(R.color.orangepink));
                break;
            case 3:
                da_posting_view.setVisibility(View.VISIBLE);
                da_posting_txt.setTextColor(OrderStatus.this.getResources().getColor(R.color.orangepink));
                break;
            case 4:
                da_postFinishing_view.setVisibility(View.VISIBLE);
                da_postFinishing_txt.setTextColor(OrderStatus.this.getResources().getColor(R.color.orangepink));
                break;
        }
    }





    /**
     * Fetches the order rows in the background and turns them into per-status counters on the main
     * thread.
     */
    private class LoadOrderStatus extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            String str_json;

            // 서버로 보낼 값들
            params = new ArrayList<NameValuePair>();
            // Only user_id is sent; params is the activity field, rebuilt for this request.
            params.add(new BasicNameValuePair("user_id", user_id));

            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest(url_orderStatus, "POST", params);

            // A success other than 1, or any exception such as a missing success key or one thrown
            // on a null response, gives null, and onPostExecute then leaves the counters and the
            // fragment container untouched.
            try {
                int success = json.getInt("success");

                if (success == 1) {
                    str_json = json.toString();
                } else {
                    str_json = null;
                }
            } catch (Exception e) {
                str_json = null;
                e.printStackTrace();
            }

            return str_json;
        }

        protected void onPostExecute(String str_json) {

            if (str_json != null) {
                try {
                    JSONObject json = new JSONObject(str_json);


                    if (json.has("myOrderStatus")) {
                        JSONArray ja = json.getJSONArray("myOrderStatus");
                        // 배열실행
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject row = ja.getJSONObject(i);

                            // getString also turns a numeric value into its text, so 0 and "0"
                            // both match; any other value is counted nowhere. Example: rows with
                            // statuses 0, 0 and 3 give TYPE_PAYWAITING_CNT 2 and TYPE_POSTING_CNT
                            // 1.
                            String item_status = row.getString("ord_item_status");
                            if (item_status.equals("0")) {
                                TYPE_PAYWAITING_CNT ++;
                            } else if (item_status.equals("1")) {
                                TYPE_PAYFINISHING_CNT ++;
                            } else if (item_status.equals("2")) {
                                TYPE_POSTPRE_CNT ++;
                            } else if (item_status.equals("3")) {
                                TYPE_POSTING_CNT ++;
                            } else if (item_status.equals("4")) {
                                TYPE_POSTFINISHING_CNT ++;
                            }
                        }

                        // Called after the loop, so the fragment for mType receives the final
                        // count for its tab.
                        fragmentReplace(mType);
                    } else {
                        // Without myOrderStatus the counters are set to 0 and no fragment is
                        // placed, so fl_item_detail stays empty until a tab is tapped.
                        TYPE_PAYWAITING_CNT = 0;
                        TYPE_PAYFINISHING_CNT = 0;
                        TYPE_POSTPRE_CNT = 0;
                        TYPE_POSTING_CNT = 0;
                        TYPE_POSTFINISHING_CNT = 0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
