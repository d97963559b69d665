/*
 * Shows the people who liked one codi, identified by codi_idx, loading them from the server in
 * pages of twenty and appending each page to the list. onCreate reads codi_idx and sending_id from
 * the intent and user_id from preferences, then starts LoadPeople for page 0. LoadPeople posts
 * user_id, codi_idx and page_cnt, adds the returned rows to the shared array_like list, rebuilds
 * the adapter and attaches onScrollListener. When the list stops scrolling at its last row, the
 * listener raises page_cnt and starts LoadPeople again, but only if the last page was full and no
 * request is still running.
 */
package com.dortelor.My;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikePeople extends Activity {
    RelativeLayout rel_back;
    ListView lv_like;

    /**
     * sending_id comes from the intent; when it equals the signed-in user_id, every row uses the
     * wording addressed to the owner of the codi.
     */
    String user_id, sending_id;
    SharedPreferences prefs;
    /**
     * Defaults to 0 when the intent has no such extra, and is sent with every page request.
     */
    int codi_idx;
    /**
     * Zero-based page number sent to the server; the listener raises it before each later request,
     * and onPostExecute multiplies it by 20 to scroll to the new rows.
     */
    int page_cnt; // 더보기

    /**
     * Row count of the last response; only a value of 20 or more lets the listener ask for another
     * page, so a short page ends paging.
     */
    int people_cnt; // 더보기 구분 컬럼

    /**
     * True while a later page request started from the scroll listener has not yet finished.
     */
    boolean loading;
    // 아답터
    LikeDataAdapter adapter;
    /**
     * Holds every row loaded so far across all pages; each new adapter wraps this same list, so
     * pages accumulate instead of replacing each other.
     */
    ArrayList<LikeData> array_like = new ArrayList<LikeData>();

    String url_likepeople = DortelorApplication.MAPSSIURL + ":8080/cody/view";

    /**
     * Rebuilt by each LoadPeople run on its background thread before the request is sent.
     */
    List<NameValuePair> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_like_people);

        // intent 데이터 가져오기
        Intent intent = getIntent();
        codi_idx = intent.getIntExtra("codi_idx", 0);
        sending_id = intent.getStringExtra("sending_id");

        // prefs user_id
        prefs = getSharedPreferences("DortelorPreferences", 0);
        user_id = prefs.getString("user_id", "");

        page_cnt = 0;

        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lv_like = (ListView) findViewById(R.id.lv_likepeople);

        new LoadPeople().execute();
    }

    // 리스트 더보기
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // With a tolerance of one row, reaching the last item counts as the end: for 40 rows
            // the check passes once the last visible position is 39 or more.
            int listItemCount = 1;
            int current = lv_like.getCount();
            if (scrollState == SCROLL_STATE_IDLE) {
                // detect if user reach the end of the list
                if (lv_like.getLastVisiblePosition() >= current - listItemCount
                        && people_cnt >= 20 && !loading) {
                    //  아래 메서드를 호출해서 네트워킹 하면서 리스트를 이어 붙인다.
                    page_cnt += 1;
                    // Set before the task starts so that further idle events during the request
                    // fail the check above; onPostExecute clears it again.
                    loading = true;
                    new LoadPeople().execute();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    // 리스트뷰에 보여질 데이터
    private class LikeData {
        int user_idx;
        String like_createDt, user_id, user_nik, user_profile;

        public LikeData(int user_idx, String like_createDt, String user_id, String user_nik, String user_profile) {
            this.user_idx = user_idx;
            this.like_createDt = like_createDt;
            this.user_id = user_id;
            this.user_nik = user_nik;
            this.user_profile = user_profile;
        }

        public int getUser_idx() {
            return user_idx;
        }

        public String getLike_createDt() {
            return like_createDt;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nik() {
            return user_nik;
        }

        public String getUser_profile() {
            return user_profile;
        }

    }


    // 리스트뷰 custom 아답터
    private class LikeDataAdapter extends BaseAdapter {
        private int view_codi_like;
        private ArrayList<LikeData> array_like;
        private LayoutInflater mInflater;
        private Context context;

        public LikeDataAdapter(Context c, int view_codi_like, ArrayList<LikeData> array_like) {
            this.array_like = array_like;
            this.context = c;
            this.view_codi_like = view_codi_like;
            mInflater = (LayoutInflater) LikePeople.this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return array_like.size();
        }

        @Override
        public Object getItem(int position) {
            return array_like.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row view is inflated on every call and convertView is not reused, so each
            // row gets new listeners bound to its own position.
            convertView = mInflater.inflate(R.layout.view_codi_like, parent, false);
            Holder holder = new Holder();
            holder.img_profile = (CircleImageView) convertView.findViewById(R.id.img_userprofile);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_newsDate);

            holder.img_profile.setVisibility(View.VISIBLE);

            // LoadPeople stores either an empty string or a full S3 path, so an empty value falls
            // back to the bundled profile picture and anything else is loaded through Glide with
            // the source image cached on disk.
            if (!array_like.get(position).getUser_profile().equals("") && array_like.get(position).getUser_profile() != null) {
                Glide.with(context).load(array_like.get(position).getUser_profile()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_profile);

            } else {
                holder.img_profile.setImageResource(R.drawable.ic_profilepic);
            }

            // Tapping the picture opens Profile for that row's user, passing the row's user_id
            // under the sending_id key.
            holder.img_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), Profile.class);
                    intent.putExtra("sending_id", array_like.get(position).getUser_id());
                    startActivity(intent);
                }
            });

            // Picks the message wording by whether the signed-in user is the codi owner passed in
            // as sending_id.
            if (user_id.equals(sending_id)) {
                holder.txt_content.setText(array_like.get(position).getUser_nik() + "님이 나의 코디를 HIT!");
            } else {
                holder.txt_content.setText(array_like.get(position).getUser_nik() + "님이 코디를 HIT!");

            }
            // Shows like_createDt exactly as the server sent it.
            holder.txt_time.setText(array_like.get(position).getLike_createDt());
            return convertView;
        }

        private class Holder {
            public CircleImageView img_profile;
            public TextView txt_name, txt_content, txt_time;
        }
    }

    // 서버로부터 좋아요누른 사람 가져오기
    private class LoadPeople extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {

            String str_json;
            JSONParser jsonParser = new JSONParser();

            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("codi_idx", String.valueOf(codi_idx)));
            // page_cnt is read when the task runs, after the scroll listener has already raised it
            // for a later page.
            params.add(new BasicNameValuePair("page_cnt", String.valueOf(page_cnt)));

            JSONObject json = jsonParser.makeHttpRequest(url_likepeople, "POST", params);

            // Only a success of 1 passes the JSON on; any other value, a missing key, or any
            // exception here, including one thrown on a null response, returns null.
            try {
                int success = json.getInt("success");
                if (success == 1) {
                    str_json = json.toString();
                } else {
                    str_json = null;
                }
            } catch (Exception e) {
                str_json = null;
                e.printStackTrace();
            }
            return str_json;
        }

        protected void onPostExecute(String str_json) {
            // Cleared for every outcome, including a null result, so the listener's guard opens
            // again.
            loading = false;
            if (str_json != null) {
                try {
                    JSONObject json = new JSONObject(str_json);

                    if (json.has("user_infos")) { // user_infos 가 있을경우 가져와서 넣어준다. 없으면 안내 메시지 표시

                        JSONArray ja = json.getJSONArray("user_infos");
                        // Recorded before the loop; the scroll listener compares it with 20 to
                        // decide whether more pages may exist.
                        people_cnt = ja.length();

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject row = ja.getJSONObject(i);
                            int user_idx = row.getInt("user_idx");
                            String like_createDt = row.getString("like_createDt");
                            // This local user_id shadows the field holding the signed-in user for
                            // the rest of the loop body.
                            String user_id = row.getString("user_id");
                            String user_nik = row.getString("user_nik");
                            String user_profile;
                            // An empty name stays empty so the adapter shows the default picture;
                            // otherwise the name is prefixed with PATH_S3 and profile/.
                            if ((row.getString("user_profile") == null) | (row.getString("user_profile").equals(""))) {
                                user_profile = "";
                            } else {
                                user_profile = DortelorApplication.PATH_S3 + "profile/" + row.getString("user_profile");
                            }


                            array_like.add(new LikeData(user_idx, like_createDt, user_id, user_nik, user_profile));
                        }

                        // A new adapter over the same growing list is set for every page, which
                        // returns the list to its top, so the selection below moves it to the
                        // first new row.
                        adapter = new LikeDataAdapter(getApplicationContext(), R.layout.view_codi_like, array_like);
                        lv_like.setAdapter(adapter);

                        // set the selection to the top of the new data
                        if (people_cnt < 20) {
                            if (page_cnt != 0) {
                                lv_like.setSelection(page_cnt * 20);
                            }
                        } else {
                            lv_like.setSelection(page_cnt * 20);
                        }
                    } else {
                        // A response without user_infos adds no rows and sets people_cnt to 0,
                        // so no further page is requested.
                        people_cnt = 0;
                        Toast.makeText(getApplicationContext(), "좋아하는 사람이 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 리스트 더보기 세팅
                lv_like.setOnScrollListener(onScrollListener);

            }
        }
    }
}
