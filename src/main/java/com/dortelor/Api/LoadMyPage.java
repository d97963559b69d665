/*
 * Requests the current user's page data on a background thread. When the caller tag is "Home", it
 * caches the nickname, user index and profile image URL in shared preferences and may refresh the
 * chat profile. Execute arguments are read by position: [0] is the user id sent to the server, [1]
 * is a Context and [2] is the caller tag. The response text is passed on when "success" is 0 or 1;
 * otherwise onPostExecute receives null and does nothing.
 */
package com.dortelor.Api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.SendBirdAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMyPage extends AsyncTask<Object, String,String> {

    Object [] obj_params;
    Context mContext;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    String url_myPage = DortelorApplication.MAPSSIURL + ":8080/user/myPage";

    @Override
    protected String doInBackground(Object... object) {

        String str = null;

        if (object != null) {
            obj_params = object.clone();

            JSONParser jsonParser = new JSONParser();

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("user_id", String.valueOf(obj_params[0])));

            JSONObject json = jsonParser.makeHttpRequest(
                    url_myPage, "POST", params);

            try {
                int success = json.getInt("success");

                // Both 0 and 1 reach onPostExecute; any other value, or any exception, gives null.
                if(success == 0 || success == 1){
                    str = json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return str;
    }

    @Override
    protected void onPostExecute(String str_json) {

        if (str_json != null) {
            try {

                JSONObject json_object = new JSONObject(str_json);

                // The tag is compared as text, and any value other than "Home" skips all work.
                switch (String.valueOf(obj_params[2])) {
                    case "Home" :

                        String user_nik = json_object.getString("user_nik");
                        mContext = (Context) obj_params[1];
                        // Mode 0 is the private mode for the "DortelorPreferences" file.
                        prefs = mContext.getSharedPreferences("DortelorPreferences", 0);
                        editor = prefs.edit();
                        editor.putString("user_idx", json_object.getString("user_idx"));

                        // An empty string is stored when there is no picture, so readers get ""
                        // rather than a URL left from an earlier user.
                        if(!JSONObject.NULL.equals(json_object.get("user_profile")) && !json_object.getString("user_profile").equals("")){
                            editor.putString("user_profile", DortelorApplication.PATH_S3 + "profile/" + json_object.getString("user_profile"));

                        }else{
                            editor.putString("user_profile", "");
                        }

                        editor.putString("user_nik", user_nik);
                        // Edits are only applied here. A JSONException thrown earlier, for example
                        // a missing "user_profile" key, leaves the stored preferences unchanged.
                        editor.commit();

                        // updateProfile is called only when isConnect returns true for this user
                        // index.
                        if(SendBirdAPI.isConnect(mContext, json_object.getString("user_idx"))){
                            SendBirdAPI.updateProfile(null, null);
                        }

                        break;

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



}
