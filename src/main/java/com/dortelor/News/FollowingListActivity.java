/*
 * Shows the list of users that a given profile follows (type 1) or that follow it (type 2), chosen
 * by the "type" intent extra, with "sending_id" naming the profile being viewed. onCreate turns
 * the shared top bar into a back button and picks the screen name, title and endpoint from the
 * type. It also reads the signed-in user id from preferences and starts LoadFollowList. That task
 * posts both ids to the endpoint off the main thread, then on the main thread parses the matching
 * JSON array into FollowData entries in array_follow and binds them through a FollowAdapter. Each
 * row shows a nickname and a profile picture that opens Profile, plus a follow toggle that updates
 * the shared list entry, sends a push on follow, and runs LoadFollow.
 */
package com.dortelor.News;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortelor.Api.CommonAPI;
import com.dortelor.Api.LoadFollow;
import com.dortelor.Api.PushParam;
import com.dortelor.Common.JSONParser;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.ProductItem;
import com.dortelor.My.Profile;
import com.dortelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowingListActivity extends Activity implements View.OnClickListener{

    //현재 위치
    private String SCREEN_NAME;

    //사용자 id, 조회 대상 id
    String user_id, sending_id;

    //tracker
    Tracker mTracker;
    public DortelorApplication dortelorApp;

    //json 파라미터
    List<NameValuePair> params;

    //url
    String url_follow;

    //settings parser
	SharedPreferences prefs;

    //follow list
    ListView lv_follow;

    //array 배열(follow 리스트)
    ArrayList<FollowData> array_follow = new ArrayList<>();
    FollowAdapter adapter;

    //follow user 변수
    int type_follow;
    /**
     * Holds the value from the last parsed row; each row keeps its own copy in FollowData.
     */
    String friend_follow;
    /**
     * page_cnt is reset to 0 before loading; follow_cnt becomes the number of entries the server
     * returned.
     */
    int page_cnt, follow_cnt;
    /**
     * Overwritten on every parsed row, so afterwards it holds the last row's index.
     */
    int user_idx;

    //top bar
    View topView;
    ImageView b_ic_search;
    RelativeLayout rel_search;
    FrameLayout fl_cart;
    TextView b_searchCodi_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_following_list);

        dortelorApp = (DortelorApplication) getApplicationContext();
        mTracker = dortelorApp.getDefaultTracker();

        //상단바 위치
        topView = findViewById(R.id.topView);
        // The shared top bar is repurposed: the search icon becomes a back arrow and both the icon
        // and the search area route to onBackPressed through onClick.
        b_ic_search = (ImageView)topView.findViewById(R.id.b_ic_search);
        rel_search = (RelativeLayout)topView.findViewById(R.id.rel_search);
        b_ic_search.setImageResource(R.drawable.ic_back);
        b_ic_search.setOnClickListener(this);
        rel_search.setOnClickListener(this);

        fl_cart = (FrameLayout)topView.findViewById(R.id.fl_cart);
        fl_cart.setVisibility(View.GONE);
        b_searchCodi_txt = (TextView)topView.findViewById(R.id.b_searchCodi_txt);
        // Disabling the title keeps it a plain label.
        b_searchCodi_txt.setEnabled(false);
        b_searchCodi_txt.setTextColor(getResources().getColor(R.color.black_87));

        //데이터 intent 값 받기
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, in which case neither branch below runs.
        type_follow = intent.getIntExtra("type", 0);
        sending_id = intent.getStringExtra("sending_id");

        //먼저 어떤 버튼으로 들어왔는지 확인
        if(type_follow ==1){
            //팔로잉 화면일경우
            SCREEN_NAME = "my_profile_following";
            b_searchCodi_txt.setText("팔로잉");
            // The endpoint is the base URL on port 8080; the follower branch differs only in the
            // last path segment.
            url_follow = DortelorApplication.MAPSSIURL + ":8080/user/following";
        } else if (type_follow ==2){
            //팔로워 화면일경우
            SCREEN_NAME = "my_profile_follower";
            b_searchCodi_txt.setText("팔로워");
            url_follow = DortelorApplication.MAPSSIURL + ":8080/user/follower";
        }

        //listview 할당
        lv_follow = (ListView)findViewById(R.id.lv_follow);

        //user_id 값 할당
        prefs = getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
        // Falls back to an empty string when no user is stored, and that value is sent as user_id.
        user_id = prefs.getString("user_id", "");

        page_cnt = 0;
        // The list stays empty until onPostExecute attaches the adapter.
        new LoadFollowList().execute();

	}

    @Override
    public void onResume(){
        super.onResume();
        // A screen view is sent on every resume, including when returning from a Profile opened
        // from a row.
        mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    //버튼 터치 리스너
    @Override
    public void onClick(View v){
        //터치 이벤트
        switch(v.getId()){
            case R.id.b_ic_search:
            case R.id.rel_search:
                onBackPressed();
                break;
        }
    }

    //follow 리스트 정보를 가져옴
    private class LoadFollowList extends AsyncTask<String, String, String> {
        //스레드 시작
        protected String doInBackground(String... args) {
            // Creating JSON Parser instance
            JSONParser jsonParser = new JSONParser();

            // Both ids go in the POST body: user_id as the viewer and another_id as the profile
            // whose list is wanted.
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("another_id", sending_id));

			// The request runs synchronously here because doInBackground is already off the main
			// thread.
			JSONObject json = jsonParser.makeHttpRequest(url_follow, "POST", params);
            try {
                // If the parser returns null or the reply lacks "success", this throws and the
                // catch below makes the task return null.
                int success = json.getInt("success");

                if (success == 1) {
                    // Returns the whole response as text so onPostExecute can re-parse it on the
                    // main thread; any success value other than 1 yields null.
                    return json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        //스레드 종료
        protected void onPostExecute(String json) {
            // A null result shows nothing at all: no list and no toast.
            if (json!=null)
            {
                try {
                    JSONObject jObj = new JSONObject(json);
                    //Following일 경우
                    if(type_follow==1){
                        // When the server omits the list it is expected to send a "message"
                        // instead, which is shown as a toast.
                        if(jObj.has("following_list")){
                            //following_list array 받기
                            JSONArray ja = jObj.getJSONArray("following_list");
                            //사용자가 follow되어 있기 때문에
                            friend_follow = "1";
                            follow_cnt = ja.length();

                            for(int i=0;i<ja.length();i++){
                                JSONObject jo = ja.getJSONObject(i);
                                user_idx = jo.getInt("user_idx");
                                // This local shadows the field, so inside the loop user_id is the
                                // listed user's id, not the signed-in user's.
                                String user_id = jo.getString("user_id");
                                String user_nik = jo.getString("user_nik");
                                friend_follow = jo.getString("friend_follow");
                                String user_profile = "";

                                // An empty profile name maps to "" so the adapter shows the
                                // default picture; otherwise a name like "a.jpg" becomes PATH_S3 +
                                // "profile/a.jpg".
                                if((jo.getString("user_profile")==null)|(jo.getString("user_profile").equals(""))){
                                    user_profile = "";
                                } else {
                                    user_profile = DortelorApplication.PATH_S3 + "profile/" + jo.getString("user_profile");
                                }

                                array_follow.add(new FollowData(user_idx, user_id, user_nik, user_profile, friend_follow));
                            }

                            // The adapter is created only after the loop finishes, so a
                            // JSONException part-way through leaves rows already appended to
                            // array_follow undisplayed.
                            adapter = new FollowAdapter(getApplicationContext(), R.layout.view_follow_list, array_follow);
                            lv_follow.setAdapter(adapter);

                        } else {
                            //에러 발생 시 error 메시지 출력
                            String message = jObj.getString("message");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } else if(type_follow==2){
                        // Mirrors the following branch except for the "follower_list" key and the
                        // missing "1" preset.
                        if(jObj.has("follower_list")){
                            //follower일 경우
                            //follower_list array 받기
                            JSONArray ja = jObj.getJSONArray("follower_list");
                            follow_cnt = ja.length();

                            for(int i=0;i<ja.length();i++){
                                JSONObject jo = ja.getJSONObject(i);
                                user_idx = jo.getInt("user_idx");
                                String user_id = jo.getString("user_id");
                                String user_nik = jo.getString("user_nik");
                                friend_follow = jo.getString("friend_follow");
                                String user_profile = "";
                                if((jo.getString("user_profile")==null)|(jo.getString("user_profile").equals(""))){
                                    user_profile ="";
                                } else {
                                    user_profile = DortelorApplication.PATH_S3 + "profile/" + jo.getString("user_profile");
                                }

                                array_follow.add(new FollowData(user_idx, user_id, user_nik, user_profile, friend_follow));
                            }

                            adapter = new FollowAdapter(getApplicationContext(), R.layout.view_follow_list, array_follow);
                            lv_follow.setAdapter(adapter);

                        } else {
                            //에러 발생 시 error 메시지 출력
                            String message = jObj.getString("message");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //follow 사용자 정보
    private class FollowData {
        String user_id;
        String user_nik;
        String user_profile;
        String friend_follow;
        int user_idx;

        public FollowData(int user_idx, String user_id, String user_nik, String user_profile, String friend_follow){
            this.user_id = user_id;
            this.user_nik = user_nik;
            this.user_profile = user_profile;
            this.user_idx = user_idx;
            this.friend_follow = friend_follow;
        }

        /**
         * This constructor leaves friend_follow null until setFriend_follow is called.
         */
        public FollowData(int user_idx, String user_id, String user_nik, String user_profile){
            this.user_id = user_id;
            this.user_nik = user_nik;
            this.user_profile = user_profile;
            this.user_idx = user_idx;
        }

        public void setFriend_follow(String friend_follow){
            this.friend_follow = friend_follow;
        }

        public String getFriend_follow(){
            return friend_follow;
        }

        public String getUser_id(){
            return user_id;
        }

        public String getUser_nik(){
            return user_nik;
        }

        public String getUser_profile(){
            return user_profile;
        }

        public int getUser_idx(){
            return user_idx;
        }

    }

    //follow data variable
    class ViewHolder {
        TextView txt_nik;
        TextView txt_follow;
        ImageView img_follow;
        CircleImageView img_profile;
    }

    //Following 클래스
    private class FollowAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<ProductItem> mItems = new ArrayList<>();
        private LayoutInflater mInflater;
        private ArrayList<FollowData> array_follow;
        private int  view_follow_list;

        public FollowAdapter(Context context, int view_follow_list, ArrayList<FollowData> array_follow){
            this.context = context;
            this.view_follow_list = view_follow_list;
            this.array_follow = array_follow;

            mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public FollowAdapter(Context context){
            super();
        }

        @Override
        public int getCount() {
            return array_follow.size();
        }

        @Override
        public Object getItem(int position) {
            return array_follow.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on each call, so the holder and listeners created below belong
            // only to this view.
            convertView = getLayoutInflater().inflate(R.layout.view_follow_list, parent, false);
            ViewHolder holder = new ViewHolder();

            assert convertView != null;
            holder.txt_nik  = (TextView)convertView.findViewById(R.id.txt_nik);
            holder.txt_follow = (TextView)convertView.findViewById(R.id.txt_follow);
            holder.img_follow = (ImageView)convertView.findViewById(R.id.img_follow);
            holder.img_profile = (CircleImageView)convertView.findViewById(R.id.img_profile);

            //닉네임 할당
            holder.txt_nik.setText(array_follow.get(position).getUser_nik());

            //follow ( 팔로잉 | 팔로워 )
            if(type_follow==1){
                holder.txt_follow.setText("팔로잉");
            } else{
                holder.txt_follow.setText("팔로워");
            }

            //profile img 처리
            holder.img_profile.setVisibility(View.VISIBLE);
            // An empty path shows the bundled default icon; otherwise Glide loads the full URL
            // built during parsing, caching the source image on disk.
            if((array_follow.get(position).getUser_profile().equals("")) | (!(array_follow.get(position).getUser_profile()!=null))){
                //기본 이미지 세팅
                holder.img_profile.setImageResource(R.drawable.ic_profilepic);
            } else {
                Glide.with(context).load(array_follow.get(position).getUser_profile()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_profile);
            }

            //click시 프로필 이동
            holder.img_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //프로필로 이동 intent
                    Intent intent = new Intent(getApplicationContext(), Profile.class);
                    intent.putExtra("sending_id", array_follow.get(position).getUser_id().toString());
                    startActivity(intent);
                }
            });

            //팔로잉 | 팔로워 체크
            final String[] str_follow_check = {array_follow.get(position).getFriend_follow()};
            // "0" means the signed-in user does not follow this row's user; any other value shows
            // the following icon.
            if(str_follow_check[0].equals("0")){
                holder.img_follow.setImageResource(R.drawable.ic_follow);
            } else {
                holder.img_follow.setImageResource(R.drawable.ic_following);
            }

            //follow/following 버튼
            holder.img_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //체크사항에 따른 follow action
                    if(str_follow_check[0].equals("0")) {
                        //following 아이콘으로 변경
                        holder.img_follow.setImageResource(R.drawable.ic_following);
                        str_follow_check[0] ="1";
                        //array follow 리스트 상의 데이터 변경
                        array_follow.get(position).setFriend_follow("1");

                        //푸시 메세지 날림
                        PushParam push_param = new PushParam();
                        push_param.setUser_id(user_id);
                        push_param.setAnother_id(array_follow.get(position).getUser_id());
                        push_param.setType("F");
                        // A push is sent only on follow, never on unfollow.
                        CommonAPI.getInstance().sendPush(push_param);

                    } else if(str_follow_check[0].equals("1")){
                        //follow 아이콘으로 변경
                        holder.img_follow.setImageResource(R.drawable.ic_follow);
                        str_follow_check[0] = "0";
                        //array follow 리스트 상의 데이터 변경
                        array_follow.get(position).setFriend_follow("0");
                    }

                    //follow 테이블 적용
                    new LoadFollow().execute(String.valueOf(user_id), String.valueOf(array_follow.get(position).getUser_idx()), getApplicationContext());

                }
            });

            return convertView;
        }

    }
}
