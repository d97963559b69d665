/*
 * Point summary screen. In onCreate it reads the stored user id, has a PointPresenter load the
 * point totals, and highlights the saving tab. When the presenter calls showPointData, the
 * activity fills in the totals and puts a saving-list PointFragment into the list container.
 * Tapping a tab swaps in a new fragment of that type. ButterKnife bindings deliver the clicks to
 * the clickListener field, which holds the tab, detail-panel and back logic.
 */
package com.dortelor.My.Point;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.MyData.PointData.PointRepository;
import com.dortelor.Data.MyData.PointData.PointViewData;
import com.dortelor.Home.Home;
import com.dortelor.R;

import java.text.DecimalFormat;

public class PointActivity extends FragmentActivity implements IPointContract.View {
    private Tracker mTracker;
    private SharedPreferences prefs;
    private DortelorApplication dortelorApp;
    /**
     * Read from shared preferences in onCreate, and an empty string when none is stored; it is
     * passed unchanged to the presenter and to each fragment.
     */
    private String user_id;
    /**
     * Value of the "type_from_push" intent extra, 0 when the extra is absent; back() uses it to
     * choose between a normal back and opening Home.
     */
    private int from_where;

    @BindView(R.id.ll_point_history_detail_page)
    LinearLayout ll_detail_page;

    @BindView(R.id.img_point_arrow)
    ImageView iv_point_arrow;

    @BindView(R.id.tv_saving_list)
    TextView tv_saving_list;

    @BindView(R.id.tv_using_list)
    TextView tv_using_list;

    @BindView(R.id.view_saving_list)
    View view_saving_list;

    @BindView(R.id.view_using_list)
    View view_using_list;

    @BindView(R.id.tv_my_point)
    TextView tv_my_point;

    @BindView(R.id.tv_codi_point)
    TextView tv_codi_point;

    @BindView(R.id.tv_event_point)
    TextView tv_event_point;

    @BindView(R.id.tv_using_point)
    TextView tv_using_point;

    /**
     * Tab indexes that PointFragment reads back from its "type" argument; init and getFragment
     * switch on them.
     */
    private final int TYPE_SAVING_LIST = 0;
    private final int TYPE_USING_LIST  = 1;
    private final int TYPE_ACTIVITY = 2;

    private String SCREEN_NAME = "my_profile_point";

    /**
     * Groups thousands with commas, e.g. 12345 becomes "12,345".
     */
    private DecimalFormat df = new DecimalFormat("#,###");

    private PointPresenter pointPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_s_point_page_mvp);
        ButterKnife.bind(this);

        dortelorApp = ((DortelorApplication) getApplicationContext());
        mTracker = dortelorApp.getDefaultTracker();

        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id","");

        from_where = getIntent().getIntExtra("type_from_push", 0);

        //top
        View view_top = ButterKnife.findById(this, R.id.d9_viewTop);

        // Reuses the shared top bar: the search icon becomes a back arrow, and the search field
        // and the cart are hidden.
        ImageView iv_type = ButterKnife.findById(view_top, R.id.b_ic_search);
        iv_type.setImageResource(R.drawable.ic_back);

        EditText et_search = ButterKnife.findById(view_top, R.id.b_searchCodi_txt);
        et_search.setVisibility(View.GONE);

        TextView top_txt = ButterKnife.findById(view_top, R.id.top_txt);
        top_txt.setText("포인트");
        top_txt.setVisibility(View.VISIBLE);

        FrameLayout fl_cart = ButterKnife.findById(view_top, R.id.fl_cart);
        fl_cart.setVisibility(View.GONE);



        // The presenter needs its view and user id before start(), because start() loads the
        // totals for that id and reports them to this activity through showPointData.
        pointPresenter = new PointPresenter(PointRepository.getInstance());
        pointPresenter.setView(this);
        pointPresenter.setParams(user_id);
        pointPresenter.start();

        // Only the tab styling is set here; the list fragment is first attached when showPointData
        // runs.
        init(TYPE_SAVING_LIST);

    }

    /**
     * Resets both tabs to plain black text with hidden underlines, then highlights the tab for num
     * in orange-pink bold; any other value, such as TYPE_ACTIVITY, leaves both tabs plain.
     */
    private void init(int num){
        tv_saving_list.setTextColor(getResources().getColor(R.color.black_34));
        tv_saving_list.setTypeface(null, Typeface.NORMAL);
        view_saving_list.setVisibility(View.GONE);

        tv_using_list.setTextColor(getResources().getColor(R.color.black_34));
        tv_using_list.setTypeface(null, Typeface.NORMAL);
        view_using_list.setVisibility(View.GONE);

        switch (num){
            case TYPE_SAVING_LIST:
                tv_saving_list.setTextColor(getResources().getColor(R.color.orangepink));
                tv_saving_list.setTypeface(null, Typeface.BOLD);
                view_saving_list.setVisibility(View.VISIBLE);
                break;

            case TYPE_USING_LIST:
                tv_using_list.setTextColor(getResources().getColor(R.color.orangepink));
                tv_using_list.setTypeface(null, Typeface.BOLD);
                view_using_list.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Click targets wired in PointActivity_ViewBinding; each one only forwards to clickListener.
     */
    @OnClick(R.id.tv_using_list)
    void clickUsingList(){ clickListener.clickUsingList();}

    @OnClick(R.id.tv_saving_list)
    void clickSavingList(){
        clickListener.clickSavingList();
    }

    @OnClick(R.id.ll_point_history_detail)
    void clickDetailList(){
        clickListener.clickDetailList();
    }

    @OnClick(R.id.rel_search)
    void clickBack(){clickListener.back();}

    IPointClickListener clickListener = new IPointClickListener() {
        @Override
        public void clickSavingList() {
            init(TYPE_SAVING_LIST);
            replaceFragment(TYPE_SAVING_LIST);
        }

        @Override
        public void clickUsingList() {
            init(TYPE_USING_LIST);
            replaceFragment(TYPE_USING_LIST);

        }

        // Toggles the detail panel and sets the arrow icon to match its new visibility.
        @Override
        public void clickDetailList(){
            if(ll_detail_page.getVisibility() == View.VISIBLE) {
                ll_detail_page.setVisibility(View.GONE);
                iv_point_arrow.setImageResource(R.drawable.ic_arrow_down_black);
            }else {
                ll_detail_page.setVisibility(View.VISIBLE);
                iv_point_arrow.setImageResource(R.drawable.ic_arrow_up_black);
            }
        }

        // A from_where of 0, the default when the extra is absent, means a normal back; any other
        // value finishes this screen and opens Home instead.
        @Override
        public void back() {
            if(from_where == TYPE_SAVING_LIST)
                onBackPressed();
            else {
                finish();
                Intent intent = new Intent(getApplicationContext(),Home.class);
                startActivity(intent);
            }
        }
    };



    /**
     * Each tab switch builds a new fragment and replaces whatever is in fl_list, so the list loads
     * its data from the repository again.
     */
    private void replaceFragment(int num) {
        Fragment pointFragment = getFragment(num);
        FragmentTransaction tr = this.getSupportFragmentManager().beginTransaction();
        tr.replace(R.id.fl_list, pointFragment);
        tr.commit();
    }

    /**
     * Both cases pass "type" and "user_id", which PointFragment reads in onCreateView to pick its
     * presenter call; any other num returns null.
     */
    private Fragment getFragment(int num){
        Fragment pointFragment = null;
        switch (num){
            case TYPE_SAVING_LIST:
                pointFragment = new PointFragment();
                Bundle args_saving = new Bundle();
                args_saving.putInt("type", TYPE_SAVING_LIST);
                args_saving.putString("user_id", user_id);
                pointFragment.setArguments(args_saving);
                break;
            case TYPE_USING_LIST:
                pointFragment = new PointFragment();
                Bundle args_using = new Bundle();
                args_using.putInt("type",TYPE_USING_LIST);
                args_using.putString("user_id", user_id);
                pointFragment.setArguments(args_using);
                break;
        }
        return pointFragment;
    }
    @Override
    public void showPointData(PointViewData pointViewData) {
        // Switches to the saving tab and its list on every totals callback, before the empty
        // check, so the list appears even when the totals are not filled in.
        init(TYPE_SAVING_LIST);
        replaceFragment(TYPE_SAVING_LIST);
        // A null result, or one with an empty point list, leaves the totals views unchanged.
        if(pointViewData == null || pointViewData.getList_point().size() == 0)
            return;

        // Each total arrives as a string that must parse as an int, e.g. "1500" is shown as
        // "1,500".
        tv_my_point.setText(df.format(Integer.parseInt(pointViewData.getMy_point())));
        tv_codi_point.setText(df.format(Integer.parseInt(pointViewData.getSaving_point())));
        tv_event_point.setText(df.format(Integer.parseInt(pointViewData.getEvent_point())));
        tv_using_point.setText(df.format(Integer.parseInt(pointViewData.getUse_point())));
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reports a screen view under SCREEN_NAME to the analytics tracker each time the screen
        // resumes.
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
