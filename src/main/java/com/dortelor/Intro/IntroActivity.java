/*
 * A splash screen that shows a server-chosen image, signs the user back in and then opens
 * whichever screen a push or deep link asked for. onCreate reads the launch intent into fields,
 * mainly from_push, and then waits 2 seconds before a splash request. splash_handler draws the
 * image and, after 2 more seconds, either routes a logged-out user directly or calls goHome.
 * goHome posts the stored credentials to the login endpoint, and login_handler routes by the same
 * from_push codes. Unmatched codes run the store version check, which ends in intentToHome;
 * onDestroy clears all pending delayed posts.
 */
package com.dortelor.Intro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorHttpClient;
import com.dortelor.Common.MarketVersionChecker;
import com.dortelor.Common.SendBirdAPI;
import com.dortelor.Common.VersionChecker;
import com.dortelor.Gcm.RegistrationIntentService;
import com.dortelor.Home.CodiDetail;
import com.dortelor.Home.Home;
import com.dortelor.Home.ItemDetail;
import com.dortelor.Home.WebActivity;
import com.dortelor.My.Coupon.CouponActivity;
import com.dortelor.My.Event.EventActivity;
import com.dortelor.My.FashionTip.FashionTipActivity;
import com.dortelor.My.Point.PointActivity;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.News.NewsAlram.NewsActivity;
import com.dortelor.R;

import cz.msebera.android.httpclient.Header;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends Activity {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Static handle to the most recent instance, set in onCreate; it keeps pointing at this
     * activity after it finishes until another instance replaces it.
     */
    public static Activity activity;
    String codi_idx_from_push;
    int count_deep;
    SharedPreferences.Editor editor;
    /**
     * Routing code read from the launch intent, 0 when absent. It is forced to 4 when the intent
     * carries a data URI. Both response handlers branch on it: 1 codi detail, 2 news, 3 event, 4
     * deep link, 5 and 6 chat, 7 fashion tip, 8 coupon, 9 points; any other value leads to the
     * version check.
     */
    int from_push;
    ImageView img_intro_2;
    private Handler mHandler;
    private Runnable mRunnable;
    String matching_from_push;
    RequestParams params;
    SharedPreferences prefs;
    String user_idx;
    String version;
    /**
     * Deep-link query values start as empty strings, and null query parameters are reset to empty.
     * isNumber("") is false, so a missing parameter never selects a detail screen.
     */
    private String str_codi_id = "";
    private String str_item_id = "";
    private String str_campaign = "";
    private String chatURL = "";
    /**
     * Shared activity registry; onCreate adds this activity to it.
     */
    private ActivityManager am = ActivityManager.getInstance();
    /**
     * Login endpoint on port 8080 of the application's base host, posted to by goHome.
     */
    String url_login = DortelorApplication.MAPSSIURL+":8080/user/login";
    String item_idx = "";
    String codi_idx = "";
    String fashionTip_url = "";

    /**
     * Handles the splash GET sent from onCreate. It runs on the UI thread, so it can touch
     * img_intro_2 and mHandler directly.
     */
    AsyncHttpResponseHandler splash_handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String str_json = new String(response);
            try {
                JSONObject json_object = new JSONObject(str_json);
                int success = json_object.getInt("success");

                // The splash API signals success with 0, whereas the login API below uses 1.
                if (success == 0) {//성공

                    JSONObject jsonObject = json_object.getJSONObject("splash");
                    String str_img = "";
                    // A missing "img" key leaves only the storage path prefix as the URL.
                    if (jsonObject.has("img")) str_img = jsonObject.getString("img");
                    final String img = DortelorApplication.PATH_S3 + str_img;

                    // A custom ViewTarget applies the loaded drawable as the view's background
                    // instead of its image. DiskCacheStrategy.SOURCE caches the original
                    // downloaded data, so later launches can reuse it.
                    Glide.with(getApplicationContext()).load(img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ViewTarget<ImageView,GlideDrawable>(img_intro_2) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation anim) {
                            img_intro_2.setBackground(resource);
                        }
                    });

                    // The full image URL is saved under "img_splash" before the image finishes
                    // loading.
                    editor.putString("img_splash", img);
                    editor.commit();

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // A second 2-second delay, on top of the one in onCreate, keeps the
                            // splash image visible before routing. onDestroy cancels it if the
                            // activity dies first.
                            mHandler.postDelayed(new Runnable() {
                                public void run() {

                                    // An empty user id means no login session. Push targets are
                                    // opened without calling the login endpoint, and the "user_id"
                                    // extra is not sent. Codes 2, 5 and 6 have no branch here and
                                    // fall through to the version check.
                                    if (DortelorApplication.getUserId_2().equals("")) {//비로그인 상태 일때

                                        // codi_idx_from_push is read only when from_push is 1. A
                                        // null or non-numeric value makes isNumber false, so the
                                        // flow drops to the final else.
                                        if (from_push == 1 && isNumber(codi_idx_from_push)) {
                                            finish();
                                            Intent intent = new Intent(getApplicationContext(), CodiDetail.class);
                                            intent.putExtra("codi_idx", Integer.parseInt(codi_idx_from_push));
                                            intent.putExtra("type_from_push", 1);
                                            startActivity(intent);
                                        } else if (from_push == 3) {
                                            Intent intent = new Intent(getApplicationContext(), EventActivity.class);
                                            intent.putExtra("type_from_push", 1);
                                            startActivity(intent);
                                        } else if (from_push == 4) {

                                            // Codi takes priority over item. A link with
                                            // codi=12&item=5 opens codi 12. With codi=abc&item=5
                                            // it opens item 5. With neither numeric it opens the
                                            // event screen.
                                            if (isNumber(str_codi_id)) {
                                                Intent intent = new Intent(getApplicationContext(), CodiDetail.class);
                                                intent.putExtra("codi_idx", Integer.parseInt(str_codi_id));
                                                intent.putExtra("type_from_push", 1);
                                                startActivity(intent);
                                                finish();
                                            } else if (isNumber(str_item_id)) {
                                                finish();
                                                Intent intent = new Intent(getApplicationContext(), ItemDetail.class);
                                                intent.putExtra("item_idx", Integer.parseInt(str_item_id));
                                                intent.putExtra("type_from_push", 1);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getApplicationContext(), EventActivity.class);
                                                intent.putExtra("type_from_push", 1);
                                                startActivity(intent);
                                            }
                                        } else if (from_push == 7) {//패션 팁 푸쉬
                                            // An empty fashionTip_url, the default when the extra
                                            // is absent, opens the native tip list. Otherwise the
                                            // URL is loaded in the web screen.
                                            if (fashionTip_url.equals("")) {
                                                Intent intent = new Intent(getApplicationContext(), FashionTipActivity.class);
                                                intent.putExtra("type_from_push", 1);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                                                intent.putExtra("str_url", fashionTip_url);
                                                intent.putExtra("type_from_push", 1);
                                                intent.putExtra("str_title", "패션 팁");
                                                startActivity(intent);
                                            }
                                        } else if (from_push == 8) {
                                            Intent intent = new Intent(getApplicationContext(), CouponActivity.class);
                                            intent.putExtra("type_from_push", 1);
                                            startActivity(intent);
                                        } else if (from_push == 9) {
                                            Intent intent = new Intent(getApplicationContext(), PointActivity.class);
                                            intent.putExtra("type_from_push", 1);
                                            startActivity(intent);
                                        } else {
                                            // The policy is relaxed to permit network use on the
                                            // main thread before the version check runs.
                                            if (android.os.Build.VERSION.SDK_INT > 8) {
                                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
                                                StrictMode.setThreadPolicy(policy);
                                            }
                                            checkForVersionUpdate();
                                        }

                                    } else {
                                        goHome();//로그인 상태 일때
                                    }

                                }
                            }, 2000);
                        }
                    });


                } else {

                    // Any non-zero success value skips routing and goes straight to the login
                    // attempt, even for a logged-out user.
                    goHome();
                }

            } catch (JSONException e) {
                // Malformed JSON or a missing "success" or "splash" key also falls back to the
                // login attempt.
                e.printStackTrace();
                goHome();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A network or HTTP failure on the splash request still proceeds to login, so the user
            // is not stuck on the splash screen.
            goHome();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK and Fresco are initialised before setContentView, so any of their views
        // in the layout find them ready.
        FacebookSdk.sdkInitialize(getApplicationContext());
        Fresco.initialize(this);
        setContentView(R.layout.activity_intro);

        // This starts push token registration only when Play Services is usable. Otherwise
        // checkPlayServices shows an error dialog or finishes the activity.
        getInstanceIdToken();
        am.addActivity(this);
        activity = this;
        prefs = getSharedPreferences("DortelorPreferences", MODE_PRIVATE);
        user_idx = prefs.getString("user_idx", "");
        img_intro_2 = (ImageView) findViewById(R.id.img_intro_2);


        // Opening the app resets the stored badge flag and count and clears the launcher icon
        // badge.
        editor = prefs.edit();
        editor.putBoolean("badge", false);
        editor.putInt("badge_cnt", 1);
        editor.commit();
        ShortcutBadger.removeCount(getApplicationContext());

        Intent intent = getIntent();

        from_push = intent.getIntExtra("from_push", 0);

        // These may be null when the extras are absent.
        item_idx = intent.getStringExtra("item_idx");
        codi_idx = intent.getStringExtra("codi_idx");

        // fashionTip_url and chatURL are normalised to empty strings so later equals calls and
        // extras never see null.
        if (intent.hasExtra("fashionTip_url")) {
            fashionTip_url = intent.getStringExtra("fashionTip_url");
        } else {
            fashionTip_url = "";
        }

        if (intent.hasExtra("chatURL")) {
            chatURL = intent.getStringExtra("chatURL");
        } else {
            chatURL = "";
        }

        count_deep = 1;

        // If the package lookup fails, version stays null. The login then sends no version, and
        // the version check goes straight home.
        try {
            PackageInfo pinfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {}


        if (getIntent() != null) {

            Uri uri = getIntent().getData();
            // A data URI marks a deep-link launch. It overrides any from_push extra with 4, and
            // its codi, item and campaign query parameters are read.
            if (uri != null) {

                from_push = 4;
                // uri 가져오기 성공
                str_codi_id = uri.getQueryParameter("codi");
                str_item_id = uri.getQueryParameter("item");
                str_campaign = uri.getQueryParameter("campaign");

                if(str_codi_id == null){
                    str_codi_id = "";
                }
                if(str_item_id == null){
                    str_item_id = "";
                }
                if(str_campaign == null){
                    str_campaign = "";
                }
            }
        }

        if (from_push == 1) {
            // These extras are read only for code 1. For other codes codi_idx_from_push stays
            // null.
            matching_from_push = intent.getStringExtra("matching_from_push");
            codi_idx_from_push = intent.getStringExtra("codi_idx_from_push");
        }


        mHandler = new Handler();

        // The splash request is delayed 2 seconds after creation. The Runnable is posted through
        // mHandler so onDestroy can cancel it.
        runOnUiThread(new Runnable() {
            public void run() {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        RequestParams re_params = new RequestParams();
                        DortelorHttpClient.get(DortelorApplication.url_splash, re_params, splash_handler);
                    }
                }, 2000);
            }
        });
    }

    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Replays the stored credentials as an automatic login. Missing string values are sent as
     * empty strings, and login_handler receives the response.
     */
    private void goHome() {
        params = new RequestParams();
        params.put("user_type", prefs.getString("user_type", ""));
        params.put("user_phoneid", prefs.getString("token", ""));
        params.put("user_id", prefs.getString("user_id", ""));
        // The OS type defaults to 1 when it has never been stored.
        params.put("user_ostype", prefs.getInt("user_ostype", 1));
        params.put("user_nik", prefs.getString("user_nik", ""));
        params.put("user_pass", prefs.getString("user_pass", ""));
        params.put("user_ver", version);

        DortelorHttpClient.post(url_login, params, login_handler);
    }

    /**
     * Starts RegistrationIntentService, which handles push token registration, only after
     * checkPlayServices confirms Play Services.
     */
    public void getInstanceIdToken() {

        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A recoverable error shows Google's
     * resolution dialog, using the same value as PLAY_SERVICES_RESOLUTION_REQUEST as its request
     * code. An unrecoverable error finishes this activity. Both failure cases return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            else
                finish();

            return false;
        }
        return true;
    }

    /**
     * Handles the automatic login POST from goHome. Every outcome ends in a screen change: a push
     * or deep-link target, the version check, or Home.
     */
    AsyncHttpResponseHandler login_handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {

            String str_json = new String(response);
            try {

                JSONObject json_object = new JSONObject(str_json);

                int success = json_object.getInt("success");
                // Success is 1 here. Only then is an "Auto_Login" login event recorded with
                // Answers and the user data read.
                if (success == 1) {

                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("Auto_Login")
                            .putSuccess(true));

                    JSONArray json_array = json_object.getJSONArray("user");

                    // Only the first entry of the "user" array is used. An empty array throws
                    // JSONException, which leads Home.
                    JSONObject jo_user = json_array.getJSONObject(0);

                    String user_profile;
                    if (jo_user.has("user_profile")) {
                        user_profile = jo_user.getString("user_profile");

                    } else {
                        // Users without a profile image get the default path relative to the
                        // storage prefix.
                        user_profile = "profile/m_profile.png";
                    }

                    String user_nik = jo_user.getString("user_nik");
                    final String final_user_profile = user_profile;

                    // Routing to push targets requires a chat connection check for the stored
                    // user_idx. If it fails, the app goes Home and the push target is skipped.
                    if(SendBirdAPI.isConnect(getApplicationContext(), user_idx)) {

                        // The chat profile receives the nickname and the full storage URL of the
                        // profile image.
                        SendBirdAPI.updateProfile(user_nik, DortelorApplication.PATH_S3 + final_user_profile);

                        if (from_push == 1 && isNumber(codi_idx_from_push)) {

                            finish();
                            Intent intent = new Intent(getApplicationContext(), CodiDetail.class);
                            intent.putExtra("codi_idx", Integer.parseInt(codi_idx_from_push));
                            intent.putExtra("user_id", prefs.getString("user_id", ""));
                            intent.putExtra("type_from_push", 1);
                            startActivity(intent);

                        } else if (from_push == 2) {

                            // Code 2 opens the news screen without the "type_from_push" extra.
                            Intent intent = new Intent(getApplicationContext(), NewsActivity.class);
                            startActivity(intent);
                            finish();

                        } else if (from_push == 3) {
                            Intent intent = new Intent(getApplicationContext(), EventActivity.class);
                            intent.putExtra("type_from_push", 1);
                            startActivity(intent);
                        } else if (from_push == 7) {//패션 팁 푸쉬
                            if (fashionTip_url.equals("")) {
                                Intent intent = new Intent(getApplicationContext(), FashionTipActivity.class);
                                intent.putExtra("type_from_push", 1);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                                intent.putExtra("str_url", fashionTip_url);
                                intent.putExtra("type_from_push", 1);
                                intent.putExtra("str_title", "패션 팁");
                                startActivity(intent);
                            }
                        } else if (from_push == 4) {

                            if (isNumber(str_codi_id)) {
                                Intent intent = new Intent(getApplicationContext(), CodiDetail.class);
                                intent.putExtra("codi_idx", Integer.parseInt(str_codi_id));
                                intent.putExtra("user_id", prefs.getString("user_id", ""));
                                intent.putExtra("type_from_push", 1);
                                startActivity(intent);
                                finish();
                            } else if (isNumber(str_item_id)) {
                                finish();
                                Intent intent = new Intent(getApplicationContext(), ItemDetail.class);
                                intent.putExtra("item_idx", Integer.parseInt(str_item_id));
                                intent.putExtra("type_from_push", 1);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), EventActivity.class);
                                intent.putExtra("type_from_push", 1);
                                startActivity(intent);
                            }

                        } else if (from_push == 5) {

                            // Code 5 opens chat with an empty channel URL and the fixed
                            // chat_your_id 11. The chat screen uses the "from_push" key rather
                            // than "type_from_push".
                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                            intent.putExtra("channel_url", "");
                            intent.putExtra("chat_your_id", 11);
                            intent.putExtra("from_push", 1);
                            startActivity(intent);

                        } else if(from_push == 6){

                            // Code 6 opens the specific channel whose URL came in the "chatURL"
                            // extra; it is empty when that extra was absent.
                            finish();
                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                            intent.putExtra("channel_url", chatURL);
                            intent.putExtra("from_push", 1);
                            startActivity(intent);

                        }  else if (from_push == 8) {
                            Intent intent = new Intent(getApplicationContext(), CouponActivity.class);
                            intent.putExtra("type_from_push", 1);
                            startActivity(intent);
                        } else if (from_push == 9) {
                            Intent intent = new Intent(getApplicationContext(), PointActivity.class);
                            intent.putExtra("type_from_push", 1);
                            startActivity(intent);
                        } else {
                            if (android.os.Build.VERSION.SDK_INT > 8) {
                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
                                StrictMode.setThreadPolicy(policy);
                            }
                            checkForVersionUpdate();
                        }

                    } else {
                        // Without a chat connection, the app goes Home and skips both the push
                        // target and the version check.
                        intentToHome();
                    }

                }else{//실패
                    intentToHome();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // JSON errors, including a missing "user_nik", fall back to Home.
                intentToHome();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Any failed login request still leaves the splash screen for Home.
            intentToHome();
        }
    };

    private void checkForVersionUpdate() {
        // The store lookup is a network call, so it runs on a new background thread. The result is
        // passed back to the UI thread because the dialog and navigation need it.
        new Thread(new Runnable() {
            public void run() {
                final String latestVersion = MarketVersionChecker.getMarketVersionFast("com.dortelor");
                runOnUiThread(new Runnable() {
                    public void run() {
                        checkForVersionUpdate(latestVersion);
                    }
                });
            }
        }).start();
    }

    /**
     * Compares the installed versionName with the store version. A result of 1 from isOldVer shows
     * a non-cancelable update prompt. A null on either side, or any other result, goes straight
     * Home.
     */
    private void checkForVersionUpdate(String latestVersion) {

        String currentVersion = null;
        currentVersion = version;

        if (currentVersion != null && latestVersion != null) {
            // Both strings are trimmed first, so stray whitespace in the fetched store version
            // does not affect the comparison.
            if (VersionChecker.isOldVer(currentVersion.trim(), latestVersion.trim()) == 1) {
                // If the activity is already finishing, no dialog is shown and no navigation
                // happens here.
                if (!isFinishing()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    // set dialog message
                    alertDialogBuilder.setMessage(
                            "새로운 버전으로 업데이트하세요!").setCancelable(false).setPositiveButton(
                            "확인", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Home is started and this activity finished before the store
                                    // listing opens. Returning from the store therefore lands on
                                    // Home, not the splash.
                                    intentToHome();//home으로 이동

                                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
                                    marketLaunch.setData(Uri.parse("market://details?id=com.dortelor"));
                                    startActivity(marketLaunch);
                                }
                            }).setNegativeButton(
                            "아니오", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    intentToHome();//home으로 이동
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }

            }else{
                intentToHome();//home으로 이동
            }
        }
        else{
            intentToHome();//home으로 이동
        }
    }

    /**
     * Reports whether Integer.parseInt accepts the string. Integer.parseInt(null) throws
     * NumberFormatException, so null returns false, as do "" and values outside int range such as
     * "3000000000".
     */
    private static boolean isNumber(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The common exit: it opens Home and removes the splash from the back stack.
     */
    private void intentToHome(){
        Intent intent = new Intent(getApplicationContext(), Home.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending post on mHandler, including the 2-second splash
        // request and routing delays, so they cannot fire after destruction. This does not cancel
        // in-flight HTTP requests or the version-check thread.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install is called right after the base context is attached so classes in
        // secondary dex files can load on older Android versions.
        MultiDex.install(this);
    }

}
