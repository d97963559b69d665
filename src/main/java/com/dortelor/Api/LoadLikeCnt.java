/*
 * Posts a user id and a codi index to the like endpoint on a background thread and returns the raw
 * JSON text when its "success" field is 1, otherwise null. No onPostExecute is defined here, so
 * the result is only available through AsyncTask's own result handling.
 */
package com.dortelor.Api;

import android.os.AsyncTask;

import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoadLikeCnt extends AsyncTask<Object, String, String> {

    Object [] obj_params;
    String url_codiLike = DortelorApplication.MAPSSIURL + ":8080/cody/like";
    List<NameValuePair> params;

    @Override
    protected String doInBackground(Object... object) {
        String str = null;

        if (object != null) {
            obj_params = object.clone();

            JSONParser jsonParser = new JSONParser();
            params = new ArrayList<NameValuePair>();

            // Execute arguments are read by position: [0] is the user id and [1] is the codi
            // index. String.valueOf turns a null argument into the text "null".
            params.add(new BasicNameValuePair("user_id", String.valueOf(obj_params[0])));
            params.add(new BasicNameValuePair("codi_idx", String.valueOf(obj_params[1])));

            JSONObject json = jsonParser.makeHttpRequest(
                    url_codiLike, "POST", params);

            // Any exception, including a null response or a missing "success" key, is printed and
            // the method returns null.
            try {

                int success = json.getInt("success");

                if(success == 1){
                    str = json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}
