/*
 * Search entry screen that shows hot keywords as tags and banner images, plus a list of the user's
 * own keywords when a user id is stored. onCreate binds the views and wires the text watcher and
 * editor listener. It then builds a SearchPresenter around the shared repository, gives it the
 * stored id and the keyword adapter in both adapter roles, and calls start last. Every tap goes
 * through the single clickListener, whose clickSearch opens SearchResult with the keyword and
 * closes this screen.
 */
package com.dortelor.Search.SearchIntro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.SearchData.SearchRepository;
import com.dortelor.Data.SearchData.SearchViewData;
import com.dortelor.Home.WebActivity;
import com.dortelor.R;
import com.dortelor.Search.SearchResult;

import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public class SearchActivity extends Activity implements ISearchContract.view, TextView.OnEditorActionListener{
    /**
     * Bound by ButterKnife.bind in onCreate; these fields are null before that call, so no code
     * may touch them earlier.
     */
    @BindView(R.id.tag_group) TagGroup tag_group;
    @BindView(R.id.fl_recent_search) FrameLayout fl_recent_search;
    @BindView(R.id.search_codi) EditText et_search;
    @BindView(R.id.scrollview) ScrollView scrollView;
    @BindView(R.id.rel_x) RelativeLayout rel_delete_keyword;
    @BindView(R.id.ll_for_banner) LinearLayout ll_for_banner;

    private SearchPresenter searchPresenter;
    private UserKeywordAdapter userKeywordAdapter;
    private LinearLayoutManager llm;
    private SharedPreferences prefs;
    /**
     * Empty string when no id is saved; clickEditText uses that emptiness to decide whether to
     * reveal the recent-search frame.
     */
    private String user_id;

    /**
     * Shared tracker taken from the application class; onResume sends a screen view through it.
     */
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must run right after setContentView so the bound fields exist before the listeners below
        // use them.
        ButterKnife.bind(this);

        mTracker = DortelorApplication.mTracker;

        // Same preferences file that SearchResult reads; an absent user_id gives the empty string.
        prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");

        RecyclerView rv_searchList = ButterKnife.findById(this, R.id.rv_searchList);

        et_search.setOnEditorActionListener(this);
        // The clear-text button starts hidden, and the text watcher shows it once text is typed.
        rel_delete_keyword.setVisibility(View.GONE);
        et_search.addTextChangedListener(textWatcher);

        //recycler view set up
        llm = new LinearLayoutManager(this);
        // Tells RecyclerView that its own size does not depend on adapter contents, so item
        // changes can skip a full relayout.
        rv_searchList.setHasFixedSize(true);
        rv_searchList.setLayoutManager(llm);

        // The adapter receives the same shared click listener for its row actions.
        userKeywordAdapter = new UserKeywordAdapter(clickListener);
        rv_searchList.setAdapter(userKeywordAdapter);

        //presenter setting
        searchPresenter = new SearchPresenter(SearchRepository.getInstance(), this);
        searchPresenter.setParam(prefs.getString("user_id", ""));
        // One adapter object serves as both the model role and the view role.
        searchPresenter.setSearchAdapterModel(userKeywordAdapter);
        searchPresenter.setSearchAdapterView(userKeywordAdapter);
        searchPresenter.start();
    }

    @OnClick(R.id.rel_x)
    void btnDelete(){
        clickListener.clickDeleteKeyword();
    }
    @OnClick(R.id.rel_right)
    void btnX(){
        clickListener.clickX();
    }
    @OnClick(R.id.search_codi)
    void btnEditText(){
        clickListener.clickEditText();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A screen view is sent on every resume, so coming back from another screen counts again.
        String SCREEN_NAME = "search";
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Replaces the tag set; a tapped tag takes the same clickSearch path as the keyboard search
     * key.
     */
    @Override
    public void showHotKeyword(List<String> topKeywords) {
        tag_group.setTags(topKeywords);
        tag_group.setOnTagClickListener(new TagGroup.OnTagClickListener(){

            @Override
            public void onTagClick(String tag) {
                clickListener.clickSearch(tag);
            }
        });
    }
    /**
     * Adds one full-width ImageView per banner to ll_for_banner without removing existing
     * children, so each call appends more rows.
     */
    @Override
    public void showBanner(final List<SearchViewData.Banner> bannerList) {
        final int img_height;
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Height is 120 dp on screens under 2560 px tall and 130 dp otherwise; for example, 1920
        // px with density 3.0 gives round(120 × 3.0) = 360 px.
        if(dm.heightPixels< 2560)
            img_height = (int) Math.round(120 * dm.density);
        else
            img_height = (int) Math.round(130 * dm.density);

        // A single LayoutParams instance is shared by all banner views.
        RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, img_height);
        ImageView[] imageView = new ImageView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            imageView[i] = new ImageView(this);
            imageView[i].setLayoutParams(img_params);
            imageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide is given the application context, so the load is tied to the application's
            // lifecycle rather than this activity's.
            Glide.with(getApplicationContext()).load(bannerList.get(i).getBannerImgURL()).into(imageView[i]);
            // A final copy of the loop index lets the click callback capture it and look up that
            // banner's URL when tapped.
            final int final_i = i;
            imageView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.clickBanner(bannerList.get(final_i).getBannerURL());
                }
            });
            ll_for_banner.addView(imageView[i]);
        }
    }

    /**
     * Central handler for taps from the buttons, the tag group, the banners and the keyword
     * adapter.
     */
    IClickListener clickListener = new IClickListener() {
        @Override
        public void clickX() {
            // finish only requests closing, so clearData below still runs; onDestroy also calls
            // clearData.
            finish();
            searchPresenter.clearData();
        }

        @Override
        public void clickEditText() {
            // With no stored id, nothing changes; otherwise the recent-search frame replaces the
            // hot-keyword scroll view.
            if(!user_id.equals("")) {
                fl_recent_search.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        }

        @Override
        public void clickDeleteKeyword() {
            // Emptying the text also hides this button through the text watcher.
            et_search.setText("");
        }

        @Override
        public void clickSearch(String keyword) {
            Intent intent = new Intent(SearchActivity.this, SearchResult.class);
            intent.putExtra("keyword", keyword);
            startActivity(intent);
            // Closing after the launch means back from SearchResult skips this screen.
            finish();
        }

        @Override
        public void clickDeleteUserKeyword(String keyword, int position) {
            // The presenter gets both the keyword and its row position.
            searchPresenter.deleteUserKeyword(keyword, position);
        }

        @Override
        public void clickBanner(String bannerUrl) {
            Intent intent = new Intent(SearchActivity.this, WebActivity.class);
            intent.putExtra("str_url", bannerUrl);
            intent.putExtra("str_title", "DORTELOR");
            startActivity(intent);
        }
    };

    /**
     * Only afterTextChanged acts: the clear button is visible exactly while the field holds at
     * least one character.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable edit) {
            String s = edit.toString();
            if (s.length() > 0)
                rel_delete_keyword.setVisibility(View.VISIBLE);
            else
                rel_delete_keyword.setVisibility(View.GONE);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Empty text shows a toast instead of searching.
        // Returning false leaves the default keyboard handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The text is sent as typed, without trimming, so a string of spaces is not treated as
            // empty.
            String keyword = String.valueOf(et_search.getText());
            if (keyword.equals("")) {
                Toast.makeText(getApplicationContext(), "원하는 코디를 입력하세요", Toast.LENGTH_SHORT).show();
            } else {
                clickListener.clickSearch(keyword);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases presenter data however the screen goes away, including system back.
        searchPresenter.clearData();
    }
}
