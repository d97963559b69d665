/*
 * Shows the notice list screen. onCreate turns the shared top bar into a titled back bar, puts a
 * NoticeAdapter in the RecyclerView, and hands that one adapter to a NoticePresenter as both its
 * data sink and its redraw target before calling start. Row taps and the back control both run
 * through the single clickListener field, so the adapter and the bound back button share one path.
 * Each onResume reports a screen view for SCREEN_NAME to the analytics tracker fetched in
 * onCreate.
 */
package com.dortelor.My.Notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dortelor.Data.MyData.NoticeData.NoticeRepository;
import com.dortelor.Home.WebActivity;
import com.dortelor.R;

// 공지 사항
public class NoticeActivity extends Activity {

    private SharedPreferences prefs;
    private String user_id;

    private String topStatus = "공지사항";

    private NoticeAdapter noticeAdapter;

    private NoticePresenter noticePresenter;

    private Tracker mTracker;
    private DortelorApplication dortelorApp;

    private String SCREEN_NAME = "my_notice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        // Must follow setContentView, because the binding looks up rel_search in the window's view
        // tree and throws if it is not there yet.
        ButterKnife.bind(this);

        // Throws ClassCastException unless the app's Application is a DortelorApplication.
        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");

        // The top bar layout is shared, so here its search icon becomes a back icon, the search
        // field and cart are hidden, and the title text is shown.
        View view_top = ButterKnife.findById(NoticeActivity.this, R.id.d8_viewTop);
        ImageView b_ic_search = ButterKnife.findById(view_top, R.id.b_ic_search);
        b_ic_search.setImageResource(R.drawable.ic_back);
        EditText b_searchCodi_txt = ButterKnife.findById(view_top, R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);

        TextView top_txt = ButterKnife.findById(view_top, R.id.top_txt);
        top_txt.setText(topStatus);
        top_txt.setVisibility(View.VISIBLE);
        FrameLayout fl_cart = ButterKnife.findById(view_top, R.id.fl_cart);
        fl_cart.setVisibility(View.GONE);

        RecyclerView rv_notice = ButterKnife.findById(NoticeActivity.this, R.id.rv_notice);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so content
        // changes need no relayout of the list view itself.
        rv_notice.setHasFixedSize(true);
        rv_notice.setLayoutManager(llm);

        noticeAdapter = new NoticeAdapter(this, clickListener);
        rv_notice.setAdapter(noticeAdapter);

        noticePresenter = new NoticePresenter(NoticeRepository.getInstance());
        // Both setters come before start because the presenter's load callback writes into both
        // adapter roles.
        noticePresenter.setNoticeAdapterModel(noticeAdapter);
        noticePresenter.setNoticeAdapterView(noticeAdapter);

        noticePresenter.start();
    }

    /**
     * Kept in a field so the same instance serves the adapter's rows and the top bar back button.
     */
    INoticeClickListener clickListener = new INoticeClickListener() {
        @Override
        public void back() {
            NoticeActivity.this.onBackPressed();
        }

        @Override
        public void clickItem(String str_url, String title) {
            // Opens the notice page in WebActivity, passing the URL and title under the keys
            // str_url and str_title.
            Intent intent_banner = new Intent(NoticeActivity.this.getApplicationContext(), WebActivity.class);
            intent_banner.putExtra("str_url", str_url);
            intent_banner.putExtra("str_title", title);
            NoticeActivity.this.startActivity(intent_banner);
        }
    };

    /**
     * Bound to rel_search, which shows the back icon after the top bar changes in onCreate.
     */
    @OnClick(R.id.rel_search)
    void btnBack() {
        clickListener.back();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume, so coming back from WebActivity also counts as a view of this
        // screen.
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
