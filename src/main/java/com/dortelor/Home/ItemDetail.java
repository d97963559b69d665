/*
 * Shows one product's detail screen. onCreate binds the views, reads the signed-in user from
 * preferences and the item index from the launching intent, shows a loading overlay, and starts
 * two background requests. LoadItemDetail posts user_id and item_idx to the detail endpoint and
 * then, on the UI thread, fills the name, prices, brand text, optional embedded video, image pager
 * with thumbnail strip, zoomable content image and up to two related codi cards. LoadAlarm fetches
 * the item's evaluations and shows how many there are. Two tabs swap an info or a refund fragment
 * into one container, and the click handler routes taps to the cart, order, comment, chat, share
 * and closet actions.
 */
package com.dortelor.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.AdjustableImageView;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.Pay.CartActivity;
import com.dortelor.Pay.OrderListActivity;
import com.dortelor.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The activity is the click listener for every view registered with setOnClickListener(this) in
 * onCreate, and onClick tells them apart by view id.
 */
public class ItemDetail extends FragmentActivity implements View.OnClickListener {
    /**
     * Opened in onCreate from "DortelorPreferences". It supplies user_id, user_idx and alarm_video
     * once at creation, and cart_cnt again on every resume.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    public static InputMethodManager imm;
    ViewPager pager;
    /**
     * Tab indexes passed to init, fragmentReplace and getFragment. Only TYPE_ITEM_INFO and
     * TYPE_ITEM_REFUND have cases in those switches.
     */
    private static final int TYPE_ITEM_INFO = 0;
    private static final int TYPE_ITEM_COMMENT = 1;
    private static final int TYPE_ITEM_REFUND = 2;
    /**
     * True means the collapsible info section ll_item_info is hidden and its arrow points down, so
     * the next tap on rel_item_info_tab expands it.
     */
    boolean check_info_tab;

    /**
     * Read in onCreate and defaults to true when the key has never been stored.
     */
    boolean alarm_video;
    LinearLayout ll_item_info;
    LinearLayout ll_item_comment;
    TextView txt_item_info;
    TextView txt_item_commentcnt;
    TextView txt_item_refund;
    TextView txt_name, txt_price, txt_cart_cnt;
    TextView txt_ori_price;
    TextView txt_top_item_name;
    TextView txt_comment_cnt1, txt_comment_cnt2;
    TextView txt_like_cnt1, txt_like_cnt2;
    TextView comment_count;
    TextView h_item_sale;
    TextView tv_cate, tv_factory, tv_country, tv_item_detail, txt_brand_info;
    TextView txt_see_more, txt_brand_name;
    ImageView img_item_detail;
    ImageView img_going_top, img_item_tab_arrow, img_cover;
    ImageView img_codi1, img_codi2;
    ImageView img_back, img_top_cart;
    AdjustableImageView img_item_detail_lowapi;
    WebView img_video;
    RelativeLayout rel_other_codi1, rel_other_codi2, rel_top, rel_other_codi, rel_cart, rel_loading;
    RelativeLayout rel_bottom, rel_back, rel_item_info_tab, rel_share, rel_item_all;
    RelativeLayout rel_comment_exist;
    LinearLayout ll_cart, ll_question, ll_closet;
    LinearLayout ll_bottom, ll_item_thumbnail;

    ScrollView sv_main;
    FrameLayout fl_cart;
    View view_tab_iteminfo, view_tab_itemrefund, view_tab_item;
    View view, view_other_codi;

    /**
     * codi_id comes from the intent and is forwarded to OrderListActivity. other_codi_idx1 and
     * other_codi_idx2 hold the codi indexes that the two related cards open.
     */
    int codi_id, cart_cnt, other_codi_idx1, other_codi_idx2;
    /**
     * img_cnt is the size of array_images after the detail loads, and the pager reads it as its
     * page count. check_video stays 0 until the response arrives, becomes 1 when a video is
     * embedded and 2 when there is none. Only 1 makes onResume and onPause forward to the WebView.
     */
    int width, height, img_cnt, check_video, other_codi_cnt;
    /**
     * item_idx defaults to 0 when the intent has no extra. A value of 1 in type_after_buy or
     * type_from_push makes the on-screen back button open Home instead of going back.
     */
    int item_idx, type_after_buy, type_from_push;
    /**
     * str_share stays null until the detail response sets it to DortelorApplication.SHARE_ITEM
     * followed by the item index.
     */
    String user_idx, user_id, item_name, item_video_id, str_share;

    /**
     * Sized to img_cnt once the images are known. Each slot's tag is its own index, and the pager
     * uses that index to jump.
     */
    ImageView[] img_item_thumbnail;

    /**
     * Adds pinch zoom to whichever content image view the API level selects in LoadItemDetail.
     */
    PhotoViewAttacher mAttacher;

    CustomAdapter adapter_vp;

    public DortelorApplication dortelorApp;
    Tracker mTracker;
    /**
     * Shared request body. onCreate fills it for the detail request, and LoadCloset and LoadAlarm
     * each assign a new list inside doInBackground before posting.
     */
    List<NameValuePair> params;
    private Handler mHandler;
    /**
     * Each endpoint is DortelorApplication.MAPSSIURL with a port and path appended. All of them
     * are posted through JSONParser.makeHttpRequest.
     */
    String url_item_detail = DortelorApplication.MAPSSIURL + ":8080/item/detail";
    /**
     * Pager images in display order: the main image, then side, back and up to six other shots.
     * Entries are only ever appended, in LoadItemDetail.onPostExecute.
     */
    ArrayList<ItemData> array_images = new ArrayList<>();
    /**
     * Filled with one ItemData per related codi in the response. The two visible cards read their
     * values straight from the JSON array instead.
     */
    ArrayList<ItemData> array_otherCodi = new ArrayList<>();
    String item_size = "";
    /**
     * Groups thousands with commas. For example, 39000 is formatted as "39,000" before the
     * currency suffix is added.
     */
    DecimalFormat df = new DecimalFormat("#,###");

    String url_storage_insert = DortelorApplication.MAPSSIURL + ":8080/user/storage_insert";
    String url_item_comment = DortelorApplication.MAPSSIURL + ":8080/item/evaluation";
    /**
     * Sent as the Analytics screen name on every resume. The product hit in LoadItemDetail sends
     * its own name.
     */
    private String SCREEN_NAME = "itemdetail";

    /**
     * The activity registers itself with the shared ActivityManager in onCreate.
     */
    private ActivityManager am = ActivityManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized inside the same check, so both libraries are skipped when the
        // Facebook SDK is already set up in this process.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            Fresco.initialize(this);
        }
        setContentView(R.layout.activity_h_item_detail);
        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();
        am.addActivity(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mHandler = new Handler();
        // The overlay stays up until LoadItemDetail finishes, with or without data, or until
        // onDestroy dismisses it.
        DortelorLoading.show(ItemDetail.this);
        prefs = this.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        // These fall back to empty strings when nobody is signed in, and they are sent in requests
        // as they are.
        user_id = prefs.getString("user_id", "");
        user_idx = prefs.getString("user_idx", "");
        alarm_video = prefs.getBoolean("alarm_video", true);

        rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);
        rel_other_codi = (RelativeLayout) findViewById(R.id.rel_other_codi);
        // A tap on the bottom bar opens the order list, the same as ll_cart.
        rel_bottom.setOnClickListener(this);

        img_top_cart = (ImageView) findViewById(R.id.img_top_cart);
        img_top_cart.setOnClickListener(this);

        ll_cart = (LinearLayout) findViewById(R.id.ll_cart);
        ll_closet = (LinearLayout) findViewById(R.id.ll_closet);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);

        ll_cart.setOnClickListener(this);
        ll_closet.setOnClickListener(this);
        ll_question.setOnClickListener(this);

        rel_comment_exist = (RelativeLayout) findViewById(R.id.rel_comment_exist);
        rel_comment_exist.setOnClickListener(this);

        txt_name = (TextView) findViewById(R.id.h_item_name);
        txt_price = (TextView) findViewById(R.id.h_item_price);
        txt_brand_name = (TextView) findViewById(R.id.txt_brand_name);
        txt_brand_info = (TextView) findViewById(R.id.txt_brand_info);

        img_back = (ImageView) findViewById(R.id.img_back);
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        img_back.setOnClickListener(this);
        rel_back.setOnClickListener(this);
        rel_share = (RelativeLayout) findViewById(R.id.rel_share);
        rel_share.setOnClickListener(this);
        fl_cart = (FrameLayout) findViewById(R.id.fl_cart);
        fl_cart.setOnClickListener(this);

        txt_top_item_name = (TextView) findViewById(R.id.txt_top_item_name);
        txt_ori_price = (TextView) findViewById(R.id.h_item_oriprice);
        // The strike-through flag is OR-ed onto the existing paint flags, so the original price
        // shows crossed out while the other flags stay set.
        txt_ori_price.setPaintFlags(txt_ori_price.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);

        pager = (ViewPager) findViewById(R.id.PAGER_ITEM_DETAIL_VIEW);
        txt_item_info = (TextView) findViewById(R.id.txt_item_info);
        txt_item_info.setOnClickListener(this);
        txt_item_refund = (TextView) findViewById(R.id.txt_item_refund);
        txt_item_refund.setOnClickListener(this);
        view_tab_iteminfo = findViewById(R.id.view_tab_iteminfo);
        view_tab_itemrefund = findViewById(R.id.view_tab_itemrefund);
        view_tab_item = findViewById(R.id.view_tab_item);

        ll_item_comment = (LinearLayout) findViewById(R.id.ll_item_comment);
        ll_item_comment.setOnClickListener(this);

        h_item_sale = (TextView) findViewById(R.id.h_item_sale);
        rel_item_info_tab = (RelativeLayout) findViewById(R.id.rel_item_info_tab);
        rel_item_info_tab.setOnClickListener(this);

        rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
        ll_item_info = (LinearLayout) findViewById(R.id.ll_item_info);

        img_item_tab_arrow = (ImageView) findViewById(R.id.img_item_tab_arrow);
        img_item_detail = (ImageView) findViewById(R.id.img_item_detail);
        img_item_detail_lowapi = (AdjustableImageView) findViewById(R.id.img_item_detail_lowapi);
        img_going_top = (ImageView) findViewById(R.id.img_going_top);
        img_cover = (ImageView) findViewById(R.id.img_cover);

        sv_main = (ScrollView) findViewById(R.id.sv_main);

        tv_cate = (TextView) findViewById(R.id.h_brand_cate);
        tv_factory = (TextView) findViewById(R.id.h_brand_factory);
        tv_country = (TextView) findViewById(R.id.h_brand_madeby);
        tv_item_detail = (TextView) findViewById(R.id.h_item_about);

        img_going_top.setOnClickListener(this);

        // init 은 첫번째 탭이 기본 출력값
        check_info_tab = true;
        // Highlights the info tab's text and underline. It needs the tab views found just above.
        init(TYPE_ITEM_INFO);

        // onDestroy sets this to null, and LoadItemDetail.onPostExecute checks for that null to
        // skip updating a screen that is already gone.
        img_video = (WebView) findViewById(R.id.img_video);
        img_video.setOnClickListener(this);


        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        Intent intent = getIntent();
        // Missing extras default to 0, and for the two type flags 0 keeps the normal back
        // behaviour.
        item_idx = intent.getIntExtra("item_idx", 0);
        codi_id = intent.getIntExtra("codi_id", 0);
        type_after_buy = intent.getIntExtra("type_after_buy", 0);
        type_from_push = intent.getIntExtra("type_from_push", 0);

        view_other_codi = findViewById(R.id.view_other_codi);

        rel_other_codi1 = (RelativeLayout) view_other_codi.findViewById(R.id.rel_other_codi1);
        rel_other_codi2 = (RelativeLayout) view_other_codi.findViewById(R.id.rel_other_codi2);
        rel_top = (RelativeLayout) view_other_codi.findViewById(R.id.rel_top);
        // Hides the header row of the included related-codi layout. TextView.GONE is the same
        // constant as View.GONE.
        rel_top.setVisibility(TextView.GONE);
        txt_see_more = (TextView) view_other_codi.findViewById(R.id.txt_see_more);
        img_codi1 = (ImageView) view_other_codi.findViewById(R.id.img_other_codi1);
        img_codi2 = (ImageView) view_other_codi.findViewById(R.id.img_other_codi2);
        txt_like_cnt1 = (TextView) view_other_codi.findViewById(R.id.txt_like_cnt1);
        txt_like_cnt2 = (TextView) view_other_codi.findViewById(R.id.txt_like_cnt2);
        txt_comment_cnt1 = (TextView) view_other_codi.findViewById(R.id.txt_comment1);
        txt_comment_cnt2 = (TextView) view_other_codi.findViewById(R.id.txt_comment2);

        // Shows the info fragment first. item_name is still null at this point, and only the
        // refund fragment's arguments use it.
        fragmentReplace(TYPE_ITEM_INFO);

        // 상품 데이터 받아오기
        params = new ArrayList<>();
        // These must be in place before execute, because LoadItemDetail.doInBackground reads the
        // params field rather than its arguments.
        params.add(new BasicNameValuePair("user_id", user_id));
        params.add(new BasicNameValuePair("item_idx", Integer.toString(item_idx)));

        // Starts the detail request. Its onPostExecute fills most of the screen and dismisses the
        // loading overlay.
        new LoadItemDetail().execute();

        // Both count views must be found before LoadAlarm starts, because its onPostExecute writes
        // to them.
        comment_count = (TextView) findViewById(R.id.comment_cnt);
        txt_item_commentcnt = (TextView) findViewById(R.id.txt_item_commentcnt);
        new LoadAlarm().execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the soft keyboard hidden whenever this window comes back to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The WebView is resumed only when a video was actually embedded (check_video == 1).
        if (check_video == 1) {
            img_video.onResume();
        }

        editor = prefs.edit();

        rel_cart = (RelativeLayout) findViewById(R.id.rel_cart);
        txt_cart_cnt = (TextView) findViewById(R.id.txt_cart_cnt);
        // A stored count of 0, or no stored count, hides the badge. Any other value is shown as
        // plain text, for example 3 as "3".
        cart_cnt = prefs.getInt("cart_cnt", 0);
        if (cart_cnt == 0) {
            rel_cart.setVisibility(RelativeLayout.GONE);
        } else {
            rel_cart.setVisibility(RelativeLayout.VISIBLE);
            txt_cart_cnt.setText(String.valueOf(cart_cnt));
        }
    }

    /**
     * Replaces whatever is in fl_item_detail with a new fragment built by getFragment. The
     * transaction is not added to the back stack, so Back never returns to the previous tab.
     * commit schedules the change rather than applying it at once.
     */
    public void fragmentReplace(int reqNewFragmentIndex) {

        Fragment newFragment = null;

        newFragment = getFragment(reqNewFragmentIndex);

        // replace fragment
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Replace whatever is in the fragment_container view with this fragment
        transaction.replace(R.id.fl_item_detail, newFragment);

        // Commit the transaction
        transaction.commit();

    }

    /**
     * A new fragment is created on every call, with its arguments packed into a Bundle. The refund
     * fragment also gets user_idx and item_name, and item_name is null until the detail response
     * arrives.
     */
    private Fragment getFragment(int idx) {

        Fragment newFragment = null;

        switch (idx) {

            case TYPE_ITEM_INFO:
                newFragment = new ItemInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("item_idx", item_idx);
                bundle.putString("user_id", user_id);
                newFragment.setArguments(bundle);
                break;

            case TYPE_ITEM_REFUND:
                newFragment = new ItemRefundFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("item_idx", item_idx);
                bundle2.putString("user_id", user_id);
                bundle2.putString("user_idx", user_idx);
                bundle2.putString("item_name", item_name);
                newFragment.setArguments(bundle2);
                break;
        }

        return newFragment;
    }

    /**
     * First resets both tab labels, both underlines and the shared view_tab_item line to the
     * dimmed colour, then darkens only the selected tab. view_tab_item always stays dimmed.
     */
    private void init(int idx) {

        txt_item_info.setTextColor(getResources().getColor(R.color.black_00_90));
        view_tab_iteminfo.setBackgroundColor(getResources().getColor(R.color.black_00_90));
        txt_item_refund.setTextColor(getResources().getColor(R.color.black_00_90));
        view_tab_itemrefund.setBackgroundColor(getResources().getColor(R.color.black_00_90));
        view_tab_item.setBackgroundColor(getResources().getColor(R.color.black_00_90));

        switch (idx) {
            case TYPE_ITEM_INFO:

                txt_item_info.setTextColor(getResources().getColor(R.color.black_00));
                view_tab_iteminfo.setBackgroundColor(getResources().getColor(R.color.black_00));


                break;

            case TYPE_ITEM_REFUND:
                txt_item_refund.setTextColor(getResources().getColor(R.color.black_00));
                view_tab_itemrefund.setBackgroundColor(getResources().getColor(R.color.black_00));
                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (type_after_buy == 1) {
            // 구매 완료 후 닫기 버튼 시 제일 처음 액티비티로 돌아가게 함
            finish();
            // Pauses the WebView so an embedded video stops playing while the activity closes.
            img_video.onPause();
            Intent intent = new Intent(getApplicationContext(), Home.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
            img_video.stopLoading();
            finish();
        }
    }

    /**
     * The WebView is destroyed and then nulled before super.onDestroy. LoadItemDetail relies on
     * that null to notice that the screen is gone.
     */
    protected void onDestroy() {
        img_video.destroy();
        img_video = null;
        super.onDestroy();
        DortelorLoading.dismiss();
    }

    public void onPause() {
        // The WebView is paused only when a video was embedded, which mirrors onResume.
        super.onPause();
        if (check_video == 1) {
            img_video.onPause();
        }
    }


    @Override
    public void onClick(View view) {
        // OrderListActivity receives the item as an int array with one element, so this one-slot
        // array wraps item_idx.
        int[] send_item_idx = new int[1];
        switch (view.getId()) {
            case R.id.fl_cart:
                // Each action that needs an account is gated by DortelorApplication.checkAuth, and
                // nothing happens here when it returns false.
                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.img_back:
            case R.id.rel_back:

                // The on-screen back button opens Home when the screen was reached after a
                // purchase or from a push. The system Back key checks only the purchase flag, in
                // onBackPressed.
                if (type_after_buy == 1 || type_from_push == 1) {
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Home.class);
                    startActivity(intent);
                } else {
                    onBackPressed();
                    finish();
                }
                break;

            case R.id.img_going_top:
                // Scrolls the main ScrollView back to its top.
                sv_main.fullScroll(View.FOCUS_UP);
                break;

            case R.id.ll_closet:
                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    // Sends the closet request in the background. Its response message is shown as
                    // a toast.
                    new LoadCloset().execute();
                }
                break;

            case R.id.txt_item_info:
                // Restores the views that the refund tab hid, sets check_info_tab back to true and
                // points the arrow down. ll_item_info is not shown here, so the info section comes
                // back collapsed.
                init(TYPE_ITEM_INFO);
                fragmentReplace(TYPE_ITEM_INFO);
                ll_bottom.setVisibility(LinearLayout.VISIBLE     );
                rel_item_info_tab.setVisibility(RelativeLayout.VISIBLE);
                img_item_detail.setVisibility(ImageView.VISIBLE);
                tv_item_detail.setVisibility(View.VISIBLE);
                check_info_tab = true;
                img_item_tab_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_black));
                break;

            case R.id.txt_item_refund:
                // The refund tab hides the bottom bar, the info header and section, the content
                // image, its loading view and the detail text, so only the refund fragment
                // remains.
                init(TYPE_ITEM_REFUND);
                fragmentReplace(TYPE_ITEM_REFUND);
                ll_bottom.setVisibility(LinearLayout.GONE);
                rel_item_info_tab.setVisibility(RelativeLayout.GONE);
                img_item_detail.setVisibility(ImageView.GONE);
                ll_item_info.setVisibility(LinearLayout.GONE);
                rel_loading.setVisibility(RelativeLayout.GONE);
                tv_item_detail.setVisibility(View.GONE);
                break;

            case R.id.img_top_cart:
                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ll_cart:
                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    // ll_cart and rel_bottom open the order list with identical extras, with
                    // type_from set to 1.
                    send_item_idx[0] = item_idx;
                    Intent intent = new Intent(getApplicationContext(), OrderListActivity.class);
                    intent.putExtra("item_idx", send_item_idx);
                    intent.putExtra("codi_id", codi_id);
                    intent.putExtra("type_from", 1);
                    startActivity(intent);
                }
                break;

            case R.id.ll_item_comment:
            case R.id.rel_comment_exist:
                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), ItemCommentList.class);
                    intent.putExtra("item_idx", item_idx);
                    startActivity(intent);
                }
                break;

            case R.id.ll_question:
                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    // Opens chat with an empty channel URL, the current item_name (null before the
                    // detail loads) and a fixed chat_your_id of 11.
                    intent.putExtra("channel_url", "");
                    intent.putExtra("item_name", item_name);
                    intent.putExtra("chat_your_id", 11);
                    startActivity(intent);
                }
                break;

            case R.id.rel_bottom:

                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    send_item_idx[0] = item_idx;
                    Intent intent = new Intent(getApplicationContext(), OrderListActivity.class);
                    intent.putExtra("item_idx", send_item_idx);
                    intent.putExtra("codi_id", codi_id);
                    intent.putExtra("type_from", 1);
                    startActivity(intent);
                }
                break;

            case R.id.rel_share:
                // An Analytics event labelled with the item index is recorded before the system
                // share chooser opens with str_share as plain text.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("sharing")
                        .setAction("item")
                        .setLabel("아이템 인덱스 : " + item_idx)
                        .build());
                Intent sharing_intent = new Intent(Intent.ACTION_SEND);
                sharing_intent.putExtra(Intent.EXTRA_TEXT, str_share);
                sharing_intent.setType("text/plain");
                startActivity(Intent.createChooser(sharing_intent, "공유하기"));
                break;
            case R.id.rel_item_info_tab:
                // Toggles the info section and its arrow, and flips check_info_tab so that taps
                // alternate.
                if (check_info_tab) {
                    ll_item_info.setVisibility(LinearLayout.VISIBLE);
                    img_item_tab_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_black));
                    check_info_tab = false;
                } else {
                    ll_item_info.setVisibility(LinearLayout.GONE);
                    img_item_tab_arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_black));
                    check_info_tab = true;
                }
                break;
        }
    }

    /**
     * One holder serves three shapes: a pager image URL, a related codi card (index, likes,
     * comments, file URL) and an item line (index, count, size, codi). Each constructor sets only
     * its own fields, so the others stay 0 or null.
     */
    private class ItemData {
        String item_image;
        int item_idx;
        int item_count;
        String item_size;
        int item_codiid;

        int codi_idx;
        int codi_like;
        int comment_count;
        String codi_file;

        public ItemData(String image) {
            this.item_image = image;
        }

        public ItemData(int idx, int like, int comment, String file) {
            this.codi_idx = idx;
            this.codi_like = like;
            this.comment_count = comment;
            this.codi_file = file;
        }

        public ItemData(int idx, int count, String size, int codi) {
            this.item_idx = idx;
            this.item_count = count;
            this.item_size = size;
            this.item_codiid = codi;
        }

        public int getItem_idx() {
            return item_idx;
        }

        public int getItem_count() {
            return item_count;
        }

        public int getItem_codiid() {
            return item_codiid;
        }

        public String getItem_size() {
            return item_size;
        }

        public int getCodi_idx() {
            return codi_idx;
        }

        public int getCodi_like() {
            return codi_like;
        }

        public int getComment_count() {
            return comment_count;
        }

        public String getCodi_file() {
            return codi_file;
        }

        public String getItem_image() {
            return item_image;
        }
    }


    /**
     * Pages are backed by array_images, and their number comes from img_cnt. Because
     * instantiateItem returns the page view itself, isViewFromObject compares by identity and
     * destroyItem can cast the object back to a View to remove it.
     */
    private class CustomAdapter extends PagerAdapter {

        LayoutInflater inflater;

        public CustomAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return img_cnt;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand, which is what
            // ViewPager expects from instantiateItem.
            View view = inflater.inflate(R.layout.viewpager_childview, null);
            ImageView img = (ImageView) view.findViewById(R.id.img_viewpager_childimage);

            for (int i = 0; i < img_cnt; i++) {
                // Glide loads the image URL for this page. DiskCacheStrategy.SOURCE keeps the
                // original download on disk, so reopening pages and thumbnails of the same URL can
                // reuse it.
                Glide.with(getApplicationContext()).load(array_images.get(position).getItem_image()).
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
            }

            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {

            return v == obj;
        }
    }

    /**
     * The task also acts as the click listener for the related codi cards. Its onClick opens the
     * codi indexes that onPostExecute stored in the activity fields.
     */
    private class LoadItemDetail extends AsyncTask<String, String, String>
            implements View.OnClickListener {

        @Override
        protected String doInBackground(String... v) {
            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest(url_item_detail, "POST", params);

            try {
                int success = json.getInt("success");
                switch (success) {
                    case 1:
                        return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String str_json) {
            // A null WebView means onDestroy already ran, so nothing on the dead screen is
            // touched.
            if (img_video == null) {
                return;
            }

            // On failure only the loading overlay is removed, and the detail views keep their
            // layout defaults.
            if (str_json == null) {
                DortelorLoading.dismiss();
            } else {
                JSONObject root;
                try {
                    root = new JSONObject(str_json);

                    // item_info is required. Without it a JSONException skips the rest, and the
                    // overlay is still dismissed after the catch.
                    JSONObject jo = root.getJSONObject("item_info");

                    // 브랜드 정보
                    if (root.has("apply_detail")) {
                        String apply_detail = root.getString("apply_detail");
                        if (apply_detail.equals("") || apply_detail == null || apply_detail.equals("null")) {
                            txt_brand_info.setVisibility(View.GONE);
                        } else if (!apply_detail.equals("")) {
                            txt_brand_info.setVisibility(View.VISIBLE);
                            txt_brand_info.setText(apply_detail);
                        }
                    } else {
                        txt_brand_info.setVisibility(View.GONE);
                    }
                    // Google Analytics 상품 전송
                    if (Integer.parseInt(root.getString("success")) == 1) {
                        // 구글 애널리틱스 프로덕트 정보 세팅
                        Product mProduct = new Product()
                                .setId(jo.getString("item_idx"))
                                .setName(jo.getString("item_name"))
                                .setCategory(jo.getString("item_category"))
                                .setBrand(jo.getString("item_brand"))
                                .setPosition(1);

                        // 구글 애널리틱스 프로덕트 액션 세팅
                        ProductAction mProductAction = new ProductAction(ProductAction.ACTION_DETAIL)
                                .setProductActionList("ItemDetail");

                        // 구글 애널리틱스 상품 상태와 함께 화면 출력
                        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                                .addProduct(mProduct)
                                .setProductAction(mProductAction);

                        // Send a screen view, and send the product together with a screen view.
                        mTracker.setScreenName("ItemDetail");
                        mTracker.send(builder.build());

                    }

                    // The share text is the shared item prefix followed by the item index from the
                    // response.
                    str_share = DortelorApplication.SHARE_ITEM + jo.getString("item_idx");
                    // 동영상 아이디
                    item_video_id = jo.getString("item_video_id");

                    // 동영상 아이디가 존재하는 경우에 대한 처리.
                    if (item_video_id != null && !item_video_id.equals("") && !item_video_id.equals("null")) {
                        check_video = 1;
                        img_video.setVisibility(WebView.VISIBLE);
                        img_cover.setVisibility(ImageView.VISIBLE);
                        // Wraps a YouTube embed iframe, 360 by 200, in a margin-free HTML page.
                        // The id is URI-encoded, and playsinline asks the player to play inside
                        // the page.
                        String str_url = "<html><head><title>.</title><style>body,html,iframe{margin:0;padding:0;}</style></head><body>" +
                                "<iframe width=\"360\" height=\"200\" " +
                                "src=\"https://www.youtube.com/embed/" + Uri.encode(item_video_id) + "?&playsinline=1\"" + " " +
                                "frameborder=\"0\" allowfullscreen></iframe></body></html>";

                        // webview js 사용가능
                        WebSettings set = img_video.getSettings();

                        // The embedded player needs JavaScript, so it is switched on before the
                        // page is loaded.
                        set.setJavaScriptEnabled(true);

                        // webview에 url 로드
                        img_video.loadData(str_url, "text/html", "utf-8");

                        // Taps on the cover image open VideoActivity with the video id and a fixed
                        // title, instead of playing inside the WebView.
                        img_cover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
                                intent.putExtra("str_video_id", item_video_id);
                                intent.putExtra("str_title", "상품 영상");
                                startActivity(intent);
                            }
                        });



                    }
                    // 동영상 아이디가 없는 경우에 대한 처리
                    else {
                        img_video.setVisibility(WebView.GONE);
                        img_cover.setVisibility(ImageView.GONE);
                        // 2 marks "no video", so onResume and onPause leave the hidden WebView
                        // alone.
                        check_video = 2;
                    }


                    // The main image is added only when it is already an absolute http URL. The
                    // side, back and other images are stored keys that get
                    // DortelorApplication.PATH_S3 prefixed.
                    if (jo.getString("item_image").startsWith("http")) {
                        String item_image = jo.getString("item_image");
                        array_images.add(new ItemData(item_image));
                    }

                    if (!jo.getString("item_image_side").equals("null")) {
                        array_images.add(new ItemData(DortelorApplication.PATH_S3 + jo.getString("item_image_side")));
                    }
                    if (!jo.getString("item_image_back").equals("null")) {
                        array_images.add(new ItemData(DortelorApplication.PATH_S3 + jo.getString("item_image_back")));
                    }

                    // Checks item_image_other1 through item_image_other6 in order. Empty values
                    // and "null" are skipped, and a missing key throws, which aborts the rest of
                    // the parsing.
                    for (int i = 1; i < 7; i++) {
                        if (jo.getString("item_image_other" + i).length() > 0) {  // 이미지 url 이 존재하는 경우
                            String str_item_image_other = jo.getString("item_image_other" + i);
                            if (!str_item_image_other.equals("null")) {
                                String str_image = DortelorApplication.PATH_S3 + jo.getString("item_image_other" + i);
                                array_images.add(new ItemData(str_image));
                            }
                        }
                    }

                    // The long content image is loaded into the AdjustableImageView below API 17
                    // (JELLY_BEAN_MR1). From API 17 it goes into the regular ImageView with a
                    // software layer, and in both cases the other view is hidden. rel_loading is
                    // hidden here only when there is no content image.
                    if (!jo.getString("item_image_content").equals("null")) {
                        final String str_item_image_all = DortelorApplication.PATH_S3 + jo.getString("item_image_content");

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            mAttacher = new PhotoViewAttacher(img_item_detail_lowapi);
                            img_item_detail.setVisibility(View.GONE);
                            Glide.with(getApplicationContext()).load(str_item_image_all).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_item_detail_lowapi);
                        } else {
                            mAttacher = new PhotoViewAttacher(img_item_detail);
                            img_item_detail_lowapi.setVisibility(View.GONE);
                            img_item_detail.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            Glide.with(getApplicationContext()).load(str_item_image_all).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_item_detail);
                        }

                    } else {
                        rel_loading.setVisibility(RelativeLayout.GONE);
                    }

                    // img_cnt is set before the thumbnails and the adapter are built, because both
                    // read it. For example, a main image, a side image and two others give 4 pages
                    // and 4 thumbnails.
                    img_cnt = array_images.size();

                    img_item_thumbnail = new ImageView[img_cnt];
                    ll_item_thumbnail = (LinearLayout) findViewById(R.id.ll_item_thumbnail);

                    // 60dp is converted to pixels for the current screen. At density 2.0 each
                    // thumbnail is 120 by 120 pixels.
                    width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                    height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

                    for (int i = 0; i < img_cnt; i++) {
                        img_item_thumbnail[i] = new ImageView(ItemDetail.this);
                        img_item_thumbnail[i].setLayoutParams(new ViewGroup.LayoutParams(width, height));
                        Glide.with(getApplicationContext()).load(array_images.get(i).getItem_image().trim()).
                                diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_item_thumbnail[i]);
                        ll_item_thumbnail.addView(img_item_thumbnail[i]);

                        // Each thumbnail's tag holds its own index, and a tap moves the pager to
                        // that page.
                        img_item_thumbnail[i].setTag(i);
                        final int finalI = i;
                        img_item_thumbnail[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pager.setCurrentItem(Integer.parseInt(img_item_thumbnail[finalI].getTag().toString()));
                            }
                        });
                    }

                    // The adapter is created only now, after img_cnt and array_images are final,
                    // since getCount reads img_cnt.
                    adapter_vp = new CustomAdapter(getLayoutInflater());

                    pager.setAdapter(adapter_vp);
                    adapter_vp.notifyDataSetChanged();

                    item_name = jo.getString("item_name");
                    txt_name.setText(item_name);
                    txt_top_item_name.setText(item_name);

                    String item_sale_after = jo.getString("item_sale_after");
                    // The sale price string is parsed as an int and grouped. For example, "39000"
                    // becomes "39,000원".
                    txt_price.setText(df.format(Integer.parseInt(item_sale_after)) + "원");
                    String item_price = jo.getString("item_price");
                    String item_brand = jo.getString("item_brand");
                    txt_brand_name.setText(item_brand);

                    String item_salemethod = jo.getString("item_salemethod");
                    item_size = jo.getString("item_size");
                    String item_sale = jo.getString("item_sale");

                    String item_category = jo.getString("item_category");
                    String item_maker = jo.getString("item_maker");
                    String item_madecountry = jo.getString("item_madecountry");
                    tv_cate.setText(item_category);
                    tv_factory.setText(item_maker);
                    tv_country.setText(item_madecountry);
                    String item_content = jo.getString("item_content");
                    if (!item_content.equals("null") && item_content != null && !item_content.equals("")) {
                        tv_item_detail.setText(item_content);
                    } else {
                        tv_item_detail.setText("상품 정보가 없습니다.");
                    }

                    // Sale method "1" treats item_sale as a percentage, so "20" shows "20%".
                    // Method "2" treats it as an amount, so "5000" shows "-5,000원". A sale of "0"
                    // makes the original price INVISIBLE, which keeps its space, and blanks the
                    // badge. Any other method leaves both views as the layout set them.
                    if (item_salemethod.equals("1")) {
                        if (item_sale.equals("0")) {
                            txt_ori_price.setVisibility(TextView.INVISIBLE);
                            h_item_sale.setVisibility(View.VISIBLE);
                            h_item_sale.setText("");
                        } else {
                            txt_ori_price.setVisibility(TextView.VISIBLE);
                            txt_ori_price.setText(df.format(Integer.parseInt(item_price)) + "원");
                            h_item_sale.setVisibility(View.VISIBLE);
                            h_item_sale.setText(item_sale + "%");
                        }
                    } else if (item_salemethod.equals("2")) {
                        if (item_sale.equals("0")) {
                            txt_ori_price.setVisibility(TextView.INVISIBLE);
                            h_item_sale.setVisibility(View.VISIBLE);
                            h_item_sale.setText("");
                        } else {
                            txt_ori_price.setVisibility(TextView.VISIBLE);
                            txt_ori_price.setText(df.format(Integer.parseInt(item_price)) + "원");
                            h_item_sale.setVisibility(View.VISIBLE);
                            h_item_sale.setText("-" + df.format(Integer.parseInt(item_sale)) + "원");
                        }
                    }

                    // The number of related codis decides the cards. 0 hides the section, 1 fills
                    // only the first card, and 2 or more fill the first two. Entries past the
                    // second only reach array_otherCodi.
                    if (root.has("codi_idx_6_list")) {
                        JSONArray ja = root.getJSONArray("codi_idx_6_list");
                        other_codi_cnt = ja.length();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo1 = ja.getJSONObject(i);
                            int codi_idx = jo1.getInt("codi_idx");
                            int codi_like = jo1.getInt("codi_like");
                            int comment_count = jo1.getInt("comment_count");
                            String codi_file = DortelorApplication.PATH_S3 + "codi/" + jo1.getString("codi_file");
                            array_otherCodi.add(new ItemData(codi_idx, codi_like, comment_count, codi_file));
                        }

                        if (other_codi_cnt == 0) {
                            view_other_codi.setVisibility(View.GONE);
                            rel_other_codi.setVisibility(RelativeLayout.GONE);
                        } else if (other_codi_cnt == 1) {
                            view_other_codi.setVisibility(View.VISIBLE);
                            rel_other_codi2.setVisibility(RelativeLayout.GONE);
                            // this is the task itself, so taps reach the task's onClick rather
                            // than the activity's.
                            rel_other_codi1.setOnClickListener(this);

                            other_codi_idx1 = ja.getJSONObject(0).getInt("codi_idx");
                            String codi_file1 = DortelorApplication.PATH_S3 + "codi/" + ja.getJSONObject(0).getString("codi_file");
                            int codi_like1 = ja.getJSONObject(0).getInt("codi_like");
                            // The comment count is read as a string so it can be passed to setText
                            // directly.
                            String codi_comment1 = ja.getJSONObject(0).getString("comment_count");
                            Glide.with(getApplicationContext()).load(codi_file1).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_codi1);
                            txt_like_cnt1.setText(String.valueOf(codi_like1));
                            txt_comment_cnt1.setText(codi_comment1);
                        } else {
                            view_other_codi.setVisibility(View.VISIBLE);
                            rel_other_codi2.setVisibility(RelativeLayout.VISIBLE);
                            rel_other_codi1.setOnClickListener(this);
                            rel_other_codi2.setOnClickListener(this);

                            other_codi_idx1 = ja.getJSONObject(0).getInt("codi_idx");
                            String codi_file1 = DortelorApplication.PATH_S3 + "codi/" + ja.getJSONObject(0).getString("codi_file");
                            int codi_like1 = ja.getJSONObject(0).getInt("codi_like");
                            String codi_comment1 = ja.getJSONObject(0).getString("comment_count");
                            Glide.with(getApplicationContext()).load(codi_file1).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_codi1);
                            txt_like_cnt1.setText(String.valueOf(codi_like1));
                            txt_comment_cnt1.setText(codi_comment1);

                            String codi_file2 = DortelorApplication.PATH_S3 + "codi/" + ja.getJSONObject(1).getString("codi_file");
                            int codi_like2 = ja.getJSONObject(1).getInt("codi_like");
                            String codi_comment2 = ja.getJSONObject(1).getString("comment_count");
                            other_codi_idx2 = ja.getJSONObject(1).getInt("codi_idx");
                            Glide.with(getApplicationContext()).load(codi_file2).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_codi2);
                            txt_like_cnt2.setText(String.valueOf(codi_like2));
                            txt_comment_cnt2.setText(codi_comment2);
                        }
                    } else {
                        view_other_codi.setVisibility(View.GONE);
                        rel_other_codi.setVisibility(RelativeLayout.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both a full parse and a JSONException, so the overlay never outlives
                // the response.
                DortelorLoading.dismiss();
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rel_other_codi1:
                    Intent intent = new Intent(getApplicationContext(), CodiDetail.class);
                    intent.putExtra("codi_idx", other_codi_idx1);
                    startActivity(intent);
                    break;

                case R.id.rel_other_codi2:
                    intent = new Intent(getApplicationContext(), CodiDetail.class);
                    intent.putExtra("codi_idx", other_codi_idx2);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Posts the current user both as user_id and as another_id, along with item_idx, to the
     * storage-insert endpoint. Any non-zero "success" counts as a response worth showing. This
     * task replaces the shared params list.
     */
    private class LoadCloset extends AsyncTask<String, String, String> {
        protected String doInBackground(String... v) {
            JSONParser jsonParser = new JSONParser();
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("another_id", user_id));
            params.add(new BasicNameValuePair("item_idx", Integer.toString(item_idx)));

            JSONObject json = jsonParser.makeHttpRequest(url_storage_insert, "POST", params);
            try {
                int success = json.getInt("success");
                if (success != 0) {
                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * When the response carries a message, it is shown as a short toast. A null result shows
         * nothing.
         */
        protected void onPostExecute(String str_json) {
            if (str_json != null) {
                JSONObject root;
                try {
                    root = new JSONObject(str_json);
                    String message = root.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts user_id and item_idx to the evaluation endpoint and writes the number of entries in
     * eval_like_list into both comment-count views.
     */
    private class LoadAlarm extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("item_idx", String.valueOf(item_idx)));

            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.makeHttpRequest(url_item_comment, "POST", params);

            try {
                int success = json.getInt("success");
                switch (success) {
                    case 1:
                        return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String json_str) {
            JSONObject root;
            if (json_str != null) {
                try {
                    root = new JSONObject(json_str);
                    // Branches on the runtime class of eval_like_list. An array shows its length
                    // in both views, so 3 entries show "3". A string shows "0". Any other type,
                    // including JSON null, leaves both views unchanged.
                    if (root.get("eval_like_list").getClass().toString().equals("class org.json.JSONArray")) {
                        JSONArray json_array = root.getJSONArray("eval_like_list");
                        comment_count.setText(String.valueOf(json_array.length()));
                        txt_item_commentcnt.setText(String.valueOf(json_array.length()));
                    } else if (root.get("eval_like_list").getClass().toString().equals("class java.lang.String")) {
                        comment_count.setText("0");
                        txt_item_commentcnt.setText("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
