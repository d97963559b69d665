/*
 * Fetches a ranking list of users from the server on a background thread and fills the Home
 * screen's static people views with it. doInBackground posts an empty parameter list and keeps the
 * response text only when its "success" field is 1. onPostExecute then parses that text again on
 * the UI thread. The first execute argument must be a Context, which is read only in
 * onPostExecute. Entry i of the "dortelorPeoples" array drives slot i of Home's img_people,
 * txt_ranking_title, txt_name and rel_people arrays, so the array must not be longer than those
 * view arrays. A successful pass ends by telling Home's pull-to-refresh view that refreshing is
 * done.
 */
package com.dortelor.Api;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.TodayPeople;
import com.dortelor.Home.Home;
import com.dortelor.My.Profile;
import com.dortelor.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadDortelorPeople extends AsyncTask<Object, String,String> {

    Object [] obj_params;
    Context mContext;
    String url_people = DortelorApplication.MAPSSIURL + ":8080/ranking/users";

    @Override
    protected String doInBackground(Object... object) {

        String str = null;

        if (object != null) {
            // The arguments are kept so that onPostExecute can later take the Context from index
            // 0.
            obj_params = object.clone();

            JSONParser jsonParser = new JSONParser();

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            JSONObject json = jsonParser.makeHttpRequest(url_people, "POST", params);

            // Any exception here, including a missing "success" key or a null response object, is
            // printed and leaves str null, so onPostExecute does nothing.
            try {
                int success = json.getInt("success");
                if (success == 1) {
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
                // obj_params[0] must be a Context; a ClassCastException is not handled by the
                // JSONException catch below.
                mContext = (Context) obj_params[0];
                int success = json_object.getInt("success");

                if (success == 1) {

                    JSONObject root = new JSONObject(str_json);
                    JSONArray ja = root.getJSONArray("dortelorPeoples");

                    final ArrayList<TodayPeople> array_todayPeople = new ArrayList<>();

                    String rankingTitle;
                    String user_nik;
                    String user_id;
                    String [] user_profile = new String[1];
                    int user_idx;

                    for (int i = 0; i < ja.length(); i++) {

                        JSONObject jo = ja.getJSONObject(i);
                        rankingTitle = jo.getString("rankingTitle");
                        final int finalI = i;
                        // The slot is made visible before its picture is chosen, so every returned
                        // entry shows either a loaded image or the default one.
                        Home.img_people[finalI].setVisibility(View.VISIBLE);

                        // A remote image is loaded only when "user_profile" is neither JSON null
                        // nor an empty string; for example "a.jpg" becomes PATH_S3 +
                        // "profile/a.jpg". Otherwise the default profile drawable is shown.
                        if(!JSONObject.NULL.equals(jo.get("user_profile")) && !jo.getString("user_profile").equals("")){
                            user_profile[0] = DortelorApplication.PATH_S3 + "profile/" + jo.getString("user_profile");
                            Glide.with(mContext).load(user_profile[0]).into(Home.img_people[finalI]);
                        }else{
                            user_profile[0]= "";
                            Home.img_people[finalI].setImageResource(R.drawable.ic_profilepic);
                        }

                        user_nik = jo.getString("user_nik");
                        user_id = jo.getString("user_id");
                        user_idx = jo.getInt("user_idx");
                        array_todayPeople.add(new TodayPeople(rankingTitle, user_nik, user_id, user_idx));
                    }

                    // In the second pass each slot gets its text and a click listener; finalI is
                    // copied so the listener captures the index for its own slot.
                    for (int i = 0; i < ja.length(); i++) {

                        Home.txt_ranking_title[i].setText(array_todayPeople.get(i).getRankingTitle());
                        Home.txt_name[i].setText(array_todayPeople.get(i).getUser_nik());

                        final int finalI = i;
                        Home.rel_people[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The profile screen opens only when checkAuth passes.
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when
                                // mContext is not an Activity.
                                if(DortelorApplication.checkAuth(mContext)){
                                    Intent intent = new Intent(mContext.getApplicationContext(), Profile.class);
                                    intent.putExtra("sending_id", array_todayPeople.get(finalI).getUser_id());
                                    intent.putExtra("sending_user_idx", array_todayPeople.get(finalI).getUser_idx());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    }

                    // Call onRefreshComplete when the list has been refreshed.
                    Home.pullToRefresh.onRefreshComplete();
                }
            } catch (JSONException e) {
                // A JSON error in any entry, such as a missing "user_idx", stops the loops
                // part-way and skips onRefreshComplete.
                e.printStackTrace();
            }
        }
    }



}
