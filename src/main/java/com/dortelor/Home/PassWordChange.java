/*
 * Lets the signed-in user change their password. onCreate reads user_id from preferences and turns
 * the shared top bar into a back button, a title and a "완료" button. Tapping "완료" checks that the
 * two new-password fields match, then runs LoadEdit with the old and new password. LoadEdit
 * encrypts both with CryptLib on a background thread and posts them with user_id. It returns the
 * response JSON when success is 0 or 1, and onPostExecute shows the server's message as a toast.
 */
package com.dortelor.Home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortelor.Common.CryptLib;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PassWordChange extends Activity implements View.OnClickListener {
    View topView;
    ImageView b_ic_search;
    TextView b_searchCodi_txt, txt_top_right;
    FrameLayout fl_cart;
    EditText et_password_pre, et_password_new1, et_password_new2;
    SharedPreferences prefs;
    String user_id;
    List<NameValuePair> params;
    String str_pass, str_new_pass;
    String url_pw_change = DortelorApplication.MAPSSIURL + ":8080/user/changepassword";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word_change);

        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        // An empty string is the fallback when no user is stored; the request still sends it as
        // user_id.
        user_id = prefs.getString("user_id", "");

        //topView 세팅
        topView = findViewById(R.id.topView);
        b_ic_search = (ImageView) topView.findViewById(R.id.b_ic_search);
        // The search icon slot is reused as a back button; its id stays b_ic_search, which onClick
        // handles.
        b_ic_search.setImageResource(R.drawable.ic_back);
        b_ic_search.setOnClickListener(this);

        txt_top_right = (TextView) topView.findViewById(R.id.txt_top_right);
        txt_top_right.setVisibility(View.VISIBLE);
        txt_top_right.setText("완료");
        txt_top_right.setOnClickListener(this);

        fl_cart = (FrameLayout) topView.findViewById(R.id.fl_cart);
        fl_cart.setVisibility(View.GONE);

        b_searchCodi_txt = (TextView) topView.findViewById(R.id.b_searchCodi_txt);
        b_searchCodi_txt.setEnabled(false);
        b_searchCodi_txt.setTextColor(getResources().getColor(R.color.black_87));
        b_searchCodi_txt.setText("비밀번호 변경");

        //b_searchCodi, rel_search 크기 세팅
        final int _48dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, _48dp);
        RelativeLayout rel_search = (RelativeLayout) topView.findViewById(R.id.rel_search);
        // The title stretches between rel_search and the done button and is as tall as the bar.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, rel_search.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, txt_top_right.getId());
        b_searchCodi_txt.setLayoutParams(layoutParams);
        b_searchCodi_txt.setGravity(Gravity.CENTER_VERTICAL);

        et_password_pre = (EditText) findViewById(R.id.et_password_pre);
        et_password_new1 = (EditText) findViewById(R.id.et_password_new1);
        et_password_new2 = (EditText) findViewById(R.id.et_password_new2);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_ic_search: //뒤로 가기
                onBackPressed();
                break;

            case R.id.txt_top_right: //완료
                str_pass = et_password_pre.getText().toString();
                str_new_pass = et_password_new1.getText().toString();
                // Only the two new-password fields are compared here; the old password is checked
                // by the server. On a mismatch a toast is shown and no request is sent.
                if (!str_new_pass.equals(et_password_new2.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "비밀번호를 다시 확인해주세요", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The text is passed as execute arguments, so the background thread works with the
                // values read at tap time.
                new LoadEdit().execute(str_pass, str_new_pass);
                break;
        }
    }

    private class LoadEdit extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            String pass = args[0];
            String new_pass = args[1];
            try {
                CryptLib ct = new CryptLib();
                pass = ct.encrypt(pass, "CRYPT_KEY_PLACEHOLDER", "CRYPT_IV_PLACEHOLDER");
                new_pass = ct.encrypt(new_pass, "CRYPT_KEY_PLACEHOLDER", "CRYPT_IV_PLACEHOLDER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.add(new BasicNameValuePair("user_pass", pass));
            params.add(new BasicNameValuePair("new_user_pass", new_pass));

            // makeHttpRequest blocks, which is why it runs in doInBackground.
            JSONObject json = jsonParser.makeHttpRequest(url_pw_change, "POST", params);

            try {
                // A null response throws inside this try and ends in the null return. Any success
                // value other than 0 or 1 also returns null, so no toast appears.
                int success = json.getInt("success");
                if (success == 0 || success == 1) return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str_json) {
            if (str_json != null) {
                try {
                    JSONObject json = new JSONObject(str_json);
                    String message = json.getString("message");
                    // Duration 0 equals Toast.LENGTH_SHORT; the server's message is shown for both
                    // success values.
                    Toast.makeText(getApplicationContext(), message, 0).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
