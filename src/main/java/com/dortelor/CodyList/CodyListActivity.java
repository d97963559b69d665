/*
 * Shows a list of codies in a fragment, with a search bar on top and a navigation bar at the
 * bottom, set up by the int extra type_codi. onCreate binds the views, builds a presenter over the
 * shared CodyRepository and reuses or creates the CodyListFragment. It then calls initPage, which
 * picks a mode. Types 1, 2, 3, 4 and 6 load one user's list and turn the header into a back bar
 * with the bottom bar hidden. Any other value, including the missing-extra default -1, shows the
 * main list with cart badge and search. The presenter gets its query from getCodyParams in
 * initPage, and in onResume the fragment is attached and handed to it; type 6 also returns a
 * chosen cody index as the activity result.
 */
package com.dortelor.CodyList;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.BackPressClose;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Data.CodyListData.CodyRepository;
import com.dortelor.Data.CodyListData.InputCodyParam;
import com.dortelor.Home.CodiMake;
import com.dortelor.Home.Home;
import com.dortelor.My.MyPage.MyPageActivity;
import com.dortelor.News.NewsAlram.NewsActivity;
import com.dortelor.Pay.CartActivity;
import com.dortelor.R;
import com.dortelor.Search.SearchIntro.SearchActivity;
import com.dortelor.Util.ActivityUtils;

public class CodyListActivity extends AppCompatActivity {

    @BindView(R.id.b_topView) View topView;
    @BindView(R.id.bottom_bar) View botView;
    @BindView(R.id.fl_cart) FrameLayout btnCart;
    @BindView(R.id.b_searchCodi_txt) EditText txtSearch;
    @BindView(R.id.b_rel_cart) RelativeLayout relCart;
    @BindView(R.id.b_cart_txt) TextView txtCart;

    private ActivityManager am = ActivityManager.getInstance();
    private BackPressClose backPressCloseHandler;
    private Context mContext;
    private SharedPreferences prefs;
    private ICodyListContract.Presenter mCodyListPresenter;
    private ICodyListContract.view mCodiFragment;
    /**
     * Mode read from the type_codi extra; -1 means the main list, which also decides how back
     * presses are handled.
     */
    private int viewType;
    private Tracker mTracker;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // In the main list (viewType -1), back goes through BackPressClose with the exit message
        // instead of closing at once. Every other value, including unlisted ones such as 5 that
        // initPage shows as the main list, gets the default back behaviour.
        if (viewType != -1) super.onBackPressed();
        else backPressCloseHandler.onBackPressed(getString(R.string.msg_exit));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The list fragment is not restored from saved state: it is built again below with its
        // view type, as a restored one would have no list adapter.
        super.onCreate(null);
        setContentView(R.layout.codylist_act);
        ButterKnife.bind(this);
        am.addActivity(this);

        mContext = getApplicationContext();
        backPressCloseHandler = new BackPressClose(this);
        // Preferences read later for cart_cnt, user_idx and user_id.
        prefs = mContext.getSharedPreferences("DortelorPreferences", MODE_PRIVATE);

        mCodyListPresenter = new CodyListPresenter(CodyRepository.getInstance());

        // Assumes the application object is a DortelorApplication; any other Application class
        // makes this cast throw.
        DortelorApplication dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        RelativeLayout rel_search = ButterKnife.findById(topView, R.id.rel_search);
        ImageView btnImageHome = ButterKnife.findById(botView, R.id.img_bar_home);
        ImageView btnImageCody = ButterKnife.findById(botView, R.id.img_bar_list);
        ImageView btnImageDoCody = ButterKnife.findById(botView, R.id.img_bar_codi);
        ImageView btnImageNews = ButterKnife.findById(botView, R.id.img_bar_news);
        ImageView btnImageMy = ButterKnife.findById(botView, R.id.img_bar_my);
        ImageView alramPoint = ButterKnife.findById(botView, R.id.img_dot_new);
        TextView txtCody = ButterKnife.findById(botView, R.id.txt_bar_list);

        txtSearch.setMovementMethod(null);

        // 48dp converted to pixels for the screen density, e.g. 144 px at a density factor of 3.
        // The rules below stretch the search text between the search icon and the cart frame.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, rel_search.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, btnCart.getId());
        txtSearch.setLayoutParams(layoutParams);
        txtSearch.setGravity(Gravity.CENTER_VERTICAL);

        alramPoint.setVisibility(View.INVISIBLE);

        // Marks the current tab: the list icon gets full alpha 255 and the other four 40 out of
        // 255.
        btnImageHome.getBackground().setAlpha(40);
        btnImageCody.getBackground().setAlpha(255);
        btnImageDoCody.getBackground().setAlpha(40);
        btnImageNews.getBackground().setAlpha(40);
        btnImageMy.getBackground().setAlpha(40);
        txtCody.setTextColor(getResources().getColor(R.color.black_00));

        Intent intent = getIntent();
        // Falls back to -1 when the extra is absent, which initPage treats as the main list.
        viewType = intent.getIntExtra("type_codi", -1);

        // Whatever sits in contentFrame must be a CodyListFragment or this cast throws.
        mCodiFragment = (CodyListFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A new fragment is built only when contentFrame holds none, and it takes the current
        // viewType.
        if (mCodiFragment == null) {
            mCodiFragment = CodyListFragment.newInstance(viewType);
        }

        // A sending_user_idx extra takes precedence over user_idx as the target user. Either may
        // be null, and getCodyParams then leaves the other-user index unset.
        String sending_user_idx = intent.getStringExtra("sending_user_idx");

        if(sending_user_idx == null) initPage(viewType, intent.getStringExtra("user_idx"));
        else initPage(viewType, String.valueOf(sending_user_idx));
    }

    /**
     * Each bottom-bar handler delegates to eventListener, so it shares the navigation rules with
     * the cart and search listeners set in initPage.
     */
    @OnClick(R.id.rel_bar_home) void btnHomeClick() {
        eventListener.clickHome();
    }

    @OnClick(R.id.rel_bar_codi) void btnCodyClick() {
        eventListener.clickDoCody();
    }

    @OnClick(R.id.rel_bar_news) void btnNewsClick() {
        eventListener.clickNews();
    }

    @OnClick(R.id.rel_bar_my) void btnMyPageClick() {
        eventListener.clickMyPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, after initPage has already given the presenter its parameters in
        // onCreate; the presenter is then given the fragment as its list view.
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), (Fragment) mCodiFragment, R.id.contentFrame);
        mCodyListPresenter.setListView(mCodiFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading indicator still on screen so it does not outlive this activity.
        DortelorLoading.dismiss();
    }

    /**
     * Maps the mode to a query and a layout. 1 shows the user's own codies, 2 liked, 3 sold, 4
     * another user's, and 6 is like 1 plus a result callback; everything else is the main list.
     */
    private void initPage(int cody_type, String user_idx) {
        switch (cody_type) {
            case 1:
                setMyCodyType(user_idx);
                break;
            case 2:
                setMyLikeType(user_idx);
                break;
            case 3:
                setMySaleType(user_idx);
                break;
            case 4:
                setOtherCodyType(user_idx);
                break;
            case 6:
                setMyCodyType(user_idx);
                // Needs mCodiFragment, which onCreate sets before calling initPage.
                setCallBackChannel();
                break;
            default:
                mTracker.setScreenName("main_codilist");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                // With an empty user index and a null type, the request carries only the logged-in
                // user, order hot and term month.
                mCodyListPresenter.setParams(getCodyParams("", null, "hot", "month"));

                // Badge shows the stored cart count, e.g. 3 shows "3". A count of 0, also the
                // default when none is stored, hides the badge.
                int cartCnt = prefs.getInt("cart_cnt", 0);
                if (cartCnt != 0) {
                    relCart.setVisibility(View.VISIBLE);
                    txtCart.setText(String.valueOf(cartCnt));
                } else relCart.setVisibility(View.INVISIBLE);

                btnCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        eventListener.clickCart();
                    }
                });

                txtSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        eventListener.clickSearch();
                    }
                });
                break;
        }
    }

    /***
     * 다른사용자의 코디인 경우
     *
     * @param user_idx 대상 사용자 고유번호
     */
    private void setOtherCodyType(String user_idx) {
        // Uses the same type "my" and screen name as the own-codies mode; only the user_idx passed
        // in differs.
        mCodyListPresenter.setParams(getCodyParams(user_idx, "my", "hot", "month"));

        mTracker.setScreenName("my_profile_codi");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        setMyTypeCodyListLayout();
        txtSearch.setText("작성 코디");
    }

    /***
     * 작성 코디 리스트를 보여주는 경우
     *
     * @param user_idx 대상 사용자 고유번호
     */
    private void setMyCodyType(String user_idx) {
        mCodyListPresenter.setParams(getCodyParams(user_idx, "my", "hot", "month"));

        mTracker.setScreenName("my_profile_codi");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        setMyTypeCodyListLayout();
        txtSearch.setText("작성 코디");
    }

    private void setMyLikeType(String user_idx) {
        mCodyListPresenter.setParams(getCodyParams(user_idx, "like", "hot", "month"));

        mTracker.setScreenName("my_profile_like");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        setMyTypeCodyListLayout();
        txtSearch.setText("HIT!");
    }

    private void setMySaleType(String user_idx) {
        mCodyListPresenter.setParams(getCodyParams(user_idx, "sell", "hot", "month"));

        mTracker.setScreenName("my_profile_mysell");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        setMyTypeCodyListLayout();
        txtSearch.setText("판매된 코디");
    }

    /**
     * Turns the search icon into a back button that calls onBackPressed, which is the default back
     * here because viewType is not -1. It hides the cart and bottom bar and disables the search
     * field so it serves as a title.
     */
    private void setMyTypeCodyListLayout() {
        ImageView btnSearch = ButterKnife.findById(topView, R.id.b_ic_search);
        btnSearch.setImageResource(R.drawable.ic_back);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnCart.setVisibility(View.GONE);
        txtSearch.setEnabled(false);
        txtSearch.setTextColor(getResources().getColor(R.color.black_87));
        txtCart.setVisibility(View.GONE);
        botView.setVisibility(View.GONE);
    }

    /**
     * 코디 셋 넣어주는 메서드
     *
     * @param user_idx 대상 사용자 고유번호 (비어 있으면 설정하지 않음)
     * @param type 리스트 종류 (my, like, sell 등)
     * @param order 정렬 기준 (hot 등)
     * @param term 조회 기간 (month 등)
     *
     * @return inputCodyData[user_idx,type,order,term]
     */
    private InputCodyParam getCodyParams(String user_idx, String type, String order, String term) {
        InputCodyParam retParam = new InputCodyParam();
        // mUser_idx is always the logged-in user from preferences, or an empty string if none is
        // stored. The target user goes into mOther_idx only when it is non-null and non-empty.
        retParam.setmUser_idx(prefs.getString("user_idx", ""));

        if (user_idx!=null && !user_idx.equals("")) retParam.setmOther_idx(user_idx);

        retParam.setmType(type);
        retParam.setmOrder(order);
        retParam.setmTerm(term);

        return retParam;
    }

    /**
     * Navigation targets. Cart, create and news first pass DortelorApplication.checkAuth and start
     * nothing when it returns false; search, home and my page open without that check.
     */
    CodiActivityListner eventListener = new CodiActivityListner() {
        @Override
        public void clickSearch() {
            Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
            startActivity(intent);
        }

        @Override
        public void clickCart() {
            if (DortelorApplication.checkAuth(mContext)) {
                Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickHome() {
            Intent intent = new Intent(getApplicationContext(), Home.class);
            startActivity(intent);
        }

        @Override
        public void clickDoCody() {
            if (DortelorApplication.checkAuth(mContext)) {
                Intent intent = new Intent(getApplicationContext(), CodiMake.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickNews() {
            if (DortelorApplication.checkAuth(mContext)) {
                Intent intent = new Intent(getApplicationContext(), NewsActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void clickMyPage() {
            Intent intent = new Intent(getApplicationContext(), MyPageActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Actions the activity's click handlers route through, so the bottom bar and header share one
     * set of navigation rules.
     */
    public interface CodiActivityListner {
        void clickSearch();
        void clickCart();
        void clickHome();
        void clickDoCody();
        void clickNews();
        void clickMyPage();
    }

    /**
     * 선택된 코디 정보를 결과로 돌려주고 화면을 종료한다.
     */
    private void setCallBackChannel() {
        // When the fragment reports a chosen cody, the result carries it as codi_idx, the stored
        // user_id as sending_id and chat_your_id set to 1. The activity then finishes so the
        // caller receives RESULT_OK.
        mCodiFragment.setCallBackChannel(new ICodyListContract.LoadIdxCallBack() {
            @Override
            public void onCodyIdxLoaded(int codyIdx) {
                Intent intent = new Intent();
                intent.putExtra("codi_idx", codyIdx);
                intent.putExtra("sending_id", prefs.getString("user_id",""));
                intent.putExtra("chat_your_id", 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
