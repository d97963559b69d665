/*
 * Posts a follow click to the followclick endpoint on a background thread. The two execute
 * arguments are the user id and the followed user's index, in that order. The server's JSON is
 * returned as text whatever its success value, and nothing here handles the result afterwards.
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

public class LoadFollow extends AsyncTask<Object, String, String> {
    String url_follow_click = DortelorApplication.MAPSSIURL+":8080/user/followclick";

    Object[] obj_params;
    List<NameValuePair> params;

    @Override
    protected String doInBackground(Object... args) {
        if(args == null) {
            return null;
        }

        obj_params = args.clone();

        JSONParser jsonParser = new JSONParser();

        params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", String.valueOf(obj_params[0])));
        params.add(new BasicNameValuePair("fuser_idx", String.valueOf(obj_params[1])));

        JSONObject json = jsonParser.makeHttpRequest(url_follow_click, "POST", params);

        // The text is returned without reading its success value.
        return json.toString();
    }
}
