/*
 * Shows a user profile screen, either the signed-in user's own or another user's, chosen by
 * comparing the "sending_id" intent extra with the stored "user_id". onCreate wires the views and
 * builds the request parameters. onResume shows a loading overlay and starts LoadProfile, whose
 * onPostExecute fills in counts, nickname, intro, photo, background and the follow and chat
 * controls, and stores your_idx and friend_follow for later taps. On the user's own profile the
 * camera button offers three choices: a gallery image, a camera photo, or the bundled default
 * background. Each choice posts a Base64 JPEG to the update endpoint, and profileBgHandler then
 * reloads the background view.
 */
package com.dortelor.My;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortelor.Api.CommonAPI;
import com.dortelor.Api.LoadFollow;
import com.dortelor.Api.PushParam;
import com.dortelor.CodyList.CodyListActivity;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorHttpClient;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Common.ScalingUtilities;
import com.dortelor.My.Closet.ClosetActivity;
import com.dortelor.News.Chat.ChatActivity;
import com.dortelor.News.FollowingListActivity;
import com.dortelor.R;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import uk.co.senab.photoview.PhotoViewAttacher;

@RuntimePermissions
public class Profile extends AppCompatActivity implements View.OnClickListener {
    /**
     * Profile lookup endpoint; LoadProfile posts params here and expects a JSON object with
     * "success" and a "myProfile" array.
     */
    String url_profile = DortelorApplication.MAPSSIURL + ":8080/user/myprofile";
    /**
     * Background upload endpoint; the gallery, camera and reset choices all post user_id and a
     * Base64 JPEG here.
     */
    String url_updatebg = DortelorApplication.MAPSSIURL + ":8080/user/updatebg";
    SharedPreferences prefs;
    /**
     * Signed-in user's id from preferences; compared with sending_id to decide whether the screen
     * shows the user's own profile.
     */
    String user_id;
    String user_idx;
    /**
     * Follow state from the last load, "0" when not following; the follow icon's listener flips it
     * locally between "0" and "1" so repeated taps alternate without a reload.
     */
    String friend_follow;
    /**
     * Chat version of the viewed user; the values "undefined" and "0" disable the chat row.
     */
    String your_ver;
    View topView;

    TextView txt_follow;
    FrameLayout fl_cart;
    RelativeLayout b_rel_cart, rel_chatting;
    ImageView b_ic_cart, b_ic_search, img_camera;
    TextView b_searchCodi_txt, txt_follower_cnt, txt_following_cnt, txt_closet_cnt, txt_codimake_cnt,
            txt_like_cnt, txt_nick, txt_intro, txt_sellcodi_cnt, txt_chatting_go;

    ImageView img_codi, img_profile_like, img_profile_sale, img_profile_setting;
    LinearLayout ll_following, ll_follower, ll_closet;
    CircleImageView img_profile;
    ImageView img_profile_bg;
    /**
     * Built once in onCreate and reused by every LoadProfile run, so each resume repeats the same
     * query.
     */
    List<NameValuePair> params;

    /**
     * Id of the profile to show, replaced in onCreate by the intent extra, which may be null.
     */
    String sending_id = "";
    /**
     * Numeric index of the viewed user from the latest profile load; null until the first load
     * finishes, which is why the chat tap returns early while it is unset.
     */
    String your_idx;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to choose between the
     * camera's bitmap extra and the picked content Uri.
     */
    private static final int RESULT_CAMERA = 1;
    private static final int RESULT_PICTURE = 2;
    /**
     * File in the external storage root whose Uri is passed to the gallery intent as EXTRA_OUTPUT;
     * the picked image itself is read from the Uri returned in the result.
     */
    File photo = new File(Environment.getExternalStorageDirectory(),
            ".camera.jpg");

    Uri imageUri = Uri.fromFile(photo);
    String photo_file;
    Bitmap bitmap_picture = null;

    /**
     * Set on the first chat tap so a second tap before the activity closes does not start another
     * chat screen; it is not reset, as the activity finishes right after.
     */
    boolean check_btn = false;
    // 구글 분석
    public DortelorApplication dortelorApp;
    Tracker mTracker;
    /**
     * Screen name sent to the analytics tracker on each resume.
     */
    private String SCREEN_NAME = "my_profile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_k_profile);

        // The application object owns the analytics Tracker, so this cast needs
        // DortelorApplication to be the app's application class.
        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        // Permits every operation on the main thread so that network or disk work done there does
        // not trigger StrictMode penalties.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        /*  top 세팅    */
        topView = findViewById(R.id.topView);

        // The left toolbar icon becomes a back button; onClick finishes the activity for this id.
        b_ic_search = (ImageView) topView.findViewById(R.id.b_ic_search);
        b_ic_search.setImageResource(R.drawable.ic_back);
        b_ic_search.setOnClickListener(this);

        // The cart frame starts hidden and is shown only for other users' profiles, where its icon
        // becomes the follow toggle.
        fl_cart = (FrameLayout) topView.findViewById(R.id.fl_cart);
        fl_cart.setVisibility(View.GONE);
        b_searchCodi_txt = (TextView) topView.findViewById(R.id.b_searchCodi_txt);
        // The toolbar title is used as a plain label, so it is disabled and given a fixed color.
        b_searchCodi_txt.setEnabled(false);
        b_searchCodi_txt.setTextColor(getResources().getColor(R.color.black_87));

        txt_following_cnt = (TextView) findViewById(R.id.TXT_FRIEND_FOLLOWING);
        txt_follower_cnt = (TextView) findViewById(R.id.txt_follower_cnt);
        txt_closet_cnt = (TextView) findViewById(R.id.TXT_FRIEND_ITEM);
        txt_codimake_cnt = (TextView) findViewById(R.id.TXT_FRIEND_PUBLISH);
        txt_like_cnt = (TextView) findViewById(R.id.TXT_FRIEND_LIKE);
        txt_nick = (TextView) findViewById(R.id.TXT_FRIEND_USER_NAME);
        txt_intro = (TextView) findViewById(R.id.TXT_FRIEND_USER_COMMENT);
        txt_chatting_go = (TextView) findViewById(R.id.txt_chatting_go);
        txt_sellcodi_cnt = (TextView) findViewById(R.id.TXT_FRIEND_BUY);

        txt_follow = (TextView) topView.findViewById(R.id.txt_follow);

        ll_following = (LinearLayout) findViewById(R.id.ll_following);
        ll_follower = (LinearLayout) findViewById(R.id.ll_follower);
        ll_closet = (LinearLayout) findViewById(R.id.ll_closet);

        // These containers, like the codi, like and sale icons, go through the shared onClick
        // switch below.
        ll_following.setOnClickListener(this);
        ll_follower.setOnClickListener(this);
        ll_closet.setOnClickListener(this);

        img_camera = (ImageView) findViewById(R.id.img_camera);
        img_profile = (CircleImageView) findViewById(R.id.IMG_PROFILE_PHOTO);

        img_profile_bg = (ImageView) findViewById(R.id.IMG_PROFILE_BACKGROUND);

        img_profile_setting = (ImageView) findViewById(R.id.img_profile_setting);
        img_codi = (ImageView) findViewById(R.id.img_codi);
        img_codi.setOnClickListener(this);
        img_profile_like = (ImageView) findViewById(R.id.img_profile_like);
        img_profile_like.setOnClickListener(this);
        img_profile_sale = (ImageView) findViewById(R.id.img_profile_sale);
        rel_chatting = (RelativeLayout) findViewById(R.id.rel_chatting);
        img_profile_sale.setOnClickListener(this);
        rel_chatting.setOnClickListener(this);

        // Identity comes from private preferences, defaulting to empty strings when absent.
        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id", "");
        user_idx = prefs.getString("user_idx", "");
        // A null extra fails the own-profile check below and takes the other-user branch.
        sending_id = getIntent().getStringExtra("sending_id");

        // 내 프로필을 가져온다.
        if (sending_id != null && sending_id.equals(user_id.toString())) {
            // Own profile: the camera button is shown for background changes, chat is hidden, and
            // the settings icon opens the edit screen.
            b_searchCodi_txt.setText("내 프로필");
            b_ic_cart = (ImageView) topView.findViewById(R.id.b_ic_cart);

            img_camera.setVisibility(View.VISIBLE);
            img_camera.setOnClickListener(this);
            rel_chatting.setVisibility(View.GONE);

            img_profile_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // CLEAR_TOP is set on the editor intent, and finish() removes this screen from
                    // the back stack once the editor starts.
                    Intent i_user = new Intent(getApplicationContext(), ProfileEditActivity.class);
                    i_user.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i_user);
                    finish();
                }
            });

            txt_follow.setVisibility(View.GONE);

            // Both branches send the same two parameters: the viewer as user_id and the viewed
            // profile as another_id.
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("another_id",
                    sending_id));
        } else {
            // 다른 사람 프로필 가져온다.

            b_searchCodi_txt.setText("프로필");
            // Other user's profile: the cart frame returns as the follow toggle with its cart
            // container hidden, and the chat row gets its own listener, replacing the
            // onClick(this) registered earlier.
            fl_cart.setVisibility(View.VISIBLE);
            b_ic_cart = (ImageView) topView.findViewById(R.id.b_ic_cart);
            b_ic_cart.setImageResource(R.drawable.ic_follow);

            b_rel_cart = (RelativeLayout) topView.findViewById(R.id.b_rel_cart);
            b_rel_cart.setVisibility(View.GONE);

            img_camera.setVisibility(View.GONE);
            rel_chatting.setVisibility(View.VISIBLE);

            img_profile_setting.setVisibility(View.GONE);

            rel_chatting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // your_idx arrives only with the profile response, so taps before the first
                    // load do nothing.
                    if (your_idx == null) {
                        return;
                    }
                    if (check_btn == false) {
                        check_btn = true;
                        DortelorLoading.show(Profile.this);
                        //구글분석
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("chat_profile")
                                .setAction("chat_profile 클릭")
                                .setLabel("채팅할 사람의 ID : " + sending_id)
                                .build());
                        // The profile finishes before the chat starts, so going back from the chat
                        // skips this screen.
                        finish();

                        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                        // The chat screen is given the viewed user's index as an int and an empty
                        // channel_url.
                        intent.putExtra("chat_your_id", Integer.parseInt(your_idx));
                        intent.putExtra("channel_url", "");
                        startActivity(intent);
                    }
                }
            });

            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("another_id",
                    sending_id));
        }

    }

    // AsyncTask
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes counts and follow state after returning from lists,
        // the editor or a picker; onPostExecute dismisses the overlay on both its null path and
        // its normal path.
        DortelorLoading.show(this);
        new LoadProfile().execute();

        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here removes the overlay if the activity is destroyed while a load is still
        // showing it.
        DortelorLoading.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher runs clickGallery or clickCamera when the permission was granted;
        // separately, a denied first result shows a toast pointing the user to the app's storage
        // setting.
        ProfilePermissionsDispatcher.onRequestPermissionsResult(Profile.this, requestCode, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(this, "설정 - 맵씨앱 - 저장 권한을 활성화 해주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the profile off the main thread and applies it on the main thread; doInBackground
     * hands onPostExecute the raw JSON text, or null on failure.
     */
    private class LoadProfile extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();
            // getting JSON from URL
            JSONObject json = jsonParser.makeHttpRequest(url_profile, "POST",
                    params);

            int success;

            try {
                // Only "success" values 0 and 1 are passed on; any other value or a missing key
                // yields null, and if makeHttpRequest returns null the resulting exception is
                // caught here too.
                success = json.getInt("success");
                if (success == 0 || success == 1) {

                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String json) {
            // Null means the request failed or had an unexpected status; the overlay is removed
            // and the current screen contents stay.
            if (json == null) {
                DortelorLoading.dismiss();
                return;
            }

            try {
                JSONObject jObject = new JSONObject(json);
                // Only the first element of "myProfile" is read. A missing field throws
                // JSONException, which skips every later UI update in this load but still reaches
                // the dismiss at the end.
                JSONArray ja = jObject.getJSONArray("myProfile");

                String codyLikeCnt = ja.getJSONObject(0).getString("codyLikeCnt");
                // Kept in the field for the chat, follow and list intents.
                your_idx = ja.getJSONObject(0).getString("user_idx");
                String storeCnt = ja.getJSONObject(0).getString("storeCnt");
                String followingCnt = ja.getJSONObject(0).getString("followingCnt");
                String followerCnt = ja.getJSONObject(0).getString("followerCnt");
                String codyMakeCnt = ja.getJSONObject(0).getString("codyMakeCnt");
                String sellCodyCnt = ja.getJSONObject(0).getString("sellCodyCnt");

                String user_nik = ja.getJSONObject(0).getString("user_nik");
                String user_intro = ja.getJSONObject(0).getString("user_intro").toString();
                friend_follow = ja.getJSONObject(0).getString("friend_follow").toString();
                your_ver = ja.getJSONObject(0).getString("user_ver").toString();

                /* 프로필 사진 세팅 */
                String user_profile = "";
                // A photo URL is built only when the trimmed value is neither empty nor the text
                // "null"; the name is placed under the "profile/" folder, e.g. "a.jpg" becomes
                // PATH_S3 + "profile/a.jpg".
                if (ja.getJSONObject(0).getString("user_profile")
                        .trim() != null
                        && !ja.getJSONObject(0).getString("user_profile")
                        .trim().equals("")
                        && !ja.getJSONObject(0).getString("user_profile")
                        .trim().equals("null")) {
                    user_profile = DortelorApplication.PATH_S3 + "profile/" + ja.getJSONObject(0).getString("user_profile");
                }

                // A version of "undefined" or "0" disables the chat row and shows a notice; any
                // other value enables it with the consult label.
                if (your_ver.equals("undefined") || your_ver.equals("0")) {
                    txt_chatting_go.setText("채팅 기능 업데이트가 필요한 유저입니다.");
                    txt_chatting_go.setTextColor(getResources().getColor(R.color.black_34));
                    rel_chatting.setEnabled(false);
                } else {
                    txt_chatting_go.setText("스타일 상담");
                    rel_chatting.setEnabled(true);
                }

                img_profile.setVisibility(View.VISIBLE);
                if (user_profile != null && !user_profile.equals("")) {

                    // Loaded as a Bitmap into a SimpleTarget so the same bitmap can be handed to
                    // showdialog on tap; the tap listener is attached only after a successful
                    // load.
                    Glide.with(getApplicationContext()).load(user_profile).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            img_profile.setImageBitmap(resource);
                            img_profile.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showdialog(resource, "");
                                }
                            });
                        }
                    });
                } else {
                    // Default avatar when no usable file name was sent.
                    img_profile.setImageResource(R.drawable.ic_profilepic);
                }

                /* 프로필 사진 끝 */
                /*  팔로잉, 팔로워, 옷장 표시하는 부분 */
                txt_following_cnt.setText("팔로잉 " + followingCnt);
                txt_follower_cnt.setText("팔로워 " + followerCnt);
                txt_closet_cnt.setText("옷장 " + storeCnt);

                // Counts are shown exactly as the server sends them; no number parsing takes
                // place.
                txt_codimake_cnt.setText(codyMakeCnt);
                txt_like_cnt.setText(codyLikeCnt);
                txt_sellcodi_cnt.setText(sellCodyCnt);

        /* 자기 소개 글 세팅 */
                if (user_intro.equals("null") || user_intro == null || user_intro.equals("")) {
                    // A literal "null" string, like an empty one, clears the label instead of
                    // being displayed.
                    txt_intro.setText("");

                } else {
                    txt_intro.setText(user_intro);
                }

		/* 닉네임 세팅 */
                if (user_nik == null || user_nik.equals("")
                        || user_nik.equals("null")) {
                    txt_nick.setText("");

                } else {
                    txt_nick.setText(user_nik);
                }

		/* 팔로잉 세팅 */
                if (friend_follow.equals("0")) {
                    // Not following: on the user's own profile the follow label stays hidden;
                    // otherwise the follow icon and label show, and the title is laid out to end
                    // at the label.
                    if (sending_id.equals(user_id)) {
                        txt_follow.setVisibility(View.GONE);
                    } else {
                        b_ic_cart.setImageResource(R.drawable.ic_follow);
                        txt_follow.setVisibility(View.VISIBLE);

                        setLayout(txt_follow);
                    }
                } else {
                    // Following: the following icon shows, the label hides, and the title is laid
                    // out to end at the cart frame.
                    b_ic_cart.setImageResource(R.drawable.ic_following);
                    txt_follow.setVisibility(View.GONE);

                    setLayout(fl_cart);
                }

                // Registered again on every load so the listener reads the current friend_follow.
                // Following sends a push of type "F" with the viewed user as another_id;
                // unfollowing sends none.
                b_ic_cart.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (friend_follow.equals("0")) {
                            txt_follow.setVisibility(View.GONE);
                            b_ic_cart.setImageResource(R.drawable.ic_following);

                            friend_follow = "1";

                            PushParam param = new PushParam();

                            param.setUser_id(user_id);
                            param.setAnother_id(sending_id);
                            param.setType("F");

                            CommonAPI.getInstance().sendPush(param);

                        } else if (friend_follow.equals("1")) {
                            txt_follow.setVisibility(View.VISIBLE);
                            b_ic_cart.setImageResource(R.drawable.ic_follow);
                            friend_follow = "0";
                        }

                        // The icon and state change before LoadFollow runs, so the screen shows
                        // the new state regardless of how that call ends; it receives user_id,
                        // your_idx and the application context.
                        new LoadFollow().execute(String.valueOf(user_id),
                                String.valueOf(your_idx),
                                getApplicationContext());
                    }
                });

                String user_profile_bg = "";

                // Same blank and "null" filtering as the photo, but the trimmed value is appended
                // directly to PATH_S3 with no folder prefix.
                if (ja.getJSONObject(0).getString("user_profile_bg")
                        .trim() != null
                        && !ja.getJSONObject(0).getString("user_profile_bg")
                        .trim().equals("")
                        && !ja.getJSONObject(0).getString("user_profile_bg")
                        .trim().equals("null")) {
                    user_profile_bg = DortelorApplication.PATH_S3 + ja.getJSONObject(0).getString("user_profile_bg").trim();
                }

                if (user_profile_bg != null && !user_profile_bg.equals("")) {
                    Glide.with(getApplicationContext()).load(user_profile_bg)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_profile_bg);
                } else {
                    // Default background when no usable path was sent.
                    img_profile_bg.setImageResource(R.drawable.img_profile_background);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached both after a full update and after a caught JSONException.
            DortelorLoading.dismiss();
        }

    }

    /**
     * Stretches the toolbar title from rel_search on the left to the given view on the right, at
     * 48 dp height. applyDimension converts dp to pixels, e.g. 48 dp at density 3.0 gives 144 px.
     * Passing txt_follow or fl_cart chooses which control bounds the title.
     */
    private void setLayout(View view) {
        Resources res = getResources();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                48, res.getDisplayMetrics());

        RelativeLayout.LayoutParams leftLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);

        RelativeLayout rel_search = (RelativeLayout) topView.findViewById(R.id.rel_search);

        leftLayoutParam.addRule(RelativeLayout.RIGHT_OF, rel_search.getId());
        leftLayoutParam.addRule(RelativeLayout.LEFT_OF, view.getId());

        b_searchCodi_txt.setLayoutParams(leftLayoutParam);
        b_searchCodi_txt.setGravity(Gravity.CENTER_VERTICAL);
    }
    /**
     * Zoom handler for the image in the most recent photo dialog; replaced each time showdialog
     * runs.
     */
    PhotoViewAttacher mAttacher;

    /**
     * Opens a full-screen, title-less dialog with a zoomable bitmap; a single tap on the image
     * closes it, and back closes it too because it is cancelable.
     */
    public void showdialog(Bitmap bitmap_user, String str_id) {

        // Skipped while the activity is finishing so no dialog is attached to a closing window.
        if (isFinishing()) {
            return;
        }
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.view_img, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Width and height are set after setContentView so the dialog window fills the screen in
        // both directions.
        WindowManager.LayoutParams lpWindow = dialog.getWindow().getAttributes();
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lpWindow);

        ImageView image = (ImageView) view.findViewById(R.id.iv_image);

        mAttacher = new PhotoViewAttacher(image);
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dialog.dismiss();
            }
        });
        // With a bitmap, the window background is removed so only the image shows; a null bitmap
        // leaves an invisible image over the default background.
        if (bitmap_user != null) {
            image.setImageBitmap(bitmap_user);
            dialog.getWindow().setBackgroundDrawable(null);
        } else {
            image.setVisibility(View.INVISIBLE);
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Shared handler for views registered with this; ids not listed fall to the default case.
        switch (v.getId()) {
            case R.id.b_ic_search:
                finish();
                break;
            case R.id.img_camera:

                // The positions 0, 1 and 2 of these labels match the cases in the item listener
                // below, so reordering labels requires reordering the cases.
                final CharSequence[] items = {"앨범에서 이미지 불러오기", "카메라 실행", "배경화면 설정안함"};
                if (!isFinishing()) {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("배경");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            switch (item) {
                                case 0:
                                    // The WithCheck calls request storage permission if needed and
                                    // then run clickGallery or clickCamera.
                                    ProfilePermissionsDispatcher.clickGalleryWithCheck(Profile.this);
                                    break;
                                case 1:
                                    ProfilePermissionsDispatcher.clickCameraWithCheck(Profile.this);
                                    break;
                                case 2:
                                    // Reset choice: the bundled background drawable is decoded,
                                    // scaled toward the screen size and uploaded like a picked
                                    // photo.
                                    DisplayMetrics displayMetrics = getResources()
                                            .getDisplayMetrics();
                                    int mDisplayWidth = displayMetrics.widthPixels;
                                    int mDisplayHeight = displayMetrics.heightPixels;

                                    Bitmap bitmap = BitmapFactory
                                            .decodeResource(
                                                    getResources(),
                                                    R.drawable.img_profile_background);
                                    int ok = ScalingUtilities
                                            .calculateSampleSize(
                                                    bitmap.getWidth(),
                                                    bitmap.getHeight(),
                                                    mDisplayWidth,
                                                    mDisplayHeight,
                                                    ScalingUtilities.ScalingLogic.FIT);
                                    // A zero sample size would divide by zero below, so it is
                                    // raised to 1. Example: with ok 2, a 1440 x 2560 drawable
                                    // becomes 720 x 1280; with ok 1 it keeps its size.
                                    if (ok == 0) {
                                        ok = 1;
                                    }
                                    int realWidth = bitmap.getWidth() / ok;
                                    int realHeight = bitmap.getHeight() / ok;

                                    bitmap = DortelorApplication.resizeImage(
                                            bitmap, realWidth, realHeight, 100);

                                    // The null check skips the upload if resizeImage returns null.
                                    if (bitmap != null) {

                                        ByteArrayOutputStream stream_picture = new ByteArrayOutputStream();
                                        bitmap.compress(
                                                Bitmap.CompressFormat.JPEG, 100,
                                                stream_picture);

                                        byte[] byte_arr_picture = stream_picture
                                                .toByteArray();

                                        // Flag 0 is Base64.DEFAULT, so the encoded string contains
                                        // line breaks every 76 characters.
                                        photo_file = Base64.encodeToString(
                                                byte_arr_picture, 0);

                                        RequestParams params = new RequestParams();
                                        // set post param
                                        params.put("user_id", user_id);
                                        params.put("user_profile_bg",
                                                photo_file);
                                        // Asynchronous; profileBgHandler updates the background
                                        // once the server reports success.
                                        DortelorHttpClient.post(
                                                url_updatebg,
                                                params,
                                                profileBgHandler);
                                    }
                                    break;
                            }
                        }
                    });

                    AlertDialog alert1 = builder.create();
                    alert1.show();
                }
                break;
            // The three codi lists share one screen, chosen by type_codi 1, 2 or 3 and keyed by
            // the viewed user's your_idx.
            case R.id.img_codi:
                intent = new Intent(getApplicationContext(), CodyListActivity.class);
                intent.putExtra("type_codi", 1);
                intent.putExtra("sending_user_idx", your_idx);
                startActivity(intent);

                break;
            case R.id.img_profile_like:
                intent = new Intent(getApplicationContext(), CodyListActivity.class);
                intent.putExtra("type_codi", 2);
                intent.putExtra("sending_user_idx", your_idx);
                startActivity(intent);
                break;
            case R.id.img_profile_sale:
                intent = new Intent(getApplicationContext(), CodyListActivity.class);
                intent.putExtra("type_codi", 3);
                intent.putExtra("sending_user_idx", your_idx);
                startActivity(intent);
                break;
            // Following and follower lists share one screen, chosen by type 1 or 2 and keyed by
            // sending_id rather than your_idx.
            case R.id.ll_following:
                intent = new Intent(getApplicationContext(), FollowingListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("sending_id", sending_id);
                startActivity(intent);

                break;
            case R.id.ll_follower:
                intent = new Intent(getApplicationContext(), FollowingListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("sending_id", sending_id);
                startActivity(intent);
                break;
            case R.id.ll_closet:
                intent = new Intent(getApplicationContext(), ClosetActivity.class);
                intent.putExtra("sending_id", sending_id);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Handles upload responses from both the reset choice and onActivityResult. On success 1 it
     * loads the returned background path into img_profile_bg; any other value, a parse error or an
     * HTTP failure leaves the current background with no message.
     */
    AsyncHttpResponseHandler profileBgHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onStart() {
            // called before request is started
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] response) {
            String str_json = new String(response);
            JSONObject jObject;
            try {
                jObject = new JSONObject(str_json);

                int success = jObject.getInt("success");
                if (success == 1) {
                    jObject = new JSONObject(str_json);

                    // The returned path is appended to PATH_S3 with no folder, the same way
                    // LoadProfile builds the background URL.
                    String user_profile_bg = DortelorApplication.PATH_S3 + jObject.getString("user_profile_bg");
                    Glide.with(getApplicationContext()).load(user_profile_bg)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_profile_bg);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] errorResponse, Throwable e) {
            // called when response HTTP status is "4XX" (eg. 401, 403, 404)

        }
    };

    /**
     * Starts the system camera without EXTRA_OUTPUT, so the result carries only a small bitmap in
     * the "data" extra, which onActivityResult reads.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    public void clickCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, RESULT_CAMERA);
    }

    /**
     * Opens an image picker; onActivityResult reads the chosen image from the returned content
     * Uri.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    public void clickGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, RESULT_PICTURE);
    }

    /**
     * Handles camera and gallery results for the background. A non-OK result shows a
     * selection-failure toast, and an exception while reading, encoding or posting shows a
     * setting-failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // Cleared so a bitmap from an earlier pick is not uploaded again.
            bitmap_picture = null;

            switch (requestCode) {
                // The camera case has no body and falls through to the shared upload code, which
                // checks requestCode to pick the source.
                case RESULT_CAMERA:

                case RESULT_PICTURE:
                    try {

                        if (requestCode == RESULT_CAMERA) {
                            bitmap_picture = (Bitmap) data.getExtras().get("data");
                        } else {
                            // The stream is closed only after decoding returns; if decoding
                            // throws, control goes straight to the catch and its toast.
                            InputStream is_input = getContentResolver()
                                    .openInputStream(data.getData());

                            bitmap_picture = DortelorApplication.decodeSampledBitmapFromStream(is_input);

                            is_input.close();
                        }

                        ByteArrayOutputStream stream_picture = new ByteArrayOutputStream();
                        // Encoded the same way as the reset choice: JPEG at quality 100, then
                        // Base64 with flag 0.
                        bitmap_picture.compress(Bitmap.CompressFormat.JPEG,
                                100, stream_picture);

                        byte[] byte_arr_picture = stream_picture.toByteArray();

                        photo_file = Base64.encodeToString(byte_arr_picture, 0);

                        RequestParams params = new RequestParams();
                        // set post param
                        params.put("user_id", user_id);
                        params.put("user_profile_bg", photo_file);
                        DortelorHttpClient.post(url_updatebg, params,
                                profileBgHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "배경화면 설정에 실패했습니다.", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        } else {
            // Also shown when the user cancels the camera or picker, since a cancel arrives as
            // RESULT_CANCELED.
            Toast.makeText(getApplicationContext(), "사진 선택에 실패했습니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
