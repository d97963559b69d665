/*
 * Shows a grid of category tiles split into seven groups and opens a detail screen for the tapped
 * tile. onCreate sets up the shared top bar so only a title and a close icon show, then routes
 * every tile's click to onClick. onClick stores two numbers in fields: mType, the category number,
 * and cate_cnt, a group code. goM1CateDetail reads both and starts CategoryDetail. When the launch
 * intent carries from_where 1, CategoryDetail is started for a result. A successful result is
 * passed back to this screen's own caller, and then this screen closes.
 */
package com.dortelor.Home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortelor.Common.ActivityManager;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.R;

/**
 * One listener object, this activity, serves every tile and the close icon. onClick tells them
 * apart by view id, so each clickable view needs both a setOnClickListener call in onCreate and a
 * matching case in onClick.
 */
public class CategoryAll extends Activity implements View.OnClickListener {

    /**
     * Static reference to the most recently created instance, set in onCreate. A later instance
     * overwrites it, and nothing in this class clears it.
     */
    public static Activity activity;
    View m_viewTop;
    TextView just_txt;
    RelativeLayout b_rel_cart; //체크아웃

    ImageView b_ic_search; //검색아이콘
    EditText b_searchCodi_txt; //에디트텍스트
    ImageView b_ic_cart;

    /**
     * Fixed title text that onCreate writes into the top bar's just_txt.
     */
    static final String topStatus = "카테고리"; //현재 탭의 상태

    /**
     * First group has fourteen tiles and group code 1000. Tiles 1 to 12 map to mType 1 to 12, tile
     * 13 maps to 68, and tile 14 maps to 13.
     */
    FrameLayout FR1_CODI_TEST1, FR1_CODI_TEST2, FR1_CODI_TEST3, FR1_CODI_TEST4, FR1_CODI_TEST5,
            FR1_CODI_TEST6, FR1_CODI_TEST7, FR1_CODI_TEST8, FR1_CODI_TEST9, FR1_CODI_TEST10,
            FR1_CODI_TEST11, FR1_CODI_TEST12, FR1_CODI_TEST13, FR1_CODI_TEST14;
    /**
     * Second group has eleven tiles and group code 2000. Its mType values do not follow tile
     * order: 19, 18, 22, 17, 21, 20, 16, 15, 14, 69, 23.
     */
    FrameLayout FR2_CODI_TEST1, FR2_CODI_TEST2, FR2_CODI_TEST3, FR2_CODI_TEST4, FR2_CODI_TEST5,
            FR2_CODI_TEST6, FR2_CODI_TEST7, FR2_CODI_TEST8, FR2_CODI_TEST9, FR2_CODI_TEST10,
            FR2_CODI_TEST11;
    /**
     * Third group has ten tiles and group code 3000. Tiles 1 to 8 map to mType 24 to 31, tile 9 to
     * 70, and tile 10 to 32.
     */
    FrameLayout FR3_CODI_TEST1, FR3_CODI_TEST2, FR3_CODI_TEST3, FR3_CODI_TEST4, FR3_CODI_TEST5,
            FR3_CODI_TEST6, FR3_CODI_TEST7, FR3_CODI_TEST8, FR3_CODI_TEST9, FR3_CODI_TEST10;
    /**
     * Fourth group has nine tiles and maps to mType 33 to 41 in order. Its group code is 5000, not
     * 4000.
     */
    FrameLayout FR4_CODI_TEST1, FR4_CODI_TEST2, FR4_CODI_TEST3, FR4_CODI_TEST4, FR4_CODI_TEST5,
            FR4_CODI_TEST6, FR4_CODI_TEST7, FR4_CODI_TEST8, FR4_CODI_TEST9;
    /**
     * Fifth group has eight tiles and maps to mType 50 to 57 in order, with group code 6000.
     */
    FrameLayout FR5_CODI_TEST1, FR5_CODI_TEST2, FR5_CODI_TEST3, FR5_CODI_TEST4, FR5_CODI_TEST5,
            FR5_CODI_TEST6, FR5_CODI_TEST7, FR5_CODI_TEST8;
    /**
     * Sixth group has eight tiles and maps to mType 42 to 49 in order. Its group code is 4000, so
     * the codes for rows four to six do not rise with the row number.
     */
    FrameLayout FR6_CODI_TEST1, FR6_CODI_TEST2, FR6_CODI_TEST3, FR6_CODI_TEST4, FR6_CODI_TEST5,
            FR6_CODI_TEST6, FR6_CODI_TEST7, FR6_CODI_TEST8;
    /**
     * Seventh group has ten tiles and group code 7000. Tiles 1 to 8 map to mType 58 to 65, tile 9
     * to 67, and tile 10 to 66.
     */
    FrameLayout FR7_CODI_TEST1, FR7_CODI_TEST2, FR7_CODI_TEST3, FR7_CODI_TEST4, FR7_CODI_TEST5,
            FR7_CODI_TEST6, FR7_CODI_TEST7, FR7_CODI_TEST8, FR7_CODI_TEST9, FR7_CODI_TEST10;

    /**
     * Group code of the last tapped tile. onClick writes it just before calling goM1CateDetail,
     * which switches on this field, not on a parameter. Until the first tap it stays 0, and 0 hits
     * the default case, which launches nothing.
     */
    int cate_cnt;
    /**
     * Category number of the last tapped tile. It is also passed to goM1CateDetail as an argument,
     * and that method puts the argument into the intent.
     */
    int mType = 0;
    /**
     * Read from the launch intent, 0 when absent. Only the value 1 switches goM1CateDetail to
     * startActivityForResult.
     */
    int from_where = 0;
    /**
     * Read from the "chat_your_id" extra, 0 when absent. It is forwarded to CategoryDetail
     * unchanged under the same key.
     */
    int your_idx;

    /**
     * Shared ActivityManager singleton, obtained once when the field is initialized and used in
     * onCreate to register this screen.
     */
    private ActivityManager am = ActivityManager.getInstance();

    //================================================================================================
    //  Life Cycle
    //================================================================================================

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.activity_m_cate);

        // Writes the static field through the instance, so every caller of CategoryAll.activity
        // sees this newest instance.
        this.activity = this;
        // Hands this screen to the shared ActivityManager right after creation. What the manager
        // does with it is defined in that class.
        am.addActivity(activity);

        //===========상단 메뉴 세팅====================
        //탭-카테고리,검색창,장바구니
        //검색아이콘,검색창, 장바구니 visibility-gone으로 해놓기
        //탭에 문자열넣고 vis-visible로 하기!
        m_viewTop = findViewById(R.id.m_viewTop);
        // Header lookups are scoped to m_viewTop, the top bar view inside this layout, rather than
        // to the whole activity.
        just_txt=(TextView)m_viewTop.findViewById(R.id.just_txt);
        just_txt.setVisibility(View.VISIBLE);
        just_txt.setText(topStatus);

        // The search icon, search field and cart container are hidden, so this screen's header
        // shows only the title and the icon below.
        b_ic_search=(ImageView)m_viewTop.findViewById(R.id.b_ic_search);
        b_ic_search.setVisibility(View.GONE);

        b_searchCodi_txt=(EditText) m_viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);

        b_rel_cart=(RelativeLayout)m_viewTop.findViewById(R.id.b_rel_cart);
        b_rel_cart.setVisibility(View.GONE);

        // The cart icon is reused as a close button. Its click reaches the b_ic_cart case in
        // onClick, which calls onBackPressed.
        b_ic_cart=(ImageView)m_viewTop.findViewById(R.id.b_ic_cart);
        b_ic_cart.setImageResource(R.drawable.ic_x); // X(닫기)
        b_ic_cart.setOnClickListener(this);

        //===========화면 세팅()====================
        FR1_CODI_TEST1=(FrameLayout) findViewById(R.id.FR1_CODI_TEST1);
        // Each tile is looked up and given this activity as its click listener. A tile left out
        // here never reaches onClick, even if onClick has a case for its id.
        FR1_CODI_TEST1.setOnClickListener(this);

        FR1_CODI_TEST2=(FrameLayout) findViewById(R.id.FR1_CODI_TEST2);
        FR1_CODI_TEST2.setOnClickListener(this);

        FR1_CODI_TEST3=(FrameLayout) findViewById(R.id.FR1_CODI_TEST3);
        FR1_CODI_TEST3.setOnClickListener(this);
        FR1_CODI_TEST4=(FrameLayout) findViewById(R.id.FR1_CODI_TEST4);
        FR1_CODI_TEST4.setOnClickListener(this);
        FR1_CODI_TEST5=(FrameLayout) findViewById(R.id.FR1_CODI_TEST5);
        FR1_CODI_TEST5.setOnClickListener(this);
        FR1_CODI_TEST6=(FrameLayout) findViewById(R.id.FR1_CODI_TEST6);
        FR1_CODI_TEST6.setOnClickListener(this);
        FR1_CODI_TEST7=(FrameLayout) findViewById(R.id.FR1_CODI_TEST7);
        FR1_CODI_TEST7.setOnClickListener(this);
        FR1_CODI_TEST8=(FrameLayout) findViewById(R.id.FR1_CODI_TEST8);
        FR1_CODI_TEST8.setOnClickListener(this);
        FR1_CODI_TEST9=(FrameLayout) findViewById(R.id.FR1_CODI_TEST9);
        FR1_CODI_TEST9.setOnClickListener(this);
        FR1_CODI_TEST10=(FrameLayout) findViewById(R.id.FR1_CODI_TEST10);
        FR1_CODI_TEST10.setOnClickListener(this);
        FR1_CODI_TEST11=(FrameLayout) findViewById(R.id.FR1_CODI_TEST11);
        FR1_CODI_TEST11.setOnClickListener(this);
        FR1_CODI_TEST12=(FrameLayout) findViewById(R.id.FR1_CODI_TEST12);
        FR1_CODI_TEST12.setOnClickListener(this);
        FR1_CODI_TEST13=(FrameLayout) findViewById(R.id.FR1_CODI_TEST13);
        FR1_CODI_TEST13.setOnClickListener(this);
        FR1_CODI_TEST14=(FrameLayout) findViewById(R.id.FR1_CODI_TEST14);
        FR1_CODI_TEST14.setOnClickListener(this);

        // Second-group tiles are wired the same way. onClick gives them group code 2000.
        FR2_CODI_TEST1=(FrameLayout) findViewById(R.id.FR2_CODI_TEST1);
        FR2_CODI_TEST1.setOnClickListener(this);

        FR2_CODI_TEST2=(FrameLayout) findViewById(R.id.FR2_CODI_TEST2);
        FR2_CODI_TEST2.setOnClickListener(this);

        FR2_CODI_TEST3=(FrameLayout) findViewById(R.id.FR2_CODI_TEST3);
        FR2_CODI_TEST3.setOnClickListener(this);
        FR2_CODI_TEST4=(FrameLayout) findViewById(R.id.FR2_CODI_TEST4);
        FR2_CODI_TEST4.setOnClickListener(this);
        FR2_CODI_TEST5=(FrameLayout) findViewById(R.id.FR2_CODI_TEST5);
        FR2_CODI_TEST5.setOnClickListener(this);
        FR2_CODI_TEST6=(FrameLayout) findViewById(R.id.FR2_CODI_TEST6);
        FR2_CODI_TEST6.setOnClickListener(this);
        FR2_CODI_TEST7=(FrameLayout) findViewById(R.id.FR2_CODI_TEST7);
        FR2_CODI_TEST7.setOnClickListener(this);
        FR2_CODI_TEST8=(FrameLayout) findViewById(R.id.FR2_CODI_TEST8);
        FR2_CODI_TEST8.setOnClickListener(this);
        FR2_CODI_TEST9=(FrameLayout) findViewById(R.id.FR2_CODI_TEST9);
        FR2_CODI_TEST9.setOnClickListener(this);
        FR2_CODI_TEST10=(FrameLayout) findViewById(R.id.FR2_CODI_TEST10);
        FR2_CODI_TEST10.setOnClickListener(this);
        FR2_CODI_TEST11=(FrameLayout) findViewById(R.id.FR2_CODI_TEST11);
        FR2_CODI_TEST11.setOnClickListener(this);

        // Third-group tiles, which onClick gives group code 3000.
        FR3_CODI_TEST1=(FrameLayout) findViewById(R.id.FR3_CODI_TEST1);
        FR3_CODI_TEST1.setOnClickListener(this);

        FR3_CODI_TEST2=(FrameLayout) findViewById(R.id.FR3_CODI_TEST2);
        FR3_CODI_TEST2.setOnClickListener(this);

        FR3_CODI_TEST3=(FrameLayout) findViewById(R.id.FR3_CODI_TEST3);
        FR3_CODI_TEST3.setOnClickListener(this);
        FR3_CODI_TEST4=(FrameLayout) findViewById(R.id.FR3_CODI_TEST4);
        FR3_CODI_TEST4.setOnClickListener(this);
        FR3_CODI_TEST5=(FrameLayout) findViewById(R.id.FR3_CODI_TEST5);
        FR3_CODI_TEST5.setOnClickListener(this);
        FR3_CODI_TEST6=(FrameLayout) findViewById(R.id.FR3_CODI_TEST6);
        FR3_CODI_TEST6.setOnClickListener(this);
        FR3_CODI_TEST7=(FrameLayout) findViewById(R.id.FR3_CODI_TEST7);
        FR3_CODI_TEST7.setOnClickListener(this);
        FR3_CODI_TEST8=(FrameLayout) findViewById(R.id.FR3_CODI_TEST8);
        FR3_CODI_TEST8.setOnClickListener(this);
        FR3_CODI_TEST9=(FrameLayout) findViewById(R.id.FR3_CODI_TEST9);
        FR3_CODI_TEST9.setOnClickListener(this);
        FR3_CODI_TEST10=(FrameLayout) findViewById(R.id.FR3_CODI_TEST10);
        FR3_CODI_TEST10.setOnClickListener(this);

        // Fourth-group tiles, which onClick gives group code 5000.
        FR4_CODI_TEST1=(FrameLayout) findViewById(R.id.FR4_CODI_TEST1);
        FR4_CODI_TEST1.setOnClickListener(this);

        FR4_CODI_TEST2=(FrameLayout) findViewById(R.id.FR4_CODI_TEST2);
        FR4_CODI_TEST2.setOnClickListener(this);

        FR4_CODI_TEST3=(FrameLayout) findViewById(R.id.FR4_CODI_TEST3);
        FR4_CODI_TEST3.setOnClickListener(this);
        FR4_CODI_TEST4=(FrameLayout) findViewById(R.id.FR4_CODI_TEST4);
        FR4_CODI_TEST4.setOnClickListener(this);
        FR4_CODI_TEST5=(FrameLayout) findViewById(R.id.FR4_CODI_TEST5);
        FR4_CODI_TEST5.setOnClickListener(this);
        FR4_CODI_TEST6=(FrameLayout) findViewById(R.id.FR4_CODI_TEST6);
        FR4_CODI_TEST6.setOnClickListener(this);
        FR4_CODI_TEST7=(FrameLayout) findViewById(R.id.FR4_CODI_TEST7);
        FR4_CODI_TEST7.setOnClickListener(this);
        FR4_CODI_TEST8=(FrameLayout) findViewById(R.id.FR4_CODI_TEST8);
        FR4_CODI_TEST8.setOnClickListener(this);
        FR4_CODI_TEST9=(FrameLayout) findViewById(R.id.FR4_CODI_TEST9);
        FR4_CODI_TEST9.setOnClickListener(this);

        // Fifth-group tiles, which onClick gives group code 6000.
        FR5_CODI_TEST1=(FrameLayout) findViewById(R.id.FR5_CODI_TEST1);
        FR5_CODI_TEST1.setOnClickListener(this);

        FR5_CODI_TEST2=(FrameLayout) findViewById(R.id.FR5_CODI_TEST2);
        FR5_CODI_TEST2.setOnClickListener(this);

        FR5_CODI_TEST3=(FrameLayout) findViewById(R.id.FR5_CODI_TEST3);
        FR5_CODI_TEST3.setOnClickListener(this);
        FR5_CODI_TEST4=(FrameLayout) findViewById(R.id.FR5_CODI_TEST4);
        FR5_CODI_TEST4.setOnClickListener(this);
        FR5_CODI_TEST5=(FrameLayout) findViewById(R.id.FR5_CODI_TEST5);
        FR5_CODI_TEST5.setOnClickListener(this);
        FR5_CODI_TEST6=(FrameLayout) findViewById(R.id.FR5_CODI_TEST6);
        FR5_CODI_TEST6.setOnClickListener(this);
        FR5_CODI_TEST7=(FrameLayout) findViewById(R.id.FR5_CODI_TEST7);
        FR5_CODI_TEST7.setOnClickListener(this);
        FR5_CODI_TEST8=(FrameLayout) findViewById(R.id.FR5_CODI_TEST8);
        FR5_CODI_TEST8.setOnClickListener(this);

        // Sixth-group tiles, which onClick gives group code 4000.
        FR6_CODI_TEST1=(FrameLayout) findViewById(R.id.FR6_CODI_TEST1);
        FR6_CODI_TEST1.setOnClickListener(this);

        FR6_CODI_TEST2=(FrameLayout) findViewById(R.id.FR6_CODI_TEST2);
        FR6_CODI_TEST2.setOnClickListener(this);

        FR6_CODI_TEST3=(FrameLayout) findViewById(R.id.FR6_CODI_TEST3);
        FR6_CODI_TEST3.setOnClickListener(this);
        FR6_CODI_TEST4=(FrameLayout) findViewById(R.id.FR6_CODI_TEST4);
        FR6_CODI_TEST4.setOnClickListener(this);
        FR6_CODI_TEST5=(FrameLayout) findViewById(R.id.FR6_CODI_TEST5);
        FR6_CODI_TEST5.setOnClickListener(this);
        FR6_CODI_TEST6=(FrameLayout) findViewById(R.id.FR6_CODI_TEST6);
        FR6_CODI_TEST6.setOnClickListener(this);
        FR6_CODI_TEST7=(FrameLayout) findViewById(R.id.FR6_CODI_TEST7);
        FR6_CODI_TEST7.setOnClickListener(this);
        FR6_CODI_TEST8=(FrameLayout) findViewById(R.id.FR6_CODI_TEST8);
        FR6_CODI_TEST8.setOnClickListener(this);

        // Seventh-group tiles, which onClick gives group code 7000.
        FR7_CODI_TEST1=(FrameLayout) findViewById(R.id.FR7_CODI_TEST1);
        FR7_CODI_TEST1.setOnClickListener(this);

        FR7_CODI_TEST2=(FrameLayout) findViewById(R.id.FR7_CODI_TEST2);
        FR7_CODI_TEST2.setOnClickListener(this);

        FR7_CODI_TEST3=(FrameLayout) findViewById(R.id.FR7_CODI_TEST3);
        FR7_CODI_TEST3.setOnClickListener(this);
        FR7_CODI_TEST4=(FrameLayout) findViewById(R.id.FR7_CODI_TEST4);
        FR7_CODI_TEST4.setOnClickListener(this);
        FR7_CODI_TEST5=(FrameLayout) findViewById(R.id.FR7_CODI_TEST5);
        FR7_CODI_TEST5.setOnClickListener(this);
        FR7_CODI_TEST6=(FrameLayout) findViewById(R.id.FR7_CODI_TEST6);
        FR7_CODI_TEST6.setOnClickListener(this);
        FR7_CODI_TEST7=(FrameLayout) findViewById(R.id.FR7_CODI_TEST7);
        FR7_CODI_TEST7.setOnClickListener(this);
        FR7_CODI_TEST8=(FrameLayout) findViewById(R.id.FR7_CODI_TEST8);
        FR7_CODI_TEST8.setOnClickListener(this);
        FR7_CODI_TEST9=(FrameLayout) findViewById(R.id.FR7_CODI_TEST9);
        FR7_CODI_TEST9.setOnClickListener(this);
        FR7_CODI_TEST10=(FrameLayout) findViewById(R.id.FR7_CODI_TEST10);
        FR7_CODI_TEST10.setOnClickListener(this);

        //=============================================
        Intent i = getIntent();

        // Extras are read only once, at creation, and default to 0 when missing. A later tap uses
        // these stored values.
        from_where = i.getIntExtra("from_where",0);
        // If the caller omits this extra, 0 is stored and passed on to CategoryDetail as is.
        your_idx = i.getIntExtra("chat_your_id",0); //채팅시작할 상대방ID
    }

    //================================================================================================
    //  Click
    //================================================================================================


    @Override
    public void onClick(View v) {
        // Each tile case sets mType and cate_cnt, then opens the detail screen. For example,
        // tapping FR2_CODI_TEST3 sets mType 22 and cate_cnt 2000; goM1CateDetail(22) then takes
        // case 2000 and starts CategoryDetail with mType 22 and cate_cnt 2000.
        switch (v.getId()) {
            case R.id.FR1_CODI_TEST1:

                // cate_cnt must be assigned before goM1CateDetail runs, because that method
                // switches on the field. This order holds in every case below.
                mType=1;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST2:
                mType=2;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST3:
                mType=3;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST4:
                mType=4;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST5:
                mType=5;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST6:
                mType=6;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST7:
                mType=7;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST8:
                mType=8;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST9:
                mType=9;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST10:
                mType=10;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST11:
                mType=11;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST12:
                mType=12;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST13:
                // The thirteenth tile maps to 68, not 13. The number 13 goes to the fourteenth
                // tile in the next case.
                mType=68;
                cate_cnt=1000; goM1CateDetail(mType); break;
            case R.id.FR1_CODI_TEST14:
                mType=13;
                cate_cnt=1000; goM1CateDetail(mType); break;

            case R.id.FR2_CODI_TEST1:
                // This group's mType values run out of tile order. The first tile maps to 19, the
                // second to 18, and so on.
                mType=19;
                cate_cnt=2000; goM1CateDetail(mType); break;
            case R.id.FR2_CODI_TEST2:
                mType=18;
                cate_cnt=2000; goM1CateDetail(mType); break;
            case R.id.FR2_CODI_TEST3:
                mType=22;
                cate_cnt=2000; goM1CateDetail(mType); break;
            case R.id.FR2_CODI_TEST4:
                mType=17;
                cate_cnt=2000; goM1CateDetail(mType); break;
            case R.id.FR2_CODI_TEST5:
                mType=21;
                cate_cnt=2000; goM1CateDetail(mType); break;
            case R.id.FR2_CODI_TEST6:
                mType=20;
                cate_cnt=2000; goM1CateDetail(mType); break;
            case R.id.FR2_CODI_TEST7:
                mType=16;
                cate_cnt=2000; goM1CateDetail(mType); break;
            case R.id.FR2_CODI_TEST8:
                mType=15;
                cate_cnt=2000; goM1CateDetail(mType); break;
            case R.id.FR2_CODI_TEST9:
                mType=14;
                cate_cnt=2000; goM1CateDetail(mType); break;
            case R.id.FR2_CODI_TEST10:
                // Tile 10 of this group maps to 69, outside the 14 to 23 span used by the rest of
                // the group.
                mType=69;
                cate_cnt=2000; goM1CateDetail(mType); break;
            case R.id.FR2_CODI_TEST11:
                mType=23;
                cate_cnt=2000; goM1CateDetail(mType); break;

            case R.id.FR3_CODI_TEST1:
                mType=24;
                cate_cnt=3000; goM1CateDetail(mType); break;
            case R.id.FR3_CODI_TEST2:
                mType=25;
                cate_cnt=3000; goM1CateDetail(mType); break;
            case R.id.FR3_CODI_TEST3:
                mType=26;
                cate_cnt=3000; goM1CateDetail(mType); break;
            case R.id.FR3_CODI_TEST4:
                mType=27;
                cate_cnt=3000; goM1CateDetail(mType); break;
            case R.id.FR3_CODI_TEST5:
                mType=28;
                cate_cnt=3000; goM1CateDetail(mType); break;
            case R.id.FR3_CODI_TEST6:
                mType=29;
                cate_cnt=3000; goM1CateDetail(mType); break;
            case R.id.FR3_CODI_TEST7:
                mType=30;
                cate_cnt=3000; goM1CateDetail(mType); break;
            case R.id.FR3_CODI_TEST8:
                mType=31;
                cate_cnt=3000; goM1CateDetail(mType); break;
            case R.id.FR3_CODI_TEST9:
                // Tile 9 of this group maps to 70, outside the 24 to 32 span used by the rest of
                // the group.
                mType=70;
                cate_cnt=3000; goM1CateDetail(mType); break;
            case R.id.FR3_CODI_TEST10:
                mType=32;
                cate_cnt=3000; goM1CateDetail(mType); break;

            case R.id.FR4_CODI_TEST1:
                mType=33;
                // This group uses code 5000 even though it is the fourth row. Code 4000 belongs to
                // the sixth group.
                cate_cnt=5000; goM1CateDetail(mType); break;
            case R.id.FR4_CODI_TEST2:
                mType=34;
                cate_cnt=5000; goM1CateDetail(mType); break;
            case R.id.FR4_CODI_TEST3:
                mType=35;
                cate_cnt=5000; goM1CateDetail(mType); break;
            case R.id.FR4_CODI_TEST4:
                mType=36;
                cate_cnt=5000; goM1CateDetail(mType); break;
            case R.id.FR4_CODI_TEST5:
                mType=37;
                cate_cnt=5000; goM1CateDetail(mType); break;
            case R.id.FR4_CODI_TEST6:
                mType=38;
                cate_cnt=5000; goM1CateDetail(mType); break;
            case R.id.FR4_CODI_TEST7:
                mType=39;
                cate_cnt=5000; goM1CateDetail(mType); break;
            case R.id.FR4_CODI_TEST8:
                mType=40;
                cate_cnt=5000; goM1CateDetail(mType); break;
            case R.id.FR4_CODI_TEST9:
                mType=41;
                cate_cnt=5000; goM1CateDetail(mType); break;

            case R.id.FR5_CODI_TEST1:
                mType=50;
                // The fifth group uses code 6000.
                cate_cnt=6000; goM1CateDetail(mType); break;
            case R.id.FR5_CODI_TEST2:
                mType=51;
                cate_cnt=6000; goM1CateDetail(mType); break;
            case R.id.FR5_CODI_TEST3:
                mType=52;
                cate_cnt=6000; goM1CateDetail(mType); break;
            case R.id.FR5_CODI_TEST4:
                mType=53;
                cate_cnt=6000; goM1CateDetail(mType); break;
            case R.id.FR5_CODI_TEST5:
                mType=54;
                cate_cnt=6000; goM1CateDetail(mType); break;
            case R.id.FR5_CODI_TEST6:
                mType=55;
                cate_cnt=6000; goM1CateDetail(mType); break;
            case R.id.FR5_CODI_TEST7:
                mType=56;
                cate_cnt=6000; goM1CateDetail(mType); break;
            case R.id.FR5_CODI_TEST8:
                mType=57;
                cate_cnt=6000; goM1CateDetail(mType); break;

            case R.id.FR6_CODI_TEST1:
                mType=42;
                // The sixth group uses code 4000, so goM1CateDetail's case 4000 serves these
                // tiles.
                cate_cnt=4000; goM1CateDetail(mType); break;
            case R.id.FR6_CODI_TEST2:
                mType=43;
                cate_cnt=4000; goM1CateDetail(mType); break;
            case R.id.FR6_CODI_TEST3:
                mType=44;
                cate_cnt=4000; goM1CateDetail(mType); break;
            case R.id.FR6_CODI_TEST4:
                mType=45;
                cate_cnt=4000; goM1CateDetail(mType); break;
            case R.id.FR6_CODI_TEST5:
                mType=46;
                cate_cnt=4000; goM1CateDetail(mType); break;
            case R.id.FR6_CODI_TEST6:
                mType=47;
                cate_cnt=4000; goM1CateDetail(mType); break;
            case R.id.FR6_CODI_TEST7:
                mType=48;
                cate_cnt=4000; goM1CateDetail(mType); break;
            case R.id.FR6_CODI_TEST8:
                mType=49;
                cate_cnt=4000; goM1CateDetail(mType); break;

            case R.id.FR7_CODI_TEST1:
                mType=58;
                cate_cnt=7000; goM1CateDetail(mType); break;
            case R.id.FR7_CODI_TEST2:
                mType=59;
                cate_cnt=7000; goM1CateDetail(mType); break;
            case R.id.FR7_CODI_TEST3:
                mType=60;
                cate_cnt=7000; goM1CateDetail(mType); break;
            case R.id.FR7_CODI_TEST4:
                mType=61;
                cate_cnt=7000; goM1CateDetail(mType); break;
            case R.id.FR7_CODI_TEST5:
                mType=62;
                cate_cnt=7000; goM1CateDetail(mType); break;
            case R.id.FR7_CODI_TEST6:
                mType=63;
                cate_cnt=7000; goM1CateDetail(mType); break;
            case R.id.FR7_CODI_TEST7:
                mType=64;
                cate_cnt=7000; goM1CateDetail(mType); break;
            case R.id.FR7_CODI_TEST8:
                mType=65;
                cate_cnt=7000; goM1CateDetail(mType); break;
            case R.id.FR7_CODI_TEST9:
                // Tiles 9 and 10 of this group map to 67 and then 66, the reverse of tile order.
                mType=67;
                cate_cnt=7000; goM1CateDetail(mType); break;
            case R.id.FR7_CODI_TEST10:
                mType=66;
                cate_cnt=7000; goM1CateDetail(mType); break;

            case R.id.b_ic_cart:
                // Closes through the normal back handling. No result is set on this path, so a
                // caller that used startActivityForResult receives RESULT_CANCELED.
                onBackPressed();
                break;
            // Any other clicked view is ignored.
            default:
                break;
        }
    }

    //===========액티비티 exit====================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A cancelled or failed return from CategoryDetail
        // leaves this screen open on the grid.
        if(resultCode==RESULT_OK) {
            switch (requestCode) {
                // Request code 3 is the one goM1CateDetail uses when from_where is 1, so this
                // branch runs only in that mode.
                case 3: //CategoryDetail
                    // The result intent names ChatActivity, but setResult does not start that
                    // activity. The caller of this screen receives the intent and its extras.
                    Intent resultIntent = new Intent(getApplicationContext(), ChatActivity.class);
                    // Values are copied from CategoryDetail's result. item_idx and chat_your_id
                    // default to 0 when missing, and sending_id is null when missing.
                    resultIntent.putExtra("item_idx", data.getIntExtra("item_idx", 0));
                    resultIntent.putExtra("sending_id", data.getStringExtra("sending_id"));
                    resultIntent.putExtra("chat_your_id", data.getIntExtra("chat_your_id", 0));
                    // The result must be set before finish so the caller receives it when this
                    // screen closes.
                    setResult(RESULT_OK, resultIntent);

                    // Finishing removes the category grid, so the user returns straight to the
                    // screen that opened it for a result.
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    //===========메소드 함수====================

    private void goM1CateDetail(int mType) {
        // Switches on the field cate_cnt, which onClick has just set. All seven cases build the
        // same intent: the mType argument, the group code, from_where and your_idx.
        switch (cate_cnt) {
            case 1000:
                // The application context is used to build the explicit intent to CategoryDetail.
                // The start call itself runs on this activity.
                Intent intent0 = new Intent(getApplicationContext(), CategoryDetail.class);
                intent0.putExtra("mType", mType);
                intent0.putExtra("cate_cnt", cate_cnt);

                intent0.putExtra("from_where", from_where);
                intent0.putExtra("chat_your_id", your_idx);

                // With from_where 1, request code 3 ties the answer to onActivityResult, which
                // passes it back to this screen's caller. Any other from_where value starts
                // CategoryDetail without waiting for a result.
                if(from_where==1){  startActivityForResult(intent0, 3);} else { startActivity(intent0);  }

                break;

            case 2000:
                // Same intent and launch rule as case 1000, but with group code 2000.
                Intent intent1 = new Intent(getApplicationContext(), CategoryDetail.class);
                intent1.putExtra("mType", mType);
                intent1.putExtra("cate_cnt", cate_cnt);

                intent1.putExtra("from_where", from_where);
                intent1.putExtra("chat_your_id", your_idx);

                if(from_where==1){  startActivityForResult(intent1, 3);} else { startActivity(intent1);  }


                break;

            case 3000:
                // Same intent and launch rule, with group code 3000.
                Intent intent2 = new Intent(getApplicationContext(), CategoryDetail.class);
                intent2.putExtra("mType", mType);
                intent2.putExtra("cate_cnt", cate_cnt);

                intent2.putExtra("from_where", from_where);
                intent2.putExtra("chat_your_id", your_idx);
                if(from_where==1){  startActivityForResult(intent2, 3);} else { startActivity(intent2);  }


                break;

            case 4000:
                // Same intent and launch rule, with group code 4000, which comes from sixth-group
                // tiles.
                Intent intent3 = new Intent(getApplicationContext(), CategoryDetail.class);
                intent3.putExtra("mType", mType);
                intent3.putExtra("cate_cnt", cate_cnt);

                intent3.putExtra("from_where", from_where);
                intent3.putExtra("chat_your_id", your_idx);
                if(from_where==1){  startActivityForResult(intent3, 3);} else { startActivity(intent3);  }

                break;

            case 5000:
                // Same intent and launch rule, with group code 5000, which comes from fourth-group
                // tiles.
                Intent intent4 = new Intent(getApplicationContext(), CategoryDetail.class);
                intent4.putExtra("mType", mType);
                intent4.putExtra("cate_cnt", cate_cnt);

                intent4.putExtra("from_where", from_where);
                intent4.putExtra("chat_your_id", your_idx);
                if(from_where==1){  startActivityForResult(intent4, 3);} else { startActivity(intent4);  }

                break;

            case 6000:
                // Same intent and launch rule, with group code 6000.
                Intent intent5 = new Intent(getApplicationContext(), CategoryDetail.class);
                intent5.putExtra("mType", mType);
                intent5.putExtra("cate_cnt", cate_cnt);

                intent5.putExtra("from_where", from_where);
                intent5.putExtra("chat_your_id", your_idx);
                if(from_where==1){  startActivityForResult(intent5, 3);} else { startActivity(intent5);  }

                break;

            case 7000:
                // Same intent and launch rule, with group code 7000.
                Intent intent6 = new Intent(getApplicationContext(), CategoryDetail.class);
                intent6.putExtra("mType", mType);
                intent6.putExtra("cate_cnt", cate_cnt);

                intent6.putExtra("from_where", from_where);
                intent6.putExtra("chat_your_id", your_idx);
                if(from_where==1){  startActivityForResult(intent6, 3);} else { startActivity(intent6);  }

                break;

            // A group code outside the seven handled values, including the starting 0, starts
            // nothing. A new tile group needs its own case here as well as in onClick.
            default:
                break;
        }
    }

}
