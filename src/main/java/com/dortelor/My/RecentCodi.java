/*
 * Shows the user's recently viewed content as two swipeable tabs: page 0 holds a coordination list
 * fed by a presenter, and page 1 holds RecentItemFragment. The user id and index are read from
 * shared preferences before the pager adapter exists, because the adapter copies them into each
 * page it builds. Tapping a tab label and swiping the pager both go through init, which recolours
 * the tab headers and moves the pager, so the two stay in step. A screen view is sent to the
 * analytics tracker on every resume.
 */
package com.dortelor.My;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.CodyList.CodyListFragment;
import com.dortelor.CodyList.CodyListPresenter;
import com.dortelor.CodyList.ICodyListContract;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.CodyListData.CodyRepository;
import com.dortelor.Data.CodyListData.InputCodyParam;
import com.dortelor.R;

public class RecentCodi extends FragmentActivity implements View.OnClickListener{
    RelativeLayout b_rel_cart;
    ImageView b_ic_cart;
    ImageView b_ic_search;
    TextView just_txt;
    EditText b_searchCodi_txt;

    static final String topStatus = "최근 본 내역";
    TextView txt_main_tab_codi, txt_main_tab_item;
    View view_tab_codi, view_tab_user, u_viewTop;
    private String SCREEN_NAME = "lastcodi";
    private static final int TYPE_CODI_LISTVIEW = 0;
    private static final int TYPE_ITEM = 1;
    SharedPreferences prefs;
    String user_id, user_idx;
    Tracker mTracker;
    public  DortelorApplication dortelorApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the framework restores no saved
        // fragments, so SectionPagerAdapter.getItem always builds the pager's pages fresh.
        super.onCreate(null);
        setContentView(R.layout.activity_u_recent_codi);

        dortelorApp = (DortelorApplication)getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");
        // With no stored index, "0" is used, and page 0 sends it to the presenter while page 1
        // sends it to the server.
        user_idx = prefs.getString("user_idx", "0");


        u_viewTop = findViewById(R.id.u_viewTop);
        // 뷰레이아웃
        just_txt = (TextView)u_viewTop.findViewById(R.id.just_txt);
        just_txt.setVisibility(View.VISIBLE);
        just_txt.setText(topStatus);
        // 서치
        b_ic_search = (ImageView)u_viewTop.findViewById(R.id.b_ic_search);
        b_ic_search.setVisibility(View.GONE);
        b_searchCodi_txt = (EditText)u_viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);
        // 장바구니
        b_rel_cart = (RelativeLayout) u_viewTop.findViewById(R.id.b_rel_cart);
        b_rel_cart.setVisibility(View.GONE);
        // 장바구니
        b_ic_cart= (ImageView) u_viewTop.findViewById(R.id.b_ic_cart);
        // The cart icon is reused as a close "x" button; clicking it finishes the activity in
        // onClick.
        b_ic_cart.setImageResource(R.drawable.ic_x);

        b_ic_cart.setOnClickListener(this);

        txt_main_tab_codi = (TextView)findViewById(R.id.txt_main_tab_codi);
        view_tab_codi = findViewById(R.id.view_tab_codi);
        view_tab_user = findViewById(R.id.view_tab_user);
        txt_main_tab_codi.setOnClickListener(this);
        txt_main_tab_codi.setTextColor(getResources().getColor(R.color.black_00));
        view_tab_codi.setBackgroundColor(getResources().getColor(R.color.black_00));

        txt_main_tab_item = (TextView)findViewById(R.id.txt_main_tab_item);
        txt_main_tab_item.setOnClickListener(this);

        vp_news = (ViewPager)findViewById(R.id.vp_news);

        // The adapter reads user_id and user_idx when it builds a page, so both fields must be set
        // before this point.
        mSectionPagerAdapter = new SectionPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        vp_news.setAdapter(mSectionPagerAdapter);


        // A swipe calls init with the new page, so the tab colours follow swipes as well as taps.
        vp_news.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                init(position);
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });

    // Selects the first tab at startup, which dims the item tab's label and underline.
    init(0);
    }
    ViewPager vp_news;
    SectionPagerAdapter mSectionPagerAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is set again on each resume so that the screen view sent next is tagged
        // "lastcodi".
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.b_ic_cart:
                finish();
                break;
            case R.id.txt_main_tab_codi:
                init(0);
                break;

            case R.id.txt_main_tab_item:
                init(1);
                break;
        }
    }

    /**
     * Resets both tab labels and underlines to black_00, then dims the unselected tab to black_34
     * and shows the chosen page. For example, position 1 dims the codi label and underline, leaves
     * the item tab dark, and moves to page 1. Any position other than 0 or 1 only resets the
     * colours and leaves the page unchanged.
     */
    private void init(int position) {
        txt_main_tab_codi.setTextColor(getResources().getColor(R.color.black_00));
        view_tab_codi.setBackgroundColor(getResources().getColor(R.color.black_00));
        txt_main_tab_item .setTextColor(getResources().getColor(R.color.black_00));
        view_tab_user.setBackgroundColor(getResources().getColor(R.color.black_00));

        switch (position){
            case 0:
                txt_main_tab_item.setTextColor(getResources().getColor(R.color.black_34));
                view_tab_user.setBackgroundColor(getResources().getColor(R.color.black_34));
                vp_news.setCurrentItem(0);

                break;
            case 1:
                txt_main_tab_codi.setTextColor(getResources().getColor(R.color.black_34));
                view_tab_codi.setBackgroundColor(getResources().getColor(R.color.black_34));
                vp_news.setCurrentItem(1);

                break;
        }
    }

    private class SectionPagerAdapter extends FragmentPagerAdapter{
        Context mContext;
        public SectionPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch(position){
                case 0:
                    fragment = new CodyListFragment(5);
                    // The presenter is wired to the fragment through the view interface and given
                    // the user index with type "recent", the same type the item page requests.
                    ICodyListContract.Presenter presenter = new CodyListPresenter( CodyRepository.getInstance());
                    presenter.setListView((ICodyListContract.view) fragment);
                    InputCodyParam input = new InputCodyParam();
                    input.setmUser_idx(user_idx);
                    input.setmType("recent");
                    presenter.setParams(input);

                    break;
                case 1:
                    fragment = new RecentItemFragment(mContext);
                    Bundle args1 = new Bundle();
                    // RecentItemFragment reads these two values from its arguments in
                    // onCreateView, so they must be set before the fragment is shown.
                    args1.putString("user_id", user_id);
                    args1.putString("user_idx", user_idx);
                    fragment.setArguments(args1);
                    break;
            }
            // Returns null for any position other than 0 or 1; getCount keeps the pager to those
            // two.
            return fragment;
        }
        @Override
        public int getCount() {
            return 2;
        }
    }
}
