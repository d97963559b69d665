/*
 * Runs the FAQ screen, which has a top bar whose back icon and area leave the screen, six category
 * tabs and a keyword search box. Every choice builds a FaqFragment that carries an int type and
 * the stored user id, then swaps it into the ll_question container. A tab click calls init to
 * repaint the tab highlight and then fragmentReplace. A search first stores the trimmed keyword
 * field and then calls fragmentReplace(TYPE_FAQ7), so getFragment can copy the keyword into the
 * fragment's arguments. onCreate opens the first category, and onResume sends an analytics screen
 * view each time the screen comes back.
 */
package com.dortelor.My;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.R;

import java.util.List;

import org.apache.http.NameValuePair;

/*-----------------------------------------------------------
 * 마이 > faq TAB
 -----------------------------------------------------------*/
public class Faq extends FragmentActivity implements View.OnClickListener{

    /**
     * Text put into the header's title view in onCreate.
     */
    static final String topStatus = "FAQ";
    LinearLayout ll_question;
    TextView btn_faq1, btn_faq2, btn_faq3, btn_faq4, btn_faq5, btn_faq6;
    EditText b_searchCodi_txt, et_search;

    /**
     * Codes sent to FaqFragment as "faq_type": 0 to 5 pick a category tab and 6 picks keyword
     * search. FaqFragment declares the same values and branches on them, so both sets must stay
     * equal.
     */
    private static final int TYPE_FAQ1 = 0;
    private static final int TYPE_FAQ2 = 1;
    private static final int TYPE_FAQ3 = 2;
    private static final int TYPE_FAQ4 = 3;
    private static final int TYPE_FAQ5 = 4;
    private static final int TYPE_FAQ6 = 5;
    private static final int TYPE_FAQ7 = 6;

    RelativeLayout rel_search;
    ImageView b_ic_search, img_search;
    TextView top_txt;
    View d10_viewTop;
    FrameLayout fl_cart; //top_status

    /**
     * Screen name given to the analytics tracker before each screen-view hit in onResume.
     */
    private String SCREEN_NAME = "my_faq";
    Tracker mTracker;
    public DortelorApplication dortelorApp;

    /**
     * Trimmed search text, assigned just before a search replace; getFragment reads it only for
     * TYPE_FAQ7.
     */
    String keyword;
    List<NameValuePair> params; //파라미터
    SharedPreferences prefs;
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d10_faq);

        // The cast works only when the app's Application object is a DortelorApplication. The
        // tracker fetched from it is kept for onResume.
        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        //유저 아아디
        prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
        // An empty string is the default when no id was saved, and it is passed on to every
        // fragment as it is.
        user_id = prefs.getString("user_id", "");

        //상단
        d10_viewTop = findViewById(R.id.d10_viewTop);

        // These views are looked up inside the d10_viewTop header rather than the whole layout.
        b_ic_search = (ImageView)d10_viewTop.findViewById(R.id.b_ic_search);
        rel_search = (RelativeLayout)d10_viewTop.findViewById(R.id.rel_search);
        // The header's search icon is turned into a back arrow; onClick sends its clicks, and
        // those of rel_search, to onBackPressed.
        b_ic_search.setImageResource(R.drawable.ic_back);
        b_ic_search.setOnClickListener(this);
        rel_search.setOnClickListener(this);

        b_searchCodi_txt =(EditText)d10_viewTop.findViewById(R.id.b_searchCodi_txt);
        // The header's search field and cart are hidden so that only the title shows.
        b_searchCodi_txt.setVisibility(View.GONE);

        top_txt = (TextView)d10_viewTop.findViewById(R.id.top_txt);
        top_txt.setText(topStatus);
        top_txt.setVisibility(View.VISIBLE);

        fl_cart = (FrameLayout)d10_viewTop.findViewById(R.id.fl_cart);
        fl_cart.setVisibility(View.GONE);

        //검색창---------------------------------------------------------------------------------------
        img_search = (ImageView)findViewById(R.id.img_search);
        img_search.setOnClickListener(this);

        et_search = (EditText)findViewById(R.id.et_search);
        // Gives the keyboard a search action key, whose id the listener below checks.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView  v, int actionId, KeyEvent event) {
                boolean bResult = false;
                // Only the search action is handled; any other action returns false, so the
                // default editor handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        keyword = et_search.getText().toString().trim();
                        // Input that is empty or only spaces becomes "" after trim, so it shows a
                        // toast asking for a search term and starts no search.
                        if (keyword.equals("")){
                            Toast.makeText(getApplicationContext(), "검색어를 입력하세요", Toast.LENGTH_SHORT).show();
                        }else {
                            fragmentReplace(TYPE_FAQ7);
                            //OnEditorActionListener for software keyboard
                            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            // The keyboard is hidden only on this keyboard path; the img_search
                            // click path in onClick leaves it open.
                            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                        }
                        // Returns true for both the empty and the non-empty case, so the search
                        // key is always consumed here.
                        bResult = true;
                        break;
                }
                return bResult;
            }

        });

        //메인-----------------------------------------------------------------------------------------------------
        btn_faq1 = (TextView)findViewById(R.id.btn_faq1); btn_faq2 = (TextView)findViewById(R.id.btn_faq2);
        btn_faq3 = (TextView)findViewById(R.id.btn_faq3); btn_faq4 = (TextView)findViewById(R.id.btn_faq4);
        btn_faq5 = (TextView)findViewById(R.id.btn_faq5); btn_faq6 = (TextView)findViewById(R.id.btn_faq6);

        btn_faq1.setOnClickListener(this); btn_faq2.setOnClickListener(this);
        btn_faq3.setOnClickListener(this); btn_faq4.setOnClickListener(this);
        btn_faq5.setOnClickListener(this); btn_faq6.setOnClickListener(this);

        //*** Start TAB
        init(TYPE_FAQ1);
        // The first category loads at start, matching the tab that init just highlighted.
        fragmentReplace(TYPE_FAQ1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs on the first show and on every return, so a screen-view hit is sent each
        // time.
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds the fragment for the type and replaces whatever sits in the ll_question container. No
     * transaction is added to the back stack, so each replace discards the previous list instead
     * of stacking it.
     */
    public void fragmentReplace(int intType) {
        Fragment fragment = getFragment(intType);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.ll_question, fragment);
        // commit schedules the transaction, so the new fragment's views appear after this method
        // returns.
        ft.commit();
    }

    /**
     * Every case makes a new FaqFragment with faq_type and user_id, and only TYPE_FAQ7 also adds
     * keyword. A value outside 0 to 6 returns null, so callers pass only the constants above.
     */
    private Fragment getFragment(int intType) {
        Fragment fragment = null;
        Bundle bundle; //bundle

        switch (intType) {
            case TYPE_FAQ1:
                fragment = new FaqFragment();
                bundle = new Bundle();
                bundle.putInt("faq_type", TYPE_FAQ1);
                bundle.putString("user_id", user_id);
                fragment.setArguments(bundle);
                break;

            case TYPE_FAQ2:
                fragment = new FaqFragment();
                bundle = new Bundle();
                bundle.putInt("faq_type", TYPE_FAQ2);
                bundle.putString("user_id", user_id);
                fragment.setArguments(bundle);
                break;

            case TYPE_FAQ3:
                fragment = new FaqFragment();
                bundle = new Bundle();
                bundle.putInt("faq_type", TYPE_FAQ3);
                bundle.putString("user_id", user_id);
                fragment.setArguments(bundle);
                break;

            case TYPE_FAQ4:
                fragment = new FaqFragment();
                bundle = new Bundle();
                bundle.putInt("faq_type", TYPE_FAQ4);
                bundle.putString("user_id", user_id);
                fragment.setArguments(bundle);
                break;

            case TYPE_FAQ5:
                fragment = new FaqFragment();
                bundle = new Bundle();
                bundle.putInt("faq_type", TYPE_FAQ5);
                bundle.putString("user_id", user_id);
                fragment.setArguments(bundle);
                break;

            case TYPE_FAQ6:
                fragment = new FaqFragment();
                bundle = new Bundle();
                bundle.putInt("faq_type", TYPE_FAQ6);
                bundle.putString("user_id", user_id);
                fragment.setArguments(bundle);
                break;

            case TYPE_FAQ7:
                fragment = new FaqFragment();
                bundle = new Bundle();
                bundle.putInt("faq_type", TYPE_FAQ7);
                bundle.putString("user_id", user_id);
                // The keyword is captured when the fragment is built, so later edits to et_search
                // do not change a search already shown.
                bundle.putString("keyword", keyword);
                fragment.setArguments(bundle);
                break;

        }
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_ic_search:
            // Both the back arrow and its surrounding area go back. Because no fragment
            // transaction is on the back stack, this leaves the screen rather than stepping back
            // through tabs.
            case R.id.rel_search:
                onBackPressed();
                break;
            // Every tab case calls init first to move the highlight, then loads that category.
            // Clicking the tab that is already active still reloads its list.
            case R.id.btn_faq1:
                init(TYPE_FAQ1);
                fragmentReplace(TYPE_FAQ1);
                break;

            case R.id.btn_faq2:
                init(TYPE_FAQ2);
                fragmentReplace(TYPE_FAQ2);
                break;

            case R.id.btn_faq3:
                init(TYPE_FAQ3);
                fragmentReplace(TYPE_FAQ3);
                break;

            case R.id.btn_faq4:
                init(TYPE_FAQ4);
                fragmentReplace(TYPE_FAQ4);
                break;

            case R.id.btn_faq5:
                init(TYPE_FAQ5);
                fragmentReplace(TYPE_FAQ5);
                break;

            case R.id.btn_faq6:
                init(TYPE_FAQ6);
                fragmentReplace(TYPE_FAQ6);
                break;

            // Uses the same empty-keyword check as the keyboard action. Neither search path calls
            // init, so the last chosen tab keeps its highlight while results are shown.
            case R.id.img_search:
                keyword = et_search.getText().toString().trim();
                if (keyword.equals("")) {
                    Toast.makeText(getApplicationContext(), "검색어를 입력하세요", Toast.LENGTH_SHORT).show();
                }else {
                    fragmentReplace(TYPE_FAQ7);
                }
                break;
        }

    }

    /**
     * Resets all six tabs to a white background with black text, then inverts the chosen one. A
     * value with no case, such as TYPE_FAQ7, leaves all six in the reset style.
     */
    private void init(int intType) {
        btn_faq1.setBackgroundResource(R.color.white_00);
        btn_faq1.setTextColor(getResources().getColor(R.color.black_00));
        btn_faq2.setBackgroundResource(R.color.white_00);
        btn_faq2.setTextColor(getResources().getColor(R.color.black_00));
        btn_faq3.setBackgroundResource(R.color.white_00);
        btn_faq3.setTextColor(getResources().getColor(R.color.black_00));
        btn_faq4.setBackgroundResource(R.color.white_00);
        btn_faq4.setTextColor(getResources().getColor(R.color.black_00));
        btn_faq5.setBackgroundResource(R.color.white_00);
        btn_faq5.setTextColor(getResources().getColor(R.color.black_00));
        btn_faq6.setBackgroundResource(R.color.white_00);
        btn_faq6.setTextColor(getResources().getColor(R.color.black_00));

        // Example: TYPE_FAQ3 (2) turns btn_faq3 black with white text, and the other five keep the
        // reset colors.
        switch (intType) {
            case TYPE_FAQ1:
                btn_faq1.setBackgroundResource(R.color.black_00);
                btn_faq1.setTextColor(getResources().getColor(R.color.white_00));
                break;

            case TYPE_FAQ2:
                btn_faq2.setBackgroundResource(R.color.black_00);
                btn_faq2.setTextColor(getResources().getColor(R.color.white_00));
                break;

            case TYPE_FAQ3:
                btn_faq3.setBackgroundResource(R.color.black_00);
                btn_faq3.setTextColor(getResources().getColor(R.color.white_00));
                break;

            case TYPE_FAQ4:
                btn_faq4.setBackgroundResource(R.color.black_00);
                btn_faq4.setTextColor(getResources().getColor(R.color.white_00));
                break;

            case TYPE_FAQ5:
                btn_faq5.setBackgroundResource(R.color.black_00);
                btn_faq5.setTextColor(getResources().getColor(R.color.white_00));
                break;

            case TYPE_FAQ6:
                btn_faq6.setBackgroundResource(R.color.black_00);
                btn_faq6.setTextColor(getResources().getColor(R.color.white_00));
                break;
        }
    }
}
