/*
 * Tutorial screen with five topic rows: tapping a row opens that topic's page in WebActivity,
 * shows the row's check image and stores a read flag in shared preferences so the mark returns on
 * later visits. onCreate reads the launch extras, turns the shared top bar into a back button and
 * restores the check marks from the stored flags. onResume reports a screen view to the analytics
 * tracker. When the screen was opened with come_where 2, the back button moves on to another
 * screen instead of going back: a codi detail, an item detail, a fashion tip page or home, in that
 * order of priority.
 */
package com.dortelor.My;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Home.CodiDetail;
import com.dortelor.Home.Home;
import com.dortelor.Home.ItemDetail;
import com.dortelor.Home.WebActivity;
import com.dortelor.R;

public class Tutorial extends Activity implements View.OnClickListener {

    /**
     * Points to the most recently created instance, set in onCreate, so other code can reach this
     * screen statically; nothing in this class clears it.
     */
    public static Activity activity;

    public DortelorApplication dortelorApp;
    Tracker mTracker;
    private String SCREEN_NAME = "my_tutorial";
    /**
     * Shared activity registry; onCreate adds this screen to it.
     */
    private ActivityManager am = ActivityManager.getInstance();

    View d13_viewTop;//상단 레이아웃

    ImageView b_ic_search;//돋보기
    RelativeLayout rel_search;//돋보기 클릭 영역(겸 back 버튼)
    EditText b_searchCodi_txt;//검색 edittext
    TextView top_txt;//Top 타이틀
    FrameLayout fl_cart;//장바구니
    static final String topStatus = "튜토리얼";

    RelativeLayout rel_home_1; // 1번 홈 소개 클릭영역
    RelativeLayout rel_codi_2; // 2번 코디 하기 클릭영역
    RelativeLayout rel_cate_3; // 3번 카테고리 클릭영역
    RelativeLayout rel_order_4; // 4번 주문 하기 클릭영역
    RelativeLayout rel_etc_5; // 5번 기타는 클릭영역

    ImageView cb1; // 1번 홈소개 읽으면 색상 변경
    ImageView cb2; // 2번 코디하기 읽으면 색상 변경
    ImageView cb3; // 3번 카테고리 읽으면 색상 변경
    ImageView cb4; // 4번 주문하기 읽으면 색상 변경
    ImageView cb5; // 5번 기타 읽으면 색상 변경

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    boolean read_check1; // 1번 홈소개 읽었는지 읽었으면 전체 튜토리얼에서 체크되야 함
    boolean read_check2; // 2번 코디하기 읽었는지 읽었으면 전체 튜토리얼에서 체크되야 함
    boolean read_check3; // 3번 카테고리 읽었는지 읽었으면 전체 튜토리얼에서 체크되야 함
    boolean read_check4; // 4번 주문하기 읽었는지 읽었으면 전체 튜토리얼에서 체크되야 함
    boolean read_check5; // 5번 기타 읽었는지 읽었으면 전체 튜토리얼에서 체크되야 함

    /**
     * Launch source read from the intent; only the value 2 changes what the back button does.
     */
    int come_where;

    /**
     * An empty string means no target, and onClick's back logic checks these three in order.
     */
    String item_idx = "";
    String codi_idx = "";
    String fashionTip_url = "";

    /**
     * The layout must be set before any findViewById, and the tracker is fetched here because
     * onResume uses it right after creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d16_tutorial);
        activity = this;
        am.addActivity(this);
        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        Intent intentGet = getIntent();
        // A missing extra gives 0, which leads to the plain back path in onClick.
        come_where = intentGet.getIntExtra("come_where", 0);

        // Each index is copied only when the extra exists and is not the literal text "null"; in
        // that case the field keeps its empty initial value, so onClick treats it as absent.
        // Example: item_idx "null" leaves item_idx "", and the back button skips the item detail
        // branch.
        if (intentGet.hasExtra("item_idx")) {
            if (!intentGet.getStringExtra("item_idx").equals("null")) {
                item_idx = intentGet.getStringExtra("item_idx");
            }
        } else {
            item_idx = "";
        }

        if (intentGet.hasExtra("codi_idx")) {
            if (!intentGet.getStringExtra("codi_idx").equals("null")) {
                codi_idx = intentGet.getStringExtra("codi_idx");
            }
        } else {
            codi_idx = "";
        }

        if (intentGet.hasExtra("fashionTip_url")) {
            if (!intentGet.getStringExtra("fashionTip_url").equals("null")) {
                fashionTip_url = intentGet.getStringExtra("fashionTip_url");
            }
        } else {
            fashionTip_url = "";
        }
        // The top bar is a shared layout: its search icon becomes a back arrow, the search box and
        // cart are hidden and the title is shown, and both the icon and its tap area act as back.
        d13_viewTop = findViewById(R.id.d13_viewTop);
        b_ic_search = (ImageView) d13_viewTop.findViewById(R.id.b_ic_search);
        rel_search = (RelativeLayout) d13_viewTop.findViewById(R.id.rel_search);

        b_ic_search.setImageResource(R.drawable.ic_back);

        b_ic_search.setOnClickListener(this);
        rel_search.setOnClickListener(this);
        b_searchCodi_txt = (EditText) d13_viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);
        top_txt = (TextView) d13_viewTop.findViewById(R.id.top_txt);
        top_txt.setText("튜토리얼");
        top_txt.setVisibility(View.VISIBLE);
        fl_cart = (FrameLayout) d13_viewTop.findViewById(R.id.fl_cart);
        fl_cart.setVisibility(View.GONE);

        rel_home_1 = (RelativeLayout) findViewById(R.id.rel_home_1);
        rel_codi_2 = (RelativeLayout) findViewById(R.id.rel_codi_2);
        rel_cate_3 = (RelativeLayout) findViewById(R.id.rel_cate_3);
        rel_order_4 = (RelativeLayout) findViewById(R.id.rel_order_4);
        rel_etc_5 = (RelativeLayout) findViewById(R.id.rel_etc_5);
        rel_home_1.setOnClickListener(this);
        rel_codi_2.setOnClickListener(this);
        rel_cate_3.setOnClickListener(this);
        rel_order_4.setOnClickListener(this);
        rel_etc_5.setOnClickListener(this);

        cb1 = (ImageView) findViewById(R.id.cb1); // 1번 홈소개 읽으면 색상 변경
        cb2 = (ImageView) findViewById(R.id.cb2); // 2번 코디하기 읽으면 색상 변경
        cb3 = (ImageView) findViewById(R.id.cb3); // 3번 카테고리 읽으면 색상 변경
        cb4 = (ImageView) findViewById(R.id.cb4); // 4번 주문하기 읽으면 색상 변경
        cb5 = (ImageView) findViewById(R.id.cb5); // 5번 기타 읽으면 색상 변경
        // A missing key reads as true, so a topic counts as read only after onClick has stored
        // false for it.
        prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
        read_check1 = prefs.getBoolean("read_check1", true); // 1번 이라는 키값으로 저장된 값이 있는지 없는지 true면 없고 false면 있고
        read_check2 = prefs.getBoolean("read_check2", true); // 2번 이라는 키값으로 저장된 값이 있는지 없는지 true면 없고 false면 있고
        read_check3 = prefs.getBoolean("read_check3", true); // 3번 이라는 키값으로 저장된 값이 있는지 없는지 true면 없고 false면 있고
        read_check4 = prefs.getBoolean("read_check4", true); // 4번 이라는 키값으로 저장된 값이 있는지 없는지 true면 없고 false면 있고
        read_check5 = prefs.getBoolean("read_check5", true); // 5번 이라는 키값으로 저장된 값이 있는지 없는지 true면 없고 false면 있고
        // Only read topics get their check image shown here; unread ones keep the visibility set
        // by the layout.
        if (read_check1 == false) {
            cb1.setVisibility(View.VISIBLE);
        }
        if (read_check2 == false) {
            cb2.setVisibility(View.VISIBLE);
        }
        if (read_check3 == false) {
            cb3.setVisibility(View.VISIBLE);
        }
        if (read_check4 == false) {
            cb4.setVisibility(View.VISIBLE);
        }
        if (read_check5 == false) {
            cb5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A screen view is sent on every resume, so coming back from a topic page counts again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Every registered view shares this handler, which dispatches on the view id; the two top bar
     * ids fall through to the same back logic.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.b_ic_search://상단 Bar back 이미지
            case R.id.rel_search://상단 Bar back 이미지 클릭영역

                // Example: come_where 2 with codi_idx "" and item_idx "15" skips the codi branch
                // and opens ItemDetail with item 15; with all three targets empty it opens Home.
                if (come_where == 2) {
                    if (!codi_idx.equals("")) {
                        Intent intent = new Intent(getApplicationContext(), CodiDetail.class);
                        // codi_idx must hold a decimal integer here, since Integer.parseInt throws
                        // NumberFormatException otherwise; the user id comes from the stored
                        // preferences, defaulting to empty.
                        intent.putExtra("codi_idx", Integer.parseInt(codi_idx));
                        intent.putExtra("user_id", prefs.getString("user_id", ""));
                        intent.putExtra("type_from_push", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        // item_idx is parsed the same way; finish is called before startActivity,
                        // which still works because finish only schedules the end of this
                        // activity.
                        if (!item_idx.equals("")) {
                            finish();
                            Intent intent = new Intent(getApplicationContext(), ItemDetail.class);
                            intent.putExtra("item_idx", Integer.parseInt(item_idx));
                            intent.putExtra("type_from_push", 1);
                            startActivity(intent);
                        } else {
                            // This branch and the Home branch start the next screen without
                            // finishing this one, unlike the codi and item branches.
                            if (!fashionTip_url.equals("")) {
                                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                                intent.putExtra("str_url", fashionTip_url);
                                intent.putExtra("type_from_push", 1);
                                intent.putExtra("str_title", "패션 팁");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), Home.class);
                                startActivity(intent);
                            }
                        }
                    }

                } else {
                    // Any other come_where value keeps the normal back behaviour.
                    onBackPressed();
                }
                break;
            // Each topic case runs the same steps: open its page in WebActivity with a title, show
            // its check image at once, then store false under its own key so onCreate shows the
            // mark next time.
            case R.id.rel_home_1: // 1번 홈 소개
                Intent intent1 = new Intent(getApplicationContext(), WebActivity.class);
                intent1.putExtra("str_url", "http://goo.gl/2f6IBZ");
                intent1.putExtra("str_title", "홈소개");
                startActivity(intent1);
                // Shown right away because the stored flags are only read back when the screen is
                // created.
                cb1.setVisibility(View.VISIBLE);

                // Fetched again with the same name and mode as in onCreate, so it refers to the
                // same preferences file.
                prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
                editor = prefs.edit();
                editor.putBoolean("read_check1", false);
                // commit writes synchronously and returns whether it succeeded; that result is not
                // used.
                editor.commit();
                break;
            // Same steps as topic 1, stored under read_check2.
            case R.id.rel_codi_2: // 2번 코디 하기
                Intent intent2 = new Intent(getApplicationContext(), WebActivity.class);
                intent2.putExtra("str_url", "http://goo.gl/YPgJsP");
                intent2.putExtra("str_title", "코디하기");
                startActivity(intent2);
                cb2.setVisibility(View.VISIBLE);

                prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
                editor = prefs.edit();
                editor.putBoolean("read_check2", false);
                editor.commit();
                break;
            // Same steps as topic 1, stored under read_check3.
            case R.id.rel_cate_3: // 3번 카테고리
                Intent intent3 = new Intent(getApplicationContext(), WebActivity.class);
                intent3.putExtra("str_url", "http://goo.gl/XRvs7B");
                intent3.putExtra("str_title", "카테고리");
                startActivity(intent3);
                cb3.setVisibility(View.VISIBLE);

                prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
                editor = prefs.edit();
                editor.putBoolean("read_check3", false);
                editor.commit();
                break;
            // Same steps as topic 1, stored under read_check4.
            case R.id.rel_order_4: // 4번 주문하기
                Intent intent4 = new Intent(getApplicationContext(), WebActivity.class);
                intent4.putExtra("str_url", "http://goo.gl/bQOBRo ");
                intent4.putExtra("str_title", "주문하기");
                startActivity(intent4);
                cb4.setVisibility(View.VISIBLE);

                prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
                editor = prefs.edit();
                editor.putBoolean("read_check4", false);
                editor.commit();
                break;
            // Same steps as topic 1, stored under read_check5.
            case R.id.rel_etc_5: // 5번 기타
                Intent intent5 = new Intent(getApplicationContext(), WebActivity.class);
                intent5.putExtra("str_url", "http://goo.gl/0QxvqH");
                intent5.putExtra("str_title", "기타");
                startActivity(intent5);
                cb5.setVisibility(View.VISIBLE);

                prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
                editor = prefs.edit();
                editor.putBoolean("read_check5", false);
                editor.commit();
                break;

            // Clicks from any other id do nothing.
            default:
                break;
        }
    }
}
