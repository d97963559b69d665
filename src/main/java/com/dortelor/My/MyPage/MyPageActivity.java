/*
 * Shows the user's my-page screen. It reads the login id from shared preferences and switches
 * between a logged-in and a logged-out layout. For a logged-in user it builds a fresh
 * MyPagePresenter on every resume, and the presenter pushes data back through showMyPageData. That
 * callback formats points and coupons, loads the profile picture, and tallies order items by
 * status code into five counters, which onResume zeroes beforehand. Every clickable view is bound
 * with ButterKnife to a method that forwards to one anonymous IMyPageClickListener, and that
 * listener launches the target Activity, gating most destinations behind
 * DortelorApplication.checkAuth.
 */
package com.dortelor.My.MyPage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.CodyList.CodyListActivity;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.BackPressClose;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.MyData.MyPageData.MyPageRepository;
import com.dortelor.Data.MyData.MyPageData.MyPageViewData;
import com.dortelor.Home.CodiMake;
import com.dortelor.Home.Home;
import com.dortelor.Intro.LoginDetail;
import com.dortelor.My.BrandList;
import com.dortelor.My.BuyHistory;
import com.dortelor.My.CancelHistory;
import com.dortelor.My.Coupon.CouponActivity;
import com.dortelor.My.CreditCardManage;
import com.dortelor.My.Event.EventActivity;
import com.dortelor.My.Faq;
import com.dortelor.My.FashionTip.FashionTipActivity;
import com.dortelor.My.Notice.NoticeActivity;
import com.dortelor.My.OrderStatus;
import com.dortelor.My.Point.PointActivity;
import com.dortelor.My.Profile;
import com.dortelor.My.RecentCodi;
import com.dortelor.My.ReturnInfo;
import com.dortelor.My.Setting;
import com.dortelor.My.Tutorial;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.News.NewsAlram.NewsActivity;
import com.dortelor.Pay.CartActivity;
import com.dortelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

/**
 * Implements the contract's View so the presenter can call showMyPageData on this activity.
 */
public class MyPageActivity extends Activity implements IMyPageContract.View
{
    /**
     * Top bar include; its child views are looked up inside it in onCreate rather than bound as
     * fields.
     */
    @BindView(R.id.d_topView)
    View view_top;

    /**
     * Replaced by a new instance on each onResume while a user id is stored; stays null if no user
     * was logged in at any resume.
     */
    private MyPagePresenter myPagePresenter;

    /**
     * Only one of rel_log_out and rel_log_in is visible at a time, chosen in onResume from whether
     * user_id is empty.
     */
    @BindView(R.id.rel_log_out)
    RelativeLayout rel_log_out;
    @BindView(R.id.rel_log_in)
    RelativeLayout rel_log_in;

    /**
     * One count label per order status, filled from the matching counter at the end of
     * showMyPageData.
     */
    @BindView(R.id.paywaiting_num)
    TextView paywaiting_num;
    @BindView(R.id.payfinish_num)
    TextView payfinish_num;
    @BindView(R.id.postpre_num)
    TextView postpre_num;
    @BindView(R.id.posting_num)
    TextView posting_num;
    @BindView(R.id.postfinish_num)
    TextView postfinish_num;

    @BindView(R.id.d_myPhoto_img)
    CircleImageView civ_profile;

    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.TXT_NAVI_USER_POINT)
    TextView tv_point;

    /**
     * Each *_CNT field counts order items of one status, and the constant beside it (0 to 4) is
     * the tab index handed to clickOrderList. The counters are reset in onResume before the
     * presenter runs, because showMyPageData only ever increments them.
     */
    private int TYPE_PAYWAITING_CNT;
    private final int TYPE_PAYWAITING = 0;
    private int TYPE_PAYFINISHING_CNT;
    private final int TYPE_PAYFINISHING = 1;
    private int TYPE_POSTPRE_CNT;
    private final int TYPE_POSTPRE = 2;
    private int TYPE_POSTING_CNT;
    private final int TYPE_POSTING = 3;
    private int TYPE_POSTFINISHING_CNT;
    private final int TYPE_POSTFINISHING = 4;

    /**
     * user_id is read in onCreate and again in onResume, so a login or logout made on another
     * screen is seen on return; an empty string means logged out.
     */
    private String user_id, user_idx;
    /**
     * Private preferences file holding user_id, user_idx and cart_cnt under these key names.
     */
    private SharedPreferences prefs;

    /* Google Analytics */
    private DortelorApplication dortelorApp;
    /**
     * Screen-view tracker taken from the application object in onCreate and used in onResume, so
     * it relies on onCreate having run first.
     */
    private Tracker mTracker;

    //Back Key
    private BackPressClose backPressCloseHandler;

    //ActivityManager
    private ActivityManager am = ActivityManager.getInstance();

    /**
     * Screen name set on the tracker before each screen-view hit in onResume.
     */
    private String SCREEN_NAME = "main_my";

    /**
     * Groups thousands with commas for the point balance, e.g. 12345 becomes 12,345.
     */
    private DecimalFormat df = new DecimalFormat("#,###");

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Initializes the Facebook SDK only if it is not yet initialized, so later creations of
        // this activity skip the call.
        if (!FacebookSdk.isInitialized())
        {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }

        setContentView(R.layout.activity_my_page);
        // Binding must follow setContentView so the @BindView fields and @OnClick methods find
        // their views in the inflated layout.
        ButterKnife.bind(this);

        //Google Analytics 설정
        dortelorApp = (DortelorApplication) getApplicationContext();
        // The cast succeeds only when the application object is a DortelorApplication, which
        // getDefaultTracker needs.
        mTracker = dortelorApp.getDefaultTracker();

        am.addActivity(this);

        // Back handling is delegated to this helper in onBackPressed instead of the default
        // finish.
        backPressCloseHandler = new BackPressClose(this);

        // The empty-string defaults make a missing key read the same as a logged-out user.
        prefs = getSharedPreferences("DortelorPreferences", Activity.MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");
        user_idx = prefs.getString("user_idx", "");

        //Top View Setting
        ImageView iv_search = ButterKnife.findById(view_top, R.id.b_ic_search);
        // This screen replaces the search icon and field with a fixed title and a settings icon.
        iv_search.setVisibility(View.GONE);

        TextView tv_top = ButterKnife.findById(view_top, R.id.just_txt);
        tv_top.setText("마이페이지");
        tv_top.setVisibility(View.VISIBLE);

        EditText et_search = ButterKnife.findById(view_top, R.id.b_searchCodi_txt);
        et_search.setVisibility(View.GONE);

        ImageView iv_setting = ButterKnife.findById(view_top, R.id.ic_setting);
        iv_setting.setVisibility(View.VISIBLE);
        //Top View Setting END

        RelativeLayout rel_cart = ButterKnife.findById(view_top, R.id.b_rel_cart);
        TextView tv_cart_cnt = ButterKnife.findById(view_top, R.id.b_cart_txt);

        // The cart badge shows only when the stored count is nonzero. The value is read only here
        // in onCreate, so a change made while this activity is paused appears only once it is
        // created again.
        int cart_cnt = prefs.getInt("cart_cnt", 0);
        if (cart_cnt == 0)
        {
            rel_cart.setVisibility(View.GONE);
        }
        else
        {
            rel_cart.setVisibility(View.VISIBLE);
            tv_cart_cnt.setText(String.valueOf(cart_cnt));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Bottom bar highlight is reapplied on every resume.
        bottomSetting();

        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Re-read so a login or logout done elsewhere takes effect when this screen returns.
        user_id = prefs.getString("user_id", "");
        // Zeroed here because showMyPageData adds to these counts; without the reset each resume
        // would pile new totals onto the old ones.
        TYPE_PAYWAITING_CNT = 0;
        TYPE_PAYFINISHING_CNT = 0;
        TYPE_POSTPRE_CNT = 0;
        TYPE_POSTING_CNT = 0;
        TYPE_POSTFINISHING_CNT = 0;

        // A nonempty id shows the logged-in layout and requests data; an empty id shows the
        // logged-out layout, and no presenter is created.
        if ( !user_id.equals(""))
        {
            rel_log_in.setVisibility(View.VISIBLE);
            rel_log_out.setVisibility(View.GONE);

            // Login
            myPagePresenter = new MyPagePresenter(MyPageRepository.getInstance(), MyPageActivity.this);
            myPagePresenter.setParams(user_id);
            myPagePresenter.start();
        }
        else
        {
            rel_log_in.setVisibility(View.GONE);
            rel_log_out.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the my tab as current: its label turns black and its icon becomes fully opaque (alpha
     * 255), while the other four icons are dimmed to alpha 40 out of 255.
     */
    private void bottomSetting()
    {
        View view_bottom = ButterKnife.findById(this, R.id.bottom_bar);
        TextView txt_bar_my = ButterKnife.findById(view_bottom, R.id.txt_bar_my);
        txt_bar_my.setTextColor(getResources().getColor(R.color.black_00));

        // Dim every bottom bar icon except the current one
        ImageView img_bar_home = ButterKnife.findById(view_bottom, R.id.img_bar_home);
        img_bar_home.getBackground().setAlpha(40);

        ImageView img_bar_list = ButterKnife.findById(view_bottom, R.id.img_bar_list);
        img_bar_list.getBackground().setAlpha(40);

        ImageView img_bar_codi = ButterKnife.findById(view_bottom, R.id.img_bar_codi);
        img_bar_codi.getBackground().setAlpha(40);

        ImageView img_bar_news = ButterKnife.findById(view_bottom, R.id.img_bar_news);
        img_bar_news.getBackground().setAlpha(40);

        ImageView img_bar_my = ButterKnife.findById(view_bottom, R.id.img_bar_my);
        img_bar_my.getBackground().setAlpha(255);

        ImageView view = ButterKnife.findById(view_bottom, R.id.img_dot_new);
    }

    @Override
    public void onBackPressed()
    {
        // Passes the exit message string to BackPressClose, which decides what a back press does
        // on this screen.
        backPressCloseHandler.onBackPressed(getString(R.string.msg_exit));
    }

    IMyPageClickListener clickListener = new IMyPageClickListener()
    {
        // Shared by all methods; it only holds the Intent about to be started.
        Intent intent;
        @Override
        public void clickHome()
        {
            intent = new Intent(getApplicationContext(), Home.class);
            startActivity(intent);
        }

        @Override
        public void clickCodyList()
        {
            intent = new Intent(getApplicationContext(), CodyListActivity.class);
            startActivity(intent);
        }

        @Override
        public void clickCodyMake()
        {
            // Opens the screen only when checkAuth returns true for the application context;
            // otherwise the click does nothing here.
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), CodiMake.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickNews()
        {
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), NewsActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickSetting()
        {
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), Setting.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickCart()
        {
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickPoint()
        {
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), PointActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickCoupon()
        {
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), CouponActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickExchangeInfo()
        {
            intent = new Intent(getApplicationContext(), ReturnInfo.class);
            startActivity(intent);
        }

        // Sends the tab as the mType extra: 1 to 4 pass through unchanged, and any other value
        // becomes 0. For example, the posting tab calls this with 3 and OrderStatus gets mType 3,
        // while both the list icon and the pay-waiting tab send 0.
        @Override
        public void clickOrderList(int type)
        {
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), OrderStatus.class);
                switch (type)
                {
                    case 1:
                        intent.putExtra("mType", 1);
                        break;
                    case 2:
                        intent.putExtra("mType", 2);
                        break;
                    case 3:
                        intent.putExtra("mType", 3);
                        break;
                    case 4:
                        intent.putExtra("mType", 4);
                        break;
                    default:
                        intent.putExtra("mType", 0);
                        break;
                }
                startActivity(intent);
            }
        }

        @Override
        public void clickBuyList()
        {
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), BuyHistory.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickCancelList()
        {
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), CancelHistory.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickRecentList()
        {
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), RecentCodi.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickCreditCardManage()
        {
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), CreditCardManage.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickMyProfile()
        {
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), Profile.class);
                // Profile receives the id read at the most recent resume as sending_id.
                intent.putExtra("sending_id", user_id);
                startActivity(intent);
            }
        }

        @Override
        public void clickNotice()
        {
            intent = new Intent(getApplicationContext(), NoticeActivity.class);
            startActivity(intent);
        }

        @Override
        public void clickEvent()
        {
            intent = new Intent(getApplicationContext(), EventActivity.class);
            startActivity(intent);
        }

        @Override
        public void clickFaq()
        {
            intent = new Intent(getApplicationContext(), Faq.class);
            startActivity(intent);
        }

        @Override
        public void clickCS()
        {
            if(DortelorApplication.checkAuth(getApplicationContext()))
            {
                intent = new Intent(getApplicationContext(), ChatActivity.class);
                // The chat extras are fixed values that do not depend on the logged-in user.
                intent.putExtra("channel_url", "");
                intent.putExtra("chat_your_id", 11);
                startActivity(intent);
            }
        }

        @Override
        public void clickFashionTip()
        {
            intent = new Intent(getApplicationContext(), FashionTipActivity.class);
            startActivity(intent);
        }

        @Override
        public void clickBrandStore()
        {
            intent = new Intent(getApplicationContext(), BrandList.class);
            startActivity(intent);
        }

        @Override
        public void clickTutorial()
        {
            intent = new Intent(getApplicationContext(), Tutorial.class);
            startActivity(intent);
        }

        @Override
        public void clickLogIn()
        {
            intent = new Intent(getApplicationContext(), LoginDetail.class);
            intent.putExtra("from_where", 1);
            // NEW_TASK together with CLEAR_TASK clears the existing task, this activity included,
            // so pressing back on the login screen does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    };

    /**
     * Bottom bar labels route through the same listener as the page's own buttons.
     */
    @OnClick(R.id.tv_home)
    void clickHome()
    {
        clickListener.clickHome();
    }

    @OnClick(R.id.tv_codylookbook)
    void clickCodyList()
    {
        clickListener.clickCodyList();
    }

    @OnClick(R.id.tv_codymake)
    void clickCodyMake()
    {
        clickListener.clickCodyMake();
    }

    @OnClick(R.id.tv_news)
    void clickNews()
    {
        clickListener.clickNews();
    }

    @OnClick(R.id.exchange_info)
    void clickExchangeInfo()
    {
        clickListener.clickExchangeInfo();
    }

    /**
     * The five status tabs pass their constants 0 to 4 as the tab index for OrderStatus.
     */
    @OnClick(R.id.paywaiting_txt)
    void clickPayWating()
    {
        clickListener.clickOrderList(TYPE_PAYWAITING);
    }

    @OnClick(R.id.payfinish_txt)
    void clickPayFinishing()
    {
        clickListener.clickOrderList(TYPE_PAYFINISHING);
    }

    @OnClick(R.id.postpre_txt)
    void clickPostPre()
    {
        clickListener.clickOrderList(TYPE_POSTPRE);
    }

    @OnClick(R.id.posting_txt)
    void clickPosting()
    {
        clickListener.clickOrderList(TYPE_POSTING);
    }

    @OnClick(R.id.postfinish_txt)
    void clickPostFinishing()
    {
        clickListener.clickOrderList(TYPE_POSTFINISHING);
    }

    /**
     * Both the page's settings button and the top-bar settings icon open settings.
     */
    @OnClick({R.id.btn_setting, R.id.ic_setting})
    void btnSettingClick()
    {
        clickListener.clickSetting();
    }

    @OnClick(R.id.b_btn_cart)
    void btnCartClick()
    {
        clickListener.clickCart();
    }

    @OnClick({R.id.profile_txt, R.id.d_edit_profile_iv})
    void clickMyProfile()
    {
        clickListener.clickMyProfile();
    }

    @OnClick(R.id.txt_myPage_point)
    void clickPoint()
    {
        clickListener.clickPoint();
    }

    @OnClick(R.id.txt_myPage_coupon)
    void clickCoupon()
    {
        clickListener.clickCoupon();
    }

    /**
     * The full order list icon opens OrderStatus with mType 0, the same tab as pay-waiting.
     */
    @OnClick(R.id.ic_payList)
    void clickOrderList()
    {
        clickListener.clickOrderList(0);
    }

    @OnClick(R.id.buy_history)
    void clickBuyList()
    {
        clickListener.clickBuyList();
    }

    @OnClick(R.id.cancel_history)
    void clickCancelList()
    {
        clickListener.clickCancelList();
    }

    @OnClick(R.id.recentView)
    void clickRecentList()
    {
        clickListener.clickRecentList();
    }

    @OnClick(R.id.creditCard_manage)
    void clickCreditCardManage()
    {
        clickListener.clickCreditCardManage();
    }

    @OnClick(R.id.mypage_notice)
    void clickNotice()
    {
        clickListener.clickNotice();
    }

    @OnClick(R.id.mypage_event)
    void clickEvent()
    {
        clickListener.clickEvent();
    }

    @OnClick(R.id.mypage_FAQ)
    void clickFaq()
    {
        clickListener.clickFaq();
    }

    @OnClick(R.id.mypage_talk)
    void clickCS()
    {
        clickListener.clickCS();
    }

    @OnClick(R.id.fashion_tip)
    void clickFashionTip()
    {
        clickListener.clickFashionTip();
    }

    @OnClick(R.id.brand_manage)
    void clickBrandStore()
    {
        clickListener.clickBrandStore();
    }

    @OnClick(R.id.mypage_tutorial)
    void clickTutorial()
    {
        clickListener.clickTutorial();
    }

    /**
     * Forwards to clickLogIn, which opens LoginDetail in a cleared task.
     */
    @OnClick(R.id.mypage_login)
    void clickLogOut()
    {
        clickListener.clickLogIn();
    }

    /**
     * Presenter callback; a null argument leaves every view unchanged. Otherwise it sets the point
     * and coupon text, the profile image and the five order counts.
     */
    @Override
    public void showMyPageData(MyPageViewData myPageViewData)
    {
        if(myPageViewData != null)
        {
            // 내 포인트
            SpannableString spannableString = new SpannableString(df.format(Integer.parseInt(myPageViewData.getMyPoint())) + "P");
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            tv_point.setText(spannableString);

            // 내 쿠폰
            SpannableString spannableString1 = new SpannableString(myPageViewData.getCouponCount() + "장");
            spannableString1.setSpan(new UnderlineSpan(), 0, spannableString1.length(), 0);
            tv_coupon.setText(spannableString1);

            //내 프로파일 이미지 설정
            if(myPageViewData.getUser_profile() != null)
            {
                if(!myPageViewData.getUser_profile().equals("null"))
                {
                    Glide.with(getApplicationContext())
                            .load(DortelorApplication.PATH_S3 + "profile/" + myPageViewData.getUser_profile())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(civ_profile);
                }
                else
                {
                    civ_profile.setImageResource(R.drawable.ic_profilepic);
                }
            }
            else
            {
                civ_profile.setImageResource(R.drawable.ic_profilepic);
            }

            // Each order item increments the counter for its status code "0" to "4". Other codes,
            // or a null list, leave those counts at the zero set in onResume. For example,
            // statuses "0", "0", "3" give pay-waiting 2, posting 1, and 0 for the rest.
            if (myPageViewData.getMyOrderStatus() != null)
            {
                for (MyPageViewData.MyPageViewDataList dataList : myPageViewData.getMyOrderStatus())
                {
                    String item_status = dataList.getItem_status();

                    if(item_status.equals("0"))
                    {
                        TYPE_PAYWAITING_CNT++;
                    }
                    else if(item_status.equals("1"))
                    {
                        TYPE_PAYFINISHING_CNT++;
                    }
                    else if(item_status.equals("2"))
                    {
                        TYPE_POSTPRE_CNT++;
                    }
                    else if(item_status.equals("3"))
                    {
                        TYPE_POSTING_CNT++;
                    }
                    else if(item_status.equals("4"))
                    {
                        TYPE_POSTFINISHING_CNT++;
                    }
                }
            }

            //입금 대기
            paywaiting_num.setText(String.valueOf(TYPE_PAYWAITING_CNT));
            if(TYPE_PAYWAITING_CNT == 0)
                paywaiting_num.setTextColor(getResources().getColor(R.color.black_87));
            else if(TYPE_PAYWAITING_CNT > 0)
                paywaiting_num.setTextColor(getResources().getColor(R.color.orangepink));

            //입금 완료
            payfinish_num.setText(String.valueOf(TYPE_PAYFINISHING_CNT));
            if(TYPE_PAYFINISHING_CNT == 0)
                payfinish_num.setTextColor(getResources().getColor(R.color.black_87));
            else if(TYPE_PAYFINISHING_CNT > 0)
                payfinish_num.setTextColor(getResources().getColor(R.color.orangepink));

            //배송 준비중
            postpre_num.setText(String.valueOf(TYPE_POSTPRE_CNT));
            if(TYPE_POSTPRE_CNT == 0)
                postpre_num.setTextColor(getResources().getColor(R.color.black_87));
            else if(TYPE_POSTPRE_CNT > 0)
                postpre_num.setTextColor(getResources().getColor(R.color.orangepink));

            //배송중
            posting_num.setText(String.valueOf(TYPE_POSTING_CNT));
            if(TYPE_POSTING_CNT == 0)
                posting_num.setTextColor(getResources().getColor(R.color.black_87));
            else if(TYPE_POSTING_CNT > 0)
                posting_num.setTextColor(getResources().getColor(R.color.orangepink));

            //배송 완료
            postfinish_num.setText(String.valueOf(TYPE_POSTFINISHING_CNT));
            if(TYPE_POSTFINISHING_CNT == 0)
                postfinish_num.setTextColor(getResources().getColor(R.color.black_87));
            else if(TYPE_POSTFINISHING_CNT > 0)
                postfinish_num.setTextColor(getResources().getColor(R.color.orangepink));
        }
    }
}
