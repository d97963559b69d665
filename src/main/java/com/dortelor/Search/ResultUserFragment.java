/*
 * Shows a paged list of users matching a search keyword and lets the signed-in user follow or
 * unfollow each one from its row. onCreateView reads "user_id" and "keyword" from the arguments
 * and starts LoadUser. LoadUser posts the keyword and page_cnt to the user search URL, appends
 * each returned user to array_user as a UserData and binds a new UserArrayAdapter over that same
 * list. When the list comes to rest on its last row after a page of 20 or more users, the scroll
 * listener raises page_cnt, saves the scroll state and runs LoadUser again, so rows build up page
 * by page. A tap on a follow icon changes the row and its UserData at once and then posts the
 * change, and responseHandler only shows a toast from the reply.
 */
package com.dortelor.Search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortelor.Api.CommonAPI;
import com.dortelor.Api.PushParam;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.DortelorHttpClient;
import com.dortelor.My.Profile;
import com.dortelor.R;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ResultUserFragment extends Fragment {

    Context context;

    View view_nolist;
    ListView lv_user;

    String user_id;
    /**
     * Holds the idx of the user parsed most recently, and is overwritten for every row; each row
     * keeps its own copy in UserData.
     */
    int user_idx;
    String keyword;
    /**
     * Zero-based page number sent with each search request. onCreateView resets it to 0, and only
     * the scroll listener raises it.
     */
    int page_cnt;
    /**
     * Size of the latest page received. The scroll listener loads more only when it is at least
     * 20, and sets it to 0 before each request, so further idle events start no second load until
     * onPostExecute stores the new size.
     */
    int list_cnt;

    SearchResult activity_main;
    ArrayList<UserData> array_user;
    UserArrayAdapter adapter;

    /**
     * Rebuilt on every LoadUser run, so it always carries the current page_cnt.
     */
    List<NameValuePair> params;
    /**
     * Both endpoints are on port 8080 of DortelorApplication.MAPSSIURL: one for the search, one
     * for follow toggles.
     */
    String url_user = DortelorApplication.MAPSSIURL + ":8080/search/user";
    String url_follow_click = DortelorApplication.MAPSSIURL + ":8080/user/followclick";

    String sending_id;              // 보내는 아이디

    /**
     * Scroll position saved just before a next-page load. It is restored after the new adapter is
     * set, so the list does not jump back to the top when a page is appended.
     */
    Parcelable state;

    /**
     * Last friend_follow value parsed. getView shows "0" as not following and any other value as
     * following.
     */
    String friend_follow;

    public ResultUserFragment() {
    }

    /**
     * A context given here is used in preference to getActivity() when LoadUser builds the
     * adapter; the no-argument constructor leaves it null, so getActivity() is used instead.
     */
    public ResultUserFragment(Context mContext) {
        this.context = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_eb_user, container, false);

        view_nolist = rootView.findViewById(R.id.view_nolist);
        view_nolist.setVisibility(View.GONE);

        // The fragment must be created with arguments holding "user_id" (the signed-in user) and
        // "keyword".
        Bundle extra = getArguments();
        user_id = extra.getString("user_id");
        keyword = extra.getString("keyword");

        // Page 0 is the first page, and only on page 0 does an empty reply show the no-result
        // view.
        page_cnt = 0;

        // The adapter keeps this same list object, so rows appended by LoadUser and follow changes
        // made in getView are seen by both.
        array_user = new ArrayList<>();
        lv_user = (ListView) rootView.findViewById(R.id.lv_user);
        new ResultUserFragment.LoadUser().execute();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the host activity to be a SearchResult; any other host makes this cast throw.
        activity_main = (SearchResult) getActivity();

    }

    /**
     * One search result. follower_cnt and friend_follow can change, so a follow toggle survives
     * when its row is rebuilt.
     */
    private class UserData {
        int user_idx;
        int follower_cnt;
        int codi_cnt;
        String user_id;
        String user_nik;
        String user_profile;
        String friend_follow;

        /**
         * Arguments come in this order: id, idx, nickname, profile URL, follower count, codi
         * count, follow flag.
         */
        public UserData(String user_id, int user_idx, String user_nik, String user_profile, int follower_cnt, int codi_cnt, String friend_follow) {
            this.user_id = user_id;
            this.user_idx = user_idx;
            this.user_nik = user_nik;
            this.user_profile = user_profile;
            this.follower_cnt = follower_cnt;
            this.codi_cnt = codi_cnt;

            this.friend_follow = friend_follow;
        }

        public void setFollower_cnt(int follower_cnt) {
           this.follower_cnt = follower_cnt;
        }
        public void setFriend_follow(String _friend_follow) {
            this.friend_follow = _friend_follow;
        }

        public String getFriend_follow() {
            return this.friend_follow;
        }

        public int getCodi_cnt() {
            return this.codi_cnt;
        }

        public String getUser_id() {
            return this.user_id;
        }

        public String getUser_nik() {
            return this.user_nik;
        }

        public String getUser_profile() {
            return this.user_profile;
        }

        public int getUser_idx() {
            return this.user_idx;
        }

        public int getFollower_cnt() {
            return this.follower_cnt;
        }
    }

    /**
     * Builds every row from the UserData at its position. getView inflates a fresh row each call
     * and ignores the view passed in, so nothing shown depends on an earlier row.
     */
    private class UserArrayAdapter extends BaseAdapter {

        private Context context;
        private int view_user_cont;
        private ArrayList<UserData> array_user;
        private LayoutInflater inflater;

        public UserArrayAdapter(Context mContext, int view_user_cont, ArrayList<UserData> array_user) {
            this.context = mContext;
            this.view_user_cont = view_user_cont;
            this.array_user = array_user;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private class Holder {
            public TextView txt_name;
            public TextView txt_codi_cnt;
            public TextView txt_follow_cnt;
            public CircleImageView img_profile;
            public ImageView img_follow;
            public RelativeLayout rel_info;

        }

        @Override
        public int getCount() {
            return array_user.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the UserData object itself, not a copy.
            return array_user.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            v = inflater.inflate(R.layout.view_user_cont, parent, false);

            final ResultUserFragment.UserArrayAdapter.Holder holder = new ResultUserFragment.UserArrayAdapter.Holder();

            holder.txt_name = (TextView) v.findViewById(R.id.pf_name);
            holder.txt_codi_cnt = (TextView) v.findViewById(R.id.pf_codi_cnt);
            holder.txt_follow_cnt = (TextView) v.findViewById(R.id.pf_follower_cnt);
            holder.img_follow = (ImageView) v.findViewById(R.id.pf_follower_img);
            holder.rel_info = (RelativeLayout) v.findViewById(R.id.rel_info);

            holder.txt_name.setText(array_user.get(position).getUser_nik());
            holder.txt_codi_cnt.setText(String.valueOf(array_user.get(position).getCodi_cnt()));
            holder.txt_follow_cnt.setText(String.valueOf(array_user.get(position).getFollower_cnt()));

            holder.img_profile = (CircleImageView) v.findViewById(R.id.pf_img);
            holder.img_profile.setVisibility(View.VISIBLE);

            // 프로필 이미지
            if (array_user.get(position).getUser_profile().equals("") || array_user.get(position).getUser_profile() == null) {
                // LoadUser stores "" for a user with no picture, so this case shows the bundled
                // placeholder image.
                holder.img_profile.setImageResource(R.drawable.ic_profilepic);
            } else {
                // Loads the full URL LoadUser built from PATH_S3 and keeps the downloaded source
                // in Glide's disk cache.
                Glide
                        .with(context)
                        .load(array_user.get(position).getUser_profile()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.img_profile);

            }

            /** 프로필 클릭 */
            // 이미지 클릭
            holder.img_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the picture and the info area open Profile only when checkAuth passes.
                    // The row's user_id is passed as "sending_id".
                    if(DortelorApplication.checkAuth(getActivity())) {
                        Intent intent = new Intent(getActivity(), Profile.class);
                        intent.putExtra("sending_id", array_user.get(position).getUser_id()); // 보내는 아이디
                        startActivity(intent);
                    }
                }
            });

            // 사용자 정보
            holder.rel_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(DortelorApplication.checkAuth(getActivity())) {
                        Intent intent = new Intent(getActivity(), Profile.class);
                        intent.putExtra("sending_id", array_user.get(position).getUser_id()); // 보내는 아이디
                        startActivity(intent);
                    }
                }
            });

            // 자기 자신의 정보
            if (array_user.get(position).getUser_id().equals(user_id)) {
                // The signed-in user's own row hides the follow icon, found by comparing with the
                // "user_id" argument.
                holder.img_follow.setVisibility(View.GONE);
            } else {
                holder.img_follow.setVisibility(View.VISIBLE);
            }

            // 팔로우 상태
            final String[] follow_check = {array_user.get(position).getFriend_follow()};
            // follow_check is a one-element array so the click listener can change a value it
            // captured as final. It starts from the row's UserData.
            if (follow_check[0].equals("0")) {
                holder.img_follow.setImageResource(R.drawable.ic_follow);
            } else {
                holder.img_follow.setImageResource(R.drawable.ic_following);
            }

            final ResultUserFragment.UserArrayAdapter.Holder finalHolder3 = holder;
            // Each tap flips the row between the two states using follow_check, then posts the
            // toggle to the server.
            holder.img_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(DortelorApplication.checkAuth(getActivity())) {
                        // 팔로우 없을 때
                        if (follow_check[0].equals("0")) {
                            // The new count is taken from the text shown, not from UserData; for
                            // example "12" becomes "13". A push of type "F" is sent only in this
                            // follow branch.
                            finalHolder3.txt_follow_cnt.setText(String.valueOf(Integer.parseInt(finalHolder3.txt_follow_cnt.getText().toString()) + 1));
                            finalHolder3.img_follow.setImageResource(R.drawable.ic_following);
                            follow_check[0] = "1";

                            // Overwrites the shared sending_id field with the id of the clicked
                            // user.
                            sending_id = array_user.get(position).getUser_id();

                            PushParam param = new PushParam();
                            param.setUser_id(user_id);
                            param.setAnother_id(sending_id);
                            param.setType("F");
                            CommonAPI.getInstance().sendPush(param);

                            // Writing the state back to UserData lets a rebuilt row show the same
                            // icon and count.
                            array_user.get(position).setFriend_follow("1");
                            array_user.get(position).setFollower_cnt(array_user.get(position).getFollower_cnt() + 1);
                        }
                        // 팔로우 있을 때
                        else if (follow_check[0].equals("1")) {
                            // Unfollow lowers the shown count, for example "13" to "12". No push
                            // is sent in this branch.
                            finalHolder3.txt_follow_cnt.setText(String.valueOf(Integer.parseInt(finalHolder3.txt_follow_cnt.getText().toString()) - 1));
                            finalHolder3.img_follow.setImageResource(R.drawable.ic_follow);
                            follow_check[0] = "0";

                            array_user.get(position).setFriend_follow("0");
                            array_user.get(position).setFollower_cnt(array_user.get(position).getFollower_cnt() - 1);

                        }

                        // post
                        RequestParams rp = new RequestParams();
                        // The post is sent for any follow_check value, and fuser_idx names the
                        // clicked user. The row has already changed by now, and neither callback
                        // of responseHandler changes it back.
                        rp.put("user_id", user_id);                                 // 로그인한 아이디
                        rp.put("fuser_idx", array_user.get(position).getUser_idx()); // user_id 가 누군지 알 수 있는 idx 값
                        DortelorHttpClient.post(url_follow_click, rp, responseHandler);

                    }
                }
            });

            return v;
        }

    }

    // 팔로우 요청 응답 처리
    private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The body is decoded with the platform default charset.
            String str_json = new String(responseBody); //response 결과를 String 타입으로 변환

            // 서버로부터 받아온 response 의 JSON 객체
            JSONObject json_object;
            try {
                json_object = new JSONObject(str_json);
                // A reply with "db_insert_success" belongs to a follow. A value of 1 shows the
                // server text under "total_messag", and anything else shows a fixed failure toast.
                // A reply with neither key shows nothing.
                if (json_object.has("db_insert_success")) {
                    if (json_object.getInt("db_insert_success") == 1) {
                        String message = json_object.getString("total_messag");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), "팔로잉 실패", Toast.LENGTH_SHORT).show();
                } else if (json_object.has("db_delete_success")) {
                    // Unfollow replies carry their text under "message" rather than
                    // "total_messag".
                    if (json_object.getInt("db_delete_success") == 1) {
                        String message = json_object.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), "팔로우 실패", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                // Unreadable replies are only logged, and the user sees no toast.
                e.printStackTrace();
            }

        }

        // A failed request shows nothing.
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    };

    /**
     * Runs the search request off the main thread and then fills the list on the main thread.
     */
    private class LoadUser extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();

            params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("keyword", keyword));
            params.add(new BasicNameValuePair("page_cnt", String.valueOf(page_cnt)));

            // makeHttpRequest blocks on this background thread. Its JSON is turned into a string
            // here and parsed again in onPostExecute.
            JSONObject json = jsonParser.makeHttpRequest(url_user, "POST", params);
            return json.toString();
        }

        @Override
        protected void onPostExecute(String str_json) {
            if (str_json != null) {
                try {
                    JSONObject root = new JSONObject(str_json);
                    // With no "searchUser" key the empty view is shown and the adapter is cleared.
                    // A later page without that key leaves the loaded rows in place.
                    if (root.has("searchUser")) {
                        view_nolist.setVisibility(View.GONE);
                        JSONArray ja = root.getJSONArray("searchUser");
                        // Stored for the scroll listener, which asks for another page only after a
                        // page of 20 or more.
                        list_cnt = ja.length();

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            String str_user_id = jo.getString("user_id");
                            user_idx = jo.getInt("user_idx");
                            String user_nik = jo.getString("user_nik");
                            String user_profile;
                            // An empty value or the text "null" counts as no picture. Any other
                            // name is joined to the storage path, so "a.jpg" becomes PATH_S3 +
                            // "profile/a.jpg".
                            if (jo.getString("user_profile").equals("") || jo.getString("user_profile") == null || jo.getString("user_profile").equals("null")) {
                                user_profile = "";
                            } else {
                                user_profile = DortelorApplication.PATH_S3 + "profile/" + jo.getString("user_profile");
                            }
                            // The server sends the counts under "follow_cnt" and "cody_cnt".
                            int follower_cnt = jo.getInt("follow_cnt");
                            int codi_cnt = jo.getInt("cody_cnt");

                            friend_follow = jo.getString("friend_follow");

                            array_user.add(new ResultUserFragment.UserData(str_user_id, user_idx, user_nik, user_profile, follower_cnt, codi_cnt, friend_follow));
                        }

                        // Each page builds a new adapter over the same growing array_user, using
                        // the constructor context if there is one, otherwise the activity.
                        adapter = new ResultUserFragment.UserArrayAdapter(context != null ? context : getActivity(), R.layout.view_user_cont, array_user);
                        lv_user.setAdapter(adapter);

                        // state is null after the first page and holds the saved position for
                        // every later page.
                        if (state != null) {
                            lv_user.onRestoreInstanceState(state);
                        }

                        // The listener is attached only after a page with results, so an empty
                        // first page never starts paging.
                        lv_user.setOnScrollListener(onScrollListener);

                    } else if (page_cnt == 0) {
                        view_nolist.setVisibility(View.VISIBLE);
                        lv_user.setAdapter(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // With a threshold of 1, a load starts only when the last row is visible. For example,
            // with 20 rows and list_cnt 20, a last visible position of 19 meets 19 >= 20 - 1, and
            // page 1 is requested.
            int threshold = 1;
            int count = lv_user.getCount();

            // 목록 끝에서 멈추면 다음 페이지 로드
            if (scrollState == SCROLL_STATE_IDLE) {
                if (lv_user.getLastVisiblePosition() >= count - threshold && list_cnt >= 20) {
                    page_cnt++;
                    list_cnt = 0;
                    // Saved before the request so onPostExecute can bring back this position after
                    // it replaces the adapter.
                    state = lv_user.onSaveInstanceState();
                    new ResultUserFragment.LoadUser().execute();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
}
