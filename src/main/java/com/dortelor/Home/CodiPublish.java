/*
 * Shows the finished codi image and an optional street photo, collects a description, and after a
 * yes/no confirmation uploads everything in a POST to the issue endpoint on a background task.
 * onCreate reads the user from preferences, the product list from the intent and both images from
 * the application object. The upload in LoadPublish reads the same shared image data and the text
 * captured on the UI thread. On success the result either goes back to the caller as an activity
 * result (from_where 1) or the detail screen for the new codi is opened.
 */
package com.dortelor.Home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Common.ActivityManager;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorLoading;
import com.dortelor.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CodiPublish extends Activity implements View.OnClickListener {
    ImageView b_ic_search, b_ic_cart;
    TextView top_txt;
    EditText b_searchCodi_txt, et_content;
    RelativeLayout b_rel_cart;
    String topStatus = "발행하기";
    /**
     * The endpoint is the application's base URL with port 8080 appended before the path, so
     * MAPSSIURL is expected to end at the host.
     */
    String url_publish = DortelorApplication.MAPSSIURL + ":8080/cody/issue";
    /**
     * Street photo bytes taken from the application object in onCreate. When it is null, the view
     * is hidden and no codi_file_street field is sent.
     */
    byte[] byte_arr_picture = null;
    View viewTop;
    String[] arr_items;
    String str_content, str_product, user_id, user_idx;
    LinearLayout layout_main;
    SharedPreferences prefs;
    List<NameValuePair> params;
    Tracker mTracker;
    private ImageView img_street, img_codi;
    public DortelorApplication dortelorApp;
    /**
     * Product ids split out of the codi_product extra. Each becomes its own codi_product field in
     * the request.
     */
    ArrayList<String> arr_product = new ArrayList<String>();
    /**
     * from_where 1 changes the confirmation text and sends the result back through setResult.
     * chat_your_id is then passed back unchanged.
     */
    int from_where, your_idx;
    private String SCREEN_NAME = "codifinish";
    private ActivityManager am = ActivityManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tb_codi_publish);

        am.addActivity(this);

        // The cast requires the application class to be DortelorApplication, otherwise it throws
        // ClassCastException.
        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        prefs = this.getSharedPreferences("DortelorPreferences",
                Context.MODE_PRIVATE);
        // Both default to the empty string when nothing is stored. user_id is still sent in the
        // upload as it is.
        user_id = prefs.getString("user_id", "");
        user_idx = prefs.getString("user_idx", "");

        viewTop = findViewById(R.id.viewTop);
        b_ic_search = (ImageView) viewTop.findViewById(R.id.b_ic_search);
        // The search icon is reused as a back button and the cart icon as the confirm button.
        // onClick tells them apart by view id.
        b_ic_search.setImageResource(R.drawable.ic_back);
        b_ic_search.setOnClickListener(this);

        b_searchCodi_txt = (EditText) viewTop
                .findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setVisibility(View.GONE);

        top_txt = (TextView) viewTop.findViewById(R.id.top_txt);
        top_txt.setText(topStatus);
        top_txt.setVisibility(View.VISIBLE);
        top_txt.setOnClickListener(this);

        b_ic_cart = (ImageView) viewTop.findViewById(R.id.b_ic_cart);
        b_ic_cart.setImageResource(R.drawable.ic_check_codi);
        b_ic_cart.setOnClickListener(this);

        b_rel_cart = (RelativeLayout) viewTop.findViewById(R.id.b_rel_cart);
        b_rel_cart.setVisibility(View.GONE);

        Intent intent = getIntent();
        str_product = intent.getStringExtra("codi_product");
        from_where = intent.getIntExtra("from_where", 0);
        your_idx = intent.getIntExtra("chat_your_id", 0);

        et_content = (EditText) findViewById(R.id.editText);

        // highlight the reward phrase and the hashtag phrase in the hint
        SpannableString sText = new SpannableString(
                "코디가 판매되면 판매금의 5%가 적립됩니다.\n#해시태그를 사용해 자유롭게 코디를 설명해주세요!");
        // Offsets are character positions in the hint, with the end exclusive. Editing the text
        // means recomputing them, or the colour lands on the wrong characters.
        sText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.turquoise)), 9, 16, 0);
        sText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.turquoise)), 25, 30, 0);
        et_content.setHint(sText);

        final InputMethodManager _immKeyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        layout_main = (LinearLayout) findViewById(R.id.layout_main);
        layout_main.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("static-access")
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the main layout closes the soft keyboard, but only while an
                // input is accepting text.
                if (_immKeyboard.isAcceptingText())
                    _immKeyboard.hideSoftInputFromWindow(
                            et_content.getWindowToken(),
                            InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        });

        // The codi_product extra is required: without it str_product is null and split throws. For
        // example, "12_34_56" yields three products, and because trailing empty parts are dropped,
        // "12_34_" yields two.
        arr_items = str_product.split("_");

        for (int i = 0; i < arr_items.length; i++) {
            arr_product.add(arr_items[i]);
        }

        byte_arr_picture = dortelorApp.getImageBytes();

        img_street = (ImageView) findViewById(R.id.IMG_CODI_PUBLISH_STREET);
        img_codi = (ImageView) findViewById(R.id.IMG_CODI_PUBLISH);
        // The codi image is read from the application's shared stream. The upload below reads the
        // same stream again and reports a failed publish when it is absent.
        ByteArrayOutputStream stream = dortelorApp.getImageStream();
        if (stream != null) {
            // If the bytes are not a decodable image, decodeByteArray returns null and the view
            // shows nothing.
            byte[] byte_arr = stream.toByteArray();
            Bitmap bMap_codi = BitmapFactory.decodeByteArray(byte_arr, 0,
                    byte_arr.length);
            img_codi.setImageBitmap(bMap_codi);
        } else {
            img_codi.setVisibility(View.GONE);
        }

        if (byte_arr_picture != null) {
            Bitmap bMap_street = BitmapFactory.decodeByteArray(
                    byte_arr_picture, 0, byte_arr_picture.length);
            img_street.setImageBitmap(bMap_street);
        } else {
            img_street.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen-view hit every time the screen comes to the foreground, not only when it
        // is created.
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon and the title both act as back.
            case R.id.b_ic_search:
            case R.id.top_txt:
                onBackPressed();
                break;

            case R.id.b_ic_cart:
                openOptionsDialog();
                // Reading the text after opening the dialog still works because show() returns at
                // once. str_content is therefore set before the user can press yes, and the
                // background task reads it then.
                str_content = et_content.getText().toString();
                break;
        }
    }

    private void openOptionsDialog() {
        // Skips the dialog when the activity is already closing, since its window is going away.
        if (isFinishing()) return;
        // Both branches start the same upload. Only the message differs: the chat variant says the
        // codi is published to the codi list as well as the chat.
        if (from_where == 1) {
            new AlertDialog.Builder(this)
                    .setTitle("발행하기")
                    .setMessage(
                            "채팅창뿐만 아니라 코디 목록에 동시 발행됩니다.\n\n코디를 발행하시겠습니까?")
                    .setPositiveButton("예", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            // The keyboard is closed and the loading overlay shown before the task
                            // starts. onPostExecute dismisses the overlay on both its failure and
                            // success paths.
                            imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                            DortelorLoading.show(CodiPublish.this);
                            new LoadPublish().execute();
                        }
                    })
                    .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                        // "No" does nothing beyond the dialog closing itself.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

        } else {
            new AlertDialog.Builder(this)
                    .setTitle("발행하기")
                    .setMessage("코디를 발행하시겠습니까?")
                    .setPositiveButton("예", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                            DortelorLoading.show(CodiPublish.this);
                            new LoadPublish().execute();
                        }
                    })
                    .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    /**
     * Runs the upload off the UI thread. It returns the response JSON as text only when the server
     * sets cody_info_success to 1; every other outcome yields null.
     */
    private class LoadPublish extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();
            // params is a field rebuilt on each run, so every attempt starts from an empty list.
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));

            for (int i = 0; i < arr_product.size(); i++) {
                params.add(new BasicNameValuePair("codi_product", arr_product
                        .get(i)));
            }

            params.add(new BasicNameValuePair("codi_content", str_content));

            // A missing codi image aborts before any request is made, and the null return shows
            // the failure toast.
            ByteArrayOutputStream stream = dortelorApp.getImageStream();
            if (stream == null) {
                return null;
            }
            byte[] byte_arr = stream.toByteArray();
            // Flag 0 is Base64.DEFAULT, which inserts line breaks into the encoded text.
            String codi_file = Base64.encodeToString(byte_arr, 0);
            params.add(new BasicNameValuePair("codi_file", codi_file));

            if (byte_arr_picture != null) {
                String photo_file = Base64.encodeToString(byte_arr_picture, 0);
                params.add(new BasicNameValuePair("codi_file_street", photo_file));
            }

            JSONObject json = jsonParser.makeHttpRequest(url_publish, "POST", params);

            // A null response or one without cody_info_success throws inside the try. It is caught
            // by the broad catch and treated like a failed publish.
            try {
                if (json.getInt("cody_info_success") == 1) {
                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread, so toasts, finish and startActivity can be called here.
         */
        protected void onPostExecute(String str_json) {
            if (str_json == null) {
                Toast.makeText(getApplicationContext(), "코디 발행 실패! 다시 시도해 주세요",
                        Toast.LENGTH_SHORT).show();
                DortelorLoading.dismiss();
            } else {
                try {
                    JSONObject root = new JSONObject(str_json);
                    Toast.makeText(getApplicationContext(), "코디 발행에 성공하였습니다.",
                            Toast.LENGTH_SHORT).show();

                    // A success response without codi_idx throws JSONException. The success toast
                    // has already been shown, but the screen stays open and only the loading
                    // overlay closes.
                    int codi_idx = root.getInt("codi_idx");

                    if (from_where == 1) {
                        // The launching intent is reused as the result data, so its existing
                        // extras go back along with codi_idx, the sender id and chat_your_id.
                        Intent intent = getIntent();
                        intent.putExtra("codi_idx", codi_idx);
                        intent.putExtra("sending_id", user_id);
                        intent.putExtra("chat_your_id", your_idx);
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    } else {
                        // Closes the codi making screen through its static reference before
                        // opening the new codi's detail screen.
                        CodiMake.activity.finish();

                        Intent intent = new Intent(getApplicationContext(),
                                CodiDetail.class);
                        intent.putExtra("codi_idx", codi_idx);
                        intent.putExtra("user_id", user_id);
                        startActivity(intent);
                    }

                    // Flags an update on the application object. This runs for both branches
                    // before the screen closes.
                    dortelorApp.setCheckUpdate(true);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DortelorLoading.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any overlay still showing and clears the street photo bytes held by the
        // application object, so a later publish screen does not pick them up.
        DortelorLoading.dismiss();
        dortelorApp.setImageBytes(null);
    }

}
