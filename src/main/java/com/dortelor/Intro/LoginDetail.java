/*
 * Signs a user in, either by e-mail and password or through the Facebook login button, then stores
 * the account in shared preferences and sends the user onward. Both paths fill the shared params
 * object and start RegistrationIntentService. The e-mail request and a Facebook login whose
 * profile is already cached are posted by the local broadcast receiver when a registrationComplete
 * token arrives. A profile that arrives later is posted directly by the Facebook profile tracker.
 * On a successful response, login_handler saves the user and finishes at once if the caller passed
 * item_idx, codi_idx or fashionTip_url; otherwise it checks the store version and loads popup data
 * that may show the alarm agreement dialog. The from_where extra decides whether the screen is
 * drawn as a translucent overlay or over a splash image, and where back navigation leads.
 */
package com.dortelor.Intro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortelor.Api.LoadUserUpdate;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.BackPressClose;
import com.dortelor.Common.CryptLib;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorHttpClient;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Common.MarketVersionChecker;
import com.dortelor.Common.SendBirdAPI;
import com.dortelor.Common.VersionChecker;
import com.dortelor.Data.HomeData.HomeRepository;
import com.dortelor.Data.HomeData.IHomeDataSource;
import com.dortelor.Data.HomeData.PopUpViewData;
import com.dortelor.Gcm.RegistrationIntentService;
import com.dortelor.Home.Home;
import com.dortelor.R;

import cz.msebera.android.httpclient.Header;

import io.jalvato.JalvaTo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the back icon, the login text, the password-finding text and the
 * join text share one onClick switch keyed by view id.
 */
public class LoginDetail extends Activity implements OnClickListener {

    LoginButton loginButton;
    ImageView b_ic_search;
    TextView txt_top_right, txt_login;
    FrameLayout fl_cart;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String version;
    /**
     * type_from is 2 for an e-mail attempt and 1 for a Facebook attempt, and the receiver reads it
     * to decide how to post. type_from_facebook becomes 2 only when the Facebook profile is
     * already cached at login success, which lets the receiver post that request.
     */
    int type_from, type_from_facebook;
    /**
     * Set in onCreate to the most recently created instance of this screen.
     */
    public static Activity activity;
    EditText b_searchCodi_txt, et_email, et_password;
    Intent intent;
    /**
     * One request object shared by both login paths and the receiver. put replaces the value of a
     * key, but keys the current attempt does not set keep their values from an earlier attempt on
     * this screen.
     */
    RequestParams params;
    RelativeLayout rel_login;
    TextView tv_finding_pw;
    TextView tv_join;
    SpannableString content;
    private BackPressClose backPressCloseHandler;
    RelativeLayout.LayoutParams p;
    View viewTop;
    RelativeLayout layout_main;
    /**
     * 0 when the extra is absent: a full screen over a splash image, where back opens Home. 1: a
     * translucent overlay, where back only finishes. Any other value makes the back key and the
     * back icon do nothing.
     */
    int from_where;
    /**
     * Both e-mail and Facebook login requests go to this endpoint on port 8080 of the base
     * address; the second URL takes the address typed in the password-finding dialog.
     */
    String url_login = DortelorApplication.MAPSSIURL + ":8080/user/login";
    String url_find_email = DortelorApplication.MAPSSIURL + ":8080/php/mail/user_find_password.php";

    /**
     * Targets copied from the launching intent. When any of the three is non-empty, a successful
     * login just finishes this screen instead of running the version check and popup flow.
     */
    String item_idx = "";
    String codi_idx = "";
    String fashionTip_url = "";

    private ActivityManager am = ActivityManager.getInstance();

    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Initializes the Facebook SDK and Fresco once per process, before setContentView inflates
        // the layout that holds the LoginButton.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            Fresco.initialize(this);
        }
        setContentView(R.layout.view_login_detail);

        // Only creates the receiver object; onResume registers it and onPause unregisters it.
        registBroadcastReceiver();

        activity = this;
        am.addActivity(this);

        homeRepository = HomeRepository.getInstance();

        logger = AppEventsLogger.newLogger(this);

        params = new RequestParams();
        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();

        layout_main = (RelativeLayout) findViewById(R.id.layout_main);

        Intent intent = this.getIntent();
        from_where = intent.getIntExtra("from_where", 0);

        // Alpha 130 of 255 gives black at about 51% opacity, so the calling screen shows through.
        // The click listener set on layout_main further down in onCreate replaces the one set
        // here.
        if (from_where == 1)
        {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAlpha(130);
            layout_main.setBackgroundColor(paint.getColor());
            layout_main.setOnClickListener(this);
        } else {
            // No splash URL is cached, so ask the server and let splash_handler set the background
            // when the image arrives. Otherwise Glide loads the cached URL and keeps the source
            // image in its disk cache.
            if (prefs.getString("img_splash", "").equals("")) {
                RequestParams re_params = new RequestParams();
                DortelorHttpClient.get(DortelorApplication.url_splash, re_params, splash_handler);
            } else {
                Glide.with(getApplicationContext())
                        .load(prefs.getString("img_splash", ""))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                layout_main.setBackground(new BitmapDrawable(resource));
                            }
                        });

            }
        }
        // Missing extras become empty strings. login_handler also turns null or the text "null"
        // into empty before testing them.
        if (intent.hasExtra("item_idx")) {
            item_idx = intent.getStringExtra("item_idx");
        } else {
            item_idx = "";
        }

        if (intent.hasExtra("codi_idx")) {
            codi_idx = intent.getStringExtra("codi_idx");
        } else {
            codi_idx = "";
        }

        if (intent.hasExtra("fashionTip_url")) {
            fashionTip_url = intent.getStringExtra("fashionTip_url");

        } else {
            fashionTip_url = "";
        }

        // On NameNotFoundException nothing is done and version keeps its null default.
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(), 0);

            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {

        }
        // Reset to 1 on every creation; only the Facebook success branch with a cached profile
        // raises it to 2.
        type_from_facebook = 1;
        callbackManager = CallbackManager.Factory.create();

        backPressCloseHandler = new BackPressClose(this);

        // onSuccess marks the attempt as Facebook and starts token registration. It replaces both
        // trackers so that the new profile tracker can post the login when the profile loads after
        // the token.
        callback = new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                type_from = 1;
                getInstanceIdToken();
                loginResult.getAccessToken();
                accessTokenTracker.stopTracking();
                accessTokenTracker = new AccessTokenTracker() {
                    @Override
                    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    }
                };
                accessTokenTracker.startTracking();
                profileTracker.stopTracking();
                // Runs when the Facebook profile changes after login. With a non-null profile it
                // fills params and posts at once, without waiting for the receiver.
                profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        Profile profile = Profile.getCurrentProfile();
                        if (profile != null) {
                            DortelorLoading.show(LoginDetail.this);

                            user_type = DortelorApplication.TYPE_LOGIN_FACEBOOK;
                            user_id = profile.getId();
                            params.put("user_type", user_type); //Set the values
                            params.put("user_id", user_id); //Set the values
                            params.put("user_ver", version);
                            user_nik = profile.getName();
                            params.put("user_nik", profile.getName());
                            params.put("user_ostype", 1);

                            DortelorHttpClient.post(url_login, params, login_handler);
                        }
                    }
                };
                profileTracker.startTracking();
                // The profile is already available, so params are filled but not posted here.
                // Setting type_from_facebook to 2 makes the receiver post once
                // registrationComplete delivers the token.
                profile = Profile.getCurrentProfile();
                if (profile != null) {

                    DortelorLoading.show(LoginDetail.this);

                    user_type = DortelorApplication.TYPE_LOGIN_FACEBOOK;
                    user_id = profile.getId();
                    params.put("user_type", user_type); //Set the values
                    params.put("user_id", user_id); //Set the values
                    params.put("user_ver", version);
                    user_nik = profile.getName();
                    params.put("user_nik", profile.getName());
                    params.put("user_ostype", 1);
                    type_from_facebook = 2;

                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {

                Log.i("dortelor", "Face e : " + e.toString());
            }
        };
        // No-op trackers are created up front so that onSuccess and onDestroy can call
        // stopTracking on them.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
            }
        };
        accessTokenTracker.startTracking();
        profileTracker.startTracking();
        // Asks only for public_profile. Results reach callback through callbackManager, which
        // onActivityResult feeds.
        loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setReadPermissions("public_profile");
        loginButton.registerCallback(callbackManager, callback);

        et_email = (EditText) findViewById(R.id.et_email);
        // Keyboards that honor this private option open in English mode for the address field.
        et_email.setPrivateImeOptions("defaultInputmode=english;");
        et_password = (EditText) findViewById(R.id.et_password);
        rel_login = (RelativeLayout) findViewById(R.id.rel_login);

        p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 15 dp converted to pixels for the screen density, so at density 2.0 this is 30 px. The
        // form starts placed below the top bar with that margin on the top and sides.
        int marginInSide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, this.getResources().getDisplayMetrics());

        p.setMargins(marginInSide, marginInSide, marginInSide, 0);
        p.addRule(RelativeLayout.BELOW, R.id.viewTop);
        rel_login.setLayoutParams(p);

        final InputMethodManager _immKeyboard = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        layout_main.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On a background tap with the keyboard up, hide the keyboard from both fields and
                // center the form. With the keyboard down, the tap closes the screen.
                if (_immKeyboard.isAcceptingText()) {
                    //use getWindowToken() to close(입력한 값에서 인풋창 닫기)
                    _immKeyboard.hideSoftInputFromWindow(
                            et_email.getWindowToken(), 0);
                    _immKeyboard.hideSoftInputFromWindow(
                            et_password.getWindowToken(), 0);

                    p = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int marginInSide = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 15,
                            getResources().getDisplayMetrics());

                    p.setMargins(marginInSide, marginInSide, marginInSide, 0);
                    // -1 is RelativeLayout.TRUE and turns on the centering rule.
                    p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    rel_login.setLayoutParams(p);
                } else {
                    finish();
                }
            }
        });


        // Touching a field moves the form back under the top bar with the same 15 dp margins.
        // Returning false lets the EditText still handle the touch and take focus.
        et_email.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_email.setPrivateImeOptions("defaultInputmode=english;");

                p = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                p.addRule(RelativeLayout.BELOW, R.id.viewTop);
                int marginInSide = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 15,
                        getResources().getDisplayMetrics());

                p.setMargins(marginInSide, marginInSide, marginInSide, 0);
                rel_login.setLayoutParams(p);
                return false;
            }
        });

        et_password.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_password.setPrivateImeOptions("defaultInputmode=english;");

                p = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                p.addRule(RelativeLayout.BELOW, R.id.viewTop);
                int marginInSide = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 15,
                        getResources().getDisplayMetrics());

                p.setMargins(marginInSide, marginInSide, marginInSide, 0);
                rel_login.setLayoutParams(p);

                return false;
            }
        });

        // Reuses the shared top bar: its search icon becomes a white back arrow, and the search
        // field, right-hand text and cart are hidden.
        viewTop = findViewById(R.id.viewTop);
        b_ic_search = (ImageView) viewTop.findViewById(R.id.b_ic_search);
        b_ic_search.setImageResource(R.drawable.ic_back_w);
        b_ic_search.setOnClickListener(this);

        b_searchCodi_txt = (EditText) viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);

        txt_top_right = (TextView) viewTop.findViewById(R.id.txt_top_right);
        txt_top_right.setVisibility(View.GONE);

        fl_cart = (FrameLayout) viewTop.findViewById(R.id.fl_cart);
        fl_cart.setVisibility(View.GONE);

        txt_login = (TextView) findViewById(R.id.txt_login);
        txt_login.setOnClickListener(this);

        tv_finding_pw = (TextView) findViewById(R.id.tv_finding_pw);
        tv_finding_pw.setOnClickListener(this);

        tv_join = (TextView) findViewById(R.id.tv_join);

        // Underlines the whole join label, from index 0 to its length.
        content = new SpannableString("가입하기");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv_join.setText(content);
        tv_join.setOnClickListener(this);

    }

    /**
     * Passes the activity result to the Facebook CallbackManager; without it the LoginButton flow
     * never reaches callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same rule as the back icon in onClick: overlay mode only finishes, and full-screen mode
     * opens Home first.
     */
    @Override
    public void onBackPressed() {
        if (from_where == 1) {
            finish();
        } else if (from_where == 0) {
            Intent intent = new Intent(getApplicationContext(), Home.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is registered for each of the three actions on every resume and removed in
        // onPause, so tokens broadcast while the screen is paused do not reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationReady"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationGenerating"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        // A single unregister call removes the receiver from all three filters.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {
        // Stops both trackers, including the replacements made in onSuccess, and dismisses any
        // loading indicator still showing.
        super.onDestroy();
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
        DortelorLoading.dismiss();
    }

    /**
     * All three actions copy the token extra into str_token, but only registrationComplete sends
     * anything. An e-mail attempt (type_from 2) adds the token and posts. Any other attempt adds
     * the token and posts only when type_from_facebook is 2.
     */
    public void registBroadcastReceiver() {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("registrationReady")) {
                    // 그 토큰을 불러온다.
                    str_token = intent.getStringExtra("token");
                } else if (action.equals("registrationGenerating")) {
                    str_token = intent.getStringExtra("token");
                } else if (action.equals("registrationComplete")) {
                    str_token = intent.getStringExtra("token");

                    if (type_from == 2) {
                        params.put("user_phoneid", str_token); //Set the values
                        DortelorHttpClient.post(url_login, params, login_handler);
                    } else {
                        params.put("user_phoneid", str_token); //Set the values
                        if (type_from_facebook == 2) {
                            DortelorHttpClient.post(url_login, params, login_handler);
                        }
                    }

                }
            }
        };
    }

    /**
     * Starts RegistrationIntentService; the e-mail login is posted only after this service's
     * registrationComplete broadcast reaches the receiver.
     */
    public void getInstanceIdToken() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.b_ic_search:
                if (from_where == 1) {
                    finish();
                } else if (from_where == 0) {
                    Intent intent = new Intent(getApplicationContext(), Home.class);
                    startActivity(intent);
                    finish();
                }
                break;

            // Shows the loading indicator before goStart. login_handler dismisses it in its
            // deep-link, version-check, non-success, JSON-error and failure branches.
            case R.id.txt_login:

                DortelorLoading.show(this);

                goStart();

                break;

            case R.id.tv_finding_pw:
                // Builds the dialog only while the activity is not finishing.
                if (!isFinishing()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);

                    alert.setTitle(getString(R.string.login_detail_find_password));
                    alert.setMessage(getString(R.string.login_detail_find_password_msg));

                    // Set an EditText view to get user input
                    final EditText input = new EditText(this);
                    input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    alert.setView(input);

                    alert.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            String str_id = input.getText().toString().trim();
                            // Only non-empty trimmed text that contains '@' is sent: "a@b" is
                            // posted to url_find_email, while "ab" or blank input shows the format
                            // toast.
                            if (str_id.length() > 0 && str_id.contains("@")) {
                                RequestParams params = new RequestParams();
                                params.put("email", str_id);
                                DortelorHttpClient.post(url_find_email, params, find_email_handler);
                            } else {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "이메일 형식이 올바르지 않습니다",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    alert.setNegativeButton(getString(R.string.common_cancle), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Canceled.
                        }
                    });
                    alert.show();
                }
                break;

            // Forwards the three target extras unchanged to JoinDortelor.
            case R.id.tv_join:
                intent = new Intent(getApplicationContext(), JoinDortelor.class);
                intent.putExtra("item_idx", item_idx);
                intent.putExtra("codi_idx", codi_idx);
                intent.putExtra("fashionTip_url", fashionTip_url);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * Prepares an e-mail login but does not send it. It marks type_from as 2, starts token
     * registration and fills params, and the receiver posts when registrationComplete arrives. The
     * password is trimmed and then encrypted with CryptLib; if encryption throws, the trimmed
     * value is what gets put and later saved.
     */
    private void goStart() {

        type_from = 2;
        getInstanceIdToken();

        user_id = et_email.getText().toString().trim();
        user_pass = et_password.getText().toString().trim();

        user_type = DortelorApplication.TYPE_LOGIN;

        params.put("user_type", user_type); //Set the values
        params.put("user_id", user_id); //Set the values
        params.put("user_ver", version);
        try {
            CryptLib ct = new CryptLib();
            user_pass = ct.encrypt(user_pass, "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV");
        } catch (Exception ed) {
            ed.printStackTrace();
        }

        params.put("user_pass", user_pass); //Set the values
        params.put("user_ostype", 1);

        // the login request is posted once the registration token arrives
    }

    /**
     * In this response success 0 means a splash is available, unlike the login response where 1
     * means success. The image path is appended to PATH_S3 and loaded as the background. This
     * handler does not write img_splash, and a failure leaves the layout background as it is.
     */
    AsyncHttpResponseHandler splash_handler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {

            String str_json = new String(response);
            try {
                JSONObject json_object = new JSONObject(str_json);
                int success = json_object.getInt("success");

                if (success == 0) {
                    JSONObject jsonObject = json_object.getJSONObject("splash");

                    String img = DortelorApplication.PATH_S3 + jsonObject.getString("img");

                    Glide.with(getApplicationContext())
                            .load(img)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    layout_main.setBackground(new BitmapDrawable(resource));
                                }
                            });

                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        }

    };

    /**
     * Both success values show the server message, and only non-zero ones center the toast. A JSON
     * error is only printed, and a network failure shows a try-again toast.
     */
    AsyncHttpResponseHandler find_email_handler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {

            String str_json = new String(response);
            try {
                JSONObject json_object = new JSONObject(str_json);
                int success = json_object.getInt("success");
                if (success == 0) {
                    String message = json_object.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), json_object.getString("message"), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
            } catch (JSONException ex) {
                ex.printStackTrace();

            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            Toast.makeText(getApplicationContext(), "요청에 실패했습니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
        }

    };


    /**
     * Parses the login reply, saves the account, and chooses between finishing, the update prompt
     * and the popup check. The loading indicator shown before posting is dismissed on each of
     * these exits.
     */
    AsyncHttpResponseHandler login_handler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {

            String str_json = new String(response);

            try {
                JSONObject json_object = new JSONObject(str_json);

                int success = json_object.getInt("success");

                // 1 means success; any other value falls to the branch that shows the server's
                // message centered.
                if (success == 1) // success
                {

                    // Analytics calls. If one throws, a check-your-ID toast appears, but the
                    // saving and routing below still run.
                    try {
                        JalvaTo.goal("login");
                        logger.logEvent("login");
                    } catch (Exception e) {
                        Toast.makeText(
                                getApplicationContext(),
                                "아이디 혹은 비밀번호를 확인하세요",
                                Toast.LENGTH_SHORT).show();
                    }

                    // user_type was set by goStart or by the Facebook path before posting, so it
                    // picks the method name sent to Answers.
                    if (user_type.equals(DortelorApplication.TYPE_LOGIN)) {
                        Answers.getInstance().logLogin(new LoginEvent()
                                .putMethod("Id_Login")
                                .putSuccess(true));
                    } else if (user_type.equals(DortelorApplication.TYPE_LOGIN_FACEBOOK)) {
                        Answers.getInstance().logLogin(new LoginEvent()
                                .putMethod("Facebook_Login")
                                .putSuccess(true));
                    }

                    // Only the first object of the user array is read, for its index, nickname and
                    // profile path.
                    JSONArray jsonArray = json_object.getJSONArray("user");

                    user_idx = jsonArray.getJSONObject(0).getString("user_idx");
                    String user_nik = jsonArray.getJSONObject(0).getString("user_nik");

                    // Preference
                    editor.putString("user_pass", user_pass);
                    // user_type, the last received token as user_phoneid, user_id, user_idx and
                    // the server's nickname are stored with the fixed os type 1.
                    editor.putString("user_type", user_type);
                    editor.putString("user_phoneid", str_token);

                    editor.putString("user_id", user_id);
                    editor.putString("user_idx", user_idx);
                    editor.putInt("user_ostype", 1);
                    editor.putString("user_nik", user_nik);

                    // commit writes synchronously, so the values are stored before LoadUserUpdate
                    // and any next screen run.
                    editor.commit();

                    // An extra can arrive as the literal text "null", so both that and null become
                    // empty before the combined check below.
                    if (codi_idx == null || codi_idx.equals("null")) {
                        codi_idx = "";
                    }

                    if (item_idx == null || item_idx.equals("null")) {
                        item_idx = "";
                    }

                    if (fashionTip_url == null || fashionTip_url.equals("null")) {
                        fashionTip_url = "";
                    }
                    new LoadUserUpdate().execute(user_idx);

                    String user_profile;
                    // Falls back to the default profile image path when the reply has none. The
                    // path is appended to PATH_S3 for the chat profile update.
                    if (jsonArray.getJSONObject(0).has("user_profile"))
                        user_profile = jsonArray.getJSONObject(0).getString("user_profile");
                    else
                        user_profile = "profile/m_profile.png";

                    final String final_user_profile = user_profile;

                    // The chat profile is updated only when SendBirdAPI.isConnect reports a
                    // connection for this user_idx.
                    if (SendBirdAPI.isConnect(getApplicationContext(), user_idx)) {
                        SendBirdAPI.updateProfile(user_nik, DortelorApplication.PATH_S3 + final_user_profile);
                    }

                    // Any non-empty target ends the flow here: the screen finishes and control
                    // returns to the caller. With all three empty, the version check follows.
                    if (!(codi_idx.equals("") && item_idx.equals("") && fashionTip_url.equals(""))) {
                        DortelorLoading.dismiss();
                        finish();

                    } else {

                        // Sets the current thread's StrictMode policy to one that permits network
                        // access.
                        if (Build.VERSION.SDK_INT > 8) {
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                    .permitNetwork().build();
                            StrictMode.setThreadPolicy(policy);
                        }
                        // The store version is fetched on a new thread, and the comparison runs
                        // back on the UI thread, where dialogs and views may be touched.
                        final String myVersion = version.trim();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                        final String marketVersion = MarketVersionChecker.getMarketVersionFast("com.dortelor").trim();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                        // When isOldVer returns 1 the update prompt appears; any other result, or
                        // a finishing activity, goes straight to the popup check.
                        if (VersionChecker.isOldVer(myVersion, marketVersion) == 1 && !LoginDetail.this.isFinishing()) {

                            // 현재 버전 앱 -> 마켓 이동
                            DortelorLoading.dismiss();

                            if (!isFinishing()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginDetail.this);

                                // The dialog cannot be cancelled, so the user must choose. Confirm
                                // opens Home and then the store page. Decline hides the form and
                                // continues to the popup check, as the up-to-date case does.
                                alertDialogBuilder.setMessage("새로운 버전으로 업데이트하세요!")
                                        .setCancelable(false)
                                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent intent = new Intent(getApplicationContext(), Home.class);
                                                startActivity(intent);

                                                Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
                                                marketLaunch.setData(Uri.parse("market://details?id=" + "com.dortelor"));
                                                startActivity(marketLaunch);
                                            }
                                        })
                                        .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                rel_login.setVisibility(View.GONE);
                                                homeRepository.loadPopUp(user_idx, popUpCallback);

                                            }
                                        });

                                // 다이얼로그 생성
                                android.app.AlertDialog alertDialog = alertDialogBuilder.create();

                                // 다이얼로그 보여주기
                                alertDialog.show();
                            }

                        } else {
                            // Hides the form so only the background stays while popup data loads;
                            // popUpCallback then finishes the screen or shows the agreement
                            // dialog.
                            DortelorLoading.dismiss();
                            rel_login.setVisibility(View.GONE);
                            homeRepository.loadPopUp(user_idx, popUpCallback);
                        }
                            }
                        });
                            }
                        }).start();
                    }

                } else // not success
                {

                    // Rejected login: dismiss the indicator and show the server message centered;
                    // the form stays so the user can retry.
                    DortelorLoading.dismiss();

                    Toast toast = Toast.makeText(getApplicationContext(), json_object.getString("message"), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }

            } catch (JSONException ex) {
                // A reply that cannot be parsed is reported to the user as an e-mail and password
                // mismatch.
                ex.printStackTrace();

                DortelorLoading.dismiss();

                Toast.makeText(
                        getApplicationContext(),
                        "e-mail 혹은 password가 일치하지 않습니다.",
                        Toast.LENGTH_SHORT).show();
            }

        }

        // Shows a cancelable apology dialog on the UI thread, and cancelling it opens Home. The
        // screen itself is not finished here.
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {

            DortelorLoading.dismiss();

            if (!LoginDetail.this.isFinishing()) {
                LoginDetail.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginDetail.this);
                        alertDialogBuilder.setTitle("많이 놀라셨죠?");
                        alertDialogBuilder.setMessage("서비스가 정상화 될 수 있도록 개발팀이 출동했습니다. \n\n양해 부탁드립니다.\n\n -STYLEBOX 임직원 일동-").setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Intent intent = new Intent(getApplicationContext(), Home.class);
                                startActivity(intent);
                            }
                        });

                        alertDialogBuilder.show();
                    }

                });
            }

        }

    };

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Created in registBroadcastReceiver during onCreate, before onResume first registers it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Taken from the login reply; the popup request and alarmMap both use it.
     */
    private String user_idx;

    String user_id;
    String user_pass;
    String user_type;
    String user_nik;
    /**
     * Holds the token from whichever registration broadcast arrived last; it is sent as
     * user_phoneid and saved on success.
     */
    String str_token;

    private CallbackManager callbackManager;

    private ProfileTracker profileTracker;
    private AccessTokenTracker accessTokenTracker;

    private FacebookCallback<LoginResult> callback;
    Profile profile;

    /**
     * Decides after login whether to ask for alarm consent. Null data finishes the screen. A
     * success other than 1 shows the dialog. Success 1 shows it only when consent is not given and
     * its period has elapsed.
     */
    IHomeDataSource.PopUpCallback popUpCallback = new IHomeDataSource.PopUpCallback() {
        @Override
        public void onPopUpDataLoaded(PopUpViewData popUpViewData) {

            if (popUpViewData != null) {

                // Stores the user and success in alarmMap now; the dialog later adds "agree" and
                // sends the whole map.
                alarmMap.put("user_idx", user_idx);
                alarmMap.put("success", popUpViewData.getSuccess());

                if (popUpViewData.getSuccess() == 1) {
                    PopUpViewData.PopUpData popUpData = popUpViewData.getData().get(0);

                    // OI_AGREE 0 means no consent yet, so check the period; any other value
                    // finishes the screen.
                    if (popUpData.getOI_AGREE() == 0) {
                        // OI_UPDATE_DATE is split as year-month-day, and 1 is subtracted from the
                        // month because Calendar months are zero-based. endDate keeps the current
                        // time of day, so the difference counts whole days. For example, an update
                        // 10 days ago gives 864000 s / 86400 = 10: with OI_PERIOD 10 the dialog
                        // shows, and with 11 the screen finishes. A part that is not numeric makes
                        // parseInt throw.
                        String[] arr_date = popUpData.getOI_UPDATE_DATE().split("-");

                        Calendar endDate = Calendar.getInstance();
                        endDate.set(Integer.parseInt(arr_date[0]), Integer.parseInt(arr_date[1]) - 1, Integer.parseInt(arr_date[2]));

                        Calendar startDate = Calendar.getInstance();

                        long result_time = (startDate.getTimeInMillis() - endDate.getTimeInMillis()) / 1000;
                        long result_date = result_time / (24 * 60 * 60);

                        if (result_date >= popUpData.getOI_PERIOD()) {
                            showAgreementDialog(popUpViewData.getSuccess());
                        } else {
                            finish();
                        }

                    } else {
                        finish();
                    }
                } else {
                    // Any success value other than 1 shows the agreement dialog directly.
                    showAgreementDialog(popUpViewData.getSuccess());
                }
            } else {
                // No popup data at all: close the screen.
                finish();
            }
        }
    };

    private HomeRepository homeRepository;

    /**
     * Values sent as "agree"; settingAlarmCallback compares the stored value against
     * TYPE_DISAGREE.
     */
    private int TYPE_DISAGREE = 0;
    private int TYPE_AGREE = 1;

    /**
     * Shared by popUpCallback, the dialog buttons and settingAlarmCallback, and sent whole to
     * settingAlarm.
     */
    private HashMap<String, Object> alarmMap = new HashMap<>();

    /**
     * 알림 수신 동의 설정 결과 처리
     */
    IHomeDataSource.SettingAlarmCallback settingAlarmCallback = new IHomeDataSource.SettingAlarmCallback() {
        @Override
        public void onAlarmSet(int success) {
            // The unboxing cast needs "agree" to be set, which both dialog buttons do before
            // calling settingAlarm. Both branches finish the screen, show a failure toast when
            // success is not 1, and only a successful agreement shows the confirmation with
            // today's date.
            if ((int) alarmMap.get("agree") == TYPE_DISAGREE) {
                // 삽입 실패시
                if (success != 1) {
                    Toast.makeText(getApplicationContext(), "알림 설정에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                }
                finish();
            } else {

                // 삽입 실패시
                if (success != 1) {
                    Toast.makeText(getApplicationContext(), "알림 설정에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    // 삽입 성공시
                    String str_message = "스타일박스 혜택 알림 서비스\n" + "수신 동의 처리 완료 되었습니다.\nSTYLEBOX(" + df.format(System.currentTimeMillis()) + ")";

                    Toast toast = Toast.makeText(getApplicationContext(), str_message, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                finish();
            }
        }
    };

    /**
     * Formats the confirmation date as year.month.day with a four-digit year.
     */
    private DateFormat df = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * 알림 수신 동의 팝업 표시
     */
    public void showAgreementDialog(int success) {

        // Skipped once the activity is finishing. The dialog has no title, cannot be cancelled and
        // wraps its content. Each button dismisses it and sends the choice through settingAlarm,
        // whose callback then finishes the screen.
        if (!isFinishing()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_agreement, null);

            final Dialog dialog = new Dialog(LoginDetail.this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(view);

            dialog.setCancelable(false);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(params);
            RelativeLayout rel_cancel = (RelativeLayout) view.findViewById(R.id.rel_cancel);
            RelativeLayout rel_apply = (RelativeLayout) view.findViewById(R.id.rel_apply);

            rel_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 닫기
                    dialog.dismiss();

                    // Decline records TYPE_DISAGREE (0); settingAlarmCallback then finishes
                    // without the confirmation toast.
                    alarmMap.put("agree", TYPE_DISAGREE);
                    homeRepository.settingAlarm(alarmMap, settingAlarmCallback);
                }
            });

            rel_apply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 확인
                    dialog.dismiss();

                    // Accept records TYPE_AGREE (1), so a successful save shows the dated
                    // confirmation before finishing.
                    alarmMap.put("agree", TYPE_AGREE);
                    homeRepository.settingAlarm(alarmMap, settingAlarmCallback);

                }
            });

            dialog.show();
        }
    }
}
