/*
 * Lets the user edit their nickname, short introduction and profile photo: the current values are
 * loaded from the server, and the edited ones are posted back. onCreate sets up the header and
 * fields, then starts LoadProfile. LoadProfile fetches the profile, downloads the current photo
 * off the UI thread and keeps it as Base64 in str_profile. Picking a photo replaces str_profile:
 * the gallery and camera go through the permissions dispatcher, onActivityResult and the
 * rotate-and-insert dialog in showdialog, while the third menu choice sets the bundled default
 * picture. Tapping the header's right text runs LoadEdit, which posts all four values; when the
 * server answers success 1, it saves the nickname, updates SendBirdAPI and opens Profile.
 */
package com.dortelor.My;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.Common.ScalingUtilities;
import com.dortelor.Common.SendBirdAPI;
import com.dortelor.Home.PassWordChange;
import com.dortelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ProfileEditActivity extends Activity implements View.OnClickListener{
    ImageView b_ic_search;
    TextView b_searchCodi_txt;
    RelativeLayout rel_search;
    RelativeLayout b_rel_cart;
    FrameLayout fl_cart;
    ImageView b_ic_cart;
    TextView txt_top_right;
    RelativeLayout layout_main;
    LinearLayout ll_password_edit;
    View topView;
    /**
     * Preferences are read once in onCreate: user_id goes into every request, and user_idx is only
     * passed to SendBirdAPI.isConnect after a successful submit.
     */
    android.content.SharedPreferences prefs;
    String user_id;
    private String user_idx;
    /**
     * The editor is used later by LoadEdit to save the accepted nickname.
     */
    SharedPreferences.Editor editor;
    EditText et_nick;
    EditText et_intro;
    CircleImageView img_profile;
    String str_nick;
    String str_intro;
    /**
     * Holds no photo as "" and is null until LoadProfile sets it; it briefly holds a URL during
     * LoadProfile and otherwise a Base64 JPEG of the loaded or newly chosen photo. LoadEdit sends
     * whatever it holds as user_profile.
     */
    String str_profile;
    /**
     * Both tasks assign a fresh list here before each request, so one request's pairs never carry
     * over into the other.
     */
    List<NameValuePair> params;
    String url_profile_info=DortelorApplication.MAPSSIURL +":8080/user/infoprofile";
    String url_profile_edit=DortelorApplication.MAPSSIURL +":8080/user/submitprofile";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int RESULT_CAMERA = 1;
    private static final int RESULT_PICTURE = 2;
    private static final int RESULT_CROP = 3;
    /**
     * imageUri points at this file in the external storage root and is passed as EXTRA_OUTPUT by
     * clickGallery.
     */
    File photo = new File(Environment.getExternalStorageDirectory(), ".camera.jpg");
    Uri imageUri = Uri.fromFile(photo);
    /**
     * The ImageView inside the preview dialog; showdialog sets it and rotateImage draws into it,
     * so rotateImage needs showdialog to have run first.
     */
    ImageView image;
    /**
     * Decoded result of the last camera or gallery pick, reset to null on each successful result.
     */
    Bitmap bitmap_picture = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);

        // permitAll stops StrictMode from flagging disk or network work done on the main thread;
        // the policy is set only above API level 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The indicator stays up until LoadProfile.onPostExecute dismisses it; onDestroy also
        // dismisses it in case the activity closes first.
        DortelorLoading.show(ProfileEditActivity.this);

        topView = findViewById(R.id.topView);
        b_ic_search=(ImageView) topView.findViewById(R.id.b_ic_search);
        rel_search=(RelativeLayout) topView.findViewById(R.id.rel_search);
        b_ic_search.setImageResource(R.drawable.ic_back);
        b_ic_search.setOnClickListener(this);
        rel_search.setOnClickListener(this);
        txt_top_right=(TextView) topView.findViewById(R.id.txt_top_right);
        txt_top_right.setVisibility(View.VISIBLE);
        txt_top_right.setText("완료");
        txt_top_right.setOnClickListener(this);
        fl_cart=(FrameLayout) topView.findViewById(R.id.fl_cart);
        fl_cart.setVisibility(View.GONE);
        b_searchCodi_txt=(TextView) topView.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setEnabled(false);
        b_searchCodi_txt.setTextColor(getResources().getColor(R.color.black_87));
        b_searchCodi_txt.setText("프로필 수정");

        // Converts 48dp to pixels for the title height, e.g. 96 px at a display density of 2.0.
        int ImageButtonBoxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ImageButtonBoxSize);
        rel_search=(RelativeLayout) topView.findViewById(R.id.rel_search);
        // Stretches the title between the back button area and the right-hand text.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, rel_search.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, txt_top_right.getId());
        b_searchCodi_txt.setLayoutParams(layoutParams);
        b_searchCodi_txt.setGravity(Gravity.CENTER_VERTICAL);

        et_nick=(EditText) findViewById(R.id.et_nick);
        et_intro=(EditText) findViewById(R.id.et_intro);

        final InputMethodManager _immKeyboard = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        layout_main=(RelativeLayout) findViewById(R.id.layout_main);
        layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the background hides the keyboard; both fields' tokens are passed
                // because either one may hold focus.
                if(_immKeyboard.isAcceptingText()){
                    _immKeyboard.hideSoftInputFromWindow(et_nick.getWindowToken(), 0);
                    _immKeyboard.hideSoftInputFromWindow(et_intro.getWindowToken(), 0);
                }
            }
        });

        et_intro.addTextChangedListener(new TextWatcher() {
            String previousString = "";
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // Stores the text as it was before each edit, so afterTextChanged can restore it.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousString = s.toString();
            }

            public void afterTextChanged(Editable s) {
                // Keeps the introduction to at most three lines. If an edit makes a fourth line,
                // the text before that edit is put back and the cursor goes to the end. The
                // restore fires the watcher again, but the restored text has fewer lines, so it
                // does not repeat.
                if(et_intro.getLineCount()>=4){
                    et_intro.setText(previousString);
                    et_intro.setSelection(et_intro.length());
                }
            }
        });

        img_profile=(CircleImageView)findViewById(R.id.img_profile);
        img_profile.setOnClickListener(this);

        ll_password_edit=(LinearLayout) findViewById(R.id.ll_password_edit);
        ll_password_edit.setOnClickListener(this);

        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        user_id = prefs.getString("user_id", "");
        user_idx = prefs.getString("user_idx","");

        // Loads the server values into the fields; the loading indicator shown above covers this
        // wait.
        new LoadProfile().execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DortelorLoading.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher retries the chosen action when permission was granted; a first result of
        // -1 (PackageManager.PERMISSION_DENIED) also shows a toast.
        ProfileEditActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        if(grantResults.length>0 && grantResults[0]==-1) Toast.makeText(ProfileEditActivity.this, "설정 - 맵씨앱 - 저장 권한을 활성화 해주세요.", Toast.LENGTH_SHORT).show();
    }

    public void onClick(View v) {
        switch(v.getId()){
            // Back hides the keyboard and opens Profile for this user; finish removes this screen,
            // so leaving it drops any unsaved edits.
            case R.id.b_ic_search:
            case R.id.rel_search:
                InputMethodManager imm= (InputMethodManager)getSystemService(Context. INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_intro.getWindowToken(), 0);
                Intent intent=new Intent(getApplicationContext(), Profile.class);
                intent.putExtra("sending_id",user_id);
                startActivity(intent);
                finish();
                break;
            case R.id.img_profile:
                // The dialog passes the tapped index: 0 is the gallery, 1 the camera and 2 the
                // bundled default picture.
                final CharSequence[] items = { "앨범에서 이미지 불러오기", "카메라 실행", "프로필 사진 설정 안함"};
                // The dialog is only shown while the activity is not finishing, so it never
                // attaches to a window that is closing.
                if(!isFinishing()){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("프로필");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch(item){
                           case 0: ProfileEditActivityPermissionsDispatcher.clickGalleryWithCheck(ProfileEditActivity.this);
                                   break;
                           case 1: ProfileEditActivityPermissionsDispatcher.clickCameraWithCheck(ProfileEditActivity.this);
                                   break;
                           case 2:
                                   DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
                                   int mDisplayWidth = displayMetrics.widthPixels;
                                   int mDisplayHeight = displayMetrics.heightPixels;

                                   // Uses the bundled default picture as the new photo, scaled
                                   // against the display size.
                                   Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_profilepic_outline_144px);
                                   int inSampleSize=0;
                                   inSampleSize =  ScalingUtilities.calculateSampleSize(bitmap.getWidth(), bitmap.getHeight(), mDisplayWidth, mDisplayHeight, ScalingUtilities.ScalingLogic.FIT);
                                   // A sample size of 0 would make the divisions below divide by
                                   // zero, so 0 becomes 1.
                                   if (inSampleSize == 0) inSampleSize = 1;

                                   // With a sample size of 2, a 288x288 bitmap becomes 144x144.
                                   int dstWidth = (int) bitmap.getWidth() / inSampleSize;
                                   int dstHeight = (int) (bitmap.getHeight() / inSampleSize);

                                   // resizeImage can return null, which the check below handles by
                                   // leaving str_profile unchanged.
                                   bitmap = DortelorApplication.resizeImage(bitmap, dstWidth, dstHeight, 100);

                                   if (bitmap != null) {
                                       ByteArrayOutputStream stream_picture = new ByteArrayOutputStream();
                                       // The JPEG is encoded at quality 100 and stored as Base64
                                       // in str_profile, so the next submit sends the default
                                       // picture.
                                       bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream_picture);
                                       img_profile.setImageBitmap(bitmap);

                                       byte[] byte_arr_picture = stream_picture.toByteArray();
                                       str_profile=Base64.encodeToString(byte_arr_picture, Base64.DEFAULT);
                                   }
                                   break;
                        }
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                }
                break;
            case R.id.ll_password_edit:
                // The password screen opens on top of this one; this activity stays underneath.
                Intent intent_edit=new Intent(getApplicationContext(), PassWordChange.class);
                startActivity(intent_edit);
                break;
            case R.id.txt_top_right:
                // Disabled so a second tap cannot send a second submit while LoadEdit runs. It is
                // enabled again when LoadEdit finishes.
                txt_top_right.setEnabled(false);
                // Appending "" turns each Editable into a String snapshot, which LoadEdit reads on
                // its background thread.
                str_nick =et_nick.getText()+"";
                str_intro =et_intro.getText()+"";
                // LoadEdit.onPostExecute dismisses this indicator on each of its paths.
                DortelorLoading.show(ProfileEditActivity.this);
                new LoadEdit().execute();
                break;
        }
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    public void clickCamera() {
        // No EXTRA_OUTPUT is set, so the camera returns a small thumbnail in the "data" extra,
        // which onActivityResult reads.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, RESULT_CAMERA);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    public void clickGallery() {
        // Asks for an image from any app that handles ACTION_PICK; the chosen item's Uri comes
        // back in data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, RESULT_PICTURE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, shows the failure toast.
        if (resultCode == RESULT_OK) {
            bitmap_picture=null;
            switch (requestCode) {
                case RESULT_CAMERA:
                case RESULT_PICTURE:
                    InputStream is_input = null;
                    try {
                        // Gallery results, and camera results that carry one, are read through the
                        // returned Uri; a camera result without one gives its thumbnail. Any
                        // exception is only logged and no preview dialog opens.
                        if (requestCode == RESULT_CAMERA && data.getData() == null) bitmap_picture = (Bitmap) data.getExtras().get("data");
                        else {
                        // The stream is decoded by decodeSampledBitmapFromStream and closed in the
                        // finally block below.
                        is_input = getContentResolver().openInputStream(data.getData());
                        bitmap_picture = DortelorApplication.decodeSampledBitmapFromStream(is_input);
                        }
                        // The picked image is not applied yet; it is applied only when the user
                        // taps insert in this dialog.
                        showdialog(bitmap_picture,"");
                    } catch (Exception e) {
                            e.printStackTrace();
                    } finally {
                        if (is_input != null) try { is_input.close(); } catch (IOException e) { e.printStackTrace(); }
                    }
                    break;
            }
        } else Toast.makeText(getApplicationContext(), "사진 선택에 실패했습니다.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a full-screen preview of the picked bitmap. The user can rotate it and then insert it
     * as the profile photo. Closing the dialog any other way leaves str_profile unchanged.
     */
    public void showdialog(final Bitmap bitmap_user, String str_id){
        if(!isFinishing()){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_profile_image, null);
        final Dialog dialog = new Dialog(ProfileEditActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        image = (ImageView) layout.findViewById(R.id.img_profile);
        Button btn_rotate=(Button)layout.findViewById(R.id.btn_rotate);
        final Button btn_insert=(Button)layout.findViewById(R.id.btn_insert);

        // A one-element array lets both listeners share and change the angle. It grows by 90 on
        // each tap: 90, 180, 270, 360 and so on.
        final int[] mDegree = {0};
        btn_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDegree[0] +=90;
                // Each tap rotates the original bitmap_user by the total angle rather than
                // rotating the last result, so three taps give one 270 degree turn of the
                // original.
                rotateImage(bitmap_user, mDegree[0]);
            }
        });

        btn_insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Insert redoes the rotation at the current angle, encodes it as a quality-100
                // JPEG and stores the Base64 text in str_profile. With a null bitmap, the dialog
                // closes and str_profile keeps its old value.
                if (bitmap_user != null) {
                    ByteArrayOutputStream stream_picture = new ByteArrayOutputStream();
                    rotateImage(bitmap_user,mDegree[0]).compress(Bitmap.CompressFormat.JPEG, 100, stream_picture);
                    img_profile.setImageBitmap(rotateImage(bitmap_user,mDegree[0]));

                    byte[] byte_arr_picture = stream_picture.toByteArray();
                    str_profile=Base64.encodeToString(byte_arr_picture, Base64.DEFAULT);
                }
                dialog.dismiss();
            }
        });

        if (bitmap_user != null) {
            image.setImageBitmap(bitmap_user);
            // Drops the window background so only the picture fills the screen.
            dialog.getWindow().setBackgroundDrawable(null);
        }
        else  image.setVisibility(View.INVISIBLE);

        dialog.show();
        }
    }

    /**
     * Builds the rotated copy twice: once to show in the dialog's image, and once as the return
     * value. Callers therefore get a bitmap separate from the one on screen.
     */
    public Bitmap rotateImage(Bitmap src, float degree) {
        // create a matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        image.setImageBitmap(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Fetches the current profile. The background step also downloads the photo bitmap, and
     * onPostExecute fills the fields and turns that bitmap into Base64.
     */
    private class LoadProfile extends AsyncTask<String, String, String> {
        Bitmap bmp=null;

        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", user_id));
            // If makeHttpRequest yields null, getInt throws, and the catch below returns null.
            JSONObject json = jsonParser.makeHttpRequest(url_profile_info, "POST", params);
            try {
                int success = json.getInt("success");
                // Success codes 0 and 1 both carry profile data; any other code returns null, and
                // the fields stay empty.
                if(success==0 || success==1) {
                    JSONArray ja = json.getJSONArray("user_profile_list");
                    // An empty file name, or this one specific file name, counts as no photo and
                    // leaves str_profile as "".
                    if(ja.getJSONObject(0).getString("user_profile").trim()==null ||
                            ja.getJSONObject(0).getString("user_profile").trim().equals("") ||
                            ja.getJSONObject(0).getString("user_profile").trim().equals("372012_profile1468370936255.jpg")) str_profile="";
                    else  str_profile=DortelorApplication.PATH_S3+"profile/"+ja.getJSONObject(0).getString("user_profile");
                    // The photo is downloaded here, off the UI thread, so that onPostExecute can
                    // keep it as Base64.
                    if(!str_profile.equals("")){
                        try {
                            URL url = new URL(str_profile);
                            try {
                                // The stream is closed in the finally block; an IOException leaves
                                // bmp null, and onPostExecute then treats it as no photo.
                                InputStream is_url = url.openConnection().getInputStream();
                                try {
                                    bmp = BitmapFactory.decodeStream(is_url);
                                } finally {
                                    is_url.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                    // Passes the whole JSON to onPostExecute, which parses it again on the UI
                    // thread.
                    return json.toString();
                }
                else return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        protected void onPostExecute(String str_json) {
            // Dismisses the indicator shown in onCreate before any parsing, so it closes whatever
            // the result.
            DortelorLoading.dismiss();
            if (str_json != null) {
                try {
                    JSONObject object = new JSONObject(str_json);
                    JSONArray ja = object.getJSONArray("user_profile_list");
                    // Only the first entry of user_profile_list is used.
                    String user_nik=ja.getJSONObject(0).getString("user_nik");
                    String user_intro=ja.getJSONObject(0).getString("user_intro");
                    et_nick.setText(user_nik);
                    et_intro.setText(user_intro);
                    img_profile.setVisibility(View.VISIBLE);
                    if(!str_profile.equals("") && str_profile!=null){
                    // Glide only shows the photo. The copy downloaded in doInBackground is kept
                    // as Base64: resubmitting without a new pick then sends the same image back.
                    Glide.with(getApplicationContext()).load(str_profile).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_profile);

                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // If the download failed, bmp is null and compress throws; the catch
                            // then clears str_profile and sets the placeholder icon.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos );
                            byte[] byte_arr_picture = baos.toByteArray();
                            str_profile= Base64.encodeToString(byte_arr_picture, Base64.DEFAULT);
                        } catch (Exception e){
                            str_profile="";
                            img_profile.setImageResource(R.drawable.ic_profilepic);
                        }

                    } else {
                        // No stored photo: the placeholder icon is shown, and str_profile stays
                        // "".
                        img_profile.setImageResource(R.drawable.ic_profilepic);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the edited nickname, introduction and photo. onPostExecute either stays on this screen
     * with the server's message or, on success 1, saves the result and goes to Profile.
     */
    private class LoadEdit extends AsyncTask<String, String, String> {
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("user_nik", str_nick));
            params.add(new BasicNameValuePair("user_intro", str_intro));
            // This value may be a Base64 JPEG, "" or null, depending on what LoadProfile and the
            // photo choices left in str_profile.
            params.add(new BasicNameValuePair("user_profile", str_profile));
            JSONObject json = jsonParser.makeHttpRequest(url_profile_edit, "POST", params);
            try {
                int success = json.getInt("success");
                // Codes 0 and 1 both return the JSON so the server's message can be shown;
                // onPostExecute tells them apart.
                if(success==0 || success==1) return json.toString();
                else return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        protected void onPostExecute(String str_json) {
            if (str_json != null) {
                try {
                    DortelorLoading.dismiss();
                    JSONObject root = new JSONObject(str_json);
                    String message= root.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    // Re-enabled before the success check, so the user can submit again after a
                    // refusal.
                    txt_top_right.setEnabled(true);
                    // success 0 is a refusal (e.g. the nickname): the message is shown and the
                    // screen stays. The new nickname is saved locally only after the server
                    // accepts the submit. commit writes it at once.
                    if (root.getInt("success") != 1) return;
                    editor.putString("user_nik", str_nick);
                    editor.commit();
                    // The server returns the stored file name, which is combined with PATH_S3 to
                    // give SendBirdAPI the full photo URL.
                    String final_user_profile="profile/"+root.getString("user_profile");

                    //sendbird profile update
                    if(SendBirdAPI.isConnect(getApplicationContext(),user_idx)) SendBirdAPI.updateProfile(str_nick,DortelorApplication.PATH_S3+final_user_profile);

                    // After a successful save, Profile is opened for this user, and this screen is
                    // removed.
                    Intent intent=new Intent(getApplicationContext(), Profile.class);
                    intent.putExtra("sending_id",user_id);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else { DortelorLoading.dismiss(); txt_top_right.setEnabled(true); }
        }
    }
}
