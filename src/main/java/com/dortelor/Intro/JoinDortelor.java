/*
 * Runs the sign-up screen: each of the email, password, confirm and nickname fields is checked as
 * the user types, and most of these checks set a boolean flag and swap a check or x icon. Tapping
 * the start button runs goStart, which reads those flags in a fixed order. If all pass, it asks
 * the server whether the nickname is free; nik_handler then encrypts the password and posts the
 * registration, and login_handler saves the credentials and opens IntroTutorial. check_goStart
 * blocks double submission from the tap until a failure path resets it. A splash image for the
 * background is loaded, and a GCM token is requested; the token comes back through a local
 * broadcast that is only received between onResume and onPause.
 */
package com.dortelor.Intro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.CryptLib;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorHttpClient;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Common.SendBirdAPI;
import com.dortelor.Gcm.RegistrationIntentService;
import com.dortelor.R;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick method handles the agree radio button, the terms
 * link and the start button, told apart by view id.
 */
public class JoinDortelor extends Activity implements View.OnClickListener {

    /**
     * Set to this instance in onCreate and cleared in onDestroy only when it still points to this
     * instance, so destroying an older instance does not clear a newer one.
     */
    public static Activity activity;
    ImageView img_check_eamil,img_check_pw, img_check_pw_re,img_check_nick;
    TextView top_txt, txt_start_dortelor,tv_terms,txt_agree, txt_confirm_email;
    EditText et_email, et_password, et_password_re, et_nick;
    FrameLayout fl_cart;
    RelativeLayout rel_search, rel_main_join, layout_main;
    RadioButton rb_agree;
    EditText b_searchCodi_txt;

    ScrollView scrollview;

    ImageView b_ic_search;
    int magr,ragr;
    /**
     * str_password first holds the typed password; nik_handler replaces it with the encrypted
     * form, and login_handler stores that form. str_token is filled by the registration broadcast
     * receiver.
     */
    String str_email, str_password, str_nik, str_token;
    String str_name;
    /**
     * Written by the text watchers and read by goStart; each is cleared in beforeTextChanged, so
     * it is true only after onTextChanged has validated the current text.
     */
    boolean pw_check,email_check, pw_re_check,nick_check;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Serves two requests: a GET on url_login + "/" + nickname checks whether the nickname is
     * taken, and a POST to url_login creates the account.
     */
    String url_login = DortelorApplication.MAPSSIURL + ":3000/user";
    private Pattern pattern;
    private Matcher matcher;
    /**
     * The two lookaheads require at least one digit and one lowercase letter, and .{6,20} limits
     * the whole length to 6–20 characters. For example, "abc123" matches, "abcdef" fails for lack
     * of a digit and "ABC123" fails for lack of a lowercase letter.
     */
    private static final String Password_PATTERN =
            "((?=.*\\d)(?=.*[a-z]).{6,20})";

    private ActivityManager am = ActivityManager.getInstance();


    //Intent로 받은 데이터
    String item_idx="";
    String codi_idx="";
    String fashionTip_url="";

    SharedPreferences prefs;

    static final String topStatus ="가입하기";

    String version;

    /**
     * Set to false when the server reports the nickname as free and to true when it is taken or a
     * single character is typed.
     */
    boolean check_nik;

    /**
     * Guards submission. onClick goes on only while this is true and sets it to false at once.
     * Validation failures and the response handlers set it back to true, so taps made while a
     * request is pending are ignored.
     */
    boolean check_goStart;

    View viewTop;

    String url_agreement = "http://www.service.example/php/user-v2/register/",url_confrim_email= DortelorApplication.MAPSSIURL + ":3000/email";


    private Handler mHandler;

    /**
     * Google Cloud Message
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JoinDortelor.activity =this;
        setContentView(R.layout.activity_join_dortelor);
        // Registers this activity with the shared ActivityManager singleton. The broadcast
        // receiver is built next, before onResume registers it, so it is not null at that point.
        am.addActivity(this);
        /**
         * Google Cloud Message
         */
        registBroadcastReceiver();

        // Starts as true so that the first tap on the start button is accepted.
        check_goStart = true;

        layout_main = (RelativeLayout)findViewById(R.id.layout_main);
        rel_main_join = (RelativeLayout)findViewById(R.id.rel_main_join);
        scrollview = (ScrollView)findViewById(R.id.scrollview);
        prefs = getSharedPreferences("DortelorPreferences", 0);
        // When no splash image URL is stored under "img_splash", the image is fetched from the
        // server through splash_handler. Otherwise the stored URL is loaded straight away.
        if(prefs.getString("img_splash", "").equals("")) {
            RequestParams re_params = new RequestParams();
            DortelorHttpClient.get(DortelorApplication.url_splash, re_params, splash_handler);
        }else{
            // Glide decodes the image as a Bitmap, caches the original source on disk and hands
            // the result to a SimpleTarget that sets it as the layout background.
            Glide.with(getApplicationContext()).load(prefs.getString("img_splash","")).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,  GlideAnimation<? super Bitmap> glideAnimation) {
                    layout_main.setBackground(new BitmapDrawable(resource));
                }
            });
        }

        check_nik = true;

        Intent intent = getIntent();

        //팝업에서 넘어와서 join에서 login으로 다시 보내기 위해 idx값들을 가져온다.
        if(intent.hasExtra("item_idx")){
            // The literal string "null" counts as no value, so the field keeps "". These three
            // values are passed on unchanged to IntroTutorial after a successful sign-up.
            if(!intent.getStringExtra("item_idx").equals("null"))
                item_idx = intent.getStringExtra("item_idx");
        }
        else item_idx ="";

        if(intent.hasExtra("codi_idx")){
            if(!intent.getStringExtra("codi_idx").equals("null")) codi_idx = intent.getStringExtra("codi_idx");
        }
        else codi_idx ="";

        if(intent.hasExtra("fashionTip_url")){
            if(!intent.getStringExtra("fashionTip_url").equals("null")) fashionTip_url = intent.getStringExtra("fashionTip_url");
        }
        else fashionTip_url ="";

        // The version name is sent as user_ver in the registration request. If the package lookup
        // fails, version stays null.
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        //top
        viewTop = findViewById(R.id.viewTop);

        //top_icon
        b_ic_search= (ImageView) viewTop.findViewById(R.id.b_ic_search);
        rel_search= (RelativeLayout) viewTop.findViewById(R.id.rel_search);
        b_ic_search.setImageResource(R.drawable.ic_back_w);
        // The top bar's left icon is turned into a back arrow; tapping it goes back and finishes
        // this screen.
        rel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // The shared top bar layout is reused: its search field is hidden and the cart is made
        // INVISIBLE, so the cart keeps its space in the layout.
        b_searchCodi_txt = (EditText)viewTop.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);

        //top_text
        top_txt = (TextView) viewTop.findViewById(R.id.top_txt);
        top_txt.setText(topStatus);
        top_txt.setTextColor(getResources().getColor(R.color.white_00));
        top_txt.setVisibility(View.VISIBLE);


        //top - cart
        fl_cart = (FrameLayout) viewTop.findViewById(R.id.fl_cart);
        fl_cart.setVisibility(View.INVISIBLE);


        txt_start_dortelor = (TextView) findViewById(R.id.txt_start_dortelor);
        txt_confirm_email= (TextView) findViewById(R.id.txt_confirm_email);
        txt_start_dortelor.setOnClickListener(JoinDortelor.this);
        tv_terms = (TextView) findViewById(R.id.tv_terms);
        txt_agree = (TextView) findViewById(R.id.txt_agree);
        // The terms text gets an UnderlineSpan over its full length so it reads as a link; its
        // click opens the terms dialog in onClick.
        content = new SpannableString("DORTELOR 사용 약관");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv_terms.setText(content);
        content = new SpannableString("광고성 정보 수신");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        // All four flags start false, so goStart rejects the form until each field has been typed
        // and validated.
        pw_check = false;
        email_check = false;
        pw_re_check = false;
        nick_check = false;

        tv_terms.setOnClickListener(JoinDortelor.this);

        et_email = (EditText) findViewById(R.id.et_email);

        img_check_eamil = (ImageView) findViewById(R.id.img_check_eamil);
        img_check_pw = (ImageView) findViewById(R.id.img_check_pw);
        img_check_pw_re = (ImageView) findViewById(R.id.img_check_pw_re);
        img_check_nick = (ImageView) findViewById(R.id.img_check_nick);

        // This private IME option asks the keyboard to start in English input mode for the email
        // field; the two password fields get the same option.
        et_email.setPrivateImeOptions("defaultInputmode=english;");
        et_email.setFocusable(true);
        mHandler = new Handler();

        et_email.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each edit. Clearing the flag here means a half-finished edit can
                // never leave a stale true.
                email_check = false;
                img_check_eamil.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().length() == 0) {
                    email_check = false;
                    img_check_eamil.setVisibility(View.INVISIBLE);

                } else if (isEmailValid(s)) {
                    email_check = true;
                    img_check_eamil.setImageResource(R.drawable.ic_join_check2);
                } else {
                    email_check = false;
                    img_check_eamil.setImageResource(R.drawable.ic_join_x);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        et_password = (EditText) findViewById(R.id.et_password);
        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                pw_check = false;
                img_check_pw.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 0) {
                    pw_check = false;
                    img_check_pw.setVisibility(View.INVISIBLE);

                } else if (Passwordvalidate(s.toString())) {
                    pw_check = true;
                    img_check_pw.setImageResource(R.drawable.ic_join_check2);
                } else {
                    pw_check = false;
                    img_check_pw.setImageResource(R.drawable.ic_join_x);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        et_password.setPrivateImeOptions("defaultInputmode=english;");

        et_password_re = (EditText) findViewById(R.id.et_password_re);
        // This watcher compares the trimmed confirm text with the trimmed password and runs only
        // when the confirm field changes. That is why goStart compares the two fields again
        // directly.
        et_password_re.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                pw_re_check = false;
                img_check_pw_re.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 0) {
                    pw_re_check = false;
                    img_check_pw_re.setVisibility(View.INVISIBLE);

                } else if (et_password.getText().toString().trim().equals(s.toString().trim())) {
                    pw_re_check = true;
                    img_check_pw_re.setImageResource(R.drawable.ic_join_check2);
                } else {
                    pw_re_check = false;
                    img_check_pw_re.setImageResource(R.drawable.ic_join_x);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        et_password_re.setPrivateImeOptions("defaultInputmode=english;");

        // 닉네임
        et_nick = (EditText) findViewById(R.id.et_nick);
        // This watcher only sets the icon and does not touch nick_check. Two or more characters
        // show a check and one character shows x. The actual 2–10 length rule is enforced in
        // goStart.
        et_nick.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                img_check_nick.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 0) {

                    img_check_nick.setVisibility(View.INVISIBLE);

                } else if (s.toString().length() > 1 ) {
                    img_check_nick.setImageResource(R.drawable.ic_join_check2);

                } else {
                    check_nik = true;
                    img_check_nick.setImageResource(R.drawable.ic_join_x);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //radio
        rb_agree = (RadioButton) findViewById(R.id.rb_agree);
        rb_agree.setOnClickListener(JoinDortelor.this);

        /**
         * Google Cloud Message
         */
        getInstanceIdToken();

        // Tapping the background hides the soft keyboard. The email, password and nickname fields
        // share one window, so any of their tokens closes it.
        final InputMethodManager _immKeyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        rel_main_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_immKeyboard.isAcceptingText()) {
                    _immKeyboard.hideSoftInputFromWindow(et_email.getWindowToken(), 0);
                    _immKeyboard.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
                    _immKeyboard.hideSoftInputFromWindow(et_nick.getWindowToken(), 0);
                }
            }
        });
        // When the password field gains focus the scroll view jumps to the top. When the confirm
        // field gains focus it scrolls toward the bottom.
        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) scrollview.setScrollY(0);
            }
        });
        et_password_re.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) scrollview.scrollTo(0, scrollview.getBottom());
            }
        });



    }

    /**
     * Dismisses any loading dialog still showing and clears the static reference if it still
     * points to this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DortelorLoading.dismiss();
        if (JoinDortelor.activity == this) JoinDortelor.activity = null;
    }

    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Compiles Password_PATTERN on each call and stores the Pattern and Matcher in fields. The
     * result is true only if the whole password matches, not just a part of it.
     */
    public boolean Passwordvalidate(final String password) {

        pattern = Pattern.compile(Password_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();

    }


    SpannableString content;


    /**
     * The same receiver is registered once for each of the three actions. unregisterReceiver in
     * onPause removes all of these registrations at once, so a token broadcast while paused is not
     * received.
     */
    @Override
    protected void onResume() {
        super.onResume();
        /**
         * Google Cloud Message
         */
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationReady"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationGenerating"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        /**
         * Google Cloud Message
         */
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
    // AsyncHttpResponseHandler 중복 체커 처리
    AsyncHttpResponseHandler nik_handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String str_json = new String(response);
            try {
                JSONObject json_object = new JSONObject(str_json);
                int success = json_object.getInt("success");
                if (success == 0) {
                    DortelorLoading.dismiss();
                    // The loading dialog is dismissed here, before the registration POST is sent.
                    check_nik = false;
                    img_check_nick.setImageResource(R.drawable.ic_join_check2);
                    RequestParams params = new RequestParams(); //리퀘스트에 파라메터 객체 생성
                    str_password = et_password.getText().toString();
                    try {
                        CryptLib ct=new CryptLib();
                        // The typed password is encrypted with CryptLib, and only the encrypted
                        // text is posted and later stored. If encryption throws, sign-up stops
                        // here, the guard is reset and a failure toast is shown.
                        str_password = ct.encrypt(str_password, "ENCRYPTION_KEY_PLACEHOLDER", "ENCRYPTION_IV_PLACEHOLDER");
                    } catch (Exception e) {
                        e.printStackTrace();
                        str_password = null;
                        check_goStart = true;
                        Toast.makeText(getApplicationContext(), "가입에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    params.put("email", et_email.getText().toString());
                    params.put("pw", str_password);
                    params.put("nik",str_name);
                    params.put("magr",1111);
                    params.put("ragr",1111);
                    params.put("os", 1);
                    params.put("user_ver",version);
                    DortelorHttpClient.post(url_login, params, login_handler);

                } else {
                    DortelorLoading.dismiss();
                    check_goStart = true;
                    check_nik = true;
                    img_check_nick.setImageResource(R.drawable.ic_join_x);

                    // The message is built from str_nik, the trimmed nickname that goStart sent in
                    // the GET request.
                    Toast toast = Toast.makeText(getApplicationContext(), str_nik + "은(는) 이미 존재하는 닉네임입니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DortelorLoading.dismiss();
                check_goStart = true;
            }
        }

        // A network or HTTP error during the nickname check resets the guard so the user can tap
        // start again.
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            check_goStart = true;
            DortelorLoading.dismiss();
            Toast.makeText(getApplicationContext(), "가입에 실패하였습니다.", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * On "success" 0, the image path is read from the "splash" object and prefixed with PATH_S3.
     * The resulting URL is not written to prefs. Any failure leaves the default background.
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
                    String img=DortelorApplication.PATH_S3 + jsonObject.getString("img");

                    Glide.with(getApplicationContext()).load(img).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,  GlideAnimation<? super Bitmap> glideAnimation) {
                            layout_main.setBackgroundDrawable(new BitmapDrawable(resource));
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }
    };

    // 회원가입 응답 처리
    AsyncHttpResponseHandler login_handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            String str_json = new String(response);
            try {
                JSONObject json_object = new JSONObject(str_json);
                String success = json_object.getString("success");
                if (success.equals("0")) {
                    String user_idx = "";
                    // user_idx is optional in the response and stays "" when absent. The SendBird
                    // profile is updated with the nickname and a default image only when isConnect
                    // returns true for this user.
                    if(json_object.has("user_idx")) {
                        user_idx = json_object.getString("user_idx");
                        //회원가입 성공하면 sendbird 프로필 업데이트
                        if (SendBirdAPI.isConnect(getApplicationContext(), user_idx)) {
                            SendBirdAPI.updateProfile(str_name, DortelorApplication.PATH_S3 + "profile/m_profile.png");
                        }
                    }
                    // 로그인 정보 저장
                    SharedPreferences prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor;
                    editor = prefs.edit();

                    editor.putString("user_id", et_email.getText().toString().trim());
                    editor.putString("user_pass", str_password);
                    editor.putString("user_idx",user_idx);
                    editor.commit();

                    // The item, codi and fashionTip values taken from the launching intent are
                    // forwarded so that IntroTutorial can continue to them.
                    Intent intent = new Intent(getApplicationContext(), IntroTutorial.class);
                    //팝업에서 넘어와서 join에서 login으로 다시 보내기 위해 idx값들을 보낸다.
                    intent.putExtra("item_idx",item_idx);
                    intent.putExtra("codi_idx",codi_idx);
                    intent.putExtra("fashionTip_url",fashionTip_url);

                    startActivity(intent);
                    check_goStart = true;

                    finish();

                } else if (success.equals("1")) {
                    DortelorLoading.dismiss();
                    check_goStart = true;
                    Toast.makeText(getApplicationContext(), "이미 등록된 이메일입니다.", Toast.LENGTH_SHORT).show();
                } else {
                    DortelorLoading.dismiss();
                    check_goStart = true;
                    Toast.makeText(getApplicationContext(), json_object.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DortelorLoading.dismiss();
                check_goStart = true;
                Toast.makeText(getApplicationContext(), "가입에 실패하였습니다.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Runs on the UI thread, so the guard reset, the loading dismissal and the toast all
            // happen there.
            JoinDortelor.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    check_goStart = true;
                    DortelorLoading.dismiss();
                    Toast.makeText(getApplicationContext(), "가입에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                }
            });

        }
    };

    /**
     * Builds the receiver used by onResume. Only "registrationComplete" does anything: it stores
     * the "token" extra in str_token. The other two actions are received but ignored.
     */
    public void registBroadcastReceiver(){
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if(action.equals("registrationReady")){
                }else if(action.equals("registrationGenerating")){
                }else if(action.equals("registrationComplete")){
                    str_token = intent.getStringExtra("token");
                }
            }
        };
    }

    /**
     * Starts RegistrationIntentService only when checkPlayServices reports Google Play services as
     * available; otherwise no token is requested.
     */
    public void getInstanceIdToken() {
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * For a user-recoverable error it shows the Play services error dialog with request code
     * PLAY_SERVICES_RESOLUTION_REQUEST. For any other error it finishes this activity. It returns
     * false in both cases.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_agree:
                // Colors are only changed when the button is checked. A lone RadioButton cannot be
                // unchecked by tapping it, so no revert branch is needed.
                if (rb_agree.isChecked()) {
                    txt_agree.setTextColor(getResources().getColor(R.color.black_87));
                    tv_terms.setTextColor(getResources().getColor(R.color.black_87));
                    txt_start_dortelor.setTextColor(getResources().getColor(R.color.white_00));
                    txt_start_dortelor.setBackgroundColor(getResources().getColor(R.color.orangepink));
                }
                break;
            case R.id.tv_terms:

                // Showing a dialog on a finishing activity's window can fail, so the terms dialog
                // is only built while the activity is still active.
                if (!isFinishing()) {
                    String str_title = "DORTELOR 사용 약관";
                    String str_web = "http://www.service.example/terms.html";
                    AlertDialog.Builder alert_web = new AlertDialog.Builder(JoinDortelor.this);
                    alert_web.setTitle(str_title);
                    WebView wv = new WebView(JoinDortelor.this);
                    wv.loadUrl(str_web);

                    // Returning true after loading the URL keeps link taps inside the dialog's
                    // WebView instead of handing them to another app.
                    wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);

                            return true;
                        }
                    });
                    alert_web.setView(wv);
                    alert_web.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alert_web.show();
                }
                break;
            case R.id.txt_start_dortelor:
                // The email and nickname are read and trimmed on every tap, even one the guard
                // rejects, so goStart always sees current values.
                str_email = et_email.getText().toString().trim();

                str_name = et_nick.getText().toString().trim();

               if(check_goStart){
                   check_goStart = false;
                   goStart();
               }
                break;
        }
    }

    /**
     * Checks in this order: email, password, nickname length, terms agreement, then password
     * confirmation. The first failure shows a toast and resets check_goStart. The nickname must be
     * 2–10 characters after trimming, so "a" and an 11-character name are both rejected. The
     * confirm check tests pw_re_check and also compares the fields directly, which catches a
     * password changed after it was confirmed. When every check passes, the loading dialog is
     * shown and the nickname lookup starts nik_handler's chain.
     */
    private void goStart(){
        if (!email_check) {
            check_goStart = true;
            Toast.makeText(this, "이메일 형식이 올바르지 않습니다", Toast.LENGTH_SHORT).show();
        } else if (!pw_check) {
            check_goStart = true;
            Toast.makeText(this, "비밀번호 형식이 올바르지 않습니다. (6글자 이상)", Toast.LENGTH_SHORT).show();
        } else if (str_name.length() == 0||str_name.length() == 1 || str_name.length() > 10) {
            check_goStart = true;
            Toast.makeText(this, "닉네임을 정해주세요(2글자~6글자)", Toast.LENGTH_SHORT).show();
        } else if (!rb_agree.isChecked()) {
            check_goStart = true;
            Toast.makeText(this, "사용 약관 동의를 체크해주세요 ", Toast.LENGTH_SHORT).show();
        } else if (!pw_re_check || !et_password.getText().toString().trim().equals(et_password_re.getText().toString().trim())) {
            check_goStart = true;
            Toast.makeText(this, "비밀번호를 다시 확인해주세요", Toast.LENGTH_SHORT).show();
        } else {
            DortelorLoading.show(this);
            str_nik= et_nick.getText().toString().trim();
            if(str_nik.length() > 1) {
                DortelorHttpClient.get(url_login + "/" + str_nik, null, nik_handler);
            }
        }
    }
}
