/*
 * Search results screen with three swipeable pages, codi, item and user, all built from the
 * keyword in the launching intent. onCreate shows a loading indicator, builds the pager, reads the
 * keyword and the stored user id and index, and finally calls init(0) to highlight the first tab.
 * A new search from the box or the go button closes this screen and starts a fresh instance with
 * the new keyword, rather than updating the current pages. Tab taps and page swipes both go
 * through init, which resets all tab colors and then highlights the chosen one.
 */
package com.dortelor.Search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortelor.CodyList.CodyListFragment;
import com.dortelor.CodyList.CodyListPresenter;
import com.dortelor.CodyList.ICodyListContract;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Data.CodyListData.CodyRepository;
import com.dortelor.Data.CodyListData.InputCodyParam;
import com.dortelor.R;

public class SearchResult extends FragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Type code handed to CodyListFragment for the first page.
     */
    private static final int TYPE_CODI = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_USER = 2;
    public DortelorApplication dortelorApp;
    String keyword;
    int list_term;
    int list_type;
    LinearLayout ll_mainLayout;
    EditText et_search_codi;
    ImageView img_search_go;
    int type_lv_gv;
    ImageButton ea_exit_erase;
    RelativeLayout rel_right;
    String user_id;
    /**
     * Empty string when absent; passed to the codi and item pages.
     */
    String user_idx;
    SharedPreferences prefs;
    TextView txt_main_tab_codi, txt_main_tab_item, txt_main_tab_user;
    View view_tab_codi, view_tab_item, view_tab_user;
    ViewPager vp_news;
    SectionPagerAdapter mSectionPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored from saved state, so the pager builds and wires every page
        // again through getItem.
        super.onCreate(null);

        setContentView(R.layout.activity_eb_search_result);
        // The cast holds only if the manifest declares DortelorApplication as the application
        // class.
        dortelorApp = (DortelorApplication) getApplicationContext();

        // getItem dismisses this indicator when it builds the item or user page, and onDestroy
        // dismisses it in any case.
        DortelorLoading.show(this);

        txt_main_tab_codi = (TextView) findViewById(R.id.txt_main_tab_codi);
        txt_main_tab_item = (TextView) findViewById(R.id.txt_main_tab_item);
        view_tab_item = findViewById(R.id.view_tab_item);
        view_tab_codi = findViewById(R.id.view_tab_codi);
        view_tab_user = findViewById(R.id.view_tab_user);

        txt_main_tab_codi.setOnClickListener(this);
        txt_main_tab_item.setOnClickListener(this);
        txt_main_tab_codi.setTextColor(getResources().getColor(R.color.black_00));
        view_tab_codi.setBackgroundColor(getResources().getColor(R.color.black_00));

        txt_main_tab_user = (TextView) findViewById(R.id.txt_main_tab_user);
        txt_main_tab_user.setOnClickListener(this);

        vp_news = (ViewPager) findViewById(R.id.vp_news);
        mSectionPagerAdapter = new SectionPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        vp_news.setAdapter(mSectionPagerAdapter);
        // Swipes keep the tab strip in step, because each newly selected page runs init.
        vp_news.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // init sets the current item to the page already shown; ViewPager ignores setting
                // its current item again, so this does not loop.
                init(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Intent intent = getIntent();
        // getItem reads keyword, user_id and user_idx from fields, so they need values before the
        // pager builds its pages; if the intent has no keyword, the pages receive null.
        keyword = intent.getStringExtra("keyword");

        list_term = intent.getIntExtra("list_term", 3);
        list_type = intent.getIntExtra("list_type", 1);
        type_lv_gv = intent.getIntExtra("type_lv_gv", 1);

        et_search_codi = (EditText) findViewById(R.id.et_search_codi);
        et_search_codi.setText(keyword);
        // Cursor moves to the end so typing extends the previous keyword.
        et_search_codi.setSelection(et_search_codi.length());
        et_search_codi.setOnClickListener(this);
        // The search action lets the listener below treat the keyboard's action key as a new
        // search.
        et_search_codi.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search_codi.setInputType(InputType.TYPE_CLASS_TEXT);
        et_search_codi.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty box still searches here, with an empty keyword.
                boolean handled = true;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: {
                        keyword = et_search_codi.getText().toString();

                        // The old screen is closed before the new one starts, so back does not
                        // return to the old results.
                        finish();
                        Intent intent = new Intent(getApplicationContext(), SearchResult.class);
                        intent.putExtra("keyword", keyword);
                        startActivity(intent);
                        break;
                    }
                    default:
                        // Any other editor action shows a toast and returns false, leaving default
                        // handling in place.
                        Toast.makeText(getApplicationContext(), "기본", Toast.LENGTH_LONG).show();
                        handled = false;
                        break;
                }

                return handled;
            }
        });


        final InputMethodManager _immKeyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        ll_mainLayout = (LinearLayout) findViewById(R.id.ll_mainLayout);
        ll_mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the keyboard only while an editor is connected to
                // the input method.
                if (_immKeyboard.isAcceptingText()) {
                    _immKeyboard.hideSoftInputFromWindow(et_search_codi.getWindowToken(), 0);
                }
            }
        });

        // Registered after setText(keyword), so the initial keyword does not trigger it;
        // ea_exit_erase is assigned further down in onCreate, before any later edit can fire.
        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable edit) {
                String s = edit.toString();
                if (s.length() > 0) {
                    ea_exit_erase.setVisibility(View.VISIBLE);
                } else {
                    ea_exit_erase.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        et_search_codi.addTextChangedListener(textWatcher);

        img_search_go = (ImageView) findViewById(R.id.img_search_go);
        img_search_go.setOnClickListener(this);

        ea_exit_erase = (ImageButton) findViewById(R.id.ea_exit_erase);
        ea_exit_erase.setOnClickListener(this);
        ea_exit_erase.setVisibility(View.GONE);

        rel_right = (RelativeLayout) findViewById(R.id.rel_right);
        rel_right.setOnClickListener(this);

        prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
        // 사용자 user id
        user_id = prefs.getString("user_id", "");
        // 사용자 user idx
        user_idx = prefs.getString("user_idx", "");
        // Highlights the codi tab and selects page 0 once every field is set.
        init(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading indicator even if no page dismissed it.
        DortelorLoading.dismiss();
    }


    /**
     * On the done action, an empty box shows a toast and any other text restarts this screen with
     * it; returning false keeps default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


        if (actionId == EditorInfo.IME_ACTION_DONE) {
            keyword = et_search_codi.getText().toString();
            if (keyword.equals("")) {
                Toast.makeText(getApplicationContext(), "원하는 코디를 입력하세요", Toast.LENGTH_SHORT).show();
            } else {
                finish();
                Intent intent = new Intent(getApplicationContext(), SearchResult.class);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
            }
        }

        return false;
    }

    /**
     * Dims all three tabs, then darkens the one at position and moves the pager there; a position
     * outside 0 to 2 leaves every tab dimmed and the page unchanged.
     */
    private void init(int position) {
        txt_main_tab_codi
                .setTextColor(getResources().getColor(R.color.black_00_90));
        view_tab_codi
                .setBackgroundColor(getResources().getColor(R.color.black_00_90));
        txt_main_tab_user
                .setTextColor(getResources().getColor(R.color.black_00_90));
        view_tab_user
                .setBackgroundColor(getResources().getColor(R.color.black_00_90));
        txt_main_tab_item
                .setTextColor(getResources().getColor(R.color.black_00_90));
        view_tab_item
                .setBackgroundColor(getResources().getColor(R.color.black_00_90));
        switch (position) {
            case 0:
                txt_main_tab_codi.setTextColor(getResources().getColor(
                        R.color.black_00));
                view_tab_codi.setBackgroundColor(getResources().getColor(
                        R.color.black_00));
                vp_news.setCurrentItem(0);
                break;
            case 1:
                txt_main_tab_item.setTextColor(getResources().getColor(
                        R.color.black_00));
                view_tab_item.setBackgroundColor(getResources().getColor(
                        R.color.black_00));
                vp_news.setCurrentItem(1);
                break;
            case 2:
                txt_main_tab_user.setTextColor(getResources().getColor(
                        R.color.black_00));
                view_tab_user.setBackgroundColor(getResources().getColor(
                        R.color.black_00));
                vp_news.setCurrentItem(2);
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ea_exit_erase:
                et_search_codi.setText("");
                break;
            case R.id.txt_main_tab_codi:
                init(0);
                break;
            case R.id.txt_main_tab_item:
                init(1);
                break;
            case R.id.txt_main_tab_user:
                init(2);
                break;
            case R.id.img_search_go:
                // The go button searches with whatever the box holds, including an empty string.
                keyword = et_search_codi.getText().toString();
                finish();
                Intent intent = new Intent(getApplicationContext(), SearchResult.class);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
                break;
            case R.id.rel_right:
                // Closes this screen without starting another.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Builds each of the three pages on demand from the activity's current keyword and user
     * fields. FragmentPagerAdapter keeps created fragments in the fragment manager and calls
     * getItem only for pages it does not already hold.
     */
    private class SectionPagerAdapter extends FragmentPagerAdapter {
        Context mContext;

        public SectionPagerAdapter(Context context, FragmentManager fm) {
            super(fm);

            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case 0:// 코디검색
                {
                    // The codi page gets its inputs through a presenter wired to the fragment
                    // rather than through arguments.
                    fragment = new CodyListFragment(TYPE_CODI);

                    ICodyListContract.Presenter presenter = new CodyListPresenter(CodyRepository.getInstance());
                    // The cast relies on CodyListFragment implementing the list view contract.
                    presenter.setListView((ICodyListContract.view) fragment);

                    InputCodyParam param = new InputCodyParam();
                    param.setmSearch_value(keyword);
                    // Results are requested in "hot" order.
                    param.setmOrder("hot");
                    param.setmUser_idx(user_idx);
                    presenter.setParams(param);


                    break;
                }
                case 1:// 아이템 검색
                {
                    // Item and user pages take their inputs as arguments; user_idx goes only to
                    // the item page.
                    fragment = new ResultItemFragment(mContext);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user_id);
                    bundle.putString("user_idx", user_idx);
                    bundle.putString("keyword", keyword);
                    fragment.setArguments(bundle);
                    // Dismissed here, at the moment the page object is created.
                    DortelorLoading.dismiss();
                    break;
                }
                case 2:// 사용자 검색
                {
                    fragment = new ResultUserFragment(mContext);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user_id);
                    bundle.putString("keyword", keyword);
                    fragment.setArguments(bundle);
                    DortelorLoading.dismiss();
                    break;
                }
            }
            // Any position other than 0, 1 or 2 returns null; getCount keeps requested positions
            // within that range.
            return fragment;
        }

        @Override
        public int getCount() {

            // Must match the three cases in getItem and the three tabs that init highlights.
            return 3;
        }
    }
}
