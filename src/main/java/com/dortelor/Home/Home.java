/*
 * Builds the main home screen. On creation it reads the user from preferences and the deep-link
 * extras from the intent, wires the views, and starts loaders for banners, category badges, ranked
 * people and today's outfits. A HomePresenter backed by the HomeRepository singleton feeds the
 * recommend-tag pages. Today's outfits come from the repository's cached list and fill a swipeable
 * ViewFlipper whose five dots and caption follow the shown child, while three ViewPagers keep
 * their own tab bars or dots in step with the selected page. When a user id is stored,
 * pull-to-refresh reloads people, outfits and banners, and a pop-up check may show a consent
 * dialog whose choice goes back through the repository and is reported by toast. Many views are
 * public static fields, so code outside this activity, such as LoadBanner, can reach them.
 */
package com.dortelor.Home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.dortelor.Api.LoadBanner;
import com.dortelor.Api.LoadCateNew;
import com.dortelor.Api.LoadDortelorPeople;
import com.dortelor.Api.LoadMyPage;
import com.dortelor.Api.DortelorApi;
import com.dortelor.CodyList.CodyListActivity;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.BackPressClose;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.ParentActivity;
import com.dortelor.Data.HomeData.HomeRepository;
import com.dortelor.Data.HomeData.IHomeDataSource;
import com.dortelor.Data.HomeData.PopUpViewData;
import com.dortelor.Data.HomeData.RecommandTagData;
import com.dortelor.Data.HomeData.TodayCodyData;
import com.dortelor.My.MyPage.MyPageActivity;
import com.dortelor.News.NewsAlram.NewsActivity;
import com.dortelor.Pay.CartActivity;
import com.dortelor.R;
import com.dortelor.Search.SearchIntro.SearchActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.jalvato.annotation.DeepLink;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@DeepLink("")
public class Home extends ParentActivity implements IHomeContract.activityView, View.OnClickListener {

    /**
     * Shared ActivityManager singleton; onCreate adds this activity to it before any view is
     * wired.
     */
    private ActivityManager am = ActivityManager.getInstance();
    /**
     * Category tiles. onClick sends each of the seven product tiles to CategoryDetail with its own
     * fixed mType and cate_cnt pair, and sends the menu tile to CategoryAll.
     */
    RelativeLayout rel_cate_menu, rel_cate_outer, rel_cate_top, rel_cate_bottom, rel_cate_shoes, rel_cate_bag, rel_cate_acc, rel_cate_hat;

    //request
    RequestParams params;

    //Cody Comments
    public TextView a_codibelow_txt;

    //shared preference , mapssiprofile
    SharedPreferences prefs;
    /**
     * Editor of the "DortelorPreferences" file. It is fetched again on every onResume, although
     * the code shown here only reads from prefs.
     */
    SharedPreferences.Editor editor;

    /**
     * An empty user_id means no stored login. It decides whether pull-to-refresh is attached,
     * whether the pop-up check runs and whether LoadMyPage runs on resume, and it is passed to
     * every loader and pager fragment.
     */
    String user_id;
    /**
     * Index of the stored user, sent with the pop-up request and put into alarmMap under
     * "user_idx".
     */
    String user_idx;

    //Back press close handler
    private BackPressClose backPressCloseHandler;

    //뷰플리퍼(Codi)
    public static ViewFlipper vf;
    /**
     * Rebuilt by LoadTodayCody with one slot per cached outfit. Slot i holds the layout view named
     * img_(i+1), and Glide loads outfit i into it.
     */
    public static ImageView img_todaycodi[];
    /**
     * X positions recorded by the today-outfit touch listener on ACTION_DOWN and on ACTION_UP.
     * Their difference decides between a swipe and a tap.
     */
    public static float xAtDown;
    public static float xAtUp;

    //custom transition
    public static Animation fadein;
    public static Animation fadeout;


    //CustomPagerIndicator
    private LinearLayout mDotsLayout;
    /**
     * Five dots under the today-outfit flipper. Index 0 is orange at start, and after each swipe
     * the orange dot is the one at vf.getDisplayedChild().
     */
    public static ImageView[] mDotsImg;
    /**
     * Fixed at five in onCreate, whatever the size of the cached outfit list. The dot loops and
     * the dot reset after a swipe both run to this count.
     */
    private int mDotsCount;

    /**
     * Dot row for the hot-ranking pager: three dots, kept in step with vp_hotranking by
     * initRanking.
     */
    private LinearLayout mDotsLayout2;
    public static ImageView[] mDotsImg2;

    /**
     * Dot row for the new-item pager: three dots, kept in step with vp_newItem by initNewItem.
     */
    private LinearLayout mDotsLayout3;
    public static ImageView[] mDotsImg3;

    // Dots of the top banner flipper, built by Api/LoadBanner.
    public static ImageView[] mDotsImg4;

    /**
     * Layout shared by the dots of every row built in onCreate: wrap_content in both directions,
     * with a right margin of 8 dp converted to pixels. It is static, so code outside this activity
     * can reuse it.
     */
    public static LinearLayout.LayoutParams dot_params;
    private int img_comment_cnt;
    static TextView[] commentText;
    public static int flipper_num;


    /**
     * Top banner flipper. It flips every 5000 ms once started, and a refresh clears its children
     * before LoadBanner runs again.
     */
    public static ViewFlipper flipper;
    /**
     * Display metrics of the device, used to turn the 8 dp dot margin into pixels.
     */
    public static DisplayMetrics dm;

    //회전식
    public static PullToRefreshScrollView pullToRefresh;

    //버튼들
    public static ImageView img_middle_ban, img_tail_ban;
    /**
     * Scratch reference for one bottom-bar icon background at a time. onStart uses it to set each
     * icon's alpha.
     */
    Drawable alpha;
    ImageButton a_ic_search;
    ImageView a_ic_cart;

    //Attandance imageButton
    private ImageButton ib_attendance_check;

    //DortelorFriends
    public static int dortelor_people = 9;
    /**
     * The people arrays below are all sized by dortelor_people (9) and filled from layout ids
     * numbered 1 to 9, e.g. a_name1 to a_name9.
     */
    public static TextView[] txt_name;
    public static RelativeLayout[] rel_people;

    /**
     * Day format used in the toast shown after consent to alerts is stored, for example a day
     * rendered as four-digit year, month and day joined by dots.
     */
    DateFormat df = new SimpleDateFormat("yyyy.MM.dd");

    public static TextView[] txt_ranking_title;

    public static CircleImageView[] img_people;
    /**
     * Seven views found by the names a_letter_n1 to a_letter_n7 inside categoView. They are filled
     * before LoadCateNew is started.
     */
    public static ImageView[] img_letter_n;

    /**
     * Row of dots for the top banner. A refresh clears it together with the flipper, so the
     * reloaded banners do not end up beside the old dots.
     */
    public static LinearLayout ll_count_topban;

    ImageView img_dot_new;

    /**
     * Category type of the last tile tapped. onClick sets it just before it is put into the
     * CategoryDetail intent.
     */
    int mType = 0;

    //depplink
    String item_idx = "";
    /**
     * Deep-link extras. onCreate sets each one to "" when the intent does not carry it, and all
     * three are forwarded to the loaders and to every ranking and new-item fragment.
     */
    String codi_idx = "";
    String fashionTip_url = "";

    //Bottom Bar
    TextView txt_bar_home;
    /**
     * Bottom bar views, looked up inside a_bottombar. onStart colours the home entry and dims the
     * others.
     */
    ImageView img_bar_home;
    ImageView img_bar_list;
    ImageView img_bar_codi;
    ImageView img_bar_news;
    ImageView img_bar_my;
    RelativeLayout rel_bar_home;
    RelativeLayout rel_bar_list;
    RelativeLayout rel_bar_codi;
    RelativeLayout rel_bar_news;
    RelativeLayout rel_bar_my;

    //Google Analytics
    private String SCREEN_NAME = "main_home";
    /**
     * Analytics tracker taken from DortelorApplication. It sends a screen view on each resume and
     * an event for each outfit tap.
     */
    Tracker mTracker;
    DortelorApplication dortelorApp;

    //today TopPeople
    ViewPager vp_hotranking;
    RankingPagerAdapter rankingPagerAdapter;
    private static final int TYPE_NEWFIRST = 0;
    private static final int TYPE_NEWSECOND = 1;
    private static final int TYPE_NEWTHIRD = 2;

    //new Item
    ViewPager vp_newItem;
    NewItemPagerAdapter newItemPagerAdapter;

    //Category
    View categoView;
    /**
     * Container searched for the nine name, title, row and image views of the people ranking. The
     * lookups stay inside this view rather than the whole layout.
     */
    View todayPeopleView;
    /**
     * Heading that onCreate fills with the current month and day.
     */
    TextView txt_today_people;

    //Bottombar
    View a_bottombar;

    //카트
    RelativeLayout rel_cart;
    TextView txt_cart_cnt;
    /**
     * Cart count read from prefs key "cart_cnt" on each resume. Zero hides the badge.
     */
    int cart_cnt;

    //PullToRefresh 새로 고침
    private static int reloadCnt = 0;

    //RecommandTag
    SectionPagerAdapter mSectionPagerAdapter;
    /**
     * Pager of the three recommend-tag pages. setRecommandTagTab keeps it and the three tab labels
     * in step.
     */
    ViewPager vp_rcTag;

    /**
     * Tab labels bound by ButterKnife. Tapping one selects the matching page, and setRecommandText
     * sets their text.
     */
    @BindView(R.id.txt_main_tab1)
    TextView recommandTextView1;
    @BindView(R.id.txt_main_tab2)
    TextView recommandTextView2;
    @BindView(R.id.txt_main_tab3)
    TextView recommandTextView3;
    /**
     * Underline bars of the three tabs. Only the selected tab's bar is visible.
     */
    @BindView(R.id.view_tab1)
    View recommandBar1;
    @BindView(R.id.view_tab2)
    View recommandBar2;
    @BindView(R.id.view_tab3)
    View recommandBar3;

    /**
     * The presenter is also handed each recommend-tag fragment in SectionPagerAdapter.getItem, or
     * instantiateItem for a restored one, so it always points at the current fragment instances.
     */
    private IHomeContract.presenter presenter;
    /**
     * Singleton shared with the presenter. Its cached outfit list is read by LoadTodayCody and by
     * the flipper touch listener, and it also serves the pop-up and alert requests.
     */
    private HomeRepository homeRepository;

    /**
     * Values stored under "agree" in alarmMap: 0 when the dialog is cancelled and 1 when it is
     * accepted.
     */
    private int TYPE_DISAGREE = 0;
    private int TYPE_AGREE = 1;

    /**
     * Request body for settingAlarm. The pop-up callback adds "user_idx" and "success", each
     * dialog button adds "agree", and settingAlarmCallback reads "agree" back to choose its toast.
     */
    private HashMap<String, Object> alarmMap = new HashMap<String, Object>();

    /**
     * Marks home as the current bottom-bar entry: black label text, full alpha (255) on the home
     * icon and 40 of 255 on the four others. a_bottombar is assigned in onCreate, which the
     * lifecycle always runs before onStart.
     */
    @Override
    protected void onStart() {

        super.onStart();
        txt_bar_home = (TextView) a_bottombar.findViewById(R.id.txt_bar_home);
        txt_bar_home.setTextColor(getResources().getColor(R.color.black_00));
        img_bar_home = (ImageView) a_bottombar.findViewById(R.id.img_bar_home);
        alpha = img_bar_home.getBackground();
        alpha.setAlpha(255);
        img_bar_list = (ImageView) a_bottombar.findViewById(R.id.img_bar_list);
        alpha = img_bar_list.getBackground();
        alpha.setAlpha(40);
        img_bar_codi = (ImageView) a_bottombar.findViewById(R.id.img_bar_codi);
        alpha = img_bar_codi.getBackground();
        alpha.setAlpha(40);
        img_bar_news = (ImageView) a_bottombar.findViewById(R.id.img_bar_news);
        alpha = img_bar_news.getBackground();
        alpha.setAlpha(40);
        img_bar_my = (ImageView) a_bottombar.findViewById(R.id.img_bar_my);
        alpha = img_bar_my.getBackground();
        alpha.setAlpha(40);
    }

    /**
     * Create Home
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Facebook SDK setup, layout and binding happen before any lookup, because every
        // findViewById and ButterKnife binding below needs the inflated layout.
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK only when it is not yet initialised, so a second creation
        // of this activity skips the call.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        setContentView(R.layout.activity_a_home);
        // Binding must follow setContentView and come before presenter.start(), so the tab views
        // exist if the presenter calls back into this view right away.
        ButterKnife.bind(this);

        // Google Analytics (Get tracker)
        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        // The view is attached before start() so that results delivered during start reach this
        // activity.
        homeRepository = HomeRepository.getInstance();
        presenter = new HomePresenter(homeRepository);
        presenter.setActivityView(this);
        presenter.start();

        //Facebook Analytics (Get tracker)
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent(SCREEN_NAME);

        //Set shared preference
        prefs = getSharedPreferences("DortelorPreferences", 0);
        // Both ids default to "" when no login has been stored.
        user_id = prefs.getString("user_id", "");
        user_idx = prefs.getString("user_idx", "");

        //Back press Handler
        backPressCloseHandler = new BackPressClose(this);

        //Get shared preference editor
        editor = prefs.edit();

        //Get deepLink params
        Intent intent = getIntent();
        // Each extra falls back to "" when absent, so later code can pass the three values on
        // without null checks.
        if (intent.hasExtra("item_idx")) {
            item_idx = intent.getStringExtra("item_idx");
        } else {
            item_idx = "";
        }

        if (intent.hasExtra("codi_idx")) {
            codi_idx = intent.getStringExtra("codi_idx");
        } else {
            codi_idx = "";
        }

        if (intent.hasExtra("fashionTip_url")) {
            fashionTip_url = intent.getStringExtra("fashionTip_url");
        } else {
            fashionTip_url = "";
        }

        //액티비티 매니저
        am.addActivity(this);

        //초기화
        a_ic_search = (ImageButton) findViewById(R.id.a_ic_search);
        a_ic_cart = (ImageView) findViewById(R.id.a_ic_cart);

        //클릭리스너
        a_ic_search.setOnClickListener(this);
        a_ic_cart.setOnClickListener(this);

        //초기화
        vf = (ViewFlipper) findViewById(R.id.vf_codi);

        // Attendance button. onClick opens AttendanceCheckActivity only when
        // DortelorApplication.checkAuth passes.
        ib_attendance_check = (ImageButton) findViewById(R.id.ib_attendance_check);

        ib_attendance_check.setOnClickListener(this);



        /**도트 인디케이터*/
        mDotsLayout = (LinearLayout) findViewById(R.id.image_count);
        ll_count_topban = (LinearLayout) findViewById(R.id.ll_count_topban);
        // Both counts are fixed at five here. mDotsImg gets five dots, and commentText gets five
        // empty slots.
        mDotsCount = 5; // 배너 카운트 (5)
        img_comment_cnt = 5;
        mDotsImg = new ImageView[mDotsCount];
        commentText = new TextView[img_comment_cnt];

        a_codibelow_txt = (TextView) findViewById(R.id.a_codibelow_txt);



        /**Dm 기기 디바이스 값 읽어옴 ( DisplayMatrix )*/
        dm = getResources().getDisplayMetrics();

        /**dip와 px 설정*/
        int dot_rightmargin_size = Math.round(8 * dm.density);

        /**기본 도트 코드 초기 설정 선언*/
        dot_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Worked value: on a screen with density 2.0, 8 dp becomes Math.round(16.0) = 16 pixels of
        // right margin.
        dot_params.rightMargin = dot_rightmargin_size;

        /**도트 인디케이터 로직*/
        for (int i = 0; i < mDotsCount; i++) {
            mDotsImg[i] = new ImageView(this);
            mDotsImg[i].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_black34));
            mDotsImg[i].setScaleType(ImageView.ScaleType.CENTER);
            mDotsImg[i].setLayoutParams(dot_params);
            mDotsLayout.addView(mDotsImg[i]); // 뷰 배치
        }

        /**도트 인디케이터 주황색 선언*/
        mDotsImg[0].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));

        // Runs after the dots and a_codibelow_txt exist, because rendering the first outfit writes
        // its comment into that caption.
        LoadTodayCody();

        /**날짜 기반 변하는 오늘의 코디 뷰플리퍼*/

        vf.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // With no cached outfits the listener returns false and leaves the touch
                // unconsumed, so the code below never indexes an empty list.
                if (homeRepository.getmCachedCodyList() == null || !(homeRepository.getmCachedCodyList().getCody_detail_list().size() > 0)) {
                    return false;
                }

                List<TodayCodyData.CodyItem> codyItemList = homeRepository.getmCachedCodyList().getCody_detail_list();

                //실행 순서 1 (DOWN) 일시 하는 동작 선언
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Returning true on DOWN claims the gesture, which is what lets this listener
                    // receive the matching UP event.
                    xAtDown = event.getX();
                    return true;
                }

                //실행 순서 2 (UP) 뗐을 때
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    xAtUp = event.getX();
                    // The sign of the raw difference is not kept; only its size picks the gesture,
                    // and xAtUp against xAtDown gives the direction.
                    float temp_differenceVal = xAtUp - xAtDown;
                    float differenceVal = Math.abs(temp_differenceVal);
                    // Calling performClick on every UP keeps the view's own click and
                    // accessibility handling in step with this custom touch code.
                    v.performClick();

                    // down 위치와 Up 위치가 다른경우는 MotionEvent로 동작 (터치시 터치하는 X축 값의 차이를 통해 계산)
                    if (differenceVal > 30) {
                        // Worked case: DOWN at x=200 and UP at x=150 gives 50 > 30, and since 150
                        // < 200 the flipper moves to the next child. DOWN 200 and UP 250 moves
                        // back instead. A difference from 20 to 30 does neither, and no tap is
                        // reported.
                        if (xAtUp < xAtDown) {
                            //오른쪽에서 왼쪽

                            vf.setInAnimation(AnimationUtils.loadAnimation(Home.this, R.anim.push_left_in));
                            vf.setOutAnimation(AnimationUtils.loadAnimation(Home.this, R.anim.push_left_out));
                            // showNext wraps from the last child to the first, and showPrevious
                            // wraps from the first to the last.
                            vf.showNext();

                            // Every dot is reset to the grey circle before one is highlighted, so
                            // exactly one dot stays orange.
                            for (int i = 0; i < mDotsCount; i++) {
                                mDotsImg[i].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_black34));
                            }

                            // The displayed child index doubles as the dot index, so the flipper
                            // must not hold more children than the five dots.
                            mDotsImg[vf.getDisplayedChild()].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));

                            // The caption is taken from the same index of the cached list, which
                            // assumes the list order matches the flipper's child order.
                            DortelorApi.hashTag(getApplicationContext(), codyItemList.get(vf.getDisplayedChild()).getComment(), a_codibelow_txt);

                        } else if (xAtUp > xAtDown) {
                            // 왼쪽에서 오른쪽

                            vf.setInAnimation(AnimationUtils.loadAnimation(Home.this, R.anim.push_right_in));
                            vf.setOutAnimation(AnimationUtils.loadAnimation(Home.this, R.anim.push_right_out));
                            vf.showPrevious();

                            for (int i = 0; i < mDotsCount; i++) {
                                mDotsImg[i].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_black34));
                            }

                            mDotsImg[vf.getDisplayedChild()].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));

                            DortelorApi.hashTag(getApplicationContext(), codyItemList.get(vf.getDisplayedChild()).getComment(), a_codibelow_txt);

                        }
                    }

                    // MotionEvent의 실행이 아닌 touch 로서 작동 (순수 touch 액션)
                    else if (differenceVal < 20) {

                        // Google Analtyics 실시간 분석 KEY 이벤트 수집
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("main_codi")
                                .setAction(vf.getDisplayedChild() +  " 번째 코디")
                                .setLabel("코디 인덱스 : " + codyItemList.get(vf.getDisplayedChild()).getCodi_idx())
                                .build());

                        // Tap case, difference under 20, e.g. DOWN 200 and UP 210: an analytics
                        // event records the zero-based child index and outfit id, then CodiDetail
                        // opens with that outfit's codi_idx.
                        Intent intent = new Intent(getApplicationContext(), CodiDetail.class);
                        intent.putExtra("codi_idx", codyItemList.get(vf.getDisplayedChild()).getCodi_idx());
                        startActivity(intent);

                    }
                }
                // Every DOWN and UP is consumed once the cached list is non-empty, whether or not
                // it led to a swipe or a tap.
                return true;
            }
        });

        /**Top, Middle Ban*/
        flipper = (ViewFlipper) findViewById(R.id.flipper);

        // fadein is played once on the top banner flipper right after this.
        fadein = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        fadeout = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        flipper.startAnimation(fadein);

        // Autostart flips the banner every 5000 ms, starting from child 0 once the flipper is
        // attached to the window.
        flipper.setFlipInterval(5000);

        flipper.setDisplayedChild(0);

        flipper.setAutoStart(true);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //추천 태그 Set Setting
        mSectionPagerAdapter = new SectionPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        // Recommend-tag pages come from SectionPagerAdapter, which hands each new fragment to the
        // presenter.
        vp_rcTag = (ViewPager) findViewById(R.id.vp_rcTag);
        vp_rcTag.setAdapter(mSectionPagerAdapter);
        vp_rcTag.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping a page updates the tab bars and label colours, the same as tapping a
                // tab.
                setRecommandTagTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Selects the first tab on creation, before any page change has been reported.
        setRecommandTagTab(0);

        //hot Ranking
        rankingPagerAdapter = new RankingPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        // Hot-ranking pager: three HotRankingFragment pages that differ only in their "type"
        // argument.
        vp_hotranking = (ViewPager) findViewById(R.id.vp_hotranking);
        vp_hotranking.setAdapter(rankingPagerAdapter);
        vp_hotranking.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the orange ranking dot to the selected page.
                initRanking(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //New Item
        newItemPagerAdapter = new NewItemPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        // New-item pager, built the same way as the ranking pager with NewItemFragment pages.
        vp_newItem = (ViewPager) findViewById(R.id.vp_newItem);
        vp_newItem.setAdapter(newItemPagerAdapter);
        vp_newItem.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                initNewItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //Ranking
        mDotsLayout2 = (LinearLayout) findViewById(R.id.image_count2);
        // The ranking and new-item dot rows are fixed at three, matching getCount of their
        // adapters.
        mDotsImg2 = new ImageView[3];

        for (int i = 0; i < 3; i++) {
            mDotsImg2[i] = new ImageView(this);
            mDotsImg2[i].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_black34));
            mDotsImg2[i].setScaleType(ImageView.ScaleType.CENTER);
            mDotsImg2[i].setLayoutParams(dot_params);
            mDotsLayout2.addView(mDotsImg2[i]); // 뷰 배치
        }

        // The first page is shown at start, so its dot starts orange.
        mDotsImg2[0].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));

        //new Item
        mDotsLayout3 = (LinearLayout) findViewById(R.id.image_count3);
        mDotsImg3 = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            mDotsImg3[i] = new ImageView(this);
            mDotsImg3[i].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_black34));
            mDotsImg3[i].setScaleType(ImageView.ScaleType.CENTER);
            mDotsImg3[i].setLayoutParams(dot_params);
            mDotsLayout3.addView(mDotsImg3[i]); // 뷰 배치
        }

        mDotsImg3[0].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));

        //TodayCate 초기화
        categoView = findViewById(R.id.categoView);
        img_letter_n = new ImageView[7];
        for (int i = 0; i < img_letter_n.length; i++) {
            // The views are looked up by the names a_letter_n1 to a_letter_n7, so the category
            // layout must define all seven ids.
            int resId_name = (getResources().getIdentifier("a_letter_n" + (i + 1), "id", this.getPackageName()));
            img_letter_n[i] = (ImageView) categoView.findViewById(resId_name);
        }

        //카테고리 new string
        params = new RequestParams();

        // Started only after img_letter_n is filled, so the loader finds the seven views in place.
        new LoadCateNew().execute();

        //Category 초기화
        rel_cate_outer = (RelativeLayout) findViewById(R.id.rel_cate_outer);
        // Category tiles share this activity's onClick and are told apart by view id.
        rel_cate_outer.setOnClickListener(this);

        rel_cate_top = (RelativeLayout) findViewById(R.id.rel_cate_top);
        rel_cate_top.setOnClickListener(this);
        rel_cate_bottom = (RelativeLayout) findViewById(R.id.rel_cate_bottom);
        rel_cate_bottom.setOnClickListener(this);
        rel_cate_bag = (RelativeLayout) findViewById(R.id.rel_cate_bag);
        rel_cate_bag.setOnClickListener(this);
        rel_cate_shoes = (RelativeLayout) findViewById(R.id.rel_cate_shoes);
        rel_cate_shoes.setOnClickListener(this);
        rel_cate_hat = (RelativeLayout) findViewById(R.id.rel_cate_hat);
        rel_cate_hat.setOnClickListener(this);
        rel_cate_acc = (RelativeLayout) findViewById(R.id.rel_cate_acc);
        rel_cate_acc.setOnClickListener(this);
        rel_cate_menu = (RelativeLayout) findViewById(R.id.rel_cate_menu);
        rel_cate_menu.setOnClickListener(this);

        //BottomBar 초기화
        a_bottombar = findViewById(R.id.bottom_bar);
        // The home entry gets no click listener, so tapping it does nothing on this screen.
        rel_bar_home = (RelativeLayout) a_bottombar.findViewById(R.id.rel_bar_home);
        rel_bar_list = (RelativeLayout) a_bottombar.findViewById(R.id.rel_bar_list);
        rel_bar_codi = (RelativeLayout) a_bottombar.findViewById(R.id.rel_bar_codi);
        rel_bar_news = (RelativeLayout) a_bottombar.findViewById(R.id.rel_bar_news);
        rel_bar_my = (RelativeLayout) a_bottombar.findViewById(R.id.rel_bar_my);
        img_dot_new = (ImageView) a_bottombar.findViewById(R.id.img_dot_new);

        //BottomBar 클릭리스너
        rel_bar_list.setOnClickListener(this);
        rel_bar_codi.setOnClickListener(this);
        rel_bar_news.setOnClickListener(this);
        rel_bar_my.setOnClickListener(this);

        //pull to refresh
        pullToRefresh = (PullToRefreshScrollView) findViewById(R.id.pullToRefresh);

        // Pull-to-refresh is attached only when a user id is stored. Without one, pulling the
        // scroll view starts no reload.
        if (!user_id.equals("")) {

            pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                    // Reloads the people ranking with the same user and deep-link values used at
                    // creation.
                    new LoadDortelorPeople().execute(getApplicationContext(), user_id, item_idx, codi_idx, fashionTip_url);

                    // Refreshes the outfit cache, and on success renders it again through
                    // LoadTodayCody. A failed load leaves the outfits as they were.
                    homeRepository.loadTodayCody(user_id, new IHomeDataSource.LoadTodayCodyCallBack() {
                        @Override
                        public void onTodayCodyLoaded(TodayCodyData todayCodyData) {
                            LoadTodayCody();
                        }

                        @Override
                        public void onDataNotAvailable() {

                        }
                    });

                    // The old banner dots and banner views are removed before LoadBanner runs
                    // again, so a refresh does not add a second set next to the first.
                    ll_count_topban.removeAllViews();
                    flipper.removeAllViews();

                    new LoadBanner().execute(getApplicationContext(), user_id, item_idx, codi_idx, fashionTip_url);

                }
            });

        }

        //뷰 ban
        img_middle_ban = (ImageView) findViewById(R.id.img_middle_ban);
        img_tail_ban = (ImageView) findViewById(R.id.img_tail_ban);

        // First banner load, started after img_middle_ban and img_tail_ban are assigned.
        new LoadBanner().execute(getApplicationContext(), user_id, item_idx, codi_idx, fashionTip_url);

        //날짜
        txt_today_people = (TextView) findViewById(R.id.txt_today_people);
        Date curDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);

        // Calendar.MONTH counts from 0, so 1 is added. For example, the third month gives 2 + 1 =
        // 3 in the heading.
        txt_today_people.setText((cal.get(Calendar.MONTH) + 1) + "월 " + cal.get(Calendar.DAY_OF_MONTH) + "일 " + "맵씨스트 랭킹");

        //People View 초기화
        todayPeopleView = findViewById(R.id.todayPeopleView);
        // Each of the four people arrays is filled from ids ending in 1 to 9 inside
        // todayPeopleView. A missing id leaves that slot null.
        txt_name = new TextView[dortelor_people];
        for (int i = 0; i < txt_name.length; i++) {
            int resId_name = (getResources().getIdentifier("a_name" + (i + 1), "id", this.getPackageName()));
            txt_name[i] = (TextView) todayPeopleView.findViewById(resId_name);
        }

        rel_people = new RelativeLayout[dortelor_people];
        for (int i = 0; i < rel_people.length; i++) {
            int resId = getResources().getIdentifier("rel_people" + (i + 1), "id", this.getPackageName());
            rel_people[i] = (RelativeLayout) todayPeopleView.findViewById(resId);
        }

        txt_ranking_title = new TextView[dortelor_people];
        for (int i = 0; i < txt_ranking_title.length; i++) {
            int resId_title = (getResources().getIdentifier("a_rankingtitle" + (i + 1), "id", this.getPackageName()));
            txt_ranking_title[i] = (TextView) todayPeopleView.findViewById(resId_title);
        }

        //Image
        img_people = new CircleImageView[dortelor_people];
        for (int i = 0; i < img_people.length; i++) {
            int resId_img = (getResources().getIdentifier("img_people" + (i + 1), "id", this.getPackageName()));
            img_people[i] = (CircleImageView) todayPeopleView.findViewById(resId_img);
        }

        params = new RequestParams();
        // Started only after all four people arrays are filled, so the loader has every view in
        // place.
        new LoadDortelorPeople().execute(getApplicationContext(), user_id, item_idx, codi_idx, fashionTip_url);

        // The consent pop-up check runs only when a user id is stored, and the request uses
        // user_idx.
        if (!prefs.getString("user_id", "").equals("")) {
            homeRepository.loadPopUp(user_idx, popUpCallback);
        }
    }

    //클릭 리스너 (로직 부분)
    //추천 태그
    @OnClick(R.id.txt_main_tab1)
    public void clickRecommandStyleTab() {
        // Tab taps go through setRecommandTagTab, which also moves the pager to that page.
        setRecommandTagTab(0);
    }

    @OnClick(R.id.txt_main_tab2)
    public void clickRecommandCodyTab() {
        setRecommandTagTab(1);
    }

    @OnClick(R.id.txt_main_tab3)
    public void clickRecommandUserTab() {
        setRecommandTagTab(2);
    }

    /**
     * The presenter is built and kept in onCreate, so this contract setter does not replace it.
     */
    @Override
    public void setPresenter(IHomeContract.presenter presenter) {
        // Left empty intentionally
    }

    /**
     * Null data or a null list leaves the labels unchanged. Otherwise the labels take the
     * hash_cate values at indexes 0, 4 and 8, so the list must hold at least nine entries.
     */
    @Override
    public void setRecommandText(RecommandTagData recommandTagData) {
        if (recommandTagData == null) return;
        List<RecommandTagData.Recommand> recommandList = recommandTagData.getRecomd_hash_list();

        if (recommandList == null) return;

        recommandTextView1.setText(recommandList.get(0).getHash_cate());
        recommandTextView2.setText(recommandList.get(4).getHash_cate());
        recommandTextView3.setText(recommandList.get(8).getHash_cate());
    }


    //뒤로가기 눌렀을 때
    @Override
    public void onBackPressed() {
        // Leaving is handled by BackPressClose, which is given the exit message string.
        backPressCloseHandler.onBackPressed(getString(R.string.msg_exit));
    }

    /**
     * Shows the agreement view only while the activity is not finishing. Each of the two buttons
     * closes the dialog, stores its agree value in alarmMap and sends the whole map through
     * settingAlarm.
     */
    public void showAgreementDialog(int success) {
        if (!isFinishing()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.view_agreement, null);

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // Not cancelable, so back and outside taps leave the dialog open and the user must
            // choose one of the two buttons.
            dialog.setCancelable(false);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Wrap-content size on both axes lets the inflated view decide the dialog's size.
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);

            RelativeLayout rel_cancel = (RelativeLayout) view.findViewById(R.id.rel_cancel);
            RelativeLayout rel_apply = (RelativeLayout) view.findViewById(R.id.rel_apply);

            rel_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancelling stores TYPE_DISAGREE (0). settingAlarmCallback later reads that
                    // value back to pick its toast.
                    alarmMap.put("agree", TYPE_DISAGREE);
                    homeRepository.settingAlarm(alarmMap, settingAlarmCallback);
                }
            });

            rel_apply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Accepting stores TYPE_AGREE (1) and sends the same map.
                    alarmMap.put("agree", TYPE_AGREE);
                    homeRepository.settingAlarm(alarmMap, settingAlarmCallback);
                }
            });

            dialog.show();

        }
    }

    /**
     * Pop-up result handler. A null result does nothing. A success other than 1 shows the dialog
     * at once. Success 1 shows it only when the user has not agreed and enough days have passed
     * since the stored update day.
     */
    IHomeDataSource.PopUpCallback popUpCallback = new IHomeDataSource.PopUpCallback() {
        @Override
        public void onPopUpDataLoaded(PopUpViewData popUpViewData) {
            if (popUpViewData != null) {
                // The user index and the server's success value are kept in alarmMap so they
                // travel with the later settingAlarm request.
                alarmMap.put("user_idx", user_idx);
                alarmMap.put("success", popUpViewData.getSuccess());
                if (popUpViewData.getSuccess() == 1) {
                    // Only the first data entry is read, so a success of 1 requires a non-empty
                    // data list.
                    PopUpViewData.PopUpData popUpData = (PopUpViewData.PopUpData) popUpViewData.getData().get(0);
                    if (popUpData.getOI_AGREE() == 0) {
                        // The stored day is expected as year-month-day joined by dashes. The month
                        // is lowered by 1 because Calendar months start at 0.
                        String[] arr_date = popUpData.getOI_UPDATE_DATE().split("-");
                        Calendar endDate = Calendar.getInstance();
                        // set(year, month, day) changes only those fields, so endDate keeps the
                        // current time of day and the difference below comes out in whole days.
                        endDate.set(Integer.parseInt(arr_date[0]), Integer.parseInt(arr_date[1]) - 1, Integer.parseInt(arr_date[2]));

                        // Worked case: 7 days and a few milliseconds after the stored day, the
                        // difference is 604800 seconds, and dividing by 86400 gives 7.
                        long result = (Calendar.getInstance().getTimeInMillis() - endDate.getTimeInMillis()) / 1000;
                        result = result / (24 * 3600);

                        // With 7 days passed, the dialog shows when OI_PERIOD is 7 or less and
                        // stays hidden when it is 8 or more.
                        if (result >= popUpData.getOI_PERIOD()) {
                            showAgreementDialog(popUpViewData.getSuccess());
                        }
                    }
                } else {
                    showAgreementDialog(popUpViewData.getSuccess());
                }
            }
        }
    };

    /**
     * Alert-setting result handler. Any success other than 1 shows a short failure toast. A stored
     * refusal that succeeds shows nothing. A stored agreement that succeeds shows a long centred
     * toast dated with df.
     */
    IHomeDataSource.SettingAlarmCallback settingAlarmCallback = new IHomeDataSource.SettingAlarmCallback() {
        @Override
        public void onAlarmSet(int success) {
            // The stored value is an Integer, and the cast unboxes it. Only the dialog buttons
            // call settingAlarm, so "agree" is always set by the time this runs.
            if ((int) alarmMap.get("agree") == TYPE_DISAGREE) {
                if (success != 1) {
                    Toast toast = Toast.makeText(Home.this.getApplicationContext(), "알림 설정에 실패하였습니다.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                if (success != 1) {
                    Toast toast = Toast.makeText(Home.this.getApplicationContext(), "알림 설정에 실패하였습니다.", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // The message ends with the current day formatted as yyyy.MM.dd inside
                    // parentheses.
                    String str_message = "맵씨 혜택 알림 서비스\n수신 동의 처리 완료 되었습니다.\n" + "DORTELOR(" + df.format(System.currentTimeMillis()) + ")";
                    Toast toast = Toast.makeText(Home.this.getApplicationContext(), str_message, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        // Pairs with activateApp in onResume so Facebook app events track only the time the screen
        // is in front.
        super.onPause();

        //FaceBook Analytics
        AppEventsLogger.deactivateApp(this);

    }

    @Override
    protected void onResume() {
        // Each resume sends a screen view, re-reads the cart count and, when a user id is stored,
        // reloads the user's page data with the caller name "Home".
        super.onResume();

        // Analytics Page Set
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Resume
        AppEventsLogger.activateApp(this);

        //shared preference init
        editor = prefs.edit();

        // The cart views are looked up again on every resume before the badge is updated.
        rel_cart = (RelativeLayout) findViewById(R.id.rel_cart);
        txt_cart_cnt = (TextView) findViewById(R.id.txt_cart_cnt);

        cart_cnt = prefs.getInt("cart_cnt", 0);
        // A count of zero hides the badge. Any other count, for example 3, shows it with the text
        // "3".
        if (cart_cnt == 0) {
            rel_cart.setVisibility(View.GONE);
        } else {
            rel_cart.setVisibility(View.VISIBLE);
            txt_cart_cnt.setText(String.valueOf(cart_cnt));
        }

        //로그인 판별하는 곳
        if (!prefs.getString("user_id", "").equals("")) {
            // LoadMyPage gets the user id, the application context and "Home" as its caller name.
            new LoadMyPage().execute(prefs.getString("user_id", ""), getApplicationContext(), "Home");
        }
    }

    //Home Click
    @Override
    public void onClick(View v) {

        // Routes every click registered with this listener by view id. Cart, attendance,
        // outfit-making and news go through checkAuth first, while search, outfit list and my page
        // open directly.
        switch (v.getId()) {

            //검색
            case R.id.a_ic_search: {
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.a_ic_cart: {
                // When checkAuth returns false no activity is started from here.
                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.ib_attendance_check: {
                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), AttendanceCheckActivity.class);
                    startActivity(intent);
                }
                break;
            }
            //Category

            case R.id.rel_cate_top: {
                // Each category tile sends its own fixed mType and cate_cnt pair. Only these two
                // extras differ between the seven cases.
                mType = 19;
                Intent intent = new Intent(getApplicationContext(), CategoryDetail.class);
                intent.putExtra("mType", mType);
                intent.putExtra("cate_cnt", 2000);
                startActivity(intent);
                break;
            }
            case R.id.rel_cate_bottom: {
                mType = 24;
                Intent intent = new Intent(getApplicationContext(), CategoryDetail.class);
                intent.putExtra("mType", mType);
                intent.putExtra("cate_cnt", 3000);
                startActivity(intent);
                break;
            }
            case R.id.rel_cate_shoes: {
                mType = 33;
                Intent intent = new Intent(getApplicationContext(), CategoryDetail.class);
                intent.putExtra("mType", mType);
                intent.putExtra("cate_cnt", 5000);
                startActivity(intent);
                break;
            }
            case R.id.rel_cate_acc: {
                mType = 58;
                Intent intent = new Intent(getApplicationContext(), CategoryDetail.class);
                intent.putExtra("mType", mType);
                intent.putExtra("cate_cnt", 7000);
                startActivity(intent);
                break;
            }
            case R.id.rel_cate_bag: {
                mType = 42;
                Intent intent = new Intent(getApplicationContext(), CategoryDetail.class);
                intent.putExtra("mType", mType);
                intent.putExtra("cate_cnt", 4000);
                startActivity(intent);
                break;
            }
            case R.id.rel_cate_hat: {
                mType = 50;
                Intent intent = new Intent(getApplicationContext(), CategoryDetail.class);
                intent.putExtra("mType", mType);
                intent.putExtra("cate_cnt", 6000);
                startActivity(intent);
                break;
            }
            case R.id.rel_cate_outer: {
                mType = 1;
                Intent intent = new Intent(getApplicationContext(), CategoryDetail.class);
                intent.putExtra("mType", mType);
                intent.putExtra("cate_cnt", 1000);
                startActivity(intent);
                break;
            }
            case R.id.rel_cate_menu: {
                // The menu tile opens the full category list with no extras.
                Intent intent = new Intent(getApplicationContext(), CategoryAll.class);
                startActivity(intent);
                break;
            }

            //BottomBar
            case R.id.rel_bar_list: {
                // The outfit list opens without an auth check.
                Intent intent = new Intent(getApplicationContext(), CodyListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rel_bar_codi: {
                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), CodiMake.class);
                    startActivity(intent);
                }
                break;
            }

            case R.id.rel_bar_news: {
                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), NewsActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.rel_bar_my: {
                // My page opens without an auth check from this bar.
                Intent intent = new Intent(getApplicationContext(), MyPageActivity.class);
                startActivity(intent);
                break;
            }


        }
    }

    /**
     * Recommend-tag pages. Being a state adapter, it calls getItem only for pages it cannot
     * restore, so wiring a fresh fragment to the presenter happens here and wiring a restored one
     * happens in instantiateItem.
     */
    public class SectionPagerAdapter extends FragmentStatePagerAdapter {
        Context mContext;

        public SectionPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.mContext = context;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 0, 1 and 2 give the style, outfit and user fragments. Each is registered
            // with the presenter before it receives the presenter.
            switch (position) {
                case 0:
                    RecommandTagStyleFragment styleFragment = new RecommandTagStyleFragment(mContext);
                    presenter.setStyleFragment(styleFragment);
                    styleFragment.setPresenter(presenter);
                    return styleFragment;
                case 1:
                    RecommandCodyFragment codyFragment = new RecommandCodyFragment(mContext);
                    presenter.setCodyFragment(codyFragment);
                    codyFragment.setPresenter(presenter);
                    return codyFragment;
                case 2:
                    RecommandUserFragment userFragment = new RecommandUserFragment(mContext);
                    presenter.setUserFragment(userFragment);
                    userFragment.setPresenter(presenter);
                    return userFragment;
                // getCount is 3, so the pager never asks for this case.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Three pages, matching the three tabs and the cases handled in getItem.
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // A fragment restored after recreation skipped getItem: it has no context and no
            // presenter, and its view was made without a load. It gets them here and loads.
            if (item instanceof RecommandTagAbstract && ((RecommandTagAbstract) item).presenter == null) {
                RecommandTagAbstract fragment = (RecommandTagAbstract) item;
                fragment.mContext = mContext;
                if (fragment instanceof RecommandTagStyleFragment) {
                    presenter.setStyleFragment(fragment);
                } else if (fragment instanceof RecommandCodyFragment) {
                    presenter.setCodyFragment(fragment);
                } else {
                    presenter.setUserFragment(fragment);
                }
                fragment.setPresenter(presenter);
                presenter.loadRecommandTag();
            }
            return item;
        }

    }

    /**
     * Ranking pages. All three are HotRankingFragment with the same user and deep-link arguments,
     * and only "type" changes with the position (0, 1 or 2).
     */
    public class RankingPagerAdapter extends FragmentPagerAdapter {

        Context mContext;

        public RankingPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.mContext = context;
        }

        @Override
        public Fragment getItem(int position) {

            HotRankingFragment hotFragment = null;

            // Any position other than 0 to 2 returns null. getCount keeps the pager within that
            // range.
            switch (position) {
                case 0:
                    hotFragment = new HotRankingFragment(mContext);
                    Bundle bFirst = new Bundle();
                    bFirst.putInt("type", 0);
                    bFirst.putString("user_id", user_id);
                    bFirst.putString("item_idx", item_idx);
                    bFirst.putString("codi_idx", codi_idx);
                    bFirst.putString("fashionTip_url", fashionTip_url);
                    hotFragment.setArguments(bFirst);
                    break;
                case 1:
                    hotFragment = new HotRankingFragment(mContext);
                    Bundle bSecond = new Bundle();
                    bSecond.putInt("type", 1);
                    bSecond.putString("user_id", user_id);
                    bSecond.putString("item_idx", item_idx);
                    bSecond.putString("codi_idx", codi_idx);
                    bSecond.putString("fashionTip_url", fashionTip_url);
                    hotFragment.setArguments(bSecond);
                    break;
                case 2:
                    hotFragment = new HotRankingFragment(mContext);
                    Bundle bThird = new Bundle();
                    bThird.putInt("type", 2);
                    bThird.putString("user_id", user_id);
                    bThird.putString("item_idx", item_idx);
                    bThird.putString("codi_idx", codi_idx);
                    bThird.putString("fashionTip_url", fashionTip_url);
                    hotFragment.setArguments(bThird);
                    break;
            }
            // Returns the fragment built for this position, with its arguments already set.
            return hotFragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * New-item pages, built the same way as the ranking pages with NewItemFragment and "type"
     * equal to the position.
     */
    public class NewItemPagerAdapter extends FragmentPagerAdapter {

        Context mContext;

        public NewItemPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.mContext = context;
        }

        @Override
        public Fragment getItem(int position) {

            NewItemFragment newItemFragment = null;

            switch (position) {
                case 0:
                    newItemFragment = new NewItemFragment(mContext);
                    Bundle bFirst = new Bundle();
                    bFirst.putInt("type", 0);
                    bFirst.putString("user_id", user_id);
                    bFirst.putString("item_idx", item_idx);
                    bFirst.putString("codi_idx", codi_idx);
                    bFirst.putString("fashionTip_url", fashionTip_url);
                    newItemFragment.setArguments(bFirst);
                    break;
                case 1:
                    newItemFragment = new NewItemFragment(mContext);
                    Bundle bSecond = new Bundle();
                    bSecond.putInt("type", 1);
                    bSecond.putString("user_id", user_id);
                    bSecond.putString("item_idx", item_idx);
                    bSecond.putString("codi_idx", codi_idx);
                    bSecond.putString("fashionTip_url", fashionTip_url);
                    newItemFragment.setArguments(bSecond);
                    break;
                case 2:
                    newItemFragment = new NewItemFragment(mContext);
                    Bundle bThird = new Bundle();
                    bThird.putInt("type", 2);
                    bThird.putString("user_id", user_id);
                    bThird.putString("item_idx", item_idx);
                    bThird.putString("codi_idx", codi_idx);
                    bThird.putString("fashionTip_url", fashionTip_url);
                    newItemFragment.setArguments(bThird);
                    break;
            }
            return newItemFragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Resets the three new-item dots, turns the dot at the position orange and sets that page.
     * Positions outside 0 to 2 change nothing.
     */
    private void initNewItem(int position) {

        switch (position) {
            case 0:
                initNewItemDots();
                mDotsImg3[0].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));
                // The page is usually already current when this runs from onPageSelected, and
                // setting the current page again does not fire onPageSelected, so the listener
                // does not loop.
                vp_newItem.setCurrentItem(0);
                break;
            case 1:
                initNewItemDots();
                mDotsImg3[1].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));
                vp_newItem.setCurrentItem(1);
                break;
            case 2:
                initNewItemDots();
                mDotsImg3[2].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));
                vp_newItem.setCurrentItem(2);
                break;
        }
    }

    /**
     * Resets exactly three new-item dots, matching the size of mDotsImg3.
     */
    private void initNewItemDots() {

        mDotsImg3[0].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_black34));
        mDotsImg3[1].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_black34));
        mDotsImg3[2].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_black34));

    }

    /**
     * Same steps as initNewItem, applied to the ranking dots and vp_hotranking.
     */
    private void initRanking(int position) {

        switch (position) {
            case 0:
                initRankingDots();
                mDotsImg2[0].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));
                vp_hotranking.setCurrentItem(0);
                break;
            case 1:
                initRankingDots();
                mDotsImg2[1].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));
                vp_hotranking.setCurrentItem(1);
                break;
            case 2:
                initRankingDots();
                mDotsImg2[2].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_orangepink));
                vp_hotranking.setCurrentItem(2);
                break;
        }
    }

    /**
     * Resets every ranking dot by looping over the array length.
     */
    private void initRankingDots() {

        for (int i = 0; i < mDotsImg2.length; i++) {
            mDotsImg2[i].setImageDrawable(getResources().getDrawable(R.drawable.layout_edge_circle_black34));
        }
    }

    /**
     * Shows the bar under the chosen tab, colours its label black_87 and the others black_54, and
     * sets the pager page. Positions outside 0 to 2 change nothing.
     */
    private void setRecommandTagTab(int position) {

        switch (position) {
            case 0:
                recommandBar1.setVisibility(View.VISIBLE);
                recommandBar2.setVisibility(View.INVISIBLE);
                recommandBar3.setVisibility(View.INVISIBLE);
                recommandTextView1.setTextColor(getResources().getColor(R.color.black_87));
                recommandTextView2.setTextColor(getResources().getColor(R.color.black_54));
                recommandTextView3.setTextColor(getResources().getColor(R.color.black_54));
                vp_rcTag.setCurrentItem(0);
                break;
            case 1:
                recommandBar1.setVisibility(View.INVISIBLE);
                recommandBar2.setVisibility(View.VISIBLE);
                recommandBar3.setVisibility(View.INVISIBLE);
                recommandTextView1.setTextColor(getResources().getColor(R.color.black_54));
                recommandTextView2.setTextColor(getResources().getColor(R.color.black_87));
                recommandTextView3.setTextColor(getResources().getColor(R.color.black_54));
                vp_rcTag.setCurrentItem(1);
                break;
            case 2:
                recommandBar1.setVisibility(View.INVISIBLE);
                recommandBar2.setVisibility(View.INVISIBLE);
                recommandBar3.setVisibility(View.VISIBLE);
                recommandTextView1.setTextColor(getResources().getColor(R.color.black_54));
                recommandTextView2.setTextColor(getResources().getColor(R.color.black_54));
                recommandTextView3.setTextColor(getResources().getColor(R.color.black_87));
                vp_rcTag.setCurrentItem(2);
                break;
        }
    }

    /**
     * Renders the cached outfit list into the flipper's image views and shows the first outfit's
     * comment as the caption. An empty cached list changes nothing. When nothing is cached it asks
     * the repository to load, and the success callback calls this method again so the cached
     * branch can run.
     */
    private void LoadTodayCody() {
        if (homeRepository.getmCachedCodyList() != null) {
            int todayCodyListSize = homeRepository.getmCachedCodyList().getCody_detail_list().size();
            if (todayCodyListSize > 0) {
                List<TodayCodyData.CodyItem> codyItemList = homeRepository.getmCachedCodyList().getCody_detail_list();
                // Sized from the list, e.g. four outfits give views img_1 to img_4, so the layout
                // must define at least as many img_N ids as there are outfits.
                img_todaycodi = new ImageView[todayCodyListSize];
                for (int i = 0; i < todayCodyListSize; i++) {
                    int resId_today_codi = (getResources().getIdentifier("img_" + (i + 1), "id", this.getPackageName()));
                    img_todaycodi[i] = (ImageView) findViewById(resId_today_codi);
                }
                for (int i = 0; i < todayCodyListSize; i++) {
                    // Each image URL is DortelorApplication.PATH_S3 followed by "codi/" and the
                    // outfit's file name. DiskCacheStrategy.SOURCE keeps the downloaded original
                    // on disk.
                    Glide.with(this).load(DortelorApplication.PATH_S3 + "codi/" + codyItemList.get(i).getCodi_file())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into((img_todaycodi[i]));
                }
                // The caption starts at the first outfit, which matches the flipper's starting
                // child and the first orange dot.
                DortelorApi.hashTag(getApplicationContext(), codyItemList.get(0).getComment(), a_codibelow_txt);

            }
        } else {
            // A failed load leaves the flipper and caption as they were.
            homeRepository.loadTodayCody(user_id, new IHomeDataSource.LoadTodayCodyCallBack() {
                @Override
                public void onTodayCodyLoaded(TodayCodyData todayCodyData) {
                    LoadTodayCody();
                }

                @Override
                public void onDataNotAvailable() {

                }
            });

        }
    }

}
