/*
 * Posts a JSON body holding only "userId", taken from the first execute argument, to the chat
 * server's user update endpoint on a background thread and returns the response text.
 */
package com.dortelor.Api;

import android.os.AsyncTask;

import com.dortelor.Common.JSONParser2;
import com.dortelor.Common.DortelorApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadUserUpdate extends AsyncTask<Object, String, String> {

    Object [] obj_params;
    String url_sendbird = DortelorApplication.CHATURL + "user/update.php";

    @Override
    protected String doInBackground(Object... object) {

        String str = null;

        if (object != null) {

            obj_params = object.clone();

            JSONParser2 jsonParser = new JSONParser2();
            JSONObject jsonObj = new JSONObject();


            // If adding the key fails, the error is printed and the request still goes out with an
            // empty body.
            try {
                jsonObj.put("userId", String.valueOf(obj_params[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = jsonParser.makeHttpRequest2(
                    url_sendbird, "POST", jsonObj);

            str = json.toString();
            return str;

        }
        return str;
    }
}
