/*
 * Shows one outfit entry (a "codi") with its products by posting user_id and codi_idx to the
 * detail endpoint on a background task. When the task ends it fills a grid whose header holds the
 * main and street images and whose footer holds the author, text, counters, follow button and up
 * to two other codis; the products go into the grid itself. onPostExecute sets fields such as
 * codi_idx, codi_user_id, codi_product, like3_cnt and follow_cnt, and the click handlers read
 * them, so the buy, like and follow actions expect a finished load. Like and follow flip the local
 * flag and icon first and then send the change through LoadLikeCnt or LoadFollow. A push is sent
 * only when the action turns on. Tapping another codi tile clears the item list and runs a new
 * load that refreshes the same screen.
 */
package com.dortelor.Home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.dortelor.Api.CommonAPI;
import com.dortelor.Api.LoadFollow;
import com.dortelor.Api.LoadLikeCnt;
import com.dortelor.Api.DortelorApi;
import com.dortelor.Api.PushParam;
import com.dortelor.CodyList.CodyListActivity;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.My.LikePeople;
import com.dortelor.My.Profile;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.Pay.CartActivity;
import com.dortelor.Pay.OrderListActivity;
import com.dortelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the toolbar, bottom bar and most footer views. The two other-codi
 * tiles are instead bound to the LoadCodiDetail task that filled them, and the chat and profile
 * views get listeners set during each load.
 */
public class CodiDetail extends Activity implements OnClickListener {
    ImageView img_back, img_cart, img_codi, img_codi_street, img_follow, img_like3, img_bottom_like;
    ImageView img_codi1, img_codi2;
    TextView txt_like_cnt1, txt_like_cnt2, txt_like_cnt3, txt_comment3, txt_time, txt_content, txt_name, txt_see_more, txt_like3;
    TextView txt_comment_cnt1, txt_comment_cnt2, txt_comment_cnt3, txt_cart_cnt;

    CircleImageView img_profile;

    RelativeLayout rel_other_codi1, rel_other_codi2;
    RelativeLayout rel_back, rel_like3, rel_comment3, rel_chatting, rel_cart;
    RelativeLayout rel_bottom_buy, rel_bottom_like;

    View other_codi, view_other_codi, view_bottom;

    ImageView img_share;
    GridViewWithHeaderAndFooter gv_itemList;
    /**
     * codi_idx starts as the intent extra and is overwritten with the server's value after each
     * load. other_codi_idx1 and other_codi_idx2 are the targets of the footer tiles. codi_user_idx
     * is the author's numeric index, used for follow, chat and the author's codi list.
     */
    int codi_idx, other_codi_idx1, other_codi_idx2,codi_id;
    int codi_user_idx;

    /**
     * codi_product holds product indexes joined by underscores, for example "12_34", and the buy
     * button splits it. str_share is the text handed to the share chooser and is rebuilt on each
     * load.
     */
    String user_id, user_idx, codi_product, codi_user_id, str_share;
    /**
     * follow_cnt and like3_cnt are 0/1 flags taken from the server and flipped on each click.
     * type_from_push is nonzero when the screen was opened from a notification. cart_cnt mirrors
     * the stored cart badge count.
     */
    int follow_cnt, like3_cnt, type_from_push, cart_cnt;
    /**
     * Scratch array rebuilt on every buy click from codi_product.
     */
    String[] arr_size;
    /**
     * Rebuilt by the buy button with every product, and by a grid item's cart button with a single
     * entry. Whichever ran last leaves its array here.
     */
    int[] item_idx;


    /**
     * Detail endpoint: the application's base URL plus port 8080 and the cody detail path.
     */
    String url_codiDetail = DortelorApplication.MAPSSIURL + ":8080/cody/detail";


    /**
     * Replaced with a new adapter on every load that returns items.
     */
    ItemArrayAdapter adapter;


    /**
     * POST body read by doInBackground when the task runs. Tile clicks assign a new list instead
     * of adding to this one, so each request carries exactly user_id and codi_idx.
     */
    List<NameValuePair> params;
    /**
     * Backing list shared by reference with ItemArrayAdapter. Loads only append to it, which is
     * why the tile reloads clear it first; otherwise the previous codi's products would stay in
     * the grid.
     */
    ArrayList<ItemData> array_item = new ArrayList<>();
    /**
     * Groups thousands for prices, so 12000 becomes "12,000".
     */
    DecimalFormat df = new DecimalFormat("#,###");


    /**
     * Opened in onCreate under "DortelorPreferences". It supplies user_id, user_idx, alarm_hit and
     * cart_cnt.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    Tracker mTracker;
    /**
     * Sent as the screen name on every onResume.
     */
    private String SCREEN_NAME= "codidetail";
    private ActivityManager am;
    public DortelorApplication dortelorApp;
    /**
     * Read from "alarm_hit" with a default of true. It decides whether liking vibrates.
     */
    private boolean isHitVibration;


    /**
     * Every load that has cody_detail_items empties the products list and starts a new builder
     * before adding its own items.
     */
    ArrayList<Product> products = new ArrayList<Product>();
    /**
     * One "add" action is reused for every load; only its product list name is set before each
     * hit.
     */
    ProductAction productAction = new ProductAction("add");
    HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isInitialized guard keeps a recreated screen from initializing the Facebook SDK
        // again. Fresco is set up in the same branch, so it runs only when the Facebook SDK had
        // not been initialized yet.
        if(!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            Fresco.initialize(this);
        }
        // The dialog is closed in onPostExecute after a successful parse or a failed request, or in onDestroy.
        DortelorLoading.show(this);
        setContentView(R.layout.activity_g_codi_detail);
        // Obtain the shared Tracker instance.
        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();
        // Registers this screen with the shared ActivityManager instance.
        am= ActivityManager.getInstance() ;
        am.addActivity(this);




        img_back = (ImageView)findViewById(R.id.img_back);
        rel_back = (RelativeLayout)findViewById(R.id.rel_back);
        img_cart = (ImageView)findViewById(R.id.img_cart);
        // Must be opened before the intent handling below, which reads the user fields from it.
        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        img_share = (ImageView)findViewById(R.id.img_share);


        img_back.setOnClickListener(this);
        rel_back.setOnClickListener(this);
        img_cart.setOnClickListener(this);
        img_share.setOnClickListener(this);

        // A grid that takes header and footer views. The codi itself goes in those views, and only
        // the product tiles go through the adapter.
        gv_itemList = (GridViewWithHeaderAndFooter)findViewById(R.id.gv_itemList);


        view_bottom = findViewById(R.id.view_bottom);
        // The buy and like controls are looked up inside the bottom bar view, not the whole
        // layout.
        rel_bottom_buy = (RelativeLayout)view_bottom.findViewById(R.id.rel_bottom_buy);
        rel_bottom_like = (RelativeLayout)view_bottom.findViewById(R.id.rel_bottom_like);
        img_bottom_like = (ImageView)view_bottom.findViewById(R.id.img_bottom_like);
        rel_bottom_buy.setOnClickListener(this);
        rel_bottom_like.setOnClickListener(this);



        // 헤더 위치에 넣을 뷰 설정

        View hview_codi = getLayoutInflater().inflate(R.layout.view_codi_detail_header, null, true);
        img_codi = (ImageView)hview_codi.findViewById(R.id.img_codi);
        img_codi_street = (ImageView)hview_codi.findViewById(R.id.img_codi_street);

        // Added here in onCreate, before onPostExecute sets any adapter.
        gv_itemList.addHeaderView(hview_codi);

        // 푸터 위치에 넣을 뷰 설정
        View fview_codi = getLayoutInflater().inflate(R.layout.view_codi_detail_footer, null, true);
        // other_codi and view_other_codi below resolve the same id, so both refer to the same
        // view.
        other_codi = fview_codi.findViewById(R.id.view_other_codi);
        img_codi1 = (ImageView)other_codi.findViewById(R.id.img_other_codi1);
        img_codi2 = (ImageView)other_codi.findViewById(R.id.img_other_codi2);
        txt_like_cnt1 = (TextView)other_codi.findViewById(R.id.txt_like_cnt1);
        txt_like_cnt2 = (TextView)other_codi.findViewById(R.id.txt_like_cnt2);
        txt_comment_cnt1 = (TextView)other_codi.findViewById(R.id.txt_comment1);
        txt_comment_cnt2 = (TextView)other_codi.findViewById(R.id.txt_comment2);

        // These counters, author views and buttons sit directly in the footer, outside the
        // other-codi block.
        txt_like_cnt3 = (TextView)fview_codi.findViewById(R.id.txt_like_cnt3);
        txt_comment_cnt3 = (TextView)fview_codi.findViewById(R.id.txt_comment_cnt3);
        txt_name = (TextView)fview_codi.findViewById(R.id.txt_name);
        txt_time = (TextView)fview_codi.findViewById(R.id.txt_time);
        txt_content = (TextView)fview_codi.findViewById(R.id.txt_content);
        txt_like3 = (TextView)fview_codi.findViewById(R.id.txt_like3);
        txt_comment3 = (TextView)fview_codi.findViewById(R.id.txt_comment3);

        img_profile = (CircleImageView)fview_codi.findViewById(R.id.img_profile);
        img_follow = (ImageView)fview_codi.findViewById(R.id.img_follow);
        img_like3 = (ImageView)fview_codi.findViewById(R.id.img_like3);
        rel_like3 = (RelativeLayout)fview_codi.findViewById(R.id.rel_like3);
        rel_comment3 = (RelativeLayout)fview_codi.findViewById(R.id.rel_comment3);
        rel_chatting = (RelativeLayout)fview_codi.findViewById(R.id.rel_chatting);
        view_other_codi = fview_codi.findViewById(R.id.view_other_codi);
        rel_other_codi1 = (RelativeLayout)view_other_codi.findViewById(R.id.rel_other_codi1);
        rel_other_codi2 = (RelativeLayout)view_other_codi.findViewById(R.id.rel_other_codi2);
        txt_see_more = (TextView)view_other_codi.findViewById(R.id.txt_see_more);



        txt_like3.setOnClickListener(this);
        txt_see_more.setOnClickListener(this);
        txt_like_cnt3.setOnClickListener(this);
        txt_comment_cnt3.setOnClickListener(this);
        txt_comment3.setOnClickListener(this);
        // Replaced with a profile-opening listener during each successful load.
        img_profile.setOnClickListener(this);
        img_follow.setOnClickListener(this);
        rel_like3.setOnClickListener(this);
        rel_comment3.setOnClickListener(this);
        // Replaced during each successful load by a listener chosen from the author's
        // codi_user_ver.
        rel_chatting.setOnClickListener(this);


        gv_itemList.addFooterView(fview_codi);

        Intent intent = getIntent();
        // Both extras default to 0 when absent. A codi_idx of 0 is still posted as is.
        codi_idx = intent.getIntExtra("codi_idx", 0);
        type_from_push = intent.getIntExtra("type_from_push", 0);
        // An empty user_id is used when nobody is stored, so own-codi checks compare against "".
        user_id = prefs.getString("user_id", "");
        user_idx = prefs.getString("user_idx", "");
        isHitVibration = prefs.getBoolean("alarm_hit", true);




        // Builds the body for the first request. The task reads the params field when it runs in
        // the background.
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", user_id));
        params.add(new BasicNameValuePair("codi_idx", Integer.toString(codi_idx)));

        new LoadCodiDetail().execute();
    }



    @Override
    public void onResume() {
        super.onResume();


        // Keeps the soft keyboard hidden whenever the screen returns to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mTracker.setScreenName(SCREEN_NAME);
        // A fresh screen-view hit is sent on every resume, not just on first creation.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        editor = prefs.edit();

        rel_cart = (RelativeLayout)findViewById(R.id.rel_cart);
        txt_cart_cnt = (TextView)findViewById(R.id.txt_cart_cnt);

        // Re-read on each resume so the badge reflects cart changes made on other screens.
        cart_cnt = prefs.getInt("cart_cnt", 0);

        // A count of 0 hides the badge; any other count, for example 3, shows the container with
        // "3".
        if(cart_cnt == 0){
            rel_cart.setVisibility(View.GONE);

        }else{
            rel_cart.setVisibility(View.VISIBLE);
            txt_cart_cnt.setText(String.valueOf(cart_cnt));
        }



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CodiCommentList hands back the comment count with result code 100 after a change.
        if (resultCode == 100 && data != null) {
            // A missing extra shows 0. Only the result code is compared; both comment entry points
            // use request code 100.
            txt_comment_cnt3.setText(String.valueOf(data.getIntExtra("data_comment_cnt", 0)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Covers the case where the screen closes while a load is still running.
        DortelorLoading.dismiss();
    }




    @Override
    public void onClick(View v) {
        // Dispatch on the clicked view's id. Cases for the other-codi tiles are not here, because
        // the task handles them.
        switch(v.getId()){
            case R.id.img_back:
            case R.id.rel_back:
                // Both branches finish. A nonzero type_from_push also starts Home, so leaving a
                // screen opened from a notification lands on the home screen.
                if(type_from_push == 0){
                    finish();
                }else{
                    finish();

                    Intent intent = new Intent(getApplicationContext(),Home.class);
                    startActivity(intent);
                }
                break;

            case R.id.img_cart:


                // This action and each other gated action runs only when
                // DortelorApplication.checkAuth returns true.
                if (DortelorApplication.checkAuth(getApplicationContext())) {

                    Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                    startActivity(intent);
                }


                break;


            case R.id.img_follow:
                if (DortelorApplication.checkAuth(getApplicationContext())) {

                    // Optimistic toggle: the icon and flag change at once. Going from 0 to 1 also
                    // sends an "F" push to the author, while unfollowing sends none. LoadFollow is
                    // started in both directions with the viewer id and the author's index.
                    if (follow_cnt == 0) {
                        img_follow.setImageResource(R.drawable.ic_following);
                        follow_cnt = 1;
                        PushParam param = new PushParam();
                        param.setUser_id(user_id);
                        param.setAnother_id(codi_user_id);
                        param.setCodi_idx(String.valueOf(codi_idx));
                        param.setType("F");
                        CommonAPI.getInstance().sendPush(param);


                    } else if (follow_cnt == 1) {
                        img_follow.setImageResource(R.drawable.ic_follow);
                        follow_cnt = 0;
                    }
                    new LoadFollow().execute(String.valueOf(user_id), String.valueOf(codi_user_idx), getApplicationContext());
                }

                break;

            case R.id.img_share:
                // Sends an analytics event labelled with the current codi index before opening the
                // chooser.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("sharing")
                        .setAction("codi")
                        .setLabel("코디 인덱스 : " + codi_idx)
                        .build());



                // Plain-text ACTION_SEND holding str_share from the last load, shown through a
                // system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, str_share);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "공유하기"));
                break;

            case R.id.rel_bottom_buy:
                if (DortelorApplication.checkAuth(getApplicationContext())) {

                    // "12_34" splits into {"12","34"}, and "12" becomes a one-element array. Each
                    // piece must be numeric; otherwise parseInt throws NumberFormatException.
                    if (codi_product.contains("_")) {// 여러개의 상품이 있으면
                        arr_size = codi_product.split("_");
                    } else {
                        arr_size = new String[1];
                        arr_size[0] = codi_product;
                    }

                    item_idx = new int[arr_size.length];
                    for (int i = 0; i < (arr_size.length); i++) {
                        item_idx[i] = Integer.parseInt(arr_size[i].toString());
                    }

                    // Passes every product index, the server's codi_id and type_from 1 to the
                    // order screen.
                    Intent intent = new Intent(getApplicationContext(), OrderListActivity.class);
                    intent.putExtra("item_idx", item_idx);
                    intent.putExtra("codi_id", codi_id);
                    intent.putExtra("type_from", 1);
                    startActivity(intent);
                }

                break;

            case R.id.rel_bottom_like:


                if (DortelorApplication.checkAuth(getApplicationContext())) {

                    // Both ids are trimmed before comparing, so the author gets a toast instead of
                    // liking their own codi.
                    if (user_id.trim().equals(codi_user_id.trim())) {

                        Toast.makeText(getApplicationContext(), "자기 자신이 발행한 코디는 '좋아요'할 수 없습니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Like: vibrates if enabled and plays the selected fire animation once on
                        // both like icons; the target's second argument is the loop count. The
                        // counter text is parsed and incremented, for example "7" to "8", and an
                        // "L" push goes to the author.
                        if (like3_cnt == 0) {
                            if (isHitVibration) {
                                DortelorApplication.vibration(this);

                            }

                            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(img_like3, 1);
                            Glide.with(this).load(R.drawable.ic_fire_select)
                                    .into(imageViewTarget);

                            GlideDrawableImageViewTarget imageViewTarget1 = new GlideDrawableImageViewTarget(img_bottom_like, 1);
                            Glide.with(this).load(R.drawable.ic_fire_select)
                                    .into(imageViewTarget1);


                            txt_like_cnt3.setText(String.valueOf(Integer.parseInt(txt_like_cnt3.getText().toString()) + 1));
                            like3_cnt = 1;
                            PushParam param = new PushParam();
                            param.setUser_id(user_id);
                            param.setAnother_id(codi_user_id);
                            param.setCodi_idx(String.valueOf(codi_idx));
                            param.setType("L");
                            CommonAPI.getInstance().sendPush(param);


                        } else if (like3_cnt == 1) {
                            img_like3.setImageResource(R.drawable.ic_fire_disable);
                            img_bottom_like.setImageResource(R.drawable.ic_fire_disable);
                            txt_like_cnt3.setText(String.valueOf(Integer.parseInt(txt_like_cnt3.getText().toString()) - 1));
                            like3_cnt = 0;

                        }
                        // Sent after either toggle with the viewer id and codi index, so the
                        // server follows the local state.
                        new LoadLikeCnt().execute(user_id, String.valueOf(codi_idx), getApplicationContext());
                    }
                }

                break;

            case R.id.rel_comment3:
                if (DortelorApplication.checkAuth(getApplicationContext())) {

                    // Opens the comment list for a result with type 2. The two comment text views
                    // use type 1, and both use request code 100, which onActivityResult handles.
                    Intent intent = new Intent(getApplicationContext(), CodiCommentList.class);
                    intent.putExtra("codi_user_id", codi_user_id);
                    intent.putExtra("codi_idx", codi_idx);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 100);
                }


                break;

            // Same like toggle as the bottom bar button, reached from the footer's like area.
            case R.id.rel_like3:
                if (DortelorApplication.checkAuth(getApplicationContext())) {

                    if (user_id.trim().equals(codi_user_id.trim())) {
                        Toast.makeText(getApplicationContext(), "자기 자신이 발행한 코디는 '좋아요'할 수 없습니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (like3_cnt == 0) {
                            if (isHitVibration) {
                                DortelorApplication.vibration(this);
                            }


                            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(img_like3, 1);
                            Glide.with(this).load(R.drawable.ic_fire_select)
                                    .into(imageViewTarget);


                            GlideDrawableImageViewTarget imageViewTarget1 = new GlideDrawableImageViewTarget(img_bottom_like, 1);
                            Glide.with(this).load(R.drawable.ic_fire_select)
                                    .into(imageViewTarget1);

                            txt_like_cnt3.setText(String.valueOf(Integer.parseInt(txt_like_cnt3.getText().toString()) + 1));
                            like3_cnt = 1;
                            PushParam param = new PushParam();
                            param.setUser_id(user_id);
                            param.setAnother_id(codi_user_id);
                            param.setCodi_idx(String.valueOf(codi_idx));
                            param.setType("L");
                            CommonAPI.getInstance().sendPush(param);


                        } else if (like3_cnt == 1) {
                            img_like3.setImageResource(R.drawable.ic_fire_disable);
                            img_bottom_like.setImageResource(R.drawable.ic_fire_disable);
                            txt_like_cnt3.setText(String.valueOf(Integer.parseInt(txt_like_cnt3.getText().toString()) - 1));
                            like3_cnt = 0;

                        }
                        new LoadLikeCnt().execute(user_id, String.valueOf(codi_idx), getApplicationContext());
                    }
                }

                break;

            case R.id.txt_comment3:
            case R.id.txt_comment_cnt3:


                if (DortelorApplication.checkAuth(getApplicationContext())) {

                    // Same comment screen as the footer comment area, but with type 1.
                    Intent intent = new Intent(getApplicationContext(), CodiCommentList.class);
                    intent.putExtra("codi_idx", codi_idx);
                    intent.putExtra("codi_user_id", codi_user_id);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 100);
                }


                break;

            case R.id.txt_like3:
            case R.id.txt_like_cnt3:


                if (DortelorApplication.checkAuth(getApplicationContext())) {

                    // Opens the list of people who liked this codi, passing the author id as
                    // sending_id.
                    Intent intent = new Intent(getApplicationContext(), LikePeople.class);
                    intent.putExtra("codi_idx", codi_idx);
                    intent.putExtra("sending_id", codi_user_id);
                    startActivity(intent);
                }

                break;


            case R.id.txt_see_more:
                if (DortelorApplication.checkAuth(getApplicationContext())) {
                    // Opens the author's codi list with type_codi 4, sending the author index as a
                    // string.
                    Intent intent = new Intent(getApplicationContext(), CodyListActivity.class);
                    intent.putExtra("type_codi", 4);
                    intent.putExtra("user_idx", String.valueOf(codi_user_idx));
                    startActivity(intent);
                }


                break;

        }
    }



    /**
     * Background loader for the detail endpoint. It also listens for clicks on the other-codi
     * tiles it fills, and each tile click starts a new instance.
     */
    private class LoadCodiDetail extends AsyncTask<String, String, String> implements  OnClickListener{

        @Override
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();

            // Posts the current params field, so whichever list was assigned last is what gets
            // sent.
            JSONObject json = jsonParser.makeHttpRequest(url_codiDetail, "POST", params);
            try {
                // Only a response with codi_success equal to 1 is passed on, as a string that
                // onPostExecute parses again. Any other value, or an exception while reading the
                // result, gives null.
                if (json.getInt("codi_success") == 1) {
                    return json.toString();

                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str_json) {

            // A null result leaves every view untouched. The loading dialog is then dismissed and
            // a message is shown.
            if(str_json != null){
                try {
                    JSONObject root = new JSONObject(str_json);
                    // codi_id is taken from the response and is what the order and item screens
                    // receive. The codi_idx field follows the codi shown, and it is what like,
                    // follow, share and comments use.
                    codi_id = root.getInt("codi_idx");
                    // Both fields take the server's index, so the response decides which codi
                    // later actions use, not the intent extra.
                    codi_idx = codi_id;

                    // The first entry of codi_detail_list describes the codi. An empty array makes
                    // getJSONObject(0) throw JSONException, which the catch below handles.
                    JSONArray ja3 = root.getJSONArray("codi_detail_list");

                    codi_user_idx = Integer.parseInt(ja3.getJSONObject(0).getString("codi_user_idx"));
                    codi_product = ja3.getJSONObject(0).getString("codi_product");

                    // Image URLs are the storage base path plus "codi/" and the file name from the
                    // response.
                    String codi_file = DortelorApplication.PATH_S3 + "codi/" + ja3.getJSONObject(0).getString("codi_file");
                    // Stays empty when the response has no profile file, and the default profile
                    // picture is shown instead.
                    String codi_user_profile = "";
                    if(!((ja3.getJSONObject(0).getString("codi_user_profile") ==  null) | (ja3.getJSONObject(0).getString("codi_user_profile").equals("")))){
                        codi_user_profile = DortelorApplication.PATH_S3 +  "profile/" + ja3.getJSONObject(0).getString("codi_user_profile");
                    }


                    // The share text is the fixed share message followed by the codi index from
                    // the list entry.
                    str_share = DortelorApplication.SHARE_MESSAGE+ ja3.getJSONObject(0).getInt("codi_idx");


                    // The street photo is shown and loaded only when codi_file_street is
                    // non-empty; otherwise the view is removed from layout.
                    if(!ja3.getJSONObject(0).getString("codi_file_street").equals("")){
                        img_codi_street.setVisibility(View.VISIBLE);

                        String codi_file_street =  DortelorApplication.PATH_S3 + "codi/" + ja3.getJSONObject(0).getString("codi_file_street");


                        Glide.with(getApplicationContext()).load(codi_file_street).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(img_codi_street);

                    }else{
                        img_codi_street.setVisibility(View.GONE);

                    }

                    ja3.getJSONObject(0).getString("codi_name");
                    String codi_user_ver = ja3.getJSONObject(0).getString("codi_user_ver");
                    codi_user_id = ja3.getJSONObject(0).getString("codi_user_id");

                    String codi_user_nik = ja3.getJSONObject(0).getString("codi_user_nik");
                    String codi_content = ja3.getJSONObject(0).getString("codi_content");
                    int codi_like = ja3.getJSONObject(0).getInt("codi_like");
                    String codi_lastdate = ja3.getJSONObject(0).getString("codi_lastdate");

                    // The comment count, follow flag and like flag come from the root object, not
                    // from the list entry.
                    int codi_comment_count = root.getInt("cody_comment_count");
                    follow_cnt = root.getInt("friend_follow");
                    like3_cnt = root.getInt("codi_like_check");




                    // DiskCacheStrategy.SOURCE keeps the downloaded source data in Glide's disk
                    // cache.
                    Glide.with(getApplicationContext()).load(codi_file).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(img_codi);


                    // A codi_user_ver of "undefined" or "0" turns the chat button into a toast
                    // only. This listener replaces the one set in onCreate and is set again on
                    // each load.
                    if (codi_user_ver.equals("undefined") || codi_user_ver.equals("0")) {
                        rel_chatting.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(getApplicationContext(), "채팅 기능 업데이트가 필요한 유저입니다.", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {

                        rel_chatting.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (DortelorApplication.checkAuth(getApplicationContext())) {
                                    // Chatting with oneself shows a toast. Otherwise an analytics
                                    // event is sent and the chat screen opens with an empty
                                    // channel_url and the author's index.
                                    if (codi_user_id.equals(user_id)) {

                                        Toast.makeText(getApplicationContext(), "자기 자신과는 채팅이 불가합니다.", Toast.LENGTH_SHORT).show();
                                    } else {

                                        mTracker.send(new HitBuilders.EventBuilder()
                                                .setCategory("chat_codidetail")
                                                .setAction("chat_codidetail 클릭")
                                                .setLabel("채팅할 사람의 ID : " + codi_user_id)
                                                .build());


                                        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                                        intent.putExtra("channel_url", "");
                                        intent.putExtra("chat_your_id", codi_user_idx);
                                        startActivity(intent);
                                    }
                                }

                            }
                        });
                    }


                    img_profile.setVisibility(View.VISIBLE);
                    if ((!codi_user_profile.equals("")) && (codi_user_profile != null)) {
                        Glide.with(getApplicationContext()).load(codi_user_profile).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(img_profile);

                    } else {
                        img_profile.setImageResource(R.drawable.ic_profilepic);
                    }

                    // Replaces the listener set in onCreate with one that opens the author's
                    // profile by id.
                    img_profile.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (DortelorApplication.checkAuth(getApplicationContext())) {
                                Intent intent = new Intent(getApplicationContext(), Profile.class);
                                intent.putExtra("sending_id", codi_user_id);
                                startActivity(intent);
                            }

                        }
                    });
                    txt_name.setText(codi_user_nik);
                    // The text goes through DortelorApi.hashTag, which is given the TextView,
                    // instead of being set directly.
                    DortelorApi.hashTag(getApplicationContext(),codi_content, (TextView)txt_content);
                    txt_like_cnt3.setText(String.valueOf(codi_like));
                    txt_comment_cnt3.setText(String.valueOf(codi_comment_count));
                    txt_time.setText(codi_lastdate);

                    // The author never sees a follow button on their own codi. The icon below
                    // still follows follow_cnt.
                    if(codi_user_id.equals(user_id)){
                        img_follow.setVisibility(View.GONE);
                    }else{
                        img_follow.setVisibility(View.VISIBLE);
                    }
                    if (follow_cnt == 0) {
                        img_follow.setImageResource(R.drawable.ic_follow);
                    } else if (follow_cnt == 1) {
                        img_follow.setImageResource(R.drawable.ic_following);
                    }


                    // A codi already liked shows the static ic_fire_stop icon; the animated
                    // selected icon is only played on a click.
                    if (like3_cnt == 0) {
                        img_like3.setImageResource(R.drawable.ic_fire_disable);
                        img_bottom_like.setImageResource(R.drawable.ic_fire_disable);
                    } else if (like3_cnt == 1) {
                        img_like3.setImageResource(R.drawable.ic_fire_stop);
                        img_bottom_like.setImageResource(R.drawable.ic_fire_stop);

                    }
                    // Without cody_detail_items the grid gets no adapter, so only the header and
                    // footer show and no ecommerce hit is sent.
                    if(root.has("cody_detail_items")) {
                        JSONArray ja = root.getJSONArray("cody_detail_items");
                        products.clear();
                        builder = new HitBuilders.ScreenViewBuilder();

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            String item_name = jo.getString("item_name");
                            // The price uses the post-sale value and is kept as a string, for
                            // example "12000". It is parsed here for analytics and again when
                            // displayed.
                            String item_price = jo.getString("item_sale_after");
                            String item_soldout = jo.getString("item_soldout");
                            // Thumbnail paths are added straight to the storage base path, with no
                            // "codi/" folder.
                            String item_img = DortelorApplication.PATH_S3 + jo.getString("item_thumbnail");
                            int item_idx = jo.getInt("item_idx");


                            // Appended to the shared list, which the tile reloads clear before
                            // starting.
                            array_item.add(new ItemData(item_name, item_price, item_img, item_idx, item_soldout));


                            Product product = new Product();
                            product.setId(String.valueOf(item_idx));
                            product.setName(item_name);
                            product.setPrice(Integer.parseInt(item_price));
                            products.add(product);
                        }

                        // Sends one screen hit holding every product under the "add" action, with
                        // list name "CodiDetail".
                        productAction.setProductActionList("CodiDetail");
                        for(int i = 0 ; i < products.size();i++) {
                            builder.addProduct(products.get(i));
                        }
                        builder.setProductAction(productAction);
                        mTracker.setScreenName("CodiDetail");
                        mTracker.send(builder.build());

                        // The adapter gets the shared list itself, so later changes to array_item
                        // show up in it.
                        adapter = new ItemArrayAdapter(getApplicationContext(), R.layout.view_item, array_item);
                        gv_itemList.setAdapter(adapter);
                    }else{
                        gv_itemList.setAdapter(null);
                    }


                    // An entry whose codi_idx is 0 means there are no other codis, and the block
                    // is hidden. An empty array throws JSONException, which the catch below
                    // handles.
                    JSONArray ja2 = root.getJSONArray("other_codyList");
                    other_codi_idx1 = ja2.getJSONObject(0).getInt("codi_idx");
                    if(other_codi_idx1 == 0){
                        view_other_codi.setVisibility(View.GONE);
                    }else{

                        // With exactly one other codi, only the first tile is shown and bound. The
                        // task itself is the tile's listener.
                        if(ja2.length() == 1){ // 다른 코디가 1개만 있으면 1개만 보여주고 그렇지 않으면 2개를 보여준다.
                            view_other_codi.setVisibility(View.VISIBLE);
                            rel_other_codi2.setVisibility(View.GONE);
                            rel_other_codi1.setOnClickListener(this);

                            other_codi_idx1 = ja2.getJSONObject(0).getInt("codi_idx");
                            String codi_file1 = DortelorApplication.PATH_S3 + "codi/" + ja2.getJSONObject(0).getString("codi_file");
                            int codi_like1 = ja2.getJSONObject(0).getInt("codi_like");
                            String codi_comment1 = ja2.getJSONObject(0).getString("comment_count");



                            Glide.with(getApplicationContext()).load(codi_file1).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(img_codi1);
                            txt_like_cnt1.setText(String.valueOf(codi_like1));
                            txt_comment_cnt1.setText(codi_comment1);

                        }else{
                            // With two or more, the first two entries fill the tiles and entries
                            // after the second are ignored. Both tiles get the task as listener.
                            view_other_codi.setVisibility(View.VISIBLE);
                            rel_other_codi2.setVisibility(View.VISIBLE);
                            rel_other_codi1.setOnClickListener(this);
                            rel_other_codi2.setOnClickListener(this);

                            other_codi_idx1 = ja2.getJSONObject(0).getInt("codi_idx");
                            String codi_file1 = DortelorApplication.PATH_S3 + "codi/" + ja2.getJSONObject(0).getString("codi_file");
                            int codi_like1 = ja2.getJSONObject(0).getInt("codi_like");
                            String codi_comment1 = ja2.getJSONObject(0).getString("comment_count");




                            Glide.with(getApplicationContext()).load(codi_file1).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(img_codi1);
                            txt_like_cnt1.setText(String.valueOf(codi_like1));
                            txt_comment_cnt1.setText(codi_comment1);

                            String codi_file2 = DortelorApplication.PATH_S3 + "codi/" + ja2.getJSONObject(1).getString("codi_file");
                            int codi_like2 = ja2.getJSONObject(1).getInt("codi_like");
                            String codi_comment2 = ja2.getJSONObject(1).getString("comment_count");
                            other_codi_idx2 = ja2.getJSONObject(1).getInt("codi_idx");

                            Glide.with(getApplicationContext()).load(codi_file2).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(img_codi2);
                            txt_like_cnt2.setText(String.valueOf(codi_like2));
                            txt_comment_cnt2.setText(codi_comment2);
                        }

                    }

                    // The dialog is dismissed only after every view has been filled.
                    DortelorLoading.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }else{
                // A null result means the request failed or codi_success was not 1. The dialog
                // closes and a toast reports that the codi could not be loaded.
                DortelorLoading.dismiss();
                Toast.makeText(getApplicationContext(), "코디 정보를 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClick(View v) {

            switch(v.getId()) {

                case R.id.rel_other_codi1:
                    // Loads the first tile's codi in place: new params, a cleared item list, then
                    // a fresh task, because one AsyncTask instance cannot be executed twice.
                    params = new ArrayList<>();
                    params.add(new BasicNameValuePair("user_id", user_id));
                    params.add(new BasicNameValuePair("codi_idx", Integer.toString(other_codi_idx1)));

                    array_item.clear();

                    new LoadCodiDetail().execute();

                    break;

                case R.id.rel_other_codi2:

                    // Same reload for the second tile, using other_codi_idx2.
                    params = new ArrayList<>();
                    params.add(new BasicNameValuePair("user_id", user_id));
                    params.add(new BasicNameValuePair("codi_idx", Integer.toString(other_codi_idx2)));


                    array_item.clear();

                    new LoadCodiDetail().execute();

                    break;
            }

        }
    }


    /**
     * Grid adapter for the codi's products. Each cell opens the item detail or goes straight to
     * ordering that one item.
     */
    private class ItemArrayAdapter extends BaseAdapter {
        private Context context;
        private int view_item;
        private ArrayList<ItemData> array_item;
        private LayoutInflater mInflater;
        Intent intent;


        public ItemArrayAdapter(Context context, int view_item, ArrayList<ItemData> array_item) {
            this.context = context;
            this.view_item = view_item;
            // Keeps the list reference it is given, so it reads the activity's array_item
            // directly.
            this.array_item = array_item;
            this.mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return array_item.size();
        }

        @Override
        public Object getItem(int position) {
            return array_item.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;

            // Standard view-holder reuse: a new cell is inflated and tagged with its Holder, and a
            // recycled one returns its Holder from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_item, parent, false);
                holder = new Holder();
                holder.txt_item_name = (TextView) convertView.findViewById(R.id.txt_item_name);
                holder.txt_item_price = (TextView) convertView.findViewById(R.id.txt_item_price);
                holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
                holder.img_cart = (ImageView) convertView.findViewById(R.id.img_cart);
                holder.img_sold_out = (ImageView) convertView.findViewById(R.id.img_sold_out);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (array_item.get(position).getItem_soldout().equals("false")) {
                holder.img_sold_out.setVisibility(View.VISIBLE);
            } else {
                holder.img_sold_out.setVisibility(View.GONE);
            }

            holder.txt_item_name.setText(array_item.get(position).getItem_name());
            // Parses the stored price and formats it with thousands grouping and the won suffix,
            // for example "12000" becomes "12,000원". A non-numeric price throws
            // NumberFormatException.
            holder.txt_item_price.setText(df.format(Integer.parseInt(array_item.get(position).getItem_price())) + "원");

            Glide.with(getApplicationContext()).load(array_item.get(position).getItem_img()).into(holder.img_item);



            // Listeners are set again on every bind, so a recycled cell always points at its
            // current position. The name, price and image all open ItemDetail with codi_id and the
            // item index.
            holder.txt_item_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    intent = new Intent(getApplicationContext(), ItemDetail.class);
                    intent.putExtra("codi_id", codi_id);
                    intent.putExtra("item_idx", array_item.get(position).getItem_idx());

                    startActivity(intent);
                }
            });

            holder.txt_item_price.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(getApplicationContext(), ItemDetail.class);
                    intent.putExtra("codi_id", codi_id);
                    intent.putExtra("item_idx", array_item.get(position).getItem_idx());

                    startActivity(intent);
                }
            });

            holder.img_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(getApplicationContext(), ItemDetail.class);
                    intent.putExtra("codi_id", codi_id);
                    intent.putExtra("item_idx", array_item.get(position).getItem_idx());

                    startActivity(intent);
                }
            });


            holder.img_cart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Orders just this item. It sets the activity's item_idx to a one-element
                    // array and passes codi_id with type_from 1, like the bottom buy button.
                    if (DortelorApplication.checkAuth(getApplicationContext())) {
                        intent = new Intent(getApplicationContext(), OrderListActivity.class);
                        item_idx = new int[1];
                        item_idx[0] = array_item.get(position).getItem_idx();

                        intent.putExtra("item_idx", item_idx);
                        intent.putExtra("codi_id", codi_id);
                        intent.putExtra("type_from", 1);
                        startActivity(intent);
                    }
                }
            });


            return convertView;
        }


        /**
         * Caches the cell's child views so recycled cells skip findViewById.
         */
        private class Holder {
            public ImageView img_item, img_cart, img_sold_out;
            public TextView txt_item_name, txt_item_price;

        }
    }

    /**
     * One product as parsed from the response. Price and sold-out state stay as the strings the
     * server sent.
     */
    private class ItemData {
        String item_name, item_price, item_img, item_soldout;
        int item_idx;

        public ItemData(String item_name, String item_price, String item_img, int item_idx, String item_soldout) {
            this.item_name = item_name;
            this.item_price = item_price;
            this.item_img = item_img;
            this.item_idx = item_idx;
            this.item_soldout = item_soldout;
        }

        public String getItem_soldout() {
            return item_soldout;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getItem_price() {
            return item_price;
        }

        public String getItem_img() {
            return item_img;
        }

        public int getItem_idx() {
            return item_idx;
        }


    }

}
