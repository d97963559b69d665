/*
 * Requests per-category new-item counts from the newcate endpoint in the background, then shows or
 * hides Home.img_letter_n badges on the UI thread. doInBackground forwards the JSON text when
 * success is 0 or 1, and onPostExecute acts only on 1. It walks ItemCategoryList and maps each
 * cate_class code to a fixed badge slot. A count of zero hides that slot's badge with INVISIBLE
 * and any other count shows it. Unknown codes, and slots not named in the list, are left
 * unchanged.
 */
package com.dortelor.Api;

import android.os.AsyncTask;
import android.view.View;

import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Home.Home;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadCateNew extends AsyncTask<Object, String, String> {
    String url_cate = DortelorApplication.MAPSSIURL+":8080/item/newcate";
    Object[] obj_params;

    @Override
    protected String doInBackground(Object... args) {
        JSONParser jsonParser = new JSONParser();

        // No request parameters are sent.
        List<NameValuePair> params = new ArrayList<>();
        JSONObject json = jsonParser.makeHttpRequest(url_cate, "POST", params);

        // A null response or a missing success key is caught and yields null, so onPostExecute
        // does nothing.
        try {
            int success = json.getInt("success");
            // A success value of 0 is passed through, but onPostExecute ignores it, so the badges
            // stay as they were.
            if (success == 1 || success == 0) {
                return json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String str_json) {
        if(str_json != null) {
            try {
                JSONObject root = new JSONObject(str_json);
                int success = root.getInt("success");
                if (success == 1) {
                    // The text is parsed again here instead of reusing root, and both parses hold
                    // the same content.
                    JSONArray ja = new JSONObject(str_json).getJSONArray("ItemCategoryList");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);

                        int cate_cnt = jo.getInt("cate_cnt");
                        String cate_class = jo.getString("cate_class");

                        // Codes map to slots as follows: O to 0, T to 1, Bt to 2, Ba to 3, S to 4,
                        // H to 5 and A to 6. For example, an entry with cate_class "Bt" and
                        // cate_cnt 3 shows img_letter_n[2].
                        if (cate_class.equals("O")) {
                            if (cate_cnt == 0) {
                                // INVISIBLE keeps the badge's space, so neighbouring views do not
                                // move.
                                Home.img_letter_n[0].setVisibility(View.INVISIBLE);
                            } else {
                                Home.img_letter_n[0].setVisibility(View.VISIBLE);
                            }
                        } else if (cate_class.equals("T")) {
                            if (cate_cnt == 0) {
                                Home.img_letter_n[1].setVisibility(View.INVISIBLE);
                            } else {
                                Home.img_letter_n[1].setVisibility(View.VISIBLE);
                            }
                        } else if (cate_class.equals("Bt")) {
                            if (cate_cnt == 0) {
                                Home.img_letter_n[2].setVisibility(View.INVISIBLE);
                            } else {
                                Home.img_letter_n[2].setVisibility(View.VISIBLE);
                            }
                        } else if (cate_class.equals("Ba")) {
                            if (cate_cnt == 0) {
                                Home.img_letter_n[3].setVisibility(View.INVISIBLE);
                            } else {
                                Home.img_letter_n[3].setVisibility(View.VISIBLE);
                            }
                        } else if (cate_class.equals("S")) {
                            if (cate_cnt == 0) {
                                Home.img_letter_n[4].setVisibility(View.INVISIBLE);
                            } else {
                                Home.img_letter_n[4].setVisibility(View.VISIBLE);
                            }
                        } else if (cate_class.equals("H")) {
                            if (cate_cnt == 0) {
                                Home.img_letter_n[5].setVisibility(View.INVISIBLE);
                            } else {
                                Home.img_letter_n[5].setVisibility(View.VISIBLE);
                            }
                        } else if (cate_class.equals("A")) {
                            if (cate_cnt == 0) {
                                Home.img_letter_n[6].setVisibility(View.INVISIBLE);
                            } else {
                                Home.img_letter_n[6].setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed entry stops the loop, and entries before it have already been
                // applied.
                e.printStackTrace();
            }
        }
    }
}
