/*
 * Shows fashion tips in a two-column grid and opens a tapped tip's URL and title in WebActivity.
 * onCreate turns the shared top bar into a back header, then gives one FashionTipAdapter to a
 * FashionTipPresenter as both its model and its view before calling start(), so the repository
 * callback can store the list and refresh the grid. The back behaviour depends on type_from_push
 * from the launch intent: 0 means a normal back press, and any other value finishes this screen
 * and starts Home. onResume reports a screen view to the analytics tracker each time the screen
 * comes to the front.
 */
package com.dortelor.My.FashionTip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.MyData.FashionTipData.FashionTipRepository;
import com.dortelor.Home.Home;
import com.dortelor.Home.WebActivity;
import com.dortelor.R;

public class FashionTipActivity extends Activity{

    /**
     * Title placed in the top bar's text view.
     */
    private static final String topStatus = "패션 팁";
    private String user_id;
    private FashionTipPresenter fashionTipPresenter;
    private FashionTipAdapter fashionTipAdapter;
    /**
     * Read from the launch intent and set to 0 when the extra is absent, which gives the plain
     * back behaviour.
     */
    private int type_from_push;
    private DortelorApplication dortelorApp;
    private Tracker mTracker;
    private SharedPreferences prefs;
    private String SCREEN_NAME = "my_tip";

    /**
     * One listener serves both the adapter (tip taps) and the rel_search click (back), so both
     * paths share the same back logic.
     */
    IFashionTipClickListener clickListener = new IFashionTipClickListener() {
        @Override
        public void clickTip(String str_url, String str_title) {
            Intent intent = new Intent(getApplicationContext(),WebActivity.class);
            intent.putExtra("str_url",str_url);
            intent.putExtra("str_title",str_title);
            startActivity(intent);
        }

        @Override
        public void back() {
            // Any non-zero value replaces this screen with Home instead of popping back. For
            // example, launching with type_from_push=1 finishes this activity and starts Home.
            if(type_from_push == 0){
                onBackPressed();
            }else{
                finish();
                Intent intent = new Intent(getApplicationContext(),Home.class);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fashion_tip);
        ButterKnife.bind(this);

        dortelorApp = (DortelorApplication)getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        type_from_push = getIntent().getIntExtra("type_from_push",0);
        user_id = prefs.getString("user_id", "");

        // The header layout is reused: the search icon becomes a back icon, and the search field
        // and cart are hidden so only the title shows.
        View view_top = ButterKnife.findById(this, R.id.d12_viewTop);
        ImageView m_ic_search = ButterKnife.findById(view_top, R.id.b_ic_search);
        m_ic_search.setImageResource(R.drawable.ic_back);
        EditText m_searchCodi_txt = ButterKnife.findById(view_top, R.id.b_searchCodi_txt);
        m_searchCodi_txt.setVisibility(View.GONE);
        TextView top_txt = ButterKnife.findById(view_top, R.id.top_txt); top_txt.setText(topStatus); top_txt.setVisibility(View.VISIBLE);
        FrameLayout fl_cart = ButterKnife.findById(view_top, R.id.fl_cart); fl_cart.setVisibility(View.GONE);

        RecyclerView rv_fashion_tip = ButterKnife.findById(this, R.id.rv_fashionTip);
        // Two columns, so tips are laid out in pairs per row.
        GridLayoutManager glm = new GridLayoutManager(this, 2);
        rv_fashion_tip.setHasFixedSize(true);
        rv_fashion_tip.setLayoutManager(glm);

        // The adapter has no list yet, and getItemCount returns 0, so the grid stays empty until
        // the presenter delivers data.
        fashionTipAdapter = new FashionTipAdapter(this,clickListener);
        rv_fashion_tip.setAdapter(fashionTipAdapter);

        fashionTipPresenter = new FashionTipPresenter(FashionTipRepository.getInstance());
        // The same adapter fills both roles. Both setters must run before start(), because the
        // load callback uses both fields.
        fashionTipPresenter.setModelAdapter(fashionTipAdapter);
        fashionTipPresenter.setViewAdapter(fashionTipAdapter);
        fashionTipPresenter.start();



    }
    /**
     * Clicks on rel_search take the same back path as the listener, so the push-launch case is
     * handled here too.
     */
    @OnClick(R.id.rel_search)
    void btnBack() { clickListener.back(); }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name is set before sending so the view hit is recorded under "my_tip".
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
