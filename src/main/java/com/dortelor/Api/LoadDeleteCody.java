/*
 * Posts a delete request for a codi to the deleteCody endpoint on a background thread. execute
 * takes the user index and then the codi index, and each is sent in its String.valueOf form.
 * doInBackground returns the JSON text only when success is 1, but onPostExecute does nothing with
 * it.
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

public class LoadDeleteCody extends AsyncTask<Object, String, String> {
    String url_codiDelete = DortelorApplication.MAPSSIURL+":8080/cody/deleteCody";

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
        // A null argument is sent as the text "null".
        params.add(new BasicNameValuePair("user_idx", String.valueOf(obj_params[0])));
        params.add(new BasicNameValuePair("codi_idx", String.valueOf(obj_params[1])));

        JSONObject json = jsonParser.makeHttpRequest(url_codiDelete, "POST", params);

        try {
            int success = json.getInt("success");
            if (success == 1) {
                return json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty, so the caller gets no sign of success or failure.
     */
    @Override
    protected void onPostExecute(String str_json) {
    }
}
